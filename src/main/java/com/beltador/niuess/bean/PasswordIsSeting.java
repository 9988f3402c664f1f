/*
 * Wraps the check result, whose data holds one flag.
 */
package com.beltador.niuess.bean;

import com.beltador.niuess.base.BaseResponse;

/**
 * Reply of /auth/accounts/password-set-check.
 */
public class PasswordIsSeting extends BaseResponse<PasswordIsSeting.Result> {

    public static class Result {
        /**
         * True when the account already has a password.
         */
        private boolean passwordSet;

        public boolean isPasswordSet() {
            return passwordSet;
        }
    }
}
