/*
 * Shows a vertical column of dot images, one per page, and highlights one of them. populateDots
 * must run first. It rebuilds the child views and stores the two drawables that selectDot later
 * swaps onto each dot.
 */
package com.galnezo.dub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.galnezo.dub.util.DisplayUtils;

import java.util.ArrayList;

public class DotIndicator extends LinearLayout {
    private int selectedRes;
    private int unselectedRes;
    /**
     * Spacing in dp, split evenly on each side of a dot. Only populateDots reads it, so
     * setDotSpacing takes effect at the next rebuild.
     */
    private int dotSpacing = 5;
    private ArrayList<ImageView> dots = new ArrayList<>();

    public DotIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void populateDots(int count, int selectedRes, int unselectedRes) {
        removeAllViews();
        dots.clear();
        this.selectedRes = selectedRes;
        this.unselectedRes = unselectedRes;
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setBackgroundResource(unselectedRes);
            LinearLayout.LayoutParams lp = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Integer division: the default of 5 gives 2 dp on each side. The bottom margin of 10
            // is passed as raw pixels.
            int margin = DisplayUtils.dpToPx(getContext(), dotSpacing / 2);
            lp.setMargins(margin, 0, margin, 10);
            addView(imageView, lp);
            dots.add(imageView);
        }
    }

    /**
     * Resets every dot before marking the one at index. Index must lie in 0 to count-1 from the
     * last populateDots call, or ArrayList.get throws.
     */
    public void selectDot(int index) {
        for (ImageView dot : dots) {
            dot.setSelected(false);
            dot.setBackgroundResource(unselectedRes);
        }
        dots.get(index).setBackgroundResource(selectedRes);
        dots.get(index).setSelected(true);
    }

    public void setDotSpacing(int dotSpacing) {
        this.dotSpacing = dotSpacing;
    }
}
