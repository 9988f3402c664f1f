/*
 * Decodes a device status frame, given as a list of integer byte values, into a bean of powers,
 * switch states, settings and per-module hardware and firmware versions. The private static
 * fillInfo walks the list by index, joining high/low byte pairs into 16-bit values and splitting
 * bit-packed bytes into 0/1 flags. The M1200 and M700 subclasses call it first, then set
 * feature-support flags from the USB module's versions; M1200 also decodes ambient light and MPPT
 * versions from fixed indexes. Static helpers build module-flag maps from a boot-state list or a
 * serial number, and isFirmwareMissing reports whether any flag in such a map is true.
 */
package com.beltador.niuess.bean;

import android.text.TextUtils;
import android.util.Log;

import com.beltador.niuess.util.CollectionUtils;
import com.beltador.niuess.util.FirmwareUtil;
import com.beltador.niuess.util.LoggUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Only the fillInfo methods write the decoded fields; public setters exist just for powerValue and
 * switchBreathScreen, so every other value reflects the last frame decoded.
 */
public abstract class EnergyDeviceInfo extends DeviceInfo {

    /**
     * Taken from index 40, so it is left untouched when the frame has 40 or fewer entries.
     */
    private int powerValue;
    /**
     * 设备状态
     */
    private int deviceStatus;
    /**
     * 剩余可使用时间
     */
    private String availableTime;
    /**
     * hour and min are both derived by CollectionUtils from the same 16-bit value built from
     * indexes 1 and 2 that also produces availableTime.
     */
    private double hour;
    private double min;
    /**
     * 温度
     */
    private String temperature;
    /**
     * 输出总功率
     */
    private String outTotalPower;
    /**
     * 输入总功率
     */
    private String putTotalPower;
    /**
     * 交流输出开关
     */
    private int acIsOpen;
    /**
     * 氛围灯开关状态
     */
    private int lightStatus = -1;
    /**
     * 直流输出开关
     */
    private int dcIsOpen;
    /**
     * 交流充电开关
     */
    private int acCharge;
    /**
     * 光充开关
     */
    private int lightCharge;
    /**
     * type-c1输出开关
     */
    private int typeC1;
    /**
     * type-c2输出开关
     */
    private int typeC2;
    /**
     *  usb1输出开关
     */
    private int usb1;
    /**
     *  usb2输出开关
     */
    private int usb2;
    /**
     *  usb3输出开关
     */
    private int usb3;
    /**
     *  usb4输出开关
     */
    private int usb4;
    /**
     * 交流输出功率
     */
    private String outAcPower;
    /**
     * 直流输出功率
     */
    private String outDcPower;
    /**
     * 交流充电功率
     */
    private String acChargePower;
    /**
     * 光充功率
     */
    private String lightChargePower;
    /**
     * type-c1输出功率
     */
    private String typeC1OutPower;
    /**
     * type-c2输出功率
     */
    private String typeC2OutPower;
    /**
     * usbA1输出功率
     */
    private String usbA1OutPower;
    /**
     * usbA2输出功率
     */
    private String usbA2OutPower;
    /**
     * usbA3输出功率
     */
    private String usbA3OutPower;
    /**
     * usbA4输出功率
     */
    private String usbA4OutPower;
    /**
     * 充电限制
     */
    private String chargingLimit;
    /**
     * 类型：直流输出类型 / 放电下限
     */
    private int dcTypeOrLowerDischargeLimit;
    /**
     * 待机时间
     */
    private String standbyTime;
    /**
     * 屏幕重置时间
     */
    private String screenResetTime;
    /**
     * 充电速率
     */
    private int chargingRate;
    /**
     * 开关声音
     */
    private int switchSound;
    /**
     * XTurbo功能
     */
    private int XTurboStatus;
    /**
     * 温度单位
     */
    private int temperatureUnit;
    /**
     * 开关呼吸屏幕
     */
    private int switchBreathScreen;

    /**
     * After a subclass fillInfo, exactly one of these two flags is true, which tells callers
     * whether dcTypeOrLowerDischargeLimit holds a DC output type or a lower discharge limit;
     * before any decode both are false.
     */
    protected boolean supportDCType;
    protected boolean supportLowerDischargeLimit;

    public int getSwitchBreathScreen() {
        return switchBreathScreen;
    }

    public void setSwitchBreathScreen(int switchBreathScreen) {
        this.switchBreathScreen = switchBreathScreen;
    }

    public int getPowerValue() {
        return powerValue;
    }

    public void setPowerValue(int powerValue) {
        this.powerValue = powerValue;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public String getAvailableTime() {
        return availableTime;
    }

    public double getHour() {
        return hour;
    }

    public double getMin() {
        return min;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getOutTotalPower() {
        return outTotalPower;
    }

    public String getPutTotalPower() {
        return putTotalPower;
    }

    public int getAcIsOpen() {
        return acIsOpen;
    }

    public int getLightStatus() {
        return lightStatus;
    }

    public int getDcIsOpen() {
        return dcIsOpen;
    }

    public int getAcCharge() {
        return acCharge;
    }

    public int getLightCharge() {
        return lightCharge;
    }

    public int getTypeC1() {
        return typeC1;
    }

    public int getTypeC2() {
        return typeC2;
    }

    public int getUsb1() {
        return usb1;
    }

    public int getUsb2() {
        return usb2;
    }

    public int getUsb3() {
        return usb3;
    }

    public int getUsb4() {
        return usb4;
    }

    public String getOutAcPower() {
        return outAcPower;
    }

    public String getOutDcPower() {
        return outDcPower;
    }

    public String getAcChargePower() {
        return acChargePower;
    }

    public String getLightChargePower() {
        return lightChargePower;
    }

    public String getTypeC1OutPower() {
        return typeC1OutPower;
    }

    public String getTypeC2OutPower() {
        return typeC2OutPower;
    }

    public String getUsbA1OutPower() {
        return usbA1OutPower;
    }

    public String getUsbA2OutPower() {
        return usbA2OutPower;
    }

    public String getUsbA3OutPower() {
        return usbA3OutPower;
    }

    public String getUsbA4OutPower() {
        return usbA4OutPower;
    }

    public String getChargingLimit() {
        return chargingLimit;
    }

    public int getDcTypeOrLowerDischargeLimit() {
        return dcTypeOrLowerDischargeLimit;
    }

    public String getStandbyTime() {
        return standbyTime;
    }

    public String getScreenResetTime() {
        return screenResetTime;
    }

    public int getChargingRate() {
        return chargingRate;
    }

    public int getSwitchSound() {
        return switchSound;
    }

    public int getXTurboStatus() {
        return XTurboStatus;
    }

    public int getTemperatureUnit() {
        return temperatureUnit;
    }

    public boolean isSupportDCType() {
        return supportDCType;
    }

    public boolean isSupportLowerDischargeLimit() {
        return supportLowerDischargeLimit;
    }

    /**
     * Maps the first four entries, in order, to the USB, INV, BMS and MPPT flags, true only when
     * the entry equals 1. Entries past the fourth are ignored, and a shorter list yields a map
     * with fewer keys.
     */
    public static HashMap<String, Boolean> getDeviceBootState(List<Integer> arr) {
        HashMap<String, Boolean> bootStates = new HashMap<>();
        for (int i = 0; i < arr.size(); i++) {
            if (i == 0) {
                bootStates.put(FirmwareUtil.Module.USB.flag, arr.get(i) == 1);
            } else if (i == 1) {
                bootStates.put(FirmwareUtil.Module.INV.flag, arr.get(i) == 1);
            } else if (i == 2) {
                bootStates.put(FirmwareUtil.Module.BMS.flag, arr.get(i) == 1);
            } else if (i == 3) {
                bootStates.put(FirmwareUtil.Module.MPPT.flag, arr.get(i) == 1);
            }
        }
        return bootStates;
    }

    /**
     * Builds a map marking only USB as true. NE-1200 and NE-1200PRO models get four keys including
     * MPPT, and every other model gets three, so MPPT is absent rather than false for them.
     */
    public static HashMap<String, Boolean> getDeviceBootUSBMissingState(String sn) {
        HashMap<String, Boolean> bootStates = new HashMap<>();

        switch (RegisterDevice.Result.getModel(sn)) {
            case "NE-1200PRO":
            case "NE-1200": {
                bootStates.put(FirmwareUtil.Module.USB.flag, true);
                bootStates.put(FirmwareUtil.Module.INV.flag, false);
                bootStates.put(FirmwareUtil.Module.BMS.flag, false);
                bootStates.put(FirmwareUtil.Module.MPPT.flag, false);
                break;
            }
            default: {
                bootStates.put(FirmwareUtil.Module.USB.flag, true);
                bootStates.put(FirmwareUtil.Module.INV.flag, false);
                bootStates.put(FirmwareUtil.Module.BMS.flag, false);
            }
        }

        return bootStates;
    }

    /**
     * Returns true as soon as any module flag is true; an empty map returns false.
     */
    public static boolean isFirmwareMissing(HashMap<String, Boolean> bootStates) {
        for (boolean inBoot : bootStates.values()) {
            if (inBoot) return true;
        }
        return false;
    }

    /**
     * Applies the static check to this instance's boot-state map from getBootStates.
     */
    public boolean isFirmwareMissing() {
        return EnergyDeviceInfo.isFirmwareMissing(getBootStates());
    }

    /**
     * Each index selects one field. Indexes 1-2, 5-6, 7-8, 11-12, 14-15 and 16-17 are high/low
     * byte pairs, and indexes 9, 10 and 28 are bit-packed. A short list simply leaves the later
     * fields unset, except that indexes 29 and 33 also read the following entry and so need it to
     * exist. The model parameter is not read here.
     */
    private static void fillInfo(EnergyDeviceInfo deviceInfo, List<Integer> arr, boolean newVersionAnalysis, String model) {
        // These locals carry a pair's high byte from one iteration to the next, so the pair's
        // value is only stored when its low byte's index is reached.
        int time1 = 0;
        int outTotalPower = 0;
        int putTotalPower = 0;
        int outAcPower = 0;
        int acChargePower = 0;
        int lightChargePower = 0;
        for (int i = 0; i < arr.size(); i++) {
            if (i == 0) {
                deviceInfo.deviceStatus = arr.get(i);
            } else if (i == 1) {
                // For example, entries 2 and 30 give 2*256 + 30 = 542, which is passed to
                // convertTime, getHour and getMin.
                time1 = arr.get(i) * 256;
            } else if (i == 2) {
                int time2 = arr.get(i);
                int time = time1 + time2;
                deviceInfo.availableTime = CollectionUtils.convertTime(time);
                deviceInfo.hour = CollectionUtils.getHour(time);
                deviceInfo.min = CollectionUtils.getMin(time);
            } else if (i == 3) {
                deviceInfo.temperature = String.valueOf(arr.get(i));
            } else if (i == 4) {
                deviceInfo.availablePower = String.valueOf(arr.get(i));
            } else if (i == 5) {
                outTotalPower = arr.get(i) * 256;
            } else if (i == 6) {
                int value = arr.get(i);
                outTotalPower = outTotalPower + value;
                deviceInfo.outTotalPower = String.valueOf(outTotalPower);
            } else if (i == 7) {
                putTotalPower = arr.get(i) * 256;
            } else if (i == 8) {
                int value = arr.get(i);
                putTotalPower = putTotalPower + value;
                deviceInfo.putTotalPower = String.valueOf(putTotalPower);
            }  else if (i == 9) {
                // ByteToBit's dash-separated output is read by piece index from 0 to 7: piece 7 is
                // AC output, pieces 5 and 6 form the light status, then DC, AC charge, light
                // charge, type-C1 and type-C2 come from pieces 4 down to 0.
                String strBit = CollectionUtils.ByteToBit(arr.get(i));
                if (!TextUtils.isEmpty(strBit)) {
                    String[] split = strBit.split("-");
                    if (split.length > 0) {
                        deviceInfo.acIsOpen = (Integer.parseInt(split[7]) == 1) ? 1:0;
                        //光
                        String s5 = split[5] + split[6];
                        int lightStatus = 0;
                        // For example, pieces "1" and "0" join to "10", giving 2. Any other text
                        // leaves 0, while lightStatus itself stays at its initial -1 until an
                        // index-9 entry is decoded.
                        switch (s5) {
                            case "00":
                                lightStatus = 0;
                                break;
                            case "01":
                                lightStatus = 1;
                                break;
                            case "10":
                                lightStatus = 2;
                                break;
                            case "11":
                                lightStatus = 3;
                                break;
                            default:
                        }
                        deviceInfo.lightStatus = lightStatus;

                        deviceInfo.dcIsOpen = (Integer.parseInt(split[4]) == 1) ? 1:0;
                        deviceInfo.acCharge = (Integer.parseInt(split[3]) == 1) ? 1:0;
                        deviceInfo.lightCharge = (Integer.parseInt(split[2]) == 1) ? 1:0;
                        deviceInfo.typeC1 = (Integer.parseInt(split[1]) == 1) ? 1:0;
                        deviceInfo.typeC2 = (Integer.parseInt(split[0]) == 1) ? 1:0;
                    }
                }
            } else if (i == 10) {
                // Only pieces 7 down to 4 are read, for USB ports 1 to 4; pieces 0 to 3 are
                // ignored.
                String strBit = CollectionUtils.ByteToBit(arr.get(i));
                if (!TextUtils.isEmpty(strBit)) {
                    String[] split = strBit.split("-");
                    if (split.length > 0) {
                        deviceInfo.usb1 = (Integer.parseInt(split[7]) == 1) ? 1:0;
                        deviceInfo.usb2 = (Integer.parseInt(split[6]) == 1) ? 1:0;
                        deviceInfo.usb3 = (Integer.parseInt(split[5]) == 1) ? 1:0;
                        deviceInfo.usb4 = (Integer.parseInt(split[4]) == 1) ? 1:0;
                    }
                }
            }  else if (i == 11) {
                outAcPower = arr.get(i) * 256;
            } else if (i == 12) {
                int value = arr.get(i);
                outAcPower = outAcPower + value;
                deviceInfo.outAcPower = String.valueOf(outAcPower);
            } else if (i == 13) {
                deviceInfo.outDcPower = String.valueOf(arr.get(i));
            } else if (i == 14) {
                acChargePower = arr.get(i) * 256;
            } else if (i == 15) {
                int value = arr.get(i);
                acChargePower = acChargePower + value;
                deviceInfo.acChargePower = String.valueOf(acChargePower);
            } else if (i == 16) {
                lightChargePower = arr.get(i) * 256;
            } else if (i == 17) {
                int value = arr.get(i);
                lightChargePower = lightChargePower + value;
                deviceInfo.lightChargePower = String.valueOf(lightChargePower);
            } else if (i == 18) {
                deviceInfo.typeC1OutPower = String.valueOf(arr.get(i));
            } else if (i == 19) {
                deviceInfo.typeC2OutPower = String.valueOf(arr.get(i));
            } else if (i == 20) {
                deviceInfo.usbA1OutPower = String.valueOf(arr.get(i));
            } else if (i == 21) {
                deviceInfo.usbA2OutPower = String.valueOf(arr.get(i));
            } else if (i == 22) {
                deviceInfo.usbA3OutPower = String.valueOf(arr.get(i));
            } else if (i == 23) {
                deviceInfo.usbA4OutPower = String.valueOf(arr.get(i));
            } else if (i == 24) {
                deviceInfo.chargingLimit = String.valueOf(arr.get(i));
            } else if (i == 25) {
                deviceInfo.dcTypeOrLowerDischargeLimit = arr.get(i);
            } else if (i == 26) {
                deviceInfo.standbyTime = String.valueOf(arr.get(i));
            } else if (i == 27) {
                deviceInfo.screenResetTime = String.valueOf(arr.get(i));
            } else if (i == 28) {
                // Pieces 7, 6, 5, 4 and 2 give charging rate, sound, XTurbo, temperature unit and
                // breathing screen; pieces 3, 1 and 0 are not read.
                String strBit = CollectionUtils.ByteToBit(arr.get(i));
                LoggUtil.e("hahahaAAAAA" + strBit);
                if (!TextUtils.isEmpty(strBit)) {
                    String[] split = strBit.split("-");
                    if (split.length > 0) {
                        deviceInfo.chargingRate = (Integer.parseInt(split[7]) == 1) ? 1:0;
                        deviceInfo.switchSound = (Integer.parseInt(split[6]) == 1) ? 1:0;
                        deviceInfo.XTurboStatus = (Integer.parseInt(split[5]) == 1) ? 1:0;
                        deviceInfo.temperatureUnit = (Integer.parseInt(split[4]) == 1) ? 1:0;
                        deviceInfo.switchBreathScreen = (Integer.parseInt(split[2]) == 1) ? 1:0;
                    }
                }
            } else if (i == 29) {
                // With the new layout, hardware is the low three bits of index 29 and firmware is
                // index 30 alone, so 0x0A and 5 give hardware "2" and firmware "5". With the old
                // layout, hardware is fixed at "1" and the two entries are joined, so 1 and 5 give
                // "1.5".
                if (newVersionAnalysis) {
                    deviceInfo.hardwareVersions.put(FirmwareUtil.Module.USB.flag, (arr.get(i) & 0x07) + "");
                    deviceInfo.versions.put(FirmwareUtil.Module.USB.flag, String.valueOf(arr.get(i + 1)) + "");
                } else {
                    deviceInfo.hardwareVersions.put(FirmwareUtil.Module.USB.flag, "1");
                    deviceInfo.versions.put(FirmwareUtil.Module.USB.flag, String.valueOf(arr.get(i)) + "." + String.valueOf(arr.get(i + 1)));
                }
                // Skips index 30, which was already consumed as the firmware byte; index 31 has no
                // branch and is never read.
                i++;
            } else if (i == 32) {
                // From one byte: a zero bits-4-6 field means major 2, any other value means 1, and
                // the low nibble is the minor. For example, 0x25 gives (0x20>>4)=2, so the version
                // is "1.5", and hardware is (0x20>>5)=1.
                int n = (arr.get(i) & 0x70) >> 4 == 0 ? 2 : 1;
                deviceInfo.versions.put(FirmwareUtil.Module.INV.flag, n + "." + (arr.get(i) & 0xF));
                deviceInfo.hardwareVersions.put(FirmwareUtil.Module.INV.flag, ((arr.get(i) & 0x60) >> 5) + "");
            } else if (i == 33) {
                if (newVersionAnalysis) {
                    deviceInfo.hardwareVersions.put(FirmwareUtil.Module.BMS.flag, (arr.get(i) & 0x07) + "");
                    deviceInfo.versions.put(FirmwareUtil.Module.BMS.flag, String.valueOf(arr.get(i + 1)) + "");
                } else {
                    deviceInfo.hardwareVersions.put(FirmwareUtil.Module.BMS.flag, "1");
                    deviceInfo.versions.put(FirmwareUtil.Module.BMS.flag, String.valueOf(arr.get(i)) + "." + String.valueOf(arr.get(i + 1)));
                }
                // Skips index 34, already consumed as the BMS firmware byte, using the same new
                // and old layouts as USB.
                i++;
            } else if (i == 40) {
                // Indexes 35 to 39 are not decoded here; M1200 reads 35 to 37 itself.
                deviceInfo.powerValue = arr.get(i);
            }
        }
    }

    public static class M1200 extends EnergyDeviceInfo{

        private static final String TAG = "EnergyDeviceInfo.M1200";

        protected M1200() {
        }

        // 氛围灯开关状态
        private boolean ambientLightOn;

        /**
         * 是否支持读取氛围灯颜色
         */
        private boolean supportReadAmbientLightColor;

        /**
         * 氛围颜色
         */
        private int ambientLightColor;

        /**氛围灯颜色 红色*/
        public final static int AMBIENT_LIGHT_COLOR_RED = 0x01;
        /**氛围灯颜色 绿色*/
        public final static int AMBIENT_LIGHT_COLOR_GREEN = 0x10;
        /**氛围灯颜色 蓝色*/
        public final static int AMBIENT_LIGHT_COLOR_BLUE = 0x11;
        /**氛围灯颜色 黄色*/
        public final static int AMBIENT_LIGHT_COLOR_YELLOW = 0x100;
        /**氛围灯颜色 紫色*/
        public final static int AMBIENT_LIGHT_COLOR_PURPLE = 0x101;
        /**氛围灯颜色 青色*/
        public final static int AMBIENT_LIGHT_COLOR_CYAN = 0x110;


        public @interface AmbientLightColor {
        }

        public boolean isAmbientLightOn() {
            return ambientLightOn;
        }

        public int getAmbientLightColor() {
            return ambientLightColor;
        }

        public boolean isSupportReadAmbientLightColor() {
            return supportReadAmbientLightColor;
        }

        /**
         * Needs at least 38 entries, since indexes 35 to 37 are read directly. The requireNonNull
         * calls throw if the base decode stored no USB version, for example when the frame ends
         * before index 29.
         */
        public static void fillInfo(EnergyDeviceInfo.M1200 deviceInfo, List<Integer> arr, boolean newVersionAnalysis) {
            EnergyDeviceInfo.fillInfo(deviceInfo, arr, newVersionAnalysis, "NE-1200");
            float v = Float.parseFloat(Objects.requireNonNull(deviceInfo.hardwareVersions.get(FirmwareUtil.Module.USB.flag)));
            // Newer features are enabled when USB hardware is above 1 or USB firmware is at least
            // 2. With the old layout, firmware "1.9" parses to 1.9 and keeps DC type support. With
            // the new layout, firmware "5" parses to 5 and switches to lower-discharge-limit
            // support.
            if (v > 1 || Float.parseFloat(Objects.requireNonNull(deviceInfo.versions.get(FirmwareUtil.Module.USB.flag))) >= 2) {
                deviceInfo.supportDCType = false;
                deviceInfo.supportLowerDischargeLimit = true;
                deviceInfo.supportReadAmbientLightColor = true;
            } else {
                deviceInfo.supportDCType = true;
                deviceInfo.supportLowerDischargeLimit = false;
                deviceInfo.supportReadAmbientLightColor = false;
            }

            // Bit 0 of index 35 is the on flag, and bits 1 to 4 hold the color code, which is only
            // read when color reading is supported and the light is on.
            int ambientFlag=arr.get(35);
            deviceInfo.ambientLightOn = ((ambientFlag & 0x01) != 0);
            if(deviceInfo.supportReadAmbientLightColor){
                if(deviceInfo.ambientLightOn){
                    // For example, 0x07 gives on, and (0x06>>1)=3 gives blue. Codes 0 and 1 both
                    // give red.
                    switch ( (ambientFlag & 0x1e) >>1 ){
                        case 0:
                        case 1:{
                            deviceInfo.ambientLightColor = AMBIENT_LIGHT_COLOR_RED;
                            break;
                        }
                        case 2:{
                            deviceInfo.ambientLightColor = AMBIENT_LIGHT_COLOR_GREEN;
                            break;
                        }
                        case 3:{
                            deviceInfo.ambientLightColor = AMBIENT_LIGHT_COLOR_BLUE;
                            break;
                        }
                        case 4:{
                            deviceInfo.ambientLightColor = AMBIENT_LIGHT_COLOR_YELLOW;
                            break;
                        }
                        case 5:{
                            deviceInfo.ambientLightColor = AMBIENT_LIGHT_COLOR_PURPLE;
                            break;
                        }
                        case 6:{
                            deviceInfo.ambientLightColor = AMBIENT_LIGHT_COLOR_CYAN;
                            break;
                        }
                        default:{
                            // Codes 7 to 15 only log an error, leaving ambientLightColor at its
                            // previous value, which is 0 on a new instance.
                            Log.e(TAG,"氛围灯颜色解析错误");
                        }
                    }
                }
            }

            //MPPT硬件版本和固件版本
            if (newVersionAnalysis) {
                // MPPT versions come from indexes 36 and 37 with the same new and old layouts as
                // USB and BMS.
                deviceInfo.hardwareVersions.put(FirmwareUtil.Module.MPPT.flag, (arr.get(36) & 0x07) + "");
                deviceInfo.versions.put(FirmwareUtil.Module.MPPT.flag, String.valueOf(arr.get(37)) + "");
            } else {
                deviceInfo.hardwareVersions.put(FirmwareUtil.Module.MPPT.flag, "1");
                deviceInfo.versions.put(FirmwareUtil.Module.MPPT.flag, String.valueOf(arr.get(36)) + "." + String.valueOf(arr.get(37)));
            }
        }

    }

    public static class M700 extends EnergyDeviceInfo {

        protected M700() {
        }

        /**
         * Same support switch as M1200 but with a firmware threshold of 3, and no ambient light or
         * MPPT decoding.
         */
        public static void fillInfo(M700 deviceInfo, List<Integer> arr, boolean newVersionAnalysis) {
            EnergyDeviceInfo.fillInfo(deviceInfo, arr, newVersionAnalysis, "NE-700");
            float v = Float.parseFloat(Objects.requireNonNull(deviceInfo.hardwareVersions.get(FirmwareUtil.Module.USB.flag)));
            if (v > 1 || Float.parseFloat(Objects.requireNonNull(deviceInfo.versions.get(FirmwareUtil.Module.USB.flag))) >= 3) {
                deviceInfo.supportDCType = false;
                deviceInfo.supportLowerDischargeLimit = true;
            } else {
                deviceInfo.supportDCType = true;
                deviceInfo.supportLowerDischargeLimit = false;
            }
        }
    }
}
