/*
 * Gives typed access to fourteen views of the module_lamplight layout: text labels, six numbered
 * colour check boxes with their LinearLayout container, a ConstraintLayout Group, a
 * HorizontalScrollView and three image views. The class only stores references; it sets no values
 * and observes nothing. Instances are obtained through inflate or bind, which pass
 * R.layout.module_lamplight to ViewDataBinding. The overloads without a component supply
 * DataBindingUtil.getDefaultComponent().
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltador.niuess.R;

public abstract class ModuleLamplightBinding extends ViewDataBinding {
  @NonNull
  public final TextView ambientState;

  /**
   * The six colour boxes are separate fields numbered 1 to 6, not an array, so code that iterates
   * over them has to list each field.
   */
  @NonNull
  public final CheckBox color1;

  @NonNull
  public final CheckBox color2;

  @NonNull
  public final CheckBox color3;

  @NonNull
  public final CheckBox color4;

  @NonNull
  public final CheckBox color5;

  @NonNull
  public final CheckBox color6;

  /**
   * colorGroup is the LinearLayout that holds the colour boxes; scrollView is the separate
   * HorizontalScrollView field.
   */
  @NonNull
  public final LinearLayout colorGroup;

  /**
   * A Group applies its visibility to every view it references, so hiding groupAmbient hides those
   * views together without touching each one.
   */
  @NonNull
  public final Group groupAmbient;

  @NonNull
  public final ImageView line;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView transparentEnd;

  @NonNull
  public final ImageView transparentStart;

  /**
   * The parameters follow the field names in alphabetical order, which puts color1 to color6
   * between ambientState and colorGroup; a subclass must keep this order, because many arguments
   * share a type and a swap would not fail to compile.
   */
  protected ModuleLamplightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView ambientState, CheckBox color1, CheckBox color2, CheckBox color3, CheckBox color4,
      CheckBox color5, CheckBox color6, LinearLayout colorGroup, Group groupAmbient, ImageView line,
      HorizontalScrollView scrollView, TextView title, ImageView transparentEnd,
      ImageView transparentStart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ambientState = ambientState;
    this.color1 = color1;
    this.color2 = color2;
    this.color3 = color3;
    this.color4 = color4;
    this.color5 = color5;
    this.color6 = color6;
    this.colorGroup = colorGroup;
    this.groupAmbient = groupAmbient;
    this.line = line;
    this.scrollView = scrollView;
    this.title = title;
    this.transparentEnd = transparentEnd;
    this.transparentStart = transparentStart;
  }

  @NonNull
  public static ModuleLamplightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root is the prospective parent ViewGroup; attachToRoot decides whether the inflated tree is
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.module_lamplight, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ModuleLamplightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal returns the binding registered for module_lamplight; the generic argument
    // only casts the result.
    return ViewDataBinding.<ModuleLamplightBinding>inflateInternal(inflater, R.layout.module_lamplight, root, attachToRoot, component);
  }

  @NonNull
  public static ModuleLamplightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.module_lamplight, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ModuleLamplightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false yields a detached tree with no container layout params applied.
    return ViewDataBinding.<ModuleLamplightBinding>inflateInternal(inflater, R.layout.module_lamplight, null, false, component);
  }

  public static ModuleLamplightBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ModuleLamplightBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a module_lamplight tree, because the lookup is keyed by that
    // layout id.
    return (ModuleLamplightBinding)bind(component, view, R.layout.module_lamplight);
  }
}
