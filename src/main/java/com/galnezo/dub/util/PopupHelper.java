/*
 * Shows four centred popups over an activity: a paid-offer prompt, and three prompts built around
 * the promoted app from AdBrandManager. Each show method returns early for a null or finishing
 * activity, inflates a layout, wraps it in a PopupWindow from CenteredPopup, fills texts and icons
 * from indexed strings and drawables, and wires click listeners that report through EventReporter
 * and dismiss the window. The ad and quit popups also schedule a five-second task that opens the
 * promoted app's link if the window is still up. The static source tag is written by showAdPopup
 * and read by its listeners, its timer and getSourceTag.
 */
package com.galnezo.dub.util;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.galnezo.dub.ui.activity.SubscriptionActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.AppInfoBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.ui.popwindow.CenteredPopup;
import com.galnezo.dub.ui.widget.MyImageView;

public class PopupHelper {

    /**
     * Last tag set by showAdPopup: "1" when its source argument is 1, otherwise "3". It is written
     * only when a promoted app exists, so it stays empty until then and otherwise keeps the value
     * from an earlier call.
     */
    private static String source = "";

    /**
     * Package-private, so only code in this package can read the tag.
     */
    static String getSourceTag() {
        return source;
    }

    /**
     * Also skips when AdBrandManager reports ad-free. The show time is stored under
     * outcomePopupTime before any view work, once for every call that passes these checks.
     */
    public static void showOutcomePopup(final Activity activity) {
        if (AdBrandManager.getInstance().isAdFree() || activity == null || activity.isFinishing()) return;

        ChannelHelper.putLong3(App.getAppContext(), PrefKeys.outcomePopupTime, System.currentTimeMillis());

        final View view = LayoutInflater.from(activity).inflate(R.layout.suchoutcomeffct, null);
        final PopupWindow popupWindow = new CenteredPopup(view, null).getPopupWindow();

        TextView tv_title = view.findViewById(R.id.sa_agd3);
        MyImageView closeIcon = view.findViewById(R.id.btn_aLu7);
        MyImageView topIcon = view.findViewById(R.id.ll_acj3);
        MyImageView bottomIcon = view.findViewById(R.id.sp_acj8);
        closeIcon.setMyImageDrawable(132);
        topIcon.setMyImageDrawable(130);
        bottomIcon.setMyImageDrawable(55);

        TextView feedbackButton = view.findViewById(R.id.sp_ajK0);
        TextView actionButton = view.findViewById(R.id.rl_aDu8);
        tv_title.setText(StringUtils.getInstance().getStringByIndex(1279));
        feedbackButton.setText(StringUtils.getInstance().getStringByIndex(1280));
        actionButton.setText(StringUtils.getInstance().getStringByIndex(1267));

        // Each button reports a count event under 21 with its own first value (close 2, feedback
        // 12, action 5) and then dismisses the window.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventReporter.reportCountEvent(2, 21);
                popupWindow.dismiss();
            }
        });

        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventReporter.reportCountEvent(12, 21);
                IntentNavigator.launchFeedbackFaq(activity);
                popupWindow.dismiss();
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventReporter.reportCountEvent(5, 21);

                // Opens the subscription screen with id 30 from the captured activity, then
                // dismisses.
                SubscriptionActivity.launchWithId(activity, 30);
                popupWindow.dismiss();
            }
        });

        EventReporter.reportSourceOnly(21);
    }

    /**
     * source picks the title string and the tag: 1 gives "1", any other value "3". The parameter
     * shadows the static field, so the field is always written and read as PopupHelper.source.
     * closeListener may be null, and it is called only from the close button, not when a content
     * tap or the timer dismisses.
     */
    public static void showAdPopup(final Activity activity, final int source, final PopupCloseListener closeListener) {
        if (activity == null || activity.isFinishing()) return;

        App.firstLaunch = false;
        final View view = LayoutInflater.from(activity).inflate(R.layout.ontovl, null);
        final PopupWindow popupWindow = new CenteredPopup(view, null).getPopupWindow();
        final View contentLayout = view.findViewById(R.id.ll_aIC7);
        TextView titleText = view.findViewById(R.id.fl_ahd7);

        // Null when there is no promoted app. Then the title, description and logo keep their
        // layout defaults, and the content tap and timer open nothing but still dismiss.
        final AppInfoBean appshares = AdBrandManager.getInstance().getPromoApp();

        TextView descriptionText = view.findViewById(R.id.ll_aex0);
        MyImageView logoImage = view.findViewById(R.id.ll_aep5);
        View closeButton = view.findViewById(R.id.btn_aLu7);

        if (appshares != null) {
            if (source == 1) {
                PopupHelper.source = "1";
                titleText.setText(TextHelper.formatText(StringUtils.getInstance().getStringByIndex(1796), appshares.name));
            } else {
                PopupHelper.source = "3";
                titleText.setText(TextHelper.formatText(StringUtils.getInstance().getStringByIndex(1792), appshares.name));
            }
            descriptionText.setText(TextHelper.formatText(StringUtils.getInstance().getStringByIndex(1694), appshares.name));
            BitmapLoader.loadUrlStaticWithPlaceholder(activity, logoImage, appshares.logo);
        }

        // Reports the tag as it stands at this point, so with no promoted app it is whatever an
        // earlier call left, or empty.
        EventReporter.reportSourceEntry(PopupHelper.source);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (closeListener != null) {
                    closeListener.close();
                }
                // Close reports "2" and a content tap reports "1", each paired with the current
                // tag.
                EventReporter.reportNamedSource("2", PopupHelper.source);
                popupWindow.dismiss();
            }
        });
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appshares != null) {
                    EventReporter.reportNamedSource("1", PopupHelper.source);
                    // The device link carries placement "5" and the same tag the events use.
                    StorageUtil.openUrl(activity, AppShareUtils.buildDeviceUrl(appshares.l3, appshares.bundleid, "5", appshares.l2, PopupHelper.source));
                }
                popupWindow.dismiss();
            }
        });

        // Opens the promoted app automatically if the popup is still showing after 5 seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 5000 ms later on the thread whose Looper the Handler was created on. The
                // isShowing check means a window already closed by a button is not opened again.
                if (appshares != null && popupWindow.isShowing()) {
                    EventReporter.reportNamedSource("1", PopupHelper.source);
                    StorageUtil.openUrl(activity, AppShareUtils.buildDeviceUrl(appshares.l3, appshares.bundleid, "5", appshares.l2, PopupHelper.source));
                }
                // Checked separately so the window is also closed when there is no promoted app.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }, 5000);
        // Reported "2" for every ad popup that gets this far, whatever the tag.
        EventReporter.reportSourceEvent("2");
    }

    /**
     * Called only by showAdPopup's close button.
     */
    public interface PopupCloseListener {
        void close();
    }

    /**
     * Leaves the static tag alone. code, source, title, message and GUID go straight into the post
     * link. title and img fill the title and the cover and back images, but only when a promoted
     * app exists.
     */
    public static void showQuitPopup(final Activity activity, final String code, final String title, final String source, final String message,
                                     final String GUID, final String img) {
        if (activity == null || activity.isFinishing()) return;

        App.firstLaunch = false;
        final View view = LayoutInflater.from(activity).inflate(R.layout.quitinstantstck, null);
        final PopupWindow popupWindow = new CenteredPopup(view, null).getPopupWindow();
        final View contentLayout = view.findViewById(R.id.ll_aIC7);

        TextView topExitNoticeText = view.findViewById(R.id.sa_aEG2);
        // Set visible here, so the notice shows whatever the layout's own visibility is.
        topExitNoticeText.setText(StringUtils.getInstance().getStringByIndex(1864));
        topExitNoticeText.setVisibility(View.VISIBLE);

        TextView titleText = view.findViewById(R.id.fl_ahd7);
        final AppInfoBean appshares = AdBrandManager.getInstance().getPromoApp();
        TextView exitDescriptionText = view.findViewById(R.id.ll_aex0);

        MyImageView coverImageView = view.findViewById(R.id.iv_akG3);
        MyImageView popupBackIcon = view.findViewById(R.id.btn_aiC9);
        MyImageView timerClockIcon = view.findViewById(R.id.ll_ajU9);
        MyImageView questionResultIcon = view.findViewById(R.id.sp_aeR4);

        MyImageView logoImage = view.findViewById(R.id.ll_aep5);
        AppCompatImageView analyzingIcon = view.findViewById(R.id.sp_anc6);
        TextView myTextView = view.findViewById(R.id.ll_aBh7);
        TextView promoNameText = view.findViewById(R.id.fl_aAE6);
        TextView confirmButton = view.findViewById(R.id.btn_aIU1);
        confirmButton.setText(StringUtils.getInstance().getStringByIndex(1859));

        myTextView.setText(AppContext.getString(R.string.app_name));
        // Everything in this block needs the promoted app. Without it, only the notice, confirm,
        // cancel and app-name texts are filled.
        if (appshares != null) {
            TextHelper.formatText(StringUtils.getInstance().getStringByIndex(1772), appshares.name);
            promoNameText.setText(appshares.name);
            titleText.setText(title);
            exitDescriptionText.setText(StringUtils.getInstance().getStringByIndex(1866));

            BitmapLoader.loadUrlStaticWithPlaceholder(activity, logoImage, appshares.logo);
            BitmapLoader.loadUrlStaticWithPlaceholder(activity, coverImageView, img);
            BitmapLoader.loadUrlStaticWithPlaceholder(activity, popupBackIcon, img);
            analyzingIcon.setImageDrawable(AppContext.getDrawable(R.mipmap.costmistakecrry));

            questionResultIcon.setMyImageDrawable(376);
            timerClockIcon.setMyImageDrawable(372);
        }

        TextView cancelButton = view.findViewById(R.id.fl_aDu2);
        cancelButton.setText(StringUtils.getInstance().getStringByIndex(1868));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel reports the pair ("2", "2") and only dismisses. A content tap here
                // reports nothing, unlike in showAdPopup.
                EventReporter.reportSourceDetail("2", "2");
                popupWindow.dismiss();
            }
        });
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appshares != null) {
                    // Uses buildPostUrl with placement "1" and the caller's values, unlike the
                    // device link of the other popups.
                    StorageUtil.openUrl(activity, AppShareUtils.buildPostUrl(appshares.l3, appshares.bundleid, "1", appshares.l2, code, source, title, message, GUID));
                }
                popupWindow.dismiss();
            }
        });

        // Opens the promoted app automatically if the popup is still showing after 5 seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // As in showAdPopup, after 5000 ms the post link opens only if neither button has
                // already dismissed the window.
                if (appshares != null && popupWindow.isShowing()) {
                    StorageUtil.openUrl(activity, AppShareUtils.buildPostUrl(appshares.l3, appshares.bundleid, "1", appshares.l2, code, source, title, message, GUID));
                }
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }, 5000);
        EventReporter.reportSourceEvent("2");
    }

    /**
     * onConfirm or onCancel runs from its button before dismissal. onDismissed runs on every
     * dismissal and gets the value stored in the view tag.
     */
    public interface PopupCallback {
        void onConfirm();
        void onCancel();
        void onDismissed(int result);
    }

    /**
     * callback may be null. Then the tag stays 0 and nothing is reported back, but confirm still
     * opens the promoted app's link.
     */
    public static void showOptionPopup(final Activity activity, final PopupCallback callback) {
        if (activity == null || activity.isFinishing()) return;

        App.firstLaunch = false;
        final View view = LayoutInflater.from(activity).inflate(R.layout.testbtch, null);
        // The root view's tag holds the result passed to onDismissed: 0 none, 1 confirm, 2 cancel
        view.setTag(0);
        final PopupWindow popupWindow = new CenteredPopup(view, null).getPopupWindow();
        view.findViewById(R.id.ll_aIC7);
        TextView titleText = view.findViewById(R.id.fl_ahd7);

        final AppInfoBean promoApp = AdBrandManager.getInstance().getPromoApp();

        MyImageView logoImage = view.findViewById(R.id.ll_aep5);
        MyImageView mainIcon = view.findViewById(R.id.ll_aIW0);
        MyImageView btn_aLD2 = view.findViewById(R.id.btn_aLD2);
        TextView primaryText = view.findViewById(R.id.fl_alJ2);
        TextView secondaryText = view.findViewById(R.id.btn_anP1);
        RelativeLayout confirmLayout = view.findViewById(R.id.sa_aec9);
        RelativeLayout cancelLayout = view.findViewById(R.id.ll_aLr5);

        mainIcon.setMyImageDrawable(366);
        btn_aLD2.setMyImageDrawable(365);
        primaryText.setText(StringUtils.getInstance().getStringByIndex(1816));
        secondaryText.setText(StringUtils.getInstance().getStringByIndex(1817));

        if (promoApp != null) {
            titleText.setText(TextHelper.formatText(StringUtils.getInstance().getStringByIndex(1815), promoApp.name));
            BitmapLoader.loadUrlStaticWithPlaceholder(activity, logoImage, promoApp.logo);
        }

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (callback != null) {
                    // The tag holds a boxed Integer, and the cast unboxes it. Example: tap cancel,
                    // tag becomes 2, onCancel runs, dismiss follows, and onDismissed(2) is called.
                    // Any other way of dismissing gives 0.
                    int result = (int) view.getTag();
                    callback.onDismissed(result);
                }
            }
        });
        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the dismiss below, because onDismissed reads it.
                if (callback != null) {
                    view.setTag(1);
                    callback.onConfirm();
                }
                // Skips the link if the window is no longer showing once onConfirm returns. The
                // link uses placement "5" and an empty source tag.
                if (promoApp != null && popupWindow.isShowing()) {
                    StorageUtil.openUrl(activity, AppShareUtils.buildDeviceUrl(promoApp.l3, promoApp.bundleid, "5", promoApp.l2, ""));
                }
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    view.setTag(2);
                    callback.onCancel();
                }
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // The same "2" event the other promo popups report.
        EventReporter.reportSourceEvent("2");
    }
}
