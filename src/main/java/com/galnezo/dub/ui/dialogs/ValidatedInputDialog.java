/*
 * Input dialog that checks the text before reporting it. Confirm trims the field; if the result is
 * empty or shorter than five characters, it shows a toast and stays open, otherwise it passes the
 * text to Listener.onConfirm and dismisses. Cancel calls Listener.onCancel and dismisses. bindData
 * sets the labels and hint from ConfigHelper and prefills any initial text untrimmed, so
 * setInitialText only has effect if called before bindData runs. The listener is used without a
 * null check and must be set before a button is tapped.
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
import com.galnezo.dub.util.ToastUtils;

/**
 * 验证输入对话框类
 * 功能：弹窗,输入,验证
 */
public class ValidatedInputDialog extends BaseDialog {

    private TextView titleView;
    private TextView confirmView;
    private TextView cancelView;
    private EditText inputField;

    private Listener listener;
    private String initialText;

    public ValidatedInputDialog(Context context) {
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
        return R.layout.paircopyrightmodfy;
    }

    @Override
    public void bindData() {

        confirmView.setText(ConfigHelper.getInstance().getStringByIndex(619));
        cancelView.setText(ConfigHelper.getInstance().getStringByIndex(589));
        titleView.setText(ConfigHelper.getInstance().getStringByIndex(793));
        inputField.setHint(ConfigHelper.getInstance().getStringByIndex(553));
        // Null or empty text leaves the field showing its hint; whitespace is kept as given.
        if (!TextUtils.isEmpty(initialText)) {
            inputField.setText(initialText);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void onConfirmClick() {
        // Trimming first means whitespace-only input counts as empty and surrounding spaces do not
        // count toward the length. "  abcd  " trims to "abcd", length 4, and is rejected; "abcde"
        // passes.
        String text = inputField.getText().toString().trim();
        // Each failed check shows its own toast text from ConfigHelper.decryptAesEcb and returns,
        // leaving the dialog open and the field unchanged for another try.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast(context, ConfigHelper.decryptAesEcb("", ""));
            return;
        }
        if (text.length() < 5) {
            ToastUtils.showToast(context,
                    ConfigHelper.decryptAesEcb("", ""));
            return;
        }
        // Only text that passed both checks reaches the listener, and it is already trimmed.
        listener.onConfirm(text);
        this.dismiss();
    }

    public void onCancelClick() {
        listener.onCancel();
        this.dismiss();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setInitialText(String initialText) {
        this.initialText = initialText;
    }

    @Override
    public void show() {
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is screen width / 5 * 4 with the division done first, e.g. 1080 gives 864; height
        // wraps the content.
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
