/*
 * Snapping, page reports and timed paging all come unchanged from SnapRecyclerView, where paging
 * starts only after resumeScroll.
 */
package com.galnezo.dub.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Paged horizontal list (see SnapRecyclerView) without auto scroll.
 */
public class ScrollPagerView extends SnapRecyclerView {

    public ScrollPagerView(Context context) {
        super(context);
    }

    public ScrollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds no methods, so any of these can be passed to setScrollItemLister.
     */
    public interface OnPageSelectedListener extends OnPageScrollListener {
    }
}
