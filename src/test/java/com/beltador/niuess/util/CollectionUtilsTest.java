package com.beltador.niuess.util;

import com.beltador.niuess.util.deviceconnect.ConfigNetworkType;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The device frames as CollectionUtils builds and reads them. */
public class CollectionUtilsTest {

    private static String withChecksum(String order) {
        return order + CollectionUtils.getHex(CollectionUtils.getCrcLen(order));
    }

    @Test
    public void hexFieldsChecksumsAndBits() {
        assertEquals("FA/10/01/01/0C", CollectionUtils.bytesToHexString(CollectionUtils.stringToByte16("fa1001010c")));
        assertEquals("", CollectionUtils.bytesToHexString(null));
        // the checksum of the commands the code writes as literals: low byte of the sum before it
        for (String literal : new String[]{"FA1001010C", "FA16010112", "FA020101FE", "FA010103FF", "FA0C01030A", "FA0E01010A"}) {
            assertEquals(literal, withChecksum(literal.substring(0, 8)));
        }
        assertEquals("FA05015050", CollectionUtils.getChargingLimit(80));
        assertEquals("FA0B01141A", CollectionUtils.getLowerDischargeLimit(20));
        assertEquals("FA0D010A12", CollectionUtils.getChargingPowerOrder(10));
        // status bits are read most significant first: index 7 is bit 0
        assertEquals("0-0-0-0-0-1-0-1", CollectionUtils.ByteToBit(5));
        assertEquals("2:45", CollectionUtils.convertTime(165));
    }

    @Test
    public void networkSetupAndFirmwareFrames() {
        assertEquals(withChecksum("FA180105" + "61622C6364"), CollectionUtils.getConfigNetworkState(ConfigNetworkType.WIFI, "ab,cd"));
        assertEquals(ConfigNetworkType.SERVER, CollectionUtils.getConfigNetworkType("01", false));
        assertEquals(ConfigNetworkType.RESPONSE, CollectionUtils.getConfigNetworkType("0D", false));
        assertEquals(ConfigNetworkType.CA_CRT, CollectionUtils.getConfigNetworkType("06", true));

        String[] data = new String[300];
        java.util.Arrays.fill(data, "AB");
        // the second of three 128-byte packets: bytes 12-13 carry the low 16 bits of its offset (128)
        String packet = CollectionUtils.getOrder(3, 1, 128, data, "0A0B0C0D", "03", 300, "7E");
        assertEquals("7E0302", packet.substring(0, 6));
        assertEquals("0080", packet.substring(24, 28));
        assertEquals(withChecksum(packet.substring(0, packet.length() - 2)), packet);
        assertEquals(3, CollectionUtils.getOrderList(3, 128, data, "0A0B0C0D", "usb", 300, "7E").size());
        assertEquals(withChecksum("7E03010000"), CollectionUtils.toUpdate("03", "01", "7E"));
        // a certificate chunk: byte 7 is the low byte of its index, which the device echoes
        String chunk = CollectionUtils.getCaOrder(2, 1, 128, data, "0A0B0C0D", 300, "06");
        assertEquals("01", chunk.substring(14, 16));
    }
}
