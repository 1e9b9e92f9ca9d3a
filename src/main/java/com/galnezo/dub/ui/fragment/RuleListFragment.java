/*
 * Lists up to two sections in a vertical RecyclerView, a rule section and an nsfw section, built
 * from an NsfwRuleBean passed in the arguments. Tapping either of a section's two actions reports
 * a search-detail event with the keyword and posts a string event on the default EventBus. The
 * fragment registers itself on the EventBus in onActivityCreated and unregisters in onDestroyView.
 */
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
import com.galnezo.dub.data.bean.NsfwRuleBean;
import com.galnezo.dub.data.bean.SectionItemBean;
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
    private NsfwRuleBean ruleData;
    private RecyclerView recyclerView;

    private void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HomeSectionAdapter(getActivity(), true);
        recyclerView.setAdapter(adapter);
        // Both handlers send the same fields except the leading code, 39 versus 38, and each posts
        // a different StringConstants event.
        adapter.setListener(new SectionCallbacks.SectionClickListener() {
            @Override
            public void onPrimaryClick(SectionItemBean item) {
                EventReporter.reportSearchDetail(39, "",
                        0, keyword, 22, 0, 0, "3", 0,
                        AdBrandManager.getInstance().getBrandType());
                EventBus.getDefault().post(StringConstants.sectionPrimaryEvent);
            }

            @Override
            public void onSecondaryClick(SectionItemBean item) {
                EventReporter.reportSearchDetail(38, "",
                        0, keyword, 22, 0, 0, "3", 0,
                        AdBrandManager.getInstance().getBrandType());
                EventBus.getDefault().post(StringConstants.sectionSecondaryEvent);
            }
        });
        bindRules();
    }

    /**
     * Stores the bean under "data" and the keyword under "word", the same keys onActivityCreated
     * reads back, so NsfwRuleBean must be Serializable.
     */
    public static RuleListFragment newInstance(NsfwRuleBean data, String keyword) {
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        args.putString("word", keyword);
        RuleListFragment fragment = new RuleListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds the rule section before the nsfw section, each only when it exists and its list is
     * non-empty. If neither qualifies, the adapter is left as it was. Each section copies the
     * type, the more value and the list from its source.
     */
    private void bindRules() {
        if (ruleData != null) {
            List<SectionItemBean> items = new ArrayList<>();
            if (ruleData.getRule() != null && !ruleData.getRule().getList().isEmpty()) {
                SectionItemBean section = new SectionItemBean();
                section.setPType(ruleData.getRule().getPType());
                section.setSee(ruleData.getRule().getMore());
                section.setList(ruleData.getRule().getList());
                items.add(section);
            }
            if (ruleData.getNsfw() != null && !ruleData.getNsfw().getList().isEmpty()) {
                SectionItemBean section = new SectionItemBean();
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
        // The view can be destroyed and recreated while the fragment lives, so this can run again.
        // The check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            ruleData = (NsfwRuleBean) getArguments().getSerializable("data");
            keyword = getArguments().getString("word");
        }
        // Runs after the arguments are read because bindRules depends on ruleData.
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
        // Pairs with the registration in onActivityCreated, so a recreated view registers afresh.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives String events posted on the default EventBus while the fragment is registered.
     */
    @Subscribe
    public void onEvent(String data) {
        TextUtils.equals(data, StringConstants.ruleListEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
