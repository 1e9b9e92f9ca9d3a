/*
 * Shows a centered dialog with three choices: open this app's store page, open the in-app feedback
 * screen, or close. bindData fills the texts from StringUtils string indexes. All three views are
 * routed to onOptionClick, which picks the action by view id and always dismisses. Outside touches
 * and key presses are blocked, so only these choices close it. Each show also writes false to a
 * stored boolean preference.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galnezo.dub.ui.activity.FeedbackActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.ui.activity.FeedbackPage;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StringUtils;

public class RateFeedbackDialog extends BaseDialog implements DialogInterface.OnKeyListener {
    private TextView titleView;
    private TextView rateView;
    private TextView feedbackView;
    private TextView closeView;


    /**
     * Used to start the follow-up screens and checked in show(). It is kept as an Activity, so no
     * cast is needed.
     */
    private Activity activity;

    public RateFeedbackDialog(Activity activity) {
        super(activity, R.style.NoBackGroundDialog);
        this.activity = activity;
    }


    @Override
    protected void initListeners() {
        // All three views share one handler, which tells them apart by view id.
        findViewById(R.id.linearLayout152).setOnClickListener(v -> onOptionClick(v));
        findViewById(R.id.tvFeedback).setOnClickListener(v -> onOptionClick(v));
        findViewById(R.id.tvClose).setOnClickListener(v -> onOptionClick(v));
    }

    @Override
    protected void findViews() {
        titleView = findViewById(R.id.tvTitle);
        rateView = findViewById(R.id.linearLayout152);
        feedbackView = findViewById(R.id.tvFeedback);
        closeView = findViewById(R.id.tvClose);

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_rate_feedback;
    }


    @Override
    public void bindData() {
        titleView.setText(StringUtils.getInstance().getStringByIndex(712));
        rateView.setText(StringUtils.getInstance().getStringByIndex(710));
        feedbackView.setText(StringUtils.getInstance().getStringByIndex(709));
        closeView.setText(StringUtils.getInstance().getStringByIndex(589));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
    }

    // Consumes every key event, so the dialog cannot be closed with a key press.
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * Each branch dismisses even when activity is null and nothing is started, so every option
     * closes the dialog. A view with any other id is ignored.
     */
    public void onOptionClick(View view) {
        if (view.getId() == R.id.linearLayout152) {
            if (activity != null) {
                // The rate choice is reported before the store page is opened.
                EventReporter.reportPairEvent("", "22");
                // Builds the store URL from the app's own package name and opens it with an
                // ACTION_VIEW intent, leaving the system to choose the handler.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                activity.startActivity(i);
            }
            dismiss();
        } else if(view.getId() == R.id.tvFeedback){
            if (activity != null) {
                Intent intent = new Intent(activity, FeedbackActivity.class);
                // Passes the FEEDBACK page value so FeedbackActivity knows which page to open.
                intent.putExtra(FeedbackActivity.EXTRA_PAGE, FeedbackPage.FEEDBACK.getValue());
                activity.startActivity(intent);
            }
            dismiss();
        }else if(view.getId() == R.id.tvClose){
            dismiss();
        }
    }

    @Override
    public void show() {
        // Skips showing while the Activity is finishing, which also skips the preference write
        // below.
        if (activity.isFinishing()) {
            return;
        }
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Integer division truncates first. A 1080 screen width gives 216 * 4 = 864.
        params.width = DeviceUtils.getScreenWidth(activity) / 5 * 4;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        // Runs only after the dialog has actually been shown, and sets the flag to false each
        // time.
        ChannelHelper.putBoolean3(context, PrefKeys.encodedText71, false);

    }

}
