/*
 * Static entry points that build a form parameter map, send it through the shared ApiService and
 * hand the asynchronous result to the caller's callback. Each request starts from
 * HttpHelper.buildCommonParams and adds its own fields, several of whose names come from
 * StringUtils.decryptAesEcb. The ad and list requests also cap the shared
 * AdBrandManager.pendingPayload at 2000 characters before sending. An exception raised while
 * building a call is handled in one of three ways: it goes to callback.onFailure with a null call,
 * it is dropped, or, for submitReport, it is thrown to the caller.
 */
package com.galnezo.dub.data;

import android.text.TextUtils;

import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.ServerConfigBean;
import com.galnezo.dub.data.bean.FeedbackResultBean;
import com.galnezo.dub.data.bean.GossipResponseBean;
import com.galnezo.dub.data.bean.DetailResponseBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.common.HttpHelper;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.TextHelper;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.ShareHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StringUtils;

import java.util.Map;

import retrofit2.Call;

public class RequestHelper {

    public static boolean enabled = true;

    /**
     * Sends subType through fetchFullAds. An exception before enqueue is caught and dropped here,
     * so the callback receives nothing in that case.
     */
    public static void reportAdEvent(String subType, String eventType, com.galnezo.dub.data.event.ApiCallback<ServerConfigBean> callback) {
        try {
            Map<String, String> params = HttpHelper.buildCommonParams();
            params.put("", subType);
            params.put(StringUtils.decryptAesEcb("", ""), "");
            // Truncates the static payload in place; for example, 2500 characters become the first
            // 2000. The ad and list helpers here apply the same cap.
            if (AdBrandManager.pendingPayload.length() > 2000) {
                AdBrandManager.pendingPayload = AdBrandManager.pendingPayload.substring(0, 2000);
            }
            ApiClient.getApiService().fetchFullAds(params).enqueue(callback);
        } catch (Exception e) {
        }
    }

    public static void fetchAdList(String slot, com.galnezo.dub.data.event.ApiCallback<DetailResponseBean> callback) {
        try {
            Map<String, String> params = HttpHelper.buildCommonParams();
            params.put(StringUtils.decryptAesEcb("", ""), "");
            params.put("", slot);
            // Sends the current account's uid when an account exists and getCurrentAccount is
            // non-null, and an empty value otherwise.
            if (AccountHelper.hasAccount()) {
                params.put(StringUtils.decryptAesEcb("", ""), AccountHelper.getCurrentAccount() != null ? AccountHelper.getCurrentAccount().uid : "");
            } else {
                params.put(StringUtils.decryptAesEcb("", ""), "");
            }
            if (AdBrandManager.pendingPayload.length() > 2000) {
                AdBrandManager.pendingPayload = AdBrandManager.pendingPayload.substring(0, 2000);
            }
            ApiClient.getApiService().fetchVideoList(params).enqueue(callback);
        } catch (Exception e) {
        }
    }

    public static void searchSuggestions(String command, final com.galnezo.dub.data.event.ProgressCallback<GossipResponseBean> callback) {
        long startTime = System.currentTimeMillis();
        try {
            final Call<GossipResponseBean> call = ApiClient.getApiService().searchSuggestions(command);
            // The start time is taken before the call is created, and the listener receives the
            // finish time in milliseconds. A start of 1000 and a finish of 2500 give (2500 - 1000)
            // / 1000.0 = 1.5 seconds, which is formatted and reported with the request URL and
            // body text.
            callback.setListener(finishTime -> {
                double seconds = ((double) finishTime - startTime) / 1000.0;
                String timeText = TextHelper.formatText(StringUtils.decryptAesEcb("", ""), seconds);
                EventReporter.reserveTriple(call.request().url().toString(),
                        ShareHelper.formBodyToString(call), timeText);
            });
            // The listener is set before enqueue, so it is in place by the time the response
            // arrives.
            call.enqueue(callback);
        } catch (Exception e) {
            // A failure to create the call reaches the callback with a null call.
            callback.onFailure(null, e);
        }
    }

    public static boolean isSettingEnabled() {
        // Reads a stored boolean, defaulting to false when the key has never been written.
        return ChannelHelper.getBoolean3(App.getInstance(), PrefKeys.settingEnabledKey, false);
    }

    /**
     * Has no try block, so an exception while building parameters propagates to the caller instead
     * of reaching the callback. The photo field is sent only when photoBase64 is non-empty, and
     * ad_nm goes as its decimal string; for example, 3 becomes "3".
     */
    public static void submitReport(String suggestion, String apk2fa, String deviceInfo, String email, String reportType, int ad_nm, String photoBase64, com.galnezo.dub.data.event.ApiCallback<FeedbackResultBean> callback) {
        Map<String, String> params = HttpHelper.buildCommonParams();
        params.put("", suggestion);
        params.put(StringUtils.decryptAesEcb("", ""), apk2fa);
        params.put(StringUtils.decryptAesEcb("", ""), deviceInfo);
        params.put(StringUtils.decryptAesEcb("", ""), email);
        if (!TextUtils.isEmpty(photoBase64)) {
            params.put(StringUtils.decryptAesEcb("", ""), photoBase64);
        }
        params.put(StringUtils.decryptAesEcb("", ""), String.valueOf(ad_nm));
        ApiClient.getApiService().submitFeedback(params).enqueue(callback);
    }

    /**
     * Uses the same parameters as reportAdEvent but sends them to fetchBrandAds, and a build
     * failure goes to callback.onFailure.
     */
    public static void reportAdClick(String subType, String eventType, com.galnezo.dub.data.event.ApiCallback<ServerConfigBean> callback) {
        try {
            Map<String, String> params = HttpHelper.buildCommonParams();
            params.put("", subType);
            params.put(StringUtils.decryptAesEcb("", ""), "");
            if (AdBrandManager.pendingPayload.length() > 2000) {
                AdBrandManager.pendingPayload = AdBrandManager.pendingPayload.substring(0, 2000);
            }
            ApiClient.getApiService().fetchBrandAds(params).enqueue(callback);
        } catch (Exception e) {
            callback.onFailure(null, e);
        }
    }

    /**
     * Builds the same account-dependent parameters as fetchAdList plus one more field, and sends
     * them to fetchVideoDetail. Failures before enqueue reach callback.onFailure.
     */
    public static void fetchRecommendList(String slot, com.galnezo.dub.data.event.ApiCallback<DetailResponseBean> callback) {
        try {
            Map<String, String> params = HttpHelper.buildCommonParams();
            params.put(StringUtils.decryptAesEcb("", ""), "");
            params.put(StringUtils.decryptAesEcb("", ""), "");
            params.put("", slot);
            if (AccountHelper.hasAccount()) {
                params.put(StringUtils.decryptAesEcb("", ""), AccountHelper.getCurrentAccount() != null ? AccountHelper.getCurrentAccount().uid : "");
            } else {
                params.put(StringUtils.decryptAesEcb("", ""), "");
            }
            if (AdBrandManager.pendingPayload.length() > 2000) {
                AdBrandManager.pendingPayload = AdBrandManager.pendingPayload.substring(0, 2000);
            }
            ApiClient.getApiService().fetchVideoDetail(params).enqueue(callback);
        } catch (Exception e) {
            callback.onFailure(null, e);
        }
    }

}
