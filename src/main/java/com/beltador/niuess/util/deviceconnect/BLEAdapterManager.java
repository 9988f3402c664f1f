/*
 * Process-wide singleton that watches Bluetooth adapter and location-provider broadcasts and
 * forwards them to listeners, each on its own Handler. The constructor registers one
 * BroadcastReceiver on the Application and keeps it for the object's lifetime. addListener and
 * removeListener change the listener map under its own lock. Each posted callback checks
 * membership again, so a listener removed after the post gets nothing. getBluetoothAdapter and
 * isGPSEnabled read the current state on demand rather than from the broadcasts.
 */
package com.beltador.niuess.util.deviceconnect;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public class BLEAdapterManager {
    /**
     * volatile so the double-checked getInstance hands other threads a fully constructed instance.
     */
    private static volatile BLEAdapterManager INSTANCE = null;

    public interface BLEAdapterStateListener {
        /**
         * 蓝牙适配器状态改变回调
         * @param isEnabled 蓝牙适配器状态，true 打开 / false 关闭
         */
        void onBluetoothAdapterStateChanged(boolean isEnabled);

        /**
         * GPS状态改变回调
         * @param isEnable GPS状态，true 打开 / false 关闭
         */
        void onGPSStateChanged(boolean isEnable);
    }

    private final Application mApplication;

    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Maps each listener to the Handler that runs its callbacks. A listener is a key, so adding it
     * again replaces its Handler instead of registering it twice.
     */
    private final HashMap<BLEAdapterStateListener, Handler> mListeners = new HashMap<>();

    private BLEAdapterManager(Application application) {
        this.mApplication = application;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        // Defaults to 0 when the extra is missing, which matches none of the cases
                        // below, so nothing is dispatched.
                        int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                        switch (blueState) {
                            // Transitional states are ignored, so listeners only hear the settled
                            // ON or OFF, with true meaning STATE_ON.
                            case BluetoothAdapter.STATE_TURNING_ON:
                            case BluetoothAdapter.STATE_TURNING_OFF:
                                break;
                            case BluetoothAdapter.STATE_ON:
                            case BluetoothAdapter.STATE_OFF:
                                for (Map.Entry<BLEAdapterStateListener, Handler> element : mListeners.entrySet()) {
                                    BLEAdapterStateListener listener = element.getKey();
                                    // The callback runs later on the listener's Handler thread, so
                                    // membership is checked again under the lock at that moment;
                                    // removing a listener between the broadcast and the run stops
                                    // delivery.
                                    element.getValue().post(() -> {
                                        boolean isHas;
                                        synchronized (mListeners) {
                                            isHas = mListeners.containsKey(listener);
                                        }
                                        if (isHas) {
                                            listener.onBluetoothAdapterStateChanged(blueState == BluetoothAdapter.STATE_ON);
                                        }
                                    });
                                }
                                break;
                        }
                        break;
                    case LocationManager.PROVIDERS_CHANGED_ACTION:
                        for (Map.Entry<BLEAdapterStateListener, Handler> element : mListeners.entrySet()) {
                            BLEAdapterStateListener listener = element.getKey();
                            element.getValue().post(() -> {
                                boolean isHas;
                                synchronized (mListeners) {
                                    isHas = mListeners.containsKey(listener);
                                }
                                if (isHas) {
                                    // GPS state is read when the posted task runs, not when the
                                    // broadcast arrived. This broadcast fires for changes to any
                                    // location provider, so listeners may receive the same GPS
                                    // value repeatedly.
                                    listener.onGPSStateChanged(isGPSEnabled());
                                }
                            });
                        }
                        break;
                }
            }
        }, intentFilter);
    }

    /**
     * The Application argument is used only by the first call; later calls return the existing
     * instance whatever they pass.
     */
    public static BLEAdapterManager getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (BLEScanManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BLEAdapterManager(application);
                }
            }
        }
        return INSTANCE;
    }

    public void addListener(BLEAdapterStateListener listener, Handler callbackHandler) {
        synchronized (mListeners) {
            mListeners.put(listener, callbackHandler);
        }
    }

    public void removeListener(BLEAdapterStateListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    public BluetoothAdapter getBluetoothAdapter() {
        // The adapter is fetched from BluetoothManager and cached. getAdapter returns null on
        // hardware without Bluetooth, which leaves the field null so the next call asks again.
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = ((BluetoothManager) mApplication.getSystemService(
                    Context.BLUETOOTH_SERVICE)).getAdapter();
        }
        // Returns null unless Bluetooth is enabled and an LE scanner exists, so null means "not
        // ready to scan", not just "no adapter".
        if (mBluetoothAdapter != null
                && mBluetoothAdapter.isEnabled()
                && mBluetoothAdapter.getBluetoothLeScanner() != null) {
            return mBluetoothAdapter;
        }
        return null;
    }

    public boolean isGPSEnabled() {
        LocationManager locationManager
                = (LocationManager) mApplication.getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider, so network-based location being on still yields false.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
