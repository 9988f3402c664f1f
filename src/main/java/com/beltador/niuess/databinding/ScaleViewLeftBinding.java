/*
 * Holds typed references to the left-hand scale layout: ten scale tick Views, an indicator View
 * with its TextView, a label TextView, a further TextView and ImageView pair, and a guide View.
 * Views reach the final fields only through the protected constructor. The static inflate and bind
 * factories pass R.layout.scale_view_left to ViewDataBinding's helpers, and the component-free
 * overloads first fetch DataBindingUtil's default component.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltador.niuess.R;

public abstract class ScaleViewLeftBinding extends ViewDataBinding {
  @NonNull
  public final View indicate;

  @NonNull
  public final TextView indicateTv;

  /**
   * Ten scale Views are declared as plain View, so callers can change visibility or background but
   * need a cast for anything more specific.
   */
  @NonNull
  public final View scale1;

  @NonNull
  public final View scale10;

  @NonNull
  public final TextView scale1Tv;

  @NonNull
  public final View scale2;

  @NonNull
  public final View scale3;

  @NonNull
  public final View scale4;

  @NonNull
  public final View scale5;

  @NonNull
  public final View scale6;

  @NonNull
  public final View scale7;

  @NonNull
  public final View scale8;

  @NonNull
  public final View scale9;

  @NonNull
  public final ImageView scaleCIv;

  @NonNull
  public final TextView scaleCTv;

  @NonNull
  public final View scaleIndicateHalfGuide;

  /**
   * Parameters follow string order of the names, so scale10 comes right after scale1 and before
   * scale1Tv, not after scale9. A subclass passing views by position must keep this order, because
   * thirteen of the sixteen parameters are plain View and a slip would still compile.
   */
  protected ScaleViewLeftBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View indicate, TextView indicateTv, View scale1, View scale10, TextView scale1Tv,
      View scale2, View scale3, View scale4, View scale5, View scale6, View scale7, View scale8,
      View scale9, ImageView scaleCIv, TextView scaleCTv, View scaleIndicateHalfGuide) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicate = indicate;
    this.indicateTv = indicateTv;
    this.scale1 = scale1;
    this.scale10 = scale10;
    this.scale1Tv = scale1Tv;
    this.scale2 = scale2;
    this.scale3 = scale3;
    this.scale4 = scale4;
    this.scale5 = scale5;
    this.scale6 = scale6;
    this.scale7 = scale7;
    this.scale8 = scale8;
    this.scale9 = scale9;
    this.scaleCIv = scaleCIv;
    this.scaleCTv = scaleCTv;
    this.scaleIndicateHalfGuide = scaleIndicateHalfGuide;
  }

  @NonNull
  public static ScaleViewLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null; the next overload takes a nullable component and accepts
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ScaleViewLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, a non-null root provides only layout parameters and does not
    // receive the inflated view.
    return ViewDataBinding.<ScaleViewLeftBinding>inflateInternal(inflater, R.layout.scale_view_left, root, attachToRoot, component);
  }

  @NonNull
  public static ScaleViewLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ScaleViewLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, leaving the view detached for the caller to add.
    return ViewDataBinding.<ScaleViewLeftBinding>inflateInternal(inflater, R.layout.scale_view_left, null, false, component);
  }

  @NonNull
  public static ScaleViewLeftBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ScaleViewLeftBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on a view inflated from R.layout.scale_view_left, since that id decides which
    // binding the helper produces before the cast.
    return (ScaleViewLeftBinding)bind(component, view, R.layout.scale_view_left);
  }
}
