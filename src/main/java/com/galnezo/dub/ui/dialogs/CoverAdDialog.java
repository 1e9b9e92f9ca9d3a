/*
 * Shows a full-width sheet at the bottom of the screen promoting AdBrandManager's coverAd, with an
 * image, an action button, a title and a blinking indicator. show reports an impression and starts
 * an RxJava interval that toggles the indicator, and dismiss disposes that subscription. The
 * action button and the image both open the ad's link and report a click, each with its own flag,
 * before dismissing. The close button reports, calls CoverAdListener.onClosed and dismisses. Every
 * read of coverAd is null-checked, so a missing ad leaves the image unloaded and skips the link
 * and all reports.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.AppConfigBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.util.AppShareUtils;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StringUtils;
import com.galnezo.dub.util.StorageUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CoverAdDialog extends BaseDialog {

    /**
     * The close path needs this to be set, because onCloseClicked calls it without a null check.
     */
    private CoverAdListener listener;
    /**
     * The constructor fixes this to "6", and it is passed as the placement in every impression and
     * click report.
     */
    private String placement;

    private ImageView coverImage;
    private Button actionButton;
    private TextView titleView;
    private ImageView blinkView;

    /**
     * Holds the blink timer from show until dismiss; it is null until show runs.
     */
    Disposable timerSubscription;

    public CoverAdDialog(Context context, CoverAdListener listener) {
        super(context, R.style.NoBackGroundDialog);
        this.placement = "6";
        this.listener = listener;
    }

    /**
     * A null ad is ignored. The URL comes from the ad's klink, with only the last extra parameter
     * filled in.
     */
    private void openLink(AppConfigBean.EigBean ad) {
        if (ad != null) {
            StorageUtil.openUrl(context, AppShareUtils.buildUrlParams(ad.getKlink(), "", "", "", "", "", "5"));
        }
    }


    /**
     * flag records which element was tapped: 1 for the action button, 4 for the cover image, 6 for
     * close.
     */
    private void reportClick(AppConfigBean.EigBean ad, int flag) {
        if (ad != null) {
            EventReporter.reportFullSourceEvent(flag, this.placement, "1", ad.getCid(), ad.getTitle(), "");
        }
    }

    @Override
    public void dismiss() {
        // Disposing stops the interval, so ticks no longer touch blinkView after dismissal. The
        // null check covers a dismiss before show has started the timer.
        super.dismiss();
        if (timerSubscription != null) {
            timerSubscription.dispose();
        }
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.btn_aJE0).setOnClickListener(v -> onCloseClicked());
        // The action button and the image share onAdClicked, which tells them apart by view id.
        findViewById(R.id.ll_aAx2).setOnClickListener(v -> onAdClicked(v));
        findViewById(R.id.rv_adH0).setOnClickListener(v -> onAdClicked(v));
    }

    @Override
    protected void findViews() {
        titleView = findViewById(R.id.iv_aGc4);
        actionButton = findViewById(R.id.ll_aAx2);
        coverImage = findViewById(R.id.rv_adH0);
        blinkView = findViewById(R.id.sa_ade0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lastpentiumqot;
    }

    @Override
    public void bindData() {
        // Both texts come from StringUtils by numeric index. Locale.ROOT keeps the upper-casing
        // independent of the device locale.
        actionButton.setText(StringUtils.getInstance().getStringByIndex(2049));
        if (AdBrandManager.getInstance().coverAd != null) {
            BitmapLoader.loadUrlStaticWithPlaceholder(context, coverImage, AdBrandManager.getInstance().coverAd.getCover());
        }
        titleView.setText(StringUtils.getInstance().getStringByIndex(1434).toUpperCase(Locale.ROOT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onAdClicked(View view) {
        if (view.getId() == R.id.ll_aAx2) {
            if (AdBrandManager.getInstance().coverAd != null) {
                openLink(AdBrandManager.getInstance().coverAd);
                reportClick(AdBrandManager.getInstance().coverAd, 1);
            }
            dismiss();
        } else if (view.getId() == R.id.rv_adH0) {
            if (AdBrandManager.getInstance().coverAd != null) {
                openLink(AdBrandManager.getInstance().coverAd);
                reportClick(AdBrandManager.getInstance().coverAd, 4);
            }
            dismiss();
        }
    }

    public void onCloseClicked() {
        if (AdBrandManager.getInstance().coverAd != null) {
            reportClick(AdBrandManager.getInstance().coverAd, 6);
        }
        // listener must be non-null here, or this line throws before dismiss is reached.
        listener.onClosed();
        dismiss();
    }

    @Override
    public void show() {
        // context must be an Activity; any other Context makes this cast throw ClassCastException.
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // MATCH_PARENT width with BOTTOM gravity pins the dialog across the full width of the
        // bottom edge.
        window.setGravity(Gravity.BOTTOM);
        if (AdBrandManager.getInstance().coverAd != null) {
            EventReporter.reportSourceTypeExtra(this.placement, "1", AdBrandManager.getInstance().coverAd.getCid(), AdBrandManager.getInstance().coverAd.getTitle());
        }
        // Toggle the indicator every 400 ms on the main thread
        timerSubscription = Observable.interval(400L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Using INVISIBLE rather than GONE keeps the indicator's space in the
                        // layout, so blinking never shifts the views around it.
                        // Observable.interval ticks on a background scheduler by default, which is
                        // why observeOn is needed before touching the view.
                        if (blinkView.getVisibility() == View.VISIBLE) {
                            blinkView.setVisibility(View.INVISIBLE);
                        } else {
                            blinkView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * onClosed fires only from the close button, never from the ad taps.
     */
    public interface CoverAdListener {
        void onClosed();
    }
}
