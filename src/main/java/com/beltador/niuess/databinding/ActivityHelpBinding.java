/*
 * Holds non-null references to nine ID'd views of the activity_help layout: two ImageViews, two
 * AppCompatTextViews, a RecyclerView, an AppCompatImageView and three RelativeLayouts. It provides
 * static factories that either inflate that layout or bind an existing tree of it. Overloads
 * without a component fill in DataBindingUtil's default component. All of them reach
 * ViewDataBinding with R.layout.activity_help, which creates the concrete subclass that passes the
 * views to the constructor.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.beltador.niuess.R;

public abstract class ActivityHelpBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView configNet;

  @NonNull
  public final AppCompatTextView contactUs;

  @NonNull
  public final AppCompatTextView contactUsJp;

  /**
   * A RecyclerView shows no rows until its owner gives it a LayoutManager and an adapter; this
   * binding sets neither.
   */
  @NonNull
  public final RecyclerView devices;

  @NonNull
  public final RelativeLayout devicesBg;

  @NonNull
  public final AppCompatImageView noData;

  @NonNull
  public final RelativeLayout noDataLayout;

  @NonNull
  public final RelativeLayout titleLayout;

  /**
   * Parameters are positional in field declaration order. Several share a type (two ImageViews,
   * two AppCompatTextViews, three RelativeLayouts), so an out-of-order caller gets wrong fields
   * rather than a cast error.
   */
  protected ActivityHelpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, ImageView configNet, AppCompatTextView contactUs,
      AppCompatTextView contactUsJp, RecyclerView devices, RelativeLayout devicesBg,
      AppCompatImageView noData, RelativeLayout noDataLayout, RelativeLayout titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.configNet = configNet;
    this.contactUs = contactUs;
    this.contactUsJp = contactUsJp;
    this.devices = devices;
    this.devicesBg = devicesBg;
    this.noData = noData;
    this.noDataLayout = noDataLayout;
    this.titleLayout = titleLayout;
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Ends in the (inflater, Object) overload, giving an unattached tree with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params for the new root; only attachToRoot true adds the tree to it.
    return ViewDataBinding.<ActivityHelpBinding>inflateInternal(inflater, R.layout.activity_help, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityHelpBinding>inflateInternal(inflater, R.layout.activity_help, null, false, component);
  }

  public static ActivityHelpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHelpBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view being the root of an activity_help tree.
    return (ActivityHelpBinding)bind(component, view, R.layout.activity_help);
  }
}
