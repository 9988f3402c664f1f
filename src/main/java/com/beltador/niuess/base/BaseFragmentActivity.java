/*
 * Base activity that sets up a data-bound layout, an HTTP helper, footer and empty views, status
 * bar styling and language wrapping, then calls subclass hooks in a fixed order: getLayoutId
 * during creation, then initView, then initData. A loading dialog is held in a static field shared
 * by every activity of this type. Each instance records in ownLoading the dialog it last showed,
 * so teardown only clears the shared dialog when it still belongs to this activity. Touches
 * outside a focused EditText hide the soft keyboard, and network change events arriving on the
 * main thread reach the hasNet hook unless network checking is turned off.
 */
package com.beltador.niuess.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import com.hjq.language.MultiLanguages;
import com.jaeger.library.StatusBarUtil;
import com.beltador.niuess.R;
import com.beltador.niuess.http.HttpTools;
import com.beltador.niuess.http.netstatus.NetworkChangeEvent;
import com.beltador.niuess.util.ActivityUtil;
import com.beltador.niuess.util.EmptyUtil;
import com.beltador.niuess.util.EventBusUtils;
import com.beltador.niuess.util.StatusBarTool;
import com.beltador.niuess.util.ToolUtils;
import com.beltador.niuess.view.MMLoading;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragmentActivity<Binding extends ViewDataBinding> extends FragmentActivity {
    protected HttpTools instance;//基础请求类
    protected View footView;//listview 空数据时显示的底部布局
    protected EmptyUtil emptyUtil;//空布局
    protected View emptyView;//空布局
    protected Binding binding;
    protected Context context;
    /**
     * When false, network change events are still received but hasNet is not called.
     */
    protected boolean mCheckNetWork = true;//是否检测网络
    private String title;
    /**
     * Static, so it is shared across all instances; showLoading in any activity dismisses the
     * previous dialog and replaces it.
     */
    protected static MMLoading mmLoading;
    /**
     * Passed to the loading dialog as its cancelable flag in showLoading(); defaults to true.
     */
    private boolean cancelOutside=true;
    /**
     * The dialog this activity last put into mmLoading; onDestroy compares the two to decide
     * whether the shared dialog is still this activity's to dismiss.
     */
    private MMLoading ownLoading;

    public boolean isCancelOutside() {
        return cancelOutside;
    }

    public void setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister at the very end of onDestroy.
        EventBusUtils.register(this);
        // init must run first because it sets the content view and binding, so subclasses can use
        // binding in initView and initData.
        init();
        initView();
        initData();
    }


    /**
     * 解决状态栏和界面重叠问题
     *
     * @param view
     */
    protected void setTitlePadding(View view) {
        // Sets the view's top margin to the status bar height and zeroes the other margins; a
        // layout without MarginLayoutParams throws, which is caught and printed, leaving the view
        // unchanged.
        try {
            int statusHeight = StatusBarTool.getStatusBarHeight(context);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(0, statusHeight, 0, 0);
            view.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * 隐藏输入框
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked, so a drag that starts inside the field and moves out
        // does not hide the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        // The event is always passed on, so the tap still reaches its target after the keyboard is
        // hidden.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * on-window bounds. Example: a field at (100, 200) that is 300 wide and 50 high covers x
     * 100..400 and y 200..250; a touch at (50, 220) returns true, one at (150, 220) returns false.
     * The comparisons are strict, so a touch exactly on an edge counts as outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // 点击位置在输入框之外时隐藏键盘
            return  !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null window token skips the request.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * InputMethodManager内存泄漏
     *
     * @param context
     */
    private void fixInputMethod(Context context) {
        // Gets the input method service through the application context, then uses reflection to
        // null any of its fields that hold a view of the given context, so the manager no longer
        // references the destroyed activity's views.
        if (context == null) {
            return;
        }
        InputMethodManager imm = null;
        try {
            imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (imm == null) {
            return;
        }
        // Any View field whose context is this activity is set to null; fields holding another
        // context are skipped.
        Field[] declaredFields = imm.getClass().getDeclaredFields();
        // Only fields declared directly on the manager's runtime class are visited, not inherited
        // ones.
        for (Field declaredField : declaredFields) {
            try {
                // Private fields must be made accessible before get and set; a failure on one
                // field is printed and the loop continues with the next.
                if (!declaredField.isAccessible()) {
                    declaredField.setAccessible(true);
                }
                Object obj_get = declaredField.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    if (v_get.getContext() == context) {
                        declaredField.set(imm, null);
                    } else {
                        continue;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }



    /**
     * Always builds a fresh dialog, dismissing any previous shared one first, then records it as
     * this activity's own before showing it. The cancelable flag comes from cancelOutside, while
     * setCancelOutside is always given true.
     */
    protected void showLoading() {
        //dialog
       if (mmLoading == null) {
           mmLoading = new MMLoading.Builder(this)
                   .setMessage(getString(R.string.loading))
                   .setCancelable(isCancelOutside()).setCancelOutside(true).create();
       } else {
           ToolUtils.dismissDialog(mmLoading);
           mmLoading = new MMLoading.Builder(this)
                   .setMessage(getString(R.string.loading))
                   .setCancelable(isCancelOutside()).setCancelOutside(true).create();
       }
       ownLoading = mmLoading;
       ToolUtils.showDialog(this, mmLoading);
    }


    /**
     * 提示框
     * @param context
     * @param hint
     */
    protected void showLoading(Context context, String hint) {
        // Same flow as showLoading() but with a caller-supplied context and message and the dialog
        // always cancelable; the dialog is built with the given context yet shown through this
        // activity.
        if (mmLoading==null) {
            mmLoading=new MMLoading.Builder(context)
                    .setMessage(hint)
                    .setCancelable(true).setCancelOutside(true).create();
        } else {
            ToolUtils.dismissDialog(mmLoading);
            mmLoading = new MMLoading.Builder(context)
                    .setMessage(hint)
                    .setCancelable(true).setCancelOutside(true).create();
        }
        System.out.println("mmLoading==="+mmLoading);
        ownLoading = mmLoading;
        ToolUtils.showDialog(this, mmLoading);
    }

    protected void hideLoading() {
        System.out.println("mmLoading===="+mmLoading);
        // Dismisses whatever dialog the static field holds, even one created by another activity,
        // and leaves the field set.
        ToolUtils.dismissDialog(mmLoading);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with MultiLanguages before the activity uses it, so resources
        // such as the loading string resolve through the wrapped context.
        super.attachBaseContext(MultiLanguages.attach(newBase));
    }

    /**
     * 初始化方法
     */
    private void init() {
        // context must be set before statusColor, which casts it to Activity.
        context = this;
        // getLayoutId is called here, before initView, so it must not depend on anything the
        // subclass sets up in its hooks.
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        instance = HttpTools.newInstance(BaseApplication.getContext());
        // Inflated without a parent, so layout params are set explicitly to full width and content
        // height.
        footView = this.getLayoutInflater().inflate(R.layout.activity_bottom_layout,null);
        footView.setLayoutParams(new  ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ActivityUtil.getInstance().addActivity(this);
        // Every screen starts with the white status bar; subclasses can call statusColor again
        // with a color resource.
        statusColor(Color.WHITE);
        emptyUtil = EmptyUtil.newInstance(getApplicationContext());
        emptyView=emptyUtil.initEmptyView();
    }

    protected void setDialogTitle(String title) {
        this.title = title;
    }

    protected String getDialogTitle() {
        return title;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * 状态栏颜色
     *
     * @param color 颜色
     */
    protected void statusColor(int color) {
        final  Window window=getWindow();
        if(color==Color.WHITE){
            // Color.WHITE is an ARGB value, so it is swapped for the white color resource id; any
            // other argument reaches getColor unchanged as a resource id.
            color=R.color.white;
        }
        // Requests dark status bar icons and lets content extend under the status bar, which
        // setTitlePadding offsets.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The trailing 0 is passed as StatusBarUtil's alpha argument.
        StatusBarUtil.setColor((Activity) context, getResources().getColor(color),0);
    }

    @Override
    protected void onDestroy() {
        // The static dialog is dismissed and cleared only if this activity created it; a dialog
        // that another activity has since put there is left alone.
        if (mmLoading != null && mmLoading == ownLoading) {
            ToolUtils.dismissDialog(mmLoading);
            mmLoading = null;
        }
        ownLoading = null;
        super.onDestroy();
        // Runs after super.onDestroy to clear input method references to this activity's views;
        // EventBus unregistration comes last, pairing with onCreate.
        fixInputMethod(this);
        EventBusUtils.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(NetworkChangeEvent event) {
        // Delivered on the main thread, so hasNet overrides can update views directly.
        hasNetWork(event.isConnected);
    }

    private void hasNetWork(boolean connected){
        if (isCheckNetWork()){
            hasNet(connected);
        }
    }

    /**
     * Empty hook; override it to react to connectivity changes, where has is the connected flag
     * from the event.
     */
    protected void hasNet(boolean has){

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void setCheckNetWork(boolean mCheckNetWork) {
        this.mCheckNetWork = mCheckNetWork;
    }

    public boolean isCheckNetWork() {
        return mCheckNetWork;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
