/*
 * Wraps android.util.Log under the fixed tag "Snake", writing only when debug is true and the
 * message is non-empty.
 */
package com.zaldelor.snake.util;

import android.text.TextUtils;
import android.util.Log;

public class Logger {
    public static boolean debug = true;
    public static final String TAG = "Snake";

    public static void d(String msg) {
        if(debug && !TextUtils.isEmpty(msg)) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if(debug && !TextUtils.isEmpty(msg)) {
            Log.e(TAG, msg);
        }
    }
}
