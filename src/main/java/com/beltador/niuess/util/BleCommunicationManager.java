/*
 * Keeps one Bluetooth LE link at a time to devices whose advertised name matches a fixed set of
 * patterns. It scans, connects, prepares the link and queues writes so that only one is pending.
 * It also passes incoming notifications to the registered listeners. Scan results, timeouts,
 * listener callbacks and the write queue are all handled on one HandlerThread through
 * BleCommunicationHandler. GATT callbacks either post messages to that thread or update
 * mConnectState directly. Link setup runs in a fixed chain: connectGatt, then service discovery,
 * then an MTU request, then the notification descriptor write. Only a successful descriptor write
 * marks the link as connected. A pending connect-timeout message also decides whether an
 * unexpected drop starts a reconnect scan.
 */
package com.beltador.niuess.util;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class BleCommunicationManager implements BluetoothCommunication {
    /**
     * Values of mConnectState. connectInner sets CONNECTING and a successful descriptor write sets
     * CONNECTED. disconnect sets DISCONNECTING. An unexpected drop sets RECONNECTING while a
     * connect timeout is pending, and DISCONNECTED otherwise.
     */
    public static final int BLE_CONNECT_STATE_DISCONNECTED = 0;
    public static final int BLE_CONNECT_STATE_DISCONNECTING = 1;
    public static final int BLE_CONNECT_STATE_CONNECTING = 2;
    public static final int BLE_CONNECT_STATE_RECONNECTING = 3;
    public static final int BLE_CONNECT_STATE_CONNECTED = 4;

    public static final String TAG = "BleCommunicationManager";

    /**
     * 需要验证蓝牙设备的服务UUID
     */
    public static final UUID SERVICE_UUID = UUID.fromString("0000FFF1-0000-1000-8000-00805f9b34fb");

    /**
     * 需要验证蓝牙设备的通知UUID
     */
    public static final UUID NOTIFY_UUID = UUID.fromString("0000FFF2-0000-1000-8000-00805f9b34fb");

    /**
     * 需要验证蓝牙设备的写入UUID
     */
    public static final UUID WRITE_UUID = UUID.fromString("0000FFF3-0000-1000-8000-00805f9b34fb");

    /**
     * 需要验证蓝牙设备的描述UUID
     */
    public static final UUID DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * 蓝牙设备广播超时时间（毫秒）
     */
    private static final long DEVICE_SCAN_HEART_TIME = 5000L;
    /**
     * Created lazily by the synchronized getInstance, so every caller shares one scanner, one link
     * and one write queue.
     */
    private static BleCommunicationManager INSTANCE;

    /**
     * Copy-on-write so the handler thread can iterate while other threads register listeners.
     */
    private final List<BluetoothConnectionListener> mConnectionListeners = new CopyOnWriteArrayList<>();
    /**
     * Fetched lazily by isEnable; scan calls isEnable before it touches the adapter.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private final Application mContext;
    /**
     * Bound to the looper of the "ble communicate" thread, so every listener callback and every
     * write-queue change runs on that single thread.
     */
    private final Handler mHandler;
    /**
     * Volatile because caller threads, GATT callbacks and the handler thread all read and write
     * it.
     */
    private volatile int mConnectState = BLE_CONNECT_STATE_DISCONNECTED;
    private BluetoothDevice mDevice;
    private BluetoothGatt mBluetoothGatt;
    /**
     * Set by scanInner and cleared by stopScan or when the adapter turns off; queued scan results
     * and scan timeouts are ignored while it is false.
     */
    private boolean mScanning;

    /**
     * Devices matched during the current scan, each with the time it last advertised; scan clears
     * it, and otherwise entries are only added or refreshed.
     */
    private final List<ScanDevice> mScanDevices = new CopyOnWriteArrayList<>();
    /**
     * Only the handler thread touches this queue. Its head is the write currently in flight, and it
     * stays there until a success report removes it, or a failed send or a new connection clears
     * the queue.
     */
    private final List<byte[]> mWriteQueue = new ArrayList<>();

    /**
     * Acts only on STATE_OFF: it clears mScanning and sends state code 0 to the listeners, but it
     * does not call stopScan. Registered in the constructor and unregistered in onClose.
     */
    private final BroadcastReceiver mBleDisableReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_TURNING_ON:
                            break;
                        case BluetoothAdapter.STATE_ON:
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            mScanning = false;
                            notifyBluetoothState(0);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);

            // Name and address are read on the callback thread; the rest runs on the handler
            // thread so list updates and state checks happen in order.
            BluetoothDevice device = result.getDevice();
            String deviceName = device.getName();
            String deviceAddress = device.getAddress();

            mHandler.post(() -> {
                if (!mScanning) {
                    return;
                }

                // In every state except RECONNECTING, matching devices are recorded and reported
                // to listeners. In RECONNECTING the scan only looks for the device that dropped.
                switch (mConnectState) {
                    case BLE_CONNECT_STATE_DISCONNECTED:
                    case BLE_CONNECT_STATE_CONNECTED:
                    case BLE_CONNECT_STATE_DISCONNECTING:
                    case BLE_CONNECT_STATE_CONNECTING:
                        if (!TextUtils.isEmpty(deviceName)) {
                            String upperCase = deviceName.toUpperCase();
                            // Only the upper-cased name is tested, so matching ignores case. For
                            // example, a device named "ne12x" becomes "NE12X" and passes the
                            // prefix test.
                            if (upperCase.contains("BELTADOR")
                                    || upperCase.contains("NIUESS")
                                    || upperCase.startsWith("NE07")
                                    || upperCase.startsWith("NE12")) {
                                boolean existed = false;
                                // The loop has no break, so an address listed twice has every copy
                                // refreshed.
                                for (ScanDevice scanDevice : mScanDevices) {
                                    if (scanDevice.device.getAddress().equals(deviceAddress)) {
                                        existed = true;
                                        scanDevice.time = System.currentTimeMillis();
                                    }
                                }
                                if (!existed) {
                                    mScanDevices.add(new ScanDevice(device, System.currentTimeMillis()));
                                    Log.d(TAG, String.format("搜索到新的蓝牙设备，名称：%s，地址：%s", deviceName, deviceAddress));
                                }
                                List<BluetoothDevice> notifyDevice = new ArrayList<>();
                                for (ScanDevice scanDevice : mScanDevices) {
                                    // Example with the 5000 ms window: a device last heard at
                                    // t=10000 is reported at t=14999 and left out at t=15000. It
                                    // stays in mScanDevices and is reported again as soon as it
                                    // advertises.
                                    if (System.currentTimeMillis() - scanDevice.time < DEVICE_SCAN_HEART_TIME) {
                                        notifyDevice.add(scanDevice.device);
                                    } else {
                                        Log.d(TAG, String.format(
                                                "蓝牙设备广播超时，名称：%s，地址：%s",
                                                scanDevice.device.getName(),
                                                scanDevice.device.getAddress()));
                                    }
                                }
                                // Each matching advertisement makes listeners receive the whole
                                // list of fresh devices, not just the device that was seen.
                                for (BluetoothConnectionListener listener : mConnectionListeners) {
                                    listener.onScanResult(notifyDevice);
                                }
                            }
                        }
                        break;
                    case BLE_CONNECT_STATE_RECONNECTING:
                        // A reconnect continues only while the connect timeout is pending; results
                        // that arrive after it fires are dropped.
                        if (!mHandler.hasMessages(BleCommunicationHandler.MSG_NOTIFY_CONNECT_TIMEOUT)) {
                            return;
                        }
                        if (mDevice == null) {
                            throw new AssertionError("mDevice为空");
                        }
                        // Matched by address alone, whereas connect also requires the name to
                        // match.
                        if (mDevice.getAddress().equals(device.getAddress())) {
                            Log.d(TAG, String.format("搜索到需要重连的蓝牙设备，名称：%s，地址：%s", device.getName(), device.getAddress()));
                            stopScan();
                            connectInner(device);
                        }
                        break;
                    default:
                        break;
                }
            });
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }
    };

    private BleCommunicationManager(Application context) {
        mContext = context;

        // The dedicated thread gives the handler its own looper, so listener callbacks never run
        // on the caller's thread.
        HandlerThread handlerThread = new HandlerThread("ble communicate");
        handlerThread.start();
        mHandler = new BleCommunicationHandler(handlerThread.getLooper());
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(mBleDisableReceiver, intent);
    }

    /**
     * Synchronized so concurrent first calls create one instance; the context argument is used
     * only by the call that creates it.
     */
    public synchronized static BleCommunicationManager getInstance(Application context) {
        if (INSTANCE == null) {
            INSTANCE = new BleCommunicationManager(context);
        }
        return INSTANCE;
    }

    @Override
    public void scan(long timeOutMillis, boolean forceScan) {
        // If the adapter is off, enable() only starts switching it on. In that case scan normally
        // returns here and has to be called again once the adapter is on.
        if (!isEnable()) {
            if (mBluetoothAdapter == null) {
                Log.e(TAG, "扫描蓝牙时，mBluetoothAdapter为空");
                return;
            }

            boolean result = mBluetoothAdapter.enable();
            if (!result) {
                return;
            }
            // enable() only starts turning the adapter on, and the LE scanner is not available
            // until it is on.
            if (!isEnable()) {
                return;
            }
        }

        // A scan that is already running is not restarted; only its timeout is re-armed. With
        // timeOutMillis <= 0 the scan keeps running with no timeout.
        if (mScanning) {
            if (mHandler.hasMessages(BleCommunicationHandler.MSG_NOTIFY_SCAN_TIMEOUT)) {
                mHandler.removeMessages(BleCommunicationHandler.MSG_NOTIFY_SCAN_TIMEOUT);
            }
            if (timeOutMillis > 0) {
                mHandler.sendEmptyMessageDelayed(BleCommunicationHandler.MSG_NOTIFY_SCAN_TIMEOUT, timeOutMillis);
            }
            return;
        }
        // forceScan skips the state check; otherwise a link that is not DISCONNECTED causes state
        // code 5 to be sent and no scan to start.
        if (!forceScan) {
            if (mConnectState != BLE_CONNECT_STATE_DISCONNECTED) {
                Log.d(TAG, "扫描蓝牙时，mConnectState不为Disconnected");
                notifyBluetoothState(5);
                return;
            }
        }

        if (mHandler.hasMessages(BleCommunicationHandler.MSG_NOTIFY_SCAN_TIMEOUT)) {
            mHandler.removeMessages(BleCommunicationHandler.MSG_NOTIFY_SCAN_TIMEOUT);
        }
        if (timeOutMillis > 0) {
            mHandler.sendEmptyMessageDelayed(BleCommunicationHandler.MSG_NOTIFY_SCAN_TIMEOUT, timeOutMillis);
        }
        notifyBluetoothState(1);
        // Results from an earlier scan are dropped, so listeners only see devices from this scan.
        mScanDevices.clear();

        scanInner();
    }

    private void scanInner() {
        // Also used by the reconnect path, which must keep the connect timeout and must not clear
        // mScanDevices.
        mScanning = true;
        Log.d(TAG, "开始搜索蓝牙设备");
        mBluetoothAdapter.getBluetoothLeScanner().startScan(mScanCallback);
    }

    @Override
    public void stopScan() {
        // Does nothing when no scan is running; otherwise it also cancels the pending scan
        // timeout.
        if (mScanning) {
            if (mHandler.hasMessages(BleCommunicationHandler.MSG_NOTIFY_SCAN_TIMEOUT)) {
                mHandler.removeMessages(BleCommunicationHandler.MSG_NOTIFY_SCAN_TIMEOUT);
            }
            mBluetoothAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
            mScanning = false;
        }
    }

    @Override
    public void connect(BluetoothDevice device, long timeOutMillis) {
        // The device must be in mScanDevices with the same address and name. If it is not, no
        // connection starts, but the timeout below is still armed and later reports state code 4.
        for (ScanDevice scanDevice : mScanDevices) {
            String address = scanDevice.device.getAddress();
            String name = scanDevice.device.getName();
            if (TextUtils.isEmpty(address) || TextUtils.isEmpty(name)) {
                continue;
            }
            if (scanDevice.device.getAddress().equals(device.getAddress())
                    && scanDevice.device.getName().equals(device.getName())) {
                Log.d(TAG, String.format("准备连接蓝牙，名称：%s，地址：%s", device.getName(), device.getAddress()));
                stopScan();
                // The previous GATT is closed and cleared before connecting again. Its callbacks
                // then fail the gatt == mBluetoothGatt check and are ignored.
                if (mConnectState == BLE_CONNECT_STATE_RECONNECTING || mConnectState == BLE_CONNECT_STATE_CONNECTED || mConnectState == 5) {
                    if (mBluetoothGatt != null) {
                        mBluetoothGatt.close();
                    }
                    mBluetoothGatt = null;
                    mDevice = null;
                }
                connectInner(scanDevice.device);
                notifyBluetoothState(3);
                break;
            }
        }

        // Re-armed on every call. While this message is pending, an unexpected drop triggers a
        // reconnect scan. With timeOutMillis <= 0 nothing is armed, so a drop is reported instead
        // of retried.
        if (mHandler.hasMessages(BleCommunicationHandler.MSG_NOTIFY_CONNECT_TIMEOUT)) {
            mHandler.removeMessages(BleCommunicationHandler.MSG_NOTIFY_CONNECT_TIMEOUT);
        }
        if (timeOutMillis > 0) {
            mHandler.sendEmptyMessageDelayed(BleCommunicationHandler.MSG_NOTIFY_CONNECT_TIMEOUT, timeOutMillis);
        }
    }

    /**
     * Called from connect and from the reconnect path in the scan callback. Each call creates a
     * new callback object and replaces mBluetoothGatt.
     */
    private void connectInner(BluetoothDevice device) {
        mDevice = device;
        mConnectState = BLE_CONNECT_STATE_CONNECTING;
        // A new link starts with an empty write queue.
        mHandler.post(mWriteQueue::clear);

        // From API 23 the LE transport is requested explicitly. autoConnect is false in both
        // branches, so a connection attempt is made right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mBluetoothGatt =
                    mDevice.connectGatt(mContext,
                            false,
                            new BluetoothDeviceGattCallback(),
                            BluetoothDevice.TRANSPORT_LE);
        } else {
            mBluetoothGatt =
                    mDevice.connectGatt(mContext,
                            false,
                            new BluetoothDeviceGattCallback());
        }
    }

    @Override
    public void disconnect() {
        if (mBluetoothGatt == null) {
            Log.d(TAG, "断开蓝牙时，mBluetoothGatt为空");
            return;
        }
        // Setting DISCONNECTING first makes the later STATE_DISCONNECTED callback report state
        // code 8 instead of reconnecting. That callback also closes the GATT.
        mConnectState = BLE_CONNECT_STATE_DISCONNECTING;
        mBluetoothGatt.disconnect();
    }

    @Override
    public void write(byte[] data) {
        // Rejected unless the link is fully CONNECTED. Data sent during setup is dropped, not
        // queued.
        if (mConnectState != BLE_CONNECT_STATE_CONNECTED || mBluetoothGatt == null) {
            Log.e(TAG, String.format("发送蓝牙数据前，mConnectState=%s, mBluetoothGatt is null=%s, writeCharacteristic is null=%s",
                    mConnectState,
                    mBluetoothGatt == null,
                    true));
            return;
        }
        Message message = Message.obtain();
        message.what = BleCommunicationHandler.MSG_HANDLE_WRITE;
        // The caller's array is queued as is, so changing it before it is written changes what
        // gets sent.
        message.obj = data;
        mHandler.sendMessage(message);
    }

    /**
     * Runs on the handler thread and always writes the head of mWriteQueue. The head stays queued
     * until onCharacteristicWrite reports the result, so only one characteristic write is pending
     * at a time.
     */
    private void writeInner(byte[] data) {
        if (mConnectState != BLE_CONNECT_STATE_CONNECTED || mBluetoothGatt == null) {
            Log.e(TAG, String.format("发送蓝牙数据时，mConnectState=%s, mBluetoothGatt is null=%s, writeCharacteristic is null=%s",
                    mConnectState,
                    mBluetoothGatt == null,
                    true));
            mWriteQueue.clear();
            return;
        }

        BluetoothGattService service = mBluetoothGatt.getService(SERVICE_UUID);
        BluetoothGattCharacteristic writeCharacteristic = service.getCharacteristic(WRITE_UUID);
        if (writeCharacteristic == null) {
            Log.e(TAG, String.format("发送蓝牙数据时，mConnectState=%s, mBluetoothGatt is null=%s, writeCharacteristic is null=%s",
                    mConnectState,
                    mBluetoothGatt == null,
                    true));
            mWriteQueue.clear();
            return;
        }
        // WRITE_TYPE_DEFAULT asks the device to acknowledge, and that acknowledgement arrives
        // through onCharacteristicWrite, which drives the next queued write.
        writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        writeCharacteristic.setValue(data);

        if (mBluetoothGatt.writeCharacteristic(writeCharacteristic)) {
            Log.d(TAG, String.format("Write: %s", CollectionUtils.bytesToHexString(data)));
            //成功通过
        } else {
            Log.e(TAG, String.format("Write Error: %s", CollectionUtils.bytesToHexString(data)));
            // A write the stack refuses discards every queued write and sends state code 6; the
            // link state is not changed.
            mWriteQueue.clear();
            onBLEError();
        }
    }

    @Override
    public boolean isEnable() {
        // The adapter is looked up once and reused. The LE scanner check means the adapter must be
        // fully on, not just switching on.
        if (mBluetoothAdapter == null) {
            BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = manager.getAdapter();
        }
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled() && mBluetoothAdapter.getBluetoothLeScanner() != null;
    }

    @Override
    public boolean isConnected() {
        return mConnectState == BLE_CONNECT_STATE_CONNECTED;
    }

    @Override
    public void addBluetoothConnectionListener(BluetoothConnectionListener listener) {
        // Registering the same listener twice has no effect.
        if (mConnectionListeners.contains(listener)) {
            return;
        }
        mConnectionListeners.add(listener);
    }

    @Override
    public void onClose() {
        // Only the adapter-state receiver is released; scanning and the link are left as they are.
        mContext.unregisterReceiver(mBleDisableReceiver);
    }

    /**
     * Codes are delivered on the handler thread, in the order they were posted, after any earlier
     * queued work.
     */
    private void notifyBluetoothState(int bluetoothState) {
        Message message = Message.obtain();
        message.what = BleCommunicationHandler.MSG_NOTIFY_STATE;
        message.arg1 = bluetoothState;
        mHandler.sendMessage(message);
    }

    private void notifyRead(byte[] data) {
        Message message = Message.obtain();
        message.what = BleCommunicationHandler.MSG_NOTIFY_READ;
        message.obj = data;
        mHandler.sendMessage(message);
    }

    private void onBLEError() {
        // Reports state code 6 only; mConnectState and mBluetoothGatt are left unchanged.
        notifyBluetoothState(6);
    }

    public static class ScanDevice {
        /**
         * time holds the System.currentTimeMillis() of the device's latest matching advertisement.
         */
        BluetoothDevice device;
        long time;

        public ScanDevice(BluetoothDevice device, long time) {
            this.device = device;
            this.time = time;
        }
    }

    @interface BleConnectState {
    }

    /**
     * All messages run on the manager's HandlerThread, so queue changes and listener callbacks
     * never overlap.
     */
    public class BleCommunicationHandler extends Handler {

        public static final int MSG_NOTIFY_SCAN_TIMEOUT = 1;
        public static final int MSG_NOTIFY_CONNECT_TIMEOUT = 2;
        public static final int MSG_NOTIFY_STATE = 3;
        public static final int MSG_NOTIFY_READ = 4;
        public static final int MSG_HANDLE_WRITE = 5;
        public static final int MSG_HANDLE_WRITE_SUCCESS = 6;
        public static final int MSG_HANDLE_WRITE_FAILED = 7;

        public BleCommunicationHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_NOTIFY_SCAN_TIMEOUT:
                    // Skipped if the scan already stopped, because stopScan removes this message
                    // but the adapter-off path does not.
                    if (!mScanning) {
                        return;
                    }
                    Log.d(TAG,"搜索蓝牙设备超时");
                    stopScan();
                    for (BluetoothConnectionListener listener : mConnectionListeners) {
                        listener.onBluetoothStateChanged(2);
                    }
                    break;
                case MSG_NOTIFY_CONNECT_TIMEOUT:
                    // A successful descriptor write removes this message, so it reaching a
                    // CONNECTED link is a late race and is ignored.
                    if (mConnectState == BLE_CONNECT_STATE_CONNECTED) {
                        return;
                    }
                    if (mConnectState == BLE_CONNECT_STATE_RECONNECTING) {
                        stopScan();
                    }
                    mConnectState = BLE_CONNECT_STATE_DISCONNECTED;
                    mDevice = null;
                    // Locked like the close in onConnectionStateChange, so the GATT is closed and
                    // set to null in only one place.
                    synchronized (BleCommunicationManager.this) {
                        if (mBluetoothGatt != null) {
                            mBluetoothGatt.close();
                            mBluetoothGatt = null;
                        }
                    }
                    for (BluetoothConnectionListener listener : mConnectionListeners) {
                        listener.onBluetoothStateChanged(4);
                    }
                    break;
                case MSG_NOTIFY_STATE:
                    for (BluetoothConnectionListener listener : mConnectionListeners) {
                        listener.onBluetoothStateChanged(msg.arg1);
                    }
                    break;
                case MSG_NOTIFY_READ:
                    for (BluetoothConnectionListener listener : mConnectionListeners) {
                        listener.onRead((byte[]) msg.obj);
                    }
                    break;
                //从外部发送蓝牙数据的消息
                case MSG_HANDLE_WRITE: {
                    byte[] data = (byte[]) msg.obj;
                    // Example: writes A then B arrive. A makes the size 1 and is written at once;
                    // B waits. The success report for A removes it, calls onWrote(A) and then
                    // writes B.
                    mWriteQueue.add(data);
                    //队列中仅有当前数据时立即写入，否则等待前面的数据写完
                    if (mWriteQueue.size() == 1) {
                        BleCommunicationManager.this.writeInner(data);
                    }
                }
                break;
                //写入成功
                case MSG_HANDLE_WRITE_SUCCESS: {
                    // A success report with an empty queue, for example after a failure cleared
                    // it, is ignored.
                    if (mWriteQueue.size() > 0) {
                        //移除
                        byte[] data = mWriteQueue.remove(0);
                        for (BluetoothConnectionListener listener : mConnectionListeners) {
                            listener.onWrote(data);
                        }
                        if (mWriteQueue.size() > 0) {
                            //获取第一个待写入的数据
                            byte[] newData;
                            if ((newData = mWriteQueue.get(0)) != null) {
                                BleCommunicationManager.this.writeInner(newData);
                            }
                        }
                    }
                }
                break;
                //写入失败
                case MSG_HANDLE_WRITE_FAILED: {
                    if (mWriteQueue.size() > 0) {
                        byte[] data = mWriteQueue.get(0);
                        // The failed head stays in the queue and is sent again; no retry count is
                        // kept.
                        BleCommunicationManager.this.writeInner(data);
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Each connectInner creates a new instance, and callbacks from an older GATT are filtered by
     * the identity check below.
     */
    public class BluetoothDeviceGattCallback extends BluetoothGattCallback {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            if (gatt != mBluetoothGatt) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.d(TAG, "蓝牙设备已连接");
                // Start of the setup chain: services, then MTU in onServicesDiscovered, then
                // notifications in onMtuChanged, then CONNECTED in onDescriptorWrite.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A drop while DISCONNECTED matches no case here, so it only closes the GATT
                // below.
                switch (mConnectState) {
                    case BLE_CONNECT_STATE_DISCONNECTING:
                        mConnectState = BLE_CONNECT_STATE_DISCONNECTED;
                        Log.w(TAG, "蓝牙设备已断开：App请求断开");
                        notifyBluetoothState(8);
                        break;
                    case BLE_CONNECT_STATE_CONNECTED:
                    case BLE_CONNECT_STATE_CONNECTING:
                    case BLE_CONNECT_STATE_RECONNECTING:
                        // onDescriptorWrite removes the timeout once setup succeeds. So a link
                        // that drops after being fully connected is reported as code 7, while a
                        // drop during setup within the timeout starts a reconnect scan.
                        if (mDevice != null && mHandler.hasMessages(BleCommunicationHandler.MSG_NOTIFY_CONNECT_TIMEOUT)) {
                            Log.w(TAG, "蓝牙设备已断开：设备异常断开，连接未超时，正在重连中。。。");
                            mConnectState = BLE_CONNECT_STATE_RECONNECTING;
                            scanInner();
                        } else {
                            Log.d(TAG, "蓝牙设备已断开：设备异常断开");
                            mDevice = null;
                            mConnectState = BLE_CONNECT_STATE_DISCONNECTED;
                            notifyBluetoothState(7);
                        }
                        break;
                }
                synchronized (BleCommunicationManager.this) {
                    if (mBluetoothGatt == gatt) {
                        gatt.close();
                        mBluetoothGatt = null;
                    }
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // The chain continues in onMtuChanged only if the MTU request is accepted. Every other
            // outcome here reports state code 6.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                //请求MTU
                if (!gatt.requestMtu(200)) {
                    Log.e(TAG, "蓝牙设备请求MTU失败");
                } else {
                    return;
                }
            } else {
                Log.e(TAG, "蓝牙设备发现服务失败");
            }

            BleCommunicationManager.this.onBLEError();
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);

            Log.e(TAG, "开启读取成功");
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);

            // Only here does the link become CONNECTED and writes start being accepted. Removing
            // the timeout means a later drop is reported instead of retried.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mConnectState = BLE_CONNECT_STATE_CONNECTED;
                if (mHandler.hasMessages(BleCommunicationHandler.MSG_NOTIFY_CONNECT_TIMEOUT)) {
                    mHandler.removeMessages(BleCommunicationHandler.MSG_NOTIFY_CONNECT_TIMEOUT);
                }
                notifyBluetoothState(5);

                Log.d(TAG, "启用远程通知成功");
            } else {
                Log.e(TAG, "启用远程通知失败");
                BleCommunicationManager.this.onBLEError();
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);

            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d(TAG, "蓝牙设备请求MTU成功");
                //开启通知
                setBleNotification(gatt);

            } else {
                Log.e(TAG, "蓝牙设备请求MTU失败");
                BleCommunicationManager.this.onBLEError();
            }
        }

        /**
         * Enables notifications locally and then writes ENABLE_NOTIFICATION_VALUE to the
         * descriptor. Only an accepted descriptor write returns early; every failure reaches
         * onBLEError below.
         */
        private void setBleNotification(BluetoothGatt gatt) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            if (service != null) {
                BluetoothGattCharacteristic notifyCharacteristic = service.getCharacteristic(NOTIFY_UUID);
                if (notifyCharacteristic != null) {
                    if (gatt.setCharacteristicNotification(notifyCharacteristic, true)) {
                        BluetoothGattDescriptor descriptorCharacteristic = notifyCharacteristic
                                .getDescriptor(DESCRIPTOR_UUID);
                        if (descriptorCharacteristic != null && descriptorCharacteristic.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                            if (gatt.writeDescriptor(descriptorCharacteristic)) {
                                //成功通过
                                return;
                            } else {
                                Log.e(TAG, "启用远程通知失败");
                            }
                        } else {
                            Log.e(TAG, "启用远程通知失败");
                        }
                    } else {
                        Log.e(TAG, "启用本地通知失败");
                    }
                } else {
                    Log.e(TAG, "设备服务Notify信息错误");
                }
            } else {
                Log.e(TAG, "设备服务信息错误");
            }

            BleCommunicationManager.this.onBLEError();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);

            byte[] bytes = characteristic.getValue();
            String read = CollectionUtils.bytesToHexString(bytes);
            Log.d(TAG, String.format("Read: %s", read));
            // An empty payload gives an empty hex string and is not passed to listeners.
            if (TextUtils.isEmpty(read)) {
                return;
            }
            notifyRead(bytes);

        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] data = characteristic.getValue();
            //成功后应即可写第二次，但是如果没有写成功，则还需要写一次
            Message message = Message.obtain();
            // Success advances the queue on the handler thread and failure resends the head. The
            // value attached to the message is only logged; the handler uses the queue head.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d(TAG, String.format("写入成功：%s", CollectionUtils.bytesToHexString(data)));
                message.what = BleCommunicationHandler.MSG_HANDLE_WRITE_SUCCESS;
            } else {
                Log.e(TAG, String.format("写入失败：%s", CollectionUtils.bytesToHexString(data)));
                //不做错误处理，仅重发
                message.what = BleCommunicationHandler.MSG_HANDLE_WRITE_FAILED;
            }
            message.obj = data;
            BleCommunicationManager.this.mHandler.sendMessage(message);
        }
    }
}
