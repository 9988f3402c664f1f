/*
 * Drives BLEConfigNetworkPresenter against a simulated station through a hand-run lifecycle, with
 * a recording Screen in place of the view. start brings the app up, grants the Bluetooth and
 * location permissions and resumes the lifecycle so the presenter connects. Each test then hands
 * acks to presenter.onRead itself and checks both what the station received and what the screen
 * was told. The seen list is the shared record: Screen appends one short string per call, and the
 * tests assert on its contents and order. stop destroys the lifecycle before stopping the app.
 */
package com.beltador.niuess.presenter;

import android.Manifest;
import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.beltador.niuess.contract.BLEConfigNetworkContract;
import com.beltador.niuess.launcher.AppDriver;
import com.beltador.niuess.util.CollectionUtils;
import com.beltador.niuess.util.deviceconnect.BLEDevice;
import com.beltador.niuess.util.deviceconnect.BLEDeviceManager;
import com.beltador.niuess.util.deviceconnect.ConfigNetworkType;
import com.hjq.permissions.OnPermissionCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import device.PowerStation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Wi-Fi setup steps of BLEConfigNetworkPresenter and the acks it takes, against the 700,
 * which has no Wi-Fi and leaves every setup frame unanswered: the acks are given by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class BLEConfigNetworkPresenterTest {
    private AppDriver app;
    private PowerStation station;
    private BLEDevice device;
    /**
     * start passes it the registry before moving that registry to RESUMED, and the tests rely on
     * that move to make it connect.
     */
    private BLEConfigNetworkPresenter presenter;
    private LifecycleRegistry lifecycle;
    /** The screen that owns the lifecycle; the registry holds it weakly only. */
    private final LifecycleOwner owner = () -> lifecycle;
    /** What the presenter told its screen. */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void start() throws Exception {
        app = new AppDriver(null);
        // The app is launched first so that app.context, its cache dir and app.devices exist
        // before the presenter is built.
        app.launch();
        station = app.devices.station("NE070CW00000002");
        // Granted up front, so the connection does not wait on a permission request to the Screen.
        shadowOf((Application) app.context).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        lifecycle = new LifecycleRegistry(owner);
        presenter = new BLEConfigNetworkPresenter((Application) app.context, lifecycle, station.serial, new Screen());
        // Resuming after the presenter is built is what starts the connection; start then waits up
        // to 10 s for the screen to hear "connected".
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        assertTrue(app.waitFor(10_000, () -> seen.contains("connected")));
        // Looked up only once connected; the tests hand this device object to onRead with each
        // ack.
        device = BLEDeviceManager.getInstance((Application) app.context).getDevice(station.serial);
    }

    @After
    public void stop() {
        // Destroyed before the app stops, so the presenter sees its screen go away while the app
        // is still up.
        lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        app.stop();
    }

    /**
     * Builds an ack frame of FB, 18, the step type, 1, the status byte, then the low byte of the
     * sum of the first five bytes. For ack(0x06, 1) the sum is 0xFB+0x18+0x06+0x01+0x01 = 0x11B,
     * so the last byte is 0x1B; the byte += wraps the sum.
     */
    private static byte[] ack(int type, int status) {
        byte[] ack = {(byte) 0xFB, 0x18, (byte) type, 1, (byte) status, 0};
        for (int i = 0; i < 5; i++) ack[5] += ack[i];
        return ack;
    }

    /** How many frames the station received that start so. */
    private long received(String start) {
        // received() gives each frame as a string, so frames are matched by their leading text,
        // e.g. "FA1806" for certificate packets.
        return station.received().stream().filter(f -> f.startsWith(start)).count();
    }

    @Test
    public void certificatePacketsGoOnWhenTheAckEchoesTheirIndex() throws Exception {
        // The file length in 128-byte packets, rounded up: a 300-byte file gives (300 + 127) / 128
        // = 3.
        int packets = (int) ((new File(app.context.getCacheDir(), "ca.crt").length() + 127) / 128);
        presenter.subpackageControl(ConfigNetworkType.CA_CRT);
        app.settle(100);
        // Only the first packet goes out until an ack arrives.
        assertEquals(1, received("FA1806"));
        // an ack that echoes another index does not take the next packet out
        presenter.onRead(device, ack(0x06, 1));
        app.settle(100);
        assertEquals(1, received("FA1806"));
        for (int i = 0; i < packets; i++) {
            assertFalse(seen.contains("read " + ConfigNetworkType.CLIENT_CRT_START));
            // The ack's status byte carries the echoed packet index. Index i releases the next
            // packet, or, after the last one, the next step.
            presenter.onRead(device, ack(0x06, i));
            app.settle(100);
        }
        assertEquals(packets, received("FA1806"));
        // Only the last ack moves on to CLIENT_CRT_START, so it is the latest thing the screen
        // heard.
        assertEquals("read " + ConfigNetworkType.CLIENT_CRT_START, seen.get(seen.size() - 1));
    }

    @Test
    public void unansweredStepsAreSentFiveTimesThenFail() throws Exception {
        String server = CollectionUtils.getConfigNetworkState(ConfigNetworkType.SERVER, "127.0.0.1,8883");
        presenter.control(server);
        // a reply to another step, or one too short, is no ack: the step is sent again each second
        presenter.onRead(device, ack(0x01, 0));
        presenter.onRead(device, new byte[]{(byte) 0xFB, 0x18, 0x02, 0x01});
        // Sends at 0, 1, 2, 3 and 4 s make five by 4.5 s. The failure comes after the fifth goes
        // unanswered, so it is seen only once another second has passed.
        app.settle(4500);
        assertEquals(5, received(server));
        assertFalse(seen.contains("failed"));
        app.settle(1000);
        assertTrue(seen.contains("failed"));
        // The failed step does not move on to the client ID.
        assertFalse(seen.contains("read " + ConfigNetworkType.CLIENT_ID));

        // the Wi-Fi step waits 20 s between its sends, and fails as a Wi-Fi failure
        String wifi = CollectionUtils.getConfigNetworkState(ConfigNetworkType.WIFI, "Home-5G,sunflower42");
        presenter.control(wifi);
        // At 20 s apart, the sends fall at 0, 20, 40, 60 and 80 s: five by 85 s, and the failure
        // by 105 s.
        app.settle(85_000);
        assertEquals(5, received(wifi));
        assertFalse(seen.contains("wifi false"));
        app.settle(20_000);
        assertTrue(seen.contains("wifi false"));
    }

    @Test
    public void resumingWithTheLinkUpShowsItConnected() throws Exception {
        // Dropping to STARTED and back runs the resume handling again with the link still up.
        lifecycle.setCurrentState(Lifecycle.State.STARTED);
        seen.clear();
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        app.settle(100);
        // Exactly one entry: no "connecting" or other step is shown, and the existing link is
        // reported as is.
        assertEquals(List.of("connected"), seen);
    }

    /** The screen's side: records what it is told. */
    private class Screen implements BLEConfigNetworkContract.View {
        /**
         * Each callback appends one fixed string, or "read " plus the type, or "wifi " plus the
         * flag; the tests look these up by exact text.
         */
        @Override public void requestBluetoothPermission(OnPermissionCallback callback) { seen.add("ask Bluetooth"); }
        @Override public void requestGPSPermission(OnPermissionCallback callback) { seen.add("ask location"); }
        @Override public void showBluetoothPermissionDenied() { seen.add("Bluetooth refused"); }
        @Override public void showGPSPermissionDenied() { seen.add("location refused"); }
        @Override public void showBluetoothDisabled() { seen.add("Bluetooth off"); }
        @Override public void showGPSDisabled() { seen.add("location off"); }
        @Override public void showDisconnected() { seen.add("disconnected"); }
        @Override public void showConnecting() { seen.add("connecting"); }
        @Override public void showConnectTimeOut() { seen.add("timeout"); }
        @Override public void showConnected() { seen.add("connected"); }
        @Override public void onRead(ConfigNetworkType type) { seen.add("read " + type); }
        @Override public void onConfigNetworkCompletion() { seen.add("done"); }
        @Override public void onConfigNetworkFailed() { seen.add("failed"); }
        @Override public void onWIFIConnectSuccess(boolean check) { seen.add("wifi " + check); }
    }
}
