/*
 * Shows a grid of video and album items in a RecyclerView, three per row, and handles taps on
 * them. setData copies the caller's items along with context strings (channel, category, type and
 * extra), which later go into every event report and navigation call. onBindViewHolder hands each
 * ItemViewHolder to bindItem, which fills the cell and wires its clicks: album items open an album
 * screen, others open a player or a playlist, and the follow button calls toggleFollow.
 * toggleFollow reads the button's tag, saves a watch-history record through MovieRecordManager and
 * redraws the whole list, so every button follows the stored state.
 */
package com.galnezo.dub.ui.adapter;

import com.galnezo.dub.ui.activity.AlbumDetailActivity;
import com.galnezo.dub.ui.activity.PlaylistDetailActivity;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import android.app.Activity;
import android.graphics.Typeface;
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
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.MarkedBean;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.dialogs.ActionDialog;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.ShareHelper;
import com.galnezo.dub.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Host activity, also used as the context for resources, preferences, dialogs and the screens
     * that are launched.
     */
    Activity activity;
    private LayoutInflater inflater;
    /**
     * The adapter's own list: setData clears and refills it rather than keeping the caller's list.
     */
    private List<PageDataBean.DataBeanX.DataBean.ItemBean> items = new ArrayList<>();
    private String channel;
    private String subCategory;
    private String typeId;
    private String category;
    private String typeName;
    /**
     * Origin label passed as the first argument of every detail event and on to the album and
     * playlist screens.
     */
    private String source;
    private String extra;
    private final int screenWidth;

    public MovieListAdapter(Activity activity, String source) {
        this.activity = activity;
        this.source = source;
        screenWidth = DeviceUtils.getScreenWidth(activity);
    }
    /**
     * Starts a share through ShareHelper with the item's ID and title and 3 as the last argument.
     */
    private void openVideo(int videofrom, PageDataBean.DataBeanX.DataBean.ItemBean book) {
        ShareHelper.shareTemplate(activity, StringUtils.decryptAesEcb("", ""), book.getId(),
                book.getTitle(), 3);
    }
    /**
     * fmvd is the follow button's tag: 1 when bindItem found a history record for the item, 2 when
     * it did not.
     */
    final void toggleFollow(int fmvd,final PageDataBean.DataBeanX.DataBean.ItemBean book) {
        // Any exception, including one from the record store, is swallowed, so the list stays as
        // it was and no toast appears.
        try {
            // The history key is the item ID, a decrypted infix and "3", the same key bindItem
            // checks and the one built below with videofrom 3.
            boolean his = MovieRecordManager.getInstance().hasHistoryRecord(book.getId() + StringUtils.decryptAesEcb("", "") + "3");

            // When the stored state no longer matches what the button showed, nothing is saved.
            // For example, tag 2 while a record now exists shows the toast for the followed state,
            // reports "23" and redraws the list so the button catches up.
            if (his) {
                if (fmvd == 2) {
                    ToastUtils.show(StringUtils.getInstance().getStringByIndex(762), his);
                    notifyDataSetChanged();
                    EventReporter.reportDetailEvent(source, "23", book.getId(), book.getTitle(), "20", category, subCategory, channel);
                    return;
                }
            } else {
                if (fmvd == 1) {
                    ToastUtils.show(StringUtils.getInstance().getStringByIndex(1403), his);
                    notifyDataSetChanged();
                    EventReporter.reportDetailEvent(source, "24", book.getId(), book.getTitle(), "20", category, subCategory, channel);
                    return;
                }
            }

            // Reached only when the tag matches the stored state; videofrom 3 makes movieId equal
            // the key checked above.
            PlayHistoryBean mh = new PlayHistoryBean();
            mh.videofrom = 3;
            mh.movieId = book.getId() + StringUtils.decryptAesEcb("", "") + mh.videofrom;
            mh.postUrl = book.getCover();
            mh.title = book.getTitle();
            mh.sub = book.getSub();
            mh.dub = book.getDub();
            mh.quality = book.getQuality();
            mh.age = book.getAge_flag();
            mh.finished = book.finished;
            mh.ep = book.getEp_state();

            // The outcome is not taken from this call; the record is looked up again just below.
            MovieRecordManager.getInstance().saveWatchHistory(mh,
                    true, false);

            // Whether the record exists after saving decides the result. If it exists, event "23"
            // is reported, two preference flags are set and encodedText38 is posted on RxBus for
            // other listeners. If not, "24" is reported.
            boolean b = MovieRecordManager.getInstance().hasHistoryRecord(mh.movieId);
            if (b) {
                EventReporter.reportDetailEvent(source, "23", book.getId(), book.getTitle(), "20", category, subCategory, channel);
                ChannelHelper.putBoolean3(AppContext.getContext(), PrefKeys.encodedText29, true);
                ChannelHelper.putBoolean3(AppContext.getContext(), PrefKeys.encodedText30, true);
                RxBus.getInstance().post(PrefKeys.encodedText38);
                ToastUtils.show(StringUtils.getInstance().getStringByIndex(762), b);
            } else {
                ToastUtils.show(StringUtils.getInstance().getStringByIndex(1403), b);
                EventReporter.reportDetailEvent(source, "24", book.getId(), book.getTitle(), "20", category, subCategory, channel);
            }
            // Redraws every item, not only this one, so all follow buttons re-read the stored
            // state.
            notifyDataSetChanged();
        }catch (Exception e) {

        }
    }

    /**
     * Toggles the marked state with a MarkedBean keyed by the bare item ID and videofrom 0, unlike
     * the history key used by toggleFollow. It then reports 12 if the item is marked afterwards,
     * 13 otherwise, and refreshes the given text view.
     */
    private void toggleFavorite(PageDataBean.DataBeanX.DataBean.ItemBean book, final TextView textView, final ImageView imageView) {
        try {
            MarkedBean mf = new MarkedBean();
            mf.videofrom = 0;
            mf.movieId = book.getId();
            mf.postUrl = book.getCover();
            mf.title = book.getTitle();

            MovieRecordManager.getInstance().toggleMarked(mf);

            if(MovieRecordManager.getInstance().hasMarkedRecord(mf.movieId)){
                EventReporter.reportTrackedDetail(12,book.getId(),"","","",3,"","","","");
                ChannelHelper.putBoolean3(AppContext.getContext(), PrefKeys.encodedText29, true);
                // Only a newly marked item sets the flag and posts the RxBus event; unmarking
                // posts nothing.
                RxBus.getInstance().post(PrefKeys.encodedText38);
            } else {
                EventReporter.reportTrackedDetail(13,book.getId(),"","","",3,"","","","");
            }
            updateFavoriteView(book, textView, imageView);
        }catch (Exception e) {

        }
    }

    private void bindItem(final ItemViewHolder itemViewHolder, int position) {
        // Divider per column of three: positions 0 and 1 show it, 2 hides it, then 3 and 4 show it
        // and 5 hides it again.
        if (position % 3 < 2) {
            itemViewHolder.dividerView.setVisibility(View.VISIBLE);
        }else {
            itemViewHolder.dividerView.setVisibility(View.GONE);
        }
        final PageDataBean.DataBeanX.DataBean.ItemBean book = items.get(position);
        itemViewHolder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        itemViewHolder.titleText.setText(book.getTitle());
        BitmapLoader.loadUrlNoFade(AppContext.getContext(), itemViewHolder.coverImage, book.getCover(), R.drawable.gainrefreshpln);
        // An open_type of "1" marks an album entry: it shows a count instead of a rating and opens
        // the album screen. Any other value, null included, is bound as a playable video.
        if (TextUtils.equals(book.getOpen_type(),"1")) {
            itemViewHolder.rateText.setVisibility(View.GONE);
            itemViewHolder.countText.setTextColor(activity.getResources().getColor(R.color.btn_aGt));
            itemViewHolder.countText.setBackground(activity.getResources().getDrawable(R.drawable.waremaximumntr));
            // Count text is the cnts value, a space, then string 740.
            itemViewHolder.countText.setText( book.getCnts() + " " + StringUtils.getInstance().getStringByIndex(740));
            itemViewHolder.countText.setTypeface(Typeface.DEFAULT);
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fast repeated taps are dropped before any event or navigation happens.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    EventReporter.reportDetailEvent(source, "6", book.getId(),book.getTitle(),"5", category, subCategory, channel);
                    // The album screen also gets extra from setData, "7", false and the source
                    // label.
                    AlbumDetailActivity.startWithFlag(activity, book.getId()+"",book.getTitle(),StringUtils.decryptAesEcb("", ""), extra,"7",false, source);
                }
            });
        }else {
            itemViewHolder.rateText.setVisibility(View.VISIBLE);
            itemViewHolder.subLayout.setVisibility(View.VISIBLE);
            // An empty or null rate hides the whole rating block but still sets the text below.
            if (TextUtils.isEmpty(book.getRate())) {
                itemViewHolder.subLayout.setVisibility(View.GONE);
            }else {
                // A one-character rate gets ".0" appended on the bean itself, so "8" becomes
                // "8.0". Because the bean keeps the change, later binds see three characters and
                // append nothing more.
                if (book.getRate().length() == 1) {
                    book.setRate(book.getRate() + ".0");
                }
            }
            itemViewHolder.rateText.setText(book.getRate());
            itemViewHolder.contentLayout.setVisibility(View.VISIBLE);
            // The playlist count shows when the item has a tpcnt and either tpnsfw is "0", or
            // tpnsfw is "1" and the encodedText173 preference is on (default true). The click
            // handler repeats this same test to choose between the playlist and the player.
            boolean sk = !TextUtils.isEmpty(book.getTpcnt()) && "0".equals(book.getTpnsfw());
            boolean sk2 = !TextUtils.isEmpty(book.getTpcnt()) && "1".equals(book.getTpnsfw()) && ChannelHelper.getBoolean3 (App.getAppContext(), PrefKeys.encodedText173,true);
            if (sk || sk2) {
                itemViewHolder.statusText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                itemViewHolder.statusText.setText(StringUtils.decryptAesEcb("", "") + book.getTpcnt());
            } else {
                itemViewHolder.statusText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                // When no playlist count applies, the status shows the episode state, with string
                // 444 as a prefix and a different color when new_flag is "1".
                if (TextUtils.equals(book.getNew_flag(), "1")) {
                    itemViewHolder.statusText.setText(StringUtils.getInstance().getStringByIndex(444) + " " + book.getEp_state());
                    itemViewHolder.statusText.setTextColor(AppContext.getColor(R.color.fl_afL));
                } else {
                    itemViewHolder.statusText.setText(book.getEp_state());
                    itemViewHolder.statusText.setTextColor(AppContext.getColor(R.color.iv_aIe));
                }
            }
            if (TextUtils.equals(book.getSub(), "1")) {
                itemViewHolder.labelText.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.labelText.setVisibility(View.GONE);
            }
            String dub = "";
            if (TextUtils.equals(book.getDub(), "1")) {
                dub = StringUtils.getInstance().getStringByIndex(796);
            }
            // INVISIBLE rather than GONE keeps the dub label's space, so the layout does not shift
            // between items.
            if (TextUtils.isEmpty(dub)) {
                itemViewHolder.dubText.setVisibility(View.INVISIBLE);
            } else {
                itemViewHolder.dubText.setVisibility(View.VISIBLE);
                itemViewHolder.dubText.setText(dub);
            }
            // Only one badge shows, chosen in order: quality match, then unfinished (finished
            // "0"), then age flag "1", else none. An item with finished "0" and age flag "1"
            // therefore shows only the unfinished badge.
            if (TextUtils.equals(book.getQuality(), StringUtils.decryptAesEcb("", ""))) {
                itemViewHolder.qualityTag.setText(StringUtils.getInstance().getStringByIndex(983));
                itemViewHolder.qualityTag.setBackground(AppContext.getDrawable(R.drawable.sameprofilerch));
                itemViewHolder.qualityTag.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(book.finished) && TextUtils.equals(book.finished,"0")) {
                itemViewHolder.qualityTag.setText(StringUtils.getInstance().getStringByIndex(1395));
                itemViewHolder.qualityTag.setBackground(AppContext.getDrawable(R.drawable.partexplainlv));
                itemViewHolder.qualityTag.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(book.getAge_flag(),"1")) {
                itemViewHolder.qualityTag.setText(StringUtils.decryptAesEcb("", ""));
                itemViewHolder.qualityTag.setBackground(AppContext.getDrawable(R.drawable.desktornadothogh));
                itemViewHolder.qualityTag.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.qualityTag.setVisibility(View.GONE);
            }

            // the tag tells toggleFollow which state the button shows
            if (MovieRecordManager.getInstance().hasHistoryRecord(book.getId() + StringUtils.decryptAesEcb("", "") + "3")) {
                itemViewHolder.favoriteButton.setMyImageDrawable(249);
                itemViewHolder.favoriteButton.setTag(1);
            } else {
                itemViewHolder.favoriteButton.setMyImageDrawable(248);
                itemViewHolder.favoriteButton.setTag(2);
            }

            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }

                    // Status "1" items need consent stored under encodedText170 (default false).
                    // Until it is true a dialog asks first, and accepting stores it, so later taps
                    // go straight to the player.
                    if (TextUtils.equals(book.getStatus(),"1")) {
                        if (ChannelHelper.getBoolean3(activity, PrefKeys.encodedText170, false)) {
                            EventReporter.reportDetailEvent(source, "6", book.getId(),book.getTitle(),"20", category, subCategory, channel);
                            IntentNavigator.launchVideoPlayerAndFinish(activity, book.getId()+"","","",9, 1, book.getTitle(), 5,"","",false);
                        } else {
                            EventReporter.reportSource3("1");
                            ActionDialog actionDialog = new ActionDialog(activity, new ActionDialog.Listener() {
                                @Override
                                public void onPositive() {
                                    EventReporter.reportSourceCode(1, "1");
                                    ChannelHelper.putBoolean3(activity, PrefKeys.encodedText170, true);
                                    EventReporter.reportDetailEvent(source, "6", book.getId(),book.getTitle(),"20", category, subCategory, channel);
                                    IntentNavigator.launchVideoPlayerAndFinish(activity, book.getId()+"","","",9, 1, book.getTitle(), 5,"","",false);
                                }

                                @Override
                                public void onNegative() {
                                    // Declining only reports the choice and stores nothing, so the
                                    // dialog appears again on the next tap.
                                    EventReporter.reportSourceCode(2, "1");
                                }
                            });
                            actionDialog.show();
                        }
                    } else {
                        // Recomputed from the bean at click time, using the same test as the
                        // status text above.
                        boolean sk = !TextUtils.isEmpty(book.getTpcnt()) && "0".equals(book.getTpnsfw());
                        boolean sk2 = !TextUtils.isEmpty(book.getTpcnt()) && "1".equals(book.getTpnsfw()) && ChannelHelper.getBoolean3 (App.getAppContext(), PrefKeys.encodedText173,true);
                        if (sk || sk2) {
                            EventReporter.reportDetailEvent(source, "7", book.getId(),book.getTitle(),"5", category, subCategory, channel);
                            PlaylistDetailActivity.start(activity, book.getTpid(), book.getTpname(),typeId,typeName,"1", source);
                        } else {
                            EventReporter.reportDetailEvent(source, "6", book.getId(),book.getTitle(),"20", category, subCategory, channel);
                            IntentNavigator.launchVideoPlayerAndFinish(activity, book.getId()+"","","",9, 1, book.getTitle(), 5,"","",false);
                        }
                    }
                }
            });
        }

        // Wired for every item, album ones included; follow changes for status "1" items pass the
        // same consent gate as playing them.
        itemViewHolder.favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(book.getStatus(),"1")) {
                    if (ChannelHelper.getBoolean3(activity, PrefKeys.encodedText170, false)) {
                        // The tag is read at click time, so it reflects the state set by the
                        // latest bind.
                        toggleFollow((Integer) itemViewHolder.favoriteButton.getTag(), book);
                    } else {
                        EventReporter.reportSource3("1");
                        ActionDialog actionDialog = new ActionDialog(activity, new ActionDialog.Listener() {
                            @Override
                            public void onPositive() {
                                EventReporter.reportSourceCode(1, "1");
                                ChannelHelper.putBoolean3(activity, PrefKeys.encodedText170, true);
                                toggleFollow((Integer) itemViewHolder.favoriteButton.getTag(), book);
                            }

                            @Override
                            public void onNegative() {
                                EventReporter.reportSourceCode(2, "1");
                            }
                        });
                        actionDialog.show();
                    }
                }else {
                    toggleFollow((Integer) itemViewHolder.favoriteButton.getTag(), book);
                }
            }
        });

    }



    /**
     * Sets the selected state, text and color from the marked state stored in MovieRecordManager,
     * so it shows whatever toggleMarked left.
     */
    private void updateFavoriteView(PageDataBean.DataBeanX.DataBean.ItemBean book, TextView textView, ImageView imageView) {
        boolean isCollect = MovieRecordManager.getInstance().hasMarkedRecord(book.getId());
        textView.setSelected(isCollect);
        if (isCollect) {
            textView.setText(StringUtils.getInstance().getStringByIndex(471));
            textView.setTextColor(AppContext.getColor(R.color.sa_aJw));
        } else {
            textView.setText(StringUtils.getInstance().getStringByIndex(292));
            textView.setTextColor(AppContext.getColor(R.color.rv_agr));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item ID, parsed as an int, serves as the view type; an empty ID gives 0, and a
        // non-numeric ID makes parseInt throw. onCreateViewHolder ignores the type, so every type
        // gets the same layout.
        if (items.size() > 0) {
            if (TextUtils.isEmpty(items.get(position).getId())) {
                return 0;
            }else {
                return Integer.parseInt(items.get(position).getId());
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * Replaces both the items and the context strings; a null or empty list leaves the adapter
     * empty. Nothing here notifies the RecyclerView, so callers must refresh it themselves.
     */
    public void setData(List<PageDataBean.DataBeanX.DataBean.ItemBean> books, String channel, String subCategory, String typeId,String extra,String category,String typeName) {
        this.channel = channel;
        this.subCategory = subCategory;
        this.typeId = typeId;
        this.typeName = typeName;
        this.category = category;
        this.extra = extra;
        items.clear();
            if (books != null && books.size() > 0) {
                items.addAll(books);
            }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates ItemViewHolder, so every holder reaches bindItem.
        if (holder instanceof ItemViewHolder) {
            bindItem((ItemViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Created on first use from the activity and then reused for every later holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        View view = inflater.inflate(R.layout.lineimplementlph, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Declared as an inner class so the constructor can read screenWidth and activity from the
     * adapter.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        View itemRoot;
        TextView statusText;
        TextView labelText;
        TextView qualityTag;
        RelativeLayout contentLayout;
        RelativeLayout buttonLayout;
        LinearLayout subLayout;
        MyImageView favoriteButton;
        ImageView coverImage;
        TextView titleText;
        TextView rateText;
        TextView dubText;
        TextView countText;
        LinearLayout actionLayout;
        View dividerView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemRoot = itemView;
            this.statusText = itemView.findViewById(R.id.rv_aLt5);
            this.labelText = itemView.findViewById(R.id.sa_aeu2);
            this.qualityTag = itemView.findViewById(R.id.ll_ali6);
            this.contentLayout = itemView.findViewById(R.id.rl_abd8);
            this.buttonLayout = itemView.findViewById(R.id.btn_akj4);
            this.coverImage = itemView.findViewById(R.id.rl_anQ8);
            this.rateText = itemView.findViewById(R.id.sa_aCL0);
            this.titleText = itemView.findViewById(R.id.sa_agd3);
            this.countText = itemView.findViewById(R.id.fl_aLf4);
            this.actionLayout = itemView.findViewById(R.id.btn_aFJ0);
            this.subLayout = itemView.findViewById(R.id.rv_ahC1);
            this.dividerView = itemView.findViewById(R.id.sa_ajy3);
            this.dubText = itemView.findViewById(R.id.btn_ali4);
            this.favoriteButton = itemView.findViewById(R.id.ll_alX8);
            // three columns, cover height at a 112:160 ratio
            int w = (int) (screenWidth / 1000 * 25 + DeviceUtils.dpToPx(activity, 8.0F));
            // With a 1080 px screen and dpToPx returning 24: 1080 / 1000 is 1 in integer math, so
            // w = 25 + 24 = 49, and h = (1080 - 49) / 3 * 160 / 112 = 343 * 160 / 112 = 490.
            int h = (screenWidth - w) / 3 * 160 / 112;
            // Only the height is set; the width stays as the layout defines it.
            ViewGroup.LayoutParams ll = buttonLayout.getLayoutParams();
            ll.height = h;
            buttonLayout.setLayoutParams(ll);
            // Fixed label text, set once per holder rather than on every bind.
            labelText.setText(StringUtils.getInstance().getStringByIndex(804));
        }
    }

    /**
     * Same as setData: it replaces the items and context strings and does not notify the
     * RecyclerView.
     */
    public void setSectionData(List<PageDataBean.DataBeanX.DataBean.ItemBean> books, String channel, String subCategory, String typeId, String extra, String category, String typeName) {
        setData(books, channel, subCategory, typeId, extra, category, typeName);
    }
}
