/*
 * Cover-flow view that rebuilds all its child covers from the adapter on each refresh, around the
 * current front position top. Covers are added from the farthest pair inward, so the front one is
 * drawn last, each shrunk by its distance, and onLayout spreads them sideways using the parallel
 * offsets list. Swipes and taps on side covers both go through moveTo, which changes top, rebuilds
 * and reports the new front. setAdapter and setVisibleImage only store values, so refresh must be
 * called afterwards.
 */
package com.galnezo.dub.ui.widget.coverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one cover in front with up to visibleImage smaller covers on each side. A horizontal
 * swipe moves the front cover by one, a tap on a side cover brings it to the front and a tap on
 * the front cover goes to the OnTopViewClickListener. The first front cover is the middle one.
 */
public class MyCoverFlowView extends FrameLayout {

    /**
     * Each step away from the front shrinks a cover by 0.15: offsets 0, 1 and 2 give scales 1,
     * 0.85 and 0.7.
     */
    private static final float SCALE_STEP = 0.15f;

    private final GestureDetector gestures;
    /**
     * Holds one offset per child, in child order, read by onLayout through the child index.
     */
    private final List<Integer> offsets = new ArrayList<>();
    private CoverFlowAdapter adapter;
    private int visibleImage = 1;
    private int top;
    private OnTopViewChangeListener changeListener;
    private OnTopViewClickListener clickListener;

    public MyCoverFlowView(Context context) {
        this(context, null);
    }

    public MyCoverFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Returns true for a mostly horizontal drag, which makes onInterceptTouchEvent
                // take the gesture away from the covers.
                return Math.abs(distanceX) > Math.abs(distanceY);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    // A leftward fling (negative velocity) brings the next position forward, a
                    // rightward one the previous.
                    moveTo(velocityX < 0 ? top + 1 : top - 1);
                }
                return true;
            }
        });
    }

    public void setVisibleImage(int visibleImage) {
        this.visibleImage = visibleImage;
    }

    public void setAdapter(CoverFlowAdapter adapter) {
        this.adapter = adapter;
        // Middle position: 5 covers give 2, 4 covers also give 2.
        top = adapter.getCount() / 2;
    }

    public void refresh() {
        removeAllViews();
        offsets.clear();
        if (adapter == null || adapter.getCount() == 0) return;
        // farthest covers first, so the front cover is drawn last
        for (int distance = visibleImage; distance > 0; distance--) {
            addCover(top - distance, -distance);
            addCover(top + distance, distance);
        }
        addCover(top, 0);
    }

    private void addCover(int position, int offset) {
        // Out-of-range positions near either end are skipped before anything is added, which keeps
        // offsets and children the same length.
        if (position < 0 || position >= adapter.getCount()) return;
        View cover = adapter.getView(position, null, this);
        adapter.bindView(cover, position);
        float scale = 1f - SCALE_STEP * Math.abs(offset);
        cover.setScaleX(scale);
        cover.setScaleY(scale);
        cover.setOnClickListener(v -> {
            // position is fixed when the cover is built, while top is read at click time.
            if (position == top) {
                if (clickListener != null) clickListener.onTopViewClick(position, v);
            } else {
                moveTo(position);
            }
        });
        offsets.add(offset);
        addView(cover, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private void moveTo(int position) {
        // A move out of range or to the current front does nothing, so the change listener fires
        // only on a real change.
        if (adapter == null || position < 0 || position >= adapter.getCount() || position == top) return;
        top = position;
        refresh();
        if (changeListener != null) changeListener.onTopViewChanged(top);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The outermost covers shift by half the free width, putting an unscaled cover's outer
            // edge on the parent's edge: parent 1000, cover 400 and visibleImage 2 give a step of
            // 150, so offsets -2 to 2 shift by -300 to 300. The top parameter here hides the
            // field.
            float step = visibleImage == 0 ? 0 : (getWidth() - child.getWidth()) / 2f / visibleImage;
            child.setTranslationX(offsets.get(i) * step);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return gestures.onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestures.onTouchEvent(event);
        return true;
    }

    public void setOnTopViewChangeLister(OnTopViewChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setOnTopViewClickListener(OnTopViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /** Callers implement either name. */
    public interface OnTopViewChangeListener {
        /**
         * The view calls only this method; an implementation that overrides onTopViewChange
         * instead is reached through this default.
         */
        default void onTopViewChanged(int position) {
            onTopViewChange(position);
        }

        default void onTopViewChange(int position) {
        }
    }

    public interface OnTopViewClickListener {
        void onTopViewClick(int position, View view);
    }
}
