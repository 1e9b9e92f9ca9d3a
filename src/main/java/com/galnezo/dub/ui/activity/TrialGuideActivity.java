/*
 * Shows a guide page that advertises a paid offer and a promoted app, built from Intent data plus
 * values cached in shared preferences and AdBrandManager. onCreate reads the id, guide data and
 * game bean, then initContent fills texts, picks a rotating guide GIF and asks GuideActionHandler
 * for purchase data that fills the trial panel when the call succeeds. Tapping the pay button
 * shows a 4-second loading overlay for the first three taps, then moves on through jumpToNext,
 * which tries a share flow and falls back to opening the promoted app's link. The Handler holds
 * the overlay timer and is cleared whenever the overlay hides or the activity is destroyed.
 */
package com.galnezo.dub.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.data.bean.AppInfoBean;
import com.galnezo.dub.data.bean.ConfigResponseBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.apptools.sub.GuideActionHandler;
import com.galnezo.dub.mvc.apptools.sub.ResponseCallback;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.share.ShareIntents;
import com.galnezo.dub.ui.dialogs.NoticeDialog;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AnalyticsReporter;
import com.galnezo.dub.util.AppShareUtils;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.ImageLoadUtils;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StorageUtil;
import com.galnezo.dub.util.StringConstants;
import com.galnezo.dub.util.TextHelper;

import java.util.List;

import com.galnezo.dub.data.event.ExitEvent;
import com.galnezo.dub.data.event.TabEvent;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Guide page showing trial prices and a promoted app.
 */
public class TrialGuideActivity extends AaaActivity {
    private ImageView backButton;
    private GifImageView loadingGif;
    private GifImageView gifImage;
    private ImageView coverImage;
    private ImageView logoImage;
    private TextView guideTitle;
    private TextView priceTitle;
    private TextView descText;
    private TextView confirmText;
    private TextView titleView;
    private RelativeLayout loadingLayout;
    private MyImageView loadingCloseView;
    private MyImageView couponImage;
    private TextView actionLabel;
    private TextView secondLabel;
    private TextView thirdLabel;
    private TextView fourthLabel;
    private TextView fifthLabel;
    private MyImageView leftIcon;
    private TextView priceLabel;
    private TextView priceValue;
    private TextView payButtonText;
    private RelativeLayout trialLayout;
    private MyImageView rightIcon;
    private TextView trialLabel;
    private TextView trialPriceText;
    private RelativeLayout trialPanel;
    private MyImageView decorImageOne;
    private MyImageView decorImageTwo;
    private MyImageView decorImageThree;
    private int itemId;
    private ConfigResponseBean.ToolGuideData guideData;
    /**
     * Purchase data delivered asynchronously by restorePurchases; stays null until that call
     * succeeds.
     */
    private ConfigResponseBean.OyunBean gameInfo;
    /**
     * Set as a side effect of getGuideText and sent with each EventReporter call, so the reports
     * name the guide variant last picked.
     */
    private int guideType = 0;
    /**
     * Game data passed in the Intent; when null no guide GIF is loaded and the pay button uses the
     * guideData price text.
     */
    private ConfigResponseBean.OyunBean gameBean;
    /**
     * Chosen in the restorePurchases callback; null until then, so the trial price click does
     * nothing before that.
     */
    private ConfigResponseBean.PriceData trialPrice;
    /**
     * Bound to the main looper; used only for the loading overlay's delayed jump.
     */
    private final Handler handler = new Handler();

    private void showPriceTip(String data, ConfigResponseBean.PriceData trialPrice) {
        // Debounces repeated taps; a toast is shown only when no trial price was supplied.
        if (ClickUtils.isFastClick())
            return;
        if(trialPrice==null){
            ToastUtils.show(ConfigHelper.decryptAesEcb("", ""));
        }
    }

    private void hideLoadingView() {
        // Cancels the pending 4-second jump from showLoadingPage, so closing the overlay early
        // also stops the automatic redirect.
        handler.removeCallbacksAndMessages(null);
        loadingLayout.setVisibility(View.GONE);
        // Restarts the main guide GIF that showLoadingPage stopped while the overlay was on
        // screen.
        if (loadingGif.getDrawable() instanceof GifDrawable) {
            ((GifDrawable) loadingGif.getDrawable()).start();
        }
    }

    private String classifyLabel(String label) {
        // Null or empty input, or a label matching none of the substring tests, yields an empty
        // string; the first outer test picks which group of inner tests applies, and the first
        // inner match wins.
        if (TextUtils.isEmpty(label))
            return "";
        if (label.contains(ConfigHelper.decryptAesEcb("", ""))) {
            if (label.contains(ConfigHelper.decryptAesEcb("", "")))
                return ConfigHelper.decryptAesEcb("", "");
            if (label.contains(ConfigHelper.decryptAesEcb("", "")))
                return ConfigHelper.decryptAesEcb("", "");
            else if (label.contains(ConfigHelper.decryptAesEcb("", ""))) {
                return ConfigHelper.decryptAesEcb("", "");
            }
        } else {
            if (label.contains(ConfigHelper.decryptAesEcb("", ""))) {
                return ConfigHelper.decryptAesEcb("", "");
            } else if (label.contains(ConfigHelper.decryptAesEcb("", ""))) {
                return ConfigHelper.decryptAesEcb("", "");
            } else if (label.contains(ConfigHelper.decryptAesEcb("", ""))) {
                return ConfigHelper.decryptAesEcb("", "");
            }
        }
        return "";
    }

    private String getGuideText(int index) {
        // Precondition: gameBean is non-null and index is within the list; out-of-range indexes
        // throw from List.get.
        List<ConfigResponseBean.ToolGuideData3> tmpList = gameBean.getP3();
        String data = "";
        // Fields are tried in a fixed order and the first non-empty one wins, mapping A101→1,
        // A102→2, A103→3, A104→5, A105→4 and A106→0; if all are empty the result is "" and
        // guideType keeps its previous value.
        if (!TextUtils.isEmpty((tmpList.get(index)).getA101())) {
            data = (tmpList.get(index)).getA101();
            guideType = 1;
            return data;
        }
        if (!TextUtils.isEmpty((tmpList.get(index)).getA102())) {
            data = (tmpList.get(index)).getA102();
            guideType = 2;
            return data;
        }
        if (!TextUtils.isEmpty((tmpList.get(index)).getA103())) {
            data = (tmpList.get(index)).getA103();
            guideType = 3;
            return data;
        }
        if (!TextUtils.isEmpty((tmpList.get(index)).getA104())) {
            data = (tmpList.get(index)).getA104();
            guideType = 5;
            return data;
        }
        if (!TextUtils.isEmpty((tmpList.get(index)).getA105())) {
            data = (tmpList.get(index)).getA105();
            guideType = 4;

            return data;
        }
        if (!TextUtils.isEmpty((tmpList.get(index)).getA106())) {
            data = (tmpList.get(index)).getA106();
            guideType = 0;
            return data;
        }
        return data;
    }

    private String nextGuideText() {
        List<ConfigResponseBean.ToolGuideData3> sequenceGuideList = gameBean.getP3();
        // An absent or empty list returns "" without touching the stored counter.
        if (sequenceGuideList == null || sequenceGuideList.size() <= 0) {
            return "";
        }
        // The counter persists in preferences, so the shown entry rotates across activity
        // launches. With 3 entries it goes 0→1, 1→2, 2→3; at 3 the size branch returns entry 0 and
        // stores 0, and the next call returns entry 0 again and stores 1.
        int repeatGuidecount = ChannelHelper.getInt3(this, StringConstants.encodedText158, 0);
        if (sequenceGuideList.size() > repeatGuidecount) {
            String data = getGuideText(repeatGuidecount);
            repeatGuidecount++;
            ChannelHelper.putInt3(this, StringConstants.encodedText158, repeatGuidecount);
            return data;
        } else if (sequenceGuideList.size() == repeatGuidecount) {
            String data = getGuideText(0);
            ChannelHelper.putInt3(this, StringConstants.encodedText158, 0);
            return data;
        } else {
            return "";
        }
    }

    private boolean isTrialExpired() {
        // endTime is a millisecond timestamp; the second preference value is compared as a count
        // of seconds.
        long endTime = ChannelHelper.getLong3(this, StringConstants.encodedText161, 0L);
        long currentTime = ChannelHelper.getLong3(this, StringConstants.encodedText135, 0L);
        long now = System.currentTimeMillis();
        if (endTime != 0) {
            // Example: endTime ten minutes ago and a stored value of 300 gives 600 > 300, so true.
            // An endTime of 0 means none recorded and yields false.
            return (now - endTime) / 1000 > currentTime;
        }
        return false;
    }

    private void jumpToNext() {
        // A return of -1 from the share call selects the fallback of opening the promoted app's
        // link; any other return leaves the page open.
        if (ShareIntents.shareWithCounter(this, "1", itemId, 0) == -1) {
            AppInfoBean item = AdBrandManager.getInstance().getPromoApp();
            if (item != null) {
               App.firstLaunch = false;
                String url = AppShareUtils.buildReportUrl(item.l3, item.bundleid, "2", item.l2, "1", itemId, 0);
                StorageUtil.openUrl(this, url);
                finish();
            }
        }
        // Runs on every path, so the overlay is hidden and its timer cancelled even when nothing
        // was opened.
        hideLoadingView();
    }

    private void initContent() {
        // Kept hidden until the purchase request succeeds and the trial price text is built.
        trialPanel.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a tab switch to index 0 and an exit event before reporting status 8 and
                // closing.
                RxBus.getInstance().post(new TabEvent(0));
                RxBus.getInstance().post(new ExitEvent());
                EventReporter.reportStatus(8, itemId, 1, "1", guideType);
                finish();
            }
        });
        if (guideData != null) {
            titleView.setText(TextHelper.formatText(ConfigHelper.getInstance().getStringByIndex(1696), guideData.getT1()));
            String desc = ConfigHelper.getInstance().getStringByIndex(2024);
            String price = ConfigHelper.getInstance().getStringByIndex(1715) + " " + guideData.getT3();
            ConfigResponseBean.PriceData2 exchangeData = AdBrandManager.getInstance().getPriceData();
            String action = null;
            // A k1 value of "0" selects the alternative title and button text instead of the
            // guide's own price.
            if (exchangeData != null && (action = exchangeData.k1) != null && TextUtils.equals(action, "0")) {
                priceTitle.setText(ConfigHelper.getInstance().getStringByIndex(1916));
                if (gameBean != null) {
                    // nextGuideText runs before reportSourceTypeValue below, so the report carries
                    // the guideType of the GIF just chosen.
                    ImageLoadUtils.loadGif(loadingGif, nextGuideText());
                }
                payButtonText.setText(ConfigHelper.getInstance().getStringByIndex(1922));
            } else {
                priceTitle.setText(price);
                if (gameBean != null) {
                    ImageLoadUtils.loadGif(loadingGif, nextGuideText());
                    payButtonText.setText(TextHelper.formatText(ConfigHelper.getInstance().getStringByIndex(1693), " " + gameBean.getP2().getT1()));
                } else {
                    payButtonText.setText(ConfigHelper.getInstance().getStringByIndex(1144) + " " + guideData.getT4());
                }

            }
            descText.setText(desc);
            EventReporter.reportSourceTypeValue(itemId, 1, guideType);
            actionLabel.setText(ConfigHelper.getInstance().getStringByIndex(1631));
            secondLabel.setText(ConfigHelper.getInstance().getStringByIndex(1775));
            thirdLabel.setText(ConfigHelper.getInstance().getStringByIndex(7));
            fourthLabel.setText(ConfigHelper.getInstance().getStringByIndex(1780));
            fifthLabel.setText(ConfigHelper.getInstance().getStringByIndex(1282));
            payButtonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsReporter.logInstallCheck();
                    EventReporter.reportStatus(41, itemId, 1, "1", guideType);
                    ConfigResponseBean.ToolGuideData6 secondPageData = AdBrandManager.getInstance().getGuidePage();
                    // The tap counter persists in preferences: the first three taps with guide
                    // page data show the overlay, and the fourth and later taps jump straight to
                    // jumpToNext.
                    int fetchedCount = ChannelHelper.getInt3(TrialGuideActivity.this, StringConstants.encodedText157, 0);
                    if (fetchedCount < 3 && secondPageData != null) {
                        fetchedCount += 1;  //获取次数
                        ChannelHelper.putInt3(TrialGuideActivity.this, StringConstants.encodedText157, fetchedCount);
                        showLoadingPage(secondPageData);
                    } else {
                        jumpToNext();
                    }
                }
            });
            trialPriceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both values come from the purchase callback, so taps before it succeeds are
                    // ignored.
                    if (gameInfo != null && trialPrice != null) {
                        // A show flag of "1" passes the chosen trial price; otherwise the monthly
                        // price from gameInfo is passed.
                        if (TextUtils.equals(trialPrice.getShow(), "1")) {
                           showPriceTip( AdBrandManager.getInstance().priceTipData,trialPrice);
                        } else {
                            showPriceTip(AdBrandManager.getInstance().priceTipData,  gameInfo.getMonth());
                        }

                    }
                }
            });

        }


        String trialState = AdBrandManager.getInstance().getChannel();
        // Channel "2" or "3" shows the trial layout; "1" and any other value, including null, hide
        // it.
        if (TextUtils.equals(trialState, "2")) {
            trialLayout.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(trialState, "1")) {
            trialLayout.setVisibility(View.GONE);
        } else if (TextUtils.equals(trialState, "3")) {
            trialLayout.setVisibility(View.VISIBLE);
        } else {
            trialLayout.setVisibility(View.GONE);
        }
        // The purchase request is skipped only for channel "2", so in that case the trial panel
        // stays hidden.
        if (!TextUtils.equals(trialState, "2"))
            GuideActionHandler.getInstance().restorePurchases(new ResponseCallback() {
                @Override
                public void onSuccess(Object t) {
                    if (t instanceof ConfigResponseBean.OyunBean) {
                        gameInfo = (ConfigResponseBean.OyunBean) t;
                        // The expiry check picks between the two trial entries; a null entry or
                        // one whose show flag is "0" falls back to getTrail.
                        if (isTrialExpired()) {
                            trialPrice = gameInfo.getTrial_3();
                        } else {
                            trialPrice = gameInfo.getTrail();
                        }
                        if (trialPrice == null || TextUtils.equals(trialPrice.getShow(), "0")) {
                            trialPrice = gameInfo.getTrail();
                        }

                        try {
                            if (TextUtils.equals(trialPrice.getShow(), "1")) {
                                // cntNew is expected as "price##count"; a value without "##"
                                // throws ArrayIndexOutOfBoundsException and a null trial entry
                                // throws NullPointerException, and the catch below hides the panel
                                // in both cases.
                                String price = trialPrice.getCntNew().split("##")[0];
                                String cnt = trialPrice.getCntNew().split("##")[1];
                                String text = price + ConfigHelper.decryptAesEcb("", "") + cnt;
                                trialPriceText.setText(text);
                            } else {
                                String showPrice = gameInfo.getMonth().getPrice();
                                String scriptText = ConfigHelper.getInstance().getStringByIndex(1144) + " " + showPrice;
                                trialPriceText.setText(scriptText);
                            }
                            trialPanel.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            trialPanel.setVisibility(View.GONE);

                        }
                    }
                }
                @Override
                public void onFailure(Object obj) {
                    // A failed request leaves the panel hidden.
                    trialPanel.setVisibility(View.GONE);
                }
            });
        // Optional second-page data fills the app block; when absent the layout's default content
        // stays.
        ConfigResponseBean.ToolGuideData6 secondPageData = AdBrandManager.getInstance().getGuidePage();
        if (secondPageData != null) {
            guideTitle.setText(secondPageData.getTitle());
            BitmapLoader.loadUrlStaticWithPlaceholder(this,logoImage,secondPageData.getLogo());
            // A non-empty GIF URL wins over the static image; the two views are toggled so only
            // one is visible.
            if (!TextUtils.isEmpty(secondPageData.getGif())) {
                coverImage.setVisibility(View.GONE);
                gifImage.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadGif(gifImage, secondPageData.getGif());
            } else {
                coverImage.setVisibility(View.VISIBLE);
                gifImage.setVisibility(View.GONE);
                // The static cover is center-cropped with a radius argument of 20 and the given
                // placeholder drawable.
                BitmapLoader.loadUrlCenterCrop(this,coverImage,secondPageData.getImg(), 20,R.drawable.gainrefreshpln);
            }
        }
    }

    private boolean isSamePackage(String pid) {
        // Compares the given pid against the current account's pid; an empty account pid always
        // yields false.
        String launchPid  = AccountHelper.getCurrentAccount().pid ;

        if (TextUtils.isEmpty(launchPid)) {
            return false;
        }

        if(TextUtils.equals(pid,launchPid )){
            return true;
        }
        // When the given pid contains the first marker, only an exact match with a pid that also
        // contains it counts; a marker only on the account pid yields false. The remaining pairs
        // of substring tests treat different pids as equivalent.
        if (pid.contains(ConfigHelper.decryptAesEcb("", ""))) {
            if (launchPid.contains(ConfigHelper.decryptAesEcb("", ""))) {
                return TextUtils.equals(pid, launchPid);
            } else {
                return false;
            }
        }
        if (launchPid.contains(ConfigHelper.decryptAesEcb("", ""))) {
            return false;
        }
        if (pid.contains(ConfigHelper.decryptAesEcb("", ""))
                && launchPid.contains(ConfigHelper.decryptAesEcb("", ""))) {
            return true;
        }

        if (pid.contains(ConfigHelper.decryptAesEcb("", ""))
                && launchPid.contains(ConfigHelper.decryptAesEcb("", ""))) {
            return true;
        }
        if (pid.contains(ConfigHelper.decryptAesEcb("", ""))
                && launchPid.contains(ConfigHelper.decryptAesEcb("", ""))) {
            return true;
        }
        return false;
    }

    private void showLoadingPage(final ConfigResponseBean.ToolGuideData6 data) {
        // Pauses the guide GIF while the overlay covers it; hideLoadingView starts it again.
        if (loadingGif.getDrawable() instanceof GifDrawable) {
            ((GifDrawable) loadingGif.getDrawable()).stop();
        }
        // Closing the overlay cancels the timer without redirecting, while tapping the overlay
        // itself redirects at once.
        loadingCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLoadingView();
            }
        });
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToNext();
            }
        });
        // After 4000 ms the redirect runs automatically; jumpToNext already hides the overlay, so
        // the second hide here repeats that.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                jumpToNext();
                hideLoadingView();
            }
        }, 1000 * 4);
    }


    private void showTipDialog(String msg, String link, String type, boolean hideAction) {
        // The dialog gets an empty title and callbacks that do nothing, so closing it has no side
        // effects here.
        NoticeDialog dialog = new NoticeDialog(this, "", link, type, new NoticeDialog.NoticeCallback() {
            @Override
            public void onAction() {
            }

            @Override
            public void onDismiss() {

            }
        });
        dialog.show();
        dialog.setContentText(msg);
        if (hideAction)
            dialog.hideAction();
    }

    /**
     * Both objects travel as Serializable extras and are read back with getSerializableExtra in
     * onCreate, so their classes must stay serializable.
     */
    public static void start3(Context context, int id, ConfigResponseBean.ToolGuideData data, ConfigResponseBean.OyunBean b) {
        Intent intent = new Intent(context, TrialGuideActivity.class);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), id);
        intent.putExtra("data", data);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), b);

        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hangrestrictqt;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        backButton = findViewById(R.id.btn_aLu7);
        loadingGif = findViewById(R.id.iv_afz6);
        gifImage = findViewById(R.id.iv_anG6);
        coverImage = findViewById(R.id.ll_aga9);
        logoImage = findViewById(R.id.sa_anm5);
        guideTitle = findViewById(R.id.rl_aDt2);
        priceTitle = findViewById(R.id.btn_ajb5);
        descText = findViewById(R.id.sp_ajb4);
        confirmText = findViewById(R.id.btn_ahQ8);
        titleView = findViewById(R.id.rv_aBc0);
        loadingLayout = findViewById(R.id.rv_aDk9);
        loadingCloseView = findViewById(R.id.fl_aGC3);
        couponImage = findViewById(R.id.fl_alI5);
        actionLabel = findViewById(R.id.iv_ajQ9);
        secondLabel = findViewById(R.id.btn_ajq0);
        thirdLabel = findViewById(R.id.rv_ajq7);
        fourthLabel = findViewById(R.id.btn_ajR4);
        fifthLabel = findViewById(R.id.btn_ajr6);
        leftIcon = findViewById(R.id.fl_aEU0);
        priceLabel = findViewById(R.id.rl_abU7);
        priceValue = findViewById(R.id.fl_aCj6);
        payButtonText = findViewById(R.id.ll_aIX9);
        trialLayout = findViewById(R.id.iv_aJB2);
        rightIcon = findViewById(R.id.ll_ajw9);
        trialLabel = findViewById(R.id.rl_aIn5);
        trialPriceText = findViewById(R.id.btn_aHe6);
        trialPanel = findViewById(R.id.btn_aBb4);
        decorImageOne = findViewById(R.id.sa_aKQ3);
        decorImageTwo = findViewById(R.id.ll_agP0);
        decorImageThree = findViewById(R.id.iv_alp3);
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void setupListeners() {
        confirmText.setText(ConfigHelper.getInstance().getStringByIndex(1686));
        // Backgrounds and drawables here are chosen by numeric ids passed to the helper methods
        // rather than by R resources.
        BitmapLoader.setViewBackgroundFromId(this,410, couponImage);
        priceLabel.setVisibility(View.INVISIBLE);
        String nextPrice = ChannelHelper.getString3(App.getAppContext(), StringConstants.encodedText136, "");
        // The price line is filled only when a cached price exists; otherwise the layout's default
        // text stays.
        if (!TextUtils.isEmpty(nextPrice))
            priceValue.setText(ConfigHelper.getInstance().getStringByIndex(1144) + ConfigHelper.decryptAesEcb("", "") + nextPrice);
        trialLabel.setText(ConfigHelper.getInstance().getStringByIndex(1144) + ConfigHelper.decryptAesEcb("", "") );
        // Icon URLs come from preferences; an empty value is passed through to the loader
        // unchanged.
        String left = ChannelHelper.getString3(App.getAppContext(), StringConstants.encodedText133, "");
        String right= ChannelHelper.getString3(App.getAppContext(), StringConstants.encodedText134, "");

        BitmapLoader.loadUrlRounded(this,leftIcon, left, 0);
        BitmapLoader.loadUrlRounded(this,rightIcon, right,0);
        decorImageOne.setMyImageDrawable(394);
        decorImageTwo.setMyImageDrawable( 401);
        decorImageThree.setMyImageDrawable( 403);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the app-wide flag on every creation of this page.
        App.adShowing = true;
        // A missing id extra defaults to 1.
        itemId = getIntent().getIntExtra(ConfigHelper.decryptAesEcb("", ""), 1);
        guideData = (ConfigResponseBean.ToolGuideData) getIntent().getSerializableExtra("data");
        gameBean = (ConfigResponseBean.OyunBean) getIntent().getSerializableExtra(ConfigHelper.decryptAesEcb("", ""));
        // Must follow the extra reads, because initContent uses itemId, guideData and gameBean
        // immediately.
        initContent();
    }

    @Override
    protected void onDestroy() {
        // Clears the pending overlay timer so jumpToNext cannot run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
