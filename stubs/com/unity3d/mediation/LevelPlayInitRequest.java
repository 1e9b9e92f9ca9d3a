// Stand-in for Unity LevelPlay (ads mediation SDK, not served; ads are not rebuilt): the request Hwz1Activity passes to LevelPlay.init.
package com.unity3d.mediation;

public class LevelPlayInitRequest {
    private final String appKey;

    private LevelPlayInitRequest(String appKey) {
        this.appKey = appKey;
    }

    public static class Builder {
        private final String appKey;

        public Builder(String appKey) {
            this.appKey = appKey;
        }

        public LevelPlayInitRequest build() {
            return new LevelPlayInitRequest(appKey);
        }
    }
}
