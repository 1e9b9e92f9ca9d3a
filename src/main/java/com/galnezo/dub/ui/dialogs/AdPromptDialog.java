/*
 * Shows the popup ad held by AdBrandManager in a full-width dialog pinned to the bottom of the
 * screen. Showing it reports an exposure and starts a 400 ms RxJava interval that blinks an image,
 * and dismiss disposes that interval. The cancel-labelled view and the cover both open the ad
 * link, report with trigger sources 1 and 4, and dismiss. The confirm button reports source 6,
 * calls the ConfirmListener and dismisses. Every ad action reads popupAd from the singleton when
 * it runs and skips ad work while it is null, and bindData needs the views that findViews stores.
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
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StorageUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AdPromptDialog extends BaseDialog{
    private TextView title;
    private Button btnCancel;
    /**
     * Called with no null check in onConfirmClick, so the dialog must be built with a non-null
     * listener.
     */
    private ConfirmListener confirmListener;
    /**
     * Source tag sent with the ad statistics.
     */
    private String clickFrom = "6";
    private ImageView adCover;
    private ImageView blinkImage;
    /**
     * Holds the blink subscription that show creates, so that dismiss can stop the timer.
     */
    Disposable disposable;

    public AdPromptDialog(Context context, ConfirmListener confirmListener) {
        super(context, R.style.NoBackGroundDialog);
        this.confirmListener = confirmListener;
    }

    /**
     * Builds the target from the ad's klink through AppShareUtils.buildUrlParams with fixed extra
     * arguments, then opens it with StorageUtil.openUrl.
     */
    private void clickAd(AppConfigBean.EigBean ad) {
        if (ad != null) {
            StorageUtil.openUrl(context, AppShareUtils.buildUrlParams(ad.getKlink(),"","","","","","5"));
        }
    }

    /**
     * triggerSource tells the controls apart: 1 for the cancel-labelled view, 4 for the cover, 6
     * for the confirm button.
     */
    private void reportAdEvent(AppConfigBean.EigBean ad, int triggerSource) {
        if (ad != null) {
            EventReporter.reportFullSourceEvent(triggerSource, clickFrom, "1", ad.getCid(), ad.getTitle(),"");
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Disposing stops the interval, which would otherwise keep toggling the blink view after
        // the dialog is gone. The guard covers a dismiss before show, when no subscription exists.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected void initListeners() {
        // linearLayout11 is the same view stored as btnCancel, yet its click still opens the ad
        // before dismissing.
        findViewById(R.id.linearLayout11).setOnClickListener(v -> {
            handleClick(v);
        });

        findViewById(R.id.iv_ad_cover).setOnClickListener(v -> {
            handleClick(v);
        });

        findViewById(R.id.btn_ad_confirm).setOnClickListener(v -> {
            onConfirmClick();
        });

    }


    @Override
    protected void findViews() {
        title = findViewById(R.id.imageView55);
        btnCancel = findViewById(R.id.linearLayout11);
        adCover = findViewById(R.id.iv_ad_cover);
        blinkImage = findViewById(R.id.iv_ad_blink);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ad_prompt;
    }

    @Override
    public void bindData() {
        btnCancel.setText(ConfigHelper.getInstance().getStringByIndex(2049));
        if(AdBrandManager.getInstance().popupAd != null){
            // When no popup ad is set, the cover is not loaded.
            BitmapLoader.loadUrlStaticWithPlaceholder(context, adCover, AdBrandManager.getInstance().popupAd.getCover());
        }
        // Locale.ROOT keeps upper-casing independent of the device language, so letters such as
        // the Turkish dotted i do not change.
        title.setText(ConfigHelper.getInstance().getStringByIndex(1434).toUpperCase(Locale.ROOT));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void handleClick(View v) {
        // Dismissal happens whether or not an ad is set. A view with any other id does nothing.
        if (v.getId() == R.id.linearLayout11) {
            if(AdBrandManager.getInstance().popupAd != null){
                clickAd(AdBrandManager.getInstance().popupAd);
                reportAdEvent(AdBrandManager.getInstance().popupAd, 1);
            }
            dismiss();
        } else if (v.getId() == R.id.iv_ad_cover) {
            if(AdBrandManager.getInstance().popupAd != null){
                clickAd(AdBrandManager.getInstance().popupAd);
                reportAdEvent(AdBrandManager.getInstance().popupAd, 4);
            }
            dismiss();
        }
    }

    public void onConfirmClick() {
        if(AdBrandManager.getInstance().popupAd != null){
            // The event is reported before the listener runs, and the listener runs while the
            // dialog is still showing.
            reportAdEvent(AdBrandManager.getInstance().popupAd, 6);
        }
        confirmListener.onConfirm();
        dismiss();
    }

    @Override
    public void show() {
        // The cast requires an Activity context. If that activity is finishing, nothing is shown,
        // reported or started.
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        // Window attributes are applied after super.show.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);

        if(AdBrandManager.getInstance().popupAd != null){
            EventReporter.reportSourceTypeExtra(clickFrom, "1", AdBrandManager.getInstance().popupAd.getCid(), AdBrandManager.getInstance().popupAd.getTitle());
        }
        // Toggles the blinking image every 400 ms
        disposable = Observable.interval(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    // The interval emits off the main thread, and observeOn moves each tick to the
                    // main thread so the visibility change is made on the UI thread.
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (blinkImage.getVisibility() == View.VISIBLE) {
                            blinkImage.setVisibility(View.INVISIBLE);
                        } else {
                            blinkImage.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Invoked once per confirm click, before the dialog dismisses.
     */
    public interface ConfirmListener {
        void onConfirm();

    }
}
