/*
 * Exposes the four views of the activity_connect_net layout (a content LinearLayout, two image
 * views and the custom title bar) as final, typed fields. Static factories either inflate the
 * layout or bind to an existing tree, always passing R.layout.activity_connect_net to
 * ViewDataBinding so that layout is the one mapped.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltador.niuess.R;
import com.beltador.niuess.view.CustomTitleBar;

public abstract class ActivityConnectNetBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout content;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ImageView image1;

    @NonNull
    public final CustomTitleBar title;

    /**
     * image and image1 share a type, so an implementation that passes them in the wrong order
     * would compile but swap the two fields.
     */
    protected ActivityConnectNetBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout content, ImageView image, ImageView image1, CustomTitleBar title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
        this.image = image;
        this.image1 = image1;
        this.title = title;
    }

    @NonNull
    public static ActivityConnectNetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component; the attach flag controls whether the inflated root is
        // added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityConnectNetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Deprecated overload that forwards the caller's component unchanged.
        return ViewDataBinding.<ActivityConnectNetBinding>inflateInternal(inflater, R.layout.activity_connect_net, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityConnectNetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityConnectNetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent and without attaching.
        return ViewDataBinding.<ActivityConnectNetBinding>inflateInternal(inflater, R.layout.activity_connect_net, null, false, component);
    }

    public static ActivityConnectNetBinding bind(@NonNull View view) {
        // The view must be the root of a tree built from activity_connect_net.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityConnectNetBinding bind(@NonNull View view, @Nullable Object component) {
        // Cast to this class, which holds only if the view's layout maps to this binding.
        return (ActivityConnectNetBinding)bind(component, view, R.layout.activity_connect_net);
    }
}
