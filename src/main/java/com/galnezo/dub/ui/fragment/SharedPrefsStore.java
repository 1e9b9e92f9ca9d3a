package com.galnezo.dub.ui.fragment;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * String lists kept as JSON in the default preferences, the store ChannelHelper and PrefUtil use.
 */
public class SharedPrefsStore {

    public static List<String> getStringList(Context context, String key) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        List<String> list = json == null ? null : new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static void putStringList(Context context, String key, List<String> list) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, new Gson().toJson(list)).apply();
    }
}
