/*
 * Gives typed access to the id-bearing views of search_bluetooth_item, including a card container
 * and a ProgressBarView, and creates this binding by inflating that layout or by binding a view
 * already inflated from it. The public overloads without a component fill in the default one and
 * delegate to the deprecated overloads, which call the library with the layout id. The fields are
 * final and are assigned once, in the constructor.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.beltador.niuess.R;
import com.beltador.niuess.view.ProgressBarView;

public abstract class SearchBluetoothItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView btn;

  @NonNull
  public final MaterialCardView itemBg;

  @NonNull
  public final TextView name;

  @NonNull
  public final ProgressBarView pro;

  /**
   * The parameters follow alphabetical field order, and a subclass supplies the views it finds in
   * the inflated layout.
   */
  protected SearchBluetoothItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btn, MaterialCardView itemBg, TextView name, ProgressBarView pro) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btn = btn;
    this.itemBg = itemBg;
    this.name = name;
    this.pro = pro;
  }

  @NonNull
  public static SearchBluetoothItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is true, the inflated item is added to root. Otherwise root only lends its
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchBluetoothItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SearchBluetoothItemBinding>inflateInternal(inflater, R.layout.search_bluetooth_item, root, attachToRoot, component);
  }

  @NonNull
  public static SearchBluetoothItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchBluetoothItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the view comes back detached and without parent layout
    // parameters.
    return ViewDataBinding.<SearchBluetoothItemBinding>inflateInternal(inflater, R.layout.search_bluetooth_item, null, false, component);
  }

  @NonNull
  public static SearchBluetoothItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchBluetoothItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a search_bluetooth_item hierarchy, and the library's result is
    // cast to this type.
    return (SearchBluetoothItemBinding)bind(component, view, R.layout.search_bluetooth_item);
  }
}
