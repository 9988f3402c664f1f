package com.beltador.niuess.activity;

import android.app.Dialog;
import android.content.Intent;

import com.beltador.niuess.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start path: startup page, then the account screen, whose login button opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void startupLeadsToAccountAndLogin() {
        StartupPageActivity startup = Robolectric.buildActivity(StartupPageActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(startup).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(startup.isFinishing());

        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, next).setup().get();
        // Without the agreement ticked, login asks for it first.
        account.findViewById(R.id.tv_login).performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        assertFalse(account.findViewById(R.id.iv_select).isSelected());
        agreement.findViewById(R.id.tv_agree).performClick();

        assertTrue(account.findViewById(R.id.iv_select).isSelected());
        assertEquals(LoginActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }
}
