/*
 * A horizontal LinearLayoutManager with an attached PagerSnapHelper does the snapping, and
 * onScrollStateChanged reads the snapped child once motion stops to update page and tell the
 * listener. The nextPage runnable posts itself again each time it runs, so one posted copy keeps
 * paging until its callbacks are removed. resumeScroll and pauseScroll set the autoScroll flag,
 * which decides whether attaching to a window restarts that loop.
 */
package com.galnezo.dub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal list that stops on whole items, one page per item, and reports the page it stops on.
 * Between resumeScroll and pauseScroll it moves to the next page every few seconds.
 */
public class SnapRecyclerView extends RecyclerView {

    private static final long SCROLL_INTERVAL = 3000;

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnPageScrollListener pageListener;
    private int page;
    private boolean autoScroll;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            Adapter<?> adapter = getAdapter();
            if (adapter != null && adapter.getItemCount() > 1) {
                // Wraps past the last item. For example, with 5 items and page 4, (4 + 1) % 5
                // scrolls to 0. page itself changes only when the scroll settles.
                smoothScrollToPosition((page + 1) % adapter.getItemCount());
            }
            // Posts again even with no adapter or a single item, so paging begins once enough
            // items arrive.
            postDelayed(this, SCROLL_INTERVAL);
        }
    };

    public SnapRecyclerView(Context context) {
        this(context, null);
    }

    public SnapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only an idle list has settled; during a drag or fling the snapped view is not final.
        if (state != SCROLL_STATE_IDLE) return;
        View snapped = snapHelper.findSnapView(getLayoutManager());
        int position = snapped == null ? NO_POSITION : getChildAdapterPosition(snapped);
        // A repeat of the current page is dropped. Since page starts at 0, settling on item 0 at
        // first reports nothing.
        if (position != NO_POSITION && position != page) {
            page = position;
            if (pageListener != null) pageListener.onPageSelected(position);
        }
    }

    public void setScrollItemLister(OnPageScrollListener pageListener) {
        this.pageListener = pageListener;
    }

    public void resumeScroll() {
        autoScroll = true;
        // Removing first keeps a single pending copy, so repeated calls never speed up paging.
        removeCallbacks(nextPage);
        postDelayed(nextPage, SCROLL_INTERVAL);
    }

    public void pauseScroll() {
        autoScroll = false;
        removeCallbacks(nextPage);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer after reattaching unless pauseScroll was called.
        if (autoScroll) resumeScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop while detached but leaves autoScroll set for the next attach.
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    public interface OnPageScrollListener {
        void onPageSelected(int position);
    }
}
