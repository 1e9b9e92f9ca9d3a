/*
 * Binds movie search results into cards showing the cover, rating, title, episode text, sub, dub
 * and status labels, and a favorite button. Favorite state is looked up in MovieRecordManager
 * under a key made from the movie id, a StringUtils.decryptAesEcb result and the source number 3.
 * toggleFavorite writes a watch-history record under that same key and redraws the list, so
 * bindItem then shows the other icon. A card tap skips rapid repeats, informs the optional
 * listener and then launches the video player. Cover and button widths are computed once per
 * holder from the screen width.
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
import com.galnezo.dub.data.bean.SearchMovieBean;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.ShareHelper;
import com.galnezo.dub.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so any value stored here is shared by every instance of the adapter and outlives
     * each one.
     */
    public static String firstKey;
    public static String secondKey;
    public static String thirdKey;
    public static String fourthKey;
    public static String fifthKey;
    public static String sixthKey;

    /**
     * Replaced only through setMovies.
     */
    private List<SearchMovieBean.SearchMovieDetailBean2> movies = new ArrayList<>();

    private Activity activity;
    private HomeAdapter.OnHomeItemListener itemClickListener;
    private LayoutInflater inflater;
    private String keyword;
    private String source;

    private final int screenWidth;


    public SearchResultAdapter(Activity activity, String word,String source) {
        this.activity = activity;
        this.keyword=word;
        this.source=source;
        screenWidth = DeviceUtils.getScreenWidth(activity) ;
    }



    /**
     * Passes the activity, a StringUtils.decryptAesEcb result, the movie's id and title and the
     * fixed number 3 to ShareHelper.shareTemplate.
     */
    private void openMovie(int pos, SearchMovieBean.SearchMovieDetailBean2 currentDiscuss) {
        ShareHelper.shareTemplate(activity, StringUtils.decryptAesEcb("",""), currentDiscuss.id, currentDiscuss.title, 3);
    }


    /**
     * refreshType 2 stops early with a toast when the record already exists, and 1 stops early
     * when it does not. Any other value, such as the 0 sent by the favorite button, always goes on
     * to save the record. Every path that reaches a toast also redraws the list.
     */
    private void toggleFavorite(final int refreshType, final  SearchMovieBean.SearchMovieDetailBean2 bean) {
        try {
            // This key must match hisBean.movieId below and the lookup in bindItem, or a saved
            // record will not be found.
            boolean recordExist =  MovieRecordManager.getInstance().hasHistoryRecord( bean.id + StringUtils.decryptAesEcb("","") + 3);
            if (recordExist) {
                if (refreshType == 2) {
                    ToastUtils.showResult(StringUtils.getInstance().getStringByIndex(762), recordExist);
                    notifyDataSetChanged();
                    return;
                }
            } else if (refreshType == 1) {
                ToastUtils.showResult(StringUtils.getInstance().getStringByIndex(1403), recordExist);
                notifyDataSetChanged();
                return;
            }
            PlayHistoryBean hisBean=new PlayHistoryBean();
            // videofrom is set before movieId because the key appends it.
            hisBean.videofrom=3;
            hisBean.movieId= bean.id + StringUtils.decryptAesEcb("","") + hisBean.videofrom;
            hisBean.postUrl=bean.cover;
            hisBean.title=bean.title;
            hisBean.sub = bean.sub;
            hisBean.dub = bean.dub;
            hisBean.quality = bean.quality;
            hisBean.age = bean.age;
            hisBean.finished =bean. finished;
            hisBean.ep = bean.ep;

            MovieRecordManager.getInstance().saveWatchHistory(hisBean, true,false);
            // The record is checked again after saving. Only if it is present are the two
            // preference flags set and the RxBus event posted before the toast.
            boolean flag = MovieRecordManager.getInstance().hasHistoryRecord(hisBean.movieId);
            if (flag) {
                ChannelHelper.putBoolean3(AppContext.getContext(), PrefKeys.encodedText29,true);
                ChannelHelper.putBoolean3(AppContext.getContext(),PrefKeys.encodedText30,true);
                RxBus.getInstance().post(PrefKeys.encodedText38);
                ToastUtils.showResult(StringUtils.getInstance().getStringByIndex(762), flag);
            } else {
                ToastUtils.showResult(StringUtils.getInstance().getStringByIndex(1403), flag);
            }
            notifyDataSetChanged();

        } catch (Exception e) {
        }
    }



    private void bindItem(final ResultViewHolder holder, int position) {
        final SearchMovieBean.SearchMovieDetailBean2 bean = movies.get(position);

        holder.rateText.setText(bean.rate);
        holder.titleText.setText(bean.title);
        BitmapLoader.loadUrlNoFade(AppContext.getContext(), holder.coverImage, bean.cover, R.drawable.ic_cover_placeholder);
        holder.coverCard.setVisibility(View.VISIBLE);

        // Both branches set text and color so a recycled holder never keeps the color of a
        // previously bound new item.
        if(TextUtils.equals(bean.new_flag,"1")){
            holder.epNumView.setText(StringUtils.getInstance().getStringByIndex(444)+" "+bean.ep);
            holder.epNumView.setTextColor(AppContext.getColor(R.color.frameLayoutColor19));
        }else{
            holder.epNumView.setText(bean.ep);
            holder.epNumView.setTextColor(AppContext.getColor(R.color.imageViewColor9));
        }
        // subIcon collapses with GONE, while dubLabel below uses INVISIBLE, so the dub slot keeps
        // its space in the layout.
        if (TextUtils.equals(bean.sub,"1")) {

            holder.subIcon .setVisibility(View.VISIBLE);
        } else {
            holder.subIcon .setVisibility(View.GONE);
        }
        String dub="";
        if (TextUtils.equals(bean.dub,"1")) {
            dub=StringUtils.getInstance().getStringByIndex(796);
        }
        if(TextUtils.isEmpty(dub)){
            holder.dubLabel.setVisibility(View.INVISIBLE);
        }else {
            holder.dubLabel.setVisibility(View.VISIBLE);
            holder.dubLabel.setText(dub);
        }
        // At most one label is shown, chosen in order: quality match, then finished equal to "0",
        // then age equal to "1". For example, a bean whose quality does not match and that has
        // finished "0" and age "1" gets the ongoing text and background.
        if (TextUtils.equals(bean.quality, StringUtils.decryptAesEcb("", ""))) {

            holder.qualityLabel.setText(StringUtils.getInstance().getStringByIndex(983));
            holder.qualityLabel.setBackground(AppContext.getDrawable(R.drawable.bg_label_quality));

            holder.qualityLabel.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(bean.finished) && TextUtils.equals(bean.finished, "0")) {
            holder.qualityLabel .setText(StringUtils.getInstance().getStringByIndex(1395));
            holder.qualityLabel.setBackground(AppContext.getDrawable(R.drawable.bg_label_ongoing));
            holder.qualityLabel.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(bean.age, "1")) {
            holder.qualityLabel .setText(StringUtils.decryptAesEcb("", ""));
            holder.qualityLabel.setBackground(AppContext.getDrawable(R.drawable.bg_label_age));
            holder.qualityLabel.setVisibility(View.VISIBLE);
        } else {
            holder.qualityLabel .setVisibility(View.GONE);
        }
        // Tag 1 marks a stored record and 2 marks none, set together with the matching icon
        // drawable.
        if( MovieRecordManager.getInstance().hasHistoryRecord( bean.id + StringUtils.decryptAesEcb("","") + 3)){
            holder.favButton .setMyImageDrawable(249);
            holder.favButton.setTag(1);
        }else{
            holder.favButton .setMyImageDrawable(248);
            holder.favButton.setTag(2);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quick repeat taps are dropped before any listener call or navigation.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (itemClickListener != null) {
                    itemClickListener.onSearchItemClick(bean);
                }
                // The player is launched whether or not a listener is set.
                IntentNavigator.launchVideoPlayerAndFinish(activity,bean.id, "", "", 1,1,bean.title,5,"","",false);

            }
        });
        holder.favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing 0 skips both early returns in toggleFavorite, so each tap saves the
                // record and shows the result toast.
                toggleFavorite(0,bean);
            }
        });
    }







    /**
     * A null list keeps the current movies, and nothing is redrawn here, so the caller must notify
     * the adapter after changing the data.
     */
    public void setMovies(List<SearchMovieBean.SearchMovieDetailBean2> data) {
        if (data != null) {
            movies.clear();
            movies.addAll(data);
        }
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void setOnItemClickListener(HomeAdapter.OnHomeItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ResultViewHolder) {
            bindItem((ResultViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The inflater is built once from the activity and reused for every holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        final View rootView = inflater.inflate(R.layout.item_search_result, parent, false);
        return new ResultViewHolder(rootView);
    }



    private class ResultViewHolder extends RecyclerView.ViewHolder {
        private  View rootView;
        RelativeLayout coverCard;
        RelativeLayout coverContainer;
        ImageView coverImage;
        TextView dubLabel;
        TextView epNumView;
        TextView subIcon;
        MyImageView favButton;
        TextView qualityLabel;
        TextView rateText;
        TextView titleText;
        TextView extraText;
        LinearLayout buttonContainer;
        LinearLayout rowContainer;

        public ResultViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView=itemView;
            epNumView=itemView.findViewById(R.id.tv_episode);
            subIcon=itemView.findViewById(R.id.tv_sub);
            qualityLabel=itemView.findViewById(R.id.tv_quality);
            coverCard=itemView.findViewById(R.id.rl_cover_card);
            coverContainer=itemView.findViewById(R.id.rl_cover_container);
            coverImage=itemView.findViewById(R.id.iv_cover);
            rateText=itemView.findViewById(R.id.tv_rate);
            extraText=itemView.findViewById(R.id.tv_extra);
            titleText=itemView.findViewById(R.id.tv_title);
            buttonContainer=itemView.findViewById(R.id.ll_button_container);
            rowContainer=itemView.findViewById(R.id.ll_row_container);
            dubLabel=itemView.findViewById(R.id.tv_dub);
            favButton=itemView.findViewById(R.id.iv_favorite);

            // three covers per row, each with a 112:160 width to height ratio
            int recommendHeight = (screenWidth-76) / 3 * 160 / 112;
            ViewGroup.LayoutParams params = coverContainer.getLayoutParams();
            // With a 1080 px wide screen, each width is (1080 - 76) / 3 = 334. The height above is
            // 334 * 160 / 112 = 477 after integer division.
            params.width = (screenWidth-76) / 3;
            params.height = recommendHeight;
            coverContainer.setLayoutParams(params);

            ViewGroup.LayoutParams params2 = buttonContainer.getLayoutParams();
            params2.width = (screenWidth-76) / 3;
            buttonContainer.setLayoutParams(params2);

            // The label texts are fixed once per holder; bindItem only sets dubLabel to the same
            // string again when dub is "1".
            subIcon.setText(StringUtils.getInstance().getStringByIndex(804));;
            dubLabel.setText(StringUtils.getInstance().getStringByIndex(796));
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

    }

}
