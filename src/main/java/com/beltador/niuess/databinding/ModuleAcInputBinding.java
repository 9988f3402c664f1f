/*
 * Wraps the module_ac_input layout and exposes its one id'd view, the TextView inputAc, as a final
 * non-null field. Instances come from the static inflate and bind factories, which pass
 * R.layout.module_ac_input to the data binding library, and the library builds the concrete
 * subclass.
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

import com.beltador.niuess.R;

public abstract class ModuleAcInputBinding extends ViewDataBinding {
  @NonNull
  public final TextView inputAc;

  /**
   * Stores inputAc once, and forwards _localFieldCount to ViewDataBinding.
   */
  protected ModuleAcInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView inputAc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputAc = inputAc;
  }

  /**
   * Uses the default component. attachToRoot decides whether the root is added to root.
   */
  @NonNull
  public static ModuleAcInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ModuleAcInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ModuleAcInputBinding>inflateInternal(inflater, R.layout.module_ac_input, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with no parent.
   */
  @NonNull
  public static ModuleAcInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ModuleAcInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ModuleAcInputBinding>inflateInternal(inflater, R.layout.module_ac_input, null, false, component);
  }

  /**
   * Binds an already inflated module_ac_input root, using the default component.
   */
  public static ModuleAcInputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ModuleAcInputBinding bind(@NonNull View view, @Nullable Object component) {
    // Cast because the base bind returns a general ViewDataBinding.
    return (ModuleAcInputBinding)bind(component, view, R.layout.module_ac_input);
  }
}
