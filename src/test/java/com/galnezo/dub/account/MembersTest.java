/*
 * Checks the family-plan member list started by MemberListActivity.start with source 12. With no
 * account saved, start sends the user to the login screen instead. With an account seeded by
 * AccountTest.signIn, the list opens, and because its member request fails it shows the empty
 * state. From there it links to a FAQ page and lets a user who is not the master leave.
 */
package com.galnezo.dub.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galnezo.dub.R;
import com.galnezo.dub.Screens;
import com.galnezo.dub.mvc.activity.YynkActivity;
import com.galnezo.dub.ui.activity.MemberListActivity;
import com.galnezo.dub.ui.fragment.TextLabelFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The family plan's member list; the member request fails, so the list stays empty. */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {

    private static Activity host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void loggedOutUserIsSentToLogin() {
        Activity host = host();
        MemberListActivity.start(host, "12");
        // No account is saved in this test, so start opens YynkActivity from the host and passes
        // the source on.
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(YynkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("source"));
    }

    @Test
    public void memberListShowsEmptyStateAndFaq() throws Exception {
        AccountTest.signIn("u3", "Kai", "kai@mail.example");
        Activity host = host();
        MemberListActivity.start(host, "12");
        Activity members = Screens.follow(host);
        // iv_aJq8 and ll_aFA6 hidden with ll_aKO7 shown is the empty-list layout the failed
        // request leaves.
        assertEquals(View.GONE, members.findViewById(R.id.iv_aJq8).getVisibility());
        assertEquals(View.VISIBLE, members.findViewById(R.id.ll_aKO7).getVisibility());
        assertEquals(View.GONE, members.findViewById(R.id.ll_aFA6).getVisibility());

        // fl_aHq0 opens the FAQ, hosted as a TextLabelFragment in the same container id the
        // settings pages use.
        members.findViewById(R.id.fl_aHq0).performClick();
        FragmentActivity faq = (FragmentActivity) Screens.follow(members);
        assertTrue(faq.getSupportFragmentManager().findFragmentById(R.id.btn_aEP6) instanceof TextLabelFragment);
        assertEquals("FAQ", ((TextView) faq.findViewById(R.id.sa_aiK1)).getText().toString());
    }

    @Test
    public void memberWhoIsNoMasterLeavesThePlan() throws Exception {
        AccountTest.signIn("u4", "Noa", "noa@mail.example");
        Activity host = host();
        MemberListActivity.start(host, "12");
        Activity members = Screens.follow(host);
        // iv_aLC8 leaves the plan: for this user it shows exactly one toast and closes the list.
        int toasts = ShadowToast.shownToastCount();
        members.findViewById(R.id.iv_aLC8).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertTrue(members.isFinishing());
    }
}
