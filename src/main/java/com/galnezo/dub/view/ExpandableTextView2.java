/*
 * Extends the tap-to-expand text view with one replaceable listener.
 */
package com.galnezo.dub.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ExpandableTextView that reports each expand or fold to its OnExpandListener.
 */
public class ExpandableTextView2 extends ExpandableTextView {

    private OnExpandListener listener;

    public ExpandableTextView2(Context context) {
        super(context);
    }

    public ExpandableTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnExpandListener listener) {
        this.listener = listener;
    }

    @Override
    protected void setExpanded(boolean expanded) {
        super.setExpanded(expanded);
        // Runs after the parent has changed the max lines. It fires on every setExpanded call,
        // even when the state does not change. With no listener set, the change happens without
        // notice.
        if (listener != null) listener.onExpandChanged(expanded);
    }

    public interface OnExpandListener {
        void onExpandChanged(boolean expanded);
    }
}
