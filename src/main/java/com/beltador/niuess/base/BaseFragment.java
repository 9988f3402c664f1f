/*
 * Gives data-bound fragments scaffolding like the activity base: onAttach stores the host
 * Activity. onCreateView inflates the subclass layout into a binding, calls initView and then
 * initData, and returns the binding's root. The stored activity is the context for status bar
 * styling and the single loading dialog, so those helpers need the fragment to be attached first.
 * Network change events reach the hasNet hook only while mCheckNetWork is true.
 */
package com.beltador.niuess.base;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.jaeger.library.StatusBarUtil;
import com.beltador.niuess.R;
import com.beltador.niuess.http.netstatus.NetworkChangeEvent;
import com.beltador.niuess.util.LoggUtil;
import com.beltador.niuess.util.ToolUtils;
import com.beltador.niuess.view.MMLoading;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment<Binding extends ViewDataBinding> extends Fragment {

    /**
     * Set only in onAttach; the helpers below use it for the window, dialogs and StatusBarUtil.
     */
    protected Activity context;
    protected Binding binding;
    /**
     * Only one loading dialog is tracked; each showLoading dismisses it and builds a replacement.
     */
    private MMLoading mmLoading;
    protected boolean mCheckNetWork = true;
    private boolean cancelOutside = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        initView();
        initData();

        return binding.getRoot();
    }

    public boolean isCancelOutside() {
        return cancelOutside;
    }

    public void setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initView();

    /**
     * The argument is a color resource id, with -1 mapped to R.color.white, and both branches set
     * the same system UI flags.
     */
    protected void statusColor(int color) {
        Window window = context.getWindow();
        int finalColor = 0;
        if (color == -1) {
            finalColor = R.color.white;
            window.getDecorView().setSystemUiVisibility(9216);
        } else {
            finalColor = color;
            window.getDecorView().setSystemUiVisibility(9216);
        }
        StatusBarUtil.setColor(context, getResources().getColor(finalColor), 0);

    }

    /**
     * The dialog is never cancelable by back press; isCancelOutside() only decides whether an
     * outside touch dismisses it.
     */
    protected void showLoading() {
        if (mmLoading == null) {
            MMLoading.Builder builder = new MMLoading.Builder(context)
                    .setMessage("加载中...")
                    .setCancelable(false)
                    .setCancelOutside(isCancelOutside());
            mmLoading = builder.create();
        } else {
            ToolUtils.dismissDialog(mmLoading);
            MMLoading.Builder builder = new MMLoading.Builder(context)
                    .setMessage("加载中...")
                    .setCancelable(false)
                    .setCancelOutside(isCancelOutside());
            mmLoading = builder.create();
        }
        ToolUtils.showDialog(context, mmLoading);
    }

    /**
     * Uses the given message and is likewise never cancelable by back press.
     */
    protected void showLoading(String msg) {
        if (mmLoading == null) {
            MMLoading.Builder builder = new MMLoading.Builder(context)
                    .setMessage(msg)
                    .setCancelable(false).setCancelOutside(true);
            mmLoading = builder.create();
        } else {
            ToolUtils.dismissDialog(mmLoading);
            MMLoading.Builder builder = new MMLoading.Builder(context)
                    .setMessage(msg)
                    .setCancelable(false)
                    .setCancelOutside(false);
            mmLoading = builder.create();
        }


        ToolUtils.showDialog(context, mmLoading);
    }

    protected void hideLoading() {
        ToolUtils.dismissDialog(mmLoading);
    }

    /**
     * Looks up the platform status_bar_height dimension by name and returns its pixel size plus 5.
     * If the resource is missing, the id is 0 and the result is -1 + 5 = 4; a 72-pixel bar gives
     * 77.
     */
    public int getStatus() {
        //获取status_bar_height资源的ID 第一种方法

        int statusHeight = -1;

        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值

            statusHeight = getResources().getDimensionPixelSize(resourceId);

        }

        Log.e("TAG", "方法1:" + statusHeight);
        return statusHeight + 5;

    }

    /**
     * Called on the main thread when this fragment is registered with EventBus and a
     * NetworkChangeEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(NetworkChangeEvent event) {
        hasNetWork(event.isConnected);
    }

    private void hasNetWork(boolean has) {
        if (isCheckNetWork()) {
            hasNet(has);
        }
    }

    protected void hasNet(boolean has) {

    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        LoggUtil.e("ASDADDSDSDDD");
    }

    public void setCheckNetWork(boolean checkNetWork) {
        this.mCheckNetWork = checkNetWork;
    }

    public boolean isCheckNetWork() {
        return mCheckNetWork;
    }


}
