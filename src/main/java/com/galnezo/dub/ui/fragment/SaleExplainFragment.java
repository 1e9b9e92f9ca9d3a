/*
 * Presents a subscription offer page: config texts picked by index, a price line and an optional
 * trial tip, plus buttons to subscribe, open the full subscription screen or close. onViewCreated
 * reads the entry source, reports it unless it is 7, styles the link and starts loadProducts. The
 * restored product bean is handed to bindProducts, which fills the price views and sets
 * purchasePrice. A subscribe click buys purchasePrice when one is bound and otherwise reloads the
 * products. Buying first queries the subscription status through GuideActionHandler and only then
 * calls verifyPurchase; onResume repeats the status query with no listener.
 */
package com.galnezo.dub.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.ConfigResponseBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.apptools.sub.GuideActionHandler;
import com.galnezo.dub.mvc.apptools.sub.ResponseCallback;
import com.galnezo.dub.ui.activity.SubscriptionActivity;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.TextHelper;

/**
 * SaleExplainFragment
 * 订阅说明页：展示价格与试用信息，处理购买入口
 */
public class SaleExplainFragment extends SubscriptionFragment {

    /**
     * Overwritten in onViewCreated when arguments exist; sent with the subscribe report and passed
     * to SubscriptionActivity.
     */
    private int entrySource = 1; // 入口来源，默认1

    /**
     * Null until bindProducts runs; while it is null a subscribe click reloads the products
     * instead of buying.
     */
    private ConfigResponseBean.PriceData purchasePrice; // 当前选中的价格套餐（月卡/试用）

    private MyImageView imageavatar;
    private TextView tvText1;
    private TextView tvText2;
    private TextView tvText3;
    private TextView tvText4;
    private TextView tvText5;
    private TextView tvText6;
    private TextView tvText7;
    private TextView tvText8;

    private TextView tip; // 试用期提示文案
    private TextView pice; // 价格文本
    private TextView linkText; // 带下划线的链接文本

    @Override
    protected int getLayoutId() {
        return R.layout.saleexplainccss;
    }

    @Override
    protected void initView(View view) {
        // Views bound here are filled later by initListeners, styleLink and bindProducts.
        tip = view.findViewById(R.id.btn_aKo8);
        pice = view.findViewById(R.id.iv_anA2);
        linkText = view.findViewById(R.id.rv_aes2);

        tvText1 = view.findViewById(R.id.sa_ahf5);
        tvText2 = view.findViewById(R.id.ll_ahf1);
        tvText3 = view.findViewById(R.id.sa_aBK0);
        tvText4 = view.findViewById(R.id.iv_ahe8);
        tvText5 = view.findViewById(R.id.rl_ahE5);
        tvText6 = view.findViewById(R.id.fl_ahD6);
        tvText7 = view.findViewById(R.id.iv_ano4);
        tvText8 = view.findViewById(R.id.iv_ann4);
        imageavatar = view.findViewById(R.id.sp_ahB0);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initData(View view) {
        // The subscribe area, the link and the close button share one handler that branches on the
        // view id.
        view.findViewById(R.id.rl_aDz8).setOnClickListener(v -> handleClick(v));
        view.findViewById(R.id.rv_aes2).setOnClickListener(v -> handleClick(v));
        view.findViewById(R.id.btn_aLu7).setOnClickListener(v -> handleClick(v));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 点击处理
     */
    public void handleClick(View view) {
        if (view.getId() == R.id.rl_aDz8) {// 订阅按钮
            // The click is reported with the entry source before the purchase attempt, so it is
            // counted even when the price is not loaded yet.
            EventReporter.reportState(9, entrySource, 1, "1");

            purchase(purchasePrice);
        } else if (view.getId() == R.id.rv_aes2) {// 链接 → 打开订阅页并关闭当前页
            // Opens the subscription screen with the same entry source, then finishes the host
            // activity so back navigation does not return to this page.
            SubscriptionActivity.launchWithId(getActivity(), entrySource);
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (view.getId() == R.id.btn_aLu7) {// 关闭按钮 → 直接关闭当前页
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * 有价格则发起购买，否则重新加载商品
     */
    private void purchase(ConfigResponseBean.PriceData price) {
        // With no bound price, for example when the first product load failed or returned no
        // trial, the click retries loadProducts and the user has to tap again.
        if (price == null) {
            loadProducts();
            return;
        }
        verifyAndPurchase(price);
    }

    /**
     * 设置图片与文案
     */
    @Override
    public void initListeners() {
        // Sets the image and the eight labels from config strings looked up by index; no click
        // listeners are set in this method.
        imageavatar.setMyImageDrawable(321);
        tvText1.setText(ConfigHelper.getInstance().getStringByIndex(923));
        tvText2.setText(ConfigHelper.getInstance().getStringByIndex(933));
        tvText4.setText(ConfigHelper.getInstance().getStringByIndex(925));
        tvText5.setText(ConfigHelper.getInstance().getStringByIndex(915));
        tvText3.setText(ConfigHelper.getInstance().getStringByIndex(1780));
        tvText6.setText(ConfigHelper.getInstance().getStringByIndex(1282));
        tvText7.setText(ConfigHelper.getInstance().getStringByIndex(1193));
        tvText8.setText(ConfigHelper.getInstance().getStringByIndex(1460));
    }

    /**
     * 加载订阅商品信息
     */
    private void loadProducts() {
        // The restore result is bound only when it is an OyunBean with a trial price; failures
        // keep the layout's default texts.
        GuideActionHandler.getInstance().restorePurchases(new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (obj instanceof ConfigResponseBean.OyunBean && ((ConfigResponseBean.OyunBean) obj).getTrail() != null) { // no billing: a bean without prices keeps the default text
                    bindProducts((ConfigResponseBean.OyunBean) obj);
                }
            }

            @Override
            public void onFailure(Object obj) {
                // 加载失败保持默认文案
            }
        });
    }


    /**
     * 绑定商品数据到UI
     */
    private void bindProducts(ConfigResponseBean.OyunBean productInfo) {
        // Only one of the two prices becomes purchasePrice: the trial price when its show flag
        // equals "1", otherwise the month price.
        ConfigResponseBean.PriceData monthPrice = productInfo.getMonth();
        ConfigResponseBean.PriceData trialPrice = productInfo.getTrail();

        // 判断是否显示试用
        if (TextUtils.equals("1", trialPrice.getShow())) {
            tip.setVisibility(View.VISIBLE);
            try {
                // cntNew is expected as two parts joined by "##"; for example "A##B" fills the
                // intr_price format with A and B. A single part makes priceData[1] throw, and the
                // catch shows cntNew unchanged.
                if (!TextUtils.isEmpty(trialPrice.getCntNew())) {
                    String[] priceData = trialPrice.getCntNew().split("##");
                    pice.setText(String.format(AppContext.getString(R.string.intr_price),
                            priceData[0], priceData[1]));
                }
            } catch (Exception e) {
                // 格式异常时直接显示原文
                pice.setText(trialPrice.getCntNew());
            }
            // The tip text comes from TextHelper.formatText with indexed string 1170 and the
            // trial's price and name joined by "/".
            tip.setText(TextHelper.formatText(
                    ConfigHelper.getInstance().getStringByIndex(1170),
                    trialPrice.getPrice() + "/" + trialPrice.getName()));
            purchasePrice = trialPrice;
        } else {
            // Month branch: the month price is followed by a suffix from ConfigHelper, and the
            // trial tip is hidden.
            pice.setText(monthPrice.getPrice() + ConfigHelper.decryptAesEcb("", ""));
            tip.setVisibility(View.GONE);
            purchasePrice = monthPrice;
        }
    }

    /**
     * 查询订阅状态，结果回调给监听器（可为空）
     */
    private void queryStatus(GuideActionHandler.ResultListener listener) {
        // The Boolean status reaches the listener only on success. On failure nothing is called,
        // so the purchase in verifyAndPurchase does not start; a null listener simply drops the
        // result.
        GuideActionHandler.getInstance().syncStatus(new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (listener != null) {
                    listener.onResult((Boolean) obj);
                }
            }

            @Override
            public void onFailure(Object obj) {
            }
        });
    }

    /**
     * 验证订阅状态并执行购买确认
     */
    private void verifyAndPurchase(Object price) {
        // The purchase is confirmed whatever isSubscriber says; the status query only has to
        // succeed first.
        queryStatus(new GuideActionHandler.ResultListener() {
            @Override
            public void onResult(boolean isSubscriber) {
                // 确认购买
                GuideActionHandler.getInstance().verifyPurchase(
                        getActivity(), AdBrandManager.getInstance().purchaseConfig, price,
                        new ResponseCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                // 支付成功回调（无额外操作）
                            }

                            @Override
                            public void onFailure(Object obj) {
                                // 支付失败回调（无额外操作）
                            }
                        });
            }

            @Override
            public void onError(String errMsg) {
                // 订阅状态验证失败（无额外操作）
            }
        });
    }

    /**
     * 样式化链接文本
     */
    private void styleLink() {
        // Called once from onViewCreated; the underlined link shows indexed string 924.
        linkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        linkText.setText(ConfigHelper.getInstance().getStringByIndex(924));
    }

    /**
     * 创建Fragment实例
     *
     * @param lable 入口来源
     * @return Fragment实例
     */
    public static SaleExplainFragment newInstance(boolean funBool, int lable) {
        // The flag and the entry source are stored under keys from ConfigHelper.decryptAesEcb;
        // onViewCreated reads the int back as entrySource.
        Bundle args = new Bundle();
        args.putBoolean(ConfigHelper.decryptAesEcb("", ""), funBool);
        args.putInt(ConfigHelper.decryptAesEcb("", ""), lable);
        SaleExplainFragment fragment = new SaleExplainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 页面恢复 → 重新查询订阅状态
     */
    @Override
    public void onResume() {
        super.onResume();
        // The status is queried again each time the page resumes; with a null listener the result
        // is not used here.
        queryStatus(null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, entrySource keeps its default of 1.
            entrySource = getArguments().getInt(ConfigHelper.decryptAesEcb("", ""));
        }
        int labType = entrySource;
        // Source 7 is not reported; every other source is reported with a second argument of 1.
        if (labType != 7) {
            EventReporter.reportSourceType(entrySource, 1);
        }
        styleLink();
        // Starts the product load that fills the price views and purchasePrice.
        loadProducts();
    }
}
