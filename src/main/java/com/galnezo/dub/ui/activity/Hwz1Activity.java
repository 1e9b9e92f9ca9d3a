/*
 * Runs the app's main tabbed screen: it builds a ViewPager of fragments, wires the bottom-tab and
 * toolbar clicks to page changes, and reacts to RxBus events posted by itself and others. onCreate
 * drives startup in a fixed order: window styling, launch counters, toolbar and pager setup,
 * Facebook deferred-link lookup, receivers, background download checks, push topics, a
 * continue-watching hint and a final ConfigEvent that triggers the remote config requests. Those
 * requests copy server values into AdBrandManager and stored preferences, then start LevelPlay
 * ads. A deep link stored under KEY_DEEP_LINK is shared by handleUri, handleDeepLink, initFacebook
 * and loadResolution. isGuestMode, the negation of RequestHelper.isSettingEnabled, chooses between
 * the phone and pad layouts throughout.
 */
package com.galnezo.dub.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.data.DataRepository;
import com.galnezo.dub.data.RequestHelper;
import com.galnezo.dub.data.bean.AdConfigBean;
import com.galnezo.dub.data.bean.AirplayConfigBean;
import com.galnezo.dub.data.bean.AppConfigBean;
import com.galnezo.dub.data.bean.AppConfigResponse;
import com.galnezo.dub.data.bean.DownloadInfoBean;
import com.galnezo.dub.data.bean.HotConfigBean;
import com.galnezo.dub.data.bean.SingleKeyBean;
import com.galnezo.dub.data.bean.KeyConfigBean;
import com.galnezo.dub.data.bean.OldHistoryBean;
import com.galnezo.dub.data.bean.DownloadTaskBean;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.data.bean.PushMessageBean;
import com.galnezo.dub.data.bean.ResolutionBean;
import com.galnezo.dub.data.db.DatabaseManager;
import com.galnezo.dub.dservice.mservice.DownloadService;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.dservice.mservice.PlaybackTaskManager;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.apptools.admopub.AppOpenAdManager;
import com.galnezo.dub.mvc.apptools.admopub.BannerAdManager;
import com.galnezo.dub.mvc.apptools.admopub.InterstitialAdManager;
import com.galnezo.dub.mvc.apptools.admopub.RewardedAdManager;
import com.galnezo.dub.mvc.apptools.admopub.StartInterstitialAdManager;
import com.galnezo.dub.mvc.apptools.admopub.TimedInterstitialAdManager;
import com.galnezo.dub.mvc.apptools.sub.GuideActionHandler;
import com.galnezo.dub.mvc.apptools.sub.SubscriptionHelper;
import com.galnezo.dub.mvc.common.ApiConstants;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.mvc.utils.ThreadUtils;
import com.galnezo.dub.receiver.ServiceStartReceiver;
import com.galnezo.dub.ui.adapter.FragmentListAdapter2;
import com.galnezo.dub.ui.dialogs.AdPromptDialog;
import com.galnezo.dub.ui.dialogs.HoldRecordDialog;
import com.galnezo.dub.ui.dialogs.PromoDialog3;
import com.galnezo.dub.ui.dialogs.NotifyPermissionDialog;
import com.galnezo.dub.ui.dialogs.PrivacyDialog;
import com.galnezo.dub.ui.dialogs.PromptDialog2;
import com.galnezo.dub.ui.dialogs.PurchaseDialog;
import com.galnezo.dub.ui.dialogs.RecommendDialog2;
import com.galnezo.dub.ui.dialogs.ServiceToggleDialog;
import com.galnezo.dub.ui.dialogs.ShareTextDialog;
import com.galnezo.dub.ui.dialogs.UpdatePromptDialog;
import com.galnezo.dub.ui.fragment.FragmentSubscriptionPage;
import com.galnezo.dub.ui.fragment.HomeTabFragment;
import com.galnezo.dub.ui.fragment.StaggeredListFragment;
import com.galnezo.dub.ui.fragment.TabbedFeedFragment;
import com.galnezo.dub.ui.fragment.TabbedListFragment;
import com.galnezo.dub.ui.notifications.NotificationHelper;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.ui.widget.MyNoScrollViewPager;
import com.galnezo.dub.util.AnalyticsReporter;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.AppShareUtils;
import com.galnezo.dub.util.AppUtils;
import com.galnezo.dub.util.BeanListConverter;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.DateUtils;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.FlowRouter;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.NetworkUtil;
import com.galnezo.dub.util.PrefUtil;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.ScreenLayout;
import com.galnezo.dub.util.ShareHelper;
import com.galnezo.dub.util.StorageUtil;
import com.galnezo.dub.util.StringConstants;
import com.galnezo.dub.util.StringUtils;
import com.galnezo.dub.util.TextHelper;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.util.WeakContextHandler;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.litesuits.orm.db.DataBase;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;

import java.util.stream.Collectors;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.jessyan.autosize.AutoSizeCompat;

import com.galnezo.dub.data.event.ActivityEvent;
import com.galnezo.dub.data.event.BadgeEvent;
import com.galnezo.dub.data.event.ConfigEvent;
import com.galnezo.dub.data.event.ConnectivityEvent;
import com.galnezo.dub.data.event.DailyAdDoneEvent;
import com.galnezo.dub.data.event.DeepLinkEvent;
import com.galnezo.dub.data.event.ExitEvent;
import com.galnezo.dub.data.event.HotTextEvent;
import com.galnezo.dub.data.event.RefreshEvent2;
import com.galnezo.dub.data.event.ShowAdEvent;
import com.galnezo.dub.data.event.TabEvent;
import com.galnezo.dub.data.event.UpdateEvent;
import com.galnezo.dub.data.event.UriEvent;

import com.galnezo.dub.util.FlagConstants;

import com.galnezo.dub.util.SignatureWhitelist;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Overrides the AaaActivity hooks getLayoutId, initData, initBehavior, initListeners and
 * createBusSubscription. initToolbar and the other calls in onCreate read views that are looked up
 * in initData, so that hook must have run before them.
 */
public class Hwz1Activity extends AaaActivity {


    /**
     * Static so it survives recreate(): HomeWatcherReceiver sets it just before recreating, and
     * onResume of the new instance clears it and shows the rate dialog once.
     */
    private static boolean pendingRecreate = false;
    /**
     * Filled from the broadcast only while it is still 0, so the first non-zero value sticks for
     * the life of the process; it is passed as the index to showRateDialog.
     */
    private static int homeKeyReason = 0;
    /**
     * True between onResume and onPause; it is public static, so it can be read without a
     * reference to the activity.
     */
    public static boolean isResumed;
    /**
     * Ensures that checkAdvertisingId tries the advertising-id lookup at most once per activity
     * instance, even though the method calls itself after a successful lookup.
     */
    public boolean adIdChecked = false;
    /**
     * Set by showDailyAd when it shows its dialog, which blocks a second show in the same
     * instance; it is reset if showing the dialog throws.
     */
    boolean welcomeShowing = false;
    private CallbackManager callbackManager;
    private TextView titleView;
    public Toolbar toolbar2;
    /**
     * Last tab index passed to onTabClick; together with ClickUtils.isDoubleClick it detects a
     * quick second tap on the same tab.
     */
    private int lastTabIndex = 0;
    private boolean deepLinkHandled = false;
    /**
     * Grows by one on every refreshHotText call and is reduced modulo the hot-word count, so the
     * ticker cycles through the words.
     */
    private int tickerIndex = 0;
    /**
     * planKey and planValue come from elements 0 and 1 of AppUtils.getDeviceParams in
     * loadDeviceData and are later handed to HoldRecordDialog.
     */
    private String planKey = "";
    private String planValue = "";
    /**
     * Computed once when the activity is constructed; region reports send 1 when it is true and 2
     * when it is false.
     */
    private boolean isLargeRegion = NetworkUtil.isLargeRegion(AppContext.getContext());
    private RelativeLayout rootLayout;
    private boolean trialMode = false;
    private RelativeLayout toolbarContainer;
    private RelativeLayout tabLayoutOne;
    private RelativeLayout tabLayoutTwo;
    private RelativeLayout tabLayoutThree;
    private View dividerView;
    private RelativeLayout rlAirplay;
    private RelativeLayout rlHintPanel;
    private TextView tvPlayHint;
    private TextView tvContinue;
    public MyNoScrollViewPager viewPager;
    private FrameLayout flContainer;
    /**
     * Null until the delayed runnable in initTabs builds it, and it stays null in guest mode, so
     * every reader checks it for null first.
     */
    private List<Fragment> fragmentList;
    private TabbedFeedFragment homeFragment;
    private TabbedListFragment fragmentThree;
    private StaggeredListFragment fragmentTwo;
    private HomeTabFragment discoverFragment;
    private FragmentSubscriptionPage settingsFragment;
    private LinearLayout tipBar;
    private ImageView arrowIcon;
    private TextView badgeText;
    private RelativeLayout searchBar;
    private TextView secondTabLabel;
    private TextView thirdTabLabel;
    private TextView fourthTabLabel;
    private TextView fifthTabLabel;
    private TextView firstTabLabel;
    private TextView tvTicker;
    private TextView sixthTabLabel;
    private ImageView logoView;
    private ImageView searchIcon;
    private MyImageView ivTabHome;
    private MyImageView ivTabSearch;
    private MyImageView ivTabVip;
    private MyImageView ivTabDiscover;
    private MyImageView ivTabMine;
    private ImageView dimOverlay;
    private RelativeLayout downloadsTab;
    private RelativeLayout searchTab;
    private ImageView menuIcon;
    private LinearLayout bottomBar;
    private TextView bottomLabel;
    private TextView navLabel;
    private LinearLayout tabContainer;
    private Button actionButton;
    ShareTextDialog loadingDialog2;
    private LinearLayout loadingLayout;
    private LinearLayout contentLayout;
    private ImageView bottomIconOne;
    private TextView bottomTextOne;
    private ImageView bottomIconTwo;
    private MyImageView bottomImageOne;
    private MyImageView bottomImageTwo;
    private TextView bottomTextTwo;
    private MyImageView bottomImageThree;
    private MyImageView rewardBadge;
    private MyImageView bottomImageFour;
    private TextView tvBadge;
    private long lastBackTime;
    private boolean tabClicked = false;
    /**
     * String extra read in handleIntent; when it is non-empty, the pager is moved to its last page
     * once the fragments exist.
     */
    private String pendingUri;
    private HoldRecordDialog gdDialog;
    /**
     * Both receivers are created in registerReceivers and unregistered in onDestroy, each only if
     * it is non-null.
     */
    private HomeWatcherReceiver homeWatcher;
    private ServiceStartReceiver screenReceiver;
    /**
     * Set to true in the LevelPlay init-success callback; showStartAd tries to show the start
     * interstitial only after this flag is set.
     */
    public static boolean adsInitialized = false;
    /**
     * Taken from head_link.link_3 of the app config, and overwritten only when that value is
     * non-null.
     */
    public static String redirectLink;
    /**
     * intentAction is the key that runPendingAction looks up in pendingActions; intentFlag holds
     * an int extra from the same intent.
     */
    String intentAction;
    int intentFlag;
    String pendingTitle;
    String pendingMovieId;
    /**
     * First play record without a stringSpare1 marker, chosen by showContinueWatching; both click
     * listeners on the hint panel read it.
     */
    PlayHistoryBean pendingBean = null;
    int retryCount = 0;

    /**
     * Maps intent actions to the work they trigger; handleIntent fills it (same keys overwritten
     * each time) and runPendingAction runs the entry for intentAction, if there is one.
     */
    Map<String, Runnable> pendingActions = new HashMap<>();

    /**
     * Runs for ACTION_OPEN_NOTIFICATIONS and opens the notifications screen.
     */
    Runnable restartRunnable = new Runnable() {
        @Override
        public void run() {
            IntentNavigator.openNotifications(Hwz1Activity.this);
        }
    };
    /**
     * Runs for ACTION_OPEN_DISCOVER: it selects the first page holding a HomeTabFragment, which is
     * index 3 in the order initTabs builds, and does nothing while fragmentList is null or empty.
     */
    Runnable showPagerRunnable = new Runnable() {
        @Override
        public void run() {
            if (fragmentList != null && fragmentList.size() > 0) {
                for (int i = 0; i < fragmentList.size(); i++) {
                    if (fragmentList.get(i) instanceof HomeTabFragment) {
                        viewPager.setCurrentItem(i, false);
                        return;
                    }
                }
            }
        }
    };


    /**
     * Phone layout: sa_agk8 maps to page 0 and ll_agJ0 to page 1; any other view gets the
     * fallback, which onTabClick passes as 0.
     */
    private int tabIndexForPhone(View v, int fallback) {
        if (v.getId() == R.id.sa_agk8) {
            return 0;
        }

        if (v.getId() == R.id.ll_agJ0) {
            return 1;
        }

        return fallback;
    }


    /**
     * Filled in onServiceConnected from the LocalBinder, and used by startPlaybackService to check
     * and raise foreground state.
     */
    private DownloadService playbackService;

    /**
     * Set to true on connect and false on disconnect.
     */
    private boolean serviceBound;


    /**
     * Pad layout: maps five tab views to page indexes, for example btn_afq2 to 2 and sa_afC6 to 4,
     * and returns the fallback for any other view. Tapping rv_ajz5 (page 3) also hides tvBadge.
     */
    private int tabIndexForPad(View v, int fallback) {
        if (v.getId() == R.id.rv_ajz5) {
            tvBadge.setVisibility(View.GONE);
            return 3;

        }
        if (v.getId() == R.id.sp_aCS7) {
            return 0;

        }
        if (v.getId() == R.id.rl_alq7) {
            return 1;

        }
        if (v.getId() == R.id.btn_afq2) {
            return 2;
        }
        if (v.getId() == R.id.sa_afC6) {
            return 4;
        }

        return fallback;
    }


    /**
     * Copies the recognised extras into a new PushMessageBean; each key is compared against every
     * FlagConstants key, and keys that match none are ignored.
     */
    private PushMessageBean bundleToBean(Bundle bundle) {
        PushMessageBean bean = new PushMessageBean();

        for (String key : bundle.keySet()) {
            // A Bundle can hold a null key; it is skipped because key.equals would throw on it.
            if (key == null) continue;

            // The try is per key, so a value of the wrong type (for example an int stored where
            // getString is used) only leaves that field unset and the loop goes on with the next
            // key.
            try {
                if (key.equals("")) {
                    bean.setFlag(bundle.getString(""));
                }
                if (key.equals(FlagConstants.PID)) {
                    bean.setPid(bundle.getString(FlagConstants.PID));
                }
                if (key.equals(FlagConstants.SID)) {
                    bean.setSid(bundle.getString(FlagConstants.SID));
                }
                if (key.equals(FlagConstants.SONG_NAME)) {
                    bean.setSongname(bundle.getString(FlagConstants.SONG_NAME));
                }
                if (key.equals("")) {
                    bean.setType(bundle.getInt(""));
                }
                if (key.equals(FlagConstants.PUSH_TYPE)) {
                    bean.setPush_type(bundle.getString(FlagConstants.PUSH_TYPE));
                }
                if (key.equals("")) {
                    bean.setWord(bundle.getString(""));
                }
                if (key.equals(FlagConstants.URL)) {
                    bean.setUrl(bundle.getString(FlagConstants.URL));
                }
                if (key.equals(FlagConstants.MID)) {
                    bean.setMid(bundle.getString(FlagConstants.MID));
                }
                if (key.equals(FlagConstants.MNAME)) {
                    bean.setMname(bundle.getString(FlagConstants.MNAME));
                }
                if (key.equals(FlagConstants.TT_ID)) {
                    bean.setTTid(bundle.getString(FlagConstants.TT_ID));
                }
                if (key.equals(FlagConstants.TT_EPS)) {
                    bean.setTTeps(bundle.getString(FlagConstants.TT_EPS));
                }
                if (key.equals(FlagConstants.TT_NAME)) {
                    bean.setTTname(bundle.getString(FlagConstants.TT_NAME));
                }
                if (key.equals(FlagConstants.JOB_ID)) {
                    bean.setJobid(bundle.getString(FlagConstants.JOB_ID));
                }
                if (key.equals("")) {
                    bean.setText(bundle.getString(""));
                }
                if (key.equals("")) {
                    bean.setId(bundle.getString(""));
                }
                if (key.equals(FlagConstants.TITLE)) {
                    bean.setTitle(bundle.getString(FlagConstants.TITLE));
                }
                if (key.equals(FlagConstants.APK)) {
                    bean.setApk(bundle.getString(FlagConstants.APK));
                }

                if (key.equals(FlagConstants.IPTV)) {
                    bean.setIptv(bundle.getString(FlagConstants.IPTV));
                }
                if (key.equals(FlagConstants.KLINK)) {
                    bean.setKlink(bundle.getString(FlagConstants.KLINK));
                }
            } catch (Exception ignored) {

            }
        }

        return bean;
    }

    /**
     * Only confirming the dialog does anything: it shares the app, passing the home-key reason as
     * the index. Cancel and close only dismiss it.
     */
    private synchronized void showRateDialog(final int index) {
        PromptDialog2 dialog = new PromptDialog2(this, new PromptDialog2.CloseListener() {
            @Override
            public void onConfirm() {
                ShareHelper.shareApp(Hwz1Activity.this, "app", index, 3, "");
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onClose() {

            }
        });
        dialog.show();


    }

    /**
     * Inner (non-static) receiver, so it can call the activity's recreate(). Registered for
     * homeKeyAction in registerReceivers; the recreate it triggers leads onResume of the new
     * instance to show the rate dialog.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {
        private final String emptyValue = "";
        private final String reasonKey = StringUtils.decryptAesEcb("", "");

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "")) {
                String reason = intent.getStringExtra("");
                TextUtils.equals(reasonKey, reason);
            } else if (TextUtils.equals(homeKeyAction, action)) {
                // Only the first broadcast acts, because homeKeyReason is static and is never set
                // back to 0; later broadcasts neither store a reason nor recreate the activity.
                if (homeKeyReason == 0) {
                    homeKeyReason = intent.getIntExtra(StringUtils.decryptAesEcb("", ""), 0);
                    pendingRecreate = true;
                    // The static pendingRecreate outlives this instance, which is how the
                    // recreated activity learns that it has to show the dialog.
                    recreate();
                }
            }
        }
    }

    public static void checkSignature(final Activity activity) {
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    for (Signature signature : activity.getPackageManager().getPackageInfo(AppContext.getPackageName(),
                            PackageManager.GET_SIGNATURES).signatures) {
                        MessageDigest md = MessageDigest.getInstance("SHA");
                        md.update(signature.toByteArray());
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The same action string is added to the IntentFilter in registerReceivers and compared in
     * HomeWatcherReceiver.onReceive, so both must use this one field.
     */
    public static String homeKeyAction = StringUtils.decryptAesEcb("", "");

    /**
     * Updated on every page selection and read by the click handlers to decide which analytics
     * event to send; it is static, so it is shared by all instances.
     */
    public static int currentPageIndex = 0;

    /**
     * Guest mode highlights the two-tab phone bar; otherwise the five-tab pad bar is styled.
     */
    private void updateTabUi(int currentPageIndex) {
        if (isGuestMode()) {
            updatePhoneTabs(currentPageIndex);
        } else {
            updatePadTabs(currentPageIndex);
        }
    }


    /**
     * Rebuilds StorageUtil.hotWords in order: the defaults, then the two stored lists, then
     * duplicates removed with the first occurrence kept. For example, defaults [a, b] with a
     * stored list [b, c] give [a, b, c].
     */
    private void refreshTopicList() {
        StorageUtil.hotWords.clear();
        StorageUtil.hotWords.addAll(StorageUtil.defaultHotWords);
        List<String> offlineList = SignatureWhitelist.getList(this, StringConstants.KEY_HOT_WORDS_1);
        List<String> downloadList = SignatureWhitelist.getList(this, StringConstants.KEY_HOT_WORDS_2);
        if (offlineList.size() > 0) {
            StorageUtil.hotWords.addAll(offlineList);
        }
        if (downloadList.size() > 0) {
            StorageUtil.hotWords.addAll(downloadList);
        }
        // collect builds a new list object, so code must read StorageUtil.hotWords afresh each
        // time (as refreshHotText does) instead of keeping an old reference.
        StorageUtil.hotWords =
                (List) StorageUtil.hotWords.stream().distinct().collect(Collectors.toList());

    }

    /**
     * Two back presses within 2000 ms exit. For example, a press at t=0 shows the toast and
     * records 0, a press at t=1500 exits, and a press at t=2500 would show the toast again.
     * KEY_IS_RUNNING is written as false on every press, even one that does not exit.
     */
    private void onBackExit() {
        PrefUtil.put(App.getInstance(), StringConstants.KEY_IS_RUNNING, false);

        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackTime > 2 * 1000) {
            ToastUtils.show(this, getString(R.string.double_click_exit));
            lastBackTime = currentTime;
        } else {
            super.onBackPressed();
        }
    }


    /**
     * The flag is stored before the UriEvent is posted; the bus subscriber then calls handleUri on
     * the main thread, so the URI is processed after this call returns.
     */
    private void checkIntentData(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String paramValue = uri.toString();
                if (paramValue.contains(StringUtils.decryptAesEcb("", ""))) {
                    PrefUtil.put(this, StringConstants.KEY_FROM_LINK, true);
                }
                RxBus.getInstance().post(new UriEvent(uri));
            }
        }
    }

    /**
     * Loads tab and toolbar labels from StringUtils by index. The single try means any exception,
     * such as a view that has not been bound yet, silently skips all the labels after it.
     */
    private void refreshTexts() {
        try {
            firstTabLabel.setText(StringUtils.getInstance().getString(718));
            secondTabLabel.setText(StringUtils.getInstance().getString(539));
            thirdTabLabel.setText(StringUtils.getInstance().getString(802));
            fourthTabLabel.setText(StringUtils.getInstance().getString(1419));
            navLabel.setText(StringUtils.getInstance().getString(252));
            sixthTabLabel.setText(StringUtils.getInstance().getString(1296));
            fifthTabLabel.setText(StringUtils.getInstance().getString(1464));

            // Text mode 1 changes only the ticker text; bottomLabel gets the same string in both
            // branches.
            if (((int) PrefUtil.get(this, StringConstants.KEY_TEXT_MODE, 0) == 1)) {
                bottomLabel.setText(StringUtils.getInstance().getString(764));
                tvTicker.setText(StringUtils.getInstance().getString(1341));
            } else {
                tvTicker.setText(StringUtils.getInstance().getString(195));
                bottomLabel.setText(StringUtils.getInstance().getString(764));
            }

            tvContinue.setText(StringUtils.getInstance().getString(702));
        } catch (Exception e) {
        }

    }


    /**
     * The onSuccess callback only starts LevelPlay and zeroes the inter-screen ad seconds. The
     * onError callback parses msg as the app config, copies it into AdBrandManager and
     * preferences, and then starts LevelPlay and may post a ShowAdEvent.
     */
    private void loadAppConfig() {

        RequestApi.fetchAppConfig(new ResultCallback() {

            @Override
            public void onSuccess(int resultCode, String msg) {

                initLevelPlay();
                PrefUtil.put(Hwz1Activity.this, StringConstants.KEY_INTER_SCREEN_AD_SECS, 0);
            }

            @Override
            public void onError(int resultCode, String msg) {

                AppConfigBean.DataBean appConfig = JsonUtils.fromJson(msg, AppConfigBean.class).data;
                // Nothing is applied when the parsed data is null, and LevelPlay is not started
                // from this branch in that case.
                if (appConfig != null) {
                    try {
                        // brand_ad enables branding only for the value 1, while cmdbtn is enabled
                        // for any value other than 0, so the two fields read their numbers in
                        // opposite ways.
                        if (appConfig.brand_ad == 1) {
                            AdBrandManager.getInstance().setBrandAd(true);
                        } else {
                            AdBrandManager.getInstance().setBrandAd(false);
                        }
                        if (appConfig.cmdbtn == 0) {
                            AdBrandManager.getInstance().setCmdButton(false);
                        } else {
                            AdBrandManager.getInstance().setCmdButton(true);
                        }

                        if (appConfig.c10 != null) {
                            AdBrandManager.getInstance().c10 = appConfig.c10;
                        }
                        AdBrandManager.getInstance().xcdAvailable = appConfig.xcd_availble;
                        AdBrandManager.getInstance().bannerAdSecs = appConfig.banner_ad_secs;
                        AdBrandManager.getInstance().k25 = appConfig.k25;
                        AdBrandManager.getInstance().mreward = appConfig.mreward;
                        AdBrandManager.getInstance().mbannerSecs = appConfig.mbanner_secs;
                        AdBrandManager.getInstance().bas = appConfig.bas;
                        AdBrandManager.getInstance().myd = appConfig.myd;
                        AdBrandManager.getInstance().ad30s = appConfig.ad30s;
                        AdBrandManager.getInstance().adPlaySec = appConfig.ad_play_sec;
                        AdBrandManager.getInstance().lineSwSec = appConfig.line_sw_sec;
                        AdBrandManager.getInstance().playLockTimeLimit = appConfig.play_lock_tlimit;
                        AdBrandManager.getInstance().c1 = appConfig.c1;
                        AdBrandManager.getInstance().tel1 = appConfig.tel1;
                        // k5 arrives in seconds and is stored in milliseconds; for example, 3
                        // becomes 3000.
                        AdBrandManager.getInstance().k5Millis = appConfig.k5 * 1000L;
                        AdBrandManager.getInstance().applovin = appConfig.applovin;
                        AdBrandManager.getInstance().dailyConfig = appConfig.c9;


                        AdConfigBean accountConfig = appConfig.is;
                        // The is config is stored as JSON only when it has a non-empty account, so
                        // an earlier stored value stays in place otherwise.
                        if (accountConfig != null && !TextUtils.isEmpty(accountConfig.getAccount())) {
                            String json = JsonUtils.toJson(appConfig.is);
                            ChannelHelper.putString3(App.getAppContext(), StringConstants.KEY_IS_CONFIG, json);
                        }
                        if (appConfig.ias1 != null) {
                            AdBrandManager.getInstance().ias1 = appConfig.ias1;
                        }
                        KeyConfigBean interstitialConfig = appConfig.ias1;
                        // The interstitial timing values t4, t3 and d1 are written to preferences
                        // only when ias1 is present.
                        if (interstitialConfig != null) {
                            PrefUtil.put(App.getAppContext(), StringConstants.KEY_IAS_T4, interstitialConfig.t4);
                            PrefUtil.put(App.getAppContext(), StringConstants.KEY_IAS_T3, appConfig.ias1.t3);

                            PrefUtil.put(App.getAppContext(), StringConstants.KEY_IAS_D1, appConfig.ias1.d1);
                        }

                        KeyConfigBean admob = appConfig.admob1;
                        if (admob != null) {
                            ChannelHelper.putString2(StringConstants.KEY_ADMOB_CONFIG, JsonUtils.toJson(admob));
                        }

                        KeyConfigBean mintegral = appConfig.mintegral;
                        if (mintegral != null) {
                            ChannelHelper.putString2(StringConstants.KEY_MINTEGRAL_CONFIG, JsonUtils.toJson(mintegral));
                        }

                        KeyConfigBean vungle = appConfig.vungle;
                        if (vungle != null) {
                            ChannelHelper.putString2(StringConstants.KEY_VUNGLE_CONFIG, JsonUtils.toJson(vungle));
                        }

                        EventReporter.reportConfig("",
                                appConfig.k12 == 1L ? "" : "");

                        AirplayConfigBean airplay = appConfig.airplay;
                        // A non-empty bundleid stores the airplay config and hides rlAirplay;
                        // otherwise the stored config is cleared to an empty string and the view
                        // is shown.
                        if (airplay != null && !TextUtils.isEmpty(airplay.bundleid)) {
                            String json = JsonUtils.toJson(appConfig.airplay);
                            ChannelHelper.putString3(App.getAppContext(), StringConstants.KEY_AIRPLAY_CONFIG, json);
                            rlAirplay.setVisibility(View.GONE);
                        } else {
                            ChannelHelper.putString3(App.getAppContext(), StringConstants.KEY_AIRPLAY_CONFIG, "");
                            rlAirplay.setVisibility(View.VISIBLE);
                        }
                        // AppShareUtils.refresh runs only after a non-empty s1 list has been
                        // stored, so it works from the new list.
                        if (appConfig.s1 != null && appConfig.s1.size() > 0) {
                            SignatureWhitelist.putList(Hwz1Activity.this, StringConstants.KEY_S1_LIST, appConfig.s1);
                            AppShareUtils.refresh(Hwz1Activity.this);
                        }
                        if (appConfig.whale_regular != null) {
                            AdBrandManager.getInstance().setWhaleRegular(appConfig.whale_regular);
                        }

                        PrefUtil.put(Hwz1Activity.this, StringConstants.KEY_INTER_SCREEN_AD_SECS, appConfig.inter_screen_ad_secs);
                        PrefUtil.put(Hwz1Activity.this, StringConstants.KEY_IAS, appConfig.ias);

                        AppConfigBean.HeadLinkBean headLink = appConfig.head_link;
                        if (headLink != null) {
                            String linkStr = headLink.link_3;
                            if (linkStr != null) {
                                redirectLink = linkStr;
                            }
                        }

                        com.android.player.impl.PlayerSettings.preload =
                                appConfig.preload;

                    } catch (Exception ignored) {

                    }

                    // Runs after the config has been copied, so the LevelPlay setup can read the
                    // fresh account id from the ad managers.
                    initLevelPlay();
                    // The ShowAdEvent is posted when the start ad has already been shown or no
                    // splash is on screen; the bus handler then tries showDailyAd.
                    if (StartInterstitialAdManager.startShown || !AdBrandManager.getInstance().splashShowing) {
                        RxBus.getInstance().post(new ShowAdEvent());

                    }

                }
            }
        });


    }

    /**
     * Returns false without doing anything when the app is restricted, dailyConfig is missing, the
     * dialog is already showing, the launch count is 2 or less, or the dialog was already shown
     * today. For example, a count of 3 with yesterday's date stored shows the dialog and returns
     * true.
     */
    private boolean showDailyAd() {

        if (AppContext.isRestricted(this)) {
            return false;
        }
        if (AdBrandManager.getInstance().dailyConfig == null) {
            return false;
        }
        if (welcomeShowing) {
            return false;
        }
        int showCount = ChannelHelper.getInt3(App.getInstance(), StringConstants.KEY_LAUNCH_COUNT, 0);
        if (showCount <= 2) {
            return false;
        }
        String currentDate = DateUtils.formatDate(System.currentTimeMillis());
        String previousDate = ChannelHelper.getString3(App.getInstance(), StringConstants.KEY_DAILY_AD_DATE, "");
        // The date is stored before showing, which limits the dialog to once per calendar day even
        // if the activity is recreated.
        if (!TextUtils.equals(currentDate, previousDate)) {
            ChannelHelper.putString3(App.getInstance(), StringConstants.KEY_DAILY_AD_DATE, currentDate);
            welcomeShowing = true;
        } else {
            return false;
        }
        try {

            new NotifyPermissionDialog(this, () -> {
            }).show();
            RxBus.getInstance().post(new DailyAdDoneEvent());
        } catch (Exception e) {
            // If showing throws, the previous date and the flag are restored so a later call can
            // retry; the method still returns true, so the bus handler does not post a second
            // DailyAdDoneEvent.
            ChannelHelper.putString3(App.getInstance(), StringConstants.KEY_DAILY_AD_DATE, previousDate);
            welcomeShowing = false;
        }
        return true;
    }

    /**
     * Fetches the subscription and device data first, then the app config; both are asynchronous,
     * so their callbacks may finish in either order.
     */
    private void reloadConfig() {
        loadSubscription();
        loadAppConfig();
        onLoadComplete();
    }

    /**
     * Acts only when RequestHelper.isSettingEnabled is true. Any exception, including a
     * non-numeric timestamp parameter, ends processing of the whole URI silently.
     */
    private void handleUri(Uri uri) {
        try {


            if (!RequestHelper.isSettingEnabled()) {
                return;
            }

            if (uri != null) {
                String expiredTime = uri.getQueryParameter(StringUtils.decryptAesEcb("", ""));
                if (!TextUtils.isEmpty(expiredTime)) {
                    // The timestamp is in seconds. A link older than 86400 s is ignored; for
                    // example, a value of 1000 at now=90000 gives 89000 > 86400, so the method
                    // returns.
                    int expired_datetime = Integer.parseInt(expiredTime);
                    long nowTime = System.currentTimeMillis() / 1000;
                    if ((nowTime - expired_datetime) > (24 * 60 * 60)) {
                        return;
                    }
                }
                String userId = uri.getQueryParameter(StringUtils.decryptAesEcb("", ""));

                AccountHelper.fetchUserInfo(userId);
                String operatorName = uri.getQueryParameter(StringUtils.decryptAesEcb("", ""));
                String campaignId = uri.getQueryParameter("");
                // The operator name is stored, and a purchase dialog opened with campaignId, only
                // when it passes these nested contains checks. The else branch stores it without
                // any dialog when campaignId matches.
                if ((!TextUtils.isEmpty(operatorName)) && (!operatorName.trim().contains(StringUtils.decryptAesEcb("", "")))) {
                    if ((operatorName.trim().contains(StringUtils.decryptAesEcb("", ""))) || (operatorName.trim().contains(StringUtils.decryptAesEcb("", ""))) || (operatorName.trim().contains(StringUtils.decryptAesEcb("", "")))) {
                        if (!operatorName.contains(StringUtils.decryptAesEcb("", ""))) {

                            ChannelHelper.putString3(this, StringConstants.KEY_OPERATOR, operatorName);
                            new PurchaseDialog(Hwz1Activity.this, "", campaignId).show();
                        } else if (TextUtils.equals(campaignId, "")) {
                            ChannelHelper.putString3(this, StringConstants.KEY_OPERATOR, operatorName);
                        }

                    }
                }


                PrefUtil.put(Hwz1Activity.this, StringConstants.KEY_FROM_LINK, true);

                String deepLink = (String) PrefUtil.get(Hwz1Activity.this, StringConstants.KEY_DEEP_LINK, "");
                // The first stored link wins: a later URI does not replace it, and only the first
                // one posts DeepLinkEvent, which leads to loadResolution.
                if (TextUtils.isEmpty(deepLink)) {
                    PrefUtil.put(this, StringConstants.KEY_DEEP_LINK, uri.toString());
                    RxBus.getInstance().post(new DeepLinkEvent());
                }
                // Called even when a link was already stored, so the stored link (not necessarily
                // this URI) is processed again; handleDeepLink's shared flag stops repeats.
                handleDeepLink();
                EventReporter.reportDeepLink(campaignId, operatorName, TextUtils.isEmpty(userId) ? "" : "");

            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Runs only when RequestHelper.isSettingEnabled is false, the opposite of handleUri, and sends
     * the stored deep link. The response parsed in onError updates resolution and sword on every
     * call.
     */
    private void loadResolution() {


        if (RequestHelper.isSettingEnabled()) {
            return;
        }
        String referrer = (String) PrefUtil.get(this, StringConstants.KEY_DEEP_LINK, "");
        RequestApi.postSingleParamFive(referrer, new ResultCallback() {


            @Override
            public void onSuccess(int resultCode, String msg) {
            }

            @Override
            public void onError(int resultCode, String msg) {
                ResolutionBean bean = JsonUtils.fromJson(msg, ResolutionBean.class);
                if (bean != null && bean.getData() != null) {
                    ChannelHelper.putString2(StringConstants.KEY_RESOLUTION_CONFIG, msg);
                    AdBrandManager.getInstance().resolution = bean.getData().getResolution();
                    AdBrandManager.getInstance().sword = bean.getData().getSword();
                    // The comparison is made until a match has been recorded. A mismatch is
                    // reported but KEY_RESOLUTION_CHECKED stays false, so the next response is
                    // compared again.
                    if (!ChannelHelper.getBoolean3(Hwz1Activity.this, StringConstants.KEY_RESOLUTION_CHECKED, false)) {
                        boolean areSame = bean.getData().getResolution().equals(defaultResolution);
                        String resolution = bean.getData().getResolution();
                        ChannelHelper.putString3(Hwz1Activity.this, StringConstants.KEY_RESOLUTION, resolution);
                        // On a match, the check is marked done, small mode is stored, and the
                        // activity is recreated so that initTabs passes the new KEY_SMALL_MODE
                        // value to AdBrandManager.
                        if (areSame) {
                            EventReporter.reportResolutionMatch(1, 1, referrerValue);
                            ChannelHelper.putBoolean3(Hwz1Activity.this, StringConstants.KEY_RESOLUTION_CHECKED, true);
                            ChannelHelper.putString3(Hwz1Activity.this, StringConstants.KEY_RESOLUTION_EXTRA, "");
                            AdBrandManager.getInstance().setDoneFlag(true);
                            PrefUtil.put(Hwz1Activity.this, StringConstants.KEY_SMALL_MODE, true);
                            AdBrandManager.getInstance().setDoneFlag(true);

                            recreate();
                            return;
                        }
                        ChannelHelper.putString3(Hwz1Activity.this, StringConstants.KEY_RESOLUTION_EXTRA, "");
                        EventReporter.reportResolutionMismatch(2, 1, referrerValue, bean.getMsg());
                    }

                }
            }
        });


    }

    /**
     * Fixed value passed as the referrer argument of both resolution reports.
     */
    private int referrerValue = 1;

    /**
     * Loads the share image for the stored deep link. It stops early in guest mode, when
     * KEY_DEEP_LINK_SHARED is set, when no link is stored, when the link is older than 24 h, or
     * when no image URL can be found.
     */
    private void handleDeepLink() {


        if (!RequestHelper.isSettingEnabled()) {
            return;
        }
        if (ChannelHelper.getBoolean3(this, StringConstants.KEY_DEEP_LINK_SHARED, false)) {
            return;
        }
        String deepLink = (String) PrefUtil.get(this, StringConstants.KEY_DEEP_LINK, "");

        if (TextUtils.isEmpty(deepLink)) return;

        Uri uri = Uri.parse(deepLink);
        String createTimeStr = uri.getQueryParameter(StringUtils.decryptAesEcb("", ""));
        if (!TextUtils.isEmpty(createTimeStr)) {
            long createTime = Integer.parseInt(createTimeStr);
            long nowSeconds = System.currentTimeMillis() / 1000;
            // Uses the same 86400-second window as handleUri, measured from the link's own
            // timestamp parameter in seconds.
            if (nowSeconds - createTime > 24 * 60 * 60) {
                return;
            }

        }
        String imageUrl = uri.getQueryParameter("");
        if (TextUtils.isEmpty(imageUrl)) {
            // If the query has no image parameter, the second element of the split link is used,
            // provided the split gives at least two elements.
            String[] parts = deepLink.split("");
            if (parts.length > 1) {
                imageUrl = parts[1];
            }
        }
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        String title = uri.getQueryParameter("");
        String desc = uri.getQueryParameter(StringUtils.decryptAesEcb("",
                ""));

        // The title and description are passed to ShareBitmapCallback together with this activity,
        // and they may be null when the parameters are missing.
        BitmapLoader.loadBitmap(this, imageUrl, new ShareBitmapCallback(this, title, desc));
    }

    /**
     * Shows a "continue watching" panel for the most suitable play record. It does nothing when
     * the hint template is empty or there are no records.
     */
    private void showContinueWatching() {
        String hintTemplate = StringUtils.getInstance().getString(703);
        if (TextUtils.isEmpty(hintTemplate)) {
            return;
        }
        try {
            ArrayList<PlayHistoryBean> movieRecords = PlaybackTaskManager.getInstance().getRecords();
            BeanListConverter.sortRecords(movieRecords);
            if (!movieRecords.isEmpty()) {
                // Picks the first record without a spare marker.
                for (PlayHistoryBean movie : movieRecords) {
                    // Records with a stringSpare1 marker are skipped. If every record has one,
                    // pendingBean stays null, the setText below throws, the catch swallows it, and
                    // the panel stays hidden.
                    if (TextUtils.isEmpty(movie.stringSpare1)) {
                        pendingBean = movie;
                        break;
                    }
                }
                retryCount = 2;
                // The template is filled with the title and the formatted play progress of the
                // chosen record.
                tvPlayHint.setText(TextHelper.format(hintTemplate, pendingBean.title, DateUtils.formatDuration(pendingBean.playProgress)));
                tvContinue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventReporter.reportClick(19, 3);
                        pendingTitle = pendingBean.title;
                        pendingMovieId = pendingBean.movieId;

                        IntentNavigator.playMovie(Hwz1Activity.this, pendingMovieId, "", "", 5, pendingBean.videofrom, pendingTitle, 4, "",
                                "", false);
                        if (homeFragment != null) {
                            EventReporter.reportPlay(homeFragment.getPageName(), "", pendingMovieId, pendingTitle, "", "", "", "");
                        }
                        rlHintPanel.setVisibility(View.GONE);
                    }
                });


                tvPlayHint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (homeFragment != null) {
                            EventReporter.reportPageClick(homeFragment.getPageName(), "");
                        }
                        EventReporter.reportClick(20, 3);
                        rlHintPanel.setVisibility(View.GONE);
                    }
                });

                // The panel is only shown here; scheduleHideHint, called from every onResume,
                // hides it again after 10 s.
                rlHintPanel.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Both callbacks set KEY_HOT_CONFIG_LOADED, which makes checkAdvertisingId return false from
     * then on, so the request is made at most until one response arrives.
     */
    private void loadHotFragmentConfig() {

        RequestApi.fetchHotConfig(new ResultCallback() {
            @Override
            public void onSuccess(int resultCode, String msg) {
                try {
                    ChannelHelper.putBoolean3(App.getAppContext(), StringConstants.KEY_HOT_CONFIG_LOADED, true);

                } catch (Exception e) {

                }

            }

            @Override
            public void onError(int resultCode, String msg) {
                try {
                    ChannelHelper.putBoolean3(App.getAppContext(), StringConstants.KEY_HOT_CONFIG_LOADED, true);
                    HotConfigBean response = JsonUtils.fromJson(msg,
                            HotConfigBean.class);
                    if (response != null) {
                        SingleKeyBean result = response.data;
                        if (result != null && !TextUtils.isEmpty(result.k0)) {
                            // The activation report is sent only when the response has a non-empty
                            // k0 that equals the expected value.
                            if (TextUtils.equals(response.data.k0, "")) {
                                AnalyticsReporter.reportActivation();
                            }
                        }
                    }
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * The first call only stores the ready flag. Once the flag is true and LevelPlay has finished
     * initialising, each call tries to show the start interstitial, and a successful show is
     * reported and clears splashShowing.
     */
    private void showStartAd() {
        boolean hasShownInterstitial = ChannelHelper.getBoolean3(this, StringConstants.KEY_START_AD_READY, false);
        if (adsInitialized && hasShownInterstitial) {
            if (StartInterstitialAdManager.getInstance().tryShow(this, null)) {
                EventReporter.reportSplash(1);
                AdBrandManager.getInstance().splashShowing = false;
            }
        } else {
            ChannelHelper.putBoolean3(this, StringConstants.KEY_START_AD_READY, true);
        }
    }

    /**
     * Reports the region tag (empty when there is none) and subscribes to a push topic made from a
     * fixed prefix plus the tag; a null tag gives the prefix alone. Exceptions, such as missing
     * data, are ignored.
     */
    private void applyRegionTag(AppConfigResponse bean) {
        try {
            if (TextUtils.isEmpty(bean.getData().getRegion_tag())) {
                EventReporter.reportRegion("", isLargeRegion ? 1 : 2);
            } else {
                ChannelHelper.putString3(AppContext.getContext(), StringUtils.decryptAesEcb("", ""), bean.getData().getRegion_tag());
                EventReporter.reportRegion(bean.getData().getRegion_tag(), isLargeRegion ? 1 : 2);
            }
            String regionLabel = bean.getData().getRegion_tag() == null ? "" : bean.getData().getRegion_tag().replace("", "");
            subscribeTopic(StringUtils.decryptAesEcb("", "") + regionLabel);
        } catch (Exception ignored) {

        }
    }

    /**
     * In guest mode the privacy dialog is shown on every call until the agreement flag is stored.
     * Otherwise the guest-confirmed flag is set once.
     */
    private void checkPermissions() {
        boolean isGuest = isGuestMode();
        if (isGuest) {
            boolean hasAgreed = ChannelHelper.getBoolean3(this, PrivacyDialog.AGREEMENT_KEY, false);
            if (!hasAgreed) {
                new PrivacyDialog(Hwz1Activity.this).show();
            }
        } else {
            boolean hasGuestRight = ChannelHelper.getBoolean3(this, StringConstants.KEY_GUEST_CONFIRMED, false);
            if (!hasGuestRight) {
                ChannelHelper.putBoolean3(this, StringConstants.KEY_GUEST_CONFIRMED, true);
            }
        }
    }

    /**
     * A topic subscription that fails asynchronously is reported with the exception's message; an
     * exception thrown while starting the subscription is swallowed.
     */
    private void subscribeTopic(String topic) {
        try {
            FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (!task.isSuccessful()) {
                        String exceptionMessage = task.getException().getMessage();
                        EventReporter.reportError(exceptionMessage);
                    }
                }
            });
        } catch (Exception e) {
            System.out.println();
        }
    }

    /**
     * Logs four retention events, each at most once, to both Firebase Analytics and the Facebook
     * logger, using the seconds elapsed since install. The open windows are 12 h–2 d, 2–3 d, 4–5 d
     * and 6–7 d; for example, 30 h (108000 s) falls only in the first.
     */
    private void trackRetention() {
        try {

            boolean eventSent = (boolean) PrefUtil.get(App.getInstance(), StringConstants.KEY_RETENTION_DAY1, false);
            if (!eventSent) {
                long diff = System.currentTimeMillis() / 1000 - DeviceUtils.getInstallTime();
                // Both bounds are exclusive, so exactly 172800 s matches neither of the first two
                // windows. A window in which the app is never opened is never logged later.
                if (diff > (12 * 60 * 60) && diff < (2 * 24 * 60 * 60)) {
                    try {
                        FirebaseAnalytics firebaseInstance = FirebaseAnalytics.getInstance(this);
                        firebaseInstance.logEvent(StringUtils.decryptAesEcb("", ""), null);
                        AppEventsLogger fbLogger = AppEventsLogger.newLogger(this);
                        fbLogger.logEvent(StringUtils.decryptAesEcb("", ""), new Bundle());
                    } catch (Exception e) {
                    }

                    // The flag is set even if logging threw, so a failed event is not retried.
                    PrefUtil.put(App.getInstance(), StringConstants.KEY_RETENTION_DAY1, true);
                }
            }

            eventSent = (boolean) PrefUtil.get(App.getInstance(), StringConstants.KEY_RETENTION_DAY2, false);
            if (!eventSent) {
                long diff = System.currentTimeMillis() / 1000 - DeviceUtils.getInstallTime();
                if (diff > (2 * 24 * 60 * 60) && diff < (3 * 24 * 60 * 60)) {
                    try {
                        FirebaseAnalytics firebaseInstance = FirebaseAnalytics.getInstance(this);
                        firebaseInstance.logEvent(StringUtils.decryptAesEcb("", ""), null);
                        AppEventsLogger fbLogger = AppEventsLogger.newLogger(this);
                        fbLogger.logEvent(StringUtils.decryptAesEcb("", ""), new Bundle());
                    } catch (Exception e) {
                    }

                    PrefUtil.put(App.getInstance(), StringConstants.KEY_RETENTION_DAY2, true);
                }
            }

            eventSent = (boolean) PrefUtil.get(App.getInstance(), StringConstants.KEY_RETENTION_DAY4, false);
            if (!eventSent) {
                long diff = System.currentTimeMillis() / 1000 - DeviceUtils.getInstallTime();
                if (diff > (4 * 24 * 60 * 60) && diff < (5 * 24 * 60 * 60)) {
                    try {
                        FirebaseAnalytics firebaseInstance = FirebaseAnalytics.getInstance(this);
                        firebaseInstance.logEvent(StringUtils.decryptAesEcb("", ""), null);
                        AppEventsLogger fbLogger = AppEventsLogger.newLogger(this);
                        fbLogger.logEvent(StringUtils.decryptAesEcb("", ""), new Bundle());
                    } catch (Exception e) {
                    }

                    PrefUtil.put(App.getInstance(), StringConstants.KEY_RETENTION_DAY4, true);
                }
            }
            eventSent = (boolean) PrefUtil.get(App.getInstance(), StringConstants.KEY_RETENTION_DAY6, false);
            if (!eventSent) {
                long diff = System.currentTimeMillis() / 1000 - DeviceUtils.getInstallTime();
                if (diff > (6 * 24 * 60 * 60) && diff < (7 * 24 * 60 * 60)) {
                    try {
                        FirebaseAnalytics firebaseInstance = FirebaseAnalytics.getInstance(this);
                        firebaseInstance.logEvent(StringUtils.decryptAesEcb("", ""), null);
                        AppEventsLogger fbLogger = AppEventsLogger.newLogger(this);
                        fbLogger.logEvent(StringUtils.decryptAesEcb("", ""), new Bundle());
                    } catch (Exception e) {
                    }

                    PrefUtil.put(App.getInstance(), StringConstants.KEY_RETENTION_DAY6, true);
                }
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Offers a one-time purchase dialog to a VIP user without ad-free whose stored operator name
     * matches, then starts the Facebook SDK and asks it for a deferred app link only when no deep
     * link is stored yet.
     */
    private void initFacebook() {

        String operatorName = ChannelHelper.getString3(this, StringConstants.KEY_OPERATOR, "");

        if ((!TextUtils.isEmpty(operatorName)) && operatorName.contains(StringUtils.decryptAesEcb("", ""))) {
            if ((AccountHelper.isVipAccount()) && (!AdBrandManager.getInstance().isAdFree())) {
                boolean canShow = ChannelHelper.getBoolean3(App.getAppContext(), StringConstants.KEY_OPERATOR_DIALOG, true);
                // KEY_OPERATOR_DIALOG defaults to true and is set to false before the dialog is
                // shown, so the dialog appears at most once.
                if (canShow) {
                    ChannelHelper.putBoolean3(App.getAppContext(), StringConstants.KEY_OPERATOR_DIALOG, false);
                    new PurchaseDialog(Hwz1Activity.this, "", "").show();
                }
            }
        }

        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();
        String deepLink = (String) PrefUtil.get(Hwz1Activity.this, StringConstants.KEY_DEEP_LINK, "");
        if (!TextUtils.isEmpty(deepLink)) return;
        AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                if (appLinkData != null) {
                    Uri uri = appLinkData.getTargetUri();
                    if (uri != null) {
                        // Checked again inside the callback because handleUri may have stored a
                        // link while the fetch was pending; the first stored link is kept.
                        String savedLink = (String) PrefUtil.get(Hwz1Activity.this, StringConstants.KEY_DEEP_LINK, "");

                        if (TextUtils.isEmpty(savedLink)) {
                            PrefUtil.put(Hwz1Activity.this, StringConstants.KEY_DEEP_LINK, uri.toString());
                            handleDeepLink();
                            RxBus.getInstance().post(new DeepLinkEvent());
                        }
                    }
                }
            }
        });
    }

    /**
     * Compared with the server resolution in loadResolution to decide whether small mode is
     * switched on.
     */
    private String defaultResolution = StringUtils.decryptAesEcb("", "");
    private String tag = getClass().getSimpleName();


    /**
     * One-time migration of old play history: at most 30 rows are converted. For example, 45 rows
     * take the first 30, while exactly 30 rows are all converted because 30 is below the limit of
     * 31.
     */
    private void syncLocalData() {
        try {
            if (ChannelHelper.getBoolean3(AppContext.getContext(), StringConstants.KEY_MIGRATE_HISTORY, true)) {
                // The conversion runs on the IO scheduler and the result is handled on the main
                // thread.
                DataRepository.getInstance().getOldHistory().map(new Func1<List<OldHistoryBean.DataBean>, List<PlayHistoryBean>>() {
                    @Override
                    public List<PlayHistoryBean> call(List<OldHistoryBean.DataBean> dataBeans) {
                        List<PlayHistoryBean> respData = new ArrayList<>();
                        if (dataBeans != null) {
                            List<OldHistoryBean.DataBean> responseList = dataBeans;
                            if (responseList.size() >= 31) {
                                respData.addAll(BeanListConverter.convert(responseList.subList(0, 30)));
                            } else {
                                respData.addAll(BeanListConverter.convert(dataBeans));
                            }

                        }
                        return respData;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PlayHistoryBean>>() {
                    @Override
                    public void call(List<PlayHistoryBean> historyBeans) {
                        if (historyBeans.size() > 0) {
                            DataRepository.getInstance().saveHistory(historyBeans).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe();
                        }
                        // The old table is deleted and the flag cleared even when nothing was
                        // converted, so the migration never runs again.
                        DatabaseManager.getDatabase().deleteAll(OldHistoryBean.DataBean.class);
                        ChannelHelper.putBoolean3(AppContext.getContext(), StringConstants.KEY_MIGRATE_HISTORY, false);
                    }
                });
            }
            long oldTime = DeviceUtils.getLastOpenTime();
            long now = System.currentTimeMillis();
            long diffValue = now - oldTime;
            // On the first run within one hour of the last open, the first-hour flag is cleared
            // and the method returns early.
            if (diffValue < 60 * 60 * 1000) {
                if (ChannelHelper.getBoolean3(AppContext.getContext(), StringConstants.KEY_FIRST_HOUR, true)) {
                    ChannelHelper.putBoolean3(AppContext.getContext(), StringConstants.KEY_FIRST_HOUR, false);
                    return;
                }
            }
            ChannelHelper.getLong3(this, StringConstants.KEY_LAST_SYNC_TIME, 0L);
            DeviceUtils.getLastOpenTime();

        } catch (Exception e) {
        }
    }

    /**
     * Frees the interstitial and banner ads and marks AdBrandManager so other code can tell the
     * ads were released.
     */
    private void releaseAds() {
        TimedInterstitialAdManager.getInstance().releaseAd();
        InterstitialAdManager.getInstance().releaseAd();
        BannerAdManager.getInstance().destroyBanner();
        AdBrandManager.getInstance().adsReleased = true;
    }

    /**
     * Puts every tab icon and label into its unselected state; the highlight methods call it first
     * and then restyle only the selected tab.
     */
    private void resetTabStyles() {

        bottomIconOne.setImageResource(R.drawable.eachimplicithght);
        bottomIconTwo.setImageResource(R.drawable.copyseamlessobjct);

        ivTabHome.setMyImageDrawable(308);
        ivTabSearch.setMyImageDrawable(283);
        ivTabVip.setMyImageDrawable(360);
        ivTabDiscover.setMyImageDrawable(312);
        ivTabMine.setMyImageDrawable(289);

        firstTabLabel.setTextColor(AppContext.getAttrColor(this, R.attr.theme_m_main_botton_tab_textcolor_out));
        fifthTabLabel.setTextColor(AppContext.getAttrColor(this, R.attr.theme_m_main_botton_tab_textcolor_out));
        secondTabLabel.setTextColor(AppContext.getAttrColor(this, R.attr.theme_m_main_botton_tab_textcolor_out));
        firstTabLabel.setTextColor(AppContext.getAttrColor(this, R.attr.theme_m_main_botton_tab_textcolor_out));

        thirdTabLabel.setTextColor(AppContext.getAttrColor(this, R.attr.theme_m_main_botton_tab_textcolor_out));
        fourthTabLabel.setTextColor(AppContext.getAttrColor(this, R.attr.theme_m_main_botton_tab_textcolor_out));
        sixthTabLabel.setTextColor(AppContext.getAttrColor(this, R.attr.theme_m_main_botton_tab_textcolor_out));
        bottomLabel.setTextColor(AppContext.getAttrColor(this, R.attr.theme_m_main_botton_tab_textcolor_out));
        bottomTextOne.setTextColor(AppContext.getAttrColor(this, R.attr.theme_m_main_botton_tab_textcolor_out));
        bottomTextTwo.setTextColor(AppContext.getAttrColor(this, R.attr.theme_m_main_botton_tab_textcolor_out));
    }


    /**
     * Pad layout: every call first resets the shared views, then applies the page's own settings.
     * Pages 0–2 get identical settings (search bar shown, title hidden); an index above 4 keeps
     * only the reset state.
     */
    private void updateNavVisibility(int currentPageIndex) {
        flContainer.setVisibility(View.GONE);
        searchIcon.setVisibility(View.GONE);
        toolbar2.setVisibility(View.VISIBLE);
        rewardBadge.setVisibility(View.GONE);


        if (currentPageIndex == 0) {
            bottomImageOne.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            titleView.setText(AppContext.getString(R.string.app_name));
            searchIcon.setVisibility(View.GONE);
            tipBar.setVisibility(View.GONE);
            searchBar.setVisibility(View.VISIBLE);
            tabContainer.setVisibility(View.VISIBLE);
        } else if (currentPageIndex == 1) {
            bottomImageOne.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            titleView.setText(AppContext.getString(R.string.app_name));
            searchIcon.setVisibility(View.GONE);
            tipBar.setVisibility(View.GONE);
            searchBar.setVisibility(View.VISIBLE);
            tabContainer.setVisibility(View.VISIBLE);
        } else if (currentPageIndex == 2) {
            bottomImageOne.setVisibility(View.VISIBLE);


            titleView.setVisibility(View.GONE);
            titleView.setText(AppContext.getString(R.string.app_name));
            searchIcon.setVisibility(View.GONE);
            tipBar.setVisibility(View.GONE);
            searchBar.setVisibility(View.VISIBLE);
            tabContainer.setVisibility(View.VISIBLE);
        } else if (currentPageIndex == 3) {
            flContainer.setVisibility(View.VISIBLE);
            tvBadge.setVisibility(View.GONE);
            bottomImageOne.setVisibility(View.GONE);
            titleView.setText(StringUtils.getInstance().getString(539));
            titleView.setVisibility(View.VISIBLE);
            searchBar.setVisibility(View.GONE);
            tipBar.setVisibility(View.GONE);
            searchIcon.setVisibility(View.VISIBLE);
            dimOverlay.setVisibility(View.GONE);
            toolbar2.setVisibility(View.GONE);

        } else if (currentPageIndex == 4) {
            showBadgeIfNeeded();
            flContainer.setVisibility(View.GONE);
            tvBadge.setVisibility(View.GONE);
            bottomImageOne.setVisibility(View.GONE);
            titleView.setText(StringUtils.getInstance().getString(1464));

            titleView.setVisibility(View.VISIBLE);
            searchBar.setVisibility(View.GONE);
            tipBar.setVisibility(View.GONE);
            searchIcon.setVisibility(View.GONE);
            dimOverlay.setVisibility(View.GONE);
            toolbar2.setVisibility(View.VISIBLE);


        }
    }

    /**
     * Runs on a background thread and only in setting-enabled mode: it initialises and resumes the
     * play task manager first, then checks the database for downloads to resume.
     */
    private void initServices() {

        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {

                if (RequestHelper.isSettingEnabled()) {
                    PlaybackTaskManager.getInstance().init();
                    PlaybackTaskManager.getInstance().resume();
                    startDownloadIfNeeded();
                }
            }
        });
    }


    /**
     * Registers the two receivers; from Android O onward the flagged variant is used, and
     * RECEIVER_NOT_EXPORTED keeps other apps from sending broadcasts to them.
     */
    private void registerReceivers() {
        homeWatcher = new HomeWatcherReceiver();
        IntentFilter homeFilter = new IntentFilter();
        homeFilter.addAction("");
        homeFilter.addAction(homeKeyAction);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(homeWatcher, homeFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(homeWatcher, homeFilter);
        }
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction("");
        screenFilter.addAction("");
        screenFilter.addAction("");
        // Integer.MAX_VALUE priority puts the screen receiver first among ordered-broadcast
        // receivers for these actions.
        screenFilter.setPriority(Integer.MAX_VALUE);
        screenReceiver = new ServiceStartReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(screenReceiver, screenFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(screenReceiver, screenFilter);
        }
    }

    /**
     * Guest mode uses the simple phone toolbar; the pad layout sets per-page visibility.
     */
    private void updateNavForMode(int currentPageIndex) {
        if (isGuestMode()) {
            updateMobileNav(currentPageIndex);
        } else {
            updateNavVisibility(currentPageIndex);
        }
    }


    /**
     * Only pages 0 and 1 exist on the phone bar; any other index leaves the current styling
     * unchanged.
     */
    private void updatePhoneTabs(int currentPageIndex) {

        if (currentPageIndex == 0) {
            resetTabStyles();
            bottomIconOne.setImageResource(R.drawable.wisechannelblst);
            bottomTextOne.setTextColor(ContextCompat.getColor(this, R.color.iv_aIe));
        } else if (currentPageIndex == 1) {
            resetTabStyles();

            bottomIconTwo.setImageResource(R.drawable.exitconsumechnk);
            bottomTextTwo.setTextColor(ContextCompat.getColor(this, R.color.iv_aIe));

        }
    }

    /**
     * Highlights the selected pad tab and sets the page background and status bar. Pages 0 and 2
     * use the image background without the light-status-bar flag, while pages 1, 3 and 4 use the
     * theme background colour with the light flag.
     */
    private void updatePadTabs(int index) {

        if (index == 0) {
            resetTabStyles();

            ivTabHome.setMyImageDrawable(306);
            thirdTabLabel.setTextColor(AppContext.getAttrColor(this, R.attr.theme_m_main_botton_tab_textcolor_in));

            BitmapLoader.setViewBackgroundFromId(this, 276, rootLayout);


            // setSystemUiVisibility replaces all the flags, so this also clears the
            // light-status-bar flag that another tab may have set.
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
            bottomImageThree.setMyImageDrawable(295);
            bottomImageOne.setMyImageDrawable(286);
            tabContainer.setBackgroundResource(AppContext.getAttrResId(this, R.attr.theme_m_change_image28));
            bottomImageFour.setImageDrawable(AppContext.getDrawable(R.drawable.paththousandshft));
            tvTicker.setTextColor(AppContext.getColor(R.color.iv_aIe));


        } else if (index == 1) {
            resetTabStyles();

            ivTabSearch.setMyImageDrawable(272);
            fourthTabLabel.setTextColor(AppContext.getAttrColor(this, R.attr.theme_m_main_botton_tab_textcolor_in));
            rootLayout.setBackgroundColor(AppContext.getAttrColor(this, R.attr.theme_m_color_bg));
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
            bottomImageOne.setMyImageDrawable(310);
            tabContainer.setBackgroundResource(AppContext.getAttrResId(this, R.attr.theme_m_change_image21));
            bottomImageFour.setImageDrawable(AppContext.getDrawable(R.drawable.paththousandshft));
            bottomImageThree.setMyImageDrawable(295);
            tvTicker.setTextColor(AppContext.getAttrColor(this, R.attr.theme_m_text_color_title));

        } else if (index == 2) {
            resetTabStyles();

            ivTabVip.setMyImageDrawable(361);
            sixthTabLabel.setTextColor(AppContext.getAttrColor(this, R.attr.theme_m_main_botton_tab_textcolor_in));
            BitmapLoader.setViewBackgroundFromId(this, 276,
                    rootLayout);
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
            bottomImageThree.setMyImageDrawable(295);
            bottomImageOne.setMyImageDrawable(286);
            tabContainer.setBackgroundResource(AppContext.getAttrResId(this, R.attr.theme_m_change_image28));
            bottomImageFour.setImageDrawable(AppContext.getDrawable(R.drawable.paththousandshft));
            tvTicker.setTextColor(AppContext.getColor(R.color.iv_aIe));


        } else if (index == 3) {


            resetTabStyles();

            ivTabDiscover.setMyImageDrawable(279);
            secondTabLabel.setTextColor(AppContext.getAttrColor(this, R.attr.theme_m_main_botton_tab_textcolor_in));
            rootLayout.setBackgroundColor(AppContext.getAttrColor(this, R.attr.theme_m_color_bg));
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);


        } else if (index == 4) {
            resetTabStyles();

            ivTabMine.setMyImageDrawable(274);
            fifthTabLabel.setTextColor(AppContext.getAttrColor(this, R.attr.theme_m_main_botton_tab_textcolor_in));
            rootLayout.setBackgroundColor(AppContext.getAttrColor(this, R.attr.theme_m_color_bg));
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

    }

    /**
     * Phone toolbar: shows the title and search icon and hides the search bar; only pages 0 and 1
     * set a title text.
     */
    private void updateMobileNav(int index) {
        searchIcon.setImageResource(R.drawable.playinterestslsh);
        bottomTextTwo.setText(AppContext.getString(R.string.MSearch));
        titleView.setVisibility(View.VISIBLE);

        searchBar.setVisibility(View.GONE);
        tipBar.setVisibility(View.GONE);
        searchIcon.setVisibility(View.VISIBLE);
        if (index == 0) {
            titleView.setText(AppContext.getString(R.string.Trailer));
        } else if (index == 1) {
            titleView.setText("");
        }
    }


    /**
     * Setting-enabled mode only: stores the FCM token when the task succeeds, and subscribes to
     * topics for country, language, install day and base URL plus app version.
     */
    private void refreshUserState() {
        if (RequestHelper.isSettingEnabled()) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    if (!task.isSuccessful()) {
                        return;
                    }

                    // Get new FCM registration token
                    String token = task.getResult();

                    ChannelHelper.putString3(AppContext.getContext(), StringConstants.KEY_FCM_TOKEN, token);
                }
            });
            String language = Locale.getDefault().getLanguage();

            // A null country gives an empty topic name, which is still passed to subscribeTopic.
            String deviceModel = DeviceUtils.getCountry() != null ?
                    DeviceUtils.getCountry().replace("", "") : "";
            subscribeTopic(deviceModel);
            subscribeTopic(language);
            subscribeTopic(DateUtils.formatDay(DeviceUtils.getInstallTime() * 1000L));
            String appVersion = DeviceUtils.getVersionName(AppContext.getContext());
            subscribeTopic(ApiConstants.BASE_URL + "" + appVersion);

            if (!RequestHelper.isSettingEnabled()) {
                EventReporter.reportRegion("", isLargeRegion ? 1 : 2);
            }

        }
    }


    /**
     * The guide config fetch and loadDeviceData are both started here; neither waits for the
     * other.
     */
    private void loadSubscription() {

        GuideActionHandler.getInstance().fetchConfig(this, false, true);

        loadDeviceData();
    }


    /**
     * Needs at least four device params: elements 0 and 1 are kept in fields, and 2 and 3 are sent
     * as OAuth values. The response parsed in onError drives the install and upgrade dialogs and
     * the region tag.
     */
    private void loadDeviceData() {
        if (RequestHelper.isSettingEnabled()) {
            String[] param = AppUtils.getDeviceParams();
            if (param == null || param.length < 4) {
                return;
            }
            planKey = param[0];
            planValue = param[1];
            String oauthKey = param[2];
            String oauthSecret = param[3];
            RequestApi.fetchDeviceInfo(planValue, planKey, oauthKey, oauthSecret, new ResultCallback() {
                @Override
                public void onSuccess(int resultCode, String msg) {

                }

                @Override
                public void onError(int resultCode, String msg) {
                    AppConfigResponse bean = JsonUtils.fromJson(msg, AppConfigResponse.class);
                    if (bean.getData() != null) {
                        if (!TextUtils.isEmpty(bean.getData().getLoad2())) {
                            ChannelHelper.putString3(Hwz1Activity.this, StringConstants.KEY_LOAD2_IMAGE, bean.getData().getLoad2());
                            BitmapLoader.preloadUrl(bean.getData().getLoad2());
                        }

                        ChannelHelper.putInt3(Hwz1Activity.this, StringConstants.KEY_LOAD1, bean.getData().getLoad1());

                        AppConfigResponse.DataBean.D2Bean d2Bean = bean.getData().getD2();
                        AppConfigResponse.DataBean.GdNstllBean gd_nstll = bean.getData().getGd_nstll();

                        // && binds tighter than ||, so the branch is taken when either gd_nstll or
                        // d2 has a non-zero status.
                        if (gd_nstll != null && gd_nstll.getStatus() != 0 || d2Bean != null && d2Bean.getStatus() != 0) {

                            PromoDialog3.setCurrentBean(gd_nstll);
                            if (AdBrandManager.getInstance().canShowDialog()) {


                                // Status 2 with a matching k1 shows the dialog once and stores a
                                // marker under its own key; the final else shows the dialog on
                                // every response that reaches it.
                                if (gd_nstll != null && TextUtils.equals(gd_nstll.getK1(), "") && gd_nstll.getStatus() == 2) {
                                    String ads = ChannelHelper.getString3(App.getAppContext(), StringConstants.KEY_GD_DIALOG_SHOWN, "");
                                    if (TextUtils.isEmpty(ads)) {
                                        StorageUtil.installDialogShown = true;
                                        gdDialog = new HoldRecordDialog(Hwz1Activity.this, planKey, planValue, "", gd_nstll, d2Bean);
                                        gdDialog.show();
                                        ChannelHelper.putString3(Hwz1Activity.this, StringConstants.KEY_GD_DIALOG_SHOWN, "");
                                    }
                                } else if (d2Bean != null && TextUtils.equals(d2Bean.getK1(), "") && d2Bean.getStatus() == 2) {

                                    String ads = ChannelHelper.getString3(App.getAppContext(), StringConstants.KEY_D2_DIALOG_SHOWN, "");
                                    if (TextUtils.isEmpty(ads)) {
                                        StorageUtil.installDialogShown = true;
                                        gdDialog = new HoldRecordDialog(Hwz1Activity.this, planKey, planValue, "", gd_nstll, d2Bean);
                                        gdDialog.show();
                                        ChannelHelper.putString3(Hwz1Activity.this, StringConstants.KEY_D2_DIALOG_SHOWN, "");
                                    }
                                } else {
                                    StorageUtil.installDialogShown = true;
                                    gdDialog = new HoldRecordDialog(Hwz1Activity.this, planKey, planValue, "", gd_nstll, d2Bean);
                                    gdDialog.show();
                                }


                            }
                        } else {
                            // The upgrade dialog is considered only when neither install config is
                            // active, and it also needs canShowDialog.
                            AppConfigResponse.DataBean.GdNstllBean update = bean.getData().getUpgrade();
                            if (update != null && update.getStatus() != 0) {
                                if (AdBrandManager.getInstance().canShowDialog()) {
                                    new UpdatePromptDialog(Hwz1Activity.this, update, 2).show();
                                }
                            }
                        }
                        // Runs for every response with data, whichever dialog branch was taken.
                        applyRegionTag(bean);

                    }
                }
            });
        }
    }

    /**
     * Hides the hint panel 10 s later. It is called from every onResume, so several delayed hides
     * may be queued; they are harmless because they only hide the panel.
     */
    public void scheduleHideHint() {
        Handler uiHandler = WeakContextHandler.get(this);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rlHintPanel == null) {
                    return;
                }
                if (rlHintPanel.getVisibility() != View.GONE) {
                    rlHintPanel.setVisibility(View.GONE);
                }
            }
        }, 10 * 1000);
    }

    /**
     * Shows the word at tickerIndex modulo the list size; for example, 3 words with an index of 4
     * show the word at position 1. The index grows even when the list is empty.
     */
    public void refreshHotText() {
        List<String> hotFragments = StorageUtil.hotWords;
        if (hotFragments != null && hotFragments.size() > 0) {
            if (tickerIndex < StorageUtil.hotWords.size()) {
                tvTicker.setText(StorageUtil.hotWords.get(tickerIndex));
            } else {
                tvTicker.setText(StorageUtil.hotWords.get(tickerIndex % StorageUtil.hotWords.size()));
            }
        }
        tickerIndex++;
    }


    /**
     * Guest mode is whenever RequestHelper.isSettingEnabled is false.
     */
    private boolean isGuestMode() {
        return !RequestHelper.isSettingEnabled();
    }


    /**
     * Handles the launch or new intent: a link extra, action shortcuts, push-notification opens,
     * and finally generic extras routed through FlowRouter.
     */
    private void handleIntent(Intent intent) {


        pendingUri = intent.getStringExtra(StringUtils.decryptAesEcb("", ""));

        if (!TextUtils.isEmpty(pendingUri)) {
            App.openedFromLink = true;
            // After the user status is fetched, a non-VIP user is sent to the subscription screen.
            SubscriptionHelper.getInstance().fetchUserStatus("", new SubscriptionHelper.ResultCallback() {
                @Override
                public void onSuccess() {
                    if (!AccountHelper.isVipAccount()) {

                        IntentNavigator.openSubscription(Hwz1Activity.this, "", 3, 0);
                    }
                }

                @Override
                public void onFail() {

                }
            });
            // The jump needs fragmentList, which is null in guest mode and before initTabs has
            // built it; in those cases the pager stays where it is.
            if (viewPager != null && fragmentList != null && fragmentList.size() > 0) {
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(fragmentList.size() - 1);
                    }
                });
            }
        }
        intentAction = intent.getAction();
        intentFlag = intent.getIntExtra("", 0);
        pendingActions.put(StringConstants.ACTION_OPEN_NOTIFICATIONS, restartRunnable);
        pendingActions.put(StringConstants.ACTION_OPEN_DISCOVER, showPagerRunnable);
        // Runs the runnable registered for intentAction, for example selecting the HomeTabFragment
        // page.
        runPendingAction();
        //判断是不是推送消息进来
        if (intent.getIntExtra(StringConstants.EXTRA_PUSH_TYPE, -1) == 1007) {
            PushMessageBean bean = (PushMessageBean) intent.getSerializableExtra(StringConstants.EXTRA_PUSH_BEAN);

            // The notification id is taken from the event id or the fb id, depending on the
            // content type, and is parsed as an int.
            if ((bean.getCtype() != null && TextUtils.equals(bean.getCtype(), ""))) {
                NotificationHelper.getInstance(this).cancel(Integer.parseInt(bean.getEid()));
            } else {
                NotificationHelper.getInstance(this).cancel(Integer.parseInt(bean.getFb_Id()));
            }
            // The flag chooses between opening the pushed URL in an outside activity, the player
            // via I3n1Activity, and an episode via IntentNavigator.
            if (TextUtils.equals(bean.getFlag(), "")) {
                EventReporter.reportPushOpen("", "", "",
                        bean.getTitle() + bean.getTTname(), "");
                Uri uri2 = Uri.parse(bean.getUrl());
                Intent intent2 = new Intent("",
                        uri2);
                startActivity(intent2);
            } else if (TextUtils.equals(bean.getMtype(), "")) {
                EventReporter.reportPushOpen("", bean.getFlag(), "",
                        bean.getTitle() + bean.getTTname(), bean.getCtype());
                I3n1Activity.launchPlayer(this, bean.getMid(),
                        "", "", bean.getTitle(), 1, "", false, false, "");
            } else {
                EventReporter.reportPushOpen("", "", "", bean.getTitle() + bean.getTTname(),
                        bean.getFrom());
                IntentNavigator.playEpisode(Hwz1Activity.this, bean.getMid(), bean.getTTeps(),
                        bean.getEid(), 8, 4,
                        bean.getMname(), 4, "", "", false);
            }
            // Returning here keeps a push open from also going through FlowRouter below.
            return;

        }

        Bundle extras = intent.getExtras();
        if (extras != null) {

            // Extras that are not a type-1007 push are turned into a PushMessageBean and
            // FlowRouter decides where they lead.
            PushMessageBean bean = bundleToBean(extras);
            FlowRouter.route(this, bean);
        }

    }

    private void runPendingAction() {
        Runnable runnable = pendingActions.get(intentAction);
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Pad mode: sets the idle tab icons, shows the loading state, and builds the pager 300 ms
     * later.
     */
    private void initTabs() {
        ivTabDiscover.setMyImageDrawable(312);
        ivTabMine.setMyImageDrawable(289);
        ivTabHome.setMyImageDrawable(306);
        ivTabSearch.setMyImageDrawable(283);
        ivTabVip.setMyImageDrawable(360);
        if (ChannelHelper.getBoolean3(App.getAppContext(), StringConstants.KEY_SHOW_BADGE, false)) {
            tvBadge.setVisibility(View.VISIBLE);
        }


        showLoading(0);
        Handler handler = new Handler();
        // Inside the delayed runnable, fragments are created only if still null and are added in a
        // fixed order: feed (0), list (1), staggered list (2), HomeTabFragment (3), subscription
        // page (4). Page-index code elsewhere relies on this order.
        handler.postDelayed(new Runnable() {
            public void run() {
                loadingLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                syncLocalData();
                fragmentList = new ArrayList<>();
                bottomImageOne.setVisibility(View.VISIBLE);

                // The stored small-mode value is passed to AdBrandManager on every build, so the
                // recreate done by loadResolution takes effect here.
                boolean smallAll = (boolean) PrefUtil.get(Hwz1Activity.this, StringConstants.KEY_SMALL_MODE, false);
                AdBrandManager.getInstance().setDoneFlag(smallAll);

                if (homeFragment == null) {
                    homeFragment = TabbedFeedFragment.newInstance(true);
                }
                fragmentList.add(homeFragment);
                if (fragmentThree == null) {
                    fragmentThree = TabbedListFragment.newInstance(7,
                            false);
                }
                fragmentList.add(fragmentThree);
                if (fragmentTwo == null) {
                    fragmentTwo = StaggeredListFragment.newInstance(false);
                }
                fragmentList.add(fragmentTwo);
                if (discoverFragment == null) {
                    discoverFragment = new HomeTabFragment();
                }
                fragmentList.add(discoverFragment);
                if (settingsFragment == null) {
                    settingsFragment = FragmentSubscriptionPage.newInstance(false, 7, "");
                }
                fragmentList.add(settingsFragment);

                // An offscreen limit equal to the page count keeps all five fragments alive while
                // switching tabs.
                viewPager.setOffscreenPageLimit(fragmentList.size());
                viewPager.setAdapter(new FragmentListAdapter2(getSupportFragmentManager(), fragmentList));
                titleView.setVisibility(View.VISIBLE);

                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                    @Override
                    public void onPageSelected(int index) {
                        dimOverlay.setVisibility(View.GONE);
                        tabContainer.setVisibility(View.GONE);
                        bottomBar.setVisibility(View.GONE);

                        currentPageIndex = index;
                        updateTabUi(index);
                        updateNavForMode(index);

                        Fragment fragment = fragmentList.get(index);
                        onFragmentSelected(fragment);
                        AccountHelper.setSearchSource(0);


                    }
                });


                updateNavForMode(0);

                if (!TextUtils.isEmpty(pendingUri)) {
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(fragmentList.size() - 1);


                        }
                    });
                }
                // The launch intent is handled only after the fragment list exists, so that page
                // jumps requested by the intent can find their targets; the guest path in
                // initPagerMode does not call this.
                handleIntent(getIntent());
            }
        }, 300);

    }

    /**
     * On a background thread, starts LevelPlay when the user is not ad-free and BannerAdManager
     * has an account id. On success it preloads the rewarded and interstitial ads and then sets
     * adsInitialized.
     */
    private void initLevelPlay() {


        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                if (!AdBrandManager.getInstance().isAdFree()) {
                    if (TextUtils.isEmpty(BannerAdManager.getInstance().getAccountId())) {
                        return;
                    }
                    LevelPlayInitRequest initRequest = new LevelPlayInitRequest.Builder(BannerAdManager.getInstance().getAccountId()).build();
                    LevelPlayInitListener initListener = new LevelPlayInitListener() {

                        @Override
                        public void onInitSuccess(LevelPlayConfiguration levelPlayConfiguration) {
                            RewardedAdManager.getInstance().setRewardListener(null, Hwz1Activity.this);
                            RewardedAdManager.getInstance().preload(Hwz1Activity.this);
                            StartInterstitialAdManager.getInstance().preload(Hwz1Activity.this);
                            TimedInterstitialAdManager.getInstance().requestAd(Hwz1Activity.this);
                            InterstitialAdManager.getInstance().requestAd(Hwz1Activity.this);
                            adsInitialized = true;

                        }

                        @Override
                        public void onInitFailed(@NonNull LevelPlayInitError error) {
                        }
                    };
                    LevelPlay.init(App.getAppContext(), initRequest, initListener);
                }
            }
        });


    }

    /**
     * A launch source of 7 is reported first; then guest mode gets the empty pager and pad mode
     * the full tab set.
     */
    private void initBehavior2() {
        int from = getIntent().getIntExtra(StringConstants.EXTRA_FROM, 1);
        if (from == 7) {
            EventReporter.reportLaunch(2, 5);
        }

        if (isGuestMode()) {
            initPagerMode();
        } else {
            initTabs();
        }

    }


    /**
     * Guest pager: the adapter gets an empty list, so the page count is 0, and page changes only
     * restyle the phone toolbar and tabs.
     */
    private void initPagerMode() {
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        toolbar2.setVisibility(View.GONE);
        List<Fragment> tabSurfaces = new ArrayList<>();

        bottomIconOne.setImageResource(R.drawable.wisechannelblst);
        bottomIconTwo.setImageResource(R.drawable.copyseamlessobjct);
        bottomTextOne.setTextColor(ContextCompat.getColor(this, R.color.iv_aIe));
        bottomTextOne.setText(AppContext.getString(R.string.Trailer));


        viewPager.setOffscreenPageLimit(tabSurfaces.size());
        viewPager.setAdapter(new FragmentListAdapter2(getSupportFragmentManager(), tabSurfaces));

        titleView.setVisibility(View.VISIBLE);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int index) {
                dimOverlay.setVisibility(View.GONE);
                tabContainer.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);

                currentPageIndex = index;
                updateTabUi(index);
                updateNavForMode(index);


            }
        });


        updateNavForMode(0);

        // Page 1 is requested when the server resolution equals keyC in AdBrandManager.
        if (TextUtils.equals(AdBrandManager.getInstance().resolution, AdBrandManager.getInstance().keyC)) {
            viewPager.setCurrentItem(1);

        }


    }

    public boolean isTrialMode() {
        return trialMode;
    }

    /**
     * The toolbar is stored in toolbar2 so the per-page visibility code can hide or show it.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.btn_aeI0);
        toolbar2 = toolbar;
        setSupportActionBar(toolbar);
        titleView.setText(AppContext.getString(R.string.app_name));
        titleView.setVisibility(View.GONE);
        tipBar.setVisibility(View.GONE);
    }

    /**
     * Unless brandAd is set, AutoSize rescales the global density on every call before the
     * resources are returned.
     */
    @Override
    public Resources getResources() {
        if (!AdBrandManager.getInstance().brandAd) {
            AutoSizeCompat.autoConvertDensityOfGlobal((super.getResources()));
        }
        return super.getResources();
    }


    /**
     * Only one loading dialog is shown at a time; a new one is created only when none exists or
     * the last one is closed.
     */
    public void showLoadingDialog() {
        Dialog dialog = loadingDialog2;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        loadingDialog2 = new ShareTextDialog(Hwz1Activity.this);
        loadingDialog2.show();

    }

    /**
     * The search type is 13 when the current page is a TabbedFeedFragment, 5 for any other page,
     * and 0 when the adapter is not a FragmentListAdapter2. The ticker text is passed as the
     * search hint.
     */
    public void onFabClick() {
        AccountHelper.setSearchSource(0);
        int pos = viewPager.getCurrentItem();
        int type;
        PagerAdapter adapter = this.viewPager.getAdapter();
        if (adapter != null && adapter instanceof FragmentListAdapter2) {
            if (((FragmentListAdapter2) adapter).getItem(pos) instanceof TabbedFeedFragment) {
                type = 13;
            } else {
                type = 5;
            }
        } else {
            type = 0;
        }
        IntentNavigator.openSearchWithHint(this, type, tvTicker.getText().toString());
        // The reported position is 5 on page 0 with a home fragment, and 3 otherwise.
        int position = 5;
        if (currentPageIndex == 0 && homeFragment != null) {
            EventReporter.reportPageClick(homeFragment.getPageName(), "");
        } else {
            position = 3;
        }
        if (actionCount != 6) {

            EventReporter.reportSearch(2, "", "", "", "", position);
        }
        actionCount = 1;
    }

    /**
     * Only fl_anq9 acts: it shares the app and reports the share, and on page 0 it also reports a
     * page click.
     */
    public void onSearchClick(View view) {
        int id = view.getId();
        if (id == R.id.fl_anq9) {

            if (currentPageIndex == 0) {
                if (homeFragment != null) {
                    EventReporter.reportPageClick(homeFragment.getPageName(), "");
                }

            }

            ShareHelper.share(this, "app", "", 3, "");
            EventReporter.reportShare("");

        }
    }


    public void onFloatingClick() {

    }

    public void onLoadComplete() {

    }

    /**
     * Binds the layout ids to handlers: navigation ids go to onNavClick, tab ids to onTabClick,
     * and the rest to the floating, fab, search and loading-dialog handlers.
     */
    @Override
    protected void initListeners() {
        findViewById(R.id.rl_alS4).setOnClickListener(v -> onNavClick(v));
        findViewById(R.id.rv_aDO9).setOnClickListener(v -> onNavClick(v));
        findViewById(R.id.rv_ahX9).setOnClickListener(v -> onNavClick(v));
        findViewById(R.id.iv_aca9).setOnClickListener(v -> onNavClick(v));
        findViewById(R.id.ll_aFp8).setOnClickListener(v -> onNavClick(v));
        findViewById(R.id.rl_alH3).setOnClickListener(v -> onNavClick(v));
        findViewById(R.id.rv_ajz5).setOnClickListener(v -> onTabClick(v));
        findViewById(R.id.ll_aIw3).setOnClickListener(v -> onTabClick(v));
        findViewById(R.id.sp_afH9).setOnClickListener(v -> onTabClick(v));
        findViewById(R.id.sp_aCS7).setOnClickListener(v -> onTabClick(v));
        findViewById(R.id.rl_alq7).setOnClickListener(v -> onTabClick(v));
        findViewById(R.id.btn_afq2).setOnClickListener(v -> onTabClick(v));
        findViewById(R.id.sa_agk8).setOnClickListener(v -> onTabClick(v));
        findViewById(R.id.ll_agJ0).setOnClickListener(v -> onTabClick(v));
        findViewById(R.id.sa_afC6).setOnClickListener(v -> onTabClick(v));
        findViewById(R.id.sa_ahj2).setOnClickListener(v -> onFloatingClick());
        findViewById(R.id.iv_aDJ1).setOnClickListener(v -> onFabClick());
        findViewById(R.id.fl_anq9).setOnClickListener(v -> onSearchClick(v));
        findViewById(R.id.ll_ajT3).setOnClickListener(v -> showLoadingDialog());
    }

    /**
     * Maps the view to a page index for the current mode and moves the pager only if the adapter
     * has that many pages; for example, guest mode has 0 pages, so nothing moves.
     */
    public void onTabClick(View view) {
        int index = 0;
        if (isGuestMode()) {
            index = tabIndexForPhone(view, 0);
        } else {
            index = tabIndexForPad(view, 0);
        }

        if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > index) {
            viewPager.setCurrentItem(index, false);
        }

        // A quick second tap on the same tab posts a reselect event on EventBus.
        if (ClickUtils.isDoubleClick()) {
            if (lastTabIndex == index) {
                EventBus.getDefault().post(StringConstants.EVENT_TAB_RESELECT);

            }
        }


        // Updated even when the pager did not move, so the next double tap compares against this
        // tap.
        lastTabIndex = index;
    }

    /**
     * Handles toolbar and header clicks by view id; each id opens a screen or changes some views,
     * and most also report an analytics event.
     */
    public void onNavClick(View view) {
        if (view.getId() == R.id.rl_alS4) {
            if (isGuestMode()) {

                SubscriptionActivity.launchWithId(this, 1);
            } else {
                EventReporter.reportSearchEntry(1, 1, 1, "");
                IntentNavigator.openSearch(this);
            }
        } else if (view.getId() == R.id.rv_aDO9) {
            if (AccountHelper.isVipAccount()) {
                EventReporter.reportEntry(2, 19);
            } else {
                EventReporter.reportEntry(1, 19);
            }
            // Recorded before opening search; onResume clears it.
            tabClicked = true;
            IntentNavigator.openSearch(this);
        } else if (view.getId() == R.id.rv_ahX9) {

            if (homeFragment != null) {
                Z1baActivity.start(this, homeFragment.getChannelId());
            }

        } else if (view.getId() == R.id.iv_aca9) {
            // Shows loading through the base class and hides the action button.
            showLoading(0);
            actionButton.setVisibility(View.GONE);
        } else if (view.getId() == R.id.ll_aFp8) {
            EventReporter.reportEntry(AccountHelper.isVipAccount() ? 2 : 1, 21);
            IntentNavigator.openNotifications(this);
            badgeText.setVisibility(View.GONE);
            tvBadge.setVisibility(View.GONE);
        } else if (view.getId() == R.id.rl_alH3) {
            if (currentPageIndex == 0) {
                EventReporter.reportClick(21, 1);
                if (homeFragment != null) {
                    EventReporter.reportPageClick(homeFragment.getPageName(), "");
                }

            } else if (currentPageIndex == 3) {
                EventReporter.reportClick(21, 2);
            }
            CollectionActivity.start(this);
        }
    }

    /**
     * Read by onFabClick to decide whether to send the search report, and reset to 1 after each
     * call.
     */
    private int actionCount = 1;

    /**
     * Looks up every view by id; later setup code uses these fields, so this hook must run before
     * them.
     */
    @Override
    protected void initData() {
        titleView = findViewById(R.id.sa_aiK1);
        toolbarContainer = findViewById(R.id.ll_aIw3);
        tabLayoutOne = findViewById(R.id.sp_aCS7);
        tabLayoutTwo = findViewById(R.id.rl_alq7);
        tabLayoutThree = findViewById(R.id.btn_afq2);
        dividerView = findViewById(R.id.btn_ajB0);
        rlAirplay = findViewById(R.id.sa_aJR8);
        rlHintPanel = findViewById(R.id.fl_alg7);
        tvPlayHint = findViewById(R.id.ll_ack7);
        tvContinue = findViewById(R.id.rv_aJP8);
        viewPager = findViewById(R.id.rv_ait3);
        flContainer = findViewById(R.id.fl_adG9);
        ivTabDiscover = findViewById(R.id.rv_aFy8);
        logoView = findViewById(R.id.ll_aap4);
        ivTabHome = findViewById(R.id.iv_adE0);
        ivTabSearch = findViewById(R.id.rv_adX3);
        ivTabVip = findViewById(R.id.fl_aIj9);
        tipBar = findViewById(R.id.sp_aKc0);
        arrowIcon = findViewById(R.id.sp_aEs3);
        badgeText = findViewById(R.id.sp_aHF9);
        searchBar = findViewById(R.id.ll_anD8);
        secondTabLabel = findViewById(R.id.rl_agC7);
        thirdTabLabel = findViewById(R.id.btn_aeX5);
        fourthTabLabel = findViewById(R.id.rv_aIm3);
        fifthTabLabel = findViewById(R.id.sa_aFa3);
        firstTabLabel = findViewById(R.id.iv_aGh1);
        tvTicker = findViewById(R.id.fl_ahr5);
        sixthTabLabel = findViewById(R.id.rl_aGe4);
        searchIcon = findViewById(R.id.rl_alS4);
        ivTabMine = findViewById(R.id.rl_aIH1);
        dimOverlay = findViewById(R.id.rv_aDO9);
        downloadsTab = findViewById(R.id.rv_ajz5);
        searchTab = findViewById(R.id.sp_afH9);
        menuIcon = findViewById(R.id.fl_adj2);
        bottomBar = findViewById(R.id.rv_ahX9);
        bottomLabel = findViewById(R.id.rv_ace2);
        navLabel = findViewById(R.id.sp_aku6);
        tabContainer = findViewById(R.id.iv_aDJ1);
        actionButton = findViewById(R.id.iv_aca9);
        loadingLayout = findViewById(R.id.rl_aBS0);
        contentLayout = findViewById(R.id.rl_aiH4);
        bottomIconOne = findViewById(R.id.sp_aDe9);
        bottomTextOne = findViewById(R.id.sp_acM4);
        bottomIconTwo = findViewById(R.id.ll_aDE1);
        bottomImageOne = findViewById(R.id.rl_alH3);
        bottomImageTwo = findViewById(R.id.ll_aFp8);
        bottomTextTwo = findViewById(R.id.fl_acM0);
        bottomImageThree = findViewById(R.id.fl_anq9);
        rootLayout = findViewById(R.id.rl_ajE8);
        rewardBadge = findViewById(R.id.ll_ajT3);
        bottomImageFour = findViewById(R.id.iv_afL6);
        tvBadge = findViewById(R.id.ll_aBP1);
    }


    @Override
    protected int getLayoutId() {

        return R.layout.zerolyot;
    }

    /**
     * Sets the initial drawables, the background and the localised labels; the tab icons start in
     * their unselected state.
     */
    @Override
    protected void initBehavior() {
        rewardBadge.setMyImageDrawable(270);
        BitmapLoader.setViewBackgroundFromId(this, 276, rootLayout);
        bottomImageTwo.setMyImageDrawable(125);
        bottomImageThree.setMyImageDrawable(295);

        bottomImageOne.setMyImageDrawable(286);
        refreshTexts();


        ivTabHome.setMyImageDrawable(308);
        ivTabSearch.setMyImageDrawable(283);
        ivTabVip.setMyImageDrawable(360);
        ivTabDiscover.setMyImageDrawable(312);
        ivTabMine.setMyImageDrawable(289);

    }

    @Override
    protected String getTitleText() {
        return null;
    }


    /**
     * Handles RxBus events on the main thread. Each object is tested in order and only the first
     * matching branch runs; ActivityEvent is ignored.
     */
    @Override
    protected Subscription createBusSubscription() {

        Subscription busSubscription = RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object obj) {
                        if (obj instanceof ActivityEvent) {
                            return;
                        } else if (obj instanceof BadgeEvent) {
                            // BadgeEvent type 0 shows badges only for VIP users whose flags allow
                            // it, type 201 follows KEY_BADGE_ENABLED for both views, and any other
                            // type shows the badge with the type number as text.
                            int type = ((BadgeEvent) obj).type;
                            if (type == 0) {
                                if (ChannelHelper.getBoolean3(App.getAppContext(), StringConstants.KEY_SHOW_BADGE, true) && AccountHelper.isVipAccount()) {
                                    tvBadge.setVisibility(View.VISIBLE);
                                }
                                if (ChannelHelper.getBoolean3(App.getAppContext(), StringConstants.KEY_SHOW_DISCOVER_BADGE, true) && AccountHelper.isVipAccount()) {
                                    if (discoverFragment != null) {
                                        discoverFragment.showBadge("");
                                    }

                                }
                            } else if (type == 201) {
                                boolean isShow = ChannelHelper.getBoolean3(AppContext.getContext(), StringConstants.KEY_BADGE_ENABLED, true);
                                if (isShow) {
                                    tvBadge.setVisibility(View.VISIBLE);
                                } else {
                                    tvBadge.setVisibility(View.GONE);
                                }

                                if (discoverFragment != null) {
                                    discoverFragment.setBadgeVisible(isShow);
                                }
                            } else {
                                tvBadge.setVisibility(View.VISIBLE);
                                if (discoverFragment != null) {
                                    discoverFragment.showBadge("" + type);
                                }
                            }
                        } else if (obj instanceof RefreshEvent2) {
                            tvBadge.setVisibility(View.GONE);
                            if (discoverFragment != null) {
                                discoverFragment.clearBadge();
                            }
                        } else if (obj.equals(StringConstants.EVENT_MESSAGE_BADGE)) {
                            // The message badge is hidden only while page 2 is current.
                            if (viewPager != null && viewPager.getCurrentItem() == 2) {
                                tvBadge.setVisibility(View.GONE);
                            } else {
                                tvBadge.setVisibility(View.VISIBLE);
                            }
                        } else if (obj instanceof HotTextEvent) {
                            refreshHotText();
                        } else if (obj instanceof DeepLinkEvent) {
                            // Posted when a deep link is first stored; it leads to the resolution
                            // request.
                            loadResolution();
                        } else if (obj.equals(ApiConstants.EVENT_INIT)) {
                            showStartAd();
                        } else if (obj.equals(ApiConstants.EVENT_CONFIG) || obj.equals(ApiConstants.EVENT_SUBSCRIPTION)) {
                            // Config or subscription updates refresh an open install dialog with
                            // the current account's pn value.
                            if (gdDialog != null) {
                                gdDialog.updateState("",
                                        AccountHelper.getCurrentAccount().pn);
                            }

                        } else if (obj instanceof UpdateEvent) {
                            if (!AccountHelper.isVipAccount() && AdBrandManager.getInstance().canShowSubscription()) {
                                IntentNavigator.openSubscription(Hwz1Activity.this, "", 3, 0);
                            }
                        } else if (obj.equals(ApiConstants.EVENT_DEVICE) || (obj instanceof String
                                && TextUtils.equals((String) obj, StringConstants.EVENT_OPEN_LAST_TAB))) {
                            if (viewPager != null && fragmentList != null && fragmentList.size() > 0) {
                                viewPager.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        viewPager.setCurrentItem(fragmentList.size() - 1);


                                    }
                                });

                            }
                        } else if (obj instanceof ExitEvent) {
                            // Turns off the splash before trying the start ad again.
                            App.splashEnabled = false;
                            showStartAd();
                        } else if (obj instanceof ConnectivityEvent) {
                            Hwz1Activity.this.dismissLoadingDialog();

                        } else if (obj instanceof UriEvent) {
                            UriEvent event = (UriEvent) obj;
                            handleUri(event.uri);
                        } else if (obj instanceof ShowAdEvent) {
                            // If the daily dialog is not shown, DailyAdDoneEvent is posted here so
                            // that listeners always get it.
                            if (!showDailyAd()) {
                                RxBus.getInstance().post(new DailyAdDoneEvent());
                            }
                        } else if (obj instanceof TabEvent) {
                            refreshTexts();
                        } else if (obj instanceof ConfigEvent) {
                            // ConfigEvent, which onCreate posts as its last step, starts the
                            // config requests.
                            reloadConfig();
                        }
                    }
                }).subscribe(RxBus.defaultObserver());

        return busSubscription;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the result to the Facebook CallbackManager created in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * In setting-enabled mode, back on a page other than 0 returns to page 0, and on page 0 it
     * shows the exit dialog, flagging whether downloads or play tasks are still pending. Guest
     * mode uses the double-press exit.
     */
    @Override
    public void onBackPressed() {
        if (RequestHelper.isSettingEnabled()) {
            if (viewPager.getCurrentItem() == 0) {
                boolean hasDownloads = MovieRecordManager.getInstance().hasPendingDownloads();
                boolean hasMovieRecord = PlaybackTaskManager.getInstance().hasActiveTasks();
                if (!hasDownloads && !hasMovieRecord) {
                    showExitDialog(false);
                } else {
                    showExitDialog(true);
                }
            } else {
                viewPager.setCurrentItem(0);
            }
        } else {
            onBackExit();
        }
    }

    /**
     * With no pending work, a cover-ad dialog is preferred, then a promo card dialog, and each
     * closes the activity on confirm. Only when neither applies, or work is pending, does
     * ServiceToggleDialog ask.
     */
    private void showExitDialog(boolean showCrop) {
        if (!showCrop) {
            if (AdBrandManager.getInstance().coverAd != null && !TextUtils.isEmpty(AdBrandManager.getInstance().coverAd.getKlink())) {
                AdPromptDialog dialog = new AdPromptDialog(Hwz1Activity.this, new AdPromptDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Hwz1Activity.super.onBackPressed();
                    }
                });
                dialog.show();
                return;
            }

            if (AdBrandManager.getInstance().promoCard != null && !TextUtils.isEmpty(AdBrandManager.getInstance().promoCard.getName())) {
                RecommendDialog2 dialog = new RecommendDialog2(Hwz1Activity.this, "", true, () -> Hwz1Activity.super.onBackPressed());
                dialog.show();
                return;
            }
        }
        ServiceToggleDialog dialog = new ServiceToggleDialog(Hwz1Activity.this, showCrop);
        dialog.setListener(new ServiceToggleDialog.ToggleListener() {
            @Override
            public void onConfirm() {
                PrefUtil.put(App.getInstance(), StringConstants.KEY_IS_RUNNING, false);
                // KEY_IS_RUNNING is cleared only when the user confirms the exit through this
                // dialog.
                Hwz1Activity.super.onBackPressed();
            }

            @Override
            public void onCancel() {
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Window features and flags are set before super.onCreate because requestFeature must be
     * called before any content view is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Window w = this.getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(Color.TRANSPARENT);
        super.onCreate(savedInstanceState);
        // The open stage goes 0 to 1 on the first launch, 1 to 2 on the second, and then stays at
        // 2.
        if (ChannelHelper.getInt3(Hwz1Activity.this, StringConstants.KEY_OPEN_STAGE, 0) == 0) {
            ChannelHelper.putInt3(Hwz1Activity.this, StringConstants.KEY_OPEN_STAGE, 1);
        } else if (ChannelHelper.getInt3(Hwz1Activity.this, StringConstants.KEY_OPEN_STAGE, 0) == 1) {
            ChannelHelper.putInt3(Hwz1Activity.this, StringConstants.KEY_OPEN_STAGE, 2);
        }

        PrefUtil.put(this, StringConstants.KEY_BACKGROUND_TIME, 0L);
        App.currentActivity = this;
        RewardedAdManager.rewardShown = false;
        TimedInterstitialAdManager.canShow = true;
        App.adReady = true;

        checkIntentData(getIntent());
        PrefUtil.put(AppContext.getContext(), StringConstants.KEY_MAIN_OPENED, true);
        App.store.putValue(StringConstants.KEY_APP_STARTED, true);
        callbackManager = CallbackManager.Factory.create();
        // The hot-fragment config is requested only when a usable advertising id is stored and the
        // config has not been loaded yet.
        if (checkAdvertisingId()) {
            loadHotFragmentConfig();
        }


        int showCount = ChannelHelper.getInt3(App.getInstance(), StringConstants.KEY_LAUNCH_COUNT, 0);
        // Region detection runs while the launch count is 2 or less.
        if (showCount <= 2) {
            NetworkUtil.checkRegion(this);
        }
        initToolbar();
        initBehavior2();
        initFacebook();
        registerReceivers();
        initServices();
        refreshUserState();
        showContinueWatching();
        checkPermissions();
        checkSignature(this);
        handleDeepLink();
        AppShareUtils.refresh(this);
        ScreenLayout.getInstance().attach(this);
        trackRetention();
        // Posted last, so the config requests triggered by the bus handler start after every local
        // setup step above.
        RxBus.getInstance().post(new ConfigEvent());


    }

    @Override
    protected void onDestroy() {

        // Ads are released first; then the app-open ad manager is asked to load for platform 4,
        // and the receivers are unregistered after super.onDestroy.
        releaseAds();
        AppOpenAdManager.getInstance().loadAdByPlatform(4);
        super.onDestroy();
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
        if (homeWatcher != null) {
            unregisterReceiver(homeWatcher);
        }

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkIntentData(intent);
        if (intent != null) {
            // A tab index extra moves the pager when it is non-zero and below the pager's child
            // view count.
            int pos = intent.getIntExtra(StringConstants.EXTRA_TAB_INDEX, 0);
            if (pos < viewPager.getChildCount() && pos != 0) {
                viewPager.setCurrentItem(pos, false);
            }
        }
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        isResumed = false;

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int[] denyPermission = {PackageManager.PERMISSION_DENIED};
        // Records a denial only when request 101 returns exactly one result and it is denied.
        if (requestCode == 101 && Arrays.equals(grantResults, denyPermission)) {
            ChannelHelper.putBoolean3(this, StringConstants.KEY_PERMISSION_DENIED, true);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        isResumed = true;

        super.onResume();
        if (tabClicked) {
            tabClicked = false;
        }
        // On page 0 a string event is posted on RxBus each time the activity resumes.
        if (viewPager != null && viewPager.getCurrentItem() == 0) {
            RxBus.getInstance().post(StringUtils.decryptAesEcb("", ""));
        }


        scheduleHideHint();
        // Consumes the flag set by HomeWatcherReceiver before the recreate, so the rate dialog
        // appears once.
        if (pendingRecreate) {
            pendingRecreate = false;
            showRateDialog(homeKeyReason);
        }
        // The hot words are rebuilt before the ticker is refreshed, so the ticker reads the new
        // list.
        refreshTopicList();

        refreshHotText();
    }

    /**
     * Returns true only when a stored advertising id exists, is not one of the excluded values,
     * and the hot config has not been loaded. An empty id triggers a single lookup whose success
     * stores the id and re-checks, but this call still returns false.
     */
    public boolean checkAdvertisingId() {
        String advertisingId = ChannelHelper.getString3(App.getAppContext(), StringConstants.KEY_ADVERTISING_ID, "");
        if (TextUtils.isEmpty(advertisingId)) {

            if (!adIdChecked) {
                adIdChecked = true;
                try {
                    AdvertisingIdClient.Info adInfo =
                            AdvertisingIdClient.getAdvertisingIdInfo(AppContext.getContext());
                    if (!TextUtils.isEmpty(adInfo.getId())) {
                        ChannelHelper.putString3(App.getAppContext(), StringConstants.KEY_ADVERTISING_ID, adInfo.getId());
                        // The recursive call now finds the stored id and goes to the later
                        // branches, and adIdChecked stops any further lookup.
                        if (checkAdvertisingId()) {
                            loadHotFragmentConfig();
                        }
                    }
                } catch (Exception ignored) {

                }
            }
            return false;
        } else if (TextUtils.equals(advertisingId, StringUtils.decryptAesEcb("", ""))
                || advertisingId.contains(StringUtils.decryptAesEcb("", ""))) {
            return false;
        } else {
            return !ChannelHelper.getBoolean3(App.getAppContext(), StringConstants.KEY_HOT_CONFIG_LOADED, false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void onFragmentSelected(Fragment fragment) {
    }

    /**
     * Moves to page 1 whenever the home fragment exists; the id argument is not used.
     */
    public void switchToHome(int id) {
        if (homeFragment != null) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Reads the stored VIP expiry, splits it, and takes the second piece as seconds. The badge is
     * shown while that time is in the future; a parse error leaves the visibility unchanged.
     */
    public void showBadgeIfNeeded() {
        try {
            String str = ChannelHelper.getString3(App.getAppContext(), StringConstants.KEY_VIP_EXPIRY, "");
            if (TextUtils.isEmpty(str)) {
                rewardBadge.setVisibility(View.GONE);
                return;
            }
            String[] vips = str.split("");
            long vipExpired = Long.parseLong(vips[1]);
            if (vipExpired > System.currentTimeMillis() / 1000) {
                rewardBadge.setVisibility(View.VISIBLE);
            } else {
                rewardBadge.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Scans both download tables for any type-3 item whose status is not 8. If one is found, the
     * service is started (as a foreground service from Android O) and then bound.
     */
    public void startDownloadIfNeeded() {
        DataBase destination = DatabaseManager.getDatabase();

        ArrayList<DownloadInfoBean> data = destination.query(DownloadInfoBean.class);
        ArrayList<DownloadTaskBean> vipData = destination.query(DownloadTaskBean.class);
        boolean need = false;
        for (DownloadInfoBean movieDownload : data) {
            if (movieDownload.type == 3) {
                if (movieDownload.downStatus != 8) {
                    need = true;
                    break;
                }
            }
        }
        for (DownloadTaskBean movieDownload : vipData) {
            if (movieDownload.type == 3) {
                if (movieDownload.downStatus != 8) {
                    need = true;
                    break;
                }
            }
        }
        if (need) {
            Intent intent = new Intent(this, DownloadService.class);
            intent.setAction(DownloadService.ACTION_RESUME);
            intent.putExtra(DownloadService.EXTRA_COMMAND, DownloadService.COMMAND_RESUME);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
            bindPlaybackService();
        }

    }

    /**
     * On connect, keeps the service instance, marks it bound, and asks it to go to the foreground
     * if it is not already.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(@NotNull ComponentName name, @NotNull IBinder service) {
            // We've bound to LocalService, cast the IBinder and get DownloadService instance
            DownloadService.LocalBinder binder = (DownloadService.LocalBinder) service;
            playbackService = binder.getService();
            serviceBound = true;
            startPlaybackService();
        }

        @Override
        public void onServiceDisconnected(@NotNull ComponentName arg0) {
            serviceBound = false;
        }
    };

    /**
     * BIND_AUTO_CREATE is not passed, so the binding connects only to a service that is already
     * running, which startDownloadIfNeeded has just started.
     */
    private void bindPlaybackService() {
        bindService(new Intent(this,
                        DownloadService.class),
                serviceConnection, Context.BIND_IMPORTANT);
    }

    /**
     * Sends ACTION_FOREGROUND through ContextCompat and also calls startForegroundWithNotification
     * directly, but only while the service reports it is not yet in the foreground.
     */
    private void startPlaybackService() {
        if (playbackService != null && !playbackService.isForegroundActive()) {
            Intent downloadIntent = new Intent(this,
                    DownloadService.class);
            downloadIntent.setAction(DownloadService.ACTION_FOREGROUND);
            ContextCompat.startForegroundService(this, downloadIntent);
            playbackService.startForegroundWithNotification();
        }
    }


}
