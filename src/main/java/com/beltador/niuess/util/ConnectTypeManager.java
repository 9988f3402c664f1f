/*
 * Sends device commands over Wi-Fi only when the stored "WIFI" preference is true and
 * NetUtil.wifiIsNiu returns true for the context. Each public method checks both conditions before
 * calling WiFiManager and does nothing otherwise.
 */
package com.beltador.niuess.util;

import android.content.Context;

import com.beltador.niuess.http.ThreadUtil;

public class ConnectTypeManager {
    private static ConnectTypeManager instance;
    private Context context;

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public synchronized static ConnectTypeManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectTypeManager(context);
        }
        return instance;
    }

    private ConnectTypeManager(Context context) {
        // Keeps the application context, so the singleton holds no reference to an Activity.
        this.context = context.getApplicationContext();
    }

    public void init() {
        if (NetUtil.wifiIsNiu(context)) {
            boolean wifiCanUse = ShareUtils.getBoolean("WIFI", false);
            if (wifiCanUse) {
                if (NetUtil.wifiIsNiu(context)) {
                    WiFiManager.getInstance().connected();
                }
            }
        }
    }

    public void write(String order) {
        boolean wifiCanUse = ShareUtils.getBoolean("WIFI", false);
        if (wifiCanUse && NetUtil.wifiIsNiu(context)) {
            // The write runs on ThreadUtil's executor, whereas init and update call WiFiManager on
            // the caller's thread.
            ThreadUtil.getInstance().exectue(() -> WiFiManager.getInstance().writeData(order));
        }
    }

    public void update(String serialNumber) {
        boolean wifiCanUse = ShareUtils.getBoolean("WIFI", false);
        if (wifiCanUse) {
            if (NetUtil.wifiIsNiu(context)) {
                WiFiManager.getInstance().startUpdateGrade(serialNumber);
            }
        }
    }
}
