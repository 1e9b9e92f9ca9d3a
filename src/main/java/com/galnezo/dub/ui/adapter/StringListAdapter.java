/*
 * Shows a list of strings as single-text rows and passes a tapped row's string to an
 * OnStringClickListener. setItems stores the caller's list and redraws all rows. Items must be set
 * before RecyclerView first asks for the count, since getItemCount reads the list with no null
 * check.
 */
package com.galnezo.dub.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;

import java.util.List;

/**
 * 字符串列表的通用适配器，展示带有点击处理回调的标签项。
 */
public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.TextViewHolder> {
    /** 点击字符串项时的回调接口。 */
    public interface OnStringClickListener {
        void onItemClick(String item);
    }

    private List<String> items;
    private OnStringClickListener clickListener;

    public static class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public TextViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.fl_aJE5);
        }
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.safelrg, parent, false);
        return new TextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {
        holder.label.setText(items.get(position));
        // The click listener is read at tap time, so it must be set before a row is tapped. The
        // string is looked up again by the bound position when the tap happens.
        holder.itemView.setOnClickListener(v -> clickListener.onItemClick(items.get(position)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** 替换展示的字符串项并通知 RecyclerView 重新绘制。 */
    public void setItems(List<String> items) {
        // Stores the caller's list, not a copy, so later outside changes show on the next notify.
        this.items = items;
        notifyDataSetChanged();
    }

    /** 设置字符串点击事件的回调监听器。 */
    public void setOnItemClickListener(OnStringClickListener listener) {
        this.clickListener = listener;
    }

}
