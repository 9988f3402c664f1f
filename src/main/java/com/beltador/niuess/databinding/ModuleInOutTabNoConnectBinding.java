/*
 * Wraps the module_in_out_tab_no_connect layout and exposes one view, a LinearLayout whose id is
 * root. As in the other bindings, the static inflate methods create the view tree and bind wraps
 * an existing one. All paths hand R.layout.module_in_out_tab_no_connect to ViewDataBinding and
 * cast the result back to this type.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltador.niuess.R;

public abstract class ModuleInOutTabNoConnectBinding extends ViewDataBinding {
  /**
   * This field is the LinearLayout with id root inside the layout; it is distinct from the
   * parent-container parameter of the same name in inflate.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * _root is the inflated tree's top view that ViewDataBinding keeps; root is the named
   * LinearLayout and may be the same view or a child of it.
   */
  protected ModuleInOutTabNoConnectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
  }

  @NonNull
  public static ModuleInOutTabNoConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inside this method the name root means the parent container argument, not the field.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.module_in_out_tab_no_connect, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ModuleInOutTabNoConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The binding class is chosen by the layout id; the type argument only casts the result.
    return ViewDataBinding.<ModuleInOutTabNoConnectBinding>inflateInternal(inflater, R.layout.module_in_out_tab_no_connect, root, attachToRoot, component);
  }

  @NonNull
  public static ModuleInOutTabNoConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.module_in_out_tab_no_connect, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ModuleInOutTabNoConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The result is detached, so the caller must add its root view to a container before it is
    // shown.
    return ViewDataBinding.<ModuleInOutTabNoConnectBinding>inflateInternal(inflater, R.layout.module_in_out_tab_no_connect, null, false, component);
  }

  public static ModuleInOutTabNoConnectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ModuleInOutTabNoConnectBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from module_in_out_tab_no_connect for the cast to this type to hold.
    return (ModuleInOutTabNoConnectBinding)bind(component, view, R.layout.module_in_out_tab_no_connect);
  }
}
