/*
 * Hosts the firmware update flow for one bound device. initData reads the serial number from the
 * launching intent and looks up the matching device through BindDeviceManager. It then adds a
 * GetUpdateFirmwareInfoFragment for that device's id to the container. dispatchKeyEvent guards
 * Back: while an UpdateFirmwareFragment found under its class-name tag reports an update in
 * progress, a confirm popup is shown instead of leaving the screen.
 */
package com.beltador.niuess.activity;

import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.beltador.niuess.R;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.bean.RegisterDevice;
import com.beltador.niuess.databinding.ActivityUpdateBinding;
import com.beltador.niuess.fragment.GetUpdateFirmwareInfoFragment;
import com.beltador.niuess.fragment.UpdateFirmwareFragment;
import com.beltador.niuess.util.devicebind.BindDeviceManager;

public class UpdateActivity extends BaseActivity<ActivityUpdateBinding> {
    public static final String TAG = "UpdateActivity";
    private BasePopupView popupView;

    @Override
    protected void initData() {
        // A missing or empty serialNum extra ends here with an AssertionError, so every launch
        // must pass one.
        String serialNo = getIntent().getExtras().getString("serialNum", "");
        if (TextUtils.isEmpty(serialNo)){
            throw new AssertionError("序列号不能为空");
        }
        RegisterDevice.Result device = BindDeviceManager.getInstance(context).getDevice(serialNo);

        // If no bound device matches the serial, no fragment is added and the container stays
        // empty.
        // A screen rebuilt by the system has its fragments back already.
        if (null != device && getSupportFragmentManager().findFragmentById(R.id.fragment_container_view) == null) {
            // The fragment is tagged with its class name so it can be looked up later by that tag.
            getSupportFragmentManager()
                    .beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.fragment_container_view, GetUpdateFirmwareInfoFragment.newInstance(device.getId()), GetUpdateFirmwareInfoFragment.class.getName())
                    .commit();
        }
    }

    @Override
    protected void initView() {
        statusColor(R.color.color_f8f8f8);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only down and repeat events of the Back key are inspected; the up event always goes
        // straight to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            // Lookup uses the class-name tag, so whatever code adds UpdateFirmwareFragment must
            // use that same tag or this guard never triggers.
            Fragment fragment = getSupportFragmentManager()
                    .findFragmentByTag(UpdateFirmwareFragment.class.getName());

            if (null != fragment && ((UpdateFirmwareFragment) fragment).isUpdating()) {
                // The popup is kept in a field so the confirm lambda can dismiss it; the empty
                // cancel text and the final true argument leave a single confirm button.
                popupView = new XPopup.Builder(context)
                        .asConfirm(
                                getResources().getString(R.string.warm_prompt),
                                getString(R.string.update_unable),
                                "",
                                getString(R.string.common_confirm),
                                () -> popupView.dismiss(),
                                null,
                                true)
                        .show();

                // Consuming the event keeps this Back press from reaching the activity, so the
                // screen stays open while the update runs.
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

}
