/*
 * Confirmation dialog that shows a caller-supplied message under a configured title and runs a
 * callback when its confirm button is tapped. Outside taps are turned off and every key event is
 * consumed, so within this class the confirm button is the user's only way to close it.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;

/**
 * 通用确认弹窗
 */
public class ConfirmDialog extends BaseDialog implements DialogInterface.OnKeyListener {

    private TextView messageView;
    private TextView titleView;
    private ConfirmListener listener;
    private String message;


    /**
     * The message and listener are only stored here and are put on screen later, in bindData.
     */
    public ConfirmDialog(Context context, String message, ConfirmListener listener) {
        super(context, R.style.NoBackGroundDialog);
        this.listener = listener;
        this.message = message;
    }


    @Override
    protected void initListeners() {
        findViewById(R.id.sp_ado8).setOnClickListener(v -> onConfirmClick());
    }

    @Override
    protected void findViews() {
        titleView = findViewById(R.id.sa_agd3);
        messageView = findViewById(R.id.frameLayout37);
    }

    @Override
    public int getLayoutId() {
        return R.layout.testaddressqck;
    }

    @Override
    public void bindData() {
        messageView.setText(message);
        titleView.setText(ConfigHelper.getInstance().getStringByIndex(821));
    }


    /**
     * A null listener is allowed, and the dialog still dismisses.
     */
    public void onConfirmClick() {
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    /**
     * 点击确定的回调
     */
    public interface ConfirmListener {
        void onConfirm();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
    }


    @Override
    public void show() {
        // context is cast to Activity without a check, so it must be an Activity; if that Activity
        // is finishing, nothing is shown.
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window is sized after super.show(), at four fifths of the screen width: 1080 / 5 =
        // 216, then 216 * 4 = 864 px.
        params.width = DeviceUtils.getScreenWidth(context) / 5 * 4;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true marks every key as handled, back included, so back never cancels this
        // dialog.
        return true;
    }
}
