/*
 * Fetches detail data for the circuit id passed in the launch intent and, once it arrives, hosts a
 * player fragment for the last season in the returned list. `start` puts the id into an intent,
 * `onCreate` reads it back and calls `loadDetail`, and the request callback either shows the retry
 * button or stores the response and season before `showFragment` swaps the fragment into the
 * container. The loading and retry views are bound in `initData` and toggled around each request.
 */
package com.galnezo.dub.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.galnezo.dub.R;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.data.bean.DetailResponseBean;
import com.galnezo.dub.data.RequestHelper;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.ui.fragment.EpisodePlayerFragment;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.data.event.ApiCallback;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class EpisodePlayerActivity extends AaaActivity {
    private LinearLayout loadingView;
    private Button retryButton;
    private DetailResponseBean detailBean;
    private String circuitId;
    private String lastSsn;
    private EpisodePlayerFragment detailFragment;

    /**
     * Launch helper; the extra key used here must match the one `onCreate` reads, or `circuitId`
     * comes back null.
     */
    public static void start(Context context, String circuitId) {
        Intent intent = new Intent(context, EpisodePlayerActivity.class);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), circuitId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        circuitId = getIntent().getStringExtra(ConfigHelper.decryptAesEcb("", ""));
        loadDetail();
    }

    /**
     * Shows the loading view and hides retry before each request; each callback branch hides
     * loading again.
     */
    private void loadDetail() {
        loadingView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        RequestHelper.fetchRecommendList(circuitId,
                new ApiCallback<DetailResponseBean>() {
                    @Override
                    public void onFailure(Call<DetailResponseBean> call, Throwable t) {
                        loadingView.setVisibility(View.GONE);
                        retryButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(Call<DetailResponseBean> call, Response<DetailResponseBean> response) {
                        loadingView.setVisibility(View.GONE);
                        // Only a body with non-null data is kept; any other response hides loading
                        // but shows neither the retry button nor a fragment.
                        if (response.body() != null && response.body().data != null) {
                            detailBean = response.body();
                            if (detailBean.data != null) {
                                AccountHelper.handleAccountState(detailBean.data.logout);
                            }
                            if (detailBean.data != null && detailBean.data.ssn_list != null
                                    && detailBean.data.ssn_list.size() > 0) {
                                // Open the last season of the list
                                List<String> ssnList = detailBean.data.ssn_list;
                                // Takes the final entry, e.g. a list of ["1", "2", "3"] gives "3".
                                lastSsn = ssnList.get(ssnList.size() - 1);
                                // Reached only with a non-empty season list, so `lastSsn` is
                                // always set when the fragment is built.
                                onDataLoaded();
                            }
                        }
                    }
                });
    }

    private void onDataLoaded() {
        showFragment();
    }

    private void showFragment() {
        // Uses the stored response and season from the success callback, so it must not run before
        // `loadDetail` succeeds.
        detailFragment = EpisodePlayerFragment.newInstance(circuitId, detailBean, lastSsn, 0);
        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.btn_aIp8, detailFragment);
        // Lets the replace go through even if the callback lands after the activity saved its
        // state, at the cost that the change may not survive a restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nestcircuitstts;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setupListeners() {

    }

    @Override
    protected void initData() {
        // These views are used by `loadDetail`, so they must be bound before it runs.
        loadingView = findViewById(R.id.sa_aLj2);
        retryButton = findViewById(R.id.iv_aca9);
    }

    @Override
    protected String getTitleText() {
        return null;
    }
}
