/*
 * Shows page categories as a list of coloured text labels and, on tap, opens the screen that
 * matches each category's type string. setItems stamps every incoming item with its list index as
 * its order. bindItem later parses that order to pick a label colour from an eight-colour palette,
 * cycling through it when the index runs past the end. Clicks are throttled by
 * ClickUtils.isFastClick, routed through a switch on the item type, and then always reported to
 * EventReporter with the current pageId.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.ui.activity.FilterListActivity;
import com.galnezo.dub.ui.activity.PlaylistDetailActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.ui.activity.SearchActivity;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.IntentNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * The Activity passed in is used both to inflate rows and to start every screen a tap can open.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Activity activity;
    private String pageId;
    private int sourceType;
    private List<PageDataBean.DataBeanS> items = new ArrayList<>();
    /**
     * Palette filled once in the constructor with eight colours; getColor2 indexes into it by each
     * item's order.
     */
    List<Integer> colors = new ArrayList<>();

    public CategoryAdapter(Activity activity, int sourceType, String pageId) {
        colors.add(App.getInstance().getResources().getColor(R.color.btn_aEo));
        colors.add(App.getInstance().getResources().getColor(R.color.iv_aLg));
        colors.add(App.getInstance().getResources().getColor(R.color.sp_aLi));
        colors.add(App.getInstance().getResources().getColor(R.color.btn_aLX));

        colors.add(App.getInstance().getResources().getColor(R.color.sp_aBk));
        colors.add(App.getInstance().getResources().getColor(R.color.sa_acO));
        colors.add(App.getInstance().getResources().getColor(R.color.rv_aFN));
        colors.add(App.getInstance().getResources().getColor(R.color.fl_akS));

        this.activity = activity;
        this.pageId = pageId;
        this.sourceType = sourceType;
    }

    /**
     * Wraps any index past the palette's end back to the start, so 10 gives 10 % 8 = 2, the third
     * colour. A negative position is not guarded and would fail in colors.get.
     */
    public int getColor2(int position) {
        if (position >= colors.size()) {
            return colors.get(position % colors.size());
        } else {
            return colors.get(position);
        }
    }

    /**
     * Replaces the whole list and writes each item's index into its order as a string, so the
     * first item gets "0" and the third "2". This changes the caller's beans. It does not notify
     * the RecyclerView, so the caller must refresh the view.
     */
    public void setItems(List<PageDataBean.DataBeanS> items) {
        this.items.clear();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setOrder(i + "");
            }
            this.items.addAll(items);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryViewHolder) {
            bindItem((CategoryViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is built lazily from the Activity on the first row and then reused for all
        // later rows.
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        View view = inflater.inflate(R.layout.nestreflectmddl, parent, false);
        return new CategoryViewHolder(view);
    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.ll_agX5);
        }
    }

    private void bindItem(CategoryViewHolder holder, int position) {
        PageDataBean.DataBeanS item = items.get(position);
        holder.nameView.setText(item.getName());
        // The order written by setItems is parsed back here. An item bound without passing through
        // setItems could carry an order that is not a number, and parseInt would then throw.
        holder.nameView.setTextColor(getColor2(Integer.parseInt(item.getOrder())));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String event_code = "";
                // Drops taps that ClickUtils counts as too fast, so a double tap neither opens two
                // screens nor sends two reports.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Each type string maps to one destination. Only types 5, 6, 7 and 10 set a
                // non-empty event code. Any type the switch does not list opens nothing but is
                // still reported, with an empty code.
                switch (item.getType()) {
                    case "2":
                        event_code = "";
                        IntentNavigator.finishOrLaunchPlayer(activity, item.getVal(), "", "", 9, 2, item.getName(), 3, "", "", false);
                        break;
                    case "3":
                        event_code = "";
                        PlaylistDetailActivity.start(activity, item.getVal(), item.getName(), PlaylistDetailActivity.typeDefault, "1", "1", pageId);
                        break;
                    case "4":
                        event_code = "";
                        PlaylistDetailActivity.start(activity, item.getVal(), item.getName(), PlaylistDetailActivity.typeStarred, "1", "1", pageId);
                        break;
                    case "5":
                        event_code = "18";
                        FilterListActivity.startWithDetails(activity, 1, pageId, "5");
                        break;
                    case "6":
                        event_code = "19";
                        FilterListActivity.startWithDetails(activity, 2, pageId, "6");
                        break;
                    case "7":
                        event_code = "17";
                        FilterListActivity.startWithDetails(activity, 4, pageId, "7");
                        break;
                    case "8":
                        event_code = "";
                        IntentNavigator.launchVideoPlayerAndFinish(activity, item.getVal(), "", "", 9, 1, item.getName(), 5, "", "", false);
                        break;
                    case "9":
                        event_code = "";
                        PlaylistDetailActivity.start(activity, item.getVal(), item.getName(), PlaylistDetailActivity.typeChart, "1", "1", pageId);
                        break;
                    case "10":
                        event_code = "20";
                        SearchActivity.start(activity, pageId, "-1");
                        break;
                }
                // Runs after the switch for every tap that got past the throttle, with section "5"
                // and the item's name and value.
                EventReporter.reportDetailEvent(pageId, "5", "", "", event_code, item.getName(), item.getVal(), item.getName());
            }
        });
    }

    /**
     * Plain alias for setItems; it also sets the order field.
     */
    public void setData(List<PageDataBean.DataBeanS> items) {
        setItems(items);
    }
}
