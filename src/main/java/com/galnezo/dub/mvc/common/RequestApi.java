/*
 * Builds and sends the app's server calls. Nearly every static method forms a URL from a base
 * address and a path decoded by StringUtils.decryptAesEcb. It fills an xUtils RequestParams with
 * caller values and with values read at call time from the account, device, preference, channel
 * and ad-brand helpers, then passes it with the caller's ResultCallback to HttpHelper.requestPost.
 * Parameter keys are decoded the same way when each request is built. A few methods work
 * differently: postSignedMap encrypts a query string from buildQueryString and sends it by GET to
 * the session address, the two fetchString methods fetch a URL on a background thread, and
 * fetchWithTextCallback downloads to a file. The class has no fields, and its results reach
 * callers only through the callbacks they pass in.
 */
package com.galnezo.dub.mvc.common;

import android.text.TextUtils;

import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.AppConfigBean;
import com.galnezo.dub.data.RequestHelper;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.mvc.utils.ThreadUtils;
import com.galnezo.dub.util.AppUtils;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.CipherUtils;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.DeviceStateChecker;
import com.galnezo.dub.util.PrefUtil;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.ShareHelper;
import com.galnezo.dub.util.StringUtils;

import java.util.ArrayList;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * A holder of static request builders with no fields, so callers never create an instance and
 * calls share no state through this class.
 */
public class RequestApi {

    /**
     * Sends the shared ApiConstants.platformId together with the fixed string "2" under two
     * decoded keys; the caller supplies nothing but the callback.
     */
    public static void postTypeTwoRequest(ResultCallback callback) {
        // The base address is read from HttpHelper on every call rather than cached here, so a
        // base URL changed inside HttpHelper takes effect from the next request built by any
        // method in this class.
        String baseUrl = HttpHelper.getBaseUrl() ;
        // The endpoint path is decoded freshly on each call, as are all keys below, so every
        // request pays one decrypt per decoded string.
        String path = StringUtils.decryptAesEcb("", "") ;
        // The URL is plain concatenation of base and path; no separator is inserted, so the two
        // decoded pieces must already join correctly.
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), ApiConstants.platformId) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), "2") ;
        // The third argument, decoded like the keys, is handed to HttpHelper.requestPost together
        // with the filled params and the caller's callback; the transfer and the callback dispatch
        // happen there.
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Posts one page of results using page number, page size, keyword and category as four
     * separate fields; the int values go through addParameter's Object form as boxed Integers.
     */
    public static void postPagedQuery(int page, int size, String keyword, int category, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), page) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), size) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), keyword) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), category) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Reports a device profile. Unlike most methods here, it starts from
     * HttpHelper.getStoredBaseUrl instead of getBaseUrl, so it targets whichever base address
     * HttpHelper keeps stored rather than the current one.
     */
    public static void postDeviceInfo(String pushToken, ResultCallback callback) {
        String baseUrl = HttpHelper.getStoredBaseUrl();
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        // The first field is whatever ShareHelper.getSavedValue returns at the moment of the call,
        // so it reflects the last value saved there.
        params.addParameter(StringUtils.decryptAesEcb("", ""),  ShareHelper.getSavedValue()) ;
        // 获取设备厂商
        params.addParameter(StringUtils.decryptAesEcb("", ""),  DeviceUtils.getBrand()) ;
        // 获取当前设备型号
        params.addParameter(StringUtils.decryptAesEcb("", ""),   DeviceUtils.getDeviceModel()) ;
        // 设备尺寸
        params.addParameter(StringUtils.decryptAesEcb("", ""),   DeviceUtils.getScreenSizeType(App.getAppContext())) ;
        // 是否存在可识别的SimCard
        params.addParameter(StringUtils.decryptAesEcb("", ""),   DeviceUtils.hasSimCard() ? "1" : "0") ;
        // 网络信息
        params.addParameter(StringUtils.decryptAesEcb("", ""),   DeviceStateChecker.getInterfaceNames()) ;
        // 安装来源包名
        params.addParameter(StringUtils.decryptAesEcb("", ""),   DeviceUtils.getInstallerPackage(App.getAppContext())) ;
        // 推送token
        params.addParameter(StringUtils.decryptAesEcb("", ""),   pushToken) ;
        // RequestHelper.isSettingEnabled is turned into "1" or "0" here and read again on the next
        // line to decide whether a channel field is added; when the setting is on the channel
        // field is left out entirely rather than sent empty.
        params.addParameter(StringUtils.decryptAesEcb("", ""), RequestHelper.isSettingEnabled() ? "1" : "0");
        if (!RequestHelper.isSettingEnabled()) {
            // The channel string is read through ChannelHelper.getString3 under
            // PrefKeys.encodedText59, falling back to the supplied default when nothing is stored.
            String saveChannel = ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText59, "") ;
            params.addParameter(StringUtils.decryptAesEcb("", ""), saveChannel);
        }
        // Concatenating with a string literal forces the package name from App.getInstance into a
        // String value for the field.
        params.addParameter(StringUtils.decryptAesEcb("", ""), "" + App.getInstance().getPackageName());
        // The request goes out through the same requestPost path as the other methods; only the
        // base address differs.
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }


    /**
     * Uses the same page, size, keyword and category layout and order as postPagedQuery; the two
     * differ only in their decoded path, keys and tag.
     */
    public static void postPagedQueryAlt(int page, int size, String keyword, int category, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), page) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), size) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), keyword) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), category) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Posts a single caller-supplied id under one decoded key.
     */
    public static void postSingleParam(String id, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), id) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Another copy of the page, size, keyword, category layout, kept as its own method with its
     * own decoded path and tag.
     */
    public static void postPagedQueryTwo(int page, int size, String keyword, int category, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), page) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), size) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), keyword) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), category) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Sends the caller's int type followed by the fixed string "3".
     */
    public static void postTypeThreeRequest(int type, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), type) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), "3") ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }




    /**
     * Same paged layout, except that the keyword's key is written as a literal in the source
     * instead of being decoded at call time.
     */
    public static void postPagedQueryThree(int page, int size, String keyword, int category, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), page) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), size) ;
        params.addParameter("", keyword) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), category) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }



    /**
     * Posts with no parameters at all, so the request is defined only by the decoded path and tag
     * plus any fields HttpHelper.requestPost attaches itself.
     */
    public static void fetchAppConfig(ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Sends the signed-in user's uid from AccountHelper.getCurrentUid, read at call time, then the
     * caller's id, then the fixed string "3".
     */
    public static void postMemberTypeThree(String id, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), AccountHelper.getCurrentUid()) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), id) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), "3") ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }



    /**
     * Posts a single caller-supplied code under one decoded key.
     */
    public static void postSingleParamTwo(String  code, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), code) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Combines the current uid from AccountHelper with the caller's code and fid, sent in that
     * order.
     */
    public static void postMemberWithValue(String code, String fid, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), AccountHelper.getCurrentUid()) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), code) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), fid) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }


    /**
     * Sends two caller strings in argument order under two decoded keys.
     */
    public static void postTwoParams(String data1, String data2, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), data1) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data2) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }


    /**
     * Adds one field whose value is an empty literal, so the key is present in the request but
     * carries no content.
     */
    public static void postEmptyParam(ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), "") ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Fields are not sent in signature order: scene, orderId, number and token go first and source
     * is added last, so keep this order if the request is rebuilt elsewhere.
     */
    public static void postFiveParams(String scene, String orderId, String source, int number, String token, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), scene) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), orderId) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), number) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), token) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), source) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }



    /**
     * Sends two caller ids in argument order.
     */
    public static void postTwoParamsAlt(String id1, String id2, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), id1) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), id2) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Sends only the current uid from AccountHelper under one decoded key.
     */
    public static void postBrandRequest(ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), AccountHelper.getCurrentUid()) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Mixes caller values with the brand name from the AdBrandManager singleton and the current
     * account's app_id. The code dereferences AccountHelper.getCurrentAccount directly, so an
     * account object must exist when this is called.
     */
    public static void postAppIdRequest(String stVer, String orderId, String sign, String adapped, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), stVer) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), orderId) ;
        // The brand name is read from AdBrandManager at call time and placed between orderId and
        // sign.
        params.addParameter(StringUtils.decryptAesEcb("", ""), AdBrandManager.getInstance().getBrandName()) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), sign) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), adapped) ;
        // TextUtils.isEmpty treats null and empty alike, so an app_id that is null or empty is
        // sent as an empty field; for example app_id null yields an empty value, while "abc" is
        // sent as "abc".
        params.addParameter(StringUtils.decryptAesEcb("", ""), TextUtils.isEmpty(AccountHelper.getCurrentAccount().app_id) ? "" : AccountHelper.getCurrentAccount().app_id);
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Sends scene, orderId, value and the int type in argument order.
     */
    public static void postFourParams(String scene, String orderId, String value, int type, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), scene) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), orderId) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), value) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), type) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Sends three caller strings in argument order.
     */
    public static void postThreeParams(String data1, String data2, String data3,  ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), data1) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data2) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data3) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Pairs the current uid from AccountHelper with the caller's number.
     */
    public static void postMemberRequest(String number, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), AccountHelper.getCurrentUid()) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), number) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Unlike the methods that read the uid from AccountHelper, this one takes the uid from the
     * caller and sends it first, followed by the two data strings.
     */
    public static void postThreeParamsAlt(String uid, String data, String data1, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), uid) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data1) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Posts with no parameters; only the decoded path and tag set it apart from the other bare
     * requests.
     */
    public static void postBareRequest(ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }


    /**
     * The "type" key is plain text in the source while the other four keys are decoded; the int
     * values type and data3 are boxed when added.
     */
    public static void postTypedFiveParams(int type, String  data1, String data2, int data3, String data4, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter("type", type) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data1) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data2) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data3) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data4) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }


    /**
     * Sends six caller strings in argument order.
     */
    public static void postSixParams(String data1, String data2, String data3, String data4, String data5, String data6, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), data1) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data2) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data3) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data4) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data5) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data6) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }



    /**
     * Sends type first, then data2 before data1, then the rest, and finally two flags read from
     * local storage at call time, each as the int 1 or 0.
     */
    public static void postTypedEightParams(int  type, String data1, String data2, String data3, int data4, String data5, String data6, String data7, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter("type", type) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data2) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data1) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data3) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data4) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data5) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data6) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data7) ;
        // The value from PrefUtil.get under PrefKeys.encodedText46 is cast to Boolean, so whatever
        // is stored under that key must be a Boolean or this throws ClassCastException;
        // Boolean.FALSE is the default when nothing is stored.
        params.addParameter(StringUtils.decryptAesEcb("", ""), ((Boolean) PrefUtil.get(App.getAppContext(), PrefKeys.encodedText46, Boolean.FALSE)).booleanValue() ? 1 : 0) ;
        // The second flag comes from ChannelHelper.getBoolean3 under PrefKeys.encodedText28 with
        // false as the default, mapped to 1 or 0 like the first.
        params.addParameter(StringUtils.decryptAesEcb("", ""), ChannelHelper.getBoolean3(App.getAppContext(), PrefKeys.encodedText28, false ) ? 1 : 0) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }


    /**
     * Posts one caller string under a single decoded key.
     */
    public static void postSingleValue(String clazz, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), clazz) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }




    /**
     * Same layout as postTypedFiveParams, with a literal "type" key followed by four decoded keys,
     * but sent to its own decoded path and tag.
     */
    public static void postTypedFiveParamsAlt(int type, String data1, String data2, int data3,  String data4, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter("type", type) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data1) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data2) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data3) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data4) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }


    /**
     * Sends page and size as boxed ints.
     */
    public static void postTwoIntParams(int page, int size, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), page) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), size) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Posts one mode string under a single decoded key.
     */
    public static void postSingleValueAlt(String mode, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), mode) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    // 请求通用，带有其他参数的
    public static void postListParamsWithPath(String path, ArrayList<AppConfigBean.Params> args, int value1, int value2, String value3, ResultCallback callback) {
        // The caller supplies the path, which is appended verbatim to the base address instead of
        // being decoded here.
        String baseUrl = HttpHelper.getBaseUrl() ;
        String url = baseUrl + path ;
        RequestParams params = new RequestParams(url);
        params.addParameter(StringUtils.decryptAesEcb("", ""), value1) ;
        // The constant PrefKeys.encodedText2 is sent as a value under a decoded key, not used as a
        // key itself.
        params.addParameter(StringUtils.decryptAesEcb("", ""), PrefKeys.encodedText2) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), value2) ;
        // A null or empty args list skips the loop; otherwise every entry adds its getKey1/getVal1
        // pair after value2 and before the trailing fixed 3.
        if (args != null && args.size() > 0) {
            for (AppConfigBean.Params item : args) {
                params.addParameter(item.getKey1(), item.getVal1());
            }
        }
        // The fixed int 3 is added after any caller-supplied pairs.
        params.addParameter(StringUtils.decryptAesEcb("", ""),  3) ;
        // The tag passed to requestPost is the raw caller path, not a decoded string, so requests
        // built here are told apart by the path they were given.
        HttpHelper.requestPost(params, callback, path);
    }


    /**
     * Sends series under a decoded key and the caller's type under the plain "type" key.
     */
    public static void postTypedTwoParams(String series, String type, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), series) ;
        params.addParameter("type", type) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    // 请求通用，带有其他参数的
    public static void postListParams(String path, ArrayList<AppConfigBean.Params> args, int value1, int value2, ResultCallback callback) {
        // Caller-supplied path appended to the base address, as in postListParamsWithPath, but
        // without the encodedText2 constant or the trailing 3.
        String baseUrl = HttpHelper.getBaseUrl() ;
        String url = baseUrl + path ;
        RequestParams params = new RequestParams(url);
        params.addParameter(StringUtils.decryptAesEcb("", ""), value1) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), value2) ;
        // The same null-or-empty guard applies: only a non-empty list adds extra pairs, after
        // value1 and value2.
        if (args != null && args.size() > 0) {
            for (AppConfigBean.Params item : args) {
                params.addParameter(item.getKey1(), item.getVal1());
            }
        }
        // As above, the raw path doubles as the requestPost tag.
        HttpHelper.requestPost(params, callback, path);
    }

    // 通用请求
    public static void fetchHotConfig(ResultCallback callback) {
        // Posts with no parameters, so the decoded path and tag fully determine the request.
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Another parameterless request, differing only in its decoded path and tag.
     */
    public static void postTrendingRequest(ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }


    /**
     * After the four caller strings, three fixed strings "1", "2" and "1" are appended under their
     * own decoded keys.
     */
    public static void postFourStringParams(String start, String end, String type, String code, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), start) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), end) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), type) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), code) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), "1") ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), "2") ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), "1") ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Parameterless request with its own decoded path and tag.
     */
    public static void postBareRequestThree(ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Parameterless request with its own decoded path and tag.
     */
    public static void postBareRequestFour(ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Sends the caller's category string under the plain "type" key and nothing else.
     */
    public static void postTypedSingle(String category, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter("type", category) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Sends two caller strings in argument order.
     */
    public static void postTwoStringParams(String data1, String data2,  ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), data1) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data2) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }



    /**
     * After account and password, two fixed ints, 1 and 30, are added under decoded keys.
     */
    public static void postWithDefaults(String account, String password, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), account) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), password) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), 1) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), 30) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }


    /**
     * Page and size go first, then category under the plain "type" key, then data1, data2,
     * account, password and device in that order.
     */
    public static void requestFilterMovies(String category, String data1, String data2, String account, String password, String device, int page, int size, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""),  page) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""),  size) ;
        params.addParameter("type", category) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data1) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data2) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), account) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), password) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), device) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * The two data strings precede page and size here, the reverse of postTypedMixedFour.
     */
    public static void postMixedParams(String data1, String data2, int page, int size, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), data1) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data2) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), page) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), size) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Page and size go first, then category under the plain "type" key, then data2.
     */
    public static void postTypedMixedFour(String category, String data2, int page, int size, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), page) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), size) ;
        params.addParameter("type", category) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data2) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    // 请求通用，带有其他参数的
    public static void postListParamsAlt(String path, ArrayList<AppConfigBean.Params> args, int value1, int value2, ResultCallback callback) {
        // The parameter path is reassigned to the full URL; unlike the other two list methods, the
        // tag passed on the last line is a decoded string rather than the path.
        String baseUrl = HttpHelper.getBaseUrl() ;
        path = baseUrl + path ;
        RequestParams params = new RequestParams(path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), value1) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), value2) ;
        // Null or empty args adds nothing; otherwise each getKey1/getVal1 pair follows value1 and
        // value2.
        if (args != null && args.size() > 0) {
            for (AppConfigBean.Params item : args) {
                params.addParameter(item.getKey1(), item.getVal1());
            }
        }
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * type2 is added before type1, the reverse of the argument order.
     */
    public static void postTwoIntParamsAlt(int type1, int type2, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), type2) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), type1) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Send order is data1, data2 under "type", data3, data4, page, token, size, the constant
     * PrefKeys.encodedText3, then maxCount.
     */
    public static void postEightParams(String data1, String data2, String data3, String data4, int page, int size, String token, int maxCount, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), data1) ;
        params.addParameter("type", data2) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data3) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data4) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), page) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), token) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), size) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), PrefKeys.encodedText3) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), maxCount) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Parameterless request; the local is named mParams but is used the same way as params
     * elsewhere.
     */
    public static void postBareRequestFive(ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams  mParams  = new RequestParams (baseUrl + path);
        HttpHelper.requestPost (mParams , callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Parameterless request with its own decoded path and tag.
     */
    public static void postBareRequestSix(ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Parameterless request with its own decoded path and tag.
     */
    public static void postBareRequestSeven(ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Sends the caller's id, then a user id that falls back to "0" when no account is available.
     */
    public static void postWithUserId(String id, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), id) ;
        // Two checks choose the uid: if hasAccount is true and getCurrentAccount is non-null its
        // uid is sent; if hasAccount is true but the account is null, or no account exists, "0" is
        // sent.
        if (AccountHelper.hasAccount()) {
            params.addParameter(StringUtils.decryptAesEcb("", ""), AccountHelper.getCurrentAccount() != null ? AccountHelper.getCurrentAccount().uid : "0") ;
        } else {
            params.addParameter(StringUtils.decryptAesEcb("", ""), "0") ;
        }
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Parameterless request with its own decoded path and tag.
     */
    public static void postBareRequestEight(ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Sends the current uid from AccountHelper first, then begin, end, mobile, email and token,
     * then expire and delay as boxed Longs.
     */
    public static void postLongRangeParams(int begin, int end, String mobile, String email, String token, long expire, long delay,  ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), AccountHelper.getCurrentUid()) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), begin) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), end) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), mobile) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), email) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), token) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), expire) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), delay) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    // 将参数拼接并加密后发送，异常时忽略
    public static void postSignedMap(Map<String, String> map, ResultCallback callback) {
        // Every exception while building, encrypting or dispatching is swallowed, and in that case
        // the callback is never invoked.
        try {
            // With no session id the method returns before building anything and the callback is
            // not called, so callers get no signal for this case.
            if (TextUtils.isEmpty(HttpHelper.getSessionId())) {
                return ;
            }
            // Here the session id serves as the base address, and the decoded path is appended to
            // it.
            String url = HttpHelper.getSessionId() + StringUtils.decryptAesEcb("", "") ;
            RequestParams params = new RequestParams(url);
            // buildQueryString flattens the map into key=value pairs joined by &; a null map gives
            // an empty content string.
            String content = buildQueryString(map) ;
            // The content's bytes in the platform default charset, which is UTF-8 on Android, are
            // encrypted by CipherUtils.encryptAes with ApiConstants.signKey, and the result is
            // sent as a single field.
            String text =  CipherUtils.encryptAes( content.getBytes(), ApiConstants.signKey) ;
            params.addParameter(StringUtils.decryptAesEcb("", ""), text) ;
            // This is the only request builder here that uses HttpHelper.requestGet instead of
            // requestPost.
            HttpHelper.requestGet(params, callback, StringUtils.decryptAesEcb("", ""));
        } catch (Exception e) {}
    }

    /**
     * Posts one scene string under a single decoded key.
     */
    public static void postSingleParamThree(String scene, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), scene) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Fields go out in the order data2, data4, data5, data1, data3, not in argument order.
     */
    public static void postFiveStrings(String data1, String data2, String data3, String data4, String data5, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), data2) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data4) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data5) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data1) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data3) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Sends the four caller strings in argument order followed by a fixed string "1".
     */
    public static void fetchDeviceInfo(String data1, String data2, String data3, String data4, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), data1) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data2) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data3) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data4) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), "1") ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Sends data1 under a literal key, then data2, page and size under decoded keys.
     */
    public static void V(String data1, String data2, int page, int size, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter("", data1) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data2) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), page) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), size) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    public static void ignoreString(String data, ResultCallback callback) {

    }

    /**
     * Posts the caller's id under a single decoded key.
     */
    public static void submitText(String id, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), id) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }




    /**
     * Strings are sent in the order data2, data4, data5, data6, data7, data1, data3, data8, data9,
     * followed by two fields with empty values.
     */
    public static void postNineStrings(String data1, String data2, String data3, String data4, String data5, String data6, String data7, String data8, String data9, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), data2) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data4) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data5) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data6) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data7) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data1) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data3) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data8) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data9) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), "") ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), "") ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * The data strings are sent before page and size even though page and size come first in the
     * signature.
     */
    public static void postMixedFourAlt(int page, int size, String data1, String data2, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), data1) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data2) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), page) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), size) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }


    /**
     * Sends two caller strings in argument order.
     */
    public static void postTwoStringsAlt(String data1, String data2, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), data1) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data2) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * The caller supplies both key and value of the first field, used exactly as given without
     * decoding, followed by keyword, page and size.
     */
    public static void postKeyValueParams(int page, int size, String keyword, String key, String value, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(key, value) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), keyword) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), page) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), size) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Send order is data1, data2, data3, page, keyword, size, then the constant
     * PrefKeys.encodedText3.
     */
    public static void postSixMixed(String data1, String data2, String data3, int page, int size, String keyword, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), data1) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data2) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data3) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), page) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), keyword) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), size) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), PrefKeys.encodedText3) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Sends type, reason, id, data, content and email in argument order, with the ints boxed.
     */
    public static void submitReport(int type, String reason, int id, String data, String content, String email, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), type) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), reason) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), id) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), content) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), email) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Posts one mobile string under a single decoded key.
     */
    public static void postSingleParamFive(String mobile, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), mobile) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * After category, token and page come the constant PrefKeys.encodedText2 and size, then the
     * fixed int 1, a "1"/"0" flag from AppUtils.isBlocked read at call time, and the fixed ints 2,
     * 4 and 0.
     */
    public static void postDeviceFlagsRequest(String category, String token, int page, int size, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter("", category) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), token) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), page) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), PrefKeys.encodedText2) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), size) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), 1) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), AppUtils.isBlocked(App.getAppContext()) ? "1" : "0") ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), 2) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), 4) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), 0) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }


    /**
     * The int named page is what goes out under the plain "type" key, after the uid string.
     */
    public static void postTypedIntRequest(String  uid, int page, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), uid) ;
        params.addParameter("type", page) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * After category and orderId, fixed values follow: 30, 1, the "1"/"0" flag from
     * AppUtils.isBlocked, then 8, 4 and 0.
     */
    public static void postRequestWithDefaults(String category, String orderId, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter("", category) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), orderId) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), 30) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), 1) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), AppUtils.isBlocked(App.getAppContext()) ? "1" : "0") ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), 8) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), 4) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), 0) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Like postDeviceInfo, starts from HttpHelper.getStoredBaseUrl rather than getBaseUrl, and
     * sends no parameters.
     */
    public static void postWithEndpointE(ResultCallback callback) {
        String baseUrl = HttpHelper.getStoredBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }


    /**
     * Sends scene under a literal key, then page, size and a fixed int 1.
     */
    public static void postStringIntInt(String scene, int page, int size, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter("", scene) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), page) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), size) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), 1) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Pairs the shared ApiConstants.platformId with the caller's version string.
     */
    public static void postWithConstant(String version, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), ApiConstants.platformId) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), version) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }


    // 后台线程取内容，主线程回调
    public static void fetchStringAsync(final String url, final ResultCallback callback) {
        // HttpHelper.fetchUrl runs on a background thread via ThreadUtils.runOnBackground, and the
        // result is posted back so the callback runs on the main thread.
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                // The text is final so that the inner Runnable handed to runOnMain can capture it.
                final String text = HttpHelper.fetchUrl(url);
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty result goes to onSuccess with code -1 and a decoded
                        // string, while non-empty text goes to onError with code 0 and the fetched
                        // text; callers must read the outcome with this mapping.
                        if (TextUtils.isEmpty(text)) {
                            callback.onSuccess(-1, StringUtils.decryptAesEcb("", ""));
                        } else {
                            callback.onError(0, text);
                        }
                    }
                });
            }
        });
    }


    /**
     * Posts one mode string under a single decoded key.
     */
    public static void postSingleParamSix(String mode, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), mode) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }


    /**
     * Same fetch and the same result mapping as fetchStringAsync, but the callback is invoked on
     * the background thread itself, so a callback that touches views must switch to the main
     * thread on its own.
     */
    public static void fetchStringCallback(final String url, final ResultCallback callback) {
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                final String text = HttpHelper.fetchUrl(url);
                if (TextUtils.isEmpty(text)) {
                    callback.onSuccess(-1, StringUtils.decryptAesEcb("", ""));
                } else {
                    callback.onError(0, text);
                }
            }
        });
    }



    // 通用请求
    public static void postBareRequestNine(ResultCallback callback) {
        // Parameterless request with its own decoded path and tag.
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Send order is data3 under a literal key, then data2, data4, data5, data1, the current uid
     * from AccountHelper, and the android argument.
     */
    public static void postSixWithDevice(String data1, String data2, String data3, String data4, String data5, String android, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter("", data3) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data2) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data4) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data5) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data1) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), AccountHelper.getCurrentUid()) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), android) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }


    /**
     * The current uid from AccountHelper goes first, followed by the three caller strings in
     * order.
     */
    public static void postThreeWithDevice(String data1, String data2, String data3, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), AccountHelper.getCurrentUid()) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data1) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data2) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data3) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }



    /**
     * data2 goes before data1, then data3 to data5 and id, and finally the Android ID read through
     * DeviceUtils.getAndroidId with the App instance.
     */
    public static void postSixWithNetwork(String data1, String data2, String data3, String data4, String data5, String id, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), data2) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data1) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data3) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data4) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data5) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), id) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), DeviceUtils.getAndroidId(App.getInstance())) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }





    /**
     * Sends page and size as boxed ints under their own decoded path.
     */
    public static void postTwoIntRequest(int page, int size, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), page) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), size) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }


    /**
     * The int uid from the caller is sent first; the order then runs token, category, data6, page,
     * keyword, the brandCode field read directly from AdBrandManager, and the channel string
     * stored under PrefKeys.encodedText58.
     */
    public static void postWithAdBrand(int  uid, String token, int page, String keyword, String category, String data6, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), uid) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), token) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), category) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data6) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), page) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), keyword) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), AdBrandManager.getInstance().brandCode) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText58, "" )) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    // 通用请求
    public static void postBareRequestTen(ResultCallback callback) {
        // Parameterless request with its own decoded path and tag.
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Sends uid, category, data3 and data4, then the same brandCode and encodedText58 channel
     * value as postWithAdBrand.
     */
    public static void postWithAdBrandAlt(int  uid, String category, String data3, String data4,  ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), uid) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), category) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data3) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), data4) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), AdBrandManager.getInstance().brandCode) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText58, "" )) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }


    /**
     * Posts the caller's string under a literal key only.
     */
    public static void postStringWithBlank(String clazz, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter("", clazz) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Parameterless request with its own decoded path and tag.
     */
    public static void postBareRequestEleven(ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }


    /**
     * Sends uid, category, phone and order in argument order; the uid comes from the caller, not
     * AccountHelper.
     */
    public static void postFourStringsAlt(String uid, String category, String phone, String order, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), uid) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), category) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), phone) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), order) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * The current uid from AccountHelper leads, followed by the int category, account and token.
     */
    public static void postDeviceIdRequest(int category, String account, String token, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), AccountHelper.getCurrentUid()) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), category) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), account) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), token) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }



    /**
     * data1 goes under a decoded key and data2 under a literal one.
     */
    public static void postTwoParamsBlank(String data1, String data2, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), data1) ;
        params.addParameter("", data2) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }


    /**
     * Edges are sent as end, top, start, right, bottom, left rather than in argument order, with
     * top under a literal key.
     */
    public static void postSixMixedAlt(String start, String end, String top, String left, String right, String bottom, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);

        params.addParameter(StringUtils.decryptAesEcb("", ""), end) ;
        params.addParameter("", top) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), start) ;

        params.addParameter(StringUtils.decryptAesEcb("", ""), right) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), bottom) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), left) ;

        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }


    /**
     * The second value is the char literal '1', boxed as a Character, not the String "1" or the
     * int 1; how it is written into the request is up to xUtils.
     */
    public static void postWithCharParam(ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), AccountHelper.getCurrentUid()) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), '1') ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    public static void ignoreTwoStrings(String data1, String data2, ResultCallback callback) {

    }

    /**
     * Each caller string passes through StringUtils.identity before being added, and the second
     * field's value is itself a decoded constant; the order is data1, constant, data2, data4,
     * data3, data6.
     */
    public static void postEncodedSixParams(String data1, String data2, String data3, String data4, String data5, String data6, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);

        params.addParameter(StringUtils.decryptAesEcb("", ""), StringUtils.identity(data1)) ;

        params.addParameter(StringUtils.decryptAesEcb("", ""), StringUtils.decryptAesEcb("", "")) ;

        params.addParameter(StringUtils.decryptAesEcb("", ""), StringUtils.identity(data2)) ;

        params.addParameter(StringUtils.decryptAesEcb("", ""), StringUtils.identity(data4)) ;

        params.addParameter(StringUtils.decryptAesEcb("", ""), StringUtils.identity(data3)) ;

        params.addParameter(StringUtils.decryptAesEcb("", ""), StringUtils.identity(data6)) ;

        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }


    /**
     * The caller's path is used as the complete URL with no base address, and HttpHelper.download
     * writes the response to savePath while reporting through the DownloadCallback.
     */
    public static void fetchWithTextCallback(final String path, final String savePath, final DownloadCallback callback ) {
        RequestParams params = new RequestParams(path) ;
        HttpHelper.download(params, savePath, callback);
    }

    /**
     * Order is data1, a decoded constant, data3, data4, data2, data5, then data6 added without
     * identity, and finally a fixed "1".
     */
    public static void postEncodedSixParamsAlt(String data1, String data2, String data3, String data4, String data5, String data6, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), StringUtils.identity(data1)) ;

        params.addParameter(StringUtils.decryptAesEcb("", ""), StringUtils.decryptAesEcb("", "")) ;

        params.addParameter(StringUtils.decryptAesEcb("", ""), StringUtils.identity(data3)) ;

        params.addParameter(StringUtils.decryptAesEcb("", ""), StringUtils.identity(data4)) ;

        params.addParameter(StringUtils.decryptAesEcb("", ""), StringUtils.identity(data2)) ;

        params.addParameter(StringUtils.decryptAesEcb("", ""), StringUtils.identity(data5)) ;

        params.addParameter(StringUtils.decryptAesEcb("", ""), data6) ;

        params.addParameter(StringUtils.decryptAesEcb("", ""), "1") ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }





    /**
     * Reads fid straight from AccountHelper.getCurrentAccount, so a current account must exist
     * before this is called.
     */
    public static void postWithFid(String token, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), token) ;

        // fid is taken at call time, so it reflects whichever account is current when the request
        // is built.
        params.addParameter(StringUtils.decryptAesEcb("", ""), AccountHelper.getCurrentAccount().fid) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }



    /**
     * Sends series and page, then a fixed int 2.
     */
    public static void postStringIntTwo(String series, int page, int port, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), series) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), page) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), 2) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }



    /**
     * Same shape as postWithFid: the caller's token plus the current account's fid, with the same
     * need for a current account.
     */
    public static void postWithFidAlt(String token, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), token) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), AccountHelper.getCurrentAccount().fid) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * After series and page, the constant PrefKeys.encodedText3 and a fixed int 3 are added.
     */
    public static void postStringIntThree(String  series, int page, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), series) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), page) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), PrefKeys.encodedText3) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), 3) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }



    /**
     * Both uid and fid come from AccountHelper.getCurrentAccount, called once per field, so a
     * current account must exist and should not change between the two reads.
     */
    public static void postWithUidFid(ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), AccountHelper.getCurrentAccount().uid) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), AccountHelper.getCurrentAccount().fid) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }


    /**
     * Scene goes under a literal key, then page, size, type, uid, product and category under
     * decoded keys.
     */
    public static void postFiveMixed(String  scene, String type, String uid, String product, String category, int page, int size, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter("", scene) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), page) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), size) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), type) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), uid) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), product) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), category) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    /**
     * Another token-plus-fid request with its own decoded path; it likewise needs a current
     * account.
     */
    public static void postWithFidBeta(String token, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), token) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), AccountHelper.getCurrentAccount().fid) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }


    /**
     * The token's key is a literal while page, size and num use decoded keys.
     */
    public static void postPagedQueryFour(int page, int size, String token, int num, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), page) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), size) ;
        params.addParameter("", token) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), num) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    // 通用请求
    public static void postBareRequestTwelve(ResultCallback callback) {
        // Parameterless request with its own decoded path and tag.
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }



    /**
     * Same page, size, token, num layout as postPagedQueryFour, but every key here is decoded.
     */
    public static void postPagedQueryFive(int page, int size, String token, int num, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), page) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), size) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), token) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), num) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

    // 拼接为 key=value&key=value 形式
    public static String buildQueryString(Map<String, String> params) {
        // A null map yields an empty string instead of throwing, which postSignedMap then encrypts
        // as empty content.
        if (params == null) {
            return  "" ;
        }

        StringBuffer content = new StringBuffer();

        // Pairs appear in the map's entrySet order: a HashMap gives no fixed order, a
        // LinkedHashMap keeps insertion order; because postSignedMap encrypts this string, a
        // different order gives different ciphertext.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The separator is added only before the second and later pairs, so {a=1, b=2} in that
            // order gives "a=1&b=2" with no leading or trailing &.
            if (content.length() > 0) {
                content.append("&");
            }
            content.append(entry.getKey());
            content.append("=");
            // Keys and values are appended as-is, with no URL encoding: a null value becomes the
            // text "null", and an & or = inside a value passes through unchanged.
            content.append(entry.getValue());
        }
        return  content.toString() ;
    }


    /**
     * Sends scene, page and size in argument order, every key decoded, unlike postStringIntInt,
     * which adds a fixed 1.
     */
    public static void postStringIntIntTwo(String scene, int page, int size, ResultCallback callback) {
        String baseUrl = HttpHelper.getBaseUrl() ;
        String path = StringUtils.decryptAesEcb("", "") ;
        RequestParams params = new RequestParams(baseUrl + path);
        params.addParameter(StringUtils.decryptAesEcb("", ""), scene) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), page) ;
        params.addParameter(StringUtils.decryptAesEcb("", ""), size) ;
        HttpHelper.requestPost(params, callback, StringUtils.decryptAesEcb("", ""));
    }

}
