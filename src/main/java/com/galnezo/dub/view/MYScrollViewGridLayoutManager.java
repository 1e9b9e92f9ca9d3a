/*
 * Behaves as a plain GridLayoutManager: each constructor forwards its arguments unchanged to the
 * matching superclass constructor, and the onMeasure override only calls the superclass.
 */
package com.galnezo.dub.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MYScrollViewGridLayoutManager extends GridLayoutManager {
    public MYScrollViewGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MYScrollViewGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public MYScrollViewGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * Delegates straight to GridLayoutManager, so the measured size is exactly the base class's
     * result.
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }
}
