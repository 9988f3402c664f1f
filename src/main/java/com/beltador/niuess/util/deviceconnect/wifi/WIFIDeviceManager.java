/*
 * Keeps one process-wide manager that, on its first connect, builds a single
 * WIFIDeviceCommunicator, keeps a WIFIDevice key for each registered device, and runs the
 * communicator's connect on a private HandlerThread. configAndConnect first fetches the connection
 * config over HTTP and then calls connect. The communicator reports back through the
 * CommunicationListener callbacks. State changes go to every connect-state listener. Writes and
 * parsed reads go to the per-device listener lists of each device whose communicator is the
 * reporting one. Each listener collection is guarded by synchronizing on the collection itself.
 */
package com.beltador.niuess.util.deviceconnect.wifi;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.beltador.niuess.bean.DeviceInfo;
import com.beltador.niuess.bean.RegisterDevice;
import com.beltador.niuess.http.HttpTools;
import com.beltador.niuess.util.CollectionUtils;
import com.beltador.niuess.util.ToolUtils;
import com.beltador.niuess.util.deviceconnect.wifi.bean.DeviceConfigInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class WIFIDeviceManager implements WIFIDeviceCommunicator.CommunicationListener {
    public static final String TAG = "WIFIDeviceManager";

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile WIFIDeviceManager INSTANCE;

    /**
     * Only the first call's application is stored; the argument is ignored once the instance
     * exists.
     */
    public static WIFIDeviceManager getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (WIFIDeviceManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WIFIDeviceManager(application);
                }
            }
        }
        return INSTANCE;
    }

    private final Application mApplication;
    private final Handler mHandler;

    private WIFIDeviceManager(Application application) {
        mApplication = application;
        // A dedicated looper thread lets communicator connects run off the caller's thread; it is
        // started once per instance and never quit here.
        HandlerThread handlerThread = new HandlerThread("WIFI device manager");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
    }


    /**
     * Created lazily by the first connect call and reused afterwards, so later info or device
     * lists never rebuild it.
     */
    private WIFIDeviceCommunicator mCommunicator;

    /**
     * Lookups in connect and in the listener methods rely on WIFIDevice's equality, so an equal
     * new instance finds an existing entry.
     */
    private final HashMap<WIFIDevice, List<CommunicationListener>> mDeviceAndListeners = new HashMap<>();

    private final ArrayList<ConnectStateListener> mConnectStateListeners = new ArrayList<>();

    public void connect(DeviceConfigInfo info, ArrayList<RegisterDevice.Result> devices) {
        // Only the first call's config data and device list reach the communicator constructor;
        // later calls only add map keys for their devices.
        if (mCommunicator == null) {
            mCommunicator = new WIFIDeviceCommunicator(mApplication, info.getData(), devices);
            mCommunicator.setCommunicationListener(this);
        }
        synchronized (mDeviceAndListeners) {
            // Null keys are dropped before the new devices are registered.
            Iterator<Map.Entry<WIFIDevice, List<CommunicationListener>>> deviceListEntry = mDeviceAndListeners.entrySet().iterator();
            while (deviceListEntry.hasNext()) {
                Map.Entry<WIFIDevice, List<CommunicationListener>> wifiDeviceListEntry = deviceListEntry.next();
                WIFIDevice mWIFIDevice = wifiDeviceListEntry.getKey();
                if (mWIFIDevice == null) {
                    deviceListEntry.remove();
                }
            }
            for (RegisterDevice.Result device : devices) {
                WIFIDevice mWIFIDevice = new WIFIDevice(mCommunicator, device.getId());
                // A device already present keeps its existing listener list; a new one starts with
                // an empty list.
                if (!mDeviceAndListeners.containsKey(mWIFIDevice)) {
                    List<CommunicationListener> listeners = new ArrayList<>();
                    mDeviceAndListeners.put(mWIFIDevice, listeners);
                }
            }
        }
        // Posted so connect runs on the handler thread; the lambda reads mCommunicator when it
        // runs.
        mHandler.post(() -> mCommunicator.connect());
    }

    /**
     * Linear scan that returns the first device whose serial number equals the argument, or null
     * when none matches or the map is empty.
     */
    public WIFIDevice getDevice(String deviceSerialNo) {
        synchronized (mDeviceAndListeners) {
            for (Map.Entry<WIFIDevice, List<CommunicationListener>> deviceListEntry : mDeviceAndListeners.entrySet()) {
                WIFIDevice wifiDevice = deviceListEntry.getKey();
                if (wifiDevice != null && wifiDevice.getSerialNo().equals(deviceSerialNo)) {
                    return wifiDevice;
                }
            }
        }
        return null;
    }

    public void configAndConnect(ArrayList<RegisterDevice.Result> devices) {
        Map<String, Object> map = new HashMap<>();
        // Sends an empty parameter map; only a successful response leads on to connect.
        HttpTools.httpTools.get("/device/connect/info/app", map, new HttpTools.HttpListenerCallback() {
            @Override
            public void onError(String url, Call call, IOException e) {
                Log.e(TAG, String.format("Get app config error: %s", e.getMessage()));
            }

            @Override
            public void onSuccess(String url, String responseStr) {
                Log.d(TAG, String.format("Get app config successful: %s", responseStr));
                // The parsed config is handed straight to connect, which builds the communicator
                // from it on the first call.
                DeviceConfigInfo info = ToolUtils.toObject(responseStr, DeviceConfigInfo.class);
                connect(info, devices);
            }

            @Override
            public void onFail(String url, int code, String message) {
                Log.e(TAG, String.format("Get app config error code: %s, message: %s", code, message));
            }

            @Override
            public void refresh(String url) {
                // Repeats the whole request with the same device list.
                configAndConnect(devices);
            }
        });
    }

    @Override
    public void onConnectStateChanged(WIFIDeviceCommunicator device, int state) {
        Log.d(TAG, String.format("WIFI Connect State: %s, Listeners: %s", state, mConnectStateListeners));
        // Each registered listener receives the communicator's device list and the raw int state.
        synchronized (mConnectStateListeners) {
            for (ConnectStateListener listener : mConnectStateListeners) {
                listener.onConnectStateChanged(device.getDevices(), state);
            }
        }
    }

    @Override
    public void onWrote(WIFIDeviceCommunicator device, byte[] data) {
        synchronized (mDeviceAndListeners) {
            for (Map.Entry<WIFIDevice, List<CommunicationListener>> deviceListEntry : mDeviceAndListeners.entrySet()) {
                // Matching uses reference identity with the communicator, so the listeners of
                // every device that shares it are notified.
                if (deviceListEntry.getKey() != null && deviceListEntry.getKey().getCommunicator() == device) {
                    for (CommunicationListener listener : deviceListEntry.getValue()) {
                        listener.onWrote(deviceListEntry.getKey(), data);
                    }
                }
            }
        }
    }

    @Override
    public void onRead(WIFIDeviceCommunicator device, byte[] data) {

        // Stays null unless the frame parses, and listeners are still notified with null.
        DeviceInfo deviceInfo = null;
        String toString = CollectionUtils.bytesToHexString(data);
        if (!TextUtils.isEmpty(toString)) {
            // The hex text is treated as '/'-separated fields: field 1 is a tag and fields from
            // index 3 on are payload; for example, "AA/10/05/01/FF" gives tag "10" and payload [1,
            // 255].
            String[] bytes = toString.split("/");
            if (bytes.length > 1) {
                String tag = bytes[1];
                if (tag.equals("10")) {
                    List<Integer> arr = new ArrayList<>();
                    for (int i = 0; i < bytes.length; i++) {
                        if (i >= 3) {
                            // Parsed as base 16; a non-hex field throws NumberFormatException out
                            // of onRead.
                            int value = Integer.parseInt(bytes[i], 16);
                            arr.add(value);
                        }
                    }
                    if (arr.size() > 0) {
                        // Fills the object returned by the communicator's getInfo and delivers
                        // that same object to the listeners.
                        deviceInfo = device.getInfo();
                        DeviceInfo.fillDeviceInfo(deviceInfo, arr);
                    }
                }
            }
        }
        // Runs for every read, including frames with another tag or an empty payload.
        synchronized (mDeviceAndListeners) {
            for (Map.Entry<WIFIDevice, List<CommunicationListener>> deviceListEntry : mDeviceAndListeners.entrySet()) {
                if (deviceListEntry.getKey() != null && deviceListEntry.getKey().getCommunicator() == device) {
                    for (CommunicationListener listener : deviceListEntry.getValue()) {
                        listener.onUpdateInfo(deviceListEntry.getKey(), deviceInfo);
                    }
                }
            }
        }
    }

    /**
     * Creates a list for an unknown device, so listeners can be attached before connect registers
     * it; adding the same listener again does nothing.
     */
    public void addCommunicationListener(WIFIDevice device, CommunicationListener listener) {
        synchronized (mDeviceAndListeners) {
            List<CommunicationListener> listeners = mDeviceAndListeners.get(device);
            if (listeners == null) {
                listeners = new ArrayList<>();
                mDeviceAndListeners.put(device, listeners);
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * An unknown device is a no-op, and the device's entry stays in the map even when its list
     * becomes empty.
     */
    public void removeCommunicationListener(WIFIDevice device, CommunicationListener listener) {
        synchronized (mDeviceAndListeners) {
            List<CommunicationListener> listeners = mDeviceAndListeners.get(device);
            if (listeners != null) {
                listeners.remove(listener);
            }
        }
    }


    /**
     * Duplicates are skipped by equals, so each listener is called once per state change.
     */
    public void addConnectStateListener(ConnectStateListener listener) {
        synchronized (mConnectStateListeners) {
            if (!mConnectStateListeners.contains(listener)) {
                mConnectStateListeners.add(listener);
            }
        }
    }

    public void removeConnectStateListener(ConnectStateListener listener) {
        synchronized (mConnectStateListeners) {
            mConnectStateListeners.remove(listener);
        }
    }


    public interface ConnectStateListener {
        void onConnectStateChanged(ArrayList<RegisterDevice.Result> deviceList, int state);
    }

    /**
     * Listeners added only through addCommunicationListener get writes and info updates, but no
     * state changes, because onConnectStateChanged only walks mConnectStateListeners.
     */
    public interface CommunicationListener extends ConnectStateListener {
        void onWrote(WIFIDevice device, byte[] data);

        void onUpdateInfo(WIFIDevice device, DeviceInfo data);
    }

}
