/*
 * Tests for the notice centre and the comment-reply inbox over three MessageResponseBean.DataBean
 * rows inserted in setUp: two replies with a root id and a user, and one notice with only text.
 * The insert through DataRepository returns an observable, and toBlocking().first() waits for it,
 * so the rows exist before any screen opens. Each test opens its screen from a host Activity,
 * waits for the list's row count, clicks through the edit, select, mark-read and delete controls,
 * and reads the stored rows back with saved().
 */
package com.galnezo.dub.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.Screens;
import com.galnezo.dub.data.DataRepository;
import com.galnezo.dub.data.bean.MessageResponseBean;
import com.galnezo.dub.data.db.DatabaseManager;
import com.galnezo.dub.ui.activity.CommentListActivity;
import com.galnezo.dub.ui.activity.Zo4iActivity;
import com.galnezo.dub.util.IntentNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Jobs 18 and 19: the comment-reply inbox and the notice centre, over the messages saved in the local database. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {
    @Before
    public void setUp() throws Exception {
        LocalData.fresh();
        // toBlocking().first() holds the test until the insert emits, which keeps it from racing
        // the screen's first query.
        DataRepository.getInstance().insertComments(Arrays.asList(
                message("j1", "r1", "Ana", "Nice scene", null),
                message("j2", "r2", "Ben", "Season two?", null),
                message("n1", null, null, null, "New episodes tonight"))).toBlocking().first();
    }

    private static MessageResponseBean.DataBean message(String jobid, String rootId, String uname, String content, String text) {
        MessageResponseBean.DataBean m = new MessageResponseBean.DataBean();
        m.setJobid(jobid);
        m.setRoot_id(rootId);
        m.setUname(uname);
        m.setContent(content);
        m.setText(text);
        // All three messages get the same push time and start unread, with read status 0.
        m.setPush_time(1700000000);
        m.setCommentReadStatus(0);
        return m;
    }

    private static List<MessageResponseBean.DataBean> saved() {
        return DatabaseManager.getInstance().query(MessageResponseBean.DataBean.class);
    }

    private static MessageResponseBean.DataBean saved(String jobid) {
        // Linear scan that returns null when no row matches; jobid.equals keeps rows with a null
        // jobid from throwing, but jobid itself must not be null.
        for (MessageResponseBean.DataBean m : saved()) if (jobid.equals(m.getJobid())) return m;
        return null;
    }

    @Test
    public void noticeCentreListsNoticesMarksReadDeletesAndOpensTheReplyInbox() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentNavigator.openNotifications(host);
        Zo4iActivity centre = (Zo4iActivity) Screens.follow(host);
        RecyclerView list = centre.findViewById(R.id.sp_afO7);
        // Only the notice n1 is listed, so the count settles at 1.
        LocalData.until(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(LocalData.rows(list).get(0).contains("New episodes tonight"));
        View banner = centre.findViewById(R.id.btn_ajG5);
        assertEquals(View.VISIBLE, banner.getVisibility());

        centre.findViewById(R.id.sa_aIY4).performClick();   // edit: every notice selected
        View editPanel = centre.findViewById(R.id.ll_aLL7);
        editPanel.performClick();                           // select none
        LocalData.rows(list);
        list.getChildAt(0).findViewById(R.id.rv_aBo6).performClick();   // then the notice by itself
        centre.findViewById(R.id.fl_aGA1).performClick();   // mark read
        LocalData.until(() -> editPanel.getVisibility() == View.GONE);   // done: the list reloads, edit mode ends
        // The stored row, not just the screen, has read status 1 after mark read.
        assertEquals(1, saved("n1").getCommentReadStatus());

        centre.findViewById(R.id.sa_aIY4).performClick();
        centre.findViewById(R.id.rl_aHH0).performClick();   // delete
        // Deleting n1 leaves the two replies: 3 rows minus 1 gives 2.
        LocalData.until(() -> saved("n1") == null);
        assertEquals(null, saved("n1"));
        assertEquals(2, saved().size());

        // The banner checked as visible above opens the reply inbox, which Screens.follow picks up
        // from the centre.
        banner.performClick();
        Activity inbox = Screens.follow(centre);
        assertTrue(inbox instanceof CommentListActivity);
    }

    @Test
    public void replyInboxListsSavedRepliesMarksReadAndDeletes() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommentListActivity.launch(host, "2");
        CommentListActivity inbox = (CommentListActivity) Screens.follow(host);
        RecyclerView list = inbox.findViewById(R.id.sp_afO7);
        // Both replies are listed and the notice is not, so the count settles at 2.
        LocalData.until(() -> list.getAdapter().getItemCount() == 2);
        List<List<String>> rows = LocalData.rows(list);
        assertEquals(2, rows.size());
        assertTrue(rows.toString(), rows.toString().contains("Nice scene") && rows.toString().contains("Season two?"));
        LocalData.until(() -> saved("j1").getCommentReadStatus() == 1);
        assertEquals("opening the inbox marks its replies read", 1, saved("j1").getCommentReadStatus());

        list.getChildAt(0).performLongClick();              // mark as read: it leaves the inbox
        LocalData.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        // The unread values of the two replies add up to 1, so only the long-pressed row changed.
        assertEquals(1, saved("j1").getUnread() + saved("j2").getUnread());

        inbox.findViewById(R.id.sa_aIY4).performClick();    // edit
        inbox.findViewById(R.id.fl_aIc7).performClick();    // select all
        inbox.findViewById(R.id.btn_aBU9).performClick();   // delete
        // Select all only covers the one row still listed, so 3 rows minus 1 leave 2 stored while
        // the list is empty.
        LocalData.until(() -> saved().size() == 2 && list.getAdapter().getItemCount() == 0);
        assertEquals(2, saved().size());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
