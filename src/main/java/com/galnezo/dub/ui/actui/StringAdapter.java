/*
 * Shows plain strings as simple text rows and reports the position of a tapped row. Callers fill
 * the list through getItems(), which returns the live backing list, and must call a notify method
 * themselves after changing it. Rows are TextViews built in code, so no layout resource is
 * involved.
 */
package com.galnezo.dub.ui.actui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class StringAdapter extends RecyclerView.Adapter<StringAdapter.StringViewHolder> {
    
    private final List<String> items = new ArrayList<>();
    private StringClickListener clickListener;
    
    /**
     * Returns the backing list itself, so edits go straight into what the adapter shows.
     */
    public List<String> getItems() {
        return items;
    }
    
    @Override
    public void onBindViewHolder(@NonNull StringViewHolder holder, int position) {
        String item = items.get(position);
        holder.textView.setText(item);
        // The position is read when tapped, not captured at bind time, so it stays right after
        // rows move; only the index is passed, and the caller looks up the string.
        holder.textView.setOnClickListener(v -> {
            int currentPosition = holder.getAdapterPosition();
            if (currentPosition != RecyclerView.NO_POSITION) {
                clickListener.onClick(currentPosition);
            }
        });
    }
    
    @NonNull
    @Override
    public StringViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        // Padding is in pixels and text size in sp; the colour is opaque black.
        textView.setPadding(24, 24, 24, 24);
        textView.setTextSize(16);
        textView.setTextColor(0xFF000000);
        
        return new StringViewHolder(textView);
    }
    
    public void setOnItemClickListener(StringClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    
    public interface StringClickListener {
        void onClick(int position);
    }
    
    static class StringViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        
        StringViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }
    }
}
