/*
 * Runs the journey list screen: onCreateView finds the views, builds both lists, loads stored
 * journeys, requests remote config and may show the promo and privacy dialogs. Journeys are kept
 * in JourneyStore under two source keys, "rv_ayj" for the two-column grid and cover, and "rv_yp"
 * for the horizontal suggestion list. Adding goes out to R1uhActivity through addLauncher and
 * returns into handleResult, while opening a journey goes to JourneyDetailActivity through
 * detailLauncher, whose "deleted" result reloads everything from the store. When nothing is stored
 * under "rv_ayj", journeys from local_data.json fill the grid and fromLocalFile stays true until
 * the first real journey is added.
 */
package com.galnezo.dub.ui.actui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.AdConfigBean;
import com.galnezo.dub.data.bean.AppConfigBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.apptools.admopub.BannerAdManager;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.actui.bean.JourneyDataBean;
import com.galnezo.dub.ui.activity.PromoActivity;
import com.galnezo.dub.ui.dialogs.PrivacyDialog;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.StringUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;

import java.util.ArrayList;
import java.util.List;

public class JourneyListFragment extends Fragment {

    /**
     * Preference key for the one-time ConfirmDialog in onCreateView; once it holds true the dialog
     * is not shown again.
     */
    public static final String DIALOG_SHOWN_KEY = StringUtils.decode("", "");
    /**
     * Sum of getTotalDays over the stored journeys of both sources; recomputed from zero by
     * updateTotalDays.
     */
    private int totalDays = 0;
    private EditText codeInput;
    /**
     * Registered in the constructor because registerForActivityResult has to be called before the
     * fragment is created; addLauncher meets the same rule as a field initializer.
     */
    private ActivityResultLauncher<Intent> detailLauncher;

    /**
     * Created in onCreate, which runs before onCreateView, so every load and add below can rely on
     * it being set.
     */
    private JourneyStore dataStore;
    /*  RecyclerViews  */
    private RecyclerView journeyRecycler;
    private RecyclerView suggestRecycler;

    /*  Adapters  */
    private JourneyAdapter journeyAdapter;
    private TripCardAdapter suggestAdapter;

    /*  Other views  */
    private FloatingActionButton addButton;
    private ImageView menuButton;
    private LinearLayout bannerLayout;
    private TextView tipText;
    private TextView listTitle;
    private TextView emptyText;
    private TextView totalDaysText;
    private LinearLayout adContainer;

    // 封面控件
    private ConstraintLayout coverLayout;
    private TextView coverLabel;
    private TextView cityText;
    private TextView dateText;
    private TextView daysText;

    // 当前列表里是否还显示着 local_data.json 的模拟数据
    private boolean fromLocalFile;

    // 处理添加行程页面返回的结果
    private final ActivityResultLauncher<Intent> addLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                // Cancelled or empty results are ignored, so nothing is stored when the user backs
                // out of R1uhActivity.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    // Uses the same "journey_data" key that this class puts into
                    // JourneyDetailActivity intents.
                    JourneyDataBean newJourney = (JourneyDataBean) result.getData().getParcelableExtra("journey_data");
                    // The "source" extra decides which list the new journey lands in; it is the
                    // value sent by the add button ("rv_ayj") or the suggestion add card
                    // ("rv_yp").
                    String source = result.getData().getStringExtra("source");
                    if (newJourney != null) handleResult(newJourney, source);
                }
            });

    public JourneyListFragment() {
        detailLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Only a result carrying "deleted" = true reloads; any other result leaves the lists
            // as they are.
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                if (result.getData().getBooleanExtra("deleted", false)) {
                    reloadJourneys();
                }
            }
        });
    }

    /**
     * 添加一条新行程：如果当前正显示 local_data.json 数据，先清空再添加真实数据
     */
    private void addJourneyToList(JourneyDataBean newJourney) {
        // Only the first real add after mock data clears the grid; every later add appends.
        if (fromLocalFile) {
            // 用户第一次主动添加真实数据，清空模拟数据
            fromLocalFile = false;
            journeyAdapter.clear();
        }
        journeyAdapter.addItem(newJourney);
    }

    private void updateTotalDays() {
        // Reads both sources from the store rather than the grid, so mock journeys from
        // local_data.json never count; for example stored "rv_ayj" journeys of 3 and 5 days plus
        // one "rv_yp" journey of 2 days give 10.
        List<JourneyDataBean> allList = new ArrayList<>();
        allList.addAll(dataStore.load("rv_ayj"));
        allList.addAll(dataStore.load("rv_yp"));
        // Reset before summing so repeated calls don't keep adding on top of the old total.
        totalDays = 0;
        for (JourneyDataBean j : allList) {
            totalDays = totalDays + j.getTotalDays();
        }
        totalDaysText.setText(totalDays + "");
    }

    private void fetchConfig() {
        RequestApi.postTypeTwoRequest(new ResultCallback() {
            @Override
            public void onSuccess(int code, String response) {
            }

            // The response is parsed only in this onError callback; onSuccess above does nothing
            // with its response.
            @Override
            public void onError(int code, String response) {
                AppConfigBean mBean = JsonUtils.fromJson(response, AppConfigBean.class);
                AppConfigBean.DataBean data = mBean.data;
                // Without both data and data.applovin nothing is stored and initAds is not reached
                // from here.
                if (data != null && data.applovin != null) {
                    AdBrandManager.getInstance().applovin = data.applovin;
                    AdConfigBean is = data.is;
                    // The is config is saved as JSON under PrefKeys.isAccountConfig only when it
                    // has a non-empty account.
                    if (is != null && !TextUtils.isEmpty(is.getAccount())) {
                        String isJosn = JsonUtils.toJson(data.is);
                        ChannelHelper.putString3(App.getAppContext(), PrefKeys.isAccountConfig, isJosn);
                    }
                    if (data.ias1 != null) {
                        AdBrandManager.getInstance().ias1 = data.ias1;
                    }
                    // Called last, after the AdBrandManager fields are set.
                    initAds();
                }
            }
        });
    }

    /**
     * 处理从添加行程页面返回的结果
     */
    private void handleResult(JourneyDataBean journey, String source) {
        // Stored before the UI is updated so that updateTotalDays, which reads the store, already
        // includes the new journey.
        dataStore.add(journey, source);
        // Any source other than these two keys is stored but added to neither list.
        switch (source) {
            case "rv_ayj":
                if (journey != null) {
                    listTitle.setVisibility(View.VISIBLE);
                    journeyRecycler.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                }
                addJourneyToList(journey);
                // The newest journey becomes the cover, matching loadJourneys, which also covers
                // with the last item.
                showCover(journey);
                updateTotalDays();
                break;
            case "rv_yp":
                // Only the suggestion list is updated here; the day total picks this journey up on
                // the next updateTotalDays call.
                suggestAdapter.addJourney(journey);
                break;
        }
    }

    private void initAds() {
        // Returns without starting LevelPlay when BannerAdManager has no account id.
        if (TextUtils.isEmpty(BannerAdManager.getInstance().getAccountId())) return;
        LevelPlayInitRequest initRequest = new LevelPlayInitRequest.Builder(BannerAdManager.getInstance().getAccountId()).build();
        LevelPlayInitListener initializationListener = new LevelPlayInitListener() {
            @Override
            public void onInitFailed(@NonNull LevelPlayInitError levelPlayInitError) {
            }

            @Override
            public void onInitSuccess(LevelPlayConfiguration levelPlayConfiguration) {
                // The banner is shown only after a successful init and only if the container view
                // was found; failures are ignored.
                if (adContainer != null) {
                    BannerAdManager.getInstance().showBanner(adContainer, getActivity());
                }
            }
        };
        LevelPlay.init(App.getAppContext(), initRequest, initializationListener);
    }

    private void initViews(View v) {
        journeyRecycler = v.findViewById(R.id.btn_aHZ0);
        suggestRecycler = v.findViewById(R.id.btn_ane6);
        listTitle = v.findViewById(R.id.iv_ahi8);
        emptyText = v.findViewById(R.id.sa_ahC0);
        coverLayout = v.findViewById(R.id.sa_aiL7);
        cityText = v.findViewById(R.id.sp_aEo0);
        dateText = v.findViewById(R.id.sp_aEo9);
        daysText = v.findViewById(R.id.btn_aEo6);
        coverLabel = v.findViewById(R.id.sp_akd2);
        menuButton = v.findViewById(R.id.fl_aei7);
        bannerLayout = v.findViewById(R.id.ll_aBf5);
        tipText = v.findViewById(R.id.rv_aiX5);
        codeInput = v.findViewById(R.id.rv_ain2);
        totalDaysText = v.findViewById(R.id.rv_alj2);
        adContainer = v.findViewById(R.id.sp_aeg5);
        addButton = v.findViewById(R.id.iv_abP4);
        // 首次无数据时只显示空状态
        listTitle.setVisibility(View.GONE);
        journeyRecycler.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
        totalDaysText.setText(totalDays + "");
        tipText.setText(StringUtils.decode("", ""));
        // The add button sends source "rv_ayj", so its result goes to the grid and the cover in
        // handleResult.
        addButton.setOnClickListener(v1 -> {
            Intent intent = new Intent(getActivity(), R1uhActivity.class);
            intent.putExtra("source", "rv_ayj");
            addLauncher.launch(intent);
        });
        codeInput.setOnEditorActionListener((v12, actionId, event) -> {
            // Only the search action is handled; other editor actions return false and get the
            // default behaviour.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String code = v12.getText().toString().trim();
                if (!code.isEmpty()) {
                    // For a non-empty trimmed code that checkCode accepts, the hosting activity's
                    // own extras and data are passed on to IntentNavigator.launchHomeWithData and
                    // the activity finishes.
                    if (AdBrandManager.getInstance().checkCode(code, getActivity())) {
                        Bundle extras = getActivity().getIntent().getExtras();
                        Uri data = getActivity().getIntent().getData();
                        IntentNavigator.launchHomeWithData(getActivity(), extras, data);
                        getActivity().finish();
                    }
                }
                // The keyboard is hidden whether or not the code was accepted, and returning true
                // consumes the action.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v12.getWindowToken(), 0);
                return true;
            }
            return false;
        });
        // 按钮点击事件
        menuButton.setOnClickListener(v13 -> startActivity(new Intent(getActivity(), MenuActivity.class)));
        bannerLayout.setOnClickListener(v14 -> PromoActivity.start(getActivity()));
    }

    /**
     * 加载存储的行程数据，无数据时显示 local_data.json
     */
    private void loadJourneys() {
        List<JourneyDataBean> list = dataStore.load("rv_ayj");
        // Stored journeys take priority over local_data.json; the last item in the list is treated
        // as the newest and shown on the cover.
        if (!list.isEmpty()) {
            journeyAdapter.setItems(list);
            showCover(list.get(list.size() - 1));
            listTitle.setVisibility(View.VISIBLE);
            journeyRecycler.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        } else {
            // After the last journey is deleted: back to the empty state, unless local_data.json has journeys.
            journeyAdapter.clear();
            listTitle.setVisibility(View.GONE);
            journeyRecycler.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            coverLayout.setVisibility(View.GONE);
            coverLabel.setVisibility(View.GONE);
            // 无存储数据，尝试加载模拟数据
            List<JourneyDataBean> mock = AssetUtils.parseJourneyList(getActivity(), "local_data.json");
            if (mock != null && !mock.isEmpty()) {
                journeyAdapter.setItems(mock);
                showCover(mock.get(mock.size() - 1));
                listTitle.setVisibility(View.VISIBLE);
                journeyRecycler.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);

                fromLocalFile = true;
            }
        }
        // Runs on both paths; with only mock data shown the total comes out as 0.
        updateTotalDays();
    }

    private void reloadJourneys() {
        loadJourneys();
    }

    /**
     * 展示最新行程到封面
     */
    private void showCover(JourneyDataBean journey) {
        // Three cases: an in-memory cover bitmap shows the city name, an asset path in
        // getCoverImage1 shows the attraction name, and a journey with neither hides the cover.
        if (journey.getCoverImage() != null) {
            RoundedBitmapDrawable roundedDrawable =
                    RoundedBitmapDrawableFactory.create(getResources(), journey.getCoverImage());
            // The 12 dp corner radius is turned into pixels; at density 2.0 it is 24 px and at 3.0
            // it is 36 px.
            roundedDrawable.setCornerRadius(12f * getResources().getDisplayMetrics().density);
            roundedDrawable.setAntiAlias(true);
            coverLayout.setBackground(roundedDrawable);
            coverLayout.setVisibility(View.VISIBLE);
            coverLabel.setVisibility(View.VISIBLE);
            cityText.setText(journey.getCityName());
            dateText.setText(journey.getStartDate());
            daysText.setText(journey.getTotalDays() + " Days");
            // The listener captures this journey and replaces any earlier one, so a tap always
            // opens the journey last shown on the cover.
            coverLayout.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), JourneyDetailActivity.class);
                intent.putExtra("journey_data", journey);
                detailLauncher.launch(intent);
            });
        } else if (!TextUtils.isEmpty(journey.getCoverImage1())) {
            // The bitmap is read from the app's assets using the path in getCoverImage1.
            Bitmap image = AssetUtils.loadBitmapFromAssets(getActivity(), journey.getCoverImage1());
            RoundedBitmapDrawable roundedDrawable =
                    RoundedBitmapDrawableFactory.create(getResources(), image);
            roundedDrawable.setCornerRadius(12f * getResources().getDisplayMetrics().density);
            roundedDrawable.setAntiAlias(true);
            coverLayout.setBackground(roundedDrawable);
            coverLayout.setVisibility(View.VISIBLE);
            coverLabel.setVisibility(View.VISIBLE);
            cityText.setText(journey.getAttractionName());
            dateText.setText(journey.getStartDate());
            daysText.setText(journey.getTotalDays() + " Days");
            coverLayout.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), JourneyDetailActivity.class);
                intent.putExtra("journey_data", journey);
                detailLauncher.launch(intent);
            });
        } else {
            // Hiding both views means no stale cover from an earlier journey stays visible.
            coverLayout.setVisibility(View.GONE);
            coverLabel.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化列表与适配器
     */
    private void setupLists() {
        // 两列网格布局
        GridLayoutManager gridManager = new GridLayoutManager(getContext(), 2);
        // Must run after initViews, since it needs the RecyclerViews, and before loadJourneys,
        // which fills these adapters.
        journeyRecycler.setLayoutManager(gridManager);
        journeyAdapter = new JourneyAdapter(getActivity());
        journeyRecycler.setAdapter(journeyAdapter);
        // Grid taps go through detailLauncher so a deletion in JourneyDetailActivity triggers a
        // reload.
        journeyAdapter.setOnItemClickListener(bean -> {
            Intent intent = new Intent(getActivity(), JourneyDetailActivity.class);
            intent.putExtra("journey_data", bean);
            detailLauncher.launch(intent);
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        suggestRecycler.setLayoutManager(linearLayoutManager);
        suggestAdapter = new TripCardAdapter(getActivity());
        suggestRecycler.setAdapter(suggestAdapter);
        // The suggestion add card sends source "rv_yp", so its result goes to the suggestion list
        // in handleResult.
        suggestAdapter.setOnAddClickListener(() -> {
            Intent intent = new Intent(getActivity(), R1uhActivity.class);
            intent.putExtra("source", "rv_yp");
            addLauncher.launch(intent);
        });
        suggestAdapter.setOnJourneyClickListener(bean -> {
            Intent intent = new Intent(getActivity(), JourneyDetailActivity.class);
            intent.putExtra("journey_data", bean);
            detailLauncher.launch(intent);
        });
    }

    @Override
    public void onCreate(@Nullable Bundle saved) {
        super.onCreate(saved);
        // Created here because onCreateView reads from it in loadJourneys and handleResult writes
        // to it.
        dataStore = new JourneyStore(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inf, @Nullable ViewGroup container, @Nullable Bundle saved) {
        View view = inf.inflate(R.layout.monogrnt, container, false);
        // Order matters: views, then adapters, then data, then the config request that may start
        // ads in adContainer.
        initViews(view);
        setupLists();
        loadJourneys();
        fetchConfig();
        // A promoMode of 1 shows the banner; any other value hides it.
        if (AdBrandManager.getInstance().promoMode == 1) {
            bannerLayout.setVisibility(View.VISIBLE);
            // 判断是否显示弹窗
            boolean isDialogShown = ChannelHelper.getBoolean3(getContext(), DIALOG_SHOWN_KEY, false);
            if (!isDialogShown) {
                // 创建并显示弹窗
                ConfirmDialog dialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        PromoActivity.start(getContext());
                    }
                });
                dialog.show();
                // 更新标志状态
                ChannelHelper.putBoolean3(getContext(), DIALOG_SHOWN_KEY, true);
            }
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
        // The privacy dialog is shown each time the view is created while AGREEMENT_KEY is not
        // true.
        boolean agreed = ChannelHelper.getBoolean3(getContext(), PrivacyDialog.AGREEMENT_KEY, false);
        if (!agreed) {
            PrivacyDialog d = new PrivacyDialog(getContext());
            d.show();
        }
        return view;
    }
}
