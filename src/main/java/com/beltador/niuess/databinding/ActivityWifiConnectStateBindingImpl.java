/*
 * Turns an inflated root view into a ready binding: one walk of the view tree fills seven slots,
 * and the constructor casts them into the superclass fields. Three of those slots hold bindings
 * for the same item_configuration_order layout. The parent keeps a 64-bit dirty mask under its own
 * lock. Bits 0 to 2 are set when an include reports a whole-object change, and bit 3 is set by
 * invalidateAll. Invalidation, pending checks, the lifecycle owner and binding execution are each
 * passed on to the three includes, so callers only need to drive this object.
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
 * Concrete binding for activity_wifi_connect_state; forwards rebinds and the lifecycle owner to its
 * included bindings.
 */
public class ActivityWifiConnectStateBindingImpl extends ActivityWifiConnectStateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots in all: index 0 is the root, 1 is the inner LinearLayout, 2 to 4 are the
        // includes, and 5 and 6 are the id views below. This size must match the 7 passed to
        // mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The three includes sit inside the view at slot 1 and are stored at slots 2, 3 and 4, in
        // that order.
        sIncludes.setIncludes(1,
            new String[] {"item_configuration_order", "item_configuration_order", "item_configuration_order"},
            new int[] {2, 3, 4},
            new int[] {R.layout.item_configuration_order, R.layout.item_configuration_order, R.layout.item_configuration_order});
        // Views that are found only by id go into the slots after the includes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.wifiConfigurationAnima, 5);
        sViewsWithIds.put(R.id.completeState, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityWifiConnectStateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the array that the private constructor
        // unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityWifiConnectStateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 reserves one observed local field per include, matching the three cases in
        // onFieldChange. The casts follow the superclass parameter order, so the slot indices are
        // not in sequence.
        super(bindingComponent, root, 3
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (com.beltador.niuess.databinding.ItemConfigurationOrderBinding) bindings[2]
            , (com.beltador.niuess.databinding.ItemConfigurationOrderBinding) bindings[4]
            , (com.beltador.niuess.databinding.ItemConfigurationOrderBinding) bindings[3]
            , (android.widget.ImageView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the binding marker tag the container carried from inflation. setRootTag later
        // marks the root with this binding instead.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Links each include to this binding, so a rebind requested by an include is routed
        // through the parent rather than scheduled on its own.
        setContainedBinding(this.includeConfigurationOne);
        setContainedBinding(this.includeConfigurationTwo);
        setContainedBinding(this.includeConfigurationThree);
        setRootTag(root);
        // Forces the first bind: the mask becomes 0x8 and every include is invalidated.
        invalidateAll();
    }

    /**
     * Assigns bit 3 (0x8) outright, so any earlier bits are replaced rather than OR-ed in. All
     * three includes are then marked dirty before one rebind is requested for the whole tree.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        includeConfigurationOne.invalidateAll();
        includeConfigurationTwo.invalidateAll();
        includeConfigurationThree.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true if this binding or any include still has work. For example, a mask of 0 with
     * include two dirty still gives true. The lock is released before the includes are asked, so
     * their own locking is not nested inside this one.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeConfigurationOne.hasPendingBindings()) {
            return true;
        }
        if (includeConfigurationTwo.hasPendingBindings()) {
            return true;
        }
        if (includeConfigurationThree.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Reports true for any variable id; nothing is stored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Passes the same owner, null included, to all three includes after setting it on this
     * binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeConfigurationOne.setLifecycleOwner(lifecycleOwner);
        includeConfigurationTwo.setLifecycleOwner(lifecycleOwner);
        includeConfigurationThree.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId is the slot each include was registered under: 0, 1 or 2. Any other id returns
     * false and leaves the mask untouched.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeConfigurationOne((com.beltador.niuess.databinding.ItemConfigurationOrderBinding) object, fieldId);
            case 1 :
                return onChangeIncludeConfigurationTwo((com.beltador.niuess.databinding.ItemConfigurationOrderBinding) object, fieldId);
            case 2 :
                return onChangeIncludeConfigurationThree((com.beltador.niuess.databinding.ItemConfigurationOrderBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) sets bit 0 and returns true; other field ids are
     * ignored. For example, a mask of 0x8 becomes 0x9.
     */
    private boolean onChangeIncludeConfigurationOne(com.beltador.niuess.databinding.ItemConfigurationOrderBinding IncludeConfigurationOne, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as above, for bit 1 (0x2).
     */
    private boolean onChangeIncludeConfigurationTwo(com.beltador.niuess.databinding.ItemConfigurationOrderBinding IncludeConfigurationTwo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as above, for bit 2 (0x4).
     */
    private boolean onChangeIncludeConfigurationThree(com.beltador.niuess.databinding.ItemConfigurationOrderBinding IncludeConfigurationThree, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and zeroes the mask under the lock, so changes reported during the pass land in a
     * fresh mask. It then runs the pending bindings of each include in the order one, two, three.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(includeConfigurationOne);
        executeBindingsOn(includeConfigurationTwo);
        executeBindingsOn(includeConfigurationThree);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeConfigurationOne
        flag 1 (0x2L): includeConfigurationTwo
        flag 2 (0x4L): includeConfigurationThree
        flag 3 (0x8L): null
    flag mapping end*/
}
