package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.NetworkUtil;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.EventReporter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * This class displays a notice dialog filled from the ad brand configuration and handles user interactions.
 */
public class AdNoticeDialog extends BaseDialog implements DialogInterface.OnKeyListener {
    private Activity activity; // Activity context
    private DismissListener dismissListener; // Interface for dismiss actions

    TextView titleText; // T1 text
    TextView headerText; // H1 text
    TextView subtitleText; // H2 text
    TextView footerText; // Footer text
    TextView confirmButton; // Confirm button in the dialog
    TextView cancelButton; // Cancel button in the dialog
    TextView laterButton; // Third button, hidden when the configuration is shown
    LinearLayout contentLayout; // Container for the T2 lines

    // Static constant for dialog code
    public static final int DIALOG_CODE = 101;

    // Interface for dismiss actions
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Constructor for AdNoticeDialog.
     *
     * @param activity The activity from which the dialog is called.
     */
    public AdNoticeDialog(Activity activity) {
        super(activity, R.style.NoBackGroundDialog);
        this.activity = activity;
    }

    /**
     * Constructor for AdNoticeDialog with a dismiss listener.
     *
     * @param activity        The activity from which the dialog is called.
     * @param dismissListener The listener for dismiss actions.
     */
    public AdNoticeDialog(Activity activity, DismissListener dismissListener) {
        super(activity, R.style.NoBackGroundDialog);
        this.activity = activity;
        this.dismissListener = dismissListener;
    }

    /**
     * Initialize listeners for the dialog's UI elements.
     */
    @Override
    protected void initListeners() {
    }

    /**
     * Find and initialize the views within the dialog.
     */
    @Override
    protected void findViews() {
    }

    /**
     * Get the layout ID for the dialog.
     *
     * @return Layout ID.
     */
    @Override
    public int getLayoutId() {
        return R.layout.freeinhibitbckp;
    }

    /**
     * Bind data to the dialog's UI elements.
     */
    @Override
    public void bindData() {
    }

    /**
     * Called when the dialog is created.
     *
     * @param savedInstanceState The saved instance state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText = findViewById(R.id.sa_agd3);
        headerText = findViewById(R.id.btn_ajb5);
        subtitleText = findViewById(R.id.sp_ajb4);
        footerText = findViewById(R.id.ll_ajD5);
        confirmButton = findViewById(R.id.sp_ajK0);
        cancelButton = findViewById(R.id.rl_aDu8);
        laterButton = findViewById(R.id.rv_ajL6);
        contentLayout = findViewById(R.id.sp_aKj0);

        confirmButton.setOnClickListener(this::onViewClicked);
        cancelButton.setOnClickListener(this::onViewClicked);
        laterButton.setOnClickListener(this::onViewClicked);

        try {
            if (AdBrandManager.getInstance().brandConfig.getR2() != null) {
                headerText.setText(AdBrandManager.getInstance().brandConfig.getR2().getH1());
                subtitleText.setText(AdBrandManager.getInstance().brandConfig.getR2().getH2());
                titleText.setText(AdBrandManager.getInstance().brandConfig.getR2().getT1());

                if (!AdBrandManager.getInstance().brandConfig.getR2().getT2().isEmpty()) {
                    for (int i = 0; i < AdBrandManager.getInstance().brandConfig.getR2().getT2().size(); i++) {
                        TextView textView = new TextView(context);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        textView.setLayoutParams(layoutParams);
                        textView.setCompoundDrawablesWithIntrinsicBounds(
                                context.getResources().getDrawable(R.drawable.testexplainbyond),
                                null,
                                null,
                                null
                        );
                        textView.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.dp_13));
                        int padding = (int) context.getResources().getDimension(R.dimen.dp_30);
                        textView.setPadding(padding, 15, padding, 15);
                        textView.setTextColor(context.getResources().getColor(R.color.iv_aIe));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        textView.setText(AdBrandManager.getInstance().brandConfig.getR2().getT2().get(i).getText().replace(
                                "&&",
                                formatUnixTime(
                                        AdBrandManager.getInstance().brandConfig.getR2().getT2().get(i).getUnixt()
                                )
                        ));
                        contentLayout.addView(textView);
                    }
                }
                confirmButton.setText(AdBrandManager.getInstance().brandConfig.getR2().getB1());
                cancelButton.setText(AdBrandManager.getInstance().brandConfig.getR2().getB2());
                laterButton.setVisibility(View.GONE);
                footerText.setText(ConfigHelper.decryptAesEcb("", ""));
            }
        } catch (Exception ex) {
            dismiss();
        }

        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
        trackShown();
    }

    /**
     * Format a Unix timestamp into a human-readable date and time.
     *
     * @param unixTime The Unix timestamp to format.
     * @return The formatted date and time.
     */
    private String formatUnixTime(String unixTime) {
        try {
            long timeMillis = Integer.parseInt(unixTime) * 1000L;
            Date date = new Date(timeMillis);
            SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.ENGLISH);
            return dateFormat.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Handle click events for the dialog's UI elements.
     *
     * @param view The clicked view.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.rl_aDu8) {
            trackClick("2");
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
            dismiss();
        } else if (view.getId() == R.id.sp_ajK0) {
            finishWithAction("1");
        } else if (view.getId() == R.id.rv_ajL6) {
            finishWithAction("1");
        }
        ChannelHelper.putBoolean3(context, PrefKeys.encodedText185, true);
    }

    /**
     * Handle the key event for the dialog.
     *
     * @param dialog The dialog.
     * @param keyCode The key code.
     * @param keyEvent The key event.
     * @return Always true, so every key (including back) is consumed.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
        return true;
    }

    /**
     * Show the dialog and set its layout parameters.
     */
    @Override
    public void show() {
        if (activity.isFinishing()) return;
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DeviceUtils.getScreenWidth(context) / 20 * 17;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Track the action when a click event occurs.
     *
     * @param action The action type.
     */
    private void trackClick(String action) {
        EventReporter.reportKeyedTypeSource(action, "1", "2");
    }

    /**
     * Track the event when the dialog is shown.
     */
    private void trackShown() {
        EventReporter.reportTypeSource2("1", "2");
    }

    /**
     * Track the action, run the follow-up with the activity and dismiss the dialog.
     *
     * @param action The action type.
     */
    private void finishWithAction(String action) {
        trackClick(action);
        NetworkUtil.openNotificationSettings(activity);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        dismiss();
    }

    /**
     * Format a message with the given arguments.
     *
     * @param format The message format.
     * @param args The message arguments.
     * @return The formatted message.
     */
    public static String formatMessage(String format, Object... args) {
        if (TextUtils.equals(format, ConfigHelper.decryptAesEcb("", ""))) {
            return format;
        }
        return String.format(format, args);
    }
}
