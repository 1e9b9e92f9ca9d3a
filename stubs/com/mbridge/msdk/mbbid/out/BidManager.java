// Stand-in for the Mintegral ads SDK (not served; ads are not rebuilt): header bidding; every bid fails
// with no fill, so AppOpenAdManager gets no bid token.
package com.mbridge.msdk.mbbid.out;

import android.os.Handler;
import android.os.Looper;

public class BidManager {
    private final SplashBidRequestParams params;
    private BidListennning listener;

    public BidManager(SplashBidRequestParams params) {
        this.params = params;
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onFailed("No fill for " + params.unitId);
            }
        });
    }
}
