/*
 * Runs an email sign-up screen. As the user types, it checks the email and both password fields
 * and enables the register button only when they pass. A tap on register checks the network, asks
 * the server whether the account exists, then chains sign-up, password login, token storage, a
 * profile fetch and the move to the main screen. The chain runs through onSuccess, which branches
 * on the request path and sends the next request. The activity receives responses from the shared
 * `instance` only between onStart and onStop, so a reply that arrives while it is stopped is not
 * handled here.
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

import com.lxj.xpopup.XPopup;
import com.beltador.niuess.R;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.bean.LoginAccount;
import com.beltador.niuess.bean.Registered;
import com.beltador.niuess.bean.TokenModel;
import com.beltador.niuess.bean.UserInfo;
import com.beltador.niuess.databinding.ActivityRegisterBinding;
import com.beltador.niuess.http.HttpTools;
import com.beltador.niuess.service.TimerService;
import com.beltador.niuess.util.ActivityUtil;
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

/**
 * Acts as its own HTTP callback, so every request it sends comes back through onSuccess, onFail or
 * onError keyed by path.
 */
public class RegisterActivity extends BaseActivity<ActivityRegisterBinding> implements HttpTools.HttpListenerCallback {



    /**
     * Hooks up all click targets and field watchers, then switches the account field into email
     * mode through domesticRefreshUI.
     */
    @Override
    protected void initData() {
        binding.left.setOnClickListener(listener);
        binding.clear.setOnClickListener(listener);
        binding.login.setOnClickListener(listener);
        binding.passwordVisible.setOnClickListener(listener);
        binding.passwordVisibleAgain.setOnClickListener(listener);
        binding.register.setOnClickListener(listener);
        binding.accountNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Puts back the invalid-email wording, because an earlier "already registered"
                // text would be stale once the account is edited.
                changeErrorTips(false);
                binding.errorTip.setVisibility(View.INVISIBLE);
                // The clear button is shown only while the account field has text.
                if (binding.accountNumber.getText().toString().length() > 0) binding.clear.setVisibility(View.VISIBLE);
                else binding.clear.setVisibility(View.INVISIBLE);
                // This check overrides the hide on the line above, so the tip ends up visible
                // exactly when verifyPhoneNumberOrEmail rejects the text.
                if (ToolUtils.verifyPhoneNumberOrEmail(binding.accountNumber.getText().toString(),false)) binding.errorTip.setVisibility(View.INVISIBLE);
                else {
                    binding.errorTip.setVisibility(View.VISIBLE);
                }
                enableRegister();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        binding.password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The isPassword result further down makes the final visibility call; the length
                // and empty checks before it set it first.
                binding.errorPassword.setVisibility(View.INVISIBLE);
                if (binding.password.getText().toString().length() < 6)
                    binding.errorPassword.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(binding.password.getText().toString()))
                    binding.errorPassword.setVisibility(View.INVISIBLE);

                if (ToolUtils.isPassword(binding.password.getText().toString()))
                    binding.errorPassword.setVisibility(View.INVISIBLE);
                else binding.errorPassword.setVisibility(View.VISIBLE);
                enableRegister();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.passwordAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the confirmation hides the mismatch error; a mismatch is only
                // detected again on submit in hasRegisterTips.
                binding.errorPasswordAgain.setVisibility(View.INVISIBLE);
                enableRegister();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        domesticRefreshUI();
    }


    private void enableRegister() {

        if (ToolUtils.isEmail(binding.accountNumber.getText().toString()) && binding.password.length() >= 6 &&
                ToolUtils.isPassword(binding.password.getText().toString()) && ToolUtils.isPassword(binding.passwordAgain.getText().toString()) && binding.passwordAgain.length() >= 6) {
            binding.register.setEnabled(true);
            binding.register.setBackgroundColor(getResources().getColor(R.color.color_4fab7d));
        } else {
            binding.register.setEnabled(false);
            binding.register.setBackgroundColor(getResources().getColor(R.color.color_a6d5bd));
        }
    }

    /**
     * A transport error only dismisses the loading dialog; no message is shown.
     */
    @Override
    public void onError(String url, Call call, IOException e) {
        hideLoading();
    }

    /**
     * Dispatches on the request path; the registration chain runs check, then sign-up, then token,
     * then profile, each step starting the next request.
     */
    @Override
    public void onSuccess(String url, String baseResponse) {
        if (url.equals("/captcha/verification-code/send")) { //发送验证码
            hideLoading();
            Map<String, String> map = new HashMap<>();
            map.put("phoneNumber", binding.accountNumber.getText().toString());
            map.put("password", binding.password.getText().toString());
            // The action value is passed on to VerificationCodeActivity together with the entered
            // number and password.
            map.put("action", "PAGE_PHONE_REGISTER");
            ToolUtils.startActivity(context, VerificationCodeActivity.class, map);
        }else if(url.equals("/auth/accounts/check")){ //判断邮箱是否注册
            if(!TextUtils.isEmpty(baseResponse)){
                Registered result = ToolUtils.toObject(baseResponse,Registered.class);
                if(result.getData()!=null){
                    // The account is free, so sign-up goes ahead; the loading dialog stays up
                    // through the rest of the chain.
                    if(!result.getData().isRegistered()){
                        register();
                    }else{ //邮箱已经注册
                        hideLoading();
                        // Shows the tip with the "already registered" wording in place of the
                        // invalid-email text.
                        binding.errorTip.setVisibility(View.VISIBLE);
                        changeErrorTips(true);
                    }
                }
            }
        }else if(url.equals("/auth/accounts/sign-up")){ //注册帐号
            // After a successful sign-up the same credentials are used to log in at once.
            login();
        }else if(url.equals("/auth/oauth2/token")){ //登录帐号
            TokenModel tokenModel = ToolUtils.toObject(baseResponse, TokenModel.class);
            if (!TextUtils.isEmpty(tokenModel.getData().getAccess_token())) {
                // The access token is stored with a "Bearer " prefix; the refresh token is stored
                // as received.
                ShareUtils.putString("TOKEN", "Bearer " + tokenModel.getData().getAccess_token());
                ShareUtils.putString("REFRESH_TOKEN", tokenModel.getData().getRefresh_token());
                getUserInfo();
            }
        }else if (url.equals("/platform/my-profile")) {
            // End of the chain: loading is dismissed here.
            hideLoading();
            UserInfo info = ToolUtils.toObject(baseResponse, UserInfo.class);
            UserInfo.Result result = info.getData();
            if (result != null) {
                // The profile is saved as JSON and push binding runs only when data is present;
                // the steps after it run in either case.
                ShareUtils.putString("USER_INFO", ToolUtils.toJson(result));
                PushMessageReceiver.bindRegistrationID(getApplicationContext());
            }
            ShareUtils.deleShare(this, "IS_FORGET_PASSWORD");
            // Stores a hash of the password, not the plain text, before opening the main screen.
            ShareUtils.putString("ACCOUNT_PASSWORD", ToolUtils.passwordHash(binding.password.getText().toString()));
            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);
        }else if(url.equals("/auth/my-accounts")){
            LoginAccount accounts = ToolUtils.toObject(baseResponse,LoginAccount.class);
            List<LoginAccount.Result> data = accounts.getData();
            if (data.size() > 0) {
                for (LoginAccount.Result result : data) {
                    // Walks the list until the first "wx" entry. Each earlier entry of another
                    // type deletes the stored key, and an empty list leaves it untouched.
                    if ("wx".equals(result.getType())) {
                        // A bound entry with no nickname gets a placeholder before it is saved.
                        if (TextUtils.isEmpty(result.getNickname())) result.setNickname("已绑定");
                        ShareUtils.putString("WX_ACCOUNT_KEY", ToolUtils.toJson(result));
                        break;
                    } else ShareUtils.deleShare(this, "WX_ACCOUNT_KEY");
                }
            }
            getUserInfo();
        }

    }

    @Override
    public void onFail(String url, int code, String message) {
        hideLoading();
        // A failure is mapped to a toast by matching one exact rate-limit message first, then code
        // 4090, then a generic error.
        if(message.equals("发送次数超过系统限制，请稍后再试")){
            ToolUtils.shortToast( getString(R.string.code_1000));
        }else if (code == 4090){
            // Fills the format argument with an empty string, unlike changeErrorTips, which
            // inserts the "email" label.
            ToolUtils. shortToast(String.format(getString(R.string.equipment_is_register),""));
        }else {
            ToolUtils. shortToast(getString(R.string.common_error));
        }
    }

    private void getUserInfo() {
        Map<String,Object> map = new HashMap<>();
        // A GET with an empty parameter map.
        instance.get("/platform/my-profile", map);
    }

    private void getWxAccountInfo() {
    }

    /**
     * Sends the password grant through postNoToke, since the new user has no token yet.
     */
    private void login(){
        Map<String,Object> map = new HashMap<>();
        map.put("username", binding.accountNumber.getText().toString());
        map.put("password", binding.password.getText().toString());
        map.put("type", "basic");
        map.put("grant_type", "password");
        map.put("scope", "address phone openid email profile");
        map.put("client_id", "ff");
        instance.postNoToke("/auth/oauth2/token", map);
    }

    @Override
    public void refresh(String url) {
        if(url.equals("/auth/accounts/check")){
            judgeIsRegister();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the removal in onStop so callbacks only reach a visible activity.
        instance.addHttpListenerCallback(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        instance.removeHttpListenerCallback(this);
    }

    /**
     * Validates first; the request goes out only if hasRegisterTips passes.
     */
    private void sendMessage() {
        if (hasRegisterTips()) {
            instance.postJson("/captcha/verification-code/send", NetRequest.getSendSmsParams(this, "login", binding.accountNumber.getText().toString()), "");
        }
    }
    /**
     * Runs the same validation again, because the check reply is asynchronous and the fields may
     * have changed since the tap.
     */
    private void register() {
        if (hasRegisterTips()) {
            Map<String,Object> map = new HashMap<>();
            map.put("username", binding.accountNumber.getText().toString());
            map.put("password", binding.password.getText().toString());
            instance.post("/auth/accounts/sign-up", map);
        }
    }

    /**
     * Returns true only if the account is non-empty and valid, both passwords are non-empty, the
     * first passes isPassword and the two match. Each failure shows one indicator and returns
     * false. Example: "abc123" and "abc12" show errorPasswordAgain and return false.
     */
    private boolean hasRegisterTips() {
        if (!TextUtils.isEmpty(binding.accountNumber.getText().toString()) && ToolUtils.verifyPhoneNumberOrEmail(binding.accountNumber.getText().toString(),false)) {
            if (!TextUtils.isEmpty(binding.password.getText().toString()) && !TextUtils.isEmpty(binding.passwordAgain.getText().toString())) {
                if(!ToolUtils.isPassword(binding.password.getText().toString())){
                    binding.errorPassword.setVisibility(View.VISIBLE);
                    return false;
                }
                if (!binding.password.getText().toString().equals(binding.passwordAgain.getText().toString())) {
                    binding.errorPasswordAgain.setVisibility(View.VISIBLE);
                    return false;
                }
            } else {
                // An empty password or confirmation gives a toast instead of an inline error.
                ToolUtils.shortToast(getString(R.string.password_tip));
                return false;
            }
        }else{
            binding.errorTip.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    @Override
    protected void initView() {
        binding.accountNumber.requestFocus();
        // Both password fields start masked with the custom transformation.
        binding.password.setTransformationMethod(new MyPasswordTransformationMethod());
        binding.passwordAgain.setTransformationMethod(new MyPasswordTransformationMethod());
    }

    private void judgeIsRegister() {
        // With no connection, or when wifiIsNiu is true, a confirm dialog offers Wi-Fi settings
        // and no request is sent.
        if (!NetUtil.isConnected(context) || NetUtil.wifiIsNiu(this)) {
            new XPopup.Builder(context).asConfirm(getResources().getString(R.string.warm_prompt), getResources().getString(R.string.common_net_tip), () -> {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }).show();
        } else {
            if (hasRegisterTips()) {
                // Loading is shown only after validation passes, so a rejected form never leaves a
                // spinner up.
                showLoading(context, getString(R.string.loading));
                Map<String,Object> map = new HashMap<>();
                map.put("username", binding.accountNumber.getText().toString());
                // Sent without a token because the user is not logged in.
                instance.postNoToke("/auth/accounts/check", map);
            }
        }
    }

    private final View.OnClickListener listener = view -> {
        switch (view.getId()) {
            case R.id.left:
                // Back removes this screen from the ActivityUtil stack and stops TimerService
                // before finishing.
                ActivityUtil.getInstance().removeActivity(this);
                stopService(new Intent(this,TimerService.class));
                finish();
                break;
            case R.id.clear:
                binding.accountNumber.setText("");
                break;
            case R.id.login:
                // Going to login also drops this screen from the stack so it is not kept behind.
                ActivityUtil.getInstance().removeActivity(this);
                ToolUtils.startActivity(context, LoginActivity.class);
                finish();
                break;
            case R.id.password_visible://明文设置
                // The selected state of the toggle tracks whether the text is shown plainly; it
                // flips after the transformation is swapped.
                if (!binding.passwordVisible.isSelected()) {
                    binding.password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    binding.password.setTransformationMethod(new MyPasswordTransformationMethod());
                }
                binding.passwordVisible.setSelected(!binding.passwordVisible.isSelected());
                // Moves the cursor back to the end after the transformation swap.
                binding.password.setSelection(binding.password.getText().toString().length());
                break;
            case R.id.password_visible_again://再次输入密码明文设置
                if (!binding.passwordVisibleAgain.isSelected()) {
                    binding.passwordAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    binding.passwordAgain.setTransformationMethod(new MyPasswordTransformationMethod());
                }
                binding.passwordVisibleAgain.setSelected(!binding.passwordVisibleAgain.isSelected());
                binding.passwordAgain.setSelection(binding.passwordAgain.getText().toString().length());

                break;
            case R.id.register:
                judgeIsRegister();
                break;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    private void domesticRefreshUI() {
        binding.tvAccountIcon.setImageResource(R.drawable.ic_mail);
        binding.accountNumber.setHint(getString(R.string.input_email));
        binding.accountNumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // Caps the email at 32 characters on input, on top of the email keyboard type.
        binding.accountNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        // Sets the default error wording before any typing happens.
        changeErrorTips(false);
    }

    /**
     * true gives the "already registered" message with the email label inserted; false gives the
     * invalid-email message.
     */
    private void changeErrorTips(boolean isRepeat) {
        String errorTips ;
        if(isRepeat){
            errorTips = String.format(getString(R.string.equipment_is_register), getString(R.string.email));
        }else {
            errorTips = getString(R.string.input_valid_email_tip);
        }
        binding.errorTip.setText(errorTips);
    }

    /**
     * Masks every character as '*' in place of the default password transformation's output.
     */
    public static class MyPasswordTransformationMethod extends PasswordTransformationMethod {

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PasswordCharSequence(source);
        }

        private static class PasswordCharSequence implements CharSequence {
            private final CharSequence mSource;

            public PasswordCharSequence(CharSequence source) {
                mSource = source; // Store char sequence
            }

            @Override
            public char charAt(int i) {
                return '*'; // Every character is shown masked
            }

            @Override
            public int length() {
                // Length matches the source so cursor and selection positions line up with the
                // real text.
                return mSource.length();
            }

            @Override
            public CharSequence subSequence(int i, int i1) {
                // Returns the source range as is rather than masked characters.
                return mSource.subSequence(i, i1);
            }
        }

    }

}
