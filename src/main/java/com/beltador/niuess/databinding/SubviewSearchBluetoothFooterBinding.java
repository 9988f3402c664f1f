/*
 * Gives typed access to the one id-bearing view of subview_search_bluetooth_footer, a container,
 * and creates this binding by inflating that layout or by binding a view already inflated from it.
 * The overloads without a component fill in the default one and delegate to the deprecated
 * overloads, which call ViewDataBinding with the layout id.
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

import com.beltador.niuess.R;

public abstract class SubviewSearchBluetoothFooterBinding extends ViewDataBinding {
  /**
   * This is the view whose id is root, kept apart from getRoot(). It is final and set only in the
   * constructor.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * The parameter named root shadows the field, so the body has to assign through this.root.
   */
  protected SubviewSearchBluetoothFooterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
  }

  @NonNull
  public static SubviewSearchBluetoothFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubviewSearchBluetoothFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the footer is added to root. Otherwise root only supplies layout
    // parameters, or none when it is null.
    return ViewDataBinding.<SubviewSearchBluetoothFooterBinding>inflateInternal(inflater, R.layout.subview_search_bluetooth_footer, root, attachToRoot, component);
  }

  @NonNull
  public static SubviewSearchBluetoothFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubviewSearchBluetoothFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false return the footer detached, without parent layout parameters.
    return ViewDataBinding.<SubviewSearchBluetoothFooterBinding>inflateInternal(inflater, R.layout.subview_search_bluetooth_footer, null, false, component);
  }

  @NonNull
  public static SubviewSearchBluetoothFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubviewSearchBluetoothFooterBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a subview_search_bluetooth_footer hierarchy, and the library's
    // result is cast to this type.
    return (SubviewSearchBluetoothFooterBinding)bind(component, view, R.layout.subview_search_bluetooth_footer);
  }
}
