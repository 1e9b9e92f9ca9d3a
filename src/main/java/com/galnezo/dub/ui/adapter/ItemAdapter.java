/*
 * Shows episodes as a list and highlights the ones whose isPlaying flag is set. A tap clears
 * isPlaying on every item and sets it on the tapped one. It then rebinds all rows so the highlight
 * moves, and reports the tap to the OnItemClickListener. getItems hands out the adapter's live
 * list, so the flags changed by taps are visible to callers.
 */
package com.galnezo.dub.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.EpisodeItemBean;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器类
 */
public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own list; setItems copies entries into it, and getItems returns this same
     * object.
     */
    private List<EpisodeItemBean> items = new ArrayList<>();
    private final int itemWidth;
    private OnItemClickListener listener;
    private Context context;
    private LayoutInflater inflater;

    // 点击监听器接口
    public interface OnItemClickListener {
        void onItemClick(EpisodeItemBean item, int position);
    }

    public ItemAdapter(Context context) {
        this.context = context;
        itemWidth = DeviceUtils.getScreenWidth(context);
    }

    /**
     * Returns the internal list itself rather than a copy, so edits by callers change what is
     * shown.
     */
    public List<EpisodeItemBean> getItems() {
        return items;
    }

    /**
     * Refills the list in place; a null newItems throws after the list has been cleared.
     */
    public void setItems(List<EpisodeItemBean> newItems) {
        items.clear();
        items.addAll(newItems);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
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
            // Only ItemViewHolder instances are bound.
            if (holder instanceof ItemViewHolder) {
            bindItem((ItemViewHolder) holder, position );
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }

            View itemView = inflater.inflate(R.layout.readfourscorerflow, parent, false);
            return new ItemViewHolder(itemView);
    }

    // 绑定内容项
    private void bindItem(ItemViewHolder holder, int position) {
        final EpisodeItemBean item = items.get(position);

        holder.title.setText(item.title);

        // The background follows isPlaying on every bind, and both branches set it, so recycled
        // rows never keep a stale highlight.
        if (item.isPlaying){
            holder.container.setBackground(ResourcesCompat.getDrawable(AppContext.getResources(), R.drawable.codedesktoplngth, null));
        }else{
            holder.container.setBackground(ResourcesCompat.getDrawable(AppContext.getResources(), R.drawable.nestannouncedbg, null));
        }
        // 设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This changes the shared beans, so the playing flag also shows up in the list
                // returned by getItems.
                for (EpisodeItemBean playItem : items) {
                    playItem.isPlaying=false;
                }
                item.isPlaying=true;
                // A full rebind is needed because the row that was playing before may be anywhere
                // in the list and must lose its highlight.
                notifyDataSetChanged();

                // Called after the flags have changed, so the listener already sees this item
                // marked as playing.
                listener.onItemClick(item, position);
            }
        });
    }


    private class ItemViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        public TextView title;
        public LinearLayout container;
        // 内容项ViewHolder
        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            title=itemView.findViewById(R.id.sa_agd3);
            container=itemView.findViewById(R.id.fl_alK5);
        }
    }
}
