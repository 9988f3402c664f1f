/*
 * Receives JPush callbacks and acts on two of them. A custom message is parsed as an Undock, and
 * when parsing succeeds, the named device is dropped through BindDeviceManager. A connection event
 * uploads the push registration ID to the server, but only once a login TOKEN is stored.
 * bindRegistrationID is public and static, so other code can also start that upload. The remaining
 * callbacks only log.
 */
package com.beltador.niuess.util.devicebind;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.beltador.niuess.bean.Undock;
import com.beltador.niuess.http.HttpTools;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.ToolUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 自定义接收器
 */
public class PushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        Log.e("MISS", " PushMessageReceiver onMessage: " + customMessage.message);
        // undock stays null when parsing throws, so a malformed payload is logged and otherwise
        // ignored instead of escaping the callback.
        Undock undock = null;
        try {
            undock = ToolUtils.toObject(customMessage.message, Undock.class);
        } catch (Exception e) {
            Log.e("MISS", " PushMessageReceiver消息解析失败");
        }
        if (undock != null) {
            // Passes the application context, which lives as long as the process, instead of the
            // short-lived callback context.
            BindDeviceManager.getInstance(context.getApplicationContext())
                    .outOfDevice(undock.undockSn);
        }
    }

    @Override
    public void onRegister(Context context, String s) {
        super.onRegister(context, s);
        Log.e("MISS", " PushMessageReceiver onRegister: "+ s);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        super.onConnected(context, isConnected);
        Log.e("MISS", " PushMessageReceiver onConnected: "+ isConnected + " --- " + JPushInterface.getRegistrationID(context));
        // Reads TOKEN with an empty default, so with no saved token the upload is skipped until a
        // later connection event finds one.
        if (isConnected && !TextUtils.isEmpty(ShareUtils.getString("TOKEN", ""))) {
            // 连接上了，上报注册ID
            bindRegistrationID(context);
        }
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        Log.e("MISS", " PushMessageReceiver onAliasOperatorResult: " + jPushMessage.toString());
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        super.onCommandResult(context, cmdMessage);

    }

    // 绑定ID到指定的Device、用于推送消息
    public static void bindRegistrationID(Context context) {
        // An empty registration ID means there is nothing to bind yet, so the method returns
        // without sending a request.
        String id = JPushInterface.getRegistrationID(context);
        if (TextUtils.isEmpty(id))
            return;
        String flavor = "aboard";
        Map<String, Object> params = new HashMap<>();
        params.put("registrationId", id);
        params.put("flavor", flavor);

        // Posts registrationId with the fixed flavor "aboard". onError, onSuccess and onFail only
        // log, so a failed binding is not retried from here.
        HttpTools.newInstance(context).post("/device/user/registration/binding", params, new HttpTools.HttpListenerCallback() {
            @Override
            public void onError(String tag, Call call, IOException e) {
                Log.d("MISS", String.format("绑定错误 --- id: %s, flavor: %s, e: %s", id, flavor, e.getMessage()));
            }

            @Override
            public void onSuccess(String tag, String result) {
                Log.d("MISS", String.format("绑定成功 --- id: %s, flavor: %s", id, flavor));
            }

            @Override
            public void onFail(String tag, int code, String toastMsg) {
                Log.d("MISS", String.format("绑定失败 --- id: %s, flavor: %s, m: %s", id, flavor, toastMsg));
            }

            // refresh reruns the whole binding, which reads the registration ID again rather than
            // reusing the captured one.
            @Override
            public void refresh(String tag) {
                bindRegistrationID(context);
            }
        });
    }
}
