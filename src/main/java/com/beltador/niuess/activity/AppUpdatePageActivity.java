/*
 * Shows the new version name and upgrade notes from the launching intent's extras, and starts
 * UpdateService to download the package when the update button is tapped. A receiver registered in
 * initData for UpdateService.FILTER_ACTION copies each reported progress value into a field. The
 * click handler reads that field to decide whether a new download may start. The receiver is
 * unregistered in onDestroy.
 */
package com.beltador.niuess.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.beltador.niuess.R;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.databinding.ActivityAppUpdateBinding;
import com.beltador.niuess.service.UpdateService;
import com.beltador.niuess.util.ToolUtils;

public class AppUpdatePageActivity extends BaseActivity<ActivityAppUpdateBinding> {

    protected BroadcastReceiver receiver;
    /**
     * -1 means no progress broadcast has arrived yet, and 100 is treated as a finished download;
     * both values allow the service to be started again.
     */
    private int progress = -1;
    private Bundle bundle;

    private View.OnClickListener listener = v -> {
        if (v.getId() == R.id.update) {
            // Any other value, for example 40, means a download is running, so the tap only shows
            // a toast.
            if (progress == -1 || progress == 100) {
                if (progress == -1) {
                    ToolUtils.shortToast(getResources().getString(R.string.start_down));
                }
                Intent intent = new Intent(this, UpdateService.class);
                intent.putExtra("FileSrc", bundle.getString("FileSrc"));
                intent.putExtra("AppName", bundle.getString("AppName"));
                intent.putExtra("apkSize", bundle.getLong("apkSize"));
                intent.putExtra("updateType", bundle.getInt("updateType"));
                startService(intent);
            } else {
                ToolUtils.shortToast(getString(R.string.downing));
            }
        }
    };

    @Override
    protected void initData() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the extra sets progress to 0, which the click handler then
                // treats as downloading.
                progress = intent.getIntExtra("progress", 0);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(UpdateService.FILTER_ACTION);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void initView() {
        bundle = getIntent().getExtras();
        binding.upgradeTip.setText(getIntent().getExtras().getString("upgradeTip", ""));
        binding.version.setText(
                getString(R.string.new_version_code, bundle.getString("versionName", "")));
        binding.update.setOnClickListener(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null)
            unregisterReceiver(receiver);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_update;
    }
}
