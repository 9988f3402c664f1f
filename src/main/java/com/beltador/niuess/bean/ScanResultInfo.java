package com.beltador.niuess.bean;

import java.io.Serializable;

/**
 * A Wi-Fi network from the scan, with the password the user types for it. Serializable because
 * it travels between activities as an Intent extra.
 */
public class ScanResultInfo implements Serializable {
    private String ssid;
    private String bssid;
    private String password;
    /**
     * ScanResult.capabilities, e.g. "[WPA2-PSK-CCMP][ESS]".
     */
    private String capabilities;

    public ScanResultInfo(String ssid, String bssid, String password, String capabilities) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.password = password;
        this.capabilities = capabilities;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCapabilities() {
        return capabilities;
    }
}
