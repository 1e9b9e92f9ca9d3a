/*
 * Callback that receives the tapped position, its item and the tapped view.
 */
package com.galnezo.dub.ui.adapter;

import android.view.View;

public interface FlexSelectListener<T> {
    void onSelect(int position,T t,View v);
}
