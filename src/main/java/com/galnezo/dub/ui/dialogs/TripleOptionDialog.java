/*
 * A full-width, centred dialog with an optional title, an optional message and three labelled
 * options reported through OptionListener. The texts come from the constructor and are applied in
 * bindData, and the three labels are themselves the clickable views. Each tap calls its listener
 * method and then dismisses. showMessage and hideThirdLabel let callers adjust the dialog once its
 * views are bound.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.DeviceUtils;

public class TripleOptionDialog extends BaseDialog {
    private String title;
    private String firstText;
    private String secondText;
    private String thirdText;
    private OptionListener listener;
    private TextView titleView;
    private TextView messageView;
    private TextView firstLabel;
    private TextView secondLabel;
    private TextView thirdLabel;
    private RelativeLayout rootLayout;

    public interface OptionListener {
        void onFirstClick();
        void onSecondClick();
        void onThirdClick();

    }
    public TripleOptionDialog(Context context, String title, String firstText, String secondText, String thirdText, OptionListener listener) {
        super(context,R.style.NoBackGroundDialog);
        this.title = title;
        this.firstText = firstText;
        
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.listener = listener;

    }

    @Override
    protected void initListeners() {
        findViewById(R.id.rl_aAX1).setOnClickListener(v -> handleFirstClick());
        findViewById(R.id.rl_aGk0).setOnClickListener(v -> handleSecondClick());
        findViewById(R.id.fl_aas8).setOnClickListener(v -> handleThirdClick());

    }

    @Override
    protected void findViews() {
        titleView = findViewById(R.id.sa_agd3);
        messageView = findViewById(R.id.sp_alr5);
        firstLabel = findViewById(R.id.rl_aAX1);
        secondLabel = findViewById(R.id.rl_aGk0);
        thirdLabel = findViewById(R.id.fl_aas8);
        rootLayout = findViewById(R.id.fl_als6);

    }

    @Override
    public int getLayoutId() {
        return R.layout.pairsentencesrch;
    }

    @Override
    public void bindData() {
        // An empty or null title hides titleView. setText still runs afterwards, which for a null
        // title clears the view.
        if (TextUtils.isEmpty(title)){
            titleView.setVisibility(View.GONE);
        }
        titleView.setText(title);
        firstLabel.setText(firstText);
        secondLabel.setText(secondText);
        thirdLabel.setText(thirdText);
        rootLayout.setBackgroundColor(AppContext.getColor(R.color.iv_alz));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void handleThirdClick() {
        // With no listener set, the tap is ignored and the dialog stays open, since dismiss sits
        // inside the check. The first and second handlers below follow the same rule.
        if (listener != null) {
            listener.onThirdClick();
            dismiss();
        }
    }
    public void handleFirstClick() {
        if (listener != null) {
            listener.onFirstClick();
            dismiss();
        }
    }
    public void handleSecondClick() {
        if (listener != null) {
            listener.onSecondClick();
            dismiss();
        }
    }
    // 隐藏第三个按钮
    public void hideThirdLabel() {
        // thirdLabel is null before the views are bound, so a call made then does nothing. The
        // call takes effect only after findViews has run.
        if (thirdLabel != null) {
            thirdLabel.setVisibility(View.GONE);
        }
    }

    public void showMessage(String message) {
        // messageView is used without a null check, so this must be called after findViews has
        // run. Once shown, the message stays visible.
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
    }

    @Override
    public void show() {
        // context is cast to Activity, so this dialog must be built from an Activity. A finishing
        // Activity shows nothing.
        if (((Activity) context).isFinishing()){
            return;
        }
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full screen width, with height wrapped to the content and centred, applied after
        // super.show.
        lp.width = DeviceUtils.getScreenWidth(context); // 屏幕宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }
}
