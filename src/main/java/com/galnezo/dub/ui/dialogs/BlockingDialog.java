/*
 * Shows one configured message in a centred dialog four fifths of the screen wide. In onCreate it
 * registers itself as its own key listener and consumes every key, including back. It sets no
 * click listeners, so it closes only when code calls dismiss. The Activity getter and setter
 * simply hold a reference for callers.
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
 * Blocking Dialog.
 * Shows a single message text.
 */
public class BlockingDialog extends BaseDialog implements DialogInterface.OnKeyListener {

    private TextView messageView;
    private ActionListener listener;
    private Activity activity;
    public boolean dismissable = false;

    public BlockingDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    @Override
    protected void initListeners() {
        // No listeners needed
    }

    @Override
    protected void findViews() {
        messageView = findViewById(R.id.tv_message);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_blocking;
    }

    @Override
    public void bindData() {
        messageView.setText(ConfigHelper.getInstance().getStringByIndex(1560));
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here makes every key reach onKey while the dialog exists.
        setOnKeyListener(this);
    }

    @Override
    public void show() {
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is divided before it is multiplied. For example, 1080 / 5 * 4 = 864, and 1083
        // also gives 216 * 4 = 864.
        lp.width = DeviceUtils.getScreenWidth(context) / 5 * 4;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes every key event
        return true;
    }

    /**
     * Interface for dialog action callbacks.
     */
    public interface ActionListener {
        void onConfirm();

        void onCancel();
    }
}
