/*
 * Declares the typed views of the registration screen and the static factories that inflate
 * activity_register or wrap an existing view. Overloads without a component argument fetch
 * DataBindingUtil's default and delegate to deprecated ones that call ViewDataBinding with
 * R.layout.activity_register. A concrete subclass passes the views to the protected constructor,
 * which stores each once in these final fields.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import com.beltador.niuess.R;

/**
 * Views with ids in the activity_register layout, in alphabetical order.
 */
public abstract class ActivityRegisterBinding extends ViewDataBinding {
    /**
     * Fields are listed alphabetically, the same order in which the constructor takes them.
     */
    @NonNull
    public final EditText accountNumber;

    @NonNull
    public final ImageView clear;

    @NonNull
    public final TextView errorPassword;

    @NonNull
    public final TextView errorPasswordAgain;

    @NonNull
    public final TextView errorTip;

    @NonNull
    public final ImageView left;

    @NonNull
    public final TextView login;

    @NonNull
    public final EditText password;

    @NonNull
    public final EditText passwordAgain;

    @NonNull
    public final ImageView passwordVisible;

    @NonNull
    public final ImageView passwordVisibleAgain;

    @NonNull
    public final MaterialButton register;

    @NonNull
    public final ImageView tvAccountIcon;

    /**
     * All thirteen views are positional arguments with overlapping types, so passing two EditTexts
     * or ImageViews in swapped order still compiles but binds the wrong views.
     */
    protected ActivityRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount,
        EditText accountNumber, ImageView clear, TextView errorPassword, TextView errorPasswordAgain,
        TextView errorTip, ImageView left, TextView login, EditText password, EditText passwordAgain,
        ImageView passwordVisible, ImageView passwordVisibleAgain, MaterialButton register,
        ImageView tvAccountIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountNumber = accountNumber;
        this.clear = clear;
        this.errorPassword = errorPassword;
        this.errorPasswordAgain = errorPasswordAgain;
        this.errorTip = errorTip;
        this.left = left;
        this.login = login;
        this.password = password;
        this.passwordAgain = passwordAgain;
        this.passwordVisible = passwordVisible;
        this.passwordVisibleAgain = passwordVisibleAgain;
        this.register = register;
        this.tvAccountIcon = tvAccountIcon;
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is null unless the app set one through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated view is added to root; otherwise root only supplies
        // layout params.
        return ViewDataBinding.<ActivityRegisterBinding>inflateInternal(inflater, R.layout.activity_register, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // No parent is used, so the layout params declared on the XML root are not applied.
        return ViewDataBinding.<ActivityRegisterBinding>inflateInternal(inflater, R.layout.activity_register, null, false, component);
    }

    public static ActivityRegisterBinding bind(@NonNull View view) {
        // Uses the default component, like the inflate overloads.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityRegisterBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view already inflated from activity_register; the cast assumes that this layout
        // id yields this binding type.
        return (ActivityRegisterBinding)bind(component, view, R.layout.activity_register);
    }
}
