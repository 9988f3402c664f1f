/*
 * Exposes the views of the module_flashlight_contain_ambient layout: five check boxes (ambient,
 * sdt, sos, strong, weak) and a separator view. It extends the check-box set of the plain
 * flashlight binding, but it is a separate class with no shared base beyond ViewDataBinding, so
 * code that handles both layouts must treat them separately. Construction always goes through
 * inflate or bind, which pass the layout id to ViewDataBinding and receive the concrete binding
 * for it. The shorter overloads fill in the default binding component.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltador.niuess.R;

public abstract class ModuleFlashlightContainAmbientBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox ambient;

  @NonNull
  public final CheckBox sdt;

  /**
   * Typed as a plain View because the layout gives it no more specific widget type that the
   * binding needs.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final CheckBox sos;

  @NonNull
  public final CheckBox strong;

  @NonNull
  public final CheckBox weak;

  /**
   * The argument order is alphabetical by field name (ambient, sdt, separator, sos, strong, weak);
   * the implementation class depends on this order when it passes mapped views up.
   */
  protected ModuleFlashlightContainAmbientBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox ambient, CheckBox sdt, View separator, CheckBox sos,
      CheckBox strong, CheckBox weak) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ambient = ambient;
    this.sdt = sdt;
    this.separator = separator;
    this.sos = sos;
    this.strong = strong;
    this.weak = weak;
  }

  @NonNull
  public static ModuleFlashlightContainAmbientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root here is the parent container argument, not a view from the layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.module_flashlight_contain_ambient, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ModuleFlashlightContainAmbientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic argument only casts the result; it cannot select a different binding class for
    // the layout.
    return ViewDataBinding.<ModuleFlashlightContainAmbientBinding>inflateInternal(inflater, R.layout.module_flashlight_contain_ambient, root, attachToRoot, component);
  }

  @NonNull
  public static ModuleFlashlightContainAmbientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.module_flashlight_contain_ambient, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ModuleFlashlightContainAmbientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The returned view tree has no parent, so no layout params from a container are applied.
    return ViewDataBinding.<ModuleFlashlightContainAmbientBinding>inflateInternal(inflater, R.layout.module_flashlight_contain_ambient, null, false, component);
  }

  public static ModuleFlashlightContainAmbientBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ModuleFlashlightContainAmbientBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a module_flashlight_contain_ambient tree for the lookup by this
    // layout id to succeed.
    return (ModuleFlashlightContainAmbientBinding)bind(component, view, R.layout.module_flashlight_contain_ambient);
  }
}
