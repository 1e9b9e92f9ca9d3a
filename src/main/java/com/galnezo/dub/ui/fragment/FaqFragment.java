/*
 * Shows a pull-to-refresh FAQ list and hands the user on to FeedbackActivity. On view creation,
 * loadArguments copies the host intent's extras into fields, then initContent builds the
 * RecyclerView and calls loadFaqs, which each pull-to-refresh runs again. The string given to the
 * request's onError callback goes to parseFaqs, which rebuilds faqList with a leading type 1 item
 * and passes it to FaqAdapter. Item clicks come back through onFaqClick, which changes the
 * faqIsOpenAnswer flags in that same list. The send-feedback button forwards the stored extras
 * unchanged.
 */
package com.galnezo.dub.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.ui.activity.FeedbackActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.base.BaseFragment;
import com.galnezo.dub.data.bean.FaqListBean;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.activity.FeedbackPage;
import com.galnezo.dub.ui.adapter.FaqAdapter;
import com.galnezo.dub.util.EventReporter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

public class FaqFragment extends BaseFragment implements FaqAdapter.OnFaqClickListener {

    /**
     * These values come from the host intent and are only passed on by startFeedback;
     * getStringExtra returns null for an absent key, so the "" defaults can be replaced by null.
     */
    private String sourceText = "";
    private String feedbackContact = "";
    private String sourceTitle = "";
    private String textExtra = "";
    private int feedbackType;
    private int feedbackId;

    private SmartRefreshLayout srlRefresh;
    private LinearLayout llLoadingView;
    private RecyclerView rlv;
    private TextView btnSendFeedback;
    FaqAdapter adapter;
    /**
     * Created by setupRecycler, so it is null before that call; parseFaqs rebuilds it and
     * onFaqClick indexes into it by adapter position.
     */
    private ArrayList<FaqListBean.FaqItem> faqList;

    /**
     * Needs an attached activity, since getActivity() is not null-checked; it runs from
     * onViewCreated.
     */
    private void loadArguments() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            sourceTitle = intent.getStringExtra(FeedbackActivity.EXTRA_TITLE);
            textExtra = intent.getStringExtra(FeedbackFragment2.TEXT_EXTRA);
            feedbackType = intent.getIntExtra(FeedbackFragment2.EXTRA_TYPE, 0);
            sourceText = intent.getStringExtra(FeedbackFragment2.EXTRA_SOURCE);
            // The id and contact are read only for type 5; for other types they keep 0 and "", and
            // startFeedback still sends those values.
            if (feedbackType == 5) {
                feedbackId = intent.getIntExtra(FeedbackFragment2.EXTRA_ID, 0);
                feedbackContact = intent.getStringExtra(FeedbackFragment2.EXTRA_CONTACT);
            }
        }
    }

    private void startFeedback() {
        Intent goToFeedback = new Intent(getActivity(), FeedbackActivity.class);
        goToFeedback.putExtra(FeedbackActivity.EXTRA_TITLE, sourceTitle);
        goToFeedback.putExtra(FeedbackFragment2.EXTRA_TYPE, feedbackType);
        goToFeedback.putExtra(FeedbackFragment2.TEXT_EXTRA, textExtra);
        goToFeedback.putExtra(FeedbackFragment2.EXTRA_SOURCE, sourceText);
        goToFeedback.putExtra(FeedbackFragment2.EXTRA_ID, feedbackId);
        goToFeedback.putExtra(FeedbackFragment2.EXTRA_CONTACT, feedbackContact);

        // The page value tells FeedbackActivity to open its feedback page and not this FAQ page.
        goToFeedback.putExtra(FeedbackActivity.EXTRA_PAGE, FeedbackPage.FEEDBACK.getValue());
        getActivity().startActivity(goToFeedback);
    }

    /**
     * Called from both request callbacks, so it ends the load-more state, hides the loading view
     * and reveals the feedback button; each view is null-checked first.
     */
    private void finishLoading() {
        if (srlRefresh != null) {
            srlRefresh.finishLoadMore();
        }
        if (llLoadingView != null) {
            llLoadingView.setVisibility(View.GONE);
        }
        if (btnSendFeedback != null) {
            btnSendFeedback.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The layout stacks from the end, so a list shorter than the screen sits at the bottom. The
     * method also creates a new empty faqList.
     */
    private void setupRecycler() {
        adapter = new FaqAdapter(getActivity());
        adapter.setOnFaqClickListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mLayoutManager.setStackFromEnd(true);
        mLayoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, Integer.MIN_VALUE);
        rlv.setLayoutManager(mLayoutManager);
        faqList = new ArrayList<>();
        rlv.setAdapter(adapter);
    }

    /**
     * Uses rlv and srlRefresh, so initView must have bound them before this runs.
     */
    private void initContent() {
        setupRecycler();

        loadFaqs();
        srlRefresh.setOnRefreshListener(refreshLayout -> loadFaqs());
    }

    /**
     * onSuccess only ends the loading state; the FAQ JSON is parsed from the string passed to
     * onError.
     */
    private void loadFaqs() {
        llLoadingView.setVisibility(View.VISIBLE);
        RequestApi.postBareRequestTwelve(new ResultCallback() {
            @Override
            public void onSuccess(int status, String response) {
                finishLoading();
            }

            @Override
            public void onError(int status, String errorMsg) {
                finishLoading();
                parseFaqs(errorMsg);
            }
        });
    }

    /**
     * The list is cleared first, so unparsable JSON, a status other than 200 or null data leave it
     * empty without notifying the adapter. Example: data with 3 questions gives a list of 4, with
     * the header at index 0 and question k at index k+1.
     */
    private void parseFaqs(String json) {
        faqList.clear();
        FaqListBean resultBean = JsonUtils.fromJson(json, FaqListBean.class);
        if (resultBean != null) {
            if (resultBean.status == 200) {
                if (resultBean.data != null) {
                    faqList.addAll(resultBean.data);
                    // leading item of type 1 sits above the questions
                    FaqListBean.FaqItem faqBean = new FaqListBean.FaqItem();
                    faqBean.type = 1;
                    faqList.add(0, faqBean);

                    if (adapter == null) {
                        setupRecycler();
                    }
                    if (faqList != null && faqList.size() > 0) {
                        adapter.setItems(faqList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.pairinstructsg;
    }

    @Override
    protected void initData(View view) {
        // This is the same view that initView stores as btnSendFeedback.
        view.findViewById(R.id.rl_aJy1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFeedbackClick();
            }
        });
    }

    @Override
    protected void initView(View view) {
        srlRefresh = view.findViewById(R.id.sp_aJp8);
        llLoadingView = view.findViewById(R.id.iv_aJq8);
        rlv = view.findViewById(R.id.btn_afp4);
        btnSendFeedback = view.findViewById(R.id.rl_aJy1);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initListeners() {
    }

    /**
     * Skips the event report and navigation when the fragment is detached.
     */
    public void onFeedbackClick() {
        if (getActivity() == null) {
            return;
        }
        EventReporter.reportOptionalEvent("", "4");
        startFeedback();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before initContent so that the fields are set before any click can
        // reach startFeedback.
        loadArguments();
        initContent();
    }


    @Override
    public void onFaqClick(FaqListBean.FaqItem faqBean, int position, int type) {
        EventReporter.reportOptionalEvent(faqBean.q, "3");
        if (faqList != null) {
            int total = faqList.size();
            if (total >= position) {
                // type 1 opens only the clicked answer, type 2 toggles it
                if (type == 1) {
                    for (int i = 1; i < total; i++) {
                        FaqListBean.FaqItem item = faqList.get(i);
                        if (position == i) {
                            faqList.get(i).faqIsOpenAnswer = true;
                        } else {
                            faqList.get(i).faqIsOpenAnswer = false;
                        }
                    }
                } else if (type == 2) {
                    faqList.get(position).faqIsOpenAnswer = !faqBean.faqIsOpenAnswer;
                }
                adapter.notifyDataSetChanged();
                if (type == 1) {
                    if (total - position < 3) {
                        if (faqList.get(position).faqIsOpenAnswer) {
                            if (rlv != null) {
                                rlv.scrollToPosition(total);
                            }
                        }
                    }
                }

            }
        }
    }
}
