// Stand-in for AndEngine's FileUtils (org.andengine.util), written for this app's callers; draws nothing.
package org.andengine.util;

import android.content.Context;
import android.os.Environment;

public class FileUtils {
    /** <external storage>/Android/data/<package>/files/<path>. */
    public static String getAbsolutePathOnExternalStorage(Context pContext, String pFilePath) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"
                + pContext.getApplicationInfo().packageName + "/files/" + pFilePath;
    }
}
