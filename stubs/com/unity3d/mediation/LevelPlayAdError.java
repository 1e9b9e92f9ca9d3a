// Stand-in for Unity LevelPlay (ads mediation SDK, not served; ads are not rebuilt): the error a load reports.
package com.unity3d.mediation;

public class LevelPlayAdError {
    public static final int NO_FILL = 509;

    private final String adUnitId;
    private final int errorCode;
    private final String errorMessage;

    public LevelPlayAdError(String adUnitId, int errorCode, String errorMessage) {
        this.adUnitId = adUnitId;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return adUnitId + ": " + errorCode + " " + errorMessage;
    }
}
