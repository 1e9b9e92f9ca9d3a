/*
 * Shows an ad choice dialog with a title, the ad id, a hint, an underlined price line and an
 * image. Each of its three taps sends a listener callback and an analytics report. The constructor
 * stores the ad id, source tag and listener, and findViews caches the views that bindData later
 * fills, so findViews must have run before bindData. Each tap reports the channel, source tag and
 * ad id with its own action code and then dismisses. show sizes the window from the screen and
 * reports that the dialog was displayed.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.ConfigResponseBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StringUtils;
import com.galnezo.dub.util.StorageUtil;
import com.galnezo.dub.util.TextHelper;

public class AdChoiceDialog extends BaseDialog {
    private TextView titleView;
    private TextView messageView;
    private TextView hintView;
    private TextView priceView;
    private MyImageView imageView;
    private String adId;
    private String sourceTag;
    private String channel;
    private AdChoiceListener choiceListener;
    /**
     * Chooses the width basis in show: 2 sizes from screen height, and any other value sizes from
     * screen width.
     */
    private int dialogType;

    /**
     * AdChoiceDialog Constructor
     *
     * @param context      Context
     * @param title        Title
     * @param adId         AD id
     * @param sourceTag    Source tag
     * @param listener     AD process listener
     * @param choiceType type
     */
    public AdChoiceDialog(Context context, String title, String adId, String sourceTag,
                          AdChoiceListener listener, int choiceType) {
        super(context, R.style.NoBackGroundDialog);
        this.choiceListener = listener;
        this.adId = adId;
        this.sourceTag = sourceTag;
        // Fixed channel code sent with every report this dialog makes.
        this.channel = "1";
        this.dialogType = choiceType;
    }

    @Override
    protected void initListeners() {
        // The price view doubles as the detail target, so tapping the underlined price line opens
        // details.
        findViewById(R.id.rv_akr5).setOnClickListener(v -> onDetailClick());
        findViewById(R.id.iv_ajO5).setOnClickListener(v -> onConfirmClick());
        findViewById(R.id.btn_aLu7).setOnClickListener(v -> onCancelClick());
    }

    @Override
    protected void findViews() {
        titleView = findViewById(R.id.sa_agd3);
        messageView = findViewById(R.id.fl_alO7);
        hintView = findViewById(R.id.ll_anC7);
        priceView = findViewById(R.id.rv_akr5);
        imageView =findViewById(R.id.btn_ajl9);
    }

    @Override
    public int getLayoutId() {
        return R.layout.itemdmn;
    }

    @Override
    public void bindData() {
        titleView.setText(StringUtils.getInstance().getStringByIndex(594));
        messageView.setText(adId);
        hintView.setText(StringUtils.getInstance().getStringByIndex(765) + StringUtils.decryptAesEcb("", ""));

        ConfigResponseBean.PriceData2 priceData2 = AdBrandManager.getInstance().getPriceData();

        // Overwrites the shared StorageUtil.lastPath only when the month price has a non-empty h1.
        // Otherwise whatever value was left there earlier is shown unchanged.
        if (priceData2 != null && priceData2.month != null && !TextUtils.isEmpty(priceData2.month.h1)) {
            // The stored text is d1 followed directly by h1, with no separator.
            StorageUtil.lastPath = priceData2.month.d1 + priceData2.month.h1;
        }

        priceView.setText(TextHelper.formatText(StringUtils.getInstance().getStringByIndex(1771), StorageUtil.lastPath));
        // setFlags replaces every existing paint flag with underline alone, so anti-aliasing has
        // to be switched back on right after.
        priceView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        priceView.getPaint().setAntiAlias(true);

        imageView.setMyImageDrawable(362);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reports action "1", calls onConfirm, then dismisses. With a null listener the tap does
     * nothing and the dialog stays open.
     */
    public void onConfirmClick() {
        if (choiceListener != null) {
            EventReporter.reportTypeSource(channel, sourceTag, adId, "1");
            choiceListener.onConfirm();
            dismiss();
        }
    }

    /**
     * Cancel button click
     */
    public void onCancelClick() {
        // Reports action "2" and dismisses without any listener callback. A null listener leaves
        // the dialog open.
        if (choiceListener != null) {
            EventReporter.reportTypeSource(channel, sourceTag, adId, "2");
            dismiss();
        }
    }

    /**
     * Detail click
     */
    public void onDetailClick() {
        // Reports action "4", calls onDetail, then dismisses. This path is reached by tapping the
        // price line.
        if (choiceListener != null) {
            EventReporter.reportTypeSource(channel, sourceTag, adId, "4");
            choiceListener.onDetail();
            dismiss();
        }
    }

    @Override
    public void show() {
        // The cast requires the dialog to have been built with an Activity context. When that
        // activity is finishing, nothing is shown and no display event is reported.
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); //获取窗口属性

        if (dialogType == 2) {
            // Divides before multiplying, so the result truncates: a height of 1922 gives 1922 / 5
            // = 384, times 4 = 1536 px.
            params.width = DeviceUtils.getScreenHeight(context) / 5 * 4;
        } else {
            params.width = DeviceUtils.getScreenWidth(context) / 5 * 4;
        }
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The width change only takes effect once the params are passed back through
        // setAttributes.
        dialogWindow.setAttributes(params);
        dialogWindow.setGravity(Gravity.CENTER);

        // The display event is reported on every show call that passes the finishing check, after
        // the window is laid out.
        EventReporter.reportSourcedDetail(channel, sourceTag, adId);
    }

    /**
     * AD operation listener
     */
    public interface AdChoiceListener {
        /**
         * AD confirm
         */
        void onConfirm();

        /**
         * AD detail
         */
        void onDetail();
    }
}
