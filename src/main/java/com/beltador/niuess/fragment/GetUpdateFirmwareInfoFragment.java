/*
 * Runs the firmware update check screen for one device, chosen by the serial number passed in its
 * arguments. It builds a presenter for that serial and acts as its view: the presenter calls the
 * show methods, which switch between a "getting info" panel and a firmware info panel with
 * download and perform buttons. Connection failures caused by low battery, missing permissions, or
 * Bluetooth or location being off open one of five dialogs, each created the first time it is
 * needed. One shared click handler works out which dialog is open and responds to it. After a
 * download finishes, the perform button replaces this fragment with UpdateFirmwareFragment, which
 * receives the firmware info stored by showFirmwareInfo.
 */
package com.beltador.niuess.fragment;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.hjq.permissions.XXPermissions;
import com.beltador.niuess.R;
import com.beltador.niuess.base.BaseFragment;
import com.beltador.niuess.bean.Firmware;
import com.beltador.niuess.bean.RegisterDevice;
import com.beltador.niuess.contract.BLEGetUpdateFirmwareInfoContract;
import com.beltador.niuess.databinding.FragmentGetUpdateFirmwareInfoBinding;
import com.beltador.niuess.presenter.BLEGetUpdateFirmwareInfoPresenter;
import com.beltador.niuess.util.ProgressAnimator;
import com.beltador.niuess.util.ToolUtils;
import com.beltador.niuess.util.devicebind.BindDeviceManager;
import com.beltador.niuess.view.DialogCommon;

/**
 * The layout, the title bar and all five dialogs send their clicks to the single onClick below, so
 * every button must have a distinct id or be told apart by which dialog is showing.
 */
public class GetUpdateFirmwareInfoFragment extends BaseFragment<FragmentGetUpdateFirmwareInfoBinding>
        implements BLEGetUpdateFirmwareInfoContract.View, View.OnClickListener {

    public static final String TAG = "GetUpdateFirmwareInfo";
    /**
     * Read once in initData from the "serial_no" argument; it keys both the presenter and every
     * BindDeviceManager lookup.
     */
    private String serialNo;
    private BLEGetUpdateFirmwareInfoContract.Presenter presenter;
    /**
     * Stays null until showFirmwareInfo runs; the perform tap passes it on to
     * UpdateFirmwareFragment.
     */
    private Firmware.Item firmwareInfo;
    /**
     * Animates updatePb toward each percentage reported through showDownloading.
     */
    private ProgressAnimator progressAnimator;

    /**
     * The five dialogs below stay null until their init method runs on first use, so every check
     * in onClick and showConnectFailed allows for null before calling isShowing.
     */
    private DialogCommon bluetoothEnableDialog;
    private DialogCommon bluetoothPermissionDialog;
    private DialogCommon gpsEnableDialog;
    private DialogCommon gpsPermissionDialog;
    private DialogCommon lowPowerDialog;

    public GetUpdateFirmwareInfoFragment() {
    }

    /**
     * Stores the serial under "serial_no", the key initData reads back; creating the fragment
     * without this method makes initData throw.
     */
    public static GetUpdateFirmwareInfoFragment newInstance(String serialNo) {
        Bundle args = new Bundle();
        args.putString("serial_no", serialNo);
        GetUpdateFirmwareInfoFragment fragment = new GetUpdateFirmwareInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        // The fragment requires arguments and fails fast without them, rather than carrying on
        // with no device to talk to.
        if (getArguments() == null) {
            throw new AssertionError();
        }

        this.serialNo = getArguments().getString("serial_no", null);
        // A null or empty serial is rejected as well, because the presenter and the device lookups
        // cannot work without it.
        if (TextUtils.isEmpty(this.serialNo)) {
            throw new AssertionError("序列号不能为空");
        }

        this.progressAnimator = new ProgressAnimator();


        // The lookup returns null for a serial that is not bound; the picture then keeps whatever
        // the layout defines.
        RegisterDevice.Result device = BindDeviceManager.getInstance(context).getDevice(serialNo);
        if (device != null) {
            binding.firmwareInfoPicIv.setImageResource(device.getModelImageRes());
        }

        // The presenter receives the application, this fragment's lifecycle and this view, so its
        // results come back through the show methods below.
        this.presenter = new BLEGetUpdateFirmwareInfoPresenter(
                this.requireActivity().getApplication(),
                this.getLifecycle(),
                this.serialNo,
                this);

    }

    @Override
    protected void initView() {
        statusColor(R.color.color_f8f8f8);
        this.binding.updatePerformTapView.setOnClickListener(this);
        this.binding.title.getTitleBarLeftBtn().setOnClickListener(this);
        // Puts the screen into its loading state before the presenter reports anything.
        this.showGettingFirmwareInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_get_update_firmware_info;
    }

    private void initBluetoothDisableDialog() {
        View view = ToolUtils.inflater(context, R.layout.dialog_open_bluetooth);
        bluetoothEnableDialog = new DialogCommon(context, view);
        // Created with setCancel(false); its confirm and cancel buttons both go to onClick, which
        // tells the dialogs apart only by which one isShowing, since they all reuse R.id.confirm
        // and R.id.cancel.
        bluetoothEnableDialog.setCancel(false);

        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);

        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void initBluetoothPermissionDialog() {
        View view = ToolUtils.inflater(context, R.layout.dialog_request_bluetooth);
        bluetoothPermissionDialog = new DialogCommon(context, view);
        bluetoothPermissionDialog.setCancel(false);

        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);

        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void initGPSDisableDialog() {
        View view = ToolUtils.inflater(context, R.layout.dialog_open_gps);
        gpsEnableDialog = new DialogCommon(context, view);
        gpsEnableDialog.setCancel(false);

        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);

        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void initGPSPermissionDialog() {
        View view = ToolUtils.inflater(context, R.layout.dialog_request_gps);
        gpsPermissionDialog = new DialogCommon(context, view);
        gpsPermissionDialog.setCancel(false);

        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);

        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * This dialog has only a confirm button, and onClick handles that confirm by finishing the
     * activity.
     */
    private void initLowPowerDialog() {
        View view = ToolUtils.inflater(context, R.layout.dialog_update_firmware_low_power);
        lowPowerDialog = new DialogCommon(context, view);
        lowPowerDialog.setCancel(false);

        TextView confirm = view.findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
    }

    @Override
    public void showConnecting() {
        Log.e(TAG, "show connecting");
        this.binding.firmwareInfoCl.setVisibility(View.INVISIBLE);
        this.binding.firmwareGettingInfoCl.setVisibility(View.VISIBLE);
        this.binding.title.setTitleBarTitle(R.string.upgrade_title_check);
        this.binding.firmwareInfoGettingTv.setText(R.string.upgrade_getting_info);
    }

    /**
     * Maps the presenter's failure reason to an action. "low_power" shows the battery dialog. The
     * four permission or disabled reasons show the matching dialog unless the condition has
     * cleared since, in which case connect is retried. Any other reason retries connect
     * immediately.
     */
    @Override
    public void showConnectFailed(String reason) {

        Log.e(TAG, String.format("show connect failed: %s", reason));

        switch (reason) {
            case "low_power":
                // Built on first use and skipped while already showing, so repeated failures with
                // the same reason do not stack dialogs.
                if (this.lowPowerDialog == null) {
                    this.initLowPowerDialog();
                }
                if (this.lowPowerDialog.isShowing()) {
                    break;
                }
                ToolUtils.showDialog(this.requireActivity(), this.lowPowerDialog);
                break;
            case "gps_permission":
            case "ble_permission":
            case "ble_disable":
            case "gps_disable":

                // Turns the reason string into a dialog type; for example "gps_disable" becomes 3,
                // which selects the location enable dialog. The outer cases allow only these four
                // strings, so -1 is never left in place.
                int type = -1;

                switch (reason) {
                    case "ble_permission":
                        type = 0;
                        break;
                    case "gps_permission":
                        type = 1;
                        break;
                    case "ble_disable":
                        type = 2;
                        break;
                    case "gps_disable":
                        type = 3;
                        break;
                }

                switch (type) {
                    case 0:
                        if (this.bluetoothPermissionDialog == null) {
                            this.initBluetoothPermissionDialog();
                        }
                        if (this.bluetoothPermissionDialog.isShowing()) {
                            break;
                        }
                        // From API 31, if the Bluetooth permission has been granted in the
                        // meantime (for example in settings), the connection is retried instead of
                        // asking again. Below 31 the dialog is always shown.
                        if (Build.VERSION.SDK_INT >= 31 && this.presenter.isBlueGranted()) {
                            this.presenter.connect();
                            break;
                        }
                        ToolUtils.showDialog(this.requireActivity(), this.bluetoothPermissionDialog);
                        break;
                    case 1:
                        if (this.gpsPermissionDialog == null) {
                            this.initGPSPermissionDialog();
                        }
                        if (this.gpsPermissionDialog.isShowing()) {
                            break;
                        }
                        // When location permission is already granted, the connection is retried
                        // rather than showing the prompt.
                        if (this.presenter.isGPSGranted()) {
                            this.presenter.connect();
                            break;
                        }
                        ToolUtils.showDialog(this.requireActivity(), this.gpsPermissionDialog);
                        break;
                    case 2:
                        if (this.bluetoothEnableDialog == null) {
                            this.initBluetoothDisableDialog();
                        }
                        if (this.bluetoothEnableDialog.isShowing()) {
                            break;
                        }
                        // When Bluetooth is already back on, the connection is retried directly.
                        if (this.presenter.isBlueEnable()) {
                            this.presenter.connect();
                            break;
                        }
                        ToolUtils.showDialog(this.requireActivity(), this.bluetoothEnableDialog);
                        break;
                    case 3:
                        if (this.gpsEnableDialog == null) {
                            this.initGPSDisableDialog();
                        }
                        if (this.gpsEnableDialog.isShowing()) {
                            break;
                        }
                        // When location services are already on, the connection is retried
                        // directly.
                        if (this.presenter.isGPSEnable()) {
                            this.presenter.connect();
                            break;
                        }
                        ToolUtils.showDialog(this.requireActivity(), this.gpsEnableDialog);
                        break;
                }

                break;
            default:
                // Reasons not listed above get no dialog, only another connect attempt.
                this.presenter.connect();
                break;
        }
    }

    /**
     * Switches back to the loading panel and asks the presenter for update info, which later
     * arrives through showFirmwareInfo or showGetFirmwareInfoError.
     */
    @Override
    public void showConnected() {
        Log.e(TAG, "show connected");

        this.binding.firmwareInfoCl.setVisibility(View.INVISIBLE);
        this.binding.firmwareGettingInfoCl.setVisibility(View.VISIBLE);
        this.binding.title.setTitleBarTitle(R.string.upgrade_title_check);
        this.binding.firmwareInfoGettingTv.setText(R.string.upgrade_getting_info);

        this.presenter.getUpdateInfo();
    }

    @Override
    public void showGettingFirmwareInfo() {
        Log.e(TAG, "show getting firmware info");
        this.binding.firmwareInfoCl.setVisibility(View.INVISIBLE);
        this.binding.firmwareGettingInfoCl.setVisibility(View.VISIBLE);
        this.binding.title.setTitleBarTitle(R.string.upgrade_title_check);
        this.binding.firmwareInfoGettingTv.setText(R.string.upgrade_getting_info);
    }

    /**
     * "no_update" and "network_error" map to localized messages; any other reason string is shown
     * to the user as it is.
     */
    @Override
    public void showGetFirmwareInfoError(String reason) {
        Log.e(TAG, String.format("show get firmware info error: %s", reason));
        this.binding.firmwareInfoCl.setVisibility(View.INVISIBLE);
        this.binding.firmwareGettingInfoCl.setVisibility(View.VISIBLE);
        this.binding.title.setTitleBarTitle(R.string.upgrade_title_check);
        switch (reason) {
            case "no_update":
                this.binding.firmwareInfoGettingTv.setText(R.string.upgrade_no_info);
                break;
            case "network_error":
                this.binding.firmwareInfoGettingTv.setText(R.string.common_net_tip);
                break;
            default:
                this.binding.firmwareInfoGettingTv.setText(reason);
                break;
        }
    }

    @Override
    public void showFirmwareInfo(Firmware.Item info) {

        Log.e(TAG, "show firmware info");

        // Kept so the perform tap can hand this exact item to UpdateFirmwareFragment.
        this.firmwareInfo = info;

        this.binding.firmwareInfoCl.setVisibility(View.VISIBLE);
        this.binding.firmwareGettingInfoCl.setVisibility(View.INVISIBLE);
        this.binding.title.setTitleBarTitle(R.string.upgrade_title_recovery);

        // Uses the application context for the lookup; if the device is not bound, the name view
        // keeps its previous text.
        RegisterDevice.Result item = BindDeviceManager
                .getInstance(this.requireActivity().getApplication())
                .getDevice(this.serialNo);
        if (item != null) {
            this.binding.firmwareInfoNameTv.setText(item.getTypeName());
        }
        this.binding.firmwareInfoNewVersionNameTv.setText(getString(R.string.upgrade_info_name, info.getVersionNumber()));
        // The size string is parsed as bytes and divided by 1024 twice. For example, "3145728"
        // gives 3072 KB and 3 MB, so "3 MB" is shown; "524288" gives 512 KB and 0.5 MB, so "512
        // KB" is shown. Exactly 1048576 gives 1 MB, which is not greater than 1, so it shows "1024
        // KB".
        float sizeKB = Float.parseFloat(info.getSize()) / 1024;
        float sizeMB = sizeKB / 1024;
        if (sizeMB > 1) {
            this.binding.firmwareInfoNewVersionSizeTv.setText(getString(R.string.upgrade_info_size_mb, Math.round(sizeMB)));
        } else {
            this.binding.firmwareInfoNewVersionSizeTv.setText(getString(R.string.upgrade_info_size_kb, Math.round(sizeKB)));
        }

        // Offers the download button, green and clickable, while hiding the perform button until a
        // download completes.
        this.binding.updatePerformTapView.setVisibility(View.INVISIBLE);
        this.binding.updateDownloadTv.setText(R.string.upgrade_download);
        this.binding.updateDownloadTapView.setVisibility(View.VISIBLE);
        this.binding.updateDownloadTapView.setOnClickListener(this);
        this.binding.updateDownloadTapView.setBackgroundColor(this.getResources().getColor(R.color.color_4fab7d));
    }

    @Override
    public void showDownloading(float percentage) {
        this.binding.firmwareInfoCl.setVisibility(View.VISIBLE);
        this.binding.firmwareGettingInfoCl.setVisibility(View.INVISIBLE);
        this.binding.title.setTitleBarTitle(R.string.upgrade_title_recovery);
        this.binding.updatePerformTapView.setVisibility(View.INVISIBLE);
        // The percentage is cut to an int, so 42.9 shows as 42. The listener is removed and the
        // button greyed so no second download can start while one is running.
        this.binding.updateDownloadTv.setText(getString(R.string.upgrade_download_progress, ((int) percentage)));
        this.binding.updateDownloadTapView.setVisibility(View.VISIBLE);
        this.binding.updateDownloadTapView.setOnClickListener(null);
        this.binding.updateDownloadTapView.setBackgroundColor(this.getResources().getColor(R.color.ccc));
        this.progressAnimator.progress(binding.updatePb, (int) percentage);
        Log.d(TAG, String.format("下载进度: %f", percentage));
    }

    @Override
    public void showDownloadFailed(String reason) {
        // Shows the reason as a toast, then restores the green, clickable download button so the
        // user can retry.
        ToolUtils.shortToast(reason);
        this.binding.firmwareInfoCl.setVisibility(View.VISIBLE);
        this.binding.firmwareGettingInfoCl.setVisibility(View.INVISIBLE);
        this.binding.title.setTitleBarTitle(R.string.upgrade_title_recovery);
        this.binding.updatePerformTapView.setVisibility(View.INVISIBLE);
        this.binding.updateDownloadTv.setText(R.string.upgrade_download);
        this.binding.updateDownloadTapView.setVisibility(View.VISIBLE);
        this.binding.updateDownloadTapView.setOnClickListener(this);
        this.binding.updateDownloadTapView.setBackgroundColor(this.getResources().getColor(R.color.color_4fab7d));
    }

    @Override
    public void showDownloaded() {
        // Shows the perform button in place of the download button and resets the progress bar for
        // any later download.
        this.binding.firmwareInfoCl.setVisibility(View.VISIBLE);
        this.binding.firmwareGettingInfoCl.setVisibility(View.INVISIBLE);
        this.binding.title.setTitleBarTitle(R.string.upgrade_title_recovery);
        this.binding.updatePerformTapView.setVisibility(View.VISIBLE);
        this.binding.updateDownloadTapView.setVisibility(View.INVISIBLE);
        this.binding.updatePb.setProgress(0);
    }

    @Override
    public void onClick(View v) {
        // Cancel always finishes the activity; when a permission or enable dialog is open, all
        // four are dismissed first. The low power dialog has no cancel button.
        if (v.getId() == R.id.cancel) {
            if ((this.bluetoothEnableDialog == null || !this.bluetoothEnableDialog.isShowing()) &&
                    (this.bluetoothPermissionDialog == null || !this.bluetoothPermissionDialog.isShowing()) &&
                    (this.gpsEnableDialog == null || !this.gpsEnableDialog.isShowing()) &&
                    (this.gpsPermissionDialog == null || !this.gpsPermissionDialog.isShowing())) {
                this.requireActivity().finish();
            } else {
                ToolUtils.dismissDialog(this.bluetoothEnableDialog);
                ToolUtils.dismissDialog(this.bluetoothPermissionDialog);
                ToolUtils.dismissDialog(this.gpsEnableDialog);
                ToolUtils.dismissDialog(this.gpsPermissionDialog);
                this.requireActivity().finish();
            }
        } else if (v.getId() == R.id.confirm) {
            // Only one dialog is expected to be showing. They are checked in a fixed order: low
            // power, Bluetooth enable, Bluetooth permission, location permission, location enable.
            // The first one found showing decides the action.
            if ((this.lowPowerDialog != null && this.lowPowerDialog.isShowing())) {
                ToolUtils.dismissDialog(this.lowPowerDialog);
                this.requireActivity().finish();
            } else if ((this.bluetoothEnableDialog != null && this.bluetoothEnableDialog.isShowing())) {
                ToolUtils.dismissDialog(this.bluetoothEnableDialog);
                // Android 12+ needs BLUETOOTH_CONNECT before asking to enable Bluetooth
                if (Build.VERSION.SDK_INT >= 31 &&
                        ActivityCompat.checkSelfPermission(this.requireActivity(), Manifest.permission.BLUETOOTH_CONNECT) !=
                        PackageManager.PERMISSION_GRANTED) {
                    // Without BLUETOOTH_CONNECT the permission settings page is opened instead of
                    // the system enable prompt.
                    XXPermissions.startPermissionActivity(this,
                            Manifest.permission.BLUETOOTH_CONNECT,
                            Manifest.permission.BLUETOOTH_SCAN);
                    return;
                }
                // Opens the system prompt to turn Bluetooth on; no result is read here, and a
                // later failure or retry goes through the presenter again.
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                this.startActivity(enableBtIntent);
            } else if (Build.VERSION.SDK_INT >= 31 &&
                    (this.bluetoothPermissionDialog != null && this.bluetoothPermissionDialog.isShowing())) {
                ToolUtils.dismissDialog(this.bluetoothPermissionDialog);
                XXPermissions.startPermissionActivity(this,
                        Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.BLUETOOTH_SCAN);
            } else if ((this.gpsPermissionDialog != null && this.gpsPermissionDialog.isShowing())) {
                ToolUtils.dismissDialog(this.gpsPermissionDialog);
                // Opens the permission page for both coarse and fine location at once.
                XXPermissions.startPermissionActivity(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION);
            } else if ((this.gpsEnableDialog != null && this.gpsEnableDialog.isShowing())) {
                ToolUtils.dismissDialog(this.gpsEnableDialog);
                // Location services cannot be switched on from here, so the user is sent to the
                // system location settings instead.
                this.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        } else if (v.getId() == R.id.updateDownloadTapView) {
            // The presenter reports progress, completion or failure back through showDownloading,
            // showDownloaded and showDownloadFailed.
            this.presenter.download();
        } else if (v.getId() == R.id.updatePerformTapView) {
            // Replaces this fragment inside fragment_container_view, tagged with
            // UpdateFirmwareFragment's class name. It relies on firmwareInfo being set, and the
            // button is made visible only by showDownloaded, which follows showFirmwareInfo.
            this.getParentFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container_view,
                            UpdateFirmwareFragment.newInstance(this.firmwareInfo),
                            UpdateFirmwareFragment.class.getName())
                    .commit();
        } else if (v.getId() == R.id.left) {
            // The title bar's left button closes the whole activity, not just this fragment.
            this.requireActivity().finish();
        }
    }
}
