/*
 * Stand-in for the cloud backend's bound-device routes (part of BackendServer): which account each
 * power station is bound to, with the name its owner gave it, the MAC address and bind date the
 * app reported, and when a phone last told it is connected over Bluetooth. A serial is a device
 * when it has the form the devices advertise (NE|LC, model 070/07P/120/12P, region, colour, eight
 * digits); binding anything else fails with 1000. A device is bound to one account at a time:
 * binding it from another account moves it there, and its former owner's list no longer has it.
 * A phone's report of its Bluetooth link is kept for any device, bound yet or not.
 * The 1200 models also have Wi-Fi: their protocol type is 2, which makes the app offer Wi-Fi setup.
 */
package backend;

import com.beltador.niuess.bean.RegisterDevice;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;
import backend.BackendServer.User;

public class DeviceApi implements BackendServer.Api {
    /** Codes the app reads on a bind: the serial is no device, or the device is bound to this account already. */
    public static final int INVALID_DEVICE = 1000, ALREADY_BOUND = 7000;
    private static final Pattern SERIAL = Pattern.compile("^(NE|LC)(070|07P|120|12P)[CJAEUSK][BWG][0-9]{8}$");
    private static final Pattern BIND = Pattern.compile("^/device/user/device/binding/([^/]+)$");
    private static final Pattern UNBIND = Pattern.compile("^/device/user/device/unbind/([^/]+)$");
    private static final Pattern CONNECT = Pattern.compile("^/device/user/device/connect/([^/]+)/([^/]+)$");

    /** What the backend keeps of one device. */
    public static class Device {
        String sn, owner, name, macAddress, date, createTime, updateTime;
        int connectState;
    }

    private final BackendServer server;

    DeviceApi(BackendServer server) {
        this.server = server;
    }

    @Override
    public Reply route(Request r, User user) {
        String m = r.method, p = r.path;
        Matcher match;
        if (m.equals("GET") && p.equals("/device/user/devices")) return Reply.ok(list(user));
        if (m.equals("POST") && (match = BIND.matcher(p)).matches()) {
            return bind(user, match.group(1), r.get("date"), r.get("macAddress"));
        }
        if (m.equals("DELETE") && (match = UNBIND.matcher(p)).matches()) return unbind(user, match.group(1));
        if (m.equals("PUT") && p.equals("/device/device/name")) return rename(user, r.get("sn"), r.get("name"));
        if (m.equals("PUT") && (match = CONNECT.matcher(p)).matches()) {
            // the phone reports its link as it connects, which may be before it binds the device
            String sn = match.group(1);
            if (!SERIAL.matcher(sn).matches()) return Reply.fail(INVALID_DEVICE, "该设备不存在: " + sn);
            Device d = server.state().devices.computeIfAbsent(sn, key -> {
                Device known = new Device();
                known.sn = key;
                known.createTime = Instant.now().toString();
                return known;
            });
            d.connectState = Integer.parseInt(match.group(2));
            d.updateTime = Instant.now().toString();
            return Reply.ok(null);
        }
        return null;
    }

    private List<Map<String, Object>> list(User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Device d : server.state().devices.values()) {
            if (!user.id.equals(d.owner)) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", d.sn);
            item.put("name", d.name);
            item.put("typeId", RegisterDevice.Result.getModel(d.sn));
            item.put("protocolType", protocolType(d.sn));
            item.put("macAddress", d.macAddress);
            item.put("date", d.date);
            item.put("createTime", d.createTime);
            item.put("updateTime", d.updateTime);
            list.add(item);
        }
        return list;
    }

    /** How a device of that serial reaches the cloud: 2 Bluetooth and Wi-Fi (the 1200 models), 1 Bluetooth only. */
    public static int protocolType(String sn) {
        return sn.startsWith("12", 2) ? 2 : 1;
    }

    private Reply bind(User user, String sn, String date, String macAddress) {
        if (!SERIAL.matcher(sn).matches()) return Reply.fail(INVALID_DEVICE, "该设备不存在: " + sn);
        Device d = server.state().devices.get(sn);
        if (d != null && user.id.equals(d.owner)) return Reply.fail(ALREADY_BOUND, "您已绑定该设备: " + sn);
        if (d == null) {
            d = new Device();
            d.sn = sn;
            d.createTime = Instant.now().toString();
            server.state().devices.put(sn, d);
        } else if (d.owner != null) {
            BackendServer.log(sn + " moves from user " + d.owner + " to user " + user.id);
        }
        d.owner = user.id;
        d.name = null;
        d.date = date;
        d.macAddress = macAddress;
        d.updateTime = Instant.now().toString();
        return Reply.ok(null);
    }

    /** Whether the last report of a phone says the device is connected over Bluetooth. */
    public boolean connected(String sn) {
        synchronized (server) {
            Device d = server.state().devices.get(sn);
            return d != null && d.connectState == 1;
        }
    }

    private Reply unbind(User user, String sn) {
        Device d = owned(user, sn);
        if (d == null) return notBound();
        release(d);
        return Reply.ok(null);
    }

    private static void release(Device d) {
        d.owner = null;
        d.name = null;
        d.updateTime = Instant.now().toString();
    }

    private Reply rename(User user, String sn, String name) {
        Device d = owned(user, sn);
        if (d == null) return notBound();
        if (name == null || name.trim().isEmpty()) return Reply.fail(BackendServer.BAD_REQUEST, "name needed");
        d.name = name;
        d.updateTime = Instant.now().toString();
        return Reply.ok(null);
    }

    private Device owned(User user, String sn) {
        Device d = sn == null ? null : server.state().devices.get(sn);
        return d != null && user.id.equals(d.owner) ? d : null;
    }

    private static Reply notBound() {
        return Reply.fail(BackendServer.NOT_FOUND, "device not bound to this account");
    }

    /** A phone signed in to the account (email or phone number) binds the device; false when refused. */
    public boolean bindElsewhere(String account, String sn) throws IOException {
        synchronized (server) {
            for (User user : server.state().users.values()) {
                if (account.equalsIgnoreCase(String.valueOf(user.email)) || account.equals(user.phone)) {
                    boolean bound = bind(user, sn, String.valueOf(System.currentTimeMillis()), null).code == 0;
                    server.save();
                    BackendServer.log(sn + (bound ? " bound" : " not bound") + " on another phone of " + account);
                    return bound;
                }
            }
            return false;
        }
    }

    /** The device's owner unbinds it elsewhere (on another phone); false when it is bound to no one. */
    public boolean unbindElsewhere(String sn) throws IOException {
        synchronized (server) {
            Device d = server.state().devices.get(sn);
            if (d == null || d.owner == null) return false;
            release(d);
            server.save();
            BackendServer.log(sn + " unbound on another phone");
            return true;
        }
    }
}
