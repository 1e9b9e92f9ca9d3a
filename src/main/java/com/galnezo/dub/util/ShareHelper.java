/*
 * Runs the app's share and promo-loading flows. Each share path shows a MessageDialog, posts a
 * request through RequestApi and handles the JSON reply in the callback's onError, where it is
 * parsed with JsonUtils. It then dismisses the dialog and opens a text/plain ACTION_SEND chooser,
 * or for fetchShareLinks passes the text and link to a LinkCallback. fetchConfig stores a parsed
 * config in AdBrandManager. loadPromoItems rebuilds StorageUtil.dataBeans, sets hintText and posts
 * an RxBus event. The public shareApp, share, shareAppDefault, shareAppWithType, shareTemplate and
 * sync methods only forward to the implementations.
 */
package com.galnezo.dub.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.galnezo.dub.base.App;
import com.galnezo.dub.data.RequestHelper;
import com.galnezo.dub.data.bean.PromoPanelResponse;
import com.galnezo.dub.data.bean.AppConfigResponse;
import com.galnezo.dub.data.bean.DataListResponseBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.dialogs.RateFeedbackDialog;
import com.galnezo.dub.ui.popwindow.MessageDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.galnezo.dub.util.ResponseObserver;
import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ShareHelper {

    /**
     * Shared static text written only by loadPromoItems. It keeps its previous value across calls,
     * so when a non-VIP reply carries no data block the old text is reused for the new hint item.
     */
    public static String hintText = "";

    /**
     * 统一处理RxJava异步请求订阅，在主线程接收结果
     */
    public static <T> void subscribeIoMain(io.reactivex.Flowable<T> observable, ResponseObserver<T> observer) {
        // subscribeOn moves the upstream work onto the IO scheduler, and observeOn hands every
        // signal to the observer on the Android main thread. Because of this the observer may
        // touch views directly. observeOn has to come before subscribe for the hand-off to apply.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 显示带有关闭回调的对话框
     *
     * @param activity 显示对话框的界面
     * @param listener 对话框关闭时的回调
     * @return 是否显示了对话框
     */
    public static boolean showDismissableDialog(Activity activity, DismissListener listener) {
        // A null or finishing activity returns false without showing anything. In that case the
        // listener is never called, so a caller that waits on it must act on the false result
        // itself.
        if (activity == null) {
            return false;
        }
        if (activity.isFinishing()) {
            return false;
        } else {
            // Reads the encodedText71 flag, which defaults to true when it was never stored. So
            // the dialog shows on first use unless something has written false.
            boolean isRegisterTime = ChannelHelper.getBoolean3(activity, PrefKeys.encodedText71, true);
            if (isRegisterTime) {
                RateFeedbackDialog feedbackDialog = new RateFeedbackDialog(activity);
                feedbackDialog.show();
                // The dismiss listener is attached after show(). It forwards only to a non-null
                // listener, so passing null just shows the dialog.
                feedbackDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onDismiss();
                        }
                    }
                });
                // True means the dialog is on screen and the listener will fire once it is
                // dismissed.
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Single-method callback fired from the rating dialog's dismiss event.
     */
    public interface DismissListener {
        void onDismiss();
    }

    public static String getSavedValue() {
        // Reads the encodedText21 preference through PrefUtil with "" as the default and casts the
        // result to String. The stored value must therefore be a String.
        return (String) PrefUtil.get(App.getInstance().getApplicationContext(), PrefKeys.encodedText21, "");
    }

    public static void fetchConfig(ResultCallback callback) {
        //获取配置信息并保存
        RequestApi.postWithCharParam(new ResultCallback() {
            @Override
            public void onSuccess(int code, String message) {
                if (callback != null) {
                    callback.onSuccess(code, message);
                }
            }

            @Override
            public void onError(int code, String message) {
                // A reply that does not parse, or that has no data, returns here without calling
                // the callback, so the caller hears nothing.
                PromoPanelResponse configBean = JsonUtils.fromJson(message, PromoPanelResponse.class);
                if (configBean == null || configBean.getData() == null) {
                    return;
                }

                // Only the status string "200" stores the data as AdBrandManager's brandConfig and
                // forwards to callback.onError. Any other status is dropped silently.
                if ("200".equals(configBean.getStatus())) {
                    AdBrandManager.getInstance().brandConfig = configBean.getData();
                    if (callback != null) {
                        callback.onError(code, message);
                    }
                }
            }
        });
    }

    public static String formBodyToString(retrofit2.Call<?> call) {
        // Rebuilds a URL-encoded form string from the request's FormBody using the already-encoded
        // names and values. For example, fields a=1 and b=2 give "a=1&b=2". A non-form or null
        // body returns "".
        StringBuffer sb = new StringBuffer();
        RequestBody requestBody = call.request().body();
        if (requestBody instanceof FormBody) {
            FormBody formBody = (FormBody) requestBody;
            for (int i = 0; i < formBody.size(); i++) {
                // The "&" separator goes before every pair except the first, so the result has no
                // leading or trailing ampersand.
                if (i != 0) {
                    sb.append("&");
                }
                sb.append(formBody.encodedName(i) + "=" + formBody.encodedValue(i));
            }
        }

        return sb.toString();
    }

    //加载次数提示及推广项目
    public static void loadPromoItems(Context context) {
        // The list is cleared before the request is sent, so it stays empty until onError rebuilds
        // it. If the reply never reaches onError, it stays empty.
        StorageUtil.dataBeans.clear();
        RequestApi.postBareRequestFour(new ResultCallback() {
            @Override
            public void onSuccess(int code, String message) {
            }

            @Override
            public void onError(int code, String message) {
                // The counts, the promo list and the category are all read from this one parsed
                // reply.
                DataListResponseBean bgCfgBean = JsonUtils.fromJson(message, DataListResponseBean.class);

                // VIP users get text 716 with encodedText66 set true and encodedText67 set false,
                // whatever the counts are.
                if (AdBrandManager.getInstance().isVip()) {
                    hintText = StringUtils.getInstance().getText(716);
                    ChannelHelper.putBoolean3(context, PrefKeys.encodedText66, true);
                    ChannelHelper.putBoolean3(context, PrefKeys.encodedText67, false);
                } else {
                    // For non-VIP users without a data block, hintText and both flags are left
                    // unchanged.
                    if (bgCfgBean.getData() != null) {
                        int cnts = bgCfgBean.getData().getCnts();
                        int cur_cnts = bgCfgBean.getData().getCur_cnts();
                        // Reaching or passing the limit picks text 715 and sets encodedText66
                        // true. encodedText67 is not touched on this path.
                        if (cur_cnts >= cnts) {
                            hintText = StringUtils.getInstance().getText(715);
                            ChannelHelper.putBoolean3(context, PrefKeys.encodedText66, true);
                        } else {
                            // A count of zero picks text 714 and clears encodedText66.
                            if (cur_cnts == 0) {
                                ChannelHelper.putBoolean3(context, PrefKeys.encodedText66, false);
                                hintText = StringUtils.getInstance().getText(714);
                            } else {
                                //提示剩余次数
                                hintText = TextHelper.formatText(StringUtils.getInstance().getText(721), cnts - cur_cnts);
                                ChannelHelper.putBoolean3(context, PrefKeys.encodedText66, false);
                                ChannelHelper.putBoolean3(context, PrefKeys.encodedText67, false);
                            }
                        }
                    }
                }

                // Promo entries from data_3 are appended to the just-cleared list, in reply order.
                if (bgCfgBean.getData_3() != null) {
                    StorageUtil.dataBeans.addAll(bgCfgBean.getData_3());
                }

                // Only the first data_4 entry is kept. An empty or missing list leaves the
                // previous categoryItem in place.
                if (bgCfgBean.getData_4() != null && !bgCfgBean.getData_4().isEmpty()) {
                    AdBrandManager.getInstance().categoryItem = bgCfgBean.getData_4().get(0);
                }

                // A synthetic entry with type "-100" and color "#FFFFFF" carries hintText. It is
                // always added last, after the data_3 entries.
                DataListResponseBean.DataBean3 hintTextItem = new DataListResponseBean.DataBean3();
                hintTextItem.setText(hintText);
                hintTextItem.setColor("#FFFFFF");
                hintTextItem.setType("-100");
                StorageUtil.dataBeans.add(hintTextItem);

                // The bus event is posted only after the list and hintText are fully rebuilt, so
                // subscribers see the complete list.
                RxBus.getInstance().post(StringUtils.decode("", ""));
            }
        });
    }

    /**
     * Shares the app link chosen by variant. 2 selects the appm7 fields and any other value
     * selects app7. extra1 and extra2 are not read.
     */
    private static void shareAppDialog(Context context, String type, int variant, int resultCode, String extra1, String extra2) {
        MessageDialog messageDialog = new MessageDialog(context);
        messageDialog.show();
        // The request sends type together with the stored encodedText32 string, which defaults to
        // "".
        RequestApi.postTwoParamsAlt(type, ChannelHelper.getString3(context, PrefKeys.encodedText32, ""), new ResultCallback() {
            @Override
            public void onSuccess(int code, String message) {
            }

            @Override
            public void onError(int code, String message) {
                AppConfigResponse bgCfgBean = JsonUtils.fromJson(message, AppConfigResponse.class);
                try {
                    // The loading dialog is dismissed before the reply is checked, so it closes
                    // even when parsing fails. An Activity context is skipped once it is
                    // finishing, and any exception from dismiss is swallowed.
                    if (context instanceof Activity) {
                        if (messageDialog != null && messageDialog.isShowing() && !((Activity) context).isFinishing()) {
                            messageDialog.dismiss();
                        }
                    } else {
                        if (messageDialog != null && messageDialog.isShowing()) {
                            messageDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                }

                if (bgCfgBean == null || bgCfgBean.getData() == null) {
                    return;
                }
                // Only status "200" and type "app" lead to a share. Any other type closes the
                // dialog and does nothing more.
                if (bgCfgBean.getStatus().equals("200")) {
                    //默认分享app
                    AppConfigResponse.DataBean config = bgCfgBean.getData();

                    String link = "";
                    String desc = "";
                    if (config != null) {
                        if (type.equals("app")) {
                            if (variant == 2) {
                                link = config.getAppm7_link();
                                desc = config.getAppm7_text();
                            } else {
                                link = config.getApp7_link();
                                desc = config.getApp7_text();
                            }
                            // The result code is reported before the chooser opens, and only on
                            // this app-share path.
                            EventReporter.reportResultCode(resultCode, StringUtils.decode("", ""), 1);
                            //分享
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            // The shared text is the description, a newline, then the link. For
                            // example, "Try it" and "L" give "Try it\nL".
                            String textStr = desc + "\n" + link;
                            intent.setType("text/plain"); // 纯文本
                            intent.putExtra(Intent.EXTRA_TEXT, textStr);
                            context.startActivity(Intent.createChooser(intent, StringUtils.getInstance().getText(331)));
                        }
                    }
                }
            }
        });
    }

    /**
     * Shares the app link using RequestHelper and AdBrandManager to choose the source. viewId,
     * extra1 and extra2 are not read.
     */
    private static void shareAppLink(Context context, String type, String viewId, int resultCode, String extra1, String extra2) {
        MessageDialog messageDialog = new MessageDialog(context);
        messageDialog.show();
        RequestApi.postTwoParamsAlt(type, ChannelHelper.getString3(context, PrefKeys.encodedText32, ""), new ResultCallback() {
            @Override
            public void onSuccess(int code, String message) {
            }

            @Override
            public void onError(int code, String message) {
                AppConfigResponse bgCfgBean = JsonUtils.fromJson(message, AppConfigResponse.class);
                // Unlike shareAppDialog, the dialog is dismissed inside this data check, so a
                // reply with no data leaves it showing.
                if (bgCfgBean.getData() != null) {
                    try {
                        if (context instanceof Activity) {
                            if (messageDialog != null && messageDialog.isShowing() && !((Activity) context).isFinishing()) {
                                messageDialog.dismiss();
                            }
                        } else {
                            if (messageDialog != null && messageDialog.isShowing()) {
                                messageDialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                    }

                    if (bgCfgBean.getData() != null && bgCfgBean.getStatus().equals("200")) {
                        //默认分享app
                        AppConfigResponse.DataBean config = bgCfgBean.getData();

                        String link = "";
                        String desc = "";
                        if (config != null) {
                            if (type.equals("app")) {
                                // When the setting is off, the link is the store listing URL built
                                // from the package name and desc stays "". The shared text then
                                // starts with a newline.
                                if (!RequestHelper.isSettingEnabled()) {
                                    //分享应用商店链接
                                    link = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
                                } else {
                                    // useAppmLinks picks the appm_link/appm_text pair, and
                                    // otherwise app_link/app_text is used.
                                    if (AdBrandManager.getInstance().useAppmLinks()) {
                                        link = config.getAppm_link();
                                        desc = config.getAppm_text();
                                    } else {
                                        link = config.getApp_link();
                                        desc = config.getApp_text();
                                    }
                                }

                                EventReporter.reportResultCode(resultCode, StringUtils.decode("", ""), 1);
                                //分享
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                String textStr = desc + "\n" + link;
                                intent.setType("text/plain"); // 纯文本
                                intent.putExtra(Intent.EXTRA_TEXT, textStr);
                                context.startActivity(Intent.createChooser(intent, StringUtils.getInstance().getText(331)));
                                // skipAd is set only after the chooser has been started, on this
                                // path alone.
                                App.skipAd = true;
                            }
                        }
                    }
                }
            }
        });
    }

    private static void shareTemplateText(Context context, String type, String paraValue, String keyword, int resultCode) {
        // 显示自定义的消息对话框
        MessageDialog messageDialog = new MessageDialog(context);
        messageDialog.show();
        // The request carries no parameters. onSuccess only closes the dialog, and every share
        // branch runs from onError.
        RequestApi.postEmptyParam(new ResultCallback() {
            @Override
            public void onSuccess(int code, String message) {
                try {
                    if (context instanceof Activity) {
                        if (messageDialog != null && messageDialog.isShowing() && !((Activity) context).isFinishing()) {
                            messageDialog.dismiss();
                        }
                    } else {
                        if (messageDialog != null && messageDialog.isShowing()) {
                            messageDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(int code, String message) {
                try {
                    if (context instanceof Activity) {
                        if (messageDialog != null && messageDialog.isShowing() && !((Activity) context).isFinishing()) {
                            messageDialog.dismiss();
                        }
                    } else {
                        if (messageDialog != null && messageDialog.isShowing()) {
                            messageDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                }

                // Parsing happens after dismissal, so the dialog closes whatever the reply holds.
                AppConfigResponse bgCfgBean = JsonUtils.fromJson(message, AppConfigResponse.class);
                if (bgCfgBean.getData() != null) {
                    //默认分享app
                    AppConfigResponse.DataBean config = bgCfgBean.getData();
                    if (config != null) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        // Branches are tested in order and the first type match wins. Only the
                        // "app" branch reports the result code.
                        if (type.equals("app")) {
                            String link = "";
                            String desc = "";
                            if (AdBrandManager.getInstance().useAppmLinks()) {
                                link = config.getAppm_link();
                                desc = config.getAppm_text();
                            } else {
                                link = config.getApp_link();
                                desc = config.getApp_text();
                            }
                            EventReporter.reportResultCode(resultCode, StringUtils.decode("", ""), 1);
                            String textStr = desc + "\n" + link;
                            intent.setType("text/plain"); // 纯文本
                            intent.putExtra(Intent.EXTRA_TEXT, textStr);
                            context.startActivity(Intent.createChooser(intent, StringUtils.getInstance().getText(331)));
                        } else if (type.equals(StringUtils.decode("", ""))) {
                            String desc = config.getttlockText2();
                            // Spaces in keyword become underscores in the link but stay as they
                            // are in the text. For example, paraValue "42" and keyword "my song"
                            // append "para1=42&para2=3&para3=my_song" to the base link.
                            String link = config.getTtlocklink() + "para1=" + paraValue + "&para2=3&para3=" + keyword.replace(" ", "_");
                            // Every "xxx" in the template is replaced with keyword.
                            String replace = desc.replace("xxx", keyword);
                            String textStr = replace + "\n" + link;
                            intent.setType("text/plain"); // 纯文本
                            intent.putExtra(Intent.EXTRA_TEXT, textStr);
                            context.startActivity(Intent.createChooser(intent, StringUtils.getInstance().getText(331)));
                        } else if (type.equals(StringUtils.decode("", ""))) {
                            String desc = config.getTttext();
                            String link = config.getTtlink() + "para1=" + paraValue + "&para2=3&para3=" + keyword.replace(" ", "_");
                            String replace = desc.replace("xxx", keyword);
                            String textStr = replace + "\n" + link;
                            intent.setType("text/plain"); // 纯文本
                            intent.putExtra(Intent.EXTRA_TEXT, textStr);
                            context.startActivity(Intent.createChooser(intent, StringUtils.getInstance().getText(331)));
                        } else if (type.equals(StringUtils.decode("", ""))) {
                            String desc = config.getmlockText1();
                            String link = config.getMlocklink() + "para1=" + paraValue + "&para2=2&para3=" + keyword.replace(" ", "_");
                            String replace = desc.replace("xxx", keyword);
                            String textStr = replace + "\n" + link;
                            intent.setType("text/plain"); // 纯文本
                            intent.putExtra(Intent.EXTRA_TEXT, textStr);
                            // With an Activity context the chooser starts for a result with
                            // request code 1001, so the activity's onActivityResult receives it.
                            // Other contexts fall back to startActivity.
                            if (context instanceof Activity) {
                                ((Activity) context).startActivityForResult(Intent.createChooser(intent, StringUtils.getInstance().getText(331)), 1001);
                            } else {
                                context.startActivity(Intent.createChooser(intent, StringUtils.getInstance().getText(331)));
                            }
                        } else if (type.equals(StringUtils.decode("", ""))) {
                            String desc = config.getMtext();
                            // Same link layout as the branches above but with para2=2.
                            String link = config.getMlink() + "para1=" + paraValue + "&para2=2&para3=" + keyword.replace(" ", "_");
                            String replace = desc.replace("xxx", keyword);
                            String textStr = replace + "\n" + link;
                            intent.setType("text/plain"); // 纯文本
                            intent.putExtra(Intent.EXTRA_TEXT, textStr);
                            if (context instanceof Activity) {
                                ((Activity) context).startActivityForResult(Intent.createChooser(intent, StringUtils.getInstance().getText(331)), 1001);
                            } else {
                                context.startActivity(Intent.createChooser(intent, StringUtils.getInstance().getText(331)));
                            }
                        } else if (type.equals("top")) {
                            String desc = config.getTopic_text();
                            // The topic link appends "&para2=" and paraValue, so the base link is
                            // expected to already contain a query.
                            String link = config.getTopic_link() + "&para2=" + paraValue;

                            // keyword must hold at least one "@". For "A@B", xxx1 becomes A and
                            // xxx2 becomes B. Without an "@", split[1] throws
                            // ArrayIndexOutOfBoundsException.
                            String[] split = keyword.split("@");

                            String replace = desc.replace("xxx1", split[0]).replace("xxx2", split[1]);
                            String textStr = replace + "\n" + link;
                            intent.setType("text/plain"); // 纯文本
                            intent.putExtra(Intent.EXTRA_TEXT, textStr);
                            if (context instanceof Activity) {
                                ((Activity) context).startActivityForResult(Intent.createChooser(intent, StringUtils.getInstance().getText(331)), 1001);
                            } else {
                                context.startActivity(Intent.createChooser(intent, StringUtils.getInstance().getText(331)));
                            }
                        } else {
                            // Any unmatched type shares paraValue as plain text. The "" +
                            // concatenation turns a null value into "null".
                            intent.setType("text/plain"); // 纯文本
                            intent.putExtra(Intent.EXTRA_TEXT, "" + paraValue);
                            context.startActivity(Intent.createChooser(intent, StringUtils.getInstance().getText(331)));
                        }
                    }
                }
            }
        });
    }

    public static void shareAppDefault(Context context, String type, String viewId, int resultCode, String extra1) {
        // Passes "" as extra1 and moves this method's extra1 into the extra2 slot.
        shareAppLink(context, type, viewId, resultCode, "", extra1);
    }

    /**
     * 分享app链接
     *
     * @param context    上下文
     * @param type       为"app"时分享app链接
     * @param variant    为2时使用appm7链接，否则使用app7链接
     * @param resultCode 上报的统计代码
     * @param extra1     未使用
     */
    public static void shareAppWithType(Context context, String type, int variant, int resultCode, String extra1) {
        // Passes "" as extra1 and moves this method's extra1 into the extra2 slot.
        shareAppDialog(context, type, variant, resultCode, "", extra1);
    }

    /**
     * 获取模板text并分享
     *
     * @param context    上下文
     * @param type       分享类型，如app、top
     * @param paraValue  拼接到链接中的参数
     * @param keyword    替换模板中占位符的关键字
     * @param resultCode 上报的统计代码
     */
    public static void shareTemplate(Context context, String type, String paraValue, String keyword, int resultCode) {
        // Straight delegation. The chooser and the 1001 request code come from shareTemplateText.
        shareTemplateText(context, type, paraValue, keyword, resultCode);
    }


    //返回分享链接的监听回调
    public interface LinkCallback {
        /**
         * Receives the template text with its placeholder already replaced, plus the link, as
         * separate strings rather than one joined share text.
         */
        void onLinksReady(String shareTitle, String linkStr);
    }

    /**
     * 获取分享文本和链接地址，通过回调返回而不直接分享
     *
     * @param activity  上下文
     * @param type      分享类型
     * @param paraValue 拼接到链接中的参数
     * @param keyword   替换模板中占位符的关键字
     * @param callback  shareTitle：分享的文本，linkStr：分享的链接地址
     */
    public static void fetchShareLinks(Activity activity, String type, String paraValue, String keyword, LinkCallback callback) {
        // 显示自定义的消息对话框
        MessageDialog messageDialog = new MessageDialog(activity);
        // The loading dialog is shown before the request, and both callback paths try to dismiss
        // it while the activity is not finishing.
        messageDialog.show();
        RequestApi.postEmptyParam(new ResultCallback() {
            @Override
            public void onSuccess(int code, String message) {
                try {
                    if (activity instanceof Activity) {
                        if (messageDialog != null && messageDialog.isShowing() && !(activity).isFinishing()) {
                            messageDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(int code, String message) {
                try {
                    if (messageDialog != null && messageDialog.isShowing() && !(activity).isFinishing()) {
                        messageDialog.dismiss();
                    }
                } catch (Exception e) {
                }

                AppConfigResponse bgCfgBean = JsonUtils.fromJson(message, AppConfigResponse.class);
                // A callback is made only for the two template types matched below. A missing data
                // block or any other type gives the caller no call at all.
                if (bgCfgBean.getData() != null) {
                    //默认分享app
                    AppConfigResponse.DataBean config = bgCfgBean.getData();
                    if (config != null) {
                        if (type.equals(StringUtils.decode("", ""))) {
                            String desc = config.getttlockText2();
                            // Same link layout as in shareTemplateText: para2=3 and keyword with
                            // spaces turned into underscores.
                            String link = config.getTtlocklink() + "para1=" + paraValue + "&para2=3&para3=" + keyword.replace(" ", "_");

                            String replace = desc.replace("xxx", keyword);
                            if (callback != null) {
                                callback.onLinksReady(replace, link);
                            }
                        } else if (type.equals(StringUtils.decode("", ""))) {
                            String desc =  config.getmlockText1();
                            // Same layout with para2=2. The text still gets the keyword with its
                            // spaces kept.
                            String link =  config.getMlocklink() + "para1=" + paraValue + "&para2=2&para3=" + keyword.replace(" ", "_");

                            String replace = desc.replace("xxx", keyword);
                            if (callback != null) {
                                callback.onLinksReady(replace, link);
                            }
                        }
                    }
                }
            }
        });
    }

    public static void shareApp(Context context, String type, int variant, int resultCode, String extra1) {
        // Alias of shareAppWithType with the same arguments.
        shareAppWithType(context, type, variant, resultCode, extra1);
    }

    public static void share(Context context, String type, String viewId, int resultCode, String extra1) {
        // Alias of shareAppDefault with the same arguments.
        shareAppDefault(context, type, viewId, resultCode, extra1);
    }

    public static void sync(Context context) {
        // Only reloads the promo items and hint text. Config is fetched separately by fetchConfig.
        loadPromoItems(context);
    }
}
