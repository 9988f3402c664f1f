/*
 * Hosts a WebViewFragment that loads the URL passed as WEB_URL, with an optional title bar holding
 * back and share buttons. newIntent packs the URL, WEB_TYPE and the title flag into extras;
 * initData builds the fragment from the first two, and initView reads the flag. Title bar
 * visibility is worked out from connectivity at start-up and again in hasNet. While connected,
 * back presses go to the fragment.
 */
package com.beltador.niuess.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import com.jaeger.library.StatusBarUtil;
import com.beltador.niuess.R;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.databinding.ActivityFunctionWebviewBinding;
import com.beltador.niuess.fragment.WebViewFragment;
import com.beltador.niuess.util.NetUtil;
import com.beltador.niuess.util.ToolUtils;

public class FunctionWebViewActivity extends BaseActivity<ActivityFunctionWebviewBinding> {
    private WebViewFragment fragment;
    private boolean isTitleShow = false;
    private String shareURL;

    @Override
    protected void initData() {
        statusColor();
        shareURL = getIntent().getStringExtra("WEB_URL");
        // WEB_TYPE defaults to 100 when the extra is absent.
        int TYPE = getIntent().getIntExtra("WEB_TYPE", 100);
        fragment = WebViewFragment.newIntent(shareURL, TYPE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        // Community detail pages get the title bar whatever WEB_TITLE_SHOW says; shareURL must be
        // non-null here.
        if (shareURL.contains("pagesA/community/detail?")) {
            binding.groupTitleBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        isTitleShow = getIntent().getBooleanExtra("WEB_TITLE_SHOW", false);
        hasShowTitleBarUI(NetUtil.isConnected(context));
        binding.ivBack.setOnClickListener(v -> onBackPressed());
        binding.ivShare.setOnClickListener(v -> ToolUtils.shareStoreMessage(this, shareURL));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_function_webview;
    }

    public static void newIntent(Activity activity, String WEB_URL, int WEB_TYPE, boolean WEB_TITLE_SHOW) {
        Intent i = new Intent(activity, FunctionWebViewActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("WEB_URL", WEB_URL);
        i.putExtra("WEB_TYPE", WEB_TYPE);
        i.putExtra("WEB_TITLE_SHOW", WEB_TITLE_SHOW);
        activity.startActivity(i);
    }

    private void statusColor() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Sets a white status bar with alpha 0; together with the light-status-bar flag, the
        // status icons are drawn dark.
        StatusBarUtil.setColor((Activity) context, getResources().getColor(R.color.white), 0);
    }

    @Override
    public void onBackPressed() {
        if (NetUtil.isConnected(context)) {
            // While connected, the fragment handles back with false; offline, the activity simply
            // closes.
            fragment.onBackPressed(false);
        } else {
            finish();
        }
    }

    @Override
    protected void hasNet(boolean hasNet) {
        super.hasNet(hasNet);
        hasShowTitleBarUI(hasNet);
    }

    private void hasShowTitleBarUI(boolean hasNet) {
        // Visible when WEB_TITLE_SHOW is true or the URL is a community detail page, otherwise
        // GONE. Offline also hides the share button, and this method never shows it again.
        int titleVisibility = isTitleShow || getIntent().getStringExtra("WEB_URL").contains("pagesA/community/detail?")
                ? View.VISIBLE : View.GONE;
        if (hasNet) {
            binding.groupTitleBar.setVisibility(titleVisibility);//按需显示原标题
        } else {
            binding.groupTitleBar.setVisibility(titleVisibility);
            binding.ivShare.setVisibility(View.GONE);
        }
    }
}
