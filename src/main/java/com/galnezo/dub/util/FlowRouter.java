/*
 * Turns the flag string in a message payload into navigation or an action. dispatchNotify handles
 * MessageResponseBean data and, unless the flag is null, ends by reporting the job id with a ctype
 * of 1 for flag "17", 2 for "20" and 0 otherwise. dispatchAction handles PushMessageBean data: it
 * reports first, then routes, and adds a link choice based on iptv and flag "24". In both, flag
 * "15" opens showRateDialog when the context is an Activity. Flags with no matching branch do
 * nothing apart from reporting.
 */
package com.galnezo.dub.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.galnezo.dub.ui.activity.CommentListActivity;
import com.galnezo.dub.ui.activity.Hwz1Activity;
import com.galnezo.dub.ui.activity.JzfuActivity;
import com.galnezo.dub.ui.activity.PlaylistDetailActivity;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.PushMessageBean;
import com.galnezo.dub.data.bean.AppConfigBean;
import com.galnezo.dub.data.bean.MessageResponseBean;
import com.galnezo.dub.mvc.apptools.admopub.RewardedAdManager;
import com.galnezo.dub.mvc.apptools.admopub.TimedInterstitialAdManager;
import com.galnezo.dub.ui.dialogs.LoadingDialog2;

public class FlowRouter {

    /**
     * data must be non-null. A null flag returns before the report at the end, so nothing is
     * counted.
     */
    public static void dispatchNotify(Context context, MessageResponseBean.DataBean data) {
        String flag = data.getFlag();
        if (flag == null) return;
        int ctype = 0;
        if (flag.equals("1")) {
            IntentNavigator.launchHomeNewTask(context);
        } else if (flag.equals(FlagConstants.Flags.HOME_ACTION)) {
            IntentNavigator.launchHomeWithAction(context);
        } else if (flag.equals("8")) {
        } else if (flag.equals("15")) {
            if (context instanceof Activity) {
                // Sets the static canShow to false before the dialog; nothing in this file sets it
                // back.
                TimedInterstitialAdManager.canShow = false;
                showRateDialog((Activity) context);
            }
        } else if (flag.equals("6")) {
            JzfuActivity.startWithTypeAndSource(context, data.getUrl(), "", 1, "8");
        } else if (flag.equals("5")) {
            // If no app can handle the URI, startActivity throws, and nothing in this method
            // catches it.
            Uri uri = Uri.parse(data.getUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } else if (flag.equals("17")) {
            ctype = 1;
        } else if (flag.equals("19")) {
        } else if (flag.equals("20")) {
            ctype = 2;
        } else if (flag.equals("21")) {
            // This variant passes aid and v_id; the dispatchAction variant passes mid with an
            // empty video id.
            IntentNavigator.launchVideoPlayerAndFinish(context, data.getAid(), "", data.getV_id(), 8, 4, data.getTTname(), 4, "", "", false);
        } else if (flag.equals("22")) {
            String pBooster = StringUtils.decryptAesEcb("", "");
            PlaylistDetailActivity.start(context, data.getAid(), data.getTitle(), PlaylistDetailActivity.typeChart, "1", "8", pBooster);
        } else if (flag.equals("16")) {
            // Flags 16 and 18 act only on a Hwz1Activity context, choosing tab index 0 or 1; any
            // other context does nothing.
            if (context instanceof Hwz1Activity) {
                ((Hwz1Activity) context).switchToHome(0);
            }
        } else if (flag.equals("18")) {
            if (context instanceof Hwz1Activity) {
                ((Hwz1Activity) context).switchToHome(1);
            }
        }
        // Runs after every branch that returns normally, including flags that match no branch.
        EventReporter.reportNamedCount(data.getJobid(), ctype);
    }

    public static void dispatchAction(Context context, PushMessageBean data) {
        String flag = data.getFlag();
        try {
            // Reports only when both flag and jobid are non-empty. A failed report is caught, so
            // routing still goes ahead.
            if (!TextUtils.isEmpty(flag) && !TextUtils.isEmpty(data.getJobid()))
                EventReporter.reportFlagged("0", flag, data.getJobid(), data.getText(), data.getCtype());
        } catch (Exception e) {
            System.out.println();
        }
        // The report step above runs first, but a null flag fails its isEmpty test, so nothing is
        // reported for it.
        if (flag == null) return;
        if (flag.equals("1")) {
            IntentNavigator.launchHomeNewTask(context);
        } else if (flag.equals(FlagConstants.Flags.HOME_ACTION)) {
            IntentNavigator.launchHomeWithAction(context);
        } else if (flag.equals("8")) {
        } else if (flag.equals("14")) {
        } else if (flag.equals("15")) {
            if (context instanceof Activity) {
                TimedInterstitialAdManager.canShow = false;
                showRateDialog((Activity) context);
            }
        } else if (flag.equals("6")) {
            JzfuActivity.startWithTypeAndSource(context, data.getUrl(), "", 1, "9");
        } else if (flag.equals("5")) {
            String url = data.getUrl();
            // iptv "0" opens the URL in a viewer. "1" builds an AppConfigBean from klink and apk
            // and hands it to AppUtils.handleLink. Any other value does nothing.
            if (TextUtils.equals(data.getIptv(), "0")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } else if (TextUtils.equals(data.getIptv(), "1")) {
                AppConfigBean bean = new AppConfigBean();
                bean.link1 = data.getKlink();
                bean.app_name = data.getApk();
                bean.type = "3";
                bean.guide_type = 2;
                AppUtils.handleLink(context, bean);
            }
        } else if (flag.equals("17")) {
        } else if (flag.equals("19")) {
        } else if (flag.equals("20")) {
            // Flags 20 and 21 take the same path, launching the player with mid and mname.
            String tid = data.getMid();
            data.getTTeps();
            IntentNavigator.launchVideoPlayerAndFinish(context, tid, "", "", 8, 4, data.getMname(), 4, "", "", false);
        } else if (flag.equals("21")) {
            String tid = data.getMid();
            data.getTTeps();
            IntentNavigator.launchVideoPlayerAndFinish(context, tid, "", "", 8, 4, data.getMname(), 4, "", "", false);
        } else if (flag.equals("22")) {
            String pBooster = StringUtils.decryptAesEcb("", "");
            PlaylistDetailActivity.start(context, data.getMid(), data.getTitle(), PlaylistDetailActivity.typeChart, "1", "8", pBooster);
        } else if (flag.equals("16")) {
            if (context instanceof Hwz1Activity) {
                ((Hwz1Activity) context).switchToHome(0);
            }
        } else if (flag.equals("18")) {
            if (context instanceof Hwz1Activity) {
                ((Hwz1Activity) context).switchToHome(1);
            }
        } else if (flag.equals("24")) {
            CommentListActivity.launch(context, "2");
        }
    }

    /**
     * On confirm, source id 2 is reported only if a reward is ready, but tryShow is called either
     * way. The preference flag is written right after show(), whatever the user chooses.
     */
    private static void showRateDialog(Activity activity) {
        new LoadingDialog2(activity, new LoadingDialog2.OnLoadingListener() {
            @Override
            public void onConfirm() {
                if (RewardedAdManager.getInstance().isRewardReady(activity))
                    EventReporter.reportSourceId(2);
                RewardedAdManager.getInstance().tryShow(activity, "");
            }

            @Override
            public void onClose() {
            }
        }).show();
        PrefUtil.put(App.getAppContext(), StringConstants.encodedText51, true);
    }

    public static void route(Context context, PushMessageBean data) {
        dispatchAction(context, data);
    }
}
