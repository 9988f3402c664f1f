/*
 * The presenter sends control strings, unbinds and reports connection; the view shows the name,
 * device info and upgrade flag, returns to the main view, or disables device control.
 */
package com.beltador.niuess.contract;

import com.beltador.niuess.bean.EnergyDeviceInfo;

public interface BLESettingContract {
    interface View {
        void showDeviceName(String name);

        void showInformation(EnergyDeviceInfo info);

        void backToMainView();

        void showUpgradeFirmware(boolean check);

        void disableDeviceControl();
    }

    interface Presenter extends BLEPresenter {
        void control(String content);

        void unbind();

        boolean isConnect();
    }
}
