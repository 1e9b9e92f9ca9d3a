/*
 * Shows search-result playlist or category entries, all in one row layout. setCategories (or
 * setData, which delegates to it) replaces the entries and the search keyword and then refreshes.
 * bindCategory fills two cover images, the name and up to three count labels for each entry.
 * Tapping an entry reports a detail event that carries the stored keyword, then opens
 * PlaylistDetailActivity with that entry's id and name.
 */
package com.galnezo.dub.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.ui.activity.PlaylistDetailActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Owned by the adapter and filled by copying, so the caller's list can change without
     * affecting it.
     */
    private List<PageDataBean.DataBeanX.DataBean> categories = new ArrayList<>();
    private LayoutInflater inflater;
    private SearchResultAdapter4.SearchItemListener listener;
    private final int screenWidth;
    /**
     * Set by setCategories and sent with the detail event when an entry is tapped.
     */
    private String searchKeyword;
    public SearchCategoryAdapter(Context context) {
        this.context = context;
        this.screenWidth = DeviceUtils.getScreenWidth(context);
    }


    private void bindCategory(CategoryViewHolder holder, int position) {
        // Hides all three count labels first, because recycled holders keep the previous entry's
        // visibility; a label is shown again only for a count above zero, so movies=0 and series=3
        // shows only the series label. Only the first row hides its divider.
        PageDataBean.DataBeanX.DataBean item = categories.get(position); holder.moviesCountText.setVisibility(View.GONE); holder.seriesCountText.setVisibility(View.GONE); holder.othersCountText.setVisibility(View.GONE); if (position == 0) { holder.divider.setVisibility(View.GONE);
        } else { holder.divider.setVisibility(View.VISIBLE);
        } BitmapLoader.loadUrlStatic(context, holder.cover5Image, item.cover5, 0);
        BitmapLoader.loadUrlStatic(context, holder.cover4Image, item.cover4, 0);
        holder.nameText.setText(item.getName()); if (item.movies > 0) { holder.moviesCountText.setVisibility(View.VISIBLE); holder.moviesCountText.setText(item.movies + " " + ConfigHelper.getInstance().getStringByIndex(740));
        } if (item.series > 0) { holder.seriesCountText.setVisibility(View.VISIBLE); holder.seriesCountText.setText(item.series + " " + ConfigHelper.getInstance().getStringByIndex(1334));
        } if (item.others > 0) { holder.othersCountText.setVisibility(View.VISIBLE); holder.othersCountText.setText(item.others + " " + ConfigHelper.getInstance().getStringByIndex(1046));
        } holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the item bound here, so a tap reports and opens the entry
                // the row shows now.
                EventReporter.reportDetailEvent(searchKeyword,"22",item.getId(), item.getName(), "13",item.getName(),item.getId(), item.getName() );
                PlaylistDetailActivity.start( context,item.getId(),item.getName(), ConfigHelper.decryptAesEcb("",""),"1","22","zoro_Search");
            }
        });
    }

    /**
     * Returns the live internal list, so changes made through it reach the adapter without any
     * notify call.
     */
    public List<PageDataBean.DataBeanX.DataBean> getCategories() { return categories; }

    public void setCategories(List<PageDataBean.DataBeanX.DataBean> results,String keyword) {
        // With null results the old entries remain, but the keyword is still replaced and the list
        // is still redrawn.
        if (results != null) { categories.clear(); categories.addAll(results);}
        this.searchKeyword = keyword;
        notifyDataSetChanged();
    }

    public void setListener(SearchResultAdapter4.SearchItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {  return categories.size(); }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryViewHolder) { bindCategory((CategoryViewHolder) holder, position); }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Falls back to the parent's context when none is stored, then inflates the same row
        // layout whatever the viewType.
        View view; if(context==null) context = parent.getContext();
        if (inflater == null) inflater = LayoutInflater.from(context); view = inflater.inflate(R.layout.passprofileprs, parent, false); return new CategoryViewHolder(view);
    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder {
        View rootView, divider; TextView nameText, moviesCountText, seriesCountText, othersCountText; ImageView cover5Image, cover4Image;
        public CategoryViewHolder(View itemView) { super(itemView);
        this.rootView = itemView; divider = itemView.findViewById(R.id.rl_ajU0); cover4Image = (ImageView) itemView.findViewById(R.id.rv_aie8); cover5Image = (ImageView) itemView.findViewById(R.id.sa_aFO7); nameText = (TextView) itemView.findViewById(R.id.sa_agd3); moviesCountText = (TextView) itemView.findViewById(R.id.frameLayout28); seriesCountText = (TextView) itemView.findViewById(R.id.btn_ale5); othersCountText = (TextView) itemView.findViewById(R.id.sa_ale1); }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) { super.onViewAttachedToWindow(holder); }

    /**
     * Same behaviour as setCategories, offered under another name.
     */
    public void setData(List<PageDataBean.DataBeanX.DataBean> results, String keyword) {
        setCategories(results, keyword);
    }
}
