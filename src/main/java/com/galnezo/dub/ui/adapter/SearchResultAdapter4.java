/*
 * Shows search results as cards, each with a poster, rating, title, subtitle, count and its own
 * six-column grid of episodes. Every view holder owns one EpisodeAdapter, and it passes the
 * adapter-level SearchItemListener to that EpisodeAdapter at the moment the holder is built. The
 * listener therefore has to be set before any holder is created. setItems and setKeyword only
 * store their values, and none of the setters notify the RecyclerView.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.EpisodeListBean;
import com.galnezo.dub.data.bean.SearchResponseBean;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter4  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Activity activity;
    private List<SearchResponseBean.SearceAllSearchMovieDetail> items = new ArrayList<>();
    private final int screenWidth;
    private String keyword;
    private SearchItemListener listener;

    public SearchResultAdapter4(Activity activity) {
        this.activity = activity;
        screenWidth = DeviceUtils.getScreenWidth(activity);
    }

    /**
     * A null list is ignored and the previous results stay in place; an empty list clears them.
     */
    public void setItems(List<SearchResponseBean.SearceAllSearchMovieDetail> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    public void setListener(SearchItemListener listener) {
        this.listener = listener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchResultViewHolder) {
            bindItem((SearchResultViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        // Every view type falls to the default branch, so all results share one layout.
        switch (viewType) {
            default:
                View view = inflater.inflate(R.layout.talkpackageclck, parent, false);
                return new SearchResultViewHolder(view);
        }
    }

    private class SearchResultViewHolder extends RecyclerView.ViewHolder {

        MyImageView posterView;
        ImageView markView;
        TextView ratingView, titleView, subtitleView, countView;
        LinearLayout seasonLayout;
        RecyclerView episodeList;
        EpisodeAdapter episodeAdapter;

        public SearchResultViewHolder(View itemView) {
            super(itemView);
            posterView = itemView.findViewById(R.id.fl_aDk8);
            // The poster's drawable is fixed once when the holder is built, not on each bind.
            posterView.setMyImageDrawable(115);
            markView = itemView.findViewById(R.id.btn_acw0);
            ratingView = itemView.findViewById(R.id.rv_aJs0);
            titleView = itemView.findViewById(R.id.sa_agd3);
            countView = itemView.findViewById(R.id.iv_add5);
            subtitleView = itemView.findViewById(R.id.sp_anU3);
            seasonLayout = itemView.findViewById(R.id.sp_aKj0);
            episodeList = itemView.findViewById(R.id.iv_aHm1);
            // Six episode cells per row inside each result card.
            GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 6);
            episodeList.setLayoutManager(mLayoutManager);
            episodeAdapter = new EpisodeAdapter(activity);
            // Takes the listener as it is at this moment. If it was still null, this holder's
            // episode grid keeps a null listener even after setListener is called.
            episodeAdapter.setOnEpisodeClickListener(listener);
            episodeList.setAdapter(episodeAdapter);
        }
    }

    private void bindItem(SearchResultViewHolder holder, int position) {
    }

    /**
     * Callbacks for taps on a result itself and on one of its episodes. For an episode, the tapped
     * entry comes with two indices, a flag and the full episode list.
     */
    public interface SearchItemListener {
        void onMovieClick(SearchResponseBean.SearceAllSearchMovieDetail bean, int position, int sName);

        void onEpisodeClick(SearchResponseBean.SearceAllSearchMovieDetail movieDetail, EpisodeListBean.MovieTVSeriesMyflixerDetailEPSBeanNew3 movieTVSeriesMyflixerDetailEPSBean, int spos, int epos, boolean isEp, List<EpisodeListBean.MovieTVSeriesMyflixerDetailEPSBeanNew3> list);
    }

}
