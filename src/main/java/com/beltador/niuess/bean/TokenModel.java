package com.beltador.niuess.bean;

import com.beltador.niuess.base.BaseResponse;

/**
 * Reply of /auth/oauth2/token. Field names follow the OAuth2 JSON keys.
 */
public class TokenModel extends BaseResponse<TokenModel.Token> {

    public static class Token {
        private String access_token;
        private String refresh_token;

        public String getAccess_token() {
            return access_token;
        }

        public String getRefresh_token() {
            return refresh_token;
        }
    }
}
