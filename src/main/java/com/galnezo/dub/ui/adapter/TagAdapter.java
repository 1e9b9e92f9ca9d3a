/*
 * Shows a row of tag chips with single-choice selection. Tapping a chip clears every tag's
 * isselect flag, sets the tapped one, redraws the list and then reports the tag to the listener.
 * The selection is stored in the TagBean objects themselves, and setTags copies references, not
 * copies, so the caller's beans see the same flags. setTags does not notify, so the caller
 * refreshes after it.
 */
package com.galnezo.dub.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.TagBean;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签适配器，用于展示标签列表
 *
 */
public class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private OnTagClickListener listener;
    /**
     * The adapter owns this list. setTags refills it in place, so the list returned by getTags
     * stays current.
     */
    private List<TagBean> tags = new ArrayList<>();
    private LayoutInflater inflater;
    private final int screenWidth;

    /**
     * 构造方法，初始化适配器
     *
     * @param context 上下文
     */
    public TagAdapter(Context context) {
        this.context = context;
        this.screenWidth = DeviceUtils.getScreenWidth(context);
    }

    /**
     * 绑定项数据到视图
     *
     * @param holder   标签视图持有者
     * @param position 项位置
     */
    private void bindItem(TagViewHolder holder, final int position) {
        final TagBean tag = tags.get(position);
        holder.title.setText(tag.title);

        // Only the text color shows selection, and the background stays as the layout defines it.
        if (tag.isselect) {
            holder.title.setTextColor(AppContext.getThemeColor(context, R.attr.theme_m_text_color3));
        } else {
            holder.title.setTextColor(AppContext.getThemeColor(context,R.attr.theme_m_text_color_hint));
        }

        // The tap target is the container, not the title, so the whole chip area responds.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastClick()) {
                    // Clearing every flag before setting the tapped one makes it the only selected
                    // tag. notifyDataSetChanged then rebinds all chips so the previous choice
                    // repaints as unselected.
                    for (TagBean tagBean : tags) {
                        tagBean.isselect = false;
                    }
                    tag.isselect = true;
                    notifyDataSetChanged();

                    // The listener is optional. Without one, the tap still changes the selection
                    // and redraws the chips.
                    if (listener != null) {
                        listener.onTagSelected(tag);
                    }
                }
            }
        });

        // The divider shows after every chip except the last. With 3 tags, positions 0 and 1 show
        // it and position 2 hides it. Both branches set visibility because recycled holders keep
        // their old state.
        if (tags.size() - 1 == position) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取标签列表
     *
     * @return 标签列表
     */
    public List<TagBean> getTags() {
        return tags;
    }

    /**
     * 设置标签列表
     *
     * @param list 标签列表
     */
    public void setTags(List<TagBean> list) {
        // A null list is ignored and keeps the current tags, while an empty list clears them.
        if (list != null) {
            tags.clear();
            tags.addAll(list);
        }
    }

    /**
     * 设置标签点击监听器
     *
     * @param listener 标签点击监听器
     */
    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TagViewHolder) {
            bindItem((TagViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null constructor context is replaced by the parent's. The inflater is created once and
        // reused.
        if (context == null)
            context = parent.getContext();
        if (inflater == null)
            this.inflater = LayoutInflater.from(context);
        // FilterValueAdapter inflates the same item layout, but here the divider is left to
        // bindItem.
        View view = inflater.inflate(R.layout.wiseinversevry, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * 标签被点击监听器接口
     */
    public interface OnTagClickListener {
        void onTagSelected(TagBean tag);
    }

    /**
     * 标签选项的视图持有者，包含标签标题、分隔线和容器视图
     */
    private class TagViewHolder extends RecyclerView.ViewHolder {
        /** 标签标题文本视图 */
        TextView title;
        /** 分隔线视图 */
        View divider;
        /** 容器视图 */
        LinearLayout container;

        /**
         * 构造方法，初始化视图
         *
         * @param itemView 项视图
         */
        public TagViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.fl_aJm7);
            this.divider = itemView.findViewById(R.id.rl_aBD8);
            this.container = itemView.findViewById(R.id.ll_alA3);

            // 屏幕宽度减去64后四等分作为标签宽度，高度为宽度的三分之一
            final int w = (screenWidth - 64) / 4;
            // On a 1080 px screen, w = (1080 - 64) / 4 = 254 and h = 254 / 3 = 84, because integer
            // division drops the fraction.
            final int h = w / 3;

            ViewGroup.LayoutParams params = title.getLayoutParams();
            params.width = w;
            params.height = h;
            title.setLayoutParams(params);
        }
    }

    /**
     * 空的视图持有者
     */
    private class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        /**
         * 构造方法，初始化视图
         *
         * @param itemView 项视图
         */
        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
