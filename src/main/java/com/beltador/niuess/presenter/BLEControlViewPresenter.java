/*
 * Drives one device page, identified by a serial number, over a Bluetooth LE link, a WiFi link or
 * both at once. It reports connection, permission, GPS, firmware and binding states to an optional
 * view. Lifecycle events control it. The first resume creates a main-looper handler, and almost
 * every helper returns early while that handler is null, so nothing happens before that resume.
 * `connect()` either reuses an existing link, connects by a stored MAC address, or scans by
 * serial, and it arms a 10-second timeout. Once a link is up, a self-rescheduling 500 ms poll
 * refreshes the device info. `mConnectType` decides whether commands and polls go over WiFi or
 * over Bluetooth, and `ON_DESTROY` unregisters every listener and drops the view.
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

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.beltador.niuess.bean.DeviceInfo;
import com.beltador.niuess.bean.EnergyDeviceInfo;
import com.beltador.niuess.bean.RegisterDevice;
import com.beltador.niuess.contract.BLEControlViewContract;
import com.beltador.niuess.util.CollectionUtils;
import com.beltador.niuess.util.devicebind.BindDeviceManager;
import com.beltador.niuess.util.deviceconnect.BLEAdapterManager;
import com.beltador.niuess.util.deviceconnect.BLEDevice;
import com.beltador.niuess.util.deviceconnect.BLEDeviceManager;
import com.beltador.niuess.util.deviceconnect.BLEScanManager;
import com.beltador.niuess.util.deviceconnect.ConnectType;
import com.beltador.niuess.util.deviceconnect.wifi.WIFIDevice;
import com.beltador.niuess.util.deviceconnect.wifi.WIFIDeviceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers for callbacks from several device, scan, adapter and binding managers. Each callback
 * has to filter by serial number or by device identity, because the managers are shared
 * singletons.
 */
public class BLEControlViewPresenter implements BLEControlViewContract.Presenter, LifecycleEventObserver,
        BLEDeviceManager.CommunicationListener, BLEScanManager.ScanListener,
        BLEAdapterManager.BLEAdapterStateListener,
        BindDeviceManager.RegisterDevicesAbnormalListener,
        BLEDevice.OnCheckUpgradeListener, WIFIDeviceManager.ConnectStateListener, WIFIDeviceManager.CommunicationListener, BindDeviceManager.RegisterDevicesBindStateChangedListener {
    public static final String TAG = "BLEControlViewPresenter";

    private final Application mApplication;
    /**
     * Checked to be non-empty in the constructor. It matches scan results, binding records,
     * manager lookups and callback devices to this page.
     */
    @NonNull
    private final String mDeviceSerialNo;
    /**
     * Set to null on destroy, which makes `isResuming()` return false from then on.
     */
    private Lifecycle mLifecycle;
    private BLEControlViewContract.View mView;
    /**
     * Stays null until the first `ON_RESUME` and becomes null again on `ON_DESTROY`. The null
     * checks in the notify helpers make them no-ops outside that window.
     */
    private Handler mPresenterHandler;
    /**
     * 此Presenter处理的设备
     */
    private BLEDevice mDevice;
    /**
     * Looked up once in the constructor and may be null. A non-null value is still checked for the
     * link state of this serial before each use.
     */
    private WIFIDevice mWIFIDevice;

    /**
     * Written only by `notifyConnected` and `notifyDisconnected`. CONCURRENT or WIFI sends
     * commands and polls through `mWIFIDevice`. Any other value, including null before the first
     * notification, uses the Bluetooth device.
     */
    private ConnectType mConnectType;

    /**
     * Throws `AssertionError` for a null or empty serial. Registering as a lifecycle observer
     * means the resume, pause and destroy handling in `onStateChanged` drives every later setup
     * and teardown.
     */
    public BLEControlViewPresenter(@NonNull Application application, @NonNull Lifecycle lifecycle, @NonNull String deviceSerialNo, @Nullable BLEControlViewContract.View view) {
        mApplication = application;
        mLifecycle = lifecycle;
        mView = view;
        if (TextUtils.isEmpty(deviceSerialNo)) {
            throw new AssertionError("deviceSerialNo不能为空");
        }
        mDeviceSerialNo = deviceSerialNo;
        mLifecycle.addObserver(this);
        if (mWIFIDevice == null) {
            mWIFIDevice = WIFIDeviceManager.getInstance(application).getDevice(deviceSerialNo);
        }
    }

    /**
     * Scan results arrive on the presenter handler and go to `onScan`. Before the first resume
     * this does nothing, so no scan can start without a handler.
     */
    private void scan() {
        if (mPresenterHandler == null)
            return;
        BLEScanManager.getInstance(mApplication).addScanListener(this, mPresenterHandler);
    }

    private void stopScan() {
        BLEScanManager.getInstance(mApplication).removeScanListener(this);
    }

    @Override
    public void connect() {
        if (mView == null || mPresenterHandler == null)
            return;
        // 1.检查是否已经连接
        if (mDevice == null)
            mDevice = BLEDeviceManager.getInstance(mApplication).getDevice(mDeviceSerialNo);
        if (mDevice != null) {
            // State 3 is what `isConnect()` treats as connected. The communication listener is
            // attached again, the binding is ensured, and the view is told whether WiFi is also up
            // before polling starts.
            if (mDevice.getConnectState() == 3) {
                BLEDeviceManager.getInstance(mApplication).addCommunicationListener(mDevice, this);
                bindDevice();
                if (mWIFIDevice != null && mWIFIDevice.isConnect(mDeviceSerialNo)) {
                    notifyConnected(ConnectType.CONCURRENT);
                } else {
                    notifyConnected(ConnectType.BLUETOOTH);
                    if (mDevice.getInfo().isSupportUpdateFirmware()) {
                       // `performCheckFirmware` can set `mDevice` to null when firmware is
                       // missing, so the upgrade check below is guarded again.
                       performCheckFirmware();
                        if (mDevice != null) {
                            mDevice.checkUpgrade(mApplication, this);
                        }
                    }
                }
                enableGetDeviceInfoLooper();
                return;
            } else if (mDevice.getConnectState() == 1) {
                BLEDeviceManager.getInstance(mApplication).addCommunicationListener(mDevice, this);
                notifyConnecting();
                notifyConnectTimeoutDelay();
                return;
            } else {
                // For any other state the old listener is detached and the code falls through to
                // start a new connection.
                BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(mDevice, this);
            }
        }
        // 2.检查权限和GPS
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !isBlueGranted()) {
            if (!isResuming())
                return;
            mView.requestBluetoothPermission(new OnPermissionCallback() {

                @Override
                public void onGranted(@NonNull List<String> permissions, boolean all) {
                    if (all) {
                        connect();
                    } else if (mView != null) {
                        mView.showBluetoothPermissionDenied();
                    }
                }

                @Override
                public void onDenied(@NonNull List<String> permissions, boolean never) {
                    OnPermissionCallback.super.onDenied(permissions, never);
                    if (mView != null) {
                        mView.showBluetoothPermissionDenied();
                    }
                }

            });
            return;
        }
        // A null adapter from the manager counts as Bluetooth being off, the same test
        // `isBlueEnable()` uses.
        BluetoothAdapter bluetoothAdapter = BLEAdapterManager.getInstance(mApplication).getBluetoothAdapter();
        if (bluetoothAdapter == null) {
            notifyBluetoothDisabled();
            return;
        }
        // When the binding record holds a MAC address, the device is connected to directly, with
        // no location permission or GPS needed. Without one the code must scan, which requires
        // location permission and GPS turned on.
        RegisterDevice.Result device = BindDeviceManager.getInstance(mApplication).getDevice(mDeviceSerialNo);
        if (device != null && !TextUtils.isEmpty(device.getMacAddress())) {
            mDevice = BLEDeviceManager.getInstance(mApplication).connect(bluetoothAdapter.getRemoteDevice(device.getMacAddress()), mDeviceSerialNo, this);
        } else {
            if (!isGPSGranted()) {
                if (!isResuming())
                    return;
                mView.requestGPSPermission(new OnPermissionCallback() {

                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        if (all) {
                            connect();
                        } else if (mView != null) {
                            mView.showGPSPermissionDenied();
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                        OnPermissionCallback.super.onDenied(permissions, never);
                        if (mView != null) {
                            mView.showGPSPermissionDenied();
                        }
                    }

                });
                return;
            }
            // 4.检查GPS是否开启
            if (!isGPSEnable()) {
                notifyGPSDisabled();
                return;
            }
            // 5.进行扫描
            scan();
        }
        // Reached after either a direct connect or a started scan. Both paths show connecting and
        // share the same timeout.
        notifyConnecting();
        // 消除前面点击去设置界面，再次回到界面后延迟时间被重置的问题
        if (!mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT)) {
            notifyConnectTimeoutDelay();
        }
    }

    @Override
    public boolean isConnect() {
        return mDevice != null &&
                mDevice.getConnectState() == 3;
    }

    @Override
    public void control(String cmd) {
        if (!(isConnect() || (mWIFIDevice != null && mWIFIDevice.isConnect(mDeviceSerialNo)))) {
            return;
        }
        if (!((cmd.length() == 10 || cmd.length() == 16) && cmd.startsWith("FA"))) {
            return;
        }
        // Commands go over WiFi whenever the current type is CONCURRENT or WIFI, even when a
        // Bluetooth link also exists.
        if ((mConnectType == ConnectType.CONCURRENT) || (mConnectType == ConnectType.WIFI)) {
            mWIFIDevice.publish(mDeviceSerialNo, CollectionUtils.stringToByte16(cmd));
        } else {
            mDevice.write(CollectionUtils.stringToByte16(cmd));
        }
        // Only when a poll is already scheduled is it pushed back to a single 1 s `BEFORE_CONTROL`
        // message. While that message is pending, both `onUpdateInfo` methods drop incoming info.
        // If no poll is pending, polling is not started here.
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_GET_DEVICE_INFO_BEFORE_CONTROL) ||
                mPresenterHandler.hasMessages(PresenterHandler.MSG_GET_DEVICE_INFO)) {
            mPresenterHandler.removeMessages(PresenterHandler.MSG_GET_DEVICE_INFO);
            mPresenterHandler.removeMessages(PresenterHandler.MSG_GET_DEVICE_INFO_BEFORE_CONTROL);
            mPresenterHandler.sendEmptyMessageDelayed(PresenterHandler.MSG_GET_DEVICE_INFO_BEFORE_CONTROL, 1000);
        }
    }

    /**
     * Always replaces any pending timeout with one 10 seconds from now. Because `connect()` arms
     * it only when none is pending, a repeated `connect()` keeps the earlier deadline.
     */
    private void notifyConnectTimeoutDelay() {
        if (mPresenterHandler == null) {
            return;
        }
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT)) {
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        }
        //10s连接超时检测
        mPresenterHandler.sendEmptyMessageDelayed(PresenterHandler.MSG_CONNECT_TIMEOUT, 10_000);
    }

    /**
     * The notify helpers below share one pattern: most first cancel the connect timeout, then post
     * to the handler. Each one shows the state only if a view is still attached and the page is
     * resumed when the runnable runs, not when it was posted.
     */
    private void notifyBluetoothDisabled() {
        if (mPresenterHandler == null) {
            return;
        }
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT)) {
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        }
        mPresenterHandler.post(() -> {
            if (mView != null && isResuming())
                mView.showBluetoothDisabled();
        });
    }

    private void notifyBluetoothPermissionDenied() {
        if (mPresenterHandler == null) {
            return;
        }
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT)) {
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        }
        mPresenterHandler.post(() -> {
            if (mView != null && isResuming())
                mView.showBluetoothPermissionDenied();
        });
    }

    private void notifyGPSDisabled() {
        if (mPresenterHandler == null) {
            return;
        }
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT)) {
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        }
        mPresenterHandler.post(() -> {
            if (mView != null && isResuming())
                mView.showGPSDisabled();
        });
    }

    /**
     * Leaves the timeout running, since connecting is exactly the phase the timeout guards.
     */
    private void notifyConnecting() {
        if (mPresenterHandler == null) {
            return;
        }
        mPresenterHandler.post(() -> {
            if (mView != null && isResuming())
                mView.showConnecting();
        });
    }

    /**
     * Sets `mConnectType` right away, before the posted view update, so `control()` and polling
     * switch links immediately.
     */
    private void notifyConnected(ConnectType connectType) {
        if (mPresenterHandler == null) {
            return;
        }
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT)) {
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        }
        mConnectType = connectType;
        mPresenterHandler.post(() -> {
            if (mView != null && isResuming())
                mView.showConnected(connectType);
        });
    }

    /**
     * Also sets `mConnectType`. DEFAULT moves commands and polls back to the Bluetooth path.
     */
    private void notifyDisconnected(ConnectType connectType) {
        if (mPresenterHandler == null) {
            return;
        }
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT)) {
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        }
        mConnectType = connectType;
        mPresenterHandler.post(() -> {
            if (mView != null && isResuming())
                mView.showDisconnected(connectType);
        });
    }

    private void notifyFirmwareError() {
        if (mPresenterHandler == null) {
            return;
        }
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT)) {
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        }
        mPresenterHandler.post(() -> {
            if (mView != null && isResuming())
                mView.showFirmwareError();
        });
    }

    /**
     * Unlike most helpers this one cancels no timeout and does not check `isResuming()`. It only
     * needs a handler and an attached view.
     */
    private void notifyShowOutOfDevice(@NonNull RegisterDevice.Result device) {
        if (mPresenterHandler == null) {
            return;
        }
        mPresenterHandler.post(() -> {
            if (mView != null)
                mView.showOutOfDevice(device);
        });
    }

    private void notifyShowInvalidDevice() {
        if (mPresenterHandler == null) {
            return;
        }
        mPresenterHandler.post(() -> {
            if (mView != null)
                mView.showInvalidDevice();
        });
    }

    /**
     * Passing false hides the upgrade prompt. It is called before every reconnect and on resume,
     * and `onCheckedUpgrade` is the only place that can pass true.
     */
    private void notifyShowUpgradeFirmware(boolean isUpgrade) {
        if (mPresenterHandler == null) {
            return;
        }
        mPresenterHandler.post(() -> {
            if (mView != null && isResuming())
                mView.showUpgradeFirmware(isUpgrade);
        });
    }

    private void notifyShowNetworkAccess() {
        if (mPresenterHandler == null) {
            return;
        }
        mPresenterHandler.post(() -> {
            if (mView != null && isResuming())
                mView.showNetworkAccess();
        });
    }

    /**
     * Clears both kinds of pending poll and shows the cached info of the active link right away.
     * It then starts a fresh poll chain. Calling it again only restarts the chain rather than
     * adding a second one, because both message kinds are removed first.
     */
    private void enableGetDeviceInfoLooper() {
        if (mPresenterHandler == null) {
            return;
        }
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_GET_DEVICE_INFO)) {
            mPresenterHandler.removeMessages(PresenterHandler.MSG_GET_DEVICE_INFO);
        }
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_GET_DEVICE_INFO_BEFORE_CONTROL)) {
            mPresenterHandler.removeMessages(PresenterHandler.MSG_GET_DEVICE_INFO_BEFORE_CONTROL);
        }

        // On the handler's own thread the info is shown synchronously. From any other thread it is
        // posted, so the view is only touched on the main looper.
        if (mPresenterHandler.getLooper() == Looper.myLooper()) {
            if ((mConnectType == ConnectType.CONCURRENT) || (mConnectType == ConnectType.WIFI)) {
                if (mView != null && isResuming()) {
                    if (mWIFIDevice != null && mWIFIDevice.getInfo() != null) {
                        mView.showInformation((EnergyDeviceInfo) mWIFIDevice.getInfo());
                    }
                }
            } else {
                if (mView != null && isResuming()) {
                    if (mDevice != null && mDevice.getInfo() != null) {
                        mView.showInformation((EnergyDeviceInfo) mDevice.getInfo());
                    }
                }
            }
        } else {
            mPresenterHandler.post(() -> {
                if ((mConnectType == ConnectType.CONCURRENT) || (mConnectType == ConnectType.WIFI)) {
                    if (mView != null && isResuming()) {
                        if (mWIFIDevice != null && mWIFIDevice.getInfo() != null) {
                            mView.showInformation((EnergyDeviceInfo) mWIFIDevice.getInfo());
                        }
                    }
                } else {
                    if (mView != null && isResuming()) {
                        if (mDevice != null && mDevice.getInfo() != null) {
                            mView.showInformation((EnergyDeviceInfo) mDevice.getInfo());
                        }
                    }
                }
            });
        }
        // The first poll runs on the next handler turn. Each later poll is rescheduled every 500
        // ms by `handleMessage`.
        mPresenterHandler.sendEmptyMessage(PresenterHandler.MSG_GET_DEVICE_INFO);
    }


    /**
     * Almost every view update and callback is gated on this. After destroy it is always false
     * because the lifecycle field is null.
     */
    private boolean isResuming() {
        return mLifecycle != null && mLifecycle.getCurrentState() == Lifecycle.State.RESUMED;
    }

    private boolean isBlueGranted() {
        return XXPermissions.isGranted(mApplication,
                "android.permission.BLUETOOTH_CONNECT",
                "android.permission.BLUETOOTH_SCAN");
    }

    private boolean isGPSGranted() {
        return XXPermissions.isGranted(mApplication,
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION");
    }

    /**
     * Posted to the handler, so it does nothing before resume or after destroy. A bind request,
     * with a null callback, is made when there is no record for the serial or its bind state is
     * neither 0 nor 1.
     */
    private void bindDevice() {
        if (mPresenterHandler == null) {
            return;
        }
        mPresenterHandler.post(() -> {
            // 自动绑定设备
            RegisterDevice.Result deviceResult = BindDeviceManager.getInstance(mApplication).getDevice(mDeviceSerialNo);
            if (deviceResult != null) {
                if (deviceResult.getBindState() != 0 && deviceResult.getBindState() != 1) {
                    // 绑定
                    BindDeviceManager.getInstance(mApplication).bindDevice(mDeviceSerialNo, null);
                }
            } else {
                // 绑定
                BindDeviceManager.getInstance(mApplication).bindDevice(mDeviceSerialNo, null);
            }
        });
    }

    /**
     * When the connected device reports missing firmware, the device is detached, stopped and
     * forgotten, and a firmware error is shown. Callers must check `mDevice` for null afterwards.
     */
    private void performCheckFirmware() {
        if (mDeviceSerialNo == null) {
            return;
        }
        if (mDevice == null) {
            return;
        }
        // Assumes the Bluetooth device info is always an `EnergyDeviceInfo`. Any other type would
        // throw `ClassCastException` here.
        boolean firmwareIsMissing = ((EnergyDeviceInfo) mDevice.getInfo()).isFirmwareMissing();
        if (firmwareIsMissing) {
            BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(mDevice, this);
            mDevice.stop();
            mDevice = null;
            notifyFirmwareError();
        }
    }


    @Override
    public void onConnectStateChanged(BLEDevice device, int state) {
        if (!isResuming()) {
            return;
        }
        if (!device.getSerialNo().equals(mDeviceSerialNo)) {
            throw new AssertionError("设备回调序列号与当前Presenter序列号不一致");
        }
        switch (state) {
            case 3:
                // Takes the device from the callback, since a scan-started connect may finish
                // before `mDevice` is set. Polling starts before the firmware check here, the
                // reverse of the order in `connect()`.
                mDevice = device;
                bindDevice();
                if (mWIFIDevice != null && mWIFIDevice.isConnect(mDeviceSerialNo)) {
                    notifyConnected(ConnectType.CONCURRENT);
                } else {
                    notifyConnected(ConnectType.BLUETOOTH);
                }
                enableGetDeviceInfoLooper();
                if (mDevice.getInfo().isSupportUpdateFirmware()) {
                    performCheckFirmware();
                    if (mDevice != null) {
                        mDevice.checkUpgrade(mApplication, this);
                    }
                }
                break;
            case 1:
                // Clears any upgrade prompt so a stale prompt is not left up during a reconnect.
                notifyConnecting();
                notifyShowUpgradeFirmware(false);
                break;
            // Every state listed here is handled as a failed or lost link. State 10 is split
            // further by the stored bind state.
            case 0:
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
                notifyShowUpgradeFirmware(false);
                if (state == 10) {
                    RegisterDevice.Result result = BindDeviceManager.getInstance(mApplication).getDevice(mDeviceSerialNo);
                    // With bind state 0 the attempt ends here. The scan stops, a firmware error
                    // shows if the boot state says firmware is missing, and the device is detached
                    // and stopped. The `break` skips the retry and disconnect handling below.
                    if(result!=null && result.getBindState()==0 ){
                        stopScan();
                        if(device.getBootState() != null && EnergyDeviceInfo.isFirmwareMissing(device.getBootState())){
                            notifyFirmwareError();
                        }
                        BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(device, this);
                        device.stop();
                        break;
                    }else{
                        // For any other bind state, or no record, a bind is requested and the
                        // device stopped. The code then continues to the retry logic below.
                        bindDevice();
                        device.stop();
                    }
                }
                // A pending timeout means the 10-second window is still open, so connecting is
                // retried. After the window, the cause is reported instead, and the page falls
                // back to WIFI if that link is up, otherwise to DEFAULT.
                if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT)) {
                    connect();
                } else {
                    // 判断蓝牙权限是否开启
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !isBlueGranted()) {
                        notifyBluetoothPermissionDenied();
                    } else if (!isBlueEnable()) {
                        notifyBluetoothDisabled();
                    }

                    if (mWIFIDevice != null && mWIFIDevice.isConnect(mDeviceSerialNo)) {
                        notifyConnected(ConnectType.WIFI);
                    } else {
                        notifyDisconnected(ConnectType.DEFAULT);
                    }
                }
                break;
        }
    }

    @Override
    public void onWrote(BLEDevice device, byte[] data) {
        if (mPresenterHandler == null) {
            return;
        }
        String hexString = CollectionUtils.bytesToHexString(data);
        String[] split = hexString.split("/");
        if (split.length > 2 && split[0].equals("F") && split[1].equals("A")) {
            enableGetDeviceInfoLooper();
        }
    }

    @Override
    public void onRead(BLEDevice device, byte[] data) {

    }

    @Override
    public void onUpdateInfo(BLEDevice device, DeviceInfo deviceInfo) {
        // 不是当前Presenter控制的设备
        if (device != mDevice) {
            return;
        }
        if (mPresenterHandler == null) {
            return;
        }
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_GET_DEVICE_INFO_BEFORE_CONTROL)) {
            return;
        }
        mPresenterHandler.post(() -> {
            if (mView != null && isResuming()) {
                EnergyDeviceInfo info = ((EnergyDeviceInfo) deviceInfo);
                mView.showInformation(info);
            }
        });
    }

    @Override
    public void onScan(List<BLEScanManager.ScanDevice> scanDevices) {
        // 如果找到此Presenter对应的序列号，则连接
        for (BLEScanManager.ScanDevice device : scanDevices) {
            if (mDeviceSerialNo.equals(device.getName())) {
                // 连接前先移除当前设备的通信监听
                if (mDevice != null) {
                    BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(mDevice, this);
                }
                mDevice = BLEDeviceManager.getInstance(mApplication).connect(device, this);
                // 当搜索到此设备的时候终止扫描
                stopScan();
            }
        }
    }

    @Override
    public void onBluetoothAdapterStateChanged(boolean isEnable) {
        if (!isResuming()) {
            return;
        }
        if (isEnable) {
            connect();
        } else {
            notifyBluetoothDisabled();
        }
    }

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

    @Override
    public boolean isBlueEnable() {
        return BLEAdapterManager.getInstance(mApplication).getBluetoothAdapter() != null;
    }

    @Override
    public boolean isGPSEnable() {
        return BLEAdapterManager.getInstance(mApplication).isGPSEnabled();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                if (mPresenterHandler == null) {
                    mPresenterHandler = new PresenterHandler(Looper.getMainLooper());
                    BLEAdapterManager.getInstance(mApplication).addListener(this, mPresenterHandler);
                    BindDeviceManager.getInstance(mApplication).addRegisterDevicesOutOfListener(this);
                    BindDeviceManager.getInstance(mApplication).addRegisterDevicesBindStateChangedListener(this,mPresenterHandler);
                }
                WIFIDeviceManager.getInstance(mApplication).addConnectStateListener(this);
                WIFIDeviceManager.getInstance(mApplication).addCommunicationListener(mWIFIDevice,this);
                // Hides any upgrade prompt before showing the link state again. On a
                // Bluetooth-only link, `checkUpgrade` may bring it back.
                notifyShowUpgradeFirmware(false);
                if(isConnect()){
                    if (mWIFIDevice != null && mWIFIDevice.isConnect(mDeviceSerialNo)) {
                        notifyConnected(ConnectType.CONCURRENT);
                    } else {
                        // `mDevice` cannot be null here, because `isConnect()` just returned true.
                        if(mDevice.getInfo().isSupportUpdateFirmware()){
                            mDevice.checkUpgrade(mApplication, this);
                        }
                        notifyConnected(ConnectType.BLUETOOTH);
                    }
                    enableGetDeviceInfoLooper();
                }else if(mWIFIDevice != null && mWIFIDevice.isConnect(mDeviceSerialNo)) {
                    notifyConnected(ConnectType.WIFI);
                    enableGetDeviceInfoLooper();
                }else{
                    // Neither link is up, so the page shows it and a connect attempt starts here.
                    notifyDisconnected(ConnectType.DEFAULT);
                    connect();
                }
                break;
            case ON_PAUSE:
                if (mPresenterHandler == null) {
                    return;
                }
                // A null token removes every pending message and runnable. That stops polling,
                // cancels the connect timeout and drops queued view updates, and the next resume
                // restarts what it needs.
                mPresenterHandler.removeCallbacksAndMessages(null);
                break;
            case ON_DESTROY:
                if (mDevice != null) {
                    BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(mDevice, this);
                    mDevice = null;
                }

                // Every manager registration is undone here, so the singletons no longer hold this
                // presenter or its view.
                BindDeviceManager.getInstance(mApplication).removeRegisterDevicesOutOfListener(this);
                BindDeviceManager.getInstance(mApplication).removeRegisterDevicesBindStateChangedListener(this);
                WIFIDeviceManager.getInstance(mApplication).removeConnectStateListener(this);
                WIFIDeviceManager.getInstance(mApplication).removeCommunicationListener(mWIFIDevice, this);
                BLEScanManager.getInstance(mApplication).removeScanListener(this);
                BLEAdapterManager.getInstance(mApplication).removeListener(this);
                if (mPresenterHandler != null) {
                    mPresenterHandler.removeCallbacksAndMessages(null);
                }
                // From here on, `connect()`, the notify helpers and the scan and poll code all
                // return early because the handler is null.
                mPresenterHandler = null;
                mLifecycle.removeObserver(this);
                mLifecycle = null;
                mView = null;
                break;
            default:
                return;
        }
    }

    @Override
    public boolean onOutOf(RegisterDevice.Result device) {
        if (!isResuming()) {
            return false;
        }
        if (mDevice != null && mDevice.getSerialNo().equals(device.getId())) {
            BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(mDevice, this);
            mDevice.stop();
            mDevice = null;
        }
        // 管理器中根据序列号获取到的设备不为空时，才可关闭蓝牙执行下一步操作
        BLEDevice connectDevice = BLEDeviceManager.getInstance(mApplication).getDevice(device.getId());
        if (connectDevice != null) {
            connectDevice.close();
        }
        notifyShowOutOfDevice(device);
        return true;
    }

    @Override
    public boolean onBindInvalid(RegisterDevice.Result device) {
        if (!isResuming() || !device.getId().equals(mDeviceSerialNo)) {
            return false;
        }
        if (mDevice != null) {
            BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(mDevice, this);
            mDevice.stop();
            mDevice = null;
        }
        notifyShowInvalidDevice();
        return true;
    }

    @Override
    public void onCheckedUpgrade(BLEDevice bleDevice, String error) {
        if (mDevice == null || mDevice != bleDevice) {
            return;
        }
        if (TextUtils.isEmpty(error)) {
            if (isConnect() && mDevice.getNewFirmware() != null) {
                notifyShowUpgradeFirmware(true);
            } else {
                notifyShowUpgradeFirmware(false);
            }
        }

    }

    /**
     * An inner, non-static class that reads and clears the presenter's fields directly. It always
     * runs on the main looper, so presenter state changes made here happen on that thread.
     */
    public class PresenterHandler extends Handler {
        public static final int MSG_CONNECT_TIMEOUT = 0x1;
        public static final int MSG_GET_DEVICE_INFO = 0x2;
        public static final int MSG_GET_DEVICE_INFO_BEFORE_CONTROL = 0x3;

        public PresenterHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CONNECT_TIMEOUT:
                    // 10s时间内连接超时
                    // 首先停止扫描
                    stopScan();
                    // 然后关闭下位机设备的收发，通知界面连接超时
                    if (mDevice != null) {
                        BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(mDevice, BLEControlViewPresenter.this);
                        mDevice.close();
                        mDevice = null;
                    }
                    if (mView != null && isResuming())
                        mView.showConnectTimeOut();
                    break;
                case MSG_GET_DEVICE_INFO:
                case MSG_GET_DEVICE_INFO_BEFORE_CONTROL:
                    // Returning without rescheduling ends the poll chain.
                    // `enableGetDeviceInfoLooper` has to start it again, for example on the next
                    // resume.
                    if (!isResuming()) {
                        return;
                    }
                    // On a WiFi-based type the poll publishes a fixed FA-prefixed command.
                    // Otherwise Bluetooth info is requested, but only while the device is in state
                    // 3.
                    if ((mWIFIDevice != null ) && (mConnectType == ConnectType.CONCURRENT || mConnectType == ConnectType.WIFI)) {
                        mWIFIDevice.publish(mDeviceSerialNo, CollectionUtils.stringToByte16("FA1001010C"));
                    } else if (mDevice != null) {
                        if (mDevice.getConnectState() == 3) {
                            mDevice.updateInfo();
                        }
                    }
                    // Both message kinds reschedule as a normal poll. For example, a command sent
                    // at 0 ms gives polls at 1000, 1500, 2000 ms and so on.
                    sendEmptyMessageDelayed(MSG_GET_DEVICE_INFO, 500);
                    break;
            }

        }
    }


    @Override
    public void onConnectStateChanged(ArrayList<RegisterDevice.Result> data, int state) {
        Log.d(TAG, String.format("Device connect state: %s, message: %s", state, data));
        BLEDevice bleDevice = BLEDeviceManager.getInstance(mApplication).getDevice(mDeviceSerialNo);
        for (RegisterDevice.Result device : data) {
            if (device.getId().equals(mDeviceSerialNo)) {
                switch(state){
                    case 1:
                        // Reports state 1 as connected only when the record itself says connected.
                        // That is CONCURRENT if Bluetooth is also up, otherwise WIFI, and polling
                        // then restarts on the chosen link.
                        if (device.deviceConnect()){
                            if ((bleDevice != null) && (bleDevice.isConnect())) {
                                notifyConnected(ConnectType.CONCURRENT);
                            } else {
                                notifyConnected(ConnectType.WIFI);
                            }
                            enableGetDeviceInfoLooper();
                        }
                        break;
                    case 0:
                        // When WiFi drops, the page falls back to BLUETOOTH and rechecks for an
                        // upgrade, or shows DEFAULT disconnected if Bluetooth is not up either.
                        if ((bleDevice != null) && (bleDevice.isConnect())) {
                            notifyConnected(ConnectType.BLUETOOTH);
                            if((mDevice!=null) && (mDevice.getInfo().isSupportUpdateFirmware())){
                                mDevice.checkUpgrade(mApplication,this);
                            }
                        } else {
                            notifyDisconnected(ConnectType.DEFAULT);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onWrote(WIFIDevice device, byte[] data) {
        if (mPresenterHandler == null) {
            return;
        }
        String hexString = CollectionUtils.bytesToHexString(data);
        String[] split = hexString.split("/");
        if (split.length > 2 && split[0].equals("F") && split[1].equals("A")) {
            enableGetDeviceInfoLooper();
        }
    }

    @Override
    public void onUpdateInfo(WIFIDevice device, DeviceInfo deviceInfo) {
        if (mPresenterHandler == null) {
            return;
        }
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_GET_DEVICE_INFO_BEFORE_CONTROL)) {
            return;
        }
        mPresenterHandler.post(() -> {
            if (mView != null && isResuming()) {
                EnergyDeviceInfo info = ((EnergyDeviceInfo) deviceInfo);
                mView.showInformation(info);
            }
        });
    }

    @Override
    public void onBinding(RegisterDevice.Result data) {
        // 绑定中...
        Log.e("MISS", "onBinding: " + data);
    }

    @Override
    public void onBound(RegisterDevice.Result data) {
        // 绑定完成...
        Log.e("MISS", "onBound: " + data);
    }

    @Override
    public void onUnbinding(RegisterDevice.Result data) {
        Log.e("MISS", "onUnbinding: " + data);
    }

    @Override
    public void onUnbound(RegisterDevice.Result data) {
        Log.e("MISS", "onUnbound: " + data);
    }

    @Override
    public void onSynced(String error) {
        Log.e("MISS", "onSynced: " + error);
        if (TextUtils.isEmpty(error)) {
            ArrayList<RegisterDevice.Result> myResults = new ArrayList<>(BindDeviceManager.getInstance(mApplication).getDevices());
            // 判断当前设备是否在绑定列表中
            for (RegisterDevice.Result satusBean : myResults) {
                if (satusBean.getId().equals(mDeviceSerialNo)) {
                    notifyShowNetworkAccess();
                    break;
                }
            }

        }
    }

}
