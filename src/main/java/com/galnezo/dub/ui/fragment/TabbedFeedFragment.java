/*
 * Builds a tabbed feed page from a server configuration and can show a one-off promotional dialog.
 * loadData9 gathers watch-history ids on an IO thread and posts them from the main thread. On the
 * onError callback it parses the body, fills configBean through parseConfig, then calls buildTabs
 * and prepareAd in that order. The dialog needs both a candidate from prepareAd and a ShowAdEvent
 * from RxBus, and whichever of the two arrives second calls showAd. buildTabs sets flexItems,
 * pagerAdapter and childFragment, which the click, page-change and event handlers read afterwards.
 */
package com.galnezo.dub.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnezo.dub.ui.activity.Ch1iActivity;
import com.galnezo.dub.ui.activity.Hwz1Activity;
import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.base.BaseFragment;
import com.galnezo.dub.data.bean.AppConfigBean;
import com.galnezo.dub.data.bean.MovieRecordBean;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.data.bean.MigBean;
import com.galnezo.dub.data.bean.PromoCard;
import com.galnezo.dub.data.bean.RuleListBean;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.dservice.mservice.PlaybackTaskManager;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.common.ApiConstants;
import com.galnezo.dub.mvc.common.DownloadCallback;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.adapter.FragmentListAdapter;
import com.galnezo.dub.ui.dialogs.DownloadDialog;
import com.galnezo.dub.ui.dialogs.FlexSelectDialog;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.AppShareUtils;
import com.galnezo.dub.util.BeanListConverter;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.FileUtil;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.ShareHelper;
import com.galnezo.dub.util.StorageUtil;
import com.galnezo.dub.util.StringConstants;
import com.galnezo.dub.util.DeviceUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import com.galnezo.dub.data.event.LoadFinishedEvent;
import com.galnezo.dub.data.event.LoadingStateEvent;
import com.galnezo.dub.data.event.PageSelectedEvent;
import com.galnezo.dub.data.event.RefreshEvent3;
import com.galnezo.dub.data.event.ShowAdEvent;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Subscriptions made in subscribeEvents are handed to the inherited addSubscription.
 */
public class TabbedFeedFragment extends SubscriptionFragment {
    /**
     * Values of FlexBean.getDp_type that buildTabs switches on. Types 6 and 7 produce no tab, and
     * type 17 is the tab that openAdTab can add or remove.
     */
    private static final String DP_TYPE_1 = "1";

    private static final String DP_TYPE_6 = "6";
    private static final String DP_TYPE_7 = "7";
    private static final String DP_TYPE_5 = "5";
    private static final String DP_TYPE_3 = "3";
    private static final String DP_TYPE_8 = "8";
    private static final String DP_TYPE_AD = "17";
    /**
     * Dialog candidate chosen by prepareAd: the first gi_lst entry whose id+eps+eid key has no
     * search record. showAd reads it and saves it as a search record, so later runs skip it.
     */
    MovieRecordBean pendingAdBean;
    private static final String DP_TYPE_9 = "9";
    private static final String DP_TYPE_10 = "10";
    private static final String DP_TYPE_11 = "11";
    private static final String DP_TYPE_12 = "12";
    private static final String DP_TYPE_13 = "13";
    private FlexSelectDialog menuDialog;
    private MyImageView moreButton;
    private MyImageView progressView;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private FrameLayout loadingView;
    private LinearLayout contentView;
    private Button retryButton;
    private FragmentListAdapter pagerAdapter;
    private List<AppConfigBean.DataBean.FlexBean> flexItems;
    /**
     * Tab id used by reportTabSelected and getChannelId. It stays 4 until a page is selected, then
     * becomes the selected FlexBean id parsed as an int, or the raw position when there are no
     * flex items.
     */
    private int currentTabId = 4;
    /**
     * Read from the arguments in onActivityCreated and cleared by loadData9.
     */
    private boolean autoLoad;
    /**
     * Set by loadData9, and loadData refuses to start while it is true. The retry button calls
     * loadData9 directly, so it is not held back by this flag.
     */
    private boolean loading = false;
    /**
     * Set in onActivityCreated. Until then loadData does nothing, because the views it touches may
     * not exist yet.
     */
    private boolean viewCreated = false;
    /**
     * Set by a TAB_REFRESH event and consumed 500 ms after onVisible to run openAdTab.
     */
    private boolean pendingRefresh = false;
    /**
     * Bound to the main looper, so the delayed task in onVisible runs on the UI thread where the
     * adapter can be changed.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Time from the start of loadData9 to its onError callback. showAd reuses it in its metrics.
     */
    long loadDurationMs;
    /**
     * HomeFeedFragment made for a type-3 tab. If several type-3 tabs exist, the last one is kept.
     * setUserVisibleHint forwards visibility to it.
     */
    private HomeFeedFragment childFragment;

    /**
     * Filled by parseConfig only when the flag is 3 or 5. It is passed to the type-3 tab and
     * scanned by prepareAd for data types.
     */
    PageDataBean configBean;

    /**
     * Starts a config load. A history record qualifies when playProgress exceeds 60000 and
     * stringSpare1 is empty. The first qualifying id becomes the first request argument, and all
     * qualifying ids joined by commas become the second.
     */
    private void loadData9() {
        loading = true;
        autoLoad = false;
        loadingView.setVisibility(View.VISIBLE);
        // Captured before the async work, so the elapsed time covers both the history scan and the
        // request.
        final long startTime = System.currentTimeMillis();
        Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                List<String> idList = new ArrayList<>();
                try {
                    String movieId = "";
                    String ids = "";
                    ArrayList<PlayHistoryBean> playRecords = PlaybackTaskManager.getInstance().getWatchHistory();
                    if (playRecords != null && playRecords.size() > 0) {
                        // Sorting fixes which qualifying record comes first, and that record
                        // supplies movieId.
                        BeanListConverter.sortPlayRecordsByDate(playRecords);
                        for (PlayHistoryBean record : playRecords) {
                            if (record.playProgress > 60000 && TextUtils.isEmpty(record.stringSpare1)) {
                                if (TextUtils.isEmpty(movieId)) {
                                    movieId = record.movieId;
                                    ids = record.movieId + ",";
                                } else {
                                    // No comma is added after an id equal to the last record's id.
                                    // Example: qualifying a then b, with b the last record, gives
                                    // "a,b". If the last record is an unqualified c, the result is
                                    // "a,b,". A single qualifying a always gives "a,".
                                    if (TextUtils.equals(record.movieId, playRecords.get(playRecords.size() - 1).movieId)) {
                                        ids = ids + record.movieId;
                                    } else {
                                        ids = ids + record.movieId + ",";
                                    }
                                }
                            }
                        }
                    }
                    // With no qualifying record, both entries are empty strings. If the history
                    // read throws, the list stays empty, ids.get(0) throws inside the catch below,
                    // and no request is sent.
                    idList.add(movieId);
                    idList.add(ids);
                } catch (Exception e) {
                }
                subscriber.onNext(idList);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> ids) {
                try {
                    RequestApi.postRequestWithDefaults(ids.get(0), ids.get(1), new ResultCallback() {
                        @Override
                        public void onSuccess(int code, String body) {
                            long elapsed = System.currentTimeMillis() - startTime;
                            // A code of -2 is reported as state "2"; any other code in this
                            // callback is reported as state "4".
                            if (code == -2) {
                                EventReporter.reportAppState("2", body,
                                        ConfigHelper.decryptAesEcb("", ""),
                                        elapsed + "");
                            } else {
                                EventReporter.reportAppState("4", body,
                                        ConfigHelper.decryptAesEcb("", ""),
                                        elapsed + "");
                            }
                            // This path keeps the loading area visible with its progress hidden
                            // and the retry button showing. Retry hides the button and shows
                            // content again before reloading.
                            loadingView.setVisibility(View.VISIBLE);
                            contentView.setVisibility(View.GONE);
                            RxBus.getInstance().post(new LoadingStateEvent(false));
                            progressView.setVisibility(View.GONE);
                            retryButton.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(int code, String body) {
                            progressView.setVisibility(View.GONE);
                            loadDurationMs = System.currentTimeMillis() - startTime;
                            // On this callback the body is treated as the AppConfigBean JSON that
                            // drives the whole page.
                            AppConfigBean config = JsonUtils.parseBean(body, AppConfigBean.class);
                            downloadRule(config.getData().getHtwords());
                            AdBrandManager.getInstance().clickValue = config.getData().getClk();
                            // Only an eig with gtype "1" becomes the cover ad, and its cover image
                            // is preloaded. parseConfig keeps a gtype "2" eig in configBean
                            // instead.
                            if (config.getData().getEig() != null && "1".equals(config.getData().getEig().getGtype())) {
                                AdBrandManager.getInstance().coverAd = config.getData().getEig();
                                if (!TextUtils.isEmpty(config.getData().getEig().getCover())) {
                                    BitmapLoader.preloadUrl(config.getData().getEig().getCover());
                                }
                            }
                            // parseConfig must run first: the type-3 tab receives configBean in
                            // buildTabs, and prepareAd scans it for data types.
                            if (config.getData() != null) {
                                loadingView.setVisibility(View.GONE);
                                parseConfig(body, config.getData().getFlag());
                                buildTabs(config.getData().getFlex());
                                prepareAd(config.getData().getGi_lst(), loadDurationMs);
                            } else {
                                EventReporter.reportAppState("3", "",
                                        ConfigHelper.decryptAesEcb("", ""),
                                        loadDurationMs + "");
                            }
                            RxBus.getInstance().post(new LoadingStateEvent(false));

                        }
                    });
                } catch (Exception e) {
                }
                // Posted right after the request call returns, whether or not a callback has run
                // by then.
                RxBus.getInstance().post(new LoadFinishedEvent());
            }
        });
    }

    /**
     * Stores isRoot under the same key that onActivityCreated reads into autoLoad. A true value
     * makes the load start as soon as the activity is created.
     */
    public static TabbedFeedFragment newInstance(boolean isRoot) {
        Bundle args = new Bundle();
        args.putBoolean(ConfigHelper.decryptAesEcb("", ""), isRoot);
        TabbedFeedFragment fragment = new TabbedFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Time from Ch1iActivity.launchTime to the call of prepareAd, sent with every dialog metric.
     */
    private long sinceLaunchMs;
    /**
     * Handshake with adShown: prepareAd sets this flag and the ShowAdEvent sets adShown. showAd
     * runs only when both are set, and it clears this flag.
     */
    boolean pendingShowAd = false;
    boolean adShown = false;
    /**
     * Becomes 1 when configBean holds a data item of type 103, otherwise stays 2. flag104 works
     * the same way. flag107 starts at 0 instead. All three are only sent in metrics.
     */
    private int flag103 = 2;
    private int flag104 = 2;
    private int flag107 = 0;

    private void reportTabSelected() {
        EventReporter.reportConnectivity(1, ConfigHelper.decryptAesEcb("", ""), currentTabId);
    }

    /**
     * Decides whether the dialog can appear. Each case where it cannot reports metric state "2".
     * While the stored int under encodedText122 is 0, the call only stores 1 and returns, so the
     * first such run never offers a dialog.
     */
    private void prepareAd(List<MovieRecordBean> giLst, long loadMs) {
        if (configBean != null && configBean.getData() != null && configBean.getData().size() > 0) {
            for (PageDataBean.DataBeanX bannerItem : configBean.getData()) {
                if (TextUtils.equals(bannerItem.getData_type(), "103")) {
                    flag103 = 1;
                }
                if (TextUtils.equals(bannerItem.getData_type(), "104")) {
                    flag104 = 1;
                }
                if (TextUtils.equals(bannerItem.getData_type(), "107")) {
                    flag107 = 1;
                }
            }
        }
        // 启动应用到弹窗显示的时间
        sinceLaunchMs = System.currentTimeMillis() - Ch1iActivity.launchTime;

        if (ChannelHelper.getInt3(getContext(), StringConstants.encodedText122, 0) == 0) {
            EventReporter.reportMetrics("1", "", ConfigHelper.decryptAesEcb("", ""), loadMs + "",
                    "2", sinceLaunchMs, 2, flag103, flag104, flag107);

            ChannelHelper.putInt3(getContext(), StringConstants.encodedText122, 1);
            return;
        }

        // 获取有效的广告数据，过滤掉搜索过的
        if (giLst != null && giLst.size() > 0) {
            for (MovieRecordBean adBean : giLst) {
                // Plain concatenation, e.g. id "12", eps "3" and eid "4" give "1234". showAd
                // stores this same key as fid, so a shown entry matches here next time.
                String filterId = adBean.getId() + adBean.getEps() + adBean.getEid();
                boolean isSearched = MovieRecordManager.getInstance().hasSearchRecord(filterId);
                if (!isSearched) {
                    pendingAdBean = adBean;
                    break;
                }
            }
        }

        if (pendingAdBean != null) {
            if (TextUtils.isEmpty(pendingAdBean.getCover())) {
                // 没有封面也无法弹窗
                EventReporter.reportMetrics("1", "", ConfigHelper.decryptAesEcb("", ""), loadMs + "",
                        "2", sinceLaunchMs, 2, flag103, flag104, flag107);
                return;
            }

            // The dialog needs a live activity. When one exists, the flag is set and the code
            // waits for the ShowAdEvent unless it has already arrived.
            if (getActivity() != null && !getActivity().isFinishing()) {
                pendingShowAd = true;
                if (!adShown) {
                    return;
                }
                showAd();
            } else {
                // 无法显示
                EventReporter.reportMetrics("1", "", ConfigHelper.decryptAesEcb("", ""), loadMs + "",
                        "2", sinceLaunchMs, 2, flag103, flag104, flag107);
            }
        } else {
            // 不需要弹窗
            EventReporter.reportMetrics("1", "", ConfigHelper.decryptAesEcb("", ""), loadMs + "",
                    "2", sinceLaunchMs, 2, flag103, flag104, flag107);
        }


    }

    /**
     * Clears every selection, then marks the one at position, so exactly one item is selected.
     * FlexSelectDialog receives this same list, so its highlight follows the pager.
     */
    private void selectFlexItem(int position) {
        for (int i = 0; i < flexItems.size(); i++) {
            flexItems.get(i).setSelect(false);
        }
        flexItems.get(position).setSelect(true);
    }

    /**
     * All five strings are read before the flag check. Only flag 3 or 5 continues; any other flag
     * returns and leaves configBean as it was.
     */
    private void parseConfig(String body, String flag) {
        JSONObject dataObj = JSON.parseObject(body).getJSONObject("data");
        String homeFeed = dataObj.getString(ConfigHelper.decryptAesEcb("", ""));
        String eig = dataObj.getString(ConfigHelper.decryptAesEcb("", ""));
        String imu = dataObj.getString(ConfigHelper.decryptAesEcb("", ""));
        String mig = dataObj.getString(ConfigHelper.decryptAesEcb("", ""));
        String mgk = dataObj.getString(ConfigHelper.decryptAesEcb("", ""));
        if (!TextUtils.equals(flag, DP_TYPE_3) && !TextUtils.equals(flag, DP_TYPE_5)) {
            return;
        }
        configBean = JsonUtils.parseBean(homeFeed, PageDataBean.class);
        configBean.setImu(imu);
        configBean.setMgk(mgk);

        // An exception in either parse is printed, and configBean keeps whatever was set before
        // it.
        try {
            if (!TextUtils.isEmpty(eig) && !ConfigHelper.decryptAesEcb("", "").equals(eig)) {
                PromoCard promoCard = JsonUtils.parseBean(eig, PromoCard.class);
                // A promo card is kept only when its gtype is "2"; any other gtype leaves
                // configBean's eig unset.
                if ("2".equals(promoCard.getGtype())) {
                    configBean.setEig(promoCard);
                }
            }
            if (!TextUtils.isEmpty(eig) && !ConfigHelper.decryptAesEcb("", "").equals(eig)) {
                MigBean migBean = JsonUtils.parseBean(mig, MigBean.class);
                configBean.setMig(migBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Downloads the file at url into the internal directory. On success it parses the contents as
     * a RuleListBean and hands its rule to AdBrandManager. An empty url or a failed download
     * leaves the current rule unchanged.
     */
    private void downloadRule(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DownloadCallback callback = new DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                try {
                    if (file.exists()) {
                        StringBuilder sb = new StringBuilder();
                        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                            String line;
                            while ((line = reader.readLine()) != null) {
                                // Lines are joined with no separator, which JSON parsing tolerates
                                // because line breaks in JSON are only whitespace.
                                sb.append(line);  // 追加每行内容
                            }
                        }

                        // sb 拼接后的文件内容。
                        if (!TextUtils.isEmpty(sb.toString())) {
                            RuleListBean ruleBean = JsonUtils.parseBean(sb.toString(), RuleListBean.class);
                            AdBrandManager.getInstance().rule = ruleBean.rule;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {

            }
        };
        RequestApi.fetchWithTextCallback(url, StorageUtil.getInternalDir(), callback);
    }

    /**
     * Runs only while pendingShowAd is set. It loads the cover bitmap, then either reports "not
     * shown" when StorageUtil.loaded is true, or saves the candidate and shows the dialog.
     */
    private void showAd() {

        if (!pendingShowAd) {
            return;
        }
        // Cleared before the async bitmap load, so a second ShowAdEvent during the load cannot
        // start another dialog.
        pendingShowAd = false;
        BitmapLoader.loadBitmap(getActivity(), pendingAdBean.getCover(), new BitmapLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (StorageUtil.loaded) {
                    EventReporter.reportMetrics("1", "", ConfigHelper.decryptAesEcb("", ""), loadDurationMs + "",
                            "2", sinceLaunchMs, 2, flag103, flag104, flag107);
                    return;
                }
                // Copied into finals so the dialog listeners capture the values as they are now.
                final String finalId = pendingAdBean.getId();
                final String finalEid = pendingAdBean.getEid();
                final String finalTitle = pendingAdBean.getTitle();
                final String finalEps = pendingAdBean.getEps();
                String filterId = pendingAdBean.getId() + pendingAdBean.getEps() + pendingAdBean.getEid();
                pendingAdBean.setFid(filterId);
                // Saved before the dialog opens, so even a dismissed dialog is filtered out by
                // prepareAd later.
                MovieRecordManager.getInstance().saveSearchHistory(pendingAdBean);
                DownloadDialog dialog = new DownloadDialog(getActivity(), bitmap, pendingAdBean);
                dialog.setListener(new DownloadDialog.Listener() {
                    @Override
                    public void onPositive() {
                        // The positive button opens the player for the saved id, episode and eid,
                        // and finishes the current activity.
                        IntentNavigator.launchVideoPlayerAndFinish(getActivity(),
                                finalId, finalEps, finalEid, 18, 2, "", 5, "", "", false);
                    }

                    @Override
                    public void onNegative() {
                        EventReporter.reportDetailed(ConfigHelper.decryptAesEcb("", ""),
                                "19",
                                finalId,
                                finalTitle,
                                "10", "", "", "",
                                "", "", "",
                                "", "1");
                    }
                });
                // 实际展示
                EventReporter.reportMetrics("1", "", ConfigHelper.decryptAesEcb("", ""), loadDurationMs + "",
                        "1", sinceLaunchMs, 2, flag103, flag104, flag107);
                dialog.show();

            }

            @Override
            public void onFail() {
                // 下载失败，无法显示弹窗
                EventReporter.reportMetrics("1", "", ConfigHelper.decryptAesEcb("", ""), loadDurationMs + "",
                        "2", sinceLaunchMs, 2, flag103, flag104, flag107);
            }
        });
    }

    /**
     * Static, so it is shared by every instance for the life of the process: the onSuccess re-run
     * happens at most once per process.
     */
    private static int retryCount = 0;

    /**
     * Reads a cached file named from the version code and language under the apk download path.
     * Only when that text is empty does it post a request. onSuccess re-runs this method once;
     * onError writes the body to the file, then parses it into ConfigHelper and posts
     * RefreshEvent3. Any exception is swallowed.
     */
    private static void prefetchResources(Context context) {
        try {
            // 确定下载路径和文件名
            final String dirPath = StorageUtil.getApkDownloadPath() + File.separator + DeviceUtils.getVersionCode(AppContext.getContext()) + File.separator;
            final String fileName = DeviceUtils.getVersionCode(AppContext.getContext()) + AppShareUtils.getLanguage2() + ConfigHelper.decryptAesEcb("", "");

            String jsonString = FileUtil.readText(new File(dirPath + fileName));
            if (TextUtils.isEmpty(jsonString)) {
                RequestApi.postBareRequestSix(new ResultCallback() {
                    @Override
                    public void onSuccess(int statusCode, String body) {
                        // 只重试一次
                        if (retryCount == 0) {
                            retryCount++;
                            prefetchResources(context);
                        }
                    }

                    @Override
                    public void onError(int code, String body) {
                        FileUtil.writeFile(body, dirPath, fileName, content ->
                        {
                            ConfigHelper.getInstance().parseConfig(content);
                            RxBus.getInstance().post(new RefreshEvent3());
                        });
                    }
                });

            }
        } catch (Exception e) {
        }
    }

    private void initExtras() {
    }

    // ─── Tab 构建 ────────────────────────────────────

    private int findAdTabIndex() {
        // Returns 0 both when no tab matches and when type 17 sits first, so callers cannot tell
        // those two cases apart.
        for (int i = 0; i < flexItems.size(); i++) {
            if (DP_TYPE_AD.equals(flexItems.get(i).getDp_type())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * When the stored boolean under encodedText173 (default true) is true, inserts a
     * RecommendFragment at the type-17 index; otherwise removes the page at that index. A result
     * of 0 is treated as "no such tab", so the idx == 0 argument below is always false.
     */
    private void openAdTab() {
        if (flexItems == null) {
            return;
        }
        int idx = findAdTabIndex();
        if (idx == 0) {
            return;
        }
        if (ChannelHelper.getBoolean3(App.getAppContext(), StringConstants.encodedText173, true)) {
            RecommendFragment fragment = RecommendFragment.newInstance(
                    flexItems.get(idx).getApi(),
                    idx == 0,
                    ConfigHelper.decryptAesEcb("", "") + flexItems.get(idx).getTitle(),
                    flexItems.get(idx).getParams()
            );


            pagerAdapter.addFragment(idx, fragment, flexItems.get(idx).getTitle(),
                    Long.valueOf(flexItems.get(idx).getId()));
        } else {
            pagerAdapter.removeFragment(idx);
        }
    }

    /**
     * Maps each FlexBean to a child fragment by dp_type. Title and id are added only when a
     * fragment is added, so the three lists stay the same length. Each child gets i == 0 as its
     * first-tab flag and a title prefixed by a configured string. Unmatched types add nothing.
     */
    private void buildTabs(List<AppConfigBean.DataBean.FlexBean> flexItems) {
        if (flexItems == null || flexItems.size() <= 0) {
            return;
        }
        List<Fragment> fragments = new ArrayList<>();
        List<String> tabTitles = new ArrayList<>();
        List<Long> tabIds = new ArrayList<>();
        this.flexItems = flexItems;
        // The first item is marked selected up front. selectFlexItem replaces that choice on the
        // first page change.
        flexItems.get(0).setSelect(true);
        int defaultIndex = 0;
        for (int i = 0; i < flexItems.size(); i++) {

            switch (flexItems.get(i).getDp_type()) {
                case DP_TYPE_1:
                    fragments.add(SearchResultFragment2.newInstanceWithSource(
                            i == 0,
                            ConfigHelper.decryptAesEcb("", "") + flexItems.get(i).getTitle()));
                    tabTitles.add(flexItems.get(i).getTitle());
                    tabIds.add(Long.valueOf(flexItems.get(i).getId()));
                    break;

                case DP_TYPE_3:

                    // The reference is kept so setUserVisibleHint can pass visibility down to this
                    // child.
                    fragments.add(childFragment = HomeFeedFragment.newInstance(
                            i == 0, configBean,
                            ConfigHelper.decryptAesEcb("", "")
                                    + flexItems.get(i).getTitle()));
                    tabTitles.add(flexItems.get(i).getTitle());
                    tabIds.add(Long.valueOf(flexItems.get(i).getId()));
                    break;

                case DP_TYPE_5:
                    fragments.add(ContentListFragment.newInstance(
                            i == 0, ConfigHelper.decryptAesEcb("", "") + flexItems.get(i).getTitle()));
                    tabTitles.add(flexItems.get(i).getTitle());
                    tabIds.add(Long.valueOf(flexItems.get(i).getId()));
                    break;

                case DP_TYPE_7:
                    break;
                case DP_TYPE_AD:
                    // Same stored switch as openAdTab, so a later TAB_REFRESH can add or remove
                    // this tab to match the stored value.
                    if (ChannelHelper.getBoolean3(App.getAppContext(), StringConstants.encodedText173, true)) {
                        fragments.add(RecommendFragment.newInstance(
                                flexItems.get(i).getApi(),
                                i == 0,
                                ConfigHelper.decryptAesEcb("", "") + flexItems.get(i).getTitle(),
                                flexItems.get(i).getParams()
                        ));
                        tabTitles.add(flexItems.get(i).getTitle());
                        tabIds.add(Long.valueOf(flexItems.get(i).getId()));
                    }
                    break;
                case DP_TYPE_8:
                    fragments.add(SearchResultFragment.newInstance(
                            flexItems.get(i).getApi(),
                            i == 0,
                            ConfigHelper.decryptAesEcb("", "") + flexItems.get(i).getTitle(),
                            flexItems.get(i).getParams()
                    ));
                    tabTitles.add(flexItems.get(i).getTitle());
                    tabIds.add(Long.valueOf(flexItems.get(i).getId()));
                    break;

                case DP_TYPE_9:
                case DP_TYPE_11:
                    fragments.add(ListFragment.newInstance(
                            flexItems.get(i).getApi(),
                            i == 0,
                            ConfigHelper.decryptAesEcb("", "") + flexItems.get(i).getTitle(),
                            flexItems.get(i).getParams(),
                            flexItems.get(i).getBgcolor()
                    ));
                    tabTitles.add(flexItems.get(i).getTitle());
                    tabIds.add(Long.valueOf(flexItems.get(i).getId()));
                    break;

                case DP_TYPE_10:
                    fragments.add(FilteredListFragment.newInstance(
                            flexItems.get(i).getApi(),
                            i == 0,
                            ConfigHelper.decryptAesEcb("", "") + flexItems.get(i).getTitle()
                    ));
                    tabTitles.add(flexItems.get(i).getTitle());
                    tabIds.add(Long.valueOf(flexItems.get(i).getId()));
                    break;

                case DP_TYPE_12:
                    fragments.add(DateCalendarFragment.newInstance(
                            i == 0,
                            ConfigHelper.decryptAesEcb("", "") + flexItems.get(i).getTitle()
                    ));
                    tabTitles.add(flexItems.get(i).getTitle());
                    tabIds.add(Long.valueOf(flexItems.get(i).getId()));
                    break;

                case DP_TYPE_13:
                    fragments.add(InterestStacksFragment.newInstance(
                            flexItems.get(i).getApi(),
                            i == 0,
                            ConfigHelper.decryptAesEcb("", "") + flexItems.get(i).getTitle(),
                            flexItems.get(i).getParams()
                    ));
                    tabTitles.add(flexItems.get(i).getTitle());
                    tabIds.add(Long.valueOf(flexItems.get(i).getId()));
                    break;

                case DP_TYPE_6:
                    break;
            }

            // A tab becomes the default only when def is "1", its id already produced a tab, and
            // the stored int under encodedText172 equals 1. A later match overwrites an earlier
            // one.
            if ("1".equals(flexItems.get(i).getDef()) && tabIds.contains(Long.valueOf(flexItems.get(i).getId()))) {
                if (ChannelHelper.getInt3(getContext(), StringConstants.encodedText172, 0) == 1) {
                    defaultIndex = i;
                }
            }
        }

        pagerAdapter = new FragmentListAdapter(this, fragments, tabTitles, tabIds);
        viewPager.setAdapter(pagerAdapter);
        // 禁用滑动
        viewPager.setUserInputEnabled(false);
        viewPager.setCurrentItem(defaultIndex);
        // Keeps every tab's fragment alive once created. ViewPager2 accepts only positive limits
        // here, so at least one tab must have produced a fragment.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Tab texts come from the adapter, so they match the titles list built above.
        new TabLayoutMediator(
                tabLayout, viewPager,
                (tabItem, position) -> tabItem.setText(pagerAdapter.getPageTitle(position))
        ).attach();

    }

    // ─── 事件绑定 ─────────────────────────────────────

    private void bindClicks() {
        // Called from both load paths. setOnClickListener replaces the previous listeners, so
        // repeated calls do not stack handlers.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryButton.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                loadData9();
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.reportPairEvent(getCurrentTitle(), "12");
                // A fresh dialog is built on each click with the current flexItems. Choosing an
                // entry moves the pager, and the page callback then updates the selection.
                menuDialog = new FlexSelectDialog(getActivity(), flexItems, new FlexSelectDialog.OnFlexSelectListener() {
                    @Override
                    public void onFlexSelected(int position) {
                        menuDialog.dismiss();
                        viewPager.setCurrentItem(position);
                    }
                });
                menuDialog.show();
            }
        });
        initExtras();
        ShareHelper.fetchConfig(null);
    }

    private void registerPageListener() {
        // Each selection updates the flex selection and currentTabId, reports the tab, and posts a
        // PageSelectedEvent for other listeners.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                if (flexItems != null && flexItems.size() > 0) {
                    selectFlexItem(position);
                    // The FlexBean id must be numeric, because parseInt throws otherwise.
                    currentTabId = Integer.parseInt(flexItems.get(position).getId());
                } else {
                    currentTabId = position;
                }
                reportTabSelected();
                RxBus.getInstance().post(new PageSelectedEvent());
            }
        });
    }

    // ─── BaseFragment 模板方法 ──────────────────────


    @Override
    protected int getLayoutId() {
        return R.layout.rootuppercaseccss;
    }

    @Override
    protected void initData(View view) {

    }

    @Override
    protected void initView(View root) {
        tabLayout = root.findViewById(R.id.rv_afg7);
        viewPager = root.findViewById(R.id.rv_ait3);
        loadingView = root.findViewById(R.id.iv_aer9);
        contentView = root.findViewById(R.id.iv_aJq8);
        retryButton = root.findViewById(R.id.iv_aca9);
        moreButton = root.findViewById(R.id.rv_aFG1);
        progressView = root.findViewById(R.id.rv_aDo8);
    }

    @Override
    protected void loadData() {
        // Does nothing before onActivityCreated or while a load flag is set.
        if (!viewCreated || loading) {
            return;
        }

        bindClicks();
        loadData9();
    }

    /**
     * Safe to call before initView, because the call is simply skipped while viewPager is null.
     */
    public void setCurrentPage(int page) {
        if (viewPager != null) {
            viewPager.setCurrentItem(page);
        }
    }

    /**
     * String events are matched by toString(). TAB_REFRESH only defers work to onVisible, TAB_TOP
     * jumps to the first page, and ShowAdEvent completes the dialog handshake.
     */
    public void subscribeEvents() {
        addSubscription(RxBus.getInstance().asObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o == null) {
                    return;
                }
                if (TextUtils.equals(o.toString(), ApiConstants.TAB_REFRESH)) {
                    pendingRefresh = true;
                } else if (TextUtils.equals(o.toString(), ApiConstants.TAB_TOP)) {
                    viewPager.setCurrentItem(0);
                } else if (o instanceof ShowAdEvent) {
                    adShown = true;
                    showAd();
                }
            }
        }).subscribe(RxBus.newNoOpSubscriber()));
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The delay lets the page settle before openAdTab changes the adapter. The flag is cleared
        // first, so one refresh is applied only once.
        handler.postDelayed(() -> {
            if (pendingRefresh) {
                pendingRefresh = false;
                openAdTab();
            }
        }, 500);
    }

    @Override
    protected void initListeners() {
        moreButton.setMyImageDrawable(25);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before the autoLoad check so loadData can also start a load later, once the fragment
        // becomes visible.
        viewCreated = true;
        autoLoad = getArguments().getBoolean(ConfigHelper.decryptAesEcb("", ""));
        progressView.setVisibility(View.VISIBLE);
        if (autoLoad) {
            bindClicks();
            loadData9();
        }
        // Runs after loadData9 starts but before its results, which are delivered on a later
        // main-thread pass. The callback is therefore in place when buildTabs sets the adapter.
        registerPageListener();
        subscribeEvents();
        prefetchResources(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The host activity must be a Hwz1Activity, because the cast below throws otherwise.
        if (isVisibleToUser) {
            reportTabSelected();
            if (getActivity() != null) {
                ((Hwz1Activity) getActivity()).refreshHotText();
            }
            if (childFragment != null) {
                childFragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    public int getCurrentPage() {
        // Returns 0 before initView has set the pager.
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }

    public String getCurrentTitle() {
        try {
            // The title is looked up in flexItems by pager position. Any exception returns an
            // empty string.
            if (viewPager != null && flexItems != null && flexItems.size() > 0) {
                return ConfigHelper.decryptAesEcb("", "") + flexItems.get(viewPager.getCurrentItem()).getTitle();
            }
        } catch (Exception e) {

        }
        return "";
    }

    public String getPageName() {
        return getCurrentTitle();
    }

    public int getChannelId() {
        return currentTabId;
    }
}
