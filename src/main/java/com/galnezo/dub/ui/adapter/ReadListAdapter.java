/*
 * Binds message-list rows with a title, source, time, an optional rate and an image in one of two
 * layouts, and supports multi-select. The bean's flag picks the source text and the image layout,
 * and its unread value picks colors and bold. Selection state is spread over selectedMap,
 * selectedItems and each bean's select flag; the checkbox click and selectAll keep these in step,
 * and setSelectMode shows the checkboxes. Row taps and selection changes go to
 * ReadSelectionListener, which the host sets with setSelectionListener.
 */
package com.galnezo.dub.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.MessageResponseBean;
import com.galnezo.dub.ui.widget.BaseListAdapter;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.ui.widget.WidgetViewHolder;
import com.galnezo.dub.util.ClickUtils;

import com.galnezo.dub.util.FlagConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadListAdapter extends BaseListAdapter<MessageResponseBean.DataBean> {
    private boolean selectMode;
    /**
     * Row position to selected flag; a missing key and a false value both draw as unselected.
     */
    private Map<Integer, Boolean> selectedMap = new HashMap<>();
    /**
     * Selected beans, kept free of duplicates by contains checks and returned live by
     * getSelectedItems.
     */
    private List<MessageResponseBean.DataBean> selectedItems = new ArrayList<>();
    /**
     * The list from the constructor, also given to the base adapter; selectAll and clearItems act
     * on it.
     */
    private List<MessageResponseBean.DataBean> items;
    private ReadSelectionListener selectionListener;

    public ReadListAdapter(Context context,List<MessageResponseBean.DataBean> items) {
        super(context, R.layout.truethereforelowst, items);
        this.items=items;

    }
    public void setSelectionListener(ReadSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }
    @Override
    public void bindItem(WidgetViewHolder holder, MessageResponseBean.DataBean item, int position) {
        FrameLayout fl = holder.findView(R.id.sp_aee0);
        RelativeLayout top = holder.findView(R.id.sa_ajR0);
        TextView tv_title = holder.findView(R.id.rv_aBM7);
        TextView tv_time = holder.findView(R.id.sp_aEW7);
        TextView tv_source = holder.findView(R.id.ll_adm4);
        TextView tv_top_title = holder.findView(R.id.iv_aLc4);
        TextView tx_duration = holder.findView(R.id.iv_adg3);

        TextView tx_rate = holder.findView(R.id.rv_ahm4);
        LinearLayout ll_rate = holder.findView(R.id.ll_aKE9);
        MyImageView star = holder.findView(R.id.rv_aGE9);
        star.setMyImageDrawable(292);

        MyImageView cb = holder.findView(R.id.rv_aBo6);
        cb.setMyImageDrawable(352);

        ImageView iv_bottom = holder.findView(R.id.fl_akP9);
        ImageView iv_right = holder.findView(R.id.fl_aET4);
        tv_title.setText(item.getText());
        // Source line: mname2 when the flag equals SECOND_NAME_FLAG, otherwise TTname.
        if (TextUtils.equals(FlagConstants.SECOND_NAME_FLAG, item.getFlag())) {
            tv_source.setText(item.getMname2());
        } else {
            tv_source.setText(item.getTTname());
        }
        // An empty or null rate hides both the rate text and its row; otherwise both are shown, so
        // a recycled row never keeps an old rate.
        if (TextUtils.isEmpty(item.getRate())) {
            tx_rate.setVisibility(View.GONE);
            ll_rate.setVisibility(View.GONE);
        } else {
            tx_rate.setText(item.getRate());
            tx_rate.setVisibility(View.VISIBLE);
            ll_rate.setVisibility(View.VISIBLE);
        }
        tv_top_title.setText(item.getText());
        // The push time is scaled by 1000 before formatting, e.g. 60 becomes 60000.
        tv_time.setText(com.galnezo.dub.util.DateUtils.formatDefault(item.getPush_time() * 1000L));
        // Either side-image flag loads the image into the right-hand view and shows its frame,
        // hiding the top layout. Any other flag uses the bottom image with the top layout. Only
        // the visible view gets an image load.
        if(TextUtils.equals(item.getFlag(), FlagConstants.SIDE_IMAGE_FLAG) || TextUtils.equals(item.getFlag(), FlagConstants.SIDE_IMAGE_FLAG_ALT)) {
            com.galnezo.dub.util.BitmapLoader.loadUrlStatic(context, iv_right, item.getImage_url(), R.drawable.herecapturers);
            top.setVisibility(View.GONE);
            fl.setVisibility(View.VISIBLE);
        } else {
            com.galnezo.dub.util.BitmapLoader.loadUrlStatic(context, iv_bottom, item.getImage_url(), R.drawable.herecapturers);
            top.setVisibility(View.VISIBLE);
            fl.setVisibility(View.GONE);
        }
        // Unread 0 gets color rv_agr with fake-bold titles, and any other value gets sa_aJw at
        // normal weight. Both branches set every styled view, because recycled rows carry the last
        // row's style.
        if (item.getUnread() == 0) {
            tv_source.setTextColor(context.getResources().getColor(R.color.rv_agr));
            tv_title.setTextColor(context.getResources().getColor(R.color.rv_agr));
            tv_time.setTextColor(context.getResources().getColor(R.color.rv_agr));
            tv_title.getPaint().setFakeBoldText(true);
            tv_top_title.setTextColor(context.getResources().getColor(R.color.rv_agr));
            tx_duration.setTextColor(context.getResources().getColor(R.color.rv_agr));
            tv_top_title.getPaint().setFakeBoldText(true);
        } else {
            tv_source.setTextColor(context.getResources().getColor(R.color.sa_aJw));
            tv_title.setTextColor(context.getResources().getColor(R.color.sa_aJw));
            tv_time.setTextColor(context.getResources().getColor(R.color.sa_aJw));
            tv_title.getPaint().setFakeBoldText(false);
            tv_top_title.setTextColor(context.getResources().getColor(R.color.sa_aJw));
            tx_duration.setTextColor(context.getResources().getColor(R.color.sa_aJw));
            tv_top_title.getPaint().setFakeBoldText(false);
        }

        // Row tap; isFastClick drops quick repeats.
        holder.setOnClickListener2(R.id.btn_aeO5, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (selectionListener != null) {
                    selectionListener.onItemClick(item, position);
                }
            }
        });

        // 设置选择状态
        if (selectedMap != null && selectedMap.containsKey(holder.getLayoutPosition())) {
            // Drawable 272 for a true entry at this layout position and 352 for false; a missing
            // key also gets 352.
            if (selectedMap.get(holder.getLayoutPosition())) {
                cb.setMyImageDrawable(272);
            } else {
                cb.setMyImageDrawable(352);
            }
        } else {
            cb.setMyImageDrawable(352);
        }

        // 选择模式显示/隐藏复选框
        cb.setVisibility(selectMode ? View.VISIBLE : View.GONE);

        // The tag holds the layout position at bind time and is used as the map key on click.
        cb.setTag(holder.getLayoutPosition());
        // The toggle follows the bean's select flag. Deselecting removes the key and the bean, and
        // selecting puts true and adds the bean. The icon updates at once, and then onChanged
        // fires.
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = Integer.parseInt(cb.getTag().toString());
                if (item.isSelect()) {
                    item.setSelect(false);
                    selectedMap.remove(index);
                    if (selectedItems.contains(item)) {
                        selectedItems.remove(item);
                    }
                    cb.setMyImageDrawable(352);
                } else {
                    item.setSelect(true);
                    selectedMap.put(index, true);
                    if (!selectedItems.contains(item)) {
                        selectedItems.add(item);
                    }
                    cb.setMyImageDrawable(272);
                }

                if (selectionListener != null) {
                    selectionListener.onChanged();
                }
            }
        });
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<MessageResponseBean.DataBean> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Selecting all rebuilds selectedItems from items and flags indexes 0 to size-1 in the map and
     * on each bean. Clearing sets false rather than removing keys, which draws the same. Both end
     * with a full redraw.
     */
    public void selectAll(boolean isSelect) {
        if (isSelect) {
            selectedItems.clear();
            selectedItems.addAll(items);
            for (int i = 0; i < items.size(); i++) {
                selectedMap.put(i, true);
                items.get(i).setSelect(true);
            }
        } else {
            selectedItems.clear();
            for (int i = 0; i < items.size(); i++) {
                selectedMap.put(i, false);
                items.get(i).setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only toggles checkbox visibility; the current selection is kept.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }
    /**
     * Alias of selectAll.
     */
    public void setAllSelected(boolean isSelect) {
        selectAll(isSelect);
    }

    /**
     * Alias of setSelectMode.
     */
    public void setEditMode(boolean selectMode) {
        setSelectMode(selectMode);
    }

    /**
     * Empties the list given to the constructor, in place, and then redraws.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public interface ReadSelectionListener {
        void onItemClick(MessageResponseBean.DataBean item, int position);
        void onChanged();
    }
}
