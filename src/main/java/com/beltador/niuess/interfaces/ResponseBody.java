/*
 * Abstract body shape: media type, content length, and an Okio source for reading.
 */
package com.beltador.niuess.interfaces;

import okhttp3.MediaType;

import okio.BufferedSource;

public abstract class ResponseBody{
    public abstract MediaType contentType() ;

    public abstract long contentLength();

    public abstract BufferedSource source();
}
