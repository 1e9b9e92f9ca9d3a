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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.DetailResponseBean;
import com.galnezo.dub.data.bean.DownloadFileBean;
import com.galnezo.dub.data.bean.DownloadInfoBean;
import com.galnezo.dub.data.bean.EpisodeItemBean;
import com.galnezo.dub.dservice.mservice.PlaybackTaskManager;
import com.galnezo.dub.dservice.mservice.DownloadService;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.ui.widget.MySPView;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.PrefUtil;
import com.galnezo.dub.util.StringConstants;

import java.util.ArrayList;
import java.util.List;

public class EpisodeDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<EpisodeItemBean> items = new ArrayList<>();
    /**
     * Used for theme colours, preferences, inflating layouts and starting DownloadService.
     */
    private Context context;
    private final int widthPx;

    private final String sourceId;
    private final DetailResponseBean seriesBean;
    private String groupTitle;
    /**
     * When 0, each row's select bar is shown; any other value hides it.
     */
    private int viewMode;

    private OnItemClickListener itemClickListener;
    private OnPlayListener playListener;

    public EpisodeDownloadAdapter(
            Context context, DetailResponseBean cover, String source,
            String groupTitle, int type
    ) {
        this.context = context;
        this.widthPx = com.galnezo.dub.util.DeviceUtils.getScreenWidth(context);
        this.sourceId = source;
        this.seriesBean = cover;
        this.groupTitle = groupTitle;
        this.viewMode = type;
    }

    /**
     * 查找下载项
     *
     * @param movie_id 影视ID
     */
    private DownloadInfoBean findDownloadTask(String movie_id) {
        // Looks up the id with suffix "1" first and then with suffix "2". It returns the first
        // record of whichever list is non-empty, or null when neither has a record; for example,
        // id "55" looks up "551" and then "552".
        List<DownloadInfoBean> l1 = PlaybackTaskManager.getInstance().findEpisodesByListIds((movie_id + "1"));
        List<DownloadInfoBean> l2 = PlaybackTaskManager.getInstance().findEpisodesByListIds((movie_id + "2"));
        if (l1 != null && l1.size() > 0)
            return l1.get(0);
        if (l2 != null && l2.size() > 0)
            return l2.get(0);
        return null;
    }

    /**
     * Copies a stored download record into the request bean sent to DownloadService. The name
     * joins list id, series id, list title and file name with "&&" separators, and videoFrom is
     * set to 2 for every request built here.
     */
    private DownloadFileBean toDownloadRequest(DownloadInfoBean history) {
        DownloadFileBean down = new DownloadFileBean();
        down.status = history.downStatus;
        down.name = history.getList_id() + "&&" + history.getTvId() + "&&" + history.listTitle
                + "&&" + history.fileName + com.galnezo.dub.util.ConfigHelper.decryptAesEcb("", "");
        down.url = history.downUrl;
        down.movieId = history.getTvId();
        down.path = history.path;
        down.videoFrom = 2;
        return down;
    }

    /**
     * 处理列表项视图
     *
     * @param vh       视图持有者
     * @param position 数据位置
     */
    private void bindItem(ItemViewHolder vh, int position) {
        final EpisodeItemBean data = items.get(position);
        // Returns before touching any view, so a row with no bean or no itemBean keeps whatever
        // its holder last showed.
        if (data == null || data.itemBean == null) return;
        if (this.viewMode == 0)
            vh.selectBar.setVisibility(View.VISIBLE);
        else
            vh.selectBar.setVisibility(View.GONE);
        vh.titleView.setText(data.title);
        // The playing episode gets the highlight text colour, and every other row is reset to the
        // normal colour, so a recycled holder does not keep the highlight.
        if (data.isPlaying)
            vh.titleView.setTextColor(com.galnezo.dub.util.AppContext.getThemeColor(context, R.attr.theme_m_text_color3));
        else
            vh.titleView.setTextColor(com.galnezo.dub.util.AppContext.getThemeColor(context, R.attr.theme_m_text_color));
        // The badge stays hidden until the stored counter under this key reaches 10, and even then
        // it shows only when promo is enabled. For example, a count of 9 hides it, while 10 shows
        // it if promo is on. The download-state branches below may hide it again.
        int times = (int) PrefUtil.get(context, StringConstants.encodedText89, 0);
        if (times < 10) {
            vh.badgeView.setVisibility(View.INVISIBLE);
        } else {
            if (com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager.getInstance().isPromoEnabled())
                vh.badgeView.setVisibility(View.VISIBLE);
            else
                vh.badgeView.setVisibility(View.INVISIBLE);
        }

        // The dub label shows only when the dub field is exactly "1"; null, empty and any other
        // value hide it.
        if (!TextUtils.isEmpty(data.dub) && TextUtils.equals(data.dub, "1")) {
            vh.actionText.setVisibility(View.VISIBLE);
        } else {
            vh.actionText.setVisibility(View.GONE);
        }
        // Reset to visible before the state checks, because each branch below decides the final
        // visibility of the state views.
        vh.actionButton.setVisibility(View.VISIBLE);
        long size = data.itemBean.getTotalSize();
        // The lookup key is the itemBean's yid; a null result means no download record exists and
        // leads to the last else branch.
        DownloadInfoBean task = findDownloadTask(data.itemBean.yid);
        if (task != null) {
            // Branches are checked in order and the first match wins. Status 8 shows only the
            // complete icon, while status 1, status 300 or type 7 show only the download button.
            if (task.getDownStatus() == 8) {
                vh.progressView.setVisibility(View.GONE);
                vh.downloadButton.setVisibility(View.GONE);
                vh.actionButton.setVisibility(View.GONE);
                vh.badgeView.setVisibility(View.INVISIBLE);
                vh.completeIcon.setVisibility(View.VISIBLE);
            } else if (task.getDownStatus() == 1) {
                vh.progressView.setVisibility(View.GONE);
                vh.downloadButton.setVisibility(View.VISIBLE);
                vh.actionButton.setVisibility(View.GONE);
                vh.badgeView.setVisibility(View.INVISIBLE);
                vh.completeIcon.setVisibility(View.GONE);
            } else if (task.getDownStatus() == 300) {
                vh.downloadButton.setVisibility(View.VISIBLE);
                vh.progressView.setVisibility(View.GONE);
                vh.completeIcon.setVisibility(View.GONE);
                vh.actionButton.setVisibility(View.GONE);
                vh.badgeView.setVisibility(View.INVISIBLE);
            } else if (task.type == 7) {
                vh.downloadButton.setVisibility(View.VISIBLE);
                vh.progressView.setVisibility(View.GONE);
                vh.completeIcon.setVisibility(View.GONE);
                vh.actionButton.setVisibility(View.GONE);
                vh.badgeView.setVisibility(View.INVISIBLE);
            } else if (task.getDownStatus() == 8) {
                vh.downloadButton.setVisibility(View.GONE);
                vh.progressView.setVisibility(View.GONE);
                vh.actionButton.setVisibility(View.GONE);
                vh.badgeView.setVisibility(View.INVISIBLE);
                vh.completeIcon.setVisibility(View.VISIBLE);
            } else if (task.getType() == 3) {
                if (task.getDownStatus() == 2 && size > 0) {
                    vh.actionButton.setVisibility(View.GONE);
                    vh.badgeView.setVisibility(View.INVISIBLE);
                    vh.downloadButton.setVisibility(View.GONE);
                    vh.completeIcon.setVisibility(View.GONE);
                    vh.progressView.setVisibility(View.VISIBLE);
                    // Maps a 0–100 percentage onto 0–360 for the ring; for example, progress 25
                    // gives 360*25/100 = 90.
                    vh.progressView.setProgress((int) (360 * (data.itemBean.getProgress()) / 100));
                } else if (task.getDownStatus() == 8) {
                    vh.actionButton.setVisibility(View.GONE);
                    vh.badgeView.setVisibility(View.INVISIBLE);
                    vh.downloadButton.setVisibility(View.GONE);
                    vh.completeIcon.setVisibility(View.VISIBLE);
                    vh.progressView.setVisibility(View.GONE);
                } else {
                    vh.downloadButton.setVisibility(View.VISIBLE);
                    vh.progressView.setVisibility(View.GONE);
                    vh.actionButton.setVisibility(View.GONE);
                    vh.badgeView.setVisibility(View.INVISIBLE);
                    vh.completeIcon.setVisibility(View.GONE);
                }
            } else {
                // A record that matches none of the checks above offers the download button again.
                vh.downloadButton.setVisibility(View.VISIBLE);
                vh.progressView.setVisibility(View.GONE);
                vh.actionButton.setVisibility(View.GONE);
                vh.badgeView.setVisibility(View.INVISIBLE);
                vh.completeIcon.setVisibility(View.GONE);
            }
        } else {
            // With no download record, only the action button is shown, and the badge keeps the
            // visibility set by the counter check above.
            vh.downloadButton.setVisibility(View.GONE);
            vh.progressView.setVisibility(View.GONE);
            vh.actionButton.setVisibility(View.VISIBLE);
            vh.completeIcon.setVisibility(View.GONE);
        }

        // position is the value captured at bind time, so the listener receives the adapter
        // position as of the last bind.
        vh.actionButton.setOnClickListener(v -> {
            itemClickListener.onItemClick(data, position);
        });

        // Clears the playing flag on every item, sets it on this one, then rebinds the whole list
        // so only one row is highlighted. The play listener is optional and may be null.
        vh.rootView.setOnClickListener(v -> {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).isPlaying = false;
            }
            data.isPlaying = true;
            notifyDataSetChanged();
            if (playListener != null)
                playListener.onPlay(position);
        });

        // task is captured at bind time. The button is visible only when a record was found, so
        // task is non-null whenever the button can be tapped.
        vh.downloadButton.setOnClickListener(v -> {
            startDownload(task, position);
        });
    }

    /**
     * Returns 0 for a null list and otherwise the same count as getItemCount.
     */
    public int getDataSize() {
        if (items == null)
            return 0;
        return items.size();

    }

    /**
     * Returns the live backing list, so changes the caller makes affect what the adapter binds.
     */
    public List<EpisodeItemBean> getItems() {
        return items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // The row type comes from each bean; -100 selects the header layout in onCreateViewHolder,
        // and any other value selects the episode layout.
        EpisodeItemBean item = items.get(position);
        return item.viewType;
    }

    /**
     * Copies the elements into the existing list, so later changes to elts do not show through.
     * elts must be non-null, since addAll throws on null, and the caller must notify the adapter
     * to redraw.
     */
    public void setItems(List<EpisodeItemBean> elts, String group) {
        items.clear();
        items.addAll(elts);
        this.groupTitle = group;
    }

    public void setOnPlayListener(OnPlayListener listen) {
        this.playListener = listen;
    }

    public void setOnItemClickListener(OnItemClickListener listen) {
        this.itemClickListener = listen;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int pos) {
        if (vh instanceof ItemViewHolder) {
            bindItem((ItemViewHolder) vh, pos);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType
    ) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }

        // Header rows get a holder with no bound views, and onBindViewHolder skips them because
        // they are not ItemViewHolder instances.
        if (viewType == -100) {
            View view = inflater.inflate(R.layout.onceprmt, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.blueadequatebckp, parent, false);
            return new ItemViewHolder(view);
        }
    }


    /**
     * Builds the request from the stored record. When the request has no download URL, the record
     * is also passed to PlaybackTaskManager.enqueueTask, but the service intent is sent in both
     * cases.
     */
    public void startDownload(DownloadInfoBean history, int position) {
        // 如果链接为空
        DownloadFileBean down = toDownloadRequest(history);
        if (TextUtils.isEmpty(down.url)) {
            PlaybackTaskManager.getInstance().enqueueTask(context, history);
        }

        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(DownloadService.ACTION_DOWNLOAD);
        intent.putExtra(com.galnezo.dub.util.ConfigHelper.decryptAesEcb("", ""), down);
        // From Android O on, an app must use startForegroundService to start this service from the
        // background; older versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
        // Rebinds all rows so their download states reflect the new request.
        notifyDataSetChanged();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        public TextView titleView;
        MyImageView downloadButton;
        MyImageView completeIcon;
        public LinearLayout containerView;
        RelativeLayout selectBar;
        ImageView badgeView;
        MySPView progressView;
        MyImageView actionButton;
        TextView actionText;

        /**
         * The action label text and the three icons are set once here, because they are the same
         * for every episode.
         */
        public ItemViewHolder(View view) {
            super(view);
            rootView = view;
            selectBar = view.findViewById(com.galnezo.dub.R.id.rv_afJ0);
            titleView = itemView.findViewById(R.id.sa_agd3);
            containerView = itemView.findViewById(R.id.fl_alK5);
            actionButton = itemView.findViewById(R.id.iv_aKj9);
            downloadButton = itemView.findViewById(R.id.sp_aeb4);
            completeIcon = itemView.findViewById(R.id.sa_aco9);
            progressView = itemView.findViewById(R.id.rv_aAl4);
            badgeView = itemView.findViewById(R.id.sa_aeK3);
            actionText = itemView.findViewById(R.id.btn_aAF2);
            actionText.setText(ConfigHelper.getInstance().getStringByIndex(796));
            actionButton.setMyImageDrawable(292);
            completeIcon.setMyImageDrawable(280);
            downloadButton.setMyImageDrawable(301);
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(EpisodeItemBean item, int position);
    }

    public interface OnPlayListener {
        void onPlay(int position);
    }
}
