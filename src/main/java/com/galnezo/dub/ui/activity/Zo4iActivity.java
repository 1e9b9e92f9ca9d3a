/*
 * Message inbox screen that lists comment messages from DataRepository in a RecyclerView. In edit
 * mode the user can select messages to mark them read or delete them, and a banner shows the first
 * reply still unread. onCreate builds the adapter and loads the list. onResume refreshes the
 * banner, shows a banner ad and reveals the offline strip when there is no network. Every
 * repository call runs on the io scheduler and delivers on the main thread. Errors are ignored, so
 * a failed load leaves the previous list on screen.
 */
package com.galnezo.dub.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.data.DataRepository;
import com.galnezo.dub.data.bean.MessageResponseBean;
import com.galnezo.dub.mvc.apptools.admopub.BannerAdManager;
import com.galnezo.dub.ui.adapter.ReadListAdapter;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.FlowRouter;
import com.galnezo.dub.util.NetworkUtil;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.StringConstants;
import com.galnezo.dub.util.TextHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Zo4iActivity extends AaaActivity implements ReadListAdapter.ReadSelectionListener {
    /**
     * Shown or hidden in refreshUnreadBanner according to the SHOW_MESSAGE_HINT preference, not
     * according to whether the list is empty.
     */
    private View emptyView;
    private ReadListAdapter messageAdapter;
    private LinearLayout editPanel;
    private MyImageView imageOffline;
    private TextView nameHint;
    private TextView hintView;
    /**
     * This is the same list object handed to the adapter in initRecycler. loadMessages mutates it
     * in place and then notifies the adapter, so it must not be reassigned.
     */
    private List<MessageResponseBean.DataBean> messageList;
    private MyImageView imageEdit;
    private RelativeLayout layoutNetwork;
    private MyImageView imageNetwork;
    private LinearLayout toolbarLayout;
    private RecyclerView recyclerView;
    private RelativeLayout unreadBanner;
    private TextView unreadText;
    /**
     * Set by refreshUnreadBanner to the first reply whose unread flag is not 1, and reset to null
     * at the start of each refresh.
     */
    private MessageResponseBean.DataBean latestUnread;
    private LinearLayout adContainer;
    private TextView btnGetFastNet;

    /**
     * Select-all state flipped by taps on the edit panel. Drawable 88 is shown when it is true and
     * 96 when it is false.
     */
    boolean editable = true;
    private TextView titleView;
    private TextView markReadButton;
    private TextView deleteButton;
    private MyImageView selectIcon;

    /**
     * Does nothing when no item is selected. Otherwise it persists the read state and, only on
     * completion, reloads the list and leaves edit mode through toggleEditMode. The analytics
     * count is sent even when the selection is empty.
     */
    private void markSelectedRead() {
        if (this.messageAdapter == null) {
            return;
        }
        com.galnezo.dub.util.EventReporter.reportNamedCount("",5);
        List<MessageResponseBean.DataBean> selectedItems = this.messageAdapter.getSelectedItems();
        if (selectedItems.size() > 0) {
            DataRepository.getInstance().markCommentsRead(selectedItems)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<MessageResponseBean.DataBean>>() {
                        @Override
                        public void onNext(List<MessageResponseBean.DataBean> param1List) {
                        }

                        @Override
                        public void onCompleted() {
                            // Reached only on success. On error the screen stays in edit mode with
                            // the old list.
                            Zo4iActivity.this.loadMessages();
                            Zo4iActivity.this.toggleEditMode();
                        }

                        @Override
                        public void onError(Throwable param1Throwable) {
                        }
                    });
        }
    }

    /**
     * Must run before loadMessages, because loadMessages fills messageList and notifies
     * messageAdapter, both created here. A tap on the edit panel flips editable and applies it to
     * every row as select-all or select-none.
     */
    private void initRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        this.messageList = new ArrayList();
        this.messageAdapter = new ReadListAdapter(this, (List) this.messageList);
        this.messageAdapter.setSelectionListener(this);
        recyclerView.setAdapter(this.messageAdapter);
        this.editPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View param1View) {
                Zo4iActivity.this.editable = !Zo4iActivity.this.editable;
                if (Zo4iActivity.this.editable) {
                    Zo4iActivity.this.imageEdit.setMyImageDrawable(88);
                } else {
                    Zo4iActivity.this.imageEdit.setMyImageDrawable(96);
                }
                if (Zo4iActivity.this.messageAdapter != null) {
                    Zo4iActivity.this.messageAdapter.setAllSelected(Zo4iActivity.this.editable);
                }
            }
        });
    }

    /**
     * Entries that have a root id, or that lack a job id, are skipped. For example, an item with
     * job id "7" and no root id is kept, while any item with root id "3" is dropped. Each kept
     * item is pre-selected. A null or empty result empties the adapter through clearItems instead.
     */
    private void loadMessages() {
        DataRepository.getInstance().queryComments()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MessageResponseBean.DataBean>>() {
                    @Override
                    public void onNext(List<MessageResponseBean.DataBean> param1List) {
                        if (param1List != null && param1List.size() > 0) {
                            // The list is cleared only when the new result is non-empty, so it is
                            // replaced wholesale rather than merged.
                            Zo4iActivity.this.messageList.clear();
                            for (MessageResponseBean.DataBean dataBean: param1List) {
                                if (!TextUtils.isEmpty(dataBean.getRoot_id()) || TextUtils.isEmpty(dataBean.getJobid())) {
                                    continue;
                                }
                                dataBean.setSelect(true);
                                Zo4iActivity.this.messageList.add(dataBean);
                            }
                            if (Zo4iActivity.this.messageAdapter != null) {
                                Zo4iActivity.this.messageAdapter.notifyDataSetChanged();
                                return;
                            }
                        } else if (Zo4iActivity.this.messageAdapter != null) {
                            Zo4iActivity.this.messageAdapter.clearItems();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable param1Throwable) {
                    }
                });
    }

    /**
     * Runs on every onResume. It queries the same source as loadMessages but looks for the
     * opposite kind of entry: the first item that has a root id and whose unread flag is not 1. If
     * one is found, the banner shows "name : content" with emoji icons sized 20; otherwise the
     * banner is hidden.
     */
    private void refreshUnreadBanner() {
        this.latestUnread = null;
        // The preference defaults to true, so emptyView is VISIBLE (0) until the preference is
        // stored as false, which gives GONE (8).
        boolean showFilter = ChannelHelper.getBoolean3(this, StringConstants.SHOW_MESSAGE_HINT, true);
        this.emptyView.setVisibility(showFilter ? 0 : 8);
        DataRepository.getInstance().queryComments()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MessageResponseBean.DataBean>>() {
                    @Override
                    public void onNext(List<MessageResponseBean.DataBean> param1List) {
                        for (MessageResponseBean.DataBean dataBean: param1List) {
                            if (!TextUtils.isEmpty(dataBean.getRoot_id()) && dataBean.getUnread() != 1
                                    && Zo4iActivity.this.latestUnread == null) {
                                Zo4iActivity.this.latestUnread = dataBean;
                                break;
                            }
                        }
                        if (Zo4iActivity.this.latestUnread != null) {
                            Zo4iActivity.this.unreadBanner.setVisibility(View.VISIBLE);
                            Zo4iActivity.this.unreadText.setText(TextHelper.insertEmojiIconsSized(Zo4iActivity.this,
                                    Zo4iActivity.this.latestUnread.getUname() + " : " + Zo4iActivity.this.latestUnread.getContent(), 20));
                            // The first argument is 0 with network and 1 without. The text is "1"
                            // only when the hint preference is on; it is "2" when the preference
                            // is off or when no banner is shown.
                            EventReporter.reportIdAndText(NetworkUtil.isNetworkAvailable(Zo4iActivity.this) ? 0 : 1,showFilter ? "1" : "2");
                        } else {
                            EventReporter.reportIdAndText(NetworkUtil.isNetworkAvailable(Zo4iActivity.this) ? 0 : 1,"2");
                            Zo4iActivity.this.unreadBanner.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable param1Throwable) {
                    }
                });
    }

    /**
     * Uses editPanel visibility as the single edit-mode flag, where visible means editing.
     * Entering edit mode shows the panel and toolbar, turns on adapter edit mode and selects every
     * row. Leaving hides them, clears all selections and resets the icon to 96.
     */
    private void toggleEditMode() {
        if (this.editPanel.getVisibility() == View.VISIBLE) {
            this.editPanel.setVisibility(View.GONE);
            this.toolbarLayout.setVisibility(View.GONE);
            this.messageAdapter.setEditMode(false);
            this.messageAdapter.setAllSelected(false);
            this.imageEdit.setMyImageDrawable(96);
        } else {
            this.editPanel.setVisibility(View.VISIBLE);
            this.toolbarLayout.setVisibility(View.VISIBLE);
            this.messageAdapter.setEditMode(true);
            this.messageAdapter.setAllSelected(true);
            this.imageEdit.setMyImageDrawable(88);
        }
    }

    /**
     * Follows the same flow as markSelectedRead. Nothing happens for an empty selection, and the
     * list reloads and edit mode closes only after the delete completes.
     */
    private void deleteSelected() {
        if (this.messageAdapter == null) {
            return;
        }
        com.galnezo.dub.util.EventReporter.reportNamedCount("",6);
        List<MessageResponseBean.DataBean> selectedItems = this.messageAdapter.getSelectedItems();
        if (selectedItems.size() > 0) {
            DataRepository.getInstance().deleteComments(selectedItems)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<MessageResponseBean.DataBean>>() {
                        @Override
                        public void onNext(List<MessageResponseBean.DataBean> param1List) {
                        }

                        @Override
                        public void onCompleted() {
                            Zo4iActivity.this.loadMessages();
                            Zo4iActivity.this.toggleEditMode();
                        }

                        @Override
                        public void onError(Throwable param1Throwable) {
                        }
                    });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.echoinvalidgrop;
    }

    @Override
    protected void initView() {
        findViewById(R.id.sa_aeZ6).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.sa_aIY4).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.fl_aGA1).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.rl_aHH0).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.sa_anI7).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.btn_acc4).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.btn_ajG5).setOnClickListener(v -> onViewClicked(v));
    }

    @Override
    protected void initData() {
        this.titleView = findViewById(R.id.sa_aiK1);
        this.selectIcon = findViewById(R.id.sa_aIY4);
        this.toolbarLayout = findViewById(R.id.ll_afj9);
        this.recyclerView = findViewById(R.id.sp_afO7);
        this.editPanel = findViewById(R.id.ll_aLL7);
        this.imageEdit = findViewById(R.id.sp_aBf8);
        this.hintView = findViewById(R.id.rv_aGZ1);
        this.markReadButton = findViewById(R.id.fl_aGA1);
        this.deleteButton = findViewById(R.id.rl_aHH0);
        this.nameHint = findViewById(R.id.sa_anI7);
        this.btnGetFastNet = findViewById(R.id.sp_anj7);
        this.layoutNetwork = findViewById(R.id.iv_aGB5);
        this.adContainer = findViewById(R.id.sp_aeg5);
        this.unreadBanner = findViewById(R.id.btn_ajG5);
        this.emptyView = findViewById(R.id.ll_aac0);
        this.unreadText = findViewById(R.id.iv_agj2);
        this.imageNetwork = findViewById(R.id.btn_aLr6);
        this.imageOffline = findViewById(R.id.rl_aGj1);
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    /**
     * Selection callback registered in initRecycler. It colours both action buttons btn_aKH when
     * nothing is selected and rv_agr when at least one item is selected.
     */
    @Override
    public void onChanged() {
        if (this.messageAdapter == null) {
            return;
        } else if (this.messageAdapter.getSelectedItems().size() <= 0) {
            this.markReadButton.setTextColor(getResources().getColor(R.color.btn_aKH));
            this.deleteButton.setTextColor(getResources().getColor(R.color.btn_aKH));
        } else {
            this.markReadButton.setTextColor(getResources().getColor(R.color.rv_agr));
            this.deleteButton.setTextColor(getResources().getColor(R.color.rv_agr));
        }
    }

    /**
     * Taps are ignored here while edit mode is on. Otherwise the item's unread flag is set to 1
     * locally and the row is redrawn at once, without waiting for the repository write. The item
     * is then passed to FlowRouter.dispatchNotify. A flag of 1 is what refreshUnreadBanner
     * excludes, so the item no longer qualifies for the banner.
     */
    @Override
    public void onItemClick(MessageResponseBean.DataBean param1DataBean, int param1Int) {
        if (this.editPanel.getVisibility() == View.VISIBLE) {
            return;
        }
        DataRepository.getInstance().markCommentUnread(param1DataBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MessageResponseBean.DataBean>() {
                    @Override
                    public void onNext(MessageResponseBean.DataBean param1DataBean) {
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable param1Throwable) {
                    }
                });
        param1DataBean.setUnread(1);
        if (this.messageAdapter != null) {
            this.messageAdapter.notifyItemChanged(param1Int);
        }
        FlowRouter.dispatchNotify(this, param1DataBean);
    }

    /**
     * Dispatches by view id. Back finishes, the select icon toggles edit mode, and the two action
     * buttons mark read or delete. The name hint opens network settings, btn_acc4 dismisses the
     * offline strip, and the unread banner opens CommentListActivity. The analytics counts here
     * are 7, 8 and 10.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.sa_aeZ6) {
            finish();
            return;
        }
        if (view.getId() == R.id.sa_aIY4) {
            toggleEditMode();
            return;
        }
        if (view.getId() == R.id.fl_aGA1) {
            markSelectedRead();
            return;
        }
        if (view.getId() == R.id.rl_aHH0) {
            deleteSelected();
            return;
        }
        if (view.getId() == R.id.sa_anI7) {
            com.galnezo.dub.util.EventReporter.reportNamedCount("",7);
            NetworkUtil.openSettings(this);
            return;
        }
        if (view.getId() == R.id.btn_acc4) {
            com.galnezo.dub.util.EventReporter.reportNamedCount("",8);
            this.layoutNetwork.setVisibility(View.GONE);
            return;
        }
        if (view.getId() == R.id.btn_ajG5) {
            com.galnezo.dub.util.EventReporter.reportNamedCount("",10);
            CommentListActivity.launch(this, "1");
        }
    }

    /**
     * Sets texts and icons from ConfigHelper string indices and MyImageView drawable codes; click
     * listeners are attached in initView.
     */
    @Override
    protected void setupListeners() {
        this.imageNetwork.setMyImageDrawable(343);
        this.imageEdit.setMyImageDrawable(88);
        this.titleView.setText(ConfigHelper.getInstance().getStringByIndex(582));
        this.deleteButton.setText(ConfigHelper.getInstance().getStringByIndex(369));
        this.markReadButton.setText(ConfigHelper.getInstance().getStringByIndex(661));
        this.hintView.setText(ConfigHelper.getInstance().getStringByIndex(540));
        this.selectIcon.setMyImageDrawable(101);
        this.imageOffline.setMyImageDrawable(288);
        this.markReadButton.setText(ConfigHelper.getInstance().getStringByIndex(661));
        this.btnGetFastNet.setText(ConfigHelper.getInstance().getStringByIndex(708));
        this.nameHint.setText(ConfigHelper.getInstance().getStringByIndex(701));
    }

    /**
     * Back first leaves edit mode. Only a later press, once the panel is hidden, closes the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (this.editPanel.getVisibility() == View.VISIBLE) {
            toggleEditMode();
            return;
        }
        super.onBackPressed();
    }

    /**
     * initRecycler must run before loadMessages so the list and adapter exist when results arrive.
     * Each creation of the screen also stores IS_SHOW_TOP_NEW_BEHIND_RANK_DAY as false.
     */
    @Override
    protected void onCreate(Bundle param1Bundle) {
        super.onCreate(param1Bundle);
        initRecycler();
        loadMessages();
        ChannelHelper.putBoolean3(App.getAppContext(), StringConstants.IS_SHOW_TOP_NEW_BEHIND_RANK_DAY, false);
    }

    /**
     * Runs on each return to the screen, so the banner and the ad refresh every time. The offline
     * strip is only ever shown here, never hidden; hiding it is left to the btn_acc4 click.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshUnreadBanner();
        BannerAdManager.getInstance().showBanner(this.adContainer, this);
        if (!NetworkUtil.isNetworkAvailable(this))
            this.layoutNetwork.setVisibility(View.VISIBLE);
    }
}
