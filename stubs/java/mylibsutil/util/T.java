// Stand-in for the maker's helper library (mylibsutil), written for this app's callers.
package mylibsutil.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Short toasts on the running application's context; safe to call from any thread. */
public class T {
    public static void show(int resId) {
        Context c = SharePrefUtils.context();
        if (c != null) show(c.getString(resId));
    }

    public static void show(final String message) {
        final Context c = SharePrefUtils.context();
        if (c == null) return;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(c, message, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
