/*
 * Shows a vertical list of content cards for one page section and decides, for each tap, whether
 * to start playback in the card or open the item's link. updateData stores the items and the
 * section config, and sets each item's play link. It also chooses one of two card layouts.
 * bindCard then fills each card. The click handler reads the navigateOnClick flag and the shared
 * AutoPlayManager to choose between AutoPlayManager.playItem and building an AppConfigBean for
 * AppUtils.handleLink. pageConfig is read on every navigation, so updateData must run with a
 * non-null config before a card can be tapped.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.AppConfigBean;
import com.galnezo.dub.data.bean.SectionItemBean;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.AppUtils;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.DisplayUtils;
import com.galnezo.dub.util.AutoPlayManager;
import com.galnezo.dub.util.StringUtils;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容卡片适配器
 */
public class ContentCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // ============ 依赖注入 ============
    private FragmentActivity activity;
    /**
     * May be null. Every use checks it first, and when it is null taps always navigate.
     */
    private AutoPlayManager selectionController;  // ← 注入选择控制器

    // ============ 数据存储 ============
    private List<PageDataBean.DataBeanX.DataBean> items = new ArrayList<>();
    private SectionItemBean pageConfig;

    // ============ UI 配置 ============
    private LayoutInflater inflater;
    /**
     * Set from config.k1 in updateData and read when a view holder is created. Every item has the
     * same view type, so holders that were inflated before a change are reused with their old
     * layout.
     */
    private boolean useFullLayout = false;   // true: fullunknownnsf 布局 / false: wordrepaintdfn 布局
    private boolean navigateOnClick = true;  // false: 选择模式，点击优先用于播放选择
    /**
     * Read once, so card widths are not recomputed if the screen size later changes.
     */
    private final int screenWidth;

    // ============ 事件监听 ============
    private OnItemClickListener itemClickListener;

    // ============ 构造函数 ============

    public ContentCardAdapter(Activity activity, AutoPlayManager selectionController) {
        // The cast throws ClassCastException unless the given Activity is a FragmentActivity.
        this.activity = (FragmentActivity) activity;
        this.selectionController = selectionController;
        this.screenWidth = DisplayUtils.getScreenWidth(activity);
    }

    // ============ RecyclerView.Adapter 接口实现 ============

    @Override
    public int getItemViewType(int position) {
        // Passes through to the default, so every item shares one view type and one holder pool.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Built on first use from the adapter's activity, then reused for every later holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }

        View view;
        if (useFullLayout) {
            view = inflater.inflate(R.layout.fullunknownnsf, parent, false);
        } else {
            view = inflater.inflate(R.layout.wordrepaintdfn, parent, false);
        }

        return new CardViewHolder(view);

    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        if (holder instanceof CardViewHolder) {
            CardViewHolder cardHolder = (CardViewHolder) holder;

            // Detaches any player from the recycled card so the view does not keep showing another
            // item's playback when it is rebound.
            cardHolder.playerView.setPlayer(null);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CardViewHolder) {
            bindCard((CardViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // ============ 业务方法 ============

    /**
     * 获取所有数据项
     */
    public List<PageDataBean.DataBeanX.DataBean> getItems() {
        // Returns the live backing list, not a copy. Changes made through it bypass
        // notifyDataSetChanged.
        return items;
    }

    /**
     * 获取当前是否为点击跳转模式
     */
    public boolean isNavigateOnClick() {
        return navigateOnClick;
    }

    /**
     * 更新数据
     *
     * @param newData 新数据列表
     * @param config 页面配置
     */
    public void updateData(List<PageDataBean.DataBeanX.DataBean> newData, SectionItemBean config) {
        // A null list keeps the current items, but the config, the layout flag and the refresh
        // below still apply.
        if (newData != null) {
            items.clear();
            items.addAll(newData);
        }
        this.pageConfig = config;

        // Only "0" and "1" switch the layout; any other value of k1 leaves the current layout in
        // place.
        if (TextUtils.equals(config.k1, "0")) {
            useFullLayout = false;
        } else if (TextUtils.equals(config.k1, "1")) {
            useFullLayout = true;
        }

        // Both k6 and k8 must be non-empty for any marking to happen. items holds the same objects
        // as newData, so the marks apply to the displayed items.
        if (newData != null && !newData.isEmpty() && !TextUtils.isEmpty(config.k6) && !TextUtils.isEmpty(config.k8)) {
// 给列表里的每一项数据标记可播放的链接及其类型
            String linkEnabled = config.k6;
            String link2Enabled = config.k8;
            String playLink;
            int actionType;
            for (int i = 0; i < newData.size(); i++) {
                playLink = "";
                actionType = 0;
                String link = newData.get(i).getLink();
                String link2 = newData.get(i).getLink2();
                // The first link wins. With k6 "1" and a non-empty link, playLink is link and
                // actionType is 1. With k6 "0", k8 "1", link "a" and link2 "b", playLink is "b"
                // and actionType is 2. Otherwise the item gets "" and 0, which overwrites earlier
                // marks.
                if (TextUtils.equals(linkEnabled, String.valueOf(1)) && !TextUtils.isEmpty(link)) {
                    playLink = link;
                    actionType = 1;
                } else if (TextUtils.equals(link2Enabled, String.valueOf(1)) && !TextUtils.isEmpty(link2)) {
                    playLink = link2;
                    actionType = 2;
                }
                newData.get(i).gIPlayLink = playLink;
                newData.get(i).gIActionType = actionType;
            }
        }

        // Rebinds every visible card so the new items, marks and config take effect.
        notifyDataSetChanged();
    }

    // ============ 内部 ViewHolder 类 ============

    public class CardViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        View divider;

        public StyledPlayerView playerView;

        MyImageView logoImage;

        MyImageView coverImage;

        LinearLayout typeLayoutA;
        MyImageView typeIcon;
        TextView labelText;

        LinearLayout typeLayoutB;
        MyImageView decorIcon;
        TextView labelTextB;

        TextView categoryTitle;
        MyImageView badgeIcon;
        TextView title;

        LinearLayout extraLayout;

        View overlayView;

        MyImageView blurCover;


        RelativeLayout playOverlay;


        MyImageView decor2Icon;
        MyImageView decor3Icon;

        public CardView cardView;
        public RelativeLayout loadingContainer;
        public ProgressBar progressBarA;
        public ProgressBar progressBarB;

        public RelativeLayout clickOverlay;  // 选择模式下的点击覆盖层

        public CardViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.btn_aFJ0);
            divider = itemView.findViewById(R.id.rl_ajU0);

            logoImage = itemView.findViewById(R.id.btn_aiC9);
            coverImage = itemView.findViewById(R.id.sp_aKD3);
            typeLayoutA = itemView.findViewById(R.id.rv_aEu4);
            typeIcon = itemView.findViewById(R.id.rl_aCO0);

            labelText = itemView.findViewById(R.id.iv_aGc4);

            typeLayoutB = itemView.findViewById(R.id.rv_agH9);
            decorIcon = itemView.findViewById(R.id.iv_ajy8);
            labelTextB = itemView.findViewById(R.id.sp_aDa7);
            categoryTitle = itemView.findViewById(R.id.ll_aJt7);
            badgeIcon = itemView.findViewById(R.id.btn_aLr6);
            title = itemView.findViewById(R.id.sa_agd3);
            extraLayout = itemView.findViewById(R.id.sp_akY5);
            overlayView = itemView.findViewById(R.id.fl_alo2);

            blurCover = itemView.findViewById(R.id.rv_alZ6);

            playOverlay = itemView.findViewById(R.id.ll_aBY8);
            decor2Icon = itemView.findViewById(R.id.rv_aCH2);
            decor3Icon = itemView.findViewById(R.id.fl_and0);

            playerView = itemView.findViewById(R.id.fl_aCT5);

            cardView = itemView.findViewById(R.id.iv_anA9);
            loadingContainer = itemView.findViewById(R.id.sa_aCP9);
            progressBarA = itemView.findViewById(R.id.sa_aLj2);
            progressBarB = itemView.findViewById(R.id.iv_aCs2);
            clickOverlay = itemView.findViewById(R.id.iv_aAH5);  // 点击覆盖层

            ViewGroup.LayoutParams params = container.getLayoutParams();
            if (useFullLayout) {
                // The full layout makes a card half the screen plus 10dp wide, and the other
                // layout is the screen minus 45dp. For a 1080-pixel screen where dp(10) is 30 and
                // dp(45) is 135, that gives 570 and 945.
                params.width = screenWidth / 2 + AppContext.dp(10, activity);
            } else {
                params.width = screenWidth - AppContext.dp(45, activity);
            }
            container.setLayoutParams(params);

            // These labels and icons are fixed per holder, so they are set once here rather than
            // on every bind.
            labelText.setText(StringUtils.getInstance().getStringByIndex(1434));
            labelTextB.setText(StringUtils.getInstance().getStringByIndex(1844));

            decorIcon.setMyImageDrawable(652);
            decor2Icon.setMyImageDrawable(693);
            decor3Icon.setMyImageDrawable(565);

        }
    }


    // ============ 公开配置方法 ============

    /**
     * 设置卡片点击监听器
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 设置是否在点击时跳转
     *
     * - true（默认）：点击跳转
     * - false（选择模式）：显示覆盖层，点击优先用于播放选择
     */
    public void setNavigateOnClick(boolean navigate) {
        this.navigateOnClick = navigate;
    }

    // ============ 私有卡片绑定方法 ============

    /**
     * 绑定卡片数据到 ViewHolder
     */
    private void bindCard(CardViewHolder holder, int position) {
        // Fills a reused holder. Visibility that one branch may turn on is reset to a default
        // first, so state from an earlier item does not carry over.
        PageDataBean.DataBeanX.DataBean item = items.get(position);

        // The divider shows only above the first card.
        if (position == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.overlayView.setVisibility(View.GONE);

        holder.playOverlay.setVisibility(View.GONE);

        holder.categoryTitle.setText(item.getCtitle());
        holder.title.setText(item.getTitle());

        // The badge always loads item.logo with no placeholder, whichever main image is chosen
        // below.
        BitmapLoader.loadUrlNoFade(activity, holder.badgeIcon, item.logo, 0);

        // The main image is picked in order: an animated GIF first, then the cover URL. Only when
        // both are empty is the logo shown in logoImage and coverImage hidden.
        if (!TextUtils.isEmpty(item.gif)) {
            holder.logoImage.setVisibility(View.GONE);
            holder.coverImage.setVisibility(View.VISIBLE);
            BitmapLoader.loadGif(activity, holder.coverImage, item.gif, R.mipmap.pageinitiatexst);
        } else if (!TextUtils.isEmpty(item.getCover())) {
            holder.logoImage.setVisibility(View.GONE);
            holder.coverImage.setVisibility(View.VISIBLE);
            BitmapLoader.loadUrlNoFade(activity, holder.coverImage, item.getCover(), R.mipmap.pageinitiatexst);

            if (TextUtils.equals(item.getMv(), StringUtils.decryptAesEcb("", ""))) {
                holder.overlayView.setVisibility(View.GONE);
                holder.playOverlay.setVisibility(View.GONE);
            } else if (TextUtils.equals(item.getMv(), StringUtils.decryptAesEcb("", ""))) {

                holder.overlayView.setVisibility(View.VISIBLE);
                holder.playOverlay.setVisibility(View.VISIBLE);

                BitmapLoader.loadUrlNoFade(activity, holder.coverImage, item.getCover(), R.mipmap.pageinitiatexst);
                BitmapLoader.loadUrlNoFade(activity, holder.blurCover, item.getCover(), R.mipmap.pageinitiatexst);
            }
        } else {
            holder.logoImage.setVisibility(View.VISIBLE);
            holder.coverImage.setVisibility(View.GONE);
            BitmapLoader.loadUrlNoFade(activity, holder.logoImage, item.logo, 0);
        }

        if (TextUtils.equals(item.getType(), StringUtils.decryptAesEcb("", ""))) {
            AppUtils.playLoadingAnim(holder.typeIcon);
            holder.typeLayoutA.setVisibility(View.VISIBLE);
            holder.typeLayoutB.setVisibility(View.GONE);
        } else if (TextUtils.equals(item.getType(), StringUtils.decryptAesEcb("", ""))) {
            holder.typeLayoutA.setVisibility(View.GONE);
            holder.typeLayoutB.setVisibility(View.VISIBLE);
        }


        // 初始化加载状态
        holder.loadingContainer.setVisibility(View.GONE);
        holder.cardView.setVisibility(View.VISIBLE);

        // findViewById returns null when the inflated layout has no view with that id, so these
        // views are null-checked before use.
        if (holder.progressBarB != null) {
            holder.progressBarB.setVisibility(View.GONE);
        }

        // 绑定点击覆盖层（统一实现选择模式和非选择模式）
        if (holder.clickOverlay != null) {
            // 判断是否应该显示覆盖层：
            // - navigateOnClick=false（选择模式）→ 始终显示
            // - navigateOnClick=true（跳转模式）+ 达到配额 → 显示
            boolean shouldShowOverlay = navigateOnClick == false ||
                    (selectionController != null && selectionController.isQuotaReached());

            holder.clickOverlay.setVisibility(shouldShowOverlay ? View.VISIBLE : View.GONE);
            holder.clickOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwards the tap to itemView so the overlay and the card share one click
                    // path.
                    holder.itemView.performClick();
                }
            });
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When ClickUtils.isFastClick() returns true, the tap is ignored and neither
                // playback nor navigation happens.
                if (!ClickUtils.isFastClick()) {
                    if ((navigateOnClick == false) && (selectionController != null)) {

                        // The position is read at click time because the position captured at bind
                        // time can be stale after items move.
                        final int position = holder.getBindingAdapterPosition();
                        // 未在播放且仍有配额时进行播放选择，否则按普通点击跳转
                        if (!selectionController.isPlaying2(position) && selectionController.hasPlayQuota()) {
                            if (position != RecyclerView.NO_POSITION && position >= 0 && position < items.size()) {

                                selectionController.playItem(position, items.get(position));
                            }
                            // Returns even when the position fails the range check, so an invalid
                            // position neither plays nor navigates.
                            return;
                        }
                    }

                    // The listener hears about the tap before the link handling below; it is told
                    // about the item and cannot cancel the navigation.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item);
                    }

                    // Builds the navigation request by copying the section config fields and
                    // adding the tapped item's id, type, section id and title. pageConfig must be
                    // non-null here.
                    AppConfigBean bean = new AppConfigBean();
                    bean.bgcovers = pageConfig.bgcovers;
                    bean.icon1 = pageConfig.icon1;
                    bean.link1 = pageConfig.link1;
                    bean.text1 = pageConfig.text1;
                    bean.text2 = pageConfig.text2;
                    bean.text3 = pageConfig.text3;
                    bean.text4 = pageConfig.text4;
                    bean.app_name = pageConfig.app_name;

                    if (item != null) {
                        bean.cId = item.getId();
                        bean.type = item.getType();
                        bean.tab_id = item.getSs_id();
                        bean.repaly_name = item.getTitle();
                        // Set together with the item fields, so guide_type 1 is present only when
                        // an item exists.
                        bean.guide_type = 1;
                    }

                    bean.desc = pageConfig.desc;
                    bean.text12 = pageConfig.text12;

                    bean.text6 = pageConfig.text6;
                    bean.bttext1 = pageConfig.bttext1;

                    bean.text7 = pageConfig.text7;
                    bean.text8 = pageConfig.text8;

                    bean.k5 = pageConfig.k5;
                    bean.k3 = pageConfig.k3;

                    bean.text9 = pageConfig.text9;
                    bean.text10 = pageConfig.text10;
                    bean.text11 = pageConfig.text11;
                    bean.bttext2 = pageConfig.bttext2;
                    bean.k4 = pageConfig.k4;

                    bean.bttext3 = pageConfig.bttext3;
                    bean.k6 = pageConfig.k6;
                    bean.btt4 = pageConfig.btt4;
                    bean.d1 = pageConfig.d1;

                    bean.text17 = pageConfig.text17;
                    bean.text18 = pageConfig.text18;

                    bean.text19 = pageConfig.text19;
                    bean.text20 = pageConfig.text20;
                    bean.text21 = pageConfig.text21;

                    bean.text22 = pageConfig.text22;
                    bean.text23 = pageConfig.text23;
                    bean.text24 = pageConfig.text24;
                    bean.text25 = pageConfig.text25;
                    bean.tglink = pageConfig.tglink;

                    bean.h_event = pageConfig.h_event;
                    bean.ctxt = pageConfig.ctxt;
                    bean.wgif = pageConfig.wgif;
                    bean.ibtn = pageConfig.ibtn;
                    bean.cbtn = pageConfig.cbtn;
                    bean.icon2 = pageConfig.icon2;
                    bean.k9 = pageConfig.k9;
                    bean.ibtn1 = pageConfig.ibtn1;
                    bean.cbtn1 = pageConfig.cbtn1;
                    bean.ztext = pageConfig.ztext;
                    // Hands the assembled bean to AppUtils.handleLink, which receives only this
                    // bean and the activity.
                    AppUtils.handleLink(activity, bean);
                }
            }
        });
    }

    /**
     * Receives the tapped item's data object on each tap that reaches navigation.
     */
    public interface OnItemClickListener {

        void onItemClick(PageDataBean.DataBeanX.DataBean item);
    }
}
