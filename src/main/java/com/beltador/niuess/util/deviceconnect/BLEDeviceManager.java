/*
 * Keeps one BLEDevice per serial number, each wrapping a BLEDeviceCommunicator, and passes that
 * communicator's callbacks on to per-device CommunicationListeners and per-serial
 * ConnectStateListeners. connect finds or creates the device, attaches the caller's listener and
 * queues the communicator's connect on a private handler thread. The manager registers itself on
 * each communicator, so onConnectStateChanged, onWrote and onRead route every event back through
 * the two maps. When a device reaches state 3 or 10, the server is told it is connected and every
 * other device is disconnected or closed. Each map is guarded by synchronizing on the map itself.
 */
package com.beltador.niuess.util.deviceconnect;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.beltador.niuess.bean.DeviceInfo;
import com.beltador.niuess.http.HttpTools;
import com.beltador.niuess.util.CollectionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class BLEDeviceManager implements BLEDeviceCommunicator.CommunicationListener {
    public static final String TAG = "BLEDeviceManager";
    /**
     * Double-checked singleton; volatile makes the fully built instance visible to threads that
     * skip the lock.
     */
    private static volatile BLEDeviceManager INSTANCE;
    /**
     * Each device maps to its listeners; connect never stores a null list here. Guard every access
     * with synchronized (mDeviceAndListeners), because the map is public.
     */
    public final HashMap<BLEDevice, List<CommunicationListener>> mDeviceAndListeners = new HashMap<>();
    /**
     * Keyed by serial number rather than by device, so a listener can be added before the device
     * exists and stays when the device is closed and recreated.
     */
    public final HashMap<String, List<ConnectStateListener>> mConnectStateListeners = new HashMap<>();
    private final Application mApplication;
    /**
     * Single background thread on which connects, initial state callbacks and the deferred removal
     * in closeAll run in the order they were posted.
     */
    public final Handler mHandler;

    /**
     * Only the first call's Application is kept; later arguments are ignored.
     */
    public static BLEDeviceManager getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (BLEDeviceManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BLEDeviceManager(application);
                }
            }
        }
        return INSTANCE;
    }

    private BLEDeviceManager(Application application) {
        mApplication = application;
        // The thread is started here and is not quit by this class.
        HandlerThread handlerThread = new HandlerThread("ble device manager");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
    }

    public void connect(BluetoothDevice bluetoothDevice, String deviceSerialNo) {
        connect(bluetoothDevice, deviceSerialNo, null);
    }

    public void connect(BLEScanManager.ScanDevice scanDevice) {
        connect(scanDevice, null);
    }

    /**
     * Looks up the device by comparing against each communicator's serial, so deviceSerialNo must
     * not be null. A found device is handled by its communicator's state: 0 reuses the
     * communicator, 1, 3 and 10 keep it and report the current state, and 4, 5, 7, 8 and 9 swap in
     * a new communicator. For any other state no case matches, and the device is returned without
     * adding the listener. Each connect runs later on mHandler, not on the caller's thread.
     */
    public BLEDevice connect(BluetoothDevice bluetoothDevice, String deviceSerialNo, CommunicationListener communicationListener) {
        synchronized (mDeviceAndListeners) {
            for (BLEDevice bleDevice : mDeviceAndListeners.keySet()) {
                if (deviceSerialNo.equals(bleDevice.getCommunicator().getSerialNo())) {
                    List<CommunicationListener> listeners = mDeviceAndListeners.get(bleDevice);
                    switch (bleDevice.getCommunicator().getConnectState()) {
                        case 0: {
                            // A null list is recreated so the listener can still be attached.
                            if (listeners == null) {
                                listeners = new ArrayList<>();
                                mDeviceAndListeners.put(bleDevice, listeners);
                            }
                            if (communicationListener != null && !listeners.contains(communicationListener)) {
                                listeners.add(communicationListener);
                            }
                            // The existing communicator is reused and connected again.
                            mHandler.post(() -> bleDevice.getCommunicator().connect());
                            break;
                        }
                        case 1:
                        case 3:
                        case 10: {
                            if (listeners == null) {
                                listeners = new ArrayList<>();
                                mDeviceAndListeners.put(bleDevice, listeners);
                            }
                            if (communicationListener != null) {
                                if (!listeners.contains(communicationListener)) {
                                    listeners.add(communicationListener);
                                }
                                // The caller gets the state asynchronously, read when the task
                                // runs rather than now.
                                CommunicationListener finalListener = communicationListener;
                                mHandler.post(() -> finalListener.onConnectStateChanged(bleDevice, bleDevice.getCommunicator().getConnectState()));
                            }
                            break;
                        }
                        case 4:
                        case 5:
                        case 7:
                        case 8:
                        case 9: {
                            if (listeners == null) {
                                listeners = new ArrayList<>();
                                mDeviceAndListeners.put(bleDevice, listeners);
                            }
                            if (communicationListener != null && !listeners.contains(communicationListener)) {
                                listeners.add(communicationListener);
                            }
                            // Replace the communicator with a fresh one and reconnect
                            bleDevice.getCommunicator().unregisterCommunicationListener(this);
                            // The old communicator was unregistered above, so its late callbacks
                            // no longer reach this manager; the BLEDevice key and its listener
                            // list are kept and only the communicator is replaced.
                            bleDevice.setCommunicator(new BLEDeviceCommunicator(mApplication, bluetoothDevice, deviceSerialNo));
                            bleDevice.getCommunicator().registerCommunicationListener(BLEDeviceManager.this);
                            mHandler.post(() -> bleDevice.getCommunicator().connect());
                            break;
                        }
                    }
                    return bleDevice;
                }
            }
            // No device has this serial yet, so one is created and stored with a list holding the
            // listener if given. This manager registers on its communicator before the connect is
            // queued.
            BLEDevice bleDevice = new BLEDevice(new BLEDeviceCommunicator(mApplication, bluetoothDevice, deviceSerialNo));
            List<CommunicationListener> listeners = new ArrayList<>();
            if (communicationListener != null) {
                listeners.add(communicationListener);
            }
            mDeviceAndListeners.put(bleDevice, listeners);
            bleDevice.getCommunicator().registerCommunicationListener(BLEDeviceManager.this);
            mHandler.post(() -> bleDevice.getCommunicator().connect());
            return bleDevice;
        }
    }

    /**
     * The advertised name is passed as the serial number, so devices found by scanning are keyed
     * by their broadcast name.
     */
    public BLEDevice connect(BLEScanManager.ScanDevice scanDevice, CommunicationListener communicationListener) {
        return connect(scanDevice.getDevice(), scanDevice.getName(), communicationListener);
    }

    /**
     * Linear search by serial number; returns null when nothing matches.
     */
    public BLEDevice getDevice(String deviceSerialNo) {
        BLEDevice bleDevice = null;
        synchronized (mDeviceAndListeners) {
            for (Map.Entry<BLEDevice, List<CommunicationListener>> bleDeviceListEntry : mDeviceAndListeners.entrySet()) {
                if (bleDeviceListEntry.getKey().getSerialNo().equals(deviceSerialNo)) {
                    bleDevice = bleDeviceListEntry.getKey();
                    break;
                }
            }
            return bleDevice;
        }
    }

    /**
     * Communicators close at once. The closed devices are removed from the map later on the handler
     * thread, after tasks already queued there, so until then getDevice and connect still find them.
     */
    public void closeAll() {
        synchronized (mDeviceAndListeners) {
            for (Map.Entry<BLEDevice, List<CommunicationListener>> bleDeviceListEntry : mDeviceAndListeners.entrySet()) {
                bleDeviceListEntry.getKey().getCommunicator().close();
            }
            // The keys are copied now so the deferred removal drops only these devices; a device
            // created by connect after this call stays in the map.
            final List<BLEDevice> closedDevices = new ArrayList<>(mDeviceAndListeners.keySet());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (mDeviceAndListeners) {
                        mDeviceAndListeners.keySet().removeAll(closedDevices);
                    }
                }
            });
        }
    }

    /**
     * Only attaches to a device already in the map; an unknown device is ignored, and a listener
     * already present is not added twice.
     */
    public void addCommunicationListener(BLEDevice bleDevice, CommunicationListener communicationListener) {
        synchronized (mDeviceAndListeners) {
            List<CommunicationListener> listener = mDeviceAndListeners.get(bleDevice);
            if (listener != null && !listener.contains(communicationListener)) {
                listener.add(communicationListener);
            }
        }
    }

    /**
     * A device with no listeners left is closed and dropped, unless its state is 3 or 10, in which
     * case it stays with an empty list. The same check runs when the device was not in the map at
     * all.
     */
    public void removeCommunicationListener(BLEDevice bleDevice, CommunicationListener communicationListener) {
        synchronized (mDeviceAndListeners) {
            List<CommunicationListener> listeners = mDeviceAndListeners.get(bleDevice);
            if (listeners != null) {
                listeners.remove(communicationListener);
            }
            if (listeners == null || listeners.size() == 0) {
                if (bleDevice.getConnectState() != 3 && bleDevice.getConnectState() != 10) {
                    bleDevice.getCommunicator().close();
                    mDeviceAndListeners.remove(bleDevice);
                }
            }
        }
    }

    /**
     * Creates the list for a serial on first use and stores each listener once per serial; this
     * class never removes a list, even an empty one.
     */
    public void addConnectStateListener(String deviceSerialNo, ConnectStateListener connectStateListener) {
        synchronized (mConnectStateListeners) {
            List<ConnectStateListener> connectStateListeners = mConnectStateListeners.get(deviceSerialNo);
            if (connectStateListeners == null) {
                connectStateListeners = new ArrayList<>();
                mConnectStateListeners.put(deviceSerialNo, connectStateListeners);
            }
            if (!connectStateListeners.contains(connectStateListener)) {
                connectStateListeners.add(connectStateListener);
            }
        }
    }

    public void removeConnectStateListener(String deviceSerialNo, ConnectStateListener connectStateListener) {
        synchronized (mConnectStateListeners) {
            List<ConnectStateListener> connectStateListeners = mConnectStateListeners.get(deviceSerialNo);
            if (connectStateListeners != null) {
                connectStateListeners.remove(connectStateListener);
            }
        }
    }

    @Override
    public synchronized void onConnectStateChanged(BLEDeviceCommunicator device, int newState) {
        synchronized (mDeviceAndListeners) {
            synchronized (mConnectStateListeners) {
                Log.e(TAG, "onConnectStateChanged: " + device.getSerialNo() + " " + newState);
                for (Map.Entry<BLEDevice, List<CommunicationListener>> bleDeviceListEntry : mDeviceAndListeners.entrySet()) {
                    if (bleDeviceListEntry.getKey().getCommunicator() == device) {
                        // Iterating a copy lets a listener add or remove listeners for this device
                        // during the callback without breaking the loop.
                        for (CommunicationListener communicationListener : new ArrayList<>(bleDeviceListEntry.getValue())) {
                            communicationListener.onConnectStateChanged(bleDeviceListEntry.getKey(), newState);
                        }
                        for (Map.Entry<String, List<ConnectStateListener>> serialNoListEntry : mConnectStateListeners.entrySet()) {
                            if (serialNoListEntry.getKey().equals(device.getSerialNo())) {
                                for (ConnectStateListener connectStateListener : new ArrayList<>(serialNoListEntry.getValue())) {
                                    connectStateListener.onConnectStateChanged(bleDeviceListEntry.getKey(), newState);
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
                // The server sync and the sweep run for any state 3 or 10 event, even one from a
                // communicator no longer in the map.
                if (newState == 3 || newState == 10) {
                    syncWebConnected(device.getSerialNo());
                    // Only this device stays connected; the others are disconnected or closed
                    for (Map.Entry<BLEDevice, List<CommunicationListener>> bleDeviceListEntry : mDeviceAndListeners.entrySet()) {
                        BLEDevice bleDevice = bleDeviceListEntry.getKey();
                        String serialNo = bleDevice.getSerialNo();
                        // Devices with an empty serial are skipped, as is the device whose serial
                        // matches.
                        if (!TextUtils.isEmpty(serialNo)) {
                            if (!serialNo.equals(device.getSerialNo())) {
                                // Other devices in state 3 are disconnected, and the rest are
                                // closed; none is removed from the map here.
                                if (bleDevice.getConnectState() == 3) {
                                    bleDevice.disconnect();
                                } else {
                                    bleDevice.close();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports the serial as connected with a PUT whose path and body both carry the serial and
     * state "1". On refresh the whole request is sent again; errors and failures are only logged.
     */
    private void syncWebConnected(String serialNo) {
        Map<String, Object> map = new HashMap<>();
        map.put("sn", serialNo);
        map.put("state", "1");
        HttpTools.httpTools.put(String.format("/device/user/device/connect/%s/%s", serialNo, "1"), map, new HttpTools.HttpListenerCallback() {
            @Override
            public void onError(String url, Call call, IOException e) {
                Log.e(TAG, String.format("Sync %s web connected error: %s", serialNo, e.getMessage()));
            }

            @Override
            public void onSuccess(String url, String response) {
                Log.d(TAG, String.format("Sync %s web connected success", serialNo));
            }

            @Override
            public void onFail(String url, int code, String msg) {
                Log.e(TAG, String.format("Sync %s web connected fail: %s", serialNo, msg));
            }

            @Override
            public void refresh(String url) {
                syncWebConnected(serialNo);
            }
        });
    }

    @Override
    public void onWrote(BLEDeviceCommunicator device, byte[] data) {
        // Goes to the listeners of the first device whose communicator is this very object; writes
        // from a communicator not in the map reach no one.
        synchronized (mDeviceAndListeners) {
            for (Map.Entry<BLEDevice, List<CommunicationListener>> bleDeviceListEntry : mDeviceAndListeners.entrySet()) {
                if (bleDeviceListEntry.getKey().getCommunicator() == device) {
                    for (CommunicationListener communicationListener : new ArrayList<>(bleDeviceListEntry.getValue())) {
                        communicationListener.onWrote(bleDeviceListEntry.getKey(), data);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onRead(BLEDeviceCommunicator device, byte[] data) {
        DeviceInfo deviceInfo = null;
        String hexString = CollectionUtils.bytesToHexString(data);
        if (!TextUtils.isEmpty(hexString)) {
            // Splitting on "/" relies on bytesToHexString separating bytes that way. Example:
            // "AA/10/05/01/FF" has "10" as second byte, so bytes from index 3 on give [1, 255].
            String[] bytes = hexString.split("/");
            // Frames with "10" as second byte carry device info from the fourth byte on
            if (bytes.length > 1 && bytes[1].equals("10")) {
                List<Integer> integers = new ArrayList<>();
                for (int i = 0; i < bytes.length; i++) {
                    if (i >= 3) {
                        integers.add(Integer.parseInt(bytes[i], 16));
                    }
                }
                // A frame of three bytes or fewer yields no values; deviceInfo stays null, and the
                // data goes out as a plain read.
                if (integers.size() > 0) {
                    // The communicator's own DeviceInfo is filled in place and handed to
                    // listeners.
                    deviceInfo = device.getInfo();
                    DeviceInfo.fillDeviceInfo(deviceInfo, integers);
                }
            }
        }
        synchronized (mDeviceAndListeners) {
            for (Map.Entry<BLEDevice, List<CommunicationListener>> bleDeviceListEntry : mDeviceAndListeners.entrySet()) {
                if (bleDeviceListEntry.getKey().getCommunicator() == device) {
                    for (CommunicationListener communicationListener : new ArrayList<>(bleDeviceListEntry.getValue())) {
                        // Each listener gets either onUpdateInfo or onRead for a frame, never
                        // both.
                        if (deviceInfo != null) {
                            communicationListener.onUpdateInfo(bleDeviceListEntry.getKey(), deviceInfo);
                        } else {
                            communicationListener.onRead(bleDeviceListEntry.getKey(), data);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Added by serial number through addConnectStateListener; the device passed is the manager's
     * BLEDevice, not the communicator.
     */
    public interface ConnectStateListener {
        void onConnectStateChanged(BLEDevice device, int newState);
    }

    /**
     * Added per device through connect or addCommunicationListener, and it also receives state
     * changes.
     */
    public interface CommunicationListener extends ConnectStateListener {
        void onWrote(BLEDevice device, byte[] data);

        void onRead(BLEDevice device, byte[] data);

        void onUpdateInfo(BLEDevice device, DeviceInfo info);
    }
}
