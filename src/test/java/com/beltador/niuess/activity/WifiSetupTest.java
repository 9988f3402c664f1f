/*
 * Tests the Wi-Fi setup of one power station taken from app.devices. start signs up, adds the
 * station over Bluetooth, waits for the WifiListActivity that the device sync opens, and gives the
 * scan time to list the networks. Each test picks a network, types a password and follows the
 * setup to its end, read through outcome and hint. The success test checks that the station
 * reports online and which screens follow. The failure test covers a wrong password and a network
 * without internet, both ending on Retry.
 */
package com.beltador.niuess.activity;

import android.view.View;
import android.widget.TextView;

import com.beltador.niuess.R;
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

/** Wi-Fi setup of a power station over Bluetooth, until it reports online over MQTT. */
@RunWith(RobolectricTestRunner.class)
public class WifiSetupTest {
    private AppDriver app;
    private PowerStation station;

    @Before
    public void start() throws Exception {
        app = new AppDriver(null);
        station = app.devices.station("NE120CB00000001");
        app.signUp("a@b.com", "secret1");
        app.click("tv_agree");
        // adding the station by Bluetooth: the device sync that follows opens the Wi-Fi setup
        app.click("register");
        app.settle(2000);
        app.click(station.serial);
        assertTrue(app.waitFor(10_000, WifiListActivity.class));
        // Lets the Wi-Fi list finish its scan, so that the network names can be clicked.
        app.settle(4500);
    }

    @After
    public void stop() {
        app.stop();
    }

    /** The third step's hint once the setup ended, with Done or Retry showing. */
    private String outcome() throws Exception {
        // The hint becomes visible only once the setup has ended, whether it succeeded or failed,
        // so it is polled for up to twenty seconds.
        assertTrue(app.waitFor(20_000, () -> app.find("completeState").getVisibility() == View.VISIBLE));
        return app.text("completeState");
    }

    @Test
    public void theStationJoinsTheWifiAndTheCloud() throws Exception {
        app.click("Home-5G");
        assertEquals("Home-5G", app.text("wifiName"));
        app.type("wifiPassword", "short");
        // The five-character password leaves connect disabled, and the eleven-character one
        // enables it.
        assertFalse(app.find("configureConnect").isEnabled());
        app.type("wifiPassword", "sunflower42");
        assertTrue(app.find("configureConnect").isEnabled());
        app.click("configureConnect");

        assertEquals(app.context.getString(R.string.complete_config), outcome());
        assertTrue(station.wifi.online());
        // Done leads to the device's operation screen, and Back from there leads to the main
        // screen.
        app.click("completeState");
        assertEquals(DeviceOperationActivity.class, app.top().getClass());
        app.back();
        assertEquals(MainActivity.class, app.top().getClass());
    }

    @Test
    public void aWrongPasswordOrNoInternetFailsWithRetry() throws Exception {
        app.click("Home-5G");
        app.type("wifiPassword", "sunflower41");
        app.click("configureConnect");
        assertEquals(app.context.getString(R.string.retry_text), outcome());
        // The wrong password fails at the second step, whose hint reads the password failure.
        assertEquals(app.context.getString(R.string.configure_psdFailed), hint(R.id.includeConfigurationTwo));

        // Two Backs return to the network list, where another network is picked.
        app.back();
        app.back();
        app.click("Garage");
        app.type("wifiPassword", "tools-2024");
        app.click("configureConnect");
        assertEquals(app.context.getString(R.string.retry_text), outcome());
        // This time the failure is shown at the third step, the cloud step, and the station is not
        // online.
        assertEquals(app.context.getString(R.string.configure_cloudFailed), hint(R.id.includeConfigurationThree));
        assertFalse(station.wifi.online());
    }

    private String hint(int step) {
        // step is the id of an included step layout, each holding its own configureHint, so the
        // search starts from that layout.
        return ((TextView) app.top().findViewById(step).findViewById(R.id.configureHint)).getText().toString();
    }
}
