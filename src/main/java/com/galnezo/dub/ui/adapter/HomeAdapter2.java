/*
 * Shows a home screen as one vertical RecyclerView whose rows come in four kinds, chosen by each
 * MixedDataBean's type field: 0 is a header with two tappable rows, 1 is a card with a nested
 * vertical list of download tasks, 2 is a horizontal snapping list of entries, and 3 is a promo
 * banner. onCreateViewHolder inflates the layout for the type and keeps the newest holder of each
 * kind in a field. updateSecondItemData uses the kept carousel holder to refresh one download row
 * without a full rebind. Binding also reads the expanded flag, the click listener and the
 * AdBrandManager singleton's current brand and promo card.
 */
package com.galnezo.dub.ui.adapter;

import com.galnezo.dub.ui.activity.CollectionActivity;
import com.galnezo.dub.ui.activity.Hwz1Activity;
import com.galnezo.dub.data.bean.MixedDataBean;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.BrandBean;
import com.galnezo.dub.data.bean.DownloadTaskBean;
import com.galnezo.dub.data.bean.EntryBean;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.utils.ThreadUtils;
import com.galnezo.dub.ui.dialogs.InfoGridDialog;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.AppShareUtils;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.StorageUtil;
import com.galnezo.dub.util.StringUtils;
import com.galnezo.dub.util.TextHelper;
import com.galnezo.dub.view.PositionSnapHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * setItems copies the bean references into this list, so later changes to the caller's list
     * object are not seen here. The beans themselves stay shared, and updateSecondItemData depends
     * on that.
     */
    private List<MixedDataBean> items = new ArrayList<>();
    private ItemListener listener;
    /**
     * Passed to the carousel's inner adapter as setShowTip on every carousel bind. setExpanded
     * does not notify, so a change shows only on the next bind.
     */
    private boolean expanded = false;
    private HeaderHolder headerHolder;
    /**
     * Set each time a carousel holder is created. updateSecondItemData reads it to reach the inner
     * download list.
     */
    private CarouselHolder carouselHolder;
    private ListHolder listHolder;
    private BannerHolder bannerHolder;
    private LayoutInflater inflater;
    private Context context;

    private final int screenWidth;

    /**
     * The context is used for inflation, image loading and starting activities. The descText click
     * only switches pages when this context is a Hwz1Activity.
     */
    public HomeAdapter2(Context context) {
        this.context = context;
        this.screenWidth = DeviceUtils.getScreenWidth(context);
    }


    /**
     * Does not notify the RecyclerView, so the caller must do so after replacing the items.
     * ArrayList.addAll throws on a null argument.
     */
    public void setItems(List<MixedDataBean> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type becomes the view type. onCreateViewHolder handles the values 0 to 3.
        if (items != null && items.size() > 0) {
            return items.get(position).type;
        }

        return super.getItemViewType(position);
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }


    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Assumes the carousel row sits at index 1. It silently returns if there are fewer than two
     * items, the second item is null, or its dlData is empty. Otherwise it writes into the first
     * DownloadTaskBean in place rather than replacing it, so the inner adapter, which received this
     * same list on bind, sees the change.
     */
    public void updateSecondItemData(DownloadTaskBean data) {
        // 检查items列表和第二项的有效性
        if (items == null || items.size() < 2) {
            return;
        }

        MixedDataBean secondItem = items.get(1);
        if (secondItem == null) {
            return;
        }

        // 检查dlData是否存在
        List<DownloadTaskBean> dlData = secondItem.dlData;
        if (dlData == null || dlData.size() < 1) {
            return;
        }

        // The same DownloadTaskBean object sits in the list that bindCarouselHolder gave to the
        // inner adapter. If no carousel holder exists yet, the new data still shows on the next
        // bind.
        dlData.get(0).setData(data);

        if (carouselHolder != null) {
            if (carouselHolder.innerAdapter != null)
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        carouselHolder.innerAdapter.notifyItemChanged(0);
                    }
                });
        }

    }


    /**
     * The listener set on this adapter is forwarded to each list row's MultiColumnAdapter in
     * bindListHolder. The header, carousel and banner rows do not use it.
     */
    public interface ItemListener {
        void onItemClick(PageDataBean.DataBeanX.DataBean.ItemBean item, int position);

        void onSubItemClick(EntryBean item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // 职责分离：不创建或修改数据，只负责 UI 绑定

        if (holder instanceof HeaderHolder) {
            // Dispatch is by holder class, which matches the view type chosen in
            // onCreateViewHolder.
            bindHeaderHolder((HeaderHolder) holder, position);
        } else if (holder instanceof CarouselHolder) {
            bindCarouselHolder((CarouselHolder) holder, position);
        } else if (holder instanceof ListHolder) {
            bindListHolder((ListHolder) holder, position);
        } else if (holder instanceof BannerHolder) {
            bindBannerHolder((BannerHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 职责分离：初始化 View 引用和 Adapter 实例

        if (inflater == null) {
            // Created once, on first use, from the constructor's context.
            inflater = LayoutInflater.from(context);
        }

        switch (viewType) {
            case 0: {
                View v = inflater.inflate(R.layout.safeexamplengt, parent, false);
                // Each case also records the new holder in the matching field. When a type is
                // created more than once, the field points to the latest holder.
                HeaderHolder holder = headerHolder = new HeaderHolder(v);
                return holder;
            }

            case 1:
                View view = inflater.inflate(R.layout.bothcarouselgr, parent, false);
                CarouselHolder holder = carouselHolder = new CarouselHolder(view);
                return holder;

            case 2:
                View view1 = inflater.inflate(R.layout.samerefreshmong, parent, false);
                ListHolder holder1 = listHolder = new ListHolder(view1);
                return holder1;

            case 3:
                View view2 = inflater.inflate(R.layout.edgecombinesldom, parent, false);
                BannerHolder holder2 = bannerHolder = new BannerHolder(view2);
                return holder2;
        }

        return null;
    }


    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }


    private void bindCarouselHolder(CarouselHolder holder, int position) {

        holder.actionText.setText(StringUtils.getInstance().getStringByIndex(14));
        holder.descText.setText(StringUtils.getInstance().getStringByIndex(754));
        holder.rateText.setText(StringUtils.getInstance().getStringByIndex(1791));
        holder.image.setMyImageDrawable(357);


        // The logo, name and link text are only set when a brand exists. Otherwise these views
        // keep whatever they held before, such as values from an earlier bind of a recycled
        // holder.
        BrandBean promoCurrent = AdBrandManager.getInstance().getCurrentBrand();
        if (promoCurrent != null) {
            BitmapLoader.loadUrlStaticWithPlaceholder(context, holder.logoView, promoCurrent.logo);
            holder.nameText.setText(TextHelper.formatText(StringUtils.getInstance().getStringByIndex(1799), promoCurrent.name));
            holder.linkText.setText(StringUtils.getInstance().getStringByIndex(1797));
        }

        // Three display states follow. With, say, two tasks in dlData, the list is shown. With no
        // tasks and ads enabled, the empty state is shown together with the brand layout. With no
        // tasks and ads disabled, the empty state is shown without it. The list branch does not
        // touch holder.layout, so it keeps its previous visibility.
        List<DownloadTaskBean> ad = items.get(position).dlData;
        // 有直链时直接显示列表，否则显示空状态
        boolean hasLinks = ad != null && ad.size() > 0;
        
        if (hasLinks) {
            // 有直链：直接显示列表，隐藏空状态UI
            holder.descText.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            holder.recyclerView.setVisibility(View.VISIBLE);

            // The inner adapter receives the bean's own list, not a copy. That is why the in-place
            // write in updateSecondItemData becomes visible after notifyItemChanged(0).
            holder.innerAdapter.setItems(ad);
            holder.innerAdapter.setShowTip(expanded);
            holder.innerAdapter.notifyDataSetChanged();
        } else if (AdBrandManager.getInstance().isEnabled()) {
            holder.descText.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.VISIBLE);
            holder.recyclerView.setVisibility(View.GONE);
            holder.layout.setVisibility(View.VISIBLE);
        } else {
            holder.descText.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.VISIBLE);
            holder.recyclerView.setVisibility(View.GONE);
            holder.layout.setVisibility(View.GONE);
        }


        // Switches the pager only when the adapter was built with a Hwz1Activity context;
        // otherwise the tap does nothing.
        holder.descText.setOnClickListener(v -> {
            if (context instanceof Hwz1Activity) {
                EventReporter.reportLogType(6);
                ((Hwz1Activity) context).viewPager.setCurrentItem(0);
            }
        });

        // The URL is built from the current brand's fields plus fixed arguments. The event is
        // reported even when there is no brand and nothing is opened.
        holder.rateText.setOnClickListener(v -> {
            BrandBean bean = AdBrandManager.getInstance().getCurrentBrand();
            if (bean != null) {
                String url = AppShareUtils.buildDeviceUrl(
                        bean.label3, bean.bundleid, "5", bean.label2, "2");
                StorageUtil.openUrl(context, url);
            }

            EventReporter.reportLogType(22);
        });

    }

    /**
     * The badge visibility is decided from the stored flag here and again on each bind. The bind
     * pass is what hides the badge after secondRow clears the flag.
     */
    private class HeaderHolder extends RecyclerView.ViewHolder {
        MyImageView icon1;
        MyImageView icon2;
        RelativeLayout firstRow;
        RelativeLayout secondRow;
        TextView badgeView;

        TextView titleText;

        TextView subtitleText;

        public HeaderHolder(View v) {
            super(v);
            icon1 = v.findViewById(R.id.sp_aIO8);
            icon2 = v.findViewById(R.id.rl_aBE3);

            firstRow = v.findViewById(R.id.iv_anE4);
            secondRow = v.findViewById(R.id.btn_ahY9);
            titleText = v.findViewById(R.id.rl_acc0);
            badgeView = v.findViewById(R.id.iv_aIJ6);
            subtitleText = v.findViewById(R.id.sa_aDz1);

            icon1.setMyImageDrawable(273);
            icon2.setMyImageDrawable(310);

            // The flag is read through ChannelHelper with a default of false, so the badge stays
            // hidden until the flag has been stored as true.
            if (ChannelHelper.getBoolean3(AppContext.getContext(), PrefKeys.encodedText30, false)) {
                badgeView.setVisibility(View.VISIBLE);
            } else {
                badgeView.setVisibility(View.GONE);
            }

        }
    }

    private void bindHeaderHolder(HeaderHolder holder, int position) {

        holder.titleText.setText(StringUtils.getInstance().getStringByIndex(101));
        holder.subtitleText.setText(StringUtils.getInstance().getStringByIndex(805));

        if (ChannelHelper.getBoolean3(AppContext.getContext(), PrefKeys.encodedText30, false)) {
            holder.badgeView.setVisibility(View.VISIBLE);
        } else {
            holder.badgeView.setVisibility(View.GONE);
        }


        // firstRow opens the collection screen but leaves the badge flag unchanged.
        holder.firstRow.setOnClickListener(v -> {
            EventReporter.reportLogType(1);
            CollectionActivity.start(context);
        });
        holder.secondRow.setOnClickListener(v -> {
            EventReporter.reportLogType(2);
            // The flag is cleared before the full notifyDataSetChanged. That rebind then runs
            // bindHeaderHolder again and hides the badge.
            ChannelHelper.putBoolean3(AppContext.getContext(), PrefKeys.encodedText30, false);
            CollectionActivity.start(context);
            notifyDataSetChanged();
        });
    }


    private class CarouselHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        LinearLayout layout;

        TextView appNameText;
        TextView descText;
        TextView actionText;
        TextView rateText, nameText, linkText;
        MyImageView logoView, image;


        /**
         * Each carousel holder creates its inner adapter once. Binding only replaces its items.
         */
        DownloadListAdapter2 innerAdapter;

        public CarouselHolder(View v) {
            super(v);

            appNameText = v.findViewById(R.id.sa_aaF0);
            descText = v.findViewById(R.id.sa_aBi6);
            recyclerView = v.findViewById(R.id.ll_aHT0);
            actionText = v.findViewById(R.id.rv_aje3);
            image = v.findViewById(R.id.sp_aDA4);


            layout = v.findViewById(R.id.ll_aGN5);
            logoView = v.findViewById(R.id.fl_ada2);
            nameText = v.findViewById(R.id.rv_ahd3);
            linkText = v.findViewById(R.id.iv_aEp8);
            rateText = v.findViewById(R.id.rv_and1);


            // Set once when the holder is built, from AppShareUtils.getAndroidId. Binding never
            // changes it.
            String appName = AppShareUtils.getAndroidId(App.getInstance());
            appNameText.setText(appName);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.setFocusable(false);
            recyclerView.setHasFixedSize(true);
            // The nested list does not take focus or scroll on its own. A private view pool keeps
            // its row views separate from other RecyclerViews.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
            // 禁用条目变更动画
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);


            recyclerView.setLayoutManager(layoutManager);
            innerAdapter = new DownloadListAdapter2(context);


            recyclerView.setAdapter(innerAdapter);

        }
    }

    /**
     * Holds a horizontal list that snaps with PositionSnapHelper. The snap helper and adapter are
     * attached once per holder, not per bind.
     */
    private class ListHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        MultiColumnAdapter itemAdapter;

        TextView titleText;

        public ListHolder(View v) {
            super(v);

            titleText = v.findViewById(R.id.btn_acS4);
            recyclerView = v.findViewById(R.id.ll_aHT0);


            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);

            PositionSnapHelper snapHelper = new PositionSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);

            itemAdapter = new MultiColumnAdapter(context);


            recyclerView.setAdapter(itemAdapter);

        }
    }


    private class BannerHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView subtitleText;
        TextView buttonText;

        LinearLayout promoButton;

        public BannerHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.rv_aFB7);
            subtitleText = itemView.findViewById(R.id.rl_afx8);
            buttonText = itemView.findViewById(R.id.sp_aiS7);
            promoButton = itemView.findViewById(R.id.fl_aFf0);

        }
    }

    /**
     * The text comes from AdBrandManager's promoCard when the row is bound, not from the row's
     * bean. position is not used. Each tap builds a new dialog from the button's own context.
     */
    private void bindBannerHolder(BannerHolder holder, int position) {
        holder.titleText.setText(AdBrandManager.getInstance().promoCard.getTitle());
        holder.subtitleText.setText(AdBrandManager.getInstance().promoCard.getText());
        holder.buttonText.setText(AdBrandManager.getInstance().promoCard.getBtn());
        holder.promoButton.setOnClickListener(view -> {
            InfoGridDialog dialog = new InfoGridDialog(holder.promoButton.getContext(), 2);
            dialog.setType(2);
            dialog.show();
        });

    }

    private void bindListHolder(ListHolder holder, int position) {

        // The bean's MData list is passed by reference. The listener is forwarded on every bind,
        // so a listener set after the holder was created reaches existing rows on their next bind.
        List<EntryBean> sub = items.get(position).MData;

        holder.itemAdapter.setItems(sub);
        holder.itemAdapter.setListener(listener);
        holder.itemAdapter.notifyDataSetChanged();
        holder.titleText.setText(StringUtils.getInstance().getStringByIndex(755));
    }
}
