/*
 * A set of static helpers that build Intents for the app's screens and start them, so callers pass
 * plain values instead of extra keys. Most helpers put a "source" extra and call startActivity on
 * the given Context; others hand off to static start helpers on the target activities. Several
 * player launchers first call AccountHelper.syncCloudHistory(0), then start I3n1Activity, then
 * finish the caller if it is itself an I3n1Activity, so the new player replaces the current one.
 * Helpers that set FLAG_ACTIVITY_NEW_TASK can be called from a non-Activity Context.
 */
package com.galnezo.dub.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.SourceListBean;
import com.galnezo.dub.mvc.activity.CodeVerifyActivity;
import com.galnezo.dub.mvc.activity.YynkActivity;
import com.galnezo.dub.ui.activity.CategoryActivity;
import com.galnezo.dub.ui.activity.CollectionActivity;
import com.galnezo.dub.ui.activity.FccaActivity;
import com.galnezo.dub.ui.activity.I3n1Activity;
import com.galnezo.dub.ui.activity.JzfuActivity;
import com.galnezo.dub.ui.activity.EpisodeListActivity;
import com.galnezo.dub.ui.activity.FeedbackActivity;
import com.galnezo.dub.ui.activity.FilterListActivity;
import com.galnezo.dub.ui.activity.FeedbackPage;
import com.galnezo.dub.ui.activity.Hwz1Activity;
import com.galnezo.dub.ui.activity.PageContainerActivity;
import com.galnezo.dub.ui.activity.PurchaseActivity;
import com.galnezo.dub.ui.activity.SettingPage;
import com.galnezo.dub.ui.activity.SubscriptionActivity;
import com.galnezo.dub.ui.activity.Zo4iActivity;
import com.galnezo.dub.ui.fragment.FeedbackFragment2;
import com.galnezo.dub.ui.fragment.SearchFragment2;
import com.galnezo.dub.mvc.helper.AccountHelper;

import java.util.List;

public class IntentNavigator {
    /**
     * Starts nothing when AppContext reports YynkActivity already running, so no second copy is
     * stacked. In that case no result ever arrives for requestCode.
     */
    public static void launchSourceWithTypeForResult(Activity activity, String source, int type, int requestCode) {
        boolean found = AppContext.isActivityRunning(activity, YynkActivity.class.getName());
        if (!found) {
            Intent intent = new Intent(activity, YynkActivity.class);
            intent.putExtra("source", source);
            intent.putExtra("type", type);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Builds the same Intent as launchSourceDefault: YynkActivity with only the source extra.
     * openLogin routes here.
     */
    public static void launchSource(Context context, String source) {
        Intent intent = new Intent(context, YynkActivity.class);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    /**
     * This for-result variant has no already-running check, unlike launchSourceWithTypeForResult,
     * so it can start another YynkActivity.
     */
    public static void launchSourceForResult(Activity activity, String source, int requestCode) {
        Intent intent = new Intent(activity, YynkActivity.class);
        intent.putExtra("source", source);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchSourceDefault(Context context, String source) {
        Intent intent = new Intent(context, YynkActivity.class);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    public static void launchContent(Activity activity, String source, String contentKey) {
        Intent intent = new Intent(activity, SubscriptionActivity.class);
        intent.putExtra("source", source);
        // The extra key is computed at run time by StringUtils.decryptAesEcb, so the receiver has
        // to read contentKey under that same computed key.
        intent.putExtra(StringUtils.decryptAesEcb("", ""), contentKey);
        activity.startActivity(intent);
    }

    /**
     * Opens CodeVerifyActivity. account and password travel under its order-id and order-token
     * extra keys, next to source and type.
     */
    public static void launchPlayer(Context context, String account, String password, String source, int type) {
        Intent intent = new Intent(context, CodeVerifyActivity.class);
        intent.putExtra("source", source);
        intent.putExtra(StringUtils.decryptAesEcb("", ""), type);
        intent.putExtra(CodeVerifyActivity.EXTRA_ORDER_ID, account);
        intent.putExtra(CodeVerifyActivity.EXTRA_ORDER_TOKEN, password);
        context.startActivity(intent);
    }

    public static void launchChannel(Context context, int channelType) {
        FilterListActivity.startWithType(context, channelType);
    }

    /**
     * Differs from launchHomeNewTask only by the PrefKeys.ACTION_HOME action set on the Intent.
     */
    public static void launchHomeWithAction(Context context) {
        Intent intent = new Intent(context, Hwz1Activity.class);
        intent.setAction(PrefKeys.ACTION_HOME);
        // setFlags replaces any existing flags. NEW_TASK lets this run from a non-Activity
        // Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launchHomeNewTask(Context context) {
        Intent intent = new Intent(context, Hwz1Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts Zo4iActivity with no extras; openNotifications builds the same Intent.
     */
    public static void launchLauncher(Context context) {
        Intent intent = new Intent(context, Zo4iActivity.class);
        context.startActivity(intent);
    }

    public static void launchEpisode(Context context, String id, String subtitle, int type, String source) {
        EpisodeListActivity.start(context, id, subtitle, type, source);
    }

    public static void noOpLaunch(Activity activity, String source, String id, String subtitle, int type) {
    }

    /**
     * Always passes type 1 to JzfuActivity.startWithTypeAndSource.
     */
    public static void launchMovie(Context context, String id, String subtitle, String source) {
        JzfuActivity.startWithTypeAndSource(context, id, subtitle, 1, source);
    }

    /**
     * Opens the settings feedback page inside PageContainerActivity with feedback type 5.
     * FeedbackFragment2.DEFAULT_ADVICE is put under "text", and source, id and contact go under
     * FeedbackFragment2's own keys.
     */
    public static void launchWebPageFeedback(Context context, String title, String source, int id, String contact) {
        Intent intent = new Intent(context, PageContainerActivity.class);
        intent.putExtra(PageContainerActivity.EXTRA_TITLE, title);
        intent.putExtra(FeedbackFragment2.EXTRA_TYPE, 5);
        intent.putExtra("text", FeedbackFragment2.DEFAULT_ADVICE);
        intent.putExtra(FeedbackFragment2.EXTRA_SOURCE, source);
        intent.putExtra(FeedbackFragment2.EXTRA_ID, id);
        intent.putExtra(FeedbackFragment2.EXTRA_CONTACT, contact);
        intent.putExtra(PageContainerActivity.EXTRA_PAGE_ID, SettingPage.FEEDBACK.getValue());
        context.startActivity(intent);
    }

    /**
     * Shows the install-app page of FeedbackActivity, with EXTRA_SHOW_BACK set to 1.
     */
    public static void launchFeedbackInstallApp(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra(FeedbackActivity.EXTRA_PAGE, FeedbackPage.FEEDBACK_INSTALL_APP.getValue());
        intent.putExtra(FeedbackActivity.EXTRA_SHOW_BACK, 1);
        context.startActivity(intent);
    }

    public static void launchFeedbackSetting(Context context) {
        Intent intent = new Intent(context, PageContainerActivity.class);
        intent.putExtra(PageContainerActivity.EXTRA_PAGE_ID, SettingPage.FEEDBACK.getValue());
        context.startActivity(intent);
    }

    /**
     * Shows the FAQ page of FeedbackActivity with feedback type 19 under
     * FeedbackFragment2.EXTRA_TYPE.
     */
    public static void launchFeedbackFaq(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra(FeedbackActivity.EXTRA_PAGE, FeedbackPage.FEEDBACK_FAQ.getValue());
        intent.putExtra(FeedbackFragment2.EXTRA_TYPE, 19);
        context.startActivity(intent);
    }

    public static void launchEpisodeList(Activity activity, int episodePosition, int seriesId) {
        CollectionActivity.launchWithId(activity, episodePosition);
    }

    public static void launchDetailPlayer(Context context, String id, String title) {
        I3n1Activity.launchPlayer(context, id, "", "", title, 1, "", false, false, "");
    }

    /**
     * Starts Hwz1Activity with PrefKeys.encodedText4 set to 1 and then copies in the caller's
     * extras and data Uri. Null extras or a null Uri are simply skipped.
     */
    public static void launchHomeWithData(Context context, Bundle extras, Uri data) {
        try {
            Intent intent = new Intent(context, Hwz1Activity.class);
            intent.putExtra(PrefKeys.encodedText4, 1);
            if (extras != null) {
                // putExtras runs after the fixed extra, so a caller entry with the same key as
                // encodedText4 overwrites the 1.
                intent.putExtras(extras);
            }
            if (data != null) {
                intent.setData(data);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            System.out.println();
        }
    }

    public static void launchMovieDetail(Context context, String title, String imageUrl, String year, String synopsis, String count, String id, String name, int type, List<SourceListBean.MovieTVSeriesMyflixerDetailEPSBean2> episodes, String from, boolean isFavorite) {
        launchPlayerWithFlag(context, count, name, id, type, 1, imageUrl, 5, "", "", false, isFavorite);
    }

    /**
     * Called from inside the player, this only finishes that activity and starts nothing. From any
     * other Context it starts a player through launchPlayerWithFlag.
     */
    public static void finishOrLaunchPlayer(Context context, String title, String description, String source, int quality, int duration, String downloadUrl, int type, String from, String rating, boolean isFavorite) {
        if (context instanceof I3n1Activity) {
            ((I3n1Activity) context).finish();
        } else {
            launchPlayerWithFlag(context, title, description, source, quality, duration, downloadUrl, type, from, rating, isFavorite, false);
        }
    }

    public static void launchVideoPlayerAndFinish(Context context, String title, String description, String source, int quality, int duration, String downloadUrl, int type, String from, String rating, boolean isFavorite) {
        // The sync runs before the start. The finish comes after start, so the current player
        // closes only once the new one has been requested.
        AccountHelper.syncCloudHistory(0);
        I3n1Activity.start(context, title, description, source, downloadUrl, type, quality, from, rating, false, false, false, false, "", isFavorite, 1.0f, false, false, "");
        if (context instanceof I3n1Activity) {
            ((I3n1Activity) context).finish();
        }
    }

    /**
     * Works like launchVideoPlayerAndFinish but also exposes the flag after the 1.0f argument, as
     * disableHistory.
     */
    public static void launchPlayerWithFlag(Context context, String title, String description, String source, int quality, int duration, String downloadUrl, int type, String from, String rating, boolean skipAdsFlag, boolean disableHistory) {
        AccountHelper.syncCloudHistory(0);
        I3n1Activity.start(context, title, description, source, downloadUrl, type, quality, from, rating, false, false, false, false, "", skipAdsFlag, 1.0f, disableHistory, false, "");
        if (context instanceof I3n1Activity) {
            ((I3n1Activity) context).finish();
        }
    }

    /**
     * The most general player launcher. The last two start arguments come from skipWarning and
     * warningMessage, which the other wrappers always set to false and an empty string.
     */
    public static void launchPlayerWithOptions(Context context, String title, String description, String source, int quality, int duration, String downloadUrl, int type, String from, String rating, boolean noCloudSync, boolean disableFavorite, boolean skipWarning, String warningMessage) {
        AccountHelper.syncCloudHistory(0);
        I3n1Activity.start(context, title, description, source, downloadUrl, type, quality, from, rating, false, false, false, false, "", noCloudSync, 1.0f, disableFavorite, skipWarning, warningMessage);
        if (context instanceof I3n1Activity) {
            ((I3n1Activity) context).finish();
        }
    }

    /**
     * Opens the policy page in PageContainerActivity. The app name is the title, placed inside the
     * EXTRA_ARGUMENTS bundle rather than as a top-level extra.
     */
    public static void launchPolicy(Context context) {
        Bundle args = new Bundle();
        args.putString(PageContainerActivity.EXTRA_TITLE, context.getResources().getString(R.string.app_name));
        Intent intent = new Intent(context, PageContainerActivity.class);
        intent.putExtra(PageContainerActivity.EXTRA_PAGE_ID, SettingPage.POLICY.getValue());
        intent.putExtra(PageContainerActivity.EXTRA_ARGUMENTS, args);
        context.startActivity(intent);
    }

    /**
     * Here "source" holds an int channel type, not the String used elsewhere, so the receiver must
     * read it with getIntExtra; getStringExtra would return null.
     */
    public static void launchCategory(Context context, int channelType) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("source", channelType);
        context.startActivity(intent);
    }

    /**
     * Same as launchCategory plus the genre under SearchFragment2.queryArgKey.
     */
    public static void launchCategoryWithExtra(Context context, int channelType, String genre) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("source", channelType);
        intent.putExtra(SearchFragment2.queryArgKey, genre);
        context.startActivity(intent);
    }

    /**
     * Same as launchSettingsNewTask but without FLAG_ACTIVITY_NEW_TASK, so the page opens in the
     * calling Activity's task.
     */
    public static void launchSettingsFromActivity(Activity activity) {
        Bundle args = new Bundle();
        args.putString(PageContainerActivity.EXTRA_TITLE, activity.getResources().getString(R.string.action_settings));
        Intent intent = new Intent(activity, PageContainerActivity.class);
        intent.putExtra(PageContainerActivity.EXTRA_PAGE_ID, SettingPage.SETTING.getValue());
        intent.putExtra(PageContainerActivity.EXTRA_ARGUMENTS, args);
        activity.startActivity(intent);
    }

    public static void launchSettingsNewTask(Context context) {
        Bundle args = new Bundle();
        args.putString(PageContainerActivity.EXTRA_TITLE, context.getResources().getString(R.string.action_settings));
        Intent intent = new Intent(context, PageContainerActivity.class);
        intent.putExtra(PageContainerActivity.EXTRA_PAGE_ID, SettingPage.SETTING.getValue());
        intent.putExtra(PageContainerActivity.EXTRA_ARGUMENTS, args);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Forwards outside extras and the data Uri straight to I3n1Activity with no flags and no
     * history sync. Null inputs are skipped.
     */
    public static void launchExternalPlay(Context context, Bundle extras, Uri data) {
        Intent intent = new Intent(context, I3n1Activity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (data != null) {
            intent.setData(data);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the same FAQ page as launchFeedbackFaq, but puts an int 0 under "source" instead of
     * feedback type 19.
     */
    public static void launchHelp(Context context, String source) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra(FeedbackActivity.EXTRA_PAGE, FeedbackPage.FEEDBACK_FAQ.getValue());
        intent.putExtra("source", 0);
        context.startActivity(intent);
    }

    /**
     * Opens the FAMILFAQ page in PageContainerActivity with the String source extra.
     */
    public static void launchFamilyFaq(Context context, String source) {
        Intent intent = new Intent(context, PageContainerActivity.class);
        intent.putExtra(PageContainerActivity.EXTRA_PAGE_ID, SettingPage.FAMILFAQ.getValue());
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    public static void openNotifications(Context context) {
        Intent intent = new Intent(context, Zo4iActivity.class);
        context.startActivity(intent);
    }

    /**
     * hideButtons counts as a boolean: only 1 gives true, and 0, 2 or any other value gives false.
     */
    public static void openSubscription(Context context, String source, int id, int hideButtons) {
        SubscriptionActivity.launchWithFlag(context, id, hideButtons == 1);
    }

    public static void openSearch(Context context) {
        Intent intent = new Intent(context, FccaActivity.class);
        context.startActivity(intent);
    }

    /**
     * Here source is an int. The hint is put under FccaActivity.searchTag.
     */
    public static void openSearchWithHint(Context context, int source, String hint) {
        Intent intent = new Intent(context, FccaActivity.class);
        intent.putExtra("source", source);
        intent.putExtra(FccaActivity.searchTag, hint);
        context.startActivity(intent);
    }

    /**
     * openMovie, playMovie and playEpisode all forward unchanged to launchVideoPlayerAndFinish.
     */
    public static void openMovie(Context context, String title, String description, String source, int quality, int duration, String downloadUrl, int type, String from, String rating, boolean isFavorite) {
        launchVideoPlayerAndFinish(context, title, description, source, quality, duration, downloadUrl, type, from, rating, isFavorite);
    }

    public static void playMovie(Context context, String title, String description, String source, int quality, int duration, String downloadUrl, int type, String from, String rating, boolean isFavorite) {
        launchVideoPlayerAndFinish(context, title, description, source, quality, duration, downloadUrl, type, from, rating, isFavorite);
    }

    public static void playEpisode(Context context, String title, String description, String source, int quality, int duration, String downloadUrl, int type, String from, String rating, boolean isFavorite) {
        launchVideoPlayerAndFinish(context, title, description, source, quality, duration, downloadUrl, type, from, rating, isFavorite);
    }

    public static void openLogin(Context context, String source) {
        launchSource(context, source);
    }

    /**
     * Same as launchSource plus the phone under YynkActivity.EXTRA_PHONE.
     */
    public static void openLoginFrom(Context context, String source, String phone) {
        Intent intent = new Intent(context, YynkActivity.class);
        intent.putExtra("source", source);
        intent.putExtra(YynkActivity.EXTRA_PHONE, phone);
        context.startActivity(intent);
    }

    public static void openPayment(Context context, int pageType) {
        // Passes an empty string and true as the fixed last two arguments to
        // PurchaseActivity.start.
        PurchaseActivity.start(context, pageType, "", true);
    }
}
