/*
 * Holds typed references to the nine named views of the activity_wifi_list layout, plus static
 * factories that create or look up a binding for that layout. The inflate overloads inflate the
 * layout resource and return the binding made for it. The bind overloads attach to a view tree
 * that is already inflated. Every field is final and set once by the protected constructor, so a
 * subclass supplies each view when it is built and callers then read the views directly instead of
 * calling findViewById.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.beltador.niuess.R;
import com.beltador.niuess.view.CustomTitleBar;

public abstract class ActivityWifiListBinding extends ViewDataBinding {
  @NonNull
  public final CustomTitleBar customTitle;

  @NonNull
  public final RelativeLayout distributedNetwork;

  @NonNull
  public final Group groupMyNetwork;

  @NonNull
  public final LinearLayout linearLayoutWifi;

  @NonNull
  public final TextView myNetwork;

  @NonNull
  public final TextView optionalNetwork;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView refresh;

  @NonNull
  public final RecyclerView wifiList;

  /**
   * Stores each view already resolved by the subclass. _localFieldCount goes on to ViewDataBinding
   * as the number of observed local fields.
   */
  protected ActivityWifiListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomTitleBar customTitle, RelativeLayout distributedNetwork, Group groupMyNetwork,
      LinearLayout linearLayoutWifi, TextView myNetwork, TextView optionalNetwork,
      ProgressBar progressBar, TextView refresh, RecyclerView wifiList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customTitle = customTitle;
    this.distributedNetwork = distributedNetwork;
    this.groupMyNetwork = groupMyNetwork;
    this.linearLayoutWifi = linearLayoutWifi;
    this.myNetwork = myNetwork;
    this.optionalNetwork = optionalNetwork;
    this.progressBar = progressBar;
    this.refresh = refresh;
    this.wifiList = wifiList;
  }

  @NonNull
  public static ActivityWifiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the process-wide default component from DataBindingUtil, which is null if none was
    // set, and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ActivityWifiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout by its resource id. root supplies layout parameters, and when
    // attachToRoot is true the new view is also added to root.
    return ViewDataBinding.<ActivityWifiListBinding>inflateInternal(inflater, R.layout.activity_wifi_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWifiListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ActivityWifiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated view is not attached anywhere and is
    // returned for the caller to place.
    return ViewDataBinding.<ActivityWifiListBinding>inflateInternal(inflater, R.layout.activity_wifi_list, null, false, component);
  }

  public static ActivityWifiListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ActivityWifiListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the inherited bind returns a ViewDataBinding. The layout id tells
    // it which binding class the view must belong to.
    return (ActivityWifiListBinding)bind(component, view, R.layout.activity_wifi_list);
  }
}
