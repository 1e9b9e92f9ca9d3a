/*
 * Keeps the app's subscription state in step with a server. Two request methods post the current
 * account's uid to a host read from ChannelHelper and parse the reply into a
 * SubscriptionResponseBean. The parsed bean is copied into AdBrandManager flags, the saved
 * AccountBean and one EventReporter record, and then RxBus events are posted. The parsed reply is
 * handled in the request's onError branch, while onSuccess only signals failure to the caller. A
 * static helper does the same mapping for a bean that is already parsed, and three private helpers
 * turn short period strings such as P3M into text.
 */
package com.galnezo.dub.mvc.apptools.sub;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.SubscriptionResponseBean;
import com.galnezo.dub.data.bean.Wq1kBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.mvc.model.AccountBean;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.util.AnalyticsReporter;
import com.galnezo.dub.util.AnalyticsTracker;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.PrefUtil;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StringConstants;
import com.galnezo.dub.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import com.galnezo.dub.data.event.LogoutEvent;
import com.galnezo.dub.data.event.RefreshEvent;
import com.galnezo.dub.data.event.SyncEvent;
import com.galnezo.dub.data.event.UpdateEvent;

/**
 * Process-wide singleton that also acts as the PurchaseListener. Of the purchase methods, only
 * startPurchase and verifyPurchase do anything, and both report success straight away.
 */
public class SubscriptionHelper implements PurchaseListener{
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static SubscriptionHelper instance;
    /**
     * Held weakly so the singleton does not keep its Context from being collected. getInstance
     * always passes the App object here.
     */
    WeakReference<Context> contextRef;

    SubscriptionHelper(Context context){
        contextRef = new WeakReference<>(context);
    }

    /**
     * The first call builds the instance with App.getInstance(), and later calls return that same
     * object. There is no locking, so the first call is expected on a single thread.
     */
    public static SubscriptionHelper getInstance(){
        if (instance==null){
            instance = new SubscriptionHelper(App.getInstance());
        }
        return instance;
    }

    /**
     * Reads a period string as a single digit at index 1 and a unit letter at index 2. For
     * example, P3M gives "3 months" and P1W gives "1st week". An empty or null string returns "".
     * A unit other than D, M, Y or W also returns "".
     */
    private String formatPeriod(String ori) {
        if (TextUtils.isEmpty(ori)) return "";
        char number = ori.charAt(1);
        char letter = ori.charAt(2);

        // Only one digit is read. For P12M, '1' becomes the number and '2' becomes the letter, so
        // no case matches and the method returns "". A non-digit at index 1 makes Integer.valueOf
        // throw NumberFormatException.
        int num = Integer.valueOf(number + "");
        switch (letter + "") {
            case "D":
                return number + ((num > 1) ? " days" : "st day");
            case "M":
                return number + ((num > 1) ? " months" : "st month");
            case "Y":
                return number + ((num > 1) ? " years" : "st year");
            case "W":
                return number + ((num > 1) ? " weeks" : "st week");
        }
        return "";
    }

    /**
     * Maps the unit letter at index 2 to a label from StringUtils.decryptAesEcb. The letter 'D'
     * and any unknown letter give "". There is no empty check here, so the string must have at
     * least three characters.
     */
    private String periodLabel(String ori) {
        char letter = ori.charAt(2);
        switch (letter + "") {
            case "M":
                return StringUtils.decryptAesEcb("","");
            case "Y":
                return StringUtils.decryptAesEcb("","");
            case "W":
                return StringUtils.decryptAesEcb("","");
        }
        return "";
    }

    /**
     * Converts a period into a day count using fixed lengths: 30 per month, 365 per year and 7 per
     * week. For example, P2Y gives "730 Days" and P3W gives "21 Days". Day periods keep the digit,
     * so P1D gives "1st day". The parsing rules are the same as in formatPeriod.
     */
    private String periodInDays(String ori) {
        if (TextUtils.isEmpty(ori)) return "";
        char number = ori.charAt(1);
        char letter = ori.charAt(2);

        int num = Integer.valueOf(number + "");

        switch (letter + "") {
            case "D":
                return number + ((num > 1) ? " Days" : "st day");
            case "M":
                return 30 * num + " Days";
            case "Y":
                return 365 * num + " Days";
            case "W":
                return 7 * num + " Days";
        }
        return "";
    }

    @Override
    public void startPurchase(Activity activity, String productId, ResponseCallback callback) {
        // Opens a URL in the given activity, then reports success at once. The callback does not
        // wait for anything that happens at that URL, and productId is not read.
        DeviceUtils.openUrl(activity, StringUtils.decryptAesEcb("",
                ""));
        if (callback!=null){
            callback.onSuccess(true);
        }
    }

    @Override
    public void cancelPurchase(Activity activity, String productId, ResponseCallback callback) {

    }

    @Override
    public void restorePurchases(ResponseCallback callback) {

    }

    @Override
    public void queryOrder(Activity activity, String productId, ResponseCallback callback) {

    }

    @Override
    public void verifyPurchase(Activity activity, String productId, Object purchase, ResponseCallback callback) {
        // Reports success to the callback whenever one is given. The activity, product id and
        // purchase object are not read.
        if (callback!=null){
            callback.onSuccess(true);
        }
    }

    @Override
    public void syncStatus(final ResponseCallback callback) {
        // Clears AdBrandManager's reset flag before the request is sent, whatever the outcome
        // turns out to be.
        AdBrandManager.getInstance().setResetFlag(false);
        // Looks up the request host under a stored ChannelHelper key. If nothing is stored, it
        // falls back to "".
        String host = ChannelHelper.getString3(App.getInstance(), StringConstants.encodedText56, "");
        // The anonymous callback uses the fully qualified name because the nested ResultCallback
        // declared below has the same simple name. The sixth argument is "0" here, where
        // fetchUserStatus passes its key.
        RequestApi.postSixParams(AccountHelper.getCurrentAccount().uid, host, "", "1", "0", "0", new com.galnezo.dub.mvc.common.ResultCallback() {
            @Override
            public void onSuccess(int id, String res) {
                // The success branch carries no parsing. It hands the raw response text to
                // onFailure.
                if (callback!=null) callback.onFailure(res);
            }
            @Override
            public void onError(int id, String res) {
                // A reply that fails to parse into a bean skips all updates, and the callback is
                // never called.
                SubscriptionResponseBean amBean = JsonUtils.fromJson(res,SubscriptionResponseBean.class);
                if (amBean!=null){
                    SubscriptionResponseBean.Data2 data2 = amBean.getData2();
                    String startTime2 = "0";
                    String pid= "";
                    String purchaseType = "0";
                    String subscriptionFlag = "0";
                    String brandCode = "0";
                    // When data2 is absent, the defaults stay in place and the AdBrandManager
                    // brand fields are not touched. In that case brandCode stays "0".
                    if( data2 != null) {
                        startTime2 = amBean.getData2().getStartTime();
                        pid = amBean.getData2().getPid();
                        purchaseType = amBean.getData2().getT1();
                        subscriptionFlag = amBean.getData2().getF1();
                        // Gives "1" when data2's value is 1 and "2" otherwise. For example, a
                        // data2 value of 0 yields "2".
                        brandCode = (amBean.getData2().getValue() == 1) ? "1":"2";
                        AdBrandManager.getInstance().setBrandPid(amBean.getData2().getPid());
                        AdBrandManager.getInstance().setBrandSubscribed(amBean.getData2().getValue() == 1);
                        AdBrandManager.getInstance().setBrandT1(amBean.getData2().getT1());
                    }

                    // Assumes the reply carries at least one Data entry. An empty list would make
                    // get(0) throw inside the callback.
                    SubscriptionResponseBean.Data data =  amBean.getData().get(0);
                    if (data!=null){
                        // A logout flag from the server ends processing here. The account is not
                        // saved, no events are posted, the callback gets no answer and the
                        // reported preference is left alone.
                        if (data.getLogout()==1){
                            AccountHelper.logout(true);
                            return;
                        }

                        AnalyticsTracker.trackSubscription(data);
                        // The user counts as subscribed when either value or val is 1. Every later
                        // isSubscribed() check in this method reads this result.
                        AdBrandManager.getInstance().setSubscribed(data.getValue()==1 || data.getVal()==1);
                        // Mutates the current account object in place, then persists it through
                        // saveAccount below. The UpdateEvent that follows lets listeners pick up
                        // the new fields.
                        AccountBean cxgrBean = AccountHelper.getCurrentAccount();
                        cxgrBean.fid = data.getFid();
                        cxgrBean.master = data.getMaster();
                        cxgrBean.val = data.getVal();
                        cxgrBean.pid = data.getPid();
                        cxgrBean.sub = data.getSub();
                        cxgrBean.bb = data.isBb();
                        cxgrBean.app_id = data.getApp_id();
                        cxgrBean.shelf = data.getShelf();
                        cxgrBean.app_os = data.getApp_os();
                        cxgrBean.brand_uid = data.getUid();
                        cxgrBean.brand_mail = data.getMail();
                        cxgrBean.app_name = data.getApp_name();
                        cxgrBean.tbu = data.isTbu();
                        cxgrBean.ubt = data.isUbt();
                        cxgrBean.expires_date_ms = data.getExpires_date_ms();
                        String startTimeMillis = data.getStartTimeMillis();
                        AccountHelper.saveAccount(null,cxgrBean);
                        RxBus.getDefault().post(new UpdateEvent());
                        // The f1 field from data2 decides whether a SyncEvent is also posted. The
                        // string must be exactly "1".
                        if (TextUtils.equals(subscriptionFlag,"1")){
                            RxBus.getDefault().post(new SyncEvent());
                        }
                        // Gives "3" when value is 1 and t1 is "2", and "1" when value is 1 and t1
                        // is anything else. A value other than 1 gives "2".
                        String resultCode = data.getValue()==1 ? (TextUtils.equals(purchaseType,"2")?"3":"1") : "2";

                        String giftCode = "2";
                        if (data.getVal()==1){
                            // Only applies when val is 1. Then a t1 of "1" gives "1", "2" gives
                            // "3", and anything else keeps "2".
                            giftCode = TextUtils.equals(purchaseType,"1")?"1":(TextUtils.equals(purchaseType,"2")?"3":"2");
                        }

                        // For a subscribed user, the start time prefers data2's start time. If
                        // that is empty or "0", it falls back to the Data entry's startTimeMillis,
                        // and if that is also empty or "0" the value is "0". A user who is not
                        // subscribed always reports "0".
                        if (AdBrandManager.getInstance().isSubscribed()){
                            if (TextUtils.isEmpty(startTime2) || TextUtils.equals(startTime2,"0")){
                                if (TextUtils.isEmpty(startTimeMillis) || TextUtils.equals(startTimeMillis,"0")){
                                    if (!TextUtils.isEmpty("0")){
                                        if (!TextUtils.equals("0","0")){
                                            startTime2 = "0";
                                        }
                                    }
                                    startTime2="0";
                                }else {
                                    startTime2=startTimeMillis;
                                }
                            }
                        }else{
                            startTime2 = "0";
                        }
                        SubscriptionResponseBean.Data2 data22 = amBean.getData2();
                        // FlagA0 is set when any one of three conditions holds: val is 1 and
                        // master is "1"; value is 1 while val is not; or data2 has value 1. This
                        // code only ever sets the flag to true and never clears it.
                        if ((data.getVal()==1 && TextUtils.equals(data.getMaster(),"1")) || (data.getValue()==1 && data.getVal()!=1) || (data22!=null && data22.getValue()==1)){
                            AdBrandManager.getInstance().setFlagA0(true);
                        }
                        // Sends the assembled fields as one record. The second argument is 1 or 2
                        // from the subscribed flag, and the fourth is "1" or "2" from
                        // isBrandActive. The twelfth argument is "1" only when neither tbu nor ubt
                        // is set.
                        EventReporter.reportSubscription(data.getPid(),(AdBrandManager.getInstance().isSubscribed())?1:2,4,(AdBrandManager.getInstance().isBrandActive())?"1":"2",resultCode,giftCode,data.getMaster(),data.getFid(),AccountHelper.getCurrentAccount().email,startTime2,2,(!data.isTbu() && !data.isUbt())?"1":"2",pid,brandCode);
                        if (callback!=null){
                            callback.onSuccess(data.getValue()==1 || data.getVal() ==1);
                        }
                        // Set only when a Data entry was processed without a logout.
                        App.configFlag = true;
                    }
                    // Keeps the subscribed report to once per subscription. The stored flag
                    // becomes true after the first report and resets to false whenever the user is
                    // not subscribed. As a result, a user who lapses and subscribes again is
                    // reported again.
                    boolean reported = (Boolean) PrefUtil.get(AppContext.getContext(),StringConstants.encodedText199,false);
                    if (AdBrandManager.getInstance().isSubscribed() && !reported){
                        AnalyticsReporter.reportSubscribed();
                        PrefUtil.put(AppContext.getContext(),StringConstants.encodedText199,true);
                    }

                    if (!AdBrandManager.getInstance().isSubscribed()){
                        PrefUtil.put(AppContext.getContext(),StringConstants.encodedText199,false);
                    }                }
            }
        });

    }

    /**
     * Callback for fetchUserStatus. onSuccess carries no subscription result, so callers read
     * state from AdBrandManager or the saved account afterwards.
     */
    public interface ResultCallback {
        void onSuccess();

        void onFail();
    }

    /**
     * 获取当前用户状态
     *
     * @param key 请求的key
     */
    public void fetchUserStatus(String key, final ResultCallback callback) {
        String host = ChannelHelper.getString3(App.getInstance(), StringConstants.encodedText56, "");
        // Same request as syncStatus, except that the caller's key goes in the sixth position
        // instead of "0".
        RequestApi.postSixParams(AccountHelper.getCurrentAccount().uid, host, "", "1", "0", key, new com.galnezo.dub.mvc.common.ResultCallback() {
            @Override
            public void onSuccess(int id, String res) {
                // As in syncStatus, the success branch only signals failure, and the response text
                // is dropped.
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onError(int id, String res) {
                // Applies the reply the same way syncStatus does, with two differences. This
                // method does not reset AdBrandManager's flag first, and it does not touch
                // App.configFlag.
                SubscriptionResponseBean amBean = JsonUtils.fromJson(res, SubscriptionResponseBean.class);
                if (amBean!=null){
                    SubscriptionResponseBean.Data2 data2 = amBean.getData2();
                    String startTime2 = "0";
                    String pid= "";
                    String purchaseType = "0";
                    String subscriptionFlag = "0";
                    String brandCode = "0";
                    if( data2 != null) {
                        pid = amBean.getData2().getPid();
                        purchaseType = amBean.getData2().getT1();
                        startTime2 = amBean.getData2().getStartTime();
                        subscriptionFlag = amBean.getData2().getF1();
                        brandCode = (amBean.getData2().getValue() == 1) ? "1":"2";
                        AdBrandManager.getInstance().setBrandPid(amBean.getData2().getPid());
                        AdBrandManager.getInstance().setBrandSubscribed(amBean.getData2().getValue() == 1);
                        AdBrandManager.getInstance().setBrandT1(amBean.getData2().getT1());
                    }
                    SubscriptionResponseBean.Data data =  amBean.getData().get(0);
                    if (data!=null){
                        if (data.getLogout()==1){
                            AccountHelper.logout(true);
                            return;
                        }

                        AnalyticsTracker.trackSubscription(data);
                        AdBrandManager.getInstance().setSubscribed(data.getValue()==1 || data.getVal()==1);
                        AccountBean cxgrBean = AccountHelper.getCurrentAccount();
                        cxgrBean.fid = data.getFid();
                        cxgrBean.master = data.getMaster();
                        cxgrBean.val = data.getVal();
                        cxgrBean.pid = data.getPid();
                        cxgrBean.sub = data.getSub();
                        cxgrBean.bb = data.isBb();
                        cxgrBean.app_id = data.getApp_id();
                        cxgrBean.shelf = data.getShelf();
                        cxgrBean.app_os = data.getApp_os();
                        cxgrBean.brand_uid = data.getUid();
                        cxgrBean.brand_mail = data.getMail();
                        cxgrBean.app_name = data.getApp_name();
                        cxgrBean.tbu = data.isTbu();
                        cxgrBean.ubt = data.isUbt();
                        cxgrBean.expires_date_ms = data.getExpires_date_ms();
                        String startTimeMillis = data.getStartTimeMillis();
                        AccountHelper.saveAccount(null,cxgrBean);
                        // Posts a LogoutEvent after saving the account, where syncStatus posts an
                        // UpdateEvent.
                        RxBus.getDefault().post(new LogoutEvent());

                        if (TextUtils.equals(subscriptionFlag,"1")){
                            RxBus.getDefault().post(new SyncEvent());
                        }

                        String resultCode = data.getValue()==1 ? (TextUtils.equals(purchaseType,"2")?"3":"1") : "2";
                        String giftCode = "2";
                        if (data.getVal()==1){
                            giftCode = TextUtils.equals(purchaseType,"1")?"1":(TextUtils.equals(purchaseType,"2")?"3":"2");
                        }

                        if (AdBrandManager.getInstance().isSubscribed()){
                            if (TextUtils.isEmpty(startTime2) || TextUtils.equals(startTime2,"0")){
                                if (TextUtils.isEmpty(startTimeMillis) || TextUtils.equals(startTimeMillis,"0")){
                                    if (!TextUtils.isEmpty("0")){
                                        if (!TextUtils.equals("0","0")){
                                            startTime2 = "0";
                                        }
                                    }
                                    startTime2="0";
                                }else {
                                    startTime2=startTimeMillis;
                                }
                            }
                        }else{
                            startTime2 = "0";
                        }

                        SubscriptionResponseBean.Data2 data22 = amBean.getData2();
                        if ((data.getVal()==1 && TextUtils.equals(data.getMaster(),"1")) || (data.getValue()==1 && data.getVal()!=1) || (data22!=null && data22.getValue()==1)){
                            AdBrandManager.getInstance().setFlagA0(true);
                        }
                        EventReporter.reportSubscription(data.getPid(),(AdBrandManager.getInstance().isSubscribed())?1:2,4,(AdBrandManager.getInstance().isBrandActive())?"1":"2",resultCode,giftCode,data.getMaster(),data.getFid(),AccountHelper.getCurrentAccount().email,startTime2,2,(!data.isTbu() && !data.isUbt())?"1":"2",pid,brandCode);

                    }
                    boolean reported = (Boolean) PrefUtil.get(AppContext.getContext(),StringConstants.encodedText199,false);
                    if (AdBrandManager.getInstance().isSubscribed() && !reported){
                        AnalyticsReporter.reportSubscribed();
                        PrefUtil.put(AppContext.getContext(),StringConstants.encodedText199,true);
                    }

                    if (!AdBrandManager.getInstance().isSubscribed()){
                        PrefUtil.put(AppContext.getContext(),StringConstants.encodedText199,false);
                    }
                }
                // Reached after any reply, parsed or not, with one exception. The logout return
                // above skips this call, so in that case the caller gets neither onSuccess nor
                // onFail.
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    // 定义回调接口
    public interface BoolCallback {
        void onResult(boolean isSubscribedOrPurchased);
    }

    public interface ListCallback {
        void onLoaded(List<Wq1kBean> resultList);
    }

    /**
     * Applies an already parsed bean to AdBrandManager and the saved account, reports it, and then
     * posts a RefreshEvent tagged with requestType. Unlike the request methods, it does not set
     * FlagA0, post an UpdateEvent or SyncEvent, or touch the reported preference.
     */
    private static void applyBrewData(SubscriptionResponseBean brewBean, int requestType){
        List<SubscriptionResponseBean.Data> data = brewBean.getData();
        // Expects a non-null bean with at least one Data entry. If either is missing, get(0) or
        // getData() throws before any state changes.
        SubscriptionResponseBean.Data d = data.get(0);

        SubscriptionResponseBean.Data2 data2 = brewBean.getData2();
        String startTime2 = "0";
        String pid= "";
        String purchaseType = "0";
        String brandCode = "0";
        if( data2 != null) {
            pid = brewBean.getData2().getPid();
            purchaseType = brewBean.getData2().getT1();
            startTime2 = brewBean.getData2().getStartTime();
            brandCode = (brewBean.getData2().getValue() == 1) ? "1":"2";
            AdBrandManager.getInstance().setBrandPid(brewBean.getData2().getPid());
            AdBrandManager.getInstance().setBrandSubscribed(brewBean.getData2().getValue() == 1);
            AdBrandManager.getInstance().setBrandT1(brewBean.getData2().getT1());
        }
        if (d != null) {
            if (d.getLogout() == 1) {
                AccountHelper.logout(true);
                return;
            }

            AdBrandManager.getInstance().setSubscribed(d.getValue() == 1 || d.getVal() == 1);
            AccountBean cxgrBean = AccountHelper.getCurrentAccount();
            cxgrBean.fid = d.getFid();
            cxgrBean.master = d.getMaster();
            cxgrBean.val = d.getVal();
            cxgrBean.pid = d.getPid();
            cxgrBean.sub = d.getSub();
            cxgrBean.bb = d.isBb();
            cxgrBean.app_id = d.getApp_id();
            cxgrBean.shelf = d.getShelf();
            cxgrBean.app_os = d.getApp_os();
            cxgrBean.brand_uid = d.getUid();
            cxgrBean.brand_mail = d.getMail();
            cxgrBean.app_name = d.getApp_name();
            cxgrBean.tbu = d.isTbu();
            cxgrBean.ubt = d.isUbt();
            cxgrBean.expires_date_ms = d.getExpires_date_ms();
            String startTimeMillis = d.getStartTimeMillis();

            String code1 = d.getC1();
            String code2 = d.getC2();
            String code3 = d.getC3();
            // Stored only once, the first time valid codes arrive
            if (!TextUtils.isEmpty(code1) && !TextUtils.isEmpty(code2) && !TextUtils.equals(code1,"0")){
                if (TextUtils.isEmpty(ChannelHelper.getString3(App.getAppContext(), StringConstants.encodedText125,""))){
                    ChannelHelper.putString3(App.getAppContext(),
                            StringConstants.encodedText125,code1+"##"+code2+"##"+code3);
                }
            }
            AccountHelper.saveAccount(null, cxgrBean);

            String resultCode = d.getValue() == 1 ? (TextUtils.equals(purchaseType, "2") ? "3" : "1") : "2";

            // Simpler than in the request methods. A val of 1 always gives "1", whatever t1 is,
            // and any other value gives "2".
            String giftCode = d.getVal() == 1 ? "1" : "2";

            if (AdBrandManager.getInstance().isSubscribed()) {
                if (TextUtils.isEmpty(startTime2) || TextUtils.equals(startTime2, "0")) {
                    if (TextUtils.isEmpty(startTimeMillis) || TextUtils.equals(startTimeMillis, "0")) {
                        if (!TextUtils.isEmpty("0")) {
                            if (!TextUtils.equals("0", "0")) {
                                startTime2 = "0";
                            }
                        }
                        startTime2 = "0";
                    } else {
                        startTime2 = startTimeMillis;
                    }
                }
            } else {
                startTime2 = "0";
            }

            EventReporter.reportSubscription(d.getPid(), (AdBrandManager.getInstance().isSubscribed()) ? 1 : 2, 4, (AdBrandManager.getInstance().isBrandActive()) ? "1" : "2",
                    resultCode, giftCode, d.getMaster(), d.getFid(), AccountHelper.getCurrentAccount().email, startTime2, 2,
                    (!d.isTbu() && !d.isUbt()) ? "1" : "2"
                    ,pid
                    ,brandCode);

            // Posted only after a Data entry was processed. A logout or a null entry skips the
            // refresh.
            RxBus.getDefault().post(new RefreshEvent(requestType));
        }
    }

}
