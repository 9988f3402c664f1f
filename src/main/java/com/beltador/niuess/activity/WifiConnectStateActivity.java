/*
 * Runs a three-step Wi-Fi provisioning screen for one device. Step one fetches the device's cloud
 * connection info from the server. Step two sends the scanned network's credentials to the device
 * through the presenter. Step three answers the device's reads (server, client id, credentials,
 * certificates, topics) until it reports being on the cloud. The presenter calls back into the
 * View methods, which update the three step rows and the single bottom button. Six lazily built
 * dialogs report link, permission and GPS problems, and each show method dismisses the other five
 * before showing its own.
 */
package com.beltador.niuess.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.beltador.niuess.R;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.bean.ScanResultInfo;
import com.beltador.niuess.contract.BLEConfigNetworkContract;
import com.beltador.niuess.databinding.ActivityWifiConnectStateBinding;
import com.beltador.niuess.http.HttpTools;
import com.beltador.niuess.presenter.BLEConfigNetworkPresenter;
import com.beltador.niuess.util.ActivityUtil;
import com.beltador.niuess.util.CollectionUtils;
import com.beltador.niuess.util.Constact;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.ToolUtils;
import com.beltador.niuess.util.deviceconnect.ConfigNetworkType;
import com.beltador.niuess.util.deviceconnect.wifi.WIFIDevice;
import com.beltador.niuess.util.deviceconnect.wifi.WIFIDeviceManager;
import com.beltador.niuess.util.deviceconnect.wifi.bean.DeviceConfigInfo;
import com.beltador.niuess.view.DialogCommon;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * <p>Class: WifiConnectStateActivity</p>
 * <p>Package:com.beltador.niuess.activity</p>
 * <p>Description: WiFi配网状态界面</p>
 */

public class WifiConnectStateActivity extends BaseActivity<ActivityWifiConnectStateBinding> implements BLEConfigNetworkContract.View {

    /**
     * Looked up by serial number in initData and may be null; only onConfigNetworkCompletion reads
     * it, to confirm the device is connected.
     */
    private WIFIDevice mWIFIDevice;
    /**
     * Read from shared preferences, never from the intent; it is used in the info URL, as the MQTT
     * client id, and for the device and presenter lookups.
     */
    private String mSerialNo;
    /**
     * Set to null in onDestroy; the HTTP success callback checks for null so a late response after
     * destroy does nothing.
     */
    private BLEConfigNetworkPresenter mConfigNetworkPresenter;
    /**
     * Stays null until the server info request succeeds; onRead ignores every device read until
     * then.
     */
    private DeviceConfigInfo mConfigInfo;
    /**
     * Supplies the SSID and password sent in step two; the starting intent must carry it under the
     * "ScanResultInfo" key.
     */
    private ScanResultInfo mScanResultInfo;
    private DialogCommon dialogCommon;//设备断开弹框
    private DialogCommon connectDialog;//正在连接弹框
    private DialogCommon gpsEnableDialog;//GPS未打开弹框
    private DialogCommon bluetoothEnableDialog;//蓝牙未打开弹框
    private DialogCommon gpsPermissionDialog;//GPS权限弹框
    private DialogCommon bluetoothPermissionDialog;//蓝牙权限弹框

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_connect_state;
    }

    @Override
    protected void initView() {
        // Initial row states: step one shows a spinner, steps two and three show grey numbered
        // badges.
        binding.includeConfigurationOne.configureHint.setText(getString(R.string.configure_order1));
        binding.includeConfigurationOne.configureProgress.setVisibility(View.VISIBLE);
        binding.includeConfigurationOne.configureOrder.setVisibility(View.INVISIBLE);
        binding.includeConfigurationOne.configureOrder.setText("1");
        binding.includeConfigurationTwo.configureHint.setText(getString(R.string.configure_order2));
        binding.includeConfigurationTwo.configureProgress.setVisibility(View.GONE);
        binding.includeConfigurationTwo.configureOrder.setVisibility(View.VISIBLE);
        binding.includeConfigurationTwo.configureOrder.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.color_e6e6e6));
        binding.includeConfigurationTwo.configureOrder.setText("2");
        binding.includeConfigurationThree.configureHint.setText(getString(R.string.configure_order3));
        binding.includeConfigurationThree.configureProgress.setVisibility(View.GONE);
        binding.includeConfigurationThree.configureOrder.setVisibility(View.VISIBLE);
        binding.includeConfigurationThree.configureOrder.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.color_e6e6e6));
        binding.includeConfigurationThree.configureOrder.setText("3");
        // The last row has no following step, so its connecting divider is hidden.
        binding.includeConfigurationThree.divider.setVisibility(View.GONE);

         RequestOptions options = new RequestOptions()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(this).asGif().load(R.drawable.ic_wifi_config).apply(options).into(binding.wifiConfigurationAnima);
        // One button serves as both retry and done, chosen by comparing its current text with the
        // retry string. The failure handlers set that text, so they decide what the next click
        // does.
        binding.completeState.setOnClickListener(view -> {
            if (binding.completeState.getText().equals(getString(R.string.retry_text))) {
                // Retry starts again from step one by fetching the server info again.
                getDeviceConfigConnectInfo();
            } else {
                //关闭WiFi列表和WiFi连接页面
                ActivityUtil.getInstance().finishDesignatedActivity(WifiListActivity.class);
                ActivityUtil.getInstance().finishDesignatedActivity(WifiConnectActivity.class);
                // Finishes this screen after the two earlier flow screens, so the user goes back
                // past the whole provisioning flow.
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        statusColor(R.color.transparent);
        // Cast from a Serializable extra; if it is missing, the value is null and step two fails
        // when it reads the SSID.
        mScanResultInfo = (ScanResultInfo) getIntent().getSerializableExtra("ScanResultInfo");
        mSerialNo = ShareUtils.getString("ITEM_SERIAL_NUMBER", null);
        // A missing or empty serial number stops the screen with an AssertionError before any
        // request is made.
        if (TextUtils.isEmpty(mSerialNo)) {
            throw new AssertionError("序列号不能为空");
        }
        mWIFIDevice = WIFIDeviceManager.getInstance(getApplication()).getDevice(mSerialNo);
        // The presenter receives the lifecycle and this activity as its view, and reports progress
        // through the overridden callbacks below.
        mConfigNetworkPresenter = new BLEConfigNetworkPresenter(getApplication(), getLifecycle(), mSerialNo, this);
        // Starts step one at once; the later steps run only after this request succeeds.
        getDeviceConfigConnectInfo();
    }


    /**
     * Fetches the MQTT connection info for mSerialNo and, on success, starts the Wi-Fi step. With
     * serial "ABC123" the path becomes "/device/connect/info/ABC123", and the same serial is sent
     * as the "id" parameter. MessageFormat inserts a String argument unchanged.
     */
    public void getDeviceConfigConnectInfo(){
        Map<String,Object> map = new HashMap<>();
        map.put("id", mSerialNo);
        HttpTools.httpTools.get(MessageFormat.format("/device/connect/info/{0}", mSerialNo), map, new HttpTools.HttpListenerCallback() {
            @Override
            public void onError(String url, Call call, IOException e) {
                Log.e("NETCFG", String.format("Get %s device MQTT error: %s", mSerialNo, e.getMessage()));
                binding.includeConfigurationOne.configureProgress.setVisibility(View.GONE);
                binding.includeConfigurationOne.configureState.setVisibility(View.VISIBLE);
                binding.includeConfigurationOne.configureState.setImageResource(R.drawable.ic_fail);
            }

            @Override
            public void onSuccess(String url, String baseResponse) {
                Log.d("NETCFG", String.format("Get %s device MQTT success", mSerialNo));
                // Parsed before the presenter check, but it is stored only if the screen is still
                // alive.
                DeviceConfigInfo vInfo = ToolUtils.toObject(baseResponse, DeviceConfigInfo.class);
                if (mConfigNetworkPresenter == null) {
                    return;
                }
                // Stored before the Wi-Fi command is sent, so device reads triggered by that
                // command find the info in place.
                mConfigInfo = vInfo;
                // The Wi-Fi payload is "ssid,password". For SSID "Home" and password "abc" it is
                // "Home,abc", wrapped by CollectionUtils for the WIFI type.
                mConfigNetworkPresenter.control(CollectionUtils.getConfigNetworkState(ConfigNetworkType.WIFI, mScanResultInfo.getSsid() + "," + mScanResultInfo.getPassword()));
                // Marks step one done and starts the spinner on step two.
                updateWIFIConnectState();
            }

            @Override
            public void onFail(String url, int code, String message) {
                Log.e("NETCFG", String.format("Get %s device MQTT error: %s", mSerialNo, message));
                binding.includeConfigurationOne.configureProgress.setVisibility(View.GONE);
                binding.includeConfigurationOne.configureState.setVisibility(View.VISIBLE);
                binding.includeConfigurationOne.configureState.setImageResource(R.drawable.ic_fail);
            }

            @Override
            public void refresh(String url) {
                getDeviceConfigConnectInfo();
            }
        });
    }

    @Override
    public void onRead(ConfigNetworkType type) {
        if (mConfigInfo == null) {
            Log.e("NETCFG", "Get device config info fail");
            return;
        }
        switch (type) {
            case SERVER:
                int startIndex = mConfigInfo.getData().getUrl().indexOf("//");
                int lastIndex = mConfigInfo.getData().getUrl().lastIndexOf(":");
                // 从地址中取出主机和端口，以“主机,端口”发送
                mConfigNetworkPresenter.control(CollectionUtils.getConfigNetworkState(ConfigNetworkType.SERVER,
                        mConfigInfo.getData().getUrl().substring(startIndex + 2, lastIndex) + "," + mConfigInfo.getData().getUrl().substring(lastIndex + 1)));
                break;
            case CLIENT_ID:
                // The device's client id is its own serial number.
                mConfigNetworkPresenter.control(CollectionUtils.getConfigNetworkState(ConfigNetworkType.CLIENT_ID, mSerialNo));
                break;
            case USER:
                // Sent as "username,password" taken from the server info.
                mConfigNetworkPresenter.control(CollectionUtils.getConfigNetworkState(ConfigNetworkType.USER, mConfigInfo.getData().getUsername() + "," + mConfigInfo.getData().getPassword()));
                break;
            case CA_CRT_START:
                // The three start markers are fixed command strings sent as they are, without
                // CollectionUtils wrapping, one for each transfer that follows.
                mConfigNetworkPresenter.control("FA1805010119");
                break;
            case CLIENT_CRT_START:
                mConfigNetworkPresenter.control("FA180701011B");
                break;
            case CLIENT_KEY_START:
                mConfigNetworkPresenter.control("FA180901011D");
                break;
            case CA_CRT:
            case CLIENT_CRT:
            case CLIENT_KEY:
                // The three data reads share one path: the presenter's subpackageControl produces
                // the payload for the given type, and this screen supplies no data.
                mConfigNetworkPresenter.subpackageControl(type);
                break;
            case CONNECT:
                // The connect command carries an empty payload.
                mConfigNetworkPresenter.control(CollectionUtils.getConfigNetworkState(ConfigNetworkType.CONNECT, ""));
                break;
            case REQUEST:
                // 将主题中的 request_id={request_id} 替换为通配符 +
                String requestData = mConfigInfo.getData().getResponseTopic().getName().replace("request_id={request_id}", "+");
                // Payload is "0,topic,qos". Topic "dev/resp/request_id={request_id}" with qos 1
                // gives "0,dev/resp/+,1".
                mConfigNetworkPresenter.control(CollectionUtils.getConfigNetworkState(ConfigNetworkType.REQUEST, "0" + "," +
                        requestData + "," + mConfigInfo.getData().getResponseTopic().getQos()));
                break;
            case RESPONSE:
                // 将主题中的 {request_id} 替换为 0
                String name = mConfigInfo.getData().getRequestTopic().getName().replace("{request_id}", "0");
                // No leading "0," here. Topic "dev/req/{request_id}" with qos 0 gives
                // "dev/req/0,0".
                String responseData = name + "," +
                        mConfigInfo.getData().getRequestTopic().getQos();
                mConfigNetworkPresenter.control(CollectionUtils.getConfigNetworkState(ConfigNetworkType.RESPONSE, responseData));
                break;
            // Any type not listed, WIFI included, is ignored.
            default:
                break;
        }
    }

    /**
     * 第一步完成，开始第二步
     */
    private void updateWIFIConnectState() {
        // Called only from the HTTP success path, right after the Wi-Fi command is sent.
        binding.includeConfigurationOne.configureProgress.setVisibility(View.GONE);
        binding.includeConfigurationOne.configureState.setVisibility(View.VISIBLE);
        // Tinting the divider with the completed colour links step one to step two on screen.
        binding.includeConfigurationOne.divider.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.color_4fab83));
        binding.includeConfigurationTwo.configureProgress.setVisibility(View.VISIBLE);
        binding.includeConfigurationTwo.configureOrder.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onWIFIConnectSuccess(boolean state) {
        // The presenter's boolean alone chooses between the success and failure states of step
        // two.
        if (state) {
            updateWIFIConnectSuccess();
        } else {
            updateWIFIConnectFailed();
        }
    }

    @Override
    public void onConfigNetworkFailed() {
        //第三步进度动画隐藏，显示失败状态和重试按钮
        binding.includeConfigurationThree.configureProgress.setVisibility(View.GONE);
        binding.includeConfigurationThree.configureOrder.setVisibility(View.INVISIBLE);
        binding.includeConfigurationThree.configureState.setVisibility(View.VISIBLE);
        binding.includeConfigurationThree.configureState.setImageResource(R.drawable.ic_fail);
        binding.includeConfigurationThree.configureHint.setText(getString(R.string.configure_cloudFailed));
        // Setting the retry text is what makes the next button click re-run the fetch instead of
        // closing the flow.
        binding.completeState.setText(getString(R.string.retry_text));
        binding.completeState.setVisibility(View.VISIBLE);
    }

    /**
     * 配网流程完成且设备已连接时，显示第三步完成状态
     */
    @Override
    public void onConfigNetworkCompletion() {
        // Step three is marked done only when the device handle exists and reports this serial as
        // connected. Otherwise nothing changes and the step three spinner keeps running.
        if (mWIFIDevice != null && mWIFIDevice.isConnect(mSerialNo)) {
            binding.completeState.setVisibility(View.VISIBLE);
            // Replacing the retry text means the next click closes the flow rather than retrying.
            binding.completeState.setText(getString(R.string.complete_config));
            binding.includeConfigurationThree.configureProgress.setVisibility(View.GONE);
            binding.includeConfigurationThree.configureState.setVisibility(View.VISIBLE);
            binding.includeConfigurationThree.configureState.setImageResource(R.drawable.ic_success);
            binding.includeConfigurationThree.configureOrder.setVisibility(View.INVISIBLE);
            binding.includeConfigurationThree.configureHint.setText(getString(R.string.configure_order3));
        }
    }

    private void updateWIFIConnectSuccess() {
        binding.includeConfigurationTwo.configureState.setVisibility(View.VISIBLE);
        binding.includeConfigurationTwo.configureState.setImageResource(R.drawable.ic_success);
        binding.includeConfigurationTwo.configureHint.setText(getString(R.string.configure_order2));
        // Hides a retry button left from an earlier failure when a retried Wi-Fi step succeeds.
        binding.completeState.setVisibility(View.GONE);
        binding.includeConfigurationTwo.configureOrder.setVisibility(View.INVISIBLE);
        binding.includeConfigurationTwo.configureProgress.setVisibility(View.GONE);
        binding.includeConfigurationTwo.divider.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.color_4fab83));
        // Step three's spinner now runs until onConfigNetworkCompletion or onConfigNetworkFailed
        // is called.
        binding.includeConfigurationThree.configureProgress.setVisibility(View.VISIBLE);
        binding.includeConfigurationThree.configureOrder.setVisibility(View.INVISIBLE);
    }

    /**
     * WiFi配置失败时，显示第二步失败状态
     */
    private void updateWIFIConnectFailed() {
        binding.includeConfigurationTwo.configureProgress.setVisibility(View.GONE);
        binding.includeConfigurationTwo.configureState.setVisibility(View.VISIBLE);
        binding.includeConfigurationTwo.configureState.setImageResource(R.drawable.ic_fail);
        binding.includeConfigurationTwo.configureOrder.setVisibility(View.INVISIBLE);
        binding.includeConfigurationTwo.divider.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.color_4fab83));
        // The failure hint replaces the step two label; updateWIFIConnectSuccess sets the label
        // back.
        binding.includeConfigurationTwo.configureHint.setText(getString(R.string.configure_psdFailed));
        // Turns the bottom button into retry, which restarts from the server info fetch.
        binding.completeState.setText(getString(R.string.retry_text));
        binding.completeState.setVisibility(View.VISIBLE);
    }

    /**
     * Any of the six fields may still be null here, since each dialog is built only on first use.
     */
    private void allDismissDialog() {
        ToolUtils.dismissDialog(dialogCommon);
        ToolUtils.dismissDialog(connectDialog);
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);
    }


    @Override
    protected void onDestroy() {
        // The dialogs are dismissed so none stays attached to the finished activity, and the
        // presenter is cleared so pending callbacks stop.
        super.onDestroy();
        allDismissDialog();
        mConfigNetworkPresenter = null;
    }

    //正在连接设备
    @Override
    public void showConnecting() {
        ToolUtils.dismissDialog(dialogCommon);
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);
        // Built once and reused for later calls.
        if (connectDialog == null) {
            initConnectingDialog();
        }
        // A dialog that is already visible is not shown a second time.
        if (connectDialog.isShowing()) {
            return;
        }
        ToolUtils.showDialog(this, connectDialog);
    }

    //设备连接成功
    @Override
    public void showConnected() {
        // Reaching the device clears every problem dialog, the connecting dialog included.
        allDismissDialog();
    }

    //GPS未开启
    @Override
    public void showGPSDisabled() {
        ToolUtils.dismissDialog(dialogCommon);
        ToolUtils.dismissDialog(connectDialog);
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);
        // Same build-once and skip-if-showing pattern as showConnecting.
        if (gpsEnableDialog == null) {
            initGPSDisableDialog();
        }
        if (gpsEnableDialog.isShowing()) {
            return;
        }
        ToolUtils.showDialog(this, gpsEnableDialog);
    }

    //正在连接提示框
    private void initConnectingDialog() {
        View view = ToolUtils.inflater(context, R.layout.dialog_connecting);
        connectDialog = new DialogCommon(context, view);
        // Not cancelable, so it stays until a later state callback dismisses it.
        connectDialog.setCancel(false);
        ImageView connectingIv = view.findViewById(R.id.connectingIv);
        // The animation is loaded as a GIF without disk caching.
        Glide.with(this).asGif().load(R.drawable.connecting).diskCacheStrategy(DiskCacheStrategy.NONE).into(connectingIv);
    }

    //设备未连接
    @Override
    public void showDisconnected() {
        ToolUtils.dismissDialog(connectDialog);
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);
        // Disconnection and timeout share the same offline dialog, dialogCommon.
        if (dialogCommon == null) {
            initDisconnectedDialog();
        }
        if (dialogCommon.isShowing()) {
            return;
        }
        ToolUtils.showDialog(this, dialogCommon);
    }

    //连接超时
    @Override
    public void showConnectTimeOut() {
        ToolUtils.dismissDialog(connectDialog);
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);
        // Same dialog and same handling as showDisconnected.
        if (dialogCommon == null) {
            initDisconnectedDialog();
        }
        if (dialogCommon.isShowing()) {
            return;
        }
        ToolUtils.showDialog(this, dialogCommon);
    }

    //蓝牙未开启
    @Override
    public void showBluetoothDisabled() {
        ToolUtils.dismissDialog(dialogCommon);
        ToolUtils.dismissDialog(connectDialog);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);
        // Built once, then reused while Bluetooth stays off.
        if (bluetoothEnableDialog == null) {
            initBluetoothDisableDialog();
        }
        if (bluetoothEnableDialog.isShowing()) {
            return;
        }
        ToolUtils.showDialog(this, bluetoothEnableDialog);
    }

    //GPS权限未同意
    @Override
    public void showGPSPermissionDenied() {
        ToolUtils.dismissDialog(dialogCommon);
        ToolUtils.dismissDialog(connectDialog);
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        // Built once, then reused while the location permission is denied.
        if (gpsPermissionDialog == null) {
            initGPSPermissionDialog();
        }
        if (gpsPermissionDialog.isShowing()) {
            return;
        }
        ToolUtils.showDialog(this, gpsPermissionDialog);
    }

    //蓝牙权限未同意
    @Override
    public void showBluetoothPermissionDenied() {
        ToolUtils.dismissDialog(dialogCommon);
        ToolUtils.dismissDialog(connectDialog);
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);
        // Built once, then reused while the Bluetooth permissions are denied.
        if (bluetoothPermissionDialog == null) {
            initBluetoothPermissionDialog();
        }
        if (bluetoothPermissionDialog.isShowing()) {
            return;
        }
        ToolUtils.showDialog(this, bluetoothPermissionDialog);
    }

    //请求蓝牙权限
    @Override
    public void requestBluetoothPermission(OnPermissionCallback requestCallback) {
        // While the permission explanation dialog is showing, no system request is made and the
        // callback is not called.
        if (bluetoothPermissionDialog != null && bluetoothPermissionDialog.isShowing()) {
            return;
        }
        // Requests the two runtime Bluetooth permissions by name through XXPermissions; its result
        // goes to the presenter's callback.
        XXPermissions.with(this).permission("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN").request(requestCallback);
    }

    //请求GPS权限
    @Override
    public void requestGPSPermission(OnPermissionCallback requestCallback) {
        // As with Bluetooth: no request and no callback while the GPS explanation dialog is up.
        if (gpsPermissionDialog != null && gpsPermissionDialog.isShowing()) {
            return;
        }
        XXPermissions.with(this).permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION").request(requestCallback);
    }

    //蓝牙关闭弹框
    private void initBluetoothDisableDialog() {
        View view = ToolUtils.inflater(context, R.layout.dialog_open_bluetooth);
        bluetoothEnableDialog = new DialogCommon(context, view);
        bluetoothEnableDialog.setCancel(false);
        TextView confirm = view.findViewById(R.id.confirm);
        TextView cancel = view.findViewById(R.id.cancel);
        confirm.setOnClickListener(v -> {
            if (bluetoothEnableDialog != null && bluetoothEnableDialog.isShowing()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // On Android 12 and later, starting the enable request needs BLUETOOTH_CONNECT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        && ActivityCompat.checkSelfPermission(WifiConnectStateActivity.this, Manifest.permission.BLUETOOTH_CONNECT)
                        != PackageManager.PERMISSION_GRANTED) {
                    //未授予蓝牙连接权限时不打开蓝牙
                    return;
                }
                // The dialog is not dismissed here; it stays until the presenter calls another
                // state method.
                startActivity(enableBtIntent);
            }
        });
        cancel.setOnClickListener(v -> {
            if (bluetoothEnableDialog != null && bluetoothEnableDialog.isShowing()) {
                ToolUtils.dismissDialog(bluetoothEnableDialog);
            }
        });
    }

    //蓝牙权限弹框
    private void initBluetoothPermissionDialog() {
        View view = ToolUtils.inflater(context, R.layout.dialog_request_bluetooth);
        bluetoothPermissionDialog = new DialogCommon(context, view);
        bluetoothPermissionDialog.setCancel(false);
        TextView confirm = view.findViewById(R.id.confirm);
        TextView cancel = view.findViewById(R.id.cancel);
        confirm.setOnClickListener(v -> {
            // Below Android 12 the confirm button does nothing. On 12 and later it opens the app's
            // permission settings for the two Bluetooth permissions, and the dialog stays open.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (bluetoothPermissionDialog != null && bluetoothPermissionDialog.isShowing()) {
                    XXPermissions.startPermissionActivity(WifiConnectStateActivity.this, "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
                }
            }
        });
        cancel.setOnClickListener(v -> {
            if (bluetoothPermissionDialog != null && bluetoothPermissionDialog.isShowing()) {
                ToolUtils.dismissDialog(bluetoothPermissionDialog);
            }
        });
    }

    //GPS权限弹框
    private void initGPSPermissionDialog() {
        View view = ToolUtils.inflater(context, R.layout.dialog_request_gps);
        gpsPermissionDialog = new DialogCommon(context, view);
        gpsPermissionDialog.setCancel(false);
        TextView confirm = view.findViewById(R.id.confirm);
        TextView cancel = view.findViewById(R.id.cancel);
        confirm.setOnClickListener(v -> {
            if (gpsPermissionDialog != null && gpsPermissionDialog.isShowing()) {
                // Opens the permission settings for both location permissions, then closes the
                // dialog.
                XXPermissions.startPermissionActivity(WifiConnectStateActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
                ToolUtils.dismissDialog(gpsPermissionDialog);
            }
        });
        cancel.setOnClickListener(v -> {
            if (gpsPermissionDialog != null && gpsPermissionDialog.isShowing()) {
                ToolUtils.dismissDialog(gpsPermissionDialog);
            }
        });
    }

    //GPS未打开弹框
    private void initGPSDisableDialog() {
        View view = ToolUtils.inflater(context, R.layout.dialog_open_gps);
        gpsEnableDialog = new DialogCommon(context, view);
        gpsEnableDialog.setCancel(false);
        TextView confirm = view.findViewById(R.id.confirm);
        TextView cancel = view.findViewById(R.id.cancel);
        confirm.setOnClickListener(v -> {
            if (gpsEnableDialog != null && gpsEnableDialog.isShowing()) {
                // Sends the user to the system location settings and closes the dialog; the
                // presenter reports again once it rechecks.
                Intent intent1 = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent1);
                ToolUtils.dismissDialog(gpsEnableDialog);
            }
        });
        cancel.setOnClickListener(v -> {
            if (gpsEnableDialog != null && gpsEnableDialog.isShowing()) {
                ToolUtils.dismissDialog(gpsEnableDialog);
            }
        });
    }

    /**
     * 设备不在线弹框
     */
    private void initDisconnectedDialog(){
        // Inflated with no parent, because DialogCommon supplies the window.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_device_fail, null, false);
        TextView title = view.findViewById(R.id.title);
        TextView content = view.findViewById(R.id.content);
        title.setText(getString(R.string.common_device_offline));
        TextView cancelButton = view.findViewById(R.id.cancel_button);
        TextView confirmButton = view.findViewById(R.id.confirm_button);
        cancelButton.setText(getString(R.string.common_ok));
        confirmButton.setText(getString(R.string.connect_retry));
        cancelButton.setBackground(ToolUtils.getGradientDrawable(Constact.RADIUS_60F, "#F5F5F5"));
        confirmButton.setBackground(ToolUtils.getGradientDrawable(Constact.RADIUS_60F, "#4FAB7D"));
        confirmButton.setTextColor(getResources().getColor(R.color.white));
        cancelButton.setTextColor(getResources().getColor(R.color.color_999));
        content.setText(getString(R.string.offline_tip));
        confirmButton.setOnClickListener(v -> {
            // Asks the presenter to reconnect. The dialog stays open until a following callback
            // such as showConnecting dismisses it.
            mConfigNetworkPresenter.connect();
        });
        cancelButton.setOnClickListener(v -> {
            if (dialogCommon != null && dialogCommon.isShowing()) {
                ToolUtils.dismissDialog(dialogCommon);
            }
        });
        // Built after the listeners are attached; the listeners read the dialogCommon field only
        // when clicked, so the order is safe.
        dialogCommon = new DialogCommon(this,view);
        dialogCommon.setCancel(false);
    }
}
