/*
 * Verification-code screen: the code the user types drives one of several flows chosen by the
 * "action" extra, namely code login or phone registration through the token endpoint, password
 * reset, phone rebind, or account deactivation. Most requests go through the shared `instance`
 * helper, and their results come back to onSuccess and onFail keyed by URL path, so each flow is a
 * chain of requests. For example, a token response leads to a profile fetch, or to a
 * deactivation-token request that then leads to toLogOff. The password-reset and final
 * deactivation requests instead use OkhttpUtil with their own callbacks. A 60-second
 * CountDownTimer keeps the resend link disabled between sends.
 */
package com.beltador.niuess.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jkb.vcedittext.VerificationAction;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.beltador.niuess.R;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.base.BaseResponse;
import com.beltador.niuess.bean.LogOffToken;
import com.beltador.niuess.bean.LoginAccount;
import com.beltador.niuess.bean.TokenModel;
import com.beltador.niuess.bean.UserInfo;
import com.beltador.niuess.databinding.ActivityVerificationCodeBinding;
import com.beltador.niuess.http.HttpTools;
import com.beltador.niuess.http.OkhttpUtil;
import com.beltador.niuess.util.ActivityUtil;
import com.beltador.niuess.util.LoggUtil;
import com.beltador.niuess.util.NetRequest;
import com.beltador.niuess.util.NetUtil;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.ToolUtils;
import com.beltador.niuess.util.devicebind.PushMessageReceiver;
import com.beltador.niuess.view.DialogCommon;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;

public class VerificationCodeActivity extends BaseActivity<ActivityVerificationCodeBinding> implements VerificationAction.OnVerificationCodeChangedListener, HttpTools.HttpListenerCallback {
    private String phoneNumber;
    private String password;
    /**
     * Seconds shown on the resend label; each tick lowers it by one before it is shown, so after
     * sendMessage resets it to 60 the first label reads 59.
     */
    private int count = 59;
    private String action;
    /**
     * Kept in a field so the confirm callback in startLogout can dismiss the same popup it belongs
     * to.
     */
    private BasePopupView popupView;
    private UserInfo.Result result;
    /**
     * The label stays disabled while count is positive; once count reaches zero or the timer
     * finishes, it is re-enabled and shows the plain resend text.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {//最后一次是60-1 倒数
        @Override
        public void onTick(long millisUntilFinished) {
            count--;
            // Covers the case where the counter runs out on a tick before onFinish is called.
            if (count <= 0) {
                binding.djs.setEnabled(true);
                binding.djs.setText(getString(R.string.resend));
                binding.djs.setTextColor(getResources().getColor(R.color.color_4fab7d));

            } else {
                binding.djs.setEnabled(false);
                // For count 42 this shows the resend text followed by "（42s）" in full-width
                // parentheses, greyed out.
                binding.djs.setText(getString(R.string.resend) + "（" + count + "s）");
                binding.djs.setTextColor(getResources().getColor(R.color.color_999));
            }
        }

        @Override
        public void onFinish() {
            binding.djs.setEnabled(true);
            binding.djs.setText(getString(R.string.resend));
            binding.djs.setTextColor(getResources().getColor(R.color.color_4fab7d));
        }
    };

    private DialogCommon unBindDialog;
    /**
     * One shared handler for the page's buttons and for the confirm view inside the help dialog,
     * which initDialog wires to it.
     */
    private View.OnClickListener listener = view -> {
        switch (view.getId()) {
            case R.id.submit:
                startLogout();
                break;
            case R.id.left:
                ActivityUtil.getInstance().removeActivity(this);
                finish();
                break;
            case R.id.noMsgTip:
                ToolUtils.showDialog(this, unBindDialog);
                break;
            case R.id.confirmLayout:
                ToolUtils.dismissDialog(unBindDialog);
                break;
            case R.id.djs:
                // The link is disabled during the countdown, so this branch only runs once the
                // timer has re-enabled it.
                if (binding.djs.getText().toString().contains(getString(R.string.resend))) {
                    sendMessage();
                }
                break;
            default:
                break;
        }
    };

    @Override
    protected void initData() {
        // Must run before anything can show the dialog, because the noMsgTip and confirmLayout
        // cases use unBindDialog.
        initDialog();
        binding.submit.setOnClickListener(listener);
        binding.left.setOnClickListener(listener);
        binding.noMsgTip.setOnClickListener(listener);
        binding.djs.setOnClickListener(listener);
        binding.codeEdit.setOnVerificationCodeChangedListener(this);
        result = ToolUtils.getUserInfo();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing keys fall back to "", and both the hidden account field and the visible
            // phone label get the same value.
            phoneNumber = bundle.getString("phoneNumber", "");
            password = bundle.getString("password", "");
            action = bundle.getString("action", "");
            binding.etValue.setText(phoneNumber);
            binding.phoneNumber.setText(phoneNumber);
            if ("PAGE_LOGOUT".equals(action)) {
                // The submit button, which starts deactivation, is shown only for the logout flow.
                binding.submit.setVisibility(View.VISIBLE);
            }
        }
        // Starting on entry means the resend link begins disabled.
        timer.start();
        domesticRefreshUI();
    }

    /**
     * Single dispatcher for `instance` responses, keyed by request path. Code login runs login(),
     * then the token branch, then getUserInfo(), then the profile branch, which opens
     * MainActivity.
     */
    @Override
    public void onSuccess(String url, String response) {
        hideLoading();
        if (url.equals("/auth/accounts/sign-up")) {//注册成功后登录
            login();
        } else if (url.equals("/auth/oauth2/token")) {
            TokenModel tokenModel = ToolUtils.toObject(response, TokenModel.class);
            // Only a non-empty access token continues the chain; it is stored with a "Bearer "
            // prefix alongside the refresh token.
            if (!TextUtils.isEmpty(tokenModel.getData().getAccess_token())) {
                LoggUtil.e(ShareUtils.getString("TOKEN", ""));
                ShareUtils.putString("TOKEN", "Bearer " + tokenModel.getData().getAccess_token());
                ShareUtils.putString("REFRESH_TOKEN", tokenModel.getData().getRefresh_token());
                if (action.equals("PAGE_CODE_LOGIN") || action.equals("PAGE_PHONE_REGISTER")) {//验证码登录 或者注册后登录
                    getUserInfo();
                } else if ("PAGE_LOGOUT".equals(action)) {//注销
                    logout();
                }
            }
        } else if (url.equals("/platform/my-profile")) {//个人信息
            UserInfo info = ToolUtils.toObject(response, UserInfo.class);
            UserInfo.Result result = info.getData();
            // The profile is cached as JSON, and the push ID is bound, only when data is present;
            // navigation below happens either way.
            if (result != null) {
                ShareUtils.putString("USER_INFO", ToolUtils.toJson(result));
                PushMessageReceiver.bindRegistrationID(getApplicationContext());
            }
            if ("CHANGE_PHONE".equals(action)) {//修改手机号
                ToolUtils.startActivityForSingle(this, MineSettingActivity.class);
            } else {
                // Stores a hash of the password extra, not of the typed code.
                ShareUtils.putString("ACCOUNT_PASSWORD", ToolUtils.passwordHash(password));
                ToolUtils.startActivity(context, MainActivity.class);
            }
        } else if (url.equals("/auth/my-accounts")) {//微信或者QQ绑定信息
            LoginAccount accounts = ToolUtils.toObject(response, LoginAccount.class);
            List<LoginAccount.Result> data = accounts.getData();
            if (data.size() > 0) {
                for (LoginAccount.Result item : data) {
                    if ("wx".equals(item.getType())) {
                        if (TextUtils.isEmpty(item.getNickname())) {
                            item.setNickname("已绑定");
                        }
                        ShareUtils.putString("WX_ACCOUNT_KEY", ToolUtils.toJson(item));
                        break;
                    } else { //没有微信就清除
                        ShareUtils.deleShare(this, "WX_ACCOUNT_KEY");
                    }
                }
            }
            getUserInfo();
        } else if ("/captcha/verification-code/send".equals(url)) {//再次发送的验证码
            // A successful resend clears any earlier wrong-code tip.
            binding.errorTip.setVisibility(View.GONE);
        } else if ("/auth/accounts/deactivate-token".equals(url)) {//注销获取token成功
            LogOffToken logOffToken = ToolUtils.toObject(response, LogOffToken.class);
            // Second step of deactivation: the returned token is handed to toLogOff.
            if (!TextUtils.isEmpty(logOffToken.getData().getToken())) {
                toLogOff(logOffToken.getData().getToken());
            }
        } else if ("/auth/accounts/mobile/rebind".equals(url)) {//换绑手机号成功
            // With action CHANGE_PHONE, the refetched profile makes the profile branch open
            // MineSettingActivity.
            getUserInfo();
        }
    }

    //忘记密码等验证码校验成功后
    private void verifySuccess() {
        // PAGE_LOGOUT does nothing here, because deactivation is started only from the submit
        // button through startLogout.
        if ("PAGE_FORGET_PASSWORD".equals(action)) {
            forgetPwd();
        } else if (!"PAGE_LOGOUT".equals(action)) {//修改手机号
            changePhone();
        }

    }

    /**
     * Exchanges the email and typed code for a change-password token. On code 0 with a token it
     * opens SettingPasswordActivity with action, token and account; otherwise it shows the server
     * message if there is one.
     */
    private void forgetPwd() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "email");
        map.put("email", binding.etValue.getText().toString());
        map.put("code", Objects.requireNonNull(binding.codeEdit.getText()).toString());
        OkhttpUtil.instance().post("/auth/accounts/change-password-token", map, new OkhttpUtil.OkhttpListener() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                LogOffToken logOffToken = ToolUtils.toObject(response, LogOffToken.class);
                if (logOffToken.getCode() == 0) {
                    if (!TextUtils.isEmpty(logOffToken.getData().getToken())) {
                        Map<String, String> params = new HashMap<>();
                        params.put("action", "PAGE_FORGET_PASSWORD");
                        params.put("token", logOffToken.getData().getToken());
                        params.put("account", binding.etValue.getText().toString());
                        ToolUtils.startActivity((Context) VerificationCodeActivity.this, SettingPasswordActivity.class, params);
                    }
                } else {
                    if (!TextUtils.isEmpty(logOffToken.getMessage())) {
                        ToolUtils.shortToast(logOffToken.getMessage());
                    }
                }
            }

            @Override
            public void onFail(Call call, IOException e) {
                hideLoading();
            }
        });
    }

    //修改手机号，登录掉新的手机号
    private void changePhone() {
        // Sends the number shown in the phone label with the typed code; success comes back to
        // onSuccess as the rebind path.
        Map<String, Object> map = new HashMap<>();
        map.put("phoneNumber", binding.phoneNumber.getText().toString());
        map.put("code", binding.codeEdit.getText().toString());
        instance.post("/auth/accounts/mobile/rebind", map);
    }

    @Override
    public void refresh(String url) {

    }

    @Override
    public void onFail(String url, int code, String message) {
        // The error tip is only shown for token failures. The toast checks run in order, so code
        // 3006 or a wrong-code message wins over the later message matches, and anything else gets
        // the generic error.
        hideLoading();
        if ("/auth/oauth2/token".equals(url)) {
            binding.errorTip.setVisibility(View.VISIBLE);
        }
        if (code == 3006 || message.contains("验证码错误")) {//验证码错误
            ToolUtils.shortToast(getString(R.string.code_3006));
        } else if (message.equals("发送次数超过系统限制，请稍后再试")) {//发送次数已达系统上限，请稍后重试
            ToolUtils.shortToast(getString(R.string.code_1000));
        } else if (message.equals("手机号已存在")) {
            ToolUtils.shortToast(getString(R.string.phone_is_registered));
        } else {
            ToolUtils.shortToast(getString(R.string.common_error));
        }
    }

    /**
     * Builds the "didn't receive the code" help dialog with a single confirm view; the
     * confirm/cancel pair is hidden, and confirm clicks reach the listener, which dismisses it.
     */
    private void initDialog() {
        View unBindView = ToolUtils.inflater(context, R.layout.dialog_common);
        TextView confirmLayout = unBindView.findViewById(R.id.confirmLayout);
        confirmLayout.setVisibility(View.VISIBLE);
        TextView title = unBindView.findViewById(R.id.title);
        title.setText(getString(R.string.no_received_code));
        TextView content = unBindView.findViewById(R.id.content);
        content.setText(getString(R.string.message_tip));
        LinearLayout confirmAndCancelLayout = unBindView.findViewById(R.id.confirmAndCancelLayout);
        confirmAndCancelLayout.setVisibility(View.GONE);
        unBindDialog = new DialogCommon(context, unBindView);
        confirmLayout.setOnClickListener(listener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the removal in onStop, so this screen is only registered for `instance`
        // results while it is started.
        instance.addHttpListenerCallback(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        instance.removeHttpListenerCallback(this);
    }

    @Override
    public void onError(String url, Call call, IOException e) {
        hideLoading();
    }

    @Override
    protected void initView() {
        // Focuses the code field so typed digits go straight into it.
        binding.codeEdit.requestFocus();
        if (!ToolUtils.isShowing(context)) {
            ToolUtils.showInputMethod(this, binding.codeEdit);
        }
    }

    /**
     * Builds one of two token request bodies. Registration sends type "sms" with phone_number and
     * the code. Otherwise it sends type "basic" with the account as username and the typed code as
     * password. Both add the shared grant, scope and client fields, and the reply is handled by
     * the token branch of onSuccess.
     */
    public void login() {
        showLoading(context, getString(R.string.loading));
        Map<String, Object> map = new HashMap<>();
        if (action.equals("PAGE_PHONE_REGISTER")) {
            map.put("code", binding.codeEdit.getText().toString());
            map.put("phone_number", binding.etValue.getText().toString());
            map.put("type", "sms");
        } else {
            map.put("username", binding.etValue.getText().toString());
            map.put("type", "basic");
            map.put("password", binding.codeEdit.getText().toString());
        }
        map.put("grant_type", "password");
        map.put("scope", "address phone openid email profile");
        map.put("client_id", "ff");
        instance.postNoToke("/auth/oauth2/token", map);
    }

    //获取个人信息
    public void getUserInfo() {
        Map<String, Object> map = new HashMap<>();
        // Empty parameter map; the reply is handled by the profile branch of onSuccess.
        instance.get("/platform/my-profile", map);
    }

    private void getWxAccountInfo() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verification_code;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks from touching the binding after the screen is gone.
        timer.cancel();
    }

    //注销账号
    private void startLogout() {
        //校验网络
        if (!NetUtil.isConnected(context) || NetUtil.wifiIsNiu(this)) {
            new XPopup.Builder(context).asConfirm(getResources().getString(R.string.warm_prompt), getResources().getString(R.string.common_net_tip), () -> {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }).show();
            return;
        }
        popupView = new XPopup.Builder(context).asConfirm(getResources().getString(R.string.warm_prompt), getString(R.string.account_cancellation_error), () -> {
            // On confirm, it starts deactivation for PAGE_LOGOUT and runs the login flow for other
            // actions, then dismisses this popup.
            if ("PAGE_LOGOUT".equals(action)) {//注销
                logout();
            } else {
                login();
            }
            if (popupView != null && popupView.isShow()) {
                popupView.dismiss();
            }
        });
        popupView.show();
    }

    private void sendMessage() {
        // Resets the counter to 60 before restarting the timer, so the label counts down 59, 58, …
        // again.
        count = 60;
        timer.start();
        // The password-change subject is used only for PAGE_FORGET_PASSWORD; every other action
        // gets the logout subject, passed as both arguments to the mail parameters.
        String subject = getString(action.equals("PAGE_FORGET_PASSWORD") ? R.string.email_subject_change_pwd : R.string.email_subject_change_logout);
        instance.postJson("/captcha/verification-code/send", NetRequest.getSendEmailParams(this, "changePw", subject, subject, binding.etValue.getText().toString()), "");
    }

    //注销email
    private void logout() {
        // First step of deactivation: requests a deactivation token with the typed code, and the
        // reply continues in onSuccess.
        Map<String, Object> map = new HashMap<>();
        map.put("type", "email");
        map.put("email", "");
        map.put("code", Objects.requireNonNull(binding.codeEdit.getText()).toString());
        instance.post("/auth/accounts/deactivate-token", map);
    }

    @Override
    public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
        if (count < 4) {
            binding.errorTip.setVisibility(View.GONE);
        }
    }


    /**
     * Final deactivation call. Code 0 clears local account data; any other code, or a network
     * failure, shows the message if there is one.
     */
    private void toLogOff(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("token", id);
        OkhttpUtil.instance().post("/auth/accounts/deactivate/by-token", map, new OkhttpUtil.OkhttpListener() {
            @Override
            public void onSuccess(String response) {
                BaseResponse baseResponse = ToolUtils.toObject(response, BaseResponse.class);
                if (baseResponse.getCode() == 0) {
                    deleteAccount();
                } else {
                    if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                        ToolUtils.shortToast(baseResponse.getMessage());
                    }
                }
            }

            @Override
            public void onFail(Call call, IOException e) {
                if (!TextUtils.isEmpty(e.getMessage())) {
                    ToolUtils.shortToast(e.getMessage());
                }
            }
        });
    }

    private void deleteAccount() {
        // Removes the stored WeChat binding, account, password hash and both tokens, then opens
        // AccountActivity.
        hideLoading();
        ShareUtils.deleShare(context, "WX_ACCOUNT_KEY");
        ShareUtils.deleShare(context, "ACCOUNT");
        ShareUtils.deleShare(context, "ACCOUNT_PASSWORD");
        ShareUtils.deleShare(context, "TOKEN");
        ShareUtils.deleShare(context, "REFRESH_TOKEN");
        ToolUtils.startActivityForSingle(context, AccountActivity.class);
    }

    @Override
    public void onInputCompleted(CharSequence s) {
        ToolUtils.hideKeyboard(binding.codeEdit);
        if ("PAGE_FORGET_PASSWORD".equals(action) || "CHANGE_PHONE".equals(action) || "PAGE_LOGOUT".equals(action)) {
            verifySuccess();
        } else {
            login();
        }
    }

    private void domesticRefreshUI() {
        // Fills the "code sent" message with the email label.
        String accountName = getString(R.string.email);
        binding.tvAccountName.setText(String.format(getString(R.string.message_has_send), accountName));
    }
}
