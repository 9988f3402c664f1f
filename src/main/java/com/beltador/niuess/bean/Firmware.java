package com.beltador.niuess.bean;

import com.beltador.niuess.base.BaseResponse;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Reply of /device/user/devices/firmware: one firmware package per bound device.
 */
public class Firmware extends BaseResponse<List<Firmware.Item>> {

    /**
     * A firmware package. Serializable because it is passed between fragments in a Bundle.
     */
    public static class Item implements Serializable {
        private String deviceId;
        /**
         * Total size in bytes, as decimal text.
         */
        private String size;
        private String versionNumber;
        private String updateContent;
        private List<FirmwareItem> firmwareItemVos;
        /**
         * Whether the row is expanded in the upgrade list; UI state only.
         */
        private boolean open;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getSize() {
            return size;
        }

        public String getVersionNumber() {
            return versionNumber;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public List<FirmwareItem> getFirmwareItemVos() {
            return firmwareItemVos;
        }

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        /**
         * One module file of a package: module is "USB", "INV", "BMS" or "MPPT", name is the file
         * name on disk.
         */
        public static class FirmwareItem implements Serializable {
            private String fileUrl;
            private String module;
            private String name;
            private String versionNumber;

            public String getFileUrl() {
                return fileUrl;
            }

            public String getModule() {
                return module;
            }

            public String getName() {
                return name;
            }

            public String getVersionNumber() {
                return versionNumber;
            }

            /**
             * Compared by value, so RegisterDevice.Result equality holds across reparsed lists.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                FirmwareItem that = (FirmwareItem) o;
                return Objects.equals(fileUrl, that.fileUrl) &&
                        Objects.equals(module, that.module) &&
                        Objects.equals(name, that.name) &&
                        Objects.equals(versionNumber, that.versionNumber);
            }

            @Override
            public int hashCode() {
                return Objects.hash(fileUrl, module, name, versionNumber);
            }
        }
    }
}
