/*
 * Exercises the settings page opened by IntentNavigator.launchSettingsFromActivity and the pages
 * it reaches inside PageContainerActivity, each identified by the fragment in container
 * R.id.btn_aEP6. The first test follows its routes to the store rating, login, about and
 * privacy-policy pages. The others cover the autoplay switch, clearing the cache, and logout.
 * Logout uses an account seeded with AccountTest.signIn, needs a confirm tap, and leaves this page
 * open.
 */
package com.galnezo.dub.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galnezo.dub.R;
import com.galnezo.dub.Screens;
import com.galnezo.dub.data.RequestHelper;
import com.galnezo.dub.mvc.activity.YynkActivity;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.ui.activity.PageContainerActivity;
import com.galnezo.dub.ui.fragment.AboutFragment;
import com.galnezo.dub.ui.fragment.PrivacyPolicyFragment;
import com.galnezo.dub.ui.fragment.SettingFragment;
import com.galnezo.dub.util.IntentNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The settings page and the static pages PageContainerActivity hosts. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static PageContainerActivity openSettings() throws Exception {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IntentNavigator.launchSettingsFromActivity(host);
        return (PageContainerActivity) Screens.follow(host);
    }

    private static Object page(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.btn_aEP6);
    }

    @Test
    public void settingsOpensWithItsTitleAndRoutes() throws Exception {
        PageContainerActivity settings = openSettings();
        assertTrue(page(settings) instanceof SettingFragment);
        assertEquals("Settings", ((TextView) settings.findViewById(R.id.sa_aiK1)).getText().toString());

        settings.findViewById(R.id.sa_akD0).performClick();
        // The rate row fires an ACTION_VIEW intent whose data ends with id= and the running app's
        // package name.
        Intent rate = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().endsWith("id=" + settings.getPackageName()));

        // rl_aFM4 starts login with source 2.
        settings.findViewById(R.id.rl_aFM4).performClick();
        Intent login = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(YynkActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("2", login.getStringExtra("source"));

        settings.findViewById(R.id.sa_aCi9).performClick();
        Activity about = Screens.follow(settings);
        assertTrue(page(about) instanceof AboutFragment);
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.iv_aAw5)).getText().toString());
        // iv_aKP9 opens the privacy policy page, whose WebView is checked for the page it loaded
        // last.
        about.findViewById(R.id.iv_aKP9).performClick();
        Activity policy = Screens.follow(about);
        assertTrue(page(policy) instanceof PrivacyPolicyFragment);
        assertEquals("https://policy.example/privacypolicy",
                Shadows.shadowOf((WebView) policy.findViewById(R.id.ll_akT6)).getLastLoadedUrl());
    }

    @Test
    public void autoplaySwitchSetsTheAppWideFlag() throws Exception {
        PageContainerActivity settings = openSettings();
        CompoundButton autoplay = settings.findViewById(R.id.iv_aHr4);
        // Each click flips the switch, and RequestHelper.enabled must match the checked state
        // after both the first and the second click.
        autoplay.performClick();
        assertEquals(autoplay.isChecked(), RequestHelper.enabled);
        autoplay.performClick();
        assertEquals(autoplay.isChecked(), RequestHelper.enabled);
    }

    @Test
    public void clearCacheEmptiesTheCacheDirAfterConfirming() throws Exception {
        PageContainerActivity settings = openSettings();
        File cached = new File(settings.getCacheDir(), "poster.jpg");
        // One file sits in the internal cache dir and one in a subfolder of the external cache
        // dir, so clearing must reach both dirs and go into subfolders.
        File nested = new File(new File(settings.getExternalCacheDir(), "video"), "part.ts");
        assertTrue(cached.createNewFile());
        // mkdirs and createNewFile are both asserted, so a failed setup cannot pass as a
        // successful clear.
        assertTrue(nested.getParentFile().mkdirs() && nested.createNewFile());

        settings.findViewById(R.id.sp_ano8).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Showing the dialog deletes nothing; only its imageView104 button clears both files and
        // toasts Deleted.
        assertTrue(cached.exists());
        confirm.findViewById(R.id.imageView104).performClick();
        assertFalse(cached.exists());
        assertFalse(nested.exists());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutFromSettingsClearsTheAccount() throws Exception {
        AccountTest.signIn("u7", "Ana", "ana@mail.example");
        PageContainerActivity settings = openSettings();
        settings.findViewById(R.id.ll_adM4).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_aIe4).performClick();
        Screens.idle();
        assertFalse(AccountHelper.hasAccount());
        // Unlike the profile page, which finishes after logout, settings stays open.
        assertFalse(settings.isFinishing());
    }
}
