/*
 * Holds typed references to fourteen views of the fragment_get_update_firmware_info layout, plus
 * static factories that inflate it or bind an existing view tree to it. Two of the fields are the
 * app's TapView and one is its CustomTitleBar, while firmwareGettingInfoLine is a plain View. All
 * fields are final and set once by the protected constructor, so after inflation callers use them
 * directly instead of looking views up by id. The component-free overloads supply
 * DataBindingUtil's default component and delegate to the deprecated overloads that take one.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltador.niuess.R;
import com.beltador.niuess.view.CustomTitleBar;
import com.beltador.niuess.view.TapView;

public abstract class FragmentGetUpdateFirmwareInfoBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout firmwareGettingInfoCl;

  /**
   * Typed only as View, so the caller needs a cast to use any method of a more specific view type.
   */
  @NonNull
  public final View firmwareGettingInfoLine;

  @NonNull
  public final ConstraintLayout firmwareInfoCl;

  @NonNull
  public final ImageView firmwareInfoGettingIv;

  @NonNull
  public final TextView firmwareInfoGettingTv;

  @NonNull
  public final TextView firmwareInfoNameTv;

  @NonNull
  public final TextView firmwareInfoNewVersionNameTv;

  @NonNull
  public final TextView firmwareInfoNewVersionSizeTv;

  @NonNull
  public final ImageView firmwareInfoPicIv;

  @NonNull
  public final CustomTitleBar title;

  @NonNull
  public final TapView updateDownloadTapView;

  @NonNull
  public final TextView updateDownloadTv;

  @NonNull
  public final ProgressBar updatePb;

  @NonNull
  public final TapView updatePerformTapView;

  /**
   * Five TextViews, two ConstraintLayouts, two ImageViews and two TapViews share types with other
   * parameters, so a subclass passing them out of order would compile yet wire the wrong views.
   */
  protected FragmentGetUpdateFirmwareInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout firmwareGettingInfoCl, View firmwareGettingInfoLine,
      ConstraintLayout firmwareInfoCl, ImageView firmwareInfoGettingIv,
      TextView firmwareInfoGettingTv, TextView firmwareInfoNameTv, TextView firmwareInfoNewVersionNameTv,
      TextView firmwareInfoNewVersionSizeTv, ImageView firmwareInfoPicIv, CustomTitleBar title,
      TapView updateDownloadTapView, TextView updateDownloadTv, ProgressBar updatePb,
      TapView updatePerformTapView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firmwareGettingInfoCl = firmwareGettingInfoCl;
    this.firmwareGettingInfoLine = firmwareGettingInfoLine;
    this.firmwareInfoCl = firmwareInfoCl;
    this.firmwareInfoGettingIv = firmwareInfoGettingIv;
    this.firmwareInfoGettingTv = firmwareInfoGettingTv;
    this.firmwareInfoNameTv = firmwareInfoNameTv;
    this.firmwareInfoNewVersionNameTv = firmwareInfoNewVersionNameTv;
    this.firmwareInfoNewVersionSizeTv = firmwareInfoNewVersionSizeTv;
    this.firmwareInfoPicIv = firmwareInfoPicIv;
    this.title = title;
    this.updateDownloadTapView = updateDownloadTapView;
    this.updateDownloadTv = updateDownloadTv;
    this.updatePb = updatePb;
    this.updatePerformTapView = updatePerformTapView;
  }

  @NonNull
  public static FragmentGetUpdateFirmwareInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null when none was registered with DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static FragmentGetUpdateFirmwareInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by layout resource id. root gives layout parameters, and attachToRoot true also
    // adds the view to root.
    return ViewDataBinding.<FragmentGetUpdateFirmwareInfoBinding>inflateInternal(inflater, R.layout.fragment_get_update_firmware_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGetUpdateFirmwareInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component to the overload that uses no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static FragmentGetUpdateFirmwareInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root view is detached and the caller must
    // add it somewhere.
    return ViewDataBinding.<FragmentGetUpdateFirmwareInfoBinding>inflateInternal(inflater, R.layout.fragment_get_update_firmware_info, null, false, component);
  }

  public static FragmentGetUpdateFirmwareInfoBinding bind(@NonNull View view) {
    // Binds a view tree already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static FragmentGetUpdateFirmwareInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects the binding class for the view. The cast narrows the inherited
    // ViewDataBinding result.
    return (FragmentGetUpdateFirmwareInfoBinding)bind(component, view, R.layout.fragment_get_update_firmware_info);
  }
}
