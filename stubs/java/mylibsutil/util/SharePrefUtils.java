// Stand-in for the maker's helper library (mylibsutil), written for this app's callers.
package mylibsutil.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Static access to one shared preferences file, on the context given to init (the app does it at start). */
public class SharePrefUtils {
    private static final String PREFS_NAME = "mylibsutil_prefs";
    private static Context sContext;

    public static void init(Context context) {
        if (context != null) sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    static Context context() {
        return sContext;
    }

    private static SharedPreferences prefs() {
        Context c = context();
        if (c == null) throw new IllegalStateException("SharePrefUtils: no Context (call init first)");
        return c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
