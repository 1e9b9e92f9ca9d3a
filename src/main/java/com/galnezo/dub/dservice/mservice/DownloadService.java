/*
 * Runs a queue of file downloads as an Android service, keyed by movie id in an insertion-ordered
 * map that onCreate seeds from two database tables of unfinished records. Intents reaching
 * onStartCommand add, pause, resume, reset, remove or prioritize tasks by rewriting each task's
 * integer status. Most of those paths end in startNextTask, which hands waiting tasks to
 * DownloadRegistry. The registry reports back through downloadListener, whose callbacks persist
 * state through MovieRecordManager, publish messages through notifyState, move finished files and
 * advance the queue. Foreground notifications show pending and finished counts recomputed from the
 * database.
 */
package com.galnezo.dub.dservice.mservice;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.AppDataStore;
import com.galnezo.dub.data.DataRepository;
import com.galnezo.dub.data.bean.DownloadTaskBean;
import com.galnezo.dub.data.bean.DownloadFileBean;
import com.galnezo.dub.data.bean.DownloadInfoBean;
import com.galnezo.dub.data.db.DatabaseManager;
import com.galnezo.dub.mvc.helper.FileSizeUtils;
import com.galnezo.dub.mvc.utils.ThreadUtils;
import com.galnezo.dub.ui.activity.Hwz1Activity;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.TextHelper;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StringUtils;
import com.galnezo.dub.util.FileUtil;
import com.litesuits.orm.db.DataBase;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Task status codes as this class uses them: startNextTask tries only tasks at 1 or 111 and sets 2
 * once a task starts. A finished file gets 8. Pause and stop commands set 300 and 800, and
 * failures reported to the listener set 500 or 16. Pending counts skip records at 8 or 300, and
 * saveFinished moves a finished record to type 6.
 */
public class DownloadService extends Service {
    /**
     * Intent actions compared with equals in onStartCommand. The branches are tested in a fixed
     * order, so an intent runs only the first branch whose constant matches its action. Each value
     * comes from StringUtils.decode when the class loads.
     */
    public static final String ACTION_ADD_TASK = StringUtils.decode("", "");

    public static final String ACTION_UPDATE_TASK = StringUtils.decode("", "");

    public static final String ACTION_UPDATE_URL = StringUtils.decode("", "");

    public static final String ACTION_ADD_FAILED = StringUtils.decode("", "");

    public static final String ACTION_PAUSE_ALL = StringUtils.decode("", "");

    /**
     * Name of the string extra that the pause, resume and reset branches read. The value "500"
     * selects their alternate behaviour, and resume and reset skip their queue pass when the extra
     * is absent.
     */
    public static final String EXTRA_KEY = StringUtils.decode("", "");

    public static final String ACTION_SPARE_Y = StringUtils.decode("", "");

    public static final String ACTION_RESUME_ALL = StringUtils.decode("", "");

    public static final String ACTION_RESET_ALL = StringUtils.decode("", "");

    public static final String ACTION_REMOVE_TASK = StringUtils.decode("", "");

    public static final String ACTION_REMOVE_TASKS = StringUtils.decode("", "");

    public static final String ACTION_REFRESH = StringUtils.decode("", "");
    public static final String ACTION_STOP_ALL = StringUtils.decode("", "");
    public static final String ACTION_TASK_FINISHED = StringUtils.decode("", "");

    public static final String ACTION_START_ALL = StringUtils.decode("", "");

    public static final String ACTION_FOREGROUND = StringUtils.decode("", "");

    public static final String ACTION_STOP_SERVICE = StringUtils.decode("", "");

    public static final String ACTION_PRIORITIZE = StringUtils.decode("", "");

    public static final String ACTION_SHOW_FOREGROUND = StringUtils.decode("", "");

    public static final String ACTION_DESTROY = StringUtils.decode("", "");

    // names the callers use for the actions above
    public static final String ACTION_DOWNLOAD = ACTION_ADD_TASK;
    public static final String ACTION_SEND_TASK = ACTION_ADD_TASK;
    public static final String ACTION_TOGGLE = ACTION_UPDATE_TASK;
    public static final String ACTION_DELETE = ACTION_REMOVE_TASK;
    public static final String ACTION_START = ACTION_PRIORITIZE;
    public static final String ACTION_RESUME = ACTION_RESUME_ALL;
    public static final String ACTION_STOP = ACTION_PAUSE_ALL;
    public static final String ACTION_RETRY = ACTION_STOP_ALL;
    public static final String ACTION_ENABLE = ACTION_SHOW_FOREGROUND;
    public static final String ACTION_DISABLE = ACTION_DESTROY;
    /**
     * All three extra names resolve to EXTRA_KEY, so a caller setting any one of them sets the
     * same extra.
     */
    public static final String EXTRA_ACTION = EXTRA_KEY;
    public static final String EXTRA_COMMAND = EXTRA_KEY;
    public static final String EXTRA_MODE = EXTRA_KEY;
    public static final String COMMAND_RESUME = StringUtils.decode("", "");
    public static final String MODE_DEFAULT = StringUtils.decode("", "");
    public static long startTime = 0;
    /**
     * Assigned only inside buildNotification, so it stays null until a notification has been
     * built; stopForegroundNotification does nothing before then.
     */
    private NotificationManager notificationManager;
    /**
     * Set by startForegroundWithNotification and cleared by stopForegroundService. It is kept
     * apart from startedForeground, which updateForeground sets.
     */
    private   boolean isForeground;
    /**
     * Messenger of a client that registered through messageHandler; while it is non-null,
     * notifyState sends every message to it as well.
     */
    private Messenger clientMessenger;



    /**
     * Handles messages whose what is 2 by storing msg.replyTo as clientMessenger. A later
     * registration replaces the earlier one, and other codes are ignored.
     */
    private Handler messageHandler = new Handler() {
        // 重写handleMessage()方法，用以接收数据
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 2:

                    clientMessenger = msg.replyTo;
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Live tasks keyed by movie id in insertion order, which is the order in which startNextTask
     * tries to start them. Loops that change statuses iterate over a copied map and then putAll it
     * back.
     */
    private LinkedHashMap<String, DownloadFileBean> downloadTasks = new LinkedHashMap<>();
    private int maxConcurrent = 3;
    boolean destroyed = false;
    private Notification notification = null;
    private NotificationCompat.Builder notificationBuilder = null;
    /**
     * Set to the first pending count computed while startedForeground is true, and computed again
     * for as long as it stays 0.
     */
    private int initialCount = 0;
    /**
     * Counts downloads finished while startedForeground was true; notifications show it next to
     * pendingCount.
     */
    private int finishedCount = 0;
    /**
     * Cached by countUnfinished and buildNotification. It is refreshed only while
     * startedForeground is true; otherwise the last value is reused.
     */
    private int pendingCount = 0;


    /**
     * Callbacks from running downloads, passed to DownloadRegistry.startTask for each task that
     * starts. Both callbacks look the task up in downloadTasks by movie id and ignore ids no
     * longer queued, such as removed tasks.
     */
    private DownloadTask.DownloadListener downloadListener = new DownloadTask.DownloadListener() {


        // Maps a status reported by a download onto the queued task. 0 triggers completion checks,
        // 2 and 3 store 500, 4 records an error and 1 stores 1. Paths that do not return early
        // fall through to startNextTask and refreshQueue at the end, so the queue advances after
        // any change.
        @Override
        public void onStatusChanged(String movieId, int status, String errorInfo) {

            DownloadFileBean downloadTask = downloadTasks.get(movieId);
            if (downloadTask == null) return;

            if (status == 0) {
                // A download path ending in the fixed two-part suffix is accepted as complete
                // without comparing sizes. This branch returns, so unlike the size-checked path it
                // skips the trailing startNextTask and refreshQueue.
                if (downloadTask.getDownloadFilePath().endsWith("." + StringUtils.decode("", "") + "." + StringUtils.decode("", ""))) {
                    // Must be set before moveToCache, because saveFinished copies this status into
                    // the stored record.
                    downloadTask.status = 8;
                    reportCompletion(downloadTask);
                    moveToCache(downloadTask);
                    AppDataStore.getInstance().removeEntry(movieId);

                    // Receivers get the finished movie id first. Removing the task before
                    // startNextTask keeps it out of the next scan.
                    broadcast(ACTION_TASK_FINISHED, movieId);
                    downloadTasks.remove(movieId);
                    startNextTask();


                    // Only when startedForeground is true: the finished counter feeds the
                    // notification text, and an empty queue stops the service.
                    if (startedForeground) {
                        finishedCount++;
                        updateForeground();
                        if (downloadTasks.size() == 0) {
                            stopSelf();
                        }
                    }
                    return;
                } else if ((downloadTask.totalSize != 0 && downloadTask.loadingLength != 0) && downloadTask.totalSize == downloadTask.loadingLength) {
                    File finalFile = new File(downloadTask.getDownloadFilePath());
                    long fileLength = finalFile.length();
                    long totalFileLength = downloadTask.totalSize;
                    if ((totalFileLength != fileLength) || (fileLength < (totalFileLength))) {
                        downloadTask.status = 300;
                        MovieRecordManager.getInstance().updateDownloadStatus(downloadTask);
                        startNextTask();
                        return;
                    } else {
                        // Sizes match: status 8 is set before downloadPoster and moveToCache so
                        // the stored record receives it.
                        downloadTask.status = 8;

                        downloadPoster(downloadTask);
                        if (finalFile.exists()) {
                            // A file below 50 bytes is not accepted. The task goes back to status
                            // 1 so that startNextTask can pick it up again.
                            if (downloadTask.loadingLength < 50) {
                                downloadTask.status = 1;
                                MovieRecordManager.getInstance().updateDownloadStatus(downloadTask);
                                startNextTask();
                                return;
                            }

                            reportCompletion(downloadTask);

                            moveToCache(downloadTask);
                        }
                        // When the file is missing, the report and the move are skipped, but the
                        // task is still cleared from AppDataStore and the queue as finished.
                        AppDataStore.getInstance().removeEntry(movieId);


                        broadcast(ACTION_TASK_FINISHED, movieId);

                        downloadTasks.remove(movieId);
                        startNextTask();


                        if (startedForeground) {
                            finishedCount++;
                            updateForeground();
                            if (downloadTasks.size() == 0) {
                                stopSelf();
                            }
                        }
                    }
                } else {
                    // Completion was reported without matching non-zero sizes, so the task is set
                    // to 300 instead of finishing.
                    downloadTask.status = 300;
                    MovieRecordManager.getInstance().updateDownloadStatus(downloadTask);
                    startNextTask();
                }
            } else if (status == 2) {


                // Reported statuses 2 and 3 both store 500 and notify with what 8; only 3 also
                // sends an error event.
                downloadTask.status = 500;
                MovieRecordManager.getInstance().updateDownloadStatus(downloadTask);
                notifyState(downloadTask, 8);
            } else if (status == 3) {

                downloadTask.status = 500;
                MovieRecordManager.getInstance().updateDownloadStatus(downloadTask);
                notifyState(downloadTask, 8);

                // Movie ids containing the marker are looked up as episodes. The first matching
                // DownloadInfoBean supplies ids and titles, and the event uses code 14 with a
                // formatted size. Other ids report code 13 with the raw byte count and blank
                // episode fields.
                if (!TextUtils.isEmpty(downloadTask.movieId) && downloadTask.movieId.contains(StringUtils.decode("", ""))) {



                    String videoId = "";
                    String title = "";
                    String episodeIndex = "";
                    String movieTitle = "";
                    String videoIndex = "";
                    List<DownloadInfoBean> episodes = PlaybackTaskManager.getInstance().findEpisodesByListIds(downloadTask.movieId);
                    if (episodes != null && episodes.size() > 0) {
                        DownloadInfoBean episode = episodes.get(0);

                        videoId = PlaybackTaskManager.getInstance().getTvIdPrefix(episode.getTvId());
                        movieTitle = episode.title;
                        episodeIndex = PlaybackTaskManager.getInstance().getIdSuffix(episode.getList_id());
                        title = episode.title;
                        videoIndex = PlaybackTaskManager.getInstance().getTitlePart(episode.getList_id());
                    }

                    EventReporter.reportFullEvent(videoIndex, StringUtils.decode("", "") + errorInfo, FileUtil.formatSize(App.getInstance(), downloadTask.totalSize), downloadTask.isAudio ? 1 : 2, downloadTask.videoType, 0, 14, videoId, movieTitle, episodeIndex, title, downloadTask.url);
                } else {

                    EventReporter.reportFullEvent("" + downloadTask.movieId, StringUtils.decode("", "") + errorInfo, "" + downloadTask.totalSize, downloadTask.isAudio ? 1 : 2, downloadTask.videoType, 0, 13, "", "", "", "", downloadTask.url);
                }
            } else if (status == 4) {

                // Error text containing either marker is handled like statuses 2 and 3: the task
                // stores 500 and notifies with what 8.
                if (!TextUtils.isEmpty(errorInfo) && (errorInfo.contains(StringUtils.decode("", "")) || errorInfo.contains(StringUtils.decode("", "")))) {
                    downloadTask.status = 500;
                    MovieRecordManager.getInstance().updateDownloadStatus(downloadTask);
                    notifyState(downloadTask, 8);
                } else {
                    // Tasks already at 111, set by prioritize, or at 300, set by pause or toggle,
                    // keep that status when an error arrives.
                    if (downloadTask.status != 111 && downloadTask.status != 300) {
                        downloadTask.status = 16;
                        downloadTask.errorinfo = errorInfo;
                        MovieRecordManager.getInstance().updateDownloadError(downloadTask, errorInfo);
                        if (!TextUtils.isEmpty(errorInfo) && errorInfo.contains(StringUtils.decode("", ""))) {
                            MovieRecordManager.getInstance().updateDownloadError(downloadTask, errorInfo);
                        } else {
                            MovieRecordManager.getInstance().updateDownloadStatus(downloadTask);
                        }
                        notifyState(downloadTask, 17);
                    }
                }

                // Every status-4 report sends an event, whichever status was stored, using the
                // same episode lookup as status 3.
                if (!TextUtils.isEmpty(downloadTask.movieId) && downloadTask.movieId.contains(StringUtils.decode("", ""))) {




                    String videoId = "";
                    String title = "";
                    String episodeIndex = "";
                    String movieTitle = "";
                    String videoIndex = "";
                    List<DownloadInfoBean> episodes = PlaybackTaskManager.getInstance().findEpisodesByListIds(downloadTask.movieId);
                    if (episodes != null && episodes.size() > 0) {
                        DownloadInfoBean episode = episodes.get(0);

                        videoId = PlaybackTaskManager.getInstance().getTvIdPrefix(episode.getTvId());
                        movieTitle = episode.title;
                        episodeIndex = PlaybackTaskManager.getInstance().getIdSuffix(episode.getList_id());
                        title = episode.title;
                        videoIndex = PlaybackTaskManager.getInstance().getTitlePart(episode.getList_id());
                    }

                    EventReporter.reportFullEvent(videoIndex, StringUtils.decode("", "") + errorInfo, FileUtil.formatSize(App.getInstance(), downloadTask.totalSize), downloadTask.isAudio ? 1 : 2, downloadTask.videoType, 0, 14, videoId, movieTitle, episodeIndex, title, downloadTask.url);
                } else {

                    EventReporter.reportFullEvent("" + downloadTask.movieId, StringUtils.decode("", "") + errorInfo, "" + downloadTask.totalSize, downloadTask.isAudio ? 1 : 2, downloadTask.videoType, 0, 13, "", "", "", "", downloadTask.url);
                }
            } else if (status == 1) {
                downloadTask.status = 1;
                MovieRecordManager.getInstance().updateDownloadStatus(downloadTask);
                notifyState(downloadTask, 7);
            }


            // Reached by every branch that did not return. It lets startNextTask fill free slots
            // and then asks PlaybackTaskManager to refresh.
            startNextTask();

            PlaybackTaskManager.getInstance().refreshQueue();


        }


        // Updates the queued task on every callback but publishes and persists at most about once
        // per second, each time through a fresh snapshot bean.
        @Override
        public void onProgress(String movieId, long totalSize, long loadingLength, long loadingSpeed){
            DownloadFileBean downloadTask = downloadTasks.get(movieId);
            if (downloadTask == null) {

                return;
            }


            downloadTask.totalSize = totalSize;
            downloadTask.loadingLength = loadingLength;
            // Speed accumulates across callbacks and is reset after each publish, so the published
            // value is the sum of loadingSpeed values over the last window. Example: callbacks
            // reporting 200, 300 and 500 within one window publish 1000.
            downloadTask.speed = downloadTask.speed + loadingSpeed;


            // Percentage from a float ratio, truncated toward zero by the int cast. Example:
            // 25,000,000 of 100,000,000 bytes gives 0.25 × 100 = 25, and 99.9% becomes 99.
            downloadTask.progress =  (int) (((float) loadingLength / (float) totalSize) * 100);
            long ct = new Date().getTime();

            // 每隔一秒以上才通知并写库一次
            if (downloadTask.currentTime == 0) {
                // The first callback only starts the clock and discards the speed gathered so far;
                // nothing is published yet.
                downloadTask.currentTime = ct;
                downloadTask.speed = 0;
            } else if (ct - downloadTask.currentTime > 1000) {
                // Window longer than 1000 ms: a new DownloadFileBean copies the fields that
                // receivers need. notifyState receivers and the database thread then see fixed
                // values while the queued bean keeps changing.
                DownloadFileBean downloadTask1 = new DownloadFileBean();

                downloadTask1.speed = downloadTask.speed;
                downloadTask1.totalSize = downloadTask.totalSize;
                downloadTask1.loadingLength = downloadTask.loadingLength;
                downloadTask1.progress = downloadTask.progress;
                downloadTask1.status = downloadTask.status;
                downloadTask1.url = downloadTask.url;

                downloadTask1.movieId = downloadTask.movieId;

                downloadTask1.name = downloadTask.name;
                downloadTask1.path = downloadTask.path;
                downloadTask1.posterUrl = downloadTask.posterUrl;
                downloadTask1.videoFrom = downloadTask.videoFrom;
                // notify
                notifyState(downloadTask1, 16);

                // update database
                persistProgress(downloadTask1);

                // Restarts the window from this callback's time.
                downloadTask.currentTime = ct;
                downloadTask.speed = 0;
            }



        }





        // Runs through ThreadUtils.execute. It writes progress, loaded bytes and total size into
        // the first DownloadTaskBean found by mid and the first episode found by list ids. Missing
        // records are skipped.
        public void persistProgress(DownloadFileBean progressBean) {
            com.galnezo.dub.mvc.utils.ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    ArrayList<DownloadTaskBean> cb43Beans1 = DatabaseManager.getInstance().query(QueryBuilder.create(DownloadTaskBean.class).whereIn("mid", progressBean.movieId));
                    if (cb43Beans1 != null && cb43Beans1.size()>0){
                        DownloadTaskBean cb43Bean = cb43Beans1.get(0);
                        cb43Bean.setProgress(progressBean.progress);
                        cb43Bean.setLoadingLength(progressBean.loadingLength);
                        cb43Bean.setTotalSize(progressBean.totalSize);
                        DatabaseManager.getInstance().update(cb43Bean, ConflictAlgorithm.Replace);
                    }
                    List<DownloadInfoBean> tvBeans = PlaybackTaskManager.getInstance().findEpisodesByListIds(progressBean.movieId);
                    if (tvBeans != null && tvBeans.size()>0){
                        DownloadInfoBean tvBean = tvBeans.get(0);
                        tvBean.setProgress(progressBean.progress);
                        tvBean.setLoadingLength(progressBean.loadingLength);
                        tvBean.setTotalSize(progressBean.totalSize);
                        // The whole episode list is written back, with only its first item
                        // changed.
                        DatabaseManager.getInstance().update(tvBeans, ConflictAlgorithm.Replace);
                    }
                }
            });
        }

    };
    /**
     * Sends a global broadcast whose action names the event and whose single serializable extra
     * carries the payload, such as the finished movie id.
     */
    private void broadcast(String action, Serializable serializable) {

        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(action);
        broadcastIntent.putExtra( StringUtils.decode("", ""), serializable);
        sendBroadcast(broadcastIntent);
    }


    /**
     * Wraps the task in a Message with what as the event code and arg1 fixed at 1002. It posts the
     * Message on the default EventBus and, when a client has registered, sends the same Message
     * through its Messenger. Exceptions from either, such as a failed remote send, are printed and
     * dropped. Queue-wide events pass a null task.
     */
    private void notifyState(DownloadFileBean downloadTask, int what) {

        try {

            Message msg = new Message();
            msg.what = what;
            msg.obj = downloadTask;
            msg.arg1 = 1002;

            EventBus.getDefault().post(msg);

            if (clientMessenger != null) {
                clientMessenger.send(msg);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


    /**
     * Incremented by each buildNotification call, so successive updates use new ids.
     */
    int notificationId = 1;
    /**
     * Becomes true once updateForeground runs and is cleared by stopForegroundNotification. It
     * gates the counting in countUnfinished and buildNotification and the finish bookkeeping in
     * the listener.
     */
    boolean startedForeground = false;
    /**
     * Called from onCreate, from every start command and after each finished task to post or
     * refresh the progress notification.
     */
    private void updateForeground() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {




            startedForeground = true;

            // Arguments evaluate left to right, so the id is read before buildNotification
            // increments it: the first call uses id 1 and leaves notificationId at 2.
            startForeground(notificationId, buildNotification());

        } else {

            startedForeground = true;
            // Here buildNotification runs first, which also assigns notificationManager before it
            // is used. notify then takes the already incremented id, so the first call posts with
            // id 2.
            Notification notification = buildNotification();

            notificationManager.notify(notificationId,notification);



        }

    }





    /**
     * Returned by onBind, so clients in the same process can call getService and reach this
     * instance directly.
     */
    public final class LocalBinder extends Binder {
        @NotNull
        public final DownloadService getService() {
            return DownloadService.this;
        }
    }
    /**
     * 判断当前前台服务是否已启动
     *
     * @return 布尔值
     */
    public final boolean isForegroundActive() {
        // Tracks only startForegroundWithNotification and stopForegroundService, not the
        // foreground state that updateForeground sets.
        return this.isForeground;
    }



    /**
     * Delegates to DownloadRegistry with the shared listener. The boolean from startTask tells
     * startNextTask whether to mark the task as started.
     */
    private boolean startDownload(DownloadFileBean task) {


        return DownloadRegistry.startTask(task, downloadListener);



    }

    /**
     * Queues a task sent with ACTION_ADD_TASK after reconciling its status with any stored record.
     * videoFrom 0 is looked up in the DownloadTaskBean table, and any other value is looked up by
     * TV id in the DownloadInfoBean table. A null bean stops the service.
     */
    private void addTask(DownloadFileBean downloadBean) {


        if (downloadBean != null) {

            DataBase dataBase = DatabaseManager.getInstance();
            if (downloadBean.videoFrom == 0) {
                ArrayList<DownloadTaskBean> cb43Beans = dataBase.query(QueryBuilder.create(DownloadTaskBean.class).whereIn(StringUtils.decode("", ""), downloadBean.movieId));

                if (cb43Beans != null && cb43Beans.size() > 0) {
                    DownloadTaskBean cb43Bean = cb43Beans.get(0);
                    // A stored 300 is copied, and the task is queued with that status.
                    if (cb43Bean.downStatus == 300) {

                        downloadBean.status = 300;
                    } else {
                        // A stored 2 starts the download directly, bypassing startNextTask and its
                        // check for another task at 2.
                        if (cb43Bean.downStatus == 2) {

                            downloadBean.status = 2;
                            downloadTasks.put(downloadBean.movieId, downloadBean);

                            startDownload(downloadBean);


                            return;
                        } else if (cb43Bean.downStatus == 111) {

                            // A stored 111 returns at once: nothing is queued or persisted.
                            return;
                        } else {
                            // Otherwise an incoming 0 becomes 1 so that startNextTask considers
                            // it; other incoming statuses are kept.
                            if (downloadBean.status == 0) {
                                downloadBean.status = 1;
                            }
                        }
                    }
                } else if (downloadBean.status == 0) {
                    downloadBean.status = 1;
                }
            } else {
                ArrayList<DownloadInfoBean> tvBeans = dataBase.query(QueryBuilder.create(DownloadInfoBean.class).whereIn(DownloadInfoBean.COLUMN_TV_ID, downloadBean.movieId));

                if (tvBeans != null && tvBeans.size() > 0) {
                    DownloadInfoBean tvBean = tvBeans.get(0);
                    if (tvBean.downStatus == 300) {

                        downloadBean.status = 300;
                    } else {
                        if (tvBean.downStatus == 2) {

                            downloadBean.status = 2;
                            downloadTasks.put(downloadBean.movieId, downloadBean);

                            startDownload(downloadBean);


                            return;
                        } else if (tvBean.downStatus == 111) {

                            return;
                        } else {
                            if (downloadBean.status == 0) {
                                downloadBean.status = 1;
                            }
                        }
                    }
                } else if (downloadBean.status == 0) {
                    downloadBean.status = 1;
                }
            }

            // Reached when the stored status is 300 or another value not handled above, or when no
            // record exists. The task is queued, persisted and the queue advances.
            downloadTasks.put(downloadBean.movieId, downloadBean);
            // 更新下载记录
            MovieRecordManager.getInstance().updateDownloadStatus(downloadBean);
            startNextTask();
        } else stopSelf();

    }


    /**
     * 显示前台通知
     */
    public final void startForegroundWithNotification() {
        // On Android O and later, createChannel must run first, because the builder names
        // channelId. The notification id is notificationId + 2 at that moment, for example 4 when
        // notificationId is 2. Title and text fall back to the app name when no download is
        // pending.
        createChannel();
        // 创建通知
        Intent notificationIntent;

        notificationIntent = new Intent(this, Hwz1Activity.class);

        PendingIntent pendingIntent;
        // Android 12 and later require a mutability flag on every PendingIntent, so FLAG_IMMUTABLE
        // is passed there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        }

        isForeground = true;
        // 获取未下载完成的视频数
        int restMaxLimit = countUnfinished();

        String title = AppContext.getString(R.string.app_name);

        Notification notification;
        // Format text 157 receives the pending count and the finished count, in that order.
        String content = TextHelper.formatText(StringUtils.getInstance().getText(157), restMaxLimit, finishedCount);
        notification = new NotificationCompat.Builder(this, channelId).setSmallIcon( R.mipmap.wideexpansionrdrw)
                .setContentTitle(restMaxLimit == 0 ? title : StringUtils.getInstance().getText(171))
                .setContentText(restMaxLimit == 0 ? title : content)
                .setContentIntent(pendingIntent)
                .setPriority(0)
                .build();

        int mNotificationId = notificationId + 2;
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationManager.notify(mNotificationId, notification);
        // 再将Service设置为前台服务，提供参数为通知的id
        startForeground(mNotificationId, notification);
    }
    /**
     * On API 26 and later, stopForeground(true) removes the foreground notification. Earlier
     * versions cancel id 2, the id that the first pre-O updateForeground call posts with. Nothing
     * happens until buildNotification has set notificationManager.
     */
    private final void stopForegroundNotification() {

        if (this.notificationManager != null) {
            this.startedForeground = false;
            if (Build.VERSION.SDK_INT >= 26) {
                this.stopForeground(true);
            } else {
                this.notificationManager.cancel(2);
            }

        }

    }
    /**
     * 用于创建 前台服务的通知渠道
     */
    private final void createChannel() {
        // On O and later, registers channelId with a name and description built from the same
        // counts as the notification. Creating an existing channel id again updates its name and
        // description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String title = AppContext.getString(R.string.app_name);

            // 获取未下载完成的视频数
            int restMaxLimit = countUnfinished();

            String content = TextHelper.formatText(StringUtils.getInstance().getText(157), restMaxLimit, finishedCount);

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(this.channelId, restMaxLimit == 0 ? title : StringUtils.getInstance().getText(171), importance);

            mChannel.setDescription(restMaxLimit == 0 ? title : content);
            // Looked up by the literal service name; a null result throws instead of creating the
            // channel.
            Object systemService = this.getSystemService("notification");
            if (systemService == null) {
                throw new NullPointerException(StringUtils.decode("", ""));
            } else {
                ((NotificationManager)systemService).createNotificationChannel(mChannel);
            }
        }

    }


    private final String channelId = StringUtils.decode("", "");
    /**
     * True when any stored record in either table is at status 2 with an empty download URL.
     * Callers use it to hold back the queue: resume changes nothing, and toggling a task at 2
     * skips startNextTask.
     */
    private boolean hasTaskMissingUrl() {

        DataBase dataBase = DatabaseManager.getInstance();
        ArrayList<DownloadTaskBean> cb43Beans = dataBase.query(DownloadTaskBean.class);
        ArrayList<DownloadInfoBean> tvBeans = dataBase.query(DownloadInfoBean.class);
        for (DownloadTaskBean cb43Bean : cb43Beans) {
            if (cb43Bean.getDownStatus() == 2 && TextUtils.isEmpty(cb43Bean.downUrl)) {
                return true;
            }
        }
        for (DownloadInfoBean tvBean : tvBeans) {
            if (tvBean.getDownStatus() == 2 && TextUtils.isEmpty(tvBean.downUrl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the ongoing progress notification. Side effects: it recounts pendingCount while
     * startedForeground is true, assigns notificationManager and increments notificationId.
     * Pending means records of either table not of type 6 and not at 8 or 300. Example: three
     * movie records at 1 and one episode at 300 count 3.
     */
    private Notification buildNotification() {



        DataBase dataBase = DatabaseManager.getInstance();
        ArrayList<DownloadTaskBean> downloadVideos = dataBase.query(DownloadTaskBean.class);
        ArrayList<DownloadInfoBean> downloadTvs = dataBase.query(DownloadInfoBean.class);





        if (startedForeground) {


            pendingCount = 0;
            for (int i = 0; i < downloadVideos.size(); i++) {
                DownloadTaskBean entity = downloadVideos.get(i);
                if (entity.type != 6) {
                    if (entity.downStatus != 8 && entity.downStatus != 300) {
                        pendingCount++;
                    }
                }
            }
            for (int i = 0; i < downloadTvs.size(); i++) {
                DownloadInfoBean entity = downloadTvs.get(i);
                if (entity.type != 6) {
                    if (entity.downStatus != 8 && entity.downStatus != 300) {
                        pendingCount++;
                    }
                }
            }

            if (initialCount == 0) initialCount = pendingCount;

        }



        Intent intent;

        intent = new Intent(this, Hwz1Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Tapping opens Hwz1Activity with a fixed action. SINGLE_TOP reuses the activity when it
        // is already on top instead of stacking a new one.
        intent.setAction(PrefKeys.encodedText35);

        PendingIntent pi;

        // The request code is the current notificationId. Before Android 12, FLAG_CANCEL_CURRENT
        // replaces any earlier PendingIntent with the same code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pi = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        // content holds the app name and becomes the channel name. title holds the formatted
        // counts and goes into the notification text.
        String content = AppContext.getString(R.string.app_name);
        String title = TextHelper.formatText(StringUtils.getInstance().getText(157), pendingCount, finishedCount);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence name = content;//获取AppName

            // Channel id "2", with sound turned off, is created again on every build; repeating
            // the call for an existing id does not add a second channel.
            String notify_id = "2";
            NotificationChannel mChannel = new NotificationChannel(notify_id, name, NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setSound(null, null);
            notificationManager.createNotificationChannel(mChannel);

            notificationBuilder = new NotificationCompat.Builder(this);

            notificationBuilder.setChannelId(notify_id);


            notification = notificationBuilder
                    .setContentTitle(StringUtils.getInstance().getText(171))
                    .setContentIntent(pi)
                    .setContentText(title)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setSmallIcon( R.mipmap.wideexpansionrdrw)
                    .build();




            notification = notificationBuilder.build();
        } else {
            notification = new NotificationCompat.Builder(this)
                    .setContentTitle(StringUtils.getInstance().getText(171))
                    .setContentIntent(pi)
                    .setContentText(title)
                    .setPriority(0)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setSmallIcon( R.mipmap.wideexpansionrdrw).build();
        }
        notificationId++;

        return notification;
    }

    /**
     * Sends the completion event with the size, in bytes as a string, of the directory holding the
     * downloaded file. It runs before moveToCache, so the file is still at its download path.
     * Episode-style ids report code 14 with fields from the first matching DownloadInfoBean;
     * others report code 13.
     */
    private void reportCompletion(DownloadFileBean downloadTask) {
        long folderSize = FileSizeUtils.getFolderSize(new File(downloadTask.getDownloadFilePath()).getParentFile());


        if (!TextUtils.isEmpty(downloadTask.movieId) && downloadTask.movieId.contains(StringUtils.decode("", ""))) {


            String videoId = "";
            String title = "";
            String episodeIndex = "";
            String movieTitle = "";
            String videoIndex = "";
            List<DownloadInfoBean> episodes = PlaybackTaskManager.getInstance().findEpisodesByListIds(downloadTask.movieId);
            if (episodes != null && episodes.size() > 0) {
                DownloadInfoBean episode = episodes.get(0);

                videoId = PlaybackTaskManager.getInstance().getTvIdPrefix(episode.getTvId());
                movieTitle = episode.title;
                episodeIndex = PlaybackTaskManager.getInstance().getIdSuffix(episode.getList_id());
                title = episode.title;
                videoIndex = PlaybackTaskManager.getInstance().getTitlePart(episode.getList_id());
            }

            EventReporter.reportFullEvent(videoIndex, StringUtils.decode("", ""), folderSize + "", downloadTask.isAudio ? 1 : 2, downloadTask.videoType, 0, 14, videoId, movieTitle, episodeIndex, title, downloadTask.url);
        } else {

            EventReporter.reportFullEvent("" + downloadTask.movieId, StringUtils.decode("", ""), folderSize + "", downloadTask.isAudio ? 1 : 2, downloadTask.videoType, 0, 13, "", "", "", "", downloadTask.url);
        }
    }
    /**
     * An empty queue stops the service, and any task already at 2 ends the call, so nothing new
     * starts while one is at 2. Otherwise tasks at 1 or 111 are tried in queue order. Each task
     * that starts is set to 2, persisted, announced with what 6 and given its poster. A task the
     * registry refuses is stopped if the registry still runs it.
     */
    private void startNextTask() {

        if (downloadTasks == null || downloadTasks.size() < 1) {
            stopSelf();
            return;
        }

        // Works on a copy of the queue and writes the same beans back with putAll at the end.
        LinkedHashMap<String, DownloadFileBean> unfinishedTasks = new LinkedHashMap<>();
        unfinishedTasks.putAll(downloadTasks);
        for (DownloadFileBean downloadTask : unfinishedTasks.values()) {

            // 当前在跑任务，结束本次
            if (downloadTask.status == 2) return;
        }

        // Each iteration overwrites oldTask, so after the loop it holds the lookup for the last
        // queued id. When that is null, the registry's slots are reset before anything starts.
        M3u8DownloadTask oldTask = null;
        for (DownloadFileBean downloadTask : unfinishedTasks.values()) {
            // 找到正在下载的任务。
            oldTask = DownloadRegistry.findM3u8Task(downloadTask.movieId);
        }

        if (oldTask == null) {
            DownloadRegistry.resetSlots();
        }
        boolean started = false;

        // 开始底下所有等待或被停止的任务。
        for (DownloadFileBean downloadTask : unfinishedTasks.values()) {

            if (downloadTask.status != 1 && downloadTask.status != 111) {
                continue;
            }



            // 可以开始一个新的任务。
            if (DownloadRegistry.canStart(downloadTask.movieId)) {


                started = startDownload(downloadTask);
                if (started) {
                    // 更新下载状态
                    downloadTask.status = 2;

                    MovieRecordManager.getInstance().updateDownloadStatus(downloadTask);
                    notifyState(downloadTask, 6);
                    downloadPoster(downloadTask);
                }
            } else {
                // 不能开始这个新任务
                if (DownloadRegistry.isRunning(downloadTask.movieId)) {
                    DownloadRegistry.stopTask(downloadTask.movieId);
                }
            }
        }
        downloadTasks.putAll(unfinishedTasks);

    }

    /**
     * Renames the file from getDownloadFilePath to getCashFilePath, then records the task as
     * finished with the cache path.
     */
    private void moveToCache(DownloadFileBean downloadTask) {
        File originFile = new File(downloadTask.getDownloadFilePath());
        File newFile;

        downloadTask.name = Pattern.compile("").matcher(downloadTask.name).replaceAll("");
        newFile = new File(downloadTask.getCashFilePath());
        originFile.renameTo(newFile);
        saveFinished(downloadTask, downloadTask.getCashFilePath());
    }

    /**
     * Marks the first matching record in each table as finished: type 6, the bean's status, read,
     * and the current time in spare2. Type 6 removes the record from the pending counts and from
     * the pause and reset database passes. It then notifies with what 5 and refreshes
     * PlaybackTaskManager.
     */
    private void saveFinished(DownloadFileBean downloadTask, String path) {

        DataBase dataBase = DatabaseManager.getInstance();
        ArrayList<DownloadTaskBean> cb43Beans = dataBase.query(QueryBuilder.create(DownloadTaskBean.class).whereIn("mid", downloadTask.movieId));

        if (cb43Beans != null && cb43Beans.size() > 0) {
            DownloadTaskBean cb43Bean = cb43Beans.get(0);
            cb43Bean.type = 6;
            cb43Bean.downStatus = downloadTask.status;
            cb43Bean.setRead(true);
            cb43Bean.setSpare2(System.currentTimeMillis());
            // In the movie table the address is updated only for beans of type 4; episode records
            // always get it.
            if (downloadTask.type == 4) {
                cb43Bean.setAddress(path);
            }

            dataBase.update(cb43Bean, ConflictAlgorithm.Replace);
            EventReporter.start();
        }
        ArrayList<DownloadInfoBean> tvBeans = dataBase.query(QueryBuilder.create(DownloadInfoBean.class).whereIn(DownloadInfoBean.COLUMN_TV_ID, downloadTask.movieId));

        if (tvBeans != null && tvBeans.size() > 0) {
            DownloadInfoBean tvBean = tvBeans.get(0);
            tvBean.type = 6;
            tvBean.downStatus = downloadTask.status;
            tvBean.setRead(true);
            tvBean.setSpare2(System.currentTimeMillis());

            tvBean.setAddress(path);

            dataBase.update(tvBean, ConflictAlgorithm.Replace);
            EventReporter.start();
        }
        // 通知 下载列表更新列表
        notifyState(downloadTask, 5);

        PlaybackTaskManager.getInstance().refreshQueue();
    }

    /**
     * Fetches posterUrl into the task's directory when path and movieId are non-empty and the
     * expected poster file is absent. The request runs on the io scheduler, and all three
     * callbacks are empty, so failures are dropped and nothing waits for the result.
     */
    private void downloadPoster(DownloadFileBean downLoadBean) {

        if (!downLoadBean.path.isEmpty() && !downLoadBean.movieId.isEmpty()) {
            File file = new File(downLoadBean.path + StringUtils.decode("", "") + "." + StringUtils.decode("", ""));

            if (!file.exists()) {



                DataRepository.getInstance().downloadFile(downLoadBean.posterUrl, downLoadBean.path).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<File>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(File file) {

                    }
                });
            }
        }


    }

    /**
     * Every bind receives the same LocalBinder instance.
     */
    @Nullable
    @Override
    @SuppressLint("WrongConstant")
    public IBinder onBind(Intent intent) {

        return this.binder;
    }

    private final DownloadService.LocalBinder binder = new DownloadService.LocalBinder();

    /**
     * Calls updateForeground before touching the database, then rebuilds the queue from stored
     * records of type 3 whose status is not 8, keeping each stored status. Movie records get
     * videoFrom 0 and episode records videoFrom 1. Nothing is started here; a later command or
     * callback advances the queue.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        updateForeground();


        DataBase dataBase = DatabaseManager.getInstance();
        ArrayList<DownloadTaskBean> downloadVideos = dataBase.query(DownloadTaskBean.class);
        ArrayList<DownloadInfoBean> tvBeans = dataBase.query(DownloadInfoBean.class);
        if (downloadVideos != null && downloadVideos.size() > 0) {
            for (int i = 0; i < downloadVideos.size(); i++) {
                DownloadTaskBean entity = downloadVideos.get(i);
                if (entity.type == 3) {
                    if (entity.downStatus != 8) {
                        DownloadFileBean DownloadFileBean = new DownloadFileBean();

                        // Movie file names get the movie id and a separator as a prefix unless the
                        // separator is already present, so a name already in that form is not
                        // prefixed twice.
                        if (!TextUtils.isEmpty(entity.fileName) && !entity.fileName.contains(StringUtils.decode("", ""))) {
                            entity.fileName = entity.getMovie_id() + StringUtils.decode("", "") + entity.fileName;
                        }
                        // The queued name appends the video type as an extension.
                        DownloadFileBean.name = entity.fileName + "." + entity.getVideoType();
                        DownloadFileBean.url = entity.downUrl;
                        DownloadFileBean.path = entity.path;

                        DownloadFileBean.movieId = entity.getMovie_id();
                        DownloadFileBean.status = entity.downStatus;
                        DownloadFileBean.videoType = entity.getVideoType();
                        DownloadFileBean.type = entity.videoFormat;
                        DownloadFileBean.videoFrom = 0;

                        DownloadFileBean.posterUrl = entity.downPosterUrl;
                        downloadTasks.put(DownloadFileBean.movieId, DownloadFileBean);
                    }
                }

            }
        }
        if (tvBeans != null && tvBeans.size() > 0) {


            for (int i = 0; i < tvBeans.size(); i++) {
                DownloadInfoBean entity = tvBeans.get(i);

                if (entity.type == 3) {
                    if (entity.downStatus != 8) {
                        DownloadFileBean DownloadFileBean = new DownloadFileBean();
                        //保存显示的文件名
                        if (!TextUtils.isEmpty(entity.fileName) && !entity.fileName.contains("&&")) {
                            // Episode names become list id, TV id, list title and file name joined
                            // by &&. For example, L1, T9, Show and ep1 give L1&&T9&&Show&&ep1.
                            // Names already containing && are kept as they are.
                            entity.fileName = entity.getList_id() + "&&" + entity.getTvId() + "&&" + entity.listTitle + "&&" + entity.fileName;
                        }


                        DownloadFileBean.name = entity.fileName + "." + entity.getVidType();
                        DownloadFileBean.url = entity.downUrl;
                        DownloadFileBean.path = entity.path;
                        DownloadFileBean.movieId = entity.tvId;
                        DownloadFileBean.status = entity.downStatus;
                        DownloadFileBean.videoType = entity.getVidType();
                        DownloadFileBean.type = entity.vidFormat;
                        DownloadFileBean.videoFrom = 1;

                        DownloadFileBean.posterUrl = entity.downPosterUrl;
                        downloadTasks.put(DownloadFileBean.movieId, DownloadFileBean);

                    }
                }


            }
        }
    }

    /**
     * Removes the foreground notification and marks this instance as destroyed.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onDestroy() {
        super.onDestroy();
        stopForegroundNotification();
        destroyed = true;
    }

    /**
     * Refreshes the notification and then runs at most one branch, chosen by the intent action,
     * using the DownloadFileBean extra when there is one. Afterwards an empty queue stops the
     * service, whatever the action was.
     */
    @Override
    @SuppressLint("WrongConstant")
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Runs before the action is examined, so every command, including one without an action,
        // refreshes the notification and sets startedForeground.
        updateForeground();

        // Intents without an action, such as a null intent on restart, go straight to the
        // empty-queue check.
        if (intent != null && intent.getAction() != null) {
            // The action and extra names are hidden strings that all read alike: a task command without its task runs the queue.
            Serializable extra = intent.getSerializableExtra(StringUtils.decode("", ""));
            // Any other extra type, or no extra, leaves downloadBean null.
            DownloadFileBean downloadBean = extra instanceof DownloadFileBean ? (DownloadFileBean) extra : null;

            if (downloadBean == null && (intent.getAction().equals(ACTION_ADD_TASK) || intent.getAction().equals(ACTION_UPDATE_TASK)
                    || intent.getAction().equals(ACTION_REMOVE_TASK) || intent.getAction().equals(ACTION_PRIORITIZE))) {
                startNextTask();
            } else if(intent.getAction().equals(ACTION_ADD_TASK)) {

                // A task needs a movie id, a name and a path; otherwise ACTION_ADD_FAILED is
                // broadcast and nothing is queued.
                if (TextUtils.isEmpty(downloadBean.movieId) ||
                        TextUtils.isEmpty(downloadBean.name) ||
                        TextUtils.isEmpty(downloadBean.path)) {
                    broadcast(ACTION_ADD_FAILED, StringUtils.decode("", ""));
                } else {

                    addTask(downloadBean);
                }

            } else if (intent.getAction().equals(ACTION_UPDATE_TASK)) {



                // Toggles a queued task. At 300 with an incoming bean at 0, it becomes 1, is
                // announced with what 6 and the queue advances. At 1, it becomes 300, is announced
                // with what 7 and the registry stops it. At 2, it becomes 300, and the queue
                // advances only when hasTaskMissingUrl is false.
                DownloadFileBean existTask = downloadTasks.get(downloadBean.movieId);

                // 存在就更新任务地址
                if (existTask != null && existTask.url != null && !existTask.url.equals(downloadBean.url) && !TextUtils.isEmpty(downloadBean.url)) {
                    // 当前任务存在，newUrl不空，且src不等于newUrl时更新任务地址
                    existTask.url = downloadBean.url;
                    // 更新下载记录
                    MovieRecordManager.getInstance().updateDownloadStatus(existTask);
                }

                if (existTask != null) {
                    if (existTask.status != 2) {
                        // A task also goes to 300 whenever the incoming bean carries 111, even if
                        // the queued task is not at 1.
                        if (!(existTask.status == 1)  &&  !(downloadBean.status == 111)) {
                            existTask.status = 1;
                            notifyState(existTask, 6);
                            if (downloadTasks.size() != 0) {
                                startNextTask();
                            }
                        } else {
                            existTask.status = 300;
                            notifyState(existTask, 7);

                            DownloadRegistry.stopTask(existTask.movieId);

                        }
                        // 更新下载记录
                        MovieRecordManager.getInstance().updateDownloadStatus(existTask);

                    } else {
                        existTask.status = 300;
                        notifyState(existTask, 7);
                        DownloadRegistry.stopTask(existTask.movieId);
                        if (downloadTasks.size() != 0) {

                            if (!hasTaskMissingUrl()) startNextTask();
                        }
                        // 更新下载记录

                        MovieRecordManager.getInstance().updateDownloadStatus(existTask);
                    }


                } else {
                    // Unknown id: the incoming bean is stored and queued at 300, so it waits until
                    // something resumes it.
                    downloadBean.status = 300;

                    //保存到数据库
                    MovieRecordManager.getInstance().updateDownloadStatus(downloadBean);
                    downloadTasks.put(downloadBean.movieId, downloadBean);
                    if (downloadTasks.size() != 0) {
                        startNextTask();
                    }
                }

                PlaybackTaskManager.getInstance().refreshQueue();

            } else if(intent.getAction().equals(ACTION_PAUSE_ALL)) {
                // Extra "500" moves every task not at 300 to 500, with what 8. Any other value
                // moves all tasks to 300. Every task is stopped in the registry and persisted.
                String finalStatus = intent.getStringExtra(EXTRA_KEY);
                LinkedHashMap<String, DownloadFileBean> downloadMap = new LinkedHashMap<>();
                downloadMap.putAll(downloadTasks);

                for (DownloadFileBean downloadBean1 : downloadMap.values()) {
                    if (finalStatus.equals("500")) {
                        if (downloadBean1.status != 300) {
                            downloadBean1.status = 500;
                            notifyState(downloadBean1, 8);
                        }
                    } else {
                        downloadBean1.status = 300;
                    }

                    DownloadRegistry.stopTask(downloadBean1.movieId);
                    // 更新下载记录

                    MovieRecordManager.getInstance().updateDownloadStatus(downloadBean1);
                }
                downloadTasks.putAll(downloadMap);

                // Then every database record not of type 6 is set to 300, whatever the extra said,
                // including records that are not queued.
                DataBase dataBase = DatabaseManager.getInstance();
                ArrayList<DownloadTaskBean> downloadVideos = dataBase.query(DownloadTaskBean.class);
                ArrayList<DownloadInfoBean> downloadTvs = dataBase.query(DownloadInfoBean.class);
                for (DownloadTaskBean entity : downloadVideos) {

                    if (entity.type != 6) {
                        entity.setDownStatus(300);
                        dataBase.update(entity);
                    }
                }
                for (DownloadInfoBean entity : downloadTvs) {

                    if (entity.type != 6) {


                        entity.setDownStatus(300);

                        dataBase.update(entity);
                    }
                }


                // A null task with what 1793 announces the queue-wide change.
                notifyState(null, 1793);


            } else if(intent.getAction().equals(ACTION_RESUME_ALL)) {

                // Runs only when the extra is present and no record at 2 lacks a URL; otherwise
                // the command changes nothing.
                String finalStatus = intent.getStringExtra(EXTRA_KEY);
                LinkedHashMap<String, DownloadFileBean> downloadMap = new LinkedHashMap<>();
                // 遍历下载列表，需要开始的只能有一个。其他的都是待下载状态。
                // 检查下载路径
                if (!hasTaskMissingUrl() && finalStatus != null && downloadTasks != null) {

                    downloadMap.putAll(downloadTasks);
                    DownloadFileBean beginTask = null;
                    for (DownloadFileBean downloadBean1 : downloadMap.values()) {

                        // The first task at 2 in queue order becomes beginTask and keeps its
                        // status. Later tasks at 2, and all others not at 300 or 16, are reset to
                        // 1.
                        if (beginTask == null && downloadBean1.status == 2) {
                            // 开始正确的下载记录
                            beginTask = downloadBean1;
                        } else {
                            if (downloadBean1.status != 300 && downloadBean1.status != 16) {
                                downloadBean1.status = 1;
                                // 更新下载记录
                                MovieRecordManager.getInstance().updateDownloadStatus(downloadBean1);
                                notifyState(downloadBean1, 6);
                            }

                        }
                    }
                    // A kept task at 2 is restarted directly only if the registry has no active
                    // task; startNextTask is not called on this path.
                    if (beginTask != null) {
                        if (!DownloadRegistry.hasActiveTask()) {
                            startDownload(beginTask);
                        }
                    } else {

                        // No task at 2: this pass also moves 16 to 1, leaving only 300 untouched.
                        // Example: A at 16, B at 300 and C at 1 give A 1, B 300 and C 1, then
                        // startNextTask.
                        for (DownloadFileBean downloadBean1 : downloadMap.values()) {
                            if (downloadBean1.status != 2 && downloadBean1.status != 300) {
                                downloadBean1.status = 1;

                                // 更新下载记录
                                MovieRecordManager.getInstance().updateDownloadStatus(downloadBean1);
                                notifyState(downloadBean1, 6);
                            }
                        }

                        downloadTasks.putAll(downloadMap);
                        if (downloadTasks.size() != 0) {
                            startNextTask();
                        } else {
                            stopSelf();
                        }
                    }
                }
            } else if(intent.getAction().equals(ACTION_RESET_ALL)) {

                // Extra "500" returns tasks at 500 or 800 to 1 with what 8. Other values return
                // every task not at 2 to 1 and persist it. Without the extra, the queue is
                // untouched, but the database pass below still runs.
                String finalStatus = intent.getStringExtra(EXTRA_KEY);
                LinkedHashMap<String, DownloadFileBean> downloadMap = new LinkedHashMap<>();

                if (finalStatus != null && downloadTasks != null) {

                    downloadMap.putAll(downloadTasks);
                    for (DownloadFileBean downloadBean1 : downloadMap.values()) {

                        if (finalStatus.equals("500")) {
                            if (downloadBean1.status == 500 || downloadBean1.status == 800) {

                                downloadBean1.status = 1;
                                notifyState(downloadBean1, 8);
                            }
                        } else {
                            if (downloadBean1.status != 2) {
                                downloadBean1.status = 1;
                                // 更新下载记录
                                MovieRecordManager.getInstance().updateDownloadStatus(downloadBean1);
                            }
                        }
                    }
                    downloadTasks.putAll(downloadMap);
                    if (downloadTasks.size() != 0) {
                        startNextTask();
                    }
                }
                // Every stored record not of type 6 is set to 1, including records that are not
                // queued.
                DataBase dataBase = DatabaseManager.getInstance();
                ArrayList<DownloadTaskBean> downloadVideos = dataBase.query(DownloadTaskBean.class);
                ArrayList<DownloadInfoBean> downloadTvs = dataBase.query(DownloadInfoBean.class);
                for (DownloadTaskBean entity : downloadVideos) {

                    if (entity.type != 6) {



                        entity.setDownStatus(1);

                        dataBase.update(entity);
                    }
                }
                for (DownloadInfoBean entity : downloadTvs) {

                    if (entity.type != 6) {



                        entity.setDownStatus(1);

                        dataBase.update(entity);
                    }
                }

                PlaybackTaskManager.getInstance().refreshQueue();

                notifyState(null, 769);

            } else if(intent.getAction().equals(ACTION_REMOVE_TASK)) {

                // The task leaves the queue at once. Stopping it in the registry, refreshing
                // PlaybackTaskManager and the what 7 message happen later through
                // ThreadUtils.execute.
                downloadTasks.remove(downloadBean.movieId);
                com.galnezo.dub.mvc.utils.ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        DownloadRegistry.stopTask(downloadBean.movieId);
                        PlaybackTaskManager.getInstance().refreshQueue();
                        notifyState(null, 7);
                    }
                });
            } else if(intent.getAction().equals(ACTION_REMOVE_TASKS)) {


                // The local list shadows the queue field. Removal therefore goes through
                // DownloadService.this.downloadTasks, while inside the runnable downloadTasks
                // refers to this list.
                List<DownloadFileBean> downloadTasks = (List<DownloadFileBean>) intent.getSerializableExtra( StringUtils.decode("", ""));
                for (DownloadFileBean downloadTask : downloadTasks) {
                    DownloadService.this.downloadTasks.remove(downloadTask.movieId);
                }

                // For each removed task, the AppDataStore entry is dropped and the registry stops
                // the download.
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {

                        for (int i = 0; i < downloadTasks.size(); i++) {
                            DownloadFileBean downloadTask = downloadTasks.get(i);

                            AppDataStore.getInstance().removeEntry(downloadTask.movieId);


                            DownloadRegistry.stopTask(downloadTask.movieId);
                        }
                    }
                });

                PlaybackTaskManager.getInstance().refreshQueue();


            }  else if(intent.getAction().equals(ACTION_REFRESH)) {
                startNextTask();
            } else if(intent.getAction().equals(ACTION_STOP_ALL)) {
                // Every task not at 300 becomes 800. All tasks are stopped and persisted, then a
                // what 9 message and a broadcast with this action follow.
                LinkedHashMap<String, DownloadFileBean> videoDownloadMap = new LinkedHashMap<>();
                videoDownloadMap.putAll(downloadTasks);

                for (DownloadFileBean downloadTask : videoDownloadMap.values()) {
                    if (downloadTask.status != 300) {


                        downloadTask.status = 800;
                    }


                    DownloadRegistry.stopTask(downloadTask.movieId);
                    // 更新下载记录
                    MovieRecordManager.getInstance().updateDownloadStatus(downloadTask);
                }

                downloadTasks.putAll(videoDownloadMap);
                notifyState(null, 9);

                broadcast(ACTION_STOP_ALL, StringUtils.decode("", ""));
            } else if(intent.getAction().equals(ACTION_START_ALL)) {



                // Every task not at 300 becomes 1 and is stopped and persisted; this branch starts
                // nothing itself.
                LinkedHashMap<String, DownloadFileBean> videoDownloadMap = new LinkedHashMap<>();
                videoDownloadMap.putAll(downloadTasks);


                for (DownloadFileBean downloadTask : videoDownloadMap.values()) {


                    if (downloadTask.status != 300) {
                        downloadTask.status = 1;
                    }


                    DownloadRegistry.stopTask(downloadTask.movieId);
                    // 更新下载记录
                    MovieRecordManager.getInstance().updateDownloadStatus(downloadTask);
                }

                downloadTasks.putAll(videoDownloadMap);


            }else if(intent.getAction().equals(ACTION_FOREGROUND)) {

                updateForeground();

            }else if(intent.getAction().equals(ACTION_STOP_SERVICE)) {

                stopSelf();

            }
            else if(intent.getAction().equals(ACTION_UPDATE_URL))
            {

                // Replaces the URL of a queued task and persists it. Exceptions are caught and
                // dropped, so an id that is not queued changes nothing.
                try {

                    if (downloadBean != null && downloadBean.url != null) {

                        DownloadFileBean existTask = downloadTasks.get(downloadBean.movieId);
                        existTask.url = downloadBean.url;

                        MovieRecordManager.getInstance().updateDownloadStatus(existTask);
                    }
                } catch (Exception ex) {

                }
            }else if(intent.getAction().equals(ACTION_PRIORITIZE)) {

                // Frees the registry's slots. It then moves every other task at 2 to 111,
                // announces it with what 18 and stops it.
                DownloadRegistry.resetSlots();

                DownloadFileBean playingTask =  downloadTasks.get(downloadBean.movieId);

                LinkedHashMap<String, DownloadFileBean> updateTasks = new LinkedHashMap<>();
                updateTasks.putAll(downloadTasks);
                for (DownloadFileBean task : updateTasks.values()) {


                    if (task.status == 2 && !task.movieId.equals(downloadBean.movieId)) {
                        task.status = 111;
                        // 更新下载记录
                        MovieRecordManager.getInstance().updateDownloadStatus(task);
                        notifyState(task, 18);
                        DownloadRegistry.stopTask(task.movieId);
                    }
                }
                // Queued: the queued bean is set to 2 and persisted, and startDownload receives
                // the bean from the intent.
                if (playingTask != null) {

                    playingTask.status = 2;
                    // 更新下载记录
                    MovieRecordManager.getInstance().updateDownloadStatus(playingTask);
                    notifyState(playingTask, 18);
                    startDownload(downloadBean);
                } else {
                    // 首次创建。
                    DataBase dataBase = DatabaseManager.getInstance();
                    // Not queued: stored records at 2 in both tables become 111 and are announced
                    // as converted beans. The incoming bean is persisted at 2 but is neither
                    // queued nor started here.
                    ArrayList<DownloadTaskBean> downloadVideos = dataBase.query(DownloadTaskBean.class);
                    ArrayList<DownloadInfoBean> downloadTvs = dataBase.query(DownloadInfoBean.class);



                    for (DownloadTaskBean entity : downloadVideos) {
                        if (entity.getDownStatus() == 2) {
                            entity.setDownStatus(111);
                            dataBase.update(entity);
                            notifyState(toTaskFromCb(entity), 18);
                        }
                    }
                    for (DownloadInfoBean entity : downloadTvs) {
                        if (entity.getDownStatus() == 2) {
                            entity.setDownStatus(111);
                            dataBase.update(entity);
                            notifyState(toTaskFromVufu(entity), 18);
                        }
                    }
                    downloadBean.status = 2;

                    // 更新下载记录
                    MovieRecordManager.getInstance().updateDownloadStatus(downloadBean);
                    dataBase.query(QueryBuilder.create(DownloadInfoBean.class).whereIn("", downloadBean.movieId));
                    notifyState(downloadBean, 18);
                }
            }else if(intent.getAction().equals(ACTION_SHOW_FOREGROUND)) {

                startForegroundWithNotification();

            }
            else if(intent.getAction().equals(ACTION_DESTROY)) {

                stopForegroundService();
            }








        }
        // Checked after every command, so an action that empties the queue ends the service.
        if (downloadTasks == null || downloadTasks.size() < 1) {
            stopSelf();
        }
        // Returns the base Service result, which is START_STICKY for current targets.
        return super.onStartCommand(intent, flags, startId);
    }
    /**
     * Leaves foreground mode, removing the notification, clears isForeground and stops the
     * service; exceptions are printed and dropped.
     */
    private final void stopForegroundService() {
        try {
            this.stopForeground(true);
            // 将标记设为false
            isForeground = false;

            stopSelf();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }




    /**
     * Builds a minimal bean from a movie record for notifyState, with status, name, URL, id and
     * path, and videoFrom 0.
     */
    private   DownloadFileBean toTaskFromCb(DownloadTaskBean cb43Bean) {
        DownloadFileBean task = new DownloadFileBean();
        task.status = cb43Bean.downStatus;
        task.name = cb43Bean.fileName;
        task.url = cb43Bean.downUrl;
        task.movieId = cb43Bean.getMovie_id();
        task.path = cb43Bean.path;
        task.videoFrom = 0;
        return task;
    }

    /**
     * Builds the same minimal bean from an episode record, keyed by TV id, with videoFrom 2.
     */
    private   DownloadFileBean toTaskFromVufu(DownloadInfoBean DownloadInfoBean) {
        DownloadFileBean task = new DownloadFileBean();
        task.status = DownloadInfoBean.downStatus;
        task.name = DownloadInfoBean.fileName;
        task.url = DownloadInfoBean.downUrl;
        task.movieId = DownloadInfoBean.getTvId();
        task.path = DownloadInfoBean.path;
        task.videoFrom = 2;
        return task;
    }
    /**
     * 获取下载任务未完成的视频总数
     */
    public int countUnfinished() {
        // Counts records in both tables that are not of type 6 and not at 8 or 300, but only while
        // startedForeground is true. Otherwise it returns the last cached pendingCount, which
        // starts at 0. Example: two movies at 1 and one episode at 8 give 2.
        DataBase dataBase = DatabaseManager.getInstance();
        ArrayList<DownloadTaskBean> downloadVideos = dataBase.query(DownloadTaskBean.class);
        ArrayList<DownloadInfoBean> downloadTvs = dataBase.query(DownloadInfoBean.class);




        if (startedForeground) {


            pendingCount = 0;
            for (int i = 0; i < downloadVideos.size(); i++) {
                DownloadTaskBean entity = downloadVideos.get(i);
                if (entity.type != 6) {
                    if (entity.downStatus != 8 && entity.downStatus != 300) {
                        pendingCount++;
                    }
                }
            }
            for (int i = 0; i < downloadTvs.size(); i++) {
                DownloadInfoBean entity = downloadTvs.get(i);
                if (entity.type != 6) {
                    if (entity.downStatus != 8 && entity.downStatus != 300) {
                        pendingCount++;
                    }
                }
            }

            if (initialCount == 0) initialCount = pendingCount;

        }

        return pendingCount;
    }
}
