/*
 * Binds the device detail screen's layout to typed view fields. A static table gives each view
 * that has an id a slot, and the constructor has the data binding library walk the inflated tree
 * into a 26-slot array. The slots are then passed to the parent constructor in its own parameter
 * order. Nothing is observed and no variable is stored, so the dirty-flag cycle of invalidateAll,
 * hasPendingBindings and executeBindings only sets and clears one bit and never writes to a view.
 */
package com.beltador.niuess.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.beltador.niuess.R;

public class ActivityDeviceDetailBindingImpl extends ActivityDeviceDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers are indexes into the array built by mapBindings, and slot 0 holds the root.
        // Ids therefore start at 1, and the highest, 25, fits the size of 26 given in the
        // constructor; adding a view with an id means a new entry here and a larger size.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.title_bar_title, 3);
        sViewsWithIds.put(R.id.serial, 4);
        sViewsWithIds.put(R.id.statusLayout, 5);
        sViewsWithIds.put(R.id.connect, 6);
        sViewsWithIds.put(R.id.charge, 7);
        sViewsWithIds.put(R.id.using, 8);
        sViewsWithIds.put(R.id.use, 9);
        sViewsWithIds.put(R.id.detail, 10);
        sViewsWithIds.put(R.id.batteryView, 11);
        sViewsWithIds.put(R.id.availableTime, 12);
        sViewsWithIds.put(R.id.temperature, 13);
        sViewsWithIds.put(R.id.unit, 14);
        sViewsWithIds.put(R.id.outPut, 15);
        sViewsWithIds.put(R.id.inPut, 16);
        sViewsWithIds.put(R.id.zlOpenLayout, 17);
        sViewsWithIds.put(R.id.zlCloseLayout, 18);
        sViewsWithIds.put(R.id.jlOpenLayout, 19);
        sViewsWithIds.put(R.id.jlCloseLayout, 20);
        sViewsWithIds.put(R.id.lightLayout, 21);
        sViewsWithIds.put(R.id.dt, 22);
        sViewsWithIds.put(R.id.weak, 23);
        sViewsWithIds.put(R.id.strong, 24);
        sViewsWithIds.put(R.id.sos, 25);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityDeviceDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings has to fill the array before this object exists, so the work is split
        // between a public and a private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ActivityDeviceDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields. The casts follow the parent's parameter
        // order, not slot order, so bindings[12] is the first view argument.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[2]
            , (com.beltador.niuess.view.BatteryView) bindings[11]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.CheckBox) bindings[22]
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (android.widget.CheckBox) bindings[25]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.CheckBox) bindings[24]
            , (android.widget.TextView) bindings[13]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.CheckBox) bindings[23]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[17]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root's tag is cleared once mapping has read it, and setRootTag then records this
        // binding on the root view so a later bind on that view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of the dirty flags with the single bit 0x1 and
        // schedules the first pass.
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
        // Any id is accepted without storing the value, and the result is true in every case.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for any input, so no field change marks this binding dirty through this
        // path.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are read and zeroed under the lock, so hasPendingBindings reports false
        // afterwards; this pass writes to no view.
        long dirtyFlags = 0;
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
