/*
 * Shows the installed version, asks the server for a newer one, and opens the download page or the
 * agreement web pages on tap. initData posts the version query through the shared instance. The
 * reply comes back through onSuccess, because this activity registers as its listener in onStart
 * and unregisters in onStop. A successful reply that is newer is kept in newVersion and shown with
 * the badge. The update click then reads newVersion to fill the download page's extras.
 */
package com.beltador.niuess.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.beltador.niuess.R;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.bean.AppUpdateVersion;
import com.beltador.niuess.databinding.ActivityAboutBinding;
import com.beltador.niuess.http.HttpTools;
import com.beltador.niuess.util.OnClickUtil;
import com.beltador.niuess.util.ToolUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * @desc 关于页面: the app version, the app update and the agreement pages.
 */
public class AboutActivity extends BaseActivity<ActivityAboutBinding> implements HttpTools.HttpListenerCallback {
    /**
     * The newer version the server offers; null while none is known.
     */
    private AppUpdateVersion.Result newVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        setTitlePadding(binding.title);
        binding.appUpdate.setOnClickListener(listener);
        binding.xy1.setOnClickListener(listener);
        binding.xy2.setOnClickListener(listener);
        binding.xy3.setOnClickListener(listener);
    }

    @Override
    protected void initData() {
        binding.version.setText(ToolUtils.getVersionName(this));
        // The new-version badge stays hidden until onSuccess finds a newer build.
        binding.newIcon.setVisibility(View.GONE);
        Map<String, Object> map = new HashMap<>();
        // The server is told which app is asking by this app's package name.
        map.put("appName", getPackageName());
        map.put("type", "1");
        instance.post("/market/appVersion/getVersion", map);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the removal in onStop, so this activity is a listener only while it is
        // started.
        instance.addHttpListenerCallback(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        instance.removeHttpListenerCallback(this);
    }

    private final View.OnClickListener listener = view -> {
        // Clicks that OnClickUtil judges too soon after the last one are dropped.
        if (OnClickUtil.isTooFast()) {
            return;
        }
        if (view.getId() == R.id.app_update) {
            // Until a newer version has been found, tapping the update row does nothing.
            if (newVersion != null) {
                Intent intent = new Intent(this, AppUpdatePageActivity.class);
                intent.putExtra("FileSrc", newVersion.getAddrApk());
                // AppName and versionName both carry the same offered version string.
                intent.putExtra("AppName", newVersion.getAppVersion());
                intent.putExtra("apkSize", newVersion.getSizeApk());
                intent.putExtra("updateType", newVersion.getUpgradeType());
                intent.putExtra("upgradeTip", newVersion.getUpgradeTips());
                intent.putExtra("versionName", newVersion.getAppVersion());
                startActivity(intent);
            }
        } else if (view.getId() == R.id.xy1) {
            openWeb("privacy");
        } else if (view.getId() == R.id.xy2) {
            openWeb("product");
        } else if (view.getId() == R.id.xy3) {
            openWeb("user");
        }
    };

    /**
     * The type string reaches WebActivity as the map's type entry.
     */
    private void openWeb(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        ToolUtils.startActivity(this, WebActivity.class, map);
    }

    @Override
    public void onSuccess(String url, String data) {
        // Replies for any other URL the shared helper reports are ignored, as is an empty body.
        if (url.contains("/market/appVersion/getVersion") && !TextUtils.isEmpty(data)) {
            AppUpdateVersion appUpdateVersion = ToolUtils.toObject(data, AppUpdateVersion.class);
            AppUpdateVersion.Result result = appUpdateVersion.getData();
            // The reply is accepted only when code is 0, data is present, and compareVersion gives
            // -1 for the installed version against the offered one.
            if (appUpdateVersion.getCode() == 0 && result != null
                    && ToolUtils.compareVersion(ToolUtils.getVersionName(this), result.getAppVersion()) == -1) {
                newVersion = result;
                binding.newIcon.setVisibility(View.VISIBLE);
                binding.updateVersion.setText(result.getAppVersion());
            }
        }
    }

    /**
     * Failures are ignored, so the badge stays hidden and the update tap stays inert.
     */
    @Override
    public void onFail(String url, int code, String msg) {
    }

    @Override
    public void refresh(String tag) {
    }

    @Override
    public void onError(String url, Call call, IOException e) {
    }
}
