/*
 * Renders a subscription purchase page whose content comes from a plan group fetched through
 * GuideActionHandler.restorePurchases and from price data held by AdBrandManager. loadUserData
 * either shows an install panel or requests the plan group; on success showContent calls
 * selectTab, which runs bindPlans, then bindPrices, then selectPlan, filling the plan cards, the
 * note line and the purchase and confirm captions. Tapping the purchase button goes through
 * showGuideOnce and showRecommendOrGuide, which shows a guide dialog or a jump tip, and both end
 * in openPayPage. refreshData syncs status and then redraws the VIP card through refreshVipState.
 * An RxBus subscription reloads parts of the page on login, refresh, logout and order events. View
 * fields must be bound by initView before onViewCreated calls bindTexts.
 */
package com.galnezo.dub.ui.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.ui.activity.Hwz1Activity;
import com.galnezo.dub.ui.activity.PurchaseActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.CategoryListBean;
import com.galnezo.dub.data.bean.AppConfigResponse;
import com.galnezo.dub.data.bean.AppInfoBean;
import com.galnezo.dub.data.bean.ConfigResponseBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.apptools.sub.GuideActionHandler;
import com.galnezo.dub.mvc.apptools.sub.ResponseCallback;
import com.galnezo.dub.mvc.common.ApiConstants;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.share.ShareIntents;
import com.galnezo.dub.ui.activity.AccountActivity;
import com.galnezo.dub.ui.adapter.BannerAdapter2;
import com.galnezo.dub.ui.dialogs.AnnounceDialog;
import com.galnezo.dub.ui.dialogs.GuideDialog2;
import com.galnezo.dub.ui.dialogs.MovieDetailDialog;
import com.galnezo.dub.ui.dialogs.PromoDialog3;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AnalyticsReporter;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.AppShareUtils;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DateUtils;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.ShareHelper;
import com.galnezo.dub.util.SpanUtils;
import com.galnezo.dub.util.StorageUtil;
import com.galnezo.dub.util.StringConstants;
import com.galnezo.dub.util.TextHelper;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.view.ColorClickableSpan;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.galnezo.dub.data.event.LogoutEvent;
import com.galnezo.dub.data.event.RefreshEvent;
import com.galnezo.dub.data.event.RefreshEvent3;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class FragmentSubscriptionPage extends SubscriptionFragment {
    private static final int TYPE_TWO = 2;
    private NestedScrollView scrollView;
    private LinearLayout installPanel;
    private TextView installTitle;
    private TextView installDesc;
    private TextView installButton;
    private MyImageView topImage;
    private MyImageView bannerImage;
    private TextView subscriptionTab;
    private TextView oneTimeTab;
    private TextView refreshHint;
    private TextView agreementText;
    private SmartRefreshLayout refreshLayout;
    private CardView vipCard;
    private TextView monthLabel;
    private TextView monthPrice;
    private LinearLayout monthOption;
    private TextView yearLabel;
    private TextView yearPrice;
    private LinearLayout yearOption;
    private TextView weekLabel;
    private TextView weekPrice;
    private LinearLayout weekOption;
    private TextView monthOriginalPrice;
    private TextView yearOriginalPrice;
    private TextView vipTitle;
    private TextView vipSubtitle;
    private TextView payDisabledText;
    private TextView contactButton;
    private TextView payButton;
    private LinearLayout bottomLayout;
    private RelativeLayout contentLayout;
    private TextView retryButton;
    private FrameLayout errorLayout;
    private RelativeLayout badgeLayout;
    private TextView tabHintText;
    private TextView badgeText;
    private CardView recommendCard;
    private TextView recommendTitle;
    private TextView recommendSubtitle;
    private ImageView benefitsIcon;
    private ImageView benefitsArrow;
    private MyImageView decorImage;
    private MyImageView footerImage;
    private RecyclerView recommendList;
    private TextView benefitTitle;
    private TextView benefitFirst;
    private TextView benefitSecond;
    private TextView benefitThird;
    private TextView noticeTitle;
    private TextView noticeFirst;
    private TextView noticeSecond;
    private TextView noticeThird;
    private TextView oneTimeTitle;
    private TextView subscriptionTitle;
    private TextView versionText;
    private LinearLayout vipExtraLayout;
    private View vipExtraDivider;
    private TextView extraText;
    private TextView extraLabel;
    private TextView autoRenewText;
    private TextView planNote;
    private RadioButton subscribeRadio;
    private RadioButton oneTimeRadio;
    private RelativeLayout subscribeOption;
    private RelativeLayout oneTimeOption;
    private LinearLayout promoLayout;
    private LinearLayout monthPlanItem;
    private LinearLayout weekPlanItem;
    private LinearLayout yearPlanItem;
    private TextView monthPlanLabel;
    private TextView monthPlanPrice;
    private TextView monthPlanOriginal;
    private TextView yearPlanLabel;
    private TextView yearPlanPrice;
    private TextView yearPlanOriginal;
    private TextView weekPlanLabel;
    private TextView weekPlanPrice;
    private TextView weekPlanOriginal;
    private LinearLayout jumpTipLayout;
    private TextView jumpTipText;
    private View jumpTipMask;
    private MyImageView indicatorImage;
    private MyImageView selectedImage;
    private TextView headerTitle;
    private TextView trialDaysText;
    private TextView purchaseButton;
    private RelativeLayout purchaseLayout;
    private MyImageView purchaseImage;
    private TextView purchaseLabel;
    private TextView confirmButton;
    private RelativeLayout confirmLayout;
    private TextView tabLeft;
    private TextView tabMiddle;
    private TextView tabRight;
    private LinearLayout pageLeft;
    private LinearLayout pageMiddle;
    private LinearLayout pageRight;
    private TextView hintLeft;
    private TextView descLeft;
    private TextView hintMiddle;
    private TextView descMiddle;
    private TextView hintRight;
    private TextView descRight;
    private TextView detailLeft;
    private TextView footerLeft;
    private TextView detailMiddle;
    private TextView footerMiddle;
    private TextView detailRight;
    private TextView footerRight;
    private TextView monthPlanUnit;
    private TextView monthPlanExtra;
    private TextView yearPlanUnit;
    private TextView yearPlanExtra;
    private TextView weekPlanUnit;
    private TextView weekPlanExtra;
    private RelativeLayout planCardLeft;
    private RelativeLayout planBadgeLeft;
    private RelativeLayout planCardMiddle;
    private RelativeLayout planBadgeMiddle;
    private RelativeLayout planCardRight;
    private RelativeLayout planBadgeRight;
    /**
     * Set only in onViewCreated; loadData checks it so no request starts before the view fields
     * exist.
     */
    private boolean isViewReady = false;
    /**
     * Read from the arguments. When true, onViewCreated loads at once and loadData skips, so each
     * page instance loads through exactly one of the two paths.
     */
    private boolean isFromHome;
    /**
     * Stays 1 until onViewCreated reads the argument, so any report made before that uses 1;
     * passed to event reports, payment navigation, the recommend adapter and pay URLs.
     */
    private int pageType = 1;
    private String pageTitle;
    /**
     * Written by selectPlan ("1" month, "6" week, "0" year, or "0"/"1" for the trial, depending on
     * the stored trial product) and read by showRecommendOrGuide, openPayPage and showGuideDialog,
     * so a plan must be selected before the guide flow for the codes to match the tapped plan.
     */
    private String planCode = "1";
    /**
     * These type strings pick the branch in selectPlan; the trial type is tested first, then
     * month, week and year, so when two of them are equal the first match wins.
     */
    private String monthType = ConfigHelper.decode("", "");
    private String yearType = ConfigHelper.decode("", "");
    private String weekType = ConfigHelper.decode("", "");
    private String otherType = ConfigHelper.decode("", "");
    private String reservedType = ConfigHelper.decode("", "");
    private String legacyType = ConfigHelper.decode("", "");
    private String trialType = ConfigHelper.decode("", "");
    /**
     * Filled by bindPlans from the plan group's person block; all three stay null if that block is
     * absent.
     */
    private String personWeekId;
    private String personMonthId;
    private String personYearId;
    private String selectedProductId;
    /**
     * Set by bindPlans and compared by reference, not equals, in selectPlan to decide which price
     * view supplies the confirm caption.
     */
    private ConfigResponseBean.PriceData weekData;
    private ConfigResponseBean.PriceData monthData;
    private ConfigResponseBean.PriceData yearData;
    private ConfigResponseBean.PriceData trialData;
    /**
     * 0 means subscription mode, 1 means one-time mode. handlePurchase requires an account in mode
     * 1, and bindPrices leaves the current selection alone in mode 1.
     */
    private int payMode = 0;
    /**
     * 0 is the subscribe option and 1 the one-time option; the option clicks compare against it so
     * repeated taps on the same option do nothing.
     */
    private int currentTab = 0;
    /**
     * Null until restorePurchases succeeds with a plan group; onPurchaseClick ignores clicks while
     * it is null, and bindPrices does nothing while it is null.
     */
    private ConfigResponseBean.OyunBean planGroup;
    /**
     * Appended to the trial note text in selectPlan and passed to the 1142 template when the trial
     * has no split count text.
     */
    String cntSuffix = "";
    /**
     * Cleared by selectTab so bindPrices takes its default-selection branch; set by selectPlan and
     * handed to handlePurchase by onPurchaseClick.
     */
    private ConfigResponseBean.PriceData selectedData;

    private void handlePurchase(String type, ConfigResponseBean.PriceData data) {
        // Debounces repeated taps before any check runs, so a double tap never triggers the login
        // or reload twice.
        if (ClickUtils.isFastClick()) return;
        // One-time mode needs a signed-in account, so a guest is sent to login with source "5" and
        // nothing else happens on this tap.
        if (payMode == 1 && !AccountHelper.hasAccount()) {
            IntentNavigator.openLogin(getActivity(), "5");
            return;
        }
        // No price data means the plan group has not arrived yet; loadUserData requests it again
        // and a toast tells the user to retry.
        if (data == null) {
            loadUserData();
            ToastUtils.show(ConfigHelper.decode("", ""));
        }
    }

    private void openPaymentOrLogin() {
        // With payment disabled the user only gets a toast; otherwise the payment screen opens for
        // the current pageType.
        if (!AdBrandManager.getInstance().isPayEnabled()) {
            ToastUtils.show(hostActivity, ConfigHelper.decode("", ""));
            return;
        }
        IntentNavigator.openPayment(getActivity(), pageType);
    }

    private void onPurchaseClick() {
        // Until loadUserData has delivered a plan group there is nothing to buy, so the tap is
        // dropped silently.
        if (planGroup == null) return;
        handlePurchase(AdBrandManager.getInstance().payType, selectedData);
    }

    private void showGuideOnce() {
        // Stores the time of the first purchase tap only once, since 0 means no time stored yet;
        // shouldShowTrialDialog measures its delay from this stored time, so later taps do not
        // restart the delay.
        AnalyticsReporter.record();
        FragmentActivity activity = getActivity();
        String clickTimeKey = StringConstants.KEY_PAY_CLICK_TIME;
        if (ChannelHelper.getLong3(activity, clickTimeKey, 0L) == 0L) {
            ChannelHelper.putLong3(getActivity(), clickTimeKey, System.currentTimeMillis());
        }
        showRecommendOrGuide();
    }

    private void refreshHeaderTexts() {
        // Runs on a RefreshEvent3 and reapplies the texts that initListeners set, then every label
        // in bindTexts. Any exception is swallowed, so a failure partway leaves the later texts
        // unchanged.
        try {
            headerTitle.setText(ConfigHelper.getInstance().getText(1476));
            String trialDays = ChannelHelper.getString3(App.getContext(), StringConstants.KEY_TRIAL_DAYS, "");
            if (!TextUtils.isEmpty(trialDays)) {
                // The trial line is written only when a trial-day count has been stored; otherwise
                // the previous text stays.
                trialDaysText.setText(ConfigHelper.getInstance().getText(1144) + ConfigHelper.decode("", "") + trialDays);
            }
            purchaseLabel.setText(ConfigHelper.getInstance().getText(1144) + ConfigHelper.decode("", ""));
            bindTexts();
        } catch (Exception e) {
        }
    }

    private String parseCycleLabel(String str) {
        // Returns the label for the first matching substring. The outer test splits the checks
        // into two groups of three, and an empty input or no match gives "". Callers split the
        // result on "-" and read both halves.
        if (TextUtils.isEmpty(str)) return "";
        if (str.contains(ConfigHelper.decode("", ""))) {
            if (str.contains(ConfigHelper.decode("", ""))) {
                return ConfigHelper.decode("", "");
            } else if (str.contains(ConfigHelper.decode("", ""))) {
                return ConfigHelper.decode("", "");
            } else if (str.contains(ConfigHelper.decode("", ""))) {
                return ConfigHelper.decode("", "");
            }
        } else {
            if (str.contains(ConfigHelper.decode("", ""))) {
                return ConfigHelper.decode("", "");
            } else if (str.contains(ConfigHelper.decode("", ""))) {
                return ConfigHelper.decode("", "");
            } else if (str.contains(ConfigHelper.decode("", ""))) {
                return ConfigHelper.decode("", "");
            }
        }
        return "";
    }

    /**
     * 请求数据
     */
    final void loadUserData() {
        // When the guide-install feature is on and the current install bean has a non-zero status,
        // the install panel replaces the content and no plan request is sent at all.
        if (AdBrandManager.getInstance().isGuideInstallEnabled()) {
            AppConfigResponse.DataBean.GdNstllBean installBean = PromoDialog3.currentBean;
            if (installBean != null && installBean.getStatus() != 0) {
                contentLayout.setVisibility(View.GONE);
                installPanel.setVisibility(View.VISIBLE);
                promoLayout.setVisibility(View.GONE);
                // showVipPanel reads the same PromoDialog3.currentBean, which the check above has
                // just found non-null.
                showVipPanel();
                return;
            }
        }
        // Content is made visible before the request so the page is not blank while it waits; a
        // failure later swaps in the error layout.
        contentLayout.setVisibility(View.VISIBLE);
        installPanel.setVisibility(View.GONE);
        GuideActionHandler.getInstance().restorePurchases(
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // Only a plan-group result is stored and drawn. Any other payload is
                        // treated like a failure and shows the error layout.
                        if (data instanceof ConfigResponseBean.OyunBean) {
                            planGroup = (ConfigResponseBean.OyunBean) data;
                            showContent();
                        } else if (errorLayout != null) {
                            errorLayout.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);
                        }
                        // These two run after either branch of the type check, so the shared texts
                        // are refreshed and the trial dialog is considered whenever the request
                        // reports success.
                        bindSharedTexts();
                        maybeShowTrialDialog();
                    }

                    @Override
                    public void onFailure(Object error) {
                        if (errorLayout != null) {
                            errorLayout.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private String getPersonLabel(String id) {
        if (TextUtils.equals(id, personWeekId)) {
            return ConfigHelper.decode("", "");
        }
        if (TextUtils.equals(id, personMonthId)) {
            return ConfigHelper.decode("", "");
        }
        if (TextUtils.equals(id, personYearId)) {
            return ConfigHelper.decode("", "");
        }
        return "";
    }

    private boolean shouldShowTrialDialog() {
        // Both values come from ChannelHelper storage. The first is written by showGuideOnce; the
        // second is a delay in seconds.
        long lastTime = ChannelHelper.getLong3(getActivity(), StringConstants.KEY_PAY_CLICK_TIME, 0L);
        long delay = ChannelHelper.getLong3(getActivity(), StringConstants.KEY_TRIAL_DIALOG_DELAY, 0L);
        long now = System.currentTimeMillis();
        // Without a stored purchase tap, the dialog is never due.
        if (lastTime == 0L) return false;
        long diff = now - lastTime;
        // Integer division truncates to whole seconds before the strict comparison. With a delay
        // of 60, 61000 ms elapsed gives 61 and the dialog is due, while 60999 ms gives 60 and it
        // is not.
        return (diff / 1000L) > delay;
    }

    private void openPayPage(AppInfoBean bean, int source) {
        // The product URL is opened only when shareWithCounter returns -1 and a product bean
        // exists; source is 0 from the guide and jump-tip paths and 1 from the recharge dialog's
        // negative button.
        if (ShareIntents.shareWithCounter(getActivity(), planCode, pageType, source) == -1 && bean != null) {
            // Cleared before the browser or store opens, so the app can tell the coming resume
            // apart from a normal one.
            App.appResumeFlag = false;
            StorageUtil.openUrl(getActivity(), AppShareUtils.buildProductUrl(bean.l3, bean.bundleid, "2", bean.l2,
                    planCode, pageType, source));
        }
    }

    private void bindTexts() {
        // Fills every static label from ConfigHelper text ids. It runs once in onViewCreated and
        // again from refreshHeaderTexts, and each run re-registers the refresh listener and
        // rebuilds both clickable spans.
        versionText.setText(AppShareUtils.getVersionText(App.getApp()));
        subscriptionTitle.setText(ConfigHelper.getInstance().getText(931));
        oneTimeTitle.setText(ConfigHelper.getInstance().getText(920));
        contactButton.setText(ConfigHelper.getInstance().getText(948));
        oneTimeTab.setText(ConfigHelper.getInstance().getText(919));
        subscriptionTab.setText(ConfigHelper.getInstance().getText(921));
        benefitTitle.setText(ConfigHelper.getInstance().getText(923));
        benefitFirst.setText(ConfigHelper.getInstance().getText(1783));
        tabHintText.setText(ConfigHelper.getInstance().getText(920));
        benefitSecond.setText(ConfigHelper.getInstance().getText(1784));
        benefitThird.setText(ConfigHelper.getInstance().getText(1780));
        noticeFirst.setText(ConfigHelper.getInstance().getText(1282));
        noticeTitle.setText(ConfigHelper.getInstance().getText(915));
        noticeSecond.setText(ConfigHelper.getInstance().getText(925));
        noticeThird.setText(ConfigHelper.getInstance().getText(916));
        payButton.setText(ConfigHelper.getInstance().getText(930));
        // Sets the tab labels and resets the tab pages to the left page before the recommend texts
        // are written.
        bindTabTexts();
        recommendTitle.setText(ConfigHelper.getInstance().getText(1126));
        recommendSubtitle.setText(ConfigHelper.getInstance().getText(1135));
        bindRecommendList();

        // strike through the original prices
        yearOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        monthOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        monthPlanOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        yearPlanOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        weekPlanOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Pull-to-refresh syncs status through refreshData; the adapter passed in ignores the
        // result, so only refreshVipState and the finish call react.
        refreshLayout.setOnRefreshListener(
                layout -> {
                    refreshData(new AppToolsCallbackAdapter(FragmentSubscriptionPage.this));
                });
        String hintText = ConfigHelper.getInstance().getText(2094);
        String linkText = ConfigHelper.getInstance().getText(2097);
        SpannableString spannableString = new SpannableString(hintText);
        // Tapping the link part of the refresh hint reports click event 5 and opens the recharge
        // dialog for the current product, or refreshes with a toast when no product is loaded.
        ColorClickableSpan span = new ColorClickableSpan(
                getContext(), null,
                new ColorClickableSpan.OnSpanClickListener() {
                    @Override
                    public void onSpanClick() {
                        EventReporter.reportClick(5, pageType, 1, "1");
                        AppInfoBean bean = AdBrandManager.getInstance().getProduct();
                        if (bean != null) {
                            showRechargeDialog(bean);
                        } else {
                            showRefreshTip();
                        }
                    }
                });
        // The link is found with lastIndexOf, so when the phrase occurs twice only the last one is
        // clickable. For a 20-character hint ending in a 5-character link, start is 15 and end is
        // 20. The hint must contain the link text, since a start of -1 is rejected by setSpan.
        int start = hintText.lastIndexOf(linkText);
        int end = start + linkText.length();
        // INCLUSIVE_EXCLUSIVE lets text inserted at the span start join the link, while text added
        // at its end stays plain.
        spannableString.setSpan(span, start, end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, and
        // the link would not respond.
        refreshHint.setMovementMethod(LinkMovementMethod.getInstance());
        refreshHint.setHighlightColor(
                getResources().getColor(R.color.iv_alz));
        refreshHint.setText(spannableString);
        // The agreement span is built inside try, so a policy hint that lacks its link text only
        // leaves agreementText unset instead of aborting the rest of bindTexts.
        try {
            String agreementHint = ConfigHelper.getInstance().getText(1295);
            String agreementLink = ConfigHelper.getInstance().getText(728);
            SpannableString spannableString2 = new SpannableString(agreementHint);
            ColorClickableSpan span2 = new ColorClickableSpan(
                    getContext(), null,
                    new ColorClickableSpan.OnSpanClickListener() {
                        @Override
                        public void onSpanClick() {
                            IntentNavigator.launchPolicy(getActivity());
                        }
                    });
            // Same lastIndexOf range rule as the refresh hint; the span opens the policy screen.
            int start2 = agreementHint.lastIndexOf(agreementLink);
            int end2 = start2 + agreementLink.length();
            spannableString2.setSpan(span2, start2, end2,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            agreementText.setMovementMethod(
                    LinkMovementMethod.getInstance());
            agreementText.setHighlightColor(
                    getResources().getColor(R.color.iv_alz));
            agreementText.setText(spannableString2);
        } catch (Exception e) {
            // ignore
        }

        autoRenewText.setText(ConfigHelper.getInstance().getText(1025));
        // Starts the page with the subscribe radio checked, matching currentTab 0.
        subscribeRadio.setChecked(true);
    }

    private void showRefreshTip() {
        // refreshData only ever calls onResult, and this listener shows the success toast whatever
        // isSuccess is. A sync failure shows no toast, because refreshData's failure path never
        // calls the listener.
        refreshData(new GuideActionHandler.ResultListener() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onResult(boolean isSuccess) {
                ToastUtils.show(AppContext.getString(R.string.refresh_success));
            }
        });
    }

    public static FragmentSubscriptionPage newInstance(boolean isFromHome, int pageType,
                                                       String pageTitle) {
        // onViewCreated reads these three entries back with the same key expressions; changing a
        // key here without changing it there leaves the defaults in place.
        Bundle args = new Bundle();
        args.putBoolean(ConfigHelper.decode("", "") + 1, isFromHome); // hidden keys all read "": the index keeps these apart
        args.putInt(ConfigHelper.decode("", "") + 2, pageType);
        args.putString(ConfigHelper.decode("", ""), pageTitle);
        FragmentSubscriptionPage fragment = new FragmentSubscriptionPage();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 切换订阅/一次性
     */
    private void selectTab(int tab) {
        // The order matters. The selection is cleared so bindPrices picks a default plan,
        // subscription mode is forced, and bindPlans refreshes the week, month and year data
        // before bindPrices and selectPlan compare against them.
        currentTab = tab;
        selectedData = null;
        // Both option rows are hidden on every tab switch; no code in this page shows them again.
        subscribeOption.setVisibility(View.GONE);
        oneTimeOption.setVisibility(View.GONE);
        selectSubscriptionMode();
        bindPlans(planGroup);
        bindPrices(tab);
    }

    private void redeemCode(String code) {
        GuideActionHandler.getInstance().startPurchase(getActivity(), code,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        ToastUtils.show(ConfigHelper.getInstance().getText(884));
                        refreshData(null);
                    }

                    @Override
                    public void onFailure(Object error) {
                        ToastUtils.show(ConfigHelper.decode("", "") + error);
                    }
                });
    }

    private void selectPlan(String type, ConfigResponseBean.PriceData data) {
        // Nothing to show when there is neither a type nor data, so the note and buttons keep
        // their current state.
        if (TextUtils.isEmpty(type) && data == null) return;
        // Null data falls back to the month data, so a month selection passed trialData still gets
        // a caption from monthPrice when trialData is null.
        if (data == null) {
            data = monthData;
        }
        selectedData = data;
        // Every call first resets the note to the hint color, hidden, with the default 925 text,
        // so a branch that sets no note leaves this default.
        planNote.setTextColor(
                AppContext.getAttrColor(getActivity(), R.attr.theme_m_text_color_hint));
        planNote.setVisibility(View.GONE);
        planNote.setText("* " + ConfigHelper.getInstance().getText(925));
        String plan;
        // Trial branch. planCode becomes "0" when the stored trial product contains the decoded
        // marker and "1" otherwise; with no stored product, planCode keeps its previous value.
        if (TextUtils.equals(type, trialType)) {
            String trialProduct = ChannelHelper.getString3(App.getContext(), StringConstants.KEY_TRIAL_PRODUCT, "");
            if (!TextUtils.isEmpty(trialProduct)) {
                if (trialProduct.contains(ConfigHelper.decode("", ""))) {
                    planCode = "0";
                } else {
                    planCode = "1";
                }
            }
            ConfigResponseBean.PriceData2 priceGroup = AdBrandManager.getInstance().getPriceData();
            if (priceGroup != null && priceGroup.trial != null) {
                // The caption text is d1 followed by h1 of the trial price entry.
                plan = priceGroup.trial.d1 + priceGroup.trial.h1;
                if (!TextUtils.isEmpty(priceGroup.trial.t1)) {
                    planNote.setTextColor(getResources().getColor(R.color.ll_adE));
                    String result = "* " + priceGroup.trial.t1 + ConfigHelper.getInstance().getText(1143);
                    String findStr = ConfigHelper.getInstance().getText(1143);
                    SpannableString spannableString = SpanUtils.highlight(
                            AppContext.getAttrColor(getActivity(), R.attr.theme_m_text_color_hint),
                            result, findStr);
                    planNote.setText(spannableString);
                    // The first comma-separated part of t1 becomes the purchase button's tag,
                    // which the caption step below combines with the plan text. For t1 "a,b,c" the
                    // tag is "a".
                    String[] priceData = priceGroup.trial.t1.split(",");
                    if (priceData.length > 0) {
                        purchaseButton.setTag(priceData[0]);
                    }
                }
            } else {
                plan = "";
            }
        } else if (TextUtils.equals(type, monthType)) {
            planCode = "1";
            ConfigResponseBean.PriceData2 priceGroup = AdBrandManager.getInstance().getPriceData();
            if (priceGroup == null || priceGroup.month == null) {
                plan = "";
            } else {
                if (!TextUtils.isEmpty(priceGroup.month.t1)) {
                    showTrialHint();
                }
                String variant = priceGroup.k1;
                // With variant "0" and a month1 entry, the month1 note is used and plan is set to
                // "0", so the purchase button later shows the 1922 tag text alone instead of a
                // price.
                if (variant != null && TextUtils.equals(variant, "0") && priceGroup.month1 != null) {
                    if (!TextUtils.isEmpty(priceGroup.month1.t1)) {
                        try {
                            String[] priceData = priceGroup.month1.t1.split(",");
                            planNote.setTextColor(getResources().getColor(R.color.ll_adE));
                            String result = priceGroup.month1.t1;
                            // Highlights the second and third comma parts of month1.t1. For
                            // "x,y,z" the highlighted text is "y,z". With fewer than three parts
                            // the index throws, and the catch shows the plain note with the same
                            // tag.
                            String findStr = priceData[1] + "," + priceData[2];
                            SpannableString spannableString = SpanUtils.highlight(
                                    AppContext.getAttrColor(getActivity(), R.attr.theme_m_text_color_hint),
                                    result, findStr);
                            planNote.setText(spannableString);
                            purchaseButton.setTag(ConfigHelper.getInstance().getText(1922));
                        } catch (Exception e) {
                            planNote.setTextColor(getResources().getColor(R.color.ll_adE));
                            String note = priceGroup.month1.t1;
                            planNote.setText(note);
                            purchaseButton.setTag(ConfigHelper.getInstance().getText(1922));
                        }
                    }
                    plan = "0";
                } else {
                    // Without the variant, the month caption is d1 plus h1, and the note and tag
                    // follow the same t1 pattern as the trial branch.
                    plan = priceGroup.month.d1 + priceGroup.month.h1;
                    if (!TextUtils.isEmpty(priceGroup.month.t1)) {
                        planNote.setTextColor(getResources().getColor(R.color.ll_adE));
                        String result = "* " + priceGroup.month.t1 + ConfigHelper.getInstance().getText(1143);
                        String findStr = ConfigHelper.getInstance().getText(1143);
                        SpannableString spannableString = SpanUtils.highlight(
                                AppContext.getAttrColor(getActivity(), R.attr.theme_m_text_color_hint),
                                result, findStr);
                        planNote.setText(spannableString);
                        String[] priceData = priceGroup.month.t1.split(",");
                        if (priceData != null && priceData.length > 0) {
                            purchaseButton.setTag(priceData[0]);
                        }
                    }
                }
            }
        } else if (TextUtils.equals(type, weekType)) {
            // Week branch, planCode "6", caption d1 plus h1 of the week entry.
            planCode = "6";
            ConfigResponseBean.PriceData2 priceGroup = AdBrandManager.getInstance().getPriceData();
            if (priceGroup == null || priceGroup.week == null) {
                plan = "";
            } else {
                plan = priceGroup.week.d1 + priceGroup.week.h1;
                if (!TextUtils.isEmpty(priceGroup.week.t1)) {
                    planNote.setTextColor(getResources().getColor(R.color.ll_adE));
                    String result = "* " + priceGroup.week.t1 + ConfigHelper.getInstance().getText(1143);
                    String findStr = ConfigHelper.getInstance().getText(1143);
                    SpannableString spannableString = SpanUtils.highlight(
                            AppContext.getAttrColor(getActivity(), R.attr.theme_m_text_color_hint),
                            result, findStr);
                    planNote.setText(spannableString);
                    String[] priceData = priceGroup.week.t1.split(",");
                    if (priceData != null && priceData.length > 0) {
                        purchaseButton.setTag(priceData[0]);
                    }
                }
            }
        } else if (TextUtils.equals(type, yearType)) {
            // Year branch, planCode "0". It uses h2 rather than h1 for the caption and sets no
            // tag, so the purchase caption is built from the plan text alone.
            planCode = "0";
            ConfigResponseBean.PriceData2 priceGroup = AdBrandManager.getInstance().getPriceData();
            if (priceGroup != null && priceGroup.year != null) {
                plan = priceGroup.year.d1 + priceGroup.year.h2;
                if (!TextUtils.isEmpty(priceGroup.year.t1)) {
                    planNote.setTextColor(getResources().getColor(R.color.ll_adE));
                    String result = "* " + priceGroup.year.t1 + ConfigHelper.getInstance().getText(1143);
                    String findStr = ConfigHelper.getInstance().getText(1143);
                    SpannableString spannableString = SpanUtils.highlight(
                            AppContext.getAttrColor(getActivity(), R.attr.theme_m_text_color_hint),
                            result, findStr);
                    planNote.setText(spannableString);
                }
            } else {
                plan = "";
            }
        } else {
            plan = "";
        }

        // With payment enabled, a hidden top removes the purchase layout, trial mode "2" removes
        // the confirm layout, and otherwise the purchase layout is shown. With payment disabled,
        // the channel decides which layout to remove.
        if (AdBrandManager.getInstance().isPayEnabled()) {
            if (AdBrandManager.getInstance().isTopHidden()) {
                purchaseLayout.setVisibility(View.GONE);
            } else if (TextUtils.equals(AdBrandManager.getInstance().getTrialMode(), "2")) {
                confirmLayout.setVisibility(View.GONE);
            } else {
                purchaseLayout.setVisibility(View.VISIBLE);
            }
        } else {
            String channel = AdBrandManager.getInstance().getChannel();
            if (TextUtils.equals(channel, "2")) {
                confirmLayout.setVisibility(View.GONE);
            } else if (TextUtils.equals(channel, "1")) {
                purchaseLayout.setVisibility(View.GONE);
            }
        }

        // An empty plan leaves the purchase caption as it was. Otherwise the caption starts as
        // text 1144 plus the plan, and a null tag counts as empty.
        if (!TextUtils.isEmpty(plan)) {
            purchaseButton.setText(ConfigHelper.getInstance().getText(1144) + " " + plan);
            String tag = (String) purchaseButton.getTag();
            // A plan of "0" shows the tag alone. Otherwise the plan text is removed from the tag
            // and put in front: plan "9.99" with tag "9.99/mo" becomes "9.99 /mo".
            if (TextUtils.equals(plan, "0")) {
                purchaseButton.setText(tag);
            } else if (!TextUtils.isEmpty(tag)) {
                tag = tag.replace(plan, "");
                purchaseButton.setText(plan + " " + tag);
            }
            // Clearing the tag stops the next call, which may set no tag, from reusing this plan's
            // tag text.
            purchaseButton.setTag("");
        }
        String code1 = "";
        String code2 = "";
        if (data != null) {
            // Reference comparison decides the confirm caption. Trial data builds its own text,
            // while month, year and week data copy the text already shown in their price views.
            if (data == trialData) {
                planNote.setTextColor(getResources().getColor(R.color.ll_adE));
                if (!TextUtils.isEmpty(data.getCntNew())) {
                    // The count text is split on "##", and the first two parts become code1 and
                    // code2. For "A##B", code1 is "A" and code2 is "B". The text must contain
                    // "##", or index 1 throws.
                    code1 = data.getCntNew().split("##")[0];
                    code2 = data.getCntNew().split("##")[1];
                    plan = code1 + ConfigHelper.decode("", "") + code2;
                    String result = "* " + plan + ConfigHelper.decode("", "") + cntSuffix
                            + ConfigHelper.getInstance().getText(1143);
                    String findStr = ConfigHelper.getInstance().getText(1143);
                    SpannableString spannableString = SpanUtils.highlight(
                            AppContext.getAttrColor(getActivity(), R.attr.theme_m_text_color_hint),
                            result, findStr);
                    planNote.setText(spannableString);
                } else {
                    // Without count text, the note comes from the 1142 template with cntSuffix,
                    // and the caption uses the trial's plain price.
                    String result = TextHelper.format(ConfigHelper.getInstance().getText(1142), cntSuffix);
                    String findStr = ConfigHelper.getInstance().getText(1143);
                    SpannableString spannableString = SpanUtils.highlight(
                            AppContext.getAttrColor(getActivity(), R.attr.theme_m_text_color_hint),
                            result, findStr);
                    planNote.setText(spannableString);
                    plan = data.getPrice();
                }
            } else if (data == monthData) {
                plan = monthPrice.getText().toString();
            } else if (data == yearData) {
                plan = yearPrice.getText().toString();
            } else if (data == weekData) {
                plan = weekPrice.getText().toString();
            }
        }
        // Same caption rules as the purchase button, applied to the confirm button and its own
        // tag. When the trial count text was split, the confirm button shows code1, a decoded
        // separator and code2 instead.
        if (TextUtils.isEmpty(code1)) {
            confirmButton.setText(ConfigHelper.getInstance().getText(1144) + " " + plan);
            String tag = (String) confirmButton.getTag();
            if (TextUtils.equals(plan, "0")) {
                confirmButton.setText(tag);
            } else if (!TextUtils.isEmpty(tag)) {
                tag = tag.replace(plan, "");
                confirmButton.setText(plan + " " + tag);
            }
            confirmButton.setTag("");
        } else {
            confirmButton.setText(code1 + " " + ConfigHelper.decode("", "") + code2);
        }
    }

    private void showRecommendOrGuide() {
        // Defaults to guide type "1", pay 2 and event 38, then adjusts them by planCode. For
        // example, "6" gives event 42, guide type "3" and pay 1. "0" gives event 39 and guide type
        // "2", with pay dropping to 1 when no trial product is stored.
        String guideType = "1";
        int pay = 2;
        int eventId = 38;
        if (TextUtils.equals(planCode, "1")) {
            if (TextUtils.isEmpty(
                    ChannelHelper.getString3(App.getContext(), StringConstants.KEY_TRIAL_PRODUCT, ""))) {
                pay = 1;
            }
        } else if (TextUtils.equals(planCode, "0")) {
            if (TextUtils.isEmpty(
                    ChannelHelper.getString3(App.getContext(), StringConstants.KEY_TRIAL_PRODUCT, ""))) {
                pay = 1;
            }
            eventId = 39;
            guideType = "2";
        } else if (TextUtils.equals(planCode, "6")) {
            eventId = 42;
            guideType = "3";
            pay = 1;
        } else if (TextUtils.equals(planCode, "2")) {
            guideType = "6";
            pay = 3;
            eventId = 39;
        } else if (TextUtils.equals(planCode, "3")) {
            guideType = "5";
            pay = 3;
        } else if (TextUtils.equals(planCode, "7")) {
            guideType = "4";
            eventId = 42;
            pay = 3;
        } else {
            pay = 1;
        }
        EventReporter.reportClick(eventId, pageType, pay, "3");
        // The guide dialog needs guide data from AdBrandManager. The jump tip after it reads
        // productBean.name, so it needs a product to be loaded.
        AppInfoBean productBean = AdBrandManager.getInstance().getProduct();
        ConfigResponseBean.ToolGuideData6 guideData = AdBrandManager.getInstance().getGuidePage();
        String countKey = StringConstants.KEY_GUIDE_DIALOG_COUNT;
        int guideCount = ChannelHelper.getInt3(getActivity(), countKey, 0);
        // the guide dialog is shown at most three times
        if (guideCount < 3 && guideData != null) {
            // The count is written before the dialog opens. Stored counts 0, 1 and 2 each show it,
            // and from 3 on the flow falls through to the jump tip.
            ChannelHelper.putInt3(getActivity(), countKey, guideCount + 1);
            showGuideDialog(productBean, guideType, guideData);
            return;
        }
        // The jump tip and its mask cover the page; tapping the tip hides both and opens the pay
        // page with source 0.
        jumpTipText.setText(
                TextHelper.format(ConfigHelper.getInstance().getText(1696), productBean.name));
        jumpTipLayout.setVisibility(View.VISIBLE);
        jumpTipMask.setVisibility(View.VISIBLE);
        jumpTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTipLayout.setVisibility(View.GONE);
                jumpTipMask.setVisibility(View.GONE);
                openPayPage(productBean, 0);
            }
        });
        // If the user has not tapped within 3000 ms, the tip opens the pay page itself. The
        // visibility check stops the tap and the timer from both opening it, because whichever
        // runs first hides the tip.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (jumpTipLayout.getVisibility() == View.VISIBLE) {
                    openPayPage(productBean, 0);
                    jumpTipLayout.setVisibility(View.GONE);
                    jumpTipMask.setVisibility(View.GONE);
                }
            }
        }, 3000L);
    }

    private void calcPrices(String paidID, String paidPrice, String originalPrice) {
        try {
            String symbol = AppContext.getCurrencySymbol(paidPrice);
            double weekPrice = AppContext.parsePrice(paidPrice) / 7.0;
            double monthlyPrice = 30.0 * weekPrice;
            double annualPrice = weekPrice * 365.0;
            NumberFormat decimalFormat = new DecimalFormat("##0.00");
            String monthlyPriceDecimals = decimalFormat.format(monthlyPrice);
            String annualPriceDecimals = decimalFormat.format(annualPrice);
            NumberFormat percentFormat = NumberFormat.getPercentInstance();
            if (TextUtils.equals(paidID, ConfigHelper.decode("", ""))) {
                yearOriginalPrice.setText(symbol + annualPriceDecimals);
                percentFormat.format(1.0 - AppContext.parsePrice(originalPrice) / annualPrice);
            } else if (TextUtils.equals(paidID, ConfigHelper.decode("", ""))) {
                yearOriginalPrice.setText(symbol + annualPriceDecimals);
                percentFormat.format(1.0 - AppContext.parsePrice(originalPrice) / annualPrice);
            } else if (TextUtils.equals(paidID, ConfigHelper.decode("", ""))) {
                monthOriginalPrice.setText(symbol + monthlyPriceDecimals);
                percentFormat.format(1.0 - AppContext.parsePrice(originalPrice) / monthlyPrice);
            } else if (!TextUtils.equals(paidID, ConfigHelper.decode("", ""))) {
                TextUtils.equals(paidID, ConfigHelper.decode("", ""));
            }
        } catch (Exception e) {
            System.out.println();
        }
    }

    private void onEmptyState() {
    }

    private void showContent() {
        // The restore callback can arrive after the activity has started finishing, and drawing
        // then would touch a dead host.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
        contentLayout.setVisibility(View.VISIBLE);
        // Always starts on the subscription tab, which also rebinds plans and prices from the new
        // plan group.
        selectTab(0);
    }

    private void showVipPanel() {
        // Called only after loadUserData has found this bean non-null with a non-zero status.
        AppConfigResponse.DataBean.GdNstllBean installBean = PromoDialog3.currentBean;
        installTitle.setText(installBean.getTitle());
        // The description text depends on whether payment is enabled; the button opens the guide
        // URL built from the bean's fields.
        installDesc.setText(AdBrandManager.getInstance().isPayEnabled() ? ConfigHelper.getInstance().getText(1425) :
                ConfigHelper.getInstance().getText(1427));
        installButton.setText(installBean.getUpdate());
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StorageUtil.openUrl(getActivity(), AppShareUtils.buildGuideUrl(installBean.getL3(), installBean.getA1(),
                        installBean.getU_product(), installBean.getU_status()));
            }
        });
    }

    /**
     * 绑定价格数据
     */
    private void bindPrices(int tab) {
        // The whole binding runs inside try; any exception here, including one thrown from
        // selectPlan, replaces the content with the error layout.
        try {
            if (planGroup != null) {
                String channel = AdBrandManager.getInstance().getChannel();
                boolean hasTrial = false;
                // Channels "2" and "3" count as trial channels; hasTrial gates the trial overrides
                // and the default selection below.
                if (TextUtils.equals(channel, "2") || TextUtils.equals(channel, "3")) {
                    hasTrial = true;
                }
                // Each call first resets all three cards to visible and all badges to hidden, so a
                // previous call's badge state never carries over.
                planCardLeft.setVisibility(View.VISIBLE);
                planCardMiddle.setVisibility(View.VISIBLE);
                planCardRight.setVisibility(View.VISIBLE);
                planBadgeLeft.setVisibility(View.GONE);
                planBadgeMiddle.setVisibility(View.GONE);
                planBadgeRight.setVisibility(View.GONE);
                // This also switches the tab pages back to the left page, so every bindPrices
                // call, including a mode tap, resets the visible page.
                bindTabTexts();
                ConfigResponseBean.PriceData2 data = AdBrandManager.getInstance().getPriceData();
                if (data != null && data.month != null) {
                    monthPlanLabel.setText(ConfigHelper.decode("", "") + ConfigHelper.getInstance().getText(2121));
                    // With variant "0" and a month1 entry, the month card shows month1 prices and
                    // the 2090 unit text. Otherwise it shows the month prices, with d1 plus h1 as
                    // the unit. Either way, a card is only written when d1, h1 and y1 are all
                    // non-empty.
                    if (TextUtils.equals(data.k1, "0") && data.month1 != null) {
                        if (!TextUtils.isEmpty(data.month1.d1) && !TextUtils.isEmpty(data.month1.h1) && !TextUtils.isEmpty(data.month1.y1)) {
                            monthPlanPrice.setText(data.month1.d1 + data.month1.h2);
                            monthPlanOriginal.setText(data.month1.d1 + data.month1.y1);
                            monthPlanUnit.setText(ConfigHelper.decode("", "") + ConfigHelper.getInstance().getText(2090));
                        }
                    } else {
                        if (!TextUtils.isEmpty(data.month.d1) && !TextUtils.isEmpty(data.month.h1) && !TextUtils.isEmpty(data.month.y1)) {
                            monthPlanPrice.setText(data.month.d1 + data.month.h2);
                            monthPlanOriginal.setText(data.month.d1 + data.month.y1);
                            monthPlanUnit.setText(data.month.d1 + data.month.h1);
                        }
                    }
                    if (!TextUtils.isEmpty(data.month.t1)) {
                        showTrialHint();
                    }
                }

                // Year and week cards show d1 plus h2 as the price, d1 plus y1 as the struck
                // original, and text 1144 with the price as the unit, only when all three fields
                // are present.
                if (data != null && data.year != null) {
                    yearPlanLabel.setText(ConfigHelper.decode("", "") + ConfigHelper.getInstance().getText(2118));
                    if (!TextUtils.isEmpty(data.year.d1) && !TextUtils.isEmpty(data.year.h2) && !TextUtils.isEmpty(data.year.y1)) {
                        yearPlanPrice.setText(data.year.d1 + data.year.h2);
                        yearPlanOriginal.setText(data.year.d1 + data.year.y1);
                        yearPlanUnit.setText(ConfigHelper.getInstance().getText(1144) + " " + data.year.d1 + data.year.h2);
                    }
                }

                if (data != null && data.week != null) {
                    weekPlanLabel.setText(ConfigHelper.decode("", "") + ConfigHelper.getInstance().getText(2119));
                    if (!TextUtils.isEmpty(data.week.d1) && !TextUtils.isEmpty(data.week.h2) && !TextUtils.isEmpty(data.week.y1)) {
                        weekPlanPrice.setText(data.week.d1 + data.week.h2);
                        weekPlanOriginal.setText(data.week.d1 + data.week.y1);
                        weekPlanUnit.setText(ConfigHelper.getInstance().getText(1144) + " " + data.week.d1 + data.week.h2);
                    }
                }

                // On trial channels with a stored trial product, the year card shows the trial
                // prices when the product contains the decoded marker; otherwise the trial only
                // updates the left hint.
                if (hasTrial && data != null && data.trial != null) {
                    String trialProduct = ChannelHelper.getString3(App.getContext(), StringConstants.KEY_TRIAL_PRODUCT, "");
                    if (!TextUtils.isEmpty(trialProduct) && !TextUtils.isEmpty(data.trial.d1)
                            && !TextUtils.isEmpty(data.trial.h2) && !TextUtils.isEmpty(data.trial.y1)) {
                        trialProduct = ChannelHelper.getString3(App.getContext(), StringConstants.KEY_TRIAL_PRODUCT, "");
                        if (trialProduct.contains(ConfigHelper.decode("", ""))) {
                            yearPlanPrice.setText(data.trial.d1 + data.trial.h2);
                            yearPlanOriginal.setText(data.trial.d1 + data.trial.y1);
                            yearPlanUnit.setText(ConfigHelper.getInstance().getText(1144) + " " + data.trial.d1 + data.trial.h2);
                        } else {
                            showTrialHint();
                        }
                    }
                }

                // Trial mode "2" on a trial channel hides every badge and gives the hints the
                // fixed color.
                if (hasTrial && TextUtils.equals(AdBrandManager.getInstance().getTrialMode(), "2")) {
                    planBadgeLeft.setVisibility(View.GONE);
                    planBadgeMiddle.setVisibility(View.GONE);
                    planBadgeRight.setVisibility(View.GONE);
                    setDiscountColor(false);
                }

                // Without a current selection, a default is chosen and the method returns. On a
                // trial channel outside trial mode "1", the trial type is chosen when a trial
                // product is stored and the month type otherwise. Elsewhere, the trial type is
                // chosen when trialData exists and the month type otherwise.
                if (selectedData == null) {
                    if (hasTrial && !TextUtils.equals(AdBrandManager.getInstance().getTrialMode(), "1")) {
                        String trialProduct = ChannelHelper.getString3(App.getContext(), StringConstants.KEY_TRIAL_PRODUCT, "");
                        if (TextUtils.isEmpty(trialProduct)) {
                            selectPlan(monthType, trialData);
                            return;
                        }
                        ChannelHelper.getString3(App.getContext(), StringConstants.KEY_TRIAL_PRODUCT, "").contains("year");
                        selectPlan(trialType, trialData);
                        return;
                    }
                    if (trialData != null) {
                        selectPlan(trialType, trialData);
                    } else {
                        selectPlan(monthType, trialData);
                    }
                    return;
                }
                // In one-time mode the existing selection is kept and no reselection happens.
                if (payMode == 1) return;
                // For selections with pType "0", the id's substring decides the replacement.
                // Month-like or year-like ids switch to the trial when it is shown and its id
                // matches, or else to their own plan; week-like ids reselect the week.
                if (TextUtils.equals(selectedData.getpType(), "0")) {
                    if (selectedData.getId().contains(ConfigHelper.decode("", ""))) {
                        if (trialData != null && TextUtils.equals(trialData.getShow(), "1")
                                && trialData.getId().contains(ConfigHelper.decode("", ""))) {
                            selectPlan(trialType, trialData);
                        } else {
                            selectPlan(monthType, trialData);
                        }
                    } else if (selectedData.getId().contains(ConfigHelper.decode("", ""))) {
                        if (trialData != null && TextUtils.equals(trialData.getShow(), "1")
                                && trialData.getId().contains(ConfigHelper.decode("", ""))) {
                            selectPlan(trialType, trialData);
                        } else {
                            selectPlan(yearType, yearData);
                        }
                    } else if (selectedData.getId().contains(ConfigHelper.decode("", ""))) {
                        selectPlan(weekType, weekData);
                    }
                } else if (selectedData.getId().contains(ConfigHelper.decode("", ""))) {
                    selectPlan(monthType, trialData);
                }
                // On trial channels with a visible top and trial mode other than "1", the month
                // type is selected last, overriding whatever the branches above chose.
                if (hasTrial && !AdBrandManager.getInstance().isTopHidden()
                        && !TextUtils.equals(AdBrandManager.getInstance().getTrialMode(), "1")) {
                    selectPlan(monthType, trialData);
                }
            }
        } catch (Exception e) {
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }
        }
    }

    private void bindTabTexts() {
        // The three labels combine a decoded prefix with texts 2121, 2118 and 2119;
        // updateTabStyle(1) then makes the left page the visible one.
        monthLabel.setText(ConfigHelper.decode("", "") + ConfigHelper.getInstance().getText(2121));
        yearLabel.setText(ConfigHelper.decode("", "") + ConfigHelper.getInstance().getText(2118));
        weekLabel.setText(ConfigHelper.decode("", "") + ConfigHelper.getInstance().getText(2119));
        tabLeft.setText(ConfigHelper.getInstance().getText(885));
        tabMiddle.setText(ConfigHelper.getInstance().getText(2091));
        tabRight.setText(ConfigHelper.getInstance().getText(898));
        updateTabStyle(1);
    }

    private void updateTabStyle(int selectedTab) {
        // Exactly one tab gets the themed background and bold type, and only its page is visible.
        // Values other than 1, 2 and 3 change nothing.
        switch (selectedTab) {
            case 1:
                tabLeft.setBackgroundResource(AppContext.getAttrResource(getActivity(),
                        R.attr.theme_m_change_image4));
                tabMiddle.setBackgroundResource(0);
                tabRight.setBackgroundResource(0);

                tabLeft.setTypeface(null, Typeface.BOLD);
                tabMiddle.setTypeface(null, Typeface.NORMAL);
                tabRight.setTypeface(null, Typeface.NORMAL);

                pageLeft.setVisibility(View.VISIBLE);
                pageMiddle.setVisibility(View.GONE);
                pageRight.setVisibility(View.GONE);
                break;
            case 2:
                tabLeft.setBackgroundResource(0);
                tabMiddle.setBackgroundResource(AppContext.getAttrResource(getActivity(),
                        R.attr.theme_m_change_image4));
                tabRight.setBackgroundResource(0);

                tabLeft.setTypeface(null, Typeface.NORMAL);
                tabMiddle.setTypeface(null, Typeface.BOLD);
                tabRight.setTypeface(null, Typeface.NORMAL);

                pageLeft.setVisibility(View.GONE);
                pageMiddle.setVisibility(View.VISIBLE);
                pageRight.setVisibility(View.GONE);
                break;
            case 3:
                tabLeft.setBackgroundResource(0);
                tabMiddle.setBackgroundResource(0);
                tabRight.setBackgroundResource(AppContext.getAttrResource(getActivity(),
                        R.attr.theme_m_change_image4));

                tabLeft.setTypeface(null, Typeface.NORMAL);
                tabMiddle.setTypeface(null, Typeface.NORMAL);
                tabRight.setTypeface(null, Typeface.BOLD);

                pageLeft.setVisibility(View.GONE);
                pageMiddle.setVisibility(View.GONE);
                pageRight.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 绑定套餐数据
     */
    private void bindPlans(ConfigResponseBean.OyunBean data) {
        // A null group keeps the previous week, month and year data.
        if (data == null) return;
        weekData = data.getWeek();
        monthData = data.getMonth();
        yearData = data.getYear();

        // When the person block exists, its week, month and year entries must all be non-null,
        // because each is dereferenced without a check.
        if (data.getData1() != null && data.getData1().getPerson() != null) {
            ConfigResponseBean.BuyUser buyUser = data.getData1().getPerson();
            personWeekId = buyUser.getWeek().getId();
            personMonthId = buyUser.getMonth().getId();
            personYearId = buyUser.getYear().getId();
        }
    }

    private void selectOneTimeMode() {
        // Sets one-time mode and swaps the two tab backgrounds; selectSubscriptionMode is its
        // mirror, and callers rebind prices afterwards.
        payMode = 1;
        oneTimeTab.setBackground(hostActivity.getResources().getDrawable(R.drawable.pushinfinitencod));
        subscriptionTab.setBackground(hostActivity.getResources().getDrawable(R.drawable.onceexplicitrcord));
    }

    private void selectSubscriptionMode() {
        payMode = 0;
        subscriptionTab.setBackground(hostActivity.getResources().getDrawable(R.drawable.pushinfinitencod));
        oneTimeTab.setBackground(hostActivity.getResources().getDrawable(R.drawable.onceexplicitrcord));
    }

    private void refreshVipState() {
        try {
            // With payment enabled, the VIP card, recommend card and titles are shown, and the
            // account flags choose the detail layout; without payment, the whole VIP area is
            // hidden and only the disabled text shows.
            if (AdBrandManager.getInstance().isPayEnabled()) {
                vipCard.setVisibility(View.VISIBLE);
                recommendCard.setVisibility(View.VISIBLE);
                payDisabledText.setVisibility(View.GONE);
                benefitsArrow.setVisibility(View.VISIBLE);
                vipSubtitle.setVisibility(View.VISIBLE);
                vipTitle.setVisibility(View.VISIBLE);
                if (AccountHelper.hasAccount()) {
                    // The flags are checked in this order. bb shows the plan details with no
                    // extras. With neither tbu nor ubt, extras are hidden and contact is shown.
                    // ubt shows the extras, and tbu alone hides both.
                    if (AccountHelper.getCurrentAccount().bb) {
                        showVipDetails();
                        contactButton.setVisibility(View.GONE);
                        vipExtraLayout.setVisibility(View.GONE);
                        vipExtraDivider.setVisibility(View.GONE);
                        benefitsIcon.setVisibility(View.GONE);
                    } else if (!AccountHelper.getCurrentAccount().tbu && !AccountHelper.getCurrentAccount().ubt) {
                        setVipLayout(false);
                        contactButton.setVisibility(View.VISIBLE);
                    } else if (AccountHelper.getCurrentAccount().ubt) {
                        setVipLayout(true);
                        contactButton.setVisibility(View.GONE);
                    } else if (AccountHelper.getCurrentAccount().tbu && !AccountHelper.getCurrentAccount().ubt) {
                        setVipLayout(false);
                        contactButton.setVisibility(View.GONE);
                    }
                } else {
                    setVipLayout(false);
                    contactButton.setVisibility(View.GONE);
                }
            } else {
                contactButton.setVisibility(View.GONE);
                badgeLayout.setVisibility(View.GONE);
                recommendCard.setVisibility(View.GONE);
                vipCard.setCardBackgroundColor(getResources().getColor(R.color.btn_agl));
                vipCard.setVisibility(View.GONE);
                payDisabledText.setVisibility(View.VISIBLE);
                benefitsArrow.setVisibility(View.GONE);
                vipSubtitle.setVisibility(View.GONE);
                vipTitle.setVisibility(View.GONE);
                vipExtraLayout.setVisibility(View.GONE);
                vipExtraDivider.setVisibility(View.GONE);
                benefitsIcon.setVisibility(View.GONE);
            }
            // The host's badge is refreshed only while this page is the visible one.
            if (getActivity() instanceof Hwz1Activity && getUserVisibleHint()) {
                ((Hwz1Activity) getActivity()).showBadgeIfNeeded();
            }
            if (AdBrandManager.getInstance().isPromoHidden()) {
                promoLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    private void setDiscountColor(boolean highlighted) {
        // true applies the theme's text color to all three hints; false applies the fixed iv_alz
        // color.
        if (highlighted) {
            hintLeft.setTextColor(
                    AppContext.getAttrColor(getActivity(), R.attr.theme_m_text_color));
            hintMiddle.setTextColor(
                    AppContext.getAttrColor(getActivity(), R.attr.theme_m_text_color));
            hintRight.setTextColor(
                    AppContext.getAttrColor(getActivity(), R.attr.theme_m_text_color));
            return;
        }
        hintLeft.setTextColor(
                AppContext.getColor(R.color.iv_alz));
        hintMiddle.setTextColor(
                AppContext.getColor(R.color.iv_alz));
        hintRight.setTextColor(
                AppContext.getColor(R.color.iv_alz));
    }

    private void setVipLayout(boolean show) {
        if (show) {
            vipExtraLayout.setVisibility(View.VISIBLE);
            vipExtraDivider.setVisibility(View.VISIBLE);
            benefitsIcon.setVisibility(View.VISIBLE);
        } else {
            vipExtraLayout.setVisibility(View.GONE);
            vipExtraDivider.setVisibility(View.GONE);
            benefitsIcon.setVisibility(View.GONE);
        }
        // Only an active brand rewrites the card. The product id's cycle label gives the title
        // (before "-") and subtitle (after "-"), and a label containing the decoded marker also
        // shows the badge and the btn_aNo card color, then returns.
        if (AdBrandManager.getInstance().isBrandActive()) {
            vipCard.setCardBackgroundColor(getResources().getColor(R.color.sa_anf));
            String cycleLabel = parseCycleLabel(AdBrandManager.getInstance().getProductId());
            if (!TextUtils.isEmpty(cycleLabel)) {
                vipTitle.setText(cycleLabel.split("-")[0]);
                vipSubtitle.setText(cycleLabel.split("-")[1]);
                if (cycleLabel.contains(ConfigHelper.decode("", ""))) {
                    badgeText.setText(ConfigHelper.decode("", ""));
                    badgeLayout.setVisibility(View.VISIBLE);
                    vipCard.setCardBackgroundColor(getResources().getColor(R.color.btn_aNo));
                    return;
                }
                badgeLayout.setVisibility(View.GONE);
                vipCard.setCardBackgroundColor(
                        getResources().getColor(R.color.sa_anf));
            }
        }
    }

    private void showVipDetails() {
        // Any val other than 1 resets the badge, the card color and the 921 title before the
        // subtitle is chosen.
        if (AccountHelper.getCurrentAccount().val != 1) {
            badgeLayout.setVisibility(View.GONE);
            vipCard.setCardBackgroundColor(getResources().getColor(R.color.sa_anf));
            vipTitle.setText(ConfigHelper.getInstance().getText(921));
        }
        String sub = AccountHelper.getCurrentAccount().sub;
        // sub "0" shows a formatted expiry date when the millisecond value is present and not "0",
        // and text 1148 otherwise. The value must parse as a long, or parseLong throws into
        // refreshVipState's catch.
        if (TextUtils.equals(sub, "0")) {
            if (!TextUtils.isEmpty(AccountHelper.getCurrentAccount().expires_date_ms)
                    && !TextUtils.equals("0", AccountHelper.getCurrentAccount().expires_date_ms)) {
                String data = TextHelper.format(ConfigHelper.getInstance().getText(877),
                        DateUtils.formatDate(Long.parseLong(
                                !TextUtils.isEmpty(AccountHelper.getCurrentAccount().expires_date_ms) ?
                                        AccountHelper.getCurrentAccount().expires_date_ms :
                                        "0")));
                vipSubtitle.setText(data);
            } else {
                vipSubtitle.setText(ConfigHelper.getInstance().getText(1148));
            }
        } else {
            // Other subscriptions prefer the plan name pn, then the second half of the pid's cycle
            // label, and otherwise clear the subtitle.
            if (!TextUtils.isEmpty(AccountHelper.getCurrentAccount().pn)) {
                vipSubtitle.setText(AccountHelper.getCurrentAccount().pn);
            } else if (!TextUtils.isEmpty(AccountHelper.getCurrentAccount().pid)) {
                String cycleLabel = parseCycleLabel(AccountHelper.getCurrentAccount().pid);
                if (!TextUtils.isEmpty(cycleLabel)) {
                    vipSubtitle.setText(cycleLabel.split("-")[1]);
                } else {
                    vipSubtitle.setText("");
                }
            } else {
                vipSubtitle.setText("");
            }
        }
    }

    private void bindRecommendList() {
        List<CategoryListBean.CategoryButtonBean> data = null;

        CategoryListBean.CategoryItemBean categoryItem = AdBrandManager.getInstance().categoryItem;
        if (categoryItem != null && categoryItem.getCldata() != null) {
            data = categoryItem.getCldata().getBtns1();
        }

        // No buttons means the recommend card is hidden and no adapter is set.
        if (data == null || data.isEmpty()) {
            if (recommendCard != null) {
                recommendCard.setVisibility(View.GONE);
            }
            return;
        }
        if (recommendCard != null) {
            recommendCard.setVisibility(View.VISIBLE);
        }

        List<CategoryListBean.CategoryButtonBean> stickyList = data;
        // At most the first two buttons are shown; subList gives a view over the original list
        // rather than a new list.
        if (data.size() > 2) {
            stickyList = data.subList(0, 2);
        }

        // A new horizontal layout manager and adapter are created on each call, so repeated calls
        // replace the list's content instead of appending to it.
        recommendList.setLayoutManager(
                new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        BannerAdapter2 adapter = new BannerAdapter2(getContext(), pageType);
        adapter.setBanners(stickyList);
        recommendList.setAdapter(adapter);
    }

    private void maybeShowTrialDialog() {
        String channel = AdBrandManager.getInstance().getChannel();
        ConfigResponseBean.PriceData variant = planGroup.getTrial_3();
        boolean dialogShown = ChannelHelper.getBoolean3(getContext(), StringConstants.KEY_TRIAL_DIALOG_SHOWN, false);
        // All of these must hold: channel "3", the shown flag not set, a trial_3 entry with show
        // "1", the stored delay elapsed, and payment disabled.
        if (TextUtils.equals(channel, "3") && !dialogShown && variant != null &&
                TextUtils.equals(variant.getShow(), "1")
                && shouldShowTrialDialog()
                && !AdBrandManager.getInstance().isPayEnabled()) {
            new AnnounceDialog(getActivity(), new AnnounceDialog.ChoiceListener() {
                @Override
                public void onConfirm() {
                    // The confirm choice only reports dialog event 2; the later choice reports
                    // event 5 after passing trial_3 to handlePurchase.
                    EventReporter.reportDialog(2, 46);
                }

                @Override
                public void onLater() {
                    handlePurchase(AdBrandManager.getInstance().payType, variant);
                    EventReporter.reportDialog(5, 46);
                }
            }).show();
        }
    }

    public static void openFeedback(Context context, String title, String type) {
    }

    private void showTrialHint() {
        // Skipped when payment is enabled, so the left hint keeps whatever bindSharedTexts or the
        // layout gave it.
        if (AdBrandManager.getInstance().isPayEnabled()) return;
        String trialDays = ChannelHelper.getString3(App.getContext(),
                StringConstants.KEY_TRIAL_DAYS, "");
        String hintTemplate = ConfigHelper.getInstance().getText(2098);
        String descTemplate = ConfigHelper.getInstance().getText(2100);
        // The left hint is the 2098 template filled with the stored trial-day count, drawn in the
        // fixed sa_adS color.
        String hint = TextHelper.format(hintTemplate, trialDays);
        TextHelper.format(descTemplate, trialDays);

        hintLeft.setText(hint);
        hintLeft.setTextColor(AppContext.getColor(R.color.sa_adS));
    }

    private void bindSharedTexts() {
        // The templates are filled with the trial-day count and the app name. The middle and right
        // hints and all three descriptions get the same desc text, and each page gets the same
        // detail and footer.
        String trialDays = ChannelHelper.getString3(App.getContext(), StringConstants.KEY_TRIAL_DAYS, "");
        String appName = AppContext.getString(R.string.app_name);
        String hintTemplate = ConfigHelper.getInstance().getText(2098);
        String descTemplate = ConfigHelper.getInstance().getText(2100);
        String extraTemplate = ConfigHelper.getInstance().getText(2099);
        String detailTemplate = ConfigHelper.getInstance().getText(2096);
        String footerTemplate = ConfigHelper.getInstance().getText(2101);
        TextHelper.format(hintTemplate, trialDays);
        String desc = TextHelper.format(descTemplate, trialDays);
        TextHelper.format(extraTemplate, trialDays);
        String detail = TextHelper.format(detailTemplate, trialDays, appName);
        String footer = TextHelper.format(footerTemplate, appName);

        try {
            hintMiddle.setVisibility(View.VISIBLE);
            hintRight.setVisibility(View.VISIBLE);
            hintMiddle.setText(desc);
            hintRight.setText(desc);
        } catch (Exception e) {
        }

        descLeft.setText(desc);
        descMiddle.setText(desc);
        descRight.setText(desc);

        detailLeft.setText(detail);
        detailMiddle.setText(detail);
        detailRight.setText(detail);

        footerLeft.setText(footer);
        footerMiddle.setText(footer);
        footerRight.setText(footer);
    }

    private void showRechargeDialog(AppInfoBean info) {
        // Without a host activity there is no window for the dialog.
        if (getActivity() == null) return;
        new MovieDetailDialog(getActivity(), info,
                new MovieDetailDialog.Listener() {
                    @Override
                    public void onPositive() {
                        showRefreshTip();
                    }

                    @Override
                    public void onNegative() {
                        // The product is fetched again at click time, so the pay page uses the
                        // current product even if it changed while the dialog was open.
                        AppInfoBean bean =
                                AdBrandManager.getInstance().getProduct();
                        if (bean != null) {
                            openPayPage(bean, 1);
                        }
                    }
                }).show();
    }

    private void showGuideDialog(AppInfoBean bean, String type,
                                 ConfigResponseBean.ToolGuideData6 actionData) {
        // Confirming opens the pay page with source 0; closing does nothing. The dialog receives
        // the current planCode.
        new GuideDialog2(getActivity(), new GuideDialog2.GuideListener() {
            @Override
            public void onConfirm() {
                openPayPage(bean, 0);
            }

            @Override
            public void close() {

            }
        }, type, actionData, planCode).show();
    }

    private void animateIndicator(View targetView) {
        DeviceUtils.dpToPx(getActivity(), 100.0F);
        // Both positions are shifted 10 dp left, and the animation runs from the indicator's
        // current x to the target's x over 150 ms at constant speed.
        float endX = targetView.getX() - DeviceUtils.dpToPx(getActivity(), 10.0F);
        float startX = indicatorImage.getX() - DeviceUtils.dpToPx(getActivity(), 10.0F);

        ObjectAnimator animator = ObjectAnimator.ofFloat(indicatorImage, ConfigHelper.decode("",
                ""), startX, endX);

        animator.setDuration(150L);
        animator.setInterpolator(new LinearInterpolator());

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The final X is set again at the end, so the indicator stays at endX once the
                // animator finishes.
                indicatorImage.setX(endX);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        animator.start();
    }

    private void refreshData(GuideActionHandler.ResultListener listener) {
        // Every result finishes the refresh layout's load-more state. On success, the payload is
        // unboxed as a Boolean for the listener, so it must be a non-null Boolean. refreshVipState
        // then redraws the card.
        GuideActionHandler.getInstance().syncStatus(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                }
                if (listener != null) {
                    listener.onResult((Boolean) data);
                }
                refreshVipState();
            }

            @Override
            public void onFailure(Object error) {
                // On failure only the load-more state ends; the listener is not told, so callers
                // waiting for onResult get nothing.
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fulluppercasesmooth;
    }

    @Override
    protected void initData(View view) {
        // Every listed id goes to the same onItemClick, which dispatches on the view id. A view is
        // clickable here only if its id is in this list.
        view.findViewById(R.id.btn_aGm1).setOnClickListener(v -> onItemClick(v));
        view.findViewById(R.id.sa_aHp1).setOnClickListener(v -> onItemClick(v));
        view.findViewById(R.id.btn_ahs2).setOnClickListener(v -> onItemClick(v));
        view.findViewById(R.id.btn_aKW2).setOnClickListener(v -> onItemClick(v));
        view.findViewById(R.id.rl_akJ2).setOnClickListener(v -> onItemClick(v));
        view.findViewById(R.id.fl_ajf0).setOnClickListener(v -> onItemClick(v));
        view.findViewById(R.id.iv_aca9).setOnClickListener(v -> onItemClick(v));
        view.findViewById(R.id.ll_adC7).setOnClickListener(v -> onItemClick(v));
        view.findViewById(R.id.sa_aAR8).setOnClickListener(v -> onItemClick(v));
        view.findViewById(R.id.rv_acY6).setOnClickListener(v -> onItemClick(v));
        view.findViewById(R.id.ll_ajP5).setOnClickListener(v -> onItemClick(v));
        view.findViewById(R.id.rv_aeM4).setOnClickListener(v -> onItemClick(v));
        view.findViewById(R.id.ll_aIX9).setOnClickListener(v -> onItemClick(v));
        view.findViewById(R.id.btn_aHe6).setOnClickListener(v -> onItemClick(v));
        view.findViewById(R.id.fl_aBx7).setOnClickListener(v -> onItemClick(v));
        view.findViewById(R.id.btn_aiB5).setOnClickListener(v -> onItemClick(v));
        view.findViewById(R.id.sp_aEM0).setOnClickListener(v -> onItemClick(v));
        view.findViewById(R.id.rv_aHz1).setOnClickListener(v -> onItemClick(v));
        view.findViewById(R.id.rv_aAZ1).setOnClickListener(v -> onItemClick(v));
        view.findViewById(R.id.ll_abR7).setOnClickListener(v -> onItemClick(v));
        view.findViewById(R.id.ll_aGE1).setOnClickListener(v -> onItemClick(v));
        view.findViewById(R.id.ll_aEu2).setOnClickListener(v -> onItemClick(v));
    }

    @Override
    protected void initView(View view) {
        // Binds each field to its layout view. bindTexts, selectPlan and refreshVipState
        // dereference these fields, so this must run before onViewCreated continues.
        scrollView = view.findViewById(R.id.ll_aCC4);
        installPanel = view.findViewById(R.id.fl_ahz0);
        installTitle = view.findViewById(R.id.sp_ahn5);
        installDesc = view.findViewById(R.id.ll_alg4);
        installButton = view.findViewById(R.id.rv_aGz6);
        topImage = view.findViewById(R.id.btn_aDg0);
        bannerImage = view.findViewById(R.id.iv_aDJ9);
        subscriptionTab = view.findViewById(R.id.btn_aGm1);
        oneTimeTab = view.findViewById(R.id.sa_aHp1);
        refreshHint = view.findViewById(R.id.sp_aGt3);
        agreementText = view.findViewById(R.id.fl_alO3);
        refreshLayout = view.findViewById(R.id.sp_aJp8);
        vipCard = view.findViewById(R.id.rl_aBH0);
        monthLabel = view.findViewById(R.id.sp_aHm9);
        monthPrice = view.findViewById(R.id.btn_aCr6);
        monthOption = view.findViewById(R.id.btn_ahs2);
        yearLabel = view.findViewById(R.id.sp_aae2);
        yearPrice = view.findViewById(R.id.btn_alt7);
        yearOption = view.findViewById(R.id.btn_aKW2);
        weekLabel = view.findViewById(R.id.sp_aKG2);
        weekPrice = view.findViewById(R.id.fl_ahW7);
        weekOption = view.findViewById(R.id.rl_akJ2);
        monthOriginalPrice = view.findViewById(R.id.ll_aDr1);
        yearOriginalPrice = view.findViewById(R.id.sa_aEh3);
        vipTitle = view.findViewById(R.id.ll_afy8);
        vipSubtitle = view.findViewById(R.id.sp_ait5);
        payDisabledText = view.findViewById(R.id.btn_anP4);
        contactButton = view.findViewById(R.id.rv_acY6);
        payButton = view.findViewById(R.id.fl_ajf0);
        bottomLayout = view.findViewById(R.id.btn_aeZ8);
        contentLayout = view.findViewById(R.id.ll_aGQ8);
        retryButton = view.findViewById(R.id.iv_aca9);
        errorLayout = view.findViewById(R.id.ll_agi8);
        badgeLayout = view.findViewById(R.id.sp_ana5);
        tabHintText = view.findViewById(R.id.sa_aBK0);
        badgeText = view.findViewById(R.id.ll_adC7);
        recommendCard = view.findViewById(R.id.ll_ahp8);
        recommendTitle = view.findViewById(R.id.rl_aEO4);
        recommendSubtitle = view.findViewById(R.id.fl_aEq6);
        benefitsIcon = view.findViewById(R.id.fl_aBx7);
        benefitsArrow = view.findViewById(R.id.btn_aiB5);
        decorImage = view.findViewById(R.id.ll_aDL8);
        footerImage = view.findViewById(R.id.iv_adh7);
        recommendList = view.findViewById(R.id.rv_aCR7);
        benefitTitle = view.findViewById(R.id.sa_ahf5);
        benefitFirst = view.findViewById(R.id.ll_ahf1);
        benefitSecond = view.findViewById(R.id.iv_ahe8);
        benefitThird = view.findViewById(R.id.rl_ahE5);
        noticeTitle = view.findViewById(R.id.fl_ahD6);
        noticeFirst = view.findViewById(R.id.rl_ahD8);
        noticeSecond = view.findViewById(R.id.rv_aBi7);
        noticeThird = view.findViewById(R.id.fl_aJM5);
        oneTimeTitle = view.findViewById(R.id.rv_ahM7);
        subscriptionTitle = view.findViewById(R.id.rv_akO1);
        versionText = view.findViewById(R.id.rl_aLO5);
        vipExtraLayout = view.findViewById(R.id.iv_afz7);
        vipExtraDivider = view.findViewById(R.id.rl_aBD8);
        extraText = view.findViewById(R.id.iv_aJW1);
        extraLabel = view.findViewById(R.id.sa_aGU8);
        autoRenewText = view.findViewById(R.id.rv_acN2);
        planNote = view.findViewById(R.id.iv_afJ3);
        subscribeRadio = view.findViewById(R.id.ll_aJM7);
        oneTimeRadio = view.findViewById(R.id.btn_agR7);
        subscribeOption = view.findViewById(R.id.rv_aeM4);
        oneTimeOption = view.findViewById(R.id.ll_ajP5);
        promoLayout = view.findViewById(R.id.rv_aHb8);
        monthPlanItem = view.findViewById(R.id.sp_aEM0);
        weekPlanItem = view.findViewById(R.id.rv_aHz1);
        yearPlanItem = view.findViewById(R.id.rv_aAZ1);
        monthPlanLabel = view.findViewById(R.id.ll_aiX4);
        monthPlanPrice = view.findViewById(R.id.iv_aEp0);
        monthPlanOriginal = view.findViewById(R.id.btn_aeh9);
        yearPlanLabel = view.findViewById(R.id.sa_aKo1);
        yearPlanPrice = view.findViewById(R.id.sp_acY0);
        yearPlanOriginal = view.findViewById(R.id.sp_aEb4);
        weekPlanLabel = view.findViewById(R.id.fl_aII7);
        weekPlanPrice = view.findViewById(R.id.sa_aCb1);
        weekPlanOriginal = view.findViewById(R.id.iv_aJg6);
        jumpTipLayout = view.findViewById(R.id.rl_ajM3);
        jumpTipText = view.findViewById(R.id.rv_aBc0);
        jumpTipMask = view.findViewById(R.id.iv_aAQ5);
        indicatorImage = view.findViewById(R.id.ll_aaz8);
        selectedImage = view.findViewById(R.id.fl_aEU0);
        headerTitle = view.findViewById(R.id.rl_abU7);
        trialDaysText = view.findViewById(R.id.fl_aCj6);
        purchaseButton = view.findViewById(R.id.ll_aIX9);
        purchaseLayout = view.findViewById(R.id.iv_aJB2);
        purchaseImage = view.findViewById(R.id.ll_ajw9);
        purchaseLabel = view.findViewById(R.id.rl_aIn5);
        confirmButton = view.findViewById(R.id.btn_aHe6);
        confirmLayout = view.findViewById(R.id.btn_aBb4);
        tabLeft = view.findViewById(R.id.ll_abR7);
        tabMiddle = view.findViewById(R.id.ll_aGE1);
        tabRight = view.findViewById(R.id.ll_aEu2);
        pageLeft = view.findViewById(R.id.rl_all8);
        pageMiddle = view.findViewById(R.id.iv_aBa4);
        pageRight = view.findViewById(R.id.fl_aLi1);
        hintLeft = view.findViewById(R.id.rv_aaU6);
        descLeft = view.findViewById(R.id.sa_aHf9);
        hintMiddle = view.findViewById(R.id.sp_aLH1);
        descMiddle = view.findViewById(R.id.fl_aLs6);
        hintRight = view.findViewById(R.id.fl_ahy8);
        descRight = view.findViewById(R.id.iv_aHO1);
        detailLeft = view.findViewById(R.id.rv_abl8);
        footerLeft = view.findViewById(R.id.sa_aGh6);
        detailMiddle = view.findViewById(R.id.fl_aKk3);
        footerMiddle = view.findViewById(R.id.rv_acB3);
        detailRight = view.findViewById(R.id.btn_aCm3);
        footerRight = view.findViewById(R.id.sp_aFi8);
        monthPlanUnit = view.findViewById(R.id.sa_aDj6);
        monthPlanExtra = view.findViewById(R.id.sa_abm1);
        yearPlanUnit = view.findViewById(R.id.fl_adr3);
        yearPlanExtra = view.findViewById(R.id.iv_aam6);
        weekPlanUnit = view.findViewById(R.id.sp_aiz2);
        weekPlanExtra = view.findViewById(R.id.sa_aLR6);
        planCardLeft = view.findViewById(R.id.sa_aib6);
        planBadgeLeft = view.findViewById(R.id.ll_aJM6);
        planCardMiddle = view.findViewById(R.id.rl_adK6);
        planBadgeMiddle = view.findViewById(R.id.iv_ahQ2);
        planCardRight = view.findViewById(R.id.iv_aiU4);
        planBadgeRight = view.findViewById(R.id.btn_aGn2);
    }

    @Override
    protected void loadData() {
        // Loads only after onViewCreated has set isViewReady, and only for pages not opened from
        // home, which load in onViewCreated instead.
        if (isViewReady && !isFromHome) {
            loadUserData();
            refreshVipState();
        }
    }

    @Override
    public void initListeners() {
        if (getActivity() instanceof Hwz1Activity) {
            Hwz1Activity activity = (Hwz1Activity) getActivity();
        }
        // Sets the three decorative images and repeats the header texts that refreshHeaderTexts
        // also writes.
        topImage.setMyImageDrawable(263);
        bannerImage.setMyImageDrawable(259);
        decorImage.setMyImageDrawable(316);
        headerTitle.setText(ConfigHelper.getInstance().getText(1476));
        String trialDays = ChannelHelper.getString3(App.getContext(), StringConstants.KEY_TRIAL_DAYS, "");
        if (!TextUtils.isEmpty(trialDays)) {
            trialDaysText.setText(ConfigHelper.getInstance().getText(1144) + ConfigHelper.decode("", "") + trialDays);
        }
        purchaseLabel.setText(ConfigHelper.getInstance().getText(1144) + ConfigHelper.decode("", ""));
    }

    public void onItemClick(View v) {
        // The two mode tabs switch payMode and rebind prices for the current tab; in one-time mode
        // bindPrices keeps the existing selection.
        if (v.getId() == R.id.btn_aGm1) {
            selectSubscriptionMode();
            bindPrices(currentTab);
        } else if (v.getId() == R.id.sa_aHp1) {
            selectOneTimeMode();
            bindPrices(currentTab);
        } else if (v.getId() == R.id.rl_aDz8) {
            // no action for this view
        } else if (v.getId() == R.id.btn_ahs2) {
            // The month, year and week rows select their plan, slide the indicator under the row,
            // and then attempt a purchase with the new selection.
            selectPlan(monthType, trialData);
            animateIndicator(monthOption);
            onPurchaseClick();
        } else if (v.getId() == R.id.btn_aKW2) {
            selectPlan(yearType, yearData);
            animateIndicator(yearOption);
            onPurchaseClick();
        } else if (v.getId() == R.id.rl_akJ2) {
            selectPlan(weekType, weekData);
            animateIndicator(weekOption);
            onPurchaseClick();
        } else if (v.getId() == R.id.fl_ajf0) {
            // The pay button reports click event 14 before the payment-enabled check, so the event
            // is sent even when only a toast follows.
            EventReporter.reportClick(14, pageType, 1, "1");
            openPaymentOrLogin();
        } else if (v.getId() == R.id.iv_aca9) {
            // The retry button starts a refresh, which fires the refresh listener registered in
            // bindTexts and so calls refreshData.
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        } else if (v.getId() == R.id.ll_adC7) {
            // Signed-in users open the account screen with source "3"; guests go to login with
            // source "6".
            if (AccountHelper.hasAccount()) {
                AccountActivity.start(getActivity(), "3");
            } else {
                IntentNavigator.openLoginFrom(getActivity(), "6", "");
            }
        } else if (v.getId() == R.id.sa_aAR8) {
            // The service link is opened with ACTION_VIEW only when a URL has been stored.
            String url = ChannelHelper.getString3(getContext(), StringConstants.KEY_SERVICE_URL,
                    "");
            if (!TextUtils.isEmpty(url)) {
                hostActivity.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } else if (v.getId() == R.id.rv_acY6) {
            EventReporter.reportClick(17, pageType, 1, "1");
            openFeedback(getActivity(), ConfigHelper.getInstance().getText(958), "1");
        } else if (v.getId() == R.id.ll_ajP5) {
            // The one-time and subscribe options act only when the tab changes. They keep the two
            // radios exclusive by hand, then rebind prices for the new tab.
            if (currentTab != 1) {
                currentTab = 1;
                subscribeRadio.setChecked(false);
                oneTimeRadio.setChecked(true);
                bindPrices(1);
            }
        } else if (v.getId() == R.id.rv_aeM4) {
            if (currentTab != 0) {
                currentTab = 0;
                subscribeRadio.setChecked(true);
                oneTimeRadio.setChecked(false);
                bindPrices(0);
            }
        } else if (v.getId() == R.id.ll_aIX9) {
            // The purchase button starts the guide flow with the plan most recently chosen by
            // selectPlan; the confirm button instead tries a purchase directly.
            showGuideOnce();
        } else if (v.getId() == R.id.btn_aHe6) {
            onPurchaseClick();
        } else if (v.getId() == R.id.fl_aBx7) {
            EventReporter.reportClick(22, pageType, 1, "1");
            PurchaseActivity.launch(getActivity(), 0);
        } else if (v.getId() == R.id.btn_aiB5) {
            EventReporter.reportClick(22, pageType, 1, "1");
            // The arrow opens the purchase screen at index 1 when the benefits icon is visible and
            // at index 0 otherwise; the icon itself always opens index 0.
            if (benefitsIcon.getVisibility() == View.VISIBLE) {
                PurchaseActivity.launch(getActivity(), 1);
            } else {
                PurchaseActivity.launch(getActivity(), 0);
            }
        } else if (v.getId() == R.id.sp_aEM0) {
            // The plan items select their plan and go straight into the guide flow, so planCode
            // matches the tapped item.
            selectPlan(monthType, trialData);
            showGuideOnce();
        } else if (v.getId() == R.id.rv_aHz1) {
            selectPlan(weekType, weekData);
            showGuideOnce();
        } else if (v.getId() == R.id.rv_aAZ1) {
            selectPlan(yearType, yearData);
            showGuideOnce();
        } else if (v.getId() == R.id.ll_abR7) {
            // The three tabs report events 60, 61 and 59 respectively before switching the visible
            // page.
            EventReporter.reportClick(60, pageType, 1, "1");
            updateTabStyle(1);
        } else if (v.getId() == R.id.ll_aGE1) {
            EventReporter.reportClick(61, pageType, 1, "1");
            updateTabStyle(2);
        } else if (v.getId() == R.id.ll_aEu2) {
            EventReporter.reportClick(59, pageType, 1, "1");
            updateTabStyle(3);
        }
    }

    @Override
    protected Subscription createSubscription() {
        // Events are handled on the main thread inside doOnNext, and the subscribe call only
        // supplies an empty action.
        return RxBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((obj) -> {
                    // User change, login success or account refresh first syncs status, then syncs
                    // shared data and reloads the plan group once the sync reports a result.
                    if (obj != null && (obj.equals(ApiConstants.USER_CHANGED)
                            || obj.equals(ApiConstants.LOGIN_SUCCESS)
                            || obj.equals(ApiConstants.ACCOUNT_REFRESH))) {
                        refreshData(new GuideActionHandler.ResultListener() {
                            @Override
                            public void onError(String s) {

                            }

                            @Override
                            public void onResult(boolean isSuccess) {
                                ShareHelper.sync(App.getContext());
                                loadUserData();
                            }
                        });
                    } else if (obj instanceof RefreshEvent) {
                        refreshData(null);
                        // With event code 0, the loading dialog is shown only once, because the
                        // flag is cleared before showing it. The cast requires the host to be an
                        // Hwz1Activity.
                        if (getActivity() != null && ((RefreshEvent) obj).code == 0) {
                            boolean isShow = ChannelHelper.getBoolean3(App.getContext(),
                                    StringConstants.KEY_SHOW_NEW_USER_DIALOG, true);
                            if (isShow) {
                                ChannelHelper.putBoolean3(App.getContext(),
                                        StringConstants.KEY_SHOW_NEW_USER_DIALOG, false);
                                ((Hwz1Activity) getActivity()).showLoadingDialog();
                            }
                        }
                        // Any RefreshEvent that finds no account sends the user to login with
                        // source "28".
                        if (!AccountHelper.hasAccount() && getActivity() != null) {
                            IntentNavigator.openLoginFrom(getActivity(), "28", "");
                        }
                    } else if (obj instanceof LogoutEvent) {
                        // The remaining events map one to one: logout redraws the VIP card, the
                        // order-refresh string reloads the plans, the decoded string rebuilds the
                        // recommend list, and RefreshEvent3 reapplies the header texts.
                        refreshVipState();
                    } else if (obj instanceof String && TextUtils.equals((String) obj,
                            StringConstants.EVENT_REFRESH_ORDER)) {
                        loadUserData();
                    } else if (obj instanceof String && TextUtils.equals((String) obj,
                            ConfigHelper.decode("", ""))) {
                        bindRecommendList();
                    } else if (obj instanceof RefreshEvent3) {
                        refreshHeaderTexts();
                    }
                })
                .subscribe(RxBus.emptyAction());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from a screen with request code 500 resumes the guide flow, but only once an
        // account exists.
        if (requestCode == 500 && AccountHelper.hasAccount()) {
            showRecommendOrGuide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only guests are redrawn on resume; signed-in state is redrawn when refreshData succeeds.
        if (!AccountHelper.hasAccount()) {
            refreshVipState();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the same three keys that newInstance writes; without arguments, the defaults (type
        // 1, not from home) stay.
        if (getArguments() != null) {
            pageType = getArguments().getInt(ConfigHelper.decode("", "") + 2);
            pageTitle = getArguments().getString(ConfigHelper.decode("", ""));
            isFromHome = getArguments().getBoolean(ConfigHelper.decode("", "") + 1);
        }
        // Page type 7 is not reported here, but setUserVisibleHint still reports it whenever the
        // page becomes visible.
        if (pageType != 7) {
            EventReporter.reportPage(pageType, 1);
        }
        // isViewReady is set before bindTexts, and a page opened from home loads and draws its VIP
        // state immediately rather than waiting for loadData.
        isViewReady = true;
        bindTexts();
        if (isFromHome) {
            loadUserData();
            refreshVipState();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible it reports a page view, using pageType 1 if this runs
        // before onViewCreated has read the arguments.
        if (isVisibleToUser) {
            EventReporter.reportPage(pageType, 1);
        }
    }

    /**
     * Listener given to refreshData by pull-to-refresh. It holds the fragment, but neither
     * callback uses it, so only refreshData's own steps react.
     */
    private static class AppToolsCallbackAdapter implements GuideActionHandler.ResultListener {
        private final FragmentSubscriptionPage outer;

        AppToolsCallbackAdapter(FragmentSubscriptionPage outer) {
            this.outer = outer;
        }

        @Override
        public void onError(String error) {
        }

        @Override
        public void onResult(boolean isSuccess) {
        }
    }
}
