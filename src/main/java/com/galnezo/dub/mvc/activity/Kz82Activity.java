/*
 * Shows a web page in a WebView. onCreate reads the address from the EXTRA_URL extra, binds the
 * views and loads the page, and the load is skipped when the extra is null or empty. The loadData
 * hook sets the title to the app name, and the back button closes the screen.
 */
package com.galnezo.dub.mvc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galnezo.dub.R;
import com.galnezo.dub.base.SlxpActivity;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;

public class Kz82Activity extends SlxpActivity implements View.OnClickListener {
    /**
     * Key under which callers such as KfobActivity pass the page address.
     */
    public static final String EXTRA_URL = ConfigHelper.decryptAesEcb("", "");

    private ImageView backButton;
    private WebView webView;
    private TextView titleTextView;

    private String url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hugeexclusivepls);
        Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_URL);
        initViews();
        loadPageUrl();
    }

    /**
     * A missing or empty address leaves the WebView blank.
     */
    private void loadPageUrl() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        webView.loadUrl(url);
    }

    private void initViews() {
        backButton = findViewById(R.id.sa_aeZ6);
        webView = findViewById(R.id.ll_acX7);
        titleTextView = findViewById(R.id.ll_aKm3);

        backButton.setOnClickListener(this);
    }

    /**
     * Fills the title from the app_name string resource rather than from the loaded page.
     */
    @Override
    protected void loadData() {
        titleTextView.setText(AppContext.getString(R.string.app_name));
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sa_aeZ6) {
            finish();
        }
    }
}
