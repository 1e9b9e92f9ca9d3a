/*
 * Robolectric tests of the short-clip tab on the home screen. With no server data, the tab shows
 * its retry view and a login entry whose tap starts YynkActivity. Cards bound from a parsed reply
 * show their texts and start I3n1Activity when tapped. Both tests reach the tab through
 * Feeds.openHome and Feeds.tab, and read the started intent from the home screen's shadow.
 */
package com.galnezo.dub.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.Screens;
import com.galnezo.dub.data.bean.CommentResponse;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.activity.Hwz1Activity;
import com.galnezo.dub.ui.activity.I3n1Activity;
import com.galnezo.dub.mvc.activity.YynkActivity;
import com.galnezo.dub.ui.adapter.CommentAdapter4;
import com.galnezo.dub.ui.fragment.StaggeredListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

/** The short-clip tab and its cards. */
@RunWith(RobolectricTestRunner.class)
public class ClipFeedTest {

    @Test
    public void clipTabFailsIntoRetryAndOffersLogin() throws Exception {
        Hwz1Activity home = Feeds.openHome();
        StaggeredListFragment clips = Feeds.tab(home, R.id.btn_afq2, StaggeredListFragment.class);
        // The tab's first load fails, so its retry view must be showing.
        assertEquals(View.VISIBLE, Feeds.retry(clips));

        View login = clips.getView().findViewById(R.id.sp_aIM0);
        assertEquals(View.VISIBLE, login.getVisibility());
        login.performClick();
        // Home's queue of started intents holds only starts made from home itself, so its next
        // entry is the one from this tap.
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(YynkActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void clipCardsBindAndOpenThePlayer() throws Exception {
        Hwz1Activity home = Feeds.openHome();
        StaggeredListFragment clips = Feeds.tab(home, R.id.btn_afq2, StaggeredListFragment.class);
        // A reply with one clip; its uname, title and content are the three texts checked after
        // binding.
        CommentResponse reply = JsonUtils.fromJson("{\"status\":200,\"data\":{\"list\":[{\"id\":\"c1\",\"aid\":\"7\",\"vid\":\"70\","
                + "\"uname\":\"Ann\",\"title\":\"Clip Title\",\"content\":\"Great scene\",\"ctime\":0}]}}", CommentResponse.class);
        RecyclerView list = clips.getView().findViewById(R.id.iv_aHm1);
        CommentAdapter4 adapter = (CommentAdapter4) list.getAdapter();
        // Items go straight into the tab's adapter with no request; the notify and settle calls
        // lay out the row before it is read.
        adapter.setItems(reply.data.list);
        adapter.notifyDataSetChanged();
        Screens.settle();

        List<String> texts = Screens.texts(list);
        assertTrue(texts.toString(), texts.contains("Ann") && texts.contains("Clip Title") && texts.contains("Great scene"));
        // A tap on this view inside the first card must start I3n1Activity.
        list.getChildAt(0).findViewById(R.id.sa_agd3).performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(I3n1Activity.class.getName(), next.getComponent().getClassName());
    }
}
