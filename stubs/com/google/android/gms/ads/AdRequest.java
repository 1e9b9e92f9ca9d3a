// Stand-in for Google Mobile Ads (play-services-ads, not served; ads are not rebuilt): the request AppOpenAdManager builds.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
