/*
 * Tests the main screen's device list against the AppDriver's backend, after the sign-up and
 * agreement done in start. Devices bound on the backend from outside the app appear after a tab
 * switch or a pull to refresh. The fetched list is also kept in shared preferences under
 * DEVICES_LOCAL_KEY_1 and is shown from there when the backend is stopped. Other tests cover
 * unbinding by long press with its confirm dialog, and the notices for a device unbound elsewhere
 * or a serial the backend does not know, each of which drops the device.
 */
package com.beltador.niuess.fragment;

import android.app.Dialog;
import android.widget.TextView;

import com.beltador.niuess.activity.MainActivity;
import com.beltador.niuess.launcher.AppDriver;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.devicebind.BindDeviceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The device list of the main screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
    private static final String SN = "NE120CB12345678", SN2 = "NE07PAW00000002";
    private AppDriver app;

    @Before
    public void start() throws Exception {
        app = new AppDriver(null);
        app.signUp("a@b.com", "secret1");
        app.click("tv_agree");
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void boundDevicesComeFromTheBackendAndStayCached() throws Exception {
        app.backend.devices.bindElsewhere("a@b.com", SN);
        app.click("tab_mine");
        // Switching away and back to the device tab makes it load the list from the backend.
        app.click("tab_device");
        assertEquals("Power Station 1200", ((TextView) app.find("type")).getText().toString());
        // The fetched list is saved on the phone under this key.
        assertTrue(ShareUtils.getString("DEVICES_LOCAL_KEY_1", "").contains(SN));

        // offline, a new main screen shows the list kept on the phone
        app.backend.stop();
        // With the backend stopped, a new main screen can show the serial only from the saved
        // list.
        app.start(MainActivity.class);
        assertTrue(app.shows(SN));
    }

    @Test
    public void pullToRefreshFetchesTheList() throws Exception {
        app.backend.devices.bindElsewhere("a@b.com", SN2);
        // A device bound after the list was loaded does not appear until a refresh.
        assertFalse(app.shows(SN2));
        app.pull("swipe_refresh_layout");
        assertTrue(app.shows(SN2));
        assertEquals("Refreshed", app.lastToast());
    }

    @Test
    public void longPressUnbindsAfterConfirming() throws Exception {
        app.backend.devices.bindElsewhere("a@b.com", SN);
        app.pull("swipe_refresh_layout");
        app.longClick(SN);
        // Cancelling the dialog leaves the device in the list.
        app.click("cancel");
        assertTrue(app.shows(SN));

        app.longClick(SN);
        assertEquals("After unbinding, the device is removed from your account. Continue?", ((TextView) app.find("content")).getText().toString());
        app.click("confirm");
        assertFalse(app.shows(SN));
        // A refresh after confirming shows that the unbind reached the backend and was not only
        // removed from the screen.
        app.pull("swipe_refresh_layout");
        assertFalse(app.shows(SN));
    }

    @Test
    public void aDeviceUnboundElsewhereOrRefusedIsToldAndDropped() throws Exception {
        app.backend.devices.bindElsewhere("a@b.com", SN);
        app.pull("swipe_refresh_layout");
        app.backend.devices.unbindElsewhere(SN);
        // The second refresh finds the device no longer bound, and that raises the notice.
        app.pull("swipe_refresh_layout");
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Device " + SN + " has been unbound from your account.", ((TextView) notice.findViewById(com.beltador.niuess.R.id.content)).getText().toString());
        app.click("confirm");
        assertFalse(notice.isShowing());
        assertFalse(app.shows(SN));

        // a device the phone connected to, whose serial the backend does not know as a device
        String unknown = "NE120XB00000003";
        // A local binding with a serial the backend does not know; the settle gives the check
        // against the backend time to run and raise its notice.
        BindDeviceManager.getInstance(app.context).bindDevice(unknown, "00:11:22:33:44:55");
        app.settle(1000);
        notice = ShadowDialog.getLatestDialog();
        assertEquals("This device (SN: " + unknown + ") no longer exists and will be removed from your list.",
                ((TextView) notice.findViewById(com.beltador.niuess.R.id.content)).getText().toString());
        app.click("confirm");
        assertFalse(app.shows(unknown));
        // Confirming also removes the serial from the list saved on the phone.
        assertFalse(ShareUtils.getString("DEVICES_LOCAL_KEY_1", "").contains(unknown));
    }
}
