/*
 * Renders one search result section as a list of video rows. The first row carries a distinct
 * badge, the last row also shows a "more" strip, and rows for VIP-only videos show a VIP mark.
 * setItems stores the rows together with the section id and name and refreshes the list. Those two
 * fields are read when the last row is tapped, to open the section's playlist detail screen. A tap
 * on any other row either shows a prompt, when the video is VIP-only and the user is not VIP, or
 * reports an analytics event and launches the player. The video click listener is optional and is
 * set separately from the data.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.ui.activity.PlaylistDetailActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.SearchResponseBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.ui.dialogs.ActionPromptDialog;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表适配器，用于展示视频列表数据
 *
 */
public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity; // 活动实例，用于上下文和启动意图
    private List<SearchResponseBean.TopicItemBean> items = new ArrayList<>(); // 视频数据列表
    private LayoutInflater inflater; // 布局填充器
    private final int screenWidth; // 屏幕宽度

    /**
     * 构造函数，初始化活动和屏幕宽度
     * @param activity 活动实例
     */
    public VideoListAdapter(Activity activity) {
        this.activity = activity;
        this.screenWidth = DeviceUtils.getScreenWidth(activity);
    }

    /**
     * 绑定项数据到视图
     * @param holder 视图持有者
     * @param position 项位置
     */
    private void bindItem(VideoViewHolder holder, final int position) {
        final SearchResponseBean.TopicItemBean bean = items.get(position);

        // Hidden by default on every bind because a recycled holder may still show it from the
        // last row. Only the last row turns it back on.
        holder.bottomDivider.setVisibility(View.GONE); // 默认隐藏底部分隔线

        // 设置第一个项的特殊样式
        if (position == 0) {
            // Both badge views are set on each bind so that recycled holders never show both or
            // neither.
            holder.firstBadge.setVisibility(View.VISIBLE);
            holder.normalBadge.setVisibility(View.GONE);
        } else {
            holder.firstBadge.setVisibility(View.GONE);
            holder.normalBadge.setVisibility(View.VISIBLE);
        }

        // 设置最后一个项的“更多”按钮
        if (position == items.size() - 1) {
            // A one-item list is both first and last, so its row shows the first badge and the
            // more strip together.
            holder.moreLayout.setVisibility(View.VISIBLE);
            holder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            holder.moreLayout.setVisibility(View.GONE);
        }

        // 设置VIP标识
        if (bean.vp == 1) {
            // A vp value of 1 marks a VIP-only video, and any other value hides the mark.
            holder.vipBadge.setVisibility(View.VISIBLE);
        } else {
            holder.vipBadge.setVisibility(View.GONE);
        }

        // 加载视频封面图像
        BitmapLoader.loadUrlStatic(activity, holder.cover, bean.cover, R.drawable.gainrefreshpln);

        // 设置视频标题
        holder.title.setText(bean.title);

        // 设置点击监听器
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 处理“更多”按钮点击事件
                if (position == items.size() - 1) {
                    // A tap on the last row goes to the section detail screen whatever the video
                    // is, after telling the listener with code 23. The return skips the playback
                    // logic below.
                    if (videoClickListener != null)
                        videoClickListener.onVideoClick(bean, 23);
                    // The section name and id come from the most recent setItems call.
                    PlaylistDetailActivity.start(activity, sectionName, sectionId, StringUtils.decryptAesEcb("", ""), "1", "9", "zoro_Search");
                    return;
                }

                // 处理VIP视频未登录情况
                if (bean.vp == 1 && !AdBrandManager.getInstance().isVip()) {
                    // Non-VIP users who tap a VIP-only video get a prompt instead of playback. Its
                    // confirm and more actions pass codes 20 and 21 to the listener, and nothing
                    // is launched from here.
                    new ActionPromptDialog(activity, new ActionPromptDialog.ChoiceListener() {
                        @Override
                        public void onConfirm() {
                            if (videoClickListener != null)
                                videoClickListener.onVideoClick(bean, 20);
                        }

                        @Override
                        public void onMore() {
                            if (videoClickListener != null)
                                videoClickListener.onVideoClick(bean, 21);
                        }
                    }, 32).show();

                    // Stops the tap from falling through to playback after the prompt is shown.
                    return;
                }

                // 启动视频播放器
                if (AdBrandManager.getInstance().isVip()) {
                    // VIP users report with a final argument of "3" and everyone else with "2".
                    // Every path then starts the player with the video id as a string and the
                    // title.
                    EventReporter.reportSearchDetail(1, bean.id, 0, "", 5, 1, 0, "3", 1, "3");
                    IntentNavigator.launchVideoPlayerAndFinish(activity, bean.id+"", "", "", 15, 2, bean.title, 4, "", "", false);
                } else {
                    if (bean.r18 == 1 || bean.vp == 1) {
                        EventReporter.reportSearchDetail(1, bean.id, 0, "", 5, 1, 0, "3", 1, "2");
                        IntentNavigator.launchVideoPlayerAndFinish(activity, bean.id+"", "", "", 15, 2, bean.title, 4, "", "", false);
                    } else {
                        EventReporter.reportSearchDetail(1, bean.id, 0, "", 5, 1, 0, "3", 1, "2");
                        IntentNavigator.launchVideoPlayerAndFinish(activity, bean.id+"", "", "", 15, 2, bean.title, 4, "", "", false);
                    }
                }
            }
        });
    }

    /**
     * 获取视频数据列表
     * @return 视频数据列表
     */
    public List<SearchResponseBean.TopicItemBean> getItems() {
        // Returns the live backing list, so edits made through it show on the next bind.
        return items;
    }

    /** 板块id */
    public String sectionId;
    /** 板块名称 */
    public String sectionName;

    /**
     * 设置视频数据列表和分类id
     * @param list 视频数据列表
     * @param sectionId 分类id
     */
    public void setItems(List<SearchResponseBean.TopicItemBean> list, String sectionId, String sectionName) {
        // A null list keeps the old rows, but the section id and name are still overwritten and
        // the list still refreshes.
        if (list != null) {
            items.clear();
            items.addAll(list);
        }
        this.sectionId = sectionId;
        this.sectionName = sectionName;
        notifyDataSetChanged();
    }

    /** 项目监听器 */
    private SearchResultAdapter4.SearchItemListener itemListener;

    /**
     * 设置项目点击监听器
     * @param listener 项目点击监听器
     */
    public void setItemListener(SearchResultAdapter4.SearchItemListener listener) {
        this.itemListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /** 视频被点击监听器 */
    private ClickCallbacks.VideoClickListener videoClickListener;

    /**
     * 设置视频点击监听器
     * @param listener 视频点击监听器
     */
    public void setOnVideoClickListener(ClickCallbacks.VideoClickListener listener) {
        this.videoClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoViewHolder) {
            bindItem((VideoViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null)
            this.inflater = LayoutInflater.from(activity);
        // The inflater is created from the activity on first use and reused for later rows.
        View view = inflater.inflate(R.layout.markexplainrot, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * 视频列表项的视图持有者，包含所有需要绑定数据的视图组件
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder {
        View firstBadge;        // 第一个视频的特殊标记视图
        View normalBadge;       // 普通视频的标记视图
        ImageView cover;        // 视频封面图像视图
        MyImageView vipBadge;   // VIP标识图像视图
        TextView title;         // 视频标题文本视图
        View root;              // 视图根布局
        View bottomDivider;     // 底部分隔线视图
        LinearLayout moreLayout; // “更多”按钮布局
        TextView moreText;      // “更多”按钮文本视图

        /**
         * 构造方法，初始化所有视图组件
         * @param itemView 项视图
         */
        public VideoViewHolder(View itemView) {
            super(itemView);
            // root is the whole item view, so a tap anywhere on the row reaches the click
            // listener.
            this.root = itemView;
            this.firstBadge = itemView.findViewById(R.id.rl_ajU0);
            this.normalBadge = itemView.findViewById(R.id.rv_ajw6);
            this.bottomDivider = itemView.findViewById(R.id.ll_aaf7);
            this.cover = itemView.findViewById(R.id.rv_aie8);
            this.vipBadge = itemView.findViewById(R.id.btn_aAK7);
            this.title = itemView.findViewById(R.id.sa_agd3);
            this.moreLayout = itemView.findViewById(R.id.rl_aIq9);
            this.moreText = itemView.findViewById(R.id.fl_afZ6);

            vipBadge.setMyImageDrawable(109);
            // The "more" label is set once when the holder is created, from a string looked up by
            // index, and is not set again on bind.
            moreText.setText(StringUtils.getInstance().getStringByIndex(811));
        }
    }

    /**
     * Same as setItems: it stores the rows and section fields, then refreshes.
     */
    public void setTopicData(List<SearchResponseBean.TopicItemBean> list, String sectionId, String sectionName) {
        setItems(list, sectionId, sectionName);
    }
}
