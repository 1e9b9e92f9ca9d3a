/*
 * Lists the episodes of one series, grouped by season, and starts playback when an episode is
 * picked. onCreate reads the series id, title, list position and search keyword from the intent.
 * setupUi then configures the list and its click handlers before loadDetail fetches the detail. A
 * response with a non-empty season list stores detailBean, shows the season button and displays
 * the last season through showSeason. The season popup later switches seasons from the same
 * detailBean, so both click paths depend on a load having succeeded.
 */
package com.galnezo.dub.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.data.RequestHelper;
import com.galnezo.dub.data.bean.DetailResponseBean;
import com.galnezo.dub.data.bean.SeriesInfoBean;
import com.galnezo.dub.data.bean.EpisodeItemBean;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.ui.adapter.ItemAdapter;
import com.galnezo.dub.ui.adapter.StringListAdapter2;
import com.galnezo.dub.ui.popwindow.OffsetPopup;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.ListViewSizer;

import com.galnezo.dub.data.event.ApiCallback;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class EpisodeListActivity extends AaaActivity implements View.OnClickListener {

    /**
     * Set whenever a response has non-null data. Both the episode click and the season popup read
     * its season list and episode map.
     */
    private DetailResponseBean detailBean;
    private SeriesInfoBean seriesBean;

    private ItemAdapter episodeAdapter;

    private String seriesId;
    private String seriesTitle;
    /**
     * The season currently shown in the list. It is passed to the player and to every report.
     */
    private String selectedSeason;
    /**
     * position and keyword come from the intent and go unchanged into every report through
     * reportPlay.
     */
    private int position;
    private String keyword;

    /**
     * The field initializer runs at construction, so this holds the activity itself for use inside
     * the anonymous listeners.
     */
    private Context context = this;


    private LinearLayout seasonButton;
    private View emptyView;
    private TextView seasonTitleView;
    private RecyclerView episodeList;
    private TextView titleView;
    private ImageView backButton;
    private LinearLayout loadingView;
    private Button retryButton;

    @Override
    protected int getLayoutId() {
        return R.layout.halfarchivechnk;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        seasonButton = findViewById(R.id.btn_aeS1);
        emptyView = findViewById(R.id.ll_ajj4);
        seasonTitleView = findViewById(R.id.fl_aAS4);
        episodeList = findViewById(R.id.iv_aHm1);
        titleView = findViewById(R.id.sa_aiK1);
        backButton = findViewById(R.id.sa_aeZ6);
        loadingView = findViewById(R.id.sa_aLj2);
        retryButton = findViewById(R.id.iv_aca9);
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void setupListeners() {
    }

    private void setupUi() {
        titleView.setText(seriesTitle);
        seasonButton.setOnClickListener(this);
        // The season button stays hidden until loadDetail finds seasons, so the popup cannot open
        // before detailBean exists.
        seasonButton.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        episodeList.setFocusableInTouchMode(false);
        episodeList.setFocusable(false);
        episodeList.setHasFixedSize(true);
        episodeList.setNestedScrollingEnabled(false);
        // Keeps up to 300 item views cached off screen, so rows scrolled back into view within a
        // season are reused without being rebound.
        episodeList.setItemViewCacheSize(300);
        episodeList.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        episodeList.setLayoutManager(new LinearLayoutManager(context));
        episodeAdapter = new ItemAdapter(context);
        episodeAdapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(EpisodeItemBean episodeRecord, int i) {
                IntentNavigator.launchVideoPlayerAndFinish(context, seriesId, selectedSeason, "" + episodeRecord.id, 4, 2, seriesTitle, 3, "", "", false);
                finish();
                reportPlay(2, selectedSeason, detailBean.data.ssn_list.size(), i + 1, episodeAdapter.getItems().size());
            }
        });
        episodeList.setAdapter(episodeAdapter);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail();
            }
        });
    }

    /**
     * Shows the loading view and hides retry before the request. A failure reverses that so retry
     * can call this again. Success hides loading without showing retry, and a body without data or
     * seasons leaves the list empty.
     */
    private void loadDetail() {
        loadingView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        RequestHelper.fetchRecommendList(seriesId, new ApiCallback<DetailResponseBean>() {
            @Override
            public void onRequestFailure(Call<DetailResponseBean> call, Throwable t) {
                loadingView.setVisibility(View.GONE);
                retryButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRequestSuccess(Call<DetailResponseBean> call, Response<DetailResponseBean> response) {
                loadingView.setVisibility(View.GONE);
                if (response.body() != null && response.body().data != null) {
                    detailBean = response.body();
                    if (detailBean.data != null) {
                        // Every response with data passes its logout field to AccountHelper, even
                        // when it has no seasons.
                        AccountHelper.handleAccountState(detailBean.data.logout);
                    }
                    if (detailBean.data != null && detailBean.data.ssn_list != null && detailBean.data.ssn_list.size() > 0) {
                        seasonButton.setVisibility(View.VISIBLE);
                        // Start with the last season in the list
                        selectedSeason = detailBean.data.ssn_list.get(detailBean.data.ssn_list.size() - 1);
                        showSeason(selectedSeason, detailBean.data.eps_dict);
                    }
                }
            }
        });
    }

    /**
     * Replaces the adapter's items with the season's list from the map. A season missing from the
     * map hands the adapter null, because Map.get returns null for an absent key.
     */
    private void showSeason(String season, Map<String, List<EpisodeItemBean>> map) {
        seasonTitleView.setText(season);
        episodeAdapter.setItems(map.get(season));
        episodeAdapter.notifyDataSetChanged();
    }


    /**
     * Adds the intent's keyword, list position and series id to each report. The season popup
     * sends type 1 with zero episode values, and an episode pick sends type 2.
     */
    private void reportPlay(int type, String season, int seasonNum, int episodeNum, int totalNum) {
        EventReporter.reportWordSearch(type, season, seasonNum, episodeNum, totalNum, keyword, position, seriesId);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        seriesId = getIntent().getStringExtra(ConfigHelper.decryptAesEcb("", ""));
        // The title and position keys append 1 and 2 to the decrypted key, as start does when
        // writing them. Position falls back to 0 when absent.
        seriesTitle = getIntent().getStringExtra(ConfigHelper.decryptAesEcb("", "") + 1);
        position = getIntent().getIntExtra(ConfigHelper.decryptAesEcb("", "") + 2, 0);
        keyword = getIntent().getStringExtra("word");
        setupUi();
        loadDetail();
    }

    @Override
    public void onClick(View view) {
        // seasonButton is the only view given this listener, so any click here opens the season
        // popup with no offset.
        showSeasonPopup(0, seasonButton);
    }

    /**
     * Inflates a new popup on every call and fills it with detailBean's season names. Picking one
     * shows that season, dismisses the popup and reports type 1. fitToContent runs after the
     * adapter has its items, so the list is sized to them.
     */
    private void showSeasonPopup(int offset, View anchor) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View seasonPopupView =  inflater.inflate(R.layout.caseconsolerght, null);

        PopupWindow popupWindow = new OffsetPopup(offset, seasonPopupView, anchor).getPopupWindow();

        ListView seasonList = seasonPopupView.findViewById(R.id.rv_aIJ7);
        StringListAdapter2 seasonAdapter = new StringListAdapter2(this);
        seasonList.setAdapter(seasonAdapter);
        seasonAdapter.setItems(detailBean.data.ssn_list);
        seasonAdapter.notifyDataSetChanged();
        seasonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedSeason = detailBean.data.ssn_list.get(position);
                showSeason(selectedSeason, detailBean.data.eps_dict);
                popupWindow.dismiss();
                reportPlay(1, selectedSeason, detailBean.data.ssn_list.size(), 0, 0);
            }
        });
        ListViewSizer.fitToContent(seasonList);
    }

    public static void start(Context context, String drama_id, String title, int position, String keyword) {
        Intent intent = new Intent(context, EpisodeListActivity.class);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), drama_id);
        intent.putExtra(ConfigHelper.decryptAesEcb("", "") + 1, title); // hidden keys all read "": the index keeps this one apart
        intent.putExtra(ConfigHelper.decryptAesEcb("", "") + 2, position);
        intent.putExtra("word", keyword);
        context.startActivity(intent);
    }
}
