/*
 * Shows ItemBean entries as cover-image cards with titles and hands each tap to an
 * OnItemClickListener set by the caller. setPosters fills the adapter's list, getItemViewType
 * derives a type from each item's id, and bindPoster loads the cover and attaches the click
 * handler.
 */
package com.galnezo.dub.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

public class PosterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PageDataBean.DataBeanX.DataBean.ItemBean> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Optional. While it is null, taps pass the fast-click filter and then do nothing.
     */
    private OnItemClickListener listener;
    public PosterAdapter(Context mContext) {
        this.context = mContext;
    }
    /**
     * A null list is ignored; otherwise the entries are copied into items. The caller must notify
     * the RecyclerView afterwards.
     */
    public void setPosters(List<PageDataBean.DataBeanX.DataBean.ItemBean> posterList) {

        if (posterList == null) return;
        items.clear();
        items.addAll(posterList);
    }
    public void setItemClickListener(OnItemClickListener mListener) {
        this.listener = mListener;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    // the item id doubles as the view type
    @Override
    public int getItemViewType(int position) {
        // An id of "42" yields type 42, an empty or null id yields 0, and a non-numeric id makes
        // Integer.parseInt throw NumberFormatException. onCreateViewHolder ignores viewType, so
        // distinct ids only keep items from sharing recycled holders.
        if (items.size()>0){
            return TextUtils.isEmpty(items.get(position).getId())?0:Integer.parseInt(items.get(position).getId());
        }
        return super.getItemViewType(position);

    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof PosterViewHolder) {
            bindPoster((PosterViewHolder) viewHolder, i);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null construction context falls back to the parent's context. The inflater is then
        // built once and reused.
        if (context==null)context=parent.getContext();
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
            View view = inflater.inflate(R.layout.linksnapshotlph, parent, false);
            return new PosterViewHolder(view);
    }

    private void bindPoster(PosterViewHolder holder, int position) {
        PageDataBean.DataBeanX.DataBean.ItemBean poster = items.get(position);
        holder.posterTitle.setText(poster.getTitle());
        //通用图片加载
        holder.posterImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Loads through the application context with herecapturers as the placeholder, after
        // CENTER_CROP has been set on this bind.
        BitmapLoader.loadUrlStatic(AppContext.getContext(),holder.posterImage,
                poster.getCover(),R.drawable.herecapturers);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-click check runs before the null-listener check. The bean handed over
                // is the one captured at bind time.
                if (ClickUtils.isFastClick()) return;
                if (listener != null) {
                    listener.onItemClick(poster);
                }
            }
        });
    }
    public interface OnItemClickListener {
        void onItemClick(PageDataBean.DataBeanX.DataBean.ItemBean data);
    }

    private class PosterViewHolder extends RecyclerView.ViewHolder {
        ImageView posterImage;
        TextView posterTitle;
        public PosterViewHolder(View root) {
            super(root);
            posterImage = root.findViewById(R.id.rl_anQ8);
            posterTitle = root.findViewById(R.id.rv_acy0);
        }
    }
}
