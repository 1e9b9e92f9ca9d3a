// Stand-in for the player library's PlayerSettings (the library is not served): Hwz1Activity stores the server's
// preload setting (AppConfigBean.DataBean.preload) here.
package com.android.player.impl;

public final class PlayerSettings {
    public static volatile int preload;

    private PlayerSettings() {
    }
}
