/*
 * Turns a list of HashBean covers into RecyclerView rows whose shape depends on the mode given to
 * the constructor: mode 1 shows two covers per row, modes 2 and 4 show one, and mode 3 shows four
 * in the footer block. Each bind first sets visibility and padding, then loads images, then
 * attaches click listeners; the image loading and the listeners map a row position back to list
 * indices with the same multiply-and-modulo arithmetic. A tap opens a LinkBreakDialog, then
 * records config.type in a persisted most-recent-first list, then reports a click event. Mode 1
 * opens the dialog through showDetailDialog, which fetches a secondary list after the dialog is
 * visible; the other modes pass a copy of the whole item list. The items, config, context and mode
 * fields are shared by every step and are assigned only in the constructor.
 */
package com.galnezo.dub.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.HashBean;
import com.galnezo.dub.data.bean.ListResponseBean;
import com.galnezo.dub.data.bean.PromoBean;
import com.galnezo.dub.data.bean.TabConfigBean;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.dialogs.LinkBreakDialog;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppUtils;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.ResultCallback;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StringConstants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class CoverGridAdapter2 extends RecyclerView.Adapter<CoverGridAdapter2.CoverViewHolder> {

    /**
     * Backing list for every row; rows index into it with modulo, so several rows can point at the
     * same item when the count does not divide evenly.
     */
    private List<HashBean> items;
    private TabConfigBean config;
    private Context context;
    /**
     * Chooses the row layout, how many items a row consumes (1, 2 or 4), and which dialog a tap
     * opens; values other than 1 to 4 give zero rows.
     */
    private int mode;

    public CoverGridAdapter2(Context context, int mode, List<HashBean> items, TabConfigBean config) {
        this.items = items;
        this.config = config;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return computeItemCount();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 4dp at density
     * 2.75 gives 11.0 + 0.5 = 11.5, which truncates to 11.
     */
    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        int pixels = (int) (dp * scale + 0.5f);
        return pixels;
    }

    /**
     * Row count is the item count divided by the number of covers a row shows, using integer
     * division, so leftover items get no row of their own.
     */
    public int computeItemCount() {
        if (items == null) return 0;
        switch (mode) {
            case 1:
                // Example: 5 items give 2 rows, and item 4 is never shown; a single item gives 0
                // rows.
                return items.size() / 2;
            case 2:
                return items.size();
            case 3:
                // Example: 10 items give 2 rows covering items 0 to 7, and 3 items give no rows at
                // all.
                return items.size()/4;
            case 4:
                return items.size();
            default:
                return 0;
        }
    }

    /**
     * Returns null instead of throwing when pos is at or past the end of the list, or when there
     * is no list.
     */
    public HashBean getItem(int pos) {
        if (items != null && items.size() > pos) {
            return items.get(pos);
        }
        return null;
    }

    @NonNull
    @Override
    public CoverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellaccidentxtr, parent, false);
        return new CoverViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CoverViewHolder holder, int position) {
        // Layout is adjusted before the null check, so a recycled holder always gets this mode's
        // visibility and padding.
        applyVisibility(mode, holder);

        if (items == null) return;

        bindCovers(mode, holder, position, items);
        bindClickListeners(holder, mode, items);
    }

    // ===== 绑定封面 =====
    private void bindCovers(int mode, CoverViewHolder holder, int position, List<HashBean> items) {
        switch (mode) {
            case 1:
                // Row p shows items 2p and 2p+1; for example, with 6 items row 2 uses indices 4
                // and 5. The modulo only comes into play for positions past the row count.
                int index1 = (2*position) % items.size();
                int index2 = (index1+1) % items.size();
                HashBean item1 = items.get(index1);
                HashBean item2 = items.get(index2);
                BitmapLoader.loadUrlNoFade(context,holder.firstCover,item1.getCover(), R.mipmap.herecapturers);
                BitmapLoader.loadUrlNoFade(context,holder.secondCover,item2.getCover(),R.mipmap.herecapturers);
                break;
            case 2:
                // One item per row, so the index equals the position whenever the position is
                // below the item count.
                int index = position % items.size();
                HashBean item = items.get(index);
                BitmapLoader.loadUrlNoFade(context,holder.secondCover,item.getCover(),R.mipmap.herecapturers);
                break;
            case 3:
                int n = 4;
                // Row p shows four consecutive items starting at 4p; for example, row 1 of 10
                // items loads indices 4, 5, 6 and 7 into cover1 to cover4.
                int index01 = (n*position) % items.size();
                int index02 = (index01+1) % items.size();
                int index03 = (index02+1) % items.size();
                int index04 = (index03+1) % items.size();
                HashBean item01 = items.get(index01);
                HashBean item02 = items.get(index02);
                HashBean item03 = items.get(index03);
                HashBean item04 = items.get(index04);
                BitmapLoader.loadUrlNoFade(context, holder.cover1, item01.getCover(), R.mipmap.herecapturers);
                BitmapLoader.loadUrlNoFade(context, holder.cover2, item02.getCover(), R.mipmap.herecapturers);
                BitmapLoader.loadUrlNoFade(context, holder.cover3, item03.getCover(), R.mipmap.herecapturers);
                BitmapLoader.loadUrlNoFade(context, holder.cover4, item04.getCover(), R.mipmap.herecapturers);
                break;
            case 4:
                // Same one-per-row mapping as mode 2, drawn into secondCover.
                int index05 = position % items.size();
                HashBean item05 = items.get(index05);
                BitmapLoader.loadUrlNoFade(context,holder.secondCover,item05.getCover(),R.mipmap.herecapturers);
                break;
        }
    }

    // ===== 绑定点击事件 =====
    private void bindClickListeners(CoverViewHolder holder, int mode, List<HashBean> items) {
        // Listeners are attached to all six image views on every bind, whatever the mode; views
        // set to GONE by applyVisibility cannot receive taps.
        holder.firstCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the tap when ClickUtils.isFastClick() returns true, so a burst of taps
                // opens at most one dialog.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Reads getLayoutPosition at tap time rather than capturing the bind position, so
                // the index follows the row's current place; this is the left item of the mode 1
                // pair, 2p.
                int index = 2 * holder.getLayoutPosition() % items.size();
                HashBean item = items.get(index);
                onItemClicked(mode, items, item,config);
                recordType(config.type);
                // The tracked type and the reported click code depend on whether config.type
                // matches the string returned by ConfigHelper.decryptAesEcb; a match reports "3",
                // anything else reports "1".
                if (TextUtils.equals(config.type,ConfigHelper.decryptAesEcb("",""))){
                    reportClick("3");
                }else {
                    reportClick("1");
                }
            }
        });

        holder.secondCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                int index;
                HashBean item;
                // In mode 1 this view holds the right item of the pair, 2p+1; in modes 2 and 4 it
                // is the only cover, so the index is just the position.
                if (mode == 1) {
                    index = (2 * holder.getLayoutPosition() + 1) % items.size();
                    item = items.get(index);
                    onItemClicked(mode, items, item,config);
                } else {
                    index = holder.getLayoutPosition() % items.size();
                    item = items.get(index);
                    onItemClicked(mode, items, item,config);
                }
                recordType(config.type);
                if (TextUtils.equals(config.type,ConfigHelper.decryptAesEcb("",""))){
                    reportClick("3");
                }else {
                    reportClick("1");
                }
            }
        });

        holder.cover1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                int n = 4;
                // cover1 to cover4 use offsets 0 to 3 from 4p, matching the indices that
                // bindCovers loaded into them.
                int index = (n * holder.getLayoutPosition()) % items.size();
                HashBean item = items.get(index);
                onItemClicked(mode, items, item,config);
                recordType(config.type);
                // Taps on any of the four mode 3 covers always report click code "2", with no type
                // check.
                reportClick("2");
            }
        });
        holder.cover2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                int n = 4;
                int index = (n * holder.getLayoutPosition()+1) % items.size();
                HashBean item = items.get(index);
                onItemClicked(mode, items, item,config);
                recordType(config.type);
                reportClick("2");
            }
        });

        holder.cover3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                int n = 4;
                int index = (n * holder.getLayoutPosition() + 2) % items.size();
                HashBean item = items.get(index);
                onItemClicked(mode, items, item,config);
                recordType(config.type);
                reportClick("2");
            }
        });

        holder.cover4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                int n = 4;
                int index = (n * holder.getLayoutPosition() + 3) % items.size();
                HashBean item = items.get(index);
                onItemClicked(mode, items, item,config);
                recordType(config.type);
                reportClick("2");
            }
        });

    }

    /**
     * Keeps a most-recent-first list of types in ChannelHelper storage under
     * StringConstants.encodedText211; an empty or null type leaves it unchanged.
     */
    private void recordType(String type) {
        if (TextUtils.isEmpty(type))return;
        // A type equal to the decrypted config string is stored as SectionView.typeLabel(1)
        // instead of as itself.
        if (ConfigHelper.decryptAesEcb("","").equals(type)){
            type = SectionView.typeLabel(1);
        }
        //记录接口类型
        String exposeCardSessionHash = ChannelHelper.getString2(StringConstants.encodedText211, "[]");
        ArrayList<String> exposeCardSessionHashs = null;
        try {
            // A parse error is swallowed and a null result is replaced with an empty list below,
            // so a missing or corrupt stored value starts a fresh list instead of failing the
            // click.
            exposeCardSessionHashs = new Gson().fromJson(exposeCardSessionHash, new TypeToken<List<String>>() {
            }.getType());
        } catch (Exception e) {
        }
        if (exposeCardSessionHashs == null) {
            exposeCardSessionHashs = new ArrayList<>();
        }
        int index = -1;
        // Removes any earlier copy before inserting at the front, so each type appears once; for
        // example, ["a","b","c"] with type "b" becomes ["b","a","c"].
        for (int i = 0; i < exposeCardSessionHashs.size(); i++) {
            if (type.equals(exposeCardSessionHashs.get(i))) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            exposeCardSessionHashs.remove(index);
        }
        exposeCardSessionHashs.add(0, type);
        String json = JsonUtils.toJson(exposeCardSessionHashs);
        // The whole list is written back on every tap; the list has no size limit, but duplicates
        // are removed, so it grows only with distinct types.
        ChannelHelper.putString2(StringConstants.encodedText211, json);
    }

    private void reportClick(String clickType) {
        // The first two fields are always "6"; only the third varies, taking the code passed by
        // the click listener.
        EventReporter.reportThreeFields(String.valueOf(6), "6", clickType);
    }

    // ===== 根据mode调整显示布局 =====
    private void applyVisibility(int mode, CoverViewHolder holder) {
        // Padding is reset to 4dp on every bind before the switch, because modes 2 and 4 zero it
        // and holders are reused.
        holder.rowLayout.setPadding(dpToPx(context,4),dpToPx(context,4),dpToPx(context,4),dpToPx(context,4));
        switch (mode) {
            case 1:
                holder.rowLayout.setVisibility(View.VISIBLE);
                holder.cardView.setVisibility(View.VISIBLE);
                holder.spacer.setVisibility(View.VISIBLE);
                holder.footer.setVisibility(View.GONE);
                break;
            case 2:
                holder.rowLayout.setVisibility(View.VISIBLE);
                holder.rowLayout.setPadding(0,0,0,0);
                holder.cardView.setVisibility(View.GONE);
                holder.spacer.setVisibility(View.GONE);
                holder.footer.setVisibility(View.GONE);
                break;
            case 3:
                // Mode 3 hides the whole row and shows only the four-cover footer; cardView and
                // spacer are left as they are.
                holder.rowLayout.setVisibility(View.GONE);
                holder.footer.setVisibility(View.VISIBLE);
                break;
            case 4:
                holder.rowLayout.setVisibility(View.VISIBLE);
                holder.rowLayout.setPadding(0,0,0,0);
                holder.cardView.setVisibility(View.GONE);
                holder.spacer.setVisibility(View.GONE);
                holder.footer.setVisibility(View.GONE);
                break;
        }
    }

    // ===== 点击处理 =====
    private void onItemClicked(int mode, List<HashBean> listData, HashBean item,TabConfigBean list2) {
        // Only mode 1 goes through showDetailDialog; all other modes open the dialog with the full
        // item list.
        if (mode == 1 || mode == 1) {
            showDetailDialog(item);
        } else {
            // A null promo list from the config is replaced with an empty one, so
            // showDetailDialogWithList gets a non-null list from this caller.
            List<PromoBean> lists2 = list2.cadata;
            if (lists2 == null) {
                lists2 = new ArrayList<>();
            }
            // Passes a copy of the items, so the dialog's list is a snapshot taken at the moment
            // of the tap.
            showDetailDialogWithList(new ArrayList<>(listData), item,mode,list2,lists2);
        }
    }

    private void showDetailDialog(HashBean model) {
        // Holds the model id under the decrypted key; the map is built here and not passed to
        // anything shown.
        HashMap<String, Object> map = new HashMap<>();
        map.put(ConfigHelper.decryptAesEcb("",""), model.getId());
        Random random = new Random();
        // nextInt is 0 or 1 and picks one of the first two promos; if only one promo exists and 1
        // is drawn, the code falls back to index 0.
        int nextInt = random.nextInt(2);
        int tabType = 0;
        switch (mode){
            case 3:
                tabType = 1;
                break;
            case 4:
                tabType = 2;
                break;
        }
        // Starts empty and is handed to the dialog by reference, so the later network result can
        // fill it and refreshAdapter can redraw the same list.
        List<HashBean> datas = new ArrayList<>();
        PromoBean promoBean = null;
        try {
            if (config != null && config.cadata != null && !config.cadata.isEmpty()) {
                if (nextInt < config.cadata.size()){
                    promoBean = config.cadata.get(nextInt);
                }else {
                    promoBean = config.cadata.get(0);
                }
            }
        }catch (Exception e){}
        // Any exception from the promo lookup above leaves promoBean null, and the dialog is still
        // built and shown.
        final LinkBreakDialog dialog =   new LinkBreakDialog(context, "4", datas,
                model, config.cldata,promoBean, "", tabType, mode, new LinkBreakDialog.ActionListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onActionSelected(HashBean item, PromoBean bean,int mode) {
                // Choosing an action opens a LinkDialog on the first entry of the chosen promo's
                // list, cast to HashBean, and only when that list is non-empty.
                if (bean != null && bean.getList() != null && !bean.getList().isEmpty()){
                    try {
                        new LinkDialog(context,"8",(HashBean) bean.getList().get(0),bean,mode).show();
                    }catch (Exception e){}
                }
            }
        });
        // The dialog is shown before the secondary list arrives, so it first renders with an empty
        // list.
        dialog.setShowList(true);
        dialog.show();
        // 请求列表数据，返回后刷新弹窗
        AppUtils.requestSecondaryList(model.getId(), new ResultCallback() {
            @Override
            public void onError(Object e) {
            }

            @Override
            public void onSuccess(Object response) {
                // A failed request, or a response that is not a ListResponseBean or has no list,
                // leaves the dialog with its empty list; errors are ignored.
                try {
                    ListResponseBean result = (ListResponseBean) response;
                    if (result != null && result.getData() != null && result.getData().getList() != null){
                        datas.addAll(result.getData().getList());
                        dialog.refreshAdapter();
                    }
                }catch (Exception e){}
            }
        });
    }

    /**
     * Builds and shows a LinkBreakDialog with the given list, mapping mode 3 to tab type 1 and
     * mode 4 to 2, and every other mode to 0.
     */
    private void showDetailDialogWithList(List<HashBean> sourceList, HashBean item, int mode,TabConfigBean bean,List<PromoBean> lists) {
        Random random = new Random();
        int nextInt = random.nextInt(2);
        int tabType = 0;
        if (mode == 1||mode == 2){
            tabType = 0;
        }else if (mode == 3){
            tabType = 1;
        }else if (mode == 4){
            tabType = 2;
        }
        PromoBean promoBean = null;
        // Uses the same random choice as showDetailDialog: index 0 or 1, falling back to 0 when
        // the draw is past the end of the list.
        if (lists != null && !lists.isEmpty()){
            if (nextInt < lists.size()){
                promoBean = lists.get(nextInt);
            }else {
                promoBean = lists.get(0);
            }
        }
        new LinkBreakDialog(context, "4", sourceList,
                item, bean.cldata, promoBean, "", tabType, mode, new LinkBreakDialog.ActionListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onActionSelected(HashBean item, PromoBean bean,int mode) {
                // Unlike showDetailDialog, this listener has no try block, so an exception from
                // the cast or the LinkDialog constructor reaches the caller.
                if (bean != null && bean.getList() != null && !bean.getList().isEmpty()){
                    new LinkDialog(context,"8",(HashBean) bean.getList().get(0),bean,mode).show();
                }
            }
        }).show();
    }

    // ===== ViewHolder =====
    static class CoverViewHolder extends RecyclerView.ViewHolder {
        /**
         * Every view is looked up once per holder; the row, card and spacer are used by modes 1, 2
         * and 4, and the footer and cover1 to cover4 by mode 3.
         */
        LinearLayout rowLayout;
        CardView cardView;
        Space spacer;
        ImageView firstCover;
        ImageView secondCover;
        ConstraintLayout footer;
        ImageView cover1;
        ImageView cover2;
        ImageView cover3;
        ImageView cover4;
        MyImageView overlay1, overlay2, overlay3, overlay4;

        public CoverViewHolder(@NonNull View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.sa_aAi9);
            cardView = itemView.findViewById(R.id.rl_aCD7);
            spacer = itemView.findViewById(R.id.sp_acO8);
            firstCover = itemView.findViewById(R.id.rv_acw8);
            secondCover = itemView.findViewById(R.id.ll_acL1);
            footer = itemView.findViewById(R.id.sp_aaw1);
            cover1 = itemView.findViewById(R.id.iv_aBJ1);
            cover2 = itemView.findViewById(R.id.iv_aBJ9);
            cover3 = itemView.findViewById(R.id.rv_aCf2);
            cover4 = itemView.findViewById(R.id.sp_aBm3);
            overlay1 = itemView.findViewById(R.id.sa_aBG1);
            overlay2 = itemView.findViewById(R.id.btn_aBf6);
            overlay3 = itemView.findViewById(R.id.sp_aBD0);
            overlay4 = itemView.findViewById(R.id.iv_aBD5);

            // Each of the four overlays is given the same argument once, when the holder is
            // created, and is not touched again on bind.
            overlay1.setMyImageDrawable(421);
            overlay2.setMyImageDrawable(421);
            overlay3.setMyImageDrawable(421);
            overlay4.setMyImageDrawable(421);
        }
    }
}
