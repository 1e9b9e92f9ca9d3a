/*
 * Renders a home feed as a vertical list of sections, where each HomeSectionBean's type picks a
 * view holder. Most holders host their own nested RecyclerView: a three-column grid, a horizontal
 * strip or a vertical list. The others are a title row or a footer. An optional header view sits
 * at position 0 and shifts every section index by one, so getItemCount, getItemViewType,
 * onBindViewHolder and removeItem all subtract it the same way. The setters replace the section
 * list without notifying, and the item listener should be set before the ranking and recommend
 * holders are created, because those holders capture it when they are built.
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
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.data.bean.HomeSectionBean;
import com.galnezo.dub.data.bean.SearchMovieBean;
import com.galnezo.dub.mvc.apptools.admopub.BannerAdManager;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.PopupViews;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StringUtils;
import com.galnezo.dub.data.event.ItemRemovedEvent;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header type 101 lies outside the section types 0 to 9 that onCreateViewHolder maps to
     * layouts.
     */
    public static final int HEADER_VIEW_TYPE = 101;

    /**
     * The adapter owns this list; setItems, setItemsWithTags and removeItem change its contents
     * but never replace the reference.
     */
    private List<HomeSectionBean> items = new ArrayList<>();
    private Activity activity;
    private LayoutInflater inflater;
    private final int screenWidth;
    private OnHomeItemListener itemListener;
    /**
     * A non-null header adds one row at position 0, so section i is shown at position i + 1.
     */
    private View headerView;
    /**
     * Only bindEpisodeSection reads viewMode: "1" is passed on as "1", and any other value,
     * including null, becomes "2".
     */
    private String viewMode;
    private String region;
    private String sourceId;
    /**
     * Category, region and sortOrder are set only by setItemsWithTags and read only by
     * bindEpisodeSection, so they stay null until a tagged list arrives.
     */
    private String category;
    private String sortOrder;
    private String extraId;

    public HomeAdapter(Activity activity, String viewMode, String sourceId, String extraId) {
        this.activity = activity;
        this.viewMode = viewMode;
        this.sourceId = sourceId;
        this.extraId = extraId;
        screenWidth = DeviceUtils.getScreenWidth(activity);
    }

    /**
     * View holder for the history section (header + horizontal list)
     */
    private class HistorySectionViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView moreText;
        LinearLayout container;
        RecyclerView list;
        /**
         * The strip's adapter is created once per holder and is fed new history data on each bind.
         */
        BannerAdapter listAdapter;

        HistorySectionViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.sa_agd3);
            container = itemView.findViewById(R.id.iv_aJO0);
            moreText = itemView.findViewById(R.id.rl_abE4);
            moreText.setVisibility(View.VISIBLE);
            // The label is set once here; its click handler is attached in bindHistorySection.
            moreText.setText(StringUtils.getInstance().getStringByIndex(443));

            list = itemView.findViewById(R.id.iv_aHm1);

            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            list.setLayoutManager(layoutManager);

            listAdapter = new BannerAdapter(activity);
            list.setAdapter(listAdapter);
        }
    }

    /**
     * View holder for the movie grid section
     */
    private class ExploreSectionViewHolder extends RecyclerView.ViewHolder {
        RecyclerView list;
        MovieListAdapter3 listAdapter;

        ExploreSectionViewHolder(View itemView) {
            super(itemView);
            list = itemView.findViewById(R.id.iv_aHm1);

            GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
            list.setLayoutManager(layoutManager);

            listAdapter = new MovieListAdapter3(activity);
            list.setAdapter(listAdapter);
        }
    }

    /**
     * View holder for the search data grid
     */
    private class SearchSectionViewHolder extends RecyclerView.ViewHolder {
        RecyclerView list;
        MovieListAdapter2 adapter;

        SearchSectionViewHolder(View itemView) {
            super(itemView);
            list = itemView.findViewById(R.id.iv_aHm1);

            GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
            list.setLayoutManager(layoutManager);

            adapter = new MovieListAdapter2(activity, sourceId, extraId);
            list.setAdapter(adapter);
        }
    }

    /**
     * View holder for the vertical feature list
     */
    private class RankingViewHolder extends RecyclerView.ViewHolder {
        RecyclerView list;
        EpisodeAdapter5 adapter;

        RankingViewHolder(View itemView) {
            super(itemView);
            list = itemView.findViewById(R.id.iv_aHm1);

            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            list.setLayoutManager(layoutManager);

            adapter = new EpisodeAdapter5(activity, sourceId);
            // The listener is copied at creation, so a later setItemListener call does not reach
            // ranking holders that already exist.
            adapter.setItemListener(itemListener);
            list.setAdapter(adapter);
        }
    }

    /**
     * View holder for the feature data grid
     */
    private class EpisodeSectionViewHolder extends RecyclerView.ViewHolder {
        RecyclerView list;
        MovieGridAdapter2 adapter;

        EpisodeSectionViewHolder(View itemView) {
            super(itemView);
            list = itemView.findViewById(R.id.iv_aHm1);

            GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
            list.setLayoutManager(layoutManager);

            adapter = new MovieGridAdapter2(activity, sourceId, "1");
            list.setAdapter(adapter);
        }
    }

    /**
     * View holder for the search data grid with an item listener
     */
    private class RecommendViewHolder extends RecyclerView.ViewHolder {
        RecyclerView list;
        SearchResultAdapter adapter;

        RecommendViewHolder(View itemView) {
            super(itemView);
            list = itemView.findViewById(R.id.iv_aHm1);

            GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
            list.setLayoutManager(layoutManager);

            adapter = new SearchResultAdapter(activity, sourceId, extraId);
            // As with the ranking holder, the listener current at creation time is the one this
            // grid keeps.
            adapter.setOnItemClickListener(itemListener);
            list.setAdapter(adapter);
        }
    }

    /**
     * View holder for the More section
     */
    private class MoreViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView moreText;
        RelativeLayout container;

        MoreViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.sa_agd3);
            container = itemView.findViewById(R.id.iv_aJO0);
            moreText = itemView.findViewById(R.id.rl_abE4);
            moreText.setVisibility(View.VISIBLE);
            moreText.setText(StringUtils.getInstance().getStringByIndex(238));
        }
    }

    /**
     * View holder for Footer
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;

        FooterViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rv_and3);
        }
    }

    /**
     * View holder for Header
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Copies the list's contents without notifying, so the caller must call a notify method before
     * the rows refresh.
     */
    public void setItems(List<HomeSectionBean> list) {
        items.clear();
        items.addAll(list);
    }

    /**
     * A null list is ignored and leaves both the old sections and the old tags in place; otherwise
     * the tags are stored before the list is swapped, so the next episode-section bind sees both
     * together.
     */
    public void setItemsWithTags(List<HomeSectionBean> list, String category, String region, String sortOrder) {
        if (list != null) {
            this.category = category;
            this.region = region;
            this.sortOrder = sortOrder;
            items.clear();
            items.addAll(list);
        }
    }

    /**
     * Announces an insert at position 0 so that the rows already shown move down by one.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    @Override
    public int getItemCount() {
        // For example, with a header and 3 sections the count is 4.
        return headerView == null ? items.size() : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 is always the header; with 3 sections, position 2 maps to
        // items[1].type.
        if (position == 0 && headerView != null) {
            return HEADER_VIEW_TYPE;
        }
        if (items.size() > 0 && headerView != null) {
            return items.get(position - 1).type;
        }
        // With no header and no sections there are no positions, so the fallback is reached only
        // by defensive calls.
        return items.size() > 0 ? items.get(position).type : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        // Item positions shift by one while a header view is shown
        int index = headerView == null ? pos : pos - 1;
        // The holder's class, fixed in onCreateViewHolder by view type, chooses the bind method,
        // so the type-to-holder mapping there must match this chain.
        if (holder instanceof ExploreSectionViewHolder) {
            bindExploreSection((ExploreSectionViewHolder) holder, index);
        } else if (holder instanceof EpisodeSectionViewHolder) {
            bindEpisodeSection((EpisodeSectionViewHolder) holder, index);
        } else if (holder instanceof HistorySectionViewHolder) {
            bindHistorySection((HistorySectionViewHolder) holder, index);
        } else if (holder instanceof MoreViewHolder) {
            bindMore((MoreViewHolder) holder, index);
        } else if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder, index);
        } else if (holder instanceof SearchSectionViewHolder) {
            bindSearchSection((SearchSectionViewHolder) holder, index);
        } else if (holder instanceof RecommendViewHolder) {
            bindRecommend((RecommendViewHolder) holder, index);
        } else if (holder instanceof RankingViewHolder) {
            bindRanking((RankingViewHolder) holder, index);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created lazily on first use and reused for every later view type.
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }

        // Types 0, 6, 7, 8 and 9 all inflate the same list layout and differ only in the layout
        // manager and nested adapter their holder installs.
        switch (viewType) {
            case 0: {
                View v = inflater.inflate(R.layout.deskdjst, parent, false);
                return new ExploreSectionViewHolder(v);
            }
            case 1: {
                View v = inflater.inflate(R.layout.hostdly, parent, false);
                return new HistorySectionViewHolder(v);
            }
            case 2: {
                View v = inflater.inflate(R.layout.mathwelcomeflsh, parent, false);
                return new FooterViewHolder(v);
            }
            case 3: {
                View v = inflater.inflate(R.layout.fastenclosevld, parent, false);
                return new MoreViewHolder(v);
            }
            case 6: {
                View v = inflater.inflate(R.layout.deskdjst, parent, false);
                return new EpisodeSectionViewHolder(v);
            }
            case HEADER_VIEW_TYPE: {
                // The header holder wraps the stored view itself, so one header view backs that
                // single row.
                return new HeaderViewHolder(headerView);
            }
            case 7: {
                View v = inflater.inflate(R.layout.deskdjst, parent, false);
                return new SearchSectionViewHolder(v);
            }
            case 8: {
                View v = inflater.inflate(R.layout.deskdjst, parent, false);
                return new RankingViewHolder(v);
            }
            case 9: {
                View v = inflater.inflate(R.layout.deskdjst, parent, false);
                return new RecommendViewHolder(v);
            }
        }
        return null;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    public void setItemListener(OnHomeItemListener listener) {
        this.itemListener = listener;
    }

    private void bindExploreSection(ExploreSectionViewHolder holder, int pos) {
        // pos has already had the header offset removed by onBindViewHolder.
        HomeSectionBean item = items.get(pos);
        holder.listAdapter.setMovies(item.dataList);
        holder.listAdapter.notifyDataSetChanged();
    }

    private void bindHistorySection(HistorySectionViewHolder holder, int pos) {
        HomeSectionBean item = items.get(pos);
        holder.title.setText(StringUtils.getInstance().getStringByIndex(101));
        holder.listAdapter.setItems(item.historyData);
        holder.listAdapter.notifyDataSetChanged();
        // A fresh click listener replaces the previous one each time the holder is rebound.
        holder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.reportTrackedTask(5, "", "", "", "", 1);
                IntentNavigator.launchEpisodeList(activity, 0, 0);
            }
        });
    }

    private void bindRecommend(RecommendViewHolder holder, int pos) {
        HomeSectionBean item = items.get(pos);
        holder.adapter.setMovies(item.SearchData);
        holder.adapter.notifyDataSetChanged();
    }

    private void bindRanking(RankingViewHolder holder, int pos) {
        HomeSectionBean item = items.get(pos);
        holder.adapter.setData(item.featureData);
        holder.adapter.notifyDataSetChanged();
    }

    private void bindSearchSection(SearchSectionViewHolder holder, int pos) {
        HomeSectionBean item = items.get(pos);
        holder.adapter.replaceItems(item.SearchData);
        // The lambda reads itemListener when the click happens, so unlike the ranking and
        // recommend holders, this grid follows later listener changes.
        holder.adapter.setItemClickListener(bean -> {
            if (itemListener != null) {
                itemListener.onSearchItemClick(bean);
            }
        });
        holder.adapter.notifyDataSetChanged();
    }

    private void bindEpisodeSection(EpisodeSectionViewHolder holder, int pos) {
        HomeSectionBean item = items.get(pos);
        // The tags set by setItemsWithTags are passed along with each bind, so changing them takes
        // effect only when the section is rebound.
        holder.adapter.setData(item.featureData, category, region, sortOrder, "1".equals(viewMode) ? "1" : "2", "");
        holder.adapter.notifyDataSetChanged();
    }

    private void bindMore(MoreViewHolder holder, int pos) {
        // The More row ignores its position and always shows the same title and target.
        holder.title.setText(StringUtils.getInstance().getStringByIndex(31));
        holder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Z1baActivity.start(activity, 1);
            }
        });
    }

    private void bindFooter(FooterViewHolder holder, int pos) {
        // The footer also ignores its position and only forces its container visible.
        holder.container.setVisibility(View.VISIBLE);
    }

    /**
     * The host activity implements this interface; HomeAdapter hands it to the nested grids and
     * the ranking list.
     */
    public interface OnHomeItemListener {
        void onSearchItemClick(SearchMovieBean.SearchMovieDetailBean2 bean);

        void onFeatureItemClick(PageDataBean.DataBeanX.DataBean.ItemBean bean);
    }

    /**
     * Adds a corner button to the container. Clicking it clears the container and drops the
     * section the holder shows. The type decides how the change is announced: 1
     * refreshes everything, 2 animates the removal and rebinds the rows that shifted, and any
     * other value sends no notice. An ItemRemovedEvent and a count event follow in every case.
     */
    private void removeItem(final Context ctx, final RelativeLayout container, final int type, final RecyclerView.ViewHolder holder) {
        PopupViews.addCornerButton(ctx, container, type, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The container is emptied before the section is dropped, so the button and its
                // content vanish even when no notify follows.
                container.removeAllViews();
                // While a header view is shown, layout position p holds section p - 1
                int index = headerView == null ? holder.getLayoutPosition() : holder.getLayoutPosition() - 1;
                // The remove runs before any notify call, so the list size the notify calls see is
                // already one smaller.
                items.remove(index);
                if (type == 1) {
                    notifyDataSetChanged();
                } else if (type == 2) {
                    // No layout pass has run since the click, so getLayoutPosition still returns
                    // the removed row's position.
                    notifyItemRemoved(holder.getLayoutPosition());
                    // For example, with no header, 5 sections and a removal at position 2, index
                    // is 2, 4 sections remain, and positions 2 and 3 are marked changed.
                    notifyItemRangeChanged(holder.getLayoutPosition(), items.size() - index);
                }
                // The event carries the section index without the header offset, not the adapter
                // position.
                RxBus.getInstance().post(new ItemRemovedEvent(index));
                EventReporter.reportCountEvent(2, 7);
            }
        });
    }

    /**
     * The removal button is installed only once the ad manager's onReady fires, and it uses type
     * 1, so dismissing the ad refreshes the whole list.
     */
    public void showAdThenRemove(final RelativeLayout container, final RecyclerView.ViewHolder holder) {
        BannerAdManager.getInstance().showMrecWithCallback(container, new BannerAdManager.AdReadyCallback() {
            @Override
            public void onReady() {
                removeItem(activity, container, 1, holder);
            }
        }, activity);
    }

    /**
     * setOnHomeItemListener, setData and addHeaderView are aliases that forward unchanged to
     * setItemListener, setItems and setHeaderView.
     */
    public void setOnHomeItemListener(OnHomeItemListener listener) {
        setItemListener(listener);
    }

    public void setData(List<HomeSectionBean> list) {
        setItems(list);
    }

    public void addHeaderView(View headerView) {
        setHeaderView(headerView);
    }
}
