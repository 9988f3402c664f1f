/*
 * Wraps the five views of the activity_app_update layout (an image, the custom title bar, a
 * material update button and two text views) in final, typed fields. Callers get an instance only
 * through the static inflate and bind factories, each of which passes R.layout.activity_app_update
 * to ViewDataBinding so that layout is the one mapped.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.beltador.niuess.R;
import com.beltador.niuess.view.CustomTitleBar;

public abstract class ActivityAppUpdateBinding extends ViewDataBinding {
    @NonNull
    public final ImageView image;

    @NonNull
    public final CustomTitleBar title;

    @NonNull
    public final MaterialButton update;

    @NonNull
    public final AppCompatTextView upgradeTip;

    @NonNull
    public final AppCompatTextView version;

    /**
     * Views come in alphabetical order of field name, and the base constructor runs first with the
     * component, the root and the observable-field count.
     */
    protected ActivityAppUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView image, CustomTitleBar title, MaterialButton update,
            AppCompatTextView upgradeTip, AppCompatTextView version) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.title = title;
        this.update = update;
        this.upgradeTip = upgradeTip;
        this.version = version;
    }

    @NonNull
    public static ActivityAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; the attach flag decides whether the inflated root is also
        // added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Deprecated overload that forwards the chosen component together with the layout id.
        return ViewDataBinding.<ActivityAppUpdateBinding>inflateInternal(inflater, R.layout.activity_app_update, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityAppUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Nothing is attached because the parent is null and the flag is false.
        return ViewDataBinding.<ActivityAppUpdateBinding>inflateInternal(inflater, R.layout.activity_app_update, null, false, component);
    }

    public static ActivityAppUpdateBinding bind(@NonNull View view) {
        // Wraps a view that is already the root of an activity_app_update tree.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAppUpdateBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view's layout resolves to this binding class.
        return (ActivityAppUpdateBinding)bind(component, view, R.layout.activity_app_update);
    }
}
