/*
 * Shows a purchase prompt for one product ID. On creation it asks UserSessionHandler for that
 * product's price data and caches it in priceData. The purchase click passes that data, with
 * AdBrandManager's purchaseConfig, to UserSessionHandler.verifyPurchase and dismisses on success.
 * If the data has not arrived yet, the click starts another fetch and shows a toast instead. The
 * link view reports an event, posts a bus message when sourceTag is "1", and dismisses. show()
 * sizes the window to four fifths of the screen, stores the show time and reports the display.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.ConfigResponseBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.apptools.sub.UserSessionHandler;
import com.galnezo.dub.mvc.apptools.sub.ResponseCallback;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StringUtils;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.ChannelHelper;

public class PurchaseDialog extends BaseDialog {
    private TextView linkText;
    private TextView descriptionText;
    private MyImageView headerImage;
    private String productId;
    private String sourceTag;
    /**
     * Stays null until a fetch succeeds with a non-null result; onPurchaseClicked reads it to
     * decide whether it can purchase yet.
     */
    private ConfigResponseBean.PriceData priceData;

    String primaryText, secondaryText;

    public PurchaseDialog(Context context, String productId, String sourceTag) {
        super(context, R.style.NoBackGroundDialog);
        this.productId = productId;
        this.sourceTag = sourceTag;
    }

    /**
     * The fetch is asynchronous, so priceData is filled in later on the callback, not when this
     * returns. A failure leaves priceData unchanged, so the next purchase click fetches again.
     */
    private void loadPriceData() {
        UserSessionHandler.getInstance().fetchProductInfo(productId, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    priceData = (ConfigResponseBean.PriceData) result;
                    if (!TextUtils.isEmpty(priceData.getCntNew())) {
                        // getCntNew is split on "##" into two parts; for example "A##B" gives
                        // primaryText "A" and secondaryText "B".
                        primaryText = priceData.getCntNew().split("##")[0];
                        secondaryText = priceData.getCntNew().split("##")[1];
                    }
                }
            }

            @Override
            public void onFailure(Object error) {
            }
        });
    }

    @Override
    protected void initListeners(){
        // The same view, iv_aLd5, is both the underlined linkText and the target of this click.
        findViewById(R.id.iv_aLd5).setOnClickListener(v -> onLinkClicked());

        findViewById(R.id.ll_aLW2).setOnClickListener(v -> onPurchaseClicked());
    }

    @Override
    protected void findViews(){
        // bindData dereferences these fields without null checks, so they must be assigned before
        // bindData runs.
        linkText = this.findViewById(R.id.iv_aLd5);
        descriptionText = this.findViewById(R.id.rv_adq1);
        headerImage = this.findViewById(R.id.fl_ahA8);
    }

    @Override
    public int getLayoutId(){
        return R.layout.hangconsumedtl;
    }

    @Override
    public void bindData(){
        // Underline.
        linkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        // Anti-aliasing.
        linkText.getPaint().setAntiAlias(true);// 抗锯齿
        linkText.setText(StringUtils.getInstance().getStringByIndex(1426));

        descriptionText.setText(StringUtils.getInstance().getStringByIndex(1428));
        headerImage.setMyImageDrawable(271);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The price fetch starts here, so the user can reach the purchase button before priceData
        // arrives.
        loadPriceData();
    }

    public void onLinkClicked() {
        if (TextUtils.equals(sourceTag, "1")) {
            RxBus.getInstance().post(PrefKeys.encodedText130);
        }
        // TextUtils.isEmpty is true for both null and "", so either gives source code 29; any
        // other sourceTag gives 28.
        EventReporter.reportState(2, TextUtils.isEmpty(sourceTag) ? 29 : 28, 2, "1");
        dismiss();
    }

    public void onPurchaseClicked() {
        // Clicked before the price data arrived: refetch, tell the user, and skip the purchase.
        if (priceData == null) {
            loadPriceData();
            ToastUtils.show(StringUtils.getInstance().getStringByIndex(1018));
            return;
        }
        EventReporter.reportState(5, TextUtils.isEmpty(sourceTag) ? 29 : 28, 2, "1");
        // Casts context to Activity, so this dialog must be built with an Activity context or the
        // cast throws.
        UserSessionHandler.getInstance().verifyPurchase((Activity) context, AdBrandManager.getInstance().purchaseConfig, priceData, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                dismiss();
            }

            @Override
            public void onFailure(Object error) {
            }
        });
    }

    @Override
    public void show() {
        Activity act =  (Activity)context;
        // Does not attach a window to an activity that is already finishing.
        if(act.isFinishing()){
            return;
        }
        super.show();
        android.view.Window win = this.getWindow();
        android.view.WindowManager.LayoutParams p = win.getAttributes();
        int orientation = context.getResources().getConfiguration().orientation;
        // Landscape.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){//横屏
            // Divides before multiplying, in integers; for example a height of 1080 gives 1080/5 =
            // 216, times 4 = 864.
            p.width = DeviceUtils.getScreenHeight(context) /5*4;
        }else{   //竖屏
            p.width = DeviceUtils.getScreenWidth(context) /5*4;
        }

        // Height defaults to wrap_content.
        p.height =ViewGroup.LayoutParams.WRAP_CONTENT; // 高度默认wrap_content
        // Changes to p take effect only once they are passed back through setAttributes.
        win.setAttributes(p);

        win.setGravity(Gravity.CENTER);

        // Records when this dialog was last shown, under the pref key encodedText129.
        ChannelHelper.putLong3(App.getAppContext(), PrefKeys.encodedText129,
                System.currentTimeMillis());

        // Same source mapping as the click events: 29 when sourceTag is null or empty, otherwise
        // 28.
        EventReporter.reportSourceOnly(TextUtils.isEmpty(sourceTag) ?
                        29 :
                        28
        );
    }
}
