/*
 * Drives a firmware-upgrade page for one BLE device, identified by its serial number, through one
 * state field, mState. It connects to the device, either directly through a stored MAC address or
 * by scanning, then fetches the server's firmware list and compares it with the device's module
 * versions, then downloads the files. Each notify method posts a view update to a main-looper
 * handler, and that update runs only if the state still matches and the lifecycle is RESUMED.
 * Async callbacks re-check mState before acting, so stale results are dropped. ON_RESUME creates
 * the handler and replays the current state, and ON_DESTROY detaches every listener.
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

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.hjq.permissions.XXPermissions;
import com.beltador.niuess.bean.DeviceInfo;
import com.beltador.niuess.bean.Firmware;
import com.beltador.niuess.bean.LatestFirmware;
import com.beltador.niuess.bean.RegisterDevice;
import com.beltador.niuess.contract.BLEGetUpdateFirmwareInfoContract;
import com.beltador.niuess.http.HttpTools;
import com.beltador.niuess.util.ToolUtils;
import com.beltador.niuess.util.devicebind.BindDeviceManager;
import com.beltador.niuess.util.deviceconnect.BLEAdapterManager;
import com.beltador.niuess.util.deviceconnect.BLEDevice;
import com.beltador.niuess.util.deviceconnect.BLEDeviceManager;
import com.beltador.niuess.util.deviceconnect.BLEScanManager;
import com.beltador.niuess.util.down.DownloadListener2;
import com.beltador.niuess.util.down.DownloadTask2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;

/**
 * 蓝牙升级固件信息表示器
 */
public class BLEGetUpdateFirmwareInfoPresenter implements BLEGetUpdateFirmwareInfoContract.Presenter, LifecycleEventObserver, BLEDeviceManager.CommunicationListener, BLEScanManager.ScanListener, BLEAdapterManager.BLEAdapterStateListener {
    public static final String TAG = "GetUpdateFirmwareInfo";

    public static final String CONNECT_FAILED_BLE_DISABLE = "ble_disable"; // 连接失败，蓝牙不可用
    public static final String CONNECT_FAILED_BLE_DENIED = "ble_permission"; // 连接失败，蓝牙扫描权限被禁止
    public static final String CONNECT_FAILED_GPS_DISABLE = "gps_disable"; // 连接失败，位置信息不可用
    public static final String CONNECT_FAILED_GPS_DENIED = "gps_permission"; // 连接失败，位置信息权限被禁止
    public static final String CONNECT_ERROR_POWER_LOW = "low_power"; // 连接失败，电池电量低
    public static final String GET_FIRMWARE_INFO_ERROR_NO_UPDATE = "no_update"; // 获取固件信息失败，已是最新版本
    public static final String NETWORK_ERROR = "network_error"; // 网络错误
    public static final String DOWNLOAD_FIRMWARE_ERROR_NO_FILE = "no_file"; // 下载错误，文件错误

    private final Application mApplication; // 进程对象
    private BLEGetUpdateFirmwareInfoContract.View mView; // 升级固件界面
    private PresenterHandler mPresenterHandler; // 消息主动对象

    private Lifecycle mLifecycle; // 宿主生命周期
    /**
     * Nulled on ON_DESTROY, and download() and the STATE_INIT branch of ON_RESUME test it to stop
     * work once the host is destroyed.
     */
    private HttpTools mHttpTools;
    private BLEDevice mDevice; // 该设备对应的蓝牙连接对象

    /**
     * Boxed and null until download() first sets it to 0; it is handed to the view as is while
     * downloading.
     */
    private Float mDownloadProgress; // 下载进度
    /**
     * Set only after a successful fetch that passed the version check, and download() reads it to
     * build the file list.
     */
    private Firmware.Item mFirmwareInfo; // 固件升级信息
    /**
     * Each error field is read only by the notify method of its own failure state, so the field
     * must be set before that state is notified.
     */
    private String mGettingFirmwareError; // 获取固件升级信息时发生的错误
    private String mDownloadError; // 下载固件时发生的错误
    private String mConnectError; // 连接时发生的错误

    private final String mDeviceSerialNo; // 设备序列号
    /**
     * Starts at 0, which is STATE_INIT, so the first ON_RESUME triggers connect().
     */
    private @ViewState int mState; // 当前页面状态

    private static final int STATE_INIT = 0; // 初始状态
    private static final int STATE_GETTING_FIRMWARE = 1; // 正在获取固件升级信息
    private static final int STATE_GETTING_FIRMWARE_ERROR = 2; // 通知显示获取信息失败
    private static final int STATE_SHOW_FIRMWARE_INFO = 3; // 通知显示获取到的升级信息
    private static final int STATE_DOWNLOADING_FIRMWARE = 4; // 下载进度
    private static final int STATE_DOWNLOAD_FIRMWARE_FAILED = 5; // 下载失败
    private static final int STATE_DOWNLOADED = 6; // 下载成功
    private static final int STATE_CONNECTING = 7; // 正在连接设备
    private static final int STATE_CONNECT_FAILED = 8; // 连接失败
    private static final int STATE_CONNECTED = 9; // 连接成功

    /**
     * 页面状态
     */
    @IntDef({STATE_INIT, STATE_GETTING_FIRMWARE, STATE_GETTING_FIRMWARE_ERROR, STATE_SHOW_FIRMWARE_INFO, STATE_DOWNLOADING_FIRMWARE, STATE_DOWNLOAD_FIRMWARE_FAILED, STATE_DOWNLOADED, STATE_CONNECTING, STATE_CONNECT_FAILED, STATE_CONNECTED})
    @interface ViewState {
    }

    /**
     * @param application    进程对象
     * @param lifecycle      宿主生命器
     * @param deviceSerialNo 设备序列号
     * @param view           升级固件界面
     */
    public BLEGetUpdateFirmwareInfoPresenter(Application application, Lifecycle lifecycle, String deviceSerialNo, BLEGetUpdateFirmwareInfoContract.View view) {
        mApplication = application;
        mView = view;
        mLifecycle = lifecycle;
        // A null or empty serial is rejected before any field that depends on it is built.
        if (TextUtils.isEmpty(deviceSerialNo)) throw new AssertionError("deviceSerialNo不能为空");
        mDeviceSerialNo = deviceSerialNo;
        mHttpTools = HttpTools.newInstance(application);
        // Registered last so that every field is set when ON_RESUME or ON_DESTROY arrives.
        mLifecycle.addObserver(this);
    }

    /**
     * 下载固件
     */
    @Override
    public void download() {
        // After ON_DESTROY this returns without changing state or notifying.
        if (mHttpTools == null) return;
        // A missing firmware info and an empty file list both end in the same no_file failure,
        // shown by the else branches below.
        if (mFirmwareInfo != null) {
            List<Firmware.Item.FirmwareItem> firmwareItemVos = mFirmwareInfo.getFirmwareItemVos();
            if (firmwareItemVos != null && firmwareItemVos.size() != 0) {
                // The state is set before notifying, because the posted view update checks for
                // STATE_DOWNLOADING_FIRMWARE when it runs.
                mState = STATE_DOWNLOADING_FIRMWARE;
                mDownloadProgress = 0F;
                notifyShowDownloading();
                List<DownloadTask2.DownloadFile> files = new ArrayList<>();
                for (Firmware.Item.FirmwareItem itemVo : firmwareItemVos)
                    files.add(new DownloadTask2.DownloadFile(itemVo.getFileUrl(), itemVo.getName()));
                // The total size is parsed from the server's string, so a size that is not a
                // decimal integer makes parseInt throw before any download starts.
                new DownloadTask2(mApplication, files, Integer.parseInt(mFirmwareInfo.getSize()), new DownloadListener2() {
                    @Override
                    public void onDownloading(float progress) {
                        if (mPresenterHandler == null) return;
                        Log.d(TAG, String.format("下载进度: %f", progress));
                        // The update is moved onto the main looper, where all state changes
                        // happen, and jumps ahead of queued messages; progress after a state
                        // change, such as after a failure, is ignored.
                        mPresenterHandler.postAtFrontOfQueue(() -> {
                            if (mState == STATE_DOWNLOADING_FIRMWARE) {
                                mDownloadProgress = progress;
                                notifyShowDownloading();
                            }
                        });
                    }

                    @Override
                    public void onDownloaded() {
                        if (mPresenterHandler == null) return;
                        // Success counts only if the state is still downloading, so a late
                        // callback cannot overwrite a failure.
                        mPresenterHandler.postAtFrontOfQueue(() -> {
                            if (mState == STATE_DOWNLOADING_FIRMWARE) {
                                mState = STATE_DOWNLOADED;
                                notifyShowDownloaded();
                            }
                        });
                    }

                    @Override
                    public void onDownloadError(String error) {
                        if (mPresenterHandler == null) return;
                        // Any download error is reported to the view as network_error, whatever
                        // text the task passed.
                        mPresenterHandler.postAtFrontOfQueue(() -> {
                            if (mState == STATE_DOWNLOADING_FIRMWARE) {
                                mDownloadError = NETWORK_ERROR;
                                mState = STATE_DOWNLOAD_FIRMWARE_FAILED;
                                notifyShowDownloadFailed();
                            }
                        });
                    }
                }).download();
            } else {
                // Reached when the server info has no file items at all.
                mDownloadError = DOWNLOAD_FIRMWARE_ERROR_NO_FILE;
                mState = STATE_DOWNLOAD_FIRMWARE_FAILED;
                notifyShowDownloadFailed();
            }
        } else {
            mDownloadError = DOWNLOAD_FIRMWARE_ERROR_NO_FILE;
            mState = STATE_DOWNLOAD_FIRMWARE_FAILED;
            notifyShowDownloadFailed();
        }
    }

    /**
     * 与设备进行连接
     */
    @Override
    public void connect() {
        // The state decides whether to start a new connection or only re-show the current one.
        switch (mState) {
            case STATE_INIT:
            case STATE_GETTING_FIRMWARE:
            case STATE_GETTING_FIRMWARE_ERROR:
            case STATE_SHOW_FIRMWARE_INFO:
            case STATE_DOWNLOADING_FIRMWARE:
            case STATE_DOWNLOAD_FIRMWARE_FAILED:
            case STATE_DOWNLOADED:
            case STATE_CONNECT_FAILED:
                performConnect();
                break;
            // Re-showing also cancels the pending timeout, so it is set again here: a repeated
            // call while connecting restarts the 10 second window.
            case STATE_CONNECTING:
                notifyShowConnecting();
                notifyConnectTimeoutDelay();
                break;
            // No BLE work happens here; the view is only told again that the device is connected.
            case STATE_CONNECTED:
                notifyShowConnected();
                break;
        }
    }

    /**
     * 获取固件升级信息
     */
    @Override
    public void getUpdateInfo() {
        // The state is set before the request so that the HTTP callbacks, which each check for
        // STATE_GETTING_FIRMWARE, accept the result.
        mState = STATE_GETTING_FIRMWARE;
        notifyShowGettingFirmwareInfo();
        performGetFirmwareInfo();
    }

    /**
     * 执行连接设备操作
     */
    private void performConnect() {
        // A device already held is reused: states 3 and 10 count as connected, and 1 as connecting
        // with a fresh timeout.
        if (mDevice != null) {
            if (mDevice.getConnectState() == 3) {
                mState = STATE_CONNECTED;
                notifyShowConnected();
                return;
            } else if (mDevice.getConnectState() == 10) {
                mState = STATE_CONNECTED;
                notifyShowConnected();
                return;
            } else if (mDevice.getConnectState() == 1) {
                mState = STATE_CONNECTING;
                notifyShowConnecting();
                notifyConnectTimeoutDelay();
                return;
            } else {
                BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(mDevice, this);
            }
        } else {
            // Asks the shared manager for an existing connection to this serial, and listens to it
            // only if it is in state 3, 10 or 1.
            mDevice = BLEDeviceManager.getInstance(mApplication).getDevice(mDeviceSerialNo);
            if (mDevice != null) {
                if (mDevice.getConnectState() == 3) {
                    BLEDeviceManager.getInstance(mApplication).addCommunicationListener(mDevice, this);
                    mState = STATE_CONNECTED;
                    notifyShowConnected();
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
        // 判断蓝牙权限及蓝牙是否可用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !isBlueGranted()) {
            mState = STATE_CONNECT_FAILED;
            mConnectError = CONNECT_FAILED_BLE_DENIED;
            notifyShowConnectFailed();
            return;
        }
        // A null adapter is reported as Bluetooth disabled.
        BluetoothAdapter bluetoothAdapter = BLEAdapterManager.getInstance(mApplication).getBluetoothAdapter();
        if (bluetoothAdapter == null) {
            mState = STATE_CONNECT_FAILED;
            mConnectError = CONNECT_FAILED_BLE_DISABLE;
            notifyShowConnectFailed();
            return;
        }
        // 判断设备地址是否存在
        RegisterDevice.Result bindDevice = BindDeviceManager.getInstance(mApplication).getDevice(mDeviceSerialNo);
        if (bindDevice != null && !TextUtils.isEmpty(bindDevice.getMacAddress())) {
            mDevice = BLEDeviceManager.getInstance(mApplication).connect(bluetoothAdapter.getRemoteDevice(bindDevice.getMacAddress()), mDeviceSerialNo, this);
        } else {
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
            // scan() registers nothing if the handler does not exist yet, but the state below
            // still becomes connecting.
            scan();
        }
        // Both connect paths end here, and the timeout is armed after the notify because each
        // notify clears the timer.
        mState = STATE_CONNECTING;
        notifyShowConnecting();
        notifyConnectTimeoutDelay();
    }

    /**
     * 执行获取升级固件信息
     */
    private void performGetFirmwareInfo() {
        // Without a device, or below without a bound record, this returns and leaves the state at
        // STATE_GETTING_FIRMWARE with nothing further shown.
        if (mDevice == null) return;
        // A connected device that reports no update support fails at once without a server
        // request.
        if (mDevice.getConnectState() == 3 && !mDevice.getInfo().isSupportUpdateFirmware()) {
            mGettingFirmwareError = GET_FIRMWARE_INFO_ERROR_NO_UPDATE;
            mState = STATE_GETTING_FIRMWARE_ERROR;
            notifyGetFirmwareInfoError();
            return;
        }
        // The bound record supplies the device type id that selects the server's firmware list.
        RegisterDevice.Result device = BindDeviceManager.getInstance(mApplication).getDevice(mDeviceSerialNo);
        if (device == null) return;
        // Every callback checks the state first, so a response that comes back after the page
        // moved on is ignored.
        mHttpTools.get(String.format("/device/firmware/push/%s", device.getTypeId()), null, new HttpTools.HttpListenerCallback() {
            @Override
            public void refresh(String url) {
                // The request is sent again only while the page still waits for it.
                if (mState == STATE_GETTING_FIRMWARE) performGetFirmwareInfo();
            }

            @Override
            public void onSuccess(String url, String baseResponse) {
                if (mState == STATE_GETTING_FIRMWARE) {
                    LatestFirmware firmware = ToolUtils.toObject(baseResponse, LatestFirmware.class);
                    // A missing body, missing data or empty item list all mean there is nothing to
                    // install, which is shown as no_update.
                    if (firmware != null && firmware.getData() != null && firmware.getData().getFirmwareItemVos() != null && firmware.getData().getFirmwareItemVos().size() != 0) {
                        if (mDevice == null) return;
                        // In states 0, 1, 4, 5, 7, 8 and 9 the result is dropped and the device
                        // is connected again, which fetches the list anew once it is connected.
                        // In state 3 versions are compared. Any other state, such as 10, shows
                        // the server list without comparing.
                        switch (mDevice.getConnectState()) {
                            case 0:
                            case 1:
                            case 4:
                            case 5:
                            case 7:
                            case 8:
                            case 9:
                                connect();
                                return;
                            case 3:
                                // 根据本地版本号和最新版本号比较，判断是否支持升级
                                HashMap<String, String> localVersions = mDevice.getInfo().getVersions();
                                boolean isSupportUpdate = false;
                                for (String moduleFlag : mDevice.getBootState().keySet()) {
                                    for (Firmware.Item.FirmwareItem item : firmware.getData().getFirmwareItemVos()) {
                                        if (item.getModule().toUpperCase().equals(moduleFlag)) {
                                            String latestVersion = item.getVersionNumber();
                                            // A module flag with no entry in the local versions
                                            // makes requireNonNull throw.
                                            String localVersion = Objects.requireNonNull(localVersions.get(moduleFlag));
                                            // Versions compare part by part as numbers, so
                                            // "1.10" ranks above "1.9".
                                            if (ToolUtils.compareVersion(latestVersion, localVersion) > 0) {
                                                Log.d(TAG, String.format("module %s need update: local %s, latest %s", moduleFlag.toLowerCase(), localVersion.toLowerCase(), latestVersion.toLowerCase()));
                                                isSupportUpdate = true;
                                            } else {
                                                Log.d(TAG, String.format("module %s is latest: %s", moduleFlag.toLowerCase(), localVersion.toLowerCase()));
                                            }
                                            break;
                                        }
                                    }
                                }
                                // When no module is newer, or none matched, the list is not shown
                                // and the page gets no_update.
                                if (!isSupportUpdate) {
                                    mGettingFirmwareError = GET_FIRMWARE_INFO_ERROR_NO_UPDATE;
                                    mState = STATE_GETTING_FIRMWARE_ERROR;
                                    notifyGetFirmwareInfoError();
                                    return;
                                }
                                break;
                            default:
                                break;
                        }
                        // Reached for state 3 with at least one newer module and for any state not
                        // listed above.
                        mFirmwareInfo = firmware.getData();
                        mState = STATE_SHOW_FIRMWARE_INFO;
                        notifyShowFirmwareInfo();
                    } else {
                        mGettingFirmwareError = GET_FIRMWARE_INFO_ERROR_NO_UPDATE;
                        mState = STATE_GETTING_FIRMWARE_ERROR;
                        notifyGetFirmwareInfoError();
                    }
                }
            }

            @Override
            public void onFail(String url, int code, String message) {
                // The server's own message becomes the error text shown.
                if (mState == STATE_GETTING_FIRMWARE) {
                    mGettingFirmwareError = message;
                    mState = STATE_GETTING_FIRMWARE_ERROR;
                    notifyGetFirmwareInfoError();
                }
            }

            @Override
            public void onError(String url, Call call, IOException e) {
                // Transport failures map to the fixed network_error code.
                if (mState == STATE_GETTING_FIRMWARE) {
                    mGettingFirmwareError = NETWORK_ERROR;
                    mState = STATE_GETTING_FIRMWARE_ERROR;
                    notifyGetFirmwareInfoError();
                }
            }
        });
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME: {
                // The handler is created once, on the first resume, and before that all notify
                // calls and scan() return without effect.
                if (mPresenterHandler == null) mPresenterHandler = new PresenterHandler(Looper.getMainLooper());
                switch (mState) {
                    case STATE_INIT:
                        // Only the first resume in STATE_INIT starts a connection; a page
                        // destroyed earlier does nothing.
                        if (mHttpTools == null) return;
                        connect();
                        break;
                    case STATE_GETTING_FIRMWARE:
                        notifyShowGettingFirmwareInfo();
                        break;
                    case STATE_GETTING_FIRMWARE_ERROR:
                        notifyGetFirmwareInfoError();
                        break;
                    case STATE_SHOW_FIRMWARE_INFO:
                        notifyShowFirmwareInfo();
                        break;
                    case STATE_DOWNLOADING_FIRMWARE:
                        notifyShowDownloading();
                        break;
                    case STATE_DOWNLOAD_FIRMWARE_FAILED:
                        notifyShowDownloadFailed();
                        break;
                    case STATE_DOWNLOADED:
                        notifyShowDownloaded();
                        break;
                    // Replaying connecting re-shows it but does not arm the timer again, since
                    // notifyShowConnecting clears it.
                    case STATE_CONNECTING:
                        notifyShowConnecting();
                        break;
                    case STATE_CONNECT_FAILED:
                        notifyShowConnectFailed();
                        break;
                    case STATE_CONNECTED:
                        notifyShowConnected();
                        break;
                }
                break;
            }
            case ON_DESTROY: {
                // Every registration is undone and the references are dropped, so that callbacks
                // arriving later find null fields and return early.
                if (mDevice != null) {
                    BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(mDevice, this);
                    mDevice = null;
                }
                BLEScanManager.getInstance(mApplication).removeScanListener(this);
                BLEAdapterManager.getInstance(mApplication).removeListener(this);
                // The handler is only created on ON_RESUME, so it may still be null here.
                if (mPresenterHandler != null) mPresenterHandler.removeCallbacksAndMessages(null);
                mPresenterHandler = null;
                // The observer is removed before mLifecycle is cleared, because removal needs the
                // lifecycle reference.
                mLifecycle.removeObserver(this);
                mLifecycle = null;
                mHttpTools = null;
                mView = null;
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onBluetoothAdapterStateChanged(boolean isEnable) {
        // Only an attempt in progress fails; a connected or idle page ignores adapter changes.
        if (!isEnable && mState == STATE_CONNECTING) {
            mState = STATE_CONNECT_FAILED;
            mConnectError = CONNECT_FAILED_BLE_DISABLE;
            notifyShowConnectFailed();
        }
    }

    @Override
    public void onGPSStateChanged(boolean isEnable) {
        // Like the Bluetooth case, a location change matters only while connecting.
        if (!isEnable && mState == STATE_CONNECTING) {
            mState = STATE_CONNECT_FAILED;
            mConnectError = CONNECT_FAILED_GPS_DISABLE;
            notifyShowConnectFailed();
        }
    }

    /**
     * 判断蓝牙是否可用
     *
     * @return true：可用，false：不可用
     */
    @Override
    public boolean isBlueEnable() {
        // Enabled here means only that the adapter manager returns a non-null adapter.
        return BLEAdapterManager.getInstance(mApplication).getBluetoothAdapter() != null;
    }

    /**
     * 判断GPS位置信息是否可用
     *
     * @return true：可用，false：不可用
     */
    @Override
    public boolean isGPSEnable() {
        // Delegates to the adapter manager and is checked only on the scan paths, not for direct
        // MAC connects.
        return BLEAdapterManager.getInstance(mApplication).isGPSEnabled();
    }

    /**
     * 判断该设备是否连接成功
     *
     * @return true：连接成功，false：连接失败或未连接
     */
    public boolean isConnect() {
        // Matches the connected states 3 and 10 used in performConnect and onConnectStateChanged.
        return mDevice != null && (mDevice.getConnectState() == 3 || mDevice.getConnectState() == 10);
    }

    /**
     * 开始扫描
     */
    private void scan() {
        // The scan listener is given the handler, so results are delivered on the main looper.
        if (mPresenterHandler == null) return;
        BLEScanManager.getInstance(mApplication).addScanListener(this, mPresenterHandler);
    }

    /**
     * 停止扫描
     */
    private void stopScan() {
        // Called once a matching device is found or when the connect times out.
        BLEScanManager.getInstance(mApplication).removeScanListener(this);
    }

    /**
     * 通知显示获取升级固件信息页面
     */
    private void notifyShowGettingFirmwareInfo() {
        if (mPresenterHandler == null) return;
        // Every notify method first cancels the pending connect timeout, so any state shown ends
        // the 10 second wait.
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT))
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        // The view is called later and only if the page is still resumed and still in this state,
        // so a quick state change skips the old screen.
        mPresenterHandler.postAtFrontOfQueue(() -> {
            if (mView != null && isResuming() && mState == STATE_GETTING_FIRMWARE) {
                mView.showGettingFirmwareInfo();
            }
        });
    }

    /**
     * 通知显示获取升级固件信息的错误页面
     */
    private void notifyGetFirmwareInfoError() {
        if (mPresenterHandler == null) return;
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT))
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        mPresenterHandler.postAtFrontOfQueue(() -> {
            if (mView != null && isResuming() && mState == STATE_GETTING_FIRMWARE_ERROR) {
                mView.showGetFirmwareInfoError(mGettingFirmwareError);
            }
        });
    }

    /**
     * 通知显示获取的升级固件信息
     */
    private void notifyShowFirmwareInfo() {
        if (mPresenterHandler == null) return;
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT))
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        mPresenterHandler.postAtFrontOfQueue(() -> {
            if (mView != null && isResuming() && mState == STATE_SHOW_FIRMWARE_INFO && mFirmwareInfo != null) {
                // The serial is written into the shared firmware object each time it is shown,
                // before it is logged and passed to the view.
                mFirmwareInfo.setDeviceId(mDeviceSerialNo);
                Log.d(TAG, String.format("firmware info: %s", new Gson().toJson(mFirmwareInfo)));
                mView.showFirmwareInfo(mFirmwareInfo);
            }
        });
    }

    /**
     * 通知显示下载固件的进度
     */
    private void notifyShowDownloading() {
        if (mPresenterHandler == null) return;
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT))
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        mPresenterHandler.postAtFrontOfQueue(() -> {
            if (mView != null && isResuming() && mState == STATE_DOWNLOADING_FIRMWARE) {
                mView.showDownloading(mDownloadProgress);
            }
        });
    }

    /**
     * 通知显示下载固件失败的错误页面
     */
    private void notifyShowDownloadFailed() {
        if (mPresenterHandler == null) return;
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT))
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        mPresenterHandler.postAtFrontOfQueue(() -> {
            if (mView != null && isResuming() && mState == STATE_DOWNLOAD_FIRMWARE_FAILED)
                mView.showDownloadFailed(mDownloadError);
        });
    }

    /**
     * 通知显示下载固件成功
     */
    private void notifyShowDownloaded() {
        if (mPresenterHandler == null) return;
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT))
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        mPresenterHandler.postAtFrontOfQueue(() -> {
            if (mView != null && isResuming() && mState == STATE_DOWNLOADED)
                mView.showDownloaded();
        });
    }

    /**
     * 通知显示连接中页面
     */
    private void notifyShowConnecting() {
        if (mPresenterHandler == null) return;
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT))
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        mPresenterHandler.postAtFrontOfQueue(() -> {
            if (mView != null && isResuming() && mState == STATE_CONNECTING)
                mView.showConnecting();
        });
    }

    /**
     * 通知显示连接失败页面
     */
    private void notifyShowConnectFailed() {
        if (mPresenterHandler == null) return;
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT))
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        mPresenterHandler.postAtFrontOfQueue(() -> {
            if (mView != null && isResuming() && mState == STATE_CONNECT_FAILED)
                mView.showConnectFailed(mConnectError);
        });
    }

    /**
     * 通知显示连接成功页面
     */
    private void notifyShowConnected() {
        if (mPresenterHandler == null) return;
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT))
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        mPresenterHandler.postAtFrontOfQueue(() -> {
            if (mView != null && isResuming() && mState == STATE_CONNECTED)
                mView.showConnected();
        });
    }

    @Override
    public boolean isBlueGranted() {
        // Both Bluetooth permissions are needed, and every caller here checks this only on Android
        // 12 and later.
        return XXPermissions.isGranted(mApplication, "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
    }

    @Override
    public boolean isGPSGranted() {
        // Requires both coarse and fine location, used only before scanning.
        return XXPermissions.isGranted(mApplication, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
    }

    /**
     * presenter是否在活动中
     *
     * @return true：活动，false：不活动
     */
    private boolean isResuming() {
        // Updates made while paused or stopped are dropped here, but the state is kept and
        // ON_RESUME replays it.
        return mLifecycle != null && mLifecycle.getCurrentState() == Lifecycle.State.RESUMED;
    }

    /**
     * 超时监听
     */
    private void notifyConnectTimeoutDelay() {
        // This uses the handler without a null check, so callers run it only where the handler has
        // been created.
        if (mPresenterHandler.hasMessages(PresenterHandler.MSG_CONNECT_TIMEOUT))
            mPresenterHandler.removeMessages(PresenterHandler.MSG_CONNECT_TIMEOUT);
        // 超时10秒
        mPresenterHandler.sendEmptyMessageDelayed(PresenterHandler.MSG_CONNECT_TIMEOUT, 10000);
    }

    @Override
    public void onConnectStateChanged(BLEDevice device, int state) {
        // 判断回调序列号是否为presenter对应那一台设备
        if (!device.getSerialNo().equals(mDeviceSerialNo)) throw new AssertionError("设备回调序列号与当前Presenter序列号不一致");
        // This check and the one inside the posted block both stop the work once ON_DESTROY has
        // cleared the handler.
        if (mPresenterHandler == null) return;
        // The state is handled on the main looper, behind the messages already queued.
        mPresenterHandler.post(() -> {
            if (mPresenterHandler == null) return;
            switch (state) {
                case 0:
                case 4:
                case 5:
                case 7:
                case 8:
                case 9:
                    // A drop while connecting first checks permissions and the adapter in a fixed
                    // order, and the first failing check sets the error; if all pass, it scans
                    // again and the running timeout stays.
                    if (mState == STATE_CONNECTING) {
                        // 判断蓝牙及位置信息权限和可用状态
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !isBlueGranted()) {
                            mConnectError = CONNECT_FAILED_BLE_DENIED;
                            mState = STATE_CONNECT_FAILED;
                            notifyShowConnectFailed();
                        } else if (!isBlueEnable()) {
                            mConnectError = CONNECT_FAILED_BLE_DISABLE;
                            mState = STATE_CONNECT_FAILED;
                            notifyShowConnectFailed();
                        } else if (!isGPSGranted()) {
                            mConnectError = CONNECT_FAILED_GPS_DENIED;
                            mState = STATE_CONNECT_FAILED;
                            notifyShowConnectFailed();
                        } else if (!isGPSEnable()) {
                            mConnectError = CONNECT_FAILED_GPS_DISABLE;
                            mState = STATE_CONNECT_FAILED;
                            notifyShowConnectFailed();
                        } else {
                            scan();
                        }
                    } else if (mState == STATE_CONNECTED) {
                        mState = STATE_CONNECT_FAILED;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !isBlueGranted()) {
                            mConnectError = CONNECT_FAILED_BLE_DENIED;
                        } else if (!isBlueEnable()) {
                            mConnectError = CONNECT_FAILED_BLE_DISABLE;
                        } else if (!isGPSGranted()) {
                            mConnectError = CONNECT_FAILED_GPS_DENIED;
                        } else if (!isGPSEnable()) {
                            mConnectError = CONNECT_FAILED_GPS_DISABLE;
                        } else {
                            // Unlike the other reasons, this one is literal display text and not a
                            // code constant.
                            mConnectError = "蓝牙已断开";
                        }
                        notifyShowConnectFailed();
                    }
                    break;

                // Only the view is refreshed and the state is kept. Like every notify, this also
                // cancels the pending connect timeout, so it is set again while connecting.
                case 1:
                    notifyShowConnecting();
                    if (mState == STATE_CONNECTING) notifyConnectTimeoutDelay();
                    break;

                case 3:
                case 10:
                    // The device from the callback replaces mDevice, which for a scan connect may
                    // be a new object.
                    mDevice = device;
                    mState = STATE_CONNECTED;
                    notifyShowConnected();
                    break;

                default:
                    break;
            }
        });
    }

    /**
     * Written data, read data and info updates are not used by this presenter.
     */
    @Override
    public void onWrote(BLEDevice device, byte[] data) {
    }

    @Override
    public void onRead(BLEDevice device, byte[] data) {
    }

    @Override
    public void onUpdateInfo(BLEDevice device, DeviceInfo deviceInfo) {

    }

    @Override
    public void onScan(List<BLEScanManager.ScanDevice> devices) {
        for (BLEScanManager.ScanDevice device : devices) {
            // Matches on the advertised name equal to the serial; if one batch has several such
            // results, each one connects and the last stays in mDevice.
            if (mDeviceSerialNo.equals(device.getName())) {
                // The listener of the previous device object is removed before it is replaced, so
                // callbacks are not received twice.
                if (mDevice != null)
                    BLEDeviceManager.getInstance(mApplication).removeCommunicationListener(mDevice, this);
                mDevice = BLEDeviceManager.getInstance(mApplication).connect(device, this);
                // The timeout restarts when the device is found, giving the connect its own 10
                // seconds.
                notifyConnectTimeoutDelay();
                stopScan();
            }
        }
    }

    /**
     * Presenter消息处理
     */
    public class PresenterHandler extends Handler {
        public static final int MSG_CONNECT_TIMEOUT = 1; // 连接超时消息

        public PresenterHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CONNECT_TIMEOUT:
                    // A timeout that arrives after the state has changed is ignored, since notify
                    // calls only remove it and do not cover every race.
                    if (mState != STATE_CONNECTING) return;
                    mState = STATE_CONNECT_FAILED;
                    mConnectError = "连接超时";
                    notifyShowConnectFailed();
                    stopScan();
                    break;

                default:
                    // Only the timeout message is ever sent to this handler, so any other code is
                    // treated as a bug.
                    throw new AssertionError("非法消息类型");
            }
        }
    }
}
