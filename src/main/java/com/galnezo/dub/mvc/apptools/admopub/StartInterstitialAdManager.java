/*
 * Manages the interstitial shown at app start, using the start ad unit from AdBrandManager's
 * config. preload stores the activity, builds the ad and listener once and starts a load; when a
 * load leaves the ad ready it posts ApiConstants.adReadyEvent. tryShow runs a chain of checks
 * (ad-free status, the start-ad switches, App.adShowing, the first-launch gate, restriction,
 * stored flags and RewardedAdManager.rewardShown), then calls showAd directly on the caller's
 * activity. On close the manager writes close times to TimedInterstitialAdManager and to storage,
 * then releases the ad. Another start ad therefore needs a fresh preload.
 */
package com.galnezo.dub.mvc.apptools.admopub;

import android.app.Activity;
import android.text.TextUtils;

import com.galnezo.dub.base.App;
import com.galnezo.dub.data.event.PlaybackParams;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.common.ApiConstants;
import com.galnezo.dub.mvc.utils.ThreadUtils;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.AnalyticsTracker;
import com.galnezo.dub.util.PrefUtil;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StringConstants;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

public class StartInterstitialAdManager {
    private static StartInterstitialAdManager instance;

    /**
     * tryShow shows only while this is true, and sets it back to true each time it declines.
     */
    public static boolean canShow = true;
    /**
     * Set when the start ad closes, and cleared when tryShow declines.
     */
    public static boolean startShown = false;

    /**
     * Only display failures are retried. Counts 0 through 5 pass the check, giving up to six
     * retries.
     */
    private int retryCount = 0;
    private boolean allowed = true;
    private boolean needsLoad = true;

    /**
     * Activity from the last preload, used as the context for storage writes in onAdClosed.
     * releaseAd sets it to null.
     */
    private Activity activity;
    private LevelPlayInterstitialAd interstitialAd;

    private StartInterstitialAdManager() {
    }

    public static StartInterstitialAdManager getInstance() {
        if (null == instance) {
            synchronized (StartInterstitialAdManager.class) {
                if (null == instance) {
                    instance = new StartInterstitialAdManager();
                }
            }
        }
        return instance;
    }

    private void loadAd(LevelPlayInterstitialAd ad) {
        if (needsLoad) {
            needsLoad = false;
        }
        if (ad != null) {
            ad.loadAd();
        }
    }

    /**
     * A null activity returns before anything is stored. The activity is kept even when no start
     * id exists, but the ad is built only when one does.
     */
    public void preload(Activity activity) {
        if (activity == null) {
            return;
        }

        this.activity = activity;

        if (TextUtils.isEmpty(BannerAdManager.getInstance().getStartId())) {
            return;
        }

        if (interstitialAd == null) {
            interstitialAd = new LevelPlayInterstitialAd(AdBrandManager.getInstance().getAdUnitConfig().getStart());
            interstitialAd.setListener(new LevelPlayInterstitialAdListener() {
                @Override
                public void onAdLoaded(LevelPlayAdInfo levelPlayAdInfo) {
                    // The ready event is posted only when the SDK also reports the ad as ready.
                    if (interstitialAd.isAdReady()) {
                        RxBus.getInstance().post(ApiConstants.adReadyEvent);
                    }
                }

                @Override
                public void onAdLoadFailed(LevelPlayAdError levelPlayAdError) {
                }

                @Override
                public void onAdDisplayFailed(LevelPlayAdError levelPlayAdError, LevelPlayAdInfo levelPlayAdInfo) {
                    // Reloads after 6000 ms while the retry count is at most 5, and only if the ad
                    // still exists.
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

                    // Reports the creative, ad unit and revenue of the start ad impression.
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
                    // The timed manager's close time is set here, so its interval also counts from
                    // the close of the start ad.
                    TimedInterstitialAdManager.getInstance().lastClosedTime = System.currentTimeMillis();
                    if (AdBrandManager.getInstance().adType == 1) {
                        // For adType 1 the time is written under the key that
                        // TimedInterstitialAdManager.tryShow reads back for that type.
                        ChannelHelper.putLong3(activity, StringConstants.encodedText44, TimedInterstitialAdManager.getInstance().lastClosedTime);
                    }
                    markStartShown();
                    // releaseAd nulls interstitialAd, so the delayed reload below acts only if
                    // preload has built a new ad within the 6 s.
                    releaseAd();
                    ChannelHelper.putLong3(activity, StringConstants.encodedText44, System.currentTimeMillis());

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
            });
        }

        loadAd(interstitialAd);
    }

    public boolean isAdReady() {
        return interstitialAd != null && interstitialAd.isAdReady();
    }

    /**
     * Returns true only when showAd was called. Unlike the other managers, the show is not posted
     * to a handler.
     */
    public boolean tryShow(Activity activity, PlaybackParams event) {

        if (AdBrandManager.getInstance().isAdFree()) {
            return false;
        }

        // Both AdBrandManager switches must permit start ads.
        if (!AdBrandManager.getInstance().startAdEnabled) {
            return false;
        }

        if (AdBrandManager.getInstance().startAdBlocked) {
            return false;
        }

        // Declines while App.adShowing is set.
        if (App.adShowing) {
            return false;
        }

        // the very first call only marks the launch; no ad is shown then
        if (!App.firstLaunch) {
            App.firstLaunch = true;
            return false;
        }

        if (null == activity) {
            return false;
        }

        if (AppContext.isRestricted(activity)) {
            return false;
        }

        boolean premiumBlocked = AdBrandManager.getInstance().isAdFree();

        // Reset on each call, and turned false only when both the channel flag and the stored
        // preference are false.
        allowed = true;

        boolean adFreeEnabled = ChannelHelper.getBoolean3(activity,
                StringConstants.encodedText28,
                false);

        boolean ads = (boolean) PrefUtil.get(activity, StringConstants.adFreeKey,
                false);
        if (!adFreeEnabled && !ads) {
            allowed = false;
        }

        // With no event, a rewarded ad on screen ends the call, and an existing ad that is not
        // ready gets a fresh load. A non-null event triggers no navigation here.
        if (event == null) {
            if (RewardedAdManager.rewardShown) {
                return false;
            }

            if (interstitialAd != null && !isAdReady()) {
                retryCount = 0;
                loadAd(interstitialAd);
            }
        }

        // Checked again because the first check runs only when event is null.
        if (RewardedAdManager.rewardShown) {
            return false;
        }

        // No stored block flag is read here, unlike the other interstitial managers.
        if (allowed &&
                isAdReady() &&
                canShow &&
                !premiumBlocked
        ) {
            if (interstitialAd != null) {
                interstitialAd.showAd(activity);
            }

            return true;

        } else {
            // Declining resets both static flags and reloads an existing ad that is not ready.
            canShow = true;
            startShown = false;

            if (interstitialAd != null && !isAdReady()) {
                retryCount = 0;
                loadAd(interstitialAd);
            }

            return false;
        }
    }

    /**
     * Called from onAdClosed.
     */
    public void markStartShown() {
        startShown = true;
    }

    /**
     * Clears the stored activity as well as the ad, so preload must run again before another start
     * ad can load.
     */
    public void releaseAd() {
        activity = null;

        if (interstitialAd != null) {
            interstitialAd = null;
            needsLoad = true;
        }
    }
}
