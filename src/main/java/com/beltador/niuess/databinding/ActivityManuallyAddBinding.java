/*
 * Holds the views of the activity_manually_add layout as final fields and gives static inflate and
 * bind entry points. Every entry point uses R.layout.activity_manually_add. Overloads without a
 * component pass DataBindingUtil.getDefaultComponent() to the deprecated overload that does the
 * work, either inflating a fresh tree or binding one that already exists.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.beltador.niuess.R;
import com.beltador.niuess.view.CustomTitleBar;

public abstract class ActivityManuallyAddBinding extends ViewDataBinding {
  @NonNull
  public final EditText etValue;

  @NonNull
  public final ImageView help;

  @NonNull
  public final MaterialButton submit;

  @NonNull
  public final CustomTitleBar title;

  protected ActivityManuallyAddBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etValue, ImageView help, MaterialButton submit, CustomTitleBar title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etValue = etValue;
    this.help = help;
    this.submit = submit;
    this.title = title;
  }

  @NonNull
  public static ActivityManuallyAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityManuallyAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Does the inflation itself; the two-argument form below differs only in passing a null parent
    // and attachToRoot false.
    return (ActivityManuallyAddBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_manually_add, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityManuallyAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityManuallyAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityManuallyAddBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_manually_add, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_manually_add layout for the cast to this
   * type to hold.
   */
  @NonNull
  public static ActivityManuallyAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityManuallyAddBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityManuallyAddBinding)bind(component, view, R.layout.activity_manually_add);
  }
}
