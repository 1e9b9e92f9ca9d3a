/*
 * Feeds a home-screen RecyclerView whose rows are chosen by each SectionItemBean's pType: "0" is a
 * section with a nested CardListAdapter, "1" a section with a nested two-column VideoAdapter, "2"
 * a title-only row and "3" a single video card. onCreateViewHolder picks the layout and holder for
 * the parsed type. onBindViewHolder dispatches on the holder class to the matching bind method,
 * and each section holder owns one nested adapter that binding refills with the section's list.
 * The isGrid flag, fixed at construction and read by every holder, hides section headers, puts
 * card sections in a three-column grid and turns off nested item-click reporting.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.SectionItemBean;
import com.galnezo.dub.data.bean.VideoItemBean;
import com.galnezo.dub.ui.activity.I3n1Activity;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DateUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeSectionAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Activity activity;
    private List<SectionItemBean> items = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Receives the "more" taps from section headers; it may stay null, and those taps then do
     * nothing.
     */
    private ClickCallbacks.ItemClickListener2 listener;
    private boolean isGrid;
    /**
     * Search keyword passed into every detail-event report made here; only the three-argument
     * constructor sets it, so after the two-argument one the reports carry null.
     */
    private String keyword;



    /**
     * Leaves keyword null, so reports from this adapter's rows carry a null keyword.
     */
    public HomeSectionAdapter2(Activity activity, boolean isGrid) {
        this.activity = activity;
        this.isGrid = isGrid;
    }



    /**
     * Binds a type-3 row: the row's SectionItemBean wraps one video through getItemData, and the
     * holder fills its views from that video.
     */
    private void bindVideo(VideoViewHolder viewHolder, int position) {
        VideoItemBean vodItem = items.get(position).getItemData();
        viewHolder.bind(vodItem);
    }

    /**
     * Fills a type-1 section header and hands the section's videos to the holder's nested
     * VideoAdapter; the same nested adapter instance is reused on every rebind.
     */
    private void bindListSection(ListSectionViewHolder viewHolder, int position) {
        SectionItemBean item = items.get(position);
        // With see equal to "1", grid mode shows only the action button and list mode shows both
        // buttons; with any other value this method does not touch their visibility.
        if (isGrid && "1".equals(item.getSee())) {
            viewHolder.actionView.setVisibility(View.VISIBLE);
        } else if ("1".equals(item.getSee())) {
            viewHolder.moreView.setVisibility(View.VISIBLE);
            viewHolder.actionView.setVisibility(View.VISIBLE);
        }
        viewHolder.moreView.setText(ConfigHelper.resolveString("", ""));
        viewHolder.actionView.setText(ConfigHelper.resolveString("", ""));
        viewHolder.titleView.setText(item.getTitle());

        // Nested item taps are reported only outside grid mode; this section reports with code
        // "56" where the card section uses "57".
        viewHolder.adapter.setOnItemClickListener(video -> {
            if (!isGrid) {
                EventReporter.reportDetailEvent(keyword,"6",video.getid(),video.getTitle(),"56","","","");
            }
        });
        viewHolder.adapter.setItems(item.getList());
        // Both header buttons lead to onListMoreClick with the whole section, and the null check
        // lets taps arrive before setListener has been called.
        viewHolder.actionView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onListMoreClick(item);
            }
        });
        viewHolder.moreView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onListMoreClick(item);
            }
        });
    }

    /**
     * Same header handling as the list section except that list mode shows only moreView, and taps
     * go to onGridMoreClick instead.
     */
    private void bindGridSection(final GridSectionViewHolder viewHolder, int position) {
        SectionItemBean item = items.get(position);
        if (isGrid && "1".equals(item.getSee())) {
            viewHolder.actionView.setVisibility(View.VISIBLE);
        } else if ("1".equals(item.getSee())) {
            viewHolder.moreView.setVisibility(View.VISIBLE);
        }
        viewHolder.titleView.setText(item.getTitle());
        viewHolder.moreView.setText(ConfigHelper.resolveString("", ""));
        viewHolder.actionView.setText(ConfigHelper.resolveString("", ""));
        viewHolder.adapter.setItems(item.getList());

        viewHolder.adapter.setOnItemClickListener(video -> {
            if (!isGrid) {
                EventReporter.reportDetailEvent(keyword,"6",video.getid(),video.getTitle(),"57","","","");
            }
        });

        viewHolder.actionView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onGridMoreClick(item);
            }
        });
        viewHolder.moreView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onGridMoreClick(item);
            }
        });
    }

    private void bindTitle(TitleViewHolder viewHolder, int position) {
        SectionItemBean item = items.get(position);
        viewHolder.titleView.setText(item.getTitle());
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * The pType string is used directly as the view type; a null or non-numeric pType makes
     * Integer.parseInt throw NumberFormatException.
     */
    @Override
    public int getItemViewType(int position) {
        return Integer.parseInt(items.get(position).getPType());
    }


    /**
     * Copies the list into the adapter's own list, so later changes to the caller's list are not
     * seen until the next call, then redraws every row.
     */
    public void setItems(List<SectionItemBean> list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Adds rows at the end and announces only the new range: with 5 rows present and 3 appended,
     * positions 5 to 7 are reported as inserted. The parameter shadows the field, so items.size()
     * in the notify call is the count of new rows.
     */
    public void appendItems(List<SectionItemBean> items){
        int start = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(start,items.size());
    }

    /**
     * Dispatches by holder class rather than by view type, so each holder kind reaches its own
     * bind method.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ListSectionViewHolder) {
            ListSectionViewHolder listSectionViewHolder = (ListSectionViewHolder)viewHolder;
            bindListSection(listSectionViewHolder, position);
        } else if (viewHolder instanceof GridSectionViewHolder) {
            GridSectionViewHolder gridSectionViewHolder = (GridSectionViewHolder)viewHolder;
            bindGridSection(gridSectionViewHolder, position);
        } else if (viewHolder instanceof TitleViewHolder) {
            TitleViewHolder titleViewHolder = (TitleViewHolder)viewHolder;
            bindTitle(titleViewHolder, position);
        } else if (viewHolder instanceof VideoViewHolder) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
            bindVideo(videoViewHolder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The inflater is created on first use from the activity and kept for all later rows.
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        View view;
        // Types 0 to 2 are full-width rows: their layout params are cast to
        // StaggeredGridLayoutManager.LayoutParams and set to full span, so the parent RecyclerView
        // must use a StaggeredGridLayoutManager or the cast throws. Type 3 keeps a single span, so
        // video cards take one column each.
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.makedecreasebsc, viewGroup, false);
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                layoutParams.setFullSpan(true);
                view.setLayoutParams(layoutParams);
                return new GridSectionViewHolder(view);
            case 1:
                // 在这里给瀑布流布局的View设置一下布局参数
                view = inflater.inflate(R.layout.callimportantspch, viewGroup, false);
                StaggeredGridLayoutManager.LayoutParams layoutParams1 = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                layoutParams1.setFullSpan(true);
                view.setLayoutParams(layoutParams1);
                return new ListSectionViewHolder(view);
            case 2:
                view = inflater.inflate(R.layout.slowvld, viewGroup, false);
                StaggeredGridLayoutManager.LayoutParams layoutParams2 = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                layoutParams2.setFullSpan(true);
                view.setLayoutParams(layoutParams2);
                return new TitleViewHolder(view);
            case 3:
                view = inflater.inflate(R.layout.makecommandsymbol, viewGroup, false);
                return new VideoViewHolder(view);

            default:
                return null;
        }
    }

    public void setListener(ClickCallbacks.ItemClickListener2 listener) {
        this.listener = listener;
    }

    public HomeSectionAdapter2(Activity activity, boolean isGrid, String keyword){
        this.activity = activity;
        this.isGrid = isGrid;
        this.keyword = keyword;
    }

    /**
     * Holds only the heading text of a type-2 row.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.fl_aDc8);
        }
    }

    /**
     * Inner class so it can read activity and isGrid; it builds its nested two-column VideoAdapter
     * once, with nested scrolling off so the outer list does the scrolling.
     */
    private class ListSectionViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        RecyclerView recycler;
        VideoAdapter adapter;
        TextView moreView;
        TextView actionView;
        LinearLayout container;


        public ListSectionViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.fl_aDc8);
            moreView = itemView.findViewById(R.id.sa_akw1);
            container = itemView.findViewById(R.id.fl_aHG6);
            actionView = itemView.findViewById(R.id.sp_aCE2);
            recycler = itemView.findViewById(R.id.rl_aBS6);
            recycler.setNestedScrollingEnabled(false);
            adapter = new VideoAdapter(activity);
            recycler.setLayoutManager(new GridLayoutManager(activity,2));
            recycler.setAdapter(adapter);
            if (isGrid) { // 隐藏标题头
                container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Chooses the nested layout manager once at creation from isGrid, which never changes
     * afterwards, so every recycled holder matches the adapter's mode.
     */
    private class GridSectionViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RecyclerView recycler;
        CardListAdapter adapter;
        TextView moreView;
        TextView actionView;
        LinearLayout container;

        public GridSectionViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.fl_aDc8);
            moreView = itemView.findViewById(R.id.sa_akw1);
            recycler = itemView.findViewById(R.id.rl_aBS6);
            actionView = itemView.findViewById(R.id.sp_aCE2);
            container = itemView.findViewById(R.id.fl_aHG6);
            if (isGrid) {
                recycler.setLayoutManager(new GridLayoutManager(activity,3));
            } else {
                // 横向水平滚动
                recycler.setLayoutManager(new LinearLayoutManager(activity,RecyclerView.HORIZONTAL,false));
            }
            adapter = new CardListAdapter(activity);
            recycler.setAdapter(adapter);
            recycler.setNestedScrollingEnabled(false);//禁止嵌套滚动
            if (isGrid) { // 隐藏标题头
                container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Card for a single video row; bind is called on each rebind and resets every view from the
     * new item.
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder{
        AppCompatImageView cover; // 预览图片
        TextView duration; // 视频长度

        TextView title;
        TextView timeView;
        TextView ratio;
        LinearLayout container;
        TextView badge;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.fl_agc1);
            duration = itemView.findViewById(R.id.rv_aHG7);
            title = itemView.findViewById(R.id.sa_agd3);
            timeView = itemView.findViewById(R.id.sp_aGx8);
            ratio = itemView.findViewById(R.id.rv_aIW1);
            container = itemView.findViewById(R.id.rl_ahR3);
            badge = itemView.findViewById(R.id.btn_aCl1);
        }

        public void bind(final VideoItemBean item) {
            BitmapLoader.loadUrlNoFade(activity,cover, item.getCover(),R.drawable.gainrefreshpln);
            duration.setText(item.getDuration());
            title.setText(item.getTitle());
            // The badge is set both ways so a recycled holder does not keep the previous video's
            // badge.
            if ("1".equals(item.getNewFlag())) {
                badge.setVisibility(View.VISIBLE);
            } else {
                badge.setVisibility(View.GONE);
            }
            badge.setText(ConfigHelper.resolveString("", ""));
            // Approval share is oper / (oper + deoper): oper "30" and deoper "10" give 0.75, shown
            // as "75%(30)". The int cast truncates, so 2 and 1 give 66%, and 0 and 0 give NaN,
            // which casts to 0. A null or non-numeric count makes parseDouble throw.
            double n1 = Double.parseDouble(item.getOper()) / (Double.parseDouble(item.getOper()) + Double.parseDouble(item.getDeoper()));
            ratio.setText((int)(n1 * 100)+"%" + "("+item.getOper() +")");
            timeView.setText(DateUtils.timeAgo(item.getCreateTime()));
            // A tap on the card reports the view with code "56", then opens the player screen for
            // this video's id and title.
            container.setOnClickListener(v -> {
                // 上报数据&浏览
                EventReporter.reportDetailEvent(keyword,"6",item.getid(),item.getTitle(),"56","","","");
                I3n1Activity.launchPlayer(activity,item.getid(),"","",item.getTitle(),1,"",false,false,"");
            });
        }
    }
}
