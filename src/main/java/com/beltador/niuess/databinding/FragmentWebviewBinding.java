/*
 * Declares the public view fields of the web-view fragment binding and the static entry points
 * that create it. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.fragment_webview. Both bind overloads end in the library bind call for the same layout.
 * The shorter forms pass DataBindingUtil.getDefaultComponent() as the component. A concrete
 * subclass supplies the views to the constructor, which only stores them.
 */
package com.beltador.niuess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltador.niuess.R;

/**
 * Views with ids in the fragment_webview layout, in alphabetical order.
 */
public abstract class FragmentWebviewBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView back;

    @NonNull
    public final FrameLayout frameLayout;

    /**
     * A ConstraintLayout Group, which applies visibility and elevation to all the views it
     * references at once.
     */
    @NonNull
    public final Group groupNetwork;

    @NonNull
    public final ImageView imgNetwork;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView tvNetwork;

    /**
     * The WebView found by the id web_view.
     */
    @NonNull
    public final WebView webView;

    /**
     * Stores the views as given. The local field count goes to ViewDataBinding, which uses it to
     * size its table of observed fields.
     */
    protected FragmentWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatImageView back, FrameLayout frameLayout, Group groupNetwork, ImageView imgNetwork,
        ProgressBar progressBar, TextView tvNetwork, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.frameLayout = frameLayout;
        this.groupNetwork = groupNetwork;
        this.imgNetwork = imgNetwork;
        this.progressBar = progressBar;
        this.tvNetwork = tvNetwork;
        this.webView = webView;
    }

    /**
     * If attachToRoot is true, the inflated tree is added to root. Root may be null, in which case
     * there is no parent to attach to.
     */
    @NonNull
    public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated overload that takes an explicit binding component; the non-deprecated
     * three-argument form delegates here with the default component.
     */
    @NonNull
    @Deprecated
    public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentWebviewBinding>inflateInternal(inflater, R.layout.fragment_webview, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so there is no parent to supply layout params
     * for the root element.
     */
    @NonNull
    public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentWebviewBinding>inflateInternal(inflater, R.layout.fragment_webview, null, false, component);
    }

    /**
     * Wraps a view that is already inflated, using the default component. The view is expected to
     * be the root of a fragment_webview tree.
     */
    public static FragmentWebviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentWebviewBinding bind(@NonNull View view, @Nullable Object component) {
        // The library call returns a general binding, so the result is cast to this type.
        return (FragmentWebviewBinding)bind(component, view, R.layout.fragment_webview);
    }
}
