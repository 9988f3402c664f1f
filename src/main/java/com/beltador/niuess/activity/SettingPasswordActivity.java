/*
 * Presents one password form for three flows chosen by the "action" extra: setting a first
 * password after phone registration, resetting a forgotten password with a token, and otherwise
 * changing the password by giving the old one. submit checks the fields, shows a loading dialog
 * and sends one request; replies come back through the shared request client, which the activity
 * joins in onStart and leaves in onStop, so replies that arrive while it is stopped are not
 * handled here. After an init-password or change-password reply, onSuccess requests the profile,
 * and the profile reply stores user info and ends the flow. After a token reset it stores the
 * account and opens login.
 */
package com.beltador.niuess.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.beltador.niuess.R;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.bean.UserInfo;
import com.beltador.niuess.databinding.ActivitySettingPasswordBinding;
import com.beltador.niuess.http.HttpTools;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.ToolUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Description 设置密码页
 */
public class SettingPasswordActivity extends BaseActivity<ActivitySettingPasswordBinding> implements HttpTools.HttpListenerCallback {

    /**
     * Empty until registerOfPhone reads the extra. submit treats any value other than
     * PAGE_PHONE_REGISTER and PAGE_FORGET_PASSWORD as a password change, but onSuccess only
     * follows up an init or change reply for PAGE_CHANGE_PWD and PAGE_PHONE_REGISTER.
     */
    private String action = "";
    /**
     * Only set in the forgot-password flow; it is sent as "token" with the new password.
     */
    private String forget_pwd_token = "";
    /**
     * Only set in the forgot-password flow; after the token reset it is saved under ACCOUNT, and
     * in the other flows it stays null.
     */
    private String account;


    @Override
    protected void initData() {
        // Runs first so that action and the flow-specific layout are ready before the user can
        // press submit.
        registerOfPhone();
        //监听眼睛
        binding.oldPasswordCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Checked shows plain text; unchecked goes back to the masking transformation used on
            // the login screen.
            if (isChecked) {
                binding.oldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                binding.oldPassword.setTransformationMethod(new LoginActivity.MyPasswordTransformationMethod());
            }
            // Moves the cursor back to the end of the text after the field is re-rendered with the
            // new transformation.
            binding.oldPassword.setSelection(binding.oldPassword.getText().length());
        });
        binding.newPasswordCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                binding.newPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                binding.newPassword.setTransformationMethod(new LoginActivity.MyPasswordTransformationMethod());
            }
            binding.newPassword.setSelection(binding.newPassword.getText().length());
        });
        binding.newPasswordAgainCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                binding.newPasswordAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                binding.newPasswordAgain.setTransformationMethod(new LoginActivity.MyPasswordTransformationMethod());
            }
            binding.newPasswordAgain.setSelection(binding.newPasswordAgain.getText().length());
        });
        // All three fields start masked, whatever the eye toggles are later set to.
        binding.oldPassword.setTransformationMethod(new LoginActivity.MyPasswordTransformationMethod());
        binding.newPassword.setTransformationMethod(new LoginActivity.MyPasswordTransformationMethod());
        binding.newPasswordAgain.setTransformationMethod(new LoginActivity.MyPasswordTransformationMethod());
    }

    /**
     * 手机注册 设置密码
     */
    private void registerOfPhone() {
        // getExtras is null when the activity is started with no extras; action then stays empty
        // and the change-password layout stays as it is.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            action = bundle.getString("action", "");
            // Neither the registration flow nor the forgot-password flow has an old password, so
            // that field and the new-password tip are hidden.
            if ("PAGE_PHONE_REGISTER".equals(action)||"PAGE_FORGET_PASSWORD".equals(action)) {
                binding.oldPasswordLayout.setVisibility(View.GONE);
                binding.newPasswordTip.setVisibility(View.GONE);
                if ("PAGE_FORGET_PASSWORD".equals(action)){
                    binding.title.getTitleBarTitle().setText(getString(R.string.forget_pwd));
                    // A missing token or account extra falls back to an empty string.
                    forget_pwd_token=bundle.getString("token","");
                    account=bundle.getString("account","");
                }else{
                    binding.title.getTitleBarTitle().setText(getString(R.string.setting_password));

                }

                binding.newPassword.setHint(getString(R.string.input_pwd));
                binding.newPasswordAgain.setHint(getString(R.string.input_pwd_again));
                binding.submit.setText(getResources().getString(R.string.common_confirm));
            }
        }
    }

    @Override
    public void onError(String url, Call call, IOException e) {
        // A network error only hides the loading dialog; no message is shown.
        hideLoading();
    }

    @Override
    public void onSuccess(String url, String json) {
        hideLoading();
        // The registration reply and the change-password reply share one follow-up: fetch the
        // profile and remember a hash of the new password.
        if(url.equals("/auth/accounts/init-password") || url.equals("/auth/accounts/password")){
            switch (action) {
                case "PAGE_CHANGE_PWD":
                case "PAGE_PHONE_REGISTER":
                    getUserInfo();
                    // Reads the confirmation field, which submit already required to equal the new
                    // password.
                    String password = binding.newPasswordAgain.getText().toString();
                    if (!TextUtils.isEmpty(password)){
                        // Stores the output of passwordHash, not the typed text.
                        ShareUtils.putString("ACCOUNT_PASSWORD",ToolUtils.passwordHash(password));
                    }
                    break;
            }
        }else if (url.equals("/platform/my-profile")) {
            // getData can be null; the stored USER_INFO is only replaced when it is not null.
            UserInfo registerDevices = ToolUtils.toObject(json, UserInfo.class);
            UserInfo.Result info = registerDevices.getData();
            if (info != null) {
                ShareUtils.putString("USER_INFO",ToolUtils.toJson(info));
            }
            if ("PAGE_PHONE_REGISTER".equals(action)) {
                ToolUtils.shortToast(getString(R.string.set_successfully));
                if (info != null) {
                    // In the registration flow the profile is stored a second time with createdAt
                    // set to "1".
                    info.setCreatedAt("1");
                    ShareUtils.putString("USER_INFO",ToolUtils.toJson(info));
                }
                finish();
                // action is cleared after finish, so a later profile reply would take the final
                // else branch.
                action = "";
            } else if ("PAGE_CHANGE_PWD".equals(action)) {
                ToolUtils.shortToast(getString(R.string.modification_success));
                finish();
            } else {
                // Reached for any other action: the stored TOKEN is deleted and AccountActivity is
                // opened.
                ToolUtils.shortToast(getString(R.string.modification_success));
                ShareUtils.deleShare(context, "TOKEN");
                ToolUtils.startActivityForSingle(context, AccountActivity.class);
            }
        }else if (url.equals("/auth/accounts/change-password/by-token")){
            // The account from the reset extras is saved before LoginActivity is opened.
            ShareUtils.putString("ACCOUNT",account);
            ToolUtils.startActivityForSingle(context, LoginActivity.class);
        }
    }

    @Override
    public void onFail(String url, int code, String msg) {
        hideLoading();
        // Failures show the message from the server as a toast.
        ToolUtils.shortToast(msg);
    }

    @Override
    public void refresh(String url) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is only registered while the activity is visible; onStop removes it.
        instance.addHttpListenerCallback(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        instance.removeHttpListenerCallback(this);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        Map<String, Object> params = new HashMap<>();
        // Sends a GET with no parameters; the reply reaches onSuccess under the same path.
        instance.get("/platform/my-profile", params);
    }

    @Override
    protected void initView() {
        setTitlePadding(binding.title);
        statusColor(R.color.color_f8f8f8);
        binding.submit.setOnClickListener(listener);
        // All three watcher callbacks are empty.
        binding.oldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_password;
    }

    /**
     * Only the submit button is handled by this listener.
     */
    private View.OnClickListener listener = v -> {
        switch (v.getId()) {
            case R.id.submit:
                submit();
                break;
        }
    };

    /**
     * Checks run in order and stop at the first failure: the old password (change flow only), both
     * new fields filled, each at least 6 characters, both equal, then ToolUtils.isPassword on
     * both. The registration and forgot-password flows show different messages. For example
     * "abc12" fails the length check before the match check is reached.
     */
    private void submit() {
        /**原密码*/
        if (!"PAGE_PHONE_REGISTER".equals(action)&&!"PAGE_FORGET_PASSWORD".equals(action)) {
            if (TextUtils.isEmpty(binding.oldPassword.getText().toString())) {
                ToolUtils.shortToast(getString(R.string.original_password_tip));
                return;
            }
        }
        /**新密码*/
        if (TextUtils.isEmpty(binding.newPassword.getText().toString()) || TextUtils.isEmpty(binding.newPasswordAgain.getText().toString())) {
            if (!"PAGE_PHONE_REGISTER".equals(action) && !"PAGE_FORGET_PASSWORD".equals(action)) {
                ToolUtils.shortToast(getString(R.string.new_password_tip));
            }else{
                ToolUtils.shortToast(getString(R.string.password_tip));
            }
            return;
        }
        if (binding.newPassword.getText().toString().length() < 6 || binding.newPasswordAgain.getText().toString().length() < 6) {
            if (!"PAGE_PHONE_REGISTER".equals(action) && !"PAGE_FORGET_PASSWORD".equals(action)) {
                ToolUtils.shortToast(getString(R.string.new_password_length_tip));
            } else {
                ToolUtils.shortToast(getString(R.string.password_length_tip));
            }
            return;
        }
        if (!binding.newPassword.getText().toString().equals(binding.newPasswordAgain.getText().toString())) {
            if (!"PAGE_PHONE_REGISTER".equals(action) && !"PAGE_FORGET_PASSWORD".equals(action)) {
                ToolUtils.shortToast(getString(R.string.two_new_input_tip));
            } else {
                ToolUtils.shortToast(getString(R.string.two_input_tip));
            }
            return;
        }
        /**密码格式校验*/
        if (!ToolUtils.isPassword(binding.newPassword.getText().toString()) || !ToolUtils.isPassword(binding.newPasswordAgain.getText().toString())) {
            ToolUtils.shortToast(getString(R.string.password_error_hint));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The dialog shown here is hidden by onSuccess, onError or onFail.
        showLoading(context,getString(R.string.loading));
        if ("PAGE_PHONE_REGISTER".equals(action)) {
            params.put("password", binding.newPassword.getText().toString());
            // Registration sends only the new password, by POST.
            instance.post("/auth/accounts/init-password", params);
        }else if ("PAGE_FORGET_PASSWORD".equals(action)){
            params.put("newPassword", binding.newPassword.getText().toString());
            params.put("token", forget_pwd_token);
            // The reset sends the new password and the token from the extras, by POST.
            instance.post("/auth/accounts/change-password/by-token", params);
        }else {
            params.put("originalPassword", binding.oldPassword.getText().toString());
            params.put("newPassword", binding.newPassword.getText().toString());
            // The change flow sends the old and new passwords with PUT.
            instance.put("/auth/accounts/password", params);
        }
    }

    /**
     * Masks every character as '*' while keeping the source length, so a 6-character password
     * shows as six stars.
     */
    public static class MyPasswordTransformationMethod extends PasswordTransformationMethod {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PasswordCharSequence(source);
        }


        private static class PasswordCharSequence implements CharSequence {

            private final CharSequence mSource;

            public PasswordCharSequence(CharSequence source) {
                mSource = source;
            }

            /**
             * Returns '*' for every index, whatever the source holds.
             */
            public char charAt(int index) {
                return '*';
            }

            public int length() {
                return mSource.length();
            }

            /**
             * Delegates to the source, so the sub-sequence is not masked.
             */
            public CharSequence subSequence(int start, int end) {
                return mSource.subSequence(start, end);
            }
        }
    }
}
