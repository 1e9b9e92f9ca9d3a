package com.galnezo.dub.ui.widget;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list, each row inflated from one layout. Subclasses bind a row by
 * overriding convert, bindItem or bindView (convert falls through to bindItem, then to bindView).
 */
public class BaseListAdapter<T> extends RecyclerView.Adapter<WidgetViewHolder> {

    protected Context context;
    protected List<T> data;
    private final int layoutId;

    public BaseListAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data;
    }

    @NonNull
    @Override
    public WidgetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return WidgetViewHolder.create(context, parent, layoutId);
    }

    @Override
    public void onBindViewHolder(@NonNull WidgetViewHolder holder, int position) {
        convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void convert(WidgetViewHolder holder, T item, int position) {
        bindItem(holder, item, position);
    }

    public void bindItem(WidgetViewHolder holder, T item, int position) {
        bindView(holder, item, position);
    }

    public void bindView(WidgetViewHolder holder, T item, int position) {
    }
}
