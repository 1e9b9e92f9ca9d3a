/*
 * Shows a horizontal strip of dates, three to a page, with the schedule items for the selected
 * date listed below it. loadDates fetches the date list, marks the entry equal to today's key as
 * selected, loads that date's items and scrolls the strip to the page that holds it. Tapping
 * another date moves the selection and reloads items only when the date differs from currentDate.
 * The page counter is shared by the prev/next buttons, the strip's idle-scroll listener and
 * scrollToSelectedDate, and updateNavButtons derives both buttons' enabled state from it.
 * setupViews creates the adapters the loaders use, so it must run, in onActivityCreated, before
 * any load; the ready flag holds loadData back until then.
 */
package com.galnezo.dub.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.BaseFragment;
import com.galnezo.dub.data.bean.ScheduleListBean;
import com.galnezo.dub.data.bean.DateListResponse;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.adapter.EpisodeAdapter3;
import com.galnezo.dub.ui.adapter.WeekCalendarAdapter;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DateUtils;
import com.galnezo.dub.util.StringConstants;
import com.galnezo.dub.view.PositionSnapHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Pull-to-refresh arrives through OnRefreshListener and reloads the current date's items; date
 * taps arrive from WeekCalendarAdapter through OnDateSelectListener.
 */
public class DateCalendarFragment extends BaseFragment implements OnRefreshListener, WeekCalendarAdapter.OnDateSelectListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView itemList, dateList;
    private View emptyView, errorView;
    private TextView prevButton, nextButton, titleText;
    private EpisodeAdapter3 itemAdapter;
    private WeekCalendarAdapter dateAdapter;
    /**
     * Set when loadDates starts and cleared in both of its callbacks, so loadData and onVisible
     * don't start a second date request while one is pending; loadItems does not touch it.
     */
    private boolean loading = false;
    /**
     * Stays false until onActivityCreated has run setupViews, so a loadData call that comes
     * earlier does nothing instead of using adapters that don't exist yet.
     */
    private boolean ready = false;
    /**
     * The same list object is handed to dateAdapter through setDays, so selection flags changed in
     * place show up after notifyDataSetChanged.
     */
    private List<DateListResponse.DateBean> dates = new ArrayList<>();


    /**
     * Date of the last items request; it is null until the first loadItems. onRefresh reloads it,
     * and onDateSelected skips the request when the tapped date equals it.
     */
    private String currentDate;

    @Override
    protected int getLayoutId() {
        return R.layout.termpreventrson;
    }

    /**
     * When true, the dates load as soon as onActivityCreated finishes, instead of waiting for
     * loadData or onVisible.
     */
    private boolean showOnLaunch;
    /**
     * Passed unchanged to the constructors of both adapters.
     */
    private String argument;

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.imageView163);
        itemList = view.findViewById(R.id.imageView69);
        dateList = view.findViewById(R.id.imageView127);
        emptyView = view.findViewById(R.id.imageView93);
        errorView = view.findViewById(R.id.linearLayout130);

        prevButton = view.findViewById(R.id.frameLayout8);
        nextButton = view.findViewById(R.id.sa_aje0);

        titleText = view.findViewById(R.id.imageView140);

        // This button reloads the whole date list; prev and next only page the strip.
        view.findViewById(R.id.imageView136).setOnClickListener(this::onClick6);
        prevButton.setOnClickListener(this::onClick6);
        nextButton.setOnClickListener(this::onClick6);

    }

    @Override
    protected void initData(View view) {

    }

    @Override
    protected void loadData() {
        // Both conditions are needed: before setupViews the adapters are null, and while a request
        // is pending a second one would fill dates twice.
        if (ready && !loading) {
            loadDates();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // An empty items list, whether nothing has been fetched yet or the date has no entries,
        // makes each new show fetch the dates again.
        if (items.isEmpty() && !loading) {
            loadDates();
        }
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Both values go into the argument bundle and are read back under the same keys in
     * onActivityCreated.
     */
    public static DateCalendarFragment newInstance(boolean showOnLaunch, String param2) {
        Bundle args = new Bundle();
        args.putBoolean(ConfigHelper.decryptAesEcb("", ""), showOnLaunch);
        args.putString(ConfigHelper.decryptAesEcb("", "") + 1, param2); // hidden keys all read "": the index keeps these apart
        DateCalendarFragment fragment = new DateCalendarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Prev and next move the page counter by one, scroll the strip and recompute which buttons are
     * enabled.
     */
    public void onClick6(View view) {
        if (view.getId() == R.id.imageView136) {
            loadDates();
        } else if (view.getId() == R.id.frameLayout8) {
            //skip to previous page.
            page--;
            dateList.scrollToPosition(page);
            updateNavButtons();
        } else if (view.getId() == R.id.sa_aje0) {
            //skip to next page.
            page++;
            dateList.scrollToPosition(page);
            updateNavButtons();
        }
    }

    @Override
    public void onDateSelected(DateListResponse.DateBean date) {
        // TextUtils.equals compares the date strings, so exactly the matching entries end up
        // selected and every other entry is cleared.
        for (DateListResponse.DateBean d : dates) {
            if (TextUtils.equals(d.getDate(), date.getDate())) {
                d.setSelect(true);
            } else {
                d.setSelect(false);
            }
        }
        // Tapping the date already shown only redraws the strip and sends no request.
        if (!TextUtils.equals(currentDate, date.getDate())) {
            loadItems(date.getDate());
        }
        dateAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so the check keeps a
        // repeated call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            showOnLaunch = getArguments().getBoolean(ConfigHelper.decryptAesEcb("", ""));
            argument = getArguments().getString(ConfigHelper.decryptAesEcb("", "") + 1);
        }

        // Set before setupViews and the optional load, so a loadData that follows can proceed.
        ready = true;
        setupViews();
        if (showOnLaunch) {
            loadDates();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here and removing the timer stop both the event and the once-a-second tick
        // from reaching views after they are destroyed.
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacks(timeUpdater);
        }
    }

    @Subscribe
    public void onEvent(String str) {
        // Events are ignored unless both this fragment and its parent are visible to the user.
        if (!getParentFragment().getUserVisibleHint() || !getUserVisibleHint()) {
            return;
        }

        if (TextUtils.equals(str, StringConstants.encodedText72)) {
            if (itemList != null) {
                // Scrolls back to the top and then starts the refresh animation, which leads to
                // onRefresh and reloads currentDate.
                itemList.scrollToPosition(0);
                refreshLayout.autoRefresh();
            }

        }
    }

    /**
     * Holds the schedule items for currentDate; loadItems clears it when it starts and fills it
     * when the response arrives.
     */
    List<ScheduleListBean.ScheduleItemBean> items = new ArrayList<>();

    private void finishRefresh() {
        if (refreshLayout != null) {
            // Both loadItems callbacks call this to end the layout's load-more state.
            refreshLayout.finishLoadMore();
        }
    }

    final Handler handler = new Handler();
    /**
     * Reposts itself every 1000 ms, so the chain runs until onDestroyView removes it.
     */
    Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            updateTime();
            // Refresh the time text every second
            handler.postDelayed(this, 1000);
        }
    };

    private void setupViews() {
        // Sets the text at once, since the first tick only comes after one second.
        updateTime();
        handler.postDelayed(timeUpdater, 1000);
        items = new ArrayList<>();
        refreshLayout.setOnRefreshListener(this);
        dateAdapter = new WeekCalendarAdapter(getActivity(), argument);
        itemAdapter = new EpisodeAdapter3(getActivity(), argument);

        itemList.setLayoutManager(new LinearLayoutManager(getContext()));
        itemList.setAdapter(itemAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dateList.setLayoutManager(layoutManager);
        dateList.setAdapter(dateAdapter);

        // Attaches the snap behaviour to the date strip.
        PositionSnapHelper snapHelper = new PositionSnapHelper();
        snapHelper.attachToRecyclerView(dateList);

        dateAdapter.setListener(this);

        dateList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LinearLayoutManager manage = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops, the page becomes the position of the last fully
                    // visible item; for example, with items 3 to 5 fully shown, page is 5.
                    page = manage.findLastCompletelyVisibleItemPosition();
                    updateNavButtons();
                }
            }
        });

    }

    private void loadDates() {
        loading = true;

        // While the date request runs, the empty view is shown and the error view hidden.
        emptyView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);

        RequestApi.postBareRequestEight(new ResultCallback() {
            @Override
            public void onSuccess(int code, String data) {
                if (emptyView != null) {
                    errorView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
                loading = false;
            }

            @Override
            public void onError(int code, String error) {
                // The date list is parsed from the payload this callback receives; onSuccess only
                // swaps the views and clears the loading flag.
                DateListResponse bean = JsonUtils.fromJson(error, DateListResponse.class);
                if (bean != null) {
                    List<DateListResponse.DateBean> weeks = bean.getData();
                    for (DateListResponse.DateBean day : weeks) {
                        // Any entry whose date equals today's key is marked selected and its items
                        // are requested; if none matches, nothing is selected and
                        // scrollToSelectedDate falls back to the first page.
                        if (TextUtils.equals(day.getDate(), DateUtils.todayKey())) {
                            day.setSelect(true);
                            loadItems(day.getDate());
                        }
                    }
                    // The response replaces the previous dates; the selection flags set above
                    // travel with the entries.
                    dates.clear();
                    dates.addAll(weeks);
                    dateAdapter.setDays(dates);

                    scrollToSelectedDate();
                    dateAdapter.notifyDataSetChanged();
                }
                loading = false;
            }
        });
    }

    private void loadItems(String date) {
        // The item list is cleared at once, but the adapter is only told of the change when the
        // response is parsed.
        emptyView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);

        items.clear();
        // currentDate is set before the request returns, so tapping the same date again while it
        // is pending sends no second request.
        currentDate = date;
        RequestApi.postSingleParamThree(date, new ResultCallback() {
            @Override
            public void onSuccess(int code, String data) {
                if (emptyView != null) {
                    finishRefresh();
                    errorView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(int code, String error) {
                if (emptyView != null) {
                    finishRefresh();
                    emptyView.setVisibility(View.GONE);
                }
                ScheduleListBean bean = JsonUtils.fromJson(error, ScheduleListBean.class);
                if (bean != null) {

                    List<ScheduleListBean.ScheduleItemBean> epsBeen = bean.getData();
                    // Each item's order is its index in the response; the third item gets 2.
                    for (int i = 0; i < epsBeen.size(); i++) {
                        epsBeen.get(i).setOrder(i);
                    }
                    items.addAll(epsBeen);
                    // The adapter receives the shared list and the date it belongs to.
                    itemAdapter.setEpisodes(items, date);
                    itemAdapter.notifyDataSetChanged();


                }

            }


        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        loadItems(currentDate);
    }


    /**
     * Zero-based page of the date strip, three dates per page.
     */
    int page = 0;

    private void updateNavButtons() {

        // For example, 7 dates give a remainder of 1 and pageCount 2, so the partial page makes
        // index 2 the last page; 6 dates give remainder 0 and pageCount 2, so index 1 is the last
        // page.
        int dateSize = dates.size() % 3;
        int pageCount = dates.size() / 3;

        if (dateSize == 0) {
            //能刚好分完整页
            if (page == 0) {
                //第一页
                prevButton.setEnabled(false);
                nextButton.setEnabled(true);
            } else if (page == pageCount - 1) {
                //最后一页
                prevButton.setEnabled(true);
                nextButton.setEnabled(false);

            } else {
                prevButton.setEnabled(true);
                nextButton.setEnabled(true);
            }
        } else {
            // Page 0 always disables prev and enables next, whatever the number of pages.
            if (page == 0) {
                //第一页
                prevButton.setEnabled(false);
                nextButton.setEnabled(true);
            } else if (page == pageCount) {
                //最后一页
                prevButton.setEnabled(true);
                nextButton.setEnabled(false);

            } else {
                prevButton.setEnabled(true);
                nextButton.setEnabled(true);
            }
        }


    }

    /**
     * Finds the first selected date, or position 0 if none is selected, and converts its position
     * to a page.
     */
    private void scrollToSelectedDate() {
        int selectedPosition = 0;
        for (int i = 0; i < dates.size(); i++) {
            if (dates.get(i).isSelect()) {
                selectedPosition = i;
                break;
            }
        }
        // Both branches come to position divided by 3: position 5 gives (6 % 3 == 0) so page 6/3 -
        // 1 = 1, and position 4 gives 5/3 = 1.
        if ((selectedPosition + 1) % 3 == 0) {
            page = ((selectedPosition + 1) / 3) - 1;
        } else {
            page = ((selectedPosition + 1) / 3);
        }

        dateList.scrollToPosition(page);
        updateNavButtons();
    }

    private void updateTime() {
        // The check covers ticks that come before initView has set the title view.
        if (titleText != null) {
            titleText.setText(DateUtils.formatDebugTimestamp());
        }

    }

}
