package com.ralraro.teleprompter.mvp.model.bean;

/**
 * 台词素材视频
 */
public class HotVideoBean {

    public static class DataBean {

        private String videoCover;
        private String videoClickCount;

        public String getVideoCover() {
            return videoCover;
        }

        public String getVideoClickCount() {
            return videoClickCount;
        }
    }
}
