/*
 * Gives typed access to the id-bearing views of subview_scan_empty, including a refresh text view
 * and an image, and creates this binding by inflating that layout or by binding an existing view
 * of it. The overloads without a component take the default one and pass it to the deprecated
 * overloads, which call ViewDataBinding with the layout id. The view fields are final and are set
 * once, in the constructor.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltador.niuess.R;

public abstract class SubviewScanEmptyBinding extends ViewDataBinding {
  @NonNull
  public final TextView refresh;

  /**
   * This is the view whose id is root, held as a field apart from getRoot(). The constructor must
   * write this.root because its parameter has the same name.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView scanEmptyIv;

  protected SubviewScanEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView refresh, ConstraintLayout root, ImageView scanEmptyIv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refresh = refresh;
    this.root = root;
    this.scanEmptyIv = scanEmptyIv;
  }

  @NonNull
  public static SubviewScanEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubviewScanEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root. With false, root only provides
    // layout parameters.
    return ViewDataBinding.<SubviewScanEmptyBinding>inflateInternal(inflater, R.layout.subview_scan_empty, root, attachToRoot, component);
  }

  @NonNull
  public static SubviewScanEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubviewScanEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false return a detached view with no parent layout parameters.
    return ViewDataBinding.<SubviewScanEmptyBinding>inflateInternal(inflater, R.layout.subview_scan_empty, null, false, component);
  }

  @NonNull
  public static SubviewScanEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubviewScanEmptyBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a subview_scan_empty hierarchy, and the library's result is
    // cast to this type.
    return (SubviewScanEmptyBinding)bind(component, view, R.layout.subview_scan_empty);
  }
}
