/*
 * Shows the live state of one registered power device and sends it control commands, keyed by the
 * serial number stored under ITEM_SERIAL_NUMBER. initData creates a BLEControlViewPresenter for
 * that serial, and the presenter drives the screen through the BLEControlViewContract.View
 * callbacks: connection callbacks switch the layout between connected, disconnected and error
 * looks and open or close the dialogs, while showInformation passes each status report to
 * initDevice, which refreshes the modules, charts and battery dialog. User input goes the other
 * way, as hex command strings passed to bleControlViewPresenter.control.
 */
package com.beltador.niuess.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.beltador.niuess.R;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.bean.EnergyDeviceInfo;
import com.beltador.niuess.bean.EventMessage;
import com.beltador.niuess.bean.RegisterDevice;
import com.beltador.niuess.contract.BLEControlViewContract;
import com.beltador.niuess.databinding.ActivityDeviceNewOperationBinding;
import com.beltador.niuess.presenter.BLEControlViewPresenter;
import com.beltador.niuess.util.ChartUtil;
import com.beltador.niuess.util.CollectionUtils;
import com.beltador.niuess.util.Constact;
import com.beltador.niuess.util.EventBusUtils;
import com.beltador.niuess.util.LoggUtil;
import com.beltador.niuess.util.NetUtil;
import com.beltador.niuess.util.OnClickUtil;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.TimerUtil;
import com.beltador.niuess.util.ToolUtils;
import com.beltador.niuess.util.devicebind.BindDeviceManager;
import com.beltador.niuess.util.deviceconnect.ConnectType;
import com.beltador.niuess.view.BottomDialogCommon;
import com.beltador.niuess.view.DialogCommon;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

/**
 * The chart-selection and TimerUtil callbacks required by the implemented interfaces have empty or
 * log-only bodies here. The real work comes through the BLEControlViewContract.View methods that
 * the presenter calls. Fields that hold battery-dialog views stay null until initChargeDlDialog
 * runs, and initDevice dereferences them, so that dialog must be built before the first status
 * report arrives.
 */
public class DeviceOperationActivity extends BaseActivity<ActivityDeviceNewOperationBinding> implements BLEControlViewContract.View, OnChartValueSelectedListener, TimerUtil.TimerListenerCallback {

    /**
     * Drag guards, one per battery-dialog seek bar. Each is true between onStartTrackingTouch and
     * onStopTrackingTouch. While it is true, initDevice leaves that bar's progress and label
     * alone, so a status report arriving mid-drag does not jump the thumb away from the user's
     * finger.
     */
    private boolean seekBar1IsSwipe = false;
    private boolean seekBar2IsSwipe = false;
    private boolean seekBar3IsSwipe = false;
    /**
     * Views from the battery management dialog, looked up in initChargeDlDialog. initDevice writes
     * device values into them, and their listeners send the user's changes back.
     */
    private Switch lowChargeCb;
    private ConstraintLayout lowerDischargeLayout;
    private TextView chargingLimitValue;
    private TextView lowerDischargeLimitValue;
    private TextView powerValue;
    private SeekBar seekBar1;
    private SeekBar seekBar2;
    private SeekBar seekBar3;
    private TextView seekBar3MaxValue;
    private Switch chargeProtectionCb;
    private Switch dischargeProtectionCb;
    private TextView temperature;
    /**
     * Serial of the device this screen controls, read in initData. The out-of-device dialog
     * handling compares it with outOfSerialNo to decide whether the screen must close.
     */
    private String serialNo;
    /**
     * Last status report handed to showInformation. It is stored even when null, but only a
     * non-null report reaches initDevice.
     */
    private EnergyDeviceInfo info;
    private ImageView batteryProtection;
    /**
     * Id of the device named by the most recent showOutOfDevice call. When it equals serialNo,
     * both buttons of that dialog close the whole activity instead of only the dialog.
     */
    private String outOfSerialNo;
    /**
     * Chart samples, in watts, clamped below at 0. entries grows by one AC output reading per
     * report while AC is open, and connectDevice clears it. sunEntries collects input power and is
     * cleared when a report shows neither solar nor AC charging.
     */
    private List<Integer> entries = new ArrayList<>();
    private List<Integer> sunEntries = new ArrayList<>();
    /**
     * The six ambient colour check boxes, filled by initLamplight. setupLampLight and
     * cancelAllLamplightSetup walk this list to keep at most one box checked.
     */
    private final List<CheckBox> lamplightList = new ArrayList<>();
    /**
     * disposable drives the one-second fill of the AC long-press ring. closeDisposable drives the
     * rewind when the press ends early. Each start call replaces the field with a new
     * subscription.
     */
    private Disposable disposable = null, closeDisposable = null;
    /**
     * Last tick emitted by the fill timer, from 1 to 100. It is reset to 0 when the fill
     * completes, and it sets how far closeProgressBar rewinds.
     */
    private long progressSize = 0;
    /**
     * Running maximum for the AC chart's left axis. It starts at 1.0 and only grows, so one spike
     * keeps the axis high for the rest of this activity's life.
     */
    private float maxValue = 1.0f;
    /**
     * Group of battery-dialog views that initDevice hides when the device reports no lower
     * discharge limit support.
     */
    private Group groupLowerDischarge;

    /**
     * One listener shared by the flashlight modes, both DC switches and the three battery-dialog
     * switches. It picks the command from the view id and the new checked state. Weak, strong and
     * SOS behave like radio buttons: checking one silently unchecks the other two and clears the
     * ambient colours, so only one light mode appears on at a time.
     */
    private final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean b) {
            if (buttonView.getId() == R.id.weak) {
                if (b) {
                    // The listener is detached around setChecked(false) and then reattached.
                    // Without this, unchecking the other mode would re-enter this method and send
                    // its off command right after the on command just chosen.
                    binding.moduleFlashlight.strong.setOnCheckedChangeListener(null);
                    binding.moduleFlashlight.strong.setChecked(false);
                    binding.moduleFlashlight.strong.setOnCheckedChangeListener(this);
                    binding.moduleFlashlight.sos.setOnCheckedChangeListener(null);
                    binding.moduleFlashlight.sos.setChecked(false);
                    binding.moduleFlashlight.sos.setOnCheckedChangeListener(this);
                    cancelAllLamplightSetup();
                    // Fixed command strings, sent as-is without any computed suffix.
                    bleControlViewPresenter.control("FA010101FD");
                } else {
                    // Unchecking weak, strong or SOS sends the same command string in all three
                    // branches.
                    bleControlViewPresenter.control("FA010100FC");
                }
            } else if (buttonView.getId() == R.id.strong) {
                if (b) {
                    binding.moduleFlashlight.weak.setOnCheckedChangeListener(null);
                    binding.moduleFlashlight.weak.setChecked(false);
                    binding.moduleFlashlight.weak.setOnCheckedChangeListener(this);
                    binding.moduleFlashlight.sos.setOnCheckedChangeListener(null);
                    binding.moduleFlashlight.sos.setChecked(false);
                    binding.moduleFlashlight.sos.setOnCheckedChangeListener(this);
                    cancelAllLamplightSetup();
                    bleControlViewPresenter.control("FA010102FE");
                } else {
                    bleControlViewPresenter.control("FA010100FC");
                }
            } else if (buttonView.getId() == R.id.sos) {
                if (b) {
                    binding.moduleFlashlight.weak.setOnCheckedChangeListener(null);
                    binding.moduleFlashlight.weak.setChecked(false);
                    binding.moduleFlashlight.weak.setOnCheckedChangeListener(this);
                    binding.moduleFlashlight.strong.setOnCheckedChangeListener(null);
                    binding.moduleFlashlight.strong.setChecked(false);
                    binding.moduleFlashlight.strong.setOnCheckedChangeListener(this);
                    cancelAllLamplightSetup();
                    bleControlViewPresenter.control("FA010103FF");
                } else {
                    bleControlViewPresenter.control("FA010100FC");
                }
            } else if (buttonView.getId() == R.id.zlCb) {
                // Both zlCb switches build their command by adding one of two fixed tails to a
                // shared prefix, so checked and unchecked differ only in that tail.
                String order = "FA0301" + (b ? "01FF" : "00FE");
                bleControlViewPresenter.control(order);
            } else if (buttonView.getId() == R.id.lowChargeCb) {
                // Same pattern for the battery dialog's lowChargeCb. The tail depends only on the
                // new checked state.
                String order = "FA0601" + (b ? "0102" : "0001");
                bleControlViewPresenter.control(order);
            } else if (buttonView.getId() == R.id.chargeProtectionCb) {
                // Charge protection on means a charging limit of 80 and off means 100. initDevice
                // reads it back the same way: any limit other than 100 shows the switch as on. For
                // example, a limit of 90 set with seekBar1 also shows protection on.
                String order = CollectionUtils.getChargingLimit(b ? 80 : 100);
                bleControlViewPresenter.control(order);
            } else if (buttonView.getId() == R.id.dischargeProtectionCb) {
                // Discharge protection on means a lower limit of 20 and off means 0. initDevice
                // treats any non-zero limit as on.
                String order = CollectionUtils.getLowerDischargeLimit(b ? 20 : 0);
                bleControlViewPresenter.control(order);
            }
        }
    };

    private BLEControlViewPresenter bleControlViewPresenter;
    /**
     * Long-press handler for the AC button. It only acts while jlCb is selected, which marks AC as
     * on. Otherwise it returns false so the ordinary click listener runs and sends the on command.
     * While AC is on it consumes every event, so taps never reach the click listener. Holding for
     * the full fill is the only way this handler turns AC off.
     */
    private final View.OnTouchListener touchListener = (v, event) -> {
        if (!binding.moduleACOutput.jlCb.isSelected()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On press: start the 100-tick fill, enlarge the button and hide the hint.
                // setupProgressBar sends the off command by itself once the fill reaches 100.
                setupProgressBar(v);
                executeAmplifyAnimation(v);
                binding.moduleACOutput.longPressTips.setVisibility(View.GONE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Stops the fill timer where it is, so no further ticks reach the bar or trigger
                // the off command.
                disposable.dispose();
                // Compares the last tick reached with the full 100. Example: released at tick 40,
                // closeProgressBar runs the ring back from 40 to 0, the button shrinks, and
                // jldTipDialog offers to finish the action.
                if ((int) progressSize < 100) {
                    closeProgressBar();
                    executeReduceAnimation(v);
                    ToolUtils.showDialog(this, this.jldTipDialog);
                    binding.moduleACOutput.longPressTips.setVisibility(View.GONE);
                }
                break;
        }
        return true;
    };
    private BottomDialogCommon batteryDialog;
    private DialogCommon lightDialog;
    private DialogCommon bluetoothEnableDialog;
    private DialogCommon bluetoothPermissionDialog;
    private DialogCommon xTurboDialog;
    private DialogCommon gpsEnableDialog;
    private DialogCommon gpsPermissionDialog;
    private DialogCommon jldTipDialog;
    private DialogCommon reverseFirmwareDialog;
    private DialogCommon outOfDialog;
    private DialogCommon invalidDeviceDialog;
    private CompoundButton.OnCheckedChangeListener onLightCheckedChangeListener;

    /**
     * Single click handler for the page, the light dialog and every popup. The popups reuse the
     * ids confirm and cancel, so those branches find the source by testing each dialog's isShowing
     * in a fixed order, and the first one showing wins. Changing that order changes which dialog a
     * button acts on if two are open.
     */
    private final View.OnClickListener listener = view -> {
        if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.setting) {
            // Clicks less than 800 ms after the previous one are dropped, so a double tap does not
            // open two settings screens. The shared timer is stopped before leaving.
            if (OnClickUtil.isTooFast(800)) {
                return;
            }
            TimerUtil.getInstance().stop();
            ToolUtils.startActivity(context, DeviceSettingActivity.class);
        } else if (view.getId() == R.id.jlCb) {
            // Reached only while jlCb is not selected, because touchListener consumes touches
            // otherwise. The button is marked selected right away, before any status report
            // confirms it, which arms the long-press off path.
            bleControlViewPresenter.control("FA020101FE");
            binding.moduleACOutput.jlCb.setSelected(true);
        } else if (view.getId() == R.id.confirm_button) {
            connectDevice();
        } else if (view.getId() == R.id.cancel) {
            // Cancel on the Bluetooth or GPS dialogs only closes that dialog, and the connection
            // stays in whatever state the presenter reports next.
            if (bluetoothEnableDialog != null && bluetoothEnableDialog.isShowing()) {
                ToolUtils.dismissDialog(bluetoothEnableDialog);
            } else if (bluetoothPermissionDialog != null && bluetoothPermissionDialog.isShowing()) {
                ToolUtils.dismissDialog(bluetoothPermissionDialog);
            } else if (gpsEnableDialog != null && gpsEnableDialog.isShowing()) {
                ToolUtils.dismissDialog(gpsEnableDialog);
            } else if (gpsPermissionDialog != null && gpsPermissionDialog.isShowing()) {
                ToolUtils.dismissDialog(gpsPermissionDialog);
            } else if (xTurboDialog != null && xTurboDialog.isShowing()) {
                ToolUtils.dismissDialog(xTurboDialog);
            } else if (reverseFirmwareDialog != null && reverseFirmwareDialog.isShowing()) {
                // Declining the firmware dialog leaves the screen, because hideAllDialog plus
                // finish closes every popup and the activity together.
                hideAllDialog();
                finish();
            } else if (outOfDialog != null && outOfDialog.isShowing()) {
                // 解绑其他设备
                // 检测是否解除绑定的是当前设备
                if (serialNo.equals(outOfSerialNo)) {
                    // The dialog text was built in showOutOfDevice from the same comparison, so
                    // the user is told which of the two outcomes this button will have.
                    hideAllDialog();
                    finish();
                } else {
                    ToolUtils.dismissDialog(outOfDialog);
                }
            }
        } else if (view.getId() == R.id.confirm) {
            if (bluetoothEnableDialog != null && bluetoothEnableDialog.isShowing()) {
                // Starts the system request to turn Bluetooth on. The dialog stays open, and a
                // later presenter callback such as showConnected dismisses it.
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivity(enableBtIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && bluetoothPermissionDialog != null && bluetoothPermissionDialog.isShowing()) {
                XXPermissions.startPermissionActivity(this, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
            } else if (gpsPermissionDialog != null && gpsPermissionDialog.isShowing()) {
                XXPermissions.startPermissionActivity(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
                ToolUtils.dismissDialog(gpsPermissionDialog);
            } else if (gpsEnableDialog != null && gpsEnableDialog.isShowing()) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                ToolUtils.dismissDialog(gpsEnableDialog);
            } else if (xTurboDialog != null && xTurboDialog.isShowing()) {
                ToolUtils.dismissDialog(xTurboDialog);
            } else if (reverseFirmwareDialog != null && reverseFirmwareDialog.isShowing()) {
                // UpdateActivity receives the serial under the key serialNum in the extras map
                // handed to ToolUtils.startActivity.
                Map<String, String> map = new HashMap<>();
                map.put("serialNum", serialNo);
                ToolUtils.startActivity(context, UpdateActivity.class, map);
                ToolUtils.dismissDialog(reverseFirmwareDialog);
            } else if (outOfDialog != null && outOfDialog.isShowing()) {
                // 解绑其他设备
                // 检测是否解除绑定的是当前设备
                if (serialNo.equals(outOfSerialNo)) {
                    hideAllDialog();
                    finish();
                } else {
                    ToolUtils.dismissDialog(outOfDialog);
                }
            } else if (invalidDeviceDialog != null && invalidDeviceDialog.isShowing()) {
                // The invalid device dialog has only a confirm button, and confirming closes the
                // screen.
                hideAllDialog();
                finish();
            }
        } else if (view.getId() == R.id.dlClose) {
            ToolUtils.dismissDialog(lightDialog);
        } else if (view.getId() == R.id.cb) {

        } else if (view.getId() == R.id.ambient) {
            // Clearing the colour group means each opening of the light dialog starts with no
            // colour chosen. The light switch then falls back to the first colour when it is
            // turned on.
            RadioGroup colorGroup = lightDialog.getView().findViewById(R.id.colorGroup);
            colorGroup.clearCheck();
            ToolUtils.showDialog(this, lightDialog);
        } else if (view.getId() == R.id.batteryManagement) {
            ToolUtils.showDialog(this, batteryDialog);
        } else if (view.getId() == R.id.configNet) {
            ToolUtils.startActivity(this, WifiListActivity.class);
        } else if (view.getId() == R.id.jldConfirm) {
            // Confirming the tip restarts the fill as if the button were held again. Because
            // nothing is watching for a release now, the fill runs to 100 and sends the off
            // command by itself.
            setupProgressBar(binding.moduleACOutput.jlCb);
            executeAmplifyAnimation(binding.moduleACOutput.jlCb);
            ToolUtils.dismissDialog(jldTipDialog);
        } else if (view.getId() == R.id.jldCancel) {
            ToolUtils.dismissDialog(jldTipDialog);
        }

    };

    /**
     * Starts the AC-off countdown. intervalRange(1, 100, 0, 10 ms) emits 1, 2 … 100, one every 10
     * ms starting at once, on the main thread, so a full hold takes about one second. Each tick is
     * saved in progressSize and shown on the ring.
     */
    private void setupProgressBar(View v) {
        binding.moduleACOutput.jlCbProgress.setVisibility(View.VISIBLE);
        disposable = Flowable.intervalRange(1, 100, 0, 10, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            progressSize = aLong;
            binding.moduleACOutput.jlCbProgress.setProgress(Math.toIntExact(aLong));
            // On the last tick the button is deselected, the off command is sent, and the ring is
            // hidden and zeroed. progressSize goes back to 0 so the next press starts clean.
            if (aLong == 100) {
                progressSize = 0;
                binding.moduleACOutput.jlCb.setSelected(false);
                bleControlViewPresenter.control("FA020100FD");
                binding.moduleACOutput.longPressTips.setVisibility(View.GONE);
                binding.moduleACOutput.jlCbProgress.setVisibility(View.GONE);
                binding.moduleACOutput.jlCbProgress.setProgress(0);
                executeReduceAnimation(v);
            }
        });
    }

    /**
     * 关闭当前进度条
     */
    private void closeProgressBar() {
        // Rewinds the ring from progressSize to zero at 5 ms per step, which is twice as fast as
        // the fill. Example: progressSize 40 shows 39, 38 … 0 over about 200 ms. A progressSize of
        // 0 gives an empty range, so nothing is drawn.
        closeDisposable = Flowable.intervalRange(1, progressSize, 0, 5, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            binding.moduleACOutput.jlCbProgress.setProgress(Math.toIntExact(progressSize - aLong));
            if (aLong == 0) {
                closeDisposable.dispose();
            }
        });
    }

    private void executeAmplifyAnimation(View v) {
        // Scales from 1.2 to 1.25 around the centre for 100 ms and plays once in reverse.
        // fillAfter keeps the button at 1.2 for as long as it is held.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.2f, 1.25f, 1.2f, 1.25f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 设置动画效果执行的时间
        scaleAnimation.setDuration(100);
        scaleAnimation.setRepeatCount(1);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        v.startAnimation(scaleAnimation);
    }

    private void executeReduceAnimation(View v) {
        // Scales from 1.0 to 0.95 twice with RESTART, about 200 ms, and fillAfter keeps the final
        // scale. Starting this animation replaces the enlarged one on the same view.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.95f, 1f, 0.95f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 设置动画效果执行的时间
        scaleAnimation.setDuration(100);
        scaleAnimation.setRepeatCount(1);
        scaleAnimation.setRepeatMode(Animation.RESTART);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        v.startAnimation(scaleAnimation);
    }

    @Override
    protected void initData() {
        // The serial saved by an earlier screen is required. An empty value throws AssertionError,
        // which aborts the activity instead of running the presenter without a target.
        statusColor(R.color.color_fafafa);
        setTitlePadding(binding.titleLayout);
        binding.back.setOnClickListener(listener);
        setCancelOutside(true);
        // Both line charts are set up here, before any sample can be added through
        // ChartUtil.addEntry.
        ChartUtil.chart_init(binding.moduleACOutput.mChart);
        ChartUtil.chart_init(binding.moduleSolarEnergyInputConnect.lineChart);
        serialNo = ShareUtils.getString("ITEM_SERIAL_NUMBER", null);
        if (TextUtils.isEmpty(serialNo)) {
            throw new AssertionError("序列号不能为空");
        }
        ShareUtils.putString("SERIAL_NUMBER", serialNo);
        //给其他界面留SN码
        bleControlViewPresenter = new BLEControlViewPresenter(getApplication(), getLifecycle(), serialNo, this);
    }

    /**
     * Clears only the AC samples, so every new connection starts that chart empty. sunEntries is
     * left to initDevice.
     */
    private void connectDevice() {
        entries.clear();
        bleControlViewPresenter.connect();
    }

    /**
     * The order of the setup calls matters. lightDialog and initLamplight both assign
     * onLightCheckedChangeListener, and initLamplight runs second, so the field holds the
     * colour-checkbox listener that setupLampLight and cancelAllLamplightSetup reattach.
     * initChargeDlDialog fills the battery views that initDevice uses.
     */
    @Override
    protected void initView() {
        binding.module12vDC.zlCb.setOnCheckedChangeListener(onCheckedChangeListener);
        binding.moduleUSBContainDCControl.zlCb.setOnCheckedChangeListener(onCheckedChangeListener);
        binding.moduleFlashlight.weak.setOnCheckedChangeListener(onCheckedChangeListener);
        binding.moduleFlashlight.strong.setOnCheckedChangeListener(onCheckedChangeListener);
        binding.moduleFlashlight.sos.setOnCheckedChangeListener(onCheckedChangeListener);
        lightDialog();
        initLamplight();
        initChargeDlDialog();
        initJldTipDialog();
        binding.moduleACOutput.jlCb.setOnClickListener(listener);
        binding.moduleACOutput.jlCb.setOnTouchListener(touchListener);
        binding.setting.setOnClickListener(listener);
        binding.configNet.setOnClickListener(listener);
        binding.moduleScaleConnect.scale.batteryManagement.setOnClickListener(listener);

        // The model and protocol type of the registered device decide the layout. Protocol type 2
        // shows the network setup button, and any other value keeps its space but hides it.
        String sn = ShareUtils.getString("ITEM_SERIAL_NUMBER", null);
        if (TextUtils.isEmpty(sn)) {
            throw new AssertionError("序列号不能为空");
        }
        binding.sn.setText(String.valueOf("SN: " + sn));
        RegisterDevice.Result device = BindDeviceManager.getInstance(getApplicationContext()).getDevice(sn);
        if (device.getProtocolType() == 2){
            binding.configNet.setVisibility(View.VISIBLE);
        }else{
            binding.configNet.setVisibility(View.INVISIBLE);
        }
        // Of the two model groups, the first shows the separate DC and USB modules, and the second
        // shows the combined USB/DC module and the ambient light. A model matching neither case
        // keeps the layout's default visibility.
        switch (device.getModel()) {
            case "NE-700":
            case "NE-700PRO":
                binding.moduleDCOutput.setVisibility(View.VISIBLE);
                binding.moduleUSBContainDCControl.getRoot().setVisibility(View.GONE);
                binding.moduleLamplight.getRoot().setVisibility(View.GONE);
                binding.moduleUSB.root.setVisibility(View.VISIBLE);
                break;
            case "NE-1200":
            case "NE-1200PRO":
                binding.moduleDCOutput.setVisibility(View.GONE);
                binding.moduleUSBContainDCControl.getRoot().setVisibility(View.VISIBLE);
                binding.moduleLamplight.getRoot().setVisibility(View.VISIBLE);
                binding.moduleUSB.root.setVisibility(View.GONE);
                break;
        }
        // The screen starts in the disconnected look, with controls disabled and the offline mask
        // shown, until the presenter reports a connection.
        bluetoothConnectState(ViewState.DISCONNECTED);
    }

    private void initLamplight() {
        lamplightList.add(binding.moduleLamplight.color1);
        lamplightList.add(binding.moduleLamplight.color2);
        lamplightList.add(binding.moduleLamplight.color3);
        lamplightList.add(binding.moduleLamplight.color4);
        lamplightList.add(binding.moduleLamplight.color5);
        lamplightList.add(binding.moduleLamplight.color6);
        // Checking a colour builds "FA070401" + "0000" + that box's code and appends the suffix
        // that CollectionUtils derives from the command. The codes per box are color1 01, color2
        // 04, color3 02, color4 06, color5 03 and color6 05. %S upper-cases its arguments, which
        // here are digits only.
        onLightCheckedChangeListener = (buttonView, isChecked) -> {
            if (isChecked) {
                String command = "";
                if (buttonView.getId() == R.id.color1) {
                    command = String.format("FA070401%S%S", "0000", "01");
                    setupLampLight(R.id.color1);
                } else if (buttonView.getId() == R.id.color2) {
                    command = String.format("FA070401%S%S", "0000", "04");
                    setupLampLight(R.id.color2);
                } else if (buttonView.getId() == R.id.color3) {
                    command = String.format("FA070401%S%S", "0000", "02");
                    setupLampLight(R.id.color3);
                } else if (buttonView.getId() == R.id.color4) {
                    command = String.format("FA070401%S%S", "0000", "06");
                    setupLampLight(R.id.color4);
                } else if (buttonView.getId() == R.id.color5) {
                    command = String.format("FA070401%S%S", "0000", "03");
                    setupLampLight(R.id.color5);
                } else if (buttonView.getId() == R.id.color6) {
                    command = String.format("FA070401%S%S", "0000", "05");
                    setupLampLight(R.id.color6);
                }

                // Example: color3 gives "FA0704010000" + "02" followed by getHex(getCrcLen(...))
                // of that string. The codes are sent to the presenter in this form.
                String colorCommand = command + CollectionUtils.getHex(CollectionUtils.getCrcLen(command));
                bleControlViewPresenter.control(colorCommand);
                binding.moduleLamplight.ambientState.setText(getString(R.string.ambient_open));

                // Choosing an ambient colour also unchecks all three flashlight modes with their
                // listener detached. This mirrors the flashlight branches, which clear the
                // colours, and no flashlight command is sent.
                binding.moduleFlashlight.weak.setOnCheckedChangeListener(null);
                binding.moduleFlashlight.weak.setChecked(false);
                binding.moduleFlashlight.weak.setOnCheckedChangeListener(onCheckedChangeListener);
                binding.moduleFlashlight.strong.setOnCheckedChangeListener(null);
                binding.moduleFlashlight.strong.setChecked(false);
                binding.moduleFlashlight.strong.setOnCheckedChangeListener(onCheckedChangeListener);
                binding.moduleFlashlight.sos.setOnCheckedChangeListener(null);
                binding.moduleFlashlight.sos.setChecked(false);
                binding.moduleFlashlight.sos.setOnCheckedChangeListener(onCheckedChangeListener);
            } else {
                // Unchecking the lit colour sends a fixed off command and greys out every box.
                bleControlViewPresenter.control("FA07040000000005");
                cancelAllLamplightSetup();
                binding.moduleLamplight.ambientState.setText(getString(R.string.ambient_close));

            }
        };
        // Every box gets the same listener instance, so one lambda serves all six and tells them
        // apart by id.
        for (CheckBox checkBox : lamplightList) {
            checkBox.setOnCheckedChangeListener(onLightCheckedChangeListener);
        }
    }

    /**
     * Makes id the only checked box at full opacity and dims the others to 0.5. Listeners are
     * detached while setting each box, so this can be called from device reports in initDevice
     * without sending commands back.
     */
    private void setupLampLight(int id) {
        for (CheckBox checkBox : lamplightList) {
            if (checkBox.getId() != id) {
                checkBox.setAlpha(0.5f);
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(false);
                checkBox.setOnCheckedChangeListener(onLightCheckedChangeListener);
            } else {
                checkBox.setAlpha(1.0f);
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(true);
                checkBox.setOnCheckedChangeListener(onLightCheckedChangeListener);
            }
        }
    }

    /**
     * Unchecks and dims every colour box without sending anything, then shows the closed label.
     * The connection states, flashlight choices and reports without an ambient light all use it.
     */
    private void cancelAllLamplightSetup() {
        for (CheckBox checkBox : lamplightList) {
            checkBox.setAlpha(0.5f);
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(false);
            checkBox.setOnCheckedChangeListener(onLightCheckedChangeListener);
        }
        binding.moduleLamplight.ambientState.setText(getString(R.string.ambient_close));
    }

    /**
     * Builds the ambient light dialog once. The percentage label follows the brightness seek bar.
     * effectGroup picks an effect: the first two effects combine a mode word, 0000 or 0001, with
     * the checked entry of colorGroup, and the other three send fixed commands and show
     * colorGroup1 instead. colorGroup changes are sent only while lightSwitch is on.
     */
    @SuppressLint("SetTextI18n")
    private void lightDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.lights_dialog, null, false);
        lightDialog = new DialogCommon(this, view);
        AppCompatTextView percentage = view.findViewById(R.id.percentage);
        LinearLayoutCompat dialogLayout = view.findViewById(R.id.dialogLayout);
        SeekBar seekBar = view.findViewById(R.id.seekBar);
        // Shows the seek bar's starting progress at once, before any drag event arrives.
        percentage.setText(seekBar.getProgress() + "%");
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                percentage.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                percentage.setText(seekBar.getProgress() + "%");
            }
        });
        SwitchCompat cb = view.findViewById(R.id.cb);
        cb.setOnClickListener(listener);
        percentage.setBackground(ToolUtils.getGradientDrawable(Constact.RADIUS_20F, "#FFFFFF"));
        dialogLayout.setBackground(ToolUtils.getGradientDrawable(Constact.RADIUS_60F, "#F7F7F7"));
        RadioGroup effectGroup = view.findViewById(R.id.effectGroup);
        RadioGroup colorGroup = view.findViewById(R.id.colorGroup);
        RadioGroup colorGroup1 = view.findViewById(R.id.colorGroup1);
        RadioButton group1 = view.findViewById(R.id.group1);
        RadioButton group2 = view.findViewById(R.id.group2);
        // The child count is read once. The loops below cast every child of colorGroup to
        // RadioButton, so the group must contain only radio buttons.
        final int radioCount = colorGroup.getChildCount();
        effectGroup.setOnCheckedChangeListener((group, checkedId) -> {
            String effectOrder = "", effectOrder1 = "";
            if (checkedId == R.id.group1) {
                colorGroup.setVisibility(View.VISIBLE);
                colorGroup1.setVisibility(View.GONE);
                // The colour code here is the checked button's position plus one, written as "0" +
                // number. Example: the third button gives "03", so the command is "FA070401000003"
                // followed by its suffix. If nothing is checked, effectOrder1 stays empty and only
                // the suffix computed for the empty string is sent.
                for (int i = 0; i < radioCount; i++) {
                    RadioButton radio = (RadioButton) colorGroup.getChildAt(i);
                    if (radio.isChecked()) {
                        effectOrder1 = String.format("FA0704010000%S", 0 + "" + (i + 1));
                    }
                }
                // The second effect follows the same path with the mode word 0001 in place of
                // 0000.
                effectOrder = effectOrder1 + CollectionUtils.getHex(CollectionUtils.getCrcLen(effectOrder1));
            } else if (checkedId == R.id.group2) {
                colorGroup.setVisibility(View.VISIBLE);
                colorGroup1.setVisibility(View.GONE);
                for (int i = 0; i < radioCount; i++) {
                    RadioButton radio = (RadioButton) colorGroup.getChildAt(i);
                    if (radio.isChecked()) {
                        effectOrder1 = String.format("FA0704010001%S", 0 + "" + (i + 1));
                    }
                }
                effectOrder = effectOrder1 + CollectionUtils.getHex(CollectionUtils.getCrcLen(effectOrder1));
            } else if (checkedId == R.id.group3) {
                // The three remaining effects swap in colorGroup1, and their commands are complete
                // fixed strings with no computed suffix.
                colorGroup.setVisibility(View.GONE);
                colorGroup1.setVisibility(View.VISIBLE);
                effectOrder = "FA07040100020007";
            } else if (checkedId == R.id.group4) {
                colorGroup.setVisibility(View.GONE);
                colorGroup1.setVisibility(View.VISIBLE);
                effectOrder = "FA07040100030008";
            } else if (checkedId == R.id.group5) {
                colorGroup.setVisibility(View.GONE);
                colorGroup1.setVisibility(View.VISIBLE);
                effectOrder = "FA07040100040009";
            }
            LoggUtil.e("HEX===" + effectOrder);
            bleControlViewPresenter.control(effectOrder);
        });
        SwitchCompat lightSwitch = view.findViewById(R.id.lightSwitch);
        // Colour picks in the dialog send nothing while the dialog's light switch is off. The mode
        // word comes from whichever of group1 or group2 is checked, and with neither checked order
        // stays empty before its suffix is added.
        colorGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (!lightSwitch.isChecked()) {
                return;
            }
            String order = "";
            if (checkedId == R.id.color1) {
                if (group1.isChecked()) {
                    // Unlike the effect listener, colours here use fixed per-id codes: color2
                    // gives 04 and color4 gives 06, and positions are not used.
                    order = String.format("FA070401%S%S", "0000", "01");
                } else if (group2.isChecked()) {
                    order = String.format("FA070401%S%S", "0001", "01");
                }
            } else if (checkedId == R.id.color2) {
                if (group1.isChecked()) {
                    order = String.format("FA070401%S%S", "0000", "04");

                } else if (group2.isChecked()) {
                    order = String.format("FA070401%S%S", "0001", "04");
                }
            } else if (checkedId == R.id.color3) {
                if (group1.isChecked()) {
                    order = String.format("FA070401%S%S", "0000", "02");

                } else if (group2.isChecked()) {
                    order = String.format("FA070401%S%S", "0001", "02");
                }
            } else if (checkedId == R.id.color4) {
                if (group1.isChecked()) {
                    order = String.format("FA070401%S%S", "0000", "06");

                } else if (group2.isChecked()) {
                    order = String.format("FA070401%S%S", "0001", "06");
                }
            } else if (checkedId == R.id.color5) {
                if (group1.isChecked()) {
                    order = String.format("FA070401%S%S", "0000", "03");

                } else if (group2.isChecked()) {
                    order = String.format("FA070401%S%S", "0001", "03");
                }
            } else if (checkedId == R.id.color6) {
                if (group1.isChecked()) {
                    order = String.format("FA070401%S%S", "0000", "05");

                } else if (group2.isChecked()) {
                    order = String.format("FA070401%S%S", "0001", "05");
                }
            }

            order = order + CollectionUtils.getHex(CollectionUtils.getCrcLen(order));
            LoggUtil.e("HEX===" + order);
            bleControlViewPresenter.control(order);
        });
        // The switch keeps this lambda, but the assignment to onLightCheckedChangeListener is
        // later replaced by initLamplight. Turning the switch on with no colour chosen checks
        // color1 first, so a command always names a colour.
        lightSwitch.setOnCheckedChangeListener(onLightCheckedChangeListener = (buttonView, isChecked) -> {
            if (isChecked) {
                String order = "";
                int checkedId = colorGroup.getCheckedRadioButtonId();
                if (checkedId == -1) {
                    checkedId = R.id.color1;
                    colorGroup.check(checkedId);
                }
                if (checkedId == R.id.color1) {
                    if (group1.isChecked()) {
                        order = String.format("FA070401%S%S", "0000", "01");
                    } else if (group2.isChecked()) {
                        order = String.format("FA070401%S%S", "0001", "01");
                    }
                } else if (checkedId == R.id.color2) {
                    if (group1.isChecked()) {
                        order = String.format("FA070401%S%S", "0000", "04");

                    } else if (group2.isChecked()) {
                        order = String.format("FA070401%S%S", "0001", "04");
                    }
                } else if (checkedId == R.id.color3) {
                    if (group1.isChecked()) {
                        order = String.format("FA070401%S%S", "0000", "02");

                    } else if (group2.isChecked()) {
                        order = String.format("FA070401%S%S", "0001", "02");
                    }
                } else if (checkedId == R.id.color4) {
                    if (group1.isChecked()) {
                        order = String.format("FA070401%S%S", "0000", "06");

                    } else if (group2.isChecked()) {
                        order = String.format("FA070401%S%S", "0001", "06");
                    }
                } else if (checkedId == R.id.color5) {
                    if (group1.isChecked()) {
                        order = String.format("FA070401%S%S", "0000", "03");

                    } else if (group2.isChecked()) {
                        order = String.format("FA070401%S%S", "0001", "03");
                    }
                } else if (checkedId == R.id.color6) {
                    if (group1.isChecked()) {
                        order = String.format("FA070401%S%S", "0000", "05");

                    } else if (group2.isChecked()) {
                        order = String.format("FA070401%S%S", "0001", "05");
                    }
                }
                order = order + CollectionUtils.getHex(CollectionUtils.getCrcLen(order));
                LoggUtil.e("HEX===" + order);
                bleControlViewPresenter.control(order);
            } else {
                // Turning the switch off sends the same fixed off command used by the colour check
                // boxes.
                bleControlViewPresenter.control("FA07040000000005");
            }
        });
        view.findViewById(R.id.dlClose).setOnClickListener(listener);
        lightDialog.setCancel(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is read again on every resume rather than once, so it follows the stored
        // device record. requireNonNull throws if the serial has no registered device, and an
        // empty name falls back to the device's type name.
        String sn = ShareUtils.getString("ITEM_SERIAL_NUMBER", null);
        if (TextUtils.isEmpty(sn)) {
            throw new AssertionError("序列号不能为空");
        }
        RegisterDevice.Result device = BindDeviceManager.getInstance(getApplicationContext()).getDevice(sn);
        String title;
        if (TextUtils.isEmpty(Objects.requireNonNull(device).getName())) {
            title = device.getTypeName();
        } else {
            title = device.getName();
        }
        binding.title.setText(title);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the shared TimerUtil whenever the screen leaves the foreground. The settings
        // button does the same before navigating.
        TimerUtil.getInstance().stop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_new_operation;
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    @Override
    public void onNothingSelected() {
    }

    /**
     * Subscribes to EventMessage events on the bus without acting on them. onDestroy unregisters
     * the bus.
     */
    @Subscribe
    public void onEvent(EventMessage message) {
    }

    @Override
    protected void hasNet(boolean has) {
        super.hasNet(has);
        // A regained network triggers a reconnect only when the presenter already reports
        // Bluetooth enabled and a connection. It also needs either the WIFI flag while
        // NetUtil.wifiIsNiu holds, or the BLUETOOTH flag, which defaults to true. connectDevice
        // also clears the AC chart.
        if (has && bleControlViewPresenter.isBlueEnable() && bleControlViewPresenter.isConnect()) {
            if ((NetUtil.wifiIsNiu(this) && ShareUtils.getBoolean("WIFI", false)) || ShareUtils.getBoolean("BLUETOOTH", true)) {
                if (!isFinishing()) {
                    connectDevice();
                }
            }
        }
    }

    /**
     * 解析设备数据
     *
     * @param info EnergyDeviceInfo
     */
    @SuppressLint("StringFormatMatches")
    private void initDevice(EnergyDeviceInfo info) {
        // Applies one status report to the whole screen. Numeric fields arrive as strings and go
        // through Integer.parseInt, so a non-numeric value throws here. When both solar and AC
        // charging flags are 1, the AC text replaces the solar text, and both readings are
        // appended, adding two samples to the input chart in one report.
        if (info.getLightCharge() == 1) {
            binding.moduleSolarEnergyInputConnect.charge.setText(getString(R.string.common_solar_energy, info.getLightChargePower()));
            binding.moduleSolarEnergyInputConnect.getRoot().setVisibility(View.VISIBLE);
            sunEntries.add(Math.max(0, Integer.parseInt(info.getLightChargePower())));
            ChartUtil.addEntry(sunEntries, binding.moduleSolarEnergyInputConnect.lineChart);
        }
        if (info.getAcCharge() == 1) { // ac充电的优先级大于太阳能，因此，覆盖文案
            binding.moduleSolarEnergyInputConnect.charge.setText(getString(R.string.common_ac_w, info.getAcChargePower()));
            binding.moduleSolarEnergyInputConnect.getRoot().setVisibility(View.VISIBLE);
            sunEntries.add(Math.max(0, Integer.parseInt(info.getAcChargePower())));
            ChartUtil.addEntry(sunEntries, binding.moduleSolarEnergyInputConnect.lineChart);
        }

        // Without either kind of charging the input chart history is dropped, so the next charging
        // period starts with an empty line.
        if (info.getLightCharge() != 1 && info.getAcCharge() != 1) {
            sunEntries.clear();
            binding.moduleSolarEnergyInputConnect.getRoot().setVisibility(View.GONE);
        }

        if (info.getAcIsOpen() == 1) {
            entries.add(Math.max(0, Integer.parseInt(info.getOutAcPower())));
            ChartUtil.addEntry(entries, binding.moduleACOutput.mChart);
        }

        // seekBar1 is offset by 50: a charging limit of 80 puts the thumb at 30, and its listener
        // adds 50 back when showing and sending. The bar is skipped while the user drags it.
        if (!seekBar1IsSwipe) {
            seekBar1.setProgress(Integer.parseInt(info.getChargingLimit()) - 50);
            chargingLimitValue.setText(info.getChargingLimit() + "%");
        }

        // Switches to the connected look on every report. This resets the indicator to "0" and the
        // titles to bare strings, and the lines below overwrite them with this report's values.
        bluetoothConnectState(ViewState.CONNECTED);

        binding.moduleACOutput.title.setText(getString(R.string.common_ac_w, info.getOutAcPower()));
        /*
         * dc逻辑
         */
        binding.module12vDC.dcTitle.setText(getString(R.string.dc_space, info.getOutDcPower()));
        // A DC power of "0" shows the combined module's DC box unchecked with the plain 12 V
        // label. Any other value shows it checked with the wattage.
        binding.moduleUSBContainDCControl.dc12vCb.setText(info.getOutDcPower() + "W");
        binding.moduleUSBContainDCControl.dc12vCb.setChecked(!info.getOutDcPower().equals("0"));

        if (!info.getOutDcPower().equals("0")) {
            binding.moduleUSBContainDCControl.dc12vCb.setChecked(true);
            binding.moduleUSBContainDCControl.dc12vCb.setText(info.getOutDcPower() + "W");
        } else {
            binding.moduleUSBContainDCControl.dc12vCb.setChecked(false);
            binding.moduleUSBContainDCControl.dc12vCb.setText(getString(R.string.dc_12v));
        }
        // These labels read each box's checked state before this report sets it further down. The
        // text therefore follows the state left by the previous report.
        if (binding.moduleUSBContainDCControl.usb1Cb.isChecked()) {
            binding.moduleUSBContainDCControl.usb1Cb.setText(info.getUsbA1OutPower() + "W");
        } else {
            binding.moduleUSBContainDCControl.usb1Cb.setText("FAST");
        }
        if (binding.moduleUSBContainDCControl.usb2Cb.isChecked()) {
            binding.moduleUSBContainDCControl.usb2Cb.setText(info.getUsbA2OutPower() + "W");
        } else {
            binding.moduleUSBContainDCControl.usb2Cb.setText("FAST");
        }
        if (binding.moduleUSBContainDCControl.usb3Cb.isChecked()) {
            binding.moduleUSBContainDCControl.usb3Cb.setText(info.getUsbA3OutPower() + "W");
        } else {
            binding.moduleUSBContainDCControl.usb3Cb.setText("FAST");
        }
        if (binding.moduleUSBContainDCControl.usb4Cb.isChecked()) {
            binding.moduleUSBContainDCControl.usb4Cb.setText(info.getUsbA4OutPower() + "W");
        } else {
            binding.moduleUSBContainDCControl.usb4Cb.setText("FAST");
        }

        if (binding.moduleUSBContainDCControl.typeC1Cb.isChecked()) {
            binding.moduleUSBContainDCControl.typeC1Cb.setText(info.getTypeC1OutPower() + "W");
        } else {
            binding.moduleUSBContainDCControl.typeC1Cb.setText("TYPE-C");
        }
        if (binding.moduleUSBContainDCControl.typeC2Cb.isChecked()) {
            binding.moduleUSBContainDCControl.typeC2Cb.setText(info.getTypeC2OutPower() + "W");
        } else {
            binding.moduleUSBContainDCControl.typeC2Cb.setText("TYPE-C");
        }

        binding.moduleInOutTabConnect.outTotalPower.setText(info.getOutTotalPower());
        binding.moduleScaleConnect.scale.indicateTv.setText(info.getAvailablePower());

        TypedArray ar = getResources().obtainTypedArray(R.array.scaleIds);
        ar.recycle();

        // lowChargeCb, chargeProtectionCb and dischargeProtectionCb carry the shared command
        // listener, so each is set with the listener detached. Otherwise every report would send
        // the shown state straight back to the device.
        if (info.getChargingRate() == 1) {
            lowChargeCb.setOnCheckedChangeListener(null);
            lowChargeCb.setChecked(true);
            lowChargeCb.setOnCheckedChangeListener(onCheckedChangeListener);
        } else {
            lowChargeCb.setOnCheckedChangeListener(null);
            lowChargeCb.setChecked(false);
            lowChargeCb.setOnCheckedChangeListener(onCheckedChangeListener);
        }
        if (Integer.parseInt(info.getChargingLimit()) != 100) {
            chargeProtectionCb.setOnCheckedChangeListener(null);
            chargeProtectionCb.setChecked(true);
            chargeProtectionCb.setOnCheckedChangeListener(onCheckedChangeListener);
        } else {
            chargeProtectionCb.setOnCheckedChangeListener(null);
            chargeProtectionCb.setChecked(false);
            chargeProtectionCb.setOnCheckedChangeListener(onCheckedChangeListener);
        }
        // When the device supports a lower discharge limit, seekBar2's progress equals the limit
        // in percent with no offset, and protection shows on for any non-zero limit. Without
        // support only groupLowerDischarge is hidden.
        if (info.isSupportLowerDischargeLimit()) {
            lowerDischargeLayout.setVisibility(View.VISIBLE);
            if (!seekBar2IsSwipe) {
                seekBar2.setProgress(info.getDcTypeOrLowerDischargeLimit());
                lowerDischargeLimitValue.setText(info.getDcTypeOrLowerDischargeLimit() + "%");
            }
            dischargeProtectionCb.setOnCheckedChangeListener(null);
            dischargeProtectionCb.setChecked(info.getDcTypeOrLowerDischargeLimit() != 0);
            dischargeProtectionCb.setOnCheckedChangeListener(onCheckedChangeListener);
        } else {
            groupLowerDischarge.setVisibility(View.GONE);

        }

        // The protection image covers four cases from the two switches just set: both on, only
        // charge, only discharge, or neither, which shows the closed image.
        if (chargeProtectionCb.isChecked() && dischargeProtectionCb.isChecked()) {
            batteryProtection.setImageResource(R.drawable.img_meanwhile_open);
        } else {
            batteryProtection.setImageResource(R.drawable.img_meanwhile_close);
            if (chargeProtectionCb.isChecked() && !dischargeProtectionCb.isChecked()) {
                batteryProtection.setImageResource(R.drawable.img_charging_protection);
            } else if (!chargeProtectionCb.isChecked() && dischargeProtectionCb.isChecked()) {
                batteryProtection.setImageResource(R.drawable.img_discharge_protection);
            }
        }

        String sn = ShareUtils.getString("ITEM_SERIAL_NUMBER", null);
        RegisterDevice.Result device = BindDeviceManager.getInstance(getApplicationContext()).getDevice(sn);

        // A serial with no registered device ends the refresh here. The charge power bar,
        // temperature, endurance, outputs and ambient light then keep their previous values.
        if (device == null) {
            return;
        }

        LoggUtil.e("getPowerValue==" + info.getPowerValue());
        // The device reports a charge power level, and the bar position moves in steps of 10. For
        // the first model group in initView, levels 1 to 6 map to 0 … 50 and 100 … 600 W, and the
        // PRO variant shows 660 W at level 6. Other models map levels 2 to 10 to 0 … 80 and 200 …
        // 1000 W.
        if (!seekBar3IsSwipe) {
            if ("NE-700".equals(device.getModel()) || "NE-700PRO".equals(device.getModel())) {
                if (info.getPowerValue() == 1) {
                    seekBar3.setProgress(0);
                    powerValue.setText(getString(R.string.chargeMaxLimitValue, "100W"));
                } else if (info.getPowerValue() == 2) {
                    seekBar3.setProgress(10);
                    powerValue.setText(getString(R.string.chargeMaxLimitValue, "200W"));
                } else if (info.getPowerValue() == 3) {
                    seekBar3.setProgress(20);
                    powerValue.setText(getString(R.string.chargeMaxLimitValue, "300W"));
                } else if (info.getPowerValue() == 4) {
                    seekBar3.setProgress(30);
                    powerValue.setText(getString(R.string.chargeMaxLimitValue, "400W"));
                } else if (info.getPowerValue() == 5) {
                    seekBar3.setProgress(40);
                    powerValue.setText(getString(R.string.chargeMaxLimitValue, "500W"));
                } else if (info.getPowerValue() == 6) {
                    seekBar3.setProgress(50);
                    if ("NE-700PRO".equals(device.getModel())) {
                        powerValue.setText(getString(R.string.chargeMaxLimitValue, "660W"));
                    } else {
                        powerValue.setText(getString(R.string.chargeMaxLimitValue, "600W"));
                    }
                }
            } else {
                if (info.getPowerValue() == 2) {
                    seekBar3.setProgress(0);
                    powerValue.setText(getString(R.string.chargeMaxLimitValue, "200W"));
                } else if (info.getPowerValue() == 3) {
                    seekBar3.setProgress(10);
                    powerValue.setText(getString(R.string.chargeMaxLimitValue, "300W"));
                } else if (info.getPowerValue() == 4) {
                    seekBar3.setProgress(20);
                    powerValue.setText(getString(R.string.chargeMaxLimitValue, "400W"));
                } else if (info.getPowerValue() == 5) {
                    seekBar3.setProgress(30);
                    powerValue.setText(getString(R.string.chargeMaxLimitValue, "500W"));
                } else if (info.getPowerValue() == 6) {
                    seekBar3.setProgress(40);
                    powerValue.setText(getString(R.string.chargeMaxLimitValue, "600W"));
                } else if (info.getPowerValue() == 7) {
                    seekBar3.setProgress(50);
                    powerValue.setText(getString(R.string.chargeMaxLimitValue, "700W"));
                } else if (info.getPowerValue() == 8) {
                    seekBar3.setProgress(60);
                    powerValue.setText(getString(R.string.chargeMaxLimitValue, "800W"));
                } else if (info.getPowerValue() == 9) {
                    seekBar3.setProgress(70);
                    powerValue.setText(getString(R.string.chargeMaxLimitValue, "900W"));
                } else if (info.getPowerValue() == 10) {
                    seekBar3.setProgress(80);
                    powerValue.setText(getString(R.string.chargeMaxLimitValue, "1000W"));
                } else {
                    // For the other models, any level outside 2 to 10 lands on the top step,
                    // progress 90 and 1100 W. For the first group an unmatched level leaves the
                    // bar unchanged.
                    seekBar3.setProgress(90);
                    powerValue.setText(getString(R.string.chargeMaxLimitValue, "1100W"));
                }
            }
        }

        // The warning appears at a reported temperature of 50 or more, judged on the raw value
        // before any unit conversion.
        if (Integer.parseInt(info.getTemperature()) >= 50) {
            binding.temperatureWarn.setVisibility(View.VISIBLE);
        } else {
            binding.temperatureWarn.setVisibility(View.GONE);
        }

        // The unit preference defaults to the Celsius string, so Fahrenheit appears only when
        // UNIT_KEY holds something else. Conversion is round(t × 1.8 + 32): 25 gives 77 and 50
        // gives 122.
        if (getString(R.string.C).equals(ShareUtils.getString("UNIT_KEY", getString(R.string.C)))) {
            temperature.setText("+" + info.getTemperature() + getString(R.string.C));
        } else {
            int temp = (int) Math.round((Double.parseDouble(info.getTemperature()) * 1.8 + 32));
            temperature.setText("+" + String.valueOf(temp) + getString(R.string.F));
        }
        LoggUtil.e("AvailablePower==" + info.getAvailablePower() + "Temperature==" + info.getTemperature());
        LoggUtil.e("AvailablePower==" + String.format(Locale.CHINA, "%.0f", Math.floor(Integer.parseInt(info.getAvailablePower()) / 10)) + "Temperature==" + String.format(Locale.CHINA, "%.0f", Math.floor(Integer.parseInt(info.getTemperature()) / 10)));

        // Remaining time is hours plus minutes as a fraction of an hour. Example: hour 3 and min
        // 30 give 0.5, then 3.5, shown as "3.5". Min 0 gives "3.0". Locale.CHINA writes a dot
        // decimal separator, so Double.parseDouble can read the formatted text back. Values of 100
        // or more are shown as "100".
        double min = info.getMin() > 0 ? info.getMin() / 60.0 : info.getMin();
        Double minStr = info.getHour() + Double.parseDouble(String.format(Locale.CHINA, "%.1f", min));
        String xhTime = String.format(Locale.CHINA, "%.1f", minStr);
        binding.moduleInOutTabConnect.endurance.setText(Double.parseDouble(xhTime) >= 100 ? "100" : xhTime);
        binding.moduleInOutTabConnect.enduranceTip.setText(getString(R.string.common_endurance));
        binding.moduleScaleConnect.scale.devicePowerTv.setText(getString(R.string.device_power));
        binding.moduleScaleConnect.scale.devicePowerTv.setTextColor(ContextCompat.getColor(context, R.color.color_b6b5b8));

        // Status 1 or 3 counts as charging: the tip changes to the expected-time wording, the
        // label turns green, and the animation starts only if it is not already running, so
        // repeated reports do not restart it.
        if (info.getDeviceStatus() == 1 || info.getDeviceStatus() == 3) {
            binding.moduleInOutTabConnect.enduranceTip.setText(getString(R.string.common_expected));
            binding.moduleScaleConnect.scale.devicePowerTv.setTextColor(ContextCompat.getColor(context, R.color.color_4fab83));
            binding.moduleScaleConnect.scale.devicePowerTv.setText(getString(R.string.common_charging));
            if (!binding.moduleScaleConnect.scale.chargingAnimation.isAnimating()) {
                binding.moduleScaleConnect.scale.chargingAnimation.playAnimation();
            }
        } else {
            if (binding.moduleScaleConnect.scale.chargingAnimation.isAnimating()) {
                binding.moduleScaleConnect.scale.chargingAnimation.cancelAnimation();
            }
        }

        // An open DC output ticks the DC boxes in both module layouts and fills their watt labels,
        // with "0" when the power string is empty. Only the zlCb switches carry the command
        // listener, so only they are detached while being set.
        if (info.getDcIsOpen() == 1) {
            binding.module12vDC.zlCb.setOnCheckedChangeListener(null);
            binding.module12vDC.zlCb.setChecked(true);
            binding.moduleUSBContainDCControl.dc12vCb.setChecked(true);
            binding.module12vDC.dc12vCb.setChecked(true);
            binding.module12vDC.dc12vCb.setText(TextUtils.isEmpty(info.getOutDcPower()) ? "0" : info.getOutDcPower() + "W");
            binding.module12vDC.dcTitle.setText(getString(R.string.dc_space, TextUtils.isEmpty(info.getOutDcPower()) ? "0" : info.getOutDcPower()));
            binding.moduleUSBContainDCControl.dc12vCb.setText(!TextUtils.isEmpty(info.getOutDcPower()) ? info.getOutDcPower() + "W" : "0");
            binding.module12vDC.zlCb.setOnCheckedChangeListener(onCheckedChangeListener);

            binding.moduleUSBContainDCControl.zlCb.setOnCheckedChangeListener(null);
            binding.moduleUSBContainDCControl.zlCb.setChecked(true);
            binding.moduleUSBContainDCControl.zlCb.setOnCheckedChangeListener(onCheckedChangeListener);
        } else {
            binding.module12vDC.dc12vCb.setText(getString(R.string.dc_12v));
            binding.module12vDC.dcTitle.setText(getString(R.string.dc_12v));
            binding.module12vDC.dc12vCb.setChecked(false);
            binding.moduleUSBContainDCControl.dc12vCb.setChecked(false);

            binding.module12vDC.zlCb.setOnCheckedChangeListener(null);
            binding.module12vDC.zlCb.setChecked(false);
            binding.module12vDC.zlCb.setOnCheckedChangeListener(onCheckedChangeListener);

            binding.moduleUSBContainDCControl.zlCb.setOnCheckedChangeListener(null);
            binding.moduleUSBContainDCControl.zlCb.setChecked(false);
            binding.moduleUSBContainDCControl.zlCb.setOnCheckedChangeListener(onCheckedChangeListener);
        }
        // jlCb's selected state mirrors the reported AC state. That state decides whether
        // touchListener runs the long-press off path or lets a tap send the on command.
        if (info.getAcIsOpen() == 1) {
            binding.moduleACOutput.jlCb.setSelected(true);
        } else {
            binding.moduleACOutput.jlCb.setSelected(false);
        }

        // Light status 0 to 3 maps to none, weak, strong and SOS checked, each set with the
        // listener detached. Any other value leaves the three switches as they were.
        if (info.getLightStatus() == 0) {
            binding.moduleFlashlight.weak.setOnCheckedChangeListener(null);
            binding.moduleFlashlight.weak.setChecked(false);
            binding.moduleFlashlight.weak.setOnCheckedChangeListener(onCheckedChangeListener);
            binding.moduleFlashlight.strong.setOnCheckedChangeListener(null);
            binding.moduleFlashlight.strong.setChecked(false);
            binding.moduleFlashlight.strong.setOnCheckedChangeListener(onCheckedChangeListener);
            binding.moduleFlashlight.sos.setOnCheckedChangeListener(null);
            binding.moduleFlashlight.sos.setChecked(false);
            binding.moduleFlashlight.sos.setOnCheckedChangeListener(onCheckedChangeListener);
        } else if (info.getLightStatus() == 1) {
            binding.moduleFlashlight.weak.setOnCheckedChangeListener(null);
            binding.moduleFlashlight.weak.setChecked(true);
            binding.moduleFlashlight.weak.setOnCheckedChangeListener(onCheckedChangeListener);
            binding.moduleFlashlight.strong.setOnCheckedChangeListener(null);
            binding.moduleFlashlight.strong.setChecked(false);
            binding.moduleFlashlight.strong.setOnCheckedChangeListener(onCheckedChangeListener);
            binding.moduleFlashlight.sos.setOnCheckedChangeListener(null);
            binding.moduleFlashlight.sos.setChecked(false);
            binding.moduleFlashlight.sos.setOnCheckedChangeListener(onCheckedChangeListener);
        } else if (info.getLightStatus() == 2) {
            binding.moduleFlashlight.weak.setOnCheckedChangeListener(null);
            binding.moduleFlashlight.weak.setChecked(false);
            binding.moduleFlashlight.weak.setOnCheckedChangeListener(onCheckedChangeListener);
            binding.moduleFlashlight.strong.setOnCheckedChangeListener(null);
            binding.moduleFlashlight.strong.setChecked(true);
            binding.moduleFlashlight.strong.setOnCheckedChangeListener(onCheckedChangeListener);
            binding.moduleFlashlight.sos.setOnCheckedChangeListener(null);
            binding.moduleFlashlight.sos.setChecked(false);
            binding.moduleFlashlight.sos.setOnCheckedChangeListener(onCheckedChangeListener);
        } else if (info.getLightStatus() == 3) {
            binding.moduleFlashlight.weak.setOnCheckedChangeListener(null);
            binding.moduleFlashlight.weak.setChecked(false);
            binding.moduleFlashlight.weak.setOnCheckedChangeListener(onCheckedChangeListener);
            binding.moduleFlashlight.strong.setOnCheckedChangeListener(null);
            binding.moduleFlashlight.strong.setChecked(false);
            binding.moduleFlashlight.strong.setOnCheckedChangeListener(onCheckedChangeListener);
            binding.moduleFlashlight.sos.setOnCheckedChangeListener(null);
            binding.moduleFlashlight.sos.setChecked(true);
            binding.moduleFlashlight.sos.setOnCheckedChangeListener(onCheckedChangeListener);
        }

        // Each port state is written to both module layouts. The separate USB module also shows
        // the port's wattage through a format string, while the combined module only gets the
        // checked state here.
        if (info.getTypeC1() == 1) {
            /*此时usb状态为开启*/
            binding.moduleUSB.typeC1Cb.setChecked(true);
            /*此处代码更新usb功率显示*/
            binding.moduleUSB.typeC1Cb.setText(this.getString(R.string.usb_c_break, String.valueOf(info.getTypeC1OutPower())));

            binding.moduleUSBContainDCControl.typeC1Cb.setChecked(true);
        } else {
            binding.moduleUSB.typeC1Cb.setChecked(false);
            binding.moduleUSB.typeC1Cb.setText("Type-C");

            binding.moduleUSBContainDCControl.typeC1Cb.setChecked(false);
        }

        if (info.getTypeC2() == 1) {
            /*此时usb状态为开启*/
            binding.moduleUSB.typeC2Cb.setChecked(true);
            /*此处代码更新usb功率显示*/
            binding.moduleUSB.typeC2Cb.setText(this.getString(R.string.usb_c_break, String.valueOf(info.getTypeC2OutPower())));

            binding.moduleUSBContainDCControl.typeC2Cb.setChecked(true);
        } else {
            binding.moduleUSB.typeC2Cb.setChecked(false);
            binding.moduleUSB.typeC2Cb.setText("Type-C");

            binding.moduleUSBContainDCControl.typeC2Cb.setChecked(false);
        }

        if (info.getUsb1() == 1) {
            /*此时fast状态为开启*/
            binding.moduleUSB.usb1Cb.setChecked(true);
            /*此处代码更新fast功率显示*/
            binding.moduleUSB.usb1Cb.setText(this.getString(R.string.usb_fast_break, String.valueOf(info.getUsbA1OutPower())));

            binding.moduleUSBContainDCControl.usb1Cb.setChecked(true);
        } else {
            binding.moduleUSB.usb1Cb.setChecked(false);
            binding.moduleUSB.usb1Cb.setText("FAST");

            binding.moduleUSBContainDCControl.usb1Cb.setChecked(false);
        }

        if (info.getUsb2() == 1) {
            /*此时fast状态为开启*/
            binding.moduleUSB.usb2Cb.setChecked(true);
            /*此处代码更新fast功率显示*/
            binding.moduleUSB.usb2Cb.setText(this.getString(R.string.usb_fast_break, String.valueOf(info.getUsbA2OutPower())));

            binding.moduleUSBContainDCControl.usb2Cb.setChecked(true);
        } else {
            binding.moduleUSB.usb2Cb.setChecked(false);
            binding.moduleUSB.usb2Cb.setText("FAST");

            binding.moduleUSBContainDCControl.usb2Cb.setChecked(false);
        }

        if (info.getUsb3() == 1) {
            binding.moduleUSBContainDCControl.usb3Cb.setChecked(true);
        } else {
            binding.moduleUSBContainDCControl.usb3Cb.setChecked(false);
        }

        if (info.getUsb4() == 1) {
            binding.moduleUSBContainDCControl.usb4Cb.setChecked(true);
        } else {
            binding.moduleUSBContainDCControl.usb4Cb.setChecked(false);
        }
        /*usb功率状态*/
        int usbContainDCControlW = Integer.parseInt(info.getTypeC1OutPower()) + Integer.parseInt(info.getTypeC2OutPower()) + Integer.parseInt(info.getUsbA1OutPower()) + Integer.parseInt(info.getUsbA2OutPower());
        // Totals for the titles. Example: C1 20, C2 0, A1 5, A2 5, A3 3, A4 0 and DC 10 give
        // usbContainDCControlW 30, usbContainDCControlMany 3 and a combined total of 43. The USB
        // module title shows 30 and the combined module title shows 43.
        int usbContainDCControlMany = Integer.parseInt(info.getUsbA3OutPower()) + Integer.parseInt(info.getUsbA4OutPower());
        int usbContainDCControl = Integer.parseInt(info.getOutDcPower()) + usbContainDCControlW + usbContainDCControlMany;
        binding.moduleUSBContainDCControl.dcTitle.setText(getString(R.string.dc_space, String.valueOf(usbContainDCControl)));
        binding.moduleUSB.usbTitle.setText(getString(R.string.usb_fast, String.valueOf(usbContainDCControlW)));

        // 实时更新AC功率Y轴最大值：取历史最大值与当前交流输出值X2中较大者
        maxValue = Math.max(maxValue, Float.parseFloat(info.getOutAcPower()) * 2);
        // Example: a first reading of 50 W raises the axis to max(1, 100) = 100, and a later 30 W
        // reading leaves it at 100.
        binding.moduleACOutput.mChart.getAxisLeft().setAxisMaximum(maxValue);

        // Only the M1200 report type carries ambient light data. Every other report type shows the
        // light closed with all colours cleared.
        if (info instanceof EnergyDeviceInfo.M1200) {
            EnergyDeviceInfo.M1200 ambientInfo = (EnergyDeviceInfo.M1200) info;
            if (ambientInfo.isAmbientLightOn()) {
                binding.moduleLamplight.ambientState.setText(getString(R.string.ambient_open));
                if (ambientInfo.isSupportReadAmbientLightColor()) {
                    // Reported colour values map to boxes as follows: 0x01 → color1, 0x10 →
                    // color3, 0x11 → color5, 0x100 → color2, 0x101 → color6 and 0x110 → color4.
                    // Any other value, or a device that cannot report its colour, keeps the open
                    // label but leaves the current selection.
                    switch (ambientInfo.getAmbientLightColor()) {
                        case 0x01:
                            setupLampLight(R.id.color1);
                            break;
                        case 0x10:
                            setupLampLight(R.id.color3);
                            break;
                        case 0x11:
                            setupLampLight(R.id.color5);
                            break;
                        case 0x100:
                            setupLampLight(R.id.color2);
                            break;
                        case 0x101:
                            setupLampLight(R.id.color6);
                            break;
                        case 0x110:
                            setupLampLight(R.id.color4);
                            break;
                    }
                }
            } else {
                binding.moduleLamplight.ambientState.setText(getString(R.string.ambient_close));
                cancelAllLamplightSetup();
            }
        } else {
            binding.moduleLamplight.ambientState.setText(getString(R.string.ambient_close));
            cancelAllLamplightSetup();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any loading indicator and unregisters the event bus listener that onEvent depends
        // on.
        super.onDestroy();
        hideLoading();
        EventBusUtils.unregister(this);
    }
    private void initChargeDlDialog() {
        // Builds the battery management bottom sheet and inflates the ViewStub for the device's
        // model, one stub per case. A model outside these cases inflates none. The device looked
        // up here is also used later by seekBar3's listener for its model checks.
        @SuppressLint("InflateParams") View batteryManagementView = ToolUtils.inflater(context, R.layout.dialog_battery_management);
        batteryDialog = new BottomDialogCommon(context, batteryManagementView);
        TextView chargeMinTip = batteryManagementView.findViewById(R.id.chargeMinTip);
        String sn = ShareUtils.getString("ITEM_SERIAL_NUMBER", null);
        RegisterDevice.Result device = BindDeviceManager.getInstance(getApplicationContext()).getDevice(sn);
        switch (device.getModel()) {
            case "NE-700":
                chargeMinTip.setText(String.format(getString(R.string.discharge_reached_tip), getString(R.string.discharge_reached_700_tip)));
                ((ViewStub) batteryManagementView.findViewById(R.id.module_700)).inflate();
                break;
            case "NE-700PRO":
                chargeMinTip.setText(String.format(getString(R.string.discharge_reached_tip), getString(R.string.discharge_reached_700_tip)));
                ((ViewStub) batteryManagementView.findViewById(R.id.module_700pro)).inflate();
                break;
            case "NE-1200":
            case "NE-1200PRO":
                chargeMinTip.setText(String.format(getString(R.string.discharge_reached_tip), getString(R.string.discharge_reached_1200_tip)));
                ((ViewStub) batteryManagementView.findViewById(R.id.module_1200)).inflate();
                break;
        }
        // The view lookups happen after the stub is inflated, so views that live in the model
        // section are present when found. All of these fields are read by initDevice.
        lowerDischargeLayout = batteryManagementView.findViewById(R.id.lowerDischargeLayout);
        seekBar1 = batteryManagementView.findViewById(R.id.seekBar1);
        seekBar2 = batteryManagementView.findViewById(R.id.seekBar2);
        seekBar3 = batteryManagementView.findViewById(R.id.seekBar3);
        seekBar3MaxValue = batteryManagementView.findViewById(R.id.seekBar3MaxValue);
        chargingLimitValue = batteryManagementView.findViewById(R.id.chargingLimitValue);
        lowerDischargeLimitValue = batteryManagementView.findViewById(R.id.lowerDischargeLimitValue);
        powerValue = batteryManagementView.findViewById(R.id.powerValue);
        seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("StringFormatMatches")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Thumb position plus 50 is the limit in percent: progress 30 shows "80%". The
                // command is sent only on release, so a drag sends one command rather than one per
                // step.
                chargingLimitValue.setText(progress + 50 + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LoggUtil.e("seekBar1IsSwipe==TRUE");
                // Raised here and lowered on release, so initDevice does not move the thumb during
                // the drag.
                seekBar1IsSwipe = true;
            }

            @SuppressLint("StringFormatMatches")
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LoggUtil.e("seekBar1IsSwipe==false");
                seekBar1IsSwipe = false;
                /*下发充电上限指令*/
                chargingLimitValue.setText(seekBar.getProgress() + 50 + "%");
                // The release sends the limit with the same +50 offset, for example progress 25
                // sends a limit of 75.
                String order = CollectionUtils.getChargingLimit(seekBar.getProgress() + 50);
                bleControlViewPresenter.control(order);
            }
        });
        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("StringFormatMatches")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                lowerDischargeLimitValue.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekBar2IsSwipe = true;
            }

            @SuppressLint("StringFormatMatches")
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBar2IsSwipe = false;
                /*下发放电下限指令*/
                lowerDischargeLimitValue.setText(seekBar.getProgress() + "%");
                // No offset on this bar: progress equals the lower discharge limit in percent.
                String order = CollectionUtils.getLowerDischargeLimit(seekBar.getProgress());
                bleControlViewPresenter.control(order);
            }
        });
        // Labels follow bands 10 wide centred on multiples of 10. Example: progress 27 falls in
        // the band up to 35, which shows 400 W for the first model group and 500 W for other
        // models. Above 55, the first group's label is not updated.
        seekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                /*通用逻辑不同动态进行拖动改变
                 * */
                String flag600 = "600W";
                if ("NE-700PRO".equals(device.getModel())) {
                    flag600 = "660W";
                }
                if ("NE-700PRO".equals(device.getModel()) || "NE-700".equals(device.getModel())) {
                    if (progress <= 5) {
                        powerValue.setText(getString(R.string.chargeMaxLimitValue, "100W"));
                    } else if (progress <= 15) {
                        powerValue.setText(getString(R.string.chargeMaxLimitValue, "200W"));
                    } else if (progress <= 25) {
                        powerValue.setText(getString(R.string.chargeMaxLimitValue, "300W"));
                    } else if (progress <= 35) {
                        powerValue.setText(getString(R.string.chargeMaxLimitValue, "400W"));
                    } else if (progress <= 45) {
                        powerValue.setText(getString(R.string.chargeMaxLimitValue, "500W"));
                    } else if (progress <= 55) {
                        powerValue.setText(getString(R.string.chargeMaxLimitValue, flag600));
                    }
                } else {
                    if (progress <= 5) {
                        powerValue.setText(getString(R.string.chargeMaxLimitValue, "200W"));
                    } else if (progress <= 15) {
                        powerValue.setText(getString(R.string.chargeMaxLimitValue, "300W"));
                    } else if (progress <= 25) {
                        powerValue.setText(getString(R.string.chargeMaxLimitValue, "400W"));
                    } else if (progress <= 35) {
                        powerValue.setText(getString(R.string.chargeMaxLimitValue, "500W"));
                    } else if (progress <= 45) {
                        powerValue.setText(getString(R.string.chargeMaxLimitValue, "600W"));
                    } else if (progress <= 55) {
                        powerValue.setText(getString(R.string.chargeMaxLimitValue, "700W"));
                    } else if (progress <= 65) {
                        powerValue.setText(getString(R.string.chargeMaxLimitValue, "800W"));
                    } else if (progress <= 75) {
                        powerValue.setText(getString(R.string.chargeMaxLimitValue, "900W"));
                    } else if (progress <= 85) {
                        powerValue.setText(getString(R.string.chargeMaxLimitValue, "1000W"));
                    } else {
                        powerValue.setText(getString(R.string.chargeMaxLimitValue, "1100W"));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekBar3IsSwipe = true;
            }

            @SuppressLint("ApplySharedPref")
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the thumb snaps to the band's centre and a power level kd is chosen
                // with the same table initDevice uses in reverse, so the next status report puts
                // the thumb back at the same place. Example: progress 27 snaps to 30 with kd 4 for
                // the first model group, or kd 5 for other models.
                seekBar3IsSwipe = false;
                /*通用逻辑，用户释放开始记录指令*/
                int progress = seekBar.getProgress();
                int kd = 1;
                if ("NE-700PRO".equals(device.getModel()) || "NE-700".equals(device.getModel())) {
                    if (progress <= 5) {
                        kd = 1;
                        seekBar.setProgress(0);
                    } else if (progress <= 15) {
                        kd = 2;
                        seekBar.setProgress(10);
                    } else if (progress <= 25) {
                        kd = 3;
                        seekBar.setProgress(20);
                    } else if (progress <= 35) {
                        kd = 4;
                        seekBar.setProgress(30);
                    } else if (progress <= 45) {
                        kd = 5;
                        seekBar.setProgress(40);
                    } else if (progress <= 55) {
                        kd = 6;
                        seekBar.setProgress(50);
                    }
                } else {
                    if (progress <= 5) {
                        kd = 2;
                        seekBar.setProgress(0);
                    } else if (progress <= 15) {
                        kd = 3;
                        seekBar.setProgress(10);
                    } else if (progress <= 25) {
                        kd = 4;
                        seekBar.setProgress(20);
                    } else if (progress <= 35) {
                        kd = 5;
                        seekBar.setProgress(30);
                    } else if (progress <= 45) {
                        kd = 6;
                        seekBar.setProgress(40);
                    } else if (progress <= 55) {
                        kd = 7;
                        seekBar.setProgress(50);
                    } else if (progress <= 65) {
                        kd = 8;
                        seekBar.setProgress(60);
                    } else if (progress <= 75) {
                        kd = 9;
                        seekBar.setProgress(70);
                    } else if (progress <= 85) {
                        kd = 10;
                        seekBar.setProgress(80);
                    } else {
                        kd = 11;
                        seekBar.setProgress(90);
                    }
                }
                /*充电功率发生改变，下发指令*/
                String order = CollectionUtils.getChargingPowerOrder(kd);
                // The level is turned into a command by CollectionUtils.getChargingPowerOrder,
                // then a 100 ms vibration confirms the change.
                bleControlViewPresenter.control(order);
                Vibrator vibrator = (Vibrator) context.getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(100);
            }
        });
        ImageView close = batteryManagementView.findViewById(R.id.close);
        temperature = batteryManagementView.findViewById(R.id.temperature);
        /*充电保护*/
        batteryProtection = batteryManagementView.findViewById(R.id.batteryProtection);
        // Both protection switches, and lowChargeCb below, share the activity's
        // onCheckedChangeListener, which sends the 80/100 or 20/0 limit commands.
        chargeProtectionCb = batteryManagementView.findViewById(R.id.chargeProtectionCb);
        chargeProtectionCb.setOnCheckedChangeListener(onCheckedChangeListener);
        dischargeProtectionCb = batteryManagementView.findViewById(R.id.dischargeProtectionCb);
        dischargeProtectionCb.setOnCheckedChangeListener(onCheckedChangeListener);

        lowChargeCb = batteryManagementView.findViewById(R.id.lowChargeCb);
        groupLowerDischarge = batteryManagementView.findViewById(R.id.groupLowerDischarge);
        lowChargeCb.setOnCheckedChangeListener(onCheckedChangeListener);
        // The close icon only dismisses the sheet. Values already sent stay applied.
        close.setOnClickListener(v -> ToolUtils.dismissDialog(batteryDialog));
    }

    @Override
    public void doing(int flag) {

    }

    @Override
    public void stopSuccess() {
        // TimerUtil callback, only printing that the timer stopped.
        System.out.println("定时器已经停止");
    }

    /**
     * 隐藏所有的弹窗
     */
    @SuppressLint("ApplySharedPref")
    private void hideAllDialog() {
        // Closes the loading indicator and every lazily built popup, plus the battery sheet,
        // before the activity finishes. lightDialog and jldTipDialog are not closed here.
        hideLoading();
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(xTurboDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);
        ToolUtils.dismissDialog(reverseFirmwareDialog);
        ToolUtils.dismissDialog(outOfDialog);
        ToolUtils.dismissDialog(invalidDeviceDialog);
        ToolUtils.dismissDialog(batteryDialog);
    }

    /**
     * 初始化正在连接弹窗
     */
    private void initConnectingDialog() {
        @SuppressLint("InflateParams") View view = ToolUtils.inflater(context, R.layout.dialog_connecting);
        // The GIF is decoded from the app resource with DiskCacheStrategy.NONE, so Glide keeps no
        // disk copy of it.
        Glide.with(this).asGif().load(R.drawable.connecting).diskCacheStrategy(DiskCacheStrategy.NONE).into((ImageView) view.findViewById(R.id.connectingIv));
    }

    /**
     * 初始化未开启蓝牙弹窗
     */
    private void initBluetoothDisableDialog() {
        // Built on first need by showBluetoothDisabled. Confirm and cancel both go to the shared
        // click listener, which identifies this dialog through isShowing.
        @SuppressLint("InflateParams") View view = ToolUtils.inflater(context, R.layout.dialog_open_bluetooth);
        bluetoothEnableDialog = new DialogCommon(context, view);
        bluetoothEnableDialog.setCancel(false);
        TextView confirm = view.findViewById(R.id.confirm);
        TextView cancel = view.findViewById(R.id.cancel);
        confirm.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
    }

    /**
     * 初始化蓝牙权限弹窗
     */
    private void initBluetoothPermissionDialog() {
        // Built on first need by showBluetoothPermissionDenied. Its confirm branch in the listener
        // only acts on API level S and above.
        @SuppressLint("InflateParams") View view = ToolUtils.inflater(context, R.layout.dialog_request_bluetooth);
        bluetoothPermissionDialog = new DialogCommon(context, view);
        bluetoothPermissionDialog.setCancel(false);
        TextView confirm = view.findViewById(R.id.confirm);
        TextView cancel = view.findViewById(R.id.cancel);
        confirm.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
    }

    /**
     * 初始化未开启GPS弹窗
     */
    private void initGPSDisableDialog() {
        // Built on first need by showGPSDisabled. Confirm opens the system location settings and
        // closes the dialog.
        @SuppressLint("InflateParams") View view = ToolUtils.inflater(context, R.layout.dialog_open_gps);
        gpsEnableDialog = new DialogCommon(context, view);
        gpsEnableDialog.setCancel(false);
        TextView confirm = view.findViewById(R.id.confirm);
        TextView cancel = view.findViewById(R.id.cancel);
        confirm.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
    }

    /**
     * 初始化Gps权限弹窗
     */
    private void initGPSPermissionDialog() {
        // Built on first need by showGPSPermissionDenied. Confirm hands the location permissions
        // to XXPermissions and closes the dialog.
        @SuppressLint("InflateParams") View view = ToolUtils.inflater(context, R.layout.dialog_request_gps);
        gpsPermissionDialog = new DialogCommon(context, view);
        gpsPermissionDialog.setCancel(false);
        TextView confirm = view.findViewById(R.id.confirm);
        TextView cancel = view.findViewById(R.id.cancel);
        confirm.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
    }

    /**
     * 初始化超频弹窗
     */
    private void initTurboDialog() {
        // Both buttons close this dialog through the listener, and confirm only dismisses it
        // without sending any command.
        View xTurboView = ToolUtils.inflater(context, R.layout.dialog_xturbo);
        TextView xTurboTitle = (TextView) xTurboView.findViewById(R.id.title);
        xTurboTitle.setTextSize(16F);
        TextView xTurboContent = (TextView) xTurboView.findViewById(R.id.content);
        xTurboContent.setText(this.getString(R.string.x_turbo_dialog_content));
        TextView confirm = xTurboView.findViewById(R.id.confirm);
        TextView cancel = xTurboView.findViewById(R.id.cancel);
        confirm.setBackground(ToolUtils.getGradientDrawable(Constact.RADIUS_60F, "#4FAB7D"));
        cancel.setBackground(ToolUtils.getGradientDrawable(Constact.RADIUS_60F, "#F5F5F5"));
        confirm.setTextColor(this.getResources().getColor(R.color.white));
        confirm.setText(this.getString(R.string.common_confirm));
        cancel.setText(this.getString(R.string.common_cancel));
        confirm.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
        xTurboDialog = new DialogCommon(this, xTurboView);
    }

    /**
     * 初始化交流输出关闭提示弹窗
     */
    private void initJldTipDialog() {
        // Shown when an AC long press ends early. Confirm finishes the off countdown, and cancel
        // leaves AC on.
        @SuppressLint("InflateParams") View view = ToolUtils.inflater(context, R.layout.dialog_jld_tip);
        jldTipDialog = new DialogCommon(context, view);
        jldTipDialog.setCancel(false);
        TextView confirm = view.findViewById(R.id.jldConfirm);
        TextView cancel = view.findViewById(R.id.jldCancel);
        confirm.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
    }

    /**
     * 初始化倒退固件弹窗
     */
    @SuppressLint("StringFormatMatches")
    private void initReverseFirmwareDialog() {
        @SuppressLint("InflateParams") View view = ToolUtils.inflater(context, R.layout.dialog_reverse_firmware);
        TextView content = view.findViewById(R.id.content);
        // The message is filled once at creation with the current-device wording, and the dialog
        // is reused afterwards.
        content.setText(getString(R.string.reverse_firmware_tip, getString(R.string.reverse_firmware_current_device)));
        reverseFirmwareDialog = new DialogCommon(context, view);
        reverseFirmwareDialog.setCancel(false);
        TextView confirm = view.findViewById(R.id.confirm);
        TextView cancel = view.findViewById(R.id.cancel);
        confirm.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
    }

    /**
     * 初始化解绑其他设备
     */
    private void initOutOfDialog() {
        // Only the confirm button is wired. The listener closes the screen if the unbound device
        // is this one, or only the dialog otherwise.
        @SuppressLint("InflateParams") View view = ToolUtils.inflater(context, R.layout.dialog_out_of_device);
        outOfDialog = new DialogCommon(context, view);
        outOfDialog.setCancel(false);
        TextView confirm = view.findViewById(R.id.confirm);
        confirm.setOnClickListener(listener);
    }

    /**
     * 初始化无效设备弹窗
     */
    @SuppressLint("StringFormatMatches")
    private void initInvalidDeviceDialog() {
        // Built once by showInvalidDevice. Its message is reset each time it is shown, and confirm
        // closes the activity.
        @SuppressLint("InflateParams") View view = ToolUtils.inflater(context, R.layout.dialog_invalid_device);
        invalidDeviceDialog = new DialogCommon(context, view);
        invalidDeviceDialog.setCancel(false);
        TextView confirm = view.findViewById(R.id.confirm);
        confirm.setOnClickListener(listener);
    }

    /**
     * 显示正在连接中
     */
    @Override
    public void showConnecting() {
        // A new connection attempt resets the screen to the disconnected look and closes the
        // transient prompts. The unbind, invalid device and battery dialogs are left as they are.
        hideLoading();
        bluetoothConnectState(ViewState.DISCONNECTED);
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(xTurboDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);
        ToolUtils.dismissDialog(reverseFirmwareDialog);
    }

    /**
     * The three looks bluetoothConnectState can apply. ERROR shows the error text and keeps the
     * ambient group visible, unlike DISCONNECTED.
     */
    private enum ViewState {
        CONNECTED, DISCONNECTED, ERROR
    }

    private void bluetoothConnectState(ViewState state) {
        switch (state) {
            case CONNECTED:
                binding.moduleLamplight.groupAmbient.setVisibility(View.VISIBLE);//设置氛围灯的是否显示
                binding.moduleScaleConnect.scale.chargingAnimation.setVisibility(View.VISIBLE);
                binding.moduleScaleConnect.scale.offlineAnimation.setVisibility(View.GONE);
                // The connected look resets the indicator to "0" and the module titles to their
                // resource strings read without format arguments. initDevice replaces these with
                // real values on each report.
                binding.moduleScaleConnect.scale.indicateTv.setText("0");
                binding.moduleScaleConnect.scale.indicateTv.setTextSize(40);
                binding.moduleScaleConnect.scale.percentage.setVisibility(View.VISIBLE);
                binding.moduleInOutTabConnect.offline.setVisibility(View.VISIBLE);
                binding.moduleACOutput.title.setText(getString(R.string.common_ac_w));
                binding.moduleUSBContainDCControl.dcTitle.setText(getString(R.string.dc_space));
                binding.module12vDC.dcTitle.setText(getString(R.string.dc_space));
                binding.moduleUSB.usbTitle.setText(getString(R.string.usb_fast));
                binding.offlineMask.setVisibility(View.GONE);
                setIsEnabled(true);
                break;
            case DISCONNECTED:
                // Disabling comes first so the controls are locked before any text changes. The
                // colour boxes are cleared silently, which sends nothing to the device.
                setIsEnabled(false);
                binding.moduleSolarEnergyInputConnect.getRoot().setVisibility(View.GONE);
                binding.temperatureWarn.setVisibility(View.GONE);
                binding.moduleLamplight.groupAmbient.setVisibility(View.GONE);
                binding.moduleScaleConnect.scale.chargingAnimation.setVisibility(View.GONE);
                binding.moduleScaleConnect.scale.offlineAnimation.setVisibility(View.VISIBLE);
                binding.moduleScaleConnect.scale.indicateTv.setText(getString(R.string.device_offline));
                binding.moduleScaleConnect.scale.devicePowerTv.setText(getString(R.string.device_power));
                binding.moduleScaleConnect.scale.devicePowerTv.setTextColor(Color.parseColor("#B6B5B8"));
                binding.moduleScaleConnect.scale.indicateTv.setTextSize(16);
                binding.moduleScaleConnect.scale.percentage.setVisibility(View.GONE);
                binding.moduleInOutTabConnect.offline.setVisibility(View.INVISIBLE);
                binding.moduleACOutput.title.setText(getString(R.string.common_ac));
                binding.moduleUSBContainDCControl.dcTitle.setText(getString(R.string.direct_current));
                binding.moduleSolarEnergyInputConnect.charge.setText(getString(R.string.common_solar_energy_title));
                binding.module12vDC.dcTitle.setText(getString(R.string.direct_current));
                binding.moduleUSB.usbTitle.setText(getString(R.string.usb_name));
                binding.offlineMask.setVisibility(View.VISIBLE);
                cancelAllLamplightSetup();//设置灯光关闭
                break;
            case ERROR:
                // Same locked state as disconnected, but the charging animation view stays in
                // place and the indicator shows the device error text.
                setIsEnabled(false);
                binding.moduleSolarEnergyInputConnect.getRoot().setVisibility(View.GONE);
                binding.moduleLamplight.groupAmbient.setVisibility(View.VISIBLE);
                binding.moduleScaleConnect.scale.chargingAnimation.setVisibility(View.VISIBLE);
                binding.moduleScaleConnect.scale.offlineAnimation.setVisibility(View.GONE);
                binding.moduleScaleConnect.scale.indicateTv.setText(getString(R.string.device_error));
                binding.moduleScaleConnect.scale.indicateTv.setTextSize(16);
                binding.moduleScaleConnect.scale.percentage.setVisibility(View.GONE);
                binding.moduleInOutTabConnect.offline.setVisibility(View.VISIBLE);
                binding.moduleACOutput.title.setText(getString(R.string.common_ac));
                binding.moduleUSBContainDCControl.dcTitle.setText(getString(R.string.direct_current));
                binding.module12vDC.dcTitle.setText(getString(R.string.direct_current));
                binding.moduleUSB.usbTitle.setText(getString(R.string.usb_name));
                binding.offlineMask.setVisibility(View.VISIBLE);
                cancelAllLamplightSetup();//设置灯光关闭
                break;
            default:
                throw new AssertionError("ViewState状态错误");
        }
    }

    /**
     * 设置控件是否可用
     *
     * @param isEnabled
     */
    private void setIsEnabled(boolean isEnabled) {
        // The AC button and battery entry only lose clickability, while switches and colour boxes
        // are disabled outright. jlCb keeps its touch listener either way.
        binding.moduleScaleConnect.scale.batteryManagement.setClickable(isEnabled);//电池
        binding.moduleACOutput.jlCb.setClickable(isEnabled);//交流开关
        binding.module12vDC.zlCb.setEnabled(isEnabled);//dc
        binding.moduleFlashlight.strong.setEnabled(isEnabled);//手电筒
        binding.moduleFlashlight.sos.setEnabled(isEnabled);
        binding.moduleFlashlight.weak.setEnabled(isEnabled);
        binding.moduleLamplight.color1.setEnabled(isEnabled);//氛围灯
        binding.moduleLamplight.color2.setEnabled(isEnabled);
        binding.moduleLamplight.color3.setEnabled(isEnabled);
        binding.moduleLamplight.color4.setEnabled(isEnabled);
        binding.moduleLamplight.color5.setEnabled(isEnabled);
        binding.moduleLamplight.color6.setEnabled(isEnabled);
        binding.moduleUSBContainDCControl.zlCb.setEnabled(isEnabled);

        // The offline mask becomes clickable and focusable only while the controls are disabled,
        // so it takes touches while it is shown.
        binding.offlineMask.setClickable(!isEnabled);
        binding.offlineMask.setFocusable(!isEnabled);
    }

    @Override
    public void showDisconnected(@NonNull ConnectType type) {
        // An unbind or invalid device dialog blocks this callback completely. The screen keeps
        // that dialog up and no reconnect is attempted.
        if (outOfDialog != null && outOfDialog.isShowing()) {
            return;
        }
        if (invalidDeviceDialog != null && invalidDeviceDialog.isShowing()) {
            return;
        }
        hideLoading();
        binding.upgradeFirmwareTips.setVisibility(View.INVISIBLE);
        // The disconnected look is applied before the icon switch. The DEFAULT case applies it
        // again and also hides the connection type icon.
        bluetoothConnectState(ViewState.DISCONNECTED);
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(xTurboDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);
        ToolUtils.dismissDialog(reverseFirmwareDialog);
        ToolUtils.dismissDialog(batteryDialog);
        // Ends by asking the presenter to connect again, so every disconnect report starts a new
        // attempt that leads back to one of these callbacks.
        switch (type) {
            case DEFAULT:
                bluetoothConnectState(ViewState.DISCONNECTED);
                binding.moduleScaleConnect.scale.connectType.setVisibility(View.GONE);
                break;
            case WIFI:
                binding.moduleScaleConnect.scale.connectType.setVisibility(View.VISIBLE);
                binding.moduleScaleConnect.scale.connectType.setImageResource(R.drawable.ic_connect_wifi);
                break;
            case BLUETOOTH:
                binding.moduleScaleConnect.scale.connectType.setVisibility(View.VISIBLE);
                binding.moduleScaleConnect.scale.connectType.setImageResource(R.drawable.ble_icon);
                break;
        }
        // 回连设备
        bleControlViewPresenter.connect();
    }

    @Override
    public void showConnectTimeOut() {
        // The same unbind and invalid-device guards apply. A timeout closes the prompts and
        // retries at once, without changing the connected or disconnected look.
        if (outOfDialog != null && outOfDialog.isShowing()) {
            return;
        }
        if (invalidDeviceDialog != null && invalidDeviceDialog.isShowing()) {
            return;
        }
        hideLoading();
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(xTurboDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);
        ToolUtils.dismissDialog(reverseFirmwareDialog);
        ToolUtils.dismissDialog(batteryDialog);
        bleControlViewPresenter.connect();
    }

    @Override
    public void showConnected(@NonNull ConnectType type) {
        // Clears loading and prompts, then applies the connected look even before the first status
        // report fills it. The type icon is made visible first so that only DEFAULT hides it
        // again.
        hideLoading();
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(xTurboDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);
        ToolUtils.dismissDialog(reverseFirmwareDialog);
        bluetoothConnectState(ViewState.CONNECTED);
        binding.moduleScaleConnect.scale.connectType.setVisibility(View.VISIBLE);
        switch (type) {
            case DEFAULT:
                binding.moduleScaleConnect.scale.connectType.setVisibility(View.GONE);
                break;
            case WIFI:
            // Wi-Fi and concurrent connections hide the network setup button and show the Wi-Fi
            // icon. Bluetooth only swaps the icon.
            case CONCURRENT:
                binding.configNet.setVisibility(View.GONE);
                binding.moduleScaleConnect.scale.connectType.setImageResource(R.drawable.ic_connect_wifi);
                break;
            case BLUETOOTH:
                binding.moduleScaleConnect.scale.connectType.setImageResource(R.drawable.ble_icon);
                break;
        }
    }

    @Override
    public void showInformation(EnergyDeviceInfo deviceInfo) {
        // Any report closes the prompts and the unbind and invalid-device dialogs. The battery
        // sheet is not closed, so its values keep updating while it is open.
        hideLoading();
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);
        ToolUtils.dismissDialog(reverseFirmwareDialog);
        ToolUtils.dismissDialog(outOfDialog);
        ToolUtils.dismissDialog(invalidDeviceDialog);
        info = deviceInfo;
        if (deviceInfo != null) {
            initDevice(deviceInfo);
        }
    }

    @Override
    public void showFirmwareError() {
        // Unbind or invalid-device dialogs take precedence, and the error look and firmware dialog
        // are skipped while one is up.
        if (outOfDialog != null && outOfDialog.isShowing()) {
            return;
        }
        if (invalidDeviceDialog != null && invalidDeviceDialog.isShowing()) {
            return;
        }
        hideLoading();
        bluetoothConnectState(ViewState.ERROR);
        ToolUtils.dismissDialog(xTurboDialog);
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);
        // Created on first use and shown only if not already showing, so repeated errors do not
        // stack dialogs.
        if (reverseFirmwareDialog == null) {
            initReverseFirmwareDialog();
        }
        if (reverseFirmwareDialog.isShowing()) {
            return;
        }
        ToolUtils.showDialog(this, reverseFirmwareDialog);
    }

    @Override
    public void showOutOfDevice(RegisterDevice.Result device) {
        // An open invalid-device dialog takes precedence over this one.
        if (invalidDeviceDialog != null && invalidDeviceDialog.isShowing()) {
            return;
        }
        // 隐藏所有弹窗
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);
        ToolUtils.dismissDialog(reverseFirmwareDialog);
        ToolUtils.dismissDialog(xTurboDialog);
        // 初始化解绑其他设备弹窗
        if (outOfDialog == null) {
            initOutOfDialog();
        }
        if (outOfDialog.isShowing()) {
            return;
        }
        // The id is saved before the message is built. The dialog buttons compare it with serialNo
        // to choose between closing the dialog and closing the screen.
        outOfSerialNo = device.getId();
        String showDeviceName;
        if (TextUtils.isEmpty(device.getName())) {
            showDeviceName = outOfSerialNo;
        } else {
            showDeviceName = device.getName();
        }
        // The current device gets the current-device wording. Another device is named by its name,
        // or by its id when the name is empty.
        if (serialNo.equals(outOfSerialNo)) {
            ((TextView) outOfDialog.getView().findViewById(R.id.content)).setText(getString(R.string.device_out_of_tip, getString(R.string.device_out_of_current_device)));
        } else {
            ((TextView) outOfDialog.getView().findViewById(R.id.content)).setText(getString(R.string.device_out_of_tip, getString(R.string.device_out_of_other_device, showDeviceName)));
        }
        ToolUtils.showDialog(this, outOfDialog);
    }

    @Override
    public void showInvalidDevice() {
        // An open unbind dialog takes precedence, and this call then changes nothing.
        if (outOfDialog != null && outOfDialog.isShowing()) {
            return;
        }
        // 隐藏所有弹窗
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);
        ToolUtils.dismissDialog(reverseFirmwareDialog);
        ToolUtils.dismissDialog(xTurboDialog);

        if (invalidDeviceDialog == null) {
            initInvalidDeviceDialog();
        }
        if (invalidDeviceDialog.isShowing()) {
            return;
        }
        ((TextView) invalidDeviceDialog.getView().findViewById(R.id.content)).setText(getString(R.string.device_no_exist2, ""));
        // The content text is set on every showing, with an empty argument for the format string.
        ToolUtils.showDialog(this, invalidDeviceDialog);
    }

    @Override
    public void showUpgradeFirmware(boolean hasNewVersion) {
        // INVISIBLE rather than GONE keeps the tip's space in the layout, so hiding it does not
        // shift the header.
        binding.upgradeFirmwareTips.setVisibility(hasNewVersion ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showBluetoothDisabled() {
        // Switches to the disconnected look and closes every other dialog, including the battery
        // sheet, before asking for Bluetooth to be turned on.
        hideLoading();
        bluetoothConnectState(ViewState.DISCONNECTED);
        ToolUtils.dismissDialog(xTurboDialog);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);
        ToolUtils.dismissDialog(reverseFirmwareDialog);
        ToolUtils.dismissDialog(outOfDialog);
        ToolUtils.dismissDialog(invalidDeviceDialog);
        ToolUtils.dismissDialog(batteryDialog);
        // 弹出启用蓝牙弹窗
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
        // Unlike the Bluetooth variant, the GPS prompt leaves the connection look and the battery
        // sheet unchanged.
        hideLoading();
        ToolUtils.dismissDialog(xTurboDialog);
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);
        ToolUtils.dismissDialog(reverseFirmwareDialog);
        ToolUtils.dismissDialog(outOfDialog);
        ToolUtils.dismissDialog(invalidDeviceDialog);
        // 弹出启用GPS弹窗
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
        // Same sequence as showBluetoothDisabled, but ends with the permission dialog instead.
        hideLoading();
        bluetoothConnectState(ViewState.DISCONNECTED);
        ToolUtils.dismissDialog(xTurboDialog);
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        ToolUtils.dismissDialog(gpsPermissionDialog);
        ToolUtils.dismissDialog(reverseFirmwareDialog);
        ToolUtils.dismissDialog(outOfDialog);
        ToolUtils.dismissDialog(invalidDeviceDialog);
        ToolUtils.dismissDialog(batteryDialog);
        // 弹出申请蓝牙权限弹窗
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
        // Closes the other prompts and shows the location permission dialog. The connection look
        // and battery sheet are left as they are.
        hideLoading();
        ToolUtils.dismissDialog(xTurboDialog);
        ToolUtils.dismissDialog(bluetoothEnableDialog);
        ToolUtils.dismissDialog(bluetoothPermissionDialog);
        ToolUtils.dismissDialog(gpsEnableDialog);
        ToolUtils.dismissDialog(reverseFirmwareDialog);
        ToolUtils.dismissDialog(outOfDialog);
        ToolUtils.dismissDialog(invalidDeviceDialog);
        // 弹出申请GPS权限权限弹窗
        if (gpsPermissionDialog == null) {
            initGPSPermissionDialog();
        }
        if (gpsPermissionDialog.isShowing()) {
            return;
        }
        ToolUtils.showDialog(this, gpsPermissionDialog);
    }

    /**
     * Shows the network setup button and opens the Wi-Fi list screen straight away.
     */
    @Override
    public void showNetworkAccess() {
        // 显示入配网按钮
        binding.configNet.setVisibility(View.VISIBLE);
        // 跳入配网页面
        ToolUtils.startActivity(this, WifiListActivity.class);
    }

    @Override
    public void requestBluetoothPermission(OnPermissionCallback callback) {
        // No system request is made while the app's own Bluetooth permission dialog is on screen,
        // so the two prompts never overlap. Otherwise the presenter's callback receives the
        // XXPermissions result.
        if (bluetoothPermissionDialog != null && bluetoothPermissionDialog.isShowing()) {
            return;
        }
        XXPermissions.with(this).permission(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN).request(callback);
    }

    @Override
    public void requestGPSPermission(OnPermissionCallback callback) {
        // Same guard for location: the request is skipped while the GPS permission dialog is
        // showing.
        if (gpsPermissionDialog != null && gpsPermissionDialog.isShowing()) {
            return;
        }
        XXPermissions.with(this).permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).request(callback);
    }
}
