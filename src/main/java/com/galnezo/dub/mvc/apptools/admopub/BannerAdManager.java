/*
 * Manages LevelPlay banner and medium-rectangle ad views as one process-wide instance. Five cached
 * views are created on their first show call, using ad unit IDs from AdBrandManager's config, and
 * are moved into whatever container a later call passes. The pause, resume and destroy methods act
 * on those cached fields. Each show method that finds no config reschedules itself after 1500 ms,
 * and all of them draw on one shared retry budget. showMrecWithCallback and showBanner1 build a
 * new view on every call and use destroyUnownedAds to throw away uncached ad views left in the
 * container.
 */
package com.galnezo.dub.mvc.apptools.admopub;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.JbzqBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.ui.activity.Hwz1Activity;
import com.galnezo.dub.util.AppContext;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;

public class BannerAdManager {

    private static BannerAdManager instance;
    /**
     * Retry budget shared by every show method. Each delayed retry takes one from it and nothing
     * shown adds any back, so at most three retries run over the life of the instance, whichever
     * methods use them.
     */
    private int retryCount = 3;
    private BannerAdManager() {
    }
    private String tag = getClass().getSimpleName();

    /**
     * Creates the instance lazily. The second null check, made while holding the class lock, stops
     * two threads that both saw null from each building a manager.
     */
    public static BannerAdManager getInstance() {
        if (instance == null) {
            synchronized (BannerAdManager.class) {
                if (instance == null) {
                    instance = new BannerAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each of these five cached views stays non-null until its destroy method runs. While non-null
     * it is reused by its show method, and destroyUnownedAds never removes it.
     */
    private LevelPlayBannerAdView banner;
    private LevelPlayBannerAdView bannerSecondary;
    private LevelPlayBannerAdView mrec;
    private LevelPlayBannerAdView mrecSecondary;
    private LevelPlayBannerAdView bannerTertiary;
    private JbzqBean getJbzqBean(){
        if (AdBrandManager.getInstance().jbzqBean!=null){
            return AdBrandManager.getInstance().jbzqBean;
        }else return null;
    }

    /**
     * Only starts a load on a non-null view. The activity argument is not read.
     */
    private void loadBanner(LevelPlayBannerAdView bannerAdView, Activity activity) {
        if (bannerAdView != null){
            bannerAdView.loadAd();
        }
    }
    private void loadMrec(LevelPlayBannerAdView mrec) {
        if (mrec!=null){
            mrec.loadAd();
        }
    }

    /**
     * Starts the load and pauses auto refresh at once. In showMrecWithCallback several views may
     * be loading for one container, and only the one that claims the container resumes refresh in
     * onAdLoaded.
     */
    private void loadAndPause(LevelPlayBannerAdView bannerAdView) {
        if (bannerAdView != null) {
            bannerAdView.loadAd();
            bannerAdView.pauseAutoRefresh();
        }
    }

    /**
     * Walks the children from last to first, so removing one does not shift the indexes still to
     * be visited. Only LevelPlay views that are none of the five cached fields are removed and
     * destroyed. Example: children [cached banner, temp view]; at i=1 the temp view is removed and
     * destroyed, and at i=0 the banner is kept for reuse.
     */
    private void destroyUnownedAds(ViewGroup container) {
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            View child = container.getChildAt(i);
            if (child instanceof LevelPlayBannerAdView && child != banner && child != bannerSecondary
                    && child != bannerTertiary && child != mrec && child != mrecSecondary) {
                container.removeView(child);
                ((LevelPlayBannerAdView) child).destroy();
            }
        }
    }
    /**
     * The resume methods act only when the view has a parent, so a cached view that sits in no
     * container stays paused.
     */
    public void resumeBannerSecondary() {
        if (bannerSecondary!=null) {
            if (bannerSecondary.getParent()!=null) {
                bannerSecondary.resumeAutoRefresh();
            }
        }
    }
    public void resumeMrec() {
        if (mrec!=null) {
            if (mrec.getParent()!=null) {
                mrec.resumeAutoRefresh();
            }
        }
    }

    public void resumeBannerTertiary() {
        if (bannerTertiary!=null) {
            if (bannerTertiary.getParent()!=null) {
                bannerTertiary.resumeAutoRefresh();
            }
        }
    }
    public void resumeBanner() {
        if (banner!=null) {
            if (banner.getParent()!=null) {
                banner.resumeAutoRefresh();
            }
        }
    }
    /**
     * Unlike pauseBanner, this method and the other pause methods below pause without checking for
     * a parent.
     */
    public void pauseBannerSecondary() {
        if (bannerSecondary!=null) {
            bannerSecondary.pauseAutoRefresh();
        }
    }
    public void pauseMrec() {
        if (mrec!=null) {
            mrec.pauseAutoRefresh();
        }
    }

    public void pauseBannerTertiary() {
        if (bannerTertiary!=null) {
            bannerTertiary.pauseAutoRefresh();
        }
    }
    public void pauseMrecSecondary() {
        if (mrecSecondary!=null) {
            mrecSecondary.pauseAutoRefresh();
        }
    }
    public void pauseBanner() {
        if (banner!=null) {
            if (banner.getParent()!=null) {
                banner.pauseAutoRefresh();
            }
        }
    }
    /**
     * Detaches the view from its container before destroying it. It then clears the field so the
     * next showBanner builds and loads a fresh view instead of reusing the destroyed one.
     */
    public void destroyBanner() {
        if (banner!=null) {
            if (banner.getParent()!=null) {
                ((ViewGroup)banner.getParent()).removeView(banner);
            }
            banner.destroy();
            banner=null;
        }
    }

    public void destroyBannerSecondary() {
        if (bannerSecondary!=null) {
            if (bannerSecondary.getParent()!=null) {
                ((ViewGroup)bannerSecondary.getParent()).removeView(bannerSecondary);
            }
            bannerSecondary.destroy();
            bannerSecondary=null;
        }
    }
    public void destroyMrec() {
        if (mrec!=null) {
            if (mrec.getParent()!=null) {
                ((ViewGroup)mrec.getParent()).removeView(mrec);
            }
            mrec.destroy();
            mrec=null;
        }
    }
    public void destroyMrecSecondary() {
        if (mrecSecondary!=null) {
            if (mrecSecondary.getParent()!=null) {
                ((ViewGroup)mrecSecondary.getParent()).removeView(mrecSecondary);
            }
            mrecSecondary.destroy();
            mrecSecondary=null;
        }
    }

    public void destroyBannerTertiary() {
        if (bannerTertiary!=null) {
            if (bannerTertiary.getParent()!=null) {
                ((ViewGroup)bannerTertiary.getParent()).removeView(bannerTertiary);
            }
            bannerTertiary.destroy();
            bannerTertiary=null;
        }
    }
    /**
     * The ID getters return an empty string when the config has not arrived. Callers can therefore
     * test them with TextUtils.isEmpty without a null check on the config.
     */
    public String getInterstitialId() {
        if (AdBrandManager.getInstance().getAdUnitConfig() == null) {
            return "";
        }
        return AdBrandManager.getInstance().getAdUnitConfig().getInter();
    }
    public String getStartId() {
        if (AdBrandManager.getInstance().getAdUnitConfig() == null) {
            return "";
        }
        return AdBrandManager.getInstance().getAdUnitConfig().getStart();
    }
    public String getRewardId() {
        if (AdBrandManager.getInstance().getAdUnitConfig() == null) {
            return "";
        }
        return AdBrandManager.getInstance().getAdUnitConfig().getReward();
    }
    public String getBannerId() {
        if (AdBrandManager.getInstance().getAdUnitConfig() == null) {
            return "";
        }
        return AdBrandManager.getInstance().getAdUnitConfig().getBanner();
    }

    /**
     * Reads the same config value as getInterstitialId.
     */
    public String getInterstitialAdId() {
        if (AdBrandManager.getInstance().getAdUnitConfig() == null) {
            return "";
        }
        return AdBrandManager.getInstance().getAdUnitConfig().getInter();
    }

    public String getMrecId() {
        if (AdBrandManager.getInstance().getAdUnitConfig() == null) {
            return "";
        }
        return AdBrandManager.getInstance().getAdUnitConfig().getMrec();
    }

    public String getAccountId() {
        if (AdBrandManager.getInstance().getAdUnitConfig() == null) {
            return "";
        }
        return AdBrandManager.getInstance().getAdUnitConfig().getAccount();
    }
    public void showBanner(final ViewGroup container, final Activity activity) {
        if (AdBrandManager.getInstance().getAdUnitConfig() == null) {
            // While the config is missing, the same call is posted again after 1500 ms on the
            // calling thread's Looper. When retryCount is already 0 the posted run does nothing,
            // and the container is left untouched.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (retryCount>0){
                        retryCount--;
                        showBanner(container,activity);
                    }

                }
            }, 1500);
            return;
        }
        // Ad-free users get an emptied, hidden container. This check comes before the
        // null-container check, so a null container is allowed here.
        if (AdBrandManager.getInstance().isAdFree()){
            if (container!=null){
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }
            return;
        }
        if (container==null)return;
        // An empty banner ID or an SDK not yet initialised ends the call without changing the
        // container.
        if (TextUtils.isEmpty(BannerAdManager.getInstance().getBannerId()))return;
        if (!Hwz1Activity.adsInitialized)return;
        // Only the first call builds and starts loading the view. Its listener callbacks are
        // empty, and later calls reuse the same view and its load.
        if (banner==null){
            LevelPlayBannerAdView.Config config = new LevelPlayBannerAdView.Config.Builder()
                    .setAdSize(LevelPlayAdSize.BANNER).build();
            // Create an instance of LevelPlayBannerAdView
            banner = new LevelPlayBannerAdView(
                    App.getAppContext(), AdBrandManager.getInstance().getAdUnitConfig().getBanner(), config);
            banner.setBannerListener(new LevelPlayBannerAdViewListener() {
                @Override
                public void onAdLoaded(@NonNull LevelPlayAdInfo adInfo) {
                    // Triggered when the ad is successfully loaded
                }
                @Override
                public void onAdLoadFailed(@NonNull LevelPlayAdError error) {
                    // Triggered when the ad fails to load
                }
            });
            loadBanner(banner, activity);
        }
        // A view can have only one parent, so the cached view is detached from its previous
        // container first. Without this, addView would throw IllegalStateException.
        if (banner.getParent()!=null){
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        container.removeAllViews();
        container.addView(banner);
        container.setVisibility(View.VISIBLE);
        // Called after attaching because resumeBanner acts only on a view that has a parent. It
        // restarts refresh that pauseBanner may have stopped.
        resumeBanner();
    }

    public void showBannerWithListener(final ViewGroup container, final Activity activity, final LevelPlayBannerAdViewListener listener) {
        if (AdBrandManager.getInstance().getAdUnitConfig() == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (retryCount>0){
                        retryCount--;
                        showBannerWithListener(container,activity,listener);
                    }

                }
            }, 1500);
            return;
        }
        // Unlike showBanner, the ad-free path here empties the container but leaves its visibility
        // as it was.
        if (AdBrandManager.getInstance().isAdFree()){
            if (container!=null){
                container.removeAllViews();
            }
            return;
        }
        if (container==null)return;
        if (TextUtils.isEmpty(BannerAdManager.getInstance().getBannerId()))return;
        if (!Hwz1Activity.adsInitialized)return;
        // The fixed height from banner_height with MATCH_PARENT width is set as FrameLayout params
        // before the view is ever attached. The adsInitialized test repeats the one just above it.
        if (bannerSecondary==null&&Hwz1Activity.adsInitialized){
            LevelPlayBannerAdView.Config config = new LevelPlayBannerAdView.Config.Builder()
                    .setAdSize(LevelPlayAdSize.BANNER).build();
            // Create an instance of LevelPlayBannerAdView
            bannerSecondary = new LevelPlayBannerAdView(
                    App.getAppContext(), AdBrandManager.getInstance().getAdUnitConfig().getBanner(), config);
            bannerSecondary.setBannerListener(listener);
            int heightInPixels = AppContext.getResources().getDimensionPixelSize(R.dimen.banner_height);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, heightInPixels
            );
            bannerSecondary.setLayoutParams(layoutParams);
            loadBanner(bannerSecondary, activity);
            // The first call only creates and loads the banner; it is attached on a later call
            return;
        }else {
            // On later calls the listener is replaced, so load callbacks go to the most recent
            // caller. No resumeAutoRefresh follows the attach in this method.
            bannerSecondary.setBannerListener(listener);
        }
        if (bannerSecondary.getParent()!=null){
            ((ViewGroup) bannerSecondary.getParent()).removeView(bannerSecondary);
        }
        container.removeAllViews();
        container.addView(bannerSecondary);
        container.setVisibility(View.VISIBLE);
    }
    public void showMrec(final ViewGroup container, final Activity activity, final LevelPlayBannerAdViewListener listener) {
        if (AdBrandManager.getInstance().getAdUnitConfig() == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (retryCount>0){
                        retryCount--;
                        showMrec(container,activity,listener);
                    }
                }
            }, 1500);
            return;
        }
        if (AdBrandManager.getInstance().isAdFree()){
            if (container!=null){
                container.removeAllViews();
            }
            return;
        }
        if (container==null)return;
        if (TextUtils.isEmpty(BannerAdManager.getInstance().getMrecId()))return;
        if (!Hwz1Activity.adsInitialized)return;
        // The listener is set only when the view is created, so listeners passed on later calls
        // are never installed on mrec.
        if (mrec==null&&Hwz1Activity.adsInitialized){
            LevelPlayBannerAdView.Config config = new LevelPlayBannerAdView.Config.Builder()
                    .setAdSize(LevelPlayAdSize.MEDIUM_RECTANGLE).build();
            mrec = new LevelPlayBannerAdView(
                    App.getAppContext(), AdBrandManager.getInstance().getAdUnitConfig().getMrec(), config);
            mrec.setBannerListener(listener);
            loadMrec(mrec);
        }
        if (mrec.getParent()!=null){
            ((ViewGroup) mrec.getParent()).removeView(mrec);
        }
        container.removeAllViews();
        container.addView(mrec);
        container.setVisibility(View.VISIBLE);

    }


    public void showMrecWithCallback(final ViewGroup container, final AdReadyCallback callback, final Activity activity) {
        if (AdBrandManager.getInstance().getAdUnitConfig() == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (retryCount>0){
                        retryCount--;
                        showMrecWithCallback(container,callback,activity);
                    }

                }
            }, 1500);
            return;
        }
        // Clearing the tag releases the container's claim, so a later showMrecWithCallback can
        // claim it again.
        if (AdBrandManager.getInstance().isAdFree()){
            if (container!=null){
                container.removeAllViews();
                container.setTag(null);
            }
            return;
        }
        if (container==null)return;
        if (TextUtils.isEmpty(BannerAdManager.getInstance().getMrecId()))return;
        // Every call builds a new, uncached view. The container's tag marks which view, if any,
        // has already claimed the container.
        LevelPlayBannerAdView.Config config = new LevelPlayBannerAdView.Config.Builder()
                .setAdSize(LevelPlayAdSize.MEDIUM_RECTANGLE).build();
        LevelPlayBannerAdView view = new LevelPlayBannerAdView(
                App.getAppContext(), AdBrandManager.getInstance().getAdUnitConfig().getMrec(), config);
        view.setBannerListener(new LevelPlayBannerAdViewListener() {
            @Override
            public void onAdLoaded(@NonNull LevelPlayAdInfo adInfo) {
                // Only the first view to finish loading while the tag is null claims the
                // container; any view that loads afterwards is destroyed. Example: two calls on
                // one container create views A and B. A loads first and the tag becomes A. B then
                // loads, sees a non-null tag, and is destroyed.
                try{
                    // Triggered when the ad is successfully loaded
                    // If the ad is loaded successfully, you can make it visible and add it to the ViewGroup.
                    if (container.getTag()==null){
                        if (view.getParent()!=null){
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                        // Removes and destroys stale uncached ad views before removeAllViews,
                        // which would only detach them.
                        destroyUnownedAds(container);
                        container.removeAllViews();
                        container.setTag(null);
                        container.addView(view);
                        container.setVisibility(View.VISIBLE);
                        if (callback!=null){
                            callback.onReady();
                        }
                        // The tag is set after onReady runs. Any exception in this block,
                        // including one thrown by the callback, is caught and dropped.
                        container.setTag(view);
                        // Undoes the pause from loadAndPause for the view that won the container.
                        view.resumeAutoRefresh();
                    }else {
                        view.destroy();
                    }
                }catch (Exception e){

                }

            }
            @Override
            public void onAdLoadFailed(@NonNull LevelPlayAdError error) {
                // Triggered when the ad fails to load
            }
        });
        // The view is loaded paused. Refresh resumes only if this view wins the container in
        // onAdLoaded.
        loadAndPause(view);


    }




    public void showBannerTertiary(final ViewGroup container, final Activity activity, final LevelPlayBannerAdViewListener listener) {
        if (AdBrandManager.getInstance().getAdUnitConfig() == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (retryCount>0){
                        retryCount--;
                        showBannerTertiary(container,activity,listener);
                    }

                }
            }, 1500);
            return;
        }
        if (AdBrandManager.getInstance().isAdFree()){
            if (container!=null){
                container.removeAllViews();
            }
            return;
        }
        if (container==null)return;
        if (TextUtils.isEmpty(BannerAdManager.getInstance().getBannerId()))return;
        if (!Hwz1Activity.adsInitialized)return;
        // The view is built and loaded only on the first call. The listener is installed only at
        // creation, so listeners passed on later calls are not used.
        if (bannerTertiary==null){
            if (bannerTertiary == null){
                LevelPlayBannerAdView.Config config = new LevelPlayBannerAdView.Config.Builder()
                        .setAdSize(LevelPlayAdSize.BANNER).build();
                // Create an instance of LevelPlayBannerAdView
                bannerTertiary = new LevelPlayBannerAdView(
                        App.getAppContext(), AdBrandManager.getInstance().getAdUnitConfig().getBanner(), config);
                bannerTertiary.setBannerListener(listener);
            }else  bannerTertiary.setBannerListener(listener);
            loadBanner(bannerTertiary, activity);
        }
        if (bannerTertiary.getParent()!=null){
            ((ViewGroup) bannerTertiary.getParent()).removeView(bannerTertiary);
        }
        container.removeAllViews();
        container.addView(bannerTertiary);
        container.setVisibility(View.VISIBLE);
    }

    public void showMrecSecondary(final ViewGroup container, final Activity activity, final LevelPlayBannerAdViewListener listener) {
        if (AdBrandManager.getInstance().getAdUnitConfig() == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (retryCount>0){
                        retryCount--;
                        showMrecSecondary(container,activity,listener);
                    }
                }
            }, 1500);
            return;
        }
        if (AdBrandManager.getInstance().isAdFree()){
            if (container!=null){
                container.removeAllViews();
            }
            return;
        }
        if (container==null)return;
        if (TextUtils.isEmpty(BannerAdManager.getInstance().getMrecId()))return;
        if (!Hwz1Activity.adsInitialized)return;
        // On the first call the view is created without a listener and starts loading, and the
        // container's visibility is not changed here. On later calls the container is made
        // visible.
        if (mrecSecondary == null&&Hwz1Activity.adsInitialized){
            LevelPlayBannerAdView.Config config = new LevelPlayBannerAdView.Config.Builder()
                    .setAdSize(LevelPlayAdSize.MEDIUM_RECTANGLE).build();
            mrecSecondary = new LevelPlayBannerAdView(
                    App.getAppContext(), AdBrandManager.getInstance().getAdUnitConfig().getMrec(), config);
            loadMrec(mrecSecondary);
        }else {
            container.setVisibility(View.VISIBLE);
        }

        if (mrecSecondary.getParent()!=null){
            ((ViewGroup) mrecSecondary.getParent()).removeView(mrecSecondary);
        }
        container.removeAllViews();
        container.addView(mrecSecondary);
        // The listener is set on every call, after attaching, so it replaces any earlier one.
        // Refresh is resumed even on the first call, because the view was never paused.
        mrecSecondary.setBannerListener(listener);
        mrecSecondary.resumeAutoRefresh();
    }

    /**
     * Unlike the other show methods, this one gives up at once when the config is missing, with no
     * retry. It also refuses a null, finishing or destroyed activity. It uses the separate banner1
     * ad unit and builds a new view on every call.
     */
    public void showBanner1(final ViewGroup container,final Activity activity) {
        try{
            if (AdBrandManager.getInstance().isAdFree()){
                if (container!=null){
                    container.removeAllViews();
                }
                return;
            }
            if (container==null)return;
            if (activity==null)return;
            if (activity.isDestroyed())return;
            if (activity.isFinishing())return;
            if (AdBrandManager.getInstance().getAdUnitConfig() == null)return;
            if (TextUtils.isEmpty(AdBrandManager.getInstance().getAdUnitConfig().getBanner1())) return;
            LevelPlayBannerAdView.Config config = new LevelPlayBannerAdView.Config.Builder()
                    .setAdSize(LevelPlayAdSize.BANNER).build();
            LevelPlayBannerAdView view = new LevelPlayBannerAdView(App.getAppContext(), AdBrandManager.getInstance().getAdUnitConfig().getBanner1(), config);
            loadBanner(view, activity);
            view.setBannerListener(new LevelPlayBannerAdViewListener() {
                @Override
                public void onAdLoaded(@NonNull LevelPlayAdInfo adInfo) {
                    // Triggered when the ad is successfully loaded
                }
                @Override
                public void onAdLoadFailed(@NonNull LevelPlayAdError error) {
                    // Triggered when the ad fails to load
                }
            });
            loadBanner(view, activity);
            if (view.getParent()!=null){
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Views from earlier showBanner1 calls are not cached, so this destroys them before
            // the new view takes their place.
            destroyUnownedAds(container);
            container.removeAllViews();
            container.addView(view);
            container.setVisibility(View.VISIBLE);
            view.resumeAutoRefresh();
        }catch (Exception e){
        }

    }

    /**
     * Called by showMrecWithCallback once the winning mrec is attached and its container is
     * visible, before the container's tag is set to that view.
     */
    public interface AdReadyCallback {
        void onReady();
    }
}
