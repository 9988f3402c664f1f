/*
 * Scans a device code with the camera or from a gallery image, posts the decoded serial to the
 * binding endpoint, and shows a success, failure or already-bound dialog depending on the HTTP
 * outcome. Camera results reach onScanQRCodeSuccess, which stores the serial in sn and calls
 * bindSerial; HttpTools then answers through onSuccess, onError, onFail or refresh. Spotting is
 * resumed through the shared TimerUtil singleton: every retry path starts it with tag 1002 and a
 * 1500 ms value, and doing(1002) calls startSpot. The HTTP callback is registered in onStart and
 * removed in onStop, and the timer listener is set in initData and cleared in onDestroy.
 */
package com.beltador.niuess.activity;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.beltador.niuess.R;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.bean.RegisterDevice;
import com.beltador.niuess.databinding.ActivityScanningBinding;
import com.beltador.niuess.http.HttpTools;
import com.beltador.niuess.util.ActivityUtil;
import com.beltador.niuess.util.Constact;
import com.beltador.niuess.util.GlideEngine;
import com.beltador.niuess.util.LoggUtil;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.TimerUtil;
import com.beltador.niuess.util.ToolUtils;
import com.beltador.niuess.util.devicebind.BindDeviceManager;
import com.beltador.niuess.view.DialogCommon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Acts as the scanner delegate, the TimerUtil listener and the HttpTools listener at once, so all
 * three feed state into the same sn field and dialogs.
 */
public class ScanningActivity extends BaseActivity<ActivityScanningBinding> implements QRCodeView.Delegate, TimerUtil.TimerListenerCallback, HttpTools.HttpListenerCallback{
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    private int REQUEST_SELECT_IMAGES_CODE = 2003;
    /**
     * Last non-empty scan result; reused by refresh() to resend the binding and saved under
     * ITEM_SERIAL_NUMBER when the user moves on to the device screen.
     */
    private String sn;
    private TextView confirmButton,cancelButton,connect;
    /**
     * deviceExistDialog is created only on the first already-bound failure; the other three
     * dialogs are built in initData.
     */
    private DialogCommon dialogCommon, dialogFailCommon, deviceExistDialog, cameraPermissionDialog;
    private View successView,failView;
    
    @Override
    protected void initData() {
        binding.chooseImage.setOnClickListener(listener);
        binding.chooseImageTitleTv.setOnClickListener(listener);
        binding.back.setOnClickListener(listener);
        // TimerUtil is a singleton, so this registration replaces any earlier listener and is
        // cleared again in onDestroy.
        TimerUtil.getInstance().setListenerCallback(this);
        binding.zbar.setDelegate(this);
        initDialog();
        initCameraPermissionDialog();
        binding.add.setOnClickListener(listener);
        // The text label toggles the switch, which fires the listener below, so the torch is only
        // driven from one place.
        binding.flashlightTitleText.setOnClickListener(listener);
        binding.flashlight.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                binding.zbar.openFlashlight();
            }else {
                binding.zbar.closeFlashlight();
            }
        });
    }
    
    /**
     * 初始化弹窗
     */
    private void initDialog() {
        successView = LayoutInflater.from(this).inflate(R.layout.dialog_add_device_success, null, false);
        failView = LayoutInflater.from(this).inflate(R.layout.dialog_add_device_fail, null, false);
        dialogCommon = new DialogCommon(this, successView);
        // Not cancelable, so the connect button is the only way out of the success dialog.
        dialogCommon.setCancel(false);
        dialogFailCommon = new DialogCommon(this, failView);
        cancelButton = (TextView) failView.findViewById(R.id.cancel_button);
        confirmButton = (TextView) failView.findViewById(R.id.confirm_button);
        confirmButton.setTextColor(getResources().getColor(R.color.white));
        cancelButton.setTextColor(getResources().getColor(R.color.color_999));
        connect = (TextView) successView.findViewById(R.id.connect);
        connect.setBackground(ToolUtils.getGradientDrawable(Constact.RADIUS_60F, "#4FAB7D"));
        connect.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
        confirmButton.setOnClickListener(listener);
    }
    
    /**
     * 初始化设备已存在弹窗
     */
    private void initDeviceExistDialog(){
        // Uses the same shared click listener, which tells its confirm and cancel buttons apart by
        // id.
        View view= ToolUtils.inflater(context,R.layout.dialog_add_device_exist);
        deviceExistDialog=new DialogCommon(context, view);
        deviceExistDialog.setCancel(true);
        TextView confirm=view.findViewById(R.id.confirm);
        TextView cancel=view.findViewById(R.id.cancel);
        confirm.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
        
    }
    /**
     * One listener serves the screen buttons and the buttons inside every dialog, dispatching on
     * the clicked view id.
     */
    private View.OnClickListener listener = view -> {
        if (view.getId() == R.id.chooseImage || view.getId() == R.id.chooseImageTitleTv) {
            onGallery();
        }else if (view.getId() == R.id.flashlightTitleText) {
            binding.flashlight.setChecked(!binding.flashlight.isChecked());
        }else if (view.getId() == R.id.add) {
            ToolUtils.dismissDialog(dialogFailCommon);
            ToolUtils.dismissDialog(cameraPermissionDialog);
            ToolUtils.startActivity(context,ManuallyAddActivity.class);
        }else if (view.getId() == R.id.connect) {
            // Stopping the timer first keeps doing() from restarting spotting after this screen
            // has moved on; the search activity is closed as well, so going back skips it.
            TimerUtil.getInstance().stop();
            ToolUtils.dismissDialog(dialogCommon);
            LoggUtil.e("sn======"+sn);
            ShareUtils.putString("ITEM_SERIAL_NUMBER", sn);
            ToolUtils.startActivity(context,DeviceOperationActivity.class);
            ActivityUtil.getInstance().finishDesignatedActivity(SearchBluetoothDeviceActivity.class);
            finish();
        }else if (view.getId() == R.id.cancel_button) {
            ToolUtils.dismissDialog(dialogFailCommon);
            // Dismissing the failure dialog alone would leave spotting paused, so the timer is
            // restarted to resume scanning after the delay.
            TimerUtil.getInstance().start(1002, 1500L);
        }
        else if (view.getId() == R.id.confirm_button) {
            ToolUtils.dismissDialog(dialogFailCommon);
            ToolUtils.dismissDialog(cameraPermissionDialog);
            ToolUtils.startActivity(this,ManuallyAddActivity.class);
        }else if (view.getId() == R.id.back) {
            finish();
        }else if (view.getId() == R.id.confirm) {
            // The isShowing check makes clicks on a dismissed dialog do nothing.
            if (deviceExistDialog!=null&&deviceExistDialog.isShowing()){
                ToolUtils.dismissDialog(deviceExistDialog);
                ShareUtils.putString("ITEM_SERIAL_NUMBER", sn);
                ToolUtils.startActivity(context,DeviceOperationActivity.class);
                ActivityUtil.getInstance().finishDesignatedActivity(SearchBluetoothDeviceActivity.class);
                finish();
            }
        }else if (view.getId() == R.id.cancel) {
            if (deviceExistDialog!=null&&deviceExistDialog.isShowing()){
                ToolUtils.dismissDialog(deviceExistDialog);
            }
        }else if (view.getId() == R.id.camera_confirm) {
            if (cameraPermissionDialog!=null&&cameraPermissionDialog.isShowing()){
                // Opens the permission settings page for the camera; returning from it lands in
                // onActivityResult.
                XXPermissions.startPermissionActivity(this, new String[]{Manifest.permission.CAMERA});
                ToolUtils.dismissDialog(cameraPermissionDialog);
            }
        }else if (view.getId() == R.id.camera_cancel) {
            if (cameraPermissionDialog!=null&&cameraPermissionDialog.isShowing()){
                ToolUtils.dismissDialog(cameraPermissionDialog);
            }
        }
    };
    
    /**
     * Picks a single image and hands its path to the scanner's decoder, whose result comes back
     * through the same delegate callbacks as a camera scan.
     */
    public void onGallery() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .isEmptyResultReturn(true)
                .setMaxSelectNum(1)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // an empty result can be returned when nothing was picked
                        if (result == null || result.isEmpty()) {
                            return;
                        }
                        // Only the first item is read because selection is limited to one image.
                        LocalMedia localMedia = result.get(0);
                        System.out.println(localMedia.getRealPath());
                        binding.zbar.decodeQRCode(localMedia.getRealPath());
                    }
                    
                    @Override
                    public void onCancel() {
                    }
                });
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so binding responses that arrive while the screen
        // is stopped are not handled here.
        instance.addHttpListenerCallback(this);
        // The request is asynchronous; the camera is started below anyway and started again in
        // onGranted once access is confirmed.
        requestPermission();
        binding.zbar.startCamera();
        binding.zbar.changeToScanBarcodeStyle();
        binding.zbar.startSpotAndShowRect();
        // Posted so the views are laid out before their positions and heights are read. For
        // example, with the line at y 0, a 600 px frame and a 20 px line, it slides from 0 to 580
        // in 2300 ms and restarts from the top.
        binding.scanIndicateIv.post(()->{
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
                    binding.scanIndicateIv.getY(),
                    binding.scanIndicateIv.getY()+binding.scanIndicateCl.getHeight()
                            -binding.scanIndicateIv.getHeight());
            translateAnimation.setDuration(2300);
            translateAnimation.setFillAfter(true);
            translateAnimation.setRepeatCount(Animation.INFINITE);
            translateAnimation.setRepeatMode(Animation.RESTART);
            AnimationSet animationSet=new AnimationSet(false);
            animationSet.addAnimation(translateAnimation);
            binding.scanIndicateIv.startAnimation(animationSet);
            
        });
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        binding.zbar.stopCamera();
        instance.removeHttpListenerCallback(this);
    }
    
    @Override
    protected void onDestroy() {
        // Every dialog is dismissed and the timer listener cleared, because the singleton timer
        // would otherwise keep calling back into a destroyed activity.
        binding.zbar.onDestroy();
        ToolUtils.dismissDialog(dialogFailCommon);
        ToolUtils.dismissDialog(dialogCommon);
        ToolUtils.dismissDialog(deviceExistDialog);
        ToolUtils.dismissDialog(cameraPermissionDialog);
        TimerUtil.getInstance().stop();
        TimerUtil.getInstance().setListenerCallback(null);
        super.onDestroy();
    }
    
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // Vibrates for 200 ms to confirm that a code was read.
        vibrator.vibrate(200);
    }
    
    @Override
    public void onScanQRCodeSuccess(String result) {
        // While any result dialog is visible, new results are ignored, so one code leads to at
        // most one pending binding request.
        if (dialogCommon != null && dialogCommon.isShowing()||dialogFailCommon!=null&&dialogFailCommon.isShowing()) {
            return;
        }
        if (deviceExistDialog!=null&&deviceExistDialog.isShowing()){
            return;
        }
        LoggUtil.i("result:" + result);
        setTitle(String.format(getString(R.string.scan_results), result));
        vibrate();
        // An empty decode sends no request; the timer restart resumes spotting after the delay.
        if (TextUtils.isEmpty(result)) {
            ToolUtils.shortToast(R.string.barcode_not_recognized);
            TimerUtil.getInstance().start(1002, 1500L);
        } else {
            // Stored before posting so refresh() and the connect or confirm buttons can use the
            // same serial later.
            sn=result;
            bindSerial(result);
        }
        
    }
    
    private void initCameraPermissionDialog(){
        View view= ToolUtils.inflater(context,R.layout.dialog_request_camera);
        cameraPermissionDialog=new DialogCommon(context, view);
        // Not cancelable, so the user has to choose between opening settings and dismissing.
        cameraPermissionDialog.setCancel(false);
        TextView confirm=view.findViewById(R.id.camera_confirm);
        TextView cancel=view.findViewById(R.id.camera_cancel);
        confirm.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
    }
    @Override
    public void onScanQRCodeOpenCameraError() {
        LoggUtil.e("打开相机出错");
    }
    
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // Shows the low-light hint only while the scanner reports a dark scene.
        if (isDark) {
            binding.scanDarkTipsTv.setVisibility(View.VISIBLE);
        } else {
            binding.scanDarkTipsTv.setVisibility(View.GONE);
        }
        
    }
    
    public void requestPermission() {
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Only CAMERA is requested, so all is true exactly when the camera was
                        // granted.
                        if (all) {
                            binding.zbar.startCamera();
                            binding.zbar.changeToScanBarcodeStyle();
                            binding.zbar.startSpotAndShowRect();
                        }
                    }
                    
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // The permission dialog appears only for a permanent denial, since the
                        // system prompt can no longer be shown in that case.
                        if (never) {
                            LoggUtil.e("onDenied：被永久拒绝授权，请手动授予权限 ");
                            ToolUtils.showDialog(ScanningActivity.this,cameraPermissionDialog);
                        } else {
                            LoggUtil.e("onDenied: 权限获取失败");
                        }
                    }
                });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2002 is handled; it shows a toast if the camera is still not granted.
        if (requestCode == 2002) {
            System.out.println("PERMISSION_CODE");
            int storagePermissionResult = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (storagePermissionResult != PackageManager.PERMISSION_GRANTED){
                ToolUtils.shortToast(getString(R.string.failed_storage_permission));
            }
            
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan frame is shown again whenever another activity returns here, whatever its
        // result.
        binding.zbar.showScanRect();
        if (resultCode == RESULT_OK) {
            boolean permission = XXPermissions.isGranted(this, Manifest.permission.CAMERA);
            //是否获取摄像头权限
            if (!permission) {
                XXPermissions.isGranted(this, Manifest.permission.CAMERA);
            }
        }
    }
    
    @Override
    public void onError(String path, Call call, IOException e) {
        // Only binding requests are handled; network errors go to onFail with code -1 and a null
        // message, which leads to the general failure dialog.
        if (path != null && path.contains("/device/user/device/binding/")) {
            onFail(path, -1, null);
        }
    }
    
    @Override
    public void onSuccess(String path, String response) {
        if (path.contains("/device/user/device/binding/")){
            // Reads the serial from the path rather than the field. For example,
            // "/device/user/device/binding/ABC123" gives "ABC123".
            String sn = path.substring(path.indexOf("/device/user/device/binding/") + "/device/user/device/binding/".length());
            RegisterDevice.Result device = BindDeviceManager.getInstance(this).getDevice(sn);
            // If the manager does not know the serial, the picture in the layout stays unchanged.
            if (device != null) {
                ((ImageView)dialogCommon.getView().findViewById(R.id.devicePicIv)).setImageResource(device.getModelImageRes());
            }
            ToolUtils.showDialog(this,dialogCommon);
            // The timer is restarted with the dialog open; scan results are ignored while it is
            // visible, and the connect button stops the timer.
            TimerUtil.getInstance().start(1002, 1500L);
        }
        
    }
    
    @Override
    public void refresh(String path) {
        if (path.contains("/device/user/device/binding/")){
            // Resends the request with the stored serial rather than one parsed from the path.
            bindSerial(sn);
        }
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on any action other than key-up, usually the key-down, and is consumed
        // so the framework does not handle it a second time.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() != KeyEvent.ACTION_UP) {
                finish();
                return true;
            }
            
        }
        return super.dispatchKeyEvent(event);
    }
    
    @Override
    public void onFail(String path, int errCode, String msg) {
        // Stopping before starting leaves a single pending restart, even if an earlier one was
        // still waiting.
        TimerUtil.getInstance().stop();
        TimerUtil.getInstance().start(1002, 1500L);
        // Dialogs are shown only while resumed; when not resumed nothing is shown, but the timer
        // restart above still runs.
        if (Lifecycle.State.RESUMED == getLifecycle().getCurrentState()) {
            // A server message starting with the already-bound text gets the dialog that offers to
            // open the device; any other failure, including a null message, gets the general
            // failure dialog.
            if (!TextUtils.isEmpty(msg)&&msg.startsWith("您已绑定该设备")){
                if (deviceExistDialog==null){
                    initDeviceExistDialog();
                }
                // Guards against showing the same dialog twice when failures repeat.
                if (!deviceExistDialog.isShowing()){
                    ToolUtils.showDialog(this, deviceExistDialog);
                }
                
            }else{
                ToolUtils.showDialog(this, dialogFailCommon);
            }
        }
    }
    
    @Override
    protected void initView() {
        statusColor(R.color.transparent);
        binding.scanDarkTipsTv.setVisibility(View.GONE);
        
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_scanning;
    }
    
    private void bindSerial(String sn) {
        // The serial goes both in the path and as a parameter, together with the current time in
        // milliseconds as a string. For example, serial ABC123 posts to
        // "/device/user/device/binding/ABC123".
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        params.put("date", String.valueOf(new Date().getTime()));
        instance.post("/device/user/device/binding/" + sn, params);
    }
    
    /**
     * Looks up the system status bar height resource. For example, 72 px gives 77; if the resource
     * is missing, the result is -1 + 5 = 4.
     */
    public int getStatus(){
        int result = -1;
        int resIdf = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resIdf > 0) {
            result = getResources().getDimensionPixelSize(resIdf);
        }
        Log.e("TAG", "方法1:" + result);
        return result+5;
    }
    
    @Override
    public void doing(int when) {
        // Only tag 1002 resumes spotting; other tags are ignored here.
        if (when == 1002) {
            binding.zbar.startSpot();
        }
    }
    
    @Override
    public void stopSuccess() {
    
    }
    
}
