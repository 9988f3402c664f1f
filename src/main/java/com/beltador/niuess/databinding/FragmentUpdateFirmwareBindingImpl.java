/*
 * Concrete binding for the firmware-update layout. A static table maps each view id to a slot in
 * an array, and mapBindings fills that array from the inflated tree. The private constructor then
 * casts each slot into the matching superclass field. No variables or observable fields are bound,
 * so the dirty-flag methods only track whether a rebind is pending, and executeBindings clears
 * that state without touching any view. Construction ends by tagging the root and requesting a
 * first rebind.
 */
package com.beltador.niuess.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltador.niuess.R;

public class FragmentUpdateFirmwareBindingImpl extends FragmentUpdateFirmwareBinding {

    /**
     * Null because this layout brings in no other binding layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its index in the bindings array. Index 0 is kept for the root, so
        // ids start at 1. For example, R.id.progress maps to 5, and bindings[5] becomes the
        // progress field.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.firmware_update_progressing_cl, 2);
        sViewsWithIds.put(R.id.centerUpdatingLine, 3);
        sViewsWithIds.put(R.id.firmwareUpdatingIv, 4);
        sViewsWithIds.put(R.id.progress, 5);
        sViewsWithIds.put(R.id.firmwareUpdatingTitleTv, 6);
        sViewsWithIds.put(R.id.firmwareUpdatingDescriptionTv, 7);
        sViewsWithIds.put(R.id.firmwareUpdateSuccessCl, 8);
        sViewsWithIds.put(R.id.centerSuccessLine, 9);
        sViewsWithIds.put(R.id.firmwareUpdateSuccessIv, 10);
        sViewsWithIds.put(R.id.firmwareUpdateSuccessTitleTv, 11);
        sViewsWithIds.put(R.id.firmwareUpdateSuccessDescriptionTv, 12);
        sViewsWithIds.put(R.id.finish, 13);
        sViewsWithIds.put(R.id.firmwareUpdateFailCl, 14);
        sViewsWithIds.put(R.id.centerFailLine, 15);
        sViewsWithIds.put(R.id.firmwareUpdateFailIv, 16);
        sViewsWithIds.put(R.id.firmwareUpdateFailTitleTv, 17);
        sViewsWithIds.put(R.id.firmwareUpdateFailDescriptionTv, 18);
        sViewsWithIds.put(R.id.reTry, 19);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentUpdateFirmwareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size is 20: the root at index 0 plus the 19 ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentUpdateFirmwareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass parameter order, not in index order. For example,
        // centerFailLine comes first and is read from bindings[15]. The 0 tells the base class
        // there are no observable fields to watch, which matches onFieldChange.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[3]
            , (com.beltador.niuess.view.TapView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (com.beltador.niuess.view.BubbleProgressView) bindings[5]
            , (com.beltador.niuess.view.TapView) bindings[19]
            , (com.beltador.niuess.view.CustomTitleBar) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's view tag once mapBindings has read it.
        this.mboundView0.setTag(null);
        // Tags root with this binding so that a later bind or lookup on that view returns this
        // instance.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets the single dirty bit under the same lock that hasPendingBindings and
        // executeBindings use, then asks the library to run executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The flag starts with all bits set and is set to 0x1 by invalidateAll. So this returns
        // true from creation until executeBindings next clears it.
        synchronized(this) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing the flags here is what ends the pending state started by invalidateAll or by
            // the all-ones starting value.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
