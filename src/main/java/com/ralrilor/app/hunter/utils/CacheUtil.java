/*
 * Reports and clears the app's cached data. Sizes come from FileUtils.getLength and are formatted
 * by ComnUtil.formetFileSize, with a missing folder counted as 0. Glide's cache is cleared on disk
 * in the calling thread and in memory on the main thread. cleanFile empties a folder and throws
 * IOException when the deletion fails.
 */
package com.ralrilor.app.hunter.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;

/**
 * Sizes and cleaning of the image cache and of the app's own folder.
 */
public class CacheUtil {

    /**
     * Size of Glide's disk cache, formatted as ComnUtil.formetFileSize does.
     */
    public static String getCacheSize(Context context) {
        // Glide.getPhotoCacheDir is the folder that holds Glide's disk cache.
        return formatSize(Glide.getPhotoCacheDir(context));
    }

    /**
     * Clears Glide's disk cache and, on the main thread, its memory cache. The disk part must not
     * run on the main thread.
     */
    public static void clearImageAllCache(Context context) {
        final Glide glide = Glide.get(context);
        glide.clearDiskCache();
        // Glide's clearMemory must run on the main thread, so it is posted to the main looper; it
        // runs after this method returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                glide.clearMemory();
            }
        });
    }

    public static String getHunterFileSize(File dir) {
        return formatSize(dir);
    }

    /**
     * Deletes everything inside dir and keeps dir itself.
     */
    public static void cleanFile(File dir) throws IOException {
        // deleteAllInDir reports failure as false; that is turned into an exception the caller
        // must handle.
        if (!FileUtils.deleteAllInDir(dir)) {
            throw new IOException("cannot clean " + dir);
        }
    }

    private static String formatSize(File dir) {
        // A null or missing folder counts as empty, so it shows as "0B".
        long length = dir == null || !dir.exists() ? 0 : FileUtils.getLength(dir);
        return ComnUtil.formetFileSize(length);
    }
}
