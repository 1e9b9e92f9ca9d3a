// Stand-in for the Vungle/Liftoff ads SDK (not served; ads are not rebuilt): the ad settings AppOpenAdManager sets.
package com.vungle.ads;

public class AdConfig {
    private int adOrientation;

    public void setAdOrientation(int adOrientation) {
        this.adOrientation = adOrientation;
    }
}
