// Stand-in for Unity LevelPlay (ads mediation SDK, not served; ads are not rebuilt): Hwz1Activity's init callback.
package com.unity3d.mediation;

public interface LevelPlayInitListener {
    void onInitSuccess(LevelPlayConfiguration configuration);

    void onInitFailed(LevelPlayInitError error);
}
