/*
 * Holds typed references to nine views of the module_in_out_tab_connect layout: six text labels, a
 * line image, a ConstraintLayout Group named offline and a ConstraintLayout whose id is root.
 * Instances come from inflate, which creates the view tree, or from bind, which wraps an existing
 * tree. Both routes pass R.layout.module_in_out_tab_connect to ViewDataBinding. The overloads
 * without a component use DataBindingUtil.getDefaultComponent().
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltador.niuess.R;

public abstract class ModuleInOutTabConnectBinding extends ViewDataBinding {
  @NonNull
  public final TextView endurance;

  @NonNull
  public final TextView enduranceTip;

  @NonNull
  public final TextView enduranceUnit;

  @NonNull
  public final ImageView line;

  /**
   * A ConstraintLayout Group has no content of its own; changing its visibility applies to every
   * view it references.
   */
  @NonNull
  public final Group offline;

  @NonNull
  public final TextView outTotalPower;

  @NonNull
  public final TextView outUnit;

  @NonNull
  public final TextView outputPowerTip;

  /**
   * This field is the ConstraintLayout with id root; it is not the parent ViewGroup parameter
   * named root in the inflate methods, and it may differ from the binding's own root view.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * _root is the top view of the inflated tree that the parent class keeps, whereas root is the
   * named ConstraintLayout; the view arguments follow the field names in alphabetical order.
   */
  protected ModuleInOutTabConnectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView endurance, TextView enduranceTip, TextView enduranceUnit, ImageView line,
      Group offline, TextView outTotalPower, TextView outUnit, TextView outputPowerTip,
      ConstraintLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.endurance = endurance;
    this.enduranceTip = enduranceTip;
    this.enduranceUnit = enduranceUnit;
    this.line = line;
    this.offline = offline;
    this.outTotalPower = outTotalPower;
    this.outUnit = outUnit;
    this.outputPowerTip = outputPowerTip;
    this.root = root;
  }

  @NonNull
  public static ModuleInOutTabConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parameter root here shadows the field of the same name inside this static method; it
    // refers only to the prospective parent container.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.module_in_out_tab_connect, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ModuleInOutTabConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed, so changing which layout this binding wraps means changing the id in
    // all four inflate paths and in bind.
    return ViewDataBinding.<ModuleInOutTabConnectBinding>inflateInternal(inflater, R.layout.module_in_out_tab_connect, root, attachToRoot, component);
  }

  @NonNull
  public static ModuleInOutTabConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.module_in_out_tab_connect, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ModuleInOutTabConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false leaves the tree detached and without layout params from any parent.
    return ViewDataBinding.<ModuleInOutTabConnectBinding>inflateInternal(inflater, R.layout.module_in_out_tab_connect, null, false, component);
  }

  public static ModuleInOutTabConnectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ModuleInOutTabConnectBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the top of a module_in_out_tab_connect tree; the lookup uses that layout id
    // and the cast assumes it yields this binding type.
    return (ModuleInOutTabConnectBinding)bind(component, view, R.layout.module_in_out_tab_connect);
  }
}
