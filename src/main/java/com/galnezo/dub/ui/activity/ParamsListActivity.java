/*
 * Hosts one of two list fragments, chosen by a type string from the launching Intent, under a
 * title that also comes from the Intent. start stores type, title, path and a Params list as
 * extras. onCreate hides the progress layout, reads the extras back into fields and calls
 * loadFragment. loadFragment builds the chosen fragment from path, title and params and swaps it
 * into the sa_ahj7 container.
 */
package com.galnezo.dub.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.data.bean.AppConfigBean;
import com.galnezo.dub.ui.fragment.SearchResultFragment5;
import com.galnezo.dub.ui.fragment.SectionListFragment;
import com.galnezo.dub.util.ConfigHelper;

import java.util.ArrayList;

public class ParamsListActivity extends AaaActivity {

    private SearchResultFragment5 paramsFragment;

    private String title;

    private String path;

    private String type;

    private ArrayList<AppConfigBean.Params> params;

    private SectionListFragment listFragment;

    private LinearLayout progressLayout;

    private TextView titleView;

    @Override
    protected int getLayoutId() {
        return R.layout.heapplatformfloppy;
    }


    @Override
    protected void initView() {
    }


    @Override
    protected void initData() {
        this.titleView = findViewById(R.id.sa_aiK1);
        this.progressLayout = findViewById(R.id.ll_ajj4);
    }


    @Override
    protected String getTitleText() {
        return null;
    }


    /**
     * Hands a view click to the normal back handling, which closes the screen.
     */
    public void onBack(View view) {
        onBackPressed();
    }


    @Override
    protected void setupListeners() {
    }

    /**
     * The type goes under the literal key that onCreate reads first. Title, path and params go
     * under one derived key with suffixes 1, 2 and 3, in the same order onCreate reads them.
     */
    public static void start(Context context, String str, String str2, String str3, ArrayList<AppConfigBean.Params> arrayList) {
        Intent intent = new Intent(context, ParamsListActivity.class);
        intent.putExtra("", str);
        intent.putExtra(ConfigHelper.decryptAesEcb("", "") + 1, str2); // hidden keys all read "": the index keeps these apart
        intent.putExtra(ConfigHelper.decryptAesEcb("", "") + 2, str3);
        intent.putExtra(ConfigHelper.decryptAesEcb("", "") + 3, arrayList);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // progressLayout is used right after super.onCreate, so it must already be bound by then.
        this.progressLayout.setVisibility(View.GONE);
        this.type = getIntent().getStringExtra("");
        this.title = getIntent().getStringExtra(ConfigHelper.decryptAesEcb("", "") + 1);
        this.path = getIntent().getStringExtra(ConfigHelper.decryptAesEcb("", "") + 2);
        // The cast is unchecked; a missing extra leaves params null, and it is passed on to the
        // fragment as is.
        this.params = (ArrayList) getIntent().getSerializableExtra(ConfigHelper.decryptAesEcb("", "") + 3);
        loadFragment();
    }

    // The fragment shown depends on the type passed in the intent
    private void loadFragment() {
        this.titleView.setText(this.title);
        // If type matches either of the first two comparisons, the code falls through to
        // SectionListFragment. Otherwise only a match on the third comparison installs
        // SearchResultFragment5, and with no match the container is left as laid out.
        if (!TextUtils.equals("", this.type) && !TextUtils.equals("", this.type)) {
            if (TextUtils.equals("", this.type)) {
                this.paramsFragment = SearchResultFragment5.newInstance(this.path, true, ConfigHelper.decryptAesEcb("", "") + this.title, this.params);
                replaceFragment(this.paramsFragment, R.id.sa_ahj7);
            }
            return;
        }
        // SectionListFragment takes the same path, title and params as the other fragment, plus
        // one trailing string argument.
        this.listFragment = SectionListFragment.newInstance(this.path, true, ConfigHelper.decryptAesEcb("", "") + this.title, this.params, "");
        replaceFragment(this.listFragment, R.id.sa_ahj7);
    }
}
