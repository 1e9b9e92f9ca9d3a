/*
 * Requests a tag list once the activity is created and shows it in a TagFlowLayout. Each tap is
 * reported and then passed to an outside listener. The request's onSuccess path only shows the
 * message as a toast, while onError parses the body as WordListResponse and installs a new
 * TagFlowAdapter. Header, footer and title texts come from ConfigHelper's indexed strings.
 */
package com.galnezo.dub.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.WordListResponse;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.ui.adapter.TagFlowAdapter;
import com.galnezo.dub.ui.adapter.SearchHistoryAdapter;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.view.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchTagsFragment extends SubscriptionFragment implements TagFlowAdapter.OnTagClickListener {

    private TextView headerText, footerText,titleView;
    private SearchHistoryAdapter tagAdapter;
    ArrayList<String> selectedTags;
    /**
     * Receives each tap after it is reported. With none set, a tap is still reported and the
     * failed call is caught in onTagClick.
     */
    private TagFlowAdapter.OnTagClickListener tagListener;
    private TagFlowLayout tagLayout;

    /**
     * Each call builds a new adapter that replaces the previous one. A null data list leaves the
     * layout unchanged.
     */
    private void loadTags() {
        RequestApi.postBareRequest(new ResultCallback() {
            @Override
            public void onSuccess(int result, String msgInfo) {
                showToast(msgInfo);
            }

            @Override
            public void onError(int result, String msgInfo) {
                WordListResponse bean = JsonUtils.fromJson(msgInfo, WordListResponse.class);
                if (bean != null && bean.data != null) {
                    List<WordListResponse.DataBean> list = bean.data;
                    if (list != null) {

                        TagFlowAdapter topicAdapter = new TagFlowAdapter(
                                list,
                                getContext()
                        );
                        // The fragment itself handles the adapter's clicks, so every tap passes
                        // through onTagClick.
                        topicAdapter.setOnTagClickListener(SearchTagsFragment.this);
                        tagLayout.setAdapter(topicAdapter);
                    }
                }
            }
        });
    }

    /**
     * Skips empty messages and does nothing when the fragment has no context.
     */
    private void showToast(String msgInfo) {
        if (getContext() != null && !TextUtils.isEmpty(msgInfo))
            ToastUtils.showToast(getContext(), "" + msgInfo);
    }


    /**
     * The arguments are empty, because the fragment needs nothing from its creator.
     */
    public static SearchTagsFragment newInstance() {
        Bundle args = new Bundle();
        SearchTagsFragment fragment = new SearchTagsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fastpreviousskll;
    }

    @Override
    protected void initData(View view) {

    }

    @Override
    protected void initView(View view) {
        tagLayout = view.findViewById(R.id.rv_aes5);
        titleView = view.findViewById(R.id.sa_aeM1);

        headerText = view.findViewById(R.id.sp_acl9);
        footerText = view.findViewById(R.id.sp_adW4);

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListeners() {
        headerText.setText(ConfigHelper.getInstance().getStringByIndex(359));
        footerText.setText(ConfigHelper.getInstance().getStringByIndex(284));
        titleView.setText(ConfigHelper.getInstance().getStringByIndex(424));
    }


    public void setTagListener(TagFlowAdapter.OnTagClickListener tagListener) {
        this.tagListener = tagListener;
    }

    /**
     * Tags are requested each time this runs, after the base setup, so tagLayout must already be
     * bound by initView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadTags();
    }


    /**
     * Reports the tag first, then forwards it. An exception from either step is caught and
     * ignored.
     */
    @Override
    public void onTagClick(String tag) {
        try {
            EventReporter.reportPlaceholder("2", "" + tag);
            tagListener.onTagClick(tag);
        } catch (Exception e) {
        }
    }
}
