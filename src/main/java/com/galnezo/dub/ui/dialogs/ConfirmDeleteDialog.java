/*
 * Shows a full-width dialog anchored at the bottom that offers a confirm action and a delete
 * action, and reports either one to a DeleteListener before dismissing itself. The constructor
 * stores the caller's arguments. After BaseDialog's onCreate has inflated and filled the views,
 * this class hides the icon view, shows or hides the confirm row according to hideConfirm, and
 * puts the processed message into the title view.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galnezo.dub.R;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;

public class ConfirmDeleteDialog extends BaseDialog {
    private final String message;
    private final int value1;
    private final int value2;
    private final boolean hideConfirm;
    private LinearLayout iconView;
    private LinearLayout confirmButton;
    private TextView titleView, messageView, positiveButton, negativeButton;
    private String title;
    DeleteListener listener;

    public ConfirmDeleteDialog(@NonNull Context context, String title, String message, int value1, int value2,
                               boolean hideConfirm) {
        super(context, R.style.NoBackGroundDialog);
        this.title = title;
        this.value1 = value1;
        this.value2 = value2;
        this.message = message;
        this.hideConfirm = hideConfirm;
        // This repeats the no-title request already made by the BaseDialog constructor, and it
        // still runs before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void initListeners() {
        // All four views share onButtonClick, which tells them apart by id; neither the icon view
        // nor rv_acG4 triggers any action there.
        findViewById(R.id.fl_alQ6).setOnClickListener(this::onButtonClick);
        findViewById(R.id.iv_aAT6).setOnClickListener(this::onButtonClick);
        findViewById(R.id.rl_aIo0).setOnClickListener(this::onButtonClick);
        findViewById(R.id.rv_acG4).setOnClickListener(this::onButtonClick);
    }

    @Override
    protected void findViews() {
        titleView = findViewById(R.id.ll_acX0);
        iconView = findViewById(R.id.iv_aAT6);
        confirmButton = findViewById(R.id.fl_alQ6);
        messageView = findViewById(R.id.fl_aJl8);
        positiveButton = findViewById(R.id.btn_aEx7);
        negativeButton = findViewById(R.id.ll_aJQ2);
    }

    @Override
    public int getLayoutId() {
        return R.layout.omitstandardfrst;
    }

    @Override
    public void bindData() {
        // The fixed texts are set here; the caller's message is applied later, in onCreate, after
        // this method has run.
        messageView.setText(ConfigHelper.getInstance().getStringByIndex(535));
        positiveButton.setText(ConfigHelper.getInstance().getStringByIndex(661));
        negativeButton.setText(ConfigHelper.getInstance().getStringByIndex(751));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate inflates the layout and runs findViews, initListeners and bindData, so
        // the view fields are assigned before the code below uses them.
        super.onCreate(savedInstanceState);

        iconView.setVisibility(View.GONE);

        if (hideConfirm) {
            confirmButton.setVisibility(View.GONE);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
        }

        // A null or empty message leaves the title view unchanged; otherwise every occurrence of
        // the string returned by ConfigHelper.decryptAesEcb is removed before the message is
        // displayed.
        if (!TextUtils.isEmpty(message))
            titleView.setText(message.replace(ConfigHelper.decryptAesEcb("",""), ""));

    }

    public void onButtonClick(View view) {
        // The confirm id calls onConfirm and the delete id calls onDelete, and each is followed by
        // dismiss; the icon id returns without doing anything.
        if (view.getId() == R.id.fl_alQ6) {
            listener.onConfirm();
            dismiss();
            return;
        } else if (view.getId() == R.id.iv_aAT6) {
            return;
        } else if (view.getId() == R.id.rl_aIo0) {
            listener.onDelete();
            dismiss();
            return;
        }
        view.getId();

    }

    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        if (((Activity) context).isFinishing())
            return;
        super.show();
        Window window = getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams attributes = window.getAttributes();

        // Full screen width plus gravity BOTTOM and the custom animation style make the dialog
        // span the bottom edge; the height keeps the layout's value.
        attributes.width = DeviceUtils.getScreenWidth(context);

        window.setAttributes(attributes);
        window.setGravity(Gravity.BOTTOM);
    }

    public interface DeleteListener {
        public void onDelete();

        public void onConfirm();

    }
}
