/*
 * Binds the activity_device_detail layout, giving typed access to its 24 views: text readouts,
 * four check boxes, many LinearLayout sections, a BatteryView, a back image and a RelativeLayout
 * title bar. As in the other bindings, the static inflate overloads go through
 * ViewDataBinding.inflateInternal and the bind overloads through ViewDataBinding.bind, both with
 * R.layout.activity_device_detail. The protected constructor stores each view once in a final
 * field, so a subclass has to hand over every mapped view in the declared parameter order. Names
 * such as dt, jlCloseLayout and zlOpenLayout are used as they stand.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltador.niuess.R;
import com.beltador.niuess.view.BatteryView;

public abstract class ActivityDeviceDetailBinding extends ViewDataBinding {
    @NonNull
    public final TextView availableTime;

    @NonNull
    public final ImageView back;

    @NonNull
    public final BatteryView batteryView;

    @NonNull
    public final LinearLayout charge;

    @NonNull
    public final LinearLayout connect;

    @NonNull
    public final LinearLayout detail;

    @NonNull
    public final CheckBox dt;

    @NonNull
    public final TextView inPut;

    @NonNull
    public final LinearLayout jlCloseLayout;

    @NonNull
    public final LinearLayout jlOpenLayout;

    @NonNull
    public final LinearLayout lightLayout;

    @NonNull
    public final TextView outPut;

    @NonNull
    public final TextView serial;

    @NonNull
    public final CheckBox sos;

    @NonNull
    public final LinearLayout statusLayout;

    @NonNull
    public final CheckBox strong;

    @NonNull
    public final TextView temperature;

    @NonNull
    public final RelativeLayout title;

    @NonNull
    public final TextView titleBarTitle;

    @NonNull
    public final TextView unit;

    @NonNull
    public final TextView use;

    @NonNull
    public final LinearLayout using;

    @NonNull
    public final CheckBox weak;

    @NonNull
    public final LinearLayout zlCloseLayout;

    @NonNull
    public final LinearLayout zlOpenLayout;

    /**
     * Parameters follow alphabetical field order, not layout order; dt, sos, strong and weak are
     * all CheckBox and several LinearLayouts sit side by side, so a misordered argument would
     * compile yet bind the wrong widget.
     */
    protected ActivityDeviceDetailBinding(Object _bindingComponent, View _root,
            int _localFieldCount, TextView availableTime, ImageView back, BatteryView batteryView,
        LinearLayout charge, LinearLayout connect, LinearLayout detail, CheckBox dt,
        TextView inPut, LinearLayout jlCloseLayout, LinearLayout jlOpenLayout,
        LinearLayout lightLayout, TextView outPut, TextView serial, CheckBox sos,
        LinearLayout statusLayout, CheckBox strong, TextView temperature, RelativeLayout title,
        TextView titleBarTitle, TextView unit, TextView use, LinearLayout using, CheckBox weak,
        LinearLayout zlCloseLayout, LinearLayout zlOpenLayout) {
        // The base class is set up with the component, the root view and the observable-field
        // count before any view field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.availableTime = availableTime;
        this.back = back;
        this.batteryView = batteryView;
        this.charge = charge;
        this.connect = connect;
        this.detail = detail;
        this.dt = dt;
        this.inPut = inPut;
        this.jlCloseLayout = jlCloseLayout;
        this.jlOpenLayout = jlOpenLayout;
        this.lightLayout = lightLayout;
        this.outPut = outPut;
        this.serial = serial;
        this.sos = sos;
        this.statusLayout = statusLayout;
        this.strong = strong;
        this.temperature = temperature;
        this.title = title;
        this.titleBarTitle = titleBarTitle;
        this.unit = unit;
        this.use = use;
        this.using = using;
        this.weak = weak;
        this.zlCloseLayout = zlCloseLayout;
        this.zlOpenLayout = zlOpenLayout;
    }

    @NonNull
    public static ActivityDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component; with attachToRoot false, root only provides layout
        // params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Deprecated overload; the caller's component goes straight to inflateInternal with this
        // layout id.
        return ViewDataBinding.<ActivityDeviceDetailBinding>inflateInternal(inflater, R.layout.activity_device_detail, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // One-argument form that chains to the component overload with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Null parent and false flag, so the returned tree is not attached anywhere.
        return ViewDataBinding.<ActivityDeviceDetailBinding>inflateInternal(inflater, R.layout.activity_device_detail, null, false, component);
    }

    public static ActivityDeviceDetailBinding bind(@NonNull View view) {
        // Attaches to a view that is the root of a tree already inflated from
        // activity_device_detail.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityDeviceDetailBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast succeeds only if the view's layout maps to a binding of this class.
        return (ActivityDeviceDetailBinding)bind(component, view, R.layout.activity_device_detail);
    }
}
