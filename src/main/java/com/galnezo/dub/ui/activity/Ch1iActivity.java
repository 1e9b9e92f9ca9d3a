/*
 * Acts as the launch screen. onCreate clears shared launch flags, updates launch counters and
 * daily-activity markers in preferences, starts a 20-second progress bar and sends a status
 * request. It then fetches the advertising id on a background thread and always follows that with
 * requestConfig. The response goes to ConfigCallback, which calls finishProgress and goNext on
 * this activity and reads adPosition, signature and configRequested from it. goNext loads the
 * stored config and either shows the splash ad, navigating home once it finishes, or opens
 * BwkyActivity; in both branches this screen finishes.
 */
package com.galnezo.dub.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.data.RequestHelper;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.apptools.admopub.AppOpenAdManager;
import com.galnezo.dub.mvc.apptools.sub.GuideActionHandler;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.utils.ThreadUtils;
import com.galnezo.dub.ui.actui.BwkyActivity;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.PrefUtil;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.StringConstants;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Date;

public class Ch1iActivity extends AaaActivity {
    private ImageView splashImage;
    private ProgressBar progressBar;
    private FrameLayout adContainer;
    private String className = getClass().getSimpleName();
    /**
     * Set to the current time on every onCreate; it is static, so it is shared beyond this
     * instance.
     */
    public static long launchTime = 0;
    String signature = ConfigHelper.decryptAesEcb("", "");
    /**
     * Set on the first ad-finish callback, so navigation and finish happen at most once even if
     * onFinish fires again.
     */
    private boolean navigated = false;
    long firstLaunchTime;
    CountDownTimer countDownTimer;
    int pendingCount = 0;
    private int unusedCount = 0;
    /**
     * Sent as the last argument of ConfigCallback's event reports.
     */
    int adPosition = 1;
    /**
     * Read and set by ConfigCallback: it stays false until the first successful response, which
     * triggers one repeat request before proceeding.
     */
    boolean configRequested = false;

    @Override
    protected int getLayoutId() {
        return R.layout.hereattributedlt;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        splashImage = findViewById(R.id.iv_splash);
        progressBar = findViewById(R.id.frameLayout5);
        adContainer = findViewById(R.id.linearLayout116);
    }

    @Nullable
    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void setupListeners() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ad loading starts first, so it runs alongside the preference work and the config request
        // below.
        AppOpenAdManager.getInstance().loadAdByPlatform(3);
        AppOpenAdManager.getInstance().resetFinishedFlag();

        launchTime = System.currentTimeMillis();
        initImageLoader();

        // startProgressTimer uses progressBar directly, so initData must have bound it before this
        // point.
        startProgressTimer();
        App.configFlag = false;
        App.adReady = false;
        AdBrandManager.getInstance().returningLaunch = true;
        GuideActionHandler.getInstance().guideShown = false;
        AdBrandManager.getInstance().launchFlag = false;
        App.skipAd = false;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        showSplashImage();

        int launchCount = ChannelHelper.getInt3(App.getInstance(), StringConstants.encodedText209, 0);
        ChannelHelper.putInt3(App.getInstance(), StringConstants.encodedText209, launchCount + 1);
        if (RequestHelper.isSettingEnabled()) {
            int settingLaunchCount = ChannelHelper.getInt3(App.getInstance(), StringConstants.encodedText210, 0);
            ChannelHelper.putInt3(App.getInstance(), StringConstants.encodedText210, settingLaunchCount + 1);
        }

        // A stored first-launch time of 0 means none was saved. When the usage count is also 0,
        // this counts as a fresh install, and the first launch stores now and clears
        // returningLaunch.
        firstLaunchTime = (Long) PrefUtil.get(App.getInstance(), StringConstants.encodedText13, 0L);
        int usedCount = (Integer) PrefUtil.get(App.getInstance(), StringConstants.encodedText39, 0);
        if (firstLaunchTime == 0 && usedCount == 0) {
            // 首次安裝激活
            EventReporter.reserveEmpty();
        }
        if (firstLaunchTime == 0) { // 首次開啟
            PrefUtil.put(App.getInstance(), StringConstants.encodedText13, System.currentTimeMillis());
            AdBrandManager.getInstance().returningLaunch = false;
        }

        // getDay gives the weekday, 0 for Sunday through 6, so the daily event fires on the first
        // launch whose weekday differs from the stored one.
        int currentDay = new Date().getDay();
        int storedDay = (Integer) PrefUtil.get(App.getInstance(), StringConstants.encodedText18, 0);
        if (storedDay != currentDay) { // 日活
            EventReporter.reserveNoArgs();
            PrefUtil.put(App.getInstance(), StringConstants.encodedText18, currentDay);
        }

        fetchAdvertisingId();

        // Whatever the outcome, recordLaunchStatus runs once, with 2 for success and 1 for error.
        RequestApi.fetchStringAsync(ConfigHelper.decryptAesEcb("", ""), new ResultCallback() {
            @Override
            public void onSuccess(int requestCode, String response) {
                recordLaunchStatus(2);
                System.out.println();
            }

            @Override
            public void onError(int requestCode, String message) {
                recordLaunchStatus(1);
                System.out.println();
            }
        });
    }

    private void showSplashImage() {
        // The image shows only when the stored flag is 1, the setting is enabled and more than a
        // day has passed since install. The install time comes in seconds and is scaled to
        // milliseconds, then compared against 86,400,000.
        int enabled = ChannelHelper.getInt3(this, StringConstants.encodedText86, 0);
        if (enabled == 1 && RequestHelper.isSettingEnabled()) {
            long installTime = DeviceUtils.getInstallTimeFromApp() * 1000L;
            boolean showImage = (System.currentTimeMillis() - installTime) > 24 * 60 * 60 * 1000L;
            if (showImage) {
                BitmapLoader.loadUrlStaticWithPlaceholder(this, splashImage, ChannelHelper.getString3(this, StringConstants.encodedText87, ""));
            }
        }
    }

    private void showSplashAd() {
        // Navigation is posted to the main thread and guarded by navigated, so a repeated callback
        // launches home and finishes only once.
        AppOpenAdManager.getInstance().showSplashAd(this, adContainer, new AppOpenAdManager.OnFinishListener() {
            @Override
            public void onFinish() {
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (navigated) return;
                        navigated = true;
                        IntentNavigator.launchHomeWithData(Ch1iActivity.this, getIntent().getExtras(), getIntent().getData());
                        finish();
                    }
                });

            }
        });
    }

    private void fetchAdvertisingId() {
        // getAdvertisingIdInfo blocks and may not run on the main thread, hence the background
        // task. requestConfig follows in both the normal and the exception path, so the config
        // request goes out even without Play services or an id.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    int result = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(Ch1iActivity.this);
                    if (result == ConnectionResult.SUCCESS) {
                        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(AppContext.getContext());
                        if (info != null) {
                            ChannelHelper.putString3(App.getAppContext(), StringConstants.encodedText58, info.getId());
                        }
                    }
                    requestConfig();
                } catch (Exception e) {
                    requestConfig();
                    e.printStackTrace();
                }

            }
        });
    }

    final synchronized void goNext() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread because it starts activities or shows an ad. Any exception
                // is swallowed, which leaves this screen open without navigating.
                try {
                    ConfigHelper.getInstance().loadConfig();
                    ConfigHelper.getInstance().clearCacheFiles();
                    if (RequestHelper.isSettingEnabled()) {
                        showSplashAd();
                    } else {
                        startActivity(new Intent(Ch1iActivity.this, BwkyActivity.class));
                        finish();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void startProgressTimer() {
        progressBar.setMax(100);
        countDownTimer = new CountDownTimer(20000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Progress counts up from the remaining time: 20000 ms left gives 0, 10000 gives
                // 50 and 200 gives 99; onFinish then sets 100.
                int progress = 100 - (int) (millisUntilFinished / 200);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(progress);
                    }
                });
            }

            @Override
            public void onFinish() {
                progressBar.setProgress(100);
            }
        }.start();
    }

    private void initImageLoader() {
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        // The image loader is initialised here with a default configuration, before
        // showSplashImage runs.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(App.getAppContext())
                .build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
    }

    /**
     * Puts a flag of 1 under a fixed key, then copies any caller extras over it and sets the data
     * URI when one is given.
     */
    public static void start2(Context context, Bundle extras, Uri data) {
        Intent intent = new Intent(context, Ch1iActivity.class);
        intent.putExtra(StringConstants.encodedText4, 1);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (data != null) {
            intent.setData(data);
        }
        context.startActivity(intent);
    }

    final void requestConfig() {
        // Reads a stored string with default "0" and posts it. It is called from the background id
        // task and again from ConfigCallback's retry, each time with a new callback bound to this
        // activity.
        String manuf = (String) PrefUtil.get(this, StringConstants.encodedText83, "0");
        RequestApi.postDeviceInfo(manuf, new ConfigCallback(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);


    }

    @Override
    protected void onDestroy() {
        App.adReady = true;
        super.onDestroy();
        AppOpenAdManager.getInstance().resetState();
    }

    private void recordLaunchStatus(int status) {
        try {
            // Each call adds one to a total counter and reports the battery, status and time
            // stored by the previous call. Only then does it overwrite them with this launch's
            // values, so each report describes the launch before.
            int totalLaunchCount = (Integer) PrefUtil.get(App.getInstance(), StringConstants.encodedText62, 0);
            PrefUtil.put(App.getInstance(), StringConstants.encodedText62, totalLaunchCount + 1);
            int batteryLevel = DeviceUtils.getBatteryPercent(Ch1iActivity.this);
            int batteryCode = 0;
            // A battery value of 0 becomes 6, and 1 to 5 stay as they are; any other value leaves
            // the code at 0.
            switch (batteryLevel) {
                case 0:
                    batteryCode = 6;
                    break;
                case 1:
                    batteryCode = 1;
                    break;
                case 2:
                    batteryCode = 2;
                    break;
                case 3:
                    batteryCode = 3;
                    break;
                case 4:
                    batteryCode = 4;
                    break;
                case 5:
                    batteryCode = 5;
                    break;
            }

            long prevLaunchTime = (Long) PrefUtil.get(App.getInstance(), StringConstants.encodedText63, 0L);
            int prevStatus = (Integer) PrefUtil.get(App.getInstance(), StringConstants.encodedText64, 0);
            int prevBattery = (Integer) PrefUtil.get(App.getInstance(), StringConstants.encodedText65, 0);

            EventReporter.reportInstallEvent(prevBattery, prevStatus, prevLaunchTime);

            long currentTime = new Date().getTime();

            PrefUtil.put(App.getInstance(), StringConstants.encodedText65, batteryCode);
            PrefUtil.put(App.getInstance(), StringConstants.encodedText63, currentTime);
            PrefUtil.put(App.getInstance(), StringConstants.encodedText64, status);
        } catch (Exception e) {
        }
    }

    final void finishProgress() {
        // Cancelling the timer stops a late tick from moving the bar back. The bar is then filled
        // and hidden 200 ms later, so the full bar is briefly visible.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (progressBar != null) {
            progressBar.setProgress(100);
            ThreadUtils.runOnMainDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                }
            }, 200);
        }
    }

}
