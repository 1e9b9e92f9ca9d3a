package com.galnezo.dub.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.data.DataRepository;
import com.galnezo.dub.data.bean.MessageResponseBean;
import com.galnezo.dub.data.bean.com.CommentSyncBean;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.adapter.PostListAdapter;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.FlowRouter;
import com.galnezo.dub.util.NetworkUtil;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;

import com.galnezo.dub.data.event.RefreshEvent2;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CommentListActivity extends AaaActivity implements PostListAdapter.SelectionListener {
    private TextView titleText;
    private MyImageView menuButtonImage;
    private LinearLayout editPanel;
    private RecyclerView recyclerView;
    private TextView shareText;
    private TextView hintText;
    private RelativeLayout tipLayout;
    private TextView selectAllText;
    private TextView deleteButton;
    private PostListAdapter adapter;
    private List<MessageResponseBean.DataBean> items;
    private RelativeLayout emptyView;
    private MyImageView footerImage;
    private String source;

    private void deleteSelected() {
        if (adapter != null) {
            EventReporter.reportNamedCount("", 5);
            List<MessageResponseBean.DataBean> selected = adapter.getSelectedItems();
            if (selected.size() > 0) {
                DataRepository.getInstance().deleteComments(selected).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<MessageResponseBean.DataBean>>() {
                    @Override
                    public void onCompleted() {
                        loadData(false);
                        toggleEditMode();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<MessageResponseBean.DataBean> dataBeans) {
                    }
                });
            }
        }
    }

    private void loadRemoteItems(List<MessageResponseBean.DataBean> savedItems) {
        RequestApi.postMemberRequest(ChannelHelper.getString3(this, PrefKeys.lastCommentTime, "0"), new ResultCallback() {
            @Override
            public void onSuccess(int statusCode, String body) {
                if (emptyView != null) {

                    emptyView.setVisibility(View.GONE);
                }
                items.addAll(savedItems);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int statusCode, String body) {
                if (emptyView != null) {

                    emptyView.setVisibility(View.GONE);
                }
                CommentSyncBean data = JsonUtils.fromJson(body, CommentSyncBean.class);
                if (!(data == null || data.getData() == null)) {
                    List<MessageResponseBean.DataBean> fetched = data.getData().getList();
                    List<MessageResponseBean.DataBean> mergedItems = new ArrayList<>();
                    if (!(fetched == null || fetched.size() <= 0 || fetched == null || fetched.size() <= 0)) {
                        // Local copies of items that came back from the server are replaced by the fetched ones
                        for (MessageResponseBean.DataBean item : fetched) {
                            if (TextUtils.isEmpty(item.getDate())) {
                                item.setPush_time(0);
                            } else {
                                item.setPush_time(Integer.parseInt(item.getDate()));
                            }
                            item.setJobid(item.getId());
                            item.setFlag("21");
                            for (int i = 0; i < savedItems.size(); i++) {
                                if (TextUtils.equals(item.getId(), savedItems.get(i).getId())) {
                                    mergedItems.add(savedItems.get(i));
                                    break;
                                }
                            }
                        }
                        if (savedItems.size() > 0) {
                            savedItems.removeAll(mergedItems);
                        }
                        ChannelHelper.putString3(CommentListActivity.this, PrefKeys.lastCommentTime, fetched.get(0).getDate());
                        if (savedItems.size() == 1) {
                            savedItems.addAll(fetched);
                        } else {
                            savedItems.addAll(0, fetched);
                        }
                        DataRepository.getInstance().insertComments(fetched).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
                    }
                }
                items.addAll(savedItems);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                RxBus.getInstance().post(new RefreshEvent2());
            }
        });
    }

    private void setupRecyclerView() {
        emptyView.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        items = new ArrayList();
        adapter = new PostListAdapter(this, items, source);
        adapter.setSelectionListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void loadData(final boolean isFirstLoad) {
        DataRepository.getInstance().queryComments().subscribeOn(Schedulers.io()).map(new Func1<List<MessageResponseBean.DataBean>, List<MessageResponseBean.DataBean>>() {
            @Override
            public List<MessageResponseBean.DataBean> call(List<MessageResponseBean.DataBean> dataBeans) {
                List<MessageResponseBean.DataBean> filtered = new ArrayList<>();
                if (dataBeans != null) {
                    for (MessageResponseBean.DataBean bean : dataBeans) {
                        if (!TextUtils.isEmpty(bean.getRoot_id()) && bean.getUnread() != 1) {
                            filtered.add(bean);
                        }
                    }
                }
                return filtered;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<MessageResponseBean.DataBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<MessageResponseBean.DataBean> dataBeans) {
                if (isFirstLoad) {
                    saveItems(dataBeans);
                    loadRemoteItems(dataBeans);
                    return;
                }
                items.clear();
                items.addAll(dataBeans);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void toggleEditMode() {
        if (editPanel.getVisibility() == View.VISIBLE) {
            editPanel.setVisibility(View.GONE);
            adapter.setEditMode(false);
            adapter.setAllSelected(false);
            return;
        }
        editPanel.setVisibility(View.VISIBLE);
        adapter.setEditMode(true);
    }

    public static void launch(Context context, String source) {
        Intent intent = new Intent(context, CommentListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(ConfigHelper.decryptAesEcb("", ""), source);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void saveItems(List<MessageResponseBean.DataBean> dataBeans) {
        if (dataBeans.size() > 0) {
            DataRepository.getInstance().markCommentsRead(dataBeans).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.makeslsh;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void initView() {
        findViewById(R.id.sa_aeZ6).setOnClickListener(this::onViewClick);
        findViewById(R.id.sa_aIY4).setOnClickListener(this::onViewClick);
        findViewById(R.id.fl_aIc7).setOnClickListener(this::onViewClick);
        findViewById(R.id.btn_aBU9).setOnClickListener(this::onViewClick);
        findViewById(R.id.sa_anI7).setOnClickListener(this::onViewClick);
        findViewById(R.id.btn_acc4).setOnClickListener(this::onViewClick);
    }

    @Override
    protected void initData() {
        titleText = findViewById(R.id.sa_aiK1);
        menuButtonImage = findViewById(R.id.sa_aIY4);
        editPanel = findViewById(R.id.ll_afj9);
        recyclerView = findViewById(R.id.sp_afO7);
        shareText = findViewById(R.id.sa_anI7);
        hintText = findViewById(R.id.sp_anj7);
        tipLayout = findViewById(R.id.iv_aGB5);
        selectAllText = findViewById(R.id.fl_aIc7);
        deleteButton = findViewById(R.id.btn_aBU9);
        emptyView = findViewById(R.id.btn_aDh2);
        footerImage = findViewById(R.id.rl_aGj1);
    }

    @Override
    public void onSelectionChanged() {
        if (adapter != null) {
            List<MessageResponseBean.DataBean> selected = adapter.getSelectedItems();
            if (selected.size() <= 0) {
                selectAllText.setText(ConfigHelper.getInstance().getStringByIndex(540));
                deleteButton.setText(ConfigHelper.getInstance().getStringByIndex(583));
                deleteButton.setTextColor(getResources().getColor(R.color.imageViewColor15));
                return;
            }
            deleteButton.setTextColor(getResources().getColor(R.color.imageViewColor9));
            deleteButton.setText(ConfigHelper.getInstance().getStringByIndex(583) + "(" + selected.size() + ")");
            if (selected.size() == items.size()) {
                selectAllText.setText(ConfigHelper.getInstance().getStringByIndex(246));
            } else {
                selectAllText.setText(ConfigHelper.getInstance().getStringByIndex(540));
            }
        }
    }

    @Override
    public void onItemClick(MessageResponseBean.DataBean item, int position) {
        if (editPanel.getVisibility() == View.VISIBLE) {
            return;
        } else {
            EventReporter.reportSourceOrigin("1", source);
            FlowRouter.dispatchNotify(this, item);
        }
    }

    public void onViewClick(View view) {
        if (view.getId() == R.id.sa_aeZ6) {
            finish();
        } else if (view.getId() == R.id.sa_aIY4) {
            EventReporter.reportSourceOrigin("5", source);
            toggleEditMode();
        } else if (view.getId() == R.id.fl_aIc7) {
            adapter.setAllSelected(adapter.getSelectedItems().size() != items.size());
        } else if (view.getId() == R.id.btn_aBU9) {
            deleteSelected();
        } else if (view.getId() == R.id.sa_anI7) {
            EventReporter.reportNamedCount("", 7);
            NetworkUtil.openSettings(this);
        } else if (view.getId() == R.id.btn_acc4) {
            EventReporter.reportNamedCount("", 8);
            tipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupListeners() {
        titleText.setText(ConfigHelper.decryptAesEcb("", ""));
        selectAllText.setText(ConfigHelper.getInstance().getStringByIndex(540));
        menuButtonImage.setMyImageDrawable(101);
        footerImage.setMyImageDrawable(288);
        hintText.setText(ConfigHelper.getInstance().getStringByIndex(708));
        shareText.setText(ConfigHelper.getInstance().getStringByIndex(701));
    }

    @Override
    public void onItemMarkUnread(MessageResponseBean.DataBean oneself, int position) {
        EventReporter.reportSourceOrigin("4", source);
        DataRepository.getInstance().markCommentUnread(oneself).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<MessageResponseBean.DataBean>() {
            @Override
            public void onCompleted() {
                loadData(false);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(MessageResponseBean.DataBean dataBean) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (editPanel.getVisibility() == View.VISIBLE) {
            toggleEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = getIntent().getStringExtra(ConfigHelper.decryptAesEcb("", ""));
        setupRecyclerView();
        loadData(true);
        ChannelHelper.putBoolean3(this, PrefKeys.newCommentFlag, false);
        ChannelHelper.putBoolean3(this, PrefKeys.encodedText155, false);
        ChannelHelper.putBoolean3(this, PrefKeys.newReplyFlag, false);
        EventReporter.reportIdSource(1 ^ (NetworkUtil.isConnected(this) ? 1 : 0), source);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!NetworkUtil.isConnected(this)) {
            tipLayout.setVisibility(View.VISIBLE);
        }
    }
}
