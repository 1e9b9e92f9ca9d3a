package com.galnezo.dub.local;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.Screens;
import com.galnezo.dub.data.DataRepository;
import com.galnezo.dub.data.bean.DownloadInfoBean;
import com.galnezo.dub.data.db.DatabaseManager;
import com.galnezo.dub.dservice.mservice.DownloadManager2;
import com.galnezo.dub.dservice.mservice.DownloadRegistry;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.dservice.mservice.PlaybackTaskManager;
import com.galnezo.dub.util.VideoDownloader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What the local-data tests share: a fresh database per test, and reading list rows. */
final class LocalData {
    private LocalData() {}

    /** The app keeps its database and record managers in singletons; each test gets new ones over its own files. */
    static void fresh() throws Exception {
        clear(DatabaseManager.class, "instance");
        clear(DataRepository.class, "INSTANCE");
        clear(PlaybackTaskManager.class, "instance");
        clear(MovieRecordManager.class, "instance");
        clear(DownloadManager2.class, "instance");
        clear(VideoDownloader.class, "instance");
        DownloadRegistry.downloadTasks.clear();
        DownloadRegistry.m3u8Tasks.clear();
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** An episode task row as the episode sheet and the download service leave it (series "71"). */
    static DownloadInfoBean episode(String id, int type, int downStatus) {
        DownloadInfoBean task = new DownloadInfoBean();
        task.setTvId(id + "711");
        task.setList_id("71");
        task.vidFrom = 2;
        task.listTitle = "Harbour Lights";
        task.setTitle("Episode " + id);
        task.setFileName("Episode " + id);
        task.type = type;
        task.downStatus = downStatus;
        return task;
    }

    /** The texts of each row the list shows. */
    static List<List<String>> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(Screens.texts(list.getChildAt(i)));
        return out;
    }

    /** Waits until the check holds, running the main looper (the app's database work runs on its own threads). */
    static void until(java.util.function.BooleanSupplier check) throws InterruptedException {
        for (int i = 0; i < 800 && !check.getAsBoolean(); i++) {
            Thread.sleep(25);
            Screens.idle();
        }
    }
}
