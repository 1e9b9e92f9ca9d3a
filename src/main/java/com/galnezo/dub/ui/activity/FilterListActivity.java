/*
 * Shows a filtered movie list in a single fragment container, launched through one of three static
 * starters that put a type and an optional title, order id or channel into the intent. onCreate
 * styles the window to draw under a transparent status bar, reads the extras back, turns a zero
 * type into 3, and reports either a list-page view or a channel-page view depending on whether an
 * order id arrived. It then calls setupFragment, which needs initData to have bound the title view
 * and toolbar, because it attaches the close handler and the header text to them before placing
 * the list fragment.
 */
package com.galnezo.dub.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.galnezo.dub.R;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.ui.fragment.MovieFilterListFragment;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;

public class FilterListActivity extends AaaActivity {
    /**
     * The list kind passed to the fragment and to the event reports; a 0 read from the intent is
     * replaced by 3 in onCreate.
     */
    private int type;
    private String orderId;
    private String channel;
    private String title;
    private Toolbar toolbar4;
    private TextView titleView;

    /**
     * Uses toolbar4 and titleView, so it must run after initData has bound them; a click anywhere
     * on the toolbar closes the activity.
     */
    private void setupFragment() {
        // 设置返回按钮点击事件
        toolbar4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 设置标题
        if (AdBrandManager.getInstance().isEnabled()){
            // The header text is one of two config strings, chosen by whether the ad-brand manager
            // is enabled; the title extra is not shown here and only goes to the fragment.
            String titleString = ConfigHelper.getInstance().getStringByIndex(30);
            titleView.setText(titleString);
        } else {
            String titleString = ConfigHelper.getInstance().getStringByIndex(124);
            titleView.setText(titleString);
        }

        // 创建影视过滤列表 Fragment
        MovieFilterListFragment f = MovieFilterListFragment.newInstance(type, title, channel, orderId, true);
        
        // 替换当前 Fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss lets the replace go through even after state has been saved, but
        // the transaction is then lost if the activity is restored from that saved state.
        transaction.replace(R.id.btn_aEP6, f);
        transaction.commitAllowingStateLoss();
    }

    public static void startWithType(Context context, int type) {
        Intent intent = new Intent(context, FilterListActivity.class);
        // Only the type is sent, so onCreate reads order id, channel and title as null and reports
        // a plain list page.
        intent.putExtra(ConfigHelper.decrypt("", ""), type);
        context.startActivity(intent);
    }

    public static void startWithTypeAndTitle(Context context, int type, String title) {
        Intent intent = new Intent(context, FilterListActivity.class);
        intent.putExtra(ConfigHelper.decrypt("", ""), type);
        intent.putExtra(ConfigHelper.decrypt("", ""), title);
        context.startActivity(intent);
    }

    /**
     * A non-empty orderId makes onCreate report a channel page instead of a list page.
     */
    public static void startWithDetails(Context context, int type, String orderId, String channel) {
        Intent intent = new Intent(context, FilterListActivity.class);
        intent.putExtra(ConfigHelper.decrypt("", ""), type);
        intent.putExtra(ConfigHelper.decrypt("", ""), orderId);
        intent.putExtra(ConfigHelper.decrypt("", ""), channel);
        context.startActivity(intent);
    }

    /**
     * 返回布局 ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.waitincreasefgr;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        titleView = findViewById(R.id.sa_aiK1);
        toolbar4 = findViewById(R.id.btn_aeI0);
    }

    /**
     * 获取标题文本
     */
    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void setupListeners() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestFeature must be called before any content view is set, or the framework throws;
        // the flags below let the layout extend under a transparent status bar.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        super.onCreate(savedInstanceState);
        // 4. 解析传入参数
        type = getIntent().getIntExtra(ConfigHelper.decrypt("", ""), 0);
        orderId = getIntent().getStringExtra(ConfigHelper.decrypt("", ""));
        channel = getIntent().getStringExtra(ConfigHelper.decrypt("", ""));
        title = getIntent().getStringExtra(ConfigHelper.decrypt("", ""));
        // For example, an intent with no type extra gives getIntExtra's default 0, which becomes
        // 3, so neither the reports nor the fragment ever receive 0.
        if (type == 0) {
            type = 3;
        }

        // 5. 上报页面展示日志
        if (TextUtils.isEmpty(orderId)) {
            EventReporter.reportListPage(type);
            EventReporter.reportPageView(3, "", "", "", "", type);
        } else {
            EventReporter.reportChannelPage(type == 1 ? "3" : "4", "8", channel, orderId);
        }

        // 6. 设置 Fragment
        setupFragment();
    }

}
