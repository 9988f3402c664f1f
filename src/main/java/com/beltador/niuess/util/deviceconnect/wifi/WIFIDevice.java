/*
 * Represents one Wi-Fi device by its serial number and hands every connection, messaging and
 * status call to a WIFIDeviceCommunicator. The serial number is the device's identity, and the
 * constructor passes it on to the communicator. Connection checks combine the communicator's
 * overall state with the online flag of each registered device.
 */
package com.beltador.niuess.util.deviceconnect.wifi;

import com.beltador.niuess.bean.DeviceInfo;
import com.beltador.niuess.bean.RegisterDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public class WIFIDevice {
    public static final String TAG = "WIFIDevice";

    private final String mSerialNo;
    private final WIFIDeviceCommunicator mCommunicator;

    /**
     * The communicator is told this serial number, so any device info it builds, and any command
     * it sends on its own, is tied to this device.
     */
    public WIFIDevice(WIFIDeviceCommunicator communicator, String serialNo) {
        mCommunicator = communicator;
        mCommunicator.setMarkSerialNo(serialNo);
        mSerialNo = serialNo;
    }

    public String getSerialNo() {
        return mSerialNo;
    }

    public WIFIDeviceCommunicator getCommunicator() {
        return mCommunicator;
    }

    public void connect() {
        mCommunicator.connect();
    }

    public void disconnect() {
        mCommunicator.disconnect();
    }

    public void close() {
        mCommunicator.close();
    }

    public void publish(String id, byte[] data) {
        mCommunicator.publish(id, data);
    }

    public int getConnectState() {
        return mCommunicator.getConnectState();
    }

    public ArrayList<RegisterDevice.Result> getDevices() {
        return mCommunicator.getDevices();
    }

    public DeviceInfo getInfo() {
        return mCommunicator.getInfo();
    }

    /**
     * True when the communicator's overall state is WIFI_STATE_CONNECTED (1), meaning at least one
     * registered device was last reported connected.
     */
    public boolean isConnect() {
        return mCommunicator.getConnectState() == 1;
    }

    /**
     * The first registered entry whose id equals serialNo decides the result: it must be
     * connected, and so must the communicator overall. A serial number that is not registered
     * gives false.
     */
    public boolean isConnect(String serialNo) {
        for (RegisterDevice.Result result : mCommunicator.getDevices()) {
            if (Objects.equals(result.getId(), serialNo)) {
                return isConnect() && result.deviceConnect();
            }
        }

        return false;
    }

    /**
     * Equality and hash use the serial number alone, so collections treat two instances with the
     * same serial as one device, whatever their communicators.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WIFIDevice that = (WIFIDevice) o;

        return Objects.equals(mSerialNo, that.mSerialNo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mSerialNo);
    }
}
