/*
 * Gives typed access to the six views of the activity_account layout: two image views, two text
 * views and two material buttons. Static factories either inflate activity_account or attach to an
 * existing tree from it, and all of them go through ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with that layout id. The fields are filled once by the protected
 * constructor and never reassigned.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.beltador.niuess.R;

public abstract class ActivityAccountBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView ivSelect;

    @NonNull
    public final AppCompatTextView tvAgreement;

    @NonNull
    public final AppCompatTextView tvAgreementAlign;

    @NonNull
    public final MaterialButton tvLogin;

    @NonNull
    public final MaterialButton tvRegister;

    @NonNull
    public final AppCompatImageView wxLogin;

    /**
     * Parameter order is alphabetical by field name, so an implementation passing its mapped views
     * must follow it; swapping tvLogin and tvRegister, which share a type, would still compile.
     */
    protected ActivityAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageView ivSelect, AppCompatTextView tvAgreement,
        AppCompatTextView tvAgreementAlign, MaterialButton tvLogin, MaterialButton tvRegister,
        AppCompatImageView wxLogin) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivSelect = ivSelect;
        this.tvAgreement = tvAgreement;
        this.tvAgreementAlign = tvAgreementAlign;
        this.tvLogin = tvLogin;
        this.tvRegister = tvRegister;
        this.wxLogin = wxLogin;
    }

    @NonNull
    public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component; when attachToRoot is true the
        // inflated tree is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The explicit component is passed through unchanged; this overload is marked deprecated.
        return ViewDataBinding.<ActivityAccountBinding>inflateInternal(inflater, R.layout.activity_account, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates detached, with no parent and attachToRoot false, so the caller must add the
        // root to a container.
        return ViewDataBinding.<ActivityAccountBinding>inflateInternal(inflater, R.layout.activity_account, null, false, component);
    }

    public static ActivityAccountBinding bind(@NonNull View view) {
        // Binds to a tree already inflated from activity_account, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAccountBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast needs the bound view's layout to resolve to this binding class.
        return (ActivityAccountBinding)bind(component, view, R.layout.activity_account);
    }
}
