/*
 * Keeps a reference to the caller's list rather than a copy, so clear, addItem and the delete
 * button all change that same list. addItem ignores a value already present, and every change
 * rebinds the whole list with notifyDataSetChanged.
 */
package com.galnezo.dub.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.util.EventReporter;

import java.util.List;

/**
 * Search history list. Tapping an entry reports it and passes it to the tag click listener;
 * the delete icon removes the entry and notifies the history change callback.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.HistoryViewHolder> {
    private TagFlowAdapter.OnTagClickListener itemListener;
    private OnHistoryChangedListener changeCallback;
    private List<String> history;

    public SearchHistoryAdapter(List<String> items) {
        this.history = items;
    }

    public void clear() {
        history.clear();
        notifyDataSetChanged();
    }

    public void addItem(String item) {
        // Duplicates are found with contains, which compares with equals, so the same text is
        // never stored twice through this method.
        if (history.contains(item)) {
            return;
        }
        history.add(item);
        notifyDataSetChanged();
    }

    public List<String> getItems() {
        return history;
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        holder.textView.setText(history.get(position));
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is reported with "3" and the entry text before reaching itemListener,
                // which must be set beforehand because it is called without a null check.
                EventReporter.reportSearchEvent("3", "" + (String) history.get(position));
                itemListener.onTagClick((String) history.get(position));
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time; the full rebind that follows
                // gives every row a fresh position, and changeCallback, which must already be set,
                // runs after the list has shrunk.
                history.remove(position);
                notifyDataSetChanged();
                changeCallback.onHistoryChanged();
            }
        });
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trimxpct, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return history.size();
    }

    public void setChangeCallback(OnHistoryChangedListener listener) {
        changeCallback = listener;
    }

    public void setItemListener(TagFlowAdapter.OnTagClickListener listener) {
        itemListener = listener;
    }

    protected static class HistoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView deleteButton;
        public TextView textView;

        public HistoryViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.iv_agQ6);
            deleteButton = view.findViewById(R.id.btn_ajn4);
        }
    }

    public interface OnHistoryChangedListener {
        void onHistoryChanged();
    }
}
