/*
 * Binds activity_mine_setting, a ConstraintLayout root holding a title bar, a content column with
 * an avatar and list, three bottom background views and a quit button. mapBindings resolves eight
 * ids into a nine-slot array, and the private constructor casts each into the superclass's
 * parameter order. A one-bit dirty flag, guarded by this object's lock, records whether a rebind
 * is pending.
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
 * Concrete binding for activity_mine_setting. The layout declares no variables, so only the views
 * are looked up.
 */
public class ActivityMineSettingBindingImpl extends ActivityMineSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.content_ll, 2);
        sViewsWithIds.put(R.id.avatar, 3);
        sViewsWithIds.put(R.id.recycle, 4);
        sViewsWithIds.put(R.id.bottomBackgroundTop, 5);
        sViewsWithIds.put(R.id.bottomBackground, 6);
        sViewsWithIds.put(R.id.bottomBackgroundBottom, 7);
        // Eight ids take slots 1 to 8; R.id.quit maps to 8 and becomes the MaterialButton cast
        // below.
        sViewsWithIds.put(R.id.quit, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityMineSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus eight ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityMineSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Superclass order is avatar (3), bottomBackground (6), bottomBackgroundBottom (7),
        // bottomBackgroundTop (5), content_ll (2), quit (8), recycle (4), title (1), which is
        // alphabetical rather than slot order.
        super(bindingComponent, root, 0
            , (com.beltador.niuess.view.CircleImageView) bindings[3]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.beltador.niuess.view.CustomTitleBar) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that a first bind pass gets scheduled.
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
                // The flag starts as all ones, so this is already true before invalidateAll runs.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Any id and value are reported as set.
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
            // Resets under the same lock that invalidateAll takes.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
