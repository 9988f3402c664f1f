/*
 * Holds non-null references to the five ID'd views of the activity_function_webview layout: a
 * FragmentContainerView, a ConstraintLayout Group, two AppCompatImageViews and an
 * AppCompatTextView. It also provides the inflate and bind factories for that layout. Every
 * factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.activity_function_webview. The overloads without a component fill in DataBindingUtil's
 * default one.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.beltador.niuess.R;

public abstract class ActivityFunctionWebviewBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * A ConstraintLayout Group: setting its visibility applies to each view it references, so those
   * views can be shown or hidden together through this one field.
   */
  @NonNull
  public final Group groupTitleBar;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivShare;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Views arrive in field declaration order. ivBack and ivShare share a type, so swapping them
   * compiles and runs without error.
   */
  protected ActivityFunctionWebviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentContainerView fragmentContainer, Group groupTitleBar,
      AppCompatImageView ivBack, AppCompatImageView ivShare, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
    this.groupTitleBar = groupTitleBar;
    this.ivBack = ivBack;
    this.ivShare = ivShare;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivityFunctionWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Ends in the (inflater, Object) overload: null root, not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityFunctionWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFunctionWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, if given, supplies the new root's layout params; attachToRoot decides whether the tree
    // is also added to it.
    return ViewDataBinding.<ActivityFunctionWebviewBinding>inflateInternal(inflater, R.layout.activity_function_webview, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityFunctionWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFunctionWebviewBinding>inflateInternal(inflater, R.layout.activity_function_webview, null, false, component);
  }

  public static ActivityFunctionWebviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFunctionWebviewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an already inflated tree; the cast relies on the view coming from
    // activity_function_webview.
    return (ActivityFunctionWebviewBinding)bind(component, view, R.layout.activity_function_webview);
  }
}
