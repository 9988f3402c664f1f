/*
 * Holds the activity_no_data layout's views, a RelativeLayout named DataTip, a text tip and an
 * icon, and supplies static inflate and bind methods. Inflation goes through
 * ViewDataBinding.inflateInternal and binding through ViewDataBinding.bind, both with
 * R.layout.activity_no_data. The overloads without a component use
 * DataBindingUtil.getDefaultComponent().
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

public abstract class ActivityNoDataBinding extends ViewDataBinding {
  /**
   * The field keeps the capitalized name DataTip, so callers write binding.DataTip.
   */
  @NonNull
  public final RelativeLayout DataTip;

  @NonNull
  public final TextView textTip;

  @NonNull
  public final ImageView tipIcon;

  /**
   * Sets each final field once; the views must be passed in the order DataTip, textTip, tipIcon.
   */
  protected ActivityNoDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout DataTip, TextView textTip, ImageView tipIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.DataTip = DataTip;
    this.textTip = textTip;
    this.tipIcon = tipIcon;
  }

  @NonNull
  public static ActivityNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityNoDataBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_no_data, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityNoDataBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_no_data, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_no_data layout, since the returned binding
   * is cast to this type.
   */
  @NonNull
  public static ActivityNoDataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNoDataBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityNoDataBinding)bind(component, view, R.layout.activity_no_data);
  }
}
