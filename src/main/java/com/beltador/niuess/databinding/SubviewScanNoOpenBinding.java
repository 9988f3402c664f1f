/*
 * Gives typed access to the id-bearing views of subview_scan_no_open, which are two images and a
 * container, and creates this binding by inflating that layout or by binding an existing view of
 * it. The methods without a component fill in the default one and forward to the deprecated
 * overloads, which call ViewDataBinding with the layout id. The fields are final and are assigned
 * only in the constructor.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltador.niuess.R;

public abstract class SubviewScanNoOpenBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bluetoothNoOpenIv;

  /**
   * This is the view with id root, kept as a field apart from getRoot(). In the constructor, the
   * parameter of the same name hides it, hence this.root.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView scanNoOpenIv;

  protected SubviewScanNoOpenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bluetoothNoOpenIv, ConstraintLayout root, ImageView scanNoOpenIv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bluetoothNoOpenIv = bluetoothNoOpenIv;
    this.root = root;
    this.scanNoOpenIv = scanNoOpenIv;
  }

  @NonNull
  public static SubviewScanNoOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubviewScanNoOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the view is added to root. Otherwise root only supplies layout
    // parameters, or none if it is null.
    return ViewDataBinding.<SubviewScanNoOpenBinding>inflateInternal(inflater, R.layout.subview_scan_no_open, root, attachToRoot, component);
  }

  @NonNull
  public static SubviewScanNoOpenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubviewScanNoOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the returned view detached, without parent layout parameters.
    return ViewDataBinding.<SubviewScanNoOpenBinding>inflateInternal(inflater, R.layout.subview_scan_no_open, null, false, component);
  }

  @NonNull
  public static SubviewScanNoOpenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubviewScanNoOpenBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a subview_scan_no_open hierarchy, and the result is cast to
    // this type.
    return (SubviewScanNoOpenBinding)bind(component, view, R.layout.subview_scan_no_open);
  }
}
