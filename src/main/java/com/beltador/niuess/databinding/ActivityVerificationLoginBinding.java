/*
 * Holds the thirteen views with ids in the activity_verification_login layout as final fields,
 * including two EditTexts, a MaterialButton, two ImageViews, a LinearLayout and seven TextViews. A
 * subclass fills the fields once through the protected constructor. The static inflate overloads
 * create the tree from R.layout.activity_verification_login through inflateInternal, and the
 * overloads without a component fill in DataBindingUtil's default. The bind overloads attach a
 * binding to a view already inflated from this layout.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import com.beltador.niuess.R;

/**
 * Views with ids in the activity_verification_login layout, in alphabetical order.
 */
public abstract class ActivityVerificationLoginBinding extends ViewDataBinding {
    /**
     * Final and assigned only in the constructor, so each view field keeps one view for the
     * binding's lifetime.
     */
    @NonNull
    public final ImageView clear;

    @NonNull
    public final TextView errorCode;

    @NonNull
    public final TextView errorTip;

    @NonNull
    public final TextView getCode;

    @NonNull
    public final ImageView left;

    @NonNull
    public final MaterialButton login;

    /**
     * phoneNumber here is an EditText, unlike the TextView of the same name in
     * ActivityVerificationCodeBinding.
     */
    @NonNull
    public final EditText phoneNumber;

    @NonNull
    public final TextView pwdLogin;

    @NonNull
    public final TextView register;

    /**
     * A container view rather than a text view; register is a separate TextView field.
     */
    @NonNull
    public final LinearLayout registerLayout;

    @NonNull
    public final TextView tvBreak;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final EditText verification;

    /**
     * The thirteen view parameters follow the alphabetical field order from clear to verification,
     * not layout order, so a subclass has to match each view to its parameter by name.
     */
    protected ActivityVerificationLoginBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ImageView clear, TextView errorCode, TextView errorTip,
        TextView getCode, ImageView left, MaterialButton login, EditText phoneNumber,
        TextView pwdLogin, TextView register, LinearLayout registerLayout, TextView tvBreak,
        TextView tvTitle, EditText verification) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clear = clear;
        this.errorCode = errorCode;
        this.errorTip = errorTip;
        this.getCode = getCode;
        this.left = left;
        this.login = login;
        this.phoneNumber = phoneNumber;
        this.pwdLogin = pwdLogin;
        this.register = register;
        this.registerLayout = registerLayout;
        this.tvBreak = tvBreak;
        this.tvTitle = tvTitle;
        this.verification = verification;
    }

    @NonNull
    public static ActivityVerificationLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component and forwards to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityVerificationLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With root null nothing is attached and the root's layout parameters are not resolved.
        // With root non-null and attachToRoot false, root only shapes those parameters.
        return ViewDataBinding.<ActivityVerificationLoginBinding>inflateInternal(inflater, R.layout.activity_verification_login, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityVerificationLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the two-argument overload, which inflates with no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityVerificationLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent with attachToRoot false returns a detached root that the caller must place
        // in a hierarchy.
        return ViewDataBinding.<ActivityVerificationLoginBinding>inflateInternal(inflater, R.layout.activity_verification_login, null, false, component);
    }

    public static ActivityVerificationLoginBinding bind(@NonNull View view) {
        // Uses the same default component as the inflate overloads.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityVerificationLoginBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind resolves the binding by the activity_verification_login layout id; the
        // cast assumes view is that layout's root.
        return (ActivityVerificationLoginBinding)bind(component, view, R.layout.activity_verification_login);
    }
}
