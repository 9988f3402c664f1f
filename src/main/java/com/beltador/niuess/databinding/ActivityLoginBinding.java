/*
 * Declares the typed view fields of the login screen and the static entry points that either
 * inflate activity_login or wrap an already inflated view. Each inflate or bind overload without a
 * component argument passes DataBindingUtil.getDefaultComponent() to its deprecated counterpart.
 * That counterpart calls into ViewDataBinding with R.layout.activity_login. A concrete subclass
 * supplies the views through the protected constructor, which stores them in these final fields.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import com.beltador.niuess.R;

/**
 * Views with ids in the activity_login layout, in alphabetical order.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
    /**
     * Fields are final and assigned once in the constructor, so they cannot be swapped after
     * binding.
     */
    @NonNull
    public final AppCompatEditText etAccount;

    @NonNull
    public final AppCompatEditText etPassword;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final AppCompatImageView ivPasswordVisible;

    /**
     * Typed as a plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View linePassword;

    @NonNull
    public final View linePhone;

    @NonNull
    public final AppCompatTextView tvAccountError;

    @NonNull
    public final AppCompatTextView tvCodeLogin;

    @NonNull
    public final AppCompatTextView tvForgetPwd;

    @NonNull
    public final MaterialButton tvLogin;

    @NonNull
    public final AppCompatTextView tvNotAccount;

    @NonNull
    public final AppCompatTextView tvPasswordError;

    @NonNull
    public final AppCompatTextView tvRegister;

    @NonNull
    public final AppCompatTextView tvWelcomeBack;

    @NonNull
    public final AppCompatImageView wxLogin;

    /**
     * Parameters arrive in the same alphabetical order as the fields, so a subclass must keep that
     * order when passing views.
     */
    protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatEditText etAccount, AppCompatEditText etPassword, AppCompatImageView ivBack,
        AppCompatImageView ivPasswordVisible, View linePassword, View linePhone,
        AppCompatTextView tvAccountError, AppCompatTextView tvCodeLogin,
        AppCompatTextView tvForgetPwd, MaterialButton tvLogin, AppCompatTextView tvNotAccount,
        AppCompatTextView tvPasswordError, AppCompatTextView tvRegister,
        AppCompatTextView tvWelcomeBack, AppCompatImageView wxLogin) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etAccount = etAccount;
        this.etPassword = etPassword;
        this.ivBack = ivBack;
        this.ivPasswordVisible = ivPasswordVisible;
        this.linePassword = linePassword;
        this.linePhone = linePhone;
        this.tvAccountError = tvAccountError;
        this.tvCodeLogin = tvCodeLogin;
        this.tvForgetPwd = tvForgetPwd;
        this.tvLogin = tvLogin;
        this.tvNotAccount = tvNotAccount;
        this.tvPasswordError = tvPasswordError;
        this.tvRegister = tvRegister;
        this.tvWelcomeBack = tvWelcomeBack;
        this.wxLogin = wxLogin;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent, which is null unless one was set through
        // DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates activity_login against root; with attachToRoot false, root only
        // supplies layout params and the view is not added to it.
        return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent, so the layout params declared on the XML root are not applied.
        return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
    }

    public static ActivityLoginBinding bind(@NonNull View view) {
        // Uses the same default component as the inflate overloads.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from activity_login without inflating again; the layout id
        // selects which binding is built for it.
        return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
    }
}
