/*
 * Shared presenter base reporting whether GPS and Bluetooth are switched on.
 */
package com.beltador.niuess.contract;

public interface BLEPresenter {
    /**
     * gps是否开启
     */
    boolean isGPSEnable();

    /**
     * 蓝牙是否开启
     */
    boolean isBlueEnable();
}
