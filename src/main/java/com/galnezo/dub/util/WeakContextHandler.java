/*
 * Hands out one shared Handler, built on the first getInstance call with a weak reference to that
 * caller's application context. Contexts passed later are ignored, and get simply calls
 * getInstance.
 */
package com.galnezo.dub.util;

import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;

public class WeakContextHandler extends Handler {
    private static WeakContextHandler instance = null;
    WeakReference<Context> contextRef;

    WeakContextHandler(Context context) {
        contextRef = new WeakReference<>(context);
    }
    public static WeakContextHandler getInstance(Context context){
        if(instance == null){
            instance = new WeakContextHandler( context.getApplicationContext() );
        }
        return instance;
    }

    public static WeakContextHandler get(Context context) {
        return getInstance(context);
    }
}
