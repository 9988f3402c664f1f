package com.beltador.niuess.activity;

import com.beltador.niuess.launcher.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start path: startup page, then the account screen, whose login button opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void startupLeadsToAccountAndLogin() throws Exception {
        AppDriver app = new AppDriver(null);
        assertTrue(app.launch() instanceof StartupPageActivity);
        assertTrue(app.waitFor(2500, AccountActivity.class));
        // Without the agreement ticked, login asks for it first.
        app.click("tv_login");
        assertFalse(app.find("iv_select").isSelected());
        app.click("tv_agree");
        assertTrue(app.top() instanceof LoginActivity);
        app.stop();
    }
}
