/*
 * Shows each entry of a list of string lists as one text row and hands the whole inner list back
 * when that row is tapped. The label combines the second and fourth strings of each entry.
 * setItems copies the entries in, and refreshing the view afterwards is left to the caller.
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

public class PairListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<List<String>> items = new ArrayList<>();
    private Activity activity;
    private LayoutInflater inflater;
    private OnPairClickListener listener;

    public PairListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List<List<String>> items) {
        // There is no null check here. A null argument makes addAll throw after the current
        // contents have already been cleared.
        this.items.clear();
        this.items.addAll(items);
    }

    public void setOnPairClickListener(OnPairClickListener listener) {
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
        if (holder instanceof PairViewHolder) {
            bindPair((PairViewHolder) holder, position);
        }
    }

    private void bindPair(PairViewHolder holder, int position) {
        // Each inner list needs at least four entries, because indexes 1 and 3 are read and a
        // shorter list throws IndexOutOfBoundsException. For example, ["x", "Title", "y", "HD"]
        // shows "Title (HD)".
        final List<String> pair = this.items.get(position);
        String text1 = pair.get(1);
        String text2 = pair.get(3);
        holder.labelText.setText(text1 + " (" + text2 + ")");
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at tap time. Without one, the tap is ignored.
                if (PairListAdapter.this.listener != null) {
                    PairListAdapter.this.listener.onPairClick(pair);
                }
            }
        });
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(this.activity);
        }
        View inflate = this.inflater.inflate(R.layout.flowcomplexmodl, parent, false);
        return new PairViewHolder(inflate);
    }

    public interface OnPairClickListener {
        void onPairClick(List<String> pair);
    }

    private class PairViewHolder extends RecyclerView.ViewHolder {
        TextView labelText;
        View rootView;

        public PairViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.labelText = itemView.findViewById(R.id.fl_alO7);
        }
    }
}
