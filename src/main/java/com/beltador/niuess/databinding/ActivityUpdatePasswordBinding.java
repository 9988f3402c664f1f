/*
 * Holds final references to the password-update screen's views. There are two edit texts, each
 * paired with a plain View, an error text view and an image view, plus a back image, a heading
 * text and a confirm button. Static factories inflate activity_update_password or bind an already
 * inflated root. Overloads without a component pass the default binding component to the ones that
 * call ViewDataBinding.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.beltador.niuess.R;

public abstract class ActivityUpdatePasswordBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText etPassword;

  @NonNull
  public final AppCompatEditText etPasswordAgain;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivPasswordVisible;

  @NonNull
  public final AppCompatImageView ivPasswordVisibleAgain;

  @NonNull
  public final View linePassword;

  @NonNull
  public final View linePasswordAgain;

  @NonNull
  public final MaterialButton tvDetermine;

  @NonNull
  public final AppCompatTextView tvPasswordError;

  @NonNull
  public final AppCompatTextView tvPasswordErrorAgain;

  @NonNull
  public final AppCompatTextView tvSettingPassword;

  protected ActivityUpdatePasswordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatEditText etPassword, AppCompatEditText etPasswordAgain,
      AppCompatImageView ivBack, AppCompatImageView ivPasswordVisible,
      AppCompatImageView ivPasswordVisibleAgain, View linePassword, View linePasswordAgain,
      MaterialButton tvDetermine, AppCompatTextView tvPasswordError,
      AppCompatTextView tvPasswordErrorAgain, AppCompatTextView tvSettingPassword) {
    // _localFieldCount sizes the base class's tracking of observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    // All eleven fields are set once from views the subclass located; being final, they cannot be
    // swapped later.
    this.etPassword = etPassword;
    this.etPasswordAgain = etPasswordAgain;
    this.ivBack = ivBack;
    this.ivPasswordVisible = ivPasswordVisible;
    this.ivPasswordVisibleAgain = ivPasswordVisibleAgain;
    this.linePassword = linePassword;
    this.linePasswordAgain = linePasswordAgain;
    this.tvDetermine = tvDetermine;
    this.tvPasswordError = tvPasswordError;
    this.tvPasswordErrorAgain = tvPasswordErrorAgain;
    this.tvSettingPassword = tvSettingPassword;
  }

  @NonNull
  public static ActivityUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, a non-null root only supplies layout parameters; when true, the
    // inflated layout is added to it.
    return ViewDataBinding.<ActivityUpdatePasswordBinding>inflateInternal(inflater, R.layout.activity_update_password, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Chains to the component-taking overload with the default component, giving a detached root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned binding's root stays unattached until the caller
    // places it.
    return ViewDataBinding.<ActivityUpdatePasswordBinding>inflateInternal(inflater, R.layout.activity_update_password, null, false, component);
  }

  public static ActivityUpdatePasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUpdatePasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // The helper is given the activity_update_password id, so the view is expected to be that
    // layout's root; the result is cast to this type.
    return (ActivityUpdatePasswordBinding)bind(component, view, R.layout.activity_update_password);
  }
}
