// Stand-in for the Mintegral ads SDK (not served; ads are not rebuilt): its SDK entry point; initialisation
// always succeeds, for AppOpenAdManager.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class MBridgeSDKFactory {
    private static final MBridgeSDK SDK = new MBridgeSDK();

    public static MBridgeSDK getMBridgeSDK() {
        return SDK;
    }

    public static class MBridgeSDK {
        public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
            Map<String, String> map = new HashMap<>();
            map.put("appId", appId);
            map.put("appKey", appKey);
            return map;
        }

        public void init(Map<String, String> configuration, Context context, SDKInitStatusListener listener) {
            new Handler(Looper.getMainLooper()).post(listener::onInitSuccess);
        }
    }
}
