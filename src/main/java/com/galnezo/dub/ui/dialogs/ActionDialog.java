/*
 * Full-screen confirmation dialog with a title, a message and two buttons. bindData takes all four
 * of their texts from ConfigHelper.decryptAesEcb. Both buttons go to onButtonClick, which tells
 * them apart by view id, calls the matching Listener method when a listener was given, and then
 * dismisses. onCreate turns off outside-touch cancelling and installs the class itself as key
 * listener, so the buttons are the only way to close it. show() does nothing over a finishing
 * Activity and otherwise stretches the window over the whole screen.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.util.ConfigHelper;

/**
 * 操作确认对话框类
 * 功能：弹窗
 */
public class ActionDialog extends BaseDialog implements DialogInterface.OnKeyListener {

    private TextView titleView;
    private TextView messageView;
    private TextView positiveView;
    private TextView negativeView;

    private final Listener listener;

    private String title = "0";
    private String message = "";
    private Context hostContext;

    /**
     * The listener is fixed here and may be null; onButtonClick checks it before each callback.
     */
    public ActionDialog(Context context, Listener listener) {
        super(context, R.style.NoBackGroundDialog);
        this.hostContext = context;
        this.listener = listener;
    }

    @Override
    protected void initListeners() {
        // Each id registered here must match a branch in onButtonClick; an id without a branch
        // would make its click do nothing.
        findViewById(R.id.imageView104).setOnClickListener(view -> onButtonClick(view));
        findViewById(R.id.btn_ahb6).setOnClickListener(view -> onButtonClick(view));
    }

    @Override
    protected void findViews() {
        titleView = this.findViewById(R.id.sa_agd3);
        messageView = this.findViewById(R.id.sa_aLQ7);
        positiveView = this.findViewById(R.id.imageView104);
        negativeView = this.findViewById(R.id.btn_ahb6);
    }

    @Override
    public int getLayoutId() {
        return R.layout.highftr;
    }

    @Override
    public void bindData() {
        titleView.setText(ConfigHelper.decryptAesEcb("", ""));
        messageView.setText(ConfigHelper.decryptAesEcb("", ""));
        positiveView.setText(ConfigHelper.decryptAesEcb("", ""));
        negativeView.setText(ConfigHelper.decryptAesEcb("", ""));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(false);
        this.setOnKeyListener(this);
    }

    public void onButtonClick(View view) {
        if (view.getId() == R.id.imageView104) {
            if (null != listener) {
                this.listener.onPositive();
            }
            this.dismiss();
        } else if (view.getId() == R.id.btn_ahb6) {
            if (null != listener) {
                this.listener.onNegative();
            }
            this.dismiss();
        }
    }

    @Override
    public void show() {
        // The dialog's context must be an Activity or this cast throws; while that Activity is
        // finishing, the dialog is not shown at all.
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window window = getWindow();
        // The params are read only after super.show() and written back whole, so the window ends
        // up MATCH_PARENT in both directions and centred.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 拦截所有按键，返回键无法关闭弹窗
        return true;
    }

    public interface Listener {
        void onPositive();

        void onNegative();
    }
}
