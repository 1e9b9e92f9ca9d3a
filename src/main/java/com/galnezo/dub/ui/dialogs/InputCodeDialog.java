/*
 * Shows a non-cancellable, centered dialog that collects a code and submits it through
 * RequestApi.postWithConstant while a LoadingDialog is visible. The views are inflated and wired
 * in the constructor, so setCode works before show is called. On success the loading dialog
 * closes, and a result code of -2 also shows a toast. On error this dialog closes and a
 * CountdownDialog2 opens with the submitted text.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galnezo.dub.R;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;

public class InputCodeDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView submitButton, cancelButton;
    private EditText codeInput;

    public InputCodeDialog(@NonNull Context context) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        initDialog();
    }

    /**
     * Guards against a loading dialog that is null or has already been closed.
     */
    private void dismissLoading(LoadingDialog loadingDialog) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void bindViews(View dialogView) {
        submitButton = dialogView.findViewById(R.id.ll_aIe4);
        codeInput = dialogView.findViewById(R.id.btn_als3);
        cancelButton = dialogView.findViewById(R.id.fl_aas8);


        TextView titleText = dialogView.findViewById(R.id.rv_aHq4);

        titleText.setText(ConfigHelper.getInstance().getStringByIndex(399));
        submitButton.setText(ConfigHelper.getInstance().getStringByIndex(518));
        cancelButton.setText(ConfigHelper.getInstance().getStringByIndex(637));

        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void initDialog() {
        // The back key and outside taps cannot close it; within this class, only the cancel button
        // or the error callback dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Inflating with a null parent means the root layout params from the layout file are not
        // applied, so show sets the width and height instead.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.tapeclr, null, false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(dialogView);
        bindViews(dialogView);
    }

    private void submitCode() {
        // The input is trimmed first, so text made only of spaces counts as empty and shows the
        // warning toast without sending a request.
        String constant = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(constant)) {
            ToastUtils.show(ConfigHelper.getInstance().getStringByIndex(521));
            return;
        }
        // Each submit creates a fresh LoadingDialog, and both callbacks close that same instance
        // through the captured variable.
        LoadingDialog loadingDialog = new LoadingDialog(this.context);
        loadingDialog.setMessageText(AppContext.getString(R.string.text_loading));
        loadingDialog.show();
        RequestApi.postWithConstant(constant, new ResultCallback() {
            @Override
            public void onSuccess(int code, String message) {
                dismissLoading(loadingDialog);
                // Other success codes only close the loading dialog, so this dialog stays open
                // with its input intact.
                if (code == -2) {
                    ToastUtils.show(ConfigHelper.getInstance().getStringByIndex(334));
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                dismissLoading(loadingDialog);
                // This dialog is dismissed before the countdown dialog is shown, and the trimmed
                // code is passed to it.
                dismiss();
                CountdownDialog2 countdownDialog = new CountdownDialog2(context);
                countdownDialog.setTimeText(constant);
                countdownDialog.show();
            }
        });
    }

    /**
     * Empty codes are ignored; for other codes the cursor is placed at the end of the inserted
     * text.
     */
    public void setCode(String code) {
        if (TextUtils.isEmpty(code) || codeInput == null)
            return;
        codeInput.setText(code);
        codeInput.setSelection(code.length());

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_aIe4) {
            submitCode();
            return;
        } else if (v.getId() == R.id.fl_aas8) {
            dismiss();
            return;
        }

    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Three quarters of the screen width, for example 1080 / 4 = 270, times 3 = 810 px.
        layoutParams.width = DeviceUtils.getScreenWidth(context) / 4 * 3;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
    }
}
