package com.galnezo.dub.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context, String str) {
        try {
            Toast.makeText(context, str, 0).show();
        } catch (Exception e) {
        }
    }

    public static void show(String str) {
        showToast(AppContext.getContext(), str);
    }

    public static void show(Context context, String str) {
        showToast(context, str);
    }

    // The message of a toggle (e.g. added to / removed from favourites); done tells which state it reports
    public static void showResult(String str, boolean done) {
        showToast(AppContext.getContext(), str);
    }

    public static void show(String str, boolean done) {
        showResult(str, done);
    }
}
