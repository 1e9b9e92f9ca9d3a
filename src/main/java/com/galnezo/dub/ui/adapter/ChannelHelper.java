/*
 * Binds message rows with a sender avatar or initial, name, time, title, content and the current
 * user's text, plus selection, reply and delete handling. bindItem wires each row. Tapping the
 * reply area opens a comment dialog, and its send goes through sendComment to the request API. A
 * tap on the row body goes to SelectionListener.onItemClick, and the delete chosen from the
 * long-press menu goes to onItemDelete. Selection state is shared across selectedMap,
 * selectedItems and each bean's own select flag; selectAll and the checkbox clicks keep these in
 * step, and setSelectMode shows or hides the checkboxes.
 */
package com.galnezo.dub.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.MessageResponseBean;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.popwindow.comment.CommentInputDialog;
import com.galnezo.dub.ui.popwindow.comment.CommentMenuPopup;
import com.galnezo.dub.ui.widget.BaseListAdapter;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.ui.widget.WidgetViewHolder;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.TextHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelHelper extends BaseListAdapter<MessageResponseBean.DataBean> {
    /**
     * Host activity; its fragment manager shows the comment dialog, and it also hosts the
     * long-press menu.
     */
    FragmentActivity activity;
    /**
     * The list given to the constructor, also passed to the base adapter; selectAll walks it by
     * index.
     */
    private List<MessageResponseBean.DataBean> items;
    private boolean selectMode;
    /**
     * Row position to selected flag, read in bindItem to draw the checkbox; a missing key and a
     * false value both draw as unselected.
     */
    private Map<Integer, Boolean> selectedMap = new HashMap<>();
    /**
     * Selected beans in the order they were picked; contains checks keep each bean in it at most
     * once.
     */
    private List<MessageResponseBean.DataBean> selectedItems = new ArrayList<>();
    SelectionListener selectionListener;
    /**
     * Draft reply text, updated on every change in the dialog and passed back in when the dialog
     * reopens.
     */
    String inputText;
    /**
     * Id the draft belongs to; showCommentInput keeps inputText only when the row's id equals it.
     */
    String replyId;
    /**
     * Origin tag sent with each reporting event from this adapter.
     */
    private String source;
    public ChannelHelper(FragmentActivity activity, List<MessageResponseBean.DataBean> items, String source) {
        super(activity, R.layout.deskdecisioncors, items);
        this.activity = activity;
        this.items = items;
        this.source = source;
    }
    /**
     * Returns the live list, not a copy, so later selection changes show up in it.
     */
    public List<MessageResponseBean.DataBean> getSelectedItems() {
        return selectedItems;
    }
    /**
     * Callbacks for row taps, any checkbox toggle, and a delete chosen from the long-press menu.
     */
    public interface SelectionListener {
        void onItemClick(MessageResponseBean.DataBean item, int position);
        void onChanged();

        void onItemDelete(MessageResponseBean.DataBean item, int position);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull WidgetViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Selecting all rebuilds selectedItems from items and flags indexes 0 to size-1, e.g. three
     * items give keys 0, 1 and 2 set to true. Clearing sets the keys to false rather than removing
     * them, which draws the same. Both paths also set each bean's flag, so later checkbox taps
     * toggle from the right state, and then every row is redrawn.
     */
    public void selectAll(boolean isSelect) {
        if (isSelect) {
            selectedItems.clear();
            selectedItems.addAll(items);
            for (int i = 0; i < items.size(); i++) {
                selectedMap.put(i, true);
                items.get(i).setSelect(true);
            }
        } else {
            selectedItems.clear();
            for (int i = 0; i < items.size(); i++) {
                selectedMap.put(i, false);
                items.get(i).setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public void bindItem(WidgetViewHolder holder, MessageResponseBean.DataBean item, int position) {
        // The avatar slot shows either a text initial or a rounded image. With no cover URL, the
        // first character of the name is shown, or a blank if the name is empty; otherwise the
        // image loads with a placeholder. The hidden view is INVISIBLE, so it keeps its space.
        TextView TextView = holder.findView(R.id.sa_aFO7);
        ImageView iv_zw = holder.findView(R.id.rv_ake4);
        if (TextUtils.isEmpty(item.getCover())) {
            TextView.setVisibility(View.VISIBLE);
            iv_zw.setVisibility(View.INVISIBLE);
            TextView.setText(TextUtils.isEmpty(item.getUname()) ? "" : item.getUname().substring(0, 1));
        } else {
            TextView.setVisibility(View.INVISIBLE);
            iv_zw.setVisibility(View.VISIBLE);
            com.galnezo.dub.util.BitmapLoader.loadUrlRounded(context, iv_zw, item.getCover(), R.drawable.wordoperatehyphn);
        }
        TextView tx_name = holder.findView(R.id.fl_aJm7);
        tx_name.setText(item.getUname());
        TextView tx_time = holder.findView(R.id.fl_aFW3);
        // The date string is read as seconds and scaled to milliseconds, e.g. "60" becomes 60000;
        // an empty date leaves the view's text unchanged, and a non-numeric one throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(item.getDate())) {
            tx_time.setText(com.galnezo.dub.util.DateUtils.formatLongDate(Long.parseLong(item.getDate()) * 1000L));
        }
        TextView tx_video_title = holder.findView(R.id.btn_aHi8);
        TextView textView = holder.findView(R.id.sa_aJU5);
        textView.setText(ConfigHelper.getInstance().getStringByIndex(1293));
        tx_video_title.setText(item.getTitle());
        TextView textView1 = holder.findView(R.id.ll_aCD4);
        textView1.setText(TextHelper.insertEmojiIcons(context, item.getContent()));
        TextView tx_recom_title = holder.findView(R.id.sp_anH7);
        // The second line joins the current account's user name and content1 as "name : text".
        String userNickName = AccountHelper.getCurrentAccount().user_name;
        tx_recom_title.setText(TextHelper.insertEmojiIcons(context, userNickName + " : " + item.getContent1()));
        View linearLayout = holder.findView(R.id.ll_abb2);
        // Tapping this area opens the reply dialog for this row's bean.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentInput(item);
            }
        });

        holder.setOnClickListener2(R.id.btn_aeO5, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops repeated taps before they reach the listener.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (selectionListener != null) {
                    selectionListener.onItemClick(item, position);
                }
            }
        });

        // 长按删除
        holder.setOnLongClickListener2(R.id.btn_aeO5, new ItemLongClickListener(this, item, position));

        // Checkbox image: 88 when selectedMap holds true for this layout position, and 96 in every
        // other case, including a missing key.
        MyImageView cb = holder.findView(R.id.rv_aBo6);

        // 设置选择状态
        if (selectedMap != null && selectedMap.containsKey(holder.getLayoutPosition())) {
            if (selectedMap.get(holder.getLayoutPosition())) {
                cb.setMyImageDrawable(88);
            } else {
                cb.setMyImageDrawable(96);
            }
        } else {
            cb.setMyImageDrawable(96);
        }

        // 选择模式显示/隐藏复选框
        cb.setVisibility(selectMode ? View.VISIBLE : View.GONE);

        // The layout position at bind time is stored in the tag and used as the selectedMap key on
        // click.
        cb.setTag(holder.getLayoutPosition());
        // A tap flips the state according to the bean's own select flag. Deselecting removes the
        // key and the bean, and selecting puts true and adds the bean. The icon changes at once
        // without a rebind, and then onChanged fires.
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = Integer.parseInt(cb.getTag().toString());
                if (item.isSelect()) {
                    item.setSelect(false);
                    selectedMap.remove(index);
                    if (selectedItems.contains(item)) {
                        selectedItems.remove(item);
                    }
                    cb.setMyImageDrawable(96);
                } else {
                    item.setSelect(true);
                    selectedMap.put(index, true);
                    if (!selectedItems.contains(item)) {
                        selectedItems.add(item);
                    }
                    cb.setMyImageDrawable(88);
                }

                if (selectionListener != null) {
                    selectionListener.onChanged();
                }
            }
        });
    }

    /**
     * Opens the reply dialog, titled with a config prefix plus the sender's name and pre-filled
     * with the kept draft; send hands the text to sendComment.
     */
    private void showCommentInput(MessageResponseBean.DataBean data) {
        EventReporter.reportSourceOrigin("2", source);

        // Clear the draft unless it belongs to this row's id.
        if (!TextUtils.equals(data.getId(), replyId)) {
            inputText = "";
        }

        CommentInputDialog dialog = new CommentInputDialog(ConfigHelper.getInstance().getStringByIndex(1294) + data.getUname(), inputText, new CommentInputDialog.CommentInputListener() {
            @Override
            public void onTextChange(String text) {
                inputText = text;
            }

            @Override
            public void onSend(String text) {
                sendComment(data, text);
            }
        });
        dialog.show(activity.getSupportFragmentManager(), ConfigHelper.decryptAesEcb("", ""));
    }

    /**
     * Posts the reply with the row's type, video id, root id, the sender's uid and name, the row
     * id as the reply target, and the current uid and user name. Only a failure gives feedback, as
     * a toast.
     */
    private void sendComment(MessageResponseBean.DataBean data, String text) {
        EventReporter.reportSourceOrigin("3", source);
        RequestApi.postNineStrings(data.getA_type(), AccountHelper.getCurrentUid(), data.getV_id(), text, data.getRoot_id(), data.getUid(), AccountHelper.getCurrentAccount().user_name, data.getId(), data.getUname(), new ResultCallback() {
            @Override
            public void onSuccess(int upvoteCount, String message) {


            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                ToastUtils.show(ConfigHelper.decryptAesEcb("", ""));
            }

        });
    }

    /**
     * Long-press handler that keeps the bean and position from bind time, so a delete reports the
     * row as it was bound.
     */
    class ItemLongClickListener implements View.OnLongClickListener {
        private final MessageResponseBean.DataBean item;
        private final int position;
        final ChannelHelper channelHelper;

        ItemLongClickListener(final ChannelHelper channelHelper, MessageResponseBean.DataBean item, int position) {
            this.channelHelper = channelHelper;
            this.item = item;
            this.position = position;
        }
        @Override
        public boolean onLongClick(View v) {
            CommentMenuPopup menuPopup = new CommentMenuPopup(1, activity, null, new DeleteCallback(this));
            menuPopup.show();
            return false;
        }

        /**
         * Passes a delete to the adapter's SelectionListener, which is left to remove the row;
         * cancel does nothing.
         */
        class DeleteCallback implements CommentMenuPopup.CommentMenuListener {

            final ItemLongClickListener longClickListener;

            DeleteCallback(final ItemLongClickListener longClickListener) {
                this.longClickListener = longClickListener;
            }

            @Override
            public void onDelete() {
                if (longClickListener.channelHelper.selectionListener != null) {
                    longClickListener.channelHelper.selectionListener.onItemDelete(longClickListener.item, longClickListener.position);
                }
            }

            @Override
            public void onCancel() {

            }

        }
    }
}
