/*
 * Holds the package names that the share handlers target, and the methods that start another app
 * with account, device and app details as string extras. The static package fields are filled from
 * ConfigHelper once, when the class loads. resolveTargetPackage instead asks AdBrandManager on
 * every call and falls back to ApiConstants.defaultBundleId. Each shareWith method builds an
 * ACTION_SEND text/plain intent with extras keyed by ConfigHelper values and starts it in a new,
 * cleared task. Each returns 1 when the intent is started, 0 when it is skipped, and -1 when
 * anything throws.
 */
package com.galnezo.dub.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.AppInfoBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.common.ApiConstants;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.AppShareUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.ToastUtils;

public class ShareIntents {

    /**
     * Set once at class load, so it keeps that value even if the brand product changes later;
     * getBundleId() gives the current target instead.
     */
    public static String getBundleId = ConfigHelper.decryptAesEcb("", "");
    public static String packageB = ConfigHelper.decryptAesEcb("", "");
    public static String packageC = ConfigHelper.decryptAesEcb("", "");
    public static String packageD = ConfigHelper.decryptAesEcb("", "");
    public static String packageE = ConfigHelper.decryptAesEcb("", "");
    public static String packageF = ConfigHelper.decryptAesEcb("", "");
    public static String packageG = ConfigHelper.decryptAesEcb("", "");
    public static String packageH = ConfigHelper.decryptAesEcb("", "");
    public static String primaryPackage = ConfigHelper.decryptAesEcb("", "");
    public static String packageJ = ConfigHelper.decryptAesEcb("", "");
    public static String packageK = ConfigHelper.decryptAesEcb("", "");

    // the same packages under the names the per-app share handlers use (channel levels in SharePopup)
    public static String plainPackageName = packageE;
    /**
     * Static fields initialise in textual order, so these aliases must stay below the fields they
     * copy. They take a copy of each value at load time, so reassigning packageC later would not
     * change quietPackageName.
     */
    public static String quietPackageName = packageC;
    public static String quaternaryPackageName = packageF;
    public static String secondaryPackageName = packageJ;
    public static String primaryAppPackageName = packageD;
    public static String quinaryPackageName = packageG;
    public static String tertiaryPackageName = packageH;

    /**
     * Gives the same result as resolveTargetPackage. Java allows it to share its name with the
     * getBundleId field because fields and methods live in separate namespaces.
     */
    public static String getBundleId() {
        return resolveTargetPackage();
    }

    /**
     * Returns the bundle id from the brand bean, or the default one when the bean has none.
     */
    public static String resolveTargetPackage() {
        // Example: a product whose bundleid is set returns that id, while a null product or an
        // empty bundleid returns ApiConstants.defaultBundleId.
        AppInfoBean bean = AdBrandManager.getInstance().getProduct();
        if (bean != null && !TextUtils.isEmpty(bean.bundleid)) {
            return bean.bundleid;
        }
        return ApiConstants.defaultBundleId;
    }

    /**
     * Availability check; always reports the package as available.
     */
    public static boolean isPackageAvailable(Context context, String packageName) {
        return true;
    }

    /**
     * Availability check; always reports the app as available.
     */
    public static boolean isAppAvailable(Context context, String packageName) {
        return true;
    }

    /**
     * Starts the brand target with the fullest set of extras. These are the caller's ids, the
     * content, the device id, the account uid, the app name, the versions, the package name, the
     * brand state and optional product data. Returns 0 for a null or finishing activity or for
     * empty content, 1 once started, and -1 if any step throws.
     */
    public static int shareWithExtras(Activity activity, String channel, String userId, String appId,
                                      String referralCode, String content, String refType, String nested,
                                      String memberId) {
        if (activity != null) {
            try {
                if (!activity.isFinishing()) {
                    // TextUtils.isEmpty treats null and "" alike. Either case shows a configured
                    // warning toast and returns 0 before any intent is built.
                    if (TextUtils.isEmpty(content)) {
                        String warning = ConfigHelper.decryptAesEcb("", "");
                        ToastUtils.showToast(activity, warning);
                        return 0;
                    }

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    // The target is resolved at call time, so a brand product that changed after
                    // class load is used, unlike the getBundleId field.
                    intent.setPackage(resolveTargetPackage());

                    intent.putExtra(ConfigHelper.decryptAesEcb("", ""), userId);

                    intent.putExtra(ConfigHelper.decryptAesEcb("", ""), channel);
                    intent.putExtra(ConfigHelper.decryptAesEcb("", ""), appId);
                    // channel is written a second time, under another configured key.
                    intent.putExtra(ConfigHelper.decryptAesEcb("", ""), channel);
                    intent.putExtra(ConfigHelper.decryptAesEcb("", ""), referralCode);
                    // The Android id is read through AppShareUtils from the application context,
                    // not from the activity.
                    intent.putExtra(ConfigHelper.decryptAesEcb("", ""), AppShareUtils.getAndroidId(App.getAppContext()));
                    intent.putExtra(ConfigHelper.decryptAesEcb("", ""), content);
                    intent.putExtra(ConfigHelper.decryptAesEcb("", ""), AccountHelper.getCurrentUid());
                    intent.putExtra(ConfigHelper.decryptAesEcb("", ""), ApiConstants.appId);
                    intent.putExtra(ConfigHelper.decryptAesEcb("", ""), AppContext.getString(R.string.app_name));
                    intent.putExtra(ConfigHelper.decryptAesEcb("", ""), ApiConstants.getVersion());
                    intent.putExtra(ConfigHelper.decryptAesEcb("", ""), activity.getPackageName());
                    intent.putExtra(ConfigHelper.decryptAesEcb("", ""), refType);
                    // Two fixed "1" values, each under its own configured key.
                    intent.putExtra(ConfigHelper.decryptAesEcb("", ""), "1");
                    intent.putExtra(ConfigHelper.decryptAesEcb("", ""), "1");

                    // Sends the value stored under PrefKeys.shareExtraKey, or an empty string when
                    // nothing is stored.
                    intent.putExtra(ConfigHelper.decryptAesEcb("", ""), ChannelHelper.getString3(App.getAppContext(), PrefKeys.shareExtraKey, ""));
                    intent.putExtra(ConfigHelper.decryptAesEcb("", ""), nested);
                    intent.putExtra(ConfigHelper.decryptAesEcb("", ""), memberId);

                    // Worked: with the brand manager enabled the flag stays "1"; with it disabled
                    // it becomes "0".
                    String brandFlag = "1";
                    if (!AdBrandManager.getInstance().isEnabled()) {
                        brandFlag = "0";
                    }
                    intent.putExtra(ConfigHelper.decryptAesEcb("", ""), brandFlag);

                    AppInfoBean bean = AdBrandManager.getInstance().getProduct();
                    // Product l2 is sent only when present; otherwise its key is left out
                    // entirely.
                    if (bean != null && !TextUtils.isEmpty(bean.l2)) {
                        // Base64.DEFAULT wraps long output and ends with a newline, so the
                        // receiver gets text such as "YWI=\n" for "ab".
                        String encoded = Base64.encodeToString(bean.l2.getBytes(), Base64.DEFAULT);
                        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), encoded);
                    }

                    intent.setType("text/plain");
                    intent.putExtra(ConfigHelper.decryptAesEcb("", ""), AppShareUtils.getPayFlag());
                    // setFlags replaces any earlier flags. NEW_TASK together with CLEAR_TASK
                    // starts the target at the root of a fresh task, clearing activities already
                    // in that task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    return 1;
                }
            } catch (Exception e) {
                // Returning -1 here lets callers tell a failure apart from the 0 returned when
                // nothing was attempted.
                return -1;
            }
        }
        // Reached both when the activity is null and when it is finishing, since the finishing
        // case falls out of the inner if.
        return 0;
    }

    /**
     * Unlike the other launchers, the target package is the type argument itself, not the brand
     * target. It returns 0 for a missing or finishing activity, 1 once started, and -1 on an
     * exception.
     */
    public static int shareWithType(Activity activity, String contactId, String type, String memberId,
                                    String referralCode, String extraName, String appId, String partnerId) {
        try {
            if (activity == null || activity.isFinishing()) {
                return 0;
            }
            // The referral code is Base64-encoded only when non-empty, and an empty string is sent
            // otherwise. For example, "ab" becomes "YWI=\n" under DEFAULT flags.
            String encodedReferralCode = TextUtils.isEmpty(referralCode) ? "" : Base64.encodeToString(referralCode.getBytes(), Base64.DEFAULT);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage(type);
            intent.putExtra(ConfigHelper.decryptAesEcb("", ""), AccountHelper.getCurrentUid());
            intent.putExtra(ConfigHelper.decryptAesEcb("", ""), ApiConstants.appId);
            intent.putExtra(ConfigHelper.decryptAesEcb("", ""), AppContext.getString(R.string.app_name));
            // The app version from AppContext is sent here as well as ApiConstants.getVersion two
            // lines below; these are two separate sources.
            intent.putExtra(ConfigHelper.decryptAesEcb("", ""), AppContext.getAppVersion());
            intent.putExtra(ConfigHelper.decryptAesEcb("", ""), memberId);
            intent.putExtra(ConfigHelper.decryptAesEcb("", ""), ApiConstants.getVersion());
            intent.putExtra(ConfigHelper.decryptAesEcb("", ""), ChannelHelper.getString3(App.getAppContext(), PrefKeys.shareExtraKey, ""));
            intent.putExtra(ConfigHelper.decryptAesEcb("", ""), extraName);
            intent.putExtra(ConfigHelper.decryptAesEcb("", ""), encodedReferralCode);
            intent.putExtra(ConfigHelper.decryptAesEcb("", ""), AppShareUtils.getAndroidId(App.getAppContext()));
            intent.putExtra(ConfigHelper.decryptAesEcb("", ""), appId);
            intent.putExtra(ConfigHelper.decryptAesEcb("", ""), AppShareUtils.getPayFlag());
            // This extra uses the literal key "type" rather than a configured key.
            intent.putExtra("type", partnerId);
            intent.setType("text/plain");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            return 1;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Starts the brand target with account, app and device extras, and sends canChat and
     * uploadTime as strings. After a successful start it clears App.firstLaunch.
     */
    public static int shareWithCounter(Activity activity, String href, int canChat, int uploadTime) {
        try {
            if (activity != null && !activity.isFinishing()) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setPackage(resolveTargetPackage());
                intent.putExtra(ConfigHelper.decryptAesEcb("", ""), AccountHelper.getCurrentUid());
                intent.putExtra(ConfigHelper.decryptAesEcb("", ""), ApiConstants.appId);
                intent.putExtra(ConfigHelper.decryptAesEcb("", ""), AppContext.getString(R.string.app_name));
                // Integers are sent as strings, so canChat 1 becomes "1".
                intent.putExtra(ConfigHelper.decryptAesEcb("", ""), "" + canChat);
                intent.putExtra(ConfigHelper.decryptAesEcb("", ""), "2");
                intent.putExtra(ConfigHelper.decryptAesEcb("", ""), ApiConstants.getVersion());
                // TextUtils.equals is null-safe. An href of "10" sends an empty string here, while
                // any other href, null included, sends the stored share value.
                if (TextUtils.equals(href, "10")) {
                    intent.putExtra(ConfigHelper.decryptAesEcb("", ""), "");
                } else {
                    intent.putExtra(ConfigHelper.decryptAesEcb("", ""), ChannelHelper.getString3(App.getAppContext(), PrefKeys.shareExtraKey, ""));
                }
                intent.putExtra(ConfigHelper.decryptAesEcb("", ""), href);
                intent.putExtra(ConfigHelper.decryptAesEcb("", ""), AppShareUtils.getAndroidId(App.getAppContext()));
                intent.putExtra(ConfigHelper.decryptAesEcb("", ""), activity.getPackageName());
                // Example: an uploadTime of 30 is sent as "30".
                intent.putExtra(ConfigHelper.decryptAesEcb("", ""), String.valueOf(uploadTime));
                AppInfoBean bean = AdBrandManager.getInstance().getProduct();
                if (bean != null && !TextUtils.isEmpty(bean.l2)) {
                    String encoded = Base64.encodeToString(bean.l2.getBytes(), Base64.DEFAULT);
                    intent.putExtra(ConfigHelper.decryptAesEcb("", ""), encoded);
                }
                intent.setType("text/plain");
                String payFlag = AppShareUtils.getPayFlag();
                intent.putExtra(ConfigHelper.decryptAesEcb("", ""), payFlag);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                // Cleared only after startActivity returns. If the launch throws, firstLaunch is
                // left unchanged and -1 is returned.
                App.firstLaunch = false;
                return 1;
            }
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Builds the same launch as shareWithCounter, with two differences: an hrefStr of "10" sends
     * userId in place of the stored share value, and a fixed "0" takes the place of uploadTime.
     */
    public static int shareWithCount(Activity activity, String hrefStr, String userId, int canChat) {
        try {
            if (activity != null && !activity.isFinishing()) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setPackage(resolveTargetPackage());
                intent.putExtra(ConfigHelper.decryptAesEcb("", ""), AccountHelper.getCurrentUid());
                intent.putExtra(ConfigHelper.decryptAesEcb("", ""), ApiConstants.appId);
                intent.putExtra(ConfigHelper.decryptAesEcb("", ""), AppContext.getString(R.string.app_name));
                intent.putExtra(ConfigHelper.decryptAesEcb("", ""), "2");
                intent.putExtra(ConfigHelper.decryptAesEcb("", ""), "" + canChat);
                intent.putExtra(ConfigHelper.decryptAesEcb("", ""), ApiConstants.getVersion());
                // hrefStr "10" sends userId; any other value, null included, sends the value
                // stored under PrefKeys.shareExtraKey.
                if (TextUtils.equals(hrefStr, "10")) {
                    intent.putExtra(ConfigHelper.decryptAesEcb("", ""), userId);
                } else {
                    intent.putExtra(ConfigHelper.decryptAesEcb("", ""), ChannelHelper.getString3(App.getAppContext(), PrefKeys.shareExtraKey, ""));
                }
                intent.putExtra(ConfigHelper.decryptAesEcb("", ""), hrefStr);
                intent.putExtra(ConfigHelper.decryptAesEcb("", ""), AppShareUtils.getAndroidId(App.getAppContext()));
                intent.putExtra(ConfigHelper.decryptAesEcb("", ""), activity.getPackageName());
                // A fixed "0" under this key, where shareWithCounter sends the upload time.
                intent.putExtra(ConfigHelper.decryptAesEcb("", ""), "0");
                AppInfoBean bean = AdBrandManager.getInstance().getProduct();
                if (bean != null && !TextUtils.isEmpty(bean.l2)) {
                    String encoded = Base64.encodeToString(bean.l2.getBytes(), Base64.DEFAULT);
                    intent.putExtra(ConfigHelper.decryptAesEcb("", ""), encoded);
                }
                intent.setType("text/plain");
                String payFlag = AppShareUtils.getPayFlag();
                intent.putExtra(ConfigHelper.decryptAesEcb("", ""), payFlag);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                // As in shareWithCounter, cleared only after a successful start.
                App.firstLaunch = false;
                return 1;
            }
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }
}
