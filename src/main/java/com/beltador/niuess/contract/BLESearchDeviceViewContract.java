/*
 * Splits a Bluetooth scan-and-connect flow into view and presenter: the presenter starts a scan
 * and connects to a chosen BLEScanManager.ScanDevice, and the view shows scan results, timeouts
 * and connection progress.
 */
package com.beltador.niuess.contract;

import com.hjq.permissions.OnPermissionCallback;
import com.beltador.niuess.util.deviceconnect.BLEScanManager;

import java.util.List;

public interface BLESearchDeviceViewContract {
    interface View {
        void requestBluetoothPermission(OnPermissionCallback callback);

        void requestGPSPermission(OnPermissionCallback callback);

        void showBluetoothPermissionDenied();

        void showGPSPermissionDenied();

        void showBluetoothDisabled();

        void showGPSDisabled();

        void showScanning();

        void showScanTimeOut();

        void showScanDevices(List<BLEScanManager.ScanDevice> devices);

        void showConnecting(BLEScanManager.ScanDevice item);

        void showConnectTimeOut();

        void showConnected(BLEScanManager.ScanDevice device);
    }

    interface Presenter extends BLEPresenter {
        void startScan();

        /**
         * Takes one ScanDevice, the same type the view receives in showScanDevices, showConnecting
         * and showConnected.
         */
        void connect(BLEScanManager.ScanDevice device);
    }
}
