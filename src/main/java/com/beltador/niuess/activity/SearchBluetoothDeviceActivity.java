/*
 * Runs a Bluetooth device search screen. A presenter does the scanning and connecting and reports
 * each stage back through the view callbacks, which swap between the searching, results, empty and
 * "not available" panels. One shared click listener serves the header, the panels and several
 * lazily created dialogs. Only one dialog is meant to be visible at a time, because every show
 * method dismisses the others first. While the screen is started it also listens for HTTP results
 * and handles a failed device-binding call. A successful connect or a non-"missing device" binding
 * failure ends in DeviceOperationActivity.
 */
package com.beltador.niuess.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.beltador.niuess.R;
import com.beltador.niuess.adapter.SearchDeviceAdapter;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.bean.EventMessage;
import com.beltador.niuess.bean.RegisterDevice;
import com.beltador.niuess.contract.BLESearchDeviceViewContract;
import com.beltador.niuess.databinding.ActivitySearchBluetoothDeviceBinding;
import com.beltador.niuess.http.HttpTools;
import com.beltador.niuess.presenter.BLESearchBleViewPresenter;
import com.beltador.niuess.util.LoggUtil;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.ToolUtils;
import com.beltador.niuess.util.deviceconnect.BLEScanManager;
import com.beltador.niuess.view.DialogCommon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view, the HTTP callback target, and the adapter's retry and connect
 * listener, so all of these flows meet in this one class.
 */
public class SearchBluetoothDeviceActivity extends BaseActivity<ActivitySearchBluetoothDeviceBinding> implements BLESearchDeviceViewContract.View, HttpTools.HttpListenerCallback, SearchDeviceAdapter.OnClickRetryListener, SearchDeviceAdapter.OnClickConnectListener {

    /**
     * Backing list for the result rows. It is cleared when a scan starts and replaced wholesale in
     * showScanDevices, and its size drives the device-count text shown after a timeout or while
     * connecting.
     */
    private final ArrayList<BLEScanManager.ScanDevice> data = new ArrayList<>();

    private SearchDeviceAdapter adapter;
    private DialogCommon bluetoothEnableDialog;
    private DialogCommon bluetoothPermissionDialog;
    private DialogCommon dialogCommon;
    private DialogCommon gpsEnableDialog;
    private DialogCommon gpsPermissionDialog;
    private BasePopupView popupView;
    private BLESearchBleViewPresenter bleSearchBleViewPresenter;

    private List<RegisterDevice.Result> results = new ArrayList<>();

    private boolean isRefresh = false;
    private boolean isClickConnect = false;
    private int position = -1;

    /**
     * Device whose row shows the connecting state. It is set only in showConnecting and cleared by
     * the other presenter callbacks, so a timeout or binding failure can turn that row's indicator
     * back off.
     */
    private BLEScanManager.ScanDevice connectingDevice;

    @Override
    protected void initData() {
        // The presenter receives the lifecycle and this activity as its view, and every
        // show/request callback below comes from it.
        bleSearchBleViewPresenter = new BLESearchBleViewPresenter(getApplication(), getLifecycle(), this);

        adapter = new SearchDeviceAdapter(this, this);
        binding.scanComplete.recycle.setAdapter(adapter);
    }

    @Override
    protected void initView() {
        setTitlePadding(binding.title);

        binding.back.setOnClickListener(listener);
        binding.setting.setOnClickListener(listener);
        binding.scanEmpty.refresh.setOnClickListener(listener);
        binding.scanNoOpen.bluetoothNoOpenIv.setOnClickListener(listener);
        // Starts with no status text, no refresh link and both edge overlays fully transparent
        // until a scan result or scroll sets them.
        binding.scanText.setText(null);
        binding.scanTextRefresh.setVisibility(View.GONE);
        binding.scanComplete.bottomForeground.setAlpha(0f);
        binding.scanComplete.topForeground.setAlpha(0f);
        binding.scanTextRefresh.setOnClickListener(listener);
        // The scroll listener is attached only on API 23 and above, so on older devices the
        // overlays change only through the call posted from showScanDevices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.scanComplete.recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    Log.e("OnScrollListener", String.format("newState: %d", newState));
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Re-evaluates both overlays on every scroll step so their fade follows the
                    // list position continuously.
                    refreshForeground();
                }
            });

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_bluetooth_device;
    }

    /**
     * Fades the top and bottom foreground overlays depending on how far the list is scrolled.
     */
    private void refreshForeground() {
        // The top overlay stays fully opaque unless the first row is on screen and less than 100px
        // above the top. For example, a first row at y = -50 gives 0.5, and one at y = -150, or
        // one scrolled out of view, keeps 1.
        float alpha = 1;
        // requireNonNull makes a missing layout manager fail here immediately rather than with a
        // later NullPointerException.
        View topItem = Objects.requireNonNull(binding.scanComplete.recycle.getLayoutManager()).findViewByPosition(0);
        if (topItem != null) {
            float topY = topItem.getY();
            if (topY > -100) {
                alpha = topY / -100;
            }
        }
        binding.scanComplete.topForeground.setAlpha(alpha);

        alpha = 1;
        // Looks up the row at itemCount - 2, the second-to-last adapter position, to decide the
        // bottom fade.
        View bottomItem = Objects.requireNonNull(binding.scanComplete.recycle.getLayoutManager()).findViewByPosition(adapter.getItemCount() - 2);
        if (bottomItem != null) {
            // The remaining distance runs from the row's top to the list's bottom edge. For
            // example, a 1000px list, a row at y = 900 and a row height of 200 give remain = 100
            // and alpha 0.5. When the row fits with room to spare, alpha is 0, and when the row is
            // not laid out, alpha stays 1.
            float remain = binding.scanComplete.recycle.getMeasuredHeight() - bottomItem.getY();
            if (remain <= bottomItem.getMeasuredHeight()) {
                alpha = 1 - remain / bottomItem.getMeasuredHeight();
            } else {
                alpha = 0;
            }
        }
        binding.scanComplete.bottomForeground.setAlpha(alpha);
    }

    /**
     * All dialogs reuse the ids confirm and cancel, so the action depends on which dialog is
     * showing. The checks run in a fixed order and only the first match acts.
     */
    private final View.OnClickListener listener = v -> {
        if (v.getId() == R.id.confirm) {
            if (bluetoothEnableDialog != null && bluetoothEnableDialog.isShowing()) {
                // Opens the system Bluetooth enable request without dismissing the dialog. A later
                // presenter callback, such as showScanning, dismisses it.
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivity(intent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && bluetoothPermissionDialog != null && bluetoothPermissionDialog.isShowing()) {
                // Opens the app's permission settings, because the in-app request has already been
                // refused.
                XXPermissions.startPermissionActivity(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN});
            } else if (gpsPermissionDialog != null && gpsPermissionDialog.isShowing()) {
                XXPermissions.startPermissionActivity(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
                ToolUtils.dismissDialog(gpsPermissionDialog);
            } else if (gpsEnableDialog != null && gpsEnableDialog.isShowing()) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                ToolUtils.dismissDialog(gpsEnableDialog);
            }
        } else if (v.getId() == R.id.cancel) {
            if (bluetoothEnableDialog != null && bluetoothEnableDialog.isShowing()) {
                ToolUtils.dismissDialog(bluetoothEnableDialog);
            } else if (bluetoothPermissionDialog != null && bluetoothPermissionDialog.isShowing()) {
                ToolUtils.dismissDialog(bluetoothPermissionDialog);
            } else if (gpsEnableDialog != null && gpsEnableDialog.isShowing()) {
                ToolUtils.dismissDialog(gpsEnableDialog);
            } else if (gpsPermissionDialog != null && gpsPermissionDialog.isShowing()) {
                ToolUtils.dismissDialog(gpsPermissionDialog);
            }
        } else if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.setting) {
            ToolUtils.startActivity(context, ScanningActivity.class);
        } else if (v.getId() == R.id.cancel_button) {
            ToolUtils.dismissDialog(dialogCommon);
        } else if (v.getId() == R.id.confirm_button) {
            // Retry from the connection-failure dialog discards the old results before scanning
            // again.
            ToolUtils.dismissDialog(dialogCommon);
            data.clear();
            bleSearchBleViewPresenter.startScan();
        } else if (v.getId() == R.id.refresh || v.getId() == R.id.scan_text_refresh || v.getId() == R.id.bluetoothNoOpenIv) {
            bleSearchBleViewPresenter.startScan();
        }
    };

    /**
     * Builds the Bluetooth-off dialog on first use from showBluetoothDisabled. Its buttons go to
     * the shared listener, which recognizes them by isShowing.
     */
    private void initBluetoothDisableDialog() {
        View bluetoothDisableView = ToolUtils.inflater(context, R.layout.dialog_open_bluetooth);
        bluetoothEnableDialog = new DialogCommon(context, bluetoothDisableView);
        bluetoothEnableDialog.setCancel(false);
        TextView confirm = bluetoothDisableView.findViewById(R.id.confirm);
        TextView cancel = bluetoothDisableView.findViewById(R.id.cancel);
        confirm.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
    }

    private void initBluetoothPermissionDialog() {
        View bluetoothPermissionView = ToolUtils.inflater(context, R.layout.dialog_request_bluetooth);
        bluetoothPermissionDialog = new DialogCommon(context, bluetoothPermissionView);
        bluetoothPermissionDialog.setCancel(false);
        TextView confirm = bluetoothPermissionView.findViewById(R.id.confirm);
        TextView cancel = bluetoothPermissionView.findViewById(R.id.cancel);
        confirm.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
    }

    private void initGPSDisableDialog() {
        View gpsDisableView = ToolUtils.inflater(context, R.layout.dialog_open_gps);
        gpsEnableDialog = new DialogCommon(context, gpsDisableView);
        gpsEnableDialog.setCancel(false);
        TextView confirm = gpsDisableView.findViewById(R.id.confirm);
        TextView cancel = gpsDisableView.findViewById(R.id.cancel);
        confirm.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
    }

    private void initGPSPermissionDialog() {
        View gpsPermissionView = ToolUtils.inflater(context, R.layout.dialog_request_gps);
        gpsPermissionDialog = new DialogCommon(context, gpsPermissionView);
        gpsPermissionDialog.setCancel(false);
        TextView confirm = gpsPermissionView.findViewById(R.id.confirm);
        TextView cancel = gpsPermissionView.findViewById(R.id.cancel);
        confirm.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
    }

    /**
     * Builds the connection-failure dialog. Its cancel_button and confirm_button ids map to "OK"
     * and "retry" in the shared listener.
     */
    private void initFailDialog() {
        View failView = LayoutInflater.from(this).inflate(R.layout.dialog_add_device_fail, null, false);
        TextView title = failView.findViewById(R.id.title);
        TextView content = failView.findViewById(R.id.content);
        title.setText(getString(R.string.connecting_fail));
        TextView cancel = failView.findViewById(R.id.cancel_button);
        TextView confirm = failView.findViewById(R.id.confirm_button);
        cancel.setText(getString(R.string.common_ok));
        confirm.setText(getString(R.string.retry_text));
        LinearLayout failLayout = failView.findViewById(R.id.failLayout);

        content.setText(getString(R.string.offline_tip));
        confirm.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
        dialogCommon = new DialogCommon(this, failView);
        dialogCommon.setCancel(false);
    }

    @Subscribe
    public void onEvent(EventMessage msg) {

    }

    @Override
    public void onError(String url, Call call, IOException error) {
    }

    @Override
    public void onSuccess(String url, String message) {
    }

    /**
     * Only failures of the device-binding request are handled here. isClickConnect is reset for
     * every failure whatever the URL.
     */
    @Override
    public void onFail(String url, int code, String message) {
        LoggUtil.e("CODE===" + code);
        isClickConnect = false;
        if (url.contains("/device/user/device/binding/")) {
            // Copies a non-empty saved SERIAL_NUMBER into ITEM_SERIAL_NUMBER before either branch
            // below runs.
            String serialNumber = ShareUtils.getString("SERIAL_NUMBER", "");
            if (!TextUtils.isEmpty(serialNumber)) {
                ShareUtils.putString("ITEM_SERIAL_NUMBER", serialNumber);
            }
            LoggUtil.e("CODE===" + (!TextUtils.isEmpty(message) && message.startsWith("该设备不存在")));
            // A message starting with the device-does-not-exist text clears the row's connecting
            // state and shows the activation-failed popup. Any other binding failure goes on to
            // the device screen.
            if (!TextUtils.isEmpty(message) && message.startsWith("该设备不存在")) {
                if (connectingDevice != null) {
                    adapter.setConnecting(binding.scanComplete.recycle, connectingDevice, false);
                }
                // The popup and the navigation happen only while the activity is resumed, so a
                // response that arrives in the background only resets state.
                if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                    showTip();
                }
            } else {
                if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                    ToolUtils.startActivity(context, DeviceOperationActivity.class);
                    finish();
                }
            }
        }
    }

    @Override
    public void refresh(String url) {
    }

    /**
     * Posts the binding request with the serial number and the current time in milliseconds. The
     * outcome arrives through the HttpListenerCallback methods, which are registered only between
     * onStart and onStop.
     */
    private void bindSerial(String serialNumber) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", serialNumber);
        params.put("date", String.valueOf(new Date().getTime()));
        instance.post("/device/user/device/binding/" + serialNumber, params);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so HTTP results arriving while the screen
        // is stopped never reach this activity.
        instance.addHttpListenerCallback(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        instance.removeHttpListenerCallback(this);
    }

    private void showTip() {
        // The confirm action reads popupView when it is clicked, by which time show() has returned
        // and the field holds this popup.
        popupView = new XPopup.Builder(this).asConfirm(getResources().getString(R.string.activation_failed), getString(R.string.device_no_exist), () -> {
            popupView.dismiss();
        }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showScanDevices(List<BLEScanManager.ScanDevice> devices) {
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);
        ToolUtils.dismissDialog(dialogCommon);

        // A new result list ends any connecting state and replaces the rows with the devices the
        // presenter reports.
        connectingDevice = null;
        data.clear();
        data.addAll(devices);
        adapter.setNewData(data);
        // Posted so that it runs in a later main-thread message, after the adapter update, when
        // the new rows may be laid out and can be measured.
        new Handler().post(this::refreshForeground);
    }

    @Override
    public void showScanning() {
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);
        ToolUtils.dismissDialog(dialogCommon);

        // A fresh scan starts from an empty list with the results panel visible in its searching
        // state, not the empty panel.
        data.clear();
        connectingDevice = null;
        binding.scanComplete.root.setVisibility(View.VISIBLE);
        binding.scanText.setText(getString(R.string.common_searching));
        binding.scanTextRefresh.setVisibility(View.GONE);
        binding.scanNoOpen.root.setVisibility(View.GONE);
        binding.scanEmpty.root.setVisibility(View.GONE);
        adapter.setSearching(binding.scanComplete.recycle, true);
        adapter.setNewData(data);
    }

    @Override
    public void showScanTimeOut() {
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);
        ToolUtils.dismissDialog(dialogCommon);

        binding.scanNoOpen.root.setVisibility(View.GONE);

        connectingDevice = null;
        // The timeout result depends on what showScanDevices has collected. For example, three
        // devices show the count text for 3 with the refresh link, and zero devices show the empty
        // panel instead.
        if (data.size() > 0) {
            binding.scanText.setText(getString(R.string.device_amount, data.size()));
            binding.scanComplete.root.setVisibility(View.VISIBLE);
            binding.scanTextRefresh.setVisibility(View.VISIBLE);
            adapter.setSearching(binding.scanComplete.recycle, false);
            binding.scanEmpty.root.setVisibility(View.GONE);
        } else {

            binding.scanText.setText(getString(R.string.scan_empty));
            binding.scanComplete.root.setVisibility(View.GONE);
            binding.scanEmpty.root.setVisibility(View.VISIBLE);
            binding.scanTextRefresh.setVisibility(View.GONE);
        }
    }

    @Override
    public void showConnecting(BLEScanManager.ScanDevice device) {
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);
        ToolUtils.dismissDialog(dialogCommon);

        // Remembers the device so that a later timeout or binding failure can clear its row's
        // connecting indicator.
        connectingDevice = device;
        binding.scanText.setText(getString(R.string.device_amount, data.size()));
        binding.scanNoOpen.root.setVisibility(View.GONE);
        binding.scanComplete.root.setVisibility(View.VISIBLE);
        binding.scanEmpty.root.setVisibility(View.GONE);
        binding.scanComplete.recycle.setVisibility(View.VISIBLE);
        adapter.setConnecting(binding.scanComplete.recycle, connectingDevice, true);
    }

    @Override
    public void showConnectTimeOut() {
        hideLoading();
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);
        // The failure dialog is created lazily. If it is already showing, the method returns at
        // once, leaving connectingDevice and the row state as they are.
        if (dialogCommon == null) {
            initFailDialog();
        }
        if (dialogCommon.isShowing()) {
            return;
        }
        ToolUtils.showDialog(this, dialogCommon);

        if (connectingDevice != null) {
            adapter.setConnecting(binding.scanComplete.recycle, connectingDevice, false);
            connectingDevice = null;
        }
    }

    @Override
    public void showConnected(BLEScanManager.ScanDevice device) {
        connectingDevice = null;
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);
        ToolUtils.dismissDialog(dialogCommon);

        // The device name is stored as ITEM_SERIAL_NUMBER before the device screen opens, and this
        // screen then finishes.
        String sn = device.getName();
        ShareUtils.putString("ITEM_SERIAL_NUMBER", sn);

        ToolUtils.startActivity(this, DeviceOperationActivity.class);
        finish();
    }

    @Override
    public void showBluetoothDisabled() {
        connectingDevice = null;
        // Shows the "not available" panel with the Bluetooth tip, dismisses every other dialog,
        // then creates the enable dialog on first use and shows it unless it is already visible.
        // The GPS and permission variants below follow the same pattern.
        binding.scanNoOpen.root.setVisibility(View.VISIBLE);
        binding.scanComplete.root.setVisibility(View.GONE);
        binding.scanEmpty.root.setVisibility(View.GONE);
        binding.scanText.setText(getString(R.string.ble_open_tip));
        binding.scanTextRefresh.setVisibility(View.GONE);

        hideLoading();

        ToolUtils.dismissDialog(dialogCommon);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);

        if (bluetoothEnableDialog == null) {
            initBluetoothDisableDialog();
        }
        if (bluetoothEnableDialog.isShowing()) {
            return;
        }
        ToolUtils.showDialog(this, bluetoothEnableDialog);
    }

    @Override
    public void showGPSDisabled() {
        connectingDevice = null;
        binding.scanNoOpen.root.setVisibility(View.VISIBLE);
        binding.scanComplete.root.setVisibility(View.GONE);
        binding.scanEmpty.root.setVisibility(View.GONE);
        binding.scanText.setText(getString(R.string.gps_open_tip));
        binding.scanTextRefresh.setVisibility(View.GONE);

        hideLoading();

        ToolUtils.dismissDialog(dialogCommon);
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);

        if (gpsEnableDialog == null) {
            initGPSDisableDialog();
        }
        if (gpsEnableDialog.isShowing()) {
            return;
        }
        ToolUtils.showDialog(this, gpsEnableDialog);
    }

    @Override
    public void showBluetoothPermissionDenied() {
        connectingDevice = null;
        binding.scanNoOpen.root.setVisibility(View.VISIBLE);
        binding.scanComplete.root.setVisibility(View.GONE);
        binding.scanEmpty.root.setVisibility(View.GONE);
        binding.scanText.setText(getString(R.string.ble_request_tip));
        binding.scanTextRefresh.setVisibility(View.GONE);

        hideLoading();

        ToolUtils.dismissDialog(dialogCommon);
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);

        if (bluetoothPermissionDialog == null) {
            initBluetoothPermissionDialog();
        }
        if (bluetoothPermissionDialog.isShowing()) {
            return;
        }
        ToolUtils.showDialog(this, bluetoothPermissionDialog);
    }

    @Override
    public void showGPSPermissionDenied() {
        connectingDevice = null;
        binding.scanNoOpen.root.setVisibility(View.VISIBLE);
        binding.scanComplete.root.setVisibility(View.GONE);
        binding.scanEmpty.root.setVisibility(View.GONE);
        binding.scanText.setText(getString(R.string.gps_request_tip));
        binding.scanTextRefresh.setVisibility(View.GONE);

        hideLoading();

        ToolUtils.dismissDialog(dialogCommon);
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);

        if (gpsPermissionDialog == null) {
            initGPSPermissionDialog();
        }
        if (gpsPermissionDialog.isShowing()) {
            return;
        }
        ToolUtils.showDialog(this, gpsPermissionDialog);
    }

    @Override
    public void requestBluetoothPermission(OnPermissionCallback callback) {
        // The system permission request is skipped while the rationale dialog is visible, so the
        // two prompts do not stack.
        if (bluetoothPermissionDialog != null && bluetoothPermissionDialog.isShowing()) {
            return;
        }
        // Asks for BLUETOOTH_CONNECT and BLUETOOTH_SCAN together, and the presenter's callback
        // receives the grant or denial result.
        XXPermissions.with(this).permission(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN).request(callback);
    }

    @Override
    public void requestGPSPermission(OnPermissionCallback callback) {
        // Same guard as the Bluetooth request. Coarse and fine location are requested together.
        if (gpsPermissionDialog != null && gpsPermissionDialog.isShowing()) {
            return;
        }
        XXPermissions.with(this).permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).request(callback);
    }

    @Override
    public void onClickRetry() {
        // A retry from a list row restarts the whole scan rather than retrying one device.
        bleSearchBleViewPresenter.startScan();
    }

    @Override
    public void onClickConnect(BLEScanManager.ScanDevice device) {
        // Connecting is delegated to the presenter, which reports progress back through
        // showConnecting, showConnected or showConnectTimeOut.
        bleSearchBleViewPresenter.connect(device);
    }
}
