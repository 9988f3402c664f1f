/*
 * Splits a network configuration flow into view and presenter: the view handles permission
 * requests via OnPermissionCallback and shows radio, connection and configuration outcomes, while
 * the presenter connects and sends commands.
 */
package com.beltador.niuess.contract;

import com.hjq.permissions.OnPermissionCallback;
import com.beltador.niuess.util.deviceconnect.ConfigNetworkType;

public interface BLEConfigNetworkContract {
    interface View {
        void requestBluetoothPermission(OnPermissionCallback callback);

        void requestGPSPermission(OnPermissionCallback callback);

        void showBluetoothPermissionDenied();

        void showGPSPermissionDenied();

        void showBluetoothDisabled();

        void showGPSDisabled();

        void showDisconnected();

        void showConnecting();

        void showConnectTimeOut();

        void showConnected();

        void onRead(ConfigNetworkType type);

        void onConfigNetworkCompletion();

        void onConfigNetworkFailed();

        void onWIFIConnectSuccess(boolean check);

    }

    interface Presenter extends BLEPresenter {
        void connect();

        void control(String type);

        /**
         * Takes a ConfigNetworkType, the same type onRead hands to the view, whereas control takes
         * a plain string.
         */
        void subpackageControl(ConfigNetworkType type);

        boolean isConnect();

    }
}
