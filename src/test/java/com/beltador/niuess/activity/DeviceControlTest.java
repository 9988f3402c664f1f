/*
 * Drives the device screen against a simulated PowerStation. Each test binds the station to the
 * signed-up account, opens it from the device list and works its controls by tap, hold and seek.
 * Data goes both ways: a test writes station fields and lets a poll bring them to the screen, or
 * works a control, waits for a poll, and then reads the station's fields. The station object comes
 * from app.devices in the start method, before the screen opens, so tests can set its state before
 * connecting.
 */
package com.beltador.niuess.activity;


import com.beltador.niuess.R;
import com.beltador.niuess.launcher.AppDriver;
import com.beltador.niuess.util.ShareUtils;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.PowerStation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The device screen (DeviceOperationActivity, BLEControlViewPresenter) controlling a simulated power station. */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlTest {
    private static final String SN = "NE120CB00000001";
    private AppDriver app;
    private PowerStation station;

    @Before
    public void start() throws Exception {
        app = new AppDriver(null);
        app.signUp("a@b.com", "secret1");
        app.click("tv_agree");
        station = app.devices.station(SN);
    }

    @After
    public void stop() {
        app.stop();
    }

    /** The station bound to the account, opened from the device list; true once its status shows. */
    private boolean open() throws Exception {
        // Binds SN to this account through the backend, then pulls the list so it is shown and can
        // be tapped.
        app.backend.devices.bindElsewhere("a@b.com", SN);
        app.pull("swipe_refresh_layout");
        app.click(SN);
        // The pattern needs a positive whole number without a leading zero: "80" passes, but "0",
        // "Offline" and "Device error" do not.
        return app.waitFor(8000, () -> app.text("indicateTv").matches("[1-9]\\d*"));
    }

    /** Lets the paused poll resume and bring the station's new state. */
    private void poll() throws Exception {
        app.settle(1500);
    }

    @Test
    public void newerFirmwareShowsItsDot() throws Exception {
        assertTrue(open());
        assertEquals(SN, ShareUtils.getString("ITEM_SERIAL_NUMBER", ""));
        assertTrue(app.waitFor(5000, () -> app.find("upgradeFirmwareTips").isShown()));
    }

    @Test
    public void liveStatusFollowsTheStation() throws Exception {
        assertTrue(open());
        assertEquals("80", app.text("indicateTv"));
        // The endurance figure is shown with one decimal; below, 165 minutes becomes 2.8, which is
        // 2.75 hours rounded.
        assertEquals("8.0", app.text("endurance"));
        // The five fields are written while holding the station's monitor, so any reader that also
        // takes the lock sees them all changed together.
        synchronized (station) {
            station.battery = 64;
            station.remainingMinutes = 165;
            station.solarInput = 150;
            station.usbALoad[0] = 10;
            station.temperature = 52;
        }
        poll();
        assertEquals("64", app.text("indicateTv"));
        assertEquals("2.8", app.text("endurance"));
        // The total output is the 10 set on the first USB-A port, which also turns on usb1Cb
        // below.
        assertEquals("10", app.text("outTotalPower"));
        assertTrue(app.shows("Solar 150W"));
        // The chart's highest point follows the solar input of 150.
        assertEquals(150, ((LineChart) app.find("lineChart")).getData().getYMax(), 0);
        assertTrue(app.checked("usb1Cb"));
        assertTrue(app.find("temperatureWarn").isShown());
    }

    @Test
    public void acTurnsOnWithATapAndOffWithAHold() throws Exception {
        assertTrue(open());
        app.click("jlCb");
        poll();
        // A single tap turns AC on; the chart below then peaks at its 120 W.
        assertTrue(station.acOn);
        assertTrue(app.shows("AC 120W"));
        assertEquals(120, ((LineChart) app.find("mChart")).getData().getYMax(), 0);

        // a short press only explains the hold; its confirm runs the same second down
        app.hold("jlCb", 300);
        // A 300 ms press does not turn AC off by itself.
        assertTrue(station.acOn);
        app.click("jldConfirm");
        poll();
        assertFalse(station.acOn);
        assertTrue(app.shows("AC 0W"));

        app.click("jlCb");
        poll();
        // A 1100 ms hold turns AC off with no confirm, so the hold time that counts lies between
        // 300 and 1100 ms.
        app.hold("jlCb", 1100);
        poll();
        assertFalse(station.acOn);
        assertFalse(app.find("jlCb").isSelected());
    }

    @Test
    public void dcOutputSwitches() throws Exception {
        assertTrue(open());
        app.click("zlCb");
        poll();
        assertTrue(station.dcOn);
        // Turning DC on also checks the 12 V port and shows its 36 W.
        assertTrue(app.checked("dc12vCb"));
        assertTrue(app.shows("36W"));
        app.click("zlCb");
        poll();
        assertFalse(station.dcOn);
        assertFalse(app.checked("zlCb"));
    }

    @Test
    public void flashlightModes() throws Exception {
        assertTrue(open());
        String[] modes = {"weak", "strong", "sos"};
        // Mode numbers run from 1 to 3 and index modes from 0. After each tap, exactly one box
        // must be checked, the one where other equals mode.
        for (int mode = 1; mode <= 3; mode++) {
            app.click(modes[mode - 1]);
            poll();
            assertEquals(mode, station.flashlight);
            for (int other = 1; other <= 3; other++) assertEquals(other == mode, app.checked(modes[other - 1]));
        }
        // Tapping the mode already on turns the light off, back to 0.
        app.click("sos");
        poll();
        assertEquals(0, station.flashlight);
        assertFalse(app.checked("sos"));
    }

    @Test
    public void ambientLightColour() throws Exception {
        assertTrue(open());
        app.click("color4");
        poll();
        assertTrue(station.ambientOn);
        // color4 sets the station's colour field to 6 and turns the ambient light on; a second tap
        // on the same colour turns it off.
        assertEquals(6, station.ambientColor);
        assertTrue(app.checked("color4"));
        assertEquals("On", app.text("ambientState"));
        app.click("color4");
        poll();
        assertFalse(station.ambientOn);
        assertEquals("Off", app.text("ambientState"));
    }

    @Test
    public void batterySettingsSheet() throws Exception {
        assertTrue(open());
        app.click("batteryManagement");
        // The seek positions are not the values sent: position 30 gives a charge limit of 80, and
        // position 42 gives a charge power of 6, shown as 600 W.
        app.seek("seekBar1", 30);
        poll();
        assertEquals(80, station.chargeLimit);
        assertTrue(app.checked("chargeProtectionCb"));
        app.seek("seekBar2", 15);
        poll();
        assertEquals(15, station.dischargeLimit);
        assertEquals("15%", app.text("lowerDischargeLimitValue"));
        assertTrue(app.checked("dischargeProtectionCb"));
        app.seek("seekBar3", 42);
        poll();
        assertEquals(6, station.chargePower);
        assertEquals("Max 600W", app.text("powerValue"));
        app.click("lowChargeCb");
        poll();
        assertTrue(station.slowCharge);
        app.click("chargeProtectionCb");
        app.click("dischargeProtectionCb");
        poll();
        // Unchecking both protections returns the limits to 100 and 0; checking discharge again
        // brings its floor back to 20.
        assertEquals(100, station.chargeLimit);
        assertEquals(0, station.dischargeLimit);
        assertEquals("100%", app.text("chargingLimitValue"));
        app.click("dischargeProtectionCb");
        poll();
        assertEquals(20, station.dischargeLimit);
    }

    @Test
    public void xTurboIsSwitchedOnAtConnect() throws Exception {
        // xTurbo is cleared before the screen opens, so only the command sent at connect can
        // switch it back on.
        station.xTurbo = false;
        assertTrue(open());
        // The station keeps the commands it received; the test waits until this one appears among
        // them.
        assertTrue(app.waitFor(3000, () -> station.received().contains("FA04010100")));
        assertTrue(station.xTurbo);
    }

    @Test
    public void missingFirmwareAsksForAnUpdate() throws Exception {
        // Set before opening; open() is not asserted, because the status then reads "Device
        // error", which its pattern never matches.
        station.inBoot[1] = true;
        open();
        assertTrue(app.waitFor(8000, () -> app.shows("Update")));
        assertEquals("Device error", app.text("indicateTv"));
        // Update leads to the update (FirmwareUpdateTest); cancel leaves the device
        app.click("cancel");
        assertTrue(app.top() instanceof MainActivity);
    }

    @Test
    public void aLostLinkShowsOfflineAndComesBack() throws Exception {
        assertTrue(open());
        app.devices.setInRange(station, false, 0);
        // One second out of range is enough for the screen to show Offline and disable the DC
        // switch.
        app.settle(1000);
        assertEquals("Offline", app.text("indicateTv"));
        assertFalse(app.find("zlCb").isEnabled());
        app.devices.setInRange(station, true, -60);
        // Back in range at -60, the link may take up to 15 seconds to return to the station's 80.
        assertTrue(app.waitFor(15_000, () -> app.text("indicateTv").equals("80")));
        assertTrue(app.find("zlCb").isEnabled());
    }

    @Test
    public void bluetoothRefusedOrOffShowsItsDialog() throws Exception {
        // With permissions refused, tapping the device shows the Bluetooth request tip instead of
        // connecting.
        app.allowPermissions = false;
        app.backend.devices.bindElsewhere("a@b.com", SN);
        app.pull("swipe_refresh_layout");
        app.click(SN);
        assertTrue(app.shows(app.context.getString(R.string.ble_request_tip)));
        app.click("cancel");
        // Leaves the device screen so the same list row can be tapped again below.
        app.back();

        app.allowPermissions = true;
        // Permissions are granted but Bluetooth is off, so the dialog asking to turn it on
        // appears.
        app.setBluetooth(false);
        app.click(SN);
        assertTrue(app.shows(app.context.getString(R.string.ble_open_tip)));
        // Turning Bluetooth on lets the screen connect without another tap.
        app.setBluetooth(true);
        assertTrue(app.waitFor(8000, () -> app.text("indicateTv").equals("80")));
    }
}
