/*
 * Feeds a RecyclerView with a mixed list of SearchSectionBean entries, where each entry's type
 * field picks one of five cards: a movie card with an episode grid, an MREC ad slot, a horizontal
 * topic strip, a two-button action panel and a drama grid. getItemViewType reads the type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder dispatches by
 * holder class to one bind method per card. The click listeners are read by holder constructors
 * and the source tag by the event reports, so set them before the list is shown. setItems replaces
 * the list without notifying, while the favorite toggle and the ad close path refresh the
 * RecyclerView themselves.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.ui.activity.PlaylistDetailActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.data.bean.HomeInfoSectionBean;
import com.galnezo.dub.data.bean.CategoryListBean;
import com.galnezo.dub.data.bean.SearchResponseBean;
import com.galnezo.dub.data.bean.SearchSectionBean;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.apptools.admopub.BannerAdManager;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.dialogs.ActionPromptDialog;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.PopupViews;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StringUtils;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.view.GridHZHView;

import java.util.ArrayList;
import java.util.List;

import com.galnezo.dub.data.event.IndexedEvent;
import com.galnezo.dub.ui.adapter.VideoClickListener;

/**
 * 此类主要来做配置多种item
 * 每个item所需要的数据放到FeedItemBean里面，type对应item的种类
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list indexed by adapter position; each bind method reads the payload field that
     * matches the card (mdData, topicdata, word or zuhe).
     */
    private List<SearchSectionBean> items = new ArrayList<>();
    private Activity activity;
    /**
     * Handed to the episode grid when each movie card holder is built, and read again at click
     * time by the play area of a movie card.
     */
    private SearchResultAdapter4.SearchItemListener movieClickListener;
    /**
     * Given to each topic strip only when its TopicViewHolder is built, but read at click time by
     * the topic card itself.
     */
    private VideoClickListener topicClickListener;
    private LayoutInflater inflater;
    /**
     * Holds the movie card holder created most recently; each new type-0 holder overwrites it.
     */
    public MovieCardHolder talkHolder;
    /**
     * Passed as the source argument to each EventReporter.report call in this adapter; reportClick
     * and reportAd do not use it.
     */
    private String sourceTag;
    /**
     * Read once in the constructor and used to scale the ad slot margins.
     */
    private final int screenWidth;;

    public FeedAdapter(Activity activity){
        this.activity = activity;
        this.screenWidth= DeviceUtils.getScreenWidth(activity);
    }

    /**
     * Holder for type-0 movie cards; besides finding its views, it builds a nested six-column
     * episode grid inside the card.
     */
    public class MovieCardHolder extends RecyclerView.ViewHolder {
        MyImageView frameImage;
        ImageView posterImage;
        TextView infoText;
        TextView titleText;
        TextView tagsText;
        TextView dateText;
        LinearLayout playContainer;
        MyImageView vipBadge;
        TextView subtitleText;
        MyImageView favoriteButton;
        LinearLayout favoriteContainer;
        RecyclerView episodesList;
        EpisodeAdapter episodeAdapter;

        public MovieCardHolder(View itemView) {
            super(itemView);
            frameImage = itemView.findViewById(R.id.fl_aDk8);
            frameImage.setMyImageDrawable(115);
            posterImage = itemView.findViewById(R.id.btn_acw0);
            infoText = itemView.findViewById(R.id.rv_aJs0);
            titleText = itemView.findViewById(R.id.sa_agd3);
            tagsText = itemView.findViewById(R.id.iv_add5);
            dateText = itemView.findViewById(R.id.sp_anU3);
            playContainer = itemView.findViewById(R.id.sp_aKj0);
            vipBadge = itemView.findViewById(R.id.btn_aAK7);
            subtitleText = itemView.findViewById(R.id.rv_aLn3);
            favoriteButton = itemView.findViewById(R.id.sp_aHY2);
            favoriteContainer = itemView.findViewById(R.id.iv_anD5);
            episodesList = itemView.findViewById(R.id.iv_aHm1);
            vipBadge.setMyImageDrawable(109);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 6);
            episodesList.setLayoutManager(gridLayoutManager);
            episodeAdapter = new EpisodeAdapter(activity);
            // Reads movieClickListener as it is now, so a listener set after this holder exists
            // never reaches this episode grid.
            episodeAdapter.setOnEpisodeClickListener(movieClickListener);
            episodesList.setAdapter(episodeAdapter);
        }
    }

    //专题的控制器
    public class TopicViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        LinearLayout cardContainer;
        LinearLayout backgroundContainer;
        TextView headerText;
        RecyclerView itemsList;
        MyImageView badgeImage;
        TextView titleText;
        VideoListAdapter topicAdapter;

        /**
         * Builds a horizontal strip adapter for the topic's videos; the header text is set once
         * here because it does not depend on the bound item.
         */
        public TopicViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            cardContainer = itemView.findViewById(R.id.rl_ain1);
            backgroundContainer = itemView.findViewById(R.id.sa_aGd2);
            headerText = itemView.findViewById(R.id.rl_abE4);
            itemsList = itemView.findViewById(R.id.iv_aHm1);
            badgeImage = itemView.findViewById(R.id.fl_aIQ9);
            titleText = itemView.findViewById(R.id.sa_agd3);
            // 设置 RecyclerView 为水平布局
            topicAdapter = new VideoListAdapter(activity);
            // With no listener set yet, the strip is left without one for the life of this holder.
            if(topicClickListener!=null){
                topicAdapter.setOnVideoClickListener(topicClickListener);
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            itemsList.setLayoutManager(layoutManager);
            itemsList.setAdapter(topicAdapter);
            headerText.setText(StringUtils.getInstance().getString(238));
        }
    }

    /**
     * Holder for type-4 action panels: a title, a line built around the entry's word, and two
     * action buttons, the second in a container that can be hidden.
     */
    public class ActionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout secondActionContainer;
        LinearLayout firstActionButton;
        TextView titleText;
        TextView wordText;
        TextView firstActionText;
        TextView secondActionText;

        public ActionViewHolder(@NonNull View itemView) {
            super(itemView);
            this.secondActionContainer= itemView.findViewById(R.id.fl_aAo2);
            this.firstActionButton= itemView.findViewById(R.id.btn_acA7);
            this.titleText = itemView.findViewById(R.id.iv_ahU3);
            this.wordText = itemView.findViewById(R.id.fl_aAa2);
            this.firstActionText = itemView.findViewById(R.id.btn_ajb5);
            this.secondActionText = itemView.findViewById(R.id.sp_ajb4);
        }
    }

    //广告控制器
    private class AdViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout adContainer;
        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.rv_and3);
            //设置广告margin
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) adContainer.getLayoutParams();
            // Margins grow in steps of screenWidth/1000 using integer division: a width of 1080
            // gives a step of 1, so 25 left and right and 100 on top, while any width under 1000
            // gives a step of 0 and no margins.
            int marginNum=screenWidth/1000;
            int marginNum2=marginNum*25;
            marginLayoutParams.setMargins(marginNum2,marginNum*100,marginNum2,0);
            adContainer.setLayoutParams(marginLayoutParams);
        }
    }

    // 剧宫格控制器
    private class GridViewHolder extends RecyclerView.ViewHolder {
        GridHZHView gridView;
        public GridViewHolder(@NonNull View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.btn_acT3);
        }
    }

    /**
     * Copies the entries into the adapter's own list; a null list keeps the current items. Nothing
     * is notified, so the caller must refresh the RecyclerView afterwards.
     */
    public void setItems(List<SearchSectionBean> list) {
        if(list!=null) {
            items.clear();
            items.addAll(list);
        }
    }

    /**
     * Set this before any movie card holder is created, since each holder passes it to its episode
     * grid in its constructor.
     */
    public void setMovieClickListener(SearchResultAdapter4.SearchItemListener listener) {
        this.movieClickListener = listener;
    }

    public void setTopicClickListener(VideoClickListener listener) {
        this.topicClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's own type drives which case onCreateViewHolder takes.
        if(items.size()>0) {
            return items.get(position).type;
        }else{
            return super.getItemViewType(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Created from the activity on the first holder request and reused for every later one.
        if (inflater == null)
            inflater = LayoutInflater.from(activity);

        // View types 0, 1, 3, 4 and 5 map to the movie, ad, topic, action and grid layouts; any
        // other type reaches the default branch, which returns null.
        switch (viewType) {
            case 0:
                View searchActivityMZSView = inflater.inflate(R.layout.talkpackageclck, parent, false);
                 talkHolder= new MovieCardHolder(searchActivityMZSView);
                return talkHolder;
            case 1: //广告
                View mainActivityM = inflater.inflate(R.layout.mathwelcomeflsh, parent, false);
                return new AdViewHolder(mainActivityM);
            case 3: //话题
                View mainActivityDv= inflater.inflate(R.layout.discpacifichyphn, parent, false);
                return new TopicViewHolder(mainActivityDv);
            case 4: //动作区
                View mainActivityDO = inflater.inflate(R.layout.deskoperatetwc, parent, false);
                return new ActionViewHolder(mainActivityDO);
            case 5: //剧宫格
                View mainActivityDL = inflater.inflate(R.layout.widetody, parent, false);
                return new GridViewHolder(mainActivityDL);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, so each binder receives the holder that onCreateViewHolder
        // built for its type.
        if (holder instanceof MovieCardHolder) {
            bindMovie((MovieCardHolder) holder, position);
        } else if (holder instanceof AdViewHolder) {
            bindAd((AdViewHolder) holder, position);
        } else if (holder instanceof TopicViewHolder) {
            bindTopic((TopicViewHolder) holder, position);
        }else if (holder instanceof ActionViewHolder) {
            bindActions((ActionViewHolder) holder, position);
        }else if (holder instanceof GridViewHolder) {
            bindGrid((GridViewHolder) holder, position);
        }
    }

    //广告组
    private void bindAd(AdViewHolder holder, int position) {
        // Every bind of an ad slot requests a fresh MREC into its container.
        loadAd(holder.adContainer, position);
    }

    //电影组
    private void bindMovie(MovieCardHolder holder, int position) {
        // mdData is read without a null check, so type-0 entries must carry it.
        SearchSectionBean feedItemBean = items.get(position);
        SearchResponseBean.SearceAllSearchMovieDetail data = feedItemBean.mdData;

        StringBuilder typeText = new StringBuilder();
        {
            // An empty m_type starts the info line with string 2122 and hides the episode grid;
            // any other value shows the grid and starts with string 2120.
            if (TextUtils.equals(data.m_type, "")) {
                typeText.append(StringUtils.getInstance().getString(2122));
                holder.episodesList.setVisibility(View.GONE);
            } else {
                holder.episodesList.setVisibility(View.VISIBLE);
                typeText.append(StringUtils.getInstance().getString(2120));
            }

            // Strings 796 and 804 are appended when dub or sub equals the empty string, so the
            // info line has one to three pieces.
            if (TextUtils.equals(data.dub, "")) {
                typeText.append("" + StringUtils.getInstance().getString(796));
            }

            if (TextUtils.equals(data.sub, "")) {
                typeText.append("" + StringUtils.getInstance().getString(804));
            }
        }

        // vp of 1 shows the VIP badge and also makes the play click check isVip before opening the
        // player.
        if (data.vp == 1) {
            holder.vipBadge.setVisibility(View.VISIBLE);
        } else {
            holder.vipBadge.setVisibility(View.GONE);
        }

        // The episode grid is rebound each time with this entry's episode list and position.
        holder.episodeAdapter.setEpisodes(data, data.eps_list, position);
        holder.infoText.setText(typeText);
        holder.tagsText.setText(data.tags);
        holder.titleText.setText(data.title);
        // The subtitle is cleared when title_2 is empty, so a recycled holder does not keep text
        // from an earlier card.
        if (!TextUtils.isEmpty(data.title_2)) {
            holder.subtitleText.setText(StringUtils.getInstance().getString(1398) + data.title_2);
        } else {
            holder.subtitleText.setText("");
        }

        //收藏
        if (MovieRecordManager.getInstance().hasHistoryRecord(data.id + StringUtils.join("", "") + "3")) {
            holder.favoriteButton.setMyImageDrawable(249);
            holder.favoriteButton.setTag(1);
        } else {
            holder.favoriteButton.setMyImageDrawable(248);
            holder.favoriteButton.setTag(2);
        }

        holder.dateText.setText(data.pub_date);
        // Loads the poster from data.cover, showing a placeholder drawable until it arrives.
        BitmapLoader.loadUrlStatic(AppContext.getContext(), holder.posterImage, data.cover, R.drawable.gainrefreshpln);

        holder.playContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.vp == 1) {
                    if (movieClickListener != null) {
                        // placeType packs the position in steps of 9 plus 1: position 2 gives 19.
                        int placeType=position*9+1;
                        movieClickListener.onMovieClick(data,placeType,1);
                    }

                    // VIP cards open the player only for VIP users; everyone else gets the prompt
                    // dialog of type 31, whose callbacks do nothing here.
                    if(AdBrandManager.getInstance().isVip()){
                        IntentNavigator.openMovie(activity,data.id+"","","",4,1,data.title,5,"","",false);
                    }else{
                        ActionPromptDialog actionPromptDialog=new ActionPromptDialog(activity, new ActionPromptDialog.ChoiceListener(){
                            @Override
                            public void onConfirm() {
                            }
                            @Override
                            public void onMore() {
                            }
                        },31);
                        actionPromptDialog.show();
                    }
                } else {
                    // Non-VIP cards report the click when a listener is set, then always open the
                    // player directly.
                    if (movieClickListener != null) {
                        int placeType=position*9+1;
                        movieClickListener.onMovieClick(data,placeType,1);
                    }
                    IntentNavigator.openMovie(activity,data.id+"","","",4,1,data.title,5,"","",false);
                }
            }
        });
        // 设置点击事件 - 添加到收藏
        holder.favoriteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set during bind tells toggleFavorite which icon the user saw.
                toggleFavorite((Integer) holder.favoriteButton.getTag(),data);
            }
        });
    }

    // 收藏/取消收藏逻辑
    private void toggleFavorite(int favoState, SearchResponseBean.SearceAllSearchMovieDetail item) {
        // Any exception in the toggle is caught and dropped without a message.
        try {
            boolean ishas=false;
            // This first lookup uses the id joined with StringUtils.join("","") and no suffix.
            ishas=MovieRecordManager.getInstance().hasHistoryRecord(item.id+ StringUtils.join("","")+"");
            // When that lookup and the shown icon disagree (a record exists while the icon shows
            // state 2, or none exists while it shows state 1), the method only shows the matching
            // toast, reports event 34 or 35 and refreshes, without saving anything.
            if (ishas) {
                if (favoState == 2) {
                    ToastUtils.show(StringUtils.getInstance().getString(762), ishas);
                    notifyDataSetChanged();
                    EventReporter.report(34,item.id,0,sourceTag,5,1,0,"",1,"");
                    return;
                }
            } else {
                if (favoState == 1) {
                    ToastUtils.show(StringUtils.getInstance().getString(1403), ishas);
                    notifyDataSetChanged();
                    EventReporter.report(35,item.id,0,sourceTag,5,1,0,"",1,"");
                    return;
                }
            }

            // Otherwise a PlayHistoryBean is built with videofrom 3, which gives the same movieId
            // key that bindMovie checks, and the card's fields are copied into it.
            PlayHistoryBean bean = new  PlayHistoryBean();
            bean.videofrom=3;
            bean.movieId=item.id+ StringUtils.join("","")+bean.videofrom;
            bean.postUrl=item.cover;

            bean.title=item.title;
            bean.sub=item.sub;
            bean.dub=item.dub;
            bean.quality=item.quality;
            bean.age=item.age;
            bean.ep=item.ep;

            // The save's result is not read; the lookup right after it decides which branch runs.
            MovieRecordManager.getInstance().saveWatchHistory(bean, true, false);

            ishas=MovieRecordManager.getInstance().hasHistoryRecord(bean.movieId);
            // If the record now exists, both collection preference flags are set and
            // COLLECTION_EVENT is posted on RxBus for other subscribers, followed by toast 762 and
            // event 34; otherwise the method shows toast 1403 and reports event 35.
            if (ishas) {
                ChannelHelper.putBoolean3(AppContext.getContext(), PrefKeys.COLLECTION_CHANGED, true);
                ChannelHelper.putBoolean3(AppContext.getContext(), PrefKeys.COLLECTION_REFRESH, true);
                RxBus.getInstance().post(PrefKeys.COLLECTION_EVENT);

                ToastUtils.show(StringUtils.getInstance().getString(762), ishas);
                EventReporter.report(34,item.id,0,sourceTag,5,1,0,"",1,"");
            } else {
                ToastUtils.show(StringUtils.getInstance().getString(1403), ishas);
                EventReporter.report(35,item.id,0,sourceTag,5,1,0,"",1,"");
            }

            // The full refresh rebinds every card, so each favorite icon and tag matches the
            // stored record.
            notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    //话题
    private void bindTopic(TopicViewHolder holder, int position) {
        // topicdata is read without a null check, so type-3 entries must carry it.
        SearchSectionBean feedItemBean=items.get(position);
        SearchResponseBean.TopicBean data=feedItemBean.topicdata;
        // vp 1 swaps in a background drawable and shows the badge in place of the title; otherwise
        // a plain background color and the title text are used.
        if(data.vp == 1){
            holder.backgroundContainer.setBackground(AppContext.getDrawable(R.drawable.typecorrectbrnch));
            holder.badgeImage.setMyImageDrawable(275);
            holder.titleText.setVisibility(View.GONE);
            holder.badgeImage.setVisibility(View.VISIBLE);
        }else{
            holder.backgroundContainer.setBackgroundColor(AppContext.getColor(R.color.iv_aIe));//背景色
            holder.badgeImage.setMyImageDrawable(161);
            holder.titleText.setText(data.title);
            holder.titleText.setVisibility(View.VISIBLE);
            holder.badgeImage.setVisibility(View.GONE);
        }

        // The inner strip gets the topic's list, title and id, and is then refreshed explicitly.
        holder.topicAdapter.setTopicData(data.list,data.title,data.id);
        holder.topicAdapter.notifyDataSetChanged();

        holder.cardContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the card reports to the listener with a null video and code 22, logs
                // event 1 with the topic id, then opens the playlist detail screen.
                if (topicClickListener != null) {
                    topicClickListener.onVideoClick(null ,22);
                }
                EventReporter.report(1,data.id,0,sourceTag,5,1,0,"",1,"");
                PlaylistDetailActivity.start(activity,data.id,data.title, StringUtils.join("",""),"","", StringUtils.join("",""));
            }
        });
    }

    //动作区
    private void bindActions(ActionViewHolder holder, int position) {
        // Only the entry's word comes from the item; every other text on the panel is a fixed
        // string.
        SearchSectionBean feedItemBean=items.get(position);

        holder.titleText.setText(StringUtils.getInstance().getString(2409));
        // The word sits between strings 2407 and 2408.
        holder.wordText.setText(StringUtils.getInstance().getString(2407)+""+feedItemBean.word+""+ StringUtils.getInstance().getString(2408));

        holder.firstActionText.setText(StringUtils.getInstance().getString(2412));
        holder.secondActionText.setText(StringUtils.getInstance().getString(2415));
        holder.firstActionButton.setOnClickListener(v -> {
            //埋点
            EventReporter.reportClick(3,1,"");
            // The first button opens the link at index 0 of the category item's buttons, and does
            // nothing while categoryItem is null.
            if(AdBrandManager.getInstance().categoryItem!=null){
                String link=AdBrandManager.getInstance().categoryItem.getCldata().getBtns().get(0).getLink();
                DeviceUtils.openUrl(activity,link);
            }
        });

        // The second container is shown only when getSecondButtonLink returns a non-empty link.
        // Its click reads the link at index 1 again at the moment of the click.
        if(!TextUtils.isEmpty(getSecondButtonLink())) {
            holder.secondActionContainer.setVisibility(View.VISIBLE);
            holder.secondActionText.setOnClickListener(v -> {
                //埋点
                EventReporter.reportClick(3,2,"");
                if(AdBrandManager.getInstance().categoryItem!=null){
                    String link2=AdBrandManager.getInstance().categoryItem.getCldata().getBtns().get(1).getLink();
                    DeviceUtils.openUrl(activity,link2);
                }
            });
        }else{
            holder.secondActionContainer.setVisibility(View.GONE);
        }
    }

    //剧宫格
    private void bindGrid(GridViewHolder holder, int position) {
        // Any exception while binding the zuhe payload into the grid is caught and dropped.
        try {
            SearchSectionBean feedItemBean=items.get(position);
            HomeInfoSectionBean data=feedItemBean.zuhe;
            holder.gridView.setData(data,"","");
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
         // The count follows the adapter's own list, which changes only through setItems, setData
         // or an ad close.
         return items.size();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    private void loadAd(RelativeLayout container, int position){
        // The ad is shown, with close handling of type 1, only after the ad manager reports that
        // it is ready.
        BannerAdManager.getInstance().showMrecWithCallback(container, new BannerAdManager.AdReadyCallback() {
            @Override
            public void onReady() {
                showAdAndRemoveOnClose(activity,container, 1, position);
            }
        },activity);
    }

    /**
     * 显示广告并在关闭时移除容器和数据项
     */
    private void showAdAndRemoveOnClose(Context context,RelativeLayout container,int type,int position){
        // Closing the ad removes its views and the list entry at the position captured when the
        // slot was bound.
        PopupViews.show(context, container, type,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeAllViews();
                items.remove(position);
                // Type 1 refreshes the whole list. Type 2 notifies the removal and rebinds the
                // rest: with 10 items and position 3, the list drops to 9 and positions 3 to 8 are
                // rebound.
                if(type==1) {
                    notifyDataSetChanged();
                }else if(type==2) {
                    // 通知适配器数据变化
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, items.size() - position);
                }
                //通知哪里移除的
                RxBus.getInstance().post(new IndexedEvent(position,1));
                //埋点
                EventReporter.reportAd(2,7);
            }
        });
    }

    /**
     * Set this before cards are bound so that the events carry the right source.
     */
    public void setSourceTag(String tag){
        this.sourceTag=tag;
    }

    // 获取第二个按钮的链接
    private static String getSecondButtonLink() {
        // Walks from the manager to the category item, its card data and its button list,
        // returning null at the first missing step or when there are fewer than two buttons.
        // Otherwise it returns the second button's link, which may itself be null or empty.
        AdBrandManager manager = AdBrandManager.getInstance();
        if (manager == null) {
            return null;
        }

        CategoryListBean.CategoryItemBean item = manager.categoryItem;
        if (item == null) {
            return null;
        }

        CategoryListBean.CategoryCardBean cldata = item.getCldata();
        if (cldata == null) {
            return null;
        }

        List<CategoryListBean.CategoryButtonBean> btns = cldata.getBtns();
        if (btns == null || btns.size() <= 1) {
            return null;
        }

        CategoryListBean.CategoryButtonBean secondButton = btns.get(1);
        if (secondButton == null) {
            return null;
        }

        return secondButton.getLink();
    }

    /**
     * Same as setItems, so it does not notify either.
     */
    public void setData(List<SearchSectionBean> list) {
        setItems(list);
    }
}
