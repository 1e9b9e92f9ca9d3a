package com.galnezo.dub.mvc.apptools.adBrand;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.AdConfigBean;
import com.galnezo.dub.data.bean.BrandDataBean;
import com.galnezo.dub.data.bean.BrandResponseBean;
import com.galnezo.dub.data.bean.CachedConfigBean;
import com.galnezo.dub.data.bean.CachedInfoBean;
import com.galnezo.dub.data.bean.CategoryBean;
import com.galnezo.dub.data.bean.DataResponseBean;
import com.galnezo.dub.data.bean.DetailBean;
import com.galnezo.dub.data.bean.EigResultBean;
import com.galnezo.dub.data.bean.ExtraDataBean;
import com.galnezo.dub.data.bean.ItemListBean;
import com.galnezo.dub.data.bean.MigBean;
import com.galnezo.dub.data.bean.PromoCard;
import com.galnezo.dub.data.bean.ResolutionResultBean;
import com.galnezo.dub.data.bean.TextBlock;
import com.galnezo.dub.data.bean.ToolConfigBean;
import com.galnezo.dub.mvc.common.ApiConstants;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.share.ShareIntents;
import com.galnezo.dub.ui.activity.BrandActivity;
import com.galnezo.dub.util.AppContextHolder;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.GenericPrefs;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StringUtils;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import events.NavigateEvent;

public class AdBrandManager {


    private String tagName = getClass().getSimpleName();
    private static AdBrandManager instance;
    public EigResultBean.EigBean eigData;
    public String defaultValue = "0";
    public long refreshTime = 900;

    public static String tag = "";


    public static boolean appPaused;

    public static boolean initFlag;

    public long timestamp;

    private long startTime;

    private long endTime;

    public int initCount = 0;

    public boolean readyFlag = true;

    public  String keyA = StringUtils.decryptAesEcb("", "");
    public String keyB = StringUtils.decryptAesEcb("", "");
    public String keyC = StringUtils.decryptAesEcb("", "");

    private AdBrandManager() {
    }

    private void recordStart(Activity activity) {
        if (activity == null) return;
        startTime = System.currentTimeMillis();
    }

    private void recordEnd(Activity activity) {
        if (activity == null) return;
        endTime = System.currentTimeMillis();
    }


    private String getBrandType() {

        String storedValue = (String) GenericPrefs.get(AppContextHolder.getContext(), PrefKeys.encodedText53, "-1");

        return storedValue;
    }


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


    public boolean isPromoEnabled() {
        int value = (Integer) GenericPrefs.get(
                AppContextHolder.getContext(),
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
    public MigBean migData;

    public AdConfigBean adConfig;


    public boolean matchAndActivate(String source, Activity activity) {

        if (activity != null) {
            fetchSourceConfig(source, activity);
        }


        if (TextUtils.equals(pendingSource, keyA) && TextUtils.equals(activeSource, source)) {

            ChannelHelper.putBoolean3(AppContextHolder.getContext(), PrefKeys.encodedText28, true);
            getInstance().setDoneFlag(true);
            GenericPrefs.put(AppContextHolder.getContext(), PrefKeys.encodedText46, true);
            ChannelHelper.putString3(activity, PrefKeys.encodedText82, "2");
            return true;
        }

        return false;
    }

    public ToolConfigBean.ToolGuideData6 getToolGuide() {
        String value = ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText144, "");
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return JsonUtils.fromJson(value, ToolConfigBean.ToolGuideData6.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    private void fetchSourceConfig(String source, Activity activity) {
        RequestApi.postSingleParamFive(source, new ResultCallback() {
            @Override
            public void onSuccess(int code, String data) {

            }

            @Override
            public void onError(int code, String msg) {
                ResolutionResultBean result = JsonUtils.fromJson(msg, ResolutionResultBean.class);
                if (result != null && result.data != null && !TextUtils.isEmpty(result.data.resolution)) {
                    String returnedKey = result.data.resolution;
                    if (TextUtils.equals(returnedKey, keyC)) {
                        ChannelHelper.putString3(AppContextHolder.getContext(), PrefKeys.encodedText32, keyC);
                        ChannelHelper.putBoolean3(AppContextHolder.getContext(), PrefKeys.encodedText28, true);
                        AdBrandManager.getInstance().setDoneFlag(true);
                        GenericPrefs.put(AppContextHolder.getContext(), PrefKeys.encodedText46, true);
                        RxBus.getInstance().post(BrandActivity.BUS_EVENT);
                        org.greenrobot.eventbus.c_2.f().q(new NavigateEvent());
                    }
                }
            }
        });
    }


    public ToolConfigBean.PriceData2 getPriceData() {
        String json = ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText139, "");
        if (TextUtils.isEmpty(json)) return null;
        try {
            return JsonUtils.fromJson(json, ToolConfigBean.PriceData2.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public String pendingSource;

    private boolean shownToday = false;

    public String lastSource;

    public String activeSource;
    private boolean resetFlag = false;

    public void setResetFlag(boolean flag) {
        this.resetFlag = flag;
    }

    public boolean isResetFlag() {
        return resetFlag;
    }

    public String getDefaultType() {
        return "2";
    }

    public boolean matchLastSource(String source) {

        if (TextUtils.equals(lastSource, keyB) && TextUtils.equals(activeSource, source)) {
            getInstance().setDoneFlag(true);
            GenericPrefs.put(AppContextHolder.getContext(), PrefKeys.encodedText46, true);

            return true;
        }
        return false;
    }


    public void setShownToday(boolean shown) {
        this.shownToday = shown;
    }


    public boolean isShownToday() {
        return shownToday;
    }

    public TextBlock textBlock;

    public boolean isTypeOne() {
        return TextUtils.equals(getBrandType(), typeOne);
    }

    public boolean isTypeTwo() {
        return TextUtils.equals(getBrandType(), typeTwo);
    }


    public int dayCount;
    public int frequencyY;
    public int frequencyZ;


    public List<String> sourceList;
    public List<String> stringList;
    public DataResponseBean.DataBean dataBean;
    public String brandName;

    private boolean doneFlag = false;

    public boolean pausedFlag = false;

    private boolean adOpenFlag = false;


    public Set<String> stringSet = new HashSet<>();
    public String[] stringArray;
    public String sourceText;
    private boolean dialogShown = false;

    private int resumeCount = 0;

    private int stopCount = 0;


    public boolean adEnabled = true;
    public boolean hasShown = false;
    public  long shortInterval = 180;

    public  long longInterval = 360;

    public  int loadCount = 0;
    public boolean isLocked = false;

    public List<String> tagList;
    public List<ItemListBean.DataBean2> dataItems;

    // "3" when a stored flag is set, "2" when the share target app is installed, else "1"
    public String getSourceCode() {
        if (hasStoredFlags()) {
            return "3";
        } else if (ShareIntents.isAppAvailable(App.getAppContext(), ShareIntents.getBundleId())) {
            return "2";
        } else {
            return "1";
        }
    }

    public ExtraDataBean extraData;

    public CachedInfoBean getFirstBean() {
        String json = ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText137, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JsonUtils.fromJson(json, CachedInfoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean shouldSkip() {
        return false;
    }


    public CategoryBean.CategoryItemBean categoryItem;
    public long cacheTime;




    public int maxRetries = 3;
    public void setDoneFlag(boolean flag) {
        this.doneFlag = flag;
    }



    public CachedConfigBean getM2Bean() {
        String value = ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText193, "");
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        try {
            return JsonUtils.fromJson(value, CachedConfigBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public DetailBean detailData;


    public boolean isDone() {

        return doneFlag;
    }

    public void setDialogShown(boolean shown) {
        this.dialogShown = shown;
    }

    public int batchSize = 10;
    public int delaySeconds = 30;
    public int pageSize = 10;
    public int timeoutSeconds = 360;



    public boolean canShowAd() {
        return true;
    }


    public BrandDataBean getBrandBean() {
        BrandResponseBean result = JsonUtils.fromJson(ChannelHelper.getString2(PrefKeys.encodedText177, ""), BrandResponseBean.class);
        if (result == null || result.getData() == null) {
            return null;
        }
        return result.getData();
    }

    public boolean isAppPaused() {
        return appPaused;
    }

    public boolean isAdOpen() {
        return adOpenFlag;
    }

    public void onActivityResumed(Activity activity) {
        resumeCount = 0;
        recordStart(activity);
    }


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


    public boolean isAnyEnabled() {
        return (
                getInstance().hasStoredFlags() ||
                        TextUtils.equals(getInstance().getBrandType(), typeOne) ||
                        TextUtils.equals(getInstance().getBrandType(), typeTwo));
    }

    public String defaultValue1;

    public boolean hasStoredFlags() {
        boolean valueA = (Boolean) GenericPrefs.get(
                AppContextHolder.getContext(),
                PrefKeys.encodedText52,
                false
        );

        boolean valueC = (Boolean) GenericPrefs.get(
                AppContextHolder.getContext(),
                PrefKeys.encodedText54,
                false
        );

        boolean valueD = (Boolean) GenericPrefs.get(
                AppContextHolder.getContext(),
                PrefKeys.encodedText55,
                false
        );

        boolean valueB = ChannelHelper.getBoolean3(AppContextHolder.getContext(), PrefKeys.encodedText131, false);


        if (AccountHelper.hasAccount())
            return valueA || valueC || valueD || valueB;
        else
            return valueA || valueB;
    }


    public boolean checkBrandResolution() {
        BrandDataBean brandResolution = getBrandBean();
        if (brandResolution != null &&
                TextUtils.equals(brandResolution.getResolution(), keyC)) {
            ChannelHelper.putBoolean3(AppContextHolder.getContext(), PrefKeys.encodedText179, true);
            return true;
        }
        return ChannelHelper.getBoolean3(AppContextHolder.getContext(), PrefKeys.encodedText179, false);
    }

    public void saveKeyN1(String keyn1) {

        ChannelHelper.putString3(App.getAppContext(), PrefKeys.encodedText142, keyn1);
    }

    public void setBlocked(boolean flagB) {

        ChannelHelper.putBoolean3(AppContextHolder.getContext(), PrefKeys.encodedText131, flagB);
        if (flagB) {
            resetCounters();
        }
    }

    public void setDaily(boolean flagB1) {

        GenericPrefs.put(AppContextHolder.getContext(), PrefKeys.encodedText54, flagB1);
        if (flagB1) {
            resetCounters();
        }
        RxBus.getInstance().post(ApiConstants.BUS_EVENT);
    }

    public void setFlagD(boolean flagC) {
        GenericPrefs.put(AppContextHolder.getContext(), PrefKeys.encodedText55, flagC);
        if (flagC) {
            resetCounters();
        }
    }

    public void saveLastType(String currentType) {
        GenericPrefs.put(AppContextHolder.getContext(), PrefKeys.encodedText53, currentType);
    }

    public void setFlagA0(boolean flagA) {

        GenericPrefs.put(AppContextHolder.getContext(), PrefKeys.encodedText52, flagA);
        if (flagA) {
            resetCounters();
        }
    }

    public boolean isFlagA0() {
        return (Boolean) GenericPrefs.get(
                AppContextHolder.getContext(),
                PrefKeys.encodedText52,
                false
        );
    }

    public void saveQ1(String q1) {

        ChannelHelper.putString3(App.getAppContext(), PrefKeys.encodedText145, q1);
    }

    public String getN1Value() {

        return ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText142, "");
    }

    public void resetCounters() {

        Integer initValue = 3;
        GenericPrefs.put(AppContextHolder.getContext(), PrefKeys.encodedText89, initValue);
        GenericPrefs.put(AppContextHolder.getContext(), PrefKeys.encodedText90, initValue);
        GenericPrefs.put(AppContextHolder.getContext(), PrefKeys.encodedText91, initValue);
    }

    public String getQ1Value() {
        return ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText145, "0");
    }

    public List<List<String>> getGroupedList() {
        return groupedList;
    }

    public int getN0Count() {

        return (Integer) GenericPrefs.get(AppContextHolder.getContext(), PrefKeys.encodedText90, 0);
    }

    public int getO0Count() {

        return (Integer) GenericPrefs.get(AppContextHolder.getContext(), PrefKeys.encodedText91, 0);
    }

    public int getM0Count() {

        return (Integer) GenericPrefs.get(AppContextHolder.getContext(), PrefKeys.encodedText89, 0);
    }

    public void incrementM0() {

        int currentCount = (Integer) GenericPrefs.get(AppContextHolder.getContext(), PrefKeys.encodedText89, 0) + 1;
        GenericPrefs.put(AppContextHolder.getContext(), PrefKeys.encodedText89, currentCount);
    }


    public void incrementN0() {

        int currentCount = (Integer) GenericPrefs.get(AppContextHolder.getContext(), PrefKeys.encodedText90, 0) + 1;
        GenericPrefs.put(AppContextHolder.getContext(), PrefKeys.encodedText90, currentCount);
    }

    public void incrementO0() {

        int currentCount = (Integer) GenericPrefs.get(AppContextHolder.getContext(), PrefKeys.encodedText91, 0) + 1;
        GenericPrefs.put(AppContextHolder.getContext(), PrefKeys.encodedText91, currentCount);
    }

    public void setGroupedList(List<List<String>> grouped) {
        this.groupedList = grouped;
    }
    public int failCount = 0;
    public int showCount = 0;

    public boolean isC1Set() {
        return ChannelHelper.getBoolean3(AppContextHolder.getContext(), PrefKeys.encodedText131, false);
    }


    // Logs the event to Facebook and Firebase only on the first call
    public void logAnalyticsOnce() {
        try {
            if (firstEvent) {
                firstEvent = false;
                AppEventsLogger logger = AppEventsLogger.newLogger(App.getAppContext());
                logger.logEvent(StringUtils.decryptAesEcb("", ""), new Bundle());

                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(App.getInstance());
                firebaseAnalytics.logEvent(StringUtils.decryptAesEcb("", ""), new Bundle());
            }
        } catch (Exception ignored) {
        }
    }

    public boolean firstEvent = true;

}
