/*
 * A full-width notice dialog with a title, a message shown in the view named cancelView, an
 * underlined action link and an optional toggle icon. Tapping the message view reports the
 * optional tag and calls NoticeCallback.onDismiss; tapping the action calls onAction. Both
 * dismiss, but only when a callback was given. The tag is set only by the six-argument constructor
 * and is also reported each time the dialog is shown. enableToggle, setContentSpan and
 * setContentText use views found by findViews without null checks, so they belong after the dialog
 * is created.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.StringConstants;

public class NoticeDialog extends BaseDialog {

    private String title;

    private String content;

    private String actionText;

    private NoticeCallback callback;

    private TextView titleView;

    private TextView contentView;

    private TextView cancelView;

    private TextView actionView;

    private RelativeLayout actionLayout;

    private MyImageView iconView;

    /**
     * Optional; null or empty skips both tag reports.
     */
    private String tag;

    /**
     * Starts false, matching the drawable 256 bound in bindData; flipped by the toggle icon.
     */
    boolean toggled = false;

    public NoticeDialog(Context context, String title, String content,
                        String actionText, NoticeCallback callback) {
        super(context, R.style.NoBackGroundDialog);


        this.title = title;
        this.content = content;
        this.actionText = actionText;
        this.callback = callback;
    }

    @Override
    protected void initListeners() {
        // This id is the message view (cancelView), so tapping the message closes the dialog
        // through onConfirm.
        findViewById(R.id.rl_aAX1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConfirm();
            }
        });
    }

    @Override
    protected void findViews() {
        titleView = findViewById(R.id.sa_agd3);
        contentView = findViewById(R.id.sp_alr5);
        cancelView = findViewById(R.id.rl_aAX1);
        actionView = findViewById(R.id.fl_aas8);
        actionLayout = findViewById(R.id.fl_als6);
        iconView = findViewById(R.id.rl_aEQ5);
    }

    @Override
    public int getLayoutId() {
        return R.layout.toneintegratecrt;
    }

    @Override
    public void bindData() {
        iconView.setMyImageDrawable(256);

        // An empty title hides the view, but its text is still set below.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        }

        titleView.setText(title);

        // Messages over 20 characters shrink both the message and action text to 12sp, and shorter
        // ones use 16sp; a 25-character message gives 12sp, a 20-character one 16sp.
        if (!TextUtils.isEmpty(content) && content.length() > 20) {
            cancelView.setTextSize(12f);
            actionView.setTextSize(12f);
        } else {
            cancelView.setTextSize(16f);
            actionView.setTextSize(16f);
        }

        cancelView.setText(content);

        actionView.setText(actionText);

        // Underlines the action text; setFlags replaces the paint's existing flags with this one.
        actionView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        actionLayout.setBackgroundColor(AppContext.getColor(R.color.iv_alz));
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a callback, the action tap does nothing, not even dismiss.
                if (callback != null) {
                    callback.onAction();

                    dismiss();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reports the tag with value 1 before notifying, then dismisses; with a null callback it does
     * nothing at all.
     */
    public void onConfirm() {
        if (callback != null) {
            if (!TextUtils.isEmpty(tag)) {
                EventReporter.reportSourceValue(tag, "1");
            }

            callback.onDismiss();
            dismiss();
        }
    }

    public void hideAction() {
        if (actionView != null) {
            actionView.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the background to the message view (cancelView).
     */
    public void setIconBackground(Drawable background) {
        if (cancelView != null) {
            cancelView.setBackground(background);
        }
    }

    /**
     * Must run after findViews, because actionView and iconView are used without null checks. It
     * removes the action view's click handler. It then makes the icon a toggle that swaps between
     * drawables 256 and 257 and saves the new state through ChannelHelper on each tap.
     */
    public void enableToggle() {
        actionView.setOnClickListener(null);
        iconView.setVisibility(View.VISIBLE);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggled = !toggled;

                if (toggled) {
                    iconView.setMyImageDrawable(257);
                } else {
                    iconView.setMyImageDrawable(256);
                }

                ChannelHelper.putBoolean3(context, StringConstants.encodedText123, toggled);
            }
        });
    }

    @Override
    public void show() {
        if (((Activity) context).isFinishing()) {
            return;

        }
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DeviceUtils.getScreenWidth(context);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);

        // The tag is reported on every show, so showing the same dialog twice reports twice.
        if (!TextUtils.isEmpty(tag)) {
            EventReporter.reportSourceTag(tag);
        }
    }

    public interface NoticeCallback {
        void onDismiss();

        void onAction();
    }


    /**
     * Same as the five-argument constructor, plus the tag used for event reports.
     */
    public NoticeDialog(Context context, String tag, String title, String content,
                        String actionText, NoticeCallback callback) {
        super(context, R.style.NoBackGroundDialog);

        this.tag = tag;
        this.title = title;
        this.content = content;
        this.actionText = actionText;
        this.callback = callback;
    }

    /**
     * Both content setters make contentView visible, and they need findViews to have run first.
     */
    public void setContentSpan(SpannableString spanText) {
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(spanText);
    }

    public void setContentText(String text) {
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(text);
    }
}
