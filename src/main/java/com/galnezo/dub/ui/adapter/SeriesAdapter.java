/*
 * Shows rank items as cover tiles followed by one trailing "more" tile. Both kinds use a single
 * layout whose two containers are shown or hidden by position. setData fills the list and stores
 * the list id and title used by the more tile; it does not notify, so the caller must. Tapping a
 * cover tells the SectionListener and then launches the video player; tapping the more tile
 * reports the list title and then opens PlaylistDetailActivity.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.ui.activity.PlaylistDetailActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.RankListBean;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 系列列表适配器
 */
public class SeriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** 列表数据 */
    private List<RankListBean.RankItemBean> items = new ArrayList<>();
    private LayoutInflater inflater;
    /** 宽度相关计算值 */
    private final int spanCount;
    /**
     * The listener type comes from RankSectionAdapter; both setters store it here.
     */
    private RankSectionAdapter.SectionListener itemClickListener;
    private String listId;
    private String listTitle;
    /** Activity 上下文 */
    private Activity activity;

    /**
     * 构造函数
     * @param context Activity 上下文
     */
    public SeriesAdapter(Activity context) {
        this.activity = context;
        // Holds the screen width returned by DeviceUtils when the adapter is built.
        this.spanCount = DeviceUtils.getScreenWidth(context);
    }

    @Override
    public int getItemCount() {
        // One extra position is added for the more tile only when there is data; for example, 5
        // items give 6 positions with the more tile at position 5, while an empty list shows
        // nothing.
        if (this.items.size() > 0) {
            return this.items.size() + 1;
        } else {
            return this.items.size();
        }
    }

    @Override
    public int getItemViewType(final int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SeriesViewHolder) {
            bindItem((SeriesViewHolder) holder, position);
        }
    }

    /**
     * 绑定列表项
     * @param holder 视图持有者
     * @param position 列表位置
     */
    private void bindItem(final SeriesViewHolder holder, int position) {
        // A position equal to the item count is the trailing more tile.
        if (position == items.size()) {
            holder.itemContainer.setVisibility(View.GONE);
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onSectionTitleClick(listTitle);
                    }
                    // Opens the playlist with the id and title stored by setData; the other
                    // arguments are fixed.
                    PlaylistDetailActivity.start(activity, listId, listTitle, StringUtils.decryptAesEcb("",""), "1", "22", StringUtils.decryptAesEcb("",""));
                }
            });
            return;
        }

        // Holders move between cover and more positions, so both visibilities are reset on every
        // bind.
        holder.itemContainer.setVisibility(View.VISIBLE);
        holder.moreButton.setVisibility(View.GONE);
        final RankListBean.RankItemBean item = items.get(position);
        BitmapLoader.loadUrlNoFade(activity, holder.coverImage, item.cover, R.drawable.gainrefreshpln);
        // The listener is set on each bind so that it captures the item currently at this
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onRankItemClick(item);
                }
                IntentNavigator.launchVideoPlayerAndFinish(activity, item.id, "", "", 1, 1, item.title, 5, "", "", false);
            }
        });
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(this.activity);
        }
        View v1 = this.inflater.inflate(R.layout.bandcorrectslsh, parent, false);
        SeriesViewHolder holder = new SeriesViewHolder(v1);
        return holder;
    }

    /**
     * 设置系列数据
     * @param data 系列列表
     * @param id 列表ID
     * @param title 列表标题
     */
    public void setData(List<RankListBean.RankItemBean> data, String id, String title) {
        // Data is copied into the adapter's own list, so later changes to the caller's list are
        // not seen; a null data argument throws from addAll.
        this.items.clear();
        this.items.addAll(data);
        this.listId = id;
        this.listTitle = title;
    }

    /**
     * 设置列表点击监听
     * @param listener 监听回调
     */
    public void setItemClickListener(RankSectionAdapter.SectionListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 系列列表项视图持有者
     */
    private class SeriesViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemContainer;
        ImageView coverImage;
        LinearLayout moreButton;

        public SeriesViewHolder(View itemView) {
            super(itemView);
            this.itemContainer = itemView.findViewById(R.id.btn_aFJ0);
            this.coverImage = itemView.findViewById(R.id.rl_anQ8);
            this.moreButton = itemView.findViewById(R.id.rl_aIq9);
        }
    }

    public void setSectionListener(RankSectionAdapter.SectionListener listener) {
        // Same as setItemClickListener.
        setItemClickListener(listener);
    }
}
