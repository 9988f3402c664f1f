/*
 * Holds the seven views of the activity_logout_check layout as final fields and offers static ways
 * to obtain them. Each inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.activity_logout_check, and the bind overloads wrap a view that was already inflated.
 * Overloads without a component argument pass DataBindingUtil.getDefaultComponent() on to the
 * deprecated overload that does the work. A concrete subclass fills the fields through the
 * protected constructor.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.beltador.niuess.R;

public abstract class ActivityLogoutCheckBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton confirm;

  @NonNull
  public final TextView errorTip;

  @NonNull
  public final AppCompatImageView ivPasswordVisible;

  @NonNull
  public final ImageView left;

  @NonNull
  public final TextView noMsgTip;

  @NonNull
  public final AppCompatEditText password;

  @NonNull
  public final TextView submit;

  /**
   * Takes the views already found in the layout; _localFieldCount is handed to ViewDataBinding
   * unchanged, and ActivityLogoutCheckBindingImpl passes 0.
   */
  protected ActivityLogoutCheckBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton confirm, TextView errorTip, AppCompatImageView ivPasswordVisible,
      ImageView left, TextView noMsgTip, AppCompatEditText password, TextView submit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirm = confirm;
    this.errorTip = errorTip;
    this.ivPasswordVisible = ivPasswordVisible;
    this.left = left;
    this.noMsgTip = noMsgTip;
    this.password = password;
    this.submit = submit;
  }

  /**
   * With attachToRoot true the inflated tree is added to root; with false, root only supplies
   * layout parameters, as with LayoutInflater.
   */
  @NonNull
  public static ActivityLogoutCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLogoutCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityLogoutCheckBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_logout_check, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must place the returned root view
   * itself, for example with setContentView.
   */
  @NonNull
  public static ActivityLogoutCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLogoutCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityLogoutCheckBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_logout_check, null, false, component);
  }

  /**
   * Expects the root view of an already inflated activity_logout_check layout, since the result is
   * cast to this type.
   */
  @NonNull
  public static ActivityLogoutCheckBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLogoutCheckBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLogoutCheckBinding)bind(component, view, R.layout.activity_logout_check);
  }
}
