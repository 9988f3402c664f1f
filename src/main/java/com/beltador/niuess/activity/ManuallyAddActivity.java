/*
 * Lets the user type a device serial number and bind that device to their account through the
 * server. Submit, or retry in the failure dialog, calls bindSerial, which posts to the binding URL
 * with the serial appended; replies arrive through this activity's HttpTools callbacks while it is
 * started. A success shows a connect dialog with the model image from BindDeviceManager. A failure
 * shows either an already-bound dialog or a retry dialog, depending on the reply text. Both
 * connect and the already-bound confirm store the serial, open DeviceOperationActivity and close
 * the search, scanning and current screens.
 */
package com.beltador.niuess.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.beltador.niuess.R;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.bean.RegisterDevice;
import com.beltador.niuess.databinding.ActivityManuallyAddBinding;
import com.beltador.niuess.http.HttpTools;
import com.beltador.niuess.util.ActivityUtil;
import com.beltador.niuess.util.Constact;
import com.beltador.niuess.util.LoggUtil;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.ToolUtils;
import com.beltador.niuess.util.devicebind.BindDeviceManager;
import com.beltador.niuess.view.DialogCommon;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ManuallyAddActivity extends BaseActivity<ActivityManuallyAddBinding> implements HttpTools.HttpListenerCallback {
    private BasePopupView popupView;
    private DialogCommon dialogCommon,dialogFailCommon,dialogConnectCommon;
    private View helpView,failView,successView;
    private TextView confirm,cancelButton,confirmButton,connect;
    private DialogCommon deviceExistDialog;

    /**
     * The confirm id exists in both the help dialog and the already-bound dialog; whether
     * deviceExistDialog is showing decides which one was tapped.
     */
    private final View.OnClickListener listener = view -> {
        if (view.getId() == R.id.confirm) {
            if (deviceExistDialog != null && deviceExistDialog.isShowing()) {
                ToolUtils.dismissDialog(deviceExistDialog);
                // The typed serial is stored under ITEM_SERIAL_NUMBER for DeviceOperationActivity
                // to read after the jump.
                ShareUtils.putString("ITEM_SERIAL_NUMBER", binding.etValue.getText().toString());
                //跳转到操作页
                ToolUtils.startActivity(context, DeviceOperationActivity.class);
                ActivityUtil.getInstance().finishDesignatedActivity(SearchBluetoothDeviceActivity.class);
                ActivityUtil.getInstance().finishDesignatedActivity(ScanningActivity.class);
                finish();
            } else {
                ToolUtils.dismissDialog(dialogCommon);
            }
        } else if (view.getId() == R.id.help) {// 添加帮助
            // The finishing check avoids showing a dialog on an activity that is closing.
            if (!dialogCommon.isShowing()&&!isFinishing()) {
                dialogCommon.show();
            }
        } else if (view.getId() == R.id.submit || view.getId() == R.id.confirm_button) {//提交或失败后点击重试
            ToolUtils.dismissDialog(dialogFailCommon);
            ToolUtils.hideKeyboard(binding.submit);
            bindSerial();
        } else if (view.getId() == R.id.cancel_button) {//取消重试
            ToolUtils.dismissDialog(dialogFailCommon);
        } else if (view.getId() == R.id.connect) {//成功后点击连接
            ToolUtils.dismissDialog(dialogConnectCommon);
            ShareUtils.putString("ITEM_SERIAL_NUMBER", binding.etValue.getText().toString());
            //跳转到操作页
            ToolUtils.startActivity(context, DeviceOperationActivity.class);
            ActivityUtil.getInstance().finishDesignatedActivity(SearchBluetoothDeviceActivity.class);
            ActivityUtil.getInstance().finishDesignatedActivity(ScanningActivity.class);
            finish();
        }else if(view.getId()== R.id.cancel) {
            if (deviceExistDialog != null && deviceExistDialog.isShowing()) {
                ToolUtils.dismissDialog(deviceExistDialog);
            }
        }
    };


    @Override
    protected void initData() {
        setTitlePadding(binding.title);
        // Both dialogs are created before any request can finish, because the callbacks use them
        // without null checks.
        initDialog();
        initConnectDialog();
    }

    @Override
    protected void initView() {
        //设置背景圆角
        binding.etValue.setBackground(ToolUtils.getGradientDrawable(Constact.RADIUS_80F, "#F5F5F5"));
        binding.help.setOnClickListener(listener);
    }

    /**
     * Builds the help and failure dialogs and wires the submit button as well, so the listener is
     * attached only once initData runs.
     */
    private void initDialog()
    {
        helpView = LayoutInflater.from(this).inflate(R.layout.dialog_add_device_help, null, false);
        dialogCommon = new DialogCommon(this, helpView);
        failView = LayoutInflater.from(this).inflate(R.layout.dialog_add_device_fail, null, false);
        dialogFailCommon = new DialogCommon(this, failView);
        TextView title = failView.findViewById(R.id.title);
        TextView content = failView.findViewById(R.id.content);
        //设置标题文字
        title.setText(getString(R.string.warm_prompt));
        content.setText(R.string.common_add_fail_tip);

        cancelButton = failView.findViewById(R.id.cancel_button);
        confirmButton = failView.findViewById(R.id.confirm_button);

        LinearLayout failLayout = failView.findViewById(R.id.failLayout);

        //设置按钮文字
        confirmButton.setText(getResources().getString(R.string.common_try));
        confirmButton.setTextColor(getResources().getColor(R.color.white));

        LinearLayout successLayout = helpView.findViewById(R.id.successLayout);
        confirm = helpView.findViewById(R.id.confirm);
        confirm.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
        confirmButton.setOnClickListener(listener);
        binding.submit.setOnClickListener(listener);
    }
    /**
     * Created lazily on the first already-bound reply. Unlike the other dialogs it is marked
     * cancelable.
     */
    private void initDeviceExistDialog() {
        View inflate = ToolUtils.inflater(context, R.layout.dialog_add_device_exist);
        deviceExistDialog=new DialogCommon(context, inflate);
        deviceExistDialog.setCancel(true);
        TextView confirm = inflate.findViewById(R.id.confirm);
        TextView cancel = inflate.findViewById(R.id.cancel);
        confirm.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
    }
    private void initConnectDialog()
    {
        successView = LayoutInflater.from(this).inflate(R.layout.dialog_add_device_success, null, false);
        dialogConnectCommon = new DialogCommon(this, successView);
        connect = successView.findViewById(R.id.connect);
        connect.setOnClickListener(listener);
    }


    @Override
    public void refresh(String url) {
        // When HttpTools calls refresh for the binding URL, the request is posted again using the
        // current field text.
        if (url.contains("/device/user/device/binding/")){
            bindSerial();
        }
    }

    @Override
    public void onError(String url, Call call, IOException e) {
        hideLoading();
        LoggUtil.e("onError"+e.getMessage());
    }

    @Override
    public void onSuccess(String url, String baseResponse) {
        hideLoading();
        // The serial is taken from the URL rather than the field; for example, a URL ending in
        // /device/user/device/binding/ABC123 yields ABC123.
        if (url.contains("/device/user/device/binding/")){
            int length = "/device/user/device/binding/".length();

            String serialNo = url.substring(url.indexOf("/device/user/device/binding/") + length);
            RegisterDevice.Result device = BindDeviceManager.getInstance(ManuallyAddActivity.this).getDevice(serialNo);
            // The model image is set only for a device BindDeviceManager knows; otherwise the
            // layout's own image stays.
            if(device!=null){
                ImageView deviceImage = dialogConnectCommon.getView().findViewById(R.id.devicePicIv);
                deviceImage.setImageResource(device.getModelImageRes());
            }
            ToolUtils.showDialog(this, dialogConnectCommon);
        }
    }

    @Override
    public void onFail(String url, int code, String baseResponse) {
        hideLoading();
        // A reply starting with the fixed server message opens the already-bound dialog instead of
        // the retry dialog, and a repeated reply does not reopen it while it is showing.
        if (!TextUtils.isEmpty(baseResponse) && baseResponse.startsWith("您已绑定该设备")) {
            if (deviceExistDialog == null) {
                initDeviceExistDialog();
            }
            if (!deviceExistDialog.isShowing()) {
                ToolUtils.showDialog(this, deviceExistDialog);
            }
            return;
        }
        ToolUtils.showDialog(this, dialogFailCommon);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so replies that arrive while the activity
        // is stopped do not reach these callbacks.
        instance.addHttpListenerCallback(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        instance.removeHttpListenerCallback(this);
    }

    private void bindSerial() {
        String serialNumber = binding.etValue.getText().toString();
        // An empty field shows a toast and sends nothing, so no loading indicator is left open.
        if (TextUtils.isEmpty(serialNumber)){
            ToolUtils.shortToast(getString(R.string.serial_number_not_null));
            return;
        }
        Map<String,Object> params = new HashMap<>();
        params.put("sn",serialNumber);
        // Sends the current time in milliseconds as text alongside the serial.
        params.put("date",String.valueOf(new Date().getTime()));
        // Every callback calls hideLoading, which closes the indicator opened here.
        showLoading();
        instance.post("/device/user/device/binding/"+serialNumber,params);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_manually_add;
    }
}
