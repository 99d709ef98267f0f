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

        private String versionCode;

        public String getVersionCode() {
            return versionCode;
        }
    }
}
