/*
 * Shows filter-result movies as a grid of fixed-size cover cards, each with a title, episode text,
 * pub text, an optional new badge and a favourite button. setData copies a list into the adapter's
 * own list. onCreateViewHolder inflates partinvalidrdc, and GridViewHolder sizes each card from
 * the screen width read in the constructor. bindItem fills a card, opens the player when the card
 * is tapped, and sets the favourite icon from MovieRecordManager. Tapping the favourite button
 * runs addToWatchlist, which saves a PlayHistoryBean with videofrom 3 and then checks the store
 * again before updating the icon.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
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
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.data.bean.FilterListBean;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.activity.I3n1Activity;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * Owned by the adapter and never null; setData replaces its contents, not the list object
     * itself.
     */
    private List<FilterListBean.DataDTO.ListDTO> items = new ArrayList<>();

    /**
     * Read once in the constructor, and every holder sizes its card from this value.
     */
    private final int screenWidth;
    private LayoutInflater inflater;

    public MovieGridAdapter(Activity activity) {
        this.activity = activity;
        screenWidth = DeviceUtils.getScreenWidth(activity);
    }

    private class GridViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView cover;
        TextView title;
        TextView episode;
        TextView pubText;
        TextView newBadge;
        LinearLayout footer;
        MyImageView favButton;

        public GridViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.btn_akj4);
            cover = itemView.findViewById(R.id.rl_anQ8);
            title = itemView.findViewById(R.id.sa_agd3);
            episode = itemView.findViewById(R.id.rl_aaH7);
            newBadge = itemView.findViewById(R.id.btn_aCl1);
            pubText = itemView.findViewById(R.id.btn_ali4);
            footer = itemView.findViewById(R.id.btn_aFJ0);
            favButton = itemView.findViewById(R.id.ll_alX8);

            // Fits three cards in the screen width after a fixed 64 px, with a 182:268 cover
            // ratio; for a 1080 px screen, width = (1080 - 64) / 3 = 338 and height = 338 * 268 /
            // 182 = 497 after integer division.
            int imageWidth = (screenWidth - 64) / 3;
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            lp.width = imageWidth;
            lp.height = imageWidth * 268 / 182;
            container.setLayoutParams(lp);

            // The footer gets the same width as the cover so its text lines up under the image,
            // and it keeps wrap-content height.
            ViewGroup.LayoutParams ll = footer.getLayoutParams();
            ll.width = imageWidth;
            ll.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            footer.setLayoutParams(ll);
        }
    }

    private void bindItem(GridViewHolder holder, int position) {
        FilterListBean.DataDTO.ListDTO item = items.get(position);
        holder.title.setText(item.getTitle());
        BitmapLoader.loadUrlNoFade(AppContext.getContext(),holder.cover, item.getCover(), R.drawable.gainrefreshpln);
        holder.itemView.setOnClickListener(v -> {
            // Tapping anywhere on the card opens the player with this item's id and title; the
            // other arguments are fixed values.
            I3n1Activity.launchPlayer(activity,item.getId(),"","",item.getTitle(),1,"",false,false,"");
        });

        // Tag 1: already in the list, tag 2: not in the list
        holder.favButton.setMyImageDrawable(248);
        holder.favButton.setTag(2);
        // The lookup key is the id, then the string from decryptAesEcb, then "3"; it must match
        // the movieId that addToWatchlist builds with videofrom 3, or a saved item would never
        // show as a favourite.
        String mapKey = item.getId() + StringUtils.decryptAesEcb("", "") + "3";
        boolean isFavorite = MovieRecordManager.getInstance().hasHistoryRecord(mapKey);

        // Tag 1 goes with drawable 249 and tag 2 with drawable 248, and both branches set the icon
        // and tag so a recycled holder never keeps the previous item's state.
        if (isFavorite) {
            holder.favButton.setMyImageDrawable(249);
            holder.favButton.setTag(Integer.valueOf(1));
        } else {
            holder.favButton.setMyImageDrawable(248);
            holder.favButton.setTag(Integer.valueOf(2));
        }

        holder.favButton.setOnClickListener(v1 -> {
            addToWatchlist(item, holder.favButton);
        });

        holder.pubText.setText(item.getPub());
        holder.episode.setText(item.getEp());

        // Only the exact string "1" shows the badge; any other non-null value sets it to GONE,
        // which also hides a badge left on a recycled holder.
        if (item.getNewFlag().equals("1")) {
            holder.newBadge.setVisibility(View.VISIBLE);
            holder.newBadge.setText(StringUtils.decryptAesEcb("", ""));
        } else {
            holder.newBadge.setVisibility(View.GONE);
        }
    }

    /**
     * A null list leaves the current items untouched; otherwise the contents are replaced with a
     * copy of the caller's elements. No notify call is made here, so the RecyclerView redraws only
     * when it is told of the change elsewhere.
     */
    public void setData(List<FilterListBean.DataDTO.ListDTO> list) {
        if (list != null) {
            items.clear();
            items.addAll(list);
        }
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
        // onCreateViewHolder only ever returns GridViewHolder, so every bound holder takes this
        // branch.
        if (holder instanceof GridViewHolder) {
            bindItem((GridViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created from the activity on first use and reused for every later
        // holder.
        if (inflater == null) inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.partinvalidrdc, parent, false);
        return new GridViewHolder(v);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Builds the favourite record from the grid item, saves it, and then asks MovieRecordManager
     * whether the key exists, using that answer as the success result.
     */
    private void addToWatchlist(FilterListBean.DataDTO.ListDTO item, MyImageView favBtn) {
        try {
            PlayHistoryBean record = new PlayHistoryBean();
            record.videofrom = 3;
            record.movieId = item.getId() + StringUtils.decryptAesEcb("", "") + record.videofrom;
            record.postUrl = item.getCover();
            record.title = item.getTitle();
            record.dub = item.getDub();
            record.ep = item.getEp();
            record.mmt = "0";
            MovieRecordManager.getInstance().saveWatchHistory(record, true, false);
            boolean success = MovieRecordManager.getInstance().hasHistoryRecord(record.movieId);
            // On success, the two preference flags are set to true and the RxBus event is posted
            // before the icon switches to 249; on failure, the icon returns to 248 and a toast is
            // shown.
            if (success) {
                ChannelHelper.putBoolean3(favBtn.getContext(), PrefKeys.encodedText29, true);
                ChannelHelper.putBoolean3(AppContext.getContext(), PrefKeys.encodedText30, true);
                RxBus.getInstance().post(PrefKeys.encodedText38);
            }
            if (success) {
                favBtn.setMyImageDrawable(249);
            } else {
                favBtn.setMyImageDrawable(248);
                ToastUtils.show(StringUtils.getInstance().getStringByIndex(1403), success);
            }
        } catch (Exception e) {

        }

    }

}
