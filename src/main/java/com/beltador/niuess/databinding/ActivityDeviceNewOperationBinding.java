/*
 * Declares the public face of the operation screen's binding: one final field for each view with
 * an id and for each nested binding of an included module layout, plus static factories. The
 * inflate overloads build the layout with an optional parent, and bind attaches to a view that was
 * already inflated from it. Each factory passes R.layout.activity_device_new_operation to the
 * library as the layout key, and the short overloads supply the default component. The fields are
 * assigned once, in the protected constructor that a concrete subclass calls with the views it has
 * mapped.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltador.niuess.R;

public abstract class ActivityDeviceNewOperationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView configNet;

  @NonNull
  public final ConstraintLayout connectLayout;

  /**
   * The module fields hold the binding of an included layout rather than a view; the views inside
   * it are reached through that binding's own fields.
   */
  @NonNull
  public final Module12vDcBinding module12vDC;

  @NonNull
  public final ModuleAcOutputBinding moduleACOutput;

  /**
   * Although it is named like the module fields around it, this is a plain LinearLayout, not a
   * nested binding.
   */
  @NonNull
  public final LinearLayout moduleDCOutput;

  @NonNull
  public final ModuleFlashlightBinding moduleFlashlight;

  @NonNull
  public final ModuleInOutTabConnectBinding moduleInOutTabConnect;

  @NonNull
  public final ModuleLamplightBinding moduleLamplight;

  @NonNull
  public final ModuleScaleBinding moduleScaleConnect;

  @NonNull
  public final ModuleSolarEnergyInputBinding moduleSolarEnergyInputConnect;

  @NonNull
  public final ModuleUsbBinding moduleUSB;

  @NonNull
  public final ModuleUsbContainDcControlBinding moduleUSBContainDCControl;

  /**
   * offlineMask and upgradeFirmwareTips are typed only as View, so code needing a more specific
   * widget API must cast them.
   */
  @NonNull
  public final View offlineMask;

  @NonNull
  public final LinearLayout operationTitle;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView setting;

  @NonNull
  public final TextView sn;

  @NonNull
  public final TextView temperatureWarn;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final View upgradeFirmwareTips;

  /**
   * The parameter order is the contract with the subclass that calls this. Types catch most
   * mix-ups, but arguments of the same type, such as the ImageViews back, configNet and setting,
   * would be swapped silently if the order changed on one side only.
   */
  protected ActivityDeviceNewOperationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView back, ImageView configNet, ConstraintLayout connectLayout,
      Module12vDcBinding module12vDC, ModuleAcOutputBinding moduleACOutput,
      LinearLayout moduleDCOutput, ModuleFlashlightBinding moduleFlashlight,
      ModuleInOutTabConnectBinding moduleInOutTabConnect, ModuleLamplightBinding moduleLamplight,
      ModuleScaleBinding moduleScaleConnect, ModuleSolarEnergyInputBinding moduleSolarEnergyInputConnect,
      ModuleUsbBinding moduleUSB, ModuleUsbContainDcControlBinding moduleUSBContainDCControl,
      View offlineMask, LinearLayout operationTitle, NestedScrollView scrollView,
      ImageView setting, TextView sn, TextView temperatureWarn, TextView title,
      RelativeLayout titleLayout, View upgradeFirmwareTips) {
    // Java requires the parent call first, and the local field count sizes the parent's per-field
    // listener storage.
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.configNet = configNet;
    this.connectLayout = connectLayout;
    this.module12vDC = module12vDC;
    this.moduleACOutput = moduleACOutput;
    this.moduleDCOutput = moduleDCOutput;
    this.moduleFlashlight = moduleFlashlight;
    this.moduleInOutTabConnect = moduleInOutTabConnect;
    this.moduleLamplight = moduleLamplight;
    this.moduleScaleConnect = moduleScaleConnect;
    this.moduleSolarEnergyInputConnect = moduleSolarEnergyInputConnect;
    this.moduleUSB = moduleUSB;
    this.moduleUSBContainDCControl = moduleUSBContainDCControl;
    this.offlineMask = offlineMask;
    this.operationTitle = operationTitle;
    this.scrollView = scrollView;
    this.setting = setting;
    this.sn = sn;
    this.temperatureWarn = temperatureWarn;
    this.title = title;
    this.titleLayout = titleLayout;
    this.upgradeFirmwareTips = upgradeFirmwareTips;
  }

  @NonNull
  public static ActivityDeviceNewOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component held by DataBindingUtil, which may be null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDeviceNewOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the new tree is not added
    // to it; with true, the tree is added to root.
    return ViewDataBinding.<ActivityDeviceNewOperationBinding>inflateInternal(inflater, R.layout.activity_device_new_operation, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDeviceNewOperationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDeviceNewOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the top-level element's layout parameters are not resolved
    // against any container.
    return ViewDataBinding.<ActivityDeviceNewOperationBinding>inflateInternal(inflater, R.layout.activity_device_new_operation, null, false, component);
  }

  /**
   * For a view already inflated from this layout, the binding comes from the library instead of a
   * second inflation.
   */
  public static ActivityDeviceNewOperationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDeviceNewOperationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the library check the view's tag and choose the matching implementation,
    // and the cast relies on that implementation extending this class.
    return (ActivityDeviceNewOperationBinding)bind(component, view, R.layout.activity_device_new_operation);
  }
}
