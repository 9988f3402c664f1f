package com.beltador.niuess.bean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** The branches of the status (10) frame's parsing into EnergyDeviceInfo. */
@RunWith(RobolectricTestRunner.class)
public class EnergyDeviceInfoTest {
    private static final String M1200 = "NE120CB00000001", M700 = "NE070CW00000002";
    /** Boot states known and no module in its boot loader: the new version format. */
    private static final HashMap<String, Boolean> BOOTED = EnergyDeviceInfo.getDeviceBootState(Arrays.asList(0, 0, 0, 0));

    /** A status payload of 41 bytes, all 0 but the given (index, value) pairs. */
    private static List<Integer> status(int... pairs) {
        List<Integer> p = new ArrayList<>(Collections.nCopies(41, 0));
        for (int i = 0; i < pairs.length; i += 2) p.set(pairs[i], pairs[i + 1]);
        return p;
    }

    private static EnergyDeviceInfo parse(String sn, HashMap<String, Boolean> boot, int... pairs) {
        return (EnergyDeviceInfo) DeviceInfo.getDeviceInfo(status(pairs), sn, boot);
    }

    @Test
    public void wordsAndBitsOfTheStatus() {
        EnergyDeviceInfo info = parse(M1200, BOOTED, 1, 1, 2, 44, 9, 0b1011_1101, 10, 0b1010, 11, 1, 12, 2, 28, 0b10_0101);
        assertEquals(5, info.getHour(), 0);
        assertEquals(0, info.getMin(), 0);
        assertEquals("258", info.getOutAcPower());
        // byte 9: AC on, flashlight 2 (strong), DC on, AC and solar charging, Type-C 2 only
        assertEquals(1, info.getAcIsOpen());
        assertEquals(2, info.getLightStatus());
        assertEquals(1, info.getDcIsOpen());
        assertEquals(1, info.getAcCharge());
        assertEquals(1, info.getLightCharge());
        assertEquals(0, info.getTypeC1());
        assertEquals(1, info.getTypeC2());
        // byte 10: USB-A 2 and 4
        assertEquals(Arrays.asList(0, 1, 0, 1), Arrays.asList(info.getUsb1(), info.getUsb2(), info.getUsb3(), info.getUsb4()));
        // byte 28: slow charging, X-Turbo, breathing light; key sound and the unit bit clear
        assertEquals(1, info.getChargingRate());
        assertEquals(0, info.getSwitchSound());
        assertEquals(1, info.getXTurboStatus());
        assertEquals(0, info.getTemperatureUnit());
        assertEquals(1, info.getSwitchBreathScreen());
    }

    @Test
    public void versionsDecideTheFeatures() {
        // new format: hardware in the low bits, the firmware byte as it is; the 1200 has the
        // discharge floor from firmware 2 on, the 700 from 3 on, both from hardware 2 on
        EnergyDeviceInfo info = parse(M1200, BOOTED, 29, 0x09, 30, 2, 32, 0x21, 33, 1, 34, 3);
        assertEquals("1", info.getHardwareVersions().get("USB"));
        assertEquals("2", info.getVersions().get("USB"));
        assertEquals("1.1", info.getVersions().get("INV"));
        assertEquals("1", info.getHardwareVersions().get("INV"));
        assertEquals("3", info.getVersions().get("BMS"));
        assertTrue(info.isSupportLowerDischargeLimit());
        assertFalse(info.isSupportDCType());
        assertTrue(parse(M700, BOOTED, 29, 1, 30, 2).isSupportDCType());
        assertTrue(parse(M700, BOOTED, 29, 2, 30, 0).isSupportLowerDischargeLimit());
        assertEquals("2.5", parse(M700, BOOTED, 29, 1, 32, 0x05).getVersions().get("INV"));

        // old format (no boot states): hardware 1 and "major.minor" from the two bytes
        info = parse(M1200, new HashMap<>(), 29, 1, 30, 5);
        assertEquals("1", info.getHardwareVersions().get("USB"));
        assertEquals("1.5", info.getVersions().get("USB"));
        assertTrue(info.isSupportDCType());
        assertFalse(info.isSupportUpdateFirmware());
    }

    @Test
    public void ambientLightOfThe1200() {
        EnergyDeviceInfo.M1200 info = (EnergyDeviceInfo.M1200) parse(M1200, BOOTED, 29, 2, 35, 4 << 1 | 1);
        assertTrue(info.isAmbientLightOn());
        assertEquals(EnergyDeviceInfo.M1200.AMBIENT_LIGHT_COLOR_YELLOW, info.getAmbientLightColor());
        // an unknown colour code, or the light off, keeps the last colour
        DeviceInfo.fillDeviceInfo(info, status(29, 2, 35, 7 << 1 | 1));
        assertEquals(EnergyDeviceInfo.M1200.AMBIENT_LIGHT_COLOR_YELLOW, info.getAmbientLightColor());
        DeviceInfo.fillDeviceInfo(info, status(29, 2, 35, 0));
        assertFalse(info.isAmbientLightOn());
        assertEquals(EnergyDeviceInfo.M1200.AMBIENT_LIGHT_COLOR_YELLOW, info.getAmbientLightColor());
        DeviceInfo.fillDeviceInfo(info, status(29, 2, 35, 1));
        assertEquals(EnergyDeviceInfo.M1200.AMBIENT_LIGHT_COLOR_RED, info.getAmbientLightColor());

        // firmware without colour read-back: on, but no colour read
        info = (EnergyDeviceInfo.M1200) parse(M1200, BOOTED, 29, 1, 30, 1, 35, 2 << 1 | 1);
        assertTrue(info.isAmbientLightOn());
        assertFalse(info.isSupportReadAmbientLightColor());
        assertEquals(0, info.getAmbientLightColor());

        // the 1200's status must reach its ambient light and MPPT bytes; the 700's need not
        assertThrows(IndexOutOfBoundsException.class, () -> DeviceInfo.getDeviceInfo(status().subList(0, 35), M1200, BOOTED));
        DeviceInfo.getDeviceInfo(status().subList(0, 31), M700, BOOTED);
    }
}
