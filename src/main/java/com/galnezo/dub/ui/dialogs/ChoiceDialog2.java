/*
 * Shows a centered two-button choice dialog that reports the user's pick to a ChoiceListener and
 * then dismisses itself. Its button labels come from ConfigHelper strings by index, and show sizes
 * the window to four fifths of the screen width.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galnezo.dub.R;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;

public class ChoiceDialog2 extends BaseDialog {
    private ChoiceListener listener;
    private TextView negativeButton;
    private TextView positiveButton;

    public ChoiceDialog2(@NonNull Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.btn_aio3).setOnClickListener(v -> onConfirmClick());
        findViewById(R.id.iv_acq5).setOnClickListener(v -> onCancelClick());
    }

    @Override
    protected void findViews() {
        positiveButton = findViewById(R.id.btn_agn0);
        negativeButton = findViewById(R.id.btn_aKY6);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mindphoenixlrg;
    }

    @Override
    public void bindData() {
        negativeButton.setText(ConfigHelper.getInstance().getStringByIndex(298));
        positiveButton.setText(ConfigHelper.getInstance().getStringByIndex(617));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Calls the listener before dismissing; setListener must have been called before the user can
     * tap either view.
     */
    public void onCancelClick() {
        listener.onCancel();
        dismiss();
    }

    public void onConfirmClick() {
        listener.onConfirm();
        dismiss();
    }


    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // Showing is skipped while the owning Activity is finishing.
        if (((Activity) context).isFinishing())
            return;
        super.show();
        // The window attributes are changed after super.show, once the window has been created.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();

        // The integer division happens first: a 1080 px wide screen gives 1080 / 5 = 216, times 4
        // = 864 px.
        attributes.width = DeviceUtils.getScreenWidth(context) / 5 * 4;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        window.setGravity(Gravity.CENTER);
    }

    public interface ChoiceListener {
        public void onConfirm();

        public void onCancel();
    }
}
