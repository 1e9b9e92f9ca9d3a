/*
 * Shows a list of RecordBean entries as timeline rows, each with a time label and the entry's
 * content in one of two text-and-icon pairs chosen by its type. formatTime picks a time-only or
 * date-and-time label by the entry's age, and isTimeGapLarge decides whether the label shows at
 * all by comparing with the entry at the previous position, so grouping follows list order.
 * setItems and clear replace the contents and refresh every row.
 */
package com.galnezo.dub.ui.actui;

import android.content.Context;
import android.graphics.Color;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.RecordBean;
import com.galnezo.dub.util.TextHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<RecordBean> items = new ArrayList<>();

    public TimelineAdapter(Context context) {
        this.context = context;
    }

    // 设置数据并刷新
    public void setItems(List<RecordBean> bgBeans) {
        items.clear();
        // Passing null just empties the list.
        if (bgBeans != null) {
            items.addAll(bgBeans);
        }
        notifyDataSetChanged();
    }

    /**
     * 根据当前时间和传入时间，判断是否超过1天，返回对应的时间格式
     */
    public String formatTime(long timestamp) {
        long currentTime = System.currentTimeMillis();
        // 86,400,000 ms.
        long oneDayInMillis = 24 * 60 * 60 * 1000; // 1天的毫秒数

        // Strictly more than a day: a record from 25 hours ago gets "yyyy-MM-dd HH:mm", while one
        // from 23 hours ago gets only "HH:mm" even if it falls on the previous calendar day;
        // future timestamps also give "HH:mm". Both formats use the default locale and time zone.
        if (currentTime - timestamp > oneDayInMillis) {
            // 超过1天，显示年-月-日 时:分
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return dateFormat.format(new Date(timestamp));
        } else {
            // 同一天或未超过1天，显示时:分
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            return timeFormat.format(new Date(timestamp));
        }
    }

    // 判断两个时间点是否超过10分钟
    public static boolean isTimeGapLarge(long time1, long time2) {
        // abs makes argument order irrelevant; the limit is 600,000 ms, so 09:00 and 09:12
        // (720,000 ms) give true and exactly ten minutes gives false.
        long diff = Math.abs(time1 - time2);
        return diff > 10 * 60 * 1000;
    }

    public List<RecordBean> getItems() {
        // Returns the adapter's own list; changes made through it are not followed by a refresh.
        return items;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public TimelineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder created here is a TimelineViewHolder, so the instanceof check in
        // onBindViewHolder passes for all rows from this adapter.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.playbetweenstnd, parent, false);
        return new TimelineViewHolder(v);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holders, int position) {
        if (holders instanceof TimelineViewHolder) {
            TimelineViewHolder holder = (TimelineViewHolder) holders;
            RecordBean shopInfo = items.get(position);
            holder.timeView.setText(formatTime(shopInfo.time));

            // Type 0 uses iconView and textView; every other type shows altIconView and
            // altTextView instead.
            if (shopInfo.type ==0){
                holder.textView.setText(shopInfo.content);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.textView.setVisibility(View.VISIBLE);
                holder.altIconView.setVisibility(View.GONE);
                holder.altTextView.setVisibility(View.GONE);
            }else {
                holder.iconView.setVisibility(View.GONE);
                holder.textView.setVisibility(View.GONE);
                holder.altIconView.setVisibility(View.VISIBLE);
                holder.altTextView.setVisibility(View.VISIBLE);
                holder.altTextView.setText(shopInfo.content);
            }

            // Always overwrites textView with the emoji-processed content, replacing the plain
            // text set for type 0; for other types textView is hidden but still filled.
            holder.textView.setText(TextHelper.insertEmojiIcons(context, shopInfo.content));

            // Only textView gets clickable web links in blue; altTextView keeps plain text.
            Linkify.addLinks(holder.textView, Linkify.WEB_URLS);
            holder.textView.setLinkTextColor(Color.BLUE);

            // 检查时间间隔，决定是否显示 timeView
            if (position > 0) {
                RecordBean previousItem = items.get(position - 1);
                boolean shouldShowTime = isTimeGapLarge(previousItem.time, shopInfo.time);
                if (shouldShowTime) {
                    holder.timeView.setVisibility(View.VISIBLE);
                } else {
                    holder.timeView.setVisibility(View.GONE);
                }
            } else {
                // 第一项总是显示时间
                holder.timeView.setVisibility(View.VISIBLE);
            }
        }
    }








    /**
     * Looks up the five row views once per inflated row so binding doesn't search the layout
     * again.
     */
    protected static class TimelineViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView textView;
        public TextView altTextView;
        public ImageView iconView;
        public ImageView altIconView;

        public TimelineViewHolder(View itemView) {
            super(itemView);
             timeView = itemView.findViewById(R.id.rv_aHG7);
             textView = itemView.findViewById(R.id.rv_agQ5);
             altTextView = itemView.findViewById(R.id.btn_ako3);
             iconView = itemView.findViewById(R.id.rv_ajF9);
             altIconView = itemView.findViewById(R.id.ll_aKI2);
        }
    }
}
