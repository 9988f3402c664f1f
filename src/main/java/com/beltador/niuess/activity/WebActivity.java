/*
 * Shows one web page in a WebView, picked by the "type" extra of the launching intent: either one
 * of three fixed document URLs from string resources, or a help list URL built from the language
 * setting and the model of a bound device. initData calls initWeb before any URL is loaded, so the
 * first page already has JavaScript, cookies, link handling, progress reporting and JavaScript
 * dialogs in place. The title bar back button and the hardware back key share one rule: go back in
 * the WebView history while there is any, otherwise close the activity.
 */
package com.beltador.niuess.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.beltador.niuess.R;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.bean.RegisterDevice;
import com.beltador.niuess.databinding.ActivityWebBinding;
import com.beltador.niuess.util.LoggUtil;
import com.beltador.niuess.util.ProgressAnimator;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.ToolUtils;
import com.beltador.niuess.util.devicebind.BindDeviceManager;

public class WebActivity extends BaseActivity<ActivityWebBinding> {

    /**
     * Created in initData before initWeb, because the WebChromeClient calls it on every progress
     * update, starting with the first page load.
     */
    private ProgressAnimator progressAnimator;

    @Override
    protected void initData() {
        progressAnimator = new ProgressAnimator();
        setTitlePadding(binding.title);
        // Must come before any loadUrl below so that the first page already runs with the clients
        // and settings installed there.
        initWeb();
        // A type that matches no branch below, including the empty default, sets no title text and
        // loads no URL.
        String type = getIntent().getExtras().getString("type", "");
        if ("privacy".equals(type)) {
            binding.title.getTitleBarTitle().setText(getResources().getString(R.string.common_privacy));
            binding.webView.loadUrl(getString(R.string.url_privacy_policy));
        }

        if ("product".equals(type)) {
            binding.title.getTitleBarTitle().setText(getString(R.string.terms_of_use));
            binding.webView.loadUrl(getString(R.string.url_products_teams));
        }

        if ("user".equals(type)) {
            binding.title.getTitleBarTitle().setText(getString(R.string.user_agreement));
            binding.webView.loadUrl(getString(R.string.url_team_service));
        }

        // The help branch always sets the title and colors, but it loads a URL only when the "id"
        // extra holds a non-empty device serial.
        if ("HELP".equals(type)) {
            statusColor(R.color.color_f8f8f8);
            binding.title.getLayoutTitle()
                    .setBackgroundColor(getResources().getColor(R.color.color_f8f8f8));
            binding.title.getTitleBarTitle().setText(getIntent().getExtras().getString("title", ""));
            // The language value sent to the help page is 0 when ToolUtils.isShowZH returns true
            // and 1 otherwise, and it becomes 2 whenever the stored LANGUAGE_KEY preference is 3.
            // For example, a non-Chinese display with LANGUAGE_KEY 3 gives 2.
            int local = 0;
            if (!ToolUtils.isShowZH(this)) {
                local = 1;
            }

            //0 中文 1 英文
            int languageType = local;
            if (ShareUtils.getInt("LANGUAGE_KEY", 0) == 3) {
                languageType = 2;
            }
            String serialNo = getIntent().getExtras().getString("id", "");
            String model_flag = "";
            if (!TextUtils.isEmpty(serialNo)) {
                RegisterDevice.Result device = BindDeviceManager.getInstance(context)
                        .getDevice(serialNo);
                // Maps the bound device's model name to the model parameter: NE-700 and NE-700PRO
                // give "0", NE-1200 and NE-1200PRO give "1", and any other model leaves the value
                // empty.
                switch (device.getModel()) {
                    case "NE-700":
                    case "NE-700PRO":
                        model_flag = "0";
                        break;
                    case "NE-1200":
                    case "NE-1200PRO":
                        model_flag = "1";
                        break;
                    default:
                        break;
                }

                if ("aboard".equals("diapod")) {
                    switch (device.getModel()) {
                        case "NE-700":
                        case "NE-700PRO":
                            model_flag = "2";
                            break;
                        case "NE-1200":
                        case "NE-1200PRO":
                            model_flag = "3";
                            break;
                        default:
                            break;
                    }
                }

                if ("aboard".equals("rizzen")) {
                    switch (device.getModel()) {
                        case "NE-700":
                        case "NE-700PRO":
                            model_flag = "4";
                            break;
                        case "NE-1200":
                        case "NE-1200PRO":
                            model_flag = "5";
                            break;
                        default:
                            break;
                    }
                }
                // Example: with language 1 and an NE-1200 device, the query ends in
                // &language=1&source=App&model=1. With an unmatched model it ends in &model= with
                // nothing after it.
                binding.webView.loadUrl("https://shop.vendor.example/pages/help/list?title=" +
                        getIntent().getExtras().getString("title", "") + "&language=" + languageType + "&source=App" + "&model=" +
                        model_flag);
            }
        }
    }

    @Override
    protected void initView() {
        // A touch listener that acts only on ACTION_UP and returns true for every event, so it
        // consumes the whole gesture and the button's own click handling never sees it.
        binding.title.getTitleBarLeftBtn().setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack();//返回上个页面
                } else {
                    finish();
                }
            }
            return true;
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    private void initWeb() {
        WebSettings mWebSettings = binding.webView.getSettings();
        String ss = mWebSettings.getUserAgentString();
        LoggUtil.e("AAAAAAA====" + ss);

        // The CookieManager is a process-wide singleton, so accepting cookies here applies to
        // every WebView in the app, not only this one.
        CookieManager.getInstance().setAcceptCookie(true);
        mWebSettings.setJavaScriptEnabled(true);

        // Every link navigation stays in this WebView. The page start, page finish and URL
        // callbacks here only add logging.
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LoggUtil.d("MainActivity---开始加载");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoggUtil.d("MainActivity---加载结束");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LoggUtil.d("MainActivity---Url：" + url);
                view.loadUrl(url);//根据传入的参数再去加载新的网页
                return true;//表示当前WebView可以处理打开新网页的请求，不用借助系统浏览器
            }
        });

        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100 and is passed to the ProgressAnimator together
                // with the progress bar on each update.
                progressAnimator.progress(binding.progressBar, newProgress);
                LoggUtil.d("MainActivity---newProgress：" + newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LoggUtil.d("MainActivity---标题：" + title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create().show();
                return true;
            };

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        });
                builder.setOnCancelListener(dialog -> result.cancel());
                builder.create().show();
                return true;
            };

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, final JsPromptResult result) {
                // Prompts are left to the default WebChromeClient handling.
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack();//返回上个页面
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing for a view that is not VISIBLE. Otherwise it disables the view, starts a 400 ms
     * fade from full to zero opacity, and sets the view GONE in the same call.
     */
    public static void fadeOut(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        v.setEnabled(false);
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(400);
        v.startAnimation(anim);
        v.setVisibility(View.GONE);
    }

}
