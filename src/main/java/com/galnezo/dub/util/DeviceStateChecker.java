/*
 * Static helpers that read device and network state and send a background HTTP request.
 * getNetworkType and getWifiSsid query Android system services, getInterfaceNames scans the Java
 * network interfaces, and pingUrl hands its request to ThreadPoolUtils so the calling thread does
 * not wait for the network.
 */
package com.galnezo.dub.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.galnezo.dub.base.App;
import com.galnezo.dub.mvc.utils.ThreadPoolUtils;

import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

public class DeviceStateChecker {

    // 获取网络状态：返回当前网络类型，无可用网络时返回 2，异常时返回 0
    public static int getNetworkType(Context context) {
        int netType = -1;
        try {
            ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
            if (null == networkInfo || !networkInfo.isAvailable()) {
                netType = 2;
            } else {
                // getType gives a ConnectivityManager TYPE_ constant, such as TYPE_WIFI, which is
                // returned unchanged.
                int nType = networkInfo.getType();
                netType = nType;
            }
        } catch (Exception e) {
            netType = 0;
        }
        return netType;
    }

    // 获取手机所有网络接口
    public static String getInterfaceNames() {
        // Each qualifying name gets a trailing comma, for example "wlan0,rmnet0,"; an empty result
        // means none qualified or the scan failed.
        String str = "";
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            if (enumeration != null) {
                Iterator iterator = Collections.list(enumeration).iterator();

                while (iterator.hasNext()) {
                    NetworkInterface networkInterface = (NetworkInterface) iterator.next();
                    // An interface is listed only if it is up and has at least one address.
                    if (networkInterface.isUp() && networkInterface.getInterfaceAddresses().size() != 0) {
                        str += networkInterface.getName() + ",";
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return str;
    }

    // 获取当前 wifi ssid
    public static String getWifiSsid() {
        // 上下文对象
        Context mcContext = App.getAppContext();
        //Wifi 管理器
        WifiManager wm = (WifiManager) mcContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi off the result is empty; getSSID wraps a named network in double quotes,
        // which are stripped below.
        if (!wm.isWifiEnabled()) return "";
        WifiInfo connectInfo = wm.getConnectionInfo();
        String connectWifiSsid = connectInfo.getSSID().replace("\"", "");
        return connectWifiSsid;
    }

    public static String getEmptyValue() {
        return "";
    }

    public static boolean isBlocked() {
        return false;
    }

    /**
     * Runs on a pooled thread; only the status line is read, the body is never consumed, and any
     * failure is printed.
     */
    public static void pingUrl(String url) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL u = new URL(url);
                    HttpURLConnection huc = (HttpURLConnection) u.openConnection();
                    huc.connect();
                    huc.getResponseMessage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
