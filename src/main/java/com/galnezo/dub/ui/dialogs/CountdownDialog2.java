/*
 * A dialog the user cannot cancel, which shows a countdown message and closes when its confirm
 * view is clicked. The constructor builds the content at once, so setTimeText can be called before
 * show. show then sets the window to three quarters of the screen width and centres it.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;

public class CountdownDialog2 extends Dialog implements View.OnClickListener {
    private Context context;

    private TextView countdownView;

    private TextView confirmView;

    public CountdownDialog2(Context context) {
        super(context, R.style.NoBackGroundDialog);

        this.context = context;

        initWindow();
    }

    private void bindViews(View layout) {
        countdownView = layout.findViewById(R.id.sa_ajZ4);
        confirmView = layout.findViewById(R.id.ll_aIe4);

        confirmView.setOnClickListener(this);
    }

    private void initWindow() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        View layout = LayoutInflater.from(context).inflate(R.layout.neardescendssgn, null, false);

        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);

        bindViews(layout);
    }

    /**
     * Ignores empty text and calls made before the views are bound. The message is the config
     * string at index 541, a space and the text. It then ends either with a full stop or with a
     * space and the string at index 519, chosen by comparing the string at index 633 with a
     * decrypted config value; with text "10" the first form reads prefix + " 10.".
     */
    public void setTimeText(String text) {
        if (!TextUtils.isEmpty(text) && countdownView != null) {
            String str = ConfigHelper.getInstance().getStringByIndex(541);
            String finish = ConfigHelper.getInstance().getStringByIndex(633);
            if (ConfigHelper.decryptAesEcb("", "").equalsIgnoreCase(finish)) {
                countdownView.setText(str + " " + text + ".");
            } else {
                String sc = ConfigHelper.getInstance().getStringByIndex(519);
                countdownView.setText(str + " " + text + " " + sc);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dismisses only for the confirm view's id.
        if (view.getId() == R.id.ll_aIe4) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        ViewGroup.LayoutParams layoutParams = window.getAttributes();

        // Integer division comes first: a 1080 px screen gives 1080/4 = 270, times 3 = 810 px.
        layoutParams.width = DeviceUtils.getScreenWidth(context) / 4 * 3;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes((WindowManager.LayoutParams) layoutParams);
        window.setGravity(Gravity.CENTER);
    }
}
