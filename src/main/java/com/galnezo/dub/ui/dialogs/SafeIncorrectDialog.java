/*
 * Shows a centered dialog with a title, a content text and a button, and reports confirm or cancel
 * to a ConfirmListener set through setListener. Texts given to the constructor are written in
 * show() only when non-empty, so the layout's own texts stay for missing ones. Each button first
 * calls the listener and then dismisses.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.util.DeviceUtils;

public class SafeIncorrectDialog extends BaseDialog{
    private TextView titleTv;
    private TextView buttonTv;
    private TextView contentTv;

    private String titleText;
    private String buttonText;
    private String contentText;
    private ConfirmListener listener;

    /**
     * With this constructor all three texts stay null, so setData changes nothing and the layout's
     * texts are shown.
     */
    public SafeIncorrectDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    public SafeIncorrectDialog(Context context, String titleText, String contentText, String buttonText) {
        super(context, R.style.NoBackGroundDialog);
        this.titleText = titleText;
        this.contentText = contentText;
        this.buttonText = buttonText;
    }

    /**
     * Runs from show() after super.show(), and empty or null texts are skipped rather than
     * blanking the view.
     */
    private void setData() {
        if (!TextUtils.isEmpty(titleText)) {
            titleTv.setText(titleText);
        }
        if (!TextUtils.isEmpty(contentText)) {
            contentTv.setText(contentText);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            buttonTv.setText(buttonText);
        }
    }

    @Override
    protected void initListeners() {
        // The view that shows buttonText also triggers confirm, and a separate view triggers
        // cancel.
        findViewById(R.id.imageView18).setOnClickListener(v -> onCancelClick());
        findViewById(R.id.imageView104).setOnClickListener(v -> onConfirmClick());

    }

    @Override
    protected void findViews() {
        titleTv = findViewById(R.id.tvTitle);
        buttonTv = findViewById(R.id.imageView104);
        contentTv = findViewById(R.id.tvContent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_safe_incorrect;
    }


    @Override
    public void bindData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only outside touches are blocked here, and no key listener is set.
        setCanceledOnTouchOutside(false);
    }

    /**
     * The listener is called before dismissing, so setListener must have been called with a
     * non-null listener before the user taps.
     */
    public void onConfirmClick() {
        listener.onConfirm();
        dismiss();
    }

    public void onCancelClick() {
        listener.onCancel();
        dismiss();
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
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
        // Integer division truncates first. A 1081 screen width gives 216 * 4 = 864.
        params.width = DeviceUtils.getScreenWidth(context) / 5 * 4;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        // The texts are applied on every show, after the width and gravity.
        setData();
    }
}
