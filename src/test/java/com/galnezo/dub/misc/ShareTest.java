/*
 * Robolectric tests of the three ways the app shares a title, each driven from a bare
 * AppCompatActivity built by screen(). The first is the SharePopup channel list, where a tapped
 * row dismisses the popup and starts a send intent shaped by that row's channel. The second is
 * ShareTextDialog, which only appears once a text is stored under PrefKeys.encodedText125 and then
 * hands part of it to the system chooser. The third is ShareHelper.shareTemplate, whose waiting
 * MessageDialog must close without starting anything when its link request fails. Every test
 * builds its own activity, so the launches read from its shadow are only that test's.
 */
package com.galnezo.dub.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.Screens;
import com.galnezo.dub.base.App;
import com.galnezo.dub.share.ShareIntents;
import com.galnezo.dub.ui.dialogs.ShareTextDialog;
import com.galnezo.dub.ui.popwindow.MessageDialog;
import com.galnezo.dub.ui.popwindow.SharePopup;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.ShareHelper;
import com.galnezo.dub.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Share channels, the share-text dialog and the server-fed share links. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * setup() takes the activity through create, start and resume, so popups and dialogs have a
     * live window to attach to.
     */
    private static Activity screen() {
        return Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
    }

    /** Clicks the share popup's channel at the given row, as the user taps it. */
    private static void choose(SharePopup popup, int row) {
        RecyclerView channels = popup.getContentView().findViewById(R.id.sa_aBn2);
        // RecyclerView creates no view holders until it is measured and laid out. Without these
        // two calls, findViewHolderForAdapterPosition returns null and the click below throws. The
        // 1000 by 2000 bounds must be tall enough to lay out the deepest row asked for, which is
        // row 10.
        channels.measure(0, 0);
        channels.layout(0, 0, 1000, 2000);
        // The tap goes to the fl_aHt6 child of the row, not to the row itself, so the test depends
        // on that child carrying the click listener.
        channels.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.fl_aHt6).performClick();
    }

    @Test
    public void choosingChannelSendsTitleAndLinkToItsApp() {
        Activity activity = screen();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        SharePopup popup = new SharePopup(activity, "Night Train", "https://share.example/m/7");
        assertTrue(popup.isShowing());
        // The channel list holds twelve rows, so rows 3, 4 and 10 used below are all in range.
        assertEquals(12, popup.getContentView().<RecyclerView>findViewById(R.id.sa_aBn2).getAdapter().getItemCount());

        choose(popup, 3);   // the fourth channel: level 9, the primary app
        assertFalse(popup.isShowing());
        // Channels launch with startActivityForResult, so they are read with
        // getNextStartedActivityForResult. Each call consumes one recorded launch, so every later
        // read sees only the newest channel's intent.
        Intent sent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(ShareIntents.primaryAppPackageName, sent.getPackage());
        assertEquals("text/plain", sent.getType());
        // The shared text is the title, a newline, then the link.
        assertEquals("Night Train\nhttps://share.example/m/7", sent.getStringExtra(Intent.EXTRA_TEXT));

        // A fresh popup is built for each channel because choosing a channel dismisses the popup,
        // as checked above.
        popup = new SharePopup(activity, "Night Train", "https://share.example/m/7");
        choose(popup, 4);   // level 2: several at once to the bundle's package
        sent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        assertEquals(ShareIntents.getBundleId, sent.getPackage());

        popup = new SharePopup(activity, "Night Train", "https://share.example/m/7");
        choose(popup, 10);  // level 3: e-mail
        sent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        // E-mail uses SENDTO and sends the title alone as the subject.
        assertEquals("Night Train", sent.getStringExtra(Intent.EXTRA_SUBJECT));

        popup = new SharePopup(activity, "Night Train", "https://share.example/m/7");
        popup.getContentView().findViewById(R.id.iv_aLd5).performClick();
        assertFalse(popup.isShowing());
        // Closing through iv_aLd5 dismisses the popup without recording any launch.
        assertNull(shadow.getNextStartedActivityForResult());
    }

    @Test
    public void shareTextDialogSharesStoredTextOnlyWhenThereIsOne() {
        Activity activity = screen();
        new ShareTextDialog(activity).show();
        // This relies on no earlier dialog in this test, since getLatestDialog would otherwise
        // return that older one.
        assertNull("nothing stored: no dialog", ShadowDialog.getLatestDialog());

        // The value is stored through the application context, not the activity, so the dialog
        // built next must read it from the same preference store.
        ChannelHelper.putString3(App.getAppContext(), PrefKeys.encodedText125, "CODE-42##x##7");
        ShareTextDialog dialog = new ShareTextDialog(activity);
        dialog.show();
        assertTrue(dialog.isShowing());
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("CODE-42"));
        dialog.findViewById(R.id.btn_aDz0).performClick();
        assertFalse(dialog.isShowing());
        // The chooser is started with plain startActivity, so it is read with
        // getNextStartedActivity. The real SEND intent travels inside it as EXTRA_INTENT.
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The expected text is what StringUtils.decryptAesEcb returns for these arguments,
        // followed by only the leading CODE-42 of the stored value, without the rest after it.
        assertEquals(StringUtils.decryptAesEcb("", "") + "CODE-42", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareLinkRequestFailsQuietly() throws Exception {
        Activity activity = screen();
        // The test expects this link request to end in failure, and the assertions below check
        // that the failure is silent.
        ShareHelper.shareTemplate(activity, StringUtils.decryptAesEcb("", ""), "7", "Night Train", 3);
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting instanceof MessageDialog);
        // Polls at most ten times and stops as soon as the dialog is gone. If it never closes, the
        // loop still ends and the next assert fails instead of the test hanging.
        for (int i = 0; i < 10 && waiting.isShowing(); i++) Screens.settle();
        assertFalse(waiting.isShowing());
        // A failed request neither shares anything nor closes the calling screen.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
