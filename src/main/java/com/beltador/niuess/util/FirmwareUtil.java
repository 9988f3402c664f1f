/*
 * Maps a module name to its Module constant, which carries a name flag, two numeric values and a
 * two-digit command flag.
 */
package com.beltador.niuess.util;

public class FirmwareUtil {
    /**
     * Linear, exact, case-sensitive match on flag: "BMS" returns BMS, while "bms" or null throws
     * AssertionError.
     */
    public static Module getModule(String module) {
        Module m = null;
        for (Module module1 : Module.values()) {
            if (module1.flag.equals(module)) {
                m = module1;
                break;
            }
        }
        if (m == null) {
            throw new AssertionError("不支持的模块");
        }
        return m;
    }

    /**
     * The order of the constants has no effect on lookup, since getModule compares flags only.
     */
    public enum Module {
        /*USB升级*/
        USB("USB", 0x83, 2000, "03"),
        /*逆变器*/
        INV("INV", 0xA9, 10000, "02"),
        BMS("BMS", 0xC0, 2000, "01"),
        MPPT("MPPT", 0xA0, 2000, "04"),
        ;
        public final String flag;
        public final long updateRate;
        public final long eraseTime;
        public final String moduleCommandFlag;

        Module(String flag, long updateRate, long eraseTime, String moduleCommandFlag) {
            this.flag = flag;
            this.updateRate = updateRate;
            this.eraseTime = eraseTime;
            this.moduleCommandFlag = moduleCommandFlag;
        }

    }
}
