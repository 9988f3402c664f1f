/*
 * Holds direct references to the id-bearing views of the scale_view_right layout, and offers
 * static entry points that create this binding by inflating that layout or by attaching to a view
 * already inflated from it. The inflate overloads all end in inflateInternal with the same layout
 * id, and the bind overloads all end in the library's bind call, so callers never construct the
 * class themselves. Each view field is final and is set once, in the constructor, by the subclass
 * that finds the views in the hierarchy.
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

public abstract class ScaleViewRightBinding extends ViewDataBinding {
  @NonNull
  public final View indicate;

  @NonNull
  public final TextView indicateTv;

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
  public final TextView scaleETv;

  @NonNull
  public final View scaleIndicateHalfGuide;

  /**
   * The view parameters come in alphabetical field order, not layout order, and the subclass
   * reorders the views it finds to match. Adding or renaming a view therefore means changing that
   * call as well.
   */
  protected ScaleViewRightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View indicate, TextView indicateTv, View scale1, View scale10, TextView scale1Tv,
      View scale2, View scale3, View scale4, View scale5, View scale6, View scale7, View scale8,
      View scale9, ImageView scaleCIv, TextView scaleETv, View scaleIndicateHalfGuide) {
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
    this.scaleETv = scaleETv;
    this.scaleIndicateHalfGuide = scaleIndicateHalfGuide;
  }

  @NonNull
  public static ScaleViewRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which is null unless one was registered through DataBindingUtil,
    // and forwards to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScaleViewRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the new hierarchy is added to root. With false, root only supplies
    // layout parameters, and a null root supplies none.
    return ViewDataBinding.<ScaleViewRightBinding>inflateInternal(inflater, R.layout.scale_view_right, root, attachToRoot, component);
  }

  @NonNull
  public static ScaleViewRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScaleViewRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view comes back detached and has no layout parameters
    // until the caller adds it somewhere.
    return ViewDataBinding.<ScaleViewRightBinding>inflateInternal(inflater, R.layout.scale_view_right, null, false, component);
  }

  @NonNull
  public static ScaleViewRightBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScaleViewRightBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a hierarchy inflated from scale_view_right, and the library's
    // result is cast to this type.
    return (ScaleViewRightBinding)bind(component, view, R.layout.scale_view_right);
  }
}
