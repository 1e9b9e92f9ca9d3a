/*
 * Lists plain strings as clickable labels and hands the tapped string to an OnStringClickListener.
 * setItems replaces the contents and refreshes the list at once, so callers need no separate
 * notify.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;

import java.util.ArrayList;
import java.util.List;

public class StringListAdapter3 extends RecyclerView.Adapter<StringListAdapter3.StringViewHolder> {
    private Activity activity;
    private List<String> items = new ArrayList<>();

    private OnStringClickListener listener;

    public StringListAdapter3(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public StringViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the activity given to the constructor, not from the parent's context.
        View v= LayoutInflater.from(activity).inflate(R.layout.hugetensionffct,parent,false);
        return new StringViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull StringViewHolder holder, int position) {
        holder.labelText.setText(items.get(position));
        holder.labelText.setOnClickListener(v -> {
            if(listener!=null){
                // The string is read from the list again at click time, using the position
                // captured when the label was bound.
                listener.onItemClick(items.get(position));
            }
        });
    }

    /**
     * The list must be non-null, because addAll throws on null; its entries are copied into the
     * adapter's own list.
     */
    public void setItems(List<String> list){
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setListener(OnStringClickListener listener){
        this.listener = listener;
    }

    public interface OnStringClickListener{
        void onItemClick(String title);
    }
    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }

    public class StringViewHolder extends RecyclerView.ViewHolder {
        TextView labelText;
        public StringViewHolder(@NonNull View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.sa_agd3);
        }
    }
}
