/*
 * Bottom sheet that explains the app's permission use, with both texts formatted around the
 * company string resource. The close icon and the agree button each call the listener set through
 * setOnAgreementAgreeListener and then dismiss. That means the listener must be set before either
 * one is tapped.
 */
package com.beltador.niuess.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.beltador.niuess.R;
import com.beltador.niuess.interfaces.PermissionAgreementListener;

import java.util.Objects;

/**
 * 权限弹窗
 **/

public class PermissionFirstTipsBottomDialog extends BottomSheetDialog {

    private PermissionAgreementListener agreeListener;

    public PermissionFirstTipsBottomDialog(@NonNull Context context) {
        super(context, R.style.BottomSheetDialogStyle);
        setContentView(R.layout.dialog_bottom_permission_agreement);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        String company = context.getString(R.string.company);
        // The same company string is passed as the format argument to both permission texts.
        Objects.requireNonNull((TextView) findViewById(R.id.tv_agreement)).setText(context.getString(R.string.permission_agreement, company));
        Objects.requireNonNull((TextView) findViewById(R.id.location_agreement_content_tv)).setText(context.getString(R.string.permission_net_content, company));
        TextView tvAgree = findViewById(R.id.tv_agree);
        Objects.requireNonNull(tvAgree).setOnClickListener(v -> {
            agreeListener.onPermissionAgree();
            dismiss();
        });
        ImageView ivCancel = findViewById(R.id.close);
        Objects.requireNonNull(ivCancel).setOnClickListener(v -> {
            // Tapping the close icon is reported as a cancel before the sheet closes.
            agreeListener.onPermissionCancel();
            dismiss();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting in the expanded state shows the whole sheet at once rather than at its peek
        // height.
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void setOnAgreementAgreeListener(PermissionAgreementListener agreementAgreeListener) {
        this.agreeListener = agreementAgreeListener;
    }
}
