// Stand-in for the Mintegral ads SDK (not served; ads are not rebuilt): AppOpenAdManager's init callback.
package com.mbridge.msdk.out;

public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail(String message);
}
