/*
 * Lays out a flat list of items as RecyclerView rows of up to three cards. appendRows cuts the
 * list into groups of three, and each group becomes one row. Card width and height come from the
 * screen width, measured once in the constructor and applied as each holder is built. setItems
 * clears the rows, stores the reporting fields and banner info, then appends. Neither method
 * notifies the RecyclerView. Tapping any card reports event "33" through EventReporter and, when
 * banner info is present, shows a BannerAdDialog whose confirm reports "34".
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.HomeSectionBean;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.ui.dialogs.BannerAdDialog;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

public class SectionedGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Read once here; SectionViewHolder uses it to size every card.
     */
    private final int screenWidth;
    /**
     * Each inner list is one row of one to three items, in input order.
     */
    private List<List<PageDataBean.DataBeanX.DataBean>> sections = new ArrayList<>();
    /**
     * When null, card taps only report "33" and show no dialog.
     */
    private HomeSectionBean bannerInfo;
    private String refer;
    private String source;
    private String category;
    private String region;
    private String pageTag;
    private String sourceTag;

    public SectionedGridAdapter(Activity activity, String sourceTag) {
        this.activity = activity;
        this.sourceTag = sourceTag;
        this.screenWidth = DeviceUtils.getScreenWidth(activity);
    }

    /**
     * Reports first, so the "33" event is sent even when no dialog follows.
     */
    private void onItemClick(PageDataBean.DataBeanX.DataBean item) {
        EventReporter.reportDetailEvent(sourceTag, "33", item.getId(), item.getTitle(), "5", refer, source, pageTag);
        if (bannerInfo == null) {
            return;
        }
        BannerAdDialog bannerDialog = new BannerAdDialog(activity, bannerInfo);
        bannerDialog.setListener(new BannerAdDialog.BannerDialogListener() {
            @Override
            public void onConfirm() {
                // refer, source and pageTag are read from the fields at confirm time, so a
                // setItems call made while the dialog is open changes what is reported.
                EventReporter.reportDetailEvent(sourceTag, "34", item.getId(), item.getTitle(), "5", refer, source, pageTag);
            }

            @Override
            public void onCancel() {
            }
        });
        bannerDialog.show();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        View view = inflater.inflate(R.layout.restaugmentstrm, parent, false);
        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SectionViewHolder) {
            bindRow((SectionViewHolder) holder, position);
        }
    }

    private void bindRow(SectionViewHolder holder, int position) {
        List<PageDataBean.DataBeanX.DataBean> section = sections.get(position);
        // All three slots are hidden first, so a recycled holder from a full row does not keep
        // stale cards. A one-item row, such as the last row of seven items, shows only the first
        // slot.
        holder.firstContainer.setVisibility(View.GONE);
        holder.secondContainer.setVisibility(View.GONE);
        holder.thirdContainer.setVisibility(View.GONE);
        // Items past index 2 would be skipped, but appendRows never puts more than three in a row.
        for (int index = 0; index < section.size(); ++index) {
            if (index == 0) {
                holder.firstContainer.setVisibility(View.VISIBLE);
                bindFirst(holder, section.get(0));
            } else if (index == 1) {
                holder.secondContainer.setVisibility(View.VISIBLE);
                bindSecond(holder, section.get(1));
            } else if (index == 2) {
                holder.thirdContainer.setVisibility(View.VISIBLE);
                bindThird(holder, section.get(2));
            }
        }
    }

    /**
     * bindSecond and bindThird do the same work for the other two slots; each click handler
     * captures its own item.
     */
    private void bindFirst(SectionViewHolder holder, PageDataBean.DataBeanX.DataBean item) {
        holder.firstTitle.setText(item.getTitle());
        // cpt is shown as the card's subtitle.
        holder.firstSubtitle.setText(item.cpt);
        BitmapLoader.loadUrlNoFade(activity, holder.firstCover, item.getCover(), R.drawable.gainrefreshpln);
        holder.firstContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item);
            }
        });
    }

    private void bindSecond(SectionViewHolder holder, PageDataBean.DataBeanX.DataBean item) {
        holder.secondTitle.setText(item.getTitle());
        holder.secondSubtitle.setText(item.cpt);
        BitmapLoader.loadUrlNoFade(activity, holder.secondCover, item.getCover(), R.drawable.gainrefreshpln);
        holder.secondContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item);
            }
        });
    }

    private void bindThird(SectionViewHolder holder, PageDataBean.DataBeanX.DataBean item) {
        holder.thirdTitle.setText(item.getTitle());
        holder.thirdSubtitle.setText(item.cpt);
        BitmapLoader.loadUrlNoFade(activity, holder.thirdCover, item.getCover(), R.drawable.gainrefreshpln);
        holder.thirdContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Clears the rows before storing the new fields, then appendRows rebuilds them; the caller has
     * to refresh the RecyclerView afterwards.
     */
    public void setItems(List<PageDataBean.DataBeanX.DataBean> list, String pageTag, String source, String category, String region, String refer, HomeSectionBean bannerInfo) {
        sections.clear();
        this.pageTag = pageTag;
        this.source = source;
        this.category = category;
        this.refer = refer;
        this.region = region;
        this.bannerInfo = bannerInfo;
        appendRows(list);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * A null or empty list changes nothing; through setItems, the rows were already cleared, so
     * the result is zero rows.
     */
    public void appendRows(List<PageDataBean.DataBeanX.DataBean> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        // 每三项组成一行
        List<PageDataBean.DataBeanX.DataBean> row = null;
        // A new row starts at every index divisible by 3, so seven items give rows [0,1,2],
        // [3,4,5], [6]; row is never null at the add, since index 0 always creates one.
        for (int i = 0; i < list.size(); ++i) {
            // A later appendRows always starts a new row and does not fill the last partial one:
            // appending two items after those seven adds a fourth row of two, while the third row
            // still holds one.
            if (i % 3 == 0) {
                row = new ArrayList<>();
                sections.add(row);
            }
            row.add(list.get(i));
        }
    }

    private class SectionViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout firstContainer;
        RelativeLayout firstCard;
        MyImageView firstCover;
        TextView firstTitle;
        TextView firstSubtitle;
        RelativeLayout secondContainer;
        RelativeLayout secondCard;
        MyImageView secondCover;
        TextView secondTitle;
        TextView secondSubtitle;
        RelativeLayout thirdContainer;
        RelativeLayout thirdCard;
        MyImageView thirdCover;
        TextView thirdTitle;
        TextView thirdSubtitle;

        public SectionViewHolder(View view) {
            super(view);
            this.firstContainer = view.findViewById(R.id.btn_aFJ0);
            this.firstCard = view.findViewById(R.id.rv_aju1);
            this.firstCover = view.findViewById(R.id.btn_aiC9);
            this.firstTitle = view.findViewById(R.id.sa_agd3);
            this.firstSubtitle = view.findViewById(R.id.ll_adR0);
            // 按屏幕宽度计算每张卡片的尺寸
            int cardWidth = (screenWidth - 180) / 3;
            ViewGroup.LayoutParams firstParams = this.firstCard.getLayoutParams();
            firstParams.width = cardWidth;
            // Multiplying before dividing keeps the 112:160 shape without losing precision to an
            // early integer division.
            int cardHeight = cardWidth * 160 / 112;
            firstParams.height = cardHeight;
            this.firstCard.setLayoutParams(firstParams);
            this.secondContainer = view.findViewById(R.id.sp_abZ2);
            this.secondCard = view.findViewById(R.id.iv_aDK1);
            this.secondCover = view.findViewById(R.id.sa_aBR5);
            this.secondTitle = view.findViewById(R.id.rv_aHZ4);
            this.secondSubtitle = view.findViewById(R.id.ll_aHn7);
            // The second and third cards reuse the first card's width and height, so all three in
            // a row match.
            ViewGroup.LayoutParams secondParams = this.secondCard.getLayoutParams();
            secondParams.width = cardWidth;
            secondParams.height = cardHeight;
            this.secondCard.setLayoutParams(secondParams);
            this.thirdContainer = view.findViewById(R.id.iv_abZ9);
            this.thirdCard = view.findViewById(R.id.iv_aDl9);
            this.thirdCover = view.findViewById(R.id.fl_aBQ6);
            this.thirdTitle = view.findViewById(R.id.sa_aHz7);
            this.thirdSubtitle = view.findViewById(R.id.rv_aHn9);
            ViewGroup.LayoutParams thirdParams = this.thirdCard.getLayoutParams();
            thirdParams.width = cardWidth;
            thirdParams.height = cardHeight;
            this.thirdCard.setLayoutParams(thirdParams);
        }
    }

    /**
     * Same as setItems.
     */
    public void setSectionData(List<PageDataBean.DataBeanX.DataBean> list, String pageTag, String source, String category, String region, String refer, HomeSectionBean bannerInfo) {
        setItems(list, pageTag, source, category, region, refer, bannerInfo);
    }
}
