// Stand-in for Google Mobile Ads (play-services-ads, not served; ads are not rebuilt): AppOpenAdManager's init callback.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
