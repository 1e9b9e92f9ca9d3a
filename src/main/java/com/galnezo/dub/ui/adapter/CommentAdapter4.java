/*
 * Binds a list of comment beans into RecyclerView rows that show the avatar, user name, relative
 * time, title and the comment text with emoji icons inserted. setComments, or setItems which
 * forwards to it, replaces the backing list without notifying the adapter, so callers trigger the
 * refresh themselves. Tapping the comment text, the title or the container reports a status event
 * and then opens the player with the same options built from the comment's aid, vid, title and id.
 * Only the last report argument differs between the three taps ("1", "2" or "4"). Every row uses
 * one layout, and each holder sets its row width from the screen width when it is created.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.CommentResponse;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter4 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity context;
    /**
     * Created eagerly, so getItemCount returns 0 before any data arrives; later updates change its
     * contents, never the reference.
     */
    private List<CommentResponse.CommentBean> items = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Read once in the constructor; the inner holder uses it to size each row.
     */
    private final int screenWidth;

    public CommentAdapter4(Activity context) {
        this.context = context;
        screenWidth = DeviceUtils.getScreenWidth(context);
    }

    /**
     * Reads the bean at the given position from items, so position must be within the current
     * list.
     */
    private void bindComment(CommentViewHolder holder, int position) {
        CommentResponse.CommentBean comment2 = items.get(position);
        BitmapLoader.loadUrlNoFade(context, holder.userAvatar, comment2.face, R.drawable.wordoperatehyphn);
        holder.nickname.setText(comment2.uname);
        // ctime is turned into relative text by the date helper rather than shown raw.
        holder.time.setText(com.galnezo.dub.util.DateUtils.formatRelativeTime(comment2.ctime));
        holder.cartoonTitle.setText(comment2.title);
        holder.comment.setText(com.galnezo.dub.util.TextHelper.insertEmojiIcons(context, comment2.content));
        // Listeners are set again on every bind because holders are recycled. Each lambda captures
        // this bind's comment2, so a reused view opens the entry it currently shows.
        holder.comment.setOnClickListener(v -> {
            // "1" when an account is present, otherwise "2"; the same rule is used in all three
            // listeners.
            String userType = com.galnezo.dub.mvc.helper.AccountHelper.hasAccount() ? "1" : "2";
            com.galnezo.dub.util.EventReporter.reportStatus(userType, "1", "", "","1");
            // aid is concatenated with "" because the launcher takes a String here.
            IntentNavigator.launchPlayerWithOptions(context, comment2.aid + "", "", comment2.vid, 32, 1, comment2.title, 5, "", "", false, false, true, comment2.id);
        });
        holder.cartoonTitle.setOnClickListener(v -> {
            String userType = com.galnezo.dub.mvc.helper.AccountHelper.hasAccount() ? "1" : "2";
            com.galnezo.dub.util.EventReporter.reportStatus(userType, "1", "", "","2");
            IntentNavigator.launchPlayerWithOptions(context, comment2.aid + "", "", comment2.vid, 32, 1, comment2.title, 5, "", "", false, false, true, comment2.id);
        });
        holder.containView.setOnClickListener(v -> {
            String userType = com.galnezo.dub.mvc.helper.AccountHelper.hasAccount() ? "1" : "2";
            com.galnezo.dub.util.EventReporter.reportStatus(userType, "1", "", "","4");
            IntentNavigator.launchPlayerWithOptions(context, comment2.aid + "", "", comment2.vid, 32, 1, comment2.title, 5, "", "", false, false, true, comment2.id);
        });
    }

    /**
     * The elements are copied into the adapter's own list, so later changes to data do not reach
     * the adapter.
     */
    public void setComments(List<CommentResponse.CommentBean> data) {
        items.clear();
        items.addAll(data);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the base class, which returns 0 for every position, so all rows share one
        // view type.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder made by onCreateViewHolder is a CommentViewHolder, so this check passes for
        // all rows.
        if (holder instanceof CommentViewHolder) {
            bindComment((CommentViewHolder) holder, position);
        }
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created on the first holder and reused for every later one.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        // attachToRoot is false so RecyclerView adds the row itself, while the parent still
        // supplies the layout params changed in the holder.
        View inflate = inflater.inflate(R.layout.deskappendixwdth, parent, false);
        return new CommentViewHolder(inflate);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    public interface CommentClickListener {
        void onCommentClick(CommentResponse.CommentBean data, int position);
    }

    /**
     * An inner class, so its constructor can read the adapter's screenWidth and context.
     */
    private class CommentViewHolder extends RecyclerView.ViewHolder {

        CircleImageView userAvatar;
        TextView nickname, cartoonTitle, time, comment;
        MyImageView videoCover;
        RelativeLayout containView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            userAvatar = itemView.findViewById(R.id.sa_aFO7);
            videoCover = itemView.findViewById(R.id.fl_ada2);
            nickname = itemView.findViewById(R.id.fl_aJm7);
            time = itemView.findViewById(R.id.rv_aHG7);
            comment = itemView.findViewById(R.id.fl_alO7);
            cartoonTitle = itemView.findViewById(R.id.sa_agd3);
            containView = itemView.findViewById(R.id.sp_adl3);

            // Half the screen minus 16dp, with integer halving first: at a width of 1080px and a
            // density of 3, 540 - 48 = 492px.
            int coverImgWidth = (int) (screenWidth / 2 - DeviceUtils.dpToPx(context, 16.0F));
            // These params come from inflating against the parent, and the new width is written
            // back into them.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = coverImgWidth;
            itemView.setLayoutParams(params);
            videoCover.setMyImageDrawable(359);
        }
    }

    public void setItems(List<CommentResponse.CommentBean> data) {
        setComments(data);
    }
}
