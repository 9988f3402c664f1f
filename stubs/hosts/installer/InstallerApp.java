/*
 * Stand-in for the phone's package installer, another app, which can't be had here: it takes the
 * app's ACTION_VIEW intent for an APK, reads the file through the content URI the app granted
 * (the app's FileProvider), checks that it is an APK (a zip with an AndroidManifest.xml) and
 * reports which package and version it would install. It installs nothing.
 */
package installer;

import android.content.Context;
import android.content.Intent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class InstallerApp implements Predicate<Intent> {
    private static final String APK = "application/vnd.android.package-archive";
    private final Context context;
    /** What the installer was last given: "package version", or null. */
    public volatile String offered;

    public InstallerApp(Context context) {
        this.context = context;
    }

    @Override
    public boolean test(Intent intent) {
        if (!Intent.ACTION_VIEW.equals(intent.getAction()) || !APK.equals(intent.getType())) return false;
        if ((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) == 0) {
            System.out.println("> installer: may not read " + intent.getData());
            return true;
        }
        String manifest = null;
        long bytes;
        try {
            InputStream in = context.getContentResolver().openInputStream(intent.getData());
            byte[] apk = in.readAllBytes();
            try {
                in.close();
            } catch (RuntimeException e) {
                // Robolectric closes a descriptor by reflection into java.io, which this JVM may refuse
            }
            bytes = apk.length;
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(apk));
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.getName().equals("AndroidManifest.xml")) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    zip.transferTo(out);
                    manifest = out.toString(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            System.out.println("> installer: cannot read " + intent.getData() + ": " + e);
            return true;
        }
        Matcher pkg = Pattern.compile("package=\"([^\"]+)\"").matcher(String.valueOf(manifest));
        Matcher ver = Pattern.compile("versionName=\"([^\"]+)\"").matcher(String.valueOf(manifest));
        if (!pkg.find() || !ver.find()) {
            System.out.println("> installer: " + intent.getData() + " is no APK (" + bytes + " bytes)");
            return true;
        }
        offered = pkg.group(1) + " " + ver.group(1);
        System.out.println("> installer: asks the user to install " + offered + " (" + bytes + " bytes, from "
                + intent.getData() + ")");
        return true;
    }
}
