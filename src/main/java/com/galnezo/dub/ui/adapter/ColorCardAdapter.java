/*
 * Shows a tinted card with a title for each string in the config's list2. Tapping a title opens a
 * link built from the config's cldata and then calls reportClick, which sends two events tagged
 * with pageSource and pageKey.
 */
package com.galnezo.dub.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.TabConfigBean;
import com.galnezo.dub.util.AppUtils;
import com.galnezo.dub.util.EventReporter;

import java.util.ArrayList;
import java.util.List;

public class ColorCardAdapter extends RecyclerView.Adapter<ColorCardAdapter.ColorViewHolder> {

    private final TabConfigBean content;
    private final String pageKey;
    private final String pageSource;
    /**
     * Starts empty, so getItemCount returns 0 when the config or its list2 is null.
     */
    private List<String> titles = new ArrayList<>();

    /**
     * Indexed directly by adapter position, so row 0 gets the first entry and row 5 the last.
     */
    private final String[] colors = {
        "#BA9F80", "#52536F", "#7288A6",
        "#B9B27F", "#876691", "#7072A5"
    };

    public ColorCardAdapter(TabConfigBean content, String pageKey, String pageSource) {
        this.pageKey = pageKey;
        this.pageSource = pageSource;
        this.content = content;
        if (content != null && content.list2 != null) {
            // The bean's own list is kept by reference, so changes made to list2 elsewhere show up
            // on the next count or bind.
            this.titles = content.list2;
        }
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.omitdisappearflsh, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        holder.cardView.setCardBackgroundColor(Color.parseColor(colors[position]));
        holder.titleText.setText(titles.get(position));
        holder.titleText.setOnClickListener(v -> {
            try{
                // The link is opened only when cldata exists. The title is reported either way,
                // unless building or opening the link throws first, because the catch then ends
                // the handler.
                if(content!=null && content.cldata!=null){
                    String url = AppUtils.buildUrl5(content.cldata.getGlink(), "", "", "4", "");
                    AppUtils.openUrl(holder.titleText.getContext(), url);
                }
                reportClick("", titles.get(position));
            }catch (Exception e){}
        });
    }

    /**
     * Sends a five-field event and then a timed event. The "4" here is what sets these reports
     * apart from SongListAdapter2's, which uses "1".
     */
    private void reportClick(String id,String name){
        EventReporter.reportFiveFields("6", "2", id, name, pageSource);
        EventReporter.reportTimed("4",pageSource,pageKey);
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    static class ColorViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView titleText;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.ll_alF3);
            titleText = itemView.findViewById(R.id.fl_aJm7);
        }
    }
}
