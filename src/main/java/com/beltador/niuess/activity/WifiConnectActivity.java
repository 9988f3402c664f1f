/*
 * Collects a Wi-Fi password for a network chosen on the list screen and passes it on. The
 * ScanResultInfo read from the intent in initView is one object shared by the password watcher,
 * the SSID label in initData and the connect button. Each edit writes the current text into it, so
 * WifiConnectStateActivity receives the network together with the latest password.
 */
package com.beltador.niuess.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import com.beltador.niuess.R;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.bean.ScanResultInfo;
import com.beltador.niuess.databinding.ActivityWifiConnectBinding;

public class WifiConnectActivity extends BaseActivity<ActivityWifiConnectBinding> {

    private ScanResultInfo result;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_connect;
    }

    @Override
    protected void initView() {
        statusColor(R.color.transparent);

        result = (ScanResultInfo) getIntent().getSerializableExtra("ScanResultInfo");
        binding.wifiPassword.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void afterTextChanged(Editable s) {
                result.setPassword(s.toString());
                // Connect is enabled only from six characters up. Five characters leave it at 0.4
                // alpha and disabled; six make it fully opaque and enabled.
                if (s.length() > 5) {
                    binding.configureConnect.setAlpha(1f);
                    binding.configureConnect.setEnabled(true);
                } else {
                    binding.configureConnect.setAlpha(0.4f);
                    binding.configureConnect.setEnabled(false);
                }
            }
        });

        binding.configureConnect.setOnClickListener(v -> jumpWifiConnect(result));
    }

    @Override
    protected void initData() {
        // Relies on result having been read from the intent in initView.
        binding.wifiName.setText(result.getSsid());
    }

    private void jumpWifiConnect(ScanResultInfo result) {
        Intent intent = new Intent(WifiConnectActivity.this, WifiConnectStateActivity.class);
        intent.putExtra("ScanResultInfo", result);
        startActivity(intent);
    }

}
