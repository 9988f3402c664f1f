/*
 * Stand-in for the push SDK's JCollectionAuth (JCore, not served by any registry): the privacy
 * switch the app turns off until the user has agreed. The flag is kept in this stand-in's own
 * SharedPreferences; while it is off, JPushInterface makes no registration id.
 */
package cn.jiguang.api.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class JCollectionAuth {
    private static final String PREFS = "jpush_standin";
    private static final String KEY_AUTH = "collection_auth";

    private JCollectionAuth() {
    }

    public static void setAuth(Context context, boolean auth) {
        prefs(context).edit().putBoolean(KEY_AUTH, auth).apply();
    }

    /** Whether data collection is allowed; on until setAuth(context, false) is called. */
    public static boolean getAuth(Context context) {
        return prefs(context).getBoolean(KEY_AUTH, true);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
