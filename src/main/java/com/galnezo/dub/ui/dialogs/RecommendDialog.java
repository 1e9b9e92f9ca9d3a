/*
 * Shows a full-width bottom promo panel built from a CardInfoBean (logo, texts, link), an optional
 * featured MoviePreviewBean, and an optional horizontal list of more beans. Any tap opens a URL
 * built by AppShareUtils.buildSimpleUrl from the card link, the chosen bean and source, reports a
 * click with its own action code, and dismisses. A stored counter decides what runs after
 * creation. For the first three creations the list auto-scrolls, and from then on a three-second
 * countdown opens the link by itself. dismiss() disposes both Rx timers so neither fires after the
 * dialog closes.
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
import android.view.ViewGroup;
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
import com.galnezo.dub.ui.adapter.CoverGridAdapter;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.AppShareUtils;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressLint("NonConstantResourceId")
public class RecommendDialog extends BaseDialog {
    private RelativeLayout rootLayout;
    private ImageView iconView;
    private TextView titleView;
    private TextView nameView;
    private TextView descView;
    private RecyclerView recyclerView;

    private RelativeLayout actionLayout;
    private ImageView thumbView;
    private ImageView coverView;
    private MyImageView coverImage;
    private TextView newPriceView, priceView;
    private Button actionButton;
    private TextView countdownView;
    private TextView skipView;
    private MyImageView badgeImage,badgeImageSecond;

    /**
     * Counts down from 2 to 0 on the one-second ticks. The first text shows "3" before any tick.
     */
    private int countdown = 2;
    /**
     * Both timers run on the main thread, and dismiss() disposes them.
     */
    private Disposable countdownSubscription, scrollSubscription;

    /**
     * Sent with every click and show event and passed into every built URL.
     */
    private String source;
    private CardInfoBean info;
    private MoviePreviewBean bean;
    /**
     * Fills the horizontal list when non-empty and drives the auto-scroll when it has at least 4
     * items.
     */
    private List<MoviePreviewBean> beanList;

    /**
     * Created in onCreate only when beanList is non-empty. scroll() needs at least 4 items, so it
     * never runs without this.
     */
    private LinearLayoutManager layoutManager;

    public RecommendDialog(Context context, String source, MoviePreviewBean bean, CardInfoBean drama, List<MoviePreviewBean> beanList) {
        super(context, R.style.NoBackGroundDialog);
        this.source = source;
        this.info = drama;
        this.bean = bean;
        this.beanList = beanList;
    }

    /**
     * Sends the source, the action code and the bean id and title, with empty strings when no bean
     * applies.
     */
    private void reportClick(String action, String id, String name) {
        EventReporter.reportFourFields(source, action, id, name);
    }

    private void reportShow() {
        EventReporter.reportSource(source);
    }

    // Every 3 seconds scrolls the list three items further until its end is reached.
    private void scroll() {
        // Lists with fewer than four items never scroll. The null check comes first, so size() is
        // never called on null.
        if (beanList == null || beanList.isEmpty() || beanList.size() < 4) {
            return;
        }

        int itemCount = beanList.size();
        scrollSubscription = Observable.interval(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // With 10 items and item 2 fully visible, the ticks scroll to 5 and then 8. On
                    // the next tick 8 + 3 = 11 is not below 10, so the list scrolls to 9 and the
                    // timer stops.
                    int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    int nextVisibleItemPosition = lastVisibleItemPosition + 3;
                    if (nextVisibleItemPosition < itemCount) {
                        recyclerView.smoothScrollToPosition(lastVisibleItemPosition + 3);
                    } else {
                        // Skips the final scroll when the last item is already fully visible, but
                        // the timer is disposed either way.
                        if (lastVisibleItemPosition != itemCount - 1) {
                            recyclerView.smoothScrollToPosition(itemCount - 1);
                        }
                        if (scrollSubscription != null) {
                            scrollSubscription.dispose();
                        }
                    }
                });
    }

    @Override
    public void dismiss() {
        // Disposing after super.dismiss() stops a pending countdown tick from opening the link
        // again once the dialog is gone.
        super.dismiss();
        if (countdownSubscription != null) {
            countdownSubscription.dispose();
        }
        if (scrollSubscription != null) {
            scrollSubscription.dispose();
        }
    }

    @Override
    protected void initListeners() {
        // These four views share onItemClick, which tells them apart by id.
        findViewById(R.id.actionLayout).setOnClickListener(v -> onItemClick(v));
        findViewById(R.id.rootLayout).setOnClickListener(v -> onItemClick(v));
        findViewById(R.id.actionButton).setOnClickListener(v -> onItemClick(v));
        findViewById(R.id.imageView227).setOnClickListener(v -> onItemClick(v));
    }

    @Override
    protected void findViews() {

        rootLayout = findViewById(R.id.rootLayout);
        iconView = findViewById(R.id.ivIcon);
        titleView = findViewById(R.id.tvPromoTitle);
        nameView = findViewById(R.id.linearLayout20);
        descView = findViewById(R.id.tvDesc);
        recyclerView = findViewById(R.id.recyclerView);
        actionLayout = findViewById(R.id.actionLayout);
        thumbView = findViewById(R.id.ivThumb);
        coverView = findViewById(R.id.ivCover);
        coverImage = findViewById(R.id.ivCoverImage);
        newPriceView = findViewById(R.id.tvNewPrice);
        priceView = findViewById(R.id.tvPrice);
        actionButton = findViewById(R.id.actionButton);
        countdownView = findViewById(R.id.tvCountdown);
        skipView = findViewById(R.id.imageView227);
        badgeImage = findViewById(R.id.ivBadge);
        badgeImageSecond = findViewById(R.id.ivBadgeSecond);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_recommend;
    }


    @SuppressLint("")
    @Override
    public void bindData() {
        // Without a card the header texts, button label and skip link keep their layout defaults.
        if (info != null) {
            BitmapLoader.loadUrlStaticWithPlaceholder(context,iconView, info.getLogo());
            // Every "&" in the card's text is replaced by the app name.
            titleView.setText(info.getText7().replace("&", AppContext.getString(R.string.app_name)));
            nameView.setText(info.getName());
            actionButton.setText(info.getIbtn1());
            skipView.setText(info.getCbtn());
            // Adds underlining to the skip text while keeping the view's other paint flags.
            skipView.setPaintFlags(skipView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            skipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list and its description appear only when there are items to show.
        if (beanList != null && beanList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            CoverGridAdapter adapter = new CoverGridAdapter(true);
            // The lambda parameter bean shadows the field, so a list tap opens and reports the
            // tapped item, not the featured bean. The click is reported with the same code as a
            // tap on the featured area.
            adapter.setItems(beanList, bean -> {
                reportClick("6", bean.getId(), bean.getTitle());
                String loadUrl = AppShareUtils.buildSimpleUrl(info.getGlink(), bean
                        .getId(), bean.getTitle(), source, bean.getVtype());
                DeviceUtils.openUrl(context,loadUrl);
                dismiss();
            });
            recyclerView.setAdapter(adapter);
            // Kept in a field so the scroll timer can read which item is the last fully visible
            // one.
            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            descView.setText(StringUtils.getInstance().getStringByIndex(2236));
            descView.setVisibility(View.VISIBLE);
        }

        // The featured area is made visible only when a bean is present, which is what lets its
        // click handler read bean without a null check.
        if (bean != null) {
            coverImage.setMyImageDrawable(423);
            actionLayout.setVisibility(View.VISIBLE);
            // Only the exact string "1" takes the badge_new branch. Any other value, including
            // null, gets drawable 421 and the other text color.
            if(TextUtils.equals(bean.getNew_flag(), "1")){
                badgeImage.setImageResource(R.drawable.badge_new);
                badgeImageSecond.setImageResource(R.drawable.badge_new);
                newPriceView.setText(StringUtils.decryptAesEcb("",""));
                priceView.setText(StringUtils.decryptAesEcb("",""));
                newPriceView.setTextColor(context.getResources().getColor(R.color.linearLayoutColor15));
                priceView.setTextColor(context.getResources().getColor(R.color.linearLayoutColor15));
            }else{
                badgeImage.setMyImageDrawable(421);
                badgeImageSecond.setMyImageDrawable(421);
                newPriceView.setText(StringUtils.decryptAesEcb("",""));
                priceView.setText(StringUtils.decryptAesEcb("",""));
                newPriceView.setTextColor(context.getResources().getColor(R.color.imageViewColor9));
                priceView.setTextColor(context.getResources().getColor(R.color.imageViewColor9));
            }

            // Each pair of views shows one member. With a GIF the animated cover, priceView and
            // the second badge show. Without one the static cover and thumbnail, newPriceView and
            // the first badge show.
            if (!TextUtils.isEmpty(bean.getGif1())) {
                BitmapLoader.loadGif(context, coverView,bean.getGif1(), R.drawable.gif_placeholder);
                thumbView.setVisibility(View.GONE);
                newPriceView.setVisibility(View.GONE);
                priceView.setVisibility(View.VISIBLE);
                badgeImage.setVisibility(View.GONE);
                badgeImageSecond.setVisibility(View.VISIBLE);
            } else {
                thumbView.setVisibility(View.VISIBLE);
                newPriceView.setVisibility(View.VISIBLE);
                priceView.setVisibility(View.GONE);
                badgeImage.setVisibility(View.VISIBLE);
                badgeImageSecond.setVisibility(View.GONE);
                BitmapLoader.loadUrlStaticWithPlaceholder(context, coverView,bean.getCover());
                BitmapLoader.loadUrlStaticWithPlaceholder(context, thumbView,bean.getCover());
            }
        }


        // The first three times only auto-scroll; afterwards count down and open the link automatically.
        int times = ChannelHelper.getInt3(App.getAppContext(), PrefKeys.encodedText165, 0);
        // The stored count goes 0, 1, 2 and is saved as 1, 2, 3, so only the first three creations
        // scroll. The fourth and later ones reach the countdown, and those do not auto-scroll.
        if (times < 3) {
            ChannelHelper.putInt3(App.getAppContext(), PrefKeys.encodedText165, ++times);
            scroll();
            return;
        }
        countdownView.setVisibility(View.VISIBLE);
        // The card's text must contain "&", which is replaced by the number of seconds left.
        countdownView.setText(info.getText5().replace("&", "3"));
        countdownSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // With countdown starting at 2, the ticks at 1 s and 2 s show 2 and 1. The
                    // tick at 3 s finds 0, opens the link with the featured bean or empty fields,
                    // and dismisses.
                    if (countdown == 0) {
                        reportClick("13", "", "");
                        DeviceUtils.openUrl(context,AppShareUtils.buildSimpleUrl(info.getGlink(), bean != null ? bean.getId() : "",
                                bean != null ? bean.getTitle() : "", source, bean != null ? bean.getVtype() : ""));
                        if (countdownSubscription != null) {
                            countdownSubscription.dispose();
                        }
                        dismiss();
                        return;
                    }
                    // The text shows the value before the decrement, so the display reads 3, 2, 1.
                    countdownView.setText(info.getText5().replace("&", countdown + ""));
                    countdown--;
                });

    }

    @Override
    public void show() {
        // Casts context to Activity, so the dialog must be built with one. Nothing is shown or
        // reported while it is finishing.
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Full width at the bottom of the screen. The params are applied only after super.show()
        // has created the window.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        // A show is reported only when the dialog was actually shown.
        reportShow();
    }

    public void onItemClick(View view) {
        // Reads info.getGlink(), so a card must be present for any of these taps.
        String loadUrl = info.getGlink();
        // The action button and the root layout differ only in their action code. Both fall back
        // to empty id, title and type when there is no featured bean.
        if (view.getId() == R.id.actionButton) {
            reportClick("1", "", "");
            DeviceUtils.openUrl(context,AppShareUtils.buildSimpleUrl(loadUrl, bean != null ? bean.getId() : "", bean != null ? bean.getTitle() :
                    "", source, bean != null ? bean.getVtype() : ""));
            dismiss();
        } else if (view.getId() == R.id.rootLayout) {
            reportClick("12", "", "");
            DeviceUtils.openUrl(context,AppShareUtils.buildSimpleUrl(loadUrl, bean != null ? bean.getId() : "", bean != null ? bean.getTitle() :
                    "", source, bean != null ? bean.getVtype() : ""));
            dismiss();
        } else if (view.getId() == R.id.actionLayout) {
            // Reads bean directly. This view is made visible only when bean is non-null.
            reportClick("6", bean.getId(), bean.getTitle());
            DeviceUtils.openUrl(context,AppShareUtils.buildSimpleUrl(info.getGlink(), bean
                    .getId(), bean.getTitle(), source, bean.getVtype()));
            dismiss();
        } else if (view.getId() == R.id.imageView227) {
            if (bean != null) {
                reportClick("9", bean.getId(), bean.getTitle());
            } else {
                reportClick("9", "", "");
            }
            dismiss();
        }
    }
}
