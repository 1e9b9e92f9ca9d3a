/*
 * Shows a ranked list where each row has the rank number, cover, title, release date and rating,
 * and opens the player when a row is tapped. replaceItems refills the list without notifying, so
 * the caller must refresh. The mode set in the constructor picks both the analytics call and the
 * value passed to the player: 16 for mode 0 and 15 for any other mode.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.ui.activity.CategoryActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.PrefUtil;
import com.galnezo.dub.util.StringConstants;

import java.util.ArrayList;
import java.util.List;

public class RankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PageDataBean.DataBeanX.DataBean.ItemBean> items = new ArrayList<>();
    private Activity activity;
    private final int screenWidth;
    private LayoutInflater inflater;
    /**
     * Mode 0 reports through reportAdDetail; every other value reports through reportPayload.
     */
    private int mode;
    private String fromSource, fromPage;

    public RankListAdapter(Activity activity, int mode, String fromPage, String fromSource) {
        this.activity = activity;
        this.mode = mode;
        this.fromSource = fromSource;
        this.fromPage = fromPage;
        screenWidth = DeviceUtils.getScreenWidth(activity);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder,
            int i) {
        if (viewHolder instanceof RankViewHolder) {
            bindItem((RankViewHolder) viewHolder,
                    i);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup viewGroup, int i) {
        if (inflater == null) {
            inflater = LayoutInflater.from(this.activity);
        }
        // attachToRoot is false because RecyclerView adds the row itself.
        View inflate = inflater.inflate(R.layout.quitsessioncombo,
                viewGroup, false);
        return new RankViewHolder(inflate);
    }

    private class RankViewHolder extends RecyclerView.ViewHolder {
        TextView rateText, pubDateText;
        ImageView coverImage, badgeImage;
        TextView titleText, orderText;

        public RankViewHolder(View view) {
            super(view);
            orderText = view.findViewById(R.id.rl_aJo2);
            coverImage = view.findViewById(R.id.btn_aea2);
            badgeImage = view.findViewById(R.id.btn_aKs5);
            titleText = view.findViewById(R.id.sa_ajP9);
            pubDateText = view.findViewById(R.id.fl_aka2);
            rateText = view.findViewById(R.id.sp_aKU4);
        }
    }

    private void bindItem(RankViewHolder viewHolder,
            int i) {
        PageDataBean.DataBeanX.DataBean.ItemBean item = items.get(i);
        viewHolder.rateText.setText(item.getRate());
        viewHolder.titleText.setText(item.getTitle());
        // The rank is turned into a String first, because setText with a bare int would be taken
        // as a string resource id.
        viewHolder.orderText.setText(item.getOrder() + "");
        viewHolder.pubDateText.setText(item.getPub_date());
        // Loads with the activity context and shows the placeholder until the cover arrives.
        BitmapLoader.loadUrlStatic(this.activity,
                viewHolder.coverImage, item.getCover(), R.drawable.gainrefreshpln);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 0 attaches a stored integer preference that defaults to 0. Other modes read
                // CategoryActivity's static current tab id and title, so those values come from
                // whatever tab is current when the row is tapped.
                if (mode == 0) {
                    EventReporter.reportAdDetail(item.getId(),
                            item.getTitle(), 43, 1, fromPage, fromSource,
                            (Integer) PrefUtil.get(AppContext.getContext(), StringConstants.encodedText92, 0));
                } else {
                    EventReporter.reportPayload("3",
                            CategoryActivity.currentTabId, CategoryActivity.currentTabTitle, fromSource, fromPage, item.getId());
                }
                // Every tap reports and then navigates; there is no fast-click check here.
                IntentNavigator.launchVideoPlayerAndFinish(
                        activity,
                        item.getId(),
                        "", "",
                        mode == 0 ? 16 : 15,
                        0,
                        item.getTitle(),
                        4, "", "", false);

            }

        });

    }

    /**
     * A null list is ignored and an empty one clears the rows. The caller must still notify the
     * adapter.
     */
    public void replaceItems(List<PageDataBean.DataBeanX.DataBean.ItemBean> list) {
        if (list != null) {
            this.items.clear();
            this.items.addAll(list);
        }
    }

}
