/*
 * Keeps the device-list screen's list of registered devices, marks each as connected over BLE or
 * Wi-Fi, and tries to reconnect the device whose serial was last stored. It follows the host
 * Lifecycle. On the first resume it builds the list, creates a main-looper Handler and registers
 * with the bind, adapter and Wi-Fi managers. Pause drops queued posts and stops scanning, and
 * destroy unregisters everything and clears view, lifecycle and handler. Manager callbacks edit
 * mDevices, move connected entries to the front and reach the view only through handler posts that
 * recheck its state.
 */
package com.beltador.niuess.presenter;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.beltador.niuess.bean.DeviceInfo;
import com.beltador.niuess.bean.EnergyDeviceInfo;
import com.beltador.niuess.bean.RegisterDevice;
import com.beltador.niuess.contract.BLEDeviceListViewContract;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.devicebind.BindDeviceManager;
import com.beltador.niuess.util.deviceconnect.BLEAdapterManager;
import com.beltador.niuess.util.deviceconnect.BLEDevice;
import com.beltador.niuess.util.deviceconnect.BLEDeviceManager;
import com.beltador.niuess.util.deviceconnect.BLEScanManager;
import com.beltador.niuess.util.deviceconnect.wifi.WIFIDevice;
import com.beltador.niuess.util.deviceconnect.wifi.WIFIDeviceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BLEDeviceListViewPresenter implements BLEDeviceListViewContract.Presenter, LifecycleEventObserver,
        BindDeviceManager.RegisterDevicesBindStateChangedListener, BindDeviceManager.RegisterDevicesAbnormalListener,
        BLEDeviceManager.ConnectStateListener, BLEScanManager.ScanListener, BLEAdapterManager.BLEAdapterStateListener,
        WIFIDeviceManager.ConnectStateListener {
    public static final String TAG = "BLEDeviceListPresenter";
    private final Application mApplication;
    private Lifecycle mLifecycle;
    private BLEDeviceListViewContract.View mView;
    /**
     * Null until the first ON_RESUME. onSynced and the Wi-Fi connect-state callback replace the
     * whole list, and every other method edits whichever list is current.
     */
    private ArrayList<RegisterDevice.Result> mDevices;
    /**
     * Also acts as the "active" flag: it is null before the first resume and after destroy, and
     * scan() and every notify method return early while it is null.
     */
    private Handler mPresenterHandler;

    public BLEDeviceListViewPresenter(Application application, Lifecycle lifecycle, BLEDeviceListViewContract.View view) {
        mApplication = application;
        mLifecycle = lifecycle;
        mView = view;
        // ON_RESUME, ON_PAUSE and ON_DESTROY all reach this presenter through onStateChanged once
        // it is registered here.
        mLifecycle.addObserver(this);
    }

    private void scan() {
        if (mPresenterHandler == null) {
            return;
        }
        // Scanning is tied to this listener's registration, and stopScan removes it again; there
        // is no scan before the first resume or after destroy.
        BLEScanManager.getInstance(mApplication).addScanListener(this, mPresenterHandler);
    }

    private void stopScan() {
        BLEScanManager.getInstance(mApplication).removeScanListener(this);
    }

    /**
     * Re-entered from permission results, adapter and GPS changes and BLE state changes. The
     * checks run in order: a last device exists, it is not in state 3 or 1, Bluetooth permissions
     * on Android 12+, adapter present, then either a direct connect by MAC or location permission,
     * GPS on and a scan.
     */
    private void connectLastConnected() {
        if (mView == null || mPresenterHandler == null) {
            return;
        }

        RegisterDevice.Result device = getLastConnectDevice();
        if (device == null) {
            return;
        }
        BLEDevice bleDevice = BLEDeviceManager.getInstance(mApplication).getDevice(device.getId());
        // already connected or connecting
        if (bleDevice != null && (bleDevice.getConnectState() == 3
                || bleDevice.getConnectState() == 1)) {
            return;
        }

        // BLUETOOTH_CONNECT and BLUETOOTH_SCAN are runtime permissions only from API 31, so
        // earlier versions skip this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!isBlueGranted()) {
                // A prompt is shown only while resumed; otherwise the attempt is dropped, and the
                // next ON_RESUME calls this method again.
                if (!isResuming()) {
                    return;
                }
                mView.requestBluetoothPermission(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            // Restarting from the top means the adapter, MAC and GPS checks still
                            // run after the grant.
                            connectLastConnected();
                        } else {
                            if (mView != null) {
                                mView.showBluetoothPermissionDenied();
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Keeps the library's default handling of a denial before telling the
                        // view.
                        OnPermissionCallback.super.onDenied(permissions, never);
                        if (mView != null) {
                            mView.showBluetoothPermissionDenied();
                        }
                    }
                });
                return;
            }
        }
        // A null adapter is treated as Bluetooth being off, the same test isBlueEnable uses.
        BluetoothAdapter bluetoothAdapter = BLEAdapterManager.getInstance(mApplication).getBluetoothAdapter();
        if (bluetoothAdapter == null) {
            notifyBluetoothDisabled();
            return;
        }
        // With a stored MAC the device is reached directly, with no location permission or scan.
        // The serial is passed along so the connection is keyed to it.
        if (!TextUtils.isEmpty(device.getMacAddress())) {
            BLEDeviceManager.getInstance(mApplication).connect(bluetoothAdapter.getRemoteDevice(device.getMacAddress()), device.getId());
        } else {
            // Without a MAC the device has to be found by scanning, which here needs both location
            // permissions and location services turned on.
            if (!isGPSGranted()) {
                if (!isResuming()) {
                    return;
                }
                mView.requestGPSPermission(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            connectLastConnected();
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
            if (!isGPSEnable()) {
                notifyGPSDisabled();
                return;
            }
            scan();
        }
        // Reached after either a direct connect request or a started scan, so the view shows
        // "connecting" in both cases; every early return above skips it.
        notifyConnecting();
    }

    /**
     * 获取最后有效连接设备
     */
    private RegisterDevice.Result getLastConnectDevice() {
        // onUnbinding and onUnbound read the same key to decide whether to stop scanning.
        String lastConnectedDeviceSn = ShareUtils.getString("ITEM_SERIAL_NUMBER", null);
        if (TextUtils.isEmpty(lastConnectedDeviceSn)) {
            return null;
        }
        RegisterDevice.Result target = null;
        for (RegisterDevice.Result device : mDevices) {
            int bindState = device.getBindState();
            // Only bind states 0 and 1 qualify. A matching serial in any other state yields null,
            // which stops reconnection, scan matching and the BLE state follow-up.
            if (bindState == 0 || bindState == 1) {
                if (device.getId().equals(lastConnectedDeviceSn)) {
                    target = device;
                    break;
                }
            }
        }
        return target;
    }

    /**
     * Each notify method posts instead of calling the view directly and rechecks the view and the
     * resumed state inside the runnable, because by then the screen may be paused or destroyed.
     * Pause and destroy also clear pending posts.
     */
    private void notifyFirmwareError(RegisterDevice.Result device) {
        if (mPresenterHandler == null) {
            return;
        }
        mPresenterHandler.post(() -> {
            if (mView == null || !isResuming()) {
                return;
            }
            mView.showFirmwareError(device);
        });
    }

    private void notifyConnecting() {
        if (mPresenterHandler == null) {
            return;
        }
        mPresenterHandler.post(() -> {
            if (mView == null || !isResuming()) {
                return;
            }
            mView.showConnecting();
        });
    }

    private void notifyRefreshError(String error) {
        if (mPresenterHandler == null) {
            return;
        }
        mPresenterHandler.post(() -> {
            if (mView == null || !isResuming()) {
                return;
            }
            mView.showRefreshError(error);
        });
    }

    private void notifyBluetoothDisabled() {
        if (mPresenterHandler == null) {
            return;
        }
        mPresenterHandler.post(() -> {
            if (mView == null || !isResuming()) {
                return;
            }
            mView.showBluetoothDisabled();
        });
    }

    private void notifyBluetoothPermissionDenied() {
        if (mPresenterHandler == null) {
            return;
        }
        mPresenterHandler.post(() -> {
            if (mView == null || !isResuming()) {
                return;
            }
            mView.showBluetoothPermissionDenied();
        });
    }

    private void notifyGPSDisabled() {
        if (mPresenterHandler == null) {
            return;
        }
        mPresenterHandler.post(() -> {
            if (mView == null || !isResuming()) {
                return;
            }
            mView.showGPSDisabled();
        });
    }

    /**
     * 清空超出设备
     */
    private void refreshOutOfDevice() {
        // Iterator.remove lets entries in bind state 4 be dropped during iteration without a
        // ConcurrentModificationException.
        Iterator<RegisterDevice.Result> iterator = mDevices.iterator();
        while (iterator.hasNext()) {
            RegisterDevice.Result item = iterator.next();
            if (item.getBindState() == 4) {
                iterator.remove();
            }
        }
    }

    /**
     * 清空无效设备
     */
    private void refreshInvalidDevice() {
        // Same pattern for bind state 5; refresh() runs both prunes before syncing.
        Iterator<RegisterDevice.Result> iterator = mDevices.iterator();
        while (iterator.hasNext()) {
            RegisterDevice.Result item = iterator.next();
            if (item.getBindState() == 5) {
                iterator.remove();
            }
        }
    }

    /**
     * A device counts as connected if either its BLE device or its Wi-Fi device reports a
     * connection. Connected entries are then moved to the front. Example: with [A,B,C] where B and
     * C are connected, moving B gives [B,A,C] and moving C gives [C,B,A], so connected entries
     * lead in reverse of their earlier order.
     */
    private void refreshDeviceBLEState() {
        ArrayList<RegisterDevice.Result> connectedDevices = new ArrayList<>();
        for (RegisterDevice.Result item : mDevices) {
            String sn = item.getId();
            BLEDevice dev = BLEDeviceManager.getInstance(mApplication).getDevice(sn);
            WIFIDevice wifiDevice = WIFIDeviceManager.getInstance(mApplication).getDevice(sn);
            if ((dev != null && dev.isConnect()) || (wifiDevice != null && wifiDevice.isConnect(sn))) {
                item.setConnected(true);
                connectedDevices.add(item);
            } else {
                item.setConnected(false);
            }
        }
        for (RegisterDevice.Result device : connectedDevices) {
            // remove(Object) takes out the first equal element before the device is re-inserted at
            // index 0.
            mDevices.remove(device);
            mDevices.add(0, device);
        }
        notifyShowDevices();
    }

    private void notifyShowDevices() {
        if (mPresenterHandler == null) {
            return;
        }
        mPresenterHandler.post(() -> {
            if (mView == null || !isResuming()) {
                return;
            }
            // The field is read when the runnable runs, not when it is posted, so the view gets
            // whichever list is current at that moment.
            mView.showDevices(mDevices);
        });
    }

    private void notifyShowOutOfDevice(RegisterDevice.Result removeDevice) {
        if (mPresenterHandler == null) {
            return;
        }
        mPresenterHandler.post(() -> {
            // Unlike the other notify methods, this one does not check isResuming; onOutOf only
            // calls it while resumed, and pause clears anything still queued.
            if (mView == null) {
                return;
            }
            mView.showOutOfDevice(removeDevice);
        });
    }

    private void notifyShowInvalidDevice(RegisterDevice.Result removeDevice) {
        if (mPresenterHandler == null) {
            return;
        }
        mPresenterHandler.post(() -> {
            if (mView == null) {
                return;
            }
            mView.showInvalidDevice(removeDevice);
        });
    }

    private boolean isResuming() {
        return mLifecycle != null && mLifecycle.getCurrentState() == Lifecycle.State.RESUMED;
    }

    private boolean isBlueGranted() {
        // Both permissions must be granted for Bluetooth to count as allowed.
        return XXPermissions.isGranted(mApplication, "android.permission.BLUETOOTH_CONNECT",
                "android.permission.BLUETOOTH_SCAN");
    }

    private boolean isGPSGranted() {
        return XXPermissions.isGranted(mApplication, "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION");
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                // A null handler marks the first resume, so the setup runs once and later resumes
                // only refresh.
                if (mPresenterHandler == null) {
                    mDevices = new ArrayList<>();

                    for (RegisterDevice.Result d : BindDeviceManager.getInstance(mApplication).getDevices()) {
                        int state = d.getBindState();
                        // Bind states 2 and 3 are left out, the same filter onSynced applies after
                        // a sync.
                        if (state != 2 && state != 3) {
                            mDevices.add(d);
                            BLEDeviceManager.getInstance(mApplication).addConnectStateListener(d.getId(), this);
                        }
                    }

                    // The handler has to exist before the bind and adapter listeners are
                    // registered, because both are given this handler.
                    mPresenterHandler = new Handler(Looper.getMainLooper());
                    BindDeviceManager.getInstance(mApplication).addRegisterDevicesBindStateChangedListener(this,
                            mPresenterHandler);
                    BindDeviceManager.getInstance(mApplication).addRegisterDevicesOutOfListener(this);

                    BLEAdapterManager.getInstance(mApplication).addListener(this, mPresenterHandler);
                    WIFIDeviceManager.getInstance(mApplication).addConnectStateListener(this);
                }
                // The current list is shown first, then a server sync is requested (its result
                // comes back via onSynced), then a reconnect is attempted.
                refreshDeviceBLEState();
                BindDeviceManager.getInstance(mApplication).syncDevices();
                connectLastConnected();
                break;
            case ON_PAUSE:
                if (mPresenterHandler == null) {
                    return;
                }
                // Listeners stay registered across a pause, so callbacks still arrive, but their
                // posts are gated by isResuming and any queued ones are dropped here.
                mPresenterHandler.removeCallbacksAndMessages(null);
                stopScan();
                break;
            case ON_DESTROY:
                // Removes the same listeners added on the first resume, plus the per-device BLE
                // listener for each entry in the current list.
                BLEScanManager.getInstance(mApplication).removeScanListener(this);
                BLEAdapterManager.getInstance(mApplication).removeListener(this);
                BindDeviceManager.getInstance(mApplication).removeRegisterDevicesBindStateChangedListener(this);
                BindDeviceManager.getInstance(mApplication).removeRegisterDevicesOutOfListener(this);
                WIFIDeviceManager.getInstance(mApplication).removeConnectStateListener(this);

                if (mDevices != null && mDevices.size() > 0) {
                    for (RegisterDevice.Result d : mDevices) {
                        BLEDeviceManager.getInstance(mApplication).removeConnectStateListener(d.getId(), this);
                    }
                }

                if (mPresenterHandler != null) {
                    mPresenterHandler.removeCallbacksAndMessages(null);
                }
                // With the handler cleared, later callbacks cannot post and scan() does nothing.
                mPresenterHandler = null;

                // The presenter stops observing and drops its view and lifecycle references;
                // isResuming is false from here on.
                mLifecycle.removeObserver(this);
                mLifecycle = null;
                mView = null;
                break;
            default:
                break;
        }
    }

    @Override
    public void onBinding(RegisterDevice.Result device) {
        // An entry with the same id is replaced in place. Example: [A,X,B] with X' gives
        // [A,X',X,B] after add(i), then [A,X',B] after remove(X). An unknown id is appended and
        // gets a BLE listener; a replaced one already has one. The flag actually means "found".
        boolean removed = false;
        for (int i = 0; i < mDevices.size(); i++) {
            RegisterDevice.Result originalDevice = mDevices.get(i);
            if (originalDevice.getId().equals(device.getId())) {
                mDevices.add(i, device);
                mDevices.remove(originalDevice);
                removed = true;
                break;
            }
        }

        if (!removed) {
            mDevices.add(device);
            BLEDeviceManager.getInstance(mApplication).addConnectStateListener(device.getId(), this);
        }

        refreshDeviceBLEState();
    }

    @Override
    public void onBound(RegisterDevice.Result device) {
        // Same replace-or-append logic as onBinding.
        boolean removed = false;
        for (int i = 0; i < mDevices.size(); i++) {
            RegisterDevice.Result originalDevice = mDevices.get(i);
            if (originalDevice.getId().equals(device.getId())) {
                mDevices.add(i, device);
                mDevices.remove(originalDevice);
                removed = true;
                break;
            }
        }

        if (!removed) {
            BLEDeviceManager.getInstance(mApplication).addConnectStateListener(device.getId(), this);
            mDevices.add(device);
        }

        refreshDeviceBLEState();
    }

    @Override
    public void onUnbinding(RegisterDevice.Result device) {
        // Removing inside the for-each works only because the method returns straight after;
        // continuing the loop would throw ConcurrentModificationException. A device not in the
        // list is ignored.
        for (RegisterDevice.Result d : mDevices) {
            if (d.getId().equals(device.getId())) {
                mDevices.remove(d);
                BLEDevice bleDevice = BLEDeviceManager.getInstance(mApplication).getDevice(device.getId());
                if (bleDevice != null) {
                    bleDevice.close();
                }
                BLEDeviceManager.getInstance(mApplication).removeConnectStateListener(device.getId(), this);
                // A scan running for this device is useless once it is unbound. The stored serial
                // is compared directly, as the device's bind state is already 2 or 3 here.
                if (device.getId().equals(ShareUtils.getString("ITEM_SERIAL_NUMBER", null))) {
                    stopScan();
                }
                refreshDeviceBLEState();
                return;
            }
        }
    }

    @Override
    public void onUnbound(RegisterDevice.Result device) {
        // Same as onUnbinding: remove the entry, close its BLE device, drop the listener, stop any
        // scan for it, then refresh.
        for (RegisterDevice.Result d : mDevices) {
            if (d.getId().equals(device.getId())) {
                mDevices.remove(d);
                BLEDevice bleDevice = BLEDeviceManager.getInstance(mApplication).getDevice(device.getId());
                if (bleDevice != null) {
                    bleDevice.close();
                }
                BLEDeviceManager.getInstance(mApplication).removeConnectStateListener(device.getId(), this);
                if (device.getId().equals(ShareUtils.getString("ITEM_SERIAL_NUMBER", null))) {
                    stopScan();
                }
                refreshDeviceBLEState();
                return;
            }
        }
    }

    @Override
    public boolean onBindInvalid(RegisterDevice.Result device) {
        // When not resumed it returns false and does nothing else. Either way the entry stays in
        // the list until refresh() prunes bind state 5.
        if (!isResuming()) {
            return false;
        }

        BLEDeviceManager.getInstance(mApplication).removeConnectStateListener(device.getId(), this);
        BLEDevice d = BLEDeviceManager.getInstance(mApplication).getDevice(device.getId());
        if (d != null) {
            d.close();
        }
        notifyShowInvalidDevice(device);
        refreshDeviceBLEState();
        return true;
    }

    @Override
    public void onSynced(String error) {
        // An empty or null error means success. The list is rebuilt from the manager minus bind
        // states 2 and 3, and BLE listeners move from the old ids to the new ones.
        if (TextUtils.isEmpty(error)) {
            ArrayList<RegisterDevice.Result> oldDevices = mDevices;
            // The ArrayList copy keeps later edits to mDevices from changing the manager's list.
            mDevices = new ArrayList<>(BindDeviceManager.getInstance(mApplication).getDevices());

            ArrayList<RegisterDevice.Result> removeDevices = new ArrayList<>();
            for (RegisterDevice.Result item : mDevices) {
                if (item.getBindState() == 2 || item.getBindState() == 3) {
                    removeDevices.add(item);
                }
            }

            if (removeDevices.size() > 0) {
                mDevices.removeAll(removeDevices);
            }
            // All old listeners are removed before the new ones are added; the reverse order would
            // unregister ids present in both lists.
            for (RegisterDevice.Result d : oldDevices) {
                BLEDeviceManager.getInstance(mApplication).removeConnectStateListener(d.getId(), this);
            }
            for (RegisterDevice.Result d : mDevices) {
                BLEDeviceManager.getInstance(mApplication).addConnectStateListener(d.getId(), this);
            }
            // 重新连接wifi
            if (!mDevices.isEmpty()) {
                // Wi-Fi setup receives the filtered list and is skipped when the list is empty.
                WIFIDeviceManager.getInstance(mApplication).configAndConnect(mDevices);
            }
            refreshDeviceBLEState();
        } else {
            notifyRefreshError(error);
        }
    }

    @Override
    public boolean onOutOf(RegisterDevice.Result device) {
        // Mirrors onBindInvalid for bind state 4 entries, which refresh() prunes later.
        if (!isResuming()) {
            return false;
        }

        BLEDeviceManager.getInstance(mApplication).removeConnectStateListener(device.getId(), this);
        BLEDevice d = BLEDeviceManager.getInstance(mApplication).getDevice(device.getId());
        if (d != null) {
            d.close();
        }
        notifyShowOutOfDevice(device);
        refreshDeviceBLEState();
        return true;
    }

    @Override
    public void onConnectStateChanged(BLEDevice device, int state) {
        // The list is refreshed for every device and state, even when paused. The reconnect logic
        // below runs only for the last-connected device while resumed.
        refreshDeviceBLEState();

        if (!isResuming()) {
            return;
        }
        RegisterDevice.Result lastDevice = getLastConnectDevice();
        if (lastDevice == null) {
            return;
        }
        if (!device.getSerialNo().equals(lastDevice.getId())) {
            return;
        }
        switch (state) {
            // Connected, so the scan is no longer needed. Missing firmware is reported only when
            // the device supports updates and has a non-empty boot state list.
            case 3:
                stopScan();
                DeviceInfo deviceInfo = device.getInfo();
                if (deviceInfo.isSupportUpdateFirmware() && deviceInfo.getBootStates().size() > 0
                        && EnergyDeviceInfo.isFirmwareMissing(deviceInfo.getBootStates())) {
                    device.stop();
                    refreshDeviceBLEState();
                    notifyFirmwareError(lastDevice);
                }
                break;
            case 0:
            case 4:
            case 5:
            case 8:
            case 9:
            case 10:
                // State 10 ends the attempt with no reconnect; a firmware error is shown only if a
                // boot state exists and shows missing firmware.
                if (state == 10) {
                    stopScan();
                    device.stop();
                    if (device.getBootState() != null && EnergyDeviceInfo.isFirmwareMissing(device.getBootState())) {
                        refreshDeviceBLEState();
                        notifyFirmwareError(lastDevice);
                    }
                    return;
                }
                // The other listed states retry. Because this is a callback, a missing permission
                // is reported rather than requested.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (!isBlueGranted()) {
                        notifyBluetoothPermissionDenied();
                        return;
                    }
                }
                if (!isBlueEnable()) {
                    notifyBluetoothDisabled();
                    return;
                }
                connectLastConnected();

                break;
            default:
                break;
        }
    }

    @Override
    public void onBluetoothAdapterStateChanged(boolean enabled) {
        if (!isResuming()) {
            return;
        }
        // Any adapter change, on or off, retries; connectLastConnected itself reports a missing
        // adapter.
        connectLastConnected();
    }

    @Override
    public void onGPSStateChanged(boolean enabled) {
        if (!isResuming()) {
            return;
        }
        connectLastConnected();
    }

    @Override
    public boolean isBlueEnable() {
        // Counts as enabled whenever the manager returns an adapter.
        return BLEAdapterManager.getInstance(mApplication).getBluetoothAdapter() != null;
    }

    @Override
    public boolean isGPSEnable() {
        return BLEAdapterManager.getInstance(mApplication).isGPSEnabled();
    }

    @Override
    public void onScan(List<BLEScanManager.ScanDevice> newDevices) {
        RegisterDevice.Result lastDevice = getLastConnectDevice();
        if (lastDevice == null) {
            return;
        }
        for (BLEScanManager.ScanDevice item : newDevices) {
            if (TextUtils.isEmpty(item.getName())) {
                continue;
            }
            if (item.getName().equals(lastDevice.getId())) {
                BLEDeviceManager.getInstance(mApplication).connect(item);
                stopScan();
                break;
            }
        }
    }

    @Override
    public void unBindDevice(String deviceSn) {
        BindDeviceManager.getInstance(mApplication).unbindDevice(deviceSn);
    }

    @Override
    public void refresh() {
        // States 4 and 5 are pruned locally first; a successful sync then replaces the list, and
        // on error the pruned list stays.
        refreshOutOfDevice();
        refreshInvalidDevice();
        BindDeviceManager.getInstance(mApplication).syncDevices();
    }

    @Override
    public void onConnectStateChanged(ArrayList<RegisterDevice.Result> devices, int state) {
        // The list object is assigned, not copied, so later edits here and by the Wi-Fi manager
        // act on the same list.
        mDevices = devices;
        switch (state) {
            case 0:
            case 1:
                refreshDeviceBLEState();
                break;
            default:
                break;
        }
    }
}
