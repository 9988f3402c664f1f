/*
 * Concrete binding for activity_verification_login. One call to mapBindings walks the root view
 * and fills a fourteen-slot array: slot 0 is the root LinearLayout and slots 1 to 13 are the
 * id-bearing views listed in sViewsWithIds. The private constructor casts those slots and passes
 * them to the parent in alphabetical argument order. Rebinding is tracked by a single lock-guarded
 * dirty-flag word: invalidateAll sets it, executeBindings clears it and hasPendingBindings reads
 * it.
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
 * Concrete binding for activity_verification_login. The layout declares no variables, so only the
 * views are looked up.
 */
public class ActivityVerificationLoginBindingImpl extends ActivityVerificationLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers follow the order of the ids listed, starting at 1 because slot 0 is the
        // root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.left, 1);
        sViewsWithIds.put(R.id.tv_break, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.phoneNumber, 4);
        sViewsWithIds.put(R.id.clear, 5);
        sViewsWithIds.put(R.id.error_tip, 6);
        sViewsWithIds.put(R.id.verification, 7);
        sViewsWithIds.put(R.id.getCode, 8);
        sViewsWithIds.put(R.id.error_code, 9);
        sViewsWithIds.put(R.id.login, 10);
        sViewsWithIds.put(R.id.pwdLogin, 11);
        sViewsWithIds.put(R.id.registerLayout, 12);
        sViewsWithIds.put(R.id.register, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityVerificationLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 14 covers the root plus thirteen mapped ids; it must stay greater than the highest
        // slot number used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityVerificationLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are taken from the slots by name. For example, R.id.clear maps to 5, so
        // bindings[5] is the first argument; registerLayout (slot 12) comes before tvBreak (slot
        // 2) because the parameters are alphabetical.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[10]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.EditText) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root LinearLayout's plain tag once the lookup is finished.
        this.mboundView0.setTag(null);
        // Ties this binding to the root view so that later bind calls on it find the same
        // instance.
        setRootTag(root);
        // Schedules the first binding pass by marking the binding dirty.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are set to just bit 0, dropping any other bits; requestRebind is
                // called after the lock is released.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Any nonzero value counts as a pending binding.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for any variableId and keeps nothing.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a field change never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy and the reset are one locked step, so a concurrent invalidateAll is not
            // lost; the copy updates no view.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
