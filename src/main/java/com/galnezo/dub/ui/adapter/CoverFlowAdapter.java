package com.galnezo.dub.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.DisplayUtils;

import java.util.List;

/**
 * Covers of the home feed's cover flow, built like MovieCoverFlowAdapter's (250:375 covers).
 */
public class CoverFlowAdapter implements com.galnezo.dub.ui.widget.coverflow.CoverFlowAdapter {

    private final Context context;
    private final List<PageDataBean.DataBeanX.DataBean> items;
    private final int screenWidth;

    public CoverFlowAdapter(Context context, List<PageDataBean.DataBeanX.DataBean> items) {
        this.context = context;
        this.items = items;
        screenWidth = DisplayUtils.getScreenWidth(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.keepesotericdtct, null);
        FrameLayout coverContainer = view.findViewById(R.id.sa_akg9);
        ViewGroup.LayoutParams params = coverContainer.getLayoutParams();
        params.width = (screenWidth - 180) / 2;
        params.height = params.width * 375 / 250;
        coverContainer.setLayoutParams(params);
        view.findViewById(R.id.sp_aBZ5).setVisibility(View.GONE);
        view.findViewById(R.id.rv_aLt5).setVisibility(View.GONE);
        view.findViewById(R.id.ll_ali6).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void bindView(View view, int position) {
        ImageView cover = view.findViewById(R.id.iv_acq1);
        BitmapLoader.loadUrlStatic(context, cover, items.get(position).getCover(), R.drawable.gainrefreshpln);
    }
}
