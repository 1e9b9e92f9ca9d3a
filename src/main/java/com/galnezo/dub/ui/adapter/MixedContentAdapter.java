/*
 * Renders a page as a vertical list of mixed sections, with an optional header view placed before
 * them. Each HomeSectionBean picks its row through its type field: onCreateViewHolder maps that
 * type to a holder, and most holders host a nested RecyclerView with its own child adapter.
 * onBindViewHolder removes the header offset and hands the section's data to that child adapter.
 * The setFeatureItems methods replace the section list and store the strings later passed to the
 * feature child adapters, so they must run before binding; they do not notify, so the caller
 * refreshes. Ad rows show a banner and remove their own section when it is closed.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.content.Context;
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

import com.galnezo.dub.ui.activity.Z1baActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.SearchMovieBean;
import com.galnezo.dub.data.bean.HomeSectionBean;
import com.galnezo.dub.mvc.apptools.admopub.BannerAdManager;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.PopupViews;
import com.galnezo.dub.util.RxBus;

import com.galnezo.dub.data.event.AdRemovedEvent;

import java.util.ArrayList;
import java.util.List;

public class MixedContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * Sections in display order; while headerView is set, adapter position p shows items[p - 1].
     */
    private List<HomeSectionBean> items = new ArrayList<>();
    private LayoutInflater inflater;
    private String searchQuery;
    private String searchSource;
    private final int screenWidth;
    /**
     * Stored by the setFeatureItems methods and passed unchanged to the feature child adapters at
     * bind time; setFeatureItems sets only featureArg5 and featureArg6, so featureArg1 to
     * featureArg4 keep whatever setFeatureItemsFull last stored.
     */
    String featureArg1; String featureArg2; String featureArg3; String featureArg4;
    String featureArg5; String featureArg6;
    private View headerView;
    /**
     * View type reported for position 0 while a header is set; it must differ from the section
     * types 0, 1, 2, 3, 6, 7 and 10 handled in onCreateViewHolder.
     */
    public static final int TYPE_HEADER = 101;
    private SearchItemListener itemListener;
    /**
     * Receives taps on entries inside search-grid sections; bindSearchGrid forwards them only
     * while a listener is set.
     */
    public interface SearchItemListener { void onItemClick(SearchMovieBean.SearchMovieDetailBean2 bean); }
    private String pageKey; private String sectionName; private String category;

    public MixedContentAdapter(Activity activity, String searchQuery, String searchSource) {
        this.activity = activity;
        this.searchQuery = searchQuery;
        this.searchSource = searchSource;
        // Read once here and used by BannerViewHolder to size the header banner.
        this.screenWidth = DeviceUtils.getScreenWidth(activity);
        init();
    }

    private void init() {}

    /**
     * Fills the horizontal history row from item.historyData and sets its title from a config
     * string; the "more" button reports a tracked event and then opens the episode list.
     */
    private void bindHistory(HistoryViewHolder holder, int position) {
        HomeSectionBean item = items.get(position);
        holder.titleView.setText(ConfigHelper.getInstance().getStringByIndex(101));
        holder.historyAdapter.setItems(item.historyData);
        holder.historyAdapter.notifyDataSetChanged();
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.reportTrackedTask(5, "", "", "", "",1);
                IntentNavigator.launchEpisodeList(activity, 0, 0);
            }
        });
    }
    /**
     * The position is not needed here, because the close handler in showAdWithRemove finds the row
     * from the holder when the ad is closed.
     */
    private void bindAd(AdViewHolder holder, int position) { showAd(holder.adContainer, holder); }

    private void bindPosterGrid(GridPosterViewHolder holder, int position) {
        HomeSectionBean item = items.get(position);
        holder.posterAdapter.setMovies(item.dataList);
        holder.posterAdapter.notifyDataSetChanged();
    }

    private void bindSearchGrid(SearchGridViewHolder holder, int position) {
        HomeSectionBean item = items.get(position);
        holder.searchGridAdapter.setMovies(item.SearchData);
        // Set again on every bind because holders are recycled between search sections; the lambda
        // reads itemListener at tap time, so a listener set after binding still receives taps.
        holder.searchGridAdapter.setOnItemClickListener(bean -> {
            if (itemListener != null) itemListener.onItemClick(bean);
        });
        holder.searchGridAdapter.notifyDataSetChanged();
    }
    private void bindFeatureGrid(GridFeatureViewHolder holder, int position) {
        HomeSectionBean item = items.get(position);
        // Besides the page key, section name and category, the grid variant gets only featureArg6
        // and then featureArg5, in that order.
        holder.featureGridAdapter.setData(item.featureData,pageKey,sectionName,category,featureArg6,featureArg5);
        holder.featureGridAdapter.notifyDataSetChanged();
    }
    private void bindFeatureList(ListFeatureViewHolder holder, int position) {
        HomeSectionBean item = items.get(position);
        // The list variant gets all six stored arguments in order, followed by the constant "2".
        holder.featureListAdapter.updateEpisodes(
                item.featureData,pageKey,sectionName,category, featureArg1,
                featureArg2, featureArg3,
                featureArg4,  featureArg5,featureArg6,"2" );
        holder.featureListAdapter.notifyDataSetChanged();
    }
    private void bindHint(HintViewHolder holder, int position) {
        holder.hintText.setText(ConfigHelper.getInstance().getStringByIndex(31));
        holder.hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { Z1baActivity.start(activity,1);   }
        });
    }
    /**
     * The banner manager calls onReady once the MREC can be shown; only then is the close button
     * attached, always in mode 1.
     */
    private void showAd(RelativeLayout container, final RecyclerView.ViewHolder holder) {
        BannerAdManager.getInstance().showMrecWithCallback(container, new BannerAdManager.AdReadyCallback() {
            @Override
            public void onReady() {
                showAdWithRemove(activity, container, 1, holder);
            }
        },activity);
    }

    // Shows the ad in the container; closing it removes the item the holder shows (mode 1: full refresh, mode 2: animated removal)
    private void showAdWithRemove(Context context, RelativeLayout container, int mode, RecyclerView.ViewHolder holder) {
        PopupViews.showAdWithCloseButton(context, container, mode, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeAllViews();
                // Turns the layout position into an items index by removing the header offset;
                // with a header, a holder at layout position 3 removes items[2].
                int position = headerView == null ? holder.getLayoutPosition() : holder.getLayoutPosition() - 1;
                items.remove(position);
                // Mode 1 redraws every row; mode 2 animates the removal and rebinds the rows from
                // that point to the end.
                if (mode == 1) {
                    notifyDataSetChanged();
                } else if (mode == 2) {
                    notifyItemRemoved(holder.getLayoutPosition());
                    notifyItemRangeChanged(holder.getLayoutPosition(), items.size() - position);
                }
                // Publishes the removed index on RxBus so that other subscribers can update their
                // own copies.
                RxBus.getInstance().post(new AdRemovedEvent(position));
                EventReporter.reportAdClosed(2, 7);
            }
        });
    }

    // ==================== 公共方法 ====================
    public void setFeatureItems(List<HomeSectionBean> results, String pageKey,String sectionName,String category,String str6,String str5) {
        // A null list leaves both the sections and the stored arguments unchanged; a non-null list
        // is copied into items, not kept by reference.
        if (results != null) {
            featureArg6=str6;
            this.pageKey = pageKey; this.sectionName = sectionName; this.category = category;
            this.featureArg5=str5;
            items.clear();
            items.addAll(results);
        }
    }

    public void setFeatureItemsFull(List<HomeSectionBean> results, String pageKey, String sectionName, String category,
                                    String str1, String str2, String str3, String str4,
                                    String str5, String str6) {
        if (results != null) {
            this.featureArg1 = str1;
            this.featureArg2 = str2;
            this.featureArg3 = str3;
            this.featureArg4 = str4;
            this.featureArg5 = str5;
            this.pageKey = pageKey;
            this.sectionName = sectionName;
            this.category = category;
            this.featureArg6=str6;
            items.clear();
            items.addAll(results);
        }
    }

    // ==================== Header 公共方法 ====================
    public void setHeaderView(View view) {
        // items is not touched; from now on getItemCount adds one and onBindViewHolder shifts
        // every section down by one row.
        this.headerView = view;
        notifyItemInserted(0);
    }

    public View getHeaderView() { return headerView; }
    /**
     * Removing the header shifts every row back by one, so the whole list is redrawn.
     */
    public void clearHeaderView() { headerView = null; notifyDataSetChanged();}
    // ==================== Adapter 核心方法 ====================
    @Override
    public int getItemCount() {
        // 数据列表 + Header
        if (headerView == null) {
            return items.size();
        } else {
            return items.size() + 1;
        }
    }

    /**
     * With a header, position 0 is the header and position p reads items[p - 1].type; if items is
     * empty, the RecyclerView default type 0 is returned.
     */
    @Override
    public int getItemViewType(int position) {
        // 区分 Header 和普通条目
        if (position == 0 && headerView != null) {
            return TYPE_HEADER;
        } else if (items.size() > 0 && headerView != null) {
            return items.get(position - 1).type;
        } else if (items.size() > 0) {
            return items.get(position).type;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // 分发绑定，应用 Header 偏移
        int mPostion = position;
        // For example, with a header, position 4 binds items[3]; the header holder matches none of
        // the branches below, so it is never bound.
        if (headerView != null) {
            mPostion = position - 1;
        }

        if (holder instanceof GridPosterViewHolder) {
            bindPosterGrid((GridPosterViewHolder) holder, mPostion);
        } else if (holder instanceof GridFeatureViewHolder) {
            bindFeatureGrid((GridFeatureViewHolder) holder, mPostion);
        } else if (holder instanceof HistoryViewHolder) {
            bindHistory((HistoryViewHolder) holder, mPostion);
        } else if (holder instanceof HintViewHolder) {
            bindHint((HintViewHolder) holder, mPostion);
        } else if (holder instanceof AdViewHolder) {
            bindAd((AdViewHolder) holder, mPostion);
        } else if (holder instanceof SearchGridViewHolder) {
            bindSearchGrid((SearchGridViewHolder) holder, mPostion);
        } else if (holder instanceof ListFeatureViewHolder) {
            bindFeatureList((ListFeatureViewHolder) holder, mPostion);
        }
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) { // 创建 Header 或普通 ViewHolder
        View view;
        // Created on the first call from the activity and reused for every later row.
        if (inflater == null) inflater = LayoutInflater.from(activity);
        // Types 0, 6, 7 and 10 inflate the same layout and differ only in the layout manager and
        // child adapter their holder attaches.
        switch (viewType) {
            case 0: view = inflater.inflate(R.layout.slowmultiplefollow, parent, false); return new GridPosterViewHolder(view);
            case 2: view = inflater.inflate(R.layout.mathwelcomeflsh, parent, false); return new AdViewHolder(view);
            case 10: view = inflater.inflate(R.layout.slowmultiplefollow, parent, false); return new ListFeatureViewHolder(view);
            case 1: view = inflater.inflate(R.layout.hostdly, parent, false); return new HistoryViewHolder(view);
            case 3: view = inflater.inflate(R.layout.fastenclosevld, parent, false); return new HintViewHolder(view);
            case 6: view = inflater.inflate(R.layout.slowmultiplefollow, parent, false); return new GridFeatureViewHolder(view);
            case 7: view = inflater.inflate(R.layout.slowmultiplefollow, parent, false); return new SearchGridViewHolder(view);
            // Wraps the caller's header view itself instead of inflating one, so it relies on the
            // headerView set through setHeaderView.
            case TYPE_HEADER: return new BannerViewHolder(headerView); // Header
            default: return null;
        }
    }

    // ==================== 内部类 ====================
    private class BannerViewHolder extends RecyclerView.ViewHolder { // Header ViewHolder
        /**
         * Sizes the banner to the full screen width and half of it in height; a screen 1080 px
         * wide gives 1080 x 540.
         */
        RelativeLayout banner;
        BannerViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.sa_agD5);
            ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = screenWidth / 2;
            banner.setLayoutParams(layoutParams);
        }
    }

    private class GridPosterViewHolder extends RecyclerView.ViewHolder {
        RecyclerView posterList; MovieListAdapter3 posterAdapter;
        /**
         * Poster sections show three columns per row.
         */
        public GridPosterViewHolder(View itemView) { super(itemView); posterList = (RecyclerView) itemView.findViewById(R.id.imageView69); posterList.setLayoutManager(new GridLayoutManager(activity, 3)); posterAdapter = new MovieListAdapter3(activity); posterList.setAdapter(posterAdapter); }
    }

    private class SearchGridViewHolder extends RecyclerView.ViewHolder {
        RecyclerView searchGridList; SearchResultAdapter2 searchGridAdapter;
        public SearchGridViewHolder(View itemView) { super(itemView); searchGridList = (RecyclerView) itemView.findViewById(R.id.imageView69); searchGridList.setLayoutManager(new GridLayoutManager(activity, 3)); searchGridAdapter = new SearchResultAdapter2(activity); searchGridList.setAdapter(searchGridAdapter); }
    }

    private class GridFeatureViewHolder extends RecyclerView.ViewHolder {
        RecyclerView featureGridList; MovieGridAdapter2 featureGridAdapter;
        /**
         * Receives the adapter's searchQuery and searchSource; the page-level arguments arrive
         * later through setData in bindFeatureGrid.
         */
        public GridFeatureViewHolder(View itemView) { super(itemView); featureGridList = (RecyclerView) itemView.findViewById(R.id.imageView69); featureGridList.setLayoutManager(new GridLayoutManager(activity, 3)); featureGridAdapter = new MovieGridAdapter2(activity,searchQuery,searchSource); featureGridList.setAdapter(featureGridAdapter); }
    }

    private class ListFeatureViewHolder extends RecyclerView.ViewHolder {
        RecyclerView featureList; EpisodeAdapter2 featureListAdapter;
        /**
         * Feature-list sections use a vertical linear list rather than a grid.
         */
        public ListFeatureViewHolder(View itemView) { super(itemView); featureList = (RecyclerView) itemView.findViewById(R.id.imageView69); featureList.setLayoutManager(new LinearLayoutManager(activity)); featureListAdapter = new EpisodeAdapter2(activity,searchQuery); featureList.setAdapter(featureListAdapter); }
    }

    private class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, moreButton; RecyclerView historyList; BannerAdapter historyAdapter; LinearLayout historyContainer;
        /**
         * Forces the "more" button visible, labels it from a config string, and lays the history
         * entries out in one horizontal row.
         */
        public HistoryViewHolder(View itemView) { super(itemView); titleView = (TextView) itemView.findViewById(R.id.sa_agd3); historyContainer = (LinearLayout) itemView.findViewById(R.id.imageView87); moreButton = (TextView) itemView.findViewById(R.id.rl_abE4); moreButton.setVisibility(View.VISIBLE); historyList = (RecyclerView) itemView.findViewById(R.id.imageView69); LinearLayoutManager layoutManager = new LinearLayoutManager(activity); layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); historyList.setLayoutManager(layoutManager); historyAdapter = new BannerAdapter(activity); historyList.setAdapter(historyAdapter); moreButton.setText(ConfigHelper.getInstance().getStringByIndex(443)); }
    }

    public void setItemListener(SearchItemListener itemListener){
        this.itemListener = itemListener;
    }

    private class HintViewHolder extends RecyclerView.ViewHolder {
        TextView hintText, hintButton; RelativeLayout hintContainer;
        /**
         * Forces the hint button visible and labels it; its click action is attached in bindHint.
         */
        public HintViewHolder(View itemView) { super(itemView); hintText = (TextView) itemView.findViewById(R.id.sa_agd3); hintContainer = (RelativeLayout) itemView.findViewById(R.id.imageView87); hintButton = (TextView) itemView.findViewById(R.id.rl_abE4); hintButton.setVisibility(View.VISIBLE); hintButton.setText(ConfigHelper.getInstance().getStringByIndex(238)); }
    }

    private class AdViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout adContainer;
        public AdViewHolder(View itemView) { super(itemView); adContainer = (RelativeLayout) itemView.findViewById(R.id.rv_and3); }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }
}
