/*
 * Read-only holder for a status code and a list of two-string rows. The getters return the fields
 * as filled, with null for any that are missing.
 */
package com.ralraro.teleprompter.mvp.model.bean;

import java.util.List;

/**
 * 口播课程：name 为视频地址，url 为封面
 */
public class CurseBean {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
