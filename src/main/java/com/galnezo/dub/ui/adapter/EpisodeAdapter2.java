/*
 * Binds episode ItemBean entries into RecyclerView cover cards with rating, badges and a subtitle
 * line, and routes taps toward the video player. updateEpisodes fills items and stores the page
 * name and six tracking strings that each tap later passes to EventReporter.reportExtendedEvent.
 * bindEpisodeItem sets each view's visibility and text for one item and captures that item in a
 * click handler. The handler gates VIP entries behind a prompt and filters fast clicks. It then
 * picks a launch path from sourceTag, the item's status and a stored boolean flag.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.ui.dialogs.ActionDialog;
import com.galnezo.dub.ui.dialogs.ActionPromptDialog;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.StringConstants;

import java.util.ArrayList;
import java.util.List;

public class EpisodeAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PageDataBean.DataBeanX.DataBean.ItemBean> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Activity activity;
    String sourceTag;
    /**
     * trackOne through trackSix hold t1 to t6 from updateEpisodes and are passed in that order to
     * reportExtendedEvent. They are read inside the click handler, so a later updateEpisodes
     * changes what already bound cards report.
     */
    String trackOne;
    String trackTwo;
    String trackThree;
    String trackFour;
    String trackFive;
    String trackSix;
    private String categoryId;
    private String categoryName;
    private String pageName;
    String sourceName;
    public EpisodeAdapter2(Activity mContext, String sourceTag) {
        this.activity = mContext;
        this.sourceTag=sourceTag;
    }

    /**
     * Parameter order matters: p becomes pageName, t1 to t6 become trackOne to trackSix, and
     * sourcePageName becomes sourceName, matching their slots in the tap report. A null list
     * returns before any field changes, keeping the old values and items. Nothing is notified
     * here, so the caller must notify the RecyclerView.
     */
    public void updateEpisodes(List<PageDataBean.DataBeanX.DataBean.ItemBean> episodeList,
                               String categoryId,
                               String categoryName,
                               String p,
                               String t1,
                               String t2,
                               String t3,
                               String t4,
                               String t5,
                               String t6,
                               String sourcePageName) {
        if (episodeList == null) return;
        trackOne=t1;
        trackTwo=t2;
        trackThree=t3;
        trackFour=t4;
        trackFive=t5;
        this.categoryId=categoryId;
        this.categoryName=categoryName;
        trackSix=t6;
        pageName=p;
        sourceName=sourcePageName;
        items.clear();
        items.addAll(episodeList);

    }




    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof EpisodeViewHolder){
            bindEpisodeItem((EpisodeViewHolder) viewHolder,i);
        }
    }

    /**
     * Only delegates to the superclass; no per-item work happens when a card is attached.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // The inflater is built once from the activity and reused, and every view type gets
            // the same card layout.
            if (inflater == null) {
                inflater = LayoutInflater.from(activity);
            }
            View view = inflater.inflate(R.layout.portunderlinechrt, parent, false);
            return new EpisodeViewHolder(view);
    }

    private void bindEpisodeItem(EpisodeViewHolder holder, int position) {
        PageDataBean.DataBeanX.DataBean.ItemBean episode = items.get(position);
        // Visibility is decided from the raw rate, before the padding below, so an empty or null
        // rate hides the text.
        if (TextUtils.isEmpty(episode.getRate())){
            holder.rateText.setVisibility(View.INVISIBLE);
        }else {
            holder.rateText.setVisibility(View.VISIBLE);
        }
        // A one-character rate is padded in the bean itself, so "8" becomes "8.0". Because the
        // bean is changed, a later rebind sees length 3 and does not pad again.
        if (episode.getRate() != null && episode.getRate().length()==1){
            episode.setRate(episode.getRate()+".0");
        }
        if (episode.getVp() == 1) {
            holder.vipBadge.setVisibility(View.VISIBLE);
        } else {
            holder.vipBadge.setVisibility(View.GONE);
        }

        // Flags "1" and "2" both show the badge, each with its own MyImageView drawable index. Any
        // other value, null included, hides it; TextUtils.equals returns false for null instead of
        // throwing.
        if (TextUtils.equals(episode.getFlag(),"1")){
            holder.flagBadge.setVisibility(View.VISIBLE);
            holder.flagBadge.setMyImageDrawable(10);
        } else if (TextUtils.equals(episode.getFlag(),"2")) {
            holder.flagBadge.setVisibility(View.VISIBLE);
            holder.flagBadge.setMyImageDrawable(57);
        } else {
            holder.flagBadge.setVisibility(View.GONE);
        }
        if (TextUtils.equals(episode.getQuality(), ConfigHelper.decryptAesEcb("",""))) {
            holder.qualityTag.setVisibility(View.VISIBLE);
        } else {
            holder.qualityTag.setVisibility(View.GONE);
        }
        // In this overlay branch subtitleText is not touched, so it keeps whatever an earlier bind
        // of the recycled holder set on it.
        if (TextUtils.equals(episode.getM_type_2(),"1")||TextUtils.equals(episode.getM_type_2(),"2")){
            holder.subLayout.setVisibility(View.VISIBLE);
            holder.episodeStateText.setText(episode.getEp_state());
            if (TextUtils.equals(episode.getSub(),"1")) {
                holder.subTagText.setVisibility(View.VISIBLE);
            } else {
                holder.subTagText.setVisibility(View.GONE);
            }

            if (TextUtils.equals(episode.getDub(),"1")) {
                holder.dubTagText.setVisibility(View.VISIBLE);
            } else {
                holder.dubTagText.setVisibility(View.GONE);
            }

            if (TextUtils.equals(episode.getAge_flag(),"1")){
                holder.ageFlagText.setVisibility(View.VISIBLE);
            } else {
                holder.ageFlagText.setVisibility(View.GONE);
            }
        }else {
            holder.subLayout.setVisibility(View.GONE);
            // A non-overlay type containing the decryptAesEcb result shows ss_eps. It uses plain
            // colour and typeface when new_flag is empty, and otherwise a highlight colour, bold
            // type and config string 444 as a prefix.
            if (episode.getM_type_2().contains(ConfigHelper.decryptAesEcb("",""))){
                if (TextUtils.isEmpty(episode.getNew_flag())){
                    holder.subtitleText.setTextColor(activity.getResources().getColor(R.color.btn_aGt));
                    holder.subtitleText.setText(
                            episode.getSs_eps()
                    );
                    holder.subtitleText.setTypeface(Typeface.DEFAULT);
                }else {
                    holder.subtitleText.setTextColor(activity.getResources().getColor(R.color.fl_afL));
                    holder.subtitleText.setText(ConfigHelper.getInstance().getStringByIndex(444)
                            +""+
                            episode.getSs_eps());
                    holder.subtitleText.setTypeface(Typeface.DEFAULT_BOLD);
                }

            }
            else {
                // Any other type shows the publication date in the plain colour. This is the only
                // branch that sets a background on subtitleText.
                holder.subtitleText.setTextColor(activity.getResources().getColor(R.color.btn_aGt));
                holder.subtitleText.setBackground(activity.getResources().getDrawable(R.drawable.waremaximumntr));
                holder.subtitleText.setText(
                        episode.getPub_date()
                );
                holder.subtitleText.setTypeface(Typeface.DEFAULT);
            }
        }
        // The rate background follows the same empty-rate rule, and rateText now receives the rate
        // after any padding.
        if (TextUtils.isEmpty(episode.getRate())){
            holder.rateBackground.setVisibility(View.INVISIBLE);
        }else {
            holder.rateBackground.setVisibility(View.VISIBLE);
        }
        holder.rateText.setText(episode.getRate());
        holder. titleText.setText(episode.getTitle());
        // title_2 is read as a field. When it is non-empty it is shown after config string 1398;
        // otherwise the line is hidden so a recycled holder drops its old text.
        if (!TextUtils.isEmpty(episode.title_2)){
            holder.extraTitleText.setText(ConfigHelper.getInstance().getStringByIndex(1398)+episode.title_2);
            holder.extraTitleText.setVisibility(View.VISIBLE);
        }else {
            holder.extraTitleText.setVisibility(View.GONE);
        }
        holder.pubDateText.setText(episode.getPub_date());
        // The cover loads through the application context rather than the activity, with
        // gainrefreshpln as the placeholder.
        BitmapLoader.loadUrlNoFade(AppContext.getContext(), holder.coverImage, episode.getCover(), R.drawable.gainrefreshpln);

        // A new listener is set on each bind and captures this position's bean, so a tap acts on
        // the item as it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // VIP items open a prompt instead of playing when not logged in
                if (episode.getVp() == 1) {
                    // For a VIP-only item and a non-VIP user, a prompt with empty callbacks is
                    // shown and the tap ends here. It skips the fast-click check, the launch and
                    // the final report.
                    if (!AdBrandManager.getInstance().isVip()) {
                        new ActionPromptDialog(activity, new ActionPromptDialog.ChoiceListener() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void onMore() {

                            }
                        },32).show();
                        return;
                    }
                }
                    // The fast-click filter runs after the VIP gate. A filtered tap also skips the
                    // final report.
                    if (ClickUtils.isFastClick()) return;
                    // When sourceTag matches, each path reports a search-detail event and then
                    // launches the player. VIP users send "3" as the last argument, and everyone
                    // else sends "2" whether or not r18 or vp is 1.
                    if (TextUtils.equals(sourceTag,ConfigHelper.decryptAesEcb("",""))){
                        if (AdBrandManager.getInstance().isVip()){
                            EventReporter.reportSearchDetail(1,
                                    episode.getId(),
                                    0,
                                    "",
                                    5,
                                    1,
                                    0,
                                    "3",
                                    1,
                                    "3");
                            IntentNavigator.launchVideoPlayerAndFinish(activity, episode.getId(),"","", 10, 1, episode.getTitle() ,5,"","",false);
                        }else {
                            if (episode.getR18()==1||episode.getVp()==1){
                                EventReporter.reportSearchDetail(1,
                                        episode.getId(),
                                        0,
                                        "",
                                        5,
                                        1,
                                        0,
                                        "3",
                                        1,
                                        "2");
                                IntentNavigator.launchVideoPlayerAndFinish(activity, episode.getId(),"","", 10, 1, episode.getTitle() ,5,"","",false);

                            }
                            else {
                                EventReporter.reportSearchDetail(1,
                                        episode.getId(),
                                        0,
                                        "",
                                        5,
                                        1,
                                        0,
                                        "3",
                                        1,
                                        "2");
                                IntentNavigator.launchVideoPlayerAndFinish(activity, episode.getId(),"","", 10, 1, episode.getTitle() ,5,"","",false);

                            }
                        }
                    } else {
                        // Otherwise, status "1" needs consent once: after the boolean under
                        // encodedText170 is stored as true, the dialog is skipped. Confirming
                        // stores true and launches, while declining only reports code 2. Any other
                        // status launches directly.
                        if (TextUtils.equals(episode.getStatus(),"1")) {
                            if (ChannelHelper.getBoolean3(activity,StringConstants.encodedText170,false)){
                                IntentNavigator.launchVideoPlayerAndFinish(activity, episode.getId(),"","", 10, 1, episode.getTitle() ,5,"","",false);
                            }else {
                                EventReporter.reportSource3("2");
                                new ActionDialog(activity, new ActionDialog.Listener() {
                                    @Override
                                    public void onPositive() {
                                        EventReporter.reportSourceCode(1,"2");
                                        ChannelHelper.putBoolean3(activity,StringConstants.encodedText170,true);
                                        IntentNavigator.launchVideoPlayerAndFinish(activity, episode.getId(),"","", 10, 1, episode.getTitle() ,5,"","",false);
                                    }

                                    @Override
                                    public void onNegative() {
                                        EventReporter.reportSourceCode(2,"2");
                                    }
                                }).show();
                            }
                        }else {
                            IntentNavigator.launchVideoPlayerAndFinish(activity, episode.getId(),"","", 10, 1, episode.getTitle() ,5,"","",false);
                        }

                    }
                // Reached by every tap that passes the VIP gate and the fast-click filter,
                // including one that only opened the consent dialog.
                EventReporter.reportExtendedEvent(
                        sourceName,
                        pageName,
                        1,
                        episode.getId(),
                        episode.getTitle(),
                        "4",
                        trackOne,
                        trackTwo,
                        trackThree,
                        trackFour,
                        trackFive,
                        trackSix,
                        sourceTag
                        );
                }

        });

    }
    private class EpisodeViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout subLayout;
        TextView ageFlagText;
        TextView episodeStateText;
        TextView dubTagText;
        TextView subTagText;
        RelativeLayout clickContainer;
        ImageView coverImage;
        ImageView rateBackground;
        MyImageView flagBadge;
        TextView titleText;
        TextView qualityTag;
        TextView rateText;
        TextView subtitleText;
        MyImageView vipBadge;
        TextView extraTitleText;
        TextView pubDateText;
        public EpisodeViewHolder(View root) {
            super(root);
            subLayout = root.findViewById(R.id.rl_abd8);
            ageFlagText=root.findViewById(R.id.ll_ali6);
            episodeStateText=root.findViewById(R.id.rv_aLt5);
            dubTagText=root.findViewById(R.id.btn_ali4);
            subTagText = root.findViewById(R.id.sa_aeu2);
            // clickContainer is looked up here, but taps are handled on itemView.
            clickContainer = root.findViewById(R.id.ll_aFi6);
            coverImage = root.findViewById(R.id.btn_aiC9);
            rateBackground = root.findViewById(R.id.ll_acA4);
            flagBadge = root.findViewById(R.id.sp_aAz2);
            titleText = root.findViewById(R.id.iv_aKe4);
            qualityTag = root.findViewById(R.id.sa_aft7);
            rateText = root.findViewById(R.id.sp_aED1);
            subtitleText = root.findViewById(R.id.fl_aLf4);
            vipBadge = root.findViewById(R.id.btn_aAK7);
            extraTitleText = root.findViewById(R.id.rv_aLn3);
            pubDateText = root.findViewById(R.id.rv_aHG7);
            // The label texts and the VIP badge image are set once per holder, so bindEpisodeItem
            // only toggles their visibility.
            subTagText.setText(ConfigHelper.getInstance().getStringByIndex(804));
            dubTagText.setText(ConfigHelper.getInstance().getStringByIndex(796));
            vipBadge.setMyImageDrawable(109);
        }
    }

}
