package com.beltador.niuess.util.deviceconnect.wifi.bean;

/**
 * Message on the MQTT connect-status topic: status 1 means the device with this serial is online.
 */
public class DeviceConnectState {
    private String sn;
    private int status;

    public String getSn() {
        return sn;
    }

    public int getStatus() {
        return status;
    }
}
