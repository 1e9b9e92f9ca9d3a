/*
 * Resolves and creates app storage paths and holds shared static lists and flags. The folder and
 * file names come from StringUtils.decryptAesEcb. getInternalDir joins them to internal app
 * storage; the other path getters use the app's external Downloads files directory. The directory
 * getters create the folder on first use and fall back to a path string when creation throws. The
 * public static fields at the end are plain mutable fields with no locking.
 */
package com.galnezo.dub.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.DataListResponseBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StorageUtil {

    /**
     * Each name is resolved once, when the class loads.
     */
    public static final String cacheFolderName = StringUtils.decryptAesEcb("", "");
    public static final String imageFolderName = StringUtils.decryptAesEcb("", "");
    public static final String dataFolderName = StringUtils.decryptAesEcb("", "");
    public static final String apkFileName = StringUtils.decryptAesEcb("", "");
    public static final String tempFolderName = StringUtils.decryptAesEcb("", "");

    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String cachedPath;

    public static String getCacheDir(Context context) {
        String filesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        // Names are joined by plain concatenation with no separator, so any separator must already
        // be part of the resolved name.
        File downloadFolderDir = new File(filesDir + cacheFolderName);
        // A second file, named through decryptAesEcb, is created at the folder path plus that
        // name.
        File nomediaFile = new File(filesDir + cacheFolderName + StringUtils.decryptAesEcb("", ""));
        try {
            if (!downloadFolderDir.exists()) {
                downloadFolderDir.mkdirs();
            }
            if (!nomediaFile.exists()) {
                nomediaFile.createNewFile();
            }
            return downloadFolderDir.getAbsolutePath();
        } catch (Exception e) {
            // The fallback returns the same path as a string, so callers get a path even if the
            // folder was not created.
            return filesDir + cacheFolderName;
        }
    }

    /**
     * Works like getCacheDir, using imageFolderName.
     */
    public static String getImageDir(Context context) {
        String filesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        File downloadFolderDir = new File(filesDir + imageFolderName);
        File nomediaFile = new File(filesDir + imageFolderName + StringUtils.decryptAesEcb("", ""));
        try {
            if (!downloadFolderDir.exists()) {
                downloadFolderDir.mkdirs();
            }
            if (!nomediaFile.exists()) {
                nomediaFile.createNewFile();
            }
            return downloadFolderDir.getAbsolutePath();
        } catch (Exception e) {
            return filesDir + imageFolderName;
        }
    }

    public static String getApkDownloadPath() {
        File file = AppContext.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
            // Only the Downloads files directory is created; the apk path is that directory, a
            // separator and apkFileName, while the fallback is built under the shared external
            // storage root.
            return file.getAbsolutePath() + File.separator+ apkFileName;
        } catch (Exception e) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/" + Environment.DIRECTORY_DOWNLOADS + apkFileName;
        }

    }

    public static String getTempDir() {
        File file = AppContext.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();

        try {
            if (!file.exists()) {
                file.mkdirs();
            }
            // Returns the Downloads files directory itself; dataFolderName is appended only in the
            // fallback.
            return file.getAbsolutePath();
        } catch (Exception e) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/" + Environment.DIRECTORY_DOWNLOADS + dataFolderName;
        }
    }


    public static String getInternalDir() {
        // Built under internal app storage and not created here.
        return App.getAppContext().getFilesDir() + "/" + Environment.DIRECTORY_DOWNLOADS + tempFolderName;
    }


    /**
     * 打开相关URL
     */
    public static void openUrl(Context context, String url) {
        // Any failure, such as no app able to handle the URI, is swallowed and the call returns
        // normally.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);

        } catch (Exception ex) {
            ex.getMessage();
        }
    }


    /**
     * Public mutable statics; no method in this class reads or writes them.
     */
    public static List<DataListResponseBean.DataBean3> dataBeans = new ArrayList<>();

    public static List<String> pathList = new ArrayList<>();
    public static List<String> nameList = new ArrayList<>();

    public static boolean loaded = false;
    public static String lastPath = "";
    public static String lastName = "";
    public static boolean installDialogShown = false;
    public static List<String> hotWords = new ArrayList<>();
    public static List<String> defaultHotWords = new ArrayList<>();

}
