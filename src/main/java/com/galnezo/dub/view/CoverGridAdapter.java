/*
 * Shows a flat list of items as rows of three, and layoutType chooses which containers and which
 * three covers each row uses. Each bind sets the row's visibility, loads three cover images and
 * attaches fresh click listeners. Those listeners read the holder's position only when tapped. A
 * tap either opens a dialog built from the tab config's promo data (type 1) or opens a link built
 * from that config. Every tap is reported with the adapter's source tag and source type. The row
 * count is the item count divided by three, so one or two trailing items are never shown.
 */
package com.galnezo.dub.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.TabConfigBean;
import com.galnezo.dub.data.bean.HashBean;
import com.galnezo.dub.data.bean.ListResponseBean;
import com.galnezo.dub.data.bean.PromoBean;
import com.galnezo.dub.ui.dialogs.LinkBreakDialog;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CoverGridAdapter extends RecyclerView.Adapter<CoverGridAdapter.CoverGridViewHolder>{
    /**
     * Stored as passed in, not copied. Row r maps to indexes 3r, 3r+1 and 3r+2 of this list.
     */
    private List<HashBean> items;
    private Context context;
    private TabConfigBean config ;
    private int layoutType ;
    /**
     * The holder most recently passed to onBindViewHolder. onSongClick reads its position, so it
     * stays null until the first bind.
     */
    private CoverGridViewHolder currentHolder;
    private String sourceTag;
    private int sourceType;

    public CoverGridAdapter(Context context, int layoutType, List<HashBean> items, TabConfigBean config, String sourceTag, int sourceType) {
        this.sourceTag=sourceTag;
        this.sourceType=sourceType;
        this.items = items;
        this.config = config;
        this.context = context;
        this.layoutType = layoutType;
    }



    /**
     * Row r reads items 3r to 3r+2, so row 2 uses indexes 6, 7 and 8. getItemCount keeps r below
     * size/3, which keeps these lookups in range. Types 1, 2 and 4 fill cover1 to cover3, type 3
     * fills cover4 to cover6, and any other type loads nothing.
     */
    private void bindCoverImages(CoverGridViewHolder holder, int layoutType, List<HashBean> items) {
        if (items == null) {
            return;
        }

        // 根据 layoutType 加载不同的图片
        if (layoutType == 1 || layoutType == 2) {
            // 前三列对应 cover1, cover2, cover3
            HashBean item1 = items.get(holder.getLayoutPosition() * 3);
            HashBean item2 = items.get(holder.getLayoutPosition() * 3 + 1);
            HashBean item3 = items.get(holder.getLayoutPosition() * 3 + 2);
            BitmapLoader.loadUrlNoFade(context, holder.cover1, item1.getCover(), R.mipmap.gainrefreshpln);
            BitmapLoader.loadUrlNoFade(context, holder.cover2, item2.getCover(), R.mipmap.gainrefreshpln);
            BitmapLoader.loadUrlNoFade(context, holder.cover3, item3.getCover(), R.mipmap.gainrefreshpln);
        } else if (layoutType == 3) {
            // 前三列对应 cover4, cover5, cover6
            HashBean item1 = items.get(holder.getLayoutPosition() * 3);
            HashBean item2 = items.get(holder.getLayoutPosition() * 3 + 1);
            HashBean item3 = items.get(holder.getLayoutPosition() * 3 + 2);
            BitmapLoader.loadUrlNoFade(context, holder.cover4, item1.getCover(), R.mipmap.gainrefreshpln);
            BitmapLoader.loadUrlNoFade(context, holder.cover5, item2.getCover(), R.mipmap.gainrefreshpln);
            BitmapLoader.loadUrlNoFade(context, holder.cover6, item3.getCover(), R.mipmap.gainrefreshpln);
        } else if (layoutType == 4) {
            // layoutType == 4 对应 cover1, cover2, cover3
            HashBean item1 = items.get(holder.getLayoutPosition() * 3);
            HashBean item2 = items.get(holder.getLayoutPosition() * 3 + 1);
            HashBean item3 = items.get(holder.getLayoutPosition() * 3 + 2);
            BitmapLoader.loadUrlNoFade(context, holder.cover1, item1.getCover(), R.mipmap.gainrefreshpln);
            BitmapLoader.loadUrlNoFade(context, holder.cover2, item2.getCover(), R.mipmap.gainrefreshpln);
            BitmapLoader.loadUrlNoFade(context, holder.cover3, item3.getCover(), R.mipmap.gainrefreshpln);
        }
    }

    /**
     * Type 1 opens the play dialog. Every other type opens a URL built from config.cldata's link
     * plus the item's id and title, so config and config.cldata must be non-null on that path.
     */
    private void handleItemClick(int layoutType, List<HashBean> items, HashBean item, TabConfigBean config) {
        if (layoutType == 1) {
            // layoutType 1 时调用 showPlayDialog
            showPlayDialog(layoutType,item, config);
        } else {
            // layoutType 非 1 时打开 buildUrl5 生成的链接
            List<PromoBean> promoList = config.cadata;
            if (promoList == null) {
                promoList = new ArrayList<>();
            }
           AppUtils.openUrl(context,AppUtils.buildUrl5( config.cldata.getGlink(), item.getId(), item.getTitle(), "4", ""));
        }
    }



    /**
     * Returns without showing anything when the config has no promo entries, so a tap then only
     * gets reported.
     */
    private void showPlayDialog(int layoutType, HashBean mb, TabConfigBean config) {
        if (config == null || config.cadata == null || config.cadata.isEmpty()) {
            return;
        }

        int index = new Random().nextInt(2);
        int effectType = 0;
        if (layoutType == 3) {
            effectType = 1;
        } else if (layoutType == 4) {
            effectType = 2;
        }

        final List<HashBean> list = new ArrayList<>();
        PromoBean selectedPromo = null;
        // nextInt(2) gives 0 or 1, and index 1 is used only when at least two promos exist. With a
        // single promo the first one is always picked; with more, it is a coin flip between the
        // first two.
        if (index >= 0 && index < config.cadata.size()) {
            selectedPromo = config.cadata.get(index);
        } else {
            selectedPromo = config.cadata.get(0);
        }

        // The list is handed to the dialog while it is still empty. It is filled only when the
        // secondary-list request below returns entries, and the dialog's adapter is refreshed
        // after that.
        LinkBreakDialog mBreakDialog = new LinkBreakDialog(context, "4", list, mb, config.cldata, selectedPromo, "", effectType, layoutType,
                new LinkBreakDialog.ActionListener() {
                    @Override
                    public void onClose() {
                        // 关闭
                    }

                    @Override
                    public void onActionSelected(HashBean mb, PromoBean selectedJpzb, int gid) {
                        // Opens the follow-up link dialog for the first entry of the chosen
                        // promo's list. A null or empty list means nothing opens.
                        if (selectedJpzb != null && selectedJpzb.getList() != null
                                && !selectedJpzb.getList().isEmpty()) {
                            new LinkDialog(context, "8", selectedJpzb.getList().get(0),
                                    selectedJpzb, gid).show();
                        }
                    }
                });

        mBreakDialog.setShowList(true);
        mBreakDialog.show();

        // The request starts after show(), so the dialog appears at once and its list arrives
        // later.
        AppUtils.requestSecondaryList(mb.getId(), new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // A cast failure or an empty response leaves the list empty. onError below does
                // nothing either, so the dialog stays as first shown.
                try {
                    ListResponseBean jb = (ListResponseBean) data;
                    if (jb != null && jb.getData() != null && jb.getData().getList() != null && !jb.getData().getList().isEmpty()) {
                        list.addAll(jb.getData().getList());
                        if (mBreakDialog != null) {
                            mBreakDialog.refreshAdapter();
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Object error) {
            }
        });
    }


    /**
     * Integer division drops a partial row: 7 items give 2 rows, and item 6 is never bound. Null
     * items, or a type outside 1 to 4, give 0 rows.
     */
    private int computeRowCount(int layoutType, List<HashBean> items) {
        if (items == null) {
            return 0;
        }
        if (layoutType == 1 || layoutType == 2 || layoutType == 3 || layoutType == 4) {
            return items.size() / 3;
        }
        return 0;
    }


    /**
     * Sends five fields: a constant "6", the source type as text, the item's id and name, and the
     * tag given at construction.
     */
    private void reportClick(String songId, String songName) {
        EventReporter.reportFiveFields("6", sourceType + "", songId, songName,sourceTag);
    }


    /**
     * Maps types 1 and 2 to effect 0, type 3 to 1 and type 4 to 2. Unlike showPlayDialog, it
     * passes the whole item list straight to the dialog. It still opens with a null promo when
     * config.cadata is empty, but config itself must be non-null.
     */
    private void showSongDialog(List<HashBean> items, HashBean mb, int layoutType,
                                TabConfigBean config, List<PromoBean> galleryCoverItemDBeans) {
        int effectType = 0;
        if (layoutType == 1||layoutType == 2) {
            effectType = 0;
        } else if (layoutType == 3) {
            effectType = 1;
        } else if (layoutType == 4) {
            effectType = 2;
        }

        int index = new Random().nextInt(2);
        PromoBean selectedPromo = null;
        if (config.cadata != null && !config.cadata.isEmpty()) {
            if (index >= 0 && index < config.cadata.size()) {
                selectedPromo = config.cadata.get(index);
            } else {
                selectedPromo = config.cadata.get(0);
            }
        }

        LinkBreakDialog breakDialog = new LinkBreakDialog(context, "4", items, mb, config.cldata, selectedPromo, "", effectType,
                layoutType, new LinkBreakDialog.ActionListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onActionSelected(HashBean selectedMb, PromoBean selectedJpzb, int gid4) {
                if (selectedJpzb != null && selectedJpzb.getList() != null
                        && !selectedJpzb.getList().isEmpty()) {
                    new LinkDialog(context, "8", selectedJpzb.getList().get(0),
                            selectedJpzb, gid4).show();
                }
            }
        });
        breakDialog.show();
    }

    // 设置各封面及容器的点击事件
    private void setClickListeners(CoverGridViewHolder holder, int layoutType, List<HashBean> items, TabConfigBean config) {
        // cover4 点击事件
        holder.cover4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The position is read at tap time, not at bind time, so a recycled holder
                    // resolves to the row it shows now. cover4, cover5 and cover6 take indexes 3r,
                    // 3r+1 and 3r+2.
                    int curPosition = holder.getLayoutPosition() * 3;
                    HashBean item = items.get(curPosition);
                    handleItemClick(layoutType, items, item, config);
                    reportClick(item.getId(), item.getSong_name());
                } catch (Exception e) {
                }
            }
        });

        // cover5 点击事件
        holder.cover5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int curPosition = holder.getLayoutPosition() * 3;
                HashBean item = items.get(curPosition + 1);
                handleItemClick(layoutType, items, item, config);
                reportClick(item.getId(), item.getSong_name());
            }
        });

        // cover6 点击事件
        holder.cover6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int curPosition = holder.getLayoutPosition() * 3;
                HashBean item = items.get(curPosition + 2);
                handleItemClick(layoutType, items, item, config);
                reportClick(item.getId(), item.getSong_name());
            }
        });


        // cover1 点击事件
        holder.cover1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int curPosition = holder.getLayoutPosition() * 3;
                // cover1 always takes the row's first item, 3r, whatever the layout type.
                HashBean item = items.get(curPosition);
                handleItemClick(layoutType, items, item, config);
                if (TextUtils.equals(config.type, ConfigHelper.decryptAesEcb("", ""))) {
                    reportClick(item.getId(), item.getTitle());
                } else {
                    reportClick(item.getId(), item.getTitle());
                }
            }
        });

        // cover2 点击事件
        holder.cover2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For type 1 the row position itself is the index, so row 2 gives item 2. Other
                // types use 3r+1, so row 2 gives item 7. cover3 below follows the same rule with
                // 3r+2.
                int curPosition = layoutType == 1 ? holder.getLayoutPosition() :holder.getLayoutPosition() * 3 + 1;
                HashBean item = items.get(curPosition);
                handleItemClick(layoutType, items, item, config);
                if (TextUtils.equals(config.type, ConfigHelper.decryptAesEcb("", ""))) {
                    reportClick(item.getId(), item.getTitle());
                } else {
                    reportClick(item.getId(), item.getTitle());
                }
            }
        });

        // cover3 点击事件
        holder.cover3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int curPosition = layoutType == 1 ? holder.getLayoutPosition() : holder.getLayoutPosition() * 3 + 2;
                HashBean item = items.get(curPosition);
                handleItemClick(layoutType, items, item, config);
                if (TextUtils.equals(config.type, ConfigHelper.decryptAesEcb("", ""))) {
                    reportClick(item.getId(), item.getTitle());
                } else {
                    reportClick(item.getId(), item.getTitle());
                }
            }
        });

        // rootLayout is visible only for type 3, so only type 3 reaches this listener. Like
        // cover4, it acts on the row's first item.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int curPosition = holder.getLayoutPosition() * 3;
                HashBean item = items.get(curPosition);
                handleItemClick(layoutType, items, item, config);
                reportClick(item.getId(), item.getTitle());
            }
        });
    }

    /**
     * Acts on the holder bound last, not on a tapped row, and uses cover2's index rule. Calling it
     * before any bind fails, because currentHolder starts null.
     */
    public void onSongClick(int layoutType, List<HashBean> items, TabConfigBean config) {
        // 根据 layoutType 获取点击项
        int curPosition = layoutType == 1 ? currentHolder.getLayoutPosition() : currentHolder.getLayoutPosition() * 3 + 1;
        HashBean item = items.get(curPosition);
        handleItemClick(layoutType, items, item, config);
        if (TextUtils.equals(config.type, ConfigHelper.decryptAesEcb("", ""))) {
            reportClick(item.getId(), item.getTitle());
        } else {
            reportClick(item.getId(), item.getTitle());
        }
    }


    // 提取 ViewHolder 的布局可见性配置
    private void applyLayoutVisibility(CoverGridViewHolder holder, int layoutType) {
        // Types 1, 2 and 4 show primaryBar and cardView and hide rootLayout. Type 3 does the
        // reverse, which matches bindCoverImages filling cover4 to cover6 only for type 3. Other
        // types leave the inflated visibility unchanged.
        if (layoutType == 1 || layoutType == 2) {
            holder.primaryBar.setVisibility(View.VISIBLE);    // 主布局可见
            holder.rootLayout.setVisibility(View.GONE);   // 容器隐藏
            holder.cardView.setVisibility(View.VISIBLE);        // 卡片可见
        } else if (layoutType == 3) {
            holder.primaryBar.setVisibility(View.GONE); // 隐藏主布局
            holder.rootLayout.setVisibility(View.VISIBLE);    // 显示容器
            holder.cardView.setVisibility(View.GONE);         // 隐藏卡片
        } else if (layoutType == 4) {
            holder.primaryBar.setVisibility(View.VISIBLE);    // 主布局可见
            holder.rootLayout.setVisibility(View.GONE);   // 容器隐藏
            holder.cardView.setVisibility(View.VISIBLE);        // 卡片可见
        }
    }

    @Override
    public int getItemCount() {
        // Counts rows, not items, so each holder stands for three consecutive entries.
        return computeRowCount(layoutType, items);
    }

    public int getRowCount() {
        return computeRowCount(layoutType, items);
    }

    @NonNull
    @Override
    public CoverGridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates the same layout and viewType is ignored. Which parts are visible is
        // decided per bind in applyLayoutVisibility.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fastprovideshll, parent, false);
        return new CoverGridViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull CoverGridViewHolder holder, int position) {
        // Visibility comes first, then images, then listeners. The listeners capture the holder
        // rather than the position, so a row that moves later still resolves its items correctly.
        currentHolder = holder;
        applyLayoutVisibility(holder, layoutType);
        bindCoverImages(holder, layoutType, items);
        setClickListeners(holder, layoutType, items, config);
    }

    /**
     * Looks up the containers, six covers and three badges once per inflated row. All three badges
     * get the same fixed drawable setting at creation, and binding does not touch them again.
     */
    static class CoverGridViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout rootLayout;
        LinearLayout primaryBar;
        CardView cardView;
        ImageView cover1;
        ImageView cover2;
        ImageView cover3;
        ImageView cover4;
        ImageView cover5;
        ImageView cover6;
        MyImageView badge1;
        MyImageView badge2;
        MyImageView badge3;

        public CoverGridViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rv_acn6);
            primaryBar = itemView.findViewById(R.id.btn_acR8);
            cardView = itemView.findViewById(R.id.sa_abN2);
            cover1 = itemView.findViewById(R.id.rv_abT2);
            cover2 = itemView.findViewById(R.id.ll_aai9);
            cover3 = itemView.findViewById(R.id.sa_aaE2);
            cover4 = itemView.findViewById(R.id.sp_aCs3);
            cover5 = itemView.findViewById(R.id.iv_aCS2);
            cover6 = itemView.findViewById(R.id.rl_aCt1);
            badge1 = itemView.findViewById(R.id.fl_aCi0);
            badge2 = itemView.findViewById(R.id.rv_aCI6);
            badge3 = itemView.findViewById(R.id.fl_acM9);
            badge1.setMyImageDrawable(421);
            badge2.setMyImageDrawable(421);
            badge3.setMyImageDrawable(421);
        }
    }
}
