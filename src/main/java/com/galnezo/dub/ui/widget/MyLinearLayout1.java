/*
 * LinearLayout that makes every RadioButton below it, at any depth, behave as one single-choice
 * group. Buttons are found once after inflation and each gets a shared checked listener, which
 * unchecks the rest before reporting the new button's id.
 */
package com.galnezo.dub.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.IdRes;

/**
 * LinearLayout that acts as a radio group for the RadioButtons anywhere inside it, also nested
 * ones: checking one unchecks the others and tells the OnCheckedChangeListener.
 */
public class MyLinearLayout1 extends LinearLayout {

    private OnCheckedChangeListener listener;
    private boolean updating;

    public MyLinearLayout1(Context context) {
        super(context);
    }

    public MyLinearLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Buttons are hooked only here, so RadioButtons added after inflation are not part of the
        // group.
        hookButtons(this);
    }

    private void hookButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(this::onButtonChecked);
            } else if (child instanceof ViewGroup) {
                hookButtons((ViewGroup) child);
            }
        }
    }

    private void onButtonChecked(CompoundButton button, boolean isChecked) {
        if (!isChecked || updating) return;
        // setChecked(false) on the others fires this listener again; the flag, with the isChecked
        // test, keeps those calls from doing anything.
        updating = true;
        uncheckOthers(this, button);
        updating = false;
        if (listener != null) {
            // The listener is told once per new choice, after the others are already unchecked.
            listener.onCheckedChanged(this, button.getId());
        }
    }

    private void uncheckOthers(ViewGroup group, CompoundButton checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // The checked button is skipped and not descended into, since a RadioButton is never a
            // ViewGroup.
            if (child instanceof RadioButton && child != checked) {
                ((RadioButton) child).setChecked(false);
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, checked);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyLinearLayout1 group, @IdRes int checkedId);
    }
}
