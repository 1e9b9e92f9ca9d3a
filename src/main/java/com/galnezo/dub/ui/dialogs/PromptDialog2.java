/*
 * Shows a centered prompt with an image, a header and three text lines from ConfigHelper, and it
 * cannot be closed by the back key or an outside tap. It relies on BaseDialog's onCreate sequence
 * but wires no clicks in initListeners, so the cancel, close and confirm methods run only when
 * something outside calls them. Each of those methods notifies the optional CloseListener and then
 * dismisses.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galnezo.dub.R;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;

public class PromptDialog2 extends BaseDialog implements DialogInterface.OnKeyListener {
    private CloseListener listener;
    private TextView firstText;
    private TextView secondText;
    private TextView thirdText;
    private TextView headerText;
    private MyImageView imageView;
    private Activity activity;

    /**
     * The listener may be null, and every callback method checks it before use.
     */
    public PromptDialog2(@NonNull Context context, CloseListener listener2) {
        super(context, R.style.NoBackGroundDialog);
        this.listener = listener2;
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void findViews() {
        firstText = this.findViewById(R.id.sa_agd3);
        secondText = this.findViewById(R.id.fl_alO7);
        thirdText = this.findViewById(R.id.sp_ado8);
        headerText = this.findViewById(R.id.sa_agI2);
        imageView = this.findViewById(R.id.sa_anm5);
    }

    @Override
    public int getLayoutId() {
        return R.layout.homeprss;
    }

    @Override
    public void bindData() {
        imageView.setMyImageDrawable(131);
        headerText.setText(ConfigHelper.getInstance().getStringByIndex(589));
        firstText.setText(ConfigHelper.getInstance().getStringByIndex(745));
        secondText.setText(ConfigHelper.getInstance().getStringByIndex(746));
        thirdText.setText(ConfigHelper.getInstance().getStringByIndex(747));
    }


    /**
     * The listener is notified before dismissing, so it runs while the dialog is still showing;
     * BaseDialog.dismiss then releases the tracked Rx work.
     */
    public void onCancelClick() {
        if (listener != null) {
            listener.onCancel();
        }
        this.dismiss();
    }

    public void onCloseClick() {
        if (listener != null) {
            listener.onClose();
        }
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with the key listener set next, this leaves the click methods and explicit
        // dismiss calls as the only ways to close the dialog.
        this.setCanceledOnTouchOutside(false);
        this.setOnKeyListener(this);

    }

    public void onConfirmClick() {
        if (listener != null) {
            listener.onConfirm();
        }

        this.dismiss();
    }

    public Activity getActivity() {
        return this.activity;
    }

    public void setActivity(Activity activity1) {
        this.activity = activity1;
    }

    @Override
    public void show() {
        // The context must be an Activity; when that Activity is finishing, show does nothing.
        if (((Activity) this.context).isFinishing()) {
            return;
        }
        super.show();
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Four fifths of the screen width, for example 720 / 5 = 144, times 4 = 576 px.
        layoutParams.width = DeviceUtils.getScreenWidth(this.context) / 5 * 4;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
    }

    // every key is consumed, so the back key cannot close the dialog
    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return true;
    }

    /**
     * Each callback is delivered before the dialog dismisses itself.
     */
    public interface CloseListener {
        public void onCancel();

        public void onClose();

        public void onConfirm();

    }
}
