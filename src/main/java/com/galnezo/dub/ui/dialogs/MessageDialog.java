/*
 * Modal message dialog with a title, a body and two buttons. The buttons report onConfirm or
 * onCancel to an optional Listener and then dismiss. bindData sets the default title and body from
 * ConfigHelper, and a non-empty text passed to the constructor replaces the title in onCreate.
 * Outside touches and every key are ignored, so only the two buttons close it.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;

/**
 * 消息对话框类
 * 功能：弹窗
 */
public class MessageDialog extends BaseDialog implements DialogInterface.OnKeyListener {

    private TextView titleView;
    private TextView bodyView;

    private Listener listener;
    private String initialText;
    private Activity activity;

    public MessageDialog(Context context, String text, Listener listener) {
        super(context, R.style.NoBackGroundDialog);
        this.initialText = text;
        this.listener = listener;
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.sa_aiR0).setOnClickListener(view -> onCancelClick());
        findViewById(R.id.rv_abW5).setOnClickListener(view -> onConfirmClick());
    }

    @Override
    protected void findViews() {
        titleView = findViewById(R.id.sa_agd3);
        bodyView = findViewById(R.id.sp_aHZ6);
    }

    @Override
    public int getLayoutId() {
        return R.layout.costaugmentxct;
    }

    @Override
    public void bindData() {
        titleView.setText(ConfigHelper.getInstance().getStringByIndex(505));
        bodyView.setText(ConfigHelper.getInstance().getStringByIndex(643));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(false);
        this.setOnKeyListener(this);
        // titleView must be set by the time this runs, so it stays after super.onCreate; a null or
        // empty text keeps the title set in bindData.
        if (!TextUtils.isEmpty(initialText)) {
            titleView.setText(initialText);
        }
    }

    public void onCancelClick() {
        // The listener may be null; the dialog is dismissed either way, and onConfirmClick below
        // follows the same rule.
        if (null != listener) {
            this.listener.onCancel();
        }
        this.dismiss();
    }

    public void onConfirmClick() {
        if (null != listener) {
            this.listener.onConfirm();
        }
        this.dismiss();
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void show() {
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is four fifths of the screen in integer division, e.g. 1080 gives 216 * 4 = 864;
        // height wraps the content.
        params.width = DeviceUtils.getScreenWidth(context) / 5 * 4;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 拦截所有按键，返回键无法关闭弹窗
        return true;
    }

    public interface Listener {
        void onConfirm();

        void onCancel();
    }
}
