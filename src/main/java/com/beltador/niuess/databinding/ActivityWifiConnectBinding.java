/*
 * Holds the three views with ids in the activity_wifi_connect layout, a MaterialButton, a TextView
 * and an EditText, as final fields. A subclass assigns them once through the protected
 * constructor. The static inflate overloads create the view tree from
 * R.layout.activity_wifi_connect through inflateInternal, and the overloads without a component
 * fill in DataBindingUtil's default. The bind overloads wrap a view that was already inflated from
 * this layout.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import com.beltador.niuess.R;

/**
 * Views with ids in the activity_wifi_connect layout, in alphabetical order.
 */
public abstract class ActivityWifiConnectBinding extends ViewDataBinding {
    /**
     * Final and assigned only in the constructor, so this and the other two fields keep the same
     * view for the binding's lifetime.
     */
    @NonNull
    public final MaterialButton configureConnect;

    @NonNull
    public final TextView wifiName;

    @NonNull
    public final EditText wifiPassword;

    /**
     * The view parameters follow the alphabetical field order configureConnect, wifiName,
     * wifiPassword rather than layout order, so a subclass must match them by name.
     */
    protected ActivityWifiConnectBinding(Object _bindingComponent, View _root, int _localFieldCount,
        MaterialButton configureConnect, TextView wifiName, EditText wifiPassword) {
        super(_bindingComponent, _root, _localFieldCount);
        this.configureConnect = configureConnect;
        this.wifiName = wifiName;
        this.wifiPassword = wifiPassword;
    }

    @NonNull
    public static ActivityWifiConnectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component, so this behaves like the four-argument
        // overload given that component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityWifiConnectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false and a non-null root, root only provides layout parameters for
        // the inflated root and does not receive it as a child.
        return ViewDataBinding.<ActivityWifiConnectBinding>inflateInternal(inflater, R.layout.activity_wifi_connect, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityWifiConnectBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the two-argument overload, which uses no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityWifiConnectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent with attachToRoot false yields a detached root that the caller must add to
        // a hierarchy.
        return ViewDataBinding.<ActivityWifiConnectBinding>inflateInternal(inflater, R.layout.activity_wifi_connect, null, false, component);
    }

    public static ActivityWifiConnectBinding bind(@NonNull View view) {
        // Uses the same default component as the inflate overloads above.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityWifiConnectBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind resolves the binding from the activity_wifi_connect layout id; the cast
        // assumes view is the root of that layout.
        return (ActivityWifiConnectBinding)bind(component, view, R.layout.activity_wifi_connect);
    }
}
