/*
 * Shows a bottom share sheet: a full-screen PopupWindow with a four-column grid of share targets
 * built as ShareContent items, plus cancel and close areas that dismiss it. setupPopup reports an
 * event, inflates and binds the views, shows the popup and only then builds the list: one item for
 * each of ten app packages that ShareIntents reports as available, followed by two items added in
 * every case, each given the title as subject and the URL as body. The adapter reports taps back
 * through onSelect, which dismisses the sheet and hands the item to the handler
 * PrefKeys.createHandler returns for the item's level.
 */
package com.galnezo.dub.ui.popwindow;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.share.ShareAction;
import com.galnezo.dub.share.ShareContent;
import com.galnezo.dub.share.PrefKeys;
import com.galnezo.dub.share.ShareIntents;
import com.galnezo.dub.ui.adapter.FlexSelectListener;
import com.galnezo.dub.ui.adapter.ShareItemAdapter;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SharePopup extends PopupWindow implements FlexSelectListener<ShareContent> {
    /**
     * The adapter is constructed with this list and notified once addShareItems has filled it.
     */
    private List<ShareContent> shareItems;
    private ShareItemAdapter shareAdapter;
    private String shareUrl;
    private String shareTitle;
    /**
     * Used by onSelect as the activity the handler sends from.
     */
    public Activity activity;

    private LinearLayout closeArea;
    private RecyclerView shareList;
    private TextView cancelButton;

    public SharePopup(Activity activity, String title, String url) {
        // Content is set later by setupPopup.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.shareUrl = url;
        this.shareTitle = title;
        this.activity = activity;
        setupPopup(activity);
    }

    /**
     * The order of the checks sets the grid order; items for packages that are not available are
     * skipped, and the last two are always added, so the list holds between 2 and 12 items, each
     * with its own level value that onSelect uses to pick a handler.
     */
    private void addShareItems(Activity activity) {
        if (ShareIntents.isPackageAvailable(activity, ShareIntents.packageE)) {
            ShareContent item = new ShareContent();
            item.setLink(StringUtils.decryptAesEcb("", ""));
            item.setNoteNumber(56);
            item.setLevel(4);
            shareItems.add(item);
        }
        if (ShareIntents.isPackageAvailable(activity, ShareIntents.packageG)) {
            ShareContent item = new ShareContent();
            item.setLink(StringUtils.decryptAesEcb("", ""));
            item.setNoteNumber(112);
            item.setLevel(11);
            shareItems.add(item);
        }
        if (ShareIntents.isPackageAvailable(activity, ShareIntents.packageC)) {
            ShareContent item = new ShareContent();
            item.setLink(StringUtils.decryptAesEcb("", ""));
            item.setNoteNumber(128);
            item.setLevel(6);
            shareItems.add(item);
        }
        if (ShareIntents.isPackageAvailable(activity, ShareIntents.packageD)) {
            ShareContent item = new ShareContent();
            item.setLink(StringUtils.decryptAesEcb("", ""));
            item.setNoteNumber(164);
            item.setLevel(9);
            shareItems.add(item);
        }
        if (ShareIntents.isPackageAvailable(activity, ShareIntents.getBundleId)) {
            ShareContent item = new ShareContent();
            item.setLink(StringUtils.decryptAesEcb("", ""));
            item.setNoteNumber(143);
            item.setLevel(2);
            shareItems.add(item);
        }
        if (ShareIntents.isPackageAvailable(activity, ShareIntents.packageJ)) {
            ShareContent item = new ShareContent();
            item.setLink(StringUtils.decryptAesEcb("", ""));
            item.setNoteNumber(177);
            item.setLevel(8);
            shareItems.add(item);
        }
        if (ShareIntents.isPackageAvailable(activity, ShareIntents.packageB)) {
            ShareContent item = new ShareContent();
            item.setLink(StringUtils.decryptAesEcb("", ""));
            item.setNoteNumber(100);
            item.setLevel(1);
            shareItems.add(item);
        }
        if (ShareIntents.isPackageAvailable(activity, ShareIntents.primaryPackage)) {
            ShareContent item = new ShareContent();
            item.setLink(StringUtils.decryptAesEcb("", ""));
            item.setNoteNumber(85);
            item.setLevel(10);
            shareItems.add(item);
        }
        if (ShareIntents.isPackageAvailable(activity, ShareIntents.packageF)) {
            ShareContent item = new ShareContent();
            item.setLink(StringUtils.decryptAesEcb("", ""));
            item.setNoteNumber(84);
            item.setLevel(7);
            shareItems.add(item);
        }
        if (ShareIntents.isPackageAvailable(activity, ShareIntents.packageH)) {
            ShareContent item = new ShareContent();
            item.setLink(StringUtils.decryptAesEcb("", ""));
            item.setNoteNumber(38);
            item.setLevel(12);
            shareItems.add(item);
        }

        ShareContent item = new ShareContent();
        item.setLink(StringUtils.decryptAesEcb("", ""));
        item.setNoteNumber(13);
        item.setLevel(3);
        shareItems.add(item);

        ShareContent item2 = new ShareContent();
        item2.setLink(StringUtils.decryptAesEcb("", ""));
        item2.setNoteNumber(49);
        item2.setLevel(13);
        shareItems.add(item2);

        // Runs after all items are added, so every item, including the two added in every case,
        // gets the same subject and body.
        for (ShareContent it : shareItems) {
            it.setSubject(shareTitle);
            it.setBody(shareUrl);
        }

        shareAdapter.notifyDataSetChanged();
    }

    private void setupPopup(Activity activity) {
        // With a null activity nothing is inflated or shown, and the popup has no content.
        if (activity == null) {
            return;
        }
        // Reported on every construction with a non-null activity, before the view is inflated.
        EventReporter.reportSource2("8");
        View view = LayoutInflater.from(activity).inflate(R.layout.homekeyboardsplt, null, false);

        bindViews(view);

        setContentView(view);
        setTouchable(true);
        setOutsideTouchable(true);
        // The popup is shown before the grid has its adapter or items; addShareItems at the end
        // fills it.
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        shareItems = new ArrayList<>();
        shareAdapter = new ShareItemAdapter(activity, shareItems);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
        shareList.setLayoutManager(gridLayoutManager);
        shareList.setAdapter(shareAdapter);
        shareAdapter.setListener(this);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        closeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The same params object is also given to cancelButton below, so the list and the cancel
        // button share one width and a wrap-content height.
        ViewGroup.LayoutParams params1 = shareList.getLayoutParams();
        Configuration config = activity.getResources().getConfiguration();
        if(config.orientation==Configuration.ORIENTATION_LANDSCAPE){
            params1.width = DeviceUtils.getScreenHeight(activity);
        }else{
            params1.width = DeviceUtils.getScreenWidth(activity);
        }
        params1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        shareList.setLayoutParams(params1);
        cancelButton.setLayoutParams(params1);
        // Runs last, after the adapter and the listener are attached to the grid.
        addShareItems(activity);
    }

    private void bindViews(View view) {
        closeArea = view.findViewById(R.id.sa_ahj7);
        shareList = view.findViewById(R.id.sa_aBn2);
        cancelButton = view.findViewById(R.id.iv_aLd5);
    }

    @Override
    public void onSelect(int position, ShareContent data, View view) {
        // The sheet closes first; if createHandler returns null for the level, nothing is sent and
        // no result is reported.
        dismiss();
        ShareAction handler = PrefKeys.createHandler(data.getLevel());
        if (handler != null) {
            EventReporter.reportResultCode(8, data.getLink(), 1);
            handler.send(activity, data);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
