/*
 * Shows a bottom-sheet dialog for sharing or copying a text payload read from the stored value
 * under PrefKeys.encodedText125. That value is "##"-separated: the first field is the displayed
 * text, and the third chooses the header and an action code (17 if it equals "7", otherwise 18).
 * The code is attached to every count event reported by the copy, long-press, share and close
 * actions. show refuses to appear when the stored value is empty or the Activity is finishing.
 * Every key event is consumed.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StringUtils;
import com.galnezo.dub.util.Utility;

public class ShareTextDialog extends BaseDialog implements DialogInterface.OnKeyListener {
    private MyImageView closeIcon;
    private MyImageView shareIcon;
    private MyImageView copyIcon;
    private TextView contentText;
    private LinearLayout contentLayout;
    private TextView tipText;
    private TextView warningText;
    private TextView noticeText;
    private TextView descriptionText;
    private TextView headerText;
    private TextView footerText;
    private TextView closeText;
    /**
     * bindData sets this to 17 or 18. Every listener in bindListeners passes it as the second
     * argument of its count event.
     */
    private int actionCode;

    public ShareTextDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
    }

    private void bindListeners() {
        // Copying leaves the dialog open. Only share and the close text dismiss it.
        copyIcon.setOnClickListener(v -> {
            EventReporter.reportCountEvent(10, actionCode);

            Utility.copyToClipboard(this.context, contentText.getText().toString());
        });
        shareIcon.setOnClickListener(v -> {
            EventReporter.reportCountEvent(11, actionCode);

            // The dialog is dismissed before the chooser starts. contentText still holds its text,
            // so the share body is still read correctly.
            this.dismiss();

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            String shareBody = StringUtils.decryptAesEcb("", "") + contentText.getText().toString();
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // The chooser is titled with app_name and sends a plain-text ACTION_SEND.
            this.context.startActivity(Intent.createChooser(shareIntent, AppContext.getString(R.string.app_name)));
        });
        contentText.setOnLongClickListener(v -> {
            EventReporter.reportCountEvent(9, actionCode);

            Utility.copyToClipboard(this.context, contentText.getText().toString());

            // Returning false leaves the long press unconsumed, so the view's own long-press
            // handling can still run after the copy.
            return false;
        });
        closeText.setOnClickListener(v -> {
            EventReporter.reportCountEvent(2, actionCode);

            this.dismiss();
        });
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void findViews() {
        contentLayout = findViewById(R.id.sp_aKj0);
        copyIcon = findViewById(R.id.sa_aKT8);
        shareIcon = findViewById(R.id.btn_aDz0);
        closeIcon = findViewById(R.id.btn_ahY8);
        contentText = findViewById(R.id.ll_aAZ7);
        headerText = findViewById(R.id.sa_aLg1);
        descriptionText = findViewById(R.id.sa_aiI5);
        tipText = findViewById(R.id.fl_aLS5);
        noticeText = findViewById(R.id.sp_aLl6);
        warningText = findViewById(R.id.btn_anm6);
        footerText = findViewById(R.id.ll_aJD6);
        closeText = findViewById(R.id.sp_aFt3);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tooltruncatefond;
    }

    @Override
    public void bindData() {
        closeIcon.setMyImageDrawable(270);
        shareIcon.setMyImageDrawable(268);
        copyIcon.setMyImageDrawable(264);

        String param = ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText125, "");
        // At least three fields are needed, or params[2] throws. For example, "Hello##x##7" shows
        // "Hello", sets actionCode 17 and uses header 1067. Note that split drops trailing empty
        // fields, so "Hello##x##" yields only two and throws.
        String[] params = param.split("##");

        contentText.setText(params[0]);

        if (TextUtils.equals(params[2], "7")) {
            actionCode = 17;
            headerText.setText(StringUtils.getInstance().getStringByIndex(1067));
        } else {
            actionCode = 18;
            headerText.setText(StringUtils.getInstance().getStringByIndex(1043));
        }

        descriptionText.setText(StringUtils.getInstance().getStringByIndex(1087));
        tipText.setText(StringUtils.getInstance().getStringByIndex(1031));
        noticeText.setText(StringUtils.getInstance().getStringByIndex(1064));
        warningText.setText(StringUtils.getInstance().getStringByIndex(1061));
        footerText.setText(StringUtils.getInstance().getStringByIndex(1032));

        // The chosen code is reported once each time data is bound, before any button is pressed.
        EventReporter.reportSourceOnly(actionCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindListeners();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        ViewGroup.LayoutParams sheetParams = contentLayout.getLayoutParams();

        // The window spans the full screen width and takes its height from the content layout's
        // declared height.
        lp.width = DeviceUtils.getScreenWidth(context);
        lp.height = sheetParams.height;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.buttom_to_up);

        window.setAttributes(lp);
    }

    @Override
    public void show() {
        if (((Activity) context).isFinishing())
            return;
        // An empty value would split into a single empty field and make bindData's params[2]
        // throw, so the dialog is not shown at all.
        if (TextUtils.isEmpty(ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText125, ""))) {
            return;
        }
        super.show();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // All keys are consumed, so Back cannot close the sheet.
        return true;
    }
}
