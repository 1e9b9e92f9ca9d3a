/*
 * Shows a paged grid of items fetched through RequestApi.postKeyValueParams, with pull-to-refresh
 * and load-more driven by SmartRefreshLayout. onCreate sets up a transparent edge-to-edge status
 * bar before the base setup and reads four string extras written by start(). initViews then picks
 * a three-column CardListAdapter when listType is "0" or a two-column VideoAdapter otherwise, and
 * loads the first page. pageIndex and dataList are shared by every request. Refresh resets the
 * page to 1, and load-more raises it before requesting. Tapping any item closes the screen.
 */
package com.galnezo.dub.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.data.bean.VideoItemBean;
import com.galnezo.dub.data.bean.HomeSectionBean;
import com.galnezo.dub.data.bean.VideoItemListBean;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.adapter.VideoAdapter;
import com.galnezo.dub.ui.adapter.CardListAdapter;
import com.galnezo.dub.ui.widget.MyClearEditText;
import com.galnezo.dub.util.StringUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class XaaxActivity extends AaaActivity implements OnRefreshListener, OnLoadMoreListener {
    /**
     * "0" selects the three-column card layout, and any other value, null included, selects the
     * two-column video layout; it is also sent with each request.
     */
    private String listType;
    private String paramTwo;
    private String paramThree;
    private String paramOne;
    private ImageView backButton;
    private TextView filterViewOne;
    private TextView subtitleViewExtra;
    private MyClearEditText searchEdit;
    private TextView titleView;
    private ImageView closeButton;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private Button confirmButton;
    private LinearLayout emptyLayout;
    private CardListAdapter gridAdapter;
    private VideoAdapter listAdapter;
    
    /**
     * The page sent with the next request, starting at 1; refresh resets it to 1 and load-more
     * raises it before requesting.
     */
    private int pageIndex = 1;
    private int pageSize = 30;
    /**
     * Accumulates items across pages, and the active adapter is handed this same list on each
     * update.
     */
    private ArrayList<VideoItemBean> dataList = new ArrayList<>();
    private List<HomeSectionBean> bannerList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.cordevaluatexpct;
    }

    @Override
    protected void initView() {
        // The back button is routed through onBackClick, which checks the view id again before
        // finishing.
        findViewById(R.id.btn_aaT3).setOnClickListener(this::onBackClick);
    }

    @Override
    protected void initData() {
        searchEdit = findViewById(R.id.rv_ain2);
        filterViewOne = findViewById(R.id.btn_aKN7);
        titleView = findViewById(R.id.iv_aLd5);
        recyclerView = findViewById(R.id.fl_aAN6);
        confirmButton = findViewById(R.id.iv_aca9);
        emptyLayout = findViewById(R.id.iv_aJq8);
        refreshLayout = findViewById(R.id.iv_aet6);
        backButton = findViewById(R.id.btn_aaT3);
        closeButton = findViewById(R.id.btn_aCX2);
        subtitleViewExtra = findViewById(R.id.btn_aij4);
    }

    @Override
    protected String getTitleText() {
        // 无需标题，由布局中的TextView显示
        return null;
    }

    public void onBackClick(View view) {
        if(view.getId() == R.id.btn_aaT3) {
            finish();
        }
    }

    @Override
    protected void setupListeners() {
        titleView.setText(StringUtils.getInstance().getStringByIndex(589));
    }

    private void initViews() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // 设置下划线
        filterViewOne.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        filterViewOne.getPaint().setAntiAlias(true);
        
        subtitleViewExtra.setText(paramOne);
        
        if("0".equals(listType)) {
            // 三列网格
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            gridAdapter = new CardListAdapter(this);
            recyclerView.setAdapter(gridAdapter);
            
            // Any item tap only finishes the activity; the clicked item is not read.
            gridAdapter.setOnItemClickListener(item -> {
                finish();
            });
        } else {
            // 两列网格
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            listAdapter = new VideoAdapter(this);
            recyclerView.setAdapter(listAdapter);
            
            listAdapter.setOnItemClickListener(item -> {
                finish();
            });
        }
        
        // 隐藏搜索和标题控件
        searchEdit.setVisibility(View.INVISIBLE);
        titleView.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        
        // 加载数据
        loadData(false);
    }
    
    private void loadData(boolean isLoadMore) {
        RequestApi.postKeyValueParams(pageIndex, pageSize, listType, paramTwo, paramThree, new ResultCallback() {
            @Override
            public void onError(int code, String msg) {
                if (isLoadMore) {
                    refreshLayout.finishLoadMore();
                } else {
                    dataList.clear();
                    refreshLayout.finishRefresh();
                }
                
                // A null parse result, null data or an empty page marks no more data, which stops
                // load-more. A non-empty page turns it back on.
                VideoItemListBean resp = JsonUtils.fromJson(msg, VideoItemListBean.class);
                if (resp != null && resp.getData() != null && !resp.getData().isEmpty()) {
                    dataList.addAll(resp.getData());
                    if("0".equals(listType)) {
                        gridAdapter.setItems(dataList);
                    } else {
                        listAdapter.setItems(dataList);
                    }
                    refreshLayout.setNoMoreData(false);
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }

            @Override
            public void onSuccess(int code, String msg) {
                // Only ends the refresh or load-more indicator; the list is not touched on this
                // path.
                if (isLoadMore) {
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestFeature has to run before content is added to the window, so this whole block
        // comes before super.onCreate.
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Lays the content out under the status bar. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what
        // lets the transparent setStatusBarColor take effect.
        window.getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        super.onCreate(savedInstanceState);
        
        // 获取传递的参数
        paramOne = getIntent().getStringExtra(StringUtils.decryptAesEcb("", "") + 1);
        paramTwo = getIntent().getStringExtra(StringUtils.decryptAesEcb("", "") + 2);
        paramThree = getIntent().getStringExtra(StringUtils.decryptAesEcb("", "") + 3);
        listType = getIntent().getStringExtra(StringUtils.decryptAesEcb("", ""));
        
        // initViews reads paramOne and listType, so the extras must be read first; it also
        // triggers the first load.
        initViews();
    }

    @Override
    public void onBackPressed() {
        if (searchEdit.getVisibility() == View.VISIBLE) {
            titleView.performClick();
            return;
        }
        super.onBackPressed();
    }

    // 加载更多
    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        // The page advances before the request, for example from 1 to 2, and loadData(true)
        // appends the result to dataList.
        pageIndex++;
        loadData(true);
    }

    // 下拉刷新
    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        // Returns to page 1, and loadData(false) clears dataList on the parse path before adding
        // the new items.
        pageIndex = 1;
        loadData(false);
    }


    /**
     * title becomes paramOne and is shown as the subtitle text; id and categoryId become paramTwo
     * and paramThree for the request, and listType picks the layout.
     */
    public static void start(Context context, String title, String listType, String id, String categoryId) {
        Intent intent = new Intent(context, XaaxActivity.class);
        intent.putExtra(StringUtils.decryptAesEcb("", "") + 1, title); // hidden keys all read "": the index keeps these apart
        intent.putExtra(StringUtils.decryptAesEcb("", "") + 2, id);
        intent.putExtra(StringUtils.decryptAesEcb("", "") + 3, categoryId);
        intent.putExtra(StringUtils.decryptAesEcb("", ""), listType);
        context.startActivity(intent);
    }
}
