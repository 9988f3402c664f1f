/*
 * Holds typed references to six views of the activity_specification layout: two RecyclerViews, an
 * image, two text views and a custom title bar. Static factories either inflate that layout or
 * attach to an already inflated view. The factories without a component delegate to the
 * component-taking ones with the default binding component. Those pass the layout id to the
 * ViewDataBinding helpers and cast the result.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.beltador.niuess.R;
import com.beltador.niuess.view.CustomTitleBar;

public abstract class ActivitySpecificationBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView gridView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final RecyclerView recycle;

  @NonNull
  public final TextView sn;

  @NonNull
  public final CustomTitleBar title;

  protected ActivitySpecificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView gridView, ImageView image, TextView name, RecyclerView recycle, TextView sn,
      CustomTitleBar title) {
    // The fields are assigned once here from views the concrete subclass found; they are final and
    // marked non-null.
    super(_bindingComponent, _root, _localFieldCount);
    this.gridView = gridView;
    this.image = image;
    this.name = name;
    this.recycle = recycle;
    this.sn = sn;
    this.title = title;
  }

  @NonNull
  public static ActivitySpecificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySpecificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySpecificationBinding>inflateInternal(inflater, R.layout.activity_specification, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySpecificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySpecificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the inflated root is returned unattached and the
    // caller must add it to a parent.
    return ViewDataBinding.<ActivitySpecificationBinding>inflateInternal(inflater, R.layout.activity_specification, null, false, component);
  }

  public static ActivitySpecificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySpecificationBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the helper which layout this view came from; the cast expects the
    // returned binding to be of this type.
    return (ActivitySpecificationBinding)bind(component, view, R.layout.activity_specification);
  }
}
