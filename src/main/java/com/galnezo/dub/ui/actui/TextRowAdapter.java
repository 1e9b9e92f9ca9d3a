/*
 * Holds its own copy of the rows passed to setItems and shows each one as a plain TextView with 8
 * dp vertical padding.
 */
package com.galnezo.dub.ui.actui;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Expense rows. Each item is "category###amount###currency###date" and is shown as its fields
 * separated by spaces.
 */
public class TextRowAdapter extends RecyclerView.Adapter<TextRowAdapter.RowHolder> {

    private final List<String> items = new ArrayList<>();

    public void setItems(List<String> rows) {
        items.clear();
        // Copies into the adapter's own list, so later changes to the caller's list don't show
        // until setItems is called again.
        items.addAll(rows);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        int padding = DisplayUtils.dpToPx(parent.getContext(), 8);
        row.setPadding(0, padding, 0, padding);
        return new RowHolder(row);
    }

    /**
     * Each "###" becomes three spaces, so "a###b###c" shows as "a   b   c". A row without the
     * marker is shown unchanged.
     */
    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position).replace("###", "   "));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(TextView itemView) {
            super(itemView);
        }
    }
}
