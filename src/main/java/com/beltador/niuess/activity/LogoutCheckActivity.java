/*
 * Asks for the account password and deletes the account once the server accepts it. While the user
 * types, the confirm button is enabled only at six or more characters, and confirm posts the
 * password to the by-password endpoint unless the network check stops it. Replies come through the
 * shared HttpTools callback, registered between onStart and onStop, and a code 0 reply clears
 * stored credentials and opens AccountActivity. The same callback can also turn a deactivate-token
 * reply into a by-token request through toLogOff. The nested MyPasswordTransformationMethod masks
 * the password with asterisks.
 */
package com.beltador.niuess.activity;

import android.content.Intent;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.beltador.niuess.R;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.base.BaseResponse;
import com.beltador.niuess.bean.LogOffToken;
import com.beltador.niuess.bean.UserInfo;
import com.beltador.niuess.databinding.ActivityLogoutCheckBinding;
import com.beltador.niuess.http.HttpTools;
import com.beltador.niuess.http.OkhttpUtil;
import com.beltador.niuess.util.NetUtil;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.ToolUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class LogoutCheckActivity extends BaseActivity<ActivityLogoutCheckBinding> implements HttpTools.HttpListenerCallback {
    private BasePopupView popupView;
    /**
     * Current user info, read once in initData.
     */
    private UserInfo.Result result;

    @Override
    protected void initData() {
        result = ToolUtils.getUserInfo();
        getIntent().getExtras();
    }

    @Override
    protected void initView() {
        binding.ivPasswordVisible.setOnClickListener(listener);
        binding.confirm.setOnClickListener(listener);
        binding.left.setOnClickListener(listener);
        // The field starts masked with asterisks; the eye icon's selected state tracks whether the
        // password is shown as plain text.
        binding.password.setTransformationMethod(new MyPasswordTransformationMethod());
        binding.password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The tip shows for 1 to 5 characters and hides when the field is empty or has 6
                // or more. For example, 'abc' shows it and disables confirm, 'abcdef' hides it and
                // enables confirm, and '' hides it while confirm stays disabled.
                binding.errorTip.setVisibility(View.INVISIBLE);
                if (binding.password.getText().toString().length() < 6) {
                    binding.errorTip.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(binding.password.getText().toString())) {
                    binding.errorTip.setVisibility(View.INVISIBLE);
                }
                if (binding.password.getText().toString().length() >= 6) {
                    binding.confirm.setEnabled(true);
                    binding.confirm.setBackgroundColor(getResources().getColor(R.color.color_4fab7d));
                } else {
                    binding.confirm.setBackgroundColor(getResources().getColor(R.color.color_a6d5bd));
                    binding.confirm.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private View.OnClickListener listener = v -> {
        switch (v.getId()) {
            case R.id.iv_password_visible:
                // An unselected icon means the password is masked, so this tap reveals it; the
                // selected flag is flipped only after the new transformation is set.
                if (!binding.ivPasswordVisible.isSelected()) {
                    binding.password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    binding.password.setTransformationMethod(new MyPasswordTransformationMethod());
                }
                binding.ivPasswordVisible.setSelected(!binding.ivPasswordVisible.isSelected());
                // Moves the cursor back to the end of the text after the transformation changes.
                binding.password.setSelection(binding.password.getText().toString().length());
                break;
            case R.id.confirm:
                checkPwd();
                break;
            case R.id.left:
                ToolUtils.finish(context);
                break;
            default:
                break;
        }
    };

    /**
     * Asks for a deactivation token with type email and empty email and code values; onSuccess
     * handles the reply.
     */
    private void logout() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "email");
        map.put("email", "");
        map.put("code", "");
        instance.post("/auth/accounts/deactivate-token", map);
    }

    private void checkPwd() {
        // With no connection, or when wifiIsNiu is true, this stops with a popup whose confirm
        // opens the system Wi-Fi settings, and no request is sent.
        if (!NetUtil.isConnected(context) || NetUtil.wifiIsNiu(this)) {
            BasePopupView popupView = new XPopup.Builder(context).asConfirm(getResources().getString(R.string.warm_prompt), getResources().getString(R.string.common_net_tip), () -> {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            });
            popupView.show();
            return;
        }
        // The tip is hidden and loading shown before the request; onSuccess, onFail or onError
        // hides loading again.
        binding.errorTip.setVisibility(View.INVISIBLE);
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("password", binding.password.getText().toString());
        instance.post("/auth/accounts/deactivate/by-password", map);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logout_check;
    }

    private void startLogout() {
        // The lambda reads popupView when the button is pressed, after the field has been given
        // the shown popup.
        popupView = new XPopup.Builder(context).asConfirm(getResources().getString(R.string.warm_prompt),
                getString(R.string.account_cancellation_error), () -> {
                    logout();
                    if (popupView != null && popupView.isShow()) {
                        popupView.dismiss();
                    }
                }).show();
    }

    private void toLogOff(String token) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // Sent through OkhttpUtil with its own listener, so the reply skips the activity's
        // onSuccess and onFail; code 0 leads to deleteAccount, and other codes only show the
        // server message.
        OkhttpUtil.instance().post("/auth/accounts/deactivate/by-token", map, new OkhttpUtil.OkhttpListener() {
            @Override
            public void onSuccess(String json) {
                BaseResponse baseResponse = ToolUtils.toObject(json, BaseResponse.class);
                if (baseResponse.getCode() == 0) {
                    deleteAccount();
                } else if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                    ToolUtils.shortToast(baseResponse.getMessage());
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

    public void deleteAccount() {
        // Hides loading, clears the stored account, password and both tokens, then opens
        // AccountActivity through startActivityForSingle.
        hideLoading();
        ShareUtils.deleShare(context, "ACCOUNT");
        ShareUtils.deleShare(context, "ACCOUNT_PASSWORD");
        ShareUtils.deleShare(context, "TOKEN");
        ShareUtils.deleShare(context, "REFRESH_TOKEN");
        ToolUtils.startActivityForSingle(context, AccountActivity.class);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering only between onStart and onStop keeps replies from instance away from this
        // activity while it is not visible.
        instance.addHttpListenerCallback(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        instance.removeHttpListenerCallback(this);
    }

    @Override
    public void refresh(String s) {

    }

    public static class MyPasswordTransformationMethod extends PasswordTransformationMethod {

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            // Returns a view over the same source text in which every character reads as an
            // asterisk.
            return new PasswordCharSequence(source);
        }

        private static class PasswordCharSequence implements CharSequence {
            private final CharSequence mSource;

            public PasswordCharSequence(CharSequence source) {
                mSource = source;
            }

            public char charAt(int index) {
                return '*'; // Mask every character with an asterisk
            }

            public int length() {
                // The length matches the source, so cursor and selection positions line up with
                // the real text.
                return mSource.length();
            }

            public CharSequence subSequence(int start, int end) {
                return mSource.subSequence(start, end);
            }
        }
    }

    @Override
    public void onError(String url, Call call, IOException e) {
        hideLoading();
        ToolUtils.shortToast(e.getMessage());
    }

    @Override
    public void onSuccess(String url, String json) {
        // Loading is hidden before either reply is handled; a deactivate-token reply with a
        // non-empty token then starts toLogOff.
        hideLoading();
        if ("/auth/accounts/deactivate-token".equals(url)) {
            LogOffToken logOffToken = ToolUtils.toObject(json, LogOffToken.class);
            if (!TextUtils.isEmpty(logOffToken.getData().getToken())) {
                toLogOff(logOffToken.getData().getToken());
            }
        } else if ("/auth/accounts/deactivate/by-password".equals(url)) {
            BaseResponse response = ToolUtils.toObject(json, BaseResponse.class);
            // Only code 0 from the by-password request deletes the account; any other code leaves
            // the screen as it is.
            if (response.getCode() == 0) {
                deleteAccount();
            }
        }
    }

    @Override
    public void onFail(String url, int code, String msg) {
        hideLoading();
        // Every failure reported through this callback shows the errorPwd message, whatever the
        // URL or code.
        ToolUtils.shortToast(getString(R.string.errorPwd));
    }
}
