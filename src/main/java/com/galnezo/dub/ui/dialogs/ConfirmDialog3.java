/*
 * A confirmation dialog that cannot be cancelled by the user, taking its title, subtitle and two
 * button labels from AdBrandManager's text config. Each of its three click targets calls an
 * optional ActionListener, reports an event tagged with the three strings given to the
 * constructor, and then dismisses. The confirm label and the icon both lead to onAccept, and the
 * cancel label leads to onReject; the three paths differ only in the event code they report. Back
 * presses and outside taps are turned off in onCreate, so these clicks are the dialog's own ways
 * to close. show sizes the window by screen orientation once it is displayed.
 */
package com.galnezo.dub.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;

@SuppressLint("NonConstantResourceId")
public class ConfirmDialog3 extends BaseDialog {

    private TextView titleView;
    private TextView subtitleView;
    private TextView confirmView;
    private TextView cancelView;

    private MyImageView iconView;

    private Activity activity;

    private ActionListener listener;

    /**
     * Passed unchanged as the last three arguments of every event this dialog reports.
     */
    private String sourceTag;
    private String productTag;
    private String extraTag;

    public ConfirmDialog3(Activity context,
                          String sourceTag, String productTag, String extraTag) {
        super(context, R.style.NoBackGroundDialog);

        this.activity = context;

        this.sourceTag = sourceTag;
        this.productTag = productTag;
        this.extraTag = extraTag;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void initListeners() {
        // Note the mapping: the view held as confirmView calls onAgreeClick, cancelView calls
        // onCancelClick and the icon calls onConfirmClick.
        findViewById(R.id.fl_afP7).setOnClickListener(v -> onAgreeClick());
        findViewById(R.id.iv_afP3).setOnClickListener(v -> onCancelClick());
        findViewById(R.id.btn_aLu7).setOnClickListener(v -> onConfirmClick());
    }

    @Override
    protected void findViews() {
        titleView = findViewById(R.id.sa_agd3);
        subtitleView = findViewById(R.id.fl_alO7);
        confirmView = findViewById(R.id.fl_afP7);
        cancelView = findViewById(R.id.iv_afP3);
        iconView = findViewById(R.id.btn_aLu7);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wiseexpressstll;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bindData() {
        titleView.setText(AdBrandManager.getInstance().textConfig.t7);
        subtitleView.setText(AdBrandManager.getInstance().textConfig.t8);
        confirmView.setText(AdBrandManager.getInstance().textConfig.t9);
        cancelView.setText(AdBrandManager.getInstance().textConfig.t11);
        iconView.setMyImageDrawable(247);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off back and outside-tap dismissal, so the dialog closes only through its click
        // handlers or an explicit dismiss call.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void onConfirmClick() {
        // The listener is optional; with none set, the click still reports and dismisses.
        if (listener != null) {
            listener.onAccept();
        }
        // The listener runs before the event is reported and before dismiss, so it sees the dialog
        // still showing.
        EventReporter.reportEvent("2", "3",
                sourceTag, productTag, extraTag);

        dismiss();
    }

    public void onCancelClick() {
        if (listener != null) {
            listener.onReject();
        }
        EventReporter.reportEvent("2", "5",
                sourceTag, productTag, extraTag);

        dismiss();
    }

    public void onAgreeClick() {
        if (listener != null) {
            listener.onAccept();
        }
        // Reports code 4, where onConfirmClick reports 3 for the same onAccept outcome.
        EventReporter.reportEvent("2", "4",
                sourceTag, productTag, extraTag);

        dismiss();
    }

    @Override
    public void show() {
        // Does nothing while the host activity is finishing; context is cast to Activity, so it
        // must be one.
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();

        // The window attributes are adjusted after super.show() and written back with
        // setAttributes.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Landscape uses half the screen width and portrait nine tenths. In portrait the division
        // runs before the multiply, so a 1085 px screen gives 1085/10 = 108, times 9 = 972.
        if (activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE
        ) {
            lp.width = DeviceUtils.getScreenWidth(context) / 2;
        } else {
            lp.width = DeviceUtils.getScreenWidth(context) / 10 * 9;
        }

        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    /**
     * Can be set or replaced at any time before a click; null clears it.
     */
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener {
        void onReject();

        void onAccept();
    }
}
