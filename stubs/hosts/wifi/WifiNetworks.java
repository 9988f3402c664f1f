/*
 * Stand-in for the Wi-Fi networks around the phone and the power stations (access points, which
 * can't be had): each has a name, an address, its security, its password, a signal strength and
 * whether it reaches the internet. The phone hears them when it scans (as ScanResults, which
 * Robolectric's ShadowWifiManager hands to the app); a station joins one with its name and
 * password. A network with internet reaches this machine's loopback, where the cloud's hosts run.
 */
package wifi;

import android.net.wifi.ScanResult;

import org.robolectric.shadows.ShadowScanResult;

import java.util.ArrayList;
import java.util.List;

public class WifiNetworks {
    public static class Network {
        public final String ssid, bssid, password;
        public final int level;
        public final boolean internet;

        Network(String ssid, String bssid, String password, int level, boolean internet) {
            this.ssid = ssid;
            this.bssid = bssid;
            this.password = password;
            this.level = level;
            this.internet = internet;
        }

        /** Security as a scan reports it: WPA2 with a password, open without. */
        public String capabilities() {
            return password.isEmpty() ? "[ESS]" : "[WPA2-PSK-CCMP][RSN-PSK-CCMP][ESS]";
        }
    }

    private final List<Network> networks = new ArrayList<>();

    /** A network in range; an empty password makes it an open one. */
    public synchronized Network add(String ssid, String password, int level, boolean internet) {
        Network n = new Network(ssid, String.format("7C:10:C9:00:00:%02X", networks.size() + 1), password, level, internet);
        networks.add(n);
        return n;
    }

    /** Whether a device gets onto the network of that name with that password. */
    public synchronized boolean join(String ssid, String password) {
        for (Network n : networks) {
            if (n.ssid.equals(ssid)) return n.password.isEmpty() || n.password.equals(password);
        }
        return false;
    }

    /** Whether the network of that name reaches the internet. */
    public synchronized boolean internet(String ssid) {
        for (Network n : networks) {
            if (n.ssid.equals(ssid)) return n.internet;
        }
        return false;
    }

    /** What a scan hears: every network in range, on 2.4 GHz. */
    public synchronized List<ScanResult> scanResults() {
        List<ScanResult> results = new ArrayList<>();
        for (Network n : networks) results.add(ShadowScanResult.newInstance(n.ssid, n.bssid, n.capabilities(), n.level, 2437));
        return results;
    }
}
