package com.beltador.niuess.presenter;

import com.beltador.niuess.R;
import com.beltador.niuess.activity.UpdateActivity;
import com.beltador.niuess.launcher.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import device.PowerStation;

import static com.beltador.niuess.activity.FirmwareUpdateTest.downloadAndUpdate;
import static com.beltador.niuess.activity.FirmwareUpdateTest.openStation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The packets and acknowledgements of BLEUpdateFirmwarePresenter, with the faults a link and a station have. */
@RunWith(RobolectricTestRunner.class)
public class BLEUpdateFirmwarePresenterTest {
    private AppDriver app;
    private PowerStation station;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver(null);
        station = app.devices.station("NE120CB00000001");
        openStation(app);
        app.click("setting");
        app.settle(2000);
        app.click("firmware");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The USB data packets the station has received, resent ones included. */
    private List<String> usbPackets() {
        List<String> frames = station.received();
        frames.removeIf(f -> !f.startsWith("7E0302"));
        return frames;
    }

    private void retry() throws Exception {
        app.click("reTry");
        app.click("confirm");
    }

    @Test
    public void refusedFramesFailTheUpdateAndLostRepliesAreResent() throws Exception {
        // the erase arrives damaged: the station refuses it, the update fails; a retry starts over
        synchronized (station) {
            station.damagedFrames = 1;
        }
        downloadAndUpdate(app);
        assertTrue(app.waitFor(3000, () -> app.shows("firmwareUpdateFailCl")));
        retry();
        assertTrue(app.waitFor(8000, () -> usbPackets().size() >= 3));

        // Back is refused while updating
        app.back();
        assertTrue(app.top() instanceof UpdateActivity);
        assertTrue(app.shows(app.context.getString(R.string.update_unable)));
        app.click(app.context.getString(R.string.common_confirm));

        // a packet's acknowledgement is lost: the packet goes again after 2 s and is acknowledged again
        int sent;
        synchronized (station) {
            station.lostReplies = 1;
            sent = usbPackets().size();
        }
        app.settle(2500);
        List<String> packets = usbPackets();
        assertEquals(packets.get(sent), packets.get(sent + 1));

        // a packet arrives damaged: the station refuses it, the update fails with USB erased
        synchronized (station) {
            station.damagedFrames = 1;
        }
        assertTrue(app.waitFor(3000, () -> app.shows("firmwareUpdateFailCl")));
        assertTrue(station.inBoot[0]);

        // the retry goes through: each module restarts on its new firmware
        retry();
        assertTrue(app.waitFor(90_000, () -> app.shows("firmwareUpdateSuccessCl")));
        assertEquals(6, station.usbFirmware);
        assertEquals(3, station.mpptFirmware);
    }

    @Test
    public void silentStationTimesOutAndALostLinkInterrupts() throws Exception {
        // no acknowledgement comes: the packet is resent ten times, 2 s apart, then the update fails
        downloadAndUpdate(app);
        assertTrue(app.waitFor(8000, () -> usbPackets().size() >= 2));
        synchronized (station) {
            station.lostReplies = 1000;
        }
        assertTrue(app.waitFor(25_000, () -> app.shows("firmwareUpdateFailCl")));
        List<String> packets = usbPackets();
        assertEquals(11, packets.lastIndexOf(packets.get(packets.size() - 1)) - packets.indexOf(packets.get(packets.size() - 1)) + 1);

        // the retry runs until the station goes out of range: the update fails again, USB firmware missing
        synchronized (station) {
            station.lostReplies = 0;
        }
        retry();
        assertTrue(app.waitFor(10_000, () -> usbPackets().size() >= packets.size() + 3));
        app.devices.setInRange(station, false, 0);
        assertTrue(app.waitFor(3000, () -> app.shows("firmwareUpdateFailCl")));
        assertTrue(station.inBoot[0]);

        // back on the device screen, the station in range again asks for the firmware repair
        app.back();
        app.back();
        app.devices.setInRange(station, true, -50);
        String repair = app.context.getString(R.string.reverse_firmware_tip, app.context.getString(R.string.reverse_firmware_current_device));
        assertTrue(app.waitFor(10_000, () -> app.shows(repair)));
    }
}
