/*
 * Supplies cover cells for a cover-flow widget from a list of page data beans. getView inflates a
 * cell once, sizes its cover container from the screen width and stores a CoverViewHolder as the
 * view's tag. bindView later reads that tag to load the cover image and to show or hide the
 * episode and age labels for one position, so it only works on views that went through getView
 * first.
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
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.StringUtils;

import java.util.List;

public class MovieCoverFlowAdapter implements com.galnezo.dub.ui.widget.coverflow.CoverFlowAdapter {
    private List<PageDataBean.DataBeanX.DataBean> beans = null;
    private Context context;
    private final int screenWidth;

    /**
     * The list is kept by reference, so the count and contents follow later changes to it; a null
     * list makes getCount report zero.
     */
    public MovieCoverFlowAdapter(Context context, List<PageDataBean.DataBeanX.DataBean> beans) {
        screenWidth = DeviceUtils.getScreenWidth(context);
        this.context = context;
        this.beans = beans;
    }

    @Override
    public void bindView(View view, int i) {
        if (view != null) {
            // Expects a view produced by getView, whose tag holds the CoverViewHolder filled
            // there.
            CoverViewHolder holder = (CoverViewHolder) view.getTag();

            final PageDataBean.DataBeanX.DataBean bean = beans.get(i);
            BitmapLoader.loadUrlStatic(context, holder.coverImage, bean.getNew_img(), R.drawable.gainrefreshpln);

            // An empty or null episode string hides the label with GONE, so it takes no space.
            if (TextUtils.isEmpty(bean.getEp())) {
               holder.epText.setVisibility(View.GONE);
            }else {
               holder.epText.setVisibility(View.VISIBLE);
               holder.epText.setText(bean.getEp());
            }
            // Only an age value of exactly "1" shows the tag; null or any other value hides it.
            if (TextUtils.equals(bean.getAge(),"1")) {
                holder.ageTag.setText(StringUtils.decryptAesEcb("", ""));
                holder.ageTag.setBackground(AppContext.getDrawable(R.drawable.desktornadothogh));
                holder.ageTag.setVisibility(View.VISIBLE);
            }else {
                holder.ageTag.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getCount() {
        try {
            // A null list means nothing to show, and any exception while reading the size also
            // falls through to 0.
            if (beans == null) {
                return 0;
            } else {
                return beans.size();
            }
        } catch (Exception e) {

        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CoverViewHolder holder;
        if (view == null) {
            holder = new CoverViewHolder();
            view = View.inflate(context, R.layout.keepesotericdtct, null);
            holder.coverContainer = (FrameLayout) view.findViewById(R.id.sa_akg9);
            holder.itemView = view.findViewById(R.id.sp_aBZ5);
            holder.coverImage = (ImageView) view.findViewById(R.id.iv_acq1);
            holder.titleText = (TextView) view.findViewById(R.id.iv_aGW6);
            holder.epText = (TextView) view.findViewById(R.id.rv_aLt5);
            holder.labelText = (TextView) view.findViewById(R.id.sa_aeu2);
            holder.ageTag = (TextView) view.findViewById(R.id.ll_ali6);
            holder.ratingLayout = (RelativeLayout) view.findViewById(R.id.rl_abd8);
            holder.labelText.setText(StringUtils.getInstance().getStringByIndex(804));

            // cover keeps a 250:375 aspect ratio
            int w = (screenWidth - 180) / 2;
            // Integer math throughout: a 1080 px screen gives w = (1080 - 180) / 2 = 450 and h =
            // 450 * 375 / 250 = 675.
            int h = w * 375 / 250;
            ViewGroup.LayoutParams params = holder.coverContainer.getLayoutParams();
            params.width = w;
            params.height = h;
            holder.coverContainer.setLayoutParams(params);
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder = (CoverViewHolder) view.getTag();
        }
        // Set in both branches, so bindView can always read the holder back from the view.
        view.setTag(holder);
        return view;
    }

    public static class CoverViewHolder {
        public TextView titleText;
        TextView epText;
        FrameLayout coverContainer;
        TextView labelText;
        TextView ageTag;
        View itemView;
        RelativeLayout ratingLayout;
        ImageView coverImage;
    }
}
