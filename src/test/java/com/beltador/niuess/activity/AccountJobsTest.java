/*
 * Drives each account task end to end through the app's own screens under Robolectric. Views are
 * found by name through an AppDriver, and accounts are seeded and login codes read through its
 * backend field. Each test builds its own driver in setUp and stops it in tearDown. The assertions
 * check which activity reaches the top within a timeout, the text of the last toast, and the TOKEN
 * and ACCOUNT_PASSWORD entries read back through ShareUtils.
 */
package com.beltador.niuess.activity;

import android.content.Intent;
import android.view.View;

import com.beltador.niuess.R;
import com.beltador.niuess.launcher.AppDriver;
import com.beltador.niuess.service.TimerService;
import com.beltador.niuess.util.ShareUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The account jobs, through the real screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // A new driver is made for every test, so accounts registered in one test are set up again
        // by any test that needs them.
        app = new AppDriver(null);
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test body throws, so a failed test still stops its
        // driver before the next one starts.
        app.stop();
    }

    /**
     * Opens the login form from the account screen and submits it. tv_login is clicked twice: the
     * first press, after iv_select, leads to the form holding et_account and et_password, and the
     * second press sends what was typed. No result is checked here; callers assert on the screen
     * or toast that follows.
     */
    private void logIn(String account, String password) throws Exception {
        app.start(AccountActivity.class);
        app.click("iv_select");
        app.click("tv_login");
        app.type("et_account", account);
        app.type("et_password", password);
        app.click("tv_login");
    }

    @Test
    public void logInWithEmailAndPassword() throws Exception {
        app.backend.register("a@b.com", "secret1");
        logIn("a@b.com", "secret1");
        // Login counts as successful only if MainActivity comes to the top within 3 seconds.
        assertTrue(app.waitFor(3000, MainActivity.class));
        // The "" default makes a missing token fail the prefix check instead of throwing on null.
        assertTrue(ShareUtils.getString("TOKEN", "").startsWith("Bearer "));
        // the password is not kept in plain text
        assertNotEquals("secret1", ShareUtils.getString("ACCOUNT_PASSWORD", null));
    }

    @Test
    public void registerThenLoggedIn() throws Exception {
        app.start(RegisterActivity.class);
        app.type("accountNumber", "new@b.com");
        app.type("password", "secret1");
        app.type("password_again", "secret1");
        app.click("register");
        assertTrue(app.waitFor(3000, MainActivity.class));
        // The same token and password checks as after login, showing that registering also signs
        // the user in.
        assertTrue(ShareUtils.getString("TOKEN", "").startsWith("Bearer "));
        assertNotEquals("secret1", ShareUtils.getString("ACCOUNT_PASSWORD", null));
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        app.backend.register("a@b.com", "secret1");
        app.start(LoginActivity.class);
        app.type("et_account", "a@b.com");
        app.click("tv_forget_pwd");
        app.click("getCode");
        // The test types the code the backend last issued for this account instead of a fixed
        // value.
        assertTrue(app.waitFor(2000, VerificationCodeActivity.class));
        app.type("codeEdit", app.backend.lastCode("a@b.com"));
        // Typing the code is enough to move on; no button is clicked between the code and the
        // password page.
        assertTrue(app.waitFor(2000, SettingPasswordActivity.class));
        app.type("newPassword", "better2");
        app.type("newPasswordAgain", "better2");
        app.click("submit");
        assertTrue(app.waitFor(2000, LoginActivity.class));
        // Only the password is typed, so this step relies on the login form still holding the
        // account entered at the start of the flow.
        app.type("et_password", "better2");
        app.click("tv_login");
        assertTrue(app.waitFor(3000, MainActivity.class));
    }

    @Test
    public void weChatLoginBindsAPhoneThatThenLogsInBySms() throws Exception {
        app.start(AccountActivity.class);
        app.click("iv_select");
        app.click("wxLogin");
        // The login choice leads to the SMS screen first, where a phone number must be bound
        // before the main screen opens.
        assertTrue(app.waitFor(3000, VerificationLoginActivity.class));
        app.type("phoneNumber", "13812345678");
        app.click("getCode");
        app.type("verification", app.backend.lastCode("13812345678"));
        app.click("login");
        assertTrue(app.waitFor(3000, MainActivity.class));

        // Removing the stored token signs the app out locally, so the second half starts without a
        // session.
        ShareUtils.deleShare(app.context, "TOKEN");
        // the first code's countdown, still running under the main screen, ends as leaving its screen ends it
        app.context.stopService(new Intent(app.context, TimerService.class));
        // Gives the service stop 300 ms to take effect before the SMS screen is started again.
        app.settle(300);
        // Started directly with an empty action extra, the same screen now logs in by SMS with the
        // phone bound above.
        app.start(VerificationLoginActivity.class, "action", "");
        app.type("phoneNumber", "13812345678");
        app.click("getCode");
        app.type("verification", app.backend.lastCode("13812345678"));
        app.click("login");
        assertTrue(app.waitFor(3000, MainActivity.class));
    }

    /**
     * Registers, logs in and opens the profile settings directly. The wait's result is not
     * asserted here, so a failed login shows only in the caller's later checks.
     */
    private void openProfile() throws Exception {
        app.backend.register("a@b.com", "secret1");
        logIn("a@b.com", "secret1");
        app.waitFor(3000, MainActivity.class);
        app.start(MineSettingActivity.class);
    }

    @Test
    public void changePasswordFromProfile() throws Exception {
        openProfile();
        app.click("menu_change_password");
        assertTrue(app.waitFor(2000, SettingPasswordActivity.class));
        app.type("oldPassword", "secret1");
        app.type("newPassword", "better2");
        app.type("newPasswordAgain", "better2");
        app.click("submit");
        assertTrue(app.waitFor(2000, MineSettingActivity.class));
        // After the change, the stored password entry must still not be the new password in plain
        // text.
        assertNotEquals("better2", ShareUtils.getString("ACCOUNT_PASSWORD", null));
        // The token is cleared so that logIn goes through the form again and really tests the new
        // password.
        ShareUtils.deleShare(app.context, "TOKEN");
        logIn("a@b.com", "better2");
        assertTrue(app.waitFor(3000, MainActivity.class));
    }

    @Test
    public void deleteAccountWithPassword() throws Exception {
        openProfile();
        // menu_logout starts account deletion here: submit confirms the intent, and the password
        // must then be entered before confirm.
        app.click("menu_logout");
        app.click("submit");
        app.type("password", "secret1");
        app.click("confirm");
        assertTrue(app.waitFor(2000, AccountActivity.class));
        logIn("a@b.com", "secret1");
        // The deleted account is gone from the backend, so logging in with it gives the
        // not-registered toast.
        assertEquals(app.context.getString(R.string.email_not_registered), app.lastToast());
    }

    @Test
    public void logOutAndForcedLogout() throws Exception {
        openProfile();
        app.click("quit");
        app.click("OK");
        assertTrue(app.waitFor(2000, AccountActivity.class));
        // Quitting clears the token; the default of "" makes a removed entry and an emptied one
        // compare equal.
        assertEquals("", ShareUtils.getString("TOKEN", ""));

        logIn("a@b.com", "secret1");
        app.waitFor(3000, MainActivity.class);
        // The backend now refuses the token the app holds, so the next screen that calls it must
        // send the user back to the account screen.
        app.backend.expireTokens();
        app.start(MineSettingActivity.class);
        assertTrue(app.waitFor(2000, AccountActivity.class));
        assertEquals(app.context.getString(R.string.login_timeout), app.lastToast());
    }

    @Test
    public void inputChecks() throws Exception {
        app.backend.register("a@b.com", "secret1");
        // login: an unregistered account, a wrong password
        logIn("nobody@b.com", "secret1");
        // After this failure the login form is still on top, so the retry below types into it
        // without calling logIn again.
        assertEquals(app.context.getString(R.string.email_not_registered), app.lastToast());
        app.type("et_account", "a@b.com");
        app.type("et_password", "wrong12");
        app.click("tv_login");
        // A wrong password gives the toast for code 3000 and leaves LoginActivity on top.
        assertEquals(app.context.getString(R.string.code_3000), app.lastToast());
        assertTrue(app.top() instanceof LoginActivity);

        // register: an invalid email and a short password keep the button off; two passwords
        // that differ, and an account already registered, are refused
        app.start(RegisterActivity.class);
        app.type("accountNumber", "not-an-email");
        app.type("password", "secret1");
        app.type("password_again", "secret1");
        // An invalid email keeps the button disabled even with two matching passwords.
        assertTrue(!app.find("register").isEnabled());
        app.type("accountNumber", "a@b.com");
        app.type("password", "sec1");
        // A valid email with the four-character password "sec1" still leaves the button disabled.
        assertTrue(!app.find("register").isEnabled());
        app.type("password", "secret1");
        app.type("password_again", "secret2");
        // Passwords that differ get past the button but show the error under the second field.
        app.click("register");
        assertEquals(View.VISIBLE, app.find("error_password_again").getVisibility());
        app.type("password_again", "secret1");
        // The account was registered at the start of this test, so a matching pair now shows the
        // general error tip.
        app.click("register");
        assertEquals(View.VISIBLE, app.find("error_tip").getVisibility());

        // forgot password: a wrong code
        app.start(LoginActivity.class);
        app.type("et_account", "a@b.com");
        app.click("tv_forget_pwd");
        app.click("getCode");
        // Picks a code sure to differ from the issued one: if the backend issued "0000" the test
        // types "1111", otherwise "0000".
        app.type("codeEdit", "0000".equals(app.backend.lastCode("a@b.com")) ? "1111" : "0000");
        assertTrue(app.lastToast().contains("wrong"));
        assertTrue(app.top() instanceof VerificationCodeActivity);

        // new password: empty, short, different, not letters and digits
        app.start(SettingPasswordActivity.class, "action", "PAGE_FORGET_PASSWORD", "token", "t");
        app.click("submit");
        assertEquals(app.context.getString(R.string.password_tip), app.lastToast());
        // "ab1" has three characters and is refused for its length.
        app.type("newPassword", "ab1");
        app.type("newPasswordAgain", "ab1");
        app.click("submit");
        assertEquals(app.context.getString(R.string.password_length_tip), app.lastToast());
        // The two entries differ only in their last character.
        app.type("newPassword", "abcdef1");
        app.type("newPasswordAgain", "abcdef2");
        app.click("submit");
        assertEquals(app.context.getString(R.string.two_input_tip), app.lastToast());
        // "abcdefg" is long enough and matches, but it has letters only and no digit.
        app.type("newPassword", "abcdefg");
        app.type("newPasswordAgain", "abcdefg");
        app.click("submit");
        assertEquals(app.context.getString(R.string.password_error_hint), app.lastToast());
    }
}
