/*
 * Shows a connection screen that plays the network_ic drawable as an animated GIF through Glide in
 * initView, with disk caching turned off; it loads no data.
 */
package com.beltador.niuess.activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.beltador.niuess.R;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.databinding.ActivityConnectNetBinding;

public class ConnectNetActivity extends BaseActivity<ActivityConnectNetBinding> {

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        Glide.with(this).asGif().load(R.drawable.network_ic)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(binding.image);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connect_net;
    }
}
