/*
 * Binds the USB module layout: a ConstraintLayout root with a usbTitle TextView and four
 * CheckBoxes with ids usb1Cb, usb2Cb, typeC1Cb and typeC2Cb. The root itself goes to the parent
 * constructor, so this class keeps no private view field. After construction the binding only
 * sets, reads and clears one dirty flag under its own lock. executeBindings updates no view.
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
 * Concrete binding for module_usb. The layout declares no variables, so only the views are looked
 * up.
 */
public class ModuleUsbBindingImpl extends ModuleUsbBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.usbTitle, 1);
        // Slots 2 to 5 are the checkboxes. The parent takes the root first, then the typeC boxes
        // (slots 4 and 5), then the usb boxes (slots 2 and 3), and the title from slot 1 last.
        sViewsWithIds.put(R.id.usb1Cb, 2);
        sViewsWithIds.put(R.id.usb2Cb, 3);
        sViewsWithIds.put(R.id.typeC1Cb, 4);
        sViewsWithIds.put(R.id.typeC2Cb, 5);
    }

    public ModuleUsbBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus five ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ModuleUsbBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // This is the inherited root field rather than the parameter. Its layout tag is cleared
        // before setRootTag stores this binding on it.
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
