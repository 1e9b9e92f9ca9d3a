/*
 * Shows a list of CommentBean objects as RecyclerView rows built from layout treeoffc.
 * onCreateViewHolder inflates a row, and CommentViewHolder looks up its four views once.
 * onBindViewHolder then fills them for each position: the first row gets a different rank badge
 * drawable, and every match of a regex in the comment text is drawn bold and white. A tap on any
 * row goes to the listener passed to setListener, if one is set when the tap happens.
 */
package com.galnezo.dub.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.com.CommentBean;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.StringUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentAdapter2 extends RecyclerView.Adapter<CommentAdapter2.CommentViewHolder> {

    /**
     * Kept by reference as the caller passed it, so getItemCount and onBindViewHolder always read
     * the caller's current list.
     */
    private List<CommentBean> comments;
    private Context context;
    private CommentClickListener listener;

    public CommentAdapter2(Context context, List<CommentBean> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        CommentBean comment = comments.get(position);
        // Only position 0 gets drawable 704 and every other row gets 705; setting it in both
        // branches also resets a recycled holder that last showed row 0.
        if (position == 0) {
            holder.rankBadge.setMyImageDrawable(704);
        } else {
            holder.rankBadge.setMyImageDrawable(705);
        }
        holder.username.setText(comment.getUsername());
        holder.badgeIcon.setImageResource(R.drawable.givetranslatecors);

        SpannableString spannable = new SpannableString(comment.getContent());
        // The pattern is built from the string returned by StringUtils.decryptAesEcb on every
        // bind, and find() walks its non-overlapping matches from left to right until none remain.
        Pattern pattern = Pattern.compile(StringUtils.decryptAesEcb("", ""));
        Matcher matcher = pattern.matcher(spannable);
        while (matcher.find()) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a match from taking
            // on its bold style or colour.
            spannable.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.WHITE), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        holder.content.setText(spannable);
        // The listener field is read at click time, not bind time, so calling setListener after
        // rows are bound still takes effect, and a null listener makes the tap do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.treeoffc, parent, false);
        return new CommentViewHolder(view);
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {
        MyImageView rankBadge;
        TextView username;
        ImageView badgeIcon;
        TextView content;

        /**
         * Each view is looked up once when the holder is created, and recycled holders reuse these
         * references on every later bind.
         */
        CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            rankBadge = itemView.findViewById(R.id.imageView135);
            username = itemView.findViewById(R.id.sp_acF7);
            badgeIcon = itemView.findViewById(R.id.rl_abQ4);
            content = itemView.findViewById(R.id.imageView4);
        }
    }

    public interface CommentClickListener {
        void onItemClick();
    }

    public void setListener(CommentClickListener listener) {
        this.listener = listener;
    }
}
