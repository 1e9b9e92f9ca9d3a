/*
 * Provides one lazily built ExoPlayer SimpleCache in a named folder under the app's external cache
 * directory, or under internal storage when external storage is not mounted, capped at
 * maxCacheSize by least-recently-used eviction. clearCache wipes that folder in both locations and
 * blanks a stored preference.
 */
package com.galnezo.dub.util;

import android.os.Environment;

import com.galnezo.dub.base.App;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CacheManager {

    private static SimpleCache cache;
    /**
     * 500 × 1024 × 1024 = 524,288,000 bytes, which fits in an int before widening; it is read only
     * when the cache is first created.
     */
    public static long maxCacheSize = 500 * 1024 * 1024;
    public static String cachePrefKey = ConfigHelper.decryptAesEcb("", "");
    public static String cacheFolderName = ConfigHelper.decryptAesEcb("", "");

    private static Map<String, String> stringStore = new HashMap<>();
    private static Map<String, Integer> intStore = new HashMap<>();


    public static void clearCache() {
        String cacheDir = App.getAppContext().getExternalCacheDir().getAbsolutePath() + File.separator + cacheFolderName;
        String cacheDir2 = App.getAppContext().getCacheDir().getAbsolutePath() + File.separator + cacheFolderName;

        // Both locations are cleared because getCacheDirectory may have picked either one,
        // depending on storage state when the cache was created.
        deleteRecursively(cacheDir);
        deleteRecursively(cacheDir2);

        ChannelHelper.putString3(App.getAppContext(), cachePrefKey, "");

    }

    /**
     * Deletes contents depth-first but leaves the directory at path itself; returns false only
     * when the path does not exist, whatever the individual deletes return.
     */
    private static boolean deleteRecursively(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        String[] content = file.list();
        for (String name : content) {
            File temp = new File(path, name);
            if (temp.isDirectory()) {
                deleteRecursively(temp.getAbsolutePath());
                temp.delete();
            } else {
                temp.delete();
            }
        }
        return true;
    }

    private static File getCacheDirectory() {
        String state = Environment.getExternalStorageState();

        String cacheDir;
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = App.getAppContext().getExternalCacheDir().getAbsolutePath() + File.separator + cacheFolderName;
        } else {
            cacheDir = App.getAppContext().getCacheDir().getAbsolutePath() + File.separator + cacheFolderName;
        }

        File folder = new File(cacheDir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    public static SimpleCache getCache() {
        // Built on the first call and reused after that, so the folder choice and size cap are
        // fixed at that moment.
        if (cache == null) {
            File cacheDir = getCacheDirectory();
            cache = new SimpleCache(cacheDir, new LeastRecentlyUsedCacheEvictor(maxCacheSize));
        }
        return cache;
    }

}
