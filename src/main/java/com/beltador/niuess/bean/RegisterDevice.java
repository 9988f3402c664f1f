/*
 * Holds a response's list of device entries and turns each entry's serial id into a model name, a
 * localized type name and a product image. getModel reads a three-character flag from the id and
 * looks it up in the parallel MODEL_FLAGS and MODELS arrays. getTypeName and getModelImageRes both
 * switch on that result, and getModelImageRes also uses getModelColor, which reads a colour letter
 * from a later position in the same id. All three derived getters depend on id, so it must be set
 * before they are called. If id is too short or carries an unknown flag, getModel, getTypeName and
 * getModelImageRes throw.
 */
package com.beltador.niuess.bean;

import android.text.TextUtils;

import com.beltador.niuess.R;
import com.beltador.niuess.base.BaseApplication;
import com.beltador.niuess.base.BaseResponse;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 已注册的新能源设备
 */
public class RegisterDevice extends BaseResponse implements Serializable {
    /**
     * Device entries carried by this response; each Result works out its model and colour from its
     * own id, not from any stored model value.
     */
    private List<Result> data;

    public List<Result> getData() {
        return data;
    }

    public void setData(List<Result> data) {
        this.data = data;
    }

    public static final String MODEL_700_FLAG = "070";
    public static final String MODEL_700PRO_FLAG = "07P";
    public static final String MODEL_1200_FLAG = "120";
    public static final String MODEL_1200PRO_FLAG = "12P";

    /**
     * Parallel to MODELS: the flag at index i maps to the model name at index i, so both arrays
     * must keep the same order and length; for example "12P" sits at index 3 and maps to
     * "NE-1200PRO".
     */
    public static final String[] MODEL_FLAGS = new String[]{
            MODEL_700_FLAG,
            MODEL_700PRO_FLAG,
            MODEL_1200_FLAG,
            MODEL_1200PRO_FLAG,
    };

    /**
     * Model names that getModel returns and that getTypeName and getModelImageRes use as switch
     * labels.
     */
    public static final String MODEL_700 = "NE-700";
    public static final String MODEL_700PRO = "NE-700PRO";
    public static final String MODEL_1200 = "NE-1200";
    public static final String MODEL_1200PRO = "NE-1200PRO";

    public static final String[] MODELS = new String[]{
            MODEL_700,
            MODEL_700PRO,
            MODEL_1200,
            MODEL_1200PRO,
    };

    /**
     * Colour codes compared against the uppercased seventh character of a device id, as returned
     * by getModelColor.
     */
    public static final String MODEL_COLOR_WHITE = "W";
    public static final String MODEL_COLOR_BLACK = "B";
    public static final String MODEL_COLOR_GRAY = "G";

    /**
     * Annotation types with no members and no meta-annotations; on their own they restrict nothing
     * at compile time.
     */
    public @interface MODEL {
    }

    public @interface MODEL_COLOR {
    }

    /**
     * One device entry; model, display name and image are computed from id on every call, while
     * the stored model and typeName fields only feed equals, hashCode and toString.
     */
    public static class Result implements Serializable {

        private int activateState;
        private int local;
        private String activateTime;
        private int bindingState;
        private String createTime;
        private int disabledState;
        /**
         * protocolType starts at -1 and upgradeState at "0" until set; the other fields keep Java
         * defaults (0, false or null).
         */
        private int protocolType = -1;
        private boolean isConnected;
        private String extendInformation;
        private String firmwareId;
        private String pictureId;
        private String firmwareNumber;
        private String id;
        private String model;
        private int onlineState;
        private String name;
        private String typeId;
        private String updateTime;
        private int imageId;
        private String date;
        private String typeName;
        private String macAddress;
        private String upgradeState = "0";
        private List<Firmware.Item.FirmwareItem> pushFirmwareItemVos;
        private String pushFirmwareNumber;
        private String pushFirmwareId;
        private int bindState;

        public String getPushFirmwareId() {
            return pushFirmwareId;
        }

        public void setPushFirmwareId(String pushFirmwareId) {
            this.pushFirmwareId = pushFirmwareId;
        }

        public String getPushFirmwareNumber() {
            return pushFirmwareNumber;
        }

        public void setPushFirmwareNumber(String pushFirmwareNumber) {
            this.pushFirmwareNumber = pushFirmwareNumber;
        }

        public List<Firmware.Item.FirmwareItem> getPushFirmwareItemVos() {
            return pushFirmwareItemVos;
        }

        public void setPushFirmwareItemVos(List<Firmware.Item.FirmwareItem> pushFirmwareItemVos) {
            this.pushFirmwareItemVos = pushFirmwareItemVos;
        }

        public String getMacAddress() {
            return macAddress;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        /**
         * Ignores the stored typeName and maps getModel() to a localized string from the
         * application context; because getModel only returns one of the four MODELS values or
         * throws, the default branch is reached only by NE-700.
         */
        public String getTypeName() {
            switch (getModel()) {
                case MODEL_700PRO:
                    return BaseApplication.getContext().getString(R.string.model_700Pro);
                case MODEL_1200:
                    return BaseApplication.getContext().getString(R.string.model_1200);
                case MODEL_1200PRO:
                    return BaseApplication.getContext().getString(R.string.model_1200Pro);
                case MODEL_700:
                default:
                    return BaseApplication.getContext().getString(R.string.model_700);
            }
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        /**
         * Derives the model from id rather than from the stored model field, so setModel does not
         * change what this returns; id must be set first.
         */
        public String getModel() {
            return getModel(id);
        }

        /**
         * Takes the characters at indexes 2 to 4 of sn and looks them up in MODEL_FLAGS; for
         * example "AB12PCW" yields "12P", found at index 3, so the result is "NE-1200PRO". sn must
         * be non-null and at least five characters long or substring throws, and an unmatched flag
         * throws AssertionError, so callers never get a null or fallback model.
         */
        public static String getModel(String sn) {
            // Uppercasing lets a lowercase flag such as "07p" match "07P".
            String modelFlag = sn.substring(2, 5).toUpperCase();
            for (int i = 0; i < MODEL_FLAGS.length; i++) {
                if (MODEL_FLAGS[i].equals(modelFlag)) {
                    return MODELS[i];
                }
            }
            throw new AssertionError("序列号解析错误");
        }

        /**
         * Picks a drawable from model and colour; NE-700 and NE-700PRO have black and white
         * images, NE-1200 and NE-1200PRO share black, white and gray ones. Continuing the example,
         * "AB12PCW" gives NE-1200PRO and colour "W", so the result is device_1200_white.
         */
        public int getModelImageRes() {
            switch (getModel()) {
                case MODEL_700:
                    // The default label sits on the black case, so gray or any other colour code
                    // returns the black image for this model.
                    switch (getModelColor()) {
                        default:
                        case MODEL_COLOR_BLACK:
                            return R.drawable.device_700_black;
                        case MODEL_COLOR_WHITE:
                            return R.drawable.device_700_white;
                    }
                case MODEL_700PRO:
                    switch (getModelColor()) {
                        default:
                        case MODEL_COLOR_BLACK:
                            return R.drawable.device_700_pro_black;
                        case MODEL_COLOR_WHITE:
                            return R.drawable.device_700_pro_white;
                    }
                // Both 1200 variants use the same images; every inner branch returns, so control
                // never falls through to the outer default.
                case MODEL_1200:
                case MODEL_1200PRO:
                    switch (getModelColor()) {
                        // unknown colours fall back to the NE-1200 black image
                        default:
                            return R.drawable.device_1200_black;
                        case MODEL_COLOR_BLACK:
                            return R.drawable.device_1200_black;
                        case MODEL_COLOR_WHITE:
                            return R.drawable.device_1200_white;
                        case MODEL_COLOR_GRAY:
                            return R.drawable.device_1200_gray;

                    }
                default:
                    return R.drawable.device_700_white;
            }
        }

        /**
         * Returns the uppercased character at index 6 of id, its seventh character, when id has at
         * least seven characters; a null, empty or shorter id gives MODEL_COLOR_BLACK. An id of
         * five or six characters therefore still yields a model but always the black image.
         */
        public String getModelColor() {
            if (!TextUtils.isEmpty(id) && id.length() >= 7) {
                return id.substring(6, 7).toUpperCase();
            }
            return MODEL_COLOR_BLACK;
        }

        /**
         * True only when onlineState equals 1; independent of the isConnected field set through
         * setConnected.
         */
        public boolean deviceConnect() {
            return onlineState == 1;
        }

        public void setModel(String model) {
            this.model = model;
        }


        public int getImageId() {
            return imageId;
        }

        public void setImageId(int imageId) {
            this.imageId = imageId;
        }

        public int getLocal() {
            return local;
        }

        public void setLocal(int local) {
            this.local = local;
        }

        public String getPictureId() {
            return pictureId;
        }

        public void setPictureId(String pictureId) {
            this.pictureId = pictureId;
        }

        public int getProtocolType() {
            return protocolType;
        }

        public void setProtocolType(int protocolType) {
            this.protocolType = protocolType;
        }

        public boolean isConnected() {
            return isConnected;
        }

        public void setConnected(boolean connected) {
            isConnected = connected;
        }

        public int getActivateState() {
            return activateState;
        }

        public void setActivateState(int activateState) {
            this.activateState = activateState;
        }

        public String getActivateTime() {
            return activateTime;
        }

        public void setActivateTime(String activateTime) {
            this.activateTime = activateTime;
        }

        public int getBindingState() {
            return bindingState;
        }

        public void setBindingState(int bindingState) {
            this.bindingState = bindingState;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getDisabledState() {
            return disabledState;
        }

        public void setDisabledState(int disabledState) {
            this.disabledState = disabledState;
        }

        public String getExtendInformation() {
            return extendInformation;
        }

        public void setExtendInformation(String extendInformation) {
            this.extendInformation = extendInformation;
        }

        public String getFirmwareId() {
            return firmwareId;
        }

        public void setFirmwareId(String firmwareId) {
            this.firmwareId = firmwareId;
        }

        public String getFirmwareNumber() {
            return firmwareNumber;
        }

        public void setFirmwareNumber(String firmwareNumber) {
            this.firmwareNumber = firmwareNumber;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getOnlineState() {
            return onlineState;
        }

        public void setOnlineState(int onlineState) {
            this.onlineState = onlineState;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDate() {
            return date;
        }

        public String getUpgradeState() {
            return upgradeState;
        }

        public void setUpgradeState(String upgradeState) {
            this.upgradeState = upgradeState;
        }

        public int getBindState() {
            return bindState;
        }

        public void setBindState(int bindState) {
            this.bindState = bindState;
        }

        /**
         * Compares all 27 fields directly, including the stored model and typeName rather than the
         * derived getters, so two entries with the same id are unequal if any other field differs.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Result result = (Result) o;
            return activateState == result.activateState &&
                    local == result.local &&
                    bindingState == result.bindingState &&
                    disabledState == result.disabledState &&
                    protocolType == result.protocolType &&
                    isConnected == result.isConnected &&
                    onlineState == result.onlineState &&
                    imageId == result.imageId &&
                    bindState == result.bindState &&
                    Objects.equals(activateTime, result.activateTime) &&
                    Objects.equals(createTime, result.createTime) &&
                    Objects.equals(extendInformation, result.extendInformation) &&
                    Objects.equals(firmwareId, result.firmwareId) &&
                    Objects.equals(pictureId, result.pictureId) &&
                    Objects.equals(firmwareNumber, result.firmwareNumber) &&
                    Objects.equals(pushFirmwareId, result.pushFirmwareId) &&
                    Objects.equals(pushFirmwareNumber, result.pushFirmwareNumber) &&
                    Objects.equals(pushFirmwareItemVos, result.pushFirmwareItemVos) &&
                    Objects.equals(id, result.id) &&
                    Objects.equals(model, result.model) &&
                    Objects.equals(name, result.name) &&
                    Objects.equals(typeId, result.typeId) &&
                    Objects.equals(updateTime, result.updateTime) &&
                    Objects.equals(date, result.date) &&
                    Objects.equals(typeName, result.typeName) &&
                    Objects.equals(upgradeState, result.upgradeState) &&
                    Objects.equals(macAddress, result.macAddress);
        }

        /**
         * Hashes the same 27 fields that equals compares, keeping the two consistent; every field
         * is mutable, so changing an entry held in a HashSet or used as a HashMap key leaves it
         * filed under its old hash.
         */
        @Override
        public int hashCode() {
            return Objects.hash(activateState, local, activateTime, bindingState, createTime, disabledState, protocolType, isConnected, extendInformation, firmwareId, pictureId, firmwareNumber, pushFirmwareId, pushFirmwareNumber, pushFirmwareItemVos, id, model, onlineState, name, typeId, updateTime, imageId, date, typeName, upgradeState, macAddress, bindState);
        }

        /**
         * Prints stored fields only and never calls getModel, so it works even for ids that
         * getModel would reject; macAddress and the push firmware fields are not printed.
         */
        @Override
        public String toString() {
            return "Result{" +
                    "activateState=" + activateState +
                    ", local=" + local +
                    ", activateTime='" + activateTime + '\'' +
                    ", bindingState=" + bindingState +
                    ", createTime='" + createTime + '\'' +
                    ", disabledState=" + disabledState +
                    ", protocolType=" + protocolType +
                    ", isConnected=" + isConnected +
                    ", extendInformation='" + extendInformation + '\'' +
                    ", firmwareId=" + firmwareId +
                    ", pictureId='" + pictureId + '\'' +
                    ", firmwareNumber='" + firmwareNumber + '\'' +
                    ", id='" + id + '\'' +
                    ", model='" + model + '\'' +
                    ", onlineState=" + onlineState +
                    ", name='" + name + '\'' +
                    ", typeId='" + typeId + '\'' +
                    ", updateTime='" + updateTime + '\'' +
                    ", imageId=" + imageId +
                    ", date='" + date + '\'' +
                    ", typeName='" + typeName + '\'' +
                    ", upgradeState='" + upgradeState + '\'' +
                    ", bindState=" + bindState +
                    '}';
        }
    }

    /**
     * Prints the list through its own toString, which shows each Result's toString, or "null" when
     * data is unset.
     */
    @Override
    public String toString() {
        return "RegisterDevice{" +
                "data=" + data +
                '}';
    }
}
