/*
 * Hosts a web page inside a fragment and links it to native features through a JavaScript bridge
 * registered as "android". Page calls reach HesAndroidToJs.jsCallPMDWithParams, which answers
 * directly through sendJsMessage or hands photo uploads back to the fragment through its listener.
 * An upload runs permission request, gallery pick, duplicate removal, Luban compression on an IO
 * thread and an HttpTools upload, and onSuccess finally calls the page's successfullyUpload
 * function. The fragment receives HTTP results only between onStart and onStop. Network changes
 * arrive through hasNet, which swaps between the WebView and the offline group and loads the page
 * if nothing is loaded yet.
 */
package com.beltador.niuess.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jaeger.library.StatusBarUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.beltador.niuess.R;
import com.beltador.niuess.activity.FunctionWebViewActivity;
import com.beltador.niuess.activity.MainActivity;
import com.beltador.niuess.base.BaseFragment;
import com.beltador.niuess.bean.JsCallPMDBean;
import com.beltador.niuess.databinding.FragmentWebviewBinding;
import com.beltador.niuess.http.HttpTools;
import com.beltador.niuess.util.EventBusUtils;
import com.beltador.niuess.util.GlideEngine;
import com.beltador.niuess.util.LoggUtil;
import com.beltador.niuess.util.NetUtil;
import com.beltador.niuess.util.ProgressAnimator;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.ToolUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import top.zibin.luban.Luban;

@SuppressLint({"NonConstantResourceId", "JavascriptInterface"})
public class WebViewFragment extends BaseFragment<FragmentWebviewBinding> implements HttpTools.HttpListenerCallback {

    // Navigation mode read from the WEB_TYPE argument: 200 opens every link in a new screen, 100
    // also routes WeChat payment links, and any other value lets the WebView follow links itself.
    private int type = 200;
    private int hideSize = 50;
    private String url = "https://h5.app.example/page?id=00000000-0000-0000-0000-000000000000";

    private String title;
    private ProgressAnimator progressAnimator;
    private HesAndroidToJs hesAndroidToJs;
    // Absolute path of the imageCacheDir folder under the app's private files directory, created
    // in initView.
    private String dirName;
    // Flag passed by the page with its uploadPhoto request; it is echoed back as the first
    // argument of successfullyUpload so the page can tell which upload finished.
    private String uploadImage;
    // Compressed file currently being uploaded; onSuccess deletes it once the server has accepted
    // it.
    private File deleteLocalPath;

    private int lastX, lastY;
    private String pageFlag = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    protected void initView() {
        //创建存图片目录
        dirName = context.getFilesDir().getAbsolutePath() + File.separator + "imageCacheDir";
        ToolUtils.createDir(dirName);

        // Sets the starting visibility from the current connection, so without a network the
        // offline group shows before any page load is tried.
        isShowWebViewUI(NetUtil.isConnected(context));

        binding.back.setOnClickListener(view -> getActivity().finish());

        // When the stored FIND_PAGE preference equals "FIND_PAGE", the back button starts hidden.
        if (ShareUtils.getString("FIND_PAGE", "").equals("FIND_PAGE")) {
            binding.back.setVisibility(View.GONE);
        }

        binding.webView.setWebViewClient(new WebViewClient() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.e("MISS", "shouldOverrideUrlLoading: " + title);
                // Returning true stops this WebView from loading the link itself. In mode 200 a
                // link such as "…?a=1" opens as "…?a=1&type=APP" in a new FunctionWebViewActivity.
                if (type == 200) {
                    FunctionWebViewActivity.newIntent(context, request.getUrl().toString() + "&type=APP", type, false);
                    return true;
                } else if (type == 100) {
                    // In mode 100, WeChat payment links go to the payment handler and any other
                    // link opens in a new screen, with true as the last argument instead of the
                    // false used in mode 200.
                    if (ToolUtils.isWeChatPayment(request.getUrl())) {
                        ToolUtils.weChatPayment(context, request.getUrl());
                        return true;
                    } else {
                        // 对于其他URL可以选择单独打开WebView或者外部浏览器等
                        FunctionWebViewActivity.newIntent(context, request.getUrl().toString() + "&type=APP", type, true);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LoggUtil.e("url====" + url);
                binding.progressBar.setVisibility(View.VISIBLE);

                // Community detail pages hide the native back button as soon as they start
                // loading.
                if (url.contains("pagesA/community/detail?")) {
                    binding.back.setVisibility(View.GONE);
                }
            }

            // 网页加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
                LoggUtil.e("url====" + url);
                super.onPageFinished(view, url);
            }
        });

        //加载客户端
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                //网页加载进度
                progressAnimator.progress(binding.progressBar, newProgress);
            }
        });
    }

    @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
    @Override
    public void onResume() {
        super.onResume();
        // Forwards the fragment's resume and pause to the WebView so the page's timers and media
        // pause with it.
        binding.webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.webView.onPause();
    }

    @Override
    protected void hasNet(boolean isNet) {
        super.hasNet(isNet);
        isShowWebViewUI(isNet);
        // Loads the configured URL only when the WebView has nothing loaded yet; otherwise the
        // reload in isShowWebViewUI refreshes the current page.
        if (isNet && binding.webView.getUrl() == null) {
            binding.webView.loadUrl(url);
        }
    }

    private void isShowWebViewUI(boolean isNet) {
        if (isNet) {
            binding.webView.setVisibility(View.VISIBLE);
            // Shows the WebView and reloads the current page whenever a connection is reported.
            // Going offline also hides the progress bar so it does not stay visible over the
            // offline group.
            binding.webView.reload();
            binding.groupNetwork.setVisibility(View.GONE);
        } else {
            binding.progressBar.setVisibility(View.GONE);
            binding.webView.setVisibility(View.GONE);
            binding.groupNetwork.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        progressAnimator = new ProgressAnimator();
        binding.back.setVisibility(View.VISIBLE);

        statusColor();
        EventBusUtils.register(this);
        if (getArguments() != null) {
            // Both arguments come from newIntent; a missing key falls back to the default page and
            // mode 200.
            url = getArguments().getString("WEB_URL", "https://h5.app.example/page?id=00000000-0000-0000-0000-000000000000");
            type = getArguments().getInt("WEB_TYPE", 200);
        }

        // Opening the default page directly hides the back button.
        if (url.equals("https://h5.app.example/page?id=00000000-0000-0000-0000-000000000000")) {
            binding.back.setVisibility(View.GONE);
        }
        // Starts loading only while the WebView is visible, which isShowWebViewUI allows only when
        // connected; otherwise hasNet loads it later.
        if (binding.webView.getVisibility() == View.VISIBLE) {
            binding.webView.loadUrl(url);
        }

        // The settings and the "android" bridge are applied here, after loadUrl has been called.
        initWebViewStrings();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the EventBus subscription made in initData.
        EventBusUtils.unregister(this);
    }

    private void initWebViewStrings() {
        @SuppressLint("SetJavaScriptEnabled")
        WebSettings mWebSettings = binding.webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setSupportZoom(true);
        // LOAD_NO_CACHE makes every load fetch from the network instead of the HTTP cache.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        hesAndroidToJs = new HesAndroidToJs(context, binding.webView);
        // Exposes the bridge to page scripts as window.android; only methods marked
        // @JavascriptInterface can be called.
        binding.webView.addJavascriptInterface(hesAndroidToJs, "android");
        //设置回调
        hesAndroidToJs.setOnHesAndroidToJsListener(new HesAndroidToJs.OnHesAndroidToJsListener() {
            @Override
            public void onUploadPhoto(String flag) {
                uploadImage = flag;
                applyCameraPermission();
            }

            @Override
            public void getResult(String type) {
                // Each bridge call shows the back button again, except a selectAddress call, which
                // hides it.
                binding.back.setVisibility(View.VISIBLE);
                if ("selectAddress".equals(type)) {
                    binding.back.setVisibility(View.GONE);
                }
            }
        });
    }

    // Places the back button 100 pixels from the top for "selectAddress" and with no margin for
    // any other type, replacing its layout params with WRAP_CONTENT ones.
    public void setMargin(String type) {
        FrameLayout frameLayout = binding.getRoot().findViewById(R.id.frameLayout);
        AppCompatImageView imageView = frameLayout.findViewById(R.id.back);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        if (type.equals("selectAddress")) {
            layoutParams.setMargins(0, 100, 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        imageView.setLayoutParams(layoutParams);
    }

    private void applyCameraPermission() {
        XXPermissions.with(context).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA).request(new OnPermissionCallback() {

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // The gallery opens only when all three storage and camera permissions are
                // granted; a partial grant does nothing.
                if (all) {
                    getLocalPhoto();
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                ToolUtils.shortToast(getResources().getString(R.string.failed_storage_permission));
            }
        });
    }

    /**
     * 获取本地图片
     */
    private void getLocalPhoto() {
        PictureSelector.create(context).openGallery(SelectMimeType.ofImage()).setImageEngine(GlideEngine.createGlideEngine())
                .isEmptyResultReturn(true).setMaxSelectNum(1).setSelectionMode(SelectModeConfig.SINGLE).forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> localMedia) {
                        // Removes entries whose real path repeats an earlier one. The inner loop
                        // walks from the end so a removal does not shift the indexes still to be
                        // checked; for paths [a, b, a] the pass with i = 0 removes index 2,
                        // leaving [a, b].
                        for (int i = 0; i < localMedia.size() - 1; i++) {
                            for (int j = localMedia.size() - 1; j > i; j--) {
                                if (localMedia.get(j).getRealPath().equals(localMedia.get(i).getRealPath())) {
                                    localMedia.remove(j);
                                }
                            }
                        }
                        List<String> stringList = new ArrayList<>();
                        for (LocalMedia item : localMedia) {
                            stringList.add(item.getRealPath());
                        }
                        // An empty or cancelled selection still reaches compressPhoto, which
                        // returns early on an empty list.
                        compressPhoto(stringList);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    // RxJava2 compress image
    private void compressPhoto(List<String> stringList) {
        if (stringList.isEmpty()) {
            return;
        }
        // Luban's blocking get() runs on an IO thread and writes into the compress directory; the
        // result is handled on the main thread. Only the first compressed file is kept and
        // uploaded, which fits the single-selection limit set above.
        Flowable.just(stringList).observeOn(Schedulers.io()).map(list
                        -> Luban.with(context).setTargetDir(ToolUtils.getCompressPath()).load(list).get())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                    deleteLocalPath = result.get(0);
                    uploadPhoto(result.get(0));
                }, throwable -> LoggUtil.e("compressPhoto error: " + throwable));
    }

    private void uploadPhoto(File file) {
        // The upload result arrives through this fragment's HttpListenerCallback methods and is
        // matched by this same path in onSuccess.
        HttpTools.newInstance(context).fileUpload("/file/fileoperation/upload", file, 1);
    }

    // Builds the fragment with the WEB_URL and WEB_TYPE arguments that initData reads.
    public static WebViewFragment newIntent(String url, int type) {
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();

        bundle.putString("WEB_URL", url);
        bundle.putInt("WEB_TYPE", type);
        webViewFragment.setArguments(bundle);

        return webViewFragment;
    }

    @SuppressLint("ObsoleteSdkInt")
    private void statusColor() {
        Window window = context.getWindow();
        View decorView = window.getDecorView();
        // 状态栏使用深色图标
        int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR draws dark status-bar icons to suit the white status-bar
        // color set next with zero alpha.
        decorView.setSystemUiVisibility(option);
        StatusBarUtil.setColor(context, getResources().getColor(R.color.white), 0);
    }

    public void onBackPressed(boolean isMainActivity) {
        // Goes back through the page's own history first; only when there is none does it leave,
        // through MainActivity.outLogin when isMainActivity is true or by finishing the activity.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            if (isMainActivity) {
                ((MainActivity) context).outLogin();
            } else {
                context.finish();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        HttpTools.newInstance(context).removeHttpListenerCallback(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens in onStart and removal in onStop, so upload results reach this
        // fragment only while it is started.
        HttpTools.newInstance(context).addHttpListenerCallback(this);
    }


    @Override
    public void refresh(String uri) {

    }

    @Override
    public void onError(String uri, Call call, IOException e) {
        hideLoading();
    }

    @Override
    public void onSuccess(String uri, String response) {
        hideLoading();
        if (uri.equals("/file/fileoperation/upload")) {
            // A successful upload deletes the compressed file, then calls the page as
            // successfullyUpload('flag','response') with both values escaped.
            ToolUtils.deleteFile(deleteLocalPath);
            hesAndroidToJs.sendJsMessage("successfullyUpload" + "('" + escapeJs(uploadImage) + "','" + escapeJs(response) + "')");

        }
    }

    // 转义后可安全放入单引号JS字符串
    private static String escapeJs(String value) {
        // Null is passed through, so a null flag or response appears as the text null inside the
        // quotes.
        if (value == null) {
            return null;
        }
        // Escapes backslashes first so the backslashes added for quotes and line breaks are not
        // doubled; for example it's becomes it\'s, which fits inside single quotes.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public void onFail(String uri, int code, String msg) {
        hideLoading();
        ToolUtils.shortToast(msg);
    }

    // Disables the view and starts a 400 ms fade, then sets it to GONE; a view that is not visible
    // is left untouched.
    public static void fadeOut(View view) {
        if (view.getVisibility() != View.VISIBLE) return;

        view.setEnabled(false);
        AlphaAnimation animation = new AlphaAnimation(1F, 0F); // 由不透明到完全透明
        animation.setDuration(400);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }

    // Object exposed to page scripts; it answers requests by evaluating JavaScript calls on the
    // WebView and forwards upload and result events to the listener.
    public static class HesAndroidToJs {

        private final Activity activity;
        private final WebView webView;
        private static final String TYPE_GET_TOKEN = "getToken";
        private static final String TYPE_HAS_WX = "isHaveWX";
        private static final String TYPE_SAVE_PHOTO = "savePhoto";
        private static final String TYPE_UPLOAD_PHOTO = "uploadPhoto";
        private static final String TYPE_GO_BACK = "goBack";
        /** The app's own web host: only its pages are given the login token. */
        private static final String TOKEN_HOST = "h5.app.example";
        private HesAndroidToJs.OnHesAndroidToJsListener listener;

        public HesAndroidToJs(Activity activity, WebView webView) {
            this.activity = activity;
            this.webView = webView;
        }

        public void setOnHesAndroidToJsListener(OnHesAndroidToJsListener listener) {
            this.listener = listener;
        }

        @JavascriptInterface
        public void jsCallPMDWithParams(String message) {
            Log.e("MISS", "jsCallPMDWithParams: " + message);
            JsCallPMDBean bean = ToolUtils.toObject(message, JsCallPMDBean.class);
            switch (bean.getType()) {
                case TYPE_GET_TOKEN:
                    String token = ShareUtils.getString("TOKEN", "");
                    // Strips a leading "Bearer " so the page gets the bare token; for "Bearer abc"
                    // it sends abc.
                    String jwtToken = token.startsWith("Bearer ") ? token.substring("Bearer ".length()) : token;
                    activity.runOnUiThread(() -> {
                        // The URL is read on the UI thread, which WebView requires. The token is
                        // sent only when the page loaded at that moment uses https on TOKEN_HOST,
                        // so any other page gets no reply.
                        Uri page = Uri.parse(String.valueOf(webView.getUrl()));
                        if ("https".equals(page.getScheme()) && TOKEN_HOST.equals(page.getHost())) {
                            sendJsMessage("sendToken" + "('" + jwtToken + "')");
                        }
                    });
                    break;
                case TYPE_HAS_WX:
                    boolean isWeChat = ToolUtils.isWeChatAvailable(activity);
                    // The page receives 1 when WeChat is available and 2 when it is not.
                    int isWC = isWeChat ? 1 : 2;
                    sendJsMessage("isWXAppInstalled" + "(" + isWC + ")");
                    break;
                case TYPE_SAVE_PHOTO:
                    activity.runOnUiThread(() -> applyExternalPermission(bean.getValue()));
                    break;
                case TYPE_GO_BACK:
                    activity.finish();
                    break;
                case TYPE_UPLOAD_PHOTO:
                    activity.runOnUiThread(() -> listener.onUploadPhoto(bean.getUpload()));
                    break;
                default:
            }
            // Runs after every message, whatever its type, so the fragment can update the back
            // button.
            activity.runOnUiThread(() -> listener.getResult(bean.getType()));
        }

        private void sendJsMessage(final String message) {
            Log.e("MISS", "sendJsMessage: " + message);
            // Posts to the UI thread because evaluateJavascript must run there and callers may be
            // on the bridge thread; the result of the script is ignored.
            activity.runOnUiThread(() -> webView.evaluateJavascript("javascript:" + message, null));
        }

        private void saveLocalPhoto(String base64) {
            Bitmap bitmap = ToolUtils.stringToBitmap(base64);
            boolean isSuccess = ToolUtils.saveImageToGallery(activity, bitmap);
            // Reports to the page 0 for a saved image and 1 for a failed save.
            int result = isSuccess ? 0 : 1;
            sendJsMessage("saveSuccess" + "(" + result + ")");
        }

        private void applyExternalPermission(String base64) {
            XXPermissions.with(activity).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                // The base64 image is decoded and saved only when both storage
                                // permissions are granted; on denial a toast is shown and the page
                                // gets no saveSuccess call.
                                saveLocalPhoto(base64);
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            ToolUtils.shortToast(activity.getResources().getString(R.string.failed_storage_permission));
                        }
                    });
        }

        /**
         * Implemented by the fragment: onUploadPhoto starts the upload flow with the page's flag,
         * and getResult receives the type of every bridge message.
         */
        public interface OnHesAndroidToJsListener {
            void onUploadPhoto(String flag);

            void getResult(String type);
        }

        public interface SendTitleListener {
            void sendMessage(String title);
        }
    }
}
