/*
 * Static wrappers that read and write single values in the default SharedPreferences of
 * App.getContext(). Methods ending in 2 and in 3 differ only in whether they take a Context, and
 * both reach the same preferences file, so a value written by putInt2 is read back by getInt3.
 * Getters return defValue when the key is absent. Each put opens its own editor and calls apply(),
 * which updates the in-memory values at once and writes to disk in the background.
 * clearPreferences is the one method that works on a SharedPreferences the caller supplies.
 */
package com.galnezo.dub.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galnezo.dub.base.App;

public class ChannelHelper  {

    public static boolean getBoolean3(Context context, String key, boolean defValue) {
        // Like every getter here, this throws ClassCastException if key holds a value of another
        // type.
        return PreferenceManager.getDefaultSharedPreferences(App.getContext()).getBoolean(key, defValue);
    }


    public static boolean getBoolean2(String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext()).getBoolean(key, defValue);
    }


    public static float getFloat2(Context context, String key, float defValue) {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext()).getFloat(key, defValue);
    }

    public static int getInt3(Context context, String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext()).getInt(key, defValue);
    }

    public static int getInt2(String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext()).getInt(key, defValue);
    }

    public static long getLong3(Context context, String key, long defValue) {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext()).getLong(key, defValue);
    }

    public static long getLong2(String key, long defValue) {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext()).getLong(key, defValue);
    }


    /**
     * defValue may be null, in which case an absent key yields null.
     */
    public static String getString3(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext()).getString(key, defValue);
    }

    public static String getString2(String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext()).getString(key, defValue);
    }


    /**
     * Returns true when key holds a value of any type.
     */
    public static boolean containsKey(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext()).contains(key);
    }

    /**
     * Clears every key of the given preferences, which is the default file only if the caller
     * passes it. apply() writes the clear to disk asynchronously.
     */
    public static void clearPreferences(Context context, SharedPreferences sharedPreferences) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear();
        edit.apply();
    }

    public static void putBoolean3(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putBoolean(key, value).apply();
    }

    public static void putBoolean2(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putBoolean(key, value).apply();
    }

    public static void putFloat2(Context context, String key, float value) {
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putFloat(key, value).apply();
    }


    public static void putInt3(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putInt(key, value).apply();
    }

    public static void putInt2(String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putInt(key, value).apply();
    }


    public static void putLong3(Context context, String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putLong(key, value).apply();
    }

    public static void putLong2(String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putLong(key, value).apply();
    }

    public static void putString3(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putString(key, value).apply();
    }

    public static void putString2(String key, String value){
        // A null value removes the key, since SharedPreferences.Editor treats putString(key, null)
        // like remove(key).
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putString(key, value).apply();
    }

}
