/*
 * Shows the account-deletion page in a WebView and starts deletion from its submit button. Submit
 * sends a token from the intent straight to the by-token endpoint, opens a confirm popup that
 * first fetches a deactivation token, or opens LogoutCheckActivity for a password check. Server
 * replies arrive through the shared HttpTools callback, which is registered only between onStart
 * and onStop, and onSuccess passes a fetched token on to toLogOff. A successful deactivation ends
 * in deleteAccount, which clears stored credentials and opens AccountActivity.
 */
package com.beltador.niuess.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.beltador.niuess.R;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.base.BaseResponse;
import com.beltador.niuess.bean.LogOffToken;
import com.beltador.niuess.databinding.ActivityLogoutBinding;
import com.beltador.niuess.http.HttpTools;
import com.beltador.niuess.http.OkhttpUtil;
import com.beltador.niuess.util.LoggUtil;
import com.beltador.niuess.util.ProgressAnimator;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.ToolUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class LogoutActivity extends BaseActivity<ActivityLogoutBinding> implements HttpTools.HttpListenerCallback {
    /**
     * Picks the path in submit when there is no action extra: true opens the confirm popup, false
     * opens the password check screen; it starts false.
     */
    private boolean isLogOff = false;
    private BasePopupView popupView;
    private ProgressAnimator progressAnimator;
    /**
     * Phone number from the 'phone' extra, passed to VerificationLoginActivity and, after a code
     * send, to LogoutCheckActivity.
     */
    private String account;
    /**
     * Value of the 'action' entry that openVerificationLogin sends to VerificationLoginActivity.
     */
    public static final String LOG_OFF = "LOG_OFF";
    private BasePopupView unbindWxPopup;

    @Override
    protected void initData() {
        progressAnimator = new ProgressAnimator();
        // getExtras() must not be null here, so the starting intent has to carry extras; a missing
        // 'phone' leaves account null.
        account = getIntent().getExtras().getString("phone");
        initWeb();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's page history and closes the screen only when
        // there is no earlier page; returning true consumes the key either way.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initView() {
        setTitlePadding(binding.title);
        binding.submit.setOnClickListener(listener);
    }

    private View.OnClickListener listener = v -> {
        switch (v.getId()) {
            case R.id.submit:
                submit();
                break;
            default:
                break;
        }
    };

    /**
     * A non-empty 'action' extra sends the 'token' extra directly to toLogOff; only when there is
     * no action does isLogOff choose between the confirm popup and the password screen.
     */
    private void submit() {
        Bundle bundle = getIntent().getExtras();
        String action = "";
        if (null != bundle) {
            action = bundle.getString("action", "");
            if (!TextUtils.isEmpty(action)) {
                toLogOff(bundle.getString("token"));
            }
        }
        if (TextUtils.isEmpty(action)) {
            if (isLogOff) {
                startLogout();
            } else {
                ToolUtils.startActivity(context, LogoutCheckActivity.class);
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logout;
    }

    private void sendMessage() {
    }

    /**
     * Opens VerificationLoginActivity with the LOG_OFF action and the phone number, then dismisses
     * unbindWxPopup, which must already exist when this runs.
     */
    private void openVerificationLogin() {
        Map<String, String> map = new HashMap<>();
        map.put("action", LOG_OFF);
        map.put("phone", account);
        ToolUtils.startActivity(this, VerificationLoginActivity.class,
                map);
        unbindWxPopup.dismiss();
    }

    private void dismissUnbindWxPopup() {
        unbindWxPopup.dismiss();
    }

    private void initWeb() {
        WebSettings mWebSettings = binding.webView.getSettings();
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // JavaScript is on for the page's scripts, including the alert and confirm calls that the
        // chrome client below turns into native dialogs.
        mWebSettings.setJavaScriptEnabled(true);

        binding.webView.loadUrl(getString(R.string.url_logout));
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // binding.content stays hidden from the start of each page load until
                // onPageFinished shows it again.
                binding.content.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                binding.content.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same WebView instead of going to an external browser;
                // returning true tells WebView the load was handled here.
                view.loadUrl(url);
                return true;
            }
        });

        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LoggUtil.d("MainActivity---newProgress：" + newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            // Show JavaScript alert() as a native dialog
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The page's alert() waits until result.confirm() runs, so the dialog cannot be
                // cancelled and OK is the only way to close it.
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
                localBuilder.setTitle("");
                localBuilder.setMessage(message);
                localBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm());
                localBuilder.setCancelable(false);
                localBuilder.create().show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       final JsResult result) {
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
                localBuilder.setTitle("");
                localBuilder.setMessage(message);
                localBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm());
                localBuilder.setNegativeButton(android.R.string.cancel, (dialog, which) -> result.cancel());
                // Closing the dialog with back also answers confirm() as cancel, so the page is
                // never left waiting on an unanswered dialog.
                localBuilder.setOnCancelListener(dialog -> result.cancel());
                localBuilder.create().show();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {
                // prompt() is answered at once with confirm, and no dialog is shown.
                result.confirm();
                return true;
            }
        });
    }

    private void startLogout() {
        // The lambda reads popupView when the confirm button is pressed, and by then the field
        // holds the shown popup, so the popup can dismiss itself after logout() starts.
        popupView = new XPopup.Builder(context).asConfirm(getResources().getString(R.string.warm_prompt),
                getString(R.string.account_cancellation_error), () -> {
                    logout();
                    if (popupView != null && popupView.isShow()) {
                        popupView.dismiss();
                    }
                }).show();
    }

    private void logout() {
        // The loading indicator stays up across both requests and is hidden only when the
        // deactivate-token reply has no token or when toLogOff finishes.
        showLoading();
        Map<String, Object> map = new HashMap<>();
        // Asks for a deactivation token with type email and empty email and code values; onSuccess
        // handles the reply.
        map.put("type", "email");
        map.put("email", "");
        map.put("code", "");
        instance.post("/auth/accounts/deactivate-token", map);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on start and removed on stop, so replies from instance reach this activity
        // only while it is visible.
        instance.addHttpListenerCallback(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        instance.removeHttpListenerCallback(this);
    }

    @Override
    public void refresh(String s) {

    }

    @Override
    public void onError(String s, Call call, IOException e) {
        hideLoading();
    }

    @Override
    public void onSuccess(String url, String json) {
        // A successful code send (code 0) opens LogoutCheckActivity with the phone number and the
        // action PAGE_LOGOUT.
        if (url.equals("/captcha/verification-code/send")) {
            hideLoading();
            BaseResponse response = ToolUtils.toObject(json, BaseResponse.class);
            if (response.getCode() == 0) {
                Map<String, String> map = new HashMap<>();
                map.put("phoneNumber", account);
                map.put("action", "PAGE_LOGOUT");
                ToolUtils.startActivity(context, LogoutCheckActivity.class,
                        map);
            }
        } else if ("/auth/accounts/deactivate-token".equals(url)) {
            LogOffToken logOffToken = ToolUtils.toObject(json, LogOffToken.class);
            // A non-empty token goes on to the by-token request with loading still shown; an empty
            // token ends the flow and hides loading.
            if (!TextUtils.isEmpty(logOffToken.getData().getToken())) {
                toLogOff(logOffToken.getData().getToken());
            } else {
                hideLoading();
            }
        }
    }

    private void toLogOff(String token) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // This request goes through OkhttpUtil with its own listener instead of the shared
        // callback, so its result never reaches the activity's onSuccess or onFail.
        OkhttpUtil.instance().post("/auth/accounts/deactivate/by-token", map, new OkhttpUtil.OkhttpListener() {
            @Override
            public void onSuccess(String json) {
                BaseResponse baseResponse = ToolUtils.toObject(json, BaseResponse.class);
                // Code 0 leads to deleteAccount; any other code hides loading and shows the server
                // message if there is one.
                if (baseResponse.getCode() == 0) {
                    deleteAccount();
                } else {
                    hideLoading();
                    if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                        ToolUtils.shortToast(baseResponse.getMessage());
                    }
                }
            }

            @Override
            public void onFail(Call call, IOException e) {
                hideLoading();
                if (!TextUtils.isEmpty(e.getMessage())) {
                    ToolUtils.shortToast(e.getMessage());
                }
            }
        });
    }

    public void deleteAccount() {
        hideLoading();
        // Clears the stored account, password and both tokens, then opens AccountActivity through
        // startActivityForSingle.
        ShareUtils.deleShare(context, "ACCOUNT");
        ShareUtils.deleShare(context, "ACCOUNT_PASSWORD");
        ShareUtils.deleShare(context, "TOKEN");
        ShareUtils.deleShare(context, "REFRESH_TOKEN");
        ToolUtils.startActivityForSingle(context, AccountActivity.class);
    }

    @Override
    public void onFail(String url, int code, String msg) {
        hideLoading();
        // Code 2000 hides loading and shows no toast; for other codes, one exact server message
        // text maps to code_1000 and every other message to common_error.
        if (code != 2000) {
            if (msg.equals("发送次数超过系统限制，请稍后再试")) {
                ToolUtils.shortToast(getString(R.string.code_1000));
            } else {
                ToolUtils.shortToast(getString(R.string.common_error));
            }
        }
    }
}
