/*
 * Gives file helpers for existence checks, recursive deletion, copying, reading and writing UTF-8
 * text, saving bitmaps as PNG, and formatting sizes. Several methods are plain aliases of
 * deleteFile, readFile or formatSize. Text reads turn errors into an empty string, and writes and
 * saves print the error. Only copyFile lets an IOException reach the caller.
 */
package com.galnezo.dub.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.Formatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtil {

    /**
     * Called by writeFile with the written text, and only after the write succeeded.
     */
    public interface WriteCallback {
        void onWritten(String content);
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    // Deletes a file, or a folder with everything in it
    public static void deleteFile(String path) {
        deleteRecursive(new File(path));
    }

    private static void deleteRecursive(File file) {
        // listFiles returns null for a plain file or a missing path, so the loop is skipped and
        // only the delete below runs.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        // The result is ignored: a folder stays if any child could not be removed, and the caller
        // is not told.
        file.delete();
    }

    /**
     * This and the three methods below are aliases of deleteFile.
     */
    public static void delete(String path) {
        deleteFile(path);
    }

    public static void deleteDir(String path) {
        deleteFile(path);
    }

    public static void deleteDirectory(String path) {
        deleteFile(path);
    }

    public static void deleteFolder(String path) {
        deleteFile(path);
    }

    public static void copyFile(String from, String to, boolean overwrite) throws IOException {
        File target = new File(to);
        // With overwrite false an existing target is left untouched and the method returns
        // silently.
        if (target.exists() && !overwrite) {
            return;
        }
        // Creates any missing parent folders before the copy.
        target.getParentFile().mkdirs();
        // REPLACE_EXISTING lets the copy succeed when overwrite is true and the target exists; a
        // missing source throws to the caller.
        Files.copy(new File(from).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    // The file's text, or "" when it cannot be read
    public static String readFile(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static String readText(File file) {
        return readFile(file);
    }

    public static void writeFile(String content, String dirPath, String fileName, WriteCallback callback) {
        try {
            new File(dirPath).mkdirs();
            // Replaces any existing file of that name. Any failure skips the callback.
            Files.write(new File(dirPath, fileName).toPath(), content.getBytes(StandardCharsets.UTF_8));
            callback.onWritten(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Saves the bitmap as a PNG in the app's files folder and returns its path
    public static String saveBitmap(Context context, String fileName, Bitmap bitmap) {
        File file = new File(context.getFilesDir(), fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality value of 100. A false result means nothing usable was
            // written, and null is returned.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    public static String formatSize(Context context, long bytes) {
        return Formatter.formatFileSize(context, bytes);
    }

    public static String formatFileSize(Context context, long bytes) {
        return formatSize(context, bytes);
    }
}
