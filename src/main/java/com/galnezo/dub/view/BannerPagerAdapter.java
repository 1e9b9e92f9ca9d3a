/*
 * Abstract ViewPager adapter for an endless carousel of playlist cards. setupPager stores the item
 * list, sizes a cache of weak bitmap references and configures the pager's offscreen limit and
 * scale transformer. It must run before the pager asks for pages, because getCount and
 * instantiateItem read the stored items. With two or more items getCount reports
 * Integer.MAX_VALUE, and instantiateItem maps each position back to an item with a modulo. Each
 * page comes from the subclass's createItemView and is filled with the item's text. The page is
 * sized from the screen width and gets a cover loaded through Glide. Clicking a page reports
 * tracking events and opens the playlist detail screen.
 */
package com.galnezo.dub.view;

import com.galnezo.dub.ui.activity.PlaylistDetailActivity;
import com.galnezo.dub.util.DeviceUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.ui.widget.MyViewPager;
import com.galnezo.dub.ui.widget.ViewPagerAdapter;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.TextHelper;
import com.galnezo.dub.util.EventReporter;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BannerPagerAdapter extends ViewPagerAdapter {

    private Context context;
    /**
     * One slot per item, indexed by position % size, so a recreated page for the same item can
     * show its decoded cover at once while the collector may still reclaim it.
     */
    private WeakReference<Bitmap>[] bitmapCache;
    private List<PageDataBean.DataBeanX> items;
    protected String sourcePage;
    protected RequestOptions requestOptions;

    public BannerPagerAdapter(Context context, @NonNull RequestOptions requestOptions, String sourcePage) {
        this.context = context;
        this.sourcePage = sourcePage;
        this.requestOptions = requestOptions;
    }

    // ✅ 初始化 + 缓存数组
    public void setupPager(MyViewPager pager, List<PageDataBean.DataBeanX> items, int offscreenLimit, float minScale, float maxScale) {
        this.items = items;
        // A null or empty list only stores the list; the cache stays unallocated and the pager is
        // left unconfigured.
        if (items != null && items.size() > 0) {
            bitmapCache = new WeakReference[items.size()];
            pager.setOffscreenPageLimit(offscreenLimit);
            pager.setPageTransformer(true, new ScalePageTransformer(offscreenLimit, minScale, maxScale));
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        // Zero or one item gives the real count with no wrapping; two or more give
        // Integer.MAX_VALUE so swiping appears endless.
        if (items.size() <= 1) {
            return items.size();
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    // ✅ 需要子类提供 View
    protected abstract View createItemView();

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Maps the virtual position to a real item, e.g. position 7 with 3 items gives index 1;
        // items must be non-empty here.
        final int index = position % items.size();
        final PageDataBean.DataBeanX item = items.get(index);
        // Only the first entry of the item's data list supplies the cover and the card texts, so
        // that list must be non-empty.
        String url = item.getData().get(0).getCover2();

        View itemView = createItemView();
        if (itemView == null) {
            throw new RuntimeException(ConfigHelper.decryptAesEcb("", ""));
        }

        ImageView imageView = findImageView(itemView);
        if (imageView == null) {
            throw new RuntimeException(ConfigHelper.decryptAesEcb("", ""));
        }

        // A still-reachable cached bitmap is shown immediately; the Glide request below still runs
        // and replaces it when it completes.
        if (bitmapCache != null && bitmapCache[index] != null && bitmapCache[index].get() != null) {
            imageView.setImageBitmap(bitmapCache[index].get());
        }

        RelativeLayout rv11 = itemView.findViewById(R.id.rv_aaJ2);
        TextView type11 = itemView.findViewById(R.id.btn_aGH9);
        TextView data11 = itemView.findViewById(R.id.rv_aLk8);
        TextView name11 = itemView.findViewById(R.id.btn_aCf2);
        TextView desc11 = itemView.findViewById(R.id.iv_agE5);

        name11.setText(item.getData().get(0).getName());
        desc11.setText(item.getData().get(0).getDesc());
        data11.setText(item.getData().get(0).getTotal() + " " + ConfigHelper.getInstance().getStringByIndex(124));
        type11.setText(TextHelper.formatText(ConfigHelper.getInstance().getStringByIndex(338), item.getData().get(0).getBrowser()));

        // 动态计算 item 高度
        ViewGroup.LayoutParams params = rv11.getLayoutParams();
        // Card width is 11/16 of the screen width and height is 5/4 of that, with integer division
        // at each step, e.g. 1080 px gives 1080/16 = 67, times 11 = 737, then 737/4 = 184, times 5
        // = 920.
        params.width = DeviceUtils.getScreenWidth(context) / 16 * 11;
        params.height = params.width / 4 * 5;
        rv11.setLayoutParams(params);

        com.bumptech.glide.Glide
                .with(context)
                .asBitmap()
                .load(url)
                .apply(requestOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // Stores the loaded bitmap in the slot for this item's index, so later
                        // pages for the same item reuse it.
                        bitmapCache[index] = new WeakReference<>(bitmap);
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        // The placeholder and error drawables come from the requestOptions given
                        // to the constructor; either may be null, which clears the image.
                        imageView.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        imageView.setImageDrawable(errorDrawable);
                    }
                });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tracking events are sent before the detail screen opens, using the same
                // item fields the screen receives.
                EventReporter.reportDetailEvent(sourcePage, "4", "", "", "", item.getSecname(), item.getPlaylist_key(), item.getName());
                EventReporter.reportTrackedDetail(17, item.getPlaylist_key(), "", "", "", 5, item.getSecname(), item.getName(), "", "");
                PlaylistDetailActivity.start(context, item.getPlaylist_key(), item.getName(), item.getInfo_type(), item.getData_type(), "2", sourcePage);
            }
        });

        container.addView(itemView);
        return itemView;
    }

    /**
     * Looks up the cover image by its ID; when nothing is found and the item view is not an
     * ImageView it throws, so instantiateItem never gets null from here.
     */
    protected ImageView findImageView(View itemView) {
        ImageView imageView = itemView.findViewById(R.id.fl_aiP9);
        if (imageView != null) {
            return imageView;
        }
        if (itemView instanceof ImageView) {
            return (ImageView) createItemView();
        }
        throw new RuntimeException(ConfigHelper.decryptAesEcb("", ""));
    }

    /**
     * ✅ 极简调用方式
     */
    public void setupPagerSimple(MyViewPager pager, List<PageDataBean.DataBeanX> items, int offscreenLimit) {
        // Fixes both scale arguments at -1f; bindPager below simply forwards to this.
        setupPager(pager, items, offscreenLimit, -1f, -1f);
    }

    public void bindPager(MyViewPager pager, List<PageDataBean.DataBeanX> items, int offscreenLimit) {
        setupPagerSimple(pager, items, offscreenLimit);
    }
}
