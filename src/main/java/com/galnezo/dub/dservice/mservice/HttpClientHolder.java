package com.galnezo.dub.dservice.mservice;

import okhttp3.OkHttpClient;

/**
 * One OkHttp client shared by the download tasks.
 */
public class HttpClientHolder {
    private static OkHttpClient client;

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
