/*
 * Displays the privacy policy page in a WebView, loading a fixed URL as soon as the view has been
 * created.
 */
package com.galnezo.dub.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.galnezo.dub.R;
import com.galnezo.dub.base.BaseFragment;

public class PrivacyPolicyFragment extends BaseFragment {
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.zoomobsoletemgc;
    }

    @Override
    protected void initData(View view) {
    }

    @Override
    protected void initView(View view) {
        webView = view.findViewById(R.id.ll_akT6);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initListeners() {
    }

    /**
     * Requires webView to have been bound in initView first, since the load goes straight through
     * that reference.
     */
    public void loadPrivacyPolicy() {
        webView.loadUrl("https://policy.example/privacypolicy");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadPrivacyPolicy();
    }
}
