/*
 * Bottom-anchored popup with no dimming that advertises one content item and opens its link either
 * when tapped or automatically after a three-second countdown. The constructor builds the window
 * and views and starts the timer at once, so the countdown runs from construction, not from
 * show(). Close, tap and timeout each report an event with a different second field before closing
 * through dismissSafely, which skips dismissal once the host Activity is finishing or destroyed.
 * When the timer finishes, it acts only if the dialog is still showing.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.ContentBean;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppShareUtils;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;

public class CountdownDialog extends Dialog {


    /**
     * Length of the auto-open countdown in milliseconds, with ticks every 1000 ms.
     */
    public static final int COUNTDOWN_MS = 3000;
    private Context context;
    CountDownTimer countDownTimer;
    /**
     * Starts one above the first shown value because onTick decrements before it draws, so the
     * first tick shows 3.
     */
    private int secondsLeft = 4;
    public CountdownDialog(@NonNull Context context,
                           final String sourceTag,
                           String buttonLabel,
                           String label,
                           String imageUrl,
                           final ContentBean bean) {
        super(context, R.style.XToastDialogStyle);
        this.context = context;

        Window window = getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        // The assignment replaces every window flag with FLAG_NOT_TOUCH_MODAL alone, so touches
        // outside the popup go to the window behind it.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // With bottom gravity, this lifts the popup off the bottom edge by 9% of the available
        // height.
        lp.verticalMargin = 0.09f;
        window.setBackgroundDrawableResource(R.color.imageViewColor27);
        window.setDimAmount(0f);
        window.setAttributes(lp);

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses the dialog directly and returns false, so the default back
                // handling still runs as well.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return false;
            }
        });


        setContentView(R.layout.weekq);

        MyImageView closeBtn = findViewById(R.id.rl_aAG5);
        closeBtn.setMyImageDrawable(374);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.reportFourFields("11", "7", bean.id, bean.title);
                dismissSafely();
            }
        });

        findViewById(R.id.fl_aHt6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.reportFourFields("11", "1", bean.id, bean.title);
                // The tap and the timeout build the same link, from sourceTag and the bean's id,
                // title and vtype.
                DeviceUtils.openUrl(context, AppShareUtils.buildSimpleUrl(sourceTag, bean.id, bean.title, "11", bean.vtype));
                dismissSafely();
            }
        });


        MyImageView imageView = findViewById(R.id.sa_anm5);
        BitmapLoader.loadUrlWithFallback(imageView, imageUrl, R.drawable.herecapturers);

        ((TextView) findViewById(R.id.btn_aES2)).setText(label);
        ((TextView) findViewById(R.id.rv_aIS0)).setText(buttonLabel + " " + bean.title);


        final TextView countText = findViewById(R.id.sp_aCI0);
        countDownTimer = new CountDownTimer(COUNTDOWN_MS, 1000) {
            @Override
            public void onTick(long p1) {
                secondsLeft--;
                countText.setText(String.format("%d", secondsLeft));
            }

            @Override
            public void onFinish() {
                // This check means a dialog that is already closed, or was never shown, opens
                // nothing when the countdown ends.
                if (isShowing()) {
                    EventReporter.reportFourFields("11", "13", bean.id, bean.title);
                    DeviceUtils.openUrl(context, AppShareUtils.buildSimpleUrl(sourceTag, bean.id, bean.title, "11", bean.vtype));
                    dismissSafely();
                }
            }
        }.start();
    }

    private void dismissSafely() {
        // Dismisses only for an Activity context that is neither finishing nor destroyed; in every
        // other case the call does nothing.
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            if (context != null && ((Activity) context).isDestroyed()) {
                return;
            }
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    @Override
    public void show() {
        // The source event is reported only after the dialog has actually been shown.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        EventReporter.reportSource("11");
    }


}
