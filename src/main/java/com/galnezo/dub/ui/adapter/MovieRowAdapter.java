/*
 * Binds page items to cover cards, each showing a static image or GIF, a title, episode state,
 * sub, dub and quality tags, a dot on the first card, and a favourite toggle. setData must run
 * before binding, because it supplies layoutMode, source, payInfo and vipInfo, which bindRow and
 * the click handlers read. In layoutMode "101", the first three items that are flagged gifShow
 * play their GIF once and then report to GifEndListener, and a tap opens a preview dialog. In any
 * other mode, a tap launches the player instead. toggleFavorite checks the button's tag against
 * the stored record before it saves anything.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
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
import com.galnezo.dub.data.bean.MoviePreviewListBean;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.data.bean.CardInfoBean;
import com.galnezo.dub.data.bean.MoviePreviewBean;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.dialogs.FastCompareWrongDialog;
import com.galnezo.dub.ui.dialogs.RecommendDialog;
import com.galnezo.dub.ui.dialogs.WellBackwardDialog;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.AppUtils;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.ResultCallback;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.ShareHelper;
import com.galnezo.dub.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<PageDataBean.DataBeanX.DataBean.ItemBean> items = new ArrayList<>();

    private int pageType;
    /**
     * Receives onProgress codes for card taps (19, 58 or 21) and favourite taps (163); when it is
     * null, taps still work but nothing is reported.
     */
    private CommentAdapter3.PlaybackListener actionListener;
    /**
     * Told the position when a first-three GIF in mode "101" finishes, or at once when such an
     * item has no GIF.
     */
    private GifEndListener gifListener;
    private final int screenWidth;
    private LayoutInflater inflater;
    private String sourceTag;

    public void setOnItemClickListener(CommentAdapter3.PlaybackListener listener) {
        this.actionListener = listener;
    }

    public void setGifListener(GifEndListener listener) {
        this.gifListener = listener;
    }

    /**
     * itemHeight is the caller's image height plus 20, so 200 gives 220 px cards; the screen width
     * is read once here for every holder.
     */
    public MovieRowAdapter(Activity activity, String source, int pageType, int imageHeight) {
        this.activity = activity;
        this.sourceTag = source;
        this.pageType = pageType;
        this.itemHeight = imageHeight + 20;
        screenWidth = DeviceUtils.getScreenWidth(activity);
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {
        View root;
        RelativeLayout topLayout;
        RelativeLayout container;
        ImageView cover;
        TextView subtitle, title, epState, qualityTag;
        TextView subTag, dubText, titleShadow;
        View newDot;
        LinearLayout bottomBar;
        MyImageView favButton;

        public RowViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            topLayout = itemView.findViewById(R.id.sa_ajT0);
            container = itemView.findViewById(R.id.btn_akj4);
            cover = itemView.findViewById(R.id.rl_anQ8);
            subtitle = itemView.findViewById(R.id.fl_aLf4);
            title = itemView.findViewById(R.id.sa_agd3);
            bottomBar = itemView.findViewById(R.id.btn_aFJ0);
            epState = itemView.findViewById(R.id.rv_aLt5);
            dubText = itemView.findViewById(R.id.btn_ali4);
            subTag = itemView.findViewById(R.id.sa_aeu2);
            qualityTag = itemView.findViewById(R.id.ll_ali6);
            newDot = itemView.findViewById(R.id.rv_ahU1);
            favButton = itemView.findViewById(R.id.ll_alX8);
            titleShadow = itemView.findViewById(R.id.imageView234);

            // Three card widths come from the screen after a fixed 180 px; for a 1080 px screen,
            // (1080 - 180) / 3 = 300 px wide and itemHeight tall.
            int imageWidth = (screenWidth - 180)/3;
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            lp.width = imageWidth;
            lp.height = itemHeight;
            container.setLayoutParams(lp);

            ViewGroup.LayoutParams ll = bottomBar.getLayoutParams();
            ll.width = imageWidth;
            bottomBar.setLayoutParams(ll);
            // These fixed labels are set once per holder; bindRow later replaces the dub text or
            // hides it for each item.
            subTag.setText(StringUtils.getInstance().getStringByIndex(804));
            dubText.setText(StringUtils.getInstance().getStringByIndex(796));
        }
    }
    /**
     * Set by setData and compared when a card is tapped to choose which progress code to report.
     */
    private String source;
    public interface GifEndListener {
        void onGifFinished(int position);
    }
    /**
     * Shares this item through ShareHelper's template with its id and title and a fixed type of 3.
     */
    private void openDetail(int position,PageDataBean.DataBeanX.DataBean.ItemBean item) {
        ShareHelper.shareTemplate(activity, StringUtils.decryptAesEcb("", ""), item.getId(), item.getTitle(), 3);
    }
    /**
     * Both are supplied by setData and passed into the preview dialogs; vipInfo must be non-null
     * for the dialogStyle "2" path to show anything.
     */
    private CardInfoBean payInfo;
    private CardInfoBean vipInfo;
    private String layoutMode;
    /**
     * Holds the last RecommendDialog shown, so it can be dismissed before a new one is created.
     */
    private RecommendDialog dialog;
    private void bindRow(RowViewHolder holder, int position) {
        PageDataBean.DataBeanX.DataBean.ItemBean item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.titleShadow.setText(item.getTitle());
        holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Outside mode "101", a GIF replaces the static cover whenever the item has one; in mode
        // "101", the static cover is loaded first and the branches below may swap in the GIF.
        if (!TextUtils.isEmpty(item.getGif()) && !(TextUtils.equals(layoutMode, "101"))) {
            BitmapLoader.loadGif(AppContext.getContext(), holder.cover, item.getGif(), R.drawable.gainrefreshpln);
        } else {
            BitmapLoader.loadUrlNoFade(AppContext.getContext(), holder.cover, item.getCover(), R.drawable.gainrefreshpln);
        }
        // In mode "101", items at positions 0 to 2 that are flagged gifShow play their GIF with a
        // callback; when the animation ends, the static cover is restored and gifListener gets the
        // position.
        if (!TextUtils.isEmpty(item.getGif()) && TextUtils.equals(layoutMode, "101") && (position < 3) && item.isGifShow()) {
            BitmapLoader.loadGifWithCallback(AppContext.getContext(), holder.cover, item.getGif(), R.drawable.gainrefreshpln, new BitmapLoader.AnimationEndListener() {
                @Override
                public void onAnimationEnd2() {
                    BitmapLoader.loadUrlNoFade(AppContext.getContext(),holder.cover, item.getCover(), R.drawable.gainrefreshpln);
                    if (gifListener != null) {
                        gifListener.onGifFinished(position);
                    }
                }
            });
        }else if (TextUtils.isEmpty(item.getGif()) && TextUtils.equals(layoutMode, "101") && (position < 3) && item.isGifShow()) {
            if (gifListener != null) {
                gifListener.onGifFinished(position);
            }
        }
        // Items at index 4 and later in mode "101" load their GIF with plain loadGif, with no end
        // callback.
        if (!TextUtils.isEmpty(item.getGif()) && TextUtils.equals(layoutMode, "101")&& position>3) {
            BitmapLoader.loadGif(AppContext.getContext(), holder.cover, item.getGif(), R.drawable.gainrefreshpln);
        }
        // When new_flag is "1", the episode text gets a prefix string plus a space and uses
        // frameLayoutColor19; otherwise it shows the plain state in imageViewColor9.
        if (TextUtils.equals(item.getNew_flag(), "1")) {
            holder.epState.setText(StringUtils.getInstance().getStringByIndex(444) + " " + item.getEp_state());
            holder.epState.setTextColor(AppContext.getColor(R.color.frameLayoutColor19));
        } else {
            holder.epState.setText(item.getEp_state());
            holder.epState.setTextColor(AppContext.getColor(R.color.imageViewColor9));
        }
        if (TextUtils.equals(layoutMode, "101")) {
            holder.epState.setVisibility(View.GONE);
        }else{
            holder.epState.setVisibility(View.VISIBLE);
        }

        if (TextUtils.equals(item.getSub(), "1")) {
            holder.subTag.setVisibility(View.VISIBLE);
        } else {
            holder.subTag.setVisibility(View.GONE);
        }

        // The dub label appears only when dub is "1"; INVISIBLE, rather than GONE, keeps its space
        // in the layout.
        String versionLabel = TextUtils.equals(item.getDub(), "1") ? StringUtils.getInstance().getStringByIndex(796) : "";

        if (TextUtils.isEmpty(versionLabel)) {
            holder.dubText.setVisibility(View.INVISIBLE);
        } else {
            holder.dubText.setVisibility(View.VISIBLE);
            holder.dubText.setText(versionLabel);
        }

        // At most one quality tag shows, chosen in this order: a quality match first, then
        // finished equal to "0", then age_flag equal to "1"; if none match, the tag is hidden.
        if (TextUtils.equals(item.getQuality(), StringUtils.decryptAesEcb("",""))) {
            holder.qualityTag.setText(StringUtils.getInstance().getStringByIndex(983));
            holder.qualityTag.setBackground(AppContext.getDrawable(R.drawable.sameprofilerch));
            holder.qualityTag.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(item.finished) && TextUtils.equals(item.finished, "0")) {
            holder.qualityTag.setText(StringUtils.getInstance().getStringByIndex(1395));
            holder.qualityTag.setBackground(AppContext.getDrawable(R.drawable.partexplainlv));
            holder.qualityTag.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(item.getAge_flag(), "1")) {
            holder.qualityTag.setText(StringUtils.decryptAesEcb("",""));
            holder.qualityTag.setBackground(AppContext.getDrawable(R.drawable.desktornadothogh));
            holder.qualityTag.setVisibility(View.VISIBLE);
        } else {
            holder.qualityTag.setVisibility(View.GONE);
        }

        // Tag 1: already in the list, tag 2: not in the list
        boolean isFavorite = MovieRecordManager.getInstance().hasHistoryRecord(item.getId() + StringUtils.decryptAesEcb("", "") + "3");
        // The tag (1 means saved, 2 means not saved) mirrors the stored record, and the favourite
        // click handler reads it back and passes it to toggleFavorite.
        if (isFavorite) {
            holder.favButton.setMyImageDrawable(249);
            holder.favButton.setTag(Integer.valueOf(1));
        } else {
            holder.favButton.setMyImageDrawable(248);
            holder.favButton.setTag(Integer.valueOf(2));
        }

        holder.itemView.setOnClickListener(v -> {
            // ClickUtils.isFastClick drops repeated taps, so a quick double tap cannot open the
            // player or a dialog twice.
            if (!ClickUtils.isFastClick()) {
                if (!TextUtils.equals(layoutMode, "101")) {
                    if (actionListener != null) {
                        // The progress code depends on which of two strings from decryptAesEcb
                        // equals source, with 21 for anything else, including a null source.
                        if (TextUtils.equals(source, StringUtils.decryptAesEcb("",""))) {
                            actionListener.onProgress(19);
                        } else if (TextUtils.equals(source, StringUtils.decryptAesEcb("",""))) {
                            actionListener.onProgress(58);
                        } else {
                            actionListener.onProgress(21);
                        }
                    }
                    IntentNavigator.launchVideoPlayerAndFinish(activity, "" + item.getId(), "", "", 9, 1, item.getTitle(), 5, "", "", false);
                } else {
                    EventReporter.reportFourFields("8", "6", item.getId(), item.getTitle());
                    MoviePreviewBean bean=new MoviePreviewBean();
                    bean.setCover(item.getCover());
                    bean.setRate(item.getRate());
                    bean.setId(item.getId());
                    bean.setVtype(item.getVtype());
                    bean.setTitle(item.getTitle());
                    bean.setSseps(item.getSseps());
                    bean.setGif(item.getGif());
                    bean.setGif1(item.getGif1());

                    // Any dialogStyle other than "2" shows FastCompareWrongDialog with payInfo;
                    // style "2" first fetches the primary list, and shows nothing if vipInfo is
                    // null.
                    if (!TextUtils.equals(AdBrandManager.getInstance().dialogStyle, "2")) {
                        FastCompareWrongDialog bottomDialog = new FastCompareWrongDialog(activity, "8", bean, payInfo);
                        bottomDialog.show();
                    } else {
                        if (vipInfo != null) {

                            AppUtils.requestPrimaryList(item.getId(), new ResultCallback() {
                                @Override
                                public void onError(Object error) {
                                    // If the list request fails, the preview still opens, as
                                    // WellBackwardDialog without the list.
                                    WellBackwardDialog bottomDialog = new WellBackwardDialog(activity, "8", bean, vipInfo);
                                    bottomDialog.show();
                                }

                                @Override
                                public void onSuccess(Object data) {
                                    MoviePreviewListBean dramaBean = (MoviePreviewListBean) data;
                                    // Dismissing and clearing the previous dialog first means at
                                    // most one RecommendDialog from this adapter is open at a
                                    // time.
                                    if (dialog != null) {
                                        dialog.dismiss();
                                        dialog = null;
                                    }
                                    dialog = new RecommendDialog(activity, "8", bean, vipInfo, dramaBean.getData().getList());
                                    if (!dialog.isShowing()) {
                                        dialog.show();
                                    }
                                }
                            });
                        }

                    }

                }


            }
        });

        // The dot is shown on position 0 only and is explicitly hidden elsewhere, so recycled
        // holders don't keep it.
        if (position == 0) {
            holder.newDot.setVisibility(View.VISIBLE);
        } else {
            holder.newDot.setVisibility(View.GONE);
        }
        // Mode "101" replaces the top layout with the overlaid title; every other mode shows the
        // reverse.
        if (TextUtils.equals(layoutMode, "101")) {
            holder.topLayout.setVisibility(View.GONE);
            holder.titleShadow.setVisibility(View.VISIBLE);
        }else{
            holder.titleShadow.setVisibility(View.GONE);
            holder.topLayout.setVisibility(View.VISIBLE);
        }
        // The handler reads the tag at tap time, so it sees the value set by the most recent bind.
        holder.favButton.setOnClickListener(v1 -> {
            if (actionListener != null) {
                actionListener.onProgress(163);
            }
            toggleFavorite((Integer) holder.favButton.getTag(), item);
        });
    }

    /**
     * isFavorite is the button's tag. If the store disagrees with it (a record exists but the tag
     * is 2, or no record exists but the tag is 1), the method shows a toast and rebinds without
     * saving; otherwise it saves the record. For example, tag 2 with no stored record goes on to
     * save.
     */
    private void toggleFavorite(int isFavorite, PageDataBean.DataBeanX.DataBean.ItemBean item) {
        try {
            boolean exists = MovieRecordManager.getInstance().hasHistoryRecord(item.getId() + StringUtils.decryptAesEcb("", "") + "3");
            if (exists) {
                if (isFavorite == 2) {
                    ToastUtils.show(StringUtils.getInstance().getStringByIndex(762), exists);
                    notifyDataSetChanged();
                    return;
                }
            } else {
                if (isFavorite == 1) {
                    ToastUtils.show(StringUtils.getInstance().getStringByIndex(1403), exists);
                    notifyDataSetChanged();
                    return;
                }
            }

            PlayHistoryBean record = new PlayHistoryBean();
            record.videofrom = 3;
            // videofrom 3 makes this the same key built in bindRow and at the start of this
            // method, so the lookups find what is saved here.
            record.movieId = item.getId() + StringUtils.decryptAesEcb("", "") + record.videofrom;
            record.postUrl = item.getCover();
            record.title = item.getTitle();
            record.sub = item.getSub();
            record.dub = item.getDub();
            record.quality = item.getQuality();
            record.age = item.getAge_flag();
            record.finished = item.finished;
            record.ep = item.getEp_state();
            MovieRecordManager.getInstance().saveWatchHistory(record, true, false);
            // Success is judged by checking the store again after saving, not by any result from
            // saveWatchHistory.
            boolean success = MovieRecordManager.getInstance().hasHistoryRecord(record.movieId);
            if (success) {
                ChannelHelper.putBoolean3(AppContext.getContext(), PrefKeys.encodedText29, true);
                ChannelHelper.putBoolean3(AppContext.getContext(), PrefKeys.encodedText30, true);
                RxBus.getInstance().post(PrefKeys.encodedText38);
                ToastUtils.show(StringUtils.getInstance().getStringByIndex(762), success);
            } else {
                ToastUtils.show(StringUtils.getInstance().getStringByIndex(1403), success);
            }
            // Rebinding every card redraws each favourite icon and tag from the store.
            notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    /**
     * Set once in the constructor and read by every RowViewHolder for the card height.
     */
    private int itemHeight;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
    /**
     * Returns the adapter's own list, not a copy, so changes made by the caller change what is
     * bound.
     */
    public List<PageDataBean.DataBeanX.DataBean.ItemBean> getItems(){
        return items == null ? new ArrayList<>() : items;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RowViewHolder) {
            bindRow((RowViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.shutorganiserrow, parent, false);
        return new RowViewHolder(v);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * The mode, source and card infos are stored even when list is null, and a null list keeps the
     * current items. In mode "101", item 0 is flagged gifShow; addAll copies references, so the
     * adapter's first item carries the flag too. No notify call is made here.
     */
    public void setData(List<PageDataBean.DataBeanX.DataBean.ItemBean> list,String source,String layoutMode,CardInfoBean payInfo,CardInfoBean vipInfo) {
        this.source = source;
        this.payInfo = payInfo;
        this.vipInfo = vipInfo;
        this.layoutMode = layoutMode;
        if (list != null) {
            items.clear();
            items.addAll(list);
            if (list.size() > 0) {
                if (TextUtils.equals(layoutMode, "101")) {
                    list.get(0).setGifShow(true);
                }
            }
        }
    }

}
