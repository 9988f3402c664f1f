/*
 * Holds the two views with ids in the activity_upgrade_tip layout, a CheckBox and a
 * CustomTitleBar, as final fields, and offers static ways to get a binding for that layout. The
 * inflate overloads that take no component fill in DataBindingUtil's default component and forward
 * to the overloads that call inflateInternal with R.layout.activity_upgrade_tip. The bind pair
 * instead wraps a view tree that already exists. Only a subclass can call the constructor, which
 * sets each field once.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltador.niuess.R;
import com.beltador.niuess.view.CustomTitleBar;

/**
 * Views with ids in the activity_upgrade_tip layout, in alphabetical order.
 */
public abstract class ActivityUpgradeTipBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox autoUpgrade;

    @NonNull
    public final CustomTitleBar title;

    /**
     * The view parameters come in the same alphabetical order as the fields, not in layout order,
     * so a subclass must pass each view by name; _localFieldCount goes to ViewDataBinding
     * unchanged.
     */
    protected ActivityUpgradeTipBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CheckBox autoUpgrade, CustomTitleBar title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.autoUpgrade = autoUpgrade;
        this.title = title;
    }

    @NonNull
    public static ActivityUpgradeTipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component, so callers that never set one get the same
        // result as the four-argument overload with that component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityUpgradeTipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated tree is added to root; with root null the root
        // element's layout parameters are not resolved against any parent.
        return ViewDataBinding.<ActivityUpgradeTipBinding>inflateInternal(inflater, R.layout.activity_upgrade_tip, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityUpgradeTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityUpgradeTipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // The null parent and false flag mean the returned root is detached, so the caller must
        // add it to a hierarchy itself.
        return ViewDataBinding.<ActivityUpgradeTipBinding>inflateInternal(inflater, R.layout.activity_upgrade_tip, null, false, component);
    }

    public static ActivityUpgradeTipBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityUpgradeTipBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind looks the binding up by the activity_upgrade_tip layout id, and the cast
        // assumes view was inflated from that layout.
        return (ActivityUpgradeTipBinding)bind(component, view, R.layout.activity_upgrade_tip);
    }
}
