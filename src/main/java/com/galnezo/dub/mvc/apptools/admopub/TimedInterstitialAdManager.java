/*
 * Runs the same interstitial flow as the plain interstitial manager, adding a minimum interval
 * between shows and a frequency cap after rewarded ads. requestAd creates the ad once and captures
 * the application context for writes made by the close handler. tryShow converts the stored
 * interval to milliseconds and declines within frequencyCapSeconds of the last rewarded close. For
 * adType 1 it reloads lastClosedTime from storage before comparing. The show is posted and runs
 * against App.getResumedActivity rather than the context passed in. StartInterstitialAdManager
 * also writes lastClosedTime, so closing a start ad delays the next timed ad.
 */
package com.galnezo.dub.mvc.apptools.admopub;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.galnezo.dub.base.App;
import com.galnezo.dub.data.event.PlaybackParams;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.utils.ThreadUtils;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.AnalyticsTracker;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.PrefUtil;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StringConstants;
import com.galnezo.dub.util.WeakContextHandler;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

import com.galnezo.dub.data.event.BusEvent;
import com.galnezo.dub.data.event.WatchEvent;

public class TimedInterstitialAdManager {
    /**
     * Lazy singleton using double-checked locking on the class.
     */
    private static TimedInterstitialAdManager instance;

    private String logTag = getClass().getSimpleName();
    /**
     * tryShow shows only while this is true, and sets it back to true each time it declines.
     */
    public static boolean canShow = true;
    /**
     * Set by markDismissed on close, and cleared when tryShow declines.
     */
    public static boolean dismissed = false;

    private PlaybackParams pendingEvent;
    /**
     * Tag from tryShowWithTag, read and then cleared by onAdClosed.
     */
    private String pendingTag;
    private boolean cachedFlag;
    private boolean pendingFlag;

    /**
     * The retry handlers reload while this is at most 5, giving up to six delayed retries before a
     * reset to 0.
     */
    private int retryCount = 0;
    private boolean allowed = true;
    private boolean needsLoad = true;

    /**
     * Milliseconds of the last close. It is set on close here and by StartInterstitialAdManager,
     * and for adType 1 it is overwritten from storage on each tryShow.
     */
    public long lastClosedTime;

    private LevelPlayInterstitialAd interstitialAd;

    private TimedInterstitialAdManager() {
    }

    public static TimedInterstitialAdManager getInstance() {
        if (null == instance) {
            synchronized (TimedInterstitialAdManager.class) {
                if (null == instance) {
                    instance = new TimedInterstitialAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Clears needsLoad and loads a non-null ad.
     */
    private void loadAd(LevelPlayInterstitialAd ad) {
        if (needsLoad) {
            needsLoad = false;
        }
        if (ad != null) {
            ad.loadAd();
        }
    }

    /**
     * Checks BannerAdManager's getInterstitialId, then builds the ad from the inter unit in
     * AdBrandManager's config. The ad is built only on the first call, and every call starts a
     * load.
     */
    public void requestAd(final Activity activity) {
        if (AdBrandManager.getInstance().isAdFree() ||
                activity == null ||
                TextUtils.isEmpty(BannerAdManager.getInstance().getInterstitialId())) {
            return;
        }

        if (interstitialAd == null) {
            interstitialAd = new LevelPlayInterstitialAd(AdBrandManager.getInstance().getAdUnitConfig().getInter());
            // The close handler writes through this application context instead of the activity
            // passed in.
            final Context appContext = activity.getApplicationContext();
            interstitialAd.setListener(new LevelPlayInterstitialAdListener() {
                @Override
                public void onAdLoaded(LevelPlayAdInfo levelPlayAdInfo) {
                }

                @Override
                public void onAdLoadFailed(final LevelPlayAdError levelPlayAdError) {
                    // Waits 6000 ms, then reloads if the ad still exists and the retry count is at
                    // most 5.
                    ThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (interstitialAd != null) {
                                if (retryCount <= 5) {
                                    retryCount++;
                                    loadAd(interstitialAd);
                                }
                            }
                        }
                    }, 6000);
                }

                @Override
                public void onAdDisplayFailed(final LevelPlayAdError levelPlayAdError, LevelPlayAdInfo levelPlayAdInfo) {
                    // A display failure uses the same delayed reload and retry budget as a load
                    // failure.
                    ThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (interstitialAd != null) {
                                if (retryCount <= 5) {
                                    retryCount++;
                                    loadAd(interstitialAd);
                                }
                            }
                        }
                    }, 6000);
                }

                @Override
                public void onAdDisplayed(LevelPlayAdInfo levelPlayAdInfo) {
                    // Reports the creative, ad unit and revenue of each shown impression.
                    AnalyticsTracker.logAdImpression(
                            levelPlayAdInfo.getCreativeId(),
                            levelPlayAdInfo.getAdUnitId(),
                            levelPlayAdInfo.getRevenue()
                    );
                }

                @Override
                public void onAdClicked(LevelPlayAdInfo levelPlayAdInfo) {
                }

                @Override
                public void onAdInfoChanged(LevelPlayAdInfo levelPlayAdInfo) {
                }

                @Override
                public void onAdClosed(LevelPlayAdInfo levelPlayAdInfo) {
                    // Reloads at once with a fresh retry budget, ready for the next interval.
                    if (interstitialAd != null) {
                        retryCount = 0;
                        loadAd(interstitialAd);
                    }

                    lastClosedTime = System.currentTimeMillis();
                    // For ad type 1 the close time is stored and read back in tryShow, so the
                    // interval holds across restarts. The write uses the application context
                    // captured from requestAd.
                    if (AdBrandManager.getInstance().adType == 1) {
                        ChannelHelper.putLong3(appContext, StringConstants.encodedText44, lastClosedTime);
                    }

                    markDismissed();

                    // Tag "1" posts only WatchEvent("1"). An empty tag posts only BusEvent(27).
                    // Any other tag posts both.
                    if (!TextUtils.isEmpty(pendingTag)) {
                        RxBus.getInstance().post(new WatchEvent(pendingTag));
                    }

                    if (!TextUtils.equals("1", pendingTag)) {
                        RxBus.getInstance().post(new BusEvent(27));
                    }

                    // Cleared so a later untagged show does not post the tag again.
                    pendingTag = "";
                }
            });
        }

        loadAd(interstitialAd);
    }

    public boolean isAdReady() {
        // False before requestAd has created the ad and after releaseAd.
        return interstitialAd != null && interstitialAd.isAdReady();
    }

    /**
     * Returns true only when a show was posted. The show uses the resumed activity, not this
     * context.
     */
    public boolean tryShow(final Context context, PlaybackParams event) {

        if (AppContext.isRestricted(context)) {
            return false;
        }

        cachedFlag = ChannelHelper.getBoolean3(context,
                StringConstants.encodedText33,
                false);

        boolean blocked = ChannelHelper.getBoolean3(context,
                StringConstants.encodedText66,
                false);

        int intervalKb = 0;
        // The stored interval key depends on whether adType is 1 or any other value.
        if (AdBrandManager.getInstance().adType == 1) {
            intervalKb = (int) PrefUtil.get(context, StringConstants.encodedText42, 0);
        } else {
            intervalKb = (int) PrefUtil.get(context, StringConstants.intervalKeyOther, 0);
        }

        long totalSize = (long) PrefUtil.get(context, StringConstants.encodedText50, (long) 0);

        boolean premiumBlocked = AdBrandManager.getInstance().isAdFree();

        boolean adFreeEnabled = ChannelHelper.getBoolean3(context,
                StringConstants.encodedText28,
                false);
        boolean ads = (boolean) PrefUtil.get(context, StringConstants.adFreeKey,
                false);

        // stored interval is in seconds; 30 s when unset
        intervalKb = intervalKb == 0 ? 30000 : intervalKb * 1000;

        // Reset on each call, and turned false only when both the channel flag and the stored
        // preference are false.
        allowed = true;

        if (!adFreeEnabled && !ads) {
            allowed = false;
        }

        // For example, with a cap of 60 and a rewarded ad closed 45 s ago, 45000 < 60000, so the
        // call declines. A cap of 0 or less turns the check off.
        long frequencyCap = AdBrandManager.getInstance().frequencyCapSeconds;

        long currentTime = System.currentTimeMillis();
        // Stays 0 until a rewarded ad has closed, so before that the elapsed time is far above any
        // cap.
        long rewardClose = RewardedAdManager.lastRewardClosedTime;

        if (frequencyCap > 0 && (currentTime - rewardClose) < frequencyCap * 1000) {
            return false;
        }

        // With no event, a rewarded ad on screen ends the call and a not-ready ad gets a fresh
        // load. Show type 15 opens the movie screen before the ad decision.
        if (event == null) {
            if (RewardedAdManager.rewardShown) {
                return false;
            }

            if (interstitialAd != null && !isAdReady()) {
                retryCount = 0;
                loadAd(interstitialAd);
            }
        } else {
            if (event.getShowType() == 15) {
                IntentNavigator.launchMovie(context, event.getPath(), event.gettitle(), "0");
            }
        }

        // Checked again because the first check runs only when event is null.
        if (RewardedAdManager.rewardShown) {
            return false;
        }

        if (AdBrandManager.getInstance().adType == 1) {
            // Defaults to 0 when nothing is stored, and then the interval condition always passes.
            lastClosedTime = (long) PrefUtil.get(context, StringConstants.encodedText44, 0L);
        }

        // For example, with the default 30000 ms interval and a close 20 s ago, 20000 > 30000 is
        // false, so the call declines and reloads a not-ready ad.
        if (allowed &&
                System.currentTimeMillis() - lastClosedTime > intervalKb &&
                isAdReady() &&
                canShow &&
                !blocked &&
                !premiumBlocked) {

            // The runnable rechecks interstitialAd, and the ad is shown on whichever activity is
            // resumed when it runs.
            WeakContextHandler.getInstance(context).post(new Runnable() {
                @Override
                public void run() {
                    if (interstitialAd != null) {
                        interstitialAd.showAd(App.getResumedActivity());
                    }
                }
            });

            // Kept until markDismissed clears it on close.
            pendingEvent = event;
            return true;
        } else {
            // Declining resets both static flags and reloads an existing ad that is not ready.
            canShow = true;
            dismissed = false;

            if (interstitialAd != null && !isAdReady()) {
                retryCount = 0;
                loadAd(interstitialAd);
            }

            return false;
        }
    }

    /**
     * The tag is cleared again when tryShow returns false, so only the close of this show uses it.
     */
    public boolean tryShowWithTag(Context context, PlaybackParams event, String tag) {
        pendingTag = tag;
        boolean shown = tryShow(context, event);
        if (!shown) {
            pendingTag = "";
        }
        return shown;
    }

    /**
     * Called from onAdClosed.
     */
    public void markDismissed() {
        dismissed = true;
        pendingEvent = null;
    }

    /**
     * Drops the ad reference, so the next requestAd builds a new ad and listener.
     */
    public void releaseAd() {
        if (interstitialAd != null) {
            interstitialAd = null;
            needsLoad = true;
        }
    }
}
