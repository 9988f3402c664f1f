/*
 * Stand-in for the push SDK's JPushInterface (JPush, not served by any registry). There is no push
 * server here: the registration id is one of the stand-in's own (random, made once while data
 * collection is allowed, see JCollectionAuth, and kept in its SharedPreferences); the connection
 * state and messages reach the app through JPushMessageReceiver's intents.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.service.JPushMessageReceiver;

import java.security.SecureRandom;

public class JPushInterface {
    private static final String PREFS = "jpush_standin";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private JPushInterface() {
    }

    /** The stand-in logs nothing. */
    public static void setDebugMode(boolean debugMode) {
    }

    /**
     * Starts the push client: makes the registration id if there is none yet and, once it has one,
     * tells the app's receiver that the push connection is up, as the push service does.
     */
    public static void init(Context context) {
        String id = getRegistrationID(context);
        if (!id.isEmpty()) {
            context.sendBroadcast(new Intent(JPushMessageReceiver.ACTION_RECEIVER_MESSAGE)
                    .setPackage(context.getPackageName())
                    .putExtra(JPushMessageReceiver.EXTRA_KIND, JPushMessageReceiver.KIND_CONNECTION)
                    .putExtra(JPushMessageReceiver.EXTRA_CONNECTED, true));
        }
    }

    /**
     * The id under which this install is registered, or "" while data collection is not allowed
     * and no id has been made yet.
     */
    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_REGISTRATION_ID, "");
        if (id.isEmpty() && JCollectionAuth.getAuth(context)) {
            byte[] bytes = new byte[9];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            id = sb.toString();
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        return id;
    }
}
