// Stand-in for the maker's helper library (mylibsutil), written for this app's callers.
package mylibsutil.util;

import android.util.Log;

/** Logger over android.util.Log. */
public class L {
    private static final String TAG = "mylibsutil";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag == null || tag.isEmpty() ? TAG : tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag == null || tag.isEmpty() ? TAG : tag, String.valueOf(msg));
    }
}
