/*
 * Presents a bottom sheet promoting content, driven either by a CardInfoBean with a list of items
 * or a single MoviePreviewBean, or by AdBrandManager's current PromoCard in brand mode. onCreate
 * reports the display and fills a horizontal cover list and a single-item banner when those inputs
 * exist. Outside brand mode it also counts showings in stored preferences, so that from the fourth
 * showing a three-second countdown opens the card's link automatically. Clicks on the action
 * button, the container and the item link build a URL through AppShareUtils.buildSimpleUrl, open
 * it and dismiss, each reporting its own stat type; the cancel view only reports and dismisses,
 * and the extra view reports and calls the ActionListener. The Disposable field is shared between
 * the countdown and dismiss so the timer stops with the dialog.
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
import com.galnezo.dub.data.bean.CardInfoBean;
import com.galnezo.dub.data.bean.MoviePreviewBean;
import com.galnezo.dub.data.bean.PromoCard;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.ui.adapter.CoverGridAdapter;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppShareUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.StringConstants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressLint("NonConstantResourceId")
public class FastCompareWrongDialog extends BaseDialog{

    /**
     * Only the brand-mode constructor sets a listener; it is invoked from the extra view, which
     * does not dismiss the dialog.
     */
    public interface ActionListener {
        void onActionClick();
    }

    private ActionListener listener;

    private TextView tipView,countdownView, contentView, extraView;
    private TextView titleView;
    private MyImageView bannerView;
    private MyImageView imageView;
    private Button actionButton;
    private TextView cancelView;
    private RelativeLayout container;
    private List<MoviePreviewBean> itemList;

    private PromoCard adBean;
    private ImageView bgView,coverView;

    private RecyclerView listView;

    private RelativeLayout linkLayout;
    private ImageView logoView;
    private Disposable disposable;
    /**
     * Decremented once per timer tick; the countdown text starts at 3 and then shows 2 and 1
     * before the link opens when this reaches 0.
     */
    private int countdown = 2;

    private String from = "";
    private CardInfoBean dialogBean;

    private MoviePreviewBean itemBean;

    /**
     * When true, bindData and link building use the PromoCard instead of dialogBean, and the
     * automatic countdown is skipped.
     */
    private boolean useAdBrand=false;

    public FastCompareWrongDialog(Context context, String from, List<MoviePreviewBean> itemList, com.galnezo.dub.data.bean.CardInfoBean dialogBean) {
        super(context, R.style.NoBackGroundDialog);
        this.from = from;
        this.dialogBean=dialogBean;
        this.itemList = itemList;
    }
    /**
     * Single-item mode: itemBean enables the banner and link layout in onCreate and supplies id,
     * title and vtype for every link.
     */
    public FastCompareWrongDialog(Context context, String from, MoviePreviewBean itemBean,com.galnezo.dub.data.bean.CardInfoBean dialogBean) {
        super(context, R.style.NoBackGroundDialog);

        this.from = from;
        this.dialogBean=dialogBean;
        this.itemBean=itemBean;
    }
    /**
     * Brand mode reads the card from AdBrandManager at construction, so promoCard must already be
     * set; its getMtv list becomes the cover list, and dialogBean stays null here.
     */
    public FastCompareWrongDialog(Context context, String from, boolean useBrand, ActionListener listener) {
        super(context, R.style.NoBackGroundDialog);

        adBean=AdBrandManager.getInstance().promoCard;
        itemList=adBean.getMtv();
        this.from = from;
        this.useAdBrand=useBrand;
        this.listener=listener;
    }
    /**
     * stype codes used in this class: 1 action button, 12 container, 6 cover or item link, 9
     * cancel, 10 extra view, 13 countdown expiry.
     */
    private void reportStat(String stype, String cid, String vid) {
        EventReporter.reportFourFields(from, stype, cid, vid);
    }
    private void reportShow() {
        EventReporter.reportSource(from);
    }
    @Override
    public void dismiss() {
        super.dismiss();

        // Disposing stops further ticks, so a countdown cannot open the link after the dialog has
        // been closed.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected void initListeners() {

        // All five views share onViewClicked, which branches on the view id.
        findViewById(R.id.btn_ane8).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.rl_aDp5).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.sp_alB2).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.iv_anB7).setOnClickListener(view -> onViewClicked(view));
        findViewById(R.id.sa_alj1).setOnClickListener(view -> onViewClicked(view));

    }

    @Override
    protected void findViews() {
        container = findViewById(R.id.rl_aDp5);
        logoView = findViewById(R.id.btn_aHM5);
        titleView = findViewById(R.id.ll_aiY3);
        contentView = findViewById(R.id.btn_ajK1);

        listView=findViewById(R.id.sp_aFJ1);

        linkLayout = findViewById(R.id.btn_ane8);
        coverView = findViewById(R.id.rv_adH0);
        bgView = findViewById(R.id.btn_adT9);
        imageView = findViewById(R.id.rv_aKS3);
        tipView = findViewById(R.id.rl_acg7);

        actionButton = findViewById(R.id.sp_alB2);
        countdownView = findViewById(R.id.sa_aAF1);
        cancelView = findViewById(R.id.iv_anB7);
        extraView = findViewById(R.id.sa_alj1);

        bannerView = findViewById(R.id.rl_aiy1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fastcomparewrong;
    }

    @Override
    @SuppressLint("")
    public void bindData() {
        // Both branches write the same logo, title, content and button views, so the brand values
        // win when both apply; the brand-mode constructor leaves dialogBean null, so in that mode
        // only the second branch runs.
        if(dialogBean!=null){
            BitmapLoader.loadUrlStaticWithPlaceholder(context, logoView,
                    dialogBean.getLogo());

            // The title is the name with getText4 appended directly, with no separator.
            titleView.setText(dialogBean.getName() + dialogBean.getText4());
            contentView.setText(dialogBean.getText());
            actionButton.setText(dialogBean.getIbtn1());



            cancelView.setText(dialogBean.getCbtn());
            cancelView.setPaintFlags(cancelView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            cancelView.setVisibility(View.VISIBLE);
        }
        if(useAdBrand){//adbrand
            PromoCard brandBean=AdBrandManager.getInstance().promoCard;

            BitmapLoader.loadUrlStaticWithPlaceholder(context, logoView,
                    brandBean.getLogo());
            titleView.setText(brandBean.getName() + brandBean.getText4());
            contentView.setText(brandBean.getText());
            actionButton.setText(brandBean.getIbtn1());

            extraView.setText(brandBean.getEbtn());
            extraView.setVisibility(View.VISIBLE);


        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportShow();


        // A null or empty list leaves listView at its layout's default visibility.
        if (itemList!=null&&itemList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            CoverGridAdapter adapter=new CoverGridAdapter();
            adapter.setItems(itemList, item -> {
                reportStat("6", item.getId(), item.getTitle());
                // The link base follows the mode, while id, title and vtype come from the tapped
                // cover.
                String glink =useAdBrand?adBean.getGlink(): dialogBean.getGlink();
                DeviceUtils.openUrl(context, AppShareUtils.buildSimpleUrl(glink, item.getId(),
                        item.getTitle(), from, item.getVtype()));
                dismiss();
            });
            listView.setAdapter(adapter);

            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(RecyclerView.HORIZONTAL);
            listView.setLayoutManager(manager);

        }
        if (itemBean != null) {
            // The link layout is made visible only here, and onViewClicked reads itemBean for that
            // layout with no null check, relying on it being shown only in this mode.
            bannerView.setMyImageDrawable(421);
            imageView.setMyImageDrawable(423);
            linkLayout.setVisibility(View.VISIBLE);
            tipView.setText(ConfigHelper.decryptAesEcb("", ""));
            BitmapLoader.loadUrlStaticWithPlaceholder(context, bgView,
                    itemBean.getCover());
            BitmapLoader.loadUrlStaticWithPlaceholder(context, coverView,
                    itemBean.getCover());
        }
        // Brand mode never counts showings and never starts the countdown.
        if(useAdBrand)
            return;

        // The stored count advances on each of the first three non-brand showings (0, 1, 2 become
        // 1, 2, 3) and then stays at 3, so every later showing runs the countdown.
        // WellBackwardDialog reads and writes the same key, so showings of either dialog add to
        // one count.
        int count = ChannelHelper.getInt3(App.getAppContext(), StringConstants.encodedText165, 0);
        if (count < 3) {
            ChannelHelper.putInt3(App.getAppContext(), StringConstants.encodedText165, count+1);
            return;
        }

        countdownView.setVisibility(View.VISIBLE);
        // "&" in getText5 is the placeholder for the seconds left; 3 is shown before the first
        // tick because interval first emits after one second.
        countdownView.setText(dialogBean.getText5().replace("&", "3"));
        disposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // Trace with countdown at 2: tick one shows 2 and sets 1, tick two shows 1 and
                    // sets 0, tick three reaches this branch, about three seconds after onCreate.
                    if (countdown == 0) {
                        reportStat("13", "", "");
                        // This path reads dialogBean directly; brand mode cannot reach it because
                        // it returned earlier, and both other constructors supply dialogBean.
                        DeviceUtils.openUrl(context, AppShareUtils.buildSimpleUrl(dialogBean.getGlink(),
                                itemBean != null ? itemBean.getId() : "",
                                itemBean != null ? itemBean.getTitle() : "",
                                from,
                                itemBean != null ? itemBean.getVtype() : ""));


                        // Disposing before dismiss stops the interval at once; dismiss then
                        // disposes the same Disposable again, which has no further effect.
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

    @Override
    public void show() {
        // The cast requires an Activity context; a finishing Activity skips showing.
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A full-width, content-height window anchored to the bottom of the screen, set after
        // super.show() when the window exists.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height=WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);

        // This report depends on whether AdBrandManager holds a card, not on useAdBrand, so it
        // also fires in the non-brand modes whenever a card is present.
        if(AdBrandManager.getInstance().promoCard!=null){
            EventReporter.reportSourceTypeExtra(from,"1",AdBrandManager.getInstance().promoCard.getCid(),AdBrandManager.getInstance().promoCard.getTitle());
        }

    }
    public void onViewClicked(View view) {
        // Chosen once per click; the item-link branch below does not use it and always takes
        // dialogBean's link.
        String glink=useAdBrand? adBean.getGlink() : dialogBean.getGlink();
        if (view.getId() == R.id.sp_alB2) {
            reportStat("1", "", "");
            DeviceUtils.openUrl(context, AppShareUtils.buildSimpleUrl(glink,
                    itemBean != null ? itemBean.getId() : "",
                    itemBean != null ? itemBean.getTitle() : "",
                    from,
                    itemBean != null ? itemBean.getVtype() : ""));

            dismiss();
        } else if (view.getId() == R.id.rl_aDp5) {
            reportStat("12", "", "");
            DeviceUtils.openUrl(context, AppShareUtils.buildSimpleUrl(glink,
                    itemBean != null ? itemBean.getId() : "",
                    itemBean != null ? itemBean.getTitle() : "",
                    from,
                    itemBean != null ? itemBean.getVtype() : ""));

            dismiss();
        } else if (view.getId() == R.id.btn_ane8) {
            reportStat("6", itemBean.getId(), itemBean.getTitle());
            DeviceUtils.openUrl(context, AppShareUtils.buildSimpleUrl(dialogBean.getGlink(),
                    itemBean.getId(),
                    itemBean.getTitle(),
                    from,
                    itemBean.getVtype()));
            dismiss();
        } else if (view.getId() == R.id.iv_anB7) {
            // Cancel includes the item's id and title in the report only in single-item mode.
            if (itemBean != null) {
                reportStat("9", itemBean.getId(), itemBean.getTitle());
            } else {
                reportStat("9", "", "");
            }
            dismiss();
        } else if (view.getId() == R.id.sa_alj1) {
            // Unlike the other branches, this one leaves the dialog open; the listener decides
            // what happens next.
            reportStat("10", "", "");
            if (listener != null) {
                listener.onActionClick();
            }
        }
    }

}
