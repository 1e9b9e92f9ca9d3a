/*
 * Wraps one LevelPlay rewarded ad with load, readiness and show calls. The constructor builds the
 * ad when AdBrandManager has an ad unit config, and setRewardListener builds it later if it is
 * still missing. setRewardListener attaches either the caller's listener or a default one. The
 * default logs impressions and, on close, posts BusEvent(28) and stores the close time. tryShow
 * sets the static rewardShown flag that the interstitial managers read to hold back their ads.
 * lastRewardClosedTime feeds the frequency cap in TimedInterstitialAdManager.
 */
package com.galnezo.dub.mvc.apptools.admopub;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.AnalyticsTracker;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StringConstants;
import com.galnezo.dub.util.WeakContextHandler;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener;

import java.lang.ref.WeakReference;

import com.galnezo.dub.data.event.BusEvent;

public class RewardedAdManager {
    private static RewardedAdManager instance;

    private String logTag = getClass().getSimpleName();
    /**
     * Set to true by tryShow when a ready ad is posted for display. The interstitial managers
     * decline while it is true.
     */
    public static boolean rewardShown = false;
    /**
     * Milliseconds of the last close recorded by the default listener. TimedInterstitialAdManager
     * measures its frequency cap from here. It stays 0 until a close is recorded.
     */
    public static long lastRewardClosedTime;
    /**
     * Placement of the last tryShow that found a ready ad.
     */
    public String placement;

    private LevelPlayRewardedAd rewardedAd;

    /**
     * When there is no config at construction time, rewardedAd stays null until setRewardListener
     * creates it.
     */
    private RewardedAdManager() {
        if (AdBrandManager.getInstance().getAdUnitConfig() != null) {
            rewardedAd = new LevelPlayRewardedAd(AdBrandManager.getInstance().getAdUnitConfig().getReward());
        }
    }

    /**
     * Lazy singleton using double-checked locking on the class.
     */
    public static RewardedAdManager getInstance() {
        if (null == instance) {
            synchronized (RewardedAdManager.class) {
                if (null == instance) {
                    instance = new RewardedAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Loads only when an ad object exists.
     */
    private void loadRewardedAd(Activity activity) {
        if (rewardedAd != null) {
            rewardedAd.loadAd();
        }
    }

    /**
     * Does nothing when no reward id is configured. Otherwise it drops the ad reference, and
     * setRewardListener builds a new one.
     */
    public void releaseAd(Activity activity) {
        if (TextUtils.isEmpty(BannerAdManager.getInstance().getRewardId())) {
            return;
        }

        if (rewardedAd != null) {
            rewardedAd = null;
        }
    }

    public String getLogTag() {
        return logTag;
    }

    /**
     * Returns early without a reward id. Otherwise it creates the ad if needed and replaces any
     * earlier listener with the given one, or with the default when the argument is null.
     */
    public void setRewardListener(LevelPlayRewardedAdListener listener, Activity activity) {
        if (TextUtils.isEmpty(BannerAdManager.getInstance().getRewardId())) {
            return;
        }

        if (rewardedAd == null) {
            rewardedAd = new LevelPlayRewardedAd(AdBrandManager.getInstance().getAdUnitConfig().getReward());
        }

        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        if (listener == null) {
            listener = new LevelPlayRewardedAdListener() {
                @Override
                public void onAdLoaded(@NonNull LevelPlayAdInfo levelPlayAdInfo) {

                }

                @Override
                public void onAdLoadFailed(@NonNull LevelPlayAdError levelPlayAdError) {

                }

                @Override
                public void onAdDisplayed(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                    AnalyticsTracker.logAdImpression(
                            levelPlayAdInfo.getCreativeId(),
                            levelPlayAdInfo.getAdUnitId(),
                            levelPlayAdInfo.getRevenue()
                    );
                }

                @Override
                public void onAdDisplayFailed(LevelPlayAdError levelPlayAdError, LevelPlayAdInfo levelPlayAdInfo) {
                    // These callbacks only forward to the interface's default methods.
                    LevelPlayRewardedAdListener.super.onAdDisplayFailed(levelPlayAdError, levelPlayAdInfo);
                }

                @Override
                public void onAdClicked(LevelPlayAdInfo levelPlayAdInfo) {
                    LevelPlayRewardedAdListener.super.onAdClicked(levelPlayAdInfo);
                }

                @Override
                public void onAdClosed(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                    // Subscribers learn of the close through BusEvent(28) before the close time is
                    // recorded.
                    RxBus.getInstance().post(new BusEvent(28));

                    lastRewardClosedTime = System.currentTimeMillis();
                }

                @Override
                public void onAdInfoChanged(LevelPlayAdInfo levelPlayAdInfo) {
                    LevelPlayRewardedAdListener.super.onAdInfoChanged(levelPlayAdInfo);
                }

                @Override
                public void onAdRewarded(@NonNull LevelPlayReward levelPlayReward, @NonNull LevelPlayAdInfo levelPlayAdInfo) {

                }
            };
        }

        rewardedAd.setListener(listener);

    }

    /**
     * Returns false when the user is ad-free, the stored block flag is set, no reward id exists or
     * no ad object exists. Otherwise it returns the SDK's readiness.
     */
    public boolean isRewardReady(Activity activity) {
        boolean blocked = AdBrandManager.getInstance().isAdFree();
        boolean blocked2 = ChannelHelper.getBoolean3(AppContext.getContext(),
                StringConstants.encodedText66,
                false);

        if (blocked || blocked2) {
            return false;
        }

        if (TextUtils.isEmpty(BannerAdManager.getInstance().getRewardId())) {
            return false;
        }

        if (rewardedAd != null) {
            return rewardedAd.isAdReady();
        } else {
            return false;
        }
    }


    /**
     * Loads only when the ad exists and is not ready, so an ad that is already loaded is not
     * requested again.
     */
    public void preload(Activity activity) {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);

        if (TextUtils.isEmpty(BannerAdManager.getInstance().getRewardId())) {
            return;
        }

        if (rewardedAd != null && !rewardedAd.isAdReady()) {
            loadRewardedAd(activityWeakReference.get());
        }
    }

    /**
     * Declines when the user is ad-free or the stored flag blocks this placement. Otherwise it
     * posts a show if the ad is ready.
     */
    public boolean tryShow(final Activity activity, String placement) {
        boolean blocked = AdBrandManager.getInstance().isAdFree();

        boolean blocked2 = ChannelHelper.getBoolean3(AppContext.getContext(),
                StringConstants.encodedText66,
                false);
        // Placement "2" ignores the stored block flag, but ad-free status still blocks it.
        if (TextUtils.equals("2", placement)) {
            blocked2 = false;
        }

        if (blocked || blocked2) {
            return false;
        }

        final WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        if (isRewardReady(activityWeakReference.get())) {
            // Set before the show is posted, so interstitial checks made in between already see
            // it.
            rewardShown = true;
            this.placement = placement;

            WeakContextHandler.getInstance(AppContext.getContext())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            // The reward id and the ad are both rechecked inside the runnable,
                            // since either may have changed before it runs.
                            if (!TextUtils.isEmpty(BannerAdManager.getInstance().getRewardId())) {
                                if (rewardedAd != null) {
                                    rewardedAd.showAd(activity);
                                }
                            }
                        }
                    });
        }

        return rewardShown;
    }
}
