/*
 * Shows a centred confirm/cancel dialog whose title, body and confirm label can be supplied
 * through the four-argument constructor. The texts are applied in show, after the window is
 * displayed and sized to four fifths of the screen width, and only non-empty ones replace what the
 * layout already holds. Each button calls the OperateListener and then dismisses, so setListener
 * must be called before the user can tap.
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
import com.galnezo.dub.util.DeviceUtils;

public class LookOperateDialog extends BaseDialog {

    private String titleText;
    private String bodyText;
    private String confirmText;
    private LookOperateDialog.OperateListener listener;

    private TextView titleView;
    private TextView confirmButton;
    private TextView bodyView;

    public LookOperateDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    /**
     * Null or empty strings are skipped, so the one-argument constructor leaves every text as the
     * layout defines it.
     */
    private void applyTexts() {
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (!TextUtils.isEmpty(bodyText)) {
            bodyView.setText(bodyText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_aBh0).setOnClickListener(v -> cancelClicked());
        findViewById(R.id.iv_aKn5).setOnClickListener(v -> confirmClicked());
    }

    @Override
    protected void findViews() {
        titleView = findViewById(R.id.sa_agd3);
        confirmButton = findViewById(R.id.iv_aKn5);
        bodyView = findViewById(R.id.rv_abQ4);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lookoperatestrm;
    }

    @Override
    public void bindData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An outside tap does not close this dialog; only its buttons or a cancel that does not
        // reach the listener can.
        setCanceledOnTouchOutside(false);
    }

    public void confirmClicked() {
        // The listener runs before dismiss and is not null-checked, so a missing listener throws
        // here.
        listener.onConfirm();
        dismiss();
    }

    public void cancelClicked() {
        listener.onCancel();
        dismiss();
    }

    public void setListener(LookOperateDialog.OperateListener listener) {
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
        // Integer math: 1080 / 5 = 216, then 216 * 4 = 864 px. The division truncates first.
        params.width = DeviceUtils.getScreenWidth(context) / 5 * 4;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        // Runs on every show, so the stored texts are re-applied each time the dialog appears.
        applyTexts();
    }

    public LookOperateDialog(Context context, String titleText, String bodyText, String confirmText) {
        super(context, R.style.NoBackGroundDialog);
        this.titleText = titleText;
        this.bodyText = bodyText;
        this.confirmText = confirmText;
    }

    public interface OperateListener {
        void onConfirm();

        void onCancel();
    }
}
