/*
 * Builds the activity_search_bluetooth_device binding, which nests three included-layout bindings
 * inside a FrameLayout and observes them as local fields 0 to 2. mapBindings fills a 10-slot
 * array: slot 0 is the root LinearLayout, slot 1 the FrameLayout, slots 2 to 4 the included
 * bindings and slots 5 to 9 the views with ids. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each act on this binding and also on the three children.
 * onFieldChange turns a whole-binding change in a child into that child's dirty bit.
 */
package com.beltador.niuess.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltador.niuess.BR;
import com.beltador.niuess.R;

/**
 * Concrete binding for activity_search_bluetooth_device; forwards rebinds and the lifecycle owner
 * to its included bindings.
 */
public class ActivitySearchBluetoothDeviceBindingImpl extends ActivitySearchBluetoothDeviceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 10 is the array size. setIncludes puts the includes inside slot 1, and its three arrays
        // line up by position: for example subview_scan_empty fills slot 3 using
        // R.layout.subview_scan_empty.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(1,
            new String[] {"subview_scanning_and_result_list", "subview_scan_empty", "subview_scan_no_open"},
            new int[] {2, 3, 4},
            new int[] {R.layout.subview_scanning_and_result_list, R.layout.subview_scan_empty, R.layout.subview_scan_no_open});
        // Plain views start at slot 5, after the root, the FrameLayout and the three includes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(R.id.back, 6);
        sViewsWithIds.put(R.id.setting, 7);
        sViewsWithIds.put(R.id.scan_text, 8);
        sViewsWithIds.put(R.id.scan_text_refresh, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;

    public ActivitySearchBluetoothDeviceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivitySearchBluetoothDeviceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observed local fields, one per included binding, numbered as in the switch in
        // onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[6]
            , (com.beltador.niuess.databinding.SubviewScanningAndResultListBinding) bindings[2]
            , (com.beltador.niuess.databinding.SubviewScanEmptyBinding) bindings[3]
            , (com.beltador.niuess.databinding.SubviewScanNoOpenBinding) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Links each included binding to this one, so a rebind the child requests is routed
        // through this binding.
        setContainedBinding(this.scanComplete);
        setContainedBinding(this.scanEmpty);
        setContainedBinding(this.scanNoOpen);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the bit for this binding itself; the child bits 0x1 to 0x4 stay clear
                // because each child is invalidated directly below.
                mDirtyFlags = 0x8L;
        }
        scanComplete.invalidateAll();
        scanEmpty.invalidateAll();
        scanNoOpen.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Children are checked only when this binding's own flags are zero; the first child with
        // pending work ends the search.
        if (scanComplete.hasPendingBindings()) {
            return true;
        }
        if (scanEmpty.hasPendingBindings()) {
            return true;
        }
        if (scanNoOpen.hasPendingBindings()) {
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
        // Each child gets the same owner, so the included bindings follow the same lifecycle as
        // this one.
        scanComplete.setLifecycleOwner(lifecycleOwner);
        scanEmpty.setLifecycleOwner(lifecycleOwner);
        scanNoOpen.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0, 1 and 2 are scanComplete, scanEmpty and scanNoOpen; any other id returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeScanComplete((com.beltador.niuess.databinding.SubviewScanningAndResultListBinding) object, fieldId);
            case 1 :
                return onChangeScanEmpty((com.beltador.niuess.databinding.SubviewScanEmptyBinding) object, fieldId);
            case 2 :
                return onChangeScanNoOpen((com.beltador.niuess.databinding.SubviewScanNoOpenBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeScanComplete(com.beltador.niuess.databinding.SubviewScanningAndResultListBinding ScanComplete, int fieldId) {
        // Only a whole-binding change (BR._all) counts; returning true signals that a rebind is
        // needed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeScanEmpty(com.beltador.niuess.databinding.SubviewScanEmptyBinding ScanEmpty, int fieldId) {
        // Example: scanEmpty reports BR._all, localFieldId 1 lands here, flags 0 become 0x2, and
        // hasPendingBindings turns true.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeScanNoOpen(com.beltador.niuess.databinding.SubviewScanNoOpenBinding ScanNoOpen, int fieldId) {
        // Any other fieldId leaves the flags unchanged and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The same lock as the flag setters, so a bit set during this swap is not cleared unseen.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each child is asked to run its own pending bindings, in field order, whatever bits were
        // read above.
        executeBindingsOn(scanComplete);
        executeBindingsOn(scanEmpty);
        executeBindingsOn(scanNoOpen);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): scanComplete
        flag 1 (0x2L): scanEmpty
        flag 2 (0x4L): scanNoOpen
        flag 3 (0x8L): null
    flag mapping end*/
}
