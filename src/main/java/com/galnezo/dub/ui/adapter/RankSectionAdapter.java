/*
 * Shows ranking lists as cards, each with a position badge and number, cover, title, texts and a
 * horizontal inner list run by its own SeriesAdapter. setItems copies the data without notifying.
 * bindItem fills a card and pushes the card's sub-list into that holder's inner adapter. Tapping a
 * card reports its title to the SectionListener and then opens PlaylistDetailActivity with the
 * card's id and title. Each inner adapter receives sectionListener when its holder is created, so
 * setSectionListener must be called before the first holder is created to reach the inner lists.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.ui.activity.PlaylistDetailActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.RankListBean;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 榜单板块适配器，将榜单展示为卡片列表。
 * 每个卡片包含徽章、排名数字、封面、标题、描述以及一个横向的内嵌列表，
 * 内嵌列表由 SeriesAdapter 管理。
 */
public class RankSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private LayoutInflater inflater;
    private List<RankListBean.RankItemBean> items = new ArrayList<>();
    private SectionListener sectionListener;

    /**
     * 板块 item 的监听器。
     */
    public interface SectionListener {
        /** 卡片被点击时以榜单标题回调。 */
        void onSectionTitleClick(String title);

        /** 榜单项回调。 */
        void onRankItemClick(RankListBean.RankItemBean item);
    }

    public RankSectionAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * 将榜单数据绑定到 RankViewHolder。
     * 设置徽章、排名编号、封面、标题、描述、内嵌列表和点击跳转。
     */
    private void bindItem(RankViewHolder holder, int position) {
        final RankListBean.RankItemBean item = items.get(position);

        // Both views are made visible on every bind, because a recycled holder may have been
        // hidden by the last branch below.
        holder.rankBadge.setVisibility(View.VISIBLE);
        holder.rankNumber.setVisibility(View.VISIBLE);

        // The displayed rank is 1-based: position 0 shows "1".
        holder.rankNumber.setText("" + (position + 1));
        // Positions 0 and 1 each get their own badge drawable. Positions 2 through 98 share one
        // drawable, and from position 99 (the 100th card) on, badge and number are hidden.
        if (position == 0) {
            holder.rankBadge.setMyImageDrawable(330);
        } else if (position == 1) {
            holder.rankBadge.setMyImageDrawable(332);
        } else if (position == 2) {
            holder.rankBadge.setMyImageDrawable(331);
        } else if (position < 99) {
            holder.rankBadge.setMyImageDrawable(331);
        } else {
            holder.rankBadge.setVisibility(View.GONE);
            holder.rankNumber.setVisibility(View.GONE);
        }

        holder.arrowImage.setImageDrawable(AppContext.getDrawable(R.drawable.plusrecommendmonth));

        // The cover is loaded from the item URL, with a placeholder drawable shown until it loads
        // or when it fails.
        BitmapLoader.loadUrlStatic(activity,
                holder.cover, item.cover, R.drawable.gainrefreshpln);
        holder.title.setText(item.title);
        holder.lengthText.setText(item.j_title);
        // The subtitle is len, a space, then string-table entry 1435.
        holder.subtitle.setText(item.len + " " + (StringUtils.getInstance().getStringByIndex(1435)));
        // The inner adapter is given the card's list, id and title, then refreshed, because a
        // recycled holder still holds the previous card's data.
        holder.innerAdapter.setData(item.list, item.id, item.title);
        holder.innerAdapter.notifyDataSetChanged();
        // The listener is replaced on every bind so it captures this card's item; the listener
        // callback runs before the activity starts.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sectionListener != null) {
                    sectionListener.onSectionTitleClick(item.title);
                }
                PlaylistDetailActivity.start(activity, item.id, item.title, StringUtils.decryptAesEcb("", ""), "1", "22", StringUtils.decryptAesEcb("", ""));

            }
        });
    }

    /** 替换板块数据。 */
    public void setItems(List<RankListBean.RankItemBean> items) {
        // A null argument is ignored and keeps the current cards; the caller must notify the
        // adapter afterwards.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    /** 设置板块事件的回调监听器。 */
    public void setSectionListener(SectionListener sectionListener) {
        this.sectionListener = sectionListener;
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
        if (holder instanceof RankViewHolder) {
            bindItem((RankViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        View view = inflater.inflate(R.layout.rollotherwiseclck, parent, false);
        return new RankViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * 单个榜单 item 的 ViewHolder，包含封面、标题、
     * 徽章、排名编号和内嵌 RecyclerView。
     */
    private class RankViewHolder extends RecyclerView.ViewHolder {
        MyImageView rankBadge;
        TextView rankNumber;
        TextView title;
        TextView subtitle;
        TextView lengthText;
        ImageView cover;
        RelativeLayout container;
        MyImageView arrowImage;
        SeriesAdapter innerAdapter;
        RecyclerView innerList;

        public RankViewHolder(View root) {
            super(root);
            innerList = root.findViewById(R.id.iv_aHm1);
            container = root.findViewById(R.id.sa_aLM1);
            cover = root.findViewById(R.id.btn_abM8);
            title = root.findViewById(R.id.rv_acy0);
            rankBadge = root.findViewById(R.id.sp_aku0);
            rankNumber = root.findViewById(R.id.fl_akZ8);
            subtitle = root.findViewById(R.id.rv_aky2);
            lengthText = root.findViewById(R.id.ll_aca1);
            arrowImage = root.findViewById(R.id.sa_aef2);

            // With nested scrolling off, the horizontal inner list does not feed scroll into the
            // outer vertical list.
            innerList.setNestedScrollingEnabled(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            innerList.setLayoutManager(layoutManager);
            innerAdapter = new SeriesAdapter(activity);
            // The listener is copied once here. A later setSectionListener call reaches the cards
            // but not inner adapters that already exist.
            innerAdapter.setSectionListener(sectionListener);
            innerList.setAdapter(innerAdapter);
        }
    }
}
