/*
 * Turns a list of category groups into rows of a RecyclerView: each group with at least three
 * entries becomes a header plus three cards, and one banner row is appended after them. setData
 * filters and numbers the groups and then appends a marker item whose info_type_2 is "-100".
 * getItemViewType maps that marker to type -1, onCreateViewHolder inflates the banner layout for
 * it, and onBindViewHolder sends each holder to its bind method. Every click first reports an
 * event through EventReporter with the adapter's source string, then opens either the video player
 * or CategoryActivity.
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
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.ui.activity.CategoryActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Context for image loading, inflation and starting screens; captured by every click listener.
     */
    private Activity activity;

    private List<PageDataBean.DataBeanT> items = new ArrayList<>();

    private LayoutInflater inflater;
    /**
     * Passed as the first argument of every reported event, and checked in setData to decide the
     * banner's group ids.
     */
    private String source;
    /**
     * Read once at construction; both holder types size views from it, so a later rotation does
     * not change widths of new holders.
     */
    private final int screenWidth;

    public GroupAdapter(Activity activity, String source) {
        this.activity = activity;
        this.source = source;
        this.screenWidth = DeviceUtils.getScreenWidth(activity);
    }

    /**
     * A null or empty list returns early and keeps the previous items. Otherwise only groups with
     * three or more entries are kept, because bindGroup reads entries 0, 1 and 2 without checking.
     * For example, four groups where group 1 has two entries give items groups 0, 2 and 3 plus the
     * banner, five rows in all.
     */
    public void setData(List<PageDataBean.DataBeanT> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        items.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getData() == null || list.get(i).getData().size() < 3) {
                continue;
            }
            // The order stored is the index in the incoming list, not the row position, so in the
            // example above the kept groups get orders 0, 2 and 3.
            list.get(i).setOrder(i);
            items.add(list.get(i));
        }
        // When no group survives the filter the banner is not appended, leaving the list empty.
        if (items.size() <= 0) {
            return;
        }
        // Trailing item shown after the groups
        PageDataBean.DataBeanT tempBean = new PageDataBean.DataBeanT();
        // When source contains the string returned by StringUtils.decryptAesEcb, the banner
        // carries group ids 200 and 201, which its click passes to CategoryActivity; otherwise no
        // ids are set here.
        if (!TextUtils.isEmpty(source)) {
            if (source.contains(StringUtils.decryptAesEcb("", ""))) {
                tempBean.setG1("200");
                tempBean.setG2("201");
            }
        }
        // This value is the marker getItemViewType looks for; a real group that carries the same
        // info_type_2 would also be treated as the banner.
        tempBean.setInfo_type_2("-100");
        items.add(tempBean);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Groups fall back to the default view type, which is 0, and only the marker item becomes
        // -1; onCreateViewHolder relies on this pair of values.
        String info_type_2 = items.get(position).getInfo_type_2();
        if (TextUtils.equals(info_type_2, "-100")) {
            return -1;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Dispatch is by holder class rather than view type, so it matches whatever
        // onCreateViewHolder built for that type.
        if (holder instanceof GroupViewHolder) {
            bindGroup((GroupViewHolder) holder, position);
        } else if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder, position);
        }

    }

    /**
     * Fills one group row from the first three entries of the group; setData guarantees they
     * exist.
     */
    private void bindGroup(GroupViewHolder holder, int position) {
        final PageDataBean.DataBeanT item = items.get(position);
        // Holders are recycled, so visibility and every badge state below are set in both
        // branches; otherwise a reused row would keep the badges of an earlier group.
        holder.headerRow.setVisibility(View.VISIBLE);
        holder.headerTitle.setText(item.getName());
        final List<PageDataBean.DataBeanX.DataBean.ItemBean> data = item.getData();
        BitmapLoader.loadUrlStatic(activity, holder.firstCover, data.get(0).getCover(), R.drawable.gainrefreshpln);
        holder.firstTitle.setText(data.get(0).getTitle());
        holder.firstEpisodeState.setText(data.get(0).getEp_state());
        // A badge is shown only when the field is exactly "1"; null or any other value hides it.
        if (TextUtils.equals(data.get(0).getSub(), "1")) {
            holder.firstSubBadge.setVisibility(View.VISIBLE);
        } else {
            holder.firstSubBadge.setVisibility(View.GONE);
        }
        if (TextUtils.equals(data.get(0).getDub(), "1")) {
            holder.firstDubBadge.setVisibility(View.VISIBLE);
        } else {
            holder.firstDubBadge.setVisibility(View.GONE);
        }
        holder.secondEpisodeState.setText(data.get(1).getEp_state());
        if (TextUtils.equals(data.get(1).getSub(), "1")) {
            holder.secondSubBadge.setVisibility(View.VISIBLE);
        } else {
            holder.secondSubBadge.setVisibility(View.GONE);
        }
        if (TextUtils.equals(data.get(1).getDub(), "1")) {
            holder.secondDubBadge.setVisibility(View.VISIBLE);
        } else {
            holder.secondDubBadge.setVisibility(View.GONE);
        }
        holder.thirdEpisodeState.setText(data.get(2).getEp_state());
        if (TextUtils.equals(data.get(2).getSub(), "1")) {
            holder.thirdSubBadge.setVisibility(View.VISIBLE);
        } else {
            holder.thirdSubBadge.setVisibility(View.GONE);
        }
        if (TextUtils.equals(data.get(2).getDub(), "1")) {
            holder.thirdDubBadge.setVisibility(View.VISIBLE);
        } else {
            holder.thirdDubBadge.setVisibility(View.GONE);
        }
        // Listeners are replaced on every bind and capture the current item and data, so a
        // recycled card opens the entry it now shows.
        holder.firstCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    EventReporter.reportDetailEvent(source, "6", data.get(0).getId(), data.get(0).getTitle(), "8",
                            item.getName(), item.getG2(), item.getName());
                }
                // The id is turned into a String by concatenation before it reaches the navigator.
                IntentNavigator.launchVideoPlayerAndFinish(activity, data.get(0).getId()+"", "", "", 15, 2,
                        data.get(0).getTitle(), 4, "", "", false);

            }
        });


        BitmapLoader.loadUrlStatic(activity, holder.secondCover, data.get(1).getCover(), R.drawable.gainrefreshpln);
        holder.secondTitle.setText(data.get(1).getTitle());
        // Only the second and third cards show a rate; the first card shows its title and episode
        // state instead.
        holder.secondRate.setText(data.get(1).getRate());
        holder.secondCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                {
                    EventReporter.reportDetailEvent(source, "6", data.get(1).getId(), data.get(1).getTitle(), "8",
                            item.getName(), item.getG2(), item.getName());
                }
                IntentNavigator.launchVideoPlayerAndFinish(activity, data.get(1).getId()+"", "", "", 15, 2,
                        data.get(1).getTitle(), 4, "", "", false);
            }
        });

        BitmapLoader.loadUrlStatic(activity, holder.thirdCover, data.get(2).getCover(), R.drawable.gainrefreshpln);
        holder.thirdTitle.setText(data.get(2).getTitle());
        holder.thirdRate.setText(data.get(2).getRate());
        holder.thirdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                {
                    EventReporter.reportDetailEvent(source, "6", data.get(2).getId(), data.get(2).getTitle(), "8",
                            item.getName(), item.getG2(), item.getName());
                }
                IntentNavigator.launchVideoPlayerAndFinish(activity, data.get(2).getId()+"", "", "", 15, 2,
                        data.get(2).getTitle(), 4, "", "", false);
            }
        });

        // Tapping the group title reports an event without an entry id, then opens
        // CategoryActivity with the group's g1 and g2 ids.
        holder.headerTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    EventReporter.reportDetailEvent(source, "8", "", "", "9", item.getName(),
                            item.getG2(), item.getName());
                }
                CategoryActivity.start(activity, "1", item.getG1(), item.getG2());
            }
        });

    }

    // Binds the trailing item
    private void bindFooter(FooterViewHolder holder, int position) {
        // The banner item is the marker built in setData, so its g1 and g2 are the ids chosen
        // there or left unset.
        final PageDataBean.DataBeanT item = items.get(position);
        // CENTER_INSIDE scales the drawable down to fit the banner box set up in FooterViewHolder
        // without cropping.
        holder.banner.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        holder.banner.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.hostrequestttl));
        holder.banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    EventReporter.reportDetailEvent(source, "13", "", "", "9", "",
                            "", "");
                }
                CategoryActivity.start(activity, "1", item.getG1(), item.getG2());

            }
        });

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Created on first use and then reused for every later holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }


        // Type -1 is the marker type from getItemViewType; every other type gets the group layout.
        // Inflating with attachToRoot false lets RecyclerView attach the view itself.
        if (viewType == -1) {
            View view = inflater.inflate(R.layout.rootruntimechrm,parent,false);
            return new FooterViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.tinyfourscoreslct,parent,false);
            return new GroupViewHolder(view);
        }

    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

    }



    /**
     * 列表末尾的项
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Sized once when the holder is created: width is a fifth of the screen, e.g. 1080 / 5 =
         * 216 px.
         */
        ImageView banner;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.sp_aKw5);
            ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
            layoutParams.width = screenWidth/5;
            // Integer math multiplies before dividing to keep precision: if dpToPx gives 279, the
            // height is 279 * 18 / 5 = 1004 px.
            layoutParams.height = AppContext.dpToPx(activity, 93.0F)*18/5;
            banner.setLayoutParams(layoutParams);
        }
    }


    /**
     * 一组分类
     */
    private class GroupViewHolder extends RecyclerView.ViewHolder {
        LinearLayout headerRow;
        RelativeLayout firstCardContainer, firstCard, secondCard, thirdCard;
        TextView headerTitle, firstTitle, secondTitle, thirdTitle, firstLabel, secondLabel, thirdLabel,
                firstRate, secondRate, thirdRate, firstSubBadge, secondSubBadge, thirdSubBadge,
                firstDubBadge, secondDubBadge, thirdDubBadge, firstEpisodeState, secondEpisodeState,
                thirdEpisodeState, titleCaption, headerLabel;
        ImageView firstCover, secondCover, thirdCover;
        MyImageView bgImageOne, bgImageTwo, bgImageThree;

        /**
         * Looks up every view once per holder. Badge and caption texts and the background images
         * are set here because they are the same for every group.
         */
        public GroupViewHolder(View itemView) {
            super(itemView);
            headerRow = itemView.findViewById(R.id.fl_aiR1);
            firstCardContainer = itemView.findViewById(R.id.btn_akj4);
            firstCard = itemView.findViewById(R.id.fl_aiy4);
            secondCard = itemView.findViewById(R.id.sp_agM0);
            thirdCard = itemView.findViewById(R.id.rv_adx4);
            headerTitle = itemView.findViewById(R.id.sa_aAC2);
            firstCover = itemView.findViewById(R.id.iv_aIE0);
            firstTitle = itemView.findViewById(R.id.btn_aFQ8);
            firstLabel = itemView.findViewById(R.id.iv_aIo1);
            secondCover = itemView.findViewById(R.id.fl_aKW6);
            secondTitle = itemView.findViewById(R.id.sa_ajD2);
            secondRate = itemView.findViewById(R.id.fl_afy0);
            thirdCover = itemView.findViewById(R.id.rl_acr6);
            thirdTitle = itemView.findViewById(R.id.iv_aAQ1);
            thirdRate = itemView.findViewById(R.id.sp_aji7);
            headerLabel = itemView.findViewById(R.id.ll_aFN9);
            secondLabel = itemView.findViewById(R.id.rv_aFO3);
            thirdLabel = itemView.findViewById(R.id.rl_aFo5);
            firstSubBadge = itemView.findViewById(R.id.sa_aeu2);
            firstDubBadge = itemView.findViewById(R.id.btn_ali4);
            firstEpisodeState = itemView.findViewById(R.id.rv_aLt5);
            secondSubBadge = itemView.findViewById(R.id.btn_aeU8);
            secondDubBadge = itemView.findViewById(R.id.btn_alH6);
            secondEpisodeState = itemView.findViewById(R.id.btn_adI6);
            thirdSubBadge = itemView.findViewById(R.id.fl_aew7);
            thirdDubBadge = itemView.findViewById(R.id.rl_alH4);
            thirdEpisodeState = itemView.findViewById(R.id.fl_adI7);
            bgImageOne = itemView.findViewById(R.id.rl_aJz4);
            bgImageTwo = itemView.findViewById(R.id.ll_akt1);
            bgImageThree = itemView.findViewById(R.id.ll_aGi9);
            bgImageTwo.setMyImageDrawable(134);
            bgImageThree.setMyImageDrawable(134);
            bgImageOne.setMyImageDrawable(134);
            titleCaption = itemView.findViewById(R.id.rv_ajj5);
            titleCaption.setText(StringUtils.getInstance().getStringByIndex(443));
            firstDubBadge.setText(StringUtils.getInstance().getStringByIndex(796));
            secondDubBadge.setText(StringUtils.getInstance().getStringByIndex(796));
            thirdDubBadge.setText(StringUtils.getInstance().getStringByIndex(796));
            firstSubBadge.setText(StringUtils.getInstance().getStringByIndex(804));
            secondSubBadge.setText(StringUtils.getInstance().getStringByIndex(804));
            thirdSubBadge.setText(StringUtils.getInstance().getStringByIndex(804));


            // The first card's container gets screenWidth * 38 / 60 of the width, e.g. 1080 * 38 /
            // 60 = 684 px, and the same height formula as the banner.
            ViewGroup.LayoutParams layoutParams = firstCardContainer.getLayoutParams();
            layoutParams.width = screenWidth*38/60;
            layoutParams.height = AppContext.dpToPx(activity, 93.0F)*18/5;
            firstCardContainer.setLayoutParams(layoutParams);

            BitmapLoader.setViewBackgroundFromId(activity, 302, headerTitle);

        }
    }

}
