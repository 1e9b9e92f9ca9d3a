/*
 * Shows comments in a CommentAdapter whose pages the host pushes in through updateComments.
 * Load-more asks a hosting I3n1Activity for the next page, and showNoMoreData marks the end.
 * setupViews, run from onActivityCreated, wires the list, a placeholder footer view that stays
 * until a non-empty page arrives, a marquee of tag text, and the avatar and close buttons. Clicks,
 * tag taps and tab changes go to the OnFragmentListener set by the host, each only when one is
 * set. An RxBus subscription reloads the avatar on account or avatar change events and is
 * cancelled in onDestroyView.
 */
package com.galnezo.dub.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.BaseFragment;
import com.galnezo.dub.data.bean.com.CommentBean;
import com.galnezo.dub.mvc.common.ApiConstants;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.mvc.view.SmClassicsFooter;
import com.galnezo.dub.ui.activity.I3n1Activity;
import com.galnezo.dub.ui.adapter.CommentAdapter;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.view.MyMarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public class SearchResultFragment4 extends BaseFragment implements CommentAdapter.OnTabChangeListener {
    private RecyclerView recyclerView;
    /**
     * Empty list given to the adapter when it is built; updateComments assigns the adapter's
     * comments directly and never touches this list.
     */
    private ArrayList<CommentBean> list = new ArrayList();
    private String keyword;
    public OnFragmentListener listener;
    private ImageView leftButton;
    private ImageView avatarView;
    private SmartRefreshLayout refreshLayout;
    CommentAdapter adapter;
    private View headerView;
    private SmClassicsFooter footerView;
    /**
     * Kept so subscribeEvents subscribes only once and onDestroyView can cancel the subscription.
     */
    Subscription subscription;
    private String type;
    public TextView tipView;
    private TextView titleView;
    public MyMarView marqueeView;

    @Override
    protected int getLayoutId() {
        return R.layout.heremagentabyond;
    }

    @Override
    protected void initData(View view) {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initListeners() {
        this.titleView.setText(ConfigHelper.getInstance().getStringByIndex(1296));
    }

    /**
     * Ends both the refresh and the load-more animation; does nothing until initView has found the
     * layout.
     */
    private void stopRefresh() {
        SmartRefreshLayout smartRefreshLayout = this.refreshLayout;
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    private void setupViews() {
        subscribeEvents();
        if (AccountHelper.hasAccount()) {
            BitmapLoader.loadUrlRounded(getContext(), this.avatarView, AccountHelper.getCurrentAccount().user_face, R.drawable.wordoperatehyphn);
        }
        this.marqueeView.reset();
        // Pull-to-refresh is turned off; only pulling up for more is used.
        this.refreshLayout.setEnableRefresh(false);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.adapter = new CommentAdapter(getActivity(), this.keyword, this.type, this.list);
        this.recyclerView.setAdapter(this.adapter);
        // This view becomes the adapter's footer with 45dp above and below it, for example 90px
        // each at density 2; updateComments removes it once a non-empty list arrives.
        this.headerView = LayoutInflater.from(getActivity()).inflate(R.layout.makecertaindtl, null);
        ((MyImageView) this.headerView.findViewById(R.id.fl_aef8)).setMyImageDrawable(396);
        ViewGroup.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        marginLayoutParams.setMargins(0, AppContext.dp2px(getActivity(), 45.0f), 0, AppContext.dp2px(getActivity(), 45.0f));
        this.headerView.setLayoutParams(marginLayoutParams);
        this.adapter.addFooterView(this.headerView);
        this.adapter.setTabChangeListener(this);
        this.adapter.notifyDataSetChanged();
        // Both comment actions are accepted and ignored here.
        this.adapter.setActionListener(new CommentAdapter.OnCommentActionListener() {
            @Override // com.galnezo.dub.ui.adapter.CommentAdapter.OnCommentActionListener
            public void onCommentChanged(CommentBean commentBean, int i) {
            }

            @Override // com.galnezo.dub.ui.adapter.CommentAdapter.OnCommentActionListener
            public void onBeforeRemove(CommentBean commentBean, int i) {
            }
        });
        // Pulling up the list asks the hosting activity for the next page.
        this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Under any other host the pull gets no answer, and the spinner keeps going until
                // updateComments or showNoMoreData calls stopRefresh.
                if (SearchResultFragment4.this.getActivity() instanceof I3n1Activity) {
                    ((I3n1Activity) SearchResultFragment4.this.getActivity()).nextPage();
                }
            }
        });
        this.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                OnFragmentListener onFragmentListener = SearchResultFragment4.this.listener;
                if (onFragmentListener != null) {
                    onFragmentListener.onCloseClick();
                }
            }
        });
        this.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                OnFragmentListener onFragmentListener = SearchResultFragment4.this.listener;
                if (onFragmentListener != null) {
                    onFragmentListener.onAvatarClick();
                }
            }
        });
        this.marqueeView.setOnItemClickListener(new MyMarView.OnItemClickListener() {
            @Override
            public void onItemClick(int i, TextView textView) {
                OnFragmentListener onFragmentListener = SearchResultFragment4.this.listener;
                if (onFragmentListener != null) {
                    onFragmentListener.onTagClick(textView.getText().toString());
                }
            }
        });
        // The marquee was reset above and is restarted here with text from ConfigHelper; the text
        // of a tapped item goes to onTagClick.
        this.marqueeView.startWithText(ConfigHelper.getInstance().getStringByIndex(1258));
    }

    /**
     * The keyword key comes from ConfigHelper.decryptAesEcb, and onActivityCreated reads it back
     * with the same call.
     */
    public static SearchResultFragment4 newInstance(String keyword, String type) {
        Bundle bundle = new Bundle();
        SearchResultFragment4 searchResultFragment = new SearchResultFragment4();
        bundle.putString(ConfigHelper.decryptAesEcb("", ""), keyword);
        bundle.putString("type", type);
        searchResultFragment.setArguments(bundle);
        return searchResultFragment;
    }

    /**
     * Stops any load-more spinner before marking the footer as having no more data.
     */
    public void showNoMoreData() {
        stopRefresh();
        this.footerView.setNoMoreData(true);
    }

    /**
     * Replaces the adapter's comments with the given list. stopRefresh runs first, so the spinner
     * ends even when the adapter is not built yet; in that case the call does nothing else. A null
     * or empty list keeps the placeholder footer, and any other list removes it. targetId,
     * pendingText and topicType are set on every call. The adapter keeps a reference to the
     * caller's list, not a copy.
     */
    public void updateComments(final List<CommentBean> list, boolean scrollToTop, String targetId, final String pendingText, final String topicType) {
        stopRefresh();
        CommentAdapter commentAdapter = this.adapter;
        if (commentAdapter == null) {
            return;
        }
        if (list != null && list.size() > 0) {
            this.adapter.removeFooterView();
        }
        this.adapter.setTargetId(targetId);
        this.adapter.setPendingText(pendingText);
        this.adapter.setTopicType(topicType);
        commentAdapter.comments = list;
        commentAdapter.notifyDataSetChanged();
        if (scrollToTop) {
            this.recyclerView.scrollToPosition(0);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // Arguments are optional: without them keyword and type stay null and setupViews still
        // runs.
        if (getArguments() != null) {
            this.keyword = getArguments().getString(ConfigHelper.decryptAesEcb("", ""));
            this.type = getArguments().getString("type");
        }
        setupViews();
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        Subscription subscription = this.subscription;
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override // com.galnezo.dub.base.BaseFragment
    protected void initView(View view) {
        this.recyclerView = view.findViewById(R.id.rl_aim1);
        this.titleView = view.findViewById(R.id.fl_anP5);
        this.tipView = view.findViewById(R.id.fl_agq0);
        this.leftButton = view.findViewById(R.id.sa_afA7);
        this.avatarView = view.findViewById(R.id.rl_afg2);
        this.refreshLayout = view.findViewById(R.id.iv_aet6);
        this.footerView = view.findViewById(R.id.iv_aIw4);
        this.marqueeView = view.findViewById(R.id.sp_aLp0);
    }

    public void setListener(OnFragmentListener onFragmentListener) {
        this.listener = onFragmentListener;
    }

    /**
     * Subscribes to RxBus once; the work happens in doOnNext on the main thread, and the final
     * subscriber does nothing. Null events, and any event while the fragment is not visible to the
     * user, are skipped. Only the account-changed and avatar-changed constants reload the avatar.
     */
    public void subscribeEvents() {
        if (this.subscription == null) {
            this.subscription = RxBus.getInstance().asObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
                @Override // rx.functions.Action1
                public void call(Object event) {
                    if (event == null || !SearchResultFragment4.this.getUserVisibleHint()) {
                        return;
                    }
                    if (event.equals(ApiConstants.EVENT_ACCOUNT_CHANGED) || event.equals(ApiConstants.EVENT_AVATAR_CHANGED)) {
                        BitmapLoader.loadUrlRounded(SearchResultFragment4.this.getContext(), SearchResultFragment4.this.avatarView, AccountHelper.getCurrentAccount().user_face, R.drawable.wordoperatehyphn);
                    }
                }
            }).subscribe(RxBus.newNoOpSubscriber());
        }
    }

    /**
     * The adapter calls this because setupViews registers the fragment with it; the tab text is
     * passed on to onItemSelected.
     */
    @Override // com.galnezo.dub.ui.adapter.CommentAdapter.OnTabChangeListener
    public void onTabChanged(String item) {
        OnFragmentListener onFragmentListener = this.listener;
        if (onFragmentListener != null) {
            onFragmentListener.onItemSelected(item);
        }
    }

    /**
     * The host implements this to receive four user actions, and each call site checks the
     * listener for null first.
     */
    public interface OnFragmentListener {
        void onAvatarClick();

        void onCloseClick();

        void onItemSelected(String item);

        void onTagClick(String text);
    }
}
