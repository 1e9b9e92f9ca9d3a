/*
 * Binds schedule entries to rows showing a sized cover, a time, a title, episode text and a type
 * badge, and opens the player when a row is tapped. setEpisodes replaces the list and stores the
 * tag that click reports send. bindEpisode formats each entry and wires its tap. The holder
 * constructor sizes every cover from the screen width captured when the adapter is built. Each
 * entry's numeric id also becomes its view type, though every type inflates the same layout.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.ScheduleListBean;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.IntentNavigator;

import java.util.ArrayList;
import java.util.List;

public class EpisodeAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private String tag;
    private String referrer;
    private List<ScheduleListBean.ScheduleItemBean> episodes = new ArrayList<>();
    private final int itemWidth;
    private LayoutInflater inflater;

    /**
     * The screen width is read once here and later used by every holder to size its cover.
     */
    public EpisodeAdapter3(Activity activity, String referrer) {
        this.activity = activity;
        this.referrer = referrer;
        this.itemWidth = DeviceUtils.getScreenWidth(activity);
    }

    private void bindEpisode(EpisodeViewHolder holder, int position) {
        final ScheduleListBean.ScheduleItemBean item = this.episodes.get(position);

        // Type "1" uses a fixed badge drawable and colour resource, and type "2" uses theme
        // attributes. Any other type hides the badge and leaves the text colour as the recycled
        // row had it.
        if (TextUtils.equals(item.getType(), "1")) {
            holder.typeBadge.setVisibility(View.VISIBLE);
            holder.typeBadge.setBackgroundResource(R.drawable.ratemountainfls);
            holder.episodeText.setTextColor(activity.getResources().getColor(R.color.rv_aBf));
        } else if (TextUtils.equals(item.getType(), "2")) {
            holder.episodeText.setTextColor(AppContext.getAttrColor(this.activity, R.attr.theme_m_text_color2));
            holder.typeBadge.setVisibility(View.VISIBLE);
            holder.typeBadge.setBackgroundResource(AppContext.getAttrResId(this.activity, R.attr.theme_m_change_image4));
        } else {
            holder.typeBadge.setVisibility(View.GONE);
        }

        // Pad a single-digit leading part of the time with a zero
        if (!TextUtils.isEmpty(item.getTime())) {
            // For example, "9:30" becomes "09:30", while "10:30" and "9:30:00" stay as they are.
            // The padded value is written back into the item, so later binds find it already
            // padded.
            String[] parts = item.getTime().split(":");
            if (parts.length == 2 && parts[0].length() == 1) {
                item.setTime("0" + parts[0] + ":" + parts[1]);
            }
        }

        holder.timeText.setText(item.getTime());
        holder.titleText.setText(item.getTitle());
        holder.episodeText.setText(item.getEps());

        BitmapLoader.loadUrlStatic(this.activity, holder.coverImage, item.getCover(), R.drawable.gainrefreshpln);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported for every type before the type "3" check, so those rows
                // are reported but open nothing.
                EventReporter.reportDetailEvent(EpisodeAdapter3.this.referrer, "16",
                        item.getId(), item.getTitle(), "20", "",
                        EpisodeAdapter3.this.tag, "");
                if (TextUtils.equals(item.getType(), "3")) {
                    return;
                }
                // Any other type launches the player with the entry's id and title.
                IntentNavigator.launchPlayerWithFlag(EpisodeAdapter3.this.activity, item.getId() + "", "", "",
                        9, 1, item.getTitle(), 5, "", "", false, true);
            }
        });
    }

    /**
     * The tag is stored even when the list is empty, and a null or empty list leaves the adapter
     * with no rows. Nothing is notified here, so the caller must refresh the view.
     */
    public void setEpisodes(List<ScheduleListBean.ScheduleItemBean> episodes, String tag) {
        this.tag = tag;
        this.episodes.clear();
        if (episodes != null && episodes.size() > 0) {
            this.episodes.addAll(episodes);
        }
    }
    @Override
    public int getItemCount() {
        return this.episodes.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (this.episodes.size() > 0) {
            // A non-empty id must be a decimal integer, because Integer.parseInt throws otherwise.
            // Id "123" gives type 123, and an empty id gives type 0.
            return TextUtils.isEmpty(this.episodes.get(position).getId()) ? 0 : Integer.parseInt(this.episodes.get(position).getId());
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EpisodeViewHolder) {
            bindEpisode((EpisodeViewHolder) holder, position);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(this.activity);
        }
        // viewType is ignored; every entry uses the same layout.
        View view = this.inflater.inflate(R.layout.alsopertainnsd, parent, false);
        return new EpisodeViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    private class EpisodeViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private MyImageView posterImage;
        private RelativeLayout rootLayout;
        private LinearLayout typeBadge;
        private ImageView coverImage;
        private TextView timeText;
        private TextView titleText;
        private TextView episodeText;

        public EpisodeViewHolder(View itemView) {
            super(itemView);
            this.posterImage = itemView.findViewById(R.id.fl_aDk8);
            this.posterImage.setMyImageDrawable(115);
            this.container = itemView.findViewById(R.id.btn_aFJ0);
            this.rootLayout = itemView.findViewById(R.id.rv_aFr7);
            this.typeBadge = itemView.findViewById(R.id.fl_alQ6);
            this.coverImage = itemView.findViewById(R.id.btn_aiC9);
            this.timeText = itemView.findViewById(R.id.rv_aHG7);
            this.episodeText = itemView.findViewById(R.id.rv_afZ1);
            this.titleText = itemView.findViewById(R.id.sa_agd3);
            // Seven covers per row, keeping a 182:268 aspect ratio
            int itemW = (EpisodeAdapter3.this.itemWidth - 100) / 7;
            ViewGroup.LayoutParams coverParams = this.coverImage.getLayoutParams();
            coverParams.width = itemW;
            coverParams.height = (itemW * 268) / 182;
            this.coverImage.setLayoutParams(coverParams);

            // The row stretches to the parent's width and is made exactly as tall as the cover.
            ViewGroup.LayoutParams rootParams = this.rootLayout.getLayoutParams();
            rootParams.height = coverParams.height;
            rootParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            this.rootLayout.setLayoutParams(rootParams);
        }
    }
}
