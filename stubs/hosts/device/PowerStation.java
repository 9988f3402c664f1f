/*
 * Stand-in for the power station, a device that can't be had: a plain simulated one with state of
 * its own (battery, ports and loads, switches, settings, module versions and boot flags) that
 * answers the frames the app writes as the device protocol says. It knows nothing of how frames
 * travel: DeviceRadio carries them over Bluetooth LE.
 *
 * Frames to the device: FA <cmd> <len> <len data bytes> <chk>; replies: FB <type> <len> <data>
 * <chk>; chk is the low byte of the sum of all bytes before it. A frame whose checksum or length
 * is wrong is dropped, as is an unknown command. Commands are a table: COMMANDS maps each command
 * byte to what it does (a state change, or a reply built from the state). Firmware frames
 * (7E <module> <op> ...) update a module's firmware; see firmware() below. The Wi-Fi setup frames
 * (FA 18) carry a step type before the length; the 1200 models answer them (StationWifi).
 */
package device;

import com.beltador.niuess.util.CollectionUtils;
import com.beltador.niuess.util.FirmwareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PowerStation {

    /** What one command does with its data bytes; returns the reply frame, or null for none. */
    private interface Command {
        byte[] apply(PowerStation station, int[] data);
    }

    /** The commands the device knows, by command byte. */
    private static final Map<Integer, Command> COMMANDS = new HashMap<>();

    static {
        COMMANDS.put(0x10, (s, d) -> s.statusFrame());
        COMMANDS.put(0x16, (s, d) -> s.bootFrame());
        COMMANDS.put(0x13, (s, d) -> reply(0x13, s.serial.getBytes()));
        COMMANDS.put(0x01, (s, d) -> set(() -> s.flashlight = d[0] & 3));
        COMMANDS.put(0x02, (s, d) -> set(() -> s.acOn = d[0] == 1));
        COMMANDS.put(0x03, (s, d) -> set(() -> s.dcOn = d[0] == 1));
        COMMANDS.put(0x04, (s, d) -> set(() -> s.xTurbo = d[0] == 1));
        COMMANDS.put(0x05, (s, d) -> set(() -> s.chargeLimit = d[0]));
        COMMANDS.put(0x06, (s, d) -> set(() -> s.slowCharge = d[0] == 1));
        COMMANDS.put(0x07, (s, d) -> set(() -> {
            s.ambientOn = d[0] == 1;
            if (s.ambientOn) {
                s.ambientColor = d[3];
            }
        }));
        COMMANDS.put(0x08, (s, d) -> set(() -> s.standbyCode = d[0]));
        COMMANDS.put(0x09, (s, d) -> set(() -> s.screenCode = d[0]));
        COMMANDS.put(0x0A, (s, d) -> set(() -> s.keySound = d[0] == 0)); // 01 mutes the keys
        COMMANDS.put(0x0B, (s, d) -> set(() -> s.dischargeLimit = d[0]));
        COMMANDS.put(0x0C, (s, d) -> set(() -> s.dcMode = d[0]));
        COMMANDS.put(0x0D, (s, d) -> set(() -> s.chargePower = d[0]));
        COMMANDS.put(0x0E, (s, d) -> set(() -> s.breathingLight = d[0] == 1));
    }

    public final String serial;
    /** "1200" for the 120/12P models (ambient light, MPPT), else "700". */
    public final String model;
    /** Bluetooth address, from the serial's last six digits, so it stays the same between runs. */
    public final String address;

    // state: everything below is what the device reports; change it under synchronized (station)
    public int battery = 80, temperature = 25, remainingMinutes = 480, deviceStatus;
    public boolean acOn, dcOn, xTurbo = true, slowCharge, keySound = true, breathingLight, fahrenheit;
    /** 0 off, 1 weak, 2 strong, 3 SOS. */
    public int flashlight;
    public boolean ambientOn;
    /** Colour code 1..6 as the app sends it. */
    public int ambientColor = 1;
    public int chargeLimit = 100, dischargeLimit = 10, dcMode, standbyCode = 1, screenCode = 1;
    /** Charge power step: 700 models 1..6, 1200 models 2..11. */
    public int chargePower;
    /** Watts drawn at the ports (each port shows on while it delivers) and fed to the inputs. */
    public int acLoad = 120, dcLoad = 36, acInput, solarInput;
    public final int[] typeCLoad = new int[2], usbALoad = new int[4];
    /** Module versions: USB and BMS hardware/firmware, INV as its status byte, MPPT (1200). */
    public int usbHardware = 2, usbFirmware = 5, invByte = 0x21, bmsHardware = 1, bmsFirmware = 3,
            mpptHardware = 1, mpptFirmware = 2;
    /** Modules stuck in their boot loader (firmware missing): USB, INV, BMS, MPPT. */
    public final boolean[] inBoot = new boolean[4];

    /** Frames received (upper-case hex), for the log and for tests. */
    private final List<String> received = new ArrayList<>();

    public PowerStation(String serial) {
        if (!serial.matches("^(NE|LC)(070|07P|120|12P)[CJAEUSK][BWG][0-9]{8}$")) {
            throw new IllegalArgumentException("not a power station serial: " + serial);
        }
        this.serial = serial;
        this.model = serial.startsWith("12", 2) ? "1200" : "700";
        String d = serial.substring(serial.length() - 6);
        this.address = "AC:23:3F:" + d.substring(0, 2) + ":" + d.substring(2, 4) + ":" + d.substring(4);
        this.chargePower = model.equals("1200") ? 10 : 6;
        this.wifi = model.equals("1200") ? new StationWifi(this) : null;
    }

    /** Handles one frame written to the device; returns its reply, or null. */
    public synchronized byte[] answer(byte[] frame) {
        received.add(hex(frame));
        if (frame.length > 0 && (frame[0] & 0xFF) == 0x7E) return firmware(frame);
        int n = frame.length;
        if (n > 4 && (frame[0] & 0xFF) == 0xFA && (frame[1] & 0xFF) == 0x18) return setUp(frame);
        if (n < 4 || (frame[0] & 0xFF) != 0xFA || (frame[2] & 0xFF) != n - 4 || (sum(frame, n - 1) & 0xFF) != (frame[n - 1] & 0xFF)) {
            System.out.println("[device " + serial + "] dropped a malformed frame " + hex(frame));
            return null;
        }
        Command command = COMMANDS.get(frame[1] & 0xFF);
        if (command == null) {
            System.out.println("[device " + serial + "] unknown command " + hex(frame));
            return null;
        }
        int[] data = new int[n - 4];
        for (int i = 0; i < data.length; i++) data[i] = frame[3 + i] & 0xFF;
        // the log shows what the station is told to do (not its status and boot queries)
        if (frame[1] != 0x10 && frame[1] != 0x16) System.out.println("[device " + serial + "] command " + hex(frame));
        return command.apply(this, data);
    }

    // ---- Wi-Fi setup: FA 18 <type> <len> <len data bytes> <chk>, acked FB 18 <type> 01 <status> <chk> ----

    /** The Wi-Fi module of the 1200 models (protocol type 2 in the cloud); null on the others. */
    public final StationWifi wifi;
    /** The certificate file being put together, by its packets' type (06 CA, 08 own certificate, 0A own key). */
    private final Map<Integer, java.io.ByteArrayOutputStream> files = new HashMap<>();
    private final Map<Integer, Integer> packets = new HashMap<>();

    /**
     * One setup step, by type: 01 WIFI "ssid,password" (status 01: it can't join), 02 SERVER
     * "host,port", 03 CLIENT_ID, 04 USER "username,password", 05/07/09 a file starts, 06/08/0A a
     * packet of it (<count:2> <index:2> <file length:4> <CRC:4> <data>, acked with the low byte of
     * its index), 0B CONNECT (status 01: the cloud can't be reached), 0C REQUEST "0,topic,qos" (the
     * commands), 0D RESPONSE "topic,qos" (the replies).
     */
    private byte[] setUp(byte[] frame) {
        int n = frame.length, type = frame[2] & 0xFF;
        if (wifi == null) {
            System.out.println("[device " + serial + "] has no Wi-Fi: " + hex(frame));
            return null;
        }
        if ((frame[3] & 0xFF) != n - 5 || (sum(frame, n - 1) & 0xFF) != (frame[n - 1] & 0xFF)) {
            System.out.println("[device " + serial + "] dropped a malformed frame " + hex(frame));
            return null;
        }
        byte[] data = java.util.Arrays.copyOfRange(frame, 4, n - 1);
        String text = new String(data, java.nio.charset.StandardCharsets.UTF_8);
        int status = 0;
        switch (type) {
            case 0x01: {
                int comma = text.indexOf(',');
                status = comma > 0 && wifi.join(text.substring(0, comma), text.substring(comma + 1)) ? 0 : 1;
                break;
            }
            case 0x02: wifi.setServer(text); break;
            case 0x03: wifi.setClientId(text); break;
            case 0x04: wifi.setAccount(text); break;
            case 0x05: case 0x07: case 0x09:
                files.put(type + 1, new java.io.ByteArrayOutputStream());
                packets.put(type + 1, 0);
                break;
            case 0x06: case 0x08: case 0x0A: {
                if (data.length < 12) return null;
                java.io.ByteArrayOutputStream file = files.get(type);
                int count = (data[0] & 0xFF) << 8 | data[1] & 0xFF, index = (data[2] & 0xFF) << 8 | data[3] & 0xFF;
                // a packet sent again (its ack came late) is not added twice
                if (file != null && index == packets.get(type)) {
                    file.write(data, 12, data.length - 12);
                    packets.put(type, index + 1);
                    if (index + 1 == count) {
                        if (type == 0x06) wifi.ca = file.toByteArray();
                        else if (type == 0x08) wifi.certificate = file.toByteArray();
                        else wifi.key = file.toByteArray();
                    }
                }
                status = frame[7] & 0xFF;
                break;
            }
            case 0x0B: status = wifi.connectStep() ? 0 : 1; break;
            case 0x0C: {
                String topic = text.substring(text.indexOf(',') + 1);
                wifi.setCommands(topic.substring(0, topic.lastIndexOf(',')), Integer.parseInt(topic.substring(topic.lastIndexOf(',') + 1)));
                break;
            }
            case 0x0D: wifi.setReplies(text.substring(0, text.lastIndexOf(',')), Integer.parseInt(text.substring(text.lastIndexOf(',') + 1))); break;
            default:
                System.out.println("[device " + serial + "] unknown setup step " + hex(frame));
                return null;
        }
        byte[] ack = {(byte) 0xFB, 0x18, (byte) type, 1, (byte) status, 0};
        ack[5] = (byte) sum(ack, 5);
        return ack;
    }

    /** The frames received so far, as upper-case hex. */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    /** Boot state reply: one byte per module, 1 = in the boot loader. */
    private byte[] bootFrame() {
        int modules = model.equals("1200") ? 4 : 3;
        byte[] data = new byte[modules];
        for (int i = 0; i < modules; i++) data[i] = (byte) (inBoot[i] ? 1 : 0);
        return reply(0x16, data);
    }

    /** Status reply built from the state: 41 data bytes (see the status layout the app parses). */
    private byte[] statusFrame() {
        int[] p = new int[41];
        int typeC = typeCLoad[0] + typeCLoad[1], usbA = usbALoad[0] + usbALoad[1] + usbALoad[2] + usbALoad[3];
        int acOut = acOn ? acLoad : 0, dcOut = dcOn ? dcLoad : 0;
        int out = acOut + dcOut + typeC + usbA, in = acInput + solarInput;
        p[0] = deviceStatus;
        word(p, 1, remainingMinutes);
        p[3] = temperature;
        p[4] = battery;
        word(p, 5, out);
        word(p, 7, in);
        p[9] = bit(acOn, 0) | (flashlight & 3) << 1 | bit(dcOn, 3) | bit(acInput > 0, 4) | bit(solarInput > 0, 5)
                | bit(typeCLoad[0] > 0, 6) | bit(typeCLoad[1] > 0, 7);
        for (int i = 0; i < 4; i++) p[10] |= bit(usbALoad[i] > 0, i);
        word(p, 11, acOut);
        p[13] = dcOut;
        word(p, 14, acInput);
        word(p, 16, solarInput);
        p[18] = typeCLoad[0];
        p[19] = typeCLoad[1];
        for (int i = 0; i < 4; i++) p[20 + i] = usbALoad[i];
        p[24] = chargeLimit;
        p[25] = lowerDischargeLimitFirmware() ? dischargeLimit : dcMode;
        p[26] = standbyCode;
        p[27] = screenCode;
        p[28] = bit(slowCharge, 0) | bit(!keySound, 1) | bit(xTurbo, 2) | bit(fahrenheit, 3) | bit(breathingLight, 5);
        p[29] = usbHardware & 7;
        p[30] = usbFirmware;
        p[32] = invByte;
        p[33] = bmsHardware & 7;
        p[34] = bmsFirmware;
        if (model.equals("1200")) {
            p[35] = bit(ambientOn, 0) | (ambientColor & 0xF) << 1;
            p[36] = mpptHardware & 7;
            p[37] = mpptFirmware;
        }
        p[40] = chargePower;
        byte[] data = new byte[p.length];
        for (int i = 0; i < p.length; i++) data[i] = (byte) p[i];
        return reply(0x10, data);
    }

    /** Firmware from USB hardware 2 or USB firmware 2 (1200) / 3 (700) on has the discharge floor instead of DC modes. */
    private boolean lowerDischargeLimitFirmware() {
        return usbHardware > 1 || usbFirmware >= (model.equals("1200") ? 2 : 3);
    }

    private static byte[] set(Runnable change) {
        change.run();
        return null;
    }

    static byte[] reply(int type, byte[] data) {
        byte[] frame = new byte[data.length + 4];
        frame[0] = (byte) 0xFB;
        frame[1] = (byte) type;
        frame[2] = (byte) data.length;
        System.arraycopy(data, 0, frame, 3, data.length);
        frame[frame.length - 1] = (byte) sum(frame, frame.length - 1);
        return frame;
    }

    private static int sum(byte[] frame, int count) {
        int sum = 0;
        for (int i = 0; i < count; i++) sum += frame[i] & 0xFF;
        return sum;
    }

    private static void word(int[] p, int at, int value) {
        p[at] = value >> 8 & 0xFF;
        p[at + 1] = value & 0xFF;
    }

    private static int bit(boolean on, int bit) {
        return on ? 1 << bit : 0;
    }

    // ---- firmware update: 7E frames (layout in the app's util.CollectionUtils) ----

    /** The modules by inBoot index (USB, INV, BMS, MPPT), with their numbers in the firmware frames. */
    private static final FirmwareUtil.Module[] MODULES = FirmwareUtil.Module.values();
    /**
     * Faults of the air on the firmware frames, for tests: the next frames that arrive with a
     * damaged byte, and the next replies that get lost.
     */
    public int damagedFrames, lostReplies;
    /** The image being written since the last erase: module (inBoot index, -1 none), next packet, file length and CRC. */
    private int flashing = -1, nextPacket;
    private long imageLength, imageCrc;
    private final java.io.ByteArrayOutputStream image = new java.io.ByteArrayOutputStream();

    /**
     * Erase (op 01) starts a new image for a module, whose firmware is then missing until an image
     * is installed; data packets (op 02) must come in order, each at the end of what was written
     * (the same packet again, after a lost reply, is acknowledged again); restart (op 03) installs
     * the image when its length and CRC-32 match the ones the packets carried, and the module then
     * reports the image's version. Reply: 7E <module> <op> 00 22 <request bytes 12-13> <code>
     * <group> <chk>; code 00 or the frame's fault (02 length field, 06 checksum, 03 no such
     * module, 04 no such op), group 00 or the update's fault (01 image for another module,
     * 02 packet order, 03 flash address, 04 data length, 05 image length or CRC).
     */
    private byte[] firmware(byte[] frame) {
        if (damagedFrames > 0) {
            damagedFrames--;
            frame = frame.clone();
            frame[frame.length - 1] ^= 0x10;
        }
        int n = frame.length, code = 0, group = 0;
        int module = n > 1 ? frame[1] & 0xFF : 0, op = n > 2 ? frame[2] & 0xFF : 0, m = -1;
        for (int i = 0; i < MODULES.length; i++) if (Integer.parseInt(MODULES[i].moduleCommandFlag, 16) == module) m = i;
        if (n < 6 || ((frame[3] & 0xFF) << 8 | frame[4] & 0xFF) != n - 6) {
            code = 0x02;
        } else if ((sum(frame, n - 1) & 0xFF) != (frame[n - 1] & 0xFF)) {
            code = 0x06;
        } else if (m < 0 || m == 3 && !model.equals("1200")) {
            code = 0x03;
        } else if (op == 1) {
            flashing = m;
            nextPacket = 0;
            image.reset();
            inBoot[m] = true;
            System.out.println("[device " + serial + "] " + MODULES[m].flag + " firmware erased");
        } else if (op == 2) {
            group = writePacket(m, frame);
        } else if (op == 3) {
            group = install(m);
        } else {
            code = 0x04;
        }
        byte[] reply = {0x7E, (byte) module, (byte) op, 0x00, 0x22, n > 13 ? frame[12] : 0, n > 13 ? frame[13] : 0,
                (byte) code, (byte) group, 0};
        reply[9] = (byte) sum(reply, 9);
        if (lostReplies > 0) {
            lostReplies--;
            return null;
        }
        return reply;
    }

    /** One data packet: count:2 index:2 length:2 offset:3 file length:4 file CRC:4 data; returns the group code. */
    private int writePacket(int m, byte[] f) {
        int n = f.length;
        if (flashing != m || n < 23) return 0x02;
        int index = (f[7] & 0xFF) << 8 | f[8] & 0xFF, length = (f[9] & 0xFF) << 8 | f[10] & 0xFF;
        int offset = (f[11] & 0xFF) << 16 | (f[12] & 0xFF) << 8 | f[13] & 0xFF;
        if (index == nextPacket - 1 && offset + length == image.size()) return 0;
        if (index != nextPacket) return 0x02;
        if (offset != image.size()) return 0x03;
        imageLength = (f[14] & 0xFFL) << 24 | (f[15] & 0xFF) << 16 | (f[16] & 0xFF) << 8 | f[17] & 0xFF;
        imageCrc = (f[18] & 0xFFL) << 24 | (f[19] & 0xFF) << 16 | (f[20] & 0xFF) << 8 | f[21] & 0xFF;
        if (length != n - 23 || offset + length > imageLength) return 0x04;
        image.write(f, 22, length);
        nextPacket++;
        return 0;
    }

    /** Installs the written image; returns the group code. */
    private int install(int m) {
        if (flashing != m) return 0x02;
        byte[] data = image.toByteArray();
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(data);
        if (data.length != imageLength || crc.getValue() != imageCrc) return 0x05;
        int end = 0;
        while (end < data.length && data[end] != '\n') end++;
        String[] header = new String(data, 0, end, java.nio.charset.StandardCharsets.US_ASCII).split(" ");
        if (header.length != 2 || !header[0].equals(MODULES[m].flag)) return 0x01;
        String[] version = header[1].split("\\.");
        int major = Integer.parseInt(version[0]), minor = version.length > 1 ? Integer.parseInt(version[1]) : 0;
        if (m == 0) usbFirmware = major;
        if (m == 1) {
            // INV byte: low nibble the minor number; major 2 when bits 4-6 are clear, else 1
            int high = major == 2 ? 0 : (invByte & 0x70) != 0 ? invByte & 0x70 : 0x10;
            invByte = invByte & 0x80 | high | minor & 0xF;
        }
        if (m == 2) bmsFirmware = major;
        if (m == 3) mpptFirmware = major;
        inBoot[m] = false;
        flashing = -1;
        System.out.println("[device " + serial + "] " + MODULES[m].flag + " firmware " + header[1] + " installed, module restarted");
        return 0;
    }

    /** A photo of the station's label: its serial as a QR code, written to a PNG file. */
    public void photographLabel(java.io.File png) throws Exception {
        com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(serial, com.google.zxing.BarcodeFormat.QR_CODE, 400, 400);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(400, 400, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) image.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        javax.imageio.ImageIO.write(image, "png", png);
    }

    public static String hex(byte[] bytes) {
        return CollectionUtils.bytesByStringBuilder(bytes).replace(" ", "");
    }
}
