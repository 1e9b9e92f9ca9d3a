/*
 * Builds a full-screen search page: it makes the status bar transparent, shows a count badge taken
 * from AppDataStore, and places a SearchFragment2 for the keyword passed in by start(). After the
 * fragment is placed, init() picks the input hint based on whether the ad brand is enabled. It
 * then stores the launch source in preferences, hides the header and footer controls around the
 * search panel, and focuses the input. Last, it posts SEARCH_OPENED on RxBus. The views used by
 * init() and onCreate() must already be bound by initViews() before they run.
 */
package com.galnezo.dub.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.galnezo.dub.R;
import com.galnezo.dub.base.EqzuActivity;
import com.galnezo.dub.data.AppDataStore;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.ui.fragment.SearchFragment2;
import com.galnezo.dub.ui.widget.MyClearEditText;
import com.galnezo.dub.util.PrefUtil;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StringUtils;

import com.galnezo.dub.data.event.BusEventCode;

public class FccaActivity extends EqzuActivity {
    public static String searchTag = StringUtils.decryptAesEcb("", "");
    private LinearLayout layoutPanel;
    private RelativeLayout layoutFooter;
    private MyClearEditText searchInput;
    private ImageView ivClearLeft;
    private ImageView ivAction;
    private ImageView ivIcon;
    private TextView tvCartCount;
    private TextView tvTitle;
    private TextView tvHint;
    private TextView tvSubmit;
    private SearchFragment2 resultFragment;

    /**
     * Runs last in onCreate, after the fragment is placed. A missing "source" extra reads as 0 and
     * is stored as "0", and a source of 3 is stored as "3". animatePanel(true) hides the
     * surrounding views only when the panel was not yet visible, so the explicit hides below make
     * sure they end up hidden either way.
     */
    private void init() {
        if (AdBrandManager.getInstance().isBrandEnabled()) {
            searchInput.setHint(StringUtils.getInstance().getStringByIndex(1341));
        } else {
            searchInput.setHint(StringUtils.getInstance().getStringByIndex(195));
        }
        animatePanel(true);
        tvTitle.setVisibility(View.GONE);
        tvHint.setVisibility(View.GONE);
        ivClearLeft.setVisibility(View.GONE);
        int source = getIntent().getIntExtra("source", 0);
        PrefUtil.put(this, "source", source + "");

        ivClearLeft.setVisibility(View.GONE);
        layoutFooter.setVisibility(View.GONE);
        ivIcon.setVisibility(View.GONE);
        ivAction.setVisibility(View.GONE);
        searchInput.requestFocus();
        // The bus event is posted only after the input has been asked to take focus.
        RxBus.getInstance().post(BusEventCode.SEARCH_OPENED);
    }

    /**
     * Packs the extras that onCreate and init read back: "source" goes to init, and the keyword
     * goes under SearchFragment2.queryArgKey to build the fragment. The method value uses a key
     * made by appending 1 to the decrypted string.
     */
    public static void start(Context context, String keyword, int source, int method) {
        Intent intent = new Intent(context, FccaActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("source", source);
        intent.putExtra(SearchFragment2.queryArgKey, keyword);
        intent.putExtra(StringUtils.decryptAesEcb("", "") + 1, method); // hidden keys all read "": the index keeps these apart
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gigafamiliaroftn;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {
        tvTitle = findViewById(R.id.sa_aiK1);
        tvHint = findViewById(R.id.sa_ahq8);
        layoutPanel = findViewById(R.id.sa_abf2);
        layoutFooter = findViewById(R.id.ll_anD8);
        searchInput = findViewById(R.id.rv_ain2);
        ivClearLeft = findViewById(R.id.rl_alS4);
        ivAction = findViewById(R.id.sp_aEs3);
        ivIcon = findViewById(R.id.sa_aIY4);
        tvCartCount = findViewById(R.id.btn_anf9);
        tvSubmit = findViewById(R.id.sp_aaS9);
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void updateTexts() {
        // All three views get the same indexed string, so this hint replaces whichever hint init
        // chose if it runs afterwards.
        tvHint.setText(StringUtils.getInstance().getStringByIndex(105));
        tvSubmit.setText(StringUtils.getInstance().getStringByIndex(105));
        searchInput.setHint(StringUtils.getInstance().getStringByIndex(105));
    }

    /**
     * Makes the field focusable in both modes before requesting focus, because a view that cannot
     * take focus cannot receive the keyboard. toggleSoftInput shows the keyboard when it is hidden
     * and hides it when it is shown.
     */
    private void showKeyboard(AppCompatEditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Shows or hides the search panel with a 200 ms scale animation pivoted on its center. Each
     * branch checks the current visibility first, so calling it for the state the panel is already
     * in does nothing. Opening grows the panel horizontally from zero width and hides the icon,
     * action, title and footer. Closing shrinks it in both directions to a point and brings the
     * icon, title and footer back, but not the action button.
     */
    private void animatePanel(boolean open) {
        try {
            if (open) {
                if (layoutPanel.getVisibility() != View.VISIBLE) {
                    ivIcon.setVisibility(View.GONE);
                    ivAction.setVisibility(View.GONE);
                    tvTitle.setVisibility(View.GONE);
                    layoutFooter.setVisibility(View.GONE);
                    Animation anim = new ScaleAnimation(0f, 1f, 1f, 1f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setDuration(200);
                    layoutPanel.startAnimation(anim);
                    // The visibility change takes effect at once, while the animation started just
                    // before it plays over the view.
                    layoutPanel.setVisibility(View.VISIBLE);
                }
            } else {
                if (layoutPanel.getVisibility() != View.GONE) {
                    ivIcon.setVisibility(View.VISIBLE);
                    tvTitle.setVisibility(View.VISIBLE);
                    layoutFooter.setVisibility(View.VISIBLE);
                    Animation anim = new ScaleAnimation(1f, 0f, 1f, 0f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setDuration(200);
                    layoutPanel.startAnimation(anim);
                    layoutPanel.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Log.e("tb", "搜索");
        // Android accepts requestFeature only before a content view is set, so this window setup
        // runs ahead of super.onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();

        //****设置状态栏颜色****//
        //需要设置这个 flag 才能修改
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //让内容延伸到状态栏下方
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        //添加 Flag 把状态栏设置为可绘制模式
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏颜色
        window.setStatusBarColor(Color.TRANSPARENT);
        super.onCreate(savedInstanceState);
        // An empty store hides the badge. Otherwise the badge shows the count as text, for example
        // 4 becomes "4".
        if (AppDataStore.getInstance().getEntryCount() == 0) {
            tvCartCount.setVisibility(View.GONE);
        } else {
            tvCartCount.setVisibility(View.VISIBLE);
            tvCartCount.setText(AppDataStore.getInstance().getEntryCount() + "");
        }
        // The fragment receives the keyword from start(), and a missing extra passes null to it.
        resultFragment = SearchFragment2.newInstance(getIntent().getStringExtra(SearchFragment2.queryArgKey));
        replaceFragment(resultFragment, R.id.rl_aKF1);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
