/*
 * Builds its view in code, a vertical LinearLayout with a DatePicker above an OK button, and uses
 * it as the sheet's content. OK reads the picker's values at tap time, reports them if a listener
 * is set, then dismisses the sheet either way.
 */
package com.galnezo.dub.ui.actui;

import android.content.Context;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Locale;

/**
 * Bottom sheet with a date picker; OK hands the date as yyyy.MM.dd to the OnDateSelectedListener.
 */
public class DatePickerSheet extends BottomSheetDialog {

    /**
     * Null until setOnDateSelectedListener is called; it can be set any time before OK is tapped.
     */
    private OnDateSelectedListener listener;

    public DatePickerSheet(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        DatePicker picker = new DatePicker(context);
        content.addView(picker);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            if (listener != null) {
                // getMonth counts from 0, hence the +1, so index 0 is written as 01; %04d and %02d
                // zero-pad, so a day of 7 becomes 07.
                listener.onDateSelected(String.format(Locale.getDefault(), "%04d.%02d.%02d",
                        picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
            }
            dismiss();
        });
        content.addView(ok);
        setContentView(content);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnDateSelectedListener {
        void onDateSelected(String dateText);
    }
}
