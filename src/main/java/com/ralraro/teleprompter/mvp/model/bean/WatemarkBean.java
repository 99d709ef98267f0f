/*
 * Read-only link-parse response: status and message, plus a DataBean whose only field is a video
 * path; getData() is null when absent.
 */
package com.ralraro.teleprompter.mvp.model.bean;

/**
 * 链接解析结果
 */
public class WatemarkBean {

    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String videoPath;

        public String getVideoPath() {
            return videoPath;
        }
    }
}
