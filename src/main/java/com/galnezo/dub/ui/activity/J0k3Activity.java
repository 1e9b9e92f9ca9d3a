/*
 * Full-screen screen that hosts a search result list. The static start method packs a source and a
 * keyword into the launching intent, and onCreate reads two extras back, reports an event and
 * builds the views. setupViews dereferences titleView and toolbar3, which only initData assigns,
 * so initData must have run before setupViews. The title text depends on whether the ad-brand
 * manager is enabled, and the result fragment receives both extras.
 */
package com.galnezo.dub.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galnezo.dub.R;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.ui.fragment.SearchResultFragment2;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StringUtils;

public class J0k3Activity extends AaaActivity {

    private Toolbar toolbar3;
    private TextView titleView;
    private String firstExtra;
    private String secondExtra;

    private void setupViews() {
        // Tapping anywhere on the toolbar closes the screen.
        toolbar3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title comes from the string table by index: 30 when the ad-brand manager is enabled,
        // 124 otherwise.
        if (AdBrandManager.getInstance().isEnabled()) {
            titleView.setText(StringUtils.getInstance().getStringByIndex(30));
        } else {
            titleView.setText(StringUtils.getInstance().getStringByIndex(124));
        }
        // secondExtra is passed ahead of firstExtra, the same order used for the event in
        // onCreate.
        SearchResultFragment2 fragment = SearchResultFragment2.newInstanceWithKeyword(secondExtra, firstExtra, true);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace keeps a single result fragment in the container, and commitAllowingStateLoss
        // lets the commit go through even after state has been saved, at the cost of not restoring
        // it.
        transaction.replace(R.id.btn_aEP6, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * No new-task flag is added, so callers should pass an Activity context.
     */
    public static void start(Context context, String source, String keyword) {
        Intent intent = new Intent(context, J0k3Activity.class);
        intent.putExtra(StringUtils.decryptAesEcb("", ""), source);
        intent.putExtra(StringUtils.decryptAesEcb("", ""), keyword);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.waitincreasefgr;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // Binds the title and toolbar views that setupViews later uses.
        titleView = findViewById(R.id.sa_aiK1);
        toolbar3 = findViewById(R.id.btn_aeI0);
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void setupListeners() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // No title bar, transparent status bar drawn over the layout
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(Color.TRANSPARENT);
        // requestFeature only works before content is set, which is why the window is prepared
        // ahead of super.onCreate.
        super.onCreate(savedInstanceState);
        firstExtra = getIntent().getStringExtra(StringUtils.decryptAesEcb("", ""));
        secondExtra = getIntent().getStringExtra(StringUtils.decryptAesEcb("", ""));
        // The event is reported before setupViews, with secondExtra ahead of firstExtra.
        EventReporter.reportSourceTextEvent("5", "8", secondExtra, firstExtra);
        setupViews();
    }
}
