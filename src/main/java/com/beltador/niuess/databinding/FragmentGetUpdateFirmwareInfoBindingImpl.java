/*
 * Looks up the root and fourteen views by id in one pass and hands them to the superclass fields,
 * which other code then drives directly. No observable fields are registered, so the dirty mask
 * only tracks the full invalidation from invalidateAll. executeBindings just takes that flag and
 * clears it.
 */
package com.beltador.niuess.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltador.niuess.R;

/**
 * Concrete binding for fragment_get_update_firmware_info. The layout declares no variables, so only
 * the views are looked up.
 */
public class FragmentGetUpdateFirmwareInfoBindingImpl extends FragmentGetUpdateFirmwareInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no included layouts, mapBindings fills only the root slot and the id slots.
        sIncludes = null;
        // Each id maps to its slot in the array. Slot 0 is the root, so these take slots 1 to 14,
        // which gives the 15 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.firmwareGettingInfoCl, 2);
        sViewsWithIds.put(R.id.firmwareGettingInfoLine, 3);
        sViewsWithIds.put(R.id.firmwareInfoGettingIv, 4);
        sViewsWithIds.put(R.id.firmwareInfoGettingTv, 5);
        sViewsWithIds.put(R.id.firmwareInfoCl, 6);
        sViewsWithIds.put(R.id.firmwareInfoPicIv, 7);
        sViewsWithIds.put(R.id.firmwareInfoNameTv, 8);
        sViewsWithIds.put(R.id.firmwareInfoNewVersionNameTv, 9);
        sViewsWithIds.put(R.id.firmwareInfoNewVersionSizeTv, 10);
        sViewsWithIds.put(R.id.updatePb, 11);
        sViewsWithIds.put(R.id.updateDownloadTapView, 12);
        sViewsWithIds.put(R.id.updateDownloadTv, 13);
        sViewsWithIds.put(R.id.updatePerformTapView, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentGetUpdateFirmwareInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns a 15-slot array, and the private constructor reads every slot from
        // it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentGetUpdateFirmwareInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no local fields are observed. Arguments follow the superclass parameters,
        // not the slot numbers: slot 2 is passed first and slot 1 tenth.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.view.View) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[7]
            , (com.beltador.niuess.view.CustomTitleBar) bindings[1]
            , (com.beltador.niuess.view.TapView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ProgressBar) bindings[11]
            , (com.beltador.niuess.view.TapView) bindings[14]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root container's marker tag before setRootTag attaches this binding to the
        // root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the mask to 0x1, so hasPendingBindings reports true until the first
        // executeBindings.
        invalidateAll();
    }

    /**
     * Bit 0 is the only flag. Setting it and calling requestRebind schedules one bind pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Stays true from construction or invalidateAll until the next executeBindings clears the
     * mask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for any variable id without storing anything.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * With no observed fields, this method never reports a change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and zeroes the mask under the lock. hasPendingBindings then returns false until
     * invalidateAll is called again.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
