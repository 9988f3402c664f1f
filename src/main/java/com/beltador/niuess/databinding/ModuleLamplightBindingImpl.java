/*
 * Binds the lamplight module layout. The ConstraintLayout root holds a title TextView, an
 * ambientState TextView, an ImageView named line, and a HorizontalScrollView. It also holds a
 * LinearLayout colorGroup with six color CheckBoxes, two ImageViews named transparentStart and
 * transparentEnd, and a Group. A single mapBindings walk fills a 15-slot array. The constructor
 * hands fourteen children to the parent and keeps the root in mboundView0. The only later state is
 * mDirtyFlags, guarded by this object's lock, which executeBindings just clears.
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
 * Concrete binding for module_lamplight. The layout declares no variables, so only the views are
 * looked up.
 */
public class ModuleLamplightBindingImpl extends ModuleLamplightBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots follow this list from 1 to 14, but the parent receives them in another order. It
        // starts with ambientState (slot 2) and ends with transparentStart (slot 12), so any
        // renumbering must be mirrored in the casts below.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.ambientState, 2);
        sViewsWithIds.put(R.id.line, 3);
        sViewsWithIds.put(R.id.scrollView, 4);
        sViewsWithIds.put(R.id.colorGroup, 5);
        sViewsWithIds.put(R.id.color1, 6);
        sViewsWithIds.put(R.id.color2, 7);
        sViewsWithIds.put(R.id.color3, 8);
        sViewsWithIds.put(R.id.color4, 9);
        sViewsWithIds.put(R.id.color5, 10);
        sViewsWithIds.put(R.id.color6, 11);
        sViewsWithIds.put(R.id.transparentStart, 12);
        sViewsWithIds.put(R.id.transparentEnd, 13);
        sViewsWithIds.put(R.id.groupAmbient, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ModuleLamplightBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 covers slot 0 for the root plus the fourteen ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ModuleLamplightBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class there are no observable fields, which matches onFieldChange
        // always returning false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.CheckBox) bindings[11]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.constraintlayout.widget.Group) bindings[14]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.HorizontalScrollView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[12]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's layout tag now that the walk has found it. setRootTag then stores this
        // binding on the root view.
        this.mboundView0.setTag(null);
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
