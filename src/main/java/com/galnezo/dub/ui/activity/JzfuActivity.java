/*
 * Hosts a browser fragment under a small custom title bar. Static starters pack a title, a link, a
 * mode flag and a source string into the intent, and onCreate hands off to setupContent.
 * setupContent sets the title if present, hides the close icon in mode 1, creates the browser
 * fragment for that mode and wires the back button to finish. Hardware back presses go to the
 * fragment instead. An RxBus subscription on the main thread shows a badge when a storage event
 * reports a positive count or a specific marker value arrives. setupContent relies on the views
 * that initData binds.
 */
package com.galnezo.dub.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galnezo.dub.R;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.ui.fragment.BrowserFragment;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StringUtils;

import com.galnezo.dub.data.event.ActivityEvent;
import com.galnezo.dub.data.event.StorageUtil;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class JzfuActivity extends AaaActivity {

    /**
     * Set in setupContent; onKeyUp uses it without a null check, so it must be assigned before any
     * back key arrives.
     */
    private BrowserFragment fragment;
    private ImageView backButton;
    /**
     * Starts in its layout state and is only ever made visible by bus events; nothing here hides
     * it again.
     */
    private TextView badgeView;
    public TextView titleView;
    private ImageView closeIcon;
    private ImageView noopButton;
    public LinearLayout container;

    private void setupContent() {
        String title = getIntent().getStringExtra(StringUtils.decryptAesEcb("", ""));
        // hidden keys all read "": the index keeps the mode apart, and the callers' link (title) is put last so the browser reads it
        int mode = getIntent().getIntExtra(StringUtils.decryptAesEcb("", "") + 1, 0);
        // A missing or empty title leaves the layout's default text in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        noopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Mode 1 hides the close icon; any other mode, including the default 0 when the int extra
        // is absent, keeps it.
        if (mode == 1) {
            closeIcon.setVisibility(View.GONE);
        }
        fragment = BrowserFragment.newInstanceWithMode(mode);
        // resumeWebView is called right after creation, before the transaction below attaches the
        // fragment.
        fragment.resumeWebView();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace keeps one browser fragment in the container, and commitAllowingStateLoss avoids
        // an exception if state was already saved.
        transaction.replace(R.id.btn_aEP6, fragment);
        transaction.commitAllowingStateLoss();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Minimal starter that writes only the plain source extra.
     */
    public static void startWithSource(Context context, String source) {
        Intent intent = new Intent(context, JzfuActivity.class);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    /**
     * Writes a title extra plus the source, with no link or mode.
     */
    public static void startWithKeyAndSource(Context context, String title, String source) {
        Intent intent = new Intent(context, JzfuActivity.class);
        intent.putExtra(StringUtils.decryptAesEcb("", ""), title);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    /**
     * Writes the link before the title under keys from decryptAesEcb, then the source, then the
     * mode as an int under a key with 1 appended, which setupContent reads with getIntExtra.
     */
    public static void startWithTypeAndSource(Context context, String title, String url, int mode, String source) {
        Intent intent = new Intent(context, JzfuActivity.class);
        intent.putExtra(StringUtils.decryptAesEcb("", ""), url);
        intent.putExtra(StringUtils.decryptAesEcb("", ""), title);
        intent.putExtra("source", source);
        intent.putExtra(StringUtils.decryptAesEcb("", "") + 1, mode);
        context.startActivity(intent);
    }

    /**
     * Same extras as startWithTypeAndSource without the mode, written in title, source, link
     * order.
     */
    public static void startWithSourceAndKey(Context context, String title, String url, String source) {
        Intent intent = new Intent(context, JzfuActivity.class);
        intent.putExtra(StringUtils.decryptAesEcb("", ""), title);
        intent.putExtra("source", source);
        intent.putExtra(StringUtils.decryptAesEcb("", ""), url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.thenproduceskll;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // Binds every view that setupContent and the bus subscription touch; this must run before
        // either of them.
        titleView = findViewById(R.id.sa_aiK1);
        backButton = findViewById(R.id.sa_aeZ6);
        closeIcon = findViewById(R.id.sa_aIY4);
        noopButton = findViewById(R.id.sa_aci2);
        container = findViewById(R.id.sp_aFa1);
        badgeView = findViewById(R.id.sa_aeS8);
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void setupListeners() {
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContent();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back key is handed to the fragment
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            fragment.handleBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected Subscription createSubscription() {
        // Listens to every RxBus event; the work happens in doOnNext, and the no-op subscriber
        // exists only to start the stream.
        Observable<Object> observable = RxBus.getInstance().asObservable();
        // observeOn moves delivery to the main thread, which the badge view updates below require.
        Observable<Object> observable2 = observable.observeOn(AndroidSchedulers.mainThread());
        Action1<Object> action1 = new Action1<Object>() {
            @Override
            public void call(Object bus) {
                // ActivityEvent is ignored. A StorageUtil with a count of zero or less leaves the
                // badge as it is. Any other object shows the badge only when it equals
                // PrefKeys.encodedText38.
                if (bus instanceof ActivityEvent) {
                    return;
                }
                if (bus instanceof StorageUtil) {
                    if (((StorageUtil) bus).count > 0) {
                        badgeView.setVisibility(View.VISIBLE);
                        return;
                    }
                } else if (bus.equals(PrefKeys.encodedText38)) {
                    badgeView.setVisibility(View.VISIBLE);
                    return;
                }
            }
        };
        return observable2.doOnNext(action1).subscribe(RxBus.newNoOpSubscriber());
    }
}
