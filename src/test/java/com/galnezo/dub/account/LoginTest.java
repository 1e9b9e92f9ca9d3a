/*
 * Walks the login screen, reached through IntentNavigator.openLogin, and the screens it leads to:
 * password reset, registration, code entry and the Google and Facebook sign-ins. Validation
 * messages are read from TextViews through text, so an empty string means the field passed. A
 * toast count taken before a click shows whether a request went out. Most tests let requests fail
 * and check that no account was saved. Two tests call Requests.hold first and answer each pending
 * request by the class name of the screen that sent it. Both call Requests.release in finally, so
 * a failed assert does not leave requests held for later tests. The last test calls InputValidator
 * directly.
 */
package com.galnezo.dub.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galnezo.dub.R;
import com.galnezo.dub.Requests;
import com.galnezo.dub.Screens;
import com.galnezo.dub.mvc.activity.CodeVerifyActivity;
import com.galnezo.dub.mvc.activity.KfobActivity;
import com.galnezo.dub.mvc.activity.PhoneInputActivity;
import com.galnezo.dub.mvc.activity.VerifyCodeActivity;
import com.galnezo.dub.mvc.activity.Xbe3Activity;
import com.galnezo.dub.mvc.activity.YynkActivity;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.ui.popwindow.comment.LoginPopWindow;
import com.galnezo.dub.util.GoogleSignInHelper;
import com.galnezo.dub.util.InputValidator;
import com.galnezo.dub.util.IntentNavigator;
import com.facebook.CallbackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Login, register and code verification; no server answers, so each request ends in its error branch. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static Activity host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Opens login with source 5 and casts the followed screen to YynkActivity, so any other screen
     * fails with a ClassCastException.
     */
    private static YynkActivity openLogin() throws Exception {
        Activity host = host();
        IntentNavigator.openLogin(host, "5");
        return (YynkActivity) Screens.follow(host);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Reads any TextView's text as a String; the error labels read empty while their field is
     * valid.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void phoneLoginValidatesThenFailsIntoNoNetworkToast() throws Exception {
        YynkActivity login = openLogin();
        int toasts = ShadowToast.shownToastCount();
        // Two digits fail the phone rule, which needs at least five, as inputRules shows. An error
        // appears in ll_aiO3 and no toast is added, because nothing was sent.
        type(login, R.id.btn_als3, "12");
        type(login, R.id.sa_agn6, "secret1");
        login.findViewById(R.id.rl_aFM4).performClick();
        assertFalse("a 2-digit phone is refused", text(login, R.id.ll_aiO3).isEmpty());
        assertEquals("refused before any request", toasts, ShadowToast.shownToastCount());

        // Ten digits pass, so the error label clears and the request goes out. Its failure adds
        // exactly one toast, saves no account, and keeps login open.
        type(login, R.id.btn_als3, "5551234567");
        login.findViewById(R.id.rl_aFM4).performClick();
        Screens.idle();
        assertEquals("", text(login, R.id.ll_aiO3));
        assertEquals("the request's error branch toasts", toasts + 1, ShadowToast.shownToastCount());
        assertFalse(AccountHelper.hasAccount());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyEmailAndPasswordAreRefusedOnTheEmailTab() throws Exception {
        YynkActivity login = openLogin();
        int toasts = ShadowToast.shownToastCount();
        // iv_aEa2 switches to the email tab, where rl_aFM4 checks the email field and the password
        // field in one click and fills both labels.
        login.findViewById(R.id.iv_aEa2).performClick();
        login.findViewById(R.id.rl_aFM4).performClick();
        assertFalse(text(login, R.id.ll_aIO9).isEmpty());
        assertFalse(text(login, R.id.fl_aBP6).isEmpty());
        assertEquals(toasts, ShadowToast.shownToastCount());

        type(login, R.id.sa_aLx4, "me@mail.example");
        type(login, R.id.btn_ake7, "abcdef1");
        login.findViewById(R.id.rl_aFM4).performClick();
        Screens.idle();
        // A valid email and a seven-character password still send nothing while no region is
        // chosen, so the toast count is unchanged.
        assertEquals("no region yet: no account is sent", toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void regionPickersOpenOnlyOnAnAnswerWithTheList() throws Exception {
        // Holding keeps each request pending until it is answered, so the test decides what every
        // region-list request returns.
        Requests.hold();
        try {
            YynkActivity login = openLogin();
            // sa_aLY6 opens the reset screen and ll_agB9 the register screen. Login stays under
            // both, so the region picker can be tried on all three.
            login.findViewById(R.id.sa_aLY6).performClick();
            Activity reset = Screens.follow(login);
            login.findViewById(R.id.ll_agB9).performClick();
            Activity register = Screens.follow(login);
            for (Activity screen : new Activity[]{login, reset, register}) {
                // Each screen's region request is answered with status 200 but no data. None of
                // the three may open a popup, which the null check right after the loop confirms.
                screen.findViewById(R.id.rl_aBm8).performClick();
                Requests.answer(screen.getClass().getName(), "{\"status\":200}");
            }
            assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

            reset.findViewById(R.id.rl_aBm8).performClick();
            // One row of four strings in data is enough for the reset screen to open and show its
            // region popup.
            Requests.answer(PhoneInputActivity.class.getName(), "{\"status\":200,\"data\":[[\"1\",\"United States\",\"US\",\"+1\"]]}");
            assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        } finally {
            Requests.release();
        }
    }

    @Test
    public void googleSignInCancelledLeavesUserLoggedOut() throws Exception {
        // GoogleSignInHelper keeps its shared object in the static field instance. Setting it to
        // null by reflection makes the helper be created anew for this login screen.
        java.lang.reflect.Field single = GoogleSignInHelper.class.getDeclaredField("instance");
        single.setAccessible(true);
        single.set(null, null);
        YynkActivity login = openLogin();
        login.findViewById(R.id.ll_aDR1).performClick();
        ShadowActivity.IntentForResult signIn = Shadows.shadowOf(login).getNextStartedActivityForResult();
        assertNotNull("the sign-in SDK's own screen is asked for", signIn);
        // receiveResult replays a cancel against this same intent, so the login screen handles it
        // as the answer to request code 101.
        assertEquals(101, signIn.requestCode);
        // A cancelled result with null data must leave no account and keep the login screen open.
        Shadows.shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        Screens.idle();
        assertFalse(AccountHelper.hasAccount());
        assertFalse(login.isFinishing());
    }

    @Test
    public void facebookLoginCancelledLeavesUserLoggedOut() throws Exception {
        YynkActivity login = openLogin();
        // fl_aKy6 asks for the Facebook login screen. The same cancel is replayed against it,
        // without a request code check.
        login.findViewById(R.id.fl_aKy6).performClick();
        ShadowActivity.IntentForResult signIn = Shadows.shadowOf(login).getNextStartedActivityForResult();
        assertNotNull("the SDK's login screen is asked for", signIn);
        Shadows.shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        Screens.idle();
        assertFalse(AccountHelper.hasAccount());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerChecksPasswordRuleThenSmsRequestFails() throws Exception {
        YynkActivity login = openLogin();
        login.findViewById(R.id.ll_agB9).performClick();
        Activity register = Screens.follow(login);
        assertTrue(register instanceof Xbe3Activity);
        type(register, R.id.btn_als3, "5551234567");
        // Three characters fail the password rule of at least six characters with no spaces, so
        // fl_agY5 shows a message. The phone is valid, so ll_aiO3 stays empty.
        type(register, R.id.sa_agn6, "abc");
        register.findViewById(R.id.btn_aKt3).performClick();
        String shortPassword = text(register, R.id.fl_agY5);
        assertFalse(shortPassword.isEmpty());

        // abcdef1 has seven characters and passes. The SMS request then fails, so no code page is
        // started.
        type(register, R.id.sa_agn6, "abcdef1");
        register.findViewById(R.id.btn_aKt3).performClick();
        Screens.idle();
        assertEquals("", text(register, R.id.ll_aiO3));
        assertNull("no code page without the server's answer", Shadows.shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void emailSignUpOpensTheCodePageWhoseCodeCompletesTheSignIn() throws Exception {
        Requests.hold();
        try {
            YynkActivity login = openLogin();
            login.findViewById(R.id.ll_agB9).performClick();
            Activity register = Screens.follow(login);
            register.findViewById(R.id.iv_aEa2).performClick();
            type(register, R.id.sa_aLx4, "me@mail.example");
            type(register, R.id.btn_ake7, "abcdef1");
            register.findViewById(R.id.rl_aBm8).setTag("44"); // the region, as the country list sets it
            // sp_akb6 sends the email sign-up, and answering it with an empty JSON object is
            // enough to start CodeVerifyActivity.
            register.findViewById(R.id.sp_akb6).performClick();
            Requests.answer(Xbe3Activity.class.getName(), "{}");
            Intent next = Shadows.shadowOf(register).getNextStartedActivity();
            assertEquals(CodeVerifyActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("44me@mail.example", next.getStringExtra(CodeVerifyActivity.EXTRA_ORDER_ID));
            assertEquals("abcdef1", next.getStringExtra(CodeVerifyActivity.EXTRA_ORDER_TOKEN));

            // The code screen is opened with the very intent the register screen started, so it
            // receives the same extras.
            Activity code = Screens.open(CodeVerifyActivity.class, next);
            type(code, R.id.btn_aaO7, "1234");
            code.findViewById(R.id.sa_aiQ5).performClick();
            // Two answers go to the code screen, first one holding only a uid and then one that
            // also carries user_name. The account check comes after the second.
            Requests.answer(CodeVerifyActivity.class.getName(), "{\"data\":{\"uid\":\"u7\"}}");
            Requests.answer(CodeVerifyActivity.class.getName(), "{\"data\":{\"uid\":\"u7\",\"user_name\":\"me\"}}");
            assertTrue(AccountHelper.hasAccount());
        } finally {
            Requests.release();
        }
    }

    @Test
    public void forgotPasswordAsksForPhoneAndSendsNothingWithoutCountry() throws Exception {
        YynkActivity login = openLogin();
        login.findViewById(R.id.sa_aLY6).performClick();
        Activity phone = Screens.follow(login);
        assertTrue(phone instanceof PhoneInputActivity);
        // Opening the reset screen requests the country list straight away; its failure leaves the
        // toast TEXT.
        assertEquals("the country list request failed into its toast", "TEXT", ShadowToast.getTextOfLatestToast());
        // An empty number is refused with a message in ll_aIO9. A valid number clears the message,
        // but with no country chosen it starts nothing.
        phone.findViewById(R.id.ll_aIB0).performClick();
        assertFalse(text(phone, R.id.ll_aIO9).isEmpty());
        type(phone, R.id.sa_aLx4, "5551234567");
        phone.findViewById(R.id.ll_aIB0).performClick();
        Screens.idle();
        assertEquals("", text(phone, R.id.ll_aIO9));
        assertNull(Shadows.shadowOf(phone).getNextStartedActivity());
    }

    @Test
    public void verifyCodeSubmitEndsInErrorToast() throws Exception {
        Activity host = host();
        VerifyCodeActivity.start(host, "5551234567");
        Activity verify = Screens.follow(host);
        type(verify, R.id.sa_aJl6, "1234");
        verify.findViewById(R.id.sp_adp2).performClick();
        Screens.idle();
        // Robolectric resets the toast record for each test, so this single toast is the one from
        // the failed verify request.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(AccountHelper.hasAccount());
        // sp_aKk6 starts the login screen and finishes the verify screen.
        verify.findViewById(R.id.sp_aKk6).performClick();
        assertEquals(YynkActivity.class.getName(), Shadows.shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        assertTrue(verify.isFinishing());
    }

    @Test
    public void codeVerifyRefusesEmptyCodeAndStaysLoggedOut() throws Exception {
        Activity host = host();
        Intent intent = new Intent(host, CodeVerifyActivity.class);
        // The screen reads the origin under the literal key source, the same key the login popup
        // test checks.
        intent.putExtra("source", "5");
        intent.putExtra(CodeVerifyActivity.EXTRA_ORDER_ID, "5551234567");
        Activity code = Screens.open(CodeVerifyActivity.class, intent);
        // With the code field empty, sa_aiQ5 puts a message in sp_aLX3 instead of sending.
        code.findViewById(R.id.sa_aiQ5).performClick();
        assertFalse(text(code, R.id.sp_aLX3).isEmpty());
        type(code, R.id.btn_aaO7, "1234");
        code.findViewById(R.id.sa_aiQ5).performClick();
        Screens.idle();
        assertFalse(AccountHelper.hasAccount());
    }

    @Test
    public void loginPopupOpensTheLoginScreen() {
        FragmentActivity host = (FragmentActivity) host();
        // The popup is built with a fresh Facebook CallbackManager and shown for source 3.
        LoginPopWindow popup = new LoginPopWindow(host, CallbackManager.Factory.create());
        popup.show("3");
        assertTrue(popup.isShowing());
        // iv_aKb1 starts YynkActivity from the host and passes on the source string given to show.
        popup.getContentView().findViewById(R.id.iv_aKb1).performClick();
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(YynkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("source"));
    }

    @Test
    public void emailSignUpFormChecksAccountAndPassword() {
        // KfobActivity is opened from a plain intent with no extras.
        Activity form = Screens.open(KfobActivity.class, new Intent(host(), KfobActivity.class));
        type(form, R.id.btn_als3, "not-an-email");
        type(form, R.id.sa_agn6, "abc");
        // Both rules are checked in one click: the bad account and the three-character password
        // each fill their label. Valid input then clears both labels.
        form.findViewById(R.id.btn_aKt3).performClick();
        assertFalse(text(form, R.id.ll_aiO3).isEmpty());
        assertFalse(text(form, R.id.fl_agY5).isEmpty());
        type(form, R.id.btn_als3, "me@mail.example");
        type(form, R.id.sa_agn6, "abcdef1");
        form.findViewById(R.id.btn_aKt3).performClick();
        assertEquals("", text(form, R.id.ll_aiO3));
        assertEquals("", text(form, R.id.fl_agY5));
    }

    @Test
    public void inputRules() {
        // A phone must be digits only and at least five long: 55512 passes, 5551 is too short, and
        // 555-1234 fails on the hyphen.
        assertTrue(InputValidator.isValidPhone("55512"));
        assertFalse(InputValidator.isValidPhone("5551"));
        assertFalse(InputValidator.isValidPhone("555-1234"));
        // A password needs six or more characters and no space: abcdef passes, while abc def and
        // abcde fail.
        assertTrue(InputValidator.isValidPassword("abcdef"));
        assertFalse(InputValidator.isValidPassword("abc def"));
        assertFalse(InputValidator.isValidPassword("abcde"));
        assertTrue(InputValidator.isValidAccount("a@b.example"));
        assertFalse(InputValidator.isValidAccount("ab.example"));
    }
}
