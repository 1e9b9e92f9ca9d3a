/*
 * Page transformer that keeps the current page and the pages to its left in place and fades them
 * as they move left. Pages to the right are shrunk and pulled back over the current page so they
 * form a stack. pageCount limits the stack: the page between pageCount-1 and pageCount is
 * interpolated, and pages further right are hidden.
 */
package com.galnezo.dub.view;

import android.view.View;

import com.galnezo.dub.base.App;
import com.galnezo.dub.ui.widget.MyViewPager;
import com.galnezo.dub.util.AppContext;

public class ScalePageTransformer implements MyViewPager.PageTransformer {

    private float pageSpacing = AppContext.dpToPx(App.getAppContext(), 50f);
    private float overlapOffset = AppContext.dpToPx(App.getAppContext(), 50f);
    private int pageCount;

    public ScalePageTransformer(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Passing -1 for either value keeps the 50dp default for that value.
     */
    public ScalePageTransformer(int pageCount, float pageSpacing, float overlapOffset) {
        this.pageCount = pageCount;
        if (Float.compare(pageSpacing, -1) != 0) {
            this.pageSpacing = pageSpacing;
        }
        if (Float.compare(overlapOffset, -1) != 0) {
            this.overlapOffset = overlapOffset;
        }
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    public void transformPage(View page, float position) {
        if (position <= 0.0f) {
            page.setTranslationX(0.0f);
            // For a page on the left, alpha drops by 0.5 for each page of offset, so position -1
            // gives alpha 0.5.
            page.setAlpha(1.0f - Math.abs(position) * 0.5f);
            page.setClickable(true);
        } else {
            applyStackedTransform(page, position);
            page.setClickable(false);
        }
    }

    private void applyStackedTransform(View page, float position) {
        // Width shrinks by pageSpacing pixels for each page of offset. For example, width 1000,
        // pageSpacing 150 and position 2 give a scale of 0.7.
        float scale = (page.getWidth() - pageSpacing * position) / page.getWidth();
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1.0f);

        if (position > pageCount - 1 && position < pageCount) {
            float x2 = overlapOffset * (float) Math.floor(position);
            float x1 = overlapOffset * (float) Math.floor(position - 1.0f);
            float intervalRatio = position % (int) position;
            page.setTranslationX(x1 + (x2 - x1) * (1.0f - Math.abs(intervalRatio)) - page.getWidth() * position);
        } else if (position <= pageCount - 1) {
            // Subtracting width×position cancels the pager's own offset, and
            // overlapOffset×position then moves each deeper page a fixed step to the right.
            page.setTranslationX(-(page.getWidth() * position) + (overlapOffset * position));
        } else {
            page.setAlpha(0.0f);
        }
    }
}
