/*
 * Builds a model-specific device record from a serial number and a list of integers. getDeviceInfo
 * picks the subclass from the model derived from the serial and copies any boot states, then
 * fillDeviceInfo hands parsing to that subclass. A non-empty boot state map selects the newer
 * parsing mode and marks firmware update as supported.
 */
package com.beltador.niuess.bean;

import java.util.HashMap;
import java.util.List;

public abstract class DeviceInfo {
    protected String sn;
    protected String availablePower;
    protected final HashMap<String, String> versions = new HashMap<>();
    protected final HashMap<String, String> hardwareVersions = new HashMap<>();
    /**
     * getBootStates returns this live map, so caller changes affect isSupportUpdateFirmware and
     * later fillDeviceInfo calls.
     */
    private final HashMap<String, Boolean> bootStates = new HashMap<>();
    public static DeviceInfo getDeviceInfo(List<Integer> arr, String sn, HashMap<String, Boolean> enableInfos) {
        String modelValue = RegisterDevice.Result.getModel(sn);
        DeviceInfo deviceInfo;
        // A null model string throws NullPointerException; any model other than the four listed
        // throws AssertionError.
        switch (modelValue) {
            case "NE-700":
            case "NE-700PRO":
                deviceInfo = new EnergyDeviceInfo.M700();
                break;
            case "NE-1200":
            case "NE-1200PRO":
                deviceInfo = new EnergyDeviceInfo.M1200();
                break;
            default:
                throw new AssertionError("非法型号");
        }
        // Copied before filling, because fillDeviceInfo reads the map's size to choose the parsing
        // mode.
        if (enableInfos != null && enableInfos.size() > 0) {
            deviceInfo.bootStates.putAll(enableInfos);
        }
        fillDeviceInfo(deviceInfo, arr);
        return deviceInfo;
    }

    public static void fillDeviceInfo(DeviceInfo info, List<Integer> arr) {
        boolean newVersionAnalysis = info.getBootStates().size() != 0;
        // Instances of any other subclass are returned unfilled.
        if (info instanceof EnergyDeviceInfo.M700) {
            EnergyDeviceInfo.M700.fillInfo((EnergyDeviceInfo.M700) info, arr, newVersionAnalysis);
        } else if (info instanceof EnergyDeviceInfo.M1200) {
            EnergyDeviceInfo.M1200.fillInfo((EnergyDeviceInfo.M1200) info, arr, newVersionAnalysis);
        }
    }

    public String getSn() {
        return sn;
    }

    public boolean isSupportUpdateFirmware() {
        return bootStates.size() > 0;
    }

    public HashMap<String, String> getHardwareVersions() {
        // Returned as a copy, so callers cannot alter the device's own entries.
        return new HashMap<>(hardwareVersions);
    }

    public HashMap<String, String> getVersions() {
        return new HashMap<>(versions);
    }
    public HashMap<String, Boolean> getBootStates() {
        return bootStates;
    }
    public String getAvailablePower() {
        return availablePower;
    }

}
