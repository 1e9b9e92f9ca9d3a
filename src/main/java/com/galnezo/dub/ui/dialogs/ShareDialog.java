/*
 * Offers to share a text to one of two target apps, whose package names are held in primaryChannel
 * and secondaryChannel. A tap on either option reports an event, sends a plain-text ACTION_SEND
 * intent restricted to that package through a chooser, and then dismisses. If launching throws, it
 * reports a failure event and opens the store page for that package instead. Event codes differ by
 * channel: 80 on success and 79 on failure for the primary, 82 and 81 for the secondary. show
 * makes the window full width and centered.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.AppShareUtils;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.PrefUtil;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StringUtils;

public class ShareDialog extends BaseDialog {
    /**
     * Static, so it is computed once when the class loads and shared by all instances.
     */
    public static final String primaryChannel = StringUtils.decryptAesEcb("", "");
    public static final String secondaryChannel = StringUtils.decryptAesEcb("", "");
    private TextView headerView;
    private TextView subHeaderView;
    private TextView footerView;
    private TextView titleView;
    private TextView descriptionView;
    private MyImageView imageOne;
    private MyImageView imageTwo;
    private MyImageView closeIcon;
    /**
     * Sent as EXTRA_TEXT in the share intent.
     */
    private String shareText;
    private String sourceId;
    private String sourceTag;
    /**
     * Passed through, together with sourceId and sourceTag, to every event report.
     */
    private int sourceType;

    public ShareDialog(Context context, String shareText, String sourceId, String sourceTag, int sourceType) {
        super(context, R.style.NoBackGroundDialog);
        this.shareText = shareText;
        this.sourceId = sourceId;
        this.sourceTag = sourceTag;
        this.sourceType = sourceType;
    }

    /**
     * Share to channel
     */
    private void shareTo(String channel) {
        try {
            AdBrandManager.getInstance().logAnalyticsOnce();
            // Code 80 for the primary channel and 82 for any other. The last argument is the int
            // stored under encodedText92, which defaults to 0 when absent.
            EventReporter.reportFullEvent(sourceId, sourceTag, sourceType, TextUtils.equals(channel, primaryChannel) ? 80 : 82, "", "", 5, 0, "", (Integer) PrefUtil.get(AppContext.getContext(), PrefKeys.encodedText92, 0));
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // setPackage limits the share to the chosen app. Any exception while building or
            // starting the intent falls to the catch block.
            intent.setPackage(channel);
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.setType("text/plain");
            context.startActivity(Intent.createChooser(intent, StringUtils.decryptAesEcb("", "")));
        } catch (Exception e) {
            // Failure code 79 for the primary channel and 81 otherwise, with the same other
            // arguments as the success report.
            EventReporter.reportFullEvent(sourceId, sourceTag, sourceType, TextUtils.equals(channel, primaryChannel) ? 79 : 81, "", "", 5, 0, "", (Integer) PrefUtil.get(AppContext.getContext(), PrefKeys.encodedText92, 0));
            // The package name is passed as the store id.
            AppShareUtils.openMarketById(context, channel);
        }
    }

    @Override
    protected void initListeners() {
        // Each option shares and then dismisses, while close only dismisses.
        findViewById(R.id.sa_abp2).setOnClickListener(v -> onPrimaryClick());
        findViewById(R.id.iv_abp5).setOnClickListener(v -> onSecondaryClick());
        findViewById(R.id.btn_aLu7).setOnClickListener(v -> onCloseClick());
    }

    @Override
    protected void findViews() {
        headerView = findViewById(R.id.fl_aaI6);
        subHeaderView = findViewById(R.id.rv_aai3);
        footerView = findViewById(R.id.fl_agY8);
        titleView = findViewById(R.id.rl_aEm0);
        descriptionView = findViewById(R.id.btn_aEL4);
        imageOne = findViewById(R.id.fl_aDk8);
        imageTwo = findViewById(R.id.sa_aDM8);
        closeIcon = findViewById(R.id.btn_aLu7);
    }

    @Override
    public int getLayoutId() {
        return R.layout.varyintensesmpl;
    }

    @Override
    public void bindData() {
        closeIcon.setMyImageDrawable(59);
        imageOne.setMyImageDrawable(156);
        imageTwo.setMyImageDrawable(148);
        // Both headers are made visible, but no text is set on them here.
        headerView.setVisibility(View.VISIBLE);
        subHeaderView.setVisibility(View.VISIBLE);
        titleView.setText(StringUtils.getInstance().getStringByIndex(1066));
        descriptionView.setText(StringUtils.getInstance().getStringByIndex(1070));
        footerView.setText(StringUtils.getInstance().getStringByIndex(1079));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Primary channel click
     */
    public void onPrimaryClick() {
        shareTo(primaryChannel);
        // Dismiss follows the share attempt, whether it launched the chooser or fell back to the
        // store.
        dismiss();
    }

    /**
     * Close click
     */
    public void onCloseClick() {
        dismiss();
    }

    /**
     * Secondary channel click
     */
    public void onSecondaryClick() {
        shareTo(secondaryChannel);
        dismiss();
    }

    @Override
    public void show() {
        // Requires an Activity context; a finishing activity skips showing.
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); //获取窗口属性

        params.width = DeviceUtils.getScreenWidth(context);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(params);
        dialogWindow.setGravity(Gravity.CENTER);
    }
}
