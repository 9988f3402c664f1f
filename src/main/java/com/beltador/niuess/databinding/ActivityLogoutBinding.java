/*
 * Holds non-null references to the eight ID'd views of the activity_logout layout: three plain
 * Views, two LinearLayouts, a MaterialButton, a CustomTitleBar and a WebView. It provides
 * factories that inflate the layout or bind an existing tree of it. Overloads without a component
 * use DataBindingUtil's default one and forward to the deprecated overloads. Those pass
 * R.layout.activity_logout to ViewDataBinding, which builds the concrete subclass that fills every
 * field once.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.beltador.niuess.R;
import com.beltador.niuess.view.CustomTitleBar;

public abstract class ActivityLogoutBinding extends ViewDataBinding {
  @NonNull
  public final View bottomBackground;

  @NonNull
  public final View bottomBackgroundBottom;

  @NonNull
  public final View bottomBackgroundTop;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final MaterialButton submit;

  @NonNull
  public final CustomTitleBar title;

  @NonNull
  public final LinearLayout topLl;

  /**
   * A WebView shows nothing until its owner loads content into it; this binding only exposes the
   * reference.
   */
  @NonNull
  public final WebView webView;

  /**
   * Positional in field declaration order. The three View parameters and the two LinearLayouts are
   * interchangeable by type, so a swapped argument runs silently with the wrong field.
   */
  protected ActivityLogoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomBackground, View bottomBackgroundBottom, View bottomBackgroundTop,
      LinearLayout content, MaterialButton submit, CustomTitleBar title, LinearLayout topLl,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBackground = bottomBackground;
    this.bottomBackgroundBottom = bottomBackgroundBottom;
    this.bottomBackgroundTop = bottomBackgroundTop;
    this.content = content;
    this.submit = submit;
    this.title = title;
    this.topLl = topLl;
    this.webView = webView;
  }

  @NonNull
  public static ActivityLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Resolves to the (inflater, Object) overload: null root, not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params; with true, the inflated tree is
    // added to root.
    return ViewDataBinding.<ActivityLogoutBinding>inflateInternal(inflater, R.layout.activity_logout, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLogoutBinding>inflateInternal(inflater, R.layout.activity_logout, null, false, component);
  }

  public static ActivityLogoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLogoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Inflates nothing; the cast relies on the view being the root of an activity_logout tree.
    return (ActivityLogoutBinding)bind(component, view, R.layout.activity_logout);
  }
}
