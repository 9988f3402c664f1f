/*
 * Lists nearby Wi-Fi networks and opens the password screen for the one tapped. Scans start
 * through onNext, which checks location permission, then startGetWifiData, which needs both the
 * Wi-Fi radio and the GPS provider on, and only then getWifiNetworks. Each unmet condition shows
 * its own dialog instead of scanning. A broadcast receiver registered in initData watches Wi-Fi
 * and location provider changes, hides the matching dialog and reruns onNext when a condition is
 * restored; the refresh button also calls onNext.
 */
package com.beltador.niuess.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.beltador.niuess.R;
import com.beltador.niuess.adapter.WifiItemAdapter;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.base.BaseApplication;
import com.beltador.niuess.bean.ScanResultInfo;
import com.beltador.niuess.databinding.ActivityWifiListBinding;
import com.beltador.niuess.util.Constact;
import com.beltador.niuess.util.ToolUtils;
import com.beltador.niuess.view.DialogCommon;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class WifiListActivity extends BaseActivity<ActivityWifiListBinding> {

    /**
     * Holds the current scan pipeline. It is replaced on each scan and disposed in onDestroy, so
     * at most one scan is pending at a time.
     */
    private Disposable disposable;
    private DialogCommon gpsPermissionDialog;
    private DialogCommon wifiEnableDialog;
    private DialogCommon gpsEnableDialog;

    private final WifiItemAdapter adapter = new WifiItemAdapter();
    private final UpdateStateReceiver stateReceiver = new UpdateStateReceiver();
    /**
     * Obtained from the application context when the activity object is constructed, before any
     * lifecycle callback runs.
     */
    private final WifiManager wifiManager = (WifiManager) BaseApplication.getContext()
            .getApplicationContext().getSystemService(Context.WIFI_SERVICE);

    private class UpdateStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                // Only the GPS provider is checked. Turning it off shows the enable dialog, and
                // turning it on closes that dialog and restarts the permission and scan chain.
                case LocationManager.PROVIDERS_CHANGED_ACTION:
                    if (!isGPSServiceEnabled()) {
                        ToolUtils.showDialog(WifiListActivity.this, gpsEnableDialog);
                    } else {
                        ToolUtils.dismissDialog(gpsEnableDialog);
                        onNext();
                    }
                    break;
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    // A missing extra falls back to 0, which matches neither case below.
                    // Intermediate states such as enabling and disabling are ignored as well.
                    int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                    switch (state) {
                        case WifiManager.WIFI_STATE_DISABLED:
                            ToolUtils.showDialog(WifiListActivity.this, wifiEnableDialog);
                            break;
                        case WifiManager.WIFI_STATE_ENABLED:
                            ToolUtils.dismissDialog(wifiEnableDialog);
                            onNext();
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_list;
    }

    @Override
    protected void initView() {
        binding.wifiList.setAdapter(adapter);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.border_wifi_decorator)));
        binding.wifiList.addItemDecoration(decoration);

        binding.refresh.setOnClickListener(v -> onNext());
        binding.customTitle.setTitleClickListener(v -> finish());
        // A tapped row's ScanResultInfo is passed straight to the password screen.
        adapter.setOnItemClickListener(this::jumpWifiConnect);
    }

    @Override
    protected void initData() {
        statusColor(R.color.transparent);

        // The Wi-Fi state broadcast is sticky, so registering delivers the current state right
        // away on the main thread, after initData has built the dialogs. With Wi-Fi on, that
        // delivery calls onNext and can start the first scan without pressing refresh.
        registerStateReceiver();

        initGPSDisableDialog();
        initGPSPermissionDialog();
        initWIFIDisableDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending scan so its callbacks no longer reach the views, and pairs the
        // registration made in initData with an unregister.
        if (disposable != null) {
            disposable.dispose();
        }
        unregisterReceiver(stateReceiver);
    }

    private void jumpWifiConnect(ScanResultInfo result) {
        Intent intent = new Intent(this, WifiConnectActivity.class);
        intent.putExtra("ScanResultInfo", result);
        startActivity(intent);
    }

    private void getWifiNetworks() {
        // Disposing the previous pipeline first means a repeated refresh restarts the four-second
        // wait instead of adding a second scan.
        if (disposable != null) {
            disposable.dispose();
        }
        // startScan runs when the pipeline is subscribed, and results are read once, on the first
        // interval tick four seconds later, on RxJava's computation scheduler. The filtered list
        // reaches the adapter on the main thread, and doFinally hides the progress bar after
        // success, error or disposal.
        disposable = Flowable.interval(4, TimeUnit.SECONDS)
                .map(aLong -> ToolUtils.filterScanResult(wifiManager.getScanResults()))
                .map(this::getWifiList)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscription -> {
                    wifiManager.startScan();
                    binding.progressBar.setVisibility(View.VISIBLE);
                })
                .doFinally(() -> binding.progressBar.setVisibility(View.GONE))
                .take(1).firstOrError().subscribe(adapter::setData);
    }

    /**
     * Keeps only results whose SSID is neither null nor empty, in scan order, so networks without
     * a name do not appear in the list.
     */
    private List<ScanResultInfo> getWifiList(List<ScanResult> data) {
        List<ScanResultInfo> list = new ArrayList<>();
        for (ScanResult result : data) {
            if (!TextUtils.isEmpty(result.SSID)) {
                ScanResultInfo info = new ScanResultInfo(
                        result.SSID, result.BSSID, "", result.capabilities);
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Granted permissions go on to the Wi-Fi and GPS checks. A denial that can still be asked
     * about starts a runtime request, and a permanent denial shows the dialog that leads to app
     * settings.
     */
    private void onNext() {
        if (hasRequiredPermissions()) {
            startGetWifiData();
        } else if (canRequestPermissions()) {
            requestPermissions();
        } else {
            ToolUtils.showDialog(this, gpsPermissionDialog);
        }
    }

    private void startGetWifiData() {
        // When both are off, the Wi-Fi dialog is shown first. Once Wi-Fi is reported enabled, the
        // receiver calls onNext again, which then shows the GPS dialog.
        if (wifiManager.isWifiEnabled() && isGPSServiceEnabled()) {
            getWifiNetworks();
        } else {
            if (!wifiManager.isWifiEnabled()) {
                ToolUtils.showDialog(this, wifiEnableDialog);
            } else {
                ToolUtils.showDialog(this, gpsEnableDialog);
            }
        }
    }

    private void initWIFIDisableDialog() {
        View view0 = ToolUtils.inflater(context, R.layout.dialog_open_wifi);
        wifiEnableDialog = new DialogCommon(context, view0);
        wifiEnableDialog.setCancel(false);

        TextView confirm = view0.findViewById(R.id.confirm);
        TextView cancel = view0.findViewById(R.id.cancel);

        confirm.setBackground(ToolUtils.getGradientDrawable(Constact.RADIUS_60F, "#4FAB7D"));
        confirm.setTextColor(getResources().getColor(R.color.white));
        confirm.setTextSize(14f);

        cancel.setTextColor(getResources().getColor(R.color.color_999));
        cancel.setTextSize(14f);
        cancel.setBackground(ToolUtils.getGradientDrawable(Constact.RADIUS_60F, "#F5F5F5"));

        // Confirm opens the system Wi-Fi settings but leaves the dialog up. The dialog closes
        // through cancel, or through the receiver once Wi-Fi is reported enabled.
        confirm.setOnClickListener(view -> jumpWifiSettings());
        cancel.setOnClickListener(view -> ToolUtils.dismissDialog(wifiEnableDialog));
    }

    private void initGPSPermissionDialog() {
        View view0 = ToolUtils.inflater(context, R.layout.dialog_request_gps);
        gpsPermissionDialog = new DialogCommon(context, view0);
        gpsPermissionDialog.setCancel(false);

        TextView confirm = view0.findViewById(R.id.confirm);
        TextView cancel = view0.findViewById(R.id.cancel);

        // This dialog is dismissed on confirm too, because a permission change sends neither
        // broadcast the receiver listens for. After granting, the user restarts the chain with
        // refresh.
        confirm.setOnClickListener(view -> {
            jumpAppPermissionSettings();
            ToolUtils.dismissDialog(gpsPermissionDialog);
        });
        cancel.setOnClickListener(view -> ToolUtils.dismissDialog(gpsPermissionDialog));
    }

    private void initGPSDisableDialog() {
        View view0 = ToolUtils.inflater(context, R.layout.dialog_open_gps);
        gpsEnableDialog = new DialogCommon(context, view0);
        gpsEnableDialog.setCancel(false);

        TextView confirm = view0.findViewById(R.id.confirm);
        TextView cancel = view0.findViewById(R.id.cancel);

        // As with the Wi-Fi dialog, confirm leaves it shown until the receiver sees the GPS
        // provider enabled or the user cancels.
        confirm.setOnClickListener(view -> jumpLocationSettings());
        cancel.setOnClickListener(view -> ToolUtils.dismissDialog(gpsEnableDialog));
    }

    private void jumpLocationSettings() {
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    private void jumpWifiSettings() {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    private void jumpAppPermissionSettings() {
        // Opens the app's permission settings for the two location permissions, which is the only
        // way forward once they are permanently denied.
        XXPermissions.startPermissionActivity(this, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION});
    }

    private boolean hasRequiredPermissions() {
        // Both fine and coarse location must be granted.
        return XXPermissions.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private boolean canRequestPermissions() {
        // False once the permissions are permanently denied, because a runtime request would then
        // bring up no system prompt.
        return !XXPermissions.isPermanentDenied(this,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void requestPermissions() {
        XXPermissions.with(this)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // all is false when only some of the permissions were granted, and that
                        // case is handled the same as a denial.
                        if (all) {
                            startGetWifiData();
                        } else {
                            ToolUtils.showDialog(WifiListActivity.this, gpsPermissionDialog);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToolUtils.showDialog(WifiListActivity.this, gpsPermissionDialog);
                    }
                });
    }

    private boolean isGPSServiceEnabled() {
        // Only the GPS provider counts; having network-based location on alone does not pass this
        // check.
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private void registerStateReceiver() {
        // Covers the same two conditions that startGetWifiData checks, so a change to either one
        // runs the whole chain again.
        IntentFilter intent = new IntentFilter();
        intent.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        intent.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(stateReceiver, intent);
    }

}
