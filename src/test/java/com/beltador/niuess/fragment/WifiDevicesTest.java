/*
 * Tests a power station controlled over Wi-Fi and MQTT. start() takes one of the driver's
 * simulated stations, signs up, binds the station to the account on the backend and pulls the
 * device list to refresh it. The first test sets up the station's Wi-Fi through the app, switches
 * the phone's Bluetooth off so only MQTT remains, moves the station out of and back into range
 * while watching the list, then flips an output switch. The second test starts the network intro
 * screen directly.
 */
package com.beltador.niuess.fragment;

import android.view.View;
import android.widget.ImageView;

import com.beltador.niuess.R;
import com.beltador.niuess.activity.DeviceOperationActivity;
import com.beltador.niuess.activity.MainActivity;
import com.beltador.niuess.activity.NetworkConfigActivity;
import com.beltador.niuess.activity.WifiListActivity;
import com.beltador.niuess.launcher.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.PowerStation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Power stations on Wi-Fi: their online state from MQTT in the device list, control over MQTT. */
@RunWith(RobolectricTestRunner.class)
public class WifiDevicesTest {
    private AppDriver app;
    /**
     * The station's fields show what the device received, so assertions read dcOn and dcLoad from
     * it.
     */
    private PowerStation station;

    @Before
    public void start() throws Exception {
        app = new AppDriver(null);
        station = app.devices.station("NE120CB00000001");
        app.signUp("a@b.com", "secret1");
        app.click("tv_agree");
        app.backend.devices.bindElsewhere("a@b.com", station.serial);
        // Drags the list down 20 steps, runs its animations to the end and waits for the app's
        // requests.
        app.pull("swipe_refresh_layout");
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void theListShowsTheOnlineStateAndTheDeviceIsControlledOverMqtt() throws Exception {
        // set up from the device screen's Wi-Fi entry (the 1200 has protocol type 2)
        app.click(station.serial);
        app.settle(5000);
        app.click("configNet");
        // Polls the top screen for up to 2 s until it is the Wi-Fi list.
        assertTrue(app.waitFor(2000, WifiListActivity.class));
        app.settle(4500);
        // Home-5G must be showing by text; the driver adds it with the password typed below and as
        // a network the station joins.
        app.click("Home-5G");
        app.type("wifiPassword", "sunflower42");
        app.click("configureConnect");
        // Waits up to 20 s of phone time for completeState to become visible.
        assertTrue(app.waitFor(20_000, () -> app.find("completeState").getVisibility() == View.VISIBLE));
        app.click("completeState");
        app.back();
        // Exact class equality, so a subclass of MainActivity on top would fail here.
        assertEquals(MainActivity.class, app.top().getClass());

        // no Bluetooth: the station is online over MQTT, offline when switched off, online again
        app.setBluetooth(false);
        app.click("cancel");
        assertEquals(app.context.getString(R.string.common_connected), app.text("statusText"));
        // Out of range with signal 0; the list must show offline within 2 s, and back at -52 it
        // must show connected again.
        app.devices.setInRange(station, false, 0);
        app.settle(2000);
        assertEquals(app.context.getString(R.string.common_device_offline), app.text("statusText"));
        app.devices.setInRange(station, true, -52);
        app.settle(2000);
        assertEquals(app.context.getString(R.string.common_connected), app.text("statusText"));

        // its screen shows its status over Wi-Fi, and a switch reaches it over MQTT
        app.click(station.serial);
        app.settle(2000);
        assertEquals(R.drawable.ic_connect_wifi, shadowOf(((ImageView) app.find("connectType")).getDrawable()).getCreatedFromResId());
        assertEquals("80", app.text("indicateTv"));
        app.click("zlCb");
        app.settle(2000);
        assertTrue(station.dcOn);
        assertEquals(String.valueOf(station.dcLoad), app.text("outTotalPower"));
        // No radio link exists, so the switch reached the station over MQTT.
        assertFalse(app.devices.isLinked(station));
    }

    @Test
    public void theNetworkIntroLeadsToTheDeviceOpenedLast() throws Exception {
        // nothing in the app starts it
        app.click(station.serial);
        // Opening and leaving the device screen makes it the one opened last.
        app.back();
        // With screens already open, start launches from the top activity and then waits for
        // requests.
        app.start(NetworkConfigActivity.class);
        app.click("net_config");
        assertEquals(DeviceOperationActivity.class, app.top().getClass());
        assertEquals("SN: " + station.serial, app.text("sn"));
    }
}
