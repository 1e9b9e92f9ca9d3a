package com.galnezo.dub.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

/**
 * Layout whose last child is a panel shown in place of the soft keyboard. The keyboard is taken
 * as open while the layout is shorter than before (the window resizes for it), and each change is
 * reported to the OnSoftInputChangeListener.
 */
public class MySoftInputLayout extends LinearLayout {

    private OnSoftInputChangeListener listener;

    public MySoftInputLayout(Context context) {
        super(context);
    }

    public MySoftInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View panel() {
        return getChildAt(getChildCount() - 1);
    }

    public boolean isPanelShown() {
        return panel().getVisibility() == View.VISIBLE;
    }

    public void showPanel() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
        panel().setVisibility(View.VISIBLE);
    }

    public void hidePanel() {
        panel().setVisibility(View.GONE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh != 0 && h != oldh && listener != null) {
            listener.onSoftInputChanged(h < oldh, Math.min(h, oldh), Math.max(h, oldh));
        }
    }

    public void setOnSoftInputChangeListener(OnSoftInputChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSoftInputChangeListener {
        void onSoftInputChanged(boolean openState, int openHeight, int closeHeight);
    }
}
