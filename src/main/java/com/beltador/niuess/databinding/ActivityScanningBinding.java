/*
 * Holds typed references to the ten id-bearing views of the activity_scanning layout, among them a
 * ZBarView, a CheckBox and a ConstraintLayout. Static factories create a binding either by
 * inflating that layout or by wrapping a view already inflated from it. Every inflate overload
 * ends in ViewDataBinding.inflateInternal with R.layout.activity_scanning, and both bind overloads
 * go through ViewDataBinding.bind. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). ActivityScanningBindingImpl is the subclass that looks
 * the views up and hands them to the protected constructor.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.beltador.niuess.R;

/**
 * Views with ids in the activity_scanning layout, in alphabetical order.
 */
public abstract class ActivityScanningBinding extends ViewDataBinding {
    @NonNull
    public final TextView add;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ImageView chooseImage;

    @NonNull
    public final TextView chooseImageTitleTv;

    @NonNull
    public final CheckBox flashlight;

    @NonNull
    public final TextView flashlightTitleText;

    @NonNull
    public final TextView scanDarkTipsTv;

    @NonNull
    public final ConstraintLayout scanIndicateCl;

    @NonNull
    public final ImageView scanIndicateIv;

    @NonNull
    public final ZBarView zbar;

    /**
     * Views arrive already cast and in alphabetical order of field name, from add to zbar; each is
     * stored once in a public final field. _localFieldCount is the number of observed fields,
     * which is 0 from ActivityScanningBindingImpl.
     */
    protected ActivityScanningBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView add, ImageView back, ImageView chooseImage, TextView chooseImageTitleTv,
        CheckBox flashlight, TextView flashlightTitleText, TextView scanDarkTipsTv,
        ConstraintLayout scanIndicateCl, ImageView scanIndicateIv, ZBarView zbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.add = add;
        this.back = back;
        this.chooseImage = chooseImage;
        this.chooseImageTitleTv = chooseImageTitleTv;
        this.flashlight = flashlight;
        this.flashlightTitleText = flashlightTitleText;
        this.scanDarkTipsTv = scanDarkTipsTv;
        this.scanIndicateCl = scanIndicateCl;
        this.scanIndicateIv = scanIndicateIv;
        this.zbar = zbar;
    }

    @NonNull
    public static ActivityScanningBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; with attachToRoot true the inflated tree is also
        // added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityScanningBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityScanningBinding>inflateInternal(inflater, R.layout.activity_scanning, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityScanningBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add getRoot() to a
        // container itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityScanningBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent means the root's XML layout params are not applied until the view is added
        // somewhere.
        return ViewDataBinding.<ActivityScanningBinding>inflateInternal(inflater, R.layout.activity_scanning, null, false, component);
    }

    public static ActivityScanningBinding bind(@NonNull View view) {
        // For a view already inflated from activity_scanning, such as one given to setContentView.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityScanningBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects which binding wraps the view; the ViewDataBinding result is cast
        // back to this type.
        return (ActivityScanningBinding)bind(component, view, R.layout.activity_scanning);
    }
}
