/*
 * Totals the sizes in bytes of files under a directory: getFolderSize recurses into subdirectories
 * and asks getFileSize for each file, and anything that cannot be read counts as 0.
 */
package com.galnezo.dub.mvc.helper;

import com.galnezo.dub.util.ConfigHelper;

import java.io.File;
import java.io.FileInputStream;

public class FileSizeUtils {
    /**
     * 获取单个文件的大小
     */
    public static long getFileSize(File file) {
        long size = 0;
        // A missing file, or an exception while sizing it, gives 0.
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                final String val = ConfigHelper.decryptAesEcb("", "");
                // Paths containing a dot plus the string from ConfigHelper use File.length().
                // Other files are sized with available() on an open stream, which returns an int,
                // so at most Integer.MAX_VALUE.
                if (file.getAbsolutePath().contains("." + val)) {
                    size = file.length();
                } else {
                    fis = new FileInputStream(file);
                    size = fis.available();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return size;
    }

    /**
     * 递归方式获取文件夹大小
     */
    public static long getFolderSize(File dir) {
        if (dir == null) return 0;
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles returns null when dir is not a directory or cannot be read, so that case
        // counts as 0.
        if (files == null) return 0;
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                size = size + getFolderSize(files[i]);
            } else {
                size = size + getFileSize(files[i]);
            }
        }
        return size;
    }
}
