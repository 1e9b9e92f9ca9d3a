/*
 * Hosts a WebView that loads the URL from the launching intent with JavaScript enabled. A progress
 * bar stays visible until loading reaches 100, and the toolbar takes its title from the intent or
 * falls back to the app name. The back key steps back through the page history before it closes
 * the activity.
 */
package com.galnezo.dub.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.galnezo.dub.R;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.StringUtils;

public class WebViewActivity extends AaaActivity {

    private WebView webView;
    private ProgressBar progressBar;
    
    /**
     * Both keys come from StringUtils.decryptAesEcb, and onCreate reads the URL and the title
     * under them.
     */
    public static final String EXTRA_URL = StringUtils.decryptAesEcb("","");
    public static final String EXTRA_TITLE = StringUtils.decryptAesEcb("","");

    public static final int REQUEST_CODE = 182;

    /**
     * Opens the page for a result and stores the URL under the literal key "WEB_URL".
     */
    public static void launchForResult(Activity activity, String url,
                                       int requestCode) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("WEB_URL", url);
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * Stores only a title, under a key computed by StringUtils.decryptAesEcb; no URL is passed.
     */
    public static void launch(Context context, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(StringUtils.decryptAesEcb("", ""), title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.readrequirertry;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // onCreate dereferences webView, so this binding must happen before that code runs.
        webView = findViewById(R.id.ll_aEA7);
        progressBar = findViewById(R.id.rl_aDY3);
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void setupListeners() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String webUrl = getIntent().getStringExtra(EXTRA_URL);
        String title = getIntent().getStringExtra(EXTRA_TITLE);

        webView.requestFocus();
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.requestFocusFromTouch();

        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is shown while progress is below 100 and hidden at 100; the null check
                // covers a bar that failed to bind.
                if (progressBar != null) {
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        // setLayoutAlgorithm is called a second time here, so SINGLE_COLUMN is the setting in
        // effect.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);


        // A missing or empty title falls back to the app_name string.
        if (!TextUtils.isEmpty(title)) {
            setupToolbar(title);
        } else {
            setupToolbar(AppContext.getString(R.string.app_name));
        }
        // When the URL extra is absent or empty nothing is loaded, and the page stays blank.
        if (!TextUtils.isEmpty(webUrl)) {
            webView.loadUrl(webUrl);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the page has history, the back key goes back one page and consumes the event;
        // otherwise default handling applies, which closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack(); 
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
