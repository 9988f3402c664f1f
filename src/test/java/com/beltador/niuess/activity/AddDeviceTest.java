/*
 * Adds a device by each route the add screens offer: picking it from a search, reading a label's
 * QR code from the gallery, and typing its serial. The tests also cover what the backend refuses
 * and how the list reconnects a lost station. setUp signs up a new account and taps tv_agree, so
 * every test starts from the main screen. AppDriver supplies the backend, the simulated stations
 * under devices, and the gallery pictures.
 */
package com.beltador.niuess.activity;


import com.beltador.niuess.R;
import com.beltador.niuess.launcher.AppDriver;
import com.beltador.niuess.util.ShareUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import device.PowerStation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Adding a device, each job from the app's start, against the backend and the simulated stations. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {
    /**
     * SN is the station picked from the search; SN2 is added by its label or its typed serial.
     */
    private static final String SN = "NE120CB00000001", SN2 = "NE070CW00000002";
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver(null);
        app.signUp("owner@example.com", "secret1");
        app.click("tv_agree");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Back to the device list: the device screen may have opened the network setup over it. */
    private void backToTheList() throws Exception {
        // Steps back at most three times and stops as soon as MainActivity is on top, so an
        // unexpected screen cannot make it loop forever.
        for (int i = 0; i < 3 && !(app.top() instanceof MainActivity); i++) app.back();
    }

    private boolean listedAndConnected(String serial) {
        // All three must hold: the main screen on top, the serial listed, and the connected text
        // shown.
        return app.top() instanceof MainActivity && app.shows(serial) && app.shows(app.context.getString(R.string.common_connected));
    }

    private void connectFromTheSearch() throws Exception {
        app.click("register");
        // Gives the search 1.5 seconds to list SN before the test taps it.
        app.settle(1500);
        app.click(SN);
        // Either screen counts as the station being reached, because the device screen may open
        // the network setup on its own.
        assertTrue(app.waitFor(8000, () -> app.top() instanceof DeviceOperationActivity || app.top() instanceof WifiListActivity));
        backToTheList();
    }

    /** Picks the one picture in the phone's gallery from the code scanner. */
    private void pickTheOnlyPicture() throws Exception {
        app.click("chooseImage");
        // Lets the gallery load the picture before its check box is tapped.
        app.settle(1000);
        app.click("btnCheck");
        app.click("ps_complete_select");
    }

    @Test
    public void scanConnectAndBind() throws Exception {
        connectFromTheSearch();
        assertTrue(app.waitFor(3000, () -> listedAndConnected(SN)));
        // The backend side must also record the station as connected, not only the list.
        assertTrue(app.backend.devices.connected(SN));
        // a bound device is left out of the next search
        app.click("scanning");
        // Lets the search run for 6.5 seconds before its count is read; the formatted count must
        // read 1.
        app.settle(6500);
        assertEquals(app.context.getString(R.string.device_amount, 1), app.text("scan_text"));
    }

    @Test
    public void pickTheLabelsQrCode() throws Exception {
        // The label picture is put in the gallery before the picker is opened, so it is the only
        // picture to pick.
        app.photoOfLabel(SN2);
        app.click("register");
        app.click("setting");
        pickTheOnlyPicture();
        // Decoding the picture may take up to 10 seconds before the connect button appears.
        assertTrue(app.waitFor(10_000, () -> app.shows("connect")));
        app.click("connect");
        assertTrue(app.top() instanceof DeviceOperationActivity);
        // Connecting stores the serial that was read from the label.
        assertEquals(SN2, ShareUtils.getString("ITEM_SERIAL_NUMBER", ""));
        app.back();
        assertTrue(app.top() instanceof MainActivity);
        assertTrue(app.find(SN2).isShown());
    }

    @Test
    public void typeTheSerial() throws Exception {
        app.click("register");
        app.click("setting");
        app.click("add");
        app.type("et_value", SN2);
        app.click("submit");
        app.click("connect");
        assertTrue(app.top() instanceof DeviceOperationActivity);
        app.back();
        assertTrue(app.top() instanceof MainActivity);
        assertTrue(app.find(SN2).isShown());
    }

    @Test
    public void addScreensRefuseWhatTheBackendRefuses() throws Exception {
        // SN2 is bound through the backend first, so every attempt below to add SN2 meets the
        // bound-already answer.
        app.backend.devices.bindElsewhere("owner@example.com", SN2);
        app.click("register");
        app.click("setting");
        // the label of a device bound already (7000): its dialog
        File label = app.photoOfLabel(SN2);
        pickTheOnlyPicture();
        assertTrue(app.waitFor(10_000, () -> app.shows(app.context.getString(R.string.device_registered_description))));
        app.click("cancel");
        // a picture without a code
        label.delete();
        app.photo("IMG_0001.jpg");
        pickTheOnlyPicture();
        assertTrue(app.waitFor(10_000, () -> app.context.getString(R.string.barcode_not_recognized).equals(app.lastToast())));

        // typed: nothing, no device serial (1000) and its retry, a device bound already (7000)
        app.click("add");
        app.click("submit");
        assertEquals(app.context.getString(R.string.serial_number_not_null), app.lastToast());
        // "NE070" is only the start of a serial and is refused; the retry with confirm_button
        // fails the same way.
        app.type("et_value", "NE070");
        app.click("submit");
        assertEquals(app.context.getString(R.string.common_add_fail_tip), app.text("content"));
        app.click("confirm_button");
        assertEquals(app.context.getString(R.string.common_add_fail_tip), app.text("content"));
        app.click("cancel_button");
        app.type("et_value", SN2);
        app.click("submit");
        assertTrue(app.shows(app.context.getString(R.string.device_registered_description)));
        // Confirming the bound-already dialog still opens the device screen for SN2.
        app.click("confirm");
        assertTrue(app.top() instanceof DeviceOperationActivity);
        assertEquals(SN2, ShareUtils.getString("ITEM_SERIAL_NUMBER", ""));
    }

    @Test
    public void theLastDeviceReconnectsFromTheList() throws Exception {
        connectFromTheSearch();
        PowerStation station = app.devices.station(SN);
        // Takes the station out of range; the list must stop showing it as connected within 3
        // seconds.
        app.devices.setInRange(station, false, 0);
        assertTrue(app.waitFor(3000, () -> !listedAndConnected(SN)));
        app.devices.setInRange(station, true, -50);
        // Back in range at -50, the list relinks the station without any tap within 10 seconds.
        assertTrue(app.waitFor(10000, () -> app.devices.isLinked(station) && listedAndConnected(SN)));
    }
}
