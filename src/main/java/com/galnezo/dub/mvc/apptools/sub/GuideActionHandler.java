/*
 * Implements the purchase-listener contract for one billing mode and decides, from a server config
 * response, whether to open a promo or trial guide screen. Starting a purchase and syncing status
 * are passed on to SubscriptionHelper, while order query and cancellation only show a NoticeDialog
 * and report events. fetchConfig stores parts of the response through ChannelHelper, then calls
 * syncStatus, and only inside that callback chooses between posting an ExitEvent on RxBus and
 * opening a guide. The shared singleton keeps guideShown and toolGuide between these calls.
 */
package com.galnezo.dub.mvc.apptools.sub;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.galnezo.dub.ui.activity.PromoActivity;
import com.galnezo.dub.ui.activity.TrialGuideActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.RequestHelper;
import com.galnezo.dub.data.bean.ConfigResponseBean;
import com.galnezo.dub.data.bean.ConfigResponseBean.OyunBean;
import com.galnezo.dub.data.bean.ConfigResponseBean.ToolGuideData;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.apptools.admopub.StartInterstitialAdManager;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.dialogs.NoticeDialog;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DateUtils;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StorageUtil;
import com.galnezo.dub.util.StringConstants;
import com.galnezo.dub.util.TextHelper;

import java.lang.ref.WeakReference;
import java.util.List;

import com.galnezo.dub.data.event.ExitEvent;

public class GuideActionHandler implements PurchaseListener {

    private static GuideActionHandler instance;

    /**
     * Set to true in the sync callback once the install-age check passes, and set back to false by
     * openGul and openGuide just before they start an activity.
     */
    public boolean guideShown = false;
    /**
     * Holds the p1 section of the latest config response; it is assigned in the sync callback
     * before the k2 checks, so it is updated even when the flow then exits.
     */
    public ToolGuideData toolGuide = null;

    public interface ResultListener {
        void onResult(boolean isMember);

        void onError(String error);
    }

    public interface GuideActionListener {
        void onMessage(String message);

        void onBean(OyunBean oyunBean);
    }

    WeakReference<Context> contextRef;

    GuideActionHandler(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Lazily creates the shared handler, bound to the application object rather than to an
     * Activity.
     */
    public static GuideActionHandler getInstance() {
        if (instance == null) {
            instance = new GuideActionHandler(App.getInstance());
        }
        return instance;
    }

    /**
     * Shows a notice dialog and reports an open event for source 13, then an action count (2) or a
     * dismiss count (5). The callback gets false only when the dialog is dismissed while no brand
     * ad is showing, so a dismiss that happens during an ad leaves the caller with no answer.
     */
    @Override
    public void queryOrder(Activity context, String productId, ResponseCallback callback) {
        EventReporter.reportSourceOnly(13);
        NoticeDialog dialog = new NoticeDialog(context, ConfigHelper.getInstance().getStringByIndex(895), ConfigHelper.decryptAesEcb("", ""), AppContext.getString(R.string.cancel), new NoticeDialog.NoticeCallback() {
            @Override
            public void onAction() {
                EventReporter.reportCountEvent(2, 13);
            }

            @Override
            public void onDismiss() {
                EventReporter.reportCountEvent(5, 13);
                if (AdBrandManager.getInstance().isAdShowing()) {
                    return;
                }
                callback.onSuccess(false);
            }
        });
        dialog.show();
        // The content text is filled in after show(), formatting config string 896 with the
        // current account's pn value.
        dialog.setContentText(TextHelper.formatText(ConfigHelper.getInstance().getStringByIndex(896),
                AccountHelper.getCurrentAccount().pn));
    }

    /**
     * Answers at once with an empty OyunBean and contacts nothing; a null callback is ignored.
     */
    @Override
    public void restorePurchases(ResponseCallback callback) {
        if (callback != null) {
            callback.onSuccess(new OyunBean());
        }
    }

    /**
     * Hands the purchase straight to SubscriptionHelper, which runs the billing flow for this
     * mode.
     */
    @Override
    public void startPurchase(Activity activity, String productId, ResponseCallback listener) {
        SubscriptionHelper.getInstance().startPurchase(activity, productId, listener);
    }

    /**
     * Delegates to SubscriptionHelper; fetchConfig waits on this callback before it makes its
     * guide decision.
     */
    @Override
    public void syncStatus(ResponseCallback listener) {
        SubscriptionHelper.getInstance().syncStatus(listener);
    }

    /**
     * Follows the same dialog pattern as queryOrder under source 12, passing config string 890 for
     * two of the dialog texts and a "No thanks" label; dismiss without a showing ad answers false.
     */
    @Override
    public void cancelPurchase(Activity activity, String productId, ResponseCallback callback) {
        EventReporter.reportSourceOnly(12);
        NoticeDialog dialog = new NoticeDialog(activity, ConfigHelper.getInstance().getStringByIndex(890),
                ConfigHelper.getInstance().getStringByIndex(890),
                AppContext.getString(R.string.No_thanks), new NoticeDialog.NoticeCallback() {
            @Override
            public void onAction() {
                EventReporter.reportCountEvent(2, 12);
            }

            @Override
            public void onDismiss() {
                EventReporter.reportCountEvent(5, 12);
                if (AdBrandManager.getInstance().isAdShowing()) {
                    return;
                }
                callback.onSuccess(false);
            }
        });
        dialog.show();
        // The message is built from config string 894, the account's pn and its expires_date_ms
        // value, which is parsed as milliseconds and formatted by DateUtils.
        dialog.setContentText(TextHelper.formatText(ConfigHelper.getInstance().getStringByIndex(894),
                AccountHelper.getCurrentAccount().pn, DateUtils.formatLongDate(Long.parseLong(TextUtils.isEmpty
                        (AccountHelper.getCurrentAccount().expires_date_ms) ? "" : AccountHelper.getCurrentAccount().expires_date_ms))));
    }

    /**
     * Reports true without looking at productId or purchaseData; only a null callback is skipped.
     */
    @Override
    public void verifyPurchase(Activity act, String productId, Object purchaseData, ResponseCallback callback) {
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    /**
     * Requests member config through postMemberTypeThree. All processing sits in the onError
     * branch of ResultCallback, which parses the body as ConfigResponseBean; onSuccess only reads
     * the clock. The activity and fromGuide values are kept for the guide decision made after the
     * status sync.
     */
    public void fetchConfig(Activity activity, boolean isMaster, boolean fromGuide) {
        String appName = isMaster ? "" : "";

        RequestApi.postMemberTypeThree(appName, new ResultCallback() {
            @Override
            public void onSuccess(int statusCode, String body) {
                long current = System.currentTimeMillis();
            }

            @Override
            public void onError(int statusCode, String body) {
                ConfigResponseBean bean = JsonUtils.fromJson(body, ConfigResponseBean.class);
                // Stops with nothing stored when the body does not parse or has no data section.
                if (bean == null || bean.getData() == null) {
                    return;
                }
                OyunBean data = bean.getData();
                String url = data.getLink();
                // The link is stored through the activity, and the later values through the
                // application context.
                ChannelHelper.putString3(activity, StringConstants.encodedText97, url);
                // data2 is stored as JSON only when its month field is present; otherwise the key
                // is written as an empty string so that a value from an earlier response does not
                // remain.
                if (bean.getData().getData2() != null && bean.getData().getData2().month != null) {
                    url = JsonUtils.toJson(bean.getData().getData2());
                    ChannelHelper.putString3(App.getAppContext(), StringConstants.encodedText139, url);
                } else {
                    ChannelHelper.putString3(App.getAppContext(), StringConstants.encodedText139, "");
                }
                // p1 and p6 are written only when present, so an absent section leaves whatever an
                // earlier response stored.
                if (data.getP1() != null) {
                    ChannelHelper.putString3(App.getAppContext(), StringConstants.encodedText143, data.getP1().getGif());
                }
                if (data.getP6() != null) {
                    url = JsonUtils.toJson(bean.getData().getP6());
                    ChannelHelper.putString3(App.getAppContext(), StringConstants.encodedText144, url);
                }
                // With a k15 section, five values are stored, t1 parsed as a long; without it only
                // the first of those keys is written, taking its value from k12.
                if (data.getK15() != null) {
                    ChannelHelper.putString3(App.getAppContext(), StringConstants.encodedText132, data.getK15().k1);
                    ChannelHelper.putString3(App.getAppContext(), StringConstants.encodedText133, data.getK15().i2);
                    ChannelHelper.putString3(App.getAppContext(), StringConstants.encodedText134, data.getK15().i1);
                    ChannelHelper.putLong3(App.getAppContext(), StringConstants.encodedText135, Long.parseLong(data.getK15().t1));
                    ChannelHelper.putString3(App.getAppContext(), StringConstants.encodedText136, data.getK15().n1);
                } else {
                    ChannelHelper.putString3(App.getAppContext(), StringConstants.encodedText132, data.getK12());
                }
                ChannelHelper.putString3(App.getAppContext(), StringConstants.encodedText141, data.getK13());
                // Re-applies the saved ad weight flag and records h1 as isFromHttp on the ad
                // manager.
                AdBrandManager.getInstance().setAdWeight(AdBrandManager.getInstance().savedFlag);
                AdBrandManager.getInstance().isFromHttp = data.getH1();

                // k3 works as a small array: index 0 equal to "1" switches it on, index 2 is the
                // value stored here, and index 1 is used later as the guide URL. For example
                // {"1","u","x"} stores "x", while {"1","u"} or {"0","u","x"} stores an empty
                // string.
                String[] params = data.getK3();
                if (params != null && TextUtils.equals("1", params[0])) {
                    if (params.length >= 3) {
                        ChannelHelper.putString3(App.getAppContext(), StringConstants.encodedText124, params[2]);
                    } else {
                        ChannelHelper.putString3(App.getAppContext(), StringConstants.encodedText124, "");
                    }
                } else {
                    ChannelHelper.putString3(App.getAppContext(), StringConstants.encodedText124, "");
                }

                // The guide decision waits for a fresh status sync so that isSubscribed reflects
                // the current account; onFailure only reads the clock, so no ExitEvent is posted
                // on that path.
                syncStatus(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        Activity act = activity;
                        // Each branch that opens no screen posts ExitEvent on RxBus. With the
                        // setting enabled, the flow goes on only for a live activity, a call made
                        // from the guide and a user who is not subscribed; with the setting
                        // disabled it exits at once.
                        if (RequestHelper.isSettingEnabled()) {
                            if (act == null || act.isFinishing() || !fromGuide || AdBrandManager.getInstance().isSubscribed()) {
                                RxBus.getDefault().post(new ExitEvent());
                                return;
                            }
                        } else {
                            RxBus.getDefault().post(new ExitEvent());
                            return;
                        }

                        // k2 carries two numbers: a flag that must equal 1 and a minimum age, in
                        // seconds, since install.
                        long[] ends = data.getK2();
                        toolGuide = data.getP1();
                        if (ends == null || ends.length <= 0) {
                            RxBus.getDefault().post(new ExitEvent());
                            return;
                        }
                        long guideFlag = ends[0];
                        long installTime = ends[1];
                        if (guideFlag != 1) {
                            RxBus.getDefault().post(new ExitEvent());
                            return;
                        }
                        // seconds since install
                        long elapsed = System.currentTimeMillis() / 1000L - DeviceUtils.getInstallTimeFromApp();
                        // The guide goes ahead only once the install is older than the threshold:
                        // with a threshold of 86400, an elapsed 90000 seconds continues, while
                        // exactly 86400 exits because the test is <=.
                        if (elapsed <= installTime) {
                            RxBus.getDefault().post(new ExitEvent());
                            return;
                        } else {
                            guideShown = true;
                        }
                        // p5 holds redirect URLs; its first two entries are handed to openGul.
                        List<String> redirectUrls = data.getP5();
                        // only when no interstitial ad is ready and auto ads are enabled
                        if (!StartInterstitialAdManager.getInstance().isAdReady() && AdBrandManager.getInstance().autoAdEnabled) {
                            // 3600 * 24 * 30 is 2,592,000 seconds, which is thirty days. Past that
                            // age a non-empty p5 list takes priority over the guide; otherwise
                            // both branches choose between the guide screens in the same way.
                            if (elapsed > 3600 * 24 * 30) {
                                if (redirectUrls != null && redirectUrls.size() > 0) {
                                    openGul(act, redirectUrls.get(0), redirectUrls.get(1));
                                } else {
                                    // When k3 is switched on and its index 1 is not empty, the
                                    // guide opens in redirect mode with that URL; otherwise it
                                    // opens with no URL and redirect off.
                                    if (params != null && params.length > 1 && TextUtils.equals("1", params[0])) {
                                        if (!TextUtils.isEmpty(params[1])) {
                                            openGuide(act, params[1], true, toolGuide, data);
                                            return;
                                        }
                                    }
                                    openGuide(act, "", false, toolGuide, data);
                                }
                            } else {
                                if (params != null && params.length > 1 && TextUtils.equals("1", params[0])) {
                                    if (!TextUtils.isEmpty(params[1])) {
                                        openGuide(act, params[1], true, toolGuide, data);
                                        return;
                                    }
                                }
                                openGuide(act, "", false, toolGuide, data);
                            }
                        } else {
                            RxBus.getDefault().post(new ExitEvent());
                        }
                    }

                    @Override
                    public void onFailure(Object error) {
                        long current = System.currentTimeMillis();
                    }
                });
            }
        });
    }

    /**
     * Opens PromoActivity with target 52 and both URLs after clearing guideShown; a null or
     * finishing activity makes it return with guideShown left unchanged.
     */
    public void openGul(Activity act, String url, String url2) {
        if (act == null || act.isFinishing()) {
            return;
        }
        guideShown = false;
        PromoActivity.startWithTarget(act, 52, url, url2);
    }

    /**
     * Does nothing once StorageUtil.loaded is true or when the activity is null or finishing.
     * Without a toolGuide it opens PromoActivity with target 14 and the redirect flag. With one,
     * redirect mode opens PromoActivity on the URL alone, and the other mode opens
     * TrialGuideActivity with target 59, the guide data and the whole config.
     */
    public void openGuide(Activity act, String url, boolean redirect, ToolGuideData toolGuide, OyunBean data) {
        if (!StorageUtil.loaded) {
            if (act == null || act.isFinishing()) {
                return;
            }
            guideShown = false;
            if (toolGuide == null) {
                PromoActivity.start(act, 14, url, redirect);
                return;
            }
            if (redirect) {
                PromoActivity.start(act, 14, url);
            } else {
                TrialGuideActivity.start3(act, 59, toolGuide, data);
            }
        }
    }
}
