/*
 * Holds typed references to sixteen views of the fragment_equipment layout, plus static factories
 * that inflate that layout or bind an existing view tree to it. The fields mix plain framework
 * widgets with AppCompatTextView, MaterialButton, RecyclerView and SwipeRefreshLayout types. Each
 * field is final and set once by the protected constructor, so after inflation or binding callers
 * read the views directly. The inflate and bind overloads without a component argument fill in
 * DataBindingUtil's default component and delegate to the deprecated overloads that take one.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.beltador.niuess.R;

public abstract class FragmentEquipmentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Here customTitle is a plain LinearLayout, so only LinearLayout methods are available on it
   * without a cast.
   */
  @NonNull
  public final LinearLayout customTitle;

  @NonNull
  public final ImageView equipmentBackgroundIv;

  @NonNull
  public final AppCompatTextView noNet;

  @NonNull
  public final ConstraintLayout noRegister;

  @NonNull
  public final TextView noRegisterDescriptionTv;

  @NonNull
  public final TextView noRegisterTitleTv;

  @NonNull
  public final RecyclerView recycle;

  @NonNull
  public final MaterialButton register;

  @NonNull
  public final ConstraintLayout registerBtn;

  @NonNull
  public final AppCompatTextView registerNoNet;

  @NonNull
  public final LinearLayout registered;

  @NonNull
  public final ImageView scanning;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleName;

  /**
   * Parameter order must match the order in which a subclass passes the views. Two
   * ConstraintLayouts share a type, as do two LinearLayouts, two ImageViews and several TextViews,
   * so a swapped argument would still compile but bind the wrong view.
   */
  protected FragmentEquipmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout contentLayout, LinearLayout customTitle, ImageView equipmentBackgroundIv,
      AppCompatTextView noNet, ConstraintLayout noRegister, TextView noRegisterDescriptionTv,
      TextView noRegisterTitleTv, RecyclerView recycle, MaterialButton register,
      ConstraintLayout registerBtn, AppCompatTextView registerNoNet, LinearLayout registered,
      ImageView scanning, SwipeRefreshLayout swipeRefreshLayout, TextView title, TextView titleName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.customTitle = customTitle;
    this.equipmentBackgroundIv = equipmentBackgroundIv;
    this.noNet = noNet;
    this.noRegister = noRegister;
    this.noRegisterDescriptionTv = noRegisterDescriptionTv;
    this.noRegisterTitleTv = noRegisterTitleTv;
    this.recycle = recycle;
    this.register = register;
    this.registerBtn = registerBtn;
    this.registerNoNet = registerNoNet;
    this.registered = registered;
    this.scanning = scanning;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.title = title;
    this.titleName = titleName;
  }

  @NonNull
  public static FragmentEquipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which may be null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static FragmentEquipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root provides layout parameters for the inflated view, and attachToRoot decides whether the
    // view is also added to root.
    return ViewDataBinding.<FragmentEquipmentBinding>inflateInternal(inflater, R.layout.fragment_equipment, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEquipmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static FragmentEquipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the view comes back detached and without layout parameters
    // from any parent.
    return ViewDataBinding.<FragmentEquipmentBinding>inflateInternal(inflater, R.layout.fragment_equipment, null, false, component);
  }

  public static FragmentEquipmentBinding bind(@NonNull View view) {
    // Forwards to the two-argument bind with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static FragmentEquipmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id says which binding class the view belongs to. The result is cast because the
    // inherited bind returns the base type.
    return (FragmentEquipmentBinding)bind(component, view, R.layout.fragment_equipment);
  }
}
