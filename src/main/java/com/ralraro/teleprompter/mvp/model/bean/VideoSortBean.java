/*
 * Read-only category response: a status int and a list of id/name pairs; getData() returns null
 * when that field was never assigned.
 */
package com.ralraro.teleprompter.mvp.model.bean;

import java.util.List;

/**
 * 视频分类
 */
public class VideoSortBean {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
