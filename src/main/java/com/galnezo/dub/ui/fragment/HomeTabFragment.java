/*
 * Drives the home screen: a tab pager holding one MovieDownloadFragment, an account header with
 * two avatars, storage usage, badge hints and an ad area. initView binds the views and
 * initListeners sets icons and texts. onViewCreated then calls initViews to wire clicks, build the
 * pager and cross-fade the avatars as the app bar collapses. Account state is redrawn by
 * refreshUserState on resume and whenever the fragment becomes visible, and becoming visible also
 * refreshes the banner and storage figures. RxBus events update the user name, fetch config after
 * account changes, reshow the banner or re-apply label texts, and a failed config fetch can open
 * an AdNoticeDialog through the adPending flag.
 */
package com.galnezo.dub.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnezo.dub.ui.activity.PageContainerActivity;
import com.galnezo.dub.ui.activity.SubscriptionActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.apptools.admopub.BannerAdManager;
import com.galnezo.dub.mvc.common.ApiConstants;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.mvc.model.AccountBean;
import com.galnezo.dub.ui.activity.SettingPage;
import com.galnezo.dub.ui.adapter.TabPagerAdapter;
import com.galnezo.dub.ui.dialogs.AdNoticeDialog;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.ui.widget.MyNoScrollViewPager;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.TextHelper;
import com.galnezo.dub.util.NetworkUtil;
import com.galnezo.dub.util.PrefUtil;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.ShareHelper;
import com.galnezo.dub.util.StringConstants;
import com.galnezo.dub.view.CircleImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import com.galnezo.dub.data.event.RefreshEvent3;
import com.galnezo.dub.data.event.StatusEvent;
import com.galnezo.dub.data.event.UpdateEvent;
import com.galnezo.dub.data.event.UserInfoEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HomeTabFragment extends SubscriptionFragment implements View.OnClickListener {
    private TabLayout tabLayout;
    private MyNoScrollViewPager pager;
    private MyImageView scanButton;
    private MyImageView shareButton;
    private MyImageView settingsButton;
    private TextView emptyHint;
    private TextView badgeText;

    private LinearLayout adBannerLayout;
    private FrameLayout adContainer;

    private LinearLayout loginPrompt;
    private TextView loginButton;

    private LinearLayout userInfoLayout;
    private CircleImageView avatarView;
    private CircleImageView avatarFaded;
    private TextView userNameView;
    private AppBarLayout appBar;

    private TextView totalSpaceText;
    private TextView freeSpaceText;
    private ProgressBar storageProgress;

    private TextView settingsLabel;
    private TextView helpLabel;
    private TextView vipEntry;
    private LinearLayout promoEntry;
    private TextView feedbackLabel;
    private TextView aboutLabel;
    private TextView privacyLabel;
    private TextView versionLabel;
    private TextView logoutLabel;
    /**
     * The only pager page; kept as a field so onActivityResult can forward results to it.
     */
    MovieDownloadFragment homeFragment;
    /**
     * Makes the source "6" event report at most once per fragment instance, however often
     * updateAdVisibility runs.
     */
    private boolean adReported;

    /**
     * Switches the header between the login prompt and the user info using AccountHelper, then
     * lets updateAdVisibility override those choices when ads are enabled. The loginPrompt null
     * check skips the header work before initView has bound the views.
     */
    private void refreshUserState() {
        if (loginPrompt != null) {
            if (AccountHelper.hasAccount()) {
                AccountBean accountInfo = AccountHelper.getCurrentAccount();
                loginPrompt.setVisibility(View.GONE);
                if (userInfoLayout != null) {
                    userInfoLayout.setVisibility(View.VISIBLE);
                }
                if (avatarFaded != null) {
                    avatarFaded.setVisibility(View.VISIBLE);
                }
                if (userNameView != null) {
                    userNameView.setText(accountInfo.user_name);
                }
                // The same face URL is loaded into both avatars, with the same fallback drawable,
                // because the app bar cross-fades between them.
                BitmapLoader.loadUrlNoFade(getActivity(), avatarView, accountInfo.user_face, R
                        .drawable
                        .wordoperatehyphn);
                BitmapLoader.loadUrlNoFade(getActivity(), avatarFaded, accountInfo.user_face, R
                        .drawable
                        .wordoperatehyphn);
            } else {
                loginPrompt.setVisibility(View.VISIBLE);
                if (userInfoLayout != null) {
                    userInfoLayout.setVisibility(View.GONE);
                }
                if (avatarFaded != null) {
                    avatarFaded.setVisibility(View.GONE);
                }
                if (userNameView != null) {
                    // Clears the name so a previous account's name does not stay on screen once no
                    // account is present.
                    userNameView.setText("");
                }
            }
        }
        updateAdVisibility();
    }

    /**
     * Sets the same texts as initListeners and is re-applied on RefreshEvent3. Any exception, such
     * as a view not yet bound, is swallowed, so an early event changes nothing instead of
     * crashing.
     */
    private void setLabelTexts() {
        try {
            loginButton.setText(ConfigHelper.getInstance().getStringByIndex(231));
            settingsLabel.setText(ConfigHelper.getInstance().getStringByIndex(502));
            helpLabel.setText(ConfigHelper.getInstance().getStringByIndex(414));
            feedbackLabel.setText(ConfigHelper.getInstance().getStringByIndex(906));
            aboutLabel.setText(ConfigHelper.getInstance().getStringByIndex(909));
            privacyLabel.setText(ConfigHelper.getInstance().getStringByIndex(913));
            versionLabel.setText(ConfigHelper.getInstance().getStringByIndex(910));
            logoutLabel.setText(ConfigHelper.getInstance().getStringByIndex(911));
        } catch (Exception ignore) {
        }
    }

    /**
     * Called from onViewCreated, after initView has bound every view field used here.
     */
    private void initViews() {
        loginButton.setOnClickListener(this);
        avatarFaded.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        vipEntry.setOnClickListener(this);
        promoEntry.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        // fragments and tabTitles are index-aligned: the tab at position i shows tabTitles[i] over
        // fragments[i].
        homeFragment = new MovieDownloadFragment();
        fragments.add(homeFragment);
        tabTitles.add(ConfigHelper.getInstance().getStringByIndex(9));
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments,
                tabTitles);
        for (int i = 0; i < tabTitles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(i)));
        }
        // With the single page added above, the tab strip is hidden; it appears only once more
        // than one fragment is registered.
        if (fragments.size() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);
        // The limit equals the page count, so every page stays alive while swiping.
        pager.setOffscreenPageLimit(tabTitles.size());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Logs type 43 for the first page and 44 for any other page.
                if (position == 0) {
                    EventReporter.reportLogType(43);
                } else {
                    EventReporter.reportLogType(44);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        scanButton.setOnClickListener(new MyImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports 2 when an account is present and 1 otherwise, paired with 21, before
                // opening the scan screen.
                EventReporter.reportPairEvent(AccountHelper.hasAccount() ? 2 : 1, 21);
                IntentNavigator.launchLauncher(getActivity());
                // Launching the scan screen also hides the empty hint.
                emptyHint.setVisibility(View.GONE);
                EventReporter.reportLogType(41);
            }
        });
        shareButton.setOnClickListener(new MyImageView.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventReporter.reportLogType(42);
                IntentNavigator.launchSettingsFromActivity(getActivity());
            }
        });
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Example: a totalScrollRange of 200 and a verticalOffset of -50 give alpha 0.25,
                // so the main avatar is drawn at 0.75 and the faded one at 0.25. At full collapse
                // (-200) they end at 0 and 1. Nothing changes without an account.
                if (AccountHelper.hasAccount()) {
                    // Cross-fade the two avatars as the app bar collapses
                    float alpha = Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();

                    avatarView.setAlpha(1 - alpha);
                    avatarFaded.setAlpha(alpha);
                }
            }
        });
    }

    /**
     * Runs at the end of refreshUserState. When the stored flag is true the VIP entry is hidden.
     * When brand ads are enabled both header variants are hidden and the ad container is shown
     * only to users without an account.
     */
    private void updateAdVisibility() {
        boolean adEnabled = (boolean) PrefUtil.get(AppContext.getContext(), StringConstants
                .encodedText55, false);
        if (adEnabled) {
            vipEntry.setVisibility(View.GONE);
        }
        boolean familyAdEnabled = AdBrandManager.getInstance().isBrandEnabled();
        if (familyAdEnabled) {
            userInfoLayout.setVisibility(View.GONE);
            loginPrompt.setVisibility(View.GONE);
            if (adContainer != null) {
                if (AccountHelper.hasAccount()) {
                    adContainer.setVisibility(View.GONE);
                } else {
                    if (!adReported) {
                        adReported = true;
                        EventReporter.reportSourceOnly("6");
                    }
                    adContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Each condition returns early. Showing needs brandConfig and its R2 value, a request recorded
     * in adPending, and the fragment attached and user-visible inside a live activity.
     */
    private void showAdDialog() {
        if (NetworkUtil.isNetworkConnected(getContext())) {
            return;
        }
        if (AdBrandManager.getInstance().brandConfig == null) {
            return;
        }
        if (AdBrandManager.getInstance().brandConfig.getR2() == null) {
            return;
        }
        if (!adPending) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        if (!getUserVisibleHint()) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Cleared before show, so a failing show is not retried until a later config error sets
        // the flag again.
        adPending = false;
        try {
            new AdNoticeDialog(getActivity()).show();
        } catch (Exception ignore) {
        }
    }

    /**
     * Parallel to tabTitles; both lists are filled only in initViews.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Set when the config fetch after an account change fails, and consumed by showAdDialog.
     */
    private boolean adPending = false;

    @Override
    protected int getLayoutId() {
        return R.layout.rootmodl;
    }

    @Override
    protected void initData(View view) {

    }

    @Override
    protected void initView(View view) {
        this.tabLayout = view.findViewById(R.id.rv_afg7);
        this.pager = view.findViewById(R.id.rv_ait3);
        this.scanButton = view.findViewById(R.id.ll_aGM2);
        this.shareButton = view.findViewById(R.id.fl_aei7);
        this.settingsButton = view.findViewById(R.id.sp_aII0);
        this.emptyHint = view.findViewById(R.id.sp_aHF9);
        this.badgeText = view.findViewById(R.id.ll_acf6);
        this.adBannerLayout = view.findViewById(R.id.sp_aeg5);
        this.loginPrompt = view.findViewById(R.id.iv_aJj7);
        this.loginButton = view.findViewById(R.id.rl_aFM4);
        this.userInfoLayout = view.findViewById(R.id.fl_aiW0);
        this.avatarView = view.findViewById(R.id.iv_ajg7);
        this.avatarFaded = view.findViewById(R.id.ll_aiF1);
        this.userNameView = view.findViewById(R.id.iv_ain7);
        this.appBar = view.findViewById(R.id.sa_aGh3);
        this.totalSpaceText = view.findViewById(R.id.rv_ahX1);
        this.freeSpaceText = view.findViewById(R.id.fl_ajI5);
        this.storageProgress = view.findViewById(R.id.fl_afx7);
        this.settingsLabel = view.findViewById(R.id.fl_aDh0);
        this.helpLabel = view.findViewById(R.id.fl_aEy6);
        this.vipEntry = view.findViewById(R.id.ll_ajZ0);
        this.adContainer = view.findViewById(R.id.sp_aLm1);
        this.promoEntry = view.findViewById(R.id.fl_aIc5);
        this.feedbackLabel = view.findViewById(R.id.fl_aGm4);
        this.aboutLabel = view.findViewById(R.id.sp_aja3);
        this.privacyLabel = view.findViewById(R.id.sp_ajb4);
        this.versionLabel = view.findViewById(R.id.btn_ajb5);
        this.logoutLabel = view.findViewById(R.id.ll_aLc0);
    }

    @Override
    protected void loadData() {

    }

    /**
     * Sets the three icon drawables by index plus the label texts; unlike setLabelTexts, it lets
     * exceptions propagate.
     */
    @Override
    protected void initListeners() {
        scanButton.setMyImageDrawable(287);
        shareButton.setMyImageDrawable(285);
        settingsButton.setMyImageDrawable(282);

        loginButton.setText(ConfigHelper.getInstance().getStringByIndex(231));
        settingsLabel.setText(ConfigHelper.getInstance().getStringByIndex(502));
        helpLabel.setText(ConfigHelper.getInstance().getStringByIndex(414));
        feedbackLabel.setText(ConfigHelper.getInstance().getStringByIndex(906));
        aboutLabel.setText(ConfigHelper.getInstance().getStringByIndex(909));
        privacyLabel.setText(ConfigHelper.getInstance().getStringByIndex(913));
        versionLabel.setText(ConfigHelper.getInstance().getStringByIndex(910));
        logoutLabel.setText(ConfigHelper.getInstance().getStringByIndex(911));
    }

    /**
     * Handles bus events on the main thread. The branches test the event type in order, and a
     * String event acts only for the two account keys.
     */
    @Override
    protected Subscription createSubscription() {
        return RxBus.getInstance()
                .asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event instanceof UserInfoEvent) {
                            String userName = ((UserInfoEvent) event).getUser()
                                    .user_name;
                            userNameView.setText(userName);
                        } else if (event instanceof String) {
                            String eventKey = (String) event;
                            // An account change or update both trigger a config fetch; only a
                            // failed fetch has an effect here, by requesting the notice dialog.
                            boolean isUserChanged = TextUtils.equals(eventKey, ApiConstants.userChangedKey);
                            boolean isUserUpdated = TextUtils.equals(eventKey, ApiConstants.userUpdatedKey);
                            if (isUserChanged || isUserUpdated) {
                                ShareHelper.fetchConfig(new ResultCallback() {
                                    @Override
                                    public void onSuccess(int code, String resultJson) {

                                    }

                                    @Override
                                    public void onError(int code, String errorMsg) {
                                        adPending = true;
                                        showAdDialog();
                                    }
                                });
                            }
                        } else if (event instanceof UpdateEvent) {
                            // The banner is reloaded only while an activity is attached, since
                            // showBanner needs it.
                            if (getActivity() != null) {
                                BannerAdManager.getInstance().showBanner(adBannerLayout, getActivity());
                            }
                        } else if (event instanceof RefreshEvent3) {
                            setLabelTexts();
                        }
                    }
                })
                .subscribe(RxBus.newNoOpSubscriber());
    }

    /**
     * Runs only when external storage is mounted; otherwise the previous texts and progress stay.
     */
    public void showStorageInfo() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(sdcardDir.getPath());
            long blockSize = statFs.getBlockSize();
            long blockCount = statFs.getBlockCount();
            long availableBlocks = statFs.getAvailableBlocks();
            // The long product is divided by 1024 three times to give GiB. Example: 1,000,000
            // blocks of 4096 bytes give about 3.81, and 250,000 available blocks give about 0.95,
            // leaving about 2.86 used.
            float totalBytes = blockCount * blockSize / 1024f / 1024 / 1024;
            float availableBytes = availableBlocks * blockSize / 1024f / 1024 / 1024;
            float usedBytes = totalBytes - availableBytes;
            // Percentage used, truncated by the int cast; the example above gives about 75. A
            // total of 0 makes the ratio NaN, which the cast turns into 0.
            int vat = (int) ((usedBytes / totalBytes) * 100);
            try {
                storageProgress.setProgress(vat);
                String totalStr = TextHelper.formatText("", totalBytes);
                String availableStr = TextHelper.formatText("", usedBytes);
                String freeStr = TextHelper.formatText("", availableBytes);
                // totalSpaceText receives the formatted used amount and freeSpaceText the
                // available amount. Each comes after two spaces and before a decrypted suffix.
                totalSpaceText.setText(new StringBuilder()
                        .append("  ")
                        .append(availableStr)
                        .append(ConfigHelper.decryptAesEcb("", ""))
                        .toString());
                freeSpaceText.setText(new StringBuilder()
                        .append("  ")
                        .append(freeStr)
                        .append(ConfigHelper.decryptAesEcb("", ""))
                        .toString());
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Hides both hints; exceptions from views not yet bound are ignored.
     */
    public void hideBadge() {
        try {
            emptyHint.setVisibility(View.GONE);
            badgeText.setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

    public void clearBadge() {
        hideBadge();
    }

    /**
     * true passes an empty value, so showBadge shows the empty hint rather than a count.
     */
    public void setBadgeVisible(boolean visible) {
        if (visible) {
            showBadge("");
        } else {
            hideBadge();
        }
    }

    /**
     * Example: "5" shows badgeText with 5, while "" or "0" shows emptyHint instead and leaves
     * badgeText as it was.
     */
    public void showBadge(String badgeValue) {
        try {
            if (!TextUtils.isEmpty(badgeValue) && !TextUtils.equals(badgeValue, "0")) {
                badgeText.setVisibility(View.VISIBLE);
                badgeText.setText(badgeValue);
            } else {
                emptyHint.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    public void setAdVisible(boolean visible) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only request code 256 is forwarded to the download page; other codes are not handled
        // here.
        if (requestCode == 256) {
            if (homeFragment != null) {
                homeFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The ids match loginButton, vipEntry, the two avatars, promoEntry and settingsButton as
        // bound in initView. Each branch returns, so at most one action runs per click.
        if (view.getId() == R.id.rl_aFM4) {
            IntentNavigator.launchSource(getActivity(), "2");
            EventReporter.reportLogType(11);
            return;
        }
        if (view.getId() == R.id.ll_ajZ0) {
            EventReporter.reportLogType(13);
            SubscriptionActivity.start(getActivity(), "2");
            return;
        }
        // Either avatar opens the profile page when an account exists; otherwise it takes the same
        // login source "2" path as the login button.
        if (view.getId() == R.id.iv_ajg7 || view.getId() == R.id.ll_aiF1) {
            if (AccountHelper.hasAccount()) {
                EventReporter.reportLogType(12);
                Intent settingIntent = new Intent(getActivity(), PageContainerActivity.class);
                settingIntent.putExtra(PageContainerActivity.EXTRA_PAGE_ID, SettingPage.PROFILE.getValue());
                hostActivity.startActivity(settingIntent);
            } else {
                EventReporter.reportLogType(11);
                IntentNavigator.launchSource(getActivity(), "2");
            }
            return;
        }
        if (view.getId() == R.id.fl_aIc5) {
            EventReporter.reportSource("6", "1");
            IntentNavigator.launchSource(getActivity(), "14");
            return;
        }
        if (view.getId() == R.id.sp_aII0) {
            IntentNavigator.launchFeedbackSetting(getActivity());
            return;
        }
    }

    /**
     * Redraws account state each time the fragment resumes, so changes made on other screens show
     * up.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUserState();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Posts StatusEvent 201 when the stored flag is true or absent, since it defaults to true.
        if (ChannelHelper.getBoolean3(getContext(), StringConstants.encodedText31, true)) {
            RxBus.getInstance().post(new StatusEvent(201));
        }
    }

    /**
     * The pager's visibility callback: becoming visible shows the banner, reports status,
     * refreshes storage and account views and checks the badge flags, while becoming hidden pauses
     * the banner.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getActivity() != null) {
                BannerAdManager.getInstance().showBanner(adBannerLayout, getActivity());
            }
            EventReporter.reportLogTypeStatus();
            showStorageInfo();
            refreshUserState();
            // Clears one stored flag each time the tab becomes visible. It then shows the empty
            // hint only when another flag is set and an account exists.
            ChannelHelper.putBoolean3(App.getAppContext(), StringConstants.encodedText155, false);
            boolean showBadge = ChannelHelper.getBoolean3(App.getAppContext(), StringConstants.encodedText156, false);
            if (showBadge && AccountHelper.hasAccount()) {
                showBadge("");
            }
        } else {
            // Pausing needs a live activity and a bound banner layout, so it is skipped before
            // initView has run.
            if (getActivity() == null || adBannerLayout == null) {
                return;
            }
            BannerAdManager.getInstance().pauseBanner();
        }
    }
}
