/*
 * A pager-style snap helper that aligns the snapped item's start edge with the list's padded start
 * instead of centering it, and tells a listener whenever the snapped position changes.
 * findSnapView first asks the base PagerSnapHelper for a snap view only to track the position. For
 * a LinearLayoutManager it then chooses the target itself through findSnapViewLinear, and
 * calculateDistanceToFinalSnap scrolls that view's start to the padding edge. The orientation
 * helpers are created on first use and cached.
 */
package com.galnezo.dub.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class PageChangeSnapHelper extends PagerSnapHelper {

    /**
     * Cached on first use, so each cache stays tied to the first layout manager passed in.
     */
    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;

    private PageChangeListener listener;

    private int currentPosition = 0;
    /**
     * Position seen on the previous findSnapView call. Both positions start at 0, so a first snap
     * to item 0 reports no change.
     */
    private int lastPosition = 0;

    public interface PageChangeListener {
        public void onPageChanged();
    }


    /**
     * Signed offset from the padded start. A decorated start of 300 with padding 16 scrolls the
     * list 284 forward, and a start of -120 gives -136, which scrolls back.
     */
    private int distanceToStart(View targetView, OrientationHelper helper) {
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    private OrientationHelper getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    private OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // Only an axis the layout manager can scroll gets a distance; the other axis stays 0.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View snapView = super.findSnapView(layoutManager);
        if (snapView != null) {
            currentPosition = layoutManager.getPosition(snapView);

            // The listener fires only when the position differs from the one seen on the last
            // call, so repeated calls while settling on one page notify once.
            if (lastPosition != currentPosition && listener != null) {
                listener.onPageChanged();
            }
            lastPosition = currentPosition;
        }

        if (layoutManager instanceof LinearLayoutManager) {
            if (layoutManager.canScrollHorizontally()) {
                return findSnapViewLinear(layoutManager, getHorizontalHelper(layoutManager));
            } else {
                return findSnapViewLinear(layoutManager, getVerticalHelper(layoutManager));
            }
        } else {
            return super.findSnapView(layoutManager);
        }
    }

    private View findSnapViewLinear(RecyclerView.LayoutManager layoutManager, @NonNull OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisibleChildPosition = mLayoutManager.findFirstVisibleItemPosition();
            // When the last item is fully visible, no snap view is returned, so the list can rest
            // at its end instead of being pulled back to an item's start.
            boolean isLastItem = mLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;
            if (firstVisibleChildPosition == -1 || isLastItem) {
                return null;
            }
            View firstChildView = layoutManager.findViewByPosition(firstVisibleChildPosition);
            // Snaps to the first visible item when its end edge lies at or beyond half its
            // measured size. For a 400-pixel item, an end at 250 keeps that item, while an end at
            // 150 moves on to the next position.
            if (helper.getDecoratedEnd(firstChildView) >= helper.getDecoratedMeasurement(firstChildView) / 2 && helper.getDecoratedEnd(firstChildView) > 0) {
                return firstChildView;
            } else {
                if (mLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    return null;
                } else {
                    return layoutManager.findViewByPosition(firstVisibleChildPosition + 1);
                }
            }

        }
        return super.findSnapView(layoutManager);
    }
}
