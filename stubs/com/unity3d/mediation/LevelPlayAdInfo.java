// Stand-in for Unity LevelPlay (ads mediation SDK, not served; ads are not rebuilt): the ad info the ad managers log on display.
package com.unity3d.mediation;

public class LevelPlayAdInfo {
    private final String adUnitId;

    public LevelPlayAdInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getCreativeId() {
        return "";
    }

    public double getRevenue() {
        return 0;
    }
}
