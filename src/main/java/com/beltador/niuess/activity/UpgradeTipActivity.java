/*
 * A settings page whose one switch shows and stores the AUTO_UPGRADE preference, which defaults to
 * false.
 */
package com.beltador.niuess.activity;

import com.beltador.niuess.R;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.databinding.ActivityUpgradeTipBinding;
import com.beltador.niuess.util.ShareUtils;

public class UpgradeTipActivity extends BaseActivity<ActivityUpgradeTipBinding> {


    @Override
    protected void initData() {

        setTitlePadding(binding.title);
        // The saved state is applied before the listener is attached, so loading it does not write
        // it back.
        binding.autoUpgrade.setChecked(ShareUtils.getBoolean("AUTO_UPGRADE", false));
        binding.autoUpgrade.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Each toggle stores the new checked state at once.
            if (isChecked) {
                ShareUtils.putBoolean("AUTO_UPGRADE", true);

            } else {
                ShareUtils.putBoolean("AUTO_UPGRADE", false);
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upgrade_tip;
    }
}
