/*
 * Starts Glide image loads from a URL, File, Bitmap or resource id, and delivers the result to an
 * ImageView, a View background, a BitmapCallback or Glide's disk cache. Each helper builds a
 * single request chain and ends it with into(), preload() or downloadOnly(). Loading then runs
 * inside Glide, except in getCachedFilePath, which waits on the returned Future. The class keeps
 * no fields and calls need no order. Glide's caches are shared by every request, so the cache
 * clearing in loadGifWithCallback's zero-placeholder branch affects all the other helpers. Where a
 * try/catch is present, an exception raised while starting the request is printed and the method
 * returns normally.
 */
package com.galnezo.dub.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.mvc.utils.ThreadUtils;

import java.io.File;
import java.util.concurrent.Future;

/**
 * Static helpers that start Glide requests into views. Most methods use the passed Context only as
 * a null check. They build the request from AppContext.getContext(), so the request follows
 * that context's lifecycle rather than the caller's. A placeholder of 0 means none, since 0 is
 * never a valid Android resource id.
 */
public class BitmapLoader {
    /**
     * A File model is read later, inside Glide. The catch only covers errors raised while building
     * and starting the request, such as into() being called off the main thread.
     */
    public static void loadFile(final Context context, final ImageView imageView, File file, int placeholder) {
        if (context != null) {
            try {
                // This keeps 0 out of placeholder(). The zero branch starts the bare request.
                if (placeholder == 0) {
                    Glide.with(AppContext.getContext()).load(file).into(imageView);
                } else {
                    Glide.with(AppContext.getContext()).load(file).placeholder(placeholder).into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A nonzero placeholder also adds centerCrop(), dontAnimate() and skipMemoryCache(false). With 0 the request gets none of
     * these, so the two branches differ in more than the placeholder.
     */
    public static void loadUrlNoFade(final Context context, final ImageView imageView, String url, int placeholder) {
        if (context != null) {
            try {
                if (placeholder == 0) {
                    Glide.with(AppContext.getContext()).load(url).into(imageView);
                } else {
                    // dontAnimate() drops the transition from placeholder to image.
                    // skipMemoryCache(false) keeps the memory cache in use, which is already
                    // Glide's default.
                    Glide.with(AppContext.getContext()).load(url).placeholder(placeholder).centerCrop().dontAnimate().skipMemoryCache(false).into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same shape as loadUrlNoFade but without centerCrop(). A nonzero placeholder adds dontAnimate() and skipMemoryCache(false).
     */
    public static void loadUrlNoAnimation(final Context context, final ImageView imageView, String url, int placeholder) {
        if (context != null) {
            try {
                if (placeholder == 0) {
                    Glide.with(AppContext.getContext()).load(url).into(imageView);
                } else {
                    // Example: a nonzero id is shown until the URL decodes, and the image then
                    // replaces it with no transition. An id of 0 takes the branch above with
                    // Glide's default options.
                    Glide.with(AppContext.getContext()).load(url).placeholder(placeholder).dontAnimate().skipMemoryCache(false).into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * radius goes to RoundedCorners unchanged in both branches. Only the placeholder differs.
     */
    public static void loadUrlCenterCrop(final Context context, final ImageView imageView, String url, int radius, int placeholder) {
        if (context != null) {
            try {
                if (placeholder == 0) {
                    // RoundedCorners is the only transformation in either branch, and Glide reads
                    // its radius in pixels.
                    Glide.with(AppContext.getContext()).load(url).apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(radius))).into(imageView);
                } else {
                    Glide.with(AppContext.getContext()).load(url).placeholder(placeholder).apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(radius))).into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike its siblings, this method does not branch on 0. placeholder is passed to placeholder() as given.
     */
    public static void loadUrlCircleCrop(final Context context, final ImageView imageView, String url, int placeholder) {
        if (context != null) {
            try {
                Glide.with(AppContext.getContext()).load(url).placeholder(placeholder).circleCrop().into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadUrlAsBitmap(final Context context, final ImageView imageView, String url) {
        if (context != null) {
            try {
                // The request keeps Glide's default Drawable type. centerCrop() scales the image
                // to fill the view and trims whatever overflows.
                Glide.with(AppContext.getContext()).load(url).centerCrop().into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * There is no try/catch, so exceptions from starting the request reach the caller. The same id
     * is given to both placeholder() and error().
     */
    public static void loadUrlResized(final Context context, final ImageView imageView, String url, int placeholder) {
        if (context != null) {
            // A null url also ends on this id, because Glide shows the error drawable for a null
            // model when no fallback() is set.
            Glide.with(AppContext.getContext()).load(url).placeholder(placeholder).error(placeholder).into(imageView);
        }
    }

    /**
     * There is no try/catch here, so an exception from starting the request reaches the caller.
     * The herecapturers drawable is fixed.
     */
    public static void loadUrlWithPlaceholder(final Context context, final ImageView imageView, String url) {
        if (context != null) {
            Glide.with(AppContext.getContext()).load(url).placeholder(R.drawable.herecapturers).into(imageView);
        }
    }

    public static void loadUrlCropped(final Context context, int radius, final ImageView imageView, String url, int placeholder) {
        // Non-Activity contexts pass this check. An Activity passes only while it is not
        // finishing, because Glide.with(context) below binds the request to that context's
        // lifecycle.
        if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
            if (placeholder == 0) {
                Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(radius))).into(imageView);
            } else {
                // The nonzero branch chains CenterCrop before RoundedCorners through transform(), and the order decides
                // which is applied first. The zero branch applies only RoundedCorners.
                Glide.with(context).load(url).placeholder(placeholder)
                        .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(radius))
                        .into(imageView);
            }
        }
    }

    public static void loadUrlDiskCache(final Context context, final ImageView imageView, String url, int resId) {
        if (context != null) {
            try {
                // With skipMemoryCache(true) and DiskCacheStrategy.NONE, the URL is fetched again
                // on every call and the result is stored in neither cache. No placeholder is set,
                // and resId is shown only when the load fails.
                Glide.with(AppContext.getContext()).load(url).error(resId).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadFileStatic(final Context context, final ImageView imageView, File file, int placeholder) {
        if (context != null) {
            try {
                // There is no zero branch, so placeholder goes to placeholder() as given.
                // centerCrop() is applied in every case.
                Glide.with(AppContext.getContext()).load(file).placeholder(placeholder).centerCrop().into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same request as loadUrlStatic, with the herecapturers drawable as a fixed placeholder.
     */
    public static void loadUrlStaticWithPlaceholder(final Context context, final ImageView imageView, String url) {
        if (context != null) {
            try {
                Glide.with(AppContext.getContext()).load(url).placeholder(R.drawable.herecapturers).centerCrop().into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadUrlStatic(final Context context, final ImageView imageView, String url, int placeholder) {
        if (context != null) {
            try {
                // Both branches keep centerCrop() and only the placeholder differs. In
                // loadUrlNoFade, by contrast, the zero branch drops every option.
                if (placeholder == 0) {
                    Glide.with(AppContext.getContext()).load(url).centerCrop().into(imageView);
                } else {
                    Glide.with(AppContext.getContext()).load(url).placeholder(placeholder).centerCrop().into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadUrlWithPriority(final Context context, final ImageView imageView, String url, Priority priority) {
        if (context != null) {
            try {
                // priority only orders this request against others waiting in Glide and does not
                // change the image. The gainrefreshpln placeholder is fixed.
                Glide.with(AppContext.getContext()).load(url).priority(priority).placeholder(R.drawable.gainrefreshpln).centerCrop().into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadUrlConditionalFade(final Context context, final ImageView imageView, String url, boolean useDefault) {
        if (context != null) {
            // true keeps Glide's default transition, while false adds dontAnimate() so the image
            // replaces the placeholder with no transition. Neither branch is wrapped in a
            // try/catch.
            if (useDefault) {
                Glide.with(AppContext.getContext()).load(url).placeholder(R.drawable.pageinitiatexst).into(imageView);
            } else {
                Glide.with(AppContext.getContext()).load(url).dontAnimate().placeholder(R.drawable.pageinitiatexst).into(imageView);
            }
        }
    }

    /**
     * This builds from App.getAppContext() rather than AppContext. One placeholder id is
     * given to error(), placeholder() and fallback() alike.
     */
    public static void loadBitmapIntoView(ImageView imageView, Bitmap bitmap, int placeholder) {
        try {
            // A null bitmap shows the fallback drawable and a failed load shows the error
            // drawable, and both are placeholder here. No Context is taken, so there is no null
            // check before the request.
            Glide.with(App.getAppContext()).load(bitmap).error(placeholder).placeholder(placeholder).fallback(placeholder).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request as loadUrlWithPlaceholder, but an exception while starting it is caught and
     * printed instead of reaching the caller.
     */
    public static void loadUrlIntoView(ImageView imageView, String url) {
        try {
            Glide.with(AppContext.getContext()).load(url).placeholder(R.drawable.herecapturers).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadUrlWithFallback(ImageView imageView, String url, int placeholder) {
        try {
            // The early return keeps 0 out of placeholder(). The nonzero path matches
            // loadUrlNoAnimation's, without the Context check.
            if (placeholder == 0) {
                Glide.with(AppContext.getContext()).load(url).into(imageView);
                return;
            }
            Glide.with(AppContext.getContext()).load(url).placeholder(placeholder).dontAnimate().skipMemoryCache(false).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In the nonzero branch requestOptions is applied after placeholder() and centerCrop(). Any option it sets
     * overrides the same option chained before it.
     */
    public static void loadGif(final Context context, ImageView imageView, String url, int placeholder) {
        if (context != null) {
            try {
                // DiskCacheStrategy.DATA stores the downloaded GIF bytes before decoding, so later
                // loads of the same URL can be served from disk.
                RequestOptions requestOptions = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.DATA);
                if (placeholder == 0) {
                    // asGif() makes the load fail when the data is not a GIF, rather than showing
                    // a still image.
                    Glide.with(AppContext.getContext()).asGif().load(url).apply(requestOptions).into(imageView);
                } else {
                    Glide.with(AppContext.getContext()).asGif().load(url).placeholder(placeholder).centerCrop().apply(requestOptions).into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Plays the GIF once and notifies the listener when its animation ends.
    public static void loadGifWithCallback(final Context context, ImageView imageView, String url, int placeholder, AnimationEndListener animationEndListener) {
        if (context != null) {
            try {
                RequestOptions requestOptions = new RequestOptions().fitCenter();
                if (placeholder == 0) {
                    // Glide requires clearDiskCache() off the main thread and clearMemory() on it,
                    // so only the disk clear is handed to ThreadUtils.runOnBackground. This
                    // empties Glide's caches for every URL, not just this one.
                    ThreadUtils.runOnBackground(() -> Glide.get(context).clearDiskCache());
                    Glide.get(context).clearMemory();
                    Glide.with(AppContext.getContext()).asGif().load(url).listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onResourceReady(GifDrawable gifDrawable, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            gifDrawable.setLoopCount(1);
                            gifDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                                @Override
                                public void onAnimationEnd(Drawable drawable) {
                                    super.onAnimationEnd(drawable);
                                    if (animationEndListener != null) {
                                        animationEndListener.onAnimationEnd2();
                                    }
                                    // Unregistering inside the callback detaches it after its
                                    // first run, so the listener is not notified again if the
                                    // drawable is restarted.
                                    gifDrawable.unregisterAnimationCallback(this);
                                }
                            });
                            // Returning false lets Glide go on to set the drawable on the
                            // ImageView. Returning true would leave that step to this listener.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            // false keeps Glide's normal failure handling, and
                            // animationEndListener is not notified when the load fails.
                            return false;
                        }
                    }).apply(requestOptions).into(imageView);
                    return;
                }
                // The listener matches the zero branch, except that this animation callback is not
                // unregistered and stays attached to the drawable. fitCenter() from requestOptions
                // is applied after centerCrop() and takes precedence over it.
                Glide.with(AppContext.getContext()).asGif().load(url).placeholder(placeholder).centerCrop().listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onResourceReady(GifDrawable gifDrawable, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        gifDrawable.setLoopCount(1);
                        gifDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                            @Override
                            public void onAnimationEnd(Drawable drawable) {
                                super.onAnimationEnd(drawable);
                                if (animationEndListener != null) {
                                    animationEndListener.onAnimationEnd2();
                                }
                            }
                        });
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }
                }).apply(requestOptions).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Supplied to loadGifWithCallback. onAnimationEnd2 runs from the GIF's animation callback once
     * its single play ends.
     */
    public interface AnimationEndListener {
        void onAnimationEnd2();
    }


    /**
     * resId is both the image loaded and the argument to error(). CircleTransform is applied through transform().
     */
    public static void loadResourceRounded(Context context, ImageView imageView, int resId) {
        if(context != null) {
            Glide.with(AppContext.getContext()).load(resId)
                    .error(resId)
                    .transform(new CircleTransform())
                    .into(imageView);
        }
    }
    /**
     * Finishing activities are skipped, but the request itself is built from AppContext's
     * context.
     */
    public static void loadBitmapRounded(final Context mContext, final ImageView mImageView, Bitmap bitmap, int placeholder) {
        if (mContext != null && (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing())) {
            Glide.with(AppContext.getContext()).load(bitmap).placeholder(placeholder).error(placeholder).transform(new CircleTransform()).into(mImageView);
        }
    }
    /**
     * Same checks and options as loadBitmapRounded, with a File as the model.
     */
    public static void loadFileRounded(final Context mContext, final ImageView mImageView, File file, int placeholder) {
        if (mContext != null && (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing())) {
            Glide.with(AppContext.getContext()).load(file).placeholder(placeholder).error(placeholder).transform(new CircleTransform()).into(mImageView);
        }
    }
    /**
     * Unlike the Bitmap and File forms, only null is checked here, so the request still starts for
     * a finishing Activity.
     */
    public static void loadUrlRounded(Context context, ImageView imageView, String url, int placeholder) {
        if (context != null) {
            Glide.with(AppContext.getContext()).load(url)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .transform(new CircleTransform())
                    .into(imageView);

        }
    }


    /**
     * Loads a drawable resource id with no options. There is no try/catch, so errors in starting
     * the request reach the caller.
     */
    public static void loadResource(final Context context, final ImageView imageView, int resId) {
        if (context != null) {
            Glide.with(AppContext.getContext()).load(resId).into(imageView);
        }
    }
    /**
     * Same options as loadFileStatic, with a Bitmap as the model.
     */
    public static void loadBitmapStatic(final Context context, final ImageView imageView, Bitmap bitmap, int placeholder) {
        if (context != null) {
            try {
                Glide.with(AppContext.getContext()).load(bitmap).placeholder(placeholder).centerCrop().into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * File form of loadUrlStaticWithPlaceholder, with the same fixed placeholder and centerCrop().
     */
    public static void loadFileWithPlaceholder(final Context context, final ImageView imageView, File file) {
        if (context != null) {
            try {
                Glide.with(AppContext.getContext()).load(file).placeholder(R.drawable.herecapturers).centerCrop().into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * All three blur helpers use the same BlurTransformation(100) transformation.
     */
    public static void loadResourceBlurred(final Context context, final ImageView imageView, int resId) {
        if (context != null) {
            Glide.with(AppContext.getContext()).load(resId).apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(100))).into(imageView);
        }
    }
    /**
     * The Activity check comes before Glide.with(context), which binds this blur load to the
     * caller's lifecycle, unlike the other two blur helpers.
     */
    public static void loadFileBlurred(final Context context, final ImageView imageView, File file, int placeholder) {
        if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
            Glide.with(context).load(file).apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(100))).into(imageView);
        }
    }
    public static void loadUrlBlurred(final Context context, final ImageView imageView, String url) {
        if (context != null) {
            try {
                Glide.with(AppContext.getContext()).load(url).apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(100))).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public static void loadBitmapNoAnimation(final Context context, final ImageView imageView, Bitmap bitmap, int placeholder) {
        if (context != null) {
            try {
                // Bitmap form of loadUrlWithFallback. Zero returns early with a bare request, and
                // any other id adds placeholder(), dontAnimate() and skipMemoryCache(false).
                if (placeholder == 0) {
                    Glide.with(AppContext.getContext()).load(bitmap).into(imageView);
                    return;
                }
                Glide.with(AppContext.getContext()).load(bitmap).placeholder(placeholder).dontAnimate().skipMemoryCache(false).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * loadBitmap calls onBitmapLoaded with the decoded bitmap when it is ready.
     */
    public interface BitmapCallback {

        void onBitmapLoaded(Bitmap bitmap);

        void onFail();
    }
    /**
     * Builds from the passed context itself, so the request follows that context's lifecycle. The
     * target has no view to measure, so Glide decodes the bitmap at its original size.
     */
    public static void loadBitmap(final Context context, final String url, final BitmapCallback bitmapCallback) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // If bitmapCallback is null, the load still runs and its result is
                        // dropped.
                        if (bitmapCallback != null) {
                            bitmapCallback.onBitmapLoaded(bitmap);
                        }
                    }
                });
    }
    public static void setViewBackgroundFromId(final Context context, int id, final View view) {
        // The model is whatever string StringUtils.makeKey returns for id, not the id itself.
        // CustomViewTarget measures view to size the request.
        Glide.with(context)
                .asBitmap()
                .load(StringUtils.makeKey(id))
                .into(new com.bumptech.glide.request.target.CustomViewTarget<View, Bitmap>(view) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // The bitmap becomes the view's background rather than an ImageView
                        // source. The bitmap is wrapped with context's resources so the drawable
                        // takes their density.
                        view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                    }

                    // Left empty, so clearing the request does not reset the background set above.
                    @Override
                    protected void onResourceCleared(@Nullable Drawable drawable) {
                    }

                    // Left empty, so a failed load keeps the background the view already had.
                    @Override
                    public void onLoadFailed(@Nullable Drawable drawable) {
                    }
                });
    }

    public static void setViewBackgroundFromUrl(final Context context, String url, final View view) {
        // Same flow as setViewBackgroundFromId but for a URL. SimpleTarget does not measure view,
        // so the bitmap is requested at its original size.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                    }
                    @Override
                    public void onLoadFailed(@Nullable Drawable drawable) {
                        // Only defers to SimpleTarget, so a failed load leaves the background as
                        // it was.
                        super.onLoadFailed(drawable);
                    }
                });
    }

    public static String getCachedFilePath(String url) {
        // downloadOnly() fetches the URL into Glide's disk cache and returns a Future of the
        // cached File.
        Future future = Glide.with(AppContext.getContext()).load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
        try {
            // future.get() blocks the calling thread until the download ends. A failed download,
            // interrupted wait or failed cast returns an empty string instead.
            return ((File) future.get()).getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    public static void preloadUrl(String url) {
        try {
            // Warms the disk cache with the raw downloaded data for url, with no target. Any
            // exception while starting is dropped without logging.
            Glide.with(App.getAppContext()).load(url).diskCacheStrategy(DiskCacheStrategy.DATA).preload();
        } catch (Exception unused) {
        }
    }

}
