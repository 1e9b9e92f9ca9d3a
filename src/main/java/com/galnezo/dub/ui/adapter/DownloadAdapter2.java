/*
 * Lists episodes and, for each one, shows which download control applies: a play button, a second
 * icon, a third icon or a progress ring. The choice comes from the stored task found by the
 * episode's list id. setItems fills the list, getItemViewType routes rows to a footer or a
 * download holder, and bindDownload sets text, colours and visibilities and wires the taps. Taps
 * on the row or the play button go to the OnDownloadClickListener. Taps on the second icon call
 * startDownload, which turns the stored task into a DownloadFileBean, sends it to DownloadService
 * and rebinds every row.
 */
package com.galnezo.dub.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.DetailResponseBean;
import com.galnezo.dub.data.bean.DownloadFileBean;
import com.galnezo.dub.data.bean.DownloadInfoBean;
import com.galnezo.dub.data.bean.EpisodeItemBean;
import com.galnezo.dub.dservice.mservice.DownloadService;
import com.galnezo.dub.dservice.mservice.PlaybackTaskManager;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.ui.widget.MySPView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.PrefUtil;
import com.galnezo.dub.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private final int screenWidth;
    private final String sourceTag;
    private final DetailResponseBean listConfig;
    private String category;
    private List<EpisodeItemBean> items = new ArrayList<>();
    private OnItemRemoveListener removeListener;
    private OnDownloadClickListener clickListener;
    private LayoutInflater inflater;

    /**
     * The screen width is measured once here. The context is also reused later for preferences,
     * theme colours, inflation and starting the service.
     */
    public DownloadAdapter2(Context context, DetailResponseBean config, String tag, String category) {
        this.context = context;
        this.screenWidth = DeviceUtils.getScreenWidth(context);
        this.sourceTag = tag;
        this.listConfig = config;
        this.category = category;
    }

    public interface OnItemRemoveListener {
        void onRemove(int position);
    }

    // Looks up a stored task for the list id, trying the "1" suffix before the "2" suffix
    private DownloadInfoBean findDownload(String playListId) {
        List<DownloadInfoBean> primary = PlaybackTaskManager.getInstance().findEpisodesByListIds(playListId + "1");
        List<DownloadInfoBean> secondary = PlaybackTaskManager.getInstance().findEpisodesByListIds(playListId + "2");
        // Both lookups run before either result is checked, and only the first entry of a
        // non-empty list is returned. For id "42", a task under "421" wins over one under "422".
        if (primary != null && primary.size() > 0) {
            return primary.get(0);
        }
        if (secondary != null && secondary.size() > 0) {
            return secondary.get(0);
        }
        return null;
    }

    /**
     * Copies status, url, tv id and path from the stored task into a fresh bean that is handed to
     * the service.
     */
    private DownloadFileBean toTaskBean(DownloadInfoBean bean) {
        DownloadFileBean task = new DownloadFileBean();
        task.status = bean.downStatus;
        // Joins list id, tv id, list title and file name with "&&" in that order, then appends the
        // formatText result.
        task.name = bean.getList_id() + "&&" + bean.getTvId() + "&&" + bean.listTitle + "&&" + bean.fileName + StringUtils.formatText("", "");
        task.url = bean.downUrl;
        task.movieId = bean.getTvId();
        task.path = bean.path;
        task.videoFrom = 2;
        return task;
    }

    private void bindDownload(DownloadViewHolder holder, int position) {
        final EpisodeItemBean item = this.items.get(position);
        // A missing entry or itemBean leaves the holder as the previous bind left it, including
        // its listeners.
        if (item == null || item.itemBean == null) {
            return;
        }

        holder.titleText.setText(item.title);
        if (item.isPlaying) {
            holder.titleText.setTextColor(AppContext.getAttrColor(this.context, R.attr.theme_m_text_color3));
        } else {
            holder.titleText.setTextColor(AppContext.getAttrColor(this.context, R.attr.theme_m_text_color));
        }

        // Shown by default here; the status branches below hide it again when a stored task
        // exists.
        holder.playButton.setVisibility(View.VISIBLE);
        // The counter defaults to 0, so the status icon stays hidden until the counter reaches 10.
        // From 10 on, the AdBrandManager flag decides: a counter of 9 hides the icon, and 12 shows
        // it only when the flag is enabled.
        int clickNum = (int) PrefUtil.get(this.context, PrefKeys.COUNTER_KEY, 0);
        if (clickNum < 10) {
            holder.statusIcon.setVisibility(View.INVISIBLE);
        } else {
            if (AdBrandManager.getInstance().isEnabled()) {
                holder.statusIcon.setVisibility(View.VISIBLE);
            } else {
                holder.statusIcon.setVisibility(View.INVISIBLE);
            }
        }

        // Only a dub value of exactly "1" shows the hint; null, empty or any other value removes
        // it from the layout.
        if (!TextUtils.isEmpty(item.dub) && TextUtils.equals(item.dub, "1")) {
            holder.hintText.setVisibility(View.VISIBLE);
        } else {
            holder.hintText.setVisibility(View.GONE);
        }

        long totalSize = item.itemBean.getTotalSize();
        final DownloadInfoBean vufuBean = findDownload(item.itemBean.yid);

        // Each branch sets every control it touches, because holders are recycled and would
        // otherwise keep the previous row's state. The tests run in order, so a status of 8, 1 or
        // 300 settles the layout before the type is looked at.
        if (vufuBean != null) {
            if (vufuBean.getDownStatus() == 8) {
                holder.progressView.setVisibility(View.GONE);
                holder.secondImage.setVisibility(View.GONE);
                holder.playButton.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.INVISIBLE);
                holder.thirdImage.setVisibility(View.VISIBLE);
            } else if (vufuBean.getDownStatus() == 1) {
                holder.progressView.setVisibility(View.GONE);
                holder.secondImage.setVisibility(View.VISIBLE);
                holder.playButton.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.INVISIBLE);
                holder.thirdImage.setVisibility(View.GONE);
            } else if (vufuBean.getDownStatus() == 300) {
                holder.secondImage.setVisibility(View.VISIBLE);
                holder.progressView.setVisibility(View.GONE);
                holder.thirdImage.setVisibility(View.GONE);
                holder.playButton.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.INVISIBLE);
            } else if (vufuBean.type == 7) {
                holder.secondImage.setVisibility(View.VISIBLE);
                holder.progressView.setVisibility(View.GONE);
                holder.thirdImage.setVisibility(View.GONE);
                holder.playButton.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.INVISIBLE);
            } else if (vufuBean.getDownStatus() == 8) {
                holder.secondImage.setVisibility(View.GONE);
                holder.progressView.setVisibility(View.GONE);
                holder.playButton.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.INVISIBLE);
                holder.thirdImage.setVisibility(View.VISIBLE);
            } else if (vufuBean.getType() == 3) {
                // The ring shows only while the status is 2 and the item reports a size above
                // zero. Any other type-3 state falls through to the second icon.
                if (vufuBean.getDownStatus() == 2 && totalSize > 0) {
                    holder.playButton.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.INVISIBLE);
                    holder.secondImage.setVisibility(View.GONE);
                    holder.thirdImage.setVisibility(View.GONE);
                    holder.progressView.setVisibility(View.VISIBLE);
                    // Progress is scaled by 360/100 with integer maths, so 25 becomes 90 and 99
                    // becomes 356.
                    holder.progressView.setProgress((item.itemBean.getProgress() * 360) / 100);
                } else if (vufuBean.getDownStatus() == 8) {
                    holder.playButton.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.INVISIBLE);
                    holder.secondImage.setVisibility(View.GONE);
                    holder.thirdImage.setVisibility(View.VISIBLE);
                    holder.progressView.setVisibility(View.GONE);
                } else {
                    holder.secondImage.setVisibility(View.VISIBLE);
                    holder.progressView.setVisibility(View.GONE);
                    holder.playButton.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.INVISIBLE);
                    holder.thirdImage.setVisibility(View.GONE);
                }
            } else {
                holder.secondImage.setVisibility(View.VISIBLE);
                holder.progressView.setVisibility(View.GONE);
                holder.playButton.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.INVISIBLE);
                holder.thirdImage.setVisibility(View.GONE);
            }
        } else {
            holder.secondImage.setVisibility(View.GONE);
            holder.progressView.setVisibility(View.GONE);
            holder.playButton.setVisibility(View.VISIBLE);
            holder.thirdImage.setVisibility(View.GONE);
        }

        // The play button and the whole row both pass the item and its bound position to the
        // listener from setClickListener, so that listener must be set before the first tap.
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadAdapter2.this.clickListener.onClick5(item, position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadAdapter2.this.clickListener.onClick5(item, position);
            }
        });

        // The second icon is visible only when findDownload returned a task, so a tap passes a
        // bean that lookup found.
        holder.secondImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadAdapter2.this.startDownload(vufuBean, position);
            }
        });
    }

    /**
     * A null-guarded count; items is created non-null and setItems only refills it.
     */
    public int size() {
        return this.items == null ? 0 : this.items.size();
    }

    public List<EpisodeItemBean> getItems() {
        return this.items;
    }

    public interface OnDownloadClickListener {
        void onClick5(EpisodeItemBean item, int position);
    }

    /**
     * A stored task with no url is first handed to PlaybackTaskManager.enqueueTask. The intent is
     * sent in either case.
     */
    public void startDownload(DownloadInfoBean bean, int position) {
        DownloadFileBean task = toTaskBean(bean);
        if (TextUtils.isEmpty(task.url)) {
            PlaybackTaskManager.getInstance().enqueueTask(this.context, bean);
        }
        Intent intent = new Intent(this.context, DownloadService.class);
        intent.setAction(DownloadService.ACTION_DOWNLOAD);
        // The extra's key is the formatText result, the same call that supplies the name suffix in
        // toTaskBean.
        intent.putExtra(StringUtils.formatText("", ""), task);
        // From API 26 on, a service started this way must be started as a foreground service,
        // hence the version split.
        if (Build.VERSION.SDK_INT >= 26) {
            this.context.startForegroundService(intent);
        } else {
            this.context.startService(intent);
        }
        // Rebinds every row so each row's controls are recomputed from the stored tasks.
        notifyDataSetChanged();
    }

    /**
     * Copies the entries into the adapter's own list and updates the category. It does not notify,
     * so the caller must refresh the view afterwards.
     */
    public void setItems(List<EpisodeItemBean> items, String category) {
        this.items.clear();
        this.items.addAll(items);
        this.category = category;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each item carries its own view type. In onCreateViewHolder, -100 selects the footer
        // layout and every other value selects the download row.
        return this.items.get(position).viewType;
    }

    public void setRemoveListener(OnItemRemoveListener listener) {
        this.removeListener = listener;
    }

    public void setClickListener(OnDownloadClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer holders are left as inflated; only download rows are bound.
        if (holder instanceof DownloadViewHolder) {
            bindDownload((DownloadViewHolder) holder, position);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created on first use and reused for later holders.
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(this.context);
        }
        if (viewType == -100) {
            View footerView = this.inflater.inflate(R.layout.onceprmt, parent, false);
            return new FooterViewHolder(footerView);
        }
        View view = this.inflater.inflate(R.layout.blueadequatebckp, parent, false);
        return new DownloadViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    private class DownloadViewHolder extends RecyclerView.ViewHolder {
        MyImageView playButton;
        public LinearLayout container;
        public TextView titleText;
        MyImageView secondImage;
        MyImageView thirdImage;
        ImageView statusIcon;
        MySPView progressView;
        TextView hintText;
        /**
         * Holds the row view itself; bindDownload sets the row click listener on it.
         */
        View itemView;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.titleText = itemView.findViewById(R.id.sa_agd3);
            this.container = itemView.findViewById(R.id.fl_alK5);
            this.playButton = itemView.findViewById(R.id.iv_aKj9);
            this.secondImage = itemView.findViewById(R.id.sp_aeb4);
            this.thirdImage = itemView.findViewById(R.id.sa_aco9);
            this.progressView = itemView.findViewById(R.id.rv_aAl4);
            this.statusIcon = itemView.findViewById(R.id.sa_aeK3);
            this.hintText = itemView.findViewById(R.id.btn_aAF2);
            // The hint text and the three icon drawables are set once per holder, so each bind
            // only switches visibility.
            this.hintText.setText(StringUtils.getInstance().getStringByIndex(796));
            this.playButton.setMyImageDrawable(292);
            this.thirdImage.setMyImageDrawable(280);
            this.secondImage.setMyImageDrawable(301);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the footer layout, which has nothing to bind.
         */
        public FooterViewHolder(View footerView) {
            super(footerView);
        }
    }
}
