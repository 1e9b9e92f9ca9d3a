// Stand-in for Unity LevelPlay (ads mediation SDK, not served; ads are not rebuilt): initialisation always
// succeeds, so Hwz1Activity goes on to load its ad units, which all report no fill.
package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LevelPlay {

    public static void init(Context context, LevelPlayInitRequest request, LevelPlayInitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitSuccess(new LevelPlayConfiguration()));
    }
}
