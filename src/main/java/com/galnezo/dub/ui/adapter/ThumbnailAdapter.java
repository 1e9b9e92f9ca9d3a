/*
 * Shows thumbnail cards, each a cover image and a title, and on tap sends a timed analytics report
 * and then opens the matching playlist detail screen. setItems copies the list into the adapter's
 * own list without notifying the RecyclerView, so the caller must refresh it. bindItem reads each
 * card from that list by position. The adapter holds a plain Context, which it uses both for
 * inflating rows and for starting the detail screen.
 */
package com.galnezo.dub.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.ThumbnailListBean;
import com.galnezo.dub.ui.activity.PlaylistDetailActivity;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private LayoutInflater inflater;
    private List<ThumbnailListBean.ThumbnailItemBean> items = new ArrayList<>();
    private String keyword;

    public ThumbnailAdapter(Context context,String keyword) {
        this.context = context;
        this.keyword = keyword;
    }

    private void bindItem(final ThumbnailViewHolder vh, int position) {
        ThumbnailListBean.ThumbnailItemBean item = items.get(position);
        vh.titleView.setText(item.title);
        BitmapLoader.loadUrlStaticWithPlaceholder(context,vh.cover, item.cover);
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 上报
                EventReporter.reportTimed("3",item.title,12);
                // Opens the detail screen with the card's id and title; the other arguments are
                // fixed for every card.
                PlaylistDetailActivity.start(context,item.id,item.title, ConfigHelper.resolveString("", ""),"","1","");

            }
        });
    }

    /**
     * A null list makes ArrayList.addAll throw NullPointerException after the old rows have
     * already been cleared.
     */
    public void setItems(List<ThumbnailListBean.ThumbnailItemBean> list){
        this.items.clear();
        this.items.addAll(list);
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
        if (holder instanceof ThumbnailViewHolder) {
            bindItem(((ThumbnailViewHolder)holder), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View view = inflater.inflate(R.layout.testproducttowrd, viewGroup, false);
        return new ThumbnailViewHolder(view);
    }

    private class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        MyImageView cover;

        /**
         * Looks up the cover and title views once per holder, so binding only sets their values.
         */
        public ThumbnailViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.btn_aiC9);
            titleView = itemView.findViewById(R.id.sa_agd3);
        }
    }
}
