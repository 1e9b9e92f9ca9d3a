/*
 * Feeds a RecyclerView with movie preview cards, each showing a cover image, a title and a
 * subtitle, and reports a tap on a card to a caller-supplied listener along with that card's bean.
 * The showDetails flag is fixed at construction. It picks one of two item layouts in
 * onCreateViewHolder, and in bindItem it also turns on the badge icon and the episode text.
 * setItems must be called with both the list and the listener before the list is shown, because
 * bindItem uses both. Every row shares a single view type.
 */
package com.galnezo.dub.ui.adapter;

import com.galnezo.dub.data.bean.MoviePreviewBean;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.ui.widget.MyImageView;

import java.util.ArrayList;
import java.util.List;

public class CoverGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private ClickCallbacks.CoverClickListener clickListener;
    /**
     * Starts empty, so getItemCount returns 0 before setItems is called; setItems then replaces
     * this reference with the caller's own list instead of copying it.
     */
    private List<MoviePreviewBean> items = new ArrayList<>();

    /**
     * Read by both onCreateViewHolder and bindItem; the no-argument constructor leaves it false.
     */
    private boolean showDetails = false;

    public CoverGridAdapter() {
    }

    /**
     * 处理列表项视图
     *
     * @param vh       视图持有者
     * @param position 数据位置
     */
    private void bindItem(CoverViewHolder vh, int position) {
        final MoviePreviewBean data = items.get(position);

        // An animated GIF URL takes priority; the static cover URL is loaded only when the GIF
        // field is null or empty.
        if (!TextUtils.isEmpty(data.getGif())) {
            com.galnezo.dub.util.BitmapLoader.loadGif(
                    vh.coverImage.getContext(), vh.coverImage,
                    data.getGif(), R.drawable.gainrefreshpln);
        } else {
            com.galnezo.dub.util.BitmapLoader.loadUrlStaticWithPlaceholder(
                    vh.coverImage.getContext(), vh.coverImage,
                    data.getCover());
        }
        // The badge and time text are only touched in detail mode. timeText shows the episode text
        // only for vtype "2" and is hidden for every other value, including null, so a recycled
        // row does not keep a stale value.
        if (this.showDetails) {
            vh.badgeIcon.setMyImageDrawable(423);
            if (TextUtils.equals(data.getVtype(), "2")) {
                vh.timeText.setText(data.getSseps());
                vh.timeText.setVisibility(View.VISIBLE);
            } else {
                vh.timeText.setVisibility(View.GONE);
            }
        }

        vh.titleText.setText(data.getTitle());
        vh.subtitleText.setText(com.galnezo.dub.util.ConfigHelper.decryptAesEcb("", ""));

        // The lambda captures this row's bean, so each rebind of a recycled holder installs a new
        // listener that points at its current item.
        vh.clickArea.setOnClickListener(v -> {
            clickListener.onCoverClick(data);
        });

    }


    /**
     * Keeps the caller's list by reference, so later changes to it show through. Nothing is
     * notified here, so the caller must refresh the RecyclerView itself.
     */
    public void setItems(
            List<MoviePreviewBean> elts,
            ClickCallbacks.CoverClickListener listener
    ) {
        this.clickListener = listener;
        this.items = elts;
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
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int pos) {

        if (vh instanceof CoverViewHolder) {
            bindItem((CoverViewHolder) vh, pos);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType
    ) {
        // The inflater is created lazily from the first parent's context and then reused.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        View view;
        if (showDetails) {
            view = inflater.inflate(
                    R.layout.dateenhancerport, parent, false);
        } else {
            view = inflater.inflate(
                    R.layout.ruledescendrng, parent, false);
        }

        return new CoverViewHolder(view);
    }


    private class CoverViewHolder extends RecyclerView.ViewHolder {
        MyImageView newTagIcon;
        RelativeLayout clickArea;
        ImageView coverImage;
        TextView titleText;
        TextView subtitleText;
        TextView timeText;
        MyImageView badgeIcon;

        /**
         * Views are looked up once per holder; the new-tag icon gets its drawable here because it
         * is the same for every item.
         */
        public CoverViewHolder(View view) {
            super(view);
            newTagIcon = view.findViewById(R.id.rl_aiy1);
            newTagIcon.setMyImageDrawable(421);
            clickArea = view.findViewById(R.id.sa_adS8);
            coverImage = view.findViewById(R.id.rv_adH0);
            titleText = view.findViewById(R.id.btn_agP5);
            subtitleText = view.findViewById(R.id.rl_acg7);
            timeText = view.findViewById(R.id.rv_aLt5);
            badgeIcon = view.findViewById(R.id.rv_aKS3);
        }
    }

    public CoverGridAdapter(boolean showDetails) {
        this.showDetails = showDetails;
    }
}
