/*
 * Shows a non-cancelable rating prompt for one item, using title, message and action texts from
 * AdBrandManager's textConfig. Each of the two clickable views reports an event with code "5", the
 * sourceTag, itemId and itemName, then dismisses. The action text reports "6" and the other view
 * reports "3". show skips a finishing Activity and, after super.show, sizes the window to nine
 * tenths of the screen width.
 */
package com.galnezo.dub.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;

@SuppressLint("NonConstantResourceId")
public class RatingPromptDialog extends BaseDialog {
    private Activity hostActivity;
    private MyImageView imageOne;
    private MyImageView imageTwo;
    private TextView titleText;
    private TextView messageText;
    private TextView actionText;
    private String itemName;
    private String itemId;
    private String sourceTag;

    public RatingPromptDialog(Activity activity, String sourceTag, String itemId, String itemName) {
        super(activity, R.style.NoBackGroundDialog);
        this.hostActivity = activity;
        this.sourceTag = sourceTag;
        this.itemId = itemId;
        this.itemName = itemName;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void initListeners() {
        // fl_afP7 is the view also stored as actionText. btn_aLu7 is the view stored as imageOne,
        // so the cancel target is that image.
        findViewById(R.id.fl_afP7).setOnClickListener(v -> {
            onConfirmClicked();
        });
        findViewById(R.id.btn_aLu7).setOnClickListener(v -> {
            onCancelClicked();
        });
    }

    @Override
    protected void findViews() {
        titleText = findViewById(R.id.sa_agd3);
        messageText = findViewById(R.id.fl_alO7);
        actionText = findViewById(R.id.fl_afP7);
        imageOne = findViewById(R.id.btn_aLu7);
        imageTwo = findViewById(R.id.sp_akN3);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wantlibraryppnd;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData() {
        titleText.setText(AdBrandManager.getInstance().textConfig.t5);
        messageText.setText(AdBrandManager.getInstance().textConfig.t12);
        actionText.setText(AdBrandManager.getInstance().textConfig.t6);
        imageOne.setMyImageDrawable(247);
        imageTwo.setMyImageDrawable(430);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-cancelable means Back and outside touches both leave the dialog open. Only the two
        // click targets close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void onCancelClicked() {
        // The event is reported before dismiss, so it is sent even if dismissal has side effects.
        EventReporter.reportEvent("5", "3", sourceTag, itemId, itemName);

        dismiss();
    }

    public void onConfirmClicked() {
        EventReporter.reportEvent("5", "6", sourceTag, itemId, itemName);

        dismiss();
    }

    @Override
    public void show() {
        // This cast requires an Activity, and nothing is shown while it is finishing.
        if (((Activity) context).isFinishing())
            return;
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The division happens before the multiplication. For example, 1080 becomes 108 × 9 = 972,
        // and 1085 also gives 972 because the remainder is dropped.
        lp.width = DeviceUtils.getScreenWidth(context) / 10 * 9;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
    }
}
