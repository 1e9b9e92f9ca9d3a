/*
 * Shows the saved search history as labels above a two-column result list. onActivityCreated
 * registers with EventBus and reads the search key. It then sets up the grid and click listeners
 * before loading the history, and onDestroyView unregisters. The history is a JSON string list
 * kept through ChannelHelper under StringConstants.encodedText196. Clearing stores an empty
 * string, which the loader treats as no history. Labels first show every line, then after 500 ms
 * are capped to two lines, with an expand button that lifts the cap.
 */
package com.galnezo.dub.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.BaseFragment;
import com.galnezo.dub.data.bean.ResultItemBean;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.StringConstants;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.view.LabelsView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchHistoryFragment extends BaseFragment {

    private ImageView headerIcon, clearHistoryButton, expandButton;

    private EditText searchInput;

    private TextView historyTitle, hintText;

    private RecyclerView resultList;
    private LabelsView historyLabels;
    private LinearLayout historyLayout;
    /**
     * Set to true once onActivityCreated has wired the listeners and loaded the history.
     */
    private boolean initialized = false;
    private List<ResultItemBean> list;



    /**
     * Returns early, leaving historyLayout as the layout defines it, when the stored string is
     * empty or parses to a null or empty list.
     */
    private void loadHistoryLabels() {
        String historyRaw = ChannelHelper.getString2(StringConstants.encodedText196, "");
        List<String> his = new ArrayList<>();
        if (!TextUtils.isEmpty(historyRaw)) {
            his = JsonUtils.toStringList(historyRaw);
        }
        if (his == null || his.isEmpty()) {
            return;
        }
        // Resetting to 0, as the expand handler also does, lets the delayed check measure every
        // line before capping.
        historyLabels.setMaxLines(0);
        historyLayout.setVisibility(View.VISIBLE);
        historyLabels.setLabels(his);
        // The no-argument Handler binds to the calling thread's looper, which is the main thread
        // here because this runs from onActivityCreated.
        Handler handler = new Handler();
        // wait for the labels to be laid out before limiting them to two lines
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int lines = historyLabels.getLines();
                // For example, labels wrapping onto four lines are cut to two and the expand
                // button appears.
                if (lines > 2) {
                    historyLabels.setMaxLines(2);
                    expandButton.setVisibility(View.VISIBLE);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) expandButton.getLayoutParams();
                    // The button takes the first label's measured height, and its top margin grows
                    // by that height, so it sits one label row lower than before.
                    layoutParams.height = historyLabels.getChildAt(0).getMeasuredHeight();
                    layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + layoutParams.height, layoutParams.rightMargin, layoutParams.bottomMargin);
                    expandButton.setLayoutParams(layoutParams);
                }
            }
        }, 500);
    }

    private void setupLabelsAndListeners() {

        // Two columns for resultList.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        resultList.setLayoutManager(manager);

        // Hides the section and stores an empty string, so the next loadHistoryLabels finds no
        // history and returns early.
        clearHistoryButton.setOnClickListener(v -> {
            historyLayout.setVisibility(View.GONE);
            ChannelHelper.putString2(StringConstants.encodedText196, "");
        });

        // Removes the two-line cap and hides the button while keeping its space in the layout.
        expandButton.setOnClickListener(v -> {
            historyLabels.setMaxLines(0);
            expandButton.setVisibility(View.INVISIBLE);
        });

        historyLabels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int pos) {
                label.getText().toString();
            }
        });
    }

    /**
     * The key comes from ConfigHelper.decryptAesEcb and is read back with the same call in
     * onActivityCreated.
     */
    public static SearchHistoryFragment newInstance(String searchKey) {
        Bundle args = new Bundle();
        args.putString(ConfigHelper.decryptAesEcb("", ""), searchKey);
        SearchHistoryFragment fragment = new SearchHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.makeorganisedsgn;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(View container) {
    }


    @Override
    protected void initView(View container) {
        headerIcon = container.findViewById(R.id.btn_aLu7);
        searchInput = container.findViewById(R.id.btn_aez8);
        historyLayout = container.findViewById(R.id.ll_aBd2);
        historyTitle = container.findViewById(R.id.fl_akW1);
        clearHistoryButton = container.findViewById(R.id.sp_aHB9);
        historyLabels = container.findViewById(R.id.iv_aEk1);
        expandButton = container.findViewById(R.id.btn_aaM9);
        hintText = container.findViewById(R.id.rl_ady9);
        resultList = container.findViewById(R.id.iv_aec2);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initListeners() {
    }

    private String searchKey;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws when an already registered subscriber registers again, so the check
        // keeps a repeated onActivityCreated from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            searchKey = getArguments().getString(ConfigHelper.decryptAesEcb("", ""));
        }
        initialized = true;
        // Listeners are attached before the history is loaded so the expand and clear buttons work
        // as soon as the labels appear.
        setupLabelsAndListeners();
        loadHistoryLabels();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated, so a recreated view registers again
        // and the old view gets no events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every String posted on the default bus, delivered on the posting thread.
     */
    @Subscribe
    public void onEvent(String result) {
        TextUtils.equals(result, StringConstants.encodedText72);
    }


}
