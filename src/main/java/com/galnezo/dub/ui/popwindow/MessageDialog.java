/*
 * Shows a dialog with a transparent window background and a fixed layout whose text view displays
 * the message given to setMessage, which returns the dialog so calls can be chained.
 */
package com.galnezo.dub.ui.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.galnezo.dub.R;

public class MessageDialog extends Dialog {
    private TextView titleView;

    public MessageDialog(Context context) {
        super(context);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.areaunknownnsf);

        titleView = findViewById(R.id.btn_aeI5);

        // Only outside touches are ignored; the back key can still cancel the dialog, since it
        // stays cancelable by default.
        setCanceledOnTouchOutside(false);
    }

    public MessageDialog setMessage(String text) {
        // The text view is made visible on every call, whatever visibility the layout gave it.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(text);
        return this;
    }
}
