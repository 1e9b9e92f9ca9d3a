package com.galnezo.dub.ui.widget.coverflow;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the covers of a MyCoverFlowView. getView creates a cover view, bindView (or bindCover,
 * the name some adapters use) fills it for a position.
 */
public interface CoverFlowAdapter {

    int getCount();

    Object getItem(int position);

    long getItemId(int position);

    View getView(int position, View convertView, ViewGroup parent);

    default void bindView(View view, int position) {
        bindCover(view, position);
    }

    default void bindCover(View view, int position) {
    }
}
