/*
 * Change-password screen with a new-password field and a repeat field. Both start masked by
 * MyPasswordTransformationMethod, and each eye icon toggles its field between masked and plain
 * text by its selected state. Text watchers on both fields enable the confirm button only while
 * both values pass ToolUtils.isPassword, and the first field also updates its error label. The
 * confirm button and refresh both run submit, which shows a tip when a field is empty. HTTP
 * callbacks arrive only between onStart and onStop, and the error, success and fail callbacks hide
 * the loading view.
 */
package com.beltador.niuess.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.beltador.niuess.R;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.databinding.ActivityUpdatePasswordBinding;
import com.beltador.niuess.http.HttpTools;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.ToolUtils;

import java.io.IOException;

import okhttp3.Call;

/**
 * 修改密码界面
 */
public class UpdatePasswordActivity extends BaseActivity<ActivityUpdatePasswordBinding> implements HttpTools.HttpListenerCallback {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_password;
    }

    @Override
    protected void initView() {
        binding.ivBack.setOnClickListener(view -> finish());
        // An unselected icon means the field is masked now, so the first tap reveals plain text
        // and the next tap masks it again; the selected flag is flipped after the choice is made.
        binding.ivPasswordVisible.setOnClickListener(view -> {
            if (!binding.ivPasswordVisible.isSelected()) {
                binding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                binding.etPassword.setTransformationMethod(new MyPasswordTransformationMethod());
            }
            binding.ivPasswordVisible.setSelected(!binding.ivPasswordVisible.isSelected());
            // Puts the cursor after the last character once the display has been switched.
            binding.etPassword.setSelection(binding.etPassword.getText().toString().length());
        });
        binding.ivPasswordVisibleAgain.setOnClickListener(view -> {
            if (!binding.ivPasswordVisibleAgain.isSelected()) {
                binding.etPasswordAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                binding.etPasswordAgain.setTransformationMethod(new MyPasswordTransformationMethod());
            }
            binding.ivPasswordVisibleAgain.setSelected(!binding.ivPasswordVisibleAgain.isSelected());
            binding.etPasswordAgain.setSelection(binding.etPasswordAgain.getText().toString().length());
        });

        binding.etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Only the isPassword check below decides the final label state; the length and
                // empty checks before it are overwritten on every change.
                binding.tvPasswordError.setVisibility(View.INVISIBLE);
                if (binding.etPassword.getText().toString().length() < 6) {
                    binding.tvPasswordError.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(binding.etPassword.getText().toString())) {
                    binding.tvPasswordError.setVisibility(View.INVISIBLE);
                }
                if (ToolUtils.isPassword(binding.etPassword.getText().toString())) {
                    binding.tvPasswordError.setVisibility(View.INVISIBLE);
                } else {
                    binding.tvPasswordError.setVisibility(View.VISIBLE);
                }
                // This is the same rule the repeat field's watcher applies, so editing either
                // field refreshes the button. When both values pass, the button gets the enabled
                // colour and accepts clicks; otherwise it gets the pale colour and is disabled.
                if (ToolUtils.isPassword(binding.etPassword.getText().toString()) && ToolUtils.isPassword(binding.etPasswordAgain.getText().toString())) {
                    binding.tvDetermine.setEnabled(true);
                    binding.tvDetermine.setBackgroundColor(getResources().getColor(R.color.color_4fab7d));
                } else {
                    binding.tvDetermine.setEnabled(false);
                    binding.tvDetermine.setBackgroundColor(getResources().getColor(R.color.color_a6d5bd));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        binding.etPasswordAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The repeat field's error label is cleared on every edit and is never shown from
                // this watcher.
                binding.tvPasswordErrorAgain.setVisibility(View.INVISIBLE);
                if (ToolUtils.isPassword(binding.etPassword.getText().toString()) && ToolUtils.isPassword(binding.etPasswordAgain.getText().toString())) {
                    binding.tvDetermine.setEnabled(true);
                    binding.tvDetermine.setBackgroundColor(getResources().getColor(R.color.color_4fab7d));
                } else {
                    binding.tvDetermine.setBackgroundColor(getResources().getColor(R.color.color_a6d5bd));
                    binding.tvDetermine.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        binding.tvDetermine.setOnClickListener(v -> {
            submit();
        });

    }

    /**
     * Called with a tag through HttpTools.HttpListenerCallback; it runs submit again.
     */
    @Override
    public void refresh(String tag) {
        submit();
    }

    @Override
    public void onError(String tag, Call call, IOException e) {
        hideLoading();
    }

    @Override
    public void onSuccess(String tag, String baseResponse) {
        hideLoading();
    }

    @Override
    public void onFail(String tag, int code, String message) {
        // Shows the message that came with the failure code as a toast.
        hideLoading();
        ToolUtils.shortToast(message);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so callbacks only reach this screen while
        // it is started.
        instance.addHttpListenerCallback(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        instance.removeHttpListenerCallback(this);
    }

    private void clearToken() {
        ShareUtils.deleShare(this, "IS_FORGET_PASSWORD");
        ShareUtils.deleShare(this, "TOKEN");
        ShareUtils.deleShare(this, "REFRESH_TOKEN");
    }

    private void submit() {
        // If either field is empty, the password tip is shown as a toast.
        if (TextUtils.isEmpty(binding.etPassword.getText().toString()) || TextUtils.isEmpty(binding.etPasswordAgain.getText().toString())) {
            ToolUtils.shortToast(getString(R.string.password_tip));
        }
    }

    @Override
    protected void initData() {
        // Both fields start masked, which matches the unselected eye icons that the toggles treat
        // as the masked state.
        binding.etPassword.setTransformationMethod(new MyPasswordTransformationMethod());
        binding.etPasswordAgain.setTransformationMethod(new MyPasswordTransformationMethod());
    }

    /**
     * Masks with '*': every position reads as a star while the length tracks the real text, so
     * typing "abc" displays "***".
     */
    public static class MyPasswordTransformationMethod extends PasswordTransformationMethod {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PasswordCharSequence(source);
        }

        private static class PasswordCharSequence implements CharSequence {
            /**
             * Held by reference, not copied, so the reported length follows later edits of the
             * field.
             */
            private final CharSequence mSource;

            public PasswordCharSequence(CharSequence source) {
                mSource = source; // Store char sequence
            }

            public char charAt(int index) {
                return '*'; // Mask every character
            }

            public int length() {
                return mSource.length(); // Return default
            }

            public CharSequence subSequence(int start, int end) {
                return mSource.subSequence(start, end); // Return default
            }
        }
    }
}
