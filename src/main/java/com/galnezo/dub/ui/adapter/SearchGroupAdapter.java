/*
 * Lists playlist-style groups from a search, one row per group. Each row shows a badge image, a
 * fixed icon, the group name, a length line and up to three thumbnail cards taken from the group's
 * item list. setGroups (or setData) replaces the groups and the search tag, then redraws. Tapping
 * a thumbnail launches the video player for that item. Tapping the rest of the row reports a
 * detail event tagged with the search tag and opens PlaylistDetailActivity for the group. The
 * row's main card is sized once per holder from the screen width.
 */
package com.galnezo.dub.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.ui.activity.PlaylistDetailActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.data.bean.ListBean;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private  SearchResultAdapter4.SearchItemListener clickListener;
    /**
     * Set with each setGroups call and passed as the first argument of the detail-event report on
     * every row tap.
     */
    private String searchTag;
    /**
     * Refilled in place by setGroups, so getGroups returns this live list.
     */
    private List<PageDataBean.DataBeanX.DataBean> groups = new ArrayList<>();

    private LayoutInflater inflater;
    private final int screenWidth;

    public SearchGroupAdapter(Context context) {
        this.context = context;
        this.screenWidth = DeviceUtils.getScreenWidth(context);
    }

    private void bindGroup(GroupViewHolder holder, int position) {

        final PageDataBean.DataBeanX.DataBean bean = groups.get(position);
        // The view held in rootView is hidden only on the first row and shown on every other, so a
        // recycled holder that moves away from position 0 gets it back.
        if(position==0){
            holder.rootView .setVisibility(View.GONE);
        }else{
            holder.rootView .setVisibility(View.VISIBLE);
        }
        BitmapLoader.loadUrlStatic(context, holder.badgeImage, bean.cover4, 0);
        holder.coverImage .setMyImageDrawable (324);
        holder.titleText .setText (bean.getName());
        // The length line is the group's len followed by a space and a string from StringUtils by
        // index.
        holder.lengthText .setText (bean.len + " " + StringUtils.getInstance().getStringByIndex(1435));

            // All three cards are hidden first so a recycled holder does not keep cards from a
            // longer row; the loop then reveals one card per list entry.
            holder.firstCard.setVisibility(View.GONE);
            holder.secondCard.setVisibility(View.GONE);
            holder.thirdCard.setVisibility(View.GONE);
            final List<ListBean.ListItem> list = bean.list;

            if (list != null && list.size() > 0) {
                for (int j = 0; j < bean.list.size(); j++) {
                    final ListBean.ListItem item = bean.list.get(j);
                    // Index 0 fills the first card, index 1 the second and every later index the
                    // third. With five items, the third card ends up showing item 4, because each
                    // pass overwrites the image and listener set before.
                    if (j == 0) {
                        holder.firstCard.setVisibility(View.VISIBLE);
                        BitmapLoader.loadUrlNoFade(context, holder.firstThumb, item.cover, R.drawable.ic_cover_placeholder);
                        // Each listener captures its own item, so the player opens with that
                        // item's id and title; the other arguments are the same fixed values for
                        // all three cards.
                        holder.firstCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                    IntentNavigator.launchVideoPlayerAndFinish(context,item.id, "", "", 25,1,item.title,5,"","",false);

                            }
                        });

                    } else if (j == 1) {
                        holder.secondCard.setVisibility(View.VISIBLE);
                        BitmapLoader.loadUrlNoFade(context, holder.secondThumb, item.cover, R.drawable.ic_cover_placeholder);
                        holder.secondCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IntentNavigator.launchVideoPlayerAndFinish(context,item.id, "", "", 25,1,item.title,5,"","",false);
                            }
                        });
                    } else {
                        holder.thirdCard.setVisibility(View.VISIBLE);
                        BitmapLoader.loadUrlNoFade(context, holder.thirdThumb, item.cover, R.drawable.ic_cover_placeholder);
                        holder.thirdCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IntentNavigator.launchVideoPlayerAndFinish(context,item.id, "", "", 25,1,item.title,5,"","",false);
                            }
                        });
                    }
                }
            }
            // A tap elsewhere on the row first reports the detail event with the search tag and
            // the group's id and name, then opens the group's detail screen.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventReporter.reportDetailEvent(searchTag, "25", bean.getId(), bean.getName(), "13", bean.getName(), bean.getId(), bean.getName());
                    PlaylistDetailActivity.start(context, bean.getId(), bean.getName(), StringUtils.decryptAesEcb("",""), "1", "25","zoro_Search");
                }
            });

    }

    public List<PageDataBean.DataBeanX.DataBean> getGroups() {
        return groups;
    }

    /**
     * A null list keeps the current groups, but the search tag is still replaced and all rows are
     * redrawn; addAll copies the references into the adapter's own list.
     */
    public void setGroups(List<PageDataBean.DataBeanX.DataBean> data,String searchTag) {
        if (data != null) {
            groups.clear();
            groups.addAll(data);
        }
        this.searchTag=searchTag;
        notifyDataSetChanged();
    }

    public void setOnGroupClickListener(SearchResultAdapter4.SearchItemListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GroupViewHolder) {
            bindGroup((GroupViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Context and inflater are resolved once here, before any holder is built, and reused
        // afterwards.
        if (context == null) {
            context = parent.getContext();
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        final View rootView = inflater.inflate(R.layout.item_search_group, parent, false);
        return new GroupViewHolder(rootView);
    }



    private class GroupViewHolder extends RecyclerView.ViewHolder {

         View rootView;
         ImageView badgeImage;
         MyImageView coverImage;
         TextView titleText;
         TextView lengthText;
         CardView mainCard;
         CardView firstCard;
         CardView secondCard;
         CardView thirdCard;
        MyImageView firstThumb;
        MyImageView secondThumb;
        MyImageView thirdThumb;
        /**
         * Holders read the adapter's screenWidth and context, which onCreateViewHolder has set
         * before calling this constructor.
         */
        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            mainCard=itemView.findViewById(R.id.card_main);
            firstCard=itemView.findViewById(R.id.card_first);
            secondCard=itemView.findViewById(R.id.imageView176);
            thirdCard=itemView.findViewById(R.id.card_third);
            rootView=itemView.findViewById(R.id.view_top_line);
            badgeImage=itemView.findViewById(R.id.iv_badge);
            coverImage=itemView.findViewById(R.id.iv_group_icon);
            titleText=itemView.findViewById(R.id.tv_title);
            lengthText=itemView.findViewById(R.id.linearLayout160);
            firstThumb=itemView.findViewById(R.id.iv_first_thumb);
            secondThumb=itemView.findViewById(R.id.iv_second_thumb);
            thirdThumb=itemView.findViewById(R.id.iv_third_thumb);
            // The main card's width is the screen width less DeviceUtils.dpToPx(context, 31.0F),
            // applied once when the holder is created rather than on every bind.
            ViewGroup.LayoutParams params = mainCard.getLayoutParams();
            params.width = (int) (screenWidth - DeviceUtils.dpToPx(context, 31.0F));
            mainCard.setLayoutParams(params);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

    }

    /**
     * Same as setGroups, with the same null handling and full redraw.
     */
    public void setData(List<PageDataBean.DataBeanX.DataBean> data, String searchTag) {
        setGroups(data, searchTag);
    }
}
