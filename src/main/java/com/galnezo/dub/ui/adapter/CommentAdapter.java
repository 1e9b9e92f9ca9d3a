/*
 * Displays a list of comments in a RecyclerView, each with up to two inline replies, plus tab
 * rows, blank rows and an optional footer; each row's view type comes from the bean's mtype field.
 * Taps on reply, like and more controls lead to showCommentDialog and submitReply, toggleLike, or
 * removeComment. These change the shared comments list in place, notify the adapter and then send
 * a request through RequestApi. showCommentDialog stores the reply target and typed text in the
 * pending fields, and retryPendingReply reads them back. It therefore resends nothing until a
 * dialog has been opened at least once.
 */
package com.galnezo.dub.ui.adapter;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.com.CommentBean;
import com.galnezo.dub.data.bean.ImageItemBean;
import com.galnezo.dub.data.bean.com.CommentResponseBean;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.activity.I3n1Activity;
import com.galnezo.dub.ui.dialogs.ConfirmDialog5;
import com.galnezo.dub.ui.popwindow.comment.ActionPopup;
import com.galnezo.dub.ui.popwindow.comment.CommentInputDialog;
import com.galnezo.dub.ui.popwindow.comment.CommentListPopWindow;
import com.galnezo.dub.ui.popwindow.comment.ReportPopWindow;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DateUtils;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.view.ExpandableTextView3;

import java.util.List;

import com.galnezo.dub.data.event.CommentDeletedEvent;
import com.galnezo.dub.data.event.CommentRemovedEvent;

/**
 * With no header set, adapter positions are used directly as indices into comments. Every handler
 * that takes a position, and the index passed to toggleLike and submitReply, refers to that list.
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes for the header and footer slots. Their values 101 and 111 differ from the
     * bean mtype values that onCreateViewHolder handles (6, 10, -3 and -30), so those rows cannot
     * be taken for comment rows.
     */
    public static final int TYPE_HEADER = 101;
    public static final int TYPE_FOOTER = 111;
    /**
     * Used to inflate layouts, resolve theme colors and host dialogs and popups. Wherever it is an
     * I3n1Activity, progress codes and login popups are sent to it.
     */
    FragmentActivity activity;
    /**
     * Shared by reference with the caller and changed in place by the delete handlers and by
     * replies arriving in submitReply. Anyone else who changes it must notify this adapter.
     */
    public List<CommentBean> comments;
    /**
     * Created lazily on the first onCreateViewHolder call from the activity.
     */
    private LayoutInflater inflater;
    /**
     * While non-null, this view fills the last adapter position. addFooterView sets it and
     * removeFooterView clears it.
     */
    private View footerView;
    /**
     * getItemCount and getItemViewType count this as one extra row at position 0 whenever it is
     * non-null.
     */
    private View headerView;
    private ActionHolder.OnActionCallback tabListener;
    private PosterAdapter.OnItemClickListener listener;
    private OnItemImageClickListener itemImageListener;
    private boolean initialized = true;
    /**
     * Topic identifier sent with every reply, like and delete request, and passed to the report
     * and reply-list popups.
     */
    String topicId;
    /**
     * Passed to CommentListPopWindow when the full reply list is opened. setTargetId can replace
     * it after construction.
     */
    private String targetId;
    /**
     * Holds the most recently opened reply-list popup. Each tap on a more-replies button replaces
     * it with a new instance.
     */
    public CommentListPopWindow popupWindow;
    /**
     * removeComment notifies this listener before it sends the delete request.
     */
    private OnCommentActionListener actionListener;
    /**
     * Text handed to each new CommentListPopWindow. It is empty until setPendingText is called.
     */
    private String pendingText = "";
    /**
     * Sent as the type argument of every request. It stays empty until setTopicType is called.
     */
    private String topicType = "";
    private OnTabChangeListener tabChangeListener;
    /**
     * Only the five-argument constructor sets this. The shorter constructor leaves it null.
     */
    private String extraId;

    // 记录待发送回复的目标，供 retryPendingReply 重新提交
    private CommentBean pendingReply;
    /**
     * Top-level comment of the last opened reply dialog. retryPendingReply does nothing while this
     * is null.
     */
    private CommentBean pendingComment;
    /**
     * Index of pendingComment in comments. When a reply arrives, its data is inserted into that
     * comment's reply list.
     */
    private int pendingPosition;
    /**
     * Updated on every text change in the dialog, so a retry sends the latest typed text even if
     * send was never pressed.
     */
    private String pendingContent;
    /**
     * Set true when a dialog opens and cleared by the first text change, so progress code 123 is
     * reported at most once per dialog.
     */
    private boolean firstInput;

    /**
     * Holds the views of one top-level comment plus two fixed reply slots and a more-replies
     * button. Replies past the second are reached only through the reply-list popup.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {

        private ExpandableTextView3 contentView;
        private TextView nameView;
        private TextView dateView;
        private TextView avatarText;
        private ImageView avatarImage;
        private ImageView moreButton;
        private TextView replyButton;
        private FrameLayout likeLayout;
        private MyImageView likeIcon;
        private TextView likeCount;

        /**
         * Wraps both reply slots. It is hidden when the comment has no replies.
         */
        private LinearLayout repliesLayout;

        private RelativeLayout firstReplyLayout;
        private RelativeLayout commentLayout;
        private TextView firstReplyAvatarText;
        private ImageView firstReplyAvatarImage;
        private TextView firstReplyNameView;
        private TextView firstReplyButton;
        private ExpandableTextView3 firstReplyContentView;
        private TextView firstReplyDateView;
        private FrameLayout firstReplyLikeLayout;
        private MyImageView firstReplyLikeIcon;
        private TextView firstReplyLikeCount;
        private ImageView firstReplyMoreButton;

        private RelativeLayout secondReplyLayout;
        private TextView secondReplyAvatarText;
        private ImageView secondReplyAvatarImage;
        private TextView secondReplyNameView;
        private ExpandableTextView3 secondReplyContentView;
        private TextView secondReplyButton;
        private TextView secondReplyDateView;
        private FrameLayout secondReplyLikeLayout;
        private MyImageView secondReplyLikeIcon;
        private TextView secondReplyLikeCount;
        private ImageView secondReplyMoreButton;

        private TextView moreRepliesButton;

        /**
         * Hidden when the list holds exactly one comment, and shown otherwise.
         */
        private View divider;

        private MyImageView iconOne;
        private MyImageView iconTwo;
        private MyImageView iconThree;

        CommentViewHolder(View view) {
            super(view);
            contentView = view.findViewById(R.id.btn_anb7);
            nameView = view.findViewById(R.id.rl_aJx9);
            dateView = view.findViewById(R.id.fl_aJz8);
            avatarText = view.findViewById(R.id.ll_aJE3);
            avatarImage = view.findViewById(R.id.rv_adj0);
            moreButton = view.findViewById(R.id.sp_aiN0);
            replyButton = view.findViewById(R.id.sa_agX7);
            likeLayout = view.findViewById(R.id.sa_acI7);
            likeIcon = view.findViewById(R.id.fl_aDA3);
            likeCount = view.findViewById(R.id.sp_aLi7);
            repliesLayout = view.findViewById(R.id.sp_aIu7);
            firstReplyLayout = view.findViewById(R.id.rv_aGJ2);
            commentLayout = view.findViewById(R.id.sa_akX1);
            firstReplyAvatarText = view.findViewById(R.id.sa_alE7);
            firstReplyAvatarImage = view.findViewById(R.id.sp_agp5);
            firstReplyNameView = view.findViewById(R.id.fl_adB5);
            firstReplyContentView = view.findViewById(R.id.btn_aJA7);
            firstReplyDateView = view.findViewById(R.id.rl_anF9);
            firstReplyButton = view.findViewById(R.id.ll_alf4);
            firstReplyLikeLayout = view.findViewById(R.id.iv_aJW8);
            firstReplyLikeIcon = view.findViewById(R.id.sa_aBd0);
            firstReplyLikeCount = view.findViewById(R.id.rv_aFH1);
            firstReplyMoreButton = view.findViewById(R.id.fl_aJl0);
            secondReplyLayout = view.findViewById(R.id.ll_aGj4);
            secondReplyAvatarText = view.findViewById(R.id.rv_alE3);
            secondReplyAvatarImage = view.findViewById(R.id.sp_aDI3);
            secondReplyNameView = view.findViewById(R.id.sa_aAW2);
            secondReplyContentView = view.findViewById(R.id.sa_aJA5);
            secondReplyDateView = view.findViewById(R.id.iv_ang6);
            secondReplyButton = view.findViewById(R.id.btn_alF0);
            secondReplyLikeLayout = view.findViewById(R.id.sa_aJW0);
            secondReplyLikeIcon = view.findViewById(R.id.ll_afz3);
            secondReplyLikeCount = view.findViewById(R.id.ll_aFH6);
            secondReplyMoreButton = view.findViewById(R.id.btn_aJL4);
            moreRepliesButton = view.findViewById(R.id.rv_aIK6);
            divider = view.findViewById(R.id.rl_aBD8);
            iconOne = view.findViewById(R.id.btn_aIz3);
            iconTwo = view.findViewById(R.id.rl_aly6);
            iconThree = view.findViewById(R.id.iv_aLw5);
            // Labels are set once when the holder is created, not on each bind, because they do
            // not depend on the row's data. All three reply buttons share the string at index 988.
            moreRepliesButton.setText(ConfigHelper.getInstance().getStringByIndex(1255));
            secondReplyButton.setText(ConfigHelper.getInstance().getStringByIndex(988));
            firstReplyButton.setText(ConfigHelper.getInstance().getStringByIndex(988));
            replyButton.setText(ConfigHelper.getInstance().getStringByIndex(988));
        }
    }

    /**
     * Used for view types -3 and -30. onBindViewHolder binds nothing into it, so its layout
     * appears as inflated.
     */
    private class BlankViewHolder extends RecyclerView.ViewHolder {
        BlankViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Wraps the adapter's single footerView instance instead of inflating a new view, and nothing
     * is bound into it.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(View view) {
            super(view);
        }
    }

    /**
     * A two-option switch row. A click updates selection and colors locally and reports "2" for
     * the first tab or "1" for the second. bindTabViewHolder later sets the state again from the
     * bean's data_type.
     */
    public class TabViewHolder extends RecyclerView.ViewHolder {
        private TextView firstTab;
        private TextView secondTab;
        private LinearLayout tabContainer;

        TabViewHolder(View view) {
            super(view);
            tabContainer = view.findViewById(R.id.fl_aLW6);
            firstTab = view.findViewById(R.id.iv_akO4);
            secondTab = view.findViewById(R.id.ll_aam2);

            firstTab.setText(ConfigHelper.getInstance().getStringByIndex(1684));
            secondTab.setText(ConfigHelper.getInstance().getStringByIndex(1685));

            firstTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the tab that is already selected does nothing, so the listener
                    // fires only on a real change.
                    if (!firstTab.isSelected()) {
                        secondTab.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color));
                        firstTab.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
                        firstTab.setSelected(true);
                        secondTab.setSelected(false);
                        if (tabChangeListener != null) {
                            // The first tab reports "2", the same value bindTabViewHolder checks
                            // when it selects the first tab.
                            tabChangeListener.onTabChanged("2");
                        }
                    }
                }
            });

            secondTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!secondTab.isSelected()) {
                        firstTab.setTextColor(activity.getResources().getColor(R.color.rv_ake));
                        secondTab.setTextColor(activity.getResources().getColor(R.color.btn_aNt));
                        secondTab.setSelected(true);
                        firstTab.setSelected(false);
                        if (tabChangeListener != null) {
                            // The second tab reports "1". bindTabViewHolder selects the second tab
                            // for any data_type other than "2", including this one.
                            tabChangeListener.onTabChanged("1");
                        }
                    }
                }
            });
        }
    }

    /**
     * Hosts a horizontal PosterAdapter list inside a row of this adapter.
     */
    private class NestedListViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        PosterAdapter posterAdapter;

        NestedListViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.iv_aHm1);
            // Nested scrolling is turned off so the inner horizontal list does not take over the
            // outer vertical scroll.
            recyclerView.setNestedScrollingEnabled(false);
            posterAdapter = new PosterAdapter(activity);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(posterAdapter);
        }
    }

    public void setTabChangeListener(OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    /**
     * Receives "2" when the first tab is chosen and "1" when the second is.
     */
    public interface OnTabChangeListener {
        void onTabChanged(String type);
    }

    public void setActionListener(OnCommentActionListener listener) {
        this.actionListener = listener;
    }

    public void setTabListener(ActionHolder.OnActionCallback listener) {
        this.tabListener = listener;
    }

    public void setPendingText(String text) {
        this.pendingText = text;
    }

    public void setTopicType(String type) {
        this.topicType = type;
    }

    /**
     * Callbacks for comment changes. removeComment calls onCommentChanged with the sub-index and
     * parent comment before its request is sent.
     */
    public interface OnCommentActionListener {
        void onCommentChanged(CommentBean comment, int position);
        void onBeforeRemove(CommentBean comment, int position);
    }

    /**
     * Stores the given list itself rather than a copy, so later changes by either side are seen by
     * both.
     */
    public CommentAdapter(FragmentActivity activity, String targetId, String postId, List<CommentBean> comments, String extraId) {
        this.activity = activity;
        this.targetId = targetId;
        this.topicId = postId;
        this.comments = comments;
        this.extraId = extraId;
    }

    /**
     * Same as the five-argument form except extraId, which stays null.
     */
    public CommentAdapter(FragmentActivity activity, String targetId, String postId, List<CommentBean> comments) {
        this.activity = activity;
        this.targetId = targetId;
        this.topicId = postId;
        this.comments = comments;
    }

    public interface OnItemImageClickListener {
        void onItemImageClick(ImageItemBean item, int position, MyImageView view);
    }

    public void setItemImageListener(OnItemImageClickListener listener) {
        this.itemImageListener = listener;
    }

    /**
     * The footer is assigned before the insert is notified, so getItemCount() - 1 already counts
     * it. With five comments and no header the count becomes 6 and position 5 is inserted.
     */
    public void addFooterView(View view) {
        footerView = view;
        notifyItemInserted(getItemCount() - 1);
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setListener(PosterAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Records the target comment, optional reply and row index before opening the input dialog, so
     * both onSend and retryPendingReply reach the same target. commentIndex must be the row's
     * position in comments.
     */
    private void showCommentDialog(final int commentIndex, final CommentBean comment, final CommentBean reply, final FragmentActivity activity) {
        firstInput = true;
        pendingComment = comment;
        pendingReply = reply;
        pendingPosition = commentIndex;

        // The hint is the string at index 1294 followed by a user name. It uses the comment
        // author's name, or the reply author's name when a reply is given.
        String hint = ConfigHelper.getInstance().getStringByIndex(1294) + comment.getUname();
        if (reply != null) {
            hint = ConfigHelper.getInstance().getStringByIndex(1294) + reply.getUname();
        }
        if (this.activity instanceof I3n1Activity) {
            ((I3n1Activity) this.activity).reportProgress(86);
        }
        CommentInputDialog commentInputDialog = new CommentInputDialog(hint, "", new CommentInputDialog.CommentInputListener() {
            @Override
            public void onTextChange(String content) {
                if (firstInput) {
                    firstInput = false;
                    if (CommentAdapter.this.activity instanceof I3n1Activity) {
                        ((I3n1Activity) CommentAdapter.this.activity).reportProgress(123);
                    }
                }
                // Saved on every change so retryPendingReply can resend the text without the
                // dialog.
                pendingContent = content;
            }

            @Override
            public void onSend(String content) {
                // With an account the reply is sent at once. Without one, the activity is asked to
                // show its popup with "18" and 1, and the pending fields are kept for a later
                // retryPendingReply.
                if (AccountHelper.hasAccount()) {
                    submitReply(comment, reply, content, commentIndex);
                    return;
                }
                if (CommentAdapter.this.activity instanceof I3n1Activity) {
                    ((I3n1Activity) CommentAdapter.this.activity).showCommentPopup("18", 1);
                }
            }
        });
        commentInputDialog.show(activity.getSupportFragmentManager(), ConfigHelper.decryptAesEcb("", ""));
    }

    /**
     * Resends the last recorded target with the latest typed text. It does nothing before any
     * dialog has opened. submitReply reads the current account, so one must exist when this is
     * called.
     */
    public void retryPendingReply() {
        if (pendingComment != null) {
            submitReply(pendingComment, pendingReply, pendingContent, pendingPosition);
        }
    }

    /**
     * Builds a reply request. With reply null the recipient is the comment's author and the reply
     * id is "0". Otherwise the recipient is the reply's author and its id is sent. A stored
     * reply_id of "0" is also what bindCommentViewHolder reads as "no addressee".
     */
    public void submitReply(final CommentBean comment, final CommentBean reply, final String content, final int commentIndex) {
        String contentString = content;
        String userNameText = "";
        String userIdText;
        String replyIdText;
        final String commentIdText = comment.getId();
        if (reply == null) {
            userNameText = comment.getUname();
            userIdText = comment.getUid();
            replyIdText = "0";
        } else {
            userNameText = reply.getUname();
            userIdText = reply.getUid();
            replyIdText = reply.getId();
        }

        // Reads the signed-in user's id and name. getCurrentAccount() is dereferenced directly, so
        // this needs an account to be present.
        String selfIdText = AccountHelper.getCurrentUid();
        String selfNameText = AccountHelper.getCurrentAccount().user_name;

        if (CommentAdapter.this.activity instanceof I3n1Activity) {
            ((I3n1Activity) CommentAdapter.this.activity).reportProgress(90);
        }
        RequestApi.postNineStrings(topicId, selfIdText, topicType, contentString, commentIdText, userIdText, selfNameText, replyIdText, userNameText, new ResultCallback() {
            @Override
            public void onSuccess(int code, String body) {

            }

            @Override
            public void onError(int code, String body) {
                // When the body parses to a CommentResponseBean with data, the new reply goes to
                // index 0 of the comment's reply list so it appears in the first slot. Only that
                // row is refreshed, and a confirmation toast is shown.
                CommentResponseBean bean = JsonUtils.fromJson(body, CommentResponseBean.class);
                if (bean != null && bean.getData() != null) {
                    // commentIndex was captured when the dialog opened. If the list shifts before
                    // the response arrives, the reply attaches to whatever comment now sits at
                    // that index.
                    comments.get(commentIndex).getReply().add(0, bean.getData());
                    notifyItemChanged(commentIndex);
                    ToastUtils.show(ConfigHelper.getInstance().getStringByIndex(1247));
                }
            }
        });
    }

    /**
     * subIndex -1 targets the top-level comment, and 0 or 1 target a reply slot. The liked flag
     * and count are flipped locally, the row is refreshed, and then the request is sent. Any liked
     * value other than "0" counts as liked.
     */
    private void toggleLike(int subIndex, int commentIndex) {
        String likesText;
        String likedText;
        String likeIdText;
        String likeTypeText;
        String toggleText;
        String toggleCountText;

        if (AccountHelper.hasAccount()) {
            CommentBean commentBean = comments.get(commentIndex);
            likeIdText = "";
            likedText = "";
            toggleCountText = "";
            likesText = commentBean.getLikes();
            toggleText = "";
            // An empty like count is read as "0" before the arithmetic, because parseInt cannot
            // parse an empty string.
            if (TextUtils.isEmpty(likesText)) {
                likesText = "0";
            }
            if (subIndex == -1) {
                likeIdText = commentBean.getId();
                likeTypeText = "1";
                toggleText = commentBean.getUid();
                // likedText becomes the request action: "1" for a like when the comment is not yet
                // liked, "2" for an unlike otherwise. likeTypeText "1" marks a top-level comment.
                if (!TextUtils.equals(commentBean.getLiked(), "0")) {
                    likedText = "2";
                } else {
                    likedText = "1";
                }
                if (TextUtils.equals(commentBean.getLiked(), "0")) {
                    // For example, liked "0" with likes "4" becomes likes "5" and liked "1".
                    // Pressing again gives likes "4" and liked "0".
                    commentBean.setLikes((Integer.parseInt(likesText) + 1) + "");
                } else {
                    commentBean.setLikes((Integer.parseInt(likesText) - 1) + "");
                }

                if (TextUtils.equals(commentBean.getLiked(), "0")) {
                    commentBean.setLiked("1");
                } else {
                    commentBean.setLiked("0");
                }
            } else {
                // subIndex must be a valid index into the comment's reply list. The bind code
                // passes only 0 or 1, and only when that slot is shown.
                CommentBean replyBean = commentBean.getReply().get(subIndex);
                likeIdText = replyBean.getId();
                // Type "2" marks a reply. The reply's own like count is adjusted, not the
                // parent's.
                likeTypeText = "2";
                toggleText = replyBean.getUid();
                if (TextUtils.equals(replyBean.getLiked(), "0")) {
                    likedText = "1";
                } else {
                    likedText = "2";
                }
                toggleCountText = replyBean.getLikes();
                if (TextUtils.isEmpty(toggleCountText)) {
                    toggleCountText = "0";
                }
                if (TextUtils.equals(replyBean.getLiked(), "0")) {
                    replyBean.setLikes((Integer.parseInt(toggleCountText) + 1) + "");
                } else {
                    replyBean.setLikes((Integer.parseInt(toggleCountText) - 1) + "");
                }
                if (TextUtils.equals(replyBean.getLiked(), "0")) {
                    replyBean.setLiked("1");
                } else {
                    replyBean.setLiked("0");
                }
            }
            // The row is refreshed before the request, so the new state shows at once. Both
            // request callbacks are empty, so the local flip stays whatever the server answers.
            notifyItemChanged(commentIndex);
            // Progress code 88 follows a like and 89 follows an unlike, as likedText decides.
            if (TextUtils.equals(likedText, "1")) {
                if (this.activity instanceof I3n1Activity) {
                    ((I3n1Activity) this.activity).reportProgress(88);
                }
            } else {
                if (this.activity instanceof I3n1Activity) {
                    ((I3n1Activity) this.activity).reportProgress(89);
                }
            }

            RequestApi.postSixWithDevice(topicType, topicId, likeIdText, likeTypeText, likedText, toggleText, new ResultCallback() {
                @Override
                public void onSuccess(int code, String body) {

                }

                @Override
                public void onError(int code, String body) {

                }
            });
            return;
        }
        // Without an account nothing changes locally, and the activity is asked to show its popup
        // with "19" and -1.
        if (this.activity instanceof I3n1Activity) {
            ((I3n1Activity) this.activity).showCommentPopup("19", -1);
        }
    }

    /**
     * Sends a delete for the top-level comment (subIndex -1, type "1") or for the reply at
     * subIndex (type "2"), always with the parent's id as well. It reads
     * comment.getReply().get(subIndex), so callers must call it before they remove that reply from
     * the list.
     */
    final void removeComment(int subIndex, CommentBean comment) {
        if (actionListener != null) {
            actionListener.onCommentChanged(comment, subIndex);
        }
        String removeIdText;
        String removeTypeText = "";
        if (subIndex == -1) {
            removeIdText = comment.getId();
            removeTypeText = "1";
        } else {
            removeIdText = comment.getReply().get(subIndex).getId();
            removeTypeText = "2";
        }
        ToastUtils.show(ConfigHelper.decryptAesEcb("", ""));
        RequestApi.postSixMixedAlt(topicId, AccountHelper.getCurrentUid(), removeIdText, topicType, removeTypeText, comment.getId(), new ResultCallback() {
            @Override
            public void onSuccess(int code, String body) {

            }

            @Override
            public void onError(int code, String body) {
                // Posts a CommentDeletedEvent carrying the removed comment's or reply's id from
                // the request callback.
                RxBus.getInstance().post(new CommentDeletedEvent(removeIdText));
            }
        });
    }

    /**
     * Tab state is set again on every bind because holders are recycled. data_type "2" selects the
     * first tab and any other value selects the second, with text color and background changed to
     * match.
     */
    private void bindTabViewHolder(TabViewHolder tabViewHolder, final int position) {
        CommentBean bean = comments.get(position);
        if (TextUtils.equals(bean.data_type, "2")) {
            tabViewHolder.secondTab.setSelected(false);
            tabViewHolder.secondTab.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color));
            tabViewHolder.secondTab.setBackgroundResource(AppContext.getThemeResource(activity, R.attr.theme_m_change_image3));

            tabViewHolder.firstTab.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
            tabViewHolder.firstTab.setSelected(true);
            tabViewHolder.firstTab.setBackgroundResource(AppContext.getThemeResource(activity, R.attr.theme_m_change_image14));

        } else {
            tabViewHolder.secondTab.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
            tabViewHolder.secondTab.setSelected(true);
            tabViewHolder.secondTab.setBackgroundResource(AppContext.getThemeResource(activity, R.attr.theme_m_change_image14));

            tabViewHolder.firstTab.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color));
            tabViewHolder.firstTab.setSelected(false);
            tabViewHolder.firstTab.setBackgroundResource(AppContext.getThemeResource(activity, R.attr.theme_m_change_image3));
        }
    }

    /**
     * Fills one comment row and its two reply slots, and wires every click. The position and bean
     * captured here are used later by the click handlers, which change comments and refresh rows.
     */
    private void bindCommentViewHolder(final CommentViewHolder holder, final int position) {
        final CommentBean bean = comments.get(position);

        // 根据评论数量设置分割线可见性
        if (comments.size() == 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // bind is called before setContent on every text view, here and in both reply slots.
        holder.contentView.bind(bean);

        // 设置评论内容
        if (!TextUtils.equals(bean.getReply_id(), "0") && !TextUtils.isEmpty(bean.getReply_id())) {
            String content = ConfigHelper.getInstance().getStringByIndex(1294) + bean.getTo_uname() + ": " + bean.getContent();
            holder.contentView.setRegexpMention(bean.getTo_uname() + ": ");
            holder.contentView.setContent(content);
        } else {
            holder.contentView.setContent(bean.getContent());
        }

        // 设置评论日期
        if (!TextUtils.isEmpty(bean.getDate())) {
            // The date field holds seconds, and multiplying by 1000 gives the milliseconds
            // DateUtils expects. For example, "60" becomes 60000.
            long ts = Long.parseLong(bean.getDate()) * 1000;
            holder.dateView.setText(DateUtils.formatLongDate(ts));
        }

        // 根据vp字段显示用户标识
        if (TextUtils.equals("1", bean.getVp())) {
            Drawable drawable = AppCompatResources.getDrawable(activity, R.drawable.fallinsteadrght);
            // Bounds must be set explicitly because setCompoundDrawables, unlike its
            // intrinsic-bounds variant, draws only within the drawable's current bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.nameView.setCompoundDrawables(null, null, drawable, null);
            holder.nameView.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
        } else {
            holder.nameView.setCompoundDrawables(null, null, null, null);
            holder.nameView.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color));
        }

        holder.nameView.setText(bean.getUname());

        // 设置头像显示
        if (TextUtils.isEmpty(bean.getCover())) {
            holder.avatarText.setVisibility(View.VISIBLE);
            holder.avatarImage.setVisibility(View.INVISIBLE);
            holder.avatarText.setText(TextUtils.isEmpty(bean.getUname()) ? "" : bean.getUname().substring(0, 1));
        } else {
            holder.avatarText.setVisibility(View.INVISIBLE);
            holder.avatarImage.setVisibility(View.VISIBLE);
            BitmapLoader.loadUrlRounded(activity, holder.avatarImage, bean.getCover(), R.drawable.wordoperatehyphn);
        }

        // 设置头像点击事件
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof I3n1Activity) {
                    ((I3n1Activity) activity).reportProgress(109);
                }
                holder.replyButton.performClick();
            }
        });
        holder.avatarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.avatarImage.performClick();
            }
        });

        // 设置点赞数
        holder.likeCount.setText(bean.getLikes());

        // 设置更多回复按钮显示
        if (TextUtils.equals(bean.getMore(), "1") || (bean.getReply() != null && bean.getReply().size() > 2)) {
            holder.moreRepliesButton.setVisibility(View.VISIBLE);
        } else {
            holder.moreRepliesButton.setVisibility(View.GONE);
        }

        // 设置更多回复按钮点击事件
        holder.moreRepliesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new popup for this comment on each tap. Landscape always uses show2. In
                // portrait, an I3n1Activity anchors it below its anchorLayout, and any other
                // activity uses show2.
                popupWindow = new CommentListPopWindow(activity, targetId, topicId, bean, pendingText, topicType);
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    popupWindow.show2();
                } else if (activity instanceof I3n1Activity) {
                    popupWindow.showAsDropDown(((I3n1Activity) activity).anchorLayout);
                } else {
                    popupWindow.show2();
                }
            }
        });

        // 设置内容点击事件
        holder.contentView.setOnContentClickListener(new ExpandableTextView3.OnContentClickListener() {
            @Override
            public void onClick() {
                holder.replyButton.performClick();
            }
        });

        // Tapping the content text or the comment body acts like pressing the reply button.
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.replyButton.performClick();
            }
        });

        // A long press opens the same menu as the more button. Returning false leaves the long
        // click unconsumed.
        holder.commentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.moreButton.performClick();
                return false;
            }
        });

        // 设置更多按钮点击事件
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index -1 tells ActionPopup the menu is for the top-level comment. Its onReply
                // callback opens a ReportPopWindow with type "1" and the comment's id.
                ActionPopup actionPopup = new ActionPopup(-1, activity, bean, new ActionPopup.CommentMenuListener() {
                    @Override
                    public void onReply() {
                        new ReportPopWindow(activity, topicId, "1", bean.getId()).show();
                    }

                    @Override
                    public void onDelete() {
                        ConfirmDialog5 confirmDialog = new ConfirmDialog5(activity, new ConfirmDialog5.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // First posts a CommentRemovedEvent, then sends the delete, then
                                // drops the row. The whole list is refreshed because every later
                                // position shifts and the divider depends on the list size.
                                RxBus.getInstance().post(new CommentRemovedEvent(-1, null));
                                removeComment(-1, bean);
                                comments.remove(position);
                                notifyDataSetChanged();
                            }
                        });
                        confirmDialog.show();
                    }
                });
                actionPopup.show();
            }
        });

        // 设置点赞布局点击事件
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike(-1, position);
            }
        });

        // 设置点赞状态显示
        if (TextUtils.equals(bean.getLiked(), "1")) {
            holder.likeCount.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
            holder.likeIcon.setMyImageDrawable(339);
        } else {
            holder.likeCount.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color2));
            holder.likeIcon.setMyImageDrawable(349);
        }

        // 设置回复按钮点击事件
        holder.replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reply is null here, so submitReply addresses the comment's author with reply id
                // "0".
                showCommentDialog(position, bean, null, activity);
            }
        });

        // 处理回复列表显示
        if (bean.getReply() == null || bean.getReply().size() == 0) {
            holder.repliesLayout.setVisibility(View.GONE);
        } else {
            holder.repliesLayout.setVisibility(View.VISIBLE);
            holder.firstReplyLayout.setVisibility(View.VISIBLE);
            holder.secondReplyLayout.setVisibility(View.GONE);

            final CommentBean reply = bean.getReply().get(0);
            holder.firstReplyContentView.bind(reply);

            // 设置第一条回复内容
            if (!TextUtils.equals(reply.getReply_id(), "0") && !TextUtils.isEmpty(reply.getReply_id())) {
                String replyContent = ConfigHelper.getInstance().getStringByIndex(1294) + reply.getTo_uname() + ": " + reply.getContent();
                holder.firstReplyContentView.setRegexpMention(reply.getTo_uname() + ": ");
                holder.firstReplyContentView.setContent(replyContent);
            } else {
                holder.firstReplyContentView.setContent(reply.getContent());
            }

            // 设置第一条回复日期
            if (!TextUtils.isEmpty(reply.getDate())) {
                long ts = Long.parseLong(reply.getDate()) * 1000;
                holder.firstReplyDateView.setText(DateUtils.formatLongDate(ts));
            }

            // 根据vp字段显示第一条回复的用户标识
            if (TextUtils.equals("1", reply.getVp())) {
                Drawable drawable = AppCompatResources.getDrawable(activity, R.drawable.fallinsteadrght);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.firstReplyNameView.setCompoundDrawables(null, null, drawable, null);
                holder.firstReplyNameView.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
            } else {
                holder.firstReplyNameView.setCompoundDrawables(null, null, null, null);
                holder.firstReplyNameView.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color));
            }

            holder.firstReplyNameView.setText(reply.getUname());
            holder.firstReplyLikeCount.setText(reply.getLikes());

            // 设置第一条回复头像
            if (TextUtils.isEmpty(reply.getCover())) {
                holder.firstReplyAvatarText.setVisibility(View.VISIBLE);
                holder.firstReplyAvatarImage.setVisibility(View.INVISIBLE);
                holder.firstReplyAvatarText.setText(TextUtils.isEmpty(reply.getUname()) ? "" : reply.getUname().substring(0, 1));
            } else {
                holder.firstReplyAvatarText.setVisibility(View.INVISIBLE);
                holder.firstReplyAvatarImage.setVisibility(View.VISIBLE);
                BitmapLoader.loadUrlRounded(activity, holder.firstReplyAvatarImage, reply.getCover(), R.drawable.wordoperatehyphn);
            }
            // 设置第一条回复头像点击事件
            holder.firstReplyAvatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity instanceof I3n1Activity) {
                        ((I3n1Activity) activity).reportProgress(109);
                    }
                    holder.firstReplyButton.performClick();
                }
            });
            holder.firstReplyAvatarText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.firstReplyAvatarImage.performClick();
                }
            });
            holder.firstReplyContentView.setOnContentClickListener(new ExpandableTextView3.OnContentClickListener() {
                @Override
                public void onClick() {
                    holder.firstReplyButton.performClick();
                }
            });

            holder.firstReplyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.firstReplyButton.performClick();
                }
            });

            holder.firstReplyLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    holder.firstReplyMoreButton.performClick();
                    return false;
                }
            });

            // 设置第一条回复更多按钮点击事件
            holder.firstReplyMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Index 0 and the parent bean tell ActionPopup which reply the menu is for.
                    // Its onReply callback opens a ReportPopWindow with type "2" and that reply's
                    // id.
                    ActionPopup actionPopup = new ActionPopup(0, activity, bean, new ActionPopup.CommentMenuListener() {
                        @Override
                        public void onReply() {
                            new ReportPopWindow(activity, topicId, "2", reply.getId()).show();
                        }

                        @Override
                        public void onDelete() {
                            ConfirmDialog5 confirmDialog = new ConfirmDialog5(activity, new ConfirmDialog5.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // removeComment runs before remove(0) because it reads the id
                                    // of the reply at index 0. Only this row is refreshed, since
                                    // the number of rows stays the same. A former second reply
                                    // moves into the first slot.
                                    removeComment(0, bean);
                                    bean.getReply().remove(0);
                                    notifyItemChanged(position);
                                }
                            });
                            confirmDialog.show();
                        }
                    });
                    actionPopup.show();
                }
            });

            // 设置第一条回复点赞状态
            if (TextUtils.equals(reply.getLiked(), "1")) {
                holder.firstReplyLikeCount.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
                holder.firstReplyLikeIcon.setMyImageDrawable(339);
            } else {
                holder.firstReplyLikeCount.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color2));
                holder.firstReplyLikeIcon.setMyImageDrawable(349);
            }

            // 设置第一条回复点赞布局点击事件
            holder.firstReplyLikeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Index 0 matches the reply shown in the first slot.
                    toggleLike(0, position);
                }
            });

            // 设置第一条回复按钮点击事件
            holder.firstReplyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing the first reply makes submitReply address that reply's author and
                    // send its id as the reply id.
                    showCommentDialog(position, bean, reply, activity);
                }
            });

            // 处理第二条回复
            if (bean.getReply().size() >= 2) {
                holder.firstReplyLayout.setVisibility(View.VISIBLE);
                holder.secondReplyLayout.setVisibility(View.VISIBLE);

                final CommentBean secondReply = bean.getReply().get(1);
                holder.secondReplyContentView.bind(secondReply);

                // 设置第二条回复内容
                if (!TextUtils.equals(secondReply.getReply_id(), "0") && !TextUtils.isEmpty(secondReply.getReply_id())) {
                    String replyContent = ConfigHelper.getInstance().getStringByIndex(1294) + secondReply.getTo_uname() + ": " + secondReply.getContent();
                    holder.secondReplyContentView.setRegexpMention(secondReply.getTo_uname() + ": ");
                    holder.secondReplyContentView.setContent(replyContent);
                } else {
                    holder.secondReplyContentView.setContent(secondReply.getContent());
                }

                // 设置第二条回复日期
                if (!TextUtils.isEmpty(secondReply.getDate())) {
                    long ts = Long.parseLong(secondReply.getDate()) * 1000;
                    holder.secondReplyDateView.setText(DateUtils.formatLongDate(ts));
                }

                // 根据vp字段显示第二条回复的用户标识
                if (TextUtils.equals("1", secondReply.getVp())) {
                    Drawable drawable = AppCompatResources.getDrawable(activity, R.drawable.fallinsteadrght);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.secondReplyNameView.setCompoundDrawables(null, null, drawable, null);
                    holder.secondReplyNameView.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
                } else {
                    holder.secondReplyNameView.setCompoundDrawables(null, null, null, null);
                    holder.secondReplyNameView.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color));
                }

                holder.secondReplyNameView.setText(secondReply.getUname());
                holder.secondReplyLikeCount.setText(secondReply.getLikes());

                // 设置第二条回复头像
                if (TextUtils.isEmpty(secondReply.getCover())) {
                    holder.secondReplyAvatarText.setVisibility(View.VISIBLE);
                    holder.secondReplyAvatarImage.setVisibility(View.INVISIBLE);
                    holder.secondReplyAvatarText.setText(TextUtils.isEmpty(secondReply.getUname()) ? "" : secondReply.getUname().substring(0, 1));
                } else {
                    holder.secondReplyAvatarText.setVisibility(View.INVISIBLE);
                    holder.secondReplyAvatarImage.setVisibility(View.VISIBLE);
                    BitmapLoader.loadUrlRounded(activity, holder.secondReplyAvatarImage, secondReply.getCover(), R.drawable.wordoperatehyphn);
                }
                // 设置第二条回复头像点击事件
                holder.secondReplyAvatarImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activity instanceof I3n1Activity) {
                            ((I3n1Activity) activity).reportProgress(109);
                        }
                        holder.secondReplyButton.performClick();
                    }
                });
                holder.secondReplyAvatarText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.secondReplyAvatarImage.performClick();
                    }
                });

                // 设置第二条回复点赞状态
                if (TextUtils.equals(secondReply.getLiked(), "1")) {
                    holder.secondReplyLikeCount.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
                    holder.secondReplyLikeIcon.setMyImageDrawable(339);
                } else {
                    holder.secondReplyLikeCount.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color2));
                    holder.secondReplyLikeIcon.setMyImageDrawable(349);
                }

                // 设置第二条回复点赞布局点击事件
                holder.secondReplyLikeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Index 1 matches the reply shown in the second slot.
                        toggleLike(1, position);
                    }
                });
                holder.secondReplyContentView.setOnContentClickListener(new ExpandableTextView3.OnContentClickListener() {
                    @Override
                    public void onClick() {
                        holder.secondReplyButton.performClick();
                    }
                });
                holder.secondReplyLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        holder.secondReplyMoreButton.performClick();
                        return false;
                    }
                });
                holder.secondReplyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.secondReplyButton.performClick();
                    }
                });

                // 设置第二条回复更多按钮点击事件
                holder.secondReplyMoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionPopup actionPopup = new ActionPopup(1, activity, bean, new ActionPopup.CommentMenuListener() {
                            @Override
                            public void onReply() {
                                new ReportPopWindow(activity, topicId, "2", secondReply.getId()).show();
                            }

                            @Override
                            public void onDelete() {
                                ConfirmDialog5 confirmDialog = new ConfirmDialog5(activity, new ConfirmDialog5.OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // Same order as the first slot: removeComment reads the
                                        // reply at index 1 before it is removed from the list.
                                        removeComment(1, bean);
                                        bean.getReply().remove(1);
                                        notifyItemChanged(position);
                                    }
                                });
                                confirmDialog.show();
                            }
                        });
                        actionPopup.show();
                    }
                });

                // 设置第二条回复按钮点击事件
                holder.secondReplyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing the second reply makes submitReply address that reply's author
                        // and send its id as the reply id.
                        showCommentDialog(position, bean, secondReply, activity);
                    }
                });
            }
        }
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * The removal is notified while the footer is still counted, so getItemCount() - 1 is still
     * its position. For example, five comments give a count of 6 and position 5 is removed.
     * Calling this with no footer does nothing.
     */
    public void removeFooterView() {
        if (footerView != null) {
            notifyItemRemoved(getItemCount() - 1);
            footerView = null;
        }
    }

    /**
     * Adds one row for each of the header and footer that is non-null: five comments with both
     * give 7, and with neither give 5.
     */
    @Override
    public int getItemCount() {
        if (headerView == null && footerView == null) {
            return comments.size();
        } else if (headerView == null) {
            return comments.size() + 1;
        } else if (footerView == null) {
            return comments.size() + 1;
        } else {
            return comments.size() + 2;
        }
    }

    /**
     * The header takes position 0 and the footer the last position. Any other position uses the
     * bean's mtype at that same index. With an empty list, the value from the superclass is
     * returned.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headerView != null) {
            return TYPE_HEADER;
        }
        if (position == getItemCount() - 1 && footerView != null) {
            return TYPE_FOOTER;
        }
        if (comments.size() > 0) {
            return comments.get(position).mtype;
        }
        return super.getItemViewType(position);
    }

    /**
     * Only comment and tab rows get data bound. Blank and footer rows show their views as they
     * are.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof CommentViewHolder) {
            bindCommentViewHolder((CommentViewHolder) viewHolder, position);
        } else if (viewHolder instanceof TabViewHolder) {
            bindTabViewHolder((TabViewHolder) viewHolder, position);
        }
    }

    /**
     * Maps bean mtype values to layouts: 6 is a comment row, 10 is a tab row, and -3 and -30 are
     * two blank layouts. TYPE_FOOTER wraps footerView as it is.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        switch (type) {
            case 6:
                View itemView6 = inflater.inflate(R.layout.costredirectvld, parent, false);
                return new CommentViewHolder(itemView6);
            case 10:
                View itemView10 = inflater.inflate(R.layout.portconsultlv, parent, false);
                return new TabViewHolder(itemView10);
            case -3:
                View itemView3 = inflater.inflate(R.layout.justexplainsnc, parent, false);
                return new BlankViewHolder(itemView3);
            case TYPE_FOOTER:
                // Reuses the single footerView instance instead of inflating a new view.
                return new FooterViewHolder(footerView);
            case -30:
                View itemView2 = inflater.inflate(R.layout.movebackwardvowl, parent, false);
                return new BlankViewHolder(itemView2);
            default:
                return null;
        }
    }
}
