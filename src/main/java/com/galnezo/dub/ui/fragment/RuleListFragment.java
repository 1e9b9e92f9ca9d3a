package com.galnezo.dub.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.BaseFragment;
import com.galnezo.dub.data.bean.RuleGroupBean;
import com.galnezo.dub.data.bean.SectionBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.ui.adapter.HomeSectionAdapter;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StringConstants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RuleListFragment extends BaseFragment {
    private String keyword;
    private HomeSectionAdapter adapter;
    private RuleGroupBean ruleData;
    private RecyclerView recyclerView;

    private void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HomeSectionAdapter(getActivity(), true);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new SectionCallbacks.SectionClickListener() {
            @Override
            public void onPrimaryClick(SectionBean item) {
                EventReporter.reportSearchDetail(39, "",
                        0, keyword, 22, 0, 0, "3", 0,
                        AdBrandManager.getInstance().getBrandType());
                EventBus.f().q(StringConstants.sectionPrimaryEvent);
            }

            @Override
            public void onSecondaryClick(SectionBean item) {
                EventReporter.reportSearchDetail(38, "",
                        0, keyword, 22, 0, 0, "3", 0,
                        AdBrandManager.getInstance().getBrandType());
                EventBus.f().q(StringConstants.sectionSecondaryEvent);
            }
        });
        bindRules();
    }

    public static RuleListFragment newInstance(RuleGroupBean data, String keyword) {
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        args.putString("word", keyword);
        RuleListFragment fragment = new RuleListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void bindRules() {
        if (ruleData != null) {
            List<SectionBean> items = new ArrayList<>();
            if (ruleData.getRule() != null && !ruleData.getRule().getList().isEmpty()) {
                SectionBean section = new SectionBean();
                section.setPType(ruleData.getRule().getPType());
                section.setSee(ruleData.getRule().getMore());
                section.setList(ruleData.getRule().getList());
                items.add(section);
            }
            if (ruleData.getNsfw() != null && !ruleData.getNsfw().getList().isEmpty()) {
                SectionBean section = new SectionBean();
                section.setPType(ruleData.getNsfw().getPType());
                section.setSee(ruleData.getNsfw().getMore());
                section.setList(ruleData.getNsfw().getList());
                items.add(section);
            }
            if (!items.isEmpty()) {
                adapter.setItems(items);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.edgesimilarforth;
    }

    @Override
    protected void initData(View view) {
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.iv_aHm1);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.f().o(this)) {
            EventBus.f().v(this);
        }
        if (getArguments() != null) {
            ruleData = (RuleGroupBean) getArguments().getSerializable("data");
            keyword = getArguments().getString("word");
        }
        setupList();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.f().A(this);
    }

    @Subscribe
    public void onEvent(String data) {
        TextUtils.equals(data, StringConstants.ruleListEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
