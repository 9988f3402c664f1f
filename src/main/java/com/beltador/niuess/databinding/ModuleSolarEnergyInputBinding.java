/*
 * Exposes two views of the solar energy input layout, a TextView and an MPAndroidChart LineChart,
 * as final fields. It also offers static factories that either inflate
 * R.layout.module_solar_energy_input or attach to a view already inflated from it. Each short
 * overload fills in DataBindingUtil's default component and forwards to its Object-typed overload,
 * which hands the layout id to ViewDataBinding's inflate or bind helper and returns the concrete
 * binding as this type.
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

import com.github.mikephil.charting.charts.LineChart;
import com.beltador.niuess.R;

public abstract class ModuleSolarEnergyInputBinding extends ViewDataBinding {
  @NonNull
  public final TextView charge;

  @NonNull
  public final LineChart lineChart;

  /**
   * Subclasses pass views they have already found in the layout, and each is stored once in a
   * final field. Callers can therefore keep a reference for the binding's lifetime without seeing
   * it replaced.
   */
  protected ModuleSolarEnergyInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView charge, LineChart lineChart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.charge = charge;
    this.lineChart = lineChart;
  }

  @NonNull
  public static ModuleSolarEnergyInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null if none was ever set, and the four-argument overload
    // accepts that because its parameter is nullable.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ModuleSolarEnergyInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, a non-null root only supplies layout parameters for the inflated
    // view; the view is not added to root.
    return ViewDataBinding.<ModuleSolarEnergyInputBinding>inflateInternal(inflater, R.layout.module_solar_energy_input, root, attachToRoot, component);
  }

  @NonNull
  public static ModuleSolarEnergyInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ModuleSolarEnergyInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated view stays detached. Its root layout
    // attributes have no parent to be resolved against until the caller adds it somewhere.
    return ViewDataBinding.<ModuleSolarEnergyInputBinding>inflateInternal(inflater, R.layout.module_solar_energy_input, null, false, component);
  }

  @NonNull
  public static ModuleSolarEnergyInputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ModuleSolarEnergyInputBinding bind(@NonNull View view, @Nullable Object component) {
    // Used when the view was inflated elsewhere, for example by setContentView. The layout id
    // selects which binding to build, and the result is cast down to this type.
    return (ModuleSolarEnergyInputBinding)bind(component, view, R.layout.module_solar_energy_input);
  }
}
