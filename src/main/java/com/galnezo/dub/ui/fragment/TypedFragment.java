/*
 * Shows one of four lists chosen by an int type stored in the fragment's arguments: watch-history
 * records filtered by their mmt mark (unmarked, "1" or "0") or the saved favorites. newInstance
 * writes the type, onActivityCreated reads it and attaches a layout manager and the matching
 * adapter, and every onResume reloads the list from MovieRecordManager. For unmarked history it
 * also posts the record ids through RequestApi behind a loading dialog, then hands the returned
 * update list to the adapter and reports counts through EventReporter. Clicks on history rows go
 * only to EventReporter.
 */
package com.galnezo.dub.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.BaseFragment;
import com.galnezo.dub.data.bean.SavedMovieBean;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.data.bean.UpdateInfoResponseBean;
import com.galnezo.dub.data.bean.VideoItemBean;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.dservice.mservice.PlaybackTaskManager;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.adapter.MovieSearchAdapter;
import com.galnezo.dub.ui.adapter.WatchHistoryAdapter;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;

import java.util.ArrayList;
import java.util.List;

public class TypedFragment extends BaseFragment {
    /**
     * Shared by types 0, 1 and 2; stays null for TYPE_COLLECTION, so loadMovies must not run for
     * that type.
     */
    WatchHistoryAdapter adapter;

    private RecyclerView recyclerView;
    /**
     * Full, unfiltered history from the latest loadMovies call; updateCounts reports its size, not
     * the size of the filtered list.
     */
    public List<PlayHistoryBean> movieRecords;
    /**
     * Set once from the arguments in onActivityCreated and read by both setupRecyclerView and
     * loadByType.
     */
    private int type;
    private ArrayList<SavedMovieBean> collectionItems;
    private MovieSearchAdapter collectionAdapter;
    /**
     * Filled only by the request result in the unmarked branch of loadMovies and counted by
     * updateCounts.
     */
    private List<UpdateInfoResponseBean.UpdateInfoBean> updateItems;
    public List<VideoItemBean> items;
    /**
     * Both setupRecyclerView and loadByType branch on these values, so they must stay distinct.
     */
    public static final int TYPE_UNMARKED = 0;
    public static final int TYPE_MARKED_ONE = 1;
    public static final int TYPE_MARKED_ZERO = 2;
    public static final int TYPE_COLLECTION = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.zeroexcludemcro;
    }

    @Override
    protected void initView(View view) {
        // setupRecyclerView runs later from onActivityCreated and needs this view already found.
        recyclerView = view.findViewById(R.id.fl_aAN6);

    }

    @Override
    protected void initData(View view) {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are set only by newInstance; a fragment built any other way gets null here and
        // fails on getInt.
        Bundle args = getArguments();
        type = args.getInt(ConfigHelper.decryptAesEcb("", ""));
        setupRecyclerView();
    }

    private void setupRecyclerView() {

        // Only these four values get an adapter; any other type leaves the list empty and
        // loadByType does nothing.
        if (type == TYPE_UNMARKED) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter = new WatchHistoryAdapter(getActivity(), 0);
            recyclerView.setAdapter(adapter);
            adapter.setHistoryClickListener(new WatchHistoryAdapter.HistoryClickListener() {
                @Override
                public void onHistoryClick(String movieId, String movieTitle, String mirrorResult, String sourceUrl, String srcInfo) {
                    openItem(movieId, movieTitle, mirrorResult, sourceUrl, srcInfo);
                }
            });
        } else if (type == TYPE_MARKED_ONE || type == TYPE_MARKED_ZERO) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter = new WatchHistoryAdapter(getActivity(), 1);
            recyclerView.setAdapter(adapter);
            adapter.setHistoryClickListener(new WatchHistoryAdapter.HistoryClickListener() {
                @Override
                public void onHistoryClick(String movieId, String movieTitle, String mirrorResult, String sourceUrl, String srcInfo) {
                    openItem(movieId, movieTitle, mirrorResult, sourceUrl, srcInfo);
                }
            });
        } else if (type == TYPE_COLLECTION) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Favorites use a separate adapter, so adapter stays null in this branch.
            collectionAdapter = new MovieSearchAdapter(getActivity(), ConfigHelper.decryptAesEcb("", ""));
            recyclerView.setAdapter(collectionAdapter);
        }
    }

    /**
     * Maps each type to a loadMovies argument equal to its own constant value, e.g.
     * TYPE_MARKED_ZERO becomes loadMovies(2).
     */
    private void loadByType() {
        if (type == TYPE_UNMARKED) {
            loadMovies(0);
        } else if (type == TYPE_MARKED_ONE) {
            loadMovies(1);
        } else if (type == TYPE_MARKED_ZERO) {
            loadMovies(2);
        } else if (type == TYPE_COLLECTION) {
            loadCollection();
        }
    }

    /**
     * Stores the type under the same ConfigHelper key that onActivityCreated reads back.
     */
    public static TypedFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(ConfigHelper.decryptAesEcb("", ""), type);
        TypedFragment fragment = new TypedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Row taps are only reported; no navigation happens here.
     */
    private void openItem(String movieId, String movieTitle, String mirrorResult, String sourceUrl, String srcInfo) {
        EventReporter.reportTypedDetail(movieId, movieTitle, mirrorResult, sourceUrl, srcInfo);
    }

    /**
     * Counts update flags among updateItems, e.g. flags "1", "2", "2" and "x" report 1 and 2;
     * other values are ignored and a null or empty list reports zeros.
     */
    private void updateCounts() {
        int totalCount = movieRecords.size();
        int totalCallback1 = 0;
        int totalCallback2 = 0;

        if (updateItems != null && updateItems.size() > 0) {
            for (UpdateInfoResponseBean.UpdateInfoBean updateItem : updateItems) {
                if (TextUtils.equals(updateItem.update, "1")) {
                    totalCallback1++;
                } else if (TextUtils.equals(updateItem.update, "2")) {
                    totalCallback2++;
                }
            }
        }

        EventReporter.reportTypedEvent(totalCount + "", totalCallback1 + "", totalCallback2 + "");
    }

    /**
     * The parameter shadows the type field; callers pass 0, 1 or 2.
     */
    private void loadMovies(int type) {
        movieRecords = MovieRecordManager.getInstance().getWatchHistory();

        List<PlayHistoryBean> targetList = new ArrayList<>();
        List<String> unMarkedIds = new ArrayList<>();
        // Each record lands in at most one bucket: with marks "1", "0" and empty, type 2 keeps
        // only the "0" record, and type 0 keeps only the empty one.
        for (PlayHistoryBean record : movieRecords) {
            if (TextUtils.equals(record.mmt, "1") && type == 1) {
                targetList.add(record);
            } else if (TextUtils.equals(record.mmt, "0") && type == 2) {
                targetList.add(record);
            } else if (TextUtils.isEmpty(record.mmt) && type == 0) {
                // Only unmarked records contribute ids to the request, each shortened through
                // PlaybackTaskManager first.
                unMarkedIds.add(PlaybackTaskManager.getInstance().removeLastThreeChars(record.movieId));
                targetList.add(record);
            }
        }
        // Only the unmarked list waits for a network reply; marked lists are shown at once from
        // local history.
        if (type == 0) {
            // Unmarked records need their update state fetched before display
            showLoadingDialog();
            RequestApi.postSingleParam(JsonUtils.toJson(unMarkedIds), new ResultCallback() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    dismissLoadingDialog();
                    adapter.updateData(movieRecords, null);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(int statusCode, String errorMsg) {
                    dismissLoadingDialog();
                    UpdateInfoResponseBean updateInfo = JsonUtils.fromJson(errorMsg, UpdateInfoResponseBean.class);
                    updateItems = updateInfo.data.list;
                    adapter.updateData(targetList, updateItems);
                    adapter.notifyDataSetChanged();
                    updateCounts();
                }
            });
        } else {
            dismissLoadingDialog();
            adapter.updateData(targetList, null);
            adapter.notifyDataSetChanged();
        }
    }

    private void loadCollection() {
        // Favorites come straight from MovieRecordManager with no filtering or request.
        collectionItems = MovieRecordManager.getInstance().getFavorites();
        collectionAdapter.setItems(collectionItems);
        collectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up history or favorites changed while another screen was
        // showing.
        loadByType();
    }
}
