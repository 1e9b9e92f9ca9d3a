/*
 * Shows a centered confirmation dialog with four caller-supplied texts and reports the confirm or
 * cancel tap to a DialogListener. The texts are stored by the constructor and written into the
 * views each time show() runs. Touching outside the dialog and every key press are blocked. The
 * buttons do not dismiss the dialog themselves, so closing it is left to the listener.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.util.DeviceUtils;

public class ConfirmDialog2 extends BaseDialog implements DialogInterface.OnKeyListener {
    private TextView bodyTv;
    private TextView footerTv;
    private TextView headerTv;
    private TextView captionTv;

    private String headerText;
    private String captionText;
    private DialogListener listener;
    private String bodyText;
    private String footerText;

    public ConfirmDialog2(Context context, String headerText, String captionText, String bodyText,
                          String footerText, DialogListener listener) {
        super(context, R.style.NoBackGroundDialog);
        this.listener = listener;
        this.headerText = headerText;
        this.captionText = captionText;
        this.bodyText = bodyText;
        this.footerText = footerText;
    }

    @Override
    protected void initListeners() {
        // The confirm handler sits on the view that shows captionText, and the cancel handler sits
        // on the view that shows headerText, so those two texts act as the button labels.
        findViewById(R.id.linearLayout68).setOnClickListener(v -> onConfirmClick());
        findViewById(R.id.tvCancel).setOnClickListener(v -> onCancelClick());
    }

    @Override
    protected void findViews() {
        // Views are paired with texts by these ids, not by field names. tvTitle shows bodyText and
        // frameLayout37 shows footerText.
        bodyTv = findViewById(R.id.tvTitle);
        footerTv = findViewById(R.id.frameLayout37);
        headerTv = findViewById(R.id.tvCancel);
        captionTv = findViewById(R.id.linearLayout68);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm2;
    }


    @Override
    public void bindData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With outside touches disabled here and all keys consumed in onKey, the dialog can only
        // go away through code the listener runs.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
    }

    // Consumes every key event, so the dialog cannot be closed with a key press.
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * Only notifies the listener and does not dismiss, and a null listener makes the tap do
     * nothing.
     */
    public void onCancelClick() {
        if (listener != null) listener.onCancel();
    }

    public void onConfirmClick() {
        if (listener != null) listener.onConfirm();
    }

    public interface DialogListener {
        void onConfirm();
        void onCancel();
    }

    @Override
    public void show() {
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The division happens first, so the width is truncated. A screen width of 1081 gives 1081
        // / 5 = 216, times 4 = 864.
        params.width = DeviceUtils.getScreenWidth(context) / 5 * 4;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        // The texts are set after super.show(), so they are re-applied on every show, and a null
        // text shows as empty.
        bodyTv.setText(bodyText);
        footerTv.setText(footerText);
        headerTv.setText(headerText);
        captionTv.setText(captionText);
    }

}
