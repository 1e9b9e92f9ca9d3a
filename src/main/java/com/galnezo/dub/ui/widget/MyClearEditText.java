/*
 * Edit text that shows a clear icon in its end compound slot while it holds any text. A text
 * watcher added at construction refreshes the icon and forwards each change to the optional
 * TextChangeListener. A tap on the icon area empties the field through setText, which runs that
 * same watcher and so removes the icon.
 */
package com.galnezo.dub.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * Edit text with a clear icon at the end while it holds text. Tapping the icon empties the field
 * and tells the CancelClickListener. Text changes are passed on to the TextChangeListener.
 */
public class MyClearEditText extends AppCompatEditText {

    private Drawable clearIcon;
    private CancelClickListener cancelListener;
    private TextChangeListener listener;

    public MyClearEditText(Context context) {
        super(context);
        init(context);
    }

    public MyClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // mutate() gives this view its own drawable state, so changes made to it here do not reach
        // other uses of the same system drawable.
        clearIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel).mutate();
        // The icon starts as a square as tall as the text size in pixels; setClearIconBounds can
        // change it later.
        int size = (int) getTextSize();
        clearIcon.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (listener != null) listener.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
                if (listener != null) listener.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) listener.afterTextChanged(s);
            }
        });
        // Run once after the watcher is attached so text already set during construction shows the
        // icon.
        updateClearIcon();
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Keeps the start, top and bottom drawables and only swaps the end one.
        setCompoundDrawablesRelative(drawables[0], drawables[1], length() > 0 ? clearIcon : null, drawables[3]);
    }

    public void setClearIconBounds(int left, int top, int right, int bottom) {
        clearIcon.setBounds(left, top, right, bottom);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is everything right of the icon's left edge: width 400, right padding 20
        // and a 40 px icon accept taps at x 340 or more; the up event is then consumed.
        if (event.getAction() == MotionEvent.ACTION_UP && length() > 0
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            setText("");
            if (cancelListener != null) cancelListener.onClearClicked();
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnCancelClickListener(CancelClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setListener(TextChangeListener listener) {
        this.listener = listener;
    }

    public interface CancelClickListener {
        void onClearClicked();
    }
}
