/*
 * Builds the concrete binding for the left-hand scale layout. mapBindings walks the inflated tree
 * once and fills a 17-slot array with the root and sixteen id-bearing views. The private
 * constructor hands those to the parent in its alphabetical parameter order by fixed slot. With no
 * variables or observed fields, the only state is a dirty flag: invalidateAll sets it and requests
 * a rebind, executeBindings clears it, and hasPendingBindings reports it, each under the instance
 * lock.
 */
package com.beltador.niuess.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.beltador.niuess.R;

public class ScaleViewLeftBindingImpl extends ScaleViewLeftBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each view id gets a slot starting at 1, because slot 0 is the root. Slots follow the order
     * listed here, not the field names: scale10 is 12 and scaleCTv is 15 while scaleCIv is 16. Any
     * change must be matched in the constructor's casts.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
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
        sViewsWithIds.put(R.id.scaleCTv, 15);
        sViewsWithIds.put(R.id.scaleCIv, 16);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ScaleViewLeftBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 17 is one root slot plus the sixteen ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ScaleViewLeftBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument reads the slot its id was given. For example, indicate is passed first but
        // maps to 13, so bindings[13] becomes indicate, and scale1Tv maps to 14. The 0 says no
        // observable fields are tracked.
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
        // Clears the root's own tag after mapping. setRootTag then links the root view to this
        // binding for later lookups.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules its first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the flag under the lock stops it from racing with executeBindings, which
                // reads and zeroes the same field.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a requested rebind has not yet run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed (local field count 0), so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags in one locked step makes hasPendingBindings false until
            // the next invalidateAll.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
