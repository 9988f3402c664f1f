/*
 * Concrete binding for scale_view_right. At construction it walks the inflated hierarchy once,
 * collects the sixteen id-bearing views plus the root into an array, and passes them to the
 * parent's final fields. invalidateAll marks the binding dirty and schedules a rebind,
 * hasPendingBindings reports that mark, and executeBindings clears it. The layout has no variables
 * or expressions, so a rebind changes no view. mDirtyFlags is the only shared state, and it is
 * read and written under this object's lock.
 */
package com.beltador.niuess.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.beltador.niuess.R;

public class ScaleViewRightBindingImpl extends ScaleViewRightBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.scale1, 1);
    sViewsWithIds.put(R.id.scale2, 2);
    sViewsWithIds.put(R.id.scaleIndicateHalfGuide, 3);
    sViewsWithIds.put(R.id.indicateTv, 4);
    sViewsWithIds.put(R.id.scale3, 5);
    sViewsWithIds.put(R.id.scale4, 6);
    sViewsWithIds.put(R.id.scale5, 7);
    sViewsWithIds.put(R.id.scale6, 8);
    sViewsWithIds.put(R.id.scale7, 9);
    sViewsWithIds.put(R.id.scale8, 10);
    sViewsWithIds.put(R.id.scale9, 11);
    sViewsWithIds.put(R.id.scale10, 12);
    sViewsWithIds.put(R.id.indicate, 13);
    sViewsWithIds.put(R.id.scale1Tv, 14);
    sViewsWithIds.put(R.id.scaleETv, 15);
    sViewsWithIds.put(R.id.scaleCIv, 16);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public ScaleViewRightBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 17 is the array length: the root in slot 0 plus the sixteen ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }
  private ScaleViewRightBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each argument is read from the slot its id was given above, for example indicate from slot
    // 13 and indicateTv from slot 4. A local field count of zero means no observable objects are
    // watched.
    super(bindingComponent, root, 0
        , (android.view.View) bindings[13]
        , (android.widget.TextView) bindings[4]
        , (android.view.View) bindings[1]
        , (android.view.View) bindings[12]
        , (android.widget.TextView) bindings[14]
        , (android.view.View) bindings[2]
        , (android.view.View) bindings[5]
        , (android.view.View) bindings[6]
        , (android.view.View) bindings[7]
        , (android.view.View) bindings[8]
        , (android.view.View) bindings[9]
        , (android.view.View) bindings[10]
        , (android.view.View) bindings[11]
        , (android.widget.ImageView) bindings[16]
        , (android.widget.TextView) bindings[15]
        , (android.view.View) bindings[3]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Drops the lookup tag the root carried. setRootTag then records this binding on root, so
    // retrieving the binding from that view finds this instance.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Runs after the field initializer, so the all-ones starting value of mDirtyFlags is replaced
    // by the single bit.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0 is used because there are no variables to track separately.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts any variable id, stores nothing and reports it as set.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so no change ever asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and zeroed under the lock, so a concurrent invalidateAll that sets a
      // fresh bit is seen by the next pass. No view depends on the copied value.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // batch finished
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
