/*
 * Keeps one MQTT client connection to a broker for a list of registered devices and turns broker
 * events into listener callbacks. The constructor builds the client and its TLS options. connect()
 * opens the session, and when that succeeds the shared action listener subscribes to a response
 * topic and a status topic for each serial number. Status messages update each device's online
 * flag and recompute the overall connect state. Command messages are parsed once for boot state
 * and firmware info, then forwarded through onRead, and finished publishes are reported through
 * onWrote. The listener must be set before connecting, because the callbacks call it without a
 * null check.
 */
package com.beltador.niuess.util.deviceconnect.wifi;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.beltador.niuess.bean.DeviceInfo;
import com.beltador.niuess.bean.EnergyDeviceInfo;
import com.beltador.niuess.bean.RegisterDevice;
import com.beltador.niuess.util.CollectionUtils;
import com.beltador.niuess.util.SSLUtil;
import com.beltador.niuess.util.ToolUtils;
import com.beltador.niuess.util.deviceconnect.wifi.bean.DeviceConfigInfo;
import com.beltador.niuess.util.deviceconnect.wifi.bean.DeviceConnectState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class WIFIDeviceCommunicator {
    private static final String TAG = "WIFIDeviceCommunicator";
    /**
     * Both values are in seconds, as MqttConnectOptions expects: a keep-alive ping every 40 s and
     * up to 60 s to set up a connection.
     */
    private static final int MQTT_KEEP_ALIVE_INTERVAL = 40;
    private static final int MQTT_CONNECT_TIME_OUT = 60;
    /**
     * Holds the non-empty ids of mDevices. subscribe() builds one topic pair for each entry.
     */
    private List<String> mSerialNoList = new ArrayList<>();
    private ArrayList<RegisterDevice.Result> mDevices = new ArrayList<>();

    /**
     * MQTT status.
     */
    private static final int MQTT_STATE_CONNECT = 100;
    private static final int MQTT_STATE_DISCONNECT = 101;
    private static final int MQTT_STATE_SUBSCRIBE = 102;
    private static final int MQTT_STATE_UNSUBSCRIBE = 103;
    private static final int MQTT_STATE_PUBLISH = 104;

    /**
     * when mHasRepeatData is true, the serial numbers are unchanged and there is no need to subscribe again.
     */
    private boolean mHasRepeatData = false;

    private final Application mApplication;
    private MqttAndroidClient mMqttAndroidClient;
    private final DeviceConfigInfo.Config mConfig;
    /**
     *  serial number used for the device info and for commands sent by this communicator
     */
    private String mMarkSerialNo;
    private MqttConnectOptions mConnectOptions;
    /**
     * Records which operation was started last. actionListener is shared by connect, disconnect,
     * subscribe, unsubscribe and publish and branches on this value, so it follows the most recent
     * call, not the token it receives.
     */
    private int mMQTTHandleState;
    /**
     * Built from the first firmware-info command message and never rebuilt; null until then.
     */
    private DeviceInfo mInfo;
    /**
     * Built from the first boot-state command message and never rebuilt; null until then.
     */
    private HashMap<String, Boolean> mBootState;

    private CommunicationListener mListener;

    @ConnectState
    public static final int WIFI_STATE_DISCONNECT = 0;
    @ConnectState
    public static final int WIFI_STATE_CONNECTED = 1;
    /**
     * Overall device state, not the MQTT link state. It is written from MQTT callbacks and read by
     * callers, hence volatile.
     */
    @ConnectState
    private volatile int mConnectState = WIFI_STATE_DISCONNECT;

    /**
     * The client and options are built here, so connect() can be called right after construction;
     * a failure while building them is only logged.
     */
    public WIFIDeviceCommunicator(Application application, DeviceConfigInfo.Config config) {
        mApplication = application;
        mConfig = config;
        // 需要连接信息
        configNeedConnectInfo();
    }

    /**
     * setDevices assigns mDevices again and also derives the serial list. Because mSerialNoList
     * starts empty, the first connect subscribes unless the derived list matches that empty list.
     */
    public WIFIDeviceCommunicator(Application application, DeviceConfigInfo.Config config, ArrayList<RegisterDevice.Result> devices) {
        this(application, config);
        mDevices = devices;
        setDevices(devices);
    }

    /**
     * Entries with an empty id are skipped, e.g. ids ["A", "", "B"] give ["A", "B"]. If
     * ToolUtils.isSameList reports a match, the old list stays and mHasRepeatData is set;
     * otherwise the new list replaces it.
     */
    private void setDevices(ArrayList<RegisterDevice.Result> devices) {
        mDevices = devices;
        List<String> serialNoList = new ArrayList<>();
        for (RegisterDevice.Result device : devices) {
            if (!TextUtils.isEmpty(device.getId()))
                serialNoList.add(device.getId());
        }

        if (ToolUtils.isSameList(serialNoList, mSerialNoList)) {
            mHasRepeatData = true;
        } else {
            mSerialNoList.clear();
            mSerialNoList = serialNoList;
            mHasRepeatData = false;
        }
    }

    public void setMarkSerialNo(String markSerialNo) {
        mMarkSerialNo = markSerialNo;
    }

    public String getMarkSerialNo() {
        return mMarkSerialNo;
    }

    @ConnectState
    public int getConnectState() {
        return mConnectState;
    }

    /**
     * Reports the MQTT client's own link state, which can differ from getConnectState(): the link
     * can be up while no device is online.
     */
    public boolean isConnectApp() {
        return mMqttAndroidClient.isConnected();
    }

    public ArrayList<RegisterDevice.Result> getDevices() {
        return mDevices;
    }

    public DeviceInfo getInfo() {
        return mInfo;
    }

    private void configNeedConnectInfo() {
        try {
            mMqttAndroidClient = new MqttAndroidClient(mApplication, mConfig.getUrl(), ToolUtils.getClientId(mApplication));
            // The callback is attached before any connect, so connect, loss and message events
            // reach mqttCallback.
            mMqttAndroidClient.setCallback(mqttCallback);

            mConnectOptions = new MqttConnectOptions();
            mConnectOptions.setUserName(mConfig.getUsername());
            mConnectOptions.setPassword(mConfig.getPassword().toCharArray());
            mConnectOptions.setConnectionTimeout(MQTT_CONNECT_TIME_OUT);
            mConnectOptions.setKeepAliveInterval(MQTT_KEEP_ALIVE_INTERVAL);
            // Automatic reconnect plus a persistent session (clean session off) lets the broker
            // keep the session across reconnects. connectComplete recomputes the device state
            // after each reconnect.
            mConnectOptions.setAutomaticReconnect(true);
            mConnectOptions.setCleanSession(false);
            // The TLS socket factory is built by SSLUtil from the three named files, and hostname
            // verification is turned on as well.
            mConnectOptions.setSocketFactory(
                    SSLUtil.getSocketFactory(
                            mApplication,
                            "ca.crt",
                            "client.crt",
                            "client.key")
            );
            mConnectOptions.setHttpsHostnameVerificationEnabled(true);
        } catch (Exception e) {
            Log.e(TAG, String.format("MQTT initialization failed: %s", e.getMessage()));
        }
    }

    /**
     * When already connected, it subscribes only if the serial list changed at the last
     * setDevices. Otherwise it connects asynchronously, and actionListener subscribes once the
     * connect succeeds.
     */
    public void connect() {
        try {
            if (mMqttAndroidClient.isConnected()) {
                Log.d(TAG, "MQTT connected, no connection required");
                if (!mHasRepeatData) subscribe();
                return;
            }

            // Must be set before the call so that the success callback takes the subscribe branch.
            mMQTTHandleState = MQTT_STATE_CONNECT;
            mMqttAndroidClient.connect(mConnectOptions, mApplication, actionListener);
        } catch (Exception e) {
            Log.e(TAG, String.format("MQTT connect failed: %s", e.getMessage()));
        }
    }

    /**
     * The overall state is set to disconnected only in actionListener, after the disconnect
     * succeeds. If the client is already disconnected, nothing is reported.
     */
    public void disconnect() {
        try {
            if (!mMqttAndroidClient.isConnected()) {
                Log.d(TAG, "MQTT disconnected, no need to disconnect");
                return;
            }

            mMQTTHandleState = MQTT_STATE_DISCONNECT;
            mMqttAndroidClient.disconnect(mApplication, actionListener);
        } catch (MqttException e) {
            Log.e(TAG, String.format("MQTT disconnect failed: %s", e.getMessage()));
        }
    }

    /**
     * Each serial number gets the response topic and then the status topic, each with its
     * configured QoS. With serials ["A","B"] both arrays hold 4 entries: response A, status A,
     * response B, status B. With no serials the arrays are empty.
     */
    private void subscribe() {
        try {
            List<DeviceConfigInfo.Config.Topic> list = new ArrayList<>();
            // get response topic
            list.add(updateResponseTopic(mConfig.getResponseTopic()));
            // get connect status topic
            list.add(mConfig.getConnectStatusTopic());

            String[] topics = new String[list.size() * mSerialNoList.size()];
            int[] qos = new int[list.size() * mSerialNoList.size()];
            int count = 0;
            for (String id : mSerialNoList) {
                for (DeviceConfigInfo.Config.Topic topic : list) {
                    topics[count] = getIntactTopic(topic.getName(), id);
                    qos[count] = topic.getQos();
                    count++;
                }
            }

            mMQTTHandleState = MQTT_STATE_SUBSCRIBE;
            mMqttAndroidClient.subscribe(topics, qos, mApplication, actionListener);
        } catch (MqttException e) {
            Log.e(TAG, String.format("MQTT subscribe failed: %s", e.getMessage()));
        }
    }

    /**
     * Takes the full topic string, so it must match a filter built by subscribe() exactly.
     */
    public void unsubscribe(String topic) {
        try {
            mMQTTHandleState = MQTT_STATE_UNSUBSCRIBE;
            mMqttAndroidClient.unsubscribe(topic, mApplication, actionListener);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the configured request topic with ${sn} set to sn and {request_id} set to the current
     * time in milliseconds. The result is reported later through deliveryComplete and onWrote.
     */
    public void publish(String sn, byte[] data) {
        try {
            DeviceConfigInfo.Config.Topic topic = mConfig.getRequestTopic();
            MqttMessage message = new MqttMessage(data);
            message.setQos(topic.getQos());
            mMQTTHandleState = MQTT_STATE_PUBLISH;
            mMqttAndroidClient.publish(getIntactPublishTopic(topic.getName(), sn), message, mApplication, actionListener);
        } catch (MqttException e) {
            Log.e(TAG, String.format("MQTT publish failed: %s", e.getMessage()));
        }
    }

    /**
     * Closes the client, then unregisters its Android resources; no method here recreates the
     * client afterwards.
     */
    public void close() {
        mMqttAndroidClient.close();
        mMqttAndroidClient.unregisterResources();
    }

    /**
     * The state becomes connected if any registered device reports deviceConnect(), otherwise
     * disconnected, and the listener is told either way. With no devices it returns without
     * changing or reporting anything, so the previous value stays.
     */
    private void performConnectState() {
        if (mDevices == null || mDevices.isEmpty()) return;

        for (RegisterDevice.Result result : mDevices) {
            if (result.deviceConnect()) {
                mConnectState = WIFI_STATE_CONNECTED;
                mListener.onConnectStateChanged(this, mConnectState);
                return;
            }
        }

        mConnectState = WIFI_STATE_DISCONNECT;
        mListener.onConnectStateChanged(this, mConnectState);
    }

    private final IMqttActionListener actionListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            // Only a successful connect leads to further work (subscribing), and only a successful
            // disconnect changes the reported state; the other branches just log.
            switch (mMQTTHandleState) {
                case MQTT_STATE_CONNECT:
                    Log.d(TAG, String.format("Connect successful: %s", mMQTTHandleState));
                    subscribe();
                    break;
                case MQTT_STATE_DISCONNECT:
                    Log.d(TAG, String.format("Disconnect successful: %s", mMQTTHandleState));
                    mConnectState = WIFI_STATE_DISCONNECT;
                    mListener.onConnectStateChanged(WIFIDeviceCommunicator.this, mConnectState);
                    break;
                case MQTT_STATE_SUBSCRIBE:
                    Log.d(TAG, String.format("Subscribe successful: %s, topic: %s", mMQTTHandleState, Arrays.toString(asyncActionToken.getTopics())));
                    break;
                case MQTT_STATE_UNSUBSCRIBE:
                    Log.d(TAG, String.format("Unsubscribe successful: %s", mMQTTHandleState));
                    break;
                case MQTT_STATE_PUBLISH:
                    Log.d(TAG, String.format("Publish successful: %s", mMQTTHandleState));
                    break;
            }
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            // A failure is only logged with the numeric operation code; no state is changed or
            // reported.
            Log.e(TAG, String.format("%s Failure, message: %s", mMQTTHandleState, exception));
        }
    };

    private final MqttCallbackExtended mqttCallback = new MqttCallbackExtended() {

        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            Log.d(TAG, String.format("MQTT connect: %s", serverURI));
            performConnectState();
        }

        @Override
        public void connectionLost(Throwable cause) {
            // Reports disconnected right away; connectComplete sets the state again once an
            // automatic reconnect succeeds.
            Log.d(TAG, String.format("MQTT disconnect: %s", cause));
            mConnectState = WIFI_STATE_DISCONNECT;
            mListener.onConnectStateChanged(WIFIDeviceCommunicator.this, mConnectState);
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            Log.d(TAG, String.format("MQTT subscribe data topic: %s, Message: %s", topic, CollectionUtils.bytesToHexString(message.getPayload())));

            // Topics are matched by substring, so any topic containing sys/status or sys/commands
            // is handled here; other topics only produce the log line.
            if (topic.contains("sys/status")) {
                // The payload text is converted to DeviceConnectState, and every device whose id
                // equals its sn gets the new online flag. A state without sn changes no device,
                // but the overall state is still recomputed.
                DeviceConnectState state = ToolUtils.toObject(message.toString(), DeviceConnectState.class);
                if (mDevices != null && !mDevices.isEmpty()) {
                    for (int i = 0; i < mDevices.size(); i++) {
                        if (state.getSn() != null && state.getSn().equals(mDevices.get(i).getId())) {
                            mDevices.get(i).setOnlineState(state.getStatus());
                        }
                    }
                }
                performConnectState();
            } else if (topic.contains("sys/commands")) {
                byte[] data = message.getPayload();
                // The payload is turned into a hex string and split on "/". The second field picks
                // the branch below, and fields from index 3 onward are parsed as hex integers.
                String[] values = CollectionUtils.bytesToHexString(data).split("/");
                // device in boot state
                if (mBootState == null && values.length > 1 && values[1].equals("16")) {
                    List<Integer> deviceBootState = new ArrayList<>();
                    for (int i = 0; i < values.length; i++) {
                        if (i >= 3) {
                            int state = Integer.parseInt(values[i], 16);
                            deviceBootState.add(state);
                        }
                    }

                    // The last parsed field is dropped before mapping. For example, fields
                    // ["x","16","y","01","02","0A"] give [1, 2, 10], which becomes [1, 2].
                    if (deviceBootState.size() > 0) {
                        deviceBootState.remove(deviceBootState.size()-1);
                        mBootState = EnergyDeviceInfo.getDeviceBootState(deviceBootState);
                        Log.d(TAG, CollectionUtils.formatMap("device in boot state", mBootState));
                    }
                }

                // device firmware info
                if (mInfo == null && values.length > 1 && values[1].equals("10")) {
                    List<Integer> deviceInfo = new ArrayList<>();
                    for (int i = 0; i < values.length; i++) {
                        if (i >= 3) {
                            int state = Integer.parseInt(values[i], 16);
                            deviceInfo.add(state);
                        }
                    }
                    if (deviceInfo.size() > 0) {
                        // mBootState is still null here if firmware info arrives before boot
                        // state. Unlike the boot branch, no trailing field is dropped.
                        mInfo = DeviceInfo.getDeviceInfo(deviceInfo, mMarkSerialNo, mBootState);
                        Log.d(TAG, CollectionUtils.formatMap("device firmware version", mInfo.getVersions()));
                        // A fixed command is published when the XTurbo status is 0. Since mInfo is
                        // set only once, this happens at most once per communicator.
                        if (mInfo instanceof EnergyDeviceInfo) {
                            if (((EnergyDeviceInfo) mInfo).getXTurboStatus() == 0) {
                                forceXTurbo();
                            }
                        }
                    }
                }
                // Every command message goes to the listener, whether or not it was parsed above.
                mListener.onRead(WIFIDeviceCommunicator.this, data);
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            // getMessage() can throw MqttException. In that case onWrote is skipped and only the
            // completion flag is logged.
            try {
                Log.d(TAG, String.format("MQTT %s delivery complete: %s", Arrays.toString(token.getTopics()), CollectionUtils.bytesToHexString(token.getMessage().getPayload())));
                mListener.onWrote(WIFIDeviceCommunicator.this, token.getMessage().getPayload());
            } catch (MqttException e) {
                Log.d(TAG, String.format("MQTT delivery fail: %s", token.isComplete()));
            }
        }
    };

    /**
     * Goes through publish(), so it uses the same request-topic substitution and reports through
     * onWrote.
     */
    private void forceXTurbo() {
        publish(mMarkSerialNo, CollectionUtils.stringToByte16("FA04010100"));
    }

    public void setCommunicationListener(CommunicationListener listener) {
        mListener = listener;
    }

    @interface ConnectState {}

    public interface CommunicationListener {
        void onConnectStateChanged(WIFIDeviceCommunicator communicator, @ConnectState int state);
        void onRead(WIFIDeviceCommunicator communicator, byte[] data);
        void onWrote(WIFIDeviceCommunicator communicator, byte[] data);
    }

    /**
     * Replaces every ${sn}; e.g. dev/${sn}/status with id A1 gives dev/A1/status.
     */
    private String getIntactTopic(String topic, String id) {
        return topic.replace("${sn}", id);
    }

    /**
     * The serial is filled in first, then {request_id}; e.g. req/${sn}/{request_id} with A1 at
     * time 1000 gives req/A1/1000.
     */
    private String getIntactPublishTopic(String topic, String id) {
        return getIntactTopic(topic, id).replace("{request_id}", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Builds the topic for receiving responses, with the request id replaced by a wildcard.
     * @return response topic
     */
    private DeviceConfigInfo.Config.Topic updateResponseTopic(DeviceConfigInfo.Config.Topic topic) {
        DeviceConfigInfo.Config.Topic result = new DeviceConfigInfo.Config.Topic();
        // Only the exact text request_id={request_id} becomes the MQTT single-level wildcard +, so
        // one subscription matches the responses for every request id. A new Topic is returned, so
        // the configured one is left as it is.
        String resultTopic = topic.getName().replace("request_id={request_id}", "+");
        result.setName(resultTopic);
        result.setQos(topic.getQos());
        return result;
    }

}
