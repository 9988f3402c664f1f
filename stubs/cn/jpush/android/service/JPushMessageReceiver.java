/*
 * Stand-in for the push SDK's JPushMessageReceiver (JPush, not served by any registry): a
 * BroadcastReceiver that turns the intents a push service sends into the callbacks the app
 * overrides. All intents use ACTION_RECEIVER_MESSAGE (the action the manifest registers) and say
 * in EXTRA_KIND what they carry:
 *   KIND_MESSAGE       - EXTRA_MESSAGE, the message text (JSON) -> onMessage
 *   KIND_CONNECTION    - EXTRA_CONNECTED, boolean               -> onConnected
 * The callbacks themselves do nothing here; subclasses override them.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVER_MESSAGE = "cn.jpush.android.intent.RECEIVER_MESSAGE";
    public static final String EXTRA_KIND = "kind";
    public static final String KIND_MESSAGE = "message";
    public static final String KIND_CONNECTION = "connection";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_CONNECTED = "connected";

    public JPushMessageReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_RECEIVER_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String kind = intent.getStringExtra(EXTRA_KIND);
        if (KIND_MESSAGE.equals(kind)) {
            onMessage(context, new CustomMessage(intent.getStringExtra(EXTRA_MESSAGE)));
        } else if (KIND_CONNECTION.equals(kind)) {
            onConnected(context, intent.getBooleanExtra(EXTRA_CONNECTED, false));
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }
}
