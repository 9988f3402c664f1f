/*
 * Wires the operation screen's layout, which nests nine module layouts, into the fields declared
 * by its parent and keeps the nested bindings in step with it. Static tables record which slots
 * hold plain views and which container slots host which included layouts. The constructor maps the
 * inflated tree into 24 slots, clears the container tags and registers each nested binding as
 * contained by this one. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings
 * repeat their work on all nine nested bindings, and onFieldChange turns a whole-object change of
 * a nested binding into one bit of mDirtyFlags.
 */
package com.beltador.niuess.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.beltador.niuess.BR;
import com.beltador.niuess.R;

public class ActivityDeviceNewOperationBindingImpl extends ActivityDeviceNewOperationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 24 is the slot count and matches the size passed to mapBindings. Each setIncludes
        // call names a container slot, the include tags inside it, the slots their bindings go to
        // and the layouts they use; for example, the container in slot 1 holds module_scale, whose
        // binding lands in slot 4 and becomes moduleScaleConnect.
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        sIncludes.setIncludes(1, 
            new String[] {"module_scale"},
            new int[] {4},
            new int[] {R.layout.module_scale});
        // Slot 2 has no public field and is kept only as mboundView2. It hosts six of the nine
        // includes, in slots 5 to 10.
        sIncludes.setIncludes(2, 
            new String[] {"module_in_out_tab_connect", "module_solar_energy_input", "module_flashlight", "module_lamplight", "module_ac_output", "module_usb_contain_dc_control"},
            new int[] {5, 6, 7, 8, 9, 10},
            new int[] {R.layout.module_in_out_tab_connect, R.layout.module_solar_energy_input, R.layout.module_flashlight, R.layout.module_lamplight, R.layout.module_ac_output, R.layout.module_usb_contain_dc_control});
        // Slot 3 is moduleDCOutput, which hosts the last two includes in slots 11 and 12.
        sIncludes.setIncludes(3, 
            new String[] {"module_12v_dc", "module_usb"},
            new int[] {11, 12},
            new int[] {R.layout.module_12v_dc, R.layout.module_usb});
        // Views that have ids but are not includes take slots 13 to 23, after the root in slot 0
        // and the include slots 1 to 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleLayout, 13);
        sViewsWithIds.put(R.id.operationTitle, 14);
        sViewsWithIds.put(R.id.back, 15);
        sViewsWithIds.put(R.id.title, 16);
        sViewsWithIds.put(R.id.sn, 17);
        sViewsWithIds.put(R.id.configNet, 18);
        sViewsWithIds.put(R.id.setting, 19);
        sViewsWithIds.put(R.id.upgradeFirmwareTips, 20);
        sViewsWithIds.put(R.id.temperatureWarn, 21);
        sViewsWithIds.put(R.id.scrollView, 22);
        sViewsWithIds.put(R.id.offlineMask, 23);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    public ActivityDeviceNewOperationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 24 must cover every slot used in the tables, 0 to 23; a slot of 24 or more would
        // fall outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivityDeviceNewOperationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the number of local fields, one per nested binding, matching the localFieldId
        // cases 0 to 8 in onFieldChange.
        super(bindingComponent, root, 9
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.beltador.niuess.databinding.Module12vDcBinding) bindings[11]
            , (com.beltador.niuess.databinding.ModuleAcOutputBinding) bindings[9]
            , (android.widget.LinearLayout) bindings[3]
            , (com.beltador.niuess.databinding.ModuleFlashlightBinding) bindings[7]
            , (com.beltador.niuess.databinding.ModuleInOutTabConnectBinding) bindings[5]
            , (com.beltador.niuess.databinding.ModuleLamplightBinding) bindings[8]
            , (com.beltador.niuess.databinding.ModuleScaleBinding) bindings[4]
            , (com.beltador.niuess.databinding.ModuleSolarEnergyInputBinding) bindings[6]
            , (com.beltador.niuess.databinding.ModuleUsbBinding) bindings[12]
            , (com.beltador.niuess.databinding.ModuleUsbContainDcControlBinding) bindings[10]
            , (android.view.View) bindings[23]
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.core.widget.NestedScrollView) bindings[22]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[16]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.view.View) bindings[20]
            );
        // The root and the three containers of includes carry tags that mapping reads, and each is
        // cleared once mapping is done.
        this.connectLayout.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        // setContainedBinding makes this binding the container of each nested one, so a rebind
        // that a nested binding requests is routed through this binding.
        setContainedBinding(this.module12vDC);
        setContainedBinding(this.moduleACOutput);
        this.moduleDCOutput.setTag(null);
        setContainedBinding(this.moduleFlashlight);
        setContainedBinding(this.moduleInOutTabConnect);
        setContainedBinding(this.moduleLamplight);
        setContainedBinding(this.moduleScaleConnect);
        setContainedBinding(this.moduleSolarEnergyInputConnect);
        setContainedBinding(this.moduleUSB);
        setContainedBinding(this.moduleUSBContainDCControl);
        setRootTag(root);
        // Replaces the all-ones starting value of the flags with bit 9 only, then marks every
        // nested binding dirty and schedules a pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is bit 9, the one bit not tied to a nested binding. The nested bindings
                // are invalidated next, before requestRebind, so the scheduled pass finds all of
                // them dirty.
                mDirtyFlags = 0x200L;
        }
        moduleScaleConnect.invalidateAll();
        moduleInOutTabConnect.invalidateAll();
        moduleSolarEnergyInputConnect.invalidateAll();
        moduleFlashlight.invalidateAll();
        moduleLamplight.invalidateAll();
        moduleACOutput.invalidateAll();
        moduleUSBContainDCControl.invalidateAll();
        module12vDC.invalidateAll();
        moduleUSB.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The nested bindings are asked in turn and the first pending one ends the search. The
        // result is true when this binding or any of the nine has work outstanding.
        if (moduleScaleConnect.hasPendingBindings()) {
            return true;
        }
        if (moduleInOutTabConnect.hasPendingBindings()) {
            return true;
        }
        if (moduleSolarEnergyInputConnect.hasPendingBindings()) {
            return true;
        }
        if (moduleFlashlight.hasPendingBindings()) {
            return true;
        }
        if (moduleLamplight.hasPendingBindings()) {
            return true;
        }
        if (moduleACOutput.hasPendingBindings()) {
            return true;
        }
        if (moduleUSBContainDCControl.hasPendingBindings()) {
            return true;
        }
        if (module12vDC.hasPendingBindings()) {
            return true;
        }
        if (moduleUSB.hasPendingBindings()) {
            return true;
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
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The parent call comes first, then the same owner goes to every nested binding so that
        // any lifecycle-aware data they observe follows this binding's owner.
        super.setLifecycleOwner(lifecycleOwner);
        moduleScaleConnect.setLifecycleOwner(lifecycleOwner);
        moduleInOutTabConnect.setLifecycleOwner(lifecycleOwner);
        moduleSolarEnergyInputConnect.setLifecycleOwner(lifecycleOwner);
        moduleFlashlight.setLifecycleOwner(lifecycleOwner);
        moduleLamplight.setLifecycleOwner(lifecycleOwner);
        moduleACOutput.setLifecycleOwner(lifecycleOwner);
        moduleUSBContainDCControl.setLifecycleOwner(lifecycleOwner);
        module12vDC.setLifecycleOwner(lifecycleOwner);
        moduleUSB.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId numbers follow their own order, not the include order: 0 is moduleUSB,
        // while the scale module, first in the include tables, is 1. An id outside 0 to 8 falls
        // through and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeModuleUSB((com.beltador.niuess.databinding.ModuleUsbBinding) object, fieldId);
            case 1 :
                return onChangeModuleScaleConnect((com.beltador.niuess.databinding.ModuleScaleBinding) object, fieldId);
            case 2 :
                return onChangeModuleACOutput((com.beltador.niuess.databinding.ModuleAcOutputBinding) object, fieldId);
            case 3 :
                return onChangeModuleFlashlight((com.beltador.niuess.databinding.ModuleFlashlightBinding) object, fieldId);
            case 4 :
                return onChangeModuleLamplight((com.beltador.niuess.databinding.ModuleLamplightBinding) object, fieldId);
            case 5 :
                return onChangeModule12vDC((com.beltador.niuess.databinding.Module12vDcBinding) object, fieldId);
            case 6 :
                return onChangeModuleInOutTabConnect((com.beltador.niuess.databinding.ModuleInOutTabConnectBinding) object, fieldId);
            case 7 :
                return onChangeModuleUSBContainDCControl((com.beltador.niuess.databinding.ModuleUsbContainDcControlBinding) object, fieldId);
            case 8 :
                return onChangeModuleSolarEnergyInputConnect((com.beltador.niuess.databinding.ModuleSolarEnergyInputBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModuleUSB(com.beltador.niuess.databinding.ModuleUsbBinding ModuleUSB, int fieldId) {
        // Only BR._all, a change to the whole nested object, sets a bit; any other field id
        // returns false and leaves the flags unchanged. Each handler below follows this shape,
        // with its bit equal to 1 shifted left by its localFieldId; for id 3, moduleFlashlight,
        // the bit is 0x8, and once it is set hasPendingBindings returns true.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModuleScaleConnect(com.beltador.niuess.databinding.ModuleScaleBinding ModuleScaleConnect, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModuleACOutput(com.beltador.niuess.databinding.ModuleAcOutputBinding ModuleACOutput, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModuleFlashlight(com.beltador.niuess.databinding.ModuleFlashlightBinding ModuleFlashlight, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModuleLamplight(com.beltador.niuess.databinding.ModuleLamplightBinding ModuleLamplight, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 is 1 shifted left by 5, matching localFieldId 5 for module12vDC.
     */
    private boolean onChangeModule12vDC(com.beltador.niuess.databinding.Module12vDcBinding Module12vDC, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModuleInOutTabConnect(com.beltador.niuess.databinding.ModuleInOutTabConnectBinding ModuleInOutTabConnect, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModuleUSBContainDCControl(com.beltador.niuess.databinding.ModuleUsbContainDcControlBinding ModuleUSBContainDCControl, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * The last local field, id 8, uses bit 0x100, which leaves bit 0x200 to invalidateAll alone.
     */
    private boolean onChangeModuleSolarEnergyInputConnect(com.beltador.niuess.databinding.ModuleSolarEnergyInputBinding ModuleSolarEnergyInputConnect, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags under the lock means a change that arrives during this
        // pass sets a fresh bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs each nested binding's pending work inside this pass, in the same
        // order as the include tables.
        executeBindingsOn(moduleScaleConnect);
        executeBindingsOn(moduleInOutTabConnect);
        executeBindingsOn(moduleSolarEnergyInputConnect);
        executeBindingsOn(moduleFlashlight);
        executeBindingsOn(moduleLamplight);
        executeBindingsOn(moduleACOutput);
        executeBindingsOn(moduleUSBContainDCControl);
        executeBindingsOn(module12vDC);
        executeBindingsOn(moduleUSB);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): moduleUSB
        flag 1 (0x2L): moduleScaleConnect
        flag 2 (0x4L): moduleACOutput
        flag 3 (0x8L): moduleFlashlight
        flag 4 (0x10L): moduleLamplight
        flag 5 (0x20L): module12vDC
        flag 6 (0x40L): moduleInOutTabConnect
        flag 7 (0x80L): moduleUSBContainDCControl
        flag 8 (0x100L): moduleSolarEnergyInputConnect
        flag 9 (0x200L): null
    flag mapping end*/
}
