/*
 * Holds the app's shared string constants: fixed URLs and keys, values that
 * StringUtils.decryptAesEcb produces when the class is first loaded, empty literal values, and
 * event names for the app's bus. HttpHelper reads appSecret as a request field and as the source
 * of the key that decrypts POST replies. It also reads requestKey to encrypt POST bodies. All the
 * decrypting initializers run once, in declaration order, during class initialization. If any of
 * them throws, ApiConstants fails to load and every later access to it fails as well.
 */
package com.galnezo.dub.mvc.common;

import com.galnezo.dub.util.StringUtils;

public class ApiConstants {

    public static final String privacyPolicyUrl = "https://sites.google.com/view/sampleapp/privacypolicy";

    public static final String termsUrl = "https://sites.google.com/view/sampleapp/terms";

    public static final String midKey = "mid";

    /**
     * Unlike most of its neighbours this field is not final, so any code may reassign it, and
     * readers see whatever value was written last.
     */
    public static String valueM = StringUtils.decryptAesEcb("", "");

    /**
     * This is the same literal that HttpHelper.getBaseUrl and getStoredBaseUrl use as their
     * fallback. HttpHelper writes the literal itself rather than reading this field, so changing
     * one does not change the other.
     */
    public static final String defaultServerUrl = "http://www.api-server.example";

    /**
     * HttpHelper sends this value as one of the common request fields and also digests it to get
     * the POST reply key, so changing it affects both.
     */
    public static final String appSecret = StringUtils.decryptAesEcb("", "");

    /**
     * HttpHelper.requestPost passes this key to CipherUtils.encryptAes when encrypting the JSON
     * that holds all request fields.
     */
    public static final String requestKey = StringUtils.decryptAesEcb("", "");

    public static final String valueA = StringUtils.decryptAesEcb("", "");
    public static final String valueB = StringUtils.decryptAesEcb("", "");
    public static final String valueC = StringUtils.decryptAesEcb("", "");
    /**
     * Like valueM, this field is not final and can be reassigned at runtime.
     */
    public static String valueD = StringUtils.decryptAesEcb("", "");
    public static final String valueE = StringUtils.decryptAesEcb("", "");
    public static final String valueF = StringUtils.decryptAesEcb("", "");
    public static final String valueG = StringUtils.decryptAesEcb("", "");
    public static final String valueH = StringUtils.decryptAesEcb("", "");
    public static final String valueI = StringUtils.decryptAesEcb("", "");
    public static final String valueJ = StringUtils.decryptAesEcb("", "");
    public static final String valueK = StringUtils.decryptAesEcb("", "");

    public static final String valueN = StringUtils.decryptAesEcb("", "");

    public static final String valueR = StringUtils.decryptAesEcb("", "");

    /**
     * Unlike the decrypted values above, these are plain final compile-time constants, so Java
     * inlines them into every class that reads them; changing one needs those classes recompiled.
     */
    public static final String valueT = "";
    public static final String valueU = "";
    public static final String valueV = "";
    public static final String valueW = "";
    public static final String valueX = "";
    public static final String valueY = "";
    public static final String valueZ = "";
    public static final String constO = "";

    /**
     * Returns the fixed string "1" on every call. It is separate from HttpHelper.apiVersion, which
     * holds "7".
     */
    public static String getVersion() {
        return "1";
    }

    public static final String constA = "";
    public static final String constB = "";
    public static final String constC = "";
    public static final String constD = "";
    public static final String constE = "";
    public static final String constF = "";
    public static final String constG = "";
    public static final String constH = "";
    public static final String constJ = "";
    public static final String constK = "";
    public static final String constL = "";
    public static final String constM = "";
    public static final String constN = "";

    // Keys and ids, hidden like the values above.
    public static final String keySeed = StringUtils.decryptAesEcb("", "");
    public static final String apiKey = StringUtils.decryptAesEcb("", "");
    public static final String signKey = StringUtils.decryptAesEcb("", "");
    public static final String platformId = StringUtils.decryptAesEcb("", "");
    public static final String appId = StringUtils.decryptAesEcb("", "");
    /**
     * baseUrl and BASE_URL are separate fields decrypted from their own arguments. HttpHelper
     * builds request roots from ChannelHelper settings and its own literal, not from these.
     */
    public static final String baseUrl = StringUtils.decryptAesEcb("", "");
    public static final String BASE_URL = StringUtils.decryptAesEcb("", "");
    public static final String GOOGLE_SERVER_CLIENT_ID = StringUtils.decryptAesEcb("", "");
    public static final String defaultBundleId = StringUtils.decryptAesEcb("", "");

    // Bus event names: each holds its own name, which keeps them distinct.
    public static final String ACCOUNT_CHANGED = "ACCOUNT_CHANGED";
    public static final String ACCOUNT_REFRESH = "ACCOUNT_REFRESH";
    public static final String BUS_EVENT = "BUS_EVENT";
    public static final String CHANNEL_LOGIN_SUCCESS = "CHANNEL_LOGIN_SUCCESS";
    public static final String DIALOG_DECLINED = "DIALOG_DECLINED";
    public static final String EVENT_ACCOUNT_CHANGED = "EVENT_ACCOUNT_CHANGED";
    public static final String EVENT_ACCOUNT_READY = "EVENT_ACCOUNT_READY";
    public static final String EVENT_AVATAR_CHANGED = "EVENT_AVATAR_CHANGED";
    public static final String EVENT_CONFIG = "EVENT_CONFIG";
    public static final String EVENT_DEVICE = "EVENT_DEVICE";
    public static final String EVENT_FLOW_COMPLETE = "EVENT_FLOW_COMPLETE";
    public static final String EVENT_INIT = "EVENT_INIT";
    public static final String EVENT_PUSH_SETTING_CHANGED = "EVENT_PUSH_SETTING_CHANGED";
    public static final String EVENT_SUBSCRIPTION = "EVENT_SUBSCRIPTION";
    public static final String EVENT_USER_UPDATED = "EVENT_USER_UPDATED";
    public static final String EVENT_VIP_UPDATED = "EVENT_VIP_UPDATED";
    public static final String LOGIN_SUCCESS = "LOGIN_SUCCESS";
    public static final String SHOW_HISTORY_EVENT = "SHOW_HISTORY_EVENT";
    public static final String SUBSCRIPTION_CHANGED = "SUBSCRIPTION_CHANGED";
    public static final String TAB_REFRESH = "TAB_REFRESH";
    public static final String TAB_TOP = "TAB_TOP";
    public static final String USER_CHANGED = "USER_CHANGED";
    public static final String USER_INFO_CHANGED = "USER_INFO_CHANGED";
    public static final String VIP_LOGIN = "VIP_LOGIN";
    /**
     * Each camel-case name holds its own spelling, so these differ from the upper-case names
     * above; for example, accountChangedEvent and ACCOUNT_CHANGED are different strings.
     */
    public static final String accountChangedEvent = "accountChangedEvent";
    public static final String adReadyEvent = "adReadyEvent";
    public static final String homeEvent = "homeEvent";
    public static final String loginEvent = "loginEvent";
    public static final String logoutEvent = "logoutEvent";
    public static final String refreshAction = "refreshAction";
    public static final String retryEvent = "retryEvent";
    public static final String userChangedKey = "userChangedKey";
    public static final String userUpdatedKey = "userUpdatedKey";
}
