/*
 * Response-side progress callback: bytes read, total length, and a done flag.
 */
package com.beltador.niuess.interfaces;

public interface ProgressResponseListener {
    void onProgress(long bytesRead, long contentLength, boolean done);
}
