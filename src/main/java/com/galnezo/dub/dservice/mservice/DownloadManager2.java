/*
 * Runs a one-at-a-time pipeline. It takes download items from a pending queue, resolves a media
 * address for each through network calls, and hands the result to DownloadService as a
 * DownloadFileBean. addToQueue and enqueueDownload post message 0, and the handler removes the
 * queue head only while idle is true. downloadNext clears idle before its first request. Every
 * callback branch reached from downloadNext ends in enqueueDownload, which sets idle back to true
 * and posts the next message, so items are processed in sequence. The singleton shares the queue,
 * the idle flag, and the source and header values across all calls.
 */
package com.galnezo.dub.dservice.mservice;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galnezo.dub.base.App;
import com.galnezo.dub.data.RequestHelper;
import com.galnezo.dub.data.bean.DownloadFileBean;
import com.galnezo.dub.data.bean.ServerConfigBean;
import com.galnezo.dub.data.bean.DetailResponseBean;
import com.galnezo.dub.data.bean.DownloadInfoBean;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.mvc.utils.ThreadUtils;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.AppShareUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.galnezo.dub.data.event.ApiCallback;
import retrofit2.Call;
import retrofit2.Response;

public class DownloadManager2 {
    private static DownloadManager2 instance;
    /**
     * The application context from AppContext, used to start DownloadService.
     */
    private Context context = AppContext.getContext();
    // Message 0 takes the next queued item and starts it
    private Handler handler = new Handler() {
        @Override 
        public void dispatchMessage(Message message) {
            // Nothing is taken while idle is false, so a message posted during a running item does
            // nothing. The message posted later by enqueueDownload picks the waiting item up.
            if (message.what == 0 && DownloadManager2.this.idle && DownloadManager2.this.pendingQueue != null && DownloadManager2.this.pendingQueue.size() > 0) {
                DownloadInfoBean videoItem = (DownloadInfoBean) DownloadManager2.this.pendingQueue.get(0);
                // The head is removed before downloadNext runs, so later messages cannot take the
                // same item again.
                DownloadManager2.this.pendingQueue.remove(0);
                DownloadManager2.this.downloadNext(videoItem);
            }
        }
    };
    private HashMap<String, String> headers;
    /**
     * True when no item is in flight. downloadNext sets it false and enqueueDownload sets it back
     * to true.
     */
    private boolean idle = true;
    /**
     * Items waiting to start, taken in insertion order from index 0.
     */
    private List<DownloadInfoBean> pendingQueue = new ArrayList();
    private String source;
    String sourceUrl = "";

    /**
     * Fetches the chosen address. On success the item is enqueued with its existing downUrl. On
     * error, playingType becomes 4 and downUrl is replaced by this address before enqueueing.
     */
    private void fetchPlaylist(String url, DownloadInfoBean videoItem) {
        RequestApi.fetchStringAsync(url, new com.galnezo.dub.mvc.common.ResultCallback() {
            @Override 
            public void onSuccess(int i, String str) {
                DownloadManager2.this.fallbackDownload(videoItem, str);
            }

            @Override 
            public void onError(int i, String str) {
                videoItem.playingType = 4;
                videoItem.downUrl = url;
                DownloadManager2.this.enqueueDownload(videoItem);
            }
        });
    }

    private void prepareDownload(DownloadInfoBean videoItem) {
        AppShareUtils.getAndroidId(App.getInstance());
        // The timestamp is Unix seconds as a string; for example, a clock of 1234567 ms gives
        // "1234".
        fetchMedia(videoItem, "" + (System.currentTimeMillis() / 1000));
    }

    private DownloadFileBean toDownloadInfo(DownloadInfoBean videoItem) {
        DownloadFileBean download = new DownloadFileBean();
        download.status = videoItem.downStatus;
        // name joins the list id, tv id, list title and file name with the string
        // ConfigHelper.decryptAesEcb returns, then appends a dot and a further string from the
        // same call.
        download.name = videoItem.getList_id() + ConfigHelper.decryptAesEcb("", "") + videoItem.getTvId() + ConfigHelper.decryptAesEcb("", "") + videoItem.listTitle + ConfigHelper.decryptAesEcb("", "") + videoItem.fileName + "." + ConfigHelper.decryptAesEcb("", "");
        download.url = videoItem.downUrl;
        download.movieId = videoItem.getTvId();
        download.path = videoItem.path;
        return download;
    }

    /**
     * Creates the one shared manager on first call, with a second null check inside the class
     * lock.
     */
    public static DownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2();
                }
            }
        }
        return instance;
    }

    private void fetchMedia(DownloadInfoBean videoItem, String str) {
        requestMediaInfo(videoItem, str);
    }

    /**
     * Picks a start route. A non-empty sourceUrl goes straight to startLocalDownload. Otherwise, a
     * non-empty list id suffix triggers a post with the list id part, and an empty suffix falls
     * back to enqueueing.
     */
    private void resolveSource(DownloadInfoBean videoItem, String timestamp) {
        if (!TextUtils.isEmpty(this.sourceUrl)) {
            startLocalDownload(videoItem, this.sourceUrl, this.source, timestamp, this.headers);
        } else if (!TextUtils.isEmpty(getListIdSuffix(videoItem.getList_id()))) {
            RequestApi.postWithUserId(getListIdPart(videoItem.getList_id()), new com.galnezo.dub.mvc.common.ResultCallback() {
                @Override 
                public void onSuccess(int i, String str) {
                    System.out.println();
                    DownloadManager2 downloadManager2 = DownloadManager2.this;
                    downloadManager2.startLocalDownload(videoItem, "", "", timestamp, downloadManager2.headers);
                }

                @Override 
                public void onError(int i, String str) {
                    // The error branch parses the response body as DetailResponseBean. A missing
                    // data object or an empty source starts the download with empty source values.
                    DetailResponseBean sourceConfig = (DetailResponseBean) JsonUtils.fromJson(str, DetailResponseBean.class);
                    if (sourceConfig == null || sourceConfig.data == null || TextUtils.isEmpty(sourceConfig.data.source)) {
                        DownloadManager2 downloadManager2 = DownloadManager2.this;
                        downloadManager2.startLocalDownload(videoItem, "", "", timestamp, downloadManager2.headers);
                        return;
                    }
                    // Otherwise the logout value goes to AccountHelper, and source and headers are
                    // kept on the manager for later calls before the download starts.
                    AccountHelper.handleAccountState(sourceConfig.data.logout);
                    DownloadManager2.this.source = sourceConfig.data.source;
                    DownloadManager2.this.headers = sourceConfig.data.mheader;
                    DownloadManager2 downloadManager22 = DownloadManager2.this;
                    downloadManager22.startLocalDownload(videoItem, downloadManager22.sourceUrl, sourceConfig.data.source, timestamp, DownloadManager2.this.headers);
                }
            });
        } else {
            fallbackDownload(videoItem, ConfigHelper.decryptAesEcb("", ""));
        }
    }

    /**
     * Sends the base tv id and timestamp to RequestHelper.reportAdClick and picks an address from
     * the returned data. A failure or a missing body enqueues the item unchanged.
     */
    private void requestMediaInfo(final DownloadInfoBean videoItem, final String str) {
        RequestHelper.reportAdClick(getBaseTvId(videoItem.getTvId()), "" + str, new ApiCallback<ServerConfigBean>() {
            @Override 
            public void onFailure(Call<ServerConfigBean> call, Throwable th) {
                DownloadManager2.this.fallbackDownload(videoItem, ConfigHelper.decryptAesEcb("", ""));
                System.out.println();
            }

            @Override 
            public void onResponse(Call<ServerConfigBean> call, Response<ServerConfigBean> response) {
                if (response == null || response.body() == null || response.body().data == null) {
                    DownloadManager2.this.fallbackDownload(videoItem, ConfigHelper.decryptAesEcb("", ""));
                } else {
                    ServerConfigBean mediaSource = response.body();
                    // spare3 1 allows only ost6 and spare3 2 allows only dub6; any other value
                    // tries ost6 first and then dub6. Example: spare3 0 with an empty ost6 and a
                    // non-empty dub6 fetches dub6.
                    if (videoItem.getSpare3() == 1) {
                        if (!TextUtils.isEmpty(mediaSource.data.ost6)) {
                            DownloadInfoBean videoItem1 = videoItem;
                            // Each chosen address marks the item with playingType 6 and
                            // isPlayNowUrlType 5 before it is fetched.
                            videoItem1.playingType = 6;
                            videoItem1.isPlayNowUrlType = 5;
                            DownloadManager2.this.fetchPlaylist(mediaSource.data.ost6, videoItem1);
                        } else {
                            DownloadManager2.this.fallbackDownload(videoItem, ConfigHelper.decryptAesEcb("", ""));
                        }
                    } else if (videoItem.getSpare3() == 2) {
                        if (!TextUtils.isEmpty(mediaSource.data.dub6)) {
                            DownloadInfoBean videoItem2 = videoItem;
                            videoItem2.playingType = 6;
                            videoItem2.isPlayNowUrlType = 5;
                            DownloadManager2.this.fetchPlaylist(mediaSource.data.dub6, videoItem2);
                        } else {
                            DownloadManager2.this.fallbackDownload(videoItem, ConfigHelper.decryptAesEcb("", ""));
                        }
                    } else if (!TextUtils.isEmpty(mediaSource.data.ost6)) {
                        DownloadInfoBean videoItem3 = videoItem;
                        videoItem3.playingType = 6;
                        videoItem3.isPlayNowUrlType = 5;
                        DownloadManager2.this.fetchPlaylist(mediaSource.data.ost6, videoItem3);
                    } else if (!TextUtils.isEmpty(mediaSource.data.dub6)) {
                        DownloadInfoBean videoItem4 = videoItem;
                        videoItem4.playingType = 6;
                        videoItem4.isPlayNowUrlType = 5;
                        DownloadManager2.this.fetchPlaylist(mediaSource.data.dub6, videoItem4);
                    } else {
                        DownloadManager2.this.fallbackDownload(videoItem, ConfigHelper.decryptAesEcb("", ""));
                    }
                    System.out.println();
                }
            }
        });
    }

    private void startLocalDownload(DownloadInfoBean videoItem, String str, String str2, String str3, HashMap<String, String> hashMap) {
        // Marks the item with playingType 5 and isPlayNowUrlType 4, then hands it to
        // fallbackDownload, which enqueues it.
        videoItem.playingType = 5;
        videoItem.isPlayNowUrlType = 4;
        fallbackDownload(videoItem, ConfigHelper.decryptAesEcb("", ""));
    }

    private void enqueueDownload(DownloadInfoBean videoItem) {
        // idle is restored before message 0 is posted, which lets the handler start the next
        // queued item.
        this.idle = true;
        DownloadFileBean downloadInfo = toDownloadInfo(videoItem);
        downloadInfo.status = 300;
        sendServiceIntent(DownloadService.ACTION_DOWNLOAD, downloadInfo);
        Message message = new Message();
        message.what = 0;
        this.handler.sendMessage(message);
    }

    private void sendServiceIntent(String str, DownloadFileBean download) {
        Intent intent = new Intent(this.context, DownloadService.class);
        // The bean goes in under an extra key taken from ConfigHelper.decryptAesEcb, so the
        // receiving service has to read it under that same key.
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), download);
        intent.setAction(str);
        // From API 26 the service is started with startForegroundService; earlier versions use
        // startService.
        if (Build.VERSION.SDK_INT >= 26) {
            this.context.startForegroundService(intent);
        } else {
            this.context.startService(intent);
        }
    }

    private void fallbackDownload(DownloadInfoBean videoItem, String str) {
        enqueueDownload(videoItem);
    }

    /**
     * Duplicates are skipped through contains, which relies on DownloadInfoBean.equals; an empty
     * queue adds without checking. A message is posted either way, even when nothing was added.
     */
    public void addToQueue(DownloadInfoBean videoItem) {
        List<DownloadInfoBean> list = this.pendingQueue;
        if (list != null && list.size() > 0) {
            if (!this.pendingQueue.contains(videoItem)) {
                this.pendingQueue.add(videoItem);
            }
        } else {
            this.pendingQueue.add(videoItem);
        }
        notifyQueueChanged();
    }

    /**
     * Ignored unless idle. The first request fetches downUrl. On success, the old file at path is
     * deleted on a background thread while prepareDownload continues at once, so the two are not
     * ordered against each other.
     */
    public void downloadNext(final DownloadInfoBean videoItem) {
        if (this.idle) {
            this.idle = false;
            RequestApi.fetchStringAsync(videoItem.downUrl, new com.galnezo.dub.mvc.common.ResultCallback() {
                @Override 
                public void onSuccess(int i, String str) {
                    ThreadUtils.runOnBackground(new Runnable() {
                        @Override 
                        public void run() {
                            if (FileUtil.exists(videoItem.path)) {
                                FileUtil.delete(videoItem.path);
                            }
                        }
                    });
                    DownloadManager2.this.prepareDownload(videoItem);
                }

                @Override 
                public void onError(int i, String str) {
                    DownloadManager2.this.enqueueDownload(videoItem);
                }
            });
        }
    }

    /**
     * Returns the part before the first separator, or the whole string when there is none. A null
     * or empty input gives "".
     */
    public String getListIdPart(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // String.split treats the separator as a regular expression.
        String[] split = str.split(ConfigHelper.decryptAesEcb("", ""));
        return split.length > 1 ? split[0] : str;
    }

    /**
     * There is no empty check here. "" splits to one empty element and returns "", and a string
     * made only of separators splits to nothing and comes back unchanged.
     */
    public String getBaseTvId(String str) {
        String[] split = str.split(ConfigHelper.decryptAesEcb("", ""));
        return split.length > 0 ? split[0] : str;
    }

    /**
     * Returns the second piece, or the whole string when there is no separator, so "abc" gives
     * "abc". A null or empty input gives "".
     */
    public String getListIdSuffix(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String[] split = str.split(ConfigHelper.decryptAesEcb("", ""));
        return split.length > 1 ? split[1] : str;
    }

    /**
     * Returns group 1 of the last match of pattern str in str2, or "" when the pattern is empty or
     * nothing matches. The pattern needs at least one capturing group. Example: "id=(\d+)" on
     * "id=1&id=2" returns "2".
     */
    public String extractByRegex(String str, String str2) {
        String str3 = "";
        if (str == null || str.isEmpty()) {
            return str3;
        }
        Matcher matcher = Pattern.compile(str).matcher(str2);
        while (matcher.find()) {
            str3 = matcher.toMatchResult().group(1);
            System.out.println();
        }
        return str3;
    }

    /**
     * Posts message 0; the handler then decides whether anything starts.
     */
    public void notifyQueueChanged() {
        Message message = new Message();
        message.what = 0;
        this.handler.sendMessage(message);
    }
}
