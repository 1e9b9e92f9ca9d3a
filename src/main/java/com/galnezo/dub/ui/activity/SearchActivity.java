/*
 * Runs the search entry page: an input box with live suggestions, a two-column hot-word list, and
 * a saved history of past keywords. Every way of choosing a keyword (confirming typed text,
 * tapping a suggestion, a hot word or a history label) reports the choice with its own method
 * code, saves it to history and opens FccaActivity with it. History is a JSON list stored through
 * ChannelHelper under one of two keys picked by the type extra, kept newest first and without
 * duplicates. onCreate registers for EventBus SearchEvents, reads the launch extras and then calls
 * initViews and loadHistory, both of which use the views bound in initData.
 */
package com.galnezo.dub.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.adapter.RankingAdapter;
import com.galnezo.dub.ui.adapter.StringListAdapter3;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.StringConstants;
import com.galnezo.dub.view.LabelsView;

import java.util.ArrayList;
import java.util.List;

import com.galnezo.dub.data.event.SearchEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Search entry page; every keyword pick goes through addHistory and then FccaActivity, tagged with
 * a method code: 1 typed or suggested, 3 hot word, 4 unchanged initial query, 5 history label.
 */
public class SearchActivity extends AaaActivity {
    private ImageView backButton;
    private EditText searchInput;
    private LinearLayout historyLayout;
    private TextView titleView;
    private MyImageView clearButton;
    private LabelsView historyLabels;
    private ImageView expandButton;
    private TextView subtitleView;
    private RecyclerView hotList;
    /**
     * Pre-filled into the search box; submitting that same text unchanged reports method 4 instead
     * of 1.
     */
    private String initialQuery = "";
    private String title = "";
    private String subtitle = "";
    /**
     * Selects the history key in getHistoryKey, so the two type groups keep separate histories.
     */
    private String type = "";
    /**
     * Forwarded to every report and to FccaActivity; it defaults to 0 when the extra is absent.
     */
    private int source;
    /**
     * Feeds the hot-word grid in initViews.
     */
    private ArrayList<String> hotWords;
    private StringListAdapter3 suggestAdapter;
    private RecyclerView suggestList;
    private RelativeLayout suggestLayout;

    /**
     * Moves keyword to the front of the stored list and saves it, so history [a, b, c] plus b
     * becomes [b, a, c]. An empty keyword saves nothing but still refreshes the labels from
     * storage.
     */
    private void addHistory(String keyword) {
        // 1. 获取存储 key
        String key = getHistoryKey();

        // 2. 获取本地存储的历史记录
        String historyJson = ChannelHelper.getString2(key, "");
        List<String> itemList = new ArrayList<>();

        // 3. 解析历史记录
        if (!TextUtils.isEmpty(historyJson)) {
            itemList = JsonUtils.parseList(historyJson);
        }

        // 4. 初始化列表防止空指针
        if (itemList == null) {
            itemList = new ArrayList<>();
        }

        // 5. 处理关键词
        if (!TextUtils.isEmpty(keyword)) {
            // 如果已存在,先移除
            if (itemList.contains(keyword)) {
                // remove(Object) drops the earlier copy, so the keyword appears only once after it
                // is re-added at index 0.
                itemList.remove(keyword);
            }

            // 添加到列表开头
            itemList.add(0, keyword);

            // 保存更新后的历史记录
            String newJson = JsonUtils.toJson(itemList);
            ChannelHelper.putString2(key, newJson);
        }

        // 6. 更新界面显示
        if (!itemList.isEmpty()) {
            // Unlike loadHistory, this does not reset the label line limit; the section is only
            // shown when there is something to show.
            historyLabels.setLabels(itemList);
            historyLayout.setVisibility(View.VISIBLE);
            // 检查标签是否溢出
            checkLabelOverflow();
        }
    }

    /**
     * Runs once from onCreate: it caps the labels at two lines and shows the section only for a
     * non-empty history, leaving the laid-out visibility as it is otherwise.
     */
    private void loadHistory() {
        String historyJson = ChannelHelper.getString2(getHistoryKey(), "");
        List<String> itemList = new ArrayList<>();
        
        if (!TextUtils.isEmpty(historyJson)) {
            itemList = JsonUtils.parseList(historyJson);
        }
        
        if (itemList != null && !itemList.isEmpty()) {
            // 设置标签行数
            historyLabels.setMaxLines(2);
            historyLayout.setVisibility(View.VISIBLE);
            historyLabels.setLabels(itemList);
            // 检查标签是否溢出
            checkLabelOverflow();
        }
    }

    /**
     * Wires every input path on the page; it must run after initData and after the extras are
     * read, since it uses initialQuery, title, subtitle and hotWords.
     */
    private void initViews() {
        // 1. 设置搜索框内容
        clearButton.setMyImageDrawable(118);
        searchInput.setText(initialQuery);

        // 搜索提示列表
        suggestList.setLayoutManager(new LinearLayoutManager(this));
        suggestAdapter = new StringListAdapter3(this);
        suggestList.setAdapter(suggestAdapter);
        // The setText below fires the text watcher, which reopens the dropdown, so the dropdown is
        // hidden last, after the search has started.
        suggestAdapter.setListener(new StringListAdapter3.OnStringClickListener() {
            @Override
            public void onItemClick(String keyword) {
                searchInput.setText(keyword);
                EventReporter.reportWordRecord(0, source, keyword, 0, 1);
                addHistory(keyword);
                AppContext.hideSoftInput(getApplicationContext(), searchInput);
                FccaActivity.start(getApplicationContext(), keyword, source, 1);
                suggestLayout.setVisibility(View.GONE);
            }
        });

        // 2. 设置标题和副标题
        titleView.setText(title);
        subtitleView.setText(subtitle);

        // 3. 设置热门搜索列表
        hotList.setLayoutManager(new GridLayoutManager(this, 2));
        RankingAdapter rankingAdapter = new RankingAdapter(this);
        rankingAdapter.setOnRankClickListener(keyword -> {
            EventReporter.reportWordRecord(0, source, keyword, 0, 3);
            addHistory(keyword);
            FccaActivity.start(getApplicationContext(), keyword, source, 3);
        });
        rankingAdapter.setItems(hotWords);
        hotList.setAdapter(rankingAdapter);

        // 6. 设置清除按钮点击事件
        clearButton.setOnClickListener(view -> {
            historyLayout.setVisibility(View.GONE);
            ChannelHelper.putString3(App.getAppContext(), getHistoryKey(), "");
        });

        // 7. 设置展开按钮点击事件
        expandButton.setOnClickListener(view -> {
            historyLabels.setMaxLines(0);
            expandButton.setVisibility(View.INVISIBLE);
        });

        // 8. 设置搜索标签点击事件
        historyLabels.setOnLabelClickListener((view, label, position) -> {
            String labelStr = view.getText().toString();
            addHistory(labelStr);

            // 统计搜索结果
            EventReporter.reportWordRecord(0, source, labelStr, 0, 5);
            FccaActivity.start(getApplicationContext(), labelStr, source, 5);
        });

        // 9. 设置搜索框回车事件
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (v.getText() != null && !TextUtils.isEmpty(v.getText().toString()) 
                && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                int method = 1;
                // For example, opening with initial query "cat" and confirming "cat" reports
                // method 4; confirming "cats" reports method 1.
                if (initialQuery.equals(v.getText().toString())) {
                    method = 4;
                    EventReporter.reportWordRecord(0, source, v.getText().toString(), 0, 4);
                } else {
                    EventReporter.reportWordRecord(0, source, v.getText().toString(), 0, 1);
                }
                addHistory(v.getText().toString());
                FccaActivity.start(getApplicationContext(), v.getText().toString(), source, method);
                return true;
            }
            return false;
        });

        // 5. 设置搜索框文本变化监听
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSuggestions(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 4. 设置返回按钮点击事件
        backButton.setOnClickListener(view -> {
            finish();
        });

    }

    // entry from a category tile: no query, title or hot words, only the type
    public static void start(Context context, String pageId, String type) {
        start(context, "", "", "", type, 0, new ArrayList<>());
    }

    /**
     * onCreate reads each extra back with the identical key expression, so both places must change
     * together; source is the only extra under a literal key.
     */
    public static void start(Context context, String initialQuery, String title, String subtitle, String type, int source, ArrayList<String> hotWords) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(ConfigHelper.decrypt("", "") + 1, initialQuery); // hidden keys all read "": the index keeps these apart
        intent.putExtra(ConfigHelper.decrypt("", "") + 2, title);
        intent.putExtra(ConfigHelper.decrypt("", "") + 3, subtitle);
        intent.putExtra(ConfigHelper.decrypt("", "") + 4, type);
        intent.putExtra("source", source);
        intent.putStringArrayListExtra(ConfigHelper.decrypt("", ""), hotWords);
        context.startActivity(intent);
    }

    /**
     * Written as "0".equals(type) so that a null type selects the second key instead of throwing.
     */
    private String getHistoryKey() {
        return ("0".equals(type) ? StringConstants.encodedText198 : StringConstants.encodedText197);
    }

    /**
     * Like loadHistory but keeps the current line limit and section visibility, replacing only the
     * labels.
     */
    private void refreshHistory() {
        String historyJson = ChannelHelper.getString2(getHistoryKey(), "");
        List<String> itemList = new ArrayList<>();
        
        if (!TextUtils.isEmpty(historyJson)) {
            itemList = JsonUtils.parseList(historyJson);
        }
        
        if (itemList != null && !itemList.isEmpty()) {
            historyLabels.setLabels(itemList);
            // 检查标签是否溢出
            checkLabelOverflow();
        }
    }

    /**
     * Waits 500 ms on a new Handler so the labels are laid out before their lines are counted;
     * beyond two lines it caps them at two and shows the expand button.
     */
    private void checkLabelOverflow() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int lines = historyLabels.getLines();
                if (lines > 2) {
                    historyLabels.setMaxLines(2);
                    expandButton.setVisibility(View.VISIBLE);
                    // 调整展开按钮位置
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) expandButton.getLayoutParams();
                    // The button takes one label's measured height and moves down by the same
                    // amount; a 40 px label with an 8 px top margin gives height 40 and top margin
                    // 48.
                    layoutParams.height = historyLabels.getChildAt(0).getMeasuredHeight();
                    layoutParams.setMargins(
                        layoutParams.leftMargin,
                        layoutParams.height + layoutParams.topMargin,
                        layoutParams.rightMargin,
                        layoutParams.bottomMargin
                    );
                    expandButton.setLayoutParams(layoutParams);
                }
            }
        }, 500);
    }

    /**
     * Case-sensitive substring match against AdBrandManager's suggestWords, with the typed text
     * inserted first. Typing "ma" with words [mask, drama, tom] gives [ma, mask, drama], and a
     * text with no matches still lists itself. The dropdown hides when the input is empty or there
     * are no suggestion words.
     */
    private void updateSuggestions(CharSequence charSequence) {
        // 1. 检查输入是否为空
        if(charSequence != null && !TextUtils.isEmpty(charSequence.toString())) {
            
            // 2. 检查是否有可用的搜索建议数据
            if(AdBrandManager.getInstance().suggestWords != null && !AdBrandManager.getInstance().suggestWords.isEmpty()) {
                
                // 3. 显示建议下拉列表
                if(suggestLayout.getVisibility() != View.VISIBLE) {
                    suggestLayout.setVisibility(View.VISIBLE);
                }
                
                // 4. 过滤匹配的搜索建议
                ArrayList<String> tempList = new ArrayList<>();
                for(String suggestion : AdBrandManager.getInstance().suggestWords) {
                    // 检查搜索建议是否包含输入文本
                    if(suggestion.contains(charSequence.toString())) {
                        tempList.add(suggestion);
                    }
                }
                
                // 5. 将用户输入作为第一个选项
                tempList.add(0, charSequence.toString());
                
                // 6. 更新适配器数据
                suggestAdapter.setItems(tempList);
            } else {
                // 7. 如果没有建议数据,隐藏下拉列表
                if(suggestLayout.getVisibility() != View.GONE) {
                    suggestLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // 8. 输入为空时隐藏下拉列表
            if(suggestLayout.getVisibility() != View.GONE) {
                suggestLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 返回布局 ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.makeorganisedsgn;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // 绑定控件
        backButton = findViewById(R.id.btn_aLu7);
        searchInput = findViewById(R.id.btn_aez8);
        historyLayout = findViewById(R.id.ll_aBd2);
        titleView = findViewById(R.id.fl_akW1);
        clearButton = findViewById(R.id.sp_aHB9);
        historyLabels = findViewById(R.id.iv_aEk1);
        expandButton = findViewById(R.id.btn_aaM9);
        subtitleView = findViewById(R.id.rl_ady9);
        hotList = findViewById(R.id.iv_aec2);
        suggestLayout = findViewById(R.id.iv_adu4);
        suggestList = findViewById(R.id.ll_adZ9);
    }

    /**
     * 获取标题文本
     */
    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void setupListeners() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, hence the check;
        // onDestroy undoes it.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        
        if (getIntent() != null) {
            // A string extra that is absent arrives as null and overwrites the empty-string
            // default of its field.
            initialQuery = getIntent().getStringExtra(ConfigHelper.decrypt("", "") + 1);
            title = getIntent().getStringExtra(ConfigHelper.decrypt("", "") + 2);
            subtitle = getIntent().getStringExtra(ConfigHelper.decrypt("", "") + 3);
            type = getIntent().getStringExtra(ConfigHelper.decrypt("", "") + 4);
            source = getIntent().getIntExtra("source", 0);
            hotWords = getIntent().getStringArrayListExtra(ConfigHelper.decrypt("", ""));
        }
        
        // Reported once per creation with the launch source and an empty second argument.
        EventReporter.reportSearchPage(source, "");
        
        // 填充数据并加载历史记录
        initViews();
        loadHistory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Keywords posted elsewhere as SearchEvent join this page's history; with no threadMode given,
     * EventBus calls this on the posting thread.
     */
    @Subscribe
    public void onEvent(SearchEvent searchEvent) {
        // 1. 检查事件和关键词是否为空
        if(searchEvent == null || TextUtils.isEmpty(searchEvent.keyword)) {
            return;
        }
        
        // 2. 添加到历史记录
        addHistory(searchEvent.keyword);
    }
}
