/*
 * Consent dialog whose body text mixes plain strings with two tappable spans, each opening a page
 * in WebViewActivity. The checkbox saves its state under AGREEMENT_KEY every time it changes.
 * Agree sets that flag and the privacy-accepted flag to true, then dismisses; cancel only
 * dismisses, and exit also finishes the host Activity. Outside taps and all keys are blocked, so
 * the buttons are the way out. setHostActivity should be called before the user interacts, because
 * every stored write goes through hostActivity.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galnezo.dub.ui.activity.WebViewActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.ChannelHelper;

public class PrivacyDialog extends BaseDialog implements DialogInterface.OnKeyListener {


    /**
     * Preference key shared by the checkbox listener and onAgreeClick; it is computed once, when
     * the class loads.
     */
    public final static String AGREEMENT_KEY = ConfigHelper.decryptAesEcb("", "");

    private CheckBox agreeCheckBox;
    private TextView bodyText;
    private TextView titleText;
    private TextView footerText;
    /**
     * Target of every flag write; it stays null until setHostActivity is called.
     */
    private Activity hostActivity;


    public PrivacyDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.sa_aiR0).setOnClickListener(v -> onCancelClick());
        findViewById(R.id.rv_abW5).setOnClickListener(v -> onExitClick());
        findViewById(R.id.btn_adG3).setOnClickListener(v -> onAgreeClick());
    }

    @Override
    protected void findViews() {
        bodyText = findViewById(R.id.sa_agd3);
        titleText = findViewById(R.id.sp_ado8);
        footerText = findViewById(R.id.sa_aHJ9);
        agreeCheckBox = findViewById(R.id.imageView20);

    }


    @Override
    public int getLayoutId() {
        return R.layout.bothsg;
    }

    @Override
    public void bindData() {
        titleText.setText(ConfigHelper.decryptAesEcb("", ""));
        footerText.setText(ConfigHelper.decryptAesEcb("", ""));
        String message1 = ConfigHelper.decryptAesEcb("", "");
        String message2 = ConfigHelper.decryptAesEcb("", "");
        String connector = ConfigHelper.decryptAesEcb("", "");
        String message3 = ConfigHelper.decryptAesEcb("", "");
        String message4 = ConfigHelper.decryptAesEcb("", "");
        // The body is built in this order: message1, clickable message2, the connector padded with
        // spaces, clickable message3, then message4.
        bodyText.setText(message1);

        SpannableString clickableAgreement = new SpannableString(message2);
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra(WebViewActivity.EXTRA_URL, "https://legal.example/terms");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link styling first, and then the color is replaced
                // with the app's link color.
                super.updateDrawState(ds);
                ds.setColor(App.getAppContext().getResources().getColor(R.color.linearLayoutColor11));
            }
        };
        // The span covers all of message2, so a tap anywhere on that text opens the page;
        // EXCLUSIVE_EXCLUSIVE stops text added at its edges from joining the span.
        clickableAgreement.setSpan(clickSpan, 0, clickableAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bodyText.append(clickableAgreement);

        bodyText.append(" " + connector + " ");

        SpannableString clickableConnector = new SpannableString(message3);
        ClickableSpan clickSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra(WebViewActivity.EXTRA_URL, "https://legal.example/privacypolicy");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(App.getAppContext().getResources().getColor(R.color.linearLayoutColor11));
            }
        };
        clickableConnector.setSpan(clickSpan2, 0, clickableConnector.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bodyText.append(clickableConnector);

        bodyText.append(message4);
        // LinkMovementMethod is what passes taps to the ClickableSpans; without it the links would
        // draw but do nothing.
        bodyText.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
        // agreeCheckBox must already be set once super.onCreate returns; each check or uncheck is
        // saved right away, not only on agree.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ChannelHelper.putBoolean3(hostActivity, AGREEMENT_KEY, b);
            }
        });
    }


    public void onCancelClick() {
        dismiss();
    }

    public void onExitClick() {
        // Dismisses first, then finishes the host, but only when context is an Activity.
        dismiss();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public void show() {
        // context is cast without a check, so it must be an Activity.
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the width comes from the screen height: 1080 / 5 = 216, then 216 * 4 =
            // 864 px.
            params.width = DeviceUtils.getScreenHeight(context) / 5 * 4;
        } else {
            params.width = DeviceUtils.getScreenWidth(context) / 5 * 4;
        }
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
    }

    public void onAgreeClick() {
        // Both flags are written as true whatever the checkbox currently shows.
        ChannelHelper.putBoolean3(hostActivity, PrefKeys.PRIVACY_ACCEPTED, true);
        ChannelHelper.putBoolean3(hostActivity, AGREEMENT_KEY, true);
        this.dismiss();
    }

    public Activity getHostActivity() {
        return hostActivity;
    }

    public void setHostActivity(Activity hostActivity) {
        this.hostActivity = hostActivity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consuming every key stops back from closing the dialog before the user picks a button.
        return true;
    }
}
