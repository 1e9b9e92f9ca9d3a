package com.galnezo.dub.ui.fragment;

import android.content.Context;

import com.galnezo.dub.util.SignatureWhitelist;

import java.util.List;

/**
 * The name the search screen uses for SignatureWhitelist's string lists.
 */
public class SharedPrefsStore {

    public static List<String> getStringList(Context context, String key) {
        return SignatureWhitelist.getList(context, key);
    }

    public static void putStringList(Context context, String key, List<String> list) {
        SignatureWhitelist.putList(context, key, list);
    }
}
