/*
 * Renders a home-feed page in a RecyclerView as a column of mixed sections, each one a
 * HomeSectionBean in the items list. getItemViewType turns a section into a numeric view type,
 * onCreateViewHolder inflates a layout and wraps it in the matching inner holder class, and
 * onBindViewHolder dispatches on the holder's class to a bind method that fills child adapters,
 * texts and click handlers. Holders size their views from screenWidth, read once in the
 * constructor, and most of them span the full width of a StaggeredGridLayoutManager. Many taps log
 * through EventReporter and open activities or dialogs, and some handlers remove sections from the
 * shared items list and notify the view. The host fills the list with setItems and receives "more"
 * requests through ItemActionListener.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galnezo.dub.ui.activity.CategoryActivity;
import com.galnezo.dub.ui.activity.CollectionActivity;
import com.galnezo.dub.ui.activity.FilterListActivity;
import com.galnezo.dub.ui.activity.Hwz1Activity;
import com.galnezo.dub.ui.activity.JzfuActivity;
import com.galnezo.dub.ui.activity.ParamsListActivity;
import com.galnezo.dub.ui.activity.PlaylistDetailActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.AppConfigBean;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.data.bean.HomeSectionBean;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.data.bean.DataListResponseBean;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.apptools.admopub.BannerAdManager;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.dialogs.InfoGridDialog;
import com.galnezo.dub.ui.dialogs.PlayerDialogFragment;
import com.galnezo.dub.ui.dialogs.WellBackwardDialog;
import com.galnezo.dub.ui.dialogs.FastCompareWrongDialog;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.ui.widget.MyViewPager;
import com.galnezo.dub.ui.widget.SViewPager;
import com.galnezo.dub.ui.widget.coverflow.MyCoverFlowView;
import com.galnezo.dub.ui.widget.sivin.MyRelativeLayout;
import com.galnezo.dub.util.AdCornerHelper;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.AppShareUtils;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.ShareHelper;
import com.galnezo.dub.util.StorageUtil;
import com.galnezo.dub.view.MyMarView;
import com.galnezo.dub.view.PositionSnapHelper;
import com.galnezo.dub.view.TreeAdapter;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import java.util.ArrayList;
import java.util.List;

import com.galnezo.dub.data.event.ItemRemoveEvent;
import com.galnezo.dub.data.event.ItemRemovedEvent;

/**
 * Holders are built only in onCreateViewHolder, so their constructors can safely read activity,
 * pageSource, tabType, filterIndex and screenWidth, which both adapter constructors set first.
 * Sizes and child adapters fixed in a holder constructor stay with that holder when it is
 * recycled, while section data is applied again on every bind.
 */
public class MainFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list for every position, view type and bind; setItems copies entries into it, so the
     * caller's list object is not kept, and click handlers below remove entries from it directly.
     */
    private List<HomeSectionBean> items = new ArrayList<>();
    /**
     * Source label handed to each child adapter and passed as the first argument of most
     * EventReporter calls, so events can be grouped by the page that shows the feed.
     */
    private String pageSource;
    private String titleTag;
    private String subTitleTag;
    private StyledPlayerView playerView;
    private Player.Listener playerListener;
    private Player.Listener secondPlayerListener;

    /**
     * Horizontal, snapping row of RecommendAdapter items, created for view type 103 and filled by
     * bindFeatureList.
     */
    private class FeatureListHolder extends RecyclerView.ViewHolder {
        RecyclerView b;
        RecommendAdapter c;

        public FeatureListHolder(View itemView) {
            super(itemView);
            b = itemView.findViewById(R.id.iv_aHm1);
            c = new RecommendAdapter(activity, pageSource);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) b.getLayoutParams();
            // Only a left margin is set. Integer division runs before the multiply: a 1080 px wide
            // screen gives 1080/1000 = 1, times 10 = 10 px, and any width under 1000 px gives 0.
            layoutParams.setMargins(screenWidth/1000*10, 0, 0, 0);
            b.setLayoutParams(layoutParams);
            b.setLayoutManager(layoutManager);
            b.setAdapter(c);
            // The snap helper attaches to this one RecyclerView so that a fling settles on an item
            // instead of stopping part-way. The same step appears in the other horizontal rows
            // that use it.
            PositionSnapHelper positionSnapHelper = new PositionSnapHelper();
            positionSnapHelper.attachToRecyclerView(b);
        }
    }

    /**
     * Section with a three-column grid of MovieListAdapter items, a title, a subtitle link and a
     * "more" button that shows a loading state while the host loads more. Used for view type 6,
     * which getItemViewType picks for display_type "1".
     */
    private class MoreHolder extends RecyclerView.ViewHolder {
        RecyclerView b;
        MovieListAdapter adapter;
        LinearLayout moreLayout;
        RelativeLayout moreButton;
        TextView titleView;
        TextView subtitleView;
        ProgressBar loadingBar;
        ImageView arrowView;

        public MoreHolder(View itemView) {
            super(itemView);
            b = itemView.findViewById(R.id.iv_aHm1);
            moreLayout = itemView.findViewById(R.id.btn_anj9);
            moreButton = itemView.findViewById(R.id.fl_alC3);
            titleView = itemView.findViewById(R.id.rv_aCh5);
            subtitleView = itemView.findViewById(R.id.rv_ajj5);
            loadingBar = itemView.findViewById(R.id.sp_aKh4);
            arrowView = itemView.findViewById(R.id.ll_alX8);
            adapter = new MovieListAdapter(activity, pageSource);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) b.getLayoutParams();
            // Same integer arithmetic as the other rows: a 1080 px screen gives 25 px on each
            // side, and a screen narrower than 1000 px gives no margin at all.
            int margin = screenWidth/1000*25;
            layoutParams.setMargins(margin, 0, margin, 0);
            b.setLayoutParams(layoutParams);
            b.setLayoutManager(new GridLayoutManager(activity, 3));
            b.setAdapter(adapter);
            // These texts are set once here, but bindMore sets titleView again on every bind
            // because a tap on the "more" button replaces it with a loading text.
            titleView.setText(ConfigHelper.getInstance().getStringByIndex(347));
            subtitleView.setText(ConfigHelper.getInstance().getStringByIndex(443));
        }
    }

    /**
     * Row of ChartsAdapter items with snapping. No layout manager is set here; bindFeatureCharts
     * installs a horizontal one on every bind, and the list cannot lay out until it has one.
     */
    private class FeatureChartsHolder extends RecyclerView.ViewHolder {
        RecyclerView b;
        ChartsAdapter c;

        public FeatureChartsHolder(View itemView) {
            super(itemView);
            b = itemView.findViewById(R.id.iv_aHm1);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) b.getLayoutParams();
            int margin = screenWidth/1000*25;
            layoutParams.setMargins(margin, 0, margin, 0);
            b.setLayoutParams(layoutParams);
            c = new ChartsAdapter(activity, pageSource);
            b.setAdapter(c);
            PositionSnapHelper positionSnapHelper = new PositionSnapHelper();
            positionSnapHelper.attachToRecyclerView(b);
        }
    }

    /**
     * Section header with a title, an optional "more" control, an underlined link and a line
     * showing the device's Android ID. View types 3 and -3 both use it with the same layout; the
     * second argument does not change anything in the shown code.
     */
    private class HeaderHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RelativeLayout moreContainer;
        TextView linkView;
        TextView moreView;
        TextView versionView;

        public HeaderHolder(View itemView, int headerVersion) {
            super(itemView);
            titleView = itemView.findViewById(R.id.sa_agd3);
            moreContainer = itemView.findViewById(R.id.iv_aJO0);
            linkView = itemView.findViewById(R.id.iv_ajo7);
            versionView = itemView.findViewById(R.id.sa_aaF0);

            // Fixed texts come from ConfigHelper's indexed strings; bindHeader later overwrites
            // moreView with the section's moreTitle or hides it.
            linkView.setText(ConfigHelper.getInstance().getStringByIndex(194));
            moreView = itemView.findViewById(R.id.rl_abE4);
            moreView.setVisibility(View.VISIBLE);
            moreView.setText(ConfigHelper.getInstance().getStringByIndex(238));

            // The Android ID line is shown only for adapters built with the four-argument
            // constructor, where filterIndex stays -1; the five-argument constructor with any
            // other index hides it for the holder's lifetime.
            versionView.setText(AppShareUtils.getAndroidId(App.getInstance()));
            if (filterIndex != -1) {
                versionView.setVisibility(View.GONE);
            }
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) moreContainer.getLayoutParams();
            moreContainer.setLayoutParams(marginLayoutParams);
            // setFlags replaces the paint's whole flag set with the underline flag, so
            // anti-aliasing has to be turned on again afterwards or the link text would be drawn
            // without smoothing.
            linkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            linkView.getPaint().setAntiAlias(true);
        }
    }


    /**
     * Auto-scrolling banner with a "current / total" counter, used for view type 4. The built-in
     * page dots are hidden because the two text views show position instead.
     */
    private class BannerHolder extends RecyclerView.ViewHolder {
        MyRelativeLayout bannerView;
        TextView totalView;
        TextView indexView;

        public BannerHolder(View itemView) {
            super(itemView);
            bannerView = itemView.findViewById(R.id.sp_aim0);
            indexView = itemView.findViewById(R.id.rl_afQ9);
            totalView = itemView.findViewById(R.id.sp_aJy4);
            bannerView.setPointStatus(View.GONE);
            ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
            // Banner is full screen width at a 2:1 ratio: a 1080 px screen gives a 1080 x 540 px
            // banner.
            layoutParams.width = screenWidth;
            layoutParams.height = screenWidth/2;
            bannerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Horizontal, snapping row backed by LikeListAdapter, created for view type 5, which
     * getItemViewType picks for display_type "2".
     */
    private class RecommendHolder extends RecyclerView.ViewHolder {
        RecyclerView b;
        LikeListAdapter adapter;

        public RecommendHolder(View itemView) {
            super(itemView);
            b = itemView.findViewById(R.id.iv_aHm1);
            adapter = new LikeListAdapter(activity, pageSource);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) b.getLayoutParams();
            layoutParams.setMargins(screenWidth/1000*10, 0, 0, 0);
            b.setLayoutParams(layoutParams);
            b.setLayoutManager(layoutManager);
            b.setAdapter(adapter);
            PositionSnapHelper positionSnapHelper = new PositionSnapHelper();
            positionSnapHelper.attachToRecyclerView(b);
        }
    }

    /**
     * Cover-flow carousel with a caption under it that follows the top card, used for view type
     * -4.
     */
    private class CoverFlowHolder extends RecyclerView.ViewHolder {
        MyCoverFlowView coverFlow;
        TextView nameView;
        LinearLayout dotsLayout;

        public CoverFlowHolder(View itemView) {
            super(itemView);
            coverFlow = itemView.findViewById(R.id.btn_akK1);
            dotsLayout = itemView.findViewById(R.id.sp_aKj0);
            nameView = itemView.findViewById(R.id.sa_agd3);
            // Height is derived from a card width that leaves 180 px of the screen for the side
            // cards, at a 250:375 width-to-height ratio. On a 1080 px screen: (1080 - 180) / 2 =
            // 450, and 450 * 375 / 250 = 675 px tall. The view itself spans the full width.
            int coverWidth = (screenWidth-180)/2;
            int coverHeight = coverWidth*375/250;
            ViewGroup.LayoutParams layoutParams = coverFlow.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = coverHeight;
            coverFlow.setLayoutParams(layoutParams);
        }
    }

    /**
     * Pager of topic pages with a name and description line under it that follow the selected
     * page, used for view type 12. The TreeAdapter is created here but attached to the pager in
     * bindTopicPager.
     */
    private class TopicPagerHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        SViewPager b;
        TreeAdapter f;
        TextView c;
        TextView d;

        public TopicPagerHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.sa_aJC5);
            b = itemView.findViewById(R.id.sp_ahw6);
            c = itemView.findViewById(R.id.btn_aCf2);
            d = itemView.findViewById(R.id.iv_agE5);
            f = new TreeAdapter(activity, pageSource);
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            layoutParams.width = screenWidth;
            // Integer division happens before the multiply, so the height is nine tenths of the
            // width rounded down to a multiple of 9: 1080 px gives 108 * 9 = 972 px, and so does
            // 1085 px.
            layoutParams.height = screenWidth/10*9;
            container.setLayoutParams(layoutParams);
        }
    }

    /**
     * Scrolling text strip with a leading icon and a line showing the device's Android ID, used
     * for view type 9 and filled from StorageUtil rather than from the section.
     */
    private class MarqueeHolder extends RecyclerView.ViewHolder {
        LinearLayout marqueeLayout;
        MyMarView marqueeView;
        TextView titleView;
        MyImageView iconView;

        public MarqueeHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.sa_adU1);
            // Built-in drawable 315 is the default icon; bindMarquee swaps in a per-item icon when
            // the current item has one and restores 315 when it does not.
            iconView.setMyImageDrawable(315);
            marqueeLayout = itemView.findViewById(R.id.ll_anb4);
            marqueeView = itemView.findViewById(R.id.sa_aEk0);
            titleView = itemView.findViewById(R.id.sa_aaF0);
            titleView.setText(AppShareUtils.getAndroidId(App.getInstance()));
        }
    }

    /**
     * Vertical list of PlaylistAdapter items for view type 10; bindNewTopic supplies the layout
     * manager, which has to exist before the list can lay out.
     */
    private class NewTopicHolder extends RecyclerView.ViewHolder {
        RecyclerView b;
        PlaylistAdapter c;

        public NewTopicHolder(View itemView) {
            super(itemView);
            b = itemView.findViewById(R.id.iv_aHm1);
            c = new PlaylistAdapter(activity, pageSource);
            b.setAdapter(c);
        }
    }

    /**
     * Horizontal row of CategoryAdapter tags for view type 11, indented 20 px per 1000 px of
     * screen width (20 px on a 1080 px screen, 0 under 1000 px).
     */
    private class NestedGridHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        RecyclerView b;
        CategoryAdapter adapter;

        public NestedGridHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.sa_agD5);
            b = itemView.findViewById(R.id.iv_aHm1);
            adapter = new CategoryAdapter(activity, tabType, pageSource);
            b.setAdapter(adapter);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            int margin = screenWidth/1000*20;
            marginLayoutParams.setMargins(margin, 0, 0, 0);
            container.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Single cover image with a title and an item count, for view type 13, which getItemViewType
     * picks for data_type "7" or "10". A tap on the cover opens the section's playlist.
     */
    private class SimpleCoverHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subtitleView;
        ImageView coverView;
        RelativeLayout b;

        public SimpleCoverHolder(View itemView) {
            super(itemView);
            b = itemView.findViewById(R.id.sa_agD5);
            coverView = itemView.findViewById(R.id.btn_aiC9);
            titleView = itemView.findViewById(R.id.sa_agd3);
            subtitleView = itemView.findViewById(R.id.sp_abO5);
            ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = screenWidth/2;
            coverView.setLayoutParams(layoutParams);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) b.getLayoutParams();
            int margin = screenWidth/1000*25;
            // Side margins are 25 and the top margin 100 per whole 1000 px of width: a 1080 px
            // screen gives 25 px sides and a 100 px top gap.
            marginLayoutParams.setMargins(margin, screenWidth/1000*100, margin, 0);
            b.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Grid of five covers: c to g are the images for banner items 0 to 4, h to l their titles, m
     * the large card and n to q the four small cards; r, s, t and u are small views sized below.
     * Used for view type 15, which getItemViewType picks for data_type "8".
     */
    private class FiveCoverHolder extends RecyclerView.ViewHolder {
        LinearLayout b;
        ImageView c;
        ImageView d;
        ImageView e;
        ImageView f;
        ImageView g;
        TextView h;
        TextView i;
        TextView j;
        TextView k;
        TextView l;
        CardView m;
        CardView n;
        CardView o;
        CardView p;
        CardView q;
        View r;
        View s;
        View t;
        View u;

        public FiveCoverHolder(View itemView) {
            super(itemView);
            b = itemView.findViewById(R.id.sa_ahj7);
            c = itemView.findViewById(R.id.sa_aEq4);
            d = itemView.findViewById(R.id.fl_aEQ4);
            e = itemView.findViewById(R.id.fl_aIU3);
            f = itemView.findViewById(R.id.ll_aId4);
            g = itemView.findViewById(R.id.btn_aEp6);

            h = itemView.findViewById(R.id.btn_ajb5);
            i = itemView.findViewById(R.id.sp_ajb4);
            j = itemView.findViewById(R.id.sp_aja3);
            k = itemView.findViewById(R.id.btn_aIZ7);
            l = itemView.findViewById(R.id.iv_aIZ2);

            m = itemView.findViewById(R.id.ll_ahp8);
            n = itemView.findViewById(R.id.ll_ahP9);
            o = itemView.findViewById(R.id.sp_ahP5);
            p = itemView.findViewById(R.id.sa_ahq7);
            q = itemView.findViewById(R.id.fl_ahq2);

            r = itemView.findViewById(R.id.ll_aeY5);
            s = itemView.findViewById(R.id.btn_aeY4);
            t = itemView.findViewById(R.id.iv_aeY3);
            u = itemView.findViewById(R.id.sp_aey5);

            // All five cards share a width of half the screen minus 70 px. On a 1080 px screen w1
            // = 470, so the large card is 470 x 587 (470 * 5 / 4, rounded down) and each small
            // card 470 x 235.
            int w1 = screenWidth /2 - 70;
            ViewGroup.LayoutParams layoutParamsBig = m.getLayoutParams();
            layoutParamsBig.width = w1;
            layoutParamsBig.height = w1*5/4;
            m.setLayoutParams(layoutParamsBig);

            ViewGroup.LayoutParams layoutParamsSmall1 = n.getLayoutParams();
            layoutParamsSmall1.width = w1;
            layoutParamsSmall1.height = w1/2;
            n.setLayoutParams(layoutParamsSmall1);

            ViewGroup.LayoutParams layoutParamsSmall2 = o.getLayoutParams();
            layoutParamsSmall2.width = w1;
            layoutParamsSmall2.height = w1/2;
            o.setLayoutParams(layoutParamsSmall2);

            ViewGroup.LayoutParams layoutParamsSmall3 = p.getLayoutParams();
            layoutParamsSmall3.width = w1;
            layoutParamsSmall3.height = w1/2;
            p.setLayoutParams(layoutParamsSmall3);

            ViewGroup.LayoutParams layoutParamsSmall4 = q.getLayoutParams();
            layoutParamsSmall4.width = w1;
            layoutParamsSmall4.height = w1/2;
            q.setLayoutParams(layoutParamsSmall4);

            // r, s and t are squares of w1/12 and u a square of w1/6; with w1 = 470 these are 39
            // px and 78 px.
            ViewGroup.LayoutParams layoutParamsYinC1 = r.getLayoutParams();
            layoutParamsYinC1.width = w1/12;
            layoutParamsYinC1.height = w1/12;
            r.setLayoutParams(layoutParamsYinC1);

            ViewGroup.LayoutParams layoutParamsYinC2 = s.getLayoutParams();
            layoutParamsYinC2.width = w1/12;
            layoutParamsYinC2.height = w1/12;
            s.setLayoutParams(layoutParamsYinC2);

            ViewGroup.LayoutParams layoutParamsYinC3 = t.getLayoutParams();
            layoutParamsYinC3.width = w1/12;
            layoutParamsYinC3.height = w1/12;
            t.setLayoutParams(layoutParamsYinC3);

            ViewGroup.LayoutParams layoutParamsYinC4 = u.getLayoutParams();
            layoutParamsYinC4.width = w1/6;
            layoutParamsYinC4.height = w1/6;
            u.setLayoutParams(layoutParamsYinC4);

            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) b.getLayoutParams();
            int margin = screenWidth/1000*25;
            marginLayoutParams.setMargins(margin, screenWidth/1000*100, margin, 0);
            b.setLayoutParams(marginLayoutParams);
        }

        /**
         * Routes a tap on one of the five covers by the item's type string. The first entry of the
         * item's params list supplies the id (getVal1) used for the report and for the screen it
         * opens.
         */
        public void openItem(PageDataBean.DataBeanX.DataBean dataBean) {
            // An item with no params list, or an empty one, does nothing at all, since every
            // branch reads params.get(0). A type not listed in the switch also does nothing.
            if (dataBean != null && dataBean.getParams() != null && dataBean.getParams().size() > 0) {
                switch (dataBean.getType()) {
                    // Types "1" and "7" only report the tap, with codes "1" and "3", and open
                    // nothing.
                    case "1":
                        EventReporter.reportDetailEvent(pageSource, "14", ((AppConfigBean.Params) dataBean.getParams().get(0)).getVal1(), dataBean.getTitle(), "1", "", "", "");
                        break;
                    case "2":
                        EventReporter.reportDetailEvent(pageSource, "14", ((AppConfigBean.Params) dataBean.getParams().get(0)).getVal1(), dataBean.getTitle(), "2", "", "", "");
                        // Type "2" opens the player for the first param's id in mode 2, with
                        // source code 9 and tab code 4.
                        IntentNavigator.finishOrLaunchPlayer(activity, ((AppConfigBean.Params) dataBean.getParams().get(0)).getVal1(), "", "", 9, 2, dataBean.getTitle(), 4, "", "", false);
                        break;
                    case "3":
                        EventReporter.reportDetailEvent(pageSource, "14", "", "", "11", dataBean.getTitle(), ((AppConfigBean.Params) dataBean.getParams().get(0)).getVal1(), dataBean.getTitle());
                        // Types "3" and "4" behave the same: both report code "11" and open the
                        // playlist screen for the first param's id with the item title.
                        PlaylistDetailActivity.start(activity, ((AppConfigBean.Params) dataBean.getParams().get(0)).getVal1(), dataBean.getTitle(), ConfigHelper.decryptAesEcb("", ""), "1", "1", pageSource);
                        break;
                    case "4":
                        EventReporter.reportDetailEvent(pageSource, "14", "", "", "11", dataBean.getTitle(), ((AppConfigBean.Params) dataBean.getParams().get(0)).getVal1(), dataBean.getTitle());
                        PlaylistDetailActivity.start(activity, ((AppConfigBean.Params) dataBean.getParams().get(0)).getVal1(), dataBean.getTitle(), ConfigHelper.decryptAesEcb("", ""), "1", "1", pageSource);
                        break;
                    case "5":
                    case "6":
                    case "8":
                        EventReporter.reportDetailEvent(pageSource, "14", "", "", "12", dataBean.getTitle(), ((AppConfigBean.Params) dataBean.getParams().get(0)).getVal1(), dataBean.getTitle());
                        // Types "5", "6" and "8" hand the whole params list, the type and the
                        // item's API value to ParamsListActivity, so later params are used there
                        // and not only the first.
                        ParamsListActivity.start(activity, dataBean.getType(), dataBean.getTitle(), dataBean.getApi(), dataBean.getParams());
                        break;
                    case "7":
                        EventReporter.reportDetailEvent(pageSource, "14", ((AppConfigBean.Params) dataBean.getParams().get(0)).getVal1(), dataBean.getTitle(), "3", "", "", "");
                        break;
                }
            }
        }
    }

    /**
     * Half-width empty slot, used for view type 101 and for any type that onCreateViewHolder has
     * no case for. It is not made full-span, so it takes a single column of the staggered grid.
     */
    private class PlaceholderHolder extends RecyclerView.ViewHolder {
        public PlaceholderHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rv_and3);
            // Width is half of the screen after 48 px are taken off: on a 1080 px screen (1080 -
            // 48) / 2 = 516 px; the height follows the content.
            int width = (screenWidth - 48)/2;
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            marginLayoutParams.width = width;
            marginLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            container.setLayoutParams(marginLayoutParams);
        }
        RelativeLayout container;
    }

    /**
     * Horizontal row of SearchCategoryAdapter items with 25-per-1000 side margins, for view type
     * 102.
     */
    private class HorizontalBannerHolder extends RecyclerView.ViewHolder {
        RecyclerView b;
        SearchCategoryAdapter c;

        public HorizontalBannerHolder(View itemView) {
            super(itemView);
            b = itemView.findViewById(R.id.iv_aHm1);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) b.getLayoutParams();
            int margin = screenWidth/1000*25;
            layoutParams.setMargins(margin, 0, margin, 0);
            b.setLayoutParams(layoutParams);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            c = new SearchCategoryAdapter(activity);
            b.setAdapter(c);
            b.setLayoutManager(layoutManager);
        }
    }

    /**
     * Horizontal row of SearchGroupAdapter items built the same way as the one above. No view type
     * in onCreateViewHolder creates this holder, but onBindViewHolder still has a branch that
     * binds it.
     */
    private class GridBannerHolder extends RecyclerView.ViewHolder {
        RecyclerView b;
        SearchGroupAdapter c;

        public GridBannerHolder(View itemView) {
            super(itemView);
            b = itemView.findViewById(R.id.iv_aHm1);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) b.getLayoutParams();
            int margin = screenWidth/1000*25;
            layoutParams.setMargins(margin, 0, margin, 0);
            b.setLayoutParams(layoutParams);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            c = new SearchGroupAdapter(activity);
            b.setAdapter(c);
            b.setLayoutManager(layoutManager);
        }
    }

    /**
     * Horizontal, snapping row backed by SectionedGridAdapter, for view type 106.
     */
    private class SecondaryRowHolder extends RecyclerView.ViewHolder {
        RecyclerView b;
        SectionedGridAdapter c;

        public SecondaryRowHolder(View itemView) {
            super(itemView);
            b = itemView.findViewById(R.id.iv_aHm1);
            c = new SectionedGridAdapter(activity, pageSource);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) b.getLayoutParams();
            layoutParams.setMargins(screenWidth/1000*10, 0, 0, 0);
            b.setLayoutParams(layoutParams);
            b.setLayoutManager(layoutManager);
            b.setAdapter(c);
            PositionSnapHelper positionSnapHelper = new PositionSnapHelper();
            positionSnapHelper.attachToRecyclerView(b);
        }
    }

    /**
     * Horizontal, snapping row backed by GifGridAdapter, for view type 108; bindTvGuide feeds it
     * the section's guide data.
     */
    private class TvGuideHolder extends RecyclerView.ViewHolder {
        RecyclerView b;
        GifGridAdapter c;

        public TvGuideHolder(View itemView) {
            super(itemView);
            b = itemView.findViewById(R.id.iv_aHm1);
            c = new GifGridAdapter(activity);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) b.getLayoutParams();
            layoutParams.setMargins(screenWidth/1000*10, 0, 0, 0);
            b.setLayoutParams(layoutParams);
            b.setLayoutManager(layoutManager);
            b.setAdapter(c);
            PositionSnapHelper positionSnapHelper = new PositionSnapHelper();
            positionSnapHelper.attachToRecyclerView(b);
        }
    }

    /**
     * Horizontal row backed by VideoCardAdapter, for view type 107. Unlike the similar rows it has
     * no snap helper, so flings stop wherever they end.
     */
    private class TitledListHolder extends RecyclerView.ViewHolder {
        RecyclerView b;
        VideoCardAdapter adapter;

        public TitledListHolder(View itemView) {
            super(itemView);
            b = itemView.findViewById(R.id.iv_aHm1);
            adapter = new VideoCardAdapter(activity);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) b.getLayoutParams();
            layoutParams.setMargins(screenWidth/1000*10, 0, 0, 0);
            b.setLayoutParams(layoutParams);
            b.setLayoutManager(layoutManager);
            b.setAdapter(adapter);
        }
    }

    /**
     * Promotional card whose texts come from AdBrandManager's promoCard rather than from the
     * section; e is the tap target and f is looked up but not used in binding.
     */
    private class PromoHolder extends RecyclerView.ViewHolder {
        TextView b;
        TextView c;
        TextView d;
        LinearLayout e;
        RelativeLayout f;

        public PromoHolder(View itemView) {
            super(itemView);
            b = itemView.findViewById(R.id.rv_aFB7);
            c = itemView.findViewById(R.id.rl_afx8);
            d = itemView.findViewById(R.id.sp_aiS7);
            e = itemView.findViewById(R.id.fl_aFf0);
            f = itemView.findViewById(R.id.iv_aeg7);
        }
    }

    /**
     * Half-width video card for view type 100: cover, rating, title, episode and status lines,
     * badges and a favorite toggle icon. It is the only content holder not made full-span, so
     * cards fill the grid two or more to a row depending on the span count.
     */
    private class VideoCardHolder extends RecyclerView.ViewHolder {
        View rootView;
        RelativeLayout coverContainer;
        ImageView coverView;
        TextView rateView;
        TextView statusView;
        TextView titleView;
        LinearLayout badgeLayout;
        LinearLayout footerLayout;
        TextView epView;
        TextView qualityView;
        TextView labelView;
        RelativeLayout flagContainer;
        MyImageView favorImage;
        TextView dubView;

        public VideoCardHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            coverContainer = itemView.findViewById(R.id.btn_akj4);
            coverView = itemView.findViewById(R.id.rl_anQ8);
            rateView = itemView.findViewById(R.id.sa_aCL0);
            statusView = itemView.findViewById(R.id.fl_aLf4);
            titleView = itemView.findViewById(R.id.sa_agd3);
            badgeLayout = itemView.findViewById(R.id.rv_ahC1);
            footerLayout = itemView.findViewById(R.id.btn_aFJ0);
            epView = itemView.findViewById(R.id.rv_aLt5);
            labelView = itemView.findViewById(R.id.sa_aeu2);
            qualityView = itemView.findViewById(R.id.ll_ali6);
            flagContainer = itemView.findViewById(R.id.rl_abd8);
            dubView = itemView.findViewById(R.id.btn_ali4);
            favorImage = itemView.findViewById(R.id.ll_alX8);
            // Card width is half the screen minus 16 dp, with a 112:160 cover ratio. On a 1080 px
            // screen where 16 dp is 48 px: w1 = 540 - 48 = 492, height 492 * 160 / 112 = 702 px,
            // rounded down.
            int w1 = (int) (screenWidth/2 - DeviceUtils.dpToPx(activity, 16.0F));
            ViewGroup.LayoutParams layoutParams = coverContainer.getLayoutParams();
            layoutParams.width = w1;
            layoutParams.height = w1 * 160 / 112;
            coverContainer.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams2 = footerLayout.getLayoutParams();
            layoutParams2.width = screenWidth/2;
            footerLayout.setLayoutParams(layoutParams2);
            labelView.setText(ConfigHelper.getInstance().getStringByIndex(804));
            dubView.setText(ConfigHelper.getInstance().getStringByIndex(796));
        }
    }

    /**
     * Horizontal, snapping row backed by FavorListAdapter, for view type 105; bindFavor feeds it
     * the section's favorData.
     */
    private class FavorHolder extends RecyclerView.ViewHolder {
        RecyclerView b;
        FavorListAdapter adapter;

        public FavorHolder(View itemView) {
            super(itemView);
            b = itemView.findViewById(R.id.iv_aHm1);
            adapter = new FavorListAdapter(activity, pageSource);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) b.getLayoutParams();
            layoutParams.setMargins(screenWidth/1000*10, 0, 0, 0);
            b.setLayoutParams(layoutParams);
            b.setLayoutManager(layoutManager);
            b.setAdapter(adapter);
            PositionSnapHelper positionSnapHelper = new PositionSnapHelper();
            positionSnapHelper.attachToRecyclerView(b);
        }
    }

    /**
     * Slot for a banner ad, for view type 2. The ad is requested once, when the holder is built;
     * bindBannerAd only makes the container visible again.
     */
    private class BannerAdHolder extends RecyclerView.ViewHolder {
        RelativeLayout adContainer;
        public BannerAdHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.rv_and3);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) adContainer.getLayoutParams();
            int w = screenWidth/1000*25;
            marginLayoutParams.setMargins(w, screenWidth/1000*100, w, 0);
            adContainer.setLayoutParams(marginLayoutParams);
            // This call runs from the holder constructor, so a recycled holder keeps its loaded ad
            // and does not request a new one on each bind.
            loadNativeAd(adContainer, this);
        }
    }

    /**
     * Screen width in pixels, read once per adapter; every holder size and margin is derived from
     * it.
     */
    private final int screenWidth;
    /**
     * Created on the first onCreateViewHolder call and reused for all later inflations.
     */
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Passed to CategoryAdapter and used to pick the tab code in reports: 0 gives code 3, any
     * other value gives code 4.
     */
    private int tabType;
    /**
     * -1 unless the five-argument constructor sets it; any other value hides the Android ID line
     * in headers.
     */
    private int filterIndex = -1;
    private int layoutMode;
    /**
     * Optional; without it a tap on the "more" button in a MoreHolder still logs events but shows
     * no loading state and requests nothing.
     */
    private ItemActionListener itemListener;

    public void setItemListener(ItemActionListener listener) {
        itemListener = listener;
    }

    /**
     * Asks BannerAdManager to show a medium-rectangle ad in the container; when it reports ready,
     * loadAdInto adds a close control in mode 1, which refreshes the whole list on close.
     */
    public void loadNativeAd(RelativeLayout adContainer, RecyclerView.ViewHolder viewHolder) {
        BannerAdManager.getInstance().showMrecWithCallback(adContainer, new BannerAdManager.AdReadyCallback() {
            @Override
            public void onReady() {
                loadAdInto(activity, adContainer, 1, viewHolder);
            }
        }, activity);
    }

    /**
     * Called from bindMore's "more" button with the section and the position it was bound at. The
     * holder switches to a loading state first; the next bind of that position resets it, so the
     * host is expected to refresh the list when loading ends.
     */
    public interface ItemActionListener {
        void onItemAction(HomeSectionBean bean, int position);
    }

    /**
     * Four-argument form: leaves filterIndex at -1, so headers show the Android ID line.
     */
    public MainFeedAdapter(Activity activity, int tabType, String pageSource, int layoutMode) {
        this.activity = activity;
        this.pageSource = pageSource;
        this.tabType = tabType;
        screenWidth = DeviceUtils.getScreenWidth(activity);
        this.layoutMode = layoutMode;
    }

    /**
     * Five-argument form: same as the other constructor but stores filterIndex, which decides
     * whether headers hide the Android ID line.
     */
    public MainFeedAdapter(Activity activity, int tabType, String pageSource, int filterIndex, int layoutMode) {
        this.activity = activity;
        this.pageSource = pageSource;
        this.filterIndex = filterIndex;
        this.tabType = tabType;
        screenWidth = DeviceUtils.getScreenWidth(activity);
        this.layoutMode = layoutMode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Picks a view type in this order: the section's own non-zero type field wins; otherwise
     * data_type is matched, and only when no data_type matches does display_type decide. For
     * example data_type "8" gives 15 even when display_type is "2".
     */
    @Override
    public int getItemViewType(int position) {
        if (items.size() > 0) {
            // Types 2, 3, 4, 9 to 12, 105, -3 and -4 have cases in onCreateViewHolder but are
            // never returned by the data_type mapping, so a section gets them only by setting type
            // directly.
            if (items.get(position).type != 0) {
                return items.get(position).type;
            } else {
                HomeSectionBean bean = items.get(position);
                // data_type "5" maps to 7 for display_type "2" and to 8 otherwise; neither has its
                // own case in onCreateViewHolder.
                if (TextUtils.equals("5", bean.data_type)) {
                    if (TextUtils.equals("2", bean.display_type)) {
                        return 7;
                    } else {
                        return 8;
                    }
                } else if (TextUtils.equals("7", bean.data_type) || TextUtils.equals("10", bean.data_type)) {
                    return 13;
                } else if (TextUtils.equals("8", bean.data_type)) {
                    return 15;
                } else if (TextUtils.equals("9", bean.data_type)) {
                    return 16;
                } else if (TextUtils.equals("11", bean.data_type)) {
                    return 17;
                } else if (TextUtils.equals("19", bean.data_type)) {
                    return 19;
                } else if (TextUtils.equals("100", bean.data_type)) {
                    return 100;
                } else if (TextUtils.equals("101", bean.data_type)) {
                    return 101;
                } else if (TextUtils.equals("102", bean.data_type)) {
                    return 102;
                } else if (TextUtils.equals("103", bean.data_type)) {
                    return 103;
                } else if (TextUtils.equals("104", bean.data_type)) {
                    return 104;
                } else if (TextUtils.equals("106", bean.data_type)) {
                    return 106;
                } else if (TextUtils.equals("107", bean.data_type)) {
                    return 107;
                } else if (TextUtils.equals("108", bean.data_type)) {
                    return 108;
                } else if (TextUtils.equals("2", bean.display_type)) {
                    return 5;
                } else if (TextUtils.equals("1", bean.display_type)) {
                    return 6;
                }
            }
        }
        // RecyclerView's default view type is 0, which has no case, so such a section is drawn as
        // an empty placeholder.
        return super.getItemViewType(position);
    }

    /**
     * Replaces the contents without notifying the RecyclerView; the caller must call a notify
     * method afterwards or the list shows stale rows. A null argument would throw from addAll
     * after the old entries were already cleared.
     */
    public void setItems(List<HomeSectionBean> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * Dispatches on the holder's class rather than on the view type, so view types that share a
     * holder class share its bind method. The holder classes do not extend one another, so the
     * order of the checks does not change which branch runs.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecommendHolder) {
            bindRecommend((RecommendHolder) holder, position);
        } else if (holder instanceof FavorHolder) {
            bindFavor((FavorHolder) holder, position);
        } else if (holder instanceof FeatureListHolder) {
            bindFeatureList((FeatureListHolder) holder, position);
        } else if (holder instanceof MoreHolder) {
            bindMore((MoreHolder) holder, position);
        } else if (holder instanceof FeatureChartsHolder) {
            bindFeatureCharts((FeatureChartsHolder) holder, position);
        } else if (holder instanceof HeaderHolder) {
            bindHeader((HeaderHolder) holder, position);
        } else if (holder instanceof BannerAdHolder) {
            bindBannerAd((BannerAdHolder) holder, position);
        } else if (holder instanceof BannerHolder) {
            bindBannerPager((BannerHolder) holder, position);
        } else if (holder instanceof CoverFlowHolder) {
            bindCoverFlow((CoverFlowHolder) holder, position);
        } else if (holder instanceof MarqueeHolder) {
            bindMarquee((MarqueeHolder) holder, position);
        } else if (holder instanceof NewTopicHolder) {
            bindNewTopic((NewTopicHolder) holder, position);
        } else if (holder instanceof NestedGridHolder) {
            bindSmallTags((NestedGridHolder) holder, position);
        } else if (holder instanceof TopicPagerHolder) {
            bindTopicPager((TopicPagerHolder) holder, position);
        } else if (holder instanceof SimpleCoverHolder) {
            bindSimpleCover((SimpleCoverHolder) holder, position);
        } else if (holder instanceof FiveCoverHolder) {
            bindFiveCovers((FiveCoverHolder) holder, position);
        } else if (holder instanceof VideoCardHolder) {
            bindVideoCard((VideoCardHolder) holder, position);
        } else if (holder instanceof PlaceholderHolder) {
            bindPlaceholder((PlaceholderHolder) holder, position);
        } else if (holder instanceof HorizontalBannerHolder) {
            bindHorizontalBanners((HorizontalBannerHolder) holder, position);
        } else if (holder instanceof GridBannerHolder) {
            bindGridBanners((GridBannerHolder) holder, position);
        } else if (holder instanceof SecondaryRowHolder) {
            bindSecondaryRow((SecondaryRowHolder) holder, position);
        } else if (holder instanceof TvGuideHolder) {
            bindTvGuide((TvGuideHolder) holder, position);
        } else if (holder instanceof TitledListHolder) {
            bindTitledList((TitledListHolder) holder, position);
        } else if (holder instanceof PromoHolder) {
            bindPromo((PromoHolder) holder, position);
        }
    }

    /**
     * Most cases inflate a layout, mark it full-span and wrap it in a holder. The view type
     * numbers come from getItemViewType.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }

        switch (viewType) {
            case -4:
                View view = inflater.inflate(R.layout.turnseamlesslv, parent, false);
                // This cast assumes the parent RecyclerView uses a StaggeredGridLayoutManager;
                // with any other layout manager the inflated view carries other LayoutParams and
                // the cast throws ClassCastException.
                StaggeredGridLayoutManager.LayoutParams layoutParamsCover = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                layoutParamsCover.setFullSpan(true);
                view.setLayoutParams(layoutParamsCover);
                return new CoverFlowHolder(view);
            case -3:
                View firstHeaderView = inflater.inflate(R.layout.teamenhancebrown, parent, false);
                StaggeredGridLayoutManager.LayoutParams layoutParamsHeader0 = (StaggeredGridLayoutManager.LayoutParams) firstHeaderView.getLayoutParams();
                layoutParamsHeader0.setFullSpan(true);
                firstHeaderView.setLayoutParams(layoutParamsHeader0);
                return new HeaderHolder(firstHeaderView, 0);
            case 2:
                View bannerAdView = inflater.inflate(R.layout.mathwelcomeflsh, parent, false);
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) bannerAdView.getLayoutParams();
                layoutParams.setFullSpan(true);
                bannerAdView.setLayoutParams(layoutParams);
                return new BannerAdHolder(bannerAdView);
            case 3:
                View headerView = inflater.inflate(R.layout.teamenhancebrown, parent, false);
                StaggeredGridLayoutManager.LayoutParams layoutParams1 = (StaggeredGridLayoutManager.LayoutParams) headerView.getLayoutParams();
                layoutParams1.setFullSpan(true);
                headerView.setLayoutParams(layoutParams1);
                return new HeaderHolder(headerView, 1);
            case 4:
                View bannerView = inflater.inflate(R.layout.deskasteriskbtch, parent, false);
                StaggeredGridLayoutManager.LayoutParams layoutParams3 = (StaggeredGridLayoutManager.LayoutParams) bannerView.getLayoutParams();
                layoutParams3.setFullSpan(true);
                bannerView.setLayoutParams(layoutParams3);
                return new BannerHolder(bannerView);
            case 5:
                View recommendView = inflater.inflate(R.layout.deskdjst, parent, false);
                StaggeredGridLayoutManager.LayoutParams layoutParams5 = (StaggeredGridLayoutManager.LayoutParams) recommendView.getLayoutParams();
                layoutParams5.setFullSpan(true);
                recommendView.setLayoutParams(layoutParams5);
                return new RecommendHolder(recommendView);
            case 6:
                View moreView = inflater.inflate(R.layout.deskdjst, parent, false);
                StaggeredGridLayoutManager.LayoutParams layoutParams6 = (StaggeredGridLayoutManager.LayoutParams) moreView.getLayoutParams();
                layoutParams6.setFullSpan(true);
                moreView.setLayoutParams(layoutParams6);
                return new MoreHolder(moreView);
            case 9:
                View marqueeView = inflater.inflate(R.layout.yearproblemstrk, parent, false);
                StaggeredGridLayoutManager.LayoutParams layoutParams9 = (StaggeredGridLayoutManager.LayoutParams) marqueeView.getLayoutParams();
                layoutParams9.setFullSpan(true);
                marqueeView.setLayoutParams(layoutParams9);
                return new MarqueeHolder(marqueeView);
            case 10:
                View newTopicView = inflater.inflate(R.layout.deskdjst, parent, false);
                StaggeredGridLayoutManager.LayoutParams layoutParams10 = (StaggeredGridLayoutManager.LayoutParams) newTopicView.getLayoutParams();
                layoutParams10.setFullSpan(true);
                newTopicView.setLayoutParams(layoutParams10);
                return new NewTopicHolder(newTopicView);
            case 11:
                View nestedView = inflater.inflate(R.layout.deskdjst, parent, false);
                StaggeredGridLayoutManager.LayoutParams layoutParams11 = (StaggeredGridLayoutManager.LayoutParams) nestedView.getLayoutParams();
                layoutParams11.setFullSpan(true);
                nestedView.setLayoutParams(layoutParams11);
                return new NestedGridHolder(nestedView);
            case 12:
                View topicPagerView = inflater.inflate(R.layout.cashpreventndon, parent, false);
                StaggeredGridLayoutManager.LayoutParams layoutParams12 = (StaggeredGridLayoutManager.LayoutParams) topicPagerView.getLayoutParams();
                layoutParams12.setFullSpan(true);
                topicPagerView.setLayoutParams(layoutParams12);
                return new TopicPagerHolder(topicPagerView);
            case 13:
                View simpleCoverView = inflater.inflate(R.layout.poolotherwisentr, parent, false);
                StaggeredGridLayoutManager.LayoutParams layoutParams13 = (StaggeredGridLayoutManager.LayoutParams) simpleCoverView.getLayoutParams();
                layoutParams13.setFullSpan(true);
                simpleCoverView.setLayoutParams(layoutParams13);
                return new SimpleCoverHolder(simpleCoverView);
            case 15:
                View fiveCoverView = inflater.inflate(R.layout.lookcomposebfor, parent, false);
                StaggeredGridLayoutManager.LayoutParams layoutParams15 = (StaggeredGridLayoutManager.LayoutParams) fiveCoverView.getLayoutParams();
                layoutParams15.setFullSpan(true);
                fiveCoverView.setLayoutParams(layoutParams15);
                return new FiveCoverHolder(fiveCoverView);
            case 16:
                View chartsView = inflater.inflate(R.layout.deskdjst, parent, false);
                StaggeredGridLayoutManager.LayoutParams layoutParams16 = (StaggeredGridLayoutManager.LayoutParams) chartsView.getLayoutParams();
                layoutParams16.setFullSpan(true);
                chartsView.setLayoutParams(layoutParams16);
                return new FeatureChartsHolder(chartsView);
            case 19:
                View promoView = inflater.inflate(R.layout.eachlatencycrz, parent, false);
                StaggeredGridLayoutManager.LayoutParams layoutParams19 = (StaggeredGridLayoutManager.LayoutParams) promoView.getLayoutParams();
                layoutParams19.setFullSpan(true);
                promoView.setLayoutParams(layoutParams19);
                return new PromoHolder(promoView);
            // Types 100 and 101 are left at a single span, so video cards and placeholders sit
            // side by side in the grid instead of taking a whole row.
            case 100:
                View cardView = inflater.inflate(R.layout.timeversionmotf, parent, false);
                return new VideoCardHolder(cardView);
            case 101:
                View placeholderView = inflater.inflate(R.layout.manypermanentlong, parent, false);
                return new PlaceholderHolder(placeholderView);
            case 102:
                View horizontalView = inflater.inflate(R.layout.deskdjst, parent, false);
                StaggeredGridLayoutManager.LayoutParams layoutParams102 = (StaggeredGridLayoutManager.LayoutParams) horizontalView.getLayoutParams();
                layoutParams102.setFullSpan(true);
                horizontalView.setLayoutParams(layoutParams102);
                return new HorizontalBannerHolder(horizontalView);
            case 103:
                View featureListView = inflater.inflate(R.layout.deskdjst, parent, false);
                StaggeredGridLayoutManager.LayoutParams layoutParams103 = (StaggeredGridLayoutManager.LayoutParams) featureListView.getLayoutParams();
                layoutParams103.setFullSpan(true);
                featureListView.setLayoutParams(layoutParams103);
                return new FeatureListHolder(featureListView);
            case 105:
                View favorView = inflater.inflate(R.layout.deskdjst, parent, false);
                StaggeredGridLayoutManager.LayoutParams layoutParams105 = (StaggeredGridLayoutManager.LayoutParams) favorView.getLayoutParams();
                layoutParams105.setFullSpan(true);
                favorView.setLayoutParams(layoutParams105);
                return new FavorHolder(favorView);
            case 106:
                View multiNestedView = inflater.inflate(R.layout.deskdjst, parent, false);
                StaggeredGridLayoutManager.LayoutParams layoutParams106 = (StaggeredGridLayoutManager.LayoutParams) multiNestedView.getLayoutParams();
                layoutParams106.setFullSpan(true);
                multiNestedView.setLayoutParams(layoutParams106);
                return new SecondaryRowHolder(multiNestedView);
            case 107:
                View titledListView = inflater.inflate(R.layout.deskdjst, parent, false);
                StaggeredGridLayoutManager.LayoutParams layoutParams107 = (StaggeredGridLayoutManager.LayoutParams) titledListView.getLayoutParams();
                layoutParams107.setFullSpan(true);
                titledListView.setLayoutParams(layoutParams107);
                return new TitledListHolder(titledListView);
            case 108:
                View tvGuideView = inflater.inflate(R.layout.deskdjst, parent, false);
                StaggeredGridLayoutManager.LayoutParams layoutParams108 = (StaggeredGridLayoutManager.LayoutParams) tvGuideView.getLayoutParams();
                layoutParams108.setFullSpan(true);
                tvGuideView.setLayoutParams(layoutParams108);
                return new TvGuideHolder(tvGuideView);
            default:
                // Types with no layout of their own (7, 8, 17, 104) get an empty slot: a null holder crashes the list
                return new PlaceholderHolder(inflater.inflate(R.layout.manypermanentlong, parent, false));
        }
    }

    /**
     * Adds a close control to an ad container. A tap empties the container and removes the entry
     * at the holder's current layout position from items. Mode 1 then refreshes the whole list;
     * mode 2 animates the single removal and rebinds every row after it.
     */
    private void loadAdInto(Context context, RelativeLayout container, int type, RecyclerView.ViewHolder viewHolder) {
        AdCornerHelper.addCornerButton(context, container, type, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeAllViews();
                // List.remove(int) removes by index, so the holder has to still be bound to a
                // valid position when the close control is tapped.
                items.remove(viewHolder.getLayoutPosition());
                if (type == 1) {
                    notifyDataSetChanged();
                } else if (type == 2) {
                    notifyItemRemoved(viewHolder.getLayoutPosition());
                    // Rebinds from the removed index to the end; for example, with 10 items left
                    // after removing index 3, this covers positions 3 to 9.
                    notifyItemRangeChanged(viewHolder.getLayoutPosition(), items.size() - viewHolder.getLayoutPosition());
                }
                // Other screens learn of the removal through this RxBus event, and a typed event
                // (2, 7) is reported.
                RxBus.getInstance().post(new ItemRemovedEvent(viewHolder.getLayoutPosition()));
                EventReporter.reportTypedEvent(2, 7);
            }
        });
    }

    /**
     * Feeds the section's featureData into the row adapter, with a flag that is true when the
     * section has a non-empty moreTitle, then refreshes the row.
     */
    private void bindRecommend(RecommendHolder holder, int position) {
        HomeSectionBean bean = items.get(position);
        holder.adapter.setSectionData(bean.featureData, !TextUtils.isEmpty(bean.moreTitle),
                bean.secdisplayname, bean.mlist_id, bean.videoType, bean.data_type, bean.secname);
        holder.adapter.notifyDataSetChanged();
    }

    /**
     * Same as bindRecommend, but the row shows the section's favorData.
     */
    private void bindFavor(FavorHolder holder, int position) {
        HomeSectionBean bean = items.get(position);
        holder.adapter.setSectionData(bean.favorData, !TextUtils.isEmpty(bean.moreTitle),
                bean.secdisplayname, bean.mlist_id, bean.videoType, bean.data_type, bean.secname);
        holder.adapter.notifyDataSetChanged();
    }

    /**
     * Same as bindRecommend, for the FeatureListHolder row; it also uses featureData.
     */
    private void bindFeatureList(FeatureListHolder holder, int position) {
        HomeSectionBean bean = items.get(position);
        holder.c.setSectionData(bean.featureData, !TextUtils.isEmpty(bean.moreTitle),
                bean.secdisplayname, bean.mlist_id, bean.videoType, bean.data_type, bean.secname);
        holder.c.notifyDataSetChanged();
    }

    /**
     * Shows the "more" area only when moreflag is "1", resets the loading state, and wires two
     * taps: the "more" button asks the host for more items and the subtitle opens the playlist
     * screen.
     */
    private void bindMore(MoreHolder holder, int position) {
        HomeSectionBean bean = items.get(position);
        if (TextUtils.equals(bean.moreflag, "1")) {
            holder.moreLayout.setVisibility(View.VISIBLE);
        } else {
            holder.moreLayout.setVisibility(View.GONE);
        }
        // Holders are recycled, and a previous tap may have left the spinner and loading text
        // showing; these three lines put the arrow, spinner and title back in their idle state on
        // every bind.
        holder.arrowView.setVisibility(View.VISIBLE);
        holder.loadingBar.setVisibility(View.GONE);
        holder.titleView.setText(ConfigHelper.getInstance().getStringByIndex(347));
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickUtils.isFastClick filters quick repeated taps, so one touch cannot request
                // more items twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (TextUtils.equals(bean.videoType, ConfigHelper.decryptAesEcb("", ""))) {
                    EventReporter.reportDetailEvent(pageSource, "8", "", "", "2", bean.secname, bean.mlist_id, bean.secdisplayname);
                } else if (TextUtils.equals(bean.videoType, ConfigHelper.decryptAesEcb("", ""))) {
                    EventReporter.reportDetailEvent(pageSource, "8", "", "", "1", bean.secname, bean.mlist_id, bean.secdisplayname);
                } else if (TextUtils.equals(bean.videoType, ConfigHelper.decryptAesEcb("", ""))) {
                    EventReporter.reportDetailEvent(pageSource, "8", "", "", "3", bean.secname, bean.mlist_id, bean.secdisplayname);
                }
                // Tracked event 15 carries the playlist id and the tab code, 3 when tabType is 0
                // and 4 for any other tab.
                EventReporter.reportTrackedDetail(15, bean.mlist_id, "", "", "", tabType == 0 ? 3 : 4, bean.secname, bean.secdisplayname, "", "");
                // The loading state is shown only when a listener exists, because only then does
                // anything load; the listener receives the section and its bound position.
                if (itemListener != null) {
                    holder.arrowView.setVisibility(View.GONE);
                    holder.loadingBar.setVisibility(View.VISIBLE);
                    holder.titleView.setText(AppContext.getString(R.string.loadings));
                    itemListener.onItemAction(bean, position);
                }
            }
        });
        // The subtitle is a link to the full playlist: it logs event code 7 with tracked event 10
        // and opens PlaylistDetailActivity with the section's id, name, videoType and data_type.
        holder.subtitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (TextUtils.equals(bean.videoType, ConfigHelper.decryptAesEcb("", ""))) {
                    EventReporter.reportDetailEvent(pageSource, "7", "", "", "2", bean.secname, bean.mlist_id, bean.secdisplayname);
                } else if (TextUtils.equals(bean.videoType, ConfigHelper.decryptAesEcb("", ""))) {
                    EventReporter.reportDetailEvent(pageSource, "7", "", "", "1", bean.secname, bean.mlist_id, bean.secdisplayname);
                } else if (TextUtils.equals(bean.videoType, ConfigHelper.decryptAesEcb("", ""))) {
                    EventReporter.reportDetailEvent(pageSource, "7", "", "", "3", bean.secname, bean.mlist_id, bean.secdisplayname);
                }
                int tabCode = tabType == 0 ? 3 : 4;
                EventReporter.reportTrackedDetail(10, "", "", "", "", tabCode, bean.secname, bean.secdisplayname, "", "");
                PlaylistDetailActivity.start(activity, bean.mlist_id, bean.secdisplayname, bean.videoType, bean.data_type, "1", pageSource);
            }
        });
        // The grid is refreshed only when the section has at least one featureData item; with null
        // or empty data the adapter is left as it was.
        if (bean.featureData != null && bean.featureData.size() > 0) {
            holder.adapter.setSectionData(bean.featureData, bean.secdisplayname, bean.mlist_id, bean.videoType, bean.data_type, bean.secname, bean.data_type);
            holder.adapter.notifyDataSetChanged();
        }
    }

    /**
     * A new horizontal LinearLayoutManager is installed on every bind, replacing whatever the
     * recycled holder had, before the charts adapter gets the section's data.
     */
    private void bindFeatureCharts(FeatureChartsHolder holder, int position) {
        HomeSectionBean bean = items.get(position);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.b.setLayoutManager(layoutManager);
        holder.c.setData(bean.featureChartsData);
        holder.c.notifyDataSetChanged();
    }

    /**
     * Fills the title, shows the "more" text only when moreTitle is non-empty, and wires two taps:
     * the link removes this header and the next entry, and the "more" area opens a screen chosen
     * by open_mode or data_type.
     */
    private void bindHeader(HeaderHolder holder, int position) {
        HomeSectionBean bean = items.get(position);
        holder.titleView.setText(bean.secdisplayname);
        if (TextUtils.isEmpty(bean.moreTitle)) {
            holder.moreView.setVisibility(View.GONE);
        } else {
            holder.moreView.setText(bean.moreTitle);
            holder.moreView.setVisibility(View.VISIBLE);
        }
        // The underlined link is shown only for data_type "4"; for other sections it is hidden,
        // though its tap handler is still set.
        if (TextUtils.equals(bean.data_type, "4")) {
            holder.linkView.setVisibility(View.VISIBLE);
        } else {
            holder.linkView.setVisibility(View.GONE);
        }
        holder.linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Removes two entries at this position: the header and the item after it
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, items.size() - position);
                items.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, items.size() - position);
                items.remove(position);
                RxBus.getInstance().post(new ItemRemoveEvent(position));
                // After the removal a boolean preference under PrefKeys.encodedText69 is set to
                // true, through ChannelHelper.
                ChannelHelper.putBoolean3(activity, PrefKeys.encodedText69, true);
            }
        });
        holder.moreContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // A header with no moreTitle shows no "more" text, so a tap on its container does
                // nothing beyond the fast-click check.
                if (TextUtils.isEmpty(bean.moreTitle)) {
                    return;
                }
                if (TextUtils.equals(bean.videoType, ConfigHelper.decryptAesEcb("", "")) || TextUtils.equals(bean.videoType, "")) {
                    EventReporter.reportDetailEvent(pageSource, "7", "", "", "2", bean.secname, bean.mlist_id, bean.secdisplayname);
                } else if (TextUtils.equals(bean.videoType, ConfigHelper.decryptAesEcb("", ""))) {
                    EventReporter.reportDetailEvent(pageSource, "7", "", "", "1", bean.secname, bean.mlist_id, bean.secdisplayname);
                } else if (TextUtils.equals(bean.videoType, ConfigHelper.decryptAesEcb("", ""))) {
                    EventReporter.reportDetailEvent(pageSource, "7", "", "", "3", bean.secname, bean.mlist_id, bean.secdisplayname);
                } else if (TextUtils.equals(bean.videoType, ConfigHelper.decryptAesEcb("", ""))) {
                    EventReporter.reportDetailEvent(pageSource, "7", "", "", "20", bean.secname, bean.mlist_id, bean.secdisplayname);
                } else if (TextUtils.equals(bean.videoType, ConfigHelper.decryptAesEcb("", ""))) {
                    EventReporter.reportDetailEvent(pageSource, "7", "", "", "41", bean.secname, bean.mlist_id, bean.secdisplayname);
                }

                // open_mode is checked before data_type: "9" opens CategoryActivity, "10" and "11"
                // open FilterListActivity in modes 1 and 2, and only after those does data_type
                // "107" or "108" decide. A "107" section with open_mode "9" therefore opens the
                // category screen.
                if (TextUtils.equals(bean.open_mode, "9")) {
                    CategoryActivity.start(activity, "1", null, null);
                } else if (TextUtils.equals(bean.open_mode, "10")) {
                    FilterListActivity.startWithDetails(activity, 1, pageSource, bean.mlist_id);
                } else if (TextUtils.equals(bean.open_mode, "11")) {
                    FilterListActivity.startWithDetails(activity, 2, pageSource, bean.mlist_id);
                } else if (TextUtils.equals(bean.data_type, "107")) {
                    EventReporter.reportDetailEvent(pageSource, "7", "", "", "33", bean.secname, bean.mlist_id, bean.secdisplayname);
                    // The dialog takes its texts, links and icons from an AppConfigBean, so the
                    // section's guide fields are copied across one by one; guide_type 1 is set
                    // here and again below.
                    AppConfigBean guideInfoBean = new AppConfigBean();
                    guideInfoBean.bgcovers = bean.bgcovers;
                    guideInfoBean.icon1 = bean.icon1;
                    guideInfoBean.link1 = bean.link1;
                    guideInfoBean.text1 = bean.text1;
                    guideInfoBean.text2 = bean.text2;
                    guideInfoBean.text3 = bean.text3;
                    guideInfoBean.text4 = bean.text4;
                    guideInfoBean.app_name = bean.app_name;
                    guideInfoBean.guide_type = 1;
                    guideInfoBean.desc = bean.desc;
                    guideInfoBean.text12 = bean.text12;
                    guideInfoBean.text6 = bean.text6;
                    guideInfoBean.bttext1 = bean.bttext1;
                    guideInfoBean.text7 = bean.text7;
                    guideInfoBean.text8 = bean.text8;
                    guideInfoBean.k5 = bean.k5;
                    guideInfoBean.k3 = bean.k3;
                    guideInfoBean.text9 = bean.text9;
                    guideInfoBean.text10 = bean.text10;
                    guideInfoBean.text11 = bean.text11;
                    guideInfoBean.bttext2 = bean.bttext2;
                    guideInfoBean.k4 = bean.k4;
                    guideInfoBean.bttext3 = bean.bttext3;
                    guideInfoBean.k6 = bean.k6;
                    guideInfoBean.btt4 = bean.btt4;
                    guideInfoBean.d1 = bean.d1;
                    guideInfoBean.text17 = bean.text17;
                    List<PageDataBean.DataBeanX.DataBean> dataBeans = bean.bannerData;
                    // The dialog needs the first banner item for its id, type, tab id and title;
                    // without a non-null first item nothing is shown, even though the event above
                    // has been reported.
                    if (dataBeans != null && dataBeans.size() > 0 && dataBeans.get(0) != null) {
                        guideInfoBean.cId = dataBeans.get(0).getId();
                        guideInfoBean.type = dataBeans.get(0).getType();
                        guideInfoBean.tab_id = dataBeans.get(0).getSs_id();
                        guideInfoBean.repaly_name = dataBeans.get(0).getTitle();
                        guideInfoBean.guide_type = 1;
                        // An empty or null mv value is sent as "0".
                        String mv = TextUtils.isEmpty(dataBeans.get(0).getMv()) ? "0" : dataBeans.get(0).getMv();
                        try {
                            // The cast to FragmentActivity and the dialog setup sit inside the
                            // try, so a host that is not a FragmentActivity or any failure
                            // building the dialog results in no dialog and no crash.
                            PlayerDialogFragment playerDialogFragment = PlayerDialogFragment.newInstance(activity, dataBeans.get(0).getCover(), dataBeans.get(0).gif, dataBeans.get(0).getTitle(), dataBeans.get(0).getType(), dataBeans.get(0).logo, mv, dataBeans.get(0).getLink(), dataBeans.get(0).getPg(), guideInfoBean);
                            playerDialogFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "2");
                        } catch (Exception ignored) {}
                    }
                } else if (TextUtils.equals(bean.data_type, "108")) {
                    EventReporter.reportFourFields("6", "11", "", "");
                    // Unless AdBrandManager's guideMode is "2", FastCompareWrongDialog gets the
                    // guide list and cldata; in mode "2" WellBackwardDialog is shown only when
                    // cldata1 is non-null.
                    if (!TextUtils.equals(AdBrandManager.getInstance().guideMode, "2")) {
                        FastCompareWrongDialog dialog = new FastCompareWrongDialog(activity, "7", bean.tvGuideBeans, bean.cldata);
                        dialog.show();
                    } else {
                        if (bean.cldata1 != null) {
                            WellBackwardDialog dialog = new WellBackwardDialog(activity, "7", null, bean.cldata1);
                            dialog.show();
                        }
                    }
                } else {
                    // Remaining sections: open_mode "200" opens CollectionActivity; otherwise the
                    // playlist screen opens unless open_mode is "100" or videoType matches the
                    // value from ConfigHelper.
                    if (TextUtils.equals(bean.open_mode, "200")) {
                        CollectionActivity.start(activity);
                    } else if (!TextUtils.equals(bean.open_mode, "100") && !TextUtils.equals(bean.videoType, ConfigHelper.decryptAesEcb("", ""))) {
                        PlaylistDetailActivity.start(activity, bean.mlist_id, bean.secdisplayname, bean.videoType, bean.data_type, "1", pageSource);
                    }
                }
            }
        });
    }

    /**
     * The ad was requested when the holder was built; binding only makes its container visible
     * again.
     */
    private void bindBannerAd(BannerAdHolder holder, int position) {
        holder.adContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a new ConfigCardAdapter over bannerData on every bind and restarts auto-scrolling;
     * bannerData must not be null, because its size is read for the counter.
     */
    private void bindBannerPager(BannerHolder holder, int position) {
        HomeSectionBean bean = items.get(position);
        ConfigCardAdapter bannerAdapter = new ConfigCardAdapter(activity, bean.bannerData, bean.data_type, bean.secname, bean.secdisplayname, tabType, pageSource);
        holder.bannerView.setBannerAdapter(bannerAdapter);
        holder.totalView.setText(bean.bannerData.size() + "");
        // The counter is 1-based: banner index 0 shows "1", and with 5 banners the last one shows
        // "5 / 5".
        holder.indexView.setText("1");
        holder.bannerView.setOnBannerItemChangeListener(new MyRelativeLayout.OnBannerItemChangeListener() {
            @Override
            public void onItemChanged(int index) {
                holder.indexView.setText((index + 1) + "");
            }
        });
        holder.bannerView.startAutoScroll();
    }

    /**
     * Sets how many side cards are visible from the item count, attaches a new adapter, and wires
     * caption updates and taps. bannerData must hold at least one item, since the initial caption
     * reads the middle one.
     */
    private void bindCoverFlow(CoverFlowHolder holder, int position) {
        HomeSectionBean item = items.get(position);
        // Five or more items show 2 cards on each side, three or four show 1; with two or fewer
        // the view keeps whatever setting it already had, which for a recycled holder may come
        // from an earlier section.
        if (item.bannerData.size() >= 5) {
            holder.coverFlow.setVisibleImage(2);
        } else if (item.bannerData.size() > 2) {
            holder.coverFlow.setVisibleImage(1);
        }
        CoverFlowAdapter coverFlowAdapter = new CoverFlowAdapter(activity, item.bannerData);
        holder.coverFlow.setAdapter(coverFlowAdapter);
        holder.coverFlow.refresh();
        holder.coverFlow.setOnTopViewChangeLister(new MyCoverFlowView.OnTopViewChangeListener() {
            @Override
            public void onTopViewChanged(int position) {
                // The listener gets the index of the new top card and puts that item's name in the
                // caption.
                PageDataBean.DataBeanX.DataBean dataBean = item.bannerData.get(position);
                holder.nameView.setText(dataBean.getNew_conf_name());
            }
        });
        holder.coverFlow.setOnTopViewClickListener(new MyCoverFlowView.OnTopViewClickListener() {
            @Override
            public void onTopViewClick(int position, View v) {
                // Routes a tap by the top item's integer new_conf_type, using new_conf_value as
                // the id or link: 3 opens JzfuActivity, 4 the app market, 6 and 7 the player in
                // modes 1 and 2, 8, 9 and 12 the playlist screen as list, playlist or collection,
                // 11 the video player, and 10 an external link. Type 5 and any other value only
                // report.
                PageDataBean.DataBeanX.DataBean dataBean = item.bannerData.get(position);
                int type = dataBean.getNew_conf_type();
                // Tab code passed to the player: 3 for tabType 0, 4 for any other tab.
                int tabId = tabType == 0 ? 3 : 4;
                EventReporter.reportDetailEvent(pageSource, "4", dataBean.getNew_conf_value(), dataBean.getNew_conf_name(), "", item.secname, dataBean.getNew_conf_value(), item.secdisplayname);
                if (type == 3) {
                    JzfuActivity.startWithTypeAndSource(activity, dataBean.getNew_conf_value(), "", 1, "7");
                } else if (type == 4) {
                    AppShareUtils.openMarket(activity);
                } else if (type == 5) {
                    // type 5 has no action
                } else if (type == 6) {
                    IntentNavigator.finishOrLaunchPlayer(activity, dataBean.getNew_conf_value(), dataBean.getT_sid(), dataBean.getT_eid(), 9, 1, dataBean.getNew_conf_name(), tabId, "", "", false);
                } else if (type == 7) {
                    IntentNavigator.finishOrLaunchPlayer(activity, dataBean.getNew_conf_value(), dataBean.getT_sid(), dataBean.getT_eid(), 9, 2, dataBean.getNew_conf_name(), tabId, "", "", false);
                } else if (type == 8) {
                    PlaylistDetailActivity.start(activity, dataBean.getNew_conf_value(), dataBean.getNew_conf_name(), PlaylistDetailActivity.VIDEO_TYPE_LIST, item.data_type, "3", pageSource);
                } else if (type == 9) {
                    PlaylistDetailActivity.start(activity, dataBean.getNew_conf_value(), dataBean.getNew_conf_name(), PlaylistDetailActivity.VIDEO_TYPE_PLAYLIST, item.data_type, "3", pageSource);
                } else if (type == 11) {
                    IntentNavigator.launchVideoPlayerAndFinish(activity, dataBean.getNew_conf_value(), dataBean.getT_sid(), dataBean.getT_eid(), 9, 1, dataBean.getNew_conf_name(), 5, "", "", false);
                } else if (type == 12) {
                    PlaylistDetailActivity.start(activity, dataBean.getNew_conf_value(), dataBean.getNew_conf_name(), PlaylistDetailActivity.VIDEO_TYPE_COLLECTION, item.data_type, "3", pageSource);
                } else if (type == 10) {
                    // The value is opened as a URI with ACTION_VIEW; if no installed app can
                    // handle it, startActivity throws ActivityNotFoundException.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(dataBean.getNew_conf_value()));
                    activity.startActivity(intent);
                }
            }
        });

        // The carousel starts on the middle card, so the caption is set from index size / 2: 5
        // items give index 2, 4 items also give index 2.
        int centerValue = item.bannerData.size()/2;
        PageDataBean.DataBeanX.DataBean dataBean = item.bannerData.get(centerValue);
        holder.nameView.setText(dataBean.getNew_conf_name());
    }

    /**
     * Shows scrolling texts from the static StorageUtil.dataBeans list, which is shared across the
     * app, not from this section, so the position argument is not used.
     */
    private void bindMarquee(MarqueeHolder holder, int position) {
        List<DataListResponseBean.DataBean3> dataBeans = StorageUtil.dataBeans;
        List<String> textList = new ArrayList<>();
        for (DataListResponseBean.DataBean3 dataBean : dataBeans) {
            textList.add(dataBean.getText());
        }
        // The first text is tinted with the theme's theme_m_text_color attribute before the list
        // starts scrolling.
        holder.marqueeView.setFirstShowColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color));
        holder.marqueeView.startWithList(textList);
        holder.marqueeView.setOnItemClickListener(new MyMarView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                try {
                    // Type "-100" reports and opens CollectionActivity with id 1, but only when
                    // the host is a live Hwz1Activity; type "10" does nothing; any other type
                    // opens its val as a URL.
                    if (TextUtils.equals(dataBeans.get(position).getType(), "-100")) {
                        EventReporter.reportNamedSource(pageSource, "11");
                        EventReporter.reportPair(16, 3);
                        if (activity != null && !activity.isFinishing() && activity instanceof Hwz1Activity) {
                            CollectionActivity.launchWithId(activity, 1);
                        }
                    } else if (!TextUtils.equals(dataBeans.get(position).getType(), "10")) {
                        DeviceUtils.openUrl(activity, dataBeans.get(position).getVal());
                    }
                } catch (Exception e) {
                    CollectionActivity.launchWithId(activity, 1);
                }
            }
        });
        holder.marqueeView.setOnItemChangeClickListener(new MyMarView.OnItemChangeClickListener() {
            @Override
            public void onItemChangeClick(int position, TextView textView) {
                try {
                    // When the shown text changes, the icon follows it: a non-empty icon URL is
                    // loaded without fade with drawable herecapturers as placeholder, otherwise
                    // the default drawable 315 returns. Errors here are ignored.
                    if (dataBeans.get(position).getIcon() != null && dataBeans.get(position).getIcon().length()>0) {
                        BitmapLoader.loadUrlNoFade(activity, holder.iconView, dataBeans.get(position).getIcon(), R.drawable.herecapturers);
                    } else {
                        holder.iconView.setMyImageDrawable(315);
                    }
                } catch (Exception exception) {

                }
            }
        });
    }

    /**
     * A default LinearLayoutManager is vertical, so the topics stack down the page; it is replaced
     * on every bind before the new data is set.
     */
    private void bindNewTopic(NewTopicHolder holder, int position) {
        HomeSectionBean bean = items.get(position);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        holder.b.setLayoutManager(layoutManager);
        holder.c.setData(bean.newTopicData);
        holder.c.notifyDataSetChanged();
    }

    /**
     * Installs a fresh horizontal layout manager and feeds the section's smallTagsData to the tag
     * row.
     */
    private void bindSmallTags(NestedGridHolder holder, int position) {
        HomeSectionBean bean = items.get(position);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.b.setLayoutManager(layoutManager);
        holder.adapter.setData(bean.smallTagsData);
        holder.adapter.notifyDataSetChanged();
    }

    /**
     * Binds the pager through TreeAdapter.bindPager with a count argument of 3, attaches the
     * adapter, and shows the first topic's name and description. newTopicData and the data list of
     * its first entry must both be non-empty.
     */
    private void bindTopicPager(TopicPagerHolder holder, int position) {
        HomeSectionBean item = items.get(position);
        holder.f.bindPager(holder.b, item.newTopicData, 3);
        holder.b.setAdapter(holder.f);
        holder.c.setText(((PageDataBean.DataBeanX.DataBean) item.newTopicData.get(0).getData().get(0)).getName());
        holder.d.setText(((PageDataBean.DataBeanX.DataBean) item.newTopicData.get(0).getData().get(0)).getDesc());
        holder.b.addOnPageChangeListener(new MyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page numbers are wrapped onto the topic list with a modulo: with 3 topics, page
                // 7 shows topic 7 % 3 = 1.
                int index = position%item.newTopicData.size();
                holder.c.setText(((PageDataBean.DataBeanX.DataBean) item.newTopicData.get(index).getData().get(0)).getName());
                holder.d.setText(((PageDataBean.DataBeanX.DataBean) item.newTopicData.get(index).getData().get(0)).getDesc());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Shows the section name, a count line of total plus an indexed word, and the cover image
     * loaded without animation with drawable pageinitiatexst as placeholder.
     */
    private void bindSimpleCover(SimpleCoverHolder holder, int position) {
        HomeSectionBean b = items.get(position);
        holder.titleView.setText(b.secdisplayname);
        holder.subtitleView.setText(b.total + " " + ConfigHelper.getInstance().getStringByIndex(124));
        BitmapLoader.loadUrlStatic(activity, holder.coverView, b.cover, R.drawable.pageinitiatexst);
        holder.coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cover tap reports code "6" and opens the playlist screen with "6" as its entry
                // code.
                EventReporter.reportDetailEvent(pageSource, "6", "", "", "6", b.secname, b.mlist_id, b.secdisplayname);
                PlaylistDetailActivity.start(activity, b.mlist_id, b.secdisplayname, b.videoType, b.data_type, "6", pageSource);
            }
        });
    }

    /**
     * bannerData must hold at least five items; indices 0 to 4 are read for images, titles and
     * taps, and a shorter list throws IndexOutOfBoundsException.
     */
    private void bindFiveCovers(FiveCoverHolder holder, int position) {
        List<PageDataBean.DataBeanX.DataBean> dataBeans = items.get(position).bannerData;
        // Only the large first cover uses drawable gainrefreshpln as placeholder; the four small
        // ones use pageinitiatexst.
        BitmapLoader.loadUrlStatic(activity, holder.c, dataBeans.get(0).getCover(), R.drawable.gainrefreshpln);
        BitmapLoader.loadUrlStatic(activity, holder.d, dataBeans.get(1).getCover(), R.drawable.pageinitiatexst);
        BitmapLoader.loadUrlStatic(activity, holder.e, dataBeans.get(2).getCover(), R.drawable.pageinitiatexst);
        BitmapLoader.loadUrlStatic(activity, holder.f, dataBeans.get(3).getCover(), R.drawable.pageinitiatexst);
        BitmapLoader.loadUrlStatic(activity, holder.g, dataBeans.get(4).getCover(), R.drawable.pageinitiatexst);

        holder.h.setText(dataBeans.get(0).getTitle());
        holder.i.setText(dataBeans.get(1).getTitle());
        holder.j.setText(dataBeans.get(2).getTitle());
        holder.k.setText(dataBeans.get(3).getTitle());
        holder.l.setText(dataBeans.get(4).getTitle());

        // Each cover passes its own item to openItem, so a tap on image c handles item 0, d item
        // 1, and so on.
        holder.c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.openItem(dataBeans.get(0));
            }
        });
        holder.d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.openItem(dataBeans.get(1));
            }
        });
        holder.e.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.openItem(dataBeans.get(2));
            }
        });
        holder.f.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.openItem(dataBeans.get(3));
            }
        });
        holder.g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.openItem(dataBeans.get(4));
            }
        });
    }

    /**
     * Fills rating, title and cover, then picks one of two layouts by m_type_2: values "1" and "2"
     * show the flag row with episode, badges and favorite icon; anything else hides that row and
     * shows a status line instead.
     */
    private void bindVideoCard(VideoCardHolder holder, int position) {
        HomeSectionBean b = items.get(position);
        holder.rateView.setText(b.rate);
        holder.titleView.setText(b.title);
        BitmapLoader.loadUrlNoFade(AppContext.getContext(), holder.coverView, b.cover, R.drawable.gainrefreshpln);
        if (TextUtils.equals(b.m_type_2, "1") || TextUtils.equals(b.m_type_2, "2")) {
            holder.flagContainer.setVisibility(View.VISIBLE);
            // When new_flag is "1", the episode text gets the indexed prefix and a highlight
            // color; otherwise it shows plain in the normal color.
            if (TextUtils.equals(b.new_flag, "1")) {
                holder.epView.setText(ConfigHelper.getInstance().getStringByIndex(444)+" "+b.ep);
                holder.epView.setTextColor(AppContext.getColor(R.color.fl_afL));
            } else {
                holder.epView.setText(b.ep);
                holder.epView.setTextColor(AppContext.getColor(R.color.iv_aIe));
            }
            if (TextUtils.equals(b.sub, "1")) {
                holder.labelView.setVisibility(View.VISIBLE);
            } else {
                holder.labelView.setVisibility(View.GONE);
            }
            // The dub badge becomes INVISIBLE rather than GONE when dub is not "1", so it keeps
            // its space and the other badges do not shift.
            String dubText = "";
            if (TextUtils.equals(b.dub, "1")) {
                dubText = ConfigHelper.getInstance().getStringByIndex(796);
            }
            if (TextUtils.isEmpty(dubText)) {
                holder.dubView.setVisibility(View.INVISIBLE);
            } else {
                holder.dubView.setVisibility(View.VISIBLE);
                holder.dubView.setText(dubText);
            }
            // Only one quality badge is shown, chosen in this order: a quality match with the
            // ConfigHelper value, then finished equal to "0", then age "1"; with none of these the
            // badge is hidden.
            if (TextUtils.equals(b.quality, ConfigHelper.decryptAesEcb("", ""))) {
                holder.qualityView.setText(ConfigHelper.getInstance().getStringByIndex(983));
                holder.qualityView.setBackground(AppContext.getDrawable(R.drawable.sameprofilerch));
                holder.qualityView.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(b.finished) && TextUtils.equals(b.finished, "0")) {
                holder.qualityView.setText(ConfigHelper.getInstance().getStringByIndex(1395));
                holder.qualityView.setBackground(AppContext.getDrawable(R.drawable.partexplainlv));
                holder.qualityView.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(b.age, "1")) {
                holder.qualityView.setText(ConfigHelper.decryptAesEcb("", ""));
                holder.qualityView.setBackground(AppContext.getDrawable(R.drawable.desktornadothogh));
                holder.qualityView.setVisibility(View.VISIBLE);
            } else {
                holder.qualityView.setVisibility(View.GONE);
            }
            // The favorite state is looked up in MovieRecordManager by the id plus the
            // ConfigHelper value plus "3", the same key toggleFavorite builds, and the icon's tag
            // records it as 1 for saved and 2 for not saved.
            boolean fm = MovieRecordManager.getInstance().hasHistoryRecord(b.id + ConfigHelper.decryptAesEcb("", "") + "3");
            if (fm) {
                holder.favorImage.setMyImageDrawable(249);
                holder.favorImage.setTag(1);
            } else {
                holder.favorImage.setMyImageDrawable(248);
                holder.favorImage.setTag(2);
            }
        } else {
            // With no new_flag the status line shows ss_eps in a plain face; with one it shows the
            // indexed prefix and ss_eps in bold and a highlight color.
            holder.flagContainer.setVisibility(View.GONE);
            if (TextUtils.isEmpty(b.new_flag)) {
                holder.statusView.setTextColor(activity.getResources().getColor(R.color.btn_aGt));
                holder.statusView.setText(b.ss_eps);
                holder.statusView.setTypeface(Typeface.DEFAULT);
            } else {
                holder.statusView.setTextColor(activity.getResources().getColor(R.color.fl_afL));
                holder.statusView.setText(ConfigHelper.getInstance().getStringByIndex(444)+""+b.ss_eps);
                holder.statusView.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // When display_type2 is 1 the status line always shows and its text becomes pub_date,
            // replacing the episode text set just above; otherwise it shows only when ss_eps is
            // non-empty.
            if (b.display_type2 == 1) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText(b.pub_date);
            } else {
                if (TextUtils.isEmpty(b.ss_eps)) {
                    holder.statusView.setVisibility(View.GONE);
                } else {
                    holder.statusView.setVisibility(View.VISIBLE);
                }
            }
        }

        // A card tap is filtered by ClickUtils.isFastClick and then reported with code "15", "16"
        // or "21" according to m_type_2; the "16" case opens the player in mode 2 and the "1"/"2"
        // case opens the video player.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (TextUtils.equals(b.m_type_2, ConfigHelper.decryptAesEcb("", ""))) {
                    EventReporter.reportDetailEvent(pageSource, "6", b.id, b.title, "15", "", "", "");
                } else if (TextUtils.equals(b.m_type_2, ConfigHelper.decryptAesEcb("", ""))) {
                    EventReporter.reportDetailEvent(pageSource, "6", b.id, b.title, "16", "", "", "");
                    IntentNavigator.finishOrLaunchPlayer(activity, b.id, "", "", 1, 2, b.title, 3, "", "", false);
                } else if (TextUtils.equals(b.m_type_2, "1") || TextUtils.equals(b.m_type_2, "2")) {
                    EventReporter.reportDetailEvent(pageSource, "6", b.id, b.title, "21", "", "", "");
                    IntentNavigator.launchVideoPlayerAndFinish(activity, b.id, "", "", 1, 1, b.title, 5, "", "", false);
                }
            }
        });

        // The favorite icon toggles through toggleFavorite with mode 0, which skips both early
        // returns there and always writes the record.
        holder.favorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite(0, b);
            }
        });
    }

    /**
     * Fills the promo texts from AdBrandManager's promoCard. A tap shows InfoGridDialog of type 1,
     * sets the encodedText171 preference, and removes this section from the feed.
     */
    private void bindPromo(PromoHolder holder, int position) {
        holder.b.setText(AdBrandManager.getInstance().promoCard.getTitle());
        holder.c.setText(AdBrandManager.getInstance().promoCard.getText());
        holder.d.setText(AdBrandManager.getInstance().promoCard.getBtn());
        holder.e.setOnClickListener(view -> {
            InfoGridDialog dialog = new InfoGridDialog(holder.e.getContext(), 1);
            dialog.setType(1);
            dialog.show();
            ChannelHelper.putBoolean3(holder.e.getContext(), PrefKeys.encodedText171, true);
            // The section is removed by object, found through the position captured at bind time,
            // and the whole list is then refreshed so later positions shift up.
            items.remove(items.get(position));
            notifyDataSetChanged();
        });
    }

    /**
     * Feeds the section's bannerData to the card row, together with the section itself, and
     * refreshes it.
     */
    private void bindTitledList(TitledListHolder holder, int position) {
        HomeSectionBean bean = items.get(position);
        List<PageDataBean.DataBeanX.DataBean> datas = bean.bannerData;
        holder.adapter.setData(datas, bean);
        holder.adapter.setCardClickListener(new VideoCardAdapter.CardClickListener() {
            @Override
            public void onCardClick(PageDataBean.DataBeanX.DataBean dataBean) {

            }
        });
        holder.adapter.notifyDataSetChanged();
    }

    /**
     * Passes the guide list and both cldata values to the GIF grid adapter and refreshes it.
     */
    private void bindTvGuide(TvGuideHolder holder, int position) {
        HomeSectionBean bean = items.get(position);
        holder.c.setGuideData(bean.tvGuideBeans, bean.cldata, bean.cldata1);
        holder.c.notifyDataSetChanged();
    }

    /**
     * Hands bannerData, the section's labels and the section itself to SectionedGridAdapter, then
     * refreshes the row.
     */
    private void bindSecondaryRow(SecondaryRowHolder holder, int position) {
        HomeSectionBean bean = items.get(position);
        holder.c.setSectionData(bean.bannerData, bean.secdisplayname, bean.mlist_id, bean.videoType, bean.data_type, bean.secname, bean);
        holder.c.notifyDataSetChanged();
    }

    /**
     * Passes bannerData and pageSource to the group adapter, then refreshes the row.
     */
    private void bindGridBanners(GridBannerHolder holder, int position) {
        List<PageDataBean.DataBeanX.DataBean> dataBeans = items.get(position).bannerData;
        holder.c.setData(dataBeans, pageSource);
        holder.c.notifyDataSetChanged();
    }

    /**
     * Passes bannerData and pageSource to the category adapter; unlike bindGridBanners no notify
     * call follows here.
     */
    private void bindHorizontalBanners(HorizontalBannerHolder holder, int position) {
        List<PageDataBean.DataBeanX.DataBean> dataBeans = items.get(position).bannerData;
        holder.c.setData(dataBeans, pageSource);
    }

    /**
     * Placeholders have no data, so there is nothing to bind.
     */
    private void bindPlaceholder(PlaceholderHolder holder, int position) {

    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    private void reportItemEvent(int position, HomeSectionBean bean) {
        ShareHelper.shareTemplate(activity, ConfigHelper.decryptAesEcb("", ""), bean.id, bean.title, 3);
    }

    /**
     * Adds or refreshes a favorite record for a video card. The mode argument allows an early
     * exit: 2 on an already saved item, or 1 on an unsaved one, only shows a toast, reports and
     * refreshes. Any exception is swallowed.
     */
    private void toggleFavorite(int position, HomeSectionBean bean) {
        try {
            boolean isFav = MovieRecordManager.getInstance().hasHistoryRecord(bean.getId()+ConfigHelper.decryptAesEcb("", "")+"3");
            if (isFav) {
                if (position == 2) {
                    ToastUtils.showResult(ConfigHelper.getInstance().getStringByIndex(762), isFav);
                    notifyDataSetChanged();
                    EventReporter.reportDetailEvent(pageSource, "23", bean.id, bean.title, "21", "", "", "");
                    return;
                }
            } else {
                if (position == 1) {
                    ToastUtils.showResult(ConfigHelper.getInstance().getStringByIndex(1403), isFav);
                    notifyDataSetChanged();
                    EventReporter.reportDetailEvent(pageSource, "24", bean.id, bean.title, "21", "", "", "");
                    return;
                }
            }
            // The record key is the id, the ConfigHelper value and videofrom 3, giving the same
            // key that bindVideoCard and the check above use.
            PlayHistoryBean watchPositionBean = new PlayHistoryBean();
            watchPositionBean.videofrom = 3;
            watchPositionBean.movieId = bean.id + ConfigHelper.decryptAesEcb("", "")
                    + watchPositionBean.videofrom;
            watchPositionBean.postUrl = bean.cover;
            watchPositionBean.title = bean.title;
            watchPositionBean.sub = bean.sub;
            watchPositionBean.dub = bean.dub;
            watchPositionBean.quality = bean.quality;
            watchPositionBean.age = bean.age;
            watchPositionBean.finished = bean.finished;
            watchPositionBean.ep = bean.ep;
            // Saved through MovieRecordManager with flags true and false; the record is then read
            // back instead of assumed, so the toast and events reflect what was actually stored.
            MovieRecordManager.getInstance().saveWatchHistory(watchPositionBean, true, false);
            boolean fm = MovieRecordManager.getInstance().hasHistoryRecord(watchPositionBean.movieId);
            if (fm) {
                EventReporter.reportDetailEvent(pageSource, "23", bean.id, bean.title, "21", "", "", "");
                // On success two preference flags mark the favorites and the favorites tab as
                // changed, and a FAVORITES_UPDATED_EVENT on RxBus tells listeners to reload.
                ChannelHelper.putBoolean3(AppContext.getContext(), PrefKeys.FAVORITES_CHANGED, true);
                ChannelHelper.putBoolean3(AppContext.getContext(), PrefKeys.FAVORITES_TAB_CHANGED, true);
                RxBus.getInstance().post(PrefKeys.FAVORITES_UPDATED_EVENT);
                ToastUtils.showResult(ConfigHelper.getInstance().getStringByIndex(762), fm);
            } else {
                ToastUtils.showResult(ConfigHelper.getInstance().getStringByIndex(1403), fm);
                EventReporter.reportDetailEvent(pageSource, "24", bean.id, bean.title, "21", "", "", "");
            }
            // Full refresh so every visible card re-reads its favorite state and shows the
            // matching icon.
            notifyDataSetChanged();
        } catch (Exception ignored) {}
    }
}
