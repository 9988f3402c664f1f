/*
 * Keeps typed references to the views of the activity_about layout and offers static factories
 * that either inflate that layout or attach to a view tree already inflated from it. Every factory
 * ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.activity_about, so
 * callers get a populated binding without calling the protected constructor. The view fields are
 * final, so each one points at the same widget for the binding's whole life.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltador.niuess.R;
import com.beltador.niuess.view.CustomTitleBar;

public abstract class ActivityAboutBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout appUpdate;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final RelativeLayout function;

    @NonNull
    public final ImageView image;

    @NonNull
    public final LinearLayout info;

    @NonNull
    public final View line;

    @NonNull
    public final TextView name;

    @NonNull
    public final ImageView newIcon;

    @NonNull
    public final CustomTitleBar title;

    @NonNull
    public final TextView updateVersion;

    @NonNull
    public final TextView value;

    @NonNull
    public final TextView version;

    @NonNull
    public final LinearLayout xy;

    @NonNull
    public final TextView xy1;

    @NonNull
    public final TextView xy2;

    @NonNull
    public final TextView xy3;

    /**
     * Widgets arrive in alphabetical order of field name, not layout order, so a subclass must
     * pass its mapped views in exactly this sequence or two widgets of the same type would be
     * swapped; _localFieldCount tells the base class how many observable fields it tracks.
     */
    protected ActivityAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RelativeLayout appUpdate, ImageView arrow, LinearLayout contentLayout,
            RelativeLayout function, ImageView image, LinearLayout info, View line, TextView name,
        ImageView newIcon, CustomTitleBar title, TextView updateVersion, TextView value,
        TextView version, LinearLayout xy, TextView xy1, TextView xy2, TextView xy3) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appUpdate = appUpdate;
        this.arrow = arrow;
        this.contentLayout = contentLayout;
        this.function = function;
        this.image = image;
        this.info = info;
        this.line = line;
        this.name = name;
        this.newIcon = newIcon;
        this.title = title;
        this.updateVersion = updateVersion;
        this.value = value;
        this.version = version;
        this.xy = xy;
        this.xy1 = xy1;
        this.xy2 = xy2;
        this.xy3 = xy3;
    }

    /**
     * Uses the process-wide default component; with attachToRoot false the parent only supplies
     * layout params and the new root is not added to it.
     */
    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityAboutBinding>inflateInternal(inflater, R.layout.activity_about, root, attachToRoot, component);
    }

    /**
     * No parent is given, so the root gets no layout params from a container until someone adds it
     * to one.
     */
    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Null parent and false are passed explicitly, so nothing is attached during inflation.
        return ViewDataBinding.<ActivityAboutBinding>inflateInternal(inflater, R.layout.activity_about, null, false, component);
    }

    /**
     * The view must be the root of a tree inflated from activity_about, because the lookup is
     * keyed by that layout id.
     */
    public static ActivityAboutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAboutBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind result is cast, so it must be an instance of this class for the cast to
        // succeed.
        return (ActivityAboutBinding)bind(component, view, R.layout.activity_about);
    }
}
