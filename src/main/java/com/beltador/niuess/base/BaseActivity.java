/*
 * Supplies shared scaffolding for data-bound screens: a subclass gives a layout id plus initView
 * and initData. onCreate registers with EventBus, builds the binding and helpers, then calls those
 * two hooks in that order. While resumed, the screen listens for a local login-timeout broadcast
 * that wipes stored credentials and opens AccountActivity, and network change events reach hasNet
 * only while mCheckNetWork is true. It also hides the soft keyboard on taps outside the focused
 * EditText and keeps a single rebuilt loading dialog. On destroy it clears input-method references
 * to itself and unregisters from EventBus.
 */
package com.beltador.niuess.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hjq.language.MultiLanguages;
import com.jaeger.library.StatusBarUtil;
import com.beltador.niuess.R;
import com.beltador.niuess.activity.AccountActivity;
import com.beltador.niuess.http.HttpTools;
import com.beltador.niuess.http.netstatus.NetworkChangeEvent;
import com.beltador.niuess.util.ActivityUtil;
import com.beltador.niuess.util.EmptyUtil;
import com.beltador.niuess.util.EventBusUtils;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.StatusBarTool;
import com.beltador.niuess.util.ToolUtils;
import com.beltador.niuess.view.MMLoading;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity<Binding extends ViewDataBinding> extends AppCompatActivity {
    protected Binding binding;
    protected HttpTools instance;
    protected View emptyView;
    protected View footView;
    protected Context context;

    /**
     * At most one loading dialog is tracked; each showLoading variant dismisses the previous one
     * and replaces this reference.
     */
    protected MMLoading mmLoading;
    protected EmptyUtil emptyUtil;
    /**
     * When false, network change events still arrive but hasNet is not called.
     */
    protected boolean mCheckNetWork = true;
    private String title;

    /**
     * The no-argument showLoading uses this as the dialog's back-press cancelable setting; its
     * outside-touch setting is always true there.
     */
    private boolean cancelOutside = true;

    public boolean isCancelOutside() {
        return cancelOutside;
    }

    public void setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before init so events can arrive once the screen is built; the matching
        // unregister is in onDestroy.
        EventBusUtils.register(this);
        // init must run first because it sets context and the binding that subclasses use in
        // initView and initData.
        init();
        initView();
        initData();
    }

    /**
     * Replaces the view's margins with a top margin equal to the status bar height and zero on the
     * other sides. If the layout params are not MarginLayoutParams, the cast throws, the error is
     * only printed and the view is left unchanged.
     */
    protected void setTitlePadding(View view) {
        try {
            int barHeight = StatusBarTool.getStatusBarHeight(context);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(0, barHeight, 0, 0);
            view.setLayoutParams(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {

        // The event always continues to super, so hiding the keyboard never consumes the tap.
        if (me.getAction() == MotionEvent.ACTION_DOWN) {  //把操作放在用户点击的时候
            View v = getCurrentFocus();      //得到当前页面的焦点,ps:有输入框的页面焦点一般会被输入框占据
            if (isShouldHideKeyboard(v, me)) { //判断用户点击的是否是输入框以外的区域
                hideKeyboard(v.getWindowToken());   //收起键盘
            }
        }
        return super.dispatchTouchEvent(me);
    }

    /**
     * 判断用户是否点击了输入框以外的区域
     *
     * @param v     当前页面的焦点
     * @param event 用户按下的位置
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Bounds are exclusive, so a tap exactly on the edge counts as outside. For an EditText at
        // (100, 200) sized 300 by 80, the box spans x 100 to 400 and y 200 to 280. A tap at (50,
        // 250) therefore returns true, while (150, 250) returns false and keeps the keyboard open.
        if (v != null && (v instanceof EditText)) {  //判断得到的焦点控件是否包含EditText
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],  //得到输入框在屏幕中上下左右的位置
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);  //此处做个例外 点击光标可移动
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(IBinder token) {
        //关闭软键盘
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Walks every declared field of the InputMethodManager by reflection and nulls each one
     * holding a View whose context is the given one, so the manager drops this activity's views
     * after destroy. Fields holding other views, non-views or null are left as they are, and a
     * failure on one field is printed before the loop continues.
     */
    private void fixInputMethod(Context context) {
        if (context == null) {
            return;
        }

        InputMethodManager inputMethodManager = null;
        try {
            inputMethodManager = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (inputMethodManager == null) {
            return;
        }
        Field[] declaredFields = inputMethodManager.getClass().getDeclaredFields();
        for (Field field : declaredFields) {
            try {
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Object obj = field.get(inputMethodManager);
                if (obj != null && obj instanceof View) {
                    View view = (View) obj;
                    if (view.getContext() == context) {
                        field.set(inputMethodManager, null);
                    } else {
                        continue;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a fresh dialog on every call and dismisses any earlier one first, so repeated calls
     * never stack dialogs.
     */
    protected void showLoading() {
        if (mmLoading == null) {
            MMLoading.Builder builder = new MMLoading.Builder(this)
                    .setMessage(getString(R.string.loading))
                    .setCancelable(isCancelOutside())
                    .setCancelOutside(true);
            mmLoading = builder.create();
        } else {
            ToolUtils.dismissDialog(mmLoading);
            MMLoading.Builder builder = new MMLoading.Builder(this)
                    .setMessage(getString(R.string.loading))
                    .setCancelable(isCancelOutside())
                    .setCancelOutside(true);
            mmLoading = builder.create();
        }
        ToolUtils.showDialog(this, mmLoading);
    }

    /**
     * Same replace-then-show flow, using the given context and message with both cancel options
     * fixed to true.
     */
    protected void showLoading(Context context, String msg) {
        if (mmLoading == null) {
            MMLoading.Builder builder = new MMLoading.Builder(context)
                    .setMessage(msg)
                    .setCancelable(true).setCancelOutside(true);
            mmLoading = builder.create();
        } else {
            ToolUtils.dismissDialog(mmLoading);
            MMLoading.Builder builder = new MMLoading.Builder(context)
                    .setMessage(msg)
                    .setCancelable(true)
                    .setCancelOutside(true);
            mmLoading = builder.create();
        }
        System.out.println("mmLoading===" + mmLoading);
        ToolUtils.showDialog(this, mmLoading);
    }

    /**
     * The listener is set only on the new dialog, so a listener from an earlier call is not
     * carried over.
     */
    protected void showLoading(Context context, String msg, DialogInterface.OnDismissListener onDismissListener) {
        if (mmLoading == null) {
            MMLoading.Builder builder = new MMLoading.Builder(context)
                    .setMessage(msg)
                    .setCancelable(true).setCancelOutside(true);
            mmLoading = builder.create();
            mmLoading.setOnDismissListener(onDismissListener);
        } else {
            ToolUtils.dismissDialog(mmLoading);
            MMLoading.Builder builder = new MMLoading.Builder(context)
                    .setMessage(msg)
                    .setCancelable(true)
                    .setCancelOutside(true);
            mmLoading = builder.create();
            mmLoading.setOnDismissListener(onDismissListener);
        }
        System.out.println("mmLoading===" + mmLoading);
        ToolUtils.showDialog(this, mmLoading);
    }

    /**
     * The tracked reference is not cleared here.
     */
    protected void hideLoading() {
        System.out.println("mmLoading====" + mmLoading);
        ToolUtils.dismissDialog(mmLoading);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with MultiLanguages so resources resolve in the chosen language
        // before any view is created.
        super.attachBaseContext(MultiLanguages.attach(newBase));
    }

    private void init() {
        context = this;
        // Sets the content view and returns its binding in one step.
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        instance = HttpTools.newInstance(BaseApplication.getContext());
        // Inflated without a parent, so layout params are set explicitly to match width and wrap
        // height.
        footView = getLayoutInflater().inflate(R.layout.activity_bottom_layout, null);
        footView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ActivityUtil.getInstance().addActivity(this);
        statusColor(-1);
        emptyUtil = EmptyUtil.newInstance(getApplicationContext());
        emptyView = emptyUtil.initEmptyView();
    }

    protected void setDialogTitle(String title) {
        this.title = title;
    }

    protected String getDialogTitle() {
        return title;
    }

    /**
     * Both branches pass a color resource id to getResources().getColor, so callers give an id
     * such as R.color.white, not an ARGB value, and -1 maps to R.color.white. context must already
     * be set because it is cast to Activity.
     */
    protected void statusColor(int color) {
        Window window = getWindow();
        int finalColor = 0;
        if (color == -1) {
            finalColor = R.color.white;
        } else {
            finalColor = color;
        }
        window.getDecorView().setSystemUiVisibility(9216);
        StatusBarUtil.setColor((Activity) context, getResources().getColor(finalColor), 0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fixInputMethod(this);
        EventBusUtils.unregister(this);
    }

    private LoginTimeOutReceiver loginTimeOutReceiver;

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and removed in onPause, so the timeout broadcast is handled
        // only while this screen is in the foreground. A new receiver object is created each time.
        IntentFilter intentFilter = new IntentFilter("action.login.timeout");
/**动态注册之后，也必须手动在onPause方法中移除*/
        loginTimeOutReceiver = new LoginTimeOutReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(loginTimeOutReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginTimeOutReceiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(NetworkChangeEvent event) {
        hasNetWork(event.isConnected);
    }

    private void hasNetWork(boolean has) {
        if (isCheckNetWork()) {
            hasNet(has);
        }
    }

    /**
     * Hook with an empty default. It is called on the main thread for every network change event
     * while isCheckNetWork() is true.
     */
    protected void hasNet(boolean has) {

    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initView();

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void setCheckNetWork(boolean checkNetWork) {
        this.mCheckNetWork = checkNetWork;
    }

    public boolean isCheckNetWork() {
        return mCheckNetWork;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Handles the local action.login.timeout broadcast by removing the stored account, password,
     * token and refresh token entries. It then shows the timeout toast and opens AccountActivity
     * through ToolUtils.startActivityForSingle, using only the context passed to onReceive.
     */
    public static class LoginTimeOutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ShareUtils.deleShare(context, "ACCOUNT");
            ShareUtils.deleShare(context, "ACCOUNT_PASSWORD");
            ShareUtils.deleShare(context, "TOKEN");
            ShareUtils.deleShare(context, "REFRESH_TOKEN");
            Toast.makeText(context, context.getString(R.string.login_timeout), Toast.LENGTH_LONG).show();
            ToolUtils.startActivityForSingle(context, AccountActivity.class);
        }
    }
}
