/*
 * Holds typed references to the eleven id-bearing views of the activity_setting_password layout:
 * three EditTexts, three CheckBoxes, two LinearLayouts, a TextView, a MaterialButton and a
 * CustomTitleBar. Static inflate overloads create a binding by inflating
 * R.layout.activity_setting_password through ViewDataBinding.inflateInternal. The bind overloads
 * wrap a view already inflated from that layout through ViewDataBinding.bind. Overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent(). A subclass looks up the views and
 * supplies them through the protected constructor.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import com.beltador.niuess.R;
import com.beltador.niuess.view.CustomTitleBar;

/**
 * Views with ids in the activity_setting_password layout, in alphabetical order.
 */
public abstract class ActivitySettingPasswordBinding extends ViewDataBinding {
    @NonNull
    public final EditText newPassword;

    @NonNull
    public final EditText newPasswordAgain;

    @NonNull
    public final CheckBox newPasswordAgainCb;

    @NonNull
    public final CheckBox newPasswordCb;

    @NonNull
    public final LinearLayout newPasswordLayout;

    @NonNull
    public final TextView newPasswordTip;

    @NonNull
    public final EditText oldPassword;

    @NonNull
    public final CheckBox oldPasswordCb;

    @NonNull
    public final LinearLayout oldPasswordLayout;

    @NonNull
    public final MaterialButton submit;

    @NonNull
    public final CustomTitleBar title;

    /**
     * Takes the views in alphabetical order of field name, and each is stored once in a public
     * final field, so a subclass must pass them in exactly this order. Swapping two views of the
     * same type, such as newPassword and oldPassword, would still compile.
     */
    protected ActivitySettingPasswordBinding(Object _bindingComponent, View _root,
        int _localFieldCount, EditText newPassword, EditText newPasswordAgain,
        CheckBox newPasswordAgainCb, CheckBox newPasswordCb, LinearLayout newPasswordLayout,
        TextView newPasswordTip, EditText oldPassword, CheckBox oldPasswordCb,
        LinearLayout oldPasswordLayout, MaterialButton submit, CustomTitleBar title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.newPassword = newPassword;
        this.newPasswordAgain = newPasswordAgain;
        this.newPasswordAgainCb = newPasswordAgainCb;
        this.newPasswordCb = newPasswordCb;
        this.newPasswordLayout = newPasswordLayout;
        this.newPasswordTip = newPasswordTip;
        this.oldPassword = oldPassword;
        this.oldPasswordCb = oldPasswordCb;
        this.oldPasswordLayout = oldPasswordLayout;
        this.submit = submit;
        this.title = title;
    }

    @NonNull
    public static ActivitySettingPasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; with attachToRoot true the inflated tree is also
        // added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySettingPasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id fixes which layout is inflated; the component may be null.
        return ViewDataBinding.<ActivitySettingPasswordBinding>inflateInternal(inflater, R.layout.activity_setting_password, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySettingPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching; add getRoot() to a container
        // afterwards.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySettingPasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent means the root's XML layout params are not applied until the view is added
        // somewhere.
        return ViewDataBinding.<ActivitySettingPasswordBinding>inflateInternal(inflater, R.layout.activity_setting_password, null, false, component);
    }

    public static ActivitySettingPasswordBinding bind(@NonNull View view) {
        // For a view already inflated from activity_setting_password, such as one given to
        // setContentView.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySettingPasswordBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects the binding that wraps the view; the ViewDataBinding result is
        // cast back to this type.
        return (ActivitySettingPasswordBinding)bind(component, view, R.layout.activity_setting_password);
    }
}
