// Stand-in for Unity LevelPlay (ads mediation SDK, not served; ads are not rebuilt): the reward type of onAdRewarded
// (never sent: rewarded ads never show).
package com.unity3d.mediation.rewarded;

public class LevelPlayReward {
    private LevelPlayReward() {
    }
}
