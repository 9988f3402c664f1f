/*
 * Splits a device list into view and presenter: the presenter refreshes and unbinds devices, and
 * the view shows the RegisterDevice.Result list or an error message, plus invalid, firmware and
 * out-of-device states for a single entry.
 */
package com.beltador.niuess.contract;

import com.hjq.permissions.OnPermissionCallback;
import com.beltador.niuess.bean.RegisterDevice;

import java.util.List;

public interface BLEDeviceListViewContract {
    interface View {
        void requestBluetoothPermission(OnPermissionCallback callback);

        void requestGPSPermission(OnPermissionCallback callback);

        void showBluetoothPermissionDenied();

        void showGPSPermissionDenied();

        void showBluetoothDisabled();

        void showGPSDisabled();

        void showRefreshError(String msg);

        void showDevices(List<RegisterDevice.Result> devices);

        void showInvalidDevice(RegisterDevice.Result data);

        void showConnecting();

        void showFirmwareError(RegisterDevice.Result data);

        void showOutOfDevice(RegisterDevice.Result item);
    }

    interface Presenter extends BLEPresenter {
        /**
         * 刷新
         */
        void refresh();

        /**
         * Takes the device id as a String, the same type RegisterDevice.Result.getId returns.
         */
        void unBindDevice(String id);
    }
}
