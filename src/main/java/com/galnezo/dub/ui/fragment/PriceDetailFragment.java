/*
 * Shows a price and progress panel whose texts come from AdBrandManager's text config and price
 * data, and offers either opening the subscription screen or trying a rewarded ad. initView must
 * bind the TextView fields before initListeners or updateCount writes to them. initListeners reads
 * the three arguments stored by newInstance and fills every label. updateCount then moves the
 * progress and records the position in lastBi, which checkAndShowAd compares with pid to choose
 * between reporting an event and trying to show an ad.
 */
package com.galnezo.dub.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galnezo.dub.ui.activity.SubscriptionActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.base.BaseFragment;
import com.galnezo.dub.data.bean.ConfigResponseBean;
import com.galnezo.dub.data.bean.AppInfoBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.apptools.admopub.RewardedAdManager;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;

public class PriceDetailFragment extends BaseFragment {

    /**
     * t3 shows "position/count" progress text, and t4 switches between the t4 and t13 config texts
     * depending on whether the count is reached.
     */
    private TextView t1, t2, t3, t4, tprice;
    /**
     * Holds the count: first read from the arguments, then overwritten by updateCount; an empty or
     * "0" value blocks checkAndShowAd.
     */
    private String pid;
    /**
     * Passed unchanged to every EventReporter call.
     */
    private String k, s;

    /**
     * The bundle keys come from ConfigHelper.decryptAesEcb, and initListeners reads them back with
     * the same calls.
     */
    public static PriceDetailFragment newInstance(String pid, String k, String s) {
        Bundle args = new Bundle();
        args.putString(ConfigHelper.decryptAesEcb("", ""), pid);
        args.putString(ConfigHelper.decryptAesEcb("", ""), k);
        args.putString(ConfigHelper.decryptAesEcb("", ""), s);
        PriceDetailFragment fragment = new PriceDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.meanregularrmn;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(View container) {
    }

    @Override
    protected void initView(View container) {
        t1 = container.findViewById(R.id.sa_agd3);
        t2 = container.findViewById(R.id.fl_alO7);
        t3 = container.findViewById(R.id.ll_aDE9);
        t4 = container.findViewById(R.id.fl_afP7);
        tprice = container.findViewById(R.id.iv_afP3);
    }

    @Override
    protected void loadData() {
    }

    @Override
    @SuppressLint("")
    protected void initListeners() {
        // Without text config nothing is bound and the arguments are not read, so pid, k and s
        // stay null until updateCount sets pid.
        if (AdBrandManager.getInstance().textConfig == null) {
            return;
        }
        if (getArguments() != null) {
            pid = getArguments().getString(ConfigHelper.decryptAesEcb("", ""));
            k = getArguments().getString(ConfigHelper.decryptAesEcb("", ""));
            s = getArguments().getString(ConfigHelper.decryptAesEcb("", ""));
        }
        t1.setText(AdBrandManager.getInstance().textConfig.t1);
        t2.setText(AdBrandManager.getInstance().textConfig.t2);
        // Progress starts at zero, so a pid of "5" gives "0/5 " followed by t3.
        t3.setText("0/" + pid + " " + AdBrandManager.getInstance().textConfig.t3);
        t4.setText(AdBrandManager.getInstance().textConfig.t4);
        ConfigResponseBean.PriceData2 priceModel = AdBrandManager.getInstance().getPriceData();
        AppInfoBean android = priceModel.month1;
        // month1 is only used when k1 is "0"; otherwise the regular month price is shown
        if (!TextUtils.equals(priceModel.k1, "0")) {
            android = null;
        }
        if (TextUtils.isEmpty(priceModel.k1)) {
            android = null;
        }
        // Either price is written only when its d1, h1 and y1 are all non-empty; otherwise tprice
        // keeps the text from the layout.
        if (android != null) {
            if (!TextUtils.isEmpty(priceModel.month1.d1) && !TextUtils.isEmpty(priceModel.month1.h1) && !TextUtils.isEmpty(priceModel.month1.y1)) {
                tprice.setText(ConfigHelper.decryptAesEcb("", "") + ConfigHelper.getInstance().getStringByIndex(2090));

            }
        } else {

            if (!TextUtils.isEmpty(priceModel.month.d1) && !TextUtils.isEmpty(priceModel.month.h1) && !TextUtils.isEmpty(priceModel.month.y1)) {
                // d1 and h1 are joined with no separator.
                tprice.setText(priceModel.month.d1 + priceModel.month.h1);
            }
        }
    }

    /**
     * Last position given to updateCount, stored as a string so checkAndShowAd can compare it with
     * pid.
     */
    private String lastBi;

    /**
     * With curCount "5" and pos 5, t4 shows t13 and t3 reads "5/5 "; with pos 3, t4 shows t4 and
     * t3 reads "3/5 ".
     */
    public void updateCount(String curCount, int pos) {
        if (AdBrandManager.getInstance().textConfig == null) {
            return;
        }
        lastBi = pos + "";
        pid = curCount;
        if ((pos + "").equals(curCount)) {
            t4.setText(AdBrandManager.getInstance().textConfig.t13);
        } else {
            t4.setText(AdBrandManager.getInstance().textConfig.t4);
        }
        t3.setText(pos + "/" + curCount + " " + AdBrandManager.getInstance().textConfig.t3);
    }

    public void openPurchase() {
        EventReporter.reportEvent("6", "2", pid, k, s);
        SubscriptionActivity.launchWithId(getContext(), 13);
    }

    public void checkAndShowAd() {
        // Skips rapid repeat taps, an ad already being shown, and a count that is empty or "0".
        if (ClickUtils.isFastClick() || RewardedAdManager.rewardShown || TextUtils.isEmpty(pid) || "0".equals(pid)) {
            return;
        }
        // A match means the last updateCount reached the count, so only an event is reported;
        // before any updateCount lastBi is null and this is false.
        if (pid.equals(lastBi)) {
            EventReporter.reportEvent("6", "6", pid, k, s);
            return;
        }
        // The tryShow result picks the last report argument, "1" when shown and "2" otherwise, and
        // a failure also toasts t14 if config is present.
        boolean hasShow = RewardedAdManager.getInstance().tryShow(getActivity(), "2");
        EventReporter.reportSourceEvent("1", "1", pid, k, s, hasShow ? "1" : "2");
        if (!hasShow) {
            if (AdBrandManager.getInstance().textConfig != null) {
                ToastUtils.show(AdBrandManager.getInstance().textConfig.t14);
            }
        }
    }
}
