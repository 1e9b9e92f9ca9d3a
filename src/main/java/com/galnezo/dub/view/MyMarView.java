/*
 * A ViewFlipper filled with one full-size, single-line, end-ellipsized TextView per text.
 * startWithList rebuilds the children, reports the first one, and starts the timer only for two or
 * more texts. showNext, which the flipper's timer calls to advance, reports each text as it comes
 * into view.
 */
package com.galnezo.dub.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.Collections;
import java.util.List;

/**
 * One-line notice board: shows its texts one after another every few seconds. Taps go to the
 * OnItemClickListener; each newly shown text is reported to the OnItemChangeClickListener.
 */
public class MyMarView extends ViewFlipper {

    /**
     * Milliseconds between flips.
     */
    private static final int FLIP_INTERVAL = 3000;

    /**
     * A value of 0 keeps the TextView's default colour. It applies only to views built after it is
     * set, so call setFirstShowColor before startWithList.
     */
    private int textColor;
    private OnItemClickListener itemClickListener;
    private OnItemChangeClickListener itemChangeListener;

    public MyMarView(Context context) {
        this(context, null);
    }

    public MyMarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
    }

    public void setFirstShowColor(int textColor) {
        this.textColor = textColor;
    }

    public void startWithText(String text) {
        startWithList(Collections.singletonList(text));
    }

    public void startWithList(List<String> texts) {
        // Stops the timer and drops the old views first, so a shorter new list never shows
        // leftover texts.
        reset();
        for (int i = 0; i < texts.size(); i++) {
            TextView view = new TextView(getContext());
            view.setText(texts.get(i));
            view.setSingleLine();
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setGravity(Gravity.CENTER_VERTICAL);
            if (textColor != 0) view.setTextColor(textColor);
            int position = i;
            // The listener is read when the tap happens, so a listener set after startWithList
            // still receives taps.
            view.setOnClickListener(v -> {
                if (itemClickListener != null) itemClickListener.onItemClick(position, view);
            });
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Reports index 0 straight away, since the flipper shows its first child without calling
        // showNext. An empty list adds nothing and reports nothing, because notifyItemChange needs
        // at least one child.
        notifyItemChange();
        // A single text stays still.
        if (texts.size() > 1) startFlipping();
    }

    public void reset() {
        stopFlipping();
        removeAllViews();
    }

    @Override
    public void showNext() {
        super.showNext();
        notifyItemChange();
    }

    private void notifyItemChange() {
        if (itemChangeListener != null && getChildCount() > 0) {
            // The cast holds as long as startWithList is the only place that adds children.
            itemChangeListener.onItemChangeClick(getDisplayedChild(), (TextView) getCurrentView());
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemChangeClickListener(OnItemChangeClickListener itemChangeListener) {
        this.itemChangeListener = itemChangeListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    public interface OnItemChangeClickListener {
        void onItemChangeClick(int position, TextView textView);
    }
}
