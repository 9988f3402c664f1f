/*
 * Shows a network setup screen whose net_config button opens DeviceOperationActivity; initData
 * does nothing, so all setup happens in initView.
 */
package com.beltador.niuess.activity;

import android.view.View;

import com.beltador.niuess.R;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.databinding.ActivityNetworkConfigBinding;
import com.beltador.niuess.util.Constact;
import com.beltador.niuess.util.ToolUtils;

public class NetworkConfigActivity extends BaseActivity<ActivityNetworkConfigBinding> {

    private View.OnClickListener listener = v -> {
        if (v.getId() == R.id.net_config) {
            ToolUtils.startActivity(context, DeviceOperationActivity.class);
        }
    };


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Sets the status bar colour and title padding, then gives the content panel a white
        // background with rounded corners.
        statusColor(R.color.color_F9F9F9);
        setTitlePadding(binding.title);
        binding.netConfig.setOnClickListener(listener);
        binding.content.setBackground(ToolUtils.getGradientDrawable(Constact.RADIUS_20F, "#ffffff"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_network_config;
    }

}
