/*
 * Text input dialog. bindData fills the title, hint and button labels from ConfigHelper strings,
 * and onCreate can prefill the field. Confirm passes the field's text to Listener.onConfirm and
 * cancel calls Listener.onCancel; both then dismiss. Neither handler checks for null, so
 * setListener must be called before either button is tapped. setInitialText must be called before
 * the dialog is first shown for the prefill to take effect.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;

/**
 * 输入对话框类
 * 功能：弹窗
 */
public class InputDialog extends BaseDialog {

    private TextView titleView;
    private TextView confirmView;
    private TextView cancelView;
    private EditText inputField;

    private Listener listener;
    private String initialText;

    public InputDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.imageView18).setOnClickListener(view -> onCancelClick());
        findViewById(R.id.imageView104).setOnClickListener(view -> onConfirmClick());
    }

    @Override
    protected void findViews() {
        titleView = this.findViewById(R.id.sa_agd3);
        confirmView = this.findViewById(R.id.imageView104);
        cancelView = this.findViewById(R.id.imageView18);
        inputField = this.findViewById(R.id.linearLayout113);
    }

    @Override
    public int getLayoutId() {
        return R.layout.saveoverallsond;
    }

    @Override
    public void bindData() {
        confirmView.setText(ConfigHelper.getInstance().getStringByIndex(619));
        cancelView.setText(ConfigHelper.getInstance().getStringByIndex(589));
        titleView.setText(ConfigHelper.getInstance().getStringByIndex(553));
        inputField.setHint(ConfigHelper.getInstance().getStringByIndex(553));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null, blank or whitespace-only text is skipped. Otherwise the trimmed text is set and
        // the cursor placed at its end, e.g. "  abc " becomes "abc" with the cursor at 3.
        if (inputField != null && initialText != null && !TextUtils.isEmpty(initialText.trim())) {
            inputField.setText(initialText.trim());
            inputField.setSelection(initialText.trim().length());
        }
    }

    public void onConfirmClick() {
        // The text goes out exactly as typed, with no trim and no emptiness check, unlike
        // ValidatedInputDialog.
        listener.onConfirm(inputField.getText().toString());
        this.dismiss();
    }

    public void onCancelClick() {
        listener.onCancel();
        this.dismiss();
    }

    public void setInitialText(String initialText) {
        this.initialText = initialText;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is screen width / 5 * 4 in integer math, e.g. 720 gives 144 * 4 = 576.
        // Wrap-content height lets the dialog size itself to its content.
        params.width = DeviceUtils.getScreenWidth(context) / 5 * 4;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
    }

    public interface Listener {
        void onConfirm(String text);

        void onCancel();
    }
}
