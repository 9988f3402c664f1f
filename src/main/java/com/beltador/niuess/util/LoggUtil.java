/*
 * Offers info, debug, warn and error methods in Object and String forms, all with empty bodies,
 * plus a tag and a null-safe toString.
 */
package com.beltador.niuess.util;

public class LoggUtil {
    public static final String TAG = "NIUESS";

    public static void i(Object object) {
    }

    public static void i(String str) {
    }

    public static void d(Object object) {
    }

    public static void d(String str) {
    }

    public static void w(Object object) {
    }

    public static void w(String str) {
    }

    public static void e(Object object) {
    }

    public static void e(String str) {
    }

    public static String objToString(Object obj) {
        return obj != null ? obj.toString() : "";
    }
}
