/*
 * Maps bracketed three-digit codes to drawable resources and loads remote images and GIFs away
 * from the main thread. getCodeDrawables builds the full table in insertion order,
 * getFavoriteDrawables builds a fixed subset, and getDrawableId resolves a code through the table.
 * preloadImage and loadGif each have Glide download the URL on a ThreadUtils worker and block
 * until the file is ready. When that gives nothing, they fall back to BitmapLoader. loadGif then
 * builds a GifDrawable from the downloaded file and sets it on the view on the UI thread.
 */
package com.galnezo.dub.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.galnezo.dub.R;
import com.galnezo.dub.mvc.utils.ThreadUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.concurrent.Future;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ImageLoadUtils {
    public static LinkedHashMap<String, Integer> getCodeDrawables() {
        // Builds a new map on every call, so changes a caller makes never reach other callers;
        // LinkedHashMap keeps the codes in order from [001] to [065].
        LinkedHashMap<String, Integer> result = new LinkedHashMap<>();
        result.put("[001]", R.drawable.casecontinuemos);
        result.put("[002]", R.drawable.treefilenameffct);
        result.put("[003]", R.drawable.itemindustrycncl);
        result.put("[004]", R.drawable.desknvnt);
        result.put("[005]", R.drawable.sortcombinesmpl);
        result.put("[006]", R.drawable.dragorganisesht);
        result.put("[007]", R.drawable.tooldefaultthnk);
        result.put("[008]", R.drawable.teaminstantffct);
        result.put("[009]", R.drawable.sizevolm);
        result.put("[010]", R.drawable.sametransformslsh);
        result.put("[011]", R.drawable.textthereforechrm);
        result.put("[012]", R.drawable.linedecreasebsc);
        result.put("[013]", R.drawable.oncedevelopchoos);
        result.put("[014]", R.drawable.varyconsolerndom);
        result.put("[015]", R.drawable.toolargumenttoggl);
        result.put("[016]", R.drawable.quitprecedeobtn);
        result.put("[017]", R.drawable.muchparagraphcln);
        result.put("[018]", R.drawable.rollunknownbord);
        result.put("[019]", R.drawable.lineanytimevry);
        result.put("[020]", R.drawable.cordlanguagegrd);
        result.put("[021]", R.drawable.staycls);
        result.put("[022]", R.drawable.stayclr);
        result.put("[023]", R.drawable.samesecondaryhndl);
        result.put("[024]", R.drawable.wordgraphicssst);
        result.put("[025]", R.drawable.freeextensionpls);
        result.put("[026]", R.drawable.rentenvironsl);
        result.put("[027]", R.drawable.savecommentcncl);
        result.put("[028]", R.drawable.comeparallelclck);
        result.put("[029]", R.drawable.onceuppercasesmooth);
        result.put("[030]", R.drawable.cordinstancestrk);
        result.put("[031]", R.drawable.toolcombinetrc);
        result.put("[032]", R.drawable.bookrebuildprompt);
        result.put("[033]", R.drawable.worknumeroustms);
        result.put("[034]", R.drawable.cardpresencelyot);
        result.put("[035]", R.drawable.readaccuracyfrm);
        result.put("[036]", R.drawable.kilomultipledgt);
        result.put("[037]", R.drawable.slowmcro);
        result.put("[038]", R.drawable.highdesktopgrnt);
        result.put("[039]", R.drawable.tinyarchivefrm);
        result.put("[040]", R.drawable.sendadvancelmt);
        result.put("[041]", R.drawable.lastrespectccss);
        result.put("[042]", R.drawable.safeimplementchrm);
        result.put("[043]", R.drawable.movestandarddmn);
        result.put("[044]", R.drawable.hostconflictrght);
        result.put("[045]", R.drawable.dragproduceccpt);
        result.put("[046]", R.drawable.bothderelictdlt);
        result.put("[047]", R.drawable.diskmidnightmgc);
        result.put("[048]", R.drawable.softkilobytegnor);
        result.put("[049]", R.drawable.herepatternsngl);
        result.put("[050]", R.drawable.exitreformatmrkt);
        result.put("[051]", R.drawable.playexclusiveprfx);
        result.put("[052]", R.drawable.trimprimaryrcll);
        result.put("[053]", R.drawable.echoreinstatesrs);
        result.put("[054]", R.drawable.wellfactorypls);
        result.put("[055]", R.drawable.keepsessionblow);
        result.put("[056]", R.drawable.fineassociaterndom);
        result.put("[057]", R.drawable.mathtranslatewr);
        result.put("[058]", R.drawable.celldynamicjct);
        result.put("[059]", R.drawable.thensentinelnlog);
        result.put("[060]", R.drawable.treemddl);
        result.put("[061]", R.drawable.treeabsencesond);
        result.put("[062]", R.drawable.costversionstmp);
        result.put("[063]", R.drawable.bandredefinerport);
        result.put("[064]", R.drawable.modereceivebov);
        result.put("[065]", R.drawable.sizedependentls);
        return result;
    }

    public static LinkedHashMap<String, Integer> getFavoriteDrawables() {
        // Eight codes in a fixed order, each mapped to the same drawable it has in
        // getCodeDrawables.
        LinkedHashMap<String, Integer> result = new LinkedHashMap<>();
        result.put("[050]", R.drawable.exitreformatmrkt);
        result.put("[013]", R.drawable.oncedevelopchoos);
        result.put("[010]", R.drawable.sametransformslsh);
        result.put("[011]", R.drawable.textthereforechrm);
        result.put("[009]", R.drawable.sizevolm);
        result.put("[065]", R.drawable.sizedependentls);
        result.put("[007]", R.drawable.tooldefaultthnk);
        result.put("[006]", R.drawable.dragorganisesht);
        return result;
    }

    /**
     * A known code resolves from the table. Any other string is looked up as a resource name in
     * this package, and getIdentifier returns 0 when no such resource exists.
     */
    public static int getDrawableId(Context context, String code) {
        // Rebuilds the whole 65-entry table on every lookup.
        Integer id = getCodeDrawables().get(code);
        if (id == null) {
            return context.getResources().getIdentifier(code, StringUtils.getString("", ""), context.getPackageName());
        }
        return id.intValue();
    }

    public static void preloadImage(final String str) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Integer.MIN_VALUE for both width and height is Glide's original-size value, and
                // get() blocks this worker until the download finishes.
                Future submit = com.bumptech.glide.Glide.with(AppContext.getContext()).load(str).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                try {
                    // BitmapLoader runs, with empty callbacks, only when Glide returns no future
                    // or no file. An exception from get() goes to the empty catch, so a failed
                    // Glide download skips the fallback.
                    if (submit == null || submit.get() == null) {
                        BitmapLoader.loadBitmap(AppContext.getContext(), str, new BitmapLoader.BitmapCallback() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap) {
                            }

                            @Override
                            public void onFail() {
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The blocking download runs on a ThreadUtils worker, while every change to gifImageView is
     * posted to the UI thread.
     */
    public static void loadGif(final GifImageView gifImageView, final String str) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final com.bumptech.glide.request.FutureTarget submit = com.bumptech.glide.Glide.with(AppContext.getContext()).load(str).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                try {
                    // Same test as in preloadImage: the fallback runs only when the future is null
                    // or completes with null, and an exception from get() ends the worker without
                    // touching the view.
                    if (submit == null || submit.get() == null) {
                        BitmapLoader.loadBitmap(AppContext.getContext(), str, new BitmapLoader.BitmapCallback() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap) {
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // After BitmapLoader reports success, the GIF is
                                            // requested again through Glide, and its get() is
                                            // called inside this UI-thread runnable; this branch
                                            // never calls start() on the drawable.
                                            gifImageView.setImageDrawable(new GifDrawable((File) com.bumptech.glide.Glide.with(AppContext.getContext()).load(str).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get()));
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFail() {
                            }
                        });
                    } else {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // get() already returned a file on the worker, so this call
                                    // reads that completed result, and start() then begins
                                    // playback.
                                    GifDrawable gifDrawable = new GifDrawable((File) submit.get());
                                    gifImageView.setImageDrawable(gifDrawable);
                                    gifDrawable.start();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}
