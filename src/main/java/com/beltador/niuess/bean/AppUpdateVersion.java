/*
 * Response model for an app update check. It inherits the common response fields from BaseResponse
 * and carries one Result holding the latest release's version strings, upgrade type, tips,
 * download address and package size. Both classes only store values through getters and setters,
 * and toString nests Result's text inside the outer one.
 */
package com.beltador.niuess.bean;

import com.beltador.niuess.base.BaseResponse;

public class AppUpdateVersion extends BaseResponse {
    /**
     * May be null when no payload was set; toString then prints data=null.
     */
    private Result data;

    public Result getData() {
        return data;
    }

    public void setData(Result data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "AppUpdateVersion{" +
                "data=" + data +
                '}';
    }

    /**
     * Inner, non-static class, so each instance is tied to an enclosing AppUpdateVersion; code
     * creating one outside that class needs an outer instance to do so.
     */
    public class Result{
       /**
        * Times are kept as raw strings; no parsing or validation is done here.
        */
       private String createTime;
        private String updateTime;
        private String id;
        private String appName;
        private String packgeName;//包名
        /**
         * Integer codes here and in upgradeType and state are stored as given; their meanings are
         * not defined in this class.
         */
        private int appAgent;//应用端
        /**
         * Versions are plain strings, so comparing them with the installed version is left to the
         * caller.
         */
        private String appVersion;//APP最新版本号
        private String appCompatibleVersion;//APP最高需兼容版本号
        private  int upgradeType;//升级类型
        private String upgradeTips;//升级内容提示：
        private String releaseTime;//发布时间
        private int state;//状态
        private String addrVcode;
        private String addrApk;//最新版更新的应用程序下载地址
         /**
          * A long, so package sizes beyond the int range still fit.
          */
         private long sizeApk;

        public int getPopupRate() {
            return popupRate;
        }

        public void setPopupRate(int popupRate) {
            this.popupRate = popupRate;
        }

        /**
         * Declared after its accessors and, unlike the other fields, not printed by toString.
         */
        private int popupRate;

        public long getSizeApk() {
            return sizeApk;
        }

        public void setSizeApk(long sizeApk) {
            this.sizeApk = sizeApk;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getPackgeName() {
            return packgeName;
        }

        public void setPackgeName(String packgeName) {
            this.packgeName = packgeName;
        }

        public int getAppAgent() {
            return appAgent;
        }

        public void setAppAgent(int appAgent) {
            this.appAgent = appAgent;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getAppCompatibleVersion() {
            return appCompatibleVersion;
        }

        public void setAppCompatibleVersion(String appCompatibleVersion) {
            this.appCompatibleVersion = appCompatibleVersion;
        }

        public int getUpgradeType() {
            return upgradeType;
        }

        public void setUpgradeType(int upgradeType) {
            this.upgradeType = upgradeType;
        }

        public String getUpgradeTips() {
            return upgradeTips;
        }

        public void setUpgradeTips(String upgradeTips) {
            this.upgradeTips = upgradeTips;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public void setReleaseTime(String releaseTime) {
            this.releaseTime = releaseTime;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getAddrVcode() {
            return addrVcode;
        }

        public void setAddrVcode(String addrVcode) {
            this.addrVcode = addrVcode;
        }

        public String getAddrApk() {
            return addrApk;
        }

        public void setAddrApk(String addrApk) {
            this.addrApk = addrApk;
        }

        @Override
        public String toString() {
            // String fields are quoted and numbers printed bare; a null string field appears as
            // 'null' inside the quotes.
            return "Result{" +
                    "createTime='" + createTime + '\'' +
                    ", updateTime='" + updateTime + '\'' +
                    ", id='" + id + '\'' +
                    ", appName='" + appName + '\'' +
                    ", packgeName='" + packgeName + '\'' +
                    ", appAgent=" + appAgent +
                    ", appVersion='" + appVersion + '\'' +
                    ", appCompatibleVersion='" + appCompatibleVersion + '\'' +
                    ", upgradeType=" + upgradeType +
                    ", upgradeTips='" + upgradeTips + '\'' +
                    ", releaseTime='" + releaseTime + '\'' +
                    ", state=" + state +
                    ", addrVcode='" + addrVcode + '\'' +
                    ", addrApk='" + addrApk + '\'' +
                    ", sizeApk=" + sizeApk +
                    '}';
        }
    }



}
