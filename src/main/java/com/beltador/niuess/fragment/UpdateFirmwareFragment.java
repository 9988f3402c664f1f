/*
 * Runs the firmware update screen for one device. It reads the Firmware.Item stored by
 * newInstance, builds a BLEUpdateFirmwarePresenter with it, and the presenter calls the View
 * methods back to switch between three panels: progressing, success and fail. When a connect fails
 * because Bluetooth or location is off or not permitted, the fragment creates a dialog on first
 * use and shows it. The confirm and cancel buttons of every dialog, along with the screen's own
 * buttons, all go to one onClick, which works out the acting dialog from whichever one is showing.
 * Whether the progressing panel is visible is the only record of "update in progress", and both
 * isUpdating and the back button read it.
 */
package com.beltador.niuess.fragment;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.beltador.niuess.R;
import com.beltador.niuess.base.BaseFragment;
import com.beltador.niuess.bean.Firmware;
import com.beltador.niuess.bean.RegisterDevice;
import com.beltador.niuess.contract.BLEUpdateFirmwareContract;
import com.beltador.niuess.databinding.FragmentUpdateFirmwareBinding;
import com.beltador.niuess.presenter.BLEUpdateFirmwarePresenter;
import com.beltador.niuess.util.ToolUtils;
import com.beltador.niuess.util.devicebind.BindDeviceManager;
import com.beltador.niuess.view.DialogCommon;

public class UpdateFirmwareFragment extends BaseFragment<FragmentUpdateFirmwareBinding> implements BLEUpdateFirmwareContract.View, View.OnClickListener {
    public static final String TAG = "UpdateFirmwareFragment";

    /**
     * Assigned only in initData. Every callback and click path calls it without a null check, so
     * it must be set before the presenter or the user can reach them.
     */
    private BLEUpdateFirmwareContract.Presenter presenter;
    /**
     * All dialog fields stay null until the first time they are needed. onClick's null-and-showing
     * checks depend on that, because an unbuilt dialog counts as not showing.
     */
    private DialogCommon updateTipsDialog;
    private DialogCommon lowPowerDialog;
    private DialogCommon bluetoothPermissionDialog;
    private DialogCommon bluetoothEnableDialog;
    private DialogCommon gpsPermissionDialog;
    private DialogCommon gpsEnableDialog;
    /**
     * Set by showDialog. The confirm lambda reads this field when it is clicked rather than
     * capturing a value, so it dismisses the popup most recently shown.
     */
    private BasePopupView popupView;

    /**
     * Public so the system can recreate the fragment; callers use newInstance, which always sets
     * the arguments initData needs.
     */
    public UpdateFirmwareFragment() {
        super();
    }

    /**
     * The key written here must match the one initData reads. Constructing the fragment without
     * this factory leaves no arguments, and initData then fails.
     */
    public static UpdateFirmwareFragment newInstance(Firmware.Item firmwareUpdateInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("firmware_update_info", firmwareUpdateInfo);

        final UpdateFirmwareFragment fragment = new UpdateFirmwareFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_update_firmware;
    }

    @Override
    protected void initData() {
        // Fails at once when the fragment was built without newInstance, rather than later with a
        // less clear error.
        if (getArguments() == null) {
            throw new AssertionError();
        }

        // If the bundle has no entry under this key, getSerializable returns null and the
        // getDeviceId call on the next line throws.
        final Firmware.Item firmwareUpdateInfo = (Firmware.Item) getArguments().getSerializable("firmware_update_info");
        final RegisterDevice.Result device = BindDeviceManager.getInstance(requireActivity().getApplication()).getDevice(firmwareUpdateInfo.getDeviceId());
        // When no bound device matches the id, the success description keeps whatever text the
        // layout gives it.
        if (device != null) {
            binding.firmwareUpdateSuccessDescriptionTv.setText(getString(R.string.upgrade_success_description, device.getTypeName()));
        }

        // The presenter receives this fragment's lifecycle and this fragment as its view, and
        // reports connect and update progress back through the View methods below.
        presenter = new BLEUpdateFirmwarePresenter(requireActivity().getApplication(), getLifecycle(), firmwareUpdateInfo, this);
    }

    @Override
    protected void initView() {
        statusColor(R.color.color_f8f8f8);
        binding.finish.setOnClickListener(this);
        binding.reTry.setOnClickListener(this);
        binding.title.getTitleBarLeftBtn().setOnClickListener(this);
    }

    /**
     * Each init*Dialog method inflates a layout, makes the dialog non-cancelable and routes its
     * confirm and cancel views to onClick. Every dialog uses the same confirm and cancel ids, so
     * onClick can tell them apart only by which one is showing.
     */
    private void initUpdateTipsDialog() {
        final View view = ToolUtils.inflater(context, R.layout.dialog_update_firmware_tips);
        updateTipsDialog = new DialogCommon(context, view);
        updateTipsDialog.setCancel(false);
        TextView confirm = view.findViewById(R.id.confirm);
        TextView cancel = view.findViewById(R.id.cancel);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void initBluetoothDisableDialog() {
        final View view = ToolUtils.inflater(context, R.layout.dialog_open_bluetooth);
        bluetoothEnableDialog = new DialogCommon(context, view);
        bluetoothEnableDialog.setCancel(false);
        TextView confirm = view.findViewById(R.id.confirm);
        TextView cancel = view.findViewById(R.id.cancel);

        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void initBluetoothPermissionDialog() {
        final View view = ToolUtils.inflater(context, R.layout.dialog_request_bluetooth);
        bluetoothPermissionDialog = new DialogCommon(context, view);
        bluetoothPermissionDialog.setCancel(false);
        TextView confirm = view.findViewById(R.id.confirm);
        TextView cancel = view.findViewById(R.id.cancel);

        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void initGPSDisableDialog() {
        final View view = ToolUtils.inflater(context, R.layout.dialog_open_gps);
        gpsEnableDialog = new DialogCommon(context, view);
        gpsEnableDialog.setCancel(false);
        TextView confirm = view.findViewById(R.id.confirm);
        TextView cancel = view.findViewById(R.id.cancel);

        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void initGPSPermissionDialog() {
        final View view = ToolUtils.inflater(context, R.layout.dialog_request_gps);
        gpsPermissionDialog = new DialogCommon(context, view);
        gpsPermissionDialog.setCancel(false);
        TextView confirm = view.findViewById(R.id.confirm);
        TextView cancel = view.findViewById(R.id.cancel);

        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * This dialog has no cancel view, so the cancel branch of onClick never has to handle it.
     */
    private void initLowPowerDialog() {
        final View view = ToolUtils.inflater(context, R.layout.dialog_update_firmware_low_power);
        lowPowerDialog = new DialogCommon(context, view);
        lowPowerDialog.setCancel(false);
        TextView confirm = view.findViewById(R.id.confirm);

        confirm.setOnClickListener(this);
    }

    /**
     * Used when the back button is pressed during an update. The popup's one action only closes it
     * and does not touch the presenter, so the update keeps running.
     */
    public void showDialog() {
        popupView = new XPopup.Builder(context)
                .asConfirm(getResources().getString(R.string.warm_prompt), getString(R.string.update_unable), "", getString(R.string.common_confirm),
                        () -> popupView.dismiss()
                        , null, true)
                .show();
    }

    @Override
    public void showConnecting() {
        Log.e(TAG, "show connecting");
        binding.title.setTitleBarTitle(R.string.upgrade_title_update);
        binding.firmwareUpdateProgressingCl.setVisibility(VISIBLE);
        binding.firmwareUpdateSuccessCl.setVisibility(INVISIBLE);
        binding.firmwareUpdateFailCl.setVisibility(INVISIBLE);
        binding.progress.setProgress(0);
    }

    @Override
    public void showConnectFailed(String reason) {
        Log.e(TAG, String.format("show connect failed: %s", reason));
        // Known reasons that concern permissions, switches or battery only bring up prompts. Any
        // other string shows the fail panel. A null reason would make the string switch throw.
        switch (reason) {
            case "ble_disable":
            case "ble_permission":
            case "gps_disable":
            case "gps_permission":
                // Permission/switch prompts are skipped once the failure view is shown
                if (binding.firmwareUpdateFailCl.getVisibility() == VISIBLE) {
                    return;
                }

                // Every case follows the same steps: build the dialog if needed, and return if it
                // is already showing so repeated callbacks don't stack it. Then, if the condition
                // has been fixed in the meantime, for example the user turned Bluetooth on, it
                // reconnects instead of prompting.
                switch (reason) {
                    case "ble_disable":
                        if (bluetoothEnableDialog == null) {
                            initBluetoothDisableDialog();
                        }

                        if (bluetoothEnableDialog.isShowing()) {
                            return;
                        }

                        if (presenter.isBlueEnable()) {
                            presenter.connect();
                        } else {
                            ToolUtils.showDialog(requireActivity(), bluetoothEnableDialog);
                        }
                        break;
                    case "ble_permission":
                        if (bluetoothPermissionDialog == null) {
                            initBluetoothPermissionDialog();
                        }

                        if (bluetoothPermissionDialog.isShowing()) {
                            return;
                        }

                        // Below Android 12 this condition is always false, so on those versions a
                        // ble_permission failure always shows the dialog.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && presenter.isBlueGranted()) {
                            presenter.connect();
                        } else {
                            ToolUtils.showDialog(requireActivity(), bluetoothPermissionDialog);
                        }
                        break;
                    case "gps_disable":
                        if (gpsEnableDialog == null) {
                            initGPSDisableDialog();
                        }

                        if (gpsEnableDialog.isShowing()) {
                            return;
                        }

                        if (presenter.isGPSEnable()) {
                            presenter.connect();
                        } else {
                            ToolUtils.showDialog(requireActivity(), gpsEnableDialog);
                        }
                        break;
                    case "gps_permission":
                        if (gpsPermissionDialog == null) {
                            initGPSPermissionDialog();
                        }

                        if (gpsPermissionDialog.isShowing()) {
                            return;
                        }

                        if (presenter.isGPSGranted()) {
                            presenter.connect();
                        } else {
                            ToolUtils.showDialog(requireActivity(), gpsPermissionDialog);
                        }
                        break;
                }
                break;
            // The fail-panel check above does not apply here, so the low-power prompt can appear
            // over the fail panel. Confirming it only closes it and starts no reconnect.
            case "low_power":
                if (lowPowerDialog == null) {
                    initLowPowerDialog();
                }

                if (lowPowerDialog.isShowing()) {
                    return;
                }

                ToolUtils.showDialog(requireActivity(), lowPowerDialog);
                break;
            // Once the fail panel is visible, later switch and permission failures return early
            // without prompting, until confirming a retry hides it again.
            default:
                binding.title.setTitleBarTitle(R.string.upgrade_title_update);
                binding.firmwareUpdateProgressingCl.setVisibility(INVISIBLE);
                binding.firmwareUpdateSuccessCl.setVisibility(INVISIBLE);
                binding.firmwareUpdateFailCl.setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    public void showConnected() {
        Log.e(TAG, "show connected");
        binding.firmwareUpdateProgressingCl.setVisibility(VISIBLE);
        binding.firmwareUpdateSuccessCl.setVisibility(INVISIBLE);
        binding.firmwareUpdateFailCl.setVisibility(INVISIBLE);
        binding.title.setTitleBarTitle(R.string.upgrade_title_update);

        binding.progress.setProgress(0);
        presenter.update();
    }

    @Override
    public void showUpdating(float progress, @Nullable Long remainTimeMillis) {
        Log.e(TAG, String.format("show updating: progress(%f), remain(%d)", progress, remainTimeMillis));
        binding.title.setTitleBarTitle(R.string.upgrade_title_update);
        // Hidden only while data is being sent. showUpdateFailed and showUpdateFinished make it
        // visible again.
        binding.title.getTitleBarLeftBtn().setVisibility(GONE);
        binding.firmwareUpdateProgressingCl.setVisibility(VISIBLE);
        binding.firmwareUpdateSuccessCl.setVisibility(INVISIBLE);
        binding.firmwareUpdateFailCl.setVisibility(INVISIBLE);
        binding.progress.setProgress(progress);
        if (remainTimeMillis == null) {
            binding.firmwareUpdatingTitleTv.setText(R.string.upgrade_updating);
        } else {
            // Converts milliseconds to whole minutes with Math.round. For example 150000 ms gives
            // 2.5 min, shown as 3; 20000 ms gives about 0.33 min, shown as 0.
            binding.firmwareUpdatingTitleTv.setText(getString(R.string.upgrade_updating_remain_time, Math.round(remainTimeMillis / 1000f / 60f)));
        }
    }

    @Override
    public void showUpdateFailed(String reason) {
        binding.title.setTitleBarTitle(R.string.upgrade_title_update);
        binding.title.getTitleBarLeftBtn().setVisibility(VISIBLE);
        binding.firmwareUpdateProgressingCl.setVisibility(INVISIBLE);
        binding.firmwareUpdateSuccessCl.setVisibility(INVISIBLE);
        binding.firmwareUpdateFailCl.setVisibility(VISIBLE);
    }

    @Override
    public void showUpdateFinished() {
        binding.firmwareUpdateProgressingCl.setVisibility(INVISIBLE);
        binding.firmwareUpdateSuccessCl.setVisibility(VISIBLE);
        binding.firmwareUpdateFailCl.setVisibility(INVISIBLE);
        binding.title.setTitleBarTitle(R.string.upgrade_title_update);
        binding.title.getTitleBarLeftBtn().setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Retry does not reconnect right away. It first asks for confirmation, and the confirm
        // branch starts the reconnect.
        if (v.getId() == R.id.reTry) {

            if (updateTipsDialog == null) {
                initUpdateTipsDialog();
            }

            if (!updateTipsDialog.isShowing()) {
                ToolUtils.showDialog(requireActivity(), updateTipsDialog);
            }
        } else if (v.getId() == R.id.finish) {
            requireActivity().finish();
        } else if (v.getId() == R.id.cancel) {
            // The tips dialog is checked first. If it were showing together with a switch or
            // permission dialog, only the tips dialog would close.
            if (updateTipsDialog != null && updateTipsDialog.isShowing()) {
                ToolUtils.dismissDialog(updateTipsDialog);
            } else if (bluetoothEnableDialog != null && bluetoothEnableDialog.isShowing()
                    || bluetoothPermissionDialog != null && bluetoothPermissionDialog.isShowing()
                    || gpsEnableDialog != null && gpsEnableDialog.isShowing()
                    || gpsPermissionDialog != null && gpsPermissionDialog.isShowing()) {
                // All four are dismissed because the shared cancel id doesn't say which one was
                // tapped. The screen then falls back to the fail panel so the user can retry.
                ToolUtils.dismissDialog(bluetoothEnableDialog);
                ToolUtils.dismissDialog(bluetoothPermissionDialog);
                ToolUtils.dismissDialog(gpsEnableDialog);
                ToolUtils.dismissDialog(gpsPermissionDialog);

                binding.title.setTitleBarTitle(R.string.upgrade_title_update);
                binding.firmwareUpdateProgressingCl.setVisibility(INVISIBLE);
                binding.firmwareUpdateSuccessCl.setVisibility(INVISIBLE);
                binding.firmwareUpdateFailCl.setVisibility(VISIBLE);
            } else {
                // A cancel click with no tracked dialog showing ends the activity.
                requireActivity().finish();
            }
        } else if (v.getId() == R.id.confirm) {
            // The order of these checks decides which dialog a confirm click acts on when more
            // than one is showing.
            if (updateTipsDialog != null && updateTipsDialog.isShowing()) {
                ToolUtils.dismissDialog(updateTipsDialog);

                binding.firmwareUpdateFailCl.setVisibility(INVISIBLE);
                binding.firmwareUpdateProgressingCl.setVisibility(VISIBLE);
                binding.firmwareUpdateSuccessCl.setVisibility(INVISIBLE);
                binding.progress.setProgress(0);
                // Starts a new connect. If it succeeds, showConnected starts the update without
                // further input.
                presenter.connect();
            } else if (lowPowerDialog != null && lowPowerDialog.isShowing()) {
                ToolUtils.dismissDialog(lowPowerDialog);
            } else if (bluetoothEnableDialog != null && bluetoothEnableDialog.isShowing()) {
                ToolUtils.dismissDialog(bluetoothEnableDialog);
                // Enabling Bluetooth needs BLUETOOTH_CONNECT on Android 12 and later
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        && ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.BLUETOOTH_CONNECT)
                        != PackageManager.PERMISSION_GRANTED) return;
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivity(enableBtIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && bluetoothPermissionDialog != null && bluetoothPermissionDialog.isShowing()) {
                ToolUtils.dismissDialog(bluetoothPermissionDialog);
                // Sends the user to XXPermissions' permission activity. Nothing here waits for a
                // result; a reconnect happens only when a later failure callback finds the
                // permission granted.
                XXPermissions.startPermissionActivity(this, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
            } else if (gpsPermissionDialog != null && gpsPermissionDialog.isShowing()) {
                ToolUtils.dismissDialog(gpsPermissionDialog);
                XXPermissions.startPermissionActivity(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            } else if (gpsEnableDialog != null && gpsEnableDialog.isShowing()) {
                ToolUtils.dismissDialog(gpsEnableDialog);
                // Opens the system location settings. As with the permission pages, the fragment
                // notices a change only through a later showConnectFailed call.
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        } else if (v.getId() == R.id.left) {
            // Leaving during an update is blocked by showing the warning popup. At any other time
            // the back button closes the activity.
            if (isUpdating()) {
                showDialog();
            } else {
                requireActivity().finish();
            }
        }
    }

    public boolean isUpdating() {
        // Also true while connecting and right after a retry is confirmed, not only while data is
        // being sent, because those states show the same panel.
        return binding.firmwareUpdateProgressingCl.getVisibility() == VISIBLE;
    }
}
