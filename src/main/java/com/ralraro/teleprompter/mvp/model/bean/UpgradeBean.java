/*
 * Read-only upgrade response: a status int plus one DataBean carrying the release's id, version
 * fields, download link, text and force flag. Only the nested DataBean implements Serializable, so
 * it alone can be passed as a Serializable Intent or Bundle extra.
 */
package com.ralraro.teleprompter.mvp.model.bean;

import java.io.Serializable;

/**
 * 版本更新信息
 */
public class UpgradeBean {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int id;
        /**
         * versionCode is a String, so any comparison with an int version must parse it first.
         */
        private String versionCode;
        private String versionName;
        private String downloadUrl;
        private String content;
        private int isForce;

        public int getId() {
            return id;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getContent() {
            return content;
        }

        public int getIsForce() {
            return isForce;
        }
    }
}
