package com.beltador.niuess.bean;

import com.beltador.niuess.base.BaseResponse;

import java.util.List;

/**
 * Reply of /auth/my-accounts: every login account (mobile, email, wx) of the signed-in user.
 */
public class LoginAccount extends BaseResponse<List<LoginAccount.Result>> {

    public static class Result {
        private String account;
        /**
         * "mobile", "email" or "wx".
         */
        private String type;
        private String nickname;

        public String getAccount() {
            return account;
        }

        public String getType() {
            return type;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
