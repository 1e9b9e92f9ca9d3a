/*
 * Keeps static lists of running plain and m3u8 download tasks and decides whether a new one may
 * start. startTask rejects an empty url, a task id already present in either list, or any call
 * while hasActiveTask finds a task. It sends urls containing the string from
 * ConfigHelper.decryptAesEcb to M3u8DownloadTask. m3u8 tasks remove themselves on success, error
 * or stop, and stopTask also asks PlaybackTaskManager to refresh its queue.
 */
package com.galnezo.dub.dservice.mservice;

import android.text.TextUtils;

import com.galnezo.dub.data.bean.DownloadFileBean;
import com.galnezo.dub.util.ConfigHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadRegistry {
    private static int activeCount = 0;
    private static ExecutorService executor = null;
    public static final int MAX_CONCURRENT = 1;
    /**
     * Filled by submitTask and emptied by removeTask. Cancelled tasks stay listed until removed,
     * but they no longer count in hasActiveTask.
     */
    public static List<DownloadTask> downloadTasks = new ArrayList();
    public static List<M3u8DownloadTask> m3u8Tasks = new ArrayList();

    public static void addM3u8Task(M3u8DownloadTask m3u8DownloadTask) {
        m3u8Tasks.add(m3u8DownloadTask);
    }

    /**
     * The executor is created on first use with one thread, so submitted tasks run one after
     * another.
     */
    public static void submitTask(DownloadTask downloadTask) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(1);
        }
        downloadTasks.add(downloadTask);
        executor.submit(downloadTask);
    }

    public static boolean startTask(DownloadFileBean download, DownloadTask.DownloadListener downloadListener) {
        if (TextUtils.isEmpty(download.url)) {
            return false;
        }
        if (!canStart(download.movieId)) {
            return false;
        }
        if (download.url.contains(ConfigHelper.decryptAesEcb("", ""))) {
            // Only one m3u8 download may run at a time
            if (m3u8Tasks.size() > 0) {
                return false;
            }
            M3u8DownloadTask m3u8DownloadTask = new M3u8DownloadTask(download.movieId, download.url, download.getDownloadFilePath(), downloadListener);
            m3u8DownloadTask.start();
            addM3u8Task(m3u8DownloadTask);
        } else {
            new DownloadTask(download.movieId, download.url, download.getDownloadFilePath(), downloadListener).start();
        }
        return true;
    }

    /**
     * Empties m3u8Tasks without calling stop on the tasks in it, so later checks see no m3u8 task.
     */
    public static void resetSlots() {
        m3u8Tasks.clear();
    }

    /**
     * Null or empty ids match nothing. The search runs over a copy, so list changes made after the
     * copy is taken do not disturb the loop. The first task whose matchesTag accepts the id is
     * returned.
     */
    private static DownloadTask findTask(String str) {
        if (str == null || str.length() < 1) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(downloadTasks);
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            DownloadTask downloadTask = (DownloadTask) it.next();
            if (downloadTask != null && downloadTask.matchesTag(str)) {
                return downloadTask;
            }
        }
        return null;
    }

    /**
     * The same copy-and-scan search, run over m3u8Tasks with matchesId.
     */
    public static M3u8DownloadTask findM3u8Task(String str) {
        if (str == null || str.length() < 1) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(m3u8Tasks);
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            M3u8DownloadTask m3u8DownloadTask = (M3u8DownloadTask) it.next();
            if (m3u8DownloadTask != null && m3u8DownloadTask.matchesId(str)) {
                return m3u8DownloadTask;
            }
        }
        return null;
    }

    /**
     * Returns false for an id already tracked in either list; otherwise it returns true only when
     * no task is active. Example: if no task has this id but one uncancelled plain task is listed,
     * the result is false.
     */
    public static boolean canStart(String str) {
        if (findTask(str) == null && findM3u8Task(str) == null) {
            return !hasActiveTask();
        }
        return false;
    }

    public static boolean isRunning(String str) {
        return findTask(str) != null || findM3u8Task(str) != null;
    }

    /**
     * Counts uncancelled plain tasks plus every non-null m3u8 task. For example, one cancelled
     * plain task alone counts 0, so the result is false.
     */
    public static boolean hasActiveTask() {
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(downloadTasks);
        int i = 0;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            DownloadTask downloadTask = (DownloadTask) it.next();
            if (downloadTask != null && !downloadTask.isCancelled()) {
                i++;
            }
        }
        ArrayList arrayList2 = new ArrayList();
        arrayList2.addAll(m3u8Tasks);
        Iterator it2 = arrayList2.iterator();
        while (it2.hasNext()) {
            M3u8DownloadTask m3u8DownloadTask = (M3u8DownloadTask) it2.next();
            if (m3u8DownloadTask != null) {
                i++;
            }
        }
        return i >= 1;
    }

    public static void removeM3u8Task(M3u8DownloadTask m3u8DownloadTask) {
        if (m3u8Tasks.size() > 0) {
            m3u8Tasks.remove(m3u8DownloadTask);
        }
    }

    public static void removeTask(DownloadTask downloadTask) {
        downloadTasks.remove(downloadTask);
    }

    /**
     * Cancels a plain task and stops an m3u8 task with this id, whichever exist. It then refreshes
     * PlaybackTaskManager's queue, even when neither was found.
     */
    public static void stopTask(String str) {
        DownloadTask findTask = findTask(str);
        if (findTask != null) {
            findTask.cancel();
        }
        M3u8DownloadTask findM3u8Task = findM3u8Task(str);
        if (findM3u8Task != null) {
            findM3u8Task.stop();
        }
        PlaybackTaskManager.getInstance().refreshQueue();
    }
}
