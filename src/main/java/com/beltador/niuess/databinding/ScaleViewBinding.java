/*
 * Exposes the views of the scale view layout as typed fields: a FrameLayout, a Lottie animation
 * view, three ImageViews and three TextViews. Static factories inflate R.layout.scale_view or bind
 * an existing view of it. Overloads without a component pass DataBindingUtil's default one to the
 * Object-typed overloads, and those call ViewDataBinding's inflateInternal or bind and cast the
 * result to this type.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.beltador.niuess.R;

public abstract class ScaleViewBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout batteryManagement;

  /**
   * A LottieAnimationView from the Lottie library; playback is started and stopped through this
   * reference by whoever holds the binding.
   */
  @NonNull
  public final LottieAnimationView chargingAnimation;

  @NonNull
  public final ImageView connectType;

  @NonNull
  public final TextView devicePowerTv;

  @NonNull
  public final TextView indicateTv;

  @NonNull
  public final ImageView ivGo;

  @NonNull
  public final ImageView offlineAnimation;

  @NonNull
  public final TextView percentage;

  /**
   * The arguments are ordered by field name, so a subclass must pass the FrameLayout first and the
   * percentage TextView last. Because three ImageViews and three TextViews share types, a
   * positional mix-up would still compile.
   */
  protected ScaleViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout batteryManagement, LottieAnimationView chargingAnimation,
      ImageView connectType, TextView devicePowerTv, TextView indicateTv, ImageView ivGo,
      ImageView offlineAnimation, TextView percentage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.batteryManagement = batteryManagement;
    this.chargingAnimation = chargingAnimation;
    this.connectType = connectType;
    this.devicePowerTv = devicePowerTv;
    this.indicateTv = indicateTv;
    this.ivGo = ivGo;
    this.offlineAnimation = offlineAnimation;
    this.percentage = percentage;
  }

  @NonNull
  public static ScaleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which may be null, and forwards to the overload that accepts a
    // nullable component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ScaleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the inflated view is added to root; otherwise root only contributes
    // layout parameters.
    return ViewDataBinding.<ScaleViewBinding>inflateInternal(inflater, R.layout.scale_view, root, attachToRoot, component);
  }

  @NonNull
  public static ScaleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ScaleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned view is detached and its root layout attributes are not
    // resolved against any container.
    return ViewDataBinding.<ScaleViewBinding>inflateInternal(inflater, R.layout.scale_view, null, false, component);
  }

  @NonNull
  public static ScaleViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ScaleViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from R.layout.scale_view. That layout id decides which
    // binding the helper creates before the cast.
    return (ScaleViewBinding)bind(component, view, R.layout.scale_view);
  }
}
