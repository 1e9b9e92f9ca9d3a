/*
 * A bottom sheet dialog on BaseDialog that shows a message with up to two actions and reports the
 * choice through ActionListener. findViews binds the widgets, and bindData fills the button labels
 * from ConfigHelper string indices. onCreate then hides or shows the primary button and sets the
 * message, and show stretches the window to screen width at the bottom. A tap on R.id.fl_alQ6
 * calls onConfirm and a tap on R.id.rl_aIo0 calls onDelete, and each closes the dialog afterwards.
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

import com.galnezo.dub.R;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;

public class ActionSheetDialog extends BaseDialog {

    private String title;
    private int startValue;
    private int endValue;
    /**
     * Set through setListener. It is dereferenced without a null check on the confirm and delete
     * taps, so it must be set before the dialog can be tapped.
     */
    ActionListener listener;
    private TextView titleView;
    private LinearLayout hiddenButton;
    private LinearLayout primaryButton;
    private TextView primaryLabel;
    private TextView secondaryLabel;
    private TextView hintLabel;
    private final String message;
    private final boolean hidePrimary;

    public interface ActionListener {
        void onConfirm();
        void onDelete();
    }

    public ActionSheetDialog(Context context, String title, String message, int start, int end, boolean hidePrimaryButton) {
        super(context, R.style.NoBackGroundDialog);
        this.title = title;
        this.startValue = start;
        this.endValue = end;
        this.message = message;
        this.hidePrimary = hidePrimaryButton;
        // Window features must be requested before content is added, so this happens in the
        // constructor rather than in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.fl_alQ6).setOnClickListener(v -> onButtonClick(v));
        findViewById(R.id.iv_aAT6).setOnClickListener(v -> onButtonClick(v));
        findViewById(R.id.rl_aIo0).setOnClickListener(v -> onButtonClick(v));
        findViewById(R.id.rv_acG4).setOnClickListener(v -> onButtonClick(v));
    }

    @Override
    protected void findViews() {
        titleView = findViewById(R.id.ll_acX0);
        hiddenButton = findViewById(R.id.iv_aAT6);
        primaryButton = findViewById(R.id.fl_alQ6);
        primaryLabel = findViewById(R.id.fl_aJl8);
        secondaryLabel = findViewById(R.id.btn_aEx7);
        hintLabel = findViewById(R.id.ll_aJQ2);
    }
    @Override
    public int getLayoutId() {
        return R.layout.hardpicturefgr;
    }

    @Override
    public void bindData() {
        primaryLabel.setText(ConfigHelper.getInstance().getStringByIndex(535));
        secondaryLabel.setText(ConfigHelper.getInstance().getStringByIndex(661));
        hintLabel.setText(ConfigHelper.getInstance().getStringByIndex(751));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These views are read after super.onCreate, so they must already be bound by then.
        // R.id.iv_aAT6 is hidden whatever arguments were passed.
        hiddenButton.setVisibility(View.GONE);
        if (hidePrimary) {
            primaryButton.setVisibility(View.GONE);
        } else {
            primaryButton.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(message)) {
            // Every occurrence of the string returned by ConfigHelper.decryptAesEcb is removed
            // before display. A null or empty message leaves the layout's own text in place.
            titleView.setText(message.replace(ConfigHelper.decryptAesEcb("",""),""));
        }
    }
    
    public void onButtonClick(View view) {
        // Only the confirm and delete ids close the dialog. Taps on R.id.iv_aAT6 or R.id.rv_acG4
        // leave it open.
        if (view.getId() == R.id.fl_alQ6) {
            listener.onConfirm();
            dismiss();
        } else if (view.getId() == R.id.iv_aAT6) {
            // 不做任何处理
        } else if (view.getId() == R.id.rl_aIo0) {
            listener.onDelete();
            dismiss();
        } else if (view.getId() == R.id.rv_acG4) {
            // 不做任何处理
        }
    }
    
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // context is cast to Activity, so this dialog must be built from an Activity. If that
        // Activity is finishing, nothing is shown.
        if (((Activity) context).isFinishing()){
            return;
        }
        super.show();
        // The window is adjusted after super.show: the pop window animation, full screen width,
        // and bottom gravity.
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DeviceUtils.getScreenWidth(context); // 屏幕宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }
}
