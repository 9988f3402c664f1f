/*
 * Keeps the signed-in user's list of bound devices in memory and in per-user shared preferences,
 * and reconciles it with the server through HttpTools. Public calls such as bindDevice,
 * unbindDevice and syncDevices change a device's integer bind state, save the list and send a
 * request. The replies arrive in onSuccess, onFail or refresh, which route by URL to the
 * handleRequest methods. State changes reach bind-state listeners through each listener's own
 * Handler, while abnormal listeners are called directly and can consume an out-of or invalid
 * device so it is dropped. Every read or change of the list locks on mBindDevices, and the list is
 * loaded from storage when it is found empty.
 */
package com.beltador.niuess.util.devicebind;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.beltador.niuess.bean.RegisterDevice;
import com.beltador.niuess.bean.UserInfo;
import com.beltador.niuess.http.HttpTools;
import com.beltador.niuess.util.LoggUtil;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.ToolUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class BindDeviceManager implements HttpTools.HttpListenerCallback {
    public static final String TAG = "BindDeviceManager";
    /**
     * Single shared instance, volatile so the double-checked creation in getInstance publishes a
     * fully built object to other threads.
     */
    private static volatile BindDeviceManager INSTANCE;
    private final Context mApplication;
    /**
     * In-memory device list and also the lock for every access to it; each change is written out
     * through saveDevices. Bind states used here run 0 to 5: 0 bound, 1 bind request pending, 2
     * unbind request pending, 3 unbound, 4 out of (set by outOfDevice), 5 bind rejected as
     * invalid.
     */
    private final List<RegisterDevice.Result> mBindDevices;
    /**
     * Maps each state listener to the Handler its callbacks are posted on; locked on itself when
     * changed and when a posted callback runs.
     */
    private final HashMap<RegisterDevicesBindStateChangedListener, Handler> mBindStateChangedListeners;
    private final List<RegisterDevicesAbnormalListener> mAbnormalListeners;
    private final HttpTools mHttpTools;
    /**
     * Id of the user whose list is loaded; only initDevices sets it, and saveDevices does nothing
     * while it is null.
     */
    private String mUserId;

    /**
     * Creates the instance on the first call; later calls ignore their context and return the same
     * object.
     */
    public static BindDeviceManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (BindDeviceManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BindDeviceManager(context);
                }
            }
        }

        return INSTANCE;
    }

    private BindDeviceManager(Context context) {
        // Stores the application context rather than the caller's, so the singleton keeps only a
        // process-wide context.
        mApplication = context.getApplicationContext();
        mBindDevices = new ArrayList<>();
        mBindStateChangedListeners = new HashMap<>();
        mAbnormalListeners = new ArrayList<>();
        mHttpTools = HttpTools.newInstance(context);
        // Registers this object so replies to requests sent through mHttpTools reach onSuccess,
        // onFail and refresh.
        mHttpTools.addHttpListenerCallback(this);
        HttpTools.newInstance(context).addHttpListenerCallback(this);
    }

    /**
     * Replaces the in-memory list with the stored one for the current user; every caller already
     * holds the mBindDevices lock. Without user info the list stays empty and mUserId keeps its
     * old value.
     */
    private void initDevices() {
        mBindDevices.clear();
        UserInfo.Result userInfo = ToolUtils.getUserInfo();
        if (userInfo == null) {
            Log.e(TAG, "获取本地devices信息时ToolUtils.getUserInfo()为空");
            return;
        }

        mUserId = userInfo.getId();
        // Key is the prefix plus the user id, so each user has a separate stored list; an empty
        // result means nothing has been saved yet.
        String json = ShareUtils.getString("DEVICES_LOCAL_KEY_" + mUserId, "");
        if (!TextUtils.isEmpty(json)) {
            List<RegisterDevice.Result> list = ToolUtils.getDataList(json, RegisterDevice.Result.class);
            LoggUtil.e("devices++++====AAA"+ToolUtils.toJson(json));
            mBindDevices.addAll(list);
        }

        Log.d(TAG, String.format("Init devices size: %d", mBindDevices.size()));
    }

    /**
     * Serializes the whole list as JSON under the current user's key, taking the list lock so the
     * JSON is not built mid-change.
     */
    private void saveDevices() {
        if (mUserId == null) {
            Log.e(TAG, "保存本地devices信息时mUserId为空");
            return;
        }

        synchronized (mBindDevices) {
            ShareUtils.putString("DEVICES_LOCAL_KEY_" + mUserId, ToolUtils.toJson(mBindDevices));
        }
    }

    /**
     * Merges the server's list into the local one. Devices are split by id into local-only,
     * cloud-only and common; each group is resolved by bind state, the merged list is saved, and
     * then events and follow-up requests are issued. A null server list makes every local device
     * local-only.
     */
    private void handleRequestGetDevices(List<RegisterDevice.Result> devices) {
        List<RegisterDevice.Result> needBindDevices = new ArrayList<>();
        List<RegisterDevice.Result> needUnbindDevices = new ArrayList<>();
        List<RegisterDevice.Result> needNotifyBoundDevices = new ArrayList<>();
        List<RegisterDevice.Result> needNotifyOutOfDevices = new ArrayList<>();
        List<RegisterDevice.Result> needNotifyInvalidDevices = new ArrayList<>();

        List<RegisterDevice.Result> localOnlyDevices = new ArrayList<>();
        List<RegisterDevice.Result> cloudOnlyDevices = new ArrayList<>();
        List<RegisterDevice.Result> commonDevices = new ArrayList<>();

        synchronized(mBindDevices) {
            Log.d(TAG, String.format("sync devices, local size: %d, cloud size: %d", mBindDevices.size(), devices != null ? devices.size() : 0));
            RegisterDevice.Result result;

            // 统计本地独有的、本地和云共同的设备
            for (RegisterDevice.Result item : mBindDevices) {
                // Reset for each local device so a match from the previous device is not reused.
                result = null;
                if (devices != null) {
                    for (RegisterDevice.Result subItem : devices) {
                        if (item.getId().equals(subItem.getId())) {
                            result = subItem;
                            break;
                        }
                    }
                }

                if (result != null) {
                    // The server object replaces the local one but inherits its local state, which
                    // the switch below needs to see pending binds and unbinds.
                    result.setBindState(item.getBindState());
                    commonDevices.add(result);
                } else
                    localOnlyDevices.add(item);
            }

            // 统计云独有的设备
            if (devices != null) {
                for (RegisterDevice.Result item : devices) {
                    boolean isCloudOnly = true;
                    for (RegisterDevice.Result subItem : mBindDevices) {
                        if (item.getId().equals(subItem.getId())) {
                            isCloudOnly = false;
                            break;
                        }
                    }

                    if (isCloudOnly)
                        cloudOnlyDevices.add(item);
                }
            }

            // 共同设备根据状态进行不同处理
            for (RegisterDevice.Result item : commonDevices) {
                Log.d(TAG, String.format("Sync common device: %s, state: %d", item.getId(), item.getBindState()));
                // Example: a common device in state 1 is now listed by the server, so it becomes 0
                // and gets onBound, as do states 3, 4 and 5; state 2 means the server still lists
                // a device the user is unbinding, so the unbind is sent again. State 0 needs
                // nothing.
                switch (item.getBindState()) {
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                        // 标记为已绑定，且有需要回调onBound
                        item.setBindState(0);
                        needNotifyBoundDevices.add(item);
                        break;
                    case 2:
                        // 发送解绑，且有需要回调onUnbinding
                        needUnbindDevices.add(item);
                        break;
                }
            }

            // 本地独有的设备根据状态进行不同处理
            for (RegisterDevice.Result item : localOnlyDevices) {
                Log.w(TAG, String.format("Sync local only device: %s, state: %d", item.getId(), item.getBindState()));
                // A local-only device in state 0 or 4 is not on the server and becomes 4; state 1
                // never reached the server, so the bind is resent; state 5 is reported again.
                // States 2 and 3 stay unchanged in the list.
                switch (item.getBindState()) {
                    case 0:
                    case 4:
                        // 标记为离线，且有需要回调onOutOf
                        item.setBindState(4);
                        needNotifyOutOfDevices.add(item);
                        break;
                    case 1:
                        // 发送绑定
                        needBindDevices.add(item);
                        break;
                    case 5:
                        needNotifyInvalidDevices.add(item);
                        break;
                }
            }

            // 云独有的设备视为已绑定
            needNotifyBoundDevices.addAll(cloudOnlyDevices);

            // 缓存数据
            mBindDevices.clear();
            // The list is rebuilt and saved before any event or request is issued, so listeners
            // and replies see the merged data.
            mBindDevices.addAll(localOnlyDevices);
            mBindDevices.addAll(cloudOnlyDevices);
            mBindDevices.addAll(commonDevices);

            saveDevices();

            // 下发离线事件
            for (RegisterDevice.Result item : needNotifyOutOfDevices) {
                // A listener returning true consumes the device, which is removed and saved again;
                // otherwise it stays in state 4 and is offered again on the next syncDevices.
                if (dispatchOutOfEvent(item)) {
                    mBindDevices.remove(item);
                    saveDevices();
                }
            }

            // 下发异常事件
            for (RegisterDevice.Result item : needNotifyInvalidDevices) {
                if (dispatchInvalidDeviceEvent(item)) {
                    mBindDevices.remove(item);
                    saveDevices();
                }
            }

            // 下发绑定事件
            for (RegisterDevice.Result item : needBindDevices) {
                // Replies to these requests come back through onSuccess or onFail.
                notifyBindingDevice(item);
                performBind(item);
            }

            // 下发解绑事件
            for (RegisterDevice.Result item : needUnbindDevices) {
                notifyUnbindingDevice(item);
                performUnbind(item.getId());
            }

            // 下发绑定事件
            for (RegisterDevice.Result item : needNotifyBoundDevices) {
                // Includes cloud-only devices, which keep whatever bind state the server sent;
                // only the callback treats them as bound.
                notifyBoundDevice(item);
            }
        }
    }

    /**
     * Completes a successful unbind reply: only a device still in state 2 is set to 3, removed,
     * saved and reported through onUnbound. The loop breaks after the first id match, so the
     * removal never resumes the iteration.
     */
    private void handleRequestUnbindDevice(String serialNo) {
        if (TextUtils.isEmpty(serialNo))
            return;

        synchronized (mBindDevices) {
            for (RegisterDevice.Result item : mBindDevices) {
                if (!serialNo.equals(item.getId()))
                    continue;

                if (item.getBindState() == 2) {
                    item.setBindState(3);
                    mBindDevices.remove(item);
                    saveDevices();

                    notifyUnboundDevice(item);
                }
                break;
            }
        }
    }

    /**
     * Completes a bind reply: a listed device in state 1 becomes 0 and gets onBound, a listed
     * device in any other state is ignored, and an unlisted serial number is added directly as a
     * bound device.
     */
    private void handleRequestBindDevice(String serialNo) {
        if (TextUtils.isEmpty(serialNo))
            return;

        synchronized (mBindDevices) {
            for (RegisterDevice.Result item : mBindDevices) {
                if (serialNo.equals(item.getId())) {
                    if (item.getBindState() != 1)
                        return;

                    item.setBindState(0);
                    saveDevices();

                    notifyBoundDevice(item);
                    return;
                }
            }

            Log.d(TAG, String.format("Bind new device: %s", serialNo));
            RegisterDevice.Result result = new RegisterDevice.Result();
            result.setId(serialNo);
            result.setBindState(0);

            mBindDevices.add(result);
            saveDevices();

            notifyBoundDevice(result);
        }
    }

    /**
     * Handles the bind failure with code 1000: a listed device in state 1 becomes 5, is saved, and
     * is offered to abnormal listeners, which can consume it to have it removed. Any other case is
     * only logged.
     */
    protected void handleRequestBindInvalidDevice(String serialNo) {
        synchronized (mBindDevices) {
            for (RegisterDevice.Result item : mBindDevices) {
                if (serialNo.equals(item.getId()) && item.getBindState() == 1) {
                    Log.d(TAG, String.format("Invalid device: %s", serialNo));
                    item.setBindState(5);
                    saveDevices();

                    if (dispatchInvalidDeviceEvent(item)) {
                        mBindDevices.remove(item);
                        saveDevices();
                    }
                    return;
                }
            }
        }

        Log.w(TAG, String.format("Out of device not exist: %s", serialNo));
    }

    /**
     * Empties only the in-memory list, so the next getDevices, getDevice or syncDevices reloads
     * the stored list of whichever user is then current.
     */
    public void rebuild() {
        synchronized (mBindDevices) {
            mBindDevices.clear();
        }
    }

    /**
     * Loads from storage if the list is empty, then returns the live list itself, so later changes
     * made by this class show through it.
     */
    public List<RegisterDevice.Result> getDevices() {
        synchronized (mBindDevices) {
            if (mBindDevices.size() == 0)
                initDevices();
        }

        return mBindDevices;
    }

    /**
     * Linear scan by id after a possible load; returns null when no device has that serial number.
     */
    public RegisterDevice.Result getDevice(String serialNo) {
        synchronized (mBindDevices) {
            if (mBindDevices.size() == 0)
                initDevices();

            for (RegisterDevice.Result item : mBindDevices) {
                if (item.getId().equals(serialNo))
                    return item;
            }
        }

        return null;
    }

    /**
     * Starts binding a device. For a listed device, state 0 only repeats onBound and 1 only
     * repeats onBinding with no new request; states 2 to 5 go back to 1 and the bind is sent. An
     * unlisted device is added in state 1 with the current time in milliseconds as its date before
     * sending. serialNo must not be null.
     */
    public void bindDevice(String serialNo, String address) {
        synchronized(mBindDevices) {
            for (RegisterDevice.Result item : mBindDevices) {
                if (!serialNo.equals(item.getId()))
                    continue;

                Log.w(TAG, String.format("Bind device exist: %s, state: %d", serialNo, item.getBindState()));
                // A stored address is never overwritten, and a null address never clears one.
                if (item.getMacAddress() == null && address != null)
                    item.setMacAddress(address);

                switch (item.getBindState()) {
                    case 0:
                        notifyBoundDevice(item);
                        return;
                    case 1:
                        notifyBindingDevice(item);
                        return;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        item.setBindState(1);
                        saveDevices();

                        performBind(item);
                        notifyBindingDevice(item);
                        return;
                }
                return;
            }

            Log.d(TAG, String.format("Bind new device: %s, address: %s", serialNo, address == null ? "null" : address));
            RegisterDevice.Result result = new RegisterDevice.Result();
            result.setId(serialNo);
            result.setBindState(1);
            // Storing the date here makes a bind resent by a later sync post the same value.
            result.setDate(String.valueOf(new Date().getTime()));
            result.setMacAddress(address);

            mBindDevices.add(result);
            saveDevices();

            performBind(result);
            notifyBindingDevice(result);
        }
    }

    /**
     * Posts the bind with the serial number both as sn and as the last path segment, which the
     * reply handlers cut off to find the device again. A device without a date sends the current
     * time, which is not stored.
     */
    private void performBind(RegisterDevice.Result item) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", item.getId());
        if (item.getDate() == null)
            params.put("date", String.valueOf(new Date().getTime()));
        else
            params.put("date", item.getDate());
        if (item.getMacAddress() != null)
            params.put("macAddress", item.getMacAddress());
        mHttpTools.post("/device/user/device/binding/" + item.getId(), params);
    }

    /**
     * States 0 and 1 become 2 and the unbind is sent; state 2 only repeats onUnbinding; states 3,
     * 4 and 5 are removed locally without a request and onUnbound fires at once. Unknown serials
     * are only logged.
     */
    public void unbindDevice(String serialNo) {
        synchronized(mBindDevices) {
            for (RegisterDevice.Result item : mBindDevices) {
                if (serialNo.equals(item.getId())) {
                    Log.d(TAG, String.format("Unbind device: %s, state: %d", serialNo, item.getBindState()));
                    switch (item.getBindState()) {
                        case 0:
                        case 1:
                            item.setBindState(2);
                            saveDevices();

                            notifyUnbindingDevice(item);
                            performUnbind(item.getId());
                            return;
                        case 2:
                            notifyUnbindingDevice(item);
                            return;
                        case 3:
                        case 4:
                        case 5:
                            item.setBindState(3);
                            // Removal is followed directly by return, so the for-each iteration
                            // never resumes after it.
                            mBindDevices.remove(item);
                            saveDevices();

                            notifyUnboundDevice(item);
                            return;
                    }
                    return;
                }
            }
        }

        Log.w(TAG, String.format("Unbind device not exist: %s", serialNo));
    }

    /**
     * Sends the unbind as a DELETE whose path ends in the serial number, read back out in
     * onSuccess.
     */
    private void performUnbind(String serialNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", serialNo);
        mHttpTools.delete("/device/user/device/unbind/" + serialNo, params);
    }

    /**
     * Marks a listed device as state 4 and saves it before asking abnormal listeners; if one
     * consumes it, it is removed and saved again. Unknown serials are only logged.
     */
    protected void outOfDevice(String serialNo) {
        synchronized (mBindDevices) {
            for (RegisterDevice.Result item : mBindDevices) {
                if (serialNo.equals(item.getId())) {
                    Log.d(TAG, String.format("Out of device: %s, state: %d", serialNo, item.getBindState()));
                    item.setBindState(4);
                    saveDevices();

                    if (dispatchOutOfEvent(item)) {
                        mBindDevices.remove(item);
                        saveDevices();
                    }
                    return;
                }
            }
        }

        Log.w(TAG, String.format("Out of device not exist: %s", serialNo));
    }

    /**
     * Offers stored state 4 and 5 devices to abnormal listeners again, then requests the server
     * list, whose reply is merged by handleRequestGetDevices.
     */
    public void syncDevices() {
        synchronized(mBindDevices) {
            if (mBindDevices.size() == 0)
                initDevices();

            // Iterates a copy because consumed devices are removed from mBindDevices inside the
            // loop.
            List<RegisterDevice.Result> devices = new ArrayList<>(mBindDevices);
            for (RegisterDevice.Result item : devices) {
                if (item.getBindState() == 4) {
                    if (dispatchOutOfEvent(item)) {
                        mBindDevices.remove(item);
                        saveDevices();
                    }
                } else if (item.getBindState() == 5) {
                    if (dispatchInvalidDeviceEvent(item)) {
                        mBindDevices.remove(item);
                        saveDevices();
                    }
                }
            }
        }

        performGetDevices();
    }

    private void performGetDevices() {
        // Without a stored token no request is made, so no onSynced callback follows.
        String token = ShareUtils.getString("TOKEN", "");
        if (!TextUtils.isEmpty(token)) {
            mHttpTools.get("/device/user/devices", new HashMap<>());
        }
    }

    /**
     * Posts onBinding to every listener on its own Handler; the posted task checks the listener is
     * still registered when it runs, so a listener removed after posting is skipped.
     */
    private void notifyBindingDevice(RegisterDevice.Result item) {
        for (Map.Entry<RegisterDevicesBindStateChangedListener, Handler> entry : mBindStateChangedListeners.entrySet()) {
            RegisterDevicesBindStateChangedListener listener = entry.getKey();
            Handler handler = entry.getValue();
            handler.post(() -> {
                synchronized(mBindStateChangedListeners) {
                    if (mBindStateChangedListeners.containsKey(listener))
                        listener.onBinding(item);
                }
            });
        }
    }

    /**
     * Same posting pattern as notifyBindingDevice, calling onBound.
     */
    private void notifyBoundDevice(RegisterDevice.Result item) {
        for (Map.Entry<RegisterDevicesBindStateChangedListener, Handler> entry : mBindStateChangedListeners.entrySet()) {
            RegisterDevicesBindStateChangedListener listener = entry.getKey();
            Handler handler = entry.getValue();
            handler.post(() -> {
                synchronized(mBindStateChangedListeners) {
                    if (mBindStateChangedListeners.containsKey(listener))
                        listener.onBound(item);
                }
            });
        }
    }

    /**
     * Same posting pattern, calling onUnbinding.
     */
    private void notifyUnbindingDevice(RegisterDevice.Result item) {
        for (Map.Entry<RegisterDevicesBindStateChangedListener, Handler> entry : mBindStateChangedListeners.entrySet()) {
            RegisterDevicesBindStateChangedListener listener = entry.getKey();
            Handler handler = entry.getValue();
            handler.post(() -> {
                synchronized(mBindStateChangedListeners) {
                    if (mBindStateChangedListeners.containsKey(listener))
                        listener.onUnbinding(item);
                }
            });
        }
    }

    /**
     * Same posting pattern, calling onUnbound.
     */
    private void notifyUnboundDevice(RegisterDevice.Result item) {
        for (Map.Entry<RegisterDevicesBindStateChangedListener, Handler> entry : mBindStateChangedListeners.entrySet()) {
            RegisterDevicesBindStateChangedListener listener = entry.getKey();
            Handler handler = entry.getValue();
            handler.post(() -> {
                synchronized(mBindStateChangedListeners) {
                    if (mBindStateChangedListeners.containsKey(listener))
                        listener.onUnbound(item);
                }
            });
        }
    }

    /**
     * Reports the end of a list request: errMsg is null after a merge and the server message after
     * a failure.
     */
    private void notifySynced(String errMsg) {
        for (Map.Entry<RegisterDevicesBindStateChangedListener, Handler> entry : mBindStateChangedListeners.entrySet()) {
            RegisterDevicesBindStateChangedListener listener = entry.getKey();
            Handler handler = entry.getValue();
            handler.post(() -> {
                synchronized(mBindStateChangedListeners) {
                    if (mBindStateChangedListeners.containsKey(listener))
                        listener.onSynced(errMsg);
                }
            });
        }
    }

    /**
     * Calls every abnormal listener, even after one returns true, on the caller's thread; returns
     * true if any of them consumed the device.
     */
    private boolean dispatchOutOfEvent(RegisterDevice.Result item) {
        boolean consume = false;
        synchronized(mAbnormalListeners) {
            for (RegisterDevicesAbnormalListener listener : mAbnormalListeners) {
                boolean r = listener.onOutOf(item);
                if (r)
                    consume = true;
            }
        }
        return consume;
    }

    /**
     * Same as dispatchOutOfEvent but calls onBindInvalid.
     */
    private boolean dispatchInvalidDeviceEvent(RegisterDevice.Result item) {
        boolean consume = false;
        synchronized(mAbnormalListeners) {
            for (RegisterDevicesAbnormalListener listener : mAbnormalListeners) {
                boolean r = listener.onBindInvalid(item);
                if (r)
                    consume = true;
            }
        }
        return consume;
    }

    /**
     * Adding a listener again keeps one entry and replaces its Handler with the new one.
     */
    public void addRegisterDevicesBindStateChangedListener(RegisterDevicesBindStateChangedListener listener, Handler callbackHandler) {
        synchronized(mBindStateChangedListeners) {
            mBindStateChangedListeners.put(listener, callbackHandler);
        }
    }

    public void removeRegisterDevicesBindStateChangedListener(RegisterDevicesBindStateChangedListener listener) {
        synchronized(mBindStateChangedListeners) {
            mBindStateChangedListeners.remove(listener);
        }
    }

    /**
     * The contains check keeps each listener in the list at most once, so it is called once per
     * event.
     */
    public void addRegisterDevicesOutOfListener(RegisterDevicesAbnormalListener listener) {
        synchronized(mAbnormalListeners) {
            if (!mAbnormalListeners.contains(listener))
                mAbnormalListeners.add(listener);
        }
    }

    public void removeRegisterDevicesOutOfListener(RegisterDevicesAbnormalListener listener) {
        synchronized(mAbnormalListeners) {
            mAbnormalListeners.remove(listener);
        }
    }

    /**
     * Sends the rename with its own callback rather than this object's. On success the cached
     * device's name is changed in memory only, without saveDevices, and the caller's callback runs
     * under the list lock; other outcomes pass straight through. callback may be null.
     */
    public void modifyDeviceName(String sn, String name, HttpTools.HttpListenerCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("sn", sn);
        mHttpTools.put("/device/device/name", params, new HttpTools.HttpListenerCallback() {
            @Override
            public void onError(String url, Call call, IOException e) {
                if (callback != null)
                    callback.onError(url, call, e);
            }

            @Override
            public void onSuccess(String url, String extend) {
                synchronized(mBindDevices) {
                    // getDevice may load the list from storage and takes the same lock again,
                    // which Java monitors allow.
                    RegisterDevice.Result result = getDevice(sn);
                    if (result != null)
                        result.setName(name);

                    if (callback != null)
                        callback.onSuccess(url, extend);
                }
            }

            @Override
            public void onFail(String url, int errorCode, String msg) {
                if (callback != null)
                    callback.onFail(url, errorCode, msg);
            }

            @Override
            public void refresh(String url) {
                if (callback != null)
                    callback.refresh(url);
            }
        });
    }

    /**
     * Transport errors change no state and send no callback for any of the device requests.
     */
    @Override
    public void onError(String s, Call call, IOException e) {

    }

    /**
     * Routes by URL: the list URL must match exactly, bind and unbind URLs match by prefix, and
     * the serial number is everything after the prefix. Example: "/device/user/device/binding/ABC"
     * yields "ABC".
     */
    @Override
    public void onSuccess(String s, String extend) {
        if (s.equals("/device/user/devices")) {
            Log.d(TAG, String.format("Get devices response: %s", extend));
            // If the body does not parse, nothing is merged and no onSynced is sent.
            RegisterDevice device = ToolUtils.toObject(extend, RegisterDevice.class);
            if (device != null) {
                List<RegisterDevice.Result> devices = device.getData();
                handleRequestGetDevices(devices);

                notifySynced(null);
            }
        } else if (s.contains("/device/user/device/binding/")) {
            Log.d(TAG, String.format("Bind device response: %s", extend));
            String serialNo = s.substring(s.indexOf("/device/user/device/binding/") + "/device/user/device/binding/".length());
            handleRequestBindDevice(serialNo);

            // Fetches the list again after a bind so the local list is reconciled with the server.
            performGetDevices();
        } else if (s.contains("/device/user/device/unbind/")) {
            Log.d(TAG, String.format("Unbind device response: %s", extend));
            String serialNo = s.substring(s.indexOf("/device/user/device/unbind/") + "/device/user/device/unbind/".length());
            handleRequestUnbindDevice(serialNo);
        }
    }

    @Override
    public void onFail(String s, int errorCode, String msg) {
        // On a failed list request the local list is left as it is and only listeners hear the
        // message.
        if (s.equals("/device/user/devices")) {
            Log.d(TAG, String.format("Get devices fail: %s", msg));
            notifySynced(msg);
        } else if (s.contains("/device/user/device/binding/")) {
            Log.d(TAG, String.format("Bind device fail: %s", msg));
            String serialNo = s.substring(s.indexOf("/device/user/device/binding/") + "/device/user/device/binding/".length());
            // Only codes 1000 and 7000 change state: 1000 marks the device invalid, 7000 is
            // handled like a successful bind. Any other code leaves the device in state 1, and the
            // next sync either resends it or marks it bound.
            if (errorCode == 1000)
                handleRequestBindInvalidDevice(serialNo);
            else if (errorCode == 7000)
                handleRequestBindDevice(serialNo);
        } else if (s.contains("/device/user/device/unbind/")) {
            // A failed unbind leaves the device in state 2; the next sync sends it again if the
            // server still lists the device.
            Log.d(TAG, String.format("Unbind device fail: %s", msg));
        }
    }

    @Override
    public void refresh(String s) {
        // Any of the three device URLs triggers a full syncDevices rather than a retry of the
        // single request.
        if (s.equals("/device/user/devices") ||
                s.contains("/device/user/device/binding/") ||
                s.contains("/device/user/device/unbind/")) {
            syncDevices();
        }
    }

    /**
     * Called directly for out-of (state 4) and invalid (state 5) devices; returning true from
     * either method has the device removed from the list.
     */
    public interface RegisterDevicesAbnormalListener {
        boolean onOutOf(RegisterDevice.Result device);
        boolean onBindInvalid(RegisterDevice.Result device);
    }

    /**
     * Callbacks run on the Handler given at registration; onSynced receives null after a merge or
     * the failure message.
     */
    public interface RegisterDevicesBindStateChangedListener {
        void onBinding(RegisterDevice.Result device);
        void onBound(RegisterDevice.Result device);

        void onUnbinding(RegisterDevice.Result device);
        void onUnbound(RegisterDevice.Result device);

        void onSynced(String errMsg);
    }
}
