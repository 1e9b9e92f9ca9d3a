/*
 * Shows movie cards in a three-column grid sized from the screen width. Each card shows a poster,
 * a rating, an episode label, sub and dub badges, one status label and a favorite button. The
 * favorite button's state comes from MovieRecordManager, looked up under a key made of the item
 * id, a decrypted string and "3". Tapping the card opens the video player. Tapping the button
 * notifies the listener, then toggleFavorite saves a PlayHistoryBean and refreshes the whole list,
 * so every icon is redrawn from the stored records.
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
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.popwindow.ListPopup;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieGridAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;

    /**
     * The screen width is read once at construction and used by every holder to size its card.
     */
    private final int itemWidth;
    private List<PageDataBean.DataBeanX.DataBean.ItemBean> items = new ArrayList<>();

    private ListPopup.PositionListener listener;
    private LayoutInflater inflater;


    public MovieGridAdapter3(Activity activity) {
        this.activity = activity;
        this.itemWidth = DeviceUtils.getScreenWidth(activity);
    }

    /**
     * The list is always cleared first, so a null or empty argument leaves the grid empty. The
     * caller must notify the RecyclerView itself.
     */
    public void setItems(List<PageDataBean.DataBeanX.DataBean.ItemBean> items) {
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.size() > 0) {
            // The view type is the item id parsed as an int, or 0 for an empty id.
            // onCreateViewHolder ignores the type, so every id uses the same layout.
            if(TextUtils.isEmpty(items.get(position).getId())){
                return 0;
            }else{
                return Integer.parseInt(items.get(position).getId());
            }

        } else {
            return super.getItemViewType(position);
        }
    }

    public void setOnFavoriteListener(ListPopup.PositionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MovieViewHolder) {
            bindMovie((MovieViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        // Every view type uses this one layout and this one holder class.
        View view = inflater.inflate(R.layout.lineimplementlph, parent, false);
        return new MovieViewHolder(view);

    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }


    private class MovieViewHolder extends RecyclerView.ViewHolder {
         View root;
        RelativeLayout cardContainer;
        ImageView poster;
        TextView rate, title, subtitle,  qualityLabel,epLabel,subLabel,dubLabel;
        LinearLayout rateRow,infoRow;
        RelativeLayout badgeRow;
        MyImageView favoriteButton;
        View separator;

        public MovieViewHolder(@NonNull View itemView) {
            super(itemView);
            root=itemView;
            epLabel = itemView.findViewById(R.id.rv_aLt5);
            subLabel = itemView.findViewById(R.id.sa_aeu2);

            qualityLabel = itemView.findViewById(R.id.ll_ali6);
            badgeRow = itemView.findViewById(R.id.rl_abd8);
            cardContainer = itemView.findViewById(R.id.btn_akj4);
            poster = itemView.findViewById(R.id.rl_anQ8);
            rate = itemView.findViewById(R.id.sa_aCL0);
            title = itemView.findViewById(R.id.sa_agd3);
            subtitle = itemView.findViewById(R.id.fl_aLf4);
            infoRow = itemView.findViewById(R.id.btn_aFJ0);
            rateRow = itemView.findViewById(R.id.rv_ahC1);

            separator=itemView.findViewById(R.id.sa_ajy3);

            dubLabel = itemView.findViewById(R.id.btn_ali4);

            favoriteButton = itemView.findViewById(R.id.ll_alX8);

            // Card height keeps a 112:160 ratio for three columns
            int spacing = (int)(itemWidth/1000*25+(int) DeviceUtils.dpToPx(activity, 8));
            // For example, with itemWidth 1080 the integer division 1080/1000 gives 1, so spacing
            // is 25 plus 8dp in pixels. At 24px that makes spacing 49, widthPerItem (1080-49)/3 =
            // 343, and heightPerItem 343*160/112 = 490.
            int widthPerItem = (itemWidth -spacing) / 3;
            int heightPerItem=widthPerItem*160/112;
            ViewGroup.LayoutParams layoutParams = cardContainer.getLayoutParams();
            layoutParams.height = heightPerItem;
            cardContainer.setLayoutParams(layoutParams);

            // The sub label text is fixed once here, and bindMovie only toggles its visibility.
            subLabel.setText(StringUtils.getInstance().getStringByIndex(804));

        }
    }

    private void bindMovie(MovieViewHolder holder, int position) {


            // The first two columns of each row show the separator and the third hides it. For
            // example, position 5 gives 5%3 = 2, so it is hidden.
            if(position%3<2){
                holder.separator.setVisibility(View.VISIBLE);
            }else{
                holder.separator.setVisibility(View.GONE);
            }

        final PageDataBean.DataBeanX.DataBean.ItemBean item = items.get(position);
        holder.poster.setScaleType(ImageView.ScaleType.CENTER_CROP);

        holder.title.setText( item.getTitle());
       BitmapLoader.loadUrlNoFade(AppContext.getContext(),holder.poster,item.getCover(),R.drawable.gainrefreshpln);
        // View visibility
        holder.rate.setVisibility(View.VISIBLE);
        holder.rateRow.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(item.getRate())){
            holder.rateRow.setVisibility(View.GONE);
        }else{
             // A one-character rating gets ".0" appended, so "8" becomes "8.0". The result is
             // written back into the item, so later binds skip this step. An empty rating hides
             // the rating row, but its text is still set.
             if(item.getRate().length()==1){
                item.setRate(item.getRate()+".0");
            }
        }

        holder.rate.setText(item.getRate());


        holder.badgeRow.setVisibility(View.VISIBLE);

        // A new_flag of "1" prefixes the episode state with a table string and uses the other
        // color. Both branches set the color, because holders are reused.
        if(TextUtils.equals(item.getNew_flag(),"1")){
            holder.epLabel.setText( StringUtils.getInstance().getStringByIndex(444)+" "+ item.getEp_state());
            holder.epLabel.setTextColor(AppContext.getColor(R.color.fl_afL));
        }else{
            holder.epLabel.setText(item.getEp_state());
            holder.epLabel.setTextColor(AppContext.getColor(R.color.iv_aIe));
        }

        if(TextUtils.equals(item.getSub(), "1")){
            holder.subLabel.setVisibility(View.VISIBLE);
        }else{
            holder.subLabel.setVisibility(View.GONE);
        }
        // The dub label uses INVISIBLE rather than GONE, so it keeps its space in the badge row
        // even when empty.
        String dubText="";
        if(TextUtils.equals(item.getDub(), "1")){
            dubText=StringUtils.getInstance().getStringByIndex(796);
        }

        if(TextUtils.isEmpty(dubText)){
            holder.dubLabel.setVisibility(View.INVISIBLE);
        }else{
            holder.dubLabel.setVisibility(View.VISIBLE);
            holder.dubLabel.setText(dubText);
        }


        // The first matching condition picks the status label's text and background: a quality
        // equal to the decrypted value, then finished equal to "0", then age_flag equal to "1".
        // When none match, the label is hidden.
        if(TextUtils.equals(item.getQuality(),StringUtils.decryptAesEcb("",""))){
            holder.qualityLabel.setText( StringUtils.getInstance().getStringByIndex(983));
            holder.qualityLabel.setBackground( AppContext.getDrawable(R.drawable.sameprofilerch));
            holder.qualityLabel.setVisibility(View.VISIBLE);
        } else if( !TextUtils.isEmpty(item.finished)&&TextUtils.equals(item.finished,"0")){
            holder.qualityLabel.setText( StringUtils.getInstance().getStringByIndex(1395));

            holder.qualityLabel.setBackground( AppContext.getDrawable(R.drawable.partexplainlv));
            holder.qualityLabel.setVisibility(View.VISIBLE);
        } else if(TextUtils.equals(item.getAge_flag(),"1")){
            holder.qualityLabel.setText( StringUtils.decryptAesEcb("",""));
            holder.qualityLabel.setBackground( AppContext.getDrawable(R.drawable.desktornadothogh));
            holder.qualityLabel.setVisibility(View.VISIBLE);
        }else{
            holder.qualityLabel.setVisibility(View.GONE);
        }

        // Icon
         if (MovieRecordManager.getInstance().hasHistoryRecord(item.getId() + StringUtils.decryptAesEcb("", "") + "3")) {
            holder.favoriteButton.setMyImageDrawable(249);
            holder.favoriteButton.setTag(1);
         }else{
             holder.favoriteButton.setMyImageDrawable(248);
             holder.favoriteButton.setTag(2);
         }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops rapid repeat taps, so the player is not launched twice.
                if (ClickUtils.isFastClick())
                    return;
                IntentNavigator.launchVideoPlayerAndFinish(activity,
                        item.getId()+"",
                        "",
                        "",
                        9,
                        1,
                        item.getTitle(),
                        5,
                        "",
                        "",
                        false
                );
            }
        });

        holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnFavoriteListener must have
                // been called before any favorite tap.
                listener.onPosition(166);
                toggleFavorite((int)holder.favoriteButton.getTag(),item);
            }
        });
    }

    /**
     * The action is the state the button showed at bind time. If the stored record already
     * disagrees with it, for example action 2 while a record now exists, the method only shows a
     * toast and refreshes so the button catches up. Otherwise the record goes to saveWatchHistory
     * and the result is read back from hasHistoryRecord rather than assumed, so the toast and
     * flags follow what the manager actually stored.
     */
    private void toggleFavorite(int action,PageDataBean.DataBeanX.DataBean.ItemBean item) {
        try {
            boolean hasRecord = MovieRecordManager.getInstance().hasHistoryRecord(item.getId()+ StringUtils.decryptAesEcb("","")+"3");
            if(hasRecord){
                if(action==2){

                    ToastUtils.show(StringUtils.getInstance().getStringByIndex(762),hasRecord);
                    notifyDataSetChanged();
                    return;
                }
            }else{
                if(action==1){
                    ToastUtils.show(StringUtils.getInstance().getStringByIndex(1403),hasRecord);
                    notifyDataSetChanged();
                    return;
                }
            }

                PlayHistoryBean historyEntity=new PlayHistoryBean();
                historyEntity.videofrom=3;
                // Built the same way as the key used in bindMovie, so the lookups in both places
                // match.
                historyEntity.movieId=item.getId()+ StringUtils.decryptAesEcb("","")+historyEntity.videofrom;
                historyEntity.postUrl=item.getCover();
                historyEntity.title=item.getTitle();
                historyEntity.sub=item.getSub();
                historyEntity.dub=item.getDub();
                historyEntity.quality=item.getQuality();
                historyEntity.age=item.getAge_flag();
                historyEntity.finished=item.finished;
                historyEntity.ep=item.getEp_state();
                MovieRecordManager.getInstance().saveWatchHistory(historyEntity,true,false);
                hasRecord = MovieRecordManager.getInstance().hasHistoryRecord(historyEntity.movieId );
                if(hasRecord){
                    // Only a record confirmed as stored sets the two preference flags and posts
                    // the RxBus event.
                    ChannelHelper.putBoolean3(AppContext.getContext(), PrefKeys.encodedText29, true);
                    ChannelHelper.putBoolean3(AppContext.getContext(), PrefKeys.encodedText30, true);
                    RxBus.getInstance().post(PrefKeys.encodedText38);
                    ToastUtils.show(StringUtils.getInstance().getStringByIndex(762),hasRecord);
                }else{
                    ToastUtils.show(StringUtils.getInstance().getStringByIndex(1403),hasRecord);
                }

                // A full refresh rebinds every favorite icon from the stored records, not just
                // this item's icon.
                notifyDataSetChanged();
            } catch (Exception e) {
            }
    }

}
