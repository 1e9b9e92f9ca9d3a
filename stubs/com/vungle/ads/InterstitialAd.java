// Stand-in for the Vungle/Liftoff ads SDK (not served; ads are not rebuilt): the interstitial ad AppOpenAdManager
// loads. Loads report no fill; playing it reports a play failure.
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd extends BaseAd {
    public InterstitialAd(Context context, String placementId, AdConfig adConfig) {
        super(placementId);
    }

    public void load(String adMarkup) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(this, new VungleError(VungleError.NO_FILL, "No fill for " + placementId));
            }
        });
    }

    public void play(Context context) {
        if (adListener != null) {
            adListener.onAdFailedToPlay(this, new VungleError(VungleError.NO_FILL, "Ad not ready"));
        }
    }
}
