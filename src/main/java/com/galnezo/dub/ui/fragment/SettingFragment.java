/*
 * Builds the settings screen: it binds the views, sends every tracked click to onViewClicked, and
 * shows account details when settings and login allow it. initListeners reads the stored push and
 * download flags and links their two switches. The push value read there is compared with the
 * stored value in onDestroyView to decide whether to post a change event. An RxBus subscription
 * stores the bitmap carried by DeviceIdUtil events. onResume and logout both call
 * refreshProfileState to redraw the account area.
 */
package com.galnezo.dub.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.RequestHelper;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.common.ApiConstants;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.mvc.model.AccountBean;
import com.galnezo.dub.ui.activity.PageContainerActivity;
import com.galnezo.dub.ui.activity.SettingPage;
import com.galnezo.dub.ui.dialogs.HintDialog;
import com.galnezo.dub.ui.dialogs.SafeIncorrectDialog;
import com.galnezo.dub.ui.widget.MyView2;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.StringConstants;
import com.galnezo.dub.util.CacheManager;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.PrefUtil;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.view.CircleImageView;

import com.galnezo.dub.data.event.DeviceIdUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SettingFragment extends SubscriptionFragment {


    private RelativeLayout profileLayout;
    private TextView nicknameView;
    private TextView themeText;
    private LinearLayout loginPromptLayout;
    private MyView2 pushSwitch;
    private SwitchCompat autoPlaySwitch;
    private MyView2 downloadSwitch;
    private CircleImageView avatarView;
    private RelativeLayout userInfoLayout;
    private View adContainer;

    private TextView feedbackText;
    private TextView rateText;
    private TextView logoutText;
    private TextView versionText;
    private TextView versionLabel;
    private TextView cacheSizeText;


    /**
     * Holds the push flag read in initListeners, not the live switch state; onDestroyView compares
     * it with the stored value.
     */
    private boolean pushEnabled = true;
    private boolean downloadEnabled = true;

    Dialog dialog;
    private boolean resumed;
    /**
     * Captured in onViewCreated and used to open the profile page.
     */
    private FragmentActivity hostActivity4;
    /**
     * Set only from DeviceIdUtil events in createSubscription.
     */
    private Bitmap avatarBitmap;

    /**
     * The page to show is passed as the SettingPage value under
     * PageContainerActivity.EXTRA_PAGE_ID.
     */
    private void openPage(SettingPage page) {
        Intent intent = new Intent(getActivity(), PageContainerActivity.class);
        intent.putExtra(PageContainerActivity.EXTRA_PAGE_ID, page.getValue());
        getActivity().startActivity(intent);
    }

    /**
     * Opens the Play Store listing for this app's own package name with ACTION_VIEW.
     */
    private void openStoreRating() {
        String packageName = getContext().getPackageName();
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }

    /**
     * Besides looking up three views again, it decides whether adContainer stays visible;
     * adContainer must already be bound by initView.
     */
    private void updateAdVisibility(View view) {

        rateText = view.findViewById(R.id.rl_aFM4);
        logoutText = view.findViewById(R.id.ll_adM4);

        loginPromptLayout = view.findViewById(R.id.iv_aJj7);

        boolean showMsgCenter = ChannelHelper.getBoolean3(App.getAppContext(), StringConstants.KEY_SHOW_MSG_CENTER, false);

        boolean enableShortVideo = (boolean) PrefUtil.get(App.getAppContext(), StringConstants.KEY_SHORT_VIDEO, false);

        boolean isNoGoogleFlavor = AdBrandManager.getInstance().isNoGoogleFlavor();

        // The container keeps its layout visibility only when the message-center or short-video
        // flag is on and the build is the no-Google flavor; every other combination hides it.
        if (!showMsgCenter && !enableShortVideo)
        {
            adContainer.setVisibility(View.GONE);
        } else {
            if (isNoGoogleFlavor) {

            } else {
                adContainer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Confirming clears the cache through CacheManager and shows a success toast; cancelling does
     * nothing.
     */
    private void showClearCacheDialog() {
        SafeIncorrectDialog dialog = new SafeIncorrectDialog(getContext());
        dialog.setListener(new SafeIncorrectDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                CacheManager.clearCache();
                ToastUtils.showToast(getContext(), AppContext.getString(R.string.setting_delete_success));
            }

            @Override
            public void onCancel() {

            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cordlbl;
    }

    /**
     * All eleven views share one handler, which chooses the action by view id.
     */
    @Override
    protected void initData(View view) {
        view.findViewById(R.id.rl_aFM4).setOnClickListener(v -> onViewClicked(v));
        view.findViewById(R.id.ll_adM4).setOnClickListener(v -> onViewClicked(v));
        view.findViewById(R.id.sa_akD0).setOnClickListener(v -> onViewClicked(v));
        view.findViewById(R.id.sa_aCi9).setOnClickListener(v -> onViewClicked(v));
        view.findViewById(R.id.fl_ajq3).setOnClickListener(v -> onViewClicked(v));
        view.findViewById(R.id.ll_ahx4).setOnClickListener(v -> onViewClicked(v));
        view.findViewById(R.id.iv_aHr4).setOnClickListener(v -> onViewClicked(v));
        view.findViewById(R.id.btn_aKg1).setOnClickListener(v -> onViewClicked(v));
        view.findViewById(R.id.sp_ano8).setOnClickListener(v -> onViewClicked(v));
        view.findViewById(R.id.sa_aBW0).setOnClickListener(v -> onViewClicked(v));
        view.findViewById(R.id.rl_aaU3).setOnClickListener(v -> onViewClicked(v));
    }

    @Override
    protected void initView(View view) {

        autoPlaySwitch = view.findViewById(R.id.iv_aHr4);
        adContainer = view.findViewById(R.id.btn_aKc4);
        profileLayout = view.findViewById(R.id.rl_aaU3);
        nicknameView = view.findViewById(R.id.rv_aiP2);
        themeText = view.findViewById(R.id.btn_aDD7);
        feedbackText = view.findViewById(R.id.btn_aFz4);
        rateText = view.findViewById(R.id.rl_aFM4);
        logoutText = view.findViewById(R.id.ll_adM4);
        loginPromptLayout = view.findViewById(R.id.iv_aJj7);
        versionText = view.findViewById(R.id.rl_aLX0);
        cacheSizeText = view.findViewById(R.id.sp_aHF1);
        pushSwitch = view.findViewById(R.id.iv_aFN4);
        versionLabel = view.findViewById(R.id.ll_acC8);
        downloadSwitch = view.findViewById(R.id.iv_anu6);
        avatarView = view.findViewById(R.id.sa_aEr4);
        userInfoLayout = view.findViewById(R.id.iv_aEZ4);
    }

    @Override
    protected void loadData() {

    }

    /**
     * Both stored flags default to true when they have never been saved.
     */
    @Override
    protected void initListeners() {

        pushEnabled = ChannelHelper.getBoolean3(App.getAppContext(), StringConstants.KEY_PUSH_ENABLED, true);
        downloadEnabled = ChannelHelper.getBoolean3(App.getAppContext(), StringConstants.KEY_DOWNLOAD_ENABLED, true);

        themeText.setText(ConfigHelper.getInstance().getStringByIndex(609));
        logoutText.setText(ConfigHelper.getInstance().getStringByIndex(333));
        feedbackText.setText(ConfigHelper.getInstance().getStringByIndex(492));
        rateText.setText(ConfigHelper.getInstance().getStringByIndex(231));
        versionText.setText(ConfigHelper.getInstance().getStringByIndex(274));
        cacheSizeText.setText(ConfigHelper.decryptAesEcb("", ""));
        versionLabel.setText(ConfigHelper.decryptAesEcb("", ""));

        pushSwitch.setChecked(pushEnabled);
        // Turning push off also turns download off, and every change is saved at once under
        // KEY_PUSH_ENABLED.
        pushSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                downloadSwitch.setChecked(false);
            }
            ChannelHelper.putBoolean3(App.getAppContext(), StringConstants.KEY_PUSH_ENABLED, isChecked);
        });
        downloadSwitch.setChecked(downloadEnabled);
        // Turning download on forces push on, so download can never be left on while push is off
        // through these switches.
        downloadSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                pushSwitch.setChecked(true);
            }
            ChannelHelper.putBoolean3(App.getAppContext(), StringConstants.KEY_DOWNLOAD_ENABLED, isChecked);
        });
    }

    /**
     * The "islogin" message is matched but does nothing; any DeviceIdUtil event replaces
     * avatarBitmap.
     */
    @Override
    protected Subscription createSubscription() {
        return RxBus.getInstance().asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(final Object it) {
                        if (it.equals("islogin")) {
                        } else if (it instanceof DeviceIdUtil) {
                            DeviceIdUtil msgEvent = (DeviceIdUtil) it;
                            avatarBitmap = msgEvent.getBitmap();
                        }

                    }
                })
                .subscribe(RxBus.newNoOpSubscriber());
    }

    /**
     * Each branch matches one of the ids registered in initData; btn_aKg1 and any unmatched id do
     * nothing.
     */
    public void onViewClicked(View view) {

        if (view.getId() == R.id.sa_akD0) {
            openStoreRating();
            EventReporter.reserveSingle("2");

        } else if (view.getId() == R.id.sa_aCi9) {
            EventReporter.reserveSingle("4");
            openPage(SettingPage.ABOUT);

        } else if (view.getId() == R.id.ll_ahx4) {
            EventReporter.reserveSingle("6");
            openPage(SettingPage.FEEDBACK);

        } else if (view.getId() == R.id.iv_aHr4) {

            // Reads the switch after the click, so RequestHelper.enabled takes the new checked
            // state.
            RequestHelper.enabled = autoPlaySwitch.isChecked();

        } else if (view.getId() == R.id.btn_aKg1) {

        } else if (view.getId() == R.id.sp_ano8) {
            showClearCacheDialog();

            EventReporter.reserveSingle("19");


        } else if (view.getId() == R.id.rl_aaU3) {
            // Opens the profile page through hostActivity4, which is set only in onViewCreated.
            Intent intent = new Intent(getActivity(), PageContainerActivity.class);
            intent.putExtra(PageContainerActivity.EXTRA_PAGE_ID, SettingPage.PROFILE.getValue());
            hostActivity4.startActivity(intent);


            // Both branches report the same event code.
            if (AccountHelper.hasAccount()) {

                EventReporter.reserveSingle("20");

            } else {

                EventReporter.reserveSingle("20");

            }

        } else if (view.getId() == R.id.rl_aFM4) {
            IntentNavigator.launchSource(getActivity(), "2");

            EventReporter.reserveSingle("10");

        } else if (view.getId() == R.id.ll_adM4) {

            EventReporter.reserveSingle("7");


            // Any result from the dialog logs out and redraws the account area.
            HintDialog loginOutDialog = new HintDialog(getActivity());
            loginOutDialog.setListener(new HintDialog.ResultListener() {
                @Override
                public void onResult(int code, Object object) {
                    AccountHelper.logout(true);
                    refreshProfileState();

                }
            });
            loginOutDialog.show();
        }

    }

    /**
     * Returns early when the fragment is detached or its views are not bound, so a late logout
     * callback cannot touch missing views.
     */
    public void refreshProfileState() {
        if (!isAdded() || loginPromptLayout == null || logoutText == null) {
            return;
        }
        // With settings enabled, a saved account shows avatar, name and logout, and no account
        // shows the login prompt; otherwise all account views are hidden.
        if (RequestHelper.isSettingEnabled()) {
            userInfoLayout.setVisibility(View.VISIBLE);
            if (AccountHelper.hasAccount()) {
                AccountBean account = AccountHelper.getCurrentAccount();
                BitmapLoader.loadUrlRounded(hostActivity, avatarView, account.user_face, R.drawable.wordoperatehyphn);
                loginPromptLayout.setVisibility(View.GONE);
                logoutText.setVisibility(View.VISIBLE);
                profileLayout.setVisibility(View.VISIBLE);
                nicknameView.setText(account.user_name);
            } else {
                loginPromptLayout.setVisibility(View.VISIBLE);
                logoutText.setVisibility(View.GONE);
                profileLayout.setVisibility(View.GONE);
            }
        } else {
            userInfoLayout.setVisibility(View.GONE);
            loginPromptLayout.setVisibility(View.GONE);
            logoutText.setVisibility(View.GONE);
            profileLayout.setVisibility(View.GONE);
        }
        // Runs after every branch, so userInfoLayout ends up hidden even when the branch above
        // made it visible.
        userInfoLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


        // Toggling push off and back on leaves the stored value equal to pushEnabled, so no event
        // is posted; only a net change notifies listeners.
        boolean tempPushEnabled = ChannelHelper.getBoolean3(App.getAppContext(), StringConstants.KEY_PUSH_ENABLED, true);
        if (pushEnabled != tempPushEnabled) {
            RxBus.getInstance().post(ApiConstants.EVENT_PUSH_SETTING_CHANGED);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshProfileState runs on every resume, so logins made on other screens show up on
        // return.
        resumed = true;
        refreshProfileState();
    }

    /**
     * hostActivity4 is assigned here, before any click can reach the profile branch.
     */
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hostActivity4 = getActivity();

        updateAdVisibility(view);
    }

}
