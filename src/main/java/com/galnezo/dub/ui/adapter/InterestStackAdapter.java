/*
 * Shows a list of interest-stack entries, each with a cover, title, collapsible description, two
 * counters and a favorite toggle. Callers supply the entries and two type strings through setData,
 * and bindItem reads them. bindItem copies an entry's fields into a view holder and wires three
 * handlers. A row tap reports an event, tells the optional listener, then opens
 * PlaylistDetailActivity. A tap on the action area saves the entry through MovieRecordManager and
 * redraws the icon from the stored state. The sourceTag given at construction goes into every
 * reported event and into the detail screen start.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.ui.activity.PlaylistDetailActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.InterestStacksResponse;
import com.galnezo.dub.data.bean.SavedMovieBean;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StringUtils;
import com.galnezo.dub.view.ExpandableTextView2;

import java.util.ArrayList;
import java.util.List;

public class InterestStackAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

   /**
    * Used both to create the inflater and as the context from which the detail screen starts.
    */
   private Activity activity;

    /**
     * Created on the first onCreateViewHolder call and reused for every later row.
     */
    private LayoutInflater inflater;
    private String sourceTag;
    /**
     * infoType and dataType come from the last setData call with a non-null list; they are passed
     * to the detail screen and written into each favorite record.
     */
    private String infoType;
    private String dataType;
    /**
     * The adapter's own list; setData replaces its contents rather than keeping a reference to the
     * caller's list.
     */
    private List<InterestStacksResponse.InterestStacksBeanListBean> items = new ArrayList<>();
    private OnStackSelectListener listener;

    /**
     * Called on an accepted row tap, after the tap event is reported and before the detail screen
     * opens.
     */
    public interface OnStackSelectListener {
        void onStackSelected(InterestStacksResponse.InterestStacksBeanListBean item);
    }

    public InterestStackAdapter(Activity activity, String sourceTag) {
        this.activity = activity;
        this.sourceTag = sourceTag;
    }

    /**
     * A null list returns at once, so items, infoType and dataType all keep their earlier values.
     */
    public void setData(List<InterestStacksResponse.InterestStacksBeanListBean> data, String infoType, String dataType) {
        if (data != null) {
            this.items.clear();
            this.items.addAll(data);
            this.infoType = infoType;
            this.dataType = dataType;
        }
    }

    public void setOnStackSelectListener(OnStackSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // onCreateViewHolder only ever builds InterestViewHolder, so this check passes for every
        // holder this adapter made.
        if (holder instanceof InterestViewHolder) {
            InterestViewHolder realHolder = (InterestViewHolder) holder;

            InterestStackAdapter.this.bindItem(realHolder, position);

        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }

        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View itemView = inflater.inflate(R.layout.typestts, parent, false);
        return new InterestViewHolder(itemView);

    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Every view and listener is set again on each call, because a recycled holder still carries
     * the previous row's text, visibility, icon and handlers.
     */
    private void bindItem(InterestViewHolder holder, int position) {

        InterestStacksResponse.InterestStacksBeanListBean item = items.get(position);

        BitmapLoader.loadUrlNoFade(AppContext.getAppContext(), holder.cover, item.cover,
                R.drawable.gainrefreshpln);
        holder.title.setText(item.title);

        // A null or empty description hides the view; otherwise it is shown again, undoing a hide
        // left by a recycled row.
        if (TextUtils.isEmpty(item.desc)) {
            holder.desc.setVisibility(View.GONE);
        } else {
            holder.desc.setVisibility(View.VISIBLE);
        }
        holder.desc.setText(item.desc);

        String qberry = StringUtils.getInstance().getStringByIndex(2102);
        // The count and its label are joined by one space, so a cnt of 12 gives "12", a space,
        // then the label text.
        String ytTotal = item.cnt + " " + qberry;
        holder.countView.setText(ytTotal);

        String renum = item.renum + " " + StringUtils.getInstance().getStringByIndex(237);
        holder.renumView.setText(renum);

        holder.actionText.setText(StringUtils.getInstance().getStringByIndex(805));

        // The icon follows the favorite record stored for this id rather than a field on the item,
        // so it matches what onFavoriteClicked last saved.
        if (MovieRecordManager.getInstance().hasFavoriteRecord(item.id)) {
            holder.favoriteIcon.setMyImageDrawable(414);
        } else {
            holder.favoriteIcon.setMyImageDrawable(415);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that ClickUtils judges too fast ends here, before any event, listener call
                // or navigation.
                if (ClickUtils.isFastClick()) return;

                EventReporter.reportDetailEvent(sourceTag, "35", "", "",
                        "46", item.title, item.id,"");

                if (null != listener) {
                    listener.onStackSelected(item);
                }

                // The detail screen opens whether or not a listener is set.
                PlaylistDetailActivity.start(activity, item.id, item.title, infoType, dataType,"1", sourceTag);
            }
        });

        holder.actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickView) {
                onFavoriteClicked(item, holder);
            }
        });

        // The expanded flag is not checked, so expanding and collapsing report the same event.
        holder.desc.setListener(new ExpandableTextView2.OnExpandListener() {
            @Override
            public void onExpandChanged(boolean expanded) {
                EventReporter.reportDetailEvent(sourceTag, "36", "", "",
                        "46", item.title, item.id,"");
            }
        });
    }

    /**
     * Builds a favorite record from the item plus the adapter's current infoType and dataType,
     * hands it to saveFavorite, then reads the store back to decide the outcome.
     */
    private void onFavoriteClicked(InterestStacksResponse.InterestStacksBeanListBean item, InterestViewHolder holder) {

        // With a null item nothing is saved and the icon and events are left as they are.
        if (null == item) {
            return;
        }

        String postUrl = item.cover;
        int total = item.cnt;
        String desc = item.desc;

        SavedMovieBean bean = new SavedMovieBean();
        bean.movieId = item.id;
        bean.title = item.title;
        bean.info_type_2 = infoType;
        bean.data_type = dataType;
        bean.total = total;
        bean.desc = desc;
        bean.browser = "0";
        bean.postUrl = postUrl;
        MovieRecordManager.getInstance().saveFavorite(bean, true, false);

        // The record state after saving decides which icon and event apply
        if (MovieRecordManager.getInstance().hasFavoriteRecord(item.id)) {
            holder.favoriteIcon.setMyImageDrawable(414);

            // A bus message is posted only when the entry ends up favorited; the non-favorited
            // branch posts nothing.
            RxBus.getInstance().post(PrefKeys.encodedText38);

            EventReporter.reportDetailEvent(sourceTag, "29", "", "", "46", item.title, item.id,"");
        } else {
            holder.favoriteIcon.setMyImageDrawable(415);

            EventReporter.reportDetailEvent(sourceTag, "30", "", "", "46", item.title, item.id,"");
        }
    }

    /**
     * Looks up the row's views once per holder so that binding does no repeated findViewById
     * calls.
     */
    private class InterestViewHolder extends RecyclerView.ViewHolder {

        public View root;

        public ImageView cover;
        public TextView title;
        public ExpandableTextView2 desc;
        public TextView subtitle;
        public TextView badge;
        public TextView countView;
        public TextView renumView;
        public MyImageView favoriteIcon;
        public TextView actionText;
        public RelativeLayout actionLayout;

        public InterestViewHolder(View view) {
            super(view);

            root = view;
            cover = view.findViewById(R.id.rl_anQ8);
            title = view.findViewById(R.id.btn_aLb8);
            desc = view.findViewById(R.id.fl_aFT9);
            subtitle = view.findViewById(R.id.sa_aBe4);
            badge = view.findViewById(R.id.iv_aBF8);
            countView = view.findViewById(R.id.iv_aKe8);
            renumView = view.findViewById(R.id.rv_aFR7);
            favoriteIcon = view.findViewById(R.id.fl_alD1);
            actionText = view.findViewById(R.id.ll_aLU1);
            actionLayout = view.findViewById(R.id.rv_anr7);
        }
    }

    /**
     * Has the same effect as setOnStackSelectListener and replaces any earlier listener.
     */
    public void setItemClickListener(OnStackSelectListener listener) {
        setOnStackSelectListener(listener);
    }
}
