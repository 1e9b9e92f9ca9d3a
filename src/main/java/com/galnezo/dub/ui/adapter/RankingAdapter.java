/*
 * Lists strings as numbered rows, deriving each rank from the row's position, and sends a tapped
 * row's string to a RankClickListener. setItems copies the given list into the adapter's own and
 * redraws every row.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.util.AppContext;

import java.util.ArrayList;
import java.util.List;

public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.RankHolder> {
    private Activity activity;
    private List<String> items = new ArrayList<>();
    private RankClickListener listener;

    public RankingAdapter(Activity a) {
        this.activity = a;
    }

    @Override
    public void onBindViewHolder(@NonNull RankHolder holder, int pos) {
        // Rank is position plus one, padded to two digits: position 0 shows "01", position 8 "09",
        // position 9 "10". The first three rows get one color, all later rows another.
        String number = (pos + 1) + "";
        if (pos < 3) {
            holder.rankText.setTextColor(AppContext.getColor(R.color.ll_adE));
        } else {
            holder.rankText.setTextColor(AppContext.getColor(R.color.rv_aes));
        }
        if (pos < 9) number = "0" + number;
        holder.rankText.setText(number);
        holder.nameText.setText(items.get(pos));
        // The click reads items.get(pos) with the position captured at bind time, and the listener
        // is checked when the tap happens.
        holder.row.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(items.get(pos));
        });
    }

    @NonNull
    @Override
    public RankHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.ruleincrementspll, parent, false);
        return new RankHolder(v);
    }

    /**
     * The list must not be null; its contents are copied, so later changes to the caller's list
     * are not shown.
     */
    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnRankClickListener(RankClickListener l) {
        this.listener = l;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class RankHolder extends RecyclerView.ViewHolder {
        LinearLayout row;
        TextView rankText;
        TextView nameText;

        public RankHolder(@NonNull View v) {
            super(v);
            row = v.findViewById(R.id.rl_ahR3);
            rankText = v.findViewById(R.id.btn_ajb0);
            nameText = v.findViewById(R.id.sa_agd3);
        }
    }

    public interface RankClickListener {
        void onItemClick(String item);
    }
}
