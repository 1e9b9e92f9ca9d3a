/*
 * Shows a list of episode items as RecyclerView rows, drawing each row's title, episode number,
 * dub tag, playing highlight and download state. The owner supplies rows through setEpisodes, a
 * playback listener through setPlaybackControl and a badge-click listener through
 * setOnEpisodeClickListener. onCreateViewHolder inflates one row layout. The first
 * EpisodeViewHolder measures pixel sizes into shared adapter fields, and bindEpisode reapplies
 * those sizes to every row it binds. For each bound episode with download data, bindEpisode asks
 * PlaybackTaskManager for a download record and shows one of four status views. setEpisodes does
 * not notify, so callers refresh the list themselves.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.DownloadInfoBean;
import com.galnezo.dub.data.bean.EpisodeItemBean;
import com.galnezo.dub.dservice.mservice.PlaybackTaskManager;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.ui.dialogs.ButtonGridDialog;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.ui.widget.MySPView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分集列表适配器，用于 RecyclerView 展示剧集列表。
 * 支持点击事件回调和下载状态显示。
 */
public class EpisodeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Filled from DeviceUtils.getScreenWidth in the constructor; no method shown here reads it.
     */
    private final int screenType;
    /**
     * Created on the first onCreateViewHolder call and reused for every later row.
     */
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Paused and resumed around the action dialog, and given onPlayList when a cover is tapped;
     * every call site checks it for null.
     */
    private CommentAdapter3.PlaybackListener playbackControl;
    // 专辑标题、ID与类型。
    private String title, type;
    private long albumId;
    /**
     * Called from the badge image click without a null check, so it must be set before any badge
     * can be tapped.
     */
    private OnEpisodeClickListener episodeClickListener;
    //分集列表。

    private List<EpisodeItemBean> episodes = new ArrayList<>();

    /**
     * 列表 item 的自定义点击回调。
     */
    public interface OnEpisodeClickListener {
        /**
         * 在分集上触发点击事件时调用。
         *
         * @param episode  点击的剧集数据
         * @param position 在列表中的位置
         */
        void onEpisodeClick(EpisodeItemBean episode, int position);
    }

    /**
     * Pixel sizes stay 0 until the first EpisodeViewHolder fills them: cover 140dp, action 160dp,
     * height 60dp, divider 16x1dp, and text sizes read from the first inflated row. bindEpisode
     * reapplies them only once coverWidth is non-zero.
     */
    private int coverWidth = 0;
    private int actionWidth = 0;
    private int itemHeight = 0;
    private int dividerWidth = 0;
    private int dividerHeight = 0;
    private float epsTextSize = 0;
    private float titleTextSize = 0;

    /**
     * 创建一个新的分集列表适配器。
     *
     * @param activity 父 Activity
     * @param title    专辑标题
     * @param albumId  专辑 ID
     * @param type     专辑类型
     */
    public EpisodeListAdapter(Activity activity, String title, long albumId, String type) {
        this.activity = activity;
        this.title = title;
        this.albumId = albumId;
        this.type = type;

        screenType = DeviceUtils.getScreenWidth(activity);
    }

    /**
     * 根据视频 ID 在两个下载状态列表中查找对应的下载项。
     *
     * @param id 剧集 ID
     * @return 找到的 DownloadInfoBean，若无则返回 null
     */
    private DownloadInfoBean findDownloadBean(String id) {
        // Queries the id with "1" appended and then with "2" appended, e.g. id "123" queries
        // "1231" and "1232". Both lookups run even when the first one matches.
        List<DownloadInfoBean> yisetList = PlaybackTaskManager.getInstance().findEpisodesByTvIds(id + "1");
        List<DownloadInfoBean> yujiList = PlaybackTaskManager.getInstance().findEpisodesByTvIds(id + "2");
        // The "1" result wins when it has entries; null or empty lists are skipped, and null is
        // returned when neither list has an entry.
        if (yisetList != null && yisetList.size() > 0) {
            return yisetList.get(0);
        } else if (yujiList != null && yujiList.size() > 0) {
            return yujiList.get(0);
        }
        return null;
    }

    /**
     * 将数据绑定到 RecyclerView ViewHolder。
     *
     * @param holder   要更新的 ViewHolder
     * @param position 在数据源中的位置
     */
    private void bindEpisode(EpisodeViewHolder holder, final int position) {
        // Only the first row shows the divider; every other row hides it so a recycled row does
        // not keep it.
        if (position == 0) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // Only row 0 shows the action area, and it reports event 5 each time it is bound,
        // including rebinds after notifyDataSetChanged.
        if (position == 0) {
            EventReporter.reportEvent(5);
            holder.actionLayout.setVisibility(View.VISIBLE);
            holder.actionLayout.setOnClickListener(v -> {
                // The tap does nothing until AdBrandManager has an adConfig.
                if (AdBrandManager.getInstance().adConfig == null) {
                    return;
                }
                // Playback is paused while the dialog is open and resumed by the dismiss callback,
                // so each pause pairs with a play.
                if (playbackControl != null) {
                    playbackControl.pause();
                }
                ButtonGridDialog dialog = new ButtonGridDialog(holder.actionLayout.getContext());
                dialog.setOnDismissCallback(() -> {
                    if (playbackControl != null) {
                        playbackControl.play();
                    }
                });
                dialog.show();
            });
        } else {
            holder.actionLayout.setVisibility(View.GONE);
        }

        // 类型为 "4" 时隐藏内容区域
        if (TextUtils.equals(type, "4")) {
            holder.contentLayout.setVisibility(View.GONE);
        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
        }

        // The position must lie within episodes; row layout toggles above run before the item is
        // read.
        final EpisodeItemBean episode = episodes.get(position);
        // The dub tag shows only when dub is exactly "1"; any other value, including null, hides
        // it.
        if (!TextUtils.isEmpty(episode.dub) && TextUtils.equals(episode.dub, "1")) {
            holder.dubTag.setVisibility(View.VISIBLE);
        } else {
            holder.dubTag.setVisibility(View.GONE);
        }
        holder.titleText.setText(episode.title);
        holder.epsText.setText(StringUtils.decryptAesEcb("", "") + episode.eps_num);
        // A playing row gets the alternate theme background and text colour. Every other row is
        // reset to the defaults, so a recycled row never keeps the highlight.
        if (episode.isPlaying) {
            holder.coverLayout.setBackgroundResource(AppContext.getThemeResourceId(activity, R.attr.theme_m_change_image14));
            holder.epsText.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
            holder.titleText.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
        } else {
            holder.coverLayout.setBackgroundResource(AppContext.getThemeResourceId(activity, R.attr.theme_m_change_image3));
            holder.epsText.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color));
            holder.titleText.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color));
        }

        // The listener captures the position from bind time and passes the whole episodes list
        // with it, so playback starts from this row within the full list.
        holder.coverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playbackControl != null) {
                    playbackControl.onPlayList(position, episodes);
                }
            }
        });

        // The first holder's constructor sized only its own views. Sizes are reapplied here so
        // every recycled or later holder matches; sideLayout reuses coverWidth.
        if (coverWidth != 0) {
            ViewGroup.LayoutParams lp = holder.coverLayout.getLayoutParams();
            lp.width = coverWidth;
            lp.height = itemHeight;
            holder.coverLayout.setLayoutParams(lp);

            ViewGroup.LayoutParams albumlp = holder.actionLayout.getLayoutParams();
            albumlp.width = actionWidth;
            albumlp.height = itemHeight;
            holder.actionLayout.setLayoutParams(albumlp);

            ViewGroup.LayoutParams datelp = holder.sideLayout.getLayoutParams();
            datelp.width = coverWidth;
            datelp.height = itemHeight;
            holder.sideLayout.setLayoutParams(datelp);

            // Pixel units are used because the stored sizes came from getTextSize, which returns
            // pixels.
            holder.epsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, epsTextSize);
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

            ViewGroup.LayoutParams divider = holder.divider.getLayoutParams();
            divider.width = dividerWidth;
            divider.height = dividerHeight;
            holder.divider.setLayoutParams(divider);
        }

        // The badge is made visible by default. When itemBean is null, the play, more and progress
        // views keep whatever state the layout or the recycled row left.
        holder.badgeImage.setVisibility(View.VISIBLE);
        if (episode.itemBean != null) {
            // total gates the progress ring only in the type 3 branch: status 2 with a total of 0
            // falls through to the play image.
            long total = episode.itemBean.getTotalSize();
            //根据下载的剧集信息找到相应的状态
            DownloadInfoBean itemBean = findDownloadBean(episode.itemBean.yid);
            // The first matching test wins. Status 8 shows only moreImage; status 1, status 300 or
            // type 7 shows only playImage. Type 3 with status 2 and a positive total shows the
            // progress ring. Any other case shows only playImage.
            if (itemBean != null) {
                if (itemBean.getDownStatus() == 8) {
                    holder.progressView.setVisibility(View.GONE);
                    holder.playImage.setVisibility(View.GONE);
                    holder.badgeImage.setVisibility(View.GONE);
                    holder.moreImage.setVisibility(View.VISIBLE);
                } else if (itemBean.getDownStatus() == 1) {
                    holder.progressView.setVisibility(View.GONE);
                    holder.playImage.setVisibility(View.VISIBLE);
                    holder.badgeImage.setVisibility(View.GONE);
                    holder.moreImage.setVisibility(View.GONE);
                } else if (itemBean.getDownStatus() == 300) {
                    holder.playImage.setVisibility(View.VISIBLE);
                    holder.progressView.setVisibility(View.GONE);
                    holder.moreImage.setVisibility(View.GONE);
                    holder.badgeImage.setVisibility(View.GONE);
                } else if (itemBean.type == 7) {
                    holder.playImage.setVisibility(View.VISIBLE);
                    holder.progressView.setVisibility(View.GONE);
                    holder.moreImage.setVisibility(View.GONE);
                    holder.badgeImage.setVisibility(View.GONE);
                } else if (itemBean.getDownStatus() == 8) {
                    holder.playImage.setVisibility(View.GONE);
                    holder.progressView.setVisibility(View.GONE);
                    holder.badgeImage.setVisibility(View.GONE);
                    holder.moreImage.setVisibility(View.VISIBLE);
                } else if (itemBean.getType() == 3) {
                    if (itemBean.getDownStatus() == 2 && total > 0) {//下载中
                        holder.badgeImage.setVisibility(View.GONE);
                        holder.playImage.setVisibility(View.GONE);
                        holder.moreImage.setVisibility(View.GONE);
                        holder.progressView.setVisibility(View.VISIBLE);
                        // Percent becomes degrees with integer math, multiplying first: 50 gives
                        // 50*360/100 = 180, and 33 gives 11880/100 = 118.
                        holder.progressView.setProgress(episode.itemBean.getProgress() * 360 / 100);
                    } else if (itemBean.getDownStatus() == 8) {
                        holder.badgeImage.setVisibility(View.GONE);
                        holder.playImage.setVisibility(View.GONE);
                        holder.moreImage.setVisibility(View.VISIBLE);
                        holder.progressView.setVisibility(View.GONE);
                    } else {
                        holder.playImage.setVisibility(View.VISIBLE);
                        holder.progressView.setVisibility(View.GONE);
                        holder.badgeImage.setVisibility(View.GONE);
                        holder.moreImage.setVisibility(View.GONE);
                    }
                } else {
                    holder.playImage.setVisibility(View.VISIBLE);
                    holder.progressView.setVisibility(View.GONE);
                    holder.badgeImage.setVisibility(View.GONE);
                    holder.moreImage.setVisibility(View.GONE);
                }
            } else {
                // No download record under either suffix: only the badge is shown.
                holder.playImage.setVisibility(View.GONE);
                holder.progressView.setVisibility(View.GONE);
                holder.badgeImage.setVisibility(View.VISIBLE);
                holder.moreImage.setVisibility(View.GONE);
            }
        }
        // After the listener runs, notifyDataSetChanged rebinds every row, so download state and
        // highlight are redrawn from current data.
        holder.badgeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                episodeClickListener.onEpisodeClick(episode, position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The base implementation returns 0, so all rows share one view type.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates EpisodeViewHolder, so this check always passes for this
        // adapter's own holders.
        if (holder instanceof EpisodeViewHolder) {
            bindEpisode((EpisodeViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still used
        // to build the layout params.
        View view = inflater.inflate(R.layout.gigaautoindexbrows, parent, false);
        return new EpisodeViewHolder(view);
    }


    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /** 设置播放/暂停控制监听器。 */
    public void setPlaybackControl(CommentAdapter3.PlaybackListener listener) {
        this.playbackControl = listener;
    }

    /** 更新分集列表。 */
    public void setEpisodes(List<EpisodeItemBean> episodes) {
        // A null argument is ignored and keeps the current rows; the caller must notify the
        // adapter after this call.
        if (episodes != null) {
            this.episodes.clear();
            this.episodes.addAll(episodes);
        }
    }

    /** 设置分集项的点击回调。 */
    public void setOnEpisodeClickListener(OnEpisodeClickListener listener) {
        this.episodeClickListener = listener;
    }

    /**
     * 分集 item 的 RecyclerView ViewHolder。
     */
    private class EpisodeViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout contentLayout;
        RelativeLayout coverLayout;
        LinearLayout actionLayout;
        LinearLayout sideLayout;

        MyImageView badgeImage;
        MyImageView playImage;
        MyImageView moreImage;

        TextView epsText;
        TextView titleText;
        TextView dubTag;
        TextView hintText;
        MySPView progressView;

        private View divider;

        public EpisodeViewHolder(View root) {
            super(root);
            contentLayout = root.findViewById(R.id.rv_aie4);
            sideLayout = root.findViewById(R.id.sa_aJs1);

            epsText = root.findViewById(R.id.iv_aKB5);
            titleText = root.findViewById(R.id.ll_aJG7);
            divider = root.findViewById(R.id.rv_ahU1);
            dubTag = root.findViewById(R.id.btn_aAF2);

            coverLayout = root.findViewById(R.id.sp_agx7);
            actionLayout = root.findViewById(R.id.ll_aHK5);
            hintText = root.findViewById(R.id.rv_aFB7);

            badgeImage = root.findViewById(R.id.iv_aKj9);
            progressView = root.findViewById(R.id.rv_aAl4);
            playImage = root.findViewById(R.id.sp_aeb4);
            moreImage = root.findViewById(R.id.sa_aco9);

            dubTag.setText(StringUtils.getInstance().getStringByIndex(796));
            // Only the first holder built runs this block. It sizes its own views and stores the
            // pixel values in adapter fields for bindEpisode. coverLayout is given 140dp width,
            // then 160dp width by the later albumLp step, while coverWidth stays at 140dp.
            if (coverWidth == 0) {
                ViewGroup.LayoutParams lp = coverLayout.getLayoutParams();
                lp.width = (int) DeviceUtils.dpToPx(activity, 140);
                coverWidth = (int) DeviceUtils.dpToPx(activity, 140);
                actionWidth = (int) DeviceUtils.dpToPx(activity, 160);
                lp.height = (int) DeviceUtils.dpToPx(activity, 60);
                itemHeight = (int) DeviceUtils.dpToPx(activity, 60);
                coverLayout.setLayoutParams(lp);

                ViewGroup.LayoutParams dupLp = sideLayout.getLayoutParams();
                dupLp.width = (int) DeviceUtils.dpToPx(activity, 140);
                coverWidth = (int) DeviceUtils.dpToPx(activity, 140);
                dupLp.height = (int) DeviceUtils.dpToPx(activity, 60);
                itemHeight = (int) DeviceUtils.dpToPx(activity, 60);
                sideLayout.setLayoutParams(dupLp);

                ViewGroup.LayoutParams albumLp = coverLayout.getLayoutParams();
                albumLp.width = (int) DeviceUtils.dpToPx(activity, 160);
                albumLp.height = (int) DeviceUtils.dpToPx(activity, 60);
                coverLayout.setLayoutParams(albumLp);

                // getTextSize returns the pixel size from the inflated layout, which bindEpisode
                // reapplies with COMPLEX_UNIT_PX.
                epsTextSize = epsText.getTextSize();
                titleTextSize = titleText.getTextSize();

                ViewGroup.LayoutParams dividerLp = divider.getLayoutParams();
                dividerLp.width = (int) DeviceUtils.dpToPx(activity, 16);
                dividerLp.height = (int) DeviceUtils.dpToPx(activity, 1);
                dividerWidth = (int) DeviceUtils.dpToPx(activity, 16);
                dividerHeight = (int) DeviceUtils.dpToPx(activity, 1);
                divider.setLayoutParams(dividerLp);
            }

            // The hint text is set only when adConfig exists at holder creation. It uses
            // string-table entry 2416 with every "." removed.
            if (AdBrandManager.getInstance().adConfig != null) {
                hintText.setText(StringUtils.getInstance().getStringByIndex(2416).replace(".", ""));
            }

            // Icons come from MyImageView drawable indexes and are set once per holder, not per
            // bind.
            badgeImage.setMyImageDrawable(381);
            moreImage.setMyImageDrawable(383);
            playImage.setMyImageDrawable(380);
        }
    }
}
