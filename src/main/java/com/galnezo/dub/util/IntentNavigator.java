package com.galnezo.dub.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.MovieTVSeriesDetailBean;
import com.galnezo.dub.mvc.activity.ContentActivity;
import com.galnezo.dub.mvc.activity.HelpActivity;
import com.galnezo.dub.mvc.activity.PlayerActivity;
import com.galnezo.dub.mvc.activity.SourceActivity;
import com.galnezo.dub.ui.activity.CategoryActivity;
import com.galnezo.dub.ui.activity.ChannelActivity;
import com.galnezo.dub.ui.activity.DetailActivity;
import com.galnezo.dub.ui.activity.EpisodeActivity;
import com.galnezo.dub.ui.activity.EpisodeListActivity;
import com.galnezo.dub.ui.activity.ExternalPlayActivity;
import com.galnezo.dub.ui.activity.FeedbackActivity;
import com.galnezo.dub.ui.activity.FeedbackPage;
import com.galnezo.dub.ui.activity.HomeActivity;
import com.galnezo.dub.ui.activity.LauncherActivity;
import com.galnezo.dub.ui.activity.MovieActivity;
import com.galnezo.dub.ui.activity.PageHostActivity;
import com.galnezo.dub.ui.activity.SettingPage;
import com.galnezo.dub.ui.activity.VideoPlayerActivity;
import com.galnezo.dub.ui.fragment.FeedbackFragment2;
import com.galnezo.dub.ui.fragment.SearchFragment2;
import com.galnezo.dub.mvc.helper.AccountHelper;

import java.util.List;

public class IntentNavigator {
    public static void launchSourceWithTypeForResult(Activity activity, String source, int type, int requestCode) {
        boolean found = AppContextHolder.isActivityRunning(activity, SourceActivity.class.getName());
        if (!found) {
            Intent intent = new Intent(activity, SourceActivity.class);
            intent.putExtra("source", source);
            intent.putExtra("type", type);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void launchSource(Context context, String source) {
        Intent intent = new Intent(context, SourceActivity.class);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    public static void launchSourceForResult(Activity activity, String source, int requestCode) {
        Intent intent = new Intent(activity, SourceActivity.class);
        intent.putExtra("source", source);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchSourceDefault(Context context, String source) {
        Intent intent = new Intent(context, SourceActivity.class);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    public static void launchContent(Activity activity, String source, String contentKey) {
        Intent intent = new Intent(activity, ContentActivity.class);
        intent.putExtra("source", source);
        intent.putExtra(StringUtils.decryptAesEcb("", ""), contentKey);
        activity.startActivity(intent);
    }

    public static void launchPlayer(Context context, String id, String title, String source, int type) {
        PlayerActivity.start(context, id, title, source, type);
    }

    public static void launchChannel(Context context, int channelType) {
        ChannelActivity.start(context, channelType);
    }

    public static void launchHomeWithAction(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setAction(PrefKeys.ACTION_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launchHomeNewTask(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launchLauncher(Context context) {
        Intent intent = new Intent(context, LauncherActivity.class);
        context.startActivity(intent);
    }

    public static void launchEpisode(Context context, String id, String subtitle, int type, String source) {
        EpisodeActivity.start(context, id, subtitle, type, source);
    }

    public static void noOpLaunch(Activity activity, String source, String id, String subtitle, int type) {
    }

    public static void launchMovie(Context context, String id, String subtitle, String source) {
        MovieActivity.startWithTypeAndSource(context, id, subtitle, 1, source);
    }

    public static void launchWebPageFeedback(Context context, String title, String source, int id, String contact) {
        Intent intent = new Intent(context, PageHostActivity.class);
        intent.putExtra(PageHostActivity.EXTRA_TITLE, title);
        intent.putExtra(FeedbackFragment2.EXTRA_TYPE, 5);
        intent.putExtra("text", FeedbackFragment2.DEFAULT_ADVICE);
        intent.putExtra(FeedbackFragment2.EXTRA_SOURCE, source);
        intent.putExtra(FeedbackFragment2.EXTRA_ID, id);
        intent.putExtra(FeedbackFragment2.EXTRA_CONTACT, contact);
        intent.putExtra(PageHostActivity.EXTRA_PAGE_ID, SettingPage.FEEDBACK.getValue());
        context.startActivity(intent);
    }

    public static void launchFeedbackInstallApp(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra(FeedbackActivity.EXTRA_PAGE, FeedbackPage.FEEDBACK_INSTALL_APP.getValue());
        intent.putExtra(FeedbackActivity.EXTRA_SHOW_BACK, 1);
        context.startActivity(intent);
    }

    public static void launchFeedbackSetting(Context context) {
        Intent intent = new Intent(context, PageHostActivity.class);
        intent.putExtra(PageHostActivity.EXTRA_PAGE_ID, SettingPage.FEEDBACK.getValue());
        context.startActivity(intent);
    }

    public static void launchFeedbackFaq(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra(FeedbackActivity.EXTRA_PAGE, FeedbackPage.FEEDBACK_FAQ.getValue());
        intent.putExtra(FeedbackFragment2.EXTRA_TYPE, 19);
        context.startActivity(intent);
    }

    public static void launchEpisodeList(Activity activity, int episodePosition, int seriesId) {
        EpisodeListActivity.start(activity, episodePosition, seriesId);
    }

    public static void launchDetailPlayer(Context context, String id, String title) {
        DetailActivity.start(context, id, title, title);
    }

    public static void launchHomeWithData(Context context, Bundle extras, Uri data) {
        try {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra(PrefKeys.encodedText4, 1);
            if (extras != null) {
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

    public static void launchMovieDetail(Context context, String title, String imageUrl, String year, String synopsis, String count, String id, String name, int type, List<MovieTVSeriesDetailBean.MovieTVSeriesMyflixerDetailEPSBean2> episodes, String from, boolean isFavorite) {
        launchPlayerWithFlag(context, count, name, id, type, 1, imageUrl, 5, "", "", false, isFavorite);
    }

    public static void finishOrLaunchPlayer(Context context, String title, String description, String source, int quality, int duration, String downloadUrl, int type, String from, String rating, boolean isFavorite) {
        if (context instanceof DetailActivity) {
            ((DetailActivity) context).finish();
        } else {
            launchPlayerWithFlag(context, title, description, source, quality, duration, downloadUrl, type, from, rating, isFavorite, false);
        }
    }

    public static void launchVideoPlayerAndFinish(Context context, String title, String description, String source, int quality, int duration, String downloadUrl, int type, String from, String rating, boolean isFavorite) {
        AccountHelper.syncCloudHistory(0);
        VideoPlayerActivity.start(context, title, description, source, downloadUrl, type, quality, from, rating, false, false, false, false, "", isFavorite, 1.0f, false, false, "");
        if (context instanceof DetailActivity) {
            ((DetailActivity) context).finish();
        }
    }

    public static void launchPlayerWithFlag(Context context, String title, String description, String source, int quality, int duration, String downloadUrl, int type, String from, String rating, boolean skipAdsFlag, boolean disableHistory) {
        AccountHelper.syncCloudHistory(0);
        VideoPlayerActivity.start(context, title, description, source, downloadUrl, type, quality, from, rating, false, false, false, false, "", skipAdsFlag, 1.0f, disableHistory, false, "");
        if (context instanceof DetailActivity) {
            ((DetailActivity) context).finish();
        }
    }

    public static void launchPlayerWithOptions(Context context, String title, String description, String source, int quality, int duration, String downloadUrl, int type, String from, String rating, boolean noCloudSync, boolean disableFavorite, boolean skipWarning, String warningMessage) {
        AccountHelper.syncCloudHistory(0);
        VideoPlayerActivity.start(context, title, description, source, downloadUrl, type, quality, from, rating, false, false, false, false, "", noCloudSync, 1.0f, disableFavorite, skipWarning, warningMessage);
        if (context instanceof DetailActivity) {
            ((DetailActivity) context).finish();
        }
    }

    public static void launchPolicy(Context context) {
        Bundle args = new Bundle();
        args.putString(PageHostActivity.EXTRA_TITLE, context.getResources().getString(R.string.app_name));
        Intent intent = new Intent(context, PageHostActivity.class);
        intent.putExtra(PageHostActivity.EXTRA_PAGE_ID, SettingPage.POLICY.getValue());
        intent.putExtra(PageHostActivity.EXTRA_ARGUMENTS, args);
        context.startActivity(intent);
    }

    public static void launchCategory(Context context, int channelType) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("source", channelType);
        context.startActivity(intent);
    }

    public static void launchCategoryWithExtra(Context context, int channelType, String genre) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("source", channelType);
        intent.putExtra(SearchFragment2.queryArgKey, genre);
        context.startActivity(intent);
    }

    public static void launchSettingsFromActivity(Activity activity) {
        Bundle args = new Bundle();
        args.putString(PageHostActivity.EXTRA_TITLE, activity.getResources().getString(R.string.action_settings));
        Intent intent = new Intent(activity, PageHostActivity.class);
        intent.putExtra(PageHostActivity.EXTRA_PAGE_ID, SettingPage.SETTING.getValue());
        intent.putExtra(PageHostActivity.EXTRA_ARGUMENTS, args);
        activity.startActivity(intent);
    }

    public static void launchSettingsNewTask(Context context) {
        Bundle args = new Bundle();
        args.putString(PageHostActivity.EXTRA_TITLE, context.getResources().getString(R.string.action_settings));
        Intent intent = new Intent(context, PageHostActivity.class);
        intent.putExtra(PageHostActivity.EXTRA_PAGE_ID, SettingPage.SETTING.getValue());
        intent.putExtra(PageHostActivity.EXTRA_ARGUMENTS, args);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launchExternalPlay(Context context, Bundle extras, Uri data) {
        Intent intent = new Intent(context, ExternalPlayActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (data != null) {
            intent.setData(data);
        }
        context.startActivity(intent);
    }

    public static void launchHelp(Context context, String source) {
        Intent intent = new Intent(context, HelpActivity.class);
        intent.putExtra("source", 0);
        context.startActivity(intent);
    }

    public static void launchFamilyFaq(Context context, String source) {
        Intent intent = new Intent(context, PageHostActivity.class);
        intent.putExtra(PageHostActivity.EXTRA_PAGE_ID, SettingPage.FAMILFAQ.getValue());
        intent.putExtra("source", source);
        context.startActivity(intent);
    }
}
