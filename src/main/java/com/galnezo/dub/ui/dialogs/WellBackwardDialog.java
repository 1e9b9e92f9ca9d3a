/*
 * Shows a bottom sheet built from one CardInfoBean, with an optional MoviePreviewBean supplying
 * item details for the link. onCreate reports the display and then runs startCountdown, which
 * shares its stored showing count with FastCompareWrongDialog. The first three showings only
 * increment that count, and later ones start a three-second timer that opens the card's link and
 * dismisses. Tapping the fl_aCo1 layout opens the same link, and the cancel view only reports and
 * dismisses. The Disposable is held in a field so dismiss can stop a running countdown.
 */
package com.galnezo.dub.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.CardInfoBean;
import com.galnezo.dub.data.bean.MoviePreviewBean;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.AppShareUtils;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.StringConstants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

@SuppressLint("NonConstantResourceId")
public class WellBackwardDialog extends BaseDialog{

    private MyImageView logoView;

    private TextView nameView,descView,subtitleView ;

    private LinearLayout closeLayout;

    private TextView actionView,countdownView,cancelView,rateView;

    private MyImageView ribbonView,thumbView,starView1,starView2,starView3,starView4,starView5,starView6;

    private Disposable disposable;
    private int countdown = 2;

    /**
     * Passed to every EventReporter call as the source of the event.
     */
    private final String from ;
    /**
     * Must be non-null: bindData, the link click and the countdown all read it without checks.
     */
    private CardInfoBean dialogBean;

    /**
     * May be null; each link then falls back to an empty id, title and vtype.
     */
    private MoviePreviewBean itemBean;



    public WellBackwardDialog(Context context, String from,MoviePreviewBean itemBean, com.galnezo.dub.data.bean.CardInfoBean dialogBean) {
        super(context, R.style.NoBackGroundDialog);
        this.from = from;
        this.dialogBean=dialogBean;
        this.itemBean=itemBean;
    }




    @Override
    public void dismiss() {
        super.dismiss();

        // Stopping the interval here keeps a pending countdown from opening the link after the
        // dialog closes.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected void initListeners() {
        // closeLayout and cancelView both route to onViewClicked, which branches on the view id.
        findViewById(R.id.fl_aCo1).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.iv_anB7).setOnClickListener(view -> onViewClicked(view));

    }

    @Override
    protected void findViews() {
        logoView = findViewById(R.id.sp_anc6);
        nameView = findViewById(R.id.ll_aBh7);
        descView=findViewById(R.id.rv_aca8);
        subtitleView = findViewById(R.id.iv_aHH1);

        closeLayout = findViewById(R.id.fl_aCo1);
        actionView = findViewById(R.id.sp_ado8);

        countdownView = findViewById(R.id.sa_aAF1);
        cancelView = findViewById(R.id.iv_anB7);
        ribbonView=findViewById(R.id.btn_aKq6);
        thumbView=findViewById(R.id.rv_ald9);
        starView1=findViewById(R.id.fl_alI5);
        starView2=findViewById(R.id.iv_akM2);
        starView3=findViewById(R.id.sa_akn2);
        starView4=findViewById(R.id.rv_akn0);
        starView5=findViewById(R.id.sa_aJY4);
        starView6=findViewById(R.id.rl_akN4);
        rateView=findViewById(R.id.rv_ahm4);

    }

    @Override
    public int getLayoutId() {
        return R.layout.wellbackwardvowl;
    }

    @Override
    public void bindData() {



            cancelView.setText(dialogBean.getCbtn());
            cancelView.setPaintFlags(cancelView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            cancelView.setVisibility(View.VISIBLE);

            nameView.setText(dialogBean.getName());
            actionView.setText(dialogBean.getIbtn1());
            // "&" in getText7 is replaced with the app name from string resources.
            descView.setText(dialogBean.getText7().replace("&", AppContext.getString(R.string.app_name)));
            // Subtitle precedence: getRtitle when non-empty, otherwise getText8, otherwise the
            // view is hidden.
            if (!TextUtils.isEmpty(dialogBean.getRtitle())) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(dialogBean.getRtitle());
            } else if (!TextUtils.isEmpty(dialogBean.getText8())) {
                subtitleView.setText(dialogBean.getText8());
                subtitleView.setVisibility(View.VISIBLE);
            } else subtitleView.setVisibility(View.GONE);


            BitmapLoader.loadUrlCenterCrop(context,logoView,dialogBean.getLogo(),30,R.drawable.herecapturers);

        ribbonView.setMyImageDrawable(425);
        thumbView.setMyImageDrawable(424);
        // The first star view gets one drawable, and the remaining five share another.
        starView1.setMyImageDrawable(426);
        rateView.setText(dialogBean.getRate());
        starView2.setMyImageDrawable(427);
        starView3.setMyImageDrawable(427);
        starView4.setMyImageDrawable(427);
        starView5.setMyImageDrawable(427);
        starView6.setMyImageDrawable(427);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportShow();
        // startCountdown uses countdownView and dialogBean, so the views must already be found and
        // the bean set at this point.
        startCountdown();
    }
    private void reportStat(String stype, String cid, String vid) {
        EventReporter.reportFourFields(from, stype, cid, vid);
    }
    private void reportShow() {
        EventReporter.reportSource(from);
    }
    @Override
    public void show() {
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height=WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);


    }
    /**
     * stype 1 for the link tap and 9 for cancel; both paths dismiss the dialog.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.fl_aCo1) {
            reportStat("1", "", "");
            // The link base is always dialogBean's glink; itemBean only adds id, title and vtype.
            DeviceUtils.openUrl(context, AppShareUtils.buildSimpleUrl(dialogBean.getGlink(),
                    itemBean!= null ? itemBean.getId() : "",
                    itemBean != null ? itemBean.getTitle() : "",
                    from, itemBean != null ? itemBean.getVtype() : ""));
            dismiss();
        } else if (view.getId() == R.id.iv_anB7) {
            reportStat("9", "", "");
            dismiss();
        }
    }

    private void startCountdown() {
        // Same key as FastCompareWrongDialog: stored counts 0, 1 and 2 become 1, 2 and 3 and
        // return early, and once the value is 3 it stays there, so every later showing of either
        // dialog reaches the countdown.
        int count = ChannelHelper.getInt3(App.getAppContext(), StringConstants.encodedText165, 0);
        if (count < 3) {
            ChannelHelper.putInt3(App.getAppContext(), StringConstants.encodedText165, count+1);
            return;
        }

        countdownView.setVisibility(View.VISIBLE);
        // 3 is shown first because interval waits one second before its first tick.
        countdownView.setText(dialogBean.getText5().replace("&", "3"));
        disposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // With countdown starting at 2, the first tick shows 2, the second shows 1,
                    // and the third reaches 0 and opens the link, about three seconds after
                    // onCreate.
                    if (countdown == 0) {
                        reportStat("13", "", "");

                        DeviceUtils.openUrl(context, AppShareUtils.buildSimpleUrl(dialogBean.getGlink(),
                                itemBean != null ? itemBean.getId() : "",
                                itemBean != null ? itemBean.getTitle() : "",
                                from,
                                itemBean != null ? itemBean.getVtype() : ""));


                        // Disposed here to stop ticks at once; dismiss then disposes the same
                        // Disposable again, which has no further effect.
                        if (disposable != null) {
                            disposable.dispose();
                        }
                        dismiss();
                    } else {
                        countdownView.setText(dialogBean.getText5().replace("&", countdown + ""));
                        countdown--;
                    }

                });

    }
}
