/*
 * Generic get and put over the default SharedPreferences. The Java class of the value or default
 * picks the typed method. Anything other than Boolean, Integer, Long or Float is handled as a
 * String through toString.
 */
package com.galnezo.dub.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Preferences read and written by the type of the value, in the same default store as ChannelHelper.
 */
public class PrefUtil {

    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defValue) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Object value;
        // The default's class picks the getter, so it must match how the key was written. A stored
        // value of another type makes SharedPreferences throw ClassCastException. A null default
        // reads a String.
        if (defValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            value = sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            value = sp.getFloat(key, (Float) defValue);
        } else {
            value = sp.getString(key, defValue == null ? null : defValue.toString());
        }
        // The cast is unchecked. With a Double default such as 2.5, the string branch returns
        // "2.5", and the ClassCastException appears only at the caller's assignment.
        return (T) value;
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // putString with null removes the key. Other types, such as Double, are stored as
            // their toString form.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory store at once and writes to disk in the background.
        editor.apply();
    }
}
