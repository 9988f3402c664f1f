/*
 * Holds the nine views with ids in the activity_verification_code layout as final fields: a
 * VerificationCodeEditText, an EditText, a MaterialButton, an ImageView and five TextViews. The
 * fields are assigned once by a protected constructor that a subclass calls with views it has
 * already found. The static inflate overloads build the view tree from
 * R.layout.activity_verification_code through inflateInternal, and those without a component
 * supply DataBindingUtil's default one. The bind overloads attach a binding to a view that was
 * already inflated from this layout.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.jkb.vcedittext.VerificationCodeEditText;

import com.beltador.niuess.R;

/**
 * Views with ids in the activity_verification_code layout, in alphabetical order.
 */
public abstract class ActivityVerificationCodeBinding extends ViewDataBinding {
    /**
     * Final and set only in the constructor, so this and the other view fields refer to the same
     * view for the whole life of the binding.
     */
    @NonNull
    public final VerificationCodeEditText codeEdit;

    /**
     * The name is used as it stands; it is the view with id djs.
     */
    @NonNull
    public final TextView djs;

    @NonNull
    public final TextView errorTip;

    @NonNull
    public final EditText etValue;

    @NonNull
    public final ImageView left;

    @NonNull
    public final TextView noMsgTip;

    @NonNull
    public final TextView phoneNumber;

    @NonNull
    public final MaterialButton submit;

    @NonNull
    public final TextView tvAccountName;

    /**
     * The nine view parameters are in alphabetical field order (codeEdit first, tvAccountName
     * last), not in the order the views appear in the layout, so a subclass must line up each view
     * with its name.
     */
    protected ActivityVerificationCodeBinding(Object _bindingComponent, View _root,
        int _localFieldCount, VerificationCodeEditText codeEdit, TextView djs, TextView errorTip,
        EditText etValue, ImageView left, TextView noMsgTip, TextView phoneNumber,
        MaterialButton submit, TextView tvAccountName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.codeEdit = codeEdit;
        this.djs = djs;
        this.errorTip = errorTip;
        this.etValue = etValue;
        this.left = left;
        this.noMsgTip = noMsgTip;
        this.phoneNumber = phoneNumber;
        this.submit = submit;
        this.tvAccountName = tvAccountName;
    }

    @NonNull
    public static ActivityVerificationCodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with DataBindingUtil's default component, so it behaves like the deprecated
        // four-argument overload given that component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityVerificationCodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false but root is non-null, root only supplies layout parameters
        // for the inflated root and does not receive it as a child.
        return ViewDataBinding.<ActivityVerificationCodeBinding>inflateInternal(inflater, R.layout.activity_verification_code, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityVerificationCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Goes through the two-argument overload, which inflates with no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityVerificationCodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with a null parent and attachToRoot false, so the returned root is detached and
        // keeps no parent-derived layout parameters.
        return ViewDataBinding.<ActivityVerificationCodeBinding>inflateInternal(inflater, R.layout.activity_verification_code, null, false, component);
    }

    public static ActivityVerificationCodeBinding bind(@NonNull View view) {
        // Uses the default component, matching the component used by the inflate overloads above.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityVerificationCodeBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind finds or creates the binding for the activity_verification_code layout id;
        // the cast assumes view is the root of that layout.
        return (ActivityVerificationCodeBinding)bind(component, view, R.layout.activity_verification_code);
    }
}
