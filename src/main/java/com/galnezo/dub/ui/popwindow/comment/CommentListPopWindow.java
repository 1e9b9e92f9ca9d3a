/*
 * Shows a paged list of comments for one piece of content in a popup and lets the user post a new
 * comment or reply. The constructor stores the content id, kind, page key and reply target, then
 * initView sets up the list and fetches page 1 through loadComments. Each load-more event
 * increments pageIndex and appends the next page to the shared comments list that the adapter
 * displays. Tapping the input area or the avatar opens CommentInputDialog, and typed text is kept
 * in pendingComment so it is not lost when no account exists at send time; sendPendingComment can
 * post it later. Layout, width, height and dimming are chosen from the orientation at the moment
 * each is asked for.
 */
package com.galnezo.dub.ui.popwindow.comment;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.com.CommentBean;
import com.galnezo.dub.data.bean.com.CommentListBean;
import com.galnezo.dub.data.bean.com.CommentResponseBean;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.activity.I3n1Activity;
import com.galnezo.dub.ui.adapter.FeedCommentAdapter;
import com.galnezo.dub.ui.popwindow.BasePopup;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.DisplayUtils;
import com.galnezo.dub.util.BitmapLoader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * CommentListPopWindow - 评论列表弹窗
 * 继承自BasePopup，支持横竖屏自适应
 */
public class CommentListPopWindow extends BasePopup implements com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {

  private RecyclerView commentList;
  private TextView titleView;
  private ProgressBar loadingBar;
  private TextView inputHint;

  private ImageView userAvatar;
  private SmartRefreshLayout refreshLayout;
  View contentView;

  /**
   * Passed unchanged to the adapter, and contentKind is also sent with every page request and
   * every new comment.
   */
  private String authorName = "";
  private String contentKind = "";
  /**
   * One-based page number. It starts at 1, is incremented before each load-more request, and is
   * never reset, so pages are only ever fetched forward.
   */
  private int pageIndex = 1;

  /**
   * The same list instance is handed to the adapter. Loaded pages are appended to the end and
   * newly posted comments are inserted at index 0, so the adapter always sees the combined result.
   */
  private List<CommentBean> comments = new ArrayList<>();

  /**
   * Mirrors the text in the input dialog. It is cleared only when a send goes ahead with an
   * account; otherwise it keeps the text for the next dialog or for sendPendingComment.
   */
  private String pendingComment = "";
  /**
   * Its id is sent with every page request, and its id, uid and name with every new comment. It is
   * dereferenced without a null check, so it must not be null.
   */
  private CommentBean replyTarget;

  private String contentId;
  private String pageKey;

  /**
   * initView runs last and dereferences titleView, refreshLayout and the other view fields, so
   * initViews must already have assigned them by the time the constructor reaches this line.
   */
  public CommentListPopWindow(FragmentActivity activity, String pageKey, String aid, CommentBean replyTarget, String authorName, String contentKind) {
    super(activity);
    this.replyTarget = replyTarget;
    this.pageKey = pageKey;
    this.contentId = aid;
    this.authorName = authorName;
    this.contentKind = contentKind;
    initView();
  }

  // 提取的停止刷新方法
  private void stopRefreshing() {
    // Guards against a layout that has no refresh view, since findViewById returns null for an id
    // it cannot find.
    if (refreshLayout != null) {
      refreshLayout.finishRefresh();
    }
  }

  private void initView() {
    titleView.setText(ConfigHelper.getInstance().getStringByIndex(1236));
    inputHint.setText(ConfigHelper.getInstance().getStringByIndex(1297));
    if (AccountHelper.hasAccount()) {
      BitmapLoader.loadUrlRounded(
              activity,
              userAvatar, AccountHelper.getCurrentAccount().user_face, R.drawable.wordoperatehyphn);
    }
    // Pull-to-refresh is turned off, so only load-more (pulling up at the end of the list)
    // triggers further requests.
    refreshLayout.setEnableRefresh(false);
    refreshLayout.setOnLoadMoreListener(this);
    // The bar stays visible until the first response arrives; both callbacks in loadComments hide
    // it.
    loadingBar.setVisibility(View.VISIBLE);
    LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    commentList.setLayoutManager(layoutManager);
    // The adapter is created here rather than in initViews; the public adapter field is declared
    // at the end of the class.
    adapter = new FeedCommentAdapter(activity, pageKey, contentId, authorName, contentKind);
    adapter.setComments(comments);
    commentList.setAdapter(adapter);
    loadComments();
  }

  /**
   * Requests the page given by the current pageIndex for this content and reply target. Both
   * callbacks stop the refresh indicator and hide the loading bar whatever the outcome.
   */
  private void loadComments() {
    // 从 API 加载评论
    RequestApi.postFourParams(contentId, contentKind, replyTarget.getId(), pageIndex,
            new ResultCallback() {
              @Override
              public void onSuccess(int code, String msg) {
                stopRefreshing();
                loadingBar.setVisibility(View.GONE);
              }

              @Override
              public void onError(int code, String msg) {
                stopRefreshing();
                loadingBar.setVisibility(View.GONE);
                // The page is parsed from msg in this callback. If parsing yields null or no data,
                // nothing is appended. Otherwise the items are appended; for example, 10 items
                // from page 1 plus 10 from page 2 leave 20 in the list.
                CommentListBean res = JsonUtils.fromJson(msg, CommentListBean.class);
                if (res != null && res.getData() != null) {
                  comments.addAll(res.getData());
                  adapter.setComments(comments);
                  adapter.notifyDataSetChanged();
                }
              }
            });

  }

  /**
   * All flags are combined with bitwise OR and applied in one call; setSystemUiVisibility replaces
   * the view's previous flags rather than adding to them.
   */
  public static void setImmersive(View view) {
    int flags = (
            // 布局延伸到 NavigationBar 背后
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    // 布局延伸到 StatusBar 背后
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    // 隐藏状态栏和导航栏
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    // 隐藏导航栏，用户触摸屏幕后短暂显示（沉浸式粘性模式）
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    );
    view.setSystemUiVisibility(flags);
  }

  private void showCommentInput() {
    // The dialog is pre-filled with pendingComment, and onTextChange keeps that field in step with
    // every edit.
    CommentInputDialog dialog = new CommentInputDialog(ConfigHelper.getInstance().getStringByIndex(1297), pendingComment, new CommentInputDialog.CommentInputListener() {
      @Override
      public void onTextChange(String content) {
        // 文字变化处理
        pendingComment = content;
      }

      @Override
      public void onSend(String comment) {
        // A send goes ahead only when an account exists. Without one, the text stays in
        // pendingComment, and if the host is I3n1Activity its showCommentPopup is called instead.
        if (AccountHelper.hasAccount()) {
          // 执行评论发送逻辑
          pendingComment = ""; // 清空待发送评论
          sendComment(comment);
        } else {
          // 未登录处理
          if (activity instanceof I3n1Activity) {
            I3n1Activity playDubinActivity = (I3n1Activity) activity;
            playDubinActivity.showCommentPopup("18", 2);
          }
        }
      }
    });
    dialog.show(activity.getSupportFragmentManager(), ConfigHelper.decryptAesEcb("", ""));
  }

  /**
   * Posts the comment as a reply to replyTarget. AccountHelper.getCurrentAccount() is dereferenced
   * for the user name, so an account must exist. The posted comment is read from the response in
   * onError, inserted at the top, scrolled to, and confirmed with a toast.
   */
  private void sendComment(String comment) {
    String replyToId = replyTarget.getId();
    String replyToUserId = replyTarget.getUid();
    String replyToName = replyTarget.getUname();
    if (activity instanceof I3n1Activity) {
      I3n1Activity playDubinActivity = (I3n1Activity) activity;
      playDubinActivity.reportProgress(90);
    }

    RequestApi.postNineStrings(contentId,AccountHelper.getCurrentUid(),contentKind, comment,replyToId, replyToUserId,
            AccountHelper.getCurrentAccount().user_name, "0", replyToName,
            new ResultCallback() {
              @Override
              public void onSuccess(int code, String msg) {
              }

              @Override
              public void onError(int code, String msg) {
                CommentResponseBean res = JsonUtils.fromJson(msg, CommentResponseBean.class);
                if (res != null && res.getData() != null) {
                  comments.add(0, res.getData());
                  adapter.setComments(comments);
                  adapter.notifyDataSetChanged();
                  commentList.scrollToPosition(0);
                  ToastUtils.show(ConfigHelper.getInstance().getStringByIndex(1247));
                }
              }
            });
  }

  public void onClick(View v) {
    // Routes the three clickable views registered in bindEvents. The close button dismisses the
    // popup; the input container and the avatar both open the input dialog.
    if (v.getId() == R.id.btn_aLu7) {
      dismiss();
    } else if (v.getId() == R.id.rl_aek9) {
      showCommentInput();
    } else if (v.getId() == R.id.rl_afg2) {
      // Only the avatar branch reports progress to the host before opening the input dialog.
      if (activity instanceof I3n1Activity) {
        I3n1Activity playDubinActivity = (I3n1Activity) activity;
        playDubinActivity.reportProgress(86);
      }
      showCommentInput();
    }
  }


  /**
   * Does nothing when the activity is gone or finishing, because showing a popup over a finishing
   * activity would fail.
   */
  public void show2() {
    if (activity == null || activity.isFinishing()) {
      return;
    }
    int orientation = activity.getResources().getConfiguration().orientation;
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      // 横屏显示在右侧
      int leftWidth = DisplayUtils.getScreenWidth(activity) / 5;
      showAtLocation(contentView, Gravity.BOTTOM, leftWidth * 3, 0);
    } else {
      // In portrait the popup anchors to the host's player container when the host is
      // I3n1Activity; otherwise it anchors to its own content view.
      if (activity instanceof I3n1Activity) {
        showAtLocation(((I3n1Activity) activity).playerContainer, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
      } else {
        showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
      }

    }
  }

  /**
   * Reloads the avatar first, which needs a current account. It then posts pendingComment if it is
   * non-empty; when the text is null or empty, only the avatar is refreshed.
   */
  public void sendPendingComment() {
    // 刷新头像，有待发送的评论则直接发送
    BitmapLoader.loadUrlRounded(
            activity,
            userAvatar, AccountHelper.getCurrentAccount().user_face, R.drawable.wordoperatehyphn);
    if (TextUtils.isEmpty(pendingComment)) {
      return;
    }
    sendComment(pendingComment);
  }

  @Override
  public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    // Incremented before the request, so the first load-more asks for page 2.
    pageIndex++;
    loadComments();
  }

  @Override
  protected View createContentView() {
    int orientation = activity.getResources().getConfiguration().orientation;
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      // 横屏显示在右侧
      contentView = LayoutInflater.from(activity).inflate(R.layout.wordnavigategrd, null, false);
    } else {
      // 竖屏显示在底部
      contentView = LayoutInflater.from(activity).inflate(R.layout.taskampersandchnk, null, false);
    }
    return contentView;
  }

  @Override
  protected void initViews(View contentView) {
    commentList = contentView.findViewById(R.id.iv_aHm1);
    titleView = contentView.findViewById(R.id.sa_agd3);
    loadingBar = contentView.findViewById(R.id.fl_afG0);
    inputHint = contentView.findViewById(R.id.fl_anP5);

    // The avatar uses the id rl_afg2, which is why onClick treats that id as the avatar tap.
    userAvatar = contentView.findViewById(R.id.rl_afg2);
    refreshLayout = contentView.findViewById(R.id.iv_aet6);
  }

  @Override
  protected void bindEvents() {
    /* 关闭按钮 */
    View closeBtn = contentView.findViewById(R.id.btn_aLu7);
    if (closeBtn != null) {
      closeBtn.setOnClickListener(this::onClick);
    }

    View commentInputContainer = contentView.findViewById(R.id.rl_aek9);
    if (commentInputContainer != null) {
      commentInputContainer.setOnClickListener(this::onClick);
    }

    userAvatar.setOnClickListener(this::onClick);

  }

  @Override
  protected int getContentWidth() {
    int orientation = activity.getResources().getConfiguration().orientation;
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      // 横屏模式：使用屏幕宽度的2/5
      return DisplayUtils.getScreenWidth(activity) / 5 * 2;
    } else {
      // 竖屏模式：使用屏幕宽度
      return DeviceUtils.getScreenWidth(activity);
    }
  }

  @Override
  protected int getContentHeight() {
    int orientation = activity.getResources().getConfiguration().orientation;
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      // 横屏模式：匹配父容器高度
      return ViewGroup.LayoutParams.MATCH_PARENT;
    } else {
      // 竖屏模式：使用包裹内容
      return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
  }


  @Override
  protected boolean needsOverlay() {
    int orientation = activity.getResources().getConfiguration().orientation;
    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      // 竖屏模式，背景需要有点半透明的效果
      return true;
    } else {
      return false;
    }
  }

  /**
   * Assigned in initView and shared by the load and send callbacks.
   */
  public FeedCommentAdapter adapter;


}
