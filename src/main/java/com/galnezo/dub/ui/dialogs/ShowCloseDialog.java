/*
 * Shows a centered, wrap-content dialog with an image, a title and a button label, and tells its
 * ShowCloseListener when it is shown and when the close view is tapped. It builds on BaseDialog's
 * onCreate sequence and turns off closing by outside taps.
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
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.ConfigHelper;

public class ShowCloseDialog extends BaseDialog {
    private ShowCloseListener listener;
    private TextView buttonView;
    private TextView titleView;
    private MyImageView imageView;

    public ShowCloseDialog(@NonNull Context context, ShowCloseListener closeListener) {
        super(context, R.style.NoBackGroundDialog);
        this.listener = closeListener;
    }

    @Override
    protected void initListeners() {
        // Only the close view is wired; while listener is null, tapping it does nothing at all,
        // not even dismissing.
        findViewById(R.id.rl_ajH9).setOnClickListener(v -> onCloseClick());
    }

    @Override
    protected void findViews() {
        titleView = findViewById(R.id.sa_agd3);
        buttonView = findViewById(R.id.btn_aHN4);
        imageView = findViewById(R.id.fl_aDk8);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sortnq;
    }

    @Override
    public void bindData() {
        imageView.setMyImageDrawable(7);
        titleView.setText(ConfigHelper.getInstance().getStringByIndex(1222));
        buttonView.setText(ConfigHelper.getInstance().getStringByIndex(1221));
    }


    /**
     * Here dismiss runs before onClose, so the listener sees a dialog that is already dismissed
     * and whose Rx work has been released.
     */
    public void onCloseClick() {
        if (listener != null) {
            dismiss();
            listener.onClose();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Both dimensions wrap content, so the layout alone decides the dialog's size.
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);

        // onShow fires only after the window is visible and sized; when the Activity is finishing,
        // the early return skips it.
        if (listener != null) {
            listener.onShow();
        }
    }

    public interface ShowCloseListener {
        public void onClose();

        public void onShow();
    }
}
