/*
 * Shows a centered, untitled agreement prompt with disagree and agree buttons. Its text is a
 * spannable that ToolUtils builds from a hint string and two colors. The window is set up in
 * onCreate, then initData fills the agreement text and initView wires the buttons. Each button
 * reports the choice to the listener from setAccountAgreementListener and then dismisses, so that
 * setter has to be called before the dialog can be answered.
 */
package com.beltador.niuess.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beltador.niuess.R;
import com.beltador.niuess.interfaces.AccountAgreementListener;
import com.beltador.niuess.util.ToolUtils;

import java.util.Objects;

/**
 * @description：协议提示弹窗
 **/
public class AccountFirstTipsDialog extends Dialog {

    /**
     * Receives the user's choice, and both button handlers read it with no null check.
     */
    private AccountAgreementListener accountAgreementListener;

    public AccountFirstTipsDialog(@NonNull Context context) {
        super(context, R.style.dialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, because Android rejects window features
        // once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_account_first_tips);
        // The transparent window background lets the layout's own background show, and the layout
        // fills the screen width while its height wraps its content.
        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparent)));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both init steps look views up with findViewById, so they must run after setContentView.
        initData();
        initView();
    }

    private void initData() {
        String hint = getContext().getResources().getString(R.string.agreement_hint1);
        int color2 = getContext().getResources().getColor(R.color.color_4fab83);
        int color1 = getContext().getResources().getColor(R.color.color_666);
        SpannableStringBuilder builder = ToolUtils.getAgreementStringBuilder(getContext(), hint,color2,color1);
        TextView tvAgreement=findViewById(R.id.tv_agreement);
        Objects.requireNonNull(tvAgreement).setText(builder);
        tvAgreement.setHighlightColor(getContext().getResources().getColor(R.color.transparent));
        // LinkMovementMethod makes any clickable spans in the text respond to taps, and the
        // transparent highlight hides the tap highlight.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initView() {
        findViewById(R.id.tv_disagree).setOnClickListener(v -> {
            accountAgreementListener.onAgreementCancel();
            dismiss();
        });
        findViewById(R.id.tv_agree).setOnClickListener(v -> {
            accountAgreementListener.onAgreementAgree();
            dismiss();

        });

    }

    public void setAccountAgreementListener(AccountAgreementListener accountAgreementListener) {
        this.accountAgreementListener = accountAgreementListener;
    }
}
