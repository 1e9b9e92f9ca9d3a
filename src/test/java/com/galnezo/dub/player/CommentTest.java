/*
 * Robolectric tests of the comment panel inside I3n1Activity. openComments fakes the title's
 * detail, launches the player, opens the panel and seeds it with a single comment, c1. Each test
 * then taps part of that row to reach the reply input, the action menu and report popup, the reply
 * list popup, or deletion. Popups are read back as the application's latest popup window, so each
 * step asserts on whatever the previous click opened. Tests that control server replies call
 * Requests.hold and release it in finally, so the hold ends even when an assertion fails.
 */
package com.galnezo.dub.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.Requests;
import com.galnezo.dub.Screens;
import com.galnezo.dub.data.bean.com.CommentBean;
import com.galnezo.dub.data.event.CommentDeletedEvent;
import com.galnezo.dub.ui.activity.I3n1Activity;
import com.galnezo.dub.ui.adapter.CommentAdapter;
import com.galnezo.dub.ui.adapter.FeedCommentAdapter;
import com.galnezo.dub.ui.fragment.SearchResultFragment4;
import com.galnezo.dub.ui.popwindow.comment.ActionPopup;
import com.galnezo.dub.ui.popwindow.comment.CommentInputDialog;
import com.galnezo.dub.ui.popwindow.comment.CommentListPopWindow;
import com.galnezo.dub.ui.popwindow.comment.LoginPopWindow;
import com.galnezo.dub.ui.popwindow.comment.ReportPopWindow;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.RxBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;

/** Commenting on a title: replying asks for a login first, a comment's menu reports it. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    /**
     * The application's shadow is where popup windows are recorded, whichever activity shows them.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void replyingWithoutAccountAsksForLogin() throws Exception {
        I3n1Activity activity = openComments();
        firstComment(activity).findViewById(R.id.sa_agX7).performClick();
        // DialogFragment.show commits its fragment transaction asynchronously, so the input
        // fragment is only searched for after this call.
        Screens.idle();
        DialogFragment input = inputDialog(activity);
        EditText text = input.getDialog().findViewById(R.id.ll_aCz1);
        text.setText("Nice one");
        input.getDialog().findViewById(R.id.rv_aLG9).performClick();
        Screens.idle();
        // Passes both when the fragment has already dropped its dialog, so getDialog() is null,
        // and when the dialog is only hidden.
        assertFalse(input.getDialog() != null && input.getDialog().isShowing());
        // Without an account, sending closes the input and opens a LoginPopWindow instead of
        // posting.
        assertTrue(Shadows.shadowOf(app).getLatestPopupWindow() instanceof LoginPopWindow);
    }

    @Test
    public void reportingACommentTakesAReasonAndCloses() throws Exception {
        I3n1Activity activity = openComments();
        // The sp_aiN0 control on the row opens the comment's action menu.
        firstComment(activity).findViewById(R.id.sp_aiN0).performClick();
        PopupWindow menu = Shadows.shadowOf(app).getLatestPopupWindow();
        assertTrue(menu instanceof ActionPopup);
        // report, delete, cancel
        ((ViewGroup) menu.getContentView()).getChildAt(0).performClick();
        PopupWindow report = Shadows.shadowOf(app).getLatestPopupWindow();
        assertTrue(report instanceof ReportPopWindow);

        View submit = report.getContentView().findViewById(R.id.btn_aeL5);
        EditText other = report.getContentView().findViewById(R.id.sa_acy2);
        ((RadioButton) report.getContentView().findViewById(R.id.sa_agt7)).setChecked(true);
        // Typing and then clearing text in the "other" field must leave a preset reason still
        // sendable.
        other.setText("x");
        other.setText("");
        assertTrue(submit.isEnabled());   // a preset reason needs no text
        ((RadioButton) report.getContentView().findViewById(R.id.ll_agS2)).setChecked(true);
        assertFalse(submit.isEnabled());   // the "other" reason needs its text
        other.setText("spam links");
        assertTrue(submit.isEnabled());
        submit.performClick();
        // Submitting closes the report popup. No server reply is arranged here.
        assertFalse(report.isShowing());
    }

    @Test
    public void loadingMoreCommentsStopsWhenTheNextPageArrives() throws Exception {
        I3n1Activity activity = openComments();
        SmartRefreshLayout layout = commentPanel(activity).getView().findViewById(R.id.iv_aet6);
        Requests.hold();
        try {
            // The next page is held by Requests.hold, so after settling the layout stays in
            // Loading until the answer below arrives.
            layout.autoLoadMore();
            Screens.settle();
            assertEquals(RefreshState.Loading, layout.getState());
            // The answer is keyed by I3n1Activity's class name. Its one comment row, with mtype 6,
            // is enough to end loading, so the state falls back to None.
            Requests.answer(I3n1Activity.class.getName(), "{\"data\":[{\"id\":\"c2\",\"mtype\":6,\"uname\":\"Bob\",\"content\":\"Seen it\"}]}");
            assertEquals(RefreshState.None, layout.getState());
        } finally {
            Requests.release();
        }
    }

    @Test
    public void inputRebuiltAfterRotationClosesOnSend() throws Exception {
        I3n1Activity activity = openComments();
        // the system rebuilds a shown dialog fragment through its no-argument constructor
        CommentInputDialog rebuilt = new CommentInputDialog();
        // The rebuilt dialog carries none of the arguments a reply tap would give it, and the test
        // checks that sending still dismisses it.
        rebuilt.show(activity.getSupportFragmentManager(), "input");
        Screens.idle();
        ((EditText) rebuilt.getDialog().findViewById(R.id.ll_aCz1)).setText("Nice one");
        rebuilt.getDialog().findViewById(R.id.rv_aLG9).performClick();
        Screens.idle();
        assertFalse(rebuilt.getDialog() != null && rebuilt.getDialog().isShowing());
    }

    @Test
    public void moreRepliesOpenTheReplyListUnderThePlayer() throws Exception {
        I3n1Activity activity = openComments();
        // rv_aIK6 is the row's more-replies control. openComments gives c1 more set to "1".
        firstComment(activity).findViewById(R.id.rv_aIK6).performClick();
        // The reply list is read as the latest popup only after settling, once the click has had
        // time to show it.
        Screens.settle();
        PopupWindow replies = Shadows.shadowOf(app).getLatestPopupWindow();
        assertTrue(replies instanceof CommentListPopWindow);
        assertTrue(replies.isShowing());
    }

    @Test
    public void deletingAnInlineReplyReportsThatReplyDeleted() throws Exception {
        I3n1Activity activity = openComments();
        RecyclerView list = commentPanel(activity).getView().findViewById(R.id.rl_aim1);
        CommentBean reply = new CommentBean();
        reply.setId("r1");
        reply.setUname("Bob");
        reply.setContent("Agreed");
        ((CommentAdapter) list.getAdapter()).comments.get(0).getReply().add(reply);
        // The row only shows the new reply after it is rebound, and idle lets that rebind run
        // before the row is searched.
        list.getAdapter().notifyItemChanged(0);
        Screens.idle();
        Requests.hold();
        try {
            // findViewById returns the first fl_aJl0 in the row's view tree. The expected id r1
            // shows that this match is the inline reply's menu, not c1's own.
            assertEquals(Arrays.asList("r1"), deleteThrough(firstComment(activity).findViewById(R.id.fl_aJl0), CommentAdapter.class.getName()));
        } finally {
            Requests.release();
        }
    }

    @Test
    public void deletingAReplyInTheReplyListReportsThatReplyDeleted() throws Exception {
        I3n1Activity activity = openComments();
        Requests.hold();
        try {
            firstComment(activity).findViewById(R.id.rv_aIK6).performClick();
            // The reply list is answered under CommentListPopWindow's class name: reply r1 under
            // root c1, with r2 nested under it.
            Requests.answer(CommentListPopWindow.class.getName(), "{\"data\":[{\"id\":\"r1\",\"uname\":\"Bob\","
                    + "\"content\":\"Agreed\",\"root_id\":\"c1\",\"reply\":[{\"id\":\"r2\",\"uname\":\"Cy\",\"content\":\"Me too\"}]}]}");
            RecyclerView replies = Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.iv_aHm1);
            View r2Menu = replies.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_aJl0);
            // Row 0 holds r1, yet deleting through its first fl_aJl0 reports r2, so that match
            // belongs to the nested reply.
            assertEquals(Arrays.asList("r2"), deleteThrough(r2Menu, FeedCommentAdapter.class.getName()));
        } finally {
            Requests.release();
        }
    }

    // Deletes through the menu the button opens and the confirm dialog, the server accepts; the ids reported deleted
    private List<String> deleteThrough(View menuButton, String adapter) throws Exception {
        // The subscription is made before any click, so a delete event fired at any step is
        // caught. Only CommentDeletedEvent ids are kept.
        List<String> deleted = new ArrayList<>();
        Subscription events = RxBus.getInstance().toObservable().subscribe(e -> {
            if (e instanceof CommentDeletedEvent) deleted.add(((CommentDeletedEvent) e).id);
        });
        menuButton.performClick();
        // report, delete, cancel
        ((ViewGroup) Shadows.shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        // btn_agd4 on the confirmation dialog confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agd4).performClick();
        // The empty JSON object, keyed by the given adapter's class name, stands as the server
        // accepting. Both callers hold requests before calling this.
        Requests.answer(adapter, "{}");
        // Unsubscribing keeps events from later steps out of the returned list.
        events.unsubscribe();
        return deleted;
    }

    // The title's comment panel with one comment in it, as the player fills it from the server's page
    private I3n1Activity openComments() throws Exception {
        FakeServer.answer("fetchVideoDetail", FakeServer.title("m1", "Film"));
        // The launch goes through the application context, so the player's intent is read from the
        // application's shadow.
        IntentNavigator.launchVideoPlayerAndFinish(app, "m1", "", "", 9, 1, "Film", 5, "", "", false);
        I3n1Activity activity = Screens.open(I3n1Activity.class, Shadows.shadowOf(app).getNextStartedActivity());
        Screens.settle();
        // The comment panel only exists after comment_button is tapped and the screen has settled.
        // commentPanel throws AssertionError if it is missing.
        activity.findViewById(R.id.comment_button).performClick();
        Screens.settle();
        CommentBean comment = new CommentBean();
        comment.mtype = 6;   // a comment row, as the server marks it
        comment.setId("c1");
        comment.setUid("u2");
        comment.setUname("Ann");
        comment.setContent("Great film");
        comment.setLikes("3");
        comment.setMore("1");
        // An empty, non-null reply list lets tests add replies to it directly.
        comment.setReply(new ArrayList<>());
        List<CommentBean> page = new ArrayList<>();
        page.add(comment);
        // The page is fed straight into the panel, so the row contents never depend on a server
        // answer.
        commentPanel(activity).updateComments(page, true, "m1", "", "1");
        Screens.idle();
        return activity;
    }

    private static SearchResultFragment4 commentPanel(I3n1Activity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SearchResultFragment4) return (SearchResultFragment4) fragment;
        }
        // Fails with a clear message when no SearchResultFragment4 is attached, rather than
        // returning null.
        throw new AssertionError("no comment panel");
    }

    private static View firstComment(I3n1Activity activity) {
        RecyclerView list = commentPanel(activity).getView().findViewById(R.id.rl_aim1);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        // A row that was never laid out has no holder. Asserting here fails at that point instead
        // of with a NullPointerException in the caller.
        assertNotNull(holder);
        return holder.itemView;
    }

    private static DialogFragment inputDialog(I3n1Activity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommentInputDialog) return (DialogFragment) fragment;
        }
        throw new AssertionError("no comment input");
    }
}
