/*
 * Gives typed, final access to the update home screen's views: a back icon, a title bar with its
 * title text, a help icon, a loading view, a no-data panel, a check-update button, and a data
 * panel with a count and a RecyclerView. Static factories inflate activity_update_home or bind an
 * existing root. Overloads without a component use the default one and forward to the overload
 * that calls ViewDataBinding.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.mingle.widget.LoadingView;
import com.beltador.niuess.R;

public abstract class ActivityUpdateHomeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final MaterialButton checkUpdate;

  @NonNull
  public final TextView count;

  @NonNull
  public final LinearLayout hasData;

  @NonNull
  public final ImageView helpTip;

  @NonNull
  public final LoadingView loadView;

  @NonNull
  public final RelativeLayout noDate;

  @NonNull
  public final RecyclerView recycle;

  @NonNull
  public final RelativeLayout title;

  @NonNull
  public final TextView titleBarTitle;

  protected ActivityUpdateHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, MaterialButton checkUpdate, TextView count, LinearLayout hasData,
      ImageView helpTip, LoadingView loadView, RelativeLayout noDate, RecyclerView recycle,
      RelativeLayout title, TextView titleBarTitle) {
    // Assigns the ten views once; the concrete subclass supplies them in this parameter order, so
    // reordering parameters here needs the same change in the subclass call.
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.checkUpdate = checkUpdate;
    this.count = count;
    this.hasData = hasData;
    this.helpTip = helpTip;
    this.loadView = loadView;
    this.noDate = noDate;
    this.recycle = recycle;
    this.title = title;
    this.titleBarTitle = titleBarTitle;
  }

  @NonNull
  public static ActivityUpdateHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUpdateHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; with false, root, if given,
    // only supplies layout parameters.
    return ViewDataBinding.<ActivityUpdateHomeBinding>inflateInternal(inflater, R.layout.activity_update_home, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUpdateHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUpdateHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the layout is inflated detached.
    return ViewDataBinding.<ActivityUpdateHomeBinding>inflateInternal(inflater, R.layout.activity_update_home, null, false, component);
  }

  public static ActivityUpdateHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUpdateHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding by the activity_update_home layout id and casts it to this type.
    return (ActivityUpdateHomeBinding)bind(component, view, R.layout.activity_update_home);
  }
}
