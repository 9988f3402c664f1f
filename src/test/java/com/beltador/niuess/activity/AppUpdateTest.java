/*
 * Tests app updates against versions published to the driver's market. Covered here are the prompt
 * the main screen raises after sign-up, when postponing keeps it hidden, the download that ends at
 * the driver's installer, and the About row with the update page. Prompts are dialogs, not
 * activities, so they are found among Robolectric's shown dialogs by their updateTip view. Each
 * test publishes before signing up, because the main screen checks the version when it shows.
 */
package com.beltador.niuess.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.view.View;
import android.widget.TextView;

import com.beltador.niuess.R;
import com.beltador.niuess.launcher.AppDriver;
import com.beltador.niuess.service.UpdateService;
import com.beltador.niuess.util.ShareUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app update: the main screen's prompt and its postpone rules, the download and install, the update page. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    /**
     * The published package name; the installer records an offer as this name, a space and the
     * version.
     */
    private static final String PKG = "com.beltador.niuess";
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver(null);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The main screen's update prompt, once it shows. */
    private Dialog prompt() throws Exception {
        // The wait's result is ignored; on timeout this returns null and the caller's assertion or
        // click fails instead.
        app.waitFor(3000, () -> showingPrompt() != null);
        return showingPrompt();
    }

    private static Dialog showingPrompt() {
        // Robolectric's list also keeps dialogs that have since been dismissed, so only a dialog
        // that is still showing and holds updateTip counts.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.updateTip) != null) return d;
        }
        return null;
    }

    /** Leaves the main screen for a moment; it checks the version again when it comes back. */
    private void comeBackToMain() throws Exception {
        app.click("tab_mine");
        app.click("Language");
        app.back();
        // One second lets the main screen finish its new version check before the test looks for a
        // prompt.
        app.settle(1000);
    }

    @Test
    public void newerVersionIsOfferedAndMarkedOnTheAboutRow() throws Exception {
        app.market.publishNext(PKG);
        app.signUp("update@b.com", "secret1");
        Dialog prompt = prompt();
        assertNotNull(prompt);
        assertEquals("Faster device list\nFixes for the Wi-Fi setup", ((TextView) prompt.findViewById(R.id.updateTip)).getText().toString());
        // A visible cancel button means the update is optional and can be postponed.
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.cancel).getVisibility());
        prompt.findViewById(R.id.cancel).performClick();
        app.click("tab_mine");
        // The red dot sits beside the About label, inside the same parent row.
        assertEquals(View.VISIBLE, ((View) app.find("About").getParent()).findViewById(R.id.redTip).getVisibility());
    }

    @Test
    public void postponedPromptWaitsPopupRateDaysForTheSameVersion() throws Exception {
        app.market.publishNext(PKG);
        app.signUp("update@b.com", "secret1");
        prompt().findViewById(R.id.cancel).performClick();
        comeBackToMain();
        // The same version, just postponed, raises no prompt when the main screen shows again.
        assertNull(showingPrompt());
        // a day (popupRate 1) later
        ShareUtils.putLong("CLICK_TIME", ShareUtils.getLong("CLICK_TIME", 0) - 24 * 3600_000L);
        comeBackToMain();
        prompt().findViewById(R.id.cancel).performClick();
        // a newer version comes at once
        app.market.publish(PKG, "1.0.2", 2, 7, null, "More");
        comeBackToMain();
        assertNotNull(prompt());
    }

    @Test
    public void updateDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        app.market.publishNext(PKG);
        app.signUp("update@b.com", "secret1");
        prompt().findViewById(R.id.update).performClick();
        assertTrue(app.waitFor(5000, () -> app.installer.offered != null));
        assertEquals(PKG + " 1.0.1", app.installer.offered);
        // The optional download creates the "messages" notification channel, and the service has
        // finished once the installer holds the file.
        assertNotNull(app.context.getSystemService(NotificationManager.class).getNotificationChannel("messages"));
        assertFalse(app.running(UpdateService.class));
    }

    @Test
    public void forcedUpdateShowsItsProgressInThePromptInstead() throws Exception {
        app.market.publish(PKG, "1.0.1", 2, 1, "1.0.1", "Needed");
        app.signUp("update@b.com", "secret1");
        Dialog prompt = prompt();
        // With cancel gone, this prompt cannot be postponed.
        assertEquals(View.GONE, prompt.findViewById(R.id.cancel).getVisibility());
        prompt.findViewById(R.id.update).performClick();
        assertTrue(app.waitFor(5000, () -> app.installer.offered != null));
        // The forced download ends with the prompt closed and without the "messages" channel, so
        // its progress is not shown as a notification.
        assertFalse(prompt.isShowing());
        assertNull(app.context.getSystemService(NotificationManager.class).getNotificationChannel("messages"));
    }

    @Test
    public void aboutOpensTheUpdatePageWhichDownloadsTheApk() throws Exception {
        app.market.publishNext(PKG);
        app.signUp("update@b.com", "secret1");
        prompt().findViewById(R.id.cancel).performClick();
        app.click("tab_mine");
        app.click("About");
        app.settle(500);
        // The About page shows the version number that is available.
        assertEquals("1.0.1", ((TextView) app.find("update_version")).getText().toString());
        app.click("app_update");
        assertTrue(app.top() instanceof AppUpdatePageActivity);
        assertEquals("New version: 1.0.1", ((TextView) app.find("version")).getText().toString());
        app.click("update");
        // Tapping update on this page confirms the start of the download with a toast.
        assertEquals("Download started", app.lastToast());
        assertTrue(app.waitFor(5000, () -> app.installer.offered != null));
        assertEquals(PKG + " 1.0.1", app.installer.offered);
    }
}
