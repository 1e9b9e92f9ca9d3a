/*
 * Drives the account screen, the profile page and the account store, with signIn seeding the store
 * that the later checks read. The first test starts the account screen from a bare
 * FragmentActivity host and follows it. The second opens the profile page by intent and walks
 * through the logout confirmation. The third calls AccountHelper's static methods directly. The
 * store is reached only through static calls, so an account saved by signIn is still there for
 * every later step of the same test. MembersTest and SettingsTest call signIn for the same reason.
 */
package com.galnezo.dub.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galnezo.dub.R;
import com.galnezo.dub.Screens;
import com.galnezo.dub.mvc.activity.YynkActivity;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.mvc.model.AccountBean;
import com.galnezo.dub.ui.activity.AccountActivity;
import com.galnezo.dub.ui.activity.PageContainerActivity;
import com.galnezo.dub.ui.activity.SettingPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The account screen and the profile page; logging out clears the account kept on the device. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Fills an AccountBean and saves it with a null first argument, so no Context is passed. The
     * hasAccount checks that follow show the account is still kept. Each call makes its uid the
     * current one, as the third test checks with two calls.
     */
    static void signIn(String uid, String name, String email) {
        AccountBean bean = new AccountBean();
        bean.uid = uid;
        bean.user_name = name;
        bean.email = email;
        AccountHelper.saveAccount(null, bean);
    }

    @Test
    public void loggedOutAccountScreenOffersLogin() throws Exception {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AccountActivity.start(host, "3");
        Activity account = Screens.follow(host);
        // With no saved account the screen hides btn_aLJ0 and shows rl_aFM4, and tapping rl_aFM4
        // starts YynkActivity.
        assertEquals(View.GONE, account.findViewById(R.id.btn_aLJ0).getVisibility());
        assertEquals(View.VISIBLE, account.findViewById(R.id.rl_aFM4).getVisibility());
        account.findViewById(R.id.rl_aFM4).performClick();
        assertEquals(YynkActivity.class.getName(), Shadows.shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileShowsTheAccountAndLogoutClearsIt() {
        signIn("u1", "Mia", "mia@mail.example");
        assertTrue(AccountHelper.hasAccount());
        // The intent only needs a Context to name its component, so this activity is built but
        // never set up.
        Intent intent = new Intent(Robolectric.buildActivity(FragmentActivity.class).get(), PageContainerActivity.class);
        // The page id extra chooses which page PageContainerActivity hosts; PROFILE's value
        // selects the profile page.
        intent.putExtra(PageContainerActivity.EXTRA_PAGE_ID, SettingPage.PROFILE.getValue());
        Activity profile = Screens.open(PageContainerActivity.class, intent);
        assertEquals("Mia", ((TextView) profile.findViewById(R.id.sa_aIf7)).getText().toString());
        assertEquals("mia@mail.example", ((TextView) profile.findViewById(R.id.sp_aDZ8)).getText().toString());

        // Tapping ll_adM4 only shows a confirmation dialog; the account is cleared once its
        // ll_aIe4 button is tapped.
        profile.findViewById(R.id.ll_adM4).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertTrue("nothing cleared before the user confirms", AccountHelper.hasAccount());
        confirm.findViewById(R.id.ll_aIe4).performClick();
        // Runs queued work so the asserts see the state after the logout has settled.
        Screens.idle();
        assertFalse(AccountHelper.hasAccount());
        // After logout the current uid reads as an empty string, not null.
        assertEquals("", AccountHelper.getCurrentUid());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void accountStoreKeepsSeveralUsersAndTheCurrentOne() {
        signIn("u1", "Mia", "mia@mail.example");
        signIn("u2", "Leo", "leo@mail.example");
        assertEquals("u2", AccountHelper.getCurrentUid());
        assertEquals("Leo", AccountHelper.getCurrentAccount().user_name);
        // The saved accounts come back as one stored string read with an empty default and then
        // parsed. Two distinct uids give two entries, so a second save adds to the map rather than
        // replacing it.
        assertEquals(2, AccountHelper.parseAccountMap(com.galnezo.dub.util.ChannelHelper.getString3(null,
                com.galnezo.dub.util.StringConstants.encodedText61, "")).size());
        assertFalse("a saved account is not a paid one", AccountHelper.isVipAccount());
        // After logout(false), getCurrentAccount still returns a bean, but its uid is null.
        AccountHelper.logout(false);
        assertFalse(AccountHelper.hasAccount());
        assertEquals(null, AccountHelper.getCurrentAccount().uid);
    }
}
