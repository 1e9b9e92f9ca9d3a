/*
 * Runs an in-app browser page in a WebView. onCreateView binds the views and click handlers, then
 * onActivityCreated calls setupWebView, which picks the URL from the host intent or fragment
 * arguments, configures the WebView, installs the chrome and page clients and starts the load. The
 * static currentUrl is shared by every instance and is read again by loadCurrentUrl. The
 * loadFailed flag is set by the error callbacks, cleared before each load, and read in
 * onPageFinished to decide whether the reload button shows. Fullscreen video moves the WebView out
 * of webContainer into fullscreenContainer and switches the host to landscape until the custom
 * view is hidden.
 */
package com.galnezo.dub.ui.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.galnezo.dub.R;
import com.galnezo.dub.base.BaseFragment;
import com.galnezo.dub.mvc.utils.ThreadUtils;
import com.galnezo.dub.ui.activity.JzfuActivity;
import com.galnezo.dub.ui.widget.MyClearEditText;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.TextHelper;

import java.util.ArrayList;
import java.util.List;

public class BrowserFragment extends BaseFragment {

    /**
     * Static, so a URL set by one instance is what a later instance loads if its own intent
     * supplies none; setupWebView only overwrites it with a non-empty value.
     */
    public static String currentUrl = "";
    private WebView webView;
    private ProgressBar progressBar;
    private MyImageView backButton;
    private MyImageView forwardButton;
    private Button reloadButton;
    private LinearLayout loadingLayout;
    private FrameLayout fullscreenContainer;
    private RelativeLayout webContainer;
    private MyClearEditText addressInput;
    private LinearLayout urlBarLayout;
    private LinearLayout bottomBar;

    private String source;
    private Activity hostActivity2;
    private List<String> history = new ArrayList<>();
    /**
     * Set only by the two onReceivedError overrides when the description matches a configured
     * substring; cleared before every load or reload so a stale failure cannot keep the reload
     * button visible.
     */
    private boolean loadFailed = false;

    /**
     * Updated both from view.getTitle() on each progress step and from the cleaned title in
     * onReceivedTitle, so it holds whichever ran last.
     */
    private String pageTitle;

    /**
     * Read from the fragment arguments in setupWebView; it stays 0 when there are no arguments,
     * and only the value 1 changes how shouldOverrideUrlLoading behaves.
     */
    private int openMode;

    @Override
    protected int getLayoutId() {
        return R.layout.beepminimumpnl;
    }

    @Override
    protected void initView(View view) {

        // These fields must be bound before onActivityCreated runs setupWebView, which uses
        // webView, reloadButton, urlBarLayout and the containers without null checks.
        webView = view.findViewById(R.id.ll_aEA7);
        progressBar = view.findViewById(R.id.rl_aDY3);
        backButton = view.findViewById(R.id.sp_aGE6);
        forwardButton = view.findViewById(R.id.fl_aHt5);
        reloadButton = view.findViewById(R.id.iv_aca9);
        loadingLayout = view.findViewById(R.id.iv_aJq8);
        fullscreenContainer = view.findViewById(R.id.rl_aGN1);
        webContainer = view.findViewById(R.id.iv_acD2);
        addressInput = view.findViewById(R.id.rv_ain2);
        urlBarLayout = view.findViewById(R.id.rl_aBs7);
        bottomBar = view.findViewById(R.id.sa_akz0);
    }

    @Override
    protected void initData(View view) {

        // backButton 点击事件
        view.findViewById(R.id.sp_aGE6).setOnClickListener((View v) -> {

            // A no-op when the WebView has no back history, unlike handleBack, which finishes the
            // activity in that case.
            goBack();
        });

        // forwardButton 点击事件
        view.findViewById(R.id.fl_aHt5).setOnClickListener((View v) -> {

            goForward();
        });

        // loadPage 点击事件
        view.findViewById(R.id.ll_aGM6).setOnClickListener((View v) -> {

            // Loads the static currentUrl, not the text in addressInput.
            loadCurrentUrl();
        });

        // reload 点击事件
        view.findViewById(R.id.fl_afk3).setOnClickListener((View v) -> {

            reload();
        });


    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListeners() {
        // The hint text comes from ConfigHelper by numeric id rather than from a string resource;
        // the URL bar that holds this field is hidden at the end of setupWebView.
        addressInput.setHint(ConfigHelper.getInstance().getString(720));
    }

    // 加载当前URL
    public void loadCurrentUrl() {
        // Guards against calls made before initView has bound the WebView.
        if (webView != null){
            webView.loadUrl(currentUrl);
        }
    }

    public void goBack(){
        if (webView!=null){
            if (webView.canGoBack()){
                webView.goBack();
            }
        }
    }

    public void reload(){
        if (webView!=null){
            // Clearing the flag first means onPageFinished hides the reload button unless a new
            // matching error arrives during this reload.
            loadFailed = false;
            webView.reload();
        }
    }


    public void goForward(){
        if (webView!=null){
            if (webView.canGoForward()){
                webView.goForward();
            }
        }
    }

    /**
     * Consumes one step of WebView history if any exists; otherwise it closes the host activity.
     */
    public void handleBack() {
        if (webView!=null && webView.canGoBack()){
            webView.goBack();
        }else {
            getActivity().finish();
        }
    }

    private void setupWebView() {

        // The intent extra key is a string from ConfigHelper.decryptAesEcb; a missing extra leaves
        // url null, so currentUrl keeps its previous value.
        String url = getActivity().getIntent().getStringExtra(ConfigHelper.decryptAesEcb("",""));
        this.source = getActivity().getIntent().getStringExtra("source");

        String value = getActivity().getIntent().getStringExtra("android.intent.extra.TEXT");
        getActivity().getIntent().getStringExtra("android.intent.extra.TITLE");
        // For text/plain shares the first link found in EXTRA_TEXT replaces the URL read above; if
        // the shared text holds two links, only the first is loaded, and text with no links keeps
        // the earlier value.
        if ("text/plain".equals(getActivity().getIntent().getType())){
            ArrayList<String> links = TextHelper.extractLinks(value);
            if (links!=null && links.size()>0){
                url = links.get(0);
            }
        }


        Bundle bundle = getArguments();
        if (bundle!=null){
            // Uses the same key that newInstanceWithMode writes, so a fragment built with that
            // factory gets its mode here.
            openMode = bundle.getInt(ConfigHelper.decryptAesEcb("",""));
        }


        // An empty or null url never clears currentUrl; with no URL ever supplied the WebView
        // loads the initial empty string.
        if (url!=null && url.length()>0){
            currentUrl = url;
        }

        // 设置WebView参数
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true); // JavaScript（自动运行JavaScript）
        webSettings.setUseWideViewPort(true);  // 设置此属性，可任意比例缩放。大视图模式（支持网页宽视窗，关于webview调用html的时候 页面宽度一直是屏幕宽度的解决方法）
        webSettings.setLoadWithOverviewMode(true);  // （支持概览模式（显示微缩图），加载页面以概览模式不适合WebView的屏幕上）
        webSettings.setAllowFileAccess(true);// 设置可以访问文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBuiltInZoomControls(true); //  显示放大缩小 controler
        webSettings.setDomStorageEnabled(true); // 是否可以存储 本地数据
        webSettings.supportMultipleWindows();
        webSettings.setAllowContentAccess(true); // 允许访问 content URL
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 支持内容重新布局
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true); // 让WebView支持保存数据
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 允许自动加载图片
        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setSupportZoom(true);// 支持缩放
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存

        // 启用数据库存储
        webSettings.setDatabaseEnabled(true);

        // The chrome client handles fullscreen custom views, the progress bar and page titles.
        webView.setWebChromeClient(new WebChromeClient() {

            // Non-null only while a fullscreen custom view is shown; onHideCustomView does nothing
            // unless it is set.
            private View customView = null;

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if(customView!=null)
                {
                    // Reverses onShowCustomView: the custom view is removed and the WebView is put
                    // back into webContainer, then portrait mode restores the bottom bar and host
                    // container.
                    fullscreenContainer.removeAllViews();
                    webContainer.addView(webView);
                    fullscreenContainer.setVisibility(View.GONE);
                    customView = null;
                    setPortraitMode();
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Captured on every progress step so pageTitle follows the page even before
                // onReceivedTitle fires.
                pageTitle = view.getTitle();

                if (progressBar!=null){
                    // At 100 the bar is hidden; any other value, for example 40, shows it with
                    // that progress.
                    if (newProgress == 100){
                        progressBar.setVisibility(View.GONE);
                    }else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);

                    // The nav buttons are refreshed only while progressBar is bound.
                    updateNavButtons();
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // 收到标题时，隐藏loading图标
                if (isAdded() && hostActivity2!=null  && !hostActivity2.isFinishing() && loadingLayout != null){

                    // Reached only while the fragment is attached, hostActivity2 has been set and
                    // is not finishing; hostActivity2 is assigned just after setupWebView returns,
                    // so earlier titles are skipped.
                    loadingLayout.setVisibility(View.GONE);
                    // A configured substring is stripped from the title before it is stored.
                    if (title.contains(ConfigHelper.decryptAesEcb("",""))){
                        title = title.replace(ConfigHelper.decryptAesEcb("",""), "");
                    }

                    pageTitle = title;

                    FragmentActivity activity = getActivity();
                    if (activity instanceof JzfuActivity) {
                        JzfuActivity jzfuActivity = (JzfuActivity) activity;
                        // Checks the static currentUrl, not the loaded page's URL, so the host
                        // title follows the starting URL even after navigating elsewhere.
                        if (currentUrl.contains(ConfigHelper.decryptAesEcb("",""))){
                            jzfuActivity.titleView.setText(pageTitle);
                        }
                    }

                    if (isAdded()){
                        super.onReceivedTitle(view, title);
                    }

                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // The WebView is detached from whatever parent it has and the video view fills
                // fullscreenContainer; the activity then switches to landscape and hides the
                // bottom bar and host container.
                super.onShowCustomView(view, callback);
                ((ViewGroup)webView.getParent()).removeView(webView);
                fullscreenContainer.addView(view);
                fullscreenContainer.setVisibility(View.VISIBLE);
                customView = view;
                setLandscapeMode();
            }

        });

        // 设置WebViewClient
        webView.setWebViewClient(new BrowserWebViewClient());

        // 加载当前URL
        loadFailed = false;
        // The flag is reset before the first load so an earlier failure does not show the reload
        // button.
        webView.loadUrl(currentUrl);

        history.add(0, currentUrl);

        // A back key-down is consumed when history exists and the goBack is posted to the UI
        // thread; otherwise false lets the activity handle it. Key-up events always return false.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webView.canGoBack()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView.goBack();
                            }
                        });
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });

        // Hides the button at once; onPageFinished shows it again if the reload fails with a
        // matching error.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView!=null){
                    loadFailed = false;
                    webView.reload();
                    reloadButton.setVisibility(View.GONE);
                }
            }
        });

        // 隐藏地址栏
        urlBarLayout.setVisibility(View.GONE);

    }

    /**
     * No arguments are set, so openMode stays 0 and navigation is not restricted.
     */
    public static BrowserFragment newInstance()
    {
        return new BrowserFragment();
    }

    /**
     * Mode 1 limits navigation in shouldOverrideUrlLoading; other values behave like newInstance.
     */
    public static BrowserFragment newInstanceWithMode(int mode){

        Bundle bundle = new Bundle();
        bundle.putInt(ConfigHelper.decryptAesEcb("",""),mode);

        BrowserFragment fragment = new BrowserFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * An inner class so it can read openMode, loadFailed and the fragment's views directly.
     */
    public class BrowserWebViewClient extends WebViewClient
    {
        @Override
        public void onLoadResource(WebView view, String url) {

            // Ignores resource callbacks once the fragment is detached.
            if (!isAdded()){
                return;
            }

            super.onLoadResource(view, url);

        }

        @RequiresApi(api = 21)
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {

            // In mode 1 the default handling applies only while the current page URL contains a
            // configured substring; otherwise the load is cancelled by returning true and a back
            // step is posted. Inside the Runnable, webView is this method's parameter. Any other
            // mode returns false, so the WebView loads the link itself.
            if (openMode == 1){

                if (webView.getUrl().contains(ConfigHelper.decryptAesEcb("",""))){
                    return super.shouldOverrideUrlLoading(webView, request);
                }else {
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {

                            if (webView!=null){
                                if (webView.canGoBack()){
                                    webView.goBack();
                                }
                            }

                        }
                    });

                    return true;
                }
            }

            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @RequiresApi(api = 23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            // Only descriptions containing one of three configured substrings set loadFailed;
            // other errors leave the flag unchanged and the reload button hidden.
            String firstMessage = error.getDescription().toString();

            if (firstMessage.contains(ConfigHelper.decryptAesEcb("",""))
                    || firstMessage.contains(ConfigHelper.decryptAesEcb("",""))
                    || firstMessage.contains(ConfigHelper.decryptAesEcb("",""))){
                loadFailed = true;
            }
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            if (!isAdded()){
                return;
            }

            super.onPageFinished(view, url);

            // The reload button reflects the failure flag collected during this load.
            if(loadFailed){
                reloadButton.setVisibility(View.VISIBLE);
            }else {
                reloadButton.setVisibility(View.GONE);
            }

            updateNavButtons();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            // Older callback signature, kept with the same matching logic as the request-based
            // override above.
            super.onReceivedError(view, errorCode, description, failingUrl);

            if (description.contains(ConfigHelper.decryptAesEcb("",""))
                    || description.contains(ConfigHelper.decryptAesEcb("",""))
                    || description.contains(ConfigHelper.decryptAesEcb("",""))) {
                loadFailed = true;
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs here because setupWebView reads the host activity's intent and needs the views
        // bound in onCreateView.
        setupWebView();

        hostActivity2 = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding views and click handlers here ensures they exist before onActivityCreated calls
        // setupWebView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView(view);
        initData(view);
        return view;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Restores portrait orientation and re-shows the bottom bar and, when hosted by JzfuActivity,
     * its container.
     */
    private void setPortraitMode(){
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        bottomBar.setVisibility(View.VISIBLE);

        FragmentActivity activity = getActivity();
        if (activity instanceof JzfuActivity){

            JzfuActivity jzfuActivity = (JzfuActivity)activity;
            jzfuActivity.container.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Hides the bottom bar and host container so the fullscreen custom view fills the landscape
     * screen.
     */
    private void setLandscapeMode(){

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        bottomBar.setVisibility(View.GONE);

        FragmentActivity activity = getActivity();
        if (activity instanceof JzfuActivity){

            JzfuActivity jzfuActivity = (JzfuActivity)activity;
            jzfuActivity.container.setVisibility(View.GONE);
        }

    }

    /**
     * Chooses one of two image ids per button from canGoBack and canGoForward; called after each
     * progress step and each finished page.
     */
    private void updateNavButtons(){

        if (webView == null){
            return;
        }

        if (webView.canGoBack()){
            backButton.setMyImageDrawable(36);
        }else {
            backButton.setMyImageDrawable(181);
        }

        if (webView.canGoForward()){
            forwardButton.setMyImageDrawable(14);
        }else {
            forwardButton.setMyImageDrawable(168);
        }
    }

    /**
     * Resumes the WebView only when the progress bar reports 100; a partial load or an unbound bar
     * leaves it untouched.
     */
    public void resumeWebView(){

        if (webView != null){

            if (progressBar != null){
                if (progressBar.getProgress() == 100){
                    webView.onResume();
                }
            }

        }
    }
}
