package com.galnezo.dub.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * String lists kept in the preferences as JSON (hot words, the signature whitelist).
 */
public class SignatureWhitelist {

    public static List<String> getList(Context context, String key) {
        String json = ChannelHelper.getString3(context, key, "");
        List<String> list = new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        return list != null ? list : new ArrayList<>();
    }

    public static void putList(Context context, String key, List<String> list) {
        ChannelHelper.putString3(context, key, new Gson().toJson(list));
    }
}
