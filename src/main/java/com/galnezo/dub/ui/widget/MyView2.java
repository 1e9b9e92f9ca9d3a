/*
 * SwitchCompat that only passes its two constructors on and adds no behaviour of its own.
 */
package com.galnezo.dub.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class MyView2 extends SwitchCompat {

    public MyView2(Context context) {
        super(context);
    }

    public MyView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
