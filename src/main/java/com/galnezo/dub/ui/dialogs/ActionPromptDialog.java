/*
 * Shows a small centered prompt with fixed texts and an image, and passes the user's choice to a
 * ChoiceListener. findViews looks up the views, bindData fills them from StringUtils string
 * indexes, and initListeners wires the two buttons. The "more" button opens SubscriptionActivity
 * with the position given to the constructor. Both buttons close the dialog before calling the
 * listener.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galnezo.dub.ui.activity.SubscriptionActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.StringUtils;

public class ActionPromptDialog extends BaseDialog {

    private TextView titleView, messageView, confirmView, moreView;
    private MyImageView imageView;

    /**
     * Called by both buttons without a null check, so the caller must pass a non-null listener.
     */
    private ChoiceListener listener;
    /**
     * Passed unchanged to SubscriptionActivity.launchWithId when "more" is tapped.
     */
    private int position;

    public ActionPromptDialog(Context context, ChoiceListener listener, int position) {
        super(context, R.style.NoBackGroundDialog);
        this.listener = listener;
        this.position = position;
    }

    @Override
    protected void initListeners() {
        moreView.setOnClickListener(v -> onMoreClick());
        findViewById(R.id.tvConfirm).setOnClickListener(v -> onConfirmClick());
    }

    @Override
    protected void findViews() {
        titleView = findViewById(R.id.tvTitle);
        messageView = findViewById(R.id.frameLayout37);
        confirmView = findViewById(R.id.tvConfirm);
        imageView = findViewById(R.id.linearLayout42);
        moreView = findViewById(R.id.tvMore);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_action_prompt;
    }


    @Override
    public void bindData() {
        // The texts and the drawable come from fixed indexes and are set once, so the dialog has
        // no per-call content beyond position.
        imageView.setMyImageDrawable(35);
        messageView.setText(StringUtils.getInstance().getStringByIndex(1326));
        titleView.setText(StringUtils.getInstance().getStringByIndex(1324));
        confirmView.setText(StringUtils.getInstance().getStringByIndex(589));
        moreView.setText(StringUtils.getInstance().getStringByIndex(1603));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The subscription screen starts before this dialog is dismissed, and the listener is told
     * last, after both have happened.
     */
    public void onMoreClick() {
        SubscriptionActivity.launchWithId(context, position);
        dismiss();
        listener.onMore();
    }

    /**
     * Dismisses first, so the listener runs with the dialog already closed.
     */
    public void onConfirmClick() {
        dismiss();
        listener.onConfirm();
    }

    public interface ChoiceListener {
        void onMore();
        void onConfirm();
    }

    @Override
    public void show() {
        // Casts context to Activity, so the dialog must be built with an Activity. It does nothing
        // while that Activity is finishing, which avoids attaching a window to a closing screen.
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Both sizes follow the content, and the layout params are applied only after super.show()
        // has created the window.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
    }
}
