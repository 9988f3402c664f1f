/*
 * The presenter connects, runs the update and reports Bluetooth and GPS permission state; the view
 * shows connection state, progress with a Long size, completion or a failure message.
 */
package com.beltador.niuess.contract;

public interface BLEUpdateFirmwareContract {
    interface View {
        void showConnecting();

        void showConnectFailed(String msg);

        void showConnected();

        void showUpdating(float progress,Long size);

        void showUpdateFinished();

        void showUpdateFailed(String msg);
    }

    interface Presenter extends BLEPresenter {
        void connect();

        void update();

        boolean isBlueGranted();

        boolean isGPSGranted();
    }
}
