/*
 * Queues video download tasks stored as DownloadInfoBean rows and starts them one at a time
 * through a main-looper Handler. The same LiteOrm database also holds watch-history, favorite and
 * collection rows. New tasks enter with type 1 through addTask, addSingleDownload,
 * addDownloadTasks or insertNewTasks. refreshQueue resets activeCount and posts message 0, whose
 * handler sends the first type-1 row through startTask, prepareTask and fetchPlayUrl; fetchPlayUrl
 * picks an ost6 or dub6 link, hands it to downloadFromUrl and, when the ost6 track wins, starts
 * the subtitle lookup that SubtitleFetchCallback finishes. startTask clears the shared ready flag
 * and raises activeCount; markTaskFailed sets type 5, lowers the count, reopens the gate and posts
 * message 0 for the next task, while state changes are announced by posting the tvId on EventBus.
 */
package com.galnezo.dub.dservice.mservice;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galnezo.dub.ui.activity.SubscriptionActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.SubtitleResponseBean;
import com.galnezo.dub.data.bean.ServerConfigBean;
import com.galnezo.dub.data.bean.DownloadTaskBean;
import com.galnezo.dub.data.bean.ChannelResponseBean;
import com.galnezo.dub.data.bean.DownloadInfoBean;
import com.galnezo.dub.data.bean.MovieSummaryBean;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.data.db.DatabaseManager;
import com.galnezo.dub.data.RequestHelper;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.apptools.admopub.BannerAdManager;
import com.galnezo.dub.mvc.apptools.admopub.RewardedAdManager;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.mvc.utils.ThreadUtils;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.popwindow.CenteredPopup;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.AppShareUtils;
import com.galnezo.dub.util.BeanListConverter;
import com.galnezo.dub.util.CollectionUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.PrefUtil;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StorageUtil;
import com.galnezo.dub.util.StringConstants;
import com.galnezo.dub.util.TextHelper;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.util.VideoDownloader;
import com.galnezo.dub.util.WeakContextHandler;
import com.galnezo.dub.data.event.ApiCallback;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBase;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class PlaybackTaskManager {
    /**
     * Counts started tasks on a base of 1. startTask refuses to start while the count is above 1
     * and raises it otherwise; markTaskFailed lowers it and refreshQueue resets it to 1. Example:
     * 1 → start → 2; a second startTask sees 2 and returns; a failure brings it back to 1 and
     * posts message 0 so the next waiting row can start.
     */
    public int activeCount=1;
    /**
     * Gate for startTask: cleared when a task starts and set back by markTaskFailed, the error
     * path of downloadFromUrl, enqueueTask and resetPendingTasks. While it is false, a further
     * message 0 starts nothing.
     */
    private  boolean ready;
    /**
     * Application context taken at construction; downloadSubtitle returns early if it is null.
     */
    private  Context appContext;
    /**
     * Same store that other methods fetch through DatabaseManager.getInstance() each time;
     * fetchPlayUrl, saveSubtitlePath and addTask use this field.
     */
    private LiteOrm database;
    private final int baseValue =1;
    private HashMap<String, String> stringCache;
    /**
     * Lazily created singleton; getInstance creates it under a class lock.
     */
    private static PlaybackTaskManager instance;
    /**
     * Bound to the main looper, so each start decision runs on the UI thread even when
     * refreshQueue is called from a background thread, as insertNewTasks does.
     */
    private Handler handler;

    public PlaybackTaskManager() {
        appContext = AppContext.getContext();
        // dispatchMessage is overridden, so only the what code picks the action: 0 starts the next
        // waiting row, 2 starts the task passed as obj.
        handler = new Handler(Looper.getMainLooper()) {

              @Override
              public void dispatchMessage(@NonNull Message msg) {
                  switch (msg.what) {
                      case 0:
                          // Rows are scanned in query order and only the first type-1 row is
                          // offered to startTask; if startTask declines it, no later row is tried
                          // for this message.
                          ArrayList<DownloadInfoBean> tasks = DatabaseManager.getInstance().query(DownloadInfoBean.class);
                          for (int i = 0; i < tasks.size(); i++) {
                              DownloadInfoBean bean = tasks.get(i);
                              if (bean.type == 1) {
                                  startTask(bean);
                                  break;
                              }
                          }
                          break;
                      case 1:
                          if (appContext != null) {
                              String downPath = (String) msg.obj;
                          }
                          break;
                      case 2:
                          // Message 2 comes from enqueueTask and goes through resumeTask, which
                          // skips the ready and activeCount checks.
                          DownloadInfoBean item = (DownloadInfoBean) msg.obj;
                          resumeTask(item);
                          break;
                  }
              }
        };
        // ready starts true so the first message 0 can start a task.
        ready = true;
        database = DatabaseManager.getInstance();
    }

    /**
     * The unlocked null test avoids the lock once the instance exists; the second test inside the
     * lock stops two threads that both saw null from creating two managers.
     */
    public static PlaybackTaskManager getInstance() {
        if (instance == null) {
            synchronized (PlaybackTaskManager.class) {
                if (instance == null) {
                    instance = new PlaybackTaskManager();
                }
            }
        }

        return instance;
    }

    /**
     * time is the seconds timestamp string built in prepareTask.
     */
    private void requestPlayUrl(DownloadInfoBean t, String time){
        fetchPlayUrl(t,time);
    }

    private void fetchPlayUrl(final DownloadInfoBean task, String time){
        // Only the part of tvId before the first separator is sent with the request.
        String tvIdPrefix = getTvIdPrefix(task.getTvId());
        // The reply's data carries the ost6 and dub6 links; a transport failure marks the task
        // failed.
        RequestHelper.reportAdClick( tvIdPrefix, "" + time, new ApiCallback<ServerConfigBean>() {
            @Override
            public void onFailure(Call<ServerConfigBean> call, Throwable t) {
                markTaskFailed(task, ConfigHelper.decryptAesEcb("",""));
            }

            @Override
            public void onResponse(Call<ServerConfigBean> call, Response<ServerConfigBean> response) {
                // A reply without a body returns without failing the task, so the row stays at
                // type 2 and ready stays false.
                if (response == null || response.body() == null) {
                    return;
                }
                ServerConfigBean result = response.body();
                // Spare3 picks which link is tried first: 1 prefers ost6 then dub6, 2 prefers dub6
                // then ost6, and any other value behaves like 1. Whichever link is used, Spare3 is
                // rewritten to 1 for ost6 or 2 for dub6, and if both are empty the task is marked
                // failed. Example: Spare3 2 with only ost6 present downloads ost6 and sets Spare3
                // to 1.
                if (task.getSpare3() == 1) {
                    if (!TextUtils.isEmpty(result.data.ost6)){
                        task.playingType = 6;
                        task.isPlayNowUrlType = 5;
                        downloadFromUrl(result.data.ost6, task);
                        task.setSpare3(1);
                    }else if(!TextUtils.isEmpty(result.data.dub6)){
                        task.playingType = 6;
                        task.isPlayNowUrlType = 5;
                        downloadFromUrl(result.data.dub6, task);
                        task.setSpare3(2);
                    }else{
                        markTaskFailed(task, ConfigHelper.decryptAesEcb("",""));
                    }

                }else if (task.getSpare3() == 2){
                    if(!TextUtils.isEmpty(result.data.dub6)){
                        task.playingType = 6;
                        task.isPlayNowUrlType = 5;
                        downloadFromUrl(result.data.dub6, task);
                        task.setSpare3(2);
                    } else if (!TextUtils.isEmpty(result.data.ost6)){
                        task.playingType = 6;
                        task.isPlayNowUrlType = 5;
                        downloadFromUrl(result.data.ost6, task);
                        task.setSpare3(1);
                    }else{
                        markTaskFailed(task, ConfigHelper.decryptAesEcb("",""));
                    }
                }else {
                    if (!TextUtils.isEmpty(result.data.ost6)){
                        task.playingType = 6;
                        task.isPlayNowUrlType = 5;
                        downloadFromUrl(result.data.ost6, task);
                        task.setSpare3(1);
                    }else if(!TextUtils.isEmpty(result.data.dub6)){
                        task.playingType = 6;
                        task.isPlayNowUrlType = 5;
                        downloadFromUrl(result.data.dub6, task);
                        task.setSpare3(2);
                    }else{
                        markTaskFailed(task, ConfigHelper.decryptAesEcb("",""));
                    }
                }

                // Subtitles are requested only when Spare3 ends at 1: either ost6 was chosen, or
                // the task came in with 1 and neither link was present.
                if (task.Spare3 == 1) {
                    downloadSubtitle(appContext, String.valueOf(task.id), task.tvId, (int)task.Spare3,task);
                }

                // Saves the playingType, isPlayNowUrlType and Spare3 set above, including type 5
                // when markTaskFailed ran on this object.
                database.update(task, ConflictAlgorithm.Replace);
            }
        });
    }

    /**
     * Returns without a request unless context is set, tvIdspare3 is 1 and both ids are non-empty;
     * taskId is only checked, never sent. Only the part of tvIdStr before the first "@@" is
     * posted, and without "@@" the whole string is used. The preference read here reaches
     * selectSubtitle as the label matched against l_display.
     */
    private void downloadSubtitle(final Context context, String taskId, String tvIdStr, int tvIdspare3, DownloadInfoBean task) {

        if (context == null || tvIdspare3 != 1 || TextUtils.isEmpty(taskId) || TextUtils.isEmpty(tvIdStr)) {
            return;
        }
        String endStr = "@@";
        String[] splitAry = tvIdStr.split(endStr);
        String subtitleDir = (String) PrefUtil.get(context, StringConstants.encodedText81, "");
        RequestApi.postTwoStringParams(splitAry[0], "3", new SubtitleFetchCallback(this, subtitleDir, task));
    }

    /**
     * Called by SubtitleFileCallback after the subtitle file is copied. Stores the path in
     * stringSpare1 and saves the row; an empty path is ignored.
     */
    final void saveSubtitlePath(final String path, DownloadInfoBean task) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        task.stringSpare1 = path;
        database.update(task, ConflictAlgorithm.Replace);
    }

    /**
     * Subscribers receive the bare tvId String; this class posts it after each start or failure of
     * that task.
     */
    private void postEvent(String listId) {
        EventBus.getDefault().post(listId);
    }

    /**
     * Reopens the gate and reports the error. It then marks both the passed task object and the
     * first stored row with the same tvId as type 5 with the message, because the row loaded here
     * is a different object from the one the caller holds. Finally it lowers activeCount and posts
     * message 0 so the queue moves to the next type-1 row.
     */
    private void markTaskFailed(DownloadInfoBean task, String errormsg) {
        ready = true;
        String list_id1 = getInstance().getIdSuffix(task.getList_id());
        String title =task.title;
        EventReporter.reportAppInstall( task.getList_id(), task.listTitle, ConfigHelper.decryptAesEcb("","")
                , "1", errormsg
                , task.playingType==1?1:2, 12, task.getTvId(), task.title, list_id1, title );

        task.type = 5; // the caller may save the task after this: it has to say failed too
        task.error_Analytical_Info = errormsg;
        DataBase dataBase = DatabaseManager.getInstance();
        // The loop stops at the first row whose tvId matches; any further rows with that tvId keep
        // their state.
        ArrayList<DownloadInfoBean> tasks = dataBase.query(DownloadInfoBean.class);

        for (int i = 0; i < tasks.size(); i++) {
            DownloadInfoBean t1 = tasks.get(i);
            if(t1!=null && t1.getTvId()!=null && t1.getTvId().equals(task.getTvId())){
                t1.type = 5;
                t1.error_Analytical_Info = errormsg;
                dataBase.update(t1, ConflictAlgorithm.Replace);
                break;
            }
        }

        // Lowering the count before posting message 0 lets startTask pass its activeCount check;
        // example: 2 → 1.
        activeCount--;
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);
        postEvent(task.getTvId());
    }

    /**
     * Shows an upsell popup after a task is added, limited by a counter kept in preferences.
     * Ad-free users see nothing and are not counted; with promos off the counter still rises. With
     * promos on, the popup appears while the counter is at most the limit (2, or 9 in extended
     * mode), and each showing raises the counter, so limit 2 gives three showings (counter 0, 1,
     * 2) and none after.
     */
    private void showPromoPopup(final Context context) {
        String prefKey = StringConstants.encodedText89;
        int counter = ((Integer) PrefUtil.get(context, prefKey, 0));

        if (AdBrandManager.getInstance().isAdFree()) {
            return;
        }
        if (!AdBrandManager.getInstance().isPromoEnabled()) {
            PrefUtil.put(context, prefKey, Integer.valueOf(counter + 1));
            return;
        }

        final int limit = AdBrandManager.getInstance().isExtendedPromo() ? 9 : 2;

        if (counter <= limit) {

            View view = LayoutInflater.from(context).inflate(R.layout.finddocumentplc, null);
            final PopupWindow popWindow = (new CenteredPopup(view, null)).getPopupWindow();

            TextView viewed = view.findViewById(R.id.sa_agd3);
            TextView pay = view.findViewById(R.id.sp_alr5);
            View remove = (LinearLayout) view.findViewById(R.id.rv_aiT1);
            TextView rem = view.findViewById(R.id.rl_aAX1);
            final TextView res = view.findViewById(R.id.fl_aas8);

            // Paint flag 8 is UNDERLINE_TEXT_FLAG; setFlags replaces the paint's other flags as
            // well.
            res.getPaint().setFlags(8);

            final RelativeLayout layout = view.findViewById(R.id.rv_and3);

            // Showings left after this one; example: limit 9 and counter 4 give 5.
            int lessTime = limit - counter;

            String minutes = (lessTime == 1) ? lessTime+ConfigHelper.decryptAesEcb("","") : lessTime+ConfigHelper.decryptAesEcb("","");

            viewed.setText(String.format(ConfigHelper.getInstance().getStringByIndex(791), new Object[]{minutes}));
            pay.setText(ConfigHelper.getInstance().getStringByIndex(792));
            rem.setText(ConfigHelper.getInstance().getStringByIndex(1603));

            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    EventReporter.reportCountEvent(5, 5);

                    SubscriptionActivity.launchWithId(context, 15);

                    popWindow.dismiss();
                }
            });
            // Tapping elsewhere on the popup view dismisses it and reports event code 6.
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    EventReporter.reportCountEvent(6, 5);
                    popWindow.dismiss();
                }
            });
            res.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    popWindow.dismiss();
                    EventReporter.reportCountEvent(2, 5);
                }
            });
            // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, so the medium rectangle ad is
            // loaded only outside landscape; in that branch context has to be an Activity for the
            // cast.
            if (context.getResources().getConfiguration().orientation != 2) {
                // Pausing on dismiss ties the ad's running time to the popup.
                popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    public void onDismiss() {
                        BannerAdManager.getInstance().pauseMrecSecondary();
                    }
                });

                BannerAdManager.getInstance().showMrecSecondary(layout,(Activity) context, new LevelPlayBannerAdViewListener() {
                    @Override
                    public void onAdLoaded(@NonNull LevelPlayAdInfo adInfo) {
                        // The ad container is shown only after an ad loads; a load failure leaves
                        // it as the layout set it.
                        if (layout != null){
                            layout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAdLoadFailed(@NonNull LevelPlayAdError levelPlayAdError) {
                    }

                    // These remaining callbacks only forward to the interface defaults.
                    @Override
                    public void onAdDisplayed(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                        LevelPlayBannerAdViewListener.super.onAdDisplayed(levelPlayAdInfo);
                    }

                    @Override
                    public void onAdDisplayFailed(@NonNull LevelPlayAdInfo levelPlayAdInfo, @NonNull LevelPlayAdError levelPlayAdError) {
                        LevelPlayBannerAdViewListener.super.onAdDisplayFailed(levelPlayAdInfo, levelPlayAdError);
                    }

                    @Override
                    public void onAdClicked(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                        LevelPlayBannerAdViewListener.super.onAdClicked(levelPlayAdInfo);
                    }

                    @Override
                    public void onAdExpanded(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                        LevelPlayBannerAdViewListener.super.onAdExpanded(levelPlayAdInfo);
                    }

                    @Override
                    public void onAdCollapsed(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                        LevelPlayBannerAdViewListener.super.onAdCollapsed(levelPlayAdInfo);
                    }

                    @Override
                    public void onAdLeftApplication(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                        LevelPlayBannerAdViewListener.super.onAdLeftApplication(levelPlayAdInfo);
                    }
                });

            }

                // Counted only when the popup was shown, so with promos on the counter stops at
                // limit + 1.
                PrefUtil.put(context, prefKey, Integer.valueOf(counter + 1));
                EventReporter.reportSourceOnly(5);
        }
    }

    /**
     * Fetches rt asynchronously, and both outcomes set ready back to true; the success outcome
     * does so through markTaskFailed, with the response body as the message. The error path saves
     * the task and hands rt to VideoDownloader under the task's title and tvId. It leaves
     * activeCount raised, so message 0 starts nothing further until refreshQueue runs or a failure
     * lowers the count.
     */
    private void downloadFromUrl(String rt, DownloadInfoBean task){
        RequestApi.fetchStringAsync(rt, new ResultCallback() {
            @Override
            public void onSuccess(int statusCode, String body) {

                markTaskFailed(task,body);
            }

            @Override
            public void onError(int statusCode, String error) {
                ready = true;
                String list_id1 = PlaybackTaskManager.getInstance().getIdSuffix(task.getList_id());
                String title =task.title;

                if (rt.contains(ConfigHelper.decryptAesEcb("",""))) {
                    EventReporter.reportAppInstall( task.getList_id(), task.listTitle, ConfigHelper.decryptAesEcb("","")
                            , "1", ConfigHelper.decryptAesEcb("","")
                            , task.playingType==1?1:2, 12, task.getTvId(), task.title, list_id1, title );

                    DatabaseManager.getInstance().update(task, ConflictAlgorithm.Replace);

                    VideoDownloader.getInstance(AppContext.getContext()).startDownload(AppContext.getContext(), task.title, task.getTvId(), ConfigHelper.decryptAesEcb("",""), rt);
                }else{
                    EventReporter.reportAppInstall( task.getList_id(), task.listTitle, ConfigHelper.decryptAesEcb("","")
                            , "1", ConfigHelper.decryptAesEcb("","")
                            , task.playingType==1?1:2, 12, task.getTvId(), task.title, list_id1, title );

                    DatabaseManager.getInstance().update(task, ConflictAlgorithm.Replace);

                    VideoDownloader.getInstance(AppContext.getContext()).startDownload(AppContext.getContext(), task.title, task.getTvId(), ConfigHelper.decryptAesEcb("",""), rt);
                }
            }
        });
    }

    /**
     * Does nothing for a null task or tvId, or while ready is false. ready is cleared first and
     * restored only when activeCount already exceeds 1; otherwise it stays false while the link
     * request runs, which blocks other message-0 starts.
     */
    private void startTask(DownloadInfoBean task) {
        if(task ==null||task.getTvId()==null||!ready){
            return;
        }

        ready = false;
        // Example: activeCount 2 means a task is already counted, so this start is dropped and the
        // gate reopened for a later try.
        if(activeCount >1){
            ready = true;
            return;
        }
        // The count goes from 1 to 2 here.
        activeCount++;

        task.type = 2;
        DatabaseManager.getInstance().update(task, ConflictAlgorithm.Replace);
        prepareTask(task); // after the row says started: a link request can fail at once and mark it failed
        postEvent(task.getTvId());
    }

    /**
     * Same steps as startTask without the ready gate or the activeCount change, so a task sent by
     * enqueueTask starts even while another one is counted.
     */
    private void resumeTask(DownloadInfoBean task) {
        if (task == null || task.getTvId() == null){
            return;
        }


        task.type = 2; // 标记已开始下载
        DatabaseManager.getInstance().update(task, ConflictAlgorithm.Replace);
        prepareTask(task);
        postEvent(task.getTvId());
    }

    /**
     * Makes three passes over the list. First, an exact l_display match with targetLanguage,
     * skipped when that is empty. Next, an l_short match with the app language from
     * AppShareUtils.getLanguage2. Last, the first entry with a non-empty t_name. Returns null for
     * a null or empty list or when no pass matches; entries from the first two passes may lack
     * t_name, which SubtitleFetchCallback checks.
     */
    final SubtitleResponseBean.MovieSubittleInfoBean2 selectSubtitle(List<SubtitleResponseBean.MovieSubittleInfoBean2> subtitles, String targetLanguage) {
        if (subtitles == null || subtitles.isEmpty()) {
            return null;
        }
        if (!TextUtils.isEmpty(targetLanguage)) {
            for (SubtitleResponseBean.MovieSubittleInfoBean2 item : subtitles) {
                if (item != null && TextUtils.equals(targetLanguage, item.l_display)) {
                    return item;
                }
            }
        }
        String currentLang = AppShareUtils.getLanguage2();
        for (SubtitleResponseBean.MovieSubittleInfoBean2 item : subtitles) {
            if (item != null && !TextUtils.isEmpty(item.l_short) && TextUtils.equals(currentLang, item.l_short)) {
                return item;
            }
        }
        for (SubtitleResponseBean.MovieSubittleInfoBean2 item : subtitles) {
            if (item != null && !TextUtils.isEmpty(item.t_name)) {
                return item;
            }
        }
        return null;
    }

    private void prepareTask(DownloadInfoBean task) {
        AppShareUtils.getAndroidId(App.getInstance());
        // Unix time in whole seconds; e.g. 12345678 ms becomes "12345".
        long time = System.currentTimeMillis() / 1000; //时间戳
        requestPlayUrl(task,time+"");
    }

    /**
     * Returns the piece before the first separator. Null or empty input gives "", and input for
     * which split returns no pieces is returned unchanged.
     */
    public String getTvIdPrefix(String tvId) {
        if (TextUtils.isEmpty(tvId)) {
            return "";
        }
        String[] str = tvId.split(ConfigHelper.decryptAesEcb("",""));
        return str.length > 0 ? str[0] : tvId;
    }

    /**
     * Returns the second piece, the one after the first separator; with fewer than two pieces the
     * whole string comes back.
     */
    public String getIdSuffix(String tvId) {
        if (TextUtils.isEmpty(tvId)) {
            return "";
        }
        String[] str = tvId.split(ConfigHelper.decryptAesEcb("",""));
        return str.length > 1 ? str[1] : tvId;
    }

    public ArrayList<PlayHistoryBean> getWatchHistory() {
        return DatabaseManager.getInstance().query(PlayHistoryBean.class);
    }

    public ArrayList<MovieSummaryBean> getCollectList() {
        return DatabaseManager.getInstance().query(MovieSummaryBean.class);
    }

    /**
     * Returns the first row whose mid equals movieId, or null.
     */
    public PlayHistoryBean findHistoryByMovieId(String movieId) {
        ArrayList<PlayHistoryBean> list = DatabaseManager.getInstance().query(
                QueryBuilder.create(PlayHistoryBean.class).whereIn("mid", movieId));
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Returns group 1 of the last match of matchStr in time, or "" when matchStr is empty or
     * nothing matches. The pattern needs at least one capturing group. Example: "(\\d+)s" over "3s
     * 12s" gives "12".
     */
    public String regexGroup(String matchStr, String time){
        String group = "";
        if (matchStr==null||matchStr.isEmpty()){
            return group;
        }
        Pattern pattern = Pattern.compile(matchStr);
        Matcher matcher = pattern.matcher(time);
        while (matcher.find()) {
            group = matcher.toMatchResult().group(1);
        }
        return group;
    }


    /**
     * Drops the last three characters, e.g. "abcdef" → "abc"; input needs at least three
     * characters.
     */
    public String removeLastThreeChars(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str.substring(0, str.length()-3);
    }

    /**
     * True as soon as any stored task has type 3; an empty table gives false.
     */
    public boolean hasPendingTasks() {
        ArrayList<DownloadInfoBean> items = DatabaseManager.getInstance().query(DownloadInfoBean.class);
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                int state = items.get(i).type;
                if (state==3){
                    if (state!=6){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Presence check by mid on the PlayHistoryBean table, the same table getWatchHistory reads.
     */
    public boolean isFavorite(String movieId) {
        ArrayList<PlayHistoryBean> list = DatabaseManager.getInstance().query(
                QueryBuilder.create(PlayHistoryBean.class).whereIn("mid", movieId));
        return list != null && list.size() > 0;
    }

    /**
     * Adds the bean when no row has its movieId, otherwise deletes the first matching row. On add,
     * the bean gets the current date and is prepended to the full list of stored rows. The whole
     * list is then written back with Replace, rewriting existing rows along with the new one.
     */
    public void toggleFavorite(PlayHistoryBean bean) {
        DataBase db = DatabaseManager.getInstance();
        if (!isFavorite(bean.movieId)) {
            bean.savedate = new Date();
            ArrayList<PlayHistoryBean> collection = db.query(PlayHistoryBean.class);
            List<PlayHistoryBean> addItem = collection;
            if (collection.isEmpty()) {
                addItem = new ArrayList<>();
            }
            addItem.add(0, bean);
            db.insert(addItem, ConflictAlgorithm.Replace);
            ToastUtils.show(ConfigHelper.getInstance().getStringByIndex(68));
        } else {
            ArrayList<PlayHistoryBean> list = db.query(
                    QueryBuilder.create(PlayHistoryBean.class).whereIn("mid", bean.movieId));
            db.delete(list.get(0));
        }
    }

    /**
     * Merges the item with the stored row for the same movieId before saving. isFw true keeps the
     * item's own savedate; otherwise it is stamped now. flg allows the server sync, which also
     * needs a signed-in account and an empty stringSpare1.
     */
    public void saveWatchHistory(PlayHistoryBean item, boolean flg, boolean isFw) {
        DataBase db = DatabaseManager.getInstance();
        if (!isFw) {
            item.savedate = new Date();
        }
        PlayHistoryBean session = findHistoryByMovieId(item.movieId);
        // Zero progress for the same listId takes the stored progress; an item with a new listId
        // keeps its zero.
        if (session != null && item.listId.equals(session.listId) && item.playProgress == 0) {
            item.playProgress = session.playProgress;
        }
        // Spare1 == 1 sticks once stored; Spare2, Spare3 and FlotSpare1 take the stored value only
        // when the item's own value is zero.
        if (session!=null&&session.Spare1 == 1) {
            item.Spare1 = 1;
        }

        if (session!=null&&item.Spare2 == 0) {
            item.Spare2 = session.Spare2;
        }

        if (session!=null&&item.Spare3 == 0) {
            item.Spare3 = session.Spare3;
        }

        if (item.FlotSpare1 == 0 && session!=null && session.FlotSpare1 != 0) {
            item.FlotSpare1 = session.FlotSpare1;
        }
        ArrayList<PlayHistoryBean> record = getWatchHistory();
        // At 1000 or more rows the list is sorted by save date and the row at its end is deleted
        // before the insert; one row is removed per call.
        if (record.size() >= 1000) {
            BeanListConverter.sortPlayRecordsBySaveDate(record);
            db.delete(record.get(record.size() - 1));
        }
        db.insert(item, ConflictAlgorithm.Replace);

        PlayHistoryBean insertSession = findHistoryByMovieId(item.movieId);

        // Items with stringSpare1 set are stored locally only.
        if (!TextUtils.isEmpty(item.stringSpare1)){
            return;
        }

        if (flg && AccountHelper.hasAccount()) {
            // The second argument is 1 when Spare2 is 2, else 0; both callbacks ignore the result.
            RequestApi.postLongRangeParams(0,
                    (item.Spare2 == 2 ? 1 : 0),
                    item.movieId,
                    "",
                    item.listId, item.playProgress, item.totalPlayProgress, new ResultCallback() {

                        @Override
                        public void onSuccess(int statusCode, String body) {
                        }

                        @Override
                        public void onError(int statusCode, String error) {
                        }
                    });
        }
    }

    /**
     * Replaces the whole collection on a background thread. Every stored MovieSummaryBean row is
     * deleted, then each item is copied field by field into a new row and all are inserted in one
     * call. list is read inside the Runnable, so it must be non-null.
     */
    public void saveCollectList(List<PageDataBean.DataBeanX.DataBean.ItemBean> list) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                ArrayList<MovieSummaryBean> collectList = getCollectList();
                if (collectList != null && collectList.size() > 0) {
                    removeCollects(collectList);
                }
                DataBase db = DatabaseManager.getInstance();
                ArrayList<MovieSummaryBean> toBeStored = new ArrayList<>();
                for (PageDataBean.DataBeanX.DataBean.ItemBean item : list) {
                    MovieSummaryBean record = new MovieSummaryBean();
                    record.sub = item.getSub();
                    record.title = item.getTitle();
                    record.dub = item.getDub();
                    record.cover = item.getCover();
                    record.id = item.getId();
                    record.age = item.getAge_flag();
                    record.rate = item.getRate();
                    record.quality = item.getQuality();
                    record.ep = item.getEp_state();
                    record.finished = item.finished;
                    record.title_2 = item.title_2;
                    record.new_flag = item.getNew_flag();
                    toBeStored.add(record);
                }
                db.insert(toBeStored, ConflictAlgorithm.Replace);
            }
        });
    }

    /**
     * Imports server history items as local rows with videofrom 3. It goes through
     * saveWatchHistory with flg false, so nothing is posted back, and isFw true, so savedate is
     * not stamped now. A null source does nothing.
     */
    public void saveTab1Records(List<ChannelResponseBean.DataBean.ItemBean> source) {
        if (source == null) {
            return;
        }
        for (ChannelResponseBean.DataBean.ItemBean item : source) {
            PlayHistoryBean record = new PlayHistoryBean();
            record.movieId = item.aid;
            record.postUrl = item.cover;
            record.title = item.title;
            record.videofrom = 3;
            record.listId = item.vid;
            record.playProgress = item.pltime;
            record.totalPlayProgress = item.dtime;
            record.eps_cnts = "";
            record.eName = "";

            saveWatchHistory(record, false, true);
        }
    }

    /**
     * Concatenates a and b with the ConfigHelper separator between them.
     */
    public String joinWithSeparator(String a, String b) {
        return a + ConfigHelper.decryptAesEcb("","") + b;
    }


    /**
     * Resets activeCount to 1 and posts message 0 so the handler starts the first type-1 row. It
     * may be called from any thread, since the start itself runs on the main looper.
     */
    public void refreshQueue() {
        activeCount = 1;
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    /**
     * Marks the bean waiting, reopens the gate, saves it and posts message 2. That message starts
     * this bean directly through resumeTask instead of waiting for message 0; context is not used.
     */
    public void enqueueTask(Context context, DownloadInfoBean bean) {
        bean.type = 1;

        ready = true;
        DatabaseManager.getInstance().update(bean, ConflictAlgorithm.Replace);
        Message msg = new Message();
        msg.what = 2;
        msg.obj = bean;
        handler.sendMessage(msg);
    }

    /**
     * Moves every type-2 row back to type 1 and writes the whole list back. It posts nothing, so
     * rows start only after refreshQueue or resume.
     */
    public void resetPendingTasks() {
        ready = true;
        DataBase db = DatabaseManager.getInstance();
        ArrayList<DownloadInfoBean> tasks = db.query(DownloadInfoBean.class);
        for (int i=0; i<tasks.size(); i++) {
            DownloadInfoBean bean = tasks.get(i);
            if(bean.type==2){
                bean.type=1;
            }
        }
        db.update(tasks, ConflictAlgorithm.Replace);
    }

    /**
     * With reward ads enabled, a rewarded ad is preloaded on the context's handler when context is
     * an Activity. Each link gets a DownloadTaskBean registered with MovieRecordManager (type 6,
     * status 8, file under StorageUtil.getImageDir). It also gets a DownloadInfoBean whose tvId
     * combines the link and id and whose title is tvIdPrefix plus the matching names entry, so
     * names needs at least as many entries as linkUrls. insertNewTasks then filters duplicates.
     */
    public void addDownloadTasks(Context context, String id, String listId, List<String> linkUrls, String posterUrl, String mfileName, String tvIdPrefix, List<String> names) {
        if (AdBrandManager.getInstance().isRewardEnabled()) {
            WeakContextHandler.getInstance(context).post(new Runnable() {
                @Override
                public void run() {
                    if (context instanceof Activity) {
                        RewardedAdManager.getInstance().preload((Activity) context);
                    }

                }
            });

        }
        if (linkUrls != null && linkUrls.size() > 0) {
            ArrayList<DownloadInfoBean> tasks = new ArrayList<>();
            String fileName = mfileName;
            for (int i=0; i<linkUrls.size(); i++){
                String rt = linkUrls.get(i);
                String num = names.get(i);
                Matcher m = Pattern.compile("").matcher(fileName);
                fileName = m.replaceAll("");
                String myFileAddress = StorageUtil.getImageDir(context) + "/" + fileName;
                DownloadTaskBean history = new DownloadTaskBean();
                history.setMovie_id(id+ConfigHelper.decryptAesEcb("","")+listId);
                history.videofrom = 2;
                history.downPosterUrl = posterUrl;
                history.setFileName(fileName);
                history.setTitle(fileName);
                history.type = 6;
                history.setDownStatus(8);
                history.setAddress(myFileAddress);

                MovieRecordManager.getInstance().addDownloadTaskSilently(history, context);

                DownloadInfoBean news = new DownloadInfoBean();
                news.setTvId(rt+ConfigHelper.decryptAesEcb("","")+id+ConfigHelper.decryptAesEcb("","")+ConfigHelper.decryptAesEcb("",""));
                news.setList_id(id + ConfigHelper.decryptAesEcb("","") +listId);
                news.vidFrom = 2;
                news.downPosterUrl = posterUrl;
                news.setVidType(ConfigHelper.decryptAesEcb("",""));

                news.setFileName((tvIdPrefix + " - " + num));
                news.setTitle(tvIdPrefix + " - " + num);
                news.listTitle = fileName;

                // Spare1 holds the creation time in milliseconds.
                news.setSpare1(System.currentTimeMillis());

                tasks.add(news);
            }
            insertNewTasks(tasks,context);
        }
    }

    /**
     * Splits records into new ones, inserted with type 1, and ones whose tvId is already stored.
     * For those, only stored rows of type 0 are reset to type 1 and updated; others are left
     * alone. Example: 3 records with one already stored give insertCount 2, and the toast reports
     * 2 added and 1 existing. Writes run on background threads and then post the RxBus event and
     * refreshQueue; the toast is built from the counts before they finish.
     */
    public void insertNewTasks(List<DownloadInfoBean> records, Context context) {
        if (records == null || records.size() <1){
            return;
        }
        List<DownloadInfoBean> freshRecords = new ArrayList<>();
        List<DownloadInfoBean> aliveRecord = new ArrayList<>();
        LiteOrm db = DatabaseManager.getInstance();
        ArrayList<DownloadInfoBean> tasks = db.query(DownloadInfoBean.class);
        int insertCount = 0;

        if (tasks != null && tasks.size() > 0) {
            for (int i=0; i<records.size(); i++) {
                DownloadInfoBean record = records.get(i);
                boolean post = true;

                for (int j=0; j<tasks.size(); j++){
                    DownloadInfoBean presentTask = tasks.get(j);
                    // Pairs missing a tvId are not compared, so a record without a tvId counts as
                    // new.
                    if(record==null||record.getTvId()==null||presentTask==null||presentTask.getTvId()==null){
                        continue;
                    }
                    if ( presentTask.getTvId().equals(record.getTvId())) {
                        post = false;

                        if(presentTask.type==0){
                            presentTask.type = 1;
                            aliveRecord.add(presentTask);
                        }
                        continue;
                    }
                }
                if (post) {
                    ++insertCount;
                    record.type = 1;
                    freshRecords.add(record);
                }
            }
        } else {
            // With an empty table every record is new.
            for (int i = 0; i < records.size(); i++) {
                DownloadInfoBean record = records.get(i);
                record.type = 1;
                freshRecords.add(record);
            }
            insertCount = freshRecords.size();
        }
        if (freshRecords.size()>0){
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    db.insert(freshRecords);
                    RxBus.getInstance().post(StringConstants.encodedText38);
                    refreshQueue();
                }
            });
        }
        if (aliveRecord.size()>0){
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    db.update(aliveRecord);
                    RxBus.getInstance().post(StringConstants.encodedText38);
                    refreshQueue();
                }
            });
        }
        final String summary = TextHelper.formatText(ConfigHelper.getInstance().getStringByIndex(323), Integer.valueOf(insertCount), Integer.valueOf(records.size() - insertCount));
        ThreadUtils.runOnMain(new Runnable() {
            public void run() {
                ToastUtils.showToast(AppContext.getContext(), summary);
            }
        });
    }

    /**
     * Builds one task for a single episode: a DownloadTaskBean registered silently with
     * MovieRecordManager and a DownloadInfoBean whose tvId ends with seasonNum. seasonNum also
     * goes into Spare3, which fetchPlayUrl reads to try ost6 (1) or dub6 (2) first. Returns
     * addTask's result, so the return is false when a stored twin has a type other than 0.
     */
    public boolean addSingleDownload(Context context, String id,String listId, String tvIdPrefix, String url,String title,String vidType,String subtitleName,int seasonNum,String time) {
        if (AdBrandManager.getInstance().isRewardEnabled()) {
            WeakContextHandler.getInstance(context).post(new Runnable() {
                @Override
                public void run() {
                    if (context instanceof Activity) {
                        RewardedAdManager.getInstance().preload((Activity) context);
                    }

                }
            });

        }
        Matcher m = Pattern.compile("").matcher(title);
        String fileName = m.replaceAll("");
        String myFileAddress = StorageUtil.getImageDir(context) + "/" + fileName;
        DownloadTaskBean et = new DownloadTaskBean();
        et.setMovie_id(id+ConfigHelper.decryptAesEcb("","")+listId);
        et.videofrom = 2;
        et.downPosterUrl = url;
        et.setFileName(fileName+" "+vidType);
        et.setTitle(fileName+" "+vidType);
        et.type = 6;
        et.setDownStatus(8);
        et.setAddress(myFileAddress);

        MovieRecordManager.getInstance().addDownloadTaskSilently(et, context);


        DownloadInfoBean news = new DownloadInfoBean();
        news.setTvId(tvIdPrefix + ConfigHelper.decryptAesEcb("","") + id+ConfigHelper.decryptAesEcb("","") +ConfigHelper.decryptAesEcb("","") +seasonNum);
        news.setList_id(id + ConfigHelper.decryptAesEcb("","") +listId);
        news.vidFrom = 2;
        news.downPosterUrl = url;
        news.setVidType(ConfigHelper.decryptAesEcb("",""));

        news.setSpare3(seasonNum);

        news.setFileName((vidType + " - " + subtitleName));
        news.setTitle(vidType + " - " + subtitleName);
        news.listTitle = fileName;

        PlaybackTaskManager downTaskManager = PlaybackTaskManager.getInstance();
        return downTaskManager.addTask(news,context,time);
    }

    /**
     * Returns false for a null or empty tvId; title, listTitle and file name go to Pattern.matcher
     * and must be non-null. A stored row with the same tvId and vidFrom is handled in place: type
     * 0 is reset to 1 and saved, returning true without refreshQueue, and any other type returns
     * false with a toast. Otherwise the task is inserted as type 1, the queue is refreshed and the
     * promo popup is offered.
     */
    public boolean addTask(DownloadInfoBean t, Context context, String time) {

        if (t ==null||t.getTvId()==null||t.getTvId().length()<1){
            return false;
        }

        // spare1 records when the task was added, in milliseconds.
        t.setSpare1(System.currentTimeMillis());

        Matcher m = Pattern.compile("").matcher(t.getTitle());
        t.setTitle(m.replaceAll(""));

        m = Pattern.compile("").matcher(t.listTitle);
        t.listTitle=m.replaceAll("");

        m = Pattern.compile("").matcher(t.getFileName());
        t.setFileName(m.replaceAll(""));
        String list_id1 = getInstance().getIdSuffix(t.getList_id());
        String title =t.title;
        EventReporter.reportFullInstall( t.getList_id(), t.listTitle, ConfigHelper.decryptAesEcb("","")
                , "1", ConfigHelper.decryptAesEcb("","")
                , 1, 12, t.getTvId(), t.title, list_id1, title, time );

        ArrayList<DownloadInfoBean> list = database.query(DownloadInfoBean.class);
        if (list != null && list.size() > 0) {
            for (int i=0; i<list.size(); i++) {
                DownloadInfoBean presentTask = (DownloadInfoBean) list.get(i);
                if (presentTask != null && presentTask.getTvId()!=null&&presentTask.getTvId().equals(t.getTvId()) && presentTask.vidFrom == t.vidFrom) {

                    if (presentTask.type == 0) {
                        presentTask.type = 1;
                        database.update(presentTask, ConflictAlgorithm.Replace);
                        ToastUtils.showToast(AppContext.getContext(), ConfigHelper.getInstance().getStringByIndex(126));
                        RxBus.getInstance().post(StringConstants.encodedText38);
                        return true;
                    }else{
                        ToastUtils.showToast(AppContext.getContext(), ConfigHelper.getInstance().getStringByIndex(70));
                        return false;
                    }

                }
            }
        }

        t.type = 1;
        database.insert(t, ConflictAlgorithm.Replace);

        ToastUtils.showToast(AppContext.getContext(), ConfigHelper.getInstance().getStringByIndex(126));
        refreshQueue();
        ChannelHelper.putBoolean3(context, StringConstants.encodedText29, true);
        RxBus.getInstance().post(StringConstants.encodedText38);
        showPromoPopup(context);
        return true;
    }

    /**
     * Deletes the rows locally first. When flg is set, an account exists and list is non-null, the
     * movie ids are sent as one Arrays.toString string, e.g. ids a and b become "[a, b]"; both
     * callbacks ignore the result.
     */
    public void removeHistory(List<PlayHistoryBean> list, boolean flg) {
        DatabaseManager.getInstance().delete(list);
        if (flg && AccountHelper.hasAccount() && list != null) {
            List<String> currList = new ArrayList<>();
            for (PlayHistoryBean item : list) {
                currList.add(item.getMovieId());
            }
            RequestApi.postDeviceIdRequest(0,
                    Arrays.toString(CollectionUtils.toArray(currList)),
                    "",
                    new ResultCallback() {

                        @Override
                        public void onSuccess(int statusCode, String body) {
                        }

                        @Override
                        public void onError(int statusCode, String error) {
                        }
                    });
        }
    }

    public void removeCollects(List<MovieSummaryBean> list) {
        DatabaseManager.getInstance().delete(list);
    }

    /**
     * Filters on DownloadInfoBean.COLUMN_LIST_ID with the given value.
     */
    public List<DownloadInfoBean> findEpisodesByTvIds(String currentJson) {
        DataBase dataBase = DatabaseManager.getInstance();
        List<DownloadInfoBean> list = dataBase.query(QueryBuilder.create(DownloadInfoBean.class).whereIn(DownloadInfoBean.COLUMN_LIST_ID, currentJson));

        return list;
    }

    /**
     * Filters on DownloadInfoBean.COLUMN_TV_ID with the given value.
     */
    public List<DownloadInfoBean> findEpisodesByListIds(String currentJson) {
        DataBase dataBase = DatabaseManager.getInstance();
        List<DownloadInfoBean> list = dataBase.query(QueryBuilder.create(DownloadInfoBean.class).whereIn(DownloadInfoBean.COLUMN_TV_ID, currentJson));

        return list;
    }

    /**
     * Returns every PlayHistoryBean row, the same rows as getWatchHistory.
     */
    public ArrayList<PlayHistoryBean> getFavorites() {
        return DatabaseManager.getInstance().query(PlayHistoryBean.class);
    }

    /**
     * Splits on "&&". "a&&b" gives [a, b], "a" gives [a] and empty input gives []. "&&" alone also
     * gives [], because String.split drops trailing empty pieces and returns none.
     */
    public List<String> splitByAmpersand(String fileListString) {
        List<String> currentList = new ArrayList<>();
        if (TextUtils.isEmpty(fileListString)) {
            return currentList;
        }
        String startStr = "&&";
        if (fileListString.contains(startStr) == false) {
            currentList.add(fileListString);
            return currentList;
        }
        String[] fileString = fileListString.split(startStr);
        if (fileString.length > 0) {
            currentList.addAll(Arrays.asList(fileString));
        }
        return currentList;
    }

    /**
     * Returns the piece before the separator only when there are at least two pieces; otherwise
     * the whole string.
     */
    public String getTitlePart(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        String[] str = time.split(ConfigHelper.decryptAesEcb("",""));
        return str.length > 1 ? str[0] : time;
    }

    public ArrayList<PlayHistoryBean> getRecords() {
        return getWatchHistory();
    }

    public boolean hasActiveTasks() {
        return hasPendingTasks();
    }

    // startup: tasks left running by the last session go back to waiting, then the queue runs
    public void init() {
        resetPendingTasks();
    }

    /**
     * Resets activeCount and posts message 0, so rows put back to type 1 by init start from here.
     */
    public void resume() {
        refreshQueue();
    }
}
