/*
 * Tests the device settings screen of a simulated PowerStation. Each setting is changed on the
 * phone, and after a poll the test compares both the station's field and the row's text.
 * openSettings binds the station to the signed-up account, opens it from the list, waits for its
 * status, then opens settings and waits for the charge limit row. The last tests cover rows that
 * open other screens, unbinding, and how the rows behave with the station out of range.
 */
package com.beltador.niuess.activity;

import android.app.Dialog;

import com.beltador.niuess.launcher.AppDriver;
import com.beltador.niuess.util.ShareUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import device.PowerStation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The device settings screen (DeviceSettingActivity, BLESettingViewPresenter) and the specifications, against a simulated power station. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {
    private static final String SN = "NE120CB00000001";
    private AppDriver app;
    private PowerStation station;

    @Before
    public void start() throws Exception {
        app = new AppDriver(null);
        app.signUp("a@b.com", "secret1");
        app.click("tv_agree");
        // The station is taken before openSettings, so a test can change its firmware fields
        // before the app connects.
        station = app.devices.station(SN);
    }

    @After
    public void stop() {
        app.stop();
    }

    /** The station's device screen, from the device list, then its settings; true once they show its state. */
    private boolean openSettings() throws Exception {
        app.backend.devices.bindElsewhere("a@b.com", SN);
        app.pull("swipe_refresh_layout");
        app.click(SN);
        // This wait is not asserted; the wait on the percent row below covers both steps.
        app.waitFor(8000, () -> app.text("indicateTv").equals("80"));
        app.click("setting");
        // "100%" is the station's charge limit as the settings screen first reads it.
        return app.waitFor(3000, () -> app.text("percent").equals("100%"));
    }

    /** Lets the next poll bring the station's new state. */
    private void poll() throws Exception {
        app.settle(1000);
    }

    @Test
    public void renameShowsInEveryScreen() throws Exception {
        assertTrue(openSettings());
        // Until it is renamed, the device is shown by its serial.
        assertEquals(SN, app.text("deviceName"));
        app.click("changeDeviceName");
        app.type("nickName", "Garage");
        app.click("save");
        assertEquals("Garage", app.text("deviceName"));
        app.back();
        assertEquals("Garage", app.text("title"));
        app.back();
        assertEquals("Garage", app.text("name"));
        app.pull("swipe_refresh_layout");
        // The name survives a refresh of the list, so it was stored beyond the screen.
        assertEquals("Garage", app.text("name"));

        // an empty name is refused on the phone
        app.click("Garage");
        app.click("setting");
        app.click("changeDeviceName");
        app.type("nickName", "");
        app.click("save");
        // The empty name is refused on the phone with this toast.
        assertEquals("Device name cannot be empty", app.lastToast());
    }

    @Test
    public void chargingLimitDialog() throws Exception {
        assertTrue(openSettings());
        // confirmed untouched, the dialog gives back the station's own limit
        app.click("upperLimit");
        app.click("confirm_button");
        poll();
        assertEquals(100, station.chargeLimit);
        app.click("upperLimit");
        app.seek("seekBar", 90);
        // The dialog's label follows the seek bar before anything is sent.
        assertEquals("90%", app.text("progress"));
        app.click("confirm_button");
        poll();
        assertEquals(90, station.chargeLimit);
        // After the charge limit is set to 90, the station's discharge limit reads 10.
        assertEquals(10, station.dischargeLimit);
        assertEquals("90%", app.text("percent"));
    }

    @Test
    public void slowCharging() throws Exception {
        assertTrue(openSettings());
        app.click("lowChargeCb");
        poll();
        assertTrue(station.slowCharge);
        assertTrue(app.checked("lowChargeCb"));
        app.click("lowChargeCb");
        poll();
        assertFalse(station.slowCharge);
        assertFalse(app.checked("lowChargeCb"));
    }

    @Test
    public void dcModeOnOlderFirmware() throws Exception {
        // a station whose USB firmware has DC modes instead of the discharge floor
        station.usbHardware = 1;
        // Both USB fields are lowered before connecting; the row then starts at Standard.
        station.usbFirmware = 1;
        assertTrue(openSettings());
        assertEquals("Standard", app.text("chargeTypeValue"));
        app.click("chargeTypeChoice");
        app.click("Power saving");
        poll();
        // Choosing "Power saving" sends DC mode 2.
        assertEquals(2, station.dcMode);
        assertEquals("Power saving", app.text("chargeTypeValue"));
        // the list's Cancel sends mode 3, which the row has no name for
        app.click("chargeTypeChoice");
        app.click("cancelBottom");
        poll();
        assertEquals(3, station.dcMode);
        // Mode 3 has no name in the row, so it keeps the last one it showed.
        assertEquals("Power saving", app.text("chargeTypeValue"));
    }

    @Test
    public void standbyAndScreenTimes() throws Exception {
        assertTrue(openSettings());
        app.click("standbyTime");
        app.click("8 hours");
        poll();
        // Both lists send code 4 for the entries picked here, and each row shows the picked label.
        assertEquals(4, station.standbyCode);
        assertEquals("8 hours", app.text("standbyTimeValue"));
        app.click("screenRestTime");
        app.click("5 minutes");
        poll();
        assertEquals(4, station.screenCode);
        assertEquals("5 minutes", app.text("screenRestTimeValue"));
    }

    @Test
    public void keySoundAndBreathingLight() throws Exception {
        assertTrue(openSettings());
        // Key sound starts on, so its box starts checked and the first tap turns it off.
        assertTrue(app.checked("soundCb"));
        app.click("soundCb");
        poll();
        assertFalse(station.keySound);
        assertFalse(app.checked("soundCb"));
        app.click("breathScreenCb");
        poll();
        assertTrue(station.breathingLight);
        assertTrue(app.checked("breathScreenCb"));
    }

    @Test
    public void specificationsOfTheModel() throws Exception {
        assertTrue(openSettings());
        app.click("specifications");
        assertTrue(app.top() instanceof SpecificationActivity);
        assertEquals("Power Station 1200", app.text("name"));
        // These lookups add no assertion of their own.
        app.find("Input");
        app.find("200 to 1100W");
    }

    @Test
    public void unbindLeavesForTheEmptyList() throws Exception {
        assertTrue(openSettings());
        app.click("unBind");
        // Cancelling the unbind dialog leaves the settings screen on top.
        app.click("cancel");
        assertTrue(app.top() instanceof DeviceSettingActivity);
        app.click("unBind");
        app.click("confirm");
        assertTrue(app.top() instanceof MainActivity);
        assertEquals("No device yet", app.text("noRegisterTitleTv"));
        // A null default tells a removed serial entry apart from an empty one.
        assertNull(ShareUtils.getString("ITEM_SERIAL_NUMBER", null));
        // The list stays empty after a refresh, so the unbind also reached the backend.
        app.pull("swipe_refresh_layout");
        assertEquals("No device yet", app.text("noRegisterTitleTv"));
    }

    @Test
    public void rowsThatOpenOtherScreens() throws Exception {
        assertTrue(openSettings());
        app.click("help");
        // Help does not open another activity.
        assertTrue(app.top() instanceof DeviceSettingActivity);
        app.click("internetAccess");
        assertTrue(app.top() instanceof WifiListActivity);
        app.back();
        app.click("firmware");
        assertTrue(app.top() instanceof UpdateActivity);
        // The firmware screen receives the station's serial in its serialNum extra.
        assertEquals(SN, app.top().getIntent().getStringExtra("serialNum"));
    }

    @Test
    public void withoutTheStationTheRowsRest() throws Exception {
        assertTrue(openSettings());
        // Goes back to the device screen before taking the station away, then opens settings again
        // with no link.
        app.back();
        app.devices.setInRange(station, false, 0);
        app.settle(1000);
        app.click("setting");
        // Without the station, value rows show "-" and the switches are disabled.
        assertEquals("-", app.text("percent"));
        assertEquals("-", app.text("standbyTimeValue"));
        assertFalse(app.find("soundCb").isEnabled());
        app.click("standbyTime");
        app.click("upperLimit");
        app.click("firmware");
        // Tapping rows that need the station opens no screen.
        assertTrue(app.top() instanceof DeviceSettingActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog may return null when no dialog has been shown, so both null and a
        // dismissed dialog pass.
        assertTrue(dialog == null || !dialog.isShowing());
    }
}
