/*
 * Hosts a MovieFilterFragment under a header with back and share icons. start passes an int
 * source, which onCreate reads back (default 1) and which the share icon reports through
 * EventReporter before closing. The intent keys and the title text come from
 * ConfigHelper.decryptAesEcb.
 */
package com.galnezo.dub.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galnezo.dub.R;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.ui.fragment.MovieFilterFragment;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;

public class Z1baActivity extends AaaActivity {

    private ImageView backButton;
    private ImageView shareButton;
    private TextView titleView;
    private MovieFilterFragment fragment;
    private int source;
    private String text;

    /**
     * The source int is stored under a key produced by ConfigHelper.decryptAesEcb, and onCreate
     * reads it back through the same call.
     */
    public static void start(Context context, int source){
        Intent intent = new Intent(context, Z1baActivity.class);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""),source);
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
        backButton = findViewById(R.id.sa_aeZ6);
        shareButton = findViewById(R.id.sa_aci2);
        titleView =findViewById(R.id.sa_aiK1);
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void setupListeners() {
        titleView.setText(ConfigHelper.decryptAesEcb("", ""));
        // Resolves the drawable from a theme attribute so the icon follows the current theme.
        shareButton.setImageResource(AppContext.getAttrResourceId(Z1baActivity.this, R.attr.theme_m_change_image2));
    }

    @Override
    protected void onCreate(@Nullable Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Falls back to 1 when the extra is absent.
        source = getIntent().getIntExtra(ConfigHelper.decryptAesEcb("", ""), 1);
        text=getIntent().getStringExtra(ConfigHelper.decryptAesEcb("", ""));
        // backButton and shareButton are found only in initData, so wiring them here depends on
        // initData having run inside super.onCreate.
        fragment = MovieFilterFragment.newInstance(true,"");
        replaceFragment(fragment, R.id.rl_aKF1);
        backButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Logs state event 8 with the launch source, then closes the screen just as the
                // back button does.
                EventReporter.reportState(8, source,1,"1");
                finish();
            }
        });

    }

}
