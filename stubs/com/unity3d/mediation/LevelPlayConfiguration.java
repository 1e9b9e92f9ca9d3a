// Stand-in for Unity LevelPlay (ads mediation SDK, not served; ads are not rebuilt): passed to onInitSuccess.
package com.unity3d.mediation;

public class LevelPlayConfiguration {
    LevelPlayConfiguration() {
    }
}
