/*
 * Lists up to eight ranked search tags, each row showing the tag's order number and title.
 * bindItem gives the first three rows one colour and the rest another. A tap logs a keyword
 * record, sets the static SearchFragment2.searchMode to 3 and hands the title to the fragment's
 * KeywordSelectListener. The keyword and sourceId passed to the constructor decide what the log
 * records, and setItems replaces the rows without notifying the RecyclerView.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.VideoItemBean;
import com.galnezo.dub.data.bean.TagListResponse;
import com.galnezo.dub.ui.fragment.SearchFragment2;
import com.galnezo.dub.ui.fragment.SearchHomeFragment;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;

import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Activity activity;
    private List<TagListResponse.TagItem> items = new ArrayList<>();

    private LayoutInflater inflater;
    private RankSelectListener listener;
    private String keyword;
    /**
     * Called on every tap without a null check, so a non-null listener must be passed to the
     * constructor.
     */
    private final SearchHomeFragment.KeywordSelectListener fragmentCallback;
    private final int sourceId;

    public RankAdapter(Activity activity, String keyword, SearchHomeFragment.KeywordSelectListener listener,int sourceId) {
        this.activity = activity;
        this.keyword = keyword;
        this.fragmentCallback = listener;
        this.sourceId = sourceId;
    }

    private void bindItem(final RankViewHolder holder, int position) {
        final TagListResponse.TagItem item = items.get(position);
        // The shown number is the tag's own order value, not its position in the list.
        holder.rankView.setText(""+item.order);
        // Every branch sets a colour, so a recycled row never keeps the colour of the row it
        // showed before.
        if (position == 0) {
            holder.rankView.setTextColor(AppContext.getColor(R.color.ll_adE));
        } else if (position == 1) {
            holder.rankView.setTextColor(AppContext.getColor(R.color.ll_adE));
        }else if (position == 2) {
            holder.rankView.setTextColor(AppContext.getColor(R.color.ll_adE));
        } else {
            holder.rankView.setTextColor(AppContext.getColor(R.color.btn_aFk));
        }
        holder.titleView.setText(item.title);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 上报关键词 动作
                EventReporter.reportWordRecord(TextUtils.equals(keyword, ConfigHelper.resolveString("", "")) ? 15 : TextUtils.equals(keyword, ConfigHelper.resolveString("", "")) ? 16 : TextUtils.equals(keyword, ConfigHelper.resolveString("", "")) ? 17 : 0,sourceId, "" + item.title,-1,3);
                // The static mode is set before the callback, so anything the callback reads from
                // SearchFragment2.searchMode is already 3.
                SearchFragment2.searchMode = 3;
                fragmentCallback.onKeywordSelected(item.title, 3);
            }
        });
    }

    public void setItems(List<TagListResponse.TagItem> list){
        this.items.clear();
        this.items.addAll(list);
    }

    public void setListener(RankSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Caps the list at eight rows: 12 tags show 8, and 5 tags show 5.
        if (items.size() >= 8) {
            return 8;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RankViewHolder) {
            bindItem(((RankViewHolder)holder), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        View view = inflater.inflate(R.layout.tellchannelffth, viewGroup, false);
        return new RankViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    private class RankViewHolder extends RecyclerView.ViewHolder{

        private View rootView;
        TextView rankView;
        TextView titleView;
        public RankViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            rankView = itemView.findViewById(R.id.ll_aeP1);
            titleView = itemView.findViewById(R.id.ll_aij6);
            // Styles the rank number once, when the holder is created, rather than on every bind.
            AppContext.styleText(rankView, ConfigHelper.resolveString("", ""));
        }
    }

    public interface RankSelectListener{
        void onSelect(VideoItemBean cardItem,int rank);
    }
}
