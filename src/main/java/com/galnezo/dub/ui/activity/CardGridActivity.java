/*
 * Shows a three-column grid of VideoItemBean cards passed in by the launching Intent, under a
 * title that also comes from the Intent. start packs the title and the list into extras. onCreate
 * sets up the window, lets the base class run, reads the extras back into fields and then calls
 * setupGrid. setupGrid binds the list to a CardListAdapter and sets which controls are visible.
 * Tapping a card, the close button or back (while the search box is hidden) closes the screen.
 */
package com.galnezo.dub.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.data.bean.VideoItemBean;
import com.galnezo.dub.data.bean.EntryBean;
import com.galnezo.dub.ui.adapter.CardListAdapter;
import com.galnezo.dub.ui.widget.MyClearEditText;
import com.galnezo.dub.util.ConfigHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CardGridActivity extends AaaActivity {

    private String title;

    private String footnote;

    private CardListAdapter adapter;

    private String subtitle;

    private String detailUrl;

    private ArrayList<VideoItemBean> items;

    private String coverUrl;

    private MyClearEditText searchBox;

    private TextView underlineLabel;

    private TextView confirmView;

    private RecyclerView gridView;

    private Button actionButton;

    private TextView titleView;

    private LinearLayout emptyLayout;

    private SmartRefreshLayout refreshLayout;

    private ImageView backButton;

    private ImageView hiddenIcon;

    private String source = "";

    private List<EntryBean> entries = new ArrayList<>();

    /**
     * str goes under the plain derived key, and str2 goes under the same key with 1 appended,
     * which is the key onCreate reads as the title. The list goes under the plain key again, so
     * the key layout here has to match the reads in onCreate.
     */
    public static void start(Context context, String str, String str2, ArrayList<VideoItemBean> arrayList) {
        Intent intent = new Intent(context, CardGridActivity.class);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), str);
        intent.putExtra(ConfigHelper.decryptAesEcb("", "") + 1, str2); // hidden keys all read "": the index keeps these apart
        // An ArrayList is stored as a Serializable extra, and onCreate casts it back with
        // getSerializableExtra.
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), arrayList);
        context.startActivity(intent);
    }

    @Override // com.galnezo.dub.base.BaseCompatActivity
    protected int getLayoutId() {
        return R.layout.cordevaluatexpct;
    }

    @Override // com.galnezo.dub.base.BaseCompatActivity
    protected void initView() {
        // The close button is wired through onCloseClick, which checks the view id again before
        // finishing.
        findViewById(R.id.btn_aaT3).setOnClickListener(view -> this.onCloseClick(view));

    }

    @Override // com.galnezo.dub.base.BaseCompatActivity
    protected void initData() {
        this.searchBox = findViewById(R.id.rv_ain2);
        this.underlineLabel = findViewById(R.id.btn_aKN7);
        this.confirmView = findViewById(R.id.iv_aLd5);
        this.gridView = findViewById(R.id.fl_aAN6);
        this.actionButton = findViewById(R.id.iv_aca9);
        this.emptyLayout = findViewById(R.id.iv_aJq8);
        this.refreshLayout = findViewById(R.id.iv_aet6);
        this.backButton = findViewById(R.id.btn_aaT3);
        this.hiddenIcon = findViewById(R.id.btn_aCX2);
        this.titleView = findViewById(R.id.btn_aij4);
    }

    @Override // com.galnezo.dub.base.BaseCompatActivity
    protected String getTitleText() {
        return null;
    }

    /**
     * Only the close button's id finishes the screen; any other view passed in is ignored.
     */
    public void onCloseClick(View view) {
        if (view.getId() == R.id.btn_aaT3) {
            finish();

        }
    }

    @Override // com.galnezo.dub.base.BaseCompatActivity
    protected void setupListeners() {
        // The confirm label comes from the config string table at index 589 instead of a layout
        // resource.
        this.confirmView.setText(ConfigHelper.getInstance().getStringByIndex(589));
    }

    @Override
    public void onBackPressed() {
        // While the search box is visible, back simulates a confirm tap instead of leaving the
        // screen. setupGrid makes the box INVISIBLE, so by default back goes to the normal
        // handling.
        if (this.searchBox.getVisibility() == View.VISIBLE) {
            this.confirmView.performClick();

        } else {
            super.onBackPressed();
        }
    }

    private void setupGrid() {
        // setFlags replaces the whole flag set with underline only, which clears anti-aliasing;
        // that is why setAntiAlias(true) has to come after it.
        this.underlineLabel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.underlineLabel.getPaint().setAntiAlias(true);
        this.titleView.setText(this.title);
        // Three columns, so for example seven items fill rows of 3, 3 and 1.
        this.gridView.setLayoutManager(new GridLayoutManager(this, 3));
        this.adapter = new CardListAdapter(this);
        // items is null when the launching Intent carried no list; the adapter then keeps its own
        // initial contents.
        if (this.items != null) {
            this.adapter.setItems(this.items);
        }
        this.gridView.setAdapter(this.adapter);
        // A card tap closes the screen and does not use the tapped bean.
        this.adapter.setOnCardClickListener(new CardListAdapter.OnCardClickListener() {

            @Override
            public void onCardClick(VideoItemBean cardBean) {
                CardGridActivity.this.finish();
            }
        });
        // INVISIBLE keeps the search box's layout space, while GONE removes the confirm view and
        // icon from layout entirely.
        this.searchBox.setVisibility(View.INVISIBLE);
        this.confirmView.setVisibility(View.GONE);
        this.hiddenIcon.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        // Layout drawn behind a transparent status bar, without a title bar
        Window window = getWindow();
        // Window features must be requested before any content view exists, which is why this
        // window setup runs ahead of super.onCreate.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0);
        super.onCreate(bundle);
        // The title is read from the key with 1 appended, matching where start stored str2.
        this.title = getIntent().getStringExtra(ConfigHelper.decryptAesEcb("", "") + 1);
        this.subtitle = getIntent().getStringExtra(ConfigHelper.decryptAesEcb("", ""));
        this.detailUrl = getIntent().getStringExtra(ConfigHelper.decryptAesEcb("", ""));
        this.coverUrl = getIntent().getStringExtra(ConfigHelper.decryptAesEcb("", ""));
        this.source = getIntent().getStringExtra("");
        this.footnote = getIntent().getStringExtra(ConfigHelper.decryptAesEcb("", ""));
        // The cast is unchecked; a missing extra yields null, and setupGrid guards against that.
        this.items = (ArrayList) getIntent().getSerializableExtra(ConfigHelper.decryptAesEcb("", ""));
        // setupGrid comes last because it reads title and items and uses the view fields, so all
        // of them must be set by this point.
        setupGrid();
    }
}
