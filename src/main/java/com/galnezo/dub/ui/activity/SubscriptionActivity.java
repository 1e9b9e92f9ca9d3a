/*
 * Shows a subscription page as a full-screen host for FragmentSubscriptionPage, opened through one
 * of four static launchers that put an id and optionally a name or a hide-buttons flag into the
 * Intent. onCreate reads those extras back, creates the Facebook CallbackManager, adds the
 * fragment when the id is not -1 and wires the two header buttons. initData must have bound
 * closeButton and actionButton before onCreate attaches their listeners. A result with request
 * code 256 is turned into a TagAdapter event on RxBus.
 */
package com.galnezo.dub.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.galnezo.dub.R;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.ui.fragment.FragmentSubscriptionPage;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.RxBus;
import com.facebook.CallbackManager;

import com.galnezo.dub.data.event.TagAdapter;

/**
 * Hosts the subscription page fragment.
 */
public class SubscriptionActivity extends AaaActivity {
    /**
     * Evaluates to 132; inside startWithResult the parameter of the same name shadows this field,
     * so callers choose the code actually used.
     */
    public static final int requestCode = 102 + 30;
    private FragmentSubscriptionPage achieveFragment;

    /**
     * Created once in onCreate and left public so other code holding this activity can reach it.
     */
    public CallbackManager callbackManager;

    private ImageView closeButton;
    private MyImageView actionButton;

    /**
     * Read from the Intent in onCreate; a missing extra gives 1, so only an explicit -1 skips the
     * fragment.
     */
    private int itemId;
    private String itemName;
    private boolean hideButtons;

    public static void startWithResult(Activity caller, int achieveId, String achieveName, int requestCode) {
        Intent intent = new Intent(caller, SubscriptionActivity.class);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), achieveId);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), achieveName);
        caller.startActivityForResult(intent, requestCode);
    }

    public static void launchWithId(Context context, int achieveId) {
        Intent intent = new Intent(context, SubscriptionActivity.class);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), achieveId);
        context.startActivity(intent);
    }

    /**
     * source must be a decimal integer string; Integer.parseInt throws NumberFormatException
     * otherwise, before any activity is started.
     */
    public static void start(Context context, String source) {
        Intent intent = new Intent(context, SubscriptionActivity.class);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), Integer.parseInt(source));
        context.startActivity(intent);
    }

    public static void launchWithFlag(Context context, int achieveId, boolean hideButtons) {
        Intent intent = new Intent(context, SubscriptionActivity.class);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), achieveId);
        intent.putExtra(ConfigHelper.decryptAesEcb("", "") + 1, hideButtons); // hidden keys all read "": the index keeps these apart
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.testachievelngth;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        closeButton = findViewById(R.id.sa_aeZ6);
        actionButton = findViewById(R.id.sa_aci2);
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void setupListeners() {
        // The action button's image comes from the current theme attribute, so it follows
        // whichever theme the activity runs under.
        actionButton.setImageResource(AppContext.getAttrResId(this, R.attr.theme_m_change_image2));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 256 posts an event; every other result is passed to the base class and
        // otherwise ignored.
        if (requestCode == 256)
            RxBus.getInstance().post(new TagAdapter());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hide flag below is stored under the same key with "1" appended, so it cannot collide
        // with the id entry.
        itemId = getIntent().getIntExtra(ConfigHelper.decryptAesEcb("", ""), 1);
        itemName = getIntent().getStringExtra(ConfigHelper.decryptAesEcb("", ""));
        hideButtons = getIntent().getBooleanExtra(ConfigHelper.decryptAesEcb("", "") + 1, false);
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        // With the default id of 1 the fragment is loaded; the name may be null when a launcher
        // that omits it was used.
        if (itemId != -1) {
            achieveFragment = FragmentSubscriptionPage.newInstance(true, itemId, itemName);
            loadFragment(achieveFragment, R.id.rl_aKF1);
        }
        // Both listeners dereference the views bound in initData, so these must be non-null by
        // this point.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports state 8 with the current item id before closing, whereas the close
                // button finishes without reporting.
                EventReporter.reportState(8, itemId, 1, "1");
                finish();
            }
        });
        // In hide mode the close button is removed entirely and the action button becomes the only
        // way out; otherwise layout visibility is left unchanged.
        if (hideButtons) {
            closeButton.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
        }
    }
}
