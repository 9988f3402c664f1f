/*
 * Plain holder for undockSn and deviceName; both fields are public, so the setters are not the
 * only way to change them.
 */
package com.beltador.niuess.bean;

public class Undock {
    public String undockSn;
    public String deviceName;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getUndockSn() {
        return undockSn;
    }

    public void setUndockSn(String undockSn) {
        this.undockSn = undockSn;
    }
}
