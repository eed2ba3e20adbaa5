package r3;

import android.app.Activity;

import com.bumptech.glide.Glide;

/**
 * The main-thread part of clearing the cache: Glide's memory cache may only be cleared on the
 * main thread, while o3.CacheUtils.clearCache deletes the files on a worker thread.
 */
public final class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /** Clears the images held in memory for the activity's app. Call on the main thread. */
    public void attach(Activity activity) {
        // Glide's clearMemory throws off the main thread; the files on disk are left to
        // o3.CacheUtils.clearCache.
        Glide.get(activity).clearMemory();
    }
}
