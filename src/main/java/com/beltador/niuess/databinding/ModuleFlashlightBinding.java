/*
 * Gives typed access to three check boxes, sos, strong and weak, in the module_flashlight layout.
 * A caller gets an instance from inflate, which builds a new view tree from the layout, or from
 * bind, which wraps a view tree that already exists. Both paths go through ViewDataBinding with
 * R.layout.module_flashlight, and the overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent().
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

public abstract class ModuleFlashlightBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox sos;

  @NonNull
  public final CheckBox strong;

  @NonNull
  public final CheckBox weak;

  /**
   * The check boxes arrive in alphabetical field order (sos, strong, weak); a subclass that swaps
   * two of them would silently wire the wrong box to a field, because all three share the CheckBox
   * type.
   */
  protected ModuleFlashlightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox sos, CheckBox strong, CheckBox weak) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sos = sos;
    this.strong = strong;
    this.weak = weak;
  }

  @NonNull
  public static ModuleFlashlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root is the prospective parent ViewGroup; with attachToRoot true the inflated tree is added
    // to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.module_flashlight, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ModuleFlashlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed to module_flashlight, so the returned object always describes that
    // layout's views; the generic argument performs only a cast.
    return ViewDataBinding.<ModuleFlashlightBinding>inflateInternal(inflater, R.layout.module_flashlight, root, attachToRoot, component);
  }

  @NonNull
  public static ModuleFlashlightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.module_flashlight, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ModuleFlashlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false produces a detached tree, which the caller must add to a container
    // itself.
    return ViewDataBinding.<ModuleFlashlightBinding>inflateInternal(inflater, R.layout.module_flashlight, null, false, component);
  }

  public static ModuleFlashlightBinding bind(@NonNull View view) {
    // Use this for a view that was inflated from module_flashlight by other means; the default
    // component is used for any binding adapters.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ModuleFlashlightBinding bind(@NonNull View view, @Nullable Object component) {
    // Lookup is keyed by R.layout.module_flashlight; a view from any other layout makes the cast
    // fail or yields a binding of a different type.
    return (ModuleFlashlightBinding)bind(component, view, R.layout.module_flashlight);
  }
}
