/*
 * Holds one user's profile under data. Every field has a getter and a setter, so values can be
 * updated in place. isVip and isFirstLogin are int flags, not booleans, and expTime is a plain
 * string, so callers compare and parse them themselves.
 */
package com.ralraro.teleprompter.mvp.model.bean;

/**
 * 登录用户信息（本地 userInfo 的结构）
 */
public class LoginBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Defaults to 0 when not set, so 0 cannot be told apart from a missing id.
         */
        private int id;
        private String userName;
        private String headImg;
        /**
         * An int, not a boolean; 0 when it is missing from the data.
         */
        private int isVip;
        /**
         * Kept as text; any date logic must parse it first.
         */
        private String expTime;
        private int videoTime;
        private int freeVideoTime;
        private String userChannelCode;
        /**
         * Another int flag; 0 when it is missing.
         */
        private int isFirstLogin;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public int getIsVip() {
            return isVip;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }

        public String getExpTime() {
            return expTime;
        }

        public void setExpTime(String expTime) {
            this.expTime = expTime;
        }

        public int getVideoTime() {
            return videoTime;
        }

        public void setVideoTime(int videoTime) {
            this.videoTime = videoTime;
        }

        public int getFreeVideoTime() {
            return freeVideoTime;
        }

        public void setFreeVideoTime(int freeVideoTime) {
            this.freeVideoTime = freeVideoTime;
        }

        public String getUserChannelCode() {
            return userChannelCode;
        }

        public void setUserChannelCode(String userChannelCode) {
            this.userChannelCode = userChannelCode;
        }

        public int getIsFirstLogin() {
            return isFirstLogin;
        }

        public void setIsFirstLogin(int isFirstLogin) {
            this.isFirstLogin = isFirstLogin;
        }
    }
}
