/*
 * Gives typed access to the USB module layout: a ConstraintLayout, four CheckBoxes and a title
 * TextView. Static factories either inflate R.layout.module_usb or bind a view already inflated
 * from it. The overloads without a component supply DataBindingUtil's default one and forward to
 * the Object-typed overloads, and those call ViewDataBinding's inflateInternal or bind with this
 * layout id.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltador.niuess.R;

public abstract class ModuleUsbBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CheckBox typeC1Cb;

  @NonNull
  public final CheckBox typeC2Cb;

  @NonNull
  public final CheckBox usb1Cb;

  @NonNull
  public final CheckBox usb2Cb;

  @NonNull
  public final TextView usbTitle;

  /**
   * The view arguments must arrive in this exact order, since each is matched by position to its
   * field. A subclass that swaps two CheckBoxes would silently wire the wrong boxes, because all
   * four share the same type.
   */
  protected ModuleUsbBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root, CheckBox typeC1Cb, CheckBox typeC2Cb, CheckBox usb1Cb,
      CheckBox usb2Cb, TextView usbTitle) {
    // _localFieldCount tells the base class how many observable fields this binding may watch.
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.typeC1Cb = typeC1Cb;
    this.typeC2Cb = typeC2Cb;
    this.usb1Cb = usb1Cb;
    this.usb2Cb = usb2Cb;
    this.usbTitle = usbTitle;
  }

  @NonNull
  public static ModuleUsbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null; the nullable component parameter of the next overload
    // accepts that.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ModuleUsbBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root; when false, root is used only
    // for layout parameters.
    return ViewDataBinding.<ModuleUsbBinding>inflateInternal(inflater, R.layout.module_usb, root, attachToRoot, component);
  }

  @NonNull
  public static ModuleUsbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ModuleUsbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is inflated with no parent, so it is returned detached and the caller must add it
    // to a container.
    return ViewDataBinding.<ModuleUsbBinding>inflateInternal(inflater, R.layout.module_usb, null, false, component);
  }

  @NonNull
  public static ModuleUsbBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ModuleUsbBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from R.layout.module_usb, because the layout id passed here picks which
    // binding is created before the cast to this type.
    return (ModuleUsbBinding)bind(component, view, R.layout.module_usb);
  }
}
