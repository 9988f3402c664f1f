/*
 * Single-method callback that receives scanned devices as a BLEScanManager.ScanDevice list.
 */
package com.beltador.niuess.contract;

import com.beltador.niuess.util.deviceconnect.BLEScanManager;

import java.util.List;

public interface BLEScanResultListener {
    void device(List<BLEScanManager.ScanDevice> devices);
}
