/*
 * Runs app-wide setup gated on whether the user has accepted the agreement, as an AndroidViewModel
 * that also observes a lifecycle. When the observed owner reaches onCreate, it reads the stored
 * IS_AGREEMENT flag. Only after acceptance are the WeChat SDK, MultiLanguages and ToolUtils
 * initialized; without it, JCollectionAuth collection is turned off. UMengTools is initialized in
 * both cases and receives the flag, and the other lifecycle callbacks only forward to the
 * defaults.
 */
package com.beltador.niuess.base;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import cn.jiguang.api.utils.JCollectionAuth;

import com.hjq.language.MultiLanguages;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.ToolUtils;
import com.beltador.niuess.util.umeng.UMengTools;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ApplicationObserver extends AndroidViewModel implements DefaultLifecycleObserver {
    /**
     * Holds the Application passed to the constructor, so the casts to Application in onCreate
     * succeed.
     */
    private Context context;

    public ApplicationObserver(@NonNull Application application) {
        super(application);
        context = application;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
        // Defaults to false, so a missing key counts as not agreed.
        boolean isAgreeAgreement = ShareUtils.getBoolean("IS_AGREEMENT", false);
        if (isAgreeAgreement) {
            initWx(context);
            MultiLanguages.init((Application) context);
            ToolUtils.initTools((Application) context);
        } else {
            JCollectionAuth.setAuth(context, false);
        }
        // Runs on both branches; the flag decides how UMeng starts.
        UMengTools.initTools(context, isAgreeAgreement);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    /**
     * Creates two IWXAPI handles, one with the checkSignature argument true and one through the
     * two-argument overload with a null id, and registers the same app id on each.
     */
    private void initWx(Context context) {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        // 将该app注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
    }
}
