/*
 * Contract for an HTTP helper offering get, post, put, delete, JSON post and file upload, each
 * taking a URL plus parameters. Overloads differ by taking a map, a raw string body, or an
 * HttpTools.HttpListenerCallback.
 */
package com.beltador.niuess.interfaces;

import com.beltador.niuess.http.HttpTools;

import java.io.File;
import java.util.Map;

public interface RequestInterface {
    void postNoToke(String string, final Map<String, Object> params);
    void post(String string, final Map<String, Object> params);
    void getNoToke(String string, Map<String, Object> map);
    void get(String string, Map<String, Object> map);
    /**
     * Only the overloads taking an HttpTools.HttpListenerCallback declare a way to hand results
     * back to the caller.
     */
    void post(String URL, final Map<String, Object> params, final HttpTools.HttpListenerCallback httpListenerCallback);
    void put(String URL, final Map<String, Object> params, final HttpTools.HttpListenerCallback httpListenerCallback);
    void put(String string, final Map<String, Object> params);
    void get(String URL, Map<String, Object> map, final HttpTools.HttpListenerCallback httpListenerCallback);
    void delete(String string, Map<String, Object> map);
    void post(String string, String string1);
    void put(String string, String strParams);
    void fileUpload(String string, File file, int tag);

    void postJson(String string, Object jsonObject, String token);
}
