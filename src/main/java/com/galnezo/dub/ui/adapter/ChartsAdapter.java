package com.galnezo.dub.ui.adapter;

import android.app.Activity;

/**
 * The name the home feed uses for GroupAdapter (its row of chart groups).
 */
public class ChartsAdapter extends GroupAdapter {

    public ChartsAdapter(Activity activity, String pageSource) {
        super(activity, pageSource);
    }
}
