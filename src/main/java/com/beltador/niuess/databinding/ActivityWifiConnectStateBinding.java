/*
 * Holds the id-bearing parts of the activity_wifi_connect_state layout as final fields: a
 * MaterialButton, an ImageView, and three ItemConfigurationOrderBinding objects for the included
 * item_configuration_order layouts. A subclass sets all five once through the protected
 * constructor. The static inflate overloads build the tree from
 * R.layout.activity_wifi_connect_state through inflateInternal, and those without a component fill
 * in DataBindingUtil's default. The bind overloads wrap a view already inflated from this layout.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import com.beltador.niuess.R;

/**
 * Views with ids in the activity_wifi_connect_state layout, in alphabetical order.
 */
public abstract class ActivityWifiConnectStateBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton completeState;

    /**
     * Each included layout has its own ItemConfigurationOrderBinding, so a caller reaches the
     * views of an include through this field rather than through a view field here.
     */
    @NonNull
    public final ItemConfigurationOrderBinding includeConfigurationOne;

    /**
     * The field order is alphabetical, so Three comes before Two here and in the constructor
     * parameters.
     */
    @NonNull
    public final ItemConfigurationOrderBinding includeConfigurationThree;

    @NonNull
    public final ItemConfigurationOrderBinding includeConfigurationTwo;

    @NonNull
    public final ImageView wifiConfigurationAnima;

    /**
     * Parameters follow the alphabetical field order completeState, includeConfigurationOne,
     * includeConfigurationThree, includeConfigurationTwo, wifiConfigurationAnima; swapping the Two
     * and Three bindings would go unnoticed by the compiler because both have the same type.
     */
    protected ActivityWifiConnectStateBinding(Object _bindingComponent, View _root,
        int _localFieldCount, MaterialButton completeState,
        ItemConfigurationOrderBinding includeConfigurationOne,
        ItemConfigurationOrderBinding includeConfigurationThree,
        ItemConfigurationOrderBinding includeConfigurationTwo, ImageView wifiConfigurationAnima) {
        super(_bindingComponent, _root, _localFieldCount);
        this.completeState = completeState;
        this.includeConfigurationOne = includeConfigurationOne;
        this.includeConfigurationThree = includeConfigurationThree;
        this.includeConfigurationTwo = includeConfigurationTwo;
        this.wifiConfigurationAnima = wifiConfigurationAnima;
    }

    @NonNull
    public static ActivityWifiConnectStateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityWifiConnectStateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the tree is added to root; with a null root the root element's
        // layout parameters are not resolved.
        return ViewDataBinding.<ActivityWifiConnectStateBinding>inflateInternal(inflater, R.layout.activity_wifi_connect_state, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityWifiConnectStateBinding inflate(@NonNull LayoutInflater inflater) {
        // Goes through the two-argument overload, which inflates with no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityWifiConnectStateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent and attachToRoot false give back a detached root.
        return ViewDataBinding.<ActivityWifiConnectStateBinding>inflateInternal(inflater, R.layout.activity_wifi_connect_state, null, false, component);
    }

    public static ActivityWifiConnectStateBinding bind(@NonNull View view) {
        // Uses the same default component as the inflate overloads.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityWifiConnectStateBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind looks up the binding by the activity_wifi_connect_state layout id; the
        // cast assumes view is that layout's root.
        return (ActivityWifiConnectStateBinding)bind(component, view, R.layout.activity_wifi_connect_state);
    }
}
