// Stand-in for Unity LevelPlay (ads mediation SDK, not served; ads are not rebuilt): the interstitial the interstitial
// ad managers load. Loads report no fill; it is never ready, and showing it reports a display failure.
package com.unity3d.mediation.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public class LevelPlayInterstitialAd {
    private final String adUnitId;
    private LevelPlayInterstitialAdListener listener;

    public LevelPlayInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(LevelPlayInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoadFailed(new LevelPlayAdError(adUnitId, LevelPlayAdError.NO_FILL, "No fill"));
            }
        });
    }

    public boolean isAdReady() {
        return false;
    }

    public void showAd(Activity activity) {
        if (listener != null) {
            listener.onAdDisplayFailed(new LevelPlayAdError(adUnitId, LevelPlayAdError.NO_FILL, "Ad not ready"),
                    new LevelPlayAdInfo(adUnitId));
        }
    }

    public void releaseAd() {
        listener = null;
    }
}
