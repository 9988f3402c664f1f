/*
 * Holds typed handles on the views of the lights_dialog layout: two SwitchCompat views, a SeekBar,
 * an AppCompatTextView, an ImageView, a LinearLayoutCompat, three RadioGroups and eleven
 * AppCompatRadioButtons. The static inflate and bind factories pass R.layout.lights_dialog to the
 * data binding library. The library creates the concrete subclass and feeds the located views to
 * the protected constructor. Which RadioGroup each button belongs to is set by the layout; this
 * class only keeps the references.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltador.niuess.R;

/**
 * Abstract so the library's subclass can locate each view. Every field is final and set exactly
 * once.
 */
public abstract class LightsDialogBinding extends ViewDataBinding {
  @NonNull
  public final SwitchCompat cb;

  @NonNull
  public final AppCompatRadioButton color1;

  @NonNull
  public final AppCompatRadioButton color2;

  @NonNull
  public final AppCompatRadioButton color3;

  @NonNull
  public final AppCompatRadioButton color4;

  @NonNull
  public final AppCompatRadioButton color5;

  @NonNull
  public final AppCompatRadioButton color6;

  @NonNull
  public final RadioGroup colorGroup;

  @NonNull
  public final RadioGroup colorGroup1;

  @NonNull
  public final LinearLayoutCompat dialogLayout;

  @NonNull
  public final ImageView dlClose;

  @NonNull
  public final RadioGroup effectGroup;

  @NonNull
  public final AppCompatRadioButton group1;

  @NonNull
  public final AppCompatRadioButton group2;

  @NonNull
  public final AppCompatRadioButton group3;

  @NonNull
  public final AppCompatRadioButton group4;

  @NonNull
  public final AppCompatRadioButton group5;

  @NonNull
  public final SwitchCompat lightSwitch;

  @NonNull
  public final AppCompatTextView percentage;

  @NonNull
  public final SeekBar seekBar;

  /**
   * Parameters arrive in field order, already cast by the subclass, and _localFieldCount is
   * forwarded to ViewDataBinding.
   */
  protected LightsDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitchCompat cb, AppCompatRadioButton color1, AppCompatRadioButton color2,
      AppCompatRadioButton color3, AppCompatRadioButton color4, AppCompatRadioButton color5,
      AppCompatRadioButton color6, RadioGroup colorGroup, RadioGroup colorGroup1,
      LinearLayoutCompat dialogLayout, ImageView dlClose, RadioGroup effectGroup,
      AppCompatRadioButton group1, AppCompatRadioButton group2, AppCompatRadioButton group3,
      AppCompatRadioButton group4, AppCompatRadioButton group5, SwitchCompat lightSwitch,
      AppCompatTextView percentage, SeekBar seekBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cb = cb;
    this.color1 = color1;
    this.color2 = color2;
    this.color3 = color3;
    this.color4 = color4;
    this.color5 = color5;
    this.color6 = color6;
    this.colorGroup = colorGroup;
    this.colorGroup1 = colorGroup1;
    this.dialogLayout = dialogLayout;
    this.dlClose = dlClose;
    this.effectGroup = effectGroup;
    this.group1 = group1;
    this.group2 = group2;
    this.group3 = group3;
    this.group4 = group4;
    this.group5 = group5;
    this.lightSwitch = lightSwitch;
    this.percentage = percentage;
    this.seekBar = seekBar;
  }

  /**
   * Inflates with the default component. With attachToRoot false the parent only lends layout
   * parameters, and the root is not added to it.
   */
  @NonNull
  public static LightsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Variant with an explicit component. inflateInternal inflates R.layout.lights_dialog and
   * returns its binding.
   */
  @NonNull
  @Deprecated
  public static LightsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LightsDialogBinding>inflateInternal(inflater, R.layout.lights_dialog, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with no parent, so the caller decides where the root goes.
   */
  @NonNull
  public static LightsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LightsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false means no container layout parameters are applied to the root.
    return ViewDataBinding.<LightsDialogBinding>inflateInternal(inflater, R.layout.lights_dialog, null, false, component);
  }

  /**
   * Wraps an already inflated lights_dialog root, using the default component.
   */
  public static LightsDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LightsDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind returns a general ViewDataBinding.
    return (LightsDialogBinding)bind(component, view, R.layout.lights_dialog);
  }
}
