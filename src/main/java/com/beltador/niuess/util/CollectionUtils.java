package com.beltador.niuess.util;

import com.beltador.niuess.util.deviceconnect.ConfigNetworkType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Hex, checksum and frame utilities for the device protocol (BLE, MQTT and the device hotspot).
 * <p>
 * Every frame ends with a checksum: the low byte of the sum of all bytes before it.
 * Multi-byte numbers are big-endian. Frames built here:
 * <ul>
 * <li>Command: {@code FA <cmd> 01 <value> <chk>}, e.g. {@code FA1001010C}; cmd 05 charging limit,
 * 0B lower discharge limit, 0D charge power step.</li>
 * <li>Network setup: {@code FA 18 <type> <len> <len bytes of UTF-8 text> <chk>}, type = enum ordinal + 1.</li>
 * <li>Certificate packet: {@code FA 18 <type> <len> <count:2> <index:2> <file length:4> <file CRC:4>
 * <data, at most 128 bytes> <chk>}; len counts the bytes after it up to the checksum, and the device
 * echoes byte 7 (low byte of the index) in byte 4 of its ack.</li>
 * <li>Firmware: {@code <header> <module> <op> <body length:2> <body> <chk>}; header 7E over BLE, 00 over
 * the hotspot; module 01 BMS, 02 INV, 03 USB, 04 MPPT; op 01 erase/start and 03 restart with an
 * empty body, op 02 data with body {@code <count:2> <index:2> <data length:2> <file offset:3>
 * <file length:4> <file CRC:4> <data>}, so bytes 12-13 (echoed in reply bytes 5-6) are the
 * low 16 bits of the offset.</li>
 * </ul>
 * File CRCs are CRC-32 (IEEE, as java.util.zip.CRC32), 8 hex digits.
 */
public class CollectionUtils {

    /**
     * Upper-case hex, one field per byte, joined by "/", e.g. "FA/10/01/01/0C". Null or empty gives "".
     */
    public static String bytesToHexString(byte[] src) {
        return bytesByStringBuilder(src).replace(' ', '/');
    }

    /**
     * Hex string ("FA1001010C", either case) to bytes. A trailing odd digit is ignored.
     */
    public static byte[] stringToByte16(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    /**
     * Upper-case hex, one field per byte, joined by spaces, e.g. "7E 03 01".
     */
    public static String bytesByStringBuilder(byte[] src) {
        StringBuilder builder = new StringBuilder();
        if (src == null) {
            return "";
        }
        for (int i = 0; i < src.length; i++) {
            if (i > 0) {
                builder.append(' ');
            }
            builder.append(Character.toUpperCase(Character.forDigit((src[i] >> 4) & 0xF, 16)))
                    .append(Character.toUpperCase(Character.forDigit(src[i] & 0xF, 16)));
        }
        return builder.toString();
    }

    /**
     * The 8 bits of a byte, most significant first, joined by "-": 5 gives "0-0-0-0-0-1-0-1".
     */
    public static String ByteToBit(Integer b) {
        StringBuilder builder = new StringBuilder();
        for (int i = 7; i >= 0; i--) {
            builder.append((b >> i) & 0x1);
            if (i > 0) {
                builder.append('-');
            }
        }
        return builder.toString();
    }

    /**
     * Sum of the bytes of a hex string, in decimal. getHex of it is the frame checksum.
     */
    public static String getCrcLen(String hex) {
        int sum = 0;
        for (byte b : stringToByte16(hex)) {
            sum += b & 0xFF;
        }
        return String.valueOf(sum);
    }

    /**
     * Low byte of a decimal number as two hex digits: "264" gives "08".
     */
    public static String getHex(String value) {
        return String.format("%02X", Integer.parseInt(value.trim()) & 0xFF);
    }

    /**
     * CRC-32 of a whole file, 8 upper-case hex digits.
     */
    public static String getCRC(byte[] bytes) {
        CRC32 crc32 = new CRC32();
        crc32.update(bytes);
        return String.format("%08X", crc32.getValue());
    }

    /**
     * Waits for one reply on a socket stream and returns what has arrived. A read timeout or the end
     * of the stream gives an empty array.
     */
    public static byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            int len = inStream.read(buffer);
            while (len > 0) {
                outStream.write(buffer, 0, len);
                if (inStream.available() <= 0) {
                    break;
                }
                len = inStream.read(buffer);
            }
        } catch (SocketTimeoutException e) {
            // no reply in time
        }
        return outStream.toByteArray();
    }

    /**
     * Reads a file to its end and closes it.
     */
    public static byte[] readStreams(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int len;
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } finally {
            inStream.close();
        }
        return outStream.toByteArray();
    }

    /**
     * Log text: the title, then one "key: value" line per entry.
     */
    public static String formatMap(String title, HashMap<String, ?> map) {
        StringBuilder builder = new StringBuilder(title);
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                builder.append('\n').append(entry.getKey()).append(": ").append(entry.getValue());
            }
        }
        return builder.toString();
    }

    /**
     * Minutes as "h:mm": 165 gives "2:45".
     */
    public static String convertTime(int time) {
        return String.format(Locale.US, "%d:%02d", time / 60, time % 60);
    }

    /**
     * Whole hours of a time in minutes.
     */
    public static double getHour(int time) {
        return time / 60;
    }

    /**
     * Minutes left over after the whole hours.
     */
    public static double getMin(int time) {
        return time % 60;
    }

    /**
     * Charging upper limit in percent (50-100): FA 05 01 <limit> <chk>.
     */
    public static String getChargingLimit(int limit) {
        String order = String.format("FA0501%02X", limit & 0xFF);
        return order + getHex(getCrcLen(order));
    }

    /**
     * Charge power step (1-11, as in the status frame): FA 0D 01 <step> <chk>.
     */
    public static String getChargingPowerOrder(int power) {
        String order = String.format("FA0D01%02X", power & 0xFF);
        return order + getHex(getCrcLen(order));
    }

    /**
     * Lower discharge limit in percent: FA 0B 01 <limit> <chk>.
     */
    public static String getLowerDischargeLimit(int limit) {
        String order = String.format("FA0B01%02X", limit & 0xFF);
        return order + getHex(getCrcLen(order));
    }

    /**
     * Setup step of a type code (hex). current true gives the step of the code itself, false the step
     * that follows it (RESPONSE stays RESPONSE). An unknown code gives WIFI, the first step.
     */
    public static ConfigNetworkType getConfigNetworkType(String hex, boolean current) {
        ConfigNetworkType[] types = ConfigNetworkType.values();
        int index;
        try {
            index = Integer.parseInt(hex, 16) - 1;
        } catch (NumberFormatException e) {
            return ConfigNetworkType.WIFI;
        }
        if (index < 0 || index >= types.length) {
            return ConfigNetworkType.WIFI;
        }
        if (!current && index < types.length - 1) {
            index++;
        }
        return types[index];
    }

    /**
     * Setup frame carrying a text value: FA 18 <type> <len> <UTF-8 bytes> <chk>.
     */
    public static String getConfigNetworkState(ConfigNetworkType type, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        String order = "FA18" + getFieldType(type) + String.format("%02X", bytes.length)
                + bytesByStringBuilder(bytes).replace(" ", "");
        return order + getHex(getCrcLen(order));
    }

    /**
     * Type code of a setup step, two hex digits: WIFI "01" ... RESPONSE "0D".
     */
    public static String getFieldType(ConfigNetworkType type) {
        return String.format("%02X", type.ordinal() + 1);
    }

    /**
     * Name of the cache file that holds a certificate or key; "" for steps without a file.
     */
    public static String getFileName(ConfigNetworkType type) {
        switch (type) {
            case CA_CRT_START:
            case CA_CRT:
                return "ca.crt";
            case CLIENT_CRT_START:
            case CLIENT_CRT:
                return "client.crt";
            case CLIENT_KEY_START:
            case CLIENT_KEY:
                return "client.key";
            default:
                return "";
        }
    }

    /**
     * Certificate packet number cursor (0-based) of packageCount, packetSize bytes of data each:
     * FA 18 <type> <len> <count:2> <index:2> <file length:4> <crc:4> <data> <chk>.
     */
    public static String getCaOrder(int packageCount, int cursor, int packetSize, String[] data, String crc,
                                    long fileLength, String type) {
        int start = cursor * packetSize;
        int end = Math.min(start + packetSize, data.length);
        StringBuilder body = new StringBuilder();
        body.append(String.format("%04X", packageCount & 0xFFFF))
                .append(String.format("%04X", cursor & 0xFFFF))
                .append(String.format("%08X", fileLength & 0xFFFFFFFFL))
                .append(crc);
        for (int i = start; i < end; i++) {
            body.append(data[i]);
        }
        String order = "FA18" + type + String.format("%02X", body.length() / 2) + body;
        return order + getHex(getCrcLen(order));
    }

    /**
     * Firmware data packet number cursor (0-based) of packageCount, packetSize bytes of data each:
     * <header> <module> 02 <body length:2> <count:2> <index:2> <data length:2> <offset:3>
     * <file length:4> <crc:4> <data> <chk>.
     */
    public static String getOrder(int packageCount, int cursor, int packetSize, String[] data, String crc,
                                  String moduleFlag, long fileLength, String header) {
        int start = cursor * packetSize;
        int end = Math.min(start + packetSize, data.length);
        StringBuilder body = new StringBuilder();
        body.append(String.format("%04X", packageCount & 0xFFFF))
                .append(String.format("%04X", cursor & 0xFFFF))
                .append(String.format("%04X", end - start))
                .append(String.format("%06X", start & 0xFFFFFF))
                .append(String.format("%08X", fileLength & 0xFFFFFFFFL))
                .append(crc);
        for (int i = start; i < end; i++) {
            body.append(data[i]);
        }
        String order = header + moduleFlag + "02" + String.format("%04X", body.length() / 2) + body;
        return order + getHex(getCrcLen(order));
    }

    /**
     * All data packets of a firmware file; moduleType is the module name (USB, INV, BMS, MPPT).
     */
    public static List<String> getOrderList(int frameNum, int frameSize, String[] data, String crc,
                                            String moduleType, long fileLength, String header) {
        String moduleFlag = FirmwareUtil.getModule(moduleType.toUpperCase()).moduleCommandFlag;
        List<String> orders = new ArrayList<>();
        for (int i = 0; i < frameNum; i++) {
            orders.add(getOrder(frameNum, i, frameSize, data, crc, moduleFlag, fileLength, header));
        }
        return orders;
    }

    /**
     * Firmware erase/start (op "01") or restart (op "03"): <header> <module> <op> 00 00 <chk>.
     */
    public static String toUpdate(String moduleFlag, String op, String header) {
        String order = header + moduleFlag + op + "0000";
        return order + getHex(getCrcLen(order));
    }
}
