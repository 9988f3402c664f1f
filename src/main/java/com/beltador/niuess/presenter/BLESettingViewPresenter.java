/*
 * Presenter for the settings screen of one device, identified by its serial number, which can be
 * reached over a BLE link, a Wi-Fi link, or both at once. The lifecycle drives it: the first
 * ON_RESUME creates a main-looper handler and registers the listeners, ON_PAUSE clears pending
 * handler work, and ON_DESTROY unregisters everything and drops the view. Callbacks from the scan,
 * adapter, BLE and Wi-Fi managers update mConnectType, then either call connect() or restart
 * polling through enableGetDeviceInfoLooper(). While resumed, the handler sends a fixed query
 * every 500 ms over whichever transport mConnectType selects. View updates are posted to the
 * handler and dropped unless the lifecycle is RESUMED when they run.
 */
package com.beltador.niuess.presenter;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.permissions.XXPermissions;
import com.beltador.niuess.bean.DeviceInfo;
import com.beltador.niuess.bean.EnergyDeviceInfo;
import com.beltador.niuess.bean.RegisterDevice;
import com.beltador.niuess.contract.BLESettingContract;
import com.beltador.niuess.util.CollectionUtils;
import com.beltador.niuess.util.ShareUtils;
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
 * One instance implements every manager's listener interface, so it can register itself with each
 * manager and receive all link, scan, adapter and upgrade events in one place.
 */
public class BLESettingViewPresenter implements BLESettingContract.Presenter,
        LifecycleEventObserver, BLEDeviceManager.CommunicationListener,
        BLEAdapterManager.BLEAdapterStateListener, BLEScanManager.ScanListener,
        BindDeviceManager.RegisterDevicesAbnormalListener,
        BLEDevice.OnCheckUpgradeListener, WIFIDeviceManager.ConnectStateListener,
        WIFIDeviceManager.CommunicationListener {

    public static final String TAG = "BLESettingViewPresenter";

    private final Application mApplication;
    private final String mDeviceSerialNo;

    /**
     * Created on the first ON_RESUME and set to null on ON_DESTROY; the scan, notify and polling
     * methods return early while it is null, so nothing is scheduled before the first resume.
     */
    private Handler mPresenterHandler;

    /**
     * Set to null on destroy, and isResuming() treats null as not resumed, so late callbacks
     * become no-ops.
     */
    private Lifecycle mLifecycle;
    private BLESettingContract.View mView;

    /**
     * Looked up lazily in connect() and replaced when a direct connect, a scan match or a
     * connect-state callback supplies a device.
     */
    private BLEDevice mDevice;
    private WIFIDevice mWIFIDevice;
    /**
     * Selects the transport in control() and in each poll; CONCURRENT and WIFI use Wi-Fi publish,
     * and any other value, including null, uses the BLE write.
     */
    private ConnectType mConnectType;

    public BLESettingViewPresenter(Application application,
                        Lifecycle lifecycle,
                        String deviceSerialNo,
                        BLESettingContract.View view) {
        mApplication = application;
        mLifecycle = lifecycle;
        mView = view;
        // Every manager lookup below is keyed by this serial, so an empty value is rejected at
        // once.
        if (TextUtils.isEmpty(deviceSerialNo)) {
            throw new AssertionError("deviceSerialNo不能为空");
        }
        mDeviceSerialNo = deviceSerialNo;
        mLifecycle.addObserver(this);

        if (mWIFIDevice == null) {
            mWIFIDevice = WIFIDeviceManager
                    .getInstance(application)
                    .getDevice(deviceSerialNo);
        }
    }

    /**
     * Scan results arrive in onScan on the presenter handler, so scanning can only start after the
     * first resume has created that handler.
     */
    private void scan() {
        if (mPresenterHandler == null) {
            return;
        }
        BLEScanManager manager = BLEScanManager.getInstance(mApplication);
        manager.addScanListener(this, mPresenterHandler);
    }

    private void stopScan() {
        BLEScanManager.getInstance(mApplication).removeScanListener(this);
    }

    /**
     * Reuses an existing BLE device when possible. In state 3 it registers for data, chooses
     * CONCURRENT or BLUETOOTH and starts polling. In state 1 it polls over Wi-Fi if that link is
     * up, or else disables controls. In any other state it drops the stale listener and tries a
     * fresh link, either directly by the bound MAC address or by a scan.
     */
    private void connect() {
        if (mDevice == null) {
            mDevice = BLEDeviceManager.getInstance(mApplication).getDevice(mDeviceSerialNo);
        }

        if (mDevice != null) {
            // State 3 is the value isConnect() and the poll loop treat as a usable BLE link.
            if (mDevice.getConnectState() == 3) {
                BLEDeviceManager.getInstance(mApplication).addCommunicationListener(mDevice, this);

                if (mWIFIDevice != null && mWIFIDevice.isConnect(mDeviceSerialNo)) {
                    mConnectType = ConnectType.CONCURRENT;
                } else {
                    // The firmware check runs only when BLE is the sole link; its result arrives
                    // in onCheckedUpgrade.
                    if (mDevice.getInfo().isSupportUpdateFirmware()) {
                        mDevice.checkUpgrade(mApplication, this);
                    }
                    mConnectType = ConnectType.BLUETOOTH;
                }

                enableGetDeviceInfoLooper();
                return;

            } else if (mDevice.getConnectState() == 1) {
                // The listener is registered in state 1 as well, so data and state callbacks
                // arrive once this device moves on.
                BLEDeviceManager.getInstance(mApplication).addCommunicationListener(mDevice, this);

                if (mWIFIDevice != null && mWIFIDevice.isConnect(mDeviceSerialNo)) {
                    enableGetDeviceInfoLooper();
                    mConnectType = ConnectType.WIFI;
                } else {
                    notifyDisableDeviceControl();
                    mConnectType = ConnectType.DEFAULT;
                }
                return;

            } else {
                // Unregistering here keeps the old device from calling back while a new connection
                // is attempted.
                BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(mDevice, this);
            }
        }

        // Controls are disabled before any reconnect attempt, so the view never offers commands
        // while no usable link is known.
        notifyDisableDeviceControl();

        // On Android 12 and above, a fresh link needs the runtime BLUETOOTH_CONNECT and
        // BLUETOOTH_SCAN permissions; without them the method returns quietly, and a later adapter
        // or GPS event calls connect() again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!XXPermissions.isGranted(mApplication,
                    "android.permission.BLUETOOTH_CONNECT",
                    "android.permission.BLUETOOTH_SCAN")) {
                return;
            }
        }

        BLEAdapterManager bleAdapterManager = BLEAdapterManager.getInstance(mApplication);
        BluetoothAdapter bluetoothAdapter = bleAdapterManager.getBluetoothAdapter();
        // A null adapter means Bluetooth is unavailable; isBlueEnable() applies the same test.
        if (bluetoothAdapter == null) {
            return;
        }

        RegisterDevice.Result result = BindDeviceManager
                .getInstance(mApplication)
                .getDevice(mDeviceSerialNo);
        // A bound record that carries a MAC address allows a direct connect with no scan; with no
        // bound record or an empty address, the code falls back to scanning by name.
        if (result != null && !TextUtils.isEmpty(result.getMacAddress())) {
            BluetoothDevice bleDevice = bluetoothAdapter.getRemoteDevice(result.getMacAddress());
            mDevice = BLEDeviceManager.getInstance(mApplication).connect(bleDevice, mDeviceSerialNo, this);

        } else {
            // The scan path also needs location permission and GPS turned on; onGPSStateChanged
            // retries connect() when GPS turns on.
            if (!XXPermissions.isGranted(mApplication,
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION")) {
                return;
            }
            if (!isGPSEnable()) {
                return;
            }
            scan();
        }
    }

    @Override
    public boolean isConnect() {
        if ((mDevice != null && mDevice.getConnectState() == 3)
                || (mWIFIDevice != null && mWIFIDevice.isConnect(mDeviceSerialNo))) {
            return true;
        }
        return false;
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
            case ON_RESUME: {
                // The null check makes listener registration and the name lookup happen once, on
                // the first resume; later resumes reuse the same handler.
                if (mPresenterHandler == null) {
                    mPresenterHandler = new PresenterHandler(Looper.getMainLooper());

                    BLEAdapterManager.getInstance(mApplication).addListener(this, mPresenterHandler);
                    WIFIDeviceManager.getInstance(mApplication).addConnectStateListener(this);
                    WIFIDeviceManager.getInstance(mApplication).addCommunicationListener(mWIFIDevice, this);
                    // Shows the bound name, falling back to the id when the name is empty; nothing
                    // is shown when the device is not bound.
                    mPresenterHandler.post(() -> {
                        if (mView != null) {
                            RegisterDevice.Result result = BindDeviceManager
                                    .getInstance(mApplication)
                                    .getDevice(mDeviceSerialNo);
                            if (result == null) {
                                return;
                            }

                            mView.showDeviceName(!TextUtils.isEmpty(result.getName()) ? result.getName() : result.getId());
                        }
                    });
                }

                // The upgrade entry is hidden on every resume and shown again only if
                // onCheckedUpgrade finds new firmware.
                notifyShowUpgradeFirmware(false);

                //如果蓝牙设备已连接
                if (mDevice != null
                        && mDevice.getConnectState() == 3) {
                    if (mWIFIDevice != null && mWIFIDevice.isConnect(mDeviceSerialNo)) {
                        mConnectType = ConnectType.CONCURRENT;
                    } else {
                        if (mDevice.getInfo().isSupportUpdateFirmware()) {
                            mDevice.checkUpgrade(mApplication, this);
                        }
                        mConnectType = ConnectType.BLUETOOTH;
                    }

                    enableGetDeviceInfoLooper();
                } else {
                    if (mWIFIDevice != null && mWIFIDevice.isConnect(mDeviceSerialNo)) {
                        enableGetDeviceInfoLooper();
                        mConnectType = ConnectType.WIFI;
                    } else {
                        // Neither link is up, so the full connection path runs, which may end in a
                        // direct connect, a scan, or a silent return.
                        connect();
                        mConnectType = ConnectType.DEFAULT;
                    }
                }

                break;
            }
            case ON_PAUSE:
                if (mPresenterHandler == null) {
                    return;
                }
                // Removing every message and callback stops the poll loop and drops pending view
                // posts; the next resume restarts polling when a link is up.
                mPresenterHandler.removeCallbacksAndMessages(null);
                break;
            case ON_DESTROY:
                // Each manager registration is undone here, and the lifecycle and view are nulled
                // afterwards, so posted lambdas and queued callbacks find nothing to act on.
                if (mDevice != null) {
                    BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(mDevice, this);
                    mDevice = null;
                }
                WIFIDeviceManager.getInstance(mApplication).removeCommunicationListener(mWIFIDevice, this);
                WIFIDeviceManager.getInstance(mApplication).removeConnectStateListener(this);
                BLEAdapterManager.getInstance(mApplication).removeListener(this);
                stopScan();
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
    public void control(String command) {

        if (!isConnect()) {
            return;
        }

        if (command.length() != 10) {
            return;
        }

        if (!command.startsWith("FA")) {
            return;
        }

        if (mConnectType == ConnectType.CONCURRENT ||
                mConnectType == ConnectType.WIFI) {
            // When both links are up, Wi-Fi is used.
            mWIFIDevice.publish(mDeviceSerialNo, CollectionUtils.stringToByte16(command));
        } else {
            mDevice.write(CollectionUtils.stringToByte16(command));
        }
    }

    @Override
    public void unbind() {
        // Unbinds the device, closes any BLE link, clears three cached preference keys, and then
        // returns the view to the main screen.
        BindDeviceManager.getInstance(mApplication).unbindDevice(mDeviceSerialNo);
        if (mDevice != null) {
            mDevice.close();
        }
        ShareUtils.deleShare(mApplication, "ITEM_SERIAL_NUMBER");
        ShareUtils.deleShare(mApplication, "/device/user/devices");
        ShareUtils.deleShare(mApplication, "DEVICES_LIST");
        mView.backToMainView();
    }

    private void notifyDisableDeviceControl() {
        if (mPresenterHandler == null) {
            return;
        }
        // The resume check runs when the post executes, not when it is queued, so a pause in
        // between suppresses the update.
        mPresenterHandler.post(() -> {
            if (mView != null && isResuming()) {
                mView.disableDeviceControl();
            }
        });
    }

    private void notifyShowUpgradeFirmware(boolean show) {
        if (mPresenterHandler == null) {
            return;
        }
        mPresenterHandler.post(() -> {
            if (mView != null && isResuming()) {
                mView.showUpgradeFirmware(show);
            }
        });
    }

    /**
     * Restarts polling. A pending poll is removed first, so repeated calls never stack loops; for
     * example, two calls 100 ms apart still leave a single 500 ms cycle. Cached info is then shown
     * immediately, and an immediate message starts the loop in handleMessage.
     */
    private void enableGetDeviceInfoLooper() {
        if (mPresenterHandler == null) {
            return;
        }
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_GET_DEVICE_INFO)) {
            mPresenterHandler.removeMessages(PresenterHandler.MSG_GET_DEVICE_INFO);
        }
        // On the handler's own thread, the cached info is shown inline; any other thread posts the
        // same logic to the main looper.
        if (mPresenterHandler.getLooper() == Looper.myLooper()) {
            if (mConnectType == ConnectType.CONCURRENT
                    || mConnectType == ConnectType.WIFI) {
                if ((mView != null && isResuming())
                        && mWIFIDevice != null && mWIFIDevice.getInfo() != null) {
                    // The cached info must be an EnergyDeviceInfo, or the cast throws a
                    // ClassCastException.
                    mView.showInformation((EnergyDeviceInfo) mWIFIDevice.getInfo());
                }
            } else {
                if ((mView != null && isResuming())
                        && mDevice != null && mDevice.getInfo() != null) {
                    mView.showInformation((EnergyDeviceInfo) mDevice.getInfo());
                }
            }
        } else {
            mPresenterHandler.post(() -> {
                if (mConnectType == ConnectType.CONCURRENT
                        || mConnectType == ConnectType.WIFI) {
                    if ((mView != null && isResuming())
                            && mWIFIDevice != null && mWIFIDevice.getInfo() != null) {
                        mView.showInformation((EnergyDeviceInfo) mWIFIDevice.getInfo());
                    }
                } else {
                    if ((mView != null && isResuming())
                            && mDevice != null && mDevice.getInfo() != null) {
                        mView.showInformation((EnergyDeviceInfo) mDevice.getInfo());
                    }
                }
            });
        }
        mPresenterHandler.sendEmptyMessage(PresenterHandler.MSG_GET_DEVICE_INFO);
    }

    @Override
    public void onConnectStateChanged(BLEDevice device, int state) {
        if (!isResuming()) {
            return;
        }

        if (!device.getSerialNo().equals(mDeviceSerialNo)) {
            throw new AssertionError("设备回调序列号与当前Presenter序列号不一致");
        }

        if (state == 3) {
            if (mWIFIDevice != null && mWIFIDevice.isConnect(mDeviceSerialNo)) {
                mConnectType = ConnectType.CONCURRENT;
            } else {
                if (mDevice.getInfo().isSupportUpdateFirmware()) {
                    mDevice.checkUpgrade(mApplication, this);
                }
                mConnectType = ConnectType.BLUETOOTH;
            }

            // The callback's device is adopted and registered for data before polling restarts.
            mDevice = device;
            BLEDeviceManager.getInstance(mApplication).addCommunicationListener(mDevice, this);
            enableGetDeviceInfoLooper();
        } else {
            // For any state other than 3, controls are disabled only when a Wi-Fi device exists
            // and reports no link, and the upgrade entry is always hidden.
            if (mWIFIDevice != null && !mWIFIDevice.isConnect(mDeviceSerialNo)) {
                notifyDisableDeviceControl();
            }
            notifyShowUpgradeFirmware(false);
        }
    }

    @Override
    public void onWrote(BLEDevice device, byte[] data) {
        if (mPresenterHandler == null) {
            return;
        }

        // Update info
        String[] commands = CollectionUtils.bytesToHexString(data).split("/");
        if (commands.length > 2
                && commands[0].equals("F")
                && commands[1].equals("A")) {
            enableGetDeviceInfoLooper();
        }
    }

    @Override
    public void onRead(BLEDevice device, byte[] data) {

    }

    @Override
    public void onUpdateInfo(BLEDevice device, DeviceInfo info) {
        if (device != mDevice || mPresenterHandler == null) {
            return;
        }
        mPresenterHandler.post(() -> {
            if (mView != null && isResuming()) {
                mView.showInformation((EnergyDeviceInfo) info);
            }
        });
    }

    @Override
    public void onBluetoothAdapterStateChanged(boolean isOpened) {
        if (!isResuming()) {
            return;
        }

        if (isOpened) {
            connect();
        } else {
            notifyDisableDeviceControl();
        }
    }

    @Override
    public void onGPSStateChanged(boolean isOpened) {
        if (!isResuming()) {
            return;
        }
        if (isOpened) {
            connect();
        } else {
            notifyDisableDeviceControl();
        }
    }

    /**
     * Only RESUMED counts, so STARTED after a pause is already treated as inactive.
     */
    private boolean isResuming() {
        return mLifecycle != null &&
                mLifecycle.getCurrentState() == Lifecycle.State.RESUMED;
    }

    @Override
    public void onScan(List<BLEScanManager.ScanDevice> results) {
        for (BLEScanManager.ScanDevice scanDevice : results) {
            String name = scanDevice.getName();
            if (mDeviceSerialNo.equals(name)) {
                if (mDevice != null) {
                    BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(mDevice, this);
                }
                mDevice = BLEDeviceManager.getInstance(mApplication).connect(scanDevice, this);
                stopScan();
            }
        }
    }

    @Override
    public boolean onOutOf(RegisterDevice.Result result) {
        return false;
    }

    @Override
    public boolean onBindInvalid(RegisterDevice.Result result) {
        return false;
    }

    @Override
    public void onCheckedUpgrade(BLEDevice device, String message) {
        if (mDevice == null
                || mDevice != device) {
            return;
        }

        if (!TextUtils.isEmpty(message)) {
            return;
        }

        if (isConnect()
                && mDevice.getNewFirmware() != null) {
            notifyShowUpgradeFirmware(true);
        } else {
            notifyShowUpgradeFirmware(false);
        }
    }

    @Override
    public void onConnectStateChanged(ArrayList<RegisterDevice.Result> devices, int state) {
        Log.d("BLESettingViewPresenter", String.format("Device connect state: %s, message: %s", state, devices));

        BLEDevice bleDevice = BLEDeviceManager.getInstance(mApplication).getDevice(mDeviceSerialNo);
        for (RegisterDevice.Result device : devices) {
            if (!device.getId().equals(mDeviceSerialNo)) {
                continue;
            }

            switch (state) {
                // In state 0 the type falls back to BLUETOOTH or DEFAULT without restarting
                // polling; the running loop reads mConnectType on each tick, so it switches to BLE
                // writes on the next one.
                case 0:
                    //判断当前连接模式
                    if (bleDevice != null && bleDevice.isConnect()) {
                        mConnectType = ConnectType.BLUETOOTH;
                        if (mDevice != null && mDevice.getInfo().isSupportUpdateFirmware()) {
                            mDevice.checkUpgrade(mApplication, this);
                        }
                    } else {
                        mConnectType = ConnectType.DEFAULT;
                        notifyDisableDeviceControl();
                    }
                    break;
                case 1:
                    // In state 1, only an entry reporting deviceConnect() changes the type and
                    // restarts polling.
                    if (device.deviceConnect()) {
                        //判断当前连接模式
                        if (bleDevice != null && bleDevice.isConnect()) {
                            mConnectType = ConnectType.CONCURRENT;
                        } else {
                            mConnectType = ConnectType.WIFI;
                        }
                        enableGetDeviceInfoLooper();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onWrote(WIFIDevice device, byte[] data) {
        if (mPresenterHandler == null) {
            return;
        }

        // Update info
        String[] commands = CollectionUtils.bytesToHexString(data).split("/");
        if (commands.length > 2
                && commands[0].equals("F")
                && commands[1].equals("A")) {
            enableGetDeviceInfoLooper();
        }
    }

    @Override
    public void onUpdateInfo(WIFIDevice device, DeviceInfo info) {
        if (mPresenterHandler == null) {
            return;
        }
        mPresenterHandler.post(() -> {
            if (mView != null && isResuming()) {
                mView.showInformation((EnergyDeviceInfo) info);
            }
        });
    }

    /**
     * The inner class reads the presenter's current fields on every message, so the transport and
     * link state are re-evaluated at each tick.
     */
    public class PresenterHandler extends Handler {

        public static final int MSG_GET_DEVICE_INFO = 0x01;

        public PresenterHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_GET_DEVICE_INFO:
                    // When not resumed, the loop ends without rescheduling;
                    // enableGetDeviceInfoLooper() starts it again.
                    if (!isResuming()) {
                        return;
                    }

                    if (mWIFIDevice != null
                            && (mConnectType == ConnectType.CONCURRENT
                            || mConnectType == ConnectType.WIFI)) {
                        mWIFIDevice.publish(mDeviceSerialNo, CollectionUtils.stringToByte16("FA1001010C"));
                    } else {
                        // Without a state-3 BLE link the tick sends nothing, but it still
                        // reschedules.
                        if (mDevice != null && mDevice.getConnectState() == 3) {
                            mDevice.write(CollectionUtils.stringToByte16("FA1001010C"));
                        }
                    }
                    // Rescheduling every 500 ms gives about two polls per second while the screen
                    // is resumed.
                    sendEmptyMessageDelayed(MSG_GET_DEVICE_INFO, 500L);
                    break;
            }
        }
    }
}
