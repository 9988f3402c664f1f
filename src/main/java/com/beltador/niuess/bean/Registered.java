package com.beltador.niuess.bean;

import com.beltador.niuess.base.BaseResponse;

/**
 * Reply of /auth/accounts/check: whether the account name is already registered.
 */
public class Registered extends BaseResponse<Registered.Result> {

    public static class Result {
        private boolean registered;

        public boolean isRegistered() {
            return registered;
        }
    }
}
