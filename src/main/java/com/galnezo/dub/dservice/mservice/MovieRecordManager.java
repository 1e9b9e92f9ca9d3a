/*
 * Keeps the app's local records of watch history, recent plays, favorites, bookmarks, download
 * tasks and search text in the LiteOrm database from DatabaseManager, and mirrors some changes to
 * the server through RequestApi. The watch-history, favorite and bookmark savers act as toggles: a
 * has...Record lookup on the "mid" column decides whether the bean is prepended to the whole table
 * and reinserted with Replace, or the first matching row is deleted. Remote calls run only when
 * the caller passes isUpdate and an account exists, and their callbacks ignore the outcome. Adding
 * a download task may preload a rewarded ad and show a promo popup limited by a stored counter.
 * Callers reach everything through the lazily created getInstance singleton.
 */
package com.galnezo.dub.dservice.mservice;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.SavedMovieBean;
import com.galnezo.dub.data.bean.DownloadBean;
import com.galnezo.dub.data.bean.DownloadFileBean;
import com.galnezo.dub.data.bean.DownloadTaskBean;
import com.galnezo.dub.data.bean.DownloadInfoBean;
import com.galnezo.dub.data.bean.MarkedBean;
import com.galnezo.dub.data.bean.PendingBean;
import com.galnezo.dub.data.bean.ChannelResponseBean;
import com.galnezo.dub.data.bean.CollectionBean;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.data.bean.MovieRecordBean;
import com.galnezo.dub.data.bean.SearchTextBean;
import com.galnezo.dub.data.db.DatabaseManager;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.apptools.admopub.RewardedAdManager;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.mvc.utils.ThreadUtils;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.activity.PromoActivity;
import com.galnezo.dub.ui.dialogs.BackupInhibitDialog;
import com.galnezo.dub.ui.popwindow.CenteredPopup;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.CollectionUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.NetworkUtil;
import com.galnezo.dub.util.PrefUtil;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StorageUtil;
import com.galnezo.dub.util.StringConstants;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.util.WeakContextHandler;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBase;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.media.cache.CacheConfig;
import com.media.cache.VideoCache;
import com.media.cache.utils.CacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <pre>
 *     desc   : 影视相关相关 缓存管理
 * </pre>
 */
public class MovieRecordManager {


    /**
     * Application context captured once in the constructor, so the singleton does not hold on to
     * an Activity.
     */
    private Context context;
    /**
     * Database handle used by the two addDownloadTask methods; every other method fetches
     * DatabaseManager.getInstance() again at call time.
     */
    private LiteOrm db;
    public  int mode;
    /**
     * Private state is set up here; callers are expected to go through getInstance rather than
     * build their own copies.
     */
    public MovieRecordManager() {
        context = AppContext.getContext();
        version = 1;
        mode =1;
        db = DatabaseManager.getInstance();
    }
    /**
     * Lazily filled by getInstance and kept for the life of the process.
     */
    private static MovieRecordManager instance = null;

    private PendingBean pendingBean;

    private final int version;
    /**
     * Shows the promo popup at most a limited number of times, using a counter stored in
     * preferences under the key from StringConstants. The counter goes up whenever the popup is
     * built and also whenever promos are disabled, so disabled periods still use up the allowance.
     */
    private void showDailyPopup(Context ctx) {
        String key = StringConstants.encodedText89;
        // The counter defaults to 0 on first use and is read before any early return so both
        // branches below can increment it.
        int count = (int) PrefUtil.get(ctx, key, 0);

        // Ad-free users neither see the popup nor advance the counter.
        if (AdBrandManager.getInstance().isAdFree()) {
            return;
        }
        if (!AdBrandManager.getInstance().isPromoEnabled()) {
            PrefUtil.put(ctx, key, count + 1);
            return;
        }

        // Example: with the extended promo the limit is 9, so counts 0 through 9 pass and count 10
        // returns here; otherwise counts 0 through 2 pass.
        int max = AdBrandManager.getInstance().isExtendedPromo() ? 9 : 2;
        if (count > max) return;

        View popupView = LayoutInflater.from(ctx).inflate(R.layout.finddocumentplc, null);
        // The popup window comes from CenteredPopup; the views below are looked up on the inflated
        // layout, not on the window.
        PopupWindow popup = new CenteredPopup(popupView, null).getPopupWindow();

        TextView title = popupView.findViewById(R.id.sa_agd3);
        TextView desc = popupView.findViewById(R.id.sp_alr5);
        LinearLayout goBtn = popupView.findViewById(R.id.rv_aiT1);
        TextView goLabel = popupView.findViewById(R.id.rl_aAX1);
        TextView skip = popupView.findViewById(R.id.fl_aas8);

        skip.getPaint().setFlags(android.graphics.Paint.UNDERLINE_TEXT_FLAG); // underline

        // Example: max 2 and count 0 gives 2 remaining; count 2 still passes the check above and
        // gives 0 remaining.
        int remaining = max - count;
        String remainLabel = remaining == 1 ? remaining + ConfigHelper.decryptAesEcb("", "") : remaining + ConfigHelper.decryptAesEcb("", "");
        title.setText(String.format(ConfigHelper.getInstance().getStringByIndex(791), remainLabel));
        desc.setText(ConfigHelper.getInstance().getStringByIndex(792));
        goLabel.setText(ConfigHelper.getInstance().getStringByIndex(1603));

        // The go button reports event (5, 5), opens PromoActivity with id 15 and closes the popup.
        goBtn.setOnClickListener(v -> {
            EventReporter.reportCountEvent(5, 5);
            PromoActivity.launchWithId(ctx, 15);
            popup.dismiss();
        });
        // A tap anywhere on the popup body reports (6, 5) and closes it without opening the promo.
        popupView.setOnClickListener(v -> {
            EventReporter.reportCountEvent(6, 5);
            popup.dismiss();
        });
        // The skip link closes first and then reports (2, 5).
        skip.setOnClickListener(v -> {
            popup.dismiss();
            EventReporter.reportCountEvent(2, 5);
        });

        // Counted only after the listeners are wired, so an inflate failure above leaves the
        // allowance untouched.
        PrefUtil.put(ctx, key, count + 1);
        EventReporter.reportSourceOnly(5);
    }

    /**
     * Double-checked creation: the outer check avoids locking once the instance exists, and the
     * inner check stops a second thread that waited on the lock from constructing another copy.
     */
    public static MovieRecordManager getInstance() {
        if (instance == null) {
            synchronized (MovieRecordManager.class) {
                if (instance == null) {
                    instance = new MovieRecordManager();
                }
            }
        }
        return instance;
    }



    /** The id that history rows are kept under: with the marker and its "3". */
    private String markedHistoryId(String id) {
        // Appending only when the marker is missing makes the call idempotent, so an already
        // marked id passed in again is returned unchanged.
        return id.contains(ConfigHelper.decryptAesEcb("", "")) ? id : id + ConfigHelper.decryptAesEcb("", "") + "3";
    }

    public boolean hasHistoryRecord(String examId) {
        // History rows are looked up by the marked form of the id, unlike the other has...Record
        // methods, which pass the id through unchanged; a null or empty result means no record.
        ArrayList<PlayHistoryBean> history = DatabaseManager.getInstance().query(QueryBuilder.create(PlayHistoryBean.class).whereIn("mid", markedHistoryId(examId)));
        if (history == null || history.size() <= 0) {
            return false;
        }
        return true;
    }

    public boolean hasVideoRecord(String videoId) {
        // Checks the video collection table by the raw id; null and empty results both count as
        // absent.
        ArrayList<CollectionBean> favorites = DatabaseManager.getInstance().query(QueryBuilder.create(CollectionBean.class).whereIn("mid", videoId));
        if (favorites == null || favorites.size() <= 0) {
            return false;
        }
        return true;
    }

    public boolean hasMarkedRecord(String markedId) {
        // Same lookup against the bookmark table, used by toggleMarked to choose between add and
        // remove.
        ArrayList<MarkedBean> bookmarks = DatabaseManager.getInstance().query(QueryBuilder.create(MarkedBean.class).whereIn("mid", markedId));
        if (bookmarks == null || bookmarks.size() <= 0) {
            return false;
        }
        return true;
    }

    public boolean hasFavoriteRecord(String docId) {
        // Same lookup against the saved-movie table, used by saveFavorite to choose between add
        // and remove.
        ArrayList<SavedMovieBean> bookmarks = DatabaseManager.getInstance().query(QueryBuilder.create(SavedMovieBean.class).whereIn("mid", docId));
        if (bookmarks == null || bookmarks.size() <= 0) {
            return false;
        }
        return true;
    }


    /**
     * 保存文件历史浏览记录
     */
    public void saveWatchHistory(PlayHistoryBean historyBean, boolean isUpdate, boolean isUpdateAskRank) {

        // With the extended promo, a user-driven save (isUpdate) from someone without an account
        // opens the source screen "17" instead and saves nothing; imports pass isUpdate false and
        // skip this gate.
        if (AdBrandManager.getInstance().isExtendedPromo() && isUpdate) {
            if (!AccountHelper.hasAccount()) {
                IntentNavigator.launchSource(App.currentActivity, "17");
                return;
            }
        }


        DataBase liteOrm = DatabaseManager.getInstance();
        System.out.println();

        // Acts as a toggle: no existing record inserts the bean, an existing one is removed in the
        // else branch.
        if (!hasHistoryRecord(historyBean.movieId)) {
            // Imports pass isUpdateAskRank true so any savedate already on the bean is kept
            // instead of being stamped with now.
            if (!isUpdateAskRank) {
                historyBean.savedate = new Date();
            }
            // The whole table is read, the new bean put at index 0 and the full list written back
            // with Replace, so existing rows are rewritten alongside the new one.
            ArrayList<PlayHistoryBean> list = liteOrm.query(PlayHistoryBean.class);
            if (list.isEmpty()) {
                list = new ArrayList<>();
            }
            list.add(0, historyBean);
            liteOrm.insert(list, ConflictAlgorithm.Replace);

            // Re-queries after the insert; the dialog appears only for user saves and only if the
            // row can now be found by its marked id.
            if (!isUpdateAskRank && hasHistoryRecord(historyBean.movieId)) {
                BackupInhibitDialog.showIfAvailable(App.getResumedActivity(), historyBean.getTitle());
            }

            // Only rows without an mmt value are sent; the id sent to the server has its last
            // three characters removed through PlaybackTaskManager.
            if (TextUtils.isEmpty(historyBean.mmt) && AccountHelper.hasAccount() && isUpdate) {
                RequestApi.postLongRangeParams(1, 0, PlaybackTaskManager.getInstance().removeLastThreeChars(historyBean.movieId), "", "", 0L, 0L,
                        new ResultCallback() {
                            @Override
                            public void onSuccess(int code, String msg) {
                            }

                            @Override
                            public void onError(int code, String msg) {
                            }
                        });
                return;
            }
        } else {

            // the record hasHistoryRecord found
            ArrayList<PlayHistoryBean> note = liteOrm.query(QueryBuilder.create(PlayHistoryBean.class).whereIn("mid", markedHistoryId(historyBean.movieId)));
            // Only the first matching row is deleted locally, while the server list built below
            // includes the ids of every match.
            liteOrm.delete(note.get(0));

            if (TextUtils.isEmpty(historyBean.mmt) && AccountHelper.hasAccount() && isUpdate) {
                List<String> list = new ArrayList<>();
                for (PlayHistoryBean bean : note) {
                    list.add(PlaybackTaskManager.getInstance().removeLastThreeChars(bean.getMovieId()));
                }

                // Ids are joined with Arrays.toString, so two ids a and b are sent as "[a, b]".
                RequestApi.postDeviceIdRequest(1, Arrays.toString(CollectionUtils.toArray(list)), "",
                        new ResultCallback() {
                            @Override
                            public void onSuccess(int code, String msg) {
                            }

                            @Override
                            public void onError(int code, String msg) {
                            }
                        });
            }
        }
    }

    /**
     * 保存最近播放记录
     */
    public void saveRecentPlay(PlayHistoryBean recentPlayBean, boolean isUpdate, boolean isUpdateAskRank) {


        DataBase liteOrm = DatabaseManager.getInstance();

        // Like the other savers, isUpdateAskRank keeps a savedate that is already set.
        if (!isUpdateAskRank) {
            recentPlayBean.savedate = new Date();
        }

        PlayHistoryBean localRecord = findRecentPlay(recentPlayBean.movieId);
        // A progress of 0 on the incoming bean is treated as unknown and replaced by the stored
        // progress, so reopening an item does not reset its position.
        if (localRecord != null && recentPlayBean.playProgress == 0) {
            recentPlayBean.playProgress = localRecord.playProgress;
        }


        // getRecentPlay reads the full PlayHistoryBean table, the same table getWatchHistory
        // reads.
        ArrayList<PlayHistoryBean> noteList = getRecentPlay();
        // Example: with 1000 rows read, the last entry is taken off the list and the new bean put
        // first, so the list handed to insert still holds 1000 entries.
        if (noteList.size() >= 1000) {
            noteList.remove(noteList.size() - 1);
            noteList.add(0, recentPlayBean);
        } else {
            noteList.add(0, recentPlayBean);
        }
        // Replace lets the new bean overwrite a row that conflicts with it instead of failing the
        // batch.
        liteOrm.insert(noteList, ConflictAlgorithm.Replace);


        if (isUpdate && AccountHelper.hasAccount()) {
            // The server is told about the play only for user actions with an account; the id is
            // sent untrimmed here.
            RequestApi.postWithFid(recentPlayBean.getMovieId(), new ResultCallback() {
                @Override
                public void onSuccess(int code, String msg) {
                }

                @Override
                public void onError(int code, String msg) {

                }
            });
        }
    }

    /**
     * 将列表数据写入本地历史浏览记录
     */
    public void importWatchHistory(List<ChannelResponseBean.DataBean.ItemBean> list) {
        // A null list does nothing; each item goes through the toggling saver, so an item already
        // present in local history is removed rather than added again.
        if (list != null) {
            for (ChannelResponseBean.DataBean.ItemBean item : list) {
                PlayHistoryBean historyBean = new PlayHistoryBean();
                // Imported rows are tagged as source 3 and given the marker suffix, and the save
                // passes isUpdate false and isUpdateAskRank true, so there is no promo gate, no
                // server call, no dialog and no new savedate.
                historyBean.videofrom = 3;
                historyBean.movieId = item.aid_id + ConfigHelper.decryptAesEcb("", "");
                historyBean.postUrl = item.cover;
                historyBean.title = item.title;
                saveWatchHistory(historyBean, false, true);
            }
        }
    }

    /**
     * 将列表数据写入本地文件收藏
     */
    public void importFavorites(List<ChannelResponseBean.DataBean.ItemBean> list) {
        // Like importWatchHistory, each item toggles, so a favorite already stored locally is
        // deleted by the import.
        if (list != null) {
            for (ChannelResponseBean.DataBean.ItemBean item : list) {
                SavedMovieBean docCollectBean = new SavedMovieBean();
                docCollectBean.movieId = item.ast_id;
                docCollectBean.title = item.title;
                docCollectBean.postUrl = item.cover;
                docCollectBean.total = item.cnt;
                // Type "0" maps to source 0 and every other type, including null, maps to source
                // 4.
                docCollectBean.videofrom = TextUtils.equals(item.ttype, "0") ? 0 : 4;
                docCollectBean.info_type_2 = ConfigHelper.decryptAesEcb("", "");
                docCollectBean.data_type = "";
                docCollectBean.desc = "";
                docCollectBean.browser = "";
                // isUpdate false skips the promo gate and server call, but saveFavorite still
                // shows its toast once per inserted item.
                saveFavorite(docCollectBean, false, true);
            }
        }
    }

    /**
     * 收藏/取消收藏视频
     *
     * @param videoBean
     */
    public void saveFavoriteVideo(CollectionBean videoBean, boolean isToast, boolean isUpdateAskRank) {
        DataBase liteOrm = DatabaseManager.getInstance();
        System.out.println();

        // Toggle on the video collection table, keyed by the raw movieId.
        if (!hasVideoRecord(videoBean.movieId)) {

            if (!isUpdateAskRank) {
                videoBean.savedate = new Date();
            }
            ArrayList<CollectionBean> list = liteOrm.query(CollectionBean.class);
            if (list.isEmpty()) {
                list = new ArrayList<>();
            }
            list.add(0, videoBean);
            liteOrm.insert(list, ConflictAlgorithm.Replace);

            // Unlike saveFavorite, the toast here is optional.
            if (isToast) {
                ToastUtils.show(ConfigHelper.getInstance().getStringByIndex(762));
            }



            // The id reported to NetworkUtil depends on the source: 0 sends the marker prefix plus
            // the full id, 3 sends the prefix plus the id trimmed by three characters, any other
            // source sends only the trimmed id.
            if (videoBean.videofrom == 0) {
                NetworkUtil.notifyAdded(ConfigHelper.decryptAesEcb("", "") + videoBean.movieId);
            } else if (videoBean.videofrom == 3) {
                NetworkUtil.notifyAdded(ConfigHelper.decryptAesEcb("", "") + PlaybackTaskManager.getInstance().removeLastThreeChars(videoBean.movieId));
            } else {
                NetworkUtil.notifyAdded(PlaybackTaskManager.getInstance().removeLastThreeChars(videoBean.movieId));
            }

        } else {
            // Removal reports with the same id forms as the add branch, and does so before the row
            // is deleted.
            if (videoBean.videofrom == 0) {
                NetworkUtil.notifyRemoved(ConfigHelper.decryptAesEcb("", "") + videoBean.movieId);
            } else if (videoBean.videofrom == 3) {
                NetworkUtil.notifyRemoved(ConfigHelper.decryptAesEcb("", "") + PlaybackTaskManager.getInstance().removeLastThreeChars(videoBean.movieId));
            } else {
                NetworkUtil.notifyRemoved(PlaybackTaskManager.getInstance().removeLastThreeChars(videoBean.movieId));
            }
            ArrayList<CollectionBean> note = liteOrm.query(QueryBuilder.create(CollectionBean.class).whereIn("mid", videoBean.movieId));
            liteOrm.delete(note.get(0));
        }
    }

    /**
     * 收藏/取消收藏文件
     *
     * @param docCollectBean
     */
    public void saveFavorite(SavedMovieBean docCollectBean, boolean isUpdate, boolean isUpdateAskRank) {

        // Same account gate as saveWatchHistory: with the extended promo, a user save without an
        // account opens source "17" and returns.
        if (AdBrandManager.getInstance().isExtendedPromo() && isUpdate) {
            if (!AccountHelper.hasAccount()) {
                IntentNavigator.launchSource(App.currentActivity, "17");
                return;
            }
        }

        DataBase liteOrm = DatabaseManager.getInstance();
        System.out.println();

        // Toggle on the saved-movie table; an insert always shows the toast.
        if (!hasFavoriteRecord(docCollectBean.movieId)) {
            if (!isUpdateAskRank) {
                docCollectBean.savedate = new Date();
            }
            ArrayList<SavedMovieBean> list = liteOrm.query(SavedMovieBean.class);
            if (list.isEmpty()) {
                list = new ArrayList<>();
            }
            list.add(0, docCollectBean);
            liteOrm.insert(list, ConflictAlgorithm.Replace);

            ToastUtils.show(ConfigHelper.getInstance().getStringByIndex(762));


            if (AccountHelper.hasAccount() && isUpdate) {
                // Type 2 posts the full movieId in the fourth argument, where the history save
                // uses the third.
                RequestApi.postLongRangeParams(2, 0, "", docCollectBean.movieId, "", 0L, 0L,
                        new ResultCallback() {

                            @Override
                            public void onSuccess(int code, String msg) {
                            }

                            @Override
                            public void onError(int code, String msg) {
                            }
                        });
                return;
            }


        } else {

            // Only the first match is deleted locally, but every match's id is sent in the removal
            // request.
            ArrayList<SavedMovieBean> note = liteOrm.query(QueryBuilder.create(SavedMovieBean.class).whereIn("mid", docCollectBean.movieId));
            liteOrm.delete(note.get(0));

            if (AccountHelper.hasAccount() && isUpdate) {
                List<String> delId = new ArrayList<>();
                for (SavedMovieBean bean : note) {
                    delId.add(bean.getMovieId());
                }

                RequestApi.postDeviceIdRequest(2, "", Arrays.toString(CollectionUtils.toArray(delId)),
                        new ResultCallback() {
                            @Override
                            public void onSuccess(int code, String msg) {
                            }

                            @Override
                            public void onError(int code, String msg) {
                            }
                        });
            }
        }
    }

    /**
     * 添加/取消 书签
     *
     * @param markedBean
     */
    public void toggleMarked(MarkedBean markedBean) {
        DataBase liteOrm = DatabaseManager.getInstance();
        System.out.println();

        // Bookmarks always get a fresh savedate on add and are never sent to the server.
        if (!hasMarkedRecord(markedBean.movieId)) {
            markedBean.savedate = new Date();
            ArrayList<MarkedBean> list = liteOrm.query(MarkedBean.class);
            if (list.isEmpty()) {
                list = new ArrayList<>();
            }
            list.add(0, markedBean);
            liteOrm.insert(list, ConflictAlgorithm.Replace);
            ToastUtils.show(ConfigHelper.getInstance().getStringByIndex(762));
        } else {
            ArrayList<MarkedBean> note = liteOrm.query(QueryBuilder.create(MarkedBean.class).whereIn("mid", markedBean.movieId));
            liteOrm.delete(note.get(0));
        }
    }

    /**
     * 保存下载状态
     *
     * @param status
     */
    public void updateDownloadStatus(DownloadFileBean status) {
        DataBase liteOrm = DatabaseManager.getInstance();
        // Source 0 updates the download-task table; every other source updates the download-info
        // table keyed by COLUMN_TV_ID.
        if (status.videoFrom == 0) {
            ArrayList<DownloadTaskBean> list = liteOrm.query(QueryBuilder.create(DownloadTaskBean.class).whereIn(ConfigHelper.decryptAesEcb("", ""), status.movieId));
            // No matching row means nothing is written; with several matches only the first is
            // updated.
            if (list != null && list.size() > 0) {
                DownloadTaskBean downloadBean = list.get(0);
                downloadBean.downStatus = status.status;
                // A null or empty url keeps the stored download url, so status-only updates do not
                // erase it.
                if (status.url != null && !status.url.isEmpty()) {
                    downloadBean.downUrl = status.url;
                }
                liteOrm.update(downloadBean, ConflictAlgorithm.Replace);
            }
        } else {
            ArrayList<DownloadInfoBean> list = liteOrm.query(QueryBuilder.create(DownloadInfoBean.class).whereIn(DownloadInfoBean.COLUMN_TV_ID, status.movieId));
            if (list != null && list.size() > 0) {
                DownloadInfoBean downloadBean = list.get(0);
                downloadBean.downStatus = status.status;
                // The info table also takes the current display name as its title.
                downloadBean.setTitle(status.name);
                if (status.url != null && !status.url.isEmpty()) {
                    downloadBean.downUrl = status.url;
                }
                liteOrm.update(downloadBean, ConflictAlgorithm.Replace);
            }
        }

    }

    /**
     * 保存下载状态及错误信息
     *
     * @param status
     * @param analyticalError
     */
    public void updateDownloadError(DownloadFileBean status, String analyticalError) {
        DataBase liteOrm = DatabaseManager.getInstance();
        if (status.videoFrom == 0) {
            ArrayList<DownloadTaskBean> list = liteOrm.query(QueryBuilder.create(DownloadTaskBean.class).whereIn(ConfigHelper.decryptAesEcb("", ""), status.movieId));
            if (list != null && list.size() > 0) {
                DownloadTaskBean downloadBean = list.get(0);
                downloadBean.downStatus = status.status;
                downloadBean.error_Analytical_Info = analyticalError;
                if (status.url != null && !status.url.isEmpty()) {
                    downloadBean.downUrl = status.url;
                }
                liteOrm.update(downloadBean, ConflictAlgorithm.Replace);
            }
        } else {
            ArrayList<DownloadInfoBean> list = liteOrm.query(QueryBuilder.create(DownloadInfoBean.class).whereIn(DownloadInfoBean.COLUMN_TV_ID, status.movieId));
            if (list != null && list.size() > 0) {
                DownloadInfoBean downloadBean = list.get(0);
                downloadBean.downStatus = status.status;
                downloadBean.error_Analytical_Info = analyticalError;
                downloadBean.setTitle(status.name);
                if (status.url != null && !status.url.isEmpty()) {
                    downloadBean.downUrl = status.url;
                }
                liteOrm.update(downloadBean, ConflictAlgorithm.Replace);
            }
        }
    }



    /**
     * 保存搜索历史
     *
     * @param searchHistoryBean
     * @return
     */
    public boolean saveSearchHistory(MovieRecordBean searchHistoryBean) {
        // Keeps the search history near 30 rows: once 30 or more exist, the first row returned by
        // the query is deleted before inserting.
        DataBase liteOrm = DatabaseManager.getInstance();
        List<MovieRecordBean> list = getSearchHistory();
        if (list.size() >= 30) {
            liteOrm.delete(list.get(0));
        }

        long id = liteOrm.insert(searchHistoryBean, ConflictAlgorithm.Replace);
        // Success means the insert reported a positive row id.
        return id > 0;
    }

    /**
     * Adds or reactivates a download task and returns whether it is now queued. The rewarded-ad
     * preload is posted before any validation, so it runs even when the bean is rejected, and only
     * when the context is an Activity.
     */
    public boolean addDownloadTask(final DownloadTaskBean bean, Context context) {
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


        // A null bean or a null or empty movie id is rejected without touching the database.
        if (bean == null || bean.getMovie_id() == null || bean.getMovie_id().length() < 1) {
            return false;
        }
        // Title and file name are both rewritten through the pattern's replaceAll, the same step
        // normalizeText applies.
        Pattern pattern = Pattern.compile("");
        Matcher matcher = pattern.matcher(bean.getTitle());
        bean.setTitle(matcher.replaceAll(""));

        Matcher matcherPath = pattern.matcher(bean.getFileName());
        bean.setFileName(matcherPath.replaceAll(""));

        bean.setSpare1(System.currentTimeMillis());
        EventReporter.reportAppInstall(
                bean.getMovie_id(), bean.title, ConfigHelper.decryptAesEcb("", ""),
                "1", ConfigHelper.decryptAesEcb("", ""), 0, 11, "",
                "", "", "");
        // All tasks are scanned; the first one with the same movie id and source decides the
        // outcome.
        ArrayList<DownloadTaskBean> note = db.query(DownloadTaskBean.class);
        if (note != null && note.size() > 0) {
            for (int i = 0; i < note.size(); i++) {
                DownloadTaskBean ob = note.get(i);
                if (ob != null && ob.getMovie_id() != null &&
                        ob.getMovie_id().equals(bean.getMovie_id()) && ob.videofrom == bean.videofrom) {
                    // A matching task of type 0 is switched to type 1 and reported as added, while
                    // any other type means it is already queued and false is returned.
                    if (ob.type == 0) {
                        ob.type = 1;
                        db.update(ob, ConflictAlgorithm.Replace);
                        ToastUtils.showToast(AppContext.getContext(), ConfigHelper.getInstance().getStringByIndex(126));
                        RxBus.getInstance().post(StringConstants.encodedText38);
                        return true;
                    } else {
                        ToastUtils.showToast(AppContext.getContext(), ConfigHelper.getInstance().getStringByIndex(70));
                        return false;
                    }
                }
            }
        }
        // New tasks are stored as type 1; only this path sets the flag in ChannelHelper and may
        // show the daily popup.
        bean.type = 1;
        db.insert(bean, ConflictAlgorithm.Replace);
        ToastUtils.showToast(AppContext.getContext(), ConfigHelper.getInstance().getStringByIndex(126));
        ChannelHelper.putBoolean3(context, StringConstants.encodedText3, true);
        RxBus.getInstance().post(StringConstants.encodedText38);
        showDailyPopup(context);
        return true;
    }

    /**
     * Adds a task with no ad preload, event report, toast or popup.
     */
    public boolean addDownloadTaskSilently(final DownloadTaskBean bean, Context context) {

        if (bean == null || bean.getMovie_id() == null || bean.getMovie_id().length() < 1) {
            return false;
        }

        bean.setSpare1(System.currentTimeMillis());
        Pattern pattern = Pattern.compile("");
        Matcher matcher = pattern.matcher(bean.getTitle());
        bean.setTitle(matcher.replaceAll(""));

        Matcher matcherPath = pattern.matcher(bean.getFileName());
        bean.setFileName(matcherPath.replaceAll(""));

        // The duplicate check here matches on "mid" only, ignoring the source, and any existing
        // row makes the call return false.
        ArrayList<DownloadTaskBean> note = db.query(QueryBuilder.create(DownloadTaskBean.class).whereIn("mid", bean.getMovie_id()));
        if (note != null && note.size() > 0) {
            return false;
        }
        // Silent tasks are stored as type 6, which sets them apart from the type 1 tasks added by
        // addDownloadTask.
        bean.type = 6;
        db.insert(bean, ConflictAlgorithm.Replace);

        return true;
    }


    /**
     * 保存搜索关键字
     *
     * @param title
     * @return
     */
    public boolean saveSearchText(final String title) {

        SearchTextBean bean = new SearchTextBean();
        bean.setText(title);
        DataBase db = DatabaseManager.getInstance();
        // Success means the insert returned a positive row id.
        long insertRow = db.insert(bean, ConflictAlgorithm.Replace);
        return insertRow > 0;
    }

    /**
     * 清空搜索关键字
     *
     * @return
     */
    public boolean clearSearchTexts() {
        DataBase db = DatabaseManager.getInstance();
        // Returns false when the table was already empty, since no rows were deleted.
        long delRow = db.deleteAll(SearchTextBean.class);
        return delRow > 0;
    }

    /**
     * 清空所有浏览及收藏记录
     */
    public void clearAllRecords(LoadCallback callback) {
        // Reading and deleting run inside ThreadUtils.runAsync, and the callback is posted back
        // through runOnUiThread. If scheduling throws, the catch still calls the callback so the
        // caller hears back.
        try {
            ThreadUtils.runAsync(() -> {
                // 获取所有历史数据
                ArrayList<PlayHistoryBean> recentPlay = getInstance().getRecentPlay();
                ArrayList<PlayHistoryBean> recentViewList = PlaybackTaskManager.getInstance().getWatchHistory();
                ArrayList<PlayHistoryBean> watchHistory = getInstance().getWatchHistory();
                ArrayList<CollectionBean> favoriteVideos = getInstance().getFavoriteVideos();
                ArrayList<SavedMovieBean> favorites = getInstance().getFavorites();
                // 批量删除所有类型的记录
                if (recentPlay != null) getInstance().deleteRecentPlay(recentPlay, false);
                if (recentViewList != null) PlaybackTaskManager.getInstance().removeHistory(recentViewList, false);
                if (watchHistory != null) getInstance().deleteWatchHistory(watchHistory);
                if (favoriteVideos != null) getInstance().deleteFavoriteVideos(favoriteVideos);
                if (favorites != null) getInstance().deleteFavorites(favorites);

                // 切换到主线程执行回调
                ThreadUtils.runOnUiThread(() -> {
                    if (callback != null) {
                        callback.onFinished();
                    }
                });
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onFinished();
            }
        }
    }

    /**
     * Completion notice for clearAllRecords; it carries no result or error.
     */
    public interface LoadCallback {
        void onFinished();
    }

    /**
     * 删除历史记录
     *
     * @param history
     */
    public void deleteWatchHistory(List<PlayHistoryBean> history) {
        DataBase db = DatabaseManager.getInstance();
        // Local delete only; unlike deleteRecentPlay, nothing is sent to the server.
        db.delete(history);
    }

    /**
     * 删除最近播放记录
     *
     * @param list
     */
    public void deleteRecentPlay(List<PlayHistoryBean> list, boolean isUpdate) {
        DataBase db = DatabaseManager.getInstance();
        db.delete(list);

        // The server is told only for user actions with an account and a non-null list, using "[a,
        // b]" id format from Arrays.toString.
        if (isUpdate && AccountHelper.hasAccount() && list != null) {
            List<String> delId = new ArrayList<>();
            for (PlayHistoryBean bean : list) {
                delId.add(bean.getMovieId());
            }

            RequestApi.ignoreTwoStrings(Arrays.toString(CollectionUtils.toArray(delId)), "0",
                    new ResultCallback() {
                        @Override
                        public void onSuccess(int code, String msg) {
                        }

                        @Override
                        public void onError(int code, String msg) {

                        }
                    });
        }
    }

    /**
     * 删除最近播放和历史记录
     *
     * @param recentPlay
     * @param watchHistory
     */
    public void deleteRecords(List<PlayHistoryBean> recentPlay, ArrayList<PlayHistoryBean> watchHistory) {
        // Deletes both lists locally, then sends one combined id list if an account exists.
        DataBase db = DatabaseManager.getInstance();
        db.delete(recentPlay);
        db.delete(watchHistory);

        if (AccountHelper.hasAccount()) {
            List<String> delId = new ArrayList<>();

            // watchHistory ids are only added when recentPlay is non-null; with a null recentPlay
            // the request still goes out with "[]".
            if (recentPlay != null) {
                for (PlayHistoryBean bean : recentPlay) {
                    delId.add(bean.getMovieId());
                }

                for (PlayHistoryBean bean : watchHistory) {
                    delId.add(bean.getMovieId());
                }
            }

            RequestApi.ignoreTwoStrings(Arrays.toString(CollectionUtils.toArray(delId)), "0",
                    new ResultCallback() {
                        @Override
                        public void onSuccess(int code, String msg) {
                        }

                        @Override
                        public void onError(int code, String msg) {

                        }
                    });
        }
    }

    /**
     * 删除视频收藏记录
     *
     * @param videoCollectBean
     */
    public void deleteFavoriteVideos(List<CollectionBean> videoCollectBean) {
        DataBase db = DatabaseManager.getInstance();
        db.delete(videoCollectBean);
    }

    /**
     * 删除一条关键字记录
     *
     * @param text
     * @return
     */
    public boolean deleteSearchText(SearchTextBean text) {
        DataBase db = DatabaseManager.getInstance();
        // Returns false when the row was not found and nothing was deleted.
        long delRow = db.delete(text);
        return delRow > 0;
    }

    /**
     * 删除一个或多个收藏记录
     *
     * @param collectList
     */
    public void deleteFavorites(List<SavedMovieBean> collectList) {
        DataBase db = DatabaseManager.getInstance();
        db.delete(collectList);

    }

    /**
     * Returns orgText with every match of the compiled pattern replaced by nothing.
     */
    public String normalizeText(String orgText) {
        Pattern pattern = Pattern.compile("");
        Matcher matcherText = pattern.matcher(orgText);
        return matcherText.replaceAll("");
    }

    /**
     * 获取搜索历史
     *
     * @return
     */
    public List<MovieRecordBean> getSearchHistory() {
        // Returns the whole search-history table in query order; saveSearchHistory treats its
        // first element as the one to drop.
        return DatabaseManager.getInstance().query(MovieRecordBean.class);
    }

    /**
     * 获取历史浏览文件
     *
     * @return
     */
    public ArrayList<PlayHistoryBean> getWatchHistory() {
        return DatabaseManager.getInstance().query(PlayHistoryBean.class);
    }

    /**
     * 获取最近播放文件
     *
     * @return
     */
    public ArrayList<PlayHistoryBean> getRecentPlay() {
        // Reads the same PlayHistoryBean table as getWatchHistory.
        return DatabaseManager.getInstance().query(PlayHistoryBean.class);
    }

    public PlayHistoryBean findRecentPlay(String movieId) {
        // Looks up by the raw movieId, not the marked form used by hasHistoryRecord, and returns
        // the first match or null.
        ArrayList<PlayHistoryBean> list = DatabaseManager.getInstance().query(QueryBuilder.create(PlayHistoryBean.class).whereIn("mid", movieId));
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 获取书签文件
     *
     * @return
     */
    public ArrayList<MarkedBean> getMarkedList() {
        return DatabaseManager.getInstance().query(MarkedBean.class);
    }

    /**
     * 获取搜索关键字
     *
     * @return
     */
    public List<SearchTextBean> getSearchTexts() {
        return DatabaseManager.getInstance().query(SearchTextBean.class);
    }

    /**
     * Returns capture group 1 of the last match, or "" for a null or empty pattern or when nothing
     * matches. Example: "id=(\\d+)" against "id=1&id=2" gives "2". The pattern needs a capturing
     * group, or group(1) throws IndexOutOfBoundsException.
     */
    public String extractGroup(String strReg, String strTarget) {
        String video_path = "";
        if (strReg == null || strReg.isEmpty()) {
            return video_path;
        }
        Matcher m = Pattern.compile(strReg).matcher(strTarget);
        while (m.find()) {
            video_path = m.toMatchResult().group(1);
            System.out.println();
        }
        return video_path;
    }

    /**
     * 获取视频收藏
     *
     * @return
     */
    public ArrayList<CollectionBean> getFavoriteVideos() {
        return DatabaseManager.getInstance().query(CollectionBean.class);
    }

    /**
     * 获取文档收藏
     *
     * @return
     */
    public ArrayList<SavedMovieBean> getFavorites() {
        return DatabaseManager.getInstance().query(SavedMovieBean.class);
    }

    /**
     * 初始化视频缓存
     */
    public void initCache(String dir, int fileType) {
        // The old cache under dir is cleared before the new configuration is installed.
        CacheUtils.clearCache(dir);
        String videoRoot;
        if (fileType == 1) {
            videoRoot = StorageUtil.getCacheDir(AppContext.getContext());
        }else {
            videoRoot = StorageUtil.getCacheDir(AppContext.getContext());
        }
        File dirFile = new File(videoRoot);
        // The directory is created when missing so the cache builder gets an existing folder.
        if (!dirFile.exists())
            dirFile.mkdirs();
        // Timeouts are given in milliseconds, 30 s, 30 s and 60 s, with up to 3 retries and
        // keep-alive on.
        CacheConfig cacheConfig = new VideoCache.Builder(AppContext.getContext())
                .setCacheDir(dirFile)
                .setLogEnabled(false)
                .setTimeouts(30 * 1000, 30 * 1000, 60 * 1000)
                .setRetryCount(3)
                .setKeepAlive(true).build();
        VideoCache.getInstance().setConfig(cacheConfig);
    }

    /**
     * 检测是否有类型为 3 的下载记录
     *
     * @return
     */
    public boolean hasPendingDownloads() {

        // Returns true at the first row of type 3; an empty or null table returns false.
        ArrayList<DownloadBean> notes = DatabaseManager.getInstance().query(DownloadBean.class);
        if (notes != null && notes.size() > 0) {
            for (int i = 0; i < notes.size(); i++) {
                DownloadBean bean = notes.get(i);
                if (bean.type == 3 && bean.type != 6) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否有关键字记录
     *
     * @param text
     * @return
     */
    public boolean hasSearchRecord(String text) {
        // Looks up by the "mid" column with the raw text; null or empty results count as absent.
        ArrayList<MovieRecordBean> history = DatabaseManager.getInstance().query(QueryBuilder.create(MovieRecordBean.class).whereIn("mid", text));
        if (history == null || history.size() <= 0) {
            return false;
        }
        return true;
    }

}
