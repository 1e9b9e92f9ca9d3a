package com.galnezo.dub.mvc.presenter;

import com.galnezo.dub.data.AppDataStore;
import com.galnezo.dub.data.bean.DownloadTaskBean;
import com.galnezo.dub.data.db.DatabaseManager;

import java.util.List;

public class DownloadPresenter {

    /**
     * Reads every download task from the database; call it off the main thread.
     */
    public static List<DownloadTaskBean> loadDownloads() {
        return DatabaseManager.getInstance().query(DownloadTaskBean.class);
    }

    /**
     * Keeps the tasks in the app's in-memory video store.
     */
    public static void saveDownloads(List<DownloadTaskBean> downloads) {
        for (DownloadTaskBean bean : downloads) {
            AppDataStore.getInstance().putVideo(bean);
        }
    }
}
