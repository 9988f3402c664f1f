package com.beltador.niuess.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.beltador.niuess.base.BaseApplication;

/**
 * Static wrapper over the app's one SharedPreferences file. Getters and putters use the
 * application context, so they need no Context argument.
 */
public class ShareUtils {
    private static final String FILE_NAME = "niuess_share";

    private static SharedPreferences sp() {
        return sp(BaseApplication.getContext());
    }

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * defValue may be null.
     */
    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    /**
     * Removes one key; the context may be any context of the app.
     */
    public static void deleShare(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
