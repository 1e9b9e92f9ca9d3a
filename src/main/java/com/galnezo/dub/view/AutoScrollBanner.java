/*
 * Runs a vertical ViewPager2 carousel that advances one page every three seconds. It does this
 * with a Handler task that posts itself again after each advance. Dragging stops the loop, and the
 * pager returning to idle after a drag posts it again. The first advance is posted 1.5 s after
 * construction. Each page selection is reported to an optional listener as a position reduced by
 * the adapter's visible item count.
 */
package com.galnezo.dub.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.galnezo.dub.R;

public class AutoScrollBanner extends RelativeLayout {

    /**
     * Delay in milliseconds used for every post of the auto-scroll task, whether from the loop
     * itself, the drag-end callback or startAutoScroll.
     */
    private static final int SCROLL_INTERVAL = 3000;
    private Handler handler;
    private Runnable autoScrollTask;
    private ViewPager2 viewPager;
    /**
     * True from the start of a drag until the pager returns to idle; while it is true the task
     * neither advances nor reposts itself, so the loop stays stopped until the idle branch posts
     * it again.
     */
    private boolean userTouching = false;
    private OnScrollItemListener listener;

    public AutoScrollBanner(@NonNull Context context) {
        this(context, null);
    }

    public AutoScrollBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.wordachieveschm, this, true);
        viewPager = findViewById(R.id.btn_aAB6);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        viewPager.setOffscreenPageLimit(1);

        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent from intercepting, so vertical drags reach the pager instead of
                // an enclosing scroller; returning false still lets the pager handle the event
                // itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // The no-argument Handler binds to the looper of the constructing thread, so the task and
        // the page changes it makes run on that thread.
        handler = new Handler();

        // Self-rescheduling loop: each run advances one page and posts itself again
        // SCROLL_INTERVAL later, so only one pending post should exist at a time for the spacing
        // to stay even.
        autoScrollTask = () -> {
            if (!userTouching) {

                RecyclerView.Adapter<?> adapter = viewPager.getAdapter();

                if (adapter != null) {
                    // With an empty adapter the task returns before reposting, so the loop ends
                    // until startAutoScroll or a finished drag posts it again.
                    if (viewPager.getAdapter().getItemCount() == 0) {
                        return;
                    }
                    int totalItems = viewPager.getAdapter().getItemCount();
                    // Wraps past the end, e.g. with 5 items and current item 4, (4 + 1) % 5 = 0
                    // returns to the first page; false makes it a jump without a smooth scroll
                    // animation.
                    int nextItem = (viewPager.getCurrentItem() + 1) % totalItems;
                    viewPager.setCurrentItem(nextItem, false);
                }
                // Reached also when no adapter is set yet, so the loop keeps polling every
                // interval until one arrives.
                handler.postDelayed(autoScrollTask, SCROLL_INTERVAL);
            }
        };

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    // 用户开始滑动，停止自动滚动
                    userTouching = true;
                    handler.removeCallbacks(autoScrollTask);
                } else if (state == ViewPager2.SCROLL_STATE_IDLE && userTouching) {
                    // 用户停止滑动，开始自动滚动
                    userTouching = false;
                    handler.postDelayed(autoScrollTask, SCROLL_INTERVAL);
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The cast requires the adapter given to setAdapter to be a HomeCardAdapter; any
                // other adapter makes this callback throw once a page is selected.
                HomeCardAdapter adapter = (HomeCardAdapter) viewPager.getAdapter();

                if (listener != null) {
                    // Maps the pager position back to a visible item, e.g. position 7 with 3
                    // visible items reports 2.
                    listener.onPageSelected(position % adapter.countVisibleItems());
                }
            }
        });

        // Separate one-shot delay: the loop is posted after 1500 ms, so the first automatic
        // advance comes about 4.5 s after construction.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(autoScrollTask, SCROLL_INTERVAL);
            }
        }, 1500);
    }

    /**
     * Posts the task without removing a pending one; stopAutoScroll removes every pending post of
     * the task, so call it first when restarting.
     */
    public void startAutoScroll() {
        handler.postDelayed(autoScrollTask, SCROLL_INTERVAL);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        viewPager.setAdapter(adapter);
    }

    public void setScrollItemLister(OnScrollItemListener listener) {
        this.listener = listener;
    }

    public interface OnScrollItemListener {
        public void onPageSelected(int position);
    }
}
