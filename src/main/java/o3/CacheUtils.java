package o3;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/** Size and clearing of the app's cache folders (internal and external). */
public final class CacheUtils {
    private CacheUtils() {
    }

    /** Bytes held in the cache folders. */
    public static long getCacheSize(Context context) {
        return sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
    }

    /** The cache size for display, e.g. "0B", "12.5KB", "3.20MB". */
    public static String getCacheSizeText(Context context) {
        long size = getCacheSize(context);
        // Example: 12800 bytes give "12.5KB", 3355443 bytes give "3.20MB".
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format(Locale.US, "%.1fKB", size / 1024f);
        if (size < 1024L * 1024 * 1024) return String.format(Locale.US, "%.2fMB", size / (1024f * 1024));
        return String.format(Locale.US, "%.2fGB", size / (1024f * 1024 * 1024));
    }

    /** Deletes what the cache folders hold (Glide's disk cache first). Call off the main thread. */
    public static void clearCache(Context context) {
        // Glide's clearDiskCache must run off the main thread; Glide throws otherwise.
        Glide.get(context).clearDiskCache();
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        // A missing folder, such as a null external cache dir when no external storage is
        // available, counts as 0 bytes.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        // listFiles gives null when the folder can't be read; that folder then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null) return;
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) {
                // Contents go first, since File.delete fails on a folder that is not empty; the
                // cache folders themselves stay.
                deleteContents(child);
            }
            child.delete();
        }
    }
}
