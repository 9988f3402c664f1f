/*
 * Tracks connectivity in the shared static NetUtil.isConnected and posts a NetworkChangeEvent only
 * when a broadcast actually changes that value.
 */
package com.beltador.niuess.http.netstatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltador.niuess.util.EventBusUtils;
import com.beltador.niuess.util.NetUtil;

public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read the old value before overwriting it so the comparison can detect a flip.
        boolean isNetConnect = NetUtil.isConnected;
        NetUtil.isConnected = NetUtil.isConnected(context);
        if (isNetConnect != NetUtil.isConnected) {
            EventBusUtils.post(new NetworkChangeEvent(NetUtil.isConnected));
        }

    }
}
