/*
 * Shows a cover image and an artist name for each entry in the config's list1. Tapping a cover
 * opens a link built from the config's cldata with that song's id and name, then reports the click
 * with the music id and artist name. The list is fixed at construction and kept by reference.
 */
package com.galnezo.dub.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.TabConfigBean;
import com.galnezo.dub.data.bean.HashBean;
import com.galnezo.dub.util.AppUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

public class SongListAdapter2 extends RecyclerView.Adapter<SongListAdapter2.SongViewHolder> {

    private String pageKey;
    private TabConfigBean content;
    private String pageSource;
    private List<HashBean> songs = new ArrayList<>();

    public SongListAdapter2(TabConfigBean content, String pageKey, String pageSource) {
        this.pageKey = pageKey;
        this.pageSource = pageSource;
        this.content = content;
        // Without a config or a list1, the adapter keeps its own empty list and shows no rows.
        if (content != null && content.list1 != null) {
            this.songs = content.list1;
        }
    }

    @NonNull
    @Override
    public SongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trimcross, parent, false);
        return new SongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SongViewHolder holder, int position) {
        final HashBean bean = songs.get(position);
        BitmapLoader.loadUrlStatic(holder.coverImage.getContext(), holder.coverImage, bean.getCover(), R.mipmap.gainrefreshpln);
        holder.artistText.setText(bean.getArtist_name());
        holder.coverImage.setOnClickListener(v -> {
            try{
                // Opening the link needs cldata, but the report still runs without it. The report
                // is skipped if building or opening the link throws, since the catch then ends the
                // handler.
                if(content!=null && content.cldata!=null){
                    String url = AppUtils.buildUrl5(content.cldata.getGlink(),
                            bean.getId(), bean.getSong_name(), "4", "");
                    AppUtils.openUrl(holder.coverImage.getContext(), url);
                }
                reportClick(bean.getMusic_id(),bean.getArtist_name());
            }catch (Exception e){}
        });
    }

    /**
     * The same two reports as ColorCardAdapter, with "1" in place of "4" in the timed event.
     */
    private void reportClick(String id,String name){
        EventReporter.reportFiveFields("6", "2", id, name, pageSource);
        EventReporter.reportTimed("1",pageSource,pageKey);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    static class SongViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView artistText;

        public SongViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.sp_aCs3);
            artistText = itemView.findViewById(R.id.sa_agd3);
        }
    }
}
