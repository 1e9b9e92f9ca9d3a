/*
 * Shows a confirm dialog whose title, body and two button labels come from indexed strings. Cancel
 * only dismisses, while confirm calls the listener first and then dismisses. show stretches the
 * window to the full screen width and centers it.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galnezo.dub.R;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.StringUtils;

/**
 * Confirmation dialog variant with cancel/confirm actions.
 */
public class ConfirmDialog5 extends BaseDialog {
    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView confirmView;
    private OnConfirmListener confirmListener;

    public ConfirmDialog5(FragmentActivity context, OnConfirmListener confirmListener) {
        super(context, R.style.NoBackGroundDialog);
        this.confirmListener = confirmListener;
    }

    @Override
    protected void initListeners() {
        // Cancel dismisses without notifying the listener.
        findViewById(R.id.iv_aLd5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_agd4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with a null listener, confirm still closes the dialog.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                // Dismiss runs after the callback, so the callback sees the dialog still showing.
                dismiss();
            }
        });
    }

    @Override
    protected void findViews() {
        titleView = findViewById(R.id.sa_agd3);
        // The cancel and confirm views are both the click targets and the text views that bindData
        // labels.
        cancelView = findViewById(R.id.iv_aLd5);
        confirmView = findViewById(R.id.btn_agd4);
        contentView = findViewById(R.id.fl_alO7);
    }

    @Override
    public int getLayoutId() {
        return R.layout.justmagneticprst;
    }

    @Override
    public void bindData() {
        titleView.setText(StringUtils.getInstance().getStringByIndex(1238));
        contentView.setText(StringUtils.getInstance().getStringByIndex(1276));
        cancelView.setText(StringUtils.getInstance().getStringByIndex(589));
        confirmView.setText(StringUtils.getInstance().getStringByIndex(598));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        // Requires an Activity context; a finishing activity skips showing entirely.
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); //获取窗口属性

        // Full screen width, with height wrapping the content.
        params.width = DeviceUtils.getScreenWidth(context);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(params);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    /**
     * Confirmation callback interface
     */
    public interface OnConfirmListener {
        /**
         * Called when confirmation is clicked
         */
        void onConfirm();
    }
}
