/*
 * Gives typed access to the id-bearing views of subview_scanning, which are two images and a
 * container, and creates this binding by inflating that layout or by binding an existing view of
 * it. The overloads without a component take the default one and pass it to the deprecated
 * overloads, which call ViewDataBinding with the layout id. Each field is final and is assigned
 * once, in the constructor.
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

public abstract class SubviewScanningBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bluetoothConnectingIv;

  @NonNull
  public final ImageView bluetoothRetryIv;

  /**
   * This is the view with id root, distinct from getRoot(). The constructor's parameter of the
   * same name hides it, which is why this.root is used.
   */
  @NonNull
  public final ConstraintLayout root;

  protected SubviewScanningBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bluetoothConnectingIv, ImageView bluetoothRetryIv, ConstraintLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bluetoothConnectingIv = bluetoothConnectingIv;
    this.bluetoothRetryIv = bluetoothRetryIv;
    this.root = root;
  }

  @NonNull
  public static SubviewScanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubviewScanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view becomes a child of root. With false, root only
    // provides layout parameters.
    return ViewDataBinding.<SubviewScanningBinding>inflateInternal(inflater, R.layout.subview_scanning, root, attachToRoot, component);
  }

  @NonNull
  public static SubviewScanningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubviewScanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false return a detached view without parent layout parameters.
    return ViewDataBinding.<SubviewScanningBinding>inflateInternal(inflater, R.layout.subview_scanning, null, false, component);
  }

  @NonNull
  public static SubviewScanningBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubviewScanningBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a subview_scanning hierarchy, and the library's result is cast
    // to this type.
    return (SubviewScanningBinding)bind(component, view, R.layout.subview_scanning);
  }
}
