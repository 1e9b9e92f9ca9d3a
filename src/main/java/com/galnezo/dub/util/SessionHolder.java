package com.galnezo.dub.util;

public class SessionHolder {
    private static final SessionHolder instance = new SessionHolder();

    public static SessionHolder getInstance() {
        return instance;
    }

    // The push token the home screen stores when Firebase hands it out
    public String getToken() {
        return ChannelHelper.getString2(StringConstants.KEY_FCM_TOKEN, "");
    }
}
