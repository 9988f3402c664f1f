/*
 * Runs a Bluetooth LE firmware upgrade for the one device named by the firmware config's device
 * id, and reports progress to a view bound to a lifecycle. connect() reuses a link that
 * BLEDeviceManager already holds, connects straight to a stored MAC address, or scans, moving
 * mState through connecting, connected and failed under a 10-second timeout message. update()
 * builds an ordered UpdateData list on a worker thread. The main looper then takes each module
 * through erase, 128-byte packet writes and restart, with PresenterHandler resending the last
 * command every 2 seconds and onRead advancing on device replies. View calls are posted to the
 * front of the handler queue and dropped unless the lifecycle is resumed and mState still matches;
 * ON_DESTROY detaches listeners, pending messages and the view.
 */
package com.beltador.niuess.presenter;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.beltador.niuess.base.BaseApplication;
import com.beltador.niuess.bean.DeviceInfo;
import com.beltador.niuess.bean.EnergyDeviceInfo;
import com.beltador.niuess.bean.Firmware;
import com.beltador.niuess.bean.RegisterDevice;
import com.beltador.niuess.contract.BLEUpdateFirmwareContract;
import com.beltador.niuess.util.CollectionUtils;
import com.beltador.niuess.util.FirmwareUtil;
import com.beltador.niuess.util.ToolUtils;
import com.beltador.niuess.util.devicebind.BindDeviceManager;
import com.beltador.niuess.util.deviceconnect.BLEAdapterManager;
import com.beltador.niuess.util.deviceconnect.BLEDevice;
import com.beltador.niuess.util.deviceconnect.BLEDeviceManager;
import com.beltador.niuess.util.deviceconnect.BLEScanManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class BLEUpdateFirmwarePresenter implements BLEUpdateFirmwareContract.Presenter, LifecycleEventObserver,
        BLEDeviceManager.CommunicationListener, BLEScanManager.ScanListener,
        BLEAdapterManager.BLEAdapterStateListener {
    /**
     * Besides the log tag, these strings are the error keys handed to the view through
     * showConnectFailed and showUpdateFailed, so the view must recognise these exact values; a few
     * failure paths below pass literal text instead.
     */
    public static final String
            TAG = "UpdateFirmware",
            FIRMWARE_UPGRADE_IS_NOT_SUPPORTED = "firmware_upgrade_is_not_supported",
    UPDATE_FIRMWARE_COMMUNICATION_TIMEOUT = "communication_timeout",
    CONNECT_ERROR_POWER_LOW = "low_power",
    CONNECT_FAILED_BLE_DISABLE = "ble_disable",
    CONNECT_FAILED_BLE_DENIED = "ble_permission",
    CONNECT_FAILED_GPS_DENIED = "gps_permission",
    CONNECT_FAILED_GPS_DISABLE = "gps_disable";
    /**
     * Available power is parsed with Integer.parseInt and compared against this value, so "4"
     * fails a connect or update while "5" passes; a non-numeric power string throws
     * NumberFormatException instead.
     */
    public static final int LOW_POWER_VALUE = 5;

    public @interface UpdateState {
    }

    @interface ViewState {
    }

    // device state flag
    private static final int STATE_INIT = 0x00000000,
            STATE_CONNECTING = 0x00000007,
            STATE_CONNECT_FAILED = 0x00000008,
            STATE_CONNECTED = 0x00000009,
            STATE_UPDATING = 0x0000000A,
            STATE_UPDATE_FAILED = 0x0000000B,
            STATE_UPDATE_FINISHED = 0x0000000C;
    // update state flag
    private static final int UPDATE_STATE_WITHOUT_UPDATE = 0x00000000,
            UPDATE_STATE_PREPARING = 0x00000001,
            UPDATE_STATE_ERASING = 0x00000002,
            UPDATE_STATE_WRITING = 0x00000003,
            UPDATE_STATE_RESTARTING = 0x00000004;

    /**
     * Upgrade queue in flash order, guarded by its own monitor while the worker thread builds or
     * trims it. It is kept after a failed attempt, so a retry resumes from the module at
     * mCurrentFirmware instead of reading the files again.
     */
    private final List<UpdateData> mUpdateDatas;
    private final Application mApplication;
    private BLEUpdateFirmwareContract.View mView;
    /**
     * Created on the first ON_RESUME on the main looper and nulled on ON_DESTROY; most methods
     * return early while it is null, which is how work arriving before resume or after destroy is
     * dropped.
     */
    private PresenterHandler mPresenterHandler;
    /**
     * Current link, taken from BLEDeviceManager, a direct connect or a scan result; it is set to
     * null when the presenter gives up on the device, so code that reads it after a post must
     * check it again.
     */
    private BLEDevice mDevice;
    private final Firmware.Item mFirmwareInfo;
    /**
     * Index into mUpdateDatas of the module being erased, written or restarted; erase, write and
     * restart throw AssertionError if it runs past the end.
     */
    private int mCurrentFirmware;
    /**
     * Sub-state inside STATE_UPDATING: WITHOUT_UPDATE means no sequence runs and lets
     * performUpdate start one, PREPARING covers the worker thread, and ERASING, WRITING and
     * RESTARTING tell onRead what the next ok reply means.
     */
    private @UpdateState
    int mUpdateState;
    /**
     * Fraction of all queued packets sent, from 0 to 1; null until the first preparation, in which
     * case the view is shown 0.
     */
    private @Nullable
    Float mUpdatingProgress;
    /**
     * Estimated milliseconds left, built in onRead from measured packet timings and erase delays;
     * null until the first packet reply.
     */
    private @Nullable
    Long mUpdatingRemainTime;
    /**
     * Screen-level state read by connect, onStateChanged and the notify runnables; as an unset int
     * it starts at 0, which equals STATE_INIT.
     */
    private @ViewState
    int mState;
    /**
     * Reason keys passed to the view; the posted runnable reads them when it runs, not when the
     * notify method is called.
     */
    private @Nullable
    String mConnectError,
            mUpdateError;
    /**
     * Kept to test for RESUMED in isResuming and to unregister on destroy, after which it is null
     * and every view update is skipped.
     */
    private Lifecycle mLifecycle;

    /**
     * Stores the collaborators and registers for lifecycle events last, because a
     * LifecycleRegistry replays events up to the owner's current state on addObserver, so an
     * already resumed owner triggers ON_RESUME, handler creation and connect() before the
     * constructor returns.
     */
    public BLEUpdateFirmwarePresenter(Application application, Lifecycle lifecycle, Firmware.Item config,
                                      BLEUpdateFirmwareContract.View view) {
        mUpdateDatas = new ArrayList<>();
        mUpdateState = UPDATE_STATE_WITHOUT_UPDATE;
        mApplication = application;
        mView = view;
        mLifecycle = lifecycle;
        mFirmwareInfo = config;
        lifecycle.addObserver(this);
    }

    /**
     * Entry point for the view's connect action; it only starts a new connection from idle or
     * terminal states, and in the other states just repaints the current screen.
     */
    @Override
    public void connect() {
        switch (mState) {
            case STATE_INIT:
            case STATE_CONNECT_FAILED:
            case STATE_UPDATE_FAILED:
            case STATE_UPDATE_FINISHED: {
                performConnect();
                break;
            }
            // A connect request while connecting repaints the screen and restarts the 10-second
            // timeout, so the wait is measured from the latest request.
            case STATE_CONNECTING: {
                notifyShowConnecting();
                notifyConnectTimeoutDelay();
                break;
            }
            case STATE_CONNECTED: {
                notifyShowConnected();
                break;
            }
            case STATE_UPDATING: {
                notifyShowUpdating();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Tries, in order, the link this presenter already holds, then the link BLEDeviceManager
     * already has for the device id, and opens a new one only when neither is usable; every path
     * leaves mState set and a matching view update posted.
     */
    private void performConnect() {
        if (mDevice != null) {
            // Connect state 3 is one of the two values isConnect accepts; here the battery is
            // checked before the link is reported as connected.
            if (mDevice.getConnectState() == 3) {
                if (mDevice.getInfo() != null && Integer.parseInt(mDevice.getInfo().getAvailablePower()) < LOW_POWER_VALUE) {
                    mState = STATE_CONNECT_FAILED;
                    mConnectError = CONNECT_ERROR_POWER_LOW;
                    notifyShowConnectFailed();
                    // The listener is removed before disconnect and mDevice is cleared, so this
                    // presenter stops following the link it is dropping, and the next connect
                    // starts from a fresh lookup.
                    BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(mDevice, this);
                    mDevice.disconnect();
                    mDevice = null;
                } else {
                    mState = STATE_CONNECTED;
                    notifyShowConnected();
                }
                return;
            } else if (mDevice.getConnectState() == 10) {
                // State 10 is also treated as connected, but without the battery check that state
                // 3 gets.
                mState = STATE_CONNECTED;
                notifyShowConnected();
                return;
            } else if (mDevice.getConnectState() == 1) {
                // State 1 is treated as a connection already under way: the presenter waits for
                // its callback and arms the timeout instead of connecting again.
                mState = STATE_CONNECTING;
                notifyShowConnecting();
                notifyConnectTimeoutDelay();
                return;
            } else {
                // Any other state means the held link is not usable; the listener is removed and
                // control falls through to open a new connection.
                BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(mDevice, this);
            }
        } else {
            // No link is held yet, so BLEDeviceManager is asked for one by device id, and the
            // presenter subscribes to it only in the states used below.
            mDevice = BLEDeviceManager.getInstance(mApplication).getDevice(mFirmwareInfo.getDeviceId());
            if (mDevice != null) {
                if (mDevice.getConnectState() == 3) {
                    BLEDeviceManager.getInstance(mApplication).addCommunicationListener(mDevice, this);
                    if (mDevice.getInfo() != null && Integer.parseInt(mDevice.getInfo().getAvailablePower()) < LOW_POWER_VALUE) {
                        mState = STATE_CONNECT_FAILED;
                        mConnectError = CONNECT_ERROR_POWER_LOW;
                        notifyShowConnectFailed();
                        BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(mDevice, this);
                        mDevice.disconnect();
                        mDevice = null;
                    } else {
                        mState = STATE_CONNECTED;
                        notifyShowConnected();
                    }
                    return;
                } else if (mDevice.getConnectState() == 10) {
                    BLEDeviceManager.getInstance(mApplication).addCommunicationListener(mDevice, this);
                    mState = STATE_CONNECTED;
                    notifyShowConnected();
                    return;
                } else if (mDevice.getConnectState() == 1) {
                    BLEDeviceManager.getInstance(mApplication).addCommunicationListener(mDevice, this);
                    mState = STATE_CONNECTING;
                    notifyShowConnecting();
                    notifyConnectTimeoutDelay();
                    return;
                } else {
                    BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(mDevice, this);
                }
            }
        }
        // 无链接已存在，尝试新建链接
        // 蓝牙权限为动态注册，判空
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From Android 12 (API 31) Bluetooth connect and scan are runtime permissions, so a
            // denial fails here before any adapter call.
            if (!isBlueGranted()) {
                mState = STATE_CONNECT_FAILED;
                mConnectError = CONNECT_FAILED_BLE_DENIED;
                notifyShowConnectFailed();
                return;
            }
        }
        BluetoothAdapter adapter;
        // 适配器非空
        if ((adapter = BLEAdapterManager.getInstance(mApplication).getBluetoothAdapter()) == null) {
            mState = STATE_CONNECT_FAILED;
            mConnectError = CONNECT_FAILED_BLE_DISABLE;
            notifyShowConnectFailed();
            return;
        }
        RegisterDevice.Result device = BindDeviceManager.getInstance(mApplication)
                .getDevice(mFirmwareInfo.getDeviceId());
        // Without a stored MAC address the device has to be found by scanning, which needs
        // location permission and location services switched on; with an address the device is
        // connected directly and both checks are skipped.
        if (device == null || TextUtils.isEmpty(device.getMacAddress())) {
            if (!isGPSGranted()) {
                mState = STATE_CONNECT_FAILED;
                mConnectError = CONNECT_FAILED_GPS_DENIED;
                notifyShowConnectFailed();
                return;
            }
            if (!isGPSEnable()) {
                mState = STATE_CONNECT_FAILED;
                mConnectError = CONNECT_FAILED_GPS_DISABLE;
                notifyShowConnectFailed();
                return;
            }
            // scan() only registers the scan listener; onScan connects once a result's name equals
            // the device id, and the timeout armed below stops the scan if none does.
            scan();
        } else {
            mDevice = BLEDeviceManager.getInstance(mApplication)
                    .connect(adapter.getRemoteDevice(device.getMacAddress()), mFirmwareInfo.getDeviceId(), this);
        }
        // The scan path and the direct path both end here, waiting for onConnectStateChanged or
        // the 10-second timeout.
        mState = STATE_CONNECTING;
        notifyShowConnecting();
        notifyConnectTimeoutDelay();
    }

    /**
     * Starts an upgrade, only from STATE_CONNECTED; the battery is checked again, and the device
     * must report boot-state data, since that data decides which modules are flashed.
     */
    @Override
    public void update() {
        if (mState != STATE_CONNECTED) {
            return;
        }
        if (mDevice != null && (mDevice.getConnectState() == 3 ||
                mDevice.getConnectState() == 10)) {
            if (mDevice.getInfo() != null && Integer.parseInt(mDevice.getInfo().getAvailablePower()) < LOW_POWER_VALUE) {
                mUpdateError = CONNECT_ERROR_POWER_LOW;
                mState = STATE_UPDATE_FAILED;
                notifyShowUpdateFailed();
            } else {
                // Upgrading is allowed when getBootState says firmware is missing or when the
                // device info lists at least one boot-state module; otherwise the link is stopped
                // and dropped and the view is told the upgrade is unsupported.
                if ((mDevice.getBootState() != null && EnergyDeviceInfo.isFirmwareMissing(mDevice.getBootState())) ||
                        (mDevice.getInfo() != null && mDevice.getInfo().getBootStates().size() > 0)) {
                    mState = STATE_UPDATING;
                    performUpdate();
                } else {
                    mUpdateError = FIRMWARE_UPGRADE_IS_NOT_SUPPORTED;
                    mState = STATE_UPDATE_FAILED;
                    notifyShowUpdateFailed();
                    BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(mDevice, this);
                    mDevice.stop();
                    mDevice = null;
                }
            }
        } else {
            Log.e(TAG, "update时mDevice为空");
        }
    }

    /**
     * Prepares the queue off the main thread because UpdateData reads firmware files; the
     * WITHOUT_UPDATE check lets only one preparation run at a time, and the erase of the first
     * module is posted back to the main looper.
     */
    private void performUpdate() {
        if (!isConnect()) {
            return;
        }
        if (mUpdateState != UPDATE_STATE_WITHOUT_UPDATE) {
            return;
        }
        mUpdateState = UPDATE_STATE_PREPARING;
        // The handler and device are copied into locals, so the worker keeps using the instances
        // present at start even if the fields are cleared meanwhile; for that reason the code it
        // posts checks mPresenterHandler for null before acting.
        final PresenterHandler handler = mPresenterHandler;
        final BLEDevice updateDevice = mDevice;
        new Thread() {
            @Override
            public void run() {
                super.run();
                synchronized (mUpdateDatas) {
                    // An empty queue means a first attempt, so the list is built from the firmware
                    // files; a non-empty one means a retry after a failure.
                    if (mUpdateDatas.size() == 0) {
                        Log.e(TAG, "performUpdate(mUpdateDatas.size() == 0)");
                        File localFileDir = new File(ToolUtils.filePath(BaseApplication.getContext()));
                        // The firmware directory must exist before any UpdateData is created;
                        // otherwise preparation fails with the unsupported key.
                        if (!localFileDir.isDirectory()) {
                            failPreparing(handler);
                            return;
                        }
                        String[] files = localFileDir.list();
                        if (files == null) {
                            throw new AssertionError("固件本地列表为空");
                        }
                        // assembly filed update data list
                        if (updateDevice.getInfo() != null && updateDevice.getInfo().getBootStates().size() <= 0) {
                            // Device info that lists no boot-state module ends preparation with an
                            // AssertionError.
                            Log.e(TAG, "firmware state: old firmware, disable upgrade");
                            throw new AssertionError("旧固件，不应该进入该界面");
                        } else if (updateDevice.getInfo() == null) {
                            // Without device info, the order comes from the boot-state map alone.
                            arrangeUpgradeSequenceByBootState(mUpdateDatas, mFirmwareInfo.getFirmwareItemVos(),
                                    updateDevice.getBootState());
                        } else {
                            // With device info, the modules listed in its boot states are compared
                            // by version against the server list.
                            arrangeUpgradeSequenceByCheckVersion(mUpdateDatas, mFirmwareInfo.getFirmwareItemVos(),
                                    updateDevice.getInfo().getBootStates().keySet(),
                                    updateDevice.getInfo().getVersions());
                        }
                        // An empty queue, for instance when every module is already at the server
                        // version, fails as unsupported instead of starting an erase.
                        if (mUpdateDatas.size() <= 0) {
                            failPreparing(handler);
                            return;
                        }
                        // Progress and the index are reset on the worker thread, still holding the
                        // list lock, before any reply can use them.
                        mUpdatingProgress = 0f;
                        mUpdatingRemainTime = null;
                        mCurrentFirmware = 0;
                        printUpdateDatas("performUpdate");
                        // State is re-checked on the main thread after the slow file reading,
                        // because a disconnect or failure may have happened meanwhile.
                        handler.post(() -> {
                            if (mPresenterHandler == null || mState != STATE_UPDATING) {
                                return;
                            }
                            if (mUpdateState != UPDATE_STATE_PREPARING) {
                                return;
                            }
                            // The first module's erase starts the device-driven loop in onRead;
                            // notifyShowUpdating then paints progress 0 and no remaining time.
                            erase();
                            notifyShowUpdating();
                        });
                    } else {
                        Log.e(TAG, "performUpdate(mUpdateDatas.size() > 0)");
                        // Modules before the failed one are finished and are dropped: a queue of
                        // USB, X, BMS that failed at index 1 becomes X, BMS with the index back at
                        // 0.
                        if (mCurrentFirmware > 0) {
                            mUpdateDatas.subList(0, mCurrentFirmware).clear();
                        }
                        mCurrentFirmware = 0;
                        // reuse resets each remaining module's cursor and timings but keeps its
                        // parsed file data and CRC, so the files are not read again.
                        for (int i = mCurrentFirmware; i < mUpdateDatas.size(); i++) {
                            mUpdateDatas.get(i).reuse();
                        }
                        handler.post(() -> {
                            if (mPresenterHandler == null || mState != STATE_UPDATING) {
                                return;
                            }
                            if (mUpdateState != UPDATE_STATE_PREPARING) {
                                return;
                            }
                            erase();
                        });
                    }
                }
            }
        }.start();
    }

    /**
     * Posted to the main looper so the failure is applied there; it is skipped if the presenter
     * was destroyed or has left the preparing step, and resetting mUpdateState lets a later
     * update() prepare again.
     */
    private void failPreparing(PresenterHandler handler) {
        handler.post(() -> {
            if (mPresenterHandler == null || mState != STATE_UPDATING
                    || mUpdateState != UPDATE_STATE_PREPARING) {
                return;
            }
            mUpdateState = UPDATE_STATE_WITHOUT_UPDATE;
            mUpdateError = FIRMWARE_UPGRADE_IS_NOT_SUPPORTED;
            mState = STATE_UPDATE_FAILED;
            notifyShowUpdateFailed();
        });
    }

    /**
     * Logs the queue order and the current index at error level for tracing.
     */
    private void printUpdateDatas(String tag) {
        StringBuilder builder = new StringBuilder();
        for (UpdateData data : mUpdateDatas) {
            builder.append(data);
            builder.append(", ");
        }
        Log.e(TAG, String.format(">>>%s<<< update data count: %s, order: %scurrent index: %s",
                tag, mUpdateDatas.size(), builder, mCurrentFirmware));
    }

    /**
     * Upgrades the first module found in boot state first and BMS last.
     * Fails if no module is in boot state.
     *
     * @param targets  upgrade sequence array
     * @param sources  firmware list from firmware cloud center
     * @param bootStates firmware boot state
     */
    private static void arrangeUpgradeSequenceByBootState(List<UpdateData> targets,
                                                          List<Firmware.Item.FirmwareItem> sources,
                                                          HashMap<String, Boolean> bootStates) {
        // Clears the queue and puts the module found in boot state first. The keys are walked in
        // HashMap order, so when several modules report boot state, the one met first in that
        // order leads. BMS goes last unless it is the leading module, in which case end is null.
        targets.clear();
        if (Boolean.TRUE.equals(bootStates.get(FirmwareUtil.Module.USB.flag))) {
            for (String moduleType : bootStates.keySet()) {
                if (Boolean.TRUE.equals(bootStates.get(moduleType))) {
                    if (moduleType.equals(FirmwareUtil.Module.BMS.flag)) {
                        addFirmwares(targets, sources, bootStates.keySet(), FirmwareUtil.Module.BMS.flag, null);
                    } else {
                        // For keys USB, X and BMS with X in boot state, the queue becomes X, then
                        // USB, then BMS.
                        addFirmwares(targets, sources, bootStates.keySet(), moduleType, FirmwareUtil.Module.BMS.flag);
                    }
                    return;
                }
            }
            addFirmwares(targets, sources, bootStates.keySet(), FirmwareUtil.Module.USB.flag,
                    FirmwareUtil.Module.BMS.flag);
        } else {
            for (String moduleType : bootStates.keySet()) {
                if (Boolean.TRUE.equals(bootStates.get(moduleType))) {
                    if (moduleType.equals(FirmwareUtil.Module.BMS.flag)) {
                        addFirmwares(targets, sources, bootStates.keySet(), FirmwareUtil.Module.BMS.flag, null);
                    } else {
                        addFirmwares(targets, sources, bootStates.keySet(), moduleType, FirmwareUtil.Module.BMS.flag);
                    }
                    return;
                }
            }
            // When no module reports boot state this throws AssertionError rather than returning
            // an empty queue.
            throw new AssertionError("固件不在Boot状态");
        }
    }

    /**
     * Adds every module whose server version is newer than its local version,
     * then moves USB to the front and BMS to the end.
     *
     * @param targets     upgrade sequence array
     * @param sources     firmware list from firmware cloud center
     * @param firmwares   firmware which need upgrade
     * @param mLocalFirma local firmware version
     */
    private static void arrangeUpgradeSequenceByCheckVersion(List<UpdateData> targets,
                                                             List<Firmware.Item.FirmwareItem> sources,
                                                             Set<String> firmwares,
                                                             HashMap<String, String> mLocalFirma) {
        // Rebuilds the queue from version checks; a module whose flag has no matching source item
        // is left out without any log line.
        targets.clear();
        for (String update_flag : firmwares) {
            for (Firmware.Item.FirmwareItem item : sources) {
                // Module names from the server are upper-cased before matching, so the boot-state
                // keys must be upper case to match.
                if (item.getModule().toUpperCase().equals(update_flag)) {
                    String latest_version = item.getVersionNumber();
                    // Every matched module must have a local version, or requireNonNull throws
                    // NullPointerException on the worker thread.
                    String local_version = Objects.requireNonNull(mLocalFirma.get(update_flag));
                    // Versions compare part by part as numbers, so "1.10" ranks above "1.9".
                    if (ToolUtils.compareVersion(latest_version, local_version) > 0) {
                        // Creating UpdateData reads and parses the whole firmware file, which is
                        // why this runs off the main thread.
                        UpdateData data = new UpdateData(item.getName(), update_flag);
                        targets.add(data);
                        Log.d(TAG, String.format("module %s need update: local %s, latest %s",
                                update_flag.toLowerCase(), local_version.toLowerCase(),
                                latest_version.toLowerCase()));
                    } else {
                        Log.d(TAG, String.format("module %s is latest: %s",
                                update_flag.toLowerCase(), local_version.toLowerCase()));
                    }
                    // Only the first source item whose module matches is used for each flag.
                    break;
                }
            }
        }
        // BMS is moved to the end first and USB to the front second; each loop breaks right after
        // changing the list, so iteration never resumes over it. For BMS, USB, X the result is
        // USB, X, BMS.
        for (UpdateData data : targets) {
            if (data.moduleInfo.flag.equals(FirmwareUtil.Module.BMS.flag)) {
                targets.remove(data);
                targets.add(data);
                break;
            }
        }
        for (UpdateData data : targets) {
            if (data.moduleInfo.flag.equals(FirmwareUtil.Module.USB.flag)) {
                targets.remove(data);
                targets.add(0, data);
                break;
            }
        }
    }

    /**
     * Verify module firmware exists and add to sequence array
     *
     * @return true: add successfully, false: no such module's firmware in server
     */
    private static boolean addFirmware(List<UpdateData> targets, List<Firmware.Item.FirmwareItem> sources,
                                       String module) {
        // Each item scanned gets an UpdateData built before its module is compared, so every
        // firmware file up to the matching one is read and must be readable; the first match is
        // appended and true is returned.
        for (Firmware.Item.FirmwareItem item : sources) {
            UpdateData updateData = new UpdateData(item.getName(), module);
            if (item.getModule().toUpperCase().equals(module)) {
                targets.add(updateData);
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the first module's firmware, then the other modules, then the last module's firmware.
     */
    private static void addFirmwares(List<UpdateData> targets, List<Firmware.Item.FirmwareItem> sources,
                                     Set<String> begins, String first, String end) {
        // The builder only feeds the log line; the queue order comes from the addFirmware calls.
        StringBuilder builder = new StringBuilder();
        if (addFirmware(targets, sources, first)) {
            builder.append(first);
        }
        // Modules other than first and end follow in the set's iteration order; a module without a
        // server firmware is skipped rather than failing.
        for (String flag : begins) {
            if (!flag.equals(first) && !flag.equals(end)) {
                if (addFirmware(targets, sources, flag)) {
                    builder.append(", ").append(flag);
                }
            }
        }
        // end is null when BMS itself leads, and in that case BMS was already excluded from the
        // middle by the comparison with first.
        if (end != null) {
            if (addFirmware(targets, sources, end)) {
                builder.append(", ").append(end);
            }
        }
        Log.d(TAG, String.format("add update firmwares sequence: %s", builder));
    }

    /**
     * Drives setup and teardown from the view's lifecycle; ON_RESUME also repaints the screen for
     * the current state, because notify runnables that ran while the screen was not resumed did
     * nothing.
     */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME: {
                // The handler lives from the first resume until destroy; later resumes reuse it,
                // so queued timeouts and writes survive pause and resume.
                if (mPresenterHandler == null) {
                    mPresenterHandler = new PresenterHandler(Looper.getMainLooper());
                }
                switch (mState) {
                    // Only a resume in STATE_INIT starts a connection; other states just repaint.
                    case STATE_INIT: {
                        connect();
                        break;
                    }
                    case STATE_CONNECTING: {
                        notifyShowConnecting();
                        break;
                    }
                    case STATE_CONNECTED: {
                        notifyShowConnected();
                        break;
                    }
                    case STATE_UPDATING: {
                        notifyShowUpdating();
                        break;
                    }
                    case STATE_UPDATE_FAILED: {
                        notifyShowUpdateFailed();
                        break;
                    }
                    case STATE_UPDATE_FINISHED: {
                        notifyShowUpdateFinished();
                        break;
                    }
                    case STATE_CONNECT_FAILED: {
                        notifyShowConnectFailed();
                        break;
                    }
                }
                break;
            }
            case ON_DESTROY: {
                // Only the listener is removed; the link is not disconnected here.
                if (mDevice != null) {
                    BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(mDevice, this);
                    mDevice = null;
                }
                BLEScanManager.getInstance(mApplication).removeScanListener(this);
                BLEAdapterManager.getInstance(mApplication).removeListener(this);
                if (mPresenterHandler != null) {
                    // Dropping all callbacks and messages cancels the connect timeout, pending
                    // writes and resends, and any queued view update.
                    mPresenterHandler.removeCallbacksAndMessages(null);
                }
                // With the handler null, later callbacks and posted code return early; the worker
                // thread's posts check for this too.
                mPresenterHandler = null;
                mLifecycle.removeObserver(this);
                mLifecycle = null;
                mView = null;
                break;
            }
        }
    }

    /**
     * Bluetooth turning off fails only a pending connection; other states are left to the
     * connection callbacks.
     */
    @Override
    public void onBluetoothAdapterStateChanged(boolean isEnable) {
        if (!isEnable) {
            if (mState == STATE_CONNECTING) {
                mState = STATE_CONNECT_FAILED;
                mConnectError = CONNECT_FAILED_BLE_DISABLE;
                notifyShowConnectFailed();
            }
        }
    }

    /**
     * Location services switching off likewise fails only STATE_CONNECTING.
     */
    @Override
    public void onGPSStateChanged(boolean isEnable) {
        if (!isEnable) {
            if (mState == STATE_CONNECTING) {
                mState = STATE_CONNECT_FAILED;
                mConnectError = CONNECT_FAILED_GPS_DISABLE;
                notifyShowConnectFailed();
            }
        }
    }

    /**
     * Bluetooth counts as enabled whenever BLEAdapterManager returns an adapter.
     */
    @Override
    public boolean isBlueEnable() {
        return BLEAdapterManager.getInstance(mApplication).getBluetoothAdapter() != null;
    }

    @Override
    public boolean isGPSEnable() {
        return BLEAdapterManager.getInstance(mApplication).isGPSEnabled();
    }

    /**
     * Connect states 3 and 10 are the ones counted as usable; performUpdate and the handler's
     * write paths call this, and update and notifyShowUpdating test the same pair inline.
     */
    public boolean isConnect() {
        return mDevice != null && (mDevice.getConnectState() == 3
                || mDevice.getConnectState() == 10);
    }

    /**
     * Registers for scan results delivered through the presenter's handler; it does nothing while
     * the handler is null.
     */
    private void scan() {
        if (mPresenterHandler == null) {
            return;
        }
        BLEScanManager.getInstance(mApplication)
                .addScanListener(this, mPresenterHandler);
    }

    /**
     * Called from the connect timeout and after a match in onScan to stop receiving scan results.
     */
    private void stopScan() {
        BLEScanManager.getInstance(mApplication)
                .removeScanListener(this);
    }

    /**
     * Every notify method follows this pattern: it cancels any pending connect timeout, posts the
     * view call at the front of the queue and re-checks the state when that call runs. Because the
     * timeout is cancelled here, callers that keep waiting call notifyConnectTimeoutDelay
     * afterwards.
     */
    private void notifyShowConnecting() {
        if (mPresenterHandler == null) {
            return;
        }
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT)) {
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        }
        // Posting at the front puts the repaint ahead of queued writes and timeouts; the runnable
        // returns without effect if the view is gone, the screen is not resumed or the state has
        // moved on.
        mPresenterHandler.postAtFrontOfQueue(
                () -> {
                    if (mView == null || !isResuming()
                            || mState != STATE_CONNECTING) {
                        return;
                    }
                    mView.showConnecting();
                }
        );
    }

    private void notifyShowConnectFailed() {
        if (mPresenterHandler == null) {
            return;
        }
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT)) {
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        }
        mPresenterHandler.postAtFrontOfQueue(
                () -> {
                    if (mView == null || !isResuming()
                            || mState != STATE_CONNECT_FAILED) {
                        return;
                    }
                    mView.showConnectFailed(mConnectError);
                }
        );
    }

    private void notifyShowConnected() {
        if (mPresenterHandler == null) {
            return;
        }
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT)) {
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        }
        mPresenterHandler.postAtFrontOfQueue(
                () -> {
                    if (mView == null || !isResuming()
                            || mState != STATE_CONNECTED) {
                        return;
                    }
                    mView.showConnected();
                }
        );
    }

    /**
     * Besides the state check this also needs a usable link; a null progress is shown as 0, while
     * a null remaining time is passed through to the view.
     */
    private void notifyShowUpdating() {
        if (mPresenterHandler == null) {
            return;
        }
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT)) {
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        }
        mPresenterHandler.postAtFrontOfQueue(
                () -> {
                    if (mView == null || !isResuming()
                            || mState != STATE_UPDATING) {
                        return;
                    }
                    if (mDevice == null
                            || !(mDevice.getConnectState() == 3
                            || mDevice.getConnectState() == 10)) {
                        return;
                    }
                    if (mUpdatingProgress == null) {
                        mView.showUpdating(0f, mUpdatingRemainTime);
                    } else {
                        mView.showUpdating(mUpdatingProgress, mUpdatingRemainTime);
                    }
                }
        );
    }

    /**
     * Nothing is shown if no update error has been set.
     */
    private void notifyShowUpdateFailed() {
        if (mPresenterHandler == null) {
            return;
        }
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT)) {
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        }
        mPresenterHandler.postAtFrontOfQueue(
                () -> {
                    if (mView == null || !isResuming()
                            || mState != STATE_UPDATE_FAILED) {
                        return;
                    }
                    if (mUpdateError != null) {
                        mView.showUpdateFailed(mUpdateError);
                    }
                }
        );
    }

    /**
     * Used after the last module's restart is acknowledged, and on resume while finished.
     */
    private void notifyShowUpdateFinished() {
        if (mPresenterHandler == null) {
            return;
        }
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT)) {
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        }
        mPresenterHandler.postAtFrontOfQueue(
                () -> {
                    if (mView == null || !isResuming()
                            || mState != STATE_UPDATE_FINISHED) {
                        return;
                    }
                    mView.showUpdateFinished();
                }
        );
    }

    /**
     * Both the Bluetooth connect and the scan permission must be granted.
     */
    @Override
    public boolean isBlueGranted() {
        return XXPermissions.isGranted(mApplication,
                Permission.BLUETOOTH_CONNECT,
                Permission.BLUETOOTH_SCAN);
    }

    /**
     * Both the coarse and the fine location permission must be granted.
     */
    @Override
    public boolean isGPSGranted() {
        return XXPermissions.isGranted(mApplication,
                Permission.ACCESS_COARSE_LOCATION,
                Permission.ACCESS_FINE_LOCATION);
    }

    /**
     * False after destroy, when mLifecycle is null.
     */
    private boolean isResuming() {
        return mLifecycle != null && mLifecycle.getCurrentState() == Lifecycle.State.RESUMED;
    }

    /**
     * Starts a module by sending its erase command through DATA_WRITE, which also arms the resend
     * timer; the ok reply is handled in onRead under ERASING.
     */
    private void erase() {
        if (mCurrentFirmware >= mUpdateDatas.size()) {
            throw new AssertionError("非法mCurrentFirmware值");
        }
        UpdateData data = mUpdateDatas.get(mCurrentFirmware);
        Log.e(TAG, data.moduleInfo.flag + "固件升级开始启动");
        mUpdateState = UPDATE_STATE_ERASING;
        Message message = Message.obtain();
        message.what = PresenterHandler.DATA_WRITE;
        message.obj = data.getEraseCommand();
        mPresenterHandler.sendMessage(message);
    }

    // 发送下一个数据包，已全部发送时返回-1
    private int write() {
        if (mCurrentFirmware >= mUpdateDatas.size()) {
            throw new AssertionError("非法mCurrentFirmware值");
        }
        UpdateData data = mUpdateDatas.get(mCurrentFirmware);
        // next() returns null once every packet of the module has been handed out.
        String order = data.next();
        if (order != null) {
            Log.e(TAG, data.moduleInfo.flag + "固件升级传包: " + data.cursor);
            mUpdateState = UPDATE_STATE_WRITING;
            Message message = Message.obtain();
            message.what = PresenterHandler.DATA_WRITE;
            message.obj = order;
            mPresenterHandler.sendMessage(message);
            // The returned cursor is the number of packets sent for this module and is already
            // advanced, so the first packet returns 1.
            return data.cursor;
        } else {
            return -1;
        }
    }

    /**
     * Sends the restart command for the module whose last packet was acknowledged; the ok reply in
     * onRead either finishes the upgrade or moves to the next module.
     */
    private void restart() {
        if (mCurrentFirmware >= mUpdateDatas.size()) {
            throw new AssertionError("非法mCurrentFirmware值");
        }
        UpdateData data = mUpdateDatas.get(mCurrentFirmware);
        Log.e(TAG, String.format("%s固件升级开始刷入", data.moduleInfo.flag));
        mUpdateState = UPDATE_STATE_RESTARTING;
        Message message = Message.obtain();
        message.what = PresenterHandler.DATA_WRITE;
        message.obj = data.getRestartCommand();
        mPresenterHandler.sendMessage(message);
    }

    /**
     * Re-arms the 10-second connect timeout, replacing any pending one; it uses the handler
     * without a null check, so callers need the handler to exist.
     */
    private void notifyConnectTimeoutDelay() {
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT)) {
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        }
        mPresenterHandler.sendEmptyMessageDelayed(PresenterHandler.MSG_CONNECT_TIMEOUT,
                10 * 1000);
    }

    /**
     * Main-looper handler that owns the connect timeout and the single command in flight: each
     * DATA_WRITE caches the hex command, writes it and schedules DATA_RETRY, and onRead cancels
     * that retry when the matching reply arrives.
     */
    public class PresenterHandler extends Handler {
        public static final int MSG_CONNECT_TIMEOUT = 0x00000001,
                DATA_WRITE = 0x00000002,
                DATA_RETRY = 0x00000003,
                DATA_FINISH = 0x00000004;
        /**
         * Delay in milliseconds between resends of the cached command.
         */
        public static final long RETRY_DELAY = 2000;
        /**
         * Hex text of the last command sent; DATA_RETRY resends it, and onRead compares two of its
         * hex pairs with write replies.
         */
        public String orderCached;
        /**
         * Number of resends of the current command; each new DATA_WRITE resets it.
         */
        public int retryCount;

        public PresenterHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Acts only while still connecting, so a late timeout is ignored; it also stops
                // any scan.
                case MSG_CONNECT_TIMEOUT: {
                    if (mState != STATE_CONNECTING) {
                        return;
                    }

                    mState = STATE_CONNECT_FAILED;
                    mConnectError = "连接超时";
                    notifyShowConnectFailed();
                    stopScan();
                    break;
                }
                // Writes are dropped unless updating, connected and inside a sequence, so commands
                // queued before a failure or disconnect do nothing.
                case DATA_WRITE: {
                    // 更新条件
                    if (mState != STATE_UPDATING) {
                        return;
                    }
                    if (!isConnect()) {
                        return;
                    }
                    if (mUpdateState == UPDATE_STATE_WITHOUT_UPDATE) {
                        return;
                    }
                    this.orderCached = (String) msg.obj;
                    this.retryCount = 0;
                    mDevice.write(CollectionUtils.stringToByte16(this.orderCached));
                    // The resend is armed right after writing; if no matching reply cancels it
                    // within 2 seconds, the command goes out again.
                    sendEmptyMessageDelayed(PresenterHandler.DATA_RETRY, RETRY_DELAY);
                    break;
                }
                case DATA_RETRY: {
                    // 更新条件
                    if (mState != STATE_UPDATING) {
                        return;
                    }
                    // 当前条件下才可以重传
                    if (!isConnect()) {
                        return;
                    }
                    if (mUpdateState == UPDATE_STATE_WITHOUT_UPDATE) {
                        return;
                    }
                    // 重传包已空
                    if (TextUtils.isEmpty(this.orderCached)) {
                        Log.e(TAG, "重发包orderCached为空");
                        return;
                    }
                    // 10次后不再重传，升级失败
                    if (this.retryCount >= 10) {
                        mUpdateState = UPDATE_STATE_WITHOUT_UPDATE;
                        mUpdateError = UPDATE_FIRMWARE_COMMUNICATION_TIMEOUT;
                        mState = STATE_UPDATE_FAILED;
                        notifyShowUpdateFailed();
                        if (mDevice != null) {
                            BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(mDevice,
                                    BLEUpdateFirmwarePresenter.this);
                            mDevice.stop();
                            mDevice = null;
                        }
                        break;
                    }
                    // First write at 0 s, then resends at 2, 4 … 20 s raise retryCount to 10, and
                    // the DATA_RETRY at 22 s fails the upgrade, so a command goes out at most 11
                    // times.
                    mDevice.write(CollectionUtils.stringToByte16(this.orderCached));
                    sendEmptyMessageDelayed(PresenterHandler.DATA_RETRY, RETRY_DELAY);
                    this.retryCount++;
                    break;
                }
                // Cancels any pending resend and clears the cached command.
                case DATA_FINISH: {
                    if (hasMessages(PresenterHandler.DATA_RETRY)) {
                        removeMessages(PresenterHandler.DATA_RETRY);
                    }
                    this.orderCached = null;
                    break;
                }
                // Unknown message codes throw AssertionError.
                default: {
                    throw new AssertionError("非法消息类型");
                }
            }
        }
    }

    /**
     * A callback for another device throws AssertionError; the rest is posted so that state
     * changes run on the main looper in order with the handler's messages.
     */
    @Override
    public void onConnectStateChanged(BLEDevice device, int state) {
        if (!device.getSerialNo().equals(mFirmwareInfo.getDeviceId())) {
            throw new AssertionError("设备回调序列号与当前Presenter序列号不一致");
        }
        if (mPresenterHandler == null) {
            return;
        }
        mPresenterHandler.post(
                () -> {
                    if (mPresenterHandler == null) {
                        return;
                    }
                    // These states are handled as a lost link; resetting the sub-state stops any
                    // running sequence, since the handler's write and resend paths return when it
                    // is WITHOUT_UPDATE.
                    switch (state) {
                        case 0:
                        case 4:
                        case 5:
                        case 7:
                        case 8:
                        case 9: {
                            mUpdateState = UPDATE_STATE_WITHOUT_UPDATE;
                            // A drop after a finished upgrade is ignored, so the finished screen
                            // stays.
                            if (mState == STATE_UPDATE_FINISHED) {
                                // ignore
                            } else if (mState == STATE_CONNECTING) {
                                // 判断蓝牙权限开关
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                    if (!isBlueGranted()) {
                                        mConnectError = CONNECT_FAILED_BLE_DENIED;
                                        mState = STATE_CONNECT_FAILED;
                                        notifyShowConnectFailed();
                                        break;
                                    }
                                }
                                // 判断蓝牙适配器
                                if (!isBlueEnable()) {
                                    mConnectError = CONNECT_FAILED_BLE_DISABLE;
                                    mState = STATE_CONNECT_FAILED;
                                    notifyShowConnectFailed();
                                    break;
                                }
                                // 判断定位权限
                                if (!isGPSGranted()) {
                                    mConnectError = CONNECT_FAILED_GPS_DENIED;
                                    mState = STATE_CONNECT_FAILED;
                                    notifyShowConnectFailed();
                                    break;
                                }
                                // 判断GPS开启状态
                                if (!isGPSEnable()) {
                                    mConnectError = CONNECT_FAILED_GPS_DISABLE;
                                    mState = STATE_CONNECT_FAILED;
                                    notifyShowConnectFailed();
                                    break;
                                }
                                // While connecting, a drop is checked against permissions and
                                // switches in turn and otherwise answered with a scan; the connect
                                // timeout armed earlier still limits the wait.
                                scan();
                            } else if (mState == STATE_UPDATING) {
                                // During an upgrade the drop fails it with a literal message, and
                                // mDevice is kept.
                                mState = STATE_UPDATE_FAILED;
                                mUpdateError = "蓝牙已断开";
                                notifyShowUpdateFailed();
                            } else if (mState == STATE_CONNECTED) {
                                // From connected, the state becomes CONNECT_FAILED first, and the
                                // reason is the first failing check, with a generic disconnect
                                // message as the fallback.
                                mState = STATE_CONNECT_FAILED;
                                // 蓝牙权限开关
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                    if (!isBlueGranted()) {
                                        mConnectError = CONNECT_FAILED_BLE_DENIED;
                                        notifyShowConnectFailed();
                                        break;
                                    }
                                }
                                // 判断蓝牙适配器
                                if (!isBlueEnable()) {
                                    mConnectError = CONNECT_FAILED_BLE_DISABLE;
                                    notifyShowConnectFailed();
                                    break;
                                }
                                // 判断定位权限
                                if (!isGPSGranted()) {
                                    mConnectError = CONNECT_FAILED_GPS_DENIED;
                                    notifyShowConnectFailed();
                                    break;
                                }
                                // 判断GPS开启状态
                                if (!isGPSEnable()) {
                                    mConnectError = CONNECT_FAILED_GPS_DISABLE;
                                    notifyShowConnectFailed();
                                    break;
                                }
                                mConnectError = "蓝牙已断开";
                                notifyShowConnectFailed();
                            } else {
                                // ignore
                            }
                            break;
                        }
                        case 1: {
                            // State 1 means a new attempt: the sub-state is reset, and the timeout
                            // is re-armed only while still connecting, since notifyShowConnecting
                            // has just cancelled it.
                            mUpdateState = UPDATE_STATE_WITHOUT_UPDATE;
                            notifyShowConnecting();
                            if (mState == STATE_CONNECTING) notifyConnectTimeoutDelay();
                            break;
                        }
                        case 3: {
                            // Battery check as in performConnect; a device that is too low is
                            // disconnected without being stored, and this inside the lambda still
                            // refers to the presenter.
                            if (device.getInfo() != null && Integer.parseInt(device.getInfo().getAvailablePower()) < LOW_POWER_VALUE) {
                                mState = STATE_CONNECT_FAILED;
                                mConnectError = CONNECT_ERROR_POWER_LOW;
                                notifyShowConnectFailed();
                                BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(device, this);
                                device.disconnect();
                            } else {
                                mDevice = device;
                                mState = STATE_CONNECTED;
                                notifyShowConnected();
                            }
                            break;
                        }
                        case 10: {
                            // State 10 adopts the device as connected without a battery check.
                            mDevice = device;
                            mState = STATE_CONNECTED;
                            notifyShowConnected();
                            break;
                        }
                    }
                }
        );
    }

    @Override
    public void onWrote(BLEDevice device, byte[] data) {

    }

    /**
     * Advances the upgrade on each device reply; it acts only on replies from the held device
     * while updating, and only when the reply has more than four fields and the fifth is 22.
     */
    @Override
    public void onRead(BLEDevice device, byte[] data) {
        // device check
        if (device != mDevice) {
            return;
        }
        if (mPresenterHandler == null) {
            return;
        }
        if (mState != STATE_UPDATING) {
            return;
        }
        // The bytes become hex text split on the slash character, so fields are compared as
        // two-character strings such as 00.
        String[] datas = CollectionUtils.bytesToHexString(data).split("/");
        // filter update response and length and rom response
        if (datas.length > 4 && datas[4].equals("22")) {
            if (mUpdateState == UPDATE_STATE_WRITING) {
                if (TextUtils.isEmpty(mPresenterHandler.orderCached)) {
                    Log.e(TAG, "handleUpdate时Cashed为空");
                    return;
                } else {
                    // file offset verify
                    if ((!datas[5].equals(mPresenterHandler.orderCached.substring(24, 26))) ||
                            !datas[6].equals(mPresenterHandler.orderCached.substring(26, 28))) {
                        // A reply whose two checked fields differ from the same positions of the
                        // cached command is stale; it is logged and dropped, and its resend timer
                        // stays armed.
                        Log.w(TAG, "过期回复：" + Arrays.toString(datas));
                        return;
                    }
                    // remove resend task
                    if (mPresenterHandler.hasMessages(PresenterHandler.DATA_RETRY)) {
                        mPresenterHandler.removeMessages(PresenterHandler.DATA_RETRY);
                    }
                }
            } else {
                // In the erase and restart steps, any frame of this type cancels the resend
                // without the offset check.
                if (mPresenterHandler.hasMessages(PresenterHandler.DATA_RETRY)) {
                    mPresenterHandler.removeMessages(PresenterHandler.DATA_RETRY);
                }
            }
            // 01 6A 01 00 22 PP PP QQ QQ RR RR [RR RR RR RR]
            // 01 3A 01 00 22 SS SS TT TT UU UU VV VV WW WW XX XX
            // response ok flag
            boolean isOk = datas[7].equals("00") && datas[8].equals("00");
            // A reply with any value other than 00 00 in the two result fields takes the failure
            // branch of the current step.
            switch (mUpdateState) {
                case UPDATE_STATE_WITHOUT_UPDATE:
                case UPDATE_STATE_PREPARING: {
                    // A reply of this type when no sequence runs, or while still preparing, throws
                    // AssertionError.
                    throw new AssertionError("mUpdateState值错误");
                }
                case UPDATE_STATE_ERASING: {
                    // After a good erase, the first packet is delayed by the module's eraseTime;
                    // the runnable checks that the step is still ERASING, so a failure or
                    // disconnect in between cancels it.
                    if (isOk) {
                        // 擦除完成后开始写入数据包
                        mPresenterHandler.postDelayed(
                                () -> {
                                    if (mState != STATE_UPDATING) {
                                        return;
                                    }
                                    if (mUpdateState != UPDATE_STATE_ERASING) {
                                        return;
                                    }
                                    int cursor = write();
                                    if (cursor == -1) {
                                        // A module with zero packets, from an empty file, makes
                                        // this first write return -1 and throw.
                                        throw new AssertionError("erase后write错误");
                                    }
                                },
                                mUpdateDatas.get(mCurrentFirmware).moduleInfo.eraseTime
                        );
                    } else {
                        Log.e(TAG, "升级启动失败");
                        // A failed step leaves the link up and resets the sub-state, so update()
                        // can run again once connect() puts mState back to connected.
                        mState = STATE_UPDATE_FAILED;
                        mUpdateState = UPDATE_STATE_WITHOUT_UPDATE;
                        mUpdateError = "升级启动失败";
                        notifyShowUpdateFailed();
                    }
                    break;
                }
                case UPDATE_STATE_WRITING: {
                    if (isOk) {
                        int cursor = write();
                        // A return of -1 means the module's last packet was acknowledged, so the
                        // restart command follows.
                        if (cursor == -1) {
                            restart();
                        } else {
                            // process update state
                            int currentPosition = cursor;
                            // Progress is the current module's sent packets plus all packets of
                            // earlier modules, over the total: modules of 100 and 50 packets, with
                            // index 1 and cursor 10, give 110 / 150 ≈ 0.73.
                            int sumPosition = 0;
                            float firmwareUpdateDeviceRate = 0f;
                            long change_time = 0;
                            for (int i = 0; i < mUpdateDatas.size(); i++) {
                                UpdateData data1 = mUpdateDatas.get(i);
                                if (i == 0) {
                                    // Timing comes from the first module in the queue: its elapsed
                                    // time per packet sent, and its updateRate as the reference
                                    // that the other modules' updateRate values are scaled
                                    // against.
                                    firmwareUpdateDeviceRate = (float) data1.updateDuringTime / data1.cursor;
                                    change_time = data1.moduleInfo.updateRate;
                                }
                                if (i < mCurrentFirmware) {
                                    currentPosition += data1.packageCount;
                                }
                                sumPosition += data1.packageCount;
                            }
                            mUpdatingProgress = ((float) currentPosition) / sumPosition;
                            long remainTime = 0L;
                            for (int i = mCurrentFirmware; i < mUpdateDatas.size(); i++) {
                                UpdateData data1 = mUpdateDatas.get(i);
                                // Each module from the current one adds its unsent packets times
                                // the scaled per-packet time, and later modules also add their
                                // eraseTime. At 100 ms per packet and equal rates, 30 unsent
                                // packets plus a later 40-packet module with eraseTime 1500 give
                                // 3000 + 4000 + 1500 = 8500 ms.
                                remainTime = (long) (remainTime + (float) data1.moduleInfo.updateRate
                                        / change_time * firmwareUpdateDeviceRate
                                        * (data1.packageCount - data1.cursor));
                                if (i > mCurrentFirmware) {
                                    remainTime += data1.moduleInfo.eraseTime;
                                }
                            }
                            mUpdatingRemainTime = remainTime;
                            notifyShowUpdating();
                        }
                    } else {
                        Log.e(TAG, "升级传包失败");
                        mState = STATE_UPDATE_FAILED;
                        mUpdateState = UPDATE_STATE_WITHOUT_UPDATE;
                        mUpdateError = "升级传包失败";
                        notifyShowUpdateFailed();
                    }
                    break;
                }
                case UPDATE_STATE_RESTARTING: {
                    // An ok restart of the last module ends the upgrade and closes the device;
                    // otherwise the index advances and the next erase starts 2 seconds later, but
                    // only if the step is still RESTARTING.
                    if (isOk) {
                        // 判定是否还有下一个固件需要升级
                        if (mCurrentFirmware == (mUpdateDatas.size() - 1)) {
                            Log.e(TAG, "分固件升级完成");
                            mState = STATE_UPDATE_FINISHED;
                            notifyShowUpdateFinished();
                            device.close();
                        } else {
                            // 存在下一个
                            mCurrentFirmware++;
                            mPresenterHandler.postDelayed(
                                    () -> {
                                        if (mState != STATE_UPDATING) {
                                            return;
                                        }
                                        if (mUpdateState != UPDATE_STATE_RESTARTING) {
                                            return;
                                        }
                                        erase();
                                    },
                                    2000
                            );
                        }
                    } else {
                        Log.e(TAG, "升级重启失败");
                        mState = STATE_UPDATE_FAILED;
                        mUpdateState = UPDATE_STATE_WITHOUT_UPDATE;
                        mUpdateError = "升级重启失败";
                        notifyShowUpdateFailed();
                    }
                    break;
                }
            }
        }
    }

    /**
     * One module's firmware image, loaded whole at construction and cut into 128-byte packets by
     * next(); the worker thread builds these, then the main looper reads and advances them.
     */
    public static class UpdateData {
        /**
         * cursor is the index of the next packet to hand out, running from 0 to packageCount.
         */
        int cursor,
                packageCount;
        /**
         * Timing in milliseconds: updateStartTime is stamped at the first packet, and
         * updateDuringTime is the time since then, which the remaining-time estimate reads.
         */
        long updateStartTime,
                updateDuringTime,
                fileLength;
        String crc;
        /**
         * File bytes as text tokens split on spaces; stays null if that text is empty.
         */
        String[] data;
        final FirmwareUtil.Module moduleInfo;

        /**
         * Reads the file from the app's firmware directory and computes its CRC and packet count;
         * any read failure becomes an AssertionError, so a missing file stops preparation.
         */
        public UpdateData(String fileName, String moduleInfo) {
            File file = new File(ToolUtils.filePath(BaseApplication.getContext())
                    + File.separator + fileName);
            // assemble order data
            try {
                FileInputStream fls = new FileInputStream(ToolUtils.filePath(BaseApplication.getContext())
                        + File.separator + fileName);
                byte[] bts = CollectionUtils.readStreams(fls);
                this.crc = CollectionUtils.getCRC(bts);
                String str = CollectionUtils.bytesByStringBuilder(bts);
                if (!TextUtils.isEmpty(str)) {
                    this.data = str.split(" ");
                }
                //读文件长度
                this.fileLength = file.length();
                //determine file count
                if (this.fileLength % 128 == 0) {
                    this.packageCount = (int) (this.fileLength / 128);
                } else {
                    this.packageCount = (int) (this.fileLength / 128 + 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new AssertionError("文件名错误");
            }
            // moduleInfo is resolved from the module flag, not from the file name.
            this.moduleInfo = FirmwareUtil.getModule(moduleInfo);
        }

        /**
         * Builds the command for packet cursor and advances; returns null once all packets are
         * out. For 3 packets the calls return packets 0, 1 and 2 and then null, with the first
         * call stamping the start time and the null call the total duration.
         */
        public String next() {
            String order = null;
            if (this.cursor < this.packageCount) {
                if (this.cursor == 0) {
                    this.updateStartTime = System.currentTimeMillis();
                } else {
                    this.updateDuringTime = System.currentTimeMillis() - this.updateStartTime;
                }
                // every package data length: 128 bytes
                order = CollectionUtils.getOrder(this.packageCount, this.cursor, 128, this.data, this.crc,
                        this.moduleInfo.moduleCommandFlag, this.fileLength, "7E");
                this.cursor++;
            } else if (this.cursor == this.packageCount) {
                this.updateDuringTime = System.currentTimeMillis() - this.updateStartTime;
            }
            return order;
        }

        /**
         * The erase and restart commands differ only in the step code passed along with the
         * module's command flag.
         */
        public String getEraseCommand() {
            return CollectionUtils.toUpdate(moduleInfo.moduleCommandFlag, "01", "7E");
        }

        public String getRestartCommand() {
            return CollectionUtils.toUpdate(moduleInfo.moduleCommandFlag, "03", "7E");
        }

        /**
         * Readies the module for a retried sequence while keeping its parsed data.
         */
        public void reuse() {
            this.cursor = 0;
            this.updateStartTime = 0;
            this.updateDuringTime = 0;
        }

        /**
         * Used by printUpdateDatas to log module, size, packet count and CRC.
         */
        @NonNull
        @Override
        public String toString() {
            return String.format("%s(%s bytes, %s package, crc %s)",
                    moduleInfo.flag, fileLength, packageCount, crc);
        }
    }

    @Override
    public void onUpdateInfo(BLEDevice device, DeviceInfo info) {}

    /**
     * Connects to scan results whose name equals the device id: any previously held link loses
     * this listener, the new connection becomes mDevice, the timeout restarts and scanning stops.
     */
    @Override
    public void onScan(List<BLEScanManager.ScanDevice> data) {
        for (BLEScanManager.ScanDevice item : data) {
            if (mFirmwareInfo.getDeviceId().equals(item.getName())) {
                if (mDevice != null) {
                    BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(mDevice, this);
                }
                mDevice = BLEDeviceManager.getInstance(mApplication).connect(item, this);
                notifyConnectTimeoutDelay();
                stopScan();
            }
        }
    }
}
