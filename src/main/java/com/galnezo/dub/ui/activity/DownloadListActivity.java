/*
 * Shows the download list screen. It merges the non-type-6 rows of the DownloadInfoBean and
 * DownloadTaskBean tables into one list sorted by status, shown through DownloadAdapter, and it
 * also shows used and free external storage. Updates arrive as EventBus Message objects with arg1
 * 1002. onEvent either rebuilds the whole list from the database or patches the items that match
 * by id, and patches apply only between onResume and onPause. The click handlers, the adapter's
 * selection callback and the event handlers all share items, editMode and serviceRunning.
 */
package com.galnezo.dub.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.data.bean.DownloadTaskBean;
import com.galnezo.dub.data.bean.DownloadFileBean;
import com.galnezo.dub.data.bean.DownloadInfoBean;
import com.galnezo.dub.data.bean.DownloadBean;
import com.galnezo.dub.data.db.DatabaseManager;
import com.galnezo.dub.dservice.mservice.DownloadService;
import com.galnezo.dub.dservice.mservice.PlaybackTaskManager;
import com.galnezo.dub.ui.adapter.DownloadAdapter;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.PrefUtil;
import com.galnezo.dub.util.TextHelper;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.StringUtils;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DownloadListActivity extends AaaActivity {

    /**
     * Holds the activity itself; the start and resume helpers build and send their intents through
     * it.
     */
    private Context context = this;
    private ImageView backButton;
    private TextView titleText;
    private MyImageView editIcon;
    private RecyclerView recyclerView;
    private LinearLayout toggleServiceButton;
    private MyImageView statusIcon;
    private TextView statusText;
    private TextView editModeButton;
    private LinearLayout bottomBar;
    private TextView selectAllButton;
    private TextView deleteButton;
    private TextView usedSizeText;
    private TextView freeSizeText;
    private ProgressBar storageProgress;
    private TextView emptyTipText;
    private TextView hintText;

    private List<DownloadBean> items = new ArrayList<DownloadBean>();
    private DownloadAdapter adapter;
    /**
     * Starts true, but refreshAllDoneState overwrites it with the all-done result each time it
     * runs, so the toggle button's branch follows the latest status check rather than its own
     * click history.
     */
    private boolean serviceRunning = true;
    private boolean editMode = false;
    /**
     * True only between onResume and onPause; while it is false, item-level updates are skipped,
     * and onResume's reloadList later rebuilds the list from the database.
     */
    boolean resumed;
    private Handler handler;

    /**
     * Starts the screen with the caller's source code stored under the "source" extra.
     */
    public static void start(Context context, int source) {
        Intent intent = new Intent(context, DownloadListActivity.class);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }



    /**
     * Wires the click handlers and the RecyclerView. It dereferences the view fields, so initData
     * must have bound them, and it creates the adapter that reloadList and onResume rely on.
     */
    private void setupViews() {
        editIcon.setVisibility(View.GONE);
        editModeButton.setVisibility(View.VISIBLE);
        editIcon.setMyImageDrawable(101);
        editModeButton.setTextColor(AppContext.getAttrColor(this, R.attr.theme_m_text_color3));
        
        editModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches flip editMode, pass it to the adapter and redraw every row; the
                // bottom bar with select-all and delete is visible only in edit mode.
                if (!editMode) {
                    EventReporter.reportRange(3,0);
                    editMode = true;
                    adapter.setSelectMode(editMode);
                    adapter.notifyDataSetChanged();
                    bottomBar.setVisibility(View.VISIBLE);
                    editModeButton.setText(StringUtils.getInstance().getStringByIndex(756));
                } else {
                    EventReporter.reportRange(3,0);
                    editMode = false;
                    adapter.setSelectMode(editMode);
                    adapter.notifyDataSetChanged();
                    bottomBar.setVisibility(View.GONE);
                    editModeButton.setText(StringUtils.getInstance().getStringByIndex(261));
                }
            }
        });
        titleText.setText(StringUtils.getInstance().getStringByIndex(18));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                EventReporter.reportTypedCode(1,0,"");
            }
        });

        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as a toggle: if every item is already selected it clears all selections,
                // otherwise it selects all. On an empty list areAllSelected is true, so only the
                // label is refreshed.
                if (areAllSelected()) {
                    for (DownloadBean item : items) {
                        item.isSelect = false;
                    }
                } else {
                    for (DownloadBean item : items) {
                        item.isSelect = true;
                    }
                }
                updateSelectAllText();
                adapter.notifyDataSetChanged();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.reportRange(6,0);
                // Hands each selected item to the adapter for deletion, then leaves edit mode even
                // when nothing was selected.
                for (DownloadBean item : items) {
                    if (item.isSelect) {
                        adapter.deleteItem(item);
                    }
                }
                editMode = false;
                adapter.setSelectMode(editMode);
                adapter.notifyDataSetChanged();
                bottomBar.setVisibility(View.GONE);
            }
        });
        
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DownloadAdapter(this);
        adapter.setItems(items); 
        adapter.setSelectMode(editMode); 
        // In edit mode a selection change only needs the select-all label refreshed; outside edit
        // mode the all-done status bar is recomputed instead.
        adapter.setSelectionListener(new DownloadAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged() {
                if (editMode) {
                    updateSelectAllText();
                } else {
                    refreshAllDoneState();
                }
            }
        });
        ((SimpleItemAnimator) recyclerView.getItemAnimator())
                .setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
        
        toggleServiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Which branch runs depends on serviceRunning as last set by refreshAllDoneState.
                // When true, it sends startDownloadService's intent and reports range 2; otherwise
                // it sends resumeDownloadService's intent and reports range 1. In both cases the
                // flag is flipped first.
                if (serviceRunning) {
                    serviceRunning = !serviceRunning;
                    startDownloadService(); 
                    EventReporter.reportRange(2,0);
                } else {
                    serviceRunning = !serviceRunning;
                    resumeDownloadService();
                    EventReporter.reportRange(1,0);
                }
            }
        });
    }

    
    /**
     * Counts the non-type-6 rows in each download table and reports both totals. For example,
     * three DownloadInfoBean rows with one of type 6, plus two DownloadTaskBean rows, report (2,
     * 2).
     */
    private void updateCounts() {
        ArrayList<DownloadInfoBean> v = (ArrayList<DownloadInfoBean>) DatabaseManager
                .getInstance().query(DownloadInfoBean.class);
        ArrayList<DownloadTaskBean> c = (ArrayList<DownloadTaskBean>) DatabaseManager
                .getInstance().query(DownloadTaskBean.class);
        int videoCount = 0;
        int comicCount = 0;
        for (DownloadInfoBean t : v) {
            if (t.type != 6) {
                videoCount++;
            }
        }
        for (DownloadTaskBean t : c) {
            if (t.type != 6) {
                comicCount++;
            }
        }
        EventReporter.reportMetrics(videoCount,comicCount);
    }


    /**
     * Treats the list as done only when every item's status is 300 or 111, so an empty list counts
     * as done. The result also replaces serviceRunning and picks the status icon and text.
     */
    private void refreshAllDoneState() {
        boolean allDone = true;
        for (DownloadBean item : items) {
            int st = item.getDownStatus();
            if (st != 300 && st != 111) {
                allDone = false;
                break;
            }
        }
        serviceRunning = allDone;
        if (allDone) {
            statusIcon.setMyImageDrawable(115); 
            statusText.setText(StringUtils.getInstance().getStringByIndex(423)); 
        } else {
            statusIcon.setMyImageDrawable(114);
            statusText.setText(StringUtils.getInstance().getStringByIndex(264)); 
        }
    }

    /**
     * Returns true for an empty list, since no item is unselected.
     */
    private boolean areAllSelected() {
        for (DownloadBean item : items) {
            if (!item.isSelect) {
                return false;
            }
        }
        return true;
    }

    private void updateSelectAllText() {
        if (areAllSelected()) {
            selectAllButton.setText(StringUtils.getInstance().getStringByIndex(589)); 
        } else {
            selectAllButton.setText(StringUtils.getInstance().getStringByIndex(540)); 
        }
    }

    private void startDownloadService() {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(DownloadService.ACTION_STOP); 
        intent.putExtra(DownloadService.EXTRA_ACTION, DownloadService.ACTION_START);
        // On Android O and later a service started with startForegroundService must call
        // startForeground soon after, so the service has to do that for this intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Uses the same delivery as startDownloadService, with ACTION_RESUME as both the action and
     * the EXTRA_ACTION extra.
     */
    private void resumeDownloadService() {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(DownloadService.ACTION_RESUME); 
        intent.putExtra(DownloadService.EXTRA_ACTION, DownloadService.ACTION_RESUME);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    
    
    /**
     * Rebuilds the list from scratch. It wraps all non-type-6 DownloadInfoBean rows first, then
     * all non-type-6 DownloadTaskBean rows, then sorts by status, redraws and recomputes the done
     * state.
     */
    private void reloadList() {
        // Clearing first keeps repeated reloads from duplicating entries.
        items.clear();
        ArrayList<DownloadInfoBean> v = (ArrayList<DownloadInfoBean>) DatabaseManager
                .getInstance().query(DownloadInfoBean.class);
        ArrayList<DownloadTaskBean> c = (ArrayList<DownloadTaskBean>) DatabaseManager
                .getInstance().query(DownloadTaskBean.class);
        for (DownloadInfoBean t : v) {
            if (t.type != 6) {
                DownloadBean dd = new DownloadBean();
                dd.setData(t);
                items.add(dd);
            }

        }
        for (DownloadTaskBean t : c) {
            if (t.type != 6) {
                DownloadBean dd = new DownloadBean();
                dd.setData(t);
                items.add(dd);
            }
            
        }
        sortByStatus();
        adapter.notifyDataSetChanged();
        refreshAllDoneState();
    }
    
    /**
     * Posts the done-state refresh to the UI thread. Then, while resumed, it copies the event's
     * status into every item whose id equals download.movieId and redraws only that item. Under
     * EventBus's default delivery the item loop runs on the posting thread.
     */
    private void onTaskUpdate(final DownloadFileBean download) {
        
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshAllDoneState();
            }
        });
        // A null payload still gets the done-state refresh above, but no item is updated.
        if (download == null) {
            return;
        }
        if (resumed) { 
            for (int i = 0; i < items.size(); i++) {
                DownloadBean lv = items.get(i);
                if (lv == null) {
                    continue;
                }
                // Every matching item is updated, not only the first, so equal ids across the two
                // tables stay in step.
                if (lv.gettId() != null && lv.gettId().equals(download.movieId)) {
                    lv.setDownStatus(download.status);
                    adapter.updateItem(lv);
                }
            }
        }
    }
    
    /**
     * Passes progress details to updateItemProgress only while resumed; a null payload is dropped.
     */
    private void onTaskDetails(final DownloadFileBean download) {
        if (download == null) {
            return;
        }
        if (resumed) { 
            updateItemProgress(download);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.sizemaintainshr; 
    }


    @Override
    protected void initView() {

    }

    /**
     * Binds every view field. setupListeners and setupViews dereference these fields, so this must
     * happen before either of them runs.
     */
    @Override
    protected void initData() {
        backButton = findViewById(R.id.sa_aeZ6);
        titleText = findViewById(R.id.sa_aiK1);
        editIcon = findViewById(R.id.sa_aIY4);
        recyclerView = findViewById(R.id.iv_aHm1);
        toggleServiceButton = findViewById(R.id.sa_aGP4);
        statusIcon =  findViewById(R.id.sp_aHp8);
        statusText = findViewById(R.id.fl_aEP7);
        editModeButton = findViewById(R.id.rl_ahU8);
        bottomBar = findViewById(R.id.rv_aHe0);
        selectAllButton =  findViewById(R.id.rv_aGb1);
        deleteButton = findViewById(R.id.btn_aBU9);
        usedSizeText = findViewById(R.id.rv_ahX1);
        freeSizeText =  findViewById(R.id.fl_ajI5);
        storageProgress = findViewById(R.id.fl_afx7);
        emptyTipText = findViewById(R.id.fl_aDh0);
        hintText = findViewById(R.id.fl_aEy6);
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    /**
     * Sets only the initial label texts, looked up in StringUtils by index; the click handlers are
     * attached in setupViews.
     */
    @Override
    protected void setupListeners() {
        selectAllButton.setText(StringUtils.getInstance().getStringByIndex(540));
        deleteButton.setText(StringUtils.getInstance().getStringByIndex(661));
        editModeButton.setText(StringUtils.getInstance().getStringByIndex(261));
        emptyTipText.setText(StringUtils.getInstance().getStringByIndex(502));
        hintText.setText(StringUtils.getInstance().getStringByIndex(414));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check matters because EventBus throws if the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Refreshes PlaybackTaskManager's queue before the screen is built; the list itself is
        // first filled by onResume's reloadList.
        PlaybackTaskManager.getInstance().refreshQueue();
        setupViews();
        showStorageInfo();
        updateCounts();
    }

    @Override
    protected void onDestroy() {
        // Unregisters so the bus no longer delivers events to, or holds a reference to, the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Only messages tagged with arg1 == 1002 concern the download list
    @Subscribe
    public void onEvent(Message msg) {
        // Drops events once AppContext.isContextValid reports that this activity is no longer
        // usable.
        if (!AppContext.isContextValid(this)) {
            return;
        }
        if (msg == null || msg.arg1 != 1002) {
            return;
        }
        // Codes -1, -2, 5, 769 and 1793 rebuild the list from the database. Codes 6, 7, 8 and 18
        // update status through onTaskUpdate, 16 updates progress through onTaskDetails, and 17
        // updates both through onDownloadChanged. Any other code is ignored.
        if (msg.what == -1) {
            reloadList();
            return;
        }
        // For the item-level codes msg.obj is cast to DownloadFileBean, so senders of those codes
        // must put that type, or null, in obj.
        switch (msg.what) {
            case -2:
                reloadList();
                break;
            case 5:
                reloadList();
                break;
            case 6:
                onTaskUpdate((DownloadFileBean) msg.obj);
                break;
            case 7:
                onTaskUpdate((DownloadFileBean) msg.obj);
                break;
            case 8:
                onTaskUpdate((DownloadFileBean) msg.obj);
                break;
            case 769:
                reloadList();
                break;
            case 1793:
                reloadList();
                break;
            case 16:
                onTaskDetails((DownloadFileBean) msg.obj);
                break;
            case 17:
                onDownloadChanged((DownloadFileBean) msg.obj);
                break;
            case 18:
                onTaskUpdate((DownloadFileBean) msg.obj);
                break;
        }
    }

    /**
     * Recomputes the done state before applying sizes and progress; with a null payload only the
     * done state changes.
     */
    private void onDownloadChanged(DownloadFileBean download) {
        refreshAllDoneState();
        updateItemProgress(download);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * On each return to the screen it applies the hide-hint preference to the adapter if that
     * preference is set, then rebuilds the list so changes missed while paused appear.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // The stored value is cast to Boolean; false is the default when the key is absent.
        if((Boolean) PrefUtil.get(context,
                PrefKeys.encodedText76, false)){
            if(adapter!=null){
                adapter.setHideHint(true);
            }
        }
        reloadList();
    }


    /**
     * Orders items by ascending getDownStatus. Collections.sort is stable, so items with equal
     * status keep their reload order, with info rows before task rows.
     */
    private void sortByStatus() {
        Collections.sort(items, new Comparator<DownloadBean>() {
            @Override
            public int compare(DownloadBean o1, DownloadBean o2) {
                long l1 = o1.getDownStatus();
                long l2 = o2.getDownStatus();
                if (l1 > l2) {
                    return 1;
                } else if (l1 < l2) {
                    return -1;
                }
                return 0;
            }
        });
    }

    /**
     * Does nothing while paused. It skips items with status 8 and items of type 6 or 2, and swaps
     * types 1 and 7 in the database. Every other item gets type 3 and the new status. Afterwards
     * it redraws the list and refreshes the playback queue.
     */
    private void applyStatusToAll(int status) {
        if (!resumed) {
            return;
        }
        for (DownloadBean item : items) {
            if(item.getDownStatus()==8 ){
                continue;
            }
            if ( (item.type == 6) || (item.type == 2) ) {
                continue;
            }
            // With status 300, a type 1 item becomes type 7 and its row is written back with
            // ConflictAlgorithm.Replace. With any other status, a type 7 item returns to type 1.
            // Type 5 items are never changed.
            if ( (item.type == 1) || (item.type == 7) || (item.type == 5) ) {
                if (item.type == 1) {
                    if (300 == status) {
                        item.type = 7;
                        DatabaseManager.getInstance().update(item.getRow(), ConflictAlgorithm.Replace);
                    }
                } else {
                    if (item.type == 7 && 300 != status) {
                        item.type = 1;
                        DatabaseManager.getInstance().update(item.getRow(), ConflictAlgorithm.Replace);
                    }
                }

                continue;
            }

            // For the remaining items a status of 300 is always applied; any other status is
            // applied unless the item's current status is 2.
            item.setType(3);
            if (300 == status) {
                item.setDownStatus(status);
            } else {

                    if (item.getDownStatus() != 2) {
                        item.setDownStatus(status);
                    }

            }
        }
        adapter.notifyDataSetChanged();
        
        if (context != null) {
            PlaybackTaskManager.getInstance().refreshQueue();
        }
    }

    /**
     * Copies total size, loaded length, progress and speed into every item whose id equals
     * download.movieId, and forces that item's type to 3. It does this only while resumed and only
     * for a non-null payload.
     */
    private void updateItemProgress(DownloadFileBean download) {
        if (download == null) {
            return;
        }
        if (!resumed) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            DownloadBean lv = items.get(i);
            if (lv == null) {
                continue;
            }
            if (lv.gettId() != null && lv.gettId().equals(download.movieId)) {
                lv.setType(3);
                // A current status of 300, 500 or 18 is kept; for example, an item at 300 that
                // receives status 2 stays at 300.
                if (lv.getDownStatus() != 300 && lv.getDownStatus() != 500 && lv.getDownStatus() != 18) {
                    lv.setDownStatus(download.status);
                }
                lv.setTotalSize(download.totalSize);
                lv.setLoadingLength(download.loadingLength);
                lv.setProgress(download.progress);
                lv.setSpeed(download.speed);
                adapter.updateItem(lv);
            }
        }
    }
    
    
    /**
     * Reads block counts of external storage through StatFs and converts them to units of 1024³
     * bytes. If the state is not "mounted", the storage views keep their previous contents.
     */
    public void showStorageInfo() {
        if ("mounted".equals(Environment
                .getExternalStorageState())) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long availableBlocks = stat.getAvailableBlocks();
            // Example: 16,777,216 blocks of 4096 bytes give 64.0; 2,621,440 available blocks give
            // 10.0 free, so cruSize is 54.0.
            float sizes = (float) (totalBlocks * blockSize) / 1024.0f / 1024.0f / 1024.0f;
            float freeSize = (float) (availableBlocks * blockSize) / 1024.0f / 1024.0f / 1024.0f;
            float cruSize = sizes - freeSize;
            // Any exception while the views are being updated is caught and ignored, which can
            // leave them partly updated.
            try {
                // Free space of 0.1 or less selects the slowreceivestt drawable instead of
                // scancomposemcro.
                if (freeSize <= 0.1) {
                    storageProgress.setProgressDrawable(App
                            .getAppContext().getResources()
                            .getDrawable(R.drawable.slowreceivestt));
                } else {
                    storageProgress.setProgressDrawable(App
                            .getAppContext().getResources()
                            .getDrawable(R.drawable.scancomposemcro));
                }
                // The int cast truncates: 54 / 64 * 100 = 84.375 becomes 84. If sizes is 0, the
                // division gives NaN and the cast gives 0.
                int use = (int) (cruSize / sizes * 100);
                storageProgress.setProgress(use);

                TextHelper.formatText("",sizes);
                String uSize = TextHelper.formatText("",cruSize);
                String fSize =  TextHelper.formatText("",freeSize);
                usedSizeText.setText("  " + uSize + "");
                freeSizeText.setText("  " + fSize + "");
            } catch (Exception e) {

            }
        }
    }


    /**
     * Sends ACTION_STOP with ACTION_RESUME as EXTRA_ACTION, using the same foreground-aware start
     * as the other helpers, but started through the activity directly.
     */
    public void stopDownloadService() {
        Intent intent = new Intent(this, DownloadService.class);
        intent.setAction(DownloadService.ACTION_STOP);
        intent.putExtra(DownloadService.EXTRA_ACTION,
                DownloadService.ACTION_RESUME);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * Passes the download under a key computed by StringUtils.decryptAesEcb. DownloadFileBean must
     * be a type that putExtra accepts, such as Serializable or Parcelable.
     */
    public void sendTaskToService(DownloadFileBean download) {
        Intent intent = new Intent(this, DownloadService.class);
        intent.setAction(DownloadService.ACTION_SEND_TASK);
        intent.putExtra(StringUtils.decryptAesEcb("", ""), download);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }
}
