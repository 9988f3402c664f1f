/*
 * Entry screen whose login, register and WeChat buttons all wait on the agreement tick, which is
 * held in ivSelect's selected state. Each button goes through agreeThen. agreeThen runs the chosen
 * action at once when the box is ticked. Otherwise it shows the agreement sheet and runs the
 * action only if the user agrees there. The WeChat path sends an OAuth request through the WeChat
 * SDK, and nothing in this activity reads its answer.
 */
package com.beltador.niuess.activity;

import android.text.method.LinkMovementMethod;
import android.view.View;

import com.beltador.niuess.R;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.databinding.ActivityAccountBinding;
import com.beltador.niuess.dialog.AgreementBottomDialog;
import com.beltador.niuess.interfaces.AccountAgreementListener;
import com.beltador.niuess.util.Constact;
import com.beltador.niuess.util.OnClickUtil;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.ToolUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * @desc 账号入口页面: log in, register or log in with WeChat, once the agreement is ticked.
 */
public class AccountActivity extends BaseActivity<ActivityAccountBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    protected void initView() {
        binding.tvLogin.setOnClickListener(listener);
        binding.tvRegister.setOnClickListener(listener);
        binding.wxLogin.setOnClickListener(listener);
        binding.ivSelect.setOnClickListener(listener);
    }

    @Override
    protected void initData() {
        statusColor(R.color.white);
        binding.tvAgreement.setText(ToolUtils.getAgreementStringBuilder(this, getString(R.string.agreement_hint),
                getResources().getColor(R.color.color_4fab83), getResources().getColor(R.color.color_999)));
        // A transparent highlight hides the tint that a tapped link would otherwise show.
        binding.tvAgreement.setHighlightColor(getResources().getColor(R.color.transparent));
        // Without this movement method the clickable spans in the agreement text would not receive
        // taps.
        binding.tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private final View.OnClickListener listener = view -> {
        if (OnClickUtil.isTooFast()) {
            return;
        }
        if (view.getId() == R.id.iv_select) {
            // The selected state of this image is the only record in this activity that the user
            // has agreed.
            binding.ivSelect.setSelected(!binding.ivSelect.isSelected());
        } else if (view.getId() == R.id.tv_login) {
            agreeThen(getString(R.string.common_agree_and_login), () -> ToolUtils.startActivity(context, LoginActivity.class));
        } else if (view.getId() == R.id.tv_register) {
            agreeThen(getString(R.string.common_agree_and_register), () -> ToolUtils.startActivity(context, RegisterActivity.class));
        } else if (view.getId() == R.id.wxLogin) {
            // WeChat passes no text for the agree button, unlike login and register.
            agreeThen(null, this::wxLogin);
        }
    };

    /**
     * Runs the action when the agreement is ticked. Otherwise the agreement sheet asks first, and
     * agreeing ticks it and runs the action.
     */
    private void agreeThen(String agreeText, Runnable action) {
        if (binding.ivSelect.isSelected()) {
            action.run();
            return;
        }
        // Each tap made while unticked builds a new sheet.
        AgreementBottomDialog dialog = new AgreementBottomDialog(this);
        dialog.setTitle(agreeText);
        dialog.setOnAgreementAgreeListener(new AccountAgreementListener() {
            @Override
            public void onAgreementAgree() {
                // Agreeing ticks the box before running the action, so later taps skip the sheet.
                binding.ivSelect.setSelected(true);
                action.run();
            }

            // Cancelling leaves the box unticked and drops the action.
            @Override
            public void onAgreementCancel() {
            }
        });
        ToolUtils.showDialog(this, dialog);
    }

    /**
     * @desc 微信登陆, the same request as LoginActivity's
     */
    private void wxLogin() {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, Constact.WX_APP_ID, true);
        // Without the WeChat app installed, only a toast is shown and no request goes out.
        if (!wxApi.isWXAppInstalled()) {
            ToolUtils.shortToast(getString(R.string.no_install_wx));
        } else {
            wxApi.registerApp(Constact.WX_APP_ID);
            // Any stored BIND_WX entry is cleared before the login request is sent.
            ShareUtils.deleShare(this, "BIND_WX");
            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo is the WeChat OAuth scope that asks for the user's profile
            // information.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo";
            wxApi.sendReq(req);
        }
    }
}
