/*
 * Shows a single-select row of filter tags from TagBean items, each drawn as a tab sized from the
 * screen width. Binding picks a tab's text color and background from theme attributes according to
 * its isselect flag. A click clears isselect on every item, sets it on the tapped one, refreshes
 * the list and passes that item to the FilterSelectListener. The selection state lives in the
 * TagBean objects themselves, so anyone holding the same objects sees it.
 */
package com.galnezo.dub.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.TagBean;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterTabAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TagBean> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Read once in the constructor to size every tab.
     */
    private final int screenWidth;
    public FilterTabAdapter2(Context context){
        this.context=context;
        this.screenWidth= DeviceUtils.getScreenWidth(context);
    }

    // 占位符控制器
    private class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    // 筛选标签控制器
    private class FilterViewHolder extends RecyclerView.ViewHolder {
        TextView tabText;
        View divider;
        /**
         * Each tab is 3/10 of the screen width and a third of that tall: a width of 1080 gives 324
         * by 108, with integer division rounding down.
         */
        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            tabText = itemView.findViewById(R.id.fl_aJm7);
            divider= itemView.findViewById(R.id.rl_aBD8);
            // 隐藏分隔条
            divider.setVisibility(View.GONE);

            // 设置宽度为屏幕宽度的0.3
            int itemWidth = screenWidth * 3 / 10;

            ViewGroup.LayoutParams layoutParams = tabText.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth/3;
            tabText.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns the adapter's live list, not a copy, so changes to it change what the adapter shows.
     */
    public List<TagBean> getItems() {
        return items;
    }

    /**
     * A null list is ignored. Nothing is notified, so callers must refresh afterwards.
     */
    public void setItems(List<TagBean> list) {
        if(list!=null) {
            items.clear();
            items.addAll(list);
        }
    }

    private FilterSelectListener selectListener;

    public void setSelectListener(FilterSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Falls back to the parent's context when none was given, because bindTab resolves theme
        // attributes through this field.
        if(context==null){
            context=parent.getContext();
        }
        if(inflater==null){
            inflater= LayoutInflater.from(context);
        }

        // Every view type gets the same tab layout and FilterViewHolder.
        View itemView = inflater.inflate(R.layout.wiseinversevry, parent, false);
        return new FilterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FilterViewHolder) {
            bindTab((FilterViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    private void bindTab(FilterViewHolder holder, int position) {
        // 当前项
        TagBean currentItem = items.get(position);
        //按钮
        holder.tabText.setText(currentItem.title);

        if(currentItem.isselect){
            holder.tabText.setTextColor(AppContext.getAttrColor(context,R.attr.theme_m_text_color2));
            holder.tabText.setBackgroundResource(AppContext.getAttrResource(context, R.attr.theme_m_change_image4));
        }else{
            holder.tabText.setTextColor(AppContext.getAttrColor(context,R.attr.theme_m_text_color_hint));
            holder.tabText.setBackgroundResource(AppContext.getAttrResource(context, R.attr.theme_m_change_image7));
        }
        holder.tabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped here, before any selection state changes.
                if(ClickUtils.isFastClick()) return;

                // Clearing every flag first keeps at most one tag selected.
                for(TagBean fromidBean:items){
                    fromidBean.isselect=false;
                }
                currentItem.isselect=true;
                // The full refresh rebinds each tab so its colors follow the new flags.
                FilterTabAdapter2.this.notifyDataSetChanged();

                if (selectListener != null) {
                    // The listener is called after the refresh and receives the tag that is now
                    // selected.
                    selectListener.onSelect(currentItem);
                }
            }
        });
    }
    public interface FilterSelectListener {
        void onSelect(TagBean item);
    }

    public void setTags(List<TagBean> list) {
        setItems(list);
    }
}
