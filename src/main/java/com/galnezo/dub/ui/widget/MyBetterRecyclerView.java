/*
 * RecyclerView that only passes its three constructors on to the library class and adds no
 * behaviour, so layouts can use it wherever a RecyclerView fits.
 */
package com.galnezo.dub.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MyBetterRecyclerView extends RecyclerView {

    public MyBetterRecyclerView(Context context) {
        super(context);
    }

    public MyBetterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBetterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
