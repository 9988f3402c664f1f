/*
 * Holds typed references to the views of the USB-with-DC control layout: a title TextView, a plain
 * divider-like View, a Switch and seven CheckBoxes. The views reach the fields only through the
 * protected constructor. The static inflate and bind factories route through the Object-component
 * overloads to ViewDataBinding's helpers with R.layout.module_usb_contain_dc_control. The short
 * overloads fill in DataBindingUtil's default component first.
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

public abstract class ModuleUsbContainDcControlBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox dc12vCb;

  @NonNull
  public final TextView dcTitle;

  /**
   * Declared as a plain View, so any widget-specific call needs a cast by the caller.
   */
  @NonNull
  public final View line;

  @NonNull
  public final CheckBox typeC1Cb;

  @NonNull
  public final CheckBox typeC2Cb;

  @NonNull
  public final CheckBox usb1Cb;

  @NonNull
  public final CheckBox usb2Cb;

  @NonNull
  public final CheckBox usb3Cb;

  @NonNull
  public final CheckBox usb4Cb;

  /**
   * This field is a Switch rather than a CheckBox. Both extend CompoundButton, so isChecked,
   * setChecked and change listeners behave the same way for all eight toggles.
   */
  @NonNull
  public final Switch zlCb;

  /**
   * Parameters follow the alphabetical order of the field names, not their order in the layout. A
   * subclass passing views by position must keep exactly this sequence, because six of the
   * arguments share the CheckBox type and a swap would still compile.
   */
  protected ModuleUsbContainDcControlBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox dc12vCb, TextView dcTitle, View line, CheckBox typeC1Cb,
      CheckBox typeC2Cb, CheckBox usb1Cb, CheckBox usb2Cb, CheckBox usb3Cb, CheckBox usb4Cb,
      Switch zlCb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dc12vCb = dc12vCb;
    this.dcTitle = dcTitle;
    this.line = line;
    this.typeC1Cb = typeC1Cb;
    this.typeC2Cb = typeC2Cb;
    this.usb1Cb = usb1Cb;
    this.usb2Cb = usb2Cb;
    this.usb3Cb = usb3Cb;
    this.usb4Cb = usb4Cb;
    this.zlCb = zlCb;
  }

  @NonNull
  public static ModuleUsbContainDcControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null when none has been set; the forwarded overload accepts a
    // null component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ModuleUsbContainDcControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root still shapes the layout parameters but does not
    // receive the view.
    return ViewDataBinding.<ModuleUsbContainDcControlBinding>inflateInternal(inflater, R.layout.module_usb_contain_dc_control, root, attachToRoot, component);
  }

  @NonNull
  public static ModuleUsbContainDcControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ModuleUsbContainDcControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root view is detached until the caller adds it.
    return ViewDataBinding.<ModuleUsbContainDcControlBinding>inflateInternal(inflater, R.layout.module_usb_contain_dc_control, null, false, component);
  }

  @NonNull
  public static ModuleUsbContainDcControlBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ModuleUsbContainDcControlBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Only a view inflated from R.layout.module_usb_contain_dc_control yields this binding,
    // because that layout id chooses what the helper builds before the cast.
    return (ModuleUsbContainDcControlBinding)bind(component, view, R.layout.module_usb_contain_dc_control);
  }
}
