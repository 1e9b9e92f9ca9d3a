/*
 * Shows a promotional cover image with a close button and a tap action. onCreate sets
 * App.adShowing, reads the source type (default 1), the cover URL and an optional target id, binds
 * the click handlers and reports the source type. Closing posts tab and exit events on RxBus
 * before finishing. Tapping the cover runs a share flow, and if that returns -1 it opens the
 * current ad brand's link. The static start methods each write a different set of the extras that
 * onCreate reads.
 */
package com.galnezo.dub.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.data.bean.BrandBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.share.ShareIntents;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AnalyticsReporter;
import com.galnezo.dub.util.AppShareUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StorageUtil;
import com.galnezo.dub.util.StringConstants;

import com.galnezo.dub.data.event.ExitEvent;
import com.galnezo.dub.data.event.TabEvent;

public class PromoActivity extends AaaActivity  {

    private ImageView closeButton;
    private MyImageView coverView;
    private int sourceType;
    private String coverUrl;
    private String targetId;


    @Override
    protected int getLayoutId() {
        return R.layout.cropfamiliartrck;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        closeButton = findViewById(R.id.btn_aLu7);
        coverView = findViewById(R.id.fl_alI5);
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void setupListeners() {
    }


    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Marks app-wide state as having an ad showing as soon as this screen is created.
        App.adShowing = true;

        // Falls back to 1 when the launcher gave no type, as start(Context) does.
        sourceType = getIntent().getIntExtra(ConfigHelper.decryptAesEcb("", ""), 1);
        coverUrl = getIntent().getStringExtra(ConfigHelper.decryptAesEcb("", ""));
        targetId = getIntent().getStringExtra(ConfigHelper.decryptAesEcb("", ""));
        bindClickListeners();
        EventReporter.reportSourceType(sourceType, 2);
    }

    /**
     * Besides setting listeners, this starts loading the cover image. It therefore relies on
     * initData having set both views and on coverUrl having been read earlier in onCreate.
     */
    private void bindClickListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts TabEvent(0) and then ExitEvent to subscribers elsewhere, then reports
                // state 8 and finishes.
                RxBus.getInstance().post(new TabEvent(0));
                RxBus.getInstance().post(new ExitEvent());
                EventReporter.reportState(8, sourceType, 2, "1");
                finish();
            }
        });
        BitmapLoader.loadUrlNoFade(this, coverView, coverUrl, R.drawable.gainrefreshpln);
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag is "1" only when the stored string contains the decrypted marker, and "0"
                // when the string is empty or lacks it. It is passed on to the share call or the
                // URL builder.
                String flag;
                AnalyticsReporter.logInstallCheck();
                EventReporter.reportState(9, sourceType, 2, "1");
                String installedApps = ChannelHelper.getString3(App.getAppContext(), StringConstants.encodedText124, "");
                if (TextUtils.isEmpty(installedApps) || !installedApps.contains(ConfigHelper.decryptAesEcb("", ""))) {
                    flag = "0";
                } else {
                    flag = "1";
                }
                int i;
                // Without a target id, the counter-based share runs with flag; with a target id,
                // the share aims at that id with code "10".
                if (TextUtils.isEmpty(targetId)) {
                    i = ShareIntents.shareWithCounter(PromoActivity.this, flag, sourceType, 0);
                } else {
                    i = ShareIntents.shareWithCount(PromoActivity.this, "10", targetId, sourceType);
                }
                // -1: sharing did not start, open the ad brand link instead
                if (i == -1) {
                    BrandBean bean = AdBrandManager.getInstance().getCurrentBrand();
                    // A null brand means nothing opens. In every case the screen finishes after
                    // the tap.
                    if (bean != null) {
                        // Clears App.firstLaunch before opening the brand link.
                        App.firstLaunch = false;
                        if (TextUtils.isEmpty(targetId)) {
                            StorageUtil.openUrl(PromoActivity.this, AppShareUtils.buildReportUrl(bean.label3, bean.bundleid, "2", bean.label2, flag, sourceType, 0));
                        } else {
                            StorageUtil.openUrl(PromoActivity.this, AppShareUtils.buildInfoUrl(bean.label3, bean.bundleid, "2", bean.label2, "10", ConfigHelper.decryptAesEcb("", ""), sourceType));
                        }
                    }
                }
                PromoActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets no extras, so onCreate uses source type 1 and null for the URL and target id.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PromoActivity.class);
        context.startActivity(intent);
    }

    public static void startWithType(Context context, int i) {
        Intent intent = new Intent(context, PromoActivity.class);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), i);
        context.startActivity(intent);
    }

    public static void launchWithId(Context context, int i) {
        Intent intent = new Intent(context, PromoActivity.class);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), i);
        context.startActivity(intent);
    }

    public static void start(Context context, int i, String str) {
        Intent intent = new Intent(context, PromoActivity.class);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), i);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), str);
        context.startActivity(intent);
    }

    public static void start(Context context, int i, String str, boolean b) {
        Intent intent = new Intent(context, PromoActivity.class);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), i);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), str);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), b);
        context.startActivity(intent);
    }

    public static void startWithTarget(Context context, int i, String str, String str2) {
        Intent intent = new Intent(context, PromoActivity.class);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), i);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), str);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), str2);
        context.startActivity(intent);
    }
}
