/*
 * Shows a series' episode numbers as tappable cells, never more than six. setEpisodes swaps in the
 * episode list, the search item and the selected index, then redraws everything. When there are
 * more than six episodes, getItemCount returns 6 and bindEpisode collapses the list: the first two
 * episodes, an ellipsis cell, then the last three episodes. Each cell shows a badge when its
 * new_flag is "1". Each tap is forwarded to the listener with the adapter's stored state.
 */
package com.galnezo.dub.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.EpisodeListBean;
import com.galnezo.dub.data.bean.SearchResponseBean;
import com.galnezo.dub.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class EpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter and refilled in place by setEpisodes, so getEpisodes returns this same
     * live list rather than a copy.
     */
    private List<EpisodeListBean.MovieTVSeriesMyflixerDetailEPSBeanNew3> episodes = new ArrayList<>();

    /**
     * May be null here; onCreateViewHolder falls back to the parent's context before inflating.
     */
    private  Context context;
    private  SearchResultAdapter4.SearchItemListener clickListener;
    private LayoutInflater inflater;
    private final int screenWidth;
     private SearchResponseBean.SearceAllSearchMovieDetail  searchItem;
     /**
      * Stored by setEpisodes and handed back unchanged to the listener on every tap.
      */
     private int  selectedIndex=0;


    public EpisodeAdapter(Context context) {
        this.context = context;
        this.screenWidth = DeviceUtils.getScreenWidth(context);
    }
    private void bindEpisode(final EpisodeViewHolder holder, final int position) {

        // shouIcon switches on the collapsed layout once the list holds more than six episodes,
        // matching the cap in getItemCount.
        boolean shouIcon=false;
        int show6Epi=episodes.size();
        if(show6Epi>6){
            shouIcon=true;
        }
        final EpisodeListBean.MovieTVSeriesMyflixerDetailEPSBeanNew3 episodeBean = episodes.get(position);


        // with more than six episodes, slot 2 shows an ellipsis and slots 3 to 5 show the last three
        String newflag="";
        // For 10 episodes the cells read index 0, index 1, "...", then the eps_num of indices 7, 8
        // and 9; the ellipsis cell still takes its badge flag from episode index 2.
        if(shouIcon&&position==2){
            holder.numberText.setText("...");
            newflag=episodeBean.new_flag;
        }else if(shouIcon&&position==3){
            holder.numberText.setText(""+episodes.get(episodes.size()-3).eps_num);
            newflag=episodes.get(episodes.size()-3).new_flag;
        } else if(shouIcon&&position==4){
            holder.numberText.setText(""+episodes.get(episodes.size()-2).eps_num);
            newflag=episodes.get(episodes.size()-2).new_flag;
        } else if(shouIcon&&position==5){
            holder.numberText.setText(""+episodes.get(episodes.size()-1).eps_num);
            newflag=episodes.get(episodes.size()-1).new_flag;
        }else{
            holder.numberText.setText(""+episodeBean.eps_num);
            newflag=episodeBean.new_flag;
        }
        // Visibility is set in both branches because a recycled holder keeps whatever the previous
        // episode left.
        if (TextUtils.equals(newflag,"1")) {
            holder.newBadge .setVisibility(View.VISIBLE);
        } else {
            holder.newBadge.setVisibility(View.GONE);
        }

        // The listener gets episodes.get(position) for this cell's own index, the cell position,
        // the stored selectedIndex, whether the list exceeds six, and the full list.
        holder.numberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setOnEpisodeClickListener is called are ignored.
                if(clickListener!=null){
                    boolean isMore=false;
                    int show6Epi=episodes.size();
                    if(show6Epi>6){
                        isMore=true;
                    }
                    clickListener.onEpisodeClick(searchItem,episodeBean,position,selectedIndex,isMore,episodes);
                }

            }

        });
    }



    public List<EpisodeListBean.MovieTVSeriesMyflixerDetailEPSBeanNew3> getEpisodes() {
        return episodes;
    }

    /**
     * A null list keeps the current episodes, but searchItem and selectedIndex are still replaced
     * and all cells redrawn; addAll copies the references, so later changes to the caller's list
     * do not show here.
     */
    public void setEpisodes(SearchResponseBean.SearceAllSearchMovieDetail searchItem, List<EpisodeListBean.MovieTVSeriesMyflixerDetailEPSBeanNew3> data,int selectedIndex) {
        if (data != null) {
            episodes.clear();
            episodes.addAll(data);
        }
        this.selectedIndex=selectedIndex;
        this.searchItem=searchItem;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        // Caps the list at six cells; when this cap applies, bindEpisode fills the last three
        // cells from the end of the list.
        int show6Epi=episodes.size();
        if(show6Epi>6){
            return 6;
        }
        return episodes.size();
    }



    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void setOnEpisodeClickListener(SearchResultAdapter4.SearchItemListener itemClickListener) {
        this.clickListener = itemClickListener;
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EpisodeViewHolder) {
            bindEpisode((EpisodeViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Context and inflater are resolved once and reused for every later holder.
        if (context == null) {
            context = parent.getContext();
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        final View rootView = inflater.inflate(R.layout.item_episode_number, parent, false);
        return new EpisodeViewHolder(rootView);
    }



    private class EpisodeViewHolder extends RecyclerView.ViewHolder {

        TextView numberText;
        CardView newBadge;

        public EpisodeViewHolder(@NonNull View itemView) {
            super(itemView);
            numberText=itemView.findViewById(R.id.linearLayout161);
            newBadge=itemView.findViewById(R.id.frameLayout47);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

    }

}
