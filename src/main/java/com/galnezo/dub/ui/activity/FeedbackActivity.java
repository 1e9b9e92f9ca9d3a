/*
 * Generic host that picks a fragment class from a page value in its launch intent, creates it,
 * hands it an argument bundle and sets up a title bar with either a back or a close icon.
 * `onCreate` prepares a transparent status bar before `super.onCreate`, then `setupFragment`
 * chooses the icons, resolves the page value and calls `showPage`, which commits the fragment and
 * keeps a weak reference to it. Activity results, permission results and resume events are
 * forwarded to that fragment, and back presses are held back while a `BaseFragment` reports
 * loading.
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

import com.galnezo.dub.R;
import com.galnezo.dub.base.BaseFragment;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;

import java.lang.ref.WeakReference;

public class FeedbackActivity extends AaaActivity {

    public static final String EXTRA_PAGE = ConfigHelper.decryptAesEcb("", "") + 1; // hidden keys all read "": the index keeps this one apart
    public static final String EXTRA_ARGS = ConfigHelper.decryptAesEcb("", "");
    public static final String EXTRA_TITLE = ConfigHelper.decryptAesEcb("", "");
    public static final String EXTRA_USE_TITLE = ConfigHelper.decryptAesEcb("", "");
    public static final String EXTRA_SHOW_BACK = ConfigHelper.decryptAesEcb("", "");
    private static final String FRAGMENT_TAG = ConfigHelper.decryptAesEcb("", "");
    /**
     * The fragment manager owns the fragment; callers check `get()` for null before using it.
     */
    protected WeakReference<Fragment> fragmentRef;
    protected int mode;
    private TextView titleView;
    private MyImageView backIcon;
    private MyImageView closeIcon;
    /**
     * -1 means "not read yet"; `getTitleText` and `setupFragment` both fill it lazily from the
     * intent, defaulting to 0 when the extra is missing.
     */
    protected int pageValue = -1;
    /**
     * Both are set only from the argument bundle in `showPage`; without a bundle they keep these
     * defaults.
     */
    private boolean showTitle = true;
    private String customTitle = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fallfactorysg;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setupListeners() {

    }

    @Override
    protected void initData() {
        titleView = findViewById(R.id.sa_aiK1);
        backIcon = findViewById(R.id.sa_aIY4);
        closeIcon = findViewById(R.id.sa_aeZ6);
    }

    @Override
    protected String getTitleText() {
        if (pageValue == -1) {
            pageValue = getIntent().getIntExtra(EXTRA_PAGE, 0);
        }
        FeedbackPage page = FeedbackPage.getPageByValue(pageValue);
        // An empty page title is reported as null rather than as an empty string.
        if (TextUtils.isEmpty(page.getTitle())) {
            return null;
        } else {
            return page.getTitle();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragmentRef != null && fragmentRef.get() != null) {
            fragmentRef.get().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (fragmentRef != null
                && fragmentRef.get() != null
                && fragmentRef.get() instanceof BaseFragment) {
            BaseFragment fragment = (BaseFragment) fragmentRef.get();
            // While the fragment's `isLoadingEnabled` returns true, the press is ignored;
            // otherwise normal back handling runs.
            if (fragment != null && !fragment.isLoadingEnabled()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Lay the content out behind a transparent status bar
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decorView = window.getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // `requestFeature` must come before any content view is set, so all window setup runs
        // ahead of `super.onCreate`.
        super.onCreate(savedInstanceState);
        // `setupFragment` touches `backIcon`, `closeIcon` and `titleView`, so those views must
        // already be bound when it runs.
        setupFragment(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment fragment = fragmentRef.get();
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        if (fragmentRef != null && fragmentRef.get() != null) {
            fragmentRef.get().onResume();
        }
        super.onResume();
    }

    protected void setupFragment(Bundle savedInstanceState) {
        // Only the value 1 shows the themed back icon; a missing extra or any other value shows
        // the close icon instead.
        if (getIntent().getIntExtra(EXTRA_SHOW_BACK, 0) == 1) {
            backIcon.setImageResource(AppContext.getThemeResId(this, R.attr.theme_m_change_image2));
            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            backIcon.setVisibility(View.VISIBLE);
            closeIcon.setVisibility(View.GONE);
        } else {
            backIcon.setVisibility(View.GONE);
            closeIcon.setVisibility(View.VISIBLE);
        }
        if (pageValue == -1) {
            pageValue = getIntent().getIntExtra(EXTRA_PAGE, 0);
        }
        // The intent itself is passed so `showPage` can pull the argument bundle from it.
        showPage(pageValue, getIntent());
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Throws if the intent is null or the page value has no matching page; any failure while
     * creating or committing the fragment is rethrown as `IllegalArgumentException` with the page
     * value appended.
     */
    protected void showPage(int pageValue, Intent data) {
        if (data == null) {
            throw new RuntimeException(ConfigHelper.decryptAesEcb("", ""));
        }
        FeedbackPage page = FeedbackPage.getPageByValue(pageValue);
        if (page == null) {
            throw new IllegalArgumentException(ConfigHelper.decryptAesEcb("", "") + pageValue);
        }
        try {
            // Reflective creation needs an accessible no-argument constructor on the page's class;
            // otherwise the catch below turns the failure into `IllegalArgumentException`.
            Fragment fragment = (Fragment) page.getClz().newInstance();
            Bundle arguments = data.getBundleExtra(EXTRA_ARGS);
            if (arguments != null) {
                // Title flags come from the same bundle the fragment receives, so callers set both
                // display and fragment options in one place.
                showTitle = arguments.getBoolean(EXTRA_USE_TITLE, true);
                customTitle = arguments.getString(EXTRA_TITLE, null);
                fragment.setArguments(arguments);
            }
            androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.btn_aEP6, fragment, FRAGMENT_TAG);
            ft.commitAllowingStateLoss();
            // The reference is stored after the commit is queued, so the forwarding callbacks
            // reach this fragment from then on.
            fragmentRef = new WeakReference<Fragment>(fragment);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException(ConfigHelper.decryptAesEcb("", "") + pageValue);
        }
        // A custom title from the arguments wins; otherwise the page title is used, and that can
        // be null.
        if (showTitle) {
            titleView.setTextSize(16);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(customTitle == null ?
                    getTitleText()
                    : customTitle);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }
}
