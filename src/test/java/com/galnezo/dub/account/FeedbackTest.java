/*
 * Covers the feedback form, the FAQ page, the rate dialog, and the family-code, email-report and
 * cancel-reason screens. Each is opened through its start helper from a bare FragmentActivity host
 * and then followed. Container pages are identified by the fragment in R.id.btn_aEP6, which page
 * reads. Input goes in through type and clicks through performClick. The outcome is read from the
 * latest toast, the result code, or whether the screen is finishing. Screens.idle follows each
 * submit so queued work completes before the toast is read.
 */
package com.galnezo.dub.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.galnezo.dub.R;
import com.galnezo.dub.Screens;
import com.galnezo.dub.ui.activity.FeedbackActivity;
import com.galnezo.dub.ui.activity.FzjgActivity;
import com.galnezo.dub.ui.activity.WpzzActivity;
import com.galnezo.dub.ui.activity.YiszActivity;
import com.galnezo.dub.ui.fragment.FaqFragment;
import com.galnezo.dub.ui.fragment.FeedbackFragment2;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.ShareHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Feedback forms, FAQ and the report screens; every submit runs into its no-server branch. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Each call builds and sets up a fresh FragmentActivity to start screens from, so no test
     * shares a host.
     */
    private static Activity host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Returns the fragment held in container R.id.btn_aEP6, or null if none. instanceof on null is
     * false, so a missing page fails the assert instead of throwing.
     */
    private static Object page(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.btn_aEP6);
    }

    /**
     * Casts the found view to EditText, so an id that names another kind of view fails with a
     * ClassCastException.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void feedbackFormValidatesThenSubmitFails() throws Exception {
        Activity host = host();
        IntentNavigator.launchFeedbackSetting(host);
        Activity feedback = Screens.follow(host);
        assertTrue(page(feedback) instanceof FeedbackFragment2);
        // Validation runs in order: an empty advice field is reported first and only then an empty
        // email, so each click shows one toast.
        feedback.findViewById(R.id.rv_abW5).performClick();
        assertEquals("Please enter your advice", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.rl_alK0, "Subtitles are late");
        feedback.findViewById(R.id.rv_abW5).performClick();
        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.rv_agH1, "me@mail.example");
        feedback.findViewById(R.id.rv_abW5).performClick();
        // With both fields filled the request goes out. Idling lets its failure reach the toast,
        // and the form stays open for another try.
        Screens.idle();
        assertEquals("Feedback could not be submitted", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void faqLeadsToTheFeedbackForm() throws Exception {
        Activity host = host();
        IntentNavigator.launchFeedbackFaq(host);
        Activity faq = Screens.follow(host);
        assertTrue(page(faq) instanceof FaqFragment);
        assertEquals("Feedback", ((android.widget.TextView) faq.findViewById(R.id.sa_aiK1)).getText().toString());
        // rl_aJy1 on the FAQ page starts FeedbackActivity, which holds the same form fragment as
        // the settings route.
        faq.findViewById(R.id.rl_aJy1).performClick();
        Activity form = Screens.follow(faq);
        assertTrue(form instanceof FeedbackActivity);
        assertTrue(page(form) instanceof FeedbackFragment2);
    }

    @Test
    public void rateDialogShowsOnceAndOffersFeedback() throws Exception {
        Activity host = host();
        // The first call on this host shows the dialog and returns true, even with null as the
        // second argument.
        assertTrue(ShareHelper.showDismissableDialog(host, null));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvFeedback).performClick();
        Activity form = Screens.follow(host);
        assertTrue(page(form) instanceof FeedbackFragment2);
        // What the first call did carries over, so the second call on the same host returns false.
        assertFalse("asked once only", ShareHelper.showDismissableDialog(host, null));
    }

    @Test
    public void familyCodeSubmitFailsIntoItsToast() throws Exception {
        Activity host = host();
        FzjgActivity.start(host);
        Activity redeem = Screens.follow(host);
        // btn_aJO5 is the code field and btn_aHx6 submits it. The failed submit leaves the toast
        // TEXT.
        type(redeem, R.id.btn_aJO5, "FAM-1234");
        redeem.findViewById(R.id.btn_aHx6).performClick();
        Screens.idle();
        assertEquals("TEXT", ShadowToast.getTextOfLatestToast());
        assertFalse("only a 200 closes the screen", redeem.isFinishing());
    }

    @Test
    public void emailReportNeedsTextThenReturnsOk() throws Exception {
        Activity host = host();
        YiszActivity.start(host, 1);
        Activity report = Screens.follow(host);
        // The send button starts disabled and becomes enabled once the field holds text; setText
        // alone is enough to switch it.
        assertFalse(report.findViewById(R.id.ll_aEg1).isEnabled());
        type(report, R.id.rl_alK0, "me@mail.example");
        assertTrue(report.findViewById(R.id.ll_aEg1).isEnabled());
        report.findViewById(R.id.ll_aEg1).performClick();
        // Sending sets RESULT_OK for the caller and finishes the screen in the same click.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(report).getResultCode());
        assertTrue(report.isFinishing());
    }

    @Test
    public void cancelReasonOtherNeedsTextAndUnpaidUserIsToldSo() throws Exception {
        Activity host = host();
        WpzzActivity.start(host, 1);
        Activity reasons = Screens.follow(host);
        // sa_aft8 picks the other reason, which keeps the send button disabled until sp_aJE8 holds
        // text.
        reasons.findViewById(R.id.sa_aft8).performClick();
        assertFalse("'other' needs a description", reasons.findViewById(R.id.ll_aEg1).isEnabled());
        type(reasons, R.id.sp_aJE8, "Too few titles");
        assertTrue(reasons.findViewById(R.id.ll_aEg1).isEnabled());
        // Counting toasts before the click isolates the single toast this send shows. No activity
        // is started after it.
        int toasts = ShadowToast.shownToastCount();
        reasons.findViewById(R.id.ll_aEg1).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNull(Shadows.shadowOf(reasons).getNextStartedActivity());
    }
}
