// Stand-in for the video cache library's CacheUtils (the library is not served): MovieRecordManager.initCache
// clears a cache folder with it.
package com.media.cache.utils;

import java.io.File;

public class CacheUtils {

    /** Deletes everything inside the folder; the folder itself stays. */
    public static void clearCache(String dir) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                clearCache(f.getPath());
            }
            f.delete();
        }
    }
}
