/*
 * Wraps a BLEDeviceCommunicator to expose a device's connection state, identity and info, and adds
 * a firmware upgrade check. isConnect and updateInfo treat connection state 3 as connected, while
 * write also accepts state 10. checkUpgrade reads the DeviceInfo and the bound device record, then
 * asks the server for firmware pushed to the device's type. When any module has a newer version,
 * it stores the pushed item in mNewFirmware, and it reports the outcome to the listener.
 */
package com.beltador.niuess.util.deviceconnect;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.beltador.niuess.bean.DeviceInfo;
import com.beltador.niuess.bean.Firmware;
import com.beltador.niuess.bean.LatestFirmware;
import com.beltador.niuess.bean.RegisterDevice;
import com.beltador.niuess.http.HttpTools;
import com.beltador.niuess.util.CollectionUtils;
import com.beltador.niuess.util.LoggUtil;
import com.beltador.niuess.util.ToolUtils;
import com.beltador.niuess.util.devicebind.BindDeviceManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

import okhttp3.Call;

public class BLEDevice {
    public static final String TAG = "BLEDevice";
    private BLEDeviceCommunicator mCommunicator;
    /**
     * Firmware item found newer by checkUpgrade. It is cleared when the device cannot update
     * firmware, and once a bound record is found at the start of a check; it is set only when some
     * module is behind.
     */
    private Firmware.Item mNewFirmware;

    public BLEDevice(BLEDeviceCommunicator communicator) {
        mCommunicator = communicator;
    }

    public int getConnectState() {
        return mCommunicator.getConnectState();
    }

    public boolean isConnect() {
        return mCommunicator.getConnectState() == 3;
    }

    public String getSerialNo() {
        return mCommunicator.getSerialNo();
    }

    public DeviceInfo getInfo() {
        return mCommunicator.getInfo();
    }

    public HashMap<String, Boolean> getBootState() {
        return mCommunicator.getDeviceBootState();
    }

    public Firmware.Item getNewFirmware() {
        return mNewFirmware;
    }

    public String getAddress() {
        return mCommunicator.getDevice().getAddress();
    }

    public void disconnect() {
        mCommunicator.disconnect();
    }

    public void close() {
        mCommunicator.close();
    }

    public void stop() {
        mCommunicator.stop();
    }

    /**
     * Writes in any state other than 3 or 10 are dropped silently, so the caller gets no sign that
     * nothing was sent.
     */
    public void write(final byte[] data) {
        if (getConnectState() == 3
                || getConnectState() == 10) {
            mCommunicator.write(data);
        }
    }

    public void updateInfo() {
        if (getConnectState() == 3) {
            // Sends a fixed command frame only while in state 3; any reply is not read by this
            // class.
            mCommunicator.write(CollectionUtils.stringToByte16("FA1001010C"));
        }
    }

    /**
     * Every getter and write reads mCommunicator at call time, so after a swap they all use the
     * new communicator at once.
     */
    protected void setCommunicator(BLEDeviceCommunicator communicator) {
        this.mCommunicator = communicator;
    }

    protected BLEDeviceCommunicator getCommunicator() {
        return mCommunicator;
    }

    public interface OnCheckUpgradeListener {
        void onCheckedUpgrade(BLEDevice device, String error);
    }

    public void checkUpgrade(Application application, final OnCheckUpgradeListener listener) {
        final DeviceInfo info = getInfo();
        // Missing info returns without calling the listener at all, unlike the unsupported case
        // below, which reports a null error.
        if (info == null)
            return;
        if (!info.isSupportUpdateFirmware()) {
            mNewFirmware = null;
            listener.onCheckedUpgrade(this, null);
            return;
        }
        RegisterDevice.Result device = BindDeviceManager.getInstance(application)
                .getDevice(getSerialNo());
        // An unbound serial number or an empty type ID also returns without notifying the
        // listener. Only the unbound case keeps an earlier mNewFirmware, since the clear comes
        // just after it.
        if (device == null)
            return;
        mNewFirmware = null;
        if (TextUtils.isEmpty(device.getTypeId())) {
            return;
        }
        HttpTools.httpTools.get(String.format("/device/firmware/push/%s", device.getTypeId()),
                null, new HttpTools.HttpListenerCallback() {
            // Captured when the request is built, so every log line names the device the request
            // was made for.
            private final String serialNo = getSerialNo();

            @Override
            public void onError(String tag, Call call, IOException e) {
                Log.e(TAG, String.format("Get %s firmware info error: %s", serialNo, e.getMessage()));
                // Network errors pass a fixed message to the listener, while onFail passes the
                // server's toast text instead.
                listener.onCheckedUpgrade(BLEDevice.this, "网络异常");
            }

            @Override
            public void onSuccess(String tag, String result) {
                LoggUtil.e(TAG+result);
                LatestFirmware object = ToolUtils.toObject(result, LatestFirmware.class);
                // A missing body, missing data or an empty item list counts as "no push":
                // mNewFirmware is cleared and the listener gets a null error.
                if (object==null ||object.getData()==null || object.getData().getFirmwareItemVos()==null
                || object.getData().getFirmwareItemVos().size()==0)
                {
                    Log.d(TAG, String.format("Get %s firmware info no push", serialNo));
                    mNewFirmware = null;
                    listener.onCheckedUpgrade(BLEDevice.this, null);
                    return;
                }

                boolean isUpdate = false;
                // For each local module key, the first item whose upper-cased module equals the
                // key decides that module, and the inner break stops there whether or not it is
                // newer. Keys only match if stored in upper case. For example, local {"MCU":
                // "1.9"} with an item "mcu" at "1.10" sets isUpdate. The outer loop continues
                // after a match, which only adds log lines.
                for (String module : info.getVersions().keySet()) {
                    for (Firmware.Item.FirmwareItem firmwareItemVo : object.getData().getFirmwareItemVos()) {
                        if (firmwareItemVo.getModule().toUpperCase().equals(module)){
                            String latestVersion = firmwareItemVo.getVersionNumber();
                            // requireNonNull throws if the version map holds a null value for this
                            // key.
                            String localVersion = Objects.requireNonNull(info.getVersions().get(module));
                            // Versions are compared numerically part by part, so "1.10" ranks
                            // above "1.9" and versions with several dots are accepted.
                            if (ToolUtils.compareVersion(latestVersion, localVersion) > 0) {
                                isUpdate = true;
                                Log.d(TAG, String.format("module %s need update: local %s, latest %s",
                                        module.toLowerCase(), localVersion.toLowerCase(), latestVersion.toLowerCase()));
                                break;
                            } else {
                                Log.d(TAG, String.format("module %s is latest: %s",
                                        module.toLowerCase(), localVersion.toLowerCase()));
                                break;
                            }
                        }
                    }
                }

                // Both branches pass a null error, so the listener tells an update apart only by
                // getNewFirmware being non-null. The whole data item is stored, not just the
                // modules that are behind.
                if (isUpdate) {
                    mNewFirmware = object.getData();
                    listener.onCheckedUpgrade(BLEDevice.this, null);
                } else {
                    Log.d(TAG, String.format("%s firmware is latest", serialNo));
                    listener.onCheckedUpgrade(BLEDevice.this, null);
                }
            }

            @Override
            public void onFail(String tag, int code, String toastMsg) {
                Log.e(TAG, String.format("Get %s firmware info fail: %s", serialNo, toastMsg));
                listener.onCheckedUpgrade(BLEDevice.this, toastMsg);
            }

            @Override
            public void refresh(String tag) {
                // refresh reruns the entire check, including the info and bound-device lookups,
                // instead of only resending the request.
                checkUpgrade(application, listener);
            }
        });
    }
}
