/*
 * Renders a list of episode numbers in a RecyclerView. Each row can highlight the episode marked
 * as playing, tag dubbed episodes, and show a mark when a local download record with status 8
 * exists. replaceEpisodes copies a list into the adapter's own list. Each bind looks up that
 * download record through PlaybackTaskManager, using a key built from the episode id and this
 * adapter's key. Tapping a row moves the playing flag to that episode, calls the listener and
 * rebinds every row.
 */
package com.galnezo.dub.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.DownloadInfoBean;
import com.galnezo.dub.data.bean.EpisodeItemBean;
import com.galnezo.dub.dservice.mservice.PlaybackTaskManager;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class EpisodeAdapter4
    extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * Fixed for the adapter's lifetime; it forms the middle part of the download lookup key built
     * in bindEpisode.
     */
    private final String key;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Owned by the adapter; getEpisodes hands out this same list, so changes made through it show
     * up on the next bind.
     */
    private List<EpisodeItemBean> episodes = new ArrayList<>();
    private EpisodeClickListener clickListener;
    private final int screenWidth;

    public EpisodeAdapter4(Context context, String key) {
        this.context = context;
        this.key = key;
        this.screenWidth = DeviceUtils.getScreenWidth(context);
    }

    public interface EpisodeClickListener {
        void onEpisodeClick(EpisodeItemBean episode, int position);
    }

    /**
     * Returns the first record the manager finds for listId; a null or empty result gives null,
     * and any further matches are ignored.
     */
    private DownloadInfoBean getFirstBean(String listId) {
        List<DownloadInfoBean> beans = PlaybackTaskManager.getInstance().findEpisodesByListIds(listId);
        if (beans != null && beans.size() > 0) {
            return beans.get(0);
        }
        return null;
    }

    private void bindEpisode(EpisodeViewHolder holder, int position) {
        EpisodeItemBean episode = episodes.get(position);
        holder.epsText.setText(episode.eps_num + "");
        // Only the exact value "1" shows the tag; null, empty or any other value removes it from
        // the layout with GONE.
        if (!TextUtils.isEmpty(episode.dub) && TextUtils.equals(episode.dub, "1")) {
            holder.dubTag.setVisibility(View.VISIBLE);
        } else {
            holder.dubTag.setVisibility(View.GONE);
        }
        // Both branches set both the background and the text colour from theme attributes, so a
        // recycled row never keeps the previous row's highlight.
        if (episode.isPlaying) {
            holder.container.setBackgroundResource(AppContext.getThemeDrawableRes(context, R.attr.theme_m_change_image14));
            holder.epsText.setTextColor(AppContext.getThemeColor(context, R.attr.theme_m_text_color3));
        } else {
            holder.container.setBackgroundResource(AppContext.getThemeDrawableRes(context, R.attr.theme_m_change_image3));
            holder.epsText.setTextColor(AppContext.getThemeColor(context, R.attr.theme_m_text_color));
        }
        // The local name shadows the field, so the adapter's key has to be read as this.key; the
        // other parts are decrypted pieces joined around it.
        String key = episode.id + ConfigHelper.decryptAesEcb("", "")
                + this.key + ConfigHelper.decryptAesEcb("", "")
                + ConfigHelper.decryptAesEcb("", "");
        DownloadInfoBean localBean = getFirstBean(key);
        // The mark shows only for status 8; a missing record or any other status hides it with
        // INVISIBLE, which keeps its space in the row.
        if (localBean != null) {
            if (localBean.getDownStatus() == 8) {
                holder.downloadedMark.setVisibility(View.VISIBLE);
            } else {
                holder.downloadedMark.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.downloadedMark.setVisibility(View.INVISIBLE);
        }
        // Clearing every flag before setting this one leaves at most one episode marked playing
        // after a tap; the listener gets the episode and the position it was bound at.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < episodes.size(); i ++) {
                    episodes.get(i).isPlaying = false;
                }
                episode.isPlaying = true;
                if (clickListener != null) {
                    clickListener.onEpisodeClick(episode, position);
                }
                // A full refresh is needed because the previously highlighted row, wherever it is,
                // must be redrawn without its highlight.
                notifyDataSetChanged();
            }
        });
    }

    public List<EpisodeItemBean> getEpisodes() {
        return episodes;
    }

    /**
     * A null list is ignored and the current items stay. Nothing is notified here, so the caller
     * must refresh the adapter.
     */
    public void replaceEpisodes(List<EpisodeItemBean> list) {
        if (list != null) {
            episodes.clear();
            episodes.addAll(list);
        }
    }

    public void setOnEpisodeClickListener(EpisodeClickListener listener) {
        clickListener = listener;
    }

    public int getItemCount() {
        return episodes.size();
    }

    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EpisodeViewHolder) {
            bindEpisode((EpisodeViewHolder)holder, position);
        }
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Falls back to the parent's context when the adapter was built with a null one, so the
        // inflater below always has a context.
        if (context == null) {
            context = parent.getContext();
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        // Passing false for attachToRoot lets RecyclerView add the row itself.
        View view = inflater.inflate(R.layout.halfspecifytrc, parent, false);
        return new EpisodeViewHolder(view);
    }

    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    private class EpisodeViewHolder
        extends RecyclerView.ViewHolder
    {
        MyImageView coverImage;
        MyImageView secondImage;
        TextView epsText;
        TextView dubTag;
        View container;
        View downloadedMark;

        /**
         * The root view acts as the clickable container; the tag text and both image drawables are
         * the same for every episode, so they are set once per holder rather than on each bind.
         */
        public EpisodeViewHolder(View view) {
            super(view);
            container = view;
            coverImage = view.findViewById(R.id.iv_aKj9);
            secondImage = view.findViewById(R.id.sa_aco9);
            epsText = view.findViewById(R.id.ll_aeY0);
            downloadedMark = view.findViewById(R.id.btn_aDF3);
            dubTag = view.findViewById(R.id.btn_aAF2);
            dubTag.setText(ConfigHelper.getInstance().getStringByIndex(796));
            coverImage.setMyImageDrawable(74);
            secondImage.setMyImageDrawable(149);
        }
    }
}
