/*
 * A frameless progress dialog with an optional message line, which the user can cancel with back
 * or an outside tap. The message setters either fill and show the line, or hide it when the text
 * is empty. show refuses to display unless the dialog was built with an Activity that is not
 * finishing.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.galnezo.dub.R;

public class LoadingDialog extends Dialog {

    private Context context;
    TextView messageView;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.progress_dialog_no_frame);

        this.context = context;

        // The title feature is requested before setContentView, as Android requires.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        setContentView(R.layout.wishreceivepls);

        messageView = findViewById(R.id.iv_aCH9);
    }

    /**
     * Sets the text but leaves visibility unchanged, so a line hidden by an empty setMessage stays
     * hidden.
     */
    public void setMessageResId(@StringRes int resId) {
        if (messageView != null) {
            messageView.setText(resId);
        }
    }

    public void setMessage(CharSequence text) {
        // Empty or null text hides the line so it takes no layout space; any other text is set and
        // the line made visible.
        if (TextUtils.isEmpty(text) || messageView == null) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(text);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same behaviour as setMessage, for String input.
     */
    public void setMessageText(String text) {
        if (TextUtils.isEmpty(text) || messageView == null) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(text);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        // With an Application or any other non-Activity context, the dialog is never shown.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        } else {
            return;
        }

        super.show();
    }
}
