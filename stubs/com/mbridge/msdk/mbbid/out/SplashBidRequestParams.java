// Stand-in for the Mintegral ads SDK (not served; ads are not rebuilt): the bid request AppOpenAdManager makes.
package com.mbridge.msdk.mbbid.out;

public class SplashBidRequestParams {
    final String unitId;

    public SplashBidRequestParams(String placementId, String unitId, boolean canSkip, int orientation, int width, int height) {
        this.unitId = unitId;
    }
}
