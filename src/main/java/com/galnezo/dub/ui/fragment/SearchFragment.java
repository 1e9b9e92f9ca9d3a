/*
 * Shows search suggestions in a vertical list for text typed in a field this fragment listens to.
 * afterTextChanged sends each nonempty text to searchGossip, which requests suggestions and, when
 * the reply has any, puts the typed keyword first and refills both results and the adapter; empty
 * text clears the list. initRecyclerView, run from onViewCreated, creates results and the adapter,
 * and until then the callbacks skip updating. Row selections go to the listener set through
 * setItemClickListener.
 */
package com.galnezo.dub.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.BaseFragment;
import com.galnezo.dub.data.bean.GossipResponseBean;
import com.galnezo.dub.data.RequestHelper;
import com.galnezo.dub.ui.adapter.FlexSelectListener;
import com.galnezo.dub.ui.adapter.GossipResultAdapter;
import com.galnezo.dub.ui.widget.TextChangeListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class SearchFragment extends BaseFragment implements TextChangeListener, FlexSelectListener<GossipResponseBean.GossipBean.ResultsBean> {
    private RecyclerView recyclerView;

    GossipResultAdapter adapter;
    List<GossipResponseBean.GossipBean.ResultsBean> results;
    /**
     * Receives forwarded selections; when it is null, selections are dropped.
     */
    FlexSelectListener<GossipResponseBean.GossipBean.ResultsBean> itemClickListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initData(View view) {

    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.imageView60);
    }


    @Override
    protected void loadData() {

    }

    @Override
    protected void initListeners() {

    }

    /**
     * Only a successful reply with a nonempty result list changes the list; a failure, an empty
     * body or no results keeps the previous suggestions.
     */
    private void searchGossip(String keyword) {
        RequestHelper.searchSuggestions(keyword, new com.galnezo.dub.data.event.ProgressCallback<GossipResponseBean>() {
            @Override
            public void onFailure(retrofit2.Call<GossipResponseBean> call, Throwable tr) {
                super.onFailure(call, tr);
            }

            @Override
            public void onResponse(retrofit2.Call<GossipResponseBean> call, Response<GossipResponseBean> response) {
                super.onResponse(call, response);
                if (response.isSuccessful() && response.body() != null) {
                    GossipResponseBean result = response.body();
                    if(results != null && result != null && result.getGossip() != null) {
                        List<GossipResponseBean.GossipBean.ResultsBean> items = result.getGossip().getResults();
                        if(items != null && items.size() > 0) {
                            // The typed keyword itself is shown as the first suggestion
                            GossipResponseBean.GossipBean.ResultsBean search = new GossipResponseBean.GossipBean.ResultsBean();
                            search.setKey(keyword);

                            // Inserts the keyword row at the front of the returned list itself.
                            // Example: typing "ab" with results [x, y] shows [ab, x, y].
                            items.add(0, search);
                            results.clear();
                            results.addAll(items);

                            if(adapter != null) {
                                adapter.setData(items);
                            }

                        }
                    }
                }
            }

        });
    }


    public static SearchFragment newInstance() {
        SearchFragment fragment = new SearchFragment();
        return fragment;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clears the suggestions when the fragment detaches, so an old list is not shown on
        // return.
        if(results != null && adapter != null) {
            results.clear();
            adapter.notifyDataSetChanged();
        }
    }

    private void initRecyclerView() {
        // Skipped when no view is bound or the fragment is not attached; results and adapter then
        // stay null, and the other methods check for that.
        if (recyclerView != null && isAdded()) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);

            results = new ArrayList<>(10);
            adapter = new GossipResultAdapter(getActivity(), results);
            adapter.setItemClickListener(this);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onSelect(int p, GossipResponseBean.GossipBean.ResultsBean data, View view) {
        if(itemClickListener != null) {
            itemClickListener.onSelect(p, data, view);

        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any nonempty text starts a request; an empty field clears both results and the adapter
        // instead of sending a request.
        if(s.toString().length()> 0) {

            searchGossip(s.toString());
        } else {
            if(results != null && adapter != null) {
                results.clear();
                adapter.setData(results);
                adapter.notifyDataSetChanged();
            }
        }

    }

    public void setItemClickListener(FlexSelectListener<GossipResponseBean.GossipBean.ResultsBean> listener) {
        itemClickListener = listener;

    }
}
