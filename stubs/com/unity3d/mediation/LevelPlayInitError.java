// Stand-in for Unity LevelPlay (ads mediation SDK, not served; ads are not rebuilt): the type of onInitFailed's argument
// (never sent: initialisation always succeeds).
package com.unity3d.mediation;

public class LevelPlayInitError {
    private LevelPlayInitError() {
    }
}
