package com.beltador.niuess.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltador.niuess.launcher.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Wi-Fi list's checks before it scans: location permission, Wi-Fi on. */
@RunWith(RobolectricTestRunner.class)
public class WifiListTest {
    private AppDriver app;

    @Before
    public void start() throws Exception {
        app = new AppDriver(null);
    }

    @After
    public void stop() {
        app.stop();
    }

    private int networks() {
        return ((RecyclerView) app.find("wifiList")).getAdapter().getItemCount();
    }

    @Test
    public void itAsksForLocationAndWifiThenListsTheNetworks() throws Exception {
        // location not granted yet: the app asks for it (the user allows), then scans
        app.start(WifiListActivity.class);
        app.settle(4500);
        assertEquals(2, networks());
        assertEquals("Home-5G", ((TextView) app.find("deviceName")).getText().toString());

        // Wi-Fi off: its dialog until it is on again
        app.setWifi(false);
        app.settle(100);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        app.setWifi(true);
        app.settle(100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
