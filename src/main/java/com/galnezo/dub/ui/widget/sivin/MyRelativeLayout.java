/*
 * Banner view built in code: a ViewPager filling the layout, a row of page points at the bottom
 * end and a one-line white title at the bottom. Selecting a page, by swipe or by the auto-scroll
 * runnable, recolours the points, restyles the title through the adapter and tells the
 * OnBannerItemChangeListener. Auto-scroll is a self-reposting runnable that is removed on detach
 * and posted again on attach once it has been started.
 */
package com.galnezo.dub.ui.widget.sivin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galnezo.dub.util.DisplayUtils;

/**
 * Banner: pages from a BaseWidgetAdapter with a title line and one point per page along the
 * bottom. startAutoScroll moves to the next page every few seconds while attached.
 */
public class MyRelativeLayout extends RelativeLayout {

    /**
     * Milliseconds between automatic page moves.
     */
    private static final long SCROLL_INTERVAL = 3000;

    private final ViewPager pager;
    private final TextView titleView;
    private final LinearLayout points;
    private BaseWidgetAdapter<?> adapter;
    private OnBannerItemChangeListener listener;
    private boolean autoScroll;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 1) {
                // Wraps around: with 3 pages, page 2 moves to 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount());
            }
            // Reposts itself even with one page or none, so it keeps running until removed.
            postDelayed(this, SCROLL_INTERVAL);
        }
    };

    public MyRelativeLayout(Context context) {
        this(context, null);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int margin = dp(8);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        points = new LinearLayout(context);
        LayoutParams pointsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pointsParams.addRule(ALIGN_PARENT_BOTTOM);
        pointsParams.addRule(ALIGN_PARENT_END);
        pointsParams.setMargins(margin, margin, margin, margin);
        addView(points, pointsParams);

        // Added after the points, so the title is drawn above them where they overlap at the
        // bottom.
        titleView = new TextView(context);
        titleView.setSingleLine();
        titleView.setTextColor(Color.WHITE);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(ALIGN_PARENT_BOTTOM);
        titleParams.setMargins(margin, margin, margin, margin);
        addView(titleView, titleParams);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
                if (listener != null) listener.onItemChanged(position);
            }
        });
    }

    private int dp(int value) {
        return DisplayUtils.dpToPx(getContext(), value);
    }

    public void setBannerAdapter(BaseWidgetAdapter<?> adapter) {
        this.adapter = adapter;
        pager.setAdapter(adapter);
        points.removeAllViews();
        // One 6 dp point with a 4 dp start margin per page; their colours come from showPage.
        for (int i = 0; i < adapter.getCount(); i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.setMarginStart(dp(4));
            points.addView(point, params);
        }
        // ViewPager does not report the first page as selected, so points and title are set here
        // by hand.
        if (adapter.getCount() > 0) showPage(0);
    }

    private void showPage(int position) {
        for (int i = 0; i < points.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The current point is white, the others white at half opacity (alpha 0x80).
            dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            points.getChildAt(i).setBackground(dot);
        }
        styleTitle(adapter, position);
    }

    /**
     * The generic helper ties the adapter's unknown item type to one T, so the item from getItem
     * can be passed back to its styleTitle.
     */
    private <T> void styleTitle(BaseWidgetAdapter<T> adapter, int position) {
        adapter.styleTitle(titleView, adapter.getItem(position));
    }

    /** Shows or hides the page points (View.VISIBLE / View.GONE). */
    public void setPointStatus(int visibility) {
        points.setVisibility(visibility);
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps repeated calls from stacking several runnables.
        removeCallbacks(nextPage);
        postDelayed(nextPage, SCROLL_INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // autoScroll stays true after detach, so a started banner resumes when attached again.
        if (autoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    public void setOnBannerItemChangeListener(OnBannerItemChangeListener listener) {
        this.listener = listener;
    }

    public interface OnBannerItemChangeListener {
        void onItemChanged(int index);
    }
}
