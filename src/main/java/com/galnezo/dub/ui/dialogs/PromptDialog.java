/*
 * Shows a small centered prompt with an icon, a title and an action label, sized to its content.
 * Both the action view and the close button only forward to the listener, and neither dismisses
 * here, so the listener decides when the dialog closes.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.StringUtils;

/**
 * Simple prompt dialog with close/confirm actions.
 */
public class PromptDialog extends BaseDialog {
    private MyImageView iconView;
    private TextView titleView;
    private TextView actionView;
    private PromptListener promptListener;

    public PromptDialog(Context context, PromptListener promptListener) {
        super(context, R.style.NoBackGroundDialog);
        this.promptListener = promptListener;
    }

    @Override
    protected void initListeners() {
        // The action text view itself is the confirm target.
        findViewById(R.id.sp_aiS7).setOnClickListener(v -> onConfirmClick());
        findViewById(R.id.btn_aLu7).setOnClickListener(v -> onCloseClick());
    }

    @Override
    protected void findViews() {
        titleView = findViewById(R.id.fl_alO7);
        actionView = findViewById(R.id.sp_aiS7);
        iconView = findViewById(R.id.fl_aDk8);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tapedesktopstrong;
    }

    @Override
    public void bindData() {
        // Icon and both texts come from indexed resources rather than constructor arguments.
        iconView.setMyImageDrawable(27);
        titleView.setText(StringUtils.getInstance().getStringByIndex(936));
        actionView.setText(StringUtils.getInstance().getStringByIndex(935));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Close button click
     */
    public void onCloseClick() {
        // No dismiss here; with a null listener the tap has no effect.
        if (promptListener != null) {
            promptListener.onClose();
        }
    }

    /**
     * Confirm button click
     */
    public void onConfirmClick() {
        // Like close, this leaves closing the dialog to the listener.
        if (promptListener != null) {
            promptListener.onConfirm();
        }
    }

    @Override
    public void show() {
        // Requires an Activity context; a finishing activity skips showing.
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); //获取窗口属性

        // Both dimensions wrap the content, so the window is only as wide as the layout needs.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(params);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    /**
     * Prompt action listener
     */
    public interface PromptListener {
        /**
         * Confirm action
         */
        void onConfirm();

        /**
         * Close action
         */
        void onClose();
    }
}
