/*
 * Drives the main screen through the AppDriver, with a new driver for each test that is stopped
 * afterwards. The privacy test checks three things: the push SDK has no registration id until the
 * notice is agreed, agreeing stores IS_AGREEMENT and keeps a later main screen from raising the
 * notice again, and, with the flag reset, closing the notice exits with status 0. It sees that
 * exit by trapping System.exit with a SecurityManager. The other tests walk the tabs and the
 * double Back exit, and check that a main screen started without signing in goes to login.
 */
package com.beltador.niuess.activity;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.beltador.niuess.dialog.PermissionFirstTipsBottomDialog;
import com.beltador.niuess.launcher.AppDriver;
import com.beltador.niuess.util.ShareUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: the privacy notice, the tabs, leaving with Back, and the way to login without a token. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private AppDriver app;

    @Before
    public void start() throws Exception {
        app = new AppDriver(null);
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void privacyNoticeStartsTheSdksOnceAgreedAndItsCloseExits() throws Exception {
        app.signUp("a@b.com", "secret1");
        // Read from Robolectric's latest dialog right after sign-up, so the privacy dialog must
        // already be showing before anything is agreed.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof PermissionFirstTipsBottomDialog && notice.isShowing());
        // An empty registration id shows the push SDK has not been started while the notice is
        // unanswered.
        assertEquals("", JPushInterface.getRegistrationID(app.context));

        app.click("tv_agree");
        assertFalse(notice.isShowing());
        assertTrue(ShareUtils.getBoolean("IS_AGREEMENT", false));
        assertTrue(JCollectionAuth.getAuth(app.context));
        assertFalse(JPushInterface.getRegistrationID(app.context).isEmpty());
        app.start(MainActivity.class);
        // With the agreement stored, a new main screen raises no dialog: the latest dialog is
        // still the same notice instance.
        assertTrue(ShadowDialog.getLatestDialog() == notice);

        // not yet agreed: closing the notice ends the app's process
        ShareUtils.putBoolean("IS_AGREEMENT", false);
        // With the flag reset, a new main screen shows the notice again.
        app.start(MainActivity.class);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionFirstTipsBottomDialog);
        // Turning System.exit into a SecurityException lets the test read the exit status without
        // ending the JVM. The empty checkPermission allows every other check, including setting
        // and clearing the manager itself.
        SecurityManager exitTrap = new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // The status goes into the message so that the catch can assert it was 0.
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(exitTrap);
        try {
            app.click("close");
            // Reached only if the close click returned without calling System.exit.
            fail("the app did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Cleared in finally, so that later tests run without the trap whether or not the
            // click exited.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void tabsShowTheirPagesAndBackTwiceLeaves() throws Exception {
        app.signUp("a@b.com", "secret1");
        app.click("tv_agree");
        app.click("tab_mine");
        assertEquals("User1", ((TextView) app.find("nickName")).getText().toString());
        app.click("tab_find");
        WebView page = app.webView();
        assertEquals("https://h5.app.example/page?id=00000000-0000-0000-0000-000000000000", shadowOf(page).getLastLoadedUrl());
        app.click("tab_device");
        // find serves as the check here: the device tab's "My devices" text must be present.
        app.find("My devices");

        app.back();
        // The first Back only warns with a toast and keeps MainActivity on top.
        assertEquals("Press back again to exit", app.lastToast());
        assertTrue(app.top() instanceof MainActivity);
        try {
            // The second Back closes the app, which the driver reports by throwing an
            // IllegalStateException.
            app.back();
            fail("the app is still open");
        } catch (IllegalStateException closed) {
            assertEquals("the app closed", closed.getMessage());
        }
    }

    @Test
    public void withoutATokenTheMainScreenOpensLogin() throws Exception {
        // No sign-up runs in this test, so there is no token, and the main screen must hand over
        // to LoginActivity.
        app.start(MainActivity.class);
        assertTrue(app.top() instanceof LoginActivity);
    }
}
