/*
 * Declares the contract for a Bluetooth link: integer state codes, a listener for state changes,
 * scan results and bytes written or read, and the operations to scan, connect, write, disconnect
 * and close. Only declarations are given, so threading and how the timeouts are applied are left
 * to the implementing class.
 */
package com.beltador.niuess.util;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.IntDef;

import java.util.List;

public interface BluetoothCommunication {

    /**
     * 蓝牙未连接
     */
    int BLUETOOTH_STATE_DISABLE = 0;

    /**
     * 扫描中
     */
    int BLUETOOTH_STATE_SCANNING = 1;

    /**
     * 扫描超时
     */
    int BLUETOOTH_STATE_SCAN_TIMEOUT = 2;

    /**
     * 正在连接
     */
    int BLUETOOTH_STATE_CONNECTING = 3;

    /**
     * 连接超时
     */
    int BLUETOOTH_STATE_CONNECT_TIMEOUT = 4;

    /**
     * 已连接
     */
    int BLUETOOTH_STATE_CONNECTED = 5;

    /**
     * 设备错误
     */
    int BLUETOOTH_STATE_DEVICE_ERROR = 6;

    /**
     * 连接中断，应该是设备离开了通信范围
     */
    int BLUETOOTH_STATE_DISCONNECTED_FROM_DEVICE = 7;
    /**
     * 连接中断，应该是APP主动断开的连接
     */
    int BLUETOOTH_STATE_DISCONNECTED_FROM_APP = 8;

    @IntDef({BLUETOOTH_STATE_DISABLE, BLUETOOTH_STATE_SCANNING, BLUETOOTH_STATE_SCAN_TIMEOUT, BLUETOOTH_STATE_CONNECTING, BLUETOOTH_STATE_CONNECT_TIMEOUT, BLUETOOTH_STATE_CONNECTED})
    @interface BluetoothState {
    }

    interface BluetoothConnectionListener {
        /**
         * Receives one of the state codes declared above.
         */
        void onBluetoothStateChanged(@BluetoothState int state);

        void onScanResult(List<BluetoothDevice> devices);

        void onWrote(byte[] message);

        void onRead(byte[] message);
    }

    void addBluetoothConnectionListener(BluetoothConnectionListener listener);

    boolean isEnable();

    boolean isConnected();

    void scan(long scanTimeout, boolean filter);

    void stopScan();

    void connect(BluetoothDevice bluetoothDevice, long connectTimeout);

    void write(byte[] message);

    void disconnect();

    void onClose();
}
