/*
 * Stand-in for the cloud backend's firmware routes (part of BackendServer): the firmware it
 * publishes for each device type, one file per module (USB, INV, BMS, and MPPT on the 1200
 * models) served at /files/<name>, the latest firmware of a type (/device/firmware/push/{typeId})
 * and the firmware of each device bound to the account (/device/user/devices/firmware). A
 * published file is a stand-in image: a first text line "<module> <version>" (the simulated
 * stations read it when they install the image), then filler bytes up to its size. A file's name
 * starts with "NE" and the model code of its type (e.g. NE120_USB_6.bin), as the app matches
 * downloaded files to devices by those characters.
 */
package backend;

import com.beltador.niuess.bean.RegisterDevice;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;
import backend.BackendServer.User;

public class FirmwareApi implements BackendServer.Api {
    private static final Pattern PUSH = Pattern.compile("^/device/firmware/push/([^/]+)$");
    /** The published modules: module, version, file size in bytes. */
    private static final String[][] MODULES = {{"USB", "6", "9000"}, {"INV", "1.2", "12000"}, {"BMS", "4", "6000"},
            {"MPPT", "3", "5000"}};
    /** Release number and notes of the published firmware. */
    public static final String RELEASE = "1.2.0", NOTES = "Faster charging control; quieter fan at low load.";

    private final BackendServer server;
    /** The latest firmware by type id. */
    private final Map<String, Map<String, Object>> latest = new LinkedHashMap<>();

    FirmwareApi(BackendServer server) {
        this.server = server;
    }

    /** Publishes the firmware of each type, once: its files stored on the backend. */
    private void publish() throws IOException {
        for (int t = 0; t < RegisterDevice.MODEL_FLAGS.length; t++) {
            String model = RegisterDevice.MODEL_FLAGS[t];
            List<Map<String, Object>> files = new ArrayList<>();
            long size = 0;
            for (String[] m : MODULES) {
                if (m[0].equals("MPPT") && !model.startsWith("12")) continue;
                String name = "NE" + model + "_" + m[0] + "_" + m[1] + ".bin";
                byte[] image = image(m[0], m[1], Integer.parseInt(m[2]), name.hashCode());
                Map<String, Object> file = new LinkedHashMap<>();
                file.put("module", m[0]);
                file.put("versionNumber", m[1]);
                file.put("name", name);
                file.put("fileUrl", server.putFile(name, image));
                files.add(file);
                size += image.length;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("versionNumber", RELEASE);
            item.put("size", String.valueOf(size));
            item.put("updateContent", NOTES);
            item.put("firmwareItemVos", files);
            latest.put(RegisterDevice.MODELS[t], item);
        }
    }

    /** A stand-in firmware image: "<module> <version>\n", then filler bytes up to size. */
    private static byte[] image(String module, String version, int size, long seed) {
        byte[] image = new byte[size];
        new Random(seed).nextBytes(image);
        byte[] header = (module + " " + version + "\n").getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(header, 0, image, 0, header.length);
        return image;
    }

    @Override
    public Reply route(Request r, User user) {
        if (!r.path.startsWith("/device/firmware/") && !r.path.equals("/device/user/devices/firmware")) return null;
        try {
            if (latest.isEmpty()) publish();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Matcher match;
        if (r.method.equals("GET") && (match = PUSH.matcher(r.path)).matches()) {
            // a type without published firmware has none to push
            return Reply.ok(latest.get(match.group(1)));
        }
        if (r.method.equals("GET") && r.path.equals("/device/user/devices/firmware")) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (DeviceApi.Device d : server.state().devices.values()) {
                Map<String, Object> firmware = latest.get(RegisterDevice.Result.getModel(d.sn));
                if (!user.id.equals(d.owner) || firmware == null) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("deviceId", d.sn);
                item.putAll(firmware);
                list.add(item);
            }
            return Reply.ok(list);
        }
        return null;
    }
}
