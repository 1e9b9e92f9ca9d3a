/*
 * Shows a home feed of HomeSectionBean sections, with an optional header view at adapter position
 * 0. Each section's integer type picks a holder: a nested list (three-column grid, horizontal
 * strip or vertical list), a promo row or an ad row. When headerView is set, every position-based
 * step subtracts one, so the items index is the adapter position minus 1. setData and setItems
 * only replace the list, so callers must notify the adapter themselves. Ad rows request a banner
 * when their holder is created; once it is ready, a corner button removes that row from items,
 * refreshes the list and posts an ItemRemovedEvent with the removed index.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.HomeSectionBean;
import com.galnezo.dub.data.bean.SearchMovieBean;
import com.galnezo.dub.mvc.apptools.admopub.BannerAdManager;
import com.galnezo.dub.ui.activity.PromoActivity;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.PopupViews;
import com.galnezo.dub.util.RxBus;

import java.util.ArrayList;
import java.util.List;

import com.galnezo.dub.data.event.ItemRemovedEvent;

public class MainFeedAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<HomeSectionBean> items = new ArrayList<>();
    private LayoutInflater inflater;
    private View headerView;
    /**
     * Kept apart from the section type values 0, 1, 2, 3, 6, 7 and 15 that onCreateViewHolder
     * handles, so the header never collides with a section row.
     */
    public static final int TYPE_HEADER = 101;
    private OnSearchClickListener listener;
    private final int spanCount;
    /**
     * Only compared with "1": bindFeature passes "1" to the feature adapter when it equals "1" and
     * "2" for anything else, null included.
     */
    private String displayMode;
    /**
     * Handed to the nested feature, search and interest adapters when their holders are built, so
     * it applies to every holder for the adapter's whole life.
     */
    private String pageSource;
    /**
     * This and the next two fields are replaced by each non-null setData call and forwarded only
     * by bindFeature.
     */
    private String sourceId;
    private String sourceType;
    private String sourceName;
    public MainFeedAdapter2(Activity activity, String displayMode, String pageSource) {
        this.activity = activity;
        this.displayMode = displayMode;
        this.pageSource = pageSource;
        spanCount = DeviceUtils.getScreenWidth(activity);
    }

    @Override
    public int getItemCount() {
        // The header adds one row, so 4 sections plus a header give 5.
        return headerView == null ? items.size() : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headerView != null) return TYPE_HEADER;
        // With a header, position 3 reads items.get(2).type; with no sections, the default view
        // type of RecyclerView.Adapter is used.
        return items.size() > 0 && headerView != null ? items.get(position - 1).type : (items.size() > 0 ? items.get(position).type : super.getItemViewType(position));
    }

    /**
     * A null list is ignored entirely, keeping both the old sections and the old source fields; no
     * notify call is made either way.
     */
    public void setData(List<HomeSectionBean> data, String sourceId, String sourceType, String sourceName) {
        if (data != null) {
            this.sourceId = sourceId;
            this.sourceType = sourceType;
            this.sourceName = sourceName;
            items.clear();
            items.addAll(data);
        }
    }
    /**
     * Unlike setData, it has no null check, leaves the source fields as they were and does not
     * notify.
     */
    public void setItems(List<HomeSectionBean> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Reports one insert at 0, which shifts every section row down by one adapter position.
        notifyItemInserted(0);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int pos = headerView == null ? position : position - 1;
        // Dispatch goes by holder class rather than view type, because types 0, 6, 7 and 15
        // inflate the same layout and differ only in the holder built.
        if (holder instanceof GridHolder) {
            bindGrid((GridHolder) holder, pos);
        } else if (holder instanceof FeatureHolder) {
            bindFeature((FeatureHolder) holder, pos);
        } else if (holder instanceof HistoryHolder) {
            bindHistory((HistoryHolder) holder, pos);
        } else if (holder instanceof PromoHolder) {
            bindPromo((PromoHolder) holder, pos);
        } else if (holder instanceof AdHolder) {
            bindAd((AdHolder) holder, pos);
        } else if (holder instanceof SearchHolder) {
            bindSearch((SearchHolder) holder, pos);
        } else if (holder instanceof InterestHolder) {
            bindInterest((InterestHolder) holder, pos);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Created once from the activity on first use and reused for every later row.
        if (inflater == null) inflater = LayoutInflater.from(activity);
        
        switch (viewType) {
            case 0:
                View v0 = inflater.inflate(R.layout.deskdjst, parent, false);
                return new GridHolder(v0);
            case 1:
                View v1 = inflater.inflate(R.layout.hostdly, parent, false);
                return new HistoryHolder(v1);
            case 2:
                View v2 = inflater.inflate(R.layout.mathwelcomeflsh, parent, false);
                return new AdHolder(v2);
            case 3:
                View v3 = inflater.inflate(R.layout.fastenclosevld, parent, false);
                return new PromoHolder(v3);
            case 6:
                View v6 = inflater.inflate(R.layout.deskdjst, parent, false);
                return new FeatureHolder(v6);
            case 7:
                View v7 = inflater.inflate(R.layout.deskdjst, parent, false);
                return new SearchHolder(v7);
            case 15:
                View v14 = inflater.inflate(R.layout.deskdjst, parent, false);
                return new InterestHolder(v14);
            case TYPE_HEADER:
                // Wraps the single headerView instance itself, so at most one header row can be
                // shown.
                return new HeaderHolder(headerView);
            default:
                return null;
        }
    }

    private void bindGrid(GridHolder holder, int pos) {
        HomeSectionBean item = items.get(pos);
        // Holders are reused across sections, so the nested adapter's list is swapped and fully
        // refreshed on every bind.
        holder.gridAdapter.setMovies(item.dataList);
        holder.gridAdapter.notifyDataSetChanged();
    }

    private void bindFeature(FeatureHolder holder, int pos) {
        HomeSectionBean item = items.get(pos);
        // The last two arguments are the "1"/"2" mode chosen from displayMode and an empty string.
        holder.featureAdapter.setData(item.featureData, sourceId, sourceType, sourceName, !TextUtils.equals("1", displayMode) ? "2" : "1", "");
        holder.featureAdapter.notifyDataSetChanged();
    }

    private void bindHistory(HistoryHolder holder, int pos) {
        HomeSectionBean item = items.get(pos);
        // The title comes from ConfigHelper by index, not from the section.
        holder.titleView.setText(ConfigHelper.getInstance().getStringByIndex(101));
        holder.historyAdapter.setItems(item.historyData);
        holder.historyAdapter.notifyDataSetChanged();
        
        // Re-set on each bind; a tap first reports the tracked event and then opens the episode
        // list.
        holder.moreView.setOnClickListener(v -> {
            EventReporter.reportTrackedTask(5, "", "", "", "", 1);
            IntentNavigator.launchEpisodeList(activity, 0, 0);
        });
    }

    private void bindPromo(PromoHolder holder, int pos) {
        // The section at pos is not read, so every promo row shows the same title and button.
        holder.titleView.setText(ConfigHelper.getInstance().getStringByIndex(31));
        holder.actionView.setOnClickListener(v -> {
            PromoActivity.startWithType(activity, 1);
        });
    }

    private void bindAd(AdHolder holder, int pos) {
        // Only makes the container visible; the banner itself is requested once in AdHolder's
        // constructor, not on each bind.
        holder.adContainer.setVisibility(View.VISIBLE);
    }

    private void bindSearch(SearchHolder holder, int pos) {
        HomeSectionBean item = items.get(pos);
        holder.searchAdapter.setMovies(item.SearchData);
        // The outer listener is read at click time, so a listener set after binding still receives
        // clicks.
        holder.searchAdapter.setItemClickListener(movie -> {
            if (listener != null) {
                listener.onMovieClick(movie);
            }
        });
        holder.searchAdapter.notifyDataSetChanged();
    }

    private void bindInterest(InterestHolder holder, int pos) {
        HomeSectionBean item = items.get(pos);
        holder.interestAdapter.setData(item.InterestStacksData, item.videoType, item.data_type);
        holder.interestAdapter.setItemClickListener(clicked -> {});
        holder.interestAdapter.notifyDataSetChanged();
    }

    public void setListener(OnSearchClickListener listener) {
        this.listener = listener;
    }

    /**
     * Asks BannerAdManager to fill the container; only after its ready callback does the row get
     * its corner button, with type 1.
     */
    public void showAd(RelativeLayout pos, RecyclerView.ViewHolder holder) {
        BannerAdManager.getInstance().showMrecWithCallback(pos, new BannerAdManager.AdReadyCallback() {
            @Override
            public void onReady() {
                showDeleteDialog(activity, pos, 1, holder);
            }
        }, activity);
    }

    private void showDeleteDialog(Context context, RelativeLayout adContainer, int type, RecyclerView.ViewHolder holder) {
        PopupViews.addCornerButton(context, adContainer, type, v -> {
                adContainer.removeAllViews();
                // The index is read when the button is tapped, not when it is added, so earlier
                // removals are counted. For example, with a header and a layout position of 4,
                // items index 3 is removed and the event carries 3.
                int index = headerView == null ? holder.getLayoutPosition() : holder.getLayoutPosition() - 1;
                items.remove(index);
                // showAd always passes 1, which refreshes the whole list; type 2 animates only the
                // removed row and the rows after it.
                if (type == 1) {
                    notifyDataSetChanged();
                } else if (type == 2) {
                    notifyItemRemoved(holder.getLayoutPosition());
                    // After the removal, items.size() - index is the number of sections that moved
                    // up one place.
                    notifyItemRangeChanged(holder.getLayoutPosition(), items.size() - index);
                }
                RxBus.getInstance().post(new ItemRemovedEvent(index));
                EventReporter.reportCountEvent(2, 7);
        });
    }

    /**
     * Receives clicks from search-type rows only.
     */
    public interface OnSearchClickListener {
        void onMovieClick(SearchMovieBean.SearchMovieDetailBean2 movie);
    }

    /**
     * The grid adapter is made once per holder and refilled by bindGrid on each bind.
     */
    private class GridHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        MovieListAdapter3 gridAdapter;

        public GridHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.iv_aHm1);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            gridAdapter = new MovieListAdapter3(activity);
            recyclerView.setAdapter(gridAdapter);
        }
    }

    /**
     * The page source and the fixed "1" are given at construction; per-section data arrives in
     * bindFeature.
     */
    private class FeatureHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        MovieGridAdapter2 featureAdapter;

        public FeatureHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.iv_aHm1);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            featureAdapter = new MovieGridAdapter2(activity, pageSource, "1");
            recyclerView.setAdapter(featureAdapter);
        }
    }

    /**
     * A horizontal strip whose "more" label is always made visible, with its text taken from
     * ConfigHelper.
     */
    private class HistoryHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        BannerAdapter historyAdapter;
        TextView titleView;
        LinearLayout headerLayout;
        TextView moreView;

        public HistoryHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.sa_agd3);
            headerLayout = itemView.findViewById(R.id.iv_aJO0);
            moreView = itemView.findViewById(R.id.rl_abE4);
            moreView.setVisibility(View.VISIBLE);
            moreView.setText(ConfigHelper.getInstance().getStringByIndex(443));
            
            recyclerView = itemView.findViewById(R.id.iv_aHm1);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            historyAdapter = new BannerAdapter(activity);
            recyclerView.setAdapter(historyAdapter);
        }
    }

    private class SearchHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        SearchResultAdapter3 searchAdapter;

        public SearchHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.iv_aHm1);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            searchAdapter = new SearchResultAdapter3(activity, pageSource);
            recyclerView.setAdapter(searchAdapter);
        }
    }

    private class InterestHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        InterestStackAdapter interestAdapter;

        public InterestHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.iv_aHm1);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            interestAdapter = new InterestStackAdapter(activity, pageSource);
            recyclerView.setAdapter(interestAdapter);
        }
    }

    /**
     * Uses the same view ids as HistoryHolder's title row, with the action label forced visible.
     */
    private class PromoHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RelativeLayout actionLayout;
        TextView actionView;

        public PromoHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.sa_agd3);
            actionLayout = itemView.findViewById(R.id.iv_aJO0);
            actionView = itemView.findViewById(R.id.rl_abE4);
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(ConfigHelper.getInstance().getStringByIndex(238));
        }
    }

    private class AdHolder extends RecyclerView.ViewHolder {
        RelativeLayout adContainer;

        /**
         * showAd runs from the constructor, so each created ad holder requests its own banner
         * once, and rebinding a recycled holder does not request another.
         */
        public AdHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.rv_and3);
            showAd(adContainer, this);
        }
    }

    /**
     * Needs no binding; onBindViewHolder matches none of its branches for this holder.
     */
    private class HeaderHolder extends RecyclerView.ViewHolder {
        HeaderHolder(View v) {
            super(v);
        }
    }
}
