/*
 * Single-method callback through which a connection state arrives as an int.
 */
package com.beltador.niuess.contract;

/**
 * 设备连接监听
 */

public interface BLEConnectionStateListener {
    void status(int connectionState);
}
