/*
 * Response wrapper carrying one Firmware.Item as its data payload, in addition to the inherited
 * BaseResponse fields.
 */
package com.beltador.niuess.bean;

import com.beltador.niuess.base.BaseResponse;

import java.io.Serializable;

public class LatestFirmware extends BaseResponse implements Serializable {
    private Firmware.Item data;

    public Firmware.Item getData() {
        return data;
    }

    public void setData(Firmware.Item data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The label printed is "Firmware", not this class's name.
        return "Firmware{" +
                "data=" + data +
                '}';
    }
}
