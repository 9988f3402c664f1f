/*
 * Binds the connected in/out tab layout: a ConstraintLayout root with eight children that have
 * ids, including a Group, several TextViews and an ImageView named line. One mapBindings walk
 * fills a 9-slot array, and the constructor casts each slot to the type the parent constructor
 * expects. After that the binding only tracks a dirty flag under its own lock. executeBindings
 * resets the flag and touches no view.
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
 * Concrete binding for module_in_out_tab_connect. The layout declares no variables, so only the
 * views are looked up.
 */
public class ModuleInOutTabConnectBindingImpl extends ModuleInOutTabConnectBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots run from 1 to 8 in this order, but they reach the parent in a different order:
        // endurance (slot 6) is passed first and offline (slot 1) fifth. Changing a slot number
        // here means changing the matching cast below.
        sViewsWithIds.put(R.id.offline, 1);
        sViewsWithIds.put(R.id.outTotalPower, 2);
        sViewsWithIds.put(R.id.outUnit, 3);
        sViewsWithIds.put(R.id.outputPowerTip, 4);
        sViewsWithIds.put(R.id.line, 5);
        sViewsWithIds.put(R.id.endurance, 6);
        sViewsWithIds.put(R.id.enduranceUnit, 7);
        sViewsWithIds.put(R.id.enduranceTip, 8);
    }

    public ModuleInOutTabConnectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the root in slot 0 plus the eight ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ModuleInOutTabConnectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.Group) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // This is the inherited root field, not the parameter of the same name. Its layout tag is
        // cleared before setRootTag links this binding to the view.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
