package com.galnezo.dub;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.galnezo.dub.mvc.common.ResultCallback;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.x;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the app's xUtils requests unanswered, so that a test answers one where HttpHelper hands a readable answer on:
 * HttpHelper's own callback passes a decrypted success to the app's ResultCallback.onError (its convention). While
 * requests are held the device is online, so that HttpHelper sends them.
 */
public final class Requests {
    private static final List<Object> held = new CopyOnWriteArrayList<>();

    private Requests() {}

    public static void hold() {
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        online(internet);
        held.clear();
        x.Ext.setHttpManager((HttpManager) Proxy.newProxyInstance(HttpManager.class.getClassLoader(), new Class<?>[]{HttpManager.class},
                (proxy, method, args) -> {
                    for (Object arg : args) if (arg instanceof Callback.CommonCallback) held.add(arg);
                    return null;
                }));
    }

    /** Offline again, and requests go out again (xUtils makes its own manager anew). */
    public static void release() {
        online(null);
        x.Ext.setHttpManager(null);
    }

    private static void online(NetworkCapabilities capabilities) {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), capabilities);
    }

    /** The newest held request whose app callback's class name starts with the given one; it is no longer held. */
    private static ResultCallback take(String className) throws Exception {
        for (int i = held.size() - 1; i >= 0; i--) {
            Object request = held.get(i);
            for (Field field : request.getClass().getDeclaredFields()) {
                if (!field.getName().equals("val$callback")) continue;
                field.setAccessible(true);
                Object app = field.get(request);
                if (app != null && app.getClass().getName().startsWith(className)) {
                    held.remove(request);
                    return (ResultCallback) app;
                }
            }
        }
        return null;
    }

    /** Waits for that request, then answers it as HttpHelper does with a readable success. */
    public static void answer(String className, String json) throws Exception {
        await(className).onError(200, json);
        Screens.idle();
    }

    /** Waits for that request, then fails it as HttpHelper does when the connection fails. */
    public static void fail(String className) throws Exception {
        await(className).onSuccess(-2, "java.net.ConnectException");
        Screens.idle();
    }

    private static ResultCallback await(String className) throws Exception {
        ResultCallback callback = take(className);
        for (int i = 0; i < 800 && callback == null; i++) {
            Thread.sleep(25);
            Screens.idle();
            callback = take(className);
        }
        return callback;
    }
}
