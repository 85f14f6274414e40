// Stand-in for the maker's helper library (mylibsutil), written for this app's callers.
package mylibsutil.util;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

public class UtilActivity {
    /** No title bar and full screen; call before setContentView. */
    public static void requestFullScreen(Activity activity) {
        try {
            if (activity instanceof AppCompatActivity)
                ((AppCompatActivity) activity).supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            else
                activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (RuntimeException e) {
            L.e("requestFullScreen: " + e);
        }
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
