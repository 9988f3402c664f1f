/*
 * Wraps the module_scale layout, whose only exposed member is the binding of an included
 * scale_view layout rather than a view. Callers reach that layout's views through the scale field.
 * Instances come from inflate, which builds the tree, or bind, which wraps an existing tree, and
 * both pass R.layout.module_scale to ViewDataBinding. The overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltador.niuess.R;

public abstract class ModuleScaleBinding extends ViewDataBinding {
  /**
   * A nested binding rather than a View, so its views are reached as scale's own fields, and its
   * pending bindings are run by the enclosing binding.
   */
  @NonNull
  public final ScaleViewBinding scale;

  /**
   * The included binding is passed in by the subclass after mapBindings has already created it for
   * the include slot.
   */
  protected ModuleScaleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ScaleViewBinding scale) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scale = scale;
  }

  @NonNull
  public static ModuleScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root is the prospective parent container, not a view inside module_scale.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.module_scale, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ModuleScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects the binding class; the generic argument only casts the result.
    return ViewDataBinding.<ModuleScaleBinding>inflateInternal(inflater, R.layout.module_scale, root, attachToRoot, component);
  }

  @NonNull
  public static ModuleScaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.module_scale, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ModuleScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached tree.
    return ViewDataBinding.<ModuleScaleBinding>inflateInternal(inflater, R.layout.module_scale, null, false, component);
  }

  public static ModuleScaleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ModuleScaleBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the top of a module_scale tree for the lookup by this id and the cast to
    // succeed.
    return (ModuleScaleBinding)bind(component, view, R.layout.module_scale);
  }
}
