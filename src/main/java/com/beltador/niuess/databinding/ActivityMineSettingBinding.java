/*
 * Exposes the views of the activity_mine_setting layout as final fields and provides static
 * inflate and bind methods. These views include a CircleImageView, a RecyclerView, a quit button
 * and three plain View backgrounds. Every path passes R.layout.activity_mine_setting to
 * ViewDataBinding: inflateInternal for a fresh tree, or bind for an existing one. Overloads
 * lacking a component argument supply DataBindingUtil.getDefaultComponent().
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.beltador.niuess.R;
import com.beltador.niuess.view.CircleImageView;
import com.beltador.niuess.view.CustomTitleBar;

public abstract class ActivityMineSettingBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView avatar;

  /**
   * Typed as plain View, so only View methods such as visibility or background are available
   * without a cast.
   */
  @NonNull
  public final View bottomBackground;

  @NonNull
  public final View bottomBackgroundBottom;

  @NonNull
  public final View bottomBackgroundTop;

  @NonNull
  public final LinearLayout contentLl;

  @NonNull
  public final MaterialButton quit;

  /**
   * No adapter or layout manager is set here; the caller must supply both before the list can show
   * items.
   */
  @NonNull
  public final RecyclerView recycle;

  @NonNull
  public final CustomTitleBar title;

  /**
   * Parameters are ordered by field name, from avatar to title, and a subclass must pass each view
   * in that order.
   */
  protected ActivityMineSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView avatar, View bottomBackground, View bottomBackgroundBottom,
      View bottomBackgroundTop, LinearLayout contentLl, MaterialButton quit, RecyclerView recycle,
      CustomTitleBar title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.bottomBackground = bottomBackground;
    this.bottomBackgroundBottom = bottomBackgroundBottom;
    this.bottomBackgroundTop = bottomBackgroundTop;
    this.contentLl = contentLl;
    this.quit = quit;
    this.recycle = recycle;
    this.title = title;
  }

  @NonNull
  public static ActivityMineSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMineSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityMineSettingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_mine_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMineSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMineSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns an unattached tree whose root the caller must place, for example with
    // setContentView.
    return (ActivityMineSettingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_mine_setting, null, false, component);
  }

  @NonNull
  public static ActivityMineSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMineSettingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMineSettingBinding)bind(component, view, R.layout.activity_mine_setting);
  }
}
