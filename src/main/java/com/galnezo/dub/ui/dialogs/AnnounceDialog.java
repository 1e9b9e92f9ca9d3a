/*
 * Shows an announcement dialog whose title, button labels and image come from ConfigHelper lookups
 * and whose message is an announcement string read through ChannelHelper. Taps on the two
 * clickable rows and the close button are forwarded to a ChoiceListener as either onConfirm or
 * onLater, and each tap then dismisses the dialog. show sizes the window to the screen width,
 * reports a display event and turns on outside-touch watching, so a tap beyond the dialog reports
 * an event and dismisses it without notifying the listener.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.StringConstants;
import com.galnezo.dub.util.TextHelper;

public class AnnounceDialog extends BaseDialog {
    private TextView titleView;
    private TextView messageView;
    private TextView okView;
    private TextView cancelView;
    private TextView linkView;

    private MyImageView imageView;

    /**
     * Event code passed to EventReporter.reportSourceOnly each time the dialog is shown.
     */
    private int statCode=46;
    public AnnounceDialog(Context context, ChoiceListener listener) {
        super(context, R.style.NoBackGroundDialog);
        this.listener = listener;

        // The flag is written when the dialog is constructed, whether or not show is ever called.
        ChannelHelper.putBoolean3(getContext(), StringConstants.encodedText162, true);
    }

    public interface ChoiceListener {
        void onConfirm();

        void onLater();
    }

    /**
     * May be null; every click handler checks it before calling, so a null listener only skips the
     * callback.
     */
    private ChoiceListener listener;

    @Override
    protected void initListeners() {
        // rl_aCt0 is also bound as cancelView, so the cancel label is the "later" target; rl_aDw0
        // is linkView, so the underlined link text confirms.
        findViewById(R.id.rl_aCt0).setOnClickListener(view -> onLaterClicked());
        findViewById(R.id.rl_aDw0).setOnClickListener(view -> onOkClicked());
        findViewById(R.id.btn_aLu7).setOnClickListener(view -> onCloseClicked());
    }

    @Override
    protected void findViews() {
        titleView = findViewById(R.id.sa_agd3);
        messageView = findViewById(R.id.iv_ano4);
        okView = findViewById(R.id.fl_alO7);
        cancelView = findViewById(R.id.rl_aCt0);
        linkView = findViewById(R.id.rl_aDw0);
        imageView = findViewById(R.id.sa_aFO7);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pageannounceshll;
    }

    @Override
    public void bindData() {
        titleView.setText(ConfigHelper.getInstance().getStringByIndex(2016));

        // Falls back to an empty string when nothing is stored, so the message is built from the
        // template alone.
        String announce = ChannelHelper.getString3(App.getAppContext(), StringConstants.encodedText136, "");
        messageView.setText(TextHelper.formatText(ConfigHelper.decryptAesEcb("", ""), announce));

        okView.setText(ConfigHelper.getInstance().getStringByIndex(2017));
        cancelView.setText(ConfigHelper.getInstance().getStringByIndex(2025));

        linkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        linkView.setText(ConfigHelper.getInstance().getStringByIndex(2020));
        imageView.setMyImageDrawable(395);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void onOkClicked() {
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    /**
     * Behaves exactly like onOkClicked: the close button also sends onConfirm before dismissing.
     */
    public void onCloseClicked() {
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    public void onLaterClicked() {
        if (listener != null) {
            listener.onLater();
        }
        dismiss();
    }

    @Override
    public void show() {
        // The cast requires the dialog to have been created with an Activity context; a finishing
        // Activity skips showing, so no window is attached to it.
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window window = getWindow();
        // Attributes are changed after super.show() so they apply to the window that now exists.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DeviceUtils.getScreenWidth(context);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        EventReporter.reportSourceOnly(statCode);
        // NOT_TOUCH_MODAL lets touches outside the dialog reach windows behind it, and
        // WATCH_OUTSIDE_TOUCH makes this window still receive an ACTION_OUTSIDE event for them,
        // which the listener below relies on.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        window.getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    EventReporter.reportCountEvent(6, 46);
                    dismiss();
                }
                // Returning false leaves every event, including outside touches, to the normal
                // touch handling.
                return false;
            }
        });
    }
}
