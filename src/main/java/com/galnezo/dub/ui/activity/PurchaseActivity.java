/*
 * Hosts one of two purchase-related fragments for a video id taken from the launch intent. `start`
 * sends the id, a detail flag and a title: with the flag true a `PurchaseFragment` gets the id and
 * title, otherwise a `SaleExplainFragment` gets the id. `launch` sends only the id, so the flag
 * reads as false and the sale explanation is shown. `onCreate` sets the shared `App.adShowing`
 * flag, and `onDestroy` posts a tab event on the bus.
 */
package com.galnezo.dub.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.ui.fragment.PurchaseFragment;
import com.galnezo.dub.ui.fragment.SaleExplainFragment;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.RxBus;

import com.galnezo.dub.data.event.TabEvent;

public class PurchaseActivity extends AaaActivity {

    private boolean useDetail;

    private String title;

    private int videoId;

    private PurchaseFragment fragment;

    private SaleExplainFragment currentFragment;

    public static void start(Context context, int videoId, String title, boolean useDetail) {
        Intent intent = new Intent(context, PurchaseActivity.class);
        // The three extras must use the same keys and offsets that `onCreate` reads back.
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), videoId);
        intent.putExtra(ConfigHelper.decryptAesEcb("", "") + 1, useDetail); // hidden keys all read "": the index keeps these apart
        intent.putExtra(ConfigHelper.decryptAesEcb("", "") + 2, title);
        context.startActivity(intent);
    }

    public static void launch(Context context, int videoId) {
        Intent intent = new Intent(context, PurchaseActivity.class);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), videoId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cellwildcardvod;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setupListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the app-wide flag as soon as this screen is created.
        App.adShowing = true;
        // Falls back to 1 when no id extra is present.
        videoId = getIntent().getIntExtra(ConfigHelper.decryptAesEcb("", ""), 1);
        // `launch` never sets this extra, so screens opened through it always take the else
        // branch.
        useDetail = getIntent().getBooleanExtra(ConfigHelper.decryptAesEcb("", "") + 1, false);
        title = getIntent().getStringExtra(ConfigHelper.decryptAesEcb("", "") + 2);
        if (useDetail) {
            fragment = PurchaseFragment.newInstance(videoId, title);
            loadFragment(fragment, R.id.rl_aKF1);
        } else {
            currentFragment = SaleExplainFragment.newInstance(true, videoId);
            loadFragment(currentFragment, R.id.rl_aKF1);
        }
    }

    @Override
    protected void onDestroy() {
        // Posts `TabEvent(0)` to bus subscribers as the screen closes, before the base class tears
        // down.
        RxBus.getInstance().post(new TabEvent(0));
        super.onDestroy();
    }
}
