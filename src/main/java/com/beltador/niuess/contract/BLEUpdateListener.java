/*
 * Callback pair: progress receives a float value and result receives a success flag.
 */
package com.beltador.niuess.contract;

public interface BLEUpdateListener {
    void progress(float value);

    void result(boolean isSuccess);
}
