/*
 * Callback reporting whether the user accepted or cancelled the account agreement.
 */
package com.beltador.niuess.interfaces;

public interface AccountAgreementListener {
    void onAgreementAgree();
    void onAgreementCancel();
}
