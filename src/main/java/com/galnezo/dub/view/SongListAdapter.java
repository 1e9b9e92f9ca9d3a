/*
 * Shows items as cards in one view type, each image box sized from the screen width. layoutType is
 * fixed at construction. It decides whether the image box is square, which title field is shown,
 * and whether the action icon is hidden. setItems copies entries into the adapter's own list and
 * redraws every row, and taps go to an optional item-click listener.
 */
package com.galnezo.dub.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.HashBean;
import com.galnezo.dub.data.bean.PromoBean;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.DisplayUtils;
import com.galnezo.dub.util.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

public class SongListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<HashBean> items = new ArrayList<>();
    private PromoBean selectedCategory;
    private LayoutInflater inflater;
    /**
     * Read once in the constructor and used for every holder's size, so later width changes are
     * not picked up.
     */
    private final int screenWidth ;
    private Context context ;
    private int layoutType;


    public SongListAdapter(Context context, int layoutType) {
        this.context = context;
        this.layoutType = layoutType;
        this.screenWidth = DisplayUtils.getScreenWidth(context) ;
    }

    /**
     * Returns the live internal list. Editing it changes the data behind the rows without any
     * notify call.
     */
    public List<HashBean> getItems() {
        return items;
    }

    public void setItems(List<HashBean> items) {
        // A null argument keeps the current items but still triggers a full redraw.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    private void bindSongViewHolder(SongViewHolder holder, int position) {
        // 绑定歌曲项数据逻辑
        HashBean item = items.get(position);
        // Every bind sets the divider's visibility, so the first row never shows one, even in a
        // recycled view.
        if (position==0){
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.badge.setVisibility(View.VISIBLE);
        // unc wins over dub when both are "1", and with neither set the badge is hidden.
        // Visibility is reset to VISIBLE first, so a recycled row never keeps a stale hidden
        // state.
        if (TextUtils.equals(item.getUnc(),"1")){
            holder.badge.setImageResource(R.drawable.muchnsd);
        }else if (TextUtils.equals(item.getDub(),"1")){
            holder.badge.setImageResource(R.drawable.dateconfirmscroll);
        }else {
            holder.badge.setVisibility(View.GONE);
        }

        // The icon is only ever hidden here, never shown again. That holds steady because
        // layoutType does not change for the adapter's lifetime.
        if (layoutType == 2||layoutType == 1){
            holder.actionIcon.setVisibility(View.GONE);
        }

        holder.titleText.setText(layoutType==1?item.getSong_name():item.getTitle());
        // 加载封面图
        if (item.isShowCover==1){
            BitmapLoader.loadUrlNoFade(context, holder.cover, "", R.mipmap.gainrefreshpln);
        }else {
            BitmapLoader.loadUrlNoFade(context, holder.cover, item.getCover(), R.mipmap.gainrefreshpln);
        }
        // 点击事件绑定
        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The base class returns 0 for every position, so onCreateViewHolder always inflates the
        // single song layout.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created once, from the context given to the constructor rather than the
        // parent's.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View view;
        view = inflater.inflate(R.layout.suchredefinefloppy, parent, false);
        return new SongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SongViewHolder) {
            bindSongViewHolder((SongViewHolder) holder, position);
        }
    }

    /**
     * Non-static, so it can read screenWidth and layoutType while sizing its views at inflation
     * time.
     */
    private class SongViewHolder extends RecyclerView.ViewHolder {
        // 视图组件声明
        LinearLayout infoBar;
        View divider;
        RelativeLayout imageContainer;
        MyImageView cover;
        MyImageView badge;
        TextView titleText;
        ImageView actionIcon;

        public SongViewHolder(View v) {
            super(v);
            infoBar = v.findViewById(R.id.btn_aFJ0);
            divider = v.findViewById(R.id.rl_ajU0);
            imageContainer = v.findViewById(R.id.btn_akj4);
            cover = v.findViewById(R.id.btn_aiC9);
            badge = v.findViewById(R.id.sp_acD2);
            titleText = v.findViewById(R.id.sa_agd3);
            actionIcon = v.findViewById(R.id.rv_aKS3);

            int layoutMargin = 180;
            // On a 1080px-wide screen, (1080 - 180) / 3 = 300. Type 1 then gets a 300x300 box, and
            // other types get 300 wide by 300*268/182 = 441 tall after integer division.
            int itemWidth = (screenWidth - layoutMargin) / 3;
            if (layoutType == 1){
                // 设置图片容器的宽高
                ViewGroup.LayoutParams layoutParams = imageContainer.getLayoutParams();
                layoutParams.width = itemWidth;
                layoutParams.height = itemWidth;
                imageContainer.setLayoutParams(layoutParams);
            }else {
                // 设置图片容器的宽高
                ViewGroup.LayoutParams layoutParams = imageContainer.getLayoutParams();
                layoutParams.width = itemWidth;
                int height = itemWidth * 268 / 182;
                layoutParams.height = height;
                imageContainer.setLayoutParams(layoutParams);

            }
            // The info bar is held to the same width as the image box, so its text lines up with
            // the image.
            ViewGroup.LayoutParams layoutParams = infoBar.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            infoBar.setLayoutParams(layoutParams);
        }
    }


    // 点击监听器及其接口
    private OnItemClickListener itemClickListener;
    /**
     * Can be set or replaced at any time, and null turns taps into no-ops.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
    public interface OnItemClickListener {
        void onItemClick(HashBean item);
    }
}
