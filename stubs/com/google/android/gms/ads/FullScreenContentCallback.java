// Stand-in for Google Mobile Ads (play-services-ads, not served; ads are not rebuilt): the show callbacks AppOpenAdManager sets.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
