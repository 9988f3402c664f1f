/*
 * Settings screen for one energy device, identified by the serial number stored under
 * ITEM_SERIAL_NUMBER. The BLESettingViewPresenter calls back into this activity. showInformation
 * and initDevice fill the switches, slider and labels from an EnergyDeviceInfo, and
 * disableDeviceControl blanks them when the device cannot be controlled. User taps go through one
 * shared click listener, and three dialogs are reused across actions: a common info/unbind dialog,
 * a bottom list picker and a charge-limit slider. These dialogs turn choices into
 * presenter.control command strings. Renaming the device goes through BindDeviceManager and comes
 * back through the HTTP callbacks, with loadingFlag recording which operation owns the loading
 * indicator.
 */
package com.beltador.niuess.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.core.BasePopupView;
import com.beltador.niuess.R;
import com.beltador.niuess.adapter.BaseAdapter;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.bean.EnergyDeviceInfo;
import com.beltador.niuess.bean.EventMessage;
import com.beltador.niuess.contract.BLESettingContract;
import com.beltador.niuess.databinding.ActivityDeviceSettingBinding;
import com.beltador.niuess.http.HttpTools;
import com.beltador.niuess.presenter.BLESettingViewPresenter;
import com.beltador.niuess.util.CollectionUtils;
import com.beltador.niuess.util.Constact;
import com.beltador.niuess.util.LoggUtil;
import com.beltador.niuess.util.OnClickUtil;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.TimerUtil;
import com.beltador.niuess.util.ToolUtils;
import com.beltador.niuess.util.devicebind.BindDeviceManager;
import com.beltador.niuess.view.BottomDialogCommon;
import com.beltador.niuess.view.DialogCommon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class DeviceSettingActivity extends BaseActivity<ActivityDeviceSettingBinding> implements BLESettingContract.View, BaseAdapter.CovertListener, HttpTools.HttpListenerCallback, DialogInterface.OnDismissListener {
    /**
     * Set by the private showLoading overload and cleared in onDismiss. Each completion path hides
     * the loader only when this matches its own kind. For example, a name-change onFail does
     * nothing while a DeviceControl command is loading.
     */
    private LoadingFlag loadingFlag;

    /**
     * The two kinds of operation that show a loader: the HTTP device rename and BLE control
     * commands.
     */
    private enum LoadingFlag {
        ModifyDeviceName, DeviceControl
    }

    /**
     * A single dialog shared by the slow-charge info, the DC-mode info and the unbind prompt. Each
     * opener rewrites title and content and picks which button row is visible before showing it.
     */
    private DialogCommon unBindDialog;
    private TextView title;
    private TextView content;
    private LinearLayout confirmAndCancelLayout;
    /**
     * The last device state received in showInformation. The toggle handlers read it to decide
     * which of their two commands to send, so it is null until the first report arrives.
     */
    private EnergyDeviceInfo info;
    private BottomDialogCommon dlDialog;
    private BottomDialogCommon bottomDialog;
    private BaseAdapter adapter;
    /**
     * Replaced wholesale by showBottomDialog with a fixed-size list backed by a resource array.
     * The adapter receives the new list through setNewData.
     */
    private List<String> data = new ArrayList<>();
    /**
     * Records which row opened the bottom picker, so the shared item-click handler knows which
     * command table the tapped position indexes.
     */
    private int layoutId;
    private TextView confirmLayout;
    private int minProgress = 30;
    private SeekBar seekBar;
    private TextView progress;
    private DialogCommon nameDialog;
    private EditText nickName;
    /**
     * Kept after Save so that onSuccess can show the new name and refresh can resend the same
     * request.
     */
    private String newDeviceName;
    private BLESettingViewPresenter bleSettingViewPresenter;
    /**
     * True from the moment the user starts dragging the limit slider. It is reset only by the
     * dialog's confirm or close. While true, initDevice leaves the slider, maxChargeValue and both
     * percent labels untouched, so incoming device reports do not jump the thumb.
     */
    private boolean isStartTouch = false;
    private String serialNo;
    private BasePopupView popupView;
    /**
     * The charge limit that the confirm button turns into a command through
     * CollectionUtils.getChargingLimit.
     */
    private int maxChargeValue;

    /**
     * The dialogs are built before the presenter is created. The view callbacks it may invoke,
     * initDevice and showDeviceName, write to seekBar, progress and nickName, which exist only
     * once those dialogs are inflated.
     */
    @Override
    protected void initData() {
        setTitlePadding(binding.title);
        statusColor(R.color.transparent);
        TimerUtil.getInstance().stop();
        initDialog();
        initBottomDialog();
        initDeviceNameDialog();
        initChargeDlDialog();
        serialNo = ShareUtils.getString("ITEM_SERIAL_NUMBER", null);
        // A missing or empty serial aborts with an AssertionError before the presenter is built,
        // because the presenter and the rename request are both keyed by it.
        if (TextUtils.isEmpty(serialNo)) {
            throw new AssertionError("序列号不能为空");
        }
        bleSettingViewPresenter = new BLESettingViewPresenter(this.getApplication(), getLifecycle(), serialNo, this);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * HTTP callbacks are registered only between onStart and onStop. Rename results that arrive
     * while the activity is stopped never reach onSuccess, onError or onFail here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        instance.addHttpListenerCallback(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        instance.removeHttpListenerCallback(this);
    }

    /**
     * Builds the shared common dialog. Its confirm, cancel and single-button confirmLayout all
     * route to the shared listener, which tells them apart by view id.
     */
    private void initDialog() {
        View unBindView = ToolUtils.inflater(context, R.layout.dialog_common);
        confirmLayout = (TextView) unBindView.findViewById(R.id.confirmLayout);
        title = unBindView.findViewById(R.id.title);
        title = unBindView.findViewById(R.id.title);
        content = unBindView.findViewById(R.id.content);
        confirmAndCancelLayout = unBindView.findViewById(R.id.confirmAndCancelLayout);
        unBindDialog = new DialogCommon(context, unBindView);
        TextView unbindConfirm = unBindView.findViewById(R.id.confirm);
        TextView unbindCancel = unBindView.findViewById(R.id.cancel);
        unbindConfirm.setOnClickListener(listener);
        unbindCancel.setOnClickListener(listener);
        confirmLayout.setOnClickListener(listener);
    }

    /**
     * Builds the bottom sheet for the charge-limit slider. The percent label under the slider is
     * updated only on release, not on every progress change.
     */
    private void initChargeDlDialog() {
        View view = ToolUtils.inflater(context, R.layout.dialog_max_dl);
        dlDialog = new BottomDialogCommon(context, view);
        TextView confirm = view.findViewById(R.id.confirm_button);
        progress = view.findViewById(R.id.progress);
        seekBar = view.findViewById(R.id.seekBar);
        ImageView dlClose = view.findViewById(R.id.dlClose);
        dlClose.setOnClickListener(listener);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            // Freezes device-driven updates of the slider for as long as this dialog session
            // lasts.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isStartTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // maxChargeValue is set here on release and by initDevice from device reports.
                // Confirm sends the value from the last of these, not the live position.
                maxChargeValue = seekBar.getProgress();
                progress.setText(seekBar.getProgress() + "%");
            }
        });
        confirm.setBackground(ToolUtils.getGradientDrawable(Constact.RADIUS_80F, "#4FAB7D"));
        confirm.setOnClickListener(listener);
        dlClose.setOnClickListener(listener);
    }

    /**
     * Builds the bottom list picker once. The same adapter and click handler serve the
     * charge-type, standby-time and screen-reset lists, switching on layoutId.
     */
    private void initBottomDialog() {
        View view = ToolUtils.inflater(context, R.layout.dialog_bottom_select);
        bottomDialog = new BottomDialogCommon(context, view);
        RecyclerView recycle = view.findViewById(R.id.recycle);
        ImageView close = view.findViewById(R.id.close);
        close.setOnClickListener(listener);
        TextView cancel = view.findViewById(R.id.cancelBottom);
        cancel.setBackground(ToolUtils.getGradientDrawable(Constact.RADIUS_60F, "#F5F5F5"));
        cancel.setOnClickListener(listener);
        adapter = new BaseAdapter(R.layout.dialog_bottom_item, data, this);
        ToolUtils.initAdapter(recycle, adapter, 1);
        // true when the selected device is not the current one
        boolean equals = !ShareUtils.getString("SERIAL_NUMBER", "")
                .equals(ShareUtils.getString("ITEM_SERIAL_NUMBER", ""));
        // Position indexes the string array last passed to showBottomDialog. Each position maps to
        // one fixed command string sent through the presenter.
        adapter.setOnItemClickListener((BaseQuickAdapter adapter1, View view1, int position) -> {
            // The charge-type branch does not recheck the connection here, because the row that
            // opens this list checks it first.
            if (layoutId == R.id.chargeTypeChoice) {
                showLoading(context, getString(R.string.setting), LoadingFlag.DeviceControl);
                if (position == 0) {
                    bleSettingViewPresenter.control("FA0C010007");
                } else if (position == 1) {
                    bleSettingViewPresenter.control("FA0C010108");
                } else if (position == 2) {
                    bleSettingViewPresenter.control("FA0C010209");
                } else if (position == 3) {
                    bleSettingViewPresenter.control("FA0C01030A");
                }
            } else if (layoutId == R.id.standbyTime) {
                // The standby and screen-reset branches recheck the connection at tap time. A
                // disconnect while the list is open makes the tap return early and leaves the
                // picker open.
                if (!bleSettingViewPresenter.isConnect()) {
                    return;
                }
                if (equals) return;
                showLoading(context, getString(R.string.setting), LoadingFlag.DeviceControl);
                if (position == 0) {
                    bleSettingViewPresenter.control("FA08010104");
                } else if (position == 1) {
                    bleSettingViewPresenter.control("FA08010205");
                } else if (position == 2) {
                    bleSettingViewPresenter.control("FA08010306");
                } else if (position == 3) {
                    bleSettingViewPresenter.control("FA08010407");
                } else if (position == 4) {
                    bleSettingViewPresenter.control("FA08010508");
                } else if (position == 5) {
                    bleSettingViewPresenter.control("FA08010609");
                }
            } else if (layoutId == R.id.screenRestTime) {
                if (!bleSettingViewPresenter.isConnect()) {
                    return;
                }
                if (equals) return;
                showLoading(context, getString(R.string.setting), LoadingFlag.DeviceControl);
                if (position == 0) {
                    bleSettingViewPresenter.control("FA09010105");
                } else if (position == 1) {
                    bleSettingViewPresenter.control("FA09010206");
                } else if (position == 2) {
                    bleSettingViewPresenter.control("FA09010307");
                } else if (position == 3) {
                    bleSettingViewPresenter.control("FA09010408");
                } else if (position == 4) {
                    bleSettingViewPresenter.control("FA09010509");
                } else if (position == 5) {
                    bleSettingViewPresenter.control("FA0901060A");
                }
            }
            // Reached after any branch that did not return early, so a successful choice closes
            // the picker.
            ToolUtils.dismissDialog(bottomDialog);
        });
    }

    /**
     * The adapter null check only guards against use before initBottomDialog. In initData the
     * picker is built before any click can happen.
     */
    private void showBottomDialog(int arrId) {
        data = Arrays.asList(getResources().getStringArray(arrId));
        if (adapter != null) {
            adapter.setNewData(data);
        }
        ToolUtils.showDialog(this, bottomDialog);
    }

    /**
     * Builds the rename dialog. Save validates and submits the text in nickName, which
     * showDeviceName also pre-fills with the current name.
     */
    private void initDeviceNameDialog() {
        View view = ToolUtils.inflater(context, R.layout.dialog_name_change);
        nickName = view.findViewById(R.id.nickName);
        nameDialog = new DialogCommon(context, view);
        LinearLayout nameLayout = view.findViewById(R.id.nameLayout);
        nameLayout.setBackground(ToolUtils.getGradientDrawable(Constact.RADIUS_60F, "#F8F8F8"));
        TextView cancel = view.findViewById(R.id.nickNameCancel);
        TextView save = (TextView) view.findViewById(R.id.save);
        cancel.setOnClickListener(listener);
        save.setOnClickListener(listener);
    }

    /**
     * Every row and checkbox shares one listener that branches on view id, so a new control needs
     * both a registration here and a branch there.
     */
    @Override
    protected void initView() {
        binding.changeDeviceName.setOnClickListener(listener);
        binding.upperLimit.setOnClickListener(listener);
        binding.lowCharge.setOnClickListener(listener);
        binding.lowChargeCb.setOnClickListener(listener);
        binding.chargeType.setOnClickListener(listener);
        binding.soundCb.setOnClickListener(listener);
        binding.breathScreenCb.setOnClickListener(listener);
        binding.chargeTypeChoice.setOnClickListener(listener);
        binding.standbyTime.setOnClickListener(listener);
        binding.screenRestTime.setOnClickListener(listener);
        binding.specifications.setOnClickListener(listener);
        binding.firmware.setOnClickListener(listener);
        binding.help.setOnClickListener(listener);
        binding.unBind.setOnClickListener(listener);
        binding.internetAccess.setOnClickListener(listener);
        // Repeats the serial-number guard from initData, and aborts the same way when the value is
        // empty.
        String sn = ShareUtils.getString("ITEM_SERIAL_NUMBER", null);
        if (TextUtils.isEmpty(sn)) {
            throw new AssertionError("序列号不能为空");
        }
    }

    @Override
    protected void hasNet(boolean hasNet) {
        super.hasNet(hasNet);
    }

    /**
     * Hides the loader and toasts the exception message for a rename error, but only while the
     * rename owns the loader.
     */
    @Override
    public void onError(String method, Call request, IOException e) {
        if ("/device/device/name".contains(method)) {//修改设备名称
            if (loadingFlag != null && loadingFlag == LoadingFlag.ModifyDeviceName) {
                hideLoading();
                ToolUtils.shortToast(e.getMessage());
            }
        }
    }

    /**
     * The loader is hidden after an 800 ms delay. The displayed name is updated on every matching
     * success, whichever operation set loadingFlag.
     */
    @Override
    public void onSuccess(String method, String content) {
        if ("/device/device/name".contains(method)) {
            if (loadingFlag != null && loadingFlag == LoadingFlag.ModifyDeviceName) {
                new Handler().postDelayed(() -> hideLoading(), 800);
            }
            binding.deviceName.setText(newDeviceName);
        }
    }

    /**
     * Resends the rename as a PUT with the stored newDeviceName and serialNo, under the same path
     * the other callbacks match on.
     */
    @Override
    public void refresh(String method) {
        if ("/device/device/name".contains(method)) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", newDeviceName);
            map.put("sn", serialNo);
            instance.put("/device/device/name", map);
        }
    }

    /**
     * Hides the rename loader on failure. The toast is shown for every code except 2000, which
     * fails silently.
     */
    @Override
    public void onFail(String method, int code, String failMsg) {
        if ("/device/device/name".contains(method)) {//修改设备名称
            if (loadingFlag != null && loadingFlag == LoadingFlag.ModifyDeviceName) {
                hideLoading();
                if (code != 2000) {
                    ToolUtils.shortToast(failMsg);
                }
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_setting;
    }

    @Subscribe
    public void onEvent(EventMessage checkVersion) {
    }

    /**
     * Maps raw device fields to UI state. For example, standbyTime "3" selects standByTime[2], and
     * values outside 1 to 6 leave the label empty. chargingLimit, standbyTime and screenResetTime
     * are parsed with Integer.parseInt, so a non-numeric value throws NumberFormatException.
     */
    private void initDevice(EnergyDeviceInfo info) {
        LoggUtil.e("sreenTime==" + info.getScreenResetTime());
        // A chargingRate of 1 checks slow charging, and any other value unchecks it. The checkbox
        // is re-enabled in case disableDeviceControl turned it off.
        if (info.getChargingRate() == 1) {
            binding.lowChargeCb.setChecked(true);
        } else {
            binding.lowChargeCb.setChecked(false);
        }
        binding.lowChargeCb.setEnabled(true);
        // Only the values 0, 1 and 2 update the charge-type label. Any other value keeps whatever
        // text it showed before, including the "-" left by disableDeviceControl.
        if (info.getDcTypeOrLowerDischargeLimit() == 0) {
            binding.chargeTypeValue.setText(getResources().getStringArray(R.array.chargeTypes)[0]);
        } else if (info.getDcTypeOrLowerDischargeLimit() == 1) {
            binding.chargeTypeValue.setText(getResources().getStringArray(R.array.chargeTypes)[1]);
        } else if (info.getDcTypeOrLowerDischargeLimit() == 2) {
            binding.chargeTypeValue.setText(getResources().getStringArray(R.array.chargeTypes)[2]);
        }
        // The two switches are read with opposite polarity: sound is checked when switchSound is
        // 0, while breath screen is checked when switchBreathScreen is not 0.
        if (info.getSwitchSound() == 0) {
            binding.soundCb.setChecked(true);
        } else {
            binding.soundCb.setChecked(false);
        }
        if (info.getSwitchBreathScreen() == 0) {
            binding.breathScreenCb.setChecked(false);
        } else {
            binding.breathScreenCb.setChecked(true);
        }
        // Skipped while the user holds or has dragged the slider in an open dialog. The values
        // then persist until confirm or close resets isStartTouch.
        if (!isStartTouch) {
            seekBar.setProgress(Integer.parseInt(info.getChargingLimit()));
            maxChargeValue = Integer.parseInt(info.getChargingLimit());
            binding.percent.setText(info.getChargingLimit() + "%");
            progress.setText(info.getChargingLimit() + "%");
        }
        String standByTime = "";
        if (Integer.parseInt(info.getStandbyTime()) == 1) {
            standByTime = getResources().getStringArray(R.array.standByTime)[0];
        } else if (Integer.parseInt(info.getStandbyTime()) == 2) {
            standByTime = getResources().getStringArray(R.array.standByTime)[1];
        } else if (Integer.parseInt(info.getStandbyTime()) == 3) {
            standByTime = getResources().getStringArray(R.array.standByTime)[2];
        } else if (Integer.parseInt(info.getStandbyTime()) == 4) {
            standByTime = getResources().getStringArray(R.array.standByTime)[3];
        } else if (Integer.parseInt(info.getStandbyTime()) == 5) {
            standByTime = getResources().getStringArray(R.array.standByTime)[4];
        } else if (Integer.parseInt(info.getStandbyTime()) == 6) {
            standByTime = getResources().getStringArray(R.array.standByTime)[5];
        }
        binding.standbyTimeValue.setText(standByTime);
        // Same mapping as standby time: screenResetTime 1 to 6 selects indices 0 to 5 of the
        // screenTime array, and anything else shows an empty label.
        String screenTime = "";
        if (Integer.parseInt(info.getScreenResetTime()) == 1) {
            screenTime = getResources().getStringArray(R.array.screenTime)[0];
        } else if (Integer.parseInt(info.getScreenResetTime()) == 2) {
            screenTime = getResources().getStringArray(R.array.screenTime)[1];
        } else if (Integer.parseInt(info.getScreenResetTime()) == 3) {
            screenTime = getResources().getStringArray(R.array.screenTime)[2];
        } else if (Integer.parseInt(info.getScreenResetTime()) == 4) {
            screenTime = getResources().getStringArray(R.array.screenTime)[3];
        } else if (Integer.parseInt(info.getScreenResetTime()) == 5) {
            screenTime = getResources().getStringArray(R.array.screenTime)[4];
        } else if (Integer.parseInt(info.getScreenResetTime()) == 6) {
            screenTime = getResources().getStringArray(R.array.screenTime)[5];
        }
        binding.screenRestTimeValue.setText(screenTime);
        // The DC-mode row and its divider are shown only when the device reports support for it.
        if (info.isSupportDCType()){
            binding.RlDCMode.setVisibility(View.VISIBLE);
            binding.lineDCMode.setVisibility(View.VISIBLE);
        }else {
            binding.RlDCMode.setVisibility(View.GONE);
            binding.lineDCMode.setVisibility(View.GONE);
        }
    }

    /**
     * Binds each picker row by writing the string item into the view with id cb.
     */
    @Override
    public void covert(BaseViewHolder helper, Object item) {
        helper.setText(R.id.cb, (String) item);
    }

    /**
     * Ends a pending control loader, shows "-" for the value labels and disables the three
     * checkboxes. The slider and its dialog are not touched.
     */
    @Override
    public void disableDeviceControl() {
        if (loadingFlag != null && loadingFlag == LoadingFlag.DeviceControl) {
            hideLoading();
        }
        binding.percent.setText("-");
        binding.lowChargeCb.setEnabled(false);//低速充电
        binding.chargeTypeValue.setText("-");//充电模式
        binding.soundCb.setEnabled(false);//提示声音
        binding.breathScreenCb.setEnabled(false);//呼吸灯模式
        binding.standbyTimeValue.setText("-");//待机时间
        binding.screenRestTimeValue.setText("-");//屏幕重置时间
    }

    /**
     * Ends a pending control loader, re-enables the checkboxes and stores info so the toggles act
     * on current state, then redraws through initDevice.
     */
    @Override
    public void showInformation(EnergyDeviceInfo info) {
        if (loadingFlag != null && loadingFlag == LoadingFlag.DeviceControl) {
            hideLoading();
        }
        binding.lowChargeCb.setEnabled(true);
        binding.soundCb.setEnabled(true);
        binding.breathScreenCb.setEnabled(true);
        this.info = info;
        initDevice(info);
    }

    /**
     * Keeps the rename field and the header label in step, so the rename dialog opens pre-filled
     * with the current name.
     */
    @Override
    public void showDeviceName(String name) {
        nickName.setText(name);
        binding.deviceName.setText(name);
    }

    /**
     * INVISIBLE rather than GONE keeps the tip's space in the layout when no upgrade is needed.
     */
    @Override
    public void showUpgradeFirmware(boolean needUpgrade) {
        binding.upgradeFirmwareTips.setVisibility(needUpgrade ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Leaves the settings screen for MainActivity through ToolUtils.startActivityForSingle.
     */
    @Override
    public void backToMainView() {
        ToolUtils.startActivityForSingle(context, MainActivity.class);
    }


    /**
     * Records which operation owns the loader before showing it. This activity is passed along,
     * and its onDismiss resets the flag to null when the loader dialog closes.
     */
    private void showLoading(Context context, String flag, LoadingFlag loadingFlag) {
        this.loadingFlag = loadingFlag;
        showLoading(context, flag, this);
    }

    /**
     * OnClickUtil.isTooFast drops rapid repeat taps before any branch runs. Branches that talk to
     * the device return silently when the presenter reports no connection.
     */
    private final View.OnClickListener listener = view -> {
        if (OnClickUtil.isTooFast()) return;
        boolean equals = false;
        if (view.getId() == R.id.changeDeviceName) {
            ToolUtils.showDialog(this, nameDialog);
        } else if (view.getId() == R.id.upperLimit) {
            if (!bleSettingViewPresenter.isConnect()) {
                return;
            }
            if (equals) return;
            ToolUtils.showDialog(this, dlDialog);
        } else if (view.getId() == R.id.lowCharge) {
            // Reuses the common dialog as an info popup, showing only the single-button
            // confirmLayout row.
            title.setText(getString(R.string.slow_charge));
            content.setText(getString(R.string.slow_charge_tip));
            confirmAndCancelLayout.setVisibility(View.GONE);
            confirmLayout.setVisibility(View.VISIBLE);
            ToolUtils.showDialog(this, unBindDialog);
        } else if (view.getId() == R.id.lowChargeCb) {
            // Toggling sends one of two commands depending on the current chargingRate. When no
            // device info has arrived yet, the second command is sent.
            if (!bleSettingViewPresenter.isConnect()) {
                return;
            }
            if (equals) return;
            showLoading(context, getString(R.string.setting), LoadingFlag.DeviceControl);
            if (info != null && info.getChargingRate() == 0) {
                bleSettingViewPresenter.control("FA06010102");
            } else {
                bleSettingViewPresenter.control("FA06010001");
            }
        } else if (view.getId() == R.id.chargeType) {
            title.setText(getString(R.string.dc_mode));
            content.setText(getString(R.string.dc_mode_tip));
            confirmAndCancelLayout.setVisibility(View.GONE);
            confirmLayout.setVisibility(View.VISIBLE);
            ToolUtils.showDialog(this, unBindDialog);
        } else if (view.getId() == R.id.standbyTime) {
            if (!bleSettingViewPresenter.isConnect()) {
                return;
            }
            if (equals) return;
            // layoutId must be set before the list opens, because the picker's item handler reads
            // it to choose the command table.
            layoutId = R.id.standbyTime;
            showBottomDialog(R.array.standByTime);
        } else if (view.getId() == R.id.firmware) {
            if (!bleSettingViewPresenter.isConnect()) {
                return;
            }
            if (equals) return;
            // Opens UpdateActivity with the serial under the key serialNum, and only while
            // connected.
            Map<String, String> map = new HashMap<>();
            map.put("serialNum", serialNo);
            ToolUtils.startActivity(context, UpdateActivity.class, map);
        } else if (view.getId() == R.id.help) {
            // help has no action
        } else if (view.getId() == R.id.screenRestTime) {
            if (!bleSettingViewPresenter.isConnect()) {
                return;
            }
            if (equals) return;
            layoutId = R.id.screenRestTime;
            showBottomDialog(R.array.screenTime);
        } else if (view.getId() == R.id.specifications) {
            ToolUtils.startActivity(context, SpecificationActivity.class);
        } else if (view.getId() == R.id.confirm) {
            // The confirm button exists only on the unbind layout of the common dialog, so it
            // triggers presenter.unbind.
            bleSettingViewPresenter.unbind();
        } else if (view.getId() == R.id.cancel) {
            ToolUtils.dismissDialog(unBindDialog);
        } else if (view.getId() == R.id.unBind) {
            title.setText(getString(R.string.common_unbind));
            content.setText(getString(R.string.common_unbind_tip));
            // Unbind shows the confirm and cancel row and hides the single-button row, the reverse
            // of the info popups.
            confirmAndCancelLayout.setVisibility(View.VISIBLE);
            confirmLayout.setVisibility(View.GONE);
            ToolUtils.showDialog(this, unBindDialog);
        } else if (view.getId() == R.id.confirmLayout) {
            ToolUtils.dismissDialog(unBindDialog);
        } else if (view.getId() == R.id.chargeTypeChoice) {
            if (!bleSettingViewPresenter.isConnect()) {
                return;
            }
            if (equals) return;
            layoutId = R.id.chargeTypeChoice;
            showBottomDialog(R.array.chargeTypes);
        } else if (view.getId() == R.id.close) {
            ToolUtils.dismissDialog(bottomDialog);
        } else if (view.getId() == R.id.cancelBottom) {
            ToolUtils.dismissDialog(bottomDialog);
            // Cancelling the charge-type list sends one fixed command and shows the DeviceControl
            // loader. Cancelling the other lists only closes the picker.
            if (layoutId == R.id.chargeTypeChoice) {
                bleSettingViewPresenter.control("FA0C01030A");
                showLoading(context, getString(R.string.setting), LoadingFlag.DeviceControl);
            }
        } else if (view.getId() == R.id.nickNameCancel) {
            ToolUtils.dismissDialog(nameDialog);
        } else if (view.getId() == R.id.save) {
            // An empty name shows a "device name" plus "cannot be empty" toast and keeps the
            // dialog open.
            if (TextUtils.isEmpty(nickName.getText().toString())) {
                ToolUtils.shortToast(getString(R.string.common_device_name) + getString(R.string.common_no_null));
                return;
            }
            newDeviceName = nickName.getText().toString();
            ToolUtils.hideKeyboard(nickName);
            ToolUtils.dismissDialog(nameDialog);
            // The rename is keyed by the stored ITEM_SERIAL_NUMBER, and this activity receives the
            // result through its HTTP callbacks.
            BindDeviceManager.getInstance(getApplication()).modifyDeviceName(ShareUtils.getString("ITEM_SERIAL_NUMBER", ""), newDeviceName, this);
            showLoading(context, getString(R.string.setting), LoadingFlag.ModifyDeviceName);
        } else if (view.getId() == R.id.confirm_button) {
            if (!bleSettingViewPresenter.isConnect()) {
                return;
            }
            // The command is built from maxChargeValue, meaning the last released or
            // device-reported value.
            String value = CollectionUtils.getChargingLimit(maxChargeValue);
            LoggUtil.e("order----+++" + value);
            showLoading(context, getString(R.string.setting), LoadingFlag.DeviceControl);
            bleSettingViewPresenter.control(value);
            ToolUtils.dismissDialog(dlDialog);
            // Clearing the flag lets the next device report redraw the slider and labels again.
            isStartTouch = false;
        } else if (view.getId() == R.id.soundCb) {
            if (!bleSettingViewPresenter.isConnect()) {
                return;
            }
            if (equals) return;
            showLoading(context, getString(R.string.setting), LoadingFlag.DeviceControl);
            // Sends one of two commands depending on the current switchSound. A null info takes
            // the second command.
            if (info != null && info.getSwitchSound() == 0) {
                bleSettingViewPresenter.control("FA0A010106");
            } else {
                bleSettingViewPresenter.control("FA0A010005");
            }
        } else if (view.getId() == R.id.breathScreenCb) {
            if (!bleSettingViewPresenter.isConnect()) {
                return;
            }
            if (equals) return;
            showLoading(context, getString(R.string.setting), LoadingFlag.DeviceControl);
            // Sends one of two commands depending on the current switchBreathScreen. A null info
            // takes the second command.
            if (info != null && info.getSwitchBreathScreen() == 0) {
                bleSettingViewPresenter.control("FA0E01010A");
            } else {
                bleSettingViewPresenter.control("FA0E010009");
            }
        } else if (view.getId() == R.id.dlClose) {
            // Closing without confirming also clears isStartTouch, so later device reports
            // overwrite the dragged, unsent slider position.
            ToolUtils.dismissDialog(dlDialog);
            isStartTouch = false;
        } else if (view.getId() == R.id.internetAccess) {
            // Opens the Wi-Fi list screen without any connection check.
            ToolUtils.startActivity(this, WifiListActivity.class);
        }
    };

    /**
     * Clearing the flag on any dismissal means a late callback cannot hide a loader that another
     * operation shows later.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        loadingFlag = null;
    }
}
