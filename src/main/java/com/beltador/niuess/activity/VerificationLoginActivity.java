/*
 * Runs one phone-number and SMS-code screen in several modes, chosen by the "action" extra: plain
 * login, BIND_PHONE, TO_BIND_PHONE, CHANGE_PHONE and LOG_OFF. Tapping get-code first asks
 * /auth/accounts/check whether the number is registered, and onSuccess then either sends the code
 * through sendMessage, which also starts TimerService, or refuses. The login button goes to
 * login(), which picks an endpoint and parameters by mode. Every response comes back through
 * onSuccess, which branches on the request path; token and bind replies lead to
 * /platform/my-profile, and that reply caches the user and opens the next screen. The HTTP
 * callback is attached only between onStart and onStop, while the countdown receiver lives from
 * initData to onDestroy.
 */
package com.beltador.niuess.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lxj.xpopup.XPopup;
import com.beltador.niuess.R;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.bean.LogOffToken;
import com.beltador.niuess.bean.LoginAccount;
import com.beltador.niuess.bean.Registered;
import com.beltador.niuess.bean.TokenModel;
import com.beltador.niuess.bean.UserInfo;
import com.beltador.niuess.bean.VerifyCodeBean;
import com.beltador.niuess.databinding.ActivityVerificationLoginBinding;
import com.beltador.niuess.http.HttpTools;
import com.beltador.niuess.service.TimerService;
import com.beltador.niuess.util.ActivityUtil;
import com.beltador.niuess.util.LoggUtil;
import com.beltador.niuess.util.NetRequest;
import com.beltador.niuess.util.NetUtil;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.ToolUtils;
import com.beltador.niuess.util.devicebind.PushMessageReceiver;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class VerificationLoginActivity extends BaseActivity<ActivityVerificationLoginBinding> implements HttpTools.HttpListenerCallback {

    /**
     * Read from the intent extras with "" as the default, so it is non-null after initData and the
     * action.equals calls in onSuccess cannot hit null; an unrecognised or empty value means plain
     * login mode.
     */
    private String action;

    /**
     * Kept so that unregisterTimerReceiver can unregister the same instance that
     * registerTimerReceiver registered.
     */
    private TimerReceiver timerReceiver;

    @Override
    protected void initData() {
        // One shared listener handles all these views and dispatches on the view id.
        binding.left.setOnClickListener(listener);
        binding.getCode.setOnClickListener(listener);
        binding.register.setOnClickListener(listener);
        binding.pwdLogin.setOnClickListener(listener);
        binding.clear.setOnClickListener(listener);
        binding.login.setOnClickListener(listener);
        binding.tvBreak.setOnClickListener(listener);

        // Registered before the mode setup so countdown broadcasts update the get-code button for
        // the whole life of the activity; onDestroy undoes it.
        registerTimerReceiver();

        // The extras are dereferenced directly, so callers are expected to supply a bundle;
        // "action" and, in CHANGE_PHONE, "phone" are read from it.
        Bundle bundle = getIntent().getExtras();
        action = bundle.getString("action", "");
        // Both bind and log-off modes hide the register and password-login entries and relabel the
        // button as a confirm; only BIND_PHONE shows the skip link, and only LOG_OFF shows the
        // back arrow.
        if ("BIND_PHONE".equals(action) || "LOG_OFF".equals(action)) {
            binding.registerLayout.setVisibility(View.INVISIBLE);
            binding.pwdLogin.setVisibility(View.INVISIBLE);
            binding.registerLayout.setVisibility(View.INVISIBLE);
            binding.login.setText(getString(R.string.common_confirm2));
            if ("LOG_OFF".equals(action)) {
                binding.left.setVisibility(View.VISIBLE);
                binding.tvBreak.setVisibility(View.GONE);
                binding.tvTitle.setText(getString(R.string.authentication));
            } else {
                binding.tvBreak.setVisibility(View.VISIBLE);
                binding.tvTitle.setText(getString(R.string.bind_phone));
                binding.left.setVisibility(View.INVISIBLE);
            }
            binding.pwdLogin.setVisibility(View.GONE);
        } else if ("TO_BIND_PHONE".equals(action)) {
            binding.registerLayout.setVisibility(View.INVISIBLE);
            binding.pwdLogin.setVisibility(View.INVISIBLE);
            binding.tvBreak.setVisibility(View.INVISIBLE);
            binding.left.setVisibility(View.VISIBLE);
            binding.login.setText(R.string.common_confirm2);
            binding.tvTitle.setText(R.string.bind_phone);
        } else if ("CHANGE_PHONE".equals(action)) {
            binding.registerLayout.setVisibility(View.INVISIBLE);
            binding.pwdLogin.setVisibility(View.INVISIBLE);
            binding.tvBreak.setVisibility(View.INVISIBLE);
            binding.left.setVisibility(View.VISIBLE);
            binding.login.setText(R.string.common_confirm);
            binding.tvTitle.setText(getString(R.string.verify_phone));
            binding.phoneNumber.setText(bundle.getString("phone", ""));
            binding.phoneNumber.setEnabled(false);
        } else {
            binding.registerLayout.setVisibility(View.VISIBLE);
            binding.pwdLogin.setVisibility(View.VISIBLE);
            binding.left.setVisibility(View.VISIBLE);
            binding.tvTitle.setText(getString(R.string.welcome_back));
            binding.registerLayout.setVisibility(View.VISIBLE);
            binding.tvBreak.setVisibility(View.INVISIBLE);
            binding.login.setText(getString(R.string.login));
            binding.pwdLogin.setVisibility(View.VISIBLE);
        }

        // Keeps the clear button, the phone error tip and the login button in step with each edit.
        binding.phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides a stale format error, and the login state is worked out again
                // after the clear button is updated.
                binding.errorTip.setVisibility(View.INVISIBLE);
                if (binding.phoneNumber.getText().toString().length() > 0) {
                    binding.clear.setVisibility(View.VISIBLE);
                } else {
                    binding.clear.setVisibility(View.INVISIBLE);
                }
                enableLogin();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The format is judged only once the length reaches 11, so partial input is never
                // flagged: 10 digits shows nothing, while 11 digits that fail
                // ToolUtils.orPhoneNumber show the tip.
                if (binding.phoneNumber.getText().toString().length() == 11) {
                    if (!ToolUtils.orPhoneNumber(binding.phoneNumber.getText().toString())) {
                        binding.errorTip.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Editing the code hides the code error shown after a failed token request and rechecks
        // whether login can be enabled.
        binding.verification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                binding.errorCode.setVisibility(View.INVISIBLE);
                enableLogin();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Enables the button only for an 11-character number that passes ToolUtils.orPhoneNumber and a
     * code of at least 4 characters, e.g. a valid number with "123" stays disabled and "1234"
     * enables it; the background colour is swapped to match.
     */
    private void enableLogin() {
        if (binding.phoneNumber.getText().toString().length() == 11 && ToolUtils.orPhoneNumber(binding.phoneNumber.getText().toString()) &&
                binding.verification.getText().toString().length() >= 4) {
            binding.login.setEnabled(true);
            binding.login.setBackgroundColor(getResources().getColor(R.color.color_4fab7d));
        } else {
            binding.login.setEnabled(false);
            binding.login.setBackgroundColor(getResources().getColor(R.color.color_a6d5bd));
        }
    }

    private final View.OnClickListener listener = v -> {
        switch (v.getId()) {
            // Stops TimerService as well, so the countdown does not go on after this screen
            // closes.
            case R.id.left:
                ActivityUtil.getInstance().removeActivity(this);
                stopService(new Intent(this, TimerService.class));
                finish();
                break;
            case R.id.clear:
                binding.phoneNumber.setText("");
                break;
            case R.id.pwdLogin:
                ToolUtils.startActivity(context, LoginActivity.class);
                finish();
                break;
            // The code is not sent straight away; the registration check runs first and its reply
            // decides whether sendMessage is called.
            case R.id.getCode:
                judgeIsRegister();
                break;
            case R.id.login:
                login();
                break;
            // Skip in BIND_PHONE mode: carries on to the profile without binding a phone.
            case R.id.tv_break:
                getWxAccountInfo();
                break;
            case R.id.register:
                // Removed from ActivityUtil before RegisterActivity opens, as the back arrow does.
                ActivityUtil.getInstance().removeActivity(this);
                ToolUtils.startActivity(context, RegisterActivity.class);
                finish();
                break;
        }
    };

    /**
     * Skipping the phone binding goes on with the WeChat account's profile, as after a login.
     */
    private void getWxAccountInfo() {
        getUserInfo();
    }

    private void getUserInfo() {
        // Sent with no parameters; the reply is handled by the /platform/my-profile branch of
        // onSuccess.
        Map<String, Object> params = new HashMap<>();
        instance.get("/platform/my-profile", params);
    }

    @Override
    public void onError(String url, Call call, IOException ex) {
        hideLoading();
    }

    @Override
    public void onSuccess(String url, String response) {
        hideLoading();
        // In bind modes a registered number is refused and an unregistered one gets a code; in
        // other modes only registered numbers get one, except LOG_OFF, which always does. With
        // null data nothing happens and no code is sent.
        if (url.equals("/auth/accounts/check")) {
            Registered registered = ToolUtils.toObject(response, Registered.class);
            if (registered.getData() != null) {
                if ("BIND_PHONE".equals(action) || "TO_BIND_PHONE".equals(action)) {
                    if (registered.getData().isRegistered()) {
                        ToolUtils.shortToast(getString(R.string.phone_is_registered));
                    } else {
                        sendMessage();
                    }
                } else {
                    if (registered.getData().isRegistered() || "LOG_OFF".equals(action)) {
                        sendMessage();
                    } else {
                        showNotRegisteredTips();
                    }
                }
            }
        } else if (url.equals("/auth/oauth2/token") || url.equals("/auth/accounts/bind")) {
            LoggUtil.e("URL===action" + response);
            if (action.equals("BIND_PHONE") || action.equals("TO_BIND_PHONE")) {
                getUserInfo();
            } else {
                TokenModel tokenModel = ToolUtils.toObject(response, TokenModel.class);
                if (!TextUtils.isEmpty(tokenModel.getData().getAccess_token())) {
                    ShareUtils.putString("TOKEN", "Bearer " + tokenModel.getData().getAccess_token());
                    ShareUtils.putString("REFRESH_TOKEN", tokenModel.getData().getRefresh_token());
                    getUserInfo();
                }
            }
        } else if (url.equals("/captcha/verification-code/verify")) {
            // Only the data string "true" counts as a valid code. In LOG_OFF the entered number is
            // written into the cached USER_INFO before LogoutActivity opens; otherwise
            // BindPhoneActivity opens in CHANGE_PHONE mode to take the new number, and this
            // activity is not finished.
            hideLoading();
            VerifyCodeBean verifyCodeBean = ToolUtils.toObject(response, VerifyCodeBean.class);
            if ("true".equals(verifyCodeBean.getData())) {
                if ("LOG_OFF".equals(action)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("TO_LOG_OFF", "TO_LOG_OFF");
                    UserInfo.Result info = ToolUtils.getUserInfo();
                    info.setPhoneNumber(binding.phoneNumber.getText().toString());
                    ShareUtils.putString("USER_INFO", ToolUtils.toJson(info));
                    Intent intent = new Intent(this, LogoutActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("action", "CHANGE_PHONE");
                    ToolUtils.startActivity(this, BindPhoneActivity.class, params);
                }
            } else {
                ToolUtils.shortToast(getString(R.string.code_3006));
            }
        } else if (url.equals("/platform/my-profile")) {
            hideLoading();
            LoggUtil.e("URL===action" + response);
            UserInfo userInfo = ToolUtils.toObject(response, UserInfo.class);
            UserInfo.Result result = userInfo.getData();
            if (result != null) {
                ShareUtils.putString("USER_INFO", ToolUtils.toJson(result));
                PushMessageReceiver.bindRegistrationID(getApplicationContext());
            }
            ShareUtils.deleShare(this, "IS_FORGET_PASSWORD");
            if ("TO_BIND_PHONE".equals(action)) {
                ToolUtils.startActivity(context, MineSettingActivity.class);
            } else {
                ToolUtils.startActivity(context, MainActivity.class);
            }
        } else if (url.equals("/captcha/verification-code/send")) {
            hideLoading();
        } else if (url.equals("/auth/my-accounts")) {
            LoginAccount loginAccount = ToolUtils.toObject(response, LoginAccount.class);
            List<LoginAccount.Result> accountList = loginAccount.getData();
            if (accountList.size() > 0) {
                for (LoginAccount.Result result : accountList) {
                    if ("wx".equals(result.getType())) {
                        if (TextUtils.isEmpty(result.getNickname())) {
                            result.setNickname(getString(R.string.bind));
                        }
                        ShareUtils.putString("WX_ACCOUNT_KEY", ToolUtils.toJson(result));
                        break;
                    } else {
                        ShareUtils.deleShare(this, "WX_ACCOUNT_KEY");
                    }
                }
            }
            getUserInfo();
        } else if ("/auth/accounts/deactivate-token".equals(url)) {
            LogOffToken logOffToken = ToolUtils.toObject(response, LogOffToken.class);
            if (!TextUtils.isEmpty(logOffToken.getData().getToken())) {
                Map<String, String> params = new HashMap<>();
                params.put("action", "PAGE_LOGOUT");
                params.put("token", logOffToken.getData().getToken());
                ToolUtils.startActivity(context, LogoutActivity.class, params);
            }
        }
    }

    private void showNotRegisteredTips() {
        // The register button opens RegisterActivity and finishes this screen; the cancel callback
        // does nothing and just closes the dialog.
        new XPopup.Builder(context).asConfirm(getResources().getString(R.string.warm_prompt),
                getResources().getString(R.string.phone_not_registered),
                getResources().getString(R.string.common_cancel),
                getResources().getString(R.string.register),
                () -> {
                    ActivityUtil.getInstance().removeActivity(this);
                    ToolUtils.startActivity(context, RegisterActivity.class);
                    finish();
                },
                () -> {

                }, false).show();
    }

    @Override
    public void onFail(String url, int errorCode, String msg) {
        hideLoading();
        // A server message equal to or containing the fixed code-error text is replaced by the
        // localized code_3006 toast; any other message is shown as it is.
        if ("验证码错误".equals(msg) || msg.contains("验证码错误")) {
            ToolUtils.shortToast(getString(R.string.code_3006));
        } else {
            ToolUtils.shortToast(msg);
        }
        // Only a failed token request marks the code field as wrong.
        if (url.equals("/auth/oauth2/token")) {
            binding.errorCode.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refresh(String url) {

    }

    private void judgeIsRegister() {
        // Requires a connection and NetUtil.wifiIsNiu to be false; otherwise a prompt offers the
        // system Wi-Fi settings and no request is made.
        if (NetUtil.isConnected(context) && !NetUtil.wifiIsNiu(this)) {
            if (TextUtils.isEmpty(binding.phoneNumber.getText().toString()) ||
                    !ToolUtils.orPhoneNumber(binding.phoneNumber.getText().toString())) {
                binding.errorTip.setVisibility(View.VISIBLE);
                return;
            }
            showLoading(context, getString(R.string.loading));
            Map<String, Object> params = new HashMap<>();
            params.put("username", binding.phoneNumber.getText().toString());
            // Sent through postNoToke with the number as "username"; the reply decides the next
            // step in onSuccess.
            instance.postNoToke("/auth/accounts/check", params);
        } else {
            new XPopup.Builder(context).asConfirm(getResources().getString(R.string.warm_prompt),
                    getResources().getString(R.string.common_net_tip),
                    () -> startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS))).show();
        }
    }

    private void registerTimerReceiver() {
        timerReceiver = new TimerReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only SEND_MESSAGE broadcasts reach the receiver.
        intentFilter.addAction("SEND_MESSAGE");
        registerReceiver(timerReceiver, intentFilter);
    }

    /**
     * Updates the get-code button with the countdown carried by SEND_MESSAGE broadcasts.
     */
    public class TimerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // This local shadows the activity's action field and holds the broadcast action, not
            // the screen mode.
            String action = intent.getAction();
            if ("SEND_MESSAGE".equals(action)) {
                // A missing extra reads as -1 and falls into the reset branch. For example, time 5
                // disables the button and shows the reacquire text with "(5s)", while 0 stops
                // TimerService and re-enables it.
                int time = intent.getIntExtra("time", -1);
                if (time > 0) {
                    binding.getCode.setEnabled(false);
                    binding.getCode.setText(getString(R.string.reacquire) + "(" + time + "s" + ")");
                    binding.getCode.setTextColor(ContextCompat.getColorStateList(context, R.color.color_bbbbbb));
                } else if (time <= 0) {
                    stopService(new Intent(VerificationLoginActivity.this, TimerService.class));
                    binding.getCode.setEnabled(true);
                    binding.getCode.setText(getString(R.string.reacquire));
                    binding.getCode.setTextColor(ContextCompat.getColorStateList(context, R.color.color_4fab83));
                }
            }
        }
    }

    @Override
    protected void initView() {
        // Focuses the phone field when the screen opens.
        binding.phoneNumber.requestFocus();
    }

    private void sendMessage() {
        // Checked again because this is also reached from the registration-check reply, not only
        // from user input.
        if (TextUtils.isEmpty(binding.phoneNumber.getText().toString()) ||
                !ToolUtils.orPhoneNumber(binding.phoneNumber.getText().toString())) {
            binding.errorTip.setVisibility(View.VISIBLE);
            return;
        }
        // The countdown starts before the send request, so the button is locked even if sending
        // later fails.
        startService(new Intent(this, TimerService.class));
        // The SMS purpose follows the mode: bindPhone for both bind modes, changePhone, deleteUser
        // for LOG_OFF, and login otherwise.
        if ("BIND_PHONE".equals(action) || "TO_BIND_PHONE".equals(action)) {
            instance.postJson("/captcha/verification-code/send", NetRequest.getSendSmsParams(this, "bindPhone", binding.phoneNumber.getText().toString()), "");
        } else if ("CHANGE_PHONE".equals(action)) {
            instance.postJson("/captcha/verification-code/send", NetRequest.getSendSmsParams(this, "changePhone", binding.phoneNumber.getText().toString()), "");
        } else if ("LOG_OFF".equals(action)) {
            instance.postJson("/captcha/verification-code/send", NetRequest.getSendSmsParams(this, "deleteUser", binding.phoneNumber.getText().toString()), "");
        } else {
            instance.postJson("/captcha/verification-code/send", NetRequest.getSendSmsParams(this, "login", binding.phoneNumber.getText().toString()), "");
        }
    }

    private void login() {
        // The same connectivity rule as judgeIsRegister applies, followed by the phone check and a
        // non-empty code check that is looser than enableLogin's four-character minimum.
        if (!NetUtil.isConnected(context) || NetUtil.wifiIsNiu(this)) {
            new XPopup.Builder(context).asConfirm(getResources().getString(R.string.warm_prompt),
                    getResources().getString(R.string.common_net_tip),
                    () -> startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS))).show();
            return;
        }
        if (TextUtils.isEmpty(binding.phoneNumber.getText().toString()) ||
                !ToolUtils.orPhoneNumber(binding.phoneNumber.getText().toString())) {
            binding.errorTip.setVisibility(View.VISIBLE);
            return;
        }
        if (TextUtils.isEmpty(binding.verification.getText().toString())) {
            binding.errorCode.setVisibility(View.VISIBLE);
            return;
        }
        showLoading(context, getString(R.string.loading));
        // Defaults to the token endpoint; "basic" is overwritten by every path that actually sends
        // a request.
        String httpUrl = "/auth/oauth2/token";
        Map<String, Object> params = new HashMap<>();
        params.put("type", "basic");
        // Bind modes switch to /auth/accounts/bind, and CHANGE_PHONE switches again to the
        // code-verify endpoint with type changePhone.
        if ("BIND_PHONE".equals(action) || "TO_BIND_PHONE".equals(action) || "CHANGE_PHONE".equals(action) || "LOG_OFF".equals(action)) {
            httpUrl = "/auth/accounts/bind";
            if ("CHANGE_PHONE".equals(action)) {
                httpUrl = "/captcha/verification-code/verify";
                params.put("recipient", binding.phoneNumber.getText().toString());
                params.put("code", binding.verification.getText().toString());
                params.put("type", "changePhone");
            } else if ("LOG_OFF".equals(action)) {
                // LOG_OFF leaves through logout() with the loading dialog already showing, so none
                // of the requests below is sent.
                logout();
                return;
            } else {
                params.put("type", "mobile");
                params.put("phoneNumber", binding.phoneNumber.getText().toString());
                params.put("code", binding.verification.getText().toString());
            }
        } else {
            params.put("type", "sms");
            params.put("code", binding.verification.getText().toString());
        }
        // Token requests add the password-grant fields and go out without a token; bind is sent as
        // a JSON POST and verify through post, and each reply returns to onSuccess by its path.
        if ("/auth/oauth2/token".equals(httpUrl)) {
            params.put("phone_number", binding.phoneNumber.getText().toString());
            params.put("grant_type", "password");
            params.put("scope", "address phone openid email profile");
            params.put("client_id", "ff");
            instance.postNoToke(httpUrl, params);
        } else if ("/auth/accounts/bind".equals(httpUrl)) {
            instance.requestJson("POST", httpUrl, params);
        } else {
            instance.post(httpUrl, params);
        }
    }

    private void logout() {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        // The number typed in the phone field is sent under the "email" key with type "email"; the
        // reply is handled by the deactivate-token branch of onSuccess.
        params.put("type", "email");
        params.put("email", binding.phoneNumber.getText().toString());
        params.put("code", binding.verification.getText().toString());
        instance.post("/auth/accounts/deactivate-token", params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verification_login;
    }

    private void unregisterTimerReceiver() {
        // Paired with registerTimerReceiver; the service is stopped as well, so no countdown
        // survives the activity.
        unregisterReceiver(timerReceiver);
        stopService(new Intent(this, TimerService.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("MISS", "onDestroy");
        unregisterTimerReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers this activity as the HTTP listener while it is visible; onStop removes it, so
        // onSuccess and onFail are tied to that span.
        instance.addHttpListenerCallback(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("MISS", "onStop");
        instance.removeHttpListenerCallback(this);
    }
}
