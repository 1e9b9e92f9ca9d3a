/*
 * Shows a subtitle picker with an on/off switch, list and options tabs, and a live subtitle view
 * (MySView) that showSubtitles and updatePosition drive. onCreate runs setupViews, which adds an
 * "off" entry to the caller's list and rewrites its isSclect flags. It may also pick a subtitle
 * for the device language and report it. setupViews then binds the list to a SubtitleAdapter. The
 * window shape comes from orientation: 1 gives a full-width bottom sheet, any other value gives a
 * full-screen right-gravity panel with a half-width bottom panel and a banner ad. Every dismiss
 * destroys the banner and calls listener.onCancel, so switch, close and back exits all end with
 * that callback.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.SubtitleResponseBean;
import com.galnezo.dub.mvc.apptools.admopub.BannerAdManager;
import com.galnezo.dub.ui.adapter.SubtitleAdapter;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.AppShareUtils;
import com.galnezo.dub.util.PopupViews;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StringUtils;
import com.galnezo.dub.view.MySView;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;

import java.util.List;

import com.galnezo.dub.view.SegmentModel.PlaySegment;

/**
 * Subtitle picker dialog; the non-bottom layout also shows a banner ad.
 */
public class SubtitleDialog extends BaseDialog implements DialogInterface.OnKeyListener {

    /**
     * Callbacks invoked as the user interacts with the subtitle list.
     */
    public interface SubtitleCallback {
        /**
         * Called by setupViews when it picks a language match, and handed to SubtitleAdapter for
         * taps in the list.
         */
        void onSubtitleSelected(SubtitleResponseBean.MovieSubittleInfoBean2 subtitle);

        /**
         * Called by the switch with the new state, just before the dialog dismisses.
         */
        void onEnabledChanged(boolean enabled);

        /**
         * Called from dismiss(), so it follows every close, including one after onEnabledChanged.
         */
        void onCancel();
    }

    private RelativeLayout adContainer;
    private ImageView adCloseImage;
    private TextView closeButton;
    private MyImageView subtitleSwitch;
    private MyImageView decorImage;
    private TextView primaryButton;
    private TextView actionText;
    private TextView tertiaryButton;
    private TextView extraButton;
    private ImageView backImage;
    private MyImageView overlayImage;
    private MyImageView primaryIcon;
    private TextView secondaryButton;
    private MyImageView iconImage;
    private TextView tabListButton;
    private TextView tabOptionsButton;
    private TextView loadingText;
    private TextView titleText;
    private RecyclerView subtitleList;
    private LinearLayout sideControls;
    private LinearLayout optionsPanel;
    private MyImageView badgeImage;
    private LinearLayout contentPanel;
    private LinearLayout bottomPanel;
    private RelativeLayout listPanel;
    private LinearLayout emptyPanel;
    private LinearLayout topPanel;
    private MySView subtitleView;
    /**
     * Holds the caller's list itself, not a copy; setupViews inserts the off entry at index 0 and
     * rewrites isSclect on its entries.
     */
    private final List<SubtitleResponseBean.MovieSubittleInfoBean2> subtitles;
    /**
     * Must be non-null: dismiss() and setupViews call it without a check.
     */
    private SubtitleCallback listener;
    private final int orientation; // 1 selects the bottom-sheet layout
    /**
     * Subtracted from the screen height for the bottom-sheet window height.
     */
    private final int bottomInset;
    /**
     * Whether subtitles are on; the switch flips it.
     */
    private boolean subtitleEnabled; //字幕是否开启
    private String movieId;
    private String episodeId;
    private int pageSource;
    /**
     * Only stored and returned here; nothing else in this class reads it.
     */
    private Activity ownerActivity;

    public SubtitleDialog(Context ctx, boolean enabled, String movieId, String episodeId,
                         int orientation, List<SubtitleResponseBean.MovieSubittleInfoBean2> subtitles,
                         int bottomInset, SubtitleCallback listener, int pageSource) {
        super(ctx, R.style.NoBackGroundDialog);
        this.context = ctx;
        this.orientation = orientation;
        this.subtitles = subtitles;
        this.bottomInset = bottomInset;
        this.listener = listener;
        this.movieId = movieId;
        this.episodeId = episodeId;
        this.subtitleEnabled = enabled;
        this.pageSource = pageSource;
    }

    public Activity getHostActivity() {
        return ownerActivity;
    }

    public void setHostActivity(Activity ownerActivity) {
        this.ownerActivity = ownerActivity;
    }

    /**
     * Like the other setters below, this does nothing while the view field is still null, so call
     * it after findViews has run.
     */
    public void setPrimaryButtonListener(View.OnClickListener listener) {
        if (primaryButton != null) {
            primaryButton.setOnClickListener(listener);
        }
    }

    public void setExtraButtonListener(View.OnClickListener listener) {
        if (extraButton != null) extraButton.setOnClickListener(listener);
    }

    public void setSecondaryButtonListener(View.OnClickListener listener) {
        if (secondaryButton != null) {
            secondaryButton.setOnClickListener(listener);
        }
    }

    public void setTertiaryButtonListener(View.OnClickListener listener) {
        if (tertiaryButton != null) {
            tertiaryButton.setOnClickListener(listener);
        }
    }

    public void setActionTextListener(View.OnClickListener listener) {
        if (actionText != null) {
            actionText.setOnClickListener(listener);
        }
    }

    public void setPrimaryIconListener(View.OnClickListener listener) {
        if (primaryIcon != null) {
            primaryIcon.setOnClickListener(listener);
        }
    }

    public void setSubtitleCallback(MySView.Callback callback) {
        if (subtitleView != null) {
            subtitleView.setCallback(true, callback);
        }
    }

    /**
     * A position of 0 shows emptyPanel instead of seeking. Any other position, or a missing
     * emptyPanel, goes through updatePosition, which hides that panel again.
     */
    public void showSubtitles(List<PlaySegment> segments, long position) {
        if (subtitleView != null) {
            subtitleView.setSegments(segments);
            if(emptyPanel != null && position == 0) {
                emptyPanel.setVisibility(View.VISIBLE);
            } else {
                updatePosition(position);
            }
        }
    }

    public void updatePosition(long position) {
        if (subtitleView != null) {
            subtitleView.updateTime(position);
        }
        // Any time update hides the empty-state panel shown for position 0.
        if (emptyPanel != null && emptyPanel.getVisibility() == View.VISIBLE) {
            emptyPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        // The window closes first, then the banner is destroyed, then the listener hears onCancel.
        // The banner is destroyed even in bottom-sheet mode, where onCreate never requested one.
        super.dismiss();
        BannerAdManager.getInstance().destroyBanner();
        listener.onCancel();
    }

    @Override
    protected void initListeners(){

    }

    @Override
    protected void findViews(){
        subtitleList = this.findViewById(R.id.iv_aHm1);
        closeButton = this.findViewById(R.id.btn_aKf6);
        subtitleSwitch = this.findViewById(R.id.iv_ant0);
        optionsPanel = this.findViewById(R.id.sp_aLC9);
        tabListButton = this.findViewById(R.id.rl_aHd9);
        tabOptionsButton = this.findViewById(R.id.fl_ahs8);
        iconImage = this.findViewById(R.id.ll_aFt7);
        loadingText = this.findViewById(R.id.iv_aCH9);
        contentPanel = this.findViewById(R.id.fl_acx9);
        subtitleView = this.findViewById(R.id.ll_ahZ1);
        secondaryButton = this.findViewById(R.id.iv_akF2);
        primaryIcon = this.findViewById(R.id.rl_aGp5);
        primaryButton = this.findViewById(R.id.rl_aGU4);
        listPanel = this.findViewById(R.id.btn_aDH0);
        sideControls = this.findViewById(R.id.rl_aGx3);
        titleText = this.findViewById(R.id.sa_agd3);
        actionText = this.findViewById(R.id.btn_aHh0);
        extraButton = this.findViewById(R.id.rl_aJe9);
        overlayImage = this.findViewById(R.id.ll_agl4);
        tertiaryButton = this.findViewById(R.id.iv_aDS5);
        topPanel = this.findViewById(R.id.sa_aDs2);
        emptyPanel = this.findViewById(R.id.iv_aJq8);
        backImage = this.findViewById(R.id.sa_aeZ6);
        decorImage = this.findViewById(R.id.sa_abA6);
        badgeImage = this.findViewById(R.id.rl_alZ7);
        adContainer = this.findViewById(R.id.rv_and3);
        adCloseImage = this.findViewById(R.id.rl_aIR2);
        bottomPanel = this.findViewById(R.id.sp_aGZ9);
    }

    @Override
    public  int getLayoutId() {
        // orientation 1 picks the bottom-sheet layout; any other value picks the side-panel
        // layout.
        if (orientation == 1) {
            return R.layout.ideaprevioussorc;
        } else {
            return R.layout.omitenclosespc;
        }
    }

    @Override
    public void bindData(){
        primaryIcon.setMyImageDrawable(288);
        overlayImage.setMyImageDrawable(288);
        iconImage.setMyImageDrawable(290);
        decorImage.setMyImageDrawable(285);
        badgeImage.setMyImageDrawable(281);
        subtitleSwitch.setMyImageDrawable(277);
        titleText.setText(StringUtils.getInstance().getStringByIndex(218));
        tabListButton.setText(StringUtils.getInstance().getStringByIndex(655));
        tabOptionsButton.setText(StringUtils.getInstance().getStringByIndex(647));
        actionText.setText(StringUtils.getInstance().getStringByIndex(382));
        loadingText.setText(AppContext.getString(R.string.text_loading));
        closeButton.setText(StringUtils.getInstance().getStringByIndex(589));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews dereferences view fields that findViews assigns, and it runs after
        // super.onCreate.
        setupViews();

        Window win = this.getWindow();
        WindowManager.LayoutParams p = win.getAttributes();
        if (orientation == 1) {
            p.width = DeviceUtils.getScreenWidth(context);
            // For example, a screen height of 2000 and a bottomInset of 150 give a window 1850
            // tall, anchored to the bottom.
            p.height = DeviceUtils.getScreenHeight(context) - bottomInset;
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.buttom_to_up);
        } else {
            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            p.height = WindowManager.LayoutParams.MATCH_PARENT;
            win.setGravity(Gravity.RIGHT);
            win.setWindowAnimations(R.style.right_to_left);
        }
        win.setAttributes(p);

        if (orientation != 1) {
            LinearLayout.LayoutParams bl = (LinearLayout.LayoutParams) bottomPanel.getLayoutParams();
            // The bottom panel takes half the screen width; for example 2340 gives 1170.
            bl.width = DeviceUtils.getScreenWidth(context) / 2;
            bottomPanel.setLayoutParams(bl);

            adCloseImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a popup sized to the ad container. Its callback hides the close icon
                    // and the container and destroys the banner.
                    PopupViews.addSizedDialog(context, adContainer, adContainer.getWidth(), adContainer.getHeight(),
                            v1 -> {
                                adCloseImage.setVisibility(View.GONE);
                                adContainer.setVisibility(View.GONE);
                                BannerAdManager.getInstance().destroyBanner();
                            });
                }
            });
            BannerAdManager.getInstance().showBannerWithListener(adContainer, (Activity) context, new LevelPlayBannerAdViewListener() {
                @Override
                public void onAdLoaded(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                    // The close icon and container appear only once a banner has loaded.
                    if (adCloseImage != null && adContainer != null) {
                        adCloseImage.setVisibility(View.VISIBLE);
                        adContainer.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdLoadFailed(@NonNull LevelPlayAdError levelPlayAdError) {

                }
            });
            // If the container is already visible here, the close icon is shown at once rather
            // than waiting for onAdLoaded.
            if (adContainer.getVisibility() == View.VISIBLE) {
                adCloseImage.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setupViews() {
        // Builds the off entry with the submit_off text in all three label fields; it starts
        // selected only when subtitles are disabled.
        SubtitleResponseBean.MovieSubittleInfoBean2 offitem = new SubtitleResponseBean().new MovieSubittleInfoBean2();
        String off = context.getResources().getString(R.string.submit_off);
        offitem.l_short=off;
        offitem.lang=off;
        offitem.l_display=off;
        offitem.isSclect=!subtitleEnabled;

        // Inserted only into a non-empty list whose first lang does not already contain the off
        // text, so a list set up before does not get a second one.
        if (subtitles != null&&subtitles.size()>0&&!subtitles.get(0).lang.contains(off)){
            subtitles.add(0,offitem);
        }
        // Enabled branch. The first pass clears the selection on entries whose lang equals
        // StringUtils.getLang("", ""), and notes whether any other entry is selected. For example,
        // with [off, en, fr] none selected and getLanguage2 returning "fr", the second pass
        // selects fr.
        if (subtitleEnabled){
            String lang_n = AppShareUtils.getLanguage2();
            boolean iscntSclect = false;
            for (int i = 0; i < subtitles.size(); i++) {
                if (subtitles.get(i).isSclect && !subtitles.get(i).lang.equals(StringUtils.getLang("", ""))) {
                    iscntSclect = true;
                }
                if (subtitles.get(i).lang.equals(StringUtils.getLang("", ""))) {
                    if (subtitles.get(i).isSclect) {
                        subtitles.get(i).isSclect=false;
                    }
                }
            }
            for (int i = 0; i < subtitles.size(); i++) {
                if (!iscntSclect) {
                    // Picks the first entry whose l_short matches the app language, saves its
                    // l_display under subtitleLanguageKey, reports it, and stops at the first
                    // match.
                    if (subtitles.get(i).l_short!=null&&subtitles.get(i).l_short.equals(lang_n)) {
                        subtitles.get(i).isSclect= true;
                        ChannelHelper.putString3(context, PrefKeys.subtitleLanguageKey,subtitles.get(i).l_display);
                        listener.onSubtitleSelected(subtitles.get(i));
                        break;
                    }
                }
            }
        }else{
            // Disabled branch: only index 0, where the off entry sits, is marked selected; every
            // other entry is cleared.
            if(subtitles!=null&&subtitles.size()>0){
                int size=subtitles.size();
                for (int i=0;i<size;i++){
                    if(i==0){
                        subtitles.get(i).isSclect=true;
                    }else {
                        subtitles.get(i).isSclect=false;
                    }
                }
            }
        }
        LinearLayoutManager lm = new LinearLayoutManager(context);
        subtitleList.setLayoutManager(lm);
        // The adapter shares the same list and listener, so its selections reach
        // onSubtitleSelected directly.
        SubtitleAdapter subtitleAdapter = new SubtitleAdapter(context);
        subtitleAdapter.setItems(subtitles);
        subtitleAdapter.setOnSubtitleSelectedListener(listener);
        subtitleList.setAdapter(subtitleAdapter);

        if (orientation == 1) {
            topPanel.setVisibility(View.GONE);

            sideControls.setVisibility(View.VISIBLE);
            // The bottom sheet uses the vertical (_v) text-size dimensions; the other layout uses
            // the horizontal (_h) ones below.
            subtitleView.setCurrentTextSize(context.getResources().getDimension(R.dimen.srt_text_current_size_v)); // current size
            subtitleView.setNormalTextSize(context.getResources().getDimension(R.dimen.srt_text_normal_size_v)); // normal size

        } else {
            topPanel.setVisibility(View.VISIBLE);

            sideControls.setVisibility(View.GONE);
            subtitleView.setCurrentTextSize(context.getResources().getDimension(R.dimen.srt_text_current_size_h)); // current size
            subtitleView.setNormalTextSize(context.getResources().getDimension(R.dimen.srt_text_normal_size_h)); // normal size
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Image 277 is shown while enabled and 296 while disabled, matching the toggle handler
        // below.
        if (subtitleEnabled) subtitleSwitch.setMyImageDrawable(277);
        else subtitleSwitch.setMyImageDrawable(296);
        subtitleSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the state, updates the image, reports the new state and closes. Because
                // dismiss() also calls onCancel, the listener gets onEnabledChanged, then
                // onCancel.
                subtitleEnabled = !subtitleEnabled;
                if (subtitleEnabled) {
                    subtitleSwitch.setMyImageDrawable(277);
                } else {
                    subtitleSwitch.setMyImageDrawable(296);
                }
                listener.onEnabledChanged(subtitleEnabled);
                dismiss();
            }
        });
        tabOptionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reported only with a non-empty movieId; code 7 marks the options tab, and the
                // list tab below uses code 1.
                if (!TextUtils.isEmpty(movieId)) {
                    EventReporter.reportDetails(7, movieId, episodeId, "", "", pageSource);
                }
                titleText.setText(StringUtils.getInstance().getStringByIndex(647));
                listPanel.setVisibility(View.GONE);
                contentPanel.setVisibility(View.GONE);
                subtitleSwitch.setVisibility(View.GONE);

                optionsPanel.setVisibility(View.VISIBLE);
            }
        });
        tabListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(movieId)) {
                    EventReporter.reportDetails(1, movieId, episodeId, "", "", pageSource);
                }
                titleText.setText(StringUtils.getInstance().getStringByIndex(655));
                listPanel.setVisibility(View.VISIBLE);
                contentPanel.setVisibility(View.GONE);
                subtitleSwitch.setVisibility(View.GONE);

                optionsPanel.setVisibility(View.GONE);
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From either the options or the list panel, back returns to the content panel;
                // from the content panel it closes the dialog.
                if ((optionsPanel.getVisibility() == View.VISIBLE) || (listPanel.getVisibility() == View.VISIBLE)) {
                    contentPanel.setVisibility(View.VISIBLE);

                    optionsPanel.setVisibility(View.GONE);
                    listPanel.setVisibility(View.GONE);
                } else {
                    dismiss();
                }
            }
        });
        // Forwards the tap to primaryIcon, so the listener given to setPrimaryIconListener handles
        // both views.
        overlayImage.setOnClickListener(v -> {
            primaryIcon.performClick();
        });
    }

    @Override
    public void show(){
        // Same guard as other dialogs: context must be an Activity, and nothing is shown while it
        // is finishing.
        Activity act=(Activity)context;
        if(act.isFinishing()){
            return;
        }
        super.show();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
