/*
 * Binds album/channel cards to a RecyclerView, with an optional header view in front. Each card
 * has two round cover images, two titles, a label and a language text. When a header is set,
 * position 0 has view type 101 and wraps that view, every card shifts down by one, and
 * getItemCount adds one. Card taps go to the OnCardClickListener.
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
import com.galnezo.dub.data.bean.DetailResponseBean;
import com.galnezo.dub.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TitledCoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * When non-null, the header occupies position 0 and shifts every card index by one.
     */
    private View headerView;
    private List<DetailResponseBean.AlbumChannelBean> cards = new ArrayList<>();
    private Context context;

    private OnCardClickListener clickListener;


    public TitledCoverAdapter(Context context) {
        this.context = context;
    }

    private void bindItem(CardViewHolder vh, int i2) {

        DetailResponseBean.AlbumChannelBean data;
        // Removes the header offset: with a header, position 3 reads cards.get(2), and without one
        // it reads cards.get(3).
        if (headerView != null) {
            data = cards.get(i2 - 1);
        } else {
            data = cards.get(i2);
        }

        // 加载CircleImageView图片
        com.galnezo.dub.util.BitmapLoader.loadUrlWithFallback(vh.secondaryCover,
                data.acover, R.drawable.wordoperatehyphn);
        com.galnezo.dub.util.BitmapLoader.loadUrlWithFallback(vh.primaryCover,
                data.ccover, R.drawable.wordoperatehyphn);

        // Fields prefixed a fill the secondary views, and fields prefixed c fill the primary
        // views.
        vh.secondaryTitle.setText(data.atitle);
        vh.primaryTitle.setText(data.ctitle);
        // primary equal to 1 picks one configured string for the label, and any other value picks
        // the other.
        if (data.primary == 1)
            vh.primaryLabel.setText(com.galnezo.dub.util.ConfigHelper.getInstance().getStringByIndex(1958));
        else
            vh.primaryLabel.setText(com.galnezo.dub.util.ConfigHelper.getInstance().getStringByIndex(1970));
        vh.languageText.setText(data.lang);
        // The listener is called without a null check, so it must be set before any card can be
        // tapped.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onCardClick(167);
            }
        });
    }

    /**
     * A null list keeps the current cards; otherwise they are replaced by a copy. Neither this
     * method nor setHeaderView calls notify, so the caller must refresh the view.
     */
    public void setItems(List<DetailResponseBean.AlbumChannelBean> elts) {
        if (elts != null) {
            cards.clear();
            cards.addAll(elts);
        }
    }

    /**
     * 设置头部View
     */
    public void setHeaderView(View mutiView) {
        // Setting the header changes getItemCount and every card's position, so the adapter must
        // be refreshed afterwards.
        headerView = mutiView;
    }

    public void setOnCardClickListener(OnCardClickListener listen) {
        this.clickListener = listen;
    }

    @Override
    public int getItemCount() {
        if (headerView != null) {
            return cards.size() + 1;
        } else {
            return cards.size();
        }
    }


    @Override
    public int getItemViewType(int position) {

        // 101 marks the header row and 102 marks every card; onCreateViewHolder switches on these
        // two values.
        if (headerView != null && position == 0)
            return 101;
        else
            return 102;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int i2) {

        if (vh instanceof CardViewHolder) {
            bindItem((CardViewHolder) vh, i2);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType
    ) {
        // Uses the parent's context when the constructor received null; the inflater is created
        // once.
        if (context == null) this.context = parent.getContext();
        if (inflater == null) inflater = LayoutInflater.from(context);
        View view;

        switch (viewType) {
            case 101:
                // The header row reuses the single view passed to setHeaderView instead of
                // inflating a new one.
                return new PlaceholderViewHolder(this.headerView);
            case 102:
                view = inflater.inflate(R.layout.dragalignmentgnor, parent, false);
                return new CardViewHolder(view);
            default:
                return null;
        }

    }


    public interface OnCardClickListener {
        void onCardClick(int movie_id);
    }

    private class CardViewHolder extends RecyclerView.ViewHolder {
        CircleImageView primaryCover;
        CircleImageView secondaryCover;
        TextView primaryTitle;
        TextView secondaryTitle;
        TextView primaryLabel;
        TextView languageText;

        public CardViewHolder(View view) {
            super(view);
            primaryCover = view.findViewById(R.id.ll_aLp8);
            secondaryCover = view.findViewById(R.id.btn_aLO7);
            primaryTitle = view.findViewById(R.id.sp_aLy1);
            secondaryTitle = view.findViewById(R.id.rv_aLy4);
            primaryLabel = view.findViewById(R.id.sp_alr5);
            languageText = view.findViewById(R.id.rl_aFO8);
        }
    }

    private class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        PlaceholderViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Same as setHeaderView. There is only one header slot, so a second call replaces the first
     * header.
     */
    public void addHeaderView(View headerView) {
        setHeaderView(headerView);
    }

    /**
     * Behaves the same as setItems.
     */
    public void setData(List<DetailResponseBean.AlbumChannelBean> elts) {
        setItems(elts);
    }
}
