/*
 * Shows a two-button confirmation dialog that is centered and four fifths of the screen wide.
 * bindData fills the button and title texts from indexed strings. onCreate gives one of the two
 * buttons an alternate background and text color, depending on the type set beforehand. Each click
 * forwards to the registered OnConfirmListener and then closes the dialog, so setType and
 * setCallback have to be called before the dialog is first shown.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.StringUtils;

/**
 * @description 确认对话框
 */
public class ConfirmDialog4 extends BaseDialog {

    private TextView confirmText;
    private TextView cancelText;
    private TextView titleText;
    private OnConfirmListener callback;
    /**
     * Chooses which button applyStyle highlights; it only takes effect if set before the dialog is
     * first created.
     */
    private String type;


    public interface OnConfirmListener {
        void onConfirm();

        void onCancel();
    }

    public ConfirmDialog4(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }


    private void applyStyle() {
        // TextUtils.equals is null-safe, so an unset type takes the else branch and highlights the
        // confirm button.
        if (TextUtils.equals(type,"1")) {
            cancelText.setBackground(AppContext.getDrawable(R.drawable.cellrecommenddtl));
            cancelText.setTextColor(AppContext.getColor(R.color.iv_aIe));
        } else {
            confirmText.setBackground(AppContext.getDrawable(R.drawable.cellrecommenddtl));
            confirmText.setTextColor(AppContext.getColor(R.color.iv_aIe));
        }
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.btn_aee5).setOnClickListener(v -> {
            onConfirmClick();
        });
        findViewById(R.id.sp_aGD2).setOnClickListener(v -> {
            onCancelClick();
        });
    }

    @Override
    protected void findViews() {
        confirmText = findViewById(R.id.btn_aee5);
        cancelText = findViewById(R.id.sp_aGD2);
        titleText = findViewById(R.id.sa_agd3);
    }

    @Override
    public int getLayoutId() {
        return R.layout.uponrebuildrng;
    }

    @Override
    public void bindData() {
        cancelText.setText(StringUtils.getInstance().getStringByIndex(454));
        confirmText.setText(StringUtils.getInstance().getStringByIndex(374));
        titleText.setText(StringUtils.getInstance().getStringByIndex(227));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStyle();
    }

    public void onCancelClick() {
        // The listener runs while the dialog is still showing, and it is called without a null
        // check, so setCallback must precede any click.
        callback.onCancel();
        dismiss();
    }

    public void onConfirmClick() {
        callback.onConfirm();
        dismiss();
    }

    public void setCallback(OnConfirmListener callback) {
        this.callback = callback;
    }
    @Override
    public void show() {
        // The context is cast to Activity, so the dialog must be built with one; nothing is shown
        // once that Activity is finishing.
        if (((Activity) context).isFinishing()) return;
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Divides before multiplying: a 1080-pixel screen gives 216 * 4 = 864, and the remainder
        // of any width not divisible by 5 is dropped.
        params.width = DeviceUtils.getScreenWidth(context) / 5 * 4;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    public void setType(String type) {
        this.type = type;
    }
}
