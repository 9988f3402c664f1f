/*
 * Splits fetching firmware update info and downloading it into view and presenter; the view
 * follows the fetch, connect and download stages, with download progress as a float.
 */
package com.beltador.niuess.contract;

import com.beltador.niuess.bean.Firmware;

public interface BLEGetUpdateFirmwareInfoContract {
    interface View {

        void showGettingFirmwareInfo();

        void showGetFirmwareInfoError(String msg);

        void showFirmwareInfo(Firmware.Item firmwareItem);

        void showConnecting();

        void showConnectFailed(String msg);

        void showConnected();

        void showDownloading(float progress);

        void showDownloaded();

        void showDownloadFailed(String msg);
    }

    interface Presenter extends BLEPresenter {

        void getUpdateInfo();

        void connect();

        void download();

        /**
         * Permission checks, separate from the inherited isGPSEnable and isBlueEnable switch
         * checks.
         */
        boolean isGPSGranted();

        boolean isBlueGranted();

    }
}
