/*
 * Connects to one BLE device chosen by serial number and runs a network-provisioning exchange with
 * it, tied to an Android lifecycle. On resume it creates a main-looper handler and calls
 * connect(). connect() reuses a cached device, or connects by MAC from a bind record, or scans for
 * an advertised name equal to the serial; a 10 s timeout message is armed while this runs.
 * Commands go through the handler, which writes each frame and resends it on a timer until a reply
 * arrives or retries run out. onRead matches replies by header and command type, and feeds
 * certificate chunks from CRTData one at a time. View updates are posted to the handler and shown
 * only while the lifecycle is RESUMED; pause drops pending work and destroy releases listeners,
 * handler and view.
 */
package com.beltador.niuess.presenter;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.beltador.niuess.bean.DeviceInfo;
import com.beltador.niuess.bean.RegisterDevice;
import com.beltador.niuess.contract.BLEConfigNetworkContract;
import com.beltador.niuess.util.CollectionUtils;
import com.beltador.niuess.util.devicebind.BindDeviceManager;
import com.beltador.niuess.util.deviceconnect.BLEAdapterManager;
import com.beltador.niuess.util.deviceconnect.BLEDevice;
import com.beltador.niuess.util.deviceconnect.BLEDeviceManager;
import com.beltador.niuess.util.deviceconnect.BLEScanManager;
import com.beltador.niuess.util.deviceconnect.ConfigNetworkType;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The presenter listens to its own lifecycle, to scan results, to adapter and GPS state, and to
 * device communication. The handler is shared state: it is created on the first resume, and most
 * methods do nothing while it is null.
 */
public class BLEConfigNetworkPresenter implements BLEConfigNetworkContract.Presenter, LifecycleEventObserver, BLEScanManager.ScanListener, BLEAdapterManager.BLEAdapterStateListener, BLEDeviceManager.CommunicationListener {
    /** 应用上下文 */
    private final Application mApplication;
    /** 设备序列号 */
    private final String mDeviceSerialNo;
    /** 生命周期 */
    private Lifecycle mLifecycle;
    /** 监听扫描的目标设备 */
    private BLEDevice mDevice;
    /** presenter的Handler */
    private PresenterHandler mPresenterHandler;
    /** 当前需要配置的命令类型 */
    private String commandType;
    /** 当前证书分包类型 */
    private ConfigNetworkType subpackageType;
    /** 证书分包数据 */
    private final Map<ConfigNetworkType, CRTData> crtDataMap = new HashMap<>();
    /** 配置网络视图 */
    private BLEConfigNetworkContract.View mView;

    public BLEConfigNetworkPresenter(Application application, Lifecycle lifecycle, String deviceSerialNo, BLEConfigNetworkContract.View view) {
        this.mApplication = application;
        this.mLifecycle = lifecycle;
        /* 侦听生命周期 */
        lifecycle.addObserver(this);
        mView = view;
        // The serial number is the key for the cached device, the bind record and scan-name
        // matching, so an empty value is rejected with AssertionError.
        if (TextUtils.isEmpty(deviceSerialNo)) {
            throw new AssertionError("deviceSerialNo不能为空");
        }
        mDeviceSerialNo = deviceSerialNo;
    }

    /**
     * 开始扫描
     */
    private void scan() {
        // Before the first ON_RESUME there is no handler, so nothing is registered and the scan
        // does not start.
        if (mPresenterHandler == null) {
            return;
        }
        BLEScanManager.getInstance(mApplication).addScanListener(this, mPresenterHandler);
    }

    /**
     * 停止扫描
     */
    private void stopScan() {
        BLEScanManager.getInstance(mApplication).removeScanListener(this);
    }

    /**
     * 连接设备
     */
    @Override
    public void connect() {
        // Steps run in order: cached device, Bluetooth permission, adapter, bind record (direct
        // connect) or location permission, GPS and scan, then the connecting state and timeout.
        if (mDevice == null) {
            /* 从缓存中取回设备 */
            mDevice = BLEDeviceManager.getInstance(mApplication).getDevice(mDeviceSerialNo);
        }

        /* 是否缓存有该有设备已经连接成功返回 */
        if (mDevice != null) {
            // State 3 is the only state isConnect treats as connected. The listener is attached
            // again so replies reach this presenter, and no timeout is armed.
            if (mDevice.getConnectState() == 3) {
                /* 顺从设备侦听命令回调 */
                BLEDeviceManager.getInstance(mApplication).addCommunicationListener(mDevice, this);
                notifyConnected();
                return;
            } else if (mDevice.getConnectState() == 1) {
                /* 顺从设备侦听命令回调 */
                BLEDeviceManager.getInstance(mApplication).addCommunicationListener(mDevice, this);
                notifyConnecting();
                // A device in state 1 is still connecting, so the deadline is reset to a full 10 s
                // instead of starting a second connection.
                notifyConnectTimeoutDelay();
                return;
            } else {
                /* 取消设备侦听命令回调 */
                BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(mDevice, this);
            }
        }
        /* 检测是否获取了蓝牙权限 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !isBlueGranted()) {
            // The permission dialog needs a visible view, so the request is made only while
            // RESUMED; otherwise the next ON_RESUME calls connect() again.
            if (!isResuming()) {
                return;
            }
            mView.requestBluetoothPermission(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    if (all) {
                        // Only a full grant restarts connect() from the top. A partial grant is
                        // treated the same as a denial.
                        connect();
                    } else {
                        if (mView != null) {
                            mView.showBluetoothPermissionDenied();
                        }
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    OnPermissionCallback.super.onDenied(permissions, never);
                    if (mView != null) {
                        mView.showBluetoothPermissionDenied();
                    }
                }
            });
            return;
        }
        /* 检测蓝牙适配器(蓝牙是否可用) */
        BluetoothAdapter bluetoothAdapter = BLEAdapterManager.getInstance(mApplication).getBluetoothAdapter();
        // A null adapter reports Bluetooth as disabled. No timeout is armed, and the adapter
        // listener calls connect() again when Bluetooth comes back.
        if (bluetoothAdapter == null) {
            notifyBluetoothDisabled();
        } else {
            /* 是否有新绑定的设备，有直接连接，没有扫描 */
            RegisterDevice.Result registerDevice = BindDeviceManager.getInstance(mApplication).getDevice(mDeviceSerialNo);
            // A bound device with a known MAC is connected directly, which skips the location
            // permission, GPS check and scan needed by the other branch.
            if (registerDevice != null && !TextUtils.isEmpty(registerDevice.getMacAddress())) {
                /* 连接设备 */
                mDevice = BLEDeviceManager.getInstance(mApplication).connect(bluetoothAdapter.getRemoteDevice(registerDevice.getMacAddress()), mDeviceSerialNo, this);
            } else {
                /* 检测是否获取了GPS权限 */
                if (!isGPSGranted()) {
                    // Location permission is requested only on the scan path, and only while
                    // RESUMED.
                    if (!isResuming()) {
                        return;
                    }
                    mView.requestGPSPermission(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                connect();
                            } else {
                                if (mView != null) {
                                    mView.showGPSPermissionDenied();
                                }
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            OnPermissionCallback.super.onDenied(permissions, never);
                            if (mView != null) {
                                mView.showGPSPermissionDenied();
                            }
                        }
                    });
                    return;
                }
                /* 检测GPS是否可用 */
                if (!isGPSEnable()) {
                    // If GPS is off, the method returns before the scan and before any connecting
                    // state or timeout; onGPSStateChanged retries when GPS turns on.
                    notifyGPSDisabled();
                    return;
                }
                scan();
            }

            notifyConnecting();
            // The timeout is armed only if none is pending. Repeated connect() calls made from
            // onConnectStateChanged therefore keep the first deadline. For example, a disconnect 4
            // s in retries with about 6 s left, not a new 10 s.
            if (!mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT)) {
                notifyConnectTimeoutDelay();
            }
        }
    }

    /**
     * 连接等待超时回调
     */
    private void notifyConnectTimeoutDelay() {
        if (mPresenterHandler == null) {
            return;
        }
        // Removing the old message first keeps at most one timeout pending.
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT)) {
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        }
        // When this fires after 10 s, the MSG_CONNECT_TIMEOUT case in the handler stops the scan,
        // closes the device and shows the timeout.
        mPresenterHandler.sendEmptyMessageDelayed(PresenterHandler.MSG_CONNECT_TIMEOUT, 10000L);
    }

    /**
     * GPS未启用
     */
    private void notifyGPSDisabled() {
        if (mPresenterHandler == null) {
            return;
        }
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT)) {
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        }
        // The view is touched only inside the posted runnable and only if it is still RESUMED when
        // the runnable runs. After destroy, mView is null and the lifecycle is gone.
        mPresenterHandler.post(() -> {
            if (mView != null && isResuming()) {
                mView.showGPSDisabled();
            }
        });
    }

    /**
     * 正在连接设备
     */
    private void notifyConnecting() {
        if (mPresenterHandler == null) {
            return;
        }
        // Unlike the other notifiers, this one leaves the connect timeout in place, because the
        // connection is still in progress.
        mPresenterHandler.post(() -> {
            if (mView != null && isResuming()) {
                mView.showConnecting();
            }
        });
    }

    /**
     * 集中设备连接成功
     */
    private void notifyConnected() {
        if (mPresenterHandler == null) {
            return;
        }
        /* 移除连接超时 */
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT)) {
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        }
        /* 发送连接成功 */
        mPresenterHandler.post(() -> {
            if (mView != null && isResuming()) {
                mView.showConnected();
            }
        });
    }

    /**
     * 集中设备断开连接
     */
    private void notifyDisconnected() {
        if (mPresenterHandler == null) {
            return;
        }
        /* 移除连接超时 */
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT)) {
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        }
        /* 发送断开连接 */
        mPresenterHandler.post(() -> {
            if (mView != null && isResuming()) {
                mView.showDisconnected();
            }
        });
    }

    /**
     * 蓝牙未启用
     */
    private void notifyBluetoothDisabled() {
        if (mPresenterHandler == null) {
            return;
        }
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT)) {
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        }
        mPresenterHandler.post(() -> {
            if (mView != null && isResuming()) {
                mView.showBluetoothDisabled();
            }
        });
    }

    /**
     * Reports which provisioning step the device confirmed, and cancels any pending connect
     * timeout.
     */
    private void notifyRead(ConfigNetworkType configNetworkType) {
        if (mPresenterHandler == null) {
            return;
        }
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT)) {
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        }
        mPresenterHandler.post(() -> {
            if (mView != null && isResuming()) {
                mView.onRead(configNetworkType);
            }
        });
    }

    /**
     * Reports the result of the Wi-Fi step. It is called from onRead with the status byte, and
     * from the handler with false when retries run out.
     */
    private void notifyWifiConnectSuccess(boolean isSuccess) {
        if (mPresenterHandler == null) {
            return;
        }
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT)) {
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        }

        mPresenterHandler.post(() -> {
            if (mView != null && isResuming()) {
                mView.onWIFIConnectSuccess(isSuccess);
            }
        });
    }

    /**
     * Called when a RESPONSE reply arrives, which ends the exchange successfully.
     */
    private void notifyConfigNetworkCompletion() {
        if (mPresenterHandler == null) {
            return;
        }
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT)) {
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        }

        mPresenterHandler.post(() -> {
            if (mView != null && isResuming()) {
                mView.onConfigNetworkCompletion();
            }
        });
    }

    /**
     * Called for a non-zero CONNECT status, an empty certificate, or when retries run out for any
     * command other than WIFI.
     */
    private void notifyConfigNetworkFailed() {
        if (mPresenterHandler == null) {
            return;
        }
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT)) {
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        }

        mPresenterHandler.post(() -> {
            if (mView != null && isResuming()) {
                mView.onConfigNetworkFailed();
            }
        });
    }

    /**
     * 检测蓝牙权限是否已经给予
     * @return {@code true} 蓝牙权限已给予 {@code false} 蓝牙权限未给予
     */
    private boolean isBlueGranted() {
        /* S及以上需要判断BLUETOOTH_SCAN动态权限 */
        return XXPermissions.isGranted(mApplication, "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
    }

    /**
     * 检测定位权限是否已经给予
     * @return {@code true} 定位权限已给予 {@code false} 定位权限未给予
     */
    private boolean isGPSGranted() {
        // The location permissions are checked only on the scan path of connect().
        return XXPermissions.isGranted(mApplication, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
    }

    /**
     * 检测BLE设备是否连接
     * @return {@code true} 已经连接 {@code false} 没有连接
     */
    @Override
    public boolean isConnect() {
        // A null device counts as not connected, so callers need no separate null check.
        return mDevice != null && mDevice.getConnectState() == 3;
    }

    /**
     * BLE设备控制
     */
    @Override
    public void control(String command) {
        if (!isConnect()) {
            return;
        }
        // The command is a hex string with two characters per byte. Characters 4–5, uppercased,
        // become the type that onRead compares with the third field of a reply. For example,
        // "aabbcc…" gives "CC". The command must be at least 6 characters long.
        commandType = command.substring(4, 6).toUpperCase();
        handleCommandTimeout(command);
    }

    /**
     * 处理BLE设备控制超时
     */
    private void handleCommandTimeout(String command) {
        // The message is sent with no delay. Its handler case writes the frame and arms the first
        // resend, so the "timeout" is the start of the retry chain.
        Message message = Message.obtain();
        message.what = PresenterHandler.MSG_COMMAND_TIMEOUT;
        message.obj = command;

        mPresenterHandler.sendMessage(message);
    }

    /**
     * 分包控制写入
     */
    private int write() {
        // subpackageType must have been stored by subpackageControl before any chunk is written.
        if (!crtDataMap.containsKey(subpackageType)) {
            throw new AssertionError("非法分包类型");
        }

        CRTData crt = crtDataMap.get(subpackageType);
        // 获取写入蓝牙指令
        String command = Objects.requireNonNull(crt).next();
        if (command != null) {
            Message message = Message.obtain();
            message.what = PresenterHandler.MSG_WRITE_SUBPACKAGE;
            message.obj = command;
            mPresenterHandler.sendMessage(message);
            // Returns the cursor after it has advanced, so the first chunk returns 1. Only -1 has
            // a special meaning to callers.
            return crt.cursor;
        } else {
            /* 标识分包完成 */
            return -1;
        }
    }

    /**
     * 证书分包控制
     */
    @Override
    public void subpackageControl(ConfigNetworkType type) {
        if (!isConnect()) {
            return;
        }

        // The type string is stored as commandType so that certificate replies pass the type check
        // in onRead.
        commandType = CollectionUtils.getFieldType(type).toUpperCase();
        subpackageType = type;
        // A new CRTData re-reads the cache file on every call and replaces any earlier entry for
        // the same type, so a repeated call starts the transfer from chunk 0.
        CRTData data = new CRTData(mApplication, type);
        data.reuse();
        crtDataMap.put(type, data);
        // An empty or unreadable file leaves packageCount at 0, so the first write returns -1 and
        // provisioning fails immediately.
        if (write() == -1) {
            notifyConfigNetworkFailed();
        }
    }

    /**
     * 检测蓝牙适配器是否正常
     */
    @Override
    public boolean isBlueEnable() {
        return BLEAdapterManager.getInstance(mApplication).getBluetoothAdapter() != null;
    }

    /**
     * 检测GPS是否可用
     */
    @Override
    public boolean isGPSEnable() {
        return BLEAdapterManager.getInstance(mApplication).isGPSEnabled();
    }

    @Override
    public void onScan(List<BLEScanManager.ScanDevice> result) {
        // The scan device's name is compared with the serial number. On a match, the listener is
        // moved from any earlier device to the new connection, and scanning stops.
        for (BLEScanManager.ScanDevice scanDevice : result) {
            /* 按系列号从扫描结果中选取目标设备 */
            if (mDeviceSerialNo.equals(scanDevice.getName())) {
                /* 取消设备侦听命令回调 */
                if (mDevice != null) {
                    BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(mDevice, this);
                }
                mDevice = BLEDeviceManager.getInstance(mApplication).connect(scanDevice, this);
                stopScan();
            }
        }
    }

    /**
     * 检测生命周期是否处于恢复状态
     * @return {@code true} 处于恢复状态 {@code false} 没有处于恢复状态
     */
    private boolean isResuming() {
        // Every view update and every device or adapter callback is gated on this. It is also
        // false after destroy, because mLifecycle is set to null.
        return mLifecycle != null && mLifecycle.getCurrentState() == Lifecycle.State.RESUMED;
    }

    /**
     * 生命周期状态改变回调
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME: {
                /* 监听蓝牙适配器状态 */
                if (mPresenterHandler == null) {
                    // The handler is created once and kept across pause and resume, because pause
                    // only clears its queue. Adapter callbacks are delivered on it.
                    mPresenterHandler = new PresenterHandler(Looper.getMainLooper());
                    // 注册蓝牙适配器状态回调
                    BLEAdapterManager.getInstance(mApplication).addListener(this, mPresenterHandler);
                }
                // 开始连接当前绑定的设备
                if (!isConnect()) {
                    // Each resume either restarts connect() or shows the connected state again,
                    // because pause removed any view updates that were still pending.
                    connect();
                } else {
                    notifyConnected();
                }
                break;
            }
            case ON_PAUSE: {
                // 取消所有未完成的任务
                if (mPresenterHandler == null) {
                    return;
                }
                // This clears every pending message and runnable: the connect timeout, command
                // resends, chunk writes and queued view updates. A provisioning exchange in flight
                // stops being retried while paused.
                mPresenterHandler.removeCallbacksAndMessages(null);
                break;
            }
            case ON_DESTROY: {
                /* 不侦听连接状态 */
                if (mDevice != null) {
                    // The device listener is removed before the reference is dropped, so no more
                    // communication callbacks arrive here.
                    BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(mDevice, this);
                    mDevice = null;
                }
                /* 不再侦听蓝牙适配器状态 */
                BLEAdapterManager.getInstance(mApplication).removeListener(this);
                /* 移除所有异步消息及回调 */
                if (mPresenterHandler != null) {
                    mPresenterHandler.removeCallbacksAndMessages(null);
                }
                // With the handler, lifecycle and view set to null, later callbacks stop at their
                // null or isResuming checks.
                mPresenterHandler = null;
                mLifecycle.removeObserver(this);
                mLifecycle = null;
                mView = null;
                break;
            }
            default:
                break;
        }
    }

    /**
     * 已写向设备数据回调
     */
    @Override
    public void onWrote(BLEDevice device, byte[] command) {}

    /**
     * 从设备读取数据回调
     *
     * @param device  读取数据源设备
     * @param command 读取的命令
     */
    @Override
    public void onRead(BLEDevice device, byte[] command) {
        if (mPresenterHandler == null) {
            return;
        }
        // The reply is turned into slash-separated hex fields, for example "FB/18/CC/xx/00". At
        // least five fields are needed because the status is read from index 4.
        String[] hexString = CollectionUtils.bytesToHexString(command).split("/");

        if (hexString.length <= 4 || !hexString[0].equals("FB") || !hexString[1].equals("18")) {
            return;
        }
        // Only replies whose third field equals the type of the last command are handled. Matching
        // replies cancel the pending resend.
        if (hexString[2].equals(commandType)) {
            if (mPresenterHandler.hasMessages(PresenterHandler.MSG_COMMAND_RETRY)) {
                mPresenterHandler.removeMessages(PresenterHandler.MSG_COMMAND_RETRY);
            }
            // 根据返回的命令获取配网指令类型
            ConfigNetworkType configNetworkType = CollectionUtils.getConfigNetworkType(hexString[2], true);
            // A "00" status means Wi-Fi success. A success reply then also goes on to the generic
            // notifyRead below, because WIFI is not one of the later special cases.
            if (configNetworkType.equals(ConfigNetworkType.WIFI)) {
                if (!hexString[4].equals("00")) {
                    notifyWifiConnectSuccess(false);
                    return;
                }
                notifyWifiConnectSuccess(true);
            }
            if (configNetworkType.equals(ConfigNetworkType.CA_CRT) ||
                    configNetworkType.equals(ConfigNetworkType.CLIENT_CRT) ||
                    configNetworkType.equals(ConfigNetworkType.CLIENT_KEY)
            ) {
                // 这里分包命令下发3部分：CA证书，客户端证书，私有密钥，一次发一部分
                if (hexString[4].equals(mPresenterHandler.command.substring(14, 16))) {
                    int cursor = write();
                    if (cursor == -1) {
                        // 配网类型类型（SAVE_CA / SAVE_CLIENT_CRT / SAVE_CLIENT_KEY）
                        notifyRead(CollectionUtils.getConfigNetworkType(hexString[2], false));
                    }
                }
                return;
            }
            // For CONNECT, any status other than "00" ends provisioning as failed.
            if (configNetworkType.equals(ConfigNetworkType.CONNECT) && !hexString[4].equals("00")) {
                notifyConfigNetworkFailed();
                return;
            }
            // A RESPONSE reply completes the exchange. Every other confirmed step is passed to the
            // view as a read.
            if (!configNetworkType.equals(ConfigNetworkType.RESPONSE)) {
                notifyRead(CollectionUtils.getConfigNetworkType(hexString[2], false));
            } else {
                notifyConfigNetworkCompletion();
            }
        }
    }

    /**
     * 更新设备信息回调
     */
    @Override
    public void onUpdateInfo(BLEDevice device, DeviceInfo deviceInfo) {}

    /**
     * BLE设备状态改变
     */
    @Override
    public void onConnectStateChanged(BLEDevice device, int state) {
        // Callbacks that arrive while not RESUMED are ignored. The next resume re-checks the state
        // through connect().
        if (!isResuming()) {
            return;
        }
        // Each presenter serves one serial number, so a callback for another device is treated as
        // an error.
        if (!device.getSerialNo().equals(mDeviceSerialNo)) {
            throw new AssertionError("设备回调序列号与当前Presenter序列号不一致");
        }
        /* 是否绑定了设备是判断设备连接断开后是否要继续重新连接 */
        RegisterDevice.Result registerDevice;
        // States 0, 4, 5 and 7–10 are handled as loss of connection. State 1 shows connecting and
        // state 3 connected; all other states are ignored.
        switch (state) {
            case 0:
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
                if (state == 10) {
                    registerDevice = BindDeviceManager.getInstance(mApplication).getDevice(mDeviceSerialNo);
                    // In state 10, a bind state of 0 stops the scan and the device and leaves
                    // without any view update. Otherwise the device is stopped and normal
                    // reconnection handling follows.
                    if (registerDevice != null && registerDevice.getBindState() == 0) {
                        /* 停止扫描 */
                        stopScan();
                        /* 取消侦听设备状态 */
                        BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(device, this);
                        /* 请求关闭设备连接 */
                        device.stop();
                        break;
                    } else {
                        device.stop();
                    }
                }
                // A pending timeout means the 10 s window is still open, so connect() is tried
                // again within the same deadline instead of reporting a disconnect.
                if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT)) {
                    connect();
                    return;
                }
                // With the window closed, a missing adapter is reported first, and then the
                // disconnect is shown.
                if (!isBlueEnable()) {
                    notifyBluetoothDisabled();
                }
                notifyDisconnected();
                break;
            case 1:
                notifyConnecting();
                break;
            case 3:
                // The device from the callback replaces mDevice, so isConnect and control work
                // with the connection that succeeded.
                mDevice = device;
                notifyConnected();
                break;
            default:
                break;
        }
    }

    /**
     * 蓝牙适配器状态改变回调
     *
     * @param isEnable {@code true} 蓝牙适配器可用 {@code false} 蓝牙适配器不可用
     */
    @Override
    public void onBluetoothAdapterStateChanged(boolean isEnable) {
        // Turning Bluetooth on restarts the whole connect flow. Turning it off only updates the
        // view.
        if (!isResuming()) {
            return;
        }
        if (isEnable) {
            connect();
        } else {
            notifyBluetoothDisabled();
        }
    }

    /**
     * GPS状态改变回调
     *
     * @param isEnable {@code true} GPS可用 {@code false} GPS不可用
     */
    @Override
    public void onGPSStateChanged(boolean isEnable) {
        if (!isResuming()) {
            return;
        }
        if (isEnable) {
            connect();
        } else if (!isConnect()) {
            notifyGPSDisabled();
        }
    }

    /**
     * Runs on the main looper. It performs writes, resends, the connect timeout and periodic info
     * polling, and reads the presenter's device and command state.
     */
    public class PresenterHandler extends Handler {
        /** 连接超时 */
        public static final int MSG_CONNECT_TIMEOUT = 1;
        /** 获取设备信息 */
        public static final int MSG_GET_DEVICE_INFO = 2;
        /** 分包控制写入 */
        public static final int MSG_WRITE_SUBPACKAGE = 3;
        /** 发送控制指令 */
        public static final int MSG_COMMAND_TIMEOUT = 4;
        /** 指令重发 */
        public static final int MSG_COMMAND_RETRY = 5;

        /**
         * Counts resends of the current frame. It is reset to 0 on each new command or chunk.
         */
        public int retryCount;
        /**
         * The last frame written. Resends use it, and onRead compares a certificate reply against
         * its characters 14–15.
         */
        public String command;

        public PresenterHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // commandType is mapped again for every message, so the resend interval and the
            // failure kind follow the command sent most recently.
            ConfigNetworkType configNetworkType = CollectionUtils.getConfigNetworkType(commandType, true);
            // WIFI和CONNECT指令使用较长的重试间隔
            boolean isMaxRetry = configNetworkType.equals(ConfigNetworkType.WIFI) || configNetworkType.equals(ConfigNetworkType.CONNECT);
            switch (msg.what) {
                case MSG_COMMAND_TIMEOUT: {
                    // The frame is stored and written only while connected. The resend is still
                    // scheduled, but it does nothing unless the device is connected by then.
                    if (mDevice != null && mDevice.getConnectState() == 3) {
                        command = (String) msg.obj;
                        retryCount = 0;
                        mDevice.write(CollectionUtils.stringToByte16(command));
                    }
                    if (isMaxRetry) {
                        sendEmptyMessageDelayed(MSG_COMMAND_RETRY, 20000L);
                    } else {
                        sendEmptyMessageDelayed(MSG_COMMAND_RETRY, 1000L);
                    }
                    break;
                }
                /* 分包控制写入 */
                case MSG_WRITE_SUBPACKAGE: {
                    // A chunk is dropped if the device has disconnected, and no resend is
                    // scheduled for it.
                    if (!isConnect()) {
                        return;
                    }
                    command = (String) msg.obj;
                    retryCount = 0;
                    mDevice.write(CollectionUtils.stringToByte16(command));
                    sendEmptyMessageDelayed(MSG_COMMAND_RETRY, 1000L);
                    break;
                }
                case MSG_COMMAND_RETRY: {
                    if (mDevice != null && mDevice.getConnectState() == 3) {
                        // After the first write the counter is 0. Resends happen at counts 0–3,
                        // and the fifth resend message sees 4 and fails. That is about 5 s after
                        // the first write at 1 s spacing, or about 100 s at 20 s spacing.
                        if (retryCount > 3) {
                            if (configNetworkType.equals(ConfigNetworkType.WIFI)) {
                                notifyWifiConnectSuccess(false);
                            } else {
                                notifyConfigNetworkFailed();
                            }
                            break;
                        }
                        // If the device is no longer connected, nothing is resent and no further
                        // resend is scheduled, so the chain ends here.
                        mDevice.write(CollectionUtils.stringToByte16(command));
                        if (isMaxRetry) {
                            sendEmptyMessageDelayed(MSG_COMMAND_RETRY, 20000L);
                        } else {
                            sendEmptyMessageDelayed(MSG_COMMAND_RETRY, 1000L);
                        }
                        retryCount++;
                    }
                    break;
                }
                case MSG_CONNECT_TIMEOUT: {
                    // The scan is stopped and the device closed before the timeout is shown, so a
                    // device found late cannot connect after the view reports failure.
                    stopScan();
                    if (mDevice != null) {
                        BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(mDevice, BLEConfigNetworkPresenter.this);
                        mDevice.close();
                        mDevice = null;
                    }
                    if (mView != null && isResuming()) {
                        mView.showConnectTimeOut();
                    }
                    break;
                }
                /* 向设备发送获取集中设备信息 */
                case MSG_GET_DEVICE_INFO: {
                    // 界面不可见
                    if (!isResuming()) {
                        // Polling stops while not RESUMED, because the message returns without
                        // scheduling itself again.
                        return;
                    }
                    if (mDevice != null && mDevice.getConnectState() == 3) {
                        mDevice.write(CollectionUtils.stringToByte16("FA1001010C"));
                    }
                    // Reschedules itself every 500 ms, writing the fixed frame on each pass while
                    // connected.
                    sendEmptyMessageDelayed(MSG_GET_DEVICE_INFO, 500L);
                    break;
                }
                default:
                    break;
            }
        }
    }


    /**
     * Loads one certificate or key file from the cache directory, named by type, and splits it
     * into 128-byte packages that are produced one at a time.
     */
    public static class CRTData {
        //每次发送128个字节 分包 传入分包数据
        int packageCount;
        int cursor;
        ConfigNetworkType configType;
        String[] data;
        String crc;
        long fileLength;

        public CRTData(Context context, ConfigNetworkType type) {
            try {
                String fileName = CollectionUtils.getFileName(type);
                File file = new File(context.getCacheDir(), fileName);
                FileInputStream fis = new FileInputStream(file);
                byte[] clientKeyStrem = CollectionUtils.readStreams(fis);
                crc = CollectionUtils.getCRC(clientKeyStrem);
                String string = CollectionUtils.bytesByStringBuilder(clientKeyStrem);
                if (!TextUtils.isEmpty(string)) {
                    data = string.split(" ");
                }
                fileLength = file.length();
                // packageCount is the file length divided by 128, rounded up. For example, 300
                // bytes gives 300/128 = 2 with a remainder of 44, so 3 packages; 256 bytes gives
                // exactly 2.
                if (fileLength % 128 == 0) {
                    packageCount = (int) (fileLength / 128);
                } else {
                    packageCount = (int) (fileLength / 128 + 1);
                }
                configType = type;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Each call builds the frame for the current cursor from the package count, chunk size,
         * data, CRC, length and field type, then advances. Once the cursor reaches packageCount it
         * returns null.
         */
        public String next() {
            String string = null;
            if (cursor < packageCount) {
                string = CollectionUtils.getCaOrder(packageCount, cursor, 128, data, crc, fileLength, CollectionUtils.getFieldType(configType));
                cursor++;
            } else if (cursor == packageCount) {
                Log.d("BleCommunicationDevice", "证书分包已完成");
            }
            return string;
        }

        /**
         * Sets the cursor back to 0 so the same loaded data can be sent again from the first
         * package.
         */
        public void reuse() {
            cursor = 0;
        }
    }
}
