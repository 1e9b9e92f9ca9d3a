/*
 * Shows a flat list of EntryBean items as a RecyclerView grid with three cards per row. setItems
 * splits the list into rows of up to three entries, getItemCount counts those rows, and bindRow
 * fills the left, middle and right card of one row through three parallel bind methods that set
 * the cover, rate, episode text and badges from each bean. Each card's favorite icon comes from a
 * MovieRecordManager lookup, and the result is stored in the icon's tag so toggleCollect can tell
 * whether the record changed between binding and the tap. Taps open the player through
 * IntentNavigator, and taps on the action label go to the optional ItemListener.
 */
package com.galnezo.dub.ui.adapter;

import com.galnezo.dub.data.bean.PlayHistoryBean;
import android.content.Context;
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
import com.galnezo.dub.data.bean.EntryBean;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.ScreenLayout;
import com.galnezo.dub.util.ShareHelper;
import com.galnezo.dub.util.StringUtils;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 每行显示三个影片格子的列表适配器
 */
public class MultiColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Created lazily by the first onCreateViewHolder call and reused for every later row.
     */
    private LayoutInflater inflater;
    /**
     * Rows of the grid in input order. Each inner list holds one to three entries, and only the
     * last row can hold fewer than three.
     */
    private List<List<EntryBean>> rows = new ArrayList<>();
    private Context context;

    /**
     * Screen width from DeviceUtils, fixed when the adapter is built.
     */
    private final int itemWidth;

    /**
     * Receives action-label taps. It may stay null, so each handler checks it before calling.
     */
    private HomeAdapter2.ItemListener listener;

    public MultiColumnAdapter(Context context) {
        this.context = context;
        itemWidth = DeviceUtils.getScreenWidth(context);
    }

    /**
     * Adds nothing to the default attach behavior.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }
    /**
     * Every row uses the one layout, so every position gets the default view type of 0.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
    /**
     * Counts rows, not entries: seven entries give three rows.
     */
    @Override
    public int getItemCount() {
        return rows.size();
    }
    //插入行
    public void setItems(List<EntryBean> mkjMovieBeanList) {
        // Rebuilds the rows from scratch. For seven entries, indices 0, 3 and 6 each start a new
        // row, which gives [0,1,2], [3,4,5] and [6]. A null or empty list leaves no rows. No
        // change notification is sent from here.
        rows.clear();
        if (null != mkjMovieBeanList && mkjMovieBeanList.size() > 0) {
            List<EntryBean> row = null;
            for (int i = 0; i < mkjMovieBeanList.size(); i++) {
                // row is never null at the add below, because index 0 always opens the first row.
                if (i % 3 == 0) {
                    //每3个item插入一行
                    row = new ArrayList<>();
                    rows.add(row);
                }
                row.add(mkjMovieBeanList.get(i));
            }
        }
    }

    /**
     * Click handlers read this field when the tap happens, so a listener set after binding still
     * receives taps from rows that are already on screen.
     */
    public void setListener(HomeAdapter2.ItemListener listener) {
        this.listener = listener;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever builds RowViewHolder, so this check holds for every holder
        // this adapter creates.
        if (holder instanceof RowViewHolder) {
            RowViewHolder rh = (RowViewHolder) holder;
            bindRow(rh, position);
        }
    }

    /**
     * Fills the left card from bean. bindMiddleCard and bindRightCard repeat the same steps on
     * their own views, so a change here usually needs the same change in both.
     */
    private void bindLeftCard(RowViewHolder holder, EntryBean bean) {
        // These views are made visible on every bind because the holder may be recycled from a row
        // where they were hidden.
        holder.leftFavorite.setVisibility(View.VISIBLE);
        holder.leftCover.setVisibility(View.VISIBLE);
        holder.leftBadgeIcon.setVisibility(View.GONE);
        holder.leftTitle.setText(bean.getTitle());
        holder.leftCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        BitmapLoader.loadUrlNoFade(AppContext.getContext(), holder.leftCover, bean.getCover(), R.drawable.gainrefreshpln);

        // Both rate views are shown first, so a recycled card that hid the box is reset before the
        // empty check decides again.
        holder.leftRate.setVisibility(View.VISIBLE);
        holder.leftRateBox.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(bean.getRate()))
            holder.leftRateBox.setVisibility(View.GONE);
        else {
            // A one-character rate such as "8" becomes "8.0". The bean itself is changed, so a
            // later bind sees length 3 and leaves it alone. An empty rate hides the box, but its
            // text is still set.
            if(bean.getRate().length() == 1)
                bean.setRate(bean.getRate() + ".0");
        }
        holder.leftRate.setText(bean.getRate());

        //动漫标的备注，显示更新的集数
        holder.leftBadgeBox.setVisibility(View.VISIBLE);
        // When new_flag is "1", the episode text gets a prefix string and one color; otherwise the
        // plain ep_state is shown in another color. Both branches set a color so a recycled card
        // never keeps the wrong one.
        if(TextUtils.equals(bean.getNew_flag(), "1")) {
            holder.leftEpisode.setText(StringUtils.getInstance().getStringByIndex(444) + " " + bean.getEp_state());
            holder.leftEpisode.setTextColor(AppContext.getColor(R.color.frameLayoutColor19));
        } else {
            holder.leftEpisode.setText(bean.getEp_state());
            holder.leftEpisode.setTextColor(AppContext.getColor(R.color.imageViewColor9));
        }

        //动漫是否有字幕
        if(TextUtils.equals(bean.getSub(), "1")) {
            holder.leftSubBadge.setVisibility(View.VISIBLE);
        } else {
            holder.leftSubBadge.setVisibility(View.GONE);
        }
        // dubString stays empty unless dub is "1". An empty value hides the badge with INVISIBLE,
        // which keeps its space in the layout, unlike the GONE used for the subtitle badge.
        String dubString = "";
        if(TextUtils.equals(bean.getDub(), "1"))   //是否有配音
            dubString = StringUtils.getInstance().getStringByIndex(796);
        if(TextUtils.isEmpty(dubString)) {
            holder.leftDubBadge.setVisibility(View.INVISIBLE);
        } else {
            holder.leftDubBadge.setVisibility(View.VISIBLE);
            holder.leftDubBadge.setText(dubString);
        }

        // At most one quality badge shows. The checks run in order: a quality match, then finished
        // equal to "0", then age_flag "1". The first check that holds sets the text and
        // background, and if none holds the badge is hidden.
        if(TextUtils.equals(bean.getQuality(), StringUtils.decryptAesEcb("",""))) {
            holder.leftQualityBadge.setText(StringUtils.getInstance().getStringByIndex(983));
            holder.leftQualityBadge.setBackground(AppContext.getDrawable(R.drawable.sameprofilerch));
            holder.leftQualityBadge.setVisibility(View.VISIBLE);
        } else if(!TextUtils.isEmpty(bean.finished) && TextUtils.equals(bean.finished, "0")) { //未完结
            holder.leftQualityBadge.setText(StringUtils.getInstance().getStringByIndex(1395));
            holder.leftQualityBadge.setBackground(AppContext.getDrawable(R.drawable.partexplainlv));
            holder.leftQualityBadge.setVisibility(View.VISIBLE);
        } else if(TextUtils.equals(bean.getAge_flag(), "1")) {
            holder.leftQualityBadge.setText(StringUtils.decryptAesEcb("",""));
            holder.leftQualityBadge.setBackground(AppContext.getDrawable(R.drawable.desktornadothogh));
            holder.leftQualityBadge.setVisibility(View.VISIBLE);
        } else {
            holder.leftQualityBadge.setVisibility(View.GONE);
        }

        //收藏的显示不同
        if(MovieRecordManager.getInstance().hasHistoryRecord(bean.getId() + StringUtils.decryptAesEcb("", "") + "3")) {
            // The icon and tag follow the stored record. A record under the id-based key gives
            // drawable 249 with tag 1, and no record gives 248 with tag 2. toggleCollect later
            // compares this tag with a fresh lookup.
            holder.leftFavorite.setMyImageDrawable(249);
            holder.leftFavorite.setTag(Integer.valueOf(1)); //先保存当前的结果
        }else {
            holder.leftFavorite.setMyImageDrawable(248);
            holder.leftFavorite.setTag(Integer.valueOf(2));
        }

        // This handler goes on the whole row view, not on the left cover, and it replaces the one
        // from the holder's previous bind. The middle and right cards attach their open-player
        // handlers to their covers instead.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns without opening anything whenever ClickUtils.isFastClick() is true.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Passes the entry id as a string along with the title. The other arguments are
                // the same fixed values for every card.
                IntentNavigator.launchVideoPlayerAndFinish(
                        context,
                        bean.getId() + "",
                        "",
                        "",
                        9,
                        1,
                        bean.getTitle(),
                        5,
                        "",
                        "",
                        false);
            }
        });

        // Each bind sets a new handler that captures this bean, replacing the one tied to the
        // entry the holder showed before.
        holder.leftAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSubItemClick(bean);
                }
            }
        });

        holder.leftFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read at tap time, so it holds the state seen at the last bind, not
                // the current record. The tag is always set during bind, so the unboxing cast has
                // a value.
                int tag = (int) holder.leftFavorite.getTag();
                toggleCollect(tag, bean);
            }
        });
    }
    /**
     * Same steps as bindLeftCard, applied to the middle card's views. Only rows holding at least
     * two entries reach it.
     */
    private void bindMiddleCard(RowViewHolder holder, EntryBean bean) {
        holder.midFavorite.setVisibility(View.VISIBLE);
        holder.midCover.setVisibility(View.VISIBLE);
        holder.midBadgeIcon.setVisibility(View.GONE);
        holder.midTitle.setText(bean.getTitle());
        holder.midCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        BitmapLoader.loadUrlNoFade(AppContext.getContext(), holder.midCover, bean.getCover(), R.drawable.gainrefreshpln);

        holder.midRate.setVisibility(View.VISIBLE);
        holder.midRateBox.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(bean.getRate()))
            holder.midRateBox.setVisibility(View.GONE);
        else {
            if(bean.getRate().length() == 1)
                bean.setRate(bean.getRate() + ".0");
        }
        holder.midRate.setText(bean.getRate());

        //动漫标的备注，显示更新的集数
        holder.midBadgeBox.setVisibility(View.VISIBLE);
        if(TextUtils.equals(bean.getNew_flag(), "1")) {
            holder.midEpisode.setText(StringUtils.getInstance().getStringByIndex(444) + " " + bean.getEp_state());
            holder.midEpisode.setTextColor(AppContext.getColor(R.color.frameLayoutColor19));
        } else {
            holder.midEpisode.setText(bean.getEp_state());
            holder.midEpisode.setTextColor(AppContext.getColor(R.color.imageViewColor9));
        }

        //动漫是否有字幕
        if(TextUtils.equals(bean.getSub(), "1")) {
            holder.midSubBadge.setVisibility(View.VISIBLE);
        } else {
            holder.midSubBadge.setVisibility(View.GONE);
        }
        String dubString = "";
        if(TextUtils.equals(bean.getDub(), "1"))   //是否有配音
            dubString = StringUtils.getInstance().getStringByIndex(796);
        if(TextUtils.isEmpty(dubString)) {
            holder.midDubBadge.setVisibility(View.INVISIBLE);
        } else {
            holder.midDubBadge.setVisibility(View.VISIBLE);
            holder.midDubBadge.setText(dubString);
        }

        if(TextUtils.equals(bean.getQuality(), StringUtils.decryptAesEcb("",""))) {
            holder.midQualityBadge.setText(StringUtils.getInstance().getStringByIndex(983));
            holder.midQualityBadge.setBackground(AppContext.getDrawable(R.drawable.sameprofilerch));
            holder.midQualityBadge.setVisibility(View.VISIBLE);
        } else if(!TextUtils.isEmpty(bean.finished) && TextUtils.equals(bean.finished, "0")) { //未完结
            holder.midQualityBadge.setText(StringUtils.getInstance().getStringByIndex(1395));
            holder.midQualityBadge.setBackground(AppContext.getDrawable(R.drawable.partexplainlv));
            holder.midQualityBadge.setVisibility(View.VISIBLE);
        } else if(TextUtils.equals(bean.getAge_flag(), "1")) {
            holder.midQualityBadge.setText(StringUtils.decryptAesEcb("",""));
            holder.midQualityBadge.setBackground(AppContext.getDrawable(R.drawable.desktornadothogh));
            holder.midQualityBadge.setVisibility(View.VISIBLE);
        } else {
            holder.midQualityBadge.setVisibility(View.GONE);
        }

        //收藏的显示不同
        if(MovieRecordManager.getInstance().hasHistoryRecord(bean.getId() + StringUtils.decryptAesEcb("", "") + "3")) {
            holder.midFavorite.setMyImageDrawable(249);
            holder.midFavorite.setTag(Integer.valueOf(1)); //先保存当前的结果
        }else {
            holder.midFavorite.setMyImageDrawable(248);
            holder.midFavorite.setTag(Integer.valueOf(2));
        }

        // The open-player handler sits on this card's cover, while the left card puts its handler
        // on the whole row view.
        holder.midCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
               IntentNavigator.launchVideoPlayerAndFinish(
                        context,
                        bean.getId() + "",
                        "",
                        "",
                        9,
                        1,
                        bean.getTitle(),
                        5,
                        "",
                        "",
                        false);
            }
        });

        holder.midAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSubItemClick(bean);
                }
            }
        });

        // Same tag comparison as the left card. The tag was set by this card's own record lookup
        // above.
        holder.midFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) holder.midFavorite.getTag();
                toggleCollect(tag, bean);
            }
        });
    }
    /**
     * Same steps as bindMiddleCard, applied to the right card's views. Only rows holding three
     * entries reach it.
     */
    private void bindRightCard(RowViewHolder holder, EntryBean bean) {
        holder.rightFavorite.setVisibility(View.VISIBLE);
        holder.rightCover.setVisibility(View.VISIBLE);
        holder.rightBadgeIcon.setVisibility(View.GONE);
        holder.rightTitle.setText(bean.getTitle());
        holder.rightCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        BitmapLoader.loadUrlNoFade(AppContext.getContext(), holder.rightCover, bean.getCover(), R.drawable.gainrefreshpln);

        holder.rightRate.setVisibility(View.VISIBLE);
        holder.rightRateBox.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(bean.getRate()))
            holder.rightRateBox.setVisibility(View.GONE);
        else {
            if(bean.getRate().length() == 1)
                bean.setRate(bean.getRate() + ".0");
        }
        holder.rightRate.setText(bean.getRate());

        //动漫标的备注，显示更新的集数
        holder.rightBadgeBox.setVisibility(View.VISIBLE);
        if(TextUtils.equals(bean.getNew_flag(), "1")) {
            holder.rightEpisode.setText(StringUtils.getInstance().getStringByIndex(444) + " " + bean.getEp_state());
            holder.rightEpisode.setTextColor(AppContext.getColor(R.color.frameLayoutColor19));
        } else {
            holder.rightEpisode.setText(bean.getEp_state());
            holder.rightEpisode.setTextColor(AppContext.getColor(R.color.imageViewColor9));
        }

        //动漫是否有字幕
        if(TextUtils.equals(bean.getSub(), "1")) {
            holder.rightSubBadge.setVisibility(View.VISIBLE);
        } else {
            holder.rightSubBadge.setVisibility(View.GONE);
        }
        String dubString = "";
        if(TextUtils.equals(bean.getDub(), "1"))   //是否有配音
            dubString = StringUtils.getInstance().getStringByIndex(796);
        if(TextUtils.isEmpty(dubString)) {
            holder.rightDubBadge.setVisibility(View.INVISIBLE);
        } else {
            holder.rightDubBadge.setVisibility(View.VISIBLE);
            holder.rightDubBadge.setText(dubString);
        }

        if(TextUtils.equals(bean.getQuality(), StringUtils.decryptAesEcb("",""))) {
            holder.rightQualityBadge.setText(StringUtils.getInstance().getStringByIndex(983));
            holder.rightQualityBadge.setBackground(AppContext.getDrawable(R.drawable.sameprofilerch));
            holder.rightQualityBadge.setVisibility(View.VISIBLE);
        } else if(!TextUtils.isEmpty(bean.finished) && TextUtils.equals(bean.finished, "0")) { //未完结
            holder.rightQualityBadge.setText(StringUtils.getInstance().getStringByIndex(1395));
            holder.rightQualityBadge.setBackground(AppContext.getDrawable(R.drawable.partexplainlv));
            holder.rightQualityBadge.setVisibility(View.VISIBLE);
        } else if(TextUtils.equals(bean.getAge_flag(), "1")) {
            holder.rightQualityBadge.setText(StringUtils.decryptAesEcb("",""));
            holder.rightQualityBadge.setBackground(AppContext.getDrawable(R.drawable.desktornadothogh));
            holder.rightQualityBadge.setVisibility(View.VISIBLE);
        } else {
            holder.rightQualityBadge.setVisibility(View.GONE);
        }

        //收藏的显示不同
        if(MovieRecordManager.getInstance().hasHistoryRecord(bean.getId() + StringUtils.decryptAesEcb("", "") + "3")) {
            holder.rightFavorite.setMyImageDrawable(249);
            holder.rightFavorite.setTag(Integer.valueOf(1)); //先保存当前的结果
        }else {
            holder.rightFavorite.setMyImageDrawable(248);
            holder.rightFavorite.setTag(Integer.valueOf(2));
        }

        // As with the middle card, only the cover opens the player for this entry.
        holder.rightCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                IntentNavigator.launchVideoPlayerAndFinish(
                        context,
                        bean.getId() + "",
                        "",
                        "",
                        9,
                        1,
                        bean.getTitle(),
                        5,
                        "",
                        "",
                        false);
            }
        });

        holder.rightAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSubItemClick(bean);
                }
            }
        });

        // Reads the right icon's own tag, so each of the three cards toggles independently.
        holder.rightFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) holder.rightFavorite.getTag();
                toggleCollect(tag, bean);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created once from the adapter's context and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        // Inflated with attachToRoot false, since RecyclerView attaches the view itself. A single
        // layout holds all three cards of a row.
        View view = inflater.inflate(R.layout.cashmultiplesttc, parent, false);
        return new RowViewHolder(view);
    }

    /**
     * Hands the entry's id and title to ShareHelper.shareTemplate, together with a decrypted
     * string and the constant 3.
     */
    private void openItem(int position, EntryBean bean) {
        ShareHelper.shareTemplate(context,
                StringUtils.decryptAesEcb("", ""),
                bean.getId(),
                bean.getTitle(),
                3);
    }

    // tag 为格子上保存的状态：1 或 2
    private void toggleCollect(int tag, EntryBean bean) {
        // Checks the stored record again before writing anything. If the record no longer matches
        // the tag saved at bind time (present but tag 2, or absent but tag 1), the state changed
        // since the card was drawn. In that case it shows a toast, refreshes every row so the
        // icons catch up, and returns without saving.
        try {
            boolean b = MovieRecordManager.getInstance().hasHistoryRecord
                    (bean.getId() + StringUtils.decryptAesEcb("", "") +
                            "3");
            if (b) {
                // Example: a card bound with no record has tag 2. If the record was added
                // elsewhere before the tap, b is true here and this branch returns early.
                if (tag == 2) {
                    ToastUtils.show(StringUtils.getInstance().getStringByIndex(762), b);
                    notifyDataSetChanged();
                    return;
                }
            } else {
                if (tag == 1) {
                    ToastUtils.show(StringUtils.getInstance().getStringByIndex(1403), b);
                    notifyDataSetChanged();
                    return;
                }
            }

            // Reached only when the tag matched the stored state. A PlayHistoryBean is built from
            // the entry's fields and handed to saveWatchHistory.
            PlayHistoryBean item = new PlayHistoryBean();
            // videofrom is 3, so movieId is built as id plus the decrypted string plus "3". That
            // is the same key the bind methods look up.
            item.videofrom = 3;
            item.movieId = bean.getId() + StringUtils.decryptAesEcb("", "")
                    + item.videofrom;
            item.postUrl = bean.getCover();
            item.title = bean.getTitle();
            item.sub = bean.getSub();
            item.dub = bean.getDub();
            item.quality = bean.getQuality();
            item.age = bean.getAge_flag();
            item.finished = bean.finished;
            item.ep = bean.getEp_state();
            MovieRecordManager.getInstance().saveWatchHistory(item, true, false);
            // The record is looked up again after saving, and b now holds the result: true means
            // an entry exists under movieId.
            b = MovieRecordManager.getInstance().hasHistoryRecord(item.movieId);
            if (b) {
                // When the entry is stored, two boolean preferences are set and an event is posted
                // through RxBus. The keys and the event all come from PrefKeys.
                ChannelHelper.putBoolean3(AppContext.getContext(), PrefKeys.encodedText29, true);//是否有收藏

                ChannelHelper.putBoolean3(AppContext.getContext(), PrefKeys.encodedText30, true);//是否有收藏
                RxBus.getInstance().post(PrefKeys.encodedText38);

                // The toast string depends on b: 762 when the entry is stored and 1403 when it is
                // not. The early returns above use the same pair.
                ToastUtils.show(StringUtils.getInstance().getStringByIndex(762), b);
            } else {
                ToastUtils.show(StringUtils.getInstance().getStringByIndex(1403), b);
            }
            // Refreshes all rows so every card re-reads the record and rebuilds its icon and tag.
            // Any exception thrown in the block ends the toggle with no toast and no refresh.
            notifyDataSetChanged();
        } catch (Exception e) {

        }
    }


    /**
     * Shows the cards for the row at position. All three columns are hidden first, because holders
     * are recycled, and then one column is shown and bound for each entry. For a last row with one
     * entry, only the left column comes back, so a holder reused from a full row doesn't keep its
     * old middle and right cards.
     */
    private void bindRow(RowViewHolder holder, int position) {
        //先把所有的格子隐藏

        holder.leftRow.setVisibility(View.GONE);
        holder.midRow.setVisibility(View.GONE);
        holder.rightRow.setVisibility(View.GONE);

        //找出对应行，摆上内容
        List<EntryBean> oneRow = rows.get(position);
        // The loop index picks the column. setItems never puts more than three entries in a row,
        // so every index matches one of the three branches.
        for (int i = 0; i < oneRow.size(); i++) { //每行有0~3个格子（左，中，右）
            //默认显示这一个格子内容
            if (i == 0) {
                holder.leftRow.setVisibility(View.VISIBLE);
                holder.leftCard.setVisibility(View.VISIBLE);
                bindLeftCard(holder, oneRow.get(0));
            } else if (i == 1) {
                holder.midRow.setVisibility(View.VISIBLE);
                holder.midCard.setVisibility(View.VISIBLE);
                bindMiddleCard(holder, oneRow.get(1));
            } else if (i == 2) {
                holder.rightRow.setVisibility(View.VISIBLE);
                holder.rightCard.setVisibility(View.VISIBLE);
                bindRightCard(holder, oneRow.get(2));
            }
        }
    }


    /**
     * Holds the views of one row's three cards, each looked up once by id. It also sizes the cards
     * from ScreenLayout, so all rows share the same card width and cover height.
     */
    private class RowViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views of the left card. The mid* and right* fields below hold the matching views of the
         * other two cards, and the bind methods rely on that one-to-one match.
         */
        LinearLayout leftRow;
        RelativeLayout leftCoverBox;
        ImageView leftCover;
        TextView leftRate;
        TextView leftExtra;
        TextView leftTitle;
        RelativeLayout leftCard;

        LinearLayout leftRateBox;
        TextView leftQualityBadge;
        TextView leftSubBadge;
        TextView leftEpisode;
        TextView leftAction;
        MyImageView leftBadgeIcon;
        RelativeLayout leftBadgeBox;
        TextView leftDubBadge;
        MyImageView leftFavorite;
        LinearLayout midRow;
        RelativeLayout midCoverBox;
        ImageView midCover;

        TextView midRate;
        TextView midTitle;
        TextView midExtra;
        RelativeLayout midCard;
        LinearLayout midRateBox;
        TextView midQualityBadge;
        TextView midSubBadge;

        TextView midEpisode;
        TextView midAction;
        MyImageView midBadgeIcon;
        RelativeLayout midBadgeBox;
        TextView midDubBadge;
        MyImageView midFavorite;
        LinearLayout rightRow;
        RelativeLayout rightCoverBox;
        ImageView rightCover;
        TextView rightRate;

        TextView rightExtra;
        TextView rightTitle;
        RelativeLayout rightCard;
        LinearLayout rightRateBox;
        TextView rightQualityBadge;
        TextView rightSubBadge;
        TextView rightEpisode;
        RelativeLayout rightBadgeBox;

        MyImageView rightBadgeIcon;

        TextView rightAction;
        TextView rightDubBadge;
        MyImageView rightFavorite;


        public RowViewHolder(View itemView) {
            super(itemView);
            leftRow = itemView.findViewById(R.id.sp_aKj0);
            leftCoverBox = itemView.findViewById(R.id.btn_akj4);
            leftCover = itemView.findViewById(R.id.rl_anQ8);
            leftRate = itemView.findViewById(R.id.sa_aCL0);
            leftExtra = itemView.findViewById(R.id.fl_aLf4);
            leftTitle = itemView.findViewById(R.id.sa_agd3);
            leftCard = itemView.findViewById(R.id.btn_aFJ0);
            leftRateBox = itemView.findViewById(R.id.rv_ahC1);
            leftEpisode = itemView.findViewById(R.id.rv_aLt5);
            leftSubBadge = itemView.findViewById(R.id.sa_aeu2);
            leftQualityBadge = itemView.findViewById(R.id.ll_ali6);
            leftBadgeBox = itemView.findViewById(R.id.rl_abd8);
            leftBadgeIcon = itemView.findViewById(R.id.sa_aeC7);
            leftAction = itemView.findViewById(R.id.sa_aBi6);
            leftDubBadge = itemView.findViewById(R.id.btn_ali4);
            leftFavorite = itemView.findViewById(R.id.ll_alX8);

            // The cover box takes its width from ScreenLayout's columnCount, used here as a width,
            // and its height from itemHeight. This fixes the cover area to the same size on every
            // card.
            ViewGroup.LayoutParams layoutParams0b = leftCoverBox.getLayoutParams();
            layoutParams0b.width = ScreenLayout.getInstance().columnCount;
            layoutParams0b.height = ScreenLayout.getInstance().itemHeight;
            leftCoverBox.setLayoutParams(layoutParams0b);

            // The card gets the same width with WRAP_CONTENT height, so the title and badges below
            // the cover decide how tall the card is.
            ViewGroup.LayoutParams layoutParams1 = leftCard.getLayoutParams();
            layoutParams1.width = ScreenLayout.getInstance().columnCount;
            layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            leftCard.setLayoutParams(layoutParams1);


            ViewGroup.LayoutParams layoutParams0 = leftRow.getLayoutParams();
            layoutParams0.width = ScreenLayout.getInstance().columnCount;
            layoutParams0.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            leftRow.setLayoutParams(layoutParams0);

            midRow = itemView.findViewById(R.id.rl_afK7);
            midCoverBox = itemView.findViewById(R.id.rl_aHL5);
            midCover = itemView.findViewById(R.id.btn_acw0);

            midRate = itemView.findViewById(R.id.fl_adz4);
            midExtra = itemView.findViewById(R.id.ll_aLE7);
            midTitle = itemView.findViewById(R.id.iv_ano4);
            midCard = itemView.findViewById(R.id.sp_abZ2);
            midRateBox = itemView.findViewById(R.id.btn_aHS1);
            midEpisode = itemView.findViewById(R.id.btn_adI6);
            midSubBadge = itemView.findViewById(R.id.btn_aeU8);
            midQualityBadge = itemView.findViewById(R.id.btn_acZ3);
            midBadgeBox = itemView.findViewById(R.id.iv_abe4);
            midBadgeIcon = itemView.findViewById(R.id.fl_alG2);
            midAction = itemView.findViewById(R.id.btn_aFL4);
            midDubBadge = itemView.findViewById(R.id.btn_alH6);
            midFavorite = itemView.findViewById(R.id.sp_abt2);

            // The middle cover box gets the same width and height as the left one, so the covers
            // line up across the row.
            ViewGroup.LayoutParams layoutParams2b = midCoverBox.getLayoutParams();
            layoutParams2b.width = ScreenLayout.getInstance().columnCount;
            layoutParams2b.height = ScreenLayout.getInstance().itemHeight;
            midCoverBox.setLayoutParams(layoutParams2b);

            ViewGroup.LayoutParams layoutParams2 = midCard.getLayoutParams();
            layoutParams2.width = ScreenLayout.getInstance().columnCount;
            layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            midCard.setLayoutParams(layoutParams2);
            ViewGroup.LayoutParams layoutParams0bc = midRow.getLayoutParams();
            layoutParams0bc.width = ScreenLayout.getInstance().columnCount;
            layoutParams0bc.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            leftRow.setLayoutParams(layoutParams0bc);


            rightRow = itemView.findViewById(R.id.rl_afK0);
            rightCoverBox = itemView.findViewById(R.id.ll_aHl7);

            rightCover = itemView.findViewById(R.id.sa_acw2);
            rightRate = itemView.findViewById(R.id.sp_ady2);
            rightExtra = itemView.findViewById(R.id.rv_aLD0);
            rightTitle = itemView.findViewById(R.id.iv_ann4);
            rightCard = itemView.findViewById(R.id.iv_abZ9);

            rightRateBox = itemView.findViewById(R.id.fl_aHR4);
            rightEpisode = itemView.findViewById(R.id.fl_adI7);
            rightSubBadge = itemView.findViewById(R.id.fl_aew7);
            rightQualityBadge = itemView.findViewById(R.id.ll_alk8);
            rightBadgeBox = itemView.findViewById(R.id.ll_abe0);
            rightBadgeIcon = itemView.findViewById(R.id.fl_alG9);
            rightAction = itemView.findViewById(R.id.iv_aFL0);
            rightDubBadge = itemView.findViewById(R.id.rl_alH4);
            rightFavorite = itemView.findViewById(R.id.rl_abT2);


            // The right cover box is sized the same way, giving all three columns one cover size.
            ViewGroup.LayoutParams layoutParams3b = rightCoverBox.getLayoutParams();
            layoutParams3b.width = ScreenLayout.getInstance().columnCount;
            layoutParams3b.height = ScreenLayout.getInstance().itemHeight;
            rightCoverBox.setLayoutParams(layoutParams3b);

            ViewGroup.LayoutParams layoutParams3 = rightCard.getLayoutParams();
            layoutParams3.width = ScreenLayout.getInstance().columnCount;
            layoutParams3.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            rightCard.setLayoutParams(layoutParams3);

            ViewGroup.LayoutParams layoutParams0bca = rightRow.getLayoutParams();
            layoutParams0bca.width = ScreenLayout.getInstance().columnCount;
            layoutParams0bca.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            leftRow.setLayoutParams(layoutParams0bca);



            // The subtitle and dub labels are set once per holder from fixed strings, and binding
            // later only toggles their visibility. The dub badge is the exception: its text is set
            // again on each bind that shows it.
            leftSubBadge.setText(StringUtils.getInstance().getStringByIndex(804));
            leftDubBadge.setText(StringUtils.getInstance().getStringByIndex(796));

            midSubBadge.setText(StringUtils.getInstance().getStringByIndex(804));
            midDubBadge.setText(StringUtils.getInstance().getStringByIndex(796));

            rightSubBadge.setText(StringUtils.getInstance().getStringByIndex(804));
            rightDubBadge.setText(StringUtils.getInstance().getStringByIndex(796));

            // All three action labels show the same string. Taps on them go to
            // listener.onSubItemClick with the card's bean.
            leftAction.setText(StringUtils.getInstance().getStringByIndex(137));
            midAction.setText(StringUtils.getInstance().getStringByIndex(137));
            rightAction.setText(StringUtils.getInstance().getStringByIndex(137));
        }
    }
}
