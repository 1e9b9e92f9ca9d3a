/*
 * Drives a RecyclerView that mixes comment threads with episode, showcase, list, grid, tag, ad,
 * card and guide rows. It picks each row's layout from the DetailRowBean mtype and can add one
 * optional footer as the last item. setData fills the shared dataList and the page keys (sort,
 * topic, highlight, source id) that later requests and popups reuse. On comment rows, avatar, text
 * and row taps are forwarded through performClick to a reply button, which opens
 * CommentInputDialog and then submitReply; like taps change the bean locally before posting.
 * Delete and report go through the handler classes in the sibling files, which call back into
 * deleteComment and edit dataList; episode rows listen on EventBus to patch download state.
 */
package com.galnezo.dub.ui.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.ui.activity.CardGridActivity;
import com.galnezo.dub.ui.activity.PlaylistDetailActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.DetailResponseBean;
import com.galnezo.dub.data.bean.VideoItemBean;
import com.galnezo.dub.data.bean.DownloadFileBean;
import com.galnezo.dub.data.bean.DetailRowBean;
import com.galnezo.dub.data.bean.DownloadInfoBean;
import com.galnezo.dub.data.bean.EpisodeItemBean;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.data.bean.com.CommentBean;
import com.galnezo.dub.data.bean.FieldItemBean;
import com.galnezo.dub.data.bean.com.CommentResponseBean;
import com.galnezo.dub.mvc.apptools.admopub.BannerAdManager;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.mvc.utils.ThreadUtils;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.activity.I3n1Activity;
import com.galnezo.dub.ui.activity.XaaxActivity;
import com.galnezo.dub.ui.dialogs.RecommendListDialog;
import com.galnezo.dub.ui.popwindow.comment.CommentInputDialog;
import com.galnezo.dub.ui.popwindow.comment.CommentListPopWindow;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.BeanListConverter;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DateUtils;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.PopupViews;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StringConstants;
import com.galnezo.dub.view.ExpandableTextView3;
import com.galnezo.dub.view.GridHZHView;
import com.galnezo.dub.view.LabelsView;

import com.galnezo.dub.data.event.CommentDeletedEvent;
import com.galnezo.dub.data.event.ItemRemovedEvent;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Optional. Each row binder checks it for null before forwarding item clicks, progress codes
     * or playback control to it.
     */
    @Nullable
    private PlaybackListener playbackListener;
    /**
     * Created lazily from the activity on the first onCreateViewHolder call and then reused for
     * every row type.
     */
    private LayoutInflater inflater;
    /**
     * gridColumns and gridRows are only passed unchanged to each MovieRowAdapter built for a
     * showcase row.
     */
    private int gridColumns;
    private int gridRows;
    private ItemActionListener itemActionListener;
    /**
     * Read once, when an EpisodeRowHolder is constructed, so setInnerListener only reaches episode
     * rows created after it is called.
     */
    private EpisodeListAdapter.OnEpisodeClickListener innerListener;
    /**
     * Set by setData and read only in the EpisodeRowHolder constructor, so a later setData does
     * not reach episode adapters that already exist.
     */
    private long sourceId;
    private String sourceTag;
    private String sectionTitle;
    /**
     * Used as the item view for TYPE_HEADER. getItemViewType only returns that type when a row's
     * own mtype is 101, so the header appears only through such a row.
     */
    private View headerView;
    /**
     * When non-null, getItemCount reports one extra last item, and getItemViewType gives it
     * TYPE_FOOTER.
     */
    private View footerView;
    private CommentInputDialog commentInputDialog;
    /**
     * Package-private, like dataList and commentSource, so the delete and report handler classes
     * in the same package can open popups on it and edit the rows.
     */
    FragmentActivity activity;
    /**
     * One entry per row, not counting the footer. setData copies into it, and ad removal, the
     * delete handlers and reply results change it in place, so positions captured at bind time can
     * shift after a removal.
     */
    List<DetailRowBean> dataList = new ArrayList<>();
    /**
     * Passed only to CommentListPopWindow when more replies are opened.
     */
    private String sortType = "";
    /**
     * Sent with every like, delete and reply request and handed to CommentListPopWindow.
     */
    private String topicType = "";
    /**
     * Holds the type argument of setData. It is passed to CommentListPopWindow, the card tap event
     * report and guide rows.
     */
    private String pageKey;
    /**
     * bindComment gives the comment whose id equals this value the highlighted background, and
     * gives every other comment the normal background.
     */
    private String highlightId;
    final String commentSource;
    /**
     * Replaced by a new window each time a comment's more-replies button is tapped, so it always
     * refers to the most recently opened one.
     */
    public CommentListPopWindow commentPopup;
    /**
     * Captured once in the constructor and used for the ad slot margins, so rotation does not
     * change it.
     */
    private final int screenWidth;
    /**
     * repeatText, repeatPosition, repeatBean and repeatSubBean remember the last reply target and
     * the typed text, so resendReply can submit them again.
     */
    private String repeatText;
    private int repeatPosition;
    private DetailRowBean repeatBean;
    private CommentBean repeatSubBean;
    /**
     * Set when a reply dialog opens and cleared on its first text change, so progress code 123 is
     * reported once per dialog.
     */
    private boolean isRepeat;
    /**
     * Told when the recommend dialog opened from a card row is shown and when it is dismissed.
     */
    private PlayerListener dismissListener;
    /**
     * TYPE_HEADER and TYPE_FOOTER lie outside the row mtypes that onCreateViewHolder inflates (1,
     * 2, 3, 4, 6, 10 to 14, -3 and -30).
     */
    public static final int TYPE_HEADER = 101;
    public static final int TYPE_FOOTER = 111;
    /**
     * Receives "2" when the hot tab is picked and "1" when the latest tab is picked.
     */
    private OnTabChangeListener tabListener;

    /**
     * Stores the activity, the grid sizes and the comment source. The screen width is measured
     * here once.
     */
    public CommentAdapter3(FragmentActivity activity,
                           String sourceTag, int gridColumns, int gridRows, String commentSource) {
        this.activity = activity;
        this.sourceTag = sourceTag;
        this.screenWidth = DeviceUtils.getScreenWidth(activity);
        this.gridColumns = gridColumns;
        this.gridRows = gridRows;
        this.commentSource = commentSource;
    }

    /**
     * Holds one top comment and up to two inline replies: replyRow1 shows reply 0 and replyRow2
     * shows reply 1. repliesBox wraps both rows and is hidden when there are no replies.
     */
    public class CommentHolder extends RecyclerView.ViewHolder {

        private TextView nameView, timeView, initialView, likeCount, replyButton, replyInitial, secondName, replyName, replyTime;
        private TextView secondInitial, secondTime, secondLikeCount, replyLikeCount, replyButtonSecondary, secondReplyButton,moreRepliesButton;
        private ImageView avatarImage, avatarBadge, replyAvatar, secondAvatar, replyMoreIcon, secondMoreIcon;
        private ExpandableTextView3 contentView, replyContent, secondContent;
        private FrameLayout avatarFrame, replyLikeFrame, secondLikeFrame;
        private LinearLayout rootLayout, repliesBox;
        private MyImageView likeIcon, replyLikeIcon, secondLikeIcon;
        private RelativeLayout replyRow1, replyRow2, actionRow;
        private View divider;

        CommentHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.btn_anb7);
            nameView = itemView.findViewById(R.id.rl_aJx9);
            timeView = itemView.findViewById(R.id.fl_aJz8);
            initialView = itemView.findViewById(R.id.ll_aJE3);
            avatarImage = itemView.findViewById(R.id.rv_adj0);
            avatarBadge = itemView.findViewById(R.id.sp_aiN0);
            replyButton = itemView.findViewById(R.id.sa_agX7);
            avatarFrame = itemView.findViewById(R.id.sa_acI7);
            likeIcon = itemView.findViewById(R.id.fl_aDA3);
            likeCount = itemView.findViewById(R.id.sp_aLi7);
            repliesBox = itemView.findViewById(R.id.sp_aIu7);
            replyRow1 = itemView.findViewById(R.id.rv_aGJ2);
            actionRow = itemView.findViewById(R.id.sa_akX1);
            replyInitial = itemView.findViewById(R.id.sa_alE7);
            replyAvatar = itemView.findViewById(R.id.sp_agp5);
            replyName = itemView.findViewById(R.id.fl_adB5);
            replyContent = itemView.findViewById(R.id.btn_aJA7);
            replyTime = itemView.findViewById(R.id.rl_anF9);
            replyButtonSecondary = itemView.findViewById(R.id.ll_alf4);
            replyLikeFrame = itemView.findViewById(R.id.iv_aJW8);
            replyLikeIcon = itemView.findViewById(R.id.sa_aBd0);
            replyLikeCount = itemView.findViewById(R.id.rv_aFH1);
            replyMoreIcon = itemView.findViewById(R.id.fl_aJl0);
            replyRow2 = itemView.findViewById(R.id.ll_aGj4);
            secondInitial = itemView.findViewById(R.id.rv_alE3);
            secondAvatar = itemView.findViewById(R.id.sp_aDI3);
            secondName = itemView.findViewById(R.id.sa_aAW2);
            secondContent = itemView.findViewById(R.id.sa_aJA5);
            secondTime = itemView.findViewById(R.id.iv_ang6);
            secondReplyButton = itemView.findViewById(R.id.btn_alF0);
            secondLikeFrame = itemView.findViewById(R.id.sa_aJW0);
            secondLikeIcon = itemView.findViewById(R.id.ll_afz3);
            secondLikeCount = itemView.findViewById(R.id.ll_aFH6);
            secondMoreIcon = itemView.findViewById(R.id.btn_aJL4);
            moreRepliesButton = itemView.findViewById(R.id.rv_aIK6);
            divider = itemView.findViewById(R.id.rl_aBD8);
            rootLayout = itemView.findViewById(R.id.iv_acb9);

            // The labels of the reply and more-replies buttons come from ConfigHelper string
            // indexes and are set once per holder, not on each bind.
            moreRepliesButton.setText(ConfigHelper.getInstance().getStringByIndex(1255));
            secondReplyButton.setText(ConfigHelper.getInstance().getStringByIndex(988));
            replyButtonSecondary.setText(ConfigHelper.getInstance().getStringByIndex(988));
            replyButton.setText(ConfigHelper.getInstance().getStringByIndex(988));
        }
    }

    /**
     * The ad is requested in the constructor, so a recycled holder keeps the ad it already loaded.
     * bindAdSlot only makes the container visible.
     */
    private class AdSlotHolder extends RecyclerView.ViewHolder {
        RelativeLayout adContainer;

        public AdSlotHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.rv_and3);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) adContainer.getLayoutParams();
            // Margins scale with screen width in thousandths, using integer division. On a 1080 px
            // screen right is 1, giving 25 px at the sides and 100 px on top; below 1000 px it is
            // 0 and all margins vanish.
            int right = screenWidth / 1000;
            int margin1 = 25 * right;
            int margin4 = 100 * right;
            layoutParams.setMargins(margin1, margin4, margin1, 0);
            adContainer.setLayoutParams(layoutParams);
            bindAd(adContainer, this);
        }
    }

    private class HeaderHolder extends RecyclerView.ViewHolder {
        HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    private class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Horizontal strip backed by a CardListAdapter that is built once per holder. bindListRow only
     * swaps its items and title.
     */
    private class ListRowHolder extends RecyclerView.ViewHolder {
        LinearLayout rowContainer;
        TextView rowTitle, rowSubtitle;
        MyImageView rowImage;
        RecyclerView rowList;
        CardListAdapter rowAdapter;

        public ListRowHolder(View itemView) {
            super(itemView);
            rowContainer = itemView.findViewById(R.id.rl_aCq3);
            rowTitle = itemView.findViewById(R.id.ll_adR0);
            rowSubtitle = itemView.findViewById(R.id.sa_agd3);
            rowImage = itemView.findViewById(R.id.rv_aiT5);
            rowList = itemView.findViewById(R.id.ll_aHT0);

            LinearLayoutManager manager = new LinearLayoutManager(activity);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rowList.setLayoutManager(manager);
            rowAdapter = new CardListAdapter(activity);
            rowList.setAdapter(rowAdapter);
        }
    }

    /**
     * Uses the same layout as ListRowHolder, but its strip is a MovieRowAdapter that gets the
     * source tag and grid sizes given to this adapter.
     */
    private class ShowcaseRowHolder extends RecyclerView.ViewHolder {
        LinearLayout rowContainer;
        TextView rowTitle, rowSubtitle;
        MyImageView moreIcon;
        RecyclerView itemList;
        MovieRowAdapter itemAdapter;

        public ShowcaseRowHolder(View itemView) {
            super(itemView);
            rowContainer = itemView.findViewById(R.id.rl_aCq3);
            rowTitle = itemView.findViewById(R.id.ll_adR0);
            rowSubtitle = itemView.findViewById(R.id.sa_agd3);
            moreIcon = itemView.findViewById(R.id.rv_aiT5);
            itemList = itemView.findViewById(R.id.ll_aHT0);

            LinearLayoutManager manager = new LinearLayoutManager(activity);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            itemList.setLayoutManager(manager);
            itemAdapter = new MovieRowAdapter(activity, sourceTag, gridColumns, gridRows);
            itemList.setAdapter(itemAdapter);
        }
    }

    /**
     * Horizontal episode strip that also patches download state in its episode list when EventBus
     * delivers download messages.
     */
    public class EpisodeRowHolder extends RecyclerView.ViewHolder {
        MyImageView mangaImage;
        TextView rowTitle, headerTitle;
        LinearLayout rowContainer;
        RecyclerView episodeList;
        EpisodeListAdapter episodeAdapter;

        public EpisodeRowHolder(View itemView) {
            super(itemView);
            mangaImage = itemView.findViewById(R.id.fl_aDk8);
            rowContainer = itemView.findViewById(R.id.rl_aCq3);
            rowTitle = itemView.findViewById(R.id.ll_adR0);
            episodeList = itemView.findViewById(R.id.ll_aHT0);
            headerTitle = itemView.findViewById(R.id.title);

            LinearLayoutManager manager = new LinearLayoutManager(activity);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            episodeList.setLayoutManager(manager);
            // sourceId and innerListener are read here, so setData and setInnerListener must be
            // called before the first episode row is created.
            episodeAdapter = new EpisodeListAdapter(activity, sourceTag, sourceId, commentSource);
            episodeAdapter.setOnEpisodeClickListener(innerListener);
            episodeList.setAdapter(episodeAdapter);

            headerTitle.setText(ConfigHelper.getInstance().getStringByIndex(733));
            // The isRegistered check avoids a second registration of the same subscriber, which
            // EventBus rejects with an exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        // Download events are marked with arg1 == 1002
        @Subscribe
        public void onEvent(Message m) {
            // Drops messages once the activity is no longer valid, so a finished screen's views
            // are not touched.
            if (!AppContext.isActivityValid(activity)) {
                return;
            }
            if (m == null) {
                return;
            }
            // what 18 redraws the whole episode list; 5, 6, 7 and 17 update one episode's status;
            // 16 updates progress. Every other code is ignored.
            if (m.arg1 == 1002) {
                switch (m.what) {
                    case 18:
                        refreshDownloadAll((DownloadFileBean) m.obj);
                        break;
                    case 5:
                    case 6:
                    case 7:
                    case 17:
                        updateDownloadStatus((DownloadFileBean) m.obj);
                        break;
                    case 16:
                        updateDownloadProgress((DownloadFileBean) m.obj);
                        break;

                }
            }
        }

        /**
         * On a background thread, finds the first row with a non-empty episode list, then the
         * first episode whose yid plus "1" or "2" equals the download's movieId. For example, yid
         * 42 matches movieId 421 or 422. That episode gets downType 3 and the download's status,
         * and only its item is redrawn with the "tag" payload.
         */
        private void updateDownloadStatus(DownloadFileBean downBean) {
            ThreadUtils.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    int epsListPos = -1;
                    List<EpisodeItemBean> epsList = null;
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).epsList != null && dataList.get(i).epsList.size() > 0) {
                            epsList = dataList.get(i).epsList;

                            break;
                        }
                    }
                    // A null download bean, no episode row, or an empty episode list all end the
                    // search without any change.
                    if (downBean != null && epsList != null && epsList.size() > 0) {
                        for (int k = 0; k < epsList.size(); k++) {
                            DownloadInfoBean epsBean = epsList.get(k).itemBean;
                            if (TextUtils.equals(epsBean.yid + "1", downBean.movieId) || TextUtils.equals(epsBean.yid + "2", downBean.movieId)) {
                                epsListPos = k;
                                epsBean.setDownType(3);
                                epsBean.setDownStatus(downBean.status);

                                break;
                            }
                        }
                        // Stays -1 when no episode matched, so nothing is redrawn.
                        if (epsListPos >= 0) {

                            episodeAdapter.notifyItemChanged(epsListPos, "tag");
                        }

                    }

                }
            });
        }

        /**
         * Uses the same search and match as updateDownloadStatus. On a match it copies the status
         * and redraws the whole episode adapter instead of a single item.
         */
        private void refreshDownloadAll(DownloadFileBean downBean) {

            ThreadUtils.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    List<EpisodeItemBean> epsList = null;
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).epsList != null && dataList.get(i).epsList.size() > 0) {
                            epsList = dataList.get(i).epsList;

                            break;
                        }
                    }
                    if (downBean != null && epsList != null && epsList.size() > 0) {
                        for (int k = 0; k < epsList.size(); k++) {
                            DownloadInfoBean epsBean = epsList.get(k).itemBean;
                            if (TextUtils.equals(epsBean.yid + "1", downBean.movieId) || TextUtils.equals(epsBean.yid + "2", downBean.movieId)) {
                                epsBean.setDownType(3);
                                epsBean.setDownStatus(downBean.status);
                                episodeAdapter.notifyDataSetChanged();
                                break;
                            }
                        }

                    }

                }
            });

        }


        /**
         * Copies total size and progress into the matched episode and sets its status to 2, then
         * redraws only that item with the "tag" payload.
         */
        private void updateDownloadProgress(DownloadFileBean downBean) {
            ThreadUtils.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    int epsListPos = -1;
                    List<EpisodeItemBean> epsList = null;
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).epsList != null && dataList.get(i).epsList.size() > 0) {
                            epsList = dataList.get(i).epsList;

                            break;
                        }
                    }
                    if (downBean != null && epsList != null && epsList.size() > 0) {
                        for (int k = 0; k < epsList.size(); k++) {

                            DownloadInfoBean epsBean = epsList.get(k).itemBean;
                            if (TextUtils.equals(epsBean.yid + "1", downBean.movieId) || TextUtils.equals(epsBean.yid + "2", downBean.movieId)) {

                                // An episode already at status 300 is left as it is, and the
                                // search goes on, so a later episode with a matching id can still
                                // take the update.
                                if (epsBean.getDownStatus() == 300) {
                                    continue;
                                }
                                epsListPos = k;
                                epsBean.setDownType(3);
                                epsBean.setTotalSize(downBean.totalSize);
                                epsBean.setProgress(downBean.progress);
                                epsBean.setDownStatus(2);

                                break;
                            }
                        }

                        if (epsListPos >= 0) {
                            episodeAdapter.notifyItemChanged(epsListPos, "tag");

                        }
                    }
                }
            });
        }

    }

    /**
     * Two-column grid of videos. Its image view is hidden in the constructor, and bindGridRow
     * never shows it again.
     */
    private class GridRowHolder extends RecyclerView.ViewHolder {
        TextView gridTitle;

        RecyclerView gridList;
        MyImageView gridImage;
        VideoAdapter gridAdapter;

        public GridRowHolder(View itemView) {
            super(itemView);
            gridTitle = itemView.findViewById(R.id.sa_agd3);
            gridList = itemView.findViewById(R.id.ll_aHT0);
            gridImage = itemView.findViewById(R.id.rv_aiT5);
            gridImage.setVisibility(View.GONE);
            gridList.setLayoutManager(new GridLayoutManager(activity, 2));
            gridAdapter = new VideoAdapter(activity);
            gridList.setAdapter(gridAdapter);

        }
    }

    public class MangaCardHolder extends RecyclerView.ViewHolder {
        TextView mangaTitle, mangaName, mangaTag;
        ImageView coverImage, logoImage;


        public MangaCardHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            mangaTitle = itemView.findViewById(R.id.sa_agd3);
            mangaName = itemView.findViewById(R.id.fl_aJm7);
            mangaTag = itemView.findViewById(R.id.rl_aHS9);
            coverImage = itemView.findViewById(R.id.btn_aiC9);
            logoImage = itemView.findViewById(R.id.sa_anm5);
        }
    }

    private class LabelsHolder extends RecyclerView.ViewHolder {
        TextView tagTitle;
        ImageView tagExpandIcon;
        LabelsView tagLabels;

        public LabelsHolder(View itemView) {
            super(itemView);
            tagTitle = itemView.findViewById(R.id.sa_agd3);
            tagExpandIcon = itemView.findViewById(R.id.rl_anr3);
            tagLabels = itemView.findViewById(R.id.iv_aEk1);
        }
    }

    /**
     * The item view is the GridHZHView itself, created in code by onCreateViewHolder instead of
     * being inflated.
     */
    private class GuideHolder extends RecyclerView.ViewHolder {
        GridHZHView guideView;

        GuideHolder(View itemView) {
            super(itemView);
            guideView = (GridHZHView) itemView;
        }
    }

    /**
     * Tapping the tab that is already selected does nothing. Otherwise the text colours and
     * selection swap locally and tabListener is told; backgrounds only change on the next
     * bindTabs.
     */
    public class TabHolder extends RecyclerView.ViewHolder {
        private TextView hotTab, latestTab;

        TabHolder(View itemView) {
            super(itemView);
            hotTab = itemView.findViewById(R.id.iv_akO4);
            latestTab = itemView.findViewById(R.id.ll_aam2);
            hotTab.setText(ConfigHelper.getInstance().getStringByIndex(1684));
            latestTab.setText(ConfigHelper.getInstance().getStringByIndex(1685));

            hotTab.setOnClickListener(v -> {
                if (!hotTab.isSelected()) {
                    latestTab.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color));
                    hotTab.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
                    hotTab.setSelected(true);
                    latestTab.setSelected(false);
                    if (tabListener != null) {
                        // The hot tab sends "2", which matches bindTabs selecting hotTab when
                        // data_type is "2".
                        tabListener.onTabSelected("2");
                    }
                }
            });

            // Mirrors the hot tab handler: it selects latestTab, restores the normal colour on
            // hotTab and sends "1".
            latestTab.setOnClickListener(v -> {
                if (!latestTab.isSelected()) {
                    hotTab.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color));
                    latestTab.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
                    latestTab.setSelected(true);
                    hotTab.setSelected(false);
                    if (tabListener != null) {

                        tabListener.onTabSelected("1");
                    }
                }
            });
        }
    }

    /**
     * Shared by mtypes -30 and -3. onBindViewHolder binds nothing to it.
     */
    private class PlaceholderHolder extends RecyclerView.ViewHolder {
        PlaceholderHolder(View itemView) {
            super(itemView);
        }
    }

    public View getHeaderView() {
        return footerView;
    }

    public View getFooterView() {
        return headerView;
    }

    public void removeFooter() {
        if (footerView != null) {
            notifyItemRemoved(getItemCount() - 1);
            footerView = null;
        }
    }

    public void setPlaybackListener(@Nullable PlaybackListener listener) {
        this.playbackListener = listener;
    }

    /**
     * A null list keeps the current rows, but every key field is still replaced. The adapter sends
     * no notification here, so the caller has to refresh the list itself.
     */
    public void setData(@Nullable List<DetailRowBean> data, String sectionTitle, String type
            , String sortType, String topicType, String highlightId, long sourceId) {
        this.sectionTitle = sectionTitle;
        if (data != null) {
            dataList.clear();
            dataList.addAll(data);
        }
        this.pageKey = type;
        this.sortType = sortType;
        this.topicType = topicType;
        this.highlightId = highlightId;
        this.sourceId = sourceId;
    }

    /**
     * getItemCount already counts the new footer when the insert is reported, so getItemCount() -
     * 1 is the footer's position; with 5 rows it is inserted at 5.
     */
    public void addFooter(View footerView) {
        this.footerView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Only stores the view. It is used as the item view only for rows whose mtype is TYPE_HEADER.
     */
    public void setHeader(View headerView) {
        this.headerView = headerView;
    }

    /**
     * Binds a top comment and at most two of its replies. Every state branch sets both outcomes,
     * because a recycled holder may still show another comment's colours, badge or avatar.
     */
    public void bindComment(CommentHolder holder, final int position) {
        final DetailRowBean comment = dataList.get(position);
        // Only a non-empty highlightId equal to this comment's id selects the highlight
        // background.
        if (highlightId != null && !TextUtils.isEmpty(highlightId) && TextUtils.equals(highlightId, comment.id)) {
            holder.rootLayout.setBackgroundResource(AppContext.getThemeResId(activity, R.attr.theme_m_change_image14));
        } else {
            holder.rootLayout.setBackgroundResource(AppContext.getThemeResId(activity, R.attr.theme_m_background_color));

        }
        // A single-row list hides the divider under it.
        if (dataList.size() == 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.contentView.setComment(comment);

        // A reply_id other than "0" or empty marks this comment as a reply to another user. The
        // text becomes a ConfigHelper prefix, the target name, ": " and the content, and the
        // "name: " part is given to setRegexpMention.
        if (!TextUtils.equals(comment.getReply_id(), "0") && !TextUtils.isEmpty(comment.getReply_id())) {

            String content = ConfigHelper.getInstance().getStringByIndex(1294) + comment.getTo_uname() + ": " + comment.getContent();
            holder.contentView.setRegexpMention(comment.getTo_uname() + ": ");
            holder.contentView.setContent(content);
        } else {
            holder.contentView.setContent(comment.getContent());
        }


        if (!TextUtils.isEmpty(comment.getDate())) {
            // The date is stored in seconds and is multiplied by 1000 for formatLongDate, so "100"
            // becomes 100000 ms. A value that is not a number makes parseLong throw, and an empty
            // date leaves the previous text in the view.
            long cTime = Long.parseLong(comment.getDate()) * 1000L;
            holder.timeView.setText(DateUtils.formatLongDate(cTime));
        }
        // A vp of "1" puts a drawable at the right end of the name and uses the accent colour. Any
        // other value clears the drawable and restores the normal colour.
        if (TextUtils.equals("1", comment.getVp())) {
            Drawable drawable = AppCompatResources.getDrawable(activity, R.drawable.fallinsteadrght);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.nameView.setCompoundDrawables(null, null, drawable, null);
            holder.nameView.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
        } else {

            holder.nameView.setCompoundDrawables(null, null, null, null);
            holder.nameView.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color));
        }
        holder.nameView.setText(comment.getUname());


        // Without a cover URL, the first character of the user name is shown instead. The avatar
        // is made INVISIBLE rather than GONE, so the layout keeps its space.
        if (TextUtils.isEmpty(comment.getCover())) {
            holder.initialView.setVisibility(View.VISIBLE);
            holder.avatarImage.setVisibility(View.INVISIBLE);
            holder.initialView.setText(TextUtils.isEmpty(comment.getUname()) ? "" : comment.getUname().substring(0, 1));

        } else {
            holder.initialView.setVisibility(View.INVISIBLE);
            holder.avatarImage.setVisibility(View.VISIBLE);
            BitmapLoader.loadUrlRounded(activity, holder.avatarImage, comment.getCover(), R.drawable.wordoperatehyphn);

        }
        // Avatar taps report 109 when the host is an I3n1Activity, then open the reply dialog
        // through replyButton. Taps on the initial are forwarded to the avatar, so both give the
        // same result.
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof I3n1Activity) {
                    ((I3n1Activity) activity).reportProgress(109);
                }
                holder.replyButton.performClick();
            }
        });
        holder.initialView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.avatarImage.performClick();
            }
        });
        holder.likeCount.setText(comment.getLikes());
        // Shown when the server flags more replies with "1", or when the list holds more than the
        // two replies that can be shown inline.
        if (TextUtils.equals(comment.getMore(), "1") || (comment.getReply() != null && comment.getReply().size() > 2)) {
            holder.moreRepliesButton.setVisibility(View.VISIBLE);
        } else {
            holder.moreRepliesButton.setVisibility(View.GONE);
        }
        holder.moreRepliesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In landscape, or when the host is not an I3n1Activity, the popup uses show2. In
                // portrait inside I3n1Activity it drops down from that activity's anchorLayout.
                commentPopup = new CommentListPopWindow(activity, pageKey, commentSource, comment, sortType, topicType);
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    commentPopup.show2();
                } else {
                    if (activity instanceof I3n1Activity) {
                        commentPopup.showAsDropDown(((I3n1Activity) activity).anchorLayout);
                    } else {
                        commentPopup.show2();
                    }
                }
            }
        });
        holder.contentView.setOnContentClickListener(new ExpandableTextView3.OnContentClickListener() {
            @Override
            public void onClick() {
                holder.replyButton.performClick();
            }
        });
        holder.actionRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.replyButton.performClick();
            }
        });
        // A long press on the action row opens the report and delete menu through avatarBadge's
        // click handler.
        holder.actionRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.avatarBadge.performClick();
                return false;
            }
        });
        // Passes the position from this bind, which CommentDeleteConfirm later uses to remove the
        // row from dataList.
        holder.avatarBadge.setOnClickListener(new CommentDeleteHandler(this, comment, position));
        holder.avatarFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Index -1 makes toggleLike act on the top comment instead of a reply.
                toggleLike(-1, position);
            }
        });
        // Liked "1" shows the accent colour and the liked icon. Any other value shows the
        // secondary colour and the plain icon.
        if (TextUtils.equals(comment.getLiked(), "1")) {
            holder.likeCount.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
            holder.likeIcon.setMyImageDrawable(339);
        } else {
            holder.likeCount.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color2));
            holder.likeIcon.setMyImageDrawable(349);
        }
        holder.replyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showReplyDialog(position, comment, null, activity);
            }
        });


        // With no replies the whole reply box is hidden, and the reply bindings below are skipped.
        if (comment.getReply() == null || comment.getReply().size() == 0) {
            holder.repliesBox.setVisibility(View.GONE);

            return;
        }
        holder.repliesBox.setVisibility(View.VISIBLE);
        holder.replyRow1.setVisibility(View.VISIBLE);
        // replyRow2 starts hidden, so it stays hidden when the early return below leaves only one
        // reply bound.
        holder.replyRow2.setVisibility(View.GONE);
        // Reply 0 is bound the same way as the top comment, with its own mention prefix, date,
        // badge, avatar and like state.
        final CommentBean reply = comment.getReply().get(0);
        holder.replyContent.setComment(reply);
        if (!TextUtils.equals(reply.getReply_id(), "0") && !TextUtils.isEmpty(reply.getReply_id())) {
            String content = ConfigHelper.getInstance().getStringByIndex(1294) + reply.getTo_uname() + ": " + reply.getContent();
            holder.replyContent.setRegexpMention(reply.getTo_uname() + ": ");
            holder.replyContent.setContent(content);
        } else {
            holder.replyContent.setContent(reply.getContent());
        }
        if (!TextUtils.isEmpty(reply.getDate())) {
            long cTime = Long.parseLong(reply.getDate()) * 1000L;
            holder.replyTime.setText(DateUtils.formatLongDate(cTime));
        }

        if (TextUtils.equals("1", reply.getVp())) {
            Drawable drawable = AppCompatResources.getDrawable(activity, R.drawable.fallinsteadrght);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.replyName.setCompoundDrawables(null, null, drawable, null);

            holder.replyName.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
        } else {
            holder.replyName.setCompoundDrawables(null, null, null, null);
            holder.replyName.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color));
        }

        holder.replyName.setText(reply.getUname());
        holder.replyLikeCount.setText(reply.getLikes());
        if (TextUtils.isEmpty(reply.getCover())) {

            holder.replyInitial.setVisibility(View.VISIBLE);
            holder.replyAvatar.setVisibility(View.INVISIBLE);

            holder.replyInitial.setText(TextUtils.isEmpty(reply.getUname()) ? "" : reply.getUname().substring(0, 1));

        } else {
            holder.replyInitial.setVisibility(View.INVISIBLE);
            holder.replyAvatar.setVisibility(View.VISIBLE);
            BitmapLoader.loadUrlRounded(activity, holder.replyAvatar, reply.getCover(), R.drawable.wordoperatehyphn);

        }
        // Taps on the first reply's avatar, initial, text or row all lead to replyButtonSecondary,
        // which opens a reply aimed at this reply.
        holder.replyAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof I3n1Activity) {
                    ((I3n1Activity) activity).reportProgress(109);
                }
                holder.replyButtonSecondary.performClick();
            }
        });
        holder.replyInitial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.replyAvatar.performClick();
            }
        });

        holder.replyContent.setOnContentClickListener(new ExpandableTextView3.OnContentClickListener() {
            @Override
            public void onClick() {
                holder.replyButtonSecondary.performClick();
            }
        });
        holder.replyRow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.replyButtonSecondary.performClick();
            }
        });
        // A long press on the first reply row opens its report and delete menu through
        // replyMoreIcon.
        holder.replyRow1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                holder.replyMoreIcon.performClick();
                return false;
            }
        });


        // The handler keeps the reply for reporting, but deletion works on index 0 of the parent's
        // reply list.
        holder.replyMoreIcon.setOnClickListener(new ReplyDeleteHandler(this, comment, reply, position));
        if (TextUtils.equals(reply.getLiked(), "1")) {
            holder.replyLikeCount.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
            holder.replyLikeIcon.setMyImageDrawable(339);
        } else {
            holder.replyLikeCount.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color2));
            holder.replyLikeIcon.setMyImageDrawable(349);
        }
        holder.replyLikeFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 points toggleLike at the first inline reply.
                toggleLike(0, position);
            }
        });
        holder.replyButtonSecondary.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showReplyDialog(position, comment, reply, activity);
            }
        });


        // With one reply the second row stays hidden.
        if (comment.getReply().size() < 2) {
            return;
        }
        holder.replyRow1.setVisibility(View.VISIBLE);
        holder.replyRow2.setVisibility(View.VISIBLE);
        // Reply 1 is bound like reply 0. Its taps lead to secondReplyButton, and its long press
        // and more icon open a menu that deletes index 1.
        final CommentBean secondReply = comment.getReply().get(1);
        holder.secondContent.setComment(secondReply);
        if (!TextUtils.equals(secondReply.getReply_id(), "0") && !TextUtils.isEmpty(secondReply.getReply_id())) {
            String content = ConfigHelper.getInstance().getStringByIndex(1294) + secondReply.getTo_uname() + ": " + secondReply.getContent();
            holder.secondContent.setRegexpMention(secondReply.getTo_uname() + ": ");
            holder.secondContent.setContent(content);
        } else {
            holder.secondContent.setContent(secondReply.getContent());
        }
        if (!TextUtils.isEmpty(secondReply.getDate())) {
            long cTime = Long.parseLong(secondReply.getDate()) * 1000L;
            holder.secondTime.setText(DateUtils.formatLongDate(cTime));
        }

        if (TextUtils.equals("1", secondReply.getVp())) {
            Drawable drawable = AppCompatResources.getDrawable(activity, R.drawable.fallinsteadrght);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.secondName.setCompoundDrawables(null, null, drawable, null);

            holder.secondName.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
        } else {

            holder.secondName.setCompoundDrawables(null, null, null, null);
            holder.secondName.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color));
        }

        holder.secondName.setText(secondReply.getUname());
        holder.secondLikeCount.setText(secondReply.getLikes());
        if (TextUtils.isEmpty(secondReply.getCover())) {
            holder.secondInitial.setVisibility(View.VISIBLE);
            holder.secondAvatar.setVisibility(View.INVISIBLE);
            holder.secondInitial.setText(TextUtils.isEmpty(secondReply.getUname()) ? "" : secondReply.getUname().substring(0, 1));

        } else {
            holder.secondInitial.setVisibility(View.INVISIBLE);
            holder.secondAvatar.setVisibility(View.VISIBLE);
            BitmapLoader.loadUrlRounded(activity, holder.secondAvatar, secondReply.getCover(), R.drawable.wordoperatehyphn);

        }
        holder.secondAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof I3n1Activity) {
                    ((I3n1Activity) activity).reportProgress(109);
                }
                holder.secondReplyButton.performClick();
            }
        });
        holder.secondInitial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.secondAvatar.performClick();
            }
        });
        if (TextUtils.equals(secondReply.getLiked(), "1")) {
            holder.secondLikeCount.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
            holder.secondLikeIcon.setMyImageDrawable(339);
        } else {
            holder.secondLikeCount.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color2));
            holder.secondLikeIcon.setMyImageDrawable(349);
        }
        holder.secondLikeFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 1 points toggleLike at the second inline reply.
                toggleLike(1, position);
            }
        });
        holder.secondContent.setOnContentClickListener(new ExpandableTextView3.OnContentClickListener() {
            @Override
            public void onClick() {
                holder.secondReplyButton.performClick();
            }
        });
        holder.replyRow2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                holder.secondMoreIcon.performClick();
                return false;
            }
        });

        holder.replyRow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.secondReplyButton.performClick();
            }
        });


        holder.secondMoreIcon.setOnClickListener(new SubReplyDeleteHandler(this, comment, secondReply, position));

        holder.secondReplyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showReplyDialog(position, comment, secondReply, activity);
            }
        });
    }

    public void setDismissListener(PlayerListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setTabListener(OnTabChangeListener tabListener) {
        this.tabListener = tabListener;
    }

    public void setItemActionListener(@Nullable ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    public void setInnerListener(EpisodeListAdapter.OnEpisodeClickListener innerListener) {
        this.innerListener = innerListener;
    }

    /**
     * Asks BannerAdManager to show an ad in the container. When it is ready, a corner button is
     * added that can remove the whole ad row.
     */
    public void bindAd(RelativeLayout adContainer, RecyclerView.ViewHolder adHolder) {
        BannerAdManager.getInstance().showMrecWithCallback(adContainer, new BannerAdManager.AdReadyCallback() {
            @Override
            public void onReady() {

                showRemoveAd(activity, adContainer, 1, adHolder);
            }

        }, activity);
    }

    /**
     * The corner button clears the ad views and removes the ad's row from dataList at the holder's
     * layout position. Type 1 refreshes everything; type 2 reports the removal and rebinds the
     * rest. For example, with 8 rows and the ad at 3, 7 remain and positions 3 to 6 are rebound.
     * bindAd always passes type 1.
     */
    private void showRemoveAd(Context context, RelativeLayout adContainer, int removeType, RecyclerView.ViewHolder adHolder) {
        PopupViews.addCornerButton(context, adContainer, removeType
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adContainer.removeAllViews();
                        dataList.remove(adHolder.getLayoutPosition());
                        if (removeType == 1) {
                            notifyDataSetChanged();
                        } else if (removeType == 2) {
                            notifyItemRemoved(adHolder.getLayoutPosition());
                            notifyItemRangeChanged(adHolder.getLayoutPosition(), dataList.size() - adHolder.getLayoutPosition());
                        }
                        // Publishes the removed position on RxBus and reports a count event, so
                        // other screens can react to the ad row going away.
                        RxBus.getInstance().post(new ItemRemovedEvent(adHolder.getLayoutPosition()));
                        EventReporter.reportCountEvent(2, 7);
                    }
                });

    }

    /**
     * Opens the reply input for a comment, or for one of its replies when subComment is set.
     */
    private void showReplyDialog(int position, DetailRowBean comment, CommentBean subComment, FragmentActivity fActivity) {
        // Records the target and position before the dialog opens, so resendReply can repeat this
        // submission later.
        isRepeat = true;
        repeatBean = comment;
        repeatSubBean = subComment;
        repeatPosition = position;
        // The hint is a ConfigHelper prefix plus the name of the user being answered: the reply's
        // author when subComment is set, otherwise the comment's author.
        String hintText = ConfigHelper.getInstance().getStringByIndex(1294) + comment.getUname();

        if (subComment != null) {
            hintText = ConfigHelper.getInstance().getStringByIndex(1294) + subComment.getUname();
        }
        if (activity instanceof I3n1Activity) {
            ((I3n1Activity) activity).reportProgress(86);
            ((I3n1Activity) activity).reportPlay(5, comment.id);
        }


        new CommentInputDialog(hintText, "", new CommentInputDialog.CommentInputListener() {
            @Override
            public void onTextChange(String content) {
                // Only the first text change after opening reports 123. Every change stores the
                // latest text for resendReply.
                if (isRepeat) {
                    isRepeat = false;
                    if (activity instanceof I3n1Activity) {
                        ((I3n1Activity) activity).reportProgress(123);
                    }
                }
                repeatText = content;
            }

            @Override
            public void onSend(String content) {
                // Without an account, nothing is sent. An I3n1Activity host is asked to show its
                // popup with "18".
                if (!AccountHelper.hasAccount()) {
                    if (activity instanceof I3n1Activity) {
                        ((I3n1Activity) activity).showCommentPopup("18", 1);
                    }
                    return;
                }
                submitReply(comment, subComment, content, position);
            }
        }).show(fActivity.getSupportFragmentManager(), ConfigHelper.decryptAesEcb("", ""));



    }

    /**
     * 点赞
     */
    private void toggleLike(int pos, int position) {

        // Without an account nothing changes. An I3n1Activity host shows its popup with "19".
        if (!AccountHelper.hasAccount()) {
            if (activity instanceof I3n1Activity) {
                ((I3n1Activity) activity).showCommentPopup("19", -1);
            }
            return;
        }
        DetailRowBean comment = dataList.get(position);
        String action = "1";
        String commentId;
        String likeType;
        String userId;
        // An empty like count is treated as "0". A value that is not a number makes parseInt throw
        // before any state changes.
        String likes = comment.getLikes();
        if (TextUtils.isEmpty(likes)) {
            likes = "0";
        }
        // pos -1 toggles the top comment. pos 0 or 1 toggles that entry of the reply list, with
        // likeType "2" instead of "1".
        if (pos == -1) {
            commentId = comment.getId();
            userId = comment.getUid();
            if (TextUtils.equals(comment.getLiked(), "0")) {
                action = "1";
            } else {
                action = "2";
            }
            // Liked "0" counts as not liked: likes "5" becomes "6", liked becomes "1" and action
            // is "1". Any other value, null included, counts as liked, so the count drops by one
            // and action is "2".
            comment.setLikes(TextUtils.equals(comment.getLiked(), "0") ? Integer.parseInt(likes) + 1 + "" : Integer.parseInt(likes) - 1 + "");
            comment.setLiked(TextUtils.equals(comment.getLiked(), "0") ? "1" : "0");
            likeType = "1";

        } else {

            CommentBean secondReply = comment.getReply().get(pos);
            commentId = secondReply.getId();
            userId = secondReply.getUid();
            if (TextUtils.equals(secondReply.getLiked(), "0")) {
                action = "1";
            } else {
                action = "2";
            }
            String lk = secondReply.getLikes();
            if (TextUtils.isEmpty(lk)) {
                lk = "0";
            }
            secondReply.setLikes(TextUtils.equals(secondReply.getLiked(), "0") ? Integer.parseInt(lk) + 1 + "" : Integer.parseInt(lk) - 1 + "");
            secondReply.setLiked(TextUtils.equals(secondReply.getLiked(), "0") ? "1" : "0");
            likeType = "2";
        }
        // The row is redrawn before the request is sent. Both callbacks are empty, so the local
        // change stays whatever the server answers.
        notifyItemChanged(position);

        if (TextUtils.equals(action, "1")) {
            if (activity instanceof I3n1Activity) {
                ((I3n1Activity) activity).reportProgress(88);
                ((I3n1Activity) activity).reportPlay(6, comment.id);
            }

        } else {
            if (activity instanceof I3n1Activity) {
                ((I3n1Activity) activity).reportProgress(89);
                ((I3n1Activity) activity).reportPlay(6, comment.id);
            }
        }

        // Sends the topic, source, target id, like type, action and the author's uid of the liked
        // item.
        RequestApi.postSixWithNetwork(topicType, commentSource, commentId, likeType, action, userId, new ResultCallback() {
            @Override
            public void onSuccess(int code, String message) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });

    }

    /**
     * 删除
     */
    final void deleteComment(int isSub, DetailRowBean comment) {
        // The listener's onItemClick receives the reply index (-1, 0 or 1), not a row position.
        if (itemActionListener != null) {
            itemActionListener.onItemClick(comment, isSub);
        }
        String type = null;
        // The reply is read by index here, so the confirm handlers call this method before they
        // remove the reply; if the order were swapped, index 0 would already point at the next
        // reply. replyId is always the parent comment's id, and type is "1" for a top comment and
        // "2" for a reply.
        String commentId = isSub == -1 ? comment.getId() : comment.getReply().get(isSub).getId();
        type = isSub == -1 ? "1" : "2";
        String replyId = comment.getId();
        String uId = AccountHelper.getCurrentUid();
        ToastUtils.show(ConfigHelper.decryptAesEcb("", ""));

        RequestApi.postSixMixedAlt(commentSource, uId,
                commentId, topicType, type, replyId, new ResultCallback() {
                    @Override
                    public void onSuccess(int code, String message) {


                    }

                    @Override
                    public void onError(int code, String message) {
                        RxBus.getInstance().post(new CommentDeletedEvent(commentId));
                    }
                });
    }

    /**
     * Saves key1 with a suffix into a stored JSON list only when key2 matches one of the values
     * compared below; otherwise it returns without saving. Any exception while reading or writing
     * is swallowed.
     */
    private void saveSearchHistory(String key1, String key2) {
        try {


            String data = "";
            if (ConfigHelper.decryptAesEcb("", "").equals(key2)) {
                data = key1 + ConfigHelper.decryptAesEcb("", "");
            } else if (ConfigHelper.decryptAesEcb("", "").equals(key2)) {
                data = key1 + ConfigHelper.decryptAesEcb("", "");
            } else {
                return;
            }
            List<String> historys = null;
            String saved = ChannelHelper.getString2(StringConstants.encodedText194, "");
            if (!TextUtils.isEmpty(saved)) {
                historys = JsonUtils.parseList(saved);

            }

            if (historys == null) {
                historys = new ArrayList<>();
            }
            // The list is kept newest first and at most ten long. At ten entries the last one is
            // dropped before a duplicate is removed, so re-adding an existing entry to a full list
            // leaves nine: 10 to 9, then 8, then 9 after the insert.
            if (historys.size() >= 10) {
                historys.remove(historys.size() - 1);
            }
            historys.remove(data);
            historys.add(0, data);
            ChannelHelper.putString3(App.getAppContext(), StringConstants.encodedText194
                    , JsonUtils.toJson(historys));
        } catch (Exception e) {

        }


    }

    /**
     * Does nothing until a reply dialog has been opened at least once. After that it resends the
     * last target with the last typed text.
     */
    public void resendReply() {
        if (repeatBean != null) {
            submitReply(repeatBean, repeatSubBean, repeatText, repeatPosition);
        }
    }

    /**
     * 回复或者二级回复
     */
    public void submitReply(DetailRowBean comment, CommentBean replyToSub, String replyContent, int position) {
        String reply2;
        String replyUserId;
        String replyUserName;
        // replyId is always the top comment's id. Replying to the top comment sends its author and
        // replyUserId "0"; replying to an inline reply sends that reply's uid, id and name.
        String replyId = comment.getId();
        if (replyToSub == null) {
            reply2 = comment.getUid();
            replyUserName = comment.getUname();
            replyUserId = "0";
        } else {
            reply2 = replyToSub.getUid();
            replyUserId = replyToSub.getId();
            replyUserName = replyToSub.getUname();
        }
        if (activity instanceof I3n1Activity) {
            ((I3n1Activity) activity).reportProgress(90);
            ((I3n1Activity) activity).reportPlay(7, comment.id);
        }
        // The current account's user name is sent as the sender's name. onSend checks hasAccount
        // before it calls this method.
        RequestApi.postNineStrings(commentSource,
                AccountHelper.getCurrentUid(), topicType, replyContent, replyId, reply2,
                AccountHelper.getCurrentAccount().user_name, replyUserId, replyUserName, new ResultCallback() {
                    @Override
                    public void onSuccess(int code, String message) {


                    }

                    @Override
                    public void onError(int code, String message) {
                        // In this callback a parsed body with data inserts the new reply at the
                        // front of the row's reply list, so it becomes the first inline reply,
                        // then the row is redrawn and a toast is shown.
                        CommentResponseBean bean = JsonUtils.fromJson(message, CommentResponseBean.class);
                        if (bean == null || bean.getData() == null) {
                            return;
                        }
                        dataList.get(position).getReply().add(0, bean.getData());
                        notifyItemChanged(position);
                        ToastUtils.show(ConfigHelper.getInstance().getStringByIndex(1247));
                    }
                });
    }

    @Override
    public int getItemCount() {
        // One item per row, plus one for the footer when it is set.
        return footerView == null ? dataList.size() : dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first, so the last position is the footer even if dataList has a
        // row there.
        if (position == getItemCount() - 1 && footerView != null) {
            return TYPE_FOOTER;
        }

        // Positions beyond the rows reuse the type of the last row.
        if (dataList.size() > 0 && dataList.size() > position) {
            return dataList.get(position).mtype;
        } else {
            return dataList.get(dataList.size() - 1).mtype;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class. Header, footer and placeholder holders get no binding.
        if (holder instanceof EpisodeRowHolder) {
            bindEpisodeRow((EpisodeRowHolder) holder, position);
        } else if (holder instanceof ShowcaseRowHolder) {
            bindShowcaseRow((ShowcaseRowHolder) holder, position);
        } else if (holder instanceof ListRowHolder) {
            bindListRow((ListRowHolder) holder, position);
        } else if (holder instanceof GridRowHolder) {
            bindGridRow((GridRowHolder) holder, position);
        } else if (holder instanceof CommentHolder) {
            bindComment((CommentHolder) holder, position);
        } else if (holder instanceof TabHolder) {
            bindTabs((TabHolder) holder, position);
        } else if (holder instanceof AdSlotHolder) {
            bindAdSlot((AdSlotHolder) holder, position);
        }else if (holder instanceof MangaCardHolder) {
            bindMangaCard((MangaCardHolder) holder, position);
        } else if (holder instanceof LabelsHolder) {
            bindLabels((LabelsHolder) holder, position);
        } else if (holder instanceof GuideHolder) {
            bindGuide((GuideHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        View itemView;
        // Showcase and list rows inflate the same layout but get different holders and adapters.
        switch (viewType) {
            case 2:
                itemView = inflater.inflate(R.layout.nestcontacttwc, parent, false);
                return new ShowcaseRowHolder(itemView);
            case 12:
                itemView = inflater.inflate(R.layout.nestcontacttwc, parent, false);
                return new ListRowHolder(itemView);
            case 11:
                itemView = inflater.inflate(R.layout.megaprimaryhndl, parent, false);
                return new GridRowHolder(itemView);
            case 1:
                itemView = inflater.inflate(R.layout.ratebracketcln, parent, false);
                return new EpisodeRowHolder(itemView);
            case -30:
                itemView = inflater.inflate(R.layout.movebackwardvowl, parent, false);
                return new PlaceholderHolder(itemView);
            case 6:
                itemView = inflater.inflate(R.layout.costredirectvld, parent, false);
                return new CommentHolder(itemView);
            case TYPE_HEADER:
                // The header and footer holders wrap single shared views, so each can be attached
                // at most once at a time.
                return new HeaderHolder(headerView);
            case 10:
                itemView = inflater.inflate(R.layout.portconsultlv, parent, false);
                return new TabHolder(itemView);
            case 3:
                itemView = inflater.inflate(R.layout.mathwelcomeflsh, parent, false);
                return new AdSlotHolder(itemView);
            case 4:
                itemView = inflater.inflate(R.layout.shutinitiatebord, parent, false);
                return new MangaCardHolder(itemView);
            case 13:
                itemView = inflater.inflate(R.layout.scanttl, parent, false);
                return new LabelsHolder(itemView);
            case 14:
                // The guide view is built in code, 400 dp tall and with auto play turned off,
                // before it is wrapped in its holder.
                GridHZHView zhGridView = new GridHZHView(activity);
                zhGridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppContext.dpToPx(400, activity)));
                zhGridView.setEnableAutoPlay(false);
                return new GuideHolder(zhGridView);
            case TYPE_FOOTER:
                return new FooterHolder(footerView);
            case -3:
                itemView = inflater.inflate(R.layout.justexplainsnc, parent, false);
                return new PlaceholderHolder(itemView);
            default:
                return null;
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }
    /**
     * Replaces the strip's episodes and scrolls to the first one marked as playing. Tapping the
     * row reports 125 to playbackListener and, in I3n1Activity, shows its overlay.
     */
    private void bindEpisodeRow(EpisodeRowHolder holder, int position) {
        List<EpisodeItemBean> episodes = dataList.get(position).epsList;
        holder.episodeAdapter.setEpisodes(episodes);
        holder.episodeAdapter.notifyDataSetChanged();
        holder.rowTitle.setText(sectionTitle);
        for (int i = 0; i < episodes.size(); i++) {
            if (episodes.get(i).isPlaying) {
                holder.episodeList.scrollToPosition(i);
                break;
            }
        }
        if (playbackListener != null) {
            holder.episodeAdapter.setPlaybackControl(playbackListener);
        }
        holder.rowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playbackListener != null) {
                    playbackListener.onProgress(125);
                }
                if (activity instanceof I3n1Activity) {
                    ((I3n1Activity) activity).showOverlay();
                }
            }
        });
    }

    /**
     * see "1" shows the title and the more icon and makes the row tappable. The GIF callback
     * passes playback along the first three items.
     */
    private void bindShowcaseRow(ShowcaseRowHolder holder, final int position) {
        DetailResponseBean.SectionBean blockData = dataList.get(position).zData;
        if (TextUtils.equals(blockData.see, "1")) {
            holder.rowTitle.setVisibility(View.VISIBLE);
            holder.moreIcon.setVisibility(View.VISIBLE);
            holder.rowTitle.setText(ConfigHelper.getInstance().getStringByIndex(238));
        } else {
            holder.rowTitle.setVisibility(View.GONE);
            holder.moreIcon.setVisibility(View.GONE);
        }
        holder.rowSubtitle.setText(blockData.title);

        holder.itemAdapter.setData(blockData.list, blockData.title, blockData.dtype, blockData.cldata, blockData.cldata1);
        holder.itemAdapter.setGifListener(pos -> {
            List<PageDataBean.DataBeanX.DataBean.ItemBean> items = holder.itemAdapter.getItems();
            holder.itemAdapter.getItems().get(pos).setGifShow(false);
            // When item pos finishes, its GIF is turned off and the next item's is turned on, if
            // it exists and its index is at most 2; otherwise playback returns to item 0. So pos 2
            // leads to 0, and in a one-item list pos 0 leads back to 0.
            int nextPos2 = pos + 1;
            if (items.size() > nextPos2 && nextPos2 <= 2) {
                if (nextPos2 <= 2) {

                    holder.itemAdapter.getItems().get(nextPos2).setGifShow(true);
                      // post defers the redraw until after the current layout pass, so the item is
                      // not changed while the strip is still binding it.
                      holder.itemList.post(new Runnable() {
                          @Override
                          public void run() {
                              holder.itemAdapter.notifyItemChanged(nextPos2);
                          }
                      });
                }
            } else {
                holder.itemAdapter.getItems().get(0).setGifShow(true);//第一个
                holder.itemList.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.itemAdapter.notifyItemChanged(0);
                    }
                });

            }

        });
        if (playbackListener != null) {
            holder.itemAdapter.setOnItemClickListener(playbackListener);
        }
        holder.itemAdapter.notifyDataSetChanged();
        holder.rowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dtype "101" posts an RxBus event instead of opening a page. Other rows open
                // PlaylistDetailActivity only when see is "1", and first report 20.
                if (TextUtils.equals(blockData.dtype, "101")) {
                    RxBus.getInstance().post(StringConstants.encodedText164);
                    return;
                }
                if (!TextUtils.equals(blockData.see, "1")) {
                    return;
                }

                if (playbackListener != null) {
                    playbackListener.onProgress(20);
                }
                PlaylistDetailActivity.start(activity, blockData.id, blockData.title, ConfigHelper.decryptAesEcb("", "")
                        , "1", "22", ConfigHelper.decryptAesEcb("", ""));

            }
        });

    }

    /**
     * Converts the section list to VideoItemBean and shows it in the two-column grid with the
     * section title.
     */
    private void bindGridRow(GridRowHolder holder, int position) {
        DetailResponseBean.SectionBean blockData = dataList.get(position).zData;
        ArrayList<VideoItemBean> mediaItems = BeanListConverter.convertMovies(blockData.list);
        holder.gridTitle.setText(blockData.title);
        holder.gridAdapter.setItems(mediaItems);
        holder.gridAdapter.notifyDataSetChanged();
    }

    /**
     * Like the showcase row, see "1" shows the title and icon, but a tap always opens
     * CardGridActivity with the converted items, whatever the see value.
     */
    private void bindListRow(ListRowHolder holder, int position) {
        DetailResponseBean.SectionBean blockData = dataList.get(position).zData;
        if (TextUtils.equals(blockData.see, "1")) {
            holder.rowTitle.setVisibility(View.VISIBLE);
            holder.rowImage.setVisibility(View.VISIBLE);
            holder.rowTitle.setText(ConfigHelper.getInstance().getStringByIndex(238));
        } else {
            holder.rowTitle.setVisibility(View.GONE);
            holder.rowImage.setVisibility(View.GONE);
        }
        holder.rowSubtitle.setText(blockData.title);
        ArrayList<VideoItemBean> mediaItems = BeanListConverter.convertMovies(blockData.list);
        holder.rowAdapter.setItems(mediaItems);
        holder.rowAdapter.notifyDataSetChanged();
        holder.rowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playbackListener != null) {
                    playbackListener.onProgress(20);
                }
                CardGridActivity.start(activity, blockData.id, blockData.title, mediaItems);

            }
        });
    }

    /**
     * data_type "2" selects hotTab; any other value selects latestTab. The backgrounds set here
     * are what the tab click handlers leave unchanged.
     */
    private void bindTabs(TabHolder holder, int position) {

        if (TextUtils.equals(dataList.get(position).data_type, "2")) {
            holder.latestTab.setSelected(false);
            holder.latestTab.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color));
            holder.latestTab.setBackgroundResource(AppContext.getThemeResId(activity, R.attr.theme_m_change_image3));
            holder.hotTab.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
            holder.hotTab.setSelected(true);
            holder.hotTab.setBackgroundResource(AppContext.getThemeResId(activity, R.attr.theme_m_change_image14));
        } else {

            holder.latestTab.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
            holder.latestTab.setSelected(true);
            holder.latestTab.setBackgroundResource(AppContext.getThemeResId(activity, R.attr.theme_m_change_image14));


            holder.hotTab.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color));
            holder.hotTab.setSelected(false);
            holder.hotTab.setBackgroundResource(AppContext.getThemeResId(activity, R.attr.theme_m_change_image3));

        }

    }

    /**
     * The ad itself is loaded in the AdSlotHolder constructor; binding only makes the container
     * visible again.
     */
    private void bindAdSlot(AdSlotHolder holder, int position) {
        holder.adContainer.setVisibility(View.VISIBLE);

    }
    /**
     * Shows title, name, tag, cover and logo. A tap reports 173 with pageKey and opens
     * RecommendListDialog for the item.
     */
    private void bindMangaCard(MangaCardHolder holder, int position) {
        DetailRowBean item = dataList.get(position);
        holder.mangaTitle.setText(item.mangaBean.mTitle);
        holder.mangaName.setText(item.mangaBean.title);

        holder.mangaTag.setText(item.mangaBean.ibtn);


        BitmapLoader.loadUrlStaticWithPlaceholder(
                activity,
                holder.coverImage,
                item.mangaBean.cover
        );

        BitmapLoader.loadUrlStaticWithPlaceholder(
                activity,
                holder.logoImage,
                item.mangaBean.logo
        );

        holder.itemView.setOnClickListener(v -> {

            EventReporter.reportDownload(
                    173,
                    pageKey,
                    "",
                    item.mangaBean.id,
                    item.mangaBean.title
            );

            RecommendListDialog dialog = new RecommendListDialog(
                    holder.itemView.getContext(),
                    item.mangaBean
            );

            // The dismiss listener is set before show, so no dismissal can be missed. onShow is
            // reported right after the dialog is shown.
            dialog.setOnDismissListener(dialog1 -> {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            });

            dialog.show();

            if (dismissListener != null) {
                dismissListener.onShow();
            }
        });
    }

    /**
     * Shows the titles of the field items, skipping empty ones. When the labels wrap past one
     * line, they collapse to one line and show the expand icon.
     */
    private void bindLabels(LabelsHolder holder, int position) {
        DetailRowBean item = dataList.get(position);
        holder.tagTitle.setText(item.fData.title);
        final List<String> tags = new ArrayList<>();
        for (FieldItemBean link : item.fData.list) {
            if (TextUtils.isEmpty(link.title)) {
                continue;
            }
            tags.add(link.title);
        }
        // Cleared once the user expands the labels, so they are not collapsed again
        final AtomicBoolean open = new AtomicBoolean(true);
        // The labels start with the same max-lines value that the expand icon later restores.
        holder.tagLabels.setMaxLines(0);
        holder.tagLabels.setLabels(tags);

        holder.tagLabels.setOnLIneClickListener(line -> {
            // No collapse once the user has expanded, or while the expand icon is already showing.
            if (!open.get() || holder.tagExpandIcon.getVisibility() == View.VISIBLE) {
                return;
            }
            if (line > 1) {
                holder.tagLabels.setMaxLines(1);
                holder.tagLabels.setLabels(tags);
                holder.tagExpandIcon.setVisibility(View.VISIBLE);
            }
        });
        holder.tagExpandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open.set(false);
                holder.tagExpandIcon.setVisibility(View.GONE);
                holder.tagLabels.setMaxLines(0);
                holder.tagLabels.setLabels(tags);
            }
        });
        // A tap reports the choice, saves it to history and opens XaaxActivity for the first field
        // item with the same title. Any exception here is swallowed.
        holder.tagLabels.setOnLabelClickListener((label, data, labelPosition) -> {
            try {
                String sel = label.getText().toString();
                EventReporter.reportToggle("1", item.fData.title, sel, item.gType);
                saveSearchHistory(sel, item.fData.filed);
                for (FieldItemBean bean1 : item.fData.list) {
                    if (sel.equals(bean1.title)) {
                        XaaxActivity.start(activity, item.fData.title, item.gType, item.fData.filed, bean1.id);
                        break;
                    }
                }
            } catch (Exception e) {

            }

        });
    }

    /**
     * A row without guide data is hidden and given zero height, so it takes no space. On a later
     * bind with data, the height goes back to WRAP_CONTENT only if it had been set to zero.
     */
    private void bindGuide(GuideHolder holder, int position) {
        DetailRowBean bean = dataList.get(position);
        if (bean == null || bean.zhGuideData == null) {
            holder.itemView.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null) {
                lp.height = 0;
                holder.itemView.setLayoutParams(lp);
            }
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp.height == 0) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.itemView.setLayoutParams(lp);
            }
            holder.guideView.setData(bean.zhGuideData, "8", pageKey);

        }
    }

    public interface PlaybackListener {
        // 播放视频
        void play();

        // 暂停视频
        void pause();

        /**
         * Receives the numeric codes this adapter passes: 20 from row taps and 125 from the
         * episode row.
         */
        void onProgress(int progress);

        void onPlayList(int currentPosition, List<EpisodeItemBean> episodeResponses);
    }

    /**
     * In this document only onItemClick is called, from deleteComment, with the reply index as its
     * second argument.
     */
    public interface ItemActionListener {
        void onItemLongClick(DetailRowBean comment, int position);

        void onItemClick(DetailRowBean comment, int position);
    }

    public interface OnTabChangeListener {
        void onTabSelected(String tab);
    }

}
