/*
 * Shows a full-screen dialog driven by two config beans held in static fields: a GdNstllBean
 * (primary) and a D2Bean (secondary). The constructor stores both, stamps product and status onto
 * the primary bean, and calls resolveMode to pick the mode and statusCode. bindData and the click
 * handler then read mode and statusCode. In mode 1 the confirm view opens a pay URL, and in mode 2
 * it takes the secondary path; both report an event first. All keys are consumed and outside
 * touches are ignored, so the dialog closes only through the close row or an action that
 * dismisses. Every dismissal clears StorageUtil.loaded.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.AppConfigResponse;
import com.galnezo.dub.data.bean.AppInfoBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.share.ShareIntents;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppShareUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StorageUtil;
import com.galnezo.dub.util.StringConstants;

public class HoldRecordDialog extends BaseDialog implements DialogInterface.OnKeyListener {
    /**
     * Static, so the value is shared by every instance. Each constructor overwrites it, and
     * updateOrderInfo writes into it.
     */
    public static AppConfigResponse.DataBean.GdNstllBean primaryBean;
    public static AppConfigResponse.DataBean.D2Bean secondaryBean;
    private Context hostContext;
    private String product;
    private String status;
    private String source;
    private MyImageView iconView;
    private TextView titleView, subtitleView, hintView, actionView, confirmView;
    /**
     * Stays empty when the bean for the chosen mode is null. It is sent with every event report.
     */
    private String productCode = "";
    /**
     * These defaults hold when resolveMode matches no branch, for example when both statuses are 0
     * or a bean is null.
     */
    int mode = 1;
    int statusCode = 0;
    private RelativeLayout actionRow;

    public HoldRecordDialog(Context context, String status, String product, String source, AppConfigResponse.DataBean.GdNstllBean gdNstllBean, AppConfigResponse.DataBean.D2Bean d2Bean) {
        super(context, R.style.NoBackGroundDialog);
        this.hostContext = context;
        this.status = status;
        this.product = product;
        this.source = source;
        HoldRecordDialog.primaryBean = gdNstllBean;
        secondaryBean = d2Bean;
        // The primary bean is dereferenced here, so passing null throws before resolveMode runs.
        gdNstllBean.setU_product(product);
        gdNstllBean.setU_status(status);
        resolveMode();
    }

    private void startPayFlow() {
        // The URL is built from L3, A1 and the current product and status. Only statusCode 2
        // closes the dialog afterwards; otherwise it stays open so the user can tap again.
        String devicePayUrl = AppShareUtils.buildTypeUrl(primaryBean.getL3(), primaryBean.getA1(), this.product, this.status);
        StorageUtil.openUrl(hostContext, devicePayUrl);
        if (statusCode == 2) {
            dismiss();
        }
    }

    private void handleSecondary() {
        // An S1 of "1" selects the local path, which writes preferences, posts to RxBus and
        // dismisses. Any other S1 value tries a share instead.
        if (TextUtils.equals(secondaryBean.getS1(), "1")) {
            // The two first-time entries are written only when the encodedText83 entry is empty
            // and the product passes both contains checks.
            if (TextUtils.isEmpty(ChannelHelper.getString3(context, StringConstants.encodedText83, ""))
                    && !this.product.contains(ConfigHelper.decryptAesEcb("", ""))
                    && !this.product.trim().contains(ConfigHelper.decryptAesEcb("", ""))) {
                ChannelHelper.putString3(context, StringConstants.encodedText127, ConfigHelper.decryptAesEcb("", ""));
                ChannelHelper.putString3(context, StringConstants.encodedText83, ConfigHelper.decryptAesEcb("", ""));
            }
            // Runs on every S1 "1" tap: two entries are cleared and a third is set to "0", all
            // through the application context.
            ChannelHelper.putString3(App.getAppContext(), StringConstants.encodedText137, "");
            ChannelHelper.putString3(App.getAppContext(), StringConstants.encodedText139, "");
            ChannelHelper.putString3(App.getAppContext(), StringConstants.encodedText132, "0");
            RxBus.getInstance().post(StringConstants.encodedText146);
            dismiss();
        } else {
            AppInfoBean brandBean = AdBrandManager.getInstance().getProduct();
            // With no product config loaded, nothing happens. The dialog stays open unless
            // statusCode is 2.
            if (brandBean != null) {
                App.firstLaunch = false;
                // Only a result of -1 triggers the fallback; every other value is taken as
                // handled.
                int result = ShareIntents.shareWithType((Activity) context,
                        secondaryBean.getL3(), secondaryBean.getA1(),
                        "6", brandBean.l2, "1", product, status);
                // Fall back to opening the link when sharing is not possible
                if (result == -1) {
                    App.firstLaunch = false;
                    String shareUrl = AppShareUtils.buildStatUrl(
                            secondaryBean.getL3(), secondaryBean.getA1(),
                            "6", brandBean.l2, "1", product, status);
                    StorageUtil.openUrl(context, shareUrl);
                }
            }
        }
        if (statusCode == 2) {
            dismiss();
        }
    }

    // Decide which bean drives the dialog and which status it shows
    private void resolveMode() {
        // Mode 1 is chosen when only the primary status is non-zero, and also when both are
        // non-zero; it takes the primary's status. Mode 2 is chosen when only the secondary status
        // is non-zero. Example: primary 0 and secondary 2 give mode 2 with statusCode 2.
        if (primaryBean != null && primaryBean.getStatus() != 0
                && secondaryBean != null && secondaryBean.getStatus() == 0) {
            mode = 1;
            statusCode = primaryBean.getStatus();
        } else if (secondaryBean != null && secondaryBean.getStatus() != 0
                && primaryBean != null && primaryBean.getStatus() == 0) {
            mode = 2;
            statusCode = secondaryBean.getStatus();
        } else if (primaryBean != null && primaryBean.getStatus() != 0
                && secondaryBean != null && secondaryBean.getStatus() != 0) {
            mode = 1;
            statusCode = primaryBean.getStatus();
        }
        // productCode comes from A1 of whichever bean drives the chosen mode.
        if (mode == 1) {
            if (primaryBean != null) {
                productCode = primaryBean.getA1();
            }
        } else {
            if (secondaryBean != null) {
                productCode = secondaryBean.getA1();
            }
        }
    }

    /**
     * Replaces only the static field. An existing dialog keeps the mode and statusCode it resolved
     * in its constructor.
     */
    public static void setSecondaryBean(AppConfigResponse.DataBean.D2Bean bean) {
        secondaryBean = bean;
    }

    /**
     * Stores the bean in PromoDialog3.currentBean, which updateOrderInfo also updates.
     */
    public static void setPrimaryBean(AppConfigResponse.DataBean.GdNstllBean bean) {
        PromoDialog3.currentBean = bean;
    }

    /**
     * Every close path goes through here, so the loaded flag is cleared after each dismissal.
     */
    @Override public void dismiss() {
        super.dismiss();
        StorageUtil.loaded = false;
    }

    @Override protected void initListeners() {
        // Both views go through onViewClick, which branches on the view id.
        findViewById(R.id.rv_aAZ6).setOnClickListener(v -> onViewClick(v));
        findViewById(R.id.rl_ajH9).setOnClickListener(v -> onViewClick(v));
    }

    @Override protected void findViews() {
        iconView   = findViewById(R.id.iv_aDJ9);
        titleView  = findViewById(R.id.sa_alN1);
        subtitleView = findViewById(R.id.sa_alM6);
        hintView   = findViewById(R.id.ll_aln1);
        actionView = findViewById(R.id.sp_aJw7);
        confirmView = findViewById(R.id.rv_aAZ6);
        actionRow  = findViewById(R.id.rl_ajH9);
    }

    @Override public int getLayoutId() { return R.layout.holdrcord; }

    @Override public void bindData() {
        iconView.setMyImageDrawable(336);
        // Mode 2 hides the title row and takes its texts from the secondary bean. The close row
        // appears only for statusCode 2.
        if (mode == 2) {
            actionView.setVisibility(View.GONE);
            titleView.setText(secondaryBean.getT1());
            if (TextUtils.equals(secondaryBean.getS1(), "1")) {
                confirmView.setText(secondaryBean.getB2());
                subtitleView.setText(secondaryBean.getT3());
            } else {
                confirmView.setText(secondaryBean.getB2());
                subtitleView.setText(secondaryBean.getT3());
            }
            if (statusCode == 2) {
                actionRow.setVisibility(View.VISIBLE);
            } else {
                actionRow.setVisibility(View.GONE);
            }
        } else {
            // INVISIBLE rather than GONE, so an empty title still keeps its space in the layout.
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(primaryBean.getTitle());
            if (TextUtils.isEmpty(primaryBean.getTitle())) {
                actionView.setVisibility(View.INVISIBLE);
            }
            // When status is not "0" and T4 is present, the subtitle shows T4 and the hint shows
            // T3; without T4 the subtitle shows T3. A status of "0" uses the bean's text instead.
            if (!TextUtils.equals(this.status, "0")) {
                if (!TextUtils.isEmpty(primaryBean.getT4())) {
                    subtitleView.setText(primaryBean.getT4());
                    if (TextUtils.isEmpty(primaryBean.getT4())) {
                        subtitleView.setVisibility(View.INVISIBLE);
                    }
                    hintView.setText(primaryBean.getT3());
                    hintView.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(primaryBean.getT3())) {
                        hintView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    subtitleView.setText(primaryBean.getT3());
                    if (TextUtils.isEmpty(primaryBean.getT3())) {
                        subtitleView.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                subtitleView.setText(primaryBean.getText());
                if (TextUtils.isEmpty(primaryBean.getText())) {
                    subtitleView.setVisibility(View.INVISIBLE);
                }
            }
            // An empty update label falls back to config string 679.
            if (TextUtils.isEmpty(primaryBean.getUpdate())) {
                confirmView.setText(ConfigHelper.getInstance().getStringByIndex(679));
            } else {
                confirmView.setText(primaryBean.getUpdate());
            }
            if (statusCode == 2) {
                actionRow.setVisibility(View.VISIBLE);
            } else {
                actionRow.setVisibility(View.GONE);
            }
        }
        // statusCode is reported as a string, for example 2 becomes "2".
        EventReporter.reportTypeSourceCode(String.valueOf(statusCode), this.status, this.product, this.productCode, this.source);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with onKey consuming every key, this leaves the dialog's own views as the only
        // way to close it.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
    }

    public void onViewClick(View view) {
        if (view.getId() == R.id.rv_aAZ6) {
            if (this.mode == 1) {
                if (primaryBean != null) {
                    // Both modes send the same report with action "1" before acting. The close row
                    // instead always reports "2", "2", whatever the statusCode.
                    EventReporter.reportTypedDetail(String.valueOf(this.statusCode), "1", this.status, this.product, this.productCode, this.source);
                    startPayFlow();
                }
            } else {
                if (secondaryBean != null) {
                    EventReporter.reportTypedDetail(String.valueOf(this.statusCode), "1", this.status, this.product, this.productCode, this.source);
                    handleSecondary();
                }
            }
        } else if (view.getId() == R.id.rl_ajH9) {
            EventReporter.reportTypedDetail("2", "2", this.status, this.product, this.productCode, this.source);
            dismiss();
        }
    }

    // Consume every key so the dialog cannot be closed with back
    @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) { return true; }

    @Override public void show() {
        // The context must be an Activity for this cast. When it is finishing, nothing is shown.
        if (((Activity) context).isFinishing()) return;
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window fills the whole screen in both directions.
        params.width  = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Stamps the new values onto the primary bean and onto PromoDialog3.currentBean, and keeps
     * them for later URLs and reports. Views are not rebound, and resolveMode does not run again.
     */
    public void updateOrderInfo(String statusValue, String productType) {
        if (primaryBean != null) {
            primaryBean.setU_product(productType);
            primaryBean.setU_status(statusValue);
        }
        AppConfigResponse.DataBean.GdNstllBean older = PromoDialog3.currentBean;
        if (older != null) {
            older.setU_product(productType);
            PromoDialog3.currentBean.setU_status(statusValue);
        }
        this.status = statusValue;
        this.product = productType;
    }

    /**
     * Delegates unchanged to updateOrderInfo.
     */
    public void updateState(String statusValue, String productType) {
        updateOrderInfo(statusValue, productType);
    }
}
