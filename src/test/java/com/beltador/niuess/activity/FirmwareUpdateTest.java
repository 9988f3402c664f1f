package com.beltador.niuess.activity;


import com.beltador.niuess.R;
import com.beltador.niuess.launcher.AppDriver;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.ToolUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import backend.FirmwareApi;
import device.PowerStation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The firmware update over Bluetooth LE, each way to it from the app's start, against the backend and the simulated stations. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
    private static final String SN = "NE120CB00000001";
    private AppDriver app;
    private PowerStation station;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver(null);
        station = app.devices.station(SN);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Signs up, adds the station over Bluetooth and lands on its screen. */
    public static void openStation(AppDriver app) throws Exception {
        app.signUp("owner@example.com", "secret1");
        app.click("tv_agree");
        app.click("register");
        app.settle(2000);
        app.click(SN);
        app.settle(6000);
        // the device screen may have opened the network setup over itself
        if (app.top() instanceof WifiListActivity) app.back();
    }

    /** From the firmware check: downloads the firmware and starts the update. */
    public static void downloadAndUpdate(AppDriver app) throws Exception {
        app.click("updateDownloadTapView");
        assertTrue(app.waitFor(5000, () -> app.find("updatePerformTapView").isShown()));
        app.click("updatePerformTapView");
    }

    private List<Integer> versions() {
        return Arrays.asList(station.usbFirmware, station.invByte, station.bmsFirmware, station.mpptFirmware);
    }

    @Test
    public void updateFromDeviceSettings() throws Exception {
        openStation(app);
        app.click("setting");
        app.settle(2000);
        app.click("firmware");
        assertEquals("Version " + FirmwareApi.RELEASE, app.text("firmwareInfoNewVersionNameTv"));
        assertEquals("Size: 31 KB", app.text("firmwareInfoNewVersionSizeTv"));
        downloadAndUpdate(app);
        assertEquals(9000, new File(ToolUtils.filePath(app.context), "NE120_USB_6.bin").length());
        assertTrue(app.waitFor(90_000, () -> app.shows("firmwareUpdateSuccessCl")));
        // USB 6, INV 1.2, BMS 4, MPPT 3: the station runs the new firmware
        assertEquals(Arrays.asList(6, 0x22, 4, 3), versions());

        // back on the settings screen, which connects again: nothing newer to offer now
        app.click("finish");
        app.settle(6000);
        app.click("firmware");
        assertEquals(app.context.getString(R.string.upgrade_no_info), app.text("firmwareInfoGettingTv"));
    }

    @Test
    public void firmwareMissingPromptOnTheDeviceScreenLeadsToTheUpdate() throws Exception {
        station.inBoot[0] = true;
        openStation(app);
        assertEquals(app.context.getString(R.string.reverse_firmware_tip, app.context.getString(R.string.reverse_firmware_current_device)),
                app.text("content"));
        app.click("confirm");
        downloadAndUpdate(app);
        assertTrue(app.waitFor(90_000, () -> app.shows("firmwareUpdateSuccessCl")));
        assertFalse(station.inBoot[0]);

        // the device screen connects again, to a station that works normally
        app.click("finish");
        assertTrue(app.waitFor(8000, () -> app.text("indicateTv").equals("80")));
    }

    @Test
    public void firmwareListOfAllDevicesAndAutoUpgrade() throws Exception {
        openStation(app);
        // nothing in the app starts this screen
        app.start(UpgradeHomeActivity.class);
        assertEquals("(1)", app.text("count"));
        assertEquals(SN, app.text("deviceName"));
        app.click("upgrade");
        assertEquals(app.context.getString(R.string.upgrade_firmware_error_hint), app.lastToast());

        // with the firmware downloaded (from the device settings), "upgrade" opens the update
        app.back();
        app.click("setting");
        app.settle(2000);
        app.click("firmware");
        app.click("updateDownloadTapView");
        assertTrue(app.waitFor(5000, () -> app.shows("updatePerformTapView")));
        app.back();
        app.start(UpgradeHomeActivity.class);
        app.click("upgrade");
        assertTrue(app.top() instanceof UpdateActivity);
        assertEquals("Version " + FirmwareApi.RELEASE, app.text("firmwareInfoNewVersionNameTv"));

        // help: the automatic upgrade switch
        app.back();
        app.click("help_tip");
        app.click("autoUpgrade");
        assertTrue(ShareUtils.getBoolean("AUTO_UPGRADE", false));
    }
}
