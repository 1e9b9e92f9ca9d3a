/*
 * Snaps like a pager, but lines up the snapped item's leading edge with the list's start padding
 * instead of centring it. It also reports each change of snapped position through a callback. With
 * a LinearLayoutManager it snaps to the first visible item when at least half of it shows, and
 * otherwise to the next item. Once the last item is fully visible it returns no snap target, so no
 * snap happens there.
 */
package com.galnezo.dub.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class PositionSnapHelper extends PagerSnapHelper {

    private int currentPosition = 0;
    /**
     * Both positions start at 0, so a first snap to item 0 raises no callback.
     */
    private int lastPosition = 0;

    private OnPositionChangeListener positionListener;


    public void setPositionChangeListener(OnPositionChangeListener listener) {
        this.positionListener = listener;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];

        // The distance is the item's decorated start minus the start padding, so an item starting
        // at 40px with 16px padding scrolls 24px. An axis the manager cannot scroll gets 0.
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

    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;

    /**
     * Created on first use and then cached, so the helper stays tied to the first layout manager
     * it was given.
     */
    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // The parent's result is used only to track position changes and fire the callback. For
        // linear managers the view actually returned comes from findSnapViewCore.
        View snapView = super.findSnapView(layoutManager);
        if (snapView != null) {
            currentPosition = layoutManager.getPosition(snapView);
            if (lastPosition != currentPosition) {
                if (positionListener != null) {
                    positionListener.onPositionChanged();
                }
            }
            this.lastPosition = currentPosition;
        }

        if (layoutManager instanceof LinearLayoutManager) {
            if (layoutManager.canScrollHorizontally()) {
                return findSnapViewCore(layoutManager, getHorizontalHelper(layoutManager));
            } else {
                return findSnapViewCore(layoutManager, getVerticalHelper(layoutManager));
            }
        }
        return super.findSnapView(layoutManager);
    }

    private int distanceToStart(View targetView, OrientationHelper helper) {
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    private View findSnapViewCore(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return super.findSnapView(layoutManager);
        }
        //获得屏幕中第一个可见的item的位置
        int visibleEnd = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        //判断最后一项是否已完全可见
        boolean isMoreScreen = false;
        int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
        int itemCount = layoutManager.getItemCount() - 1;
        // When the last item is already fully visible, the list is at its end and null means no
        // snap scroll.
        if (lastVisibleItemPosition == itemCount) {
            isMoreScreen = true;
        }
        //没有可见项或已滚动到末尾时不吸附
        if (visibleEnd == RecyclerView.NO_POSITION || isMoreScreen) {
            return null;
        }
        // For a 300px item whose decorated end sits at 160px, 160 >= 150, so it snaps back to that
        // item. With its end at 100px the next item is chosen instead.
        View snapView = layoutManager.findViewByPosition(visibleEnd);
        //每次都根据线性布局的情况拿到当前view
        if (helper.getDecoratedEnd(snapView) >=
                helper.getDecoratedMeasurement(snapView) / 2 && helper.getDecoratedEnd(snapView) > 0) {
            //这个item至少一半可见，返回它
            return snapView;
        } else {
            //否则返回下一个item
            int lastCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            if (lastCompletelyVisibleItemPosition == layoutManager.getItemCount() - 1) {
                return null;
            } else {
                return layoutManager.findViewByPosition(visibleEnd + 1);
            }
        }
    }

    public interface OnPositionChangeListener {
        void onPositionChanged();
    }
}
