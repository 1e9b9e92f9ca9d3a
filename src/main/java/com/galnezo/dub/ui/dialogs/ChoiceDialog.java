/*
 * Shows a full-screen confirmation dialog with two buttons. It overrides BaseDialog's findViews,
 * bindData and initListeners to find, fill and wire its views. Both buttons go through
 * onButtonClick, which tells them apart by id, tells the optional ConfirmListener and then
 * dismisses. Outside touches are ignored and every key event is consumed, so the two buttons are
 * the only way to close it.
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
import com.galnezo.dub.util.StringUtils;

public class ChoiceDialog extends BaseDialog implements DialogInterface.OnKeyListener {
    private Context ownerContext;
    private final ConfirmListener listener;

    private String defaultValue = "0";
    private String emptyValue = "";
    private TextView confirmText;
    private TextView cancelText;
    private TextView titleText;
    private TextView bodyText;
    private TextView detailText;

    public ChoiceDialog(Context context, ConfirmListener listener) {
        super(context, R.style.NoBackGroundDialog);
        this.ownerContext = context;
        this.listener = listener;
    }

    @Override
    protected void initListeners() {
        // iv_aKn5 and btn_aLu7-style ids are the same views findViews stores as confirmText and
        // cancelText. Both share one handler that branches on the view id.
        findViewById(R.id.iv_aKn5).setOnClickListener(this::onButtonClick);
        findViewById(R.id.btn_ahb6).setOnClickListener(this::onButtonClick);
    }

    @Override
    protected void findViews() {
        titleText = findViewById(R.id.sa_agd3);
        bodyText = findViewById(R.id.sa_aLQ7);
        detailText = findViewById(R.id.rv_aLq7);
        confirmText = findViewById(R.id.iv_aKn5);
        cancelText = findViewById(R.id.btn_ahb6);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fallagainstntry;
    }

    @Override
    public void bindData() {
        titleText.setText(StringUtils.decryptAesEcb("", ""));
        bodyText.setText(StringUtils.decryptAesEcb("", ""));
        detailText.setText(StringUtils.decryptAesEcb("", ""));
        confirmText.setText(StringUtils.decryptAesEcb("", ""));
        cancelText.setText(StringUtils.decryptAesEcb("", ""));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with onKey returning true, this leaves only the buttons able to close the
        // dialog.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
    }

    /**
     * The listener may be null, and the dialog is dismissed in either case. The callback runs
     * before dismiss, while the dialog is still showing. Any view id other than the two buttons is
     * ignored.
     */
    public void onButtonClick(View view) {
        if (view.getId() == R.id.iv_aKn5) {
            if (listener != null) {
                listener.onConfirm();
            }

            dismiss();
        } else if (view.getId() == R.id.btn_ahb6) {
            if (listener != null) {
                listener.onDecline();
            }

            dismiss();
        }
    }

    @Override
    public void show() {
        // The cast requires context to be an Activity and throws otherwise. A finishing Activity
        // gets no dialog at all.
        if (((Activity) context).isFinishing())
            return;
        super.show();
        // The window is resized only after super.show, here to MATCH_PARENT in both directions and
        // centered.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes every key, Back included, so keys can never close or cancel this
        // dialog.
        return true;
    }

    /**
     * onConfirm fires for iv_aKn5 and onDecline for btn_ahb6, each just before the dialog
     * dismisses.
     */
    public interface ConfirmListener {
        void onDecline();

        void onConfirm();
    }
}
