/*
 * Static helpers for an Android app: preference-backed counters, a two-step flag pair that gates
 * isReady, link sharing or opening, list requests whose JSON is parsed into beans, screen and
 * animation helpers, and URL builders. Counters and flags are read and written through
 * ChannelHelper with PrefKeys entries. Link methods set App.skipAd after a link is handed off. The
 * URL builders send a request through RequestApi before joining their parts, so each build also
 * makes a network call.
 */
package com.galnezo.dub.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.ListResponseBean;
import com.galnezo.dub.data.bean.AppConfigBean;
import com.galnezo.dub.data.bean.MoviePreviewListBean;
import com.galnezo.dub.mvc.common.ApiConstants;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.utils.JsonUtils;

public class AppUtils {
    /**
     * Read-modify-write of a counter that starts at 0 when nothing is stored; e.g. stored 5 plus
     * value 3 stores 8. The read and the write are separate calls, so two concurrent callers can
     * each read 5 and one update is lost.
     */
    public static void addToI(long value) {
        long storedI = getStoredI();
        long newValue = storedI + value;
        ChannelHelper.putLong3(AppContext.getContext(), PrefKeys.encodedText9, newValue);
    }

    public static long getStoredI() {
        // The cast to Long shows getLong3 returns an object rather than a primitive; 0L is the
        // default when no value is stored.
        return (Long) ChannelHelper.getLong3(AppContext.getContext(), PrefKeys.encodedText9, 0L);
    }

    /**
     * Same accumulate pattern as addToI, but on the second counter key.
     */
    public static void addToJ(long value) {
        long currentJ = getStoredJ();
        long newValue = currentJ + value;
        ChannelHelper.putLong3(AppContext.getContext(), PrefKeys.encodedText10, newValue);
    }

    public static long getStoredJ() {
        return (Long) ChannelHelper.getLong3(AppContext.getContext(), PrefKeys.encodedText10, 0L);
    }

    /**
     * Flags are synced before the entity is checked, so they are updated even when entity is null.
     * Nothing is done unless both link1 and app_name are non-empty, and any exception inside is
     * swallowed.
     */
    public static void handleLink(Context context, AppConfigBean entity) {
        syncPermissionFlags();
        if (entity != null) {
            try {
                if (!TextUtils.isEmpty(entity.link1)) {
                    if (!TextUtils.isEmpty(entity.app_name)) {
                        String cId;
                        String codeUrl;
                        // Optional fields are normalised so the share and URL calls never receive
                        // null: missing strings become empty, type defaults to "1", and a
                        // guide_type of 0 becomes empty rather than "0".
                        if (TextUtils.isEmpty(entity.cId)) {
                            cId = "";
                        } else {
                            cId = entity.cId;
                        }
                        String splitId;
                        String typeStr = TextUtils.isEmpty(entity.type) ? "1" : entity.type;
                        
                        if (TextUtils.isEmpty(entity.tab_id)) {
                            splitId = "";
                        } else {
                            splitId = entity.tab_id;
                        }

                        String replyName;
                        if (TextUtils.isEmpty(entity.repaly_name)) {
                            replyName = "";
                        } else {
                            replyName = entity.repaly_name;
                        }

                        String partId;
                        if (TextUtils.isEmpty(entity.partid)) {
                            partId = "";
                        } else {
                            partId = entity.partid;
                        }

                        String guideTypeStr;
                        if (entity.guide_type != 0) {
                            guideTypeStr = String.valueOf(entity.guide_type);
                        } else {
                            guideTypeStr = "";
                        }
                        // Sharing is tried first; only a return of -1 falls back to building a URL
                        // from link1 plus the same parameters and opening it.
                        if (AppShareUtils.shareText(context, entity.app_name, cId, typeStr, splitId, replyName, partId, guideTypeStr) == -1) {
                            codeUrl = AppShareUtils.buildUrlParams(entity.link1, cId, typeStr, splitId, replyName, partId, guideTypeStr);
                            StorageUtil.openUrl(context, codeUrl);
                        }
                        // Set on both paths, sharing or URL fallback, once the call returns
                        // without throwing.
                        App.skipAd = true;
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Two different ResultCallback types meet here: the caller's is the util one, the inner one is
     * RequestApi's. The outcomes are mapped across: the body handed to the inner onError is parsed
     * as a MoviePreviewListBean, and the caller gets onSuccess only when it has data with a
     * non-empty list. An inner onSuccess always becomes onError("") for the caller.
     */
    public static void requestPrimaryList(String url, com.galnezo.dub.util.ResultCallback callback) {
        RequestApi.postStringWithBlank(url, new ResultCallback() {
            @Override
            public void onSuccess(int httpCode, String content) {
                callback.onError("");
            }

            @Override
            public void onError(int httpCode, String error) {
                MoviePreviewListBean previewList = JsonUtils.fromJson(error, MoviePreviewListBean.class);
                if (previewList.getData() == null
                        || previewList.getData().getList().isEmpty()) {
                    callback.onError("");
                } else {
                    callback.onSuccess(previewList);
                }
            }
        });
    }

    /**
     * Same mapping as requestPrimaryList, but the body is parsed as a ListResponseBean.
     */
    public static void requestSecondaryList(String url, com.galnezo.dub.util.ResultCallback callback) {
        RequestApi.postStringWithBlank(url, new ResultCallback() {
            @Override
            public void onSuccess(int httpCode, String content) {
                callback.onError("");
            }

            @Override
            public void onError(int httpCode, String error) {
                ListResponseBean jpzaBean = JsonUtils.fromJson(error, ListResponseBean.class);
                if (jpzaBean.getData() == null
                        || jpzaBean.getData().getList().isEmpty()) {
                    callback.onError("");
                } else {
                    callback.onSuccess(jpzaBean);
                }
            }
        });
    }

    /**
     * Flag one is set the first time isBlocked is true. Flag two is set on a later call when
     * isBlocked is false, because isOneFlag holds the value read before this call's update. So
     * both flags need at least two calls: one blocked, then one not.
     */
    public static void syncPermissionFlags() {
        int isOneFlag = ChannelHelper.getInt3(App.getAppContext(), PrefKeys.encodedText168, 0);
        if (isOneFlag == 0 && AppUtils.isBlocked(App.getAppContext())) {
            ChannelHelper.putInt3(App.getAppContext(), PrefKeys.encodedText168, 1);
        }
        int isTwoFlag = ChannelHelper.getInt3(App.getAppContext(), PrefKeys.encodedText169, 0);
        if (isOneFlag == 1 && isTwoFlag == 0 && !AppUtils.isBlocked(App.getAppContext())) {

            ChannelHelper.putInt3(App.getAppContext(), PrefKeys.encodedText169, 1);


        }
    }

    /**
     * True only after syncPermissionFlags has set both flags across separate calls.
     */
    public static boolean isReady() {
        int isOneFlag = ChannelHelper.getInt3(App.getAppContext(), PrefKeys.encodedText168, 0);
        int isTwoFlag = ChannelHelper.getInt3(App.getAppContext(), PrefKeys.encodedText169, 0);

        return isOneFlag == 1 && isTwoFlag == 1;
    }

    public static boolean isBlocked(Context context) {
 return false;
    }

    /**
     * Unlike clearKeepScreenOn this has no null or lifecycle guard, so a null activity throws.
     */
    public static void keepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void clearKeepScreenOn(Activity activity) {
        // Skips finishing or destroyed activities so the window is not touched during teardown.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void playLoadingAnim(ImageView image) {
        try {
            // 设置帧动画资源
            image.setImageResource(R.drawable.bookcomparedvd);
            // The resource must be an animation-list; any other drawable makes the cast throw, and
            // that exception is swallowed, so nothing plays.
            AnimationDrawable drawable = (AnimationDrawable) image.getDrawable();
            // 开始播放动画
            drawable.start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens the URL through a chooser whose title comes from decryptAesEcb. A failure to parse or
     * start the activity is swallowed, and skipAd is then left unchanged because it is set only
     * after startActivity returns.
     */
    public static void openUrl(Context context, String url) {
        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            i.resolveActivity(context.getPackageManager());
            context.startActivity(Intent.createChooser(i, ConfigHelper.decryptAesEcb("", "")));
            App.skipAd = true;
        } catch (Exception ignored) {
        }
    }


    /**
     * Fires a request through postBareRequestTen with empty callbacks and does not wait for it. It
     * then returns url, baseUrl, id, getAdResult, position and the app version code in that order,
     * each part after url preceded by a string from decryptAesEcb.
     */
    public static String buildUrl4(String url, String id, String getAdResult, String position) {
        RequestApi.postBareRequestTen(new ResultCallback() {
            @Override
            public void onSuccess(int httpCode, String content) {
            }

            @Override
            public void onError(int httpCode, String error) {
            }
        });
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append(ConfigHelper.decryptAesEcb("", ""));
        sb.append(ApiConstants.baseUrl);
        sb.append(ConfigHelper.decryptAesEcb("", ""));
        sb.append(id);
        sb.append(ConfigHelper.decryptAesEcb("", ""));
        sb.append(getAdResult);
        sb.append(ConfigHelper.decryptAesEcb("", ""));
        sb.append(position);
        sb.append(ConfigHelper.decryptAesEcb("", ""));
        sb.append(DeviceUtils.getVersionCode(App.currentActivity));
        return sb.toString();
    }

    /**
     * Same as buildUrl4 with cid inserted between position and the version code.
     */
    public static String buildUrl5(String url, String id, String getAdResult, String position, String cid) {
        RequestApi.postBareRequestTen(new ResultCallback() {
            @Override
            public void onSuccess(int httpCode, String content) {
            }

            @Override
            public void onError(int httpCode, String error) {
            }
        });
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append(ConfigHelper.decryptAesEcb("", ""));
        sb.append(ApiConstants.baseUrl);
        sb.append(ConfigHelper.decryptAesEcb("", ""));
        sb.append(id);
        sb.append(ConfigHelper.decryptAesEcb("", ""));
        sb.append(getAdResult);
        sb.append(ConfigHelper.decryptAesEcb("", ""));
        sb.append(position);
        sb.append(ConfigHelper.decryptAesEcb("", ""));
        sb.append(cid);
        sb.append(ConfigHelper.decryptAesEcb("", ""));
        sb.append(DeviceUtils.getVersionCode(App.currentActivity));
        return sb.toString();
    }

    /**
     * A new array is built on every call, so a caller may change its copy without affecting later
     * calls.
     */
    public static String[] defaultParams() {
        return new String[]{"0", "", "0", "0"};
    }

    public static String[] getDeviceParams() {
        return defaultParams();
    }

    public static String getCurrentProtocol(Context context) {
        return String.valueOf(DeviceStateChecker.getNetworkType(context));
    }

    /**
     * Delegates to buildUrl5, so it also triggers that method's request.
     */
    public static String buildLink(String url, String id, String getAdResult, String position, String cid) {
        return buildUrl5(url, id, getAdResult, position, cid);
    }

    public static void openLink(Context context, String url) {
        openUrl(context, url);
    }
}
