/*
 * MyViewPager subclass that only passes its two constructors on and adds no behaviour.
 */
package com.galnezo.dub.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SViewPager extends MyViewPager {

    public SViewPager(Context context) {
        super(context);
    }

    public SViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
