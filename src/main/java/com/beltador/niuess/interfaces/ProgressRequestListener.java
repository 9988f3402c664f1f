/*
 * Request-side progress callback: bytes written, total length, and a done flag.
 */
package com.beltador.niuess.interfaces;

public interface ProgressRequestListener {
    void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}
