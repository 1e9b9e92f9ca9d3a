/*
 * Starts file downloads for saved items: startDownload loads the DownloadInfoBean row for a tv id,
 * fills in name, type, URL and target folder, hands a DownloadFileBean to DownloadService and
 * writes the row back. An RxBus event then lets listeners refresh. The class is a lazily created
 * singleton holding the system DownloadManager.
 */
package com.galnezo.dub.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.galnezo.dub.data.bean.DownloadFileBean;
import com.galnezo.dub.data.bean.DownloadInfoBean;
import com.galnezo.dub.data.bean.MovieRecordBean;
import com.galnezo.dub.data.bean.YoutubeRecordBean;
import com.galnezo.dub.data.db.DatabaseManager;
import com.galnezo.dub.dservice.mservice.DownloadService;
import com.litesuits.orm.db.DataBase;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

import com.galnezo.dub.data.event.BusEventCode;

public class VideoDownloader {

    private static volatile VideoDownloader instance;
    private Context appContext;
    DownloadManager downloadManager;

    private VideoDownloader(Context context) {
        // Keeps the context from the first getInstance call; contexts passed later are ignored.
        appContext = context;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private void saveYoutubeRecord(YoutubeRecordBean bean) {
        DataBase db = DatabaseManager.getInstance();
        ArrayList<YoutubeRecordBean> all = db.query(YoutubeRecordBean.class);
        for (int i = 0; i < all.size(); i++) {
            YoutubeRecordBean local = all.get(i);
            if (local.getYoutubeId().equals(bean.getYoutubeId())) {
                bean.id = local.id;
                bean.error_Analytical_Info = local.error_Analytical_Info;
                break;
            }
        }
        db.update(bean, ConflictAlgorithm.Replace);
    }

    private void ensureDirectory(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static VideoDownloader getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoDownloader.class) {
                if (instance == null) {
                    instance = new VideoDownloader(context);
                }
            }
        }
        return instance;
    }

    public void startDownload(Context context,
                              String name,
                              String tvId,
                              String type, String url) {
        try {
            DataBase db = DatabaseManager.getInstance();
            // Takes the first row matching tvId; with no row, get(0) throws and the catch shows
            // the message as a toast.
            ArrayList<DownloadInfoBean> list = db.query(QueryBuilder.create(DownloadInfoBean.class)
                    .whereIn(DownloadInfoBean.COLUMN_TV_ID, tvId));
            DownloadInfoBean bean = list.get(0);
            // Configured label used in the folder name when type is null.
            String type2 = ConfigHelper.decryptAesEcb("", "");

            String namePattern2 = "";
            Pattern pattern2 = Pattern.compile(namePattern2);
            String cleanName = pattern2.matcher(name).replaceAll("");
            bean.listTitle = pattern2.matcher(bean.listTitle).replaceAll("");
            String dirName = pattern2.matcher(name).replaceAll("");
            // The file name is the cleaned name plus the raw type, so type mp4 gives a name ending
            // in ".mp4".
            String fileName = cleanName + "." + type;
            if (type != null) {
                type2 = type.toUpperCase();
            }
            bean.setFileName(name);
            if (tvId != null) {
                bean.setTvId(tvId);
            }
            if (type != null) {
                bean.setVidType(type);
            }
            bean.setDownUrl("" + url);
            // type 3 matches downloadInfo.type below.
            bean.type = 3;
            bean.vidFormat = 1;
            // The folder is "/" + name + "_" + upper-cased type + "/", ending in "_MP4/" for type
            // mp4, nested under the image directory and the list title.
            dirName = "/" + dirName + "_" + type2 + "/";
            if (StorageUtil.isExternalStorageMounted()) {
                File dir = new File(
                        StorageUtil.getImageDir(context) + "/" + bean.listTitle + dirName);
                ensureDirectory(dir.getAbsolutePath());
                // If mkdirs could not create the folder, the method returns without saving the row
                // or posting the bus event.
                if (!dir.exists()) {
                    return;
                }
                DownloadFileBean downloadInfo = new DownloadFileBean();
                downloadInfo.url = url;
                downloadInfo.path = dir.getAbsolutePath();
                // The name joins list id, tv id, list title and file name with "&&"; the same
                // string after path forms the stored address.
                downloadInfo.name = bean.getList_id()
                        + "&&"
                        + bean.getTvId()
                        + "&&"
                        + bean.listTitle
                        + "&&"
                        + fileName;
                downloadInfo.movieId = bean.getTvId();
                downloadInfo.isAudio = false;
                downloadInfo.videoType = bean.getVidType();
                downloadInfo.type = 3;
                downloadInfo.videoFrom = 1;
                downloadInfo.posterUrl = bean.downPosterUrl;
                bean.setAddress(downloadInfo.path + "/" + downloadInfo.name);
                bean.path = downloadInfo.path;
                startDownloadService(context, downloadInfo);
            }
            // Runs even when external storage is not mounted, so the row is saved without path or
            // address and no download starts.
            updateDownloadRecord(bean);
            RxBus.getInstance().post(BusEventCode.code);
        } catch (Exception e) {
            ToastUtils.showToast(AppContext.getContext(), e.getMessage());
        }
    }

    public static boolean hasPremiumAccess(Context context) {
        // True if either the premium flag in ChannelHelper or the subscribed flag in PrefUtil is
        // set; both default to false.
        return ChannelHelper.getBoolean3(context, Constants.KEY_PREMIUM, false) || (Boolean) PrefUtil.get(
                context, Constants.KEY_SUBSCRIBED, Boolean.FALSE);
    }

    private static void startDownloadService(Context context, DownloadFileBean downloadInfo) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), downloadInfo);
        intent.setAction(DownloadService.ACTION_DOWNLOAD);
        // From API 26 a service started while the app may be in the background needs
        // startForegroundService, and the service must then call startForeground promptly.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    private void updateDownloadRecord(DownloadInfoBean bean) {
        DatabaseManager.getInstance().update(bean, ConflictAlgorithm.Replace);
    }

    private void updateMovieRecord(MovieRecordBean bean) {
        DatabaseManager.getInstance().update(bean, ConflictAlgorithm.Replace);
    }
}
