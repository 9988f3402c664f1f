package com.beltador.niuess.bean;

import com.beltador.niuess.base.BaseResponse;

/**
 * Reply of /platform/my-profile. The Result is cached as JSON under ShareUtils "USER_INFO" and sent
 * back whole when the profile is edited.
 */
public class UserInfo extends BaseResponse<UserInfo.Result> {

    public static class Result {
        private String id;
        private String nickname;
        /**
         * Avatar URL.
         */
        private String picture;
        /**
         * "1" is male, any other value female.
         */
        private String gender;
        /**
         * Date or ISO timestamp text, e.g. "1990-05-20" or "1990-05-20T00:00:00z".
         */
        private String birthdate;
        private String createdAt;
        private String phoneNumber;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getBirthdate() {
            return birthdate;
        }

        public void setBirthdate(String birthdate) {
            this.birthdate = birthdate;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }
    }
}
