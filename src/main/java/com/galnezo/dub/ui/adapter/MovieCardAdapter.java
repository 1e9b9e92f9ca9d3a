/*
 * Binds a list of MoviePreviewBean entries into fixed-size movie cards, sized so that three fit
 * across the screen width read once in the constructor. Callers fill the list with setItems and
 * register an OnItemClickListener. setItems never calls a notify method, so the caller must
 * refresh the view afterwards. onCreateViewHolder inflates the card and the holder sizes it.
 * bindCard then fills in the rating, the texts and the image, and forwards taps together with the
 * bound bean.
 */
package com.galnezo.dub.ui.adapter;

import com.galnezo.dub.data.bean.MoviePreviewBean;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter keeps its own list. setItems replaces the contents of this list rather than the
     * reference, so later changes to the caller's list do not reach the adapter.
     */
    private List<MoviePreviewBean> items = new ArrayList<>();
    private Activity activity;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    /**
     * Screen width in pixels, taken once at construction. Every holder derives its card width from
     * this value, so later size changes are not picked up.
     */
    private final int screenWidth;

    public MovieCardAdapter(Activity activity) {
        this.activity = activity;
        this.screenWidth = DeviceUtils.getScreenWidth(activity);
    }

    public void setItems(List<MoviePreviewBean> items) {
        // A null argument is ignored and leaves the current items in place.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The default implementation returns 0, so all rows share one view type and one holder
        // class.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CardViewHolder) {
            bindCard((CardViewHolder) holder, position);
        }
    }

    private void bindCard(CardViewHolder holder, int position) {
        final MoviePreviewBean item = this.items.get(position);
        // An empty or null rating hides the rating view.
        if (TextUtils.isEmpty(item.getRate())) {
            holder.rateText.setVisibility(View.GONE);
        } else {
            // A single-character rating such as "8" becomes "8.0". The suffix is written back into
            // the bean itself, so later binds of the same item see a length of 3 and do not append
            // again.
            if (item.getRate().length() == 1) {
                MoviePreviewBean glloBean = item;
                glloBean.setRate(glloBean.getRate() + ".0");
            }
        }
        holder.rateText.setText(item.getRate());
        holder.titleText.setText(item.getTitle());
        holder.subtitleText.setText(item.getSseps());
        holder.extraText.setText(StringUtils.decryptAesEcb("", ""));
        // A non-empty gif URL takes priority over the cover image. Both paths use the same
        // placeholder while loading.
        if (!TextUtils.isEmpty(item.getGif())) {
            BitmapLoader.loadGif(AppContext.getContext(), holder.thumbnail, item.getGif(), R.drawable.gainrefreshpln);
        } else {
            BitmapLoader.loadUrlNoFade(AppContext.getContext(), holder.thumbnail, item.getCover(), R.drawable.gainrefreshpln);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, not at bind time, so a listener set
                // after binding still receives taps. A tap with no listener does nothing.
                if (MovieCardAdapter.this.listener != null) {
                    MovieCardAdapter.this.listener.onItemClick(item);
                }
            }
        });
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created from the activity on the first holder and reused for all later
        // ones.
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(this.activity);
        }
        View inflate = this.inflater.inflate(R.layout.copyvolm, parent, false);
        return new CardViewHolder(inflate);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    public interface OnItemClickListener {
        void onItemClick(MoviePreviewBean item);
    }

    private class CardViewHolder extends RecyclerView.ViewHolder {
        FrameLayout cardLayout;
        LinearLayout infoLayout;
        MyImageView badgeImage;
        TextView extraText;
        MyImageView posterImage;
        TextView rateText;
        TextView subtitleText;
        ImageView thumbnail;
        TextView titleText;

        public CardViewHolder(View itemView) {
            super(itemView);
            this.posterImage = itemView.findViewById(R.id.fl_alk2);
            this.badgeImage = itemView.findViewById(R.id.rl_aiy1);
            this.cardLayout = itemView.findViewById(R.id.btn_akj4);
            this.thumbnail = itemView.findViewById(R.id.rl_anQ8);
            this.rateText = itemView.findViewById(R.id.sa_aCL0);
            this.titleText = itemView.findViewById(R.id.sa_agd3);
            this.infoLayout = itemView.findViewById(R.id.btn_aFJ0);
            this.subtitleText = itemView.findViewById(R.id.rv_aLt5);
            this.extraText = itemView.findViewById(R.id.fl_ajI9);
            this.badgeImage.setMyImageDrawable(421);
            this.posterImage.setMyImageDrawable(423);
            // Three cards per row with 64px of total spacing; poster keeps a 182:268 aspect ratio
            int screenWidth = (MovieCardAdapter.this.screenWidth - 64) / 3;
            ViewGroup.LayoutParams params = this.cardLayout.getLayoutParams();
            params.width = screenWidth;
            // Multiplying before dividing keeps the integer truncation to one step. For example, a
            // 1080-pixel screen gives (1080 - 64) / 3 = 338 wide and 338 * 268 / 182 = 497 tall.
            params.height = (screenWidth * 268) / 182;
            this.cardLayout.setLayoutParams(params);
            // The info block below the poster matches the card width but wraps its content
            // vertically.
            ViewGroup.LayoutParams params2 = this.infoLayout.getLayoutParams();
            params2.width = screenWidth;
            params2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.infoLayout.setLayoutParams(params2);
        }
    }
}
