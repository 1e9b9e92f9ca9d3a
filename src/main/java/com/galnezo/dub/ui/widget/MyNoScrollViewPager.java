/*
 * A ViewPager whose swiping is off until setNoScroll(true) is called. When swiping is off, it
 * neither intercepts nor handles touches, so children still get them and pages change only through
 * setCurrentItem.
 */
package com.galnezo.dub.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyNoScrollViewPager extends ViewPager {
    private boolean swipeEnabled = false; //是否允许ViewPager滑动

    public MyNoScrollViewPager(Context context) {
        super(context);
    }
    public MyNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (swipeEnabled) {
            return super.onInterceptTouchEvent(event);
        } else return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swipeEnabled) {
            return super.onTouchEvent(event);
        } else return false;
    }

    /**
     * Passing true enables swiping.
     */
    public void setNoScroll(boolean ifCanScroll) {
        swipeEnabled = ifCanScroll;
    }

    /**
     * These overrides and scrollTo only call the ViewPager versions, so their behaviour is the
     * same as ViewPager's.
     */
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }
}
