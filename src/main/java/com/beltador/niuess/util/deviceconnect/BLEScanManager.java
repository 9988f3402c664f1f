/*
 * Runs a single BLE scan while at least one ScanListener is registered. It reports, to each
 * listener on its own Handler, the devices whose advertised name matches a name pattern and that
 * advertised within the last three seconds. Adding or removing a listener queues handleScan, which
 * starts, restarts or stops the scan on a private handler thread. Scan results are moved onto that
 * same thread, so the device list and the scanning flag are only touched there, while the listener
 * map has its own lock.
 */
package com.beltador.niuess.util.deviceconnect;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.beltador.niuess.bean.RegisterDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BLEScanManager {
    private static final String TAG = "BLEScanner";
    /**
     * A device counts as present only if its last matching advert is less than this many
     * milliseconds old.
     */
    private static final long DEVICE_SCAN_HEART_TIME = 3000L;
    private static volatile BLEScanManager INSTANCE;
    private final Handler mHandler;
    private final Application mApplication;
    /**
     * Each listener maps to the Handler its callbacks are posted on; adding a listener again keeps
     * one entry with the newer Handler.
     */
    private final HashMap<ScanListener, Handler> mListeners = new HashMap<>();
    /**
     * Read and written only on mHandler's thread.
     */
    private boolean mScanning;
    /**
     * Every matching device seen since creation, one per address; entries are never removed, only
     * filtered when reporting.
     */
    private final List<ScanDevice> mScanDevices = new ArrayList<>();

    public static BLEScanManager getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (BLEScanManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BLEScanManager(application);
                }
            }
        }
        return INSTANCE;
    }

    private BLEScanManager(Application application) {
        mApplication = application;
        HandlerThread handlerThread = new HandlerThread("ble scan");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
        // %S in String.format upper-cases its argument, so flags {"ab","cd"} give the group
        // (AB|CD). The flags are not escaped and are read as regex.
        String regString = "^(NE|LC)(%S)([CJAEUSK])([BWG])[0-9]{8}$";
        StringBuilder model = new StringBuilder();
        for (int i = 0; i < RegisterDevice.MODEL_FLAGS.length; i++) {
            model.append(RegisterDevice.MODEL_FLAGS[i]);
            if (i != RegisterDevice.MODEL_FLAGS.length - 1) {
                model.append("|");
            }
        }
        BLE_NAME_PATTERN = Pattern.compile(String.format(regString, model));
    }

    private final Pattern BLE_NAME_PATTERN;

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            BluetoothDevice bluetoothDevice = result.getDevice();
            // The name in the scan record is preferred, and the device's own name is the fallback.
            String deviceName = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
            if (deviceName == null) {
                deviceName = bluetoothDevice.getName();
            }
            String deviceAddress = bluetoothDevice.getAddress();
            int rssi = result.getRssi();
            Log.d(TAG, String.format("搜索到的未过滤的蓝牙设备，名称：%s，地址：%s", deviceName, deviceAddress));
            String finalDeviceName = deviceName;
            // Handling moves to the scan thread so mScanDevices needs no lock; results that arrive
            // after the scan stopped are dropped there.
            mHandler.post(() -> {
                if (!mScanning) {
                    return;
                }
                if (!TextUtils.isEmpty(finalDeviceName)) {
                    Matcher foundMatcher = BLE_NAME_PATTERN.matcher(finalDeviceName);
                    // The pattern is anchored at both ends, so find() only succeeds on a
                    // whole-name match.
                    if (foundMatcher.find()) {
                        boolean found = false;
                        for (ScanDevice device : mScanDevices) {
                            // A repeat sighting only refreshes the time; name and signal strength
                            // stay as first seen.
                            if (device.device.getAddress().equals(deviceAddress)) {
                                found = true;
                                device.time = System.currentTimeMillis();
                            }
                        }
                        if (!found) {
                            mScanDevices.add(new ScanDevice(bluetoothDevice, finalDeviceName, deviceAddress, rssi, System.currentTimeMillis()));
                            Log.d(TAG, String.format("搜索到新的蓝牙设备，名称：%s，地址：%s", finalDeviceName, deviceAddress));
                        }
                        // Only devices seen within the heartbeat time are reported
                        final List<ScanDevice> devices = new ArrayList<>();
                        Iterator<ScanDevice> iterator = mScanDevices.iterator();
                        while (iterator.hasNext()) {
                            ScanDevice scanDevice = iterator.next();
                            // With the 3000 ms limit, a device last seen at 1000 is reported at
                            // 3999 (2999 old) but not at 4000. Reporting only happens on a
                            // matching advert, so a device that went quiet drops out at the next
                            // such advert.
                            if (System.currentTimeMillis() - scanDevice.time < DEVICE_SCAN_HEART_TIME) {
                                devices.add(scanDevice);
                            } else {
                                Log.d(TAG, String.format("蓝牙设备广播超时，名称：%s，地址：%s", scanDevice.device.getName(), scanDevice.device.getAddress()));
                            }
                        }
                        synchronized (mListeners) {
                            for (Map.Entry<ScanListener, Handler> listenerHandlerEntry : mListeners.entrySet()) {
                                final ScanListener l = listenerHandlerEntry.getKey();
                                // The same list object goes to every listener.
                                listenerHandlerEntry.getValue().post(() -> {
                                    boolean contains = false;
                                    // Membership is checked again at delivery, so a listener
                                    // removed after the post gets no late callback.
                                    synchronized (mListeners) {
                                        if (mListeners.containsKey(l)) {
                                            contains = true;
                                        }
                                    }
                                    if (contains) {
                                        l.onScan(devices);
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }
    };

    /**
     * Clearing all listeners makes the queued handleScan stop the scan.
     */
    public void stop() {
        synchronized (mListeners) {
            mListeners.clear();
        }
        handleScan();
    }

    /**
     * Each add or remove goes through handleScan, which restarts or stops the scan.
     */
    public void addScanListener(ScanListener l, Handler callback) {
        synchronized (mListeners) {
            mListeners.put(l, callback);
        }
        handleScan();
    }

    public void removeScanListener(ScanListener l) {
        synchronized (mListeners) {
            mListeners.remove(l);
        }
        handleScan();
    }

    public boolean containsScanListener(ScanListener l) {
        boolean contains = false;
        synchronized (mListeners) {
            if (mListeners.containsKey(l)) {
                contains = true;
            }
        }
        return contains;
    }

    private void handleScan() {
        // With any listener the scan is stopped and started again, so each add or remove restarts
        // it; with none it is stopped. With no adapter only the flag is cleared.
        mHandler.post(() -> {
            BluetoothAdapter adapter = BLEAdapterManager.getInstance(mApplication).getBluetoothAdapter();
            if (adapter != null) {
                if (mListeners.size() > 0) {
                    if (mScanning) {
                        adapter.getBluetoothLeScanner().stopScan(mScanCallback);
                    }
                    adapter.getBluetoothLeScanner().startScan(mScanCallback);
                    mScanning = true;
                } else if (mScanning) {
                    adapter.getBluetoothLeScanner().stopScan(mScanCallback);
                    mScanning = false;
                }
            } else {
                mScanning = false;
            }
        });
    }


    public interface ScanListener {
        void onScan(List<ScanDevice> devices);
    }

    /**
     * The time is updated on repeat sightings, and the other fields keep their first-sighting
     * values.
     */
    public static class ScanDevice {
        private final BluetoothDevice device;

        public BluetoothDevice getDevice() {
            return device;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public int getRssi() {
            return rssi;
        }

        public long getTime() {
            return time;
        }

        private final String name;
        private final String address;
        private long time;
        private final int rssi;

        public ScanDevice(BluetoothDevice device, String name, String address, int rssi, long time) {
            this.device = device;
            this.name = name;
            this.address = address;
            this.time = time;
            this.rssi = rssi;
        }
    }
}
