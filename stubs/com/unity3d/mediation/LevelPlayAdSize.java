// Stand-in for Unity LevelPlay (ads mediation SDK, not served; ads are not rebuilt): the banner sizes BannerAdManager asks for.
package com.unity3d.mediation;

public class LevelPlayAdSize {
    public static final LevelPlayAdSize BANNER = new LevelPlayAdSize();
    public static final LevelPlayAdSize MEDIUM_RECTANGLE = new LevelPlayAdSize();

    private LevelPlayAdSize() {
    }
}
