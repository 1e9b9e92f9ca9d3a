/*
 * Shows search results for a keyword as a three-column grid, starting from a first page passed in
 * the arguments and asking for more pages through SmartRefreshLayout's load-more.
 * onActivityCreated registers the fragment with EventBus, reads the page and the keyword, and
 * builds the list. Each onLoadMore increments page before calling RequestApi, and the callbacks
 * end the loading state or mark that there is no more data. A view event is reported with the
 * keyword each time the fragment becomes visible, and onDestroyView unregisters it from EventBus.
 */
package com.galnezo.dub.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.BaseFragment;
import com.galnezo.dub.data.bean.MoviePreviewListBean;
import com.galnezo.dub.data.bean.ListPageBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.adapter.CardListAdapter;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StringConstants;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public class SearchResultFragment6 extends BaseFragment implements OnLoadMoreListener {
	private SmartRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	/**
	 * Starts at 1 because the first page arrives through the arguments, so the first load-more
	 * requests page 2.
	 */
	private int page = 1;
	private int pageSize = 30;
	private CardListAdapter adapter;
	private ListPageBean data;
	private String keyword;

	private void setupList() {
		refreshLayout.setOnLoadMoreListener(this);
		// Pull-to-refresh is off, so the only trigger for a request is load-more.
		refreshLayout.setEnableRefresh(false);
		recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
		adapter = new CardListAdapter(getActivity());
		// data must be non-null here, which requires the arguments to be present.
		adapter.setList(data.getList());
		recyclerView.setAdapter(adapter);
	}

	private void loadSearchResults() {
		RequestApi.postMixedFourAlt(page, pageSize, keyword, "0", new ResultCallback() {
			@Override
			public void onSuccess(int i, String str) {
				refreshLayout.finishRefresh();
			}

			@Override
			public void onError(int i, String str) {
				// A response with a non-empty list returns early; a null response, null data or an
				// empty list marks that no more data is left.
				refreshLayout.finishRefresh();
				MoviePreviewListBean pageBean = JsonUtils.fromJson(str, MoviePreviewListBean.class);
				if (pageBean != null && pageBean.getData() != null) {
					if (pageBean.getData().getList() != null && !pageBean.getData().getList().isEmpty()) {
						return;
					}
					refreshLayout.setNoMoreData(true);
					return;
				}
				refreshLayout.setNoMoreData(true);
			}
		});
	}

	public static SearchResultFragment6 newInstance(ListPageBean data, String searchText) {
		Bundle args = new Bundle();
		args.putSerializable("data", data);
		// The keyword is stored as Serializable but read back with getString, which works because
		// it is a String.
		args.putSerializable("word", searchText);
		SearchResultFragment6 fragment = new SearchResultFragment6();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.bookargumentforgt;
	}

	@Override
	protected void initData(View rootView) {

	}

	@Override
	protected void initView(View rootView) {
		refreshLayout = rootView.findViewById(R.id.iv_aet6);
		recyclerView = rootView.findViewById(R.id.iv_aHm1);
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void onVisible() {
		super.onVisible();
		// Sent every time the fragment becomes visible, with the current keyword and the brand
		// AdBrandManager reports at that moment.
		EventReporter.report(41, "", 0, keyword, 22, 0, 0, "3", 0, AdBrandManager.getInstance().getCurrentBrand());
	}

	@Override
	protected void initListeners() {

	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The guard prevents a second registration if onActivityCreated runs again for the same
		// instance.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		if (getArguments() != null) {
			data = (ListPageBean) getArguments().getSerializable("data");
			keyword = getArguments().getString("word");
		}
		setupList();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEvent(String event) {
		TextUtils.equals(event, StringConstants.encodedText72);
	}

	@Override
	public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
		// page is incremented before the request, so loadSearchResults sends the new page number.
		page++;
		loadSearchResults();
	}
}
