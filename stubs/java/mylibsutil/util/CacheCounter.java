// Stand-in for the maker's helper library (mylibsutil), written for this app's callers.
package mylibsutil.util;

/**
 * Counts opens (kept in SharePrefUtils, so across launches). IsReload() tells whether the last
 * counted open is a reload one: the 1st, then every N-th after it (N = 3 by default).
 */
public class CacheCounter {
    private static final String DEFAULT_KEY = "CACHE_COUNTER_OPEN_APP";
    private static final int DEFAULT_EVERY = 3;
    private static CacheCounter instance;
    private boolean reload = true;

    public static synchronized CacheCounter getInstance() {
        if (instance == null) instance = new CacheCounter();
        return instance;
    }

    public void countOpenApp() {
        countOpenApp(DEFAULT_KEY, DEFAULT_EVERY);
    }

    public void countOpenApp(String key, int every) {
        int count = SharePrefUtils.getInt(key, 0) + 1;
        SharePrefUtils.putInt(key, count);
        reload = every <= 1 || (count - 1) % every == 0;
    }

    public boolean IsReload() {
        return reload;
    }
}
