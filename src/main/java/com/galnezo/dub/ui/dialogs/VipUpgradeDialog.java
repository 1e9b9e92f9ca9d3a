/*
 * Offers a choice between watching rewarded ads up to totalCount and buying a subscription, in a
 * centred dialog that cannot be cancelled. Labels come from AdBrandManager.textConfig and the
 * monthly price from getPriceData. The caller reports progress through updateCount, which stores
 * selectedCount and changes the watch label once the progress equals the total. onAdClick filters
 * out fast clicks, an ad already on screen, a missing or zero total and finished progress, then
 * asks RewardedAdManager to show an ad and reports whether it did. Close and upgrade both report
 * events with the source and slot tags.
 */
package com.galnezo.dub.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galnezo.dub.ui.activity.SubscriptionActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.ConfigResponseBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.apptools.admopub.RewardedAdManager;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;

/**
 * Reward Ad Dialog.
 * Shows progress of watched ads and allows user to trigger a new ad.
 */
@SuppressLint("NonConstantResourceId")
public class VipUpgradeDialog extends BaseDialog {

    private MyImageView closeImage;
    private MyImageView adImage;
    private TextView priceView;
    private TextView titleView;
    private TextView countView;
    private TextView upgradeView;
    private TextView monthPriceView;

    /**
     * Held as text and compared as text with selectedCount, so "3" matches an adCount of 3 but
     * "03" does not.
     */
    private String totalCount;
    /**
     * Null until the first updateCount, so onAdClick's completion check cannot match before then.
     */
    private String selectedCount;
    /**
     * The Activity that onAdClick passes to RewardedAdManager.tryShow.
     */
    private Activity activity;
    private String sourceTag;
    private String slotTag;
    private CloseListener closeListener;

    public VipUpgradeDialog(Activity context,String totalCount, String sourceTag, String slotTag) {
        super(context, R.style.NoBackGroundDialog);
        this.activity = context;
        this.totalCount = totalCount;
        this.sourceTag = sourceTag;
        this.slotTag = slotTag;
    }

    private void reportEvent(String eventName, String value1, String value2) {
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.tv_watch_ad).setOnClickListener(v -> onAdClick());
        findViewById(R.id.imageView168).setOnClickListener(v -> onUpgradeClick());
        findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClick());
    }

    @Override
    protected void findViews() {
        priceView = findViewById(R.id.tv_title);
        titleView = findViewById(R.id.frameLayout37);
        countView = findViewById(R.id.linearLayout31);
        upgradeView = findViewById(R.id.tv_watch_ad);
        monthPriceView = findViewById(R.id.imageView168);
        closeImage = findViewById(R.id.iv_close);
        adImage = findViewById(R.id.iv_reward_image);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_vip_upgrade;
    }

    @SuppressLint("")
    @Override
    public void bindData() {
        priceView.setText(AdBrandManager.getInstance().textConfig.t1);
        titleView.setText(AdBrandManager.getInstance().textConfig.t2);
        // Progress always starts at 0 out of the total. bindData reads textConfig without the null
        // check that updateCount makes, so textConfig must already be loaded when the dialog is
        // shown.
        countView.setText("0/" + totalCount + " " + AdBrandManager.getInstance().textConfig.t3);
        upgradeView.setText(AdBrandManager.getInstance().textConfig.t4);
        ConfigResponseBean.PriceData2 priceData2 = AdBrandManager.getInstance().getPriceData();
        // The month1 branch runs only when k1 is "0" and month1 exists. Any other case, including
        // a k1 of "0" with no month1, falls to the month branch. Each branch sets the price only
        // when d1, h1 and y1 are all non-empty, and otherwise the view keeps its layout text.
        if(TextUtils.equals(priceData2.k1,"0") && priceData2.month1 != null) {
            if (!TextUtils.isEmpty(priceData2.month1.d1) && !TextUtils.isEmpty(priceData2.month1.h1) && !TextUtils.isEmpty(priceData2.month1.y1)) {
                String price = ConfigHelper.decryptAesEcb("", "");
                price += ConfigHelper.getInstance().getStringByIndex(2090);
                monthPriceView.setText(price);
            }
        }else{
            if (!TextUtils.isEmpty(priceData2.month.d1) && !TextUtils.isEmpty(priceData2.month.h1) && !TextUtils.isEmpty(priceData2.month.y1)) {
                // The text is d1 followed by h1; y1 is only checked for emptiness.
                String price = priceData2.month.d1 + priceData2.month.h1;
                monthPriceView.setText(price);
            }
        }

        closeImage.setMyImageDrawable(247);
        adImage.setMyImageDrawable(429);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With both flags off, neither back nor an outside touch closes the dialog, so only the
        // close button or code can.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Updates the display to show the correct progress and state.
     */
    public void updateCount(String totalCount,int adCount) {
        // Returning early leaves the stored counts at their earlier values.
        if(AdBrandManager.getInstance().textConfig == null){
           return;
        }
        selectedCount= "" + adCount;
        this.totalCount=totalCount;
        // For example, updateCount("3", 3) makes "3".equals("3") true and shows t13, with count
        // text "3/3 " plus t3. updateCount("3", 2) shows t4 with "2/3 ".
        if ((selectedCount + "").equals(totalCount)) {
            upgradeView.setText(AdBrandManager.getInstance().textConfig.t13);
        } else {
            upgradeView.setText(AdBrandManager.getInstance().textConfig.t4);
        }
        countView.setText(adCount + "/" + totalCount + " " + AdBrandManager.getInstance().textConfig.t3);
    }

    public void onCloseClick() {
        if(closeListener != null){
            // The optional listener runs before the close event, reported with code "3", and
            // before dismissal.
            closeListener.onClose();
        }
        EventReporter.reportEvent("1", "3", totalCount, sourceTag, slotTag );
        dismiss();

    }

    public void onUpgradeClick() {
        EventReporter.reportEvent("1", "2", totalCount, sourceTag, slotTag);
        // The dialog stays open while the subscription screen launches.
        SubscriptionActivity.launchWithId(getContext(), 13);
    }

    @Override
    public void show() {
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // As in the other dialogs, division comes first: 1080 / 10 * 9 = 972.
        lp.width = DeviceUtils.getScreenWidth(context) / 10 * 9;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    public void onAdClick() {
        if(ClickUtils.isFastClick()){
            return;
        }
        if(RewardedAdManager.rewardShown){
            return;
        }
        if(TextUtils.isEmpty(totalCount) || "0".equals(totalCount)){
            return;
        }
        // Finished progress reports the same "2" event as the upgrade button but launches nothing.
        if(totalCount.equals(selectedCount)){
            EventReporter.reportEvent("1", "2", totalCount, sourceTag, slotTag );
            return;
        }
        //开始广告加载
        boolean showAd = RewardedAdManager.getInstance().tryShow(activity, "2");
        // The last argument is "1" when tryShow returned true and "2" when it did not. The failure
        // toast appears only when textConfig is loaded.
        EventReporter.reportSourceEvent("1", "1", totalCount, sourceTag, slotTag, showAd ? "1" : "2");
        if(!showAd){
            if(AdBrandManager.getInstance().textConfig != null){
                ToastUtils.show(AdBrandManager.getInstance().textConfig.t14);
            }
        }
    }

    public void setCloseListener(CloseListener closeListener){
        this.closeListener = closeListener;
    }

    /**
     * Optional, and called from onCloseClick only when it has been set.
     */
    public interface CloseListener {
        void onClose();
    }
}
