/*
 * Exposes the five id'd views of the item_configuration_order layout as final non-null fields: two
 * text views, a ProgressBar, an ImageView and a plain divider view. Instances come from the static
 * inflate and bind factories, which pass R.layout.item_configuration_order to the data binding
 * library. The library builds the concrete subclass and hands the located views to the protected
 * constructor.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltador.niuess.R;

/**
 * Abstract so the library's subclass can locate the views and call the constructor.
 */
public abstract class ItemConfigurationOrderBinding extends ViewDataBinding {
  @NonNull
  public final TextView configureHint;

  @NonNull
  public final TextView configureOrder;

  @NonNull
  public final ProgressBar configureProgress;

  @NonNull
  public final ImageView configureState;

  @NonNull
  public final View divider;

  /**
   * Stores each located view once, and forwards _localFieldCount to ViewDataBinding unchanged.
   */
  protected ItemConfigurationOrderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView configureHint, TextView configureOrder,
      ProgressBar configureProgress, ImageView configureState, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.configureHint = configureHint;
    this.configureOrder = configureOrder;
    this.configureProgress = configureProgress;
    this.configureState = configureState;
    this.divider = divider;
  }

  /**
   * Uses the default component. attachToRoot decides whether the root is added to root or only
   * takes its layout parameters.
   */
  @NonNull
  public static ItemConfigurationOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemConfigurationOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemConfigurationOrderBinding>inflateInternal(inflater, R.layout.item_configuration_order, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach, for callers that add the root to a container
   * later.
   */
  @NonNull
  public static ItemConfigurationOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemConfigurationOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemConfigurationOrderBinding>inflateInternal(inflater, R.layout.item_configuration_order, null, false, component);
  }

  public static ItemConfigurationOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an existing root inflated from item_configuration_order. The cast narrows the library's
   * general ViewDataBinding result.
   */
  @Deprecated
  public static ItemConfigurationOrderBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemConfigurationOrderBinding)bind(component, view, R.layout.item_configuration_order);
  }
}
