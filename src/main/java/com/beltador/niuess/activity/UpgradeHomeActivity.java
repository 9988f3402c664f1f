/*
 * Lists firmware updates for the user's devices and lets the user start an upgrade for one of
 * them. In onStart the activity registers itself as a callback on the inherited instance, and in
 * onStop it unregisters. getUpgradeFile sends a GET to the firmware path, and onSuccess parses the
 * reply into the adapter's list and switches between the empty view and the list view. Each row is
 * drawn by covert. Tapping a row's expand control flips that item's open flag. Tapping upgrade
 * runs toUpgrade, which checks the Wi-Fi mode, the BLE device and a matching local firmware file
 * before it opens UpdateActivity.
 */
package com.beltador.niuess.activity;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.beltador.niuess.R;
import com.beltador.niuess.adapter.BaseAdapter;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.base.BaseApplication;
import com.beltador.niuess.bean.EventMessage;
import com.beltador.niuess.bean.Firmware;
import com.beltador.niuess.databinding.ActivityUpdateHomeBinding;
import com.beltador.niuess.http.HttpTools;
import com.beltador.niuess.util.ActivityUtil;
import com.beltador.niuess.util.ConnectTypeManager;
import com.beltador.niuess.util.Constact;
import com.beltador.niuess.util.NetUtil;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.TimerUtil;
import com.beltador.niuess.util.ToolUtils;
import com.beltador.niuess.util.deviceconnect.BLEDeviceManager;
import com.beltador.niuess.view.DialogCommon;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class UpgradeHomeActivity extends BaseActivity<ActivityUpdateHomeBinding> implements BaseAdapter.CovertListener,
        HttpTools.HttpListenerCallback {


    @Override
    protected void initData() {
        // The adapter starts on the empty data field. onSuccess later swaps that field for the
        // parsed list and hands the new list over with setNewData.
        adapter = new BaseAdapter<>(R.layout.upgrade_home_item, data, this);
        ToolUtils.initAdapter(binding.recycle, adapter, 1);

        // Loads the list as soon as the page opens. Nothing is sent unless getUpgradeFile's token
        // and network guards pass.
        getUpgradeFile();
        TimerUtil.getInstance().stop();

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            final Firmware.Item item = (Firmware.Item) adapter.getItem(position);
            // This looks up contentDetail across the whole activity, not only inside the tapped
            // row. The notifyDataSetChanged below rebinds every row, and covert then sets each
            // row's visibility from its own item's open flag.
            LinearLayout content = (LinearLayout) findViewById(R.id.contentDetail);
            if (view.getId() == R.id.open) {
                if (item.isOpen()) {
                    item.setOpen(false);
                    content.setVisibility(View.GONE);
                } else {
                    item.setOpen(true);
                    content.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            } else if (view.getId() == R.id.upgrade) {
                //点击升级
                toUpgrade(item);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private BaseAdapter adapter;
    private TextView confirmButton;
    private TextView cancelButton;
    private DialogCommon dialogCommon;

    @Override
    protected void onStart() {
        super.onStart();

        instance.addHttpListenerCallback(this);
        // && binds tighter than ||. So init runs when the BLUETOOTH preference is true (default
        // true), or when both wifiIsNiu and the WIFI preference (default false) hold.
        if (NetUtil.wifiIsNiu(this) && ShareUtils.getBoolean("WIFI", false) ||
                ShareUtils.getBoolean("BLUETOOTH", true)) {
            ConnectTypeManager.getInstance(this).init();
        }
    }

    /**
     * Builds a notice dialog from the add-device-fail layout, showing tipContent1 instead of
     * tipContent. Both buttons go to listener, which only dismisses the dialog.
     */
    private void showTipDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_device_fail, null, false);
        view.findViewById(R.id.tipContent).setVisibility(View.GONE);
        view.findViewById(R.id.tipContent1).setVisibility(View.VISIBLE);
        dialogCommon = new DialogCommon(context, view);
        confirmButton = view.findViewById(R.id.confirm_button);
        cancelButton = view.findViewById(R.id.cancel_button);
        confirmButton.setTextColor(getResources().getColor(R.color.white));
        cancelButton.setTextColor(getResources().getColor(R.color.color_999));
        cancelButton.setBackground(ToolUtils.getGradientDrawable(Constact.RADIUS_80F, "#F5F5F5"));
        confirmButton.setBackground(ToolUtils.getGradientDrawable(Constact.RADIUS_80F, "#4FAB7D"));
        confirmButton.setText(getString(R.string.common_confirm));
        confirmButton.setTextColor(getResources().getColor(R.color.white));

        confirmButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
        dialogCommon.show();
    }


    @Subscribe
    public void onEvent(EventMessage message) {
        // Events that arrive while the page is not resumed are dropped, not queued.
        if (getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
            return;
        }
        switch (message.getFlag()) {
            case 100:
                // Flag 100 stores its payload as SERIAL_NUMBER only when the payload is non-empty.
                if (!TextUtils.isEmpty(message.getData())) {
                    ShareUtils.putString("SERIAL_NUMBER", message.getData());
                    System.out.println("Constact.SERIAL_KEY===" + message.getData());
                }
                break;
        }
    }

    private void toUpgrade(Firmware.Item item) {
        // When the WIFI preference is on but wifiIsNiu is false, the user is asked to open Wi-Fi
        // settings and no upgrade starts.
        if (!NetUtil.wifiIsNiu(this) && ShareUtils.getBoolean("WIFI", false)) {
            //非九号wifi
            popupView = new XPopup.Builder(context)
                    .asConfirm(getResources().getString(R.string.warm_prompt), getString(R.string.common_wifi_tip), () -> {

                        startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                        popupView.dismiss();
                    }).show();

            return;
        }
        //点击升级
        if (BLEDeviceManager.getInstance(getApplication()).getDevice(item.getDeviceId()) != null) {
            List<File> files = ToolUtils.getFileFromPath(ToolUtils.filePath((Application) BaseApplication.getContext()));
            if (files != null && files.size() > 0) {
                boolean canUpGrade = false;
                for (File file : files
                ) {
                    // Matches a file by characters 2 to 4 of its name against the same slice of
                    // the device id. For example, "ABxyz.bin" matches id "CDxyz1" because both
                    // slices give "xyz". Both strings need at least five characters, or substring
                    // throws.
                    if (file.getName().substring(2, 5).equals(item.getDeviceId().substring(2, 5))) {
                        canUpGrade = true;
                        break;
                    }
                }
                if (canUpGrade) {
                    // UpdateActivity gets the full device id as serialNum, not just the matched
                    // slice.
                    Map<String, String> map = new HashMap<>();
                    map.put("serialNum", item.getDeviceId());
                    ToolUtils.startActivity(context, UpdateActivity.class, map);
                } else {
                    // The toast shows the three-character slice that no local file matched.
                    ToolUtils.shortToast(String.format(getString(R.string.upgrade_firmware_error_hint1),
                            item.getDeviceId().substring(2, 5)));
                }
            } else {
                ToolUtils.shortToast(getString(R.string.upgrade_firmware_error_hint));
            }
        } else {

            ToolUtils.shortToast(getString(R.string.connect_device_error_hint));
        }
    }

    /**
     * One handler serves the header buttons and the showTipDialog buttons, dispatched by view id.
     */
    private View.OnClickListener listener = view -> {
        if (view.getId() == R.id.back) {
            // Drops this activity from ActivityUtil's tracked list before finishing.
            ActivityUtil.getInstance().removeActivity(this);
            finish();
        } else if (view.getId() == R.id.checkUpdate) {
            // Mirrors the network guards in getUpgradeFile: when wifiIsNiu holds or there is no
            // connection, the Wi-Fi prompt is shown instead of a request that would be skipped.
            if (NetUtil.wifiIsNiu(this) || !NetUtil.isConnected(context)) {
                popupView = new XPopup.Builder(context)
                        .asConfirm(getResources().getString(R.string.warm_prompt), getString(R.string.network_normal_error), () -> {
                            startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                            this.popupView.dismiss();
                        }).show();
            } else {
                // The loader is hidden again by onSuccess, onFail, onError, or hasNet(false).
                binding.loadView.setVisibility(View.VISIBLE);
                getUpgradeFile();
            }
        } else if (view.getId() == R.id.help_tip) {
            //升级帮助
            ToolUtils.startActivity(context, UpgradeTipActivity.class);
        } else if (view.getId() == R.id.confirm_button || view.getId() == R.id.cancel_button) {
            ToolUtils.dismissDialog(dialogCommon);
        }
    };


    @Override
    protected void initView() {
        binding.back.setOnClickListener(listener);
        binding.checkUpdate.setOnClickListener(listener);
        binding.helpTip.setOnClickListener(listener);

        statusColor(R.color.white);
    }

    private BasePopupView popupView;

    @Override
    protected void onStop() {
        super.onStop();

        // Pairs with the registration in onStart, so responses that arrive after the page stops
        // are not delivered here.
        instance.removeHttpListenerCallback(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_home;
    }


    @Override
    public void onFail(String url, int code, String message) {
        binding.loadView.setVisibility(View.GONE);
        // Failures with code 2000 hide the loader without showing a toast.
        if (code != 2000) {
            ToolUtils.shortToast(message);
        }

    }

    @Override
    public void onError(String url, Call call, IOException error) {
        binding.loadView.setVisibility(View.GONE);
    }

    private List<Firmware.Item> data = new ArrayList<>();

    @Override
    public void onSuccess(String url, String data) {
        // The loader is hidden for any URL, because every response from the shared helper reaches
        // this callback.
        binding.loadView.setVisibility(View.GONE);
        if ("/device/user/devices/firmware".equals(url)) {
            Firmware firmware = ToolUtils.toObject(data, Firmware.class);
            // Replaces the field's reference. The adapter receives the same list through
            // setNewData below.
            this.data = firmware.getData();
            // Three items display as "(3)".
            binding.count.setText("(" + this.data.size() + ")");
            if (this.data.size() > 0) {
                binding.noDate.setVisibility(View.GONE);
                binding.hasData.setVisibility(View.VISIBLE);
                adapter.setNewData(this.data);
            } else {
                binding.noDate.setVisibility(View.VISIBLE);
                binding.hasData.setVisibility(View.GONE);
            }
        }
    }



    /**
     * Callback hook from the HTTP helper. It simply requests the firmware list again.
     */
    @Override
    public void refresh(String url) {
        getUpgradeFile();
    }

    private void getUpgradeFile() {

        // Requires a stored token, wifiIsNiu false, and a live connection. If any of these fails,
        // nothing is sent and no callback follows.
        if (!TextUtils.isEmpty(ShareUtils.getString("TOKEN", "")) && !NetUtil.wifiIsNiu(this) && NetUtil.isConnected(context)) {
            Map<String, Object> map = new HashMap<>();
            HttpTools.httpTools.get("/device/user/devices/firmware", map);
        }
    }

    @Override
    protected void hasNet(boolean has) {
        super.hasNet(has);
        // Hides the loader when connectivity is reported lost.
        if (!has) {
            binding.loadView.setVisibility(View.GONE);

        }
    }

    /**
     * Each bind first resets the row to its collapsed state and then applies the open flag.
     * Recycled rows would otherwise keep the previous item's visibility.
     */
    @Override
    public void covert(BaseViewHolder helper, Object item) {
        Firmware.Item firmware = (Firmware.Item) item;
        helper.setText(R.id.deviceName, firmware.getDeviceId());
        helper.setText(R.id.version, firmware.getVersionNumber());
        // The same size text goes into two views. size_down shows when the row is collapsed and
        // size_up when it is expanded.
        helper.setText(R.id.size_down, firmware.getSize());
        helper.setText(R.id.size_up, firmware.getSize());
        helper.setText(R.id.upgradeContent, firmware.getUpdateContent());
        LinearLayout content = helper.getView(R.id.contentDetail);
        TextView up = helper.getView(R.id.size_up);
        TextView down = helper.getView(R.id.size_down);
        // Registering these ids routes their taps to the child-click listener set in initData.
        helper.addOnClickListener(R.id.open);
        helper.addOnClickListener(R.id.upgrade);
        content.setVisibility(View.GONE);
        up.setVisibility(View.GONE);
        down.setVisibility(View.VISIBLE);
        if (firmware.isOpen()) {
            content.setVisibility(View.VISIBLE);
            up.setVisibility(View.VISIBLE);
            down.setVisibility(View.GONE);
        }
    }
}
