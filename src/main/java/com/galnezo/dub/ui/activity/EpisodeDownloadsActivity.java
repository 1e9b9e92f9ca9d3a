/*
 * Shows the type-6 download entries that PlaybackTaskManager finds for the id passed to start,
 * with an edit mode for selecting and deleting them. onCreate reads the id and title extras,
 * refreshes the manager's queue, wires the views and adapter, fills the list and reports the entry
 * count. The items list is handed to DownloadListAdapter once and afterwards only cleared and
 * refilled in place. setupViews and setupListeners both use views looked up in initData, so they
 * rely on the base class having run initData first.
 */
package com.galnezo.dub.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.galnezo.dub.R;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.data.bean.DownloadTaskBean;
import com.galnezo.dub.data.bean.DownloadInfoBean;
import com.galnezo.dub.dservice.mservice.DownloadService;
import com.galnezo.dub.dservice.mservice.PlaybackTaskManager;
import com.galnezo.dub.ui.adapter.DownloadListAdapter;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EpisodeDownloadsActivity extends AaaActivity {
    private Context activityContext;
    /**
     * Filled only by loadItems; the adapter is given this same list object, so its contents change
     * but the reference never does.
     */
    private List<DownloadInfoBean> items;
    /**
     * True while the bottom bar and the adapter's selection mode are shown; only the edit toggle
     * changes it.
     */
    private boolean isEditMode;
    /**
     * Lookup key for findEpisodesByTvIds, read from the intent extra in onCreate.
     */
    private String userId;
    private String title;

    private ImageView backButton;
    private TextView titleView;
    private MyImageView emptyImage;
    private RecyclerView listView;
    private TextView editToggle;
    private LinearLayout bottomBar;
    private TextView selectAllButton;
    private TextView deleteButton;
    private DownloadListAdapter adapter;
    private boolean isLoaded;
    /**
     * True between onResume and onPause.
     */
    boolean isResumed;
    private Handler replyHandler;
    private Messenger serviceMessenger;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            serviceMessenger = new Messenger(iBinder);
            Messenger replyMessenger = new Messenger(replyHandler);
            Message msg = new Message();
            msg.what = 2;
            msg.replyTo = replyMessenger;
            try {
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    public EpisodeDownloadsActivity() {
        this.activityContext = this;
        this.items = new ArrayList<>();
        this.isEditMode = false;
        this.isLoaded = false;
    }

    /**
     * There is no early exit; an empty list counts as all selected, so select-all on it changes
     * nothing and the label shows the index-589 text.
     */
    private boolean areAllSelected() {
        boolean allSelected = true;
        for (DownloadInfoBean item : this.items) {
            if (!item.isSelect) {
                allSelected = false;
            }
        }
        return allSelected;
    }

    /**
     * Must run after setupViews, because it notifies the adapter created there; for example,
     * manager entries of types 6, 3 and 6 leave two rows.
     */
    private void loadItems() {
        this.items.clear();
        List<DownloadInfoBean> allItems = PlaybackTaskManager.getInstance().findEpisodesByTvIds(this.userId);
        // Only entries of type 6 are listed here
        for (int i = 0; i < allItems.size(); i++) {
            DownloadInfoBean item = allItems.get(i);
            if (item.type == 6) {
                this.items.add(item);
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * The empty image is hidden and the edit toggle shown whatever the item count; the adapter is
     * built last, after the click handlers.
     */
    private void setupViews() {

        this.emptyImage.setVisibility(View.GONE);
        this.editToggle.setVisibility(View.VISIBLE);
        this.emptyImage.setMyImageDrawable(101);
        this.editToggle.setTextColor(AppContext.getThemeColor(this, R.attr.theme_m_text_color3));
        this.editToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches report the same counter, switch the adapter's mode and redraw
                // every row; they differ only in the bar visibility and the label index.
                if (!EpisodeDownloadsActivity.this.isEditMode) {
                    EventReporter.reportCount(4);
                    EpisodeDownloadsActivity.this.isEditMode = true;
                    EpisodeDownloadsActivity.this.adapter.setSelectionMode(EpisodeDownloadsActivity.this.isEditMode);
                    EpisodeDownloadsActivity.this.adapter.notifyDataSetChanged();
                    EpisodeDownloadsActivity.this.bottomBar.setVisibility(View.VISIBLE);
                    EpisodeDownloadsActivity.this.editToggle.setText(ConfigHelper.getInstance().getStringByIndex(756));
                    return;
                }
                EventReporter.reportCount(4);
                EpisodeDownloadsActivity.this.isEditMode = false;
                EpisodeDownloadsActivity.this.adapter.setSelectionMode(EpisodeDownloadsActivity.this.isEditMode);
                EpisodeDownloadsActivity.this.adapter.notifyDataSetChanged();
                EpisodeDownloadsActivity.this.bottomBar.setVisibility(View.GONE);
                // Leaving edit mode does not clear the isSelect flags, so earlier selections are
                // still set when edit mode is entered again.
                EpisodeDownloadsActivity.this.editToggle.setText(ConfigHelper.getInstance().getStringByIndex(261));
            }
        });
        this.selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A full selection is cleared; anything less becomes a full selection. For
                // example, two of three selected becomes three, and a second press clears all
                // three.
                if (EpisodeDownloadsActivity.this.areAllSelected()) {
                    for (DownloadInfoBean item : EpisodeDownloadsActivity.this.items) {
                        item.isSelect = false;
                    }
                } else {
                    for (DownloadInfoBean item2 : EpisodeDownloadsActivity.this.items) {
                        item2.isSelect = true;
                    }
                }
                // The label is updated first and the rows redrawn after, so both reflect the new
                // flags.
                EpisodeDownloadsActivity.this.updateSelectAllText();
                EpisodeDownloadsActivity.this.adapter.notifyDataSetChanged();
            }
        });
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is reported even when nothing is selected; each selected item gets one
                // deleteTask call on the adapter.
                EventReporter.reportCount(3);
                for (DownloadInfoBean item : EpisodeDownloadsActivity.this.items) {
                    if (item.isSelect) {
                        EpisodeDownloadsActivity.this.adapter.deleteTask(item);
                    }
                }
            }
        });
        this.titleView.setText(this.title);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report follows onBackPressed, so it is still sent while the activity
                // finishes.
                EpisodeDownloadsActivity.this.onBackPressed();
                EventReporter.reportTypedCode(1, 0, "");
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        this.listView.setLayoutManager(layoutManager);
        this.adapter = new DownloadListAdapter(this);
        this.adapter.setItems(this.items);
        // Keeps the select-all label in step with single rows toggled inside the adapter, but only
        // while edit mode is on.
        this.adapter.setSelectionListener(new DownloadListAdapter.SelectionChangeListener() {
            @Override
            public void onSelectionChanged() {
                if (EpisodeDownloadsActivity.this.isEditMode) {
                    EpisodeDownloadsActivity.this.updateSelectAllText();
                }
            }
        });
        // Change animations are turned off so rows redraw in place when their selection changes;
        // the cast relies on the default animator, DefaultItemAnimator, being a
        // SimpleItemAnimator.
        SimpleItemAnimator animator = (SimpleItemAnimator) this.listView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        this.listView.setAdapter(this.adapter);
    }

    /**
     * Fetches the manager's list again instead of using items; for example, two type-6 entries
     * among five report level 2.
     */
    private void updateCount() {
        List<DownloadInfoBean> allItems = PlaybackTaskManager.getInstance().findEpisodesByTvIds(this.userId);
        int totalCount = 0;
        for (int i = 0; i < allItems.size(); i++) {
            DownloadInfoBean item = allItems.get(i);
            if (item.type == 6) {
                totalCount++;
            }
        }
        EventReporter.reportLevel(totalCount);
    }

    /**
     * Index 589 when every item is selected, 540 otherwise, which matches the first label set in
     * setupListeners.
     */
    private void updateSelectAllText() {
        if (areAllSelected()) {
            selectAllButton.setText(ConfigHelper.getInstance().getStringByIndex(589));
        } else {
            selectAllButton.setText(ConfigHelper.getInstance().getStringByIndex(540));
        }
    }

    public static void start(Context context, String userId, String title, int type) {
        Intent intent = new Intent(context, EpisodeDownloadsActivity.class);
        // onCreate reads the id and title back with these same key expressions, so both places
        // must change together.
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), userId);
        intent.putExtra("source", type);
        intent.putExtra(ConfigHelper.decryptAesEcb("", "") + 1, title); // hidden keys all read "": the index keeps this one apart
        context.startActivity(intent);
    }

    /**
     * Passes the task bean to DownloadService along with the download action.
     */
    public void startDownloadService(DownloadTaskBean bean) {
        Intent intent = new Intent(this, DownloadService.class);
        intent.setAction(DownloadService.ACTION_DOWNLOAD);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), bean);
        // From API 26 a service started from here must be a foreground start, and the service then
        // has to call startForeground soon after or the system stops it.
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.uponperformclck;
    }

    @Override
    protected void initView() {

    }

    /**
     * Only sets the first labels; all click handlers are attached in setupViews.
     */
    @Override
    protected void setupListeners() {
        this.selectAllButton.setText(ConfigHelper.getInstance().getStringByIndex(540));
        this.deleteButton.setText(ConfigHelper.getInstance().getStringByIndex(661));
        this.editToggle.setText(ConfigHelper.getInstance().getStringByIndex(261));
    }

    /**
     * Only looks up views; nothing else in the activity works until this has run.
     */
    @Override
    protected void initData() {
        this.backButton = findViewById(R.id.sa_aeZ6);
        this.titleView = findViewById(R.id.sa_aiK1);
        this.emptyImage = findViewById(R.id.sa_aIY4);
        this.listView = findViewById(R.id.iv_aHm1);
        this.editToggle = findViewById(R.id.rl_ahU8);
        this.bottomBar = findViewById(R.id.rv_aHe0);
        this.selectAllButton = findViewById(R.id.rv_aGb1);
        this.deleteButton = findViewById(R.id.btn_aBU9);
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read first because setupViews uses the title and loadItems uses the id;
        // refreshQueue runs before either lookup of the manager's list.
        this.userId = getIntent().getStringExtra(ConfigHelper.decryptAesEcb("", ""));
        this.title = getIntent().getStringExtra(ConfigHelper.decryptAesEcb("", "") + 1);
        PlaybackTaskManager.getInstance().refreshQueue();
        setupViews();
        loadItems();
        updateCount();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.isResumed = true;
    }
}
