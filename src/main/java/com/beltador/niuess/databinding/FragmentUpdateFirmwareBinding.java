/*
 * Gives code typed, non-null handles on the views with ids in the fragment_update_firmware layout.
 * These are three ConstraintLayout panels, each holding a center line view, an image and two text
 * views, plus a BubbleProgressView, two TapViews and a CustomTitleBar. The static inflate and bind
 * factories hand R.layout.fragment_update_firmware to the data binding library. The library builds
 * the concrete subclass, locates the views and passes them into the protected constructor. Callers
 * either inflate a fresh view tree or bind one that was already inflated from this layout.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltador.niuess.R;
import com.beltador.niuess.view.BubbleProgressView;
import com.beltador.niuess.view.CustomTitleBar;
import com.beltador.niuess.view.TapView;

/**
 * Abstract so that the library can supply the subclass that knows where each view sits in the
 * tree. Every field is final and set once by the constructor, so the references never change after
 * creation.
 */
public abstract class FragmentUpdateFirmwareBinding extends ViewDataBinding {
  @NonNull
  public final View centerFailLine;

  @NonNull
  public final View centerSuccessLine;

  @NonNull
  public final View centerUpdatingLine;

  @NonNull
  public final TapView finish;

  @NonNull
  public final ConstraintLayout firmwareUpdateFailCl;

  @NonNull
  public final TextView firmwareUpdateFailDescriptionTv;

  @NonNull
  public final ImageView firmwareUpdateFailIv;

  @NonNull
  public final TextView firmwareUpdateFailTitleTv;

  @NonNull
  public final ConstraintLayout firmwareUpdateProgressingCl;

  @NonNull
  public final ConstraintLayout firmwareUpdateSuccessCl;

  @NonNull
  public final TextView firmwareUpdateSuccessDescriptionTv;

  @NonNull
  public final ImageView firmwareUpdateSuccessIv;

  @NonNull
  public final TextView firmwareUpdateSuccessTitleTv;

  @NonNull
  public final TextView firmwareUpdatingDescriptionTv;

  @NonNull
  public final ImageView firmwareUpdatingIv;

  @NonNull
  public final TextView firmwareUpdatingTitleTv;

  @NonNull
  public final BubbleProgressView progress;

  @NonNull
  public final TapView reTry;

  @NonNull
  public final CustomTitleBar title;

  /**
   * Receives views the subclass has already located and cast, in the same order as the fields.
   * _localFieldCount is the number of observable fields the binding watches, and it goes straight
   * to ViewDataBinding.
   */
  protected FragmentUpdateFirmwareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View centerFailLine, View centerSuccessLine, View centerUpdatingLine, TapView finish,
      ConstraintLayout firmwareUpdateFailCl, TextView firmwareUpdateFailDescriptionTv,
      ImageView firmwareUpdateFailIv, TextView firmwareUpdateFailTitleTv,
      ConstraintLayout firmwareUpdateProgressingCl, ConstraintLayout firmwareUpdateSuccessCl,
      TextView firmwareUpdateSuccessDescriptionTv, ImageView firmwareUpdateSuccessIv,
      TextView firmwareUpdateSuccessTitleTv, TextView firmwareUpdatingDescriptionTv,
      ImageView firmwareUpdatingIv, TextView firmwareUpdatingTitleTv, BubbleProgressView progress,
      TapView reTry, CustomTitleBar title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.centerFailLine = centerFailLine;
    this.centerSuccessLine = centerSuccessLine;
    this.centerUpdatingLine = centerUpdatingLine;
    this.finish = finish;
    this.firmwareUpdateFailCl = firmwareUpdateFailCl;
    this.firmwareUpdateFailDescriptionTv = firmwareUpdateFailDescriptionTv;
    this.firmwareUpdateFailIv = firmwareUpdateFailIv;
    this.firmwareUpdateFailTitleTv = firmwareUpdateFailTitleTv;
    this.firmwareUpdateProgressingCl = firmwareUpdateProgressingCl;
    this.firmwareUpdateSuccessCl = firmwareUpdateSuccessCl;
    this.firmwareUpdateSuccessDescriptionTv = firmwareUpdateSuccessDescriptionTv;
    this.firmwareUpdateSuccessIv = firmwareUpdateSuccessIv;
    this.firmwareUpdateSuccessTitleTv = firmwareUpdateSuccessTitleTv;
    this.firmwareUpdatingDescriptionTv = firmwareUpdatingDescriptionTv;
    this.firmwareUpdatingIv = firmwareUpdatingIv;
    this.firmwareUpdatingTitleTv = firmwareUpdatingTitleTv;
    this.progress = progress;
    this.reTry = reTry;
    this.title = title;
  }

  /**
   * Usual entry point, using the app-wide default binding component so callers need not pass one.
   * With attachToRoot true the new root is added to root. With false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static FragmentUpdateFirmwareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Variant that takes an explicit component. inflateInternal inflates the layout and returns the
   * binding created for it.
   */
  @NonNull
  @Deprecated
  public static FragmentUpdateFirmwareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUpdateFirmwareBinding>inflateInternal(inflater, R.layout.fragment_update_firmware, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the root has no container layout parameters
   * until a caller adds it somewhere.
   */
  @NonNull
  public static FragmentUpdateFirmwareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUpdateFirmwareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false are passed, so the returned root view is detached.
    return ViewDataBinding.<FragmentUpdateFirmwareBinding>inflateInternal(inflater, R.layout.fragment_update_firmware, null, false, component);
  }

  /**
   * Wraps an existing view tree whose root came from this layout, using the default component.
   */
  public static FragmentUpdateFirmwareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUpdateFirmwareBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general ViewDataBinding, so the result is cast to this type.
    return (FragmentUpdateFirmwareBinding)bind(component, view, R.layout.fragment_update_firmware);
  }
}
