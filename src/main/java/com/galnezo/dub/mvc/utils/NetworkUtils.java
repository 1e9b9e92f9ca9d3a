/*
 * Checks connectivity against the application context, so callers need no Context of their own.
 */
package com.galnezo.dub.mvc.utils;

import com.galnezo.dub.base.App;
import com.galnezo.dub.util.NetworkUtil;

public class NetworkUtils {

    public static boolean isConnected() {
        return NetworkUtil.isConnected(App.getAppContext());
    }
}
