/*
 * Supplies cover-flow views for a list of page entries. getView creates a view or reuses one,
 * building a CoverViewHolder only once per view and storing it as the view's tag. bindCover later
 * reads that tag to fill the cover image, title, subtitle, episode label and age tag for a
 * position, so it only works on views that came from getView. getCount treats a null list as
 * empty.
 */
package com.galnezo.dub.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.ui.widget.coverflow.CoverFlowAdapter;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.StringUtils;
import com.galnezo.dub.util.DeviceUtils;

import java.util.List;

public class MovieCoverAdapter implements CoverFlowAdapter {

    private final int screenWidth;
    private Context context;
    /**
     * Held by reference as passed in, so changes the caller makes to that list show up here.
     */
    private List<PageDataBean.DataBeanX.DataBean> items;

    public MovieCoverAdapter(Context context, List<PageDataBean.DataBeanX.DataBean> recommendMovies) {
        screenWidth = DeviceUtils.getScreenWidth(context);
        this.context = context;
        this.items = recommendMovies;
    }

    @Override
    public void bindCover(View coverView, int position) {
        // A null view is ignored without binding anything.
        if (coverView != null) {
            // Relies on the holder that getView stored as the view's tag.
            CoverViewHolder viewHolder = (CoverViewHolder) coverView.getTag();
            PageDataBean.DataBeanX.DataBean item = items.get(position);
            BitmapLoader.loadUrlStatic(context, viewHolder.cover, item.getCover(), R.drawable.gainrefreshpln);
            viewHolder.name.setText(item.getTitle());
            viewHolder.subtitle.setText(item.cpt);
            // Both branches set the visibility because cover views are reused, so an empty episode
            // hides a label an earlier item may have shown.
            if (TextUtils.isEmpty(item.getEp())) {
                viewHolder.episodeText.setVisibility(View.GONE);
            } else {
                viewHolder.episodeText.setVisibility(View.VISIBLE);
                viewHolder.episodeText.setText(item.getEp());
            }
            // The age tag is shown only when getAge equals "1"; TextUtils.equals returns false for
            // null rather than throwing.
            if (TextUtils.equals(item.getAge(), "1")) {
                viewHolder.ageTag.setText(StringUtils.decryptAesEcb("", ""));
                viewHolder.ageTag.setBackground(AppContext.getDrawable(R.drawable.desktornadothogh));
                viewHolder.ageTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ageTag.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero items, so the cover flow shows nothing rather than failing.
        if (items == null) {
            return 0;
        } else return items.size();

    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow positions, not entries, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoverViewHolder holder;
        if (convertView == null) {
            holder = new CoverViewHolder();
            convertView = View.inflate(context, R.layout.salerepresentscop, null);
            holder.imageContainer = convertView.findViewById(R.id.sa_akg9);
            holder.rootView = convertView.findViewById(R.id.sp_aBZ5);
            holder.cover = convertView.findViewById(R.id.iv_acq1);
            holder.tagText = convertView.findViewById(R.id.iv_aGW6);
            holder.episodeText = convertView.findViewById(R.id.rv_aLt5);
            holder.actionText = convertView.findViewById(R.id.sa_aeu2);
            holder.ageTag = (TextView) convertView.findViewById(R.id.ll_ali6);
            holder.name = convertView.findViewById(R.id.sa_agd3);
            holder.subtitle = convertView.findViewById(R.id.ll_adR0);
            holder.container = convertView.findViewById(R.id.rl_abd8);
            // Set once when the view is created, so every cover shows the same action text.
            holder.actionText.setText(StringUtils.getInstance().getStringByIndex(804));
            // cover size: half of the width left after a 180px margin, 270:375 ratio
            int imageAreaWidth = (screenWidth - 180) / 2;
            // For a 1080px screen: (1080 - 180) / 2 = 450px wide and 450 * 375 / 270 = 625px high.
            int imageAreaHeight = imageAreaWidth * 375 / 270;

            ViewGroup.LayoutParams layoutParams = holder.imageContainer.getLayoutParams();
            layoutParams.width = imageAreaWidth;
            layoutParams.height = imageAreaHeight;
            holder.imageContainer.setLayoutParams(layoutParams);
            // Hidden on every created view, and bindCover never shows it again.
            holder.rootView.setVisibility(View.GONE);
        } else {
            holder = (CoverViewHolder) convertView.getTag();
        }
        // Runs on both paths; for a reused view it stores the same holder again.
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * A plain holder kept in the view's tag, so the child lookups run only once per view.
     */
    public static class CoverViewHolder {
        public TextView tagText;
        View rootView;
        ImageView cover;
        TextView ageTag;
        TextView episodeText, name, subtitle, actionText;
        FrameLayout imageContainer;
        RelativeLayout container;
    }
}
