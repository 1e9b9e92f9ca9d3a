// Stand-in for the Vungle/Liftoff ads SDK (not served; ads are not rebuilt): AppOpenAdManager's init callback.
package com.vungle.ads;

public interface InitializationListener {
    void onSuccess();

    void onError(VungleError error);
}
