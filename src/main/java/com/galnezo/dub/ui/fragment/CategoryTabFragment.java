/*
 * Builds a tab strip and a ViewPager with one AreaListFragment per sub-category bean from the
 * arguments, and preselects the page whose sid matches the sid passed in. newInstance packs the
 * arguments into a Bundle, and onActivityCreated unpacks them. If autoLoad is set,
 * onActivityCreated builds the tabs at once; otherwise loadData does it later, once
 * onActivityCreated has run. The tabsInitialized flag keeps setupTabs to a single run. After
 * setup, page switches update selectedSid and selectedTitle and report an event. A view event is
 * also reported when the host activity's category matches this one.
 */
package com.galnezo.dub.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnezo.dub.R;
import com.galnezo.dub.base.BaseFragment;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.data.bean.CategoryBean;
import com.galnezo.dub.ui.activity.CategoryActivity;
import com.galnezo.dub.ui.adapter.TabPagerAdapter;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级分类Tab页面
 * 顶部为二级分类Tab，ViewPager中每个Tab对应一个AreaListFragment，
 * 默认选中与传入sid一致的Tab，并在切换Tab时上报事件
 */
public class CategoryTabFragment extends BaseFragment {


    private TabLayout tabLayout; // TabLayout组件
    private ViewPager viewPager; // ViewPager组件
    private FrameLayout loadingView; // 加载视图容器
    private TextView emptyText; // 提示文本
    private ImageView backButton; // 返回按钮

    private String categoryId; // 当前分类ID
    private String selectedSid;//默认选中的第二级分类sid
    private String source;  // 页面来源
    private String extra;
    private String selectedTitle; // 默认选中的第二级分类
    /**
     * Set from the arguments and cleared by setupTabs, so it only decides whether
     * onActivityCreated builds the tabs itself.
     */
    private boolean autoLoad; // 是否自动加载数据
    /**
     * Only the page whose sid matches selectedSid receives these items; every other page gets
     * null.
     */
    private ArrayList<PageDataBean.DataBeanX.DataBean.ItemBean> recommendItems; // 推荐项列表
    private ArrayList<CategoryBean.ConfBean.SubBean> subBeans; // 子分类列表
    /**
     * Filled in step with titles by setupTabs, one entry per sub-category, and handed to the pager
     * adapter.
     */
    ArrayList<Fragment> fragments = new ArrayList<>(); // Fragment列表
    private List<String> titles=new ArrayList<> (); // 标题列表
    /**
     * Together with activityCreated, this guards loadData so the tabs are built once and only
     * after the arguments have been read.
     */
    private boolean tabsInitialized = false; // Tab是否已初始化
    private boolean activityCreated = false; // onActivityCreated是否已执行

    /**
     * 创建实例
     *
     * @param source 来源
     * @param extra 额外参数
     * @param categoryId 分类ID
     * @param selectedSid 默认选中的第二级分类sid
     * @param autoLoad 是否自动加载数据
     * @param recommendItems 推荐项列表
     * @param subBeans 子分类列表
     */
    public static CategoryTabFragment newInstance(String source,
                                                  String extra,
                                                  String categoryId,
                                                  String selectedSid,
                                                  boolean autoLoad,
                                                  ArrayList<PageDataBean.DataBeanX.DataBean.ItemBean> recommendItems,
                                                  ArrayList<CategoryBean.ConfBean.SubBean> subBeans) {
        // Each key here must be rebuilt identically in onActivityCreated. The key base comes from
        // ConfigHelper.resolveKey("", ""), with suffixes 1 to 5 for sid, extra, autoLoad, items
        // and subBeans, while source uses a literal key.
        Bundle args = new Bundle();
        // 保存各种参数到Bundle中
        args.putString(ConfigHelper.resolveKey("", ""), categoryId);
        args.putString(ConfigHelper.resolveKey("", "") + 1, selectedSid); // hidden keys all read "": the index keeps these apart
        args.putString("source", source);
        args.putString(ConfigHelper.resolveKey("", "") + 2, extra);
        args.putBoolean(ConfigHelper.resolveKey("", "") + 3, autoLoad);
        // The bean elements must also be Serializable for the Bundle to be saved and restored.
        args.putSerializable(ConfigHelper.resolveKey("", "") + 4, recommendItems);
        args.putSerializable(ConfigHelper.resolveKey("", "") + 5, subBeans);
        // 创建Fragment实例并设置参数
        CategoryTabFragment fragment = new CategoryTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 上报页面展示事件
     * 记录页面展示相关的事件信息
     */
    private void reportView() {
        EventReporter.reportExtraInfo(source,categoryId,extra,selectedSid,selectedTitle);
    }


    /**
     * 获取布局ID
     * @return 布局资源ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.linkinversemong;
    }

    /**
     * 初始化数据
     * 由于数据在onActivityCreated中处理，此处留空
     */
    @Override
    protected void initData(View view) {

    }

    /**
     * 初始化视图组件
     * 绑定布局中的各个视图组件
     */
    @Override
    protected void initView(View view) {
        tabLayout = view.findViewById(R.id.rv_afg7);
        viewPager = view.findViewById(R.id.rv_ait3);
        loadingView = view.findViewById(R.id.iv_aer9);
        emptyText = view.findViewById(R.id.rv_anu4);
        backButton = view.findViewById(R.id.iv_akY0);
    }

    /**
     * 加载数据
     * 当Fragment创建完成且Tab未初始化时，设置标签页
     */
    @Override
    protected void loadData() {
        // setupTabs appends to titles and fragments on each call, so without tabsInitialized a
        // second call would duplicate every tab and page.
        if(activityCreated&&!tabsInitialized){
            setupTabs();
        }
    }

    /**
     * 初始化监听器
     */
    @Override
    protected void initListeners() {
        // 设置提示文本
        emptyText.setText(ConfigHelper.getInstance().getText(238));
    }


    /**
     * 读取参数，需要时自动初始化Tab
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag is set before the arguments are read, and loadData checks it before building
        // the tabs.
        activityCreated = true;
        // 从Bundle中获取参数
        if (getArguments() != null) {
            categoryId = getArguments().getString(ConfigHelper.resolveKey("", ""));
            selectedSid = getArguments().getString(ConfigHelper.resolveKey("", "") + 1);
            source = getArguments().getString("source");
            extra = getArguments().getString(ConfigHelper.resolveKey("", "") + 2);
            autoLoad = getArguments().getBoolean(ConfigHelper.resolveKey("", "") + 3);
            recommendItems = (ArrayList<PageDataBean.DataBeanX.DataBean.ItemBean>) getArguments().getSerializable(ConfigHelper.resolveKey("", "") + 4);
            subBeans = (ArrayList<CategoryBean.ConfBean.SubBean>) getArguments().getSerializable(ConfigHelper.resolveKey("", "") + 5);
        }
        if (autoLoad){
            setupTabs();
        }

    }

    /**
     * 设置Tab和ViewPager
     * 初始化二级分类Tab列表和对应的Fragment
     */
    private void setupTabs() {
        // Both flags are updated before any views change, so a later loadData or autoLoad path
        // cannot run setupTabs again.
        tabsInitialized = true;
        autoLoad = false;
        loadingView.setVisibility(View.GONE);
        // With a null or empty list, no tabs or adapter are created, yet the empty text is still
        // hidden and the back button is still wired below.
        if (subBeans != null && subBeans.size() > 0) {
            int selectedIdx = 0; // 默认选中第一个
            //初始化TAB数据
            for (int i = 0; i < subBeans.size(); i++) {
                titles.add(subBeans.get(i).getTitle());
                // For sids [a, b, c] with selectedSid "b", page 1 gets true and the recommend
                // items, page 0 gets true from i == 0 with null items, and selectedIdx becomes 1.
                // With no match, selectedIdx stays 0. If sids repeat, the last match wins.
                if (TextUtils.equals(selectedSid, subBeans.get(i).getSid())){
                    fragments.add(AreaListFragment.newInstance(subBeans.get(i).getTitle(), categoryId, subBeans.get(i).getSid(), true, recommendItems,1));
                    selectedIdx = i;
                }else{
                    fragments.add(AreaListFragment.newInstance(subBeans.get(i).getTitle(), categoryId, subBeans.get(i).getSid(), i == 0,null,1));
                }
            }
            TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
            // 设置TabLayout
            for (int j = 0; j < titles.size(); j++){
                // setupWithViewPager below repopulates the strip from the adapter, so the strip's
                // final tabs come from the adapter.
                tabLayout.addTab(tabLayout.newTab().setText(titles.get(j)));
            }
            // 设置ViewPager适配器
            viewPager.setAdapter(adapter);
            // 关联TabLayout和ViewPager
            tabLayout.setupWithViewPager(viewPager);
            // Setting the limit to the page count keeps every AreaListFragment alive. For example,
            // 5 sub-categories keep up to 5 pages on each side of the current one.
            viewPager.setOffscreenPageLimit(subBeans.size());
            // These values are overwritten with the actually selected page, so when no sid
            // matched, reportView reports the first page's sid and title.
            selectedTitle = subBeans.get(selectedIdx).getTitle();
            selectedSid = subBeans.get(selectedIdx).getSid();
            // The page is selected before the listener is added, so the initial selection does not
            // trigger reportPayload.
            viewPager.setCurrentItem(selectedIdx);
            // 设置页面切换监听器
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }
                @Override
                public void onPageSelected(int position) {
                    if (subBeans == null|| subBeans.size()<position) return;
                    selectedSid = subBeans.get(position).getSid();
                    selectedTitle = subBeans.get(position).getTitle();
                    // The report combines the host activity's static tab ID and title with the
                    // newly selected sub-category.
                    EventReporter.reportPayload("2",CategoryActivity.currentTabId,CategoryActivity.currentTabTitle,selectedSid,selectedTitle,"");
                }
                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        // 隐藏提示文本
        emptyText.setVisibility(View.GONE);

        // 设置返回按钮点击监听器
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 执行返回操作
                if (getActivity() != null) {
                    getActivity().onBackPressed();

                }
            }
        });
        // If the host is not a CategoryActivity, the cast throws and the catch still reports. The
        // local categoryId is the host's value, while this.categoryId is the one from the
        // arguments.
        try {
            // 所在Activity的分类与本页分类一致时上报分类展示；无法获取时也上报
            String categoryId = ((CategoryActivity)getActivity()).getCategoryId();
            if (TextUtils.equals(categoryId,this.categoryId)){
                reportView();
            }
        }catch (Exception e){
            reportView();
        }
    }

    @Override
    public void onResume() {
        // Nothing runs here beyond the superclass's onResume.
        super.onResume();
    }
}
