/*
 * Read-only holder for a status code and a list of video rows, each with a cover, a click count
 * and a video URL as strings.
 */
package com.ralraro.teleprompter.mvp.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 台词素材视频
 */
public class HotVideoBean {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Only the row class is Serializable, so a single row can go into an Intent or Bundle, but the
     * outer bean cannot.
     */
    public static class DataBean implements Serializable {

        private String videoCover;
        /**
         * The count is kept as a string, so it is shown as given and has to be parsed before it
         * can be compared as a number.
         */
        private String videoClickCount;
        private String videoUrl;

        public String getVideoCover() {
            return videoCover;
        }

        public String getVideoClickCount() {
            return videoClickCount;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }
}
