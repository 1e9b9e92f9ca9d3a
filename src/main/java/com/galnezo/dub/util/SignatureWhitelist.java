package com.galnezo.dub.util;

import android.content.Context;

import com.galnezo.dub.mvc.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * String lists kept in the preferences as JSON (hot words, the signature whitelist, search history).
 */
public class SignatureWhitelist {

    public static List<String> getList(Context context, String key) {
        List<String> list = JsonUtils.toStringList(ChannelHelper.getString3(context, key, ""));
        return list != null ? list : new ArrayList<>();
    }

    public static void putList(Context context, String key, List<String> list) {
        ChannelHelper.putString3(context, key, JsonUtils.toJson(list));
    }
}
