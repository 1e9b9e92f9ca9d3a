// Stand-in for the Mintegral ads SDK (not served; ads are not rebuilt): the splash ad AppOpenAdManager shows.
// Loading always reports no fill.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class MBSplashHandler {
    private final MBridgeIds ids;
    private MBSplashLoadListener loadListener;

    public MBSplashHandler(Activity activity, String placementId, String unitId, boolean canSkip, int countDownSeconds) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setOrientation(int orientation) {
    }

    public void setLoadTimeOut(long seconds) {
    }

    public void setSplashLoadListener(MBSplashLoadListener listener) {
        this.loadListener = listener;
    }

    public void setSplashShowListener(MBSplashShowListener listener) {
    }

    public void loadAndShowByToken(String token, ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loadListener != null) {
                loadListener.onLoadFailed(ids, "No fill", 1);
            }
        });
    }
}
