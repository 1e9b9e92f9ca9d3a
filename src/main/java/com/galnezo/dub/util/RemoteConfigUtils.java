package com.galnezo.dub.util;

public class RemoteConfigUtils {

    public interface ValueCallback {
        void onValue(String value);
    }

    // No remote-config service is part of this build: the answer is always "no new value", so the caller keeps
    // the address it has stored.
    public static void fetchRemoteValue(ValueCallback callback) {
        callback.onValue("");
    }
}
