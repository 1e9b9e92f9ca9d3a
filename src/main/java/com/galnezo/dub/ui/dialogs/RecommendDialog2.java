/*
 * Shows a full-width promotion sheet at the bottom of the screen. It is fed either by a PromoBean
 * with an optional selected movie or movie list, or by the shared PromoCard held in
 * AdBrandManager. onCreate reports the show and fills a horizontal cover list and a selected-movie
 * panel when data for them exists. Outside ad mode it counts the first three creations in
 * preferences, then starts a one-second timer that opens the promotion link by itself. Each click
 * target reports a trace code, and all but skip and exit open a link and dismiss; dismiss disposes
 * the timer.
 */
package com.galnezo.dub.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.PromoCard;
import com.galnezo.dub.data.bean.PromoBean;
import com.galnezo.dub.data.bean.MoviePreviewBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.ui.adapter.CoverGridAdapter;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppShareUtils;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 底部弹出的推荐对话框
 */
@SuppressLint("NonConstantResourceId")
public class RecommendDialog2 extends BaseDialog {

    private RelativeLayout rootContainer;
    private RelativeLayout bannerLayout;
    private ImageView logoView;
    private TextView titleText;
    private TextView subtitleText;
    private RecyclerView recyclerView;

    private RelativeLayout bottomLayout;
    private ImageView coverView;
    private ImageView bgView;
    private MyImageView mainImage;
    private TextView infoText;
    private Button primaryButton;
    private TextView countdownText;
    private TextView skipText;
    private TextView exitButton;
    private MyImageView imageOne;
    private MyImageView imageTwo;
    private MyImageView imageThree;
    private MyImageView imageFour;
    private MyImageView imageFive;
    private MyImageView imageSix;
    private TextView nameText;
    private TextView rateText;

    /**
     * Optional; when null, the links are built with an empty id, title and type.
     */
    private MoviePreviewBean selectedItem;
    /**
     * Set only by the ad-mode constructor; its link replaces info's link whenever useAdData is
     * true.
     */
    private PromoCard adData;
    private PromoBean info;

    /**
     * Seconds left before the automatic redirect; each tick shows this value in the label and then
     * decrements it.
     */
    private int countdown = 2;
    private List<MoviePreviewBean> gloList;
    /**
     * Notified only by the exit button, and set only by the ad-mode constructor.
     */
    private OnAdClosedListener callback;
    private boolean useAdData = false;
    /**
     * Holds the interval subscription so that dismiss and the final tick can stop it.
     */
    private Disposable timer;
    private String source = "";

    public RecommendDialog2(Context context, String source, MoviePreviewBean selectedItem, PromoBean info) {
        super(context, R.style.NoBackGroundDialog);
        this.source = source;
        this.info = info;
        this.selectedItem = selectedItem;
    }

    public RecommendDialog2(Context context, String source, boolean useAdData, OnAdClosedListener callback) {
        super(context, R.style.NoBackGroundDialog);
        // Reads the PromoCard at construction time, so AdBrandManager must already hold one; its
        // movie list becomes the cover list.
        this.adData = AdBrandManager.getInstance().promoCard;
        this.gloList = adData.getMtv();

        this.source = source;
        this.useAdData = useAdData;
        this.callback = callback;
    }

    public RecommendDialog2(Context context, String source, List<MoviePreviewBean> gloList, PromoBean info) {
        super(context, R.style.NoBackGroundDialog);
        this.source = source;
        this.info = info;
        this.gloList = gloList;
    }

    // 回调接口
    public interface OnAdClosedListener {
        void onAdClosed();
    }

    /**
     * 上报统计
     */
    private void reportEvent(String traceCode, String param1, String param2){
        // Every event is tagged with the source string given to the constructor.
        EventReporter.reportFourFields(source,traceCode,param1,param2);
    }

    private void reportShow() {
        EventReporter.reportSource(source);
    }

    @Override
    public void dismiss() {
        // Disposing the timer keeps the interval from opening the link after the sheet is gone.
        // The final tick also calls dismiss, so automatic closes pass through here too.
        super.dismiss();
        if (timer != null)
            timer.dispose();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.btn_ane8).setOnClickListener(v -> onButtonClick(v));
        findViewById(R.id.rl_aDp5).setOnClickListener(v -> onButtonClick(v));
        findViewById(R.id.sp_alB2).setOnClickListener(v -> onButtonClick(v));
        findViewById(R.id.iv_anB7).setOnClickListener(v -> onButtonClick(v));
        findViewById(R.id.sa_alj1).setOnClickListener(v -> onButtonClick(v));
    }

    @Override
    protected void findViews() {
        bannerLayout = findViewById(R.id.rl_aDp5);
        logoView = findViewById(R.id.btn_aHM5);
        titleText = findViewById(R.id.ll_aiY3);
        subtitleText = findViewById(R.id.btn_ajK1);
        recyclerView = findViewById(R.id.sp_aFJ1);
        bottomLayout = findViewById(R.id.btn_ane8);
        coverView = findViewById(R.id.rv_adH0);
        bgView = findViewById(R.id.btn_adT9);
        mainImage = findViewById(R.id.rv_aKS3);
        infoText = findViewById(R.id.rl_acg7);
        primaryButton = findViewById(R.id.sp_alB2);
        countdownText = findViewById(R.id.sa_aAF1);
        skipText = findViewById(R.id.iv_anB7);
        exitButton = findViewById(R.id.sa_alj1);
        imageOne = findViewById(R.id.rl_aiy1);
        imageTwo = findViewById(R.id.iv_akM2);
        imageThree = findViewById(R.id.sa_akn2);
        imageFour = findViewById(R.id.rv_akn0);
        imageFive = findViewById(R.id.sa_aJY4);
        imageSix = findViewById(R.id.rl_akN4);
        nameText = findViewById(R.id.ll_aBh7);
        rateText = findViewById(R.id.rv_ahm4);
        rootContainer = findViewById(R.id.fl_aig0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lossrestrictpls;
    }

    @SuppressLint("")
    @Override
    public void bindData() {
        // No constructor sets both info and useAdData, so at most one of these two blocks fills
        // the shared views.
        if (info != null) {
            // 设置Logo
            BitmapLoader.loadUrlStaticWithPlaceholder(context, logoView, info.getLogo());

            titleText.setText(info.getName() + info.getText4());
            subtitleText.setText(info.getText());

            primaryButton.setText(info.getIbtn1());
            skipText.setText(info.getCbtn());
            // ORs in the underline flag so that the existing paint flags are kept.
            skipText.setPaintFlags(skipText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            skipText.setVisibility(View.VISIBLE);
        }

        if (useAdData) {
            // Read again from AdBrandManager here, rather than from the adData field captured by
            // the constructor.
            PromoCard adpop = AdBrandManager.getInstance().promoCard;
            // 设置Logo
            BitmapLoader.loadUrlStaticWithPlaceholder(context, logoView, adpop.getLogo());

            titleText.setText(adpop.getText());
            subtitleText.setText(adpop.getRtitle());

            primaryButton.setText(adpop.getSbtn());
            nameText.setText(adpop.getName());
            rateText.setText(adpop.getRate());

            exitButton.setText(adpop.getEbtn());
            exitButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportShow();
        // Ad mode takes this list from the PromoCard; otherwise only the list constructor supplies
        // it.
        if (gloList != null && gloList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            CoverGridAdapter adapter = new CoverGridAdapter();
            // An item tap reports code 6 with that item's id and title, then opens a link built
            // from the item rather than from selectedItem.
            adapter.setItems(gloList, item -> {
                reportEvent("6", item.getId(), item.getTitle());
                // In ad mode the link comes from the PromoCard captured at construction; otherwise
                // it comes from info.
                String persist = useAdData?adData.getGlink():info.getGlink();
                DeviceUtils.openUrl(context, AppShareUtils.buildSimpleUrl(persist, item.getId(), item.getTitle(), source, item.getVtype()));
                dismiss();
            });
            recyclerView.setAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
        }

        // The movie panel appears only for the selected-item constructor; the background and cover
        // images both load the same cover URL.
        if (selectedItem != null) {
            imageOne.setMyImageDrawable(421);
            mainImage.setMyImageDrawable(423);
            bottomLayout.setVisibility(View.VISIBLE);
            infoText.setText(StringUtils.decryptAesEcb("",""));

            // 加载背景图片
            BitmapLoader.loadUrlStaticWithPlaceholder(context, bgView, selectedItem.getCover());
            BitmapLoader.loadUrlStaticWithPlaceholder(context, coverView, selectedItem.getCover());
        }

        imageTwo.setMyImageDrawable(427);
        imageThree.setMyImageDrawable(427);
        imageFour.setMyImageDrawable(427);
        imageFive.setMyImageDrawable(427);
        imageSix.setMyImageDrawable(427);

        // Ad mode has no countdown and leaves the show counter untouched.
        if (useAdData) return;
        // 前3次展示只计数，之后才开始倒计时自动跳转
        int reShowTime = ChannelHelper.getInt3(App.getAppContext(), PrefKeys.encodedText165,0);
        // Trace: stored values 0, 1 and 2 are each bumped before returning, so the fourth creation
        // reads 3 and starts the countdown. From then on the value stays at 3, and every later
        // creation counts down.
        if (reShowTime < 3) {
            ChannelHelper.putInt3(App.getAppContext(), PrefKeys.encodedText165,reShowTime+1);
            return;
        }

        countdownText.setVisibility(View.VISIBLE);
        // The label template marks the number with &; the first label shows 3, one more than
        // countdown, because the first tick only arrives after one second.
        countdownText.setText(info.getText5().replace("&", "3"));

        // 每秒触发一次
        timer = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    if (countdown == 0) {
                        reportEvent("13", "", "");
                        // Always uses info's link and reports code 13, even when AdBrandManager
                        // holds a PromoCard.
                        DeviceUtils.openUrl(context, AppShareUtils.buildSimpleUrl(info.getGlink(), selectedItem != null ? selectedItem.getId() : "", selectedItem != null ? selectedItem.getTitle() : "", source, selectedItem != null ? selectedItem.getVtype() : ""));
                        if (timer != null)
                            timer.dispose();
                        dismiss();
                        return;
                    }

                    countdownText.setText(info.getText5().replace("&", "" + countdown));
                    countdown--;
                });
    }

    @Override
    public void show() {
        if (((Activity) context).isFinishing()) return;
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;  // 宽度充满屏幕
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;  // 高度根据内容确定
        dialogWindow.setAttributes(params);
        dialogWindow.setGravity(Gravity.BOTTOM);  // 底部显示

        // Reported on every show whenever AdBrandManager holds a PromoCard, whatever mode this
        // dialog runs in.
        if (AdBrandManager.getInstance().promoCard != null)
            EventReporter.reportSourceTypeExtra(source, "1",AdBrandManager.getInstance().promoCard.getCid(),AdBrandManager.getInstance().promoCard.getTitle());
    }

    public void onButtonClick(View v) {
        // Evaluated before branching, so even skip and exit clicks need adData in ad mode, or info
        // otherwise.
        String persist = useAdData?adData.getGlink():info.getGlink();

        // The primary button and the banner open the same link and differ only in trace code, 1
        // versus 12.
        if (v.getId() == R.id.sp_alB2) {
            reportEvent("1", "", "");
            DeviceUtils.openUrl(context, AppShareUtils.buildSimpleUrl(persist, selectedItem != null ? selectedItem.getId() : "", selectedItem != null ? selectedItem.getTitle() : "", source, selectedItem != null ? selectedItem.getVtype() : ""));
            dismiss();
        } else if (v.getId() == R.id.rl_aDp5) {
            reportEvent("12", "", "");
            DeviceUtils.openUrl(context, AppShareUtils.buildSimpleUrl(persist, selectedItem != null ? selectedItem.getId() : "", selectedItem != null ? selectedItem.getTitle() : "", source, selectedItem != null ? selectedItem.getVtype() : ""));
            dismiss();
        } else if (v.getId() == R.id.btn_ane8) {
            reportEvent("6", selectedItem.getId(), selectedItem.getTitle());
            DeviceUtils.openUrl(context, AppShareUtils.buildSimpleUrl(info.getGlink(), selectedItem.getId(), selectedItem.getTitle(), source, selectedItem.getVtype()));
            dismiss();
        } else if (v.getId() == R.id.iv_anB7) {
            if (selectedItem != null) {
                reportEvent("9", selectedItem.getId(), selectedItem.getTitle());
            } else {
                reportEvent("9", "", "");
            }
            dismiss();
        } else if (v.getId() == R.id.sa_alj1) {
            reportEvent("10", "", "");
            if (callback != null) callback.onAdClosed();
        }
    }
}
