/*
 * A bottom-anchored dialog that offers a promoted game link: it shows the game's logo, title,
 * description and buttons, an optional highlighted item card, and a horizontal list of the other
 * items. onCreate first reports a popup-show event, then looks up the views, removes the
 * highlighted item from its own copy of the list and fills the views. Each click that opens a link
 * builds the URL from the game's glink plus item id, title and source values, opens it through
 * AppUtils and dismisses the dialog. DialogListener receives the cancel and ebtn callbacks, and
 * dismiss disposes the Rx disposable when one is set.
 */
package com.galnezo.dub.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.HashBean;
import com.galnezo.dub.data.bean.PromoBean;
import com.galnezo.dub.ui.dialogs.BaseDialog;
import com.galnezo.dub.util.AppUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

/**链接对话框*/
public class LinkDialog extends BaseDialog {

    /**
     * Holds a copy of the caller's list, so removing the highlighted item in onCreate leaves the
     * caller's list unchanged.
     */
    private List<HashBean> hashBeans = new ArrayList<>();
    private PromoBean gameInfo;
    private PromoBean detailGame;
    private String sourceId;
    private String source="";
    private HashBean selectedHash;
    private int type;
    private DialogListener listener;
    private int pageType = 2;
    /**
     * While false, bindData3 shows the underlined cancel button instead of the ebtn button.
     */
    private boolean showEbtn = false;


    /**
     * This is the full constructor, used when the dialog has an item list, a detail game and a
     * listener. hashBeans must be non-null because it is copied with addAll.
     */
    public LinkDialog(Context context, String sourceid, List<HashBean> hashBeans, HashBean hashBean, PromoBean gameBean, PromoBean detailGameBean, String source, int type, DialogListener listener) {
        super(context, R.style.NoBackGroundDialog);
        this.sourceId = sourceid;
        this.gameInfo = gameBean;
        this.detailGame = detailGameBean;
        this.source = source;
        this.hashBeans.addAll(hashBeans);
        this.selectedHash = hashBean;
        this.type = type;
        this.listener = listener;
    }

    private void logEvent(String code, String detailgameid, String detailgamename) {
    }
    private io.reactivex.disposables.Disposable disposable;


    private void initStats() {
        reportInit();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.linkbrk;
    }

    RelativeLayout rlContainer;
    ImageView logo;
    TextView titleText;
    TextView descText;
    RecyclerView itemList;
    RelativeLayout recommendLayout;
    ImageView coverImage;
    ImageView blurCover;
    TextView primaryButton;
    TextView secondaryText;
    TextView cancelButton;
    TextView ebtnButton;
    TextView statusText;
    ImageView badgeImage;
    ImageView tagImage;
    LinearLayout sideLayout;
    FrameLayout listContainer;

    @Override
    protected void findViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void bindData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The show event is reported before any view lookup, so it is sent even if the binding
        // below fails.
        initStats();
        rlContainer =  findViewById(R.id.rl_aDp5);
        logo =  findViewById(R.id.btn_aHM5);
        titleText =  findViewById(R.id.ll_aiY3);
        descText = findViewById(R.id.btn_ajK1);
        itemList =  findViewById(R.id.sp_aFJ1);
        recommendLayout =  findViewById(R.id.btn_ane8);
        coverImage =  findViewById(R.id.rv_adH0);
        blurCover = findViewById(R.id.btn_adT9);
        primaryButton = findViewById(R.id.sp_alB2);
        secondaryText = findViewById(R.id.sa_aAF1);
        cancelButton =  findViewById(R.id.iv_anB7);
        ebtnButton =  findViewById(R.id.sa_alj1);
        statusText = findViewById(R.id.rv_ani5);
        badgeImage =  findViewById(R.id.rv_aKS3);
        tagImage =  findViewById(R.id.iv_aBC0);
        sideLayout = findViewById(R.id.sa_aAc4);
        listContainer = findViewById(R.id.rl_aCu8);

        // The container, the primary, cancel and ebtn buttons, and the highlighted card share one
        // handler, which tells them apart by view id.
        rlContainer.setOnClickListener(this::onClick);
        primaryButton.setOnClickListener(this::onClick);
        cancelButton.setOnClickListener(this::onClick);
        ebtnButton.setOnClickListener(this::onClick);
        recommendLayout.setOnClickListener(this::onClick);

        // Removing the highlighted item keeps it from appearing twice, once in the card and once
        // in the list. remove matches with equals and does nothing when the item is absent.
        hashBeans.remove(selectedHash);
        if (hashBeans != null && hashBeans.size() > 0) {
            statusText.setVisibility(View.VISIBLE);
            itemList.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.VISIBLE);

            // Tapping a list item opens that item's link through buildUrl5 with the item's own id
            // and title, then closes the dialog. gameInfo must be non-null here because its glink
            // is read without a check.
            SongListAdapter adapter = new SongListAdapter(context, type);
            adapter.setItems(hashBeans);
            adapter.setOnItemClickListener(bean -> {
                logEvent("17", bean.getId(), bean.getTitle());
                String url = gameInfo.getGlink();
                AppUtils.openUrl(context, AppUtils.buildUrl5(url, bean.getId(), bean.getTitle(), sourceId, source));
                this.dismiss();
            });
            itemList.setAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            itemList.setLayoutManager(layoutManager);
        }

        if (selectedHash != null) {
            recommendLayout.setVisibility(View.VISIBLE);
            BitmapLoader.loadUrlNoFade(context, blurCover, selectedHash.getCover(), 0);
            BitmapLoader.loadUrlNoFade(context, coverImage, selectedHash.getCover(), 0);
            // The tag shows the unc image when unc is "1", otherwise the dub image when dub is
            // "1". When neither is "1", the tag view is hidden.
            if (TextUtils.equals(selectedHash.getUnc(), "1")) {
                tagImage.setImageResource(R.drawable.muchnsd);
            } else if (TextUtils.equals(selectedHash.getDub(), "1")) {
                tagImage.setImageResource(R.drawable.dateconfirmscroll);
            } else {
                tagImage.setVisibility(View.GONE);
            }
        } else {
            recommendLayout.setVisibility(View.GONE);
        }

        // Type 2 only hides the badge, and type 1 also reveals the side layout. Other types leave
        // both as the layout defines them.
        if (type == 2) {
            badgeImage.setVisibility(View.GONE);
        } else if (type == 1) {
            badgeImage.setVisibility(View.GONE);
            sideLayout.setVisibility(View.VISIBLE);
        }

        bindData3();
    }

    @Override
    public void show() {
        // Casting context to Activity means the dialog must be built with an Activity context, or
        // this throws ClassCastException. Nothing is shown over a finishing activity.
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        // The window attributes are set after super.show, so the dialog spans the full width and
        // fits its content at the bottom of the screen.
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    // 弹窗点击埋点
    public void reportClick(int btn) {
        // The dialog type is mapped to the reported type: 2 gives 3, 1 gives 2, 0 gives 1, and any
        // other value reports 0. For example, tapping the primary button on a type 1 dialog
        // reports popup 6, button 1, type 2.
        int type1 = 0;
        if (type == 2) {
            type1 = 3;
        } else if (type == 1) {
            type1 = 2;
        } else if (type == 0) {
            type1 = 1;
        }
        EventReporter.reportPopupClick(String.valueOf(6), String.valueOf(btn), String.valueOf(type1));
    }

    /**
     * Uses the same type mapping as reportClick and reports the show with 14 as the second
     * argument.
     */
    public void reportInit() {
        int type1 = 0;
        if (type == 2) {
            type1 = 3;
        } else if (type == 1) {
            type1 = 2;
        } else if (type == 0) {
            type1 = 1;
        }
        //弹出弹窗
        EventReporter.reportPopupShow(String.valueOf(type1), String.valueOf(14));
    }


    /**
     * Callbacks for the cancel and ebtn buttons, invoked only when a listener was passed, which
     * only the full constructor does.
     */
    public interface DialogListener {
        void onCancel(HashBean bean, PromoBean gameInfo);

        void onEbtnClick();
    }

    /**
     * This short constructor takes no list, detail game, source or listener. The item list
     * therefore stays hidden, source keeps its empty default, and the cancel button only logs,
     * reports and dismisses.
     */
    public LinkDialog(Context context, String sourceid, HashBean hashBean, PromoBean gameBean, int type) {
        super(context, R.style.NoBackGroundDialog);
        this.sourceId = sourceid;
        this.gameInfo = gameBean;
        this.selectedHash = hashBean;
        this.type = type;
    }


    public void onClick(View v) {
        // A null gameInfo passes a null base URL to the URL builders.
        String url = gameInfo == null ? null : gameInfo.getGlink();
        if (v.getId() == R.id.sp_alB2) {
            logEvent("1", "", "");

            // With a highlighted item, the link carries its id, its title and the source. Without
            // one, buildUrl4 gets an empty id and title and no source.
            if (selectedHash != null) {
                AppUtils.openUrl(context, AppUtils.buildUrl5(url, selectedHash.getId(), selectedHash.getTitle(), sourceId, source));
            } else {
                AppUtils.openUrl(context, AppUtils.buildUrl4(url, "", "", sourceId));
            }
            reportClick(1);
            this.dismiss();
        } else if (v.getId() == R.id.rl_aDp5) {
            logEvent("12", "", "");
            if (selectedHash != null) {
                AppUtils.openUrl(context, AppUtils.buildUrl5(url, selectedHash.getId(), selectedHash.getTitle(), sourceId, source));
            } else {
                AppUtils.openUrl(context, AppUtils.buildUrl4(url, "", "", sourceId));
            }
            this.dismiss();
        } else if (v.getId() == R.id.btn_ane8) {
            // This card is visible only when selectedHash is non-null, so its id and title are
            // read without a check.
            logEvent("17", selectedHash.getId(), selectedHash.getTitle());
            AppUtils.openUrl(context, AppUtils.buildUrl5(url, selectedHash.getId(), selectedHash.getTitle(), sourceId, source));
            this.dismiss();

        } else if (v.getId() == R.id.iv_anB7) {
            if (selectedHash != null){
                logEvent("9", selectedHash.getId(), selectedHash.getTitle());
            }else {
                logEvent("9", "", "");
            }

            if (listener != null) {
                // The listener gets the first entry of the detail game's list, cast to HashBean,
                // together with the detail game. Whenever a listener is set, detailGame must be
                // non-null and its list non-empty.
                listener.onCancel((HashBean) detailGame.getList().get(0), detailGame);
            }
            reportClick(9);
            this.dismiss();
        } else if (v.getId() == R.id.sa_alj1) {
            logEvent("10", "", "");
            // Because the dialog is dismissed first, the listener runs after the dialog has
            // already closed.
            this.dismiss();
            if (listener != null) {
                listener.onEbtnClick();
            }
        }

    }


    /**
     * Fills the header text and buttons from gameInfo. The title joins name and title with a
     * hyphen, so name "Foo" and title "Bar" give "Foo-Bar".
     */
    public void bindData3() {
        if (gameInfo != null) {
            BitmapLoader.loadUrlNoFade(context, logo, gameInfo.getLogo(), 0);
            titleText.setText(gameInfo.getName()+"-"+gameInfo.getTitle());
            descText.setText(gameInfo.getDesc());
            primaryButton.setText(gameInfo.getIbtn());

            if (showEbtn) {
                ebtnButton.setText(gameInfo.getEbtn());
                ebtnButton.setVisibility(View.VISIBLE);
            } else {
                cancelButton.setText(gameInfo.getCbtn());
                // OR-ing in the underline flag underlines the cancel text and keeps the existing
                // paint flags.
                cancelButton.setPaintFlags(cancelButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                cancelButton.setVisibility(View.VISIBLE);
            }
        }
        statusText.setText( ConfigHelper.decryptAesEcb("",""));
    }
    
}
