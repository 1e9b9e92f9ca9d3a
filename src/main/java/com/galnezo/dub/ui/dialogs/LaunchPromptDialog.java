/*
 * Shows a non-cancellable, centered prompt whose positive button opens Xbe3Activity and whose
 * negative button just closes it. Each button choice, and every show, is reported to
 * EventReporter. mode decides whether the body line is shown. All views are built in the
 * constructor through initDialog, so setExtraText can be called at any time before the positive
 * button is tapped.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galnezo.dub.mvc.activity.Xbe3Activity;
import com.galnezo.dub.R;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;

public class LaunchPromptDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView positiveButton, negativeButton;
    private String label;
    private int mode;
    private String extraText;


    public LaunchPromptDialog(@NonNull Context context, String label, int mode) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        this.label = label;
        this.mode = mode;
        initDialog();
    }

    private void initViews(View dialogView) {
        positiveButton = dialogView.findViewById(R.id.ll_aIe4);
        negativeButton = dialogView.findViewById(R.id.fl_aas8);

        TextView headerText = dialogView.findViewById(R.id.sa_aHs1);
        headerText.setText(ConfigHelper.getInstance().getStringByIndex(335));
        // mode 0 fills the body text; any other value hides it with GONE, so it takes no space in
        // the layout.
        if (mode == 0) {
            TextView bodyBottomText = dialogView.findViewById(R.id.rv_aHq4);
            bodyBottomText.setText(ConfigHelper.getInstance().getStringByIndex(336));
        } else {
            TextView bodyText = dialogView.findViewById(R.id.rv_aHq4);
            bodyText.setVisibility(View.GONE);
        }

        negativeButton.setText(ConfigHelper.getInstance().getStringByIndex(637));
        positiveButton.setText(ConfigHelper.getInstance().getStringByIndex(328));

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
    }

    private void initDialog() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.gainrebuilddvc, null, false);
        // The feature is requested before setContentView, as the framework requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(dialogView);
        initViews(dialogView);
    }

    /**
     * Null or empty text is ignored, so any previously set value is kept.
     */
    public void setExtraText(String extraText) {
        if (TextUtils.isEmpty(extraText)) {
            return;
        }

        this.extraText = extraText;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_aIe4) {
            // The dialog is dismissed first, and the activity is then started from the stored
            // context; a non-Activity context would need FLAG_ACTIVITY_NEW_TASK for startActivity.
            dismiss();

            Intent intent = new Intent(context, Xbe3Activity.class);
            if (!TextUtils.isEmpty(extraText)) {
                intent.putExtra(Xbe3Activity.PREFILL_EXTRA_KEY, extraText);
                intent.putExtra(Xbe3Activity.PREFILL_EXTRA_KEY, mode);
            }

            context.startActivity(intent);
            // The event is reported as (2, 1) for the positive button and as (2, 2) for the
            // negative button below.
            EventReporter.logTraceNoopA(2,1);
        } else if (v.getId() == R.id.fl_aas8) {
            dismiss();
            EventReporter.logTraceNoopA(2,2);

        }
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Three quarters of the screen width, for example 720 / 4 = 180, times 3 = 540 px.
        layoutParams.width = DeviceUtils.getScreenWidth(context) / 4 * 3;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);

        // This is reported after the window is shown and sized, once for each show call.
        EventReporter.logTraceNoopB(2);
    }
}
