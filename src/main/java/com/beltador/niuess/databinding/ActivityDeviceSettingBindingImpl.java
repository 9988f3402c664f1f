/*
 * Concrete binding for activity_device_setting. It finds the views that carry IDs once, hands them
 * to the parent's fields, and runs a rebind cycle that writes nothing. The public constructor has
 * mapBindings fill an array in which each view sits at the index sViewsWithIds gives its ID. The
 * private constructor then unpacks that array by index into the parent constructor. The layout
 * binds no variables or observable fields, so the dirty flag only records whether a rebind is
 * pending: invalidateAll sets it and requests a rebind, and executeBindings clears it.
 */
package com.beltador.niuess.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltador.niuess.R;

public class ActivityDeviceSettingBindingImpl extends ActivityDeviceSettingBinding {

    /**
     * Null because no included layouts need their own bindings mapped.
     */
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view ID to its slot in the bindings array. Slot 0 is reserved for the root, so
        // the 28 IDs occupy slots 1 through 28.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.changeDeviceName, 2);
        sViewsWithIds.put(R.id.changeDeviceNameTitleTv, 3);
        sViewsWithIds.put(R.id.deviceName, 4);
        sViewsWithIds.put(R.id.deviceNameArrowIv, 5);
        sViewsWithIds.put(R.id.upperLimit, 6);
        sViewsWithIds.put(R.id.percent, 7);
        sViewsWithIds.put(R.id.lowCharge, 8);
        sViewsWithIds.put(R.id.lowChargeCb, 9);
        sViewsWithIds.put(R.id.lineDCMode, 10);
        sViewsWithIds.put(R.id.RlDCMode, 11);
        sViewsWithIds.put(R.id.chargeType, 12);
        sViewsWithIds.put(R.id.chargeTypeChoice, 13);
        sViewsWithIds.put(R.id.chargeTypeValue, 14);
        sViewsWithIds.put(R.id.soundCb, 15);
        sViewsWithIds.put(R.id.wifiAccess, 16);
        sViewsWithIds.put(R.id.internetAccess, 17);
        sViewsWithIds.put(R.id.standbyTime, 18);
        sViewsWithIds.put(R.id.standbyTimeValue, 19);
        sViewsWithIds.put(R.id.screenRestTime, 20);
        sViewsWithIds.put(R.id.screenRestTimeValue, 21);
        sViewsWithIds.put(R.id.breathScreenCb, 22);
        sViewsWithIds.put(R.id.help, 23);
        sViewsWithIds.put(R.id.specifications, 24);
        sViewsWithIds.put(R.id.firmware, 25);
        sViewsWithIds.put(R.id.upgradeFirmwareTips, 26);
        sViewsWithIds.put(R.id.upgradeFirmwareTabIv, 27);
        sViewsWithIds.put(R.id.unBind, 28);
    }
    // views
    @NonNull
    private final RelativeLayout rootView;

    public ActivityDeviceSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is the array length: the root at index 0 plus 28 ID'd views. It must stay above the
        // highest slot in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private ActivityDeviceSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order. For example, RlDCMode
        // comes first but is read from slot 11 because R.id.RlDCMode was put at 11, and
        // breathScreenCb comes from slot 22. The 0 is the local field count, matching
        // onFieldChange, which never observes anything.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.Switch) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.Switch) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.Switch) bindings[15]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (com.beltador.niuess.view.CustomTitleBar) bindings[1]
            , (android.widget.TextView) bindings[28]
            , (android.widget.ImageView) bindings[27]
            , (android.view.View) bindings[26]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[16]
            );
        // Slot 0 is always the root view that mapBindings was given, a RelativeLayout in this
        // layout.
        this.rootView = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's plain tag; setRootTag then records this binding on the root so it can
        // be found from the view later.
        this.rootView.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and schedules a rebind, so hasPendingBindings reports true until
        // that pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag used, since there are no variables to mark separately.
                mDirtyFlags = 0x1L;
        }
        // Requested after leaving the synchronized block, so scheduling does not hold this
        // binding's lock.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts. Right after construction mDirtyFlags is 0x1, so this returns
            // true until executeBindings resets it to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId and stores nothing, since the layout declares no
        // variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The parent was given 0 local fields, so there is no observable for this to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the same lock invalidateAll uses, so a concurrent
        // invalidate is either taken by this pass or left set for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
