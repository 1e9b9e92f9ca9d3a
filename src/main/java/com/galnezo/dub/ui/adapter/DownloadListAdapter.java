/*
 * Shows download tasks in a RecyclerView and turns taps into download state changes. Each
 * DownloadInfoBean row is bound as finished (downStatus 8) or in progress. Taps either change the
 * bean in place and redraw the row, send a DownloadFileBean to DownloadService in an Intent, or
 * pass the task to a queue manager. setItems must be called before the list is laid out, because
 * getItemCount reads the list directly. The check area opens an action sheet, or in selection mode
 * flips isSelect and notifies the selection listener; the row body opens movie detail for finished
 * items and goes through handleClick otherwise. Deleting removes the database row and files on a
 * background thread, then drops the item from the list on the main thread.
 */
package com.galnezo.dub.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.DownloadInfoBean;
import com.galnezo.dub.data.bean.DownloadFileBean;
import com.galnezo.dub.data.db.DatabaseManager;
import com.galnezo.dub.dservice.mservice.DownloadManager2;
import com.galnezo.dub.dservice.mservice.DownloadService;
import com.galnezo.dub.dservice.mservice.PlaybackTaskManager;
import com.galnezo.dub.mvc.helper.FileSizeUtils;
import com.galnezo.dub.mvc.utils.ThreadUtils;
import com.galnezo.dub.ui.dialogs.ActionSheetDialog;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.FileUtil;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.StorageUtil;
import com.galnezo.dub.util.StringUtils;
import com.galnezo.dub.util.TextHelper;
import com.litesuits.orm.db.DataBase;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.io.File;
import java.util.List;

/**
 * 下载列表适配器（含选择模式）
 */
public class DownloadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** 列表数据 */
    private List<DownloadInfoBean> items;
    /** 上下文 */
    private Context context;
    /** 布局填充器 */
    private LayoutInflater inflater;
    /** 是否处于选择模式 */
    private boolean selectionMode = false;
    /** 选择变化监听 */
    private SelectionChangeListener selectionListener;

    /**
     * 构造函数
     * @param context 上下文
     */
    public DownloadListAdapter(Context context) {
        // Only the context is stored here; the inflater is created lazily in onCreateViewHolder,
        // and items stays null until setItems is called.
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Throws a NullPointerException if setItems was never called, because items starts out
        // null; there is no header or footer row, so the count equals the list size.
        return items.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Only one view type exists; onCreateViewHolder ignores viewType.
        return super.getItemViewType(position);
    }

    /**
     * 构建下载任务实体
     * @param task 下载任务
     * @return 构建好的下载实体
     */
    private DownloadFileBean buildTaskBean(final DownloadInfoBean task) {
        // A fresh bean is built on every call, copying status, url, path and tv id from the task;
        // videoFrom is fixed at 2. The name packs list id, tv id, list title and file name into
        // one string joined by "&&", followed by a decrypted suffix, so list id "L1" and tv id
        // "T9" start the name as "L1&&T9&&".
        DownloadFileBean downloadBean = new DownloadFileBean();
        downloadBean.status = task.downStatus;
        downloadBean.name = task.getList_id()
                + "&&"
                + task.getTvId()
                + "&&"
                + task.listTitle
                + "&&"
                + task.fileName
                + StringUtils.decryptAesEcb("", "");
        downloadBean.url = task.downUrl;
        downloadBean.movieId = task.getTvId();
        downloadBean.path = task.path;
        downloadBean.videoFrom = 2;

        return downloadBean;
    }

    /**
     * 删除任务
     * @param task 下载任务
     */
    public void deleteTask(final DownloadInfoBean task) {
        // Database and file work run off the main thread; the adapter list is only changed back on
        // the main thread through runOnMain, as RecyclerView requires.
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                // 删除数据库记录
                DataBase database = DatabaseManager.getInstance();
                database.delete(task); // by its key: the hidden where clause reads ""
                // Any exception while removing files ends this block silently, which also skips
                // the list removal posted to the main thread below.
                try {
                    // 删除本地文件
                    String extraPath = task.getAddress()
                            + StringUtils.decryptAesEcb("", "");
                    File extraFile = new File(extraPath);
                    // The whole parent folder of the path is deleted, not just the file, so
                    // everything stored beside the download goes with it.
                    if (extraFile.exists()) {
                        FileUtil.deleteFolder(extraFile.getParent());
                    }
                    File addressFile = new File(task.getAddress());
                    if (addressFile.exists()) {
                        FileUtil.deleteFolder(addressFile.getParent());
                    }
                    // The cache path is cacheDir + "/" + listTitle + "/" + title + a suffix; for
                    // listTitle "Show" and title "Ep1" it is cacheDir/Show/Ep1 followed by the
                    // suffix. A second path is built the same way below.
                    String cachePath = StorageUtil.getCacheDir(DownloadListAdapter.this.context)
                            + "/" + task.listTitle
                            + "/" + task.getTitle()
                            + StringUtils.decryptAesEcb("", "");
                    File cacheFile = new File(cachePath);
                    if (cacheFile.exists()) {
                        FileUtil.deleteFile(cacheFile.getPath());
                    }
                    String cachePath2 = StorageUtil.getCacheDir(DownloadListAdapter.this.context)
                            + "/" + task.listTitle
                            + "/" + task.getTitle()
                            + StringUtils.decryptAesEcb("", "");
                    File cacheFile2 = new File(cachePath2);
                    if (cacheFile2.exists()) {
                        FileUtil.deleteFile(cacheFile2.getPath());
                    }
                    // This step has its own try so that a null stringSpare1 does not skip the list
                    // update that follows (new File(null) throws NullPointerException).
                    try {
                        String sparePath = task.stringSpare1;
                        File spareFile = new File(sparePath);
                        if (spareFile.exists()) {
                            spareFile.delete();
                        }
                    } catch (Exception e) {
                        // 忽略
                    }

                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // This removes by object; the onDelete path has already removed the
                            // same item by position before calling deleteTask.
                            DownloadListAdapter.this.items.remove(task);
                            DownloadListAdapter.this.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    // 忽略
                }
            }
        });

        // The service is told right away, in parallel with the background cleanup, rather than
        // after the cleanup finishes.
        DownloadFileBean downloadBean = buildTaskBean(task);

        Intent intent = new Intent(this.context, DownloadService.class);
        intent.setAction(DownloadService.ACTION_DELETE);
        intent.putExtra(StringUtils.decryptAesEcb("", ""), downloadBean);
        // From API 26 a service started while the app may be in the background must use
        // startForegroundService, and the service is then expected to call startForeground
        // promptly.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * 开始下载任务
     * @param task 下载任务
     * @param position 列表位置
     */
    public void startTask(DownloadInfoBean task, int position) {
        // A task with an empty url is also handed to PlaybackTaskManager's queue; the START intent
        // is sent in both cases.
        DownloadFileBean downloadBean = buildTaskBean(task);
        if (TextUtils.isEmpty(downloadBean.url)) {
            PlaybackTaskManager.getInstance().enqueueTask(this.context, task);
        }

        Intent intent = new Intent(this.context, DownloadService.class);
        intent.setAction(DownloadService.ACTION_START);
        intent.putExtra(StringUtils.decryptAesEcb("", ""), downloadBean);
        if (Build.VERSION.SDK_INT >= 26) {
            this.context.startForegroundService(intent);
        } else {
            this.context.startService(intent);
        }
    }

    /**
     * 设置下载列表数据
     * @param data 下载列表
     */
    public void setItems(List<DownloadInfoBean> data) {
        // The caller's list is kept by reference, so removals here change the caller's list too;
        // no notify call is made, so the caller must refresh the view.
        this.items = data;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DownloadViewHolder) {
            bindItem((DownloadViewHolder) holder, position);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Falls back to the parent's context when the adapter was built with a null context.
        if (this.context == null) {
            this.context = parent.getContext();
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(this.context);
        }
        // Every row uses this one layout and holder type.
        View view = inflater.inflate(R.layout.lessexplainccss, parent, false);
        DownloadViewHolder holder = new DownloadViewHolder(view);
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * 显示删除/操作对话框
     * @param data 下载数据
     * @param position 列表位置
     */
    private void showDeleteDialog(final DownloadInfoBean data, final int position) {
        // Status 8 is the finished state throughout this adapter; the dialog is told whether the
        // task has finished.
        boolean isDownloaded = data.getDownStatus() == 8;
        ActionSheetDialog dialog = new ActionSheetDialog(context, data.getTvId(), data.title, 0, 0, isDownloaded);
        dialog.setListener(new ActionSheetDialog.ActionListener() {
            @Override
            public void onDelete() {
                // The position captured when the dialog opened is reused here; the size check
                // avoids an IndexOutOfBoundsException if the list has shrunk since.
                if (DownloadListAdapter.this.items != null) {
                    if (DownloadListAdapter.this.items.size() > position) {
                        DownloadListAdapter.this.items.remove(position);
                    }
                }
                DownloadListAdapter.this.notifyDataSetChanged();
                // Deletion is reported with reportCount(2); opening detail in openMovieDetail
                // reports 1.
                EventReporter.reportCount(2);
                DownloadListAdapter.this.deleteTask(data);
            }

            @Override
            public void onConfirm() {
                // Confirming restarts the same task through startTask, which sends a START intent
                // to the service.
                DownloadListAdapter.this.startTask(data, position);
            }
        });
        dialog.show();
    }

    /**
     * 绑定下载完成状态
     * @param task 下载任务
     * @param holder 视图持有者
     */
    private void bindFinishedState(final DownloadInfoBean task, final DownloadViewHolder holder) {
        // spare3 为 2 时显示操作按钮
        if (task.getSpare3() == 2) {
            holder.actionButton.setVisibility(View.VISIBLE);
        } else {
            holder.actionButton.setVisibility(View.GONE);
        }

        // Finished rows hide the progress views and show the size on disk instead.
        holder.progressLayout.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.sizeText.setVisibility(View.VISIBLE);

        // The size measured is that of the whole parent folder, so any other files stored beside
        // the download are counted too.
        File folder = new File(task.getAddress()).getParentFile();
        long folderSize = FileSizeUtils.getFolderSize(folder);
        String sizeText = FileUtil.formatSize(App.getInstance(), folderSize);
        holder.sizeText.setText(sizeText);

        // In selection mode the icon follows isSelect through MyImageView's numbered drawables;
        // outside selection mode it shows a fixed drawable.
        if (selectionMode) {
            if (task.isSelect) {
                holder.actionIcon.setMyImageDrawable(294);
            } else {
                holder.actionIcon.setMyImageDrawable(322);
            }
        } else {
            holder.actionIcon.setImageDrawable(
                    AppCompatResources.getDrawable(AppContext.getContext(), R.drawable.typebracketstt));
        }
    }

    /**
     * 绑定下载中状态
     * @param task 下载任务
     * @param holder 视图持有者
     */
    private void bindDownloadingState(final DownloadInfoBean task, final DownloadViewHolder holder) {
        // percentText starts hidden here and is only shown in the status-2 branch for types 1 to
        // 3.
        holder.progressLayout.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.percentText.setVisibility(View.GONE);

        // spare3 为 2 时显示操作按钮
        if (task.getSpare3() == 2) {
            holder.actionButton.setVisibility(View.VISIBLE);
        } else {
            holder.actionButton.setVisibility(View.GONE);
        }

        holder.infoText.setTextColor(AppContext.getThemeColor(context, R.attr.theme_m_text_color_hint));
        long loadingLength = task.getLoadingLength();
        long totalSize = task.getTotalSize();
        holder.statusText.setTextColor(AppContext.getThemeColor(context, R.attr.theme_m_text_color_hint));

        // Progress is loaded/total*100 in double arithmetic, made non-negative by abs. For
        // example, 512 of 2048 gives 25.0. With a total of 0 and 10 loaded, the value is Infinity,
        // which passes the >= 100 test and shows "100%". With 0 of 0 the value is NaN, which fails
        // every comparison and falls to the stored-progress branch.
        double progress = Math.abs((double) loadingLength / totalSize * 100.0);
        if (progress >= 100.0) {
            holder.percentText.setText("100%");
        } else if (totalSize == 0 || totalSize < 0) {
            holder.percentText.setText(task.getProgress() + "%");
        } else {
            holder.percentText.setText(
                    TextHelper.formatText("", Double.valueOf(progress)) + "%");
        }

        // The bar uses the task's stored progress rather than the ratio computed above, so the bar
        // and the text can come from different values.
        holder.progressBar.setProgress(task.getProgress());

        // Types 1 to 3 choose their message by downStatus. Types 4 and 5 always show string 557,
        // type 0 shows 481 and type 7 shows 293. Any other type shows no text beyond the progress
        // bar.
        int type = task.type;
        if (type == 1 || type == 2 || type == 3) {
            // Status 2 is the only case that shows the speed and the percent text, and it returns
            // before the error colouring below.
            if (task.getDownStatus() == 2) {
                holder.infoText.setVisibility(View.VISIBLE);
                holder.percentText.setVisibility(View.VISIBLE);
                long speed = task.getSpeed();
                holder.infoText.setText(AppContext.formatSpeed(speed) + "");
                holder.infoText.setTextColor(AppContext.getThemeColor(context, R.attr.theme_m_text_color));
                return;
            } else if (task.type == 2 || task.type == 1) {
                if (task.getDownStatus() == 0 || task.getDownStatus() == 111 || task.getDownStatus() == 1) {
                    holder.infoText.setVisibility(View.VISIBLE);
                    holder.infoText.setText(StringUtils.getInstance().getStringByIndex(481));
                } else {
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setText(StringUtils.getInstance().getStringByIndex(293));
                }
                return;
            } else if (task.getDownStatus() == 1 || task.getDownStatus() == 111) {
                holder.infoText.setVisibility(View.VISIBLE);
                holder.infoText.setText(StringUtils.getInstance().getStringByIndex(481));
                return;
            } else if (task.getDownStatus() == 300) {
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(StringUtils.getInstance().getStringByIndex(293));
                return;
            } else if (task.getDownStatus() == 500) {
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(StringUtils.getInstance().getStringByIndex(748));
                return;
            } else if (task.getDownStatus() != 16 && task.getDownStatus() != 700) {
                return;
            }
            // The message depends on whether error_Analytical_Info contains a fixed marker; empty
            // or null info gets the same string as non-matching info.
            holder.statusText.setTextColor(AppContext.getThemeColor(context, R.attr.theme_m_color_bg3));
            if (!TextUtils.isEmpty(task.error_Analytical_Info)) {
                if (task.error_Analytical_Info.contains(
                        StringUtils.decryptAesEcb("", ""))) {
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setText(StringUtils.getInstance().getStringByIndex(752));
                } else {
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setText(StringUtils.getInstance().getStringByIndex(557));
                }
            } else {
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(StringUtils.getInstance().getStringByIndex(557));
            }
        } else if (type == 4 || type == 5) {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText(StringUtils.getInstance().getStringByIndex(557));
        } else if (type == 0) {
            holder.infoText.setVisibility(View.VISIBLE);
            holder.infoText.setText(StringUtils.getInstance().getStringByIndex(481));
        } else if (type == 7) {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText(StringUtils.getInstance().getStringByIndex(293));
        }
    }

    /**
     * 打开影片详情
     * @param task 下载任务
     */
    private void openMovieDetail(final DownloadInfoBean task) {
        // The task's titles, poster and spare string are passed along with parts of the list id
        // and tv id taken apart by PlaybackTaskManager; the trailing arguments are fixed.
        EventReporter.reportCount(1);
        IntentNavigator.launchMovieDetail(context,
                task.listTitle,
                task.fileName,
                task.downPosterUrl,
                task.getStringSpare1(),
                PlaybackTaskManager.getInstance().getTitlePart(task.getList_id()),
                PlaybackTaskManager.getInstance().getTvIdPrefix(task.getTvId()),
                PlaybackTaskManager.getInstance().getIdSuffix(task.getList_id()),
                0, null, "", false);
    }

    /**
     * 绑定列表项数据
     * @param holder 视图持有者
     * @param position 列表位置
     */
    private void bindItem(final DownloadViewHolder holder, final int position) {
        final DownloadInfoBean task = items.get(position);

        // When the title splits into exactly four parts, the fourth part replaces task.title on
        // the bean itself, so the shortened title persists past this bind.
        final List<String> titleParts = PlaybackTaskManager.getInstance().splitByAmpersand(task.title);
        if (titleParts.size() == 4) {
            task.title = titleParts.get(3);
        }
        // A fixed marker is stripped for display only; task.title keeps it.
        String displayTitle = task.title.replace(
                StringUtils.decryptAesEcb("", ""), "");
        holder.title.setText(displayTitle);

        BitmapLoader.loadUrlNoFade(AppContext.getContext(), holder.poster,
                task.downPosterUrl, R.drawable.herecapturers);

        // Holders are reused, so all optional views are hidden first and the state binders then
        // show only what applies.
        holder.statusIcon.setVisibility(View.GONE);
        holder.statusText.setVisibility(View.GONE);
        holder.infoText.setVisibility(View.GONE);
        holder.sizeText.setVisibility(View.GONE);

        // Only status 8 uses the finished layout; every other status, including error states, uses
        // the downloading layout.
        if (task.getDownStatus() == 8) {
            bindFinishedState(task, holder);
        } else {
            bindDownloadingState(task, holder);
        }
    }

    /**
     * 处理列表项点击
     * @param task 下载任务
     * @param position 列表位置
     */
    private void handleClick(DownloadInfoBean task, int position) {
        // 类型 3：本地文件已存在则标记为完成，否则切换下载状态
        if (task.type == 3 && task.getDownStatus() != 16 && task.getDownStatus() != 1 && task.getDownStatus() != 500) {
            // For type 3, the file on disk decides the outcome. If it exists, the task becomes
            // type 6 with status 8, is saved with Replace and the row is redrawn; otherwise the
            // task is toggled like any other.
            File localFile = new File(task.getAddress());
            if (localFile.exists()) {
                task.type = 6;
                task.setDownStatus(8);
                DatabaseManager.getInstance().update(task, ConflictAlgorithm.Replace);
                // The payload 0 is ignored here because only the two-argument onBindViewHolder is
                // overridden, so the row is fully rebound.
                notifyItemChanged(position, 0);
            } else {
                toggleDownload(task, position);
            }
        } else if (task.type == 5) {
            // A type 5 task becomes type 1 and goes back through PlaybackTaskManager's queue
            // instead of the service, and the row shows the type 1 state at once.
            task.type = 1;
            notifyItemChanged(position, 0);
            PlaybackTaskManager.getInstance().enqueueTask(this.context, task);
        } else if (task.getDownStatus() == 16) {
            // Type checks come before status checks, so a type 5 task with status 16 is requeued
            // rather than resumed.
            resumeDownload(task, position);
        } else if (task.getDownStatus() == 1) {
            // 暂停下载
            pauseDownload(task, position);
        } else if (task.getDownStatus() == 500) {
            resumeDownload(task, position);
        } else {
            // 完成标记
            if (task.type == 6) {
                // Only the in-memory bean moves to status 8 here; unlike the type 3 branch,
                // nothing is written to the database.
                task.setDownStatus(8);
                notifyItemChanged(position, 0);
            } else if (task.type == 1 || task.type == 7 || task.type == 2) {
                // 开始或暂停下载
                toggleDownload(task, position);
                // Types 1, 7 and 2 are toggled and the queue is refreshed; any other type reaching
                // this branch does nothing.
                PlaybackTaskManager.getInstance().refreshQueue();
            }
        }
    }

    /**
     * 恢复下载
     * @param task 下载任务
     * @param position 列表位置
     */
    private void resumeDownload(final DownloadInfoBean task, int position) {
        // The task is set to status 1 and handed to DownloadManager2's queue; no service intent is
        // sent, unlike pause and toggle.
        DownloadFileBean downloadBean = buildTaskBean(task);
        task.downStatus = 1;
        notifyItemChanged(position, 0);
        DownloadManager2.getInstance().addToQueue(task);
    }

    /**
     * 切换下载状态
     * @param task 下载任务
     * @param position 列表位置
     */
    private void toggleDownload(final DownloadInfoBean task, int position) {
        DownloadFileBean downloadBean = buildTaskBean(task);
        // The decision reads the status copied into the bean, which is the task's status before
        // this change. Anything other than 300 becomes 300 and reports code 5, while 300 becomes 1
        // and reports code 6. So a task at status 1 goes to 300, and a second tap takes it back to
        // 1.
        if (downloadBean.status != 300) {
            EventReporter.reportTypedCode(5, 1, "");
            task.downStatus = 300;
        } else {
            task.downStatus = 1;
            EventReporter.reportTypedCode(6, 1, "");
        }
        notifyItemChanged(position, 0);
        dispatchService(DownloadService.ACTION_TOGGLE, downloadBean);
    }

    /**
     * 暂停下载
     * @param task 下载任务
     * @param position 列表位置
     */
    private void pauseDownload(final DownloadInfoBean task, int position) {
        // The bean is built before the status is set to 300, so the service receives the previous
        // status; the row is redrawn only after dispatch.
        DownloadFileBean downloadBean = buildTaskBean(task);
        task.downStatus = 300;
        dispatchService(DownloadService.ACTION_TOGGLE, downloadBean);
        notifyItemChanged(position, 0);
    }

    /**
     * 分发下载服务 action
     * @param action 服务 action
     * @param bean 下载实体
     */
    private void dispatchService(String action, DownloadFileBean bean) {
        // Uses the same API 26 start rule as deleteTask and startTask.
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(StringUtils.decryptAesEcb("", ""), bean);
        intent.setAction(action);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * 设置选择模式
     * @param enabled 是否启用
     */
    public void setSelectionMode(final boolean enabled) {
        // No redraw happens here; the caller must notify the adapter for the icons to switch.
        this.selectionMode = enabled;
    }

    /**
     * 设置选择变化监听
     * @param listener 监听回调
     */
    public void setSelectionListener(SelectionChangeListener listener) {
        this.selectionListener = listener;
    }

    /**
     * 更新指定项
     * @param task 下载任务
     */
    public void updateItem(final DownloadInfoBean task) {
        // Items are matched by tv id with equals, so an item with a null tv id throws. Every item
        // sharing the id is updated and redrawn, not only the first.
        for (int i = 0; i < items.size(); i++) {
            DownloadInfoBean current = items.get(i);
            if (current.getTvId().equals(task.getTvId())) {
                current.setData(task);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * 选择变化回调
     */
    public interface SelectionChangeListener {
        /**
         * 选择变化时触发
         */
        void onSelectionChanged();
    }

    /**
     * 下载列表项视图持有者
     */
    private class DownloadViewHolder extends RecyclerView.ViewHolder {
        ImageView poster;
        TextView title;
        ImageView statusIcon;
        TextView statusText;
        TextView infoText;
        TextView percentText;
        ProgressBar progressBar;
        TextView sizeText;
        RelativeLayout checkArea;
        LinearLayout progressLayout;
        MyImageView actionIcon;
        TextView actionButton;

        /**
         * Kept for the whole-row click listener.
         */
        private final View itemRootView;

        /**
         * 构造函数
         * @param itemView 视图根节点
         */
        public DownloadViewHolder(View itemView) {
            super(itemView);
            this.poster = itemView.findViewById(R.id.ll_akj1);
            this.title = itemView.findViewById(R.id.fl_ain4);
            this.statusIcon = itemView.findViewById(R.id.sp_aif8);
            this.statusText = itemView.findViewById(R.id.iv_aBj4);
            this.infoText = itemView.findViewById(R.id.sa_akf9);
            this.percentText = itemView.findViewById(R.id.rv_aaj7);
            this.progressBar = itemView.findViewById(R.id.fl_afx7);
            this.sizeText = (TextView) itemView.findViewById(R.id.rv_aEK9);
            this.checkArea = itemView.findViewById(R.id.rl_aKn1);
            this.progressLayout = itemView.findViewById(R.id.iv_aiW4);
            this.actionIcon = itemView.findViewById(R.id.btn_aiK9);
            this.actionButton = itemView.findViewById(R.id.btn_aAF2);
            this.itemRootView = itemView;

            // Listeners are set once per holder and look up the item at click time through
            // getLayoutPosition, so a recycled holder acts on the row it currently shows.
            setupListeners();
            actionButton.setText(StringUtils.getInstance().getStringByIndex(796));
        }

        /**
         * 设置点击监听
         */
        private void setupListeners() {
            this.checkArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Outside selection mode this opens the action sheet for the row. Inside it,
                    // isSelect is flipped for any status, every row is redrawn, and then the
                    // listener is told.
                    if (!DownloadListAdapter.this.selectionMode) {
                        int pos = DownloadViewHolder.this.getLayoutPosition();
                        DownloadInfoBean clickedItem = DownloadListAdapter.this.items.get(pos);
                        DownloadListAdapter.this.showDeleteDialog(clickedItem, pos);
                    } else {
                        int pos = DownloadViewHolder.this.getLayoutPosition();
                        DownloadListAdapter.this.items.get(pos).isSelect = !DownloadListAdapter.this.items.get(pos).isSelect;
                        DownloadListAdapter.this.notifyDataSetChanged();
                        if (DownloadListAdapter.this.selectionListener != null) {
                            DownloadListAdapter.this.selectionListener.onSelectionChanged();
                        }
                    }
                }
            });

            this.itemRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finished items toggle selection or open detail; unfinished items go through
                    // handleClick even in selection mode.
                    int pos = DownloadViewHolder.this.getLayoutPosition();
                    DownloadInfoBean clickedItem = DownloadListAdapter.this.items.get(pos);
                    if (clickedItem.getDownStatus() == 8) {
                        if (DownloadListAdapter.this.selectionMode) {
                            clickedItem.isSelect = !clickedItem.isSelect;
                            DownloadListAdapter.this.notifyDataSetChanged();
                            if (DownloadListAdapter.this.selectionListener != null) {
                                DownloadListAdapter.this.selectionListener.onSelectionChanged();
                            }
                        } else {
                            DownloadListAdapter.this.openMovieDetail(clickedItem);
                        }
                    } else {
                        DownloadListAdapter.this.handleClick(clickedItem, pos);
                    }
                }
            });
        }
    }
}
