/*
 * A ViewPager with nothing added: both constructors hand their arguments straight to ViewPager, so
 * it behaves exactly as one.
 */
package com.galnezo.dub.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class MyVView extends ViewPager {

    public MyVView(Context context) {
        super(context);
    }

    public MyVView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
