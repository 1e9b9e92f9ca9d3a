/*
 * Binds a list of comments, each with at most two inline replies, into RecyclerView rows and
 * handles the row actions: liking, replying, opening the full reply list, and deleting or
 * reporting through the menu listener classes in this package. Most taps on a row end up on a
 * reply button, which opens a CommentInputDialog; the reply target and typed text are kept in
 * pending fields so resendPendingReply can send them again. Likes change locally first, the row is
 * redrawn, and then the change is posted. The menu listeners read the package-visible comments,
 * activity and sourceId fields directly.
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
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.com.CommentBean;
import com.galnezo.dub.data.bean.com.CommentResponseBean;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.activity.I3n1Activity;
import com.galnezo.dub.ui.popwindow.comment.CommentInputDialog;
import com.galnezo.dub.ui.popwindow.comment.CommentListPopWindow;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DateUtils;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.view.ExpandableTextView3;

import java.util.ArrayList;
import java.util.List;

import com.galnezo.dub.data.event.CommentDeletedEvent;

public class FeedCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list for all rows; package-visible because the delete listeners remove entries from
     * it. setComments copies into it and sendReply inserts at index 0.
     */
    List<CommentBean> comments = new ArrayList<>();
    /**
     * Used for inflating, theme colours, image loading and dialogs; when it is an I3n1Activity,
     * several actions also call reportProgress or showCommentPopup on it.
     */
    FragmentActivity activity;
    /**
     * Only passed on to CommentListPopWindow, together with sourceTitle.
     */
    private String sourceType;
    /**
     * Id of the item the comments belong to; sent with every request and read by the menu
     * listeners when opening a report window.
     */
    String sourceId;
    private String sourceTitle;
    /**
     * Sent with delete, like and reply requests and passed to CommentListPopWindow.
     */
    private String sourceUid;

    /**
     * True from opening a reply dialog until its first text change, so reportProgress(123) runs at
     * most once per dialog.
     */
    private boolean isReplyPending;
    /**
     * Target of the last reply dialog opened; resendPendingReply does nothing while this is null.
     */
    private CommentBean pendingParent;
    private CommentBean pendingReply;
    /**
     * Latest text from onTextChange; opening a new dialog does not clear it.
     */
    private String pendingText;
    private int pendingPosition;
    /**
     * Created on the first onCreateViewHolder call and reused for later rows.
     */
    private LayoutInflater inflater;

    public FeedCommentAdapter(
            FragmentActivity activity,
            String sourceType,
            String sourceId,
            String sourceTitle,
            String sourceUid
    ) {
        this.activity = activity;
        this.sourceType = sourceType;
        this.sourceId = sourceId;
        this.sourceTitle = sourceTitle;
        this.sourceUid = sourceUid;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Posts a delete for a comment or one of its inline replies. replyIndex -1 selects the comment
     * itself; 0 or 1 selects that entry of getReply(), e.g. replyIndex 1 sends the second inline
     * reply's id. The comment's root id is sent in every case. Callers remove the local entry
     * themselves after this call.
     */
    final void requestDelete(int replyIndex,
                             CommentBean o) {
        String id;
        if (replyIndex == -1) {
            id = o.getId();
        } else {
            // Requires getReply() to hold an entry at replyIndex; the reply listeners call this
            // before removing that entry, so the index still points at the reply being deleted.
            id = o.getReply().get(replyIndex).getId();
        }
        ToastUtils.show(ConfigHelper.decryptAesEcb("", ""));
        RequestApi.postSixMixedAlt(
                sourceId,
                AccountHelper.getCurrentUid(),
                id,
                sourceUid,
                "2",
                o.getRoot_id(),
                new ResultCallback() {
                    @Override
                    public void onSuccess(int code, String jsonBody) {

                    }

                    // The success callback is empty; on error a CommentDeletedEvent with the
                    // deleted id is posted on RxBus.
                    @Override
                    public void onError(int code, String errorBody) {
                        RxBus.getInstance().post(new CommentDeletedEvent(id));
                    }
                }
        );
    }

    /**
     * Fills one row from comments[position]: the comment's text, time, name, avatar and like
     * state, then up to two inline replies. Every visibility, colour and listener is set again on
     * each bind because holders are recycled and the listeners capture this item and position.
     */
    private void bindComment(CommentViewHolder holder, final int position) {
        final CommentBean o = comments.get(position);
        // A single comment hides its divider; with two or more comments every row shows it.
        if (comments.size() == 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.contentText.bind(o);
        // A reply_id that is neither empty nor "0" marks the comment as addressed to someone: the
        // text becomes the string at index 1294, the target name, ": " and the content, and the
        // "name: " part is passed to setRegexpMention.
        if (!TextUtils.equals(o.getReply_id(), "0") && !TextUtils.isEmpty(o.getReply_id())) {
            String text = ConfigHelper.getInstance().
                    getStringByIndex(1294) + o.getTo_uname() + ": " + o.getContent();
            holder.contentText.setRegexpMention(o.getTo_uname() + ": ");
            holder.contentText.setContent(text);
        } else {
            holder.contentText.setContent(o.getContent());
        }
        // Date holds seconds and is turned into milliseconds, e.g. "90" becomes 90000; a non-empty
        // value must parse as a long. When the date is empty, timeText is not touched.
        if (!TextUtils.isEmpty(o.getDate())) {
            final long l = Long.parseLong(o.getDate()) * 1000;
            holder.timeText.setText(DateUtils.formatLongDate(l));
        }
        // Vp "1" puts the badge drawable at the end of the name and uses theme colour 3; otherwise
        // the drawable is cleared so a recycled row does not keep it.
        if (TextUtils.equals("1", o.getVp())) {
            Drawable drawable = AppCompatResources.getDrawable(activity, R.drawable.fallinsteadrght);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; without bounds it would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.userName.setCompoundDrawables(null, null, drawable, null);
            holder.userName.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
        } else {
            holder.userName.setCompoundDrawables(null, null, null, null);
            holder.userName.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color));
        }
        holder.userName.setText(o.getUname());
        // Without a cover the first character of the user name stands in for the image, e.g. "abc"
        // shows "a", and an empty name shows nothing. INVISIBLE keeps the hidden view's space in
        // the layout.
        if (TextUtils.isEmpty(o.getCover())) {
            holder.avatarInitial.setVisibility(View.VISIBLE);
            holder.avatarImage.setVisibility(View.INVISIBLE);
            holder.avatarInitial.setText(TextUtils.isEmpty(o.getUname()) ? "" : o.getUname().substring(0, 1));
        } else {
            holder.avatarInitial.setVisibility(View.INVISIBLE);
            holder.avatarImage.setVisibility(View.VISIBLE);
            BitmapLoader.loadUrlRounded(activity, holder.avatarImage, o.getCover(), R.drawable.wordoperatehyphn);
        }
        // Tapping the avatar reports 109 on an I3n1Activity and then acts like the reply button;
        // the initial-letter view below forwards its taps here.
        holder.avatarImage.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activity instanceof I3n1Activity) {
                            ((I3n1Activity) activity).reportProgress(109);
                        }
                        // performClick runs the reply button's listener, which is set further down
                        // in this method, so the dialog opens for this comment.
                        holder.replyButton.performClick();
                    }
                }
        );
        holder.avatarInitial.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.avatarImage.performClick();
                    }
                }
        );
        holder.likeCount.setText(o.getLikes());
        // The expander shows when the server marks more replies with "1" or when there are more
        // replies than the two shown inline, e.g. three replies show it and two do not unless more
        // is "1".
        if (TextUtils.equals(o.getMore(), "1") ||
                (o.getReply() != null && o.getReply().size() > 2)) {
            holder.expandRepliesText.setVisibility(View.VISIBLE);
        } else {
            holder.expandRepliesText.setVisibility(View.GONE);
        }
        holder.expandRepliesText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentListPopWindow popWindow = new CommentListPopWindow(
                                activity,
                                sourceType,
                                sourceId,
                                o,
                                sourceTitle,
                                sourceUid
                        );
                        // Landscape always uses show2; in portrait an I3n1Activity gets the list
                        // dropped below its anchorLayout, and any other activity uses show2.
                        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            popWindow.show2();
                        } else {
                            if (activity instanceof I3n1Activity) {
                                popWindow.showAsDropDown(((I3n1Activity) activity).anchorLayout);
                            } else {
                                popWindow.show2();
                            }
                        }
                    }
                }
        );
        // Taps on the comment text, like taps on the body below, are treated as taps on the reply
        // button.
        holder.contentText.setOnContentClickListener(new ExpandableTextView3.OnContentClickListener() {
            @Override
            public void onClick() {
                holder.replyButton.performClick();
            }
        });
        holder.bodyLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.replyButton.performClick();
                    }
                }
        );
        // A long press on the body opens the menu through the menu button; returning false leaves
        // the long press unconsumed.
        holder.bodyLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.menuButton.performClick();
                return false;
            }
        });
        // The menu listener keeps this comment and position for the delete path, which removes
        // comments[position].
        holder.menuButton.setOnClickListener(new CommentMenuClickListener(
                FeedCommentAdapter.this,
                o,
                position
        ));
        holder.likeContainer.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // -1 makes toggleLike act on the comment itself; the inline replies use 0
                        // and 1.
                        toggleLike(-1, position);
                    }
                }
        );
        // Liked "1" uses theme colour 3 and icon 339; any other value uses colour 2 and icon 349.
        if (TextUtils.equals(o.getLiked(), "1")) {
            holder.likeCount.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
            holder.likeIcon.setMyImageDrawable(339);
        } else {
            holder.likeCount.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color2));
            holder.likeIcon.setMyImageDrawable(349);
        }
        holder.replyButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null reply makes the dialog target the comment itself.
                        showReplyDialog(position, o, null, activity);
                    }
                }
        );
        // Up to two replies are shown inline below the comment
        List<CommentBean> replyList = o.getReply();
        // With no replies the whole block is hidden and binding ends here.
        if (replyList == null || replyList.size() == 0) {
            holder.repliesContainer.setVisibility(View.GONE);
            return;
        }
        holder.repliesContainer.setVisibility(View.VISIBLE);
        // Both reply layouts are reset on every bind, so a recycled row that showed two replies
        // hides the second until the count is checked below.
        holder.firstReplyLayout.setVisibility(View.VISIBLE);
        holder.secondReplyLayout.setVisibility(View.GONE);
        // First inline reply; its text, time, badge, name, likes and avatar follow the same rules
        // as the comment, using the reply* views.
        final CommentBean ffrnBean = replyList.get(0);
        holder.replyContent.bind(ffrnBean);
        if (!TextUtils.equals(ffrnBean.getReply_id(), "0")
                && !TextUtils.isEmpty(ffrnBean.getReply_id())) {
            String text = ConfigHelper.getInstance().getStringByIndex(1294)
                    + ffrnBean.getTo_uname() + ": " + ffrnBean.getContent();
            holder.replyContent.setRegexpMention(ffrnBean.getTo_uname() + ": ");
            holder.replyContent.setContent(text);
        } else {
            holder.replyContent.setContent(ffrnBean.getContent());
        }
        if (!TextUtils.isEmpty(ffrnBean.getDate())) {
            final long l = Long.parseLong(ffrnBean.getDate()) * 1000;
            holder.replyTime.setText(DateUtils.formatLongDate(l));
        }
        if (TextUtils.equals("1", ffrnBean.getVp())) {
            Drawable drawable = AppCompatResources.getDrawable(activity, R.drawable.fallinsteadrght);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.replyUserName.setCompoundDrawables(null, null, drawable, null);
            holder.replyUserName.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
        } else {
            holder.replyUserName.setCompoundDrawables(null, null, null, null);
            holder.replyUserName.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color));
        }
        holder.replyUserName.setText(ffrnBean.getUname());
        holder.replyLikeCount.setText(ffrnBean.getLikes());
        if (TextUtils.isEmpty(ffrnBean.getCover())) {
            holder.replyAvatarInitial.setVisibility(View.VISIBLE);
            holder.replyAvatarImage.setVisibility(View.INVISIBLE);
            holder.replyAvatarInitial.setText(TextUtils.isEmpty(ffrnBean.getUname()) ? "" : ffrnBean.getUname().substring(0, 1));
        } else {
            holder.replyAvatarInitial.setVisibility(View.INVISIBLE);
            holder.replyAvatarImage.setVisibility(View.VISIBLE);
            BitmapLoader.loadUrlRounded(activity, holder.replyAvatarImage, ffrnBean.getCover(), R.drawable.wordoperatehyphn);
        }
        // Avatar taps on the first reply report 109 and then open the reply dialog for that reply.
        holder.replyAvatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof I3n1Activity) {
                    ((I3n1Activity) activity).reportProgress(109);
                }
                holder.replyReplyButton.performClick();
            }
        });
        holder.replyAvatarInitial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.replyAvatarImage.performClick();
            }
        });
        holder.replyContent.setOnContentClickListener(new ExpandableTextView3.OnContentClickListener() {
            @Override
            public void onClick() {
                holder.replyReplyButton.performClick();
            }
        });
        // Taps anywhere on the first reply's layout open its reply dialog; a long press opens its
        // menu instead.
        holder.firstReplyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.replyReplyButton.performClick();
            }
        });
        holder.firstReplyLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.replyMenuButton.performClick();
                return false;
            }
        });
        // The reply menu gets the parent and this reply; its delete path removes index 0 of the
        // parent's reply list and redraws this row.
        holder.replyMenuButton.setOnClickListener(new ReplyMenuClickListener(
                FeedCommentAdapter.this,
                o,
                ffrnBean,
                position
        ));
        if (TextUtils.equals(ffrnBean.getLiked(), "1")) {
            holder.replyLikeCount.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
            holder.replyLikeIcon.setMyImageDrawable(339);
        } else {
            holder.replyLikeCount.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color2));
            holder.replyLikeIcon.setMyImageDrawable(349);
        }
        holder.replyLikeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 makes toggleLike act on the first inline reply.
                toggleLike(0, position);
            }
        });
        holder.replyReplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the reply makes the dialog hint and the reply fields use that reply's
                // author.
                showReplyDialog(position, o, ffrnBean, activity);
            }
        });
        // With only one reply the second layout stays GONE from the reset above.
        if (o.getReply().size() < 2) {
            return;
        }
        holder.firstReplyLayout.setVisibility(View.VISIBLE);
        holder.secondReplyLayout.setVisibility(View.VISIBLE);
        // Second inline reply, bound by the same rules with the second* views.
        final CommentBean ffrnBean1 = o.getReply().get(1);
        holder.secondContent.bind(ffrnBean1);
        if (!TextUtils.equals(ffrnBean1.getReply_id(), "0")
                && !TextUtils.isEmpty(ffrnBean1.getReply_id())) {
            String text = ConfigHelper.getInstance().getStringByIndex(1294)
                    + ffrnBean1.getTo_uname() + ": " + ffrnBean1.getContent();
            holder.secondContent.setRegexpMention(ffrnBean1.getTo_uname() + ": ");
            holder.secondContent.setContent(text);
        } else {
            holder.secondContent.setContent(ffrnBean1.getContent());
        }
        if (!TextUtils.isEmpty(ffrnBean1.getDate())) {
            final long l = Long.parseLong(ffrnBean1.getDate()) * 1000;
            holder.secondTimeText.setText(DateUtils.formatLongDate(l));
        }
        if (TextUtils.equals("1", ffrnBean1.getVp())) {
            Drawable drawable = AppCompatResources.getDrawable(activity, R.drawable.fallinsteadrght);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.secondUserName.setCompoundDrawables(null, null, drawable, null);
            holder.secondUserName.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
        } else {
            holder.secondUserName.setCompoundDrawables(null, null, null, null);
            holder.secondUserName.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color));
        }
        holder.secondUserName.setText(ffrnBean1.getUname());
        holder.secondLikeCount.setText(ffrnBean1.getLikes());
        if (TextUtils.isEmpty(ffrnBean1.getCover())) {
            holder.secondAvatarInitial.setVisibility(View.VISIBLE);
            holder.secondAvatarImage.setVisibility(View.INVISIBLE);
            holder.secondAvatarInitial.setText(TextUtils.isEmpty(ffrnBean1.getUname()) ? "" : ffrnBean1.getUname().substring(0, 1));
        } else {
            holder.secondAvatarInitial.setVisibility(View.INVISIBLE);
            holder.secondAvatarImage.setVisibility(View.VISIBLE);
            BitmapLoader.loadUrlRounded(activity, holder.secondAvatarImage, ffrnBean1.getCover(), R.drawable.wordoperatehyphn);
        }
        holder.secondAvatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof I3n1Activity) {
                    ((I3n1Activity) activity).reportProgress(109);
                }
                holder.secondReplyButton.performClick();
            }
        });
        holder.secondAvatarInitial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.secondAvatarImage.performClick();
            }
        });
        if (TextUtils.equals(ffrnBean1.getLiked(), "1")) {
            holder.secondLikeCount.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
            holder.secondLikeIcon.setMyImageDrawable(339);
        } else {
            holder.secondLikeCount.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color2));
            holder.secondLikeIcon.setMyImageDrawable(349);
        }
        holder.secondLikeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 1 makes toggleLike act on the second inline reply.
                toggleLike(1, position);
            }
        });
        holder.secondContent.setOnContentClickListener(new ExpandableTextView3.OnContentClickListener() {
            @Override
            public void onClick() {
                holder.secondReplyButton.performClick();
            }
        });
        // A long press on the second reply opens its menu, and a tap opens its reply dialog.
        holder.secondReplyLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.secondMenuButton.performClick();
                return false;
            }
        });
        holder.secondReplyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.secondReplyButton.performClick();
            }
        });
        // Its delete path removes index 1 of the parent's reply list.
        holder.secondMenuButton.setOnClickListener(new SecondReplyMenuClickListener(
                FeedCommentAdapter.this,
                o,
                ffrnBean1,
                position
        ));
        holder.secondReplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReplyDialog(position, o, ffrnBean1, activity);
            }
        });
    }

    /**
     * Opens the reply input for a comment or one of its inline replies. The target and position
     * are stored first so resendPendingReply can repeat the send; the hint is the string at index
     * 1294 followed by the name being replied to, which is the reply's author when reply is
     * non-null, otherwise the parent's.
     */
    private void showReplyDialog(int position,
                                 CommentBean parent,
                                 CommentBean reply,
                                 FragmentActivity activity) {
        isReplyPending = true;
        pendingParent = parent;
        pendingReply = reply;
        pendingPosition = position;
        String hint = ConfigHelper.getInstance().getStringByIndex(1294) +
                parent.getUname();
        if (reply != null) {
            hint = ConfigHelper.getInstance().getStringByIndex(1294) +
                    reply.getUname();
        }
        if (this.activity instanceof I3n1Activity) {
            ((I3n1Activity) this.activity).reportProgress(86);
        }
        // The dialog starts with the hint and empty text; its listener keeps the pending state up
        // to date and sends.
        CommentInputDialog dialog = new CommentInputDialog(
                hint,
                "",
                new CommentInputDialog.CommentInputListener() {
                    @Override
                    public void onTextChange(String text) {
                        // Only the first change after opening reports 123; pendingText follows
                        // every change, so it holds whatever was typed last.
                        if (isReplyPending) {
                            isReplyPending = false;
                            if (FeedCommentAdapter.this.activity instanceof I3n1Activity) {
                                ((I3n1Activity) FeedCommentAdapter.this.activity).reportProgress(123);
                            }
                        }
                        pendingText = text;
                    }

                    @Override
                    public void onSend(String content) {
                        // With an account the reply is sent at once; without one an I3n1Activity
                        // is asked to show its comment popup with "18" and 3, and the text
                        // survives only in pendingText.
                        if (AccountHelper.hasAccount()) {
                            sendReply(parent, reply, content, position);
                            return;
                        }
                        if (FeedCommentAdapter.this.activity instanceof I3n1Activity) {
                            ((I3n1Activity) FeedCommentAdapter.this.activity).showCommentPopup("18", 3);
                        }
                    }
                }
        );
        dialog.show(
                activity.getSupportFragmentManager(),
                ConfigHelper.decryptAesEcb("", "")
        );
    }

    /**
     * Flips the like state of a comment (replyIndex -1) or of its inline reply 0 or 1. The bean's
     * count and flag change first, the row is redrawn, and then the request is posted. Without an
     * account nothing changes, and an I3n1Activity shows its comment popup with "19" instead.
     */
    private void toggleLike(int replyIndex, int position) {
        if (!AccountHelper.hasAccount()) {
            if (activity instanceof I3n1Activity) {
                ((I3n1Activity) activity).showCommentPopup("19", -1);
            }
            return;
        }
        CommentBean ffrnBean = comments.get(position);
        // Action "2" is sent unless the target's liked flag is exactly "0", in which case it
        // becomes "1".
        String action = "2";
        String targetId;
        String targetUid;
        String likes = ffrnBean.getLikes();
        // An empty count is read as 0; any other value must parse as an int.
        if (TextUtils.isEmpty(likes)) {
            likes = "0";
        }
        if (replyIndex == -1) {
            targetId = ffrnBean.getId();
            targetUid = ffrnBean.getUid();
            if (TextUtils.equals(ffrnBean.getLiked(), "0")) {
                action = "1";
            }
            // Likes is computed before liked is flipped, since both read the old flag. Example:
            // likes "5" and liked "0" become "6" and "1" with action "1"; likes "6" and liked "1"
            // go back to "5" and "0" with action "2". Any liked value other than "0", including
            // null, counts as liked and is decremented.
            ffrnBean.setLikes(TextUtils.equals(ffrnBean.getLiked(), "0")
                    ? Integer.parseInt(likes) + 1 + ""
                    : Integer.parseInt(likes) - 1 + ""
            );
            ffrnBean.setLiked(TextUtils.equals(ffrnBean.getLiked(), "0")
                    ? "1"
                    : "0"
            );
        } else {
            // Requires getReply() to hold replyIndex; bindComment only wires indexes 0 and 1 when
            // those replies exist.
            final CommentBean ffrnBean1 = ffrnBean.getReply().get(replyIndex);
            targetId = ffrnBean1.getId();
            targetUid = ffrnBean1.getUid();
            if (TextUtils.equals(ffrnBean1.getLiked(), "0")) {
                action = "1";
            }
            String likes1 = ffrnBean1.getLikes();
            if (TextUtils.isEmpty(likes1)) {
                likes1 = 0 + "";
            }
            ffrnBean1.setLikes(TextUtils.equals(ffrnBean1.getLiked(), "0")
                    ? Integer.parseInt(likes1) + 1 + ""
                    : Integer.parseInt(likes1) - 1 + ""
            );
            ffrnBean1.setLiked(TextUtils.equals(ffrnBean1.getLiked(), "0")
                    ? "1"
                    : "0"
            );
        }
        // 88 is reported for a like and 89 for an unlike.
        if (TextUtils.equals(action, "1")) {
            if (activity instanceof I3n1Activity) {
                ((I3n1Activity) activity).reportProgress(88);
            }
        } else {
            if (activity instanceof I3n1Activity) {
                ((I3n1Activity) activity).reportProgress(89);
            }
        }
        // Redrawing before the request shows the change at once; both callbacks are empty, so the
        // local state stays as set whatever the server answers.
        notifyItemChanged(position);
        RequestApi.postSixWithDevice(
                sourceUid,
                sourceId,
                targetId,
                "2",
                action,
                targetUid,
                new ResultCallback() {
                    @Override
                    public void onSuccess(int code, String jsonBody) {

                    }

                    @Override
                    public void onError(int code, String errorBody) {

                    }
                }
        );
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        // Every row uses this one layout; getItemViewType keeps the default, so there is a single
        // view type.
        return new CommentViewHolder(inflater.inflate(R.layout.costredirectvld, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Holds the views of one comment row: the comment itself, the first inline reply (reply*
     * fields) and the second (second* fields).
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        private ExpandableTextView3 contentText;
        private TextView userName;
        private TextView timeText;
        private RelativeLayout bodyLayout;
        private TextView avatarInitial;
        private ImageView avatarImage;
        private ImageView menuButton;
        private TextView replyButton;
        private FrameLayout likeContainer;
        private MyImageView likeIcon;
        private TextView likeCount;
        private LinearLayout repliesContainer;
        private TextView expandRepliesText;
        private View divider;
        private MyImageView footerIcon;
        private MyImageView moreIcon;
        private MyImageView expandIcon;
        private RelativeLayout firstReplyLayout;
        private TextView replyAvatarInitial;
        private TextView replyUserName;
        private ImageView replyAvatarImage;
        private ExpandableTextView3 replyContent;
        private TextView replyTime;
        private TextView replyReplyButton;
        private ImageView replyMenuButton;
        private FrameLayout replyLikeContainer;
        private MyImageView replyLikeIcon;
        private TextView replyLikeCount;
        private RelativeLayout secondReplyLayout;
        private TextView secondAvatarInitial;
        private ImageView secondAvatarImage;
        private TextView secondUserName;
        private ExpandableTextView3 secondContent;
        private TextView secondTimeText;
        private TextView secondReplyButton;
        private FrameLayout secondLikeContainer;
        private MyImageView secondLikeIcon;
        private TextView secondLikeCount;
        private ImageView secondMenuButton;

        public CommentViewHolder(View itemView) {
            super(itemView);
            bindViews();
            // These labels are the same on every row, so they are set once when the holder is
            // created rather than in bindComment.
            expandRepliesText.setText(ConfigHelper.getInstance().getStringByIndex(1255));
            secondReplyButton.setText(ConfigHelper.getInstance().getStringByIndex(988));
            replyReplyButton.setText(ConfigHelper.getInstance().getStringByIndex(988));
            replyButton.setText(ConfigHelper.getInstance().getStringByIndex(988));
        }

        /**
         * Looks up every child view by id; the constructor runs it before any field is used.
         */
        private void bindViews() {
            contentText = itemView.findViewById(R.id.btn_anb7);
            userName = itemView.findViewById(R.id.rl_aJx9);
            timeText = itemView.findViewById(R.id.fl_aJz8);
            bodyLayout = itemView.findViewById(R.id.sa_akX1);
            avatarInitial = itemView.findViewById(R.id.ll_aJE3);
            avatarImage = itemView.findViewById(R.id.rv_adj0);
            menuButton = itemView.findViewById(R.id.sp_aiN0);
            replyButton = itemView.findViewById(R.id.sa_agX7);
            likeContainer = itemView.findViewById(R.id.sa_acI7);
            likeIcon = itemView.findViewById(R.id.fl_aDA3);
            likeCount = itemView.findViewById(R.id.sp_aLi7);
            repliesContainer = itemView.findViewById(R.id.sp_aIu7);
            firstReplyLayout = itemView.findViewById(R.id.rv_aGJ2);
            replyAvatarInitial = itemView.findViewById(R.id.sa_alE7);
            replyUserName = itemView.findViewById(R.id.fl_adB5);
            replyAvatarImage = itemView.findViewById(R.id.sp_agp5);
            replyContent = itemView.findViewById(R.id.btn_aJA7);
            replyTime = itemView.findViewById(R.id.rl_anF9);
            replyReplyButton = itemView.findViewById(R.id.ll_alf4);
            replyLikeContainer = itemView.findViewById(R.id.iv_aJW8);
            replyLikeIcon = itemView.findViewById(R.id.sa_aBd0);
            replyLikeCount = itemView.findViewById(R.id.rv_aFH1);
            replyMenuButton = itemView.findViewById(R.id.fl_aJl0);
            secondReplyLayout = itemView.findViewById(R.id.ll_aGj4);
            secondAvatarInitial = itemView.findViewById(R.id.rv_alE3);
            secondAvatarImage = itemView.findViewById(R.id.sp_aDI3);
            secondUserName = itemView.findViewById(R.id.sa_aAW2);
            secondContent = itemView.findViewById(R.id.sa_aJA5);
            secondTimeText = itemView.findViewById(R.id.iv_ang6);
            secondReplyButton = itemView.findViewById(R.id.btn_alF0);
            secondLikeContainer = itemView.findViewById(R.id.sa_aJW0);
            secondLikeIcon = itemView.findViewById(R.id.ll_afz3);
            secondLikeCount = itemView.findViewById(R.id.ll_aFH6);
            secondMenuButton = itemView.findViewById(R.id.btn_aJL4);
            expandRepliesText = itemView.findViewById(R.id.rv_aIK6);
            divider = itemView.findViewById(R.id.rl_aBD8);
            footerIcon = itemView.findViewById(R.id.btn_aIz3);
            moreIcon = itemView.findViewById(R.id.rl_aly6);
            expandIcon = itemView.findViewById(R.id.iv_aLw5);
        }
    }

    /**
     * Replaces the adapter's own list with the given items; null keeps the current list. It does
     * not notify, so the caller has to refresh the RecyclerView.
     */
    public void setComments(List<CommentBean> comments) {
        if (comments != null) {
            this.comments.clear();
            this.comments.addAll(comments);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Only CommentViewHolder is bound, the only holder type onCreateViewHolder creates.
        if (holder instanceof CommentViewHolder) {
            bindComment((CommentViewHolder) holder, position);
        }
    }

    /**
     * Sends the reply from the last showReplyDialog again with the last typed text; it does
     * nothing until a dialog has been opened.
     */
    public void resendPendingReply() {
        if (pendingParent != null) {
            sendReply(pendingParent, pendingReply, pendingText, pendingPosition);
        }
    }

    /**
     * Posts a reply. Replying to the comment takes the reply id, uid and name from the parent and
     * makes its root id the thread id; replying to an inline reply keeps the parent's id as the
     * thread id and takes the reply fields from that reply. The sender's uid and user name come
     * from AccountHelper, so an account must exist.
     */
    public void sendReply(CommentBean parent, CommentBean reply, String content, int position) {
        String id = parent.getId();
        String replyId;
        String replyUid;
        String replyUname;
        if (reply == null) {
            // A reply to a top-level comment is posted under its root
            replyId = id;
            replyUid = parent.getUid();
            id = parent.getRoot_id();
            replyUname = parent.getUname();
        } else {
            replyId = reply.getId();
            replyUid = reply.getUid();
            replyUname = reply.getUname();
        }
        if (activity instanceof I3n1Activity) {
            ((I3n1Activity) activity).reportProgress(90);
        }
        RequestApi.postNineStrings(
                sourceId,
                AccountHelper.getCurrentUid(),
                sourceUid,
                content,
                id,
                replyUid,
                AccountHelper.getCurrentAccount().user_name,
                replyId,
                replyUname,
                new ResultCallback() {
                    @Override
                    public void onSuccess(int code, String jsonBody) {

                    }

                    @Override
                    public void onError(int code, String errorBody) {
                        // The success callback is empty; on error the body is parsed as a
                        // CommentResponseBean, and when it carries data that comment is inserted
                        // at the top, the list is redrawn and the string at index 1247 is shown as
                        // a toast.
                        CommentResponseBean responseBean = JsonUtils.fromJson(errorBody, CommentResponseBean.class);
                        if (responseBean != null && responseBean.getData() != null) {
                            comments.add(0, responseBean.getData());
                            notifyDataSetChanged();
                            ToastUtils.show(ConfigHelper.getInstance().getStringByIndex(1247));
                        }
                    }
                }
        );
    }
}
