/*
 * Lists playlists as full-width cards showing cover, name, summary, video count and view count. A
 * tap reports two analytics events tagged with the sourceTag given at construction and then opens
 * the playlist's detail screen. Each card reads its cover, summary and counts from the first entry
 * of that playlist's data list. setItems and setData replace the contents without notifying the
 * RecyclerView, so the caller refreshes afterwards.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.ui.activity.PlaylistDetailActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.StringUtils;
import com.galnezo.dub.util.TextHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表适配器，用于展示视频列表数据
 *
 */
public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 活动实例
    private Activity activity;
    // 数据列表
    private List<PageDataBean.DataBeanX> items = new ArrayList<>();
    /**
     * Created from the activity on the first onCreateViewHolder call and reused afterwards.
     */
    private LayoutInflater inflater;
    // 屏幕宽度
    private final int screenWidth;

    // 此标签用于上报事件的来源
    private String sourceTag;

    /**
     * 构造方法，用于传入上下文
     * @param activity
     * @param sourceTag 此标签用于上报事件的来源
     */
    public PlaylistAdapter(Activity activity, String sourceTag) {
        this.activity = activity;
        this.sourceTag = sourceTag;
        this.screenWidth = DeviceUtils.getScreenWidth(activity);
    }

    /**
     * 绑定项数据
     * @param holder 视图持有者
     * @param position 绑定位置
     */
    private void bindItem(PlaylistViewHolder holder, int position) {
        final PageDataBean.DataBeanX item = items.get(position);
        // Only the first element of getData() is read, so every playlist needs at least one entry
        // there.
        final PageDataBean.DataBeanX.DataBean dataBean = items.get(position).getData().get(0);

        // The cover comes from the first entry's URL, with a bundled drawable as the placeholder.
        BitmapLoader.loadUrlStatic(activity, holder.thumbnail, dataBean.getCover(), R.drawable.pageinitiatexst);
        holder.name.setText(item.getName());
        holder.description.setText(dataBean.getDesc());

        // The count text is the total, a space, and a word looked up by index in StringUtils. The
        // view count is formatted into another indexed template.
        holder.totalText.setText(dataBean.getTotal() + " " + StringUtils.getInstance().getStringByIndex(124));
        holder.browseText.setText(TextHelper.formatText(StringUtils.getInstance().getStringByIndex(338),
                dataBean.getBrowser()));

        // 点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are swallowed before anything is reported or launched.
                if (ClickUtils.isFastClick()) return;

                // Both events are sent before the detail screen starts, and each carries the
                // playlist key, section name and playlist name.
                EventReporter.reportDetailEvent(sourceTag, "6", "", "", "1",
                        item.getSecname(), item.getPlaylist_key(), item.getName());
                EventReporter.reportTrackedDetail(17, item.getPlaylist_key(), "", "","",
                        5, item.getSecname(), item.getName(), "", "");

                // The detail screen receives the playlist key, name, info type and data type, plus
                // the same sourceTag so the next screen can report its own source.
                PlaylistDetailActivity.start(activity, item.getPlaylist_key(), item.getName(), item.getInfo_type(),
                        item.getData_type(), "2", sourceTag);
            }
        });
    }

    /**
     * 设置数据列表
     * @param list 数据列表
     */
    public void setItems(List<PageDataBean.DataBeanX> list) {
        // The list is cleared first, so null or empty input leaves the adapter empty.
        items.clear();
        if (list != null && list.size() > 0)
            items.addAll(list);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlaylistViewHolder) {
            bindItem((PlaylistViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null)
            this.inflater = LayoutInflater.from(activity);
        // The item layout is inflated against the parent without attaching, so the RecyclerView
        // adds it itself.
        View view = inflater.inflate(R.layout.callsummarywht, parent, false);
        return new PlaylistViewHolder(view);
    }

    /**
     * 视频列表项的视图持有者，包含所有需要绑定数据的视图组件
     */
    private class PlaylistViewHolder extends RecyclerView.ViewHolder {
        MyImageView cover;          // 图标
        ImageView thumbnail;        // 缩略图
        RelativeLayout container;
        TextView name;              // 名称
        TextView description;       // 播放列表摘要
        TextView totalText;         // 视频数量文本视图
        TextView browseText;        // 浏览量

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            this.cover = itemView.findViewById(R.id.iv_aDJ2);
            cover.setMyImageDrawable(178);
            this.container = itemView.findViewById(R.id.sa_agD5);
            this.thumbnail = itemView.findViewById(R.id.ll_aHW2);
            this.name = itemView.findViewById(R.id.ll_aIM4);
            this.description = itemView.findViewById(R.id.ll_aDT1);
            this.browseText = itemView.findViewById(R.id.btn_aDP7);
            this.totalText = itemView.findViewById(R.id.sa_aDW0);

            // The card container spans the full screen width at a 2:1 ratio. On a 1080 px screen
            // it is 1080 by 540.
            int w = PlaylistAdapter.this.screenWidth;
            int h = w / 2;
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            layoutParams.width = w;
            layoutParams.height = h;
            container.setLayoutParams(layoutParams);
        }
    }

    /**
     * Same as setItems, and it also leaves notifying to the caller.
     */
    public void setData(List<PageDataBean.DataBeanX> list) {
        setItems(list);
    }
}
