/*
 * Stand-in for the Bluetooth LE side of the simulated power stations (PowerStation), devices that
 * can't be had, as Robolectric's Bluetooth shadows let them reach the phone: each station in range
 * advertises its serial as its name (a scan result to every scan that ShadowBluetoothLeScanner
 * holds, every half second) and serves GATT service FFF1 (notify FFF2 with its CCC descriptor
 * 2902, write FFF3). A connectGatt to its address reaches the station through the device's
 * connection interceptor; the station puts itself between the shadow GATT and the app's callback,
 * so it sees each write to FFF3 and answers with a notification on FFF2 once the app has enabled
 * notifications. Events reach the app on the radio's own thread, as Bluetooth callbacks do.
 */
package device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static org.robolectric.Shadows.shadowOf;

public class DeviceRadio {
    public static final UUID SERVICE = UUID.fromString("0000FFF1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000FFF2-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000FFF3-0000-1000-8000-00805f9b34fb");
    public static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Milliseconds between the link's connection events: a frame reaches the station, and its reply the phone, at the next one. */
    private static final long CONNECTION_INTERVAL = 15;
    /** Android's status for a connection attempt that found no device. */
    private static final int GATT_ERROR = 133;

    private final BluetoothAdapter adapter;
    private final Handler air;
    private final List<PowerStation> stations = new ArrayList<>();
    /** Stations that are switched on and near the phone. */
    private final Map<PowerStation, Integer> inRange = new ConcurrentHashMap<>();
    private final Map<PowerStation, Link> links = new ConcurrentHashMap<>();

    public DeviceRadio(BluetoothAdapter adapter) {
        this.adapter = adapter;
        HandlerThread thread = new HandlerThread("device radio");
        thread.start();
        air = new Handler(thread.getLooper());
        air.post(this::advertise);
    }

    /** Switches the radio off for good (end of a run). */
    public void stop() {
        air.getLooper().quitSafely();
    }

    /** Brings a station near the phone, switched on, with that signal strength (dBm). */
    public PowerStation add(PowerStation station, int rssi) {
        BluetoothDevice device = adapter.getRemoteDevice(station.address);
        shadowOf(device).setName(station.serial);
        shadowOf(device).setGattConnectionInterceptor(gatt -> air.post(() -> connect(station, gatt)));
        stations.add(station);
        inRange.put(station, rssi);
        return station;
    }

    public List<PowerStation> stations() {
        return new ArrayList<>(stations);
    }

    public PowerStation station(String serial) {
        for (PowerStation s : stations) if (s.serial.equals(serial)) return s;
        return null;
    }

    /** Switches a station off (or takes it away) or back on: its link drops, it stops advertising, its Wi-Fi goes off. */
    public void setInRange(PowerStation station, boolean on, int rssi) {
        if (station.wifi != null) station.wifi.power(on);
        if (on) {
            inRange.put(station, rssi);
        } else {
            inRange.remove(station);
            drop(station);
        }
    }

    /** True while the app holds an open GATT link to the station. */
    public boolean isLinked(PowerStation station) {
        Link link = links.get(station);
        return link != null && link.open();
    }

    /** The station ends its link, as when it goes out of range. */
    public void drop(PowerStation station) {
        Link link = links.remove(station);
        if (link != null) air.post(() -> link.shadow.notifyDisconnection(station.address));
    }

    /** Bluetooth went off on the phone: every link ends. */
    public void dropAll() {
        for (PowerStation s : new ArrayList<>(links.keySet())) drop(s);
    }

    /**
     * Every half second each station in range is heard by every running scan (the scanner's
     * stored results are not used: a station switched off must stop being heard).
     */
    private void advertise() {
        if (adapter.isEnabled() && adapter.getBluetoothLeScanner() != null) {
            for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
                for (Map.Entry<PowerStation, Integer> e : inRange.entrySet()) {
                    callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertisement(e.getKey(), e.getValue()));
                }
            }
        }
        air.postDelayed(this::advertise, 500);
    }

    private ScanResult advertisement(PowerStation station, int rssi) {
        byte[] name = station.serial.getBytes();
        byte[] record = new byte[5 + name.length];
        // flags: LE general discoverable, no BR/EDR; then the complete local name
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (name.length + 1);
        record[4] = 0x09;
        System.arraycopy(name, 0, record, 5, name.length);
        return new ScanResult(adapter.getRemoteDevice(station.address), ScanRecord.parseFromBytes(record), rssi,
                SystemClock.elapsedRealtimeNanos());
    }

    private void connect(PowerStation station, BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        if (!inRange.containsKey(station) || !adapter.isEnabled()) {
            // nothing answers: Android gives up on the attempt with an error
            air.postDelayed(() -> shadow.getGattCallback().onConnectionStateChange(gatt, GATT_ERROR,
                    BluetoothGatt.STATE_DISCONNECTED), 1000);
            return;
        }
        Link link = new Link(station, gatt, shadow);
        Link old = links.put(station, link);
        if (old != null) old.shadow.notifyDisconnection(station.address);
        shadow.notifyConnection(station.address);
    }

    /** One GATT link: the station's service on the app's BluetoothGatt, between it and the app's callback. */
    private class Link extends BluetoothGattCallback {
        final PowerStation station;
        final BluetoothGatt gatt;
        final ShadowBluetoothGatt shadow;
        final BluetoothGattCallback app;
        final BluetoothGattCharacteristic notify;
        boolean notifying;

        Link(PowerStation station, BluetoothGatt gatt, ShadowBluetoothGatt shadow) {
            this.station = station;
            this.gatt = gatt;
            this.shadow = shadow;
            this.app = shadow.getGattCallback();
            BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_READ);
            notify.addDescriptor(new BluetoothGattDescriptor(CCC,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(notify);
            service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE));
            shadow.addDiscoverableService(service);
            shadow.allowCharacteristicNotification(notify);
            shadow.setGattCallback(this);
        }

        boolean open() {
            return shadow.isConnected() && !shadow.isClosed();
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                notifying = false;
                links.remove(station, this);
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (descriptor.getUuid().equals(CCC)) {
                notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] frame = characteristic.getUuid().equals(WRITE) ? characteristic.getValue().clone() : null;
            app.onCharacteristicWrite(g, characteristic, status);
            if (frame != null) air.postDelayed(() -> send(station.answer(frame)), CONNECTION_INTERVAL);
        }

        private void send(byte[] reply) {
            if (reply == null || !notifying || !open()) return;
            notify.setValue(reply);
            app.onCharacteristicChanged(gatt, notify, reply);
        }

        // the other callbacks pass through to the app
        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }
    }
}
