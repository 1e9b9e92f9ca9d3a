/*
 * Shows a centred prompt for notification access, filled from AdBrandManager's notifyDialogConfig.
 * The prompt cannot be closed by an outside tap or a key. onCreate binds the header, the title,
 * the subtitle with the app name formatted in, the T2 lines and both button labels; any exception
 * there dismisses the dialog. Button handling depends on a stored boolean under
 * PrefKeys.encodedText185: while it is false a tap requests the POST_NOTIFICATIONS runtime
 * permission, and once it is true the primary action opens the notification settings instead.
 * Every button tap sets the flag to true, so only the first answered prompt requests the
 * permission directly.
 */
package com.galnezo.dub.ui.dialogs;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galnezo.dub.R;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.NetworkUtil;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StringUtils;

public class NotifyPermissionDialog extends BaseDialog implements DialogInterface.OnKeyListener {

    /**
     * Equal to the literal passed to requestPermissions below. The host activity's
     * onRequestPermissionsResult receives this code with the result.
     */
    public static final int PERMISSION_REQUEST_CODE = 101;

    private Activity hostActivity;
    /**
     * Optional; only the two-argument constructor sets it, and every use checks it for null.
     */
    private NotifyDismissListener listener;

    TextView titleView;
    TextView headerView;
    TextView subtitleView;
    TextView infoView;
    TextView primaryButton;
    TextView secondaryButton;
    TextView closeButton;
    LinearLayout optionContainer;

    public NotifyPermissionDialog(Activity activity) {
        super(activity, R.style.NoBackGroundDialog);
        this.hostActivity = activity;
    }


    /**
     * Primary and close path. Example: on the first tap the stored flag is false, so the runtime
     * permission is requested; after any earlier tap the flag is true, so the settings screen
     * opens instead.
     */
    private void finishWithResult(String code) {
        reportClick(code);
        boolean hasBound = ChannelHelper.getBoolean3(context, PrefKeys.encodedText185, false);
        if (hasBound) {
            NetworkUtil.openNotificationSettings(hostActivity);
        } else {
            requestNotificationPermission();
        }
        if (listener != null) {
            listener.onDismissed();
        }
        dismiss();
    }

    public static String formatMessage(String s, Object... args) {
        if (TextUtils.equals(s, StringUtils.decryptAesEcb("", ""))) {
            return s;
        }
        return String.format(s, args);
    }

    private void requestNotificationPermission() {
        // Skips the request when notifications are already on. Otherwise the request is made only
        // while the permission is denied, and the result goes to the host activity.
        if (NetworkUtil.areNotificationsEnabled(hostActivity)) {
            return;
        }
        int permissionState = ContextCompat.checkSelfPermission(
                hostActivity, Manifest.permission.POST_NOTIFICATIONS);
        if (permissionState == PackageManager.PERMISSION_DENIED) {
            String[] perms = {Manifest.permission.POST_NOTIFICATIONS};
            ActivityCompat.requestPermissions(hostActivity, perms, 101);
        }
    }


    private void reportClick(String flag) {
        // Same reporting calls as the backup prompt, but with "1" as the last argument, which
        // separates this dialog's events.
        EventReporter.reportKeyedTypeSource(flag, "1", "1");
    }

    private void reportView() {
        EventReporter.reportTypeSource2("1", "1");
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void findViews() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.freeinhibitbckp;
    }

    @Override
    public void bindData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = findViewById(R.id.sa_agd3);
        headerView = findViewById(R.id.btn_ajb5);
        subtitleView = findViewById(R.id.sp_ajb4);
        infoView = findViewById(R.id.ll_ajD5);
        primaryButton = findViewById(R.id.sp_ajK0);
        secondaryButton = findViewById(R.id.rl_aDu8);
        closeButton = findViewById(R.id.rv_ajL6);
        optionContainer = findViewById(R.id.sp_aKj0);
        primaryButton.setOnClickListener(this::onButtonClick);
        secondaryButton.setOnClickListener(this::onButtonClick);
        closeButton.setOnClickListener(this::onButtonClick);
        try {
            // A null config leaves the layout's own texts. A null t2 inside a present config
            // throws, and the catch dismisses the dialog.
            if (AdBrandManager.getInstance().notifyDialogConfig != null) {
                headerView.setText(AdBrandManager.getInstance().notifyDialogConfig.h1);
                // h2 is a format pattern. For example, "Allow %s to notify you" with app_name "X"
                // becomes "Allow X to notify you", unless h2 matches the string that formatMessage
                // returns as is.
                subtitleView.setText(formatMessage(AdBrandManager.getInstance().notifyDialogConfig.h2, context.getResources().getString(R.string.app_name)));
                titleView.setText(AdBrandManager.getInstance().notifyDialogConfig.t1);
                // More than one line: each line becomes a row with the bullet drawable on its
                // left.
                if (AdBrandManager.getInstance().notifyDialogConfig.t2.size() > 1) {
                    for (int i = 0; i < AdBrandManager.getInstance().notifyDialogConfig.t2.size(); i++) {
                        TextView item = new TextView(this.context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        item.setLayoutParams(params);
                        Drawable drawable = context.getResources().getDrawable(R.drawable.testexplainbyond);
                        item.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        item.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.dp_13));
                        int hPadding = (int) context.getResources().getDimension(R.dimen.dp_30);
                        item.setPadding(hPadding, 15, hPadding, 15);
                        item.setTextColor(context.getResources().getColor(R.color.iv_aIe));
                        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        item.setText(AdBrandManager.getInstance().notifyDialogConfig.t2.get(i));
                        optionContainer.addView(item);
                    }
                } else if (AdBrandManager.getInstance().notifyDialogConfig.t2.size() == 1) {
                    optionContainer.setGravity(Gravity.CENTER);
                    TextView item = new TextView(this.context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    item.setLayoutParams(params);
                    int hPadding = (int) context.getResources().getDimension(R.dimen.dp_30);
                    // The vertical 15 is in raw pixels, while the horizontal padding is dp_30
                    // converted to pixels.
                    item.setPadding(hPadding, 15, hPadding, 15);
                    item.setTextColor(context.getResources().getColor(R.color.iv_aIe));
                    item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    item.setGravity(Gravity.CENTER);
                    item.setText(AdBrandManager.getInstance().notifyDialogConfig.t2.get(0));
                    optionContainer.addView(item);
                }
                primaryButton.setText(AdBrandManager.getInstance().notifyDialogConfig.b1);
                secondaryButton.setText(AdBrandManager.getInstance().notifyDialogConfig.b2);
                // The close button is hidden whenever the config is bound.
                closeButton.setVisibility(View.GONE);
                infoView.setText(StringUtils.decryptAesEcb("", ""));
            }
        } catch (Exception e) {
            dismiss();
        }
        // Together with onKey, this leaves the buttons as the only way to close the dialog.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
        reportView();
    }

    /**
     * Every call ends by storing true under PrefKeys.encodedText185, even after dismiss has run. A
     * click on any other view id would also set the flag.
     */
    public void onButtonClick(View view) {
        // Secondary button: reports "2" and requests the permission only while the flag is still
        // false; it never opens settings.
        if (view.getId() == R.id.rl_aDu8) {
            reportClick("2");
            boolean hasBound = ChannelHelper.getBoolean3(context, PrefKeys.encodedText185, false);
            if (!hasBound) {
                requestNotificationPermission();
            }
            if (listener != null) {
                listener.onDismissed();
            }
            dismiss();
        } else if (view.getId() == R.id.sp_ajK0) {
            finishWithResult("1");
        } else if (view.getId() == R.id.rv_ajL6) {
            finishWithResult("1");
        }
        // Remember that the dialog has been answered once
        ChannelHelper.putBoolean3(context, PrefKeys.encodedText185, true);
    }

    @Override
    public void show() {
        if (this.hostActivity.isFinishing()) return;
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Sets the width to 85% of the screen: 720 / 20 = 36, then 36 * 17 = 612 px.
        params.width = DeviceUtils.getScreenWidth(this.context) / 20 * 17;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Listener variant of the constructor.
     */
    public NotifyPermissionDialog(Activity activity, NotifyDismissListener listener) {
        super(activity, R.style.NoBackGroundDialog);
        this.hostActivity = activity;
        this.listener = listener;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consuming every key, Back included, stops keys from cancelling the dialog.
        return true;
    }

    /**
     * Runs just before dismiss on every button path.
     */
    public interface NotifyDismissListener {
        void onDismissed();
    }
}
