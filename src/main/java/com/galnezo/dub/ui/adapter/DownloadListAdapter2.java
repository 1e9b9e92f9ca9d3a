/*
 * Lists download tasks in a RecyclerView and switches each row between a finished layout and an
 * in-progress layout. A task with a non-empty movie id is drawn by bindSizeInfo with its size on
 * disk and, for multi-episode tasks, a finished-episode count. A task without one is drawn by
 * bindStatus with progress, unfinished-count and status text. Row clicks open the episode list or
 * the download screen, and a confirmed delete removes the row, the database records and the files,
 * and sends ACTION_DELETE intents to DownloadService. The list is filled by setItems, and the
 * caller must request the refresh.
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
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.ui.activity.DownloadListActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.DownloadFileBean;
import com.galnezo.dub.data.bean.DownloadTaskBean;
import com.galnezo.dub.data.bean.DownloadInfoBean;
import com.galnezo.dub.data.db.DatabaseManager;
import com.galnezo.dub.dservice.mservice.DownloadService;
import com.galnezo.dub.dservice.mservice.PlaybackTaskManager;
import com.galnezo.dub.mvc.helper.FileSizeUtils;
import com.galnezo.dub.mvc.utils.ThreadUtils;
import com.galnezo.dub.ui.activity.EpisodeDownloadsActivity;
import com.galnezo.dub.ui.dialogs.ConfirmDeleteDialog;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.FileUtil;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.PrefUtil;
import com.galnezo.dub.util.StorageUtil;
import com.galnezo.dub.util.StringUtils;
import com.galnezo.dub.util.TextHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Adapter-owned copy of the tasks; positions captured by click listeners and the delete dialog
     * index into it.
     */
    private List<DownloadTaskBean> items = new ArrayList<>();
    private Context context;

    private LayoutInflater inflater;
    private boolean showTip = false;

    public DownloadListAdapter2(Context context) {
        this.context = context;
    }

    /**
     * Counts every record in both the DownloadInfoBean and DownloadTaskBean tables whose type is
     * not 6, so 3 episodes and 2 tasks with one type-6 episode give 4. It queries the database on
     * each call, and bindStatus calls it for each in-progress row bound.
     */
    private int countUnfinished() {
        ArrayList query = DatabaseManager.getInstance().query(DownloadInfoBean.class);
        ArrayList query1 = DatabaseManager.getInstance().query(DownloadTaskBean.class);
        int count = 0;
        for (int i = 0; i < query.size(); i++) {
            DownloadInfoBean episodeBean = (DownloadInfoBean) query.get(i);
            if (episodeBean.type != 6) {
                count++;
            }
        }
        for (int i = 0; i < query1.size(); i++) {
            DownloadTaskBean taskBean = (DownloadTaskBean) query1.get(i);
            if (taskBean.type != 6) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts only the episodes of one movie whose type equals 6, the complement of the test used
     * in countUnfinished.
     */
    private int countFinished(String movieId) {
        int count = 0;
        List<DownloadInfoBean> episodes = PlaybackTaskManager.getInstance().findEpisodesByTvIds(movieId);
        for (int i = 0; i < episodes.size(); i++) {
            DownloadInfoBean episodeBean = episodes.get(i);
            if (episodeBean.type == 6) {
                count++;
            }
        }
        return count;
    }

    /**
     * Builds the DownloadService payload for a whole task, with the name made from movie id, a
     * decoded separator, file name and a decoded suffix, and videoFrom fixed at 0.
     */
    private DownloadFileBean toRequest(DownloadTaskBean bean) {
        DownloadFileBean request = new DownloadFileBean();
        request.status = bean.downStatus;
        request.name = bean.getMovie_id() + StringUtils.decryptAesEcb("", "") + bean.fileName + StringUtils.decryptAesEcb("", "");
        request.url = bean.downUrl;
        request.movieId = bean.getMovie_id();
        request.path = bean.path;
        request.videoFrom = 0;
        return request;
    }

    /**
     * Episode variant: the file name is passed unchanged, movieId comes from the TV id and
     * videoFrom is left at its default.
     */
    private DownloadFileBean toRequest(DownloadInfoBean bean) {
        DownloadFileBean request = new DownloadFileBean();
        request.status = bean.downStatus;
        request.name = bean.fileName;
        request.url = bean.downUrl;
        request.movieId = bean.getTvId();
        request.path = bean.path;
        return request;
    }

    // Removes the record and its files in the background, then tells the download service to drop the task
    private void deleteTask(DownloadTaskBean task) {
        // The database and file work runs on a ThreadUtils thread, while the intent at the end of
        // this method is sent at once on the calling thread without waiting for it.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {

                DatabaseManager.getInstance().delete(task); // by its key: the hidden where clause reads ""

                try {
                    // videofrom 0 means a single download: its folder and cache files are removed
                    // directly. Any other value means a series whose episode records and folders
                    // are removed one by one.
                    if (task.videofrom == 0) {
                        File f = new File(task.getAddress() + StringUtils.decryptAesEcb("", ""));
                        // Deleting the parent directory rather than the file also removes sibling
                        // pieces stored in the same folder.
                        if (f.exists()) {
                            String parentPath = f.getParent();
                            FileUtil.deleteDir(parentPath);
                        }
                        File addressFile = new File(task.getAddress());
                        if (addressFile.exists()) {
                            String parentPath = addressFile.getParent();
                            FileUtil.deleteDir(parentPath);
                        }
                        File titleFile = new File(StorageUtil.getCacheDir(context) + "/" + task.getTitle() + StringUtils.decryptAesEcb("", ""));
                        if (titleFile.exists()) {
                            FileUtil.deleteFile(titleFile.getPath());
                        }
                        File titleFile2 = new File(StorageUtil.getCacheDir(context) + "/" + task.getTitle() + StringUtils.decryptAesEcb("", ""));
                        if (titleFile2.exists()) {
                            FileUtil.deleteFile(titleFile2.getPath());
                        }
                        System.out.println();
                    } else {
                        List<DownloadInfoBean> listepisode = PlaybackTaskManager.getInstance().findEpisodesByTvIds(task.getMovie_id());
                        // The episode records are removed from the database before their files, so
                        // a failure while deleting files leaves no episode rows behind.
                        DatabaseManager.getInstance().delete(listepisode);
                        for (int i = 0; i < listepisode.size(); i++) {
                            DownloadInfoBean episode = listepisode.get(i);
                            File f = new File(episode.getAddress() + StringUtils.decryptAesEcb("", ""));
                            if (f.exists()) {
                                String parentPath = f.getParent();
                                FileUtil.deleteDir(parentPath);
                            }
                            File addressFile = new File(episode.getAddress());
                            if (addressFile.exists()) {
                                String parentPath = addressFile.getParent();
                                FileUtil.deleteDir(parentPath);
                            }
                            DownloadFileBean request = toRequest(episode);

                            Context context1 = context;
                            Intent intent = new Intent(context1, DownloadService.class);
                            intent.setAction(DownloadService.ACTION_DELETE);
                            intent.putExtra(StringUtils.decryptAesEcb("", ""), request);
                            // From Android 8.0 (API 26) a service started from the background must
                            // be started as a foreground service.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                context.startForegroundService(intent);
                            } else {
                                context.startService(intent);
                            }
                        }
                        System.out.println();
                    }
                } catch (Exception e) {

                }
            }
        });
        // This intent covers the task itself, and for a series it follows the per-episode intents
        // sent from the background thread.
        DownloadFileBean request = toRequest(task);
        Context context1 = context;
        Intent intent = new Intent(context1, DownloadService.class);
        intent.setAction(DownloadService.ACTION_DELETE);
        intent.putExtra(StringUtils.decryptAesEcb("", ""), request);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    private void showDeleteDialog(DownloadTaskBean item, int position) {
        // Status 8 is treated as finished here and in the row click handlers.
        boolean isFinished = item.getDownStatus() == 8;
        String name = item.title == null ? item.fileName : item.title;
        ConfirmDeleteDialog dialog = new ConfirmDeleteDialog(context, item.getMovie_id(), name, 0, 0, isFinished);
        dialog.setListener(new ConfirmDeleteDialog.DeleteListener() {
            @Override
            public void onDelete() {
                // The position captured at bind time is removed before deleteTask runs, and the
                // whole list is redrawn because later positions shift.
                items.remove(position);
                notifyDataSetChanged();
                deleteTask(item);
                EventReporter.reportTypedCode(4, 1, "");
            }

            @Override
            public void onConfirm() {

            }
        });
        dialog.show();
    }

    /**
     * Draws the finished layout: progress views are hidden and the size row is shown. For single
     * downloads (videofrom 0) the size is the parent folder when the address contains the decoded
     * marker and the single file otherwise, and the delete button is shown. For series the address
     * itself is measured as a folder, and the finished-episode count and the open-episodes row are
     * shown.
     */
    private void bindSizeInfo(DownloadTaskBean item, DownloadViewHolder holder) {
        holder.nameText.setVisibility(View.GONE);
        holder.infoRow.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.sizeText.setVisibility(View.VISIBLE);
        holder.clickableRow.setVisibility(View.VISIBLE);
        holder.statusIcon.setVisibility(View.GONE);
        File file = new File(item.getAddress());
        long fileSize = file.length();
        long size;
        if (item.videofrom == 0) {
            if (item.getAddress().contains(StringUtils.decryptAesEcb("", ""))) {
                size = FileSizeUtils.getFolderSize(file.getParentFile());
            } else {
                size = FileSizeUtils.getFileSize(file);
            }

            holder.actionButton.setVisibility(View.VISIBLE);
        } else {
            size = FileSizeUtils.getFolderSize(file);
            holder.episodeCountText.setVisibility(View.VISIBLE);
            int finishedCount = countFinished(item.getMovie_id());
            holder.episodeCountText.setText(finishedCount + "");
            holder.actionRow.setVisibility(View.VISIBLE);
        }
        String sizeText = FileUtil.formatFileSize(App.getAppContext(), size);
        holder.sizeText.setText(sizeText);
    }

    /**
     * Draws the in-progress layout with the number of unfinished downloads across the whole
     * database, a percentage, a progress bar and one status line chosen by type and status.
     */
    private void bindStatus(DownloadTaskBean item, DownloadViewHolder holder) {
        holder.countText.setVisibility(View.VISIBLE);
        holder.statusIcon.setVisibility(View.GONE);
        int unfinishedCount = countUnfinished();
        holder.countText.setText(unfinishedCount + "");
        holder.infoRow.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.errorText.setVisibility(View.GONE);
        holder.nameText.setVisibility(View.VISIBLE);
        String statusLabel = StringUtils.getInstance().getStringByIndex(18);
        holder.titleText.setText(statusLabel);
        long downloaded = item.getLoadingLength();
        long total = item.getTotalSize();
        holder.speedText.setTextColor(AppContext.getColor(R.color.sa_aBY));
        // The percentage is computed in doubles: 50 of 200 bytes gives 25.0. With total 0 and some
        // bytes loaded it is Infinity, which shows "100%". With 0 of 0 it is NaN, which fails both
        // tests and falls back to getProgress().
        double percent = Math.abs(((double) downloaded / total) * 100);
        if (percent >= 100) {
            holder.errorText.setText("100%");
        } else if (total != 0 && total >= 0) {
            holder.errorText.setText(TextHelper.format("", percent) + "%");
        } else {
            holder.errorText.setText(item.getProgress() + "%");
        }
        holder.progressBar.setProgress(item.getProgress());
        // Types 1 to 3 choose text by status. Status 2 shows the live speed. For types 1 and 2,
        // statuses 0, 1 and 111 show string 481, and any other status shows 293. For type 3,
        // statuses 1 and 111 show 481, while 300, 500, 16 and 700 each get their own text and
        // other statuses show nothing. Types 4 and 5 show 557, type 0 shows 481 and type 7 shows
        // 293. Any other type leaves both status views hidden.
        switch (item.type) {
            case 1:
            case 2:
            case 3:
                if (item.getDownStatus() == 2) {
                    holder.stateText.setVisibility(View.VISIBLE);
                    long speed = item.getSpeed();
                    String speedText = AppContext.formatSpeed(speed) + "";
                    holder.stateText.setText(speedText);
                    holder.stateText.setTextColor(AppContext.getAttrColor(context, R.attr.theme_m_text_color3));
                    break;
                } else if (item.type == 2 || item.type == 1) {
                    if (item.getDownStatus() != 0 && item.getDownStatus() != 111 && item.getDownStatus() != 1) {
                        holder.speedText.setVisibility(View.VISIBLE);
                        holder.speedText.setText(StringUtils.getInstance().getStringByIndex(293));
                    } else {
                        holder.stateText.setVisibility(View.VISIBLE);
                        holder.stateText.setText(StringUtils.getInstance().getStringByIndex(481));
                    }
                    break;
                } else if (item.getDownStatus() != 1 && item.getDownStatus() != 111) {
                    if (item.getDownStatus() == 300) {
                        holder.speedText.setVisibility(View.VISIBLE);
                        String str = StringUtils.getInstance().getStringByIndex(293);
                        holder.speedText.setText(str);

                    } else if (item.getDownStatus() == 500) {
                        holder.speedText.setVisibility(View.VISIBLE);
                        String str = StringUtils.getInstance().getStringByIndex(748);
                        holder.speedText.setText(str);
                    } else if (item.getDownStatus() == 16 || item.getDownStatus() == 700) {
                        holder.speedText.setTextColor(AppContext.getAttrColor(context, R.attr.theme_m_color_bg3));
                        // For statuses 16 and 700 the wording depends on whether the stored error
                        // info contains a decoded marker. Empty info gets the same text (557) as a
                        // non-matching one.
                        if (!TextUtils.isEmpty(item.error_Analytical_Info)) {
                            if (item.error_Analytical_Info.contains(StringUtils.decryptAesEcb("", ""))) {
                                holder.speedText.setVisibility(View.VISIBLE);
                                String str = StringUtils.getInstance().getStringByIndex(752);
                                holder.speedText.setText(str);
                            } else {
                                holder.speedText.setVisibility(View.VISIBLE);
                                String str = StringUtils.getInstance().getStringByIndex(557);
                                holder.speedText.setText(str);
                            }
                        } else {
                            holder.speedText.setVisibility(View.VISIBLE);
                            String str = StringUtils.getInstance().getStringByIndex(557);
                            holder.speedText.setText(str);
                        }
                    }
                } else {
                    holder.stateText.setVisibility(View.VISIBLE);
                    holder.stateText.setText(StringUtils.getInstance().getStringByIndex(481));
                }
                return;
            case 4:
            case 5: {
                String str = StringUtils.getInstance().getStringByIndex(557);
                holder.speedText.setVisibility(View.VISIBLE);
                holder.speedText.setText(str);
                return;
            }
            case 0: {
                holder.stateText.setVisibility(View.VISIBLE);
                String str = StringUtils.getInstance().getStringByIndex(481);
                holder.stateText.setText(str);
                return;
            }
            case 7: {
                String str = StringUtils.getInstance().getStringByIndex(293);
                holder.speedText.setVisibility(View.VISIBLE);
                holder.speedText.setText(str);
            }
        }
    }

    /**
     * Single downloads (videofrom 0) only log a detail event. Series log a different event type
     * and open the episode list for the movie.
     */
    private void openItem(DownloadTaskBean item) {
        if (item.videofrom == 0) {
            EventReporter.reportLogTypeDetail(4, item.getMovie_id(), item.title);
            return;
        }
        EventReporter.reportLogTypeDetail(5, item.getMovie_id(), item.title);
        EpisodeDownloadsActivity.start(context, item.getMovie_id(), item.title, 0);
    }

    /**
     * Binds one row. Every optional view is hidden first because holders are recycled and the
     * previous row may have made them visible. After that, bindSizeInfo or bindStatus shows only
     * what applies.
     */
    private void bindItem(DownloadViewHolder holder, int position) {
        DownloadTaskBean item = items.get(position);
        List<String> parts = PlaybackTaskManager.getInstance().splitByAmpersand(item.title);
        // A title that splits into exactly four ampersand parts is replaced on the bean itself by
        // its last part, so later binds see the shortened title.
        if (parts.size() == 4) {
            item.title = parts.get(3);
        }
        String title = TextUtils.isEmpty(item.title) ? "" : item.title.replace(StringUtils.decryptAesEcb("", ""), "");
        holder.titleText.setText(title);
        holder.nameText.setText(title);
        BitmapLoader.loadUrlStatic(AppContext.getContext(), holder.poster, item.downPosterUrl, R.drawable.herecapturers);
        holder.actionIcon.setVisibility(View.GONE);
        holder.speedText.setVisibility(View.GONE);
        holder.stateText.setVisibility(View.GONE);
        holder.sizeText.setVisibility(View.GONE);
        holder.countText.setVisibility(View.GONE);
        holder.episodeCountText.setVisibility(View.GONE);
        holder.clickableRow.setVisibility(View.GONE);
        holder.actionButton.setVisibility(View.GONE);
        holder.actionRow.setVisibility(View.GONE);
        // The delete dialog opens only when bindSizeInfo made the action button visible, which
        // happens only for finished single downloads.
        holder.clickableRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.actionButton.getVisibility() == View.VISIBLE) {
                    showDeleteDialog(item, position);
                }
            }
        });
        if (!TextUtils.isEmpty(item.getMovie_id())) {
            holder.tipRow.setVisibility(View.GONE);
            bindSizeInfo(item, holder);
        } else {
            // The tip is shown only the first time
            boolean hasTip = (Boolean) PrefUtil.get(context, PrefKeys.encodedText75, Boolean.FALSE);
            // A row only sets tipRow visible and never hides it here, so a recycled holder keeps
            // the visibility from its last use. setShowTip(true) hides the tip regardless of the
            // preference.
            if (!hasTip) {
                holder.tipRow.setVisibility(View.VISIBLE);
                PrefUtil.put(context, PrefKeys.encodedText75, Boolean.TRUE);
            }
            if (showTip) {
                holder.tipRow.setVisibility(View.GONE);
            }
            bindStatus(item, holder);
        }
    }

    /**
     * Logs an event and opens the download list screen. The item and position are not read.
     */
    private void openHome(DownloadTaskBean item, int position) {
        EventReporter.reportLogType(3);
        DownloadListActivity.start(context, 0);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Always returns the base value, so every row uses the one layout created in
        // onCreateViewHolder.
        return super.getItemViewType(position);
    }

    /**
     * Copies the given tasks into the adapter's own list without notifying, so the caller must
     * refresh the view afterwards.
     */
    public void setItems(List<DownloadTaskBean> tasks) {
        items.clear();
        items.addAll(tasks);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DownloadViewHolder) {
            bindItem((DownloadViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null context from the constructor is taken from the parent. The inflater is created
        // once and reused for later rows.
        if (context == null) {
            context = parent.getContext();
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View view = inflater.inflate(R.layout.wordcolon, parent, false);
        return new DownloadViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    public void setShowTip(boolean show) {
        showTip = show;
    }

    /**
     * Copies the new data into the existing first bean and redraws only row 0. It requires a
     * non-empty list and throws IndexOutOfBoundsException otherwise.
     */
    public void updateFirstItem(DownloadTaskBean newItem) {
        items.get(0).setData(newItem);
        notifyItemChanged(0);
    }

    /**
     * Looks up the row views once, sets the fixed tip text and registers listeners that read the
     * position at click time, so they stay correct after the holder is recycled.
     */
    private class DownloadViewHolder extends RecyclerView.ViewHolder {
        ImageView poster;
        ImageView statusIcon;
        TextView titleText;
        ImageView actionIcon;
        TextView speedText;
        TextView stateText;
        TextView sizeText;
        TextView countText;
        LinearLayout tipRow;
        TextView tipText;
        RelativeLayout clickableRow;
        TextView nameText;
        LinearLayout infoRow;
        ProgressBar progressBar;
        TextView errorText;
        View actionRow;
        View actionButton;
        TextView episodeCountText;
        private final View itemView;

        public DownloadViewHolder(View view) {
            super(view);
            poster = view.findViewById(R.id.ll_akj1);
            statusIcon = view.findViewById(R.id.rv_aFc6);
            titleText = view.findViewById(R.id.fl_ain4);
            actionIcon = view.findViewById(R.id.sp_aif8);
            speedText = view.findViewById(R.id.iv_aBj4);
            stateText = view.findViewById(R.id.sa_akf9);
            errorText = view.findViewById(R.id.rv_aaj7);
            progressBar = view.findViewById(R.id.fl_afx7);
            sizeText = view.findViewById(R.id.rv_aEK9);
            clickableRow = view.findViewById(R.id.rl_aKn1);
            infoRow = view.findViewById(R.id.iv_aiW4);
            nameText = view.findViewById(R.id.fl_agZ2);
            countText = view.findViewById(R.id.rv_akX6);
            episodeCountText = view.findViewById(R.id.fl_aiC2);
            actionButton = view.findViewById(R.id.btn_aiK9);
            actionRow = view.findViewById(R.id.rl_anR7);
            this.itemView = view;
            tipRow = view.findViewById(R.id.sa_afG9);
            tipText = view.findViewById(R.id.sp_ali5);

            tipText.setText(StringUtils.getInstance().getStringByIndex(771));

            setClickListeners();
        }

        private void setClickListeners() {
            actionRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only finished tasks (status 8) react to this row, by opening the item.
                    int position = getLayoutPosition();
                    DownloadTaskBean item = items.get(position);
                    if (item.getDownStatus() == 8) {
                        openItem(item);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A finished task opens the item, and any other status opens the download list
                    // screen instead.
                    int position = getLayoutPosition();
                    DownloadTaskBean item = items.get(position);
                    if (item.getDownStatus() == 8) {
                        openItem(item);
                    } else {
                        openHome(item, position);
                    }
                }
            });
        }
    }
}
