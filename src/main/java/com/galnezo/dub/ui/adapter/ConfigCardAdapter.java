/*
 * Renders configured entries through BaseWidgetAdapter as an image, a name and an optional second
 * name, and turns an image tap into navigation chosen by the entry's numeric config type. The
 * constructor stores the page tag, channel, refer, source and layout mode, which are later
 * forwarded into the reported event and the screens that are launched. Each tap is debounced,
 * reported, and then dispatched: 3 opens JzfuActivity, 4 opens the market, 6, 7 and 11 start
 * playback, 8, 9 and 12 open the playlist detail in three kinds, and 10 opens the value as a view
 * intent. Type 5 and any unlisted type are only reported.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnezo.dub.ui.activity.JzfuActivity;
import com.galnezo.dub.ui.activity.PlaylistDetailActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.data.bean.MovieHomeResponse;
import com.galnezo.dub.ui.widget.sivin.BaseWidgetAdapter;
import com.galnezo.dub.util.AppShareUtils;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.IntentNavigator;

import java.util.List;

/**
 * Adapter for configured entries; a click is dispatched by the entry's config type.
 */
public class ConfigCardAdapter extends BaseWidgetAdapter<PageDataBean.DataBeanX.DataBean> {

    private final Activity activity;
    private final int screenWidth;
    private String pageTag;
    private String source;
    private String channel;
    private int layoutMode;
    private String refer;
    private MovieHomeListener listener;

    /**
     * layout is kept as layoutMode, which only decides the action code sent to the player for
     * types 6 and 7.
     */
    public ConfigCardAdapter(Activity activity, List<PageDataBean.DataBeanX.DataBean> data,String pageTag,String channel,String refer,int layout,String source) {
        super(data);
        this.activity = activity;
        this.pageTag = pageTag;
        this.channel = channel;
        this.source = source;
        this.refer = refer;
        screenWidth = DeviceUtils.getScreenWidth(activity);
        this.layoutMode = layout;
    }

    /**
     * Left empty, so no per-entry title styling is done by this adapter.
     */
    @Override
    protected void styleTitle(TextView titleView, PageDataBean.DataBeanX.DataBean data) {
    }

    @Override
    public void bindView(View convertView, PageDataBean.DataBeanX.DataBean data) {
        ImageView img = convertView.findViewById(R.id.fl_aKx6);
        ImageView badge = convertView.findViewById(R.id.sa_ahB5);
        TextView txtName = convertView.findViewById(R.id.rl_anh9);
        TextView txtSubName = convertView.findViewById(R.id.sp_aDO8);

        txtName.setText(data.getNew_conf_name());
        BitmapLoader.loadUrlConditionalFade(activity, img, data.getImg(), false);

        // Read at bind time; the click listener branches on this captured value for the entry
        // currently bound.
        int confType = data.getNew_conf_type();
        // The badge is hidden on every bind, whatever the entry holds.
        badge.setVisibility(View.GONE);
        txtSubName.setText(data.getNew_conf_name_2());
        // An empty or null second name hides the subtitle. The else branch sets it visible again
        // because a reused convertView may still be hidden from an earlier entry.
        if (TextUtils.isEmpty(data.getNew_conf_name_2())) {
            txtSubName.setVisibility(View.GONE);
        } else {
            txtSubName.setVisibility(View.VISIBLE);
        }

        img.setOnClickListener(v -> {
            // A tap that isFastClick treats as repeated returns before reporting or navigating.
            if (ClickUtils.isFastClick()) return;
            int action;
            // layoutMode 0 gives action 3 and any other mode gives 4.
            if (layoutMode == 0) {
                action = 3;
            } else {
                action = 4;
            }

            // Reported for every tap that passes the debounce, before the type dispatch, so types
            // 5 and unlisted types are reported too.
            EventReporter.reportDetailEvent(source,"4", data.getNew_conf_value(),
                    data.getNew_conf_name(),  "", channel,
                    data.getNew_conf_value(), refer);
            if (confType == 3) {
                JzfuActivity.startWithTypeAndSource(activity, data.getNew_conf_value(), "", 1, "7");
            } else if (confType == 4) {
                AppShareUtils.openMarket(activity);
            } else if (confType == 5) {
                // type 5 has no click action
            } else if (confType == 6) {
                // Types 6 and 7 make the same call and differ only in the sixth argument, 1 or 2.
                IntentNavigator.finishOrLaunchPlayer(activity,data.getNew_conf_value(),data.getT_sid(), data.getT_eid(), 9, 1,data.getNew_conf_name(), action, "","",  false);
            } else if (confType == 7) {
                IntentNavigator.finishOrLaunchPlayer(activity,data.getNew_conf_value(),data.getT_sid(), data.getT_eid(), 9, 2,data.getNew_conf_name(), action, "", "",  false);
            } else if (confType == 8) {
                PlaylistDetailActivity.start(activity, data.getNew_conf_value(), data.getNew_conf_name(), PlaylistDetailActivity.typeDefault, pageTag,"3",source);
            } else if (confType == 9) {
                PlaylistDetailActivity.start(activity, data.getNew_conf_value(), data.getNew_conf_name(), PlaylistDetailActivity.typeStarred, pageTag,"3",source);
            } else if (confType == 11) {
                // Type 11 passes a fixed 5 instead of the layout-dependent action.
                IntentNavigator.launchVideoPlayerAndFinish(activity, data.getNew_conf_value(),data.getT_sid(), data.getT_eid(), 9, 1,data.getNew_conf_name(), 5, "", "" ,false);
            } else if(confType == 12) {
                PlaylistDetailActivity.start(activity, data.getNew_conf_value(), data.getNew_conf_name(), PlaylistDetailActivity.typeChart, pageTag,"3",source);
            } else if (confType == 10) {
                // open the configured value as a link
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getNew_conf_value())));
            }
        });

    }

    public void setMovieHomeListener(MovieHomeListener listener) {
        this.listener = listener;
    }

    public interface MovieHomeListener {
        void onMovieHomeClick(MovieHomeResponse.MovieHomeItem movie);
    }
}
