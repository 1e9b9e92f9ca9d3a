/*
 * Chooses one of three ad networks from remote channel settings and runs a splash ad for it
 * through setup, loading and showing. initAds sets up the chosen SDK, and for Mintegral and Vungle
 * a successful setup goes straight on to loading. loadAdByPlatform fetches an AdMob ad, a
 * Mintegral bid token or a Vungle interstitial, and each path records progress in the shared
 * adState. showSplashAd then polls adState once a second on the main thread and calls the matching
 * show method when the ad is ready. onFinish is called only through invokeFinishOnce, which
 * latches the finished flag, so resetFinishedFlag and resetState must run before another splash.
 */
package com.galnezo.dub.mvc.apptools.admopub;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.AdNetworkConfigBean;
import com.galnezo.dub.data.RequestHelper;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.StringConstants;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.mbbid.out.SplashBidRequestParams;
import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InitializationListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AppOpenAdManager {
    /**
     * These values match what getAdPlatform reads from the channel settings, where -1 means no
     * network is configured.
     */
    public static final int PLATFORM_ADMOB = 1;
    public static final int PLATFORM_MINTEGRAL = 2;
    public static final int PLATFORM_VUNGLE = 3;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AppOpenAdManager instance;
    private AppOpenAd appOpenAd;
    /**
     * Epoch milliseconds of the last successful AdMob load; isLoadedWithinHours measures the ad's
     * age from it.
     */
    private long loadTime = 0;
    // 0 = still loading, 1 = ready to show, 2 = failed
    private int adState;
    /**
     * Holds the mode of the load that produced the current appOpenAd and is set only in
     * onAdLoaded.
     */
    private int appOpenLoadMode = 3;
    /**
     * Latched by the first invokeFinishOnce call; only resetFinishedFlag clears it.
     */
    private boolean finished;
    /**
     * Bound to the main looper, so the poll task and its removal run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The poll task of the current showSplashAd; cancelTimeoutCheck removes it and sets it back to
     * null.
     */
    private Runnable timeoutRunnable;
    private String lastError;
    private InterstitialAd vungleAd;
    /**
     * Empty or null means no Mintegral bid is held; it is cleared after a show succeeds or fails,
     * so the next splash needs a new bid.
     */
    private String bidToken;
    /**
     * Kept in a field so the splash handler stays referenced while its ad loads and shows.
     */
    private MBSplashHandler splashHandler;

    /**
     * Shows the held AdMob ad, or finishes at once if none is held. Dropping appOpenAd on dismiss
     * or on a show failure stops a used ad from being shown again.
     */
    private void showAppOpenAd(Activity activity, OnFinishListener onFinishListener) {
        AppOpenAd currentAd = appOpenAd;

        if (currentAd == null) {
            invokeFinishOnce(onFinishListener);
            return;
        }
        currentAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                appOpenAd = null;
                invokeFinishOnce(onFinishListener);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                appOpenAd = null;
                invokeFinishOnce(onFinishListener);
            }
        });
        currentAd.show(activity);
        cancelTimeoutCheck();
    }

    /**
     * Both getT1 and getT2 must be non-empty; getT2 goes to VungleAds.init and getT1 later names
     * the placement in loadVungleAd. Any missing value marks the load failed.
     */
    private void initVungle() {
        String vungle = ChannelHelper.getString2(StringConstants.encodedText207, "");

        if (TextUtils.isEmpty(vungle)) {
            adState = 2;
        } else {
            AdNetworkConfigBean vungleConfig = JsonUtils.fromJson(vungle, AdNetworkConfigBean.class);

            if (TextUtils.isEmpty(vungleConfig.getT2()) || TextUtils.isEmpty(vungleConfig.getT1())) {
                adState = 2;
                return;
            }
            // Skips setup when the SDK is already running, so a repeated initAds goes straight to
            // loading.
            if (VungleAds.isInitialized()) {
                loadVungleAd();
                return;
            }
            VungleAds.init(App.getAppContext(), vungleConfig.getT2(), new InitializationListener() {
                @Override
                public void onError(VungleError vungleError) {
                    adState = 2;
                }

                @Override
                public void onSuccess() {
                    loadVungleAd();
                }
            });
        }
    }

    /**
     * getT1 and getT2 build the SDK configuration map, and a successful setup chains into
     * requestMintegralBid.
     */
    private void initMintegral() {
        String mintegral = ChannelHelper.getString2(StringConstants.encodedText206, "");

        if (TextUtils.isEmpty(mintegral)) {
            adState = 2;
        } else {
            AdNetworkConfigBean mintegralConfig = JsonUtils.fromJson(mintegral, AdNetworkConfigBean.class);

            if (TextUtils.isEmpty(mintegralConfig.getT1()) || TextUtils.isEmpty(mintegralConfig.getT2())) {
                adState = 2;
                return;
            }

            Map<String, String> configurationMap = MBridgeSDKFactory.getMBridgeSDK().getMBConfigurationMap(mintegralConfig.getT1(), mintegralConfig.getT2());

            MBridgeSDKFactory.getMBridgeSDK().init(configurationMap, App.getAppContext(), new SDKInitStatusListener() {
                @Override
                public void onInitFail(String s) {
                    adState = 2;
                }

                @Override
                public void onInitSuccess() {
                    requestMintegralBid();
                }
            });
        }
    }

    /**
     * Needs a token from requestMintegralBid plus getT3 and getT4; without any of them the splash
     * finishes at once. getT4 and getT3 are passed in the same order as in the bid request, so the
     * two calls must stay matched.
     */
    private void showMintegralSplash(Activity activity, ViewGroup container, OnFinishListener onFinishListener) {
        if (TextUtils.isEmpty(bidToken)) {
            invokeFinishOnce(onFinishListener);
            return;
        }

        String mintegral = ChannelHelper.getString2(StringConstants.encodedText206, "");

        if (TextUtils.isEmpty(mintegral)) {
            invokeFinishOnce(onFinishListener);
            return;
        }

        AdNetworkConfigBean mintegralConfig = JsonUtils.fromJson(mintegral, AdNetworkConfigBean.class);

        if (TextUtils.isEmpty(mintegralConfig.getT3()) || TextUtils.isEmpty(mintegralConfig.getT4())) {
            invokeFinishOnce(onFinishListener);
            return;
        }

        int splashSkipDelay = 5;

        splashHandler = new MBSplashHandler(activity, mintegralConfig.getT4(), mintegralConfig.getT3(), true, splashSkipDelay);

        splashHandler.setOrientation(1);

        // toSeconds(5000) gives (5000 + 999) / 1000 = 5 seconds of load timeout.
        splashHandler.setLoadTimeOut(toSeconds(5000));

        splashHandler.setSplashLoadListener(new MBSplashLoadListener() {
            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds, int i) {

            }

            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String s, int i) {
                // Clearing the token forces a fresh bid before the next Mintegral splash.
                bidToken = "";
                invokeFinishOnce(onFinishListener);
            }

            @Override
            public void isSupportZoomOut(MBridgeIds mBridgeIds, boolean b) {

            }
        });

        splashHandler.setSplashShowListener(new MBSplashShowListener() {
            @Override
            public void onShowSuccessed(MBridgeIds mBridgeIds) {
                // A successful show only stops the poll; the splash finishes later in onDismiss.
                bidToken = "";
                cancelTimeoutCheck();
            }

            @Override
            public void onShowFailed(MBridgeIds mBridgeIds, String s) {
                bidToken = "";
                invokeFinishOnce(onFinishListener);
            }

            @Override
            public void onAdClicked(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onDismiss(MBridgeIds mBridgeIds, int i) {
                invokeFinishOnce(onFinishListener);
            }

            @Override
            public void onAdTick(MBridgeIds mBridgeIds, long l) {

            }

            @Override
            public void onZoomOutPlayStart(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onZoomOutPlayFinish(MBridgeIds mBridgeIds) {

            }
        });

        // Loads and shows in one call, drawing the splash into the given container.
        splashHandler.loadAndShowByToken(bidToken, container);
    }

    /**
     * Only starts the SDK; the AdMob ad itself comes from a later loadAdByPlatform call.
     */
    private void initAdMob() {
        MobileAds.initialize(App.getAppContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
            }
        });
    }

    /**
     * The first check skips locking once the instance exists; the second, inside the lock, stops
     * two threads from each creating one.
     */
    public static AppOpenAdManager getInstance() {
        if (instance == null) {
            synchronized (AppOpenAdManager.class) {
                if (instance == null) {
                    instance = new AppOpenAdManager();
                }
            }
        }
        return instance;
    }

    private AppOpenAdManager() {
    }

    /**
     * Example with hours 4: an ad loaded 3 h ago gives 10,800,000 < 14,400,000, so true. With
     * loadTime still 0 the difference is the whole epoch time, so false.
     */
    private boolean isLoadedWithinHours(long hours) {
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * hours));
    }

    /**
     * Checked before the poll starts and again on each poll step, since the activity may close
     * while the ad loads.
     */
    private boolean isActivityUnusable(Activity activity) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return true;
        }

        return activity.isDestroyed();
    }

    /**
     * Sets a listener for the play phase, so an ad end, a load failure or a play failure each
     * finish the splash, and the ad start stops the poll.
     */
    private void playVungleAd(Activity activity, OnFinishListener onFinishListener) {
        BaseAd vungleBaseAd = vungleAd;

        if (vungleBaseAd == null) {
            return;
        }
        vungleBaseAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(BaseAd baseAd) {

            }

            @Override
            public void onAdStart(BaseAd baseAd) {
                cancelTimeoutCheck();
            }

            @Override
            public void onAdImpression(BaseAd baseAd) {

            }

            @Override
            public void onAdEnd(BaseAd baseAd) {
                invokeFinishOnce(onFinishListener);
            }

            @Override
            public void onAdClicked(BaseAd baseAd) {

            }

            @Override
            public void onAdLeftApplication(BaseAd baseAd) {

            }

            @Override
            public void onAdFailedToLoad(BaseAd baseAd, VungleError vungleError) {
                invokeFinishOnce(onFinishListener);
            }

            @Override
            public void onAdFailedToPlay(BaseAd baseAd, VungleError vungleError) {
                invokeFinishOnce(onFinishListener);
            }
        });
        vungleAd.play(activity);
    }

    /**
     * The finished flag turns every later call into a no-op, so a timeout and an SDK callback that
     * both fire still call onFinish only once.
     */
    private void invokeFinishOnce(OnFinishListener onFinishListener) {
        if (!finished) {
            finished = true;
            cancelTimeoutCheck();
            if (onFinishListener != null) {
                onFinishListener.onFinish();
            }
        }
    }

    /**
     * Nulling the field after removeCallbacks makes repeated calls harmless.
     */
    private void cancelTimeoutCheck() {
        if (timeoutRunnable != null) {
            mainHandler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
        }
    }

    /**
     * An existing token counts as ready without a new bid. Otherwise the bid uses getT4 and getT3,
     * and its result sets adState.
     */
    private void requestMintegralBid() {
        if (!TextUtils.isEmpty(bidToken)) {
            adState = 1;
            return;
        }

        String mintegral = ChannelHelper.getString2(StringConstants.encodedText206, "");

        if (TextUtils.isEmpty(mintegral)) {
            adState = 2;
            return;
        }
        AdNetworkConfigBean mintegralConfig = JsonUtils.fromJson(mintegral, AdNetworkConfigBean.class);

        if (TextUtils.isEmpty(mintegralConfig.getT3()) || TextUtils.isEmpty(mintegralConfig.getT4())) {
            adState = 2;
            return;
        }

        SplashBidRequestParams bidRequestParams = new SplashBidRequestParams(mintegralConfig.getT4(), mintegralConfig.getT3(), false, 1, 30, 30);
        BidManager bidManager = new BidManager(bidRequestParams);

        bidManager.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String s) {
                adState = 2;
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                // A response without a token is treated as a failed bid.
                if (bidResponsed != null && !TextUtils.isEmpty(bidResponsed.getBidToken())) {
                    adState = 1;
                    bidToken = bidResponsed.getBidToken();
                } else {
                    adState = 2;
                }
            }
        });
        bidManager.bid();
    }

    // Rounds milliseconds up to whole seconds, at least one.
    private long toSeconds(long millis) {
        // Adding 999 rounds up: 1 ms gives 1000 / 1000 = 1, 5000 ms gives 5999 / 1000 = 5, and 0
        // ms gives 0, which is raised to 1.
        long seconds = (millis + 999L) / 1000;
        return seconds < 1 ? 1 : seconds;
    }

    /**
     * Three cases. An ad past the four-hour age is dropped and reloaded through loadAdByPlatform,
     * which checks the settings again. A fresh held ad is reported ready without a request.
     * Otherwise a new ad is requested with getT1 as the unit id.
     */
    private void loadAppOpen(final int mode) {
        if (isAppOpenReady()) {
            // clearAppOpen nulls appOpenAd first, so the reload through loadAdByPlatform takes the
            // request branch and does not loop.
            clearAppOpen();
            loadAdByPlatform(mode);
        } else if (appOpenAd != null) {
            adState = 1;
        } else {
            String appOpen = ChannelHelper.getString2(StringConstants.encodedText205, "");

            if (TextUtils.isEmpty(appOpen)) {
                lastError = ConfigHelper.decryptAesEcb("", "");
                adState = 2;
                return;
            }

            AdNetworkConfigBean adConfig = JsonUtils.fromJson(appOpen, AdNetworkConfigBean.class);

            if (adConfig == null || TextUtils.isEmpty(adConfig.getT1())) {
                lastError = ConfigHelper.decryptAesEcb("", "");
                adState = 2;
                return;
            }
            AppOpenAd.load(App.getAppContext(), adConfig.getT1(), new AdRequest.Builder().build(), new
                    AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull AppOpenAd ad) {
                            appOpenAd = ad;
                            adState = 1;
                            // This timestamp drives the four-hour age check in isAppOpenReady.
                            loadTime = (new Date()).getTime();
                            appOpenLoadMode = mode;
                            lastError = "";
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            lastError = loadAdError.getMessage();
                            adState = 2;
                        }
                    });
        }
    }

    /**
     * Builds a new interstitial on each call. Its listener only sets adState and stops the poll on
     * start; finishing the splash is left to the listener set in playVungleAd.
     */
    private void loadVungleAd() {
        String vungle = ChannelHelper.getString2(StringConstants.encodedText207, "");

        if (TextUtils.isEmpty(vungle)) {
            adState = 2;
            return;
        }
        AdNetworkConfigBean vungleConfig = JsonUtils.fromJson(vungle, AdNetworkConfigBean.class);

        if (TextUtils.isEmpty(vungleConfig.getT2()) || TextUtils.isEmpty(vungleConfig.getT1())) {
            adState = 2;
            return;
        }
        com.vungle.ads.AdConfig adConfig = new com.vungle.ads.AdConfig();

        adConfig.setAdOrientation(0);

        vungleAd = new InterstitialAd(App.getAppContext(), vungleConfig.getT1(), adConfig);

        vungleAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(BaseAd baseAd) {
                if (vungleAd == null) {
                    adState = 2;
                    return;
                }

                // A loaded ad that cannot play still counts as failed, so showSplashAd gives up on
                // it.
                if (baseAd != null && baseAd.canPlayAd()) {
                    adState = 1;
                } else {
                    adState = 2;
                }
            }

            @Override
            public void onAdStart(BaseAd baseAd) {
                cancelTimeoutCheck();
            }

            @Override
            public void onAdImpression(BaseAd baseAd) {

            }

            @Override
            public void onAdEnd(BaseAd baseAd) {

            }

            @Override
            public void onAdClicked(BaseAd baseAd) {

            }

            @Override
            public void onAdLeftApplication(BaseAd baseAd) {

            }

            @Override
            public void onAdFailedToLoad(BaseAd baseAd, VungleError vungleError) {
                adState = 2;
            }

            @Override
            public void onAdFailedToPlay(BaseAd baseAd, VungleError vungleError) {
                adState = 2;
            }
        });
        vungleAd.load(null);
    }

    /**
     * Returns -1 when the setting is missing, which every caller treats as no network.
     */
    private int getAdPlatform() {
        return ChannelHelper.getInt2(StringConstants.encodedText203, -1);
    }

    /**
     * Does nothing when requests are disabled, the ad switch reads 0 or the user is ad free.
     * Otherwise it sets up only the configured network, and an unknown platform value does
     * nothing.
     */
    public void initAds() {
        if (!RequestHelper.isSettingEnabled() || ChannelHelper.getInt2(StringConstants.encodedText204, -1) == 0 || AdBrandManager.getInstance().isAdFree()) {
            return;
        }
        final int adPlatform = getAdPlatform();

        if (adPlatform != -1) {
            if (adPlatform == PLATFORM_ADMOB) {
                initAdMob();
                return;
            }
            if (adPlatform == PLATFORM_MINTEGRAL) {
                initMintegral();
                return;
            }
            if (adPlatform == PLATFORM_VUNGLE) {
                initVungle();
            }
        }
    }

    // True when a loaded app open ad is older than four hours and has to be reloaded.
    public boolean isAppOpenReady() {
        return appOpenAd != null && !isLoadedWithinHours(4);
    }

    /**
     * Drops both the AdMob ad and the Mintegral token, so the next load for either network makes a
     * new request.
     */
    public void clearAppOpen() {
        appOpenAd = null;
        bidToken = "";
    }

    /**
     * Puts adState back to loading (0) and stops any poll, so showSplashAd cannot act on a ready
     * or failed state left from an earlier attempt.
     */
    public void resetState() {
        cancelTimeoutCheck();
        adState = 0;
    }

    /**
     * Uses the same checks as initAds, then hands off to the loader of the configured network.
     */
    public void loadAdByPlatform(final int mode) {
        if (!RequestHelper.isSettingEnabled() || ChannelHelper.getInt2(StringConstants.encodedText204, -1) == 0 || AdBrandManager.getInstance().isAdFree()) {
            return;
        }
        final int adPlatform = getAdPlatform();

        if (adPlatform != -1) {
            if (adPlatform == PLATFORM_ADMOB) {
                loadAppOpen(mode);
                return;
            }
            if (adPlatform == PLATFORM_MINTEGRAL) {
                requestMintegralBid();
                return;
            }
            if (adPlatform == PLATFORM_VUNGLE) {
                loadVungleAd();
            }
        }
    }

    /**
     * appOpenDelay counts poll ticks, with 5 as the default. Example: with 5 and adState stuck at
     * 0, ticks at 1 to 4 s post again, and the tick at about 5 s reaches 5 and finishes without
     * showing.
     */
    public void showSplashAd(Activity activity, ViewGroup container, OnFinishListener onFinishListener) {
        int adOn = ChannelHelper.getInt2(StringConstants.encodedText204, -1);
        int adPlatform = ChannelHelper.getInt2(StringConstants.encodedText203, -1);
        int appOpenDelay = ChannelHelper.getInt2(StringConstants.encodedText208, 5);

        if (adOn == 0 || adPlatform == -1) {
            invokeFinishOnce(onFinishListener);
            return;
        }
        if (AdBrandManager.getInstance().isAdFree()) {
            invokeFinishOnce(onFinishListener);
            return;
        }
        if (isActivityUnusable(activity)) {
            invokeFinishOnce(onFinishListener);
            return;
        }
        // The lambda cannot change a local int, so an AtomicInteger serves as its mutable counter.
        final AtomicInteger counter = new AtomicInteger();

        // Polls once a second until the ad is ready, has failed or the wait runs out.
        timeoutRunnable = () -> {
            counter.getAndIncrement();
            // The limit is checked before adState, so even an ad that becomes ready on the last
            // tick is not shown.
            if (counter.get() >= appOpenDelay) {
                cancelTimeoutCheck();
                invokeFinishOnce(onFinishListener);
                return;
            }
            if (adState == 0) {
                // Posts the field again, so a later cancelTimeoutCheck can remove this next tick.
                mainHandler.postDelayed(timeoutRunnable, 1000);
                return;
            }
            if (adState == 2 || isActivityUnusable(activity)) {
                cancelTimeoutCheck();
                invokeFinishOnce(onFinishListener);
                return;
            }
            // The platform is read again at show time, and a value matching none of the three
            // networks finishes the splash.
            final int currentPlatform = getAdPlatform();

            if (currentPlatform != PLATFORM_ADMOB) {
                if (currentPlatform != PLATFORM_MINTEGRAL) {
                    if (currentPlatform != PLATFORM_VUNGLE) {
                        invokeFinishOnce(onFinishListener);
                        return;
                    }
                    playVungleAd(activity, onFinishListener);
                    return;
                }
                showMintegralSplash(activity, container, onFinishListener);
                return;
            }
            showAppOpenAd(activity, onFinishListener);
        };
        // The first check runs one second after the call, not at once.
        mainHandler.postDelayed(timeoutRunnable, 1000);
    }

    /**
     * Needed before each new showSplashAd, or invokeFinishOnce ignores its finish calls.
     */
    public void resetFinishedFlag() {
        this.finished = false;
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
