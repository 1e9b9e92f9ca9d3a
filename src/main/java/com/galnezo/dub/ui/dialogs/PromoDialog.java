/*
 * Full-width, bottom-anchored promotional dialog driven by an AppConfigBean: icons, button labels
 * and the primary button's visibility come from the bean, and the other texts come from
 * ConfigHelper. onCreate finds the views, wires the three buttons to onButtonClick and fills them
 * in, while findViews and bindData stay empty. The two action buttons report a click, pass the
 * bean to AppUtils.handleLink and dismiss; the cancel text only reports and dismisses. show() and
 * dismiss() set and clear AdBrandManager's dialog-shown flags, so those flags follow whether this
 * promo is on screen.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.AppConfigBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.AppUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DisplayUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;

public class PromoDialog extends BaseDialog implements DialogInterface.OnKeyListener {
    private Context context2;
    private AppConfigBean promo;
    private String source;


    ImageView backgroundImage;
    ImageView iconImage;
    TextView messageView;

    ImageView gifImage;

    RelativeLayout secondaryButton;
    TextView line1Text;
    TextView line2Text;

    TextView line3Text;

    TextView line4Text;
    TextView primaryLabel;
    RelativeLayout primaryButton;
    TextView cancelText;

    /**
     * Fixed codes sent with every click report and exposure report.
     */
    String actionType = "1";
    String subAction = "4";
    private boolean shown = false;

    public PromoDialog(Context context, String source, AppConfigBean adData) {
        super(context, R.style.NoBackGroundDialog);
        this.context2 = context;
        this.promo = adData;
        this.source = source;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void findViews() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.muchprofilesmooth;
    }

    @Override
    public void bindData() {

    }

    @Override
    public void dismiss() {
        super.dismiss();
        AdBrandManager.getInstance().dialogShown = false;
        AdBrandManager.anyDialogShown = false;
    }

    /**
     * The message joins two config strings with a newline and is then formatted with the app name;
     * String.format returns it unchanged when it has no format specifiers.
     */
    private void bindTexts() {
        String message = "" + ConfigHelper.decryptAesEcb("", "") + "\n" + ConfigHelper.decryptAesEcb("", "");

        messageView.setText(String.format(message, AppContext.getString(R.string.app_name)));

        line1Text.setText(ConfigHelper.decryptAesEcb("", ""));
        line2Text.setText(ConfigHelper.decryptAesEcb("", ""));

        line3Text.setText(ConfigHelper.decryptAesEcb("", ""));

        line4Text.setText(ConfigHelper.decryptAesEcb("", ""));


    }

    /**
     * Dismisses whether or not handleLink throws, so a failed link never leaves the dialog open.
     */
    private void executeAndDismiss() {
        try {
            AppUtils.handleLink(context, promo);
            dismiss();
        } catch (Exception e) {
            dismiss();
        }
    }

    private void reportClick(int buttonId) {
        trackEvent(buttonId, subAction, actionType, "");
    }

    /**
     * Branches on the clicked view's id, and each branch reports its own button number (1 primary,
     * 2 secondary, 6 cancel) before acting; an id that matches none of them does nothing.
     */
    public void onButtonClick(View v) {

        int id = v.getId();
        if (id == R.id.sa_aec9) {
            reportClick(1);
            executeAndDismiss();
        } else if (id == R.id.fl_aCj5) {
            reportClick(2);
            executeAndDismiss();
        } else if (id == R.id.linearLayout112) {
            reportClick(6);
            dismiss();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views are looked up here rather than in findViews, so they hold values only after
        // super.onCreate.
        backgroundImage = findViewById(R.id.fl_abi7);
        iconImage = findViewById(R.id.imageView16);
        messageView = findViewById(R.id.btn_aCu5);
        gifImage = findViewById(R.id.btn_aap1);
        secondaryButton = findViewById(R.id.fl_aCj5);
        line1Text = findViewById(R.id.fl_aci5);
        line2Text = findViewById(R.id.imageView128);
        line3Text = findViewById(R.id.sa_abK2);
        line4Text = findViewById(R.id.btn_abj9);
        primaryLabel = findViewById(R.id.rv_and1);
        primaryButton = findViewById(R.id.sa_aec9);
        cancelText = findViewById(R.id.linearLayout112);


        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v);
            }
        });

        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v);
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v);
            }
        });

        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);


        // A null promo or an empty icon1 leaves the icon unloaded.
        if (promo != null && !TextUtils.isEmpty(promo.icon1)) {
            BitmapLoader.loadUrlNoFade(context, iconImage, promo.icon1, 0);
        }

        // Without icon1, the secondary button is hidden instead of showing the animated image.
        if (promo != null && !TextUtils.isEmpty(promo.icon1)) {
            BitmapLoader.loadUrlNoFade(context, gifImage, promo.wgif, 0);
        } else {
            secondaryButton.setVisibility(View.GONE);
        }

        // When k4 is "0" the primary button shows, and when it is "1" the button is hidden but
        // keeps its space; any other value leaves the layout default.
        if (TextUtils.equals(promo.k4, "0")) {
            primaryButton.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(promo.k4, "1")) {
            primaryButton.setVisibility(View.INVISIBLE);
        }

        primaryLabel.setText(promo.ibtn);
        // setFlags replaces all of the paint's flags with underline alone, which is why
        // anti-aliasing is switched back on next.
        cancelText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        cancelText.getPaint().setAntiAlias(true);
        cancelText.setText(promo.cbtn);

        bindTexts();
        bindData();
    }

    @Override
    public void show() {
        // context must be an Activity; if it is finishing, this returns before any flag or report
        // changes.
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DisplayUtils.getScreenWidth(context);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        // Exposure is reported after the dialog is shown, with the source in its data field.
        trackExposure(subAction, actionType, source);
        // Set only after a show that went through; dismiss clears both flags.
        AdBrandManager.getInstance().dialogShown = true;
        AdBrandManager.anyDialogShown = true;

    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Every key is consumed, so back cannot close the promo.
        return true;
    }


    /**
     * Sends one click report with fields in the order action, subAction, actionType, data.
     */
    private void trackEvent(int action, String subAction, String actionType, String data) {
        EventReporter.reportSourceTypeTime(action, subAction, actionType, data);
    }

    private void trackExposure(String subAction, String actionType, String data) {
        EventReporter.reportSourceAdBrand(subAction, actionType, data);
    }
}
