package com.beltador.niuess.util.deviceconnect;

/**
 * How the app reaches a device: LAN, Bluetooth, or both.
 */
public enum ConnectType {
    //默认
    DEFAULT,
    //局域网连接
    WIFI,
    //蓝牙连接
    BLUETOOTH,
    //局域网和蓝牙 切换连接
    CONCURRENT
}
