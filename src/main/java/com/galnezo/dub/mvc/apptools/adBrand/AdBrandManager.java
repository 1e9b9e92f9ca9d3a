/*
 * Holds one app-wide store of ad, brand and subscription state. Some of that state sits in public
 * fields that other code sets, and the rest is kept in PrefUtil and ChannelHelper storage under
 * PrefKeys entries, which is read again on every call. checkCode, fetchSourceConfig and
 * matchLastSource compare incoming values with keyA, keyB or keyC. On a match they write persisted
 * flags and set doneFlag, which isRewardEnabled reports. hasStoredFlags combines several persisted
 * booleans and feeds isEnabled, isVip, isAdFree and getSourceCode. The flag setters call
 * resetCounters when given true, which restores the three persisted counters that the increment
 * methods raise.
 */
package com.galnezo.dub.mvc.apptools.adBrand;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.AdConfigBean;
import com.galnezo.dub.data.bean.KeyConfigBean;
import com.galnezo.dub.data.bean.AppInfoBean;
import com.galnezo.dub.data.bean.BrandBean;
import com.galnezo.dub.data.bean.CategoryListBean;
import com.galnezo.dub.data.bean.DataResponseBean;
import com.galnezo.dub.data.bean.DetailResponseBean;
import com.galnezo.dub.data.bean.AppConfigBean;
import com.galnezo.dub.data.bean.ExtraDataBean;
import com.galnezo.dub.data.bean.DataListResponseBean;
import com.galnezo.dub.data.bean.JbzqBean;
import com.galnezo.dub.data.bean.MigBean;
import com.galnezo.dub.data.bean.PromoPanelResponse;
import com.galnezo.dub.data.bean.PromoCard;
import com.galnezo.dub.data.bean.ResolutionResponseBean;
import com.galnezo.dub.data.bean.TextBlock;
import com.galnezo.dub.data.bean.ConfigResponseBean;
import com.galnezo.dub.mvc.common.ApiConstants;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.share.ShareIntents;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.PrefUtil;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StringConstants;
import com.galnezo.dub.util.StringUtils;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.galnezo.dub.data.event.NavigateEvent;

/**
 * Lazy singleton: the constructor is private, so callers get the shared instance through
 * getInstance.
 */
public class AdBrandManager {


    private String tagName = getClass().getSimpleName();
    /**
     * Created on first use by getInstance and shared by every caller after that.
     */
    private static AdBrandManager instance;
    public AppConfigBean.EigBean coverAd;
    public String defaultValue = "0";
    public long refreshTime = 900;

    public static String tag = "";


    /**
     * Static, so every reference sees the same value; setAppPaused writes it and isAppPaused reads
     * it.
     */
    public static boolean appPaused;

    public static boolean initFlag;

    public long timestamp;

    private long startTime;

    private long endTime;

    public int initCount = 0;

    public boolean readyFlag = true;

    /**
     * keyA, keyB and keyC are worked out once, when the instance is built. checkCode compares keyA
     * with pendingSource, matchLastSource compares keyB with lastSource, and fetchSourceConfig and
     * checkBrandResolution compare keyC with a server resolution.
     */
    public  String keyA = StringUtils.decryptAesEcb("", "");
    public String keyB = StringUtils.decryptAesEcb("", "");
    public String keyC = StringUtils.decryptAesEcb("", "");

    private AdBrandManager() {
    }

    /**
     * With a null activity the earlier timestamp stays as it was; recordEnd works the same way for
     * endTime.
     */
    private void recordStart(Activity activity) {
        if (activity == null) return;
        startTime = System.currentTimeMillis();
    }

    private void recordEnd(Activity activity) {
        if (activity == null) return;
        endTime = System.currentTimeMillis();
    }


    /**
     * Returns "-1" until saveLastType stores a type, so isZeroType, isTypeOne and isTypeTwo are
     * all false before that. The cast assumes a String was stored under this key.
     */
    public String getBrandType() {

        String storedValue = (String) PrefUtil.get(AppContext.getContext(), PrefKeys.encodedText53, "-1");

        return storedValue;
    }


    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both saw null from each building an instance.
     */
    public static AdBrandManager getInstance() {
        if (instance == null) {
            synchronized (AdBrandManager.class) {
                if (instance == null) {
                    instance = new AdBrandManager();
                }
            }
        }
        return instance;
    }



    public String typeOne = "1";
    public String typeTwo = "2";


    public String typeZero = "0";




    public PromoCard promoCard;

    public boolean enabled = true;

    public int retryIndex = 0;


    /**
     * Only a stored value of exactly 1 counts; 0, 2 or a missing entry (default 0) all return
     * false.
     */
    public boolean isPromoEnabled() {
        int value = (Integer) PrefUtil.get(
                AppContext.getContext(),
                PrefKeys.encodedText48,
                0
        );
        return value == 1;
    }


    public boolean isZeroType() {
        return TextUtils.equals(getBrandType(), typeZero);
    }

    public List<List<String>> groupedList;

    public String defaultType = "0";
    public MigBean midAdConfig;

    public AdConfigBean adConfig;


    /**
     * Returns true only when pendingSource equals keyA and activeSource equals source. On a match
     * it persists three flags, sets a stored mode string to "2" and sets doneFlag.
     */
    public boolean checkCode(String source, Activity activity) {

        // With a non-null activity this starts the request in fetchSourceConfig but does not wait
        // for its reply. That reply can set flags later on its own.
        if (activity != null) {
            fetchSourceConfig(source, activity);
        }


        // This runs at once, so it sees pendingSource and activeSource as they are now, not any
        // result of the request above. No method in this class assigns those fields.
        if (TextUtils.equals(pendingSource, keyA) && TextUtils.equals(activeSource, source)) {

            ChannelHelper.putBoolean3(AppContext.getContext(), PrefKeys.encodedText28, true);
            getInstance().setDoneFlag(true);
            PrefUtil.put(AppContext.getContext(), PrefKeys.encodedText46, true);
            ChannelHelper.putString3(activity, PrefKeys.encodedText82, "2");
            return true;
        }

        return false;
    }

    /**
     * Returns null when nothing is stored or when JsonUtils throws while parsing; the exception is
     * printed, not passed on.
     */
    public ConfigResponseBean.ToolGuideData6 getGuidePage() {
        String value = ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText144, "");
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return JsonUtils.fromJson(value, ConfigResponseBean.ToolGuideData6.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * The success callback does nothing. Only the error callback reads the reply: it parses msg as
     * a ResolutionResponseBean, and when data.resolution equals keyC it persists keyC and the
     * unlock flags. It also sets doneFlag, then posts BUS_EVENT on RxBus and a NavigateEvent on
     * EventBus so listeners can react.
     */
    private void fetchSourceConfig(String source, Activity activity) {
        RequestApi.postSingleParamFive(source, new ResultCallback() {
            @Override
            public void onSuccess(int code, String data) {

            }

            @Override
            public void onError(int code, String msg) {
                ResolutionResponseBean result = JsonUtils.fromJson(msg, ResolutionResponseBean.class);
                // A null parse result, missing data or empty resolution is ignored without any
                // write.
                if (result != null && result.data != null && !TextUtils.isEmpty(result.data.resolution)) {
                    String returnedKey = result.data.resolution;
                    if (TextUtils.equals(returnedKey, keyC)) {
                        ChannelHelper.putString3(AppContext.getContext(), PrefKeys.encodedText32, keyC);
                        ChannelHelper.putBoolean3(AppContext.getContext(), PrefKeys.encodedText28, true);
                        AdBrandManager.getInstance().setDoneFlag(true);
                        PrefUtil.put(AppContext.getContext(), PrefKeys.encodedText46, true);
                        RxBus.getInstance().post(ApiConstants.BUS_EVENT);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new NavigateEvent());
                    }
                }
            }
        });
    }


    /**
     * Same pattern as getGuidePage under a different key: null for empty text or a parse failure.
     */
    public ConfigResponseBean.PriceData2 getPriceData() {
        String json = ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText139, "");
        if (TextUtils.isEmpty(json)) return null;
        try {
            return JsonUtils.fromJson(json, ConfigResponseBean.PriceData2.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * pendingSource, lastSource and activeSource are public and never assigned in this class.
     * checkCode and matchLastSource only read them.
     */
    public String pendingSource;

    private boolean shownToday = false;

    public String lastSource;

    public String activeSource;
    /**
     * Held in memory only and false by default. setResetFlag writes it and canShowSubscription
     * returns it as is.
     */
    private boolean resetFlag = false;

    public void setResetFlag(boolean flag) {
        this.resetFlag = flag;
    }

    public boolean canShowSubscription() {
        return resetFlag;
    }

    /**
     * Always "2", whatever the defaultType and defaultValue fields hold.
     */
    public String getDefaultType() {
        return "2";
    }

    /**
     * True only when lastSource equals keyB and activeSource equals source. Unlike checkCode, it
     * sets just doneFlag and the encodedText46 preference, and does not write the encodedText28 or
     * encodedText82 entries.
     */
    public boolean matchLastSource(String source) {

        if (TextUtils.equals(lastSource, keyB) && TextUtils.equals(activeSource, source)) {
            getInstance().setDoneFlag(true);
            PrefUtil.put(AppContext.getContext(), PrefKeys.encodedText46, true);

            return true;
        }
        return false;
    }


    /**
     * shownToday lives only in memory, so it is false again whenever a new instance is created.
     */
    public void setWatched(boolean shown) {
        this.shownToday = shown;
    }


    public boolean isWatched() {
        return shownToday;
    }

    public TextBlock notifyDialogConfig;

    public boolean isTypeOne() {
        return TextUtils.equals(getBrandType(), typeOne);
    }

    public boolean isTypeTwo() {
        return TextUtils.equals(getBrandType(), typeTwo);
    }


    public int dayCount;
    public int frequencyY;
    public int frequencyZ;


    public List<String> rule;
    public List<String> linkUrls;
    public DataResponseBean.DataBean dataBean;
    public String brandName;

    /**
     * In-memory result of the key checks. Only setDoneFlag assigns it, and isRewardEnabled reports
     * it.
     */
    private boolean doneFlag = false;

    public boolean pausedFlag = false;

    private boolean adOpenFlag = false;


    /**
     * As a HashSet it ignores adding an id that is already there.
     */
    public Set<String> completedIds = new HashSet<>();
    public String[] k3;
    public String sourceText;
    public boolean dialogShown = false;

    /**
     * Private lifecycle counters; onActivityResumed sets resumeCount to 0 and onActivityStopped
     * sets stopCount to 0.
     */
    private int resumeCount = 0;

    private int stopCount = 0;


    public boolean adEnabled = true;
    public boolean hasShown = false;
    public  long shortInterval = 180;

    public  long longInterval = 360;

    public  int loadCount = 0;
    public boolean isLocked = false;

    public List<String> tagList;
    public List<DataListResponseBean.DataBean2> dataItems;

    // "3" when a stored flag is set, "2" when the share target app is installed, else "1"
    public String getSourceCode() {
        // A stored flag wins even when the share target app is installed, so "2" needs no stored
        // flags plus an installed app.
        if (hasStoredFlags()) {
            return "3";
        } else if (ShareIntents.isAppAvailable(App.getAppContext(), ShareIntents.getBundleId())) {
            return "2";
        } else {
            return "1";
        }
    }

    public ExtraDataBean extraData;

    /**
     * Returns null for an empty stored string or when parsing throws.
     */
    public AppInfoBean getProduct() {
        String json = ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText137, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JsonUtils.fromJson(json, AppInfoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Always false, whatever the state.
     */
    public boolean shouldSkip() {
        return false;
    }


    public CategoryListBean.CategoryItemBean categoryItem;
    public long cacheTime;




    public int maxRetries = 3;
    public void setDoneFlag(boolean flag) {
        this.doneFlag = flag;
    }



    /**
     * Same parse-or-null pattern as getProduct, under another key.
     */
    public AppInfoBean getPromoApp() {
        String value = ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText193, "");
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        try {
            return JsonUtils.fromJson(value, AppInfoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public DetailResponseBean.DetailBean detailData;


    /**
     * False until checkCode, fetchSourceConfig or matchLastSource finds a match, or a caller uses
     * setDoneFlag.
     */
    public boolean isRewardEnabled() {

        return doneFlag;
    }

    public void setDialogShown(boolean shown) {
        this.dialogShown = shown;
    }

    public int batchSize = 10;
    public int delaySeconds = 30;
    public int pageSize = 10;
    public int timeoutSeconds = 360;



    /**
     * Always true; it reads no state.
     */
    public boolean canShowDialog() {
        return true;
    }


    public ConfigResponseBean.OyunBean getBrandBean() {
        // Reads through ChannelHelper.getString2, not getString3 as the other getters do. There is
        // no try/catch here, unlike getProduct.
        ConfigResponseBean result = JsonUtils.fromJson(ChannelHelper.getString2(PrefKeys.encodedText177, ""), ConfigResponseBean.class);
        // Null when parsing yields nothing or the reply has no data.
        if (result == null || result.getData() == null) {
            return null;
        }
        return result.getData();
    }

    public boolean isAppPaused() {
        return appPaused;
    }

    public boolean isAdShowing() {
        return adOpenFlag;
    }

    /**
     * resumeCount is reset even for a null activity; only the timestamp is skipped then.
     */
    public void onActivityResumed(Activity activity) {
        resumeCount = 0;
        recordStart(activity);
    }


    /**
     * The null check repeats the one inside recordStart, so a null activity changes nothing here.
     */
    public void onActivityStart(Activity activity) {
        if (activity == null) return;
        recordStart(activity);
    }

    public void onActivityStopped(Activity activity) {
        stopCount = 0;
        recordEnd(activity);
    }

    public void setAppPaused(boolean paused) {
        appPaused = paused;
    }

    public void setAdOpen(boolean open) {
        adOpenFlag = open;
    }


    /**
     * True when any stored flag is set or the brand type is "1" or "2". For example, stored type
     * "0" with no flags gives false. Each getBrandType call reads storage again.
     */
    public boolean isEnabled() {
        return (
                getInstance().hasStoredFlags() ||
                        TextUtils.equals(getInstance().getBrandType(), typeOne) ||
                        TextUtils.equals(getInstance().getBrandType(), typeTwo));
    }

    public String defaultValue1;

    /**
     * valueB comes from ChannelHelper, which setBlocked writes; the other three come from
     * PrefUtil.
     */
    public boolean hasStoredFlags() {
        boolean valueA = (Boolean) PrefUtil.get(
                AppContext.getContext(),
                PrefKeys.encodedText52,
                false
        );

        boolean valueC = (Boolean) PrefUtil.get(
                AppContext.getContext(),
                PrefKeys.encodedText54,
                false
        );

        boolean valueD = (Boolean) PrefUtil.get(
                AppContext.getContext(),
                PrefKeys.encodedText55,
                false
        );

        boolean valueB = ChannelHelper.getBoolean3(AppContext.getContext(), PrefKeys.encodedText131, false);


        // With no account, only valueA and valueB count. So setSubscribed(true) or
        // setBrandSubscribed(true) alone do not make this return true until an account exists.
        if (AccountHelper.hasAccount())
            return valueA || valueC || valueD || valueB;
        else
            return valueA || valueB;
    }


    /**
     * A matching resolution persists a true flag. Later calls return that flag even when the
     * resolution no longer matches or is missing, and no method here writes it back to false.
     */
    public boolean checkBrandResolution() {
        ConfigResponseBean.OyunBean brandResolution = getBrandBean();
        if (brandResolution != null &&
                TextUtils.equals(brandResolution.getResolution(), keyC)) {
            ChannelHelper.putBoolean3(AppContext.getContext(), PrefKeys.encodedText179, true);
            return true;
        }
        return ChannelHelper.getBoolean3(AppContext.getContext(), PrefKeys.encodedText179, false);
    }

    public void setBrandPid(String keyn1) {

        ChannelHelper.putString3(App.getAppContext(), PrefKeys.encodedText142, keyn1);
    }

    /**
     * Writes the same entry that isC1Set and hasStoredFlags (valueB) read. Only true resets the
     * counters.
     */
    public void setBlocked(boolean flagB) {

        ChannelHelper.putBoolean3(AppContext.getContext(), PrefKeys.encodedText131, flagB);
        if (flagB) {
            resetCounters();
        }
    }

    /**
     * Unlike setFlagA0 and setBrandSubscribed, this posts BUS_EVENT for both true and false, so
     * listeners hear about a cancellation too.
     */
    public void setSubscribed(boolean flagB1) {

        PrefUtil.put(AppContext.getContext(), PrefKeys.encodedText54, flagB1);
        if (flagB1) {
            resetCounters();
        }
        RxBus.getInstance().post(ApiConstants.BUS_EVENT);
    }

    public void setBrandSubscribed(boolean flagC) {
        PrefUtil.put(AppContext.getContext(), PrefKeys.encodedText55, flagC);
        if (flagC) {
            resetCounters();
        }
    }

    /**
     * Stores the value that getBrandType returns and that isEnabled and the isType checks compare.
     */
    public void saveLastType(String currentType) {
        PrefUtil.put(AppContext.getContext(), PrefKeys.encodedText53, currentType);
    }

    public void setFlagA0(boolean flagA) {

        PrefUtil.put(AppContext.getContext(), PrefKeys.encodedText52, flagA);
        if (flagA) {
            resetCounters();
        }
    }

    public boolean isFlagA0() {
        return (Boolean) PrefUtil.get(
                AppContext.getContext(),
                PrefKeys.encodedText52,
                false
        );
    }

    /**
     * Stores the value getTrialMode returns, which defaults to "0" when unset.
     */
    public void setBrandT1(String q1) {

        ChannelHelper.putString3(App.getAppContext(), PrefKeys.encodedText145, q1);
    }

    /**
     * Returns what setBrandPid stored, or an empty string if nothing was stored.
     */
    public String getProductId() {

        return ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText142, "");
    }

    /**
     * Puts all three counters at 3, not 0. After a reset getM0Count returns 3 and the next
     * incrementM0 stores 4. Boxed Integer values keep them readable by the (Integer) casts in the
     * getters.
     */
    public void resetCounters() {

        Integer initValue = 3;
        PrefUtil.put(AppContext.getContext(), PrefKeys.encodedText89, initValue);
        PrefUtil.put(AppContext.getContext(), PrefKeys.encodedText90, initValue);
        PrefUtil.put(AppContext.getContext(), PrefKeys.encodedText91, initValue);
    }

    public String getTrialMode() {
        return ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText145, "0");
    }

    public List<List<String>> getGroupedList() {
        return groupedList;
    }

    /**
     * The count getters default to 0 when the counter was never written or reset.
     */
    public int getN0Count() {

        return (Integer) PrefUtil.get(AppContext.getContext(), PrefKeys.encodedText90, 0);
    }

    public int getO0Count() {

        return (Integer) PrefUtil.get(AppContext.getContext(), PrefKeys.encodedText91, 0);
    }

    public int getM0Count() {

        return (Integer) PrefUtil.get(AppContext.getContext(), PrefKeys.encodedText89, 0);
    }

    /**
     * Reads the count (0 if missing), adds one and writes it back: the first call on empty storage
     * stores 1. incrementN0 and incrementO0 do the same for their own keys.
     */
    public void incrementM0() {

        int currentCount = (Integer) PrefUtil.get(AppContext.getContext(), PrefKeys.encodedText89, 0) + 1;
        PrefUtil.put(AppContext.getContext(), PrefKeys.encodedText89, currentCount);
    }


    public void incrementN0() {

        int currentCount = (Integer) PrefUtil.get(AppContext.getContext(), PrefKeys.encodedText90, 0) + 1;
        PrefUtil.put(AppContext.getContext(), PrefKeys.encodedText90, currentCount);
    }

    public void incrementO0() {

        int currentCount = (Integer) PrefUtil.get(AppContext.getContext(), PrefKeys.encodedText91, 0) + 1;
        PrefUtil.put(AppContext.getContext(), PrefKeys.encodedText91, currentCount);
    }

    public void setGroupedList(List<List<String>> grouped) {
        this.groupedList = grouped;
    }
    public int failCount = 0;
    public int showCount = 0;

    /**
     * Reads the entry setBlocked writes, with false when unset.
     */
    public boolean isC1Set() {
        return ChannelHelper.getBoolean3(AppContext.getContext(), PrefKeys.encodedText131, false);
    }


    // Logs the event to Facebook and Firebase only on the first call
    public void logAnalyticsOnce() {
        // Any exception from either analytics call is caught and dropped.
        try {
            if (firstEvent) {
                // The flag is cleared before logging, so a failed log is not tried again on a
                // later call.
                firstEvent = false;
                AppEventsLogger logger = AppEventsLogger.newLogger(App.getAppContext());
                logger.logEvent(StringUtils.decryptAesEcb("", ""), new Bundle());

                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(App.getInstance());
                firebaseAnalytics.logEvent(StringUtils.decryptAesEcb("", ""), new Bundle());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Kept in memory only, so the log happens at most once per instance.
     */
    public boolean firstEvent = true;

    /**
     * Static, so it is shared by all code and not tied to the instance.
     */
    public static String pendingPayload = "";
    public static boolean anyDialogShown;

    public PromoPanelResponse.DataBean brandConfig;
    public TextConfig textConfig;
    public AppConfigBean.EigBean popupAd;
    public JbzqBean jbzqBean;
    public KeyConfigBean applovin;
    public KeyConfigBean ias1;
    public List<String> suggestWords;
    public String sword;
    public String dailyConfig;
    public String resolution;
    public String k4;
    public String clickValue;
    public String brandCode;
    public String purchaseConfig;
    public String payType;
    public String priceTipData;
    public String guideMode;
    public String showMode;
    public String dialogStyle;
    public String type;
    public int adStyle;
    public int adType;
    public int promoMode;
    public long frequencyCapSeconds;
    public boolean autoAdEnabled;
    public boolean startAdEnabled;
    public boolean startAdBlocked;
    public boolean brandAd;
    public boolean splashShowing;
    public boolean adsReleased;
    public boolean launchFlag;
    public boolean returningLaunch;
    public boolean savedFlag;
    public String[] isFromHttp;

    // Values from the app config reply
    public String c1;
    public String c10;
    public String tel1;
    public int xcdAvailable;
    public int bannerAdSecs;
    public int mbannerSecs;
    public int k25;
    public int mreward;
    public int bas;
    public int myd;
    public int ad30s;
    public int adPlaySec;
    public int lineSwSec;
    public int playLockTimeLimit;
    public long k5Millis;

    private boolean cmdButton;
    private boolean adWeight;
    private String whaleRegular;
    private BrandBean currentBrand;
    private boolean payEnabled;
    private boolean topHidden;
    private boolean promoHidden;
    private boolean guideInstallEnabled;
    private boolean noGoogleFlavor;
    private boolean businessEdition;
    private boolean primaryLinkMode;
    private boolean alternateText;
    private boolean appmLinks;
    private boolean adLoaded;
    private boolean extendedPromo;

    // Texts t1..t14 of the reward, rating and confirm dialogs
    public static class TextConfig {
        public String t1, t2, t3, t4, t5, t6, t7, t8, t9, t11, t12, t13, t14;
    }

    // Subscription state kept in prefs by setSubscribed / setBrandSubscribed (not subscribed by default)
    public boolean isSubscribed() {
        return (Boolean) PrefUtil.get(AppContext.getContext(), PrefKeys.encodedText54, false);
    }

    /**
     * Reads the entry setBrandSubscribed writes; false when unset.
     */
    public boolean isBrandActive() {
        return (Boolean) PrefUtil.get(AppContext.getContext(), PrefKeys.encodedText55, false);
    }

    /**
     * isVip and isAdFree both just return hasStoredFlags, so they always agree.
     */
    public boolean isVip() {
        return hasStoredFlags();
    }

    public boolean isAdFree() {
        return hasStoredFlags();
    }

    /**
     * Null only for an empty string; a non-empty one goes to JsonUtils without a try/catch.
     */
    public AdConfigBean getAdUnitConfig() {
        String json = ChannelHelper.getString3(App.getAppContext(), StringConstants.KEY_IS_CONFIG, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JsonUtils.fromJson(json, AdConfigBean.class);
    }

    public String getChannel() {
        return ChannelHelper.getString3(App.getAppContext(), StringConstants.encodedText132, "");
    }

    /**
     * False when rule is null; otherwise a List.contains check, so it needs an exact,
     * case-sensitive equal string.
     */
    public boolean isBrandKeyword(String keyword) {
        return rule != null && rule.contains(keyword);
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public BrandBean getCurrentBrand() {
        return currentBrand;
    }

    public boolean isBrandEnabled() {
        return brandAd;
    }

    /**
     * isBrandEnabled returns this same field.
     */
    public void setBrandAd(boolean brandAd) {
        this.brandAd = brandAd;
    }

    public void setCmdButton(boolean cmdButton) {
        this.cmdButton = cmdButton;
    }

    public void setAdWeight(boolean adWeight) {
        this.adWeight = adWeight;
    }

    public void setWhaleRegular(String whaleRegular) {
        this.whaleRegular = whaleRegular;
    }

    public boolean isPayEnabled() {
        return payEnabled;
    }

    public boolean isTopHidden() {
        return topHidden;
    }

    public boolean isPromoHidden() {
        return promoHidden;
    }

    public boolean isGuideInstallEnabled() {
        return guideInstallEnabled;
    }

    public boolean isNoGoogleFlavor() {
        return noGoogleFlavor;
    }

    public boolean isBusinessEdition() {
        return businessEdition;
    }

    public boolean isPrimaryLinkMode() {
        return primaryLinkMode;
    }

    public boolean useAlternateText() {
        return alternateText;
    }

    public boolean useAppmLinks() {
        return appmLinks;
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public boolean isExtendedPromo() {
        return extendedPromo;
    }
}
