/*
 * Collects an email address and starts a verification-code flow in one of two modes, given by the
 * "action" extra: PAGE_FORGET_PASSWORD or CHANGE_PHONE. Tapping getCode runs judgeIsRegister,
 * which posts the address to /auth/accounts/check. Depending on the mode and the registered flag,
 * onSuccess then calls sendMessage, shows an error or offers registration. sendMessage posts to
 * /captcha/verification-code/send, and a reply with code 0 opens VerificationCodeActivity with the
 * address and mode. Replies arrive through the HttpListenerCallback methods, and this activity is
 * registered as a listener only between onStart and onStop.
 */
package com.beltador.niuess.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.lxj.xpopup.XPopup;
import com.beltador.niuess.R;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.base.BaseResponse;
import com.beltador.niuess.bean.Registered;
import com.beltador.niuess.databinding.ActivityBindPhoneBinding;
import com.beltador.niuess.http.HttpTools;
import com.beltador.niuess.util.ActivityUtil;
import com.beltador.niuess.util.NetRequest;
import com.beltador.niuess.util.NetUtil;
import com.beltador.niuess.util.ToolUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class BindPhoneActivity extends BaseActivity<ActivityBindPhoneBinding> implements HttpTools.HttpListenerCallback {
    /**
     * Mode read in initData; the equals calls in initData and onSuccess need it to be non-null, so
     * the extra is required.
     */
    private String action;

    private View.OnClickListener listener = view -> {
        switch (view.getId()) {
            case R.id.left:
                ToolUtils.finish(context);
                break;
            case R.id.clear:
                binding.accountNumber.setText("");
                break;
            case R.id.getCode:
                judgeIsRegister();
                break;
            case R.id.register:
                ActivityUtil.getInstance().removeActivity(this);
                ToolUtils.startActivity(context, RegisterActivity.class);
                finish();
                break;
        }
    };

    @Override
    protected void initData() {
        // The extras bundle must exist; a missing phoneNumber just leaves the field empty.
        Bundle bundle = getIntent().getExtras();
        action = bundle.getString("action");
        String phoneNumber = bundle.getString("phoneNumber");
        // Any other action keeps the title from the layout.
        if (action.equals("PAGE_FORGET_PASSWORD")) {
            binding.titleTip.setText(R.string.forget_pwd);
        } else if (action.equals("CHANGE_PHONE")) {
            binding.titleTip.setText(getString(R.string.change_phone));
        }
        binding.accountNumber.setText(phoneNumber);

        binding.left.setOnClickListener(listener);
        binding.clear.setOnClickListener(listener);
        binding.getCode.setOnClickListener(listener);
    }

    @Override
    protected void initView() {
        binding.accountNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Every edit hides the error tip first; afterTextChanged shows it again if the
                // text is still invalid.
                binding.errorTip.setVisibility(View.INVISIBLE);
                if (binding.accountNumber.getText().toString().length() > 0) {
                    binding.clear.setVisibility(View.VISIBLE);
                } else {
                    binding.clear.setVisibility(View.INVISIBLE);
                }
                // getCode is enabled only while the text passes verifyPhoneNumberOrEmail with
                // false, so a check can only start from a valid address.
                if (ToolUtils.verifyPhoneNumberOrEmail(binding.accountNumber.getText().toString(), false)) {
                    binding.getCode.setEnabled(true);
                    binding.getCode.setBackgroundColor(getResources().getColor(R.color.color_4fab7d));
                } else {
                    binding.getCode.setEnabled(false);
                    binding.getCode.setBackgroundColor(getResources().getColor(R.color.color_4fab7d));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                binding.errorTip.setVisibility(View.INVISIBLE);
                // Empty text leaves the tip hidden; only non-empty text that fails validation
                // shows it.
                if (!TextUtils.isEmpty(binding.accountNumber.getText()) && !ToolUtils.verifyPhoneNumberOrEmail(binding.accountNumber.getText().toString(), false)) {
                    binding.errorTip.setVisibility(View.VISIBLE);
                }
            }
        });

        domesticRefreshUI();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    // 发验证码
    private void sendMessage() {// 通过接口
        // No connection, or NetUtil.wifiIsNiu returning true, opens a confirm dialog that leads to
        // the Wi-Fi settings screen, and nothing is sent.
        if (!NetUtil.isConnected(context) || NetUtil.wifiIsNiu(this)) {
            new XPopup.Builder(context)
                    .asConfirm(getResources().getString(R.string.warm_prompt), getResources().getString(R.string.common_net_tip), () -> startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS))).show();
            return;
        }
        if (!TextUtils.isEmpty(binding.accountNumber.getText().toString())
                && ToolUtils.verifyPhoneNumberOrEmail(binding.accountNumber.getText()
                .toString(), false)) {

            // CHANGE_PHONE sends the SMS params with type changePhone. PAGE_FORGET_PASSWORD sends
            // the email params with changePw, passing email_subject_change_pwd for both text
            // arguments. Any other action sends nothing.
            if ("CHANGE_PHONE".equals(action)) {
                instance.postJson("/captcha/verification-code/send",
                        NetRequest.getSendSmsParams(this, "changePhone",
                                binding.accountNumber.getText().toString()), "");
            } else if ("PAGE_FORGET_PASSWORD".equals(action)) {
                instance.postJson("/captcha/verification-code/send",
                        NetRequest.getSendEmailParams(this, "changePw",
                                getString(R.string.email_subject_change_pwd),
                                getString(R.string.email_subject_change_pwd), binding.accountNumber.getText().toString()), "");
            }
        } else {
            // Reached when the field is empty or invalid; no request is made.
            binding.errorTip.setVisibility(View.VISIBLE);
        }
    }

    private void judgeIsRegister() {
        // Same network guard as sendMessage, so the registration check is never posted while
        // offline.
        if (!NetUtil.isConnected(context) || NetUtil.wifiIsNiu(this)) {//检查网络
            new XPopup.Builder(context)
                    .asConfirm(getResources().getString(R.string.warm_prompt), getResources().getString(R.string.common_net_tip), () -> startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS))).show();
            return;
        }
        if (!TextUtils.isEmpty(binding.accountNumber.getText().toString())
                && ToolUtils.verifyPhoneNumberOrEmail(binding.accountNumber.getText().toString(), false)) {
            // The loading dialog is hidden again in onSuccess, onError or onFail.
            showLoading(context, getString(R.string.loading));
            Map<String, Object> map = new HashMap<>();
            map.put("username", binding.accountNumber.getText().toString());
            // The address goes under "username"; the reply is handled in onSuccess and can be
            // retried through refresh.
            instance.postNoToke("/auth/accounts/check", map);
        } else {
            binding.errorTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used when the password-reset check finds no account; confirming goes to registration, and
     * cancel does nothing.
     */
    private void showNotRegisteredTips() {
        String tip, tipTitle;
        tip = getString(R.string.phone_not_registered);
        tipTitle = getString(R.string.email_not_registered);
        new XPopup.Builder(context)
                .asConfirm(getResources().getString(R.string.warm_prompt), tipTitle,
                        getResources().getString(R.string.common_cancel), getResources().getString(R.string.register),
                        () -> {
                            ActivityUtil.getInstance().removeActivity(this);
                            ToolUtils.startActivity(context, RegisterActivity.class);
                            finish();
                        }, () -> {
                        }, false).show();
    }

    private void domesticRefreshUI() {
        binding.tvAccountIcon.setImageResource(R.drawable.ic_mail);
        binding.accountNumber.setHint(getString(R.string.input_email));
        binding.accountNumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // Caps the email field at 32 characters.
        binding.accountNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        binding.errorTip.setText(getString(R.string.input_valid_email_tip));
    }

    @Override
    public void onError(String url, Call call, IOException e) {
        hideLoading();
    }

    @Override
    public void onSuccess(String url, String response) {
        hideLoading();
        // A reply whose data is null ends here, with no message to the user.
        if (url.equals("/auth/accounts/check")) {
            Registered result = ToolUtils.toObject(response, Registered.class);
            if (result.getData() != null) {
                // For CHANGE_PHONE the address must be unused, so a registered one shows
                // phone_is_registered; for password reset it must already exist before a code is
                // sent.
                if (action.equals("CHANGE_PHONE")) {
                    if (!result.getData().isRegistered()) {
                        binding.errorTip.setVisibility(View.INVISIBLE);
                        sendMessage();
                    } else {
                        binding.errorTip.setVisibility(View.VISIBLE);
                        binding.errorTip.setText(R.string.phone_is_registered);
                    }
                } else {
                    if (!result.getData().isRegistered()) {//用户未注册
                        showNotRegisteredTips();
                    } else {//去重置密码
                        sendMessage();
                    }
                }
            }
        } else if (url.equals("/captcha/verification-code/send")) {// 发验证码回调
            BaseResponse baseResponse = ToolUtils.toObject(response, BaseResponse.class);
            // Only code 0 moves on to the verification screen; other codes are ignored here.
            if (baseResponse.getCode() == 0) {
                Map<String, String> map = new HashMap<>();
                map.put("phoneNumber", binding.accountNumber.getText().toString());
                // The mode passed on is PAGE_FORGET_PASSWORD unless the current action is
                // CHANGE_PHONE.
                map.put("action", "PAGE_FORGET_PASSWORD");
                if ("CHANGE_PHONE".equals(action)) {
                    map.put("action", "CHANGE_PHONE");
                }
                ToolUtils.startActivity(context, VerificationCodeActivity.class, map);
            }
        }
    }

    @Override
    public void refresh(String url) {
        // Only the registration check is retried; a refresh for the send endpoint does nothing.
        if (url.equals("/auth/accounts/check")) {
            judgeIsRegister();
        }
    }

    @Override
    public void onFail(String url, int code, String message) {
        hideLoading();
        // Two specific server message texts map to the code_1000 and code_3000 strings, and any
        // other message shows common_error; the equals call requires a non-null message.
        if (message.equals("发送次数超过系统限制，请稍后再试")) {
            ToolUtils.shortToast(getString(R.string.code_1000));
        } else if (message.equals("验证码错误")) {
            ToolUtils.shortToast(getString(R.string.code_3000));
        } else {
            ToolUtils.shortToast(getString(R.string.common_error));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Added here and removed in onStop, so this activity is a listener only while it is
        // started.
        instance.addHttpListenerCallback(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        instance.removeHttpListenerCallback(this);
    }
}
