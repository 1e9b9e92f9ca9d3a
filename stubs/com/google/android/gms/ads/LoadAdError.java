// Stand-in for Google Mobile Ads (play-services-ads, not served; ads are not rebuilt): the error an app-open load reports.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public static final int NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
