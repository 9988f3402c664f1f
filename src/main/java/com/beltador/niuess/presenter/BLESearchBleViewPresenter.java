/*
 * Drives a BLE device-search screen. On resume it creates a main-looper handler, registers for
 * Bluetooth adapter and GPS state changes, and starts scanning once the needed permissions are
 * granted (Bluetooth on Android 12 and later, location always) and both radios are on. Scan
 * results drop devices already registered with bind state 0 or 1, are sorted by signal strength
 * and shown. Picking one stops the scan, connects and arms an 8 s connect timeout. If the link
 * drops while that timeout is pending, a timer-less rescan reconnects when the same address
 * reappears, and reaching a connected state binds the device. The notify helpers post view updates
 * to the handler and drop them unless the lifecycle is RESUMED; pause and destroy tear down
 * listeners and pending messages.
 */
package com.beltador.niuess.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.beltador.niuess.bean.DeviceInfo;
import com.beltador.niuess.bean.EventMessage;
import com.beltador.niuess.bean.RegisterDevice;
import com.beltador.niuess.contract.BLESearchDeviceViewContract;
import com.beltador.niuess.util.CollectionUtils;
import com.beltador.niuess.util.EventBusUtils;
import com.beltador.niuess.util.devicebind.BindDeviceManager;
import com.beltador.niuess.util.deviceconnect.BLEAdapterManager;
import com.beltador.niuess.util.deviceconnect.BLEDevice;
import com.beltador.niuess.util.deviceconnect.BLEDeviceManager;
import com.beltador.niuess.util.deviceconnect.BLEScanManager;

import java.util.Iterator;
import java.util.List;

/**
 * Registers itself as a lifecycle observer in its constructor, so setup and teardown follow the
 * host's ON_RESUME, ON_PAUSE and ON_DESTROY events. Scan, adapter and device callbacks all come
 * back to this same object.
 */
public class BLESearchBleViewPresenter implements
        BLESearchDeviceViewContract.Presenter, LifecycleEventObserver,
        BLEDeviceManager.CommunicationListener,
        BLEScanManager.ScanListener, BLEAdapterManager.BLEAdapterStateListener {
    public static final String TAG = "BLESearchBlePresenter";

    /**
     * Connect timeout of 8 000 ms. While its message is pending it also marks a connection attempt
     * in progress, which onScan and onConnectStateChanged test for.
     */
    public static final int CONNECT_TIME_OUT = 1000 * 8;
    /**
     * Scan timeout of 6 000 ms, armed only by a scan started with its timer flag set.
     */
    public static final int SCAN_TIME_OUT = 1000 * 6;

    private final Application mApplication;
    @Nullable
    private Lifecycle mLifecycle;

    @Nullable
    private BLESearchDeviceViewContract.View mView;
    /**
     * Created on the first ON_RESUME and nulled on destroy. A null handler makes most entry points
     * return early, so nothing scans before the first resume.
     */
    @Nullable
    private Handler mPresenterHandler;
    /**
     * The device returned by connect for the current attempt; connect-state callbacks from any
     * other device are rejected and closed.
     */
    @Nullable
    private BLEDevice mDevice;

    /**
     * The scan entry the user picked. onScan reconnects by matching its address, and the
     * connecting and connected notices compare its name with the device serial number.
     */
    @Nullable
    private BLEScanManager.ScanDevice mSelectedScanDevice;

    public BLESearchBleViewPresenter(Application application, Lifecycle lifecycle, BLESearchDeviceViewContract.View view) {
        mApplication = application;
        mLifecycle = lifecycle;
        mView = view;

        // From here on, lifecycle events drive the presenter; the handler does not exist until
        // ON_RESUME arrives.
        lifecycle.addObserver(this);
    }

    @Override
    public void startScan() {
        // Before the first resume or after destroy there is nothing to scan with.
        if (mView == null || mPresenterHandler == null) {
            return;
        }

        // Any held device is detached and closed so the new scan starts with no selection or
        // connection.
        if (mDevice != null) {
            BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(mDevice, this);
            mDevice.close();
            mDevice = null;
        }
        mSelectedScanDevice = null;

        // true arms the scan timeout and shows the scanning state.
        this.scan(true);
    }

    /**
     * Sends a hex string to the device and is ignored unless the device reports connect state 3.
     */
    public void write(String msg) {
        if (!this.isConnect()) {
            return;
        }

        // This one fixed command is not written to the device; an event with flag 100 and the
        // device serial number goes to the event bus instead.
        if (msg.equals("FA1301010F")) {
            EventMessage eventMessage = new EventMessage();
            eventMessage.setFlag(100);
            eventMessage.setData(mDevice.getSerialNo());
            EventBusUtils.post(eventMessage);
        }
        else {
            // Any other string is converted to bytes by CollectionUtils.stringToByte16 and
            // written.
            mDevice.write(CollectionUtils.stringToByte16(msg));
        }
    }

    /**
     * @param isStartTimer 扫描超时定时器，扫描到连接上设备时不需要。因此用这个变量标识
     */
    @SuppressLint("MissingPermission")
    private void scan(boolean isStartTimer) {
        if (mPresenterHandler == null || mView == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android12 需要检查蓝牙权限
            if (!this.isBlueGranted()) {
                // A permission dialog is only requested while the view is resumed; otherwise the
                // scan is skipped, and the next ON_RESUME tries again.
                if (!this.isResuming()) {
                    return;
                }

                // A grant re-enters through startScan, so the whole check chain runs again. A
                // partial grant, with all false, counts as denied.
                mView.requestBluetoothPermission(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            startScan();
                        }
                        else {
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
        }

        // Location permission is checked on every version, after the Bluetooth permission, so at
        // most one permission dialog is requested per attempt.
        if (!this.isGPSGranted()) {
            if (!this.isResuming()) {
                return;
            }

            mView.requestGPSPermission(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    if (all) {
                        startScan();
                    }
                    else {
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

        // Permission checks come before the enabled checks. A disabled radio or GPS clears pending
        // timeouts and shows a notice instead of scanning.
        if (!this.isBlueEnable()) {
            this.notifyBluetoothDisabled();
            return;
        }

        if (!this.isGPSEnable()) {
            notifyGPSDisabled();
            return;
        }

        // 开始扫描
        BLEScanManager.getInstance(mApplication).addScanListener(this, mPresenterHandler);
        // A rescan after a dropped connection passes false, so the pending connect timeout stays
        // and the scanning state is not shown.
        if (isStartTimer) {
            this.notifyScanning();
            this.notifyScanTimeoutDelay();
        }
    }

    private void stopScan() {
        // 停止扫描
        BLEScanManager.getInstance(mApplication).removeScanListener(this);
    }

    /**
     * State 3 is the only one treated as connected here, though notifyConnected also accepts 10.
     */
    private boolean isConnect() {
        // 获取连接状态
        return this.mDevice != null && this.mDevice.getConnectState() == 3;
    }

    /**
     * 扫描超时的延时信息
     */
    private void notifyScanTimeoutDelay() {
        // Removing before sending restarts the countdown, so repeated scans keep a single pending
        // timeout 6 s after the latest start.
        if (mPresenterHandler == null) {
            return;
        }

        if (mPresenterHandler.hasMessages(
                PresenterHandler.MSG_SCAN_TIMEOUT)) {
            mPresenterHandler.removeMessages(
                    PresenterHandler.MSG_SCAN_TIMEOUT);
        }
        mPresenterHandler.sendEmptyMessageDelayed(
                PresenterHandler.MSG_SCAN_TIMEOUT, SCAN_TIME_OUT);
    }

    /**
     * 发送连接超时的延时信息
     */
    private void notifyConnectTimeoutDelay() {
        // Same restart pattern as the scan timeout, so each connect call gets a full 8 s window.
        if (mPresenterHandler == null) {
            return;
        }

        if (mPresenterHandler.hasMessages(
                PresenterHandler.MSG_CONNECT_TIMEOUT)) {
            mPresenterHandler.removeMessages(
                    PresenterHandler.MSG_CONNECT_TIMEOUT);
        }

        mPresenterHandler.sendEmptyMessageDelayed(
                PresenterHandler.MSG_CONNECT_TIMEOUT, CONNECT_TIME_OUT);
    }

    /**
     * 通知蓝牙禁用
     */
    private void notifyBluetoothDisabled() {
        // Both timeouts are cancelled so a later timeout cannot replace the disabled notice. The
        // view call is posted and skipped if the screen is no longer resumed when it runs.
        if (mPresenterHandler == null) {
            return;
        }

        // 去除超时延时信息
        if (mPresenterHandler.hasMessages(
                PresenterHandler.MSG_SCAN_TIMEOUT)) {
            mPresenterHandler.removeMessages(
                    PresenterHandler.MSG_SCAN_TIMEOUT);
        }
        if (mPresenterHandler.hasMessages(
                PresenterHandler.MSG_CONNECT_TIMEOUT)) {
            mPresenterHandler.removeMessages(
                    PresenterHandler.MSG_CONNECT_TIMEOUT);
        }

        // 通知蓝牙禁用
        mPresenterHandler.post(() -> {
            if (mView == null || !isResuming()) {
                return;
            }

            mView.showBluetoothDisabled();
        });
    }

    /**
     * 通知蓝牙权限拒绝
     */
    private void notifyBluetoothPermissionDenied() {
        // Used when a connection drops without Bluetooth permission on Android 12 and later. It
        // clears both timeouts like the other failure notices.
        if (mPresenterHandler == null) {
            return;
        }

        // 去除超时延时信息
        if (mPresenterHandler.hasMessages(
                PresenterHandler.MSG_SCAN_TIMEOUT)) {
            mPresenterHandler.removeMessages(
                    PresenterHandler.MSG_SCAN_TIMEOUT);
        }
        if (mPresenterHandler.hasMessages(
                PresenterHandler.MSG_CONNECT_TIMEOUT)) {
            mPresenterHandler.removeMessages(
                    PresenterHandler.MSG_CONNECT_TIMEOUT);
        }

        // 通知蓝牙权限拒绝
        mPresenterHandler.post(() -> {
            if (mView == null || !isResuming()) {
                return;
            }

            mView.showBluetoothPermissionDenied();
        });
    }

    /**
     * 通知GPS禁用
     */
    private void notifyGPSDisabled() {
        // Same pattern as the Bluetooth notice, for location services.
        if (mPresenterHandler == null) {
            return;
        }

        // 去除超时延时信息
        if (mPresenterHandler.hasMessages(
                PresenterHandler.MSG_SCAN_TIMEOUT)) {
            mPresenterHandler.removeMessages(
                    PresenterHandler.MSG_SCAN_TIMEOUT);
        }
        if (mPresenterHandler.hasMessages(
                PresenterHandler.MSG_CONNECT_TIMEOUT)) {
            mPresenterHandler.removeMessages(
                    PresenterHandler.MSG_CONNECT_TIMEOUT);
        }

        // 通知GPS禁用
        mPresenterHandler.post(() -> {
            if (mView == null || !isResuming()) {
                return;
            }

            mView.showGPSDisabled();
        });
    }

    /**
     * 通知正在扫描
     */
    private void notifyScanning() {
        // Only the connect timeout is cleared, because scan arms its scan timeout right after this
        // call.
        if (mPresenterHandler == null) {
            return;
        }

        // 去除超时延时信息
        if (mPresenterHandler.hasMessages(
                PresenterHandler.MSG_CONNECT_TIMEOUT)) {
            mPresenterHandler.removeMessages(
                    PresenterHandler.MSG_CONNECT_TIMEOUT);
        }

        // 通知正在扫描
        mPresenterHandler.post(() -> {
            if (!this.isResuming()) {
                return;
            }

            // A selection or device set before this posted task runs suppresses the scanning
            // state, so it cannot cover a connection in progress.
            if (mView == null
                    || mSelectedScanDevice != null
                    || mDevice != null) {
                return;
            }

            mView.showScanning();
        });
    }

    /**
     * Cancels the scan timeout because connecting replaces scanning; connect arms the connect
     * timeout separately.
     */
    private void notifyConnecting() {
        if (mPresenterHandler == null) {
            return;
        }

        // 去除超时延时信息
        if (mPresenterHandler.hasMessages(
                PresenterHandler.MSG_SCAN_TIMEOUT)) {
            mPresenterHandler.removeMessages(
                    PresenterHandler.MSG_SCAN_TIMEOUT);
        }

        mPresenterHandler.post(() -> {
            if (!this.isResuming()) {
                return;
            }

            if (mView == null) {
                return;
            }

            if (mSelectedScanDevice == null) {
                return;
            }

            // Shows connecting only when the held device's serial number equals the selected
            // entry's name, so a stale post for a replaced selection does nothing.
            if (mDevice == null
                    || !mDevice.getSerialNo()
                    .equals(mSelectedScanDevice.getName())) {
                return;
            }

            mView.showConnecting(mSelectedScanDevice);
        });
    }

    /**
     * Both timeouts are cleared before posting, so even if the view update is skipped, no timeout
     * later tears down the connected device.
     */
    private void notifyConnected() {
        if (mPresenterHandler == null) {
            return;
        }

        // 去除超时延时信息
        if (mPresenterHandler.hasMessages(
                PresenterHandler.MSG_SCAN_TIMEOUT)) {
            mPresenterHandler.removeMessages(
                    PresenterHandler.MSG_SCAN_TIMEOUT);
        }
        // 去除超时延时信息
        if (mPresenterHandler.hasMessages(
                PresenterHandler.MSG_CONNECT_TIMEOUT)) {
            mPresenterHandler.removeMessages(
                    PresenterHandler.MSG_CONNECT_TIMEOUT);
        }

        mPresenterHandler.post(() -> {
            if (!this.isResuming()) {
                return;
            }

            if (mView == null) {
                return;
            }

            if (mSelectedScanDevice == null) {
                return;
            }

            if (mDevice == null) {
                return;
            }

            // States 3 and 10 both count as connected. The state is re-read when the task runs, so
            // a drop between post and run shows nothing.
            if (mDevice.getConnectState() == 3
                    || mDevice.getConnectState() == 10) {
                if (!mDevice.getSerialNo()
                        .equals(mSelectedScanDevice.getName())) {
                    // 当前选中设备已不是连接的设备
                    return;
                }

                mView.showConnected(mSelectedScanDevice);
            }
        });
    }

    /**
     * @return View是否处于resume状态
     * <p>保证在resume状态后，才能更新View</p>
     */
    private boolean isResuming() {
        // Returns false once destroyed, since the lifecycle reference is then null.
        return (mLifecycle != null
                && mLifecycle.getCurrentState() == Lifecycle.State.RESUMED);
    }

    /**
     * Scanning means this presenter is registered as a scan listener; stopScan and connect both
     * unregister it.
     */
    private boolean isScanning() {
        return BLEScanManager.getInstance(mApplication).containsScanListener(this);
    }

    private boolean isBlueGranted() {
        // Both the Bluetooth connect and Bluetooth scan permissions must be granted.
        return XXPermissions.isGranted(mApplication, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
    }

    private boolean isGPSGranted() {
        // Both coarse and fine location must be granted.
        return XXPermissions.isGranted(mApplication, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onConnectStateChanged(BLEDevice device, int state) {
        if (mPresenterHandler == null) {
            return;
        }

        // Callbacks from any device other than the current one are stale. They are detached and
        // closed without touching presenter state.
        if (device != mDevice) {
            BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(device, this);
            device.close();

            return;
        }

        // State handling runs on the handler's looper. The second null check covers a destroy
        // between post and run.
        mPresenterHandler.post(() -> {
            if (mPresenterHandler == null) {
                return;
            }

            switch (state) {
                // For each listed state the listener is removed first. If the connect timeout is
                // still pending, the device reference is dropped and a timer-less scan starts, so
                // onScan reconnects when the selected address shows up again. Otherwise the
                // presenter reports missing permission or a disabled adapter, whichever applies.
                case 0:
                case 4:
                case 5:
                case 7:
                case 8:
                case 9:
                    // 移除连接通信监听
                    BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(device, this);
                    if (mPresenterHandler.hasMessages(
                            PresenterHandler.MSG_CONNECT_TIMEOUT)) {
                        // 连接尚未超时，重新扫描以再次连接
                        mDevice = null;
                        this.scan(false);
                        break;
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !isBlueGranted()) {
                        this.notifyBluetoothPermissionDenied();
                        break;
                    }

                    if (!this.isBlueEnable()) {
                        this.notifyBluetoothDisabled();
                    }
                    break;
                // State 1 leads to the connecting notice.
                case 1:
                    notifyConnecting();
                    break;
                // States 3 and 10 register the serial number and address with BindDeviceManager
                // before the connected notice is posted.
                case 3:
                case 10:
                    // 自动绑定设备
                    BindDeviceManager.getInstance(mApplication).bindDevice(device.getSerialNo(), device.getAddress());
                    notifyConnected();
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Write, read and info callbacks do nothing on this screen.
     */
    @Override
    public void onWrote(BLEDevice device, byte[] value) {

    }

    @Override
    public void onRead(BLEDevice device, byte[] value) {

    }

    @Override
    public void onUpdateInfo(BLEDevice device, DeviceInfo info) {

    }

    /**
     * With a connect timeout pending, only the selected address is looked for; otherwise the list
     * is filtered and shown.
     */
    @Override
    public void onScan(List<BLEScanManager.ScanDevice> scanDevices) {
        if (mPresenterHandler == null
                || mView == null) {
            return;
        }

        if (mPresenterHandler
                .hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT)) {
            // 正在连接选中的设备
            if (mSelectedScanDevice == null) {
                Log.e(TAG, "mSelectedScanDevice为空");
                return;
            }

            // A held device means a connect is already under way, so further results are ignored.
            if (mDevice != null) {
                return;
            }

            // Matching is by address, not name. The first match starts a new connection and ends
            // the scan, and the connect timeout keeps running.
            for (BLEScanManager.ScanDevice device : scanDevices) {
                if (mSelectedScanDevice
                        .getAddress().equals(device.getAddress())) {
                    mDevice = BLEDeviceManager
                            .getInstance(mApplication).connect(device, this);
                    this.stopScan();
                    return;
                }
            }

            return;
        }

        // Results are dropped while any scanning precondition fails, so a list does not appear
        // beside a disabled or denied notice.
        if (!this.isBlueEnable()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!this.isBlueGranted()) {
                return;
            }
        }

        if (!this.isGPSEnable()) {
            return;
        }

        if (!this.isGPSGranted()) {
            return;
        }

        // 判断设备是否已经被绑定，移除已绑定的设备
        Iterator<BLEScanManager.ScanDevice> iterator = scanDevices.iterator();
        while (iterator.hasNext()) {
            BLEScanManager.ScanDevice device = iterator.next();

            // The bind lookup is by advertised name. Entries with bind state 0 or 1 are removed in
            // place through the iterator.
            RegisterDevice.Result result = BindDeviceManager.getInstance(mApplication).getDevice(device.getName());
            if (result != null && (result.getBindState() == 1 || result.getBindState() == 0)) {
                iterator.remove();
            }
        }

        // List.sort needs API 24; on older versions the list keeps its received order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Sorts by descending RSSI. For o1 = -40 and o2 = -70, o2 - o1 = -30 is negative, so
            // -40, the stronger signal, comes first.
            scanDevices.sort((o1, o2) -> o2.getRssi() - o1.getRssi());
        }

        mView.showScanDevices(scanDevices);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                // The handler and the adapter listener are created only on the first resume. Later
                // resumes reuse them and just restart the scan.
                if (mPresenterHandler == null) {
                    mPresenterHandler = new PresenterHandler(Looper.getMainLooper());
                    BLEAdapterManager.getInstance(mApplication).addListener(this, mPresenterHandler);
                }

                this.startScan();
                break;
            case ON_PAUSE:
                // 断开当前设备监听，停止扫描，移除延时信息
                if (mDevice != null) {
                    BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(mDevice, this);
                    mDevice = null;
                }
                this.stopScan();

                if (mPresenterHandler != null) {
                    mPresenterHandler.removeCallbacksAndMessages(null);
                }
                break;
            case ON_DESTROY:
                // 释放资源
                if (mDevice != null) {
                    BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(mDevice, this);
                    mDevice = null;
                }
                BLEScanManager.getInstance(mApplication).removeScanListener(this);
                BLEAdapterManager.getInstance(mApplication).removeListener(this);
                if (mPresenterHandler != null) {
                    mPresenterHandler.removeCallbacksAndMessages(null);
                }
                mPresenterHandler = null;
                mLifecycle.removeObserver(this);
                mLifecycle = null;
                mView = null;
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isBlueEnable() {
        // Reports enabled whenever the adapter manager returns an adapter.
        return BLEAdapterManager.getInstance(mApplication).getBluetoothAdapter() != null;
    }

    @Override
    public boolean isGPSEnable() {
        return BLEAdapterManager.getInstance(mApplication).isGPSEnabled();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void connect(BLEScanManager.ScanDevice scanDevice) {
        // Detaches the previous device's listener, stops scanning, connects, then posts the
        // connecting notice and arms the 8 s connect timeout. That pending timeout is what makes
        // onScan and the disconnect path retry this device.
        if (mPresenterHandler == null) {
            return;
        }

        // 清除旧设备
        if (mDevice != null) {
            BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(mDevice, this);
        }

        this.stopScan();
        mSelectedScanDevice = scanDevice;
        mDevice = BLEDeviceManager.getInstance(mApplication).connect(scanDevice, this);
        this.notifyConnecting();
        this.notifyConnectTimeoutDelay();
    }

    @Override
    public void onBluetoothAdapterStateChanged(boolean isEnable) {
        // Adapter changes while not resumed are ignored; ON_RESUME restarts the scan anyway.
        if (!this.isResuming()) {
            return;
        }

        // Turning Bluetooth on restarts the scan, which also closes any held device.
        if (isEnable) {
            this.startScan();
        }
        else {
            this.notifyBluetoothDisabled();
        }
    }

    @Override
    public void onGPSStateChanged(boolean isEnable) {
        if (!this.isResuming()) {
            return;
        }

        // GPS changes matter only while this presenter's scan listener is registered, or while no
        // device is selected or held.
        if (this.isScanning() || (mDevice == null && mSelectedScanDevice == null)) {
            // Enabling GPS restarts the scan; disabling it clears both timeouts and shows the
            // notice.
            if (isEnable) {
                this.startScan();
            }
            else {
                this.notifyGPSDisabled();
            }
        }
    }

    /**
     * 延时信息处理
     */
    @SuppressLint("HandlerLeak")
    public class PresenterHandler extends Handler {
        // 扫描设备超时的延时信息
        public static final int MSG_SCAN_TIMEOUT = 1;
        // 连接设备超时的延时信息
        public static final int MSG_CONNECT_TIMEOUT = 2;

        /**
         * ON_RESUME builds it on the main looper, so timeouts and posted notices run on the UI
         * thread.
         */
        public PresenterHandler(@NonNull Looper looper) {
            super(looper);
        }

        @SuppressLint("MissingPermission")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            // A scan timeout stops the scan and closes any device from an unfinished attempt
            // before telling a resumed view.
            switch (msg.what) {
                case MSG_SCAN_TIMEOUT:
                    stopScan();
                    // 清除连接过程中的设备
                    mSelectedScanDevice = null;
                    if (mDevice != null) {
                        BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(mDevice, BLESearchBleViewPresenter.this);
                        mDevice.close();
                        mDevice = null;
                    }

                    if (mView != null && isResuming()) {
                        mView.showScanTimeOut();
                    }
                    break;
                // A connect timeout clears the selection and closes the device. With no timeout
                // pending, onScan stops reconnecting and a later drop no longer rescans.
                case MSG_CONNECT_TIMEOUT:
                    mSelectedScanDevice = null;
                    if (mDevice != null) {
                        BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(mDevice, BLESearchBleViewPresenter.this);
                        mDevice.close();
                        mDevice = null;
                    }

                    stopScan();
                    if (mView != null && isResuming()) {
                        mView.showConnectTimeOut();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
