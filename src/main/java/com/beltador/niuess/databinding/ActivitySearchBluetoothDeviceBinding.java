/*
 * Holds typed references for the activity_search_bluetooth_device layout: title bar views, two
 * scan TextViews, and three bindings of included subview layouts. Static factories inflate that
 * layout or wrap a view already inflated from it. The included bindings are whole ViewDataBinding
 * objects, so their views are reached through them, for example scanEmpty.getRoot(). All inflate
 * overloads end in ViewDataBinding.inflateInternal and both bind overloads end in
 * ViewDataBinding.bind; the short forms add DataBindingUtil.getDefaultComponent().
 * ActivitySearchBluetoothDeviceBindingImpl supplies the references.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltador.niuess.R;

/**
 * Views with ids in the activity_search_bluetooth_device layout, in alphabetical order.
 */
public abstract class ActivitySearchBluetoothDeviceBinding extends ViewDataBinding {
    @NonNull
    public final ImageView back;

    /**
     * A binding of an included layout rather than a View; the subclass registers it as contained,
     * so invalidation and the lifecycle owner reach it too.
     */
    @NonNull
    public final SubviewScanningAndResultListBinding scanComplete;

    @NonNull
    public final SubviewScanEmptyBinding scanEmpty;

    @NonNull
    public final SubviewScanNoOpenBinding scanNoOpen;

    @NonNull
    public final TextView scanText;

    @NonNull
    public final TextView scanTextRefresh;

    @NonNull
    public final ImageView setting;

    @NonNull
    public final RelativeLayout title;

    /**
     * ActivitySearchBluetoothDeviceBindingImpl passes 3 for _localFieldCount, one per included
     * binding it observes. The other arguments follow alphabetical field order.
     */
    protected ActivitySearchBluetoothDeviceBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ImageView back, SubviewScanningAndResultListBinding scanComplete,
        SubviewScanEmptyBinding scanEmpty, SubviewScanNoOpenBinding scanNoOpen, TextView scanText,
        TextView scanTextRefresh, ImageView setting, RelativeLayout title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.scanComplete = scanComplete;
        this.scanEmpty = scanEmpty;
        this.scanNoOpen = scanNoOpen;
        this.scanText = scanText;
        this.scanTextRefresh = scanTextRefresh;
        this.setting = setting;
        this.title = title;
    }

    @NonNull
    public static ActivitySearchBluetoothDeviceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; with attachToRoot true the inflated tree is also
        // added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySearchBluetoothDeviceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivitySearchBluetoothDeviceBinding>inflateInternal(inflater, R.layout.activity_search_bluetooth_device, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySearchBluetoothDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and not attached: the caller places getRoot() into a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySearchBluetoothDeviceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent means the root's XML layout params are not applied until it is added
        // somewhere.
        return ViewDataBinding.<ActivitySearchBluetoothDeviceBinding>inflateInternal(inflater, R.layout.activity_search_bluetooth_device, null, false, component);
    }

    public static ActivitySearchBluetoothDeviceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySearchBluetoothDeviceBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects the binding that wraps the view; the result is cast from
        // ViewDataBinding.
        return (ActivitySearchBluetoothDeviceBinding)bind(component, view, R.layout.activity_search_bluetooth_device);
    }
}
