/*
 * Runs one Bluetooth LE GATT connection to a single device through a fixed state machine held in
 * the volatile mConnectState. connect() starts the link. Each GATT callback then starts the next
 * step: service discovery, a 200-byte MTU request, enabling notifications on the notify
 * characteristic, and then timed polling for a boot-state reply and an info reply. That sequence
 * ends in CONNECTED, ABNORMAL_COMMUNICATION or DEVICE_ERROR. GATT callbacks arrive on a Bluetooth
 * binder thread and post work to a private HandlerThread. That thread delivers every listener
 * callback, runs the write queue so one queued write is in flight at a time, and schedules the
 * polls. Once it posts a terminal state, the thread quits, so an instance serves a single
 * connection.
 */
package com.beltador.niuess.util.deviceconnect;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.beltador.niuess.bean.DeviceInfo;
import com.beltador.niuess.bean.EnergyDeviceInfo;
import com.beltador.niuess.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Owns the GATT client, the handler thread and the parsed device data for one BluetoothDevice;
 * state fields are read and written from the caller's thread, the GATT callback thread and the
 * handler thread.
 */
public final class BLEDeviceCommunicator {
    public static final String TAG = "BleCommunicationDevice";

    /**
     * Service that must expose both the notify and the write characteristic; setBleNotification
     * and every perform* method look it up by this UUID.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("0000FFF1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000FFF2-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000FFF3-0000-1000-8000-00805f9b34fb");
    /**
     * Standard Client Characteristic Configuration descriptor; writing ENABLE_NOTIFICATION_VALUE
     * to it makes the device start sending notifications on NOTIFY_UUID.
     */
    public static final UUID DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    @interface ConnectState {
    }

    /**
     * INIT and CONNECTING are set-up states, CONNECTED and ABNORMAL_COMMUNICATION accept writes,
     * and the rest are terminal: when one of them is posted, the handler thread quits. Values 2
     * and 6 are not used.
     */
    @ConnectState
    public static final int BLUETOOTH_STATE_INIT = 0;
    @ConnectState
    public static final int BLUETOOTH_STATE_CONNECTING = 1;
    @ConnectState
    public static final int BLUETOOTH_STATE_CONNECTED = 3;
    @ConnectState
    public static final int BLUETOOTH_STATE_DEVICE_ERROR = 4;
    @ConnectState
    public static final int BLUETOOTH_STATE_DISCONNECTED_FROM_DEVICE = 5;
    @ConnectState
    public static final int BLUETOOTH_STATE_DISCONNECTED_FROM_APP = 7;
    @ConnectState
    public static final int BLUETOOTH_STATE_STOP = 8;
    @ConnectState
    public static final int BLUETOOTH_STATE_CLOSED = 9;
    /**
     * Link is up but the device is not fully usable: the boot state reported missing firmware, or
     * five info requests got no reply. write() still queues data and notifications still reach
     * onRead.
     */
    @ConnectState
    public static final int BLUETOOTH_STATE_ABNORMAL_COMMUNICATION = 10;

    /**
     * All three callbacks run on this instance's handler thread, never on the caller's thread or
     * the GATT binder thread.
     */
    public interface CommunicationListener {
        /**
         * state is the value captured when the notification was posted, so it can differ from
         * getConnectState() by the time this runs.
         */
        void onConnectStateChanged(BLEDeviceCommunicator communicator, @ConnectState int state);
        void onRead(BLEDeviceCommunicator communicator, byte[] msg);
        /**
         * Called once per queued message, in queue order, after the GATT stack reports that write
         * as successful.
         */
        void onWrote(BLEDeviceCommunicator communicator, byte[] msg);
    }

    private final Application mContext;
    private final BluetoothDevice mDevice;
    private final HandlerThread mHandlerThread;
    private final BleCommunicationHandler mHandler;
    /**
     * Single slot: registering again replaces the previous listener.
     */
    private CommunicationListener mListener;
    /**
     * Volatile because the caller's thread, the GATT callback thread and the handler thread all
     * read and write it.
     */
    private volatile int mConnectState;
    /**
     * Set from connectGatt's return value and again when the connected event arrives; disconnect()
     * and stop() null it.
     */
    private BluetoothGatt mBluetoothGatt;

    /**
     * Null until an info reply is parsed; once set, incoming notifications go to the listener
     * instead of being parsed here.
     */
    private DeviceInfo mInfo;
    private String mSerialNo;
    /**
     * Null until the third boot reply arrives, until a reply reports missing firmware, or until
     * info polling gives up and a fallback is built from the serial number.
     */
    private HashMap<String, Boolean> mBootState;

    /**
     * Starts the dedicated handler thread, named after the device address, right away. The thread
     * runs until a terminal state is delivered or stop() is called, even if connect() is never
     * called.
     */
    public BLEDeviceCommunicator(Application context, BluetoothDevice device, String deviceSerialNo) {
        this.mContext = context;
        this.mDevice = device;
        this.mHandlerThread = new HandlerThread(device.getAddress() + " ble communicate");
        this.mHandlerThread.start();
        this.mHandler = new BleCommunicationHandler(mHandlerThread.getLooper());

        this.mSerialNo = deviceSerialNo;
    }

    public void registerCommunicationListener(CommunicationListener listener) {
        this.mListener = listener;
    }

    /**
     * Clears only when the same instance is passed, so a late unregister from an old listener
     * cannot remove a newer one.
     */
    public void unregisterCommunicationListener(CommunicationListener listener) {
        if (listener == mListener) {
            mListener = null;
        }
    }

    public BluetoothDevice getDevice() {
        return this.mDevice;
    }

    /**
     * Returns a copy so callers cannot change the stored map; null while the boot state is still
     * undecided.
     */
    public HashMap<String, Boolean> getDeviceBootState() {
        if (mBootState == null) {
            return null;
        }
        return new HashMap<>(mBootState);
    }

    public String getSerialNo() {
        return mSerialNo;
    }

    @ConnectState
    public int getConnectState() {
        return this.mConnectState;
    }

    DeviceInfo getInfo() {
        return mInfo;
    }

    /**
     * Proceeds only from INIT, and no code sets INIT again, so each instance attempts at most one
     * connection. The outcome arrives later in onConnectionStateChange.
     */
    void connect() {
        if (mConnectState != BLUETOOTH_STATE_INIT || mConnectState == BLUETOOTH_STATE_STOP) {
            return;
        }

        mConnectState = BLUETOOTH_STATE_CONNECTING;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // autoConnect is false, so the stack makes a direct connection attempt. TRANSPORT_LE
            // forces LE on dual-mode devices and needs API 23.
            mBluetoothGatt = mDevice.connectGatt(mContext, false, new BluetoothDeviceGattCallback(), BluetoothDevice.TRANSPORT_LE);
        } else {
            mBluetoothGatt = mDevice.connectGatt(mContext, false, new BluetoothDeviceGattCallback());
        }
    }

    /**
     * Acts only from CONNECTED, not ABNORMAL_COMMUNICATION. The state is assigned before
     * notifyConnectState because that method copies mConnectState into the message. Delivering
     * this terminal state also quits the handler thread.
     */
    public void disconnect() {
        if (mConnectState != BLUETOOTH_STATE_CONNECTED || mConnectState == BLUETOOTH_STATE_STOP || mBluetoothGatt == null) {
            return;
        }

        mConnectState = BLUETOOTH_STATE_DISCONNECTED_FROM_APP;
        notifyConnectState();
        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }

    /**
     * Does not touch GATT here. The bytes go to the handler thread, which appends them to
     * mWriteQueue and sends them only when nothing else is waiting, so one queued characteristic
     * write is outstanding at a time.
     */
    public void write(byte[] message) {
        if ((mConnectState != BLUETOOTH_STATE_CONNECTED && mConnectState != BLUETOOTH_STATE_ABNORMAL_COMMUNICATION) || mConnectState == BLUETOOTH_STATE_STOP || mBluetoothGatt == null) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = BleCommunicationHandler.MSG_HANDLE_WRITE;
        msg.obj = message;
        mHandler.sendMessage(msg);
    }

    /**
     * No state is posted here, so the listener is not told; the handler thread is quit directly.
     */
    public void stop() {
        // Requires a live GATT client; quitSafely still runs messages already due but drops
        // delayed ones such as pending polls.
        if (mConnectState == BLUETOOTH_STATE_STOP || mBluetoothGatt == null) {
            return;
        }

        mBluetoothGatt.close();
        mBluetoothGatt = null;
        mConnectState = BLUETOOTH_STATE_STOP;
        mHandlerThread.quitSafely();
    }

    /**
     * Works from any state except STOP and CLOSED, with or without a GATT client; the posted
     * CLOSED state makes the handler thread quit after the listener sees it.
     */
    public void close() {
        if (mConnectState == BLUETOOTH_STATE_STOP || mConnectState == BLUETOOTH_STATE_CLOSED) {
            return;
        }

        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        mConnectState = BLUETOOTH_STATE_CLOSED;
        notifyConnectState();
    }

    /**
     * getLooper() returns null once the handler thread is no longer alive, so no message is posted
     * after it has ended. arg1 holds the state as of this call.
     */
    private void notifyConnectState() {
        if (mHandlerThread.getLooper() == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = BleCommunicationHandler.MSG_NOTIFY_STATE;
        msg.arg1 = mConnectState;
        mHandler.sendMessage(msg);
    }

    /**
     * Passes the raw notification bytes to the handler thread, which hands them to onRead.
     */
    private void notifyRead(byte[] message) {
        Message msg = Message.obtain();
        msg.what = BleCommunicationHandler.MSG_NOTIFY_READ;
        msg.obj = message;
        mHandler.sendMessage(msg);
    }

    /**
     * Sends the command that switches the device into X-Turbo mode.
     */
    private void forceXTurbo() {
        // Goes through write(), so it is only queued when the state is already CONNECTED or
        // ABNORMAL_COMMUNICATION; the info branch assigns CONNECTED before calling this.
        write(CollectionUtils.stringToByte16("FA04010100"));
    }

    /**
     * Drives the set-up handshake: each successful step here starts the next asynchronous GATT
     * operation, and any failure sets DEVICE_ERROR, posts it and closes the client.
     */
    public class BluetoothDeviceGattCallback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);

            // Branches on this object's own state, then on newState, where 0 is
            // BluetoothProfile.STATE_DISCONNECTED and 2 is STATE_CONNECTED.
            switch (mConnectState) {
                // No client to release in these states, so a disconnect is only logged.
                case BLUETOOTH_STATE_INIT:
                case BLUETOOTH_STATE_DISCONNECTED_FROM_DEVICE:
                    if (newState == 0) {
                        Log.e(TAG, String.format("蓝牙设备已断开：mConnectState=%s", mConnectState));
                    }
                    break;
                case BLUETOOTH_STATE_CONNECTING: //devices is being connected.
                    // Link is up: store the client and start service discovery, which continues in
                    // onServicesDiscovered.
                    if (newState == 2) {
                        mBluetoothGatt = gatt;
                        Log.d(TAG, "蓝牙设备已连接，开始扫描服务");
                        gatt.discoverServices();
                    } else if (newState == 0) {
                        Log.d(TAG, "蓝牙设备已断开：设备开始连接时异常断开");
                        mConnectState = BLUETOOTH_STATE_DISCONNECTED_FROM_DEVICE;
                        notifyConnectState();
                        gatt.close();
                    }
                    break;
                case BLUETOOTH_STATE_CONNECTED:
                // A drop after set-up is reported the same way from either usable state.
                case BLUETOOTH_STATE_ABNORMAL_COMMUNICATION: {
                    if (newState == 0) {
                        Log.d(TAG, "蓝牙设备已断开：设备异常断开");
                        mConnectState = BLUETOOTH_STATE_DISCONNECTED_FROM_DEVICE;
                        notifyConnectState();
                        gatt.close();
                    }
                }
                break;
                // disconnect() has already posted this state, so only the client is released.
                case BLUETOOTH_STATE_DISCONNECTED_FROM_APP: // user has disconnected with devices.
                    if (newState == 0) {
                        Log.d(TAG, "蓝牙设备已断开：用户断开连接");
                        gatt.close();
                    }
                    break;
                // close() has already posted CLOSED; a late connected event is torn down, and the
                // disconnected event that follows releases the client.
                case BLUETOOTH_STATE_CLOSED:
                    if (newState == 2) {
                        gatt.disconnect();
                        Log.d(TAG, String.format("蓝牙设备正在断开：mConnectState=%s", mConnectState));
                    } else if (newState == 0) {
                        gatt.close();
                        Log.d(TAG, String.format("蓝牙设备已断开：mConnectState=%s", mConnectState));
                    }
                    break;
                // Error and stop states were already reported, so only the client is released on
                // disconnect.
                case BLUETOOTH_STATE_DEVICE_ERROR:
                    if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        Log.d(TAG, "蓝牙设备已断开：设备信息错误");
                        gatt.close();
                    }
                    break;
                case BLUETOOTH_STATE_STOP:
                    if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        Log.d(TAG, "蓝牙设备已断开：蓝牙功能失效");
                        gatt.close();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            if (mConnectState != BLUETOOTH_STATE_CONNECTING) {
                return;
            }

            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (!gatt.requestMtu(200)) {
                    Log.e(TAG, "蓝牙设备请求MTU失败");
                } else {
                    return;
                }
            } else {
                Log.e(TAG, "蓝牙设备发现服务失败");
            }
            // Reached when discovery failed or the MTU request could not be started.
            mConnectState = BLUETOOTH_STATE_DEVICE_ERROR;
            notifyConnectState();
            gatt.close();
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
            if (mConnectState != BLUETOOTH_STATE_CONNECTING) {
                return;
            }

            Log.d(TAG, "开启读取成功");
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            if (mConnectState != BLUETOOTH_STATE_CONNECTING) {
                return;
            }

            if (status == BluetoothGatt.GATT_SUCCESS) {
                // On a first connection mInfo is always null, so polling starts with an immediate
                // boot-state request; the reply counter is reset first because
                // onCharacteristicChanged compares it against 3.
                if (mInfo == null || TextUtils.isEmpty(mSerialNo)) {
                    mReceivedBootInfoCount = 0;
                    mHandler.sendEmptyMessage(BleCommunicationHandler.MSG_HANDLE_GET_INFO);
                } else {
                    mConnectState = BLUETOOTH_STATE_CONNECTED;
                    notifyConnectState();
                }
                gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                Log.d(TAG, "启用远程通知成功");
            } else {
                Log.e(TAG, "启用远程通知失败");
                mConnectState = BLUETOOTH_STATE_DEVICE_ERROR;
                notifyConnectState();
                gatt.close();
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            if (mConnectState != BLUETOOTH_STATE_CONNECTING) {
                return;
            }

            final int NO_ERROR = 0;
            if (status == NO_ERROR) {
                Log.d(TAG, "蓝牙设备请求MTU成功");
                setBleNotification(gatt);
            } else {
                Log.e(TAG, "蓝牙设备请求MTU失败");
                mConnectState = BLUETOOTH_STATE_DEVICE_ERROR;
                notifyConnectState();
                gatt.close();
            }
        }

        /**
         * Enables local routing of notifications and then writes the descriptor. Each missing
         * service, characteristic or descriptor and each refused call falls through to
         * DEVICE_ERROR. It returns early only when writeDescriptor was accepted, and the handshake
         * then waits for onDescriptorWrite.
         */
        private void setBleNotification(BluetoothGatt gatt) {
            BluetoothGattService bluetoothGattService = gatt.getService(SERVICE_UUID);
            if (bluetoothGattService != null) {
                BluetoothGattCharacteristic notifyCharacteristic = bluetoothGattService.getCharacteristic(NOTIFY_UUID);
                if (notifyCharacteristic != null) {
                    boolean setNotify = gatt.setCharacteristicNotification(notifyCharacteristic, true);
                    if (setNotify) {
                        BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(DESCRIPTOR_UUID);
                        // A null descriptor short-circuits to false and takes the failure path
                        // below.
                        boolean descriptorSetValue = descriptor != null && descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        if (descriptorSetValue) {
                            boolean writeEnable = gatt.writeDescriptor(descriptor);
                            if (!writeEnable) {
                                Log.e(TAG, "启用远程通知失败");
                            } else {
                                return;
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

            mConnectState = BLUETOOTH_STATE_DEVICE_ERROR;
            notifyConnectState();
            gatt.close();
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic charachar) {
            super.onCharacteristicChanged(gatt, charachar);
            byte[] temp = charachar.getValue();
            String out = CollectionUtils.bytesToHexString(temp);
            Log.d(TAG, String.format("Read: %s", out));

            // After an info reply or once abnormal, nothing is parsed: non-empty data goes to
            // onRead, but only while the state is CONNECTED or ABNORMAL_COMMUNICATION.
            if (mConnectState == BLUETOOTH_STATE_ABNORMAL_COMMUNICATION || mInfo != null) {
                if ((mConnectState == BLUETOOTH_STATE_CONNECTED || mConnectState == BLUETOOTH_STATE_ABNORMAL_COMMUNICATION)
                        && !TextUtils.isEmpty(out)) {
                    notifyRead(temp);
                }
                return;
            }

            final String[] hexes = out.split("/");
            // Boot-state reply, taken only while mBootState is still null. Example: parts [p0,
            // "16", p2, "05", "0A", "1F"] give [5, 10, 31], and removing the last value leaves [5,
            // 10] for getDeviceBootState.
            if (mBootState == null && hexes.length > 1 && hexes[1].equals("16")) {
                mReceivedBootInfoCount++;
                List<Integer> array = new ArrayList<>();
                for (int i = 0; i < hexes.length; i++) {
                    if (i < 3) {
                        continue;
                    }
                    final int tmp = Integer.parseInt(hexes[i], 16);
                    array.add(tmp);
                }
                if (array.size() > 0) {
                    array.remove(array.size() - 1);
                    final HashMap<String, Boolean> tempState = EnergyDeviceInfo.getDeviceBootState(array);
                    // The reply is accepted on the third one, counted by mReceivedBootInfoCount,
                    // or at once if it reports missing firmware. Pending polls are then cancelled.
                    // Missing firmware ends in ABNORMAL_COMMUNICATION; otherwise the info request
                    // goes out immediately.
                    if (mReceivedBootInfoCount >= 3 || EnergyDeviceInfo.isFirmwareMissing(tempState)) {
                        mBootState = tempState;
                        Log.d(TAG, String.format("receive boot state count: %d", mReceivedBootInfoCount));
                        Log.d(TAG, CollectionUtils.formatMap("device in boot state", mBootState));
                        if (mHandler.hasMessages(BleCommunicationHandler.MSG_HANDLE_GET_INFO)) {
                            mHandler.removeMessages(BleCommunicationHandler.MSG_HANDLE_GET_INFO);
                        }
                        if (EnergyDeviceInfo.isFirmwareMissing(mBootState)) {
                            mConnectState = BLUETOOTH_STATE_ABNORMAL_COMMUNICATION;
                            notifyConnectState();
                        } else {
                            mHandler.sendEmptyMessage(BleCommunicationHandler.MSG_HANDLE_GET_INFO);
                        }
                    } else {
                        // Resets the handler's request counter and restarts the 1500 ms poll, so
                        // requests continue until the third reply. Example: reply 1 resets and
                        // reschedules, reply 2 does the same, and reply 3 is accepted.
                        mHandler.mGetBootInfoCount = 0;
                        if (mHandler.hasMessages(BleCommunicationHandler.MSG_HANDLE_GET_INFO)) {
                            mHandler.removeMessages(BleCommunicationHandler.MSG_HANDLE_GET_INFO);
                        }
                        mHandler.sendEmptyMessageDelayed(BleCommunicationHandler.MSG_HANDLE_GET_INFO, 1500);
                    }
                } else {
                    // No payload after index 2; DEVICE_ERROR also makes the handler thread quit
                    // once posted.
                    mConnectState = BLUETOOTH_STATE_DEVICE_ERROR;
                    notifyConnectState();
                }
            } else if (mInfo == null && hexes.length > 1 && hexes[1].equals("10")) {
                List<Integer> array = new ArrayList<>();
                for (int i = 0; i < hexes.length; i++) {
                    if (i < 3) {
                        continue;
                    }
                    final int tmp = Integer.parseInt(hexes[i], 16);
                    array.add(tmp);
                }

                if (array.size() > 0) {
                    final DeviceInfo info = DeviceInfo.getDeviceInfo(array, mSerialNo, mBootState);
                    mInfo = info;
                    Log.d(TAG, CollectionUtils.formatMap("device firmware version", mInfo.getVersions()));
                    // Set before forceXTurbo so that its write() passes the state check. That
                    // write is posted ahead of the state message, so performWrite runs before the
                    // listener hears CONNECTED.
                    mConnectState = BLUETOOTH_STATE_CONNECTED;
                    if (mInfo instanceof EnergyDeviceInfo && ((EnergyDeviceInfo) mInfo).getXTurboStatus() == 0) {
                        forceXTurbo();
                    }
                } else {
                    mConnectState = BLUETOOTH_STATE_DEVICE_ERROR;
                }
                // Posts CONNECTED or DEVICE_ERROR; both branches end here.
                notifyConnectState();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            if (mConnectState != BLUETOOTH_STATE_CONNECTED && mConnectState != BLUETOOTH_STATE_ABNORMAL_COMMUNICATION) {
                byte[] data = characteristic.getValue();
                Log.d(TAG, String.format("写入成功：%s", CollectionUtils.bytesToHexString(data)));
                return;
            }

            byte[] data = characteristic.getValue();
            Message msg = Message.obtain();
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // 写入成功
                Log.d(TAG, String.format("写入成功：%s", CollectionUtils.bytesToHexString(data)));
                msg.what = BleCommunicationHandler.MSG_HANDLE_WRITE_SUCCESS;
            } else {
                // 写入失败
                Log.e(TAG, String.format("写入失败：%s", CollectionUtils.bytesToHexString(data)));
                // A failed write asks the handler to resend the head entry. The head stays in
                // place until a success arrives.
                msg.what = BleCommunicationHandler.MSG_HANDLE_WRITE;
                msg.arg1 = 1;
            }
            // The handler works from its own queue and does not read this value for either
            // message.
            msg.obj = data;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Bound to the private thread's looper, so mWriteQueue and both poll counters are only touched
     * on that thread.
     */
    public class BleCommunicationHandler extends Handler {
        public static final int MSG_NOTIFY_STATE = 2;
        public static final int MSG_NOTIFY_READ = 3;
        public static final int MSG_HANDLE_WRITE = 4;
        public static final int MSG_HANDLE_WRITE_SUCCESS = 5;
        public static final int MSG_HANDLE_GET_INFO = 6;

        /**
         * Index 0 is the write in flight; entries leave only on MSG_HANDLE_WRITE_SUCCESS.
         */
        private final List<byte[]> mWriteQueue = new ArrayList<>();

        /**
         * Info requests sent, capped at 5 at 500 ms apart; mGetBootInfoCount caps boot requests at
         * 3 at 1500 ms apart and is reset whenever a non-final boot reply arrives.
         */
        private int mGetSerialNoCount = 0;
        private int mGetBootInfoCount = 0;

        public BleCommunicationHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The listener gets the posted state, but the quit decision reads the current
                // mConnectState; set-up and usable states keep the thread running.
                case MSG_NOTIFY_STATE:
                    if (mListener != null) {
                        mListener.onConnectStateChanged(BLEDeviceCommunicator.this, msg.arg1);
                    }
                    switch (mConnectState) {
                        case BLUETOOTH_STATE_INIT:
                        case BLUETOOTH_STATE_DEVICE_ERROR:
                        case BLUETOOTH_STATE_DISCONNECTED_FROM_DEVICE:
                        case BLUETOOTH_STATE_DISCONNECTED_FROM_APP:
                        case BLUETOOTH_STATE_STOP:
                        case BLUETOOTH_STATE_CLOSED:
                            mHandlerThread.quitSafely();
                            break;
                    }
                    break;
                case MSG_NOTIFY_READ:
                    if (mListener != null) {
                        mListener.onRead(BLEDeviceCommunicator.this, (byte[]) msg.obj);
                    }
                    break;
                // Example: empty queue, write A gives [A] and A is sent; write B gives [A, B] and
                // nothing is sent; success removes A, calls onWrote(A) and sends B. arg1 == 1
                // marks a resend of the head, which does not add an entry.
                case MSG_HANDLE_WRITE: {
                    final byte[] data = (byte[]) msg.obj;
                    if (msg.arg1 == 1) {
                        if (mWriteQueue.size() > 0) {
                            performWrite(mWriteQueue.get(0));
                        }
                        break;
                    }
                    mWriteQueue.add(data);
                    if (mWriteQueue.size() == 1) {
                        performWrite(data);
                    }
                }
                break;
                case MSG_HANDLE_WRITE_SUCCESS:
                    // An empty queue means the success has no matching entry, so it is ignored.
                    if (mWriteQueue.size() > 0) {
                        final byte[] message = mWriteQueue.remove(0);
                        if (mListener != null) {
                            mListener.onWrote(BLEDeviceCommunicator.this, message);
                        }
                        if (mWriteQueue.size() > 0) {
                            final byte[] executeMessage = mWriteQueue.get(0);
                            if (executeMessage != null) {
                                performWrite(executeMessage);
                            }
                        }
                    }
                    break;
                // Poll loop, stopped by CONNECTED or DEVICE_ERROR or by removal of the pending
                // message. With no replies, boot requests go out at 0, 1.5 and 3.0 s and info
                // requests at 4.5, 5.0, 5.5, 6.0 and 6.5 s. At 7.0 s the state becomes
                // ABNORMAL_COMMUNICATION with a fallback boot state.
                case MSG_HANDLE_GET_INFO:
                    if (mConnectState == BLUETOOTH_STATE_CONNECTED || mConnectState == BLUETOOTH_STATE_DEVICE_ERROR) {
                        break;
                    }

                    if (mGetBootInfoCount < 3 && mBootState == null) {
                        performGetBootState();
                        mGetBootInfoCount++;
                        sendEmptyMessageDelayed(MSG_HANDLE_GET_INFO, 1500);
                    } else if (mInfo == null) {
                        if (mGetSerialNoCount < 5) { // get info.
                            performGetInfo();
                            mGetSerialNoCount++;
                            sendEmptyMessageDelayed(MSG_HANDLE_GET_INFO, 500);
                        } else {
                            mConnectState = BLUETOOTH_STATE_ABNORMAL_COMMUNICATION;
                            mBootState = EnergyDeviceInfo.getDeviceBootUSBMissingState(mSerialNo);
                            notifyConnectState();
                        }
                    }
                    break;
            }
        }

        /**
         * Sends the queue head as a no-response write. If writeCharacteristic returns false, the
         * state becomes DEVICE_ERROR and the client is closed; the entry stays in mWriteQueue.
         */
        private void performWrite(byte[] message) {
            if ((mConnectState != BLUETOOTH_STATE_CONNECTED && mConnectState != BLUETOOTH_STATE_ABNORMAL_COMMUNICATION) || mConnectState == BLUETOOTH_STATE_STOP || mBluetoothGatt == null) {
                Log.w(TAG, String.format("发送蓝牙数据时，mConnectState=%s, mBluetoothGatt is null=%s, writeCharacteristic is null=%s", mConnectState, mBluetoothGatt == null, true));
                return;
            }

            final BluetoothGattService service = mBluetoothGatt.getService(SERVICE_UUID);
            final BluetoothGattCharacteristic writeCharacteristic = service.getCharacteristic(WRITE_UUID);
            if (writeCharacteristic == null) {
                Log.w(TAG, String.format("发送蓝牙数据时，mConnectState=%s, mBluetoothGatt is null=%s, writeCharacteristic is null=%s", mConnectState, mBluetoothGatt == null, true));
                return;
            }

            writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            writeCharacteristic.setValue(message);

            boolean result = mBluetoothGatt.writeCharacteristic(writeCharacteristic);
            if (result) {
                Log.d(TAG, String.format("Write: %s", CollectionUtils.bytesToHexString(message)));
            } else {
                Log.e(TAG, String.format("Write Error: %s", CollectionUtils.bytesToHexString(message)));
                mConnectState = BLUETOOTH_STATE_DEVICE_ERROR;
                notifyConnectState();
                mBluetoothGatt.close();
            }
        }

        /**
         * Writes a fixed command straight to the characteristic, outside mWriteQueue, because it
         * runs during CONNECTING when performWrite would refuse; the reply is handled by the
         * second-byte "10" branch of onCharacteristicChanged.
         */
        private void performGetInfo() {
            if (mConnectState == BLUETOOTH_STATE_STOP || mBluetoothGatt == null) {
                Log.w(TAG, String.format("发送蓝牙数据时，mConnectState=%s, mBluetoothGatt is null=%s, writeCharacteristic is null=%s", mConnectState, mBluetoothGatt == null, true));
                return;
            }

            final BluetoothGattService service = mBluetoothGatt.getService(SERVICE_UUID);
            final BluetoothGattCharacteristic writeCharacteristic = service.getCharacteristic(WRITE_UUID);
            if (writeCharacteristic == null) {
                Log.w(TAG, String.format("发送蓝牙数据时，mConnectState=%s, mBluetoothGatt is null=%s, writeCharacteristic is null=%s", mConnectState, mBluetoothGatt == null, true));
                return;
            }

            writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            final String message = "FA1001010C";
            final byte[] hexMsg = CollectionUtils.stringToByte16(message);
            writeCharacteristic.setValue(hexMsg);

            boolean result = mBluetoothGatt.writeCharacteristic(writeCharacteristic);
            if (result) {
                Log.d(TAG, String.format("Write: %s", message));
            } else {
                Log.e(TAG, String.format("Write Error: %s", message));
                mConnectState = BLUETOOTH_STATE_DEVICE_ERROR;
                notifyConnectState();
                mBluetoothGatt.close();
            }
        }

        /**
         * Same direct write as performGetInfo but with a different fixed command, whose reply is
         * handled by the second-byte "16" branch of onCharacteristicChanged.
         */
        private void performGetBootState() {
            if (mConnectState == BLUETOOTH_STATE_STOP || mBluetoothGatt == null) {
                Log.w(TAG, String.format("发送蓝牙数据时，mConnectState=%s, mBluetoothGatt is null=%s, writeCharacteristic is null=%s", mConnectState, mBluetoothGatt == null, true));
                return;
            }

            final BluetoothGattService service = mBluetoothGatt.getService(SERVICE_UUID);
            final BluetoothGattCharacteristic writeCharacteristic = service.getCharacteristic(WRITE_UUID);
            if (writeCharacteristic == null) {
                Log.w(TAG, String.format("发送蓝牙数据时，mConnectState=%s, mBluetoothGatt is null=%s, writeCharacteristic is null=%s", mConnectState, mBluetoothGatt == null, true));
                return;
            }

            writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            final String message = "FA16010112";
            final byte[] hexMsg = CollectionUtils.stringToByte16(message);
            writeCharacteristic.setValue(hexMsg);

            boolean result = mBluetoothGatt.writeCharacteristic(writeCharacteristic);
            if (result) {
                Log.d(TAG, String.format("Write: %s", message));
            } else {
                Log.e(TAG, String.format("Write Error: %s", message));
                mConnectState = BLUETOOTH_STATE_DEVICE_ERROR;
                notifyConnectState();
                mBluetoothGatt.close();
            }
        }
    }

    /**
     * Boot replies received since the last descriptor write, updated on the GATT callback thread;
     * it counts replies, while the handler's mGetBootInfoCount counts requests.
     */
    private int mReceivedBootInfoCount = 0;
}
