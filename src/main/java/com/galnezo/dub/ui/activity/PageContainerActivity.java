/*
 * Hosts one settings-style fragment chosen by a page id. The id comes from the intent unless a
 * subclass has already set pageId; SettingPage maps it to a fragment class, which is instantiated
 * by reflection and placed in the container. An optional arguments bundle from the intent is
 * handed to the fragment and also decides whether a title is shown and which one. A weak reference
 * to the fragment lets the activity forward results, permission callbacks and resume to it, and
 * ask it whether back may leave the page. onCreate calls initData before setupPage because
 * loadFragment needs the back button and the title view.
 */
package com.galnezo.dub.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galnezo.dub.R;
import com.galnezo.dub.base.BaseFragment;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.ConfigHelper;

import java.lang.ref.WeakReference;

public class PageContainerActivity extends AaaActivity {
    public static final String EXTRA_PAGE_ID = ConfigHelper.decrypt("", "");
    public static final String EXTRA_ARGUMENTS = ConfigHelper.decrypt("", "") + 1; // hidden keys all read "": the index keeps this one apart
    public static final String EXTRA_TITLE = ConfigHelper.decrypt("", "");
    public static final String EXTRA_SHOW_TITLE = ConfigHelper.decrypt("", "");
    private static final String FRAGMENT_TAG = ConfigHelper.decrypt("", "");
    /**
     * Set only after a successful commit in loadFragment; its target can be cleared, so callers
     * check get() before use.
     */
    protected WeakReference<Fragment> fragmentRef;
    private MyImageView backButton;
    private TextView titleView;

    /**
     * -1 means the id is not known yet, so getTitleText and setupPage read it from the intent,
     * with 0 when the extra is absent; a subclass that assigns it first skips the intent.
     */
    protected int pageId = -1;
    protected int pageFlags;
    /**
     * Stays true unless the arguments bundle sets EXTRA_SHOW_TITLE to false, in which case the
     * action bar is hidden instead of a title being set.
     */
    private boolean showTitle = true;
    private String title = null;

    /**
     * 返回布局 ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.wishaddressngl;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // 初始化返回按钮
        backButton = findViewById(R.id.sa_aeZ6);
        // 初始化标题视图
        titleView = findViewById(R.id.sa_aiK1);
    }

    /**
     * 获取标题文本
     */
    @Override
    protected String getTitleText() {
        // 1. 检查页面 ID 是否需要从 Intent 中获取
        if(pageId == -1) {
            // Resolving the id here too lets the title work whichever of getTitleText and
            // setupPage runs first.
            pageId = getIntent().getIntExtra(EXTRA_PAGE_ID, 0);
        }

        // 2. 根据页面 ID 获取设置页面枚举
        SettingPage page = SettingPage.getPageByValue(pageId);

        // 3. 检查页面标题是否存在
        if(TextUtils.isEmpty(page.getTitle())) {
            // An empty page title is returned as null rather than as an empty string.
            return null;
        }

        // 4. 返回页面标题
        return page.getTitle();
    }

    @Override
    protected void setupListeners() {
    }

    /**
     * 当 Activity 收到结果时调用。
     * 将结果传递给当前 Fragment 处理。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while the referenced fragment still exists.
        if(fragmentRef != null && fragmentRef.get() != null) {
            fragmentRef.get().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 当用户点击返回按钮时调用。
     * 检查 Fragment 是否支持返回操作。
     */
    @Override
    public void onBackPressed() {
        // 检查 Fragment 是否不支持返回操作
        if(fragmentRef != null && fragmentRef.get() != null && fragmentRef.get() instanceof BaseFragment) {
            // With a BaseFragment showing, back leaves only while the fragment reports loading
            // disabled; while loading is enabled the press is swallowed. Any other fragment, or
            // none, gets the default behaviour.
            BaseFragment baseFragment = (BaseFragment) fragmentRef.get();
            if (baseFragment != null && !baseFragment.isLoadingEnabled()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Activity 创建时调用。
     * 设置全屏显示和状态栏样式。
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 请求无标题特性
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        
        // 设置全屏显示
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        
        // super.onCreate runs after the window setup, and initData follows it so backButton and
        // titleView exist before setupPage wires them.
        super.onCreate(savedInstanceState);
        initData();

        // 设置页面内容
        setupPage(savedInstanceState);
    }

    /**
     * 当权限请求结果返回时调用。
     * 将结果传递给当前 Fragment 处理。
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment fragment = fragmentRef.get();
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Activity 恢复时调用。
     * 通知当前 Fragment 也需要恢复。
     */
    @Override
    protected void onResume() {
        // Calls the fragment's onResume directly, before the activity's own super.onResume.
        if (fragmentRef != null && fragmentRef.get() != null) {
            fragmentRef.get().onResume();
        }
        super.onResume();
    }

    /**
     * 设置页面内容。
     * 获取页面 ID 并加载对应的 Fragment。
     * @param savedInstanceState 保存的实例状态
     */
    protected void setupPage(Bundle savedInstanceState) {
        // 1. 检查页面 ID 是否需要从 Intent 中获取
        if(pageId == -1) {
            pageId = getIntent().getIntExtra(EXTRA_PAGE_ID, 0);
        }

        // 2. 加载对应的 Fragment
        loadFragment(pageId, getIntent());
    }

    /**
     * Fails fast: a null intent throws, and so does an unknown page id; any error while
     * instantiating or committing is rethrown as IllegalArgumentException, with the page id
     * appended to the message in the last two cases. newInstance needs the page class to have an
     * accessible no-argument constructor.
     */
    protected void loadFragment(int pageId, Intent intent) {
        if(intent == null) {
            throw new RuntimeException(ConfigHelper.decrypt("",
                    ""));
        }

        SettingPage page = SettingPage.getPageByValue(pageId);
        if(page == null) {
            throw new IllegalArgumentException(ConfigHelper.decrypt("",
                    "") + pageId);
        }

        Fragment f;
        try {
            f = (Fragment) page.getClz().newInstance();
            // Without this bundle, showTitle stays true and title stays null, so the header falls
            // back to getTitleText.
            final Bundle arguments = intent.getBundleExtra(EXTRA_ARGUMENTS);
            
            // 1. 检查是否需要设置标题和参数
            if(arguments != null) {
                showTitle = arguments.getBoolean(EXTRA_SHOW_TITLE, true);
                title = arguments.getString(EXTRA_TITLE, null);
                // The same bundle, including the title keys, becomes the fragment's arguments.
                f.setArguments(arguments);
            }

            // 2. 显示 Fragment
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            // The fixed tag lets the fragment manager find this fragment again by tag.
            trans.replace(R.id.btn_aEP6, f, FRAGMENT_TAG);
            trans.commitAllowingStateLoss();

            // 3. 保存 Fragment 引用
            fragmentRef = new WeakReference<Fragment>(f);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException(ConfigHelper.decrypt("",
                    "") + pageId);
        }

        // 4. 设置返回按钮点击事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 5. 设置标题显示
        if(showTitle) {
            // For example, arguments whose EXTRA_TITLE is "Help" show Help at 16 sp; with no title
            // argument, the SettingPage title is used, or nothing if it is empty.
            titleView.setTextSize(16);
            titleView.setText(title == null ? getTitleText() : title);
        } else {
            getSupportActionBar().hide();
        }
    }
}
