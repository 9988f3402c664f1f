/*
 * Drives SearchBluetoothDeviceActivity through AppDriver against the simulated stations. The tests
 * change the permissions, the Bluetooth and location switches and which stations are in range,
 * then check the status line the presenter puts in scan_text and the dialogs it raises. Each test
 * sets the conditions it needs and then starts the activity itself. scanText reads the top
 * activity, so it follows whichever instance was started last. Timed waits go through app.settle.
 */
package com.beltador.niuess.presenter;

import android.Manifest;
import android.widget.TextView;

import com.beltador.niuess.R;
import com.beltador.niuess.activity.SearchBluetoothDeviceActivity;
import com.beltador.niuess.launcher.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import device.PowerStation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screen's states as BLESearchBleViewPresenter decides them, against the simulated stations. */
@RunWith(RobolectricTestRunner.class)
public class BLESearchBleViewPresenterTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // Not launched here, since each test sets permissions or location before it starts the
        // activity.
        app = new AppDriver(null);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private String scanText() {
        return ((TextView) app.top().findViewById(R.id.scan_text)).getText().toString();
    }

    @Test
    public void permissionsBluetoothAndLocationGateTheScan() throws Exception {
        // the Bluetooth permission refused: its tip and dialog; allowed on the retry, then location too
        app.allowPermissions = false;
        app.start(SearchBluetoothDeviceActivity.class);
        assertEquals(app.context.getString(R.string.ble_request_tip), scanText());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        app.click("cancel");
        app.allowPermissions = true;
        app.click("bluetoothNoOpenIv");
        assertEquals(app.context.getString(R.string.common_searching), scanText());

        // Bluetooth switched off while searching, then on again: the search starts over
        app.start(SearchBluetoothDeviceActivity.class);
        app.setBluetooth(false);
        assertEquals(app.context.getString(R.string.ble_open_tip), scanText());
        app.setBluetooth(true);
        // 6.5 s lets the restarted scan finish; the test expects two stations in range.
        app.settle(6500);
        assertEquals(app.context.getString(R.string.device_amount, 2), scanText());

        // location off: the scan waits for it
        app.setGps(false);
        app.start(SearchBluetoothDeviceActivity.class);
        assertEquals(app.context.getString(R.string.gps_open_tip), scanText());
    }

    @Test
    public void locationRefusedAndNothingNearby() throws Exception {
        // Bluetooth is granted directly, so with requests refused, only the location request
        // fails.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        app.allowPermissions = false;
        app.start(SearchBluetoothDeviceActivity.class);
        assertEquals(app.context.getString(R.string.gps_request_tip), scanText());

        app.allowPermissions = true;
        // Every station is taken out of range before the activity starts, so the scan finds
        // nothing.
        for (PowerStation s : app.devices.stations()) app.devices.setInRange(s, false, 0);
        app.start(SearchBluetoothDeviceActivity.class);
        app.settle(6500);
        assertEquals(app.context.getString(R.string.scan_empty), scanText());
        // The empty result offers a refresh.
        assertTrue(app.find("refresh").isShown());
    }

    @Test
    public void aStationLostWhileConnectingTimesOut() throws Exception {
        app.start(SearchBluetoothDeviceActivity.class);
        // 1.5 s of scanning lists the station, so it can still be clicked by its serial after it
        // leaves range.
        app.settle(1500);
        PowerStation station = app.devices.station("NE120CB00000001");
        app.devices.setInRange(station, false, 0);
        app.click(station.serial);
        // 8.5 s covers the connection timeout: the app stays on the search screen with the
        // connecting_fail dialog, and the station is never linked.
        app.settle(8500);
        assertEquals(SearchBluetoothDeviceActivity.class, app.top().getClass());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.context.getString(R.string.connecting_fail),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        assertFalse(app.devices.isLinked(station));
    }
}
