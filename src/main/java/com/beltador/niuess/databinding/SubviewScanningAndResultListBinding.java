/*
 * Gives typed access to the id-bearing views of subview_scanning_and_result_list, which are a
 * RecyclerView, two plain views named as top and bottom foregrounds, and a container. It creates
 * this binding by inflating that layout or by binding a view already inflated from it. The methods
 * without a component use the default one and delegate to the deprecated overloads, which call
 * ViewDataBinding with the layout id. The fields are final and are set once, in the constructor.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.beltador.niuess.R;

public abstract class SubviewScanningAndResultListBinding extends ViewDataBinding {
  @NonNull
  public final View bottomForeground;

  @NonNull
  public final RecyclerView recycle;

  /**
   * This is the view whose id is root, separate from getRoot(). The constructor parameter of the
   * same name shadows it, so the assignment uses this.root.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final View topForeground;

  /**
   * The parameters follow alphabetical field order, which a subclass must match when passing the
   * views it finds.
   */
  protected SubviewScanningAndResultListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View bottomForeground, RecyclerView recycle, ConstraintLayout root,
      View topForeground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomForeground = bottomForeground;
    this.recycle = recycle;
    this.root = root;
    this.topForeground = topForeground;
  }

  @NonNull
  public static SubviewScanningAndResultListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubviewScanningAndResultListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the hierarchy is added to root. With false, root only lends layout
    // parameters.
    return ViewDataBinding.<SubviewScanningAndResultListBinding>inflateInternal(inflater, R.layout.subview_scanning_and_result_list, root, attachToRoot, component);
  }

  @NonNull
  public static SubviewScanningAndResultListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubviewScanningAndResultListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false returns a detached view with no parent layout parameters.
    return ViewDataBinding.<SubviewScanningAndResultListBinding>inflateInternal(inflater, R.layout.subview_scanning_and_result_list, null, false, component);
  }

  @NonNull
  public static SubviewScanningAndResultListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubviewScanningAndResultListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a subview_scanning_and_result_list hierarchy, and the library's
    // result is cast to this type.
    return (SubviewScanningAndResultListBinding)bind(component, view, R.layout.subview_scanning_and_result_list);
  }
}
