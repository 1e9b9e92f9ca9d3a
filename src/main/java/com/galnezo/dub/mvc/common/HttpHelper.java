/*
 * Sends the app's HTTP traffic through xUtils and reports each outcome to a ResultCallback as a
 * state code plus text. buildCommonParams gathers a map of app, device, locale, session and stored
 * values. requestPost merges that map into the caller's params, turns all fields into JSON,
 * AES-encrypts it under ApiConstants.requestKey into a single field, and decrypts the reply with a
 * key derived from ApiConstants.appSecret before reading its status. requestGet sends the caller's
 * params unchanged and passes the raw body on. Both check connectivity first and report timing
 * through logRequestTime; download and fetchContent handle file saving and a content-length probe.
 */
package com.galnezo.dub.mvc.common;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.galnezo.dub.base.App;
import com.galnezo.dub.data.RequestHelper;
import com.galnezo.dub.data.bean.ContentLengthBean;
import com.galnezo.dub.data.bean.RequestLogBean;
import com.galnezo.dub.data.bean.SimpleResponseBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.mvc.utils.LogUtils;
import com.galnezo.dub.mvc.utils.NetworkUtils;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.AppShareUtils;
import com.galnezo.dub.util.AppUtils;
import com.galnezo.dub.util.CipherUtils;
import com.galnezo.dub.util.DeviceInfo2;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.PrefUtil;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.SessionHolder;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StringUtils;
import com.galnezo.dub.util.TextHelper;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpHelper {

    public static String apiVersion = "7";

    /**
     * Copies the string params into a HashMap keyed by name. A repeated key keeps its last value,
     * and a null value becomes the text "null" because of the + "" concatenation.
     */
    public static HashMap<String, String> toStringMap(RequestParams params) {
        HashMap<String, String> map = new HashMap<>();
        for (KeyValue keyValue : params.getStringParams()) {
            map.put(keyValue.key, keyValue.value + "");
        }
        return map;
    }

    /**
     * Saves the response of a GET on params to filePath and forwards only the end result:
     * onSuccess gets the saved File and onFailed gets the exception's toString(). Progress events
     * are ignored. A cancelled download reaches neither callback method, so a caller waiting on it
     * gets no signal.
     */
    public static void download(RequestParams params, String filePath, DownloadCallback callback) {
        params.setSaveFilePath(filePath);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(File result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onFailed(ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Picks the server root. With the setting disabled it defers to getStoredBaseUrl; otherwise it
     * reads the SETTING_BASE_URL preference and passes the built-in server address as the default.
     */
    public static String getBaseUrl() {
        if (!RequestHelper.isSettingEnabled()) {
            return getStoredBaseUrl();
        }
        return ChannelHelper.getString3(App.getAppContext(), PrefKeys.SETTING_BASE_URL, "http://www.api-server.example");
    }

    public static String getStoredBaseUrl() {
        String storedUrl = ChannelHelper.getString3(App.getAppContext(), PrefKeys.STORED_BASE_URL, "");
        // An empty stored value counts as absent, so a blank preference never becomes the base
        // URL.
        if (!TextUtils.isEmpty(storedUrl)) {
            return storedUrl;
        }
        return "http://www.api-server.example";
    }

    /**
     * Reads a response header and parses it as a length. A null connection, a missing or empty
     * header, or text that is not a long all give -1; for example, "2048" yields 2048 while "2k"
     * yields -1.
     */
    private static long parseContentLength(HttpURLConnection connection) {
        if (connection != null) {
            String contentLengthStr = connection.getHeaderField(StringUtils.decryptAesEcb("", ""));
            if (contentLengthStr != null && !TextUtils.isEmpty(contentLengthStr)) {
                long contentLength = -1;
                try {
                    contentLength = Long.parseLong(contentLengthStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                return contentLength;
            }
        }
        return -1;
    }

    /**
     * Joins the params into query-string form in list order, so a=1 and b=2 give "a=1&b=2". The
     * result feeds timing reports and failure logs, not the request itself.
     */
    private static String buildParamString(RequestParams params) {
        StringBuffer paramStrBuilder = new StringBuffer();
        List<KeyValue> paramList = params.getStringParams();
        for (int i = 0; i < paramList.size(); i++) {
            KeyValue kv = paramList.get(i);
            // The separator goes before every entry except the first, so there is no leading or
            // trailing &.
            if (i != 0) {
                paramStrBuilder.append("&");
            }
            paramStrBuilder.append(kv.key + "=" + kv.getValueStr());
            // Only the key is logged; values may carry secrets and signatures
            LogUtils.print("[" + kv.key + "]");
        }
        return paramStrBuilder.toString();
    }

    /**
     * Builds a fresh map on every call, so each request carries the current time, device state and
     * stored preferences. Groups fail independently: install time falls back to "0", while the two
     * probe blocks near the end silently drop their remaining keys.
     */
    public static Map<String, String> buildCommonParams() {
        Map<String, String> paramMap = new HashMap<>();
        // The value is in seconds, not milliseconds; for example, 12345678 ms becomes 12345. The
        // signature and the two fields after it all use this one value, so they agree within a
        // request.
        long currentTime = System.currentTimeMillis() / 1000;
        paramMap.put(StringUtils.decryptAesEcb("", ""), CipherUtils.buildSignature(String.valueOf(currentTime)));
        paramMap.put(StringUtils.decryptAesEcb("", ""), String.valueOf(currentTime));
        paramMap.put(StringUtils.decryptAesEcb("", ""), String.valueOf(currentTime));
        paramMap.put("device", "android");
        paramMap.put(StringUtils.decryptAesEcb("", ""), AppShareUtils.getVersionName(App.getInstance()) + "");
        paramMap.put(StringUtils.decryptAesEcb("", ""), Build.VERSION.RELEASE);
        paramMap.put(StringUtils.decryptAesEcb("", ""), AppShareUtils.getScreenSize(App.getInstance()));
        paramMap.put(StringUtils.decryptAesEcb("", ""), AppShareUtils.getAndroidId(App.getInstance()));

        paramMap.put("country", DeviceUtils.getLocaleCountry(AppContext.getContext()));
        paramMap.put("lang", AppShareUtils.getLanguage2());
        paramMap.put(StringUtils.decryptAesEcb("", ""), "1");
        paramMap.put(StringUtils.decryptAesEcb("", ""), ApiConstants.appSecret + "");
        // This call runs before the stored values below are read.
        DeviceUtils.initDeviceInfo();
        String s6 = ChannelHelper.getString3(App.getInstance(), PrefKeys.STORED_PARAM, "");
        paramMap.put(StringUtils.decryptAesEcb("", ""), s6);
        String s7 = (String) PrefUtil.get(App.getInstance(), StringUtils.decryptAesEcb("", ""), "");
        // When the stored value is empty, this field falls back to the current time in
        // milliseconds, unlike the second-based timestamp above.
        if (!TextUtils.isEmpty(s7)) {
            paramMap.put(StringUtils.decryptAesEcb("", ""), s7);
        } else {
            paramMap.put(StringUtils.decryptAesEcb("", ""), System.currentTimeMillis() + "");
        }
        String s8 = ChannelHelper.getString3(App.getAppContext(), PrefKeys.STORED_INFO, "");
        paramMap.put(StringUtils.decryptAesEcb("", ""), s8);
        paramMap.put(StringUtils.decryptAesEcb("", ""), DeviceUtils.getTimeZoneOffsetString() + "");
        paramMap.put(StringUtils.decryptAesEcb("", ""), DeviceUtils.hasSimCard() ? "1" : "0");
        paramMap.put("brand", DeviceUtils.getBrand());
        paramMap.put("model", DeviceUtils.getDeviceModel());
        paramMap.put(StringUtils.decryptAesEcb("", ""), DeviceUtils.getDeviceName(App.getInstance()));
        String s12 = ChannelHelper.getString3(AppContext.getContext(), PrefKeys.STORED_TAG, "");
        paramMap.put(StringUtils.decryptAesEcb("", ""), s12);
        // firstInstallTime is in milliseconds and is cut to seconds here. Both fields get the same
        // value, and both become "0" if the package lookup throws.
        try {
            PackageInfo pi = AppContext.getContext().getPackageManager().getPackageInfo(AppContext.getPackageName(), 0);
            long timestamp = pi.firstInstallTime / 1000;
            paramMap.put(StringUtils.decryptAesEcb("", ""), timestamp + "");
            paramMap.put(StringUtils.decryptAesEcb("", ""), timestamp + "");
        } catch (Exception e) {
            paramMap.put(StringUtils.decryptAesEcb("", ""), "0");
            paramMap.put(StringUtils.decryptAesEcb("", ""), "0");
            e.printStackTrace();
        }
        // The flag comes from AdBrandManager.isEnabled() and is sent as "1" or "0".
        boolean canWriteSettings = AdBrandManager.getInstance().isEnabled();
        paramMap.put(StringUtils.decryptAesEcb("", ""), canWriteSettings ? "1" : "0");
        paramMap.put(StringUtils.decryptAesEcb("", ""), DeviceUtils.getScreenSizeType(App.getAppContext()));
        paramMap.put(StringUtils.decryptAesEcb("", ""), getSessionId());
        paramMap.put(StringUtils.decryptAesEcb("", ""), AppUtils.getStoredI() + "");
        paramMap.put(StringUtils.decryptAesEcb("", ""), AppUtils.getStoredJ() + "");
        paramMap.put(StringUtils.decryptAesEcb("", ""), SessionHolder.getInstance().getToken());
        // Defaults to 1 when no login status has been stored.
        int loginStatus = ChannelHelper.getInt3(App.getInstance(), PrefKeys.LOGIN_STATUS, 1);
        paramMap.put(StringUtils.decryptAesEcb("", ""), loginStatus + "");

        // Any exception here skips the rest of this block and is swallowed, so the map simply
        // lacks that group's later keys. Storage is sent as free/total bytes, for example
        // "100/400".
        try {
            boolean adb = DeviceUtils.isAdbEnabled(App.getAppContext());
            paramMap.put(StringUtils.decryptAesEcb("", ""), adb ? "1" : "0");
            boolean charging = DeviceUtils.isCharging(App.getAppContext());
            paramMap.put(StringUtils.decryptAesEcb("", ""), charging ? "1" : "0");
            boolean emulator = DeviceUtils.checkFlag();
            paramMap.put(StringUtils.decryptAesEcb("", ""), emulator ? "1" : "0");
            long freeStorage = DeviceUtils.getFreeStorageBytes();
            long totalStorage = DeviceUtils.getTotalStorageBytes();
            paramMap.put(StringUtils.decryptAesEcb("", ""), freeStorage + "/" + totalStorage);
        } catch (Exception e) {
        }

        // Follows the same pattern as the block above: a failure drops the group's remaining keys
        // without any report.
        try {
            String keyboards = DeviceInfo2.getInputMethodLocales(App.getAppContext());
            paramMap.put(StringUtils.decryptAesEcb("", ""), keyboards);
            String systemLang = DeviceInfo2.getSystemLocales(App.getAppContext());
            paramMap.put(StringUtils.decryptAesEcb("", ""), systemLang);
            long totalMem = DeviceInfo2.getTotalMemory(App.getAppContext());
            paramMap.put(StringUtils.decryptAesEcb("", ""), totalMem + "");
            String buildFingerprint = DeviceInfo2.getBuildInfo();
            paramMap.put(StringUtils.decryptAesEcb("", ""), buildFingerprint);
            long uptimeSeconds = DeviceInfo2.getUptimeSeconds();
            paramMap.put(StringUtils.decryptAesEcb("", ""), uptimeSeconds + "");
        } catch (Exception e) {
        }

        return paramMap;
    }

    /**
     * Returns an empty string whenever the setting is disabled, so the session field is still sent
     * but is blank.
     */
    public static String getSessionId() {
        if (!RequestHelper.isSettingEnabled()) {
            return "";
        }
        return ChannelHelper.getString3(App.getAppContext(), PrefKeys.SESSION_ID, "");
    }

    /**
     * Adds every common field to the given params and returns that same object. requestPost calls
     * this itself, so its callers pass only their own fields.
     */
    public static RequestParams addCommonParams(RequestParams params) {
        Map<String, String> paramMap = buildCommonParams();
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            params.addParameter(entry.getKey(), entry.getValue());
        }
        return params;
    }

    /**
     * Sends params unchanged, without common fields, as a GET with a 10-second connect timeout.
     * When offline it reports onSuccess(-2, string 334 from StringUtils) at once and sends
     * nothing. A non-empty body goes to onError(200, body) and an empty one to onSuccess(0, ...).
     * Transport errors give state -2, with the extra data "exp" for an ExtendedResultCallback.
     */
    public static void requestGet(final RequestParams params, final ResultCallback callback, String tag) {
        final String url = getRequestUrl(params);
        final String requestParams = buildParamString(params);
        final long startTime = System.currentTimeMillis();
        params.setConnectTimeout(10000);
        if (!NetworkUtils.isConnected()) {
            callback.onSuccess(-2, StringUtils.getInstance().getStringByIndex(334));
            return;
        }
        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // Despite its name, this holds the end timestamp; logRequestTime subtracts
                // startTime from it.
                final long duration = System.currentTimeMillis();
                logRequestTime(startTime, duration, url, requestParams);
                try {
                    if (TextUtils.isEmpty(result)) {
                        callback.onSuccess(0, StringUtils.decryptAesEcb("", ""));
                    } else {
                        callback.onError(200, result);
                    }
                } catch (Exception e) {
                    // The try wraps only the callback calls, so an exception thrown by the
                    // callback itself lands here and is reported again with state -1. The request
                    // details are then serialized as a RequestLogBean.
                    if (callback instanceof ExtendedResultCallback) {
                        ((ExtendedResultCallback) callback).onErrorWithData(-1, StringUtils.decryptAesEcb("", "") + e.toString(), result);
                    } else {
                        callback.onSuccess(-1, StringUtils.decryptAesEcb("", "") + e.toString());
                    }
                    RequestLogBean requestLogBean = new RequestLogBean();
                    requestLogBean.url = url;
                    requestLogBean.requestParam = requestParams;
                    requestLogBean.result = result;
                    requestLogBean.errorMsg = e.toString();
                    requestLogBean.startTime = startTime + "";
                    requestLogBean.endTime = System.currentTimeMillis() + "";
                    JsonUtils.toJson(requestLogBean);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                String message = ex.toString();
                if (callback instanceof ExtendedResultCallback) {
                    ((ExtendedResultCallback) callback).onErrorWithData(-2, StringUtils.decryptAesEcb("", "") + message, "exp");
                } else {
                    callback.onSuccess(-2, StringUtils.decryptAesEcb("", "") + message);
                }
                final long duration = System.currentTimeMillis();
                logRequestTime(startTime, duration, url, requestParams);
            }


            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private static String getRequestUrl(RequestParams params) {
        return params.getUri();
    }

    /**
     * Merges the common fields into params, which changes the caller's object, then sends one POST
     * whose only field is the AES-encrypted JSON of all fields, with a 10-second connect timeout.
     * When offline it reports onSuccess(-2, string 334) without sending. The reply is decrypted,
     * and its status field decides which callback path runs.
     */
    public static void requestPost(final RequestParams params, final ResultCallback callback, String tag) {
        RequestParams finalParams = addCommonParams(params);
        String url = getRequestUrl(finalParams);
        final String requestParams = buildParamString(finalParams);

        final long startTime = System.currentTimeMillis();
        if (!NetworkUtils.isConnected()) {
            callback.onSuccess(-2, StringUtils.getInstance().getStringByIndex(334));
            return;
        }
        // Every field, common and caller's alike, goes into the JSON; only the URL and the
        // encrypted field carry over to realRequestParams.
        HashMap<String, String> paramMap = toStringMap(finalParams);
        String json = CipherUtils.toJson(paramMap);
        String data = CipherUtils.encryptAes(json.getBytes(), ApiConstants.requestKey);
        RequestParams realRequestParams = new RequestParams(url);
        realRequestParams.addParameter(StringUtils.decryptAesEcb("", ""), data);
        realRequestParams.setConnectTimeout(10000);
        x.http().request(HttpMethod.POST, realRequestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                final long duration = System.currentTimeMillis();
                logRequestTime(startTime, duration, url, requestParams);

                // The reply key is the first 16 characters of CipherUtils.digestHex(appSecret); a
                // 32-character hex digest, for example, keeps its first half. Decryption runs
                // before the try, so the catch below covers only parsing and routing.
                String strMd5 = CipherUtils.digestHex(ApiConstants.appSecret);
                String decrypted = CipherUtils.decryptAes(result, strMd5.substring(0, 16));
                try {
                    SimpleResponseBean responseBean = JsonUtils.fromJson(decrypted, SimpleResponseBean.class);
                    int status = responseBean.status;
                    // Status 200 hands the whole decrypted JSON to onError. Any other status
                    // passes the reply's msg, plus the decrypted JSON for an
                    // ExtendedResultCallback. If fromJson yields null, reading status throws and
                    // the -1 branch runs.
                    if (status == 200) {
                        callback.onError(status, decrypted);
                    } else {
                        // 错误情况，尝试返回带数据的错误结果
                        if (callback instanceof ExtendedResultCallback) {
                            ((ExtendedResultCallback) callback).onErrorWithData(status, responseBean.msg, decrypted);
                        } else {
                            callback.onSuccess(status, responseBean.msg);
                        }
                    }
                } catch (Exception e) {
                    String msg = e.toString();
                    if (callback instanceof ExtendedResultCallback) {
                        ((ExtendedResultCallback) callback).onErrorWithData(-1, StringUtils.decryptAesEcb("", "") + msg, result);
                    } else {
                        callback.onSuccess(-1, StringUtils.decryptAesEcb("", "") + msg);
                    }
                    // The log records the URL, the joined params, the raw encrypted reply, the
                    // error and both timestamps.
                    RequestLogBean requestLogBean = new RequestLogBean();
                    requestLogBean.url = url;
                    requestLogBean.requestParam = requestParams;
                    requestLogBean.result = result;
                    requestLogBean.errorMsg = e.toString();
                    requestLogBean.startTime = startTime + "";
                    requestLogBean.endTime = System.currentTimeMillis() + "";
                    JsonUtils.toJson(requestLogBean);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                String message = ex.toString();
                if (callback instanceof ExtendedResultCallback) {
                    ((ExtendedResultCallback) callback).onErrorWithData(-2, StringUtils.decryptAesEcb("", "") + message, "exp");
                } else {
                    callback.onSuccess(-2, StringUtils.decryptAesEcb("", "") + message);
                }
                final long duration = System.currentTimeMillis();
                logRequestTime(startTime, duration, url, requestParams);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Probes url through fetchContent, with LogUtils.baseUrl as the prefix.
     */
    public static String fetchUrl(String url) {
        return fetchContent(LogUtils.baseUrl, url);
    }

    /**
     * Opens suffix as the URL and returns "" unless the server answers 200. On 200 it returns a
     * ContentLengthBean as JSON holding the parsed length, which is -1 when the header is missing
     * or unreadable. Any exception leaves the result at "", and the finally block disconnects
     * whenever a connection was opened.
     */
    public static String fetchContent(String prefix, String suffix) {
        String result = "";
        HttpURLConnection connection = null;
        try {
            URL url = new URL(suffix);
            connection = (HttpURLConnection) url.openConnection();
            String headerName = StringUtils.decryptAesEcb("", "");
            if (!headerName.isEmpty()) { // a hidden name that reads empty would make the request invalid: leave it out
                connection.setRequestProperty(headerName, StringUtils.decryptAesEcb("", ""));
            }
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            // This is a blocking call; these settings bound the read and connect phases to five
            // seconds each.
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(5000);
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                ContentLengthBean contentLengthBean = new ContentLengthBean();
                long contentLength = parseContentLength(connection);
                contentLengthBean.contentLength = contentLength;
                String json = JsonUtils.toJson(contentLengthBean);
                result = json;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The duration parameter is the end time in milliseconds, and interval is in seconds as a
     * double. For example, start 1000 and end 2500 give 1.5, which TextHelper formats and
     * EventReporter reports along with the URL and the joined params.
     */
    private static void logRequestTime(long startTime, long duration, String url, String requestParams) {
        double interval = (duration - startTime) / 1000.0;
        String durationStr = TextHelper.formatText("", interval);
        EventReporter.reserveTriple(url, requestParams, durationStr);
    }
}
