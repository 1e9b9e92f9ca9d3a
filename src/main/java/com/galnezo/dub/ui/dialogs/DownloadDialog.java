/*
 * Shows a passed-in bitmap and a device identifier from AppShareUtils. When an episode record is
 * given, it also shows a status row for saving that episode into MovieRecordManager's history.
 * onCreate calls refreshEpisode, which either shows the episode title and status row or hides
 * both; refreshStatus picks the icon and text from whether a history record already exists.
 * Tapping the action row runs addDownload, which builds a PlayHistoryBean from the episode, saves
 * it and updates the status row, then notifies the optional listener without closing. show() sizes
 * the window and only then puts the bitmap into qrView.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.MovieRecordBean;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.AppShareUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StringConstants;

/**
 * 下载对话框类
 * 功能：弹窗
 */
public class DownloadDialog extends BaseDialog {

    private ImageView qrView;
    private MyImageView coverView;
    private MyImageView statusIconView;
    private MyImageView posterView;
    private TextView titleView;
    private TextView statusView;
    private LinearLayout actionLayout;
    private TextView episodeTitleView;

    private Bitmap bitmap;
    private Context hostContext;
    private Listener listener;
    /**
     * Null when the two-argument constructor is used; refreshEpisode then hides the action row, so
     * addDownload and refreshStatus are only reached with a non-null episode.
     */
    private MovieRecordBean episode;

    public DownloadDialog(Context context, Bitmap bitmap) {
        super(context, R.style.NoBackGroundDialog);
        this.bitmap = bitmap;
        this.hostContext = context;
    }

    public DownloadDialog(Context context, Bitmap bitmap, MovieRecordBean episode) {
        super(context, R.style.NoBackGroundDialog);
        this.bitmap = bitmap;
        this.hostContext = context;
        this.episode = episode;
    }

    /**
     * Reads actionLayout and episodeTitleView, so it must run after those fields are set; onCreate
     * calls it after super.onCreate.
     */
    private void refreshEpisode() {
        if (episode != null) {
            actionLayout.setVisibility(View.VISIBLE);
            this.refreshStatus();
            episodeTitleView.setText(episode.getTitle());
            episodeTitleView.setVisibility(View.VISIBLE);
        } else {
            actionLayout.setVisibility(View.GONE);
            episodeTitleView.setVisibility(View.GONE);
        }
    }

    private void addDownload() {
        // If anything in this block throws, for instance while reading the episode or saving, the
        // exception is swallowed and the status row keeps its previous state.
        try {
            PlayHistoryBean collection = new PlayHistoryBean();
            // videofrom is set before movieId because it ends the key: the episode id, then the
            // text returned by ConfigHelper.decryptAesEcb, then 3.
            collection.videofrom = 3;
            collection.movieId = episode.getId() + ConfigHelper.decryptAesEcb("", "") + collection.videofrom;
            collection.postUrl = episode.getCover();
            collection.title = episode.getTitle();
            collection.sub = episode.getSub();
            collection.dub = episode.getDub();
            collection.quality = episode.getQuality();
            collection.age = episode.getAge();
            collection.finished = episode.finished;
            collection.ep = episode.getEp();
            MovieRecordManager.getInstance().saveWatchHistory(collection, false, false);
            // The saved record is looked up again by the same movieId; only when it is found is
            // PREF_RECORD_CHANGED stored and EVENT_RECORD_CHANGED posted on RxBus. Both branches
            // set icon 325, but the text differs: 1417 when found, 1400 otherwise.
            if (MovieRecordManager.getInstance().hasHistoryRecord(collection.movieId)) {
                ChannelHelper.putBoolean3(AppContext.getContext(), StringConstants.PREF_RECORD_CHANGED, true);
                RxBus.getInstance().post(StringConstants.EVENT_RECORD_CHANGED);
                statusIconView.setMyImageDrawable(325);
                statusView.setText(ConfigHelper.getInstance().getStringByIndex(1417));
            } else {
                statusIconView.setMyImageDrawable(325);
                statusView.setText(ConfigHelper.getInstance().getStringByIndex(1400));
            }
        } catch (Exception e) {
        }
    }

    private void refreshStatus() {
        boolean hasCollect = false;
        // Type "1" records are looked up by the bare id; any other type uses the id, the
        // decryptAesEcb text and the suffix "2". A found record gets icon 325 and string 1417, a
        // missing one icon 327 and string 1400.
        if (TextUtils.equals(episode.getType(), "1")) {
            hasCollect = MovieRecordManager.getInstance().hasHistoryRecord(episode.getId());
        } else {
            hasCollect = MovieRecordManager.getInstance().hasHistoryRecord(episode.getId() + ConfigHelper.decryptAesEcb("", "") + "2");
        }
        if (hasCollect) {
            statusIconView.setMyImageDrawable(325);
            statusView.setText(ConfigHelper.getInstance().getStringByIndex(1417));
        } else {
            statusIconView.setMyImageDrawable(327);
            statusView.setText(ConfigHelper.getInstance().getStringByIndex(1400));
        }
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.btn_aiC9).setOnClickListener(view -> onButtonClick(view));
        findViewById(R.id.sa_aha9).setOnClickListener(view -> onButtonClick(view));
        findViewById(R.id.btn_aLu7).setOnClickListener(view -> onButtonClick(view));
        findViewById(R.id.imageView36).setOnClickListener(view -> onButtonClick(view));
        findViewById(R.id.sa_aha6).setOnClickListener(view -> onButtonClick(view));
    }

    @Override
    protected void findViews() {
        qrView = this.findViewById(R.id.btn_aiC9);
        coverView = this.findViewById(R.id.btn_aLu7);
        statusIconView = this.findViewById(R.id.sp_aBs5);
        posterView = this.findViewById(R.id.linearLayout41);
        titleView = this.findViewById(R.id.sa_aaF0);
        statusView = this.findViewById(R.id.rl_aDP3);
        actionLayout = this.findViewById(R.id.sa_aha6);
        episodeTitleView = this.findViewById(R.id.sa_agd3);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pastmaximumsmpl;
    }

    @Override
    public void bindData() {
        coverView.setMyImageDrawable(247);
        posterView.setMyImageDrawable(251);
        titleView.setText(AppShareUtils.getAndroidId(App.getInstance()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An outside tap cancels this dialog, and no key listener is installed, so the back key
        // can close it as well.
        this.setCanceledOnTouchOutside(true);
        refreshEpisode();
    }

    public void onButtonClick(View view) {
        if (view.getId() == R.id.btn_aiC9) {
            // 点击图片本身不做处理
        } else if (view.getId() == R.id.sa_aha9) {
            if (null != listener) {
                this.listener.onPositive();
            }
            this.dismiss();
        } else if (view.getId() == R.id.btn_aLu7 || view.getId() == R.id.imageView36) {
            this.dismiss();
        } else if (view.getId() == R.id.sa_aha6) {
            // No dismiss follows, so the dialog stays open and shows the updated status row;
            // onNegative is skipped when setListener was never called.
            addDownload();
            if (null != listener) {
                this.listener.onNegative();
            }
        }
    }

    @Override
    public void show() {
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is four fifths of the screen, divided first: a 1080-pixel screen gives 1080 / 5 =
        // 216, times 4 = 864; a 1083-pixel screen also gives 864, because the remainder is
        // dropped.
        params.width = DeviceUtils.getScreenWidth(context) / 5 * 4;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);

        // The bitmap is applied on every show, after super.show() has created the dialog and its
        // views.
        qrView.setImageBitmap(bitmap);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onPositive();

        void onNegative();
    }
}
