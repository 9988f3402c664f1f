/*
 * Holds the views of the activity_network_config layout as final fields and offers static inflate
 * and bind entry points. These views include a password EditText, a CheckBox and two icons. Each
 * inflate ends in ViewDataBinding.inflateInternal and each bind in ViewDataBinding.bind, both with
 * R.layout.activity_network_config, and calls without a component argument route through
 * DataBindingUtil.getDefaultComponent(). The fields are set once by the protected constructor,
 * which a subclass calls with views already located.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltador.niuess.R;
import com.beltador.niuess.view.CustomTitleBar;

public abstract class ActivityNetworkConfigBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cb;

  @NonNull
  public final LinearLayout content;

  /**
   * Holds whatever the user typed; this class neither reads nor checks it.
   */
  @NonNull
  public final EditText editPwd;

  @NonNull
  public final ImageView iconClose;

  @NonNull
  public final ImageView iconWifi;

  @NonNull
  public final TextView login;

  @NonNull
  public final TextView netConfig;

  @NonNull
  public final CustomTitleBar title;

  /**
   * Argument order follows the field names alphabetically, from cb to title, and the subclass must
   * keep to it. Views of the same type, such as the two ImageViews, would otherwise swap without
   * any error.
   */
  protected ActivityNetworkConfigBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox cb, LinearLayout content, EditText editPwd, ImageView iconClose,
      ImageView iconWifi, TextView login, TextView netConfig, CustomTitleBar title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cb = cb;
    this.content = content;
    this.editPwd = editPwd;
    this.iconClose = iconClose;
    this.iconWifi = iconWifi;
    this.login = login;
    this.netConfig = netConfig;
    this.title = title;
  }

  @NonNull
  public static ActivityNetworkConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNetworkConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null when attachToRoot is false; the returned ViewDataBinding is cast to this
    // type.
    return (ActivityNetworkConfigBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_network_config, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNetworkConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNetworkConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityNetworkConfigBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_network_config, null, false, component);
  }

  @NonNull
  public static ActivityNetworkConfigBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNetworkConfigBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityNetworkConfigBinding)bind(component, view, R.layout.activity_network_config);
  }
}
