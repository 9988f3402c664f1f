/*
 * Shows the user's registered devices in a swipe-to-refresh list and routes Bluetooth, location,
 * unbinding and device-state problems to popup dialogs. BLEDeviceListViewPresenter drives the
 * screen by calling the View methods below (showDevices, show*Disabled, show*PermissionDenied,
 * showOutOfDevice and so on), and each of them swaps which dialog is visible. Every confirm and
 * cancel button in those dialogs shares one click listener, which works out the action from
 * whichever dialog is currently showing. A Timer pings a public host every 5 seconds on a
 * background thread and posts no-network banners to the UI thread. The timer is cancelled in
 * onStop and rebuilt in onStart.
 */
package com.beltador.niuess.fragment;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.card.MaterialCardView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.beltador.niuess.R;
import com.beltador.niuess.activity.DeviceOperationActivity;
import com.beltador.niuess.activity.SearchBluetoothDeviceActivity;
import com.beltador.niuess.activity.UpdateActivity;
import com.beltador.niuess.adapter.BaseAdapter;
import com.beltador.niuess.base.BaseFragment;
import com.beltador.niuess.bean.EnergyDeviceInfo;
import com.beltador.niuess.bean.EventMessage;
import com.beltador.niuess.bean.RegisterDevice;
import com.beltador.niuess.contract.BLEDeviceListViewContract;
import com.beltador.niuess.databinding.FragmentEquipmentBinding;
import com.beltador.niuess.http.HttpTools;
import com.beltador.niuess.http.ThreadUtil;
import com.beltador.niuess.presenter.BLEDeviceListViewPresenter;
import com.beltador.niuess.util.DialogUtil;
import com.beltador.niuess.util.EventBusUtils;
import com.beltador.niuess.util.LoggUtil;
import com.beltador.niuess.util.NetUtil;
import com.beltador.niuess.util.OnClickUtil;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.TimerUtil;
import com.beltador.niuess.util.ToolUtils;
import com.beltador.niuess.util.deviceconnect.BLEDevice;
import com.beltador.niuess.util.deviceconnect.BLEDeviceManager;
import com.beltador.niuess.view.DialogCommon;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class EquipmentFragment extends BaseFragment<FragmentEquipmentBinding> implements BLEDeviceListViewContract.View, BaseAdapter.CovertListener<RegisterDevice.Result>, DialogUtil.ConfirmListener, HttpTools.HttpListenerCallback, TimerUtil.TimerListenerCallback {
    /**
     * List adapter built in initAdapter; covert below binds each row.
     */
    private BaseAdapter<RegisterDevice.Result> adapter;
    private long startTime;
    /**
     * Serial number handed to UpdateActivity when the reverse-firmware dialog is confirmed.
     */
    private String firmwareErrorSerialNo;
    /**
     * Device id captured on a long press and sent to the presenter when the unbind dialog is
     * confirmed.
     */
    private String unbindingSerialNo;
    /**
     * Single-button notice built in initDialog; its confirmLayout button only dismisses it.
     */
    private DialogCommon dialogCommon;
    /**
     * The Bluetooth, GPS, out-of and invalid-device dialogs stay null until the matching show
     * method builds them on first use. Every null check in the listener and in the show methods
     * depends on that.
     */
    private DialogCommon bluetoothEnableDialog;
    private DialogCommon bluetoothPermissionDialog;
    private DialogCommon gpsEnableDialog;
    private DialogCommon gpsPermissionDialog;
    private DialogCommon unbindDialogCommon;
    private DialogCommon reverseFirmwareDialog;
    private DialogCommon outOfDialog;
    private DialogCommon invalidDeviceDialog;
    /**
     * Created by initTimerTask, cancelled and set to null in onStop, and rebuilt in onStart when
     * null.
     */
    private Timer timer;
    private TimerTask timerTask;
    private BLEDeviceListViewContract.Presenter deviceListViewPresenter;
    private RegisterDevice.Result dv;
    /**
     * Index of the last tapped row, set by the item-click listener before itemClick runs.
     */
    private int position = -1;
    /**
     * Receives the delayed message 1 posted by the swipe-refresh listener.
     */
    private MyHandler myHandler;
    private boolean isClick = false;
    private int refreshFlag = -1;
    private TextView confirmLayout;
    private BasePopupView popupView;
    /**
     * One listener serves the search buttons, the notice button and every dialog's confirm and
     * cancel buttons. Those dialogs reuse the same confirm and cancel view ids, so each branch
     * tests the dialogs in a fixed order and acts on the first one showing. Putting a dialog check
     * earlier in the order changes which action wins when two dialogs are up.
     */
    private final View.OnClickListener listener = view -> {
        // Scanning and register both open the Bluetooth search screen, and the 1000 argument sets
        // the debounce window used to drop repeated taps.
        if (view.getId() == R.id.scanning || view.getId() == R.id.register) {
            //防止多次点击
            if (OnClickUtil.isTooFast(1000)) {
                return;
            }

            ToolUtils.startActivity(context, SearchBluetoothDeviceActivity.class);
        } else if (view.getId() == R.id.confirmLayout) {
            ToolUtils.dismissDialog(dialogCommon);
        } else if (view.getId() == R.id.confirm) {
            //跳转蓝牙设置
            if (bluetoothEnableDialog != null && bluetoothEnableDialog.isShowing()) {
                // Asks the system to turn Bluetooth on. This dialog is not dismissed here.
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivity(enableBtIntent);
                return;
            }
            //打开蓝牙权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (bluetoothPermissionDialog != null && bluetoothPermissionDialog.isShowing()) {
                    // Opens the app's permission settings page for the two Bluetooth permissions.
                    XXPermissions.startPermissionActivity(this, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
                    return;
                }
            }
            //打开GPS权限
            if (gpsPermissionDialog != null && gpsPermissionDialog.isShowing()) {
                XXPermissions.startPermissionActivity(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
                ToolUtils.dismissDialog(gpsPermissionDialog);
                return;
            }
            //跳转GPS设置
            if (gpsEnableDialog != null && gpsEnableDialog.isShowing()) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
                ToolUtils.dismissDialog(gpsEnableDialog);
                return;
            }
            //解绑设备
            if (unbindDialogCommon != null && unbindDialogCommon.isShowing()) {
                // unbindingSerialNo was set by the long-press handler that opened this dialog.
                deviceListViewPresenter.unBindDevice(unbindingSerialNo);
                ToolUtils.dismissDialog(unbindDialogCommon);
                return;
            }
            //设备固件反转，进入升级页面
            if (reverseFirmwareDialog != null && reverseFirmwareDialog.isShowing()) {
                // UpdateActivity reads the device serial from the "serialNum" extra.
                Map<String, String> map = new HashMap<>();
                map.put("serialNum", firmwareErrorSerialNo);
                ToolUtils.dismissDialog(reverseFirmwareDialog);
                ToolUtils.startActivity((Context) context, UpdateActivity.class, map);
                return;
            }
            //关闭弹窗，刷新列表
            if (outOfDialog != null && outOfDialog.isShowing()) {
                ToolUtils.dismissDialog(outOfDialog);
                // Confirming this dialog or the invalid-device dialog reloads the device list from
                // the presenter.
                deviceListViewPresenter.refresh();
                return;
            }
            //设备不存在，刷新列表
            if (invalidDeviceDialog != null && invalidDeviceDialog.isShowing()) {
                ToolUtils.dismissDialog(invalidDeviceDialog);
                deviceListViewPresenter.refresh();
                return;
            }
        } else if (view.getId() == R.id.cancel) {
            //取消蓝牙设置弹窗
            if (bluetoothEnableDialog != null && bluetoothEnableDialog.isShowing()) {
                ToolUtils.dismissDialog(bluetoothEnableDialog);
                return;
            }
            //取消蓝牙权限弹窗
            if (bluetoothPermissionDialog != null && bluetoothPermissionDialog.isShowing()) {
                ToolUtils.dismissDialog(bluetoothPermissionDialog);
                return;
            }
            //取消GPS设置弹窗
            if (gpsEnableDialog != null && gpsEnableDialog.isShowing()) {
                ToolUtils.dismissDialog(gpsEnableDialog);
                return;
            }
            //取消GPS权限弹窗
            if (gpsPermissionDialog != null && gpsPermissionDialog.isShowing()) {
                ToolUtils.dismissDialog(gpsPermissionDialog);
                return;
            }
            //取消解绑设备弹窗
            if (unbindDialogCommon != null && unbindDialogCommon.isShowing()) {
                ToolUtils.dismissDialog(unbindDialogCommon);
                return;
            }
            //取消反转固件弹窗
            if (reverseFirmwareDialog != null && reverseFirmwareDialog.isShowing()) {
                // Last cancel case, so it needs no return.
                ToolUtils.dismissDialog(reverseFirmwareDialog);
            }
        }
    };

    //定位权限
    private String[] permission = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    //蓝牙权限
    private String[] permission1 = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
    };

    @Subscribe
    public void onEvent(EventMessage message) {

    }

    /**
     * Order matters here: the handler and timer start first, then the presenter is created once,
     * then dialogs are built before the adapter. The adapter's long-press handler shows
     * unbindDialogCommon, so that dialog must already exist.
     */
    @Override
    protected void initData() {
        // DialogUtil is a shared instance, so this fragment becomes its confirm target until
        // onDestroyView clears it.
        DialogUtil.getInstance().setConfirmListener(this);//绑定确定回调
        EventBusUtils.register(this);//注册eventbus
        myHandler = new MyHandler(this);
        initTimerTask();
        // First ping runs at once, then every 5000 ms on the Timer's own background thread.
        timer.schedule(timerTask, 0, 5000);
        //初始化presenter
        if (deviceListViewPresenter == null) {
            // Built with the application, this fragment's lifecycle and this fragment as its View.
            // Every show* callback below comes from it.
            deviceListViewPresenter = new BLEDeviceListViewPresenter(requireActivity().getApplication(), getLifecycle(), this);
        }
        initDialog();
        initAdapter();

        binding.scanning.setOnClickListener(listener);
        binding.register.setOnClickListener(listener);
        binding.titleName.setOnClickListener(listener);
    }

    /**
     * Runs the system ping binary once, with a 10-second deadline, and blocks the timer thread
     * until it exits. The exit status picks which banner to show. Example: status 1 while the
     * registered list is visible shows registerNoNet and leaves noNet as it is. Status 0 hides
     * both banners.
     */
    private boolean pingIpAddress() {
        boolean result = false;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("/system/bin/ping -c 1 -w 10 " + "www.baidu.com");//ping一次

            int status = p.waitFor();
            // View changes must run on the UI thread, so the result is posted there instead of
            // being applied on the timer thread.
            context.runOnUiThread(() -> {
                if (status != 0) {
                    if (binding.registered.getVisibility() == View.VISIBLE) {
                        binding.registerNoNet.setVisibility(View.VISIBLE);
                    } else {
                        binding.noNet.setVisibility(View.VISIBLE);
                    }
                } else {
                    binding.noNet.setVisibility(View.GONE);
                    binding.registerNoNet.setVisibility(View.GONE);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (p != null) {
                // Kills the child process whether or not waitFor finished, so a thrown exception
                // leaves no ping running.
                p.destroy();
            }
        }
        return result;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the periodic ping while the fragment is not visible. Setting the field to null is
        // what tells onStart to build a fresh Timer, because a cancelled Timer cannot be scheduled
        // again.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    private void initTimerTask() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                LoggUtil.e("AAAAAA++++超时");
                pingIpAddress();
            }
        };
    }


    @Override
    public void onError(String url, Call call, IOException e) {

    }

    @Override
    public void onSuccess(String url, String response) {

    }

    /**
     * Shows the "refresh complete" toast only when a pull-to-refresh was in progress, so
     * background reloads stay silent.
     */
    private void stopRefresh() {
        if (binding.swipeRefreshLayout.isRefreshing()) {
            binding.swipeRefreshLayout.setRefreshing(false);
            ToolUtils.shortToast(getString(R.string.common_refresh_complete));
        }
    }

    /**
     * Always stops the spinner, then toasts the server message unless the URL is a device binding
     * request or the code is 2000. Example: errCode 500 on a binding URL gives no toast, and
     * errCode 500 on any other URL shows errMsg.
     */
    @Override
    public void onFail(String url, int errCode, String errMsg) {
        stopRefresh();

        LoggUtil.e("CSJ---DEVICES_LOCAL_KEY" + url + "MESSAGE==" + errMsg);

        if (!url.contains("/device/user/device/binding/") && errCode != 2000) {
            ToolUtils.shortToast(errMsg);
        }
    }

    @Override
    public void refresh(String url) {

    }

    /**
     * Clears pending handler messages so a delayed refresh check cannot touch the view after it is
     * gone. Releases the shared DialogUtil listener so it no longer points at this fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        myHandler.removeCallbacksAndMessages(null);
        EventBusUtils.unregister(this);//解绑eventbus
        DialogUtil.getInstance().setConfirmListener(null);
    }

    private void initAdapter() {
        // Starts empty, and showDevices later replaces the data. Passing this makes covert the row
        // binder.
        adapter = new BaseAdapter<>(R.layout.equipment_item, new ArrayList<>(), this);
        //初始化列表
        ToolUtils.initAdapter(binding.recycle, adapter, 1);
        //recycleview item点击事件
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            this.position = position;
            itemClick(adapter, position);
        });
        // A long press picks the row to unbind and opens the confirmation. Returning true consumes
        // the event so no item click follows.
        adapter.setOnItemLongClickListener((adapter, view, position) -> {

            RegisterDevice.Result result = (RegisterDevice.Result) adapter.getData().get(position);

            unbindingSerialNo = result.getId();

            ToolUtils.showDialog(context, unbindDialogCommon);
            return true;
        });
    }

    private void initDialog() {
        // Builds the one-button notice: the confirm/cancel pair is hidden and only confirmLayout
        // is shown, with the warm-prompt title and the connect-Wi-Fi tip.
        View view = ToolUtils.inflater(context, R.layout.dialog_common);
        LinearLayout confirmAndCancelLayout = view.findViewById(R.id.confirmAndCancelLayout);
        confirmLayout = view.findViewById(R.id.confirmLayout);
        TextView title = view.findViewById(R.id.title);
        title.setText(getResources().getString(R.string.warm_prompt));
        TextView content = view.findViewById(R.id.content);
        content.setText(getString(R.string.common_connect_wifi_tip));
        confirmAndCancelLayout.setVisibility(View.GONE);
        confirmLayout.setVisibility(View.VISIBLE);
        confirmLayout.setOnClickListener(listener);
        dialogCommon = new DialogCommon(context, view);

        //解绑弹窗
        View unBindView = ToolUtils.inflater(context, R.layout.dialog_common);
        unbindDialogCommon = new DialogCommon(context, unBindView);
        TextView cancel = unBindView.findViewById(R.id.cancel);
        TextView confirm = unBindView.findViewById(R.id.confirm);
        cancel.setOnClickListener(listener);
        confirm.setOnClickListener(listener);
        confirmLayout.setOnClickListener(listener);
    }


    @Override
    protected void hasNet(boolean hasNet) {
        super.hasNet(hasNet);
    }

    /**
     * Both list states start hidden until the presenter's first showDevices call picks one.
     */
    @Override
    protected void initView() {
        binding.noRegister.setVisibility(View.GONE);
        binding.registered.setVisibility(View.GONE);
        //设置刷新进度条的颜色
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.green);
        //设置刷新进度条的背景色
        binding.swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        //设置刷新监听
        binding.swipeRefreshLayout.setOnRefreshListener(() -> {
            // If there is no network, or wifiIsNiu reports true, a background task queues message
            // 1 to run 4000 ms later. MyHandler then re-checks the same condition and ends the
            // spinner with a network tip if it still holds.
            deviceListViewPresenter.refresh();
            if (!NetUtil.isConnected(getActivity()) || NetUtil.wifiIsNiu(getActivity())) {
                ThreadUtil.getInstance().exectue(() -> {
                    Message message = Message.obtain();
                    message.what = 1;
                    myHandler.sendMessageDelayed(message, 1000 * 4);
                });
            }
        });
    }

    /**
     * The next four builders follow one pattern: inflate a dedicated layout, wrap it in
     * DialogCommon, and send both buttons to the shared listener. Each is called lazily by its
     * show method.
     */
    private void initBluetoothDisableDialog() {
        View view = ToolUtils.inflater(context, R.layout.dialog_open_bluetooth);
        bluetoothEnableDialog = new DialogCommon(context, view);
        bluetoothEnableDialog.setCancel(false);
        TextView confirm = view.findViewById(R.id.confirm);
        TextView cancel = view.findViewById(R.id.cancel);
        confirm.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
    }

    private void initBluetoothPermissionDialog() {
        View view = ToolUtils.inflater(context, R.layout.dialog_request_bluetooth);
        bluetoothPermissionDialog = new DialogCommon(context, view);
        bluetoothPermissionDialog.setCancel(false);
        TextView confirm = view.findViewById(R.id.confirm);
        TextView cancel = view.findViewById(R.id.cancel);
        confirm.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
    }

    private void initGPSDisableDialog() {
        View view = ToolUtils.inflater(context, R.layout.dialog_open_gps);
        gpsEnableDialog = new DialogCommon(context, view);
        gpsEnableDialog.setCancel(false);
        TextView confirm = view.findViewById(R.id.confirm);
        TextView cancel = view.findViewById(R.id.cancel);
        confirm.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
    }

    private void initGPSPermissionDialog() {
        View view = ToolUtils.inflater(context, R.layout.dialog_request_gps);
        gpsPermissionDialog = new DialogCommon(context, view);
        gpsPermissionDialog.setCancel(false);
        TextView confirm = view.findViewById(R.id.confirm);
        TextView cancel = view.findViewById(R.id.cancel);
        confirm.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
    }

    private void initReverseFirmwareDialog() {
        View view = ToolUtils.inflater(context, R.layout.dialog_reverse_firmware);
        reverseFirmwareDialog = new DialogCommon(context, view);
        reverseFirmwareDialog.setCancel(false);
        TextView confirm = view.findViewById(R.id.confirm);
        TextView cancel = view.findViewById(R.id.cancel);
        confirm.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
    }

    /**
     * This dialog and the invalid-device dialog have only a confirm button, and the listener
     * answers it by dismissing the dialog and refreshing the list.
     */
    private void initOutOfDialog() {
        View view = ToolUtils.inflater(context, R.layout.dialog_out_of_device);
        outOfDialog = new DialogCommon(context, view);
        outOfDialog.setCancel(false);
        TextView confirm = view.findViewById(R.id.confirm);
        confirm.setOnClickListener(listener);
    }

    private void initInvalidDeviceDialog() {
        View view = ToolUtils.inflater(context, R.layout.dialog_invalid_device);
        invalidDeviceDialog = new DialogCommon(context, view);
        invalidDeviceDialog.setCancel(false);
        TextView confirm = view.findViewById(R.id.confirm);
        confirm.setOnClickListener(listener);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_equipment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Rows are recycled, so every field is first reset to the offline look (grey text, dimmed
     * image, offline icon and label) and then overridden only for connected devices. Example: a
     * row that showed a connected device and is rebound to an offline one loses the white card and
     * full opacity, because both branches set the tint.
     */
    @Override
    public void covert(BaseViewHolder helper, RegisterDevice.Result item) {
        // Falls back to the device id when the name is empty.
        helper.setText(R.id.name, !TextUtils.isEmpty(item.getName()) ? item.getName() : item.getId());
        helper.setText(R.id.type, item.getTypeName());

        helper.setTextColor(R.id.name, getResources().getColor(R.color.color_999));
        helper.setTextColor(R.id.type, getResources().getColor(R.color.color_999));
        helper.setImageResource(R.id.statusIcon, R.drawable.no_connected);
        helper.setText(R.id.statusText, getString(R.string.common_device_offline));

        ImageView image = helper.getView(R.id.image);
        ImageView warningImage = helper.getView(R.id.warning);
        image.setAlpha(0.4f);
        image.setImageResource(item.getModelImageRes());
        helper.setTextColor(R.id.statusText, getResources().getColor(R.color.ccc));

        // 设备固件异常，显示警告图标
        BLEDevice device = BLEDeviceManager.getInstance(requireActivity().getApplication()).getDevice(item.getId());
        if (device != null && device.getBootState() != null && EnergyDeviceInfo.isFirmwareMissing(device.getBootState())) {
            warningImage.setVisibility(View.VISIBLE);
        } else {
            warningImage.setVisibility(View.GONE);
        }

        if (item.isConnected()) {
            helper.setTextColor(R.id.name, getResources().getColor(R.color.color_151515));
            helper.setTextColor(R.id.type, getResources().getColor(R.color.color_151515));
            MaterialCardView itemBg = helper.getView(R.id.itemBg);
            itemBg.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            helper.setImageResource(R.id.statusIcon, R.drawable.connected);
            helper.setText(R.id.statusText, getString(R.string.common_connected));

            image.setAlpha(1f);
            helper.setTextColor(R.id.statusText, getResources().getColor(R.color.color_4fab7d));
        } else {
            MaterialCardView itemBg = helper.getView(R.id.itemBg);
            itemBg.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_f1f1f1)));
        }
    }

    /**
     * True once the visible extent plus the scroll offset reaches the total range. Example: extent
     * 800, offset 1200, range 2000 gives 2000 >= 2000, so the view is at the bottom. A null view
     * counts as not at the bottom.
     */
    private boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;

        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }


    /**
     * Confirm callback from the shared DialogUtil registered in initData, and it opens the system
     * Wi-Fi settings.
     */
    @Override
    public void confirm(DialogInterface dialog, int which) {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }


    @Override
    public void onStart() {
        super.onStart();
        // Pads the title bars by the status bar height so the content sits below it.
        binding.title.setPadding(0, getStatus(), 0, 0);
        binding.customTitle.setPadding(0, getStatus(), 0, 0);
        statusColor(R.color.color_f8f8f8);
        // Restarts the ping only after onStop has cleared the timer, which keeps a second timer
        // from being scheduled on top of a running one.
        if (timer == null) {
            initTimerTask();
            timer.schedule(timerTask, 0, 5000);
        }
    }

    /**
     * The tapped device's id, position and local flag are saved to ShareUtils, along with
     * BLUETOOTH set to true, before the next screen opens, since only the shared preferences carry
     * the selection. When wifiIsNiu reports false and the stored WIFI flag is true, a confirm
     * popup offers Wi-Fi settings instead of opening DeviceOperationActivity.
     */
    private void itemClick(BaseAdapter<RegisterDevice.Result> adapter, int position) {
        RegisterDevice.Result result = adapter.getData().get(position);

        //防止多次点击
        if (OnClickUtil.isTooFast()) {
            return;
        }

        String serial = result.getId();
        ShareUtils.putString("ITEM_SERIAL_NUMBER", serial);
        ShareUtils.putInt("POSITION", position);
        ShareUtils.putInt("isLocal", result.getLocal());
        ShareUtils.putBoolean("BLUETOOTH", true);

        // 不是在NIU网络时，提示切换wifi
        if (!NetUtil.wifiIsNiu(getActivity()) && ShareUtils.getBoolean("WIFI", false)) {
            // popupView is kept so the confirm action can dismiss the popup it belongs to.
            popupView = new XPopup.Builder(context).asConfirm(getResources().getString(R.string.warm_prompt), getString(R.string.common_wifi_tip), () -> {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                popupView.dismiss();
            }).show();
        } else {
            ToolUtils.startActivity(context, DeviceOperationActivity.class);
        }
    }

    public void requestPermission(String[] permissions) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void doing(int time) {

    }

    @Override
    public void stopSuccess() {

    }

    /**
     * A non-empty list shows the registered layout and replaces the adapter data, and an empty
     * list shows the not-registered layout. Both end any pull-to-refresh.
     */
    @Override
    public void showDevices(List<RegisterDevice.Result> devices) {
        //设备不为空，显示已注册，隐藏未注册
        if (devices.size() > 0) {
            binding.noRegister.setVisibility(View.GONE);
            binding.registered.setVisibility(View.VISIBLE);
            adapter.setNewData(devices);
        } else {
            binding.noRegister.setVisibility(View.VISIBLE);
            binding.registered.setVisibility(View.GONE);
        }
        stopRefresh();
    }

    /**
     * Closes every other dialog, builds this one on first use, and does nothing if it is already
     * up so repeated reports do not stack. The message nests the device label, which is its name
     * or its id when the name is empty, into a second string resource before formatting the outer
     * tip.
     */
    @Override
    public void showOutOfDevice(RegisterDevice.Result device) {
        //关闭其它弹窗
        ToolUtils.dismissDialog(dialogCommon);
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);
        ToolUtils.dismissDialog(unbindDialogCommon);
        ToolUtils.dismissDialog(reverseFirmwareDialog);
        ToolUtils.dismissDialog(invalidDeviceDialog);
        if (outOfDialog == null) {
            initOutOfDialog();
        }
        if (outOfDialog.isShowing()) {
            return;
        }
        String showDeviceName;
        if (TextUtils.isEmpty(device.getName())) {
            showDeviceName = device.getId();
        } else {
            showDeviceName = device.getName();
        }
        TextView contentView = outOfDialog.getView().findViewById(R.id.content);
        contentView.setText(getString(R.string.device_out_of_tip, getString(R.string.device_out_of_other_device, showDeviceName)));
        ToolUtils.showDialog(getActivity(), outOfDialog);
    }

    /**
     * Same pattern as showOutOfDevice, except the message always names the device by id.
     */
    @Override
    public void showInvalidDevice(RegisterDevice.Result device) {
        //关闭其它弹窗
        ToolUtils.dismissDialog(dialogCommon);
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);
        ToolUtils.dismissDialog(unbindDialogCommon);
        ToolUtils.dismissDialog(reverseFirmwareDialog);
        ToolUtils.dismissDialog(outOfDialog);
        if (invalidDeviceDialog == null) {
            initInvalidDeviceDialog();
        }
        if (invalidDeviceDialog.isShowing()) {
            return;
        }
        TextView contentView = invalidDeviceDialog.getView().findViewById(R.id.content);
        contentView.setText(getString(R.string.device_no_exist2, getString(R.string.device_no_exist2_sn, device.getId())));
        ToolUtils.showDialog(getActivity(), invalidDeviceDialog);
    }

    /**
     * Closes the loading indicator and the permission, setting and unbind dialogs, but leaves the
     * firmware, out-of and invalid-device dialogs as they are.
     */
    @Override
    public void showConnecting() {
        hideLoading();
        //关闭其它弹窗
        ToolUtils.dismissDialog(dialogCommon);
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);
        ToolUtils.dismissDialog(unbindDialogCommon);
    }

    /**
     * Unlike stopRefresh, it stops the spinner without the "complete" toast and shows the
     * presenter's error text instead.
     */
    @Override
    public void showRefreshError(String errMsg) {
        binding.swipeRefreshLayout.setRefreshing(false);
        ToolUtils.shortToast(errMsg);
    }

    @Override
    public void showFirmwareError(RegisterDevice.Result device) {
    }

    /**
     * This method and the three that follow share one shape: hide loading, dismiss every other
     * dialog, create their own dialog lazily, and show it only if it is not already up. Because
     * the shared listener acts on the first dialog it finds showing, closing the others first
     * keeps its confirm from reaching a stale dialog.
     */
    @Override
    public void showBluetoothDisabled() {
        hideLoading();
        //关闭其它弹窗
        ToolUtils.dismissDialog(dialogCommon);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);
        ToolUtils.dismissDialog(unbindDialogCommon);
        ToolUtils.dismissDialog(invalidDeviceDialog);
        ToolUtils.dismissDialog(outOfDialog);
        ToolUtils.dismissDialog(reverseFirmwareDialog);
        if (bluetoothEnableDialog == null) {
            initBluetoothDisableDialog();
        }
        if (bluetoothEnableDialog.isShowing()) {
            return;
        }
        ToolUtils.showDialog(context, bluetoothEnableDialog);
    }

    @Override
    public void showGPSDisabled() {
        hideLoading();
        //关闭其它弹窗
        ToolUtils.dismissDialog(dialogCommon);
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);
        ToolUtils.dismissDialog(unbindDialogCommon);
        ToolUtils.dismissDialog(invalidDeviceDialog);
        ToolUtils.dismissDialog(outOfDialog);
        ToolUtils.dismissDialog(reverseFirmwareDialog);
        if (gpsEnableDialog == null) {
            initGPSDisableDialog();
        }
        if (gpsEnableDialog.isShowing()) {
            return;
        }
        ToolUtils.showDialog(context, gpsEnableDialog);
    }

    @Override
    public void showBluetoothPermissionDenied() {
        hideLoading();
        //关闭其它弹窗
        ToolUtils.dismissDialog(dialogCommon);
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);
        ToolUtils.dismissDialog(unbindDialogCommon);
        ToolUtils.dismissDialog(invalidDeviceDialog);
        ToolUtils.dismissDialog(outOfDialog);
        ToolUtils.dismissDialog(reverseFirmwareDialog);
        if (bluetoothPermissionDialog == null) {
            initBluetoothPermissionDialog();
        }
        if (bluetoothPermissionDialog.isShowing()) {
            return;
        }
        ToolUtils.showDialog(context, bluetoothPermissionDialog);
    }

    @Override
    public void showGPSPermissionDenied() {
        hideLoading();
        //关闭其它弹窗
        ToolUtils.dismissDialog(dialogCommon);
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        ToolUtils.dismissDialog(unbindDialogCommon);
        ToolUtils.dismissDialog(invalidDeviceDialog);
        ToolUtils.dismissDialog(outOfDialog);
        ToolUtils.dismissDialog(reverseFirmwareDialog);
        if (gpsPermissionDialog == null) {
            initGPSPermissionDialog();
        }
        if (gpsPermissionDialog.isShowing()) {
            return;
        }
        ToolUtils.showDialog(context, gpsPermissionDialog);
    }

    /**
     * Skips the system request while the Bluetooth rationale dialog is up, so the user is not
     * prompted twice. Otherwise XXPermissions asks for both permissions and reports to the
     * presenter's callback.
     */
    @Override
    public void requestBluetoothPermission(OnPermissionCallback callback) {
        if (bluetoothPermissionDialog != null && bluetoothPermissionDialog.isShowing()) {
            return;
        }
        XXPermissions.with(this)
                .permission(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
                .request(callback);
    }

    /**
     * Same guard as the Bluetooth request, applied to the location permissions and the GPS
     * permission dialog.
     */
    @Override
    public void requestGPSPermission(OnPermissionCallback callback) {
        if (gpsPermissionDialog != null && gpsPermissionDialog.isShowing()) {
            return;
        }
        XXPermissions.with(this)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .request(callback);
    }

    /**
     * Holds the fragment weakly so a pending delayed message does not keep it reachable. It
     * handles only the message posted four seconds after a pull-to-refresh.
     */
    private class MyHandler extends Handler {
        private WeakReference<EquipmentFragment> weakReference;

        public MyHandler(EquipmentFragment activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            EquipmentFragment context = weakReference.get();

            if (context != null) {
                // The network condition is re-checked when the message arrives. If it still holds,
                // the spinner stops, the network tip is shown, and anything else queued is
                // cleared. If the network came back, the refresh keeps running until showDevices
                // or an error ends it.
                if (!NetUtil.isConnected(getActivity()) || NetUtil.wifiIsNiu(getActivity())) {
                    binding.swipeRefreshLayout.setRefreshing(false);
                    removeMessages(1);
                    ToolUtils.shortToast(getString(R.string.common_net_tip));
                    myHandler.removeCallbacksAndMessages(null);
                }
            }
        }
    }


}
