package com.beltador.niuess.bean;

import com.beltador.niuess.base.BaseResponse;

/**
 * Reply that carries a one-time token for account deactivation or password change.
 */
public class LogOffToken extends BaseResponse<LogOffToken.Result> {

    public static class Result {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
