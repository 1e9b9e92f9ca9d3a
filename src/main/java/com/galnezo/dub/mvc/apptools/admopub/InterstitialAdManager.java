/*
 * Manages one LevelPlay interstitial ad. requestAd builds the ad and its listener once, then
 * starts a load. tryShow checks the user's ad-free status, stored flags and the rewarded-ad state,
 * then posts the show to a handler. A failed load or display triggers another load after 6
 * seconds, and a close reloads at once, records the close time and posts bus events chosen by the
 * pending tag. Shared state lives in the static canShow and dismissed flags and in
 * RewardedAdManager.rewardShown, which holds back interstitials while set. tryShow can only return
 * true after requestAd has created the ad.
 */
package com.galnezo.dub.mvc.apptools.admopub;

import android.app.Activity;
import android.text.TextUtils;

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

public class InterstitialAdManager {
    /**
     * Created lazily by getInstance using double-checked locking on the class.
     */
    private static InterstitialAdManager instance;

    private String logTag = getClass().getSimpleName();
    /**
     * tryShow shows only while this is true, and sets it back to true each time it declines.
     */
    public static boolean canShow = true;
    /**
     * Set by markDismissed when the ad closes, and cleared whenever tryShow declines.
     */
    public static boolean dismissed = false;

    private PlaybackParams pendingEvent;
    /**
     * Tag given to tryShowWithTag. onAdClosed reads it to pick the bus events to post, then resets
     * it to empty.
     */
    private String pendingTag;
    private boolean cachedFlag;
    private boolean pendingFlag;

    /**
     * The retry handlers reload only while this is at most 5, so counts 0 through 5 give six
     * delayed retries. At 6 they stop until a close or a tryShow resets the count to 0.
     */
    private int retryCount = 0;
    /**
     * Recomputed on every tryShow from a channel flag and a stored preference.
     */
    private boolean allowed = true;
    private boolean needsLoad = true;

    /**
     * Wall-clock milliseconds of the last close, written by onAdClosed.
     */
    public long lastClosedTime;

    private LevelPlayInterstitialAd interstitialAd;

    private InterstitialAdManager() {
    }

    public static InterstitialAdManager getInstance() {
        if (null == instance) {
            synchronized (InterstitialAdManager.class) {
                if (null == instance) {
                    instance = new InterstitialAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Clears needsLoad and asks the SDK to load. A null ad is ignored.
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
     * Returns with no ad created when the user is ad-free, the activity is null, or
     * BannerAdManager has no interstitial id. Otherwise the ad and listener are created only on
     * the first call, and every call starts a load.
     */
    public void requestAd(final Activity activity) {
        if (AdBrandManager.getInstance().isAdFree() ||
                activity == null ||
                TextUtils.isEmpty(BannerAdManager.getInstance().getInterstitialAdId())) {
            return;
        }

        if (interstitialAd == null) {
            // The ad unit comes from AdBrandManager's config, not from the id checked above.
            interstitialAd = new LevelPlayInterstitialAd(AdBrandManager.getInstance().getAdUnitConfig().getInter());
            interstitialAd.setListener(new LevelPlayInterstitialAdListener() {
                @Override
                public void onAdLoaded(LevelPlayAdInfo levelPlayAdInfo) {
                }

                @Override
                public void onAdLoadFailed(final LevelPlayAdError levelPlayAdError) {
                    // Waits 6000 ms, then rereads interstitialAd, so a retry that fires after
                    // releaseAd does nothing.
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
                    // A display failure is treated like a load failure: reload after 6 s, drawing
                    // on the same retry budget.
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
                    // Reloads at once with a fresh retry budget, so the next tryShow can find a
                    // ready ad.
                    if (interstitialAd != null) {
                        retryCount = 0;
                        loadAd(interstitialAd);
                    }

                    lastClosedTime = System.currentTimeMillis();
                    // Sets dismissed and drops the stored pendingEvent.
                    markDismissed();

                    // Tag "1" posts WatchEvent("1") and skips BusEvent(27). An empty or null tag
                    // posts only BusEvent(27). Any other tag posts both events.
                    if (!TextUtils.isEmpty(pendingTag)) {
                        RxBus.getInstance().post(new WatchEvent(pendingTag));
                    }

                    if (!TextUtils.equals("1", pendingTag)) {
                        RxBus.getInstance().post(new BusEvent(27));
                    }

                    // Cleared so a later show without a tag does not post it again.
                    pendingTag = "";
                }
            });
        }

        // Runs on every call, including when the ad already existed.
        loadAd(interstitialAd);
    }

    /**
     * False before requestAd has created the ad and after releaseAd.
     */
    public boolean isAdReady() {
        return interstitialAd != null && interstitialAd.isAdReady();
    }

    /**
     * Returns true only when a show was posted; the ad itself appears later on WeakContextHandler.
     * A restricted context returns false before any state changes.
     */
    public boolean tryShow(final Activity activity, PlaybackParams event) {

        if (AppContext.isRestricted(activity)) {
            return false;
        }

        cachedFlag = ChannelHelper.getBoolean3(activity,
                StringConstants.encodedText33,
                false);

        boolean blocked = ChannelHelper.getBoolean3(activity,
                StringConstants.encodedText66,
                false);

        // The stored interval key depends on whether adType is 1 or any other value.
        int intervalKb = 0;
        if (AdBrandManager.getInstance().adType == 1) {
            intervalKb = (int) PrefUtil.get(activity, StringConstants.encodedText42, 0);
        } else {
            intervalKb = (int) PrefUtil.get(activity, StringConstants.intervalKeyOther, 0);
        }

        long totalSize = (long) PrefUtil.get(activity, StringConstants.encodedText50, (long) 0);

        boolean premiumBlocked = AdBrandManager.getInstance().isAdFree();

        boolean adFreeEnabled = ChannelHelper.getBoolean3(activity,
                StringConstants.encodedText28,
                false);
        boolean ads = (boolean) PrefUtil.get(activity, StringConstants.adFreeKey,
                false);

        // Reset on each call, and turned false only when both the channel flag and the stored
        // preference are false.
        allowed = true;

        if (!adFreeEnabled && !ads) {
            allowed = false;
        }

        // With no event, a rewarded ad on screen ends the call. Otherwise an existing ad that is
        // not ready gets a fresh load with the retry count reset.
        if (event == null) {
            if (RewardedAdManager.rewardShown) {
                return false;
            }

            if (interstitialAd != null && !isAdReady()) {
                retryCount = 0;
                loadAd(interstitialAd);
            }
        } else {
            // Show type 15 opens the movie screen before the ad decision, so playback starts
            // whether or not the ad shows.
            if (event.getShowType() == 15) {
                IntentNavigator.launchMovie(activity, event.getPath(), event.gettitle(), "0");
            }
        }

        // Checked again here because the first check runs only when event is null.
        if (RewardedAdManager.rewardShown) {
            return false;
        }

        // All five conditions must hold. For example: allowed true, ad ready, canShow true, block
        // flag false and not ad-free means the show is posted.
        if (allowed &&
                isAdReady() &&
                canShow &&
                !blocked &&
                !premiumBlocked
        ) {

            // The runnable rechecks interstitialAd in case releaseAd ran before it executes.
            WeakContextHandler.getInstance(activity).post(new Runnable() {
                @Override
                public void run() {
                    if (interstitialAd != null) {
                        interstitialAd.showAd(activity);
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
     * The tag is stored before the attempt and cleared again when tryShow returns false, so only
     * the close of this show uses it.
     */
    public boolean tryShowWithTag(Activity activity, PlaybackParams event, String tag) {
        pendingTag = tag;
        boolean shown = tryShow(activity, event);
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
