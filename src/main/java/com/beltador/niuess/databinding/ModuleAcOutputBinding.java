/*
 * Holds typed references to the views of the module_ac_output layout: an icon, a progress bar, a
 * plain view, a LineChart from the MPAndroidChart library and two text labels. Callers then reach
 * these views directly instead of looking each one up. Instances come only from the static inflate
 * and bind methods, which hand R.layout.module_ac_output to ViewDataBinding so that it returns the
 * binding registered for that layout. The overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent() and delegate to the overloads that take one.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.LineChart;
import com.beltador.niuess.R;

public abstract class ModuleAcOutputBinding extends ViewDataBinding {
  @NonNull
  public final ImageView jlCb;

  @NonNull
  public final ProgressBar jlCbProgress;

  @NonNull
  public final View lineChart;

  @NonNull
  public final TextView longPressTips;

  @NonNull
  public final LineChart mChart;

  @NonNull
  public final TextView title;

  /**
   * _localFieldCount is forwarded to ViewDataBinding, where it sizes the table of observed fields;
   * the view arguments follow the field names in alphabetical order (jlCb, jlCbProgress,
   * lineChart, longPressTips, mChart, title), and a subclass must pass them in exactly that order.
   */
  protected ModuleAcOutputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView jlCb, ProgressBar jlCbProgress, View lineChart, TextView longPressTips,
      LineChart mChart, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.jlCb = jlCb;
    this.jlCbProgress = jlCbProgress;
    this.lineChart = lineChart;
    this.longPressTips = longPressTips;
    this.mChart = mChart;
    this.title = title;
  }

  @NonNull
  public static ModuleAcOutputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Here root is the prospective parent ViewGroup, not a view inside the layout; when it is
    // non-null, LayoutInflater uses it for layout params even if attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.module_ac_output, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ModuleAcOutputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and looks the binding up by layout id; the type argument
    // only casts the result, so it fails if that id maps to a different binding class.
    return ViewDataBinding.<ModuleAcOutputBinding>inflateInternal(inflater, R.layout.module_ac_output, root, attachToRoot, component);
  }

  @NonNull
  public static ModuleAcOutputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.module_ac_output, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ModuleAcOutputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false returns a detached view tree with no parent layout
    // params, which suits views that are added to a container later.
    return ViewDataBinding.<ModuleAcOutputBinding>inflateInternal(inflater, R.layout.module_ac_output, null, false, component);
  }

  public static ModuleAcOutputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ModuleAcOutputBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated module_ac_output layout; the cast assumes the
    // lookup by that layout id yields this binding type.
    return (ModuleAcOutputBinding)bind(component, view, R.layout.module_ac_output);
  }
}
