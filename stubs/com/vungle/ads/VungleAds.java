// Stand-in for the Vungle/Liftoff ads SDK (not served; ads are not rebuilt): initialisation always succeeds,
// for AppOpenAdManager.
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VungleAds {
    private static volatile boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void init(Context context, String appId, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            listener.onSuccess();
        });
    }
}
