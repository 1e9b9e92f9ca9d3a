/*
 * Lists songs from a TabConfigBean. A tap opens a link built from the bean's cldata glink plus the
 * song's id and name, then sends two report events that carry the name and url given to the
 * constructor. The constructor uses songList's own list. When songList or its list is null, the
 * adapter shows nothing.
 */
package com.galnezo.dub.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> {
    /**
     * Starts empty and is replaced by songList.list when that exists, so the adapter shares that
     * list object instead of copying it.
     */
    private List<HashBean> items = new ArrayList<>();
    private String name,url;
    private TabConfigBean songList;
    public SongAdapter(TabConfigBean songList,String name,String url) {
        this.name=name;
        this.url=url;
        this.songList=songList;



        // Without a list, items stays empty and getItemCount returns 0.
        if (songList!=null&& songList.list !=null){
            this.items= songList.list;
        }

    }

    static class SongViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        ImageView cover;
        TextView title, subtitle;

        public SongViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.sp_aAl7);
            cover = itemView.findViewById(R.id.sp_aCs3);
            title = itemView.findViewById(R.id.iv_ano4);
            subtitle = itemView.findViewById(R.id.sp_alr5);
        }
    }


    /**
     * Sends two events: one with the music id, song name and url, and one with the url and name.
     */
    private void report(String musicId, String songName) {
        EventReporter.reportFiveFields("6", "2", musicId, songName, url);
        EventReporter.reportMovieView("3",url,name);
    }


    @NonNull
    @Override
    public SongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fallcombinemonth, parent, false);
        return new SongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SongViewHolder holder, int position ) {  HashBean item =items.get(position);

        // 加载封面
        BitmapLoader.loadUrlNoFade(holder.cover.getContext(),holder.cover,item.getCover(),R.mipmap.gainrefreshpln);

        // 设置标题
        holder.title.setText(item.getSong_name());

        // 设置描述
        holder.subtitle.setText(item.getDesctxt());

        // 设置点击事件
        holder.container.setOnClickListener(v -> {
            // Any exception while building or opening the link, or while reporting, is swallowed.
            // If openUrl throws, the report is skipped as well.
            try {

                // Without cldata no link is opened, but the report below still runs.
                if (songList!=null && songList.cldata!=null){
                    AppUtils.openUrl(holder.cover.getContext(),AppUtils.buildUrl5( songList.cldata.getGlink(),item.getId(),item.getSong_name(),"4",""));
                }

                // 点击上报
                report(item.getMusic_id(),item.getSong_name());
            } catch (Exception e) {
            }

        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
