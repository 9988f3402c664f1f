/*
 * Holds typed, non-null references to the views of the activity_device_setting layout and provides
 * static factories that produce one. A caller either inflates the layout through an inflate
 * overload or wraps an existing view tree with bind. The inflate and bind overloads that take no
 * component fill in DataBindingUtil's default component and forward to the deprecated overloads.
 * Those pass R.layout.activity_device_setting to ViewDataBinding, which builds the concrete
 * subclass. Every field is set once in the constructor and cannot change afterwards.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltador.niuess.R;
import com.beltador.niuess.view.CustomTitleBar;

/**
 * Abstract so that it only fixes the field set and the factories; view lookup and the rebind cycle
 * live in ActivityDeviceSettingBindingImpl.
 */
public abstract class ActivityDeviceSettingBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout RlDCMode;

  @NonNull
  public final Switch breathScreenCb;

  @NonNull
  public final ConstraintLayout changeDeviceName;

  @NonNull
  public final TextView changeDeviceNameTitleTv;

  @NonNull
  public final TextView chargeType;

  @NonNull
  public final LinearLayout chargeTypeChoice;

  @NonNull
  public final TextView chargeTypeValue;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView deviceNameArrowIv;

  @NonNull
  public final RelativeLayout firmware;

  @NonNull
  public final RelativeLayout help;

  @NonNull
  public final RelativeLayout internetAccess;

  @NonNull
  public final View lineDCMode;

  @NonNull
  public final TextView lowCharge;

  @NonNull
  public final Switch lowChargeCb;

  @NonNull
  public final TextView percent;

  @NonNull
  public final RelativeLayout screenRestTime;

  @NonNull
  public final TextView screenRestTimeValue;

  @NonNull
  public final Switch soundCb;

  @NonNull
  public final RelativeLayout specifications;

  @NonNull
  public final RelativeLayout standbyTime;

  @NonNull
  public final TextView standbyTimeValue;

  @NonNull
  public final CustomTitleBar title;

  @NonNull
  public final TextView unBind;

  @NonNull
  public final ImageView upgradeFirmwareTabIv;

  @NonNull
  public final View upgradeFirmwareTips;

  @NonNull
  public final RelativeLayout upperLimit;

  @NonNull
  public final LinearLayout wifiAccess;

  /**
   * Views are taken by position in the same order as the fields are declared. Several parameters
   * share a type (many TextViews and RelativeLayouts), so a caller that swaps two of them gets no
   * cast error, just a field pointing at the wrong view.
   */
  protected ActivityDeviceSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout RlDCMode, Switch breathScreenCb, ConstraintLayout changeDeviceName,
      TextView changeDeviceNameTitleTv, TextView chargeType, LinearLayout chargeTypeChoice,
      TextView chargeTypeValue, TextView deviceName, ImageView deviceNameArrowIv,
      RelativeLayout firmware, RelativeLayout help, RelativeLayout internetAccess, View lineDCMode,
      TextView lowCharge, Switch lowChargeCb, TextView percent, RelativeLayout screenRestTime,
      TextView screenRestTimeValue, Switch soundCb, RelativeLayout specifications,
      RelativeLayout standbyTime, TextView standbyTimeValue, CustomTitleBar title, TextView unBind,
      ImageView upgradeFirmwareTabIv, View upgradeFirmwareTips, RelativeLayout upperLimit,
      LinearLayout wifiAccess) {
    // _localFieldCount tells ViewDataBinding how many observable slots to reserve;
    // ActivityDeviceSettingBindingImpl passes 0 here.
    super(_bindingComponent, _root, _localFieldCount);
    this.RlDCMode = RlDCMode;
    this.breathScreenCb = breathScreenCb;
    this.changeDeviceName = changeDeviceName;
    this.changeDeviceNameTitleTv = changeDeviceNameTitleTv;
    this.chargeType = chargeType;
    this.chargeTypeChoice = chargeTypeChoice;
    this.chargeTypeValue = chargeTypeValue;
    this.deviceName = deviceName;
    this.deviceNameArrowIv = deviceNameArrowIv;
    this.firmware = firmware;
    this.help = help;
    this.internetAccess = internetAccess;
    this.lineDCMode = lineDCMode;
    this.lowCharge = lowCharge;
    this.lowChargeCb = lowChargeCb;
    this.percent = percent;
    this.screenRestTime = screenRestTime;
    this.screenRestTimeValue = screenRestTimeValue;
    this.soundCb = soundCb;
    this.specifications = specifications;
    this.standbyTime = standbyTime;
    this.standbyTimeValue = standbyTimeValue;
    this.title = title;
    this.unBind = unBind;
    this.upgradeFirmwareTabIv = upgradeFirmwareTabIv;
    this.upgradeFirmwareTips = upgradeFirmwareTips;
    this.upperLimit = upperLimit;
    this.wifiAccess = wifiAccess;
  }

  @NonNull
  public static ActivityDeviceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Resolves to the (inflater, Object) overload, so the layout is inflated with no parent and is
    // not attached to anything.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDeviceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards root and attachToRoot unchanged; only the component is filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDeviceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params for the new root view. With true,
    // the inflated tree is added to root.
    return ViewDataBinding.<ActivityDeviceSettingBinding>inflateInternal(inflater, R.layout.activity_device_setting, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityDeviceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the four-argument form with a null root and attachToRoot false, so the
    // returned root has no parent and no layout params taken from one.
    return ViewDataBinding.<ActivityDeviceSettingBinding>inflateInternal(inflater, R.layout.activity_device_setting, null, false, component);
  }

  public static ActivityDeviceSettingBinding bind(@NonNull View view) {
    // No inflation happens here; the view must already be the root of an inflated
    // activity_device_setting tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDeviceSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id mapping to this binding type; a view from another layout
    // would not produce an ActivityDeviceSettingBinding.
    return (ActivityDeviceSettingBinding)bind(component, view, R.layout.activity_device_setting);
  }
}
