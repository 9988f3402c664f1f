/*
 * Connects the module_scale layout to its included scale_view binding and keeps that child binding
 * in step with the parent. mapBindings fills a three-slot array: slot 0 holds the root
 * RelativeLayout, slot 1 holds a FrameLayout and slot 2 holds the ScaleViewBinding built for the
 * include. The constructor registers scale as a contained binding and marks everything dirty.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each forward to scale,
 * so the child is invalidated, checked, given a lifecycle owner and rebound together with this
 * binding.
 */
package com.beltador.niuess.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ModuleScaleBindingImpl extends ModuleScaleBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The array size 3 matches the slot count passed to mapBindings; one IncludedLayouts entry
        // is needed per slot.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        // The include sits inside the view in slot 1 (the FrameLayout); the include tagged
        // scale_view is placed in slot 2 and inflated from R.layout.scale_view.
        sIncludes.setIncludes(1, 
            new String[] {"scale_view"},
            new int[] {2},
            new int[] {com.beltador.niuess.R.layout.scale_view});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;

    public ModuleScaleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 covers slot 0 (root), slot 1 (the FrameLayout holding the include) and slot
        // 2 (the included binding).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ModuleScaleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is declared, the included binding at field id 0, which is the id that
        // onFieldChange switches on.
        super(bindingComponent, root, 1
            , (com.beltador.niuess.databinding.ScaleViewBinding) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        // setContainedBinding links scale to this binding as its container, which is why the later
        // calls can drive scale through this binding.
        setContainedBinding(this.scale);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is flag 1, the general flag; flag 0 is left for changes reported by scale.
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated as well, so a full rebind also refreshes the scale_view views.
        scale.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here even when this binding's own flags are
        // 0.
        if (scale.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The owner is forwarded so that any lifecycle-aware data in scale_view follows the same
        // owner as this binding.
        scale.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeScale((com.beltador.niuess.databinding.ScaleViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeScale(com.beltador.niuess.databinding.ScaleViewBinding Scale, int fieldId) {
        // field id 0 means any property of the included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // This sets flag 0 by OR-ing it in; for example, 0x2 after the constructor
                    // becomes 0x3, and executeBindings then resets the flags to 0.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The child's bindings run on every pass, whichever dirty bits were set.
        executeBindingsOn(scale);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): scale
        flag 1 (0x2L): null
    flag mapping end*/
}
