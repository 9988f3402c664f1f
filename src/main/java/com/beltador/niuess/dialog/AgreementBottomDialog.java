/*
 * Bottom-sheet version of the agreement prompt, built entirely in the constructor: it sets the
 * layout, fills the agreement text and wires the buttons. Disagree only dismisses the sheet. Agree
 * calls the listener from setOnAgreementAgreeListener and then dismisses. setTitle relabels the
 * agree button rather than the window.
 */
package com.beltador.niuess.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.beltador.niuess.R;
import com.beltador.niuess.interfaces.AccountAgreementListener;
import com.beltador.niuess.util.ToolUtils;

import java.util.Objects;

/**
 * 协议弹窗
 **/

public class AgreementBottomDialog extends BottomSheetDialog {

    private AccountAgreementListener agreeListener;
    private String title;
    private TextView tvAgree;

    /**
     * Depends on tvAgree, which the constructor assigns. It resets the label to the default before
     * overriding it, so a null or empty title restores the default agree text.
     */
    public void setTitle(String title) {
        this.title = title;
        tvAgree.setText(getContext().getText(R.string.common_agree));
        if (!TextUtils.isEmpty(title)){
            tvAgree.setText(title);
        }
    }

    public AgreementBottomDialog(@NonNull Context context) {
        super(context, R.style.BottomSheetDialogStyle);
        // The content is set here rather than in onCreate, so the views already exist when
        // setTitle is called right after construction.
        setContentView(R.layout.dialog_bottom_agreement);
        initData();
        initView();
    }

    private void initData() {
        String hint = getContext().getResources().getString(R.string.agreement_hint1);
        int color2 = getContext().getResources().getColor(R.color.color_4fab83);
        int color1 = getContext().getResources().getColor(R.color.color_999);
        SpannableStringBuilder builder = ToolUtils.getAgreementStringBuilder(getContext(), hint,color2,color1);

        TextView tvAgreement = findViewById(R.id.tv_agreement);
        Objects.requireNonNull(tvAgreement).setText(builder);
        tvAgreement.setHighlightColor(getContext().getResources().getColor(R.color.transparent));
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initView() {
        TextView tvDisagree = findViewById(R.id.tv_disagree);
        // Disagree reports nothing to the listener and only closes the sheet.
        Objects.requireNonNull(tvDisagree).setOnClickListener(v -> dismiss());

        tvAgree = findViewById(R.id.tv_agree);
        Objects.requireNonNull(tvAgree).setOnClickListener(v -> {
            // The listener has to be set before the agree button is tapped, because it is called
            // with no null check.
            agreeListener.onAgreementAgree();
            dismiss();
        });
    }

    public void setOnAgreementAgreeListener(AccountAgreementListener agreementAgreeListener) {
        this.agreeListener = agreementAgreeListener;
    }
}
