/*
 * Email-and-password sign-in screen. Tapping login first posts the account to
 * "/auth/accounts/check". For a registered account, login() posts the credentials to
 * "/auth/oauth2/token". On a token it saves the bearer and refresh tokens, fetches
 * "/platform/my-profile", saves the profile, binds the push registration, stores a hash of the
 * password and opens MainActivity. Each step is chained through onSuccess by URL, so the sequence
 * only advances while the activity is registered with the HTTP helper between onStart and onStop.
 * The screen also toggles password visibility and links to code login, password reset,
 * registration and WeChat sign-in.
 */
package com.beltador.niuess.activity;

import android.content.Intent;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lxj.xpopup.XPopup;
import com.beltador.niuess.R;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.bean.LoginAccount;
import com.beltador.niuess.bean.Registered;
import com.beltador.niuess.bean.TokenModel;
import com.beltador.niuess.bean.UserInfo;
import com.beltador.niuess.databinding.ActivityLoginBinding;
import com.beltador.niuess.http.HttpTools;
import com.beltador.niuess.util.LoggUtil;
import com.beltador.niuess.util.NetUtil;
import com.beltador.niuess.util.OnClickUtil;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.ToolUtils;
import com.beltador.niuess.util.devicebind.PushMessageReceiver;
import com.beltador.niuess.util.deviceconnect.BLEDeviceManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;

/**
 * @desc 登录页面
 */
public class LoginActivity extends BaseActivity<ActivityLoginBinding> implements HttpTools.HttpListenerCallback {

    /**
     * Prefills the last saved account and selects all of its text, so typing replaces it.
     */
    @Override
    protected void initData() {
        statusColor(R.color.white);

        if (!TextUtils.isEmpty(ShareUtils.getString("ACCOUNT", ""))) {
            binding.etAccount.setText(ShareUtils.getString("ACCOUNT", ""));
            binding.etAccount.setSelection(0, binding.etAccount.getText().length());
        }

        // Masks with '*' from the first keystroke (see MyPasswordTransformationMethod).
        binding.etPassword.setTransformationMethod(new MyPasswordTransformationMethod());
        domesticRefreshUI();
    }

    @Override
    protected void initView() {
        binding.ivBack.setOnClickListener(listener);
        binding.tvCodeLogin.setOnClickListener(listener);
        binding.tvForgetPwd.setOnClickListener(listener);
        binding.tvRegister.setOnClickListener(listener);
        binding.tvLogin.setOnClickListener(listener);
        binding.wxLogin.setOnClickListener(listener);
        binding.ivPasswordVisible.setOnClickListener(listener);

        // The WeChat button is hidden, so the wxLogin branch of the listener only runs if this
        // visibility is changed.
        binding.wxLogin.setVisibility(View.GONE);

        // Both field watchers apply the same enable rule and must be kept in step. The account
        // must pass verifyPhoneNumberOrEmail and the password must have at least 6 characters.
        // Example: a valid email with "12345" leaves the button disabled, and a sixth character
        // enables it.
        binding.etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LoggUtil.e("beforeTextChanged---");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //验证数据,并重新设置按钮背景
                if (ToolUtils.verifyPhoneNumberOrEmail(binding.etAccount.getText().toString(), false)
                        && binding.etPassword.getText().toString().length() >= 6) {
                    binding.tvLogin.setEnabled(true);
                    binding.tvLogin.setBackgroundColor(getResources().getColor(R.color.color_4fab7d));
                } else {
                    binding.tvLogin.setEnabled(false);
                    binding.tvLogin.setBackgroundColor(getResources().getColor(R.color.color_a6d5bd));
                }
                LoggUtil.e("onTextChanged---");
            }

            @Override
            public void afterTextChanged(Editable s) {
                LoggUtil.e("afterTextChanged---");

                ToolUtils.verifyPhoneNumberOrEmail(binding.etAccount.getText().toString(), false);
            }
        });

        binding.etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = binding.etPassword.getText().toString().length();

                if (TextUtils.isEmpty(binding.etPassword.getText().toString())) {
                }

                //验证数据,并重新设置按钮背景
                if (ToolUtils.verifyPhoneNumberOrEmail(binding.etAccount.getText().toString(), false)
                        && binding.etPassword.getText().toString().length() >= 6) {
                    binding.tvLogin.setEnabled(true);
                    binding.tvLogin.setBackgroundColor(getResources().getColor(R.color.color_4fab7d));
                } else {
                    binding.tvLogin.setEnabled(false);
                    binding.tvLogin.setBackgroundColor(getResources().getColor(R.color.color_a6d5bd));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes every BLE connection each time this screen comes to the front.
        BLEDeviceManager.getInstance(getApplication()).closeAll();
    }

    private final View.OnClickListener listener = view -> {
        // Drops a tap that OnClickUtil reports as too soon after the previous one, which stops a
        // double request.
        if (OnClickUtil.isTooFast()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_password_visible:
                //密码显示或不显示
                if (!binding.ivPasswordVisible.isSelected()) {
                    binding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    binding.etPassword.setTransformationMethod(new MyPasswordTransformationMethod());
                }
                binding.ivPasswordVisible.setSelected(!binding.ivPasswordVisible.isSelected());
                // Puts the cursor back at the end after the transformation method changes.
                binding.etPassword.setSelection(binding.etPassword.getText().toString().length());
                break;

            case R.id.tv_code_login:
                //验证码登陆
                Map<String, String> map = new HashMap<>();
                map.put("action", "");
                ToolUtils.startActivity(context, VerificationLoginActivity.class, map);
                break;

            case R.id.tv_forget_pwd:
                //忘记密码
                Map<String, String> map1 = new HashMap<>();
                // The typed account is passed on as the "phoneNumber" extra for the reset screen.
                map1.put("action", "PAGE_FORGET_PASSWORD");
                map1.put("phoneNumber", binding.etAccount.getText().toString());
                ToolUtils.startActivity(context, BindPhoneActivity.class, map1);
                break;

            case R.id.tv_register:
                //注册
                ToolUtils.startActivity(context, RegisterActivity.class);
                break;

            case R.id.tv_login:
                //登陆操作
                judgeIsRegister();
                break;

            case R.id.wxLogin:
                //微信登陆
                wxLogin();
                break;
        }
    };


    /**
     * Dispatches on the request URL. The check leads to the token request, the token to the
     * profile request, and the profile to opening MainActivity.
     */
    @Override
    public void onSuccess(String url, String data) {
        if (url.equals("/auth/oauth2/token")) {
            //登陆成功
            TokenModel tokenModel = ToolUtils.toObject(data, TokenModel.class);
            // An empty access token is treated as a failed login: the spinner stops and a generic
            // error is shown.
            if (!TextUtils.isEmpty(tokenModel.getData().getAccess_token())) {
                // Stored with the "Bearer " scheme prefix already attached.
                ShareUtils.putString("TOKEN", "Bearer " + tokenModel.getData().getAccess_token());
                ShareUtils.putString("REFRESH_TOKEN", tokenModel.getData().getRefresh_token());
                getUserInfo();
            } else {
                hideLoading();
                ToolUtils.shortToast(getString(R.string.code_3000));
            }
        } else if (url.equals("/platform/my-profile")) {
            // Ends the loading dialog, which has stayed up since judgeIsRegister through the check
            // and token steps.
            hideLoading();
            //请求用户信息
            UserInfo info = ToolUtils.toObject(data, UserInfo.class);
            UserInfo.Result result = info.getData();
            if (result != null) {
                ShareUtils.putString("USER_INFO", ToolUtils.toJson(result));
                PushMessageReceiver.bindRegistrationID(getApplicationContext());
            }
            ShareUtils.deleShare(this, "IS_FORGET_PASSWORD");
            ShareUtils.putString("ACCOUNT_PASSWORD", ToolUtils.passwordHash(binding.etPassword.getText().toString()));
            //直接进入首页
            Intent intent = new Intent(context, MainActivity.class);
            // If MainActivity is already in the task, the activities above it are closed instead
            // of a second copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            finish();
            binding.etPassword.setText("");

        } else if (url.equals("/auth/my-accounts")) {
            // Only the first "wx" entry is saved, with its nickname set to "已绑定" when its account
            // is empty, and the loop stops there. Every non-wx entry before it deletes
            // WX_ACCOUNT_KEY. Example: [phone, wx] deletes and then stores, [wx, phone] only
            // stores, and an empty list leaves the key alone.
            LoginAccount account = ToolUtils.toObject(data, LoginAccount.class);
            List<LoginAccount.Result> dataList = account.getData();
            if (dataList.size() > 0) {
                for (LoginAccount.Result result : dataList) {
                    if ("wx".equals(result.getType())) {
                        if (TextUtils.isEmpty(result.getAccount())) {
                            result.setNickname("已绑定");
                        }
                        //存储微信账号
                        ShareUtils.putString("WX_ACCOUNT_KEY", ToolUtils.toJson(result));
                        break;
                    } else {
                        //非微信注销账号
                        ShareUtils.deleShare(this, "WX_ACCOUNT_KEY");
                    }
                }
            }
            getUserInfo();
        } else if (url.equals("/auth/accounts/check")) {
            // An empty body ends the loading dialog with no message.
            if (TextUtils.isEmpty(data)) {
                hideLoading();
                return;
            }
            Registered result = ToolUtils.toObject(data, Registered.class);
            // A missing data object also ends loading silently. When registered, the dialog stays
            // up while login() continues.
            if (result.getData() != null) {
                if (!result.getData().isRegistered()) {
                    hideLoading();
                    //邮箱未注册
                    ToolUtils.shortToast(getString(R.string.email_not_registered));
                } else {
                    login();
                }
            } else {
                hideLoading();
            }
        }
    }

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
     * Any failed request, whatever its URL, ends loading and shows the same generic error toast.
     */
    @Override
    public void onFail(String url, int code, String msg) {
        hideLoading();
        ToolUtils.shortToast(getString(R.string.code_3000));
    }

    @Override
    public void refresh(String tag) {
    }

    /**
     * A transport error ends loading and only logs the URL; the user sees no message.
     */
    @Override
    public void onError(String url, Call call, IOException e) {
        hideLoading();
        LoggUtil.e("URL===" + url);
    }

    /**
     * With true it builds the "already registered" text filled with the email label; with false it
     * restores the valid-email hint.
     */
    private void changeErrorTips(boolean isShow) {
        String errorTips;
        if (isShow) {
            errorTips = String.format(getString(R.string.equipment_is_register), getString(R.string.email));
        } else {
            errorTips = getString(R.string.input_valid_email_tip);
        }
        binding.tvAccountError.setText(errorTips);
    }

    /**
     * 登陆操作
     */
    private void login() {
        // 判断网络连接状态
        if (!NetUtil.isConnected(context) || NetUtil.wifiIsNiu(this)) {
            new XPopup.Builder(context).asConfirm(getResources().getString(R.string.warm_prompt),
                    getResources().getString(R.string.common_net_tip),
                    () -> startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS))).show();
            return;
        }
        if (TextUtils.isEmpty(binding.etAccount.getText().toString()) || TextUtils.isEmpty(binding.etPassword.getText().toString())) {
            ToolUtils.shortToast(getString(R.string.code_3000));
            return;
        }

        try {
            // A password grant is sent through postNoToke, as no token exists yet; the raw
            // password goes in this body.
            Map<String, Object> map = new HashMap<>();
            map.put("username", binding.etAccount.getText().toString());
            map.put("password", binding.etPassword.getText().toString());
            map.put("type", "basic");
            map.put("grant_type", "password");
            map.put("scope", "address phone openid email profile");
            map.put("client_id", "ff");

            showLoading(context, getString(R.string.loading));
            instance.postNoToke("/auth/oauth2/token", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The empty parameter map produces a plain GET; its response is handled by the
     * "/platform/my-profile" branch.
     */
    private void getUserInfo() {
        //获取用户信息
        Map<String, Object> map = new HashMap<>();
        instance.get("/platform/my-profile", map);
    }

    private void getWxAccountInfo() {
    }

    /**
     * @desc 用户判断是否注册
     */
    private void judgeIsRegister() {
        // 判断网络连接状态
        if (!NetUtil.isConnected(context) || NetUtil.wifiIsNiu(this)) {
            new XPopup.Builder(context).asConfirm(getResources().getString(R.string.warm_prompt),
                    getResources().getString(R.string.common_net_tip),
                    () -> startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS))).show();
            return;
        }

        showLoading(context, getString(R.string.loading));
        //判断是否注册请求
        Map<String, Object> map = new HashMap<>();
        // requireNonNull throws a NullPointerException if the field has no Editable.
        map.put("username", Objects.requireNonNull(binding.etAccount.getText()).toString());
        instance.postNoToke("/auth/accounts/check", map);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Sets up the account field for email only: mail icon, hint, email keyboard, a 32-character
     * limit and the email error text. It also hides the code-login link.
     */
    private void domesticRefreshUI() {
        binding.etAccount.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_mail), null, null, null);
        binding.etAccount.setHint(getString(R.string.input_email));
        binding.etAccount.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        binding.etAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        binding.tvAccountError.setText(getString(R.string.input_valid_email_tip));

        binding.tvCodeLogin.setVisibility(View.GONE);
    }

    /**
     * @desc 微信登陆
     */
    private void wxLogin() {
        //微信授权
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        if (!wxApi.isWXAppInstalled()) {
            ToolUtils.shortToast(getString(R.string.no_install_wx));
        } else {
            wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
            ShareUtils.deleShare(this, "BIND_WX");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo";
            wxApi.sendReq(req);
        }
    }

    /**
     * @des 自定义TransformationMethod
     */
    public static class MyPasswordTransformationMethod extends PasswordTransformationMethod {
        /**
         * Unlike the default password method, which briefly shows the last typed character, every
         * character is masked at once.
         */
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PasswordCharSequence(source);
        }

        /**
         * Wraps the live text without copying, so length follows what is typed while charAt always
         * gives '*'.
         */
        private static class PasswordCharSequence implements CharSequence {
            private final CharSequence mSource;

            public PasswordCharSequence(CharSequence source) {
                mSource = source; // Store char sequence
            }

            @Override
            public char charAt(int index) {
                return '*'; //return '*' for all character
            }

            @Override
            public int length() {
                return mSource.length();   // Return default
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                return mSource.subSequence(start, end); // Return default
            }
        }
    }
}
