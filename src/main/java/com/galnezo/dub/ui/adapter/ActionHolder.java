/*
 * Declares a one-method click callback; the constructor keeps nothing from its activity.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;

public class ActionHolder {
    public ActionHolder(Activity activity) {
    }

    public interface OnActionCallback {
        void onClick();
    }
}
