/*
 * Shows download entries as RecyclerView rows and turns taps on those rows into download-service
 * commands, queue calls and player launches. Each row is drawn from its DownloadBean: downStatus 8
 * takes the finished layout, and every other status takes the in-progress layout, whose labels
 * depend on the bean's type and status. Clicks change the bean's status or type locally, rebind
 * the row, and then send a DownloadFileBean built from the bean to DownloadService, or hand the
 * bean's ttBean to DownloadManager2 or PlaybackTaskManager. setItems must be called before the
 * adapter is attached, because getItemCount and every click handler read the list directly. In
 * select mode, row taps toggle isSelect and notify the SelectionListener instead of changing any
 * download.
 */
package com.galnezo.dub.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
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
import com.galnezo.dub.data.bean.DownloadBean;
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
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.PrefUtil;
import com.galnezo.dub.util.StorageUtil;
import com.galnezo.dub.util.StringUtils;
import com.galnezo.dub.util.TextHelper;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.io.File;
import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller by reference: deletes remove entries from this same list, and
     * updateItem writes into its beans.
     */
    private List<DownloadBean> items;
    private Context context;
    private boolean selectMode;
    private LayoutInflater inflater;
    /**
     * When true, the one-time hint on the first row is hidden even on its first display.
     */
    private boolean hideHint;

    private SelectionListener selectionListener;
    /**
     * Built with no Looper, so it posts to the looper of the thread that constructs the adapter;
     * updateItem uses it to defer row notifications.
     */
    Handler handler = new Handler();

    /**
     * The context may be null here; onCreateViewHolder then takes the parent's context.
     */
    public DownloadAdapter(Context context) {
        this.context = context;
    }

    /**
     * Builds the parcel sent to DownloadService. The name joins list id, tId, listTitle and
     * fileName with "&&" and appends the decode result, so ids "7" and "42", list "Show" and file
     * "ep1" give "7&&42&&Show&&ep1" plus that suffix. videoFrom is always 2 for items sent from
     * this list.
     */
    private DownloadFileBean toDownloadBean(DownloadBean bean) {
        DownloadFileBean download = new DownloadFileBean();
        download.status = bean.downStatus;
        String name = bean.getList_id() + "&&" + bean.gettId() + "&&" + bean.listTitle + "&&" + bean.fileName + StringUtils.decode("", "");
        download.name = name;
        download.url = bean.downUrl;
        download.movieId = bean.gettId();
        download.path = bean.path;
        download.videoFrom = 2;
        return download;
    }

    /**
     * Android 8.0 (API 26) and later restrict starting services from the background, so those
     * versions use startForegroundService, which obliges the service to call startForeground soon
     * after it starts. The extra key matches the one used by deleteItem and startDownload.
     */
    private void startServiceWithAction(String action, DownloadFileBean data) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(StringUtils.decode("", ""), data);
        intent.setAction(action);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Marks the bean with status 1 and redraws its row before queuing its ttBean with
     * DownloadManager2, so the row changes state before the queue acts.
     */
    private void restartDownload(DownloadBean bean, int position) {
        toDownloadBean(bean);
        bean.downStatus = 1;
        // A non-null payload lets the default item animator reuse the same holder instead of
        // cross-fading. Only the two-argument onBindViewHolder is overridden, so the row is still
        // fully rebound.
        notifyItemChanged(position, 0);
        DownloadManager2.getInstance().addToQueue(bean.ttBean);
    }

    /**
     * The parcel is built before the local status flips, so the service receives the old status. A
     * bean at status 1 sends 1, becomes 300 and reports code 5; a bean at 300 sends 300, becomes 1
     * and reports code 6.
     */
    private void toggleDownloadStatus(DownloadBean bean, int position) {
        DownloadFileBean data = toDownloadBean(bean);
        if (data.status != 300) {
            EventReporter.reportTypedCode(5, 1, "");
            bean.downStatus = 300;
        } else {
            bean.downStatus = 1;
            EventReporter.reportTypedCode(6, 1, "");
        }
        notifyItemChanged(position, 0);
        startServiceWithAction(DownloadService.ACTION_TOGGLE, data);
    }

    /**
     * Always sets the local status to 300 but sends the toggle action with the status the bean had
     * before the call.
     */
    private void pauseDownload(DownloadBean bean, int position) {
        DownloadFileBean data = toDownloadBean(bean);
        bean.downStatus = 300;
        startServiceWithAction(DownloadService.ACTION_TOGGLE, data);
        notifyItemChanged(position, 0);
    }

    /**
     * The dialog is told the item is downloaded when its status is 8. Delete removes the row at
     * once by position, and deleteItem later does the file and database work in the background.
     * Confirm restarts the download through startDownload.
     */
    private void showDeleteDialog(DownloadBean bean, int position) {
        boolean isDownloaded = bean.getDownStatus() == 8;
        final ActionSheetDialog actionSheetDialog = new ActionSheetDialog(context, bean.gettId(), bean.title, 0,
                0, isDownloaded);

        actionSheetDialog.setListener(new ActionSheetDialog.ActionListener() {
            @Override
            public void onDelete() {
                // The position was captured when the dialog opened, so it is checked against the
                // current size before the remove.
                if (items != null && items.size() > position) {
                    items.remove(position);
                }
                notifyDataSetChanged();
                deleteItem(bean);
                // Reports category 1 when vidFrom is 0 and category 2 for any other source;
                // onConfirm below uses the same split.
                if (bean.vidFrom == 0) {
                    EventReporter.reportRange(5, 1);
                } else {
                    EventReporter.reportRange(5, 2);
                }
            }

            @Override
            public void onConfirm() {
                if (bean.vidFrom == 0) {
                    EventReporter.reportRange(4, 1);
                } else {
                    EventReporter.reportRange(4, 2);
                }
                startDownload(bean, position);
            }
        });
        actionSheetDialog.show();
    }
    /**
     * The size shown is the total of the whole folder that holds the file at getAddress, not just
     * the file itself. The action row and progress bar are hidden for this layout.
     */
    private void bindFinishedItem(DownloadBean bean, ItemViewHolder vh) {
        if (bean.getSpare3() == 2) {
            vh.vipTag.setVisibility(View.VISIBLE);
        } else {
            vh.vipTag.setVisibility(View.GONE);
        }
        vh.actionRow.setVisibility(View.GONE);
        vh.progressBar.setVisibility(View.GONE);
        vh.sizeText.setVisibility(View.VISIBLE);
        long totalSize = FileSizeUtils.getFolderSize(new File(bean.getAddress()).getParentFile());
        String formatted = FileUtil.formatSize(App.getAppContext(), totalSize);
        vh.sizeText.setText(formatted);
    }
    /**
     * Draws the in-progress layout. Labels are chosen first by type and then by downStatus, and
     * each matched case returns once its views are set. Any type/status pair not listed leaves
     * statusText and speedText hidden, as bindItem left them.
     */
    private void bindDownloadingItem(DownloadBean bean, ItemViewHolder vh) {
        if (bean.getSpare3() == 2) {
            vh.vipTag.setVisibility(View.VISIBLE);
        } else {
            vh.vipTag.setVisibility(View.GONE);
        }

        vh.actionRow.setVisibility(View.VISIBLE);
        vh.progressBar.setVisibility(View.VISIBLE);
        vh.percentText.setVisibility(View.GONE);

        // Holders are recycled, so colours changed by the speed and error cases below are reset to
        // the hint colour on every bind.
        vh.speedText.setTextColor(AppContext.getAttrColor(context, R.attr.theme_m_text_color_hint));

        long loadingLength = bean.getLoadingLength();
        long totalSize = bean.getTotalSize();
        vh.statusText.setTextColor(AppContext.getAttrColor(context, R.attr.theme_m_text_color_hint));

        // Example: 512 of 2048 bytes gives 25.0, which goes through formatText. A ratio of 100 or
        // more shows "100%". The progress-field fallback is reached only when totalSize is zero or
        // negative and the ratio is below 100; for example 0/0 is NaN, which fails the first test.
        double percent = Math.abs((double) loadingLength / totalSize * 100);

        // format percent
        if (percent >= 100) {
            vh.percentText.setText("100%");
        } else if (totalSize == 0L || totalSize < 0L) {
            int p = bean.getProgress();
            vh.percentText.setText(p + "%");
        } else {
            String formatted = TextHelper.formatText("", percent);
            vh.percentText.setText(formatted + "%");
        }

        // Outside select mode, the checkbox always shows the same fixed drawable whatever isSelect
        // holds.
        if (selectMode) {
            if (bean.isSelect) {
                vh.selectBox.setMyImageDrawable(294);
            } else {
                vh.selectBox.setMyImageDrawable(322);
            }
        } else {
            vh.selectBox.setImageDrawable(AppCompatResources.getDrawable(AppContext.getContext(), R.drawable.typebracketstt));
        }

        // The bar takes the bean's stored progress, not the ratio computed above.
        vh.progressBar.setProgress(bean.getProgress());

        int type = bean.type;
        if (type == 1 || type == 2 || type == 3) {
            // For types 1 to 3, status 2 shows the live speed and a status label in the stronger
            // text colour.
            if (bean.getDownStatus() == 2) {
                vh.speedText.setVisibility(View.VISIBLE);
                vh.statusText.setTextColor(AppContext.getAttrColor(context, R.attr.theme_m_text_color3));
                vh.statusText.setVisibility(View.VISIBLE);
                vh.statusText.setText(StringUtils.getInstance().getStringByIndex(18));
                long speed = bean.getSpeed();
                vh.speedText.setText(AppContext.formatSpeed(speed) + "");
                vh.speedText.setTextColor(AppContext.getAttrColor(context, R.attr.theme_m_text_color3));
                return;
            }
            // Reads the same field as type, so only type 3 gets past this branch to the status
            // checks below.
            int videoType = bean.type;
            if (videoType == 2 || videoType == 1) {
                // For types 1 and 2, statuses 0, 111 and 1 show string 481 in speedText; every
                // other status shows string 293 in statusText.
                if (bean.getDownStatus() == 0 || bean.getDownStatus() == 111 || bean.getDownStatus() == 1) {
                    vh.speedText.setVisibility(View.VISIBLE);
                    vh.speedText.setText(StringUtils.getInstance().getStringByIndex(481));
                    return;
                }
                vh.statusText.setVisibility(View.VISIBLE);
                vh.statusText.setText(StringUtils.getInstance().getStringByIndex(293));
                return;
            }
            if (bean.getDownStatus() == 1 || bean.getDownStatus() == 111) {
                vh.speedText.setVisibility(View.VISIBLE);
                vh.speedText.setText(StringUtils.getInstance().getStringByIndex(481));
                return;
            }
            if (bean.getDownStatus() == 300) {
                vh.statusText.setVisibility(View.VISIBLE);
                vh.statusText.setText(StringUtils.getInstance().getStringByIndex(293));
                return;
            }
            if (bean.getDownStatus() == 500) {
                vh.statusText.setVisibility(View.VISIBLE);
                vh.statusText.setText(StringUtils.getInstance().getStringByIndex(748));
                return;
            }
            // Only statuses 16 and 700 get an error label; other type-3 statuses end here with
            // nothing shown.
            if (bean.getDownStatus() != 16 && bean.getDownStatus() != 700) {
                return;
            }
            vh.statusText.setTextColor(AppContext.getAttrColor(context, R.attr.theme_m_color_bg3));
            if (!TextUtils.isEmpty(bean.error_Analytical_Info)) {
                // Error info containing the decoded marker picks string 752. Any other error info,
                // or none at all, picks string 557.
                if (bean.error_Analytical_Info.contains(StringUtils.decode("", ""))) {
                    vh.statusText.setVisibility(View.VISIBLE);
                    vh.statusText.setText(StringUtils.getInstance().getStringByIndex(752));
                    return;
                }
                vh.statusText.setVisibility(View.VISIBLE);
                vh.statusText.setText(StringUtils.getInstance().getStringByIndex(557));
                return;
            }
            vh.statusText.setVisibility(View.VISIBLE);
            vh.statusText.setText(StringUtils.getInstance().getStringByIndex(557));
            return;
        }

        // Types 4 and 5 always show string 557, type 0 string 481 and type 7 string 293. Other
        // types, such as 6, show no label.
        if (type == 4 || type == 5) {
            vh.statusText.setVisibility(View.VISIBLE);
            vh.statusText.setText(StringUtils.getInstance().getStringByIndex(557));
            return;
        }
        if (type == 0) {
            vh.speedText.setVisibility(View.VISIBLE);
            vh.speedText.setText(StringUtils.getInstance().getStringByIndex(481));
            return;
        }
        if (type == 7) {
            vh.statusText.setVisibility(View.VISIBLE);
            vh.statusText.setText(StringUtils.getInstance().getStringByIndex(293));
            return;
        }
    }
    /**
     * Passes the list id and tId, split by PlaybackTaskManager helpers, to IntentNavigator along
     * with the list title.
     */
    private void playVideo(DownloadBean bean) {
        EventReporter.reportRange(7, 2);
        IntentNavigator.launchVideoPlayerAndFinish(context, PlaybackTaskManager.getInstance().getTitlePart(bean.getList_id()), PlaybackTaskManager.getInstance().getIdSuffix(bean.getList_id()), PlaybackTaskManager.getInstance().getTvIdPrefix(bean.gettId()), 0, 2, bean.listTitle, 4, "", "", true);

    }

    /**
     * Mutates the bean: when the title splits into exactly four parts, the fourth part is written
     * back to bean.title, so later binds start from the shorter title.
     */
    private void bindItem(ItemViewHolder vh, int position) {
        DownloadBean bean = items.get(position);

        List<String> parts = PlaybackTaskManager.getInstance().splitByAmpersand(bean.title);
        if (parts.size() == 4) {
            bean.title = parts.get(3);
        }
        String cleanTitle = bean.title.replace(StringUtils.decode("", ""), "");
        vh.titleText.setText(cleanTitle);

        BitmapLoader.loadUrlNoFade(AppContext.getContext(), vh.cover, bean.downPosterUrl, R.drawable.herecapturers);

        // Each of these views is turned on only by a branch below, so a recycled holder must first
        // be reset to hidden.
        vh.badge.setVisibility(View.GONE);
        vh.statusText.setVisibility(View.GONE);
        vh.speedText.setVisibility(View.GONE);
        vh.sizeText.setVisibility(View.GONE);

        if (bean.getDownStatus() == 8) {
            bindFinishedItem(bean, vh);
        } else {
            bindDownloadingItem(bean, vh);
        }

        // the hint on the first item is shown only once
        if (position == 0) {
            // The flag is stored on the first display, so later binds of position 0 do not turn
            // the hint on again.
            if (!(Boolean) PrefUtil.get(context, PrefKeys.DOWNLOAD_HINT_SHOWN, false)) {
                vh.newTag.setVisibility(View.VISIBLE);
                PrefUtil.put(context, PrefKeys.DOWNLOAD_HINT_SHOWN, true);
            }
        } else {
            vh.newTag.setVisibility(View.GONE);
        }

        // Checked last so that it overrides the first-display case above.
        if (hideHint) {
            vh.newTag.setVisibility(View.GONE);
        }
    }

    /**
     * The order of checks matters. Type 3 (unless status is 16, 1 or 500) is handled first. Then
     * type 5 is moved to type 1 and queued. Then status decides: 16 or 500 restarts and 1 pauses.
     * Only after that do types 6, 1, 7 and 2 get their handling.
     */
    private void onItemClicked(DownloadBean bean, int position) {
        if (bean.type == 3 && bean.getDownStatus() != 16 && bean.getDownStatus() != 1 && bean.getDownStatus() != 500) {
            File file = new File(bean.getAddress());
            // If the file already exists, the item is promoted to type 6, status 8 and stored with
            // Replace, so it draws as finished without contacting the service.
            if (file.exists()) {
                bean.type = 6;
                bean.setDownStatus(8);
                DatabaseManager.getInstance().update(bean.getRow(), ConflictAlgorithm.Replace);
                notifyItemChanged(position, 0);
                return;
            }
            toggleDownloadStatus(bean, position);
            return;
        }

        if (bean.type == 5) {
            bean.type = 1;
            notifyItemChanged(position, 0);
            PlaybackTaskManager.getInstance().enqueueTask(context, bean.ttBean);
            return;
        }
        if (bean.getDownStatus() == 16) {
            restartDownload(bean, position);
            return;
        }
        if (bean.getDownStatus() == 1) {
            pauseDownload(bean, position);
            return;
        }
        if (bean.getDownStatus() == 500) {
            restartDownload(bean, position);
            return;
        }

        // Type 6 is set to status 8 only in memory; nothing is written to the database here,
        // unlike the type-3 case above.
        if (bean.type == 6) {
            bean.setDownStatus(8);
            notifyItemChanged(position, 0);
        } else if (bean.type == 1 || bean.type == 7 || bean.type == 2) {
            toggleDownloadStatus(bean, position);
            PlaybackTaskManager.getInstance().refreshQueue();
            if (selectionListener != null) {
                selectionListener.onSelectionChanged();
            }
        }
    }


    /**
     * Requires setItems to have been called first.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Looks up its views once and wires three click targets. Each handler resolves
     * getLayoutPosition against the adapter's current list when the click happens.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        ImageView thumbnail;
        TextView titleText;
        ImageView badge;
        TextView statusText;
        TextView speedText;
        TextView percentText;
        ProgressBar progressBar;
        TextView sizeText;
        RelativeLayout container;
        LinearLayout actionRow;
        MyImageView selectBox;
        TextView vipTag;
        LinearLayout newTag;
        TextView footerText;

        /**
         * Refers to the same view as the inherited itemView; the row click listener is attached to
         * it.
         */
        private final View itemView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.ll_akj1);
            thumbnail = itemView.findViewById(R.id.rv_aFc6);
            titleText = itemView.findViewById(R.id.fl_ain4);
            badge = itemView.findViewById(R.id.sp_aif8);
            statusText = itemView.findViewById(R.id.iv_aBj4);
            speedText = itemView.findViewById(R.id.sa_akf9);
            percentText = itemView.findViewById(R.id.rv_aaj7);
            progressBar = itemView.findViewById(R.id.fl_afx7);
            sizeText = itemView.findViewById(R.id.rv_aEK9);
            container = itemView.findViewById(R.id.rl_aKn1);
            actionRow = itemView.findViewById(R.id.iv_aiW4);
            selectBox = itemView.findViewById(R.id.btn_aiK9);
            vipTag = itemView.findViewById(R.id.btn_aAF2);
            this.itemView = itemView;
            newTag = itemView.findViewById(R.id.sa_afG9);
            footerText = itemView.findViewById(R.id.sp_ali5);

            // These labels are fixed, so they are set once per holder rather than on every bind.
            vipTag.setText(StringUtils.getInstance().getStringByIndex(796));
            footerText.setText(StringUtils.getInstance().getStringByIndex(769));

            bindListeners();
        }

        private void bindListeners() {
            // Tapping the cover plays the item whatever its status or the select mode.
            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    DownloadBean bean = items.get(position);
                    playVideo(bean);
                }
            });

            // When not in select mode, the container opens the delete/restart dialog. In select
            // mode it toggles selection and refreshes every row so the checkboxes redraw.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    if (items.size() > position) {
                        if (!selectMode) {
                            DownloadBean bean = items.get(position);
                            showDeleteDialog(bean, position);
                        } else {
                            DownloadBean bean = items.get(position);
                            bean.isSelect = !bean.isSelect;
                            notifyDataSetChanged();
                            if (selectionListener != null) {
                                selectionListener.onSelectionChanged();
                            }
                        }
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    DownloadBean bean = items.get(position);
                    // Status 8 is checked before select mode, so tapping the row of a finished
                    // item plays it even while selecting; such an item can be selected only
                    // through the container.
                    if (bean.getDownStatus() == 8) {
                        playVideo(bean);
                        return;
                    }
                    if (selectMode) {
                        bean.isSelect = !bean.isSelect;
                        notifyDataSetChanged();
                        if (selectionListener != null) {
                            selectionListener.onSelectionChanged();
                        }
                    } else {
                        onItemClicked(bean, position);
                    }
                }
            });
        }
    }

    /**
     * Returns the default type, so all rows share one holder class.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Database and file removal run in the background, and the list update is posted back to the
     * UI thread. The delete and refresh intents are sent right away from the calling thread,
     * without waiting for that background work.
     */
    public void deleteItem(final DownloadBean bean) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Deletes mBean for vidFrom 0 and ttBean for any other source, the same split the
                // dialog uses for reporting.
                if (bean.vidFrom == 0) {
                    DatabaseManager.getInstance().delete(bean.mBean);
                } else {
                    DatabaseManager.getInstance().delete(bean.ttBean);
                }
                // File cleanup only tries its best: any exception is swallowed, so the UI removal
                // below still runs.
                try {
                    File addressSuffixFile = new File(bean.getAddress() + StringUtils.decode("", ""));
                    if (addressSuffixFile.exists()) {
                        // Deletes the whole folder that holds the file, not just the file.
                        FileUtil.deleteDirectory(addressSuffixFile.getParent());
                    }
                    File addressFile = new File(bean.getAddress());
                    if (addressFile.exists()) {
                        FileUtil.deleteDirectory(addressFile.getParent());
                    }
                    File cacheSuffixFile = new File(StorageUtil.getCacheDir(context) + "/" + bean.listTitle + "/" + bean.getTitle() + StringUtils.decode("", ""));
                    if (cacheSuffixFile.exists()) {
                        FileUtil.deleteFile(cacheSuffixFile.getPath());
                    }
                    File cacheSuffixFile2 = new File(StorageUtil.getCacheDir(context) + "/" + bean.listTitle + "/" + bean.getTitle() + StringUtils.decode("", ""));
                    if (cacheSuffixFile2.exists()) {
                        FileUtil.deleteFile(cacheSuffixFile2.getPath());
                    }
                } catch (Exception ee) {
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Removes by object equality, so this does nothing if the dialog's delete
                        // already removed the entry by position.
                        items.remove(bean);
                        notifyDataSetChanged();
                    }
                });
            }
        });

        DownloadFileBean data = toDownloadBean(bean);
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(DownloadService.ACTION_DELETE);
        intent.putExtra(StringUtils.decode("", ""), data);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }

        // The refresh is sent after the delete action.
        startMainService();
    }

    /**
     * Sends ACTION_REFRESH both as the intent action and in the EXTRA_ACTION extra.
     */
    private void startMainService() {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(DownloadService.ACTION_REFRESH);
        intent.putExtra(DownloadService.EXTRA_ACTION, DownloadService.ACTION_REFRESH);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public void startDownload(DownloadBean bean, int position) {
        DownloadFileBean data = toDownloadBean(bean);
        // With no URL, the item is also queued with PlaybackTaskManager, and ACTION_START is still
        // sent with the empty URL.
        if (TextUtils.isEmpty(data.url)) {
            PlaybackTaskManager.getInstance().enqueueTask(context, bean.ttBean);
        }
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(DownloadService.ACTION_START);
        intent.putExtra(StringUtils.decode("", ""), data);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Does not notify; the caller must refresh the adapter after replacing the list.
     */
    public void setItems(List<DownloadBean> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            bindItem((ItemViewHolder) holder, position);
        }
    }

    /**
     * The context and inflater are created once and then reused. attachToRoot is false because
     * RecyclerView attaches the row itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View view = inflater.inflate(R.layout.lessexplainccss, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Called after a selection toggle and after a toggle from onItemClicked for types 1, 7 and 2.
     */
    public interface SelectionListener {
        void onSelectionChanged();
    }


    /**
     * Does not rebind rows; the caller must refresh so the checkboxes switch drawables.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Takes effect on the next bind of the first row.
     */
    public void setHideHint(boolean hideHint) {
        this.hideHint = hideHint;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }


    /**
     * Every entry with an equal tId is updated in place. The loop reads the list on the calling
     * thread, while each row notification is posted through the handler, so it runs on the
     * handler's looper.
     */
    public void updateItem(DownloadBean data) {
        for (int i = 0; i < items.size(); i++) {
            DownloadBean current = items.get(i);
            if (current.gettId().equals(data.gettId())) {
                current.setData(data);
                // A final copy of i is needed because the anonymous Runnable can only capture
                // effectively final locals.
                int finalI = i;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemChanged(finalI);
                    }
                });
            }
        }
    }

}
