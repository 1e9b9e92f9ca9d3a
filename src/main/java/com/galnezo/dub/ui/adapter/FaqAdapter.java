/*
 * Shows a list whose entries pick their row kind from their own type field: type 1 is a notice row
 * with fixed text, type 0 is a question with an answer that can be expanded. The adapter only
 * draws the open or closed state from each item's faqIsOpenAnswer flag and never changes that flag
 * itself. A tap on a question or its icon goes to the listener with action 2 when the answer is
 * open and 1 when it is closed. Answers carrying a link get a clickable span appended, which opens
 * the link either through DeviceUtils.openUrl or in WebViewActivity.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.FaqListBean;
import com.galnezo.dub.ui.activity.WebViewActivity;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for FAQ entries and notice items.
 */
public class FaqAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used both to inflate rows and to start or open the link targets from the clickable span.
     */
    private Activity activity;
    private List<FaqListBean.FaqItem> items = new ArrayList<>();
    private OnFaqClickListener listener;
    private LayoutInflater inflater;

    public interface OnFaqClickListener {
        void onFaqClick(FaqListBean.FaqItem item, int position,int type);
    }

    public FaqAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null argument is ignored, an empty list clears the rows, and the caller must notify the
     * RecyclerView itself.
     */
    public void setItems(List<FaqListBean.FaqItem> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    public void setOnFaqClickListener(OnFaqClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type becomes the view type. onCreateViewHolder handles only 1 and 0 and
        // returns null for any other value.
        return items.get(position).type ;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        // The holder's class, not the view type, decides which binder runs.
        if(holder instanceof NoticeViewHolder) {
            bindNotice((NoticeViewHolder)holder,position);
        }else if(holder instanceof FaqViewHolder) {
            bindFaqItem((FaqViewHolder)holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }

        switch (viewType) {
            case 1:
                View noticeView = inflater.inflate(R.layout.comeclockwisetoch, parent, false);
                return new NoticeViewHolder(noticeView);
            case 0:
                View view = inflater.inflate(R.layout.slowphrs, parent, false);
                return new FaqViewHolder(view);
        }
        return null;
    }


    /**
     * Every visible property is set on each bind, because reused holders still show the previous
     * item's state.
     */
    private void bindFaqItem(FaqViewHolder holder, final int position) {
        final FaqListBean.FaqItem item = items.get(position);

        holder.title.setText(item.q);

        // Without a link the answer is plain text. With one, appendLink rebuilds the whole text.
        if(TextUtils.isEmpty(item.link)) {
            holder.answer.setText(item.a);
        }else{
            appendLink(holder.answer,item);
        }

        // The icon's drawable index follows the same flag as the answer's visibility, so the two
        // always agree after a bind.
        if (item.faqIsOpenAnswer) {
            holder.answer.setVisibility(View.VISIBLE);
            holder.icon.setMyImageDrawable(152);
        } else {
            holder.answer.setVisibility(View.GONE);
            holder.icon.setMyImageDrawable(151);
        }

        // Only the final row hides its divider. With 5 items, position 4 hides it and positions 0
        // to 3 show it.
        if(items.size()-1== position){
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The icon and the title report the position captured at bind time, so both give the same
        // result.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyItemClick(position);
            }
        });

        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyItemClick(position);
            }
        });

    }

    private void bindNotice(NoticeViewHolder holder, final int position) {

        // Every notice row shows the same string from the string table. Only the text is set here,
        // because the image is fixed when the holder is created.
        String text= StringUtils.getInstance().getStringByIndex(981);
        holder.text.setText(text);

    }

    private void appendLink(TextView answer, FaqListBean.FaqItem item) {
        // setText replaces any earlier content first, so rebinding a reused holder does not stack
        // links. The trailing space separates the answer from the link.
        answer.setText(item.a +" ");

        final SpannableString spanString = new SpannableString(item.link);
// Set click events
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A link equal to the value StringUtils.decryptAesEcb returns for these arguments
                // goes to DeviceUtils.openUrl. Every other link loads inside WebViewActivity
                // through EXTRA_URL.
                if(TextUtils.equals(StringUtils.decryptAesEcb("",""), item.link)){
                    DeviceUtils.openUrl(activity, item.link);
                }else {
                    Intent in = new Intent(activity, WebViewActivity.class);
                    in.putExtra(WebViewActivity.EXTRA_URL, item.link);
                    activity.startActivity(in);
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The color is resolved from the application context each time the span is drawn,
                // not from the activity.
                Context ctx=App.getAppContext();
                // Set color
                ds.setColor(ctx.getResources().getColor(R.color.rv_aaO));
            }

        };
        // Set a span from start to end, with clickable events
        spanString.setSpan(clickableSpan, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
// Append the link after the answer text
        answer.append( spanString);
// Lets the span receive clicks
        answer.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Nothing happens without a listener. Action 2 is sent for an open answer and 1 for a closed
     * one, read from the flag at tap time rather than bind time.
     */
    private void notifyItemClick(int position) {
        if (listener != null&&items!=null&& items.size()>= position) {
            if ( items.get(position).faqIsOpenAnswer) {
                if(listener != null ){
                        listener.onFaqClick(items.get(position), position,2);
                }
            } else {
                if(listener != null ){
                    listener.onFaqClick(items.get(position), position,1);
                }
            }
        }
    }

    /**
     * Caches the four row views. The icon starts with index 151, the same one the closed state
     * uses.
     */
    private class FaqViewHolder extends RecyclerView.ViewHolder {
        TextView title, answer;
        MyImageView icon;
        View divider;

        public FaqViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.fl_aCf0);
            icon = itemView.findViewById(R.id.iv_aED9);
            answer = itemView.findViewById(R.id.rl_aGb0);
            divider = itemView.findViewById(R.id.rl_aCK1);
            icon.setMyImageDrawable(151);

        }
    }
    /**
     * The image is set once here and never rebound, since bindNotice only updates the text.
     */
    private class NoticeViewHolder extends RecyclerView.ViewHolder {
        MyImageView image;
        TextView text;

        public NoticeViewHolder(@NonNull View itemView) {
            super(itemView);

            image=itemView.findViewById(R.id.rl_aDo2);
            text=itemView.findViewById(R.id.sa_ahH2);

            image.setMyImageDrawable(63);

        }
    }

}
