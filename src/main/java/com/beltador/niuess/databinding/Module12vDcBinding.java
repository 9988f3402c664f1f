/*
 * Exposes the three id'd views of the module_12v_dc layout as final non-null fields: a CheckBox
 * named dc12vCb, a TextView and a Switch named zlCb. The static inflate and bind factories pass
 * R.layout.module_12v_dc to the data binding library. The library builds the concrete subclass and
 * hands the located views to the protected constructor.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltador.niuess.R;

public abstract class Module12vDcBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox dc12vCb;

  @NonNull
  public final TextView dcTitle;

  @NonNull
  public final Switch zlCb;

  /**
   * Stores each view once, and forwards _localFieldCount to ViewDataBinding unchanged.
   */
  protected Module12vDcBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox dc12vCb, TextView dcTitle, Switch zlCb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dc12vCb = dc12vCb;
    this.dcTitle = dcTitle;
    this.zlCb = zlCb;
  }

  /**
   * Uses the default component. With attachToRoot false the parent only supplies layout
   * parameters.
   */
  @NonNull
  public static Module12vDcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Module12vDcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<Module12vDcBinding>inflateInternal(inflater, R.layout.module_12v_dc, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach the root.
   */
  @NonNull
  public static Module12vDcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Module12vDcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<Module12vDcBinding>inflateInternal(inflater, R.layout.module_12v_dc, null, false, component);
  }

  public static Module12vDcBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an existing module_12v_dc root. The cast narrows the general ViewDataBinding result.
   */
  @Deprecated
  public static Module12vDcBinding bind(@NonNull View view, @Nullable Object component) {
    return (Module12vDcBinding)bind(component, view, R.layout.module_12v_dc);
  }
}
