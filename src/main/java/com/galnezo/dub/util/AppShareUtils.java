/*
 * Holds static helpers that check the app's signing certificate against a whitelist, build long
 * request URLs from caller arguments plus device and account values, open a store page, and hand
 * data to another app through a send intent. verifySignature hashes the first signing certificate
 * through getSignatureSha1 and toHexString and compares the result with SignatureWhitelist
 * entries. The URL builders join their parts with pieces returned by StringUtils.decryptAesEcb.
 * buildReportUrl and buildPostUrl also call RequestApi.postThreeWithDevice before they build their
 * string. The short methods at the end only forward to the builders and getters above them.
 */
package com.galnezo.dub.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.ConfigResponseBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.common.ApiConstants;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.ui.dialogs.ConfirmDialog2;
import com.galnezo.dub.util.SignatureWhitelist;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Locale;

/**
 * Has no fields and every method is static; the only shared state it touches lives elsewhere, in
 * App, AdBrandManager, AccountHelper and ChannelHelper, and shareText writes App.skipAd.
 */
public class AppShareUtils {

    /**
     * 校验应用签名，不在白名单内时弹窗并跳转市场
     */
    public static void verifySignature(final Activity activity) {
        // Returning early means no dialog is built for a null activity or one that is already
        // finishing.
        if (null == activity || activity.isFinishing()) {
            return;
        }
        // An empty whitelist skips the whole check, so the dialog can only appear when the list
        // has at least one entry.
        List<String> list = SignatureWhitelist.getList(activity, PrefKeys.encodedText121);
        if (list.size() > 0) {
            // getSignatureSha1 returns null when any step throws, and TextUtils.equals of a
            // non-null entry with null is false, so a missing hash is treated as not whitelisted.
            String sha1 = getSignatureSha1(activity);
            boolean flag = false;
            // The loop does not stop at a match, but the flag is only ever set to true, so any
            // single matching entry is enough.
            for (String s : list) {
                if (TextUtils.equals(s, sha1)) {
                    flag = true;
                }
            }
            // Both dialog actions open the store and finish the activity, so neither button lets
            // the user stay in this activity.
            if (!flag) {
                String title1 = StringUtils.decryptAesEcb("", "");
                new ConfirmDialog2(activity, StringUtils.decryptAesEcb("", ""),
                        StringUtils.decryptAesEcb("", ""), title1, "",
                        new ConfirmDialog2.DialogListener() {
                            @Override
                            public void onConfirm() {
                                AppShareUtils.openMarket(activity);
                                activity.finish();
                            }

                            @Override
                            public void onCancel() {
                                AppShareUtils.openMarket(activity);
                                activity.finish();
                            }

                        }).show();
            }
        }
    }


    /**
     * 价格数据状态为 "0" 时返回 "1"，否则返回 "0"
     */
    public static String getPayFlag() {
        // Only non-null price data whose state is exactly "0" gives "1". Missing data, a null
        // state, or any other state such as "2" gives "0".
        ConfigResponseBean.PriceData2 data = AdBrandManager.getInstance().getPriceData();
        if (data != null) {
            if (null != data.state && TextUtils.equals(data.state, "0")) {
                return "1";
            }
        }
        return "0";
    }

    /**
     * Returns the ANDROID_ID secure setting, or an empty string when the lookup throws. A null
     * from the settings provider is passed through unchanged.
     */
    public static String getAndroidId(Context context) {
        String androidID = "";
        try {
            androidID = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidID;
    }


    /**
     * 获取SHA1签名
     */
    public static String getSignatureSha1(Context context) {
        // The result is the uppercase hex SHA-1 of the first signing certificate's DER encoding,
        // so 20 digest bytes give 40 characters. It stays null when any step throws.
        PackageInfo packageInfo;
        // Holds hex text, not Base64, once toHexString has run.
        String signatureBase64 = null;
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            int flags = PackageManager.GET_SIGNATURES;

            packageInfo = pm.getPackageInfo(packageName, flags);
            Signature[] signatures = packageInfo.signatures;
            // Only the first signer is used and any others are ignored. An empty array throws
            // here, and the generic catch turns that into a null result.
            Signature signature = signatures[0];


            CertificateFactory certFactory = null;
            certFactory = CertificateFactory.getInstance("");

            // The raw signature bytes are parsed as an X.509 certificate, and the digest below
            // covers cert.getEncoded() rather than the raw bytes.
            X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.update(cert.getEncoded());
            signatureBase64 = toHexString(md.digest());
        } catch (CertificateException e) {
            // Both handlers only print the stack trace, so callers see nothing but a null return.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return signatureBase64;
    }

    /**
     * 拼接参数url
     */
    public static String buildUrlParams(String scheme, String host, String path, String query,
                                        String u, String p, String vc) {
        // Joins scheme, the base URL, host, path, query, a trimmed u, p and vc. It then adds the
        // Android ID, a promo flag of "1" or "0", and the current uid, or an empty string when no
        // account exists, with a piece between each part and one at the end. u must be non-null
        // because trim is called on it. Other null strings simply concatenate as "null".
        return scheme + StringUtils.decryptAesEcb("", "") + StringUtils.decryptAesEcb("", "") + ApiConstants.baseUrl + StringUtils.decryptAesEcb("", "")
                + host
                + StringUtils.decryptAesEcb("", "") + path
                + StringUtils.decryptAesEcb("", "") + query + StringUtils.decryptAesEcb("", "") + u.trim() + StringUtils.decryptAesEcb("", "")
                + p + StringUtils.decryptAesEcb("", "") + vc
                + StringUtils.decryptAesEcb("", "") + getAndroidId(App.getInstance())
                + StringUtils.decryptAesEcb("", "") + (AdBrandManager.getInstance().isPromoEnabled() ? "1" : "0") + StringUtils.decryptAesEcb("", "")
                + (AccountHelper.hasAccount() ? AccountHelper.getCurrentUid() : "")+StringUtils.decryptAesEcb("", "");
    }


    public static String getLanguage2() {
        // Returns the default locale's language code, for example "en" for an English locale.
        return "" + Locale.getDefault().getLanguage();
    }


    /**
     * 拼接url
     */
    public static String buildQuery(String scheme, String host, String path, String query) {
        // Holds no device or account values: only scheme, base URL, host, path and query, with a
        // piece between each. Null arguments are not checked and appear as "null".
        return scheme + StringUtils.decryptAesEcb("", "") + ApiConstants.baseUrl + StringUtils.decryptAesEcb("", "") + host
                + StringUtils.decryptAesEcb("", "") + path
                + StringUtils.decryptAesEcb("", "") + query;
    }


    /**
     * 拼接带type参数的url
     */
    public static String buildTypeUrl(String scheme, String host, String path, String type) {
        // The current uid sits directly before path with no separator between them. The type value
        // follows a literal &type=, so type "2" ends the string with &type=2.
        return scheme + StringUtils.decryptAesEcb("", "")
                + AccountHelper.getCurrentUid() + "" + path + "&type=" + type;
    }

    /**
     * 上报后拼接url，action 经 Base64 编码
     */
    public static String buildReportUrl(String scheme, String host,
                                        String path, String action, String packageName, int versionCode, int sku) {
        // Returns null when scheme or host is empty or when anything inside throws, so callers
        // must handle a null URL.
        try {
            if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host)) {
                // Sends a report for packageName with the value "1" and the channel string read
                // through ChannelHelper.getString3 before the URL is built. Both callbacks are
                // empty, so the request's outcome never changes the returned URL.
                RequestApi.postThreeWithDevice(packageName, "1",
                        ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText124, ""), new ResultCallback() {
                            @Override
                            public void onSuccess(int rspCode, String rspPackage) {
                            }

                            @Override
                            public void onError(int rspCode, String rspPackage) {

                            }
                        });
                // Base64.DEFAULT ends its output with a newline and wraps long input, so those
                // line breaks become part of the URL. An empty or null action leaves this field as
                // an empty string.
                String actionReal = "";
                if (!TextUtils.isEmpty(action)) {
                    actionReal = Base64.encodeToString(action.getBytes(), Base64.DEFAULT);
                }
                // Field order after scheme: uid, base URL, app name resource, own package name,
                // path, versionCode, API version, channel, packageName, encoded action, pay flag,
                // Android ID, then sku. The server side depends on this order, so reordering
                // breaks parsing.
                return scheme + StringUtils.decryptAesEcb("", "") + AccountHelper.getCurrentUid() + StringUtils.decryptAesEcb("", "") + ApiConstants.baseUrl + StringUtils.decryptAesEcb("", "") + AppContext.getString(R.string.app_name) + StringUtils.decryptAesEcb("", "") + AppContext.getPackageName() + StringUtils.decryptAesEcb("", "")
                        + path + StringUtils.decryptAesEcb("", "") + versionCode + StringUtils.decryptAesEcb("", "") + ApiConstants.getVersion() + StringUtils.decryptAesEcb("", "") + ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText124, "") + StringUtils.decryptAesEcb("", "") + packageName
                        + StringUtils.decryptAesEcb("", "") + actionReal + StringUtils.decryptAesEcb("", "") + getPayFlag() + StringUtils.decryptAesEcb("", "") + getAndroidId(App.getAppContext())
                        + StringUtils.decryptAesEcb("", "") + sku;
            }
            return null;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * 拼接url，action 经 Base64 编码
     */
    public static String buildInfoUrl(String scheme, String host,
                                      String path, String action, String packageName, String versionCode, int sampId) {
        // Uses the same empty-argument and exception guard as buildReportUrl, but sends no report
        // request.
        try {
            if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host)) {


                // An empty or null action is sent as an empty field. Otherwise it is Base64 text
                // that includes the trailing newline of DEFAULT mode.
                String actionReal = "";
                if (!TextUtils.isEmpty(action)) {
                    actionReal = Base64.encodeToString(action.getBytes(), Base64.DEFAULT);
                }

                // Order after path: sampId, API version, versionCode, packageName, encoded action,
                // pay flag, Android ID. A trailing piece closes the string.
                return scheme + StringUtils.decryptAesEcb("", "") + AccountHelper.getCurrentUid() + StringUtils.decryptAesEcb("", "") + ApiConstants.baseUrl + StringUtils.decryptAesEcb("", "") + AppContext.getString(R.string.app_name) + StringUtils.decryptAesEcb("", "") + AppContext.getPackageName() + StringUtils.decryptAesEcb("", "")
                        + path + StringUtils.decryptAesEcb("", "") + sampId + StringUtils.decryptAesEcb("", "") + ApiConstants.getVersion() + StringUtils.decryptAesEcb("", "") + versionCode
                        + StringUtils.decryptAesEcb("", "") + packageName + StringUtils.decryptAesEcb("", "") + actionReal + StringUtils.decryptAesEcb("", "") + getPayFlag()
                        + StringUtils.decryptAesEcb("", "") + getAndroidId(App.getAppContext()) + StringUtils.decryptAesEcb("", "");
            }
            return null;
        } catch (Exception e) {
            return null;
        }

    }


    /**
     * 拼接url，action 经 Base64 编码
     */
    public static String buildStatUrl(String scheme, String host, String path, String action, String packageName, String versionCode, String tag) {
        try {
            // Returns null for an empty scheme or host, and the catch below returns null on any
            // exception.
            if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host)) {
                String actionReal = "";
                if (!TextUtils.isEmpty(action)) {
                    actionReal = Base64.encodeToString(action.getBytes(), Base64.DEFAULT);
                }

                // Unlike buildInfoUrl, this one includes the channel string after the API version.
                // versionCode comes after the Android ID, followed by the pay flag, and tag ends
                // the string.
                return scheme + StringUtils.decryptAesEcb("", "") + AccountHelper.getCurrentUid() + StringUtils.decryptAesEcb("", "") + ApiConstants.baseUrl + StringUtils.decryptAesEcb("", "") + AppContext.getString(R.string.app_name) + StringUtils.decryptAesEcb("", "") + AppContext.getPackageName() + StringUtils.decryptAesEcb("", "")
                        + path + StringUtils.decryptAesEcb("", "") + ApiConstants.getVersion() + StringUtils.decryptAesEcb("", "") + ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText124, "")
                        + StringUtils.decryptAesEcb("", "") + packageName + StringUtils.decryptAesEcb("", "") + actionReal + StringUtils.decryptAesEcb("", "") + getAndroidId(App.getAppContext())
                        + StringUtils.decryptAesEcb("", "") + versionCode + StringUtils.decryptAesEcb("", "") + getPayFlag() + StringUtils.decryptAesEcb("", "") + tag;

            }
            return null;
        } catch (Exception e) {
            return null;
        }

    }


    /**
     * 获取PackageInfo
     */
    private static PackageInfo getPackageInfo2(Context context) {
        try {
            // Asks for this app's own package info with GET_CONFIGURATIONS. On any failure the
            // trace is printed and null is returned. getVersionCode and getVersionName use the
            // result directly, so a failure here makes them throw NullPointerException.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return info;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }


    /**
     * 上报后拼接url，title、packageName、url 经 Base64 编码
     */
    public static String buildPostUrl(String scheme, String host, String path, String title,
                                      String packageName, String versionCode, String md5,
                                      String size, String url) {
        try {
            if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host)) {
                // Reports with an empty package and the value "2", where buildReportUrl uses the
                // caller's package and "1". The empty callbacks mean the result of this call is
                // ignored.
                RequestApi.postThreeWithDevice("", "2", ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText124, ""), new ResultCallback() {
                    @Override
                    public void onSuccess(int rspCode, String rspPackage) {
                    }

                    @Override
                    public void onError(int rspCode, String rspPackage) {

                    }
                });
                // Only title, packageName and url are Base64-encoded. versionCode, md5 and size go
                // into the URL as given.
                String titleReal = "";
                if (!TextUtils.isEmpty(title)) {
                    titleReal = Base64.encodeToString(title.getBytes(), Base64.DEFAULT);
                }
                String packageNameReal = "";
                if (!TextUtils.isEmpty(packageName)) {
                    packageNameReal = Base64.encodeToString(packageName.getBytes(), Base64.DEFAULT);
                }
                String urlReal = "";
                if (!TextUtils.isEmpty(url)) {
                    urlReal = Base64.encodeToString(url.getBytes(), Base64.DEFAULT);
                }

                // Order after path: promo flag, literal "1", API version, encoded packageName,
                // versionCode, md5, md5, versionCode, size, two pieces back to back, channel, a
                // piece, an empty literal, encoded title, encoded url, pay flag, Android ID. md5
                // and versionCode are each written into two positions, so both positions must
                // change together.
                return scheme + StringUtils.decryptAesEcb("", "") + AccountHelper.getCurrentUid() + StringUtils.decryptAesEcb("", "") + ApiConstants.baseUrl + StringUtils.decryptAesEcb("", "") + AppContext.getString(R.string.app_name) + StringUtils.decryptAesEcb("", "")
                        + AppContext.getPackageName() + StringUtils.decryptAesEcb("", "") + path + StringUtils.decryptAesEcb("", "") + (AdBrandManager.getInstance().isPromoEnabled() ? "1" : "0") + StringUtils.decryptAesEcb("", "") + "1"
                        + StringUtils.decryptAesEcb("", "") + ApiConstants.getVersion() + StringUtils.decryptAesEcb("", "") + packageNameReal + StringUtils.decryptAesEcb("", "") + versionCode
                        + StringUtils.decryptAesEcb("", "") + md5 + StringUtils.decryptAesEcb("", "") + md5 + StringUtils.decryptAesEcb("", "") + versionCode
                        + StringUtils.decryptAesEcb("", "") + size + StringUtils.decryptAesEcb("", "") + StringUtils.decryptAesEcb("", "") + StringUtils.decryptAesEcb("", "") + ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText124, "")
                        + StringUtils.decryptAesEcb("", "")
                        + "" + StringUtils.decryptAesEcb("", "") + titleReal + StringUtils.decryptAesEcb("", "") + urlReal
                        + StringUtils.decryptAesEcb("", "") + getPayFlag() + StringUtils.decryptAesEcb("", "") + getAndroidId(App.getAppContext());
            }
            return null;
        } catch (Exception e) {
            return null;
        }

    }


    /**
     * 拼接url
     */
    public static String buildSimpleUrl(String scheme, String host, String path, String key, String value) {
        // Builds the string from the base URL, host and path plus a single key and value pair.
        // Nothing is encoded or checked, so a null key or value appears as "null".
        return scheme + StringUtils.decryptAesEcb("", "") + ApiConstants.baseUrl + StringUtils.decryptAesEcb("", "") + host
                + StringUtils.decryptAesEcb("", "") + path + StringUtils.decryptAesEcb("", "")
                + key + StringUtils.decryptAesEcb("", "") + value;
    }

    /**
     * 获取屏幕分辨率
     */
    public static String getScreenSize(Context context) {
        // The metrics follow the current orientation, and height is written first. A 1080 by 2340
        // portrait screen gives "2340*1080", and landscape gives "1080*2340".
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        return "" + height + "*" + width;
    }


    /**
     * 拼接url，action_cs 经 Base64 编码
     */
    public static String buildDeviceUrl(String scheme, String host, String path, String action_cs, String status) {
        // Guarded like the other builders: returns null for an empty scheme or host, or on any
        // exception.
        try {
            if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host)) {

                String actionReal = "";
                if (!TextUtils.isEmpty(action_cs)) {
                    actionReal = Base64.encodeToString(action_cs.getBytes(), Base64.DEFAULT);
                }

                // status comes right after path. Unlike the report builders, no versionCode,
                // packageName or sku is included.
                return scheme + StringUtils.decryptAesEcb("", "") + AccountHelper.getCurrentUid() + StringUtils.decryptAesEcb("", "") + ApiConstants.baseUrl + StringUtils.decryptAesEcb("", "") + AppContext.getString(R.string.app_name)
                        + StringUtils.decryptAesEcb("", "") + AppContext.getPackageName() + StringUtils.decryptAesEcb("", "") + path + StringUtils.decryptAesEcb("", "") + status + StringUtils.decryptAesEcb("", "") + ApiConstants.getVersion()
                        + StringUtils.decryptAesEcb("", "") + ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText124, "")
                        + StringUtils.decryptAesEcb("", "") + actionReal + StringUtils.decryptAesEcb("", "") + getPayFlag() + StringUtils.decryptAesEcb("", "") + getAndroidId(App.getAppContext());

            }
            return null;
        } catch (Exception e) {
            return null;
        }

    }


    public static int getVersionCode(Context context) {
        // Throws NullPointerException when getPackageInfo2 returns null.
        return getPackageInfo2(context).versionCode;
    }

    public static String getVersionName(Context context) {
        // Throws NullPointerException when getPackageInfo2 returns null.
        return getPackageInfo2(context).versionName;
    }

    /**
     * 跳转市场
     */
    public static void openMarket(Context context) {
        // First tries the market scheme pinned to the com.android.vending package. If no activity
        // resolves it, tries the https store page instead. If neither resolves, nothing happens
        // and no error reaches the caller.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            intent.setPackage("com.android.vending");
            // Checking resolveActivity before startActivity avoids the ActivityNotFoundException
            // in the common case. The catch covers a target that disappears between the check and
            // the launch.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }
        } catch (ActivityNotFoundException anfe) {
        }
    }


    /**
     * 跳转市场
     */
    public static void openMarketById(Context context, String packageName) {
        // Same two-step lookup as openMarket, but for the given package. It swallows every
        // exception, not only ActivityNotFoundException.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }
        } catch (Exception anfe) {

        }

    }


    public static int shareText(Context context, String packageName, String param1, String param2,
                                 String param3, String param4, String param5, String param6) {

        try {
            // Returns 0 for a null or finishing context, 1 after the send starts, and -1 on any
            // exception. A context that is not an Activity fails the cast inside the try, so it
            // returns -1.
            if (context == null || ((Activity) context).isFinishing()) {
                return 0;
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // Pinning the target package means an app that is missing, or one with no matching
                // send handler, makes startActivity throw, and the method returns -1.
                intent.setPackage(packageName);
                // Each extra uses a key from a StringUtils.decryptAesEcb call. The values are the
                // base URL, the six params, the Android ID, the promo flag, and the uid or an
                // empty string.
                intent.putExtra(StringUtils.decryptAesEcb("", ""), ApiConstants.baseUrl);
                intent.putExtra(StringUtils.decryptAesEcb("", ""), param1);
                intent.putExtra(StringUtils.decryptAesEcb("", ""), param2);
                intent.putExtra(StringUtils.decryptAesEcb("", ""), param3);
                intent.putExtra(StringUtils.decryptAesEcb("", ""), param4);
                intent.putExtra(StringUtils.decryptAesEcb("", ""), param5);
                intent.putExtra(StringUtils.decryptAesEcb("", ""), param6);
                intent.putExtra(StringUtils.decryptAesEcb("", ""), AppShareUtils.getAndroidId(App.getInstance()));
                intent.putExtra(StringUtils.decryptAesEcb("", ""), AdBrandManager.getInstance().isPromoEnabled() ? "1" : "0");
                intent.putExtra(StringUtils.decryptAesEcb("", ""), AccountHelper.hasAccount() ? AccountHelper.getCurrentUid() : "");
                // Sent as the text "1" when AppUtils.isReady is true and "0" otherwise.
                int readY = AppUtils.isReady() ? 1 : 0;
                intent.putExtra(StringUtils.decryptAesEcb("", ""), String.valueOf(readY));
                // Is 1 only when promo is enabled and AppUtils.isBlocked is false. With promo
                // enabled and isBlocked true it is 0, and with promo disabled it is always 0.
                int blockY = (!AdBrandManager.getInstance().isPromoEnabled() || AppUtils.isBlocked(App.getAppContext())) ? 0 : 1;
                intent.putExtra(StringUtils.decryptAesEcb("", ""), String.valueOf(blockY));
                // This last extra is always the text "0".
                intent.putExtra(StringUtils.decryptAesEcb("", ""), "0");

                intent.setType("text/plain");
                // FLAG_ACTIVITY_CLEAR_TASK only works together with FLAG_ACTIVITY_NEW_TASK.
                // Together they start the target in its own task with that task's existing
                // activities cleared.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                // Set only after startActivity returns without throwing, so a failed send leaves
                // App.skipAd unchanged.
                App.skipAd = true;
                return 1;
            }
        } catch (Exception e) {
            return -1;
        }

    }

    /**
     * 转为hex
     */
    private static String toHexString(byte[] bytes) {

        // Fills a lookup table: indices 0 to 9 become characters 48 to 57, the digits 0 to 9.
        // Indices 10 to 15 become characters 65 to 70, the letters A to F, because 10 plus 55 is
        // 65.
        char[] hexDigits = new char[16];

        for (int i = 0; i < 10; i++) {
            hexDigits[i] = (char) (i + 48);
        }
        for (int i = 10; i < 16; i++) {
            hexDigits[i] = (char) (i + 55);
        }
        // Each byte becomes two characters, so 20 bytes give 40 characters and an empty array
        // gives an empty string.
        char[] resultCharArray = new char[bytes.length * 2];

        int index = 0;
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 turns a negative byte into 0 to 255. Byte -1 becomes 255 and is
            // written as "FF", and 58 is written as "3A" from 58/16 = 3 and 58%16 = 10.
            int b1 = bytes[i] & 255;
            resultCharArray[index++] = hexDigits[b1 / 16];
            resultCharArray[index++] = hexDigits[b1 % 16];
        }
        return new String(resultCharArray);
    }

    public static void refresh(Activity activity) {
        // Only reruns the signature check, so it can show the same store dialog again.
        verifySignature(activity);
    }

    public static String buildProductUrl(String scheme, String host, String path, String action, String packageName, int versionCode, int sku) {
        // Forwards to buildReportUrl, so it also sends the report request and can return null.
        return buildReportUrl(scheme, host, path, action, packageName, versionCode, sku);
    }

    public static String buildGuideUrl(String scheme, String host, String path, String query) {
        // Forwards to buildQuery unchanged.
        return buildQuery(scheme, host, path, query);
    }

    public static String prepareVideoUrl(String scheme, String host, String path, String key, String value) {
        // Forwards to buildSimpleUrl unchanged.
        return buildSimpleUrl(scheme, host, path, key, value);
    }

    public static String getVersionText(Context context) {
        // Returns the version name, and throws NullPointerException in the same case as
        // getVersionName.
        return getVersionName(context);
    }
}
