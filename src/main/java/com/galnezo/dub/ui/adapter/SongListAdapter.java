/*
 * Shows the songs in a TabConfigBean's list4 as cover-and-name rows, with the data fixed at
 * construction. Tapping a row opens a link built from the tab's cldata and the song's id and name.
 * It then reports a music event and a page event tagged with the referrer and channel.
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
import com.galnezo.dub.data.bean.HashBean;
import com.galnezo.dub.data.bean.TabConfigBean;
import com.galnezo.dub.util.AppUtils;
import com.galnezo.dub.util.EventReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌曲列表适配器。每个 item 显示封面和歌曲名称，
 * 点击后打开对应链接并上报事件。
 */
public class SongListAdapter extends RecyclerView.Adapter<SongListAdapter.SongViewHolder> {

  private List<HashBean> songs = new ArrayList<>();
  private TabConfigBean playlist;

  /**
   * Passed only to the page event in reportPlay.
   */
  private final String channel;

  /** 上报事件时使用的来源标识。 */
  private final String referrer;

  public SongListAdapter(TabConfigBean playlist, String channel, String referrer) {
    this.channel = channel;
    this.referrer = referrer;
    this.playlist = playlist;

    // When playlist or list4 is null, songs stays an empty list and the adapter shows no rows.
    // Otherwise songs is the same list object as list4, so later changes to list4 appear here
    // after a notify.
    if (null != playlist && null != playlist.list4) {
      songs = playlist.list4;
    }
  }

  @NonNull
  @Override
  public SongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.beepforwardthr, parent, false);
    return new SongViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull SongViewHolder holder, int position) {
    final HashBean song = songs.get(position);
    com.galnezo.dub.util.BitmapLoader.loadUrlStatic(holder.itemLayout.getContext(),
        holder.coverImage, song.getCover(), R.mipmap.gainrefreshpln);
    holder.songName.setText(song.getSong_name());
    holder.itemLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The link is opened only when the tab has cldata; the events are reported on every tap
        // either way.
        if (null != playlist && null != playlist.cldata) {
          AppUtils.openLink(holder.itemLayout.getContext(),
              AppUtils.buildLink(playlist.cldata.getGlink(),
                  song.getId(), song.getSong_name(), "4", ""));
        }
        reportPlay(song.getMusic_id(), song.getSong_name());
      }
    });
  }

  @Override
  public int getItemCount() {
    return songs.size();
  }

  /** 点击时上报事件。 */
  private void reportPlay(String musicID, String song) {
    // Both events carry the referrer; the music event also carries the song's music id and name.
    EventReporter.reportMusicEvent("6", "2", musicID, song, referrer);
    EventReporter.reportPageEvent("5", referrer, channel);
  }

  static class SongViewHolder extends RecyclerView.ViewHolder {
    LinearLayout itemLayout;
    ImageView coverImage;
    TextView songName;

    public SongViewHolder(@NonNull View itemView) {
      super(itemView);
      itemLayout = itemView.findViewById(R.id.ll_aAl3);
      coverImage = itemView.findViewById(R.id.sp_aCs3);
      songName = itemView.findViewById(R.id.sa_agd3);
    }
  }
}
