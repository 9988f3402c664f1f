/*
 * Stand-in for the backend's app market, which can't be had: it keeps the latest release of each
 * app (version, the oldest version still allowed, upgrade type, how many days a postponed prompt
 * waits, release notes) and serves its APK file through BackendServer.putFile. On start the
 * installed version is the latest release; publishNext releases the one after it. The APK is a zip
 * whose AndroidManifest.xml names the package and version, so an installer can tell what it got.
 *   POST /market/appVersion/getVersion  appName=<package>, type=1 (Android)  -> the release
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MarketApi implements BackendServer.Api {
    /** The app agent of Android releases, as the app asks for it in "type". */
    private static final String ANDROID = "1";
    private final BackendServer backend;
    private final Map<String, Map<String, Object>> releases = new HashMap<>();

    /** The installed version is the package's latest release. */
    public MarketApi(BackendServer backend, String packageName, String installedVersion) throws IOException {
        this.backend = backend;
        publish(packageName, installedVersion, 2, 1, null, "First release");
    }

    /**
     * Publishes the version after the package's latest one ("1.0.0" gives "1.0.1"): optional, asked
     * again 1 day after the user postponed it. Returns the new version.
     */
    public String publishNext(String packageName) throws IOException {
        synchronized (backend) {
            String version = next((String) releases.get(packageName).get("appVersion"));
            publish(packageName, version, 2, 1, null, "Faster device list\nFixes for the Wi-Fi setup");
            return version;
        }
    }

    /**
     * Makes version the latest release of the package: upgradeType 1 forced, 2 optional; a prompt
     * the user postponed comes back after popupRate days; below compatibleVersion the update is forced.
     */
    public void publish(String packageName, String version, int upgradeType, int popupRate,
                        String compatibleVersion, String tips) throws IOException {
        byte[] apk = apk(packageName, version);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", String.valueOf(releases.size() + 1));
        r.put("appName", packageName);
        r.put("packgeName", packageName);
        r.put("appAgent", 1);
        r.put("appVersion", version);
        r.put("appCompatibleVersion", compatibleVersion);
        r.put("upgradeType", upgradeType);
        r.put("popupRate", popupRate);
        r.put("upgradeTips", tips);
        r.put("state", 1);
        r.put("releaseTime", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        r.put("addrApk", backend.putFile("apk/" + packageName + "-" + version + ".apk", apk));
        r.put("sizeApk", apk.length);
        synchronized (backend) {
            releases.put(packageName, r);
        }
        BackendServer.log("market: " + packageName + " " + version + " published, type " + upgradeType
                + ", " + apk.length + " bytes");
    }

    /** Called by the backend, which holds its lock. */
    @Override
    public BackendServer.Reply route(BackendServer.Request r, BackendServer.User user) {
        if (!r.method.equals("POST") || !r.path.equals("/market/appVersion/getVersion")) return null;
        Map<String, Object> release = releases.get(r.get("appName"));
        if (release == null || !ANDROID.equals(r.get("type"))) return BackendServer.Reply.fail(1, "none");
        return BackendServer.Reply.ok(release);
    }

    /** The next version: the last number one higher. */
    static String next(String version) {
        String[] parts = version.split("\\.");
        parts[parts.length - 1] = String.valueOf(Integer.parseInt(parts[parts.length - 1]) + 1);
        return String.join(".", parts);
    }

    /** A zip as an APK is: the manifest (here as text) and 256 KiB of code. */
    private static byte[] apk(String packageName, String version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"" + packageName + "\" versionName=\"" + version + "\" />")
                    .getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("classes.dex"));
            byte[] code = new byte[256 * 1024];
            new Random(version.hashCode()).nextBytes(code);
            zip.write(code);
        }
        return out.toByteArray();
    }
}
