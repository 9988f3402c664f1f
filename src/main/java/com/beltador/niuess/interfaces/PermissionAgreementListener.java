/*
 * Callback reporting whether the user accepted or cancelled the permission agreement.
 */
package com.beltador.niuess.interfaces;

public interface PermissionAgreementListener {
    void onPermissionAgree();
    void onPermissionCancel();

}
