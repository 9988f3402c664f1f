/*
 * Holds the Application and reports Bluetooth as usable only when the system BluetoothManager
 * returns an adapter and that adapter is switched on.
 */
package com.beltador.niuess.presenter;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

public class BLEPresenter {
    public Application mApplication;
    public BLEPresenter(Application application) {
        mApplication = application;
    }

    public boolean isBlueEnable(){
        BluetoothAdapter adapter = ((BluetoothManager) mApplication.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
