/*
 * Shows a centred prompt to turn notifications back on, filled from the R3 section of
 * AdBrandManager's brandConfig. The prompt cannot be closed by an outside tap or a key.
 * showIfAvailable is the entry point: it does nothing for a null, finishing or destroyed activity,
 * or when notifications are already enabled, and it fetches the config first when it is absent.
 * onCreate binds the header, subtitle, title, one bullet row per T2 entry and both button labels,
 * and any exception there dismisses the dialog. The primary action reports a click, opens the host
 * activity's notification settings and notifies the listener; the secondary action reports and
 * notifies without opening settings.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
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

import com.galnezo.dub.R;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.NetworkUtil;
import com.galnezo.dub.util.ShareHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StringUtils;

/**
 * Implements OnKeyListener so onKey can swallow the key events sent to this dialog.
 */
public class BackupInhibitDialog extends BaseDialog implements DialogInterface.OnKeyListener {

    public static final int PERMISSION_REQUEST_CODE = 101;

    private Activity hostActivity;
    /**
     * Only the (Activity, String) constructor sets this; it replaces each "&&" in the T2 rows.
     */
    private String appName;
    /**
     * Optional callback that only the (Activity, BackupDismissListener) constructor sets; every
     * use checks it for null.
     */
    private BackupDismissListener listener;

    TextView titleView;
    TextView headerView;
    TextView subtitleView;
    TextView infoView;
    TextView primaryButton;
    TextView secondaryButton;
    TextView closeButton;
    LinearLayout optionContainer;

    public BackupInhibitDialog(Activity activity, String appName) {
        super(activity, R.style.NoBackGroundDialog);
        this.hostActivity = activity;
        this.appName = appName;
    }

    /**
     * Shared by the primary and close buttons. It reports the click with the given code, opens the
     * notification settings for the host activity, tells the listener, and then dismisses.
     */
    private void finishWithResult(String code) {
        reportClick(code);
        NetworkUtil.openNotificationSettings(hostActivity);
        if (listener != null) {
            listener.onDismissed();
        }
        dismiss();
    }

    /**
     * Returns s unchanged when it equals what StringUtils.decryptAesEcb yields for these
     * arguments. Otherwise it runs String.format, which throws on a malformed pattern.
     */
    public static String formatMessage(String s, Object... args) {
        if (TextUtils.equals(s, StringUtils.decryptAesEcb("", ""))) {
            return s;
        }
        return String.format(s, args);
    }

    /**
     * Every click is reported with the same trailing arguments. Only the first argument tells the
     * buttons apart: "1" for primary or close, "2" for secondary.
     */
    private void reportClick(String flag) {
        EventReporter.reportKeyedTypeSource(flag, "1", "18");
    }

    /**
     * Called at the end of each onCreate, so each creation of the dialog's views logs one view
     * event.
     */
    private void reportView() {
        EventReporter.reportTypeSource2("1", "18");
    }


    public static void showIfAvailable(Activity activity, String appName) {
        // Nothing is built for an unusable activity, because showing a dialog on a finishing or
        // destroyed window can throw.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        // The prompt only applies while notifications are off.
        if (NetworkUtil.areNotificationsEnabled(activity)) return;
        final BackupInhibitDialog dialog = new BackupInhibitDialog(activity, appName);
        // Load the dialog config first when it is still missing
        if (AdBrandManager.getInstance().brandConfig == null) {
            ShareHelper.fetchConfig(new ResultCallback() {
                @Override
                public void onSuccess(int code, String msg) {
                }

                @Override
                public void onError(int code, String msg) {
                    dialog.show();
                }
            });
            // Returns here so the dialog is not shown before the fetch callback runs.
            return;
        }
        // The config is already present, so the dialog shows at once and onCreate reads the
        // config.
        dialog.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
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
        // The views are looked up here rather than in findViews, which is left empty.
        titleView = findViewById(R.id.sa_agd3);
        headerView = findViewById(R.id.btn_ajb5);
        subtitleView = findViewById(R.id.sp_ajb4);
        infoView = findViewById(R.id.ll_ajD5);
        primaryButton = findViewById(R.id.sp_ajK0);
        secondaryButton = findViewById(R.id.rl_aDu8);
        closeButton = findViewById(R.id.rv_ajL6);
        optionContainer = findViewById(R.id.sp_aKj0);
        // All three buttons share one handler that branches on the view id.
        primaryButton.setOnClickListener(this::onButtonClick);
        secondaryButton.setOnClickListener(this::onButtonClick);
        closeButton.setOnClickListener(this::onButtonClick);
        try {
            // All binding sits inside the try. A null brandConfig or T2 list throws, and the catch
            // dismisses the dialog instead of crashing. A null R3 leaves the layout's own texts in
            // place.
            if (AdBrandManager.getInstance().brandConfig.getR3() != null) {
                headerView.setText(AdBrandManager.getInstance().brandConfig.getR3().getH1());
                subtitleView.setText(AdBrandManager.getInstance().brandConfig.getR3().getH2());
                titleView.setText(AdBrandManager.getInstance().brandConfig.getR3().getT1());
                // Rows are built only for a non-empty T2, and each entry becomes a TextView with
                // the bullet drawable on its left.
                if (!AdBrandManager.getInstance().brandConfig.getR3().getT2().isEmpty()) {
                    for (int i = 0; i < AdBrandManager.getInstance().brandConfig.getR3().getT2().size(); i++) {
                        TextView item = new TextView(this.context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        item.setLayoutParams(params);
                        Drawable drawable = context.getResources().getDrawable(R.drawable.testexplainbyond);
                        item.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        item.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.dp_13));
                        int hPadding = (int) context.getResources().getDimension(R.dimen.dp_30);
                        // The horizontal padding is dp_30 converted to pixels and truncated by the
                        // int cast. The vertical 15 is in raw pixels and does not scale with
                        // screen density.
                        item.setPadding(hPadding, 15, hPadding, 15);
                        item.setTextColor(context.getResources().getColor(R.color.iv_aIe));
                        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        // Every "&&" becomes appName. For example, "Let && remind you" with
                        // appName "X" gives "Let X remind you". The cast expects each T2 element
                        // to be a String.
                        String text = ((String) AdBrandManager.getInstance().brandConfig.getR3().getT2().get(i)).replace("&&", appName);
                        item.setText(text);
                        optionContainer.addView(item);
                    }
                }
                primaryButton.setText(AdBrandManager.getInstance().brandConfig.getR3().getB1());
                secondaryButton.setText(AdBrandManager.getInstance().brandConfig.getR3().getB2());
                // The close button is hidden whenever R3 is bound, which leaves the primary and
                // secondary buttons as the way out.
                closeButton.setVisibility(View.GONE);
                infoView.setText(StringUtils.decryptAesEcb("", ""));
            }
        } catch (Exception e) {
            dismiss();
        }
        // With outside taps ignored and onKey consuming keys, only the buttons can dismiss the
        // dialog.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
        reportView();
    }

    public void onButtonClick(View view) {
        // Secondary button: reports "2", notifies the listener and closes without opening
        // settings.
        if (view.getId() == R.id.rl_aDu8) {
            reportClick("2");
            if (listener != null) {
                listener.onDismissed();
            }
            dismiss();
            return;
        }

        if (view.getId() == R.id.sp_ajK0) {
            finishWithResult("1");
            return;
        }

        if (view.getId() == R.id.rv_ajL6) {
            finishWithResult("1");
        }
    }

    @Override
    public void show() {
        if (this.hostActivity.isFinishing()) return;
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Sets the width to 85% of the screen using integer math: 1080 / 20 = 54, then 54 * 17 =
        // 918 px. Any remainder under 20 px is dropped before the multiply.
        params.width = DeviceUtils.getScreenWidth(this.context) / 20 * 17;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Listener variant of the constructor; appName stays null here.
     */
    public BackupInhibitDialog(Activity activity, BackupDismissListener listener) {
        super(activity, R.style.NoBackGroundDialog);
        this.hostActivity = activity;
        this.listener = listener;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * Called just before dismiss when a button closes the dialog.
     */
    public interface BackupDismissListener {
        void onDismissed();
    }
}
