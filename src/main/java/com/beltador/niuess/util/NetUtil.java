package com.beltador.niuess.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Connectivity checks.
 */
public class NetUtil {
    /**
     * Last known connectivity, kept by NetBroadcastReceiver so it can post only real changes.
     */
    public static boolean isConnected;

    /**
     * The device's own hotspot is named like the device itself, as in its Bluetooth name: it
     * contains one of these words or starts with a model prefix (compared upper-cased).
     */
    private static final String[] HOTSPOT_NAME_WORDS = {"BELTADOR", "NIUESS"};
    private static final String[] HOTSPOT_NAME_PREFIXES = {"NE07", "NE12"};

    /**
     * Whether the active network can reach the internet.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        Network network = manager.getActiveNetwork();
        if (network == null) {
            return false;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * Whether the phone is joined to the device's own Wi-Fi hotspot, which has no internet. False
     * when Wi-Fi is off or the SSID cannot be read (on Android 8.1+ that needs location access).
     */
    public static boolean wifiIsNiu(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            return false;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return false;
        }
        String ssid = info.getSSID();
        if (TextUtils.isEmpty(ssid) || "<unknown ssid>".equals(ssid)) {
            return false;
        }
        // getSSID wraps UTF-8 names in double quotes.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        String name = ssid.toUpperCase(Locale.ROOT);
        for (String word : HOTSPOT_NAME_WORDS) {
            if (name.contains(word)) {
                return true;
            }
        }
        for (String prefix : HOTSPOT_NAME_PREFIXES) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
