/*
 * Splits a device control screen into view and presenter: the presenter connects, sends string
 * commands and reports connection, and the view shows permission and radio problems, connection
 * changes tagged with a ConnectType, device information and firmware or device errors.
 */
package com.beltador.niuess.contract;

import com.hjq.permissions.OnPermissionCallback;
import com.beltador.niuess.bean.EnergyDeviceInfo;
import com.beltador.niuess.bean.RegisterDevice;
import com.beltador.niuess.util.deviceconnect.ConnectType;

public interface BLEControlViewContract {
    interface View {
        void requestBluetoothPermission(OnPermissionCallback callback);

        void requestGPSPermission(OnPermissionCallback callback);

        void showBluetoothPermissionDenied();

        void showGPSPermissionDenied();

        void showBluetoothDisabled();

        void showGPSDisabled();

        void showDisconnected(ConnectType connectType);

        void showConnecting();

        void showConnectTimeOut();

        void showConnected(ConnectType connectType);

        void showInformation(EnergyDeviceInfo info);

        void showUpgradeFirmware(boolean check);

        void showNetworkAccess();

        void showFirmwareError();

        void showInvalidDevice();

        /**
         * Receives the full RegisterDevice.Result, whose getters derive model, name and image from
         * the device id.
         */
        void showOutOfDevice(RegisterDevice.Result result);
    }

    interface Presenter extends BLEPresenter {
        void connect();

        void control(String type);

        boolean isConnect();
    }
}
