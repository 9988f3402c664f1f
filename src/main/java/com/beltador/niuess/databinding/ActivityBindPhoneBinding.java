/*
 * Holds final, typed references to the nine views of the activity_bind_phone layout, including two
 * edit texts, a material button and several image and text views. The static inflate overloads
 * build the layout through ViewDataBinding.inflateInternal, and the bind overloads attach to an
 * existing tree through ViewDataBinding.bind, all keyed by R.layout.activity_bind_phone. Only the
 * protected constructor sets the fields, so an implementation must supply every view in the
 * expected order.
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

public abstract class ActivityBindPhoneBinding extends ViewDataBinding {
    @NonNull
    public final EditText accountNumber;

    @NonNull
    public final ImageView clear;

    @NonNull
    public final TextView errorTip;

    @NonNull
    public final MaterialButton getCode;

    @NonNull
    public final LinearLayout inputLl;

    @NonNull
    public final ImageView left;

    @NonNull
    public final EditText password;

    @NonNull
    public final TextView titleTip;

    @NonNull
    public final ImageView tvAccountIcon;

    /**
     * Order is alphabetical by field name: accountNumber and password are both EditText, so
     * passing them in reverse order would compile but swap the two fields.
     */
    protected ActivityBindPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EditText accountNumber, ImageView clear, TextView errorTip, MaterialButton getCode,
            LinearLayout inputLl, ImageView left, EditText password, TextView titleTip,
        ImageView tvAccountIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountNumber = accountNumber;
        this.clear = clear;
        this.errorTip = errorTip;
        this.getCode = getCode;
        this.inputLl = inputLl;
        this.left = left;
        this.password = password;
        this.titleTip = titleTip;
        this.tvAccountIcon = tvAccountIcon;
    }

    @NonNull
    public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component fills in for the component argument; with attachToRoot false, root
        // only shapes the layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Deprecated overload; the caller's component goes straight to inflateInternal.
        return ViewDataBinding.<ActivityBindPhoneBinding>inflateInternal(inflater, R.layout.activity_bind_phone, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent and a false flag inflate the tree unattached.
        return ViewDataBinding.<ActivityBindPhoneBinding>inflateInternal(inflater, R.layout.activity_bind_phone, null, false, component);
    }

    public static ActivityBindPhoneBinding bind(@NonNull View view) {
        // The view must be the root of a tree inflated from activity_bind_phone.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityBindPhoneBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind result is cast, so a view from another layout would not yield this type.
        return (ActivityBindPhoneBinding)bind(component, view, R.layout.activity_bind_phone);
    }
}
