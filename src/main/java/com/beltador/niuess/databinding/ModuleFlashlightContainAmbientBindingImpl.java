/*
 * Wires the six views of module_flashlight_contain_ambient into the abstract binding's fields.
 * mapBindings walks the root and fills a seven-slot array: slot 0 holds the root FrameLayout, and
 * slots 1 to 6 hold the views whose ids are registered in sViewsWithIds. The private constructor
 * casts each slot and passes it to the parent constructor in that constructor's parameter order.
 * The layout has no variables or observed fields, so the single dirty bit only records that a
 * first pass is pending, and executeBindings clears that bit without changing any view.
 */
package com.beltador.niuess.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltador.niuess.R;

public class ModuleFlashlightContainAmbientBindingImpl extends ModuleFlashlightContainAmbientBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings returns; for example,
        // R.id.sdt lands in bindings[6], which the constructor then passes as the sdt argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.weak, 1);
        sViewsWithIds.put(R.id.strong, 2);
        sViewsWithIds.put(R.id.sos, 3);
        sViewsWithIds.put(R.id.separator, 4);
        sViewsWithIds.put(R.id.ambient, 5);
        sViewsWithIds.put(R.id.sdt, 6);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ModuleFlashlightContainAmbientBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 is the root slot plus six mapped ids, so it must stay one more than the
        // highest slot index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ModuleFlashlightContainAmbientBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is observed, so no change notification can reach
        // onFieldChange with a real field.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.CheckBox) bindings[6]
            , (android.view.View) bindings[4]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.CheckBox) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // mapBindings uses the tag only to locate the view, so the tag is cleared once the view
        // has been found.
        this.mboundView0.setTag(null);
        // setRootTag stores this binding on the root view, so a later lookup of the binding for
        // that view returns this instance.
        setRootTag(root);
        // This marks the binding dirty so that the first executePendingBindings call runs
        // executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only defined flag, so a plain assignment sets the complete dirty
                // state.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The result stays true from invalidateAll until executeBindings resets the flags to
            // 0.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and reset under one lock, so a flag that another thread sets after
        // the reset survives for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
