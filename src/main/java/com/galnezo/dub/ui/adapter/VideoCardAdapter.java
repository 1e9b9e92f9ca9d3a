/*
 * Renders page-data items as video cards in a RecyclerView. config.k1 picks one of two card
 * layouts and widths. Tapping a card notifies the listener, then opens a PlayerDialogFragment with
 * the item's media fields and a settings bean copied from the section config. setItems must run
 * before the first tap because the click handler reads config. The layout and width are read when
 * a holder is created, so a change of mode affects only holders created afterwards. The media area
 * shows the gif first, then the cover with an optional mv overlay, and otherwise the logo.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.HomeSectionBean;
import com.galnezo.dub.data.bean.AppConfigBean;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.ui.dialogs.PlayerDialogFragment;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppUtils;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

public class VideoCardAdapter
    extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Cast from the constructor argument, so anything other than a FragmentActivity fails there
     * with ClassCastException; the support fragment manager is needed to show the dialog.
     */
    private FragmentActivity activity;
    private LayoutInflater inflater;
    private List<PageDataBean.DataBeanX.DataBean> items = new ArrayList<>();
    /**
     * Section settings: k1 selects the layout, and the other fields are copied into the dialog's
     * bean on each tap.
     */
    private HomeSectionBean config;
    private CardClickListener cardClickListener;
    /**
     * Measured once at construction; both card widths in CardViewHolder derive from it.
     */
    private final int screenWidth;
    /** true: fullunknownnsf 布局, 卡片宽为半屏加 10dp; false: loopadequaternm 布局, 卡片宽为屏宽减 45dp */
    private boolean wideMode = false;

    public VideoCardAdapter(Activity activity) {
        this.activity = (FragmentActivity) activity;
        this.screenWidth = DeviceUtils.getScreenWidth(activity);
    }

    public interface CardClickListener {
        void onCardClick(PageDataBean.DataBeanX.DataBean data);
    }

    private void bindCard(VideoCardAdapter.CardViewHolder holder, int position) {
        final PageDataBean.DataBeanX.DataBean item = items.get(position);
        // Only the first card hides its divider.
        if (position == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // Resetting these first matters for recycled holders: the gif and logo branches never
        // touch the overlay, so a row that last showed an mv card would otherwise keep it.
        holder.overlayView.setVisibility(View.GONE);
        holder.mvContainer.setVisibility(View.GONE);
        holder.cTitleText.setText(item.getCtitle());
        holder.titleText.setText(item.getTitle());
        BitmapLoader.loadUrlNoFade(activity,holder.thumbImage,item.logo,0);
        // A non-empty gif wins over the cover, and the cover wins over the logo; an item with both
        // gif and cover shows the gif and never the mv overlay.
        if (!TextUtils.isEmpty(item.gif)) {
            holder.logoImage.setVisibility(View.GONE);
            holder.coverImage.setVisibility(View.VISIBLE);
            BitmapLoader.loadGif(activity,holder.coverImage,item.gif,R.drawable.pageinitiatexst);
        } else if (!TextUtils.isEmpty(item.getCover())) {
            holder.logoImage.setVisibility(View.GONE);
            holder.coverImage.setVisibility(View.VISIBLE);
            BitmapLoader.loadUrlNoFade(activity,holder.coverImage,item.getCover(),R.drawable.pageinitiatexst);
            // Only mv "1" shows the overlay and also loads the cover into the play image; "0" or
            // any other value leaves both hidden from the reset above.
            if (TextUtils.equals(item.getMv(), "0")) {
                holder.overlayView.setVisibility(View.GONE);
                holder.mvContainer.setVisibility(View.GONE);
            } else if (TextUtils.equals(item.getMv(), "1")) {
                holder.overlayView.setVisibility(View.VISIBLE);
                holder.mvContainer.setVisibility(View.VISIBLE);
                BitmapLoader.loadUrlNoFade(activity,holder.coverImage,item.getCover(),R.drawable.pageinitiatexst);
                BitmapLoader.loadUrlNoFade(activity,holder.playImage,item.getCover(),R.drawable.pageinitiatexst);
            }
        } else {
            holder.logoImage.setVisibility(View.VISIBLE);
            holder.coverImage.setVisibility(View.GONE);
            BitmapLoader.loadUrlNoFade(activity,holder.logoImage,item.logo,0);
        }
        // Type "1" shows the first container and starts the loading animation on its icon, and "2"
        // shows the second; any other type changes neither container.
        if (TextUtils.equals(item.getType(), "1")) {
            AppUtils.playLoadingAnim(holder.typeIcon);
            holder.typeOneContainer.setVisibility(View.VISIBLE);
            holder.typeTwoContainer.setVisibility(View.GONE);
        } else if (TextUtils.equals(item.getType(), "2")) {
            holder.typeOneContainer.setVisibility(View.GONE);
            holder.typeTwoContainer.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Repeated taps that ClickUtils counts as too fast are ignored entirely, including
                // the listener call.
                if (!ClickUtils.isFastClick()) {
                    if (cardClickListener != null) {
                        cardClickListener.onCardClick(item);
                    }
                    // The bean mixes section-wide texts and links from config with the tapped
                    // item's id, type, tab id and title; config must already be set by setItems.
                    AppConfigBean zyBean = new AppConfigBean();
                    zyBean.bgcovers = config.bgcovers;
                    zyBean.icon1 = config.icon1;
                    zyBean.link1 = config.link1;
                    zyBean.text1 = config.text1;
                    zyBean.text2 = config.text2;
                    zyBean.text3 = config.text3;
                    zyBean.text4 = config.text4;
                    zyBean.app_name = config.app_name;
                    if (item != null) {
                        zyBean.cId = item.getId();
                        zyBean.type = item.getType();
                        zyBean.tab_id = item.getSs_id();
                        zyBean.repaly_name = item.getTitle();
                        zyBean.guide_type = 1;
                    }
                    zyBean.desc = config.desc;
                    zyBean.text12 = config.text12;
                    zyBean.text6 = config.text6;
                    zyBean.bttext1 = config.bttext1;
                    zyBean.text7 = config.text7;
                    zyBean.text8 = config.text8;
                    zyBean.k5 = config.k5;
                    zyBean.k3 = config.k3;
                    zyBean.text9 = config.text9;
                    zyBean.text10 = config.text10;
                    zyBean.text11 = config.text11;
                    zyBean.bttext2 = config.bttext2;
                    zyBean.k4 = config.k4;
                    zyBean.bttext3 = config.bttext3;
                    zyBean.k6 = config.k6;
                    zyBean.btt4 = config.btt4;
                    zyBean.d1 = config.d1;
                    zyBean.text17 = config.text17;
                    // An empty or missing mv value is passed to the dialog as "0".
                    String isMV = TextUtils.isEmpty(item.getMv()) ? "0" : item.getMv();
                    // Any exception from building or showing the dialog is dropped, so the tap
                    // then has no effect beyond the listener call.
                    try {
                        PlayerDialogFragment playerDialogFragment = PlayerDialogFragment.newInstance(activity,
                                item.getCover(), item.gif, item.getTitle(), item.getType(),
                                item.logo, isMV, item.getLink(), item.getPg(), zyBean);
                        playerDialogFragment.show(activity.getSupportFragmentManager(), "1");
                    } catch (Exception e) {
                    }
                }
            }
        });

    }

    public List<PageDataBean.DataBeanX.DataBean> getItems() {
        return items;
    }

    /**
     * A null list keeps the current items, but config is still replaced and the list refreshed. k1
     * "0" selects the narrow layout, "1" the wide one, and any other value keeps the previous
     * mode.
     */
    public void setItems(List<PageDataBean.DataBeanX.DataBean> items, HomeSectionBean config) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
        this.config = config;

        if (TextUtils.equals(config.k1, "0")) {
            wideMode = false;
        } else if (TextUtils.equals(config.k1, "1")) {
            wideMode = true;
        }
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return items.size();
    }

    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void setOnCardClickListener(CardClickListener listener) {
        cardClickListener = listener;
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoCardAdapter.CardViewHolder) {
            bindCard((VideoCardAdapter.CardViewHolder) holder, position);
        }
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        View view;
        if (wideMode) {
            view = inflater.inflate(R.layout.fullunknownnsf, parent, false);
        } else {
            view = inflater.inflate(R.layout.loopadequaternm, parent, false);
        }
        return new VideoCardAdapter.CardViewHolder(view);
    }

    private class CardViewHolder
        extends RecyclerView.ViewHolder
    {

        MyImageView logoImage;
        MyImageView coverImage;
        LinearLayout typeOneContainer, typeTwoContainer;
        MyImageView typeIcon;
        TextView labelText;
        TextView cTitleText;
        MyImageView thumbImage;
        TextView titleText;
        MyImageView badgeImage;
        TextView buttonText;
        View divider;
        RelativeLayout cardRoot;
        LinearLayout bottomContainer;
        View overlayView;
        MyImageView playImage;
        RelativeLayout mvContainer;

        public CardViewHolder(View view) {
            super(view);
            cardRoot = view.findViewById(R.id.btn_aFJ0);
            divider = view.findViewById(R.id.rl_ajU0);
            logoImage = view.findViewById(R.id.btn_aiC9);
            coverImage = view.findViewById(R.id.sp_aKD3);
            typeOneContainer = view.findViewById(R.id.rv_aEu4);
            typeIcon = view.findViewById(R.id.rl_aCO0);
            labelText = view.findViewById(R.id.iv_aGc4);
            typeTwoContainer = view.findViewById(R.id.rv_agH9);
            badgeImage = view.findViewById(R.id.iv_ajy8);
            buttonText = view.findViewById(R.id.sp_aDa7);
            cTitleText = view.findViewById(R.id.ll_aJt7);
            thumbImage = view.findViewById(R.id.btn_aLr6);
            titleText = view.findViewById(R.id.sa_agd3);
            bottomContainer = view.findViewById(R.id.sp_akY5);
            overlayView = view.findViewById(R.id.fl_alo2);
            playImage = view.findViewById(R.id.rv_alZ6);
            mvContainer = view.findViewById(R.id.ll_aBY8);

            // Example with a 1080 px screen at density 3, so 10 dp is 30 px: wide mode gives 540 +
            // 30 = 570 px, and the other mode gives 1080 - 135 = 945 px. The half uses integer
            // division, so 1081 px also halves to 540.
            ViewGroup.LayoutParams layoutParams = cardRoot.getLayoutParams();
            if (wideMode) {
                layoutParams.width = (int) ((screenWidth / 2) + DeviceUtils.dpToPx(activity, 10f));
            } else {
                layoutParams.width = (int) (screenWidth - DeviceUtils.dpToPx(activity, 45f));
            }
            cardRoot.setLayoutParams(layoutParams);

            // The label, button text and badge are the same for every card, so they are set once
            // per holder.
            labelText.setText(ConfigHelper.getInstance().getStringByIndex(1434));
            buttonText.setText(ConfigHelper.getInstance().getStringByIndex(1844));

            badgeImage.setMyImageDrawable(652);

        }
    }

    /**
     * Same as setItems, including the notify.
     */
    public void setData(List<PageDataBean.DataBeanX.DataBean> items, HomeSectionBean config) {
        setItems(items, config);
    }

    /**
     * Same as setOnCardClickListener.
     */
    public void setCardClickListener(CardClickListener listener) {
        setOnCardClickListener(listener);
    }
}
