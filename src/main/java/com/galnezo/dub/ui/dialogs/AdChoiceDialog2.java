/*
 * Shows a dialog offering up to three choices, with its texts and icon picked from the numeric
 * choice and from whether AdBrandManager has a product config loaded. findViews caches the views,
 * and bindData fills them. bindData reads price and product data from AdBrandManager, may refresh
 * StorageUtil.lastPath, and builds each text from ConfigHelper strings. Each of the four click
 * handlers passes the stored choice to the ChoiceListener and then dismisses. show() sizes the
 * window to four fifths of one screen dimension and reports the channel, source and product name.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.AppInfoBean;
import com.galnezo.dub.data.bean.ConfigResponseBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StorageUtil;
import com.galnezo.dub.util.TextHelper;

public class AdChoiceDialog2 extends BaseDialog {

    /**
     * May be null; every click handler checks it before calling and still dismisses when it is
     * absent.
     */
    private ChoiceListener listener;
    private String productName;
    private String source;
    private String channel;
    /**
     * Values 0, 1 and 2 have their own branches in bindData, and any other value takes the default
     * branch. The value is also handed unchanged to every listener callback.
     */
    private int choice;
    private String extraInfo;
    /**
     * Only show() reads this. A value of 2 sizes the width from the screen height, and any other
     * value sizes it from the screen width.
     */
    private int dialogType;
    private MyImageView iconView;
    private TextView statusView, titleView, confirmView, primaryView, secondaryView;
    private TextView tagView, descView, linkView, footerView;
    private LinearLayout extraLayout;

    /**
     * Each callback receives the choice value the dialog was built with, not the index of the
     * tapped view.
     */
    public interface ChoiceListener {
        void onFirstChoice(int type);
        void onSecondChoice(int type);
        void onThirdChoice(int type);
    }

    public AdChoiceDialog2(Context context, String productName, String source, ChoiceListener listener, int dialogType, int choice, String extraInfo) {
        super(context, R.style.NoBackGroundDialog);
        this.listener = listener;
        this.productName = productName;
        this.source = source;
        // Fixed here and only passed to the event report in show().
        this.channel = "1";
        this.dialogType = dialogType;
        this.choice = choice;
        this.extraInfo = extraInfo;
    }

    @Override protected void initListeners() {
        // confirmView in findViews uses this same id. The view that bindData fills with the
        // confirm text is therefore the one that closes the dialog through onCloseClick.
        findViewById(R.id.fl_acO7).setOnClickListener(v -> onCloseClick());
        findViewById(R.id.rl_aCt0).setOnClickListener(v -> onPrimaryClick());
        findViewById(R.id.rl_aDw0).setOnClickListener(v -> onSecondaryClick());
        findViewById(R.id.btn_aLu7).setOnClickListener(v -> onThirdClick());
    }

    @Override protected void findViews() {
        statusView    = findViewById(R.id.sa_agd3);
        titleView     = findViewById(R.id.fl_alO7);
        confirmView   = findViewById(R.id.fl_acO7);
        primaryView   = findViewById(R.id.rl_aCt0);
        secondaryView = findViewById(R.id.rl_aDw0);
        tagView       = findViewById(R.id.sp_alr5);
        descView      = findViewById(R.id.rl_aFO8);
        linkView      = findViewById(R.id.iv_alQ4);
        footerView    = findViewById(R.id.ll_anU7);
        extraLayout   = findViewById(R.id.rl_aLy9);
        iconView      = findViewById(R.id.sa_aFO7);
    }

    @Override public int getLayoutId() { return R.layout.zoomseamlessrch; }

    @Override public void bindData() {
        // Reset to hidden first, so only choice 1 and unmatched choices show the extra layout.
        extraLayout.setVisibility(View.GONE);
        ConfigResponseBean.PriceData2 priceData = AdBrandManager.getInstance().getPriceData();
        AppInfoBean brandConfig = AdBrandManager.getInstance().getProduct();
        // lastPath is updated only when the month data has a non-empty h1. Otherwise it keeps its
        // previous value, which every branch below still concatenates. Example: d1 "A" and h1 "B"
        // give "AB", and a null d1 would give "nullB".
        if (priceData != null && priceData.month != null && !TextUtils.isEmpty(priceData.month.h1)) {
            StorageUtil.lastPath = priceData.month.d1 + priceData.month.h1;
        }

        // Texts and icon depend on the dialog choice and on whether a product config is loaded
        String statusText, titleText, confirmText, secondaryText;
        // With a config loaded, each title is formatted with brandConfig.name. Without one, most
        // texts come from decryptAesEcb, except the case 2 status and the confirm texts of case 2
        // and the default branch.
        if (brandConfig != null) {
            switch (choice) {
                case 0:
                    iconView.setMyImageDrawable(379);
                    statusText   = ConfigHelper.getInstance().getStringByIndex(1879);
                    titleText    = TextHelper.formatText(ConfigHelper.getInstance().getStringByIndex(1880), brandConfig.name);
                    confirmText  = ConfigHelper.getInstance().getStringByIndex(1577);
                    secondaryText = StorageUtil.lastPath + " " + ConfigHelper.getInstance().getStringByIndex(1492);
                    break;
                case 1:
                    iconView.setMyImageDrawable(378);
                    extraLayout.setVisibility(View.VISIBLE);
                    statusText   = ConfigHelper.getInstance().getStringByIndex(1853);
                    titleText    = TextHelper.formatText(ConfigHelper.getInstance().getStringByIndex(1875), brandConfig.name);
                    confirmText  = ConfigHelper.getInstance().getStringByIndex(1577);
                    secondaryText = StorageUtil.lastPath + " " + ConfigHelper.getInstance().getStringByIndex(1492);
                    break;
                case 2:
                    iconView.setMyImageDrawable(377);
                    statusText   = ConfigHelper.getInstance().getStringByIndex(1878);
                    titleText    = TextHelper.formatText(ConfigHelper.getInstance().getStringByIndex(1869), brandConfig.name);
                    // Only case 2 and the default branch format extraInfo into the confirm text,
                    // in both the loaded and unloaded paths.
                    confirmText  = TextHelper.formatText(ConfigHelper.getInstance().getStringByIndex(1870), extraInfo);
                    secondaryText = StorageUtil.lastPath + " " + ConfigHelper.getInstance().getStringByIndex(1492);
                    break;
                default:
                    iconView.setMyImageDrawable(378);
                    extraLayout.setVisibility(View.VISIBLE);
                    statusText   = ConfigHelper.getInstance().getStringByIndex(1853);
                    titleText    = TextHelper.formatText(ConfigHelper.getInstance().getStringByIndex(1875), brandConfig.name);
                    confirmText  = TextHelper.formatText(ConfigHelper.getInstance().getStringByIndex(1873), extraInfo);
                    secondaryText = StorageUtil.lastPath + " " + ConfigHelper.getInstance().getStringByIndex(1492);
                    break;
            }
        } else {
            switch (choice) {
                case 0:
                    iconView.setMyImageDrawable(379);
                    statusText   = ConfigHelper.decryptAesEcb("", "");
                    titleText    = ConfigHelper.decryptAesEcb("", "");
                    confirmText  = ConfigHelper.decryptAesEcb("", "");
                    secondaryText = ConfigHelper.decryptAesEcb("", "");
                    break;
                case 1:
                    iconView.setMyImageDrawable(378);
                    extraLayout.setVisibility(View.VISIBLE);
                    statusText   = ConfigHelper.decryptAesEcb("", "");
                    titleText    = ConfigHelper.decryptAesEcb("", "");
                    confirmText  = ConfigHelper.decryptAesEcb("", "");
                    secondaryText = ConfigHelper.decryptAesEcb("", "");
                    break;
                case 2:
                    iconView.setMyImageDrawable(377);
                    statusText   = ConfigHelper.getInstance().getStringByIndex(1878);
                    titleText    = ConfigHelper.decryptAesEcb("", "");
                    confirmText  = TextHelper.formatText(ConfigHelper.getInstance().getStringByIndex(1870), extraInfo);
                    secondaryText = ConfigHelper.decryptAesEcb("", "");
                    break;
                default:
                    iconView.setMyImageDrawable(378);
                    extraLayout.setVisibility(View.VISIBLE);
                    statusText   = ConfigHelper.decryptAesEcb("", "");
                    titleText    = ConfigHelper.decryptAesEcb("", "");
                    confirmText  = TextHelper.formatText(ConfigHelper.getInstance().getStringByIndex(1873), extraInfo);
                    secondaryText = ConfigHelper.decryptAesEcb("", "");
                    break;
            }
        }

        // The primary view receives the text built as secondaryText, which is lastPath, a space,
        // then a config string.
        primaryView.setText(secondaryText);
        statusView.setText(statusText);
        titleView.setText(titleText);
        confirmView.setText(confirmText);
        footerView.setText(ConfigHelper.getInstance().getStringByIndex(1874));
        tagView.setText(ConfigHelper.getInstance().getStringByIndex(1872));
        descView.setText(ConfigHelper.getInstance().getStringByIndex(1883));
        linkView.setText(ConfigHelper.getInstance().getStringByIndex(1882));
        // setFlags replaces the paint's whole flag set with this value rather than adding to the
        // existing flags.
        secondaryView.getPaint().setFlags(8);
        secondaryView.setText(ConfigHelper.getInstance().getStringByIndex(924));
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onPrimaryClick() {
        // Tapping the primary view reports the first choice.
        if (listener != null) listener.onFirstChoice(choice);
        dismiss();
    }

    public void onSecondaryClick() {
        if (listener != null) listener.onSecondChoice(choice);
        dismiss();
    }

    @Override public void show() {
        // The dialog's context must be an Activity, or this cast throws ClassCastException. When
        // the activity is finishing, the method returns before anything is shown or reported.
        if (((Activity) context).isFinishing()) return;
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The division runs before the multiplication, so a remainder is dropped. Example: a
        // height of 1082 gives 1082 / 5 = 216, and 216 * 4 = 864 pixels.
        if (dialogType == 2) {
            params.width = DeviceUtils.getScreenHeight(context) / 5 * 4;
        } else {
            params.width = DeviceUtils.getScreenWidth(context) / 5 * 4;
        }
        // The height follows the content, and only the width is fixed.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        // Sent only after super.show(), so a dialog skipped for a finishing activity reports
        // nothing.
        EventReporter.reportSourcedDetail(channel, source, productName);
    }

    public void onThirdClick() {
        if (listener != null) listener.onThirdChoice(choice);
        dismiss();
    }

    /**
     * Closing reports through onThirdChoice, the same callback as the third button, so a listener
     * cannot tell the two apart.
     */
    public void onCloseClick() {
        if (listener != null) listener.onThirdChoice(choice);
        dismiss();
    }
}
