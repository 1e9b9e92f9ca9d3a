/*
 * Implements the purchase contract for a mode where starting a purchase opens a URL, while
 * restore, cancel and order query do nothing. Most of the work is in syncStatus, which posts the
 * account uid and a stored value, copies the returned subscription data onto the current account
 * and the AdBrandManager flags, saves the account, posts UpdateEvent and SyncEvent, and sends
 * analytics reports. fetchProductInfo answers only with a failure.
 */
package com.galnezo.dub.mvc.apptools.sub;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.SubscriptionResponseBean;
import com.galnezo.dub.data.bean.ConfigResponseBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.mvc.model.AccountBean;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.util.AnalyticsReporter;
import com.galnezo.dub.util.AnalyticsTracker;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.PrefUtil;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StringConstants;

import java.lang.ref.WeakReference;

import com.galnezo.dub.data.event.SyncEvent;
import com.galnezo.dub.data.event.UpdateEvent;

public class UserSessionHandler implements PurchaseListener {

    private static UserSessionHandler instance;

    public ConfigResponseBean.OyunBean planBean;

    WeakReference<Context> contextRef;

    UserSessionHandler(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public static UserSessionHandler getInstance() {
        if (instance == null) {
            instance = new UserSessionHandler(App.getInstance());
        }
        return instance;
    }

    /**
     * Opens the configured URL and reports success at once, before anything is bought; the
     * callback may be null.
     */
    @Override
    public void startPurchase(Activity act, String productId, ResponseCallback callback) {
        DeviceUtils.openUrl(act, ConfigHelper.decryptAesEcb("", ""));
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    @Override
    public void verifyPurchase(Activity act, String productId, Object purchaseData, ResponseCallback callback) {
        // Reports true only for a live activity with non-null purchase data; in every other case
        // the callback is never called, so callers must not wait on it.
        if (act != null && !act.isFinishing() && purchaseData != null && callback != null) {
            callback.onSuccess(true);
        }
    }

    /**
     * Restore, cancel and order query have empty bodies and never call their callbacks.
     */
    @Override
    public void restorePurchases(ResponseCallback callback) {

    }

    @Override
    public void cancelPurchase(Activity act, String productId, ResponseCallback listener) {

    }

    @Override
    public void queryOrder(Activity act, String productId, ResponseCallback callback) {

    }

    /**
     * Clears the ad manager's reset flag before the request, then posts the uid, the stored value
     * of key 56 and four empty fields. The response is handled in onError, where the body is
     * parsed; the onSuccess branch hands the raw body to listener.onFailure.
     */
    @Override
    public void syncStatus(ResponseCallback listener) {
        AdBrandManager.getInstance().setResetFlag(false);

        String result = ChannelHelper.getString3(App.getInstance(), StringConstants.encodedText56, "");
        RequestApi.postSixParams(AccountHelper.getCurrentAccount().uid,
                result, "", "", "", "", new ResultCallback() {
                    @Override
                    public void onSuccess(int statusCode, String body) {
                        if (listener != null) {
                            listener.onFailure(body);
                        }
                    }

                    @Override
                    public void onError(int statusCode, String body) {
                        SubscriptionResponseBean bean = JsonUtils.fromJson(body, SubscriptionResponseBean.class);
                        // A body that does not parse returns without changing account state or
                        // calling the listener.
                        if (bean == null) {
                            return;
                        }
                        String title = "";
                        String start = "";
                        String tid = "";
                        String iid = "";
                        String pid = "";
                        // data2 fills the tid, pid, title and start locals and sets the brand pid,
                        // brand subscribed (when value is 1) and brand t1 on the ad manager;
                        // without data2 these locals stay empty.
                        if (bean.getData2() != null) {
                            tid = bean.getData2().getF1();
                            pid = bean.getData2().getPid();
                            title = bean.getData2().getT1();
                            start = bean.getData2().getStartTime();
                            iid = bean.getData2().getValue() == 1 ? "" : "";
                            AdBrandManager.getInstance().setBrandPid(bean.getData2().getPid());
                            AdBrandManager.getInstance().setBrandSubscribed(bean.getData2().getValue() == 1);
                            AdBrandManager.getInstance().setBrandT1(bean.getData2().getT1());
                        }
                        // Only the first element of the data list is used.
                        SubscriptionResponseBean.Data data = bean.getData().get(0);
                        if (data != null) {
                            // A logout value of 1 logs the account out and ends handling before
                            // any flag or the listener is updated.
                            if (data.getLogout() == 1) {
                                AccountHelper.logout(true);
                                return;
                            }
                            AnalyticsTracker.trackSubscription(data);
                            // Subscribed means that value or val equals 1; the listener later
                            // receives the result of the same test.
                            AdBrandManager.getInstance().setSubscribed(data.getValue() == 1 || data.getVal() == 1);
                            // Copies the subscription fields onto the current account and saves it
                            // before UpdateEvent is posted, so listeners read the new values.
                            AccountBean account = AccountHelper.getCurrentAccount();
                            account.fid = data.getFid();
                            account.master = data.getMaster();
                            account.val = data.getVal();
                            account.pid = data.getPid();
                            account.sub = data.getSub();
                            account.bb = data.isBb();
                            account.app_id = data.getApp_id();
                            account.shelf = data.getShelf();
                            account.app_os = data.getApp_os();
                            account.brand_uid = data.getUid();
                            account.brand_mail = data.getMail();
                            account.app_name = data.getApp_name();
                            account.tbu = data.isTbu();
                            account.ubt = data.isUbt();
                            account.expires_date_ms = data.getExpires_date_ms();
                            String tEnd = data.getStartTimeMillis();
                            AccountHelper.saveAccount(null, account);
                            RxBus.getDefault().post(new UpdateEvent());

                            // SyncEvent is posted only when data2 was absent or gave an empty f1.
                            if (TextUtils.equals(tid, "")) {
                                RxBus.getDefault().post(new SyncEvent());
                            }

                            String eventType = data.getValue() == 1 ? TextUtils.equals(title, "") ? "" : "" : "";

                            String memberType;
                            if (data.getVal() == 1) {
                                if (TextUtils.equals(title, "")) {
                                    memberType = "";
                                } else if (TextUtils.equals(title, "")) {
                                    memberType = "";
                                } else {
                                    memberType = "";
                                }
                            } else {
                                memberType = "";
                            }

                            // For a subscriber with no start time from data2, the start time falls
                            // back to the item's start millis, or to an empty string when that is
                            // empty too; a non-subscriber always reports an empty start.
                            if (AdBrandManager.getInstance().isSubscribed()) {
                                if (TextUtils.isEmpty(start) || TextUtils.equals(start, "")) {
                                    if (TextUtils.isEmpty(tEnd) || TextUtils.equals(tEnd, "")) {
                                        if (!TextUtils.isEmpty("")) {
                                            if (TextUtils.equals("", "")) {
                                                start = "";
                                            } else {
                                                start = "";
                                            }
                                        } else {
                                            start = "";
                                        }
                                    } else {
                                        start = tEnd;
                                    }
                                }
                            } else {
                                start = "";
                            }

                            // Flag A0 is set when val is 1 with an empty master, when value is 1
                            // but val is not, or when the value of data2 is 1; this method only
                            // ever sets it to true and never clears it.
                            SubscriptionResponseBean.Data2 data2 = bean.getData2();
                            if ((data.getVal() == 1 && TextUtils.equals(data.getMaster(), ""))
                                    || (data.getValue() == 1 && data.getVal() != 1)
                                    || (data2 != null && data2.getValue() == 1)) {
                                AdBrandManager.getInstance().setFlagA0(true);
                            }

                            // The analytics report passes 1 for a subscribed user and 2 otherwise,
                            // together with the computed event type, member type and start time
                            // and the pid and iid taken from data2.
                            EventReporter.reportAdDetails(
                                    data.getPid(),
                                    AdBrandManager.getInstance().isSubscribed() ? 1 : 2,
                                    4,
                                    AdBrandManager.getInstance().isBrandActive() ? "" : "",
                                    eventType,
                                    memberType,
                                    data.getMaster(),
                                    data.getFid(),
                                    AccountHelper.getCurrentAccount().email,
                                    start,
                                    2,
                                    !data.isTbu() && !data.isUbt() ? "" : "",
                                    pid, iid);
                            // The listener gets the same subscribed test, and App.configFlag is
                            // set to true after it runs.
                            if (listener != null) {
                                listener.onSuccess(data.getValue() == 1 || data.getVal() == 1);
                            }
                            App.configFlag = true;
                        }
                        // The launch event is logged once per subscribed period: the stored flag
                        // is set after the first log and cleared whenever the user is not
                        // subscribed, so a later subscription logs again. This runs even when the
                        // first data item is null.
                        boolean launch = ChannelHelper.getBoolean3(AppContext.getContext(), StringConstants.encodedText199, false);
                        if (AdBrandManager.getInstance().isSubscribed()) {
                            if (!launch) {
                                AnalyticsReporter.logLaunchEvent();
                                ChannelHelper.putBoolean3(AppContext.getContext(), StringConstants.encodedText199, true);
                            }
                        }
                        if (!AdBrandManager.getInstance().isSubscribed()) {
                            ChannelHelper.putBoolean3(AppContext.getContext(), StringConstants.encodedText199, false);
                        }
                    }
                });
    }

    /**
     * Always calls onFailure with null and makes no product lookup.
     */
    public void fetchProductInfo(String productId, ResponseCallback callback) {
        if (callback != null) {
            callback.onFailure(null);
        }
    }
}
