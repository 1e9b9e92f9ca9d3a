/*
 * Launches the splash with a view intent and checks that it forwards the link as the data of the
 * home screen's intent. It then opens the home screen and reads what that screen stored through
 * PrefUtil.
 */
package com.galnezo.dub.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.galnezo.dub.Screens;
import com.galnezo.dub.ui.activity.Ch1iActivity;
import com.galnezo.dub.ui.activity.Hwz1Activity;
import com.galnezo.dub.util.PrefUtil;
import com.galnezo.dub.util.StringConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A link opened with the app goes through the launcher to the home screen's link handling. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    private final Uri link = Uri.parse("dub://open/movie?id=7");

    @Before
    public void setUp() throws Exception {
        Start.fresh();
        Start.enableSetting();
    }

    /**
     * Opening the home screen from the forwarded intent is what stores the link; the asserts
     * before it only check the splash route.
     */
    private void open(Uri uri) throws Exception {
        Ch1iActivity splash = Start.launch(new Intent(Intent.ACTION_VIEW, uri));
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(Hwz1Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(uri, next.getData());
        Screens.open(Hwz1Activity.class, next);
        Screens.settle();
    }

    @Test
    public void viewLinkIsKeptAsTheCampaignLink() throws Exception {
        open(link);

        assertEquals(link.toString(), PrefUtil.get(RuntimeEnvironment.getApplication(), StringConstants.KEY_DEEP_LINK, ""));
        assertTrue((Boolean) PrefUtil.get(RuntimeEnvironment.getApplication(), StringConstants.KEY_FROM_LINK, false));
    }

    @Test
    public void laterLinkDoesNotReplaceTheFirst() throws Exception {
        open(link);
        open(Uri.parse("dub://open/movie?id=8"));

        assertEquals(link.toString(), PrefUtil.get(RuntimeEnvironment.getApplication(), StringConstants.KEY_DEEP_LINK, ""));
    }
}
