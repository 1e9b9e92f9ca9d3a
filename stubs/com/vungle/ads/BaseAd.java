// Stand-in for the Vungle/Liftoff ads SDK (not served; ads are not rebuilt): the ad base type AppOpenAdManager
// uses. An ad never becomes playable.
package com.vungle.ads;

public abstract class BaseAd {
    protected final String placementId;
    protected InterstitialAdListener adListener;

    protected BaseAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public boolean canPlayAd() {
        return false;
    }
}
