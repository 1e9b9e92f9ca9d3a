/*
 * Shows the values of one filter category as equally sized text chips, styles each chip by its
 * value's select flag, and passes taps to an optional listener. A caller fills the list with
 * setValues and must then refresh the RecyclerView itself, because setValues does not notify it.
 * getValues returns the live backing list, so edits made through it change what the next bind
 * shows. Chip size is worked out once per view holder from the screen width read in the
 * constructor.
 */
package com.galnezo.dub.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.FilterListBean;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选值适配器，显示筛选分类下的具体值列表
 *
 */
public class FilterValueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;                                        // 上下文
    private OnValueClickListener listener;                          // 点击监听器
    /**
     * The adapter owns this list. setValues copies into it instead of replacing it, so a reference
     * taken earlier from getValues stays current.
     */
    private List<FilterListBean.DataDTO.Filter2DTO.ValueDTO> values = new ArrayList<>(); // 筛选值列表
    private LayoutInflater inflater;                                // 布局填充器
    private final int screenWidth;                                  // 屏幕宽度

    /**
     * 构造方法，初始化上下文和屏幕宽度
     * @param context 上下文
     */
    public FilterValueAdapter(Context context) {
        this.context = context;
        screenWidth = DeviceUtils.getScreenWidth(context);
    }

    /**
     * 绑定项数据
     * @param holder 视图持有者
     * @param position 项位置
     */
    private void bindItem(FilterViewHolder holder, final int position) {
        // position comes from onBindViewHolder, so it must lie within the current list.
        final FilterListBean.DataDTO.Filter2DTO.ValueDTO value = values.get(position);
        holder.title.setText(value.getTitle());

        // Selected and unselected chips differ in both text color and background, and both are
        // resolved from theme attributes so the chip follows the active theme.
        if (value.isSelect()) {
            holder.title.setTextColor(AppContext.getThemeColor(context, R.attr.theme_m_text_color2));
            holder.title.setBackgroundResource(AppContext.getThemeDrawable(context, R.attr.theme_m_change_image4));
        } else {
            holder.title.setTextColor(AppContext.getThemeColor(context,R.attr.theme_m_text_color_hint));
            holder.title.setBackgroundResource(AppContext.getThemeDrawable(context, R.attr.theme_m_change_image7));
        }

        // The listener captures this bind's value, so when a recycled holder is rebound its
        // listener is replaced with one for the new value.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that isClickFast flags is dropped. Otherwise every chip is rebound before
                // the listener learns which value was tapped.
                if (!ClickUtils.isFastClick()) {
                    for (FilterListBean.DataDTO.Filter2DTO.ValueDTO valueBean : values) {
                        
                    }
                    notifyDataSetChanged();

                    // The listener is optional, and a tap with no listener only redraws the chips.
                    if (listener != null) {
                        listener.onValueSelected(value);
                    }
                }
            }
        });
    }

    /**
     * 获取值列表
     * @return 值列表
     */
    public List<FilterListBean.DataDTO.Filter2DTO.ValueDTO> getValues() {
        return values;
    }

    /**
     * 设置值列表
     * @param list 要设置的值列表
     */
    public void setValues(List<FilterListBean.DataDTO.Filter2DTO.ValueDTO> list) {
        // A null list is ignored and keeps the current values, while an empty list clears them.
        if (list != null) {
            values.clear();
            values.addAll(list);
        }
    }

    /**
     * 设置值被点击监听器
     * @param listener 被点击监听器
     */
    public void setOnValueClickListener(OnValueClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FilterViewHolder) {
            bindItem((FilterViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null context from the constructor is replaced by the parent's. The inflater is built
        // from that context on first use and reused afterwards.
        if (context == null)
            context = parent.getContext();
        if (inflater == null)
            this.inflater = LayoutInflater.from(context);

        // TagAdapter inflates the same item layout.
        View view = inflater.inflate(R.layout.wiseinversevry, parent, false);
        return new FilterViewHolder(view);
    }


    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * 筛选值视图持有者
     */
    private class FilterViewHolder extends RecyclerView.ViewHolder {
        View divider; // 分隔线
        TextView title; // 标题文本视图

        /**
         * 构造方法，初始化视图
         * @param itemView 项视图
         */
        public FilterViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.fl_aJm7);
            divider = itemView.findViewById(R.id.rl_aBD8);
            // The divider in the shared layout is hidden for every value chip.
            divider.setVisibility(View.GONE);

            // The width is 30% of the screen and the height is a third of that. On a 1080 px
            // screen, w = 1080*3/10 = 324 and h = 108. Multiplying before dividing avoids losing
            // precision to integer division.
            final int w = screenWidth * 3 / 10;
            final int h = w / 3;

            ViewGroup.LayoutParams params = title.getLayoutParams();
            params.width = w;
            params.height = h;
            title.setLayoutParams(params);
        }
    }

    /**
     * 值被点击监听器接口
     */
    public interface OnValueClickListener {
        void onValueSelected(FilterListBean.DataDTO.Filter2DTO.ValueDTO value);
    }
}
