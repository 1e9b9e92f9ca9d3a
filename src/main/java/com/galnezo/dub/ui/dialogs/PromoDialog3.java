/*
 * A full-screen promotion dialog whose texts and behaviour come from a GdNstllBean held in a
 * static field shared by all instances. The constructor stamps the given source and type onto the
 * bean as its u_status and u_product and stores it. bindData fills the views from whatever bean is
 * current at that moment. onViewClick handles the update, cancel and tip views and reports an
 * event for each. Back keys and outside taps are blocked, and within this class only the cancel
 * view calls dismiss; that view is shown only for bean status 2.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.AppConfigResponse;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.ui.fragment.FragmentSubscriptionPage;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppShareUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.StorageUtil;

public class PromoDialog3 extends BaseDialog implements DialogInterface.OnKeyListener {

    /**
     * Static, so a later constructor call or setCurrentBean replaces the bean for every instance,
     * including one already showing, the next time it binds or handles a click.
     */
    public static AppConfigResponse.DataBean.GdNstllBean currentBean;

    /**
     * Stored through setD1Info; not read within this class.
     */
    public static AppConfigResponse.DataBean.D1Bean currentD1;

    private MyImageView iconButton;
    private MyImageView iconView;

    private TextView titleView;
    private TextView subtitleView;
    private TextView contentView;
    private TextView updateView;
    private TextView tipView;
    private TextView cancelView;

    private Context context5;

    private String product;
    /**
     * status holds the constructor's source argument and product its type argument, in that
     * crossed order; both go into every event report and the update URL.
     */
    private String status;

    public PromoDialog3(Context context, String source, String type, AppConfigResponse.DataBean.GdNstllBean northboundBean) {
        super(context, R.style.NoBackGroundDialog);
        this.context5 = context;

        this.status = source;
        this.product = type;
        // The bean is changed in place, so the caller's object carries these values afterwards.
        northboundBean.setU_product(product);
        northboundBean.setU_status(status);
        currentBean = northboundBean;
    }

    public static void setD1Info(AppConfigResponse.DataBean.D1Bean d1) {
        currentD1 = d1;
    }

    public static void setCurrentBean(AppConfigResponse.DataBean.GdNstllBean bean) {
        currentBean = bean;
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.sa_aEG2).setOnClickListener(this::onViewClick);
        findViewById(R.id.iv_aLd5).setOnClickListener(this::onViewClick);
        findViewById(R.id.ll_adM6).setOnClickListener(this::onViewClick);
    }

    @Override
    protected void findViews() {
        iconButton = findViewById(R.id.btn_aDg0);
        iconView = findViewById(R.id.iv_aDJ9);

        titleView = findViewById(R.id.sa_agd3);
        subtitleView = findViewById(R.id.rv_aLq7);
        contentView = findViewById(R.id.sa_aLQ7);

        updateView = findViewById(R.id.sa_aEG2);

        tipView = findViewById(R.id.ll_adM6);

        cancelView = findViewById(R.id.iv_aLd5);
    }

    @Override
    public int getLayoutId() {
        return R.layout.losegrd;
    }

    @Override
    public void bindData() {
        iconButton.setMyImageDrawable(263);
        iconView.setMyImageDrawable(259);

        // Every read below goes through currentBean, so it must be set by the constructor or
        // setCurrentBean before binding.
        titleView.setText(currentBean.getTitle());
        contentView.setText(currentBean.getText());

        subtitleView.setText(currentBean.getT3());

        if (TextUtils.isEmpty(currentBean.getT3())) {
            subtitleView.setVisibility(View.GONE);
        }

        // Empty update and cancel labels fall back to the config strings at indexes 679 and 589.
        if (TextUtils.isEmpty(currentBean.getUpdate())) {
            updateView.setText(ConfigHelper.getInstance().getStringByIndex(679));
        } else {
            updateView.setText(currentBean.getUpdate());
        }

        if (TextUtils.isEmpty(currentBean.getCancel())) {
            cancelView.setText(ConfigHelper.getInstance().getStringByIndex(589));
        } else {
            cancelView.setText(currentBean.getCancel());
        }

        // The cancel link is the only view here that dismisses, and it appears only when status is
        // 2.
        if (currentBean.getStatus() == 2) {
            cancelView.setVisibility(View.VISIBLE);
        } else {
            cancelView.setVisibility(View.GONE);
        }

        // The tip is shown when product is non-empty and passes both containment checks, and the
        // user has either no account or one with tbu and ubt both false; otherwise it keeps its
        // layout visibility.
        if (!TextUtils.isEmpty(product)) {
            if (product.contains(ConfigHelper.decryptAesEcb("", ""))
                    && !product.contains(ConfigHelper.decryptAesEcb("", ""))) {
                if (AccountHelper.hasAccount()) {
                    if (!AccountHelper.getCurrentAccount().tbu && !AccountHelper.getCurrentAccount().ubt) {
                        tipView.setVisibility(View.VISIBLE);
                    }
                } else {
                    tipView.setVisibility(View.VISIBLE);
                }
            }
        }

        // Reports the bean status as a string, together with status and product, each time data is
        // bound.
        EventReporter.reportTypeDetail("" + currentBean.getStatus(),
                status, product);

        // setFlags replaces all paint flags, so anti-aliasing is turned back on after it.
        cancelView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        cancelView.getPaint().setAntiAlias(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with the key listener set below, this keeps both outside taps and the back key
        // from closing the dialog.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
    }

    // Consumes every key so the back key cannot close the dialog
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }

    public void onViewClick(View view) {

        // The update view reports code 1 with the bean status, then opens a URL built from the
        // bean's L1 and A1 with product and status; the dialog stays open.
        if (view.getId() == R.id.sa_aEG2) {
            EventReporter.reportTypedEvent("" + currentBean.getStatus(),
                    "1", status, product);

            String url = AppShareUtils.buildTypeUrl(currentBean.getL1(), currentBean.getA1(),
                    product, status);

            StorageUtil.openUrl(context5, url);
        } else if (view.getId() == R.id.iv_aLd5) {

            // Cancel and tip report with a fixed first argument of 2 rather than the bean status.
            EventReporter.reportTypedEvent("2",
                    "2", status, product);

            dismiss();
        } else if (view.getId() == R.id.ll_adM6) {
            EventReporter.reportTypedEvent("2",
                    "3", status, product);

            // Uses the same account test as the tip visibility in bindData. With no account it
            // launches source 29, and an account with tbu and ubt both false opens the feedback
            // page. Any other account gets only the event report.
            if (AccountHelper.hasAccount()) {
                if (!AccountHelper.getCurrentAccount().tbu && !AccountHelper.getCurrentAccount().ubt) {
                    FragmentSubscriptionPage.openFeedback(context, ConfigHelper.getInstance().getStringByIndex(958), "1");
                }
            } else {
                IntentNavigator.launchSource(context, "29");
            }
        }
    }

    /**
     * Updates both the shared bean and this instance, with the same crossed mapping as the
     * constructor. Views already bound are not refreshed, so the tip visibility stays as bound
     * until bindData runs again.
     */
    public void updateStatus(String source, String type) {
        if (currentBean != null) {
            currentBean.setU_product(type);
            currentBean.setU_status(source);
        }

        this.status = source;
        this.product = type;
    }

    /**
     * Needs findViews to have run, because tipView is used without a null check.
     */
    public void hideTip() {
        tipView.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        // Does nothing while the host activity is finishing; context must be an Activity for the
        // cast.
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window fills its parent in both directions.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }
}
