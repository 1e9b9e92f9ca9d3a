/*
 * Ties one m3u8 download, identified by taskId, to a DownloadTask.DownloadListener. The
 * constructor builds the downloader with the id, start() launches it with the save path and url,
 * and its callbacks are turned into listener calls. Segment counts from onDownloading are cached
 * in fields and sent with each onProgress. Success and error both remove the task from
 * DownloadRegistry before notifying the listener, and stop() removes it too.
 */
package com.galnezo.dub.dservice.mservice;

import android.text.TextUtils;

import com.galnezo.dub.base.App;

import download.M3u8DownloadListener;

public class M3u8DownloadTask {
    private int completedCount;
    private com.hdl.m3u8.a_2 downloader;
    private String errorMessage = null;
    private boolean finished = false;
    private DownloadTask.DownloadListener listener;
    private long lastUpdateTime = 0;
    private String savePath;
    private String taskId;
    private int totalCount;
    private String url;

    public M3u8DownloadTask(String str, String str2, String str3, DownloadTask.DownloadListener downloadListener) {
        this.url = str2;
        this.taskId = str;
        this.savePath = str3;
        this.listener = downloadListener;
        this.downloader = new com.hdl.m3u8.a_2(str);
    }

    private void notifyError(int i, String str) {
        DownloadTask.DownloadListener downloadListener = this.listener;
        if (downloadListener != null) {
            downloadListener.onStatusChanged(this.taskId, i, str);
        }
    }

    private void notifyProgress(long j, long j2, long j3) {
        DownloadTask.DownloadListener downloadListener = this.listener;
        if (downloadListener != null) {
            downloadListener.onProgress(this.taskId, j, j2, j3);
        }
    }

    /**
     * An empty or null id never matches; otherwise taskId must equal it exactly.
     */
    public boolean matchesId(String str) {
        return !TextUtils.isEmpty(str) && this.taskId.equals(str);
    }

    public void start() {
        this.downloader.A(this.savePath);
        this.downloader.z(this.savePath);
        this.downloader.m(App.getAppContext(), this.url, new M3u8DownloadListener() {
            @Override 
            public void onDownloading(long j, int i, int i2) {
                // The counts are only cached here; they reach the listener with the next
                // onProgress call.
                M3u8DownloadTask.this.completedCount = i;
                M3u8DownloadTask.this.totalCount = i2;
            }

            @Override 
            public void onProgress(long j) {
                // Progress is forwarded only while the downloader's v() check returns true;
                // otherwise the update is dropped.
                if (!M3u8DownloadTask.this.downloader.v()) {
                    return;
                }
                M3u8DownloadTask m3u8DownloadTask = M3u8DownloadTask.this;
                m3u8DownloadTask.notifyProgress(m3u8DownloadTask.completedCount, (long) M3u8DownloadTask.this.totalCount, j);
            }

            @Override 
            public void onError(Throwable th) {
                // Removal from the registry comes before the listener call, so a listener that
                // tries to start the next download already finds this task gone.
                DownloadRegistry.removeM3u8Task(M3u8DownloadTask.this);
                M3u8DownloadTask.this.notifyError(4, th.getMessage());
            }

            @Override 
            public void onSuccess() {
                DownloadRegistry.removeM3u8Task(M3u8DownloadTask.this);
                // Success uses the same status callback with code 0 and no message, while errors
                // use code 4 with the throwable's message.
                M3u8DownloadTask.this.notifyError(0, null);
            }

            @Override 
            public void onStart() {
            }
        });
    }

    public void stop() {
        // Does nothing when the downloader is null; otherwise it removes itself from the registry
        // before the downloader's D() call.
        if (this.downloader != null) {
            DownloadRegistry.removeM3u8Task(this);
            this.downloader.D();
        }
    }
}
