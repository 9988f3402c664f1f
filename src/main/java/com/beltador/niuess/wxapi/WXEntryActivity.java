/*
 * Handles WeChat SDK callbacks and turns a login authorization code into a signed-in session or a
 * bound account. onCreate and onNewIntent pass the intent to the SDK, which calls onResp, and a
 * successful login reply hands its code to getAccess_token. Server replies come back through
 * onSuccess or onFail and are told apart by URL. The login chain runs token, then account list,
 * then profile, and stores the token, refresh token, WeChat account and user info in ShareUtils
 * before opening MainActivity or finishing. TO_PAGE_BING carries the bind case across these
 * callbacks.
 */
package com.beltador.niuess.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.beltador.niuess.R;
import com.beltador.niuess.activity.MainActivity;
import com.beltador.niuess.activity.VerificationLoginActivity;
import com.beltador.niuess.bean.LoginAccount;
import com.beltador.niuess.bean.TokenModel;
import com.beltador.niuess.bean.UserInfo;
import com.beltador.niuess.http.HttpTools;
import com.beltador.niuess.http.OkhttpUtil;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.ToolUtils;
import com.beltador.niuess.view.MMLoading;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class WXEntryActivity extends Activity implements
        IWXAPIEventHandler, HttpTools.HttpListenerCallback {

    private static String TAG = "WXEntryActivity";
    /**
     * Set to 1 once the bind request succeeds; the profile branch of onSuccess reads it to finish
     * instead of opening MainActivity, then resets it to -1.
     */
    private int TO_PAGE_BING = -1;
    private IWXAPI mWeixinAPI;
    protected MMLoading mmLoading;
    private HttpTools instance;
    /**
     * Compared with baseResp.getType() to tell a login reply (1) from a share reply (2).
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: ");
        // Back press or an outside touch can cancel the dialog.
        MMLoading.Builder builder = new MMLoading.Builder(this)
                .setMessage(getString(R.string.loading))
                .setCancelable(true)
                .setCancelOutside(true);
        mmLoading = builder.create();

        handler = new Handler();
        instance = HttpTools.newInstance(this);
        mWeixinAPI = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // The SDK reads the launching intent and calls back onReq or onResp on this activity.
        mWeixinAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so a later getIntent() returns this newest one, not the one
        // that first created the activity.
        setIntent(intent);
        mWeixinAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Error codes other than the three listed match no case, so the activity stays open.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:  // 用户拒绝授权
            case BaseResp.ErrCode.ERR_USER_CANCEL:  // 用户取消此次操作
                // A cancelled or denied share leaves the activity open; for any other type it
                // closes.
                if (RETURN_MSG_TYPE_SHARE == baseResp.getType()) {   // 微信分享
                    break;
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                switch (baseResp.getType()) {
                    case RETURN_MSG_TYPE_LOGIN:    //微信登录
                        // Login replies are SendAuth.Resp, so the cast holds; the one-time code
                        // goes to the server rather than being used here.
                        String code = ((SendAuth.Resp) baseResp).code;
                        getAccess_token(code);
                        break;
                    case RETURN_MSG_TYPE_SHARE:    //微信分享
                        finish();
                        break;
                }
                break;
        }
    }


    private void getAccess_token(String code){
        Map<String, Object> map = new HashMap<>();
        map.put("appid", "YOUR_WX_APP_ID");
        map.put("code", code);
        String url = "/auth/oauth2/token";
        // Any non-blank BIND_WX value selects binding; a missing key yields "" and so selects
        // login.
        String bindWX = ShareUtils.getString("BIND_WX","");      //是否是绑定微信的标志
        if(!TextUtils.isEmpty(bindWX.trim())){  //如果是绑定微信
            url = "/auth/accounts/bind";
            map.put("type", "wx");
            // Binding goes through requestJson, while login uses postNoToke because no token is
            // stored yet.
            instance.requestJson("POST", url, map);
        }else{  //登录
            // Login sends the OAuth2 fields client_id, grant_type and scope together with the
            // WeChat code.
            map.put("client_id", "ff");
            map.put("grant_type", "password");
            map.put("type", "wx_unionid");
            map.put("scope", "address phone openid email profile");
            instance.postNoToke(url, map);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Shown on every start and dismissed in onStop, so it reappears when the activity returns
        // to the foreground.
        mmLoading.show();
        instance.addHttpListenerCallback(this);
    }

    @Override
    protected void onStop() {
        mmLoading.dismiss();
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mmLoading.dismiss();
        // Unregisters so HttpTools stops calling back into a destroyed activity.
        instance.removeHttpListenerCallback(this);
    }

    @Override
    public void onError(String url, Call call, IOException e) {
        Log.e(TAG, "onError: " + url, e);
        mmLoading.dismiss();
        // Any network error closes the activity without showing a message.
        finish();
    }

    @Override
    public void onSuccess(String url, String response) {
       // The token URL is matched by substring, while the other URLs must be equal.
       if (url.contains("/auth/oauth2/token")) {
            TokenModel tokenModel = ToolUtils.toObject(response, TokenModel.class);
            // If the access token is empty the chain stops here, leaving the activity open with
            // the dialog showing.
            if (!TextUtils.isEmpty(tokenModel.getData().getAccess_token())) {
                // Stored with the "Bearer " prefix already attached.
                ShareUtils.putString( "TOKEN", "Bearer " + tokenModel.getData().getAccess_token());
                ShareUtils.putString( "REFRESH_TOKEN", tokenModel.getData().getRefresh_token());
                getAccounts();
            }
        }else if (url.equals("/platform/my-profile")) {
            UserInfo info = ToolUtils.toObject(response, UserInfo.class);
            UserInfo.Result result = info.getData();
            if (result != null) {
                ShareUtils.putString("USER_INFO", ToolUtils.toJson(result));
            }

            ShareUtils.deleShare(this, "IS_FORGET_PASSWORD");
            // After a bind, BIND_WX is cleared so the next authorization is treated as a login,
            // and the activity returns to its caller.
            if(TO_PAGE_BING == 1){ //绑定微信
                ShareUtils.deleShare(this,"BIND_WX");
                finish();
                TO_PAGE_BING = -1;
            }else{
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else if (url.equals("/auth/my-accounts")) {  //登录
            LoginAccount accounts = ToolUtils.toObject(response, LoginAccount.class);
            List<LoginAccount.Result> data = accounts.getData();
            // For [mobile, wx] the key is first deleted, then written once wx is reached; with no
            // wx entry it ends deleted, and an empty list leaves it untouched.
            if(data.size()>0){
                for(LoginAccount.Result item:data){
                    if("wx".equals(item.getType())){
                        if(TextUtils.isEmpty(item.getNickname())){
                            item.setNickname("已绑定");
                        }
                        ShareUtils.putString( "WX_ACCOUNT_KEY", ToolUtils.toJson(item));
                        break;
                    }else{
                        ShareUtils.deleShare( this, "WX_ACCOUNT_KEY");
                    }
                }
            }
            // The profile is requested whatever the account list contains.
            getUserInfo();
        }else if("/auth/accounts/bind".equals(url)) {
            TO_PAGE_BING = 1;
            getWxAccountInfo(); //微信绑定
        }
    }


    private void getAccounts() {
        // An empty object serves as the body of this GET.
        final Object mRequestBody = new Object();
        final String url = "/auth/my-accounts";
        OkhttpUtil.instance().requestJson("GET", url, mRequestBody, new OkhttpUtil.OkhttpListener() {
            @Override
            public void onSuccess(String response) {
                LoginAccount accounts = ToolUtils.toObject(response, LoginAccount.class);
                List<LoginAccount.Result> data = accounts.getData();
                boolean isRegister = false;
                // Any account of type mobile counts as registered: [wx] alone opens phone binding,
                // while [wx, mobile] goes on to the profile.
                if(data.size()>0){
                    for(LoginAccount.Result item:data){
                        if("mobile".equals(item.getType())){
                            isRegister = true;
                        }
                    }
                }
                if(!isRegister){
                    Map<String,String> maps = new HashMap<>();
                    maps.put("action","BIND_PHONE");
                    ToolUtils.startActivityForSingle(WXEntryActivity.this, VerificationLoginActivity.class, maps);
                }else{
                    getUserInfo();
                }
            }

            @Override
            public void onFail(Call call, IOException e) {
                // A failed account lookup closes the activity.
                mmLoading.dismiss();
                finish();
            }
        });
    }

    private void getUserInfo() {
        Map<String, Object> map = new HashMap<>();
        instance.get("/platform/my-profile", map);
    }

    private void getWxAccountInfo() {
    }


    @Override
    public void refresh(String url) {

    }

    @Override
    public void onFail(String url, int code, String message) {
        Log.d(TAG, "onFailure: ");
        // Only a failed bind closes the activity; other failures keep it open and show a toast.
        if("/auth/accounts/bind".equals(url))
            finish();
        // This server message is replaced by the localized bound string; any other message is
        // shown as it came.
        if ("该账号已被绑定".equals(message)) {
            ToolUtils.shortToast(getString(R.string.bound));
        } else {
            ToolUtils.shortToast(message);
        }
    }

}
