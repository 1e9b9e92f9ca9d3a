/*
 * Shows a promotional card read from AdBrandManager's promoCard: logo, texts, rating, star icons,
 * confirm and cancel labels, and an optional horizontal row of preview covers. onCreate builds the
 * cover list only for a non-empty preview list, and bindData fills views only when a card exists.
 * The confirm button, the content area and each cover open a link built from the card's glink and
 * report a click code; cancel and close just dismiss, close also reporting. show sizes the window
 * to nine tenths of screen width and reports the fixed source.
 */
package com.galnezo.dub.ui.dialogs;

import com.galnezo.dub.data.bean.MoviePreviewBean;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.ui.adapter.CoverGridAdapter;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppShareUtils;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.EventReporter;

import com.galnezo.dub.ui.adapter.ClickCallbacks.CoverClickListener;

@SuppressLint({"NonConstantResourceId"})
public class RecommendDialog3 extends BaseDialog {
    private LinearLayout contentLayout;
    private ImageView logoImage;
    private TextView descriptionText;
    private TextView rateTitleText;
    private RecyclerView recommendList;
    private Button confirmButton;
    private TextView cancelText;
    private MyImageView starImage1;
    private MyImageView starImage2;
    private MyImageView starImage3;
    private MyImageView starImage4;
    private MyImageView starImage5;
    private TextView nameText;
    private TextView rateText;
    private MyImageView closeImage;
    private MyImageView lastStarImage;
    // Fixed source code sent with every event from this dialog.
    private final String source = "1";

    public RecommendDialog3(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    // The argument order shifts: str3, the click code, goes second, followed by str and str2, the
    // item id and title; every caller passes empty id and title except cover clicks.
    private void reportClick(String str, String str2, String str3) {
        EventReporter.reportFourFields(this.source, str3, str, str2);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.rl_aDp5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecommendDialog3.this.onClick(view);
            }
        });
        findViewById(R.id.sp_alB2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecommendDialog3.this.onClick(view);
            }
        });
        findViewById(R.id.iv_anB7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecommendDialog3.this.onClick(view);
            }
        });
        findViewById(R.id.btn_aLu7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecommendDialog3.this.onClick(view);
            }
        });
    }

    @Override
    protected void findViews() {
        this.contentLayout = findViewById(R.id.rl_aDp5);
        this.logoImage = findViewById(R.id.btn_aHM5);
        this.descriptionText = findViewById(R.id.ll_aiY3);
        this.rateTitleText = findViewById(R.id.btn_ajK1);
        this.recommendList = findViewById(R.id.sp_aFJ1);
        this.confirmButton = findViewById(R.id.sp_alB2);
        this.cancelText = findViewById(R.id.iv_anB7);
        this.starImage1 = findViewById(R.id.iv_akM2);
        this.starImage2 = findViewById(R.id.sa_akn2);
        this.starImage3 = findViewById(R.id.rv_akn0);
        this.starImage4 = findViewById(R.id.sa_aJY4);
        this.starImage5 = findViewById(R.id.rl_akN4);
        this.nameText = findViewById(R.id.ll_aBh7);
        this.rateText = findViewById(R.id.rv_ahm4);
        this.closeImage = findViewById(R.id.btn_aLu7);
        this.lastStarImage = findViewById(R.id.sp_akN3);
    }

    @Override
    public int getLayoutId() {
        return R.layout.megaexecuterond;
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void bindData() {
        // Without a promo card nothing is bound and the views keep their layout defaults.
        if (AdBrandManager.getInstance().promoCard != null) {
            // The first five star views share one drawable index and lastStarImage takes a
            // different one.
            this.starImage1.setMyImageDrawable(427);
            this.starImage2.setMyImageDrawable(427);
            this.starImage3.setMyImageDrawable(427);
            this.starImage4.setMyImageDrawable(427);
            this.starImage5.setMyImageDrawable(427);
            this.lastStarImage.setMyImageDrawable(428);
            BitmapLoader.loadUrlStatic(this.context, this.logoImage, AdBrandManager.getInstance().promoCard.getLogo(), R.drawable.herecapturers);
            this.descriptionText.setText(AdBrandManager.getInstance().promoCard.getText());
            this.rateTitleText.setText(AdBrandManager.getInstance().promoCard.getRtitle());
            this.rateText.setText(AdBrandManager.getInstance().promoCard.getRate());
            this.nameText.setText(AdBrandManager.getInstance().promoCard.getName());
            this.confirmButton.setText(AdBrandManager.getInstance().promoCard.getSbtn());
            this.cancelText.setText(AdBrandManager.getInstance().promoCard.getCbtn());
            TextView textView = this.cancelText;
            // OR-ing the underline flag underlines the cancel text and keeps its other paint flags.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            this.closeImage.setMyImageDrawable(247);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The checks short-circuit, so getMtv is read only on a non-null card; a null or empty
        // preview list leaves the list at its layout visibility and without an adapter.
        if (AdBrandManager.getInstance().promoCard == null || AdBrandManager.getInstance().promoCard.getMtv() == null || AdBrandManager.getInstance().promoCard.getMtv().isEmpty()) {
            return;
        }
        this.recommendList.setVisibility(View.VISIBLE);
        CoverGridAdapter coverGridAdapter = new CoverGridAdapter();
        coverGridAdapter.setItems(AdBrandManager.getInstance().promoCard.getMtv(), new CoverClickListener() {
            @Override
            public void onItemClick(MoviePreviewBean glloBean) {
                // A cover click opens the glink with that item's id, title and vtype filled in,
                // the same "1" the other links pass, then reports code 6 with the id and title
                // before dismissing.
                DeviceUtils.openUrl(RecommendDialog3.this.context, AppShareUtils.prepareVideoUrl(AdBrandManager.getInstance().promoCard.getGlink(), glloBean.getId(), glloBean.getTitle(), "1", glloBean.getVtype()));
                RecommendDialog3.this.reportClick(glloBean.getId(), glloBean.getTitle(), "6");
                RecommendDialog3.this.dismiss();
            }
        });
        this.recommendList.setAdapter(coverGridAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        // Horizontal orientation makes the covers scroll sideways in a single row.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        this.recommendList.setLayoutManager(linearLayoutManager);
    }

    // These handlers read promoCard without a null check, so the confirm button and content area
    // assume a card exists; cancel and close do not touch it.
    public void onClick(View view) {
        // The confirm button and the content area open the same link with empty id, title and
        // vtype, differing only in the reported code, 1 versus 12.
        if (view.getId() == R.id.sp_alB2) {
            reportClick("", "", "1");
            DeviceUtils.openUrl(this.context, AppShareUtils.prepareVideoUrl(AdBrandManager.getInstance().promoCard.getGlink(), "", "", "1", ""));
            dismiss();
        } else if (view.getId() == R.id.rl_aDp5) {
            reportClick("", "", "12");
            DeviceUtils.openUrl(this.context, AppShareUtils.prepareVideoUrl(AdBrandManager.getInstance().promoCard.getGlink(), "", "", "1", ""));
            dismiss();
        } else if (view.getId() == R.id.iv_anB7) {
            // clicking the cancel text closes the dialog
            dismiss();
        } else {
            // Close reports code 9, whereas cancel above reports nothing.
            if (view.getId() == R.id.btn_aLu7) {
                reportClick("", "", "9");
                dismiss();
            }
        }
    }

    @Override
    public void show() {
        // The context must be an Activity, since the cast throws otherwise; a finishing Activity
        // skips showing and reporting.
        if (((Activity) this.context).isFinishing()) {
            return;
        }
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Divide before multiply: a 1080 px width gives 108 × 9 = 972 px, and 1085 px also gives
        // 972 because the remainder is dropped.
        attributes.width = (DeviceUtils.getScreenWidth(this.context) / 10) * 9;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        window.setGravity(Gravity.CENTER);
        // One source event per show that passes the finishing check.
        EventReporter.reportSource(this.source);
    }
}
