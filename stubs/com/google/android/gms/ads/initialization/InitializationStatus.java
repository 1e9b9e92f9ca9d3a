// Stand-in for Google Mobile Ads (play-services-ads, not served; ads are not rebuilt): passed to onInitializationComplete.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
