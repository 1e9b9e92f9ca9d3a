/*
 * Caps the length of text typed into a field and calls its OnLimitListener whenever input has to
 * be cut to fit.
 */
package com.galnezo.dub.ui.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Length filter that also tells its OnLimitListener each time input is cut at the limit.
 */
public class ItemClickListener extends InputFilter.LengthFilter {

    private OnLimitListener onLimitListener;

    public ItemClickListener(int max) {
        super(max);
    }

    public void setOnLimitListener(OnLimitListener onLimitListener) {
        this.onLimitListener = onLimitListener;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // LengthFilter returns null when the whole change fits; anything else, a shortened piece
        // or an empty one when no room is left, means input was cut.
        CharSequence kept = super.filter(source, start, end, dest, dstart, dend);
        if (kept != null && onLimitListener != null) {
            onLimitListener.onLimitReached();
        }
        return kept;
    }

    public interface OnLimitListener {
        void onLimitReached();
    }
}
