/*
 * Shows video cards in a RecyclerView and starts the player when a card is tapped. setItems
 * replaces the list and refreshes the view. Each VideoViewHolder binds the cover, duration, title,
 * a new-item badge, an approval percentage and the time since creation. A tap launches
 * I3n1Activity with the item's id and title, then notifies the optional OnItemClickListener.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.VideoItemBean;
import com.galnezo.dub.ui.activity.I3n1Activity;
import com.galnezo.dub.util.DateUtils;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView适配器
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    /**
     * The adapter's own list; setItems copies entries into it.
     */
    private List<VideoItemBean> items = new ArrayList<>();
    private Activity activity;
    private OnItemClickListener listener;


    public interface OnItemClickListener {
        void onItemClick(VideoItemBean item);
    }

    /**
     * The activity is used to inflate rows, load covers and launch the player.
     */
    public VideoAdapter(Activity activity) {
        this.activity = activity;
    }

    // 创建ViewHolder
    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.makecommandsymbol, parent, false);
        return new VideoViewHolder(view);
    }

    // 绑定数据
    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        VideoItemBean item = items.get(position);
        holder.bind(item);
    }

    // 设置数据更新
    public void setItems(List<VideoItemBean> newItems) {
        // Refills the list in place and then calls notifyDataSetChanged, so the list redraws right
        // away; a null newItems throws after the list has been cleared.
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    // 设置点击监听器
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    // ViewHolder内部类
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView cover;
        TextView duration;
        TextView title;
        TextView time;
        TextView oper;
        LinearLayout container;
        TextView badge;


        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            // 初始化视图
            cover= itemView.findViewById(R.id.fl_agc1);
            duration= itemView.findViewById(R.id.rv_aHG7);
            title= itemView.findViewById(R.id.sa_agd3);
            time= itemView.findViewById(R.id.sp_aGx8);
            oper= itemView.findViewById(R.id.rv_aIW1);
            container= itemView.findViewById(R.id.rl_ahR3);
            badge= itemView.findViewById(R.id.btn_aCl1);

        }

        /**
         * Called on every bind, so each visible field is reset for the item and the click listener
         * is replaced.
         */
        public void bind(final VideoItemBean item) {
            // 绑定数据


            BitmapLoader.loadUrlNoFade(activity, cover, item.getCover(), R.drawable.gainrefreshpln);

            // The duration string is shown as given, with no formatting.
            duration.setText(item.getDuration());

            // 设置标题
            this.title.setText(item.getTitle());
  

            // The badge shows only when newFlag is exactly "1"; any other value, including null,
            // hides it.
            if ("1".equals(item.getNewFlag())){
                badge.setVisibility(View.VISIBLE);
            }else{
                badge.setVisibility(View.GONE);
            }
            // 设置标签
            badge.setText(StringUtils.decryptAesEcb("",""));
  
            // 赞成比例：oper / (oper + deoper)
            if (!TextUtils.isEmpty(item.getOper())&&!TextUtils.isEmpty(item.getDeoper())){
                // Ratio of oper to oper plus deoper, truncated to a whole percent. For example,
                // oper "30" and deoper "10" give 0.75, which is shown as "75%(30)". Both values
                // must parse as numbers.
                double dd=Double.parseDouble(item.getOper())/(Double.parseDouble(item.getOper())+Double.parseDouble(item.getDeoper()));
                oper.setText(((int)(dd*100))+"%("+item.getOper()+")");
            }
            // Shows createTime as a relative time through DateUtils.timeAgo.
            time.setText(DateUtils.timeAgo(item.getCreateTime()));




            // 设置点击事件
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player is launched first, and the optional listener is notified
                    // afterwards.
                    I3n1Activity.launchPlayer(activity, item.getid(), "", "", item.getTitle(), 1, "", false, false, "");



                    // With no listener set, a tap only launches the player.
                    if (listener != null) {
                        listener.onItemClick(item);
                    }

                }
            });

        }
    }
}
