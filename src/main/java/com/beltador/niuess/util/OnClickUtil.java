package com.beltador.niuess.util;

import android.os.SystemClock;

/**
 * Guards against repeated taps.
 */
public class OnClickUtil {
    private static final int DEFAULT_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * True when the previous accepted click was less than 500 ms ago.
     */
    public static boolean isTooFast() {
        return isTooFast(DEFAULT_INTERVAL);
    }

    /**
     * True when the previous accepted click was less than interval ms ago; otherwise this click is
     * accepted and remembered.
     */
    public static synchronized boolean isTooFast(int interval) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
